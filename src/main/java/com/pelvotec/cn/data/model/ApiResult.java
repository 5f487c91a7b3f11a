package com.pelvotec.cn.data.model;

/**
 * Generic over T but declares no fields, so no T is stored.
 */
public class ApiResult<T> {

}

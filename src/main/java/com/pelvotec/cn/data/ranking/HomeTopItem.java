package com.pelvotec.cn.data.ranking;

/**
 * Declares no fields or methods; an instance holds nothing.
 */
public class HomeTopItem {

}

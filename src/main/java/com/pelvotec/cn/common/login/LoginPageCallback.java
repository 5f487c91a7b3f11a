package com.pelvotec.cn.common.login;

/**
 * Marks an activity as the login page.
 */
public interface LoginPageCallback {
}

/*
 * Declares no fields or methods, so an instance holds no state.
 */
package com.pelvotec.cn.common.dialog;

public class PasswordDialog {

}

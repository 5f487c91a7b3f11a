package com.ixrivex.common_data.net.exception;

/**
 * 加密异常
 */
public class EncryptException extends RuntimeException {
}

package com.ixrivex.common_data.j.a;

/**
 * The API's response envelope: {"code", "err_code", "message", "data"}. StatusCodeManager reads
 * code 0 with no err_code (or code -100, set by DecryptingConverterFactory on bodies that have no
 * code) as success; data holds the payload.
 */
public class ApiResponse<T> {

    private int code;
    /**
     * JSON "err_code" (fastjson matches it to this field); 0 or less means no error code.
     */
    private int errCode;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

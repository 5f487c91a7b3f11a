/*
 * Checks a response against its origin data, returning true when it passes.
 */
package com.ixrivex.common_data.response.listener.validation;

public interface ResponseValidator<Resp, OriginResp > {
    boolean validate(Resp resp , OriginResp originData) throws Exception;
}

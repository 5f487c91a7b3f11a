package com.ixrivex.common_data.net.status;

/**
 * Base of the response status checks (StatusCodeManager).
 */
public class StatusCodeBase {
}

/*
 * Supplies the OSS endpoint, bucket names, key id and secret, domain and protocol name.
 */
package com.ixrivex.common_data.base2;

public interface OssConfig {
    String getOSS_endpoint();

    String getOSS_bucket();

    String getOSS_KeyId();

    String getOSS_KeySecret();

    String getOSS_bucket_report();

    String getOSS_domain();

    String getProtocolName();
}

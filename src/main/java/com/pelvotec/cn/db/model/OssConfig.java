/*
 * Persists object-storage settings as a Realm object and exposes them through the OssConfig
 * interface from the common_data package, so code written against that interface can read the
 * stored values. It holds two bucket names, an endpoint, a key id, a key secret, a domain and a
 * protocol name, all as strings with plain getters and setters.
 */
package com.pelvotec.cn.db.model;

import io.realm.RealmObject;

/**
 * The implemented interface has the same simple name as this class, so the implements clause uses
 * its fully qualified name.
 */
public class OssConfig extends RealmObject implements com.ixrivex.common_data.base2.OssConfig {

    private String OSS_bucket;
    private String OSS_endpoint;
    private String OSS_KeyId;
    private String OSS_KeySecret;
    /**
     * OSS_bucket_report is a second bucket name, kept separate from OSS_bucket.
     */
    private String OSS_bucket_report;
    private String OSS_domain;
    private String protocolName;

    public String getOSS_bucket() {
        return OSS_bucket;
    }

    public void setOSS_bucket(String OSS_bucket) {
        this.OSS_bucket = OSS_bucket;
    }

    public String getOSS_endpoint() {
        return OSS_endpoint;
    }

    public void setOSS_endpoint(String OSS_endpoint) {
        this.OSS_endpoint = OSS_endpoint;
    }

    public String getOSS_KeyId() {
        return OSS_KeyId;
    }

    public void setOSS_KeyId(String OSS_KeyId) {
        this.OSS_KeyId = OSS_KeyId;
    }

    public String getOSS_KeySecret() {
        return OSS_KeySecret;
    }

    public void setOSS_KeySecret(String OSS_KeySecret) {
        this.OSS_KeySecret = OSS_KeySecret;
    }

    public String getOSS_bucket_report() {
        return OSS_bucket_report;
    }

    public void setOSS_bucket_report(String OSS_bucket_report) {
        this.OSS_bucket_report = OSS_bucket_report;
    }

    public String getOSS_domain() {
        return OSS_domain;
    }

    public void setOSS_domain(String OSS_domain) {
        this.OSS_domain = OSS_domain;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }
}

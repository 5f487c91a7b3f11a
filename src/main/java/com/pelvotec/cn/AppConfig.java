package com.pelvotec.cn;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.app";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "official";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.1";
    /**
     * The web and API hosts: the system properties app.web.url and app.api.url when set, else the
     * built-in hosts.
     */
    public static final String WEB_URL = System.getProperty("app.web.url", "http://web.app.example:38081");
    public static final boolean ENABLE_LOG = false;
    public static final boolean ENABLE_TEST = false;
    public static final String API_URL = System.getProperty("app.api.url", "http://api.app.example:8001/");
    /**
     * Empty, so the host whitelist set in App is empty and the test host dialog never opens.
     */
    public static final String[] TEST_HOSTS = new String[0];
}

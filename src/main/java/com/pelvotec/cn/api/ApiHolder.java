/*
 * Lazily builds and caches one service proxy per API interface through
 * RetrofitManager.getInstance(), so repeated lookups return the same object. Each getter tests its
 * static field and, when the field is null, creates the proxy inside a block synchronized on that
 * interface's class object, then returns the field. The base-info proxy works differently:
 * getBaseInfoApi builds it with createSecondaryApi, while getBaseInfoApiForUrl rebuilds it for a
 * given base URL on every call and stores it in the same field.
 */
package com.pelvotec.cn.api;

public class ApiHolder {
    private static final String TAG = "NetExt";

    private static BaseInfoApi baseInfoApi;
    /**
     * Holds the HomeApi returned by getGuildDetailApi.
     */
    private static HomeApi guildDetailApi;
    private static ApiService sharedApi;

    //公会
    private static GuildApi guildApi;


    //电台
    private static RadioApi radioApi;


    /**
     * Private constructor, so the class is used only through its static getters.
     */
    private ApiHolder() {
    }

    /**
     * Built with createSecondaryApi, unlike the other getters, and replaced whenever
     * getBaseInfoApiForUrl runs.
     */
    public static BaseInfoApi getBaseInfoApi() {
        if (baseInfoApi == null) {
            synchronized (BaseInfoApi.class) {
                baseInfoApi = RetrofitManager.getInstance().createSecondaryApi(BaseInfoApi.class);
            }
        }
        return baseInfoApi;
    }


    public static BaseInfoApi getBaseInfoApiForUrl(String baseUrl) {
        synchronized (BaseInfoApi.class) {
            // Replaces the cached proxy even when one already exists, so every later
            // getBaseInfoApi call returns this URL-bound proxy until this method runs again. Both
            // methods lock on BaseInfoApi.class, so their creation blocks never run at the same
            // time.
            baseInfoApi = RetrofitManager.getInstance().createApiForUrl(BaseInfoApi.class, baseUrl);
            return baseInfoApi;
        }
    }


    public static HomeApi getGuildDetailApi() {
        if (guildDetailApi == null) {
            synchronized (HomeApi.class) {
                guildDetailApi = RetrofitManager.getInstance().createApi(HomeApi.class);
            }
        }
        return guildDetailApi;
    }


    public static ApiService getSharedApi() {
        if (sharedApi == null) {
            synchronized (ApiService.class) {
                sharedApi = RetrofitManager.getInstance().createApi(ApiService.class);
            }
        }
        return sharedApi;
    }

    /**
     * Other names callers use for the shared API.
     */
    public static ApiService getApi() {
        return getSharedApi();
    }

    public static ApiService getService() {
        return getSharedApi();
    }

    public static ApiService getInstance() {
        return getSharedApi();
    }

    public static ApiService get() {
        return getSharedApi();
    }

    public static ApiService request() {
        return getSharedApi();
    }

    /*
     * 公会
     * */
    public static GuildApi getGuildApi() {
        if (guildApi == null) {
            synchronized (GuildApi.class) {
                guildApi = RetrofitManager.getInstance().createApi(GuildApi.class);
            }
        }
        return guildApi;
    }

    /***
     * 电台
     */
    public static RadioApi getRadioApi() {
        if (radioApi == null) {
            synchronized (RadioApi.class) {
                radioApi = RetrofitManager.getInstance().createApi(RadioApi.class);
            }
        }
        return radioApi;
    }
}

/*
 * Hands out Retrofit service proxies: four cached Retrofit instances built lazily on first use,
 * plus one-off instances for any base URL. Every instance shares the client field from NetBase, a
 * decrypting converter and the RxJava2 call adapter, so the services return RxJava2 types. The api
 * and php base URLs come from stored base info, while the secondary and tertiary ones come from
 * the config API URL. All builds lock on Retrofit.class.
 */
package com.pelvotec.cn.api;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.net.NetBase;
import com.ixrivex.common_data.net.converter.DecryptingConverterFactory;
import com.pelvotec.cn.db.DbHelper;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager extends NetBase {
    /**
     * Double-checked lazy singleton; volatile makes a thread that skips the lock see a fully
     * constructed instance.
     */
    private static volatile RetrofitManager instance;
    private Retrofit apiRetrofit;
    private Retrofit phpRetrofit;
    private Retrofit secondaryRetrofit;
    private Retrofit tertiaryRetrofit;

    public static RetrofitManager getInstance() {
        if (RetrofitManager.instance == null) {
            synchronized (RetrofitManager.class) {
                if (RetrofitManager.instance == null) {
                    RetrofitManager.instance = new RetrofitManager();
                }
            }
        }
        return RetrofitManager.instance;
    }

    /**
     * Keeps the given URL unless TextUtils.isEmpty is true, which also covers null; for example ""
     * or null becomes the config API URL.
     */
    private String resolveUrl(final String url) {
        String resolved = url;
        if (TextUtils.isEmpty(url)) {
            resolved = CommonConfig.getInstance().getApiUrl();
        }
        return resolved;
    }

    /**
     * Uses the cached instance whose base URL is the stored apiurl.
     */
    public <T> T createApi(final Class<T> cls) {
        return getApiRetrofit().create(cls);
    }

    /**
     * Builds a fresh Retrofit on every call, and the url does not pass through resolveUrl, so an
     * empty value gets no fallback; Retrofit's builder rejects a base URL without a trailing
     * slash.
     */
    public <T> T createApiForUrl(final Class<T> cls, final String url) {
        return createRetrofit(url).create(cls);
    }

    public <T> T createPhpApi(final Class<T> cls) {
        return getPhpRetrofit().create(cls);
    }

    public <T> T createSecondaryApi(final Class<T> cls) {
        return getSecondaryRetrofit().create(cls);
    }

    public <T> T createTertiaryApi(final Class<T> cls) {
        return getTertiaryRetrofit().create(cls);
    }

    /**
     * Exposes the one OkHttp client that every Retrofit instance here is built with.
     */
    public OkHttpClient getClient() {
        return client;
    }

    // Builds a client for the given base URL without caching it.
    private Retrofit createRetrofit(final String url) {
        // Locks the same monitor as the lazy getters, so this build doesn't interleave with their
        // builds.
        synchronized (Retrofit.class) {
            final String secondaryUrl = CommonConfig.getInstance().getApiUrl();
            final Retrofit.Builder builder = new Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(this.createConverterFactory()).addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            // The cached secondary instance is left untouched.
            return builder.build();
        }
    }

    /**
     * Each Retrofit instance gets its own factory object from create().
     */
    private Converter.Factory createConverterFactory() {
        return DecryptingConverterFactory.create();
    }

    /**
     * Built once and never cleared by this class, so later changes to the stored apiurl do not
     * reach this instance.
     */
    private Retrofit getApiRetrofit() {
        if (this.apiRetrofit == null) {
            synchronized (Retrofit.class) {
                final String apiurl = DbHelper.getBaseInfo().getApiurl();
                this.apiRetrofit = new Retrofit.Builder().baseUrl(this.resolveUrl(apiurl)).client(client).addConverterFactory(this.createConverterFactory()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            }
        }
        return this.apiRetrofit;
    }

    /**
     * Same caching as the api instance, but the base URL is the stored phpurl, falling back to the
     * config API URL.
     */
    private Retrofit getPhpRetrofit() {
        if (this.phpRetrofit == null) {
            synchronized (Retrofit.class) {
                final String phpurl = DbHelper.getBaseInfo().getPhpurl();
                this.phpRetrofit = new Retrofit.Builder().baseUrl(this.resolveUrl(phpurl)).client(client).addConverterFactory(this.createConverterFactory()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            }
        }
        return this.phpRetrofit;
    }

    /**
     * The base URL is the config API URL either way, since resolveUrl only substitutes that same
     * value when it is empty.
     */
    private Retrofit getSecondaryRetrofit() {
        if (this.secondaryRetrofit == null) {
            synchronized (Retrofit.class) {
                final String secondaryUrl = CommonConfig.getInstance().getApiUrl();
                this.secondaryRetrofit = new Retrofit.Builder().baseUrl(this.resolveUrl(secondaryUrl)).client(client).addConverterFactory(this.createConverterFactory()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            }
        }
        return this.secondaryRetrofit;
    }

    /**
     * Separate cached instance built from the same config API URL as the secondary one.
     */
    private Retrofit getTertiaryRetrofit() {
        if (this.tertiaryRetrofit == null) {
            synchronized (Retrofit.class) {
                final String secondaryUrl = CommonConfig.getInstance().getApiUrl();
                this.tertiaryRetrofit = new Retrofit.Builder().baseUrl(this.resolveUrl(secondaryUrl)).client(client).addConverterFactory(this.createConverterFactory()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            }
        }
        return this.tertiaryRetrofit;
    }
}

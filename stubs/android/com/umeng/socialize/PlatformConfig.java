// Stands in for Umeng share's PlatformConfig: the app ids and file providers per platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    static final Map<SHARE_MEDIA, String> appIds = new EnumMap<>(SHARE_MEDIA.class);
    static final Map<SHARE_MEDIA, String> fileProviders = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * The secret is dropped here, as are the QQ key and the Weibo secret and redirect below; the
     * SDK keeps them for sign-in.
     */
    public static void setWeixin(String id, String secret) {
        appIds.put(SHARE_MEDIA.WEIXIN, id);
        appIds.put(SHARE_MEDIA.WEIXIN_CIRCLE, id);
    }

    public static void setQQZone(String id, String key) {
        appIds.put(SHARE_MEDIA.QQ, id);
        appIds.put(SHARE_MEDIA.QZONE, id);
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        appIds.put(SHARE_MEDIA.SINA, key);
    }

    public static void setWXFileProvider(String provider) {
        fileProviders.put(SHARE_MEDIA.WEIXIN, provider);
        fileProviders.put(SHARE_MEDIA.WEIXIN_CIRCLE, provider);
    }

    public static void setQQFileProvider(String provider) {
        fileProviders.put(SHARE_MEDIA.QQ, provider);
        fileProviders.put(SHARE_MEDIA.QZONE, provider);
    }

    public static void setSinaFileProvider(String provider) {
        fileProviders.put(SHARE_MEDIA.SINA, provider);
    }
}

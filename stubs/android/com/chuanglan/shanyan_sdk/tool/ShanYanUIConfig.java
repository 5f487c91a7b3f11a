// Stands in for the Chuanglan (Shanyan) SDK's ShanYanUIConfig: the auth page's look, kept as named settings, and its custom views.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShanYanUIConfig {

    final Map<String, Object> settings;
    final List<Object[]> customViews;

    private ShanYanUIConfig(Builder b) {
        settings = new HashMap<>(b.settings);
        customViews = new ArrayList<>(b.customViews);
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();
        private final List<Object[]> customViews = new ArrayList<>();

        /**
         * Each setter only records its value under a key, with no check. Nothing in this stub
         * reads these values back to draw a page, whereas the SDK lays out its auth page from
         * them.
         */
        private Builder put(String key, Object value) {
            settings.put(key, value);
            return this;
        }

        public Builder setAuthBGImgPath(Drawable d) { return put("authBGImg", d); }
        public Builder setStatusBarHidden(boolean b) { return put("statusBarHidden", b); }
        public Builder setNavColor(int c) { return put("navColor", c); }
        public Builder setNavText(String s) { return put("navText", s); }
        public Builder setNavTextColor(int c) { return put("navTextColor", c); }
        public Builder setAuthNavTransparent(boolean b) { return put("authNavTransparent", b); }
        public Builder setLogoImgPath(Drawable d) { return put("logoImg", d); }
        public Builder setLogoWidth(int w) { return put("logoWidth", w); }
        public Builder setLogoHeight(int h) { return put("logoHeight", h); }
        public Builder setLogoOffsetY(int y) { return put("logoOffsetY", y); }
        public Builder setLogoHidden(boolean b) { return put("logoHidden", b); }
        public Builder setLightColor(boolean b) { return put("lightColor", b); }
        public Builder setSloganTextColor(int c) { return put("sloganTextColor", c); }
        public Builder setSloganOffsetY(int y) { return put("sloganOffsetY", y); }
        public Builder setSloganHidden(boolean b) { return put("sloganHidden", b); }
        public Builder setNumberColor(int c) { return put("numberColor", c); }
        public Builder setNumFieldOffsetY(int y) { return put("numFieldOffsetY", y); }
        public Builder setNumFieldWidth(int w) { return put("numFieldWidth", w); }
        public Builder setNumberSize(int s) { return put("numberSize", s); }
        public Builder setLogBtnText(String s) { return put("logBtnText", s); }
        public Builder setLogBtnTextColor(int c) { return put("logBtnTextColor", c); }
        public Builder setLogBtnImgPath(Drawable d) { return put("logBtnImg", d); }
        public Builder setLogBtnOffsetY(int y) { return put("logBtnOffsetY", y); }
        public Builder setLogBtnTextSize(int s) { return put("logBtnTextSize", s); }
        public Builder setLogBtnHeight(int h) { return put("logBtnHeight", h); }
        public Builder setLogBtnWidth(int w) { return put("logBtnWidth", w); }
        public Builder setLogBtnTextBold(boolean b) { return put("logBtnTextBold", b); }
        public Builder setCheckedImgPath(Drawable d) { return put("checkedImg", d); }
        public Builder setUncheckedImgPath(Drawable d) { return put("uncheckedImg", d); }
        public Builder setPrivacyState(boolean b) { return put("privacyState", b); }
        public Builder setAppPrivacyOne(String name, String url) { return put("privacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("privacyTwo", new String[]{name, url}); }
        public Builder setAppPrivacyColor(int base, int link) { return put("privacyColor", new int[]{base, link}); }
        public Builder setPrivacyOffsetBottomY(int y) { return put("privacyOffsetBottomY", y); }

        /**
         * The view and its listener are only stored. This stub never adds the view to a page or
         * calls the listener, unlike the SDK.
         */
        public Builder addCustomView(View view, boolean finishAuthPage, boolean type, ShanYanCustomInterface listener) {
            customViews.add(new Object[]{view, finishAuthPage, type, listener});
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}

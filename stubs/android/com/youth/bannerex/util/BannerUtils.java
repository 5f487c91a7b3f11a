// Stands in for youth Banner 2.x's BannerUtils (published here as bannerex).
package com.youth.bannerex.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class BannerUtils {
    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}

package com.pelvotec.cn.common.util;

import com.ixrivex.common_data.utils.CommonUtils;

/**
 * Screen width in pixels, read once from the application's display metrics when the class is
 * first used.
 */
public class DisplayUtil {

    public static int screenWidth = CommonUtils.getScreenWidthDefault();
}

/*
 * Applies a gender value and label text to a GenderView, and does nothing when the view is null.
 */
package com.pelvotec.cn.activity.room.view.pk.common;

import com.ixrivex.common_data.view.GenderView;

public class GenderViewHelper {
    public static void setGenderText(String text, int gender, GenderView genderView) {
        if (genderView != null) {
            genderView.setCheckParse(gender);
            genderView.setText(text);
        }
    }
}

/*
 * An input filter that returns null for every change, which tells Android to keep the typed text
 * unchanged. initFilters adds it for FILTER_CHINESE.
 */
package com.ixrivex.common_data.view;

import android.text.InputFilter;
import android.text.Spanned;

final class PassThroughFilter implements InputFilter {
    final InputBoxView inputBoxView;

    PassThroughFilter(InputBoxView inputBoxView) {
        this.inputBoxView = inputBoxView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}

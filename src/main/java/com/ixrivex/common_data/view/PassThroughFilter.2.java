package com.ixrivex.common_data.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Returning null accepts every edit unchanged, so FILTER_NUMBER restricts nothing.
 */
class PassThroughFilter implements InputFilter {
  final InputBoxView1 inputView;

  PassThroughFilter(InputBoxView1 inputView) {
    this.inputView = inputView;
  }

  @Override
  public CharSequence filter(
      CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    return null;
  }
}

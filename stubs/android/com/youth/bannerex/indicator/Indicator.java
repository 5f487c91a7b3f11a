// Stands in for youth Banner 2.x's Indicator.
package com.youth.bannerex.indicator;

import android.view.View;

import com.youth.bannerex.config.IndicatorConfig;

public interface Indicator {
    View getIndicatorView();

    IndicatorConfig getIndicatorConfig();

    void onPageChanged(int count, int currentPosition);

    void onPageSelected(int position);
}

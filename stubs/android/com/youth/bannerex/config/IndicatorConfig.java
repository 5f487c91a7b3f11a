// Stands in for youth Banner 2.x's IndicatorConfig: sizes, gap and colours of the page indicator.
package com.youth.bannerex.config;

public class IndicatorConfig {
    public int indicatorSize;
    public int currentPosition;
    public int indicatorSpace;
    public int normalWidth;
    public int selectedWidth;
    public int height;
    public int normalColor = 0x88ffffff;
    public int selectedColor = 0x88000000;
}

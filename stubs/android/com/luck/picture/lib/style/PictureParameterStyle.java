// Stands in for PictureSelector 2.x's PictureParameterStyle (the app's fork): the preview screen's style.
package com.luck.picture.lib.style;

public class PictureParameterStyle {
    public int pictureLeftBackIcon;

    /** The default style with the given back-arrow icon. */
    public static PictureParameterStyle ofDefaultStyle(int leftBackIcon) {
        PictureParameterStyle style = new PictureParameterStyle();
        style.pictureLeftBackIcon = leftBackIcon;
        return style;
    }
}

// Stands in for PictureSelector 2.x's tools.MediaUtils: whether an image is a long image.
package com.luck.picture.lib.tools;

public class MediaUtils {
    /** A long image is more than three times as high as it is wide. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > 0 && height > width * 3;
    }
}

// Stands in for PictureSelector 2.x's PictureMimeType: the chooser's media kinds and checks on mime type strings.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String MIME_TYPE_JPEG = "image/jpeg";

    public static int ofAll() { return PictureConfig.TYPE_ALL; }
    public static int ofImage() { return PictureConfig.TYPE_IMAGE; }
    public static int ofVideo() { return PictureConfig.TYPE_VIDEO; }
    public static int ofAudio() { return PictureConfig.TYPE_AUDIO; }

    public static boolean isHasImage(String mimeType) { return mimeType != null && mimeType.startsWith("image"); }
    public static boolean isHasVideo(String mimeType) { return mimeType != null && mimeType.startsWith("video"); }
    public static boolean isHasAudio(String mimeType) { return mimeType != null && mimeType.startsWith("audio"); }
    public static boolean isGif(String mimeType) { return mimeType != null && mimeType.equalsIgnoreCase("image/gif"); }

    private PictureMimeType() {
    }
}

/*
 * Stand-in for androidx.exifinterface's ExifInterface, which the registries here don't serve:
 * Glide (ExifInterfaceImageHeaderParser) reads an image's orientation through it. It hands on to
 * the framework's android.media.ExifInterface.
 */
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {
    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream inputStream) throws IOException {
        exif = new android.media.ExifInterface(inputStream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}

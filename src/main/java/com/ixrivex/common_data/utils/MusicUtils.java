/*
 * Produces 120x120 cover bitmaps from an audio file's embedded picture, falling back to a bundled
 * image. It also downloads a bitmap from a URL by buffering the whole response in memory before
 * decoding it. copyStream is the copy loop for that download.
 */
package com.ixrivex.common_data.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import com.sysavia.common_lib.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class MusicUtils {

    public static final String TAG = "MusicUtils";

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
     */
    private static void copyStream(InputStream inputStream,OutputStream outputStream) throws IOException {
        int readBytes;
        byte[] buffer = new byte[1024];
        while ((readBytes = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer,0,readBytes);
        }
    }
    public static Bitmap getAlbumArt(Context context, String path,int num) {
        Bitmap bitmap;
        MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
        byte[] artBytes;
        try {
            mmr.setDataSource(path);
            artBytes = mmr.getEmbeddedPicture();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No embedded picture, or bytes that do not decode, leave bitmap null and take the
        // fallback branch.
        bitmap = artBytes != null ? BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length) : null;
        if (bitmap != null) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // create matrix for manipulation
            Matrix matrix = new Matrix();
            // resize matrix
            matrix.postScale(120f / width, 120f / height);
            // recreate the bitmap with new dimensions
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        } else {
            if(num==1){
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.load);
            }else{
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.load);
            }
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // create matrix for manipulation
            Matrix matrix = new Matrix();
            // resize matrix
            matrix.postScale(120f / width, 120f / height);
            // recreate the bitmap with new dimensions
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromUrl(String strUrl) {
        Bitmap bitmap = null;
        InputStream inputStream = null;

        try {
            inputStream = new BufferedInputStream(new URL(strUrl).
                    openStream(),1024);
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            BufferedOutputStream outputStream = new BufferedOutputStream(dataStream,1024);

            copyStream(inputStream,outputStream);

            // Flushing pushes the last buffered bytes into dataStream; without it, up to 1024
            // bytes could be missing from data.
            outputStream.flush();

            byte[] data  = dataStream.toByteArray();

            // Gives null if the data is not a decodable image. A malformed URL or a read error
            // also ends with null via the catch below.
            bitmap = BitmapFactory.decodeByteArray(data,0,data.length);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

}

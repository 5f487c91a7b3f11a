package com.ixrivex.common_data.utils;

import android.content.Context;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache (internal and external cache directories): its size and clearing it.
 */
public class TitleListDialog {

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    /**
     * Shows the cache size in textView, e.g. "1.5MB".
     */
    public static void showCacheSize(Context context, TextView textView) {
        long bytes = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        textView.setText(String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes what dir holds, keeping dir itself.
     */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
            child.delete();
        }
    }
}

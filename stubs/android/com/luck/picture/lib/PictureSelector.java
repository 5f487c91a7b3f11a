// Stands in for PictureSelector 2.x's PictureSelector: opens the chooser for an Activity; there is no gallery or camera here, so a pick returns what a test queued with queueResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final ArrayDeque<List<LocalMedia>> QUEUED = new ArrayDeque<>();
    private final WeakReference<Activity> activity;

    private PictureSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, false);
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode, true);
    }

    /** Starts a model for openExternalPreview with the given theme. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return openGallery(PictureMimeType.ofImage()).themeStyle(themeStyleId);
    }

    /** The selection in a chooser result intent; empty when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null : data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<>() : result;
    }

    /** For tests: the media the next pick (gallery or camera) returns, as the user would choose them. */
    public static void queueResult(List<LocalMedia> media) {
        synchronized (QUEUED) {
            QUEUED.add(new ArrayList<>(media));
        }
    }

    static List<LocalMedia> takeQueued() {
        synchronized (QUEUED) {
            return QUEUED.poll();
        }
    }

    Activity getActivity() {
        return activity.get();
    }
}

// Stands in for PictureSelector 2.x's OnResultCallbackListener (the app's fork, with jumpPublishDynamic): the chooser's result by callback.
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();

    /** The chooser's publish button was pressed. */
    void jumpPublishDynamic(boolean isHiddenJump);
}

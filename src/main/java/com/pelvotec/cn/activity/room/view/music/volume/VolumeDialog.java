/*
 * Popup shown at the top center with a transparent background, holding a vertical seek bar;
 * callers set its progress and listen for changes.
 */
package com.pelvotec.cn.activity.room.view.music.volume;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;

import com.ixrivex.common_data.view.vertical.VerticalSeekBar;
import com.pelvotec.cn.R;

import base.popup.BasePopup;

public class VolumeDialog extends BasePopup {
    private final VerticalSeekBar seekBar;

    public VolumeDialog(Context context) {
        super(context);
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(0);
        seekBar = (VerticalSeekBar) findViewById(R.id.seek_bar);
    }

    @Override
    public View createContentView() {
        return inflateLayout(R.layout.view_dialog_volume);
    }

    /**
     * A null listener is ignored, so any earlier listener stays attached.
     */
    public void setProgressChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        if (listener != null) {
            seekBar.setOnSeekBarChangeListener(listener);
        }
    }

    public void setVolume(int vol) {
        // Skipped when the seek bar was not found in the layout.
        if (seekBar != null) {
            seekBar.setProgress(vol);
        }
    }
}

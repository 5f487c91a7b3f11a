/*
 * SwitchCompat that swaps in the selector_switch_track drawable when inflated from XML; built from
 * code with only a context, it keeps the default track.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.sysavia.common_lib.R;

public class SwitchButton extends SwitchCompat {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTrackResource(R.drawable.selector_switch_track);
    }

}

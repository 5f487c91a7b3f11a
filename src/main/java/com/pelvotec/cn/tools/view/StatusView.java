package com.pelvotec.cn.tools.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvotec.cn.R;
import com.sysavia.common_lib.view.BaseStatusView;

/**
 * The app's list status page. setStatus takes a list state code (1, 11: nothing to show) or,
 * from the status page adapter, a drawable id.
 */
public class StatusView extends BaseStatusView {

    public StatusView(@NonNull Context context) {
        super(context);
    }

    public StatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        defaultStatus = R.mipmap.default_no_data;
    }

    @Override
    public void setStatus(int status) {
        if (status == 0) {
            return;
        }
        // Resource ids carry a package byte; state codes are small numbers.
        if ((status >>> 24) != 0) {
            setDefaultStatusPage(status);
        } else {
            showStatusImageAndText(R.mipmap.default_no_data, "空空如也~");
        }
    }
}

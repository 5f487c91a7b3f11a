/*
 * Shows a block of text full-height and closes when the text is tapped. setContent must be called
 * before the view is created, since the text is applied only once.
 */
package com.pelvotec.cn.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.pelvotec.cn.R;

public class WatchMoreTextDialog extends BaseDialogFragment {
    private CharSequence content;

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView textView = view.findViewById(R.id.tv);
        // With no content set, the text view keeps its layout text and gets no tap-to-close
        // listener.
        if (content != null) {
            textView.setText(content);
            textView.setOnClickListener(this::onCloseClick);
        }
    }

    public void setContent(CharSequence content) {
        // Setting content also switches the dialog to full height, so the height changes only when
        // this method is called.
        setHeightPercent(1.0f);
        this.content = content;
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_awj_watch_more_text;
    }
}

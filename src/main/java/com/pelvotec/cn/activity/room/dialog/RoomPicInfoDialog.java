/*
 * A dialog that renders an HTML string, set through setHtmlContent, as styled text in a scrollable
 * TextView with a close icon. If the content is empty when the view is created, the dialog
 * dismisses itself before binding anything.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.pelvotec.cn.R;

public class RoomPicInfoDialog extends BaseDialogFragment {

    private String htmlContent;

    public void setHtmlContent(String html) {
        this.htmlContent = html;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        View iv_close = view.findViewById(R.id.iv_close);

        // Null and empty strings both count as empty. The early return leaves tv_content and the
        // close icon unbound.
        if(TextUtils.isEmpty(htmlContent)){
            dismiss();
            return;
        }

        // The Scroller and the ScrollingMovementMethod together let the TextView scroll its own
        // text, so long content needs no outer scroll view.
        tv_content.setScroller(new Scroller(getContext()));
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        // Html.fromHtml turns the markup into styled spans. The content is read only here, so it
        // must be set before the view is created.
        tv_content.setText(Html.fromHtml(htmlContent));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_pic_info;
    }

    @Override
    protected int getDialogHeight() {
        // ViewGroup.LayoutParams.WRAP_CONTENT
        return -2;
    }
}

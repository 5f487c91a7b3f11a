/*
 * Shows a single text prompt from the layout given by getLayoutId. Its starting text comes from
 * the prompt_msg XML attribute, and setMsg can change the text later.
 */
package com.ixrivex.common_data.view.prompt;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

public class PromptMsgView extends BaseView {

    //提示文本
    private final String msg;
    private final TextView msgView;

    @Override
    public int getLayoutId() {
        return R.layout.view_prompt_msg;
    }

    public PromptMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PromptMsgView);
        // getString returns null when the attribute is absent, and TextView shows null as empty
        // text.
        msg = typedArray.getString(R.styleable.PromptMsgView_prompt_msg);
        typedArray.recycle();
        msgView = (TextView) findView(R.id.tv_prompt);
        setMsg(msg);
    }

    /**
     * Only changes the displayed text; the msg field keeps the value read from XML.
     */
    public void setMsg(String msg) {
        msgView.setText(msg);
    }


}

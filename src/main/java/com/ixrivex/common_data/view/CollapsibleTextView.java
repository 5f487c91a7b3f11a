/*
 * Shows a block of text limited to four lines, with a toggle that switches between that limit and
 * no limit. setContent always returns to the collapsed state and posts a check that hides the
 * toggle when the text needs four lines or fewer. Clicking the toggle flips the state.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavia.common_lib.R;

/**
 * 详情收起
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private final String collapseText = "收起";
    private final String expandText = "全文";
    private static final int MAX_COLLAPSED_LINES = 4;

    /**
     * 状态标记
     */
    private boolean expanded = false;
    private TextView contentView;
    private TextView toggleView;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated layout to this view; the layout must contain desc_tv and
        // desc_op_tv.
        View view = LinearLayout.inflate(context, R.layout.collapsible_textview, this);
        contentView = view.findViewById(R.id.desc_tv);
        toggleView = view.findViewById(R.id.desc_op_tv);
        toggleView.setOnClickListener(this);
    }

    private void setState(boolean state) {
        if (state) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            toggleView.setText(collapseText);
        } else {
            contentView.setMaxLines(MAX_COLLAPSED_LINES);
            toggleView.setText(expandText);
        }
    }

    /**
     * Posted instead of run directly, so it runs on the main thread later than setText. Text of
     * exactly four lines counts as fitting and hides the toggle.
     */
    private Runnable checkLinesTask = new Runnable() {
        @Override
        public void run() {
            if (contentView.getLineCount() <= MAX_COLLAPSED_LINES) {
                toggleView.setVisibility(GONE);
            } else {
                toggleView.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * Resets to collapsed on every call, even if the user had expanded the previous text.
     */
    public final void setContent(CharSequence content, TextView.BufferType bufferType) {
        contentView.setText(content, bufferType);
        post(checkLinesTask);
        expanded = false;
        setState(expanded);
    }

    @Override
    public void onClick(View view) {
        expanded = !expanded;
        setState(expanded);
    }
}

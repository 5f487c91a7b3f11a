/*
 * A counter with minus and plus buttons around a number that starts at 1. Each tap changes count,
 * shows it and tells the CountListener, and while isCny is 1 both buttons only show a toast.
 */
package com.ixrivex.common_data.view.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

public class TakeCountView extends BaseView {

    private final TextView decButton;
    private final TextView countView;
    private final TextView addButton;
    private int count = 1;
    private CountListener listener;

    /**
     * Only the value 1 locks the counter; any other value, including the default 0, allows
     * changes.
     */
    private int isCny;

    public void setListener(CountListener listener) {
        this.listener = listener;
    }

    public TakeCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        decButton = (TextView) findView(R.id.tv_dec);
        countView = (TextView) findView(R.id.tv_count);
        addButton = (TextView) findView(R.id.tv_add);

        decButton.setOnClickListener(this::onDecClick);
        addButton.setOnClickListener(this::onAddClick);
    }

    private void onDecClick(View view) {
        if (isCny == 1) {
            showLongToast("订单数无法更改");
            return;
        }
        // The count never drops below 1. At 1 a toast is shown, the count stays 1, and the
        // listener is still called with 1.
        if (count == 1) {
            showLongToast("订单数最少为1");
        } else {
            count--;
        }
        if (listener != null) {
            listener.onDecrement(count);
        }
        countView.setText(String.format("%d", count));
    }

    private void onAddClick(View view) {
        if (isCny == 1) {
            showLongToast("订单数无法更改");
            return;
        }
        // There is no upper limit. The text is updated before the listener is called, the reverse
        // of the order in onDecClick.
        count++;
        countView.setText(String.format("%d", count));
        if (listener != null) {
            listener.add(count);
        }
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_take_count;
    }


    public   interface CountListener {
        void onDecrement(int count);

        void add(int count);
    }


    public void setIsCny(int isCny) {
        this.isCny = isCny;
    }

    /**
     * This is a non-static inner class, so creating one needs an existing TakeCountView instance.
     */
    public class NoOpCountListener implements CountListener {
        @Override
        public void onDecrement(int count) {

        }

        @Override
        public void add(int count) {

        }
    }
}

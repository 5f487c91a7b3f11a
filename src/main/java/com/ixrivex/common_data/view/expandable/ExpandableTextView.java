package com.ixrivex.common_data.view.expandable;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixrivex.common_data.view.expandable.state.ExpandStatus;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Text that shows at most COLLAPSED_LINES lines until tapped, and all of it after. The state is
 * kept per bound item, so a recycled row shows its own item as the user left it.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;
    private static final Map<Object, ExpandStatus> STATUS = new WeakHashMap<>();

    private Object item;

    public ExpandableTextView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    /**
     * Binds the item whose expand state this view shows; call before setContent.
     */
    public void bind(Object item) {
        this.item = item;
    }

    public void bindDynamic(Object dynamic) {
        bind(dynamic);
    }

    public void setContent(String content) {
        applyStatus();
        setText(content);
    }

    private ExpandStatus getStatus() {
        ExpandStatus status = item == null ? null : STATUS.get(item);
        return status == null ? ExpandStatus.STATUS_CONTRACT : status;
    }

    private void applyStatus() {
        setMaxLines(getStatus() == ExpandStatus.STATUS_EXPAND ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    private boolean isCut() {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }

    @Override
    public void onClick(View v) {
        ExpandStatus status = getStatus();
        // Only a cut text expands; an expanded one collapses again.
        if (status == ExpandStatus.STATUS_CONTRACT && !isCut()) {
            return;
        }
        ExpandStatus next = status == ExpandStatus.STATUS_EXPAND ? ExpandStatus.STATUS_CONTRACT : ExpandStatus.STATUS_EXPAND;
        if (item != null) {
            STATUS.put(item, next);
        }
        setMaxLines(next == ExpandStatus.STATUS_EXPAND ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}

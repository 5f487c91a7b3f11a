// Stands in for vlayout's VirtualLayoutManager: a GridLayoutManager whose spans and item offsets follow each range's LayoutHelper.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike vlayout's own manager, which builds on a linear layout manager and lets each helper lay
 * out its views, this stub is a 360-span grid. It only sets each helper's span sizes and adds the
 * helper's offsets through an item decoration.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    /** Divisible by every column count the helpers use (1 to 6, 8, 9, 10, 12). */
    private static final int SPANS = 360;

    private List<LayoutHelper> mHelpers = new ArrayList<>();
    private RecyclerView mAttached;

    private final RecyclerView.ItemDecoration mOffsets = new RecyclerView.ItemDecoration() {
        private final int[] out = new int[4];

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            LayoutHelper helper = findLayoutHelperByPosition(position);
            if (helper == null) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            helper.getItemOffsets(position - helper.rangeStart(), helper.rangeEnd() - helper.rangeStart() + 1, out);
            outRect.set(out[0], out[1], out[2], out[3]);
        }
    };

    public VirtualLayoutManager(@NonNull Context context, int orientation, boolean reverseLayout) {
        super(context, SPANS, orientation, reverseLayout);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LayoutHelper helper = findLayoutHelperByPosition(position);
                if (helper == null) return SPANS;
                int columns = helper.spanCount();
                if (helper.autoExpand()) {
                    int count = helper.rangeEnd() - helper.rangeStart() + 1;
                    int index = position - helper.rangeStart();
                    int lastRowStart = count - count % columns;
                    if (count % columns != 0 && index >= lastRowStart) columns = count % columns;
                }
                return SPANS / columns;
            }
        });
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mHelpers = helpers == null ? new ArrayList<LayoutHelper>() : new ArrayList<>(helpers);
        getSpanSizeLookup().invalidateSpanIndexCache();
        requestLayout();
    }

    @NonNull
    public List<LayoutHelper> getLayoutHelpers() {
        return new ArrayList<>(mHelpers);
    }

    LayoutHelper findLayoutHelperByPosition(int position) {
        for (LayoutHelper helper : mHelpers) if (helper.contains(position)) return helper;
        return null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (mAttached != view) {
            if (mAttached != null) mAttached.removeItemDecoration(mOffsets);
            mAttached = view;
            view.addItemDecoration(mOffsets);
        }
    }
}

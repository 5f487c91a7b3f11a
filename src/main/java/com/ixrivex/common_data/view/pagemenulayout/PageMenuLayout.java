/*
 * Splits a list of items into pages of grids and shows them in a horizontally paged pager. init
 * adds the pager and reads the row and column counts from XML attributes. setPages works out how
 * many items fit on a page and builds one grid RecyclerView per page. Each grid gets an adapter
 * that knows its page index, and the grids are handed to a PageViewPagerAdapter. setItems reuses
 * the stored counts, so setRowCount and setSpanCount only take effect on the next setItems or
 * setPages call.
 */
package com.ixrivex.common_data.view.pagemenulayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.pagemenulayout.adapter.PageItemAdapter;
import com.ixrivex.common_data.view.pagemenulayout.adapter.PageViewPagerAdapter;
import com.ixrivex.common_data.view.pagemenulayout.holder.PageItemCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的菜单样式
 */
public class PageMenuLayout<T> extends RelativeLayout {

    /**
     * Used when the XML does not set the attribute: 2 rows by 5 columns gives 10 items per page.
     */
    private static final int DEFAULT_ROW_COUNT = 2;
    private static final int DEFAULT_SPAN_COUNT = 5;
    //行数
    private int rowCount=DEFAULT_ROW_COUNT;
    //列数
    private int spanCount=DEFAULT_SPAN_COUNT;
    //pager分页
    private CustomViewPager pager;

    public PageMenuLayout(Context context) {
        this(context, null, 0);
    }

    public PageMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The pager is created and added here, so it exists before any setPages call and the null
     * checks in the getters never fail after construction.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        pager = new CustomViewPager(context);
        // The pager's width fills the parent and its height wraps its content.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(pager, params);


        // attrs may be null from the one-argument constructor; the defaults are then used.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PageMenuLayout);
        if (array != null) {
            rowCount = array.getInteger(R.styleable.PageMenuLayout_pagemenu_row_count, DEFAULT_ROW_COUNT);
            spanCount = array.getInteger(R.styleable.PageMenuLayout_pagemenu_span_count, DEFAULT_SPAN_COUNT);
            // The TypedArray is released once both values have been read.
            array.recycle();

        }
    }

    /**
     * Stores both counts even when they are zero. Every page adapter shares the full list and
     * shows only its own slice of it.
     */
    public void setPages(int rowCount, int spanCount, @NonNull List<T> datas, @NonNull PageItemCreator creator) {

        // Falls back to an empty list, so a null input produces zero pages instead of failing on
        // size().
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // 页面 item的 行列 rowCount 数
        this.rowCount = rowCount;
        // 页面 item的 列数
        this.spanCount = spanCount;

        // A zero count would make pageSize zero and the page count meaningless, so the method
        // returns early and the pager keeps whatever adapter it already had.
        if (rowCount == 0 || spanCount == 0) {
            return;
        }

        // 单个页面 item 的 长度
        int pageSize = rowCount * spanCount;


        //总页数
        int pageCount = (int) Math.ceil((datas.size() * 1.0) / pageSize);

        // pageCount is the ceiling of items divided by pageSize. With 2x5 and 23 items, 23 / 10.0
        // = 2.3 rounds up to 3 pages holding 10, 10 and 3 items. An empty list gives 0 pages.
        List<View> views = new ArrayList<>();

        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // Only the column count goes to the grid. The row limit is enforced by each page
            // adapter capping its item count at pageSize.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), this.spanCount));
            recyclerView.setAdapter(new PageItemAdapter<>(creator, datas, i, pageSize));
            views.add(recyclerView);
        }
        PageViewPagerAdapter pageViewPagerAdapter = new PageViewPagerAdapter(views);
        // All page views are rebuilt on each call and replace the previous adapter.
        pager.setAdapter(pageViewPagerAdapter);
    }

    /**
     * 单独设置数据元
     */
    public void setItems(@NonNull List<T> datas, @NonNull PageItemCreator creator) {
        // Uses the last stored counts, which come from XML, the setters or an earlier setPages
        // call.
        setPages(rowCount, spanCount, datas, creator);
    }


    /**
     * 获取页数
     */
    public int getPageCount() {
        // Returns 0 before any adapter has been set.
        return pager != null && pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
    }

    public ViewPager getViewPager() {
        return pager != null ? pager : null;
    }

    /**
     * Adds rather than replaces, so each call registers one more listener.
     */
    public void setOnPageListener(ViewPager.OnPageChangeListener pageChangeListener) {
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Does not rebuild the pages; the new value applies on the next setItems call.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}

/*
 * Adapter for one grid page. It shows a window of at most pageSize items from the shared full
 * list, starting at index pageIndex * pageSize. Inflation and holder creation go through a
 * PageItemCreator.
 */
package com.ixrivex.common_data.view.pagemenulayout.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.common_data.view.pagemenulayout.holder.PageItemCreator;
import com.ixrivex.common_data.view.pagemenulayout.holder.PageItemHolder;

import java.util.List;

public class PageItemAdapter<T> extends RecyclerView.Adapter<PageItemHolder> {

    /**
     * 真正的数据
     */
    private List<T> items;

    /**
     * 当前页面的子数目的长度
     */
    private int pageSize;

    /**
     * 当前的页面
     */
    private int pageIndex;


    private PageItemCreator creator;

    public PageItemAdapter(PageItemCreator creator, List<T> datas, int page, int pageSize) {
        items = datas;
        this.pageSize = pageSize;
        this.pageIndex = page;
        this.creator = creator;
    }

    @Override
    public int getItemCount() {
        // Shows a full page while items remain past this page's end, otherwise the remainder. With
        // 23 items and pageSize 10, pages 0 and 1 show 10 each and page 2 shows 23 - 20 = 3. With
        // exactly 20 items, page 1 shows 20 - 10 = 10.
        return items.size() > ((pageIndex + 1) * pageSize) ? pageSize : (items.size() - pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Ids are absolute indexes into the full list, not positions within the page.
        return position + pageIndex * pageSize;
    }

    @Override
    public void onBindViewHolder(@NonNull PageItemHolder holder, int position) {
        // Turns the page-local position into an absolute index. Position 2 on page 2 with pageSize
        // 10 becomes 22, and bind receives that absolute index.
        position += pageIndex * pageSize;
        holder.bind(holder, items.get(position), position);
    }

    @NonNull
    @Override
    public PageItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item inflates the same layout, and viewType is not used.
        int layoutId = creator.getLayoutId();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return creator.createHolder(view);
    }


}

package com.ixrivex.common_data.j.a;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list, the data of an ApiResponse: {"list", "hasNext"}. PagingHelper keeps
 * hasNext to decide whether another page is asked for.
 */
public class PagingResponse<T> {

    private List<T> list;
    private boolean hasNext;

    public List<T> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}

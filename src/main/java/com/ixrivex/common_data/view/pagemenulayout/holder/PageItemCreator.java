/*
 * Supplies the item layout and wraps each inflated view in a holder.
 */
package com.ixrivex.common_data.view.pagemenulayout.holder;

import android.view.View;

public interface PageItemCreator {
    int getLayoutId();

    PageItemHolder createHolder(View itemView);
}

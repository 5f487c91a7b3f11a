/*
 * Binds the location cell in the city picker. Each bind starts a location request unless an
 * earlier result has set located, and LocationCallback writes its result back through owner and
 * located.
 */
package com.pelvotec.cn.tools.view;

import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.list.binder.HolderInitializer;
import com.ixrivex.common_data.location.LocationHelper;

import java.io.IOException;

class LocationItemBinder implements HolderInitializer {
    final LocationSelectView owner;
    /**
     * Shared with LocationCallback; true skips the request on later binds.
     */
    boolean located;

    LocationItemBinder(LocationSelectView owner) {
        this.owner = owner;
        located = false;
    }

    @Override
    public void init(SparseViewHolder holder) throws IOException {
        CommonButton button = (CommonButton) holder.itemView;
        if (located) return;
        LocationHelper.getInstance()
                .requestLocation(new LocationCallback(this, button, holder));
    }
}

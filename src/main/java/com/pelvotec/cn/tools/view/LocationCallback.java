/*
 * Applies the result of one location request to the location cell of the city picker. It sets the
 * binder's located flag, gives the cell button its icon and a city name or the fallback text, and
 * rebinds the cell's click. A tap then returns the located city, or closes the picker without a
 * result when no city is known.
 */
package com.pelvotec.cn.tools.view;

import com.ixrivex.common_data.location.LocationHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.user.profile.CityModels;
import com.tencent.map.geolocation.TencentLocation;

class LocationCallback extends LocationHelper.EmptyCallback {
    final LocationItemBinder binder;
    final CommonButton button;
    final SparseViewHolder holder;

    LocationCallback(LocationItemBinder binder, CommonButton button, SparseViewHolder holder) {
        this.binder = binder;
        this.button = button;
        this.holder = holder;
    }

    @Override
    public void onSuccess(TencentLocation location) {
        // Marked located even when the city name is empty, so rebinding the cell will not request
        // again. Only onFailure resets the flag.
        binder.located = true;
        String city = location.getCity();
        if (binder.owner.isEmptyText(city)) {
            button.setTextDrawable(2, R.mipmap.ic_homepage_nearby_loc);
            button.setText("火星");
            // A null city makes a tap close the picker without a result, as handled in
            // returnResult.
            binder.owner.bindCityClick(holder.itemView, null);
            binder.owner.showLongToast("位置权限获取失败,请开启后重试");
            LogUtils.info("BaseView", "locationSuccess: 获取定位失败");
        } else {
            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());
            button.setTextDrawable(2, R.mipmap.ic_homepage_nearby_loc);
            button.setText(city);
            // Latitude and longitude reach CityBean as String.valueOf text of the doubles.
            binder.owner.bindCityClick(holder.itemView, new CityModels.CityBean(city, latitude, longitude));
        }
    }

    @Override
    public void onFailure() {
        // Leaving located false lets the next bind of the cell request a location again.
        binder.located = false;
        button.setTextDrawable(2, R.mipmap.ic_homepage_nearby_loc);
        button.setText("火星");
        binder.owner.bindCityClick(holder.itemView, null);
    }
}

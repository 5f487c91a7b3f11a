/*
 * Shows the gifts a user has received as a four-column grid tab. The constructor only wires the
 * adapter to a list it shares with this view. The list is filled on the first lazy load or on any
 * later refreshGifts call, and each response replaces its contents.
 */
package com.pelvotec.cn.activity.user.view;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.user.profile.GiftWallModel;
import com.pelvotec.cn.user.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物墙 tab of a user's home page: the gifts the user has received, four to a row.
 */
public class PersonHomeGiftWallView extends MPagerSub1View {

    private final int userId;
    private final List<GiftWallModel> gifts = new ArrayList<>();
    private final GiftWallAdapter adapter;

    public PersonHomeGiftWallView(Activity activity, int userId, UserProfile data) {
        super(activity, "礼物墙");
        this.userId = userId;
        adapter = new GiftWallAdapter(activity, gifts);
        adapter.setHomePage(true);
        // The layout must already be inflated by the time super returns. getLayoutId returns a
        // constant and reads no field set in this constructor.
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_person_home_gift_wall;
    }

    @Override
    public void onLazyLoad() {
        refreshGifts();
    }

    @SuppressLint("CheckResult")
    public void refreshGifts() {
        ApiHolder.getSharedApi().getGiftWall(String.valueOf(userId))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(list -> {
                    gifts.clear();
                    gifts.addAll(list);
                    // This flag is set before notifying, so the rows drawn by the redraw already
                    // know whether the list came back empty.
                    adapter.setNoLightGift(gifts.isEmpty());
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);
    }
}

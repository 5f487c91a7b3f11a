/*
 * Builds a fragment that shows one user's gift wall in a four-column grid. The user id travels in
 * the fragment arguments. Once the view exists, the fragment requests that user's gift list,
 * copies the result into a list it shares with the grid's adapter, and redraws.
 */
package com.pelvotec.cn.activity.user.gifwall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.user.view.GiftWallAdapter;
import com.pelvotec.cn.activity.user.view.GiftWallConstantsKt;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.user.profile.GiftWallModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the gift-wall page of a user for the room's gift-wall dialog.
 */
public class GiftWallFactory {

    /**
     * Keeping the id in the arguments bundle rather than in a field means it survives when the
     * system recreates the fragment.
     */
    public static Fragment newInstance(int userId) {
        GiftWallFragment fragment = new GiftWallFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GiftWallConstantsKt.GIFT_WALL_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class GiftWallFragment extends Fragment {

        /**
         * This list lives as long as the fragment, not its view, so a recreated view first shows
         * the gifts from the last response until the new request returns.
         */
        private final List<GiftWallModel> gifts = new ArrayList<>();

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.view_person_home_gift_wall, container, false);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            GiftWallAdapter adapter = new GiftWallAdapter(requireActivity(), gifts);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setAdapter(adapter);
            // requireArguments throws if the fragment has no arguments, and a bundle without the
            // key yields 0.
            int userId = requireArguments().getInt(GiftWallConstantsKt.GIFT_WALL_USER_ID);
            ApiHolder.getSharedApi().getGiftWall(String.valueOf(userId))
                    .compose(ResponseTransformers.defaultTransformer())
                    .subscribe(list -> {
                        // The adapter holds this same list, so it is refilled in place. A failed
                        // request only prints the error and leaves the previous gifts on screen.
                        gifts.clear();
                        gifts.addAll(list);
                        adapter.notifyDataSetChanged();
                    }, Throwable::printStackTrace);
        }
    }
}

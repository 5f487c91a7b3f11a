/*
 * Builds the message tab. The layout holds a title, an interactions entry and a container, and a
 * child PersonalMsgFragment is placed in that container once and reused after recreation. The
 * child receives the title view so it can update it. Tapping the entry opens FrameContentActivity
 * with the interact content type.
 */
package com.pelvotec.cn.activity.main.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.base.fragment.BaseFragment;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.msgsub.FrameContentActivity;
import com.pelvotec.cn.activity.main.page.msgsub.FrameContentConstantsKt;
import com.pelvotec.cn.activity.main.page.msgsub.PersonalMsgFragment;

/**
 * Message tab: a title and the interaction messages entry over the conversation list, which
 * PersonalMsgFragment shows.
 */
public class MsgTabFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_tab;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_msg_title);
        // Looking the child up first keeps a restored fragment after a configuration change,
        // instead of stacking a second one over it.
        PersonalMsgFragment fragment = (PersonalMsgFragment) getChildFragmentManager().findFragmentById(R.id.fl_msg_content);
        if (fragment == null) {
            fragment = new PersonalMsgFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.fl_msg_content, fragment).commit();
        }
        // Runs for both new and restored children, since the title view is new each time the view
        // is built.
        fragment.setTitleView(title);
        view.findViewById(R.id.tv_msg_interact).setOnClickListener(v -> startActivity(
                new Intent(requireContext(), FrameContentActivity.class)
                        .putExtra(FrameContentConstantsKt.FRAME_CONTENT_TYPE, FrameContentConstantsKt.FRAME_CONTENT_INTERACT)));
    }
}

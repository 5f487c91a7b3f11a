package com.pelvotec.cn.message.chat;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the chat screens' fragments.
 */
public abstract class BaseChatFragment extends Fragment {

    protected View findView(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Lets a chat screen refuse every message before it is checked or sent; the base refuses none.
     */
    protected boolean shouldInterceptSend() {
        return false;
    }
}

/*
 * Wraps each subclass layout, chosen by getContentLayoutId, inside the frag_base FrameLayout,
 * binds ButterKnife over the combined tree, and runs the initView hook once the view exists.
 * EventBus registration is opt-in through registerEventBus. onDestroyView undoes it together with
 * the ButterKnife binding.
 */
package com.pelvotec.cn.net.msg.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvotec.cn.R;

public abstract class BaseLayoutFragment extends Fragment {

    private Unbinder binder;
    public static final String itemLayoutIdKey = "item_layout_id";


    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so this check makes repeated
        // calls harmless.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout baseLayout = (FrameLayout) inflater.inflate(R.layout.frag_base, container, false);
        @LayoutRes int layoutId = getContentLayoutId();
        // Inflating with baseLayout as parent but not attached gives the content FrameLayout
        // layout params before it is added.
        baseLayout.addView(inflater.inflate(layoutId, baseLayout, false));
        // Binding against baseLayout lets annotated fields resolve ids from both frag_base and the
        // content layout.
        binder = ButterKnife.bind(this, baseLayout);
        return baseLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binder stays null if onCreateView never ran, and any exception from unbind is printed
        // and ignored so teardown continues.
        if (binder != null)
            try {
                binder.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @LayoutRes
    protected abstract int getContentLayoutId();

    public void initView() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    protected void onVisible() {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void setupView() {
        initView();
    }
}

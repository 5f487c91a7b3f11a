/*
 * Ties the ButterKnife binding to the fragment's view lifecycle. It binds in onCreateView and
 * releases in onDestroyView, so each recreated view gets a fresh binding.
 */
package com.common.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixrivex.common_data.utils.ToastUtils2;

/**
 * Base of the main tab pages: inflates getLayoutId, binds the views, then runs initView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the binding of the current view; null while no view exists.
     */
    private Unbinder unbinder;

    @LayoutRes
    protected abstract int getLayoutId();

    protected void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so bound fields are ready in initView; it runs again each time the
        // view is recreated.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so subclasses must not use them after
        // onDestroyView.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void showToast(String value) {
        ToastUtils2.showShortToast(value);
    }
}

/*
 * Connects an AppSettingView to the child views of its layout. The constructor looks up each
 * required view by id, stores some of them in the target's fields, and attaches a click listener
 * that hands every click to the target's clickView method. Views that get a listener but have no
 * field on the target are kept in this object's own fields, so that unbind can detach their
 * listeners later. The layout must already be present under source when the constructor runs, and
 * unbind reverses both kinds of wiring and may be called only once.
 */
package com.pelvotec.cn.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.SwitchButton;
import com.ixrivex.common_data.view.item.ItemView;
import com.pelvotec.cn.R;

public class AppSettingView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null value to detect a second call.
     */
    private AppSettingView target;

    /**
     * These fields hold the clicked views so that unbind can remove their listeners; the target's
     * own view fields are cleared separately.
     */
    private View itemAuthView;
    private View switchSmrBdView;
    private View switchSmrJcView;
    private View accountItemView;
    private View logoutItemView;
    private View youngModeItemView;
    private View userTreatyItemView;
    private View privacyPolicyItemView;
    private View appPermissionItemView;
    private View userInfoCollectListView;
    private View shareInfoListView;
    private View blackListView;
    private View aboutUsItemView;
    private View myBankItemView;

    @UiThread
    public AppSettingView_ViewBinding(AppSettingView target) {
        // Passes the AppSettingView as its own lookup root, so every id is searched inside its own
        // view hierarchy.
        this(target, target);
    }

    @UiThread
    public AppSettingView_ViewBinding(final AppSettingView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description when the id is missing, so a layout
        // without item_auth fails here instead of leaving a null field behind.
        view = Utils.findRequiredView(source, R.id.item_auth, "field 'itemAuth' and method 'clickView'");
        // castView also checks that the found view is an ItemView before it is assigned.
        target.itemAuth = Utils.castView(view, R.id.item_auth, "field 'itemAuth'", ItemView.class);
        itemAuthView = view;
        // Every listener in this constructor forwards to the same clickView, which must tell the
        // views apart by id; the debouncing base class filters rapid repeat clicks before doClick
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        // These three items only get a field and no listener, so unbind resets the field and has
        // nothing to detach.
        target.itemCurrentVersion = Utils.findRequiredViewAsType(source, R.id.item_current_version, "field 'itemCurrentVersion'", ItemView.class);
        target.itemCurrentCache = Utils.findRequiredViewAsType(source, R.id.item_current_cache, "field 'itemCurrentCache'", ItemView.class);
        target.itemInviteCode = Utils.findRequiredViewAsType(source, R.id.item_invite_code, "field 'itemInviteCode'", ItemView.class);
        // Both switches are stored on the target and also sent to clickView, so unbind must reset
        // the field and remove the listener.
        view = Utils.findRequiredView(source, R.id.switch_smr_bd, "field 'switch_smr_bd' and method 'clickView'");
        target.switch_smr_bd = Utils.castView(view, R.id.switch_smr_bd, "field 'switch_smr_bd'", SwitchButton.class);
        switchSmrBdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_smr_jc, "field 'switch_smr_jc' and method 'clickView'");
        target.switch_smr_jc = Utils.castView(view, R.id.switch_smr_jc, "field 'switch_smr_jc'", SwitchButton.class);
        switchSmrJcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        // cl_smr_bd is stored as a ConstraintLayout field only, with no click handler.
        target.cl_smr_bd = Utils.findRequiredViewAsType(source, R.id.cl_smr_bd, "field 'cl_smr_bd'", ConstraintLayout.class);
        // From here on the views only get a listener, and the sole reference to each one lives in
        // this binding; the description therefore names just the method.
        view = Utils.findRequiredView(source, R.id.item_account, "method 'clickView'");
        accountItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_logout, "method 'clickView'");
        logoutItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_young_mode, "method 'clickView'");
        youngModeItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_user_treaty, "method 'clickView'");
        userTreatyItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_privacy_policy, "method 'clickView'");
        privacyPolicyItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_app_permission, "method 'clickView'");
        appPermissionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_user_info_collect_list, "method 'clickView'");
        userInfoCollectListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_share_info_list, "method 'clickView'");
        shareInfoListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_black_list, "method 'clickView'");
        blackListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_about_us, "method 'clickView'");
        aboutUsItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_my_bank, "method 'clickView'");
        myBankItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppSettingView target = this.target;
        // A second unbind finds target already null and throws instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any other step, so the binding counts as used even if a later
        // step throws.
        this.target = null;

        // Drops the target's references to its bound views; the target object itself is untouched
        // otherwise.
        target.itemAuth = null;
        target.itemCurrentVersion = null;
        target.itemCurrentCache = null;
        target.itemInviteCode = null;
        target.switch_smr_bd = null;
        target.switch_smr_jc = null;
        target.cl_smr_bd = null;

        // Removing each listener ends the anonymous listeners' hold on the final target that they
        // captured in the constructor.
        itemAuthView.setOnClickListener(null);
        itemAuthView = null;
        switchSmrBdView.setOnClickListener(null);
        switchSmrBdView = null;
        switchSmrJcView.setOnClickListener(null);
        switchSmrJcView = null;
        accountItemView.setOnClickListener(null);
        accountItemView = null;
        logoutItemView.setOnClickListener(null);
        logoutItemView = null;
        youngModeItemView.setOnClickListener(null);
        youngModeItemView = null;
        userTreatyItemView.setOnClickListener(null);
        userTreatyItemView = null;
        privacyPolicyItemView.setOnClickListener(null);
        privacyPolicyItemView = null;
        appPermissionItemView.setOnClickListener(null);
        appPermissionItemView = null;
        userInfoCollectListView.setOnClickListener(null);
        userInfoCollectListView = null;
        shareInfoListView.setOnClickListener(null);
        shareInfoListView = null;
        blackListView.setOnClickListener(null);
        blackListView = null;
        aboutUsItemView.setOnClickListener(null);
        aboutUsItemView = null;
        myBankItemView.setOnClickListener(null);
        myBankItemView = null;
    }
}

/*
 * Connects MineUserAssetsView to its inflated views with Butter Knife helpers. The constructor
 * finds five required views and stores them into the view's fields. It then finds twelve clickable
 * views, keeps each in its own field, and gives each a DebouncingOnClickListener that forwards to
 * clickView. unbind undoes all of this by nulling the target's fields and removing every listener.
 * It works once, and a second call throws.
 */
package com.pelvotec.cn.activity.main.page.minesub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class MineUserAssetsView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private MineUserAssetsView target;

    /**
     * Each clickable view is kept only so unbind can remove its listener later.
     */
    private View walletView;
    private View roomView;
    private View userLevelView;
    private View backpackView;
    private View levelView;
    private View mainView;
    private View guildView;
    private View shopView;
    private View favoriteView;
    private View payView;
    private View kefuView;
    private View myWcView;

    @UiThread
    public MineUserAssetsView_ViewBinding(MineUserAssetsView target) {
        // The view itself serves as the lookup root, which works because MineUserAssetsView is a
        // View.
        this(target, target);
    }

    @UiThread
    public MineUserAssetsView_ViewBinding(MineUserAssetsView target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws when the id is missing or the view has the
        // wrong type. The description string goes into that exception's message.
        target.ivLevelIcon = Utils.findRequiredViewAsType(source, R.id.iv_level_icon, "field 'ivLevelIcon'", ImageView.class);
        target.tvExpUpgrade = Utils.findRequiredViewAsType(source, R.id.tv_exp_upgrade, "field 'tvExpUpgrade'", TextView.class);
        target.tvDiamondCount = Utils.findRequiredViewAsType(source, R.id.tv_diamond_count, "field 'tvDiamondCount'", TextView.class);
        target.tvCharm = Utils.findRequiredViewAsType(source, R.id.tv_exp_ml, "field 'tvCharm'", TextView.class);
        target.rl_zuji = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rl_zuji'", RecyclerView.class);
        // A single local is reused for each of the twelve lookups that follow.
        View view;
        view = Utils.findRequiredView(source, R.id.ly_my_wallet, "method 'clickView'");
        walletView = view;
        // Butter Knife's DebouncingOnClickListener ignores further clicks on debounced views until
        // the current click has been handled, and doClick runs for the click that gets through.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards the clicked view, and clickView tells them apart by view
                // id.
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_my_room, "method 'clickView'");
        roomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_my_user_level, "method 'clickView'");
        userLevelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_beibao, "method 'clickView'");
        backpackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_my_level, "method 'clickView'");
        levelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_main, "method 'clickView'");
        mainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        // The guild entry is wired the same way, and it is throttled a second time inside
        // clickView.
        view = Utils.findRequiredView(source, R.id.ly_gonghui, "method 'clickView'");
        guildView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_shangcheng, "method 'clickView'");
        shopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_shoucang, "method 'clickView'");
        favoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        // mine_pay gets its own listener even though clickView routes it to the same wallet screen
        // as ly_my_wallet and ly_main.
        view = Utils.findRequiredView(source, R.id.mine_pay, "method 'clickView'");
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_kefu, "method 'clickView'");
        kefuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        // ly_mywc is the twelfth and last entry, and it must match the last id in the @OnClick
        // list.
        view = Utils.findRequiredView(source, R.id.ly_mywc, "method 'clickView'");
        myWcView = view;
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
        MineUserAssetsView target = this.target;
        // A second unbind, or one after the target was cleared, fails here instead of touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the state counts as unbound from this point on.
        this.target = null;

        // The target's view fields are nulled so it stops holding the inflated views.
        target.ivLevelIcon = null;
        target.tvExpUpgrade = null;
        target.tvDiamondCount = null;
        target.tvCharm = null;
        target.rl_zuji = null;

        // Each listener is removed before its reference is dropped, so no click can reach
        // clickView after unbind.
        walletView.setOnClickListener(null);
        walletView = null;
        roomView.setOnClickListener(null);
        roomView = null;
        userLevelView.setOnClickListener(null);
        userLevelView = null;
        backpackView.setOnClickListener(null);
        backpackView = null;
        levelView.setOnClickListener(null);
        levelView = null;
        mainView.setOnClickListener(null);
        mainView = null;
        guildView.setOnClickListener(null);
        guildView = null;
        shopView.setOnClickListener(null);
        shopView = null;
        favoriteView.setOnClickListener(null);
        favoriteView = null;
        payView.setOnClickListener(null);
        payView = null;
        kefuView.setOnClickListener(null);
        kefuView = null;
        myWcView.setOnClickListener(null);
        myWcView = null;
    }
}

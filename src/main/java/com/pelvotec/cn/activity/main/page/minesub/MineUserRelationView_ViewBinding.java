/*
 * Wires MineUserRelationView to its layout. The constructor puts the four count TextViews into the
 * target's fields and attaches a debounced click listener to each of the four tiles. Every
 * listener forwards the tapped view to the target's clickView. unbind clears those fields,
 * detaches the listeners and drops its own references, and it may run only once.
 */
package com.pelvotec.cn.activity.main.page.minesub;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvotec.cn.R;

public class MineUserRelationView_ViewBinding implements Unbinder {

    /**
     * Holds the target from construction until unbind; null means the bindings are already gone.
     */
    private MineUserRelationView target;

    /**
     * The four tile views are kept only so unbind can remove their listeners.
     */
    private View followView;
    private View fansView;
    private View friendView;
    private View visitorsView;

    @UiThread
    public MineUserRelationView_ViewBinding(MineUserRelationView target) {
        // Uses the relation view itself as the root searched for ids.
        this(target, target);
    }

    @UiThread
    public MineUserRelationView_ViewBinding(MineUserRelationView target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if an id is absent from source or the view has the wrong
        // type, so the layout must supply all four TextViews.
        target.tvCountFollow = Utils.findRequiredViewAsType(source, R.id.tv_count_follow, "field 'tvCountFollow'", TextView.class);
        target.tvCountFans = Utils.findRequiredViewAsType(source, R.id.tv_count_fans, "field 'tvCountFans'", TextView.class);
        target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
        target.tvCountVisitors = Utils.findRequiredViewAsType(source, R.id.tv_count_visitors, "field 'tvCountVisitors'", TextView.class);
        View view;
        // The reused local holds each tile in turn. The string names the method only for the error
        // thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.ll_follow, "method 'clickView'");
        followView = view;
        // The debouncing listener ignores further taps until the main thread has handled the
        // current one, so a quick double tap starts FansFollowActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing the tapped view lets clickView switch on its id; all four listeners
                // share this same dispatch.
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_fans, "method 'clickView'");
        fansView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_friend, "method 'clickView'");
        friendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_visitors, "method 'clickView'");
        visitorsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MineUserRelationView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a second unbind fails at the check above instead of touching fields
        // that are already null.
        this.target = null;

        target.tvCountFollow = null;
        target.tvCountFans = null;
        target.tvFriend = null;
        target.tvCountVisitors = null;

        // Detaching the listeners releases the anonymous classes, which hold the target through
        // the captured parameter.
        followView.setOnClickListener(null);
        followView = null;
        fansView.setOnClickListener(null);
        fansView = null;
        friendView.setOnClickListener(null);
        friendView = null;
        visitorsView.setOnClickListener(null);
        visitorsView = null;
    }
}

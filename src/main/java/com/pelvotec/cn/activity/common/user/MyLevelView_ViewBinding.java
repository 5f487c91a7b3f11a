/*
 * Generated ButterKnife binder for MyLevelView: it looks up the header views, progress views and
 * level list by id and assigns them to the view's fields, then nulls each of them on unbind.
 */
package com.pelvotec.cn.activity.common.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.pelvotec.cn.R;

public class MyLevelView_ViewBinding implements Unbinder {
    private MyLevelView target;

    @UiThread
    public MyLevelView_ViewBinding(MyLevelView target) {
        // With one argument the target view itself is the source searched for the child ids.
        this(target, target);
    }

    @UiThread
    public MyLevelView_ViewBinding(MyLevelView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so a layout
        // mismatch fails during construction. The tv_name id is taken from the other R class, as
        // on the field's own annotation.
        target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, com.bobmiyu.kjnet.R.id.tv_name, "field 'tvName'", TextView.class);
        target.tv_temp_2 = Utils.findRequiredViewAsType(source, R.id.tv_temp_2, "field 'tv_temp_2'", TextView.class);
        target.tv_privilege1 = Utils.findRequiredViewAsType(source, R.id.tv_privilege1, "field 'tv_privilege1'", TextView.class);
        target.tv_privilege2 = Utils.findRequiredViewAsType(source, R.id.tv_privilege2, "field 'tv_privilege2'", TextView.class);
        target.ivGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'ivGrade'", ImageView.class);
        target.tvPrivilege = Utils.findRequiredViewAsType(source, R.id.tv_privilege, "field 'tvPrivilege'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        target.tvDistanceDiamond = Utils.findRequiredViewAsType(source, R.id.tv_distance_diamond, "field 'tvDistanceDiamond'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.m_list_view, "field 'mListView'", MListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLevelView target = this.target;
        // Bindings can be cleared only once. A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the view references. Code that touches these fields after
        // unbind will hit null.
        target.civHead = null;
        target.tvName = null;
        target.tv_temp_2 = null;
        target.tv_privilege1 = null;
        target.tv_privilege2 = null;
        target.ivGrade = null;
        target.tvPrivilege = null;
        target.seekBar = null;
        target.tvDistanceDiamond = null;
        target.mListView = null;
    }
}

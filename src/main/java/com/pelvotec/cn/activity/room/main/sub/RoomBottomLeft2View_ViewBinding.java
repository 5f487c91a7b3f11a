/*
 * ButterKnife binding for RoomBottomLeft2View. The constructor looks up the two button rows and
 * the input panel by id in the source view and assigns them to the target, and unbind clears them
 * once. The ll_parent id resolves through the imported R class, while the other two ids use the
 * fully qualified app R class.
 */
package com.pelvotec.cn.activity.room.main.sub;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bobmiyu.kjnet.R;
import com.pelvotec.cn.activity.room.view.BottomSubInputView;

public class RoomBottomLeft2View_ViewBinding implements Unbinder {
    private RoomBottomLeft2View target;

    @UiThread
    public RoomBottomLeft2View_ViewBinding(RoomBottomLeft2View target) {
        // Passing the target as source searches the view's own hierarchy.
        this(target, target);
    }

    @UiThread
    public RoomBottomLeft2View_ViewBinding(RoomBottomLeft2View target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, with the quoted
        // field name in the message.
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
        target.llParentBase = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.ll_parent_base, "field 'llParentBase'", LinearLayout.class);
        target.bottomSubInputView = Utils.findRequiredViewAsType(source, com.pelvotec.cn.R.id.bottom_sub_input_view2, "field 'bottomSubInputView'", BottomSubInputView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomBottomLeft2View target = this.target;
        // Unbinding twice fails here because the target reference was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the view drop its references to the bound child views.
        target.llParent = null;
        target.llParentBase = null;
        target.bottomSubInputView = null;
    }
}

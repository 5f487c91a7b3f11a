/*
 * Connects InputGifNumDialog's annotated fields to views found under the source view and sends
 * clicks on the clear icon, cancel and send into its OnClick method; unbind reverses all of this.
 * Each required lookup throws if the id is missing or the view has the wrong type, and the quoted
 * description names the field in that error. The three clickable views are also kept here so their
 * listeners can be removed later.
 */
package com.pelvotec.cn.activity.room.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrivex.common_data.view.CommonButton;
import com.pelvotec.cn.R;

public class InputGifNumDialog_ViewBinding implements Unbinder {
  private InputGifNumDialog target;

  private View ivClearView;

  private View cancelView;

  private View sendView;

  @UiThread
  public InputGifNumDialog_ViewBinding(InputGifNumDialog target, View source) {
    this.target = target;

    // Finds the view and casts it to EditText in one step.
    target.editInput = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editInput'", EditText.class);
    View view;
    // Looked up once as a plain View so the same instance can be cast into the field and also
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'OnClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    // Butterknife's debouncing listener drops repeated clicks in quick succession before
    // forwarding one to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_button_cancel, "field 'commonButtonCancel' and method 'OnClick'");
    target.commonButtonCancel = Utils.castView(view, R.id.common_button_cancel, "field 'commonButtonCancel'", CommonButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_button_send, "field 'commonButtonSend' and method 'OnClick'");
    target.commonButtonSend = Utils.castView(view, R.id.common_button_send, "field 'commonButtonSend'", CommonButton.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputGifNumDialog target = this.target;
    // Clearing target first means a second unbind finds null and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the dialog's references to its views.
    target.editInput = null;
    target.ivClear = null;
    target.price = null;
    target.commonButtonCancel = null;
    target.commonButtonSend = null;

    // Removing the listeners stops the views from holding on to this binding and, through it, the
    // dialog.
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}

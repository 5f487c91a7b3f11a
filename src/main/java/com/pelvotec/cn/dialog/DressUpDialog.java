/*
 * Shows one dress-up item in a bottom dialog and lets the user wear it, take it off, activate it
 * or renew it. setData must supply the item and a listener before the dialog is shown.
 * onViewCreated loads the current user's profile to draw a preview, then fills the texts from the
 * item. The action button's label later decides which status code is sent to the server. A
 * successful status change posts a DressChangedEvent, calls the listener and closes the dialog; a
 * renewal opens RenewDressDialog as a child dialog.
 */
package com.pelvotec.cn.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.dress.DressTimeAdapter;
import com.pelvotec.cn.common.event.DressChangedEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.user.profile.DressListWallModel;
import com.pelvotec.cn.user.profile.DressOrderData;
import com.pelvotec.cn.user.profile.DressUpModel;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.tools.view.DressShowView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DressUpDialog extends BaseDialogFragment {
    private OnDressChangedListener listener;//监听器
    public int position = 0;
    /**
     * Assigned only in setData and never saved to the fragment state, so it stays null when the
     * system rebuilds the dialog.
     */
    private DressUpModel.DressUpSummary dressUpItem;
    private DressTimeAdapter dressUp;
    private List<DressListWallModel> items=new ArrayList<>();

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_dress_zhuangban;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull  View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated by the system, the dialog has no item, since setData never ran: it closes.
        if (dressUpItem == null) {
            dismissAllowingStateLoss();
            return;
        }

        TextView tv_quanbu=view.findViewById(R.id.center_focus);

        TextView tv_name=view.findViewById(com.bobmiyu.kjnet.R.id.tv_name);

        TextView tv_hind=view.findViewById(com.bobmiyu.kjnet.R.id.tv_hind);

        TextView participate_topic=view.findViewById(R.id.participate_topic);

        DressShowView dress_show= view.findViewById(com.bobmiyu.kjnet.R.id.dress_show);

        ImageView iv_diss=view.findViewById(R.id.iv_diss);

        iv_diss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // The preview draws the item on the signed-in user's own profile, so nothing is drawn
        // until this request returns a profile.
        ApiHolder.getSharedApi().getUserProfile(DbHelper.getUserId2())
                .compose(ResponseTransformers.transformWithDefaultListener(getContext(),true))
                .subscribe((user) -> loadDressPreview(dress_show,user));

        tv_name.setText(dressUpItem.getDressUpName());


      // 已激活：显示使用期限
      // 未激活：显示激活期限


        if (dressUpItem.isActivate()) {
                // A validity of 0 marks a permanent item: it shows permanent use here, and the
                // same test below hides the renew button.
                if (dressUpItem.getValidity() == 0) {
                    tv_hind.setText("永久使用");
                } else {
                    tv_hind.setText(dressUpItem.getExpirationDateTime()+"后无法使用");
                }
                // These labels are read back in the click handler's switch, so any change to them
                // must be made in both places.
                if (dressUpItem.isUsed()) {
                    participate_topic.setText("取消穿戴");
                } else {
                    participate_topic.setText("穿戴");
                }

        } else {  //没有激活

            participate_topic.setText("激活并穿戴");
            // A null value and the literal string "null" are both treated as no activation
            // deadline.
            if(dressUpItem.getActivateDateTime()==null||dressUpItem.getActivateDateTime().equals("null")){
                tv_hind.setText("激活时间永久");
            }else{
                tv_hind.setText(dressUpItem.getActivateDateTime()+"后无法激活");
            }
        }


        // Renewal is offered only when isStatus() is true and the item is not permanent; failing
        // either test hides the button.
        if(dressUpItem.isStatus()==false){
            tv_quanbu.setVisibility(View.GONE);
        }

        if(dressUpItem.getValidity() ==0){
            tv_quanbu.setVisibility(View.GONE); //只有不是永久的能续费
        }

        /**
         * 点击续费
         */

        tv_quanbu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {

                // Fetches the renewal specs for this backpack entry, then hands the spec list and
                // the item to RenewDressDialog.
                ApiHolder.getSharedApi().getDressRenewSpec(dressUpItem.getDressUpKnapsackId())
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new Consumer<DressOrderData>() {
                            @Override
                            public void accept(DressOrderData dressOrderData) throws Exception {
                                // A dialog closed before the answer came shows nothing.
                                if (!isAdded()) return;
                                //续费对话框
                                RenewDressDialog renewRedevelopDialog=new RenewDressDialog(dressOrderData.getSpecifList(),dressUpItem);
                                renewRedevelopDialog.configure(dressUpItem.getDressUpKnapsackId(), new RenewDressDialog.RenewListener() {
                                    @Override
                                    public void onRenewed(String result) {
                                        // A finished renewal only tells the listener; this dialog
                                        // stays open and its texts are not refreshed.
                                        listener.onChanged("");
                                    }
                                });
                                // The child fragment manager ties the renew dialog's lifetime to
                                // this dialog.
                                renewRedevelopDialog.show(getChildFragmentManager(),"dress_dl");
                            }
                        });


            }
        });


        //切换装扮状态
        participate_topic.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                // The status code comes from the visible label. For example, an activated item not
                // in use shows "穿戴" and sends 2, an inactive item sends 1, and an item in use
                // sends 3.
                String buttonText = participate_topic.getText().toString().trim();   //  点击装扮
                int STATUS=0;
                switch (buttonText) {
                    case "穿戴":
                        STATUS=2;
                        break;
                    case "激活并穿戴":
                        STATUS=1;
                        break;
                    case "取消穿戴":
                        STATUS=3;
                        break;
                }

                // Any other label leaves 0, so no request is sent.
                if(STATUS==0){
                    showToast3("请重试");
                    return;
                }else{
                    ApiHolder.getSharedApi().setDressStatus(dressUpItem.getDressUpKnapsackId(),STATUS)
                            .compose(ResponseTransformers.defaultTransformer()).
                            subscribe(new SimpleObserver<Object>() {
                                @Override
                                public void onNext(@NonNull Object o) {
                                    // On success the event goes out on the event bus for other
                                    // screens before the listener is called, and the dialog closes
                                    // last.
                                    showToast3("设置成功");
                                    DressChangedEvent dressChangedEvent=new DressChangedEvent();
                                    EventBusKt.postEvent(dressChangedEvent);
                                    listener.onChanged("");
                                    dismissAllowingStateLoss();
                        }
                    });
                }
            }
        });
    }

    /**
     * The preview first draws the user's current dress together with this item's id, then overlays
     * the item's effect from its image, name and colour.
     */
    private void loadDressPreview(DressShowView view, UserProfile user) throws Exception {
        view.showDress(user, dressUpItem.getDressUpId(), false);

        if (dressUpItem != null)
            view.showDressEffect(dressUpItem.getDressUpId(), dressUpItem.getDressUpImg(), dressUpItem.getDressUpName(), dressUpItem.getColor());
    }


    /**
     * This must run before show(), since onViewCreated reads the item and the listener.
     */
    public void setData(int position,DressUpModel.DressUpSummary data,OnDressChangedListener dressChangedListener) {
        this.position=position;
        this.listener=dressChangedListener;
        this.dressUpItem =data;
    }
    public interface OnDressChangedListener {
        void onChanged(String data);
    }

    /**
     * Anchors the dialog to the bottom of the screen.
     */
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}

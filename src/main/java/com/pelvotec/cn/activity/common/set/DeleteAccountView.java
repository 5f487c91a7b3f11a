/*
 * Shows one of three account screens, chosen by the type of the DataItem passed to accept2: a
 * pending account-deletion request, a request already submitted, or an agreement confirmation
 * step. accept2 loads an agreement web page into llInfo, sets the text and visibility of the bound
 * views, and replaces the button's click handler. On the apply and confirm steps the handler goes
 * on only when the agreement box is ticked; it then routes onward and closes the activity. The
 * widget fields are filled by DeleteAccountView_ViewBinding, so they must be bound before accept2
 * runs.
 */
package com.pelvotec.cn.activity.common.set;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.ixrivex.common_data.view.web.WebCommonView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.intent.ActivityLauncher;

public class DeleteAccountView extends BaseView implements BaseView2.ValueCallback<DataItem> {
    /**
     * 待申请注销
     */
    public final static int STATE_APPLY = 0;
    /**
     * 已提交申请注销
     */
    public final static int STATE_SUBMITTED = 1;
    /**
     * Agreement-confirmation step: it shows the service agreement instead of the logout one and
     * hides the phone line.
     */
    public final static int STATE_CONFIRM = 2;
    /**
     * Holds the type from the last accept2 call and starts at STATE_APPLY (0); only the switch in
     * that same call reads it.
     */
    private int state = 0;


    @BindView(R.id.next_bt)
    CommonButton nextBt;
    @BindView(R.id.tv_phone_info)
    TextView tvPhoneInfo;
    @BindView(R.id.ll_info)
    LinearLayoutCompat llInfo;
    @BindView(R.id.tc_confirm)
    TreatyConfirmView tcConfirm;


    @Override
    public int getLayoutId() {
        return R.layout.view_delete_account;
    }

    public DeleteAccountView(@NonNull Context context) {
        super(context);

    }

    /**
     * Builds a full-width, wrap-height web view for the service agreement page and appends it to
     * llInfo; each call adds one more view, because llInfo is not cleared here.
     */
    private void showLiveServiceAgreement() {
        WebCommonView webCommonView = new WebCommonView(getContext(), 1, "http://pages.example:38081/#/agreement?type=LiveServiceAgreement", null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webCommonView.setLayoutParams(layoutParams);
        llInfo.addView(webCommonView);
    }

    /**
     * Works like showLiveServiceAgreement but loads the logout agreement page; both the apply and
     * submitted states use it.
     */
    private void showLogoutAgreement() {
        WebCommonView webCommonView = new WebCommonView(getContext(), 1, "http://pages.example:38081/#/agreement?type=logout", null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        webCommonView.setLayoutParams(layoutParams);
        llInfo.addView(webCommonView);
    }


    @Override
    public void accept2(DataItem dataItem) {
        // The item's type selects the screen. A type outside 0..2 matches no case, so the views
        // keep their layout defaults and this method sets no button handler.
        state = dataItem.getType();
        switch (state) {
            case STATE_APPLY://待申请注销
                showLogoutAgreement();
                // Masks the phone number from the local user record before showing it in the
                // prompt.
                tvPhoneInfo.setText(String.format("你正在申请注销 %s 绑定的账户", CommonUtils.maskPhoneNumber(DbHelper.getMyInfo().getTel())));
                tcConfirm.setVisibility(VISIBLE);
                nextBt.setText("确定注销");
                nextBt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The route is taken only when the agreement box is ticked; otherwise a
                        // toast asks the user to read the agreement and the screen stays open.
                        if (tcConfirm.isAgreed()) {
                            // The item carries SetSafeCheckView.STATE_CANCEL_ACCOUNT, the type
                            // whose accept2 branch checks the SMS code and sends the delete
                            // request; on success that branch routes back with STATE_SUBMITTED.
                            RouterBaseManager.navigateWithObject(getContext(), "注销账户", 264,
                                    DataItem.ofType(SetSafeCheckView.STATE_CANCEL_ACCOUNT));
                            closeActivity();
                        } else {
                            showLongToast("请阅读协议");
                        }
                    }
                });
                break;
            case STATE_SUBMITTED://已提交申请注销
                showLogoutAgreement();
                tvPhoneInfo.setText("注销账户申请已提交");
                nextBt.setText("取消注销");
                nextBt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeActivity();
                        ActivityLauncher.doNothing();
                    }
                });
                break;
            case STATE_CONFIRM:
                showLiveServiceAgreement();
                tvPhoneInfo.setVisibility(GONE);
                tcConfirm.setVisibility(VISIBLE);
                nextBt.setText("下一步");
                nextBt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tcConfirm.isAgreed()) {
                            // Uses the same agreement gate as the apply case, but routes with item
                            // type 1 under a different screen title.
                            RouterBaseManager.navigateWithObject(getContext(), "创建公会", 36, DataItem.ofType(1));
                            closeActivity();
                        } else {
                            showLongToast("请阅读协议");
                        }
                    }
                });
                break;
        }

    }
}

/*
 * Header panel on the user's own page. setUserInfo fills it with an avatar that has a sex-based
 * placeholder, an optional frame, the nickname, an "ID:" line, a sex icon and the label view. It
 * also makes a tap anywhere on the header open the person home route for the stored user id. A tap
 * on the separately bound target copies the stored account number to the clipboard and shows a
 * toast.
 */
package com.pelvotec.cn.activity.main.page.minesub;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.util.ClipboardUtil;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;
import com.pelvotec.cn.tools.view.user.UserLabelView;

public class MineUserHeaderView extends BaseView {

    @BindView(R.id.img_avatar)
    UserImageSvgaView img_avatar;
    @BindView(R.id.iv_pretty)
    ImageView ivPretty;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    /**
     * tvId and iv_xb take their ids from a different R class than the other fields.
     */
    @BindView(com.bobmiyu.kjnet.R.id.tv_id) TextView tvId;

    @BindView(com.bobmiyu.kjnet.R.id.iv_xb) ImageView iv_xb;
    @BindView(R.id.user_label_view)
    UserLabelView userLabelView;
    public MineUserHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public MineUserHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_sub_mine_user_header_view;
    }

    /**
     * Copies the number from DbHelper.getMyInfo(), which is read when the tap happens, and then
     * shows a long toast.
     */
    @OnClick(2131363078)
    public void onClick() {
        ClipboardUtil.copyText(getContext(), DbHelper.getMyInfo().getNumber());
        showLongToast("复制成功");
    }

    public void setUserInfo(String url, String nickname, boolean isPretty, String userAccount, int sex1, int age, String gradeIcon, String badgeUrl, String nameplate,String cardUrl) {
        // A sex1 of 1 picks the man placeholder, and any other value, such as 2 or 0, picks the
        // woman placeholder.
        if (sex1 == 1) {
            CommonUtils.loadImage(getContext(),url,imgHead, R.mipmap.ic_default_man_holder_pic1);
        }
        else {
            CommonUtils.loadImage(getContext(),url,imgHead, R.mipmap.ic_default_woman_holder_pic1);
        }
        // A null or empty cardUrl, or the literal text "null", hides the frame view. Otherwise the
        // frame is shown and loaded from cardUrl.
        if (cardUrl == null || cardUrl.isEmpty() || cardUrl.equals("null")) {
            img_avatar.setVisibility(GONE);
        }
        else {
            img_avatar.setVisibility(VISIBLE);
            img_avatar.setFrameUrl(cardUrl);
        }
        tvNickName.setText(CommonUtils.nullToEmpty(nickname));
        // The account text is prefixed with "ID:" after passing through CommonUtils.nullToEmpty.
        tvId.setText("ID:" + CommonUtils.nullToEmpty(userAccount));
        // The same sex1 == 1 test chooses the sex icon, so the icon always matches the placeholder
        // chosen above.
        if (sex1 == 1) {
            iv_xb.setImageResource(R.mipmap.people_man_bg);
        }
        else {
            iv_xb.setImageResource(R.mipmap.people_girl_bg);
        }
        // After binding, the label's gender view is hidden, which leaves iv_xb as the only sex
        // indicator set here.
        userLabelView.bindWithNameplate(sex1,age, gradeIcon,badgeUrl,nameplate);

        userLabelView.getGenderView().setVisibility(GONE);
        // Every call replaces the header's click listener. The user id comes from
        // DbHelper.getUserId2() when the tap happens, not from the arguments of this call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterBaseManager.navigateAndGetWithPairs("/module/PersonHomeActivity", Pair.create("user_id", DbHelper.getUserId2()));
            }
        });
    }

}

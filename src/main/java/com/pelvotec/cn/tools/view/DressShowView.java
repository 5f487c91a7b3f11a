/*
 * A compound view that previews one dress-up item on the user's own profile. showDress binds the
 * profile into one of several preview panels chosen by an integer type. showDressEffect or
 * applyDressEffect then lays the selected item's frame, image or color onto that panel. The
 * profile is cached in userInfo, and the effect code only acts once it is set, so showDress (or
 * the fetch inside showDressEffect) must run before applyDressEffect changes anything. When no
 * profile is at hand, both entry points request the current user's profile through ApiHolder and
 * carry on in the subscribe callback.
 */
package com.pelvotec.cn.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.avatar.RoomSpanTools;
import com.pelvotec.cn.user.profile.UserProfile;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.NobleIconKt;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;

import kotlin.Unit;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Types map to panels this way: 1, 7 and 8 use topic_detail_img_fl, 2 uses ziliao, 3 and 5 use
 * qipao, and 6 uses piaoping. Any other type, including 4, matches no case in any switch and
 * leaves every view as it was.
 */
public class DressShowView extends BaseView {

    @BindView(R.id.topic_detail_img)
    ImageView topic_detail_img;
    @BindView(R.id.zb_name)
    TextView zb_name;
    /**
     * The id for tv_name comes from another module's R class, as does the id for ivNoble.
     */
    @BindView(com.bobmiyu.kjnet.R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_qp_name)
    TextView tv_qp_name;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_number)
    TextView tv_number;


    @BindView(R.id.topic_detail_img_fl)
    RelativeLayout topic_detail_img_fl;
    @BindView(R.id.ziliao)
    RelativeLayout ziliao;
    @BindView(R.id.qipao)
    RelativeLayout qipao;
    @BindView(R.id.piaoping)
    RelativeLayout piaoping;

    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.civ_image)
    CircleImageView civ_image;
    @BindView(com.bobmiyu.kjnet.R.id.iv_noble)
    ImageView ivNoble;
    @BindView(R.id.iv_plane_bg)
    ImageView ivPlaneBg;
    @BindView(R.id.iv_grade)
    ImageView ivGrade;
    /**
     * ivGrader is bound to the iv_gender id but shows the grade icon for types 3 and 5.
     */
    @BindView(R.id.iv_gender)
    ImageView ivGrader;
    /**
     * person_frame is bound to person_home and receives frame URLs for effect types 1 and 8;
     * person_db_home holds the frame for type 7.
     */
    @BindView(R.id.person_home)
    UserImageSvgaView person_frame;
    @BindView(R.id.person_db_home)
    UserImageSvgaView person_db_home;
    @BindView(R.id.mpbg)
    UserImageSvgaView mpbg;
    @BindView(R.id.iv_new_user)
    ImageView iv_new_user;
    @BindView(R.id.cs_mpbg)
    ImageView cs_mpbg;
    /**
     * cb_gender shows the age as its text, and its checked state marks a male profile.
     */
    @BindView(R.id.cb_gender)
    CheckBox cb_gender;
    /**
     * Profile cached by bindDressInfo or storeUserAndShowEffect; the effect switches read the
     * avatar, nickname and grade icon from it and do nothing while it is null.
     */
    private UserProfile userInfo;

    public DressShowView(@NonNull Context context) {
        super(context);
    }

    public DressShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Layout resource that holds every id the bound fields refer to.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_dress_up_wall;
    }


    @SuppressLint("CheckResult")
    public void showDress(UserProfile userInfo, int type, boolean isSelect) {
        if (userInfo == null) {
            // The returned subscription is not kept, which is why CheckResult is suppressed on
            // this method.
            ApiHolder.getSharedApi().getUserProfile(DbHelper.getUserId2())
                    .compose(ResponseTransformers.transformWithDefaultListener(getContext(), true))
                    .subscribe(data -> bindDressInfoAfterFetch(type, isSelect, data));
        } else {
            bindDressInfo(userInfo, type, isSelect);
        }
    }

    /**
     * url is the frame, image or nine-patch source, and name is written to zb_name. For types 3
     * and 6, color must be a string Color.parseColor accepts, or the call throws. With a cached
     * profile the switch below applies the effect and applyDressEffect then runs the same steps;
     * without one, the profile is fetched, cached and then applied.
     */
    public void showDressEffect(int type, String url, String name, String color) {
        if (userInfo != null) {
            CommonUtils.isSvgaFile(url);
            String avator = this.userInfo.getAvator();
            String nickname = this.userInfo.getNickname();
            this.userInfo.getNumber();
            this.userInfo.getNobleId();
            String gradeIcon = this.userInfo.getGradeIcon();
            // Every case except 7 hides person_db_home, so only type 7 leaves that frame view
            // visible.
            switch (type) {
                case 1:
                    //头像
                    person_db_home.setVisibility(View.GONE);
                    topic_detail_img.setVisibility(View.VISIBLE);
                    person_frame.setVisibility(View.VISIBLE);
                    person_frame.setFrameUrl(url);
                    zb_name.setText(name);
                    break;
                case 2:
                    //资料卡
                    person_db_home.setVisibility(View.GONE);
                    cs_mpbg.setVisibility(View.GONE);
                    mpbg.setFrameUrl(url);
                    zb_name.setText(name);

                    break;
                case 3:
                    person_db_home.setVisibility(View.GONE);
                    // An accepted value looks like "#FF8800"; an unparseable string throws
                    // IllegalArgumentException here, before the background is touched.
                    tv_content.setTextColor(Color.parseColor(color));

                    // A null or empty url keeps the default translucent white rounded background.
                    // Otherwise the image is loaded as a nine-patch drawable and applied in
                    // setContentBackground once it is ready.
                    if (TextUtils.isEmpty(url)) {
                        tv_content.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
                    } else {
                        ImageLoadKt.asDotNineDrawable(url, drawable -> setContentBackground(drawable));
                    }
                    zb_name.setText(name);
                    break;
                case 5:
                    person_db_home.setVisibility(View.GONE);
                    iv_new_user.setVisibility(View.VISIBLE);
                    CommonUtils.loadImage(getContext(), url, iv_new_user);
                    zb_name.setText(name);
                    break;

                case 6:
                    person_db_home.setVisibility(View.GONE);

                    CharacterHelper helper = new CharacterHelper();
                    // Rebuilds tv_left as a 19 dp avatar span, then a 34 x 15 dp grade icon span
                    // when a grade icon exists, then the nickname and the fixed text, both in the
                    // item's color.
                    RoomSpanTools.addClickableSpan(getContext(), CommonUtils.dpToPxInt(19), avator, tv_left, helper);
                    if (!isEmptyText(gradeIcon)) {
                        RoomSpanTools.addClickableSpanWithView(getContext(), CommonUtils.dpToPxInt(34), CommonUtils.dpToPxInt(15), gradeIcon, tv_left, helper);
                    }

                    helper.appendColor(nickname, Color.parseColor(color));
                    helper.appendColor("进入房间", Color.parseColor(color));
                    tv_left.setText(helper.getBuilder());
                    tv_left.setVisibility(View.VISIBLE);
                    CommonUtils.loadImage(getContext(), url, ivPlaneBg);

                    zb_name.setText(name);
                    break;
                case 7:
                    topic_detail_img.setVisibility(View.VISIBLE);
                    person_db_home.setVisibility(View.VISIBLE);
                    person_db_home.setFrameUrl(url);

                    zb_name.setText(name);
                    break;
                case 8:
                    person_db_home.setVisibility(View.GONE);
                    person_frame.setVisibility(View.VISIBLE);
                    person_frame.setFrameUrl(url);
                    zb_name.setText(name);
                    break;
            }
        }


        // With no profile cached, the current user's profile is fetched and storeUserAndShowEffect
        // caches it before applying. With one cached, the effect goes through applyDressEffect.
        if (userInfo == null) {
            ApiHolder.getSharedApi().getUserProfile(DbHelper.getUserId2())
                    .compose(ResponseTransformers.transformWithDefaultListener(getContext(), true))
                    .subscribe(data -> storeUserAndShowEffect(type, url, name, color, data));
        } else {
            applyDressEffect(type, url, name, color);
        }
    }

    /**
     * Runs as the subscribe callback. The profile must be cached first because applyDressEffect
     * returns without changes while userInfo is null.
     */
    private void storeUserAndShowEffect(int type, String url, String name, String color, UserProfile data) throws Exception {
        this.userInfo = data;
        applyDressEffect(type, url, name, color);
    }

    /**
     * Callback for asDotNineDrawable. It applies the loaded drawable, falls back to the
     * translucent white rounded shape when loading yields null, and returns null as its Unit
     * value.
     */
    private Unit setContentBackground(Drawable drawable) {
        if (drawable != null) {
            tv_content.setBackground(drawable);
        } else {
            tv_content.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
        }
        return null;
    }

    /**
     * Applies an effect to a profile already bound and never fetches, so calling it before
     * showDress leaves the view unchanged. Case by case it matches the switch in showDressEffect.
     */
    public void applyDressEffect(int type, String url, String name, String color) {
        if (userInfo != null) {
            CommonUtils.isSvgaFile(url);
            String avator = this.userInfo.getAvator();
            String nickname = this.userInfo.getNickname();
            this.userInfo.getNumber();
            this.userInfo.getNobleId();
            String gradeIcon = this.userInfo.getGradeIcon();

            switch (type) {
                case 1:
                    //头像
                    person_db_home.setVisibility(View.GONE);
                    topic_detail_img.setVisibility(View.VISIBLE);
                    person_frame.setVisibility(View.VISIBLE);
                    person_frame.setFrameUrl(url);
                    zb_name.setText(name);
                    break;
                case 2:
                    //资料卡
                    person_db_home.setVisibility(View.GONE);
                    cs_mpbg.setVisibility(View.GONE);
                    mpbg.setFrameUrl(url);
                    zb_name.setText(name);

                    break;
                case 3:
                    person_db_home.setVisibility(View.GONE);
                    tv_content.setTextColor(Color.parseColor(color));

                    if (TextUtils.isEmpty(url)) {
                        tv_content.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
                    } else {
                        ImageLoadKt.asDotNineDrawable(url, drawable -> setContentBackgroundLoaded(drawable));
                    }
                    zb_name.setText(name);
                    break;
                case 5:
                    person_db_home.setVisibility(View.GONE);
                    iv_new_user.setVisibility(View.VISIBLE);
                    CommonUtils.loadImage(getContext(), url, iv_new_user);
                    zb_name.setText(name);
                    break;

                case 6:
                    person_db_home.setVisibility(View.GONE);

                    CharacterHelper helper = new CharacterHelper();
                    RoomSpanTools.addClickableSpan(getContext(), CommonUtils.dpToPxInt(19), avator, tv_left, helper);
                    if (!isEmptyText(gradeIcon)) {
                        RoomSpanTools.addClickableSpanWithView(getContext(), CommonUtils.dpToPxInt(34), CommonUtils.dpToPxInt(15), gradeIcon, tv_left, helper);
                    }

                    helper.appendColor(nickname, Color.parseColor(color));
                    helper.appendColor("进入房间", Color.parseColor(color));
                    tv_left.setText(helper.getBuilder());
                    tv_left.setVisibility(View.VISIBLE);
                    CommonUtils.loadImage(getContext(), url, ivPlaneBg);

                    zb_name.setText(name);
                    break;
                case 7:
                    topic_detail_img.setVisibility(View.VISIBLE);
                    person_db_home.setVisibility(View.VISIBLE);
                    person_db_home.setFrameUrl(url);

                    zb_name.setText(name);
                    break;
                case 8:
                    person_db_home.setVisibility(View.GONE);
                    person_frame.setVisibility(View.VISIBLE);
                    person_frame.setFrameUrl(url);
                    zb_name.setText(name);
                    break;
            }
        }
    }

    /**
     * Same fallback as setContentBackground; used as the nine-patch callback for
     * applyDressEffect's type 3.
     */
    private Unit setContentBackgroundLoaded(Drawable drawable) {
        if (drawable != null) {
            tv_content.setBackground(drawable);
        } else {
            tv_content.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round_rect_translucent_white));
        }
        return null;
    }

    private class LoadDrawableTask extends AsyncTask<String, Void, Drawable> {
        @Override
        protected Drawable doInBackground(String... urls) {
            return loadDrawableFromUrl(urls[0]);
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            tv_content.setBackgroundDrawable(drawable);
        }
    }

    private Drawable loadDrawableFromUrl(String imageUrl) {
        Drawable drawable = null;
        try {
            URL url = new URL(imageUrl);
            InputStream inputStream = url.openStream();
            drawable = Drawable.createFromStream(inputStream, null);
        } catch (IOException e) {
            e.getMessage();
        }
        return drawable;
    }

    @SuppressLint("CheckResult")
    private void bindDressInfoAfterFetch(int type, boolean isSelect, UserProfile data) throws Exception {
        bindDressInfo(data, type, isSelect);
    }

    @SuppressLint("CheckResult")
    private void bindDressInfo(UserProfile userInfo, int type, boolean isSelect) {
        String str = type + "";
        if (userInfo != null) {
            String avator = userInfo.getAvator();
            String nickname = userInfo.getNickname();
            String number = userInfo.getNumber();
            String nobleId = userInfo.getNobleId();
            String gradeIcon = userInfo.getGradeIcon();
            // tv_content gets the same sample text for every type, so the bubble panel always has
            // text to preview against.
            tv_content.setText("你好啊，可爱的钻石");
            if (userInfo == null) {
                return;
            }
            // Caching here is what lets later applyDressEffect calls take effect.
            this.userInfo = userInfo;
            switch (type) {
                //头像
                case 1:
                    // The avatar goes into topic_detail_img inside its visible container.
                    // person_frame is not touched in this case, so it keeps whatever visibility an
                    // earlier call gave it.
                    CommonUtils.loadImage(getContext(), userInfo.getAvator(), topic_detail_img);
                    topic_detail_img.setVisibility(View.VISIBLE);
                    topic_detail_img_fl.setVisibility(View.VISIBLE);

                    person_db_home.setVisibility(View.GONE);
                    ziliao.setVisibility(View.GONE);
                    qipao.setVisibility(View.GONE);
                    piaoping.setVisibility(View.GONE);

                    zb_name.setText("头像");
                    break;

                case 2:
                    //资料卡
                    int age = userInfo.getAge();
                    int sex = userInfo.getSex();
                    cs_mpbg.setVisibility(View.VISIBLE);
                    CommonUtils.loadImage(getContext(), avator, civHead);
                    tv_name.setText(CommonUtils.nullToEmpty(nickname));
                    tv_number.setText(CommonUtils.nullToEmpty(number));
                    cb_gender.setText(String.valueOf(age));
                    // Checked only when the profile's sex equals CommonConfig's male value; the
                    // text is the age, so age 22 shows "22".
                    cb_gender.setChecked(sex == CommonConfig.getInstance().getMaleSex());
                    if (isEmptyText(gradeIcon)) {
                        ivGrade.setVisibility(View.GONE);
                    } else {
                        ivGrade.setVisibility(View.VISIBLE);
                        CommonUtils.loadImage(getContext(), gradeIcon, ivGrade, 0);
                    }
                    // The noble badge shows unless nobleId is "" or "0": "3" shows it and "0"
                    // hides it. The icon URL is loaded into ivNoble either way.
                    ViewExtensionsKt.ifShow(ivNoble, !"".equals(nobleId) && !"0".equals(nobleId));
                    CommonUtils.loadImage(getContext(), NobleIconKt.getNobleIconById(nobleId), ivNoble, 0);

                    topic_detail_img_fl.setVisibility(View.GONE);
                    person_db_home.setVisibility(View.GONE);
                    ziliao.setVisibility(View.VISIBLE);
                    qipao.setVisibility(View.GONE);
                    piaoping.setVisibility(View.GONE);

                    zb_name.setText("资料卡");
                    break;

                case 3:
                    // Bubble preview: the grade icon goes into ivGrader, the avatar into both
                    // civHead and civ_image, and the nickname into tv_qp_name.
                    if (isEmptyText(gradeIcon)) {
                        ivGrader.setVisibility(View.GONE);
                    } else {
                        ivGrader.setVisibility(View.VISIBLE);
                        CommonUtils.loadImage(getContext(), gradeIcon, ivGrader, 0);
                    }
                    CommonUtils.loadImage(getContext(), avator, civHead);
                    CommonUtils.loadImage(getContext(), avator, civ_image);
                    // The literal-first equals tolerates a null nobleId here, as in the check for
                    // type 2.
                    ViewExtensionsKt.ifShow(ivNoble, !"".equals(nobleId) && !"0".equals(nobleId));
                    CommonUtils.loadImage(getContext(), NobleIconKt.getNobleIconById(nobleId), ivNoble);
                    tv_qp_name.setText(nickname);

                    topic_detail_img_fl.setVisibility(View.GONE);
                    ziliao.setVisibility(View.GONE);
                    qipao.setVisibility(View.VISIBLE);
                    piaoping.setVisibility(View.GONE);

                    zb_name.setText("公屏气泡");
                    person_db_home.setVisibility(View.GONE);
                    break;

                // Type 5 reuses the qipao panel with its avatar, grade and noble views; the item
                // image itself arrives later from the effect code into iv_new_user.
                case 5:
                    if (isEmptyText(gradeIcon)) {
                        ivGrader.setVisibility(View.GONE);
                    } else {
                        ivGrader.setVisibility(View.VISIBLE);
                        CommonUtils.loadImage(getContext(), gradeIcon, ivGrader, 0);
                    }
                    CommonUtils.loadImage(getContext(), avator, civ_image);
                    ViewExtensionsKt.ifShow(ivNoble, !"".equals(nobleId) && !"0".equals(nobleId));
                    CommonUtils.loadImage(getContext(), NobleIconKt.getNobleIconById(nobleId), ivNoble);
                    tv_qp_name.setText(nickname);

                    topic_detail_img_fl.setVisibility(View.GONE);
                    person_db_home.setVisibility(View.GONE);
                    ziliao.setVisibility(View.GONE);
                    qipao.setVisibility(View.VISIBLE);
                    piaoping.setVisibility(View.GONE);

                    zb_name.setText("盛夏新秀铭牌");
                    break;

                // Same span layout as effect type 6 but drawn in white; the effect code later
                // rebuilds it in the item's color.
                case 6:
                    CharacterHelper helper = new CharacterHelper();
                    RoomSpanTools.addClickableSpan(getContext(), CommonUtils.dpToPxInt(19), avator, tv_left, helper);
                    if (!isEmptyText(gradeIcon)) {
                        RoomSpanTools.addClickableSpanWithView(getContext(), CommonUtils.dpToPxInt(34), CommonUtils.dpToPxInt(15), gradeIcon, tv_left, helper);
                    }

                    helper.appendColor(nickname, Color.WHITE);
                    helper.appendColor("进入房间", Color.WHITE);
                    tv_left.setText(helper.getBuilder());
                    tv_left.setVisibility(View.VISIBLE);

                    topic_detail_img_fl.setVisibility(View.GONE);
                    person_db_home.setVisibility(View.GONE);
                    ziliao.setVisibility(View.GONE);
                    qipao.setVisibility(View.GONE);
                    piaoping.setVisibility(View.VISIBLE);

                    zb_name.setText("摇曳风铃进场欢迎");
                    break;
                // Shows the avatar and hides person_frame, leaving person_db_home as the only
                // frame view for type 7.
                case 7:
                    CommonUtils.loadImage(getContext(), userInfo.getAvator(), topic_detail_img);
                    topic_detail_img.setVisibility(View.VISIBLE);
                    topic_detail_img_fl.setVisibility(View.VISIBLE);

                    person_frame.setVisibility(View.GONE);
                    person_db_home.setVisibility(View.VISIBLE);
                    ziliao.setVisibility(View.GONE);
                    qipao.setVisibility(View.GONE);
                    piaoping.setVisibility(View.GONE);

                    zb_name.setText("爱心星光麦位光波");
                    break;
                case 8:
                    person_frame.setVisibility(View.GONE);
                    CommonUtils.loadImage(getContext(), userInfo.getAvator(), topic_detail_img);
                    // INVISIBLE keeps the avatar's layout space inside the visible container while
                    // hiding the image itself.
                    topic_detail_img.setVisibility(View.INVISIBLE);
                    topic_detail_img_fl.setVisibility(View.VISIBLE);

                    person_db_home.setVisibility(View.GONE);
                    ziliao.setVisibility(View.GONE);
                    qipao.setVisibility(View.GONE);
                    piaoping.setVisibility(View.GONE);

                    zb_name.setText("座驾");
                    break;
            }
        }
    }
}

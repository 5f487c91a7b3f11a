/*
 * Shows a row of user badges: gender and level, grade, noble, medal, taillight, nameplate frame
 * and a host label. Public bind methods funnel into bindLabels for the shared badges, while medal,
 * taillight, nameplate and host label have their own setters that toggle visibility before
 * loading.
 */
package com.pelvotec.cn.tools.view.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.NobleIconKt;
import com.pelvotec.cn.net.msg.view.AwjGenderView;

public class UserLabelView extends BaseView {
    AwjGenderView genderView;
    ImageView gradeView;
    ImageView nobleView;
    ImageView medalView;
    ImageView taillightView;
    UserImageSvgaView nameplateView;
    TextView zhuboLabel;

    public UserLabelView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Child views are looked up once here and kept in fields for the setters.
     */
    public UserLabelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.genderView = (AwjGenderView) findViewById(R.id.gender_view);
        this.gradeView = (ImageView)findViewById(R.id.iv_grade);
        this.nobleView = (ImageView)findViewById(com.bobmiyu.kjnet.R.id.iv_noble);
        this.medalView = (ImageView)findViewById(R.id.iv_medal);
        this.taillightView = (ImageView)findViewById(R.id.iv_taillight);
        this.nameplateView = (UserImageSvgaView)findViewById(R.id.iv_nameplate);
        zhuboLabel = findViewById(com.bobmiyu.kjnet.R.id.zhubo);

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_user_label;
    }

    /**
     * Grade is hidden when empty and loaded otherwise. The noble icon's visibility and its image
     * load are independent, so the image is fetched even when hidden.
     */
    private void bindLabels(int genderValue,int level,String grade,String noble){
        genderView.setCheckValue(genderValue,level);
        if(isEmptyText(grade)){
            gradeView.setVisibility(GONE);
        }else{
            gradeView.setVisibility(VISIBLE);
            CommonUtils.loadImage(getContext(),grade, gradeView, 0);
        }
        // Hidden for "" or "0"; a null noble counts as shown because "".equals(null) is false.
        ViewExtensionsKt.ifShow(nobleView,!"".equals(noble) && !"0".equals(noble));
        CommonUtils.loadImage(getContext(),NobleIconKt.getNobleIconById(noble), nobleView, 0);
    }

    /**
     * Passes "" as the noble, which keeps the noble icon hidden.
     */
    public void bindBasicLabels(int genderValue,int level,String grade){
        bindLabelsAll(genderValue,level,grade,"");
    }
    public void bindLabelsAll(int genderValue, int level, String grade, String noble) {
        bindLabels(genderValue, level, grade, noble);
    }

    /**
     * The nameplate is hidden for null or empty; setFrameUrl then also hides its own children for
     * those values.
     */
    public void bindWithNameplate(int genderValue,int level,String grade,String noble,String nameplate){
        ViewExtensionsKt.ifShow(nameplateView,!TextUtils.isEmpty(nameplate));
        nameplateView.setFrameUrl(nameplate);

        bindLabels(genderValue,level,grade,noble);
    }

    public void setMedal(String medal){
        ViewExtensionsKt.ifShow(medalView,!TextUtils.isEmpty(medal));
        // The load runs even when the medal is empty and the view is hidden.
        CommonUtils.loadImage(getContext(),medal, medalView, 0);
    }

    public void setMedalAndTaillight(String medal,String taillight){
        ViewExtensionsKt.ifShow(medalView,!TextUtils.isEmpty(medal));
        ViewExtensionsKt.ifShow(taillightView,!TextUtils.isEmpty(taillight));

        CommonUtils.loadImage(getContext(),medal, medalView, 0);
        CommonUtils.loadImage(getContext(),taillight, taillightView, 0);
    }

    /**
     * Passes the medal in the grade slot and the taillight in the noble slot, so the medal loads
     * into gradeView and the taillight goes through getNobleIconById into nobleView. Gender, medal
     * and taillight visibility are then forced after the bind.
     */
    public void showMedalAndTaillight(String medal,String taillight){
        bindLabelsAll(0,0,medal,taillight);
        genderView.setVisibility(GONE);
        medalView.setVisibility(VISIBLE);
        taillightView.setVisibility(VISIBLE);
    }

    public AwjGenderView getGenderView(){
        return genderView;
    }

    /**
     * Toggles only the host label's visibility.
     */
    public void setIsZhubo(boolean show){
        ViewExtensionsKt.ifShow(zhuboLabel, show);
    }
}

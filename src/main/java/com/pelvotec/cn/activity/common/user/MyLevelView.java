/*
 * Shows the user's level progress and the list of all levels. The constructor starts two
 * independent requests. One fills the header from the level info together with the locally stored
 * user profile. The other builds and attaches the level list adapter once the list arrives. The
 * two may complete in either order, and neither touches the other's views.
 */
package com.pelvotec.cn.activity.common.user;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.BaseAdapter;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.intent.ActivityLauncher;
import com.pelvotec.cn.user.profile.LevelInfo;
import com.pelvotec.cn.user.profile.LevelItem;
import com.pelvotec.cn.user.profile.UserInfo;

import java.io.IOException;
import java.util.List;

public class MyLevelView extends BaseView {

    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(com.bobmiyu.kjnet.R.id.tv_name)
    TextView tvName;


    @BindView(R.id.tv_temp_2)
    TextView tv_temp_2;
    @BindView(R.id.tv_privilege1)
    TextView tv_privilege1;
    @BindView(R.id.tv_privilege2)
    TextView tv_privilege2;


    @BindView(R.id.iv_grade)
    ImageView ivGrade;
    @BindView(R.id.tv_privilege)
    TextView tvPrivilege;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.tv_distance_diamond)
    TextView tvDistanceDiamond;

    @BindView(R.id.m_list_view)
    MListView mListView;

    public MyLevelView(@NonNull Context context) {
        super(context);

        ApiHolder.getSharedApi().getMyLevelInfo()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<LevelInfo>() {
                    @Override
                    public void onNext(@NonNull LevelInfo levelInfo) {
                        // 设置头像，level
                        bindUserInfo(levelInfo);
                    }
                });

        // The seek bar serves only as a read-only progress display, so user dragging is disabled.
        seekBar.setEnabled(false);

        ApiHolder.getSharedApi().getLevelList()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<List<LevelItem>>() {
                    @Override
                    public void onNext(@NonNull List<LevelItem> list) {
                        // The adapter is created inside the callback, so the list view gets an
                        // adapter only after the data arrives. Each row label is the title plus
                        // the level suffix, and a null title yields just "级".
                        BaseAdapter adapter= CommonAdapter.createList(getContext(), R.layout.view_item_my_level
                                , LevelItem.class, new StreamBinder<LevelItem>() {
                            @Override
                            public void bind(SparseViewHolder holder, LevelItem item, int position) throws IOException {

                                TextView tv_level=(TextView) holder.findChildView(R.id.tv_level);
                                ImageView iv_level_icon=(ImageView) holder.findChildView(R.id.iv_level_icon);
                                String title=item.getTitle();
                                String icon=item.getIcon();
                                tv_level.setText(CommonUtils.nullToEmpty(title)+"级");
                                CommonUtils.loadImage(getContext(),icon,iv_level_icon);
                            }
                        });
                        adapter.updateItems(list);
                        // Full height is set before the adapter is added.
                        mListView.setRecyclerFullHeight();
                        mListView.addDefaultAdapters(adapter);

                    }
                });


        ActivityLauncher.doNothing();
    }

    /**
     * Avatar, nickname and VIP level come from the stored profile, while the title, icon and
     * experience come from the server's level info. E.g. an end of 1000 and a user experience of
     * 350 give a bar with max 1000 and progress 350, labelled "350" and "1000".
     */
    private void bindUserInfo(LevelInfo myInfo){
        UserInfo userInfo=DbHelper.getMyInfo();
        String imageName=userInfo.getAvator();
        String nickName=userInfo.getNickname();
        String imageGrade=userInfo.getGradeIcon();
        int end=myInfo.getEndExperience();
        int userExprience=myInfo.getUserExperience();
        CommonUtils.loadImage(getContext(),imageName,civHead);
        tvName.setText(CommonUtils.nullToEmpty(nickName));
        tvPrivilege.setText("Lv."+userInfo.getVipLevel());

        tv_temp_2.setText("Lv."+myInfo.getTitle());
        CommonUtils.loadImage(getContext(),myInfo.getIcon(),ivGrade);
        tv_privilege1.setText(""+userExprience);
        tv_privilege2.setText(""+end);

        seekBar.setMax(end);
        seekBar.setProgress(userExprience);

        // The remaining amount shown is getLastEXP as returned by the server. It is not computed
        // from end minus current.
        tvDistanceDiamond.setText(String.format("还差%s钻可以升级呦~",""+myInfo.getLastEXP()));

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_my_level;
    }


}

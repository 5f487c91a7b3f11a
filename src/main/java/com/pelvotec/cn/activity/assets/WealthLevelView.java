/*
 * Shows the user's wealth level page: avatar, level icon, wealth value, a horizontal strip of
 * levels with a sliding marker, one pager page per level, and the privileges of the level in view.
 * lazyLoad performs the setup once. It issues the wealth-level request and builds the privilege
 * and how-to lists, and the response drives bindVipInfo, then initScheduleList, then
 * initViewPager. The level whose id matches the user's gradePid sets the starting page, the marker
 * position and the first privilege request. Each later page change moves the marker, reloads the
 * privileges and updates the strip's selection.
 */
package com.pelvotec.cn.activity.assets;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.assets.adapter.HowLevelAdapter;
import com.pelvotec.cn.activity.assets.adapter.LevelDetailAdapter;
import com.pelvotec.cn.activity.assets.adapter.WealthTestLevelAdapter;
import com.pelvotec.cn.activity.assets.view.WealthTopView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.user.profile.WealthLevelConfig;
import com.pelvotec.cn.tools.view.MyViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class WealthLevelView extends BaseView {
    /**
     * Set in the constructor and cleared by lazyLoad, so the requests and list setup run at most
     * once per view.
     */
    private boolean firstLoad;
    @BindView(R.id.wealth_top_cl)
    ConstraintLayout wealthTopCl;
    @BindView(R.id.wealth_viewpager)
    MyViewPager mViewpager;

    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.level_img)
    ImageView userLevelImg;

    @BindView(R.id.wealth_count)
    TextView wealthCount;

    @BindView(R.id.level_explain)
    TextView levelExplain;
    @BindView(R.id.test_img)
    ImageView testImg;
    @BindView(R.id.topic_end)
    LinearLayout topicEnd;
    @BindView(R.id.wealth_schedule_rv)
    RecyclerView wealthScheduleRv;

    @BindView(R.id.level_privilege)
    RecyclerView levelPrivilegeRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.how_level)
    RecyclerView howLevelRv;
    private LevelDetailAdapter privilegeAdapter;
    private WealthTestLevelAdapter scheduleAdapter;
    private String gradeUrl;
    /**
     * Marker offset at the end of the last animation; the next animation starts from here.
     */
    private float lastTranslationX = 0;
    private float targetTranslationX = 0;
    /**
     * Animates testImg from the previous offset to targetTranslationX and records the target, so
     * successive moves chain instead of restarting from zero.
     */
    private void animateIndicator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(testImg, "translationX", lastTranslationX, targetTranslationX);
        animator.start();
        lastTranslationX = targetTranslationX;
    }
    public WealthLevelView(@NonNull Context context) {
        super(context);
        firstLoad = true;

    }


    private void initHowLevelList() {
        List<String> list = new ArrayList<>();
        list.add("礼物消费");
        list.add("游戏消费");
        list.add("房间互动");
        list.add("商城消费");
        // The four fixed entries sit in a two-column grid, giving two rows.
        howLevelRv.setLayoutManager(new GridLayoutManager(getContext(),2));
        HowLevelAdapter howLevelAdapter = new HowLevelAdapter(list);
        howLevelRv.setAdapter(howLevelAdapter);
    }

    private void initPrivilegeList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        levelPrivilegeRv.setLayoutManager(layoutManager);
        // Starts with no data. setPrivilegeData fills it when a privilege response arrives, so it
        // must exist before any such response.
        privilegeAdapter = new LevelDetailAdapter(null);
        levelPrivilegeRv.setAdapter(privilegeAdapter);
    }

    private void initScheduleList(WealthLevelConfig config) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        wealthScheduleRv.setLayoutManager(layoutManager);
        // 1-based position of the user's current level, 0 when not found
        int selectPosition = 0;
        // Keeps the last match if several ids equal gradePid. For example, with ids [10, 11, 12]
        // and gradePid 11, selectPosition is 2.
        for (int i = 0; i < config.getLevelList().size(); i++) {
            if (config.getLevelList().get(i).getId() == config.getUserInfo().getGradePid()) selectPosition = i + 1;
        }
        if (selectPosition != 0) {
            // Each level slot is 36.5dp wide, so position 2 moves the marker 36.5dp. From the
            // fifth level on, 2dp more is added; for example, position 5 gives 4 × 36.5 + 2 =
            // 148dp.
            targetTranslationX = CommonUtils.dpToPx(36.5F) * (selectPosition - 1);
            if (selectPosition > 4) {
                targetTranslationX += CommonUtils.dpToPxInt(2);
            }
            animateIndicator();
        }
        // The strip adapter takes the 1-based position, where 0 means no level matched.
        scheduleAdapter = new WealthTestLevelAdapter(config.getLevelList(), selectPosition);
        wealthScheduleRv.setAdapter(scheduleAdapter);
        initViewPager(config, selectPosition);
    }

    private void initViewPager(WealthLevelConfig config, int currentPosition) {
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < config.getLevelList().size(); i++) {
            viewList.add(new WealthTopView(getContext(), config.getLevelList().get(i)));
        }
        mViewpager.setPageMargin(CommonUtils.dpToPxInt(15));
        // Keeps up to three pages on each side of the current page attached while swiping.
        mViewpager.setOffscreenPageLimit(3);
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);
        mViewpager.setAdapter(adapter);
        // Converts the 1-based match to a 0-based page index. The change listener is added only
        // after this call, so this initial selection does not go through onPageSelected.
        mViewpager.setCurrentItem(currentPosition - 1);
        // The first page's privileges come from the level found by the id match done in
        // initScheduleList.
        if (currentPosition > 0) {
            WealthLevelConfig.WealthLevel level = config.getLevelList().get(currentPosition - 1);
            loadPrivileges(level.getId());
        }
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

                // Uses the 0-based page index, so position > 3 here is the same threshold as
                // selectPosition > 4 above. Page 4 gives 4 × 36.5 + 2 = 148dp, the same spot as
                // the initial marker for the fifth level.
                targetTranslationX = CommonUtils.dpToPx(36.5F) * position;
                if (position > 3) {
                    targetTranslationX += CommonUtils.dpToPxInt(2);
                }
                animateIndicator();
                WealthLevelConfig.WealthLevel level = config.getLevelList().get(position);
                // Every page change fires a new privilege request, and each response replaces the
                // list through setPrivilegeData.
                loadPrivileges(level.getId());
                scheduleAdapter.setSelectedPosition(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Declares throws Exception so that it fits RxJava's Consumer as a method reference. The %d
     * format needs an integer experience value, and the grade description is rendered from HTML.
     */
    private void bindVipInfo(WealthLevelConfig config) throws Exception {
        CommonUtils.loadImage(this.getContext(), config.getUserInfo().getAvator(), userHead);
        CommonUtils.loadImage(this.getContext(), config.getUserInfo().getGradeIcon(), userLevelImg);
        wealthCount.setText(String.format("财富值: %d", config.getUserInfo().getExperienceValue()));
        levelExplain.setText(Html.fromHtml(config.getGradeDesc()));
        gradeUrl = config.getGradeUrl();
        initScheduleList(config);
    }

    private void setPrivilegeData(List privilegeDetails) throws Exception {
        privilegeAdapter.setNewData(privilegeDetails);
    }

    @SuppressLint("CheckResult")
    private void loadPrivileges(int gradeId) {
        // The returned Disposable is not kept, which the CheckResult suppression allows.
        ApiHolder.getSharedApi().getLevelPrivileges(gradeId).compose(ResponseTransformers.transformDefault()).subscribe(this::setPrivilegeData);

    }

    @SuppressLint("CheckResult")
    private void getVipInfo() {
        ApiHolder.getSharedApi().getWealthLevelInfo().compose(ResponseTransformers.transformDefault()).subscribe(this::bindVipInfo);
    }



    /**
     * The first call disables pull-to-refresh and load-more, starts the wealth-level request and
     * builds the two static lists; later calls do nothing.
     */
    public void lazyLoad() {
        if (firstLoad) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            getVipInfo();
            initPrivilegeList();
            initHowLevelList();
            firstLoad = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_wealth_level_detail;
    }

    /**
     * Serves a fixed list of prebuilt views; it never creates views, only attaches and detaches
     * them.
     */
    public class ViewListPagerAdapter extends PagerAdapter {
        private List<View> views;
        public ViewListPagerAdapter(List<View> viewList) {
            this.views = viewList;
        }
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the page view but keeps it in the list, so instantiateItem can add the same
            // instance again.
            container.removeView(views.get(position));
        }
        @Override
        public int getCount() {
            return views.size();
        }
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
        //是否显示Item对象
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }
    }
}

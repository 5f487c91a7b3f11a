/*
 * Shows a tabbed screen of dress-up categories. initView registers an EventBusObserver on the
 * lifecycle, styles the status bar and requests the dress list, and the result flows through
 * onDressListLoaded into setupTabs. setupTabs builds one DressTXView page per DressUp entry, loads
 * the pages into the MTabPagerView and attaches a tab listener that keeps the ViewPager in step,
 * stops voice playback and switches tab text styling. It also requests the current user's profile,
 * which setDressInfo stores when it arrives. The back buttons either close the screen or replace
 * it with DressBackActivity.
 */
package com.pelvotec.cn.activity.dress;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sysavia.common_lib.CommonConfig;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.lifecycle.EventBusObserver;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.event.NoteChangeEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.db.entity.DressUp;
import com.pelvotec.cn.user.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dress/DressActivity")
public class DressActivity extends BaseActivity {
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    @BindView(R.id.ivhind)
    ImageView ivhind;

    /**
     * Pages are appended here and the list is never cleared in this class, so each setupTabs call
     * adds to the pages already held.
     */
    private List<View> tabViews = new ArrayList<>();//标签页面的View集合
    /**
     * Stays null until the profile response reaches setDressInfo.
     */
    private UserProfile dressInfo;

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        super.initView();
        // Empties the pager before the request, so the tabs come only from the loaded list.
        mTabPagerView.clearPages();

        // Attaches an EventBusObserver to this activity's lifecycle; onNoteChange below is the
        // class's @Subscribe handler.
        getLifecycle().addObserver(new EventBusObserver(this));
        applyStatusBar(true,0);
        loadDressList();
        ivhind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the page address and its title to RouterManager.openWebPage, using the
                // base context rather than the activity.
                RouterManager.openWebPage(getBaseContext(), "http://web.example:38081/#/agreement?type=mall_description", "商城说明", true);
            }
        });
    }

    /**
     * 加載頭飾列表
     */
    @SuppressLint("CheckResult")
    private void loadDressList(){
        // The response goes through the shared transformer before the list reaches
        // onDressListLoaded; subscribe is given no error consumer here.
        ApiHolder.getSharedApi().getDressList()
                .compose(ResponseTransformers.transformWithDefaultListener(this, true))
                .subscribe(this::onDressListLoaded);
    }

    /**
     * 创建标签
     */
    @SuppressLint("CheckResult")
    private void setupTabs(List<DressUp> dressList) {
        // 如果dress没有数据
        if(dressList.size() == 0) {
            // An empty list shows a toast and returns early, so no profile request is made and no
            // pages or tab listener are set up.
            showToast("暂无数据");
            return;
        }

        // The profile request runs alongside tab building, which does not wait for it.
        ApiHolder.getSharedApi().getUserProfile(DbHelper.getUserId2())
                .compose(ResponseTransformers.transformWithDefaultListener(this,true))
                .subscribe(this::setDressInfo);

        //填充生成标签页面
        for (int i = 0; i < dressList.size(); i++) {
            // Pages are built in list order, so tab position i corresponds to dressList index i,
            // and onTabSelected relies on that.
            DressTXView dressTXView = new DressTXView(this,
                    dressList.get(i).getDressUpId(),
                    dressList.get(i).getTitle(),
                    getSupportFragmentManager());
            tabViews.add(dressTXView);
        }
        //禁用内容下方的分割线
        mTabPagerView.setDivLine(null);
        //将页面装载进tab
        mTabPagerView.setPageViews(tabViews);
        //设置圆角标签并铺满
        mTabPagerView.setTitleRoundTabsFull(R.integer.font_size_m, false, R.color.selector_tab_select_font_black_gray_color, 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);

        //1.0 设置 tab 监听
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(mTabPagerView.getViewPager()) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The super call must stay first, because it is what moves the pager to this tab's
                // page.
                super.onTabSelected(tab);
                // 处理字体加粗
                mTabPagerView.deselectBoldTab(tab);
                // 停止语音播放
                VoicePlayer.getInstance().stopAndRelease();
                // Indexes dressList by tab position, which stays in range because every entry
                // produced exactly one tab.
                String tabName = dressList.get(tab.getPosition()).getDressUpId() + "";
                // Runs on every tab selection, including the manual call below.
                CommonConfig.getProvider().onExit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The super call keeps the pager's handling of the old tab before its text is
                // reset to the default typeface at scale 1.
                super.onTabUnselected(tab);
                // 处理字体加粗
                mTabPagerView.setTabTextStyle(tab, 1f, Typeface.DEFAULT);


            }
        };
        mTabPagerView.addOnTabSelectedListener(tabSelectedListener);
        // 手动调用一次对当前选中tab进行初始化
        TabLayout tabLayout = mTabPagerView.getTabLayout();
        // The listener is added after the tabs exist, so the tab already selected would get no
        // styling or playback stop without this call. getSelectedTabPosition returns -1 when no
        // tab is selected, and getTabAt then returns null, which is why the guard is needed.
        TabLayout.Tab selectTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (selectTab != null) {
            tabSelectedListener.onTabSelected(selectTab);
        }
    }

    /**
     * 成功加载标签后，后续逻辑
     */
    private void onDressListLoaded(List<DressUp> dressList) throws Exception {
        // Forwards the loaded list unchanged to setupTabs.
        setupTabs(dressList);
    }

    private void setDressInfo(UserProfile profileInfo) throws Exception{
        dressInfo = profileInfo;
    }

    @OnClick({R.id.ivTopBack,R.id.my_back})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id for the two buttons bound in the ViewBinding class.
        switch (view.getId()) {
            case R.id.ivTopBack:
                finish();
                break;
            case R.id.my_back:
                // Opens DressBackActivity with is_follow set to false, then finishes this activity
                // so it is not left on the back stack.
                Intent intent = new Intent(this, DressBackActivity.class);
                intent.putExtra("is_follow",false);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.view_dress_up;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteChange(NoteChangeEvent event){
    }
}

package com.pelvotec.cn.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.j.d.NotificationMessage;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.dynamicsub.o0.PublishDynamicHelper;
import com.pelvotec.cn.activity.maintab.adapter.MainPagerAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.bean.event.PublishEvent;
import com.pelvotec.cn.common.callback.PageCallback;
import com.pelvotec.cn.common.event.SwitchTabEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.module.user.MyInfoModel;
import com.pelvotec.cn.service.IMsgService;
import com.pelvotec.cn.tools.event.DynamicRefreshEvent;
import com.sysavia.common_lib.j.SimpleObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen: the five MainPagerAdapter pages (home, party, feed, messages, mine) under a bottom
 * tab bar. It opens the message tab for a tapped push and switches tabs on SwitchTabEvent.
 */
public class MainActivity extends BaseActivity implements PageCallback {
    public static final int TAB_MSG = 3;

    private static final int[] TAB_IDS = {R.id.rb_tab_home, R.id.rb_tab_party, R.id.rb_tab_dynamic,
            R.id.rb_tab_msg, R.id.rb_tab_mine};

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private MainPagerAdapter adapter;
    private Bundle savedState;
    private PublishDynamicHelper publishHelper;

    @Override
    public int getLayoutId2() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Kept for initView, which runs inside super.onCreate.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        registerEventBus();
        // The message service hears the chat socket from here on (logout unbinds it).
        ARouter.getInstance().navigation(IMsgService.class).initialize();
        viewPager = findViewById(R.id.vp_main);
        tabGroup = findViewById(R.id.rg_main_tab);
        adapter = new MainPagerAdapter(getSupportFragmentManager(), viewPager);
        // Restored before the pager asks for its pages.
        adapter.restoreFragments(savedState);
        viewPager.setAdapter(adapter);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    viewPager.setCurrentItem(i, false);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) findViewById(TAB_IDS[position])).setChecked(true);
            }
        });
        selectTab(0);
        openPageData();
        // Stores my info (DbHelper.getMyInfo), which pages read before the mine tab loads.
        ApiHolder.getSharedApi().getUserInfo()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new SimpleObserver<MyInfoModel>() {
                    @Override
                    public void onNext(@NonNull MyInfoModel info) {
                        DbHelper.saveObject(info);
                    }
                });
    }

    public void selectTab(int index) {
        if (index < 0 || index >= TAB_IDS.length) {
            return;
        }
        ((RadioButton) findViewById(TAB_IDS[index])).setChecked(true);
        viewPager.setCurrentItem(index, false);
    }

    /**
     * A push tapped while the app was closed or in the background lands on the message tab.
     */
    private void openPageData() {
        NotificationMessage message = LifeCycleHelper.getInstance2().getPageData();
        if (message != null) {
            LifeCycleHelper.getInstance2().clearPageData();
            selectTab(TAB_MSG);
        }
    }

    @Override
    public void onTrigger() {
        openPageData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTab(SwitchTabEvent event) {
        selectTab(event.getIndex());
    }

    /**
     * The publish page closes as soon as it posts the event; this screen outlives it, uploads the
     * media and sends the post, then has the feed refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublish(PublishEvent event) {
        if (publishHelper == null) {
            publishHelper = new PublishDynamicHelper(this);
            publishHelper.setResultCallback((content, imgs, videos, topic, coverImg, aspectRatio) ->
                    ApiHolder.getSharedApi().publishDynamic(content, imgs, videos, topic, coverImg, aspectRatio)
                            .compose(ResponseTransformers.defaultTransformer())
                            .subscribe(new SimpleObserver<Object>() {
                                @Override
                                public void onNext(@NonNull Object o) {
                                    EventBus.getDefault().post(new DynamicRefreshEvent());
                                }
                            }));
        }
        publishHelper.commit(event.getContent(), event.getTopicId(), event.getMediaList());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        adapter.saveFragments(outState);
    }
}

/*
 * Room PK request panel with three tabs (random, accurate, application), a switch allowing random
 * PK, a mic switch, and record, ranking and rules buttons. setRoomPkListener must come first: it
 * stores the MicPanelView callback, builds the tabs, attaches the switch listeners and fetches the
 * PK status. That status sets the mic switch, the random tab if it is showing, and the mic panel.
 * Changes made by code turn clickability off briefly, so the listeners pass on only user changes.
 * Record and ranking pages are added into the container given to setContainer.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.SwitchButton;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.MicPanelView;
import com.pelvotec.cn.activity.room.view.pk.MyRecordView;
import com.pelvotec.cn.activity.room.view.pk.PkRankView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RoomPkRequestView extends BaseView {

    @BindView(R.id.switch_position)
    SwitchButton switchPosition;
    @BindView(R.id.m_tab_pager_view)
    MTabPagerView mTabPagerView;
    @BindView(R.id.switch_position_mic)
    SwitchButton switchMic;
    @BindView(R.id.ll_sound_mic)
    LinearLayout llSoundMic;

    /**
     * Null until setRoomPkListener; the tab pages, switch listeners and status request all use it.
     */
    private MicPanelView roomPkCallback;

    /**
     * The three tab pages are created in initTabs and are null before setRoomPkListener.
     */
    private RandomPKView randomPkView;
    private AccuratePkView accuratePkView;
    private ApplyPkView applyPkView;

    /**
     * Host for the record and ranking pages opened from OnClick; addPageView drops them when this
     * is null.
     */
    private ViewGroup container;
    private FragmentManager fragmentManager;

    public RoomPkRequestView(@NonNull Context context) {
        this(context, null);
    }

    public RoomPkRequestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_room_pk_request;
    }

    /**
     * Page order is random, accurate, application, so the application page is the last tab, the
     * one refreshApplyTab and selectLastTab* target.
     */
    private void initTabs() {

        List<View> pages = new ArrayList<>();
        randomPkView = new RandomPKView(getContext(), "随机PK", roomPkCallback);
        accuratePkView = new AccuratePkView(getContext(), "精准PK", roomPkCallback);
        applyPkView = new ApplyPkView(getContext(), "PK申请", roomPkCallback);
        pages.add(randomPkView);
        pages.add(accuratePkView);
        pages.add(applyPkView);

        mTabPagerView.setMainColorId(R.color.color_9183F);
        mTabPagerView.setPagesForced(false, pages);
        mTabPagerView.setDivLine(null);
        mTabPagerView.setTabLayoutMarginMatchCenter(30);
        mTabPagerView.setRoundTabs(2, false, R.color.color_333,0, 0,0,0,0,0);
        mTabPagerView.setBackground(R.color.gray_fa);
        mTabPagerView.getTabLayout().setBackgroundColor(getResources().getColor(R.color.gray_fa));


        // Selecting a page first lets the application tab reset, then hides the keyboard for any
        // page other than the accurate one. For example, moving from page 1 to page 2 resets the
        // application page, hides the keyboard and records 2 as lastPage. Reselecting the recorded
        // page does nothing.
        mTabPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int lastPage = 0;

            private void handlePageChange(int target) {
                if (lastPage != target) {
                    // An index outside the pages list is caught and printed, and lastPage still
                    // moves to the new index.
                    try {
                        View pageAfter = pages.get(target);
                        if (!(pageAfter instanceof AccuratePkView)) {
                            CommonUtils.hideSoftInput(RoomPkRequestView.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    lastPage = target;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                refreshApplyTab(position);
                handlePageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Only the last tab counts; with three tabs, position 2 resets the application page and any
     * other position does nothing.
     */
    private void refreshApplyTab(int position) {
        try {
            if (position == mTabPagerView.getTabLayout().getTabCount() - 1) {
                if (applyPkView != null) {
                    applyPkView.resetPageIfNeeded();
                }
            }
        } catch (Exception e) {
            LogUtils.error("BaseView", "reloadApplyNetData: ", e);
        }
    }


    /**
     * The switch listeners act only when the button is clickable, so this change is ignored by
     * them. Clickability is always restored to true afterwards.
     */
    private void setCheckedSilently(CompoundButton button, boolean checked) {
        button.setClickable(false);
        button.setChecked(checked);
        button.setClickable(true);
    }


    private void bindSwitchListeners() {

        switchPosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes made by setCheckedSilently or setSwitchStatus; a user toggle goes
                // to the server.
                if (buttonView.isClickable()) {
                    updateRandomPkAllowed(roomPkCallback.getMicName(), isChecked);
                }
            }
        });

        switchMic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isClickable()) {
                    roomPkCallback.onMuteChanged(buttonView, isChecked);
                }
            }
        });

    }

    /**
     * Refreshes only when the accurate tab is the current page.
     */
    public void refreshAccuratePk() {
        View currentView = mTabPagerView.getCurrentView();
        if (currentView instanceof AccuratePkView) {
            ((AccuratePkView) currentView).refreshList();
        }
    }

    public void refreshCurrentTab() {
        refreshApplyTab(mTabPagerView.getViewPager().getCurrentItem());
    }

    /**
     * With no container the view is logged and dropped; otherwise it is added and the container
     * shown.
     */
    public void addPageView(ViewGroup container, View view) {
        if (container == null) {
            LogUtils.warn("BaseView", "addPageView: container == null");
            return;
        }

        container.addView(view);
        container.setVisibility(VISIBLE);
    }

    public AccuratePkView getAccuratePkView() {
        return accuratePkView;
    }

    /**
     * Each record or ranking click adds a new page to the container. The ranking page removes
     * itself through its back button.
     */
    @OnClick({R.id.pk_record, R.id.pk_list, R.id.pk_info})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.pk_record: {
                MyRecordView recordView = new MyRecordView(getContext());
                recordView.setRecordParams(roomPkCallback.getMicName(), false);
                recordView.showRecordList();
                addPageView(container, recordView);
                break;
            }
            case R.id.pk_list: {
                PkRankView rankView = new PkRankView(getContext());
                rankView.setArgs(true, false, roomPkCallback.getMicName());
                rankView.onLazyLoad();
                rankView.setBackClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        container.removeView(rankView);
                    }
                });
                addPageView(container, rankView);
                break;
            }
            case R.id.pk_info: {
                RouterManager.openWebPage(getContext(), "http://agreement.example:38081/#/agreement?type=PKoutroom", "跨房间PK规则", true);
                break;
            }
        }
    }

    public void setContainer(ViewGroup container, FragmentManager fragmentManager) {
        this.container = container;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Both select the last tab and differ only in the boolean passed to selectTab.
     */
    public void selectLastTabInstant() {
        mTabPagerView.getTabLayout().selectTab(mTabPagerView.getTabLayout().getTabAt(mTabPagerView.getTabLayout().getTabCount() - 1), false);
    }

    public void selectLastTabSmooth() {
        mTabPagerView.getTabLayout().selectTab(mTabPagerView.getTabLayout().getTabAt(mTabPagerView.getTabLayout().getTabCount() - 1), true);
    }

    /**
     * Sets the mic switch state without reaching onMuteChanged.
     */
    public void setMicState(boolean enable, boolean open) {
        switchMic.setEnabled(enable);
        setCheckedSilently(switchMic, open);
    }

    /**
     * The random tab's state comes from two values. isPking true gives PKING whatever the
     * countdown. Otherwise a countdown of, say, 15 gives INVITED with "(15s)" and a 15-second
     * timer, and 0 gives IDLE. The tab is updated only if it is the current page, but the mic
     * panel is handled in every case.
     */
    @SuppressLint("CheckResult")
    public void getContestStatus() {
        ApiHolder.getGuildDetailApi().getRandomPkInfo(roomPkCallback.getMicName()).compose(ResponseTransformers.transformDefault()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject jsonObject) throws Exception {

                boolean isPking = jsonObject.getBooleanValue("isPking");
                int countDown = jsonObject.getIntValue("countDown");
                boolean shareChannelEnable = jsonObject.getBooleanValue("shareChannelEnable");

                setCheckedSilently(switchMic, shareChannelEnable);

                View currentView = mTabPagerView.getCurrentView();
                if (currentView instanceof RandomPKView) {
                    RandomPKView randomPKView = (RandomPKView) currentView;
                    int state = isPking ? RandomPKView.STATE_PKING : (countDown > 0 ? RandomPKView.STATE_INVITED : RandomPKView.STATE_IDLE);
                    randomPKView.updateInviteState(state, String.valueOf(countDown));
                    randomPKView.onPkStatusChanged(state, countDown);
                }

                if (isPking) {
                    roomPkCallback.onMicClick();
                }else {
                    roomPkCallback.refreshMicPanel();
                }

            }
        });
    }

    /**
     * Same quiet update as setCheckedSilently, applied to the random-PK switch.
     */
    public void setSwitchStatus(boolean isOpen) {
        switchPosition.setClickable(false);
        switchPosition.setChecked(isOpen);
        switchPosition.setClickable(true);
    }



    /**
     * The switch already shows isOpen when this runs. On failure it flips back to !isOpen quietly;
     * on success the mic info records the new value.
     */
    @SuppressLint("CheckResult")
    public void updateRandomPkAllowed(String name, boolean isOpen) {
        ApiHolder.getGuildDetailApi().setAllowRandomPk(name, isOpen)
                .compose(ResponseTransformers.transformWithListenerOnly(getContext(), true, new Transformers.ThrowingCallback() {
                    @Override
                    public void onFailure(String message) {
                        switchPosition.setClickable(false);
                        switchPosition.setChecked(!isOpen);
                        switchPosition.setClickable(true);
                    }
                })).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                roomPkCallback.getMicInfo().setAllowRandomPk(isOpen);
            }
        });
    }

    public void setRoomPkListener(MicPanelView roomPkCallback) {
        this.roomPkCallback = roomPkCallback;

        initTabs();
        bindSwitchListeners();
        getContestStatus();
    }

    /**
     * true shows PKING and false shows IDLE; nothing happens before the tabs exist.
     */
    public void setRandomPkStatus(boolean isOpen) {

        if (randomPkView != null) {
            randomPkView.updateInviteState(isOpen ? RandomPKView.STATE_PKING : RandomPKView.STATE_IDLE, "");
        }
    }
}

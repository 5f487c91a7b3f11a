/*
 * Shows a guard ranking panel for one seat user: a top view and three rank tabs (that user's
 * total, that user's weekly, and the host's weekly ranking). showIn attaches or re-shows the view
 * and rebuilds the tabs every time. A page listener stops the countdown on the first tab and
 * starts it on the others. The countdown runs every second on a single background thread: it
 * computes the time left until next Monday 00:00 local time and posts the text to the current rank
 * page on the UI thread. The back button hides the view, which cancels the countdown. release
 * cancels it and shuts the executor down.
 */
package com.pelvotec.cn.activity.room.view.fm;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrivex.common_data.base2.Releasable;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.tabpager.MTabPagerView;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.model.message.guard.GuardInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 守护排行榜页面
 */
public class GuardRankSecondView extends BaseView implements Releasable {
    private SubGuardRankTopView topView;
    private MTabPagerView tabPager;

    int secondsPerDay = 24 * 3600; // 每天的秒数
    int secondsPerHour = 3600; // 每小时的秒数
    int secondsPerMinute = 60; // 每分钟的秒数

    // 用于计时的线程池
    private ScheduledThreadPoolExecutor timerExecutor;
    // 定时任务
    private ScheduledFuture<?> timerFuture;

    public GuardRankSecondView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 格式化：剩余时间
     * @param residualTime 剩余总秒数
     * @return 剩余时间（天，时，分，秒）
     */
    @NonNull
    private String formatRemainingTime(int residualTime) {
        // 计算剩余的天数、小时数、分钟数和秒数
        int days = residualTime / secondsPerDay;
        // Example: 90061 s gives 1 day (86400); the remainder 3661 gives 1 hour, then 1 minute and
        // 1 second, so the result is "1天1时1分1秒".
        residualTime %= secondsPerDay;

        int hours = residualTime / secondsPerHour;
        residualTime %= secondsPerHour;

        int minutes = residualTime / secondsPerMinute;
        int seconds = residualTime % secondsPerMinute;

        // Values are not zero-padded, so five seconds prints as "5秒", not "05秒".
        return String.format("%s天%s时%s分%s秒", days, hours, minutes, seconds);
    }

    /**
     * 绑定守护排行榜
     * @param data 守护信息
     */
    private void bindRankTabs(GuardInfo data, RoomInfo.SeatUser seat) {
        // Runs on every showIn, so the three pages are rebuilt each time the panel is shown.
        GuardInfo.GuardRankInfo rankInfo = data.getRankInfo();
        List<View> viewList = new ArrayList<>();
        // seat must be non-null. Each page gets its title, its own type code and this user's id.
        String curUserId = seat.getUserId();

        // 绑定个人总榜
        viewList.add(new SubGuardRankView(getContext(),
                "Ta的总榜", 1, curUserId));
        // 绑定个人周榜
        viewList.add(new SubGuardRankView(getContext(),
                "Ta的周榜", 2, curUserId));
        // 绑定主播周排行
        viewList.add(new SubGuardRankView(getContext(),
                "主播周排行", 3, curUserId));

        topView.bindRank(rankInfo, seat);

        // 隐藏Tab背景，并禁用滑动
        tabPager.hideTabBackground();
        tabPager.setPagerScrollable(false);
        tabPager.setPagesWithoutListeners(true, false, viewList);
        tabPager.setTabScaleStyle(R.color.selector_tab_select_room_right_font_color);
        tabPager.setIndicatorColor(Color.parseColor("#cda3f6"));
        // Position 0 stops the timer; positions 1 and 2 call startCountdown. Because
        // startCountdown leaves a running task alone, switching between those two tabs keeps a
        // single timer.
        tabPager.setPagerListener(new MViewPager.PageTitleListener() {
            @Override
            public void onPageTitle(int position, String tabTitle) {
                if (position == 0) { //第一个Tab不需要倒计时，停止计时
                    if (timerFuture != null){
                        timerFuture.cancel(true);
                    }
                } else { //其他Tab页
                    startCountdown(); //启动周结倒计时
                }
            }
        });
    }

    private void startCountdown() {
        // The executor is created once, with one named thread, and reused by later countdowns.
        if (timerExecutor == null){
            timerExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "residual_time_thread");
                }
            });
        }

        // A new task is scheduled only when none exists or the last one was cancelled. It runs at
        // once and then every second.
        if (timerFuture == null || timerFuture.isCancelled()) { //新启动倒计时
            timerFuture = timerExecutor.scheduleAtFixedRate(new Runnable() {
                // Starting at 0 makes the first tick compute the target. It is recomputed only
                // after the target has passed, and each new task starts again from 0.
                long weekStartMills = 0L; // 下一周的开始时间戳（单位：毫秒）
                @Override
                public void run() {
                    // This check runs on the timer thread each tick. Ticks while some other view
                    // type is current do nothing.
                    View currentView = tabPager.getCurrentView();
                    //当前页为榜单页时，才更新剩余时间
                    if (currentView instanceof SubGuardRankView) {
                        long curMills = System.currentTimeMillis();
                        long residualMills = weekStartMills - curMills; // 当前周剩余的时间
                        // Example: if the target is 5 s away, residualMills is 5000; once it
                        // reaches 0 or less, the next Monday becomes the new target.
                        if (residualMills <= 0) { // 更新下一周的开始倒计时
                            weekStartMills = getNextWeekStartMills();
                            residualMills = weekStartMills - curMills; // 当前周剩余的时间
                        }

                        // Integer division drops the partial second. A week is at most 604800 s,
                        // so the int cast below cannot overflow.
                        long residualTime = residualMills / 1000;
                        // 格式化剩余时间
                        String remainingTime = formatRemainingTime((int) residualTime);
                        // The text is handed to the UI thread, because this task runs on the
                        // executor thread.
                        GuardRankSecondView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                ((SubGuardRankView) currentView).setWeekResidualTime(remainingTime);
                            }
                        });
                    }
                }
            }, 0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * 获取下一周的开始毫秒数
     * @return 毫秒数：下一周开始
     */
    private long getNextWeekStartMills() {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();

        // 将时间调整到当天的 00:00:00
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        // The six-field set leaves milliseconds untouched, so they are cleared here to get exact
        // midnight.
        calendar.set(Calendar.MILLISECOND, 0);

        // 获取当前星期几（1表示周日，2表示周一，...，7表示周六）
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // 周日视为一周的最后一天
        if (dayOfWeek == Calendar.SUNDAY) {
            // Sunday (1) becomes 8, so Monday (2) minus 8 gives -6, which moves back to this
            // week's Monday. Wednesday (4) gives -2. After the +7 below, the result is always next
            // Monday at 00:00:00.000, even when today is Monday.
            dayOfWeek += 7;
        }

        // 计算到本周一的天数偏移
        int daysToMonday = Calendar.MONDAY - dayOfWeek;

        // 先调整到本周一，再加7天得到下周一的零点零分零秒
        calendar.add(Calendar.DAY_OF_MONTH, daysToMonday);
        // Adding to DAY_OF_WEEK moves the date by 7 days, the same as adding to DAY_OF_MONTH.
        calendar.add(Calendar.DAY_OF_WEEK, 7);

        // 获取毫秒级别的时间戳
        return calendar.getTimeInMillis();
    }

    /**
     * 显示于指定视图容器内
     */
    public void showIn(ViewGroup root, GuardInfo data, RoomInfo.SeatUser seat, int topMargin) {
        // On the first call the view is attached at full width with height topMargin plus 80dp,
        // and its bottom is constrained to the parent's bottom (0 is the parent id). Later calls
        // only make it visible again. Both paths rebind the tabs.
        if (getParent() == null) {
            ConstraintLayout.LayoutParams viewParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, topMargin + CommonUtils.dpToPxInt(80));
            viewParams.bottomToBottom = 0;
            setLayoutParams(viewParams);
            root.addView(this);
        } else {
            this.setVisibility(VISIBLE);
        }

        //绑定守护排行
        bindRankTabs(data, seat);
    }

    /**
     * 释放当前视图：停止倒计时并关闭线程池
     */
    @Override
    public void release() {
        // The cancel interrupts a tick in progress. shutdownNow then stops the thread.
        if (timerFuture != null) {
            timerFuture.cancel(true);
        }

        if (timerExecutor != null) {
            //释放线程
            timerExecutor.shutdownNow();
        }
    }

    /**
     * 设置视图可见状态
     * @param visibility 可见状态
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE stops the countdown, and INVISIBLE does not. After that, the countdown
        // restarts only when the page listener reports a non-first tab.
        if (visibility == GONE) {
            if (timerFuture != null) {
                timerFuture.cancel(true);
            }
        }
    }

    public GuardRankSecondView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        //拦截点击，避免事件穿透到下层视图
        setClickable(true);
        topView = findViewById(R.id.guard_top_view);
        tabPager = findViewById(R.id.m_tab_pager_view);
        // The back button only hides the view. It does not release the executor.
        topView.setBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_guard_rank_second;
    }
}

/*
 * A pager page for random PK invites, whose invite button shows one of three states. Idle leaves
 * it enabled. Invited disables it and shows remaining seconds. PKing disables it. Clicks are
 * throttled. A click is refused with a toast when the room service reports a game, and otherwise
 * hides the mic panel. onPkStatusChanged stores the countdown, and in the invited state it
 * replaces any running timer. That timer's updates rewrite the button text, and its finish returns
 * the button to idle and refreshes the mic panel. onDestroy stops the timer.
 */
package com.pelvotec.cn.activity.room.view.pk.outside;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sysavia.common_lib.PageLifecycle;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.helper.TimerHelper;
import com.ixrivex.common_data.view.list.MPagerSub1View;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.MicPanelView;
import com.pelvotec.cn.activity.room.service.IRoomSubService;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class RandomPKView extends MPagerSub1View implements PageLifecycle.DestroyListener {

    /**
     * Values passed to updateInviteState and onPkStatusChanged; RoomPkRequestView derives them
     * from the server's isPking and countDown.
     */
    public static final int STATE_IDLE = 0, STATE_PKING = 1, STATE_INVITED = 2;


    @BindView(R.id.invite)
    TextView invite;

    @BindView(R.id.close_pk)
    LinearLayout closePk;

    private MicPanelView roomPkCallback;

    private boolean inviting = false;
    /**
     * Seconds from the latest onPkStatusChanged, used as the length of the next timer.
     */
    private int countDown;
    private TimerHelper countDownHelper;

    @SuppressLint("CheckResult")
    public RandomPKView(Context context, String title, MicPanelView callback) {
        super(context, title);
        this.roomPkCallback = callback;

        // invite must already be bound when this runs. throttleFirst lets the first click through
        // and drops any more within the next 5 seconds.
        RxView.clicks(invite).throttleFirst(5, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                IRoomSubService service = ARouter.getInstance().navigation(IRoomSubService.class);
                // A positive home game id from the room service blocks the invite with a toast. If
                // the service is absent, the check is skipped.
                if (service != null && service.getChatMsgListener().getHomeGameId() > 0) {
                    ToastKt.debugToast("游戏中暂无法开启PK");
                    return;
                }

                callback.hideMicPanel();
            }
        });

        // The button starts disabled until a state update turns it on.
        disableInvite();

    }

    public void disableInvite() {
        invite.setFocusable(false);
        invite.setClickable(false);
        invite.setBackground(getResources().getDrawable(R.drawable.shape_round_pk_gray));
    }


    /**
     * content is used only in the invited state; for example "12" shows the seconds text with
     * "(12s)". Any other state value changes nothing.
     */
    public void updateInviteState(int state, String content) {
        switch (state) {
            case STATE_IDLE: { // 空闲
                invite.setFocusable(true);
                invite.setClickable(true);
                invite.setText("一键邀请");
                invite.setTextColor(Color.parseColor("#ffffff"));
                invite.setBackground(getResources().getDrawable(R.drawable.enable_main_color_awj_dis_70_alpha));
                break;
            }
            case STATE_INVITED: { // 已经邀请
                invite.setFocusable(false);
                invite.setClickable(false);
                invite.setText(String.format("已发送邀请 (%ss)", content));
                invite.setBackground(getResources().getDrawable(R.drawable.shape_round_pk_gray));
                invite.setTextColor(Color.parseColor("#999999"));
                break;
            }
            case STATE_PKING: { // PK中
                invite.setFocusable(false);
                invite.setClickable(false);
                invite.setText("PK中");
                invite.setBackground(getResources().getDrawable(R.drawable.shape_round_pk_gray));
                invite.setTextColor(Color.parseColor("#999999"));
                break;
            }
        }
    }

    /**
     * The countdown is stored for every state, but a timer starts only for the invited state. The
     * old timer is stopped first, so two timers never write to the button.
     */
    public void onPkStatusChanged(int state, int countDown) {
        this.countDown = countDown;
        if (state == STATE_INVITED) {
            if (countDownHelper != null && countDownHelper.isRunning()) {
                countDownHelper.stop();
            }

            startCountDown();
        }
    }

    /**
     * Builds a new timer from countDown and sends each update to the invited-state text. When it
     * finishes, the page goes back to idle. The button is disabled and greyed at once, before the
     * first update.
     */
    public void startCountDown() {
        countDownHelper = new TimerHelper(1, countDown, 0, "%s");
        countDownHelper.setListener(new TimerHelper.TimerCallbackAdapter() {
            @Override
            public void update(String timeStr, int seconds) {
                updateInviteState(STATE_INVITED, timeStr);
            }

            @Override
            public void finish(TimerHelper timerHelper) {
                inviting = false;
                roomPkCallback.refreshMicPanel();
                updateInviteState(STATE_IDLE, "");
            }
        });

        invite.setFocusable(false);
        invite.setClickable(false);
        invite.setBackground(getResources().getDrawable(R.drawable.shape_round_pk_gray));
        invite.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_random_pk;
    }

    /**
     * Stops only a timer that was created; a page never invited has none.
     */
    @Override
    public void onDestroy() {
        if (countDownHelper != null) {
            countDownHelper.stop();
        }
    }
}

/*
 * Shows a left and a right light button and a middle heartbeat label for one player slot. The
 * button texts, enabled flags, visibility and click actions are chosen from a stage number 1 to 4,
 * from whether the slot's account is the current user, and from the mutual and explodable flags.
 * bindState stores the index and flags first and then rebuilds the buttons through updateButtons,
 * whose branches read those fields. Every tap is forwarded to the LightListener set with
 * setLightClickListener and is dropped while none is set.
 */
package com.pelvotec.cn.activity.room.view.xq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;

public class XqPlaceLightView extends BaseView {
    public final static int STATE_ONE = 1;
    public final static int STATE_TWO = 2;
    public final static int STATE_THREE = 3;
    public final static int STATE_FOUR = 4;
    /**
     * Both buttons are reused across every stage. Each bindState call rewrites their text, enabled
     * state, visibility and listeners.
     */
    private final TextView leftButton;// 左边
    private final TextView rightButton;//右边
    private TextView heartbeatView;//中间心动值
    /**
     * Passed unchanged to onHeartbeatClick, so the listener learns which index was tapped.
     */
    private int lightIndex;    //当前出场几号选手
    private boolean mutual;//是否互选了
    private boolean explodable;//是否可以爆灯
    private LightListener lightListener;

    public XqPlaceLightView(@NonNull Context context) {
        // Delegates to the two-argument constructor, which looks up the views and binds the
        // heartbeat click.
        this(context, null);
    }

    /**
     * 按钮状态更新
     */
    private void updateButtons(int st, String account) {
        // Values other than 1 to 4 match no case. The buttons then keep their previous text,
        // visibility and listeners.
        switch (st) {
            case STATE_ONE:
                // Every case clears the old listeners first. A branch that binds none leaves both
                // buttons with no click action.
                clearClickListeners();
                // Branch order matters: the current user's own slot wins over mutual, and mutual
                // wins over explodable. A slot that is both mutual and explodable therefore shows
                // the mutual label. Stage 1 has no explodable branch.
                if (DbHelper.isCurrentUser(account)) {
                    // 自己座位，第一状态
                    leftButton.setEnabled(true);
                    rightButton.setEnabled(true);
                    leftButton.setText("爆灯");
                    rightButton.setText("亮灯");
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lightListener != null) {
                                lightListener.onBlastClick();
                            }
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lightListener != null) {
                                lightListener.onLightClick();
                            }
                        }
                    });
                    CommonUtils.setViewsVisible(true, leftButton, rightButton);
                } else if (mutual) {
                    leftButton.setEnabled(false);
                    leftButton.setText("心动");
                    leftButton.setVisibility(VISIBLE);
                    rightButton.setVisibility(GONE);
                } else {
                    //禁用状态
                    CommonUtils.setViewsVisible(false, leftButton, rightButton);
                }
                break;
            case STATE_TWO:
                clearClickListeners();
                if (DbHelper.isCurrentUser(account)) {
                    leftButton.setEnabled(true);
                    rightButton.setEnabled(true);
                    leftButton.setText("爆灯");
                    rightButton.setText("灭灯");
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lightListener != null) {
                                lightListener.onBlastClick();
                            }
                        }
                    });
                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lightListener != null) {
                                // Passes false because this tap comes from the current user's own
                                // slot. The explodable branch below passes true.
                                lightListener.onExtinguishClick(false);
                            }
                        }
                    });
                    CommonUtils.setViewsVisible(true, leftButton, rightButton);
                } else if (mutual) {
                    leftButton.setEnabled(false);
                    leftButton.setText("互选");
                    leftButton.setVisibility(VISIBLE);
                    rightButton.setVisibility(GONE);
                } else if (explodable) {
                    // 可爆灯状态
                    leftButton.setEnabled(true);
                    leftButton.setText("灭灯");
                    leftButton.setVisibility(VISIBLE);
                    // For example, with st 2 on another user's slot that is not mutual but
                    // explodable, the left button is live and sends onExtinguishClick(true). The
                    // right button is shown but disabled, with no listener.
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lightListener != null) {
                                lightListener.onExtinguishClick(true);
                            }
                        }
                    });
                    rightButton.setEnabled(false);
                    rightButton.setText("亮灯");
                    rightButton.setVisibility(VISIBLE);
                } else {
                    // 禁用状态
                    leftButton.setEnabled(false);
                    leftButton.setText("亮灯");
                    leftButton.setVisibility(VISIBLE);
                    rightButton.setVisibility(GONE);
                }
                break;
            case STATE_THREE:
                clearClickListeners();
                // In stage 3 the current user gets only a single extinguish button, and the right
                // button is hidden.
                if (DbHelper.isCurrentUser(account)) {
                    leftButton.setEnabled(true);
                    leftButton.setText("灭灯");
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lightListener != null) {
                                lightListener.onExtinguishClick(false);
                            }
                        }
                    });
                    leftButton.setVisibility(VISIBLE);
                    rightButton.setVisibility(GONE);
                } else if (mutual) {
                    leftButton.setEnabled(false);
                    leftButton.setText("互选");
                    leftButton.setVisibility(VISIBLE);
                    rightButton.setVisibility(GONE);
                } else if (explodable) {
                    // 可爆灯状态
                    leftButton.setEnabled(true);
                    leftButton.setText("灭灯");
                    leftButton.setVisibility(VISIBLE);
                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (lightListener != null) {
                                lightListener.onExtinguishClick(true);
                            }
                        }
                    });
                    rightButton.setEnabled(false);
                    rightButton.setText("爆灯");
                    rightButton.setVisibility(VISIBLE);
                } else {
                    // 禁用状态
                    leftButton.setEnabled(false);
                    leftButton.setText("爆灯");
                    leftButton.setVisibility(VISIBLE);
                    rightButton.setVisibility(GONE);
                }
                break;
            // Stage 4 ignores account and explodable. Both buttons are display only, and the right
            // one appears only when mutual is true.
            case STATE_FOUR:
                clearClickListeners();
                leftButton.setEnabled(false);
                leftButton.setText("灭灯");
                leftButton.setVisibility(VISIBLE);
                if (mutual) {
                    rightButton.setEnabled(false);
                    rightButton.setText("心动");
                    rightButton.setVisibility(VISIBLE);
                } else {
                    rightButton.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * Drops the listeners left by the previous bindState, so actions bound for an earlier stage or
     * account cannot fire after the state changes.
     */
    private void clearClickListeners() {
        leftButton.setOnClickListener(null);
        rightButton.setOnClickListener(null);
    }


    /**
     * The flag in onExtinguishClick tells whether the tap came from the explodable branch (true)
     * or from the current user's own slot (false).
     */
    public interface LightListener {
        void onBlastClick();

        void onLightClick();

        void onExtinguishClick(boolean isExplodable);

        void onHeartbeatClick(int lightIndex);
    }

    /**
     * Fields are written before updateButtons because its branches read mutual and explodable from
     * the fields, not from these parameters. The account is used only for this call and is not
     * kept.
     */
    public void bindState(int st, String account, int index, boolean mutual, boolean explodable) {
        this.st = st;
        this.lightIndex = index;
        this.mutual = mutual;
        this.explodable = explodable;
        updateButtons(st, account);
    }

    public void setLightClickListener(LightListener listener) {
        this.lightListener = listener;
    }


    /**
     * 设置中间心动值是否显示
     */
    public void setShowHeartbeat(boolean visible) {
        // Only toggles visibility. The heartbeat click listener stays bound either way.
        heartbeatView.setVisibility(visible ? VISIBLE : GONE);
    }

    private final String tag = "XqPlaceLightView";

    public XqPlaceLightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        leftButton = (TextView) findView(R.id.tv_left);
        rightButton = (TextView) findView(R.id.tv_right);
        heartbeatView = (TextView) findView(R.id.tv_heartbeat);
        //心动
        heartbeatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // lightIndex is read at tap time, so the callback reports the index from the
                // latest bindState, or 0 if bindState was never called.
                if (lightListener != null) {
                    lightListener.onHeartbeatClick(lightIndex);
                }
            }
        });
    }

    /**
     * Records the last stage given to bindState. updateButtons takes the stage as an argument
     * rather than reading this field.
     */
    private int st = 0;

    @Override
    public int getLayoutId() {
        // This layout must provide tv_left, tv_right and tv_heartbeat for the lookups in the
        // constructor.
        return R.layout.view_room_place_light;
    }

}

/*
 * Shows four stage buttons and a rule button for a room whose progress runs through states 1 to 5,
 * and lets the room owner move on to the next stage. setFlowState stores the state and calls
 * updateIcons, which sets all four icons from the normal and active arrays for states 1 to 5. It
 * then calls applyPreSelect, which puts the preselect icon on the button for the following stage.
 * A click on a stage button is checked against the room data's blind state plus one, and only a
 * match opens a confirmation that asks the seat manager to advance. The rule button fetches rules
 * through the seat manager and shows them in a notice dialog.
 */
package com.pelvotec.cn.activity.room.view.xq;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;

import io.reactivex.functions.Consumer;

public class XqFlowControlView extends BaseView {
    /**
     * STATE_ONE has no button of its own. STATE_TWO to STATE_FIVE map in order to caiyi, xindong,
     * shuangxiang and zuizhong, and to index 0 to 3 of each icon array.
     */
    public final static int STATE_ONE = 1;
    public final static int STATE_TWO = 2;
    public final static int STATE_THREE = 3;
    public final static int STATE_FOUR = 4;
    public final static int STATE_FIVE = 5;

    public final int typeNormal = 0;
    public final int typePreSelect = 1;
    public final int typeActive = 2;
    private int lastState = 0;
    private int currentState = 0;

    private final ImageView caiyiView;
    private final ImageView xindongView;
    private final ImageView shuangxiangView;
    private final ImageView zuizhongView;
    private final ImageView ruleView;

    /**
     * These are parallel arrays indexed 0 to 3 in button order. Each index must name the same
     * button in all three arrays, because updateIcons and applyPreSelect pick icons by position.
     */
    private int[] normalIcons;
    private int[] preSelectIcons;
    private int[] activeIcons;

    /**
     * Supplies the owner check, room data, seat manager and fragment manager to both listeners.
     * setMidListener can replace it later.
     */
    private RoomView presenter;

    public XqFlowControlView(@NonNull Context context, RoomView presenter) {
        super(context);
        this.presenter = presenter;
        caiyiView = (ImageView) findView(R.id.iv_caiyi);
        xindongView = (ImageView) findView(R.id.iv_xindong);
        shuangxiangView = (ImageView) findView(R.id.iv_shuangxiang);
        zuizhongView = (ImageView) findView(R.id.iv_zuizhong);
        ruleView = (ImageView) findView(R.id.iv_rule);

        // The icon arrays are filled here, before any setFlowState call can index them. The
        // listeners are bound only once, for the life of the view.
        initIconArrays();
        bindClickListeners();
    }

    /**
     * 初始化图标数组
     */
    private void initIconArrays() {
        // 常规状态图标
        normalIcons = new int[]{
                R.mipmap.ic_xq_caiyi3_btn,
                R.mipmap.ic_xq_xindong3_btn,
                R.mipmap.ic_xq_shuangxiang3_btn,
                R.mipmap.ic_xq_zuizhong3_btn
        };

        // 预选状态图标
        preSelectIcons = new int[]{
                R.mipmap.ic_xq_caiyi2_btn,
                R.mipmap.ic_xq_xindong2_btn,
                R.mipmap.ic_xq_shuangxiang2_btn,
                R.mipmap.ic_xq_zuizhong2_btn
        };

        // 激活状态图标
        activeIcons = new int[]{
                R.mipmap.ic_xq_caiyi_btn,
                R.mipmap.ic_xq_xindong_btn,
                R.mipmap.ic_xq_shuangxiang_btn,
                R.mipmap.ic_xq_zuizhong_btn
        };
    }

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners() {
        // 阶段按钮点击监听
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do anything only when presenter.isOwner() is true.
                // For everyone else the buttons are display only.
                boolean isOwner = presenter.isOwner();
                if (isOwner) {
                    // If the view is none of the four buttons, clickState stays 0, which matches
                    // none of the stage codes.
                    int clickState = 0;

                    if (view == caiyiView) {
                        clickState = STATE_TWO;
                    } else if (view == xindongView) {
                        clickState = STATE_THREE;
                    } else if (view == shuangxiangView) {
                        clickState = STATE_FOUR;
                    } else if (view == zuizhongView) {
                        clickState = STATE_FIVE;
                    }

                    // The stage is read from room data at click time, not from currentState, so
                    // the check follows the room data even if setFlowState was last called with
                    // another value.
                    int state = presenter.getRoomData().getBlindState();
                    int nextState = state + 1;
                    // For example, blind state 5 gives nextState 6, so any stage click during the
                    // last stage is logged and ignored.
                    if (nextState > STATE_FIVE) {
                        LogUtils.info("BaseView", "onClick: 最后一个环节没有预选条目");
                        return;
                    }

                    // 只有当点击的是预选状态时才显示确认框
                    if (clickState == nextState) {
                        ConfirmDialogFragment.Builder builder = new ConfirmDialogFragment.Builder();
                        // getStateName supplies the stage title for the question. It is never
                        // empty here, since nextState is one of 2 to 5 whenever it equals a
                        // button's clickState.
                        String text = String.format("确定进入%s环节吗?", getStateName(nextState));
                        builder.setMessage(text);
                        builder.setListener(new ConfirmDialogFragment.ConfirmListenerAdapter() {
                            @Override
                            public void onConfirm(ConfirmDialogFragment dialog) {
                                //跳转
                                presenter.getSeatManager().enterNextStage(null);
                            }
                        });
                        // This uses the app's own DialogManager. The imported common_data
                        // DialogManager is the one showRules uses.
                        com.pelvotec.cn.dialog.DialogManager.showConfirmTitled(presenter.getFragmentManager(), builder);
                    }
                }
            }
        };


        // All four stage buttons share one listener, which tells them apart by reference
        // comparison in onClick.
        caiyiView.setOnClickListener(clickListener);
        xindongView.setOnClickListener(clickListener);
        shuangxiangView.setOnClickListener(clickListener);
        zuizhongView.setOnClickListener(clickListener);

        // 规则按钮点击監聽
        ruleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取板规
                presenter.getSeatManager().fetchRules(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject object) throws Exception {
                        showRules(object);
                    }
                });
            }
        });
    }


    /**
     * 更新图标状态
     */
    private void updateIcons(int currentState) {
        // 根据当前状态更新对应图标
        switch (currentState) {
            case STATE_ONE: // 所有图标为常规状态
                caiyiView.setImageResource(normalIcons[0]);
                xindongView.setImageResource(normalIcons[1]);
                shuangxiangView.setImageResource(normalIcons[2]);
                zuizhongView.setImageResource(normalIcons[3]);
                break;

            case STATE_TWO: // 第一个图标激活
                caiyiView.setImageResource(activeIcons[0]);
                xindongView.setImageResource(normalIcons[1]);
                shuangxiangView.setImageResource(normalIcons[2]);
                zuizhongView.setImageResource(normalIcons[3]);
                break;

            case STATE_THREE: // 第二个图标激活
                caiyiView.setImageResource(normalIcons[0]);
                xindongView.setImageResource(activeIcons[1]);
                shuangxiangView.setImageResource(normalIcons[2]);
                zuizhongView.setImageResource(normalIcons[3]);
                break;

            case STATE_FOUR: // 第三个图标激活
                caiyiView.setImageResource(normalIcons[0]);
                xindongView.setImageResource(normalIcons[1]);
                shuangxiangView.setImageResource(activeIcons[2]);
                zuizhongView.setImageResource(normalIcons[3]);
                break;

            case STATE_FIVE: // 第四个图标激活
                caiyiView.setImageResource(normalIcons[0]);
                xindongView.setImageResource(normalIcons[1]);
                shuangxiangView.setImageResource(normalIcons[2]);
                zuizhongView.setImageResource(activeIcons[3]);
                break;
        }
    }


    /**
     * 预选下一个环节
     */
    private void applyPreSelect(int currentState) {
        // Uses the same owner rule as the click handler, so only users who can advance
        // the stage see the preselect hint.
        boolean isOwner = presenter.isOwner();
        if (isOwner) {
            // For example, currentState 2 gives nextState 3, so xindongView's normal icon, just
            // set by updateIcons, is replaced with its preselect icon. currentState 0 gives
            // nextState 1, which has no case, so nothing changes.
            int nextState = currentState + 1;
            if (nextState > STATE_FIVE) {
                LogUtils.info("BaseView", "initPermissionPreSelectFlow: 最后一个环节没有预选");
                // Code 0 matches no case below, so the last stage shows no preselect icon.
                nextState = 0;
            }
            // 然后对下一个阶段应用预选状态
            switch (nextState) {
                case STATE_TWO:
                    caiyiView.setImageResource(preSelectIcons[0]);
                    break;
                case STATE_THREE:
                    xindongView.setImageResource(preSelectIcons[1]);
                    break;
                case STATE_FOUR:
                    shuangxiangView.setImageResource(preSelectIcons[2]);
                    break;
                case STATE_FIVE:
                    zuizhongView.setImageResource(preSelectIcons[3]);
                    break;
            }
        }
    }

    /**
     * 设置当前环节并刷新图标
     */
    public void setFlowState(int state) {
        // currentState is only stored here. Click handling reads the blind state from room data
        // instead.
        this.currentState = state;
        // updateIcons must run first, since it resets all four icons. applyPreSelect then
        // overrides at most one of them. Reversing the calls would erase the preselect icon.
        updateIcons(state);
        applyPreSelect(state);
    }

    public interface FlowListener {
        void onStageOneSelected();

        void onStageTwoSelected();

        void onStageThreeSelected();

        void onStageFourSelected();

        void onStageFiveSelected();
    }

    private FlowListener listener;

    public void setListener(FlowListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the presenter used by both listeners. The change takes effect on the next click,
     * because the listeners read the field each time they run.
     */
    public void setMidListener(RoomView presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取状态名称
     */
    private String getStateName(int state) {
        switch (state) {
            case STATE_TWO:
                return "才艺展示";
            case STATE_THREE:
                return "心动初选";
            case STATE_FOUR:
                return "双向选择";
            case STATE_FIVE:
                return "最终牵手";
            default:
                return "";
        }
    }


    /**
     * 显示规则弹窗
     */
    private void showRules(JSONObject object) {
        // The "rules" field of the fetched object becomes the dialog body, laid out with
        // Gravity.START. The other arguments are passed to showNoticeFull as given.
        DialogManager.showNoticeFull(
                presenter.getFragmentManager(),
                false,
                1,
                "",
                object.getString("rules"),
                Gravity.START,
                0.85f,
                0.8f
        );
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the five ids looked up in the constructor, or the casts and
        // later calls there fail.
        return R.layout.view_xq_flow_top;
    }
}

/*
 * Shows the result of a two-sided PK in a full-width dialog. setPkData pairs the left and right
 * player lists row by row into PkResultItem entries, and onViewCreated then binds those rows into
 * a list, shows the optional avatar and wires the close countdown. Because onViewCreated reads the
 * rows, the avatar and the pk-again listener, setPkData and setPkAgainClickListener have to be
 * called before the dialog's view is created. The countdown's finish callback and the close label
 * both dismiss the dialog, and onDestroyView stops the timer so its callbacks no longer touch
 * released views.
 */
package com.pelvotec.cn.activity.room.dialog.pk;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.helper.TimerHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.entity.room.pk.InsidePkInfo;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Keep;

public class InsidePkResultDialogFragment extends BaseDialogFragment {

    private String avatarUrl;
    private ArrayList<PkResultItem> items;
    private TimerHelper countdown;
    private static final String TAG = "InsidePkResultDialogFra";
    private View.OnClickListener pkAgainListener;

    /**
     * Holds the value passed to setPkData; the IntDef annotation limits it, for lint, to the three
     * RESULT constants, where RESULT_NONE (0) marks neither side as the winner.
     */
    @PkResultAnnotation
    public int resultType = RESULT_NONE;
    public static final int RESULT_LEFT_WIN = 1;
    public static final int RESULT_RIGHT_WIN = 2;
    public static final int RESULT_NONE = 0;

    @Override
    protected int getLayoutId2() {
        return R.layout.view_dialog_inside_pk_result;
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams attr) {
        super.applyLayoutParams(attr);
        // Only the window animation is changed, after the base class has filled in the other
        // attributes.
        attr.windowAnimations = R.style.DialogAnimCenterScale;
    }

    @Override
    public float getWidthPercent() {
        return  1f;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CircleImageView civHeadPortrait = view.findViewById(R.id.civ_head_portrait);
        MListView mListView = view.findViewById(R.id.m_list_view);
        View viewTemp = view.findViewById(R.id.fl_temp_1);
        ImageView ivResultTitle = view.findViewById(R.id.iv_result_title);
        TextView tvOneMoreGame = view.findViewById(R.id.tv_one_more_game);
        TextView tvCloseCountdown = view.findViewById(R.id.tv_close_countdown);

        // The avatar container keeps its layout-defined visibility unless a non-empty URL was
        // supplied, in which case the image is loaded and the container is shown.
        if (!isEmpty2(avatarUrl)) {
            CommonUtils.loadImage(getContext(), avatarUrl, civHeadPortrait);
            viewTemp.setVisibility(View.VISIBLE);
        }

        setupList(mListView);
        setupCountdown(tvOneMoreGame, tvCloseCountdown);
    }

    /**
     * The pk-again button is shown only if a listener was set before this runs; the click handler
     * checks the field again, so a later setPkAgainClickListener(null) turns clicks into no-ops.
     */
    private void setupCountdown(TextView tvPkAgain, TextView tvClose) {
        if (pkAgainListener != null) {
            tvPkAgain.setVisibility(View.VISIBLE);
            tvPkAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pkAgainListener != null) {
                        pkAgainListener.onClick(v);
                    }
                }
            });
        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
                // throws once the host has saved its state.
                dismissAllowingStateLoss();
            }
        });

        // Each update writes the formatted time into the close label, followed by an S and the
        // close mark, and finish dismisses the dialog, so the close label also acts as the
        // auto-close countdown.
        countdown = new TimerHelper(1, 10, 0, "%s");
        countdown.setListener(new TimerHelper.TimerCallbackAdapter(){
            @Override
            public void finish(TimerHelper helper) {
                super.finish(helper);
                dismissAllowingStateLoss();
            }

            @Override
            public void update(String time, int status) {
                super.update(time, status);
                tvClose.setText(String.format("%sS  |  ✕", time));
            }
        });
    }

    private void setupList(MListView mListView) {
        // Each PkResultItem becomes one row; a side with no player in that row keeps its
        // empty-string defaults, so its name and charm texts are blank and its avatar is requested
        // with an empty URL and the launcher icon as placeholder.
        CommonAdapter listAdapter = CommonAdapter.createList(getContext(), R.layout.view_item_inside_pk_result, items, new StreamBinder<PkResultItem>() {
            @Override
            public void bind(SparseViewHolder holder, PkResultItem pkResultItem, int index) throws IOException {
                CircleImageView civLeftHead = (CircleImageView) holder.findChildView(R.id.civ_left_head);
                TextView tvLeftName = (TextView) holder.findChildView(R.id.tv_left_name);
                TextView tvLeftCharm = (TextView) holder.findChildView(R.id.tv_left_charm);
                CircleImageView civRightHead = (CircleImageView) holder.findChildView(R.id.civ_right_head);
                TextView tvRightName = (TextView) holder.findChildView(R.id.tv_right_name);
                TextView tvRightCharm = (TextView) holder.findChildView(R.id.tv_right_charm);
                CommonUtils.loadImage(getContext(), pkResultItem.leftAvatar, civLeftHead, R.mipmap.ic_launcher_round);
                CommonUtils.loadImage(getContext(), pkResultItem.rightAvatar, civRightHead, R.mipmap.ic_launcher_round);
                tvLeftName.setText(pkResultItem.leftName);
                tvRightName.setText(pkResultItem.rightName);
                tvLeftCharm.setText(pkResultItem.leftCharm);
                tvRightCharm.setText(pkResultItem.rightCharm);

                ImageView ivLeftWin = (ImageView) holder.findChildView(R.id.iv_red_win);
                ImageView ivRightWin = (ImageView) holder.findChildView(R.id.iv_blue_win);
                // INVISIBLE rather than GONE keeps the badge's space, so both columns stay aligned
                // whether or not a side won.
                ivLeftWin.setVisibility(pkResultItem.leftWin ? View.VISIBLE : View.INVISIBLE);
                ivRightWin.setVisibility(pkResultItem.rightWin ? View.VISIBLE : View.INVISIBLE);

            }
        });

        mListView.setRecyclerFullHeight();
        mListView.addAdapters(listAdapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // countdown is null if the view was never created, hence the check; stopping it keeps
        // finish from dismissing, or update from writing to, a destroyed view.
        if (countdown != null) {
            countdown.stop();
        }
    }

    /**
     * Row model holding at most one player per side; whichever side has no player in the row keeps
     * these empty-string and false defaults.
     */
    class PkResultItem {
        /** 左侧用户头像 */
        String leftAvatar = "";
        /** 左侧用户昵称 */
        String leftName = "";
        /** 左侧用户魅力 */
        String leftCharm = "";
        /** 左侧是否获胜 */
        boolean leftWin = false;

        /** 右侧用户头像 */
        String rightAvatar = "";
        /** 右侧用户昵称 */
        String rightName = "";
        /** 右侧用户魅力 */
        String rightCharm = "";
        /** 右侧是否获胜 */
        boolean rightWin = false;
    }

    /**
     * 设置pk数据
     * @param resultType pk结果，1 左侧赢，2 右侧赢
     * @param avatarUrl 头像
     * @param leftList 左侧用户列表
     * @param rightList 右侧用户列表
     */
    public void setPkData(int resultType, String avatarUrl, List<InsidePkInfo.PkPlayerInfo> leftList, List<InsidePkInfo.PkPlayerInfo> rightList) {
        this.resultType = resultType;
        this.avatarUrl = avatarUrl;

        // A new list is built on every call, so a second call replaces the rows instead of
        // appending to them.
        items = new ArrayList<>();

        int leftSize = leftList == null ? 0 : leftList.size();
        int rightSize = rightList == null ? 0 : rightList.size();
        // Rows run to the longer list. With 3 left players and 2 right, maxSize is 3 and row index
        // 2 carries only a left player. If both lists are null or empty, items stays empty.
        int maxSize = Math.max(leftSize, rightSize);
        if (maxSize > 0) {
            for (int i = 0; i < maxSize; i++) {
                InsidePkInfo.PkPlayerInfo rangLeft = null;
                // size() - 1 >= i is the same bound as i < size(), so a shorter list contributes
                // nothing past its end.
                if (leftList != null && leftList.size() - 1 >= i) {
                    rangLeft = leftList.get(i);
                }
                InsidePkInfo.PkPlayerInfo rangRight = null;
                if (rightList != null && rightList.size() - 1 >= i) {
                    rangRight = rightList.get(i);
                }

                PkResultItem item = new PkResultItem();

                if (rangLeft != null) {
                    int seatNum = rangLeft.getSeatNum();
                    String avator = rangLeft.getAvator();
                    String nickName = rangLeft.getNickName();
                    String pkValue = rangLeft.getPkValue();
                    // A missing PK value is shown as 0, and a missing nickname falls back to a
                    // label built from the seat number.
                    if (isEmpty2(pkValue)) {
                        pkValue = "0";
                    }
                    if (isEmpty2(nickName)) {
                        nickName = getSeatName(seatNum);
                    }
                    String charm = formatPkValue(pkValue);

                    item.leftAvatar = avator;
                    item.leftName = nickName;
                    item.leftCharm = charm;
                    // Every filled left cell gets the same win flag: with resultType 1 all left
                    // players show the badge, and with RESULT_NONE neither side does.
                    item.leftWin = resultType == RESULT_LEFT_WIN;
                }

                if (rangRight != null) {
                    int seatNum = rangRight.getSeatNum();
                    String avator = rangRight.getAvator();
                    String nickName = rangRight.getNickName();
                    String pkValue = rangRight.getPkValue();
                    if (isEmpty2(pkValue)) {
                        pkValue = "0";
                    }
                    if (isEmpty2(nickName)) {
                        nickName = getSeatName(seatNum);
                    }
                    String charm = formatPkValue(pkValue);

                    item.rightAvatar = avator;
                    item.rightName = nickName;
                    item.rightCharm = charm;
                    item.rightWin = resultType == RESULT_RIGHT_WIN;
                }

                items.add(item);
            }
        }

    }

    public void setPkAgainClickListener(View.OnClickListener listener) {
        this.pkAgainListener = listener;
    }

    /**
     * Parses the value as an int and hands it to formatWan. A value that is not a plain integer,
     * such as "12.5" or one beyond Integer.MAX_VALUE, throws, is logged and is returned unchanged;
     * a null result becomes "0".
     */
    @Keep
    private String formatPkValue(String value) {

        try {
            value = AppConstants.NumberFormatter.formatWan(Integer.parseInt(value));
        } catch (Exception e) {
            LogUtils.debug(TAG, "init: ", e);
        }

        if (value == null) {
            value = "0";
        }

        return value;
    }

    /**
     * Substitutes the seat number into the seat label pattern; seat 3 gives the pattern with 3 in
     * place of %s.
     */
    private String getSeatName(int seatNum) {
        return formatSeatName("%s号麦位", String.valueOf(seatNum));
    }

    private String formatSeatName(String format, String arg) {
        String result = arg;
        // If formatting throws, the bare argument is returned, so the label shrinks to just the
        // seat number.
        try {
            result = String.format(format, arg);
        } catch (Exception e) {
            LogUtils.debug(TAG, "getFormatSeatName: ", e);
        }
        return result;
    }

    /**
     * SOURCE retention means the annotation only guides lint checks on resultType and is not
     * present at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RESULT_LEFT_WIN, RESULT_RIGHT_WIN, RESULT_NONE})
    @interface PkResultAnnotation {

    }
}

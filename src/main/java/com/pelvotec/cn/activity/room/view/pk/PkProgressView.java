/*
 * Shows a two-sided PK bar: a rounded avatar on each side, a SideProgressBar carrying names,
 * scores, time and state, a fold toggle and a surrender button. setPkData decides which contestant
 * sits on each side and keeps their full names. updateScores later reuses those names to build the
 * score labels, so setPkData should run first. setFolded keeps the fold icon's selected state and
 * the visibility of the collapsible area in step, and FoldListener hears user toggles. Surrender
 * clicks pass through a confirmation dialog before they reach the listener set with
 * setSurrenderListener.
 */
package com.pelvotec.cn.activity.room.view.pk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.RoundCornerImageView1;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.ext.ImageLoadKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.dialog.DialogManager;

/**
 * {时间，进度条，分数，当前状态，文案}
 */
public class PkProgressView extends BaseView {


    private RoundCornerImageView1 leftImage;
    private RoundCornerImageView1 rightImage;
    private SideProgressBar progressBar;
    /**
     * Read only when the surrender dialog is confirmed, so it may be set before or after
     * setSurrenderVisible(true).
     */
    private View.OnClickListener surrenderListener;

    public interface FoldListener {
        void onFoldChanged(boolean folded);
    }

    private FoldListener foldListener;

    /**
     * Full names as placed on screen by setPkData, already swapped when reversed; unlike the bar
     * labels they are not ellipsized.
     */
    private String leftName;
    private String rightName;

    private void setNames(String left, String right) {
        leftName = left;
        rightName = right;
    }

    /**
     * When reversed is true the second contestant goes on the left: avatar2 and name2 take the
     * left side, the left border turns blue and the right red, and setNames stores (name2, name1).
     * Both scores restart at 0, the bar labels are cut with ellipsize(…, 6), and the vernier
     * restarts.
     */
    public void setPkData(boolean reversed, String avatar1, String name1, String avatar2, String name2) {
        leftImage.setCornerBorder(CommonUtils.dpToPxInt(5), CommonUtils.dpToPxInt(1), reversed ? getColorValue(R.color.blue_receiver_pk) : getColorValue(R.color.red_sponsor_pk));
        rightImage.setCornerBorder(CommonUtils.dpToPxInt(5), CommonUtils.dpToPxInt(1), reversed ? getColorValue(R.color.red_sponsor_pk) : getColorValue(R.color.blue_receiver_pk));
        progressBar.setVernierRes(R.mipmap.ic_pk_in_allred_strip_1, R.mipmap.ic_pk_in_allblue_strip_1);
        if (reversed) {
            ImageLoadKt.roundTopWithRadius(leftImage, avatar2, 5);
            ImageLoadKt.roundTopWithRadius(rightImage, avatar1, 5);
            progressBar.setDataWithColors(CommonUtils.ellipsize(name2, 6), 0L, CommonUtils.ellipsize(name1, 6), 0L, Color.WHITE, Color.WHITE);
            progressBar.restartVernier();
            setNames(name2, name1);
        } else {
            ImageLoadKt.roundTopWithRadius(leftImage, avatar1, 5);
            ImageLoadKt.roundTopWithRadius(rightImage, avatar2, 5);
            progressBar.setDataWithColors(CommonUtils.ellipsize(name1, 6), 0L, CommonUtils.ellipsize(name2, 6), 0L, Color.WHITE, Color.WHITE);
            progressBar.restartVernier();
            setNames(name1, name2);
        }
    }

    private TextView surrenderView;
    private ImageView foldIcon;
    private View tempView;

    public PkProgressView(@NonNull Context context) {
        this(context, null);
    }

    public PkProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        leftImage = (RoundCornerImageView1) findView(R.id.item_record_left);
        rightImage = (RoundCornerImageView1) findView(R.id.item_record_right);
        progressBar = (SideProgressBar) findView(R.id.item_record_pb);
        tempView = findView(R.id.ll_temp_pg_view);
        foldIcon = (ImageView) findView(R.id.iv_top_pk_fold);
        surrenderView = (TextView) findView(R.id.tv_surrender);
        // Turns the vernier animation on and hides the bar's bottom score row.
        progressBar.setAnimVernier(true);
        progressBar.setPlayShowVernier(true);
        progressBar.setVisibleBottomScore(false);
        foldIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means expanded, so reading true here folds the view, and setFolded
                // flips the selection; each click therefore toggles. The listener receives the new
                // folded value after the view has changed.
                final boolean folded = foldIcon.isSelected();
                setFolded(folded);
                if (foldListener != null) {
                    foldListener.onFoldChanged(folded);
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.view_progress_pk;
    }

    /**
     * Stores the inverse of folded in the icon's selected state, which the click handler reads
     * back as the next target; folding uses GONE, so the area frees its layout space.
     */
    public void setFolded(boolean folded) {
        foldIcon.setSelected(!folded);
        if (folded) {
            tempView.setVisibility(GONE);
        } else {
            tempView.setVisibility(VISIBLE);
        }
    }

    public void resetProgress() {
        progressBar.refreshLayout();
    }

    /**
     * Feeds both raw values to the bar's ratio and builds each label as name followed by value,
     * e.g. leftName "A" and 12 give "A12". A name never set by setPkData formats as the text null.
     */
    public void updateScores(int leftValue, int rightValue) {
        progressBar.setRatio(leftValue, rightValue);
        setScoreText(String.format("%s%s", leftName, leftValue), String.format("%s%s", rightName, rightValue));
    }

    public void setTime(String time, int timeSecond) {
        progressBar.setTimeStr(time);
        progressBar.setTimeSecond(timeSecond);
    }

    /**
     * Starts the bar's text animation with a 1000 ms argument.
     */
    public void startCountdown() {
        progressBar.startTextAnimation(1000L);
    }

    public void setScoreText(String left, String right) {
        progressBar.setLabels(left, right);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setColorStyle(int type) {
        progressBar.setColorType(type);
    }

    public void setFoldListener(FoldListener foldListener) {
        this.foldListener = foldListener;
    }

    /**
     * pk 状态
     */
    public void setState(int state) {
        progressBar.setCenterType(state);
    }

    public void setSurrenderListener(OnClickListener listener) {
        this.surrenderListener = listener;
    }

    /**
     * Does nothing if the layout has no surrender view. Hiding uses INVISIBLE, so the view keeps
     * its space, and it drops the click listener so no dialog can open.
     */
    public void setSurrenderVisible(boolean visible) {
        if (surrenderView != null) {
            if (visible) {
                surrenderView.setVisibility(VISIBLE);
                surrenderView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ConfirmDialogFragment.Builder builder = new ConfirmDialogFragment.Builder();
                        builder.setMessage("确定投降吗?");
                        builder.setSubtitle("取消");
                        builder.setHint("确认");
                        builder.setIconRes(R.drawable.bg_bt_ensure);
                        builder.setCancelable(true);
                        builder.setListener(new ConfirmDialogFragment.ConfirmListenerAdapter() {
                            @Override
                            public void onConfirm(ConfirmDialogFragment fragment) {
                                // The listener gets the surrender view that was clicked, not the
                                // dialog.
                                if (surrenderListener != null) {
                                    surrenderListener.onClick(v);
                                }
                            }
                        });
                        DialogManager.showConfirm(getFragmentManager(), builder);
                    }
                });
            } else {
                surrenderView.setVisibility(INVISIBLE);
                surrenderView.setOnClickListener(null);
            }
        }
    }

    /**
     * Mirrors every visibility change onto the bar too; the null check covers calls made before
     * the constructor assigns the bar.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

}

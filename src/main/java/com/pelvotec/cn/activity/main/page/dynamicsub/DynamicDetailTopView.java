/*
 * Shows the header of one dynamic on a detail page and handles its actions. bind picks a layout
 * from counts.getType() and inflates it into multi_fl only on the first call. bindCommon then
 * fills the shared header views and installs click listeners that capture that counts object, and
 * bindImages or bindVideo adds media. Like, comment, follow, hello and delete actions call
 * ApiHolder and, on success, change the same DynamicCounts and update text in place. bind also
 * stores fragmentManager and pageNum, which the comment click and loadDetail read later, so bind
 * has to run before either.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.sysavia.common_lib.j.SimpleObserver;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.SensitiveWordFilter;
import com.ixrivex.common_data.utils.TimeUtil;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.MFlowLayout;
import com.ixrivex.common_data.view.expandable.ExpandableTextView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.report.ReportActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.event.DynamicChangedEvent;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.CommentDialog;
import com.pelvotec.cn.common.DialogHelper;
import com.pelvotec.cn.model.detail.DynamicCounts;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class DynamicDetailTopView extends BaseView {

    private TextView nickName;//名字
    private TextView focusText;//关注
    /**
     * Assigned by both bindImages and bindVideo from the same view id inside contentView.
     */
    private DynamicPicView dynamicPicView;//图像
    private ExpandableTextView contentText;
    private FrameLayout multiContainer;
    private MFlowLayout flowLayout;
    private UserLabelView userLabelView;//标签内容
    private CircleImageView headImg;//头像内容
    private TextView likeCountText;//点赞总数
    private ImageView likeIcon;
    private TextView commCountText;
    private LinearLayout commLayout;
    private LinearLayout likeLayout;
    private ImageView moreIcon;//更多
    private TextView timeText;//时间内容
    private ConstraintLayout plazaLayout;
    private UserImageSvgaView roomAvatar;
    private ImageView roomGif, room2Gif;
    private FrameLayout videoLayout;
    private ImageView videoPlay;
    private DynamicJzvd videoPlayer;
    private View bottomView;
    private ImageView hiIcon;
    private ImageView focusGif;
    /**
     * Null until the first bind, then inflated once and reused by every later bind whatever the
     * type.
     */
    private View contentView;
    /**
     * Set at the end of bind and read when the comment area is clicked, to host the comment
     * dialog.
     */
    private FragmentManager fragmentManager;
    /**
     * Set by bind and passed as-is to getDynamicDetail by loadDetail.
     */
    private int pageNum;

    public DynamicDetailTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Host container for the layout that bind inflates; it is looked up once here.
        multiContainer = findViewById(R.id.multi_fl);
    }

    @SuppressLint("CheckResult")
    private void toggleLike(DynamicCounts counts) {
        // The id is a string on the model; a non-numeric id makes parseInt throw before any
        // request is sent.
        int dynamicId = Integer.parseInt(counts.getId());
        ApiHolder.getSharedApi().likeDynamic(dynamicId).compose(ResponseTransformers.transformWithDefaultListener(getContext(), false)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object result) throws Exception {
                // The flag and count change only in the success callback, so a failed request
                // leaves the UI untouched. Example: liked=false with supportCount 4 becomes
                // liked=true with 5, showing "5"; unliking from 1 gives 0 and shows the
                // placeholder label.
                counts.setFabulous(!counts.isFabulous());
                if (counts.isFabulous()) {
                    likeIcon.setImageResource(R.mipmap.external_icon15);
                } else {
                    likeIcon.setImageResource(R.mipmap.external_icon16);
                }
                DynamicChangedEvent event = new DynamicChangedEvent();
                // Event type 1 is posted after a like and 2 after an unlike, carrying the string
                // id.
                event.setType(counts.isFabulous() ? 1 : 2);
                event.setDynamicId(counts.getId());
                EventBus.getDefault().post(event);
                if (counts.isFabulous()) {
                    counts.setSupportCount(counts.getSupportCount() + 1);
                } else {
                    counts.setSupportCount(counts.getSupportCount() - 1);
                }
                likeCountText.setText(counts.getSupportCount() == 0 ? "点赞" : String.valueOf(counts.getSupportCount()));
            }
        });
    }

    @SuppressLint("CheckResult")
    private void showCommentDialog(FragmentManager fragmentManager, TextView commTextView, DynamicCounts counts) {
        // The dialog's send callback forwards the typed text to sendComment, together with the
        // same counts and the text view to update.
        com.pelvotec.cn.dialog.DialogManager.showCommentDialogDefault(
                fragmentManager,
                100,
                "快来评论吧",
                String.format("评论 %s :", counts.getNickname()),
                (commentDialog, content) -> sendComment(counts, commTextView, commentDialog, content)
        );
    }

    private void bindImages(DynamicCounts counts) {
        dynamicPicView = contentView.findViewById(R.id.dynamic_imgs);
        // The ratio from getProportion is set before showImages so the grid lays out with it.
        dynamicPicView.setItemAspectRatio(counts.getProportion());
        dynamicPicView.showImages(counts.getImgArr(), getActivity(), 2);
    }

    private void bindCommon(DynamicCounts counts) {
        // Every view is fetched again from contentView on each bind, so the fields always point
        // into the current content layout.
        roomAvatar = contentView.findViewById(R.id.room_avatar);
        ((ConstraintLayout) contentView.findViewById(R.id.top_cl)).setVisibility(View.GONE);
        plazaLayout = contentView.findViewById(R.id.plaza_ll);
        likeLayout = contentView.findViewById(R.id.linear_like);
        headImg = contentView.findViewById(R.id.head_img);
        roomGif = contentView.findViewById(R.id.room_gif);
        nickName = contentView.findViewById(R.id.nick_name);
        focusText = contentView.findViewById(R.id.focus_dynamic);
        focusGif = contentView.findViewById(R.id.focus_dynamic_gif);
        moreIcon = contentView.findViewById(R.id.dynamic_more);
        contentText = contentView.findViewById(R.id.expandable_tv);
        timeText = contentView.findViewById(R.id.time);
        likeLayout = contentView.findViewById(R.id.linear_like);
        likeCountText = contentView.findViewById(com.bobmiyu.kjnet.R.id.tv_like_count);
        likeIcon = contentView.findViewById(R.id.img_like);
        commLayout = contentView.findViewById(R.id.linear_comm);
        commCountText = contentView.findViewById(R.id.tv_like_comm);
        hiIcon = contentView.findViewById(R.id.item_dynamic_hi);
        userLabelView = contentView.findViewById(R.id.user_label_view);
        bottomView = contentView.findViewById(R.id.bottom_view);
        // The bottom view and the separator line are hidden in this detail header.
        bottomView.setVisibility(View.GONE);
        flowLayout = contentView.findViewById(R.id.item_flow_layout);
        room2Gif = contentView.findViewById(R.id.room2_gif);
        roomAvatar.setFrameUrl(counts.getAvatar());
        contentView.findViewById(R.id.view_line).setVisibility(View.GONE);

        CommonUtils.loadImage(getContext(), counts.getAvator(), headImg);
        CommonUtils.loadImage(getContext(), R.mipmap.external_icon14, roomGif);
        CommonUtils.loadImage(getContext(), R.mipmap.living_color, room2Gif);
        nickName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A locally stored remark for the user takes priority over the server nickname.
        if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(counts.getUserId()))) {
            nickName.setText(counts.getNickname());
        } else {
            nickName.setText(DbHelper.getRemarkByUserId(counts.getUserId()));
        }
        nickName.setTextSize(15);
        // This changes the existing layout params object in place; the new top margin applies at
        // the next layout pass.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) nickName.getLayoutParams();
        params.topMargin = CommonUtils.dpToPxInt(3);
        // Zero counts show a placeholder label instead of "0"; comment counts go through
        // formatCountWithPlus with 99 as the limit.
        likeCountText.setText(counts.getSupportCount() == 0 ? "点赞" : String.valueOf(counts.getSupportCount()));
        commCountText.setText(counts.getCommentCount() == 0 ? "评论" : CommonUtils.formatCountWithPlus(counts.getCommentCount(), 99));
        userLabelView.bindWithNameplate(counts.getSex(), counts.getAge(), counts.getGradeIcon(), counts.getNobleId(), counts.getNameplate());
        userLabelView.setMedal(counts.getAndroidMedalImg());
        // Both room animations follow the live flag.
        if (counts.isLive()) {
            roomGif.setVisibility(View.VISIBLE);
            room2Gif.setVisibility(View.VISIBLE);
        } else {
            roomGif.setVisibility(View.GONE);
            room2Gif.setVisibility(View.GONE);
        }

        // In every branch the hello icon and follow text end up hidden; following stays available
        // from the more dialog for users not yet followed.
        if (counts.isOwn()) {
            hiIcon.setVisibility(View.GONE);
            focusText.setVisibility(View.GONE);
        } else {
            hiIcon.setVisibility(View.GONE);
            if (counts.isFollow()) {
                focusText.setVisibility(View.GONE);
            } else {
                focusText.setVisibility(View.GONE);
            }
        }

        // Empty content hides the text view; otherwise bindDynamic runs before setContent.
        if (TextUtils.isEmpty(counts.getContent()) && contentText != null) {
            contentText.setVisibility(View.GONE);
        } else {
            if (contentText != null) {
                contentText.setVisibility(View.VISIBLE);
                contentText.bindDynamic(counts);
                contentText.setContent(counts.getContent());
            }
        }
        // If the creation time can't be parsed, the raw string is shown instead of the formatted
        // one.
        try {
            timeText.setText(TimeUtil.formatDayTime(TimeUtil.parseDateTime(counts.getCreateTime()), false));
        } catch (ParseException e) {
            timeText.setText(counts.getCreateTime());
            e.printStackTrace();
        }
        // The icon reflects the initial liked state; toggleLike swaps it the same way after each
        // successful request.
        if (counts.isFabulous()) {
            likeIcon.setImageResource(R.mipmap.external_icon15);
        } else {
            likeIcon.setImageResource(R.mipmap.external_icon16);
        }
        // Listeners are replaced on every bind, and each lambda captures this call's counts, so
        // actions always act on the most recently bound item.
        commLayout.setOnClickListener(view -> {
            onCommentClick(counts, view);
        });
        moreIcon.setOnClickListener((view) -> {
            onMoreClick(counts, view);
        });
        focusText.setOnClickListener((view) -> {
            onFocusClick(counts, view);
        });
        likeLayout.setOnClickListener((view) -> {
            onLikeClick(counts, view);
        });
        headImg.setOnClickListener((view) -> {
            onHeadClick(counts, view);
        });
        hiIcon.setOnClickListener(view -> {
            onHiClick(counts, view);
        });
    }

    private void bindVideo(DynamicCounts counts) {
        // The video layout and play icon are shown, and the cover image goes to the grid as a
        // one-item list together with the video value.
        videoLayout = contentView.findViewById(R.id.video_layout);
        videoPlay = contentView.findViewById(R.id.video_play);
        dynamicPicView = contentView.findViewById(R.id.dynamic_imgs);
        videoLayout.setVisibility(View.VISIBLE);
        videoPlay.setVisibility(View.VISIBLE);
        dynamicPicView.setItemAspectRatio(counts.getProportion());
        dynamicPicView.showImagesWithSubtitle(Arrays.asList(counts.getCoverImg()), getActivity(), 1, counts.getVideo());
    }

    private void sendComment(DynamicCounts counts, TextView commTextView, CommentDialog commentDialog, String content) {
        // Content matching the sensitive-word pattern is rejected with a toast, and no request is
        // made.
        if (SensitiveWordFilter.getInstance().matchesPattern(content)) {
            ToastKt.debugToast("您输入的内容违反了《社区规则》，请更换发布内容");
            return;
        }
        ApiHolder.getSharedApi().commentDynamic(Integer.parseInt(counts.getId()), content, "", "")
                .compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ToastKt.debugToast("已发送");
                        // On success the count is incremented locally and written as a plain
                        // number, e.g. 3 becomes 4.
                        counts.setCommentCount(counts.getCommentCount() + 1);
                        commTextView.setText(String.valueOf(counts.getCommentCount()));
                    }
                });
    }

    private void onCommentClick(DynamicCounts counts, View v) {
        // Uses the fragment manager stored by bind, not the one from getFragmentManager that the
        // more dialog uses.
        showCommentDialog(fragmentManager, commCountText, counts);
    }

    private void onMoreClick(DynamicCounts counts, View v) {
        // Owners get the delete option; everyone else gets the report option.
        String remove;
        if (DbHelper.isCurrentUser(counts.getUserId())) {
            remove = "删除";
        } else {
            remove = "举报";
        }
        // The follow option is added only when the viewer is neither following nor the owner. The
        // observer closes the activity once a delete succeeds.
        if (counts.isFollow() || DbHelper.isCurrentUser(counts.getUserId())) {
            showMoreDialog(getFragmentManager(), getContext(), counts.getUserId(), counts.getId(), new SimpleObserver<Object>() {
                @Override
                public void onNext(@NonNull Object o) {
                    closeActivity();
                }
            }, counts, remove);
        } else {
            showMoreDialog(getFragmentManager(), getContext(), counts.getUserId(), counts.getId(), new SimpleObserver<Object>() {
                @Override
                public void onNext(@NonNull Object o) {
                    closeActivity();
                }
            }, counts, remove, "关注");
        }
    }

    private void onFocusClick(DynamicCounts counts, View v) {
        follow(counts);
    }

    private void onLikeClick(DynamicCounts counts, View v) {
        toggleLike(counts);
    }


    private void onHeadClick(DynamicCounts counts, View v) {
        // Live users open their room by home id. Otherwise the profile page gets the user id as an
        // Integer, which throws if the id is not numeric.
        if (counts.isLive()) {
            RoomActivity.openRoom(counts.getHomeId());
        } else {
            Intent intent = new Intent(getContext(), PersonHomeActivity.class);
            intent.putExtra("user_id", Integer.valueOf(counts.getUserId()));
            startActivityCompat(intent);
        }
    }

    private void onHiClick(DynamicCounts counts, View v) {
        sendHi(counts.getUserId());
    }

    private void bindDetail(DynamicCounts counts) throws Exception {
        // Rebinds with the fragment manager and pageNum saved by the previous bind.
        bind(fragmentManager, pageNum, counts);
    }

    @SuppressLint("CheckResult")
    private void sendHi(String userId) {
        ApiHolder.getSharedApi().sayHello((int) System.currentTimeMillis(), Integer.valueOf(userId)).compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showLongToast("发送成功");
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void follow(DynamicCounts counts) {
        ApiHolder.getSharedApi().followUser(counts.getUserId()).compose(ResponseTransformers.transformPagedListWithDialog(getContext()))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        counts.setFollow(true);
                        focusText.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The strings vararg is the option list shown. onResult matches the chosen label against fixed
     * literals, so option text must equal those exactly, and any other label does nothing.
     */
    public void showMoreDialog(FragmentManager fm, Context context, String userId, String id,
                               SimpleObserver<Object> observer, DynamicCounts dynamicCounts, String... strings) {
        DialogManager.showBottomListArray(
                fm,
                new ListDialog.SimpleResultListener() {
                    @Override
                    public void onResult(String selected) {
                        switch (selected) {
                            case "删除": {
                                // Deletion needs a second confirmation; only confirm sends
                                // deleteDynamic, whose result goes to the caller's observer.
                                com.pelvotec.cn.dialog.DialogManager.showConfirmRoomSimple(
                                        fm, "删除该条动态", "取消", "删除", R.drawable.shape_dialog_ensure,
                                        new ConfirmDialogFragment.ConfirmListenerAdapter() {
                                            @Override
                                            public void onConfirm(ConfirmDialogFragment dialog) {
                                                super.onConfirm(dialog);
                                                ApiHolder.getSharedApi().deleteDynamic(id)
                                                        .compose(ResponseTransformers.defaultTransformer())
                                                        .subscribe(observer);
                                            }
                                        }
                                );
                            }
                            break;
                            case "关注": {
                                follow(dynamicCounts);
                            }
                            break;
                            case "举报": {
                                // A non-numeric dynamic or user id is logged, and no report screen
                                // opens.
                                try {
                                    Intent intent = new Intent(context, ReportActivity.class);
                                    intent.putExtra("report_upload_id", Integer.parseInt(id));
                                    intent.putExtra("report_type", 3);
                                    intent.putExtra("report_userId", Integer.valueOf(userId));
                                    context.startActivity(intent);
                                } catch (NumberFormatException e) {
                                    LogUtils.debug("BaseView", "onItemClick: ", e);
                                }
                            }
                            break;
                        }
                    }
                },
                strings
        );
    }

    private void bindNothing(DynamicCounts counts) {
    }

    /**
     * Types 1 and 2 both use the image layout plus image binding, type 3 uses the detail layout
     * plus video binding, and 0 or any other value uses the text layout. Because contentView is
     * created only when null, a later call with another type keeps the first layout and only
     * re-runs the binding.
     */
    public void bind(FragmentManager fragmentManager, int pageNum, final DynamicCounts counts) {
        if (counts.getType() == 0) {
            if (contentView == null) {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_text, null);
                multiContainer.addView(contentView);
            }
            bindCommon(counts);
        } else if (counts.getType() == 1) {
            if (contentView == null) {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_image, null);
                multiContainer.addView(contentView);
            }
            bindCommon(counts);
            bindImages(counts);
        } else if (counts.getType() == 2) {
            if (contentView == null) {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_image, null);
                multiContainer.addView(contentView);
            }
            bindCommon(counts);
            bindImages(counts);
        } else if (counts.getType() == 3) {
            if (contentView == null) {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_image_detail, null);
                multiContainer.addView(contentView);
            }
            bindCommon(counts);
            bindVideo(counts);
        } else {
            if (contentView == null) {
                contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_text, null);
                multiContainer.addView(contentView);
            }
            bindCommon(counts);
        }
        // Stored after binding; the listeners installed above read fragmentManager at click time,
        // so they see these values.
        this.pageNum = pageNum;
        this.fragmentManager = fragmentManager;
    }

    @SuppressLint("CheckResult")
    public void loadDetail() {

        // Fetches with the stored pageNum and rebinds through bindDetail on the same view, reusing
        // its existing layout.
        ApiHolder.getSharedApi().getDynamicDetail(pageNum).compose(ResponseTransformers.transformPagedListWithDialog(getContext())).subscribe(
                counts-> bindDetail(counts)
        );
    }

    /**
     * Lets the host update the comment count from outside; zero shows the placeholder label.
     */
    public void setComment(int count) {
        commCountText.setText(count == 0 ? "评论" : String.valueOf(count));
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dynamic_detail_top;
    }
}

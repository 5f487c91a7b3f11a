/*
 * Binds a feed of posts to list rows, using four item types and three layouts. convert always
 * binds the shared header and footer through bindCommonItem, then adds either an image grid or a
 * sized video player. Click handlers set up during binding call the shared API. On success they
 * either change the DynamicBean and its views in place, or remove the bean from getData() and call
 * notifyDataSetChanged. The FragmentManager passed to the constructor hosts every dialog, and
 * pageType controls whether tapping the avatar opens a profile. showMoreMenu and followUser are
 * static, so code outside an adapter instance can call them.
 */
package com.pelvotec.cn.activity.user.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import cn.jzvd.Jzvd;

import com.sysavia.common_lib.j.SimpleObserver;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.SensitiveWordFilter;
import com.ixrivex.common_data.utils.TimeUtil;
import com.ixrivex.common_data.view.MFlowLayout;
import com.ixrivex.common_data.view.expandable.ExpandableTextView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.main.page.dynamicsub.DynamicJzvd;
import com.pelvotec.cn.activity.main.page.dynamicsub.DynamicMenuHelper;
import com.pelvotec.cn.activity.main.page.dynamicsub.DynamicPicView;
import com.pelvotec.cn.activity.main.page.dynamicsub.TopicDetailActivity;
import com.pelvotec.cn.activity.report.ReportActivity;
import com.pelvotec.cn.activity.room.dialog.GiftDialogExt;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.dialog.CommentDialog;
import com.pelvotec.cn.helper.VideoPlaybackManager;
import com.pelvotec.cn.model.dynamic.DynamicBean;
import com.pelvotec.cn.model.bean.GiftResult;
import com.pelvotec.cn.tools.view.user.UserImageSvgaView;
import com.pelvotec.cn.tools.view.user.UserLabelView;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.text.ParseException;
import java.util.List;

public class DynamicListAdapter extends BaseMultiItemQuickAdapter<DynamicBean, BaseViewHolder> {
    /**
     * Host for the comment dialog, the delete confirmation and the bottom list menu; all of them
     * are shown from click handlers set in bindCommonItem.
     */
    private FragmentManager fragmentManager;
    private DynamicMenuHelper dynamicMenuHelper;
    /**
     * Read only by the avatar click handler: 0 opens PersonHomeActivity for non-live users, and
     * any other value leaves that tap with no action.
     */
    private int pageType =0;


    /**
     * Registers the item types that the base adapter looks up from each bean: 0 is text only, 1
     * and 2 share the image layout, and 3 is video. A bean whose type is not registered here has
     * no layout to inflate.
     */
    public DynamicListAdapter(List<DynamicBean> data, FragmentManager fragmentManager, int pageType) {
        super(data);
        this.fragmentManager = fragmentManager;
        this.pageType =  pageType;
        this.addItemType(0, R.layout.item_dynamic_text);
        this.addItemType(1, R.layout.item_dynamic_image);
        this.addItemType(2, R.layout.item_dynamic_image);
        this.addItemType(3, R.layout.item_dynamic_video);
    }

    /**
     * Same type registration as the other constructor, but pageType keeps its default of 0, so
     * avatar taps on non-live posts open the profile page.
     */
    public DynamicListAdapter(List<DynamicBean> data, FragmentManager fragmentManager) {
        super(data);
        this.fragmentManager = fragmentManager;
        this.addItemType(0, R.layout.item_dynamic_text);
        this.addItemType(1, R.layout.item_dynamic_image);
        this.addItemType(2, R.layout.item_dynamic_image);
        this.addItemType(3, R.layout.item_dynamic_video);
    }

    /**
     * Set by the follow feed and the recommend feed; no binding in this class reads them yet.
     */
    private boolean focusList;
    private boolean optionEnabled;

    public void setFocusList(boolean focusList) {
        this.focusList = focusList;
    }

    public void setOptionEnabled(boolean optionEnabled) {
        this.optionEnabled = optionEnabled;
    }

    /**
     * Called by the base adapter for every bind, including recycled holders. Each branch binds the
     * common views first, so the type-specific binders only deal with their own media view.
     */
    @Override
    protected void convert(BaseViewHolder helper, DynamicBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                bindCommonItem(helper, item);
                break;
            case 1:
            case 2: // 这两种类型共用同一个布局，逻辑相同
                bindCommonItem(helper, item);
                bindImages(helper, item); // 绑定多图或单图
                break;
            case 3:
                bindCommonItem(helper, item);
                bindVideo(helper, item); // 绑定视频
                break;
            default:
                bindCommonItem(helper, item);
                break;
        }
    }

    /**
     * The aspect ratio is set before showImagesWithTitle so the grid can size its cells with it.
     * The third argument is 2 for ordinary posts and 3 for posts linked to a room (dynamicHomeId
     * not 0), and the room id is passed as a string. mContext is cast to Activity, so the adapter
     * must be attached inside an Activity or this throws ClassCastException.
     */
    private void bindImages(BaseViewHolder helper, DynamicBean item) {
        DynamicPicView imagesLayout = helper.getView(R.id.dynamic_imgs);

        imagesLayout.setItemAspectRatio(item.getProportion());

        imagesLayout.showImagesWithTitle(
                item.getImgArr(),
                (Activity) mContext,
                item.getDynamicHomeId() == 0 ? 2 : 3,
                String.valueOf(item.getDynamicHomeId())
        );
    }
    /**
     * When the sensitive-word filter matches, the method shows a toast and returns without a
     * request. Otherwise the post id is parsed as int, which throws NumberFormatException if it is
     * not numeric. On success the bean's count goes up by one and the raw number is written to the
     * footer TextView. The next bind formats the count through CommonUtils.formatCountWithPlus.
     */
    private void sendComment(DynamicBean item, TextView commentCount, CommentDialog dialog, String content) {
        if (SensitiveWordFilter.getInstance().matchesPattern(content)) {
            ToastKt.debugToast("您输入的内容违反了《社区规则》，请更换发布内容");
            return;
        }
        ApiHolder.getSharedApi()
                .commentDynamic(Integer.parseInt(item.getId()), content, "", "")
                .compose(ResponseTransformers.applyWithProgress(mContext))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ToastKt.debugToast("已发送");
                        item.setCommentCount(item.getCommentCount() + 1);
                        commentCount.setText(String.valueOf(item.getCommentCount()));
                    }
                });
    }

    /**
     * Returns at once when the bean has no fish-boss data, and then leaves these views as a
     * recycled holder last set them. The remark view is hidden when the remark is empty. The title
     * gets a 33 by 16 start drawable from getAttrUrl, and tapping the row opens the detail route
     * with the post id converted to Integer.
     */
    private void bindFishBoss(@NonNull BaseViewHolder helper, DynamicBean item) {
        DynamicBean.FishBossInfo fishBoss = item.getFishBoss();
        if (fishBoss == null) return;
        ExpandableTextView tvInfo = (ExpandableTextView) helper.getView(R.id.tv_info);
        TextView tvTitle = (TextView) helper.getView(com.bobmiyu.kjnet.R.id.tv_name);
        TextView tvStopTime = (TextView) helper.getView(com.bobmiyu.kjnet.R.id.tv_time);
        ImageView iv = (ImageView) helper.getView(R.id.iv_head);
        View clMid = helper.getView(R.id.cl_mid);
        CommonUtils.loadImage(mContext, fishBoss.getImg(), iv);
        if (TextUtils.isEmpty(fishBoss.getRemark())) {
            tvInfo.setVisibility(GONE);
        } else {
            tvInfo.setVisibility(VISIBLE);
            tvInfo.setContent(fishBoss.getRemark());
        }
        tvTitle.setText(fishBoss.getTitle());
        ViewExtensionsKt.setDrawableStartSize(tvTitle, fishBoss.getAttrUrl(), 33, 16);

        tvStopTime.setText(String.format("交易截止时间：%s", fishBoss.getStopTime()));
        helper.itemView.setOnClickListener(v -> {
            RouterBaseManager.navigateAndGetWithPairs(
                    "/module/DynamicDetailActivity",
                    Pair.create("dynamic_id", Integer.valueOf(item.getId()))
            );
        });
        clMid.setOnClickListener(v -> {

        });
    }

    @SuppressLint("CheckResult")
    private void showCommentDialog(FragmentManager fragmentManager, TextView commentCount, DynamicBean item) {
        com.pelvotec.cn.dialog.DialogManager.showCommentDialogDefault(fragmentManager, 100, "快来评论吧", String.format("评论 %s :", item.getNickname()), (commentDialog, commentText) -> {
            sendComment(item, commentCount, commentDialog, commentText);
        });
    }

    /**
     * Every visibility is set in both branches because holders are reused: a row bound earlier for
     * a hot, live or room-linked post must be reset when it shows an ordinary one. The listeners
     * are also set again on each bind so they capture the current item.
     */
    private void bindCommonItem(@NonNull BaseViewHolder helper, DynamicBean item) {
        ConstraintLayout cl_root = helper.getView(R.id.plaza_ll);
        ImageView iv_hot = helper.getView(R.id.dynamic_hot);
        UserImageSvgaView roomSvgaImg = helper.getView(R.id.room_avatar);
        View hotDynamicBg = helper.getView(R.id.hot_dynamic_bg);
        CircleImageView headImg = helper.getView(R.id.head_img);

        ImageView iv_room_living = helper.getView(R.id.room_gif);
        ImageView iv_label = helper.getView(R.id.iv_label);
        ImageView livingIcon = helper.getView(R.id.room2_gif);
        TextView name = helper.getView(R.id.nick_name);
        UserLabelView labelView = helper.getView(R.id.user_label_view);
        TextView tv_follow = helper.getView(R.id.focus_dynamic);
        ImageView focusGif = helper.getView(R.id.focus_dynamic_gif);
        ImageView img_more = helper.getView(R.id.dynamic_more);
        ExpandableTextView expandableText = helper.getView(R.id.expandable_tv);
        TextView time = helper.getView(R.id.time);
        LinearLayout linear_like = helper.getView(R.id.linear_like);
        LinearLayout ly_fangj = helper.getView(R.id.ly_fangj);
        TextView tv_like_count = helper.getView(com.bobmiyu.kjnet.R.id.tv_like_count);
        ImageView img_like = helper.getView(R.id.img_like);
        LinearLayout linear_comm = helper.getView(R.id.linear_comm);
        TextView tv_like_comm = helper.getView(R.id.tv_like_comm);

        ImageView item_dynamic_hi = helper.getView(R.id.item_dynamic_hi);
        ImageView item_del_dynamic = helper.getView(R.id.item_del_dynamic);

        MFlowLayout mFlowLayout = helper.getView(R.id.item_flow_layout);
        LinearLayout topRoomLl = helper.getView(R.id.top_room_in_ll);
        ImageView topRoomIn = helper.getView(R.id.top_room_in_img);

        LinearLayout rlLayout = helper.getView(R.id.like_comment_time_rl);

        // When the layout has no hot_dynamic_bg view, neither marker view is touched.
        if (item.isTopHot() && hotDynamicBg != null) {
            iv_hot.setVisibility(VISIBLE);
            hotDynamicBg.setVisibility(VISIBLE);
        } else if (hotDynamicBg != null) {
            iv_hot.setVisibility(GONE);
            hotDynamicBg.setVisibility(GONE);
        }
        // getAvatar() drives the frame overlay and must not be null, since isEmpty is called on it
        // directly.
        if (item.getAvatar().isEmpty()) {
            roomSvgaImg.setVisibility(GONE);
        } else {
            roomSvgaImg.setVisibility(VISIBLE);
            roomSvgaImg.setFrameUrl(item.getAvatar());
        }

        // The round head image is always loaded from getAvator(), whichever branch is taken.
        if (item.getAvatar().isEmpty()) {
            CommonUtils.loadImage(mContext, item.getAvator(), headImg);
        } else {
            CommonUtils.loadImage(mContext, item.getAvator(), headImg);
        }

        CommonUtils.loadImage(mContext, R.mipmap.living_color, livingIcon);

        int sex = item.getSex();
        int age = item.getAge();
        String level = item.getGradeIcon();
        String badge = item.getNobleId();
        String banner = item.getNameplate();
        labelView.bindWithNameplate(sex, age, level, badge, banner);
        labelView.setMedal(item.getAndroidMedalImg());
        // A remark stored locally for this user replaces the server nickname whenever it is
        // non-empty.
        String remark = DbHelper.getRemarkByUserId(item.getUserId());
        if (TextUtils.isEmpty(remark)) {
            name.setText(item.getNickname());
        } else {
            name.setText(DbHelper.getRemarkByUserId(item.getUserId()));
        }

        // Zero counts show a text label instead of "0". Comment counts above 0 go through
        // formatCountWithPlus with 99 as its limit argument.
        tv_like_count.setText(item.getSupportCount() == 0 ? "点赞" : String.valueOf(item.getSupportCount()));
        tv_like_comm.setText(item.getCommentCount() == 0 ? "评论" : CommonUtils.formatCountWithPlus(item.getCommentCount(), 99));

        if (item.isLive()) {
            iv_label.setVisibility(VISIBLE);
            iv_room_living.setVisibility(VISIBLE);
            livingIcon.setVisibility(VISIBLE);
        } else {
            iv_label.setVisibility(GONE);
            iv_room_living.setVisibility(GONE);
            livingIcon.setVisibility(GONE);
        }

        // Own posts hide the greeting button, and other users' posts show it. In every branch
        // below, both the follow view and the inline delete view end up GONE. Following is offered
        // through the extra entry that the more menu adds for users not yet followed.
        if (item.isOwn()) {
            item_dynamic_hi.setVisibility(GONE);
            tv_follow.setVisibility(GONE);
            item_del_dynamic.setVisibility(GONE);
        } else {
            item_del_dynamic.setVisibility(GONE);
            item_dynamic_hi.setVisibility(VISIBLE);
            if (item.isFollow()) {
                tv_follow.setVisibility(GONE);
            } else {
                if (this.pageType==1){
                    tv_follow.setVisibility(GONE);
                }else {
                    tv_follow.setVisibility(GONE);
                }

            }
        }
        // The null check lets this code run for layouts without the expandable text view.
        // bind(item) is called before setContent.
        if (TextUtils.isEmpty(item.getContent()) && expandableText != null) {
            expandableText.setVisibility(GONE);
        } else {
            if (expandableText != null) {
                expandableText.setVisibility(VISIBLE);
                expandableText.bind(item);
                expandableText.setContent(item.getContent());
            }
        }
        // createTime is parsed and reformatted. If parsing throws ParseException, the raw server
        // string is shown instead, so the row is never left with stale text.
        try {
            time.setText(TimeUtil.formatDayTime(TimeUtil.parseDateTime(item.getCreateTime()), false));
        } catch (ParseException e) {
            time.setText(item.getCreateTime());
            e.printStackTrace();
        }
        if (item.isFabulous()) {
            img_like.setImageResource(R.mipmap.external_icon15);
        } else {
            img_like.setImageResource(R.mipmap.external_icon16);
        }
        // dynamicHomeId 0 marks an ordinary post, which shows the more button and the
        // like/comment/time footer. A non-zero id marks a room-linked post: it hides follow, more
        // and footer, and shows the room entry strip with its living image.
        if (item.getDynamicHomeId() == 0) {
            topRoomLl.setVisibility(GONE);
            ViewExtensionsKt.visViews(img_more, rlLayout);
            ViewExtensionsKt.visViews(rlLayout);
        } else {
            ViewExtensionsKt.goneViews(tv_follow, img_more, rlLayout);
            ViewExtensionsKt.goneViews(tv_follow, rlLayout);
            topRoomLl.setVisibility(VISIBLE);

            if (CommonUtils.getInstance().isDarkMode()) {
                CommonUtils.loadImage(mContext, R.mipmap.living_color, iv_room_living);
            } else {
                CommonUtils.loadImage(mContext, R.mipmap.living_color, iv_room_living);
            }
        }
        // Chips are cleared before they are rebuilt; otherwise a recycled row would keep the chips
        // of earlier posts. Each chip gets a 5dp top margin and a 10dp end margin. Its topicId is
        // copied into a per-iteration local, so each listener opens its own topic.
        if (item.getTopics() != null && !item.getTopics().isEmpty()) {
            mFlowLayout.removeAllViews();
            for (int i1 = 0; i1 < item.getTopics().size(); i1++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_sub_view_lab, null);
                TextView lab_tv = view.findViewById(R.id.lab_tv);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 设置控件距离、
                params.setMargins(0, CommonUtils.dpToPxInt(5), CommonUtils.dpToPxInt(10), 0);
                // 应用LayoutParams属性
                lab_tv.setLayoutParams(params);
                lab_tv.setText(String.format("#%s", item.getTopics().get(i1).getTitle()));
                int topicId = item.getTopics().get(i1).getTopicId();
                lab_tv.setOnClickListener(view1 -> {
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("topicId", topicId);
                    mContext.startActivity(intent);
                });
                mFlowLayout.addView(view);
            }
            mFlowLayout.setVisibility(VISIBLE);
        } else {
            mFlowLayout.setVisibility(GONE);
        }

        tv_follow.setOnClickListener(v -> followUser(tv_follow, focusGif, item, mContext));
        linear_like.setOnClickListener(v -> toggleLike(tv_like_count, img_like, item));
        // The first menu label depends on ownership: delete for the current user's post, report
        // otherwise. Users not yet followed (and not the current user) get a second, follow label.
        // The post id is passed as id and the poster's user id as userid. The observer removes the
        // bean and refreshes the whole list once the delete succeeds.
        img_more.setOnClickListener(v -> {
            String itemText = "";
            String userID = item.getId();
            String homeId = item.getUserId();
            itemText = DbHelper.isCurrentUser(item.getUserId()) ? "删除" : "举报";
            if (item.isFollow() || DbHelper.isCurrentUser(item.getUserId())) {
                showMoreMenu(fragmentManager, mContext, homeId, userID, new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        getData().remove(item);
                        notifyDataSetChanged();
                    }
                }, tv_follow, focusGif, item, itemText);
            } else {
                showMoreMenu(fragmentManager, mContext, homeId, userID, new SimpleObserver<Object>() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        getData().remove(item);
                        notifyDataSetChanged();
                    }
                }, tv_follow, focusGif, item, itemText, "关注");
            }
        });
        // Sends a greeting to the poster; the user id must parse as an integer inside sendHi.
        item_dynamic_hi.setOnClickListener(v -> sendHi(item.getUserId()));
        // Deletes only after confirmation. On success the bean is removed from the backing list
        // and the whole list is redrawn, not just one row.
        item_del_dynamic.setOnClickListener(v -> {
            com.pelvotec.cn.dialog.DialogManager.showConfirmRoomSimple(fragmentManager, "删除该条动态", "取消", "删除", R.drawable.shape_dialog_ensure, new ConfirmDialogFragment.ConfirmListenerAdapter()
            {

                @Override
                public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
                    super.onConfirm(confirmDialogFragment);
                    ApiHolder.getSharedApi().deleteDynamic(item.getId()).compose(ResponseTransformers.applySchedulers()).subscribe(new SimpleObserver<Object>() {
                        @Override
                        public void onNext(@NonNull Object o) {
                            getData().remove(item);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        });

        linear_comm.setOnClickListener(v -> showCommentDialog(fragmentManager, tv_like_comm, item));

        // Playback from both VideoPlaybackManager and Jzvd is stopped before leaving, so no video
        // keeps playing behind the next screen. Room-linked posts open their room, and others open
        // the detail route with the id as Integer.
        cl_root.setOnClickListener(v -> {
            VideoPlaybackManager.INSTANCE.stop();
            Jzvd.releaseAllVideos();
            if (item.getDynamicHomeId() != 0) {
                RoomActivity.openRoom(String.valueOf(item.getDynamicHomeId()));
            } else {
                RouterBaseManager.navigateAndGetWithPairs(
                        "/module/DynamicDetailActivity",
                        Pair.create("dynamic_id", Integer.valueOf(item.getId()))
                );
            }
        });

        // Order of checks: a linked room wins, then a live poster's own room, then the profile
        // page. The profile page opens only when pageType is 0; a non-live poster on another page
        // type gets no action.
        headImg.setOnClickListener(v -> {
            VideoPlaybackManager.INSTANCE.stop();
            if (item.getDynamicHomeId() != 0) {
                RoomActivity.openRoom(String.valueOf(item.getDynamicHomeId()));
            } else {
                if (item.isLive()) {
                    RoomActivity.openRoomForUser(item.getHomeId(), item.getUserId());
                } else {
                    if (pageType == 0) {
                        Intent intent = new Intent(mContext, PersonHomeActivity.class);
                        intent.putExtra("user_id", item.getUserId());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void toggleLike(TextView tv_like_count, ImageView img_like, DynamicBean item) {
        ApiHolder.getSharedApi()
                .likeDynamic(Integer.valueOf(item.getId())).compose(ResponseTransformers.applyWithProgressFlag(mContext, false))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        item.setFabulous(!item.isFabulous());
                        if (item.isFabulous()) {
                            img_like.setImageResource(R.mipmap.external_icon15);
                        } else {
                            img_like.setImageResource(R.mipmap.external_icon16);
                        }
                        if (item.isFabulous()) {
                            item.setSupportCount(item.getSupportCount() + 1);
                        } else {
                            item.setSupportCount(item.getSupportCount() - 1);
                        }
                        tv_like_count.setText(item.getSupportCount() == 0 ? "点赞" : String.valueOf(item.getSupportCount()));
                    }
                });
    }

    @SuppressLint("CheckResult")
    private static void followUser(TextView tv_follow, ImageView focusGif, DynamicBean item, Context context) {
        ApiHolder.getSharedApi()
                .followUser(item.getUserId())
                .compose(ResponseTransformers.applyWithProgress(context))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        item.setFollow(true);
                        tv_follow.setVisibility(GONE);
                        focusGif.setVisibility(GONE);
                    }
                });
    }

    /**
     * itemText lists the labels shown in the bottom sheet, and onResult compares the chosen label
     * against the same literals; any label not listed in the switch does nothing. Delete asks for
     * confirmation and sends the caller's observer to deleteDynamic(id). Report parses both id and
     * userid as integers and opens ReportActivity with report type 3. If either value is not
     * numeric, the NumberFormatException is logged and nothing opens. Follow calls followUser with
     * the row's views.
     */
    public static void showMoreMenu(FragmentManager fragmentManager, Context context, String userid, String id, SimpleObserver<Object> observer, TextView tv_follow, ImageView focusGif, DynamicBean item, String... itemText) {
        DialogManager.showBottomListArray(fragmentManager, new ListDialog.SimpleResultListener() {
            @Override
            public void onResult(String result) {
                switch (result) {
                    case "删除" :
                        com.pelvotec.cn.dialog.DialogManager.showConfirmRoomSimple(fragmentManager, "删除该条动态", "取消", "删除", R.drawable.shape_dialog_ensure, new ConfirmDialogFragment.ConfirmListenerAdapter()
                        {

                            @Override
                            public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
                                super.onConfirm(confirmDialogFragment);
                                ApiHolder.getSharedApi().deleteDynamic(id).compose(ResponseTransformers.applySchedulers()).subscribe(observer);
                            }
                        });

                        break;
                    case "举报":
                        try {
                            Intent intent = new Intent(context, ReportActivity.class);
                            intent.putExtra("report_upload_id", Integer.parseInt(id));
                            // 举报动态
                            intent.putExtra("report_type", 3);
                            intent.putExtra("report_userId", Integer.valueOf(userid));
                            context.startActivity(intent);
                        } catch (NumberFormatException ex) {
                            LogUtils.debug(BaseQuickAdapter.TAG, "onItemClick: ", ex);
                        }
                        break;
                    case "关注":
                        DynamicListAdapter.followUser(tv_follow,
                                focusGif, item, context);
                        break;
                }
            }
        }, itemText);
    }

    /**
     * The player is sized from item.getProportion, taken here as width divided by height, with the
     * screen width less 10px as the base. Example on a 1080px-wide screen: a proportion of 0.5
     * gives width 642 and height 1284, then the height is capped at half the screen height. A
     * proportion of 2 gives 856 by 428, and 1 gives 706 by 706.
     */
    private void bindVideo(@NonNull BaseViewHolder helper, DynamicBean item) {
        DynamicJzvd jzvdStd = helper.getView(R.id.jzvd_std);
        jzvdStd.setVisibility(VISIBLE);
        jzvdStd.setOnClickData(item.getVideo());
        jzvdStd.setRoomId(item.getDynamicHomeId());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) jzvdStd.getLayoutParams();

        int viewWidth;
        int viewHeight;
        float proportion = item.getProportion();

        // A proportion of 0 also lands here. The float division gives infinity, which the int cast
        // turns into Integer.MAX_VALUE, so the half-screen cap then sets the height.
        if (proportion < 1) { // 竖屏视频 (高度大于宽度)
            viewWidth = (int) ((CommonUtils.getScreenWidth(mContext) - 10) * 0.6);
            viewHeight = (int) (viewWidth / proportion);

            int maxHeight = (int) (CommonUtils.getScreenHeightDefault() * 0.5);
            if (viewHeight > maxHeight) {
                viewHeight = maxHeight;
            }
        } else if (proportion == 1) { // 1:1 视频
            viewWidth = (int) ((CommonUtils.getScreenWidth(mContext) - 10) * 0.66);
            viewHeight = viewWidth;
        } else { // 横屏视频 (宽度大于高度)
            viewWidth = (int) ((CommonUtils.getScreenWidth(mContext) - 10) * 0.8);
            viewHeight = (int) (viewWidth / proportion);
            // Wide videos are never shorter than 90dp. For example, a proportion of 20 would give
            // about 42px on the 1080px screen before this floor raises it.
            int defaultHeight = CommonUtils.dpToPxInt(90);
            if (viewHeight < defaultHeight) {
                viewHeight = defaultHeight;
            }

        }
        // The existing params object is changed in place rather than replaced, before setUp binds
        // the video URL.
        layoutParams.height = viewHeight;
        layoutParams.width = viewWidth;
        jzvdStd.setUp(item.getVideo(), "");
        // The cover image goes into the player's poster view so a frame shows before playback
        // starts.
        CommonUtils.loadImage(mContext, item.getCoverImg(), jzvdStd.posterImageView);
    }

    /**
     * The first argument is System.currentTimeMillis() cast to int, which keeps only the low 32
     * bits and can be negative. The user id goes through Integer.valueOf, which throws
     * NumberFormatException for non-numeric ids.
     */
    @SuppressLint("CheckResult")
    private void sendHi(String id) {
        ApiHolder.getSharedApi()
                .sayHello((int) System.currentTimeMillis(), Integer.valueOf(id)).compose(ResponseTransformers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ToastKt.debugToast("发送成功");
                    }
                });
    }

    /**
     * The gift dialog reports the chosen gift id, the count and a type. Type 9 opens a box through
     * the dialog instead of sending. Other types send through sendDynamicGift with gid, the count,
     * the parsed gift id and the type.
     */
    private void sendGift(FragmentManager fragmentManager, int gid, DynamicBean item) {
        GiftDialogExt dialog = new GiftDialogExt();
        dialog.setOnDynamicSendListener(new Function3<String, Integer, Integer, Unit>() {
            @Override
            @SuppressLint("CheckResult")
            public Unit invoke(String id, Integer count, Integer type) {
                if (type == 9) {
                    dialog.openSingleBox(fragmentManager, id, count);
                } else {
                    ApiHolder.getSharedApi()
                            .sendDynamicGift(
                                    gid,
                                    count, Integer.valueOf(id),
                                    type)
                            .compose(ResponseTransformers.applyWithProgress(mContext))
                            .subscribe(new Consumer<GiftResult>() {
                                @Override
                                public void accept(GiftResult giftResult) throws Exception {
                                    dialog.updateDiamond(dialog.getGiftDialog(), giftResult.getDiamond());
                                    DbHelper.saveCharm(giftResult.getCharm());
                                    if (type == 2) {
                                        dialog.getGiftDialog().updateGiftCount(giftResult.getGiftCount(), id);
                                    }
                                    ToastKt.debugToast("赠送成功");
                                    int gc = item.getDonateInfo().getGiftCount() + count;
                                    item.getDonateInfo().setGiftCount(gc);
                                    notifyDataSetChanged();

                                }
                            });
                }
                return null;
            }
        });
        // The dialog is shown for the poster's user id; the error consumer passed here has an
        // empty body.
        dialog.showDynamicGiftDialog(fragmentManager, item.getUserId(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

}

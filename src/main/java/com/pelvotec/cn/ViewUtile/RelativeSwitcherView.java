/*
 * A ViewSwitcher that rotates through a list of gift records one row at a time: the new row slides
 * up from below while the old one leaves upward. setArticleList resets the index, fills the hidden
 * child with the first item and schedules autoScrollTask. That task advances the index modulo the
 * list size, fills and shows the next child, and reposts itself every 5 seconds. Rows are inflated
 * by makeView. setDataForView fills in the gift image, a sender-to-receiver line with avatar
 * spans, and a count drawn as per-character mipmap images. A click reports the item at
 * currentIndex to the registered listener.
 */
package com.pelvotec.cn.ViewUtile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.RequestBuilder;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.CommonUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.avatar.RoomSpanTools;
import com.pelvotec.cn.bean.gift.ArticleItem;

import java.util.ArrayList;
import java.util.List;

public class RelativeSwitcherView extends ViewSwitcher implements ViewSwitcher.ViewFactory, View.OnClickListener {

    private AttributeSet attributeSet;
    /**
     * Kept in the range [0, articleCount) by the modulo in autoScrollTask, and reset to 0 by
     * setArticleList.
     */
    private int currentIndex;
    private List<ArticleItem> articleList;
    /**
     * Captured in setArticleList. autoScrollTask uses this count rather than the live list size,
     * which is why it still checks articleList.size() before reading.
     */
    private int articleCount;

    private ArticleClickListener clickListener;
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one item there is nothing to rotate, so the task ends without reposting
            // and the chain stops.
            if (articleCount > 1) {
                currentIndex++;
                // With 3 items the index runs 1, 2, 0, 1 and so on, so it wraps instead of
                // overflowing the list.
                currentIndex = currentIndex % articleCount;
                if (articleList != null && articleList.size() > currentIndex) {
                    setDataForView(articleList.get(currentIndex));
                }
                // The chain continues until removeCallbacks in setArticleList or
                // onDetachedFromWindow cancels it.
                postDelayed(this, 5000);
            }
        }
    };

    public RelativeSwitcherView(Context context) {
        super(context);
        init();
    }

    public RelativeSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributeSet = attrs;
        init();
    }

    private Animation createInAnimation() {
        // The incoming row starts one own-height below and ends in place over 1.5 s. The out
        // animation moves the old row up by one height over the same time, so both rows scroll
        // together.
        TranslateAnimation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, -0f);
        inAnim.setDuration(1500);
        inAnim.setInterpolator(new LinearInterpolator());
        return inAnim;
    }

    private Animation createOutAnimation() {
        TranslateAnimation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        outAnim.setDuration(1500);
        outAnim.setInterpolator(new LinearInterpolator());
        return outAnim;
    }


    /**
     * Must run before any showNext. setFactory makes the ViewSwitcher create its two children
     * through makeView, and setDataForView later reuses them.
     */
    private void init() {
        currentIndex = 0;
        articleList = new ArrayList<>();
        this.setFactory(this); // 设置填充样式，将数据填充到View中
        this.setInAnimation(createInAnimation()); // 进入动画
        this.setOutAnimation(createOutAnimation()); // 向上滚动退出的动画
        setOnClickListener(this);
    }


    /**
     * Appends to a single CharacterHelper in order: the sender avatar span, the sender name in
     * #F7A9F1, the 赠送给 text in black, the receiver avatar span and the receiver name. The result
     * is then set on the TextView. Avatars are 20 dp.
     */
    private void bindGiftText(String fromUserAvator, TextView itemView, String fromUserNickName, String toUserNickName, String toUserAvatar) {
        int av_size = CommonUtils.dpToPxInt(20);
        CommonUtils.dpToPxInt(20);
        CharacterHelper characterHelper = new CharacterHelper();
        RoomSpanTools.addClickableSpan(getContext(), av_size, fromUserAvator, itemView, characterHelper);
        characterHelper.appendColor(fromUserNickName, Color.parseColor("#F7A9F1"));
        characterHelper.appendColor("赠送给 ", Color.BLACK);
        RoomSpanTools.addClickableSpan(getContext(), av_size, toUserAvatar, itemView, characterHelper);
        characterHelper.appendColor(toUserNickName, Color.parseColor("#F7A9F1"));
        itemView.setText(characterHelper.getBuilder());
    }


    /**
     * Builds the count as images. It starts with the lw_x mipmap, then adds one 9x12 dp
     * LabelDrawable for each character of content. Each drawable is appended before its Glide load
     * starts, and the load is handed to a NetDrawableTarget tied to itemView. The text is set once
     * with all drawables in order.
     */
    private void bindGiftCount(String content, TextView itemView) {

        CharacterHelper characterHelper = new CharacterHelper();
        CharacterHelper.LabelDrawable timesDrawable = new CharacterHelper.LabelDrawable(getContext(), CommonUtils.dpToPxInt(9), CommonUtils.dpToPxInt(12), true);
        characterHelper.appendDrawable(timesDrawable);
        CharacterHelper.NetDrawableTarget timesTarget = new CharacterHelper.NetDrawableTarget();
        timesTarget.setTarget(timesDrawable, itemView);
        RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(getContext())
                .load(R.mipmap.lw_x);
        builder.skipMemoryCache(false);
        builder.into(timesTarget);


        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            int iWidth = CommonUtils.dpToPxInt(9);
            int iHeight = CommonUtils.dpToPxInt(12);
            // A count of 12 looks up mipmaps lw_1 and lw_2. A name with no matching mipmap yields
            // id 0.
            int itemIcon = getImageResId("lw_" + content.charAt(i), getContext());
            CharacterHelper.LabelDrawable labelDrawable = new CharacterHelper.LabelDrawable(getContext(), iWidth, iHeight, true);
            characterHelper.appendDrawable(labelDrawable);
            CharacterHelper.NetDrawableTarget target = new CharacterHelper.NetDrawableTarget();
            target.setTarget(labelDrawable, itemView);
            RequestBuilder<Drawable> charBuilder = com.bumptech.glide.Glide.with(getContext())
                    .load(itemIcon);
            charBuilder.skipMemoryCache(false);
            charBuilder.into(target);
        }
        itemView.setText(characterHelper.getBuilder());
    }

    /**
     * Fills the hidden child from getNextView, then showNext swaps it in with the animations, so
     * the visible row is never rewritten in place. A null item does nothing.
     */
    private void setDataForView(ArticleItem articleItem) {
        if (articleItem != null) {
            //第几个控件
            LinearLayout itemLinearLayout = (LinearLayout) getNextView();
            TextView itemView = itemLinearLayout.findViewById(R.id.txt_article_item);
            TextView countView = itemLinearLayout.findViewById(com.bobmiyu.kjnet.R.id.tv_count);
            ImageView giftView = itemLinearLayout.findViewById(R.id.iv_gift_pic);
            CommonUtils.loadImage(getContext(), articleItem.getGiftImg(), giftView, 0);
            //找到控件填充内容
            bindGiftText(articleItem.getFormUserAvator(), itemView,
                    articleItem.getFormUserNickName(), articleItem.getToUserNickName(), articleItem.getToUserAvator());
            bindGiftCount("" + articleItem.getGiftCount(), countView);
            // 动画切换
            showNext();
        }
    }


    /**
     * Resolves a mipmap by name in this app's package at runtime. getIdentifier returns 0 when no
     * resource has that name.
     */
    public int getImageResId(String imageName, Context context) {
        return context.getResources().getIdentifier(imageName, "mipmap", context.getPackageName());
    }

    /**
     * Called by the ViewSwitcher for each child. setDataForView casts the result to LinearLayout
     * and looks up txt_article_item, tv_count and iv_gift_pic in it, so the inflated layout must
     * provide these.
     */
    @Override
    public View makeView() {
        //创建每一个View
        View view = View.inflate(getContext(), R.layout.layout_article_item, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Reports the item at currentIndex, or null when the list is null or empty. The listener is
     * still called with null.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            ArticleItem item = null;
            if (articleList != null && articleList.size() > 0) {
                item = articleList.get(currentIndex);
            }
            clickListener.onArticleClick(item);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            removeCallbacks(autoScrollTask);
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the rotation from the first item. The pending task is removed first so that two
     * chains never run at once. The first item is shown right away, the first advance comes after
     * 500 ms, and later advances every 5 s. The list is kept by reference.
     */
    public void setArticleList(List<ArticleItem> articleList) {
        removeCallbacks(autoScrollTask);
        currentIndex = 0;
        articleCount = articleList != null ? articleList.size() : 0;
        this.articleList = articleList;
        if (articleCount > 0) {
            if (articleList != null && articleList.size() > 0) {
                setDataForView(this.articleList.get(currentIndex));
            }
            this.postDelayed(autoScrollTask, 500);
        } else {
            // For a null or empty list, setDataForView(null) does nothing, so the last shown row
            // stays visible and no task is scheduled.
            setDataForView(null);
        }
    }

    /**
     * Only one listener is held. A later call replaces it, and null stops click reporting.
     */
    public void setOnMyClickListener(ArticleClickListener listener) {
        this.clickListener = listener;
    }

    public interface ArticleClickListener {
        void onArticleClick(ArticleItem item);
    }
}

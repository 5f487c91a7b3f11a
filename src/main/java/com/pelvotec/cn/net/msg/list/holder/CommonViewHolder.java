/*
 * A general RecyclerView holder for any item layout. findView caches each child view by id in a
 * SparseArray, so repeated setter calls run findViewById about once per id. Every setter looks its
 * view up through findView, casts it to the needed widget type and returns this for chaining. Two
 * insertion-ordered id sets record which children want click or long-click handling, for other
 * code to read through the getters. A free tag links the holder to outside data.
 */
package com.pelvotec.cn.net.msg.list.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Setters throw ClassCastException when the id names a view of another type, and
 * NullPointerException when the id is not found in the item view.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * 用于存放ItemView中视图布局的集合
     */
    private final SparseArray<View> views;
    /**
     * 用于存放ItemView中视图点击事件绑定的id,通过ItemView自带的点击时候，不能实例化子控件的提前提前添加在里面
     */
    private final LinkedHashSet<Integer> clickIds;
    /**
     * 用于存放ItemView中视图长按事件绑定的id,通过ItemView自带的点击时候，不能实例化子控件的提前提前添加在里面
     */
    private final LinkedHashSet<Integer> longClickIds;

    /**
     * item的布局视图对象
     */
    public View itemView;

    /**
     * tag,作为第三方与ViewHolder关联维护的时候实用，它需要被初始化
     * 我们类本身不需要使用它
     */
    Object tag;

    /**
     * viewHolder的构造方法
     *
     * @param itemView ItemView，adapter中onCreatViewHolder创建的View
     */
    public CommonViewHolder(View itemView) {
        // The three collections start empty; views fills lazily through findView.
        super(itemView);
        //用于存放itemView中视图的集合
        views = new SparseArray<>();
        //用于存放itemView中需要设置点击事件的视图的Id的集合
        clickIds = new LinkedHashSet<>();
        //用于存放itemView中需要设置长按点击事件的视图的Id的集合
        longClickIds = new LinkedHashSet<>();
        // Shadows RecyclerView.ViewHolder.itemView with the same view object, so both names refer
        // to one view.
        this.itemView = itemView;
    }

    /**
     * 获取用于存放视图Id的集合
     */
    public HashSet<Integer> getClickIds() {
        // Returns the live LinkedHashSet typed as HashSet, so a caller's changes affect this
        // holder and iteration keeps insertion order.
        return clickIds;
    }

    /**
     * 获取用于存放视图Id的集合
     */
    public HashSet<Integer> getLongClickIds() {
        // Same as getClickIds, for long-click ids.
        return longClickIds;
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        // Null only if itemView is null.
        return itemView == null ? null : itemView.getContext();
    }

    /**
     * 为文本视图设置使用处理Linkify的文本字符串监听器
     */
    public CommonViewHolder linkify(int viewId) {
        // Turns every pattern Linkify.ALL covers, such as web addresses, emails and phone numbers,
        // into clickable spans; the view must be a TextView.
        Linkify.addLinks((TextView) findView(viewId), Linkify.ALL);
        return this;
    }

    /**
     * 存放任意对象
     *
     * @param tag 任意对象
     */
    public void setTag(Object tag) {
        // The holder itself never reads tag; it is only stored here and returned by getTag.
        this.tag = tag;
    }

    /**
     * 获取存放的任意对象
     *
     * @return 返回你存放的对象
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 设置Alpha
     */
    public CommonViewHolder setAlpha(int viewId, float alpha) {
        // On API 11 and above the alpha is set directly. Older releases get a zero-length
        // AlphaAnimation whose fillAfter holds the view at that alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(alpha);
        } else {
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            findView(viewId).startAnimation(animation);
        }
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @param color 传入Color.parseColor("#ffffff")或者Color.BLACK等
     */
    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        findView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * 设置背景资源
     *
     * @param backgroundRes 传入drawable下的资源ID即可，R.drawable.id等
     */
    public CommonViewHolder setBackgroundRes(int viewId, @DrawableRes int backgroundRes) {
        findView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置可见性
     *
     * @param visible true or false
     */
    public CommonViewHolder setVisible(int viewId, boolean visible) {
        // false means GONE, so the view also gives up its layout space rather than just hiding.
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置是否选中
     *
     * @param checked true or false
     */
    public CommonViewHolder setChecked(int viewId, boolean checked) {
        // Only CompoundButton and CheckedTextView are updated; any other view type is left
        // unchanged without error.
        View view = findView(viewId);
        // View unable cast to Checkable
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);

        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }
        return this;
    }

    /**
     * 为列表设置适配器
     *
     * @param adapter 适配器
     */
    public CommonViewHolder setAdapter(int viewId, Adapter adapter) {
        ((AdapterView) findView(viewId)).setAdapter(adapter);

        return this;
    }

    /**
     * 设置图片
     *
     * @param resId 图片资源ID
     */
    public CommonViewHolder setImageRes(int viewId, @DrawableRes int resId) {
        ((ImageView) findView(viewId)).setImageResource(resId);

        return this;
    }

    /**
     * 设置图片
     *
     * @param bitmap bitmap
     */
    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) findView(viewId)).setImageBitmap(bitmap);

        return this;
    }

    /**
     * 设置图片
     *
     * @param drawable drawable
     */
    public CommonViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) findView(viewId)).setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置进度条的最大值
     *
     * @param max 最大值
     */
    public CommonViewHolder setMax(int viewId, int max) {
        ((ProgressBar) findView(viewId)).setMax(max);

        return this;
    }

    /**
     * 设置进度条的值
     *
     * @param progress 大小
     */
    public CommonViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar) findView(viewId)).setProgress(progress);

        return this;
    }

    /**
     * 设置进度条的某些属性
     *
     * @param progress 大小
     * @param max      最大值
     */
    public CommonViewHolder setProgressWithMax(int viewId, int progress, int max) {
        // Max is set before progress because ProgressBar clamps progress to the current max. For
        // example, with an old max of 100, progress 150 against a new max of 200 would otherwise
        // be cut to 100.
        ProgressBar view = (ProgressBar) findView(viewId);

        view.setMax(max);
        view.setProgress(progress);

        return this;
    }

    /**
     * 设置评分的进度
     *
     * @param rating 进度大小
     */
    public CommonViewHolder setRating(int viewId, float rating) {
        ((RatingBar) findView(viewId)).setRating(rating);

        return this;
    }

    /**
     * 设置评分的进度
     *
     * @param rating     进度大小
     * @param totalStars 总进度
     */
    public CommonViewHolder setRatingWithMax(int viewId, float rating, int totalStars) {
        // Sets the bar's max before the rating, for the same clamping reason as
        // setProgressWithMax.
        RatingBar view = (RatingBar) findView(viewId);
        view.setMax(totalStars);
        view.setRating(rating);

        return this;
    }

    /**
     * 设置标签
     *
     * @param tag 标签
     */
    public CommonViewHolder setTagValue(int viewId, Object tag) {
        // Sets the child view's own tag, unrelated to this holder's tag field.
        findView(viewId).setTag(tag);

        return this;
    }

    /**
     * 设置标签
     *
     * @param key 标签的ID
     * @param tag 标签
     */
    public CommonViewHolder setTagWithKey(int viewId, int key, Object tag) {
        // View.setTag(int, Object) requires key to be a resource id and throws
        // IllegalArgumentException otherwise.
        findView(viewId).setTag(key, tag);

        return this;
    }

    /**
     * 设置点击事件
     *
     * @param listener 监听器
     */
    @Deprecated
    public CommonViewHolder setClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);

        return this;
    }

    /**
     * 设置触摸事件
     *
     * @param listener 监听器
     */
    public CommonViewHolder setTouchListener(int viewId, View.OnTouchListener listener) {
        findView(viewId).setOnTouchListener(listener);
        return this;
    }

    /**
     * 设置长按点击事件
     *
     * @param listener 监听器
     */
    public CommonViewHolder setLongClickListener(int viewId, View.OnLongClickListener listener) {
        findView(viewId).setOnLongClickListener(listener);

        return this;
    }

    /**
     * 为列表设置子项点击事件
     *
     * @param listener 监听器
     */
    public CommonViewHolder setItemClickListener(int viewId, AdapterView.OnItemClickListener listener) {
        ((AdapterView) findView(viewId)).setOnItemClickListener(listener);
        return this;
    }

    /**
     * 为列表设置子项长按点击事件
     *
     * @param listener 监听器
     */
    public CommonViewHolder setItemLongClickListener(int viewId,
                                                     AdapterView.OnItemLongClickListener listener) {
        ((AdapterView) findView(viewId)).setOnItemLongClickListener(listener);
        return this;
    }

    /**
     * 为列表设置子项选择事件
     *
     * @param listener 监听器
     */
    public CommonViewHolder setItemSelectedListener(int viewId,
                                                    AdapterView.OnItemSelectedListener listener) {
        ((AdapterView) findView(viewId))
                .setOnItemSelectedListener(listener);
        return this;
    }

    /**
     * 设置开关监听事件
     *
     * @param listener 监听器
     */
    public CommonViewHolder setCheckedListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) findView(viewId)).setOnCheckedChangeListener(listener);

        return this;
    }

    /**
     * 设置文本
     *
     * @param resId text String resource id
     */
    public CommonViewHolder setTextRes(int viewId, @StringRes int resId) {
        ((TextView) findView(viewId)).setText(resId);

        return this;
    }

    /**
     * 设置文本
     *
     * @param text String
     */
    public CommonViewHolder setText(int viewId, CharSequence text) {
        ((TextView) findView(viewId)).setText(text);

        return this;
    }

    /**
     * 设置文本颜色
     *
     * @param color 颜色
     */
    public CommonViewHolder setTextColor(int viewId, int color) {
        ((TextView) findView(viewId)).setTextColor(color);

        return this;
    }

    /**
     * 设置文本字体
     *
     * @param typeface Paint.Typeface
     */
    public CommonViewHolder setTypeface(int viewId, Typeface typeface) {
        // OR-ing in SUBPIXEL_TEXT_FLAG keeps the view's other paint flags.
        TextView view = (TextView) findView(viewId);
        view.setTypeface(typeface);
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        return this;
    }

    /**
     * 设置文本多个字体
     *
     * @param typeface Paint.Typeface
     */
    public CommonViewHolder setTypefaceForAll(Typeface typeface, int... viewId) {
        // Applies the same typeface and flag as setTypeface to each id in turn; with no ids the
        // loop does nothing.
        for (int anInt : viewId) {
            TextView view = (TextView) findView(anInt);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 通用的获取控件的方法
     *
     * @param viewId 控件Id
     * @param <T>    类型泛型
     */
    public <T extends View> T findView(int viewId) {
        // Cached views are returned directly; otherwise findViewById runs once and its result is
        // stored. A null result is stored too, and since get then returns null again, the next
        // call searches once more. The cast to T is unchecked, so a wrong T fails with
        // ClassCastException at the caller.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 保存需要设置点击事件视图的id
     *
     * @param viewId 对应视图的id
     */
    public CommonViewHolder addClickId(int viewId) {
        // Duplicate ids are ignored and the order of first addition is kept.
        clickIds.add(viewId);
        return this;
    }

    /**
     * 保存需要设置长按事件视图的id
     *
     * @param viewId 对应视图的id
     */
    public CommonViewHolder addLongClickId(int viewId) {
        // Same rules as addClickId.
        longClickIds.add(viewId);
        return this;
    }


}

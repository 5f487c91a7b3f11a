/*
 * Lays out image thumbnails as a grid whose column count and cell size onMeasure picks from the
 * number of children: a single image is sized from itemAspectRatio, two or four images use two
 * columns, and any other count uses three. showImagesWithTitles rebuilds the children from a URL
 * list, loads each through Glide with rounded corners, and routes each tap to onItemClick.
 * onItemClick stops shared playback first, then opens a large-image preview, a room or a
 * full-screen video depending on the action code. onLayout reads the columnCount, itemWidth and
 * itemHeight left by the latest onMeasure, so a measure pass must come before layout.
 */
package com.pelvotec.cn.activity.main.page.dynamicsub;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ixrivex.common_data.utils.BigImgUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.FullscreenJzvdPlayer;
import com.ixrivex.common_data.view.RoundCornersTransformation;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.helper.VideoPlaybackManager;

import java.util.List;

/**
 * 照片 | 动态 九宫格view
 */
public class DynamicPicView extends ViewGroup {

    private static final String TAG = "DynamicPicView";
    public static final int ACTION_PREVIEW = 2; // 预览
    public static final int ACTION_ROOM = 3;  // 直播
    public static final int ACTION_VIDEO = 1;  // 视频
    /**
     * Used only when there is exactly one child and no aspect ratio is set; width and height both
     * use it, so that cell is square.
     */
    private final float defaultAspectRatio = (float) 129 / 279;  // 默认宽高比
    /**
     * Zero means unset; it is read only in the single-child branch of onMeasure.
     */
    private float itemAspectRatio;  // 每一项的宽高比
    private final float defaultSpacing = 10;  // 默认间隔
    /**
     * Holds pixels after the constructor runs, not dp.
     */
    private float spacing = defaultSpacing;  // 间隔
    /**
     * onMeasure reassigns this on every pass, and measureHeight and onLayout divide by it, so a
     * grid must be measured before it is laid out.
     */
    private int columnCount;   // 每行展示的个数
    private int itemWidth;  // item宽
    private int itemHeight;  // item高

    public DynamicPicView(Context context) {
        this(context, null);
    }

    public DynamicPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public DynamicPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the 10 dp default into pixels for the current display; for example, at density
        // 3 the spacing becomes 30 px.
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultSpacing, context.getResources().getDisplayMetrics());
    }

    /**
     * 测量高度
     */
    private int measureHeight(int childItemHeight) {
        // 首先添加内间距
        int height = getPaddingTop() + getPaddingBottom();
        int itemCount = getChildCount();
        if (itemCount > 0) {
            // 计算加上的行数
            int row = (itemCount - 1) / columnCount;
            height += (int) (childItemHeight * (row + 1) + spacing * (row));
        }
        return height;
    }

    /**
     * 测量宽度
     */
    private int measureWidth(int childItemWidth) {
        // 首先添加内间距
        int width = getPaddingLeft() + getPaddingRight();
        int itemCount = getChildCount();
        if (itemCount > 0) {
            // A partly filled first row is only as wide as its items; for example, 2 items of
            // width w give 2w plus one gap, and anything longer uses the full column count.
            if (itemCount < columnCount) {
                width += (int) (childItemWidth * itemCount + spacing * (itemCount - 1));
            } else {
                width += (int) (childItemWidth * columnCount + spacing * (columnCount - 1));
            }
        }
        return width;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams lp = child.getLayoutParams();
        // onMeasure has just written exact pixel sizes into the child's params, so these specs
        // come out EXACTLY at the cell size.
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingLeft() + getPaddingRight(),
                lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            // Places children row by row; for example, index 4 in 3 columns lands at column 1, row
            // 1, so its left edge is paddingLeft plus one cell width plus one gap.
            int col = i % columnCount;
            int row = i / columnCount;
            int left = (int) (getPaddingLeft() + (itemWidth + spacing) * col);
            int top = (int) (getPaddingTop() + (itemHeight + spacing) * row);
            int right = left + itemWidth;
            int bottom = top + itemHeight;
            child.layout(left, top, right, bottom);
        }
    }

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int itemCount = getChildCount();
    int size = MeasureSpec.getSize(widthMeasureSpec);
    // A single image ignores the parent's width, apart from the no-ratio case, and is sized from
    // the screen instead.
    if (itemCount == 1) {
        columnCount = 1;
        // With no ratio set, both sides take the default fraction of the spec width, which gives a
        // square.
        if (itemAspectRatio == 0) {
            itemWidth = (int) (defaultAspectRatio * size);
            itemHeight = (int) (defaultAspectRatio * size);
        } else {
            // Height is width divided by ratio, so a ratio below 1 gives a portrait cell: width is
            // 60% of the screen minus 10 px, and height is capped at half the screen height.
            if (itemAspectRatio < 1) {
                itemWidth = (int) ((CommonUtils.getScreenWidth(getContext()) - 10) * 0.6);
                itemHeight = (int) (itemWidth / itemAspectRatio);
                if (itemHeight > CommonUtils.getScreenHeightDefault() * 0.5){
                    itemHeight = (int) (CommonUtils.getScreenHeightDefault() * 0.5);
                }
                LogUtils.info(TAG, "onMeasure: 扁长:" + itemAspectRatio + "---" + itemWidth + "---" + itemHeight );
            } else if (itemAspectRatio == 1) {
                // An exact ratio of 1 gives a square at 66% of the screen width.
                itemWidth = (int) (0.66 * CommonUtils.getScreenWidth(getContext()));
                itemHeight = itemWidth;
            }else {
                // A ratio above 1 gives a landscape cell at 80% width; for example, width 856 with
                // ratio 2 gives height 428, which is then raised to at least 90 dp.
                itemWidth = (int) ((CommonUtils.getScreenWidth(getContext()) - 10) * 0.8);
                itemHeight = (int) (itemWidth / itemAspectRatio);
                if (itemHeight < CommonUtils.dpToPxInt(90)){
                    itemHeight = CommonUtils.dpToPxInt(90);
                }
                LogUtils.info(TAG, "onMeasure: 正长" + itemAspectRatio + "---" + itemWidth + "---" + itemHeight );
            }
        }
    } else if (itemCount == 2||itemCount == 4) {
        // Two or four images get square cells from half of the screen width minus 120 dp, whatever
        // the spec width is.
        columnCount = 2;
        itemWidth = (CommonUtils.getScreenWidth(getContext()) - CommonUtils.dpToPxInt(120)) / 2;
        itemHeight = itemWidth;
    }else {
        // Also covers zero children and any count of 3, 5 or more; for example, spec width 1000
        // with no padding and 30 px spacing gives cells (1000 - 60) / 3 = 313.
        columnCount = 3;
        itemWidth = (int) ((size - getPaddingLeft() - getPaddingRight() - spacing * (columnCount - 1)) / columnCount);
        itemHeight = itemWidth;
    }
    // Writing the cell size into each child's params is what makes measureChild produce exact cell
    // sizes.
    for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }
    int mode = MeasureSpec.getMode(heightMeasureSpec);
    // When the parent does not fix the height, it is replaced by the exact grid height from the
    // row count.
    if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight(itemHeight), MeasureSpec.EXACTLY);
    }

    mode = MeasureSpec.getMode(widthMeasureSpec);
    // The width is treated the same way; both branches end in super.onMeasure with the adjusted
    // specs.
    if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth(itemWidth), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}


    /**
     * Centre-crops the image and rounds its corners by the given radius, and shows rounded
     * drawable requests as thumbnails while the URL loads.
     */
    public void loadImage(ImageView iv, String url, @DrawableRes int placeholderResId, @DrawableRes int errorResId, int corner) {
        Glide.with(iv.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderResId).error(errorResId).centerCrop()
                        .transform(new RoundCornersTransformation(getContext(),corner)))
                .thumbnail(buildPlaceholder(iv.getContext(), placeholderResId, corner))
                .thumbnail(buildPlaceholder(iv.getContext(), errorResId, corner))
                .into(iv);
    }

    /**
     * Builds a request for a local drawable with the same crop and corner transform, so the
     * interim image has the same shape as the final one.
     */
    private RequestBuilder<Drawable> buildPlaceholder(Context context, @DrawableRes int resId, int corner) {
        return Glide.with(context).load(resId).apply(new RequestOptions().centerCrop()
                .transform(new RoundCornersTransformation(context,corner)));
    }

    public int getColumnCount() {
        return columnCount;
    }

    public float getItemAspectRatio() {
        return itemAspectRatio;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setColumnCount(int columnCount) {
        // onMeasure overwrites columnCount from the child count, so this value lasts only until
        // the next measure pass.
        this.columnCount = columnCount;
        invalidate();
    }

    public void setItemAspectRatio(float itemAspectRatio) {
        // Takes effect only when the grid holds exactly one child.
        this.itemAspectRatio = itemAspectRatio;
        invalidate();
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        invalidate();
    }

    public void showImages(List<String> imagesUrl, Activity activity, int action) {
        // Room number and video URL are passed as empty strings, so this entry point suits
        // ACTION_PREVIEW.
        showImagesWithTitles(imagesUrl, activity, action, "", "");
    }


    public void showImagesWithTitle( List<String> imagesUrl, Activity activity, int action, String roomNumber) {

        showImagesWithTitles(imagesUrl,activity,action,roomNumber,"");
    }

    public void showImagesWithTitles(List<String> imagesUrl,
                                     Activity activity,
                                     int action,
                                     String roomNumber,
                                     String videoUrl) {
        // Clearing first means repeated calls replace the grid instead of appending to it; a null
        // or empty list leaves it empty.
        removeAllViews();
        if (imagesUrl != null && !imagesUrl.isEmpty()) {
            for (int i = 0; i < imagesUrl.size(); i++) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The placeholder and error use the same default drawable, with an 8-unit corner
                // radius.
                loadImage(iv, imagesUrl.get(i), R.mipmap.ic_dynamic_default_bg, R.mipmap.ic_dynamic_default_bg, 8);
                addView(iv);
                // Copies the loop index into a local so the click lambda captures the value for
                // this child.
                int index = i;
                iv.setOnClickListener(v -> {
                    onItemClick(action, index, imagesUrl, activity, roomNumber, videoUrl,v);
                });
            }
        }
    }

    public void showImagesWithSubtitle(List<String> imagesUrl, Activity activity, int action, String videoUrl) {
        showImagesWithTitles(imagesUrl,activity,action,"",videoUrl);
    }

    private void onItemClick(int action,
                             int index,
                             List<String> imagesUrl,
                             Activity activity,
                             String roomNumber,
                             String videoUrl,View imageView) {
        // Shared playback is stopped before any action; an action code that matches none of the
        // three branches only stops playback.
        VideoPlaybackManager.INSTANCE.stop();
        if (action== ACTION_PREVIEW){
            BigImgUtils.getInstance().showBigImg(index,imagesUrl,activity);
        }else if (action== ACTION_ROOM){
            RoomActivity.openRoom(roomNumber);
        }else if (action == ACTION_VIDEO){
            // Releases any Jzvd players before opening the full-screen player for videoUrl.
            Jzvd.releaseAllVideos();
            FullscreenJzvdPlayer.startFullscreenWithView(getContext(), JzvdStd.class,videoUrl,"",null);
        }
    }
}

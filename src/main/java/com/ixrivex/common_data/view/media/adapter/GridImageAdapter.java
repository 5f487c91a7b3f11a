/*
 * Binds a list of LocalMedia to square grid cells in a RecyclerView, plus one add slot that
 * appears only while the list holds fewer than maxSize items. showAddButton decides whether that
 * slot trails the media (true) or leads it (false), and isAddItem, getItemCount and the index
 * shifts in onBindViewHolder must agree on that choice. Each media cell shows a thumbnail taken
 * from the cut, compressed or real path, a video badge, and a delete control that removes from the
 * shared list and fires OnEmptyListener once it empties. Icon, size and padding setters only
 * affect holders created or bound after they are called.
 */
package com.ixrivex.common_data.view.media.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.sysavia.common_lib.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 图片、视频、音频选择适配器
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.GridViewHolder> {
    private static final String TAG = "GridImageAdapter";

    /**
     * Both view types inflate the same layout; the type only chooses how onBindViewHolder fills
     * the cell.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PICTURE = 2;
    /**
     * After setMedia this is the caller's own list, so delete clicks remove from it directly. It
     * must be non-null for counting and binding.
     */
    private List<LocalMedia> media = new ArrayList<>();


    private OnAddClickListener addListener;
    private OnEmptyListener deleteListener;

    /**
     * Upper bound on the media count; once it is reached, the add slot is dropped from the item
     * count.
     */
    private int maxSize = 9;
    private LayoutInflater inflater;
    /**
     * True puts the add slot after the last media item, false puts it at position 0.
     */
    private boolean showAddButton = true;

    private Context context;
    /**
     * 图标资源
     */
    @DrawableRes
    private int deleteIconRes;
    @DrawableRes
    private int addIconRes;
    /**
     * 每行列数
     */
    private int spanCount;
    /**
     * 设置item的宽高
     */
    private int itemSize;
    /**
     * 删除按钮的margin
     */
    private int itemPadding;

    /**
     * A spanCount of 0 is replaced by 3 so the width division in onCreateViewHolder never divides
     * by zero.
     */
    public GridImageAdapter(Context context, int spanCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.spanCount = spanCount;
        if (spanCount == 0) {
            this.spanCount = 3;
            LogUtils.warn(TAG, "GridImageAdapter: spanCount == 0");
        }
    }

    public void setDeleteIconRes(int deleteIconRes) {
        this.deleteIconRes = deleteIconRes;
    }

    /**
     * The value goes through DensityUtils.dpToPx when cells are created and, when non-zero,
     * replaces the width computed from the parent.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    /**
     * Stores the list itself without notifying, so the grid reflects it only after a notify call
     * or a rebind.
     */
    public void setMedia(List<LocalMedia> media) {
        this.media = media;
    }

    public void setOnEmptyListener(OnEmptyListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public List<LocalMedia> getMedia() {
        return media;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * A null list counts as empty.
     */
    public boolean isMediaEmpty() {
        if (media == null) {
            return true;
        }
        return media.isEmpty();
    }

    /**
     * 删除后列表为空的回调
     */
    public interface OnEmptyListener {
        void onEmpty();
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    protected OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The delete icon and the delete-area margin are applied once, when the holder is built, so
     * setDeleteIconRes and setItemPadding must be called before the grid first creates views. The
     * margin is set only when the delete area's params are FrameLayout.LayoutParams, and any
     * exception is logged while construction continues.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView selectImage;
        ImageView videoSign;
        FrameLayout deleteLayout;
        ImageView deleteImage;

        public GridViewHolder(View itemView) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.iv_select_data);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            deleteImage = itemView.findViewById(R.id.iv_del);
            videoSign = itemView.findViewById(R.id.iv_video_sign);
            try {
                if (deleteIconRes != 0) {
                    deleteImage.setImageResource(deleteIconRes);
                }
                if (itemPadding != 0) {
                    ViewGroup.LayoutParams layoutParams = deleteLayout.getLayoutParams();
                    if (layoutParams instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                        params.setMargins(itemPadding, itemPadding, itemPadding, itemPadding);
                        deleteLayout.setLayoutParams(params);
                    }
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "ViewHolder: ", e);
            }
        }
    }

    /**
     * Example with maxSize 9: 4 items give 5 rows (4 media plus the add slot), and 9 items give 9
     * rows with no add slot.
     */
    @Override
    public int getItemCount() {
        if (media.size() < maxSize) {
            return media.size() + 1;
        } else {
            // 如果已满，则不显示添加按钮了
            return media.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddItem(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching yields RecyclerView.LayoutParams, which
        // the cast below relies on.
        View view = inflater.inflate(R.layout.view_item_filter_image, parent, false);
        int width;
        int margin;
        //动态获取item的宽高
        if (parent.getMeasuredWidth() != 0) {
            width = parent.getMeasuredWidth() / spanCount;
            margin = CommonUtils.dpToPxInt(8);
        } else {
            // Before the RecyclerView is measured its width is 0, so the screen width stands in.
            width = CommonUtils.getScreenWidth(context) / spanCount;
            margin = CommonUtils.dpToPxInt(8);
        }
        // Example: a 1080 px parent with spanCount 3 gives 360 px per column, from which the 8 dp
        // margin in pixels is subtracted to get the square side.
        int size = width - margin;
        if (itemSize != 0) {
            size = DensityUtils.dpToPx(itemSize);
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        view.setLayoutParams(layoutParams);
        GridViewHolder holder = new GridViewHolder(view);
        return holder;
    }

    /**
     * With showAddButton true the slot is the index just past the last media item, which only
     * exists while there is room. With it false the slot is position 0, but only while canAddMore
     * holds; once the list is full, position 0 is media.
     */
    private boolean isAddItem(int position) {
        if (showAddButton) {
            return position == media.size();
        } else {
            return position == 0 && canAddMore();
        }
    }

    /**
     * 设置图片数据
     */
    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {
        // Add rows show addIconRes or the library default and forward taps to OnAddClickListener.
        // Other rows map the position to a media index: with showAddButton false and 2 of 9 items,
        // row 0 is the add slot and rows 1 and 2 show media 0 and 1.
        if (getItemViewType(position) == TYPE_ADD) {
            if (addIconRes != 0) {
                holder.selectImage.setImageResource(addIconRes);
            } else {
                holder.selectImage.setImageResource(R.mipmap.ic_add_pic);
            }
            holder.selectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddClick();
                    }
                }
            });
            //防止显示删除按钮
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            // 添加按钮在首位时,数据位置需减一
            int mediaIndex = !showAddButton && canAddMore() ? position - 1 : position;
            // A recycled holder may come from the add slot, where the delete area was hidden, so
            // it is shown again here.
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is recomputed from the holder's current adapter position at click
                    // time, because earlier deletions shift rows after this bind. The leading-slot
                    // offset is judged by the list size at click time.
                    int index = !showAddButton && canAddMore() ? holder.getAdapterPosition() - 1
                            : holder.getAdapterPosition();
                    try {
                        LogUtils.debug(TAG, "onClick: " + index);
                        // Skips negative indices, which occur when the holder has no adapter
                        // position (-1) or the offset takes it below zero.
                        if (index >= 0) {
                            media.remove(index);
                            // A full rebind is used because a removal can change both the item
                            // count and whether the add slot is shown.
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Checked after the removal attempt, so OnEmptyListener fires once the last
                    // item is gone.
                    if (media.isEmpty()) {
                        if (deleteListener != null) {
                            deleteListener.onEmpty();
                        }
                    }
                }
            });

            LocalMedia localMedia = media.get(mediaIndex);
            final String mimeType = localMedia.getMimeType();
            String path;
            // A cut but uncompressed item shows its cut path. Any compressed item shows its
            // compressed path, cut or not. Otherwise the real path is used.
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                // 裁剪过
                path = localMedia.getCutPath();
            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = localMedia.getCompressPath();
            } else {
                // 原图
                path = localMedia.getRealPath();
            }
            if (localMedia.isCompressed()) {
                // Logged in KB by integer division, e.g. 2500 bytes logs as 2k.
                long length = new File(localMedia.getCompressPath()).length() / 1024;
                LogUtils.info("compress image result:", length + "k");
                LogUtils.info("压缩地址::", localMedia.getCompressPath() + "");
            }

            LogUtils.info("原图地址::", localMedia.getRealPath() + "");

            if (localMedia.isCut()) {
                LogUtils.info("裁剪地址::", localMedia.getCutPath() + "");
            }
            // PictureMimeType decides the badge from the mime type; audio gets a fixed placeholder
            // drawable instead of a thumbnail.
            boolean isVideo = PictureMimeType.isHasVideo(mimeType);
            holder.videoSign.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            if (PictureMimeType.isHasAudio(mimeType)) {
                holder.selectImage.setImageResource(R.drawable.audio_placeholder);
            } else {
                // With no local path but a URL, the image goes through CommonUtils.loadImage.
                // Otherwise Glide loads the local path centre-cropped, with a white placeholder
                // and full disk caching.
                if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(localMedia.getUrl())) {
                    CommonUtils.loadImage(holder.itemView.getContext(), localMedia.getUrl(), holder.selectImage);
                } else {
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.color.white)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(holder.itemView.getContext())
                            .load(path)
                            .apply(options)
                            .into(holder.selectImage);
                }
            }
            //itemView 的点击事件
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the adapter position, which counts the add slot when it leads,
                        // so a listener mapping back to media must apply the same offset.
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }


    /**
     * True while the list is below maxSize; it drives both the add slot and the leading offset.
     */
    private boolean canAddMore() {
        return this.media.size() < maxSize;
    }

    /**
     * Affects only later counting and binding; existing rows are not refreshed here.
     */
    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public void setOnAddClickListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    public void setAddIconRes(int addIconRes) {
        this.addIconRes = addIconRes;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }
}

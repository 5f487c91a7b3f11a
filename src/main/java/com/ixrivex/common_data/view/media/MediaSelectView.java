/*
 * Shows picked media as a grid or horizontal strip, or a single recorded voice bar, and keeps
 * selectList, the adapter and a three-value mode in step. A tap on the adapter's add item runs the
 * storage check, then either a type dialog or pickMedia, which records the mime type and limit and
 * opens PictureSelector under request code 188. Results come back through the result callback when
 * onResultCallback is set, or through onActivityResult otherwise. Both paths keep http-hosted
 * items, append the new picks, refresh the adapter and report emptiness and mode. The icon, size,
 * padding and orientation setters must run before init, which reads them once, and init must run
 * before anything that touches the adapter or selectList.
 */
package com.ixrivex.common_data.view.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.dialog.WatchMediaDialog;
import com.ixrivex.common_data.dialog.permission.PermissionDialog;
import com.ixrivex.common_data.picture.PictureImageEngine;
import com.ixrivex.common_data.picture.PictureStyleProvider;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.media.adapter.GridImageAdapter;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaSelectView extends BaseView {

    /**
     * Compared against the string the type dialog returns in showPickerDialog; any other result is
     * ignored there.
     */
    private final static String IMAGE_TYPE_LABEL = "图片";
    private final static String VIDEO_TYPE_LABEL = "视频";
    /**
     * NORMAL is entered when the list empties or the voice bar is deleted, ITEMS when a merge
     * leaves media, VOICE when a voice bar is shown; all changes go through setMode.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ITEMS = 1;
    public static final int MODE_VOICE = 2;
    /**
     * When true, the view goes GONE once the adapter reports no media; only the merge paths make
     * it VISIBLE again, and only when items remain.
     */
    private boolean hideOnEmpty = false;
    private GridImageAdapter adapter;
    /**
     * Like delPicRes, delMargin, itemSize and horizontal, this is read only in init, so a later
     * change does not reach an existing adapter.
     */
    @DrawableRes
    private int addPicRes;
    @DrawableRes
    private int delPicRes;
    MListView listView;
    /**
     * Assigned only in init and handed to the adapter there; the merge paths clear and refill it
     * rather than replacing it.
     */
    private List<LocalMedia> selectList;
    /**
     * Grid column count, also given to the adapter; read from the media_select_span_count
     * attribute, default 3.
     */
    private int spanCount = 3;
    private StatusListener statusListener;
    private ExStatusListener exStatusListener;
    /**
     * Used when an add tap opens the picker directly; pickMedia overwrites it on every pick,
     * including openAllMedia and the dialog choices.
     */
    private int mimeType = PictureMimeType.ofImage();
    private int mode = MODE_NORMAL;
    /**
     * Created lazily by prepareVoice and reused for later recordings; reset to null by the voice
     * bar's delete view.
     */
    private LocalMedia voiceMedia;
    private int delMargin;
    private int itemSize;
    /**
     * When true, an add tap first asks for image (limit 9) or video (limit 1); when false it goes
     * straight to pickMedia with mimeType and the adapter's current limit.
     */
    private boolean adapterShowSelectDialog = false;
    private boolean horizontal;
    /**
     * When true, picks return through the picker's callback into mergeSelection; when false they
     * arrive in onActivityResult with request code 188.
     */
    private boolean onResultCallback = false;
    private JumpListener jumpListener;

    public MediaSelectView(@NonNull Context context) {
        this(context, null);
    }

    public MediaSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only the span count comes from XML; every other option comes from setters called before
        // init.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediaSelectView);
        spanCount = a.getInt(R.styleable.MediaSelectView_media_select_span_count, 3);
        a.recycle();

        // The cast requires rv_list in the layout from getLayoutId to be an MListView.
        listView = (MListView) findView(R.id.rv_list);
    }

    /**
     * Drops entries flagged isTempShow, removing through the iterator so the loop does not throw
     * ConcurrentModificationException.
     */
    private void removeTempMedia() {
        Iterator<LocalMedia> iterator = selectList.iterator();
        while (iterator.hasNext()) {
            LocalMedia next = iterator.next();
            if (next.isTempShow()) {
                iterator.remove();
            }
        }
    }

    /**
     * Fills the reused voiceMedia with the recording's path and duration in seconds, always tagged
     * audio/mpeg.
     */
    private void prepareVoice(String path, int duration) {
        if (voiceMedia == null) {
            voiceMedia = new LocalMedia();
        }
        voiceMedia.setMimeType("audio/mpeg");
        voiceMedia.setRealPath(path);
        voiceMedia.setDurationSecond(duration);
    }

    /**
     * Adapter's empty callback: hides the view if hideOnEmpty is set and tells at most one
     * listener, with statusListener taking precedence. When nothing is left it falls back to
     * NORMAL; it never makes the view visible again.
     */
    private void onSelectionChanged() {
        if (hideOnEmpty && adapter.isMediaEmpty()) {
            setVisibility(GONE);
        }
        boolean empty = adapter.isMediaEmpty();
        if (statusListener != null) {
            statusListener.onEmptyChanged(empty);
        } else if (exStatusListener != null) {
            exStatusListener.onEmptyChanged(empty);
        }
        if (empty) {
            setMode(MODE_NORMAL);
        }
    }

    /**
     * Runs on each add tap; a checkPermission result of 0 is PackageManager.PERMISSION_GRANTED.
     */
    private void checkStoragePermission() {
        String pkgName = getActivity().getPackageName();

        boolean isWriteExternalPermissionGranted = getActivity().getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", pkgName) == 0;

        if (isWriteExternalPermissionGranted) {
            // 已经有授权，可以读写外存。

            if (adapterShowSelectDialog){
                showPickerDialog();
            } else{
                pickMedia(mimeType, PictureConfig.MULTIPLE, adapter.getMaxSize());
            }
        } else {
            // 没有授权，弹出提示框，告知用户该应用为什么需要此权限。

            String content = String.format(getResources().getString(R.string.permission_prompt), "示例应用", "示例应用", "读写手机存储权限");
            // Without the grant, a non-cancelable explanation dialog is shown. Confirming
            // dismisses it and continues down the same dialog-or-pick path as the granted branch;
            // onDismissed does nothing.
            PermissionDialog dialog = new PermissionDialog();
            dialog.setDialogCancelable(false);
            dialog.setTitle("读写手机权限提醒");
            dialog.showPermissionList(1);
            dialog.showPromptText(content);
            dialog.setListener(new PermissionDialog.PermissionListener() {
                @Override
                public void onConfirmed(@org.jetbrains.annotations.NotNull PermissionDialog dialog) {
                    dialog.dismissSilently();

                    if (adapterShowSelectDialog){
                        showPickerDialog();
                    } else{
                        pickMedia(mimeType, PictureConfig.MULTIPLE, adapter.getMaxSize());
                    }

                }

                @Override
                public void onDismissed(@org.jetbrains.annotations.NotNull PermissionDialog dialog) {

                }
            });
            dialog.show(getFragmentManager(), "permission_dialog");

        }
    }

    /**
     * Both choices use multiple selection, and through pickMedia they overwrite mimeType and the
     * adapter's limit for later direct taps.
     */
    private void showPickerDialog() {
        WatchMediaDialog dialog = new WatchMediaDialog();
        dialog.setListener(new ListDialog.SimpleResultListener() {
            @Override
            public void onResult(String r) {
                super.onResult(r);

                switch (r) {
                    case IMAGE_TYPE_LABEL:
                        pickMedia(PictureMimeType.ofImage(), PictureConfig.MULTIPLE, 9);
                        break;
                    case VIDEO_TYPE_LABEL:
                        pickMedia(PictureMimeType.ofVideo(), PictureConfig.MULTIPLE, 1);
                        break;
                }
            }
        });
        dialog.show(getFragmentManager(), "xuanze");
    }

    /**
     * Fires onModeChanged only on a real change, so repeated NORMAL calls from empty updates stay
     * silent.
     */
    private void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            if (exStatusListener != null) {
                exStatusListener.onModeChanged(mode);
            }
        }
    }

    /**
     * Rebuilds selectList with already uploaded items first, kept because their url starts with
     * http, then the new picks. For example, two uploaded images plus three picks give five
     * entries in that order. Local items that are not in list are dropped.
     */
    public void mergeSelection(List<LocalMedia> list) {
        // 保留已上传的网络资源
        List<LocalMedia> uploaded = new ArrayList<>();
        for (LocalMedia lm : adapter.getMedia()) {
            if (!TextUtils.isEmpty(lm.getUrl()) && lm.getUrl().startsWith("http")) {
                uploaded.add(lm);
            }
        }
        selectList.clear();
        selectList.addAll(0, uploaded);
        selectList.addAll(list);
        if(adapter == null) return;

        adapter.setMedia(selectList);
        adapter.notifyDataSetChanged();
        // Unlike onSelectionChanged, this path also makes the view visible and switches to ITEMS
        // when media remain.
        boolean empty = adapter.isMediaEmpty();
        if (statusListener != null) {
            statusListener.onEmptyChanged(empty);
        } else if (exStatusListener != null) {
            exStatusListener.onEmptyChanged(empty);
        }
        if (empty) {
            if (hideOnEmpty) {
                setVisibility(GONE);
            }
            setMode(MODE_NORMAL);
        } else {
            setMode(MODE_ITEMS);
            setVisibility(VISIBLE);
        }
        // showVoiceRecord hides the grid, so any merge shows it again.
        if(listView.getVisibility() != VISIBLE){
            listView.setVisibility(VISIBLE);
        }
    }

    public void setHideOnEmpty(boolean hideOnEmpty) {
        this.hideOnEmpty = hideOnEmpty;
    }

    /**
     * Must run once before other use: it builds the list and adapter from the fields set so far
     * and wires the adapter's empty and add callbacks. It then picks a horizontal
     * LinearLayoutManager or a spanCount-column grid.
     */
    public void init() {
        selectList = new ArrayList<>();

        adapter = new GridImageAdapter(getContext(), spanCount);
        adapter.setDeleteIconRes(delPicRes);
        adapter.setAddIconRes(addPicRes);
        adapter.setItemPadding(delMargin);
        adapter.setItemSize(itemSize);
        adapter.setMedia(selectList);
        adapter.setOnEmptyListener(this::onSelectionChanged);
        adapter.setOnAddClickListener(this::checkStoragePermission);
        if (horizontal) {
            listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        } else {
            listView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
        listView.setAdapter(adapter);
    }

    /**
     * Only seeds a list that exists and is empty; once selectList holds anything the call is
     * ignored. It fires no listener or mode change.
     */
    public void setInitialList(List<LocalMedia> selectList) {
        if (this.selectList != null && this.selectList.size() <= 0) {
            this.selectList.clear();
            this.selectList.addAll(selectList);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The current selectList is passed as selectionData so earlier picks show as selected. Request
     * code 188 must match the case in onActivityResult.
     */
    public void openPicker(Activity activity, int mimeType, int selectionMode, int selectMax) {
        PictureSelectionModel picker = PictureSelector.create(activity)
                .openGallery(mimeType)
                .setPictureUIStyle(PictureStyleProvider.createStyle())
                .imageEngine(PictureImageEngine.getInstance())
                .maxSelectNum(selectMax)// 最大图片选择数量

                .isWebp(false)// 是否显示webp图片
                .isGif(false)// 是否显示gif图片
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(selectionMode)// 多选 or 单选
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(true) //  是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(".jpeg")// 拍照保存图片格式后缀

                .isCompress(true)// 是否压缩
                .compress(true)//是否压缩

                .synOrAsy(true)//压缩同步
                .sizeMultiplier(0.5F)
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(3, 4)
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .isOpenClickSound(false)// 是否开启点击声音
                .selectionData(selectList)// 传入已选图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(30)// 小于30kb的图片不压缩
                .rotateEnabled(true)
                .scaleEnabled(true)
                .videoQuality(0)
                .recordVideoSecond(30)
                .recordVideoMinSecond(5)
                .videoMinSecond(5)
                .videoMaxSecond(30)
                .setCompressToFileSize(150)
                .cropImageWideHigh(2000, 2000)
                .isShowAllVideo(true);
        // On the callback path, jumpPublishDynamic passes the negation of its flag to
        // jumpListener. onResult sends onPublishJump(false) for a non-empty result, then merges
        // it.
        if(onResultCallback){
            picker.isShowPublish(false).forResult(188, new OnResultCallbackListener() {
                @Override
                public void jumpPublishDynamic(boolean isHiddenJump) {
                    if (jumpListener != null) {
                        jumpListener.onPublishJump(isHiddenJump != true);
                    }
                }

                @Override
                public void onResult(List result) {
                    if(jumpListener != null && !result.isEmpty()){
                        jumpListener.onPublishJump(false);
                    }
                    mergeSelection(result);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            // Results then arrive in onActivityResult under the same 188 request code.
            picker.forResult(188);
        }
    }

    /**
     * The first call builds a horizontal container holding the provider's record view and a delete
     * view, tagged with record_sound_bar ids so later calls find it and only update it. The grid
     * is hidden while the bar shows. Either branch ends with onAddClicked and MODE_VOICE.
     */
    public void showVoiceRecord(String path, int duration) {
        View view = findViewById(R.id.record_sound_bar);
        if (view == null) {
            prepareVoice(path, duration);
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER);
            {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.START;
                container.setLayoutParams(params);
            }
            View recordView = CommonConfig.getProvider().createRecordView(path, duration);
            recordView.setId(R.id.record_sound_bar);
            container.addView(recordView);
            View delete = CommonConfig.getProvider().createDeleteView();
            // Hides the container instead of removing it, so the next showVoiceRecord takes the
            // update branch and shows it again. onAddClicked fires after the mode returns to
            // NORMAL.
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordView instanceof VoiceBarListener) {
                        ((VoiceBarListener) recordView).stop();
                    }
                    View recordBar = findViewById(R.id.record_sound_bar_parent);
                    if (recordBar != null) {
                        recordBar.setVisibility(GONE);
                    }
                    if (MediaSelectView.this.exStatusListener != null) {
                        MediaSelectView.this.exStatusListener.onVoiceRemoved();
                    }
                    setMode(MODE_NORMAL);
                    voiceMedia = null;

                    if (exStatusListener != null) {
                        exStatusListener.onAddClicked();
                    }
                }
            });
            container.addView(delete);
            container.setId(R.id.record_sound_bar_parent);
            addView(container);
            setVisibility(VISIBLE);
            listView.setVisibility(GONE);
        } else {
            // The existing record view must implement VoiceBarListener, or this cast throws.
            prepareVoice(path, duration);
            ((VoiceBarListener) view).setVoice(path, duration);
            View v = findViewById(R.id.record_sound_bar_parent);
            if (v != null) {
                v.setVisibility(VISIBLE);
            }
        }

        if (exStatusListener != null) {
            exStatusListener.onAddClicked();
        }
        setMode(MODE_VOICE);
    }

    /**
     * Also leaves mimeType set to all types for later direct add taps.
     */
    public void openAllMedia() {
        pickMedia(PictureMimeType.ofAll(), PictureConfig.MULTIPLE, 9);
    }

    /**
     * Stores mimeType and pushes maxSize into the adapter before opening, so later direct add taps
     * reuse both.
     */
    public void pickMedia(int mimeType, int mode, int maxSize) {
        this.mimeType = mimeType;
        adapter.setMaxSize(maxSize);
        openPicker(getActivity(), mimeType, mode, maxSize);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_common_list;
    }

    /**
     * Returns 0 and logs the error when reading the adapter throws, for example before init.
     */
    public int getMediaCount() {
        try {
            return adapter.getMedia().size();
        } catch (Exception ex) {
            LogUtils.error("BaseView", "getMediaCount: ", ex);
        }
        return 0;
    }

    /**
     * Returns the live field, not a copy; editing it fires no listener and no adapter refresh.
     */
    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    @Nullable
    public LocalMedia getVoiceLocalMedia() {
        return voiceMedia;
    }

    /**
     * Handles only RESULT_OK for request 188 and repeats mergeSelection's steps, with
     * obtainMultipleResult(data) as the new picks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> uploaded = new ArrayList<>();
                    for (LocalMedia lm : adapter.getMedia()) {
                        if (!TextUtils.isEmpty(lm.getUrl()) && lm.getUrl().startsWith("http")) {
                            uploaded.add(lm);
                        }
                    }
                    selectList.clear();
                    selectList.addAll(0, uploaded);

                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    if(adapter == null) return;

                    adapter.setMedia(selectList);
                    adapter.notifyDataSetChanged();
                    boolean empty = adapter.isMediaEmpty();
                    if (statusListener != null) {
                        statusListener.onEmptyChanged(empty);
                    } else if (exStatusListener != null) {
                        exStatusListener.onEmptyChanged(empty);
                    }
                    if (empty) {
                        if (hideOnEmpty) {
                            setVisibility(GONE);
                        }
                        setMode(MODE_NORMAL);
                    } else {
                        setMode(MODE_ITEMS);
                        setVisibility(VISIBLE);
                    }
                    if(listView.getVisibility() != VISIBLE){
                        listView.setVisibility(VISIBLE);
                    }

                    break;
            }
        }
    }

    /**
     * Needs init first, since it calls the adapter directly.
     */
    public void setActionPutEnd(boolean actionPutEnd) {
        adapter.setShowAddButton(actionPutEnd);
    }

    public void setAdapterIsShowSelectDialog(boolean adapterShowSelectDialog) {
        this.adapterShowSelectDialog = adapterShowSelectDialog;
    }

    public void setAddPicRes(int addPicRes) {
        this.addPicRes = addPicRes;
    }

    public void setDelMargin(int delMargin) {
        this.delMargin = delMargin;
    }

    public void setDelPicRes(@DrawableRes int delPicRes) {
        this.delPicRes = delPicRes;
    }

    /**
     * For emptiness, this listener hears onEmptyChanged only when no plain statusListener is set.
     */
    public interface ExStatusListener extends StatusListener {
        void onAddClicked();

        void onModeChanged(int selectMode);

        void onVoiceRemoved();
    }

    public void setExStatusListener(ExStatusListener exStatusListener) {
        this.exStatusListener = exStatusListener;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public void setJumpListener(JumpListener jumpListener){
        this.jumpListener = jumpListener;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public void setOnResultCallback(boolean onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    /**
     * Needs init first; any later pickMedia call overwrites this limit.
     */
    public void setSelectMax(int selectMax) {
        adapter.setMaxSize(selectMax);
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Receives false when picks come back, and the negation of isHiddenJump from the picker's jump
     * event.
     */
    public interface JumpListener {
        void onPublishJump(boolean isHide);
    }

    public interface StatusListener {
        void onEmptyChanged(boolean empty);
    }

    /**
     * Record views from the provider implement this to be stopped on delete; setVoice is reached
     * by cast when a later recording updates the bar.
     */
    public interface VoiceBarListener {
        void setVoice(String path, int duration);

        void stop();
    }
}

/*
 * Runs a screen for writing a post from text plus picked media, and hands the finished post to
 * other code through the default EventBus. accept2 stores the type, flag and topic id from a
 * DataItem, then sets up the input box and the media picker so that either one can enable submit.
 * setTopBar links the submit button and the close icon. A submit first checks the text, then
 * stamps an upload path on each media item by its mime type, posts a PublishEvent and closes.
 * accept2 and setTopBar use the bound views, so they need the bindings in place first.
 */
package com.pelvotec.cn.activity.common.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.jakewharton.rxbinding3.view.RxView;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.utils.SensitiveWordFilter;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.EditBoxView;
import com.ixrivex.common_data.view.media.MediaSelectView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvotec.cn.dialog.DialogManager;
import com.pelvotec.cn.bean.event.PublishEvent;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PublishDynamicView
        extends BaseView
        implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {



    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.edit_box_view)
    EditBoxView editBoxView;
    @BindView(R.id.media_select_view)
    MediaSelectView mediaSelectView;

    /**
     * Copied from the DataItem type; the only value that changes anything is 3, which makes the
     * close icon ask before leaving.
     */
    private int publishType;
    /**
     * Taken from the DataItem text and passed unchanged into the PublishEvent.
     */
    private String topicId;
    /**
     * Starts from the DataItem flag and is later overwritten by the media view's jump callback.
     */
    private boolean jumpEnabled = false;

    public PublishDynamicView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_publish_dynamic;
    }

    @Override
    public void accept2(DataItem dataItem) {
        publishType = dataItem.getType();
        jumpEnabled = dataItem.isFlag();
        topicId = dataItem.getText();
        // A minimum of 1 matches the length check that publishDynamic makes before posting.
        editBoxView.setMinInputLimit(1);
        editBoxView.setListener(new EditBoxView.OnInputChangedListener() {
            @Override
            public void onValidityChanged(boolean nameValid) {
                // The nameValid argument is ignored and the state is worked out again from both
                // sources, so empty text with one picked image still enables submit.
                if (TextUtils.isEmpty(editBoxView.getContent()) && mediaSelectView.getSelectList().isEmpty()) {
                    tv_submit.setEnabled(false);
                } else {
                    tv_submit.setEnabled(true);
                }
            }
        });
        // Runs after the text listener is set, so both listeners are in place before the media
        // view's init.
        initMediaSelectView();
    }

    @Override
    @SuppressLint("CheckResult")
    public void setTopBar(TopbarView topbarView) {
        topbarView.setShadow(false);
        // throttleFirst lets the first tap in each 2-second window through and drops the rest, so
        // a quick double tap posts one event, not two.
        RxView.clicks(tv_submit).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                publishDynamic();
            }
        });
        topbarView.addLeftIconNoTag(com.pelvotec.cn.R.mipmap.dongtai_guanbi, view -> {
            handleCloseClick(view);
        });
    }


    /**
     * 发布
     */
    private synchronized void publishDynamic() {
        // Media alone does not pass the first check, because the text must hold at least one
        // character. A failed check shows a toast and returns before anything is posted or closed.
        String content = editBoxView.getContent();
        List<LocalMedia> selectList = mediaSelectView.getSelectList();
        if (content == null || content.length() < 1) {
            showLongToast("请输入至少1个字");
            return;
        }
        if (SensitiveWordFilter.getInstance().matchesPattern(content)) {
            showLongToast("您输入的内容违反了《社区规则》，请更换发布内容");
            return;
        }
        // The mime checks run video, then image, then audio, so each item gets one prefix. An item
        // that matches none keeps whatever upload path it had.
        for (LocalMedia mInfo : selectList) {
            if (PictureMimeType.isHasVideo(mInfo.getMimeType())) {
                mInfo.setUploadTypePath("1008/");
            } else if (PictureMimeType.isHasImage(mInfo.getMimeType())) {
                mInfo.setUploadTypePath("1007/");
            } else if (PictureMimeType.isHasAudio(mInfo.getMimeType())) {
                mInfo.setUploadTypePath("1022/");
            }
        }
        PublishEvent publishEvent = new PublishEvent();
        publishEvent.setContent(content);
        publishEvent.setMediaList(selectList);
        publishEvent.setTopicId(topicId);
        // This view does not upload anything itself; whatever handles PublishEvent receives the
        // text, the tagged media list and the topic id, and the screen closes right after posting.
        EventBus.getDefault().post(publishEvent);
        closeActivity();
    }


    private void handleCloseClick(View view) {
        // 类型为3时先确认是否放弃保存
        if (publishType == 3) {
            // The screen closes only when the dialog is confirmed; dismissing the dialog leaves it
            // open.
            DialogManager.showPicker(getFragmentManager(), "是否放弃保存？", new ConfirmDialogFragment.ConfirmListenerAdapter() {
                @Override
                public void onConfirm(ConfirmDialogFragment dialog) {
                    closeActivity();
                }
            });
        } else {
            closeActivity();
        }
    }


    private void initMediaSelectView() {
        mediaSelectView.setOnResultCallback(true);
        mediaSelectView.setHideOnEmpty(false);
        // ofAll allows images, video and audio, the three kinds that publishDynamic maps to upload
        // paths.
        mediaSelectView.setMimeType(PictureMimeType.ofAll());
        mediaSelectView.setStatusListener(new MediaSelectView.ExStatusListener() {
            @Override
            public void onEmptyChanged(boolean isEmpty) {
                // Submit stays enabled while either media or text is present.
                tv_submit.setEnabled(!isEmpty || !TextUtils.isEmpty(editBoxView.getContent()));
            }

            @Override
            public void onAddClicked() {
            }

            @Override
            public void onVoiceRemoved() {
            }

            @Override
            public void onModeChanged(int mode) {
            }
        });
        mediaSelectView.setJumpListener(new MediaSelectView.JumpListener() {
            @Override
            public void onPublishJump(boolean isJump) {
                // Each jump notice from the media view replaces the value taken from the DataItem.
                jumpEnabled = isJump;
            }
        });
        mediaSelectView.setAdapterIsShowSelectDialog(true);
        // Called last, after the callback, hide, mime and dialog settings are all applied.
        mediaSelectView.init();
    }

}

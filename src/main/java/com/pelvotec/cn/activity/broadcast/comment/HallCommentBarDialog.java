/*
 * Bottom-anchored dialog that hosts a HallCommentBarView for replying to one broadcast message.
 * setReplyModel must be called before the view is created; otherwise bindBottomBar logs and leaves
 * the bar with no listener, so sending does nothing. A send goes through
 * BroadcastPublisher.sendTextComment with the reply model's homeId and the bar's reply and mention
 * state. Success clears the input, dismisses the dialog and notifies the ReplyListener. Failure
 * resets the bar's send time and dismisses without notifying.
 */
package com.pelvotec.cn.activity.broadcast.comment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.activity.broadcast.BroadcastPublisher;
import com.pelvotec.cn.activity.broadcast.HallCommentBarView;
import com.pelvotec.cn.model.broadcast.BroadcastMessage;

public class HallCommentBarDialog extends BaseDialogFragment {
    private final String tag = "HallCommentBarDialog";

    /**
     * Message being replied to; null leaves the bar inert.
     */
    private BroadcastMessage replyModel;
    private ReplyListener listener;

    @Override
    protected int getLayoutId2() {
        return 0;
    }

    @Override
    protected View createView() {
        // The bar is built in code and its action state is reset before it is returned.
        HallCommentBarView barView = new HallCommentBarView(getContext());
        barView.resetActionState();

        return barView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast relies on the view being the HallCommentBarView returned by createView.
        HallCommentBarView barView = (HallCommentBarView) view;
        bindBottomBar(barView);
    }

    private void bindBottomBar(HallCommentBarView bar) {
        if (replyModel == null) {
            LogUtils.info(tag, "initBottomBar: itemModel == null");
            return;
        }
        bar.setReplyMsg(replyModel);
        bar.setEnableInput(true);

        bar.setListener(new HallCommentBarView.CommentBarListener() {
            @Override
            public void onSend(int type, String content) {

                // A sensitive-word rejection calls neither callback below, so the dialog stays
                // open with the input intact.
                BroadcastPublisher.sendTextComment(getContext(),replyModel.getHomeId(), content,
                        bar.getSendReplyMsg()
                        , bar.getReplyContentType()
                        , bar.getMentionUserHashMap()
                        , bar.getSendReplyId(), new BroadcastPublisher.SendCallback() {
                            @Override
                            public void onSuccess(BroadcastMessage msg) {
                                bar.clearInput();
                                // The AllowingStateLoss variant lets dismissal run even if the
                                // callback arrives after the fragment's state was saved.
                                dismissAllowingStateLoss();
                                if (listener != null) {
                                    listener.onReplySent();
                                }
                            }

                            @Override
                            public void onFail(int errorCode) {
                                LogUtils.info(tag, "BroadcastHallCommonView fail:TYPE_COMMON ");
                                if (bar != null) {
                                    bar.resetSendTime();
                                }
                                // The listener is not told about failures.
                                dismissAllowingStateLoss();

                            }
                        });

            }

            @Override
            public void onPicSelected() {

            }
        });
    }

    // Gravity of the dialog window: shown at the bottom
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public void setReplyModel(BroadcastMessage itemModel) {
        this.replyModel = itemModel;
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }

    public interface ReplyListener {
        void onReplySent();
    }
}

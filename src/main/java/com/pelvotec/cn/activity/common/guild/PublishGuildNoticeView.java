/*
 * Lets a user edit and publish a guild's notice. accept2 takes the guild id from the passed
 * DataItem's type and calls refreshView. refreshView loads the guild detail, keeps its notice in
 * originalNotice and shows it in the edit box. Tapping the ensure button leads to
 * finishIfUnchanged: unchanged text just closes the screen, otherwise the new text is sent to the
 * server and, once that succeeds, an event is posted and the screen closes. accept2 has to run
 * before the button is used, because guildId stays 0 until then.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.EditBoxView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.dialog.PasswordDialog;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 发布公会公告
 */
public class PublishGuildNoticeView extends BaseView implements BaseView2.TopBarProvider, BaseView2.ValueCallback<DataItem> {

    public PublishGuildNoticeView(@NonNull Context context) {
        super(context);
    }


    /**
     * Set by the generated binding class when the view is bound and set back to null by its
     * unbind.
     */
    @BindView(R.id.edit_box_view)
    EditBoxView editBoxView;

    private int guildId;
    /**
     * Starts as an empty string so the comparison in finishIfUnchanged works even before the
     * detail request returns.
     */
    private String originalNotice = "";

    @Override
    public int getLayoutId() {
        return com.pelvotec.cn.R.layout.view_publish_guild_notice;
    }

    @SuppressLint("CheckResult")
    private void refreshView() {
        ApiHolder.getSharedApi().getGuildDetail(guildId)
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(detail -> {
                    // A null notice is stored as "" so the later equals call cannot throw and the
                    // edit box is never given null.
                    originalNotice = detail.getNotice() == null ? "" : detail.getNotice();
                    editBoxView.setContent(originalNotice);
                });
    }



    @Override
    public void setTopBar(TopbarView topBar) {
        topBar.setShadow(false);
    }

    @Override
    public void accept2(DataItem dateItem) {
        guildId = dateItem.getType();
        refreshView();
    }

    @OnClick({R.id.tv_ensure})
    public void OnClick(View view) {
        if (view.getId() == R.id.tv_ensure) {
            finishIfUnchanged();
        }
    }

    @SuppressLint("CheckResult")
    private void finishIfUnchanged() {

        // If the detail has not arrived yet, originalNotice is still "", so an empty box closes
        // without sending anything.
        if (originalNotice.equals(editBoxView.getContent())) {
            closeActivity();
            return;
        }
        // The guild id is sent as a string. closeActivity is only reached in the success callback,
        // so a failed request leaves the screen open.
        ApiHolder.getGuildApi().releaseNotice(String.valueOf(guildId), editBoxView.getContent())
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(o -> {
                    // The management page reloads its notice on this event.
                    EventBus.getDefault().post(new PasswordDialog());
                    closeActivity();
                });
    }

}

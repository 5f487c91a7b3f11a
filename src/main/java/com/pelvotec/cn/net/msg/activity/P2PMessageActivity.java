package com.pelvotec.cn.net.msg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrivex.common_data.base2.PermissionListener;

/**
 * One-to-one chat with a user (or the customer service).
 */
public class P2PMessageActivity extends BaseMessageActivity {

    /**
     * @param account user id of the partner
     * @param banned  the partner may not be written to (a toast says so)
     * @param kefu    the partner is the customer service
     */
    public static void start(Context context, String account, String headImg, String name, boolean banned, boolean kefu) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("head_img", headImg);
        intent.putExtra("name", name);
        intent.putExtra("is_ban", banned);
        intent.putExtra("type", kefu);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openChat(Context context, String account, String headImg, String name, boolean banned, boolean kefu) {
        start(context, account, headImg, name, banned, kefu);
    }

    /**
     * Asks for the microphone; the listener hears whether it was granted.
     */
    public void requestRecordPermission(PermissionListener listener) {
        requestRecordAudio(listener);
    }
}

/*
 * Builds the message fragment once in initView, then routes back presses and activity results
 * through the field that holds it.
 */
package com.pelvotec.cn.net.msg.activity;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.base.BaseActivity;
import com.pelvotec.cn.R;
import com.pelvotec.cn.message.chat.MessageFragment;

/**
 * Screen that holds a chat's MessageFragment: the fragment gets the intent's extras as arguments,
 * the back key and activity results.
 */
public abstract class BaseMessageActivity extends BaseActivity {
    protected MessageFragment messageFragment;

    @Override
    public int getLayoutId2() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        super.initView();
        // initView must run before the back key or a result arrives; until then messageFragment is
        // null, and both handlers fall through to the activity alone.
        messageFragment = new MessageFragment();
        // The whole extras bundle is passed on, so the fragment reads the same keys that the
        // launching intent set; getExtras() returns null when no extras were put.
        messageFragment.setArguments(getIntent().getExtras());
        replaceFragment(messageFragment);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first say: if handleBackPressed returns true, the activity does
        // nothing more; otherwise the default back handling runs.
        if (messageFragment != null && messageFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The activity handles the result first, then forwards it to the fragment so that it can
        // react too; the forwarding is skipped while the fragment does not exist yet.
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

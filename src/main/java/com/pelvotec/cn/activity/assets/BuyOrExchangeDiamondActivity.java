/*
 * Sets the title by mode and puts a DiamondFragment into the container, passing the activity's
 * buy, guild and account extras on unchanged as fragment arguments.
 */
package com.pelvotec.cn.activity.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.view.TitleBar;
import com.pelvotec.cn.R;
import com.pelvotec.cn.model.assets.AccountInfoModel;

/**
 * 充值 / 兑换钻石: hosts DiamondFragment; "is_buy" (default true) picks buying or exchanging charm,
 * "is_guild" exchanges guild income.
 */
@Route(path = "/module/BuyOrExchangeDiamondActivity")
public class BuyOrExchangeDiamondActivity extends BaseActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts with no extras, so the page opens in buy mode with no account info.
         */
        public void start(Context context) {
            context.startActivity(new Intent(context, BuyOrExchangeDiamondActivity.class));
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_buy_exchange_diamond;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean buy = getIntent().getBooleanExtra("is_buy", true);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setMidTitle(buy ? "充值" : "兑换钻石");
        // The title bar's callback returns a value, so null is returned after closing.
        titleBar.click(() -> {
            finish();
            return null;
        });
        // After re-creation the fragment manager brings back the earlier fragment with its
        // arguments, so adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, DiamondFragment.newInstance(buy, getIntent().getBooleanExtra("is_guild", false),
                            (AccountInfoModel) getIntent().getSerializableExtra("account_info_model")))
                    .commit();
        }
    }
}

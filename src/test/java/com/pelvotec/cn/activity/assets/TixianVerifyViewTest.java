package com.pelvotec.cn.activity.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * withdraw: choosing a bank card with none bound opens the add-card page; with a card, a
 * withdrawal over my charm is refused and one within it is paid out of my charm.
 */
@RunWith(RobolectricTestRunner.class)
public class TixianVerifyViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void withdrawalNeedsACardAndTheBalance() {
        String phone = "13800007061";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore.User me = server.getStore().existingUser(phone);
        me.profile.put("charm", 100.0);

        RouterBaseManager.navigateAndGet("/module/MyWalletActivity");
        Activity wallet = AppTestSupport.waitForNext(main, MyWalletActivity.class);
        AppTestSupport.click(wallet.findViewById(R.id.tv_shouyi)); // the 收益 tab holds the charm block
        AppTestSupport.click(wallet.findViewById(R.id.tv_charm_detail));
        FragmentActivity page = (FragmentActivity) AppTestSupport.waitForNext(wallet, CommonActivity.class);
        TextView charm = page.findViewById(com.bobmiyu.kjnet.R.id.tv_charm);
        AppTestSupport.waitUntil("my charm", () -> "100.00".contentEquals(charm.getText()));
        // The page's own title bar (提现, 我的账户) stands at the window's top, under the activity's clear top bar.
        assertEquals(RoomTestSupport.screenRect(page.findViewById(R.id.base_top_bar)).top, RoomTestSupport.screenRect(page.findViewById(com.bobmiyu.kjnet.R.id.title_bar)).top);

        chooseBankCard(page);
        AppTestSupport.waitForNext(page, AddBankCardActivity.class);

        JSONObject card = new JSONObject();
        card.put("userId", me.userId);
        card.put("id", "card-7061");
        card.put("bankName", "招商银行");
        card.put("openingBank", "深圳南山支行");
        card.put("bankCardNo", "6225880011223344");
        server.getStore().bankCards.add(card);
        chooseBankCard(page);
        AppTestSupport.waitUntil("the card chosen", () -> "6225880011223344".contentEquals(((TextView) page.findViewById(R.id.tv_yhkh)).getText()));
        // 开户支行 shows the card's opening branch, the one the payout sends.
        assertEquals("深圳南山支行", ((TextView) page.findViewById(R.id.tv_khzh)).getText().toString());

        // The form reads as a user fills it: the amount box under its label 提现金额.
        View amount = page.findViewById(R.id.input_wx_id);
        View label = AppTestSupport.textView(page.getWindow().getDecorView(), "提现金额");
        assertTrue("提现金额 over the amount box", label != null && label.isShown() && RoomTestSupport.screenRect(label).bottom <= RoomTestSupport.screenRect(amount).top
                && RoomTestSupport.screenRect(amount).top - RoomTestSupport.screenRect(label).bottom < 16 * page.getResources().getDisplayMetrics().density);
        AppTestSupport.type(page.findViewById(R.id.input_wx_id), "500");
        AppTestSupport.click(page.findViewById(R.id.common_button));
        AppTestSupport.waitUntil("the refusal", () -> "可提现魅力值不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100.0, me.profile.getDoubleValue("charm"), 0.001);

        AppTestSupport.type(page.findViewById(R.id.input_wx_id), "60");
        AppTestSupport.click(page.findViewById(R.id.common_button));
        AppTestSupport.waitUntil("the payout", () -> "40.00".contentEquals(charm.getText()));
        assertEquals(40.0, me.profile.getDoubleValue("charm"), 0.001);
    }

    /** "提现方式" → "银行卡" in the payout account dialog. */
    private static void chooseBankCard(FragmentActivity page) {
        AppTestSupport.click(page.findViewById(R.id.Ly_txfs));
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("GuildPremiseDialog1");
        View bank = dialog.getDialog().findViewById(R.id.ly_yhk);
        AppTestSupport.click(bank);
    }
}

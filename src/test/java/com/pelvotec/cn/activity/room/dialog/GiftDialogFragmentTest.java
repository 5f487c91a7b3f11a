package com.pelvotec.cn.activity.room.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.assets.MyWalletActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * room-gifts: the gift button's panel shows my balance and sends a gift, in a count picked from the
 * operator's count options, to the seated users (each receiver apart, its avatar above its label);
 * the price leaves my balance, each user gets the charm. A gift box (type 9) sent twice opens two boxes: the
 * gifts drawn from it show in the box dialog, its price leaves my balance.
 * A gift above what is left asks to recharge, and its confirm opens the wallet's purchase page.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftDialogFragmentTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
    }

    @Test
    public void sendingAGiftToASeatedUserPaysTheirCharm() {
        String phone = "13800012001";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore store = server.getStore();
        JSONObject home = RoomTestSupport.createRoom("13800012002", "礼物房");
        StubStore.User host = store.userForPhone("13800012002");
        server.seatUser(home.getString("id"), host.userId, 1);
        server.seatUser(home.getString("id"), store.userForPhone("13800012003").userId, 2);
        server.seatUser(home.getString("id"), store.userForPhone("13800012004").userId, 3);
        JSONObject gift = RoomTestSupport.gift("g12001", "玫瑰", 10);
        gift.put("type", "0");
        gift.put("sendType", 0);
        server.addGift(gift);
        JSONObject box = RoomTestSupport.gift("g12002", "幸运宝箱", 10);
        box.put("type", "9");
        box.put("sendType", 0);
        server.addGift(box);
        server.addGift(RoomTestSupport.gift("g12003", "星星", 3));
        server.addGift(RoomTestSupport.gift("g12004", "月亮", 4));
        server.addBoxGifts("g12002", "[\"g12003\",\"g12004\"]");
        StubStore.User me = store.existingUser(phone);
        server.addDiamond(me.userId, 85);
        server.addGiftNum(JSONObject.parseObject("{\"num\":1,\"title\":\"一心一意\"}"));
        server.addGiftNum(JSONObject.parseObject("{\"num\":2,\"title\":\"两全其美\"}"));

        RoomActivity room = RoomTestSupport.enter(main, home);
        // The panel opens with the mall's first gift chosen; the user picks every seated user and sends.
        android.view.View panel = RoomTestSupport.openGiftPanel(room);
        TextView balance = panel.findViewById(com.bobmiyu.kjnet.R.id.tv_count);
        AppTestSupport.waitUntil("my balance in the panel", () -> "85".contentEquals(balance.getText()));
        AppTestSupport.click(panel.findViewById(R.id.mtv_rev_user_all));
        // Each receiver stands apart from the next, its avatar above its label, the label readable.
        int right = Integer.MIN_VALUE / 2;
        for (String seat : new String[]{"主持", "2麦", "3麦"}) {
            TextView label = (TextView) AppTestSupport.textView(panel, seat);
            android.graphics.Rect avatar = RoomTestSupport.screenRect(((android.view.View) label.getParent()).findViewById(R.id.civ_head_portrait));
            android.graphics.Rect shown = RoomTestSupport.screenRect(label);
            assertTrue(seat + " avatar " + avatar + " above its label " + shown, avatar.bottom <= shown.top && avatar.left < shown.centerX() && shown.centerX() < avatar.right);
            assertTrue(seat + " at " + avatar + " " + shown + ", the one before it ends at " + right,
                    Math.min(avatar.left, shown.left) - right >= 4 * panel.getResources().getDisplayMetrics().density);
            RoomTestSupport.assertReadable(label);
            right = Math.max(avatar.right, shown.right);
        }
        AppTestSupport.click(panel.findViewById(R.id.bottom_fold_label_view));
        PopupWindow counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.click(AppTestSupport.clickableRow(counts.getContentView(), "两全其美"));
        // 赠送 at the panel's bottom right, the count picked beside it, the gifts above that bar.
        android.graphics.Rect send = RoomTestSupport.screenRect(panel.findViewById(R.id.common_send));
        android.view.View fold = panel.findViewById(R.id.bottom_fold_label_view);
        android.graphics.Rect count = RoomTestSupport.screenRect(AppTestSupport.textView(fold, " x2"));
        android.graphics.Rect cell = RoomTestSupport.screenRect(AppTestSupport.clickableRow(panel, "玫瑰"));
        int reach = (int) (48 * panel.getResources().getDisplayMetrics().density);
        assertTrue("赠送 " + send + " at the bottom right of " + panel.getWidth() + "x" + panel.getHeight()
                        + ", x2 " + count + " left of it, the gift " + cell + " above",
                send.right >= panel.getWidth() - reach && send.bottom >= panel.getHeight() - reach
                        && count.right <= send.left && count.top < send.bottom && send.top < count.bottom
                        && cell.bottom <= Math.min(send.top, count.top));
        RoomTestSupport.assertReadable(panel.findViewById(R.id.common_send));
        RoomTestSupport.assertReadable((TextView) AppTestSupport.textView(fold, " x2"));
        // Two boxes open: the dialog shows both gifts drawn, and the boxes' price leaves the balance.
        AppTestSupport.click(AppTestSupport.clickableRow(panel, "幸运宝箱"));
        AppTestSupport.click(panel.findViewById(R.id.common_send));
        AppTestSupport.waitUntil("the box dialog", () -> room.getSupportFragmentManager().findFragmentByTag("OpenBoxGifDialog") != null);
        android.view.View opened = ((androidx.fragment.app.DialogFragment) room.getSupportFragmentManager()
                .findFragmentByTag("OpenBoxGifDialog")).getDialog().getWindow().getDecorView();
        RoomTestSupport.assertReadable((TextView) RoomDialogTestSupport.waitForText(opened, "星星"));
        RoomTestSupport.assertReadable((TextView) RoomDialogTestSupport.waitForText(opened, "4钻石*1"));
        AppTestSupport.click(opened.findViewById(R.id.dialog_close));
        AppTestSupport.waitUntil("the boxes paid", () -> "65".contentEquals(balance.getText()));
        AppTestSupport.click(AppTestSupport.clickableRow(panel, "玫瑰"));
        AppTestSupport.click(panel.findViewById(R.id.common_send));

        AppTestSupport.waitUntil("the gift paid", () -> me.profile.getLongValue("diamond") == 5);
        assertEquals(20, host.profile.getDoubleValue("charm"), 0.001);

        AppTestSupport.click(panel.findViewById(R.id.common_send));
        android.view.View prompt = RoomDialogTestSupport.waitForText("您的余额不足，是否立即充值");
        // The message, then 取消 and 确定 side by side under it.
        android.graphics.Rect message = RoomTestSupport.screenRect(prompt);
        android.graphics.Rect cancel = RoomTestSupport.screenRect(prompt.getRootView().findViewById(R.id.tv_cancel));
        android.graphics.Rect confirm = RoomTestSupport.screenRect(prompt.getRootView().findViewById(R.id.tv_confirm));
        assertTrue("取消 " + cancel + " and 确定 " + confirm + " side by side under the message " + message,
                message.bottom <= cancel.top && cancel.right <= confirm.left && cancel.top == confirm.top);
        AppTestSupport.click(prompt.getRootView().findViewById(R.id.tv_confirm));
        Activity wallet = AppTestSupport.waitForNext(room, MyWalletActivity.class);
        assertTrue(wallet.getIntent().getBooleanExtra("is_buy", false));
        assertEquals(5, me.profile.getLongValue("diamond"));
    }
}

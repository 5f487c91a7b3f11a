/*
 * Checks the chat red packet on the one-to-one chat page. A new user is given 100 diamonds, red
 * packets are switched on at the backend, and the user opens a chat with another number's user.
 * The first tap on the entry asks for a red-packet password; the next sends 30 diamonds guarded by
 * that password. Each dialog step goes through confirm, which finds the open RedPacketCodeDialog
 * by its title, types into the field it shows, checks the layout order and taps 确定. Results are
 * read from the backend's store (the pay password and both balances) and from the chat list.
 */
package com.pelvotec.cn.h.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrivex.common_data.view.InputBoxView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.dialog.RedPacketCodeDialog;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * chat-red-packet: the chat panel's red packet asks for a red-packet password first; a packet
 * then takes an amount and the password, moves the diamonds to the peer and shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSendLayoutTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void redPacketNeedsPasswordAndMovesDiamonds() {
        StubServer server = AppTestSupport.server();
        // Only the sender logs in through the app; the peer is looked up by phone in the backend's
        // store.
        String peerId = server.getStore().userForPhone("13800004015").userId;
        Activity main = AppTestSupport.registerNewUser("13800004014");
        String myId = server.userIdForPhone("13800004014");
        // Starts the sender at 100 diamonds, so a 30-diamond packet leaves exactly 70, the balance
        // checked at the end.
        server.addDiamond(myId, 100);
        server.setChatRedPacket(true);
        ImHelper.getInstance().openP2pChat(main, peerId);
        FragmentActivity chat = (FragmentActivity) AppTestSupport.waitForNext(main, P2PMessageActivity.class);
        View redPacket = chat.findViewById(R.id.ll_red_packet);
        // The entry can appear only after the page opens, so the test waits for it before tapping.
        AppTestSupport.waitUntil("the red packet entry", () -> redPacket.getVisibility() == View.VISIBLE);

        // No red-packet password yet: the app asks to set one.
        AppTestSupport.click(redPacket);
        // With no password set yet, the first tap opens the set-password dialog instead of the
        // amount dialog.
        confirm(chat, "请先设置红包密码", "1234");
        AppTestSupport.waitUntil("the password stored", () -> "1234".equals(server.getStore().user(myId).payPassword));

        AppTestSupport.click(redPacket);
        // The second tap, now that a password exists, opens the amount dialog; the password dialog
        // follows it.
        confirm(chat, "发红包", "30");
        confirm(chat, "请输入交易密码", "1234");
        // The peer's balance reaching 30 shows the transfer landed; the sender's drops from 100 to
        // 70.
        AppTestSupport.waitUntil("the diamonds moved", () -> server.getStore().user(peerId).profile.getLongValue("diamond") == 30);
        assertEquals(70, server.getStore().user(myId).profile.getLongValue("diamond"));
        View list = chat.findViewById(R.id.messageListView);
        AppTestSupport.waitUntil("the red packet in the chat", () -> AppTestSupport.shownTexts(list).contains("已发送"));
        assertTrue(AppTestSupport.shownTexts(list).contains("30"));
    }

    /** Types into the red packet dialog with this title (amount or password) and taps 确定. */
    private static void confirm(FragmentActivity chat, String title, String value) {
        // A one-element array lets the lambda pass out the dialog it finds, because locals
        // captured by a lambda must be effectively final.
        final RedPacketCodeDialog[] dialog = new RedPacketCodeDialog[1];
        AppTestSupport.waitUntil("the dialog " + title, () -> {
            for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
                // Takes only an added dialog whose view exists and whose title matches, so among
                // several RedPacketCodeDialogs only the one for this step is used.
                if (f instanceof RedPacketCodeDialog && f.getView() != null && f.isAdded()
                        && title.contentEquals(((TextView) f.getView().findViewById(R.id.tv_title)).getText())) {
                    dialog[0] = (RedPacketCodeDialog) f;
                    return true;
                }
            }
            return false;
        });
        View root = dialog[0].getView();
        if (title.equals("请输入交易密码")) {
            // The transfer's amount box gives way to the password box once the payee's profile has loaded.
            AppTestSupport.waitUntil("the password box", () -> !root.findViewById(R.id.input_phone).isShown());
        }
        InputBoxView amount = root.findViewById(R.id.input_phone);
        // Uses the amount box while it is visible and the split password box otherwise; for
        // example 30 goes into the amount box under 发红包, and 1234 into the split box under
        // 请输入交易密码.
        View field = amount.getVisibility() == View.VISIBLE ? amount : root.findViewById(com.bobmiyu.kjnet.R.id.split_edit_text);
        AppTestSupport.type(field, value);
        View ok = root.findViewById(R.id.btn_group_view).findViewById(R.id.common_ok);
        // The OK button sits inside btn_group_view, and its text must read 确定.
        assertEquals("确定", ((com.ixrivex.common_data.view.CommonButton) ok).getText());
        // Read from the top: the title, the field, then 取消/确定.
        assertTrue(title + ": the title, the field, then the buttons",
                RoomTestSupport.screenRect(root.findViewById(R.id.tv_title)).top < RoomTestSupport.screenRect(field).top && RoomTestSupport.screenRect(field).top < RoomTestSupport.screenRect(ok).top);
        AppTestSupport.click(ok);
    }
}

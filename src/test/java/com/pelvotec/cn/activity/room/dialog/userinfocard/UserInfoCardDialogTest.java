/*
 * Checks that tapping a seated user opens that user's card and that a gift sent from it reaches
 * the user. The host is seated with a nickname, a 5-priced gift is added, and the viewer gets 20
 * diamonds before entering. The test taps seat index 0 and presses 打赏 on the card. It waits for
 * the gift panel dialog, sends, and waits for the host's charm to reach 5. It then closes the
 * panel and reopens the card until the gift shows on its wall.
 */
package com.pelvotec.cn.activity.room.dialog.userinfocard;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * room-user-card: tapping a seated user opens their card with their name; the card's 打赏 opens the
 * gift panel for that user, and the gift shows on the user's gift wall in the card.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoCardDialogTest {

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
    public void tappingSeatedUserOpensTheirCard() {
        Activity main = AppTestSupport.registerNewUser("13800002051");
        JSONObject home = RoomTestSupport.createRoom("13800002052", "主持在麦");
        StubStore.User host = AppTestSupport.server().getStore().existingUser("13800002052");
        host.profile.put("nickname", "麦上主持");
        AppTestSupport.server().seatUser(home.getString("id"), host.userId, 1);
        JSONObject gift = RoomTestSupport.gift("g2051", "棒棒糖", 5);
        gift.put("type", "0");
        gift.put("sendType", 0);
        AppTestSupport.server().addGift(gift);
        AppTestSupport.server().addDiamond(AppTestSupport.server().userIdForPhone("13800002051"), 20);
        RoomActivity room = RoomTestSupport.enter(main, home);
        AppTestSupport.click(RoomTestSupport.seat(room, 0));
        View card = card(room, "麦上主持");

        AppTestSupport.click(AppTestSupport.clickableRow(card, "打赏"));
        // A one-element array lets the lambda hand out the dialog it finds, since a lambda can
        // only capture effectively final locals.
        android.app.Dialog[] panel = new android.app.Dialog[1];
        AppTestSupport.waitUntil("the gift panel", () -> {
            // Any showing dialog that has the send button counts as the panel; if several match,
            // the last one found is kept.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.common_send) != null) {
                    panel[0] = d;
                }
            }
            return panel[0] != null;
        });
        AppTestSupport.click(panel[0].findViewById(R.id.common_send));
        // Charm 5 is one send of the 5-priced gift.
        AppTestSupport.waitUntil("the gift to the user", () -> host.profile.getDoubleValue("charm") == 5);
        panel[0].onBackPressed();
        AppTestSupport.click(RoomTestSupport.seat(room, 0));
        // The card is awaited once after the tap and then fetched again on each poll, since the
        // wall may fill in after the card shows.
        card(room, "麦上主持");
        AppTestSupport.waitUntil("the gift on the user's wall", () -> RoomTestSupport.rowTexts(card(room, "麦上主持")).contains("棒棒糖"));
    }

    /** The shown card of the user with that name, with its menu. */
    private static View card(RoomActivity room, String name) {
        // shown[0] is set inside the condition, so when the wait ends it holds the decor view that
        // passed the check.
        View[] shown = new View[1];
        AppTestSupport.waitUntil("the user's card", () -> {
            DialogFragment card = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("room_user_card");
            return card != null && card.getDialog() != null && card.getDialog().isShowing()
                    && AppTestSupport.shownTexts(shown[0] = card.getDialog().getWindow().getDecorView()).containsAll(java.util.Arrays.asList(name, "打赏"));
        });
        return shown[0];
    }
}

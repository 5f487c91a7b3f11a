/*
 * Takes the payout-account page from no card to one bank card and back again, then binds an Alipay
 * account. Settings on route 513 leads to the account page, whose add entry opens
 * AddBankCardActivity. There the form's hints and layout are checked, four fields are filled, and
 * the card must reach the store's bankCards under this user. The page after the form must list the
 * card and hide the add entry. Unbinding through the confirm dialog, which dialogButton finds,
 * must empty both the store and the list.
 */
package com.pelvotec.cn.activity.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrivex.common_data.view.InputBoxView1;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.assets.AddBankCardActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * payout-accounts: settings "我的账户" with no card offers to add one; a card added there is listed
 * and "解绑" (confirmed) removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBanklViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void addedCardIsListedAndRemoved() {
        String phone = "13800007071";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        String me = server.userIdForPhone(phone);

        RouterManager.navigateTo(main, "设置", 513);
        Activity settings = AppTestSupport.waitForNext(main, CommonActivity.class);
        AppTestSupport.click(settings.findViewById(R.id.item_my_bank));
        Activity accounts = AppTestSupport.waitForNext(settings, CommonActivity.class);
        View add = accounts.findViewById(R.id.ll_add_card);
        // Visibility is waited on rather than asserted, so the test passes once the page sets the
        // add entry to VISIBLE, whenever that happens.
        AppTestSupport.waitUntil("the add-card entry", () -> add.getVisibility() == View.VISIBLE);
        AppTestSupport.click(add);

        Activity form = AppTestSupport.waitForNext(accounts, AddBankCardActivity.class);
        // The form reads from the top: the title, the six fields, each saying what it takes, then 确定.
        java.util.Set<String> hints = new java.util.HashSet<>();
        for (int id : new int[] {R.id.ibv_name, R.id.ibv_ID_number, R.id.ibv_bank_card_number, R.id.ibv_bank_card_phone, R.id.ibv_bank_card_site, R.id.ibv_arrd}) {
            CharSequence hint = ((InputBoxView1) form.findViewById(id)).getEditText().getHint();
            // Set.add returns false for a hint already seen, so the assert also fails when two
            // fields share a hint; the message names the field by its resource entry name.
            assertTrue(form.getResources().getResourceEntryName(id) + " says what it takes", hint != null && hint.length() > 0 && hints.add(hint.toString()));
        }
        Rect title = RoomTestSupport.screenRect(form.findViewById(R.id.title_bar));
        Rect fields = RoomTestSupport.screenRect(form.findViewById(R.id.ll_add_card));
        Rect ok = RoomTestSupport.screenRect(form.findViewById(R.id.common_ok));
        assertTrue(title + " " + fields + " " + ok, title.bottom <= fields.top && fields.bottom <= ok.top);
        // Only four of the six fields are typed; the bank site and address stay empty, and the
        // save below is still expected.
        AppTestSupport.type(form.findViewById(R.id.ibv_bank_card_phone), "13800007071");
        AppTestSupport.type(form.findViewById(R.id.ibv_bank_card_number), "6222020200112233445");
        AppTestSupport.type(form.findViewById(R.id.ibv_name), "林晚");
        AppTestSupport.type(form.findViewById(R.id.ibv_ID_number), "11010519491231002X");
        AppTestSupport.click(form.findViewById(R.id.common_ok));
        AppTestSupport.waitUntil("the card saved", () -> !server.getStore().bankCards.isEmpty());
        // Only the first stored card is checked, so the test expects this save to be first in
        // bankCards, carrying this user's id and the number typed.
        assertEquals(me, server.getStore().bankCards.get(0).getString("userId"));
        assertEquals("6222020200112233445", server.getStore().bankCards.get(0).getString("bankCardNo"));

        Activity listed = AppTestSupport.waitForNext(form, CommonActivity.class);
        // The lambda may capture only effectively final locals, so this one-element array lets it
        // hand the found button out for the click below.
        View[] unbind = new View[1];
        AppTestSupport.waitUntil("the card listed", () -> (unbind[0] = listed.getWindow().getDecorView().findViewById(R.id.bank_jb)) != null
                && unbind[0].isShown());
        assertEquals(View.GONE, listed.findViewById(R.id.ll_add_card).getVisibility());
        AppTestSupport.click(unbind[0]);
        // The unbind tap shows a dialog fragment, and its 确定 button must be tapped before the
        // store drops the card.
        AppTestSupport.click(dialogButton((FragmentActivity) listed, "确定"));
        AppTestSupport.waitUntil("the card removed", () -> server.getStore().bankCards.isEmpty());
        AppTestSupport.waitUntil("the list emptied", () -> listed.getWindow().getDecorView().findViewById(R.id.bank_jb) == null
                && listed.findViewById(R.id.ll_add_card).getVisibility() == View.VISIBLE);

        // contentEquals compares against the CharSequence from getText, which need not be a
        // String.
        AppTestSupport.waitUntil("the Alipay row", () -> "去绑定".contentEquals(((android.widget.TextView) listed.findViewById(R.id.zfb_jb)).getText()));
        AppTestSupport.click(listed.findViewById(R.id.zfb_jb));
        Activity alipay = AppTestSupport.waitForNext(listed, CommonActivity.class);
        AppTestSupport.type(alipay.findViewById(R.id.input_room_id), "linwan@example.com");
        AppTestSupport.click(alipay.findViewById(R.id.common_button));
        // The bind page finishing is the sign that the save is done, so the profile's zfb field is
        // read only after it.
        AppTestSupport.waitUntil("the Alipay account bound", () -> alipay.isFinishing());
        assertEquals("linwan@example.com", server.getStore().existingUser(phone).profile.getString("zfb"));
    }

    /** The view showing the text in the dialog fragment the activity shows. */
    static View dialogButton(FragmentActivity activity, String text) {
        // Walks every fragment of the support manager and searches only dialog fragments whose
        // dialog exists, which skips those without one; the first matching view is returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View found = AppTestSupport.textView(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Throwing AssertionError fails the test with the missing text instead of handing null to
        // the click.
        throw new AssertionError("no dialog button " + text);
    }
}

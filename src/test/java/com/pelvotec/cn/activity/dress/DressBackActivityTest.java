/*
 * Checks the owned dress-up page: activating and wearing an item, renewing it, surviving a
 * recreate, and the gift-bag tab. Before the page opens, the test buys a 30-day, 100-diamond dress
 * through the app's API, which leaves 400 of 500. It reads the same knapsack entry after each
 * step. The wear action must set used and activate, and a renewal of 100 must raise validity from
 * 30 to 60 and leave 300 diamonds. The page is recreated through its ActivityController, which the
 * test keeps for that purpose.
 */
package com.pelvotec.cn.activity.dress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * dress-backpack: a dress-up I own shows under its type in my dress-ups, and "激活并穿戴" activates
 * and wears it; the 背包 tab shows my gift bag without another list's labels.
 */
@RunWith(RobolectricTestRunner.class)
public class DressBackActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void ownedDressIsActivatedAndWorn() {
        String phone = "13800000181";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore.User me = server.getStore().existingUser(phone);
        server.addDiamond(me.userId, 500);
        JSONObject type = new JSONObject();
        type.put("dressUpId", "2");
        type.put("title", "气泡");
        server.addDressType(type);
        JSONObject spec = new JSONObject();
        spec.put("dressUpConfigId", 2001);
        spec.put("price", 100);
        spec.put("validity", 30);
        JSONObject dress = new JSONObject();
        dress.put("dressUpId", 201);
        dress.put("dressUpName", "晨雾气泡");
        dress.put("specList", new JSONArray(java.util.Collections.singletonList(spec)));
        server.addDress("2", dress);
        // blockingFirst makes the purchase finish before the page is built, so the first load
        // already lists the item.
        ApiHolder.getSharedApi().buyDress("2001").blockingFirst();

        // Building through a kept controller rather than launching by intent lets the test call
        // recreate on this same page later.
        ActivityController<DressBackActivity> controller = Robolectric.buildActivity(DressBackActivity.class,
                new Intent(main, DressBackActivity.class)).setup();
        DressBackActivity backpack = controller.get();
        View[] row = new View[1];
        AppTestSupport.waitUntil("my dress-up", () -> (row[0] = AppTestSupport.rowShowing(backpack.getWindow().getDecorView(), "晨雾气泡")) != null);
        AppTestSupport.click(row[0]);

        // This first dialog is taken as the latest shown Dialog, not by a fragment tag.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView action = dialog.findViewById(R.id.participate_topic);
        assertEquals("激活并穿戴", action.getText().toString());
        AppTestSupport.click(action);
        // Only one item was bought, so index 0 is it; the later waits read this object again,
        // expecting the server's changes to show on it.
        JSONObject owned = server.getStore().knapsackOf(me.userId).get(0);
        // Both the server flags and the closed dialog are waited for, because the list reloads
        // only after the answer.
        AppTestSupport.waitUntil("the dress-up worn", () -> owned.getBooleanValue("used") && !dialog.isShowing());
        assertTrue(owned.getBooleanValue("activate"));

        // The dialog closes on the answer and the list reloads; a row takes a tap once the next frame has laid it out.
        RecyclerView list = (RecyclerView) row[0].getParent();
        // Slot through which the polling lambda returns the found dialog fragment.
        DialogFragment[] up = new DialogFragment[1];
        AppTestSupport.waitUntil("the worn dress-up's dialog", () -> {
            if ((up[0] = dressUpDialog(backpack)) != null) {
                return up[0].getDialog() != null && up[0].getDialog().isShowing();
            }
            // A 16 ms step is about one 60 fps frame, so each poll lets the reloaded list lay out
            // a little further.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // A tap is sent only while the adapter has no pending updates, so it lands on a bound
            // row; otherwise the next poll retries.
            if (!list.hasPendingAdapterUpdates()) {
                AppTestSupport.click(AppTestSupport.rowShowing(backpack.getWindow().getDecorView(), "晨雾气泡"));
            }
            return false;
        });
        // 续费 (center_focus) renews the dress-up; the button read 装扮 before, a word for another job.
        AppTestSupport.click(AppTestSupport.clickableRow(up[0].getDialog().getWindow().getDecorView(), "续费"));
        DialogFragment[] renew = new DialogFragment[1];
        // The renewal offer is the dress_up dialog's child dress_dl; it counts as ready once a row
        // showing the 100 price has bound.
        AppTestSupport.waitUntil("the renewal offer", () -> (renew[0] = (DialogFragment) up[0].getChildFragmentManager().findFragmentByTag("dress_dl")) != null
                && renew[0].getDialog() != null && AppTestSupport.rowShowing(renew[0].getDialog().getWindow().getDecorView(), "100") != null);
        View offer = renew[0].getDialog().getWindow().getDecorView();
        AppTestSupport.click(AppTestSupport.rowShowing(offer, "100").findViewById(R.id.ctv_day));
        AppTestSupport.click(offer.findViewById(R.id.participate_topic));
        // 30 days owned plus 30 renewed = 60.
        AppTestSupport.waitUntil("the renewal", () -> owned.getIntValue("validity") == 60);
        // 400 after the purchase, less the 100 renewal = 300.
        assertEquals(300, me.profile.getLongValue("diamond"));

        // Turned, the page is made again; my dress-up's dialog, made again without its item, closes.
        DressBackActivity turned = controller.recreate().get();
        // The recreated page is checked through the same helper; null means no fragment carries
        // the dress_up tag.
        AppTestSupport.waitUntil("the page again, without the dialog", () -> dressUpDialog(turned) == null);

        // The 背包 tab: my gift bag's list, with none of another list's labels (选择城市, 刷新).
        AppTestSupport.click(((TabLayout) turned.findViewById(R.id.tab_layout)).getTabAt(1).view);
        View[] bag = new View[1];
        AppTestSupport.waitUntil("my empty gift bag", () -> {
            for (Fragment page : turned.getSupportFragmentManager().getFragments()) {
                // Only a MyBackFragment whose view exists is taken, since the tab's fragment may
                // be added before it inflates.
                if (page instanceof MyBackFragment && page.getView() != null) {
                    bag[0] = page.getView();
                }
            }
            // The shown status_img marks the list as loaded and empty, so its texts are final
            // before they are read.
            return bag[0] != null && bag[0].findViewById(R.id.status_img) != null && bag[0].findViewById(R.id.status_img).isShown();
        });
        List<String> texts = AppTestSupport.shownTexts(bag[0]);
        // The message is the full list of shown texts, so a failure prints what was on screen.
        assertFalse(texts.toString(), texts.contains("选择城市") || texts.contains("刷新"));
    }

    /** The dialog of one of my dress-ups, shown by the 我的装扮 page. */
    private static DialogFragment dressUpDialog(DressBackActivity backpack) {
        // Searches each top-level fragment's child manager, not the activity's, and returns the
        // first dress_up match, or null when no page holds one.
        for (Fragment page : backpack.getSupportFragmentManager().getFragments()) {
            Fragment dialog = page.getChildFragmentManager().findFragmentByTag("dress_up");
            if (dialog != null) {
                return (DialogFragment) dialog;
            }
        }
        return null;
    }
}

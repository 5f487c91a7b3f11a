/*
 * Follows one user's diamond ledger through the wallet's detail page. Two income rows are stored,
 * one of them backdated ten days, and a gift bought with 10 diamonds is sent in another user's
 * room. The test then checks the income page's total for today and for the month, and the layout
 * of the total and of a row. It also checks the gift under the outcome tab, and that a custom
 * range ending in a past year drops the gift. The private helpers find a detail page by its type
 * and lay out its window before reading its texts.
 */
package com.pelvotec.cn.activity.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.FeedTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * money-detail: wallet "明细" lists today's diamond income with its total; choosing "month" adds
 * the income of earlier days; a gift paid in diamonds in a room is listed under 支出; 自定义 opens
 * the range dialog with its 结束时间 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyDetailActivityTest {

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
    public void incomeIsListedByPeriod() {
        String phone = "13800007091";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore store = server.getStore();
        StubStore.User me = store.existingUser(phone);
        store.addLedger(me.userId, "diamond", 50, "活动奖励");
        // The row just added is the list's last, so it is backdated now, before the next addLedger
        // appends the 充值 row; its time uses the yyyy-MM-dd HH:mm:ss form.
        JSONObject older = store.ledger.get(store.ledger.size() - 1);
        older.put("createTime", LocalDateTime.now().minusDays(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        store.addLedger(me.userId, "diamond", 300, "充值");
        JSONObject home = RoomTestSupport.createRoom("13800007092", "明细房");
        server.seatUser(home.getString("id"), store.userForPhone("13800007092").userId, 1);
        JSONObject gift = RoomTestSupport.gift("g7091", "玫瑰", 10);
        gift.put("type", "0");
        server.addGift(gift);
        // The 10 diamonds pay for the gift exactly. The ledger rows above do not add to this
        // balance, since it falls from 10 to 0 once the gift is paid.
        server.addDiamond(me.userId, 10);

        RoomActivity room = RoomTestSupport.enter(main, home);
        View panel = RoomTestSupport.openGiftPanel(room);
        AppTestSupport.click(panel.findViewById(R.id.mtv_rev_user_all));
        AppTestSupport.click(panel.findViewById(R.id.common_send));
        AppTestSupport.waitUntil("the gift paid", () -> me.profile.getLongValue("diamond") == 0);

        RouterBaseManager.navigateAndGet("/module/MyWalletActivity");
        Activity wallet = AppTestSupport.waitForNext(room, MyWalletActivity.class);
        AppTestSupport.click(wallet.findViewById(R.id.tv_diamond_detail));
        FragmentActivity detail = (FragmentActivity) AppTestSupport.waitForNext(wallet, MoneyDetailActivity.class);
        View income = page(detail, MoneyDetailConstantsKt.MONEY_DETAIL_DIAMOND_INCOME);
        TextView total = income.findViewById(com.bobmiyu.kjnet.R.id.tv_diamond);
        // Only today's row counts: 300 from 充值, while the 50 dated ten days back stays out.
        AppTestSupport.waitUntil("today's income", () -> "300".contentEquals(total.getText()) && shown(income).contains("充值"));
        assertFalse(shown(income).contains("活动奖励"));
        // The total stands beside its word 总收入： above the list, not under its rows.
        android.graphics.Rect sum = RoomTestSupport.screenRect(total);
        // The label tv_temp_1 must end left of the total, and the total must end above the list's
        // top.
        assertTrue(RoomTestSupport.screenRect(income.findViewById(R.id.tv_temp_1)).right <= sum.left
                && sum.bottom <= RoomTestSupport.screenRect(income.findViewById(com.bobmiyu.kjnet.R.id.recycler_view)).top);

        AppTestSupport.click(income.findViewById(R.id.ctv_month));
        // Choosing month adds the older row: 300 + 50 = 350.
        AppTestSupport.waitUntil("the month's income", () -> "350".contentEquals(total.getText()) && shown(income).contains("活动奖励"));
        // A row reads its title, then its amount at the row's end.
        View row = AppTestSupport.rowShowing(income, "充值");
        android.graphics.Rect title = RoomTestSupport.screenRect(row.findViewById(R.id.tv_title));
        assertTrue(title.right <= RoomTestSupport.screenRect(row.findViewById(R.id.tv_amount)).left);

        // The second tab, at index 1, holds the outcome page.
        AppTestSupport.click(((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(1).view);
        View outcome = page(detail, MoneyDetailConstantsKt.MONEY_DETAIL_DIAMOND_OUTCOME);
        // The window is settled on each check, before its texts are read, so rows bound since the
        // last check are counted.
        AppTestSupport.waitUntil("the gift in the outcome", () -> {
            FeedTestSupport.settle(detail.getWindow().getDecorView());
            return shown(outcome).contains("送出礼物玫瑰") && shown(outcome).contains("-10");
        });

        // 自定义 opens the range dialog, whose 结束时间 tab a user taps before choosing the end.
        AppTestSupport.click(outcome.findViewById(R.id.ctv_custom));
        AppTestSupport.waitUntil("the range dialog", () -> detail.getSupportFragmentManager().findFragmentByTag("TimeDialog") != null);
        View range = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("TimeDialog")).getDialog().getWindow().getDecorView();
        // The dialog has its own window, so it is laid out on its own before its views are clicked
        // or measured.
        RoomTestSupport.layoutWindow(range);
        AppTestSupport.click(range.findViewById(R.id.tv_endtime));
        // Tapping 结束时间 colours its underline view with main_color.
        assertEquals(detail.getColor(R.color.main_color), ((ColorDrawable) range.findViewById(R.id.vw_endtime).getBackground()).getColor());
        // An end in a past year, dragged on the year wheel, and 确定: the period ends before today's gift.
        AppTestSupport.pull(((android.view.ViewGroup) range.findViewById(R.id.dateTimePicker)).getChildAt(0));
        AppTestSupport.click(range.findViewById(R.id.blocked_ensure));
        // With the end in a past year, today's gift row no longer falls in the period.
        AppTestSupport.waitUntil("the custom period's list", () -> !shown(outcome).contains("送出礼物玫瑰"));
    }

    /**
     * Returns the view of the MoneyDetailFragment whose type matches among the activity's
     * fragments; with none, it fails the test and names the type it sought.
     */
    private static View page(FragmentActivity detail, int type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoneyDetailFragment && ((MoneyDetailFragment) f).getType() == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    /**
     * Lays out the whole window from the root before collecting the shown texts, so positions and
     * visibility are current.
     */
    private static java.util.List<String> shown(View root) {
        RoomTestSupport.layoutWindow(root.getRootView());
        return AppTestSupport.shownTexts(root);
    }
}

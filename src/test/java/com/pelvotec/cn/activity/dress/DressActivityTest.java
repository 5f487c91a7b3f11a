package com.pelvotec.cn.activity.dress;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.router.RouterBaseManager;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * dress-shop: a dress-up bought in the mall (item, duration, buy) takes its price from my diamonds
 * and lands in my backpack.
 */
@RunWith(RobolectricTestRunner.class)
public class DressActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void boughtDressTakesItsPriceAndIsOwned() {
        String phone = "13800000171";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        StubStore.User me = server.getStore().existingUser(phone);
        server.addDiamond(me.userId, 500);
        JSONObject type = new JSONObject();
        type.put("dressUpId", "1");
        type.put("title", "头像框");
        server.addDressType(type);
        JSONObject spec = new JSONObject();
        spec.put("dressUpConfigId", 1001);
        spec.put("price", 200);
        spec.put("validity", 7);
        JSONObject dress = new JSONObject();
        dress.put("dressUpId", 101);
        dress.put("dressUpName", "星光框");
        dress.put("specList", new JSONArray(java.util.Collections.singletonList(spec)));
        server.addDress("1", dress);

        RouterBaseManager.navigateAndGet("/dress/DressActivity");
        DressActivity shop = (DressActivity) AppTestSupport.waitForNext(main, DressActivity.class);
        View[] row = new View[1];
        AppTestSupport.waitUntil("the dress on sale", () -> (row[0] = rowShowing(shop.getWindow().getDecorView(), "星光框")) != null);
        AppTestSupport.click(row[0]);

        DialogFragment buy = (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("buy_dress");
        AppTestSupport.waitUntil("my balance in the dialog", () -> DbHelper.getMyInfo().getDiamond() == 500);
        View dialog = buy.getDialog().getWindow().getDecorView();
        layOut(dialog);
        AppTestSupport.click(dialog.findViewById(R.id.ctv_day));
        AppTestSupport.click(dialog.findViewById(R.id.participate_topic));
        AppTestSupport.waitUntil("the purchase", () -> server.getStore().knapsackOf(me.userId).size() == 1);
        assertEquals(300, me.profile.getLongValue("diamond"));
        assertEquals("星光框", server.getStore().knapsackOf(me.userId).get(0).getString("dressUpName"));
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The list row (a RecyclerView's child) that shows the text, after a layout pass. */
    static View rowShowing(View root, String text) {
        layOut(root);
        return find(root, text);
    }

    private static View find(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (view instanceof RecyclerView && AppTestSupport.shownTexts(child).contains(text)) {
                    return child;
                }
                View found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

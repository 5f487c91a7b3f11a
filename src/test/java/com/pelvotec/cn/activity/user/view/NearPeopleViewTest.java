/*
 * Runs the nearby-people flow under Robolectric. The test sets a reported location in Shenzhen,
 * creates one user of the other sex in Shenzhen and one in Beijing, grants the location
 * permissions, and puts a NearPeopleView into a CommonActivity opened by the router. Only the
 * Shenzhen user may be listed. Saying hello to them must leave a message in the stub server from
 * my id. Picking 北京 in the city picker, with its result passed back by hand, must then list the
 * Beijing user.
 */
package com.pelvotec.cn.activity.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * nearby-people: the nearby page, hosted in CommonActivity (it has no opener in the tree), lists
 * the users in the city the location service reports; saying hello reaches one of them; picking
 * another city in the city picker (CommonActivity 323) lists the users there.
 */
@RunWith(RobolectricTestRunner.class)
public class NearPeopleViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void nearbyUsersByLocationAndCity() {
        StubServer server = AppTestSupport.server();
        // Sets the location as a comma-separated string of latitude, longitude, province, city,
        // district and place; its city, 深圳市, decides who is listed first.
        System.setProperty("tencent.location", "22.5431,114.0579,广东省,深圳市,南山区,科技园");
        Activity main = AppTestSupport.registerNewUser("13800006062");
        // The page lists the other sex by default.
        int otherSex = com.pelvotec.cn.db.DbHelper.getMyInfo().getSex() == 1 ? 2 : 1;
        StubStore.User near = user(server, "13800006063", "深圳小满", otherSex, "深圳市", "22.55", "114.06");
        user(server, "13800006064", "北京阿杰", otherSex, "北京市", "39.90", "116.40");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        RouterManager.navigateTo(main, "附近的人", 0);
        CommonActivity host = (CommonActivity) AppTestSupport.waitForNext(main, CommonActivity.class);
        // The test builds the page itself and puts it into the host.
        NearPeopleView page = new NearPeopleView(host);
        host.setView(page);
        AppTestSupport.waitUntil("the user in my city", () -> AppTestSupport.shownTexts(page).contains("深圳小满"));
        assertFalse(AppTestSupport.shownTexts(page).contains("北京阿杰"));
        RoomTestSupport.assertReadable((TextView) AppTestSupport.clickableRow(page, "深圳小满").findViewById(R.id.tv_user_name));

        AppTestSupport.click(AppTestSupport.clickableRow(page, "深圳小满").findViewById(R.id.iv_say_hello));
        // Waits for the hello to reach the stub server, then checks that its sender is my id.
        AppTestSupport.waitUntil("the hello held for the user", () -> !server.messagesTo(near.userId).isEmpty());
        assertEquals(server.userIdForPhone("13800006062"), server.messagesTo(near.userId).get(0).getString("userId"));

        // withListener picks the clickable fold_label_location, since another view on the page has
        // the same id.
        RoomTestSupport.assertReadable((TextView) withListener(page, R.id.fold_label_location));
        AppTestSupport.click(withListener(page, R.id.fold_label_location));
        // Reads the pending start-for-result request before the picker opens, so its intent can be
        // used when the result is passed back.
        ShadowActivity.IntentForResult request = shadowOf(host).peekNextStartedActivityForResult();
        Activity picker = AppTestSupport.waitForNext(host, CommonActivity.class);
        View pickerRoot = picker.getWindow().getDecorView();
        AppTestSupport.waitUntil("the city list", () -> AppTestSupport.clickableRow(pickerRoot, "北京") != null);
        AppTestSupport.click(AppTestSupport.clickableRow(pickerRoot, "北京"));
        // The picker's result code and intent are passed back to the host by hand through
        // Robolectric's shadow.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestSupport.waitUntil("the user in the picked city", () -> AppTestSupport.shownTexts(page).contains("北京阿杰"));
    }

    private static StubStore.User user(StubServer server, String phone, String name, int sex, String city, String lat, String lng) {
        // Fills the profile fields the nearby list uses: the same birthday for everyone, and the
        // city and coordinates as strings.
        StubStore.User user = server.getStore().userForPhone(phone);
        user.profile.put("nickname", name);
        user.profile.put("sex", sex);
        user.profile.put("birthday", "2000-01-01");
        user.profile.put("city", city);
        user.profile.put("latitude", lat);
        user.profile.put("longitude", lng);
        return user;
    }

    /** The view with the id that reacts to taps (the list header's, not the page's placeholder). */
    private static View withListener(View view, int id) {
        // Searches depth-first, checking each view before its children, and returns the first
        // match with the id and a click listener; it returns null if there is none.
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withListener(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

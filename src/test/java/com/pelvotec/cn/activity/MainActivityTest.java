/*
 * Registers a new user to reach the home screen and checks its pager, which has five pages and
 * starts on the first. The test then switches pages two ways: a tap on the message tab must show
 * page 3 with its fragment resumed, and a posted SwitchTabEvent(1) must move the pager to page 1.
 */
package com.pelvotec.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.main.page.MsgTabFragment;
import com.pelvotec.cn.activity.maintab.adapter.MainPagerAdapter;
import com.pelvotec.cn.common.event.SwitchTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * main-shell: the home screen shows its five tabs; tapping a tab and a SwitchTabEvent both change
 * the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void tabsSwitchByTapAndEvent() {
        MainActivity main = (MainActivity) AppTestSupport.registerNewUser("13800000004");
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        AppTestSupport.click(main.findViewById(R.id.rb_tab_msg));
        // The message tab maps to pager index 3, and the tap switches the page at once, so no wait
        // is needed.
        assertEquals(3, pager.getCurrentItem());
        // getOrCreateMsgFragment returns the adapter's fragment for that tab, which must be a
        // MsgTabFragment and resumed once the tab shows.
        Fragment msg = ((MainPagerAdapter) pager.getAdapter()).getOrCreateMsgFragment();
        assertTrue(msg instanceof MsgTabFragment && msg.isResumed());

        EventBus.getDefault().post(new SwitchTabEvent(1));
        // The event may be handled after post returns, so the pager's index is polled rather than
        // asserted at once.
        AppTestSupport.waitUntil("the party tab", () -> pager.getCurrentItem() == 1);
    }
}

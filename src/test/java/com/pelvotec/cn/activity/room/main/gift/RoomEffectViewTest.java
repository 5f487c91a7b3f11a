package com.pelvotec.cn.activity.room.main.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.gift.PlaneNoticeCommonView;
import com.pelvotec.cn.stub.StubServer;
import com.pelvotec.cn.stub.StubStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * room-effects: a gift another user sends in the room plays its SVGA animation on my room screen,
 * shows on the public screen and raises the room's 热度; a gift the operator marks for the banner flies across
 * the screen, naming the sender, the receiver and the count.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEffectViewTest {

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
    public void aGiftSentInTheRoomPlaysItsAnimation() throws Exception {
        Activity main = AppTestSupport.registerNewUser("13800012011");
        StubServer server = AppTestSupport.server();
        StubStore store = server.getStore();
        JSONObject home = RoomTestSupport.createRoom("13800012012", "特效房");
        StubStore.User host = store.userForPhone("13800012012");
        server.seatUser(home.getString("id"), host.userId, 1);
        // The gift's animation file, as the operator uploads it (an SVGA archive of 36 frames).
        ByteArrayOutputStream svga = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(svga)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write("{\"movie\":{\"frames\":36,\"fps\":20}}".getBytes(StandardCharsets.UTF_8));
        }
        store.objects.put("gifts/rocket.svga", svga.toByteArray());
        JSONObject gift = RoomTestSupport.gift("g12011", "火箭", 50);
        gift.put("svga", server.getApiUrl() + "gifts/rocket.svga");
        gift.put("isBarrage", 1);
        server.addGift(gift);
        StubStore.User fan = store.userForPhone("13800012013");
        server.addDiamond(fan.userId, 100);

        RoomActivity room = RoomTestSupport.enter(main, home);
        // Frames come as time passes (below, 16 ms a step), so the banner is seen in flight.
        ShadowChoreographer.setPaused(true);
        AppTestSupport.callAs("13800012013", "home/reward/reward",
                "homeId=" + home.getString("id") + "&giftId=g12011&count=1&userIds=" + host.userId + "&type=0");

        ViewGroup effects = room.findViewById(R.id.room_effect_anim);
        SVGAImageView[] played = new SVGAImageView[1];
        AppTestSupport.waitUntil("the gift's animation", () -> frame() && (played[0] = playing(effects)) != null);
        assertEquals(36, ((SVGADrawable) played[0].getDrawable()).getVideoItem().getFrames());
        // It plays over the room, across the screen's width and most of its height.
        Rect shown = RoomTestSupport.screenRect(played[0]);
        assertTrue("the animation at " + shown, shown.width() == room.getResources().getDisplayMetrics().widthPixels
                && shown.height() > room.getResources().getDisplayMetrics().heightPixels / 2);
        // The room's activity banner stands clear of the top bar and the seats.
        Rect activities = RoomTestSupport.screenRect(room.findViewById(R.id.action_banner));
        Rect seats = RoomTestSupport.screenRect(room.findViewById(R.id.room_place_view));
        Rect topBar = RoomTestSupport.screenRect(room.findViewById(R.id.top_title_bar_stub));
        assertTrue("the banner at " + activities + ", the seats at " + seats + ", the top bar at " + topBar,
                !Rect.intersects(activities, seats) && !Rect.intersects(activities, topBar));
        // The public screen tells of the gift, and the room's 热度 counts its price.
        AppTestSupport.waitUntil("the gift's line and the room's charm", () -> RoomTestSupport.publicScreen(room).contains("向用户2012送出[火箭]_ x1")
                && RoomTestSupport.shown(room).contains("热度 50"));
        // The banner (system301) flies in: who sent it to whom, and how many.
        View[] banner = new View[1];
        AppTestSupport.waitUntil("the gift's banner in place", () -> {
            frame();
            return (banner[0] = banner(effects)) != null && banner[0].getX() == 0;
        });
        TextView says = banner[0].findViewById(R.id.tv_content);
        TextView count = banner[0].findViewById(com.bobmiyu.kjnet.R.id.tv_count);
        assertTrue(says.getText().toString(), says.getText().toString().matches("(?s).*用户2013.*赠送给.*用户2012.*"));
        assertEquals("x1", count.getText().toString());
        RoomTestSupport.assertReadable(says);
        RoomTestSupport.assertReadable(count);
    }

    /** The next frame, 16 ms on. */
    private static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }

    private static View banner(ViewGroup effects) {
        for (int i = 0; i < effects.getChildCount(); i++) {
            if (effects.getChildAt(i) instanceof PlaneNoticeCommonView && effects.getChildAt(i).isShown()) {
                return effects.getChildAt(i);
            }
        }
        return null;
    }

    private static SVGAImageView playing(ViewGroup effects) {
        for (int i = 0; i < effects.getChildCount(); i++) {
            View child = effects.getChildAt(i);
            if (child instanceof SVGAImageView && ((SVGAImageView) child).getDrawable() instanceof SVGADrawable) {
                return (SVGAImageView) child;
            }
        }
        return null;
    }
}

package com.pelvotec.cn.activity.room.dialog.ksong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.stub.StubServer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * room-ksong: in "点歌" the owner orders two songs; "已点" queues them in order, and pinning the
 * second puts it first; a third song ordered shows in "已点" once, as each song does, and 删除 takes
 * it off.
 */
@RunWith(RobolectricTestRunner.class)
public class KSongChooseDialogTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void orderedSongsQueueAndPinMovesToTop() {
        String phone = "13800003061";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        server.addKSong(song("3061", "晴天", "周杰伦"), new byte[1000]);
        server.addKSong(song("3062", "七里香", "周杰伦"), new byte[1000]);
        server.addKSong(song("3063", "稻香", "周杰伦"), new byte[1000]);
        JSONObject room = RoomDialogTestSupport.createRoom(phone, "K歌房");

        RoomMidListenerImpl presenter = RoomDialogTestSupport.joinRoom(main, room.getString("id"));
        presenter.showKSongChooseDialog();
        tapInRow("晴天", "点歌");
        AppTestSupport.waitUntil("the first order", () -> room.containsKey("kSongQueue") && room.getJSONArray("kSongQueue").size() == 1);
        tapInRow("七里香", "点歌");
        AppTestSupport.waitUntil("the second order", () -> room.getJSONArray("kSongQueue").size() == 2);
        assertEquals("晴天", room.getJSONArray("kSongQueue").getJSONObject(0).getString("name"));

        RoomDialogTestSupport.tapText("已点");
        // The pager scrolls to the queue page frame by frame, and loads the queue once it has settled there.
        AppTestSupport.waitUntil("the queue page's 置顶", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return RoomDialogTestSupport.findInDialogs("置顶") != null;
        });
        assertRowsOnce("晴天", "七里香");
        // 置顶 and 删除 stand apart in the row, each its own tap.
        View pin = RoomDialogTestSupport.findInDialogs("置顶");
        Rect pinRect = RoomTestSupport.screenRect(pin);
        Rect deleteRect = RoomTestSupport.screenRect(((View) pin.getParent()).findViewById(R.id.tv_delete));
        assertTrue(pinRect + " apart from " + deleteRect, pinRect.right + 8 * pin.getResources().getDisplayMetrics().density <= deleteRect.left);
        tapInRow("七里香", "置顶");
        AppTestSupport.waitUntil("the pinned song first", () -> "七里香".equals(room.getJSONArray("kSongQueue").getJSONObject(0).getString("name")));
        assertEquals("晴天", room.getJSONArray("kSongQueue").getJSONObject(1).getString("name"));

        // Back in 点歌 a third song is ordered; 已点 lists each song once.
        RoomDialogTestSupport.tapText("点歌");
        tapInRow("稻香", "点歌");
        AppTestSupport.waitUntil("the third order", () -> room.getJSONArray("kSongQueue").size() == 3);
        RoomDialogTestSupport.tapText("已点");
        AppTestSupport.waitUntil("稻香 in 已点", () -> queueRows().contains("稻香"));
        assertRowsOnce("晴天", "七里香", "稻香");
        // 删除 takes it off the queue, and off 已点.
        tapInRow("稻香", "删除");
        AppTestSupport.waitUntil("稻香 off 已点", () -> room.getJSONArray("kSongQueue").size() == 2 && !queueRows().contains("稻香"));
        assertRowsOnce("晴天", "七里香");
    }

    /** Once what the queue page asked the server for has come back, it lists each song once. */
    private static void assertRowsOnce(String... names) {
        long settled = System.currentTimeMillis() + 500;
        AppTestSupport.waitUntil("the queue's answers", () -> System.currentTimeMillis() > settled);
        List<String> rows = queueRows();
        for (String name : names) {
            assertEquals(name + " in 已点 " + rows, 1, Collections.frequency(rows, name));
        }
    }

    /** The texts of the 已点 page's rows (the pager's second page). */
    private static List<String> queueRows() {
        RoomDialogTestSupport.findInDialogs("已点");
        ViewPager2 pager = ShadowDialog.getLatestDialog().findViewById(R.id.view_pager);
        RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1);
        return page == null ? Collections.emptyList() : RoomTestSupport.rowTexts(page.itemView);
    }

    /** Taps the row action (点歌 / 置顶 / 删除) of the song shown with that name. */
    private static void tapInRow(String name, String action) {
        View[] button = new View[1];
        AppTestSupport.waitUntil(name + "'s " + action, () -> {
            RoomDialogTestSupport.findInDialogs(name);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && (button[0] = actionOf(dialog.getWindow().getDecorView(), name, action)) != null) {
                    return true;
                }
            }
            return false;
        });
        AppTestSupport.click(button[0]);
    }

    /** The action button of the row (item_k_song_choose) naming the song, when it shows that action. */
    private static View actionOf(View view, String name, String action) {
        if (view.getId() == R.id.tv_song_name && name.contentEquals(((TextView) view).getText())) {
            View row = (View) view.getParent().getParent();
            TextView button = row.findViewById("删除".equals(action) ? R.id.tv_delete : R.id.tv_action);
            return button.isShown() && action.contentEquals(button.getText()) ? button : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = actionOf(((ViewGroup) view).getChildAt(i), name, action);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JSONObject song(String code, String name, String singer) {
        JSONObject song = new JSONObject(true);
        song.put("songCode", code);
        song.put("name", name);
        song.put("singer", singer);
        return song;
    }
}

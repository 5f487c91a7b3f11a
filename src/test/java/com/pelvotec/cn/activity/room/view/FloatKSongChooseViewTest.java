package com.pelvotec.cn.activity.room.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.activity.room.main.sub.ksong.RoomKsSubPlayingView;
import com.pelvotec.cn.activity.room.service.IRoomSubService;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.model.room.ksong.KSongModel;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * room-ksong: the owner switches K-song on from the room menu (开启K歌); the singer on mic orders
 * two songs; the K-song panel sings the first, its file (the song's playUrl) mixed and its lyrics (the song's
 * lyric zip) shown to the singer, each line whole, and its "下一曲"
 * moves the server's queue on to the second: the panel readies its singer, then sings it, and the engine mixes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatKSongChooseViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
        // the system creates the download library's provider (lyrics are downloaded through it) when the process starts
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.pelvotec.cn.com.liulishuo.okdownload");
    }

    @Test
    public void nextSongMovesTheQueueOn() throws Exception {
        String phone = "13800024000";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        // Each song's file, which the engine mixes from its URL (晴天: a 4-minute track to the engine).
        byte[] file = new byte[2000];
        new java.util.Random(24001).nextBytes(file);
        JSONObject sunny = song("24001", "晴天", "周杰伦");
        sunny.put("lrc", "[00:00.00]窗外一片晴朗的天\n[00:04.00]风吹过街角的小店\n");
        String url = server.addKSong(sunny, file).getJSONObject("urlInfo").getString("playUrl");
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "240000");
        String next = server.addKSong(song("24002", "七里香", "周杰伦"), new byte[2000]).getJSONObject("urlInfo").getString("playUrl");
        ShadowMediaMetadataRetriever.addMetadata(next, MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        JSONObject home = RoomTestSupport.createRoom(phone, "K歌房");
        server.seatUser(home.getString("id"), server.getStore().existingUser(phone).userId, 1);
        RoomActivity room = RoomTestSupport.enter(main, home);
        // The owner switches K-song on from the room menu.
        AppTestSupport.click(room.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("开启K歌");
        RoomMidListenerImpl presenter = (RoomMidListenerImpl) ARouter.getInstance().navigation(IRoomSubService.class).getSeatInfo();
        AppTestSupport.waitUntil("K-song on in the room", () -> home.getBooleanValue("ksongState")
                && presenter.getCurrentUser().isOtherKsEnable());

        order(24001, home);
        AppTestSupport.waitUntil("晴天 sung on the panel", () -> "晴天".equals(sung(room)));
        // Its lyrics show under the seats, clear of the bottom bar.
        RoomTestSupport.shown(room);
        assertTrue(RoomTestSupport.screenRect(room.findViewById(R.id.room_ks_flow_view).findViewById(R.id.lrc_view)).bottom
                <= RoomTestSupport.screenRect(room.findViewById(R.id.room_bottom_bar)).top);
        AppTestSupport.waitUntil("晴天 mixed", () -> RoomVoiceHelper.getRtcEngine().getAudioMixingDuration() == 240000);
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertArrayEquals(file, in.readAllBytes());
        }
        // The singer sees the song's lyrics on the panel.
        AppTestSupport.waitUntil("晴天's lyrics shown", () -> shownLyrics(room).contains("窗外一片晴朗的天"));
        // Each line shows whole or not at all: none is cut at the top or bottom of the lyrics' box.
        assertEquals(new java.util.ArrayList<String>(), cutLyrics(shownPlaying(room.findViewById(R.id.room_ks_flow_view)).findViewById(R.id.lrc_view)));
        order(24002, home);
        AppTestSupport.waitUntil("two songs queued", () -> home.getJSONArray("kSongQueue").size() == 2);
        assertEquals("晴天", sung(room));

        // The floating panel sits folded at the edge: its handle unfolds it, then "下一曲".
        View floating = room.findViewById(R.id.room_ks_float_view);
        AppTestSupport.click(floating.findViewById(R.id.iv_fold));
        assertTrue(floating.findViewById(R.id.iv_next).isShown());
        AppTestSupport.click(floating.findViewById(R.id.iv_next));
        // Between songs the panel tells the next singer to get ready, then sings the next song.
        AppTestSupport.waitUntil("七里香's singer told to get ready", () -> AppTestSupport
                .shownTexts(room.findViewById(R.id.room_ks_flow_view)).contains("《七里香》"));
        AppTestSupport.waitUntil("七里香 sung on the panel", () -> "七里香".equals(sung(room)));
        JSONArray queue = home.getJSONArray("kSongQueue");
        assertEquals(1, queue.size());
        assertEquals("七里香", queue.getJSONObject(0).getString("name"));
        // The singer's engine mixes the next song from its URL (七里香: a 3-minute track to the engine).
        AppTestSupport.waitUntil("七里香 mixed", () -> RoomVoiceHelper.getRtcEngine().getAudioMixingDuration() == 180000);
    }

    /** Orders the song in the room as the chooser's "点歌" does. */
    private static void order(int songCode, JSONObject home) {
        ApiHolder.getGuildDetailApi().chooseKSong(songCode, home.getIntValue("id"))
                .compose(ResponseTransformers.defaultTransformer()).subscribe();
    }

    /**
     * The song the room's K-song panel sings: the floating panel is there and the flow view shows
     * its playing view, for the room's K-song state in a playing state; else null.
     */
    private static String sung(RoomActivity room) {
        View flow = room.findViewById(R.id.room_ks_flow_view);
        if (room.findViewById(R.id.room_ks_float_view) == null || flow == null || shownPlaying(flow) == null) {
            return null;
        }
        RoomMidListenerImpl presenter = (RoomMidListenerImpl) ARouter.getInstance().navigation(IRoomSubService.class).getSeatInfo();
        KSongModel model = presenter.getRoomData().getKSongModel();
        return model.getStateInfo().getState() == 2 ? model.getMusicModel().getName() : null;
    }

    /** The lines the shown playing view's lyric view draws (none while it isn't shown). */
    private static java.util.List<String> shownLyrics(RoomActivity room) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        View flow = room.findViewById(R.id.room_ks_flow_view);
        View playing = flow == null ? null : shownPlaying(flow);
        View lrc = playing == null ? null : playing.findViewById(R.id.lrc_view);
        if (lrc == null || !lrc.isShown() || lrc.getWidth() == 0 || lrc.getHeight() == 0) {
            return lines;
        }
        lrc.draw(new Canvas(Bitmap.createBitmap(lrc.getWidth(), lrc.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                lines.add(text);
            }
        });
        return lines;
    }

    /** The lines the lyric view draws partly inside its box, cut at its top or bottom edge. */
    private static java.util.List<String> cutLyrics(View lrc) {
        java.util.List<String> cut = new java.util.ArrayList<>();
        lrc.draw(new Canvas(Bitmap.createBitmap(lrc.getWidth(), lrc.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                android.graphics.Rect glyphs = new android.graphics.Rect();
                paint.getTextBounds(text, 0, text.length(), glyphs);
                if (y + glyphs.bottom > 0 && y + glyphs.top < lrc.getHeight() && (y + glyphs.top < 0 || y + glyphs.bottom > lrc.getHeight())) {
                    cut.add(text);
                }
            }
        });
        return cut;
    }

    private static View shownPlaying(View view) {
        if (view instanceof RoomKsSubPlayingView) {
            return view.isShown() ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownPlaying(((ViewGroup) view).getChildAt(i));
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

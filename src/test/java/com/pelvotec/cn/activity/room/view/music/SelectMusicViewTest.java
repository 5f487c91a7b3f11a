package com.pelvotec.cn.activity.room.view.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.CommonActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * room-music: the host on mic in their room opens the music page from the top bar's music icon,
 * taps a song of the network list; it is downloaded and the voice engine mixes the downloaded file.
 * A search that finds nothing says so, readable on the page's dark face. The player's speaker button
 * opens the volume bar just above it; dragged down, it turns the music down. The player bar shows the
 * progress bar across it, above the play-mode, play/stop and speaker buttons in one row.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMusicViewTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
        RoomTestSupport.followFrontActivity();
        // the system creates the download library's provider when the process starts
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.pelvotec.cn.com.liulishuo.okdownload");
    }

    @Test
    public void pickedSongIsDownloadedAndMixed() throws Exception {
        String phone = "13800019001";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        byte[] mp3 = new byte[120000];
        new java.util.Random(19001).nextBytes(mp3);
        JSONObject track = new JSONObject(true);
        track.put("id", "19001");
        track.put("name", "晴天");
        track.put("author", "周杰伦");
        server.addMusic(track, mp3);
        // the downloaded file is a 3-minute track to the engine (it reads the duration from the file)
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music/queued/19001.mp3");
        ShadowMediaMetadataRetriever.addMetadata(local.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");

        JSONObject home = RoomTestSupport.createRoom(phone, "我的音乐房");
        server.seatUser(home.getString("id"), server.getStore().existingUser(phone).userId, 1);
        RoomActivity room = RoomTestSupport.enter(main, home);
        View[] icon = new View[1];
        AppTestSupport.waitUntil("the music icon", () -> (icon[0] = musicIcon(room.getWindow().getDecorView())) != null);
        AppTestSupport.click(icon[0]);
        Activity page = AppTestSupport.waitForNext(room, CommonActivity.class);

        View[] row = new View[1];
        AppTestSupport.waitUntil("the song in the list", () -> (row[0] = AppTestSupport.rowShowing(page.getWindow().getDecorView(), "晴天-周杰伦")) != null);
        RoomTestSupport.assertReadable((TextView) AppTestSupport.textView(row[0], "晴天-周杰伦"));
        AppTestSupport.click(row[0]);
        AppTestSupport.waitUntil("the song mixed", () -> RoomVoiceHelper.getRtcEngine().getAudioMixingDuration() == 180000);
        assertArrayEquals(mp3, Files.readAllBytes(local.toPath()));
        assertEquals(local.getAbsolutePath(), RoomVoiceHelper.getInstance().getVoiceBean().getMixMusicBean().getMixMusicUrl());
        // The player bar: the progress bar spans it, above one row of play-mode, play/stop and speaker.
        Rect seek = RoomTestSupport.screenRect(page.findViewById(R.id.seekBar)), play = RoomTestSupport.screenRect(page.findViewById(R.id.common_check_view));
        assertTrue(seek + " spans the bar above " + play, seek.width() > 180 && seek.bottom <= play.top
                && play.top == RoomTestSupport.screenRect(page.findViewById(R.id.bt_play_mode)).top && play.top == RoomTestSupport.screenRect(page.findViewById(R.id.common_speaker_view)).top);

        // A search that finds nothing says so, readable on the page.
        EditText search = page.findViewById(R.id.search_view).findViewById(R.id.et_input);
        AppTestSupport.type(search, "没有这首歌");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView[] none = new TextView[1];
        AppTestSupport.waitUntil("the word that nothing was found", () -> AppTestSupport.rowShowing(page.getWindow().getDecorView(), "晴天-周杰伦") == null
                && (none[0] = (TextView) AppTestSupport.textView(page.getWindow().getDecorView(), "对不起,没有搜索到哦~\n请换个词再试试")) != null
                && none[0].isShown());
        RoomTestSupport.assertReadable(none[0]);

        // A song whose file the server has lost: its download fails, and the first song plays on.
        JSONObject lost = new JSONObject(true);
        lost.put("id", "19002");
        lost.put("name", "七里香");
        lost.put("author", "周杰伦");
        server.addMusic(lost, new byte[1000]);
        server.getStore().objects.remove("music/19002.mp3");
        AppTestSupport.type(search, "七里香");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View[] lostRow = new View[1];
        AppTestSupport.waitUntil("the lost song in the list", () -> (lostRow[0] = AppTestSupport.rowShowing(page.getWindow().getDecorView(), "七里香-周杰伦")) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        AppTestSupport.click(lostRow[0]);
        AppTestSupport.waitUntil("its download over", () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(180000, RoomVoiceHelper.getRtcEngine().getAudioMixingDuration());

        // The player's speaker button opens the volume bar just above it; dragged down, it turns the music down.
        View speaker = page.findViewById(R.id.common_speaker_view);
        AppTestSupport.click(speaker);
        PopupWindow[] volume = new PopupWindow[1];
        AppTestSupport.waitUntil("the volume bar", () -> (volume[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && volume[0].isShowing());
        View bar = volume[0].getContentView().findViewById(R.id.seek_bar);
        Rect barRect = RoomTestSupport.screenRect(bar), speakerRect = RoomTestSupport.screenRect(speaker);
        assertTrue(barRect + " just above " + speakerRect, barRect.bottom <= speakerRect.top && speakerRect.top - barRect.bottom < speakerRect.height());
        AppTestSupport.pull(bar);
        AppTestSupport.waitUntil("the music turned down", () -> RoomVoiceHelper.getRtcEngine().getAudioMixingPlayoutVolume() < 50);
    }

    /** The shown image drawn from the music icon. */
    private static View musicIcon(View view) {
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.mipmap.music_begin) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = musicIcon(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

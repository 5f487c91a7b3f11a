package com.pelvotec.cn.activity.room.dialog.ksong;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.activity.room.RoomTestSupport;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;
import com.pelvotec.cn.activity.room.main.sub.ksong.RoomKsFlowView;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-ksong: in the K-song settings sheet (the floating K-song panel's settings button) the owner of a
 * K-song room picks a theme, which the server keeps and the room's K-song panel shows; the singer turns
 * the original vocal on; the server keeps it and the sheet shows it on when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class KSongSetDialogTest {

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
    public void themeAndOriginalVocalAreKept() throws Exception {
        String phone = "13800023000";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubServer server = AppTestSupport.server();
        // A K-song room: its type is in the K歌 category (16), its template the K-song stage (5).
        server.addRoomType(1601, "点唱", 16);
        server.addKSongTheme(theme(1), png(Color.rgb(0x20, 0x60, 0xC0)));
        JSONObject starry = server.addKSongTheme(theme(2), png(Color.rgb(0xC0, 0x30, 0x30)));
        JSONObject room = RoomTestSupport.createRoom(phone, "K歌房");
        room.put("homeTypeId", 1601);
        room.put("templateId", 5);
        RoomActivity page = RoomTestSupport.enter(main, room);
        AppTestSupport.click(page.findViewById(R.id.iv_more));
        RoomDialogTestSupport.tapText("开启K歌");
        AppTestSupport.waitUntil("K-song on", () -> room.getBooleanValue("ksongState"));
        // The stage, with no song yet, shows 点歌 on it under the status bar, readable; its tap opens the song chooser.
        View pick = RoomTestSupport.shown(page).contains("点歌") ? AppTestSupport.textView(stage(page.getWindow().getDecorView()), "点歌") : null;
        Rect pickRect = RoomTestSupport.screenRect(pick), onStage = RoomTestSupport.screenRect(stage(page.getWindow().getDecorView()));
        int statusBar = pick.getResources().getDimensionPixelSize(android.content.res.Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(pickRect + " on " + onStage + " under the status bar", onStage.contains(pickRect) && pickRect.top >= statusBar);
        RoomTestSupport.assertReadable((TextView) pick);
        // The K-song panel under the stage names the room, readable on the panel.
        RoomTestSupport.assertReadable((TextView) AppTestSupport.textView(page.findViewById(R.id.room_place_view), "K歌房"));
        AppTestSupport.click(pick);
        AppTestSupport.waitUntil("the song chooser", () -> page.getSupportFragmentManager().findFragmentByTag("ksong_choose") != null);
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("ksong_choose")).dismissAllowingStateLoss();
        // A song is sung: the floating K-song panel shows, with its settings button.
        JSONObject song = new JSONObject(true);
        song.put("songCode", "23001");
        song.put("name", "晴天");
        song.put("singer", "周杰伦");
        server.addKSong(song, new byte[1000]);
        ApiHolder.getGuildDetailApi().chooseKSong(23001, room.getIntValue("id")).compose(ResponseTransformers.defaultTransformer()).subscribe();
        AppTestSupport.waitUntil("the K-song panel", () -> page.findViewById(R.id.room_ks_float_view) != null);
        View floating = page.findViewById(R.id.room_ks_float_view);
        AppTestSupport.click(floating.findViewById(R.id.iv_fold));
        AppTestSupport.click(floating.findViewById(R.id.iv_set));

        View sheet = loadedSheet(page);
        RecyclerView themes = sheet.findViewById(R.id.recycler_topic);
        AppTestSupport.waitUntil("the two themes", () -> themes.getAdapter() != null && themes.getAdapter().getItemCount() == 2);
        AppTestSupport.waitUntil("the second theme shown", () -> themes.getLayoutManager().findViewByPosition(1) != null);
        AppTestSupport.click(themes.getLayoutManager().findViewByPosition(1));
        AppTestSupport.waitUntil("the theme kept", () -> starry.getString("themeImg").equals(room.getString("themeImg")));
        // The room's K-song stage shows the theme's picture.
        View stage = stage(page.getWindow().getDecorView()).findViewById(R.id.xcr_iv_bg);
        AppTestSupport.waitUntil("the theme on the K-song stage", () -> centre(stage) == Color.rgb(0xC0, 0x30, 0x30));
        // The seats stand under the stage, not hidden behind it.
        Rect stageRect = RoomTestSupport.screenRect(stage), seat = RoomTestSupport.screenRect(RoomTestSupport.seat(page, 0));
        assertTrue(seat + " under " + stageRect, seat.top >= stageRect.bottom);
        AppTestSupport.waitUntil("the theme marked", () -> themes.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_select).isShown());

        CompoundButton origin = sheet.findViewById(R.id.switch_origin);
        assertFalse(origin.isChecked());
        // The sheet names its controls: 原唱 stands readable on its switch's row, the accompaniment bar spans its row.
        TextView originLabel = (TextView) AppTestSupport.textView(sheet, "原唱");
        assertNotNull("the 原唱 label", originLabel);
        RoomTestSupport.assertReadable(originLabel);
        Rect label = RoomTestSupport.screenRect(originLabel), toggle = RoomTestSupport.screenRect(origin);
        assertTrue(label + " beside " + toggle, label.right <= toggle.left && label.centerY() > toggle.top && label.centerY() < toggle.bottom);
        assertTrue(RoomTestSupport.screenRect(sheet.findViewById(R.id.seek_accompany_volume)).width() > sheet.getWidth() / 2);
        AppTestSupport.click(origin);
        String form = "homeId=" + room.getString("id");
        AppTestSupport.waitUntil("the setting kept", () ->
                ((JSONObject) AppTestSupport.callAs(phone, "social/kSong/settings", form)).getBooleanValue("original"));

        FragmentManager fragments = page.getSupportFragmentManager();
        ((DialogFragment) fragments.findFragmentByTag("k_song_set")).dismissAllowingStateLoss();
        AppTestSupport.waitUntil("the sheet closed", () -> fragments.findFragmentByTag("k_song_set") == null);
        AppTestSupport.click(floating.findViewById(R.id.iv_set));
        assertTrue(((CompoundButton) loadedSheet(page).findViewById(R.id.switch_origin)).isChecked());
    }

    /** The room's K-song stage: the K-song panel in its full form (the K-song template's). */
    private static RoomKsFlowView stage(View view) {
        if (view instanceof RoomKsFlowView && ((RoomKsFlowView) view).mode == RoomKsFlowView.MODE_FULL) {
            return (RoomKsFlowView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RoomKsFlowView found = stage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The colour the view draws at its centre. */
    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static JSONObject theme(int id) {
        JSONObject theme = new JSONObject(true);
        theme.put("themeId", id);
        return theme;
    }

    /** A theme's image: a plain 32x18 picture of one colour. */
    private static byte[] png(int color) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 18, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 18; y++) {
                image.setRGB(x, y, color & 0xffffff);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The settings sheet's view once the settings it loads are shown (the effect list is then filled). */
    private static View loadedSheet(Activity main) {
        View[] root = new View[1];
        AppTestSupport.waitUntil("the K-song settings", () -> {
            DialogFragment sheet = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("k_song_set");
            root[0] = sheet == null ? null : sheet.getView();
            return root[0] != null && ((RecyclerView) root[0].findViewById(R.id.recycler_voice_effect)).getAdapter() != null;
        });
        return root[0];
    }
}

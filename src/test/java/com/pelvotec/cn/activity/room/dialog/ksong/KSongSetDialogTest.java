package com.pelvotec.cn.activity.room.dialog.ksong;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomMidListenerImpl;
import com.pelvotec.cn.activity.room.dialog.RoomDialogTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * room-ksong: in the K-song settings sheet (the K-song panel's settings button) the singer turns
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
    }

    @Test
    public void originalVocalIsKept() {
        String phone = "13800023000";
        Activity main = AppTestSupport.registerNewUser(phone);
        JSONObject room = RoomDialogTestSupport.createRoom(phone, "K歌房");
        RoomMidListenerImpl presenter = RoomDialogTestSupport.joinRoom(main, room.getString("id"));

        presenter.clearBanner();
        CompoundButton origin = loadedSheet(main).findViewById(R.id.switch_origin);
        assertFalse(origin.isChecked());
        AppTestSupport.click(origin);
        String form = "homeId=" + room.getString("id");
        AppTestSupport.waitUntil("the setting kept", () ->
                ((JSONObject) AppTestSupport.callAs(phone, "social/kSong/settings", form)).getBooleanValue("original"));

        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        ((DialogFragment) fragments.findFragmentByTag("k_song_set")).dismissAllowingStateLoss();
        AppTestSupport.waitUntil("the sheet closed", () -> fragments.findFragmentByTag("k_song_set") == null);
        presenter.clearBanner();
        assertTrue(((CompoundButton) loadedSheet(main).findViewById(R.id.switch_origin)).isChecked());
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

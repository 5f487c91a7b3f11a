/*
 * Runs the voice-intro flow under Robolectric. From the Mine tab the test opens the edit page and
 * then 语音介绍, where it records with the microphone permission granted. With no real audio, it
 * writes the recording file itself. Submitting must store the file in the stub store's objects
 * under a 1023/ key and set voiceUrl on my profile to end with that key. The remaining changes
 * count must drop from 3 to 2.
 */
package com.pelvotec.cn.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.pelvotec.cn.AppTestSupport;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.ChangeMeansActivity;
import com.pelvotec.cn.stub.StubStore;
import com.pelvotec.cn.tools.view.RecordingVoiceView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * voice-intro: a voice recorded on the edit page's "语音介绍" is uploaded to storage and submitted,
 * and then waits for review.
 */
@RunWith(RobolectricTestRunner.class)
public class SetVoiceActivityTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Before
    public void setUp() {
        AppTestSupport.prepareRouteTables();
    }

    @Test
    public void recordedVoiceIsUploadedAndSubmitted() throws Exception {
        String phone = "13800007131";
        Activity main = AppTestSupport.registerNewUser(phone);
        StubStore store = AppTestSupport.server().getStore();
        StubStore.User me = store.existingUser(phone);
        // Grants the recording permission up front, so the recorder can start without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppTestSupport.click(main.findViewById(R.id.rb_tab_mine));
        AppTestSupport.waitUntil("the mine tab", () -> main.findViewById(R.id.tv_nick_name) != null
                && "用户7131".contentEquals(((TextView) main.findViewById(R.id.tv_nick_name)).getText()));
        AppTestSupport.click(main.findViewById(R.id.iv_share));
        Activity edit = AppTestSupport.waitForNext(main, ChangeMeansActivity.class);
        AppTestSupport.scrollTo(edit.findViewById(R.id.item_voice));
        AppTestSupport.click(edit.findViewById(R.id.item_voice));
        Activity voice = AppTestSupport.waitForNext(edit, SetVoiceActivity.class);
        // Before any submission, three changes are left this month.
        AppTestSupport.waitUntil("my voice state", () -> "本月还可修改3次".contentEquals(((TextView) voice.findViewById(R.id.tv_change_time)).getText()));

        // 试听 shows once there is a recording.
        assertFalse(voice.findViewById(R.id.view_test_play).isShown());
        RecordingVoiceView recorder = voice.findViewById(R.id.recording_voice);
        AppTestSupport.click(recorder.findViewById(R.id.voice_state_img));
        // The first tap starts recording; idleFor moves the main looper ahead by six seconds and
        // runs the tasks due in that time, and the second tap stops the recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppTestSupport.click(recorder.findViewById(R.id.voice_state_img));
        // No microphone here: the recording's file gets the bytes the recorder would have written.
        Field path = RecordingVoiceView.class.getDeclaredField("recordPath");
        path.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((String) path.get(recorder))) {
            // Eight bytes, checked against the stored object's length below.
            out.write(new byte[]{0, 1, 2, 3, 4, 5, 6, 7});
        }
        AppTestSupport.click(recorder.findViewById(R.id.voice_step_img));
        assertTrue(voice.findViewById(R.id.view_test_play).isShown());
        AppTestSupport.click(voice.findViewById(R.id.iv_bottom));
        AppTestSupport.waitUntil("the voice submitted", () -> me.profile.getString("voiceUrl") != null);

        // The first stored object whose key starts with 1023/, or null if nothing was uploaded, in
        // which case the next line throws.
        String key = store.objects.keySet().stream().filter(k -> k.startsWith("1023/")).findFirst().orElse(null);
        assertTrue(me.profile.getString("voiceUrl").endsWith(key));
        // The upload must carry exactly the eight bytes written above.
        assertEquals(8, store.objects.get(key).length);
        // Submitting uses one change, so the count goes from 3 to 2.
        AppTestSupport.waitUntil("the review state", () -> "本月还可修改2次".contentEquals(((TextView) voice.findViewById(R.id.tv_change_time)).getText()));
    }
}

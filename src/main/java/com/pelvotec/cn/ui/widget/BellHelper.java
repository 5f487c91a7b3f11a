/*
 * Plays the message notification sound and vibration through one shared instance. init must be
 * called first with a Context: it builds a SoundPool with the ring legacy stream type, loads the
 * raw sound and fetches the AudioManager. Until then playback returns early, because audioManager
 * is still null. playAlert plays the sound once, startAlert loops it and remembers its stream id,
 * and stopAlert stops that remembered stream. Every play first checks silent mode, the getShock()
 * value of the user's info, and the remind-sound and remind-vibrate preferences.
 */
package com.pelvotec.cn.ui.widget;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.R;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.intent.ActivityLauncher;

public class BellHelper {
    private Context context;
    /**
     * volatile so that a thread passing the unlocked null check never sees a partly constructed
     * instance.
     */
    private volatile static BellHelper instance;

    private BellHelper() {
        super();
    }

    public static BellHelper getInstance() {
        // The first check avoids locking once the instance exists. The second check, under the
        // class lock, stops two threads that both passed the first one from creating two
        // instances.
        if (instance == null) {
            synchronized (BellHelper.class) {
                if (instance == null) {
                    instance = new BellHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each call stores the new context and runs initSound again, which builds a fresh SoundPool.
     */
    public static void init(Context context) {
        BellHelper bellHelper = getInstance();
        bellHelper.setContext(context);
        bellHelper.initSound();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public static final int SOUND_ID = 1;
    private SoundPool soundPool;
    private AudioManager audioManager;
    /**
     * Stream id of the looping alert, written only by startAlert and read by stopAlert. It stays 0
     * until an alert has been started.
     */
    private int alertStreamId;

    private void initSound() {

        try {
            AudioAttributes attributes = new AudioAttributes
                    .Builder()
                    .setLegacyStreamType(AudioManager.STREAM_RING)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .build();
            soundPool.load(context, R.raw.mess_tx, SOUND_ID);
            ActivityLauncher.ignore(this);
            // Assigned last, so if any earlier step throws, audioManager stays null and playSound
            // returns without playing.
            audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            LogUtils.error("BellHelper", "initSound: ", e);
        }
    }

    private void playSound(boolean startAlert) {

        if (AppConstants.silentMode) {
            return;
        }
        // getShock() must equal 1 for any sound or vibration to happen.
        if (DbHelper.getMyInfo().getShock() != 1) {
            return;
        }
        if (audioManager == null) {
            return;
        }

        // 获取系统当前音量
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // 获取系统音量最大值
        float volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The play volume follows the music stream level as a ratio from 0 to 1. For example,
        // volume 6 of a maximum 15 gives 0.4 for both channels.
        float volumeRatio = volume / volumeMax;

        try {
            if (CommonUtils.getInstance().isRemindSound()) {
                // A loop value of -1 repeats until stopped and 0 plays once. Priority is 1 and
                // rate 1 is normal speed.
                int streamId = soundPool.play(SOUND_ID, volumeRatio, volumeRatio, 1, startAlert ? -1 : 0, 1);
                if (startAlert) {
                    // Only looping streams are remembered, so a one-shot playAlert never
                    // overwrites the id that stopAlert will stop.
                    alertStreamId = streamId;
                }
            }
            if (CommonUtils.getInstance().isRemindVibrate()) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 500 ms, whether or not the sound played.
                vibrator.vibrate(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAlert() {
        playSound(true);
    }

    public void playAlert() {
        playSound(false);
    }

    public void stopAlert() {
        if (AppConstants.silentMode) {
            return;
        }

        try {
            // Stops the last looping stream. Any exception, such as one from a pool that was never
            // built, is printed and ignored.
            soundPool.stop(alertStreamId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

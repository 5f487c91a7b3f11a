/*
 * Listens for the system volume-change broadcast and reports changes of the voice-call and music
 * streams to one listener, passing the current and maximum volume read from AudioManager. Call
 * setListener, then register. unregister removes the receiver and drops the listener, so a later
 * register needs setListener again. The receiver reaches this object through a weak reference and
 * does nothing once that reference is cleared.
 */
package com.pelvotec.cn.activity.room.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.ixrivex.common_data.utils.LogUtils;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {
    private Context context;
    private VolumeListener volumeListener;
    private AudioManager audioManager;
    private VolumeBroadcastReceiver volumeBroadcastReceiver;
    private boolean registered = false;
    private final String TAG = "VolumeChangeObserver";

    public VolumeChangeObserver(Context context) {
        this.context = context;
        // AudioManager is taken from the application context; if it is null, the getters fall back
        // to -1 and 15.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume(int streamType) {
        final int volume;
        if (audioManager != null) {
            volume = audioManager.getStreamVolume(streamType);
        } else {
            // -1 marks an unknown volume; the receiver skips the callback for any negative value.
            volume = -1;
        }
        return volume;
    }

    public int getMaxVolume(int streamType) {
        final int maxVolume;
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(streamType);
        } else {
            maxVolume = 15;
        }
        return maxVolume;
    }

    public VolumeListener getListener() {
        return volumeListener;
    }

    public void register() {
        volumeBroadcastReceiver = new VolumeBroadcastReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        context.registerReceiver(volumeBroadcastReceiver, intentFilter);
        registered = true;
    }

    public void setListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void unregister() {
        // Guarded by the registered flag, so calling unregister before register, or twice, does
        // nothing. If unregisterReceiver throws, the flag and the listener stay as they were.
        if (registered) {
            try {
                context.unregisterReceiver(volumeBroadcastReceiver);
                volumeListener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface VolumeListener {
        void onVolumeChanged(int streamType, int volume, int max);
    }

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        private WeakReference<VolumeChangeObserver> ownerRef;

        public VolumeBroadcastReceiver(VolumeChangeObserver owner) {
            LogUtils.info(TAG, "VolumeBroadcastReceiver: ");
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                // A broadcast without the stream extra yields -1, which matches neither stream and
                // is ignored.
                int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                // only call and media volume changes are reported
                if (streamType == AudioManager.STREAM_VOICE_CALL || streamType == AudioManager.STREAM_MUSIC) {
                    if (ownerRef != null) {
                        final VolumeChangeObserver observer = ownerRef.get();
                        if (observer != null && observer.getListener() != null) {
                            // Both values are read again from AudioManager, not from the intent
                            // extras.
                            final int volume = observer.getVolume(streamType), maxVolume = observer.getMaxVolume(streamType);

                            if (volume >= 0)
                                observer.getListener().onVolumeChanged(streamType, volume, maxVolume);
                        }
                    }
                }
            }
        }
    }
}

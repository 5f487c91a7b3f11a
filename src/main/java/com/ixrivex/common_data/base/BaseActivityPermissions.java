/*
 * Routes BaseActivity's five permission groups to the system and back. Each request method checks
 * the whole group: if every permission is held, it calls the activity's granted hook at once, and
 * otherwise it asks with the group's request code. dispatchPermissionResult, called from
 * onRequestPermissionsResult, maps that code back to the group's granted or denied hook. Codes
 * other than 0 to 4 are ignored.
 */
package com.ixrivex.common_data.base;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissions {

    private BaseActivityPermissions() {
    }

    /**
     * These codes identify the group when the result comes back, so they must stay distinct from
     * each other, since dispatchPermissionResult switches on them.
     */
    private static final int CODE_RECORD_AUDIO = 0;
    private static final int CODE_STORAGE = 1;
    private static final int CODE_PHONE_STATE = 2;
    private static final int CODE_CAMERA = 3;
    private static final int CODE_LOCATION = 4;

    private static final String[] PERMISSIONS_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    /**
     * A group of two permissions counts as held or granted only when both are.
     */
    private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] PERMISSIONS_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    private static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    private static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * hasSelfPermissions is true only if every entry in the array is held; otherwise the system
     * dialog is requested under CODE_RECORD_AUDIO.
     */
    static void requestRecordAudio(@NonNull BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_RECORD_AUDIO)) {
            target.onRecordAudioGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_RECORD_AUDIO, CODE_RECORD_AUDIO);
        }
    }

    static void requestStorage(@NonNull BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_STORAGE)) {
            target.onStorageGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_STORAGE, CODE_STORAGE);
        }
    }

    static void requestPhoneState(@NonNull BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_PHONE_STATE)) {
            target.onPhoneStateGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_PHONE_STATE, CODE_PHONE_STATE);
        }
    }

    static void requestCamera(@NonNull BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_CAMERA)) {
            target.onCameraGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_CAMERA, CODE_CAMERA);
        }
    }

    static void requestLocation(@NonNull BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_LOCATION)) {
            target.onLocationGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_LOCATION, CODE_LOCATION);
        }
    }

    /**
     * verifyPermissions needs every entry to be granted. For example, storage results of {granted,
     * denied} end in onStorageDenied.
     */
    static void dispatchPermissionResult(@NonNull BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CODE_RECORD_AUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onRecordAudioGranted();
                } else {
                    target.onRecordAudioDenied();
                }
                break;
            case CODE_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStorageGranted();
                } else {
                    target.onStorageDenied();
                }
                break;
            case CODE_PHONE_STATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPhoneStateGranted();
                } else {
                    target.onPhoneStateDenied();
                }
                break;
            case CODE_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraGranted();
                } else {
                    target.onCameraDenied();
                }
                break;
            case CODE_LOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationGranted();
                } else {
                    target.onLocationDenied();
                }
                break;
            // Results under any other request code reach no hook and no listener.
            default:
                break;
        }

    }
}

/*
 * Requests runtime permissions for two groups on behalf of WebBaseTitleActivity: audio recording,
 * and phone state plus external storage. Each request method calls the activity's permitted
 * callback at once when every permission in the group is held, and otherwise asks the system using
 * a request code specific to that group. The activity passes the system's answer to
 * onRequestResult, which uses the request code to choose the permitted or denied callback.
 */
package com.ixrera.idol.base;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class WebBasePermissionHelper {

  private WebBasePermissionHelper() {}

  private static final String[] RECORD_AUDIO_PERMISSION_LIST = {
    Manifest.permission.RECORD_AUDIO,
  };

  private static final String[] PHONE_STORAGE_PERMISSION_LIST = {
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
  };

  /**
   * The two request codes must differ, because onRequestResult tells the groups apart only by this
   * code.
   */
  private static final int RECORD_AUDIO_REQUEST_CODE = 5;

  private static final int PHONE_STORAGE_REQUEST_CODE = 6;

  static void requestRecordAudio(@NonNull WebBaseTitleActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, RECORD_AUDIO_PERMISSION_LIST)) {
      target.onRecordAudioPermitted();
    } else {
      ActivityCompat.requestPermissions(
          target, RECORD_AUDIO_PERMISSION_LIST, RECORD_AUDIO_REQUEST_CODE);
    }
  }

  static void requestPhoneStorage(@NonNull WebBaseTitleActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PHONE_STORAGE_PERMISSION_LIST)) {
      target.onPhoneStoragePermitted();
    } else {
      ActivityCompat.requestPermissions(
          target, PHONE_STORAGE_PERMISSION_LIST, PHONE_STORAGE_REQUEST_CODE);
    }
  }

  static void onRequestResult(
      @NonNull WebBaseTitleActivity target, int requestCode, int[] grantResults) {
    // A code from any other request in the activity falls through to default and is ignored, so
    // both callbacks stay silent.
    switch (requestCode) {
      case RECORD_AUDIO_REQUEST_CODE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onRecordAudioPermitted();
        } else {
          target.onRecordAudioDenied();
        }
        break;
      case PHONE_STORAGE_REQUEST_CODE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onPhoneStoragePermitted();
        } else {
          target.onPhoneStateDenied();
        }
        break;
      default:
        break;
    }
  }
}

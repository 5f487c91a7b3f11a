/*
 * Shows whether the app holds storage, phone state, microphone, location and camera permissions
 * and whether it is exempt from battery optimization, and sends the user to system settings to
 * change them. refreshPermissions reads each status from PackageManager and PowerManager. It runs
 * on every resume and again one second after a restart. The five permission rows all open the
 * app's settings page. The battery row asks for the exemption when it is missing, and opens the
 * settings page when the exemption is already granted or the request throws.
 */
package com.pelvotec.cn.activity.common.set;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.PageLifecycle;
import com.ixrivex.common_data.base2.ActivityResultListener;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.item.ItemView;
import com.pelvotec.cn.R;

public class AppPermissionManageView extends BaseView implements PageLifecycle.ResumeListener, PageLifecycle.RestartListener, ActivityResultListener {
    @BindView(R.id.item_permission_storage)
    ItemView storageView;
    @BindView(R.id.item_permission_phone_state)
    ItemView phoneStateView;
    @BindView(R.id.item_permission_record)
    ItemView recordView;
    @BindView(R.id.item_permission_location)
    ItemView locationView;
    @BindView(R.id.item_permission_camera)
    ItemView cameraView;
    @BindView(R.id.item_permission_battery)
    ItemView batteryView;

    public AppPermissionManageView(@NonNull Context context) {
        super(context);
        // A context that is not an Activity shows an error toast and requests a close; the setup
        // below still runs.
        if (!(context instanceof Activity)) {
            showLongToast("页面加载失败");
            closeActivity();
        }
        // The battery row gets its own listener here because it is outside the @OnClick set that
        // the other rows share.
        bindBatteryClick();
    }

    private void bindBatteryClick() {
        batteryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBatteryIgnored()) {
                    CommonUtils.openAppSettings(getActivity());
                } else {
                    // Starting the exemption request can throw; any exception is logged and the
                    // app settings page is opened instead.
                    try {
                        requestIgnoreBattery();
                    } catch (Exception e) {
                        LogUtils.debug("BaseView", "batteryView onClick: ", e);
                        CommonUtils.openAppSettings(getActivity());
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_app_permission_manage;
    }


    @Override
    public void onResume() {
        // Reading again on resume picks up changes the user made in system settings while away
        // from this page.
        refreshPermissions(getContext());
    }

    /**
     * 动态刷新权限状态
     */
    private void refreshPermissions(@NonNull Context context) {
        String pkgName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        // Storage counts as on only when both write and read are granted; read granted with write
        // denied shows 已关闭. Location likewise needs both fine and coarse.
        boolean hasStorage = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, pkgName) == PackageManager.PERMISSION_GRANTED
                && pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, pkgName) == PackageManager.PERMISSION_GRANTED;
        boolean hasPhoneState = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, pkgName) == PackageManager.PERMISSION_GRANTED;
        boolean hasLocation = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pkgName) == PackageManager.PERMISSION_GRANTED
                && pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pkgName) == PackageManager.PERMISSION_GRANTED;
        boolean hasAudio = pm.checkPermission(Manifest.permission.RECORD_AUDIO, pkgName) == PackageManager.PERMISSION_GRANTED;
        boolean hasCamera = pm.checkPermission(Manifest.permission.CAMERA, pkgName) == PackageManager.PERMISSION_GRANTED;
        // The battery row uses its own pair of labels, 已加入 or 未加入, not the permission labels.
        boolean isBatteryIgnored = isBatteryIgnored();
        storageView.setHint(hasStorage ? "已开启" : "已关闭");
        phoneStateView.setHint(hasPhoneState ? "已开启" : "已关闭");
        locationView.setHint(hasLocation ? "已开启" : "已关闭");
        recordView.setHint(hasAudio ? "已开启" : "已关闭");
        cameraView.setHint(hasCamera ? "已开启" : "已关闭");
        batteryView.setHint(isBatteryIgnored ? "已加入" : "未加入");
    }

    /**
     * 设置省电白名单
     */
    private void requestIgnoreBattery() {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The package: URI names this app as the one to exempt.
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        startActivityCompat(intent);
    }

    @OnClick({R.id.item_permission_storage, R.id.item_permission_phone_state, R.id.item_permission_record, R.id.item_permission_location, R.id.item_permission_camera})
    public void onViewClicked() {
        CommonUtils.openAppSettings(getActivity());
    }

    @Override
    public void onRestart() {
        LogUtils.info("BaseView", "onRestart: ");
        // onResume runs again 1000 ms after a restart, so the statuses are read once more after
        // that delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onResume();
            }
        }, 1000);
    }

    /**
     * 判断App是否已加入省电白名单
     */
    public boolean isBatteryIgnored() {
        boolean isBatteryIgnored = false;
        PowerManager pm = (PowerManager) AppBase.b().getSystemService(Context.POWER_SERVICE);
        // Below Android M this stays false and PowerManager is never asked. On those versions the
        // row shows 未加入, and a tap tries the exemption request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isBatteryIgnored = pm.isIgnoringBatteryOptimizations(getContext().getPackageName());
        }
        return isBatteryIgnored;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; statuses are refreshed through onResume.
        LogUtils.info("BaseView", "onActivityResult: ");
    }
}

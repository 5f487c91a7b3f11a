/*
 * Declares what a mic panel view provides: showing, hiding and refreshing the panel, reporting its
 * mic name, open state and HomeInfo, and handling clicks, mic changes and mute toggles.
 */
package com.pelvotec.cn.activity.helper;

import android.widget.CompoundButton;

import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.data.message.pk.PkSearchTarget;

public interface MicPanelView {
    void showMicPanel();
    void updateMicState(String micName, PkSearchTarget item);

    void hideMicPanel();

    RoomInfo.HomeInfo getMicInfo();

    void onMicChanged();

    String getMicName();

    void onMicClick();

    void onMuteChanged(CompoundButton buttonView, boolean isChecked);

    boolean isMicOpen();

    void refreshMicPanel();
}

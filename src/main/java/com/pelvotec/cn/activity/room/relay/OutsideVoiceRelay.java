/*
 * Starts and stops Agora cross-channel media relay from this room's channel to one destination
 * channel, using the engine taken from AgoraHelper. relayTo stores the caller's token and the
 * destination name and token, then starts the relay. startRelay later starts it again from those
 * stored values, so it must follow relayTo. A cross-channel flag set from outside blocks only
 * startRelay, and stopRelay stops whatever relay the engine is running.
 */
package com.pelvotec.cn.activity.room.relay;

import android.text.TextUtils;

import com.ixrivex.common_data.base2.Releasable;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.activity.helper.AgoraHelper;
import com.pelvotec.cn.db.DbHelper;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

//转发频道
public class OutsideVoiceRelay implements Releasable {
    private final String tag = "RelayOutsideVoiceUtils";

    private String channelName;//频道名字

    /**
     * Parsed in the constructor from DbHelper.getUserId2(); Integer.parseInt throws
     * NumberFormatException if that id is not a decimal int, so construction fails.
     */
    private final int uid;

    private boolean crossChannel;//是否跨麦
    private String accessToken;//token
    private ChannelMediaRelayConfiguration relayConfig;
    private String destAccessToken, destChannelName;
    final private RtcEngine rtcEngine;
    private boolean relayEnabled;

    public OutsideVoiceRelay(String channelName, AgoraHelper helper) {
        this.channelName = channelName;
        rtcEngine = helper.getEngine();
        this.uid = Integer.parseInt(DbHelper.getUserId2());
    }

    /**
     * The source side gets uid 0 and the caller's token, while the destination gets this user's
     * uid. The result code of startChannelMediaRelay is only logged and is not passed back to
     * callers.
     */
    private void relayChannel(String channelName,
                              String token,
                              String destChannelName,//目标的房间名字
                              String destChannelToken,
                              int uid
    ) {
        if (TextUtils.isEmpty(destChannelName)) {
            LogUtils.error(tag, "relayChannel: destChannelName empty");
            return;
        }
        if (destChannelName.length() == 0) {
            LogUtils.error(tag, "relayChannel: Destination channel name is empty!");
        }
        relayConfig = new ChannelMediaRelayConfiguration();
        relayConfig.setSrcChannelInfo(new ChannelMediaInfo(channelName, token, 0));
        ChannelMediaInfo destInfo = new ChannelMediaInfo(destChannelName, destChannelToken, uid);
        relayConfig.setDestChannelInfo(destChannelName, destInfo);
        int ret = rtcEngine.startChannelMediaRelay(relayConfig);
        LogUtils.info(tag, "relayChannel: " + ret);
    }

    //转发频道
    public void startRelay() {
        // Returns without relaying while crossChannel is set; relayTo does not check this flag.
        if (crossChannel) {
            LogUtils.error(tag, "relayChannel: \u5f53\u524d\u5df2\u7ecf\u662f\u8de8\u9ea6\u72b6\u6001");
            return;
        }

        // accessToken is set only by relayTo, so calling startRelay before relayTo always ends
        // here.
        if (TextUtils.isEmpty(accessToken)) {
            LogUtils.error(tag, "relayChannel: myAccessToken empty");
            return;
        }
        relayChannel(channelName, accessToken, destChannelName, destAccessToken, uid);
        LogUtils.info(tag, "relayChannel: ");
    }

    public void relayTo(String myAccessToken,
                        String destChannelName,
                        String destChannelToken) {
        this.accessToken = myAccessToken;
        this.destChannelName = destChannelName;
        this.destAccessToken = destChannelToken;
        relayChannel(channelName, myAccessToken, destChannelName, destChannelToken, uid);
    }

    public void setRelayEnabled(boolean on) {
        this.relayEnabled = on;
    }

    //是否是跨麦状态
    public void setCrossChannel(boolean crossChannel) {
        this.crossChannel = crossChannel;
    }

    //停止转发
    public void stopRelay() {
        rtcEngine.stopChannelMediaRelay();
        LogUtils.info(tag, "stopRelayChannel: ");
    }

    @Override
    public void release() {

    }
}

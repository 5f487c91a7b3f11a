package com.pelvotec.cn.common;

/**
 * Cover image for a video kept on OSS: the storage's video snapshot processing returns the first
 * frame as a jpg of the given size.
 */
public class VideoSnapshot {

    public static String buildSnapshotUrl(String videoUrl, int width, int height) {
        return videoUrl + "?x-oss-process=video/snapshot,t_0,f_jpg,w_" + width + ",h_" + height + ",m_fast";
    }
}

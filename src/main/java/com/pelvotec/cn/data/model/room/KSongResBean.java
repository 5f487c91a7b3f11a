package com.pelvotec.cn.data.model.room;

/** Voice state that tells whether the mic may be opened. */
public interface KSongResBean {
    boolean isMicEnable();
}

package com.pelvotec.cn.data.home.ksong;

/**
 * Declares no fields or methods; an instance holds nothing.
 */
public class KSongSettingInfo {

}

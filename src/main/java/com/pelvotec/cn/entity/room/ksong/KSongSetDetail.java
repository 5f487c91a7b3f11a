/*
 * Declares an empty plain class with no fields or methods.
 */
package com.pelvotec.cn.entity.room.ksong;

public class KSongSetDetail {

}

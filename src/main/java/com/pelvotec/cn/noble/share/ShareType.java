/*
 * Holds only static int constants, so share_type values are compared against these numbers
 * directly.
 */
package com.pelvotec.cn.noble.share;

/** share_type values of a share. */
public class ShareType {
    public static final int UNKNOW = 0;
    public static final int INVITE_PRIZE = 1;
    public static final int ROOM_SHARE = 2;
    public static final int NEW_YEAR_SHARE = 3;
}

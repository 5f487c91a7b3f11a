package com.pelvotec.cn.common;

import android.text.TextUtils;

import com.ixrivex.common_data.utils.ColorResolver;
import com.pelvotec.cn.R;

/**
 * App-wide settings and small lookups. The channel and version fields are filled in by App at
 * start; the flags default to off.
 */
public class AppConstants {

    /** Channel number read from the package's channel value. */
    public static int appChannel;
    public static int channelId;
    public static String channelName = "common";
    public static boolean debugFlag;
    public static boolean emulator;
    public static boolean silentMode;
    public static boolean hideRecharge;
    public static boolean hideRewardStatistic;
    public static boolean disableActivities;
    public static boolean localCacheEnabled = true;

    /** IM account ids of the customer service and the official account. */
    public static final String CUSTOMER_SERVICE_ID = "10000";
    public static final String OFFICIAL_SERVICE_ID = "10001";

    public enum MicOperation {
        DOWN_MIC, UP_MIC, OWNER_OR_HOST
    }

    public static class MiscConfig {
        public static String versionName = "";
        public static int versionCode;
        public static String channel = "";
        public static final String APP_VERSION = "2";
        /** Cache size in MB. */
        public static int cacheSize = 100;
    }

    public static class OssPaths {
        public static final String pathQueued = "/music/queued/";
        public static final String pathDirect = "/music/direct/";
        public static final String LRC_DIR = "/lrc/";
    }

    /** sex: 1 is male, anything else female. */
    public static class Gender {
        public static boolean isMale(int sex) {
            return sex == 1;
        }

        public static boolean isMale(String sex) {
            return "1".equals(sex);
        }

        public static int getAvatarRes(int sex) {
            return isMale(sex) ? R.mipmap.ic_default_man_holder_pic1 : R.mipmap.ic_default_woman_holder_pic1;
        }

        public static int getAvatarRes(String sex) {
            return isMale(sex) ? R.mipmap.ic_default_man_holder_pic1 : R.mipmap.ic_default_woman_holder_pic1;
        }

        public static int getSmallGenderIcon(int sex) {
            return isMale(sex) ? R.mipmap.people_man_bg : R.mipmap.people_girl_bg;
        }
    }

    /** Room roles (author): 1 owner, 2 host (设为主持), 3 guest (设为嘉宾); others have no title. */
    public static class RoomRoles {
        public static String getRoleName(Integer author) {
            return author == null ? "" : getRoleTitle(author);
        }

        public static String getRoleTitle(int author) {
            switch (author) {
                case 1:
                    return "房主";
                case 2:
                    return "主持";
                case 3:
                    return "嘉宾";
                default:
                    return "";
            }
        }
    }

    /** Seat numbers 1 (host) and 88 (owner) are the special seats. */
    public static class SpecialCodes {
        public static boolean isSpecialCode(int seatNum) {
            return seatNum == 1 || seatNum == 88;
        }
    }

    public static class NobleLvl {
        public static boolean isValidLevel(int nobleId) {
            return nobleId > 0;
        }
    }

    /** Vip level look-ups; no level URL template or level icons are configured. */
    public static class VipLevels {
        public static String levelUrlFormat;

        public static boolean isLevelUrlSet() {
            return !TextUtils.isEmpty(levelUrlFormat);
        }

        public static String formatLevelUrl(int level) {
            return String.format(levelUrlFormat, level);
        }

        public static int getLevelIcon(int level) {
            return 0;
        }

        public static ColorResolver getLevelColor(int level) {
            return ColorResolver.ofRes(R.color.white);
        }
    }

    /** Noble badge look-ups; no badge icons are configured. */
    public static class NobleLevels {
        public static int resolveLevel(int level, boolean enable) {
            return 0;
        }
    }

    /** Counts shown in units of 10,000 (万) from 10,000 up. */
    public static class NumberFormatter {
        public static String formatWan(long value) {
            if (Math.abs(value) < 10000) {
                return String.valueOf(value);
            }
            return String.format(java.util.Locale.US, "%.1f万", value / 10000.0);
        }

        public static String formatWan(String value) {
            try {
                return formatWan(Long.parseLong(value));
            } catch (NumberFormatException e) {
                return value;
            }
        }

        public static String formatSigned(int value) {
            return "-" + formatWan(value);
        }

        public static String formatWanShort(int value) {
            if (value < 10000) {
                return String.valueOf(value);
            }
            return String.format(java.util.Locale.US, "%.1fw", value / 10000.0);
        }

        /** Like formatWan, without a trailing ".0". */
        public static String parseWanNoSuffix(String value) {
            return formatWan(value).replace(".0万", "万");
        }
    }
}

/*
 * Holds the constant keys and codes the websocket code shares: string event names grouped by kind,
 * integer type, response, status and sex codes, and JSON field names. Nothing here has behaviour
 * except KNOWN_CODE_LIST, a list view over KNOWN_CODES built once when ResponseCode is
 * initialised. WebSocketClient.onMessage compares the incoming "key" value against some of these.
 * AccountEvent and MessageType keys are matched by exact equality, most HomeEvent keys by
 * substring. So a constant's group does not by itself decide which handler receives it.
 */
package com.pelvotec.cn.websocket;

import java.util.Arrays;
import java.util.List;

/**
 * websocket 使用常量
 */
public class WsConstants {

    /**
     * Interface fields are implicitly public static final, so these read as plain constants
     * without modifiers.
     */
    public interface UserFields {
            
         String ACCOUNT = "account"; 
           
         String HEAD_IMG = "head_img"; 
      
         String NAME = "name";
           
         String STATE = "state"; 
       
         String TYPE = "type";

        String IS_BAN = "is_ban";

        String IS_FRAGMENT = "is_fragment";

        String ANCHOR = "anchor";
    }


    /**
     * In onMessage, EVENT_99 and USER_206 log the user out, USER_201 carries the ban and fragment
     * states, and USER_222 carries the online flag. SYSTEM_302 and SYSTEM_303 are not matched
     * exactly there; they reach the system handler because they contain "system".
     */
    public static class AccountEvent {

        public static final String EVENT_99 = "99";

        public static final String USER_201 = "user201";

        public static final String USER_206 = "user206";

        public static final String USER_222 = "user222";

        public static final String SYSTEM_302 = "system302";

        public static final String SYSTEM_303 = "system303";

    }

    /**
     * onMessage sends any key containing "home" or "Home" to the room handler, which covers every
     * HOME_ value without listing them. The user, system, activity and draw keys here are matched
     * by explicit substring checks. A key equal to ROOM_OP_MSG, ROOM_SIMULATE_MSG or either
     * SCREEN_NOTIFY_INFO value matches none of onMessage's branches.
     */
    public static class HomeEvent {

        public static final String HOME_8 = "home8";

        public static final String HOME_2 = "home2";

        public static final String HOME_3 = "home3";

        public static final String HOME_4 = "home4";

        public static final String HOME_5 = "home5";

        public static final String HOME_6 = "home6";

        public static final String HOME_7 = "home7";

        public static final String HOME_9 = "home9";

        public static final String HOME_10 = "home10";

        public static final String HOME_1 = "home1";

        public static final String HOME_101 = "home101";

        public static final String HOME_102 = "home102";

        public static final String HOME_104 = "home104";

        public static final String HOME_105 = "home105";

        public static final String HOME_106 = "home106";

        public static final String HOME_107 = "home107";

        public static final String HOME_108 = "home108";

        public static final String HOME_110 = "home110";

        public static final String HOME_111 = "home111";

        public static final String HOME_112 = "home112";

        public static final String HOME_113 = "home113";

        public static final String HOME_114 = "home114";

        public static final String HOME_115 = "home115";

        public static final String HOME_116 = "home116";

        public static final String HOME_117 = "home117";

        public static final String HOME_118 = "home118";

        public static final String HOME_120 = "home120";

        public static final String HOME_121 = "home121";

        public static final String HOME_122 = "home122";

        public static final String HOME_123 = "home123";

        public static final String HOME_125 = "home125";

        public static final String HOME_126 = "home126";

        public static final String HOME_133 = "home133";
        public static final String HOME_135 = "home135";
        public static final String HOME_137 = "home137";
        public static final String HOME_130 = "home130";
        public static final String HOME_131 = "home131";
        public static final String HOME_132 = "home132";
        public static final String HOME_128 = "home128";
        public static final String HOME_127 = "home127";

        public static final String ROOM_OP_MSG = "room_op_msg";

        public static final String ROOM_SIMULATE_MSG = "room_simulate_msg";

        /**
         * The only HomeEvent constant onMessage refers to by name. The other listed keys appear
         * there as string literals with the same values, so a value changed here would not change
         * routing for those.
         */
        public static final String USER_202 = "user202";

        public static final String USER_203 = "user203";

        public static final String USER_211 = "user211";

        public static final String HOME_400 = "home400";

        public static final String HOME_401 = "home401";

        public static final String HOME_402 = "home402";

        public static final String USER_410 = "user410";

        public static final String HOME_411 = "home411";

        public static final String HOME_412 = "home412";

        public static final String HOME_413 = "home413";

        public static final String HOME_414 = "home414";

        public static final String USER_415 = "user415";

        public static final String USER_416 = "user416";

        public static final String HOME_417 = "home417";

        public static final String HOME_200 = "home200";

        public static final String HOME_501 = "home501";

        public static final String HOME_502 = "home502";

        public static final String HOME_503 = "home503";

        public static final String HOME_144 = "home144";

        public static final String HOME_145 = "home145";

        public static final String SYSTEM_301 = "system301";

        public static final String SYSTEM_304 = "system304";

        public static final String SYSTEM_305 = "system305";

        public static final String SYSTEM_307 = "system307";

        public static final String SYSTEM_310 = "system310";

        public static final String ACTIVITY_614 = "activity614";

        public static final String SYSTEM_309 = "system309";

        public static final String SYSTEM_311 = "system311";

        public static final String SYSTEM_312 = "system312";

        /**
         * SCREEN_NOTIFY_INFO is itself a substring of SCREEN_NOTIFY_INFO2, so any contains-based
         * check against the first also matches the second.
         */
        public static final String SCREEN_NOTIFY_INFO = "screen_notify_info";
        public static final String SCREEN_NOTIFY_INFO2 = "screen_notify_info2";



        public static final String USER_210 = "user210";

        public static final String USER_212 = "user212";

        public static final String HOME_138 = "home138";

        public static final String HOME_139 = "home139";
        public static final String HOME_140 = "home140";
        public static final String HOME_141 = "home141";
        public static final String HOME_142 = "home142";
        public static final String HOME_143 = "home143";

        public static final String USER_213 = "user213";

        public static final String DRAW_500 = "draw500";

        /**
         * These ints share the HomeEvent namespace with string event keys but cannot be compared
         * with a key string; they are a separate set of numeric values.
         */
        public static final int TYPE_3 = 3;

        public static final int TYPE_5 = 5;

        public static final int TYPE_6 = 6;

        public static final int TYPE_2 = 2;

        public static final int TYPE_1 = 1;

        public static final int TYPE_99 = 99;

    }

    /**
     * onMessage matches these with equals. RADIO_11 and RADIO_119 go to the broadcast handler;
     * ONE_CHAT, RETURN_ONE_CHAT and USER_208 go to the private chat handler; USER_209 updates the
     * grade; USER_204 sets notice visibility.
     */
    public static class MessageType {

        public static final String ONE_CHAT = "oneChat";

        public static final String RETURN_ONE_CHAT = "returnOneChat";

        public static final String GROUP = "group";

        public static final String REVOKE = "revoke";

        public static final String RADIO_11 = "radio11";

        public static final String RADIO_119 = "radio119";

        /**
         * Numeric-looking codes stored as strings; they must be compared with string equality, not
         * against ints.
         */
        public static final String CODE_5002 = "5002";

        public static final String CODE_5003 = "5003";

        public static final String CODE_5004 = "5004";

        public static final String CODE_5005 = "5005";

        public static final String CODE_5006 = "5006";

        public static final String CODE_5007 = "5007";

        public static final String CODE_5008 = "5008";
        public static final String CODE_5009 = "5009";

        public static final String CODE_5010 = "5010";

        public static final String CODE_5011 = "5011";

        public static final String USER_204 = "user204";

        public static final String USER_205 = "user205";

        public static final String USER_208 = "user208";

        public static final String USER_209 = "user209";
        /**
         * Same names and values as HomeEvent.TYPE_1, TYPE_3 and TYPE_5, but separate constants;
         * code picks one by its class prefix.
         */
        public static final int TYPE_1 = 1;
        public static final int TYPE_3 = 3;
        public static final int TYPE_5 = 5;

    }


    /**
     * Mixes int codes (4001, 3502) with string codes. A caller must compare each against a value
     * of the matching type: an int 4002 will not equal CODE_4002.
     */
    public static class PushCode {

        public static final int CODE_4001 = 4001;

        public static final int CODE_3502 = 3502;

        public static final String CODE_4002 = "4002";

        public static final String CODE_4004 = "4004";

        public static final String CODE_4005 = "4005";

        public static final String CODE_4006 = "4006";

        public static final String CODE_4008 = "4008";

        /**
         * A display text rather than a code, kept among the push codes.
         */
        public static final String HIDE_BANNER_CONTENT = "隐藏头条广播内容";

    }

    /**
     * Integer result codes. CODE_10086 and CODE_99 are defined here but left out of KNOWN_CODES
     * below.
     */
    public static class ResponseCode {

        public static final int CODE_10086 = 10086;
        
        public static final int CODE_0 = 0;

        public static final int CODE_1 = 1;

        public static final int CODE_2 = 2;

        public static final int CODE_3 = 3;
        
        public static final int CODE_13 = 13;

        public static final int CODE_7 = 7;

        public static final int CODE_8 = 8;

        public static final int CODE_9 = 9;

        public static final int CODE_12 = 12;

        public static final int CODE_11 = 11;

        public static final int CODE_99 = 99;

        public static final int CODE_100 = 100;

        public static final int CODE_101 = 101;

        public static final int CODE_102 = 102;

        public static final int CODE_103 = 103;

        public static final int CODE_104 = 104;

        /**
         * Boxed Integer rather than int, so that Arrays.asList below yields a List<Integer> and
         * not a list holding one int[]. The order is not numeric, which is harmless for membership
         * checks.
         */
        public static final Integer[] KNOWN_CODES = {CODE_0, CODE_1, CODE_2, CODE_3, CODE_13,
                CODE_7, CODE_8, CODE_9, CODE_12, CODE_11, CODE_100, CODE_101, CODE_102, CODE_103,
                CODE_104};

        /**
         * A fixed-size list backed by KNOWN_CODES: add or remove throws, and a change to an array
         * element shows through. For example, contains(99) and contains(10086) are false, while
         * contains(13) is true.
         */
        public static final List<Integer> KNOWN_CODE_LIST = Arrays.asList(KNOWN_CODES);

    }


    /**
     * An inner class that is not static. Its constants are still read as WsConstants.JsonKey.DATA
     * because they are compile-time constants. onMessage uses the literal "data", which has the
     * same value as DATA.
     */
    public class JsonKey {

        public static final String EVENTS = "events";

        public static final String RESPONSE = "response";

        public static final String DATA = "data";

        public static final String TEXT = "text";

        public static final String EXT = "ext";

        public static final String CODE = "code";

        public static final String MSG = "msg";

        public static final String EDITION = "edition";

    }

    /**
     * FLAG_ON and STATE_1 are both 1, so an int alone cannot tell which set a value came from; the
     * caller's context decides.
     */
    public class StatusCode {

        public static final int FLAG_ON = 1;

        public static final int FLAG_OFF = 0;

        public static final int STATE_1 = 1;

        public static final int STATE_2 = 2;

        public static final int STATE_3 = 3;

        public static final int STATE_4 = 4;

    }

    /**
     * Numeric sex codes 1 and 2. No value is defined for any other number.
     */
    public class SexType {

        public static final int SEX_MALE = 1;

        public static final int SEX_FEMALE = 2;

    }

}

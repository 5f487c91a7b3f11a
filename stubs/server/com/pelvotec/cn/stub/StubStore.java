// Stands in for the backend's data: users, sessions, SMS codes, relations, rooms (with seats), gifts and chat messages, kept in memory.
package com.pelvotec.cn.stub;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class StubStore {

    /** A user; profile holds the fields the app reads (nickname, avator, sex, birthday, signature, tel...). */
    public static class User {
        public final String userId;
        public final String phone;
        public String password;
        public boolean newUser = true;
        public final JSONObject profile = new JSONObject(true);
        public final Set<String> follows = new LinkedHashSet<>();
        /** Remarks this user gave friends, by friend's user id. */
        public final Map<String, JSONObject> remarks = new LinkedHashMap<>();
        /** Red-packet/pay password, real-name check (name, cardNo, remark), inviter, accepted guild join notice. */
        public String payPassword;
        public JSONObject realname;
        public String inviterId;
        public boolean guildJoinNotice;
        /** Anchor application: userId, live, otherFans, wechat, specialtyId, status. */
        public JSONObject anchorAuth;
        /** Shares reported for tasks: "invite", "daily", "room:<roomId>" to how many times. */
        public final Map<String, Integer> shareCounts = new LinkedHashMap<>();
        /** Rooms this user saved (collected), by room id; users this user said hello to, by user id. */
        public final Set<String> collectedRooms = new LinkedHashSet<>();
        public final Set<String> greeted = new LinkedHashSet<>();
        /** Users this user blocked; users who opened this user's home page, latest last. */
        public final Set<String> blocked = new LinkedHashSet<>();
        public final Set<String> visitors = new LinkedHashSet<>();
        /** Warnings room managers gave this user (state, msg), oldest first. */
        public final List<JSONObject> warnings = new ArrayList<>();
        /** When each visitor last opened this user's home page, by visitor's user id. */
        public final Map<String, String> visitTimes = new LinkedHashMap<>();

        User(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }

    /** A session: the HTTP token, the websocket token and the refresh token of one login. */
    public static class Session {
        public final String userId;
        public final String accessToken;
        public final String wsToken;
        public final String refreshToken;

        Session(String userId, String accessToken, String wsToken, String refreshToken) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.wsToken = wsToken;
            this.refreshToken = refreshToken;
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** Ids follow the app's own accounts: 10000 customer service, 10001 the official account. */
    private final AtomicLong ids = new AtomicLong(10001);
    private final AtomicLong chatIds = new AtomicLong(1);
    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Phones that passed an SMS check (checkSmsCode) and may reset their login password or delete their account once. */
    final Set<String> checkedPhones = new LinkedHashSet<>();
    final Map<String, JSONObject> rooms = new LinkedHashMap<>();
    final List<JSONObject> messages = new ArrayList<>();
    /** Official notices and operator banners; empty until added. */
    final List<JSONObject> notices = new ArrayList<>();
    /** System notices (系统通知), newest first. */
    final List<JSONObject> officialNews = new ArrayList<>();
    /** Broadcast hall (交友大厅) posts, newest first. */
    final List<JSONObject> radioMessages = new ArrayList<>();
    /** Who liked each hall post, by radioId. */
    final Map<String, Set<String>> radioLikes = new LinkedHashMap<>();
    /** Diamonds a headline hall post costs; 0 until the operator sets it. */
    long radioPrice;
    /** Whether the chat panel offers red packets; off until the operator turns it on. */
    boolean chatRedPacket;
    final List<JSONObject> banners = new ArrayList<>();
    /** The start-up image base info offers the splash (url, title, ...); none until set. */
    JSONObject startupdiagram;
    final List<JSONObject> roomTypes = new ArrayList<>();
    /** Room templates (id, name, homeTypeId of the parent category, backgrounds: id, homeImg); users' own room backgrounds (id, homeImg, homeId, userId, type, state). */
    final List<JSONObject> roomTemplates = new ArrayList<>();
    final List<JSONObject> roomBackgrounds = new ArrayList<>();
    /** Posts, newest first. */
    public final List<JSONObject> dynamics = new ArrayList<>();
    /** Likes (user ids) and comments of each post, by post id; likes of each comment, by comment id; topics by id (title, remark, imgUrl, bigImgUrl) and their followers. */
    public final Map<String, Set<String>> dynamicLikes = new LinkedHashMap<>();
    public final Map<String, List<JSONObject>> dynamicComments = new LinkedHashMap<>();
    public final Map<String, Set<String>> commentLikes = new LinkedHashMap<>();
    final Map<String, JSONObject> topics = new LinkedHashMap<>();
    public final Map<String, Set<String>> topicFollowers = new LinkedHashMap<>();
    /** Reports users sent (userId, type, reportId, reportUserId, reason, content), and the reasons offered (value, label). */
    public final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> reportTypes = new ArrayList<>();
    /** Files uploaded to the object storage (OSS) stand-in, by object key. */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();

    {
        String[] reasons = {"色情低俗", "政治敏感", "广告骚扰", "人身攻击", "其他"};
        for (int i = 0; i < reasons.length; i++) {
            JSONObject type = new JSONObject(true);
            type.put("value", i + 1);
            type.put("label", reasons[i]);
            reportTypes.add(type);
        }
    }
    /** The room emoji panel's emojis (title, smallImg), as the operator adds them. */
    public final List<JSONObject> brows = new ArrayList<>();
    /** The gift mall by gift id; empty until added. */
    final Map<String, JSONObject> gifts = new LinkedHashMap<>();
    /** The gift panel's count options (num, title); empty until added. */
    final List<JSONObject> giftNums = new ArrayList<>();
    /** A gift box's contents (mall gift ids) by box id, and how many gifts each box has given so far; empty until added. */
    final Map<String, List<String>> boxGifts = new LinkedHashMap<>();
    final Map<String, Integer> boxDraws = new LinkedHashMap<>();
    /** Guilds by id (title, coverImg, introduction, status 1 in review/2 refused/3 dismissed/4 passed, members: userId to role 1 member/2 deputy/3 president). */
    final Map<String, JSONObject> guilds = new LinkedHashMap<>();
    /** Join (type 1) and quit (type 2) applications to guilds, status 0 open/1 agreed/2 refused. */
    final List<JSONObject> guildApplies = new ArrayList<>();

    public synchronized String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True once, when the code is the last one sent to this phone. */
    public synchronized boolean useCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    public synchronized User userForPhone(String phone) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User(String.valueOf(ids.incrementAndGet()), phone);
            user.profile.put("userId", user.userId);
            user.profile.put("tel", phone);
            user.profile.put("number", user.userId);
            user.profile.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            user.profile.put("sex", 0);
            user.profile.put("nobleId", "0");
            user.profile.put("registerTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            usersById.put(user.userId, user);
            usersByPhone.put(phone, user);
        }
        return user;
    }

    /** The customer service account (官方客服), under the id the app knows it by; made when first asked for. */
    public synchronized User customerService() {
        return usersById.computeIfAbsent("10000", id -> {
            User service = new User(id, "");
            service.newUser = false;
            service.profile.put("userId", id);
            service.profile.put("number", id);
            service.profile.put("nickname", "官方客服");
            return service;
        });
    }

    public synchronized User existingUser(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized User user(String userId) {
        return userId == null ? null : usersById.get(userId);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(usersById.values());
    }

    public synchronized Session newSession(User user) {
        Session session = new Session(user.userId, token(), token(), token());
        sessions.put(session.accessToken, session);
        return session;
    }

    public synchronized Session byToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The session of a websocket login: the app logs in with the ws token after the splash and with the access token after a fresh login. */
    public synchronized Session byWsToken(String token) {
        for (Session s : sessions.values()) {
            if (s.wsToken.equals(token) || s.accessToken.equals(token)) {
                return s;
            }
        }
        return null;
    }

    public synchronized Session byRefreshToken(String token) {
        for (Session s : sessions.values()) {
            if (s.refreshToken.equals(token)) {
                return s;
            }
        }
        return null;
    }

    public synchronized void endSession(String token) {
        sessions.remove(token);
    }

    public synchronized JSONObject addRoom(User owner, JSONObject fields) {
        String id = String.valueOf(ids.incrementAndGet());
        JSONObject room = new JSONObject(true);
        room.put("homeCharm", 0);
        // Its seats count the gifts their users receive (charmNum), which the app shows while statistics is on.
        room.put("statistics", true);
        room.putAll(fields);
        room.put("id", id);
        room.put("homeNumber", id);
        room.put("userId", owner.userId);
        room.put("hostName", owner.profile.getString("nickname"));
        room.put("hostAvator", owner.profile.getString("avator"));
        room.put("pwd", fields.getString("homePwd") != null && !fields.getString("homePwd").isEmpty());
        room.put("online", new JSONObject(true));
        rooms.put(id, room);
        return room;
    }

    public synchronized JSONObject room(String id) {
        return id == null ? null : rooms.get(id);
    }

    public synchronized List<JSONObject> rooms() {
        return new ArrayList<>(rooms.values());
    }

    /** Stores a chat message and gives it an id and a time. */
    public synchronized JSONObject addMessage(JSONObject message) {
        message.put("sequenceId", chatIds.incrementAndGet());
        if (!message.containsKey("timeStamp")) {
            message.put("timeStamp", System.currentTimeMillis());
        }
        messages.add(message);
        return message;
    }

    /** Marks the sender's message as revoked and returns it; null when there is none. */
    public synchronized JSONObject revoke(String fromUserId, long messageId) {
        for (JSONObject m : messages) {
            if (fromUserId.equals(m.getString("userId")) && m.getLongValue("messageId") == messageId) {
                m.put("revoke", true);
                return m;
            }
        }
        return null;
    }

    /** The messages to a user with a sequence id above the given one. */
    public synchronized List<JSONObject> messagesTo(String userId, long afterSequence) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : messages) {
            if (userId.equals(m.getString("toUid")) && m.getLongValue("sequenceId") > afterSequence) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized JSONObject addGuild(User president) {
        String id = String.valueOf(ids.incrementAndGet());
        JSONObject guild = new JSONObject(true);
        guild.put("id", id);
        guild.put("guildNumber", id);
        guild.put("userId", president.userId);
        guild.put("members", new JSONObject(true));
        guilds.put(id, guild);
        return guild;
    }

    public synchronized JSONObject addGuildApply(JSONObject guild, User user, int type) {
        JSONObject apply = new JSONObject(true);
        apply.put("id", String.valueOf(ids.incrementAndGet()));
        apply.put("guildId", guild.getString("id"));
        apply.put("userId", user.userId);
        apply.put("type", type);
        apply.put("status", 0);
        apply.put("createTime", System.currentTimeMillis());
        guildApplies.add(apply);
        return apply;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Recharge items (itemId, type, diamondValue, moneyValue, charmValue) and orders (orderNo, userId, itemId, payType, paid); empty until added. */
    final List<JSONObject> diamondItems = new ArrayList<>();
    final List<JSONObject> rechargeOrders = new ArrayList<>();
    /** Diamond and charm entries of the wallet's detail lists (userId, kind, amount, remark, createTime), oldest first; kind "rebate" a room rebate (remark the room), "gift"/"bag" gifts received/in the pack (amount the count, remark the gift id); a guild member's withdrawal also carries id, guildId, extractPrice and status (0 awaiting the president, 1 refused with a reason, 9 paid). */
    public final List<JSONObject> ledger = new ArrayList<>();
    /** Diamonds one charm buys in an exchange; 0 until the operator sets it. */
    float exchangeRate;
    /** Dress-up mall: type tabs by id, items (type, specList) and what users own (the backpack); empty until added. */
    final Map<String, JSONObject> dressTypes = new LinkedHashMap<>();
    final List<JSONObject> dresses = new ArrayList<>();
    final List<JSONObject> knapsack = new ArrayList<>();
    /** User levels (title, icon, experience to reach it), lowest first. */
    final List<JSONObject> levels = new ArrayList<>();
    /** Wealth levels (title, icon, experienceValue, privileges), lowest first. */
    final List<JSONObject> wealthLevels = new ArrayList<>();
    /** Noble ranks (nobleId, title, price in diamonds a month, give: diamonds returned), lowest first. */
    final List<JSONObject> nobles = new ArrayList<>();
    /** Room guard types (typeId, name, descImg, options: itemId, price, validity in days) and the guards bought (homeId, ownerId, userId, typeId, price, days, time), oldest first. */
    final List<JSONObject> guardTypes = new ArrayList<>();
    final List<JSONObject> guards = new ArrayList<>();
    /** Users' bank cards (userId, id, bankName, openingBank, bankCardNo, name, phone, idNumber). */
    public final List<JSONObject> bankCards = new ArrayList<>();

    /** Gifts sent in rooms (fromUserId, toUserId, homeId, giftName, count, charm, createTime), oldest first. */
    private final List<JSONObject> giftRecords = new ArrayList<>();

    public synchronized void addGiftRecord(User from, User to, JSONObject room, JSONObject gift, int count, long charm) {
        JSONObject record = new JSONObject(true);
        record.put("fromUserId", from.userId);
        record.put("fromNickname", from.profile.getString("nickname"));
        record.put("toUserId", to.userId);
        record.put("toNickname", to.profile.getString("nickname"));
        record.put("homeId", room.getString("id"));
        record.put("giftName", gift.getString("title"));
        record.put("count", count);
        record.put("charm", String.valueOf(charm));
        record.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        giftRecords.add(record);
    }

    public synchronized List<JSONObject> giftRecords() {
        return new ArrayList<>(giftRecords);
    }

    /** Time users spent on mic seats (userId, homeId, homeTypeId, day yyyy-MM-dd, millis), one entry per stay, on the day it ends. */
    private final List<JSONObject> seatTimes = new ArrayList<>();

    public synchronized void addSeatTime(String userId, JSONObject room, long seatedAt) {
        if (seatedAt <= 0) {
            return;
        }
        JSONObject entry = new JSONObject(true);
        entry.put("userId", userId);
        entry.put("homeId", room.getString("id"));
        entry.put("homeTypeId", room.getString("homeTypeId"));
        entry.put("day", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        entry.put("millis", System.currentTimeMillis() - seatedAt);
        seatTimes.add(entry);
    }

    public synchronized List<JSONObject> seatTimes() {
        return new ArrayList<>(seatTimes);
    }

    public synchronized String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public synchronized JSONObject addLedger(String userId, String kind, long amount, String remark) {
        JSONObject entry = new JSONObject(true);
        entry.put("userId", userId);
        entry.put("kind", kind);
        entry.put("amount", amount);
        entry.put("remark", remark);
        entry.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        ledger.add(entry);
        // Diamonds spent raise the spender's experience (the level page counts what the next level needs in diamonds).
        if ("diamond".equals(kind) && amount < 0) {
            JSONObject profile = usersById.get(userId).profile;
            profile.put("experience", profile.getLongValue("experience") - amount);
        }
        return entry;
    }

    /** A user's recharge orders, oldest first (for tests: what the pay channel is to settle). */
    public synchronized List<JSONObject> ordersOf(String userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : rechargeOrders) {
            if (userId.equals(order.getString("userId"))) {
                list.add(order);
            }
        }
        return list;
    }

    /** What a user owns of the dress-up mall (the backpack). */
    public synchronized List<JSONObject> knapsackOf(String userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject own : knapsack) {
            if (userId.equals(own.getString("userId"))) {
                list.add(own);
            }
        }
        return list;
    }
}

// Stands in for the app's backend (HTTP API in the app's {"code","message","data"} envelope) and starts the websocket stand-in beside it, both on 127.0.0.1.
package com.pelvotec.cn.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start with {@code java -cp ... com.pelvotec.cn.stub.StubServer} (-Dstub.port, -Dstub.ws.port) or
 * from a test with {@code StubServer.start(0, 0)}; the app reaches it through base info
 * (apiurl, tiourl) and -Dapp.api.url.
 */
public class StubServer {

    /** An answer with a non-zero code, as the backend gives for a refused call. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its fields (form, JSON or query) and the signed-in user, if any. */
    static class Call {
        JSONObject params = new JSONObject(true);
        StubStore.Session session;
        StubStore.User user;
        String token;

        String get(String name) {
            return params.getString(name);
        }

        StubStore.User me() {
            if (user == null) {
                throw new ApiError(401, "请先登录");
            }
            return user;
        }
    }

    interface Handler {
        Object handle(Call call);
    }

    /** Fields every request carries (RequestInterceptor), not part of what the user edits. */
    private static final List<String> COMMON_FIELDS = java.util.Arrays.asList("app_version", "app_platform", "device_id", "app_channel");

    final StubStore store = new StubStore();
    final StubWebSocketServer ws;
    /** AES key of the API bodies (the app's cipher key); null when the app sends plain JSON. */
    final String cipherKey;
    final String dataKey;
    final String flagKey;
    /** AES key of the websocket in the app's offline mode (the app's server host setting). */
    final String wsKey;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    /** The bucket base info names for uploads. */
    static final String OSS_BUCKET = "stub-media";

    public StubServer(String cipherKey, String dataKey, String flagKey, String wsKey) {
        this.cipherKey = cipherKey;
        this.dataKey = dataKey;
        this.flagKey = flagKey;
        this.wsKey = wsKey;
        this.ws = new StubWebSocketServer(this, store);
        routes();
    }

    /** Starts both servers on 127.0.0.1; a port of 0 takes a free one. */
    public static StubServer start(int httpPort, int wsPort) throws IOException {
        StubServer server = new StubServer(System.getProperty("stub.cipher.key"), System.getProperty("stub.data.key", "data"),
                System.getProperty("stub.flag.key", "encryptData"), System.getProperty("stub.ws.key", ""));
        server.listen(httpPort, wsPort);
        return server;
    }

    public void listen(int httpPort, int wsPort) throws IOException {
        ws.start(wsPort);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        ws.stop();
        timers.shutdownNow();
    }

    /** The API base URL, for AppConfig.API_URL (-Dapp.api.url) and base info's apiurl. */
    public String getApiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The websocket URL, given to the app as base info's tiourl. */
    public String getWsUrl() {
        return "ws://127.0.0.1:" + ws.getPort() + "/ws";
    }

    /** The SMS code last sent to a phone (what the user would read on it). */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    public StubWebSocketServer getWebSocket() {
        return ws;
    }

    /** The chat messages the backend holds for a user (what that user's phone fetches). */
    public List<JSONObject> messagesTo(String userId) {
        return store.messagesTo(userId, 0);
    }

    /** The user registered with a phone number, or null. */
    public String userIdForPhone(String phone) {
        StubStore.User user = store.existingUser(phone);
        return user == null ? null : user.userId;
    }

    /** The backend's data, for tests to read what the app changed. */
    public StubStore getStore() {
        return store;
    }

    /** The guild a user created (in review, passed or refused), or null. */
    public JSONObject ownGuildOf(String userId) {
        synchronized (store) {
            return ownGuild(store.user(userId));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stub.port", 18080);
        int wsPort = Integer.getInteger("stub.ws.port", port + 1);
        StubServer server = start(port, wsPort);
        System.out.println("stub api " + server.getApiUrl() + " websocket " + server.getWsUrl());
    }

    // ---- routes -------------------------------------------------------------------------------

    private void routes() {
        routes.put("user/base/info", this::baseInfo);
        routes.put("user/base/whetherEncryptedVersion", c -> cipherKey != null);

        routes.put("user/app/sendVerifyCode", c -> {
            store.issueCode(required(c, "phone"));
            return new JSONObject();
        });
        routes.put("user/app/checkSmsCode", c -> {
            if (!store.useCode(required(c, "phone"), c.get("code"))) {
                throw new ApiError(428, "验证码错误");
            }
            store.checkedPhones.add(c.get("phone"));
            return new JSONObject();
        });
        routes.put("user/app/loginByCode", c -> {
            String phone = required(c, "phone");
            if (!store.useCode(phone, c.get("code"))) {
                throw new ApiError(428, "验证码错误");
            }
            return login(unfrozen(store.userForPhone(phone)));
        });
        routes.put("user/app/oneKeyLogin", c -> {
            // the one-key stand-in's token: "sy1." + the SIM's number in Base64url
            String token = required(c, "token");
            if (!token.startsWith("sy1.")) {
                throw new ApiError(428, "一键登录失败");
            }
            return login(store.userForPhone(new String(Base64.getUrlDecoder().decode(token.substring(4)), StandardCharsets.UTF_8)));
        });
        routes.put("user/app/loginByPassword", c -> {
            StubStore.User user = store.existingUser(required(c, "phone"));
            if (user == null || user.password == null || !user.password.equals(c.get("password"))) {
                throw new ApiError(426, "用户名或密码错误");
            }
            return login(unfrozen(user));
        });
        routes.put("user/app/refreshToken", c -> {
            StubStore.Session old = store.byRefreshToken(c.get("refresh_token"));
            if (old == null) {
                throw new ApiError(401, "登录已过期");
            }
            store.endSession(old.accessToken);
            return login(store.user(old.userId));
        });
        // "0": the account may use this device; anything else: it is banned
        routes.put("user/app/loginByDevice", c -> c.me().profile.getBooleanValue("frozen") ? "1" : "0");
        routes.put("user/app/logout", c -> {
            c.me();
            store.endSession(c.token);
            return new JSONObject();
        });
        routes.put("user/app/resetLoginPassword", c -> {
            StubStore.User user = store.existingUser(required(c, "phone"));
            if (user == null) {
                throw new ApiError(1, "用户不存在");
            }
            // Only after the phone passed an SMS check (checkSmsCode); one reset per check.
            if (!store.checkedPhones.remove(user.phone)) {
                throw new ApiError(428, "请先验证手机号");
            }
            user.password = required(c, "password");
            return new JSONObject();
        });
        routes.put("user/app/submitNewUserInfo", c -> {
            StubStore.User me = c.me();
            me.profile.put("nickname", required(c, "nickName"));
            // The invite code is optional: a code given binds its inviter, as bindInviteCode does.
            String code = c.get("inviteCode");
            if (code != null && !code.isEmpty()) {
                bindInviter(me, code);
            }
            me.profile.put("birthday", c.get("birthday"));
            me.profile.put("sex", c.params.getIntValue("gender"));
            me.newUser = false;
            return new JSONObject();
        });
        routes.put("user/app/userProfile", this::profile);
        routes.put("user/app/userInfo", c -> myInfo(c.me()));
        // The account that 联系客服 opens a chat with.
        routes.put("user/app/customerService", c -> profileOf(store.customerService(), c.me()));
        routes.put("user/app/updateMyInfo", this::edit);
        routes.put("user/app/editUserInfo", this::edit);

        routes.put("user/app/follow", c -> {
            StubStore.User other = other(c);
            c.me().follows.add(other.userId);
            return new JSONObject();
        });
        // userId: the ids to follow as a JSON array; the app's request interceptor pairs the form
        // field with its map argument, so the array comes as {"userId": {"userId": [...]}}.
        routes.put("user/app/followBatch", c -> {
            Object ids = c.params.get("userId");
            ids = ids instanceof JSONObject ? ((JSONObject) ids).get("userId") : ids;
            for (String id : JSON.parseArray(String.valueOf(ids), String.class)) {
                if (store.user(id) != null) {
                    c.me().follows.add(id);
                }
            }
            return new JSONObject();
        });
        routes.put("user/app/unfollow", c -> {
            c.me().follows.remove(other(c).userId);
            return new JSONObject();
        });
        routes.put("user/app/followStatus", c -> {
            JSONObject status = new JSONObject();
            status.put("followed", c.me().follows.contains(other(c).userId));
            return status;
        });
        routes.put("user/app/block", c -> c.me().blocked.add(other(c).userId));
        routes.put("user/app/unblock", c -> c.me().blocked.remove(other(c).userId));
        routes.put("user/app/checkBlocked", c -> c.me().blocked.contains(other(c).userId));
        // Whether that user blocked me.
        routes.put("msg/app/isBlockedBy", c -> other(c).blocked.contains(c.me().userId));
        // Platform bans by a platform admin: type 3 speech, 4 mic; id a ban time's key, -1 lifts the ban.
        routes.put("user/app/forbidOptions", c -> banOptions());
        routes.put("user/app/forbidUser", c -> {
            StubStore.User user = other(c);
            if (!c.me().profile.getBooleanValue("platformAdmin")) {
                throw new ApiError(1, "没有权限");
            }
            boolean speech = "3".equals(c.get("type"));
            boolean on = !"-1".equals(c.get("id"));
            String kind = speech ? "allPlatformForbidSay" : "allPlatformForbidMicrophone";
            user.profile.put(kind, on);
            user.profile.put(kind + "Time", c.params.getIntValue("id"));
            // The user's app is told (user201): state 3/5 speech ban on/off, 4/6 mic ban on/off.
            JSONObject notice = new JSONObject(true);
            notice.put("state", speech ? (on ? 3 : 5) : (on ? 4 : 6));
            notice.put("msg", (on ? "你已被" : "你已被解除") + (speech ? "禁言" : "禁麦"));
            ws.push(user.userId, "user201", notice);
            return new JSONObject();
        });
        // 全平台冻结账号 by a platform admin (type 1): the account is frozen (its device check after a login answers
        // "1") and its app is told (user201 state 1: the blocked dialog, which logs it out).
        routes.put("user/app/freezeAccount", c -> {
            StubStore.User user = other(c);
            if (!c.me().profile.getBooleanValue("platformAdmin")) {
                throw new ApiError(1, "没有权限");
            }
            user.profile.put("frozen", "1".equals(c.get("type")));
            if (user.profile.getBooleanValue("frozen")) {
                JSONObject notice = new JSONObject(true);
                notice.put("state", 1);
                notice.put("msg", "你的账号已被冻结");
                ws.push(user.userId, "user201", notice);
            }
            return new JSONObject();
        });
        routes.put("user/app/userForbidInfo", c -> {
            c.me();
            JSONObject info = new JSONObject(true);
            for (String k : new String[]{"allPlatformForbidSay", "allPlatformForbidSayTime", "allPlatformForbidMicrophone", "allPlatformForbidMicrophoneTime"}) {
                info.put(k, other(c).profile.get(k));
            }
            return info;
        });
        routes.put("user/app/blackList", c -> {
            List<Object> records = new ArrayList<>();
            for (String id : c.me().blocked) {
                records.add(profileOf(store.user(id), c.me()));
            }
            JSONObject list = new JSONObject(true);
            list.put("records", records);
            return list;
        });
        // Visit records, latest first: who opened my home page, and whose pages I opened.
        routes.put("user/app/visitorsOfMe", c -> {
            List<Object> list = new ArrayList<>();
            for (String id : c.me().visitors) {
                list.add(0, visit(store.user(id), c.me(), c.me().visitTimes.get(id)));
            }
            return paging(c, list);
        });
        routes.put("user/app/myVisits", c -> {
            List<Object> list = new ArrayList<>();
            for (StubStore.User u : store.users()) {
                if (u.visitors.contains(c.me().userId)) {
                    list.add(visit(u, c.me(), u.visitTimes.get(c.me().userId)));
                }
            }
            return paging(c, list);
        });
        routes.put("user/app/followList", c -> page(c, relation(c.me(), true, false)));
        routes.put("user/app/fansList", c -> page(c, relation(c.me(), false, true)));
        routes.put("user/app/fansFollowList", c -> page(c, relation(c.me(), true, true)));
        // Friends (both follow) whose nickname holds the keyword or whose number is it.
        routes.put("user/app/friendList", c -> {
            String keyword = c.get("keyword") == null ? "" : c.get("keyword");
            List<Object> list = relation(c.me(), true, true);
            list.removeIf(f -> !((JSONObject) f).getString("nickname").contains(keyword) && !keyword.equals(((JSONObject) f).getString("number")));
            return page(c, list);
        });
        routes.put("user/app/userList", c -> {
            List<Object> list = new ArrayList<>();
            for (StubStore.User u : store.users()) {
                if (!u.userId.equals(c.me().userId)) {
                    list.add(profileOf(u, c.me()));
                }
            }
            return list;
        });

        // A user by ID number, phone or nickname.
        routes.put("user/app/searchUser", c -> {
            String keyword = String.valueOf(c.get("keyword")).trim();
            for (StubStore.User u : store.users()) {
                if (keyword.equals(u.userId) || keyword.equals(u.phone) || keyword.equals(u.profile.getString("nickname"))) {
                    return profileOf(u, c.me());
                }
            }
            throw new ApiError(1, "用户不存在");
        });
        routes.put("user/app/encounterUsers", c -> {
            List<Object> list = new ArrayList<>();
            for (StubStore.User u : store.users()) {
                if (!u.userId.equals(c.me().userId)) {
                    JSONObject p = profileOf(u, c.me());
                    p.put("isHello", c.me().greeted.contains(u.userId) ? "yes" : "no");
                    list.add(p);
                }
            }
            return list;
        });
        // A greeting is held and delivered to the other user as a chat message from the sender.
        routes.put("msg/app/sayHello", c -> {
            StubStore.User other = other(c);
            c.me().greeted.add(other.userId);
            JSONObject hello = new JSONObject(true);
            hello.put("toUid", other.userId);
            hello.put("msgType", 1);
            hello.put("content", "你好，很高兴认识你");
            hello.put("messageId", System.currentTimeMillis());
            deliverChat(c.me().userId, hello);
            return new JSONObject();
        });
        routes.put("user/app/nearList", this::nearList);
        routes.put("user/app/nearList/filter", this::nearList);
        routes.put("user/app/cityModels", c -> {
            JSONObject models = new JSONObject(true);
            List<Object> groups = new ArrayList<>();
            Map<String, List<Object>> byLetter = new java.util.TreeMap<>();
            for (Object[] city : CITIES) {
                byLetter.computeIfAbsent((String) city[2], k -> new ArrayList<>()).add(cityBean(city));
            }
            for (Map.Entry<String, List<Object>> e : byLetter.entrySet()) {
                JSONObject group = new JSONObject(true);
                group.put("title", e.getKey());
                group.put("data", e.getValue());
                groups.add(group);
            }
            List<Object> hot = new ArrayList<>();
            for (Object[] city : CITIES) {
                hot.add(cityBean(city));
            }
            models.put("hot_list", hot);
            models.put("city_list", groups);
            return models;
        });

        routes.put("msg/app/saveUserRemark", c -> {
            StubStore.User friend = store.user(required(c, "friendUserId"));
            if (friend == null) {
                throw new ApiError(1, "用户不存在");
            }
            JSONObject note = new JSONObject(true);
            note.put("toUserId", friend.userId);
            note.put("remark", c.get("remark"));
            // The note's words and picture (SetNoteActivity; AppendPicActivity shows the picture).
            note.put("friendUserDescribe", java.util.Objects.toString(c.get("friendUserDescribe"), ""));
            note.put("friendUserImg", java.util.Objects.toString(c.get("friendUserImg"), ""));
            c.me().remarks.put(friend.userId, note);
            return new JSONObject();
        });
        routes.put("msg/app/chatNotes", c -> new ArrayList<>(c.me().remarks.values()));
        routes.put("msg/app/noticeList", c -> {
            c.me();
            return new ArrayList<>(store.notices);
        });
        routes.put("social/radio/radioList", c -> {
            // type 1: the common hall (common, headline and 520 posts), 3: system broadcasts.
            int type = c.params.getIntValue("type");
            String me = c.me().userId;
            List<Object> list = new ArrayList<>();
            for (JSONObject m : store.radioMessages) {
                int t = m.getIntValue("messageType");
                if (type == 3 ? t == 3 : t != 3) {
                    JSONObject item = (JSONObject) m.clone();
                    Set<String> likes = store.radioLikes.getOrDefault(m.getString("radioId"), new LinkedHashSet<>());
                    item.put("thumbsUpNumber", likes.size());
                    item.put("isfabulous", likes.contains(me));
                    list.add(item);
                }
            }
            // Pages run back from the newest post, each page oldest first: the hall adds a page above what it shows, the newest at the bottom.
            List<Object> records = new ArrayList<>((List<Object>) page(c, list).get("records"));
            java.util.Collections.reverse(records);
            JSONObject page = new JSONObject(true);
            page.put("list", records);
            return page;
        });
        routes.put("social/radio/fabulous", c -> {
            Set<String> likes = store.radioLikes.computeIfAbsent(required(c, "radioId"), k -> new LinkedHashSet<>());
            // fabulousType 1 likes, 2 takes the like back.
            if (c.params.getIntValue("fabulousType") == 1) {
                likes.add(c.me().userId);
            } else {
                likes.remove(c.me().userId);
            }
            return new JSONObject();
        });
        routes.put("social/radio/checkRadio", c -> {
            c.me();
            // No free headlines and no extra for covering another's: every headline costs the price.
            JSONObject pay = new JSONObject(true);
            pay.put("pay", store.radioPrice);
            pay.put("freeRadioNum", 0);
            pay.put("addDiamond", 0);
            return pay;
        });
        routes.put("social/radio/friendList", c -> {
            List<Object> list = new ArrayList<>();
            for (String id : c.me().follows) {
                StubStore.User u = store.user(id);
                JSONObject remind = new JSONObject(true);
                remind.put("userId", u.userId);
                remind.put("nickname", u.profile.getString("nickname"));
                remind.put("avator", u.profile.getString("avator"));
                list.add(remind);
            }
            return list;
        });
        routes.put("social/radio/picPermission", c -> {
            JSONObject permission = new JSONObject();
            permission.put("gradeId", c.me().profile.getIntValue("gradeId"));
            return permission;
        });
        // How many official notices and system news came since the times the user last read them (the room's message list).
        routes.put("dynamic/admin/notice/getOfflineMsg", c -> {
            c.me();
            JSONObject counts = new JSONObject(true);
            counts.put("noticeNum", store.notices.stream().filter(n -> String.valueOf(n.getString("createDate")).compareTo(java.util.Objects.toString(c.get("noticeTime"), "")) > 0).count());
            counts.put("newsNum", store.officialNews.stream().filter(n -> String.valueOf(n.getString("sendTime")).compareTo(java.util.Objects.toString(c.get("newsTime"), "")) > 0).count());
            return counts;
        });
        routes.put("msg/app/officialNewsList", c -> {
            c.me();
            return page(c, new ArrayList<>(store.officialNews));
        });
        routes.put("social/app/banners", c -> banners(c));
        // Share tasks: each share the app reports counts once for the sharing user (rooms by id for the sign-in task).
        routes.put("social/app/reportShareCount", c -> {
            c.me().shareCounts.merge("invite", 1, Integer::sum);
            return new JSONObject();
        });
        routes.put("social/app/completeDailyShareTask", c -> {
            c.me().shareCounts.merge("daily", 1, Integer::sum);
            return new JSONObject();
        });
        routes.put("social/app/completeSignTask", c -> {
            StubStore.User me = c.me();
            if (!me.userId.equals(c.get("userId"))) {
                throw new ApiError(403, "没有权限");
            }
            me.shareCounts.merge("room:" + room(c.get("roomId")).getString("id"), 1, Integer::sum);
            return new JSONObject();
        });
        routes.put("social/app/roomsByType", c -> {
            c.me();
            List<Object> list = new ArrayList<>();
            for (JSONObject room : store.rooms()) {
                if (!room.getBooleanValue("closed") && String.valueOf(room.get("homeTypeId")).equals(c.get("typeId"))) {
                    list.add(roomItem(room));
                }
            }
            return page(c, list);
        });

        routes.put("home/home/addHome", c -> {
            JSONObject fields = fields(c);
            if (fields.getString("homeName") == null || fields.getString("homeName").isEmpty()) {
                throw new ApiError(1, "请输入房间名称");
            }
            withBackground(fields);
            return store.addRoom(c.me(), fields);
        });
        // 房间设置: the room's managers save its name, cover, background and intro; the room hears them (home106).
        routes.put("home/home/edit", c -> {
            JSONObject room = managedRoom(c, c.get("id"));
            JSONObject fields = fields(c);
            fields.remove("id");
            withBackground(fields);
            room.putAll(fields);
            JSONObject event = new JSONObject(true);
            event.put("homeInfo", roomItem(room));
            ws.pushRoom(room.getString("id"), "home106", event);
            return new JSONObject();
        });
        // Room categories as a tree: each category without a parent, with the types whose pid names it.
        routes.put("social/homeType/treeList", c -> {
            c.me();
            List<Object> tree = new ArrayList<>();
            for (JSONObject parent : store.roomTypes) {
                if (parent.getIntValue("pid") == 0) {
                    JSONObject node = new JSONObject(true);
                    node.putAll(parent);
                    List<Object> children = new ArrayList<>();
                    for (JSONObject type : store.roomTypes) {
                        if (type.getIntValue("pid") == parent.getIntValue("id")) {
                            children.add(type);
                        }
                    }
                    node.put("childList", children);
                    node.put("hasChild", !children.isEmpty());
                    tree.add(node);
                }
            }
            return tree;
        });
        routes.put("social/homeTemplate/list", c -> {
            c.me();
            List<Object> list = new ArrayList<>();
            for (JSONObject template : store.roomTemplates) {
                if (template.getString("homeTypeId").equals(c.get("homeTypeId"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", template.get("id"));
                    item.put("name", template.get("name"));
                    list.add(item);
                }
            }
            return list;
        });
        // A template's backgrounds (the app sends the template id as homeTypeId).
        routes.put("home/home/bgList", c -> {
            c.me();
            JSONObject template = template(c.get("homeTypeId"));
            return template == null ? new ArrayList<>() : template.getJSONArray("backgrounds");
        });
        routes.put("home/app/workHomeBackgroundImg/workHomeBackgroundImg", c -> {
            JSONObject bg = new JSONObject(true);
            bg.put("id", store.roomBackgrounds.size() + 1);
            bg.put("homeImg", required(c, "homeImg"));
            bg.put("homeId", c.get("homeId"));
            bg.put("userId", c.me().userId);
            bg.put("type", 2);
            bg.put("state", 1);
            store.roomBackgrounds.add(bg);
            return new JSONObject();
        });
        routes.put("home/app/workHomeBackgroundImg/queryListOnPage", c -> {
            List<Object> list = new ArrayList<>();
            for (JSONObject bg : store.roomBackgrounds) {
                if (c.me().userId.equals(bg.getString("userId")) && String.valueOf(bg.get("homeId")).equals(String.valueOf(c.get("homeId")))) {
                    list.add(bg);
                }
            }
            return page(c, list);
        });
        // The open rooms of a type (all types without one); a room its owner closed is left out until the owner enters again.
        routes.put("home/home/list", c -> {
            c.me();
            String type = c.get("type");
            List<Object> list = new ArrayList<>();
            for (JSONObject room : store.rooms()) {
                if (!room.getBooleanValue("closed") && (type == null || type.isEmpty() || type.equals(room.getString("homeTypeId")))) {
                    list.add(roomItem(room));
                }
            }
            return paging(c, list);
        });
        routes.put("home/home/myList", c -> {
            List<Object> list = new ArrayList<>();
            for (JSONObject room : store.rooms()) {
                // ownerType 1: my own room; 2: a room where I hold a role (host or guest).
                boolean own = c.me().userId.equals(room.getString("userId"));
                if (own || authors(room).containsKey(c.me().userId)) {
                    JSONObject item = roomItem(room);
                    item.put("ownerType", own ? 1 : 2);
                    list.add(item);
                }
            }
            return page(c, list);
        });
        // The rooms of the Mine tab's strip: mine and those I hold a role in, as 我的房间 lists them.
        routes.put("home/home/myRooms", c -> ((JSONObject) routes.get("home/home/myList").handle(c)).get("records"));
        routes.put("home/collection/add", c -> {
            String id = room(c.get("homeId")).getString("id");
            if (c.params.getBooleanValue("state")) {
                c.me().collectedRooms.add(id);
            } else {
                c.me().collectedRooms.remove(id);
            }
            return new JSONObject();
        });
        routes.put("home/collection/list", c -> {
            List<Object> list = new ArrayList<>();
            for (String id : c.me().collectedRooms) {
                if (store.room(id) != null) {
                    list.add(roomItem(store.room(id)));
                }
            }
            return paging(c, list);
        });
        routes.put("home/home/isCollection", c -> {
            JSONObject result = new JSONObject(true);
            result.put("hasCollection", c.me().collectedRooms.contains(room(c.get("homeId")).getString("id")));
            return result;
        });
        // The boards the stub ranks on (the app asks with no input): one, 人气榜, the rooms by the number of
        // people in them; ranksById ranks that board and refuses any other.
        routes.put("social/ranking/ranks", c -> {
            c.me();
            JSONObject board = new JSONObject(true);
            board.put("id", 1);
            board.put("name", "人气榜");
            return java.util.Collections.singletonList(board);
        });
        routes.put("social/ranking/ranksById", c -> {
            c.me();
            if (!"1".equals(c.get("id"))) {
                throw new ApiError(1, "榜单不存在");
            }
            List<JSONObject> rooms = store.rooms();
            rooms.sort((a, b) -> b.getJSONObject("online").size() - a.getJSONObject("online").size());
            List<Object> list = new ArrayList<>();
            for (JSONObject room : rooms) {
                list.add(roomItem(room));
            }
            return paging(c, list);
        });
        // The owner locks the room with a password (others must then pass checkPwd) and unlocks it.
        routes.put("home/home/lock", c -> {
            JSONObject room = ownRoom(c, c.get("id"));
            String pwd = required(c, "homePwd");
            room.put("homePwd", pwd);
            room.put("pwd", true);
            return new JSONObject();
        });
        routes.put("home/home/deblocking", c -> {
            JSONObject room = ownRoom(c, c.get("id"));
            room.remove("homePwd");
            room.put("pwd", false);
            return new JSONObject();
        });
        // The room's welcome line (欢迎语): the owner or an admin submits it (under review, status 0) with its switch; echo returns it, sw switches it.
        routes.put("home/home/add/home/welcome", c -> {
            JSONObject room = room(c.get("homeId"));
            if (roleOf(room, c.me().userId) > 2) {
                throw new ApiError(1, "没有权限");
            }
            JSONObject welcome = new JSONObject(true);
            welcome.put("homeId", room.getIntValue("id"));
            welcome.put("userId", c.me().userId);
            welcome.put("welcome", required(c, "welcome"));
            welcome.put("swSwitch", c.params.getBooleanValue("swSwitch"));
            welcome.put("status", 0);
            welcome.put("createTime", now());
            room.put("welcome", welcome);
            return new JSONObject();
        });
        routes.put("home/home/welcome/echo", c -> {
            c.me();
            return room(c.get("homeId")).getJSONObject("welcome");
        });
        routes.put("home/home/welcome/sw", c -> {
            JSONObject room = room(c.get("homeId"));
            if (roleOf(room, c.me().userId) > 2 || room.getJSONObject("welcome") == null) {
                throw new ApiError(1, "没有欢迎语");
            }
            room.getJSONObject("welcome").put("swSwitch", c.params.getBooleanValue("swSwitch"));
            return new JSONObject();
        });
        // The room an activity page sends the user to (H5_JumpAct "去房间"): the open room with the most people in it.
        routes.put("home/home/entryRoomId", c -> {
            c.me();
            return store.rooms().stream().filter(r -> !r.getBooleanValue("closed"))
                    .max(java.util.Comparator.comparingInt(r -> r.getJSONObject("online").size()))
                    .orElseThrow(() -> new ApiError(1, "暂无房间")).getString("id");
        });
        routes.put("home/home/preJoin", c -> {
            JSONObject room = room(c.get("homeId"));
            String refused = refusal(room, c.me());
            JSONObject info = new JSONObject(true);
            info.put("forbidden", refused != null);
            info.put("forbiddenMsg", refused);
            info.put("pwd", room.getBooleanValue("pwd") && !c.me().userId.equals(room.getString("userId")));
            info.put("validPwd", false);
            return info;
        });
        routes.put("home/home/checkPwd", c -> {
            c.me();
            JSONObject room = room(c.get("homeId"));
            if (!String.valueOf(room.getString("homePwd")).equals(c.get("homePwd"))) {
                throw new ApiError(1, "房间密码错误");
            }
            JSONObject info = new JSONObject(true);
            info.put("pwd", true);
            info.put("validPwd", true);
            return info;
        });
        routes.put("home/home/joinHome", c -> {
            StubStore.User me = c.me();
            JSONObject room = room(c.get("homeId"));
            if (refusal(room, me) != null) throw new ApiError(1, refusal(room, me));
            if (me.userId.equals(room.getString("userId"))) {
                room.remove("closed");
            }
            // A user is in one room at a time: joining moves them out of the room they were in.
            for (JSONObject other : store.rooms()) {
                if (other != room && other.getJSONObject("online").remove(me.userId) != null && clearSeat(other, me.userId)) {
                    pushSeats(other);
                }
            }
            room.getJSONObject("online").put(me.userId, true);
            ws.enterRoom(me.userId, room.getString("id"));
            return roomInfo(room, me);
        });
        routes.put("home/home/info", c -> {
            // The room's running activities (goddess day, hall war) and its activity banners.
            JSONObject room = room(c.get("homeId"));
            JSONObject extra = new JSONObject(true);
            extra.put("goddess", room.get("goddess"));
            extra.put("hallWar", room.get("hallWar"));
            // The operator's room activity banners (addBanner at position "room").
            List<Object> activities = bannersAt("room");
            extra.put("activityList", activities);
            return extra;
        });
        routes.put("home/home/setting", c -> {
            // The room's lucky throne (magicCrystal: stateInfo, luckyDraw, tips, luckTimeShow) and its lucky banners.
            JSONObject room = room(c.get("homeId"));
            JSONObject setting = new JSONObject(true);
            setting.put("magicCrystal", room.get("lucky"));
            List<Object> activities = bannersAt("roomLucky");
            setting.put("activityList", activities);
            return setting;
        });
        routes.put("social/app/blind/next", c -> {
            // A matchmaking room's host moves the stage flow on (1..5) and the room hears it (home137).
            JSONObject room = ownRoom(c, c.get("homeId"));
            int state = Math.min(5, Math.max(1, room.getIntValue("blindState")) + 1);
            room.put("blindState", state);
            JSONObject event = new JSONObject(true);
            event.put("blindState", state);
            ws.pushRoom(room.getString("id"), "home137", event);
            return event;
        });
        routes.put("social/app/blind/light", c -> {
            // A seated user lights (2), bursts (3) or puts out (4) their light for the guest; the room hears the seats (home138).
            JSONObject room = room(c.get("homeId"));
            JSONObject seat = blindSeat(room, c.get("seatNum"));
            if (!c.me().userId.equals(seat.getString("userId")) && roleOf(room, c.me().userId) > 2) {
                throw new ApiError(1, "没有权限");
            }
            seat.put("lightState", Integer.parseInt(required(c, "lightState")));
            return blindSeats(room);
        });
        routes.put("social/app/blind/takeOffMask", c -> {
            // The guest on seat 30 (or the room's owner or a host) takes the mask off; the room hears the seats (home138).
            JSONObject room = room(c.get("homeId"));
            JSONObject seat = blindSeat(room, "30");
            if (!c.me().userId.equals(seat.getString("userId")) && roleOf(room, c.me().userId) > 2) {
                throw new ApiError(1, "没有权限");
            }
            seat.put("mask", false);
            return blindSeats(room);
        });
        routes.put("social/app/blind/heartbeat", c -> {
            // The guest on seat 30 picks the seat whose user moved them (heartbeatState); the room hears the seats (home138).
            JSONObject room = room(c.get("homeId"));
            if (!c.me().userId.equals(blindSeat(room, "30").getString("userId"))) {
                throw new ApiError(1, "没有权限");
            }
            blindSeat(room, c.get("seatNum")).put("heartbeatState", true);
            return blindSeats(room);
        });
        routes.put("social/app/blind/publish", c -> {
            // The owner or a host publishes the result: the guest on seat 30 and the seat they picked (heartbeat) match (3) when
            // that seat's user lit (2) or burst (3) their light, else not (4); kept on the room, the room hears it (home140).
            JSONObject room = room(c.get("homeId"));
            if (roleOf(room, c.me().userId) > 2) {
                throw new ApiError(1, "没有权限");
            }
            JSONObject guest = blindSeat(room, "30");
            JSONObject picked = null;
            for (Object o : seats(room)) {
                if (((JSONObject) o).getBooleanValue("heartbeatState") && ((JSONObject) o).getBooleanValue("hasUser")) {
                    picked = (JSONObject) o;
                }
            }
            int light = picked == null ? 0 : picked.getIntValue("lightState");
            JSONObject event = new JSONObject(true);
            event.put("blindResult", light == 2 || light == 3 ? 3 : 4);
            event.put("blindUserInfo", blindUser(guest));
            event.put("normalUserInfo", picked == null ? null : blindUser(picked));
            room.put("blindResult", event);
            ws.pushRoom(room.getString("id"), "home140", event);
            return event;
        });
        routes.put("social/pk/outRoom/exactInvite", c -> {
            managedRoom(c, c.get("fromHomeId"));
            return invitePk(c.get("fromHomeId"), c.get("toHomeId"));
        });
        routes.put("social/pk/outRoom/invitedLog", c -> {
            JSONObject room = managedRoom(c);
            return paging(c, room.containsKey("pkInvites") ? new ArrayList<>(room.getJSONArray("pkInvites")) : new ArrayList<>());
        });
        // 精准PK's list: the invites my room sent, newest first, each with the invited room and its state.
        routes.put("social/pk/outRoom/exactInviteLog", c -> {
            JSONObject mine = managedRoom(c);
            List<Object> list = new ArrayList<>();
            for (JSONObject room : store.rooms()) {
                for (Object o : room.containsKey("pkInvites") ? room.getJSONArray("pkInvites") : new com.alibaba.fastjson.JSONArray()) {
                    JSONObject invite = (JSONObject) o;
                    if (mine.getString("id").equals(invite.getString("fromHomeId"))) {
                        JSONObject item = pkHome(room);
                        item.put("createTime", invite.getString("createTime"));
                        item.put("applying", invite.getBooleanValue("apply"));
                        item.put("reject", invite.getBooleanValue("reject"));
                        item.put("pKing", invite.getBooleanValue("pkIng"));
                        list.add(item);
                    }
                }
            }
            list.sort((a, b) -> ((JSONObject) b).getString("createTime").compareTo(((JSONObject) a).getString("createTime")));
            return paging(c, list);
        });
        routes.put("social/pk/outRoom/reject", c -> {
            JSONObject room = managedRoom(c);
            for (Object o : room.containsKey("pkInvites") ? room.getJSONArray("pkInvites") : new com.alibaba.fastjson.JSONArray()) {
                if (((JSONObject) o).getString("inviteId").equals(c.get("inviteId")) && ((JSONObject) o).getBooleanValue("apply")) {
                    ((JSONObject) o).put("apply", false);
                    ((JSONObject) o).put("reject", true);
                    return new JSONObject();
                }
            }
            throw new ApiError(1, "邀请已失效");
        });
        routes.put("social/pk/outRoom/randomInfo", c -> {
            c.me();
            JSONObject room = room(c.get("homeId"));
            JSONObject info = new JSONObject(true);
            info.put("isPking", room.getBooleanValue("pkIng"));
            info.put("countDown", 0);
            info.put("shareChannelEnable", room.getBooleanValue("shareChannelEnable"));
            return info;
        });
        routes.put("home/home/allowRandomPk", c -> {
            ownRoom(c, c.get("homeId")).put("allowRandomPk", c.params.getBooleanValue("allowRandomPk"));
            return new JSONObject();
        });
        routes.put("social/pk/outRoom/homeSearch", c -> {
            // Other rooms by name or number, each with whether my room may invite it (not in a PK, no invite of mine waiting).
            JSONObject mine = managedRoom(c);
            String keyword = c.get("keyword") == null ? "" : c.get("keyword");
            List<Object> list = new ArrayList<>();
            for (JSONObject room : store.rooms()) {
                if (room != mine && (room.getString("homeName").contains(keyword) || keyword.equals(room.getString("homeNumber")))) {
                    boolean waiting = false;
                    for (Object o : room.containsKey("pkInvites") ? room.getJSONArray("pkInvites") : new com.alibaba.fastjson.JSONArray()) {
                        waiting |= mine.getString("id").equals(((JSONObject) o).getString("fromHomeId")) && ((JSONObject) o).getBooleanValue("apply");
                    }
                    JSONObject target = pkHome(room);
                    target.put("search", true);
                    target.put("searchPKing", room.getBooleanValue("pkIng"));
                    target.put("searchWaitAccept", waiting);
                    target.put("searchCanApply", !waiting && !room.getBooleanValue("pkIng"));
                    list.add(target);
                }
            }
            return paging(c, list);
        });
        routes.put("social/pk/outRoom/accept", c -> {
            // A manager of the invited room accepts: both rooms hear the match (home411) with the two rooms and the scores so far (home413).
            JSONObject room = managedRoom(c);
            JSONObject invite = null;
            for (Object o : room.containsKey("pkInvites") ? room.getJSONArray("pkInvites") : new com.alibaba.fastjson.JSONArray()) {
                if (((JSONObject) o).getString("inviteId").equals(c.get("inviteId"))) {
                    invite = (JSONObject) o;
                }
            }
            if (invite == null || !invite.getBooleanValue("apply")) {
                throw new ApiError(1, "邀请已失效");
            }
            invite.put("apply", false);
            invite.put("pkIng", true);
            JSONObject red = room(invite.getString("fromHomeId"));
            red.put("pkIng", true);
            room.put("pkIng", true);
            JSONObject match = new JSONObject(true);
            match.put("countDown", outsidePkSeconds);
            match.put("task", "");
            match.put("redHomeInfo", pkHome(red));
            match.put("blueHomeInfo", pkHome(room));
            // Each room's PK history gets the match, its own side on the left (serialNumber: the invite's id).
            for (JSONObject[] sides : new JSONObject[][]{{red, room}, {room, red}}) {
                JSONObject record = new JSONObject(true);
                record.put("leftInfo", pkTeam(sides[0], sides[0] == red));
                record.put("rightInfo", pkTeam(sides[1], sides[1] == red));
                record.put("createTime", now());
                record.put("serialNumber", invite.getString("inviteId"));
                roomList(sides[0], "pkRecords").add(0, record);
            }
            for (JSONObject r : new JSONObject[]{red, room}) {
                ws.pushRoom(r.getString("id"), "home411", match);
            }
            JSONObject pk = new JSONObject(true);
            pk.putAll(match);
            pk.put("endAt", System.currentTimeMillis() + outsidePkSeconds * 1000L);
            pk.put("serialNumber", invite.getString("inviteId"));
            // Each room's charm at acceptance: its score counts only what it receives from now on.
            JSONObject charmBefore = new JSONObject(true);
            charmBefore.put(red.getString("id"), red.getLongValue("homeCharm"));
            charmBefore.put(room.getString("id"), room.getLongValue("homeCharm"));
            pk.put("charmBefore", charmBefore);
            red.put("outsidePk", pk);
            room.put("outsidePk", pk);
            pushOutsidePk(pk);
            timers.schedule(() -> finishOutsidePk(pk, null), outsidePkSeconds, java.util.concurrent.TimeUnit.SECONDS);
            return new JSONObject();
        });
        // 认输: a manager of one side (roles 1-3) gives the match up; the other side wins.
        routes.put("social/pk/outRoom/giveUp", c -> {
            JSONObject room = managedRoom(c);
            if (room.getJSONObject("outsidePk") == null) {
                throw new ApiError(1, "当前没有PK");
            }
            return finishOutsidePk(room.getJSONObject("outsidePk"), room.getString("id"));
        });
        routes.put("social/pk/outRoom/list", c -> {
            c.me();
            return paging(c, new ArrayList<>(roomList(room(c.get("homeId")), "pkRecords")));
        });
        routes.put("social/pk/outRoom/rank", c -> {
            // The rooms by the PK values of their matches in the period (type 1 today, 2 the last 7 days, 3 the last 30), gapVal: what a room lacks to the one above.
            c.me();
            int days = "1".equals(c.get("type")) ? 0 : "2".equals(c.get("type")) ? 6 : 29;
            Map<String, Long> sums = new java.util.LinkedHashMap<>();
            for (JSONObject room : store.rooms()) {
                for (Object o : roomList(room, "pkRecords")) {
                    JSONObject record = (JSONObject) o;
                    if (java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(record.getString("createTime").substring(0, 10)), java.time.LocalDate.now()) <= days) {
                        sums.merge(room.getString("id"), record.getJSONObject("leftInfo").getLongValue("pkValue"), Long::sum);
                    }
                }
            }
            List<Object> list = new ArrayList<>();
            long[] above = {-1};
            sums.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
                JSONObject item = new JSONObject(true);
                item.put("homeInfo", pkHome(room(e.getKey())));
                item.put("gapVal", String.valueOf(above[0] < 0 ? 0 : above[0] - e.getValue()));
                above[0] = e.getValue();
                list.add(item);
            });
            return paging(c, list);
        });
        routes.put("social/pk/inRoom/start", c -> {
            // A manager starts a PK of the seat teams (red: seats 1, 2, 5, 6; blue: 3, 4, 7, 8); the room hears the start (home400) and the scores (home401); it ends at its time.
            JSONObject room = managedRoom(c);
            JSONObject pk = new JSONObject(true);
            pk.put("task", c.get("task"));
            pk.put("countDown", insidePkSeconds);
            pk.put("endAt", System.currentTimeMillis() + insidePkSeconds * 1000L);
            pk.put("values", new JSONObject(true));
            room.put("insidePk", pk);
            ws.pushRoom(room.getString("id"), "home400", pk);
            pushInsidePk(room, true);
            endInsidePkOnTime(room, pk);
            return new JSONObject();
        });
        routes.put("social/pk/inRoom/overTime", c -> {
            JSONObject pk = managedRoom(c).getJSONObject("insidePk");
            if (pk == null) {
                throw new ApiError(1, "当前没有PK");
            }
            pk.put("endAt", pk.getLongValue("endAt") + 120_000L);
            pushInsidePk(room(c.get("homeId")), true);
            return new JSONObject();
        });
        routes.put("social/pk/inRoom/finish", c -> {
            // A manager's end of the PK before its time (结束PK, which the app offers its hosts and guests).
            JSONObject result = finishInsidePk(managedRoom(c));
            if (result == null) {
                throw new ApiError(1, "当前没有PK");
            }
            return result;
        });
        // "关闭房间": the owner closes the room; its seats and its users are emptied and the room hears its seats (home102). Until the owner enters again, others are refused at the door.
        routes.put("home/homeEvent/closeHome", c -> {
            JSONObject room = ownRoom(c, c.get("homeId"));
            room.put("closed", true);
            for (Object o : seats(room)) {
                String seated = ((JSONObject) o).getString("userId");
                if (seated != null) {
                    clearSeat(room, seated);
                }
            }
            room.getJSONObject("online").clear();
            pushSeats(room);
            return new JSONObject();
        });
        // "清零麦位值": a manager (roles 1-3) sets every seat's value (charmNum) to 0; the room hears its seats (home102).
        routes.put("home/home/clearCharm", c -> {
            JSONObject room = managedRoom(c);
            for (Object o : seats(room)) {
                ((JSONObject) o).put("charmNum", 0);
            }
            pushSeats(room);
            return new JSONObject();
        });
        routes.put("home/homeEvent/leaveHome", c -> {
            JSONObject room = room(c.get("homeId"));
            room.getJSONObject("online").remove(c.me().userId);
            if (clearSeat(room, c.me().userId)) {
                pushSeats(room);
            }
            return new JSONObject();
        });

        routes.put("msg/chat/sendChat", c -> {
            JSONObject data = fields(c);
            if (data.getIntValue("msgType") == 9) {
                redPacket(c.me(), data);
            }
            deliverChat(c.me().userId, data);
            return new JSONObject();
        });
        routes.put("msg/chat/moreConfig", c -> {
            // The red packet entry of the chat panel, as the operator sets it.
            JSONObject config = new JSONObject();
            config.put("show", store.chatRedPacket);
            return config;
        });
        routes.put("msg/chat/unreadList", c -> {
            List<JSONObject> list = store.messagesTo(c.me().userId, c.params.getLongValue("maxChatId"));
            for (JSONObject m : list) {
                m.put("otherId", m.getString("userId"));
            }
            int limit = c.params.getIntValue("limit");
            JSONObject result = new JSONObject(true);
            result.put("nextToken", limit > 0 && list.size() > limit);
            result.put("msgList", limit > 0 && list.size() > limit ? list.subList(0, limit) : list);
            return result;
        });
        routes.put("msg/chat/revoke", c -> {
            long messageId = c.params.getLongValue("messageId");
            JSONObject revoked = store.revoke(c.me().userId, messageId);
            if (revoked == null) {
                throw new ApiError(1, "消息不存在");
            }
            JSONObject notice = new JSONObject(true);
            notice.put("messageId", messageId);
            notice.put("userId", c.me().userId);
            ws.push(revoked.getString("toUid"), "user208", notice);
            return new JSONObject();
        });

        routes.put("home/homeEvent/upMic", c -> {
            JSONObject room = room(c.get("homeId"));
            StubStore.User user = store.user(c.get("micUserId"));
            if (user == null) {
                throw new ApiError(1, "用户不存在");
            }
            if (!user.userId.equals(c.me().userId)) {
                manager(c, room);
            }
            takeSeat(room, user, c.params.getIntValue("seat"));
            return new JSONObject();
        });
        routes.put("home/homeEvent/downMic", c -> {
            JSONObject room = room(c.get("homeId"));
            String userId = required(c, "micUserId");
            if (!userId.equals(c.me().userId)) {
                manager(c, room);
            }
            leaveSeat(room, userId);
            return new JSONObject();
        });
        routes.put("home/homeEvent/leaveMic", c -> {
            leaveSeat(room(c.get("homeId")), c.me().userId);
            return new JSONObject();
        });
        routes.put("home/homeEvent/requestMic", c -> {
            StubStore.User me = c.me();
            JSONObject room = room(c.get("homeId"));
            JSONObject result = new JSONObject(true);
            // Free-mic rooms (and the owner) take the first free seat; otherwise the request waits in the room's queue.
            if (room.getBooleanValue("freeMic") || me.userId.equals(room.getString("userId"))) {
                takeSeat(room, me, -1);
                result.put("queued", false);
            } else {
                if (!room.containsKey("micQueue")) {
                    room.put("micQueue", new com.alibaba.fastjson.JSONArray());
                }
                List<Object> queue = room.getJSONArray("micQueue");
                if (!queue.contains(me.userId)) {
                    queue.add(me.userId);
                }
                result.put("queued", true);
            }
            return result;
        });
        // The room's mic queue (麦序), in the order requestMic queued it; upMic takes a user off it.
        routes.put("home/homeOrder/list", c -> micUsers(room(c.get("homeId")).getJSONArray("micQueue")));
        // A matchmaking room's guest queue (相亲嘉宾), kept the same way under blindQueue.
        routes.put("social/homeOrder/blindList", c -> micUsers(room(c.get("homeId")).getJSONArray("blindQueue")));
        // A public-screen line: kept in the room's chat, sent to the others in the room (home101), its text returned to the sender.
        routes.put("home/aim/homeSendMsg", c -> {
            StubStore.User me = c.me();
            JSONObject room = room(c.get("homeId"));
            if (bans(room, "mutes").containsKey(me.userId)) {
                throw new ApiError(1, "您已被禁言");
            }
            if (me.profile.getBooleanValue("allPlatformForbidSay")) {
                throw new ApiError(1, "您已被管理员禁言");
            }
            JSONObject msg = new JSONObject(true);
            msg.put("homeId", room.getString("id"));
            msg.put("messageType", c.params.getIntValue("messageType"));
            msg.put("msg", required(c, "msg"));
            msg.put("userId", me.userId);
            msg.put("nickname", me.profile.getString("nickname"));
            msg.put("avator", me.profile.getString("avator"));
            msg.put("userData", screenUser(me));
            if (!room.containsKey("chat")) {
                room.put("chat", new com.alibaba.fastjson.JSONArray());
            }
            room.getJSONArray("chat").add(msg);
            ws.pushRoomExcept(room.getString("id"), me.userId, "home101", msg);
            JSONObject result = new JSONObject(true);
            result.put("msg", msg.getString("msg"));
            return result;
        });
        // The emojis (表情) the room's emoji panel offers: the operator's catalogue (title, smallImg).
        routes.put("home/home/onlineUsers", c -> store.brows);
        // Leaving the room by its other path: the same as leaveHome.
        routes.put("home/homeEvent/leaveRoom", routes.get("home/homeEvent/leaveHome"));
        routes.put("home/home/homeUsers", c -> roomUsers(c, false));
        routes.put("home/home/upHomeUsers", c -> roomUsers(c, true));
        // Room roles (身份管理): the room's owner, role holders and users in it; role changes (2 host, 3 guest, 4 none) and their log.
        routes.put("home/home/listHomeUsers", c -> {
            c.me();
            JSONObject room = room(c.get("homeId"));
            JSONObject roles = authors(room);
            java.util.Set<String> ids = new java.util.LinkedHashSet<>();
            ids.add(room.getString("userId"));
            ids.addAll(roles.keySet());
            ids.addAll(room.getJSONObject("online").keySet());
            List<Object> list = new ArrayList<>();
            for (String id : ids) {
                StubStore.User u = store.user(id);
                if (u == null) {
                    continue;
                }
                int author = roleOf(room, id);
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"nickname", "avator", "sex", "age", "number", "nobleId"}) {
                    item.put(k, u.profile.get(k));
                }
                item.put("userId", u.userId);
                item.put("author", author);
                list.add(item);
            }
            JSONObject result = paging(c, list);
            result.put("total", list.size());
            putRoleCounts(room, result);
            return result;
        });
        routes.put("home/homeEvent/setHomeAdimin", c -> {
            JSONObject room = room(c.get("homeId"));
            StubStore.User user = store.user(required(c, "userId"));
            int author = c.params.getIntValue("author");
            int mine = roleOf(room, c.me().userId);
            if (user == null || author < 2 || author > 4 || roleOf(room, user.userId) == 1) {
                throw new ApiError(1, "参数错误");
            }
            // The owner sets any role; a host only sets or cancels guests.
            if (mine != 1 && !(mine == 2 && author != 2 && roleOf(room, user.userId) != 2)) {
                throw new ApiError(1, "没有权限");
            }
            int before = roleOf(room, user.userId);
            if (author == 4) {
                authors(room).remove(user.userId);
            } else {
                authors(room).put(user.userId, author);
            }
            if (!room.containsKey("authorLog")) {
                room.put("authorLog", new com.alibaba.fastjson.JSONArray());
            }
            JSONObject log = new JSONObject(true);
            log.put("operatorUserAuthorStr", roleName(mine));
            log.put("operatorUserId", c.me().userId);
            log.put("operatorUserNikeName", c.me().profile.getString("nickname"));
            log.put("operatoredByUserId", user.userId);
            log.put("operatoredByUserNikeName", user.profile.getString("nickname"));
            log.put("authorBeforeStr", roleName(before));
            log.put("authorAfterStr", roleName(author));
            log.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            room.getJSONArray("authorLog").add(0, log);
            // The room hears the change (home6): the user's new role and a line for the public screen.
            JSONObject event = new JSONObject(true);
            event.put("homeId", room.getString("id"));
            event.put("userId", user.userId);
            event.put("author", author);
            event.put("msg", user.profile.getString("nickname") + "被" + roleName(mine) + "设为" + roleName(author));
            ws.pushRoom(room.getString("id"), "home6", event);
            return new JSONObject();
        });
        // Background music (背景音乐): the tracks addMusic stored whose name or author holds the keyword; each url is its stored file.
        routes.put("finance/app/homeMusic/list", c -> {
            c.me();
            String keyword = c.get("keyword") == null ? "" : c.get("keyword");
            List<JSONObject> found = new ArrayList<>();
            synchronized (music) {
                for (JSONObject m : music) {
                    if (m.getString("name").contains(keyword) || m.getString("author").contains(keyword)) {
                        found.add(m);
                    }
                }
            }
            return found;
        });
        // Karaoke (K歌): the song library, and each room's queue of ordered songs ("kSongQueue"), which managers (roles 1-2) reorder.
        routes.put("social/kSong/recommend", c -> {
            c.me();
            synchronized (kSongs) {
                return page(c, new ArrayList<>(kSongs));
            }
        });
        routes.put("social/kSong/chose", c -> {
            JSONObject room = room(c.get("homeId"));
            JSONObject song = null;
            synchronized (kSongs) {
                for (JSONObject k : kSongs) {
                    if (k.getString("songCode").equals(c.get("songId"))) {
                        song = k;
                    }
                }
            }
            if (song == null) {
                throw new ApiError(1, "歌曲不存在");
            }
            JSONObject order = new JSONObject(true);
            order.putAll(song);
            order.put("orderId", Integer.parseInt(store.newId()));
            order.put("homeId", room.getIntValue("id"));
            JSONObject by = new JSONObject(true);
            by.put("userId", c.me().userId);
            by.put("nickname", c.me().profile.getString("nickname"));
            by.put("avator", c.me().profile.getString("avator"));
            order.put("userInfo", by);
            roomList(room, "kSongQueue").add(order);
            if (room.get("kSongPlaying") == null) {
                kSongNow(room, order, c.me().userId);
            }
            return new JSONObject();
        });
        // "下一曲": the singer or a manager (roles 1-2) ends the song sung; the queue moves on to its first song (home200).
        routes.put("social/kSong/next", c -> {
            JSONObject room = room(c.get("homeId"));
            List<Object> queue = roomList(room, "kSongQueue");
            JSONObject order = queueEntry(queue, c.get("orderId"));
            if (roleOf(room, c.me().userId) > 2 && !c.me().userId.equals(order.getJSONObject("userInfo").getString("userId"))) {
                throw new ApiError(1, "没有权限");
            }
            queue.remove(order);
            if (order == room.get("kSongPlaying")) {
                if (queue.isEmpty()) {
                    kSongNow(room, null, c.me().userId);
                } else {
                    kSongSwitch(room, (JSONObject) queue.get(0), c.me().userId);
                }
            }
            return new JSONObject();
        });
        routes.put("social/kSong/orderList", c -> {
            c.me();
            return page(c, new ArrayList<>(roomList(room(c.get("homeId")), "kSongQueue")));
        });
        routes.put("social/kSong/setTop", c -> {
            JSONObject room = room(c.get("homeId"));
            if (roleOf(room, c.me().userId) > 2) {
                throw new ApiError(1, "没有权限");
            }
            List<Object> queue = roomList(room, "kSongQueue");
            JSONObject order = queueEntry(queue, c.get("orderId"));
            queue.remove(order);
            queue.add(0, order);
            return new JSONObject();
        });
        routes.put("social/kSong/delSong", c -> {
            JSONObject room = room(c.get("homeId"));
            List<Object> queue = roomList(room, "kSongQueue");
            JSONObject order = queueEntry(queue, c.get("orderId"));
            if (roleOf(room, c.me().userId) > 2 && !c.me().userId.equals(order.getJSONObject("userInfo").getString("userId"))) {
                throw new ApiError(1, "没有权限");
            }
            queue.remove(order);
            return new JSONObject();
        });
        // Each singer's K-song settings (effect, volumes, ear-back, original), which only that user sets.
        routes.put("social/kSong/setting", c -> {
            if (!c.me().userId.equals(c.get("userId"))) {
                throw new ApiError(1, "没有权限");
            }
            JSONObject setting = new JSONObject(true);
            setting.put("soundEffects", c.params.getIntValue("soundEffects"));
            setting.put("accompanyVolume", c.params.getIntValue("accompanyVolume"));
            setting.put("micVolume", c.params.getIntValue("micVolume"));
            setting.put("back", c.params.getBooleanValue("isBack"));
            setting.put("original", c.params.getBooleanValue("isOriginal"));
            kSongSettings.put(c.me().userId, setting);
            return new JSONObject();
        });
        routes.put("social/kSong/settings", c -> kSongSettings.getOrDefault(c.me().userId, new JSONObject()));
        // K-song themes (主题): the operator's list (addKSongTheme); the room's owner sets the room's theme, which its info then
        // carries (themeImg, themeSourceUrl), and the room is told (home117).
        routes.put("social/kSong/themeList", c -> {
            c.me();
            synchronized (kSongThemes) {
                return new ArrayList<>(kSongThemes);
            }
        });
        routes.put("social/kSong/updateTheme", c -> {
            JSONObject room = ownRoom(c, c.get("homeId"));
            JSONObject theme = null;
            synchronized (kSongThemes) {
                for (JSONObject t : kSongThemes) {
                    if (t.getString("themeId").equals(c.get("themeId"))) {
                        theme = t;
                    }
                }
            }
            if (theme == null) {
                throw new ApiError(1, "主题不存在");
            }
            room.put("themeImg", theme.getString("themeImg"));
            room.put("themeSourceUrl", theme.getString("themeSourceUrl"));
            JSONObject event = new JSONObject(true);
            event.put("themeImg", theme.getString("themeImg"));
            event.put("themeSourceUrl", theme.getString("themeSourceUrl"));
            ws.pushRoom(room.getString("id"), "home117", event);
            return new JSONObject();
        });
        // Room bans (封禁管理): timed mutes ("mutes") and mic bans ("micBans"), userId -> end time, set and lifted by managers (roles 1-3).
        routes.put("home/homehandle/forbiddenWordOptions", c -> banOptions());
        routes.put("home/homehandle/forbiddenWords", c -> ban(c, "mutes"));
        routes.put("home/homehandle/forbiddenMic", c -> ban(c, "micBans"));
        routes.put("home/homehandle/forbiddenWordsList", c -> paging(c, banList(room(c.get("homeId")), "mutes")));
        routes.put("home/homehandle/forbiddenMicList", c -> paging(c, banList(room(c.get("homeId")), "micBans")));
        routes.put("home/homehandle/cancelForbiddenWord", c -> unban(c, "mutes"));
        routes.put("home/homehandle/cancelForbiddenMic", c -> unban(c, "micBans"));
        // 警告 by a manager (roles 1-3, a platform admin's 8): the warned user keeps it (User.warnings) and is told (user201
        // state 0: the app's notice dialog, closed by its button); userId -1 (全员警告) warns everyone else in the room.
        routes.put("home/homehandle/warning", c -> {
            JSONObject room = managedRoom(c);
            String text = c.get("warningMsg") == null || c.get("warningMsg").isEmpty()
                    ? "你已被房间「" + room.getString("homeName") + "」的管理员警告" : c.get("warningMsg");
            List<String> warned = new ArrayList<>();
            if ("-1".equals(c.get("userId"))) {
                warned.addAll(room.getJSONObject("online").keySet());
                warned.remove(c.me().userId);
            } else {
                warned.add(other(c).userId);
            }
            for (String userId : warned) {
                JSONObject notice = new JSONObject(true);
                notice.put("state", 0);
                notice.put("msg", text);
                store.user(userId).warnings.add(notice);
                ws.push(userId, "user201", notice);
            }
            return new JSONObject();
        });
        // Room blacklist (房间拉黑): "blacks", userId -> end time; the user leaves the room's online set and may not join until it ends.
        routes.put("home/homehandle/forbiddenRoomOptions", c -> banOptions());
        routes.put("home/homehandle/forbiddenRoom", c -> {
            Object r = ban(c, "blacks");
            room(c.get("homeId")).getJSONObject("online").remove(c.get("userId"));
            return r;
        });
        routes.put("home/homehandle/roomBlackList", c -> paging(c, banList(room(c.get("homeId")), "blacks")));
        routes.put("home/homehandle/cancelBlack", c -> unban(c, "blacks"));
        // The blacklist page's user search: the user with that number (ID).
        routes.put("home/homehandle/selectUserByNumber", c -> {
            c.me();
            String number = required(c, "number");
            for (StubStore.User u : store.users()) {
                if (number.equals(u.profile.getString("number"))) {
                    JSONObject info = new JSONObject(true);
                    for (String k : new String[]{"nickname", "avator", "sex", "age", "number", "nobleId"}) {
                        info.put(k, u.profile.get(k));
                    }
                    info.put("userId", u.userId);
                    return info;
                }
            }
            throw new ApiError(1, "用户不存在");
        });
        // A user's state in the room for the managers' user menu: their role and their mute / mic ban (its end, or 无).
        routes.put("home/home/userState", c -> {
            c.me();
            JSONObject room = room(c.get("homeId"));
            String userId = required(c, "userId");
            JSONObject state = new JSONObject(true);
            state.put("author", roleOf(room, userId));
            for (String[] k : new String[][]{{"isForbiddenWords", "mutes"}, {"isForbiddenMic", "micBans"}, {"isForbiddenRoom", "blacks"}}) {
                JSONObject value = new JSONObject(true);
                value.put("value", bans(room, k[1]).getOrDefault(userId, "无"));
                state.put(k[0], value);
            }
            return state;
        });
        // A user in the room by id (RoomMember): their profile and their role there.
        routes.put("user/userInfo/infoById", c -> {
            JSONObject room = room(c.get("homeId"));
            StubStore.User u = store.user(required(c, "userId"));
            if (u == null) {
                throw new ApiError(1, "用户不存在");
            }
            JSONObject member = new JSONObject(true);
            JSONObject info = profileOf(u, c.me());
            info.put("userId", u.userId);
            member.put("userInfo", info);
            member.put("author", roleOf(room, u.userId));
            return member;
        });
        // "清理公屏": a manager (roles 1-3) clears the room's public screen; the room is told (home112).
        routes.put("home/homehandle/clearScreen", c -> {
            JSONObject room = managedRoom(c);
            room.remove("chat");
            ws.pushRoom(room.getString("id"), "home112", new JSONObject());
            return new JSONObject();
        });
        // "开启K歌"/"关闭K歌": the owner or a host (roles 1-2) switches the room's K-song on or off; the room is told (home115).
        routes.put("home/home/setKsong", c -> {
            JSONObject room = room(c.get("homeId"));
            if (roleOf(room, c.me().userId) > 2) {
                throw new ApiError(1, "没有权限");
            }
            boolean on = c.params.getBooleanValue("isKsong");
            room.put("ksongState", on);
            room.put("otherKsEnable", on);
            JSONObject event = new JSONObject();
            event.put("isKsong", on);
            ws.pushRoom(room.getString("id"), "home115", event);
            return new JSONObject();
        });
        // Seat statistics (麦位统计): each receiver's statistic in the room (open until ended), its gifts, ending and clearing.
        routes.put("home/worktransferstatistics/users", c -> {
            c.me();
            return paging(c, transferStats(room(c.get("homeId")), c.get("keyword"), false));
        });
        routes.put("home/worktransferstatistics/usersByKey", c -> {
            c.me();
            return paging(c, transferStats(room(c.get("homeId")), c.get("keyword"), true));
        });
        routes.put("home/worktransferstatistics/info", c -> {
            c.me();
            JSONObject room = room(c.get("homeId"));
            String from = String.valueOf(c.get("createTime"));
            String to = c.get("endTime");
            List<Object> list = new ArrayList<>();
            for (Object o : roomList(room, "giftLog")) {
                JSONObject g = (JSONObject) o;
                String time = g.getString("createTime");
                if (g.getString("toUserId").equals(c.get("userId")) && time.compareTo(from) >= 0 && (to == null || to.isEmpty() || time.compareTo(to) <= 0)) {
                    list.add(g);
                }
            }
            return paging(c, list);
        });
        routes.put("home/worktransferstatistics/endTransferStatistics", c -> {
            JSONObject room = room(c.get("homeId"));
            if (roleOf(room, c.me().userId) > 2) {
                throw new ApiError(1, "没有权限");
            }
            for (Object o : roomList(room, "transferStats")) {
                JSONObject stat = (JSONObject) o;
                if (stat.getString("userId").equals(c.get("userId")) && stat.getString("endTime") == null) {
                    stat.put("endTime", now());
                    return new JSONObject();
                }
            }
            throw new ApiError(1, "统计不存在");
        });
        routes.put("home/worktransferstatistics/deleteTransferStatisticsList", c -> {
            JSONObject room = room(c.get("homeId"));
            if (roleOf(room, c.me().userId) > 2) {
                throw new ApiError(1, "没有权限");
            }
            roomList(room, "transferStats").clear();
            return new JSONObject();
        });
        // 房间流水: the room's gift log, newest first, within startTime..endTime, of one giveGiftType (1 diamonds,
        // 2 the pack) and from a sender whose nickname holds the keyword or whose number is it, when sent;
        // for the room's managers (as managedRoom) and the managers of its owner's guild.
        routes.put("home/worktransferstatistics/detail", c -> {
            JSONObject room = room(c.get("homeId"));
            JSONObject guild = guildOf(store.user(room.getString("userId")));
            if (guild == null || guild.getJSONObject("members").getIntValue(c.me().userId) < 2) {
                managedRoom(c);
            }
            String from = c.get("startTime");
            String to = c.get("endTime");
            String type = c.get("giveGiftType");
            String keyword = c.get("keyword") == null ? "" : c.get("keyword");
            List<Object> list = new ArrayList<>();
            for (Object o : roomList(room, "giftLog")) {
                JSONObject g = (JSONObject) o;
                String time = g.getString("createTime");
                StubStore.User sender = store.user(g.getString("fromUserId"));
                if ((from == null || from.isEmpty() || time.compareTo(from) >= 0) && (to == null || to.isEmpty() || time.compareTo(to) <= 0)
                        && (type == null || type.isEmpty() || type.equals(g.getString("giveGiftType")))
                        && (sender.profile.getString("nickname").contains(keyword) || keyword.equals(sender.profile.getString("number")))) {
                    JSONObject item = new JSONObject(true);
                    item.put("createTime", time);
                    // The page reads every field as a non-null string: no picture is "".
                    item.put("avator", java.util.Objects.toString(sender.profile.getString("avator"), ""));
                    item.put("nickname", sender.profile.getString("nickname"));
                    item.put("giftImg", java.util.Objects.toString(g.getString("giftImg"), ""));
                    item.put("giftTitle", g.getString("giftMallTitle"));
                    item.put("giftCount", g.getString("num"));
                    item.put("diamonds", g.getString("totalPrice"));
                    // The receiver's income: the charm the gift brought (charm is credited 1:1 with the diamonds).
                    item.put("homeAdminIncome", g.getString("totalPrice"));
                    list.add(0, item);
                }
            }
            return page(c, list);
        });
        routes.put("home/homeEvent/getHomeAuthorLog", c -> {
            c.me();
            JSONObject room = room(c.get("homeId"));
            return paging(c, room.containsKey("authorLog") ? new ArrayList<>(room.getJSONArray("authorLog")) : new ArrayList<>());
        });

        routes.put("home/app/giftmall/list", c -> {
            c.me();
            return new ArrayList<>(store.gifts.values());
        });
        // The gift panel's 魔法 tab: the mall's blind boxes (type "3"), sent on the blind-box path (sendType 5).
        routes.put("home/app/giftmall/lucky", c -> {
            c.me();
            List<Object> boxes = new ArrayList<>();
            for (JSONObject gift : store.gifts.values()) {
                if ("3".equals(gift.getString("type"))) {
                    JSONObject item = new JSONObject(true);
                    item.putAll(gift);
                    item.put("sendType", 5);
                    boxes.add(item);
                }
            }
            return boxes;
        });
        routes.put("finance/app/accountInfo", c -> {
            StubStore.User me = c.me();
            JSONObject account = new JSONObject(true);
            account.put("diamond", me.profile.getLongValue("diamond"));
            account.put("charm", me.profile.getDoubleValue("charm"));
            // Guild income (its own charm purse) shows for a user who holds that purse.
            account.put("charmGuild", me.profile.getDoubleValue("charmGuild"));
            account.put("charmGuildStatus", me.profile.containsKey("charmGuild"));
            return account;
        });
        // The gift panel's balance (diamond, charm) and its count picker: the operator's count options for gifts and blind boxes.
        routes.put("finance/app/wealthInfo", routes.get("finance/app/accountInfo"));
        routes.put("home/app/workblindbox/BoxNum", c -> {
            c.me();
            return new ArrayList<>(store.giftNums);
        });
        routes.put("home/app/knapsacks/giftNum", routes.get("home/app/workblindbox/BoxNum"));
        // A room's ranks from its gifts: type 1/3/8 the senders by diamonds given (today, the last 7 days, yesterday), 2/4/7 the receivers.
        routes.put("home/home/ranking/list", c -> {
            StubStore.User me = c.me();
            JSONObject room = room(c.get("homeId"));
            int type = c.params.getIntValue("type");
            boolean senders = type == 1 || type == 3 || type == 8;
            int fromDay = type == 1 || type == 2 ? 0 : type == 7 || type == 8 ? 1 : 6;
            int toDay = type == 7 || type == 8 ? 1 : 0;
            Map<String, Long> sums = new java.util.LinkedHashMap<>();
            for (Object o : roomList(room, "giftLog")) {
                JSONObject line = (JSONObject) o;
                long age = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(line.getString("createTime").substring(0, 10)), java.time.LocalDate.now());
                if (age >= toDay && age <= fromDay) {
                    sums.merge(line.getString(senders ? "fromUserId" : "toUserId"), line.getLongValue("totalPrice"), Long::sum);
                }
            }
            List<Object> list = new ArrayList<>();
            sums.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
                JSONObject item = new JSONObject(true);
                item.put("userInfo", profileOf(store.user(e.getKey()), me));
                item.put("rankValue", String.valueOf(e.getValue()));
                list.add(item);
            });
            return paging(c, list);
        });
        // My pack in the gift panel: the mall's gifts I hold ("bag" entries), with how many.
        routes.put("home/app/knapsacks/knapsacksList", c -> {
            StubStore.User me = c.me();
            List<Object> bag = new ArrayList<>();
            for (JSONObject gift : store.gifts.values()) {
                int n = bagCount(me, gift.getString("id"));
                if (n > 0) {
                    JSONObject item = new JSONObject(true);
                    item.putAll(gift);
                    item.put("number", n);
                    item.put("sendType", 2);
                    bag.add(item);
                }
            }
            return bag;
        });
        routes.put("home/homeGift/setGiftPlay", c -> {
            c.me().profile.put("giftPlay", c.params.getBooleanValue("isPlay"));
            return new JSONObject();
        });
        routes.put("home/reward/reward", c -> {
            StubStore.User me = c.me();
            JSONObject room = room(c.get("homeId"));
            JSONObject gift = store.gifts.get(c.get("giftId"));
            if (gift == null) {
                throw new ApiError(1, "礼物不存在");
            }
            int count = Math.max(1, c.params.getIntValue("count"));
            List<StubStore.User> receivers = new ArrayList<>();
            // A list field may come as repeated fields (comma-joined) or as its JSON/toString form ("[1, 2]").
            for (String id : required(c, "userIds").replaceAll("[\\[\\]\"]", "").split(",")) {
                StubStore.User u = store.user(id.trim());
                if (u == null) {
                    throw new ApiError(1, "用户不存在");
                }
                receivers.add(u);
            }
            long each = (long) gift.getIntValue("price") * count;
            long cost = each * receivers.size();
            long diamond = me.profile.getLongValue("diamond");
            // type 2: gifts from my pack ("bag" ledger entries), not paid in diamonds.
            boolean fromBag = "2".equals(c.get("type"));
            int inBag = fromBag ? bagCount(me, gift.getString("id")) : 0;
            if (fromBag ? count * receivers.size() > inBag : cost > diamond) {
                throw new ApiError(1, fromBag ? "背包数量不足" : "钻石不足");
            }
            if (fromBag) {
                store.addLedger(me.userId, "bag", -count * receivers.size(), gift.getString("id"));
            } else {
                me.profile.put("diamond", diamond - cost);
                store.addLedger(me.userId, "diamond", -cost, "送出礼物" + gift.getString("title"));
            }
            room.put("homeCharm", room.getLongValue("homeCharm") + cost);
            List<Object> gifts = new ArrayList<>();
            List<Object> notices = new ArrayList<>();
            boolean seated = false;
            for (StubStore.User u : receivers) {
                u.profile.put("charm", u.profile.getDoubleValue("charm") + each);
                store.addGiftRecord(me, u, room, gift, count, each);
                store.addLedger(u.userId, "gift", count, gift.getString("id"));
                store.addLedger(u.userId, "charm", each, "收到礼物" + gift.getString("title"));
                recordRoomGift(room, me, u, gift, count, fromBag ? 2 : 1);
                seated |= addSeatCharm(room, u, each);
                addInsidePkValue(room, u, each);
                JSONObject g = new JSONObject(true);
                g.put("userId", u.userId);
                g.put("toUserName", u.profile.getString("nickname"));
                g.put("userName", u.profile.getString("nickname"));
                g.put("screenImg", gift.getString("smallImg"));
                g.put("fromUserName", me.profile.getString("nickname"));
                g.put("avatar", u.profile.getString("avator"));
                g.put("giftName", gift.getString("title"));
                g.put("giftImg", gift.getString("smallImg"));
                g.put("giftSvga", gift.getString("svga"));
                g.put("price", gift.getString("price"));
                g.put("num", count);
                g.put("giftNum", count);
                gifts.add(g);
                // A gift the operator marks (isBarrage, type) flies across every room as a banner: sender, receiver, gift.
                if (gift.getIntValue("isBarrage") > 0) {
                    JSONObject item = new JSONObject(true);
                    item.put("userAvator", u.profile.getString("avator"));
                    item.put("userName", u.profile.getString("nickname"));
                    item.put("giftImg", gift.getString("smallImg"));
                    item.put("giftNum", count);
                    item.put("type", gift.getIntValue("type"));
                    item.put("isBarrage", gift.getIntValue("isBarrage"));
                    item.put("giftName", gift.getString("title"));
                    JSONObject notice = new JSONObject(true);
                    notice.put("userData", screenUser(me));
                    notice.put("giftItem", item);
                    notice.put("homeNumber", room.getString("homeNumber"));
                    notices.add(notice);
                }
            }
            JSONObject event = new JSONObject(true);
            event.put("homeId", room.getString("id"));
            event.put("gift", gifts);
            event.put("userData", screenUser(me));
            event.put("isAnimation", true);
            event.put("isPath", false);
            ws.pushRoom(room.getString("id"), "home105", event);
            for (Object notice : notices) {
                ws.pushAll("system301", notice);
            }
            pushHomeCharm(room);
            if (seated) {
                pushSeats(room);
            }
            if (room.containsKey("insidePk")) {
                pushInsidePk(room, false);
            }
            if (room.containsKey("outsidePk")) {
                pushOutsidePk(room.getJSONObject("outsidePk"));
            }
            JSONObject result = new JSONObject(true);
            result.put("giftId", gift.getString("id"));
            result.put("diamond", me.profile.getLongValue("diamond"));
            if (fromBag) {
                result.put("giftCount", bagCount(me, gift.getString("id")));
            }
            result.put("charm", me.profile.getDoubleValue("charm"));
            return result;
        });
        // A blind box (a mall gift of type "3") sent to users: paid in diamonds like a gift, each receiver gets its value as charm.
        routes.put("home/app/workblindbox/sendBlindBox", c -> {
            StubStore.User me = c.me();
            JSONObject room = room(c.get("homeId"));
            JSONObject box = store.gifts.get(c.get("boxId"));
            if (box == null || !"3".equals(box.getString("type"))) {
                throw new ApiError(1, "盲盒不存在");
            }
            int count = Math.max(1, c.params.getIntValue("count"));
            List<StubStore.User> receivers = new ArrayList<>();
            for (String id : required(c, "userIds").replaceAll("[\\[\\]\"]", "").split(",")) {
                StubStore.User u = store.user(id.trim());
                if (u == null) {
                    throw new ApiError(1, "用户不存在");
                }
                receivers.add(u);
            }
            long each = (long) box.getIntValue("price") * count;
            long diamond = me.profile.getLongValue("diamond");
            if (each * receivers.size() > diamond) {
                throw new ApiError(1, "钻石不足");
            }
            me.profile.put("diamond", diamond - each * receivers.size());
            store.addLedger(me.userId, "diamond", -each * receivers.size(), "送出盲盒" + box.getString("title"));
            room.put("homeCharm", room.getLongValue("homeCharm") + each * receivers.size());
            pushHomeCharm(room);
            boolean seated = false;
            for (StubStore.User u : receivers) {
                u.profile.put("charm", u.profile.getDoubleValue("charm") + each);
                store.addGiftRecord(me, u, room, box, count, each);
                store.addLedger(u.userId, "gift", count, box.getString("id"));
                store.addLedger(u.userId, "charm", each, "收到礼物" + box.getString("title"));
                seated |= addSeatCharm(room, u, each);
            }
            if (seated) {
                pushSeats(room);
            }
            JSONObject result = new JSONObject(true);
            result.put("diamond", me.profile.getLongValue("diamond"));
            result.put("charm", me.profile.getDoubleValue("charm"));
            return result;
        });

        // A gift box (a mall gift of type "9") opened: paid in diamonds (price × count), count gifts drawn from its contents in turn go to my pack.
        routes.put("social/homeGift/openBox", c -> {
            StubStore.User me = c.me();
            JSONObject box = store.gifts.get(c.get("boxId"));
            List<String> contents = store.boxGifts.get(c.get("boxId"));
            if (box == null || !"9".equals(box.getString("type")) || contents == null || contents.isEmpty()) {
                throw new ApiError(1, "宝箱不存在");
            }
            int count = Math.max(1, c.params.getIntValue("count"));
            long cost = (long) box.getIntValue("price") * count;
            long diamond = me.profile.getLongValue("diamond");
            if (cost > diamond) {
                throw new ApiError(1, "钻石不足");
            }
            me.profile.put("diamond", diamond - cost);
            store.addLedger(me.userId, "diamond", -cost, "开启宝箱" + box.getString("title"));
            Map<String, Integer> won = new java.util.LinkedHashMap<>();
            int drawn = store.boxDraws.getOrDefault(box.getString("id"), 0);
            for (int i = 0; i < count; i++) {
                won.merge(contents.get((drawn + i) % contents.size()), 1, Integer::sum);
            }
            store.boxDraws.put(box.getString("id"), drawn + count);
            List<Object> boxList = new ArrayList<>();
            for (Map.Entry<String, Integer> e : won.entrySet()) {
                JSONObject gift = store.gifts.get(e.getKey());
                store.addLedger(me.userId, "bag", e.getValue(), gift.getString("id"));
                JSONObject item = new JSONObject(true);
                item.put("giftName", gift.getString("title"));
                item.put("price", gift.getString("price"));
                item.put("count", String.valueOf(e.getValue()));
                item.put("giftImg", gift.getString("smallImg"));
                boxList.add(item);
            }
            JSONObject result = new JSONObject(true);
            result.put("diamond", me.profile.getLongValue("diamond"));
            result.put("charm", me.profile.getDoubleValue("charm"));
            result.put("boxList", boxList);
            return result;
        });

        // ---- guilds (state in store.guilds / store.guildApplies), real-name check, settings ----
        routes.put("api/guild/createGuild", c -> {
            StubStore.User me = c.me();
            JSONObject own = ownGuild(me);
            if (guildOf(me) != null || (own != null && own.getIntValue("status") != 2)) {
                throw new ApiError(1, "你已创建或加入公会");
            }
            JSONObject guild = own != null ? own : store.addGuild(me);
            guild.put("title", required(c, "title"));
            guild.put("coverImg", c.get("cover_img"));
            guild.put("introduction", c.get("introduction"));
            guild.put("status", 1);
            guild.put("applyTime", now());
            return new JSONObject();
        });
        routes.put("api/guild/guildFlag", c -> guildFlag(c.me()));
        routes.put("api/guild/myGuildStatus", c -> guildFlag(c.me()));
        routes.put("api/guild/joinNoticeFlag", c -> {
            JSONObject flag = new JSONObject(true);
            flag.put("flag", c.me().guildJoinNotice);
            return flag;
        });
        routes.put("api/guild/quitStatus", c -> {
            StubStore.User me = c.me();
            JSONObject guild = guildOf(me);
            JSONObject last = null;
            for (JSONObject apply : store.guildApplies) {
                if (apply.getIntValue("type") == 2 && apply.getString("userId").equals(me.userId)) {
                    last = apply;
                }
            }
            boolean pending = last != null && last.getIntValue("status") == 0;
            JSONObject flag = new JSONObject(true);
            flag.put("flag", guild != null);
            flag.put("isQuit", pending ? 1 : 0);
            flag.put("status", pending ? 5 : last != null && guild == null && last.getIntValue("status") == 1 ? 7 : 0);
            return flag;
        });
        routes.put("api/guild/applyInfo", c -> {
            JSONObject own = ownGuild(c.me());
            return own == null || own.getIntValue("status") == 4 ? null : guildItem(own);
        });
        routes.put("api/guild/userGuildInfo", c -> {
            JSONObject own = ownGuild(c.me());
            JSONObject info = new JSONObject(true);
            info.put("status", own == null ? 0 : own.getIntValue("status"));
            info.put("id", own == null ? null : own.getString("id"));
            return info;
        });
        routes.put("api/guild/guildDetail", c -> guildDetail(guild(required(c, "guildId")), c.me()));
        routes.put("api/guild/guildPage", c -> {
            c.me();
            String search = c.get("search");
            List<Object> list = new ArrayList<>();
            for (JSONObject guild : store.guilds.values()) {
                if (guild.getIntValue("status") == 4 && (search == null || search.isEmpty()
                        || guild.getString("title").contains(search) || guild.getString("guildNumber").equals(search))) {
                    list.add(guildItem(guild));
                }
            }
            return paging(c, list);
        });
        Handler applyJoin = c -> {
            StubStore.User me = c.me();
            JSONObject guild = guild(required(c, "guildId"));
            JSONObject result = new JSONObject(true);
            JSONObject mine = guildOf(me);
            if (mine == guild) {
                // A member applying to their own guild is told they belong to it (the app then opens 我的公会).
                result.put("isGuildBelong", true);
                return result;
            }
            if (mine != null) {
                throw new ApiError(1, "你已加入公会");
            }
            if (pendingApply(guild, me.userId, 1) != null) {
                throw new ApiError(1, "已申请，请等待审核");
            }
            me.guildJoinNotice = true;
            JSONObject apply = store.addGuildApply(guild, me, 1);
            result.put("guildNoticeId", apply.getString("id"));
            return result;
        };
        routes.put("api/guild/joinGuild", applyJoin);
        routes.put("api/guild/applyJoinGuild", applyJoin);
        routes.put("api/guild/guildRoomList", c -> {
            c.me();
            JSONObject guild = guild(required(c, "guildId"));
            String search = c.get("search");
            List<Object> list = new ArrayList<>();
            for (JSONObject room : store.rooms()) {
                if (guild.getJSONObject("members").containsKey(room.getString("userId")) && (search == null || search.isEmpty()
                        || String.valueOf(room.get("title")).contains(search) || room.getString("homeNumber").equals(search))) {
                    list.add(roomItem(room));
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("list", page(c, list).get("records"));
            return result;
        });
        routes.put("api/guildUser/members", c -> {
            c.me();
            JSONObject guild = guild(required(c, "guildId"));
            String search = c.get("search");
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Object> member : guild.getJSONObject("members").entrySet()) {
                StubStore.User u = store.user(member.getKey());
                String nickname = u.profile.getString("nickname");
                if (search == null || search.isEmpty() || String.valueOf(nickname).contains(search) || u.userId.equals(search)) {
                    JSONObject item = new JSONObject(true);
                    item.put("roleType", member.getValue());
                    item.put("userId", u.userId);
                    item.put("nickname", nickname);
                    item.put("avator", u.profile.getString("avator"));
                    item.put("sex", u.profile.getIntValue("sex"));
                    item.put("number", u.profile.getString("number"));
                    item.put("weekFlow", weekCharm(u.userId));
                    list.add(item);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("list", page(c, list).get("records"));
            return result;
        });
        routes.put("api/guildUser/addDeputy", c -> setRole(c, 2));
        routes.put("api/guildUser/removeDeputy", c -> setRole(c, 1));
        routes.put("api/guildUser/guildUserApply", c -> {
            JSONObject guild = guild(required(c, "guild_id"));
            guildManager(c, guild);
            int type = c.params.getIntValue("type") == 0 ? 1 : c.params.getIntValue("type");
            List<Object> list = new ArrayList<>();
            for (JSONObject apply : store.guildApplies) {
                if (apply.getString("guildId").equals(guild.getString("id")) && apply.getIntValue("type") == type
                        && apply.getIntValue("status") == 0) {
                    StubStore.User u = store.user(apply.getString("userId"));
                    JSONObject item = new JSONObject(true);
                    item.putAll(apply);
                    item.put("guildNoticeId", apply.getString("id"));
                    item.put("nickname", u.profile.getString("nickname"));
                    item.put("avator", u.profile.getString("avator"));
                    list.add(item);
                }
            }
            return paging(c, list);
        });
        routes.put("api/guildUser/createGuildUser", c -> decide(c, c.get("guild_notice_id"), 1, true));
        routes.put("api/guildUser/refuseGuildUser", c -> decide(c, c.get("guild_notice_id"), 1, false));
        routes.put("api/guildUser/agreeQuit", c -> decide(c, c.get("guild_notice_id"), 2, true));
        routes.put("api/guildUser/refuseQuit", c -> decide(c, c.get("guild_notice_id"), 2, false));
        routes.put("api/guildUser/auditIn", c -> decide(c, required(c, "id"), 1, c.params.getBooleanValue("status")));
        routes.put("api/guildUser/applyQuit", c -> {
            StubStore.User me = c.me();
            JSONObject guild = guildOf(me);
            if (guild == null || me.userId.equals(guild.getString("userId"))) {
                throw new ApiError(1, guild == null ? "你未加入公会" : "会长不能退出公会");
            }
            if (pendingApply(guild, me.userId, 2) != null) {
                throw new ApiError(1, "退出申请审核中");
            }
            JSONObject apply = store.addGuildApply(guild, me, 2);
            apply.put("reason", c.get("reason"));
            apply.put("content", c.get("content"));
            return new JSONObject();
        });
        routes.put("api/guildUser/compelQuit", c -> {
            StubStore.User me = c.me();
            JSONObject guild = guildOf(me);
            JSONObject apply = guild == null ? null : pendingApply(guild, me.userId, 2);
            if (apply == null) {
                throw new ApiError(1, "请先申请退出公会");
            }
            apply.put("status", 1);
            guild.getJSONObject("members").remove(me.userId);
            return new JSONObject();
        });
        routes.put("api/guildUser/removeGuildUser", c -> {
            JSONObject guild = guildOf(c.me());
            if (guild == null || !c.me().userId.equals(guild.getString("userId"))) {
                throw new ApiError(403, "没有权限");
            }
            for (String id : required(c, "user_ids").split(",")) {
                if (!id.trim().equals(guild.getString("userId"))) {
                    guild.getJSONObject("members").remove(id.trim());
                }
            }
            return new JSONObject();
        });
        routes.put("api/guild/dismissGuild", c -> {
            JSONObject guild = guild(required(c, "guild_id"));
            if (!c.me().userId.equals(guild.getString("userId"))) {
                throw new ApiError(403, "没有权限");
            }
            guild.put("status", 3);
            guild.getJSONObject("members").clear();
            return new JSONObject();
        });
        // Guild income: the charm the guild's members received as gifts, newest first.
        routes.put("api/guild/guildIncome", c -> {
            JSONObject guild = guild(required(c, "guild_id"));
            guildManager(c, guild);
            List<Object> list = new ArrayList<>();
            for (JSONObject record : store.giftRecords()) {
                if (guild.getJSONObject("members").containsKey(record.getString("toUserId"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("remark", record.getString("fromNickname") + "送给" + record.getString("toNickname") + record.getString("giftName") + "×" + record.getIntValue("count"));
                    item.put("createTime", record.getString("createTime"));
                    item.put("charm", record.getString("charm"));
                    list.add(0, item);
                }
            }
            return paging(c, list);
        });
        // Gifts to the guild's members on a day, month or year (date: yyyy-MM-dd, yyyy-MM or yyyy), summed by room or by member.
        routes.put("api/guild/guildUserCharmDetailed", c -> giftSums(c, true));
        routes.put("api/guild/guildUserGoldDetailed", c -> giftSums(c, false));
        // Members' withdrawals (ledger entries with a guildId), newest first: statu 0/1 those awaiting the president,
        // 2 the paid, 3 the refused; managers see the guild's, a member their own; search is a user number.
        routes.put("api/guild/guildExtractPrice", c -> {
            StubStore.User me = c.me();
            JSONObject guild = guild(required(c, "guild_id"));
            boolean manager = guild.getJSONObject("members").getIntValue(me.userId) >= 2;
            int statu = c.params.getIntValue("statu");
            int status = statu <= 1 ? 0 : statu == 2 ? 9 : 1;
            String search = c.get("search");
            List<Object> list = new ArrayList<>();
            for (JSONObject entry : store.ledger) {
                StubStore.User u = store.user(entry.getString("userId"));
                if (guild.getString("id").equals(entry.getString("guildId")) && entry.getIntValue("status") == status && (manager || u == me)
                        && (search == null || search.isEmpty() || search.equals(u.profile.getString("number")))) {
                    JSONObject item = new JSONObject(true);
                    item.putAll(entry);
                    item.put("nickname", u.profile.getString("nickname"));
                    item.put("avator", u.profile.getString("avator"));
                    item.put("number", u.profile.getString("number"));
                    list.add(0, item);
                }
            }
            return paging(c, list);
        });
        routes.put("api/guild/guildExtractPriceAgree", c -> decideExtract(c, true));
        routes.put("api/guild/guildExtractPriceRefuse", c -> decideExtract(c, false));
        // Members' time on mic seats in a month (date yyyy-MM), by room type; longest first unless time_sort is 2.
        routes.put("api/guild/guildUserSeatStatistics", c -> {
            JSONObject guild = guild(required(c, "guild_id"));
            // Managers see each member's month; a member (礼物流水, 开播统计 in my guild) their own time, a row a day.
            int role = guild.getJSONObject("members").getIntValue(c.me().userId);
            if (role == 0) {
                throw new ApiError(403, "没有权限");
            }
            String own = role == 2 || role == 3 ? null : c.me().userId;
            String month = c.get("date") == null || c.get("date").isEmpty()
                    ? new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()) : c.get("date");
            String homeType = c.get("home_type");
            String key = c.get("user_key");
            Map<String, Long> millis = new java.util.LinkedHashMap<>();
            for (JSONObject entry : store.seatTimes()) {
                if (guild.getJSONObject("members").containsKey(entry.getString("userId")) && entry.getString("day").startsWith(month)
                        && (own == null || own.equals(entry.getString("userId")))
                        && (homeType == null || homeType.isEmpty() || homeType.equals(entry.getString("homeTypeId")))) {
                    millis.merge(own == null ? entry.getString("userId") : entry.getString("day"), entry.getLongValue("millis"), Long::sum);
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, Long> e : millis.entrySet()) {
                StubStore.User u = store.user(own == null ? e.getKey() : own);
                if (key != null && !key.isEmpty() && !key.equals(u.profile.getString("number"))) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("day", own == null ? month : e.getKey());
                row.put("dayTime", row.getString("day"));
                row.put("nickname", u.profile.getString("nickname"));
                row.put("number", u.profile.getString("number"));
                row.put("avator", u.profile.getString("avator"));
                row.put("sex", u.profile.getIntValue("sex"));
                row.put("millis", e.getValue());
                row.put("duration", String.format("%.2f", e.getValue() / 3600000.0));
                // 礼物流水 reads the charm the member's gifts brought in that day (a manager's row: in that month).
                row.put("memberstate", String.valueOf(charmReceived(u.userId, time -> time.startsWith(row.getString("day")))));
                rows.add(row);
            }
            rows.sort((a, b) -> "2".equals(c.get("time_sort")) ? Long.compare(a.getLongValue("millis"), b.getLongValue("millis"))
                    : Long.compare(b.getLongValue("millis"), a.getLongValue("millis")));
            return paging(c, new ArrayList<>(rows));
        });
        routes.put("api/guild/releaseNotice", c -> {
            JSONObject guild = guild(required(c, "guild_id"));
            guildManager(c, guild);
            guild.put("notice", c.get("notice"));
            return new JSONObject();
        });
        routes.put("user/app/realnameAuth", c -> {
            StubStore.User me = c.me();
            String cardNo = required(c, "cardNo");
            if (!cardNo.matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new ApiError(1, "身份证号不正确");
            }
            JSONObject auth = new JSONObject(true);
            auth.put("name", required(c, "name"));
            auth.put("cardNo", cardNo);
            auth.put("remark", "");
            me.realname = auth;
            me.profile.put("realNameStatusNew", 1);
            return new JSONObject();
        });
        routes.put("user/app/realnameAuthStatus", c -> {
            JSONObject auth = c.me().realname;
            if (auth == null) {
                throw new ApiError(1, "未实名认证");
            }
            return auth;
        });
        routes.put("user/app/bindInviteCode", c -> {
            bindInviter(c.me(), required(c, "code"));
            return new JSONObject();
        });
        routes.put("user/app/updateRankStealth", c -> {
            StubStore.User me = c.me();
            me.profile.put("rankStealth", c.params.getBooleanValue("rankStealth"));
            me.profile.put("positionStealth", c.params.getBooleanValue("positionStealth"));
            return new JSONObject();
        });
        routes.put("user/app/setPayPassword", c -> {
            c.me().payPassword = required(c, "password");
            return new JSONObject();
        });
        routes.put("user/app/setExtPassword", c -> {
            c.me().payPassword = required(c, "password");
            return new JSONObject();
        });
        routes.put("user/radAdmin/ifExistsPassWord", c -> {
            JSONObject exists = new JSONObject();
            exists.put("isExtPassWord", c.me().payPassword != null);
            return exists;
        });
        routes.put("api/guild/guildUpdate", c -> {
            JSONObject guild = guild(required(c, "guild_id"));
            if (!c.me().userId.equals(guild.getString("userId")) || guild.getIntValue("status") == 3) {
                throw new ApiError(403, "没有权限");
            }
            guild.put("title", required(c, "title"));
            guild.put("coverImg", c.get("cover_img"));
            guild.put("introduction", c.get("introduction"));
            if (guild.getIntValue("status") == 2) {
                guild.put("status", 1);
                guild.put("applyTime", now());
            }
            return new JSONObject();
        });
        routes.put("user/app/anchorAuth", c -> {
            StubStore.User me = c.me();
            if (me.realname == null) {
                throw new ApiError(1, "请先完成实名认证");
            }
            JSONObject info = new JSONObject(true);
            info.put("userId", me.userId);
            info.put("live", c.params.getBooleanValue("live"));
            info.put("isLive", c.params.getBooleanValue("live"));
            info.put("otherFans", c.params.getIntValue("fans"));
            info.put("wechat", c.get("wechat"));
            info.put("specialtyId", c.get("content"));
            info.put("status", 0);
            me.anchorAuth = info;
            return new JSONObject();
        });
        routes.put("user/app/cancelAnchorAuth", c -> {
            StubStore.User me = c.me();
            if (me.anchorAuth == null) {
                throw new ApiError(1, "未申请主播认证");
            }
            me.anchorAuth.put("status", 3);
            return new JSONObject();
        });
        routes.put("user/app/anchorAuthStatus", c -> anchorStatus(c.me(), true));
        routes.put("user/app/anchorInfo", c -> anchorStatus(c.me(), false));
        routes.put("user/app/deleteAccount", c -> {
            StubStore.User me = c.me();
            // Only after the user's phone passed an SMS check (checkSmsCode), as resetLoginPassword.
            if (!store.checkedPhones.remove(me.phone)) {
                throw new ApiError(428, "请先验证手机号");
            }
            store.endSession(c.token);
            store.usersById.remove(me.userId);
            store.usersByPhone.remove(me.phone);
            return new JSONObject();
        });

        // ---- wallet, recharge, dress-up mall, voice intro (state in store.diamondItems, rechargeOrders, ledger, dressTypes, dresses, knapsack) ----
        routes.put("finance/app/privilegeInfo", routes.get("finance/app/accountInfo"));
        routes.put("finance/app/diamondItems", c -> {
            c.me();
            int type = c.params.getIntValue("type");
            List<Object> list = new ArrayList<>();
            for (JSONObject item : store.diamondItems) {
                if (item.getIntValue("type") == type) {
                    list.add(item);
                }
            }
            return list;
        });
        routes.put("finance/app/createRechargeOrder", c -> {
            StubStore.User me = c.me();
            String itemId = required(c, "itemId");
            JSONObject item = null;
            for (JSONObject i : store.diamondItems) {
                if (i.getString("itemId").equals(itemId)) {
                    item = i;
                }
            }
            if (item == null) {
                throw new ApiError(1, "充值档位不存在");
            }
            // Unpaid until the pay channel reports it (payOrder).
            JSONObject order = new JSONObject(true);
            order.put("orderNo", store.newId());
            order.put("userId", me.userId);
            order.put("itemId", itemId);
            order.put("payType", c.params.getIntValue("payType"));
            order.put("paid", false);
            store.rechargeOrders.add(order);
            JSONObject result = new JSONObject(true);
            result.put("orderNo", order.getString("orderNo"));
            return result;
        });
        routes.put("user/app/levelList", c -> {
            c.me();
            return new ArrayList<>(store.levels);
        });
        routes.put("user/app/myLevelInfo", c -> levelOf(c.me()));
        routes.put("user/app/levelInfo", c -> levelOf(c.me()));
        // Payout accounts and withdrawals (bank cards in store.bankCards; Alipay account in the profile's "zfb").
        routes.put("finance/app/bankCardList", c -> {
            List<Object> list = new ArrayList<>();
            for (JSONObject card : store.bankCards) {
                if (card.getString("userId").equals(c.me().userId)) {
                    list.add(card);
                }
            }
            return list;
        });
        routes.put("finance/app/addBankCard", c -> {
            JSONObject card = new JSONObject(true);
            card.put("userId", c.me().userId);
            card.put("id", store.newId());
            card.put("bankCardNo", required(c, "number"));
            card.put("name", required(c, "name"));
            card.put("bankName", c.get("bankName"));
            card.put("openingBank", c.get("openingBank"));
            card.put("phone", c.get("phone"));
            card.put("idNumber", c.get("idNumber"));
            store.bankCards.add(card);
            return new JSONObject();
        });
        routes.put("finance/app/unbindBankCard", c -> {
            String id = required(c, "id");
            if (!store.bankCards.removeIf(card -> card.getString("id").equals(id) && card.getString("userId").equals(c.me().userId))) {
                throw new ApiError(1, "银行卡不存在");
            }
            return new JSONObject();
        });
        routes.put("finance/app/alipayBindDetail", c -> {
            String zfb = c.me().profile.getString("zfb");
            JSONObject detail = new JSONObject(true);
            detail.put("type", zfb == null ? 0 : 1);
            detail.put("zfb", zfb);
            return detail;
        });
        routes.put("finance/app/updateAlipayBind", c -> {
            c.me().profile.put("zfb", required(c, "account"));
            return new JSONObject();
        });
        routes.put("finance/app/submitAccountVerify", routes.get("finance/app/updateAlipayBind"));
        routes.put("finance/app/unbindAlipay", c -> {
            c.me().profile.remove("zfb");
            return new JSONObject();
        });
        routes.put("finance/app/wechatBindDetail", c -> {
            JSONObject detail = new JSONObject(true);
            detail.put("type", c.me().profile.get("wechat") == null ? 0 : 1);
            detail.put("UsersWechat", c.me().profile.get("wechat"));
            return detail;
        });
        routes.put("finance/app/applyWithdrawal", c -> withdraw(c, "微信"));
        routes.put("finance/app/applyAlipayWithdrawal", c -> {
            if (c.me().profile.getString("zfb") == null) {
                throw new ApiError(1, "请先绑定支付宝");
            }
            return withdraw(c, "支付宝");
        });
        routes.put("finance/app/applyBankWithdrawal", c -> {
            String id = required(c, "bankCardId");
            if (store.bankCards.stream().noneMatch(card -> card.getString("id").equals(id) && card.getString("userId").equals(c.me().userId))) {
                throw new ApiError(1, "请先添加银行卡");
            }
            return withdraw(c, "银行卡");
        });
        // Money flow by period (requestCode 1 today, 2 the last 7 days, 3 the last 30 days, 4 from startTime to endTime).
        routes.put("finance/app/findfinancehour", c -> flow(c, "charm", true));
        routes.put("finance/app/findcharmoutcome", c -> flow(c, "charm", false));
        routes.put("finance/app/findguestgrab", c -> flow(c, "diamond", true));
        routes.put("finance/app/guestspend", c -> flow(c, "diamond", false));
        // Room rebates: the records ("rebate" entries: remark the room, amount the earnings) and the claim of
        // the settled earnings into charm.
        routes.put("finance/app/recordInfo", c -> {
            List<Object> list = new ArrayList<>();
            for (Object o : ledger(c.me(), "rebate")) {
                JSONObject entry = (JSONObject) o;
                JSONObject record = new JSONObject(true);
                record.put("roomName", entry.getString("remark"));
                record.put("earnings", entry.getString("amount"));
                record.put("createTime", entry.getString("createTime"));
                list.add(record);
            }
            return list;
        });
        routes.put("finance/app/discountRatioInfo", c -> {
            StubStore.User me = c.me();
            double earnings = me.profile.getDoubleValue("earnings");
            if (!me.profile.getBooleanValue("earningsClaimed") || earnings <= 0) {
                throw new ApiError(1, "暂无法领取");
            }
            me.profile.put("charm", me.profile.getDoubleValue("charm") + earnings);
            me.profile.put("earnings", 0.0);
            me.profile.put("earningsClaimed", false);
            store.addLedger(me.userId, "charm", Math.round(earnings), "周返领取");
            return new JSONObject();
        });
        // Wealth levels: my wealth is the diamonds I spent; a level is reached at its experienceValue.
        routes.put("finance/app/wealthLevelInfo", c -> {
            StubStore.User me = c.me();
            long wealth = 0;
            for (Object o : ledger(me, "diamond")) {
                wealth -= Math.min(0, ((JSONObject) o).getLongValue("amount"));
            }
            JSONObject user = new JSONObject(true);
            user.put("avator", me.profile.getString("avator"));
            user.put("experienceValue", wealth);
            List<Object> list = new ArrayList<>();
            for (JSONObject level : store.wealthLevels) {
                JSONObject item = new JSONObject(true);
                item.put("id", list.size() + 1);
                item.put("title", level.getString("title"));
                item.put("icon", level.getString("icon"));
                item.put("textIcon", level.getString("icon"));
                item.put("experienceValue", level.getLongValue("experienceValue"));
                item.put("acquired", level.getLongValue("experienceValue") <= wealth);
                list.add(item);
                if (item.getBooleanValue("acquired")) {
                    user.put("gradePid", list.size());
                    user.put("gradeIcon", level.getString("icon"));
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("levelList", list);
            info.put("userInfo", user);
            info.put("gradeDesc", "消费钻石提升财富等级");
            return info;
        });
        routes.put("finance/app/levelPrivileges", c -> store.wealthLevels.get(c.params.getIntValue("gradeId") - 1).get("privileges"));
        // Nobles: the ranks, one rank's detail for me, and buying it for a month out of my diamonds (code 1: too few
        // diamonds; 2 paid; 3 paid as an upgrade).
        routes.put("finance/app/nobles", c -> {
            c.me();
            List<Object> list = new ArrayList<>();
            for (JSONObject n : store.nobles) {
                JSONObject item = new JSONObject(true);
                item.put("nobleId", n.getString("nobleId"));
                item.put("title", n.getString("title"));
                list.add(item);
            }
            return list;
        });
        routes.put("finance/app/nobleDetail", c -> {
            StubStore.User me = c.me();
            JSONObject n = noble(required(c, "nobleId"));
            JSONObject tb = new JSONObject(true);
            tb.put("id", n.getString("nobleId"));
            tb.put("title", n.getString("title"));
            JSONObject vo = new JSONObject(true);
            vo.put("type", nobleBuyType(me, n));
            vo.put("price", n.getString("price"));
            vo.put("give", n.getString("give"));
            vo.put("giving", n.getString("give"));
            vo.put("nobleExpire", me.profile.getString("nobleExpire"));
            vo.put("validity", java.time.LocalDate.now().plusDays(30).toString());
            vo.put("leftDay", "0");
            JSONObject detail = new JSONObject(true);
            detail.put("tbNoble", tb);
            detail.put("tbNoblePrivilege", new ArrayList<>());
            detail.put("userNobleInfoVo", vo);
            return detail;
        });
        routes.put("finance/app/buyNoble", c -> {
            StubStore.User me = c.me();
            JSONObject n = noble(required(c, "nobleId"));
            int type = nobleBuyType(me, n);
            JSONObject result = new JSONObject(true);
            long price = n.getLongValue("price");
            long diamond = me.profile.getLongValue("diamond");
            if (type == 4) {
                throw new ApiError(1, "已拥有更高爵位");
            }
            if (diamond < price) {
                result.put("code", 1);
                return result;
            }
            me.profile.put("diamond", diamond - price + n.getLongValue("give"));
            store.addLedger(me.userId, "diamond", -price, "购买爵位" + n.getString("title"));
            store.addLedger(me.userId, "diamond", n.getLongValue("give"), "爵位返钻");
            java.time.LocalDate from = type == 2 && me.profile.getString("nobleExpire") != null
                    ? java.time.LocalDate.parse(me.profile.getString("nobleExpire")) : java.time.LocalDate.now();
            me.profile.put("nobleId", n.getString("nobleId"));
            me.profile.put("nobleName", n.getString("title"));
            me.profile.put("nobleExpire", from.plusDays(30).toString());
            result.put("code", type == 3 ? 3 : 2);
            return result;
        });
        // Room guards (守护) of an anchor (ownerId): buying an option takes its price from my balance and stores
        // the guard; the guard info and ranks are read back from the guards bought.
        routes.put("social/app/guard/open", c -> {
            StubStore.User me = c.me();
            JSONObject room = room(c.get("homeId"));
            StubStore.User owner = store.user(required(c, "ownerId"));
            for (JSONObject type : store.guardTypes) {
                for (Object o : type.getJSONArray("options")) {
                    JSONObject option = (JSONObject) o;
                    if (owner != null && option.getString("itemId").equals(c.get("itemId"))) {
                        long diamond = me.profile.getLongValue("diamond");
                        if (option.getLongValue("price") > diamond) {
                            throw new ApiError(1, "钻石不足");
                        }
                        me.profile.put("diamond", diamond - option.getLongValue("price"));
                        store.addLedger(me.userId, "diamond", -option.getLongValue("price"), "开通守护" + type.getString("name"));
                        JSONObject guard = new JSONObject(true);
                        guard.put("homeId", room.getString("id"));
                        guard.put("ownerId", owner.userId);
                        guard.put("userId", me.userId);
                        guard.put("typeId", type.getIntValue("typeId"));
                        guard.put("price", option.getLongValue("price"));
                        guard.put("days", option.getIntValue("validity"));
                        guard.put("time", System.currentTimeMillis());
                        store.guards.add(guard);
                        // The room hears the anchor's new guard count (home128).
                        JSONObject count = new JSONObject(true);
                        count.put("homeId", room.getString("id"));
                        count.put("guardCount", String.valueOf(guardRank(owner.userId, 1).size()));
                        ws.pushRoom(room.getString("id"), "home128", count);
                        return new JSONObject();
                    }
                }
            }
            throw new ApiError(1, "守护不存在");
        });
        routes.put("social/app/guard/info", c -> {
            StubStore.User me = c.me();
            String ownerId = required(c, "ownerId");
            long now = System.currentTimeMillis();
            JSONObject info = new JSONObject(true);
            List<Object> list = new ArrayList<>();
            List<Integer> opened = new ArrayList<>();
            for (JSONObject type : store.guardTypes) {
                JSONObject item = new JSONObject(true);
                item.putAll(type);
                long end = 0;
                for (JSONObject g : store.guards) {
                    if (g.getString("userId").equals(me.userId) && g.getString("ownerId").equals(ownerId) && g.getIntValue("typeId") == type.getIntValue("typeId")) {
                        end = Math.max(end, g.getLongValue("time")) + g.getLongValue("days") * 86400000L;
                        if (end > now) {
                            info.put("currentGuardId", type.getIntValue("typeId"));
                        }
                    }
                }
                if (end > now) {
                    opened.add(type.getIntValue("typeId"));
                    item.put("endTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(end)));
                }
                list.add(item);
            }
            info.putIfAbsent("currentGuardId", 0);
            info.put("guardList", list);
            info.put("openedGuardIds", opened);
            info.put("guardDays", guardDays(me.userId, ownerId));
            JSONObject rankInfo = new JSONObject(true);
            List<Map.Entry<String, Long>> week = guardRank(ownerId, 2);
            rankInfo.put("guardRankIng", guardOrder(guardRank(ownerId, 3), ownerId));
            rankInfo.put("weekGuardValue", String.valueOf(week.stream().mapToLong(Map.Entry::getValue).sum()));
            rankInfo.put("guardCount", String.valueOf(guardRank(ownerId, 1).size()));
            rankInfo.put("myTotalRanking", guardOrder(guardRank(ownerId, 1), me.userId));
            rankInfo.put("myWeekRanking", guardOrder(week, me.userId));
            info.put("rankInfo", rankInfo);
            return info;
        });
        // type 1: the anchor's guards by all they paid, 2: by this week's, 3: the anchors by this week's guard value.
        routes.put("social/app/guard/rank", c -> {
            StubStore.User me = c.me();
            String ownerId = required(c, "ownerId");
            int type = c.params.getIntValue("type");
            List<Map.Entry<String, Long>> rank = guardRank(ownerId, type);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Long> e : rank) {
                StubStore.User u = store.user(e.getKey());
                JSONObject item = new JSONObject(true);
                item.put("userId", u.userId);
                item.put("nickname", u.profile.getString("nickname"));
                item.put("avator", u.profile.getString("avator"));
                item.put("guardValue", String.valueOf(e.getValue()));
                list.add(item);
            }
            JSONObject page = paging(c, list);
            int order = guardOrder(rank, me.userId);
            if (type != 3 && order > 0) {
                JSONObject mine = new JSONObject(true);
                mine.put("avator", me.profile.getString("avator"));
                mine.put("nickname", me.profile.getString("nickname"));
                mine.put("guardValue", rank.get(order - 1).getValue());
                mine.put("order", order);
                mine.put("guardDays", guardDays(me.userId, ownerId));
                page.put("myGuardInfo", mine);
            }
            return page;
        });
        // Gift wall: the gifts a user received ("gift" entries: amount the count, remark the gift id), by gift;
        // gift bag: my pack's gifts ("bag" entries, the same way).
        routes.put("user/app/giftWall", c -> {
            c.me();
            StubStore.User u = other(c);
            List<Object> wall = new ArrayList<>();
            for (JSONObject item : giftCounts(u, "gift")) {
                JSONObject w = new JSONObject(true);
                w.put("title", item.getString("title"));
                w.put("img", item.getString("imgUrl"));
                w.put("num", item.getIntValue("count"));
                wall.add(w);
            }
            return wall;
        });
        routes.put("user/app/giftWallInfo", c -> {
            c.me();
            List<Object> lit = new ArrayList<>();
            for (JSONObject item : giftCounts(other(c), "gift")) {
                JSONObject g = new JSONObject(true);
                g.put("giftName", item.getString("title"));
                g.put("lightImg", item.getString("imgUrl"));
                g.put("price", item.getIntValue("price"));
                g.put("giftNum", item.getIntValue("count"));
                g.put("isLight", true);
                lit.add(g);
            }
            JSONObject info = new JSONObject(true);
            info.put("lightNum", lit.size());
            info.put("lightList", lit);
            info.put("hasFeeder", false);
            return info;
        });
        routes.put("user/app/myGiftBag", c -> paging(c, new ArrayList<>(giftCounts(c.me(), "bag"))));
        routes.put("finance/app/diamondDetailList", c -> page(c, ledger(c.me(), "diamond")));
        routes.put("finance/app/charmIncome", c -> guildFlow(c, null));
        routes.put("finance/app/charmOutcome", c -> guildFlow(c, "charm"));
        routes.put("finance/app/diamondIncome", c -> guildFlow(c, "diamond"));
        routes.put("finance/app/charmDetailList", c -> page(c, ledger(c.me(), "charm")));
        routes.put("finance/app/earningsInfo", c -> {
            StubStore.User u = c.get("userId") == null ? c.me() : store.user(c.get("userId"));
            if (u == null) {
                throw new ApiError(1, "用户不存在");
            }
            JSONObject earnings = new JSONObject(true);
            earnings.put("earnings", u.profile.getDoubleValue("earnings"));
            earnings.put("freezeEarnings", u.profile.getDoubleValue("freezeEarnings"));
            earnings.put("claimed", u.profile.getBooleanValue("earningsClaimed"));
            return earnings;
        });
        routes.put("user/app/userVoice", c -> {
            StubStore.User me = c.me();
            JSONObject voice = new JSONObject(true);
            voice.put("voiceUrl", me.profile.getString("voiceUrl") == null ? "" : me.profile.getString("voiceUrl"));
            voice.put("voiceTime", me.profile.getLongValue("voiceTime"));
            // 1 none yet, 2 in review, 3 approved; number: changes left this month (3 a month).
            voice.put("voiceType", me.profile.getString("voiceUrl") == null ? 1 : me.profile.getIntValue("voiceType"));
            voice.put("number", 3 - me.profile.getIntValue("voiceChanges"));
            return voice;
        });
        routes.put("user/app/setUserVoice", c -> {
            StubStore.User me = c.me();
            if (me.profile.getIntValue("voiceChanges") >= 3) {
                throw new ApiError(1, "本月修改次数已用完");
            }
            me.profile.put("voiceUrl", required(c, "voiceUrl"));
            me.profile.put("voiceTime", c.params.getLongValue("voiceTime"));
            me.profile.put("voiceType", 2);
            me.profile.put("voiceChanges", me.profile.getIntValue("voiceChanges") + 1);
            return new JSONObject();
        });
        routes.put("social/dress/list", c -> {
            c.me();
            return new ArrayList<>(store.dressTypes.values());
        });
        routes.put("social/dress/typeList", c -> {
            c.me();
            String type = required(c, "dressUpId");
            List<Object> list = new ArrayList<>();
            for (JSONObject dress : store.dresses) {
                if (type.equals(dress.getString("type"))) {
                    list.add(dress);
                }
            }
            return list;
        });
        routes.put("social/dress/buy", c -> {
            StubStore.User me = c.me();
            return buyDress(me, me, required(c, "dressUpConfigId"));
        });
        routes.put("social/dress/give", c -> {
            StubStore.User me = c.me();
            String code = required(c, "userCode");
            StubStore.User to = null;
            for (StubStore.User u : store.users()) {
                if (code.equals(u.profile.getString("number"))) {
                    to = u;
                }
            }
            if (to == null) {
                throw new ApiError(1, "用户不存在");
            }
            buyDress(me, to, required(c, "dressUpConfigId"));
            return new JSONObject();
        });
        routes.put("social/dress/myList", c -> {
            StubStore.User me = c.me();
            List<Object> list = new ArrayList<>();
            for (JSONObject type : store.dressTypes.values()) {
                if (!owned(me, type.getString("dressUpId")).isEmpty()) {
                    list.add(type);
                }
            }
            return list;
        });
        routes.put("social/dress/myTypeList", c -> owned(c.me(), required(c, "dressUpId")));
        // Status 1 activates and wears, 2 wears, 3 takes off; one worn item per type.
        Handler wear = c -> {
            StubStore.User me = c.me();
            JSONObject own = ownedItem(me, required(c, "dressUpKnapsackId"));
            int status = c.params.getIntValue("status");
            if (status == 1 && !own.getBooleanValue("activate")) {
                long now = System.currentTimeMillis();
                own.put("activate", true);
                own.put("activateMillis", now);
                if (own.getIntValue("validity") > 0) {
                    putExpiry(own);
                }
            }
            if ((status == 1 || status == 2) && own.getBooleanValue("activate")) {
                for (Object o : owned(me, own.getString("type"))) {
                    ((JSONObject) o).put("used", false);
                }
                own.put("used", true);
            } else if (status == 3) {
                own.put("used", false);
            } else {
                throw new ApiError(1, "请先激活");
            }
            return new JSONObject();
        };
        routes.put("social/dress/setStatus", wear);
        routes.put("social/dress/use", wear);
        // What a user wears (dress type 1 avatar frame, 2 profile card, 3 chat bubble, 5 nameplate), by its image.
        routes.put("user/app/userDecorInfo", c -> {
            c.me();
            String[] fields = {null, "androidAvatarFrame", "androidCardImg", "androidBubble", null, "androidMedalImg"};
            JSONObject decor = new JSONObject(true);
            for (Object o : owned(store.user(required(c, "userId")), null)) {
                JSONObject own = (JSONObject) o;
                int type = own.getIntValue("type");
                if (own.getBooleanValue("used") && type < fields.length && fields[type] != null) {
                    decor.put(fields[type], own.getString("dressUpImg"));
                }
            }
            return decor;
        });
        // Renewing an owned dress-up: the specs of its dress-up, and paying for one adds its days (dressType
        // carries the backpack id; a permanent spec makes it permanent).
        routes.put("social/dress/renewSpec", c -> {
            JSONObject specs = new JSONObject(true);
            specs.put("specifList", dressSpecs(ownedItem(c.me(), required(c, "dressUpKnapsackId"))));
            return specs;
        });
        routes.put("social/dress/renew", c -> {
            StubStore.User me = c.me();
            JSONObject own = ownedItem(me, required(c, "dressType"));
            for (Object o : dressSpecs(own)) {
                JSONObject spec = (JSONObject) o;
                if (spec.getString("dressUpConfigId").equals(required(c, "dressUpConfigId"))) {
                    long price = spec.getLongValue("price");
                    if (price > me.profile.getLongValue("diamond")) {
                        throw new ApiError(1, "钻石不足");
                    }
                    me.profile.put("diamond", me.profile.getLongValue("diamond") - price);
                    store.addLedger(me.userId, "diamond", -price, "续费装扮" + own.getString("dressUpName"));
                    int days = spec.getIntValue("validity");
                    own.put("validity", days == 0 ? 0 : own.getIntValue("validity") + days);
                    if (own.getBooleanValue("activate")) {
                        putExpiry(own);
                    }
                    return "";
                }
            }
            throw new ApiError(1, "规格不存在");
        });
        // Charm to diamonds at the operator's rate (diamonds per charm); closed while no rate is set.
        routes.put("finance/app/diamondExchangeInfo", c -> {
            StubStore.User me = c.me();
            JSONObject config = new JSONObject(true);
            config.put("charm", (long) me.profile.getDoubleValue("charm"));
            config.put("rate", store.exchangeRate);
            config.put("privilegeRate", store.exchangeRate);
            config.put("quota", 0);
            config.put("showState", false);
            config.put("activityState", false);
            config.put("exchangeList", new ArrayList<>());
            return config;
        });
        routes.put("finance/app/charmExchangeDetail", c -> {
            JSONObject detail = new JSONObject(true);
            detail.put("charm", c.me().profile.getDoubleValue("charm"));
            detail.put("tips", store.exchangeRate > 0 ? "1魅力可兑换" + store.exchangeRate + "钻石" : "暂未开放兑换");
            return detail;
        });
        routes.put("finance/app/exchangeDiamond", c -> {
            StubStore.User me = c.me();
            long diamond = Long.parseLong(required(c, "diamond"));
            if (store.exchangeRate <= 0 || diamond <= 0) {
                throw new ApiError(1, "暂未开放兑换");
            }
            double cost = Math.ceil(diamond / store.exchangeRate);
            String purse = c.params.getBooleanValue("guild") ? "charmGuild" : "charm";
            double charm = me.profile.getDoubleValue(purse);
            if (cost > charm) {
                throw new ApiError(1, "魅力值不足");
            }
            me.profile.put(purse, charm - cost);
            me.profile.put("diamond", me.profile.getLongValue("diamond") + diamond);
            store.addLedger(me.userId, purse, (long) -cost, "兑换钻石");
            store.addLedger(me.userId, "diamond", diamond, "魅力兑换");
            JSONObject result = new JSONObject(true);
            result.put("diamond", me.profile.getLongValue("diamond"));
            result.put("charm", me.profile.getDoubleValue("charm"));
            return result;
        });
        routes.put("social/app/tabList", c -> {
            c.me();
            return roomTypes();
        });
        routes.put("social/homeType/types", c -> {
            c.me();
            return roomTypes();
        });
        routes.put("social/homeType/list", routes.get("social/homeType/types"));
        routes.put("social/app/searchAll", c -> {
            StubStore.User me = c.me();
            String keyword = c.get("keyword") == null ? "" : c.get("keyword").trim();
            List<Object> users = new ArrayList<>();
            for (StubStore.User u : store.users()) {
                String name = u.profile.getString("nickname");
                if (!keyword.isEmpty() && u != me && (keyword.equals(u.userId) || name != null && name.contains(keyword))) {
                    JSONObject p = profileOf(u, me);
                    p.put("followed", p.get("isFollowed"));
                    users.add(p);
                }
            }
            List<Object> rooms = new ArrayList<>();
            for (JSONObject room : store.rooms()) {
                String name = room.getString("homeName");
                if (!keyword.isEmpty() && (keyword.equals(room.getString("homeNumber")) || name != null && name.contains(keyword))) {
                    rooms.add(roomItem(room));
                }
            }
            JSONObject homes = new JSONObject(true);
            homes.put("homeList", rooms);
            homes.put("total", rooms.size());
            JSONObject result = new JSONObject(true);
            result.put("userSearchVO", page(c, users));
            result.put("homeSearchVO", homes);
            return result;
        });
        routes.put("dynamic/app/publish", c -> {
            StubStore.User me = c.me();
            String content = c.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiError(1, "请输入内容");
            }
            JSONObject d = new JSONObject(true);
            d.put("userId", me.userId);
            d.put("content", content);
            String imgs = c.get("imgArr");
            d.put("imgArr", imgs == null || imgs.isEmpty() ? new ArrayList<>()
                    : imgs.startsWith("[") ? com.alibaba.fastjson.JSON.parseArray(imgs, String.class) : java.util.Arrays.asList(imgs.split(",")));
            d.put("video", c.get("video"));
            d.put("coverImg", c.get("coverImg"));
            d.put("proportion", c.params.getFloatValue("proportion"));
            d.put("topicId", c.get("topicId"));
            addDynamic(me.userId, d);
            return new JSONObject();
        });
        routes.put("dynamic/app/list", c -> {
            StubStore.User me = c.me();
            String type = c.get("type");
            List<Object> list = dynamicItems(me, d -> !("2".equals(type) && !me.follows.contains(d.getString("userId"))
                    || "4".equals(type) && !d.getString("userId").equals(c.get("userId"))));
            JSONObject result = new JSONObject(true);
            result.put("canSend", true);
            result.put("dynamicVOPage", page(c, list));
            return result;
        });
        routes.put("dynamic/app/focusList", c -> page(c, dynamicItems(c.me(), d -> c.me().follows.contains(d.getString("userId")))));
        // Authors of posts whom I don't follow yet, newest post first, each with that post and its first picture.
        routes.put("dynamic/app/recommendUsers", c -> {
            StubStore.User me = c.me();
            Map<String, Object> people = new java.util.LinkedHashMap<>();
            for (JSONObject d : dynamicsWhere(post -> !me.userId.equals(post.getString("userId")) && !me.follows.contains(post.getString("userId")))) {
                StubStore.User u = store.user(d.getString("userId"));
                if (!people.containsKey(u.userId)) {
                    JSONObject p = new JSONObject(true);
                    p.put("userId", u.userId);
                    p.put("nickname", u.profile.getString("nickname"));
                    p.put("avator", u.profile.getString("avator"));
                    p.put("sex", u.profile.get("sex"));
                    p.put("age", age(u.profile.getString("birthday")));
                    p.put("attention", false);
                    List<?> imgs = d.getJSONArray("imgArr");
                    p.put("imgs", imgs == null || imgs.isEmpty() ? u.profile.getString("avator") : imgs.get(0));
                    p.put("dynamicId", d.getString("id"));
                    people.put(u.userId, p);
                }
            }
            return page(c, new ArrayList<>(people.values()));
        });
        routes.put("dynamic/app/delete", c -> {
            JSONObject d = dynamic(required(c, "dynamicId"));
            if (d == null || !c.me().userId.equals(d.getString("userId"))) {
                throw new ApiError(1, "不能删除该动态");
            }
            synchronized (store) {
                store.dynamics.remove(d);
            }
            return new JSONObject();
        });
        routes.put("dynamic/app/detail", c -> {
            JSONObject d = dynamic(c.get("dynamicId"));
            if (d == null) {
                JSONObject gone = new JSONObject(true);
                gone.put("code", 1);
                gone.put("msg", "该动态已删除");
                return gone;
            }
            return dynamicItem(d, c.me());
        });
        routes.put("dynamic/app/like", c -> {
            toggle(store.dynamicLikes, required(c, "dynamicId"), c.me().userId);
            return new JSONObject();
        });
        routes.put("dynamic/app/commentSupport", c -> {
            toggle(store.commentLikes, required(c, "commentId"), c.me().userId);
            return new JSONObject();
        });
        routes.put("dynamic/app/comment", c -> {
            StubStore.User me = c.me();
            String content = c.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiError(1, "请输入评论内容");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("id", String.valueOf(store.dynamicComments.values().stream().mapToInt(List::size).sum() + 1));
            comment.put("userId", me.userId);
            comment.put("nickname", me.profile.getString("nickname"));
            comment.put("avator", me.profile.getString("avator"));
            comment.put("sex", me.profile.get("sex"));
            comment.put("comment", content);
            comment.put("replyId", c.get("replyId"));
            comment.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            store.dynamicComments.computeIfAbsent(required(c, "dynamicId"), k -> new ArrayList<>()).add(comment);
            return new JSONObject();
        });
        routes.put("dynamic/app/commentList", c -> {
            List<JSONObject> all = store.dynamicComments.getOrDefault(c.get("dynamicId"), new ArrayList<>());
            List<Object> list = new ArrayList<>();
            for (JSONObject comment : all) {
                String replyId = comment.getString("replyId");
                if (replyId == null || replyId.isEmpty()) {
                    JSONObject item = new JSONObject(true);
                    item.putAll(comment);
                    List<Object> children = new ArrayList<>();
                    for (JSONObject reply : all) {
                        if (comment.getString("id").equals(reply.getString("replyId"))) {
                            children.add(reply);
                        }
                    }
                    item.put("child", children);
                    // A comment's likes: the detail page shows commentCount beside the like icon.
                    Set<String> likes = store.commentLikes.getOrDefault(comment.getString("id"), new LinkedHashSet<>());
                    item.put("commentCount", likes.size());
                    item.put("support", likes.contains(c.me().userId));
                    list.add(0, item);
                }
            }
            return page(c, list);
        });
        routes.put("dynamic/app/topicDetail", c -> {
            JSONObject topic = store.topics.get(c.get("topicId"));
            if (topic == null) {
                throw new ApiError(1, "话题不存在");
            }
            JSONObject info = new JSONObject(true);
            info.putAll(topic);
            info.put("dynamicNum", String.valueOf(store.dynamics.stream().filter(d -> topic.getString("topicId").equals(d.getString("topicId"))).count()));
            info.put("attention", store.topicFollowers.getOrDefault(topic.getString("topicId"), new LinkedHashSet<>()).contains(c.me().userId));
            return info;
        });
        routes.put("dynamic/app/topicDynamics", c -> {
            String topicId = required(c, "topicId");
            return page(c, dynamicItems(c.me(), d -> topicId.equals(d.getString("topicId"))));
        });
        routes.put("dynamic/app/topicFollow", c -> {
            if (!store.topics.containsKey(c.get("topicId"))) {
                throw new ApiError(1, "话题不存在");
            }
            return toggle(store.topicFollowers, c.get("topicId"), c.me().userId);
        });
        routes.put("social/app/reportTypes", c -> new ArrayList<>(store.reportTypes));
        routes.put("social/app/report", c -> {
            JSONObject report = new JSONObject(true);
            report.put("userId", c.me().userId);
            for (String field : new String[]{"type", "reportId", "reportUserId", "reason", "content"}) {
                report.put(field, c.get(field));
            }
            store.reports.add(report);
            return new JSONObject();
        });
        routes.put("user/app/submitAnchorVerify", c -> {
            StubStore.User me = c.me();
            JSONObject info = new JSONObject(true);
            info.put("userId", me.userId);
            info.put("roomId", required(c, "roomId"));
            info.put("live", c.params.getBooleanValue("experience"));
            info.put("isLive", c.params.getBooleanValue("experience"));
            info.put("wechat", required(c, "wxId"));
            info.put("type", c.params.getIntValue("type"));
            info.put("status", 0);
            me.anchorAuth = info;
            return new JSONObject();
        });
        routes.put("dynamic/admin/notice/getInteractionMsg", c -> {
            // Interactions with me, from what is stored: 1 new fans, 2 likes and 3 comments on my posts, 4 hall replies.
            StubStore.User me = c.me();
            List<Object> list = new ArrayList<>();
            int type = c.params.getIntValue("type");
            if (type == 1) {
                for (StubStore.User u : store.users()) {
                    if (u.follows.contains(me.userId)) {
                        list.add(interaction(u, "关注了你", null, null, me.follows.contains(u.userId)));
                    }
                }
            } else if (type == 2 || type == 3) {
                for (JSONObject d : store.dynamics) {
                    if (!me.userId.equals(d.getString("userId"))) {
                        continue;
                    }
                    if (type == 2) {
                        for (String liker : store.dynamicLikes.getOrDefault(d.getString("id"), new LinkedHashSet<>())) {
                            list.add(interaction(store.user(liker), "赞了你的动态", d.getString("content"), d.getString("id"), false));
                        }
                    } else {
                        for (JSONObject comment : store.dynamicComments.getOrDefault(d.getString("id"), new ArrayList<>())) {
                            JSONObject item = interaction(store.user(comment.getString("userId")), "评论了你的动态", d.getString("content"), d.getString("id"), false);
                            item.put("replyContent", comment.getString("comment"));
                            item.put("createTime", comment.getString("createTime"));
                            list.add(item);
                        }
                    }
                }
            } else if (type == 4) {
                for (JSONObject m : store.radioMessages) {
                    if (me.userId.equals(m.getString("replyUserId"))) {
                        // radioType 3: the reply (content, its mentions) over my post (replyContent, of replyContentType).
                        JSONObject item = interaction(store.user(m.getString("userId")), "回复了你的广播", m.getString("content"), null, false);
                        item.put("replyContent", m.getString("replyContent"));
                        item.put("replyContentType", m.getIntValue("replyContentType"));
                        item.put("reminds", m.get("reminds"));
                        item.put("radioType", 3);
                        list.add(item);
                    }
                }
            }
            JSONObject page = new JSONObject(true);
            page.put("list", list);
            return page;
        });
        routes.put("msg/app/messageInteaction/getInfo", c -> messageSetting(c.me()));
        routes.put("msg/app/messageInteaction/saveInfo", c -> {
            JSONObject setting = messageSetting(c.me());
            for (String key : new String[]{"like", "comment", "fans", "shock", "stranger"}) {
                setting.put(key, c.params.getIntValue(key));
            }
            return new JSONObject();
        });
    }

    /** Per user: which interaction notices (1 on, 0 off) the user gets; all on at first. */
    private final Map<String, JSONObject> messageSettings = new HashMap<>();

    /** The user's notice settings, as the message settings page shows and saves them. */
    public synchronized JSONObject messageSetting(StubStore.User user) {
        return messageSettings.computeIfAbsent(user.userId, id -> {
            JSONObject setting = new JSONObject(true);
            for (String key : new String[]{"like", "comment", "fans", "shock", "stranger"}) {
                setting.put(key, 1);
            }
            return setting;
        });
    }

    /** The room categories (id, typeName), as the operator configured them with addRoomType. */
    private List<Object> roomTypes() {
        synchronized (store) {
            return new ArrayList<>(store.roomTypes);
        }
    }

    /** The room category of that id, or null. */
    private JSONObject roomType(String id) {
        for (Object type : roomTypes()) {
            if (((JSONObject) type).getString("id").equals(id)) {
                return (JSONObject) type;
            }
        }
        return null;
    }

    /** The room template of that id, or null. */
    private JSONObject template(String id) {
        for (JSONObject template : store.roomTemplates) {
            if (template.getString("id").equals(id)) {
                return template;
            }
        }
        return null;
    }

    /** Adds a room category; rooms join it by homeTypeId. */
    /** Publishes an official notice (官方公告: title, content, createDate, url) to every user. */
    public void addNotice(JSONObject notice) {
        synchronized (store) {
            store.notices.add(0, notice);
        }
    }

    /** Sets the start-up image (title, urlType, parameter, ...) base info offers; its file is stored and served as startup.png. */
    public void setStartupdiagram(JSONObject item, byte[] image) {
        JSONObject d = new JSONObject(true);
        d.putAll(item);
        d.put("url", getApiUrl() + "startup.png");
        synchronized (store) {
            store.objects.put("startup.png", image);
            store.startupdiagram = d;
        }
    }

    /** Sends a system notice (系统通知: title, resume, sendTime, img, url) to every user. */
    public void addOfficialNews(JSONObject news) {
        synchronized (store) {
            store.officialNews.add(0, news);
        }
    }

    /** Seats a user on a room's mic seat as the seat API does (and tells the room, home102). */
    public void seatUser(String roomId, String userId, int seat) {
        synchronized (store) {
            takeSeat(room(roomId), store.user(userId), seat);
        }
    }

    /** Adds a room type under a parent category (pid), as the create-room picker's tree shows it. */
    public void addRoomType(int id, String typeName, int pid) {
        addRoomType(id, typeName);
        synchronized (store) {
            store.roomTypes.get(store.roomTypes.size() - 1).put("pid", pid);
        }
    }

    /** Adds a room template (id, name, homeTypeId: its parent category, backgrounds: [{id, homeImg}]). */
    public void addRoomTemplate(JSONObject template) {
        synchronized (store) {
            store.roomTemplates.add(template);
        }
    }

    public void addRoomType(int id, String typeName) {
        JSONObject type = new JSONObject(true);
        type.put("id", id);
        type.put("typeName", typeName);
        type.put("pid", 0);
        synchronized (store) {
            store.roomTypes.add(type);
        }
    }

    /** Adds a recharge item (itemId, type 1 buy/2 exchange, diamondValue, moneyValue, charmValue), as the operator configures it. */
    public void addDiamondItem(JSONObject item) {
        JSONObject i = new JSONObject(true);
        i.putAll(item);
        synchronized (store) {
            store.diamondItems.add(i);
        }
    }

    /** The pay channel's notice that an order is paid: credits the item's diamonds once. */
    public void payOrder(String orderNo) {
        synchronized (store) {
            for (JSONObject order : store.rechargeOrders) {
                if (order.getString("orderNo").equals(orderNo) && !order.getBooleanValue("paid")) {
                    for (JSONObject item : store.diamondItems) {
                        if (item.getString("itemId").equals(order.getString("itemId"))) {
                            order.put("paid", true);
                            addDiamond(order.getString("userId"), item.getLongValue("diamondValue"));
                            store.addLedger(order.getString("userId"), "diamond", item.getLongValue("diamondValue"), "充值");
                        }
                    }
                }
            }
        }
    }

    /** Sets what a headline hall post costs in diamonds, as the operator configures it. */
    public void setRadioPrice(long price) {
        synchronized (store) {
            store.radioPrice = price;
        }
    }

    /** Turns the chat panel's red packet entry on or off, as the operator configures it. */
    public void setChatRedPacket(boolean shown) {
        synchronized (store) {
            store.chatRedPacket = shown;
        }
    }

    /** Sets how many diamonds one charm buys when exchanged (0 closes the exchange), as the operator configures it. */
    public void setExchangeRate(float rate) {
        synchronized (store) {
            store.exchangeRate = rate;
        }
    }

    /** Adds a count option (num, title) to the gift panel's count picker, as the operator configures it. */
    public void addGiftNum(JSONObject option) {
        synchronized (store) {
            store.giftNums.add(option);
        }
    }

    /** Adds a user level (title, icon, experience needed), as the operator configures them, lowest first. */
    public void addLevel(JSONObject level) {
        synchronized (store) {
            store.levels.add(level);
        }
    }

    /** Adds a wealth level (title, icon, experienceValue: diamonds spent to reach it, privileges: icon, text), lowest first. */
    public void addWealthLevel(JSONObject level) {
        synchronized (store) {
            store.wealthLevels.add(level);
        }
    }

    /** Adds a noble rank (nobleId, title, price a month in diamonds, give: diamonds returned), lowest first. */
    public void addNoble(JSONObject noble) {
        synchronized (store) {
            store.nobles.add(noble);
        }
    }

    /** Adds a room guard type (typeId, name, descImg, options: itemId, price, validity in days), as the guard screen offers it. */
    public void addGuard(JSONObject guardType) {
        synchronized (store) {
            store.guardTypes.add(guardType);
        }
    }

    /** Guard values summed by guard (type 1: all the anchor's guards bought, 2: this week's) or by anchor (3: this week's), highest first. */
    private List<Map.Entry<String, Long>> guardRank(String ownerId, int type) {
        long weekStart = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Long> sums = new java.util.LinkedHashMap<>();
        for (JSONObject g : store.guards) {
            if ((type == 3 || g.getString("ownerId").equals(ownerId)) && (type == 1 || g.getLongValue("time") >= weekStart)) {
                sums.merge(g.getString(type == 3 ? "ownerId" : "userId"), g.getLongValue("price"), Long::sum);
            }
        }
        List<Map.Entry<String, Long>> rank = new ArrayList<>(sums.entrySet());
        rank.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return rank;
    }

    /** The 1-based place of the id in a guard rank; 0 when it isn't there. */
    private static int guardOrder(List<Map.Entry<String, Long>> rank, String id) {
        for (int i = 0; i < rank.size(); i++) {
            if (rank.get(i).getKey().equals(id)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Days since the user first guarded the anchor, counting that day; 0 when never. */
    private int guardDays(String userId, String ownerId) {
        for (JSONObject g : store.guards) {
            if (g.getString("userId").equals(userId) && g.getString("ownerId").equals(ownerId)) {
                return (int) ((System.currentTimeMillis() - g.getLongValue("time")) / 86400000L) + 1;
            }
        }
        return 0;
    }

    private JSONObject noble(String nobleId) {
        for (JSONObject n : store.nobles) {
            if (n.getString("nobleId").equals(nobleId)) {
                return n;
            }
        }
        throw new ApiError(1, "爵位不存在");
    }

    /** What buying a noble is for the user: 1 open, 2 renew (the one held), 3 upgrade (above the one held), 4 below the one held. */
    private int nobleBuyType(StubStore.User user, JSONObject noble) {
        String held = user.profile.getString("nobleId");
        if (held == null || "0".equals(held)) {
            return 1;
        }
        int mine = store.nobles.indexOf(noble(held));
        int it = store.nobles.indexOf(noble);
        return it == mine ? 2 : it > mine ? 3 : 4;
    }

    /** The gifts of a user's entries of one kind, summed by gift (title, imgUrl, price, count). */
    private List<JSONObject> giftCounts(StubStore.User user, String kind) {
        Map<String, JSONObject> byGift = new java.util.LinkedHashMap<>();
        for (JSONObject entry : store.ledger) {
            JSONObject gift = store.gifts.get(entry.getString("remark"));
            if (gift != null && entry.getString("userId").equals(user.userId) && entry.getString("kind").equals(kind)) {
                JSONObject item = byGift.computeIfAbsent(gift.getString("id"), id -> {
                    JSONObject i = new JSONObject(true);
                    i.put("title", gift.getString("title"));
                    i.put("imgUrl", gift.getString("smallImg"));
                    i.put("price", gift.getString("price"));
                    return i;
                });
                item.put("count", item.getIntValue("count") + entry.getIntValue("amount"));
            }
        }
        return new ArrayList<>(byGift.values());
    }

    /** How many of a gift a user holds in the pack ("bag" ledger entries). */
    private int bagCount(StubStore.User user, String giftId) {
        int n = 0;
        for (JSONObject entry : store.ledger) {
            if (entry.getString("userId").equals(user.userId) && entry.getString("kind").equals("bag") && giftId.equals(entry.getString("remark"))) {
                n += entry.getIntValue("amount");
            }
        }
        return n;
    }

    /** A user's level record: the highest level their experience reached and the experience the next one needs. */
    private JSONObject levelOf(StubStore.User user) {
        int exp = user.profile.getIntValue("experience");
        JSONObject info = new JSONObject(true);
        info.put("userExperience", exp);
        int end = exp;
        for (JSONObject level : store.levels) {
            if (level.getIntValue("experience") <= exp) {
                info.put("title", level.getString("title"));
                info.put("icon", level.getString("icon"));
            } else {
                end = level.getIntValue("experience");
                break;
            }
        }
        info.put("endExperience", end);
        info.put("lastEXP", String.valueOf(end - exp));
        return info;
    }

    /** A page of the user's income (amount above 0) or outcome entries of one kind in the asked period, with their sum. */
    private JSONObject flow(Call c, String kind, boolean income) {
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.LocalDateTime today = java.time.LocalDate.now().atStartOfDay();
        String code = c.get("requestCode") == null ? "1" : c.get("requestCode");
        String from = "3".equals(code) ? today.minusDays(29).format(format) : "2".equals(code) ? today.minusDays(6).format(format)
                : "4".equals(code) ? String.valueOf(c.get("startTime")) : today.format(format);
        String to = "4".equals(code) && c.get("endTime") != null && !c.get("endTime").isEmpty() ? c.get("endTime") : "9999";
        List<Object> list = new ArrayList<>();
        long sum = 0;
        for (Object o : ledger(c.me(), kind)) {
            JSONObject entry = (JSONObject) o;
            long amount = entry.getLongValue("amount");
            String time = entry.getString("createTime");
            if ((amount > 0) == income && time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
                list.add(entry);
                sum += Math.abs(amount);
            }
        }
        JSONObject page = page(c, list);
        page.put("sumDiamond", String.valueOf(sum));
        page.put("sumCharm", String.valueOf(sum));
        return page;
    }

    /** Pays a withdrawal out of the user's charm, refused when it is not a positive amount within the balance. */
    private Object withdraw(Call c, String to) {
        StubStore.User me = c.me();
        double amount;
        try {
            amount = Double.parseDouble(required(c, "amount"));
        } catch (NumberFormatException e) {
            throw new ApiError(1, "请输入正确的金额");
        }
        double charm = me.profile.getDoubleValue("charm");
        if (amount <= 0 || amount > charm) {
            throw new ApiError(1, "可提现魅力值不足");
        }
        me.profile.put("charm", charm - amount);
        JSONObject entry = store.addLedger(me.userId, "charm", -Math.round(amount), "提现到" + to);
        JSONObject guild = guildOf(me);
        if (guild != null) {
            // A guild member's withdrawal waits for the president (api/guild/guildExtractPrice*).
            entry.put("id", store.newId());
            entry.put("guildId", guild.getString("id"));
            entry.put("extractPrice", required(c, "amount"));
            entry.put("status", 0);
        }
        return new JSONObject();
    }

    /** Adds a dress-up type tab (dressUpId, title), as the operator configures it. */
    public void addDressType(JSONObject type) {
        JSONObject t = new JSONObject(true);
        t.putAll(type);
        synchronized (store) {
            store.dressTypes.put(t.getString("dressUpId"), t);
        }
    }

    /** Adds a dress-up item to a type (dressUpId, dressUpName, dressUpImg, color, specList of dressUpConfigId, price, validity in days; 0 days is permanent). */
    public void addDress(String typeId, JSONObject dress) {
        JSONObject d = new JSONObject(true);
        d.putAll(dress);
        d.put("type", typeId);
        synchronized (store) {
            store.dresses.add(d);
        }
    }

    /** The user's diamond or charm entries, newest first. */
    private List<Object> ledger(StubStore.User user, String kind) {
        List<Object> list = new ArrayList<>();
        for (JSONObject entry : store.ledger) {
            if (entry.getString("userId").equals(user.userId) && entry.getString("kind").equals(kind)) {
                list.add(0, entry);
            }
        }
        return list;
    }

    /** The dress-ups a user owns, of one type (null: all), as the backpack lists them. */
    private List<Object> owned(StubStore.User user, String typeId) {
        List<Object> list = new ArrayList<>();
        for (JSONObject own : store.knapsack) {
            if (own.getString("userId").equals(user.userId) && (typeId == null || typeId.equals(own.getString("type")))) {
                long millis = own.getLongValue("activateMillis");
                boolean expired = own.getIntValue("validity") > 0 && millis > 0
                        && System.currentTimeMillis() > millis + own.getIntValue("validity") * 86400000L;
                own.put("status", !expired);
                if (expired) {
                    own.put("used", false);
                }
                list.add(own);
            }
        }
        return list;
    }

    /** The user's backpack item of that id. */
    private JSONObject ownedItem(StubStore.User user, String knapsackId) {
        for (Object o : owned(user, null)) {
            if (((JSONObject) o).getString("dressUpKnapsackId").equals(knapsackId)) {
                return (JSONObject) o;
            }
        }
        throw new ApiError(1, "装扮不存在");
    }

    /** The specs on sale of a backpack item's dress-up. */
    private List<Object> dressSpecs(JSONObject own) {
        for (JSONObject dress : store.dresses) {
            if (dress.getString("dressUpId").equals(own.getString("dressUpId")) && dress.getJSONArray("specList") != null) {
                return dress.getJSONArray("specList");
            }
        }
        return new ArrayList<>();
    }

    /** The payer buys a spec of a dress-up for the owner (the payer or a friend); returns the backpack id. */
    private int buyDress(StubStore.User payer, StubStore.User owner, String configId) {
        for (JSONObject dress : store.dresses) {
            List<Object> specs = dress.getJSONArray("specList");
            for (Object o : specs == null ? new ArrayList<>() : specs) {
                JSONObject spec = (JSONObject) o;
                if (configId.equals(spec.getString("dressUpConfigId"))) {
                    long price = spec.getLongValue("price");
                    long diamond = payer.profile.getLongValue("diamond");
                    if (price > diamond) {
                        throw new ApiError(1, "钻石不足");
                    }
                    payer.profile.put("diamond", diamond - price);
                    store.addLedger(payer.userId, "diamond", -price, "购买装扮" + dress.getString("dressUpName"));
                    JSONObject own = new JSONObject(true);
                    own.put("dressUpKnapsackId", Long.parseLong(store.newId()));
                    own.put("userId", owner.userId);
                    own.put("type", dress.getString("type"));
                    own.put("dressUpId", dress.get("dressUpId"));
                    own.put("dressUpName", dress.getString("dressUpName"));
                    own.put("dressUpImg", dress.getString("dressUpImg"));
                    own.put("color", dress.getString("color"));
                    own.put("validity", spec.getIntValue("validity"));
                    own.put("activate", false);
                    own.put("used", false);
                    own.put("status", true);
                    store.knapsack.add(own);
                    return own.getIntValue("dressUpKnapsackId");
                }
            }
        }
        throw new ApiError(1, "装扮不存在");
    }

    /** The operator's review of a guild application: passed (the creator becomes its president) or refused. */
    public void reviewGuild(String guildId, boolean pass) {
        synchronized (store) {
            JSONObject guild = guild(guildId);
            guild.put("status", pass ? 4 : 2);
            if (pass) {
                guild.getJSONObject("members").put(guild.getString("userId"), 3);
            }
        }
    }

    /** The anchor application (status 0 in review, 3 cancelled) and the real-name state (1 passed, 2 none); the form shows an empty one. */
    private JSONObject anchorStatus(StubStore.User me, boolean form) {
        JSONObject info = me.anchorAuth;
        if (info == null && form) {
            info = new JSONObject(true);
            info.put("status", 0);
            info.put("wechat", "");
            info.put("otherFans", 0);
            info.put("live", false);
        }
        JSONObject result = new JSONObject(true);
        result.put("userRealNameState", me.realname != null ? 1 : 2);
        result.put("info", info);
        result.put("dict", new ArrayList<>());
        return result;
    }

    /** The guild the user belongs to (passed, with the user among its members), or null. */
    private JSONObject guildOf(StubStore.User user) {
        for (JSONObject guild : store.guilds.values()) {
            if (guild.getIntValue("status") == 4 && guild.getJSONObject("members").containsKey(user.userId)) {
                return guild;
            }
        }
        return null;
    }

    /** The guild the user applied to create (any status but dismissed), or null. */
    private JSONObject ownGuild(StubStore.User user) {
        for (JSONObject guild : store.guilds.values()) {
            if (guild.getString("userId").equals(user.userId) && guild.getIntValue("status") != 3) {
                return guild;
            }
        }
        return null;
    }

    private JSONObject guild(String id) {
        JSONObject guild = store.guilds.get(id);
        if (guild == null) {
            throw new ApiError(1, "公会不存在");
        }
        return guild;
    }

    /** FlagResponse: whether the user is in a guild or has applied to create one, its role and status. */
    private JSONObject guildFlag(StubStore.User me) {
        JSONObject guild = guildOf(me);
        if (guild == null) {
            guild = ownGuild(me);
        }
        JSONObject flag = new JSONObject(true);
        flag.put("flag", guild != null);
        if (guild != null) {
            flag.put("roleType", guild.getJSONObject("members").getIntValue(me.userId));
            flag.put("guildStatus", guild.getIntValue("status"));
            flag.put("guildId", guild.getIntValue("id"));
            flag.put("guildName", guild.getString("title"));
            flag.put("guildIcon", guild.getString("coverImg"));
            flag.put("guildNumber", guild.getString("guildNumber"));
            flag.put("guildIntroduction", guild.getString("introduction"));
        }
        return flag;
    }

    private JSONObject guildItem(JSONObject guild) {
        JSONObject item = new JSONObject(true);
        item.put("id", guild.getIntValue("id"));
        item.put("name", guild.getString("title"));
        item.put("coverImg", guild.getString("coverImg"));
        item.put("introduction", guild.getString("introduction"));
        item.put("guildNumber", guild.getString("guildNumber"));
        item.put("userCount", String.valueOf(guild.getJSONObject("members").size()));
        return item;
    }

    private JSONObject guildDetail(JSONObject guild, StubStore.User me) {
        StubStore.User president = store.user(guild.getString("userId"));
        int applies = 0;
        int quits = 0;
        for (JSONObject apply : store.guildApplies) {
            if (apply.getString("guildId").equals(guild.getString("id")) && apply.getIntValue("status") == 0) {
                if (apply.getIntValue("type") == 1) {
                    applies++;
                } else {
                    quits++;
                }
            }
        }
        JSONObject detail = guildItem(guild);
        detail.put("guildId", guild.getIntValue("id"));
        detail.put("icon", guild.getString("coverImg"));
        detail.put("count", String.valueOf(guild.getJSONObject("members").size()));
        detail.put("notice", guild.getString("notice"));
        detail.put("applyTime", guild.getString("applyTime"));
        boolean applied = pendingApply(guild, me.userId, 1) != null;
        // To a viewer with an open join application the status is that application's: 3 待审核.
        detail.put("status", applied ? 3 : guild.getIntValue("status"));
        detail.put("applyCount", String.valueOf(applies));
        detail.put("cancelCount", String.valueOf(quits));
        detail.put("withdrawalCount", String.valueOf(store.ledger.stream()
                .filter(e -> guild.getString("id").equals(e.getString("guildId")) && e.getIntValue("status") == 0).count()));
        detail.put("anchorQualify", me.realname != null);
        detail.put("member", guild.getJSONObject("members").containsKey(me.userId));
        detail.put("roleType", guild.getJSONObject("members").getIntValue(me.userId));
        detail.put("apply", applied);
        detail.put("userId", president.userId);
        detail.put("president", president.profile.getString("nickname"));
        detail.put("avator", president.profile.getString("avator"));
        return detail;
    }

    /** The user's undecided application of a type (1 join, 2 quit) to the guild, or null. */
    private JSONObject pendingApply(JSONObject guild, String userId, int type) {
        for (JSONObject apply : store.guildApplies) {
            if (apply.getString("guildId").equals(guild.getString("id")) && apply.getString("userId").equals(userId)
                    && apply.getIntValue("type") == type && apply.getIntValue("status") == 0) {
                return apply;
            }
        }
        return null;
    }

    /** The guild's president (3) or a deputy (2); others are refused. */
    private void guildManager(Call c, JSONObject guild) {
        int role = guild.getJSONObject("members").getIntValue(c.me().userId);
        if (role != 2 && role != 3) {
            throw new ApiError(403, "没有权限");
        }
    }

    private Object setRole(Call c, int role) {
        JSONObject guild = guild(required(c, "guildId"));
        JSONObject members = guild.getJSONObject("members");
        String userId = required(c, "userId");
        if (!c.me().userId.equals(guild.getString("userId")) || !members.containsKey(userId) || userId.equals(c.me().userId)) {
            throw new ApiError(403, "没有权限");
        }
        members.put(userId, role);
        return new JSONObject();
    }

    /** A manager pays out (status 9) or refuses (1, with the reason; the charm goes back) a member's withdrawal awaiting them. */
    private Object decideExtract(Call c, boolean agree) {
        String id = required(c, "guild_extract_id");
        for (JSONObject entry : store.ledger) {
            if (id.equals(entry.getString("id")) && entry.containsKey("guildId") && entry.getIntValue("status") == 0) {
                guildManager(c, guild(entry.getString("guildId")));
                entry.put("status", agree ? 9 : 1);
                if (!agree) {
                    StubStore.User user = store.user(entry.getString("userId"));
                    entry.put("reason", c.get("reason"));
                    user.profile.put("charm", user.profile.getDoubleValue("charm") + Double.parseDouble(entry.getString("extractPrice")));
                    store.addLedger(user.userId, "charm", -entry.getLongValue("amount"), "提现退回");
                }
                return new JSONObject();
            }
        }
        throw new ApiError(1, "申请不存在或已处理");
    }

    /** The guild's members' gifts received whose time starts with the date, one row a room (CdrWaterDetail's home fields) or a member. */
    private Object giftSums(Call c, boolean byRoom) {
        JSONObject guild = guild(required(c, "guild_id"));
        guildManager(c, guild);
        String date = c.get("date") == null ? "" : c.get("date");
        String sum = byRoom ? "homeState" : "memberstate";
        Map<String, JSONObject> rows = new java.util.LinkedHashMap<>();
        for (JSONObject record : store.giftRecords()) {
            if (guild.getJSONObject("members").containsKey(record.getString("toUserId")) && record.getString("createTime").startsWith(date)) {
                JSONObject row = rows.computeIfAbsent(record.getString(byRoom ? "homeId" : "toUserId"), key -> new JSONObject(true));
                if (byRoom) {
                    JSONObject room = store.room(record.getString("homeId"));
                    row.put("homeId", room.getString("homeNumber"));
                    row.put("homeNick", room.getString("homeName"));
                    row.put("homeHead", room.getString("homeHead"));
                } else {
                    StubStore.User u = store.user(record.getString("toUserId"));
                    row.put("memberId", u.profile.getString("number"));
                    row.put("memberNick", u.profile.getString("nickname"));
                    row.put("memberhead", u.profile.getString("avator"));
                }
                row.put(sum, String.valueOf(row.getLongValue(sum) + record.getLongValue("charm")));
            }
        }
        return paging(c, new ArrayList<>(rows.values()));
    }

    /**
     * 公会流水 rows (JoinQuitGuildApplyItemModel), newest first, of the caller's guild's members (outside a guild, the
     * caller's own): the gifts they received (kind null), or their charm paid out / diamonds received (ledger kind).
     */
    private JSONObject guildFlow(Call c, String kind) {
        StubStore.User me = c.me();
        JSONObject guild = guildOf(me);
        Set<String> members = guild == null ? java.util.Collections.singleton(me.userId) : guild.getJSONObject("members").keySet();
        List<Object> list = new ArrayList<>();
        for (JSONObject entry : kind == null ? store.giftRecords() : store.ledger) {
            String userId = entry.getString(kind == null ? "toUserId" : "userId");
            if (members.contains(userId) && (kind == null || kind.equals(entry.getString("kind")) && entry.getLongValue("amount") > 0 == "diamond".equals(kind))) {
                StubStore.User u = store.user(userId);
                JSONObject row = new JSONObject(true);
                row.put("userId", userId);
                row.put("nickname", u.profile.getString("nickname"));
                row.put("avator", u.profile.getString("avator"));
                row.put("updateTime", entry.getString("createTime"));
                row.put("content", kind == null ? entry.getString("fromNickname") + "送出" + entry.getString("giftName") + "×" + entry.getIntValue("count")
                        + " 魅力+" + entry.getString("charm") : entry.getString("remark") + " " + entry.getLongValue("amount"));
                row.put("status", 1);
                row.put("guildId", guild == null ? 0 : guild.getIntValue("id"));
                list.add(0, row);
            }
        }
        return page(c, list);
    }

    /** A guild member's 贡献 (weekFlow): the charm of the gifts they received since this Monday. */
    private String weekCharm(String userId) {
        String monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY).toString();
        return String.valueOf(charmReceived(userId, time -> time.compareTo(monday) >= 0));
    }

    /** The charm of the gifts the user received at the times (createTime) that pass. */
    private long charmReceived(String userId, java.util.function.Predicate<String> at) {
        long charm = 0;
        for (JSONObject record : store.giftRecords()) {
            if (record.getString("toUserId").equals(userId) && at.test(record.getString("createTime"))) {
                charm += record.getLongValue("charm");
            }
        }
        return charm;
    }

    /** A manager agrees to or refuses an undecided application; an agreed join adds the member, an agreed quit removes it. */
    private Object decide(Call c, String applyId, int type, boolean agree) {
        JSONObject apply = null;
        for (JSONObject a : store.guildApplies) {
            if (a.getString("id").equals(applyId) && a.getIntValue("type") == type && a.getIntValue("status") == 0) {
                apply = a;
            }
        }
        if (apply == null) {
            throw new ApiError(1, "申请不存在或已处理");
        }
        JSONObject guild = guild(apply.getString("guildId"));
        guildManager(c, guild);
        StubStore.User user = store.user(apply.getString("userId"));
        if (agree && type == 1 && guildOf(user) != null) {
            throw new ApiError(1, "该用户已加入公会");
        }
        apply.put("status", agree ? 1 : 2);
        if (agree && type == 1) {
            guild.getJSONObject("members").put(user.userId, 1);
        } else if (agree) {
            guild.getJSONObject("members").remove(user.userId);
        }
        return new JSONObject();
    }

    /** Adds a gift to the gift mall (id, title, price, smallImg, svga, type...), as the operator configures it. */
    public void addGift(JSONObject gift) {
        JSONObject g = new JSONObject(true);
        g.putAll(gift);
        synchronized (store) {
            store.gifts.put(g.getString("id"), g);
        }
    }

    /** Fills a gift box (a mall gift of type "9") with what it gives: a JSON array of mall gift ids, drawn in turn as users open it. */
    public void addBoxGifts(String boxId, String json) {
        synchronized (store) {
            store.boxGifts.put(boxId, JSON.parseArray(json, String.class));
        }
    }

    /** Credits diamonds to a user's account, as a completed recharge would. */
    public void addDiamond(String userId, long diamond) {
        synchronized (store) {
            StubStore.User user = store.user(userId);
            user.profile.put("diamond", user.profile.getLongValue("diamond") + diamond);
        }
    }

    /** The room's owner is its manager; others are refused. */
    private void manager(Call c, JSONObject room) {
        if (!c.me().userId.equals(room.getString("userId"))) {
            throw new ApiError(1, "没有权限");
        }
    }

    /** The room's role holders, userId -> author (2 host, 3 guest), created on first use. */
    static JSONObject authors(JSONObject room) {
        if (!room.containsKey("authors")) {
            room.put("authors", new JSONObject(true));
        }
        return room.getJSONObject("authors");
    }

    /** The background-music list (id, name, author, size, fileMd5, url), filled by addMusic. */
    private final List<JSONObject> music = new ArrayList<>();

    /** Adds a track (id, name, author) to the background-music list; its file is stored and served as music/<id>.mp3. */
    public void addMusic(JSONObject track, byte[] file) {
        JSONObject m = new JSONObject(true);
        m.putAll(track);
        String key = "music/" + track.getString("id") + ".mp3";
        m.put("url", getApiUrl() + key);
        m.put("size", String.format("%.2f", file.length / 1000000f));
        try {
            m.put("fileMd5", String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(file))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        synchronized (store) {
            store.objects.put(key, file);
        }
        synchronized (music) {
            music.add(m);
        }
    }

    /** The karaoke song library (songCode, name, singer, poster, urlInfo.playUrl and lyric), filled by addKSong. */
    private final List<JSONObject> kSongs = new ArrayList<>();
    /** Each user's K-song settings by user id, set through social/kSong/setting. */
    private final Map<String, JSONObject> kSongSettings = new java.util.concurrent.ConcurrentHashMap<>();
    /** The K-song themes (themeId, themeImg, themeSourceUrl), filled by addKSongTheme. */
    private final List<JSONObject> kSongThemes = new ArrayList<>();

    /** Adds a K-song theme (themeId, themeSourceUrl if it has a video); its image is stored and served as its themeImg. */
    public JSONObject addKSongTheme(JSONObject theme, byte[] image) {
        JSONObject t = new JSONObject(true);
        t.putAll(theme);
        String key = "ksong/theme/" + theme.getString("themeId") + ".png";
        t.put("themeImg", getApiUrl() + key);
        synchronized (store) {
            store.objects.put(key, image);
        }
        synchronized (kSongThemes) {
            kSongThemes.add(t);
        }
        return t;
    }

    /**
     * Adds a song to the karaoke library; its file is stored and served as ksong/<songCode>.mp3, its urlInfo.playUrl,
     * and its lyrics (the song's "lrc" text, LRC lines, kept out of the library's song; none: empty) zipped as the app
     * downloads them, served as ksong/<songCode>.zip, its urlInfo.lyric. Returns the song as the library holds it.
     */
    public JSONObject addKSong(JSONObject song, byte[] file) {
        JSONObject k = new JSONObject(true);
        k.putAll(song);
        String lrc = (String) k.remove("lrc");
        String key = "ksong/" + song.getString("songCode") + ".mp3";
        String lyricKey = "ksong/" + song.getString("songCode") + ".zip";
        JSONObject urlInfo = new JSONObject(true);
        urlInfo.put("playUrl", getApiUrl() + key);
        urlInfo.put("lyric", getApiUrl() + lyricKey);
        k.put("urlInfo", urlInfo);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry(song.getString("songCode") + ".lrc"));
            out.write(lrc == null ? new byte[0] : lrc.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        synchronized (store) {
            store.objects.put(key, file);
            store.objects.put(lyricKey, zip.toByteArray());
        }
        synchronized (kSongs) {
            kSongs.add(k);
        }
        return k;
    }

    /**
     * The room's K-song state, kept as "kSongPlaying" and pushed to the room (home200): the order sung
     * (state 2, by its orderer), or none (state 1, by the user who moved the queue on); kSongSwitch readies the next.
     */
    private void kSongNow(JSONObject room, JSONObject order, String byUserId) {
        room.put("kSongPlaying", order);
        pushKSongState(room, order, byUserId, order == null ? 1 : 2);
    }

    /** Seconds the next singer gets to get ready between songs (the switching state's waitTime). */
    private static final int K_SONG_WAIT_SECONDS = 3;

    /**
     * Between songs (下一曲 with songs left): the next order's singer gets ready (state 3, switching, counting down
     * waitTime seconds; the singer's engine stops the last song's mixing), then sings it (state 2), unless the queue
     * moved on meanwhile.
     */
    private void kSongSwitch(JSONObject room, JSONObject order, String byUserId) {
        room.put("kSongPlaying", order);
        pushKSongState(room, order, byUserId, 3);
        timers.schedule(() -> {
            if (room.get("kSongPlaying") == order) {
                pushKSongState(room, order, byUserId, 2);
            }
        }, K_SONG_WAIT_SECONDS, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void pushKSongState(JSONObject room, JSONObject order, String byUserId, int stateNo) {
        JSONObject state = new JSONObject(true);
        state.put("state", stateNo);
        state.put("playing", stateNo == 2);
        state.put("switching", stateNo == 3);
        state.put("isDefault", stateNo == 1);
        state.put("waitTime", stateNo == 3 ? K_SONG_WAIT_SECONDS : 0);
        JSONObject by = new JSONObject(true);
        by.put("userId", byUserId);
        JSONObject event = new JSONObject(true);
        event.put("homeId", room.getString("id"));
        event.put("orderId", order == null ? 0 : order.getIntValue("orderId"));
        event.put("userInfo", order == null ? by : order.get("userInfo"));
        event.put("songInfo", order);
        event.put("stateInfo", state);
        ws.pushRoom(room.getString("id"), "home200", event);
    }

    private static JSONObject queueEntry(List<Object> queue, String orderId) {
        for (Object o : queue) {
            if (((JSONObject) o).getString("orderId").equals(orderId)) {
                return (JSONObject) o;
            }
        }
        throw new ApiError(1, "歌曲不在队列中");
    }

    /** The ban durations a manager picks from: key, label, minutes (0: no end). */
    private static final Object[][] BAN_TIMES = {{1, "10分钟", 10}, {2, "1小时", 60}, {3, "24小时", 1440}, {4, "永久", 0}};

    private static List<Object> banOptions() {
        List<Object> list = new ArrayList<>();
        for (Object[] t : BAN_TIMES) {
            JSONObject o = new JSONObject(true);
            o.put("key", t[0]);
            o.put("value", t[1]);
            list.add(o);
        }
        return list;
    }

    private JSONObject bans(JSONObject room, String kind) {
        if (!room.containsKey(kind)) {
            room.put(kind, new JSONObject(true));
        }
        JSONObject bans = room.getJSONObject(kind);
        // A timed ban ends by itself: past end times are dropped.
        bans.entrySet().removeIf(e -> !"永久".equals(e.getValue()) && String.valueOf(e.getValue()).compareTo(now()) <= 0);
        return bans;
    }

    private Object ban(Call c, String kind) {
        JSONObject room = room(c.get("homeId"));
        StubStore.User user = store.user(required(c, "userId"));
        if (user == null || roleOf(room, c.me().userId) > 3 || roleOf(room, user.userId) <= roleOf(room, c.me().userId)) {
            throw new ApiError(1, "没有权限");
        }
        for (Object[] t : BAN_TIMES) {
            if (String.valueOf(t[0]).equals(c.get("timeId"))) {
                int minutes = (Integer) t[2];
                bans(room, kind).put(user.userId, minutes == 0 ? "永久"
                        : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + minutes * 60000L)));
                return new JSONObject();
            }
        }
        throw new ApiError(1, "请选择时长");
    }

    private List<Object> banList(JSONObject room, String kind) {
        List<Object> list = new ArrayList<>();
        for (java.util.Map.Entry<String, Object> e : bans(room, kind).entrySet()) {
            StubStore.User u = store.user(e.getKey());
            JSONObject item = new JSONObject(true);
            for (String k : new String[]{"nickname", "avator", "sex", "age", "number"}) {
                item.put(k, u.profile.get(k));
            }
            item.put("userId", u.userId);
            item.put("author", roleOf(room, u.userId));
            item.put("forbiddenTime", e.getValue());
            item.put("lockTime", e.getValue());
            list.add(item);
        }
        return list;
    }

    private Object unban(Call c, String kind) {
        JSONObject room = managedRoom(c);
        bans(room, kind).remove(required(c, "userId"));
        return new JSONObject();
    }

    /** A list kept on the room (gift log, seat statistics, ...), created on first use. */
    static List<Object> roomList(JSONObject room, String name) {
        if (!room.containsKey(name)) {
            room.put(name, new com.alibaba.fastjson.JSONArray());
        }
        return room.getJSONArray(name);
    }

    /** An activated dress-up's end: its validity in days from when it was activated. */
    private static void putExpiry(JSONObject own) {
        own.put("expirationDateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(own.getLongValue("activateMillis") + own.getIntValue("validity") * 86400000L)));
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** A gift received in a room (giveGiftType 1 paid in diamonds, 2 from the pack): a line of the room's gift log and the value added to the receiver's open seat statistic. */
    private void recordRoomGift(JSONObject room, StubStore.User from, StubStore.User to, JSONObject gift, int count, int giveGiftType) {
        int price = gift.getIntValue("price");
        JSONObject line = new JSONObject(true);
        line.put("fromUserId", from.userId);
        line.put("toUserId", to.userId);
        line.put("giftMallTitle", gift.getString("title"));
        line.put("giftImg", gift.getString("smallImg"));
        line.put("price", price);
        line.put("num", count);
        line.put("totalPrice", price * count);
        line.put("giveGiftType", giveGiftType);
        line.put("createTime", now());
        roomList(room, "giftLog").add(line);
        JSONObject stat = null;
        for (Object o : roomList(room, "transferStats")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("userId").equals(to.userId) && s.getString("endTime") == null) {
                stat = s;
            }
        }
        if (stat == null) {
            stat = new JSONObject(true);
            stat.put("id", store.newId());
            stat.put("homeId", room.getString("id"));
            stat.put("userId", to.userId);
            stat.put("nickname", to.profile.getString("nickname"));
            stat.put("avator", to.profile.getString("avator"));
            stat.put("number", to.profile.getString("number"));
            stat.put("createTime", line.getString("createTime"));
            roomList(room, "transferStats").add(stat);
        }
        stat.put("straightBrushValue", stat.getLongValue("straightBrushValue") + price * count);
        stat.put("knapsacksGiftValue", stat.getLongValue("knapsacksGiftValue"));
        stat.put("giftTotalValue", stat.getLongValue("giftTotalValue") + price * count);
    }

    /** Adds a gift's value to the seat value (charmNum) of the receiver's seat; false when they sit on none. */
    private boolean addSeatCharm(JSONObject room, StubStore.User to, long value) {
        for (Object o : seats(room)) {
            JSONObject seat = (JSONObject) o;
            if (to.userId.equals(seat.getString("userId"))) {
                seat.put("charmNum", seat.getLongValue("charmNum") + value);
                return true;
            }
        }
        return false;
    }

    /** The room's seat statistics, open or ended, whose receiver's name or number holds the keyword. */
    private static List<Object> transferStats(JSONObject room, String keyword, boolean ended) {
        List<Object> list = new ArrayList<>();
        for (Object o : roomList(room, "transferStats")) {
            JSONObject stat = (JSONObject) o;
            boolean match = keyword == null || keyword.isEmpty() || String.valueOf(stat.getString("nickname")).contains(keyword) || keyword.equals(stat.getString("number"));
            if ((stat.getString("endTime") != null) == ended && match) {
                list.add(stat);
            }
        }
        return list;
    }

    /** Why the user may not enter the room (its blacklist; closed by its owner), or null. */
    private String refusal(JSONObject room, StubStore.User user) {
        if (bans(room, "blacks").containsKey(user.userId)) {
            return "你已被禁止进入该房间";
        }
        return room.getBooleanValue("closed") && !user.userId.equals(room.getString("userId")) ? "房间已关闭" : null;
    }

    /** The room's role counts as its user lists send them: receptionCount the hosts (2), adminCount the guests (3). */
    private static void putRoleCounts(JSONObject room, JSONObject result) {
        java.util.Collection<Object> roles = authors(room).values();
        result.put("receptionCount", String.valueOf(java.util.Collections.frequency(roles, 2)));
        result.put("adminCount", String.valueOf(java.util.Collections.frequency(roles, 3)));
    }

    /** A user's role in the room: 1 owner, 2 host, 3 guest, 4 none; 8 a platform admin's (setPlatformAdmin) in a room not theirs. */
    int roleOf(JSONObject room, String userId) {
        if (userId.equals(room.getString("userId"))) {
            return 1;
        }
        if (store.user(userId) != null && store.user(userId).profile.getBooleanValue("superAdmin")) {
            return 8;
        }
        int author = authors(room).getIntValue(userId);
        return author > 0 ? author : 4;
    }

    private static String roleName(int author) {
        return author == 1 ? "房主" : author == 2 ? "主持" : author == 3 ? "嘉宾" : "普通用户";
    }

    /** The room's mic seats (mic_seat 1..8, and 88 in the FM templates), created on first use. */
    private List<Object> seats(JSONObject room) {
        if (!room.containsKey("seats")) {
            List<Object> seats = new com.alibaba.fastjson.JSONArray();
            // The FM templates (6, 7) have the anchor's seat 88 as well.
            // The matchmaking template (8) has the masked guest's seat 30; its seats carry a light (1 off, 2 lit, 3 burst, 4 out).
            int last = room.getIntValue("templateId") == 6 || room.getIntValue("templateId") == 7 ? 88 : room.getIntValue("templateId") == 8 ? 30 : 8;
            for (int i = 1; i <= last; i = i == 8 ? Math.max(last, 9) : i + 1) {
                JSONObject seat = new JSONObject(true);
                seat.put("mic_seat", i);
                seat.put("seatNum", i);
                seat.put("homeId", room.getString("id"));
                seat.put("hasUser", false);
                seat.put("lock", false);
                seat.put("avatar", "");
                if (last == 30) {
                    seat.put("lightState", 1);
                    seat.put("mask", i == 30);
                }
                seats.add(seat);
            }
            room.put("seats", seats);
        }
        return room.getJSONArray("seats");
    }

    /** Puts a user on a seat (0 or less: the first free one), leaving any seat they had, and tells the room (home102). */
    /** A page of the users with those ids (userId, nickname, avatar), as the mic-queue lists read it. */
    private JSONObject micUsers(List<Object> userIds) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : userIds == null ? new ArrayList<>() : userIds) {
            StubStore.User user = store.user(String.valueOf(id));
            JSONObject item = new JSONObject(true);
            item.put("userId", user.userId);
            item.put("nickname", user.profile.getString("nickname"));
            item.put("avatar", user.profile.getString("avator"));
            list.add(item);
        }
        JSONObject page = new JSONObject(true);
        page.put("list", list);
        page.put("total", list.size());
        return page;
    }

    private void takeSeat(JSONObject room, StubStore.User user, int seatNum) {
        JSONObject target = null;
        for (Object o : seats(room)) {
            JSONObject seat = (JSONObject) o;
            boolean free = !seat.getBooleanValue("hasUser") && !seat.getBooleanValue("lock");
            if (seatNum > 0 ? seat.getIntValue("mic_seat") == seatNum : free) {
                target = seat;
                break;
            }
        }
        if (target == null) {
            throw new ApiError(1, seatNum > 0 ? "麦位不存在" : "麦位已满");
        }
        if (target.getBooleanValue("hasUser") && !user.userId.equals(target.getString("userId"))) {
            throw new ApiError(1, "麦位已有人");
        }
        if (target.getBooleanValue("lock")) {
            throw new ApiError(1, "麦位已锁");
        }
        if (bans(room, "micBans").containsKey(user.userId)) {
            throw new ApiError(1, "您已被禁麦");
        }
        if (user.profile.getBooleanValue("allPlatformForbidMicrophone")) {
            throw new ApiError(1, "您已被管理员禁麦");
        }
        clearSeat(room, user.userId);
        target.put("seatedAt", System.currentTimeMillis());
        target.put("hasUser", true);
        target.put("uid", user.userId);
        target.put("userId", user.userId);
        target.put("nickname", user.profile.getString("nickname"));
        target.put("avator", user.profile.getString("avator"));
        target.put("avatar", user.profile.getString("avatar") == null ? "" : user.profile.getString("avatar"));
        target.put("sex", user.profile.getIntValue("sex"));
        target.put("author", user.userId.equals(room.getString("userId")) ? 1 : 0);
        target.put("openMic", true);
        List<Object> queue = room.getJSONArray("micQueue");
        if (queue != null) {
            queue.remove(user.userId);
        }
        pushSeats(room);
    }

    private void leaveSeat(JSONObject room, String userId) {
        if (!clearSeat(room, userId)) {
            throw new ApiError(1, "用户不在麦上");
        }
        pushSeats(room);
    }

    private boolean clearSeat(JSONObject room, String userId) {
        boolean cleared = false;
        for (Object o : seats(room)) {
            JSONObject seat = (JSONObject) o;
            if (userId.equals(seat.getString("userId"))) {
                store.addSeatTime(userId, room, seat.getLongValue("seatedAt"));
                for (String k : new String[]{"uid", "userId", "nickname", "avator", "sex", "author", "openMic", "seatedAt"}) {
                    seat.remove(k);
                }
                seat.put("avatar", "");
                seat.put("hasUser", false);
                cleared = true;
            }
        }
        return cleared;
    }

    /** A matchmaking room's occupied seat of that number. */
    private JSONObject blindSeat(JSONObject room, String seatNum) {
        for (Object o : seats(room)) {
            JSONObject seat = (JSONObject) o;
            if (String.valueOf(seat.getIntValue("mic_seat")).equals(seatNum) && seat.getBooleanValue("hasUser")) {
                return seat;
            }
        }
        throw new ApiError(1, "麦位无人");
    }

    /** The user on a matchmaking seat as the result names them (name, avatar: "" when they have none). */
    private JSONObject blindUser(JSONObject seat) {
        StubStore.User u = store.user(seat.getString("userId"));
        JSONObject user = new JSONObject(true);
        user.put("userId", u.userId);
        user.put("nickname", u.profile.getString("nickname"));
        user.put("avator", u.profile.getString("avator") == null ? "" : u.profile.getString("avator"));
        return user;
    }

    /** Tells a matchmaking room its seats' lights and masks (home138), and returns them. */
    private JSONObject blindSeats(JSONObject room) {
        JSONObject event = new JSONObject(true);
        event.put("list", seats(room));
        ws.pushRoom(room.getString("id"), "home138", event);
        return event;
    }

    /** Tells the room its seats (home102), each user with their own seat marked "self". */
    private void pushSeats(JSONObject room) {
        ws.pushRoomEach(room.getString("id"), "home102", userId -> {
            JSONObject event = new JSONObject(true);
            event.put("homeId", room.getString("id"));
            event.put("mic", seatsFor(room, userId));
            return event;
        });
    }

    /** The room's seats as one user gets them: the seat they sit on is "self" (their own seat, as the K-song switch reads it). */
    private List<Object> seatsFor(JSONObject room, String userId) {
        List<Object> list = new com.alibaba.fastjson.JSONArray();
        for (Object o : seats(room)) {
            JSONObject seat = new JSONObject(true);
            seat.putAll((JSONObject) o);
            seat.put("self", userId != null && userId.equals(seat.getString("userId")));
            list.add(seat);
        }
        return list;
    }

    /** AuthorListResponse of the users in a room (seated only, or all present), by keyword on nickname or number. */
    private Object roomUsers(Call c, boolean seatedOnly) {
        c.me();
        JSONObject room = room(c.get("homeId"));
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (Object o : seats(room)) {
            JSONObject seat = (JSONObject) o;
            if (seat.getBooleanValue("hasUser")) {
                ids.add(seat.getString("userId"));
            }
        }
        if (!seatedOnly) {
            ids.addAll(room.getJSONObject("online").keySet());
        }
        String keyword = c.get("keyword");
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            StubStore.User u = store.user(id);
            if (u == null) {
                continue;
            }
            String nickname = String.valueOf(u.profile.getString("nickname"));
            if (keyword != null && !keyword.isEmpty() && !nickname.contains(keyword) && !keyword.equals(u.profile.getString("number"))) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("userId", u.userId);
            item.put("nickname", nickname);
            item.put("avator", u.profile.getString("avator"));
            item.put("sex", u.profile.getIntValue("sex"));
            item.put("number", u.profile.getString("number"));
            item.put("nobleId", u.profile.getString("nobleId"));
            item.put("author", roleOf(room, u.userId));
            list.add(item);
        }
        JSONObject page = page(c, list);
        JSONObject result = new JSONObject(true);
        result.put("total", list.size());
        result.put("list", page.get("records"));
        putRoleCounts(room, result);
        return result;
    }

    /** The banners configured for a position (none unless added with addBanner). */
    private Object banners(Call c) {
        c.me();
        return bannersAt(c.get("position"));
    }

    private List<Object> bannersAt(String position) {
        List<Object> list = new ArrayList<>();
        for (JSONObject banner : store.banners) {
            if (banner.getString("position").equals(position)) {
                list.add(banner);
            }
        }
        return list;
    }

    /** Stores a user's post (content, imgArr, video, coverImg, proportion, topicId) as publishing does, newest first; returns its id. */
    public String addDynamic(String userId, JSONObject post) {
        JSONObject d = new JSONObject(true);
        d.putAll(post);
        d.put("userId", userId);
        synchronized (store) {
            d.put("id", store.newId());
            d.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            store.dynamics.add(0, d);
        }
        return d.getString("id");
    }

    /** Adds a topic (title, remark, imgUrl, bigImgUrl), as the operator creates it; returns its id. */
    public int addTopic(JSONObject topic) {
        JSONObject t = new JSONObject(true);
        t.putAll(topic);
        synchronized (store) {
            int id = store.topics.size() + 1;
            t.put("topicId", id);
            store.topics.put(String.valueOf(id), t);
            return id;
        }
    }

    /** A room's goddess day moves on (openValue, currentValue, status...): stored on the room and pushed to it (home122). */
    public void updateGoddess(String roomId, JSONObject values) {
        JSONObject goddess;
        synchronized (store) {
            JSONObject room = room(roomId);
            goddess = room.getJSONObject("goddess");
            if (goddess == null) {
                room.put("goddess", goddess = new JSONObject(true));
            }
            goddess.putAll(values);
        }
        ws.pushRoom(roomId, "home122", goddess);
    }

    /** A room's lucky throne moves on (state, countdownTime, totalDiamond, diamond): stored in its stateInfo and pushed to it (home107). */
    public void updateLucky(String roomId, JSONObject values) {
        synchronized (store) {
            JSONObject lucky = room(roomId).getJSONObject("lucky");
            if (lucky != null) {
                lucky.getJSONObject("stateInfo").putAll(values);
            }
        }
        ws.pushRoom(roomId, "home107", values);
    }

    /** One room's host invites another room to PK: stored in the invited room's list and pushed to its host (user410). */
    public JSONObject invitePk(String fromHomeId, String toHomeId) {
        JSONObject from;
        JSONObject to;
        JSONObject invite = new JSONObject(true);
        synchronized (store) {
            from = room(fromHomeId);
            to = room(toHomeId);
            invite.put("inviteId", store.newId());
            invite.put("fromHomeId", fromHomeId);
            invite.put("homeName", from.getString("homeName"));
            invite.put("homeHead", from.getString("homeHead"));
            invite.put("homeNumber", from.getString("homeNumber"));
            invite.put("createTime", now());
            invite.put("apply", true);
            if (!to.containsKey("pkInvites")) {
                to.put("pkInvites", new com.alibaba.fastjson.JSONArray());
            }
            to.getJSONArray("pkInvites").add(0, invite);
        }
        JSONObject notice = new JSONObject(true);
        notice.put("redHomeId", fromHomeId);
        notice.put("redHomeHead", from.getString("homeHead"));
        notice.put("blueHomeId", toHomeId);
        notice.put("blueHomeHead", to.getString("homeHead"));
        ws.push(to.getString("userId"), "user410", notice);
        return invite;
    }

    /** A cross-room PK's time left and each side's score (the charm its room received since the match began), to both rooms (home413). */
    private void pushOutsidePk(JSONObject pk) {
        JSONObject scores = outsidePkScores(pk);
        for (String side : new String[]{"redHomeInfo", "blueHomeInfo"}) {
            ws.pushRoom(pk.getJSONObject(side).getString("homeId"), "home413", scores);
        }
    }

    /**
     * The cross-room PK a room is in, as its room info carries it (outsidePkInfoBean; none when no match runs): the
     * match so far as home413 pushes it, under its bean's names, PKing (status 2), and whether this room is the
     * invited (blue) side (pkReceiver).
     */
    private JSONObject outsidePkInfo(JSONObject room) {
        JSONObject pk = room.getJSONObject("outsidePk");
        if (pk == null) {
            return null;
        }
        JSONObject scores = outsidePkScores(pk);
        JSONObject info = new JSONObject(true);
        info.put("task", scores.getString("task"));
        info.put("countDown", scores.getLongValue("countDown"));
        info.put("realCountDown", scores.getLongValue("countDown"));
        info.put("redInfo", scores.getJSONObject("redHomeInfo"));
        info.put("blueInfo", scores.getJSONObject("blueHomeInfo"));
        info.put("redPgScore", scores.getLongValue("red"));
        info.put("bluePgScore", scores.getLongValue("blue"));
        info.put("status", 2);
        info.put("pkReceiver", room.getString("id").equals(scores.getJSONObject("blueHomeInfo").getString("homeId")));
        return info;
    }

    private JSONObject outsidePkScores(JSONObject pk) {
        JSONObject red = room(pk.getJSONObject("redHomeInfo").getString("homeId"));
        JSONObject blue = room(pk.getJSONObject("blueHomeInfo").getString("homeId"));
        JSONObject scores = new JSONObject(true);
        scores.putAll(pk);
        scores.remove("endAt");
        scores.remove("charmBefore");
        scores.remove("serialNumber");
        scores.put("countDown", Math.max(0, pk.getLongValue("endAt") - System.currentTimeMillis()) / 1000);
        scores.put("red", red.getLongValue("homeCharm") - pk.getJSONObject("charmBefore").getLongValue(red.getString("id")));
        scores.put("blue", blue.getLongValue("homeCharm") - pk.getJSONObject("charmBefore").getLongValue(blue.getString("id")));
        return scores;
    }

    /** How long a cross-room PK lasts from its acceptance (setOutsidePkSeconds). */
    private volatile int outsidePkSeconds = 300;

    /** Sets how long a cross-room PK lasts from its acceptance (300 seconds unless set). */
    public void setOutsidePkSeconds(int seconds) {
        outsidePkSeconds = seconds;
    }

    /**
     * Ends a cross-room PK at its time or when the room giveUpHomeId gives up, unless it has ended. Both rooms hear the
     * result (home414): each side's score in the match (red, blue) and the winner (1 red, 2 blue, 0 a draw; the other
     * side when one gives up); each room's record of the match then holds its scores and whether it won or lost.
     */
    private JSONObject finishOutsidePk(JSONObject pk, String giveUpHomeId) {
        JSONObject red = room(pk.getJSONObject("redHomeInfo").getString("homeId"));
        JSONObject blue = room(pk.getJSONObject("blueHomeInfo").getString("homeId"));
        synchronized (store) {
            if (red.get("outsidePk") != pk) {
                return null;
            }
            for (JSONObject r : new JSONObject[]{red, blue}) {
                r.remove("outsidePk");
                r.put("pkIng", false);
            }
            for (Object o : blue.getJSONArray("pkInvites")) {
                if (((JSONObject) o).getString("inviteId").equals(pk.getString("serialNumber"))) {
                    ((JSONObject) o).put("pkIng", false);
                }
            }
        }
        JSONObject scores = outsidePkScores(pk);
        long redScore = scores.getLongValue("red");
        long blueScore = scores.getLongValue("blue");
        int winner = giveUpHomeId != null ? (giveUpHomeId.equals(red.getString("id")) ? 2 : 1)
                : redScore > blueScore ? 1 : redScore < blueScore ? 2 : 0;
        JSONObject result = new JSONObject(true);
        result.put("redHomeInfo", pk.getJSONObject("redHomeInfo"));
        result.put("blueHomeInfo", pk.getJSONObject("blueHomeInfo"));
        result.put("red", redScore);
        result.put("blue", blueScore);
        result.put("winner", winner);
        for (JSONObject r : new JSONObject[]{red, blue}) {
            ws.pushRoom(r.getString("id"), "home414", result);
            boolean isRed = r == red;
            for (Object o : roomList(r, "pkRecords")) {
                JSONObject record = (JSONObject) o;
                if (pk.getString("serialNumber").equals(record.getString("serialNumber"))) {
                    record.getJSONObject("leftInfo").put("pkValue", isRed ? redScore : blueScore);
                    record.getJSONObject("rightInfo").put("pkValue", isRed ? blueScore : redScore);
                    record.put("win", winner == (isRed ? 1 : 2));
                    record.put("fail", winner == (isRed ? 2 : 1));
                }
            }
        }
        return result;
    }

    private static boolean redSeat(int seat) {
        return seat == 1 || seat == 2 || seat == 5 || seat == 6;
    }

    /** A gift in a room's in-room PK: its value goes to the receiver and to the team of the seat they sit on. */
    private void addInsidePkValue(JSONObject room, StubStore.User to, long value) {
        JSONObject pk = room.getJSONObject("insidePk");
        for (Object o : pk == null ? new ArrayList<>() : seats(room)) {
            JSONObject seat = (JSONObject) o;
            if (seat.getBooleanValue("hasUser") && to.userId.equals(seat.getString("userId")) && seat.getIntValue("mic_seat") <= 8) {
                String team = redSeat(seat.getIntValue("mic_seat")) ? "red" : "blue";
                pk.put(team, pk.getLongValue(team) + value);
                pk.getJSONObject("values").put(to.userId, pk.getJSONObject("values").getLongValue(to.userId) + value);
            }
        }
    }

    /** The in-room PK's length in seconds (setInsidePkSeconds). */
    private volatile int insidePkSeconds = 300;
    /** Ends the in-room PKs at their time. */
    private final java.util.concurrent.ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-pk-timer");
        t.setDaemon(true);
        return t;
    });

    /** Sets how long an in-room PK lasts from its start (300 seconds unless set). */
    public void setInsidePkSeconds(int seconds) {
        insidePkSeconds = seconds;
    }

    /** Ends the room's in-room PK at its endAt (which overTime moves on), unless it was ended before. */
    private void endInsidePkOnTime(JSONObject room, JSONObject pk) {
        timers.schedule(() -> {
            if (room.get("insidePk") != pk) {
                return;
            }
            if (pk.getLongValue("endAt") > System.currentTimeMillis()) {
                endInsidePkOnTime(room, pk);
            } else {
                finishInsidePk(room);
            }
        }, Math.max(0, pk.getLongValue("endAt") - System.currentTimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Ends the room's in-room PK, null when it has none. The result (home402): each team's seated players with what they
     * received, the higher team the winner (1 red, 2 blue, 0 a draw), the top player the MVP.
     */
    private JSONObject finishInsidePk(JSONObject room) {
        JSONObject pk;
        synchronized (room) {
            pk = (JSONObject) room.remove("insidePk");
        }
        if (pk == null) {
            return null;
        }
        List<Object> red = new ArrayList<>();
        List<Object> blue = new ArrayList<>();
        JSONObject mvp = new JSONObject(true);
        for (Object o : seats(room)) {
            JSONObject seat = (JSONObject) o;
            if (seat.getBooleanValue("hasUser") && seat.getIntValue("mic_seat") <= 8) {
                StubStore.User u = store.user(seat.getString("userId"));
                JSONObject player = new JSONObject(true);
                player.put("seatNum", seat.getIntValue("mic_seat"));
                player.put("avator", u.profile.getString("avator"));
                player.put("nickName", u.profile.getString("nickname"));
                player.put("pkValue", String.valueOf(pk.getJSONObject("values").getLongValue(u.userId)));
                (redSeat(seat.getIntValue("mic_seat")) ? red : blue).add(player);
                if (mvp.isEmpty() || player.getLongValue("pkValue") > mvp.getLongValue("pkValue")) {
                    mvp = player;
                }
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("winner", Long.compare(pk.getLongValue("red"), pk.getLongValue("blue")) > 0 ? 1 : pk.getLongValue("red") < pk.getLongValue("blue") ? 2 : 0);
        result.put("mvp", mvp);
        result.put("redList", red);
        result.put("blueList", blue);
        ws.pushRoom(room.getString("id"), "home402", result);
        return result;
    }

    /** The in-room PK's time left and team scores, to the room (home401); refreshTime: its clock starts again. */
    private void pushInsidePk(JSONObject room, boolean refreshTime) {
        JSONObject event = insidePkScores(room.getJSONObject("insidePk"));
        event.put("refreshTime", refreshTime);
        ws.pushRoom(room.getString("id"), "home401", event);
    }

    private static JSONObject insidePkScores(JSONObject pk) {
        JSONObject event = new JSONObject(true);
        event.put("task", pk.getString("task"));
        event.put("countDown", Math.max(0, pk.getLongValue("endAt") - System.currentTimeMillis()) / 1000);
        event.put("red", pk.getLongValue("red"));
        event.put("blue", pk.getLongValue("blue"));
        return event;
    }

    /** The in-room PK a room runs, as its room info carries it (insidePkInfoBean; none when no PK runs): the PK so far as home401 pushes it, under its bean's names, PKing (status 2). */
    private static JSONObject insidePkInfo(JSONObject room) {
        JSONObject pk = room.getJSONObject("insidePk");
        if (pk == null) {
            return null;
        }
        JSONObject scores = insidePkScores(pk);
        JSONObject info = new JSONObject(true);
        info.put("task", scores.getString("task"));
        info.put("countDown", scores.getLongValue("countDown"));
        info.put("pgRed", scores.getLongValue("red"));
        info.put("pgBlue", scores.getLongValue("blue"));
        info.put("status", 2);
        return info;
    }

    private static JSONObject pkTeam(JSONObject room, boolean red) {
        JSONObject team = new JSONObject(true);
        team.put("homeInfo", pkHome(room));
        team.put("red", red);
        // Its score in the match, 0 at its start (finishOutsidePk writes the final one).
        team.put("pkValue", 0L);
        return team;
    }

    private static JSONObject pkHome(JSONObject room) {
        JSONObject home = new JSONObject(true);
        home.put("homeId", room.getString("id"));
        home.put("homeName", room.getString("homeName"));
        home.put("homeHead", room.getString("homeHead"));
        home.put("homeNumber", room.getString("homeNumber"));
        return home;
    }

    /** The operator marks a user as the platform's admin (superAdmin and platformAdmin in their profile): role 8 in the rooms, platform bans. */
    public void setPlatformAdmin(String userId) {
        synchronized (store) {
            store.user(userId).profile.put("superAdmin", true);
            store.user(userId).profile.put("platformAdmin", true);
        }
    }

    /** Adds an operator's banner (title, image, link) at a position such as "home" or "room". */
    public void addBanner(String position, JSONObject banner) {
        JSONObject b = new JSONObject(true);
        b.putAll(banner);
        b.put("position", position);
        synchronized (store) {
            store.banners.add(b);
        }
    }

    private Object baseInfo(Call c) {
        JSONObject version = new JSONObject(true);
        String latest = System.getProperty("stub.app.version", c.get("app_version"));
        boolean update = latest != null && c.get("app_version") != null && compareVersions(latest, c.get("app_version")) > 0;
        version.put("isNormal", !update);
        version.put("isUpdate", update);
        version.put("isForce", false);
        version.put("updateDesc", update ? "新版本 " + latest : "");
        version.put("updateAddress", update ? getApiUrl() + "app.apk" : "");
        JSONObject info = new JSONObject(true);
        info.put("apiurl", getApiUrl());
        info.put("phpurl", getApiUrl());
        info.put("tiourl", getWsUrl());
        // Object storage (OSS): the endpoint is this server, which takes the uploads (putObject). By host name: the
        // SDK sends no Host header to an IP endpoint (unless its client configuration names one); under
        // Robolectric a host name counts as an IP unless the test shadow ShadowNumericAddress is in force.
        info.put("bucketName", OSS_BUCKET);
        info.put("endpoint", "localhost:" + http.getAddress().getPort());
        info.put("accessKeyId", "stub");
        info.put("accessKeySecret", "stub");
        // The RTC (Agora) app id the app hands to RtcEngine.create.
        info.put("appId", "stub-rtc-app");
        info.put("version", version);
        info.put("verify", false);
        info.put("showInviteCode", true);
        info.put("rankingUrl", getApiUrl() + "h5/ranking.html");
        info.put("shareRoomUrl", getApiUrl() + "h5/room.html");
        info.put("shareAppUrl", getApiUrl() + "h5/app.html");
        info.put("shareDefaultImg", getApiUrl() + "h5/share.png");
        info.put("startupdiagram", store.startupdiagram);
        return info;
    }

    /** A frozen account (全平台冻结账号) is refused a code or password login: those pages ask no device check (loginByDevice, which the one-key login asks). */
    private StubStore.User unfrozen(StubStore.User user) {
        if (user.profile.getBooleanValue("frozen")) {
            throw new ApiError(1, "你的账号已被冻结");
        }
        return user;
    }

    /** My info (the mine tab's UserInfo): birthDay is whether today is my birthday, not the date. */
    private JSONObject myInfo(StubStore.User me) {
        JSONObject p = profileOf(me, me);
        Object birthday = p.remove("birthday");
        p.put("birthDay", birthday != null && String.valueOf(birthday).endsWith(java.time.LocalDate.now().toString().substring(4)));
        // My level (我的等级's Lv.): how many of the stored levels my experience reached.
        p.put("vipLevel", String.valueOf(store.levels.stream().filter(l -> l.getIntValue("experience") <= me.profile.getIntValue("experience")).count()));
        return p;
    }

    /** The login record the app keeps (DbHelper.getUserInfo): my info with the session's tokens; my own room lines take its nickname, avatar and grade. */
    private JSONObject login(StubStore.User user) {
        StubStore.Session session = store.newSession(user);
        JSONObject info = myInfo(user);
        info.put("userId", user.userId);
        info.put("phone", user.phone);
        info.put("newUser", user.newUser);
        info.put("access_token", session.accessToken);
        info.put("access_token_ws", session.wsToken);
        info.put("refresh_token", session.refreshToken);
        return info;
    }

    private Object profile(Call c) {
        StubStore.User me = c.me();
        String userId = c.get("userId");
        StubStore.User user = userId == null || userId.isEmpty() ? me : store.user(userId);
        if (user == null) {
            throw new ApiError(1, "用户不存在");
        }
        if (user != me) {
            user.visitors.remove(me.userId);
            user.visitors.add(me.userId);
            user.visitTimes.put(me.userId, now());
        }
        JSONObject p = profileOf(user, me);
        if (user.blocked.contains(me.userId)) {
            p.put("blockedStatus", true);
            p.put("blockedMsg", "对方已将你拉黑");
        }
        return p;
    }

    private JSONObject visit(StubStore.User user, StubStore.User viewer, String time) {
        JSONObject record = new JSONObject(true);
        record.put("userInfo", profileOf(user, viewer));
        record.put("followed", viewer.follows.contains(user.userId));
        record.put("visitTime", time);
        return record;
    }

    private JSONObject profileOf(StubStore.User user, StubStore.User viewer) {
        JSONObject p = new JSONObject(true);
        p.putAll(user.profile);
        int fans = 0;
        for (StubStore.User u : store.users()) {
            if (u.follows.contains(user.userId)) {
                fans++;
            }
        }
        p.put("followCount", user.follows.size());
        p.put("fansCount", fans);
        p.put("isFollowed", viewer.follows.contains(user.userId));
        p.put("isSelf", viewer == user);
        p.put("visitorCount", user.visitors.size());
        // The invite code bound (the inviter's number; empty when none) and whether one is; any account may bind one (bindInviteCode).
        StubStore.User inviter = store.user(user.inviterId);
        p.put("inviteCode", inviter == null ? "" : inviter.profile.getString("number"));
        p.put("writeInviteCode", inviter != null);
        p.put("newInviteUser", true);
        // The edit page's nickname: 1 may be changed (0 in review, 2 at the limit; no change here is reviewed or limited).
        p.put("canUpdateNickName", 1);
        // In a room: live, with that room's id (a tap on the user follows them in).
        for (JSONObject room : store.rooms()) {
            if (room.getJSONObject("online").containsKey(user.userId)) {
                p.put("live", true);
                p.put("homeId", room.getString("id"));
            }
        }
        return p;
    }

    private Object edit(Call c) {
        JSONObject fields = fields(c);
        // A field map of one entry comes as that entry's name holding the whole map: {"nickname":{"nickname":"…"}}.
        for (Object value : new ArrayList<>(fields.values())) {
            if (value instanceof JSONObject) {
                fields.putAll((JSONObject) value);
            }
        }
        if (fields.containsKey("nick_name")) {
            fields.put("nickname", fields.remove("nick_name"));
        }
        fields.remove("userId");
        fields.remove("tel");
        // The edit page sends the code already bound, or one typed when none is: that one binds the inviter.
        String code = (String) fields.remove("inviteCode");
        if (code != null && !code.isEmpty() && c.me().inviterId == null) {
            bindInviter(c.me(), code);
        }
        c.me().profile.putAll(fields);
        return new JSONObject();
    }

    /** Binds the user whose number is the code as the inviter of me, once. */
    private void bindInviter(StubStore.User me, String code) {
        StubStore.User inviter = null;
        for (StubStore.User u : store.users()) {
            if (code.equals(u.profile.getString("number")) && u != me) {
                inviter = u;
            }
        }
        if (inviter == null || me.inviterId != null) {
            throw new ApiError(1, inviter == null ? "邀请码不存在" : "已绑定邀请码");
        }
        me.inviterId = inviter.userId;
    }

    private List<Object> relation(StubStore.User me, boolean iFollow, boolean followsMe) {
        List<Object> list = new ArrayList<>();
        for (StubStore.User u : store.users()) {
            if (u == me) {
                continue;
            }
            boolean a = me.follows.contains(u.userId);
            boolean b = u.follows.contains(me.userId);
            if ((!iFollow || a) && (!followsMe || b)) {
                list.add(profileOf(u, me));
            }
        }
        return list;
    }

    /** PageData: records of the asked page (pageNum/current, pageSize/size). */
    private JSONObject page(Call c, List<Object> all) {
        int size = pageSize(c);
        int current = pageNum(c);
        int from = Math.min(all.size(), (current - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject page = new JSONObject(true);
        page.put("records", all.subList(from, to));
        page.put("current", current);
        page.put("size", size);
        page.put("total", all.size());
        page.put("pages", (all.size() + size - 1) / size);
        page.put("hasNextPage", to < all.size());
        return page;
    }

    /** PagingResponse: list and hasNext. */
    private JSONObject paging(Call c, List<Object> all) {
        JSONObject page = page(c, all);
        JSONObject paging = new JSONObject(true);
        paging.put("list", page.get("records"));
        paging.put("hasNext", page.get("hasNextPage"));
        return paging;
    }

    private int pageSize(Call c) {
        for (String k : new String[]{"pageSize", "size", "limit"}) {
            if (c.params.getIntValue(k) > 0) {
                return c.params.getIntValue(k);
            }
        }
        return 20;
    }

    private int pageNum(Call c) {
        for (String k : new String[]{"pageNum", "current", "page"}) {
            if (c.params.getIntValue(k) > 0) {
                return c.params.getIntValue(k);
            }
        }
        return 1;
    }

    private JSONObject roomItem(JSONObject room) {
        JSONObject item = new JSONObject(true);
        item.putAll(room);
        item.remove("homePwd");
        item.remove("online");
        item.remove("seats");
        item.remove("micQueue");
        item.remove("authors");
        // The avatars of who is in the room.
        List<Object> avatars = new ArrayList<>();
        for (String id : room.getJSONObject("online").keySet()) {
            avatars.add(store.user(id).profile.getString("avator"));
        }
        item.put("userList", avatars);
        return item;
    }

    private JSONObject roomInfo(JSONObject room, StubStore.User me) {
        JSONObject home = roomItem(room);
        home.put("author", roleOf(room, me.userId));
        JSONObject type = roomType(room.getString("homeTypeId"));
        if (type != null) {
            home.put("homeTypeName", type.getString("typeName"));
            home.put("pid", type.getIntValue("pid"));
        }
        // The names of its type's category and of its template, as 房间设置 shows them.
        JSONObject category = roomType(home.getString("pid"));
        if (category != null) {
            home.put("pname", category.getString("typeName"));
        }
        JSONObject template = template(room.getString("templateId"));
        if (template != null) {
            home.put("templateName", template.getString("name"));
        }
        JSONObject user = new JSONObject(true);
        user.putAll(me.profile);
        user.put("author", roleOf(room, me.userId));
        user.put("collectRoom", me.collectedRooms.contains(room.getString("id")));
        user.put("forbidden", bans(room, "mutes").containsKey(me.userId));
        user.put("forbiddenMic", bans(room, "micBans").containsKey(me.userId));
        JSONObject info = new JSONObject(true);
        info.put("homeInfoBean", home);
        info.put("userInfo", user);
        info.put("ownerInfo", store.user(room.getString("userId")).profile);
        info.put("seatUserList", seatsFor(room, me.userId));
        // The guard count of the FM anchor (seat 88), as the room's guard seats show it.
        for (Object o : seats(room)) {
            if (((JSONObject) o).getIntValue("mic_seat") == 88 && ((JSONObject) o).getBooleanValue("hasUser")) {
                home.put("fmGuardCount", String.valueOf(guardRank(((JSONObject) o).getString("userId"), 1).size()));
            }
        }
        // A room of a type in the K歌 category (pid 16) is a K-song room, whose owner sets its theme.
        info.put("kSongRoom", home.getIntValue("pid") == 16);
        info.put("homeCharm", String.valueOf(room.getLongValue("homeCharm")));
        info.put("blindState", room.getIntValue("blindState"));
        info.put("outsidePkInfoBean", outsidePkInfo(room));
        home.put("outsidePkStatus", room.containsKey("outsidePk") ? 2 : 0);
        info.put("insidePkInfoBean", insidePkInfo(room));
        home.put("insidePkStatus", room.containsKey("insidePk") ? 2 : 0);
        // The user's gift-effect switch (home/homeGift/setGiftPlay), on until turned off.
        info.put("giftPlay", !Boolean.FALSE.equals(me.profile.getBoolean("giftPlay")));
        // The room's audio channel and this user's token for it.
        JSONObject agora = new JSONObject(true);
        agora.put("agoraId", "home" + room.getString("id"));
        agora.put("accessToken", "rtc." + room.getString("id") + "." + me.userId);
        info.put("agora", agora);
        return info;
    }

    /** A red packet (msgType 9): the transfer's password must be the sender's pay password; its diamonds move to the receiver. */
    private void redPacket(StubStore.User me, JSONObject data) {
        JSONObject transfer = JSON.parseObject(data.getString("transfer"));
        if (transfer == null || me.payPassword == null || !me.payPassword.equals(transfer.getString("password"))) {
            throw new ApiError(1, "交易密码错误");
        }
        long diamond = transfer.getLongValue("diamond");
        StubStore.User to = store.user(data.getString("toUid"));
        if (to == null) {
            throw new ApiError(1, "用户不存在");
        }
        if (diamond <= 0 || diamond > me.profile.getLongValue("diamond")) {
            throw new ApiError(1, "余额不足");
        }
        me.profile.put("diamond", me.profile.getLongValue("diamond") - diamond);
        to.profile.put("diamond", to.profile.getLongValue("diamond") + diamond);
        store.addLedger(me.userId, "diamond", -diamond, "红包");
        store.addLedger(to.userId, "diamond", diamond, "红包");
        transfer.remove("password");
        data.put("transfer", transfer.toJSONString());
    }

    /** A user's post to the broadcast hall (交友大厅): stored, then pushed to everyone online (radio119). Returns the post. */
    public JSONObject postToHall(String userId, JSONObject data) {
        synchronized (store) {
            return hallPost(userId, data);
        }
    }

    private JSONObject hallPost(String userId, JSONObject data) {
        StubStore.User from = store.user(userId);
        // A headline (messageType 2) is paid at the operator's price; too few diamonds refuse it (error_code 1).
        if (data.getIntValue("messageType") == 2) {
            long diamond = from.profile.getLongValue("diamond");
            if (diamond < store.radioPrice) {
                JSONObject refused = new JSONObject();
                refused.put("error_code", 1);
                return refused;
            }
            from.profile.put("diamond", diamond - store.radioPrice);
            store.addLedger(userId, "diamond", -store.radioPrice, "头条广播");
        }
        JSONObject post = new JSONObject(true);
        post.putAll(data);
        post.remove("token");
        post.put("radioId", store.newId());
        post.put("userId", userId);
        post.put("nickname", from.profile.getString("nickname"));
        post.put("avator", from.profile.getString("avator"));
        post.put("sex", from.profile.getIntValue("sex"));
        post.put("nobleId", from.profile.getString("nobleId"));
        post.put("thumbsUpNumber", 0);
        post.put("createTime", System.currentTimeMillis());
        if (!post.containsKey("messageType")) {
            post.put("messageType", 1);
        }
        if (!post.containsKey("contentType")) {
            post.put("contentType", 1);
        }
        if (!post.containsKey("reminds")) {
            post.put("reminds", new ArrayList<>());
        }
        store.radioMessages.add(0, post);
        ws.pushAll("radio119", post);
        return post;
    }

    /** Stores a chat message from one user and delivers it to its peer (oneChat) and back to the sender (returnOneChat, with the peer's profile). */
    void deliverChat(String fromUserId, JSONObject data) {
        String toUid = data.getString("toUid");
        if (toUid == null || store.user(toUid) == null) {
            throw new ApiError(1, "用户不存在");
        }
        StubStore.User from = store.user(fromUserId);
        JSONObject message = new JSONObject(true);
        message.putAll(data);
        message.put("userId", fromUserId);
        message.put("sessionId", fromUserId + "_" + toUid);
        message.put("nickName", from.profile.getString("nickname"));
        message.put("avator", from.profile.getString("avator"));
        // A chat with the customer service account is no stranger's, whoever follows whom (the app stores its row so).
        boolean service = "10000".equals(fromUserId) || "10000".equals(toUid);
        message.put("stranger", !service && !store.user(toUid).follows.contains(fromUserId));
        message.put("timeStamp", System.currentTimeMillis());
        store.addMessage(message);
        ws.push(toUid, "oneChat", message);
        // The sender's copy names the peer, whose conversation it updates, as the sender sees it.
        StubStore.User to = store.user(toUid);
        JSONObject echo = (JSONObject) message.clone();
        echo.put("nickName", to.profile.getString("nickname"));
        echo.put("avator", to.profile.getString("avator"));
        echo.put("stranger", !service && !from.follows.contains(toUid));
        ws.push(fromUserId, "returnOneChat", echo);
    }

    private JSONObject interaction(StubStore.User from, String title, String content, String dynamicId, boolean mutual) {
        JSONObject user = new JSONObject(true);
        user.put("userId", from.userId);
        user.put("nickname", from.profile.getString("nickname"));
        user.put("avator", from.profile.getString("avator"));
        JSONObject item = new JSONObject(true);
        item.put("userInfo", user);
        item.put("title", title);
        item.put("content", content);
        item.put("dynamicId", dynamicId);
        item.put("mutual", mutual);
        item.put("unread", true);
        item.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        return item;
    }

    /** The room hears its new charm (热度): a line of type 6, which the screen doesn't show. */
    private void pushHomeCharm(JSONObject room) {
        JSONObject charm = new JSONObject(true);
        charm.put("homeId", room.getString("id"));
        charm.put("messageType", 6);
        charm.put("homeCharm", String.valueOf(room.getLongValue("homeCharm")));
        ws.pushRoom(room.getString("id"), "home101", charm);
    }

    /** A user as the room's screen draws them in a line (name, avatar, grade, noble). */
    private static JSONObject screenUser(StubStore.User user) {
        JSONObject sender = new JSONObject(true);
        for (String k : new String[]{"userId", "nickname", "avator", "sex", "gradeId", "nobleId"}) {
            sender.put(k, k.equals("userId") ? user.userId : user.profile.get(k));
        }
        return sender;
    }

    /** Room fields that name a background (homeImgId) without its image get the image of that background: a template's or one a user added. */
    private void withBackground(JSONObject fields) {
        List<JSONObject> all = new ArrayList<>(store.roomBackgrounds);
        for (JSONObject template : store.roomTemplates) {
            all.addAll(template.containsKey("backgrounds") ? template.getJSONArray("backgrounds").toJavaList(JSONObject.class) : new ArrayList<>());
        }
        for (JSONObject bg : all) {
            if (!fields.containsKey("homeImg") && bg.getString("id").equals(fields.getString("homeImgId"))) {
                fields.put("homeImg", bg.getString("homeImg"));
            }
        }
    }

    private JSONObject fields(Call c) {
        JSONObject fields = new JSONObject(true);
        for (Map.Entry<String, Object> e : c.params.entrySet()) {
            if (!COMMON_FIELDS.contains(e.getKey())) {
                fields.put(e.getKey(), e.getValue());
            }
        }
        return fields;
    }

    /** The city catalogue: code, name, index letter, latitude, longitude. */
    private static final Object[][] CITIES = {
            {110100, "北京", "B", 39.9042, 116.4074}, {310100, "上海", "S", 31.2304, 121.4737},
            {440100, "广州", "G", 23.1291, 113.2644}, {440300, "深圳", "S", 22.5431, 114.0579},
            {510100, "成都", "C", 30.5728, 104.0668}, {330100, "杭州", "H", 30.2741, 120.1551}};

    private static JSONObject cityBean(Object[] city) {
        JSONObject bean = new JSONObject(true);
        bean.put("code", city[0]);
        bean.put("short_name", city[1]);
        bean.put("latitude", String.valueOf(city[3]));
        bean.put("longitude", String.valueOf(city[4]));
        return bean;
    }

    /** The catalogue code of a city name ("深圳市" or "深圳"), 0 when unknown. */
    private static int cityCode(String name) {
        for (Object[] city : CITIES) {
            if (name != null && name.startsWith((String) city[1])) {
                return (Integer) city[0];
            }
        }
        return 0;
    }

    /**
     * Users near the caller: in the chosen city (cityCode) or the caller's located city, matching
     * the sex, age and online filters, nearest first. The caller's own position is stored, so
     * others find them too.
     */
    private Object nearList(Call c) {
        StubStore.User me = c.me();
        if (c.get("latitude") != null && !c.get("latitude").isEmpty()) {
            me.profile.put("latitude", c.get("latitude"));
            me.profile.put("longitude", c.get("longitude"));
        }
        if (c.get("city") != null && !c.get("city").isEmpty()) {
            me.profile.put("city", c.get("city"));
        }
        int code = c.params.getIntValue("cityCode") != 0 ? c.params.getIntValue("cityCode") : cityCode(c.get("city"));
        List<JSONObject> found = new ArrayList<>();
        for (StubStore.User u : store.users()) {
            int age = age(u.profile.getString("birthday"));
            if (u == me || code == 0 || cityCode(u.profile.getString("city")) != code
                    || c.get("sex") != null && c.params.getIntValue("sex") != u.profile.getIntValue("sex")
                    || c.get("online") != null && (c.params.getIntValue("online") == 1) != ws.isOnline(u.userId)
                    || c.get("lowAge") != null && age < c.params.getIntValue("lowAge")
                    || c.get("heighAge") != null && age > c.params.getIntValue("heighAge")) {
                continue;
            }
            JSONObject p = profileOf(u, me);
            p.put("age", String.valueOf(age));
            p.put("onLine", ws.isOnline(u.userId));
            double km = distanceKm(c.get("latitude"), c.get("longitude"), u.profile.getString("latitude"), u.profile.getString("longitude"));
            p.put("km", km);
            p.put("distanceStr", km < 0 ? "" : String.format("%.1fkm", km));
            found.add(p);
        }
        found.sort((a, b) -> Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km")));
        return paging(c, new ArrayList<>(found));
    }

    private static int age(String birthday) {
        try {
            return java.time.Period.between(java.time.LocalDate.parse(birthday.substring(0, 10)), java.time.LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km, -1 when either position is unknown. */
    private static double distanceKm(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double d = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            return 6371 * Math.acos(Math.min(1, Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(d)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private JSONObject dynamic(String id) {
        for (JSONObject d : store.dynamics) {
            if (d.getString("id").equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** The stored posts that pass the filter, newest first. */
    private List<JSONObject> dynamicsWhere(java.util.function.Predicate<JSONObject> keep) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (store) {
            for (JSONObject d : store.dynamics) {
                if (keep.test(d)) {
                    list.add(d);
                }
            }
        }
        return list;
    }

    /** The posts that pass the filter as the lists read them. */
    private List<Object> dynamicItems(StubStore.User me, java.util.function.Predicate<JSONObject> keep) {
        List<Object> list = new ArrayList<>();
        for (JSONObject d : dynamicsWhere(keep)) {
            list.add(dynamicItem(d, me));
        }
        return list;
    }

    /** Adds the user to the key's set, or takes them out if there; true when now in it. */
    private static boolean toggle(Map<String, Set<String>> sets, String key, String userId) {
        Set<String> set = sets.computeIfAbsent(key, k -> new LinkedHashSet<>());
        if (!set.remove(userId)) {
            set.add(userId);
        }
        return set.contains(userId);
    }

    /** A post as the feed, topic and detail pages read it: author, counts, my like and follow, its topic, its kind (0 text, 1 one picture, 2 pictures, 3 video). */
    private JSONObject dynamicItem(JSONObject d, StubStore.User me) {
        String author = d.getString("userId");
        StubStore.User u = store.user(author);
        JSONObject item = new JSONObject(true);
        item.putAll(d);
        item.put("nickname", u.profile.getString("nickname"));
        item.put("avator", u.profile.getString("avator"));
        item.put("avatar", "");
        item.put("sex", u.profile.get("sex"));
        item.put("own", me.userId.equals(author));
        item.put("follow", me.follows.contains(author));
        Set<String> likes = store.dynamicLikes.getOrDefault(d.getString("id"), new LinkedHashSet<>());
        item.put("supportCount", likes.size());
        item.put("fabulous", likes.contains(me.userId));
        item.put("commentCount", store.dynamicComments.getOrDefault(d.getString("id"), new ArrayList<>()).size());
        List<?> imgs = d.getJSONArray("imgArr");
        String video = d.getString("video");
        item.put("type", video != null && !video.isEmpty() ? 3 : imgs == null || imgs.isEmpty() ? 0 : imgs.size() == 1 ? 1 : 2);
        List<Object> topics = new ArrayList<>();
        JSONObject topic = store.topics.get(d.getString("topicId"));
        if (topic != null) {
            JSONObject t = new JSONObject(true);
            t.put("topicId", topic.getIntValue("topicId"));
            t.put("title", topic.getString("title"));
            topics.add(t);
        }
        item.put("topics", topics);
        return item;
    }

    private StubStore.User other(Call c) {
        StubStore.User other = store.user(c.get("userId"));
        if (other == null) {
            throw new ApiError(1, "用户不存在");
        }
        return other;
    }

    private JSONObject room(String id) {
        JSONObject room = store.room(id);
        if (room == null) {
            throw new ApiError(1, "房间不存在");
        }
        return room;
    }

    /** The room of a manager's call (roles 1-3 and a platform admin's 8: a PK, clearing seat values or the public screen, lifting a ban); others are refused. */
    private JSONObject managedRoom(Call c) {
        return managedRoom(c, c.get("homeId"));
    }

    private JSONObject managedRoom(Call c, String id) {
        JSONObject room = room(id);
        int role = roleOf(room, c.me().userId);
        if (role > 3 && role != 8) {
            throw new ApiError(1, "没有权限");
        }
        return room;
    }

    private JSONObject ownRoom(Call c, String id) {
        JSONObject room = room(id);
        if (!c.me().userId.equals(room.getString("userId"))) {
            throw new ApiError(1, "没有权限");
        }
        return room;
    }

    private static String required(Call c, String name) {
        String v = c.get(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError(1, "缺少参数 " + name);
        }
        return v;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0;
            int q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        if ("PUT".equals(ex.getRequestMethod())) {
            putObject(ex, path);
            return;
        }
        if (!routes.containsKey(path) && getObject(ex, path)) {
            return;
        }
        Call call = new Call();
        boolean encrypted = false;
        JSONObject envelope = new JSONObject(true);
        int status = 200;
        try {
            call.params.putAll(StubWebSocketServer.query(ex.getRequestURI().toString()));
            String body = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (!body.isEmpty()) {
                if (type.contains("json") || body.trim().startsWith("{")) {
                    JSONObject json = JSON.parseObject(body);
                    if (cipherKey != null && json.size() == 1 && json.get(dataKey) instanceof String) {
                        String plain = aesDecrypt(json.getString(dataKey), cipherKey);
                        if (plain != null) {
                            json = JSON.parseObject(plain);
                            encrypted = true;
                        }
                    }
                    call.params.putAll(json);
                } else {
                    call.params.putAll(StubWebSocketServer.query("?" + body));
                }
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null) {
                call.token = auth.replaceFirst("^(?i)bearer\\s+", "").trim();
                call.session = store.byToken(call.token);
                call.user = call.session == null ? null : store.user(call.session.userId);
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                status = 404;
                envelope.put("code", 404);
                envelope.put("message", "no such path: " + path);
            } else {
                Object data;
                synchronized (store) {
                    data = handler.handle(call);
                }
                envelope.put("code", 0);
                envelope.put("message", "ok");
                if (encrypted) {
                    envelope.put(dataKey, aesEncrypt(JSON.toJSONString(data), cipherKey));
                    envelope.put(flagKey, true);
                } else {
                    envelope.put("data", data);
                }
            }
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("message", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            envelope.put("code", 500);
            envelope.put("message", String.valueOf(e));
        }
        byte[] bytes = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The OSS SDK's PutObject (path-style, /bucket/key, as it sends to an IP endpoint): keeps the file under its key. */
    private void putObject(HttpExchange ex, String path) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        String key = path.startsWith(OSS_BUCKET + "/") ? path.substring(OSS_BUCKET.length() + 1) : path;
        synchronized (store) {
            store.objects.put(key, body.toByteArray());
        }
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body.toByteArray())) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", String.valueOf(System.nanoTime()));
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }

    /** A stored file (an upload, the APK that base info offers) served by its path. */
    private boolean getObject(HttpExchange ex, String path) throws IOException {
        byte[] object;
        synchronized (store) {
            object = store.objects.get(path.startsWith(OSS_BUCKET + "/") ? path.substring(OSS_BUCKET.length() + 1) : path);
        }
        if (object == null) {
            return false;
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : object.length);
        if (!head) {
            ex.getResponseBody().write(object);
        }
        ex.close();
        return true;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    // ---- the app's AES (AES/ECB/PKCS5Padding, Base64 without wrapping, as AesUtils) -----------

    static String aesEncrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aesDecrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

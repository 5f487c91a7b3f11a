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
import java.util.List;
import java.util.Map;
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
            return new JSONObject();
        });
        routes.put("user/app/loginByCode", c -> {
            String phone = required(c, "phone");
            if (!store.useCode(phone, c.get("code"))) {
                throw new ApiError(428, "验证码错误");
            }
            return login(store.userForPhone(phone));
        });
        routes.put("user/app/loginByPassword", c -> {
            StubStore.User user = store.existingUser(required(c, "phone"));
            if (user == null || user.password == null || !user.password.equals(c.get("password"))) {
                throw new ApiError(426, "用户名或密码错误");
            }
            return login(user);
        });
        routes.put("user/app/refreshToken", c -> {
            StubStore.Session old = store.byRefreshToken(c.get("refresh_token"));
            if (old == null) {
                throw new ApiError(401, "登录已过期");
            }
            store.endSession(old.accessToken);
            return login(store.user(old.userId));
        });
        routes.put("user/app/loginByDevice", c -> {
            c.me();
            JSONObject result = new JSONObject();
            result.put("deviceId", c.get("device_id"));
            return result;
        });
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
            user.password = required(c, "password");
            return new JSONObject();
        });
        routes.put("user/app/submitNewUserInfo", c -> {
            StubStore.User me = c.me();
            me.profile.put("nickname", c.get("nickName"));
            me.profile.put("birthday", c.get("birthday"));
            me.profile.put("sex", c.params.getIntValue("gender"));
            me.newUser = false;
            return new JSONObject();
        });
        routes.put("user/app/userProfile", this::profile);
        routes.put("user/app/userInfo", this::profile);
        routes.put("user/app/updateMyInfo", this::edit);
        routes.put("user/app/editUserInfo", this::edit);

        routes.put("user/app/follow", c -> {
            StubStore.User other = other(c);
            c.me().follows.add(other.userId);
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
        routes.put("user/app/followList", c -> page(c, relation(c.me(), true, false)));
        routes.put("user/app/fansList", c -> page(c, relation(c.me(), false, true)));
        routes.put("user/app/fansFollowList", c -> page(c, relation(c.me(), true, true)));
        routes.put("user/app/friendList", c -> page(c, relation(c.me(), true, true)));
        routes.put("user/app/userList", c -> {
            List<Object> list = new ArrayList<>();
            for (StubStore.User u : store.users()) {
                if (!u.userId.equals(c.me().userId)) {
                    list.add(profileOf(u, c.me()));
                }
            }
            return list;
        });

        routes.put("msg/app/saveUserRemark", c -> {
            StubStore.User friend = store.user(required(c, "friendUserId"));
            if (friend == null) {
                throw new ApiError(1, "用户不存在");
            }
            JSONObject note = new JSONObject(true);
            note.put("toUserId", friend.userId);
            note.put("remark", c.get("remark"));
            c.me().remarks.put(friend.userId, note);
            return new JSONObject();
        });
        routes.put("msg/app/chatNotes", c -> new ArrayList<>(c.me().remarks.values()));
        routes.put("msg/app/noticeList", c -> {
            c.me();
            return new ArrayList<>(store.notices);
        });
        routes.put("social/app/banners", c -> banners(c));
        routes.put("social/app/roomsByType", c -> {
            c.me();
            List<Object> list = new ArrayList<>();
            for (JSONObject room : store.rooms()) {
                if (String.valueOf(room.get("homeTypeId")).equals(c.get("typeId"))) {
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
            return store.addRoom(c.me(), fields);
        });
        routes.put("home/home/edit", c -> {
            JSONObject room = ownRoom(c, c.get("id"));
            JSONObject fields = fields(c);
            fields.remove("id");
            room.putAll(fields);
            return new JSONObject();
        });
        routes.put("home/home/list", c -> {
            c.me();
            String type = c.get("type");
            List<Object> list = new ArrayList<>();
            for (JSONObject room : store.rooms()) {
                if (type == null || type.isEmpty() || type.equals(room.getString("homeTypeId"))) {
                    list.add(roomItem(room));
                }
            }
            return paging(c, list);
        });
        routes.put("home/home/myList", c -> {
            List<Object> list = new ArrayList<>();
            for (JSONObject room : store.rooms()) {
                if (c.me().userId.equals(room.getString("userId"))) {
                    list.add(roomItem(room));
                }
            }
            return page(c, list);
        });
        routes.put("home/home/preJoin", c -> {
            c.me();
            JSONObject room = room(c.get("homeId"));
            JSONObject info = new JSONObject(true);
            info.put("forbidden", false);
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
            room.getJSONObject("online").put(me.userId, true);
            ws.enterRoom(me.userId, room.getString("id"));
            return roomInfo(room, me);
        });
        routes.put("home/homeEvent/leaveHome", c -> {
            JSONObject room = room(c.get("homeId"));
            room.getJSONObject("online").remove(c.me().userId);
            if (clearSeat(room, c.me().userId)) {
                ws.pushRoom(room.getString("id"), "home102", micEvent(room));
            }
            return new JSONObject();
        });

        routes.put("msg/chat/sendChat", c -> {
            JSONObject data = fields(c);
            deliverChat(c.me().userId, data);
            return new JSONObject();
        });
        routes.put("msg/chat/unreadList", c -> {
            List<JSONObject> list = store.messagesTo(c.me().userId, c.params.getLongValue("maxChatId"));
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
        // Leaving the room by its other path: the same as leaveHome.
        routes.put("home/homeEvent/leaveRoom", routes.get("home/homeEvent/leaveHome"));
        routes.put("home/home/homeUsers", c -> roomUsers(c, false));
        routes.put("home/home/upHomeUsers", c -> roomUsers(c, true));

        routes.put("home/app/giftmall/list", c -> {
            c.me();
            return new ArrayList<>(store.gifts.values());
        });
        routes.put("finance/app/accountInfo", c -> {
            StubStore.User me = c.me();
            JSONObject account = new JSONObject(true);
            account.put("diamond", me.profile.getLongValue("diamond"));
            account.put("charm", me.profile.getDoubleValue("charm"));
            return account;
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
            for (String id : required(c, "userIds").split(",")) {
                StubStore.User u = store.user(id.trim());
                if (u == null) {
                    throw new ApiError(1, "用户不存在");
                }
                receivers.add(u);
            }
            long each = (long) gift.getIntValue("price") * count;
            long cost = each * receivers.size();
            long diamond = me.profile.getLongValue("diamond");
            if (cost > diamond) {
                throw new ApiError(1, "钻石不足");
            }
            me.profile.put("diamond", diamond - cost);
            List<Object> gifts = new ArrayList<>();
            for (StubStore.User u : receivers) {
                u.profile.put("charm", u.profile.getDoubleValue("charm") + each);
                JSONObject g = new JSONObject(true);
                g.put("userId", u.userId);
                g.put("toUserName", u.profile.getString("nickname"));
                g.put("fromUserName", me.profile.getString("nickname"));
                g.put("avatar", u.profile.getString("avator"));
                g.put("giftName", gift.getString("title"));
                g.put("giftImg", gift.getString("smallImg"));
                g.put("giftSvga", gift.getString("svga"));
                g.put("price", gift.getString("price"));
                g.put("num", count);
                g.put("giftNum", count);
                gifts.add(g);
            }
            JSONObject sender = new JSONObject(true);
            sender.put("userId", me.userId);
            sender.put("nickname", me.profile.getString("nickname"));
            JSONObject event = new JSONObject(true);
            event.put("homeId", room.getString("id"));
            event.put("gift", gifts);
            event.put("userData", sender);
            event.put("isAnimation", true);
            event.put("isPath", false);
            ws.pushRoom(room.getString("id"), "home105", event);
            JSONObject result = new JSONObject(true);
            result.put("giftId", gift.getString("id"));
            result.put("diamond", me.profile.getLongValue("diamond"));
            result.put("charm", me.profile.getDoubleValue("charm"));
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
            guild.put("applyTime", System.currentTimeMillis());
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
            return own == null || own.getIntValue("status") == 3 ? null : guildItem(own);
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
                if (guild.getIntValue("status") == 3 && (search == null || search.isEmpty()
                        || guild.getString("title").contains(search) || guild.getString("guildNumber").equals(search))) {
                    list.add(guildItem(guild));
                }
            }
            return paging(c, list);
        });
        Handler applyJoin = c -> {
            StubStore.User me = c.me();
            JSONObject guild = guild(required(c, "guildId"));
            if (guildOf(me) != null) {
                throw new ApiError(1, "你已加入公会");
            }
            if (pendingApply(guild, me.userId, 1) != null) {
                throw new ApiError(1, "已申请，请等待审核");
            }
            me.guildJoinNotice = true;
            JSONObject apply = store.addGuildApply(guild, me, 1);
            JSONObject result = new JSONObject(true);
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
                    list.add(item);
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("list", page(c, list).get("records"));
            return result;
        });
        routes.put("api/guildUser/addDeputy", c -> setRole(c, 3));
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
            guild.put("status", 4);
            guild.getJSONObject("members").clear();
            return new JSONObject();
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
            StubStore.User me = c.me();
            String code = required(c, "code");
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
        routes.put("api/guild/guildUpdate", c -> {
            JSONObject guild = guild(required(c, "guild_id"));
            if (!c.me().userId.equals(guild.getString("userId")) || guild.getIntValue("status") == 4) {
                throw new ApiError(403, "没有权限");
            }
            guild.put("title", required(c, "title"));
            guild.put("coverImg", c.get("cover_img"));
            guild.put("introduction", c.get("introduction"));
            if (guild.getIntValue("status") == 2) {
                guild.put("status", 1);
                guild.put("applyTime", System.currentTimeMillis());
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
            info.put("status", 1);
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
        routes.put("finance/app/diamondDetailList", c -> page(c, ledger(c.me(), "diamond")));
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
            voice.put("voiceUrl", me.profile.getString("voiceUrl"));
            voice.put("voiceTime", me.profile.getLongValue("voiceTime"));
            voice.put("number", me.profile.getString("number"));
            return voice;
        });
        routes.put("user/app/setUserVoice", c -> {
            StubStore.User me = c.me();
            me.profile.put("voiceUrl", required(c, "voiceUrl"));
            me.profile.put("voiceTime", c.params.getLongValue("voiceTime"));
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
            JSONObject own = null;
            for (Object o : owned(me, null)) {
                if (((JSONObject) o).getString("dressUpKnapsackId").equals(required(c, "dressUpKnapsackId"))) {
                    own = (JSONObject) o;
                }
            }
            if (own == null) {
                throw new ApiError(1, "装扮不存在");
            }
            int status = c.params.getIntValue("status");
            if (status == 1 && !own.getBooleanValue("activate")) {
                long now = System.currentTimeMillis();
                own.put("activate", true);
                own.put("activateMillis", now);
                if (own.getIntValue("validity") > 0) {
                    own.put("expirationDateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(new java.util.Date(now + own.getIntValue("validity") * 86400000L)));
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
            double charm = me.profile.getDoubleValue("charm");
            if (cost > charm) {
                throw new ApiError(1, "魅力值不足");
            }
            me.profile.put("charm", charm - cost);
            me.profile.put("diamond", me.profile.getLongValue("diamond") + diamond);
            store.addLedger(me.userId, "charm", (long) -cost, "兑换钻石");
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
            synchronized (store) {
                d.put("id", String.valueOf(store.dynamics.size() + 1));
                d.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                store.dynamics.add(0, d);
            }
            return new JSONObject();
        });
        routes.put("dynamic/app/list", c -> {
            StubStore.User me = c.me();
            String type = c.get("type");
            List<Object> list = new ArrayList<>();
            List<JSONObject> all;
            synchronized (store) {
                all = new ArrayList<>(store.dynamics);
            }
            for (JSONObject d : all) {
                String author = d.getString("userId");
                if ("2".equals(type) && !me.follows.contains(author) || "4".equals(type) && !author.equals(c.get("userId"))) {
                    continue;
                }
                StubStore.User u = store.user(author);
                JSONObject item = new JSONObject(true);
                item.putAll(d);
                item.put("nickname", u.profile.getString("nickname"));
                item.put("avator", u.profile.getString("avator"));
                item.put("avatar", u.profile.getString("avator"));
                item.put("sex", u.profile.get("sex"));
                item.put("own", me.userId.equals(author));
                item.put("follow", me.follows.contains(author));
                list.add(item);
            }
            JSONObject result = new JSONObject(true);
            result.put("canSend", true);
            result.put("dynamicVOPage", page(c, list));
            return result;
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
            info.put("status", 1);
            me.anchorAuth = info;
            return new JSONObject();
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

    /** Adds a room category; rooms join it by homeTypeId. */
    public void addRoomType(int id, String typeName) {
        JSONObject type = new JSONObject(true);
        type.put("id", id);
        type.put("typeName", typeName);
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

    /** Sets how many diamonds one charm buys when exchanged (0 closes the exchange), as the operator configures it. */
    public void setExchangeRate(float rate) {
        synchronized (store) {
            store.exchangeRate = rate;
        }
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
            guild.put("status", pass ? 3 : 2);
            if (pass) {
                guild.getJSONObject("members").put(guild.getString("userId"), 2);
            }
        }
    }

    /** The anchor application (status 1 in review, 3 cancelled) and the real-name state (1 passed, 2 none); the form shows an empty one. */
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
            if (guild.getIntValue("status") == 3 && guild.getJSONObject("members").containsKey(user.userId)) {
                return guild;
            }
        }
        return null;
    }

    /** The guild the user applied to create (any status but dismissed), or null. */
    private JSONObject ownGuild(StubStore.User user) {
        for (JSONObject guild : store.guilds.values()) {
            if (guild.getString("userId").equals(user.userId) && guild.getIntValue("status") != 4) {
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
        detail.put("status", guild.getIntValue("status"));
        detail.put("applyCount", String.valueOf(applies));
        detail.put("cancelCount", String.valueOf(quits));
        detail.put("withdrawalCount", "0");
        detail.put("anchorQualify", me.realname != null);
        detail.put("member", guild.getJSONObject("members").containsKey(me.userId));
        detail.put("roleType", guild.getJSONObject("members").getIntValue(me.userId));
        detail.put("apply", pendingApply(guild, me.userId, 1) != null);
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

    /** The guild's president (2) or a deputy (3); others are refused. */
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

    /** The room's mic seats (mic_seat 1..8), created on first use. */
    private List<Object> seats(JSONObject room) {
        if (!room.containsKey("seats")) {
            List<Object> seats = new com.alibaba.fastjson.JSONArray();
            for (int i = 1; i <= 8; i++) {
                JSONObject seat = new JSONObject(true);
                seat.put("mic_seat", i);
                seat.put("seatNum", i);
                seat.put("homeId", room.getString("id"));
                seat.put("hasUser", false);
                seat.put("lock", false);
                seats.add(seat);
            }
            room.put("seats", seats);
        }
        return room.getJSONArray("seats");
    }

    /** Puts a user on a seat (0 or less: the first free one), leaving any seat they had, and tells the room (home102). */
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
        clearSeat(room, user.userId);
        target.put("hasUser", true);
        target.put("uid", user.userId);
        target.put("userId", user.userId);
        target.put("nickname", user.profile.getString("nickname"));
        target.put("avator", user.profile.getString("avator"));
        target.put("sex", user.profile.getIntValue("sex"));
        target.put("author", user.userId.equals(room.getString("userId")) ? 1 : 0);
        target.put("openMic", true);
        List<Object> queue = room.getJSONArray("micQueue");
        if (queue != null) {
            queue.remove(user.userId);
        }
        ws.pushRoom(room.getString("id"), "home102", micEvent(room));
    }

    private void leaveSeat(JSONObject room, String userId) {
        if (!clearSeat(room, userId)) {
            throw new ApiError(1, "用户不在麦上");
        }
        ws.pushRoom(room.getString("id"), "home102", micEvent(room));
    }

    private boolean clearSeat(JSONObject room, String userId) {
        boolean cleared = false;
        for (Object o : seats(room)) {
            JSONObject seat = (JSONObject) o;
            if (userId.equals(seat.getString("userId"))) {
                for (String k : new String[]{"uid", "userId", "nickname", "avator", "sex", "author", "openMic"}) {
                    seat.remove(k);
                }
                seat.put("hasUser", false);
                cleared = true;
            }
        }
        return cleared;
    }

    private JSONObject micEvent(JSONObject room) {
        JSONObject event = new JSONObject(true);
        event.put("homeId", room.getString("id"));
        event.put("mic", seats(room));
        return event;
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
            item.put("author", u.userId.equals(room.getString("userId")) ? 1 : 0);
            list.add(item);
        }
        JSONObject page = page(c, list);
        JSONObject result = new JSONObject(true);
        result.put("total", list.size());
        result.put("list", page.get("records"));
        result.put("adminCount", "0");
        result.put("receptionCount", "0");
        return result;
    }

    /** The banners configured for a position (none unless added with addBanner). */
    private Object banners(Call c) {
        c.me();
        List<Object> list = new ArrayList<>();
        for (JSONObject banner : store.banners) {
            if (banner.getString("position").equals(c.get("position"))) {
                list.add(banner);
            }
        }
        return list;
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
        info.put("version", version);
        info.put("verify", false);
        info.put("showInviteCode", true);
        return info;
    }

    private JSONObject login(StubStore.User user) {
        StubStore.Session session = store.newSession(user);
        JSONObject info = new JSONObject(true);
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
        return profileOf(user, me);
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
        return p;
    }

    private Object edit(Call c) {
        JSONObject fields = fields(c);
        if (fields.containsKey("nick_name")) {
            fields.put("nickname", fields.remove("nick_name"));
        }
        fields.remove("userId");
        fields.remove("tel");
        c.me().profile.putAll(fields);
        return new JSONObject();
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
        item.put("userList", new ArrayList<>(room.getJSONObject("online").keySet()));
        return item;
    }

    private JSONObject roomInfo(JSONObject room, StubStore.User me) {
        boolean owner = me.userId.equals(room.getString("userId"));
        JSONObject home = roomItem(room);
        home.put("author", owner ? 1 : 0);
        JSONObject user = new JSONObject(true);
        user.putAll(me.profile);
        user.put("author", owner ? 1 : 0);
        user.put("collectRoom", false);
        JSONObject info = new JSONObject(true);
        info.put("homeInfoBean", home);
        info.put("userInfo", user);
        info.put("ownerInfo", store.user(room.getString("userId")).profile);
        info.put("seatUserList", seats(room));
        return info;
    }

    /** Stores a chat message from one user and delivers it to its peer (oneChat) and back to the sender (returnOneChat). */
    void deliverChat(String fromUserId, JSONObject data) {
        String toUid = data.getString("toUid");
        if (toUid == null || store.user(toUid) == null) {
            throw new ApiError(1, "用户不存在");
        }
        StubStore.User from = store.user(fromUserId);
        JSONObject message = new JSONObject(true);
        message.putAll(data);
        message.put("userId", fromUserId);
        message.put("nickName", from.profile.getString("nickname"));
        message.put("avator", from.profile.getString("avator"));
        message.put("stranger", !store.user(toUid).follows.contains(fromUserId));
        message.put("timeStamp", System.currentTimeMillis());
        store.addMessage(message);
        ws.push(toUid, "oneChat", message);
        ws.push(fromUserId, "returnOneChat", message);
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

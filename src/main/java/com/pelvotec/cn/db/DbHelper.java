/*
 * Static access point for the app's encrypted Realm database, holding the logged-in user's record,
 * base settings, OSS storage settings, friend list, chat sessions and messages. ensureInstance
 * must run first: its constructor sets the default Realm configuration, and the token helpers
 * dereference the singleton directly. Reads go through getRealm, which opens the default instance
 * and, if that fails, switches the default to a second database file and retries. User id, access
 * tokens and OSS settings are cached on the singleton, refilled from stored rows when empty, and
 * reset when those rows are saved or cleared.
 */
package com.pelvotec.cn.db;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.AppBase;
import com.sysavia.common_lib.CommonConfig;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.db.entity.BaseInfo;
import com.pelvotec.cn.db.model.ChatNoteModel;
import com.pelvotec.cn.db.model.FirstRecord;
import com.pelvotec.cn.db.model.OssConfig;
import com.pelvotec.cn.db.model.UserDecorInfo;
import com.pelvotec.cn.db.entity.UserInfo;
import com.pelvotec.cn.model.finance.PrivilegeInfo;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.model.message.SessionItemModel;
import com.pelvotec.cn.module.friend.FriendList;
import com.pelvotec.cn.module.user.MyInfoModel;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.helper.ImHelper;

import io.reactivex.functions.Consumer;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.ref.SoftReference;

import org.jetbrains.annotations.NotNull;

public class DbHelper {
    /**
     * Query field names on SessionItemModel. The two flags split sessions into normal
     * (false/false), stranger (true/false) and small notes from strangers (true/true).
     */
    private static final String FIELD_IS_STRANGER = "isStranger";
    private static final String FIELD_IS_SMALL_NOTES = "isSmallNotes";
    private static final String LOG_TAG = "DbHelper";

    /**
     * Created lazily by ensureInstance with double-checked locking; volatile so other threads see
     * the fully built object. getInstance never creates it, so calls made before ensureInstance
     * get null.
     */
    @Nullable
    private static volatile DbHelper instance;

    /**
     * Unmanaged fallback returned by getUserInfo when no UserInfo row is stored. It is created
     * once and reused, so every call before login sees the same object.
     */
    @Nullable
    private static UserInfo cachedUserModel;


    /**
     * Filled by loadOssConfig or getOssConfig, whichever runs first. It is cleared when an
     * OssConfig is saved or user data is cleared, so the next call rebuilds it.
     */
    private OssConfig cachedOssConfig;
    /**
     * Memoized by loadUserId. An empty value sends the next read back to UserInfo. It is reset
     * when a UserInfo is saved through saveObjectWithCallback and in clearRealmData.
     */
    private String cachedUserId;

    /**
     * In-memory tokens. The getters refill them from the UserInfo row only while they are empty,
     * and clearCachedTokens sets both to null.
     */
    private String cachedAccessToken;
    private String cachedWsAccessToken;
    /**
     * Shared unmanaged fallback returned by getBaseInfoOrCreate while no BaseInfo row exists.
     */
    private static BaseInfo cachedBaseInfo;



    @NotNull
    public static UserInfo getUserInfo() {
        // At most one row is expected, because the save methods delete the whole table before
        // inserting.
        UserInfo model = getRealm().where(UserInfo.class).findFirst();
        if (model == null) {
            if (cachedUserModel == null) {
                cachedUserModel = new UserInfo();
            }
            return cachedUserModel;
        }
        return model;
    }


    @Nullable
    private static FriendList cachedFriendList;
    /**
     * Private, so ensureInstance is the only way in. A failure in initRealm is printed and
     * swallowed, so the instance still exists and getRealm may later fall back to the secondary
     * file.
     */
    private DbHelper() {
        try {
            initRealm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getWsAccessToken() {
        // The row is read only while the cache is empty. With no UserInfo row the cache stays
        // empty and that empty value is returned.
        if (TextUtils.isEmpty(getInstance().cachedWsAccessToken)) {
            UserInfo firstModel = getRealm().where(UserInfo.class).findFirst();
            if (firstModel != null) getInstance().cachedWsAccessToken = firstModel.getAccess_token_ws();
        }
        return getInstance().cachedWsAccessToken;
    }
    /**
     * The result is either a managed row or the shared unmanaged fallback, so writes to it persist
     * only in the first case.
     */
    public static BaseInfo getBaseInfo() {
        return getBaseInfoOrCreate();
    }
    public static void ensureInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) instance = new DbHelper();
            }
        }
    }

    /**
     * 保存base info
     */
    public static void insertBaseInfo(BaseInfo model) {
        // A null model is logged and ignored.
        if (model == null) {
            LogUtils.error(LOG_TAG, "insertBaseInfoModel: model null !!!");
            return;
        }
        SoftReference<BaseInfo> baseInfoSoftReference = new SoftReference<>(model);
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm raw) {
                BaseInfo model = baseInfoSoftReference.get();
                // Inserts only when no BaseInfo row exists yet. An existing row is kept unchanged,
                // unlike saveObject, which replaces it.
                BaseInfo modelRealm = raw.where(BaseInfo.class).findFirst();
                if (modelRealm == null) {
                    raw.insert(model);
                }
            }
        });
    }
    @NotNull
    public static BaseInfo getBaseInfoOrCreate() {
        BaseInfo model = getRealm().where(BaseInfo.class).findFirst();
        if (model == null) {
            if (cachedBaseInfo == null) {
                cachedBaseInfo = new BaseInfo();
            }
            return cachedBaseInfo;
        }
        return model;
    }

    /**
     * Updates only the in-memory websocket token; nothing is written to Realm.
     */
    static void updateWsAccessToken(String wsToken) {

        applyWsAccessToken(wsToken);
    }


    /**
     * Finds the current user's session with the given peer, or null when there is none.
     */
    public static SessionItemModel getSessionByOtherId(String otherId) {
        return ensureInstanceQuery()
                .equalTo("otherId", otherId)
                .findFirst();
    }

    /**
     * Filters on sessionId alone; the ownerId filter of the session queries is not applied here.
     */
    public static RealmResults<ChatMessage> getMessagesBySession(String sessionId) {
        return getRealm().where(ChatMessage.class)
                .equalTo("sessionId", sessionId)
                .findAll();
    }

    /**
     * Returns the unfinished query so callers can add conditions, as deleteOldMessages does with
     * sendTime.
     */
    public static RealmQuery<ChatMessage> queryMessagesBySession(String sessionId) {
        return getRealm().where(ChatMessage.class)
                .equalTo("sessionId", sessionId);
    }

    /**
     * 清理3天前的陌生人会话
     */
    public static void deleteStrangerSessions() {
        try {
            // 259200000 ms = 3 × 24 × 3600 × 1000, so sessions whose timeStamp is more than three
            // days old qualify. Small-note sessions are excluded by the isSmallNotes false
            // condition.
            long threeDaysAgo = System.currentTimeMillis() - 259200000L;
            RealmResults<SessionItemModel> sessions = ensureInstanceQuery()
                    .equalTo(FIELD_IS_STRANGER, Boolean.TRUE)
                    .equalTo(FIELD_IS_SMALL_NOTES, Boolean.FALSE)
                    .lessThan("timeStamp", threeDaysAgo)
                    .findAll();
            // Each session's messages are deleted before the sessions, because the deleted session
            // objects can no longer be read for their ids. Everything happens in one transaction,
            // so an exception rolls all of it back.
            executeInTransaction(realm -> {
                for (SessionItemModel sessionItemModel : sessions) {
                    getMessagesBySession(sessionItemModel.getSessionId())
                            .deleteAllFromRealm();
                }
                sessions.deleteAllFromRealm();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 清理一周前的消息
     */
    public static void deleteOldMessages() {
        try {
            // 604800000 ms = 7 × 24 × 3600 × 1000, one week before now.
            long oneWeekAgo = System.currentTimeMillis() - 604800000L;
            RealmResults<SessionItemModel> sessions = queryNormalSessions();
            executeInTransaction(realm -> {
                for (SessionItemModel session : sessions) {
                    // A chat's messages can be stored under either order of the two ids joined by
                    // an underscore. For example, user 12 and peer 34 give "12_34" and "34_12", so
                    // both are queried.
                    String socketId = getUserId2();
                    String otherSocketId = session.getOtherId();
                    RealmResults<ChatMessage> messages1 = queryMessagesBySession(String.format("%s_%s", socketId, otherSocketId))
                            .lessThan("sendTime", oneWeekAgo)
                            .findAll();
                    RealmResults<ChatMessage> messages2 = queryMessagesBySession(String.format("%s_%s", otherSocketId, socketId))
                            .lessThan("sendTime", oneWeekAgo)
                            .findAll();
                    // Only messages older than a week go; newer messages in the same session stay.
                    messages1.deleteAllFromRealm();
                    messages2.deleteAllFromRealm();
                }
                // Then normal sessions whose own timeStamp is over a week old are removed.
                // Stranger and small-note sessions are untouched here.
                queryNormalSessionQuery().lessThan("timeStamp", oneWeekAgo).findAll().deleteAllFromRealm();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the user tables and also nulls both in-memory tokens.
     */
    public static void clearUserData() {
        clearRealmData(true);
    }




    public static void saveObject(RealmObject object) {
        saveObjectWithCallback(object, null);
    }

    /**
     * For UserInfo, BaseInfo, OssConfig and FriendList the whole table is deleted first, so one
     * row remains. Any other type is inserted or updated next to its existing rows.
     */
    public static void saveObjectWithCallback(RealmObject object, @Nullable Completion completion) {
        SoftReference<RealmObject> ref = new SoftReference<>(object);
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmObject object = ref.get();
                // Saving a UserInfo also reloads both token caches from it and drops the cached id
                // so loadUserId re-reads it. It then sends the new id to CommonConfig.
                if (object instanceof UserInfo) {
                    realm.delete(UserInfo.class);
                    updateAccessToken(((UserInfo) object).getAccess_token());
                    updateWsAccessToken(((UserInfo) object).getAccess_token_ws());
                    getInstance().cachedUserId = null;
                    CommonConfig.getInstance().setCurrentUserId(((UserInfo) object).getUserId());
                } else if (object instanceof BaseInfo) {
                    realm.delete(BaseInfo.class);

                } else if (object instanceof OssConfig) {
                    realm.delete(OssConfig.class);
                    getInstance().cachedOssConfig = null;
                } else if (object instanceof FriendList) {
                    realm.delete(FriendList.class);
                }
                if (object != null) {
                    realm.insertOrUpdate(object);
                }
                // executeTransaction runs synchronously, so the completion runs on the calling
                // thread inside the transaction, before the commit.
                if (completion != null) completion.complete();
            }
        });
    }

    /**
     * Caches are reset first, then the user, profile, OSS and friend tables are deleted in one
     * transaction. BaseInfo, sessions and messages are kept. The token reset inside the block
     * touches only memory.
     */
    public static void clearRealmData(boolean includeTokens) {
        getInstance().cachedUserId = null;
        getInstance().cachedOssConfig = null;
        getRealm().executeTransaction(db -> {
            db.delete(UserInfo.class);
            db.delete(MyInfoModel.class);
            db.delete(OssConfig.class);
            db.delete(FriendList.class);
            if (includeTokens) {
                clearCachedTokens();
            }
        });
    }

    /**
     * Both helpers dereference the singleton, so ensureInstance must have run.
     */
    public static void clearCachedTokens() {
        applyAccessToken(null);
        applyWsAccessToken(null);
    }




    /**
     * Realm requires an open write transaction on the calling thread for createObjectFromJson.
     */
    public static <T extends RealmModel> T createFromJson(Class<T> clazz, String json) {
        Realm realm = getRealm();
        return realm.createObjectFromJson(clazz, json);
    }

    /**
     * Replaces the single FriendList row, like saveObject, but with a manual transaction and no
     * cache changes.
     */
    public static void saveFriendInfoList(FriendList friendList) {
        Realm db = getRealm();
        db.beginTransaction();
        db.delete(FriendList.class);
        db.insertOrUpdate(friendList);
        db.commitTransaction();
    }

    /**
     * Unlike saveObject, this leaves the token and user-id caches alone, so getAccessToken and
     * loadUserId keep returning the old cached values until those caches are cleared.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        Realm db = getRealm();
        db.beginTransaction();
        db.delete(UserInfo.class);
        db.insertOrUpdate(userInfo);
        db.commitTransaction();
    }

    static void updateAccessToken(String accessToken) {
        applyAccessToken(accessToken);
    }

    private static void applyAccessToken(String accessToken) {
        instance.setAccessToken(accessToken);
    }

    /**
     * Empty hook; the argument is ignored and nothing happens.
     */
    public static void onTokenUpdated(String ignored) {
    }

    private static void applyWsAccessToken(String wsToken) {
        instance.setWsAccessToken(wsToken);
    }

    public static void onWsTokenUpdated(String ignored) {
    }

    public void setAccessToken(String accessToken) {
        cachedAccessToken = accessToken;
    }

    public void setWsAccessToken(String wsAccessToken) {
        cachedWsAccessToken = wsAccessToken;
    }

    /**
     * Makes the primary file the default, so every later getRealm call opens it.
     */
    private void initRealm() {
        Realm.init(AppBase.getContext());
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().schemaVersion(1)
                .name("awj_1.realm")
                .encryptionKey("REALM_KEY_PLACEHOLDER_PRIMARY_0000000000000000000000000000000000".getBytes()) // 设置密钥，必须为64字节
                .deleteRealmIfMigrationNeeded() // 版本不匹配时删除重建数据库
                .allowWritesOnUiThread(true) // 主线程写数据
                .allowQueriesOnUiThread(true) // 主线程读数据
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }
    /**
     * Called only from getRealm after opening the default fails. It replaces the default with a
     * separate file and key, so data in the primary file is not seen afterwards.
     */
    private static void initSecondaryRealm() {
        Realm.init(AppBase.getContext());
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().schemaVersion(1)
                .name("awj_2.realm")
                .encryptionKey("REALM_KEY_PLACEHOLDER_SECONDARY_00000000000000000000000000000000".getBytes()) // 设置密钥，必须为64字节
                .deleteRealmIfMigrationNeeded() // 版本不匹配时删除重建数据库
                .allowWritesOnUiThread(true) // 主线程写数据
                .allowQueriesOnUiThread(true) // 主线程读数据
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }

    /**
     * Compares the id as text: 42 matches a stored "42" but not "042".
     */
    public static boolean isUserIdMatch(int userId) {
        return isCurrentUser(String.valueOf(userId));
    }

    /**
     * Returns a new unmanaged object on each miss, unlike the shared fallbacks of getUserInfo and
     * getFriendList.
     */
    @NotNull
    public static UserDecorInfo getMyProfile() {
        UserDecorInfo model = getRealm().where(UserDecorInfo.class).findFirst();
        if (model == null) {
            LogUtils.warn(LOG_TAG, "getMyInfo: MyInfoModel == null");
            return new UserDecorInfo();
        }
        return model;
    }

    /**
     * 我的信息
     */
    @NotNull
    public static MyInfoModel getMyInfo() {
        MyInfoModel model = getRealm().where(MyInfoModel.class).findFirst();
        if (model == null) {
            LogUtils.warn(LOG_TAG, "getMyInfo: MyInfoModel == null");
            return new MyInfoModel();
        }
        return model;
    }


    public static boolean hasMyInfo() {
        MyInfoModel model = getRealm().where(MyInfoModel.class).findFirst();
        return model != null;
    }


    /**
     * 更新accessToken
     */
    @MainThread
    public static void refreshToken() {
        // Off the main thread, the token is loaded from UserInfo and ImHelper.autoLogin is
        // triggered. On the main thread only the cache is refreshed, and the log reports success
        // when the value changed.
        boolean mainThread = CommonUtils.isMainThread();
        if (!mainThread) {
            LogUtils.error(LOG_TAG, "updateToken: not the main thread");
            UserInfo firstModel = getRealm().where(UserInfo.class).findFirst();
            if (firstModel != null) {
                String accessToken = firstModel.getAccess_token();
                applyAccessToken(accessToken);
                ImHelper.autoLogin();
            }
            return;
        }
        UserInfo firstModel = getRealm().where(UserInfo.class).findFirst();
        if (firstModel != null) {
            String oldAccess_token = getInstance().cachedAccessToken;
            String newToken = firstModel.getAccess_token();
            applyAccessToken(newToken);
            String newAccess_token = getInstance().cachedAccessToken;
            LogUtils.info(LOG_TAG, "updateToken: 更新" + (!TextUtils.equals(oldAccess_token, newAccess_token) ? "成功" : "失败"));
        } else {
            LogUtils.debug(LOG_TAG, "updateToken: firstModel == null ");
        }

    }

    /**
     * 获取通用的realm session query查询
     */
    public static RealmQuery<SessionItemModel> ensureInstanceQuery() {
        // Base of every session query here: it keeps rows whose ownerId is the current user id,
        // which may first be read from UserInfo to fill the cache.
        return getRealm()
                .where(SessionItemModel.class)
                .equalTo("ownerId", DbHelper.getUserId2());
    }


    /**
     * Same filters as queryNormalSessions, left open so deleteOldMessages can add a timeStamp
     * bound.
     */
    public static RealmQuery<SessionItemModel> queryNormalSessionQuery() {
        return ensureInstanceQuery()
                .equalTo(FIELD_IS_STRANGER, Boolean.FALSE)
                .equalTo(FIELD_IS_SMALL_NOTES, Boolean.FALSE);
    }


    public static RealmResults<SessionItemModel> queryNormalSessions() {
        return ensureInstanceQuery()
                .equalTo(FIELD_IS_STRANGER, Boolean.FALSE)
                .equalTo(FIELD_IS_SMALL_NOTES, Boolean.FALSE)
                .findAll();
    }


    /**
     * Stranger sessions other than small notes; deleteStrangerSessions applies the same filters
     * plus an age limit.
     */
    public static RealmResults<SessionItemModel> queryStrangerSessions() {
        return ensureInstanceQuery()
                .equalTo(FIELD_IS_STRANGER, Boolean.TRUE)
                .equalTo(FIELD_IS_SMALL_NOTES, Boolean.FALSE)
                .findAll();
    }

    public static RealmResults<SessionItemModel> queryAllSessions() {
        return ensureInstanceQuery().findAll();
    }


    /**
     * Any exception while opening or querying counts as no stored user.
     */
    public static boolean hasUserData() {
        try {
            UserInfo firstModel = getRealm().where(UserInfo.class).findFirst();
            return firstModel != null;
        } catch (Exception e) {
            LogUtils.error(LOG_TAG, "isLogin: ", e);
            return false;
        }
    }

    /**
     * With an empty cache the id comes from UserInfo or its fallback, is cached and is sent to
     * CommonConfig. If it is still empty, the next call reads again.
     */
    public static String loadUserId() {
        final boolean empty = TextUtils.isEmpty(getInstance().cachedUserId);
        if (empty) {
            String userId = getUserInfo().getUserId();
            getInstance().cachedUserId = userId;
            CommonConfig.getInstance().setCurrentUserId(userId);
            return userId;
        } else {
            return getInstance().cachedUserId;
        }
    }

    /**
     * Returns 0 when the id is not a decimal integer, such as null, empty before login, or "abc".
     */
    public static int getUserIdInt() {
        String uid = getUserId2();
        try {
            return Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            LogUtils.warn(LOG_TAG, "getUidInt: ", e);
        }
        return 0;
    }

    /**
     * An empty cache goes through refreshToken, which off the main thread also triggers
     * ImHelper.autoLogin.
     */
    public static String getAccessToken() {
        if (TextUtils.isEmpty(getInstance().cachedAccessToken)) {
            refreshToken();
        }
        return getInstance().cachedAccessToken;
    }

    @Nullable
    public static OssConfig loadOssConfig() {
        // Field values are copied into a new unmanaged object, so the cache does not depend on the
        // Realm row. With no row, null is returned and nothing is cached, so the next call queries
        // again.
        if (getInstance().cachedOssConfig == null) {
            OssConfig firstModel = getRealm().where(OssConfig.class).findFirst();
            if (firstModel == null) return null;
            OssConfig ossConfig = new OssConfig();
            ossConfig.setOSS_bucket(firstModel.getOSS_bucket());
            ossConfig.setOSS_endpoint(firstModel.getOSS_endpoint());
            ossConfig.setOSS_KeyId(firstModel.getOSS_KeyId());
            ossConfig.setOSS_KeySecret(firstModel.getOSS_KeySecret());
            ossConfig.setOSS_bucket_report(firstModel.getOSS_bucket_report());
            ossConfig.setOSS_domain(firstModel.getOSS_domain());
            ossConfig.setProtocolName(firstModel.getProtocolName());
            getInstance().cachedOssConfig = ossConfig;
        }
        return getInstance().cachedOssConfig;
    }

    @Nullable
    public static FirstRecord getFirstRecord() {
        RealmQuery<FirstRecord> query = getRealm().where(FirstRecord.class);
        // Returns null for an empty table instead of relying on findFirst alone.
        if (query.count() == 0) return null;
        return query.findFirst();
    }

    @Nullable
    public static OssConfig getOssConfig() {
        // Builds the settings from BaseInfo: the bucket doubles as the report bucket, the domain
        // is bucket + "." + endpoint (bucket "b" and endpoint "e" give "b.e"), and the protocol is
        // fixed to http. Without a BaseInfo row the values come from the empty fallback.
        if (getInstance().cachedOssConfig == null) {
            BaseInfo BaseInfoModel = getBaseInfoOrCreate();
            String bucketName = BaseInfoModel.getBucketName();
            String endpoint = BaseInfoModel.getEndpoint();
            String accessKeyId = BaseInfoModel.getAccessKeyId();
            String accessKeySecret = BaseInfoModel.getAccessKeySecret();

            OssConfig ossConfig = new OssConfig();
            ossConfig.setOSS_bucket(bucketName);
            ossConfig.setOSS_endpoint(endpoint);
            ossConfig.setOSS_KeyId(accessKeyId);
            ossConfig.setOSS_KeySecret(accessKeySecret);
            ossConfig.setOSS_bucket_report(bucketName);
            ossConfig.setOSS_domain(bucketName + "." + endpoint);
            ossConfig.setProtocolName("http");
            getInstance().cachedOssConfig = ossConfig;
        }
        return getInstance().cachedOssConfig;
    }

    public static boolean isCurrentUser(String otherUserId) {
        // A null or empty id never matches, so an unset id is not treated as the current user.
        if (TextUtils.isEmpty(otherUserId)) return false;
        String myUserId = getUserId2();
        if (otherUserId.equals(myUserId)) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * If the transaction throws, it is cancelled and the exception is only logged, never rethrown.
     * isInTransaction() is then false, so the commit is skipped. Otherwise the work is committed.
     * The instance opened here is closed at the end.
     */
    public static void executeInTransaction(Realm.Transaction transaction) {
        final Realm db = getRealm();
        db.beginTransaction();
        try {
            transaction.execute(db);
        } catch (Exception e) {
            LogUtils.warn(LOG_TAG, "exec: ", e);
            db.cancelTransaction();
        }
        if (db.isInTransaction()) {
            db.commitTransaction();
        }
        db.close();
    }

    /**
     * On any failure the error is logged, the default switches to the secondary file, and one
     * retry is made; a second failure propagates to the caller.
     */
    public static Realm getRealm() {
        try {
            return Realm.getDefaultInstance();
        } catch (Exception e) {
            LogUtils.error(LOG_TAG, "getDb: ", e);
            initSecondaryRealm();
            return Realm.getDefaultInstance();
        }
    }

    /**
     * The callback runs inside a write transaction, so it may change the managed object but must
     * not begin its own transaction. It is skipped when the table is empty, and the commit still
     * happens.
     */
    public static <T extends RealmObject> void withFirst(Class<? extends T> clazz, ResultCallback<T> callback) {
        Realm db = getRealm();
        db.beginTransaction();
        T first = db.where(clazz).findFirst();
        if (first != null) {
            callback.onResult(first);
        }
        db.commitTransaction();
        db.close();
    }

    public static void withUserInfo(ResultCallback<UserInfo> callback) {
        withFirst(UserInfo.class, callback);
    }

    /**
     * Read from getMyInfo, so the value comes from a new unmanaged model when no row exists.
     */
    public static long getDiamond2() {
        return DbHelper.getMyInfo().getDiamond();
    }

    public static double getCharm2() {
        return DbHelper.getMyInfo().getCharm();
    }

    /**
     * If no MyInfoModel row exists, getMyInfo returns a new unmanaged object and the value is not
     * stored. The same applies to saveCharm and setInviteCode.
     */
    public static void saveDiamond(final long diamond) {
        // Goes through executeInTransaction, so an exception is logged and the change is
        // cancelled.
        executeInTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyInfoModel myInfo = DbHelper.getMyInfo();

                myInfo.setDiamond(diamond);
            }
        });
    }

    public static void saveCharm(final double charm) {
        executeInTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyInfoModel myInfo = DbHelper.getMyInfo();

                myInfo.setCharm(charm);
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void syncCharmAndDiamond() {
        // The subscription is not kept, so the request cannot be cancelled. On success, charm and
        // then diamond are written in two separate transactions; diamond is widened from int to
        // long.
        ApiHolder.getSharedApi().getPrivilegeInfo()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<PrivilegeInfo>() {
                    @Override
                    public void accept(PrivilegeInfo privilegeInfo) throws Exception {
                        double charm = privilegeInfo.getCharm();
                        int diamond = privilegeInfo.getDiamond();
                        saveCharm(charm);
                        saveDiamond(diamond);
                    }
                });
    }

    /**
     * 获取UserId
     *
     * @return 当前登录用户的id
     */
    public static String getUserId2() {
        // Same as loadUserId, including its caching and CommonConfig update.
        return loadUserId();
    }


    private static int counter = 0;

    /**
     * Both invite fields are set in the same transaction.
     */
    public static void setInviteCode(final boolean writeInviteCode, final String code) {
        executeInTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyInfoModel myInfo = DbHelper.getMyInfo();
                myInfo.setWriteInviteCode(writeInviteCode);
                myInfo.setInviteCode(code);
            }
        });
    }

    /**
     * Linear scan of the friend list for a matching toUserId. Returns null when the list has no
     * data or nothing matches.
     */
    public static ChatNoteModel getNoteNameModel(String userId) {
        if (getFriendList().getData() == null) return null;
        for (ChatNoteModel chatNoteModel : getFriendList().getData()) {
            if (chatNoteModel.getToUserId().equals(userId)) {
                return chatNoteModel;
            }
        }
        return null;
    }

    /**
     * Same scan as getNoteNameModel, but it returns the remark, or "" when there is no list or no
     * match.
     */
    public static String getRemarkByUserId(String userId) {
        if (getFriendList().getData() == null) return "";
        for (ChatNoteModel chatNoteModel : getFriendList().getData()) {
            if (chatNoteModel.getToUserId().equals(userId)) {
                return chatNoteModel.getRemark();
            }
        }
        return "";
    }

    @NotNull
    public static FriendList getFriendList() {
        // Falls back to a shared unmanaged FriendList, so callers always get a non-null object to
        // read getData from.
        FriendList friendList = getRealm().where(FriendList.class).findFirst();
        if (friendList == null) {
            if (cachedFriendList == null) cachedFriendList = new FriendList();
            return cachedFriendList;
        }
        return friendList;
    }



    /**
     * 获取陌生人的小纸条
     */
    public static RealmResults<SessionItemModel> querySmallNotesFromStrangers() {
        // Both flags true: sessions that are small notes sent by strangers.
        return ensureInstanceQuery()
                .equalTo(FIELD_IS_SMALL_NOTES, Boolean.TRUE)
                .equalTo(FIELD_IS_STRANGER, Boolean.TRUE)
                .findAll();
    }

    public static ChatMessage getMessageById(long messageId) {
        // Returns null when no message has this id.
        return getRealm().where(ChatMessage.class)
                .equalTo("messageId", Long.valueOf(messageId))
                .findFirst();
    }





    /**
     * Never creates the singleton; returns null until ensureInstance has run.
     */
    public static DbHelper getInstance() {
        return instance;
    }

    /**
     * Receives the first managed row in withFirst, inside its open transaction.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Called by saveObjectWithCallback inside its transaction, after the insert.
     */
    public interface Completion {
        void complete();
    }



}

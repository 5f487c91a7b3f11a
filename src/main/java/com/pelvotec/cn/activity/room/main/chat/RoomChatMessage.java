/*
 * Holds one room chat message for display as a mutable bean of text, sender, styling, gift and
 * flag fields. Most fields are filled through setters or by parseEventMessage, which reads an
 * EventMessage's key, text and JSON data into the message text, type codes and the sender's
 * identity. Many String getters return an empty string for null, extras is created on first read,
 * and payload is an untyped slot read back through the typed cast helpers. clone makes a shallow
 * copy, so lists, JSON and user objects stay shared with the original.
 */
package com.pelvotec.cn.activity.room.main.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.ActiveNotice;
import com.pelvotec.cn.model.message.BirthdayNotice;
import com.pelvotec.cn.model.message.NewUserInfo;
import com.pelvotec.cn.model.message.GiftInfo;
import com.pelvotec.cn.message.PushContent;
import com.pelvotec.cn.model.message.gift.BatchGiftInfo;
import com.pelvotec.cn.model.message.gift.MedalInfo;
import com.pelvotec.cn.model.user.UserEventData;
import com.pelvotec.cn.base.event.EventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomChatMessage implements Cloneable {
    /**
     * Log tag used by setNickNameColors when it gets an empty color string.
     */
    private final static String TAG = "RoomChatMsgModel";
    private boolean notified;
    private boolean muted;
    private boolean silent;
    /**
     * Starts true, unlike the other flags, so a new message counts as visible until something
     * clears it.
     */
    private boolean visible = true;
    private boolean highlighted;
    private boolean deleted;
    private boolean hidden;
    private boolean pinned;
    private boolean pinnedTop = false;
    private boolean masked;
    private boolean newUser;
    private boolean selected;
    private boolean locked = false;
    private boolean selfSent = false;
    private boolean forbidden;
    private String timestamp;
    private String senderNickname;
    private String sender;
    private String nicknameColor;
    /**
     * Filled only by setNickNameColors, which splits one comma-separated string, and kept apart
     * from the single nicknameColor value.
     */
    private String[] nickNameColors;
    private String gradeWelcomeColor;
    private String message;
    private String avatar;
    private String description;
    private String contentType;
    private String status;
    private String notice;
    private String key;
    private String nickname;
    private String nobleId;
    private String rewardText;
    private String headline;
    private String screenNotify;
    private String extraInfo;
    private String remark;
    private String title;
    private String pushTitle;
    private String magicalTitle;
    private String subtitle;
    private String icon;
    /**
     * Untyped slot with no fixed type; readers use getPayloadAs or getPayloadList to get it back
     * as a concrete type.
     */
    private Object payload;
    private BirthdayNotice badge;
    private int seqNo;
    private List<GiftInfo> gifts;
    private String imageUrl;
    private String bannerUrl;
    private BatchGiftInfo style;
    private String gradeIcon;
    private String cover;
    private String summary;
    private String url;
    private String linkUrl;
    private List<String> tags;
    private int chatRoomType;
    /**
     * Read from the event JSON's "messageType" key, and separate from subType, which getType and
     * setType use.
     */
    private int messageType;
    private int duration;
    private int index;
    private int sex;
    private int level;
    /**
     * Exposed only through getType and setType, so any "type" seen by callers is this field and
     * not messageType.
     */
    private int subType;
    private int priority;
    private int count;
    private int gradeLevel;
    /**
     * Only the value 1 makes isOnline return true.
     */
    private int onlineFlag;
    private int rank;
    private String roomName;
    private String thumbnail;
    private PushContent pushContent;
    private JSONObject extras;
    private ActiveNotice roomBadge;
    private GiftInfo medal;
    private String tagline;
    private UserEventData userInfo;
    private List<GiftInfo> medals;
    private NewUserInfo userLevel;
    private String bubbleUrl;
    private String bizId;
    private String avatarFrame;
    private String nameplate;
    private String taillight;
    private boolean birthDay;
    private String businessCard;
    private String specialEffect;
    private String optical;
    private String car;

    /**
     * Object.clone copies fields one level deep, so the clone shares gifts, medals, tags, extras,
     * userInfo, payload and the color array with the original. A caller that changes one of these
     * on a copy also changes the original.
     */
    @Override
    public RoomChatMessage clone() throws CloneNotSupportedException {
        return (RoomChatMessage) super.clone();
    }

    public String getMagicalTitle() {
        return magicalTitle == null ? "" : magicalTitle;
    }

    public void setMagicalTitle(String magicalTitle) {
        this.magicalTitle = magicalTitle;
    }

    public RoomChatMessage() {
    }

    public String getPushTitle() {
        return pushTitle == null ? "" : pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public boolean isPinnedTop() {
        return pinnedTop;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSelfSent() {
        return selfSent;
    }

    public void setSelfSent(boolean selfSent) {
        this.selfSent = selfSent;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<String> getTags() {
        // When tags is null, a new empty list is returned but not stored, so items added to it are
        // not kept on the message; use setTags to attach a list.
        return tags == null ? new ArrayList<>() : tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getIndex() {
        return index;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public ActiveNotice getRoomBadge() {
        return roomBadge;
    }

    public void setRoomBadge(ActiveNotice roomBadge) {
        this.roomBadge = roomBadge;
    }

    public GiftInfo getMedal() {
        return medal;
    }

    public List<GiftInfo> getMedals() {
        return medals;
    }

    public void setMedal(GiftInfo medal) {
        this.medal = medal;
    }

    public void setMedals(List<GiftInfo> medals) {
        this.medals = medals;
    }

    public NewUserInfo getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(NewUserInfo userLevel) {
        this.userLevel = userLevel;
    }

    public String getBubbleUrl() {
        return bubbleUrl == null ? "" : bubbleUrl;
    }

    public void setBubbleUrl(String bubbleUrl) {
        this.bubbleUrl = bubbleUrl;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public BatchGiftInfo getStyle() {
        return style;
    }

    public void setStyle(BatchGiftInfo style) {
        this.style = style;
    }

    public UserEventData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserEventData userInfo) {
        this.userInfo = userInfo;
    }

    public String getTagline() {
        return tagline == null ? "" : tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    /**
     * Creates the JSON object on first read and stores it, so callers may put values into the
     * result and read them back later.
     */
    public JSONObject getExtras() {
        if (extras == null) {
            extras = new JSONObject();
        }
        return extras;
    }

    /**
     * Turns the status code into a display label. Null or empty gives "", the code "2" gives the
     * fixed label below, and every other code also gives "".
     */
    public String getStatusText() {
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        switch (status) {
            case "2":
                return "接待";
            default:
                return "";
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOnline() {
        // Any value other than 1, including the default 0, counts as offline.
        return onlineFlag == 1;
    }

    public int getOnlineFlag() {
        return onlineFlag;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getGradeWelcomeColor() {
        return gradeWelcomeColor;
    }

    public void setGradeWelcomeColor(String gradeWelcomeColor) {
        this.gradeWelcomeColor = gradeWelcomeColor;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getThumbnail() {
        return thumbnail == null ? "" : thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getNobleId() {
        return nobleId == null ? "" : nobleId;
    }

    public void setNobleId(String nobleId) {
        this.nobleId = nobleId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getGradeLevel() {
        return gradeLevel;
    }

    public void setGradeLevel(int gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getScreenNotify() {
        return screenNotify;
    }

    public void setScreenNotify(String screenNotify) {
        this.screenNotify = screenNotify;
    }

    /**
     * True when screenNotify holds at least one character. After parseEventMessage reads a masked
     * sender this is false, because the blanked user id is copied into screenNotify.
     */
    public boolean hasScreenNotify() {
        return !TextUtils.isEmpty(screenNotify);
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return senderNickname;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getRewardText() {
        return rewardText == null ? "" : rewardText;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GiftInfo> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftInfo> gifts) {
        this.gifts = gifts;
    }

    public BirthdayNotice getBadge() {
        return badge;
    }

    public void setBadge(BirthdayNotice badge) {
        this.badge = badge;
    }

    public int getRank() {
        return rank;
    }

    public int getCount() {
        return count;
    }

    /**
     * Splits on commas, so "#fff,#000" becomes the array {"#fff", "#000"}. Null or empty input is
     * logged and returns early, which leaves any earlier array in place.
     */
    public void setNickNameColors(String gradeNicknameColor) {
        if (TextUtils.isEmpty(gradeNicknameColor)) {
            LogUtils.info(TAG, "setNickNameColors: gradeNicknameColor is empty");
            return;
        }
        this.nickNameColors = gradeNicknameColor.split(",");

    }

    /**
     * Zero and negative counts both count as having no count.
     */
    public boolean hasCount() {
        return count > 0;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBannerUrl() {
        return bannerUrl == null ? "" : bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBizId() {
        return bizId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Reads subType and not messageType, the field with the similar name.
     */
    public int getType() {
        return subType;
    }

    public void setType(int type) {
        this.subType = type;
    }

    public PushContent getPushContent() {
        return pushContent;
    }

    public void setPushContent(PushContent pushContent) {
        this.pushContent = pushContent;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isNotified() {
        return notified;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isDeleted() {
        return deleted;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getNicknameColor() {
        return nicknameColor;
    }

    public boolean isMasked() {
        return masked;
    }

    public String[] getNickNameColors() {
        return nickNameColors;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    /**
     * Fills this message from an event and returns the event's JSON data, as a Map, for callers to
     * read further keys. It returns null when the event has no data. The key is always copied
     * first, so it is set even on the null-data path. Each optional JSON key overwrites its field
     * only when present, so fields of a reused instance that are not in the JSON keep their
     * earlier values.
     */
    public Map<String, Object> parseEventMessage(EventMessage<JSONObject> eventMessage) {
        JSONObject jsonObject = eventMessage.getData();
        this.key = eventMessage.getKey();
        // With no JSON data, only the plain text and the key are used, and the method returns
        // null, not an empty map.
        if (jsonObject == null) {
            message = eventMessage.getText();
            // Only the "screen_notify_info" key fills screenNotify on this path, taking the value
            // from DbHelper.getUserId2.
            if ("screen_notify_info".equals(key)) {
                this.screenNotify = DbHelper.getUserId2();
            }
            return null;
        }

        if (jsonObject.containsKey("msg")) {
            message = jsonObject.getString("msg");
        }
        if (jsonObject.containsKey("messageType")) {
            messageType = jsonObject.getIntValue("messageType");
        }
        if (jsonObject.containsKey("chatRoomType")) {
            chatRoomType = jsonObject.getIntValue("chatRoomType");
        }
        if (jsonObject.containsKey("magicalTitle")) {
            magicalTitle = jsonObject.getString("magicalTitle");
        }
        if (jsonObject.containsKey("userData")) {
            // A malformed userData value is logged and skipped, so userInfo keeps whatever it held
            // before: null on a fresh message, or an earlier sender on a reused one.
            try {
                userInfo = jsonObject.getObject("userData", UserEventData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userInfo != null) {
                // The mask flag decides whether the identity below is blanked before it is copied
                // to this message's fields.
                masked = userInfo.isMask();
                // Masked senders are shown anonymously as a mystery guest
                if (masked) {
                    // These setters run before the copies below, so the message itself gets the
                    // anonymous values, for example an empty screenNotify and sex -1, and not the
                    // real ones.
                    userInfo.setUserId("");
                    userInfo.setNickname("神秘嘉宾");
                    userInfo.setNobleId("");
                    userInfo.setSex(-1);
                    userInfo.setGradeIcon("");
                    userInfo.setNew(false);
                }
                // The sender's user id is copied into screenNotify, so hasScreenNotify is true
                // only for an unmasked sender with a non-empty id.
                this.screenNotify = userInfo.getUserId();
                this.nickname = userInfo.getNickname();
                this.nobleId = userInfo.getNobleId();
                this.sex = userInfo.getSex();
                this.gradeIcon = userInfo.getGradeIcon();
                this.newUser = userInfo.isNew();
                this.gradeWelcomeColor = userInfo.getGradeWelcomeColor();
                // The null check keeps an earlier color array on the message; an empty string is
                // also ignored, by setNickNameColors itself.
                if (userInfo.getGradeNicknameColor() != null) {
                    setNickNameColors(userInfo.getGradeNicknameColor());
                }
            }

        }
        // The presence of "pushContent" only decides whether this runs; the PushContent is built
        // from the whole data object, not from that key's value.
        if (jsonObject.containsKey("pushContent")) {
            this.pushContent = jsonObject.toJavaObject(PushContent.class);
        }
        // Read without a presence check, so a message whose data has no "nickname" key gets a null
        // senderNickname, even if it had one before.
        this.senderNickname = jsonObject.getString("nickname");

        // The same JSON object that was read is returned, so changes the caller makes to the
        // result change that event data too.
        return jsonObject;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Class.cast allows null and any instance of clazz. Any other payload type throws
     * ClassCastException, which is logged and turned into a null return, so null means either no
     * payload or the wrong type.
     */
    @SuppressWarnings("unchecked")
    public <T> T getPayloadAs(Class<T> clazz) {
        try {
            return clazz.cast(payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cast checks only that payload is a List, or null. Element types are not checked here, so
     * a wrong element type shows up as a ClassCastException later, where an element is read as T.
     * A payload that is not a List is logged and gives null.
     */
    public <T> List<T> getPayloadList(Class<T> clazz) {
        try {
            return (List<T>) payload;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public String getNameplate() {
        return nameplate;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }

    public String getTaillight() {
        return taillight;
    }

    /**
     * Stores into the same taillight field that getTaillight returns.
     */
    public void setAndroidTaillight(String taillight) {
        this.taillight = taillight;
    }

    public void setBirthDay(boolean birthDay) {
        this.birthDay = birthDay;
    }

    public void setBusinessCard(String businessCard) {
        this.businessCard = businessCard;
    }

    public void setSpecialEffect(String specialEffect) {
        this.specialEffect = specialEffect;
    }

    public void setOptical(String optical) {
        this.optical = optical;
    }

    public void setCar(String car) {
        this.car = car;
    }

}

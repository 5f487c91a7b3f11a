/*
 * Keeps the seat layout of a voice room in memory. Each seat model is indexed by its mic_seat
 * number, and occupied seats are also indexed by user key and kept in a list of seated users.
 * initPlaces, run by the constructor, rebuilds these indexes from a full seat list.
 * initCommonPlaceList2 then derives the ordered list used for drawing from the seat index and the
 * room's template id. Later updates copy fields from incoming models into the seat models already
 * held, so those objects and any views bound to them stay in place. Contest seats live in a
 * separate lazily created index, but their occupants share the uid map with ordinary seats.
 */
package com.pelvotec.cn.activity.room.helper;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.ixrivex.common_data.utils.CollectionSorter;
import com.ixrivex.common_data.utils.LogUtils;
import com.pelvotec.cn.message.RoomInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 辅助类
public class SeatManager {
    private static final String TAG = "RoomPlaceListHelper";

    /**
     * Every seat model, in the order received; initPlaces and addPlaceItem append, and the shrink
     * branch of updatePlaceList removes from it. Being a CopyOnWriteArrayList lets updatePlaceList
     * remove entries inside its for-each loop.
     */
    private List<RoomInfo.SeatUser> micPlaceList;  //所有麦位
    /**
     * key --->mic_seat
     */
    private SparseArray<RoomInfo.SeatUser> seatPlaces; //麦位列表
    /**
     * Seat models that hold a user; getMicUpUsers sorts it by mic_seat while needSort is set.
     */
    private List<RoomInfo.SeatUser> micUpUsers;//上麦用户列表
    private List<RoomInfo.SeatUser> commonPlaces;//普通房间列表（用于绘制)
    /**
     * putSeatAndUser keys this by mic_seat, addMicUpUser by seatNum; getSeatUser and leaveSeat
     * look it up by the number passed in.
     */
    private SparseArray<RoomInfo.SeatUser> seatUsers; //key为位置，value为用户
    /**
     * Stays null until addContestBean stores the first contest seat, so each reader checks for
     * null first.
     */
    private SparseArray<RoomInfo.SeatUser> contestPlaces; //pk 麦位列表

    /**
     * Keys come from getUid in most places, but from getUserId in addMicUpUser and
     * updatePlaceList.
     */
    private HashMap<String, RoomInfo.SeatUser> userMap;//用户

    /**
     * Filled by initSeatNames; addPlaceItem looks names up here by seatNum, so a seat number
     * absent from the initial list gets a null name.
     */
    private SparseArray<String> seatNames;     // 位置对应的麦位名称
    private int homeTypeId;
    private RoomInfo.HomeInfo homeInfo;
    /**
     * Set when micUpUsers gains or loses a seat; nothing here sets it back to false, so once set
     * every getMicUpUsers call sorts.
     */
    private boolean needSort = false;


    /**
     * All work is done by initPlaces, so neither argument may be null.
     */
    public SeatManager(RoomInfo.HomeInfo homeInfo, List<RoomInfo.SeatUser> placeUsers) {
        initPlaces(homeInfo, placeUsers);
    }


    /**
     * Returns true as soon as one given value equals seatNum; with no values it returns false,
     * e.g. (30, 1, 30) gives true and (30) gives false.
     */
    private boolean containsSeat(int seatNum, int... checkeds) {
        for (int i : checkeds) {
            if (seatNum == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * The uid entry is removed first; if nothing was filed under that uid, the model stored for
     * the seat is removed from userMap by value instead, which catches entries filed under another
     * key. The seat entry is then dropped from seatUsers.
     */
    private void removePlaceItem(RoomInfo.SeatUser newSeatUser) {
        if (newSeatUser == null) return;
        int mic_seat = newSeatUser.getMic_seat();
        RoomInfo.SeatUser remove = userMap.remove(newSeatUser.getUid());
        if (remove == null) {
            RoomInfo.SeatUser tempUser = seatUsers.get(mic_seat);
            if (tempUser != null) {
                userMap.values().remove(tempUser);
            }
        }
        seatUsers.remove(mic_seat);
    }

    /**
     * Existing containers are cleared and reused, not replaced, so a list handed out earlier by
     * getCommonPlaces or getMicUpUsers still shows current contents after a re-init. contestPlaces
     * and seatNames are not touched here.
     */
    private void resetLists() {
        LogUtils.info(TAG, "resetList: ");

        //seatPlaces
        if (seatPlaces == null) {
            seatPlaces = new SparseArray<>();
        } else {
            seatPlaces.clear();
        }

        //micPlaceList
        if (micPlaceList == null) {
            micPlaceList = new CopyOnWriteArrayList<>();
        } else {
            micPlaceList.clear();
        }

        //micUpUsers
        if (micUpUsers == null) {
            micUpUsers = new CopyOnWriteArrayList<>();
        } else {
            micUpUsers.clear();
        }

        //seatUsers
        if (seatUsers == null) {
            seatUsers = new SparseArray<>();
        } else {
            seatUsers.clear();
        }

        //userMap
        if (userMap == null) {
            userMap = new HashMap<>();
        } else {
            userMap.clear();
        }

        //普通房间列表（用于绘制)
        if (commonPlaces == null) {
            commonPlaces = new CopyOnWriteArrayList<>();
        } else {
            commonPlaces.clear();
        }

    }

    /**
     * 复制模型
     *
     * @param sourceUser     源模型
     * @param sourceOldModel 旧模型
     */
    public static void copyPlaceModel(RoomInfo.SeatUser sourceUser, RoomInfo.SeatUser sourceOldModel) {
        // Same object on both sides: there is nothing to copy.
        if (sourceUser == sourceOldModel) {
            LogUtils.info(TAG, "updateModel: newModel == oldModel ");
            return;
        }
        // Fields are copied into the held model; mic_seat, hasUser and the bound view are not
        // among them, so the target keeps its seat, occupancy flag and view. A null on either side
        // only logs.
        if (sourceOldModel != null && sourceUser != null) {
            sourceOldModel.setLock(sourceUser.isLock());
            sourceOldModel.setNumber(sourceUser.getNumber());
            sourceOldModel.setSeatNum(sourceUser.getSeatNum());
            sourceOldModel.setCharmNum(sourceUser.getCharmNum());
            sourceOldModel.setAuthor(sourceUser.getAuthor());
            sourceOldModel.setSex(sourceUser.getSex());
            sourceOldModel.setHomeTypeId(sourceUser.getHomeTypeId());
            sourceOldModel.setNickname(sourceUser.getNickname());
            sourceOldModel.setAvator(sourceUser.getAvator());
            sourceOldModel.setBoss(sourceUser.isBoss());
            sourceOldModel.setId(sourceUser.getId());
            sourceOldModel.setUserId(sourceUser.getUserId());
            sourceOldModel.setHomeId(sourceUser.getHomeId());
            sourceOldModel.setAvatar(sourceUser.getAvatar());
            sourceOldModel.setNameplate(sourceUser.getNameplate());
            sourceOldModel.setBusinessCard(sourceUser.getBusinessCard());
            sourceOldModel.setBubble(sourceUser.getBubble());
            sourceOldModel.setSpecialEffect(sourceUser.getSpecialEffect());
            sourceOldModel.setOptical(sourceUser.getOptical());
            sourceOldModel.setCar(sourceUser.getCar());
            sourceOldModel.setUid(sourceUser.getUid());
            sourceOldModel.setCharmImg(sourceUser.getCharmImg());
            sourceOldModel.setOpenMic(sourceUser.isOpenMic());
            sourceOldModel.setDouble11MastGiftNum(sourceUser.getDouble11MastGiftNum());
            sourceOldModel.setDouble11RemoveGiftNum(sourceUser.getDouble11RemoveGiftNum());
            sourceOldModel.setShowGravestone(sourceUser.isShowGravestone());
            sourceOldModel.setLightState(sourceUser.getLightState());
            sourceOldModel.setHeartbeatFlag(sourceUser.isHeartbeatFlag());
            sourceOldModel.setMask(sourceUser.isMask());
            sourceOldModel.setHeartbeatState(sourceUser.isHeartbeatState());
        } else
            LogUtils.info(TAG, "oldModel:为null ");
    }

    /**
     * A repeated mic_seat or uid replaces the earlier entry.
     */
    private void putSeatAndUser(RoomInfo.SeatUser mPlaceBean) {
        if (mPlaceBean == null) return;
        seatUsers.put(mPlaceBean.getMic_seat(), mPlaceBean);

        userMap.put(mPlaceBean.getUid(), mPlaceBean);


    }

    /**
     * 游戏开始后，按模板在列表前端插入主持位或房主位
     */
    private void addTemplatePlaces() {
        // Template 1 inserts seat 1 at index 0 and seat -1 at index 1; template 2 inserts seat 1;
        // templates 3 and 6 insert seat 88; any other template adds nothing. A missing seat is
        // inserted as null.
        int templateId = homeInfo.getTemplateId();
        switch (templateId) {
            case 1:
                commonPlaces.add(0, getWaiterBean());
                commonPlaces.add(1, getPlaceBySeat(-1));
                break;
            case 2:
                commonPlaces.add(0, getWaiterBean());
                break;
            case 3:
            case 6:
                commonPlaces.add(0, getOwnerBean());
                break;
        }

    }

    /**
     * A new array each call. With initial seatNums 1, 2 and 88 the names are "主持", "2" and "房主";
     * seats -1, 30 and 31 keep their fixed names even when absent from the list.
     */
    private void initSeatNames(List<RoomInfo.SeatUser> placeUsers) {
        seatNames = new SparseArray<>();
        seatNames.put(88, "房主");//房主
        seatNames.put(1, "主持");
        seatNames.put(-1, "嘉宾");
        seatNames.put(30, "交友");
        seatNames.put(31, "特邀");
        if (placeUsers != null) {
            for (RoomInfo.SeatUser placeUser : placeUsers) {
                int key = placeUser.getSeatNum();
                int index = seatNames.indexOfKey(key);
                if (index < 0) {
                    seatNames.put(key, String.valueOf(key));
                }
            }
        }
    }

    /**
     * Matches on getUserId, not getUid, and only for seats flagged as occupied; false when no
     * contest seat exists.
     */
    public boolean isContestUser(String uid) {

        if (contestPlaces != null) {
            RoomInfo.SeatUser seatUser;
            // Every occupied contest seat is compared until one matches.
            for (int i = 0; i < contestPlaces.size(); i++) {
                seatUser = contestPlaces.valueAt(i);
                if (seatUser != null && seatUser.isHasUser() && TextUtils.equals(seatUser.getUserId(), uid)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True whenever seatUsers has an entry for the number, without checking isHasUser as
     * hasUserById does.
     */
    public boolean hasSeatUser(int seatNum) {
        RoomInfo.SeatUser seatUser = getSeatUser(seatNum);
        return seatUser != null;
    }

    public boolean hasUserById(String sourceId) {
        RoomInfo.SeatUser placeBySeat = getUserPlace(sourceId);
        return placeBySeat != null && placeBySeat.isHasUser();
    }

    /**
     * For an occupied seat with a bound view: when removeAble is set it plays only if hasBoss is
     * set; otherwise it plays only if the seat's uid equals sourceId. A seat flagged empty has its
     * animation stopped. Any exception is printed and swallowed.
     */
    public void updateGif(final String sourceId, final String giftUrl, final boolean removeAble, final boolean hasBoss) {

        try {
            RoomInfo.SeatUser user = userMap.get(sourceId);
            if (user == null) return;
            if (!user.isBindPlaceView()) return;
            if (user.isHasUser()) {
                if (removeAble) {
                    if (hasBoss)
                        user.playGif(giftUrl);
                } else {
                    String uid = user.getUid();
                    // The model was found under sourceId, so this fails only when the entry was
                    // filed under a different key such as getUserId.
                    if (sourceId.equals(uid)) {
                        user.playGif(giftUrl);
                    }
                }

            } else {
                user.stopPlayGif();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * leaveSeat does not modify commonPlaces, and seats with no entry in seatUsers return early
     * there.
     */
    public void clearCommonPlaces() {

        for (RoomInfo.SeatUser placeBean : commonPlaces) {
            if (placeBean == null) continue;
            leaveSeat(placeBean.getMic_seat());
        }
    }

    /**
     * Steps run in order: stop view effects, drop the occupant from both user indexes, remove the
     * seat model from micUpUsers, then copy the departing model's fields back into the seat model.
     * Exceptions are printed and swallowed.
     */
    public void leaveSeat(int seatNum) {
        try {
            RoomInfo.SeatUser tempSeat = seatUsers.get(seatNum);
            if (tempSeat == null) return;
            if (tempSeat.isBindPlaceView()) {
                tempSeat.stopRipple();
                tempSeat.stopPlayGif();
                tempSeat.resetTime();
            }
            removePlaceItem(tempSeat);

            // micUpUsers holds the seatPlaces models, while seatUsers may hold the incoming model
            // from addPlaceUser, so the seat model is fetched by mic_seat to be removed.
            RoomInfo.SeatUser seatUser = seatPlaces.get(tempSeat.getMic_seat());
            micUpUsers.remove(seatUser);
            needSort = true;
            syncSeatModel(tempSeat);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Each value of userMap is passed with level 0 and updateChildren true; a model filed under
     * two keys is passed twice.
     */
    public void refreshAllUsers() {

        HashMap<String, RoomInfo.SeatUser> placeUsers = userMap;
        for (RoomInfo.SeatUser placeUser : placeUsers.values()) {
            applySeatState(placeUser, 0, true);
        }
    }

    /**
     * An unknown uid passes null on.
     */
    public void refreshUser(String uid, int seat) {

        RoomInfo.SeatUser changedUser = userMap.get(uid);
        applySeatState(changedUser, seat, false);
    }

    public void refreshUserByUid(String uid, int seat, String storeKey) {
        refreshUserAt(uid, seat, storeKey, true);
    }

    /**
     * seat is used only as a fallback lookup when uid is not in userMap; the level passed on is
     * always 0.
     */
    public void refreshUserAt(String uid, int seat, String storeKey, boolean updatePosition) {
        RoomInfo.SeatUser placeBean = userMap.get(uid);
        if (placeBean == null) {
            placeBean = seatUsers.get(seat);
        }
        applySeatState(placeBean, 0, updatePosition);
    }

    /**
     * The seat must exist in seatPlaces; a missing seat throws NullPointerException here.
     */
    public void setSeatMuted(int seat, boolean muted) {
        RoomInfo.SeatUser placeUser = seatPlaces.get(seat);
        if (placeUser.isBindPlaceView()) {
            placeUser.getRoomPlaceBaseView().onMicStateChanged(muted);
        }

    }

    /**
     * 更新麦位模型
     *
     * @param updateUser 新用户模型
     */
    public RoomInfo.SeatUser updateSeatModel(RoomInfo.SeatUser updateUser) {
        // updateUser must be non-null. The occupancy flag is set first, then the other fields are
        // copied. Returns the held model, or null when no seat has that mic_seat, in which case
        // nothing is changed.
        RoomInfo.SeatUser seatUser = seatPlaces.get(updateUser.getMic_seat());
        bindPlaceSeat(updateUser, seatUser);
        copyPlaceModel(updateUser, seatUser);

        return seatUser;
    }

    /**
     * 同步
     * @param updateUser 新用户模型
     */
    public RoomInfo.SeatUser syncSeatModel(RoomInfo.SeatUser updateUser) {
        // Same lookup as updateSeatModel, but the held model's hasUser flag is left unchanged.
        int micSeat = updateUser.getMic_seat();
        RoomInfo.SeatUser seatUser = seatPlaces.get(micSeat);
        copyPlaceModel(updateUser, seatUser);
        return seatUser;
    }

    /**
     * 传入全部的model，待更新
     *
     * @param roomSeatUsers 新用户模型
     */

    public void refreshSeatList(List<RoomInfo.SeatUser> roomSeatUsers) {

        // Seats not already held are skipped, unlike updatePlaceList, which adds them.
        RoomInfo.SeatUser placeBySeat;
        for (RoomInfo.SeatUser roomSeatUser : roomSeatUsers) {
            placeBySeat = updateSeatModel(roomSeatUser);
            if (placeBySeat != null && placeBySeat.isBindPlaceView()) {
                placeBySeat.getRoomPlaceBaseView().refreshInfo();
            } //每个座位的ui根据模型自己更新
        }

    }

    /**
     * Seat 1 is the waiter seat; nothing happens when it is missing or unbound.
     */
    public void refreshWaiter(){
         RoomInfo.SeatUser waiterBean = getWaiterBean();
         if(waiterBean != null && waiterBean.isBindPlaceView()){
             waiterBean.getRoomPlaceBaseView().refreshInfo();
         }
    }

    /**
     * A null or empty list is ignored.
     */
    public void addContestBeans(List<RoomInfo.SeatUser> placeBeans) {
        if (placeBeans != null && placeBeans.size() > 0) {
            for (RoomInfo.SeatUser placeBean : placeBeans) {
                addContestBean(placeBean);
            }
        }
    }

    /**
     * Does not check for duplicates and does not set needSort; the user is keyed by seatNum and
     * getUserId.
     */
    public void addMicUpUser(RoomInfo.SeatUser userBean) {

        if (userBean == null) {
            LogUtils.info(TAG, "addMicUpUserItem: userBean == null");
            return;
        }

        micUpUsers.add(userBean);
        seatUsers.put(userBean.getSeatNum(), userBean);
        userMap.put(userBean.getUserId(), userBean);
    }

    /**
     * 添加麦位
     *
     * @param placeBean 房间麦位model
     */
    public void addPlaceItem(RoomInfo.SeatUser placeBean) {
        // An existing entry for the same mic_seat is replaced, while micPlaceList uses contains so
        // the same model is not listed twice.
        seatPlaces.put(placeBean.getMic_seat(), placeBean);
        if (!micPlaceList.contains(placeBean)) {
            micPlaceList.add(placeBean);
        } else {
            LogUtils.info(TAG, "addPlaceItem: micPlaceList contains");
        }
        placeBean.setHomeInfoBean(homeInfo);
        placeBean.setMicSeatName(seatNames.get(placeBean.getSeatNum()));

    }

    /**
     * 麦位人员上麦
     *
     * @param seatUser 上麦用户模型
     */
    public void addPlaceUser(RoomInfo.SeatUser seatUser) {

        // The incoming model is indexed first, then its fields are copied into the held seat
        // model, which joins micUpUsers only once. hasUser is not changed here.
        putSeatAndUser(seatUser);
        RoomInfo.SeatUser placeBean = syncSeatModel(seatUser);
        if (placeBean == null) {
            LogUtils.info(TAG, "addPlaceUser: 更新坑位不存在");

        } else if (!micUpUsers.contains(placeBean)) {
            micUpUsers.add(placeBean);
            needSort = true;
        }

    }

    /**
     * Chooses by size. With 9 held seats and an update of 8 (seatNums 1 to 8), each of the 8 is
     * updated and the seat whose seatNum is 9 is dropped, with its user if occupied. With 9 or
     * more entries, each is updated or, if new, added. The drawing list is rebuilt afterwards; a
     * null or empty update does nothing.
     */
    public void updatePlaceList(List<RoomInfo.SeatUser> roomSeatUsers) {

        if (roomSeatUsers != null && !roomSeatUsers.isEmpty()) {
            if (seatPlaces.size() > roomSeatUsers.size()) {
                Iterator<RoomInfo.SeatUser> iterator = roomSeatUsers.iterator();
                List<Integer> readyUseList = new ArrayList<>();
                RoomInfo.SeatUser roomSeatUser;
                while (iterator.hasNext()) {
                    roomSeatUser = iterator.next();
                    updateSeatModel(roomSeatUser);
                    readyUseList.add(roomSeatUser.getSeatNum());
                }
                for (RoomInfo.SeatUser seatUser : micPlaceList) {
                    int seatNum = seatUser.getSeatNum();
                    if (!readyUseList.contains(seatNum)) {
                        // The loop walks a snapshot of the CopyOnWriteArrayList, so removing here
                        // does not disturb it.
                        micPlaceList.remove(seatUser);
                        seatPlaces.remove(seatNum);
                        if (seatUser.isHasUser()) {
                            micUpUsers.remove(seatUser);
                            seatUsers.remove(seatNum);
                            userMap.remove(seatUser.getUserId());
                        }
                    }
                }

            } else {
                RoomInfo.SeatUser placeBeanBySeat;
                for (RoomInfo.SeatUser roomSeatUser : roomSeatUsers) {
                    placeBeanBySeat = updateSeatModel(roomSeatUser);
                    // A seat not yet held is registered as a user first if occupied, then added as
                    // a seat.
                    if (placeBeanBySeat == null) {

                        if (roomSeatUser.isHasUser()) {
                            addMicUpUser(roomSeatUser);
                        }
                        addPlaceItem(roomSeatUser);
                    }
                }
            }

            initCommonPlaceList2();
        }


    }

    /**
     * 添加pk麦位
     *
     * @param placeBean pk麦位模型
     */

    public void addContestBean(RoomInfo.SeatUser placeBean) {

        // When a contest seat with that mic_seat exists, fields are copied into it and it is kept;
        // otherwise the incoming model is stored. An occupied seat is filed in userMap by uid,
        // replacing any ordinary seat entry under the same uid.
        if (placeBean == null) {
            LogUtils.info(TAG, "addContestBean: micListsBean != null");
            return;
        }

        if (contestPlaces == null) {
            contestPlaces = new SparseArray<>();
        }
        int index = contestPlaces.indexOfKey(placeBean.getMic_seat());
        if (index >= 0) {
            RoomInfo.SeatUser seatByIndex = contestPlaces.get(placeBean.getMic_seat());
            copyPlaceModel(placeBean, seatByIndex);
            placeBean = seatByIndex;//已存在模型做最小改动
        }

        if (placeBean != null) {
            placeBean.setContestPlace(true);
            if (placeBean.isHasUser()) {
                userMap.put(placeBean.getUid(), placeBean);
            }
            contestPlaces.put(placeBean.getMic_seat(), placeBean);
            placeBean.setHomeInfoBean(homeInfo);
        }
    }

    /**
     * Contest occupants leave userMap by uid and their views are unbound. The array itself is
     * kept, so contestPlaces stays non-null afterwards.
     */
    public void clearContest() {
        if (contestPlaces != null) {
            RoomInfo.SeatUser seatUser;
            for (int i = 0; i < contestPlaces.size(); i++) {
                seatUser = contestPlaces.valueAt(i);
                userMap.remove(seatUser.getUid());
                if (seatUser != null && seatUser.isBindPlaceView()) {
                    seatUser.setPlaceView(null);
                }
            }
            contestPlaces.clear();
        }
    }

    public void resetGameStatus() {
        for (int i = 0; i < commonPlaces.size(); i++) {
            RoomInfo.SeatUser placeBean = commonPlaces.get(i);
            if (placeBean != null) placeBean.setUserGameStatus(0);
        }
    }

    /**
     * Keys of seatHash are compared with each seat's uid parsed as an integer. A uid of "1024"
     * with seatHash {1024: 3} starts a ripple; a value of 0 or a missing key does not. A
     * non-numeric uid throws NumberFormatException. Contest seats are not checked for a bound
     * view, ordinary ones are.
     */
    public void startRipples(HashMap<Integer, Integer> seatHash) {

        if (seatHash == null) return;
        if (contestPlaces != null) {
            for (int i = 0; i < contestPlaces.size(); i++) {

                RoomInfo.SeatUser seatBean = contestPlaces.valueAt(i);
                if (seatBean != null) {
                    String uid = seatBean.getUid();
                    if (TextUtils.isEmpty(uid)) continue;
                    int seatNum = Integer.valueOf(uid);
                    boolean hasEntry = seatHash.containsKey(seatNum);
                    Integer value = seatHash.get(seatNum);
                    if (hasEntry && value != null && value > 0)
                        seatBean.startRipple();
                }

            }

        }

        for (int i = 0; i < seatUsers.size(); i++) {
            RoomInfo.SeatUser seatBean = seatUsers.valueAt(i);
            if (seatBean != null && seatBean.isBindPlaceView()) {
                String uid = seatBean.getUid();
                // Like the contest loop, a seat with an empty uid is skipped.
                if (TextUtils.isEmpty(uid)) continue;
                int seatNum = Integer.valueOf(uid);
                boolean hasEntry = seatHash.containsKey(seatNum);
                Integer value = seatHash.get(seatNum);
                if (hasEntry && value != null && value > 0)
                    seatBean.startRipple();

            }
        }


    }

    /**
     * The live list, not a copy.
     */
    public List<RoomInfo.SeatUser> getCommonPlaces() {
        return commonPlaces;
    }

    /**
     * SparseArray keeps keys ascending, so this is the contest seat with the smallest mic_seat.
     */
    public
    @Nullable
    RoomInfo.SeatUser getContestFirst() {
        if (contestPlaces != null && contestPlaces.size() > 0)
            return contestPlaces.valueAt(0);
        return null;
    }

    public SparseArray<RoomInfo.SeatUser> getSeatPlaces() {
        return seatPlaces;
    }


    public RoomInfo.SeatUser getPlaceBySeat(int seatNum) {
        return seatPlaces.get(seatNum);
    }

    @Nullable
    public RoomInfo.SeatUser getUserPlace(String uid) {
        return userMap.get(uid);
    }

    public RoomInfo.SeatUser getSeatUser(int seatNum) {
        return seatUsers.get(seatNum);
    }

    /**
     * Sorts the live list in place. Seats with mic_seat 3, 88 and 1 come out as 1, 3, 88.
     */
    public List<RoomInfo.SeatUser> getMicUpUsers() {
        if (needSort) {
            CollectionSorter.sortWithComparator(this.micUpUsers, new Comparator<RoomInfo.SeatUser>() {
                @Override
                public int compare(RoomInfo.SeatUser u1, RoomInfo.SeatUser u2) {
                    //按麦位升序
                    return u1.getMic_seat() - u2.getMic_seat();
                }
            });
        }
        return micUpUsers;
    }

    public
    @Nullable
    RoomInfo.SeatUser getOwnerBean() {
        try {
            // SparseArray.get returns null for a missing key, so an absent owner seat gives null.
            return seatPlaces.get(88);
        } catch (Exception e) {
            LogUtils.error(TAG, "getOwnerBean: ", e);
            return null;
        }
    }

    public int getMicPlaceCount() {
        return micPlaceList.size();
    }

    public
    @Nullable
    RoomInfo.SeatUser getWaiterBean() {
        try {
            // Seat 1 is the waiter seat; null when absent.
            return seatPlaces.get(1);
        } catch (Exception e) {
            LogUtils.error(TAG, "getWaiterBean: ", e);
            return null;
        }
    }

    /**
     * Counts occupied seats among those given and returns true only when every one is occupied.
     * For seats (1, 2) with only seat 1 occupied, count is 1, not 2, so false. No seats gives
     * false.
     */
    public boolean isAllSeatsOccupied(int... seats) {
        boolean re = false;
        if (seats == null || seats.length == 0) return re;
        RoomInfo.SeatUser placeBean;
        byte count = 0x00;
        for (int seat : seats) {
            placeBean = seatPlaces.get(seat);
            if (placeBean != null && placeBean.isHasUser()) {
                count++;
            }

        }
        if (seats.length == count)
            re = true;
        return re;
    }

    /**
     * Reads seatUsers, not seatPlaces; with no seats it returns false.
     */
    public boolean hasAnyState(int... seats) {
        for (int seat : seats) {
            RoomInfo.SeatUser seatUser = getSeatUser(seat);
            if (seatUser != null && seatUser.isHasUser()) return true;
        }
        return false;
    }

    /**
     * Only mic_seat keys 1 to size are visited, in ascending order. With seats 1 to 8 plus 88,
     * size is 9, so keys 1 to 9 are tried, 1 to 8 are added and 88 is not. Template 8 appends seat
     * 30, and a started game inserts the template seats at the front.
     */
    public void initCommonPlaceList2() {
        LogUtils.info(TAG, "initCommonPlaceList() called");
        commonPlaces.clear();
        for (int i = 1; i <= seatPlaces.size(); i++) {
            RoomInfo.SeatUser placeBean = seatPlaces.get(i);
            if (placeBean != null)
                commonPlaces.add(placeBean);

        }
        if (homeInfo.getTemplateId() == 5) {
            // Seat 1 was already added by the loop above, so under template 5 it is moved to the
            // front.
            RoomInfo.SeatUser placeBean = seatPlaces.get(1);
            if (placeBean != null) {
                commonPlaces.remove(placeBean);
                commonPlaces.add(0, placeBean);//首位
            }
        } else if (homeInfo.getTemplateId() == 8) {
            RoomInfo.SeatUser seatBean = seatPlaces.get(30);
            if (seatBean != null) {
                commonPlaces.add(seatBean);
            }

        }
        if (homeInfo.isGameStart()) {
            addTemplatePlaces();//游戏开始后按模板补充位置
        }


    }

    /**
     * homeInfo is stored before anything reads it. The lists are then reset, names are built,
     * seats are indexed, occupants are registered, and the drawing list is rebuilt. placeUsers
     * must be non-null for the loop here, though initSeatNames tolerates null.
     */
    public void initPlaces(RoomInfo.HomeInfo homeInfo, List<RoomInfo.SeatUser> placeUsers) {

        homeTypeId = homeInfo.getHomeTypeId();
        this.homeInfo = homeInfo;
        resetLists();
        // Names must exist before the loop assigns them. Here they are looked up by seatNum.
        initSeatNames(placeUsers);
        for (RoomInfo.SeatUser placeUser : placeUsers) {
            if (placeUser == null) continue;
            placeUser.setMicSeatName(seatNames.get(placeUser.getSeatNum()));
            seatPlaces.put(placeUser.getMic_seat(), placeUser);
            micPlaceList.add(placeUser);

        }
        // Second pass: occupants with author 1 or 8 are marked as not allowed to leave the mic,
        // then listed and indexed.
        for (RoomInfo.SeatUser seatUser : this.micPlaceList) {
            if (seatUser.isHasUser()) {
                if (seatUser.getAuthor() == 1 || seatUser.getAuthor() == 8) {
                    seatUser.setNotAllowDownMic(true);
                }
                micUpUsers.add(seatUser);//用户上麦
                putSeatAndUser(seatUser);
            }
            seatUser.setHomeInfoBean(homeInfo);
        }

        initCommonPlaceList2();
    }

    /**
     * Only the seats in micPlaceList get the new info; the homeInfo field is not replaced, so
     * seats added later by addPlaceItem or addContestBean get the one from initPlaces.
     */
    public void updateHomeInfo(RoomInfo.HomeInfo homeInfo) {
        for (RoomInfo.SeatUser placeBean : this.micPlaceList) {
            placeBean.setHomeInfoBean(homeInfo);
            if (placeBean.isBindPlaceView()) {
                placeBean.getRoomPlaceBaseView().refreshInfo();
            }

        }
    }

    /** Whether the seat holds a user follows the update; copyPlaceModel copies the rest. */
    private void bindPlaceSeat(RoomInfo.SeatUser mPlaceBean, RoomInfo.SeatUser Bean) {
        if (Bean != null) {
            Bean.setHasUser(mPlaceBean.isHasUser());
        }
    }

    private void applySeatState(RoomInfo.SeatUser seatUser, int level, boolean updateChildren) {
    }
}

/*
 * Decides what happens when a mic seat is tapped in a room, and handles entering a room.
 * handleSeatUpdate reads the page index from the RoomView presenter and routes the seat either to
 * a per-index handler or to inline rules for indexes 3 and 4. Each path ends in a presenter call
 * such as kickSeatUser, updateSeat, updateSeatInfo, setMicCount or setSeatGift, or in a toast. The
 * static checkRoomEntry asks the server whether a room may be entered, runs a password dialog when
 * one is needed and reports through JoinCallback. startRoomActivity opens RoomActivity from the
 * current activity.
 */
package com.pelvotec.cn.activity.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.PasswordDialogFragment;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.message.RoomInfo;
import com.pelvotec.cn.message.RoomJoinInfo;

import io.reactivex.functions.Consumer;

public class RoomInfoHelper {

    private static final String TAG = "RoomInfoHelper";
    /**
     * Every seat decision reads the user's state from this presenter and acts through it.
     */
    private RoomView presenter;

    public RoomInfoHelper(RoomView presenter) {
        this.presenter = presenter;
    }

    /**
     * A seat held by the current user is kicked only when presenter.isMuted() is false; otherwise
     * nothing happens. A seat held by someone else goes to updateSeat. An empty locked seat passes
     * its index to setMicCount, and any empty unlocked seat goes to updateSeatInfo.
     */
    private void handleSeatForAdmin(RoomInfo.SeatUser seat) {
        if (seat.isHasUser()) {
            if (presenter.isSameUser(seat.getUid())) {
                if (!presenter.isMuted()) {
                    presenter.kickSeatUser(seat);
                }
            } else {
                presenter.updateSeat(seat);
            }
        } else if (seat.isLock()) {
            presenter.setMicCount(seat.getMic_seat());
        } else {
            int seatIndex = seat.getMic_seat();
            if (seatIndex != -1 && seatIndex != 1 && seatIndex != 88) {
                presenter.updateSeatInfo(seat);
            } else {
                presenter.updateSeatInfo(seat);
            }
        }
    }

    @SuppressLint("CheckResult")
    public static void checkRoomEntry(String roomId, Transformers.ThrowingCallback callback, JoinCallback joinCallback) {
        // preJoinHome failures go to callback through the transformer. A success value is checked
        // for a ban first and then for a password.
        ApiHolder.getGuildDetailApi().preJoinHome(roomId).compose(ResponseTransformers.transformWithListener(callback)).subscribe(new Consumer<RoomJoinInfo>() {
            @Override
            public void accept(RoomJoinInfo roomJoinInfo) throws Exception {
                if (roomJoinInfo.isForbidden()) {
                    // A banned room shows the server's message, and neither JoinCallback method is
                    // called.
                    ToastUtils2.show(roomJoinInfo.getForbiddenMsg());
                    return;
                }
                if (roomJoinInfo.isPwd()) {
                    ContextThemeWrapper currentActivity = LifeCycleHelper.getInstance2().getCurrentActivity();
                    FragmentManager fragmentManager = null;
                    // The dialog needs a FragmentManager, taken from the current activity, or from
                    // its base context when the activity wraps a FragmentActivity.
                    if (currentActivity instanceof FragmentActivity) {
                        fragmentManager = ((FragmentActivity) currentActivity).getSupportFragmentManager();
                    } else if (currentActivity instanceof ContextThemeWrapper) {
                        Context baseContext = currentActivity.getBaseContext();
                        if (baseContext instanceof FragmentActivity) {
                            fragmentManager = ((FragmentActivity) baseContext).getSupportFragmentManager();
                        }
                    }
                    // Without a FragmentManager, entry stops after a warning, again with no
                    // JoinCallback call.
                    if (fragmentManager == null) {
                        LogUtils.warn(TAG, "accept: fragmentManager == null");
                        return;
                    }
                    DialogManager.showInputPasswordDialog(fragmentManager, "", new PasswordDialogFragment.PasswordResultListener() {
                        @Override
                        public void onPasswordConfirmed(String password) {
                            // Success is reported with the preJoinHome result, not with the
                            // password check result.
                            joinCallback.onSuccess(roomJoinInfo);
                        }

                        @Override
                        public void onPasswordCancelled() {
                            joinCallback.onCancel();
                        }
                    }, new PasswordDialogFragment.PasswordInputListener() {
                        @Override
                        public void onPasswordInput(String password, PasswordDialogFragment.PasswordResultListener resultListener) {
                            // checkHomePwd verifies each typed password, and only a response whose
                            // isValidPwd holds confirms it. An invalid password, a failure
                            // reported to the listener and a stream error all call
                            // onPasswordCancelled on the listener the dialog supplied.
                            ApiHolder.getGuildDetailApi().checkHomePwd
                                    (roomId, password)
                                    .compose(ResponseTransformers.transformWithListener(new Transformers.ThrowingCallback() {
                                        @Override
                                        public void onFailure(String s) throws Exception {
                                            if (resultListener != null) {
                                                resultListener.onPasswordCancelled();
                                            }
                                        }
                                    })).subscribe(new Consumer<RoomJoinInfo>() {
                                        @Override
                                        public void accept(RoomJoinInfo roomJoinInfo) throws Exception {
                                            if (resultListener != null) {
                                                if (roomJoinInfo.isValidPwd()) {
                                                    resultListener.onPasswordConfirmed(password);
                                                } else {
                                                    resultListener.onPasswordCancelled();
                                                }
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            if (resultListener != null) {
                                                resultListener.onPasswordCancelled();
                                            }
                                        }
                                    });
                        }
                    }).setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Closing the dialog by any route also dismisses the wait dialog.
                            DialogManager.dismissWaitDialog();
                        }
                    });
                } else {
                    // Rooms without a password succeed at once, with no dialog.
                    joinCallback.onSuccess(roomJoinInfo);
                }
            }
        });
    }

    /**
     * Occupied and locked seats are handled as in handleSeatForAdmin, except that the current
     * user's own seat goes to updateSeat when muted. For an empty unlocked seat with index 1, when
     * isAuthor8 holds, a toast is shown and the method returns. Otherwise a toast that depends on
     * isMuted is shown, and the seat still reaches updateSeatInfo, as every other empty unlocked
     * index does.
     */
    private void handleSeatForOwner(RoomInfo.SeatUser seat) {
        if (seat.isHasUser()) {
            if (presenter.isSameUser(seat.getUid())) {
                if (presenter.isMuted()) {
                    presenter.updateSeat(seat);
                } else {
                    presenter.kickSeatUser(seat);
                }
            } else {
                presenter.updateSeat(seat);
            }
        } else if (seat.isLock()) {
            presenter.setMicCount(seat.getMic_seat());
        } else {
            int seatIndex = seat.getMic_seat();
            if (presenter.getSeatDialog().isAuthor8()) {
                if (seatIndex == 1) {
                    ToastUtils2.show("暂时没有抱主持的权限哦~");
                    return;
                }
            } else if (seatIndex == 1) {
                if (presenter.isMuted()) {
                    ToastUtils2.show("您已在麦上~");
                } else {
                    ToastUtils2.show("暂时没有抱主持的权限哦~");
                }
            }
            presenter.updateSeatInfo(seat);
        }
    }

    public static void startRoomActivity(String roomId, Pair<String, String>... options) {
        // Nothing happens when no current activity is known.
        Activity activity = LifeCycleHelper.getInstance2().getCurrentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, RoomActivity.class);
            // The room id travels under the "attr_room_id" extra. Each option pair adds one more
            // string extra, and a repeated key keeps its last value.
            intent.putExtra("attr_room_id", roomId);
            if (options != null) {
                for (Pair<String, String> option : options) {
                    intent.putExtra(option.first, option.second);
                }
            }
            activity.startActivity(intent);
        }
    }

    /**
     * The lock is checked before occupancy here, so a locked seat goes to setMicCount even when
     * someone sits on it.
     */
    private void handleSeatForGuest(RoomInfo.SeatUser seat) {
        if (seat.isLock()) {
            presenter.setMicCount(seat.getMic_seat());
        } else if (seat.isHasUser()) {
            if (presenter.isSameUser(seat.getUid())) {
                presenter.kickSeatUser(seat);
            } else if (presenter.getUserInfo().getAuthor() < seat.getAuthor()) {
                handleSeatForAdmin(seat);
            } else {
                presenter.updateSeat(seat);
            }
        } else {
            presenter.updateSeatInfo(seat);
        }
    }

    /**
     * Checks occupancy before the lock: the user's own seat is kicked, another user's seat is
     * updated, an empty locked seat goes to setMicCount and an empty unlocked seat goes to
     * updateSeatInfo.
     */
    private void handleSeatForVisitor(RoomInfo.SeatUser seat) {
        if (seat.isHasUser()) {
            if (presenter.isSameUser(seat.getUid())) {
                presenter.kickSeatUser(seat);
            } else {
                presenter.updateSeat(seat);
            }
        } else if (seat.isLock()) {
            presenter.setMicCount(seat.getMic_seat());
        } else {
            presenter.updateSeatInfo(seat);
        }
    }

    public void refreshSeat(RoomInfo.SeatUser seat) {
        presenter.setSeatStatus(seat);
    }

    /**
     * Page index 1 goes to handleSeatForOwner, 2 to handleSeatForGuest, 8 to handleSeatForVisitor,
     * and 3 and 4 to the rules below; any other index does nothing. A null seat only shows a
     * toast.
     */
    public void handleSeatUpdate(RoomInfo.SeatUser seat) {
        if (seat == null) {
            ToastUtils2.show("数据错误");
            return;
        }
        int identity = presenter.getPageIndex();
        String timestamp = "" + identity;
        if (identity != 1) {
            if (identity != 2) {
                if (identity != 3 && identity != 4) {
                    if (identity == 8) {
                        handleSeatForVisitor(seat);
                    }
                } else {
                    // For indexes 3 and 4, a locked seat is refused with a toast before anything
                    // else is checked.
                    if (seat.isLock()) {
                        ToastUtils2.show("无权限");
                        return;
                    }
                    if (seat.isHasUser()) {
                        // Tapping one's own seat calls addSeat; tapping another occupant's seat
                        // shows that user's notice.
                        if (presenter.isSameUser(seat.getUid())) {
                            presenter.addSeat(seat);
                        } else {
                            presenter.showNotice(seat.getUid());
                        }
                    } else {
                        int seatIndex = seat.getMic_seat();
                        // For a seat index other than -1, indexes 1 and 88 are refused. Any other
                        // index gives setSeatGift when the user isOnPlace, a toast while
                        // isGuestOnMic, and refreshSeat otherwise. For example, index 3 with a
                        // user who is neither on a place nor queued ends in refreshSeat.
                        if (seatIndex != -1) {
                            if (seatIndex == 1 || seatIndex == 88) {
                                ToastUtils2.show("无权限");
                            } else {
                                RoomUserStateHelper userState = presenter.getSeatDialog();
                                if (userState.isOnPlace()) {
                                    if (userState.isOwnerSeat()) {
                                        presenter.setSeatGift(seat);
                                    } else {
                                        presenter.setSeatGift(seat);
                                    }
                                } else if (userState.isGuestOnMic()) {
                                    ToastUtils2.show("正在排麦");
                                } else {
                                    refreshSeat(seat);
                                }
                            }
                        } else if (identity == 3) {
                            RoomUserStateHelper userState = presenter.getSeatDialog();
                            if (userState.isOnPlace()) {
                                if (userState.isOwnerSeat()) {
                                    presenter.setSeatGift(seat);
                                } else {
                                    ToastUtils2.show("无权限");
                                }
                            } else {
                                refreshSeat(seat);
                            }
                        } else if (identity == 4) {
                            RoomUserStateHelper userState = presenter.getSeatDialog();
                            if (userState.isOnPlace()) {
                                refreshSeat(seat);
                            } else {
                                ToastUtils2.show("无权限");
                            }
                        } else {
                            ToastUtils2.show("无权限");
                        }
                    }
                }
            } else {
                handleSeatForGuest(seat);
            }
        } else {
            handleSeatForOwner(seat);
        }
    }

    public interface ActionCallback {
        void onAction();

        void onFinish();
    }

    public interface JoinCallback {
        /**
         * Receives the preJoinHome result once entry is allowed.
         */
        void onSuccess(RoomJoinInfo info);

        /**
         * Called from the password result listener's onPasswordCancelled.
         */
        void onCancel();
    }

    public interface RoomListener {
        void onMuteChanged(boolean muted);

        void onNext();

        void onClose();

        void onUserSelected(RoomInfo.HomeInfo userInfo);

        void skipPage(View nextPage);
    }

    /**
     * A mutable boolean that starts false, passed into SeatHandler.handle so that a handler can
     * change a flag its caller still holds.
     */
    public static class FlagHolder {
        private boolean enabled;

        public FlagHolder() {
            enabled = false;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(boolean val) {
            enabled = val;
        }
    }

    public interface SeatHandler<M> {
        void handle(M model, RoomView presenter, FlagHolder holder);
    }
}

/*
 * Drives the bottom input bar of a chat screen: text entry, an emoji panel, a voice recording
 * panel, picture and video picking, and a red-packet shortcut, all routed through one shared click
 * listener. Text, image and video messages are built by the protected build methods and handed to
 * host.inputListener.onSendMessage, while recorded voice is uploaded and then sent directly
 * through the IM session manager. Keyboard, emoji panel and voice panel are coordinated through
 * flags and visibility checks, and the click and touch paths close the other two when one opens.
 * The emoji panel height is animated one frame at a time on a main-looper handler. The constructor
 * runs init, which finds views before binding listeners, so rootView must contain every referenced
 * view id.
 */
package com.pelvotec.cn.h.chat;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.dialog.permission.PermissionDialog;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.ext.EventBusKt;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.NetStatusHelper;
import com.ixrivex.common_data.helper.PictureHelper;
import com.ixrivex.common_data.helper.VoicePlayer;
import com.ixrivex.common_data.i.AuthRecordHelper;
import com.ixrivex.common_data.upload.UploadManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.SoftKeyBoardWatcher;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.event.ExternalActionEvent;
import com.pelvotec.cn.common.text.TextLengthUtil;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.helper.ImHelper;
import com.pelvotec.cn.helper.LifeCycleHelper;
import com.pelvotec.cn.model.message.ChatMessage;
import com.pelvotec.cn.net.msg.activity.P2PMessageActivity;
import com.pelvotec.cn.net.msg.emoji.EmojiRenderer;
import com.pelvotec.cn.net.msg.emoji.EmoticonListener;
import com.pelvotec.cn.net.msg.emoji.EmoticonPickerView;
import com.pelvotec.cn.tools.view.RecordingVoiceView;
import com.pelvotec.cn.ui.message.MessageFactory;

import kotlin.Unit;

import java.util.Collections;
import java.util.List;

/**
 * Implements EmoticonListener so the emoji picker can report emoji and sticker picks back to this
 * bar; emojiPicker.show(this) registers it.
 */
public class MessageSendLayout implements EmoticonListener {
    private static final String TAG = "MsgSendLayout";
    /**
     * Delay between a finished media upload and posting its message, and between showInput and
     * restoring keyboard focus.
     */
    private static final int SEND_DELAY_MS = 200;

    /**
     * Main-looper handler for delayed media sends, the focus restore and scheduleHide;
     * hideKeyboard removes any pending focus runnable from it.
     */
    protected Handler handler;

    /**
     * Supplies activity, sessionId, fragmentManager and inputListener. setHost can replace it
     * later, but the helpers built in init keep the activity they were constructed with.
     */
    protected ChatHost host;

    protected View rootView;

    private ImageView emojiButton;

    private View sendButton;

    private View voiceButton;

    private View picButton;

    private View videoButton;

    private View redPacketButton;

    private ImageView moreButton;
    private boolean voiceFlag = false;
    /**
     * True while the emoji panel is meant to be open; animateEmojiPanel reads it on every frame to
     * decide whether heights grow or shrink.
     */
    private boolean emojiPanelShown = false;
    private boolean sendingFlag = false;
    private boolean typingFlag = false;

    /**
     * Reports whether the record helper is currently recording; it is false before init creates
     * audioHelper.
     */
    public boolean isHelperReady() {
        return audioHelper != null && audioHelper.isRecording();
    }

    protected EditText editText;
    /**
     * hideKeyboard sets this to false; the next showKeyboard then moves the caret to the end of
     * the text once and sets it back to true.
     */
    private boolean needsSelection = true;

    protected View textMessageLayout;
    private boolean initialized = false;

    protected EmoticonPickerView emojiPicker;
    private ObjectAnimator sendAnimator;
    /**
     * Created on the first scheduleHide call and reused afterwards, so every later hide posts this
     * same runnable.
     */
    private Runnable hideRunnable;
    /**
     * Posted by showInput with SEND_DELAY_MS delay to focus the field and raise the keyboard;
     * hideKeyboard cancels it if input closes before it fires.
     */
    private Runnable restoreFocusRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard(editText);
        }
    };
    private boolean pendingShow = false;

    private View moreLayout;
    private View voiceFrame;
    /**
     * Optional second TextWatcher that is forwarded every callback of the internal watcher. In
     * afterTextChanged it sees the text only after the length trimming.
     */
    private TextWatcher externalWatcher;
    private boolean enabledFlag = true;

    /**
     * Time of the last typing stamp taken by recordTyping; a new stamp is taken only after 5000 ms
     * have passed.
     */
    private long lastTypingTime = 0;
    /**
     * While true, updateInputType leaves the IME options and input type unchanged.
     */
    private boolean readOnly;

    /**
     * Shared handler for every button bound in bindClickListeners, told apart by view identity.
     * Before any branch runs it requires a ready network and a connected IM link; otherwise the
     * click ends with at most a toast or a log line.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {



            // Checked first so no panel changes while offline; the user gets a short toast and the
            // click ends.
            if (!NetStatusHelper.getInstance().isNetworkReady()) {
                ToastUtils2.showShortToast(AppBase.getAppContext().getResources().getString(R.string.net_broken));
                return;
            }

            // Without a connected IM link the click is dropped after a log line and shows no
            // toast.
            if (!ImHelper.isConnected(host.activity)) {
                LogUtils.info(TAG, "onClick: 私聊websocket 未连接 ");
                return;
            }


            // The voice branch always returns early, so the closing hideVoicePanel at the end of
            // this method doesn't undo the toggle it just made.
            if (v == voiceButton) {
                // When LifeCycleHelper reports that playback is being kept alive, the microphone
                // is treated as busy and the user is told to leave the room first.
                if (!LifeCycleHelper.getInstance2().getKeepPlaying()) {

                    ((P2PMessageActivity) host.activity).requestRecordPermission(granted -> {
                        if (granted) {
                            toggleVoicePanel();
                            resetEmojiIcon();
                            hideKeyboard();
                            onPauseHook();
                        } else {
                            ToastUtils2.showShortToast("麦克风权限未开启，请开启后再试");
                        }
                    });


                } else {
                    ToastUtils2.showShortToast("麦克风权限占用，请退出房间后再试");
                }

                return;
            }
            if (v == sendButton) {

                // Banned users are stopped before sendText; the notice goes through debugToast.
                if (CommonUtils.getInstance().isBannedSpeak()) {
                    ToastKt.debugToast("您已被管理员禁言");
                    return;
                }

                sendText();
            } else if (v == emojiButton) {
                toggleEmojiPanel();
                onPauseHook();
            } else if (v == moreButton) {
                if (CommonUtils.getInstance().isBannedSpeak()) {
                    ToastKt.debugToast("您已被管理员禁言");
                    return;
                }
                // Closes the keyboard, voice panel and emoji panel; the more area itself is not
                // opened here.
                onResumeHook();
                hideKeyboard();
                hideVoicePanel();
                resetEmojiIcon();
            } else if (v == picButton) {

                String packageName = host.activity.getPackageName();
                PackageManager pm = host.activity.getPackageManager();
                // Only WRITE_EXTERNAL_STORAGE is checked through the PackageManager. When it is
                // granted, the gallery opens directly in image mode.
                boolean permission1 = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName));

                if (permission1) {
                    mediaPicker.setPictureType(PictureMimeType.ofImage());
                    mediaPicker.openGalleryDefault();
                    resetEmojiIcon();

                } else {


                    // Without that permission, a dialog that can't be cancelled explains it first.
                    // Confirming dismisses the dialog and opens the same image gallery, and
                    // dismissing does nothing.
                    String format = String.format(host.activity.getResources().getString(R.string.permission_prompt), "示例聊天", "示例聊天", "读写手机存储权限");
                    PermissionDialog dialog = new PermissionDialog();
                    dialog.setDialogCancelable(false);
                    dialog.setTitle("读写手机权限提醒");
                    dialog.showPermissionList(1);
                    dialog.showPromptText(format);
                    dialog.setListener(new PermissionDialog.PermissionListener() {
                        @Override
                        public void onConfirmed(PermissionDialog dialog) {
                            dialog.dismissSilently();

                            mediaPicker.setPictureType(PictureMimeType.ofImage());
                            mediaPicker.openGalleryDefault();
                            resetEmojiIcon();
                        }

                        @Override
                        public void onDismissed(PermissionDialog dialog) {

                        }
                    });
                    dialog.show(host.fragmentManager, "permission_dialog");


                }


            } else if (v == videoButton) {


                // Same flow as the picture branch, except that the picker is switched to video
                // before the gallery opens.
                String packageName = host.activity.getPackageName();
                PackageManager pm = host.activity.getPackageManager();
                boolean permission1 = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName));

                if (permission1) {
                    mediaPicker.setPictureType(PictureMimeType.ofVideo());
                    mediaPicker.openGalleryDefault();
                    resetEmojiIcon();

                } else {
                    String format = String.format(host.activity.getResources().getString(R.string.permission_prompt), "示例聊天", "示例聊天", "读写手机存储权限");
                    PermissionDialog dialog = new PermissionDialog();
                    dialog.setDialogCancelable(false);
                    dialog.setTitle("读写手机权限提醒");
                    dialog.showPermissionList(1);
                    dialog.showPromptText(format);
                    dialog.setListener(new PermissionDialog.PermissionListener() {
                        @Override
                        public void onConfirmed(PermissionDialog dialog) {
                            dialog.dismissSilently();

                            mediaPicker.setPictureType(PictureMimeType.ofVideo());
                            mediaPicker.openGalleryDefault();
                            resetEmojiIcon();
                        }

                        @Override
                        public void onDismissed(PermissionDialog dialog) {

                        }
                    });
                    dialog.show(host.fragmentManager, "permission_dialog");
                }


            } else if (v == redPacketButton) {
                // Posts an ExternalActionEvent carrying the session id on the event bus, for its
                // subscribers to handle.
                EventBusKt.postEvent(new ExternalActionEvent(host.sessionId));
            }

            // Runs for every branch that doesn't return early, so send, emoji, more, picture,
            // video and red-packet clicks all close the voice panel.
            hideVoicePanel();
        }
    };
    private PictureHelper mediaPicker;

    private AuthRecordHelper audioHelper;
    private RecordingVoiceView recordingView;
    private TextView timingText;
    private UploadManager uploader;

    /**
     * mainHandler drives tickUnread and animHandler drives the emoji height frames; both post to
     * the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler animHandler = new Handler(Looper.getMainLooper());
    private int tickCount = 0;
    /**
     * Frame counter for the emoji panel animation: 1 to 10 while a run is in progress, reset to 0
     * when it finishes.
     */
    private int animStep = 0;

    /**
     * Result callback of the more-config request. It shows the red-packet button only when the
     * JSON "show" field is true; a missing or false field hides it. It returns null because the
     * Kotlin request helper takes a function that returns Unit.
     */
    private Unit applyMoreConfig(JSONObject result) {
        Boolean show = result.getBoolean("show");
        boolean showRedPacket = (show != null && show == true);
        redPacketButton.setVisibility(showRedPacket ? View.VISIBLE : View.GONE);
        return null;
    }

    /**
     * The animator changes moreButton's alpha, and sendButton gets the complement: an animated
     * value of 0.3 gives a send alpha of 0.7. Both buttons are enabled again only when that
     * complement is exactly 0 or 1.
     */
    private void onAlphaUpdate(ValueAnimator anim) {
        float sendAlpha = 1 - (float) anim.getAnimatedValue();
        sendButton.setAlpha(sendAlpha);
        if (sendAlpha == 1 || sendAlpha == 0) {
            moreButton.setEnabled(true);
            sendButton.setEnabled(true);
        }
    }

    /**
     * Advances one frame of a ten-step height animation with a 230dp target. At step n the height
     * is n/10 of 230dp when opening, or 1 - n/10 when closing; for example, closing at step 3
     * gives 0.7 × 230dp, about 161dp. Steps 1 to 9 post the next frame, and step 10 settles the
     * height and resets the counter.
     */
    private void animateEmojiPanel() {
        animStep++;
        float percent = (float) animStep / 10;
        if (!emojiPanelShown) {
            percent = 1 - percent;
        }

        if (animStep < 10) {
            int height = (int) (percent * DensityUtils.dp2px(230));
            ViewExtensionsKt.setHeight(emojiPicker, height);
            postAnimateEmoji();
        } else {
            // Closing ends at a 1 px height; every other ending snaps to the full 230dp.
            if (animStep == 10 && !emojiPanelShown) {
                ViewExtensionsKt.setHeight(emojiPicker, 1);
            } else {
                ViewExtensionsKt.setHeight(emojiPicker, DensityUtils.dp2px(230));
            }
            animStep = 0;
        }

        // The host's onShow runs on every frame, not only when the animation ends.
        host.inputListener.onShow();

    }

    /**
     * Counts each call posted by postTick and notifies the host through onShow each time.
     */
    private void tickUnread() {
        tickCount++;

        boolean pending = pendingShow;

        host.inputListener.onShow();

    }

    /**
     * Sends the field text untrimmed if it isn't empty, marked as outgoing with setIsReceiver(0).
     * Whitespace-only text is sent from the button, although the IME send path rejects it. The
     * field is cleared only when onSendMessage returns true, so rejected text stays editable.
     */
    private void sendText() {
        String value = editText.getText().toString();
        if (!value.isEmpty()) {


            ChatMessage message = buildTextMessage(value);

            message.setIsReceiver(0);
            if (host.inputListener.onSendMessage(message)) {
                clearInput(true);
            }

        }
    }

    /**
     * Optionally empties the field, then always refreshes the IME options for the current content;
     * init calls it with false just to set the starting input type.
     */
    private void clearInput(boolean clear) {
        if (clear) {
            editText.setText("");
        }
        updateInputType(editText);
    }

    /**
     * Does nothing for the session whose id equals ApiHelper.getDefaultValue(). Otherwise it
     * refreshes the stamp only when more than 5000 ms have passed: with a stamp at t, a keystroke
     * at t+3000 keeps t and one at t+6000 moves it.
     */
    private void recordTyping() {

        if (host.sessionId.equals(ApiHelper.getDefaultValue())) {
            return;
        }
        if (System.currentTimeMillis() - lastTypingTime > 5000L) {
            lastTypingTime = System.currentTimeMillis();
        }
    }

    /**
     * Passes true for enableImages.
     */
    public MessageSendLayout(ChatHost host, View rootView) {
        this(host, rootView, true);
    }

    /**
     * Sets host and rootView before init runs, because init reads both immediately and also starts
     * the more-config request.
     */
    public MessageSendLayout(ChatHost host, View rootView, boolean enableImages) {
        this.host = host;
        this.rootView = rootView;
        this.handler = new Handler(Looper.getMainLooper());
        enabledFlag = enableImages;

        init();
    }

    /**
     * Order matters: views must be found before listeners bind to them and before setupVoiceView
     * styles the recording view. The media result path uses only the first selected item. It
     * uploads that item and, after the upload, posts a video message for video mime types or a
     * picture message for everything else.
     */
    private void init() {
        findViews();
        bindClickListeners();
        setupInputListeners();


        setupVoiceView();

        clearInput(false);
        setupKeyboardListener();
        mediaPicker = new PictureHelper(host.activity);
        audioHelper = new AuthRecordHelper(host.activity);

        uploader = new UploadManager(host.activity);
        uploader.setClearBeforeUpload(true);
        mediaPicker.setResultListener(new PictureHelper.SelectResultListener() {
            @Override
            public void onSelected(List<LocalMedia> medias) {
                if (medias != null && medias.size() > 0) {
                    LocalMedia media = medias.get(0);
                    if (media != null) {
                        media.setUploadTypePath("imChatImage/1012/");
                    }
                    uploader.startUploadSingle(new UploadManager.UploadFinishCallback() {
                        @Override
                        public void onFinish() {
                            // The URL is read once the upload finishes, and the send runs
                            // SEND_DELAY_MS later. An empty URL sends nothing, and the return
                            // value of onSendMessage is ignored here.
                            String url = media.getUrl();
                            MessageSendLayout.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(url)) {
                                        ChatMessage message = null;
                                        if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                            message = buildVideoMessage(url);
                                        } else {
                                            message = buildPictureMessage(url);
                                        }
                                        host.inputListener.onSendMessage(message);
                                    }
                                }
                            }, SEND_DELAY_MS);
                        }
                    }, media);

                }
            }
        });
    }

    private void markInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    /**
     * Only keyboard hiding is reported, as onHide to the host; keyboard-shown events are ignored.
     */
    private void setupKeyboardListener() {
        SoftKeyBoardWatcher watcher = new SoftKeyBoardWatcher(host.activity);
        watcher.setOnSoftKeyBoardChangeListener(new SoftKeyBoardWatcher.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }

            @Override
            public void onKeyboardHidden(int height) {
                host.inputListener.onHide();
            }
        });
    }

    private void onPauseHook() {
    }

    private void onResumeHook() {
    }


    /**
     * On touch-down, text input opens with a delayed keyboard. Returning false lets the EditText
     * still handle the touch itself, for caret placement and focus.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showInput(true);
        }
        return false;
    }

    private void setupInputListeners() {
        editText.setOnTouchListener((v, e) -> onEditTouch(v, e));
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateInputType(editText);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEND is set only by updateInputType for non-blank text. Blank text
                // returns false so the IME falls back to its default handling, and every other
                // action id is reported as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {

                        return false;

                    }
                    sendText();
                }
                return true;
            }
        });
        // changeStart and changeCount are captured in onTextChanged so that afterTextChanged
        // renders emoji only in the span that just changed.
        editText.addTextChangedListener(new TextWatcher() {
            private int changeStart;
            private int changeCount;

            @Override
            public void afterTextChanged(Editable editable) {
                updateInputType(editText);
                EmojiRenderer.render(host.activity, editable, changeStart, changeCount);

                int selection = editText.getSelectionEnd();


                // The watcher removes itself while deleting so the deletions don't re-enter this
                // method. Characters just before the caret are removed one at a time until
                // TextLengthUtil's length fits maxTextLength or the caret reaches 0, and the caret
                // then moves back to where the deletions stopped.
                editText.removeTextChangedListener(this);
                while (TextLengthUtil.getLength(editable.toString()) > ImHelper.getMsgDispatcher().maxTextLength && selection > 0) {
                    editable.delete(selection - 1, selection);
                    selection--;
                }

                editText.setSelection(selection);
                editText.addTextChangedListener(this);

                // The external watcher receives the text after trimming and emoji rendering.
                if (externalWatcher != null) {
                    externalWatcher.afterTextChanged(editable);
                }

                recordTyping();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (externalWatcher != null) {
                    externalWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button's enabled state follows only emptiness, so whitespace-only text
                // enables it.
                updateSendButton(s);
                changeStart = start;
                changeCount = count;
                if (externalWatcher != null) {
                    externalWatcher.onTextChanged(s, start, before, count);
                }
            }
        });
    }

    private void updateSendButton(CharSequence input) {

        if (!TextUtils.isEmpty(input)) {
            sendButton.setEnabled(true);

        } else {
            sendButton.setEnabled(false);
        }

    }

    /**
     * Looks up every child view from rootView; the recording view and timing label ids come from
     * the com.bobmiyu.kjnet R class. The method ends by starting the more-config request, whose
     * result later sets the red-packet button's visibility.
     */
    private void findViews() {
        textMessageLayout = rootView.findViewById(R.id.textMessageLayout);
        emojiButton = (ImageView) rootView.findViewById(R.id.emoji_button);
        editText = (EditText) rootView.findViewById(R.id.editTextMessage);
        sendButton = rootView.findViewById(R.id.buttonSendMessage);

        voiceButton = rootView.findViewById(R.id.iv_voice);
        if (DbHelper.getMyInfo().getGradeId() < 12) {

            voiceButton.setVisibility(View.GONE);
        } else {
            voiceButton.setVisibility(View.GONE);
        }

        picButton = rootView.findViewById(R.id.ll_pic);
        videoButton = rootView.findViewById(R.id.ll_video);
        redPacketButton = rootView.findViewById(R.id.ll_red_packet);
        moreButton = (ImageView) rootView.findViewById(R.id.more_button);
        emojiPicker = (EmoticonPickerView) rootView.findViewById(R.id.emoticon_picker_view);

        moreLayout = rootView.findViewById(R.id.ll_more);
        voiceFrame = rootView.findViewById(R.id.frame_voice);
        recordingView = (RecordingVoiceView) rootView.findViewById(com.bobmiyu.kjnet.R.id.recording_voice);
        timingText = (TextView) rootView.findViewById(com.bobmiyu.kjnet.R.id.tv_timing);
        loadMoreConfig();
    }

    /**
     * Restyles the recording view's labels and icons with the gray text color and chat-specific
     * images and captions. The view is then set to outside timing, and its ticks reach timingText
     * through the timing listener.
     */
    private void setupVoiceView() {

        int grayColor = DensityUtils.getColor(R.color.color_999999);

        recordingView.setVoiceInitSrc(R.mipmap.awj_msg_bottom_voice_mic);
        ((TextView) recordingView.findViewById(R.id.tv_restart)).setTextColor(grayColor);
        ((TextView) recordingView.findViewById(R.id.tv_restart)).setText("删除");
        ((ImageView) recordingView.findViewById(R.id.retake_img)).setBackgroundResource(R.mipmap.awj_msg_bottom_voice_delete);
        ((ImageView) recordingView.findViewById(R.id.voice_step_img)).setBackgroundResource(R.mipmap.awj_msg_bottom_voice_ensure);

        ((TextView) recordingView.findViewById(R.id.voice_time)).setTextColor(grayColor);
        ((TextView) recordingView.findViewById(R.id.tv_next)).setTextColor(grayColor);
        ((TextView) recordingView.findViewById(R.id.voice_time)).setText("点击开始录音");
        ((TextView) recordingView.findViewById(R.id.tv_next)).setText("确定");

        recordingView.setOutsideTiming(true);
        recordingView.initOutsideTimer();

        recordingView.setTimingListener(sec -> updateTimingText(sec));
        recordingView.setListener(new RecordingVoiceView.RecordingListener() {

            @Override
            public void onRecordingStateChanged(boolean recording) {

            }

            // Releases the recorder and clears the timer label. It clicks the voice button, which
            // runs the full click path; if the network, connection and permission checks pass,
            // that toggles the voice panel closed. The file is uploaded as audio/mpeg, and the
            // voice message is sent once the upload completes.
            @Override
            public void onRecordFinished(String path, int seconds) {
                recordingView.release();
                voiceButton.performClick();
                timingText.setText("");
                LocalMedia media = new LocalMedia();
                media.setMimeType("audio/mpeg");
                media.setUploadTypePath("1026/");
                media.setRealPath(path);

                media.setDurationSecond(seconds);


                uploader.startUploadList(Collections.singletonList(media), () -> {
                    sendVoiceMessage(media);
                });
            }

            // Skips host.inputListener and sends through the IM session manager directly. After
            // 100 ms it clicks the retake button to reset the recorder.
            private void sendVoiceMessage(LocalMedia media) {
                ChatMessage message = MessageFactory.createVoiceMessage(host.sessionId, media.getUrl(), (int) media.getDurationSecond());

                ImHelper.getSessionManager().sendMessage(message);
                new Handler(Looper.getMainLooper()).postDelayed(() -> clickRetake(), 100);
            }

            // 模拟点击重录按钮
            private void clickRetake() {
                recordingView.findViewById(R.id.retake_img).performClick();
            }

        });
    }

    /**
     * Formats seconds with a double-prime mark, so 7 becomes 7″.
     */
    private void updateTimingText(int seconds) {
        timingText.setText(String.format("%d″", seconds));
    }

    /**
     * The four builders are protected so subclasses can change message construction; each one
     * binds the message to host.sessionId.
     */
    protected ChatMessage buildVoiceMessage(String url, int seconds) {
        return MessageFactory.createVoiceMessage(host.sessionId, url, seconds);
    }

    protected ChatMessage buildPictureMessage(String url) {
        return MessageFactory.createImageMessage(host.sessionId, url);
    }

    protected ChatMessage buildTextMessage(String text) {
        return MessageFactory.createTextMessage(host.sessionId, text);
    }

    protected ChatMessage buildVideoMessage(String url) {
        return MessageFactory.createVideoMessage(host.sessionId, url);
    }

    /**
     * Starts the config request through the Rx request helper; applyMoreConfig receives the JSON
     * result.
     */
    private void loadMoreConfig() {
        RxRequestKt.request(ApiHolder.getRadioApi().getMoreConfig(), this::applyMoreConfig);


    }

    /**
     * All seven buttons share clickListener, which tells them apart by identity, so every view
     * here must be non-null.
     */
    private void bindClickListeners() {


        emojiButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        voiceButton.setOnClickListener(clickListener);
        picButton.setOnClickListener(clickListener);
        videoButton.setOnClickListener(clickListener);
        redPacketButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
    }

    public void setExternalWatcher(TextWatcher watcher) {
        externalWatcher = watcher;
    }

    /**
     * Returns whether the emoji panel was taller than 10 px at call time, meaning open or still
     * animating, so the caller can treat the back press as consumed. The hide is scheduled in
     * either case.
     */
    public boolean handleBack(boolean immediate) {
        boolean animating = emojiPicker != null && emojiPicker.getHeight() > 10;
        scheduleHide(immediate);
        return animating;
    }

    /**
     * A non-immediate hide waits for the system double-tap timeout. Earlier posts aren't removed,
     * so two quick calls run the runnable twice.
     */
    private void scheduleHide(boolean immediate) {
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                    resetEmojiIcon();
                    onPauseHook();
                    hideVoicePanel();
                }
            };
        }
        long delay = immediate ? 0 : ViewConfiguration.getDoubleTapTimeout();
        handler.postDelayed(hideRunnable, delay);
    }

    /**
     * Hides the emoji button and stops updateInputType from changing the IME settings; it doesn't
     * disable the text field itself.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;


        emojiButton.setVisibility(readOnly ? View.GONE : View.VISIBLE);


    }

    public void setHost(ChatHost host) {
        this.host = host;
    }

    /**
     * Non-blank text, as measured after TextLengthUtil.trimText, gets single-line input with a
     * Send action. Blank text gets multi-line input with no action, which is why the editor action
     * listener only sees SEND when there is content.
     */
    private void updateInputType(EditText text) {
        if (readOnly) {
            return;
        }
        if (!TextUtils.isEmpty(TextLengthUtil.trimText(text.getText().toString()))) {
            text.setImeOptions(EditorInfo.IME_ACTION_SEND);
            text.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            text.setImeOptions(EditorInfo.IME_ACTION_NONE);
            text.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
        }
    }


    /**
     * Disables both buttons for the 200 ms fade of moreButton. onAlphaUpdate mirrors the inverse
     * alpha onto sendButton and enables the buttons again at the end values; if creating or
     * starting the animator throws, the error is only printed.
     */
    private void animateAlpha(float from, float to) {
        moreButton.setEnabled(false);
        sendButton.setEnabled(false);
        try {
            sendAnimator = ObjectAnimator.ofFloat(moreButton, "alpha", from, to);
            sendAnimator.setDuration(200);
            sendAnimator.addUpdateListener(anim -> {
                onAlphaUpdate(anim);
            });
            sendAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 逐帧推进表情面板高度动画
    private void postAnimateEmoji() {
        animHandler.post(() -> animateEmojiPanel());
    }
    private void postTick() {
        mainHandler.post(() -> tickUnread());
    }


    private void hideAll() {
        editText.setVisibility(View.GONE);
        hideKeyboard();
        resetEmojiIcon();
    }

    /**
     * Closes the emoji and voice panels and makes the edit row visible. With delayed true, the
     * keyboard opens SEND_DELAY_MS later through restoreFocusRunnable; with false, the keyboard is
     * explicitly hidden.
     */
    private void showInput(boolean delayed) {
        resetEmojiIcon();
        onPauseHook();
        showEditText();
        hideVoicePanel();
        editText.setVisibility(View.VISIBLE);
        textMessageLayout.setVisibility(View.VISIBLE);
        if (delayed) {
            handler.postDelayed(restoreFocusRunnable, SEND_DELAY_MS);
        } else {
            hideKeyboard();
        }
    }

    /**
     * Focus is requested before showSoftInput so the IME attaches to this field. After a
     * hideKeyboard, the caret jumps to the end of the text once.
     */
    private void showKeyboard(EditText editText) {
        editText.requestFocus();
        if (!needsSelection) {
            editText.setSelection(editText.getText().length());
            needsSelection = true;
        }
        ((InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /**
     * Also cancels any pending restoreFocusRunnable, so an earlier delayed showInput can't reopen
     * the keyboard after this hide.
     */
    private void hideKeyboard() {
        needsSelection = false;
        handler.removeCallbacks(restoreFocusRunnable);
        ((InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();

    }

    /**
     * A height of at least 10 px counts as open: the panel then closes and the keyboard returns.
     * Otherwise the keyboard hides and the panel opens.
     */
    private void toggleEmojiPanel() {
        if (emojiPicker != null && emojiPicker.getHeight() >= 10) {
            resetEmojiIcon();
            showKeyboard(editText);
        } else {
            hideKeyboard();
            showEmojiPanel();
        }
    }

    /**
     * The field keeps focus while the keyboard is hidden, and onEmojiInput inserts at its
     * selection. The growth animation starts after 100 ms only when the panel is under 10 px, so
     * an already open panel isn't animated again.
     */
    private void showEmojiPanel() {
        if (emojiPicker == null) {
            return;
        }
        emojiPanelShown = true;
        hideKeyboard();


        showEditText();

        editText.requestFocus();
        emojiPicker.show(this);
        emojiButton.setImageResource(R.mipmap.awj_msg_bottom_jp);
        if (emojiPicker.getHeight() < 10) {

            emojiPicker.postDelayed(() -> postAnimateEmoji(), 100);
        }


    }

    /**
     * Opening calls the host's onClose and stops any voice playback. Closing goes through
     * hideVoicePanel's reset, and onShow is reported either way.
     */
    private void toggleVoicePanel() {
        if (voiceFrame.getVisibility() == View.VISIBLE) {
            hideVoicePanel();
        } else {
            voiceFrame.setVisibility(View.VISIBLE);
            host.inputListener.onClose();
            VoicePlayer.getInstance().stopAndRelease();
        }
        host.inputListener.onShow();
    }

    /**
     * Returns early when the panel is already gone, so the many click paths that call this cost
     * nothing then. Otherwise it clears the timer text, releases the recorder, cancels its
     * countdown and clicks retake to reset the recording state.
     */
    private void hideVoicePanel() {
        if (voiceFrame.getVisibility() == View.GONE) {
            return;
        }
        voiceFrame.setVisibility(View.GONE);

        timingText.setText("");
        recordingView.release();
        CountDownTimer timer = recordingView.getTimer();
        if (timer != null) {
            timer.cancel();
        }
        recordingView.findViewById(R.id.retake_img).performClick();
    }

    private void showEditText() {
        editText.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the panel closed and restores the emoji icon; the shrink animation starts only when
     * the panel is taller than 10 px.
     */
    private void resetEmojiIcon() {
        // Ensure we have a view to work with
        if (emojiPicker == null) {
            return;
        }
        emojiPanelShown = false;
        emojiButton.setImageResource(R.mipmap.awj_msg_bottom_emoji);

        if (emojiPicker.getHeight() > 10) {
            postAnimateEmoji();
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        String info = "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName;

    }

    /**
     * The key "/DEL" dispatches a backspace key event, so it deletes the way the keyboard would.
     * Any other key replaces the current selection, or is inserted at the caret when nothing is
     * selected.
     */
    @Override
    public void onEmojiInput(String key) {
        Editable editable = editText.getText();
        if (key.equals("/DEL")) {
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            if (start < 0) {
                start = 0;
            }

            editable.replace(start, (start < 0 ? 0 : end), key);
        }
    }

    /**
     * Forwards activity results to the media picker so gallery picks reach the result listener set
     * up in init.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mediaPicker != null) {
            mediaPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Releases the recorder and then resets its recording state.
     */
    public void resetVoice() {
        recordingView.release();
        recordingView.resetRecording();
    }

    /**
     * Hides the timing label, releases the recorder and clicks retake; any exception is printed
     * and not rethrown.
     */
    public void cancelVoice() {
        try {
            timingText.setVisibility(View.GONE);
            recordingView.release();

            recordingView.findViewById(R.id.retake_img).performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

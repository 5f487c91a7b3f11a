/*
 * Bottom-sheet dialog for K-song settings: original-track and ear-return switches, voice and
 * accompaniment volume sliders, a fixed set of voice effects and, for owners or page index 1 in
 * K-song rooms, a theme list. setRoomService must supply the room view before the view is created,
 * since onViewCreated at once asks it for room users and the settings they carry. Those values go
 * through applySettings, then refreshUi fills the controls, attaches listeners and loads themes.
 * Each user change updates its field, sends the full setting set through requestMicChange and
 * notifies the optional SetDialogListener; theme picks use requestSeatAction instead.
 */
package com.pelvotec.cn.activity.room.dialog.ksong;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrivex.common_data.dialog.BaseDialogFragment;
import com.ixrivex.common_data.ext.RecyclerViewExtKt;
import com.ixrivex.common_data.ext.RxRequestKt;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.SwitchButton;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.helper.RoomView;
import com.pelvotec.cn.activity.helper.RoomVoiceHelper;
import com.pelvotec.cn.activity.room.service.RoomService;
import com.pelvotec.cn.activity.room.view.ksong2.KSongEffectAdapter;
import com.pelvotec.cn.activity.room.view.ksong2.KSongTopicAdapter;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.event.ksong.KSongMicEvent;
import com.pelvotec.cn.common.event.UpdateKSongUIEvent;
import com.pelvotec.cn.model.message.ksong.KSongEffect;
import com.pelvotec.cn.message.room.ksong.KSongSetting;
import com.pelvotec.cn.model.message.ksong.KSongTheme;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KSongSetDialog extends BaseDialogFragment {
    private static final String TAG = "KSongSetDialog";

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_awj_k_song_set;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    private View rootView;  // 如果为空，说明未初始化界面
    private SwitchButton originSwitch;
    private SwitchButton earBackSwitch;
    private SeekBar speakerVolumeSeekBar;
    private SeekBar accompanyVolumeSeekBar;
    private RecyclerView effectRecycler;
    private RecyclerView topicRecycler;
    private View topicSelectView;
    private View earBackView;
    private ImageView reduceSpeakerVolumeView;
    private ImageView addSpeakerVolumeView;
    private ImageView reduceAccompanyVolumeView;
    private ImageView addAccompanyVolumeView;
    private int roomId;

    @Nullable
    private RoomView roomMidListener; // 房间 UI 监听，用于获取房间状态和上下麦操作

    /**
     * Local copy of the settings; pushSettings sends the first five together on every change,
     * while themeId travels separately through requestSeatAction.
     */
    private boolean originalEnabled;
    private boolean earBackEnabled;
    private int speakerVolume;
    private int accompanyVolume;
    private int effectId;
    private int themeId; // 主题 ID

    private KSongEffectAdapter effectAdapter;
    private KSongTopicAdapter topicAdapter;
    /**
     * effectList is rebuilt from fixed entries by initEffectList; topicList is refilled from the
     * theme API in onTopicsLoaded.
     */
    private List<KSongEffect> effectList = new ArrayList<>();
    private List<KSongTheme> topicList = new ArrayList<>();

    private SetDialogListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPickerAnim(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        this.rootView = view;
        // rootView must be set before the settings request, because refreshUi returns early while
        // rootView is null.
        observeRoomSettings();
    }

    @Override
    public void onDestroyView() {
        // Replaces the audio-route callback with a no-op, so route changes after the view is
        // destroyed no longer touch earBackView.
        RoomVoiceHelper.getInstance().setAudioRouteListener(value -> null);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateKSongUi(UpdateKSongUIEvent event){
        // Re-fetches the room view and refreshes only the theme visibility; the stored settings
        // and the controls are left unchanged.
        loadRoomService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kSongUserUpDownMic(KSongMicEvent event) {
        if (event.getType() == KSongMicEvent.UP_DOWN_MIC) {
            loadRoomService();
        }
    }

    private void initViews(@NonNull View root) {
        originSwitch = root.findViewById(R.id.switch_origin);
        earBackSwitch = root.findViewById(R.id.switch_ear_back);

        speakerVolumeSeekBar = root.findViewById(R.id.seek_speaker_volume);
        accompanyVolumeSeekBar = root.findViewById(R.id.seek_accompany_volume);

        effectRecycler = root.findViewById(R.id.recycler_voice_effect);

        topicSelectView = root.findViewById(R.id.topic_select);

        earBackView = root.findViewById(R.id.view_ear_back);

        topicRecycler = root.findViewById(R.id.recycler_topic);

        reduceSpeakerVolumeView = root.findViewById(R.id.iv_reduce_speaker_volume);
        addSpeakerVolumeView = root.findViewById(R.id.iv_add_speaker_volume);

        reduceAccompanyVolumeView = root.findViewById(R.id.iv_reduce_accompany_volume);
        addAccompanyVolumeView = root.findViewById(R.id.iv_add_accompany_volume);

        bindViews();
    }

    /**
     * 给控件绑定初始事件
     */
    private void bindViews() {
        // The ear-return row is shown only when the speaker is off; the listener registered next
        // keeps this in sync on later audio-route changes, mapping true to hidden just like
        // isSpeakerOn.
        boolean speaker = RoomVoiceHelper.getInstance().isSpeakerOn();
        // 如果不是免提，显示耳返设置界面
        earBackView.setVisibility(speaker ? View.GONE : View.VISIBLE);

        RoomVoiceHelper.getInstance().setAudioRouteListener(value -> {
            earBackView.setVisibility(value ? View.GONE : View.VISIBLE);
            return null;
        });

        // Tapping the visible row only shows a hint to plug in headphones.
        earBackView.setOnClickListener(v -> {
            showToast3("请插入耳机后重试");
        });
    }

    /**
     * 更新 UI
     */
    private void refreshUi() {
        if (rootView == null) return;   // 如果 view 为空，说明界面还没初始化

        // refreshTopicList rebuilds the effect list and adapter with the current effectId, which
        // is why it runs after applySettings has stored the received values.
        refreshTopicList();

        // 因更新 UI 需要的相关数据已经拉取到，点击相应控件事件监听调用 API，其他 UI 更新相关控件状态
        originSwitch.setChecked(originalEnabled);
        // The controls are set before their listeners are attached below, so on the first call the
        // received values do not trigger pushSettings.
        earBackSwitch.setChecked(earBackEnabled);
        speakerVolumeSeekBar.setProgress(speakerVolume);
        accompanyVolumeSeekBar.setProgress(accompanyVolume);

        // 加载后台主题列表，加载数据后更新主题列表 UI
        loadTopics();

        // 原唱
        originSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            originalEnabled = isChecked;
            // pushSettings runs before the listener, so the new value is sent even when no
            // SetDialogListener is set.
            pushSettings();
            if (listener != null) listener.onOriginalChanged(isChecked);
        });

        // 耳返
        earBackSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            earBackEnabled = isChecked;
            pushSettings();
            if (listener != null) listener.onEarBackChanged(isChecked);
        });

        // 人声音量
        speakerVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the end of a drag is handled, so one push goes out per gesture rather than
                // one per progress step; dragging from 30 to 80, for example, sends a single
                // request with 80.
                int value = seekBar.getProgress();
                speakerVolume = value;
                pushSettings();
                if (listener != null) listener.onSpeakerVolumeChanged(value);
            }
        });

        // 伴奏音量
        accompanyVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The same one-push-per-drag rule applies as for the voice slider.
                int value = seekBar.getProgress();
                accompanyVolume = value;
                pushSettings();
                if (listener != null) listener.onAccompanyVolumeChanged(value);
            }
        });
    }

    /**
     * 初始化列表数据
     */
    private Unit initEffectRecycler(RecyclerView recycler) {
        // Each call rebuilds the fixed effect list and a new adapter, so the selection shown
        // starts from the current effectId field.
        initEffectList();

        effectAdapter = new KSongEffectAdapter(effectList, effectId);
        effectAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // effectId is updated before pushSettings, so the request carries the chosen
                // effect; failures from a bad position are caught and logged.
                KSongEffect effect = effectList.get(position);
                int id = effect.getEffectId();
                effectId = id;
                effectAdapter.setSelectedEffectId(id); // 切换对应的背景
                if (listener != null) listener.onEffectChanged(id); // 通知外部修改音效
                // 推送修改音效
                pushSettings();
            } catch (Exception e) {
                LogUtils.error(TAG, "initRecyclerViews: ", e);
            }
        });

        recycler.setAdapter(effectAdapter);
        // Returns null because the callback type is Kotlin's Unit.
        return null;
    }

    /**
     * 初始化主题歌曲列表
     */
    private Unit initTopicRecycler(RecyclerView recycler) {
        topicAdapter = new KSongTopicAdapter(topicList);
        topicAdapter.setSelectedThemeId(themeId);
        topicAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                KSongTheme topic = topicList.get(position);
                // The local themeId shadows the field, so the field is written through
                // this.themeId.
                int themeId = topic.getThemeId();
                this.themeId = themeId;
                topicAdapter.setSelectedThemeId(themeId);
                topicAdapter.notifyDataSetChanged();

                // The theme change is sent through requestSeatAction, not pushSettings, so it is
                // not bundled with the other settings; the result callback ignores its value.
                if (listener != null) listener.onThemeChanged(themeId); // 通知外部修改主题

                // 发送切换主题推送
                roomMidListener.requestSeatAction(this.themeId, new Consumer<Object>() {
                    @Override
                    public void accept(Object t) throws Exception {

                    }
                });

            } catch (Exception e) {
                LogUtils.error(TAG, "initTopicRecycler: ", e);
            }
        });

        recycler.setAdapter(topicAdapter);
        return null;
    }

    /**
     * 推送设置修改
     */
    private void pushSettings() {
        // Sends all five mic settings from the fields at once, so each caller must update its
        // field first; the success callback does nothing.
        roomMidListener.requestMicChange(effectId, accompanyVolume, speakerVolume, earBackEnabled, originalEnabled, new Consumer<Object>() {
            @Override
            public void accept(Object t) throws Exception {
                // 修改成功，不处理
            }
        });
    }

    /**
     * 设置监听
     */
    public void setListener(SetDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 应用外部设置的数据
     */
    public void applySettings(boolean originalEnabled,
                              boolean earBackEnabled,
                              int speakerVolume,
                              int accompanyVolume,
                              int effectId,
                              int themeId) {
        // Only stores the values; the controls change the next time refreshUi runs.
        this.originalEnabled = originalEnabled;
        this.earBackEnabled = earBackEnabled;
        this.speakerVolume = speakerVolume;
        this.accompanyVolume = accompanyVolume;
        this.effectId = effectId;
        this.themeId = themeId;
    }

    public void setRoomService(RoomView roomService) {
        // parseInt throws NumberFormatException for a non-numeric room tag, and in that case the
        // room view is not stored either.
        this.roomId = Integer.parseInt(roomService.getRoomTag());
        this.roomMidListener = roomService;
    }

    /**
     * 初始化音效列表
     */
    private void initEffectList() {
        // Cleared first, so repeated calls from initEffectRecycler keep exactly these ten entries;
        // the second argument is the effect id that pushSettings sends when an entry is picked.
        effectList.clear();
        effectList.add(new KSongEffect(R.mipmap.k_song_effect_ys,0));               // 原声
        effectList.add(new KSongEffect(R.mipmap.k_song_effect_ktv,33620224));       // KTV
        effectList.add(new KSongEffect(R.mipmap.k_song_effect_ych,33620480));       // 演唱厅
        effectList.add(new KSongEffect(R.mipmap.k_song_effect_lyp,33620736));       // 录音棚
        effectList.add(new KSongEffect(R.mipmap.k_song_effect_lsj,33620992));
        effectList.add(new KSongEffect(R.mipmap.k_song_effect_lts,33621248));
        effectList.add(new KSongEffect(R.mipmap.k_song_effect_kk,33621504));        // 空旷
        effectList.add(new KSongEffect(R.mipmap.k_song_effect_kl,33621760));
        effectList.add(new KSongEffect(R.mipmap.k_song_effect_3d,33622016));
        effectList.add(new KSongEffect(R.mipmap.k_song_effect_dy,33816832));        // 电音
    }

    private void loadRoomService() {
        // 获取 RoomService
        RoomService roomService = (RoomService) ARouter.getInstance()
                .build("/module/IRoomService")
                .navigation();
        // Unlike setRoomService, this does not update roomId; it only swaps the room view and
        // recomputes visibility.
        this.roomMidListener = roomService.getSeatInfo();
        refreshVisibility();
    }

    /**
     * 拉取房间相关 UI 数据
     */
    private void observeRoomSettings() {
        // The callback receives a KSongSetting and passes it to onSettingsReceived, which stores
        // it and refreshes the UI.
        roomMidListener.loadRoomUsers(value -> {
            // 获取包含房间设置值的自定义消息
            onSettingsReceived(value);
        });
    }

    private void loadTopics() {
        // In a room that is not a K-song room, no request is made and topicList keeps its current
        // contents.
        if (!roomMidListener.getRoomInfo().isKSongRoom()) {
            LogUtils.info(TAG, "getTopics: 不是K歌房没有主题设置");
            return;
        }

        RxRequestKt.executeRequest(ApiHolder.getGuildDetailApi().getKSongThemeList(), this::onTopicsLoaded);
    }

    /**
     * Replaces the theme list contents; refreshTopicList then also rebuilds the effects and
     * re-evaluates visibility.
     */
    private Unit onTopicsLoaded(List<KSongTheme> themeList) {
        topicList.clear();
        topicList.addAll(themeList);
        refreshTopicList();
        return null;
    }

    private void onSettingsReceived(KSongSetting setting) throws Exception {
        applySettings(setting.isOriginal(),
                setting.isBack(),
                setting.getMicVolume(),
                setting.getAccompanyVolume(),
                setting.getSoundEffects(),
                setting.getThemeId());
        refreshUi();
    }

    /**
     * 初始化音效列表并刷新主题列表显示
     */
    private void refreshTopicList() {
        RecyclerViewExtKt.init(effectRecycler, true, this::initEffectRecycler);

        refreshVisibility();
    }

    /**
     * 根据用户权限刷新 UI 空间显示隐藏
     */
    private void refreshVisibility() {
        // 是否显示主题设置选项
        boolean isShow = roomMidListener.getRoomInfo().isKSongRoom()  && (roomMidListener.getPageIndex() == 1 || roomMidListener.isOwner());
        // Themes are shown only in K-song rooms for the owner or page index 1; a non-owner on page
        // index 0, for example, gets the recycler GONE and the header INVISIBLE, which keeps the
        // header's space.
        if (isShow) {
            // 如果存在 topicAdapter，更新选中主题
            if (topicAdapter != null) {
                // Syncs an existing adapter to the current themeId; initTopicRecycler sets it
                // again if a new adapter is built.
                topicAdapter.setSelectedThemeId(themeId);
            }
            RecyclerViewExtKt.init(topicRecycler, true, this::initTopicRecycler);
        }
        topicRecycler.setVisibility(isShow ?  View.VISIBLE : View.GONE);
        topicSelectView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置弹窗的监听回调接口
     */
    public interface SetDialogListener {
        /**
         * Each callback receives the newly chosen value and is invoked only when a listener has
         * been set.
         */
        void onEffectChanged(int effectId);
        void onEarBackChanged(boolean isChecked);
        void onOriginalChanged(boolean isChecked);
        void onSpeakerVolumeChanged(int progress);
        void onThemeChanged(int themeId);

        void onAccompanyVolumeChanged(int progress);
    }
}

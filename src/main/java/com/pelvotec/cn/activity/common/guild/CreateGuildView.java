/*
 * A form view that creates a new guild or edits an existing one. accept2 reads the mode (and, in
 * edit mode, the GuildDetail) from a DataItem and then calls initGuildView. initGuildView prefills
 * fields when editing, builds the upload and picture helpers, and subscribes the save button so
 * that each accepted click runs createGuild or updateGuild according to the mode. Both submit
 * paths check the name and introduction, upload a locally picked cover first when there is one,
 * and then send the cover URL, or null, to the API before closing the activity. Picked images come
 * back through onActivityResult, which hands them to the picture helper and the media selector.
 */
package com.pelvotec.cn.activity.common.guild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding3.view.RxView;

import com.bobmiyu.kjnet.R;
import com.ixrivex.common_data.base2.ActivityResultListener;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.dialog.ConfirmDialogFragment;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.dialog.ListDialog;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.PictureHelper;
import com.ixrivex.common_data.net.transformer.Transformers;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.upload.UploadManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.EditBoxView;
import com.ixrivex.common_data.view.InputBoxView;
import com.ixrivex.common_data.view.image.MImageView;
import com.ixrivex.common_data.view.item.ItemCusView;
import com.ixrivex.common_data.view.media.MediaSelectView;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.event.GuildEditEvent;
import com.pelvotec.cn.model.guild.GuildDetail;
import com.pelvotec.cn.data.model.GuildType;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 创建&修改公会 */
public class CreateGuildView extends BaseView
        implements BaseView2.TopBarProvider,
                ActivityResultListener,
                BaseView2.ValueCallback<DataItem> {

	/**
	 * Compared against the type carried by the DataItem given to accept2; initGuildView and the
	 * save handler treat any value other than MODE_CREATE as edit, but accept2 loads guildData
	 * only for MODE_EDIT.
	 */
	public static final int MODE_CREATE = 1;
	public static final int MODE_EDIT = 2;

	/**
	 * Zero until accept2 runs, so neither mode matches before then.
	 */
	private int createMode;

	@BindView(R.id.ll_parent)
	LinearLayout llParent;

	@BindView(R.id.input_home_name)
	InputBoxView inputHomeName;

	@BindView(R.id.item_cus_room_name)
	ItemCusView itemCusRoomName;

	@BindView(R.id.bg_pic_cover)
	MImageView bgPicCover;

	@BindView(com.pelvotec.cn.R.id.guild_cover)
	ItemCusView guildCover;

	@BindView(R.id.item_create_type)
	ItemCusView guildType;

	@BindView(R.id.edit_box_view)
	EditBoxView guildIntroduce;

	@BindView(com.pelvotec.cn.R.id.input_phone)
	InputBoxView inputPhone;

	@BindView(com.pelvotec.cn.R.id.input_code)
	InputBoxView inputCode;

	@BindView(com.pelvotec.cn.R.id.input_wechat)
	InputBoxView inputWechat;

	@BindView(com.pelvotec.cn.R.id.input_qq)
	InputBoxView inputQQ;

	@BindView(com.pelvotec.cn.R.id.input_company_name)
	InputBoxView inputCompanyName;

	@BindView(com.pelvotec.cn.R.id.bg_pic_license)
	MImageView bgPicLicense;

	@BindView(R.id.media_select_view)
	MediaSelectView mediaSelectView;

	@BindView(R.id.tv_save)
	TextView tvSave;

	@BindView(com.pelvotec.cn.R.id.guild_info)
	ItemCusView guildInfo;

	@BindView(com.pelvotec.cn.R.id.guild_company_info)
	ItemCusView guildCompanyInfo;

	@BindView(com.pelvotec.cn.R.id.item_create_type_fl)
	FrameLayout itemCreateTypeFl;

	@BindView(com.pelvotec.cn.R.id.iv_del)
	ImageView delImg;

	@BindView(com.pelvotec.cn.R.id.bg_pic_cover_replace)
	TextView bgPicCoverReplace;

	@BindView(com.pelvotec.cn.R.id.input_company_remark)
	TextView inputCompanyRemark;

	/**
	 * Null until initGuildView builds them; onActivityResult checks imagePicker for null because a
	 * result can arrive before that.
	 */
	private UploadManager uploadHelper;
	private PictureHelper imagePicker;
	private ArrayList<LocalMedia> selectedMedia;

	private String guildLogo;
	private String guildRemark;
	private String introText;
	private String guildTag;
	private String guildContact;
	private String pendingText = null;
	private String draftText = null;

	/**
	 * Set only in edit mode; fillGuildInfo and updateGuild dereference it without a check.
	 */
	private GuildDetail guildData;

	/**
	 * Kept in step with each other: the picker shows the names, and the chosen name is matched
	 * back to a GuildType by its title.
	 */
	private List<GuildType> guildTypes = new ArrayList<>();
	private List<String> guildTypeNames = new ArrayList<>();
	private String guildTypeName;
	private int guildTypeId;
	private String depositText;
	private LocalMedia coverMedia;
	private LocalMedia licenseMedia;

	public CreateGuildView(@NonNull Context context) {
		super(context);
	}

	/**
	 * Builds a modal notice that neither an outside touch nor the back key can dismiss, so the
	 * user must press confirm or cancel; confirm is reported to the supplied listener.
	 */
	private void showCreateNoticeDialog(
			FragmentManager manager, final ConfirmDialogFragment.ConfirmListenerAdapter listener) {
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setTitle("创建公会须知", false);
		dialog.setWidthPercent(0.75f);
		dialog.setHeightPercent(0.6f);
		dialog.setConfirmButton("创建公会");
		dialog.setCancelButton("取消");
		dialog.setShowTreatyRemember(true);
		dialog.setConfirmBackgroundRes(com.pelvotec.cn.R.drawable.enable_main_color_awj_dis_70_alpha1);
		dialog.setStyle(1);
		dialog.setWebUrl("http://web.guild-portal.example:38081/#/agreement?type=ghxuzhi");
		dialog.setDismissOnMessageClick(false);
		dialog.setDismissOnTouchOutside(false);
		dialog.enableBackKeyBlock();
		dialog.setTreatyClickListener(
				new ConfirmDialogFragment.OnTreatyClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
		dialog.setConfirmListener(listener);
		dialog.show(manager, "show_guild_create_notice");
	}

	/**
	 * Fails fast on an empty name or introduction before anything is shown or sent, so these early
	 * returns never leave a wait dialog open.
	 */
	@SuppressLint("CheckResult")
	private void createGuild() {
		if (TextUtils.isEmpty(inputHomeName.getContent())) {
			showLongToast("请输入公会名称");
			return;
		}

		if (TextUtils.isEmpty(guildIntroduce.getContent())) {
			showLongToast("请输入公会介绍");
			return;
		}

		// Shown before the upload so it covers both the upload and the request; the failure
		// callback and the success consumer each dismiss it.
		DialogManager.showWaitDialog(getContext());

		// Stored in a field so the upload callback can read the media's URL once the upload has
		// finished; null when no cover was picked.
		coverMedia = bgPicCover.getLocalMedia();
		if (coverMedia != null) {
			List<LocalMedia> list = new ArrayList<>();
			list.add(coverMedia);
			uploadHelper.startUploadList(
					list,
					new UploadManager.UploadFinishCallback() {
						@SuppressLint("CheckResult")
						@Override
						public void onFinish() {
							// Read inside onFinish, not before the upload, so the request carries
							// the address produced by the upload rather than a local path.
							String cover = coverMedia.getUrl();
							ApiHolder.getSharedApi()
									.createGuild(
											inputHomeName.getContent(),
											cover,
											guildIntroduce.getContent())
									.compose(
											ResponseTransformers.transformWithListenerOnly(
													getContext(),
													false,
													new Transformers.ThrowingCallback() {
														@Override
														public void onFailure(String msg)
																throws Exception {
															DialogManager.dismissWaitDialog();
														}
													}))
									.subscribe(
											new Consumer<Object>() {
												@Override
												public void accept(Object result) throws Exception {
													DialogManager.dismissWaitDialog();
													showLongToast("提交成功");
													closeActivity();
												}
											});
						}
					});
		} else {
			// No picked cover, so the guild is created with a null cover.
			ApiHolder.getSharedApi()
					.createGuild(inputHomeName.getContent(), null, guildIntroduce.getContent())
					.compose(
							ResponseTransformers.transformWithListenerOnly(
									getContext(),
									false,
									new Transformers.ThrowingCallback() {
										@Override
										public void onFailure(String msg) throws Exception {
											DialogManager.dismissWaitDialog();
										}
									}))
					.subscribe(
							new Consumer<Object>() {
								@Override
								public void accept(Object result) throws Exception {
									DialogManager.dismissWaitDialog();
									showLongToast("提交成功");
									closeActivity();
								}
							});
		}
	}

	/**
	 * Applies the same checks as createGuild but shows no wait dialog. It uses the guild API with
	 * the default transformer and posts GuildEditEvent on success, so subscribers learn of the
	 * edit before the activity closes.
	 */
	@SuppressLint("CheckResult")
	private void updateGuild() {
		if (TextUtils.isEmpty(inputHomeName.getContent())) {
			showLongToast("请输入公会名称");
			return;
		}

		if (TextUtils.isEmpty(guildIntroduce.getContent())) {
			showLongToast("请输入公会介绍");
			return;
		}

		coverMedia = bgPicCover.getLocalMedia();
		if (coverMedia != null) {
			List<LocalMedia> list = new ArrayList<>();
			list.add(coverMedia);
			uploadHelper.startUploadList(
					list,
					new UploadManager.UploadFinishCallback() {
						@Override
						public void onFinish() {
							String cover = coverMedia.getUrl();
							// guildData must be set here, which holds only when accept2 received
							// MODE_EDIT.
							ApiHolder.getGuildApi()
									.updateGuild(
											String.valueOf(guildData.getGuildId()),
											inputHomeName.getContent(),
											cover,
											guildIntroduce.getContent())
									.compose(ResponseTransformers.defaultTransformer())
									.subscribe(
											new Consumer<Object>() {
												@Override
												public void accept(Object result) throws Exception {
													EventBus.getDefault().post(new GuildEditEvent());
													closeActivity();
												}
											});
						}
					});
		} else {
			ApiHolder.getGuildApi()
					.updateGuild(
							String.valueOf(guildData.getGuildId()),
							inputHomeName.getContent(),
							null,
							guildIntroduce.getContent())
					.compose(ResponseTransformers.defaultTransformer())
					.subscribe(
							new Consumer<Object>() {
								@Override
								public void accept(Object result) throws Exception {
									EventBus.getDefault().post(new GuildEditEvent());
									closeActivity();
								}
							});
		}
	}

	/**
	 * Does nothing until both lists hold entries. On a choice it shows the title, then scans every
	 * type, and each type whose title equals the choice sets the id, deposit and remark. If two
	 * types share a title, the last one wins; if none match, the previous id and deposit stay.
	 * Picking a type whose deposit is "100" puts 100 into the remark's %s.
	 */
	private void showGuildTypePicker() {
		if (guildTypeNames.isEmpty() || guildTypes.isEmpty()) return;

		DialogManager.showBottomListWithTag(
				getFragmentManager(),
				new ListDialog.SimpleResultListener() {
					@Override
					public void onResult(String result) {
						super.onResult(result);
						guildTypeName = result;
						guildType.setTopRightTitle(result);

						for (GuildType g : guildTypes) {
							if (g.getTitle().equals(result)) {
								guildTypeId = g.getId();
								depositText = g.getDeposit();
								inputCompanyRemark.setText(
										String.format("（注：未上传营业执照需支付%s钻石，解散公会时退还）", depositText));
							}
						}
					}
				},
				guildTypeNames,
				"showGuildType");
	}

	@SuppressLint("CheckResult")
	private void getGuildType() {
	}

	/**
	 * Mode-specific setup runs first. Then, in both modes, the info, company-info and type
	 * sections are hidden, the helpers are created and the save button is wired.
	 */
	@SuppressLint("CheckResult")
	private void initGuildView() {
		if (createMode == MODE_CREATE) {
			getGuildType();

			tvSave.setText("创建公会");
		} else {
			fillGuildInfo();

			tvSave.setText("保存");
		}

		// Hidden in both modes, so the type picker's row stays out of sight.
		ViewExtensionsKt.goneViews(guildInfo, guildCompanyInfo, itemCreateTypeFl);

		uploadHelper = new UploadManager(getContext());
		imagePicker = new PictureHelper(getActivity());

		// The input styling, the media selector and the phone-to-code link are set up only when
		// creating.
		if (createMode == MODE_CREATE) {
			initInputBoxes();
			initMediaSelectView();

			// The code box is enabled for verification only while the phone box is active and its
			// text passes isValidPhone; any other change disables it again with the current text.
			inputPhone.setInputListener(
					new InputBoxView.InputListener() {
						@Override
						public void onInputChanged(boolean active, String content) {
							inputCode.updateVerifyState(
									true,
									active && CommonUtils.isValidPhone(content),
									content);
						}
					});

			inputCode.setInputListener(
					new InputBoxView.InputListener() {
						@Override
						public void onInputChanged(boolean active, String content) {}
					});
		}

		// Ignore repeated save clicks within three seconds
		RxView.clicks(tvSave)
				.throttleFirst(3, TimeUnit.SECONDS)
				.subscribe(
						new Consumer<Unit>() {
							// The mode is read at click time, so the branch follows the mode that
							// accept2 last set.
							@Override
							public void accept(Unit unit) throws Exception {
								if (createMode == MODE_CREATE) {
									createGuild();
								} else {
									updateGuild();
								}
							}
						});
	}

	/** 修改公会信息 */
	private void fillGuildInfo() {
		// Needs guildData. It shows the replace label over the cover, which onActivityResult hides
		// once a new cover is picked.
		inputHomeName.setText(guildData.getName());
		CommonUtils.loadImage(getContext(), guildData.getIcon(), bgPicCover);
		guildIntroduce.setContentCur(guildData.getIntroduction());
		bgPicCoverReplace.setVisibility(VISIBLE);
	}

	/**
	 * Gives every box the same grey hint. Phone and code hide their required mark with GONE, so it
	 * takes no space, while WeChat and QQ use INVISIBLE, so the space stays reserved and the rows
	 * line up.
	 */
	private void initInputBoxes() {
		inputHomeName.setHintTextColor(getResources().getColor(com.pelvotec.cn.R.color.color_999999));
		inputCompanyName.setHintTextColor(getResources().getColor(com.pelvotec.cn.R.color.color_999999));
		inputPhone.setHintTextColor(getResources().getColor(com.pelvotec.cn.R.color.color_999999));
		inputCode.setHintTextColor(getResources().getColor(com.pelvotec.cn.R.color.color_999999));
		inputWechat.setHintTextColor(getResources().getColor(com.pelvotec.cn.R.color.color_999999));
		inputQQ.setHintTextColor(getResources().getColor(com.pelvotec.cn.R.color.color_999999));

		inputPhone.setRequiredSignVisible(GONE);
		inputCode.setRequiredSignVisible(GONE);
		inputWechat.setRequiredSignVisible(INVISIBLE);
		inputQQ.setRequiredSignVisible(INVISIBLE);
	}

	/**
	 * Layout, delete icon, margin and item size are set before init(); the action placement and
	 * the five-item limit are set after it.
	 */
	private void initMediaSelectView() {
		mediaSelectView.setHorizontal(true);
		mediaSelectView.setDelPicRes(com.pelvotec.cn.R.mipmap.ic_media_pic_del);
		mediaSelectView.setDelMargin(CommonUtils.dpToPxInt(8));
		mediaSelectView.setItemSize(108);
		mediaSelectView.init();
		mediaSelectView.setActionPutEnd(false);
		mediaSelectView.setSelectMax(5);
	}

	/**
	 * Entry point for this view; nothing else is initialised until it runs, because initGuildView
	 * creates the helpers and wires the save button.
	 */
	@Override
	public void accept2(DataItem dataItem) {
		createMode = dataItem.getType();

		if (createMode == MODE_EDIT) {
			guildData = (GuildDetail) dataItem.getData();
		}

		initGuildView();
	}

	/**
	 * The picker processes the result first, so getTargetViewId reports the view that asked for
	 * it. A license pick shows its delete icon, and a cover pick while editing hides the replace
	 * label. The media selector always receives the result as well.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (imagePicker != null) {
			imagePicker.onActivityResult(requestCode, resultCode, data);

			if (imagePicker.getTargetViewId() == com.pelvotec.cn.R.id.bg_pic_license) {
				delImg.setVisibility(VISIBLE);
			} else if (imagePicker.getTargetViewId() == R.id.bg_pic_cover) {
				if (createMode == MODE_EDIT) {
					bgPicCoverReplace.setVisibility(GONE);
				}
			}
		}

		if (mediaSelectView != null) {
			mediaSelectView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public int getLayoutId() {
		return com.pelvotec.cn.R.layout.view_create_guild;
	}

	/**
	 * One handler for every clickable view, dispatched by id; both image views go through the same
	 * picker, which remembers which view to fill.
	 */
	@OnClick({
		R.id.bg_pic_cover,
		com.pelvotec.cn.R.id.bg_pic_license,
		com.pelvotec.cn.R.id.iv_del,
		R.id.item_create_type,
		com.pelvotec.cn.R.id.guild_type_introduce
	})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bg_pic_cover:
				imagePicker.showPickerForView(bgPicCover);
				break;
			case com.pelvotec.cn.R.id.bg_pic_license:
				imagePicker.showPickerForView(bgPicLicense);
				break;
			// Returns the license slot to its empty state: it hides the delete icon, clears the
			// picture, restores the add-picture background and drops the attached local media.
			case com.pelvotec.cn.R.id.iv_del:
				delImg.setVisibility(GONE);
				bgPicLicense.setImageDrawable(null);
				bgPicLicense.setBackgroundResource(com.pelvotec.cn.R.mipmap.ic_add_pic);
				bgPicLicense.setLocalMedia(null);
				break;
			case R.id.item_create_type:
				showGuildTypePicker();
				break;
			case com.pelvotec.cn.R.id.guild_type_introduce:
				RouterManager.openWebPage(
						getContext(),
						"http://web.guild-portal.example:38081/#/agreement?type=ghleixing",
						"公会类型",
						true);
				break;
		}
	}

	/**
	 * Only turns off the top bar's shadow.
	 */
	@Override
	public void setTopBar(TopbarView topBar) {
		topBar.setShadow(false);
	}
}

/*
 * Shows a paged list of nearby users under a header holding a city label and a filter icon. The
 * list is loaded from the shared API once a location is known. Construction builds the adapters
 * and calls onLazyLoad, which asks the host activity for location access; its callback runs
 * refreshData, which either requests a position or binds loadData as the adapter's page loader.
 * loadData checks permission and location state, builds the filter map and calls one of two list
 * endpoints. Filter popup choices and a city picker result both go through applyFilter, which
 * stores the filters in fields that loadData reads and then restarts paging.
 */
package com.pelvotec.cn.activity.user.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.ScrollFixLayoutHelper;
import com.ixrivex.common_data.base.BaseActivity;
import com.ixrivex.common_data.base2.ActivityResultListener;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.decoration.DividerDecoration;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.ext.DensityUtils;
import com.ixrivex.common_data.ext.ToastKt;
import com.ixrivex.common_data.ext.ViewExtensionsKt;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.helper.PagingHelper;
import com.ixrivex.common_data.helper.ViewHelper;
import com.ixrivex.common_data.location.LocationHelper;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LocationUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.img.CircleImageView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.binder.HolderInitializer;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.tabpager.MViewPager;
import com.ixrivex.common_data.view.topbar.TopbarView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.PersonHomeActivity;
import com.pelvotec.cn.activity.RoomActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.common.DialogHelper;
import com.pelvotec.cn.common.NobleIconKt;
import com.pelvotec.cn.common.RouterManager;
import com.pelvotec.cn.common.popup.FilterPopup;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.net.msg.view.AwjGenderView;
import com.pelvotec.cn.user.profile.CityModels;
import com.pelvotec.cn.user.profile.NearUser;
import com.tencent.map.geolocation.TencentLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import permissions.dispatcher.PermissionUtils;

public class NearPeopleView extends BaseView
        implements MViewPager.TitledPage, MViewPager.LazyPage, BaseView2.TopBarProvider, ActivityResultListener {
    public static final int INDEX_FILTER = 0;
    public static final int INDEX_LIST = 1;
    MListView listView;
    private CommonAdapter filterAdapter;
    private CommonAdapter<NearUser> peopleAdapter;
    private String latitude = "";
    private String longitude = "";
    /**
     * Defaults to 2 when the stored own sex is 1 and to 1 otherwise. It is therefore never 0 at
     * start, and the filter endpoint is used from the first load.
     */
    private int sexFilter = DbHelper.getMyInfo().getSex() == 1 ? 2 : 1;
    /**
     * -1 leaves the online key out of the request; only 0 and 1 are sent.
     */
    private int onlineFilter = -1;
    /**
     * An age bound of 0 is treated as unset and is left out of the request.
     */
    private int lowAgeFilter = 0;
    private int highAgeFilter = 0;
    private String city = "";
    private int cityCode = 0;
    private FilterPopup filterPopup;
    /**
     * When true, the filter header is not built and rows hide their image gallery.
     */
    private boolean embedded;

    @Override
    public int getLayoutId() {
        return R.layout.view_common_list;
    }

    private void setupList() {
        listView = findViewById(R.id.rv_list);
        listView.setRecyclerFullHeight();
        listView.showStatusCode(1);
        // Outside RoomActivity the list gets the page background and a top padding equal to the
        // status bar height plus 45dp.
        if (!(getActivity() instanceof RoomActivity)) {
            ((ViewGroup) listView.getParent()).setBackgroundResource(R.mipmap.msg_fragment_bg);
            listView.setPadding(0, CommonUtils.getStatusBarHeight(getContext()) + CommonUtils.dpToPxInt(45), 0, 0);
        }
        // Embedded mode skips this, so filterPopup stays null and onFilterClick does nothing.
        if (!embedded) {
            initFilterAdapter();
        }
        peopleAdapter = createAdapter(LayoutHelperFactory.createLinearHelperFromDimen(getContext(), R.dimen.common_margin_5dp));
        if (embedded) {
            listView.addAdapters(filterAdapter, peopleAdapter);
        } else {
            listView.addAdaptersWithDecoration(
                    new DividerDecoration(getContext(), CommonUtils.dpToPxInt(40),
                            new Integer[]{Integer.valueOf(0), Integer.valueOf(1)}),
                    filterAdapter, peopleAdapter);
        }
    }

    @NotNull
    @SuppressLint("CheckResult")
    private CommonAdapter<NearUser> createAdapter(LayoutHelper layoutHelper) {
        return CommonAdapter.createList(getContext(),
                R.layout.view_item_near_people_1, NearUser.class, layoutHelper,
                this::bindItem);
    }

    /**
     * Runs on every rebind of a recycled holder, which is why each visibility is set in both
     * directions rather than only shown.
     */
    private void bindItem(SparseViewHolder holder, NearUser model, int position) throws IOException {
        CircleImageView civ_head_portrait = holder.findChildView(R.id.civ_head_portrait);
        ImageView ivSayHello = holder.findChildView(R.id.iv_say_hello);
        LinearLayout llImg = holder.findChildView(R.id.ll_gallery_pic);
        TextView tvUserName = holder.findChildView(R.id.tv_user_name);
        AwjGenderView ageView = holder.findChildView(R.id.gender_view);
        ImageView ivGrade = holder.findChildView(R.id.iv_grade);
        ImageView ivNoble = holder.findChildView(com.bobmiyu.kjnet.R.id.iv_noble);
        TextView tvSummary = holder.findChildView(R.id.tv_summary);
        TextView tvDistance = holder.findChildView(R.id.tv_distance);
        boolean isOnline = model.isOnLine();
        holder.findChildView(R.id.view_online).setVisibility(isOnline ? View.VISIBLE : View.GONE);
        tvDistance.setText(model.getDistanceStr());
        tvSummary.setText(TextUtils.isEmpty(model.getSignature()) ? "这个人太忙忘记签名了" : model.getSignature());
        ageView.setCheck(AppConstants.Gender.isMale(model.getSex()));
        ageView.setText(model.getAge());
        CommonUtils.loadImage(getContext(), model.getGradeIcon(), ivGrade);
        CommonUtils.loadImage(getContext(), model.getAvator(), civ_head_portrait);
        String nobleId = model.getNobleId();
        // A noble id of "" or "0" hides the icon; any other id shows the icon NobleIconKt returns
        // for it.
        ViewExtensionsKt.ifShow(ivNoble, !(nobleId.equals("") || nobleId.equals("0")));
        CommonUtils.loadImage(getContext(), NobleIconKt.getNobleIconById(nobleId), ivNoble);
        // The room left for the name is the gap between the avatar and the hello button, minus the
        // gender view, 15dp and the grade icon; for example 900 − 150 − 100 − 45 − 60 = 545px.
        // These sizes come from the last layout and can be 0 on an unlaid row, so the name is only
        // capped when the result exceeds 200px.
        int minW = ivSayHello.getLeft() - civ_head_portrait.getRight() - ageView.getWidth() -
                DensityUtils.dp2px(15) - ivGrade.getWidth();
        if (minW > 200) {
            tvUserName.setMaxWidth(minW);
        }
        // A locally stored remark for the user takes the place of the nickname.
        if (TextUtils.isEmpty(DbHelper.getRemarkByUserId(model.getUserId()))) {
            tvUserName.setText(model.getNickname());
        } else {
            tvUserName.setText(DbHelper.getRemarkByUserId(model.getUserId()));
        }
        // Anchors get neither the hello button nor a distance.
        if (model.isAnchor()) {
            ivSayHello.setVisibility(View.GONE);
            tvDistance.setVisibility(View.GONE);
        } else {
            ivSayHello.setVisibility(View.VISIBLE);
            tvDistance.setVisibility(View.VISIBLE);
        }
        List<String> images = model.getImages();
        if (images == null || images.isEmpty() || embedded) {
            llImg.setVisibility(View.GONE);
        } else {
            llImg.setVisibility(View.VISIBLE);
            ViewHelper.loadImagesWithLayout(R.layout.view_item_image_corner, llImg, images);
        }
        holder.findChildView(R.id.iv_live).setVisibility(model.isLive() ? View.VISIBLE : View.GONE);
        String userId = model.getUserId();
        // throttleFirst keeps only the first tap in any two-second window, so quick repeated taps
        // send one greeting.
        RxView.clicks(ivSayHello)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> sayHello(ivSayHello, model));
        holder.itemView.setOnClickListener(v -> openRoomOrProfile(model, userId, v));
    }

    private void sayHello(View view, NearUser model) {
        ViewExtensionsKt.clickScale(view, 0.85f);
        // Integer.parseInt throws NumberFormatException if the user id is not numeric.
        ApiHolder.getSharedApi().sayHello((int) System.currentTimeMillis(), Integer.parseInt(model.getUserId()))
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(simpleResponse -> {
                    ToastKt.debugToast("发送成功");
                });
    }

    private void openRoomOrProfile(NearUser model, String userId, View v) {
        // A user who is live opens their room by home id; everyone else opens the profile page,
        // with the id passed as an int extra.
        if (model.isLive()) {
            RoomActivity.openRoom(String.valueOf(model.getHomeId()));
            return;
        }
        Intent intent = new Intent(getContext(), PersonHomeActivity.class);
        intent.putExtra("user_id", Integer.parseInt(userId));
        getContext().startActivity(intent);
    }

    /**
     * The granted flag is ignored: refreshData runs either way, and loadData checks the
     * permissions itself before any request.
     */
    private void onPermissionResult(boolean granted) {
        refreshData();
    }

    /**
     * Page loader that refreshList hands to the adapter. It returns early in two cases, missing
     * location permission and no location yet (neither a latitude nor a city), and each case calls
     * finishRefreshLayout before returning.
     */
    private void loadData(PagingHelper pagingHelper) {
        // Permission is only checked when the host is a BaseActivity; other hosts go straight on.
        if (getActivity() instanceof BaseActivity) {
            boolean hasLacPermission = PermissionUtils.hasSelfPermissions((BaseActivity) getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (!hasLacPermission) {
                showLocationPermissionError();
                DialogManager.dismissWaitDialog();
                pagingHelper.finishRefreshLayout();
                return;
            }
        }
        boolean cityEmpty = isEmptyText(latitude) && "".equals(city);
        // With location services off, the list is cleared and a dialog offers the settings screen.
        // With them on, a new position is requested, and its success path calls refreshList again.
        if (cityEmpty) {
            if (!LocationUtils.isLocationEnabled(getContext())) {
                peopleAdapter.updateItems(new ArrayList<>());
                DialogHelper.showConfirmDialog(getActivity(), "未打开地理位置",
                        "", 300, 175,
                        "确定", () -> {
                            // 打开地理位置服务
                            Activity activity = getActivity();
                            LocationUtils.openLocationSettings(activity);
                            return null;
                        });
            } else {
                requestLocation();
            }
            pagingHelper.finishRefreshLayout();
            return;
        }
        // Only filters that are set go into the map; an empty map selects the plain endpoint and
        // any entry selects the filter endpoint. For example, sex 2, online -1 and ages 0 give
        // {sex=2} and the filter call.
        HashMap maps = new HashMap<>();
        if (onlineFilter == 1 || onlineFilter == 0) {
            maps.put("online", onlineFilter);
        }
        if (sexFilter != 0) {
            maps.put("sex", sexFilter);
        }
        if (lowAgeFilter != 0) {
            maps.put("lowAge", lowAgeFilter);
        }
        if (highAgeFilter != 0) {
            maps.put("heighAge", highAgeFilter);
        }
        (maps.isEmpty() || maps.size() == 0
                ? ApiHolder.getSharedApi().getNearList(cityCode, city, longitude, latitude,
                        pagingHelper)
                : ApiHolder.getSharedApi().getNearListWithFilter(cityCode, city, maps, longitude, latitude,
                        pagingHelper))
                .compose(ResponseTransformers.transformPagedList(getContext(), pagingHelper))
                .subscribe(this::onListLoaded);
    }

    private void showLocationPermissionError() {
        showLongToast("位置权限获取失败,请开启后重试");
    }

    private void onListLoaded(List<NearUser> arrayList) throws Exception {
        peopleAdapter.updateItems(arrayList);
    }

    /**
     * Keeps the current cityCode and closes the popup once the new filters are applied.
     */
    private void onFilterChanged(int sex, int lowAge, int highAge, int online) {
        applyFilter(cityCode, sex, online, lowAge, highAge);
        filterPopup.dismiss();
    }

    private void openCityPicker(View view) {
        RouterManager.openCommonPage(getActivity(),
                "修改城市定位", 323, 102);
    }

    private void onFilterClick(ImageView icon, View view) {
        if (filterPopup != null) {
            filterPopup.showPopupWindow(icon);
        }
    }

    private void bindFilterView(SparseViewHolder holder) throws IOException {
        TextView locationLabel = holder.findChildView(R.id.fold_label_location);
        ImageView filterIcon = holder.findChildView(R.id.fold_label_filter);
        locationLabel.setOnClickListener(view -> openCityPicker(view));
        filterIcon.setOnClickListener(view -> onFilterClick(filterIcon, view));
    }

    /**
     * 没有纬度时重新获取定位，否则刷新列表
     */
    private void refreshData() {
        // This wait dialog is dismissed on requestLocation's failure paths and on loadData's
        // permission error.
        DialogManager.showWaitDialog(getContext());
        if (TextUtils.isEmpty(latitude)) {
            requestLocation();
        } else {
            refreshList();
        }
    }

    @SuppressLint("CheckResult")
    private void refreshList() {
        if (peopleAdapter == null) {
            return;
        }
        // Registers loadData as the adapter's page loader, which applyFilter later finds through
        // getPageLoader.
        peopleAdapter.bindPageListener(this::loadData);
    }

    private void initFilterAdapter() {
        if (filterPopup == null) {
            // The popup is created only once and reports sex, age bounds and online state back
            // through onFilterChanged.
            filterPopup = new FilterPopup(getActivity());
            filterPopup.setOnFilterListener(
                    (sex, lowAge, highAge, isOnline) -> onFilterChanged(sex, lowAge, highAge, isOnline));
        }
        ScrollFixLayoutHelper cityLayout = new ScrollFixLayoutHelper(0, 0);
        cityLayout.setShowType(2);
        cityLayout.setSketchMeasure(true);
        HolderInitializer initializer = this::bindFilterView;
        filterAdapter = CommonAdapter.createView(getContext(),

                R.layout.view_sub_near_filter, initializer);
    }

    /**
     * Sets the city text in the location label of each given adapter's header, skipping adapters
     * that are null or have no header.
     */
    private void updateCityLabel(String shortCityName, CommonAdapter... adapters) {
        for (CommonAdapter adapter : adapters) {
            if (adapter == null) continue;
            View header = adapter.getHeaderView();
            if (header == null) continue;
            View locationView = header.findViewById(R.id.fold_label_location);
            if (locationView instanceof TextView) {
                ((TextView) locationView).setText(shortCityName);
            }
        }
    }

    /**
     * Runs from the constructor and as the LazyPage hook. It refreshes the header, then asks a
     * BaseActivity host for location access.
     */
    @Override
    public void onLazyLoad() {
        if (filterAdapter != null) {
            filterAdapter.refreshItems();
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestLocation(this::onPermissionResult);
        }
    }

    @Override
    public String getPageTitle() {
        return "附近";
    }

    @Override
    public void setTopBar(TopbarView topbarView) {
    }

    /**
     * Stores every filter before restarting paging, because loadData reads these fields for each
     * page. If the adapter already has a page loader its page is reset; otherwise refreshList
     * binds one.
     */
    @SuppressLint("CheckResult")
    public void applyFilter(int cityCode, int sex, int onlineFilter, int lowAge, int highAge) {
        this.cityCode = cityCode;
        this.sexFilter = sex;
        this.onlineFilter = onlineFilter;
        this.lowAgeFilter = lowAge;
        this.highAgeFilter = highAge;
        PagingHelper loader = peopleAdapter.getPageLoader();
        if (loader != null) loader.resetPage();
        else refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 carries a picked city, in the "city_bean" extra; other results and
        // missing data are ignored.
        if (resultCode != 101) {
            return;
        }
        if (data == null) {
            return;
        }
        CityModels.CityBean bean = (CityModels.CityBean) data.getSerializableExtra("city_bean");
        if (bean == null) {
            return;
        }
        this.cityCode = bean.getCode();
        // A cityCode of 0 means the pick carries its own coordinates, which replace the current
        // latitude and longitude; any other code keeps the current coordinates.
        if (this.cityCode == 0) {
            this.latitude = bean.getLatitude();
            this.longitude = bean.getLongitude();
        }
        if (!isEmptyText(bean.getShort_name())) {
            updateCityLabel(bean.getShort_name(), filterAdapter);
        }
        // Reapplies the current sex, online and age filters, so only the city changes.
        applyFilter(cityCode, sexFilter, onlineFilter, lowAgeFilter, highAgeFilter);
    }

    public void requestLocation() {
        // On success the label update sits inside a try, so a header failure cannot stop the load.
        // An empty city counts as a failure; otherwise the coordinates are stored as strings,
        // saved through CommonUtils, and refreshList loads the list.
        LocationHelper.getInstance().requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess(TencentLocation tencentLocation) {
                city = tencentLocation.getCity();
                try {
                    if (!isEmptyText(city)) {
                        updateCityLabel(city, filterAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isEmptyText(city)) {
                    LogUtils.error("BaseView", "locationSuccess: 获取定位失败");
                    DialogManager.dismissWaitDialog();
                    showLocationPermissionError();
                } else {
                    latitude = String.valueOf(tencentLocation.getLatitude());
                    longitude = String.valueOf(tencentLocation.getLongitude());
                    CommonUtils.getInstance()
                            .saveLati(String.valueOf(latitude))
                            .setLongitude(String.valueOf(longitude));
                    refreshList();
                }
            }

            @Override
            public void onFailure() {
                DialogManager.dismissWaitDialog();
                showLocationPermissionError();
            }
        });
    }

    public NearPeopleView(Context context) {
        this(context, false);
    }

    /**
     * setupList must run before onLazyLoad, since the lazy load and its callbacks use the adapters
     * it creates.
     */
    public NearPeopleView(Context context, boolean embedded) {
        super(context);
        this.embedded = embedded;
        setupList();
        onLazyLoad();
    }

}

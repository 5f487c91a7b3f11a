/*
 * City picker built on a multi-adapter list. The constructor adds the fixed header sections (a
 * location cell and an empty hot-city grid), requests the city list from the API, and overlays a
 * letter index. When the response arrives, the hot grid is filled and a titled section is appended
 * for each letter group. Each title's layout helper is stored under its title so the letter index
 * can scroll to it. Every city cell and the location cell go through bindCityClick, which returns
 * the chosen CityBean as a result and closes the screen. The request is disposed on detach and
 * requested again on the next attach if no response was applied.
 */
package com.pelvotec.cn.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.ixrivex.common_data.helper.LayoutHelperFactory;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.CommonButton;
import com.ixrivex.common_data.view.check.LetterSwitchView;
import com.ixrivex.common_data.view.list.MListView;
import com.ixrivex.common_data.view.list.adapter.CommonAdapter;
import com.ixrivex.common_data.view.list.adapter.M4Adapter;
import com.ixrivex.common_data.view.list.holder.SparseViewHolder;
import com.ixrivex.common_data.view.list.binder.StreamBinder;
import com.pelvotec.cn.R;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.user.profile.CityModels;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 选择城市列表
 */
public class LocationSelectView extends BaseView {

    /**
     * Intent extra key under which returnResult stores the selected CityBean.
     */
    public static final String CITY_BEAN_KEY = "city_bean";
    /**
     * First argument given to setResultWithIntent together with the chosen city.
     */
    public static final int REQUEST_CODE_PICK_CITY = 101;
    public static final int REQUEST_CODE_PICK_LOCATION = 102;
    @BindView(R.id.rv_list)
    MListView mListView;
    /**
     * Maps a group title to its header's layout helper. The letter index looks up the tapped
     * letter here, and a letter with no matching title is ignored.
     */
    private HashMap<String, LayoutHelper> layoutHelpers = new HashMap<>();
    private Disposable cityListDisposable;
    private CommonAdapter<CityModels.CityBean> hotCityAdapter;
    /**
     * Set when a response is applied; onAttachedToWindow checks it to decide whether to request
     * again.
     */
    private boolean cityListLoaded;

    public LocationSelectView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_common_list;
    }

    public LocationSelectView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        mListView.setBackgroundColor(Color.WHITE);
        // The headers are added first, so the city groups appended later sit below them. The
        // returned hot-city adapter is the one the response fills. The margins are 20dp on the
        // right and 10dp on the left, converted to pixels.
        loadCityList(createHeaderAdapters(context, CommonUtils.dpToPxInt(20), CommonUtils.dpToPxInt(10)), this.layoutHelpers);
        addLetterSwitch();
    }

    @SuppressLint("CheckResult")
    private void loadCityList(CommonAdapter<CityModels.CityBean> hotAdapter, HashMap<String, LayoutHelper> layoutHelpers) {
        // Kept so that a retry from onAttachedToWindow refills the same hot-city adapter.
        this.hotCityAdapter = hotAdapter;
        cityListDisposable = ApiHolder.getSharedApi()
                .getCityModels()
                .compose(ResponseTransformers.defaultTransformer())
                .subscribe(new Consumer<CityModels>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(CityModels cityModels) throws Exception {
                        cityListLoaded = true;
                        List<CityModels.CityBean> hotList = cityModels.getHot_list();
                        hotAdapter.replaceItems(hotList);
                        ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
                        //每个分组一个标题和一个城市列表，并记录标题位置供字母导航使用
                        List<CityModels.CityGroup> cityGroups = cityModels.getCity_list();
                        // For each group, for example title "A" with its cities, a bold title
                        // adapter and a one-line list adapter are added in that order, and the
                        // title's helper is saved under "A".
                        for (CityModels.CityGroup cityGroup : cityGroups) {
                            String cityTitle = cityGroup.getTitle();
                            List<CityModels.CityBean> datas = cityGroup.getData();
                            M4Adapter.Extras extras = new M4Adapter.Extras();
                            extras.setTitle(cityTitle);
                            extras.setTextSizeLevel(2);
                            extras.setPaddingLevel(1);
                            extras.setFontStyle(Typeface.DEFAULT_BOLD);
                            M4Adapter m4Adapter = M4Adapter.createFromExtras(getContext(), extras);
                            CommonAdapter<CityModels.CityBean> categoryAdapter = CommonAdapter.createList(getContext(),
                                    android.R.layout.simple_list_item_1,
                                    datas,
                                    (holder, item, position) -> {
                                        bindCityItem(holder, item, position);
                                    });

                            adapters.add(m4Adapter);
                            adapters.add(categoryAdapter);
                            // The helper's range is read later for the title's list position. A
                            // repeated title overwrites the earlier entry.
                            layoutHelpers.put(cityTitle, m4Adapter.onCreateLayoutHelper());
                        }
                        // All groups are added to the list in one call after the loop.
                        mListView.getDelegateAdapter().addAdapters(adapters);

                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only when the earlier subscription is disposed, for example after a detach, and no
        // response was applied. A request still in flight is left alone.
        if (cityListDisposable != null && cityListDisposable.isDisposed() && !cityListLoaded) {
            loadCityList(hotCityAdapter, this.layoutHelpers);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops delivery to this view once it leaves the window. If nothing arrived,
        // cityListLoaded stays false and the next attach requests again.
        if (cityListDisposable != null) {
            cityListDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    private void bindCityItem(SparseViewHolder holder, CityModels.CityBean item, int position) throws IOException {
        // The cells use the platform simple_list_item_1 layout, whose text view has the id
        // android.R.id.text1.
        TextView textView = (TextView) holder.findChildView(android.R.id.text1);
        textView.setText(item.getShort_name());
        bindCityClick(holder.itemView, item);
    }

    private void addLetterSwitch() {
        LetterSwitchView letterSwitchView = new LetterSwitchView(getContext());
        letterSwitchView.setTopIcon(R.mipmap.ic_nearby_letter_up);
        letterSwitchView.setTxtColor(R.color.black);
        letterSwitchView.setTxtSize(13);
        //点击字母时滚动到对应分组
        letterSwitchView.setPickLetterTouchListener(new LetterSwitchView.PickLetterTouchListener() {
            @Override
            public void onPickLetter(boolean isUp, String selectedLetter) {
                if (layoutHelpers != null) {
                    if (isUp) {
                        // The up icon scrolls to the very top, above the location and hot-city
                        // sections.
                        mListView.scrollToPositionDirect(0);
                    } else {
                        LayoutHelper lh = layoutHelpers.get(selectedLetter);
                        if (lh != null) {
                            // The lower bound of the helper's range is the title's adapter
                            // position. For example, if group "B" starts at 37, the list scrolls
                            // to 37.
                            Integer item = (Integer) lh.getRange().getLower();
                            mListView.scrollToPositionWithFallback(item);
                        }
                    }
                }
            }
        });
        FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge and centred vertically over the list.
        ll.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mListView.addView(letterSwitchView, ll);
    }


    @NotNull
    private CommonAdapter<CityModels.CityBean> createHeaderAdapters(@NonNull Context context, int endMargin, int startMargin) {
        ArrayList<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        M4Adapter m4Adapter = M4Adapter.createWithDefaults(context, "定位/最近访问");
        MarginLayoutHelper locationHelper = LayoutHelperFactory.createGridHelper(4, startMargin);
        locationHelper.setMarginLeft(startMargin);
        locationHelper.setMarginRight(endMargin);
        CommonAdapter locationItem = CommonAdapter.createView(context, R.layout.view_item_near_location,
                locationHelper, new LocationItemBinder(this));
        adapters.add(m4Adapter);
        adapters.add(locationItem);

        //热门城市布局包含了下面的两部分信息
        M4Adapter m4Adapter2 = M4Adapter.createWithDefaults(context, "热门城市");
        MarginLayoutHelper hotCityHelper = LayoutHelperFactory.createGridHelper(4, startMargin);
        hotCityHelper.setMarginLeft(startMargin);
        hotCityHelper.setMarginRight(endMargin);
        CommonAdapter<CityModels.CityBean> cityAdapter = CommonAdapter.createList(context, R.layout.view_item_near_location,
                CityModels.CityBean.class, hotCityHelper, new StreamBinder<CityModels.CityBean>() {
                    @Override
                    public void bind(SparseViewHolder holder, CityModels.CityBean item, int position) throws IOException {
                        CommonButton commonButton = (CommonButton) holder.itemView;
                        commonButton.setText(item.getShort_name());
                        bindCityClick(holder.itemView, item);
                    }
                });
        adapters.add(m4Adapter2);
        adapters.add(cityAdapter);
        mListView.addAdapterList(adapters);
        return cityAdapter;
    }

    //点击条目后返回所选城市
    final void bindCityClick(View itemView, CityModels.CityBean item) {
        // Setting a new listener replaces the previous one, so when the location cell is rebound
        // after a location result, a tap returns the new item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(item);
            }
        });
    }


    private void returnResult(CityModels.CityBean item) {
        // A null item, as LocationCallback passes when no city is known, closes the screen without
        // setting a result.
        if (item == null) {
            LogUtils.warn("BaseView", "returnData: 选择位置失败");
            closeActivity();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(CITY_BEAN_KEY, item);
        setResultWithIntent(REQUEST_CODE_PICK_CITY, intent);
        closeActivity();
    }

}

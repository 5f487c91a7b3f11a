/*
 * Header view for a list screen that shows a total, a period picker (day, week, month, custom,
 * plus a time window within today) and an optional single checkbox, and reports every period
 * choice through a callback. The host calls setup(type, callback) before anything else.
 * setTypeStyle then decides, for types 0 to 5, which labels, rows and checkbox appear, and checks
 * the day option. onViewClicked updates the check state of the period options and calls
 * callback.onResult with a period code, start, end and a flag. For custom and time-window choices,
 * it does so only once a TimeDialog returns a selection. The host reaches the list widgets through
 * getters, writes the totals with setCharm and setDiamond, and forwards activity results to the
 * Umeng share API.
 */
package com.pelvotec.cn.activity.assets.view;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sysavia.common_lib.DestroyListener;
import com.ixrivex.common_data.base2.ActivityResultListener;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.agree.TreatyConfirmView;
import com.ixrivex.common_data.view.check.CheckTextView;
import com.pelvotec.cn.R;
import com.pelvotec.cn.dialog.TimeDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;

public class MoneyTopView2 extends BaseView implements DestroyListener, ActivityResultListener {
    @BindView(R.id.tv_temp_1)
    TextView tv_temp_1;
    @BindView(R.id.ll_filter)
    LinearLayout ll_filter;
    @BindView(R.id.tv_temp_2)
    TextView tv_temp_2;
    @BindView(R.id.ctv_set_time)
    CheckTextView ctv_set_time;
    @BindView(R.id.ctv_custom)
    CheckTextView ctv_custom;
    @BindView(R.id.ctv_day)
    CheckTextView ctv_day;
    @BindView(R.id.ctv_week)
    CheckTextView ctv_week;
    @BindView(R.id.ctv_month)
    CheckTextView ctv_month;
    @BindView(com.bobmiyu.kjnet.R.id.tv_charm)
    TextView tv_charm;
    @BindView(com.bobmiyu.kjnet.R.id.tv_diamond)
    TextView tv_diamond;
    @BindView(com.bobmiyu.kjnet.R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(com.bobmiyu.kjnet.R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.tc_confirm)
    TreatyConfirmView tc_confirm;
    /**
     * Null until setup; each click branch and both dialog listeners call it, so setup has to come
     * before any click.
     */
    private ResultCallback callback;
    private boolean initialized = true;
    private boolean busy = false;
    /**
     * Stored by setup; values 4 and 5 switch day, week and month clicks from empty bounds to real
     * date bounds.
     */
    private int type = 0;
    private String defaultTag = "false";

    public MoneyTopView2(@NonNull Context context) {
        super(context);
    }


    /**
     * Day is checked and the other three options are cleared before styling, so each type starts
     * on the day period. Types 0 to 3 hide tv_temp_2 and tv_charm, and with tv_temp_2 hidden a day
     * click never shows the time-window button. Types 1 and 2 show the checkbox, each with its own
     * title, and 2 and 3 add an icon left of tv_diamond. Type 4 shows the time-window button and 5
     * the filter row. Other values get only the reset.
     */
    private void setTypeStyle(int type) {
        ctv_month.setChecked(false);
        ctv_week.setChecked(false);
        ctv_day.setChecked(true);
        ctv_custom.setChecked(false);
        switch (type) {
            case 0:
                tv_temp_2.setVisibility(GONE);
                tv_charm.setVisibility(GONE);
                tv_diamond.setVisibility(VISIBLE);
                tv_temp_1.setText("总收入：");
                break;
            case 1:
                tv_temp_2.setVisibility(GONE);
                tv_charm.setVisibility(GONE);
                tv_diamond.setVisibility(VISIBLE);
                tc_confirm.setVisibility(VISIBLE);
                tc_confirm.setSingleTitle("只看红包");
                tv_temp_1.setText("总支出：");
                break;
            case 2:
                tv_temp_2.setVisibility(GONE);
                tv_charm.setVisibility(GONE);
                tv_diamond.setVisibility(VISIBLE);
                tc_confirm.setVisibility(VISIBLE);
                tc_confirm.setSingleTitle("只看房主收益");
                tv_temp_1.setText("总收入：");
                tv_diamond.setVisibility(VISIBLE);
                tv_diamond.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.mipmap.room_icon31), null, null, null);
                break;
            case 3:
                tv_temp_1.setText("总支出：");
                tv_temp_2.setVisibility(GONE);
                tv_charm.setVisibility(GONE);
                tv_diamond.setVisibility(VISIBLE);
                tv_diamond.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.mipmap.room_icon31), null, null, null);
                break;
            case 4:
                tv_diamond.setVisibility(VISIBLE);
                ctv_set_time.setVisibility(VISIBLE);
                break;
            case 5:
                tv_diamond.setVisibility(VISIBLE);
                ll_filter.setVisibility(VISIBLE);
                break;
        }

    }


    /**
     * The views must already be bound, because setTypeStyle uses them; storing callback and type
     * first lets every later click read them.
     */
    public void setup(int type, ResultCallback callback) {
        this.callback = callback;
        this.type = type;
        setTypeStyle(type);

    }


    public RecyclerView getRecycler_view() {
        return recycler_view;
    }

    public SmartRefreshLayout getRefresh_layout() {
        return refresh_layout;
    }

    public TreatyConfirmView getTc_confirm() {
        return tc_confirm;
    }

    public TextView getTv_charm() {
        return tv_charm;
    }

    public TextView getTv_diamond() {
        return tv_diamond;
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public int getLayoutId() {
        // Layout whose views the bound fields and click ids above refer to.
        return R.layout.include_top_money_qh2;
    }

    /**
     * Each result goes to the Umeng share API for the hosting activity; this view handles nothing
     * else.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ctv_month, R.id.ctv_week, R.id.ctv_day, R.id.ctv_set_time, R.id.ctv_custom, R.id.tc_confirm})
    public void onViewClicked(View view) {
        Pair<String, String> today = CommonUtils.getTodayRange();
        Pair<String, String> week = CommonUtils.getWeekRange(false);
        Pair<String, String> month = CommonUtils.getMonthRange(false);
        // Period codes: "1" day, "2" week, "3" month, "4" custom. Types 4 and 5, and the custom
        // period for every type, get real start and end values. Other cases get empty strings,
        // with the checkbox state as the flag.
        switch (view.getId()) {
            case R.id.ctv_custom:
                ctv_set_time.setVisibility(GONE);
                // Custom is checked right away, but the callback runs only from the dialog
                // listener, with code 4 and the dialog's start and end unchanged.
                TimeDialog timeDialog = new TimeDialog();
                timeDialog.setSelectListener(new TimeDialog.SelectListener() {
                    @Override
                    public void selectItem(@NonNull String start, @NonNull String end) {
                        submitRange(start, end);
                    }

                    private void submitRange(@NonNull String start, @NonNull String end) {
                        Pair<String, String> pair = Pair.create(start, end);

                        // For types 4 and 5 the flag is always true; other types pass the checkbox
                        // state at the moment the range is picked.
                        if (type == 4 || type == 5)
                            callback.onResult("4", pair.first, pair.second, true);
                        else callback.onResult("4", pair.first, pair.second, tc_confirm.isAgreed());
                    }
                });
                timeDialog.show(getFragmentManager(), "TimeDialog");
                ctv_month.setChecked(false);
                ctv_week.setChecked(false);
                ctv_day.setChecked(false);
                ctv_custom.setChecked(true);
                break;
            case R.id.ctv_month:
                // Types 4 and 5 get the month bounds from CommonUtils and false; other types get
                // empty bounds and the checkbox state.
                if (type == 4 || type == 5)
                    callback.onResult("3", month.first, month.second, false);
                else callback.onResult("3", "", "", tc_confirm.isAgreed());
                ctv_month.setChecked(true);
                ctv_week.setChecked(false);
                ctv_day.setChecked(false);
                ctv_custom.setChecked(false);

                break;
            case R.id.ctv_week:
                if (type == 4 || type == 5)
                    callback.onResult("2", week.first, week.second, false);
                else callback.onResult("2", "", "", tc_confirm.isAgreed());
                ctv_month.setChecked(false);
                ctv_week.setChecked(true);
                ctv_day.setChecked(false);
                ctv_set_time.setVisibility(GONE);
                ctv_custom.setChecked(false);
                break;
            case R.id.ctv_day:
                // For types 0 to 3 tv_temp_2 is hidden, so this always hides the time-window
                // button for them.
                if (tv_temp_2.getVisibility() == VISIBLE)
                    ctv_set_time.setVisibility(VISIBLE);
                else ctv_set_time.setVisibility(GONE);
                // Only the day preset sends true for types 4 and 5; week and month send false.
                if (type == 4 || type == 5)
                    callback.onResult("1", today.first, today.second, true);
                else callback.onResult("1", "", "", tc_confirm.isAgreed());
                ctv_month.setChecked(false);
                ctv_week.setChecked(false);
                ctv_day.setChecked(true);
                ctv_custom.setChecked(false);
                break;
            case R.id.ctv_set_time:
                // The chosen window becomes a range inside today, reported as the day period for
                // every type.
                TimeDialog timeDialog2 = new TimeDialog();
                timeDialog2.setDisplayType(new int[]{3, 4});
                timeDialog2.setCurrentDay(true);
                timeDialog2.setSelectListener(new TimeDialog.SelectListener() {


                    @Override
                    public void selectItem(@NonNull String start, @NonNull String end) {
                        // cut the last eight characters of each selected value
                        start = start.substring(0, start.length() - 8);
                        end = end.substring(0, end.length() - 8);
                        submitRange(start.trim(), end.trim());
                    }

                    private void submitRange(@NonNull String start, @NonNull String end) {
                        // The default formatter is cast and given the yyyy-MM-dd pattern, so only
                        // the date of the current moment, in the default time zone, remains.
                        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
                        simpleDateFormat.applyPattern("yyyy-MM-dd");

                        String date = simpleDateFormat.format(System.currentTimeMillis());
                        // Each bound is date, space, picked value and ":00"; a picked 09:15
                        // becomes today's date followed by 09:15:00.
                        Pair<String, String> pair = Pair.create(String.format("%s %s:00", date, start), String.format("%s %s:00", date, end));
                        ctv_set_time.setText(start);
                        ctv_set_time.setChecked(true);
                        // Sent with code 1 and flag true regardless of type, after the button
                        // shows the start and is checked.
                        callback.onResult("1", pair.first.trim(), pair.second.trim(), true);
                    }
                });
                timeDialog2.show(getFragmentManager(), "time_select_custom");

                break;


        }
    }

    /**
     * Text only; types 0 to 3 hide tv_charm, so this text does not show there.
     */
    public void setCharm(String charm) {
        tv_charm.setText(charm);
    }

    public void setDiamond(String diamond) {
        tv_diamond.setText(diamond);
    }

    /**
     * The setters only swap the field reference. From then on, setTypeStyle, the click handler and
     * the getters work on the new object, not the bound view.
     */
    public void setRecycler_view(RecyclerView recycler_view) {
        this.recycler_view = recycler_view;
    }

    public void setRefresh_layout(SmartRefreshLayout refresh_layout) {
        this.refresh_layout = refresh_layout;
    }

    public void setTc_confirm(TreatyConfirmView tc_confirm) {
        this.tc_confirm = tc_confirm;
    }

    /**
     * Attaches to the view tc_confirm holds now; replacing it later through setTc_confirm leaves
     * the listener on the old view.
     */
    public void setTreatyCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        this.tc_confirm.setOnCheckedChangeListener(listener);
    }

    public void setTv_charm(TextView tv_charm) {
        this.tv_charm = tv_charm;
    }

    public void setTv_diamond(TextView tv_diamond) {
        this.tv_diamond = tv_diamond;
    }
}

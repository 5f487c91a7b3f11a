/*
 * Agreement row holding a checkbox and a title, which is either plain text or colored text with
 * clickable link spans. The constructor reads the prefix, suffix, colors and a single title from
 * XML; with both prefix and suffix it builds a linked title, otherwise it shows the single title.
 * Tapping the row or the constructor-built suffix link toggles the checkbox, then calls the
 * listener from setSuffixClickListener. The setTreaty methods rebuild the title through a shared
 * CharacterHelper; after destroy drops it, they only log and return.
 */
package com.ixrivex.common_data.view.agree;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.helper.CharacterHelper;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.view.BaseView;

import kotlin.Pair;

/***
 * 协议确认界面
 */
public class TreatyConfirmView extends BaseView {

    private CheckBox checkBox;
    private View parentLayout;
    private TextView titleView;
    private boolean showStartCheck;
    private String prefix;
    private String suffix;

    /**
     * Color resource ids, resolved to color values only when a title is built.
     */
    @ColorRes
    private int prefixColor;

    @ColorRes
    private int suffixColor;

    private String singleTitle;
    private int singleTitleColor;
    private CharacterHelper characterHelper;
    /**
     * Optional; while null, taps only toggle the checkbox.
     */
    private android.text.style.ClickableSpan suffixClickListener;

    public TreatyConfirmView(@NonNull Context context) {
        this(context, null);
    }

    public TreatyConfirmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Lets children take focus first; the row itself gets focus only if none of them wants it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Assigns a fixed id only when none was given, so an id set in the layout is kept.
        if(getId() == View.NO_ID) {
            setId(R.id.confirm_bottom_remember_item);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TreatyConfirmView);
        prefix = typedArray.getString(R.styleable.TreatyConfirmView_treaty_prefix);
        // Defaults when attributes are absent: checkbox shown, prefix in main_color, suffix in
        // black, and single-title color 0.
        showStartCheck = typedArray.getBoolean(R.styleable.TreatyConfirmView_show_start_check, true);
        suffix = typedArray.getString(R.styleable.TreatyConfirmView_treaty_suffix);
        prefixColor = typedArray.getResourceId(R.styleable.TreatyConfirmView_treaty_preFix_color, R.color.main_color);
        suffixColor = typedArray.getResourceId(R.styleable.TreatyConfirmView_treaty_suffix_color, R.color.black);
        singleTitle = typedArray.getString(R.styleable.TreatyConfirmView_treaty_single_title);
        singleTitleColor = typedArray.getResourceId(R.styleable.TreatyConfirmView_treaty_single_title_color, 0);
        typedArray.recycle();

        parentLayout = findView(R.id.cl_parent);
        checkBox = (CheckBox) findView(R.id.cb_check);
        checkBox.setVisibility(showStartCheck ? VISIBLE: GONE);
        titleView = (TextView) findView(R.id.tv_title);
        // 0 means no single-title color was set, so color_333 is used.
        if(singleTitleColor != 0) {
            titleView.setTextColor(getColorValue(singleTitleColor));
        } else {
            titleView.setTextColor(getColorValue(R.color.color_333));
        }
        characterHelper = new CharacterHelper();
        //切换勾选状态并回调后缀点击
        View.OnClickListener listener = v -> {
            toggleCheck();
            if(null != suffixClickListener) {
                suffixClickListener.onClick(v);
            }
        };
        // Both prefix and suffix must be non-empty for the linked title; otherwise the single
        // title is used, and if it is also empty the title keeps its layout text.
        if(TextUtils.isEmpty(prefix) || TextUtils.isEmpty(suffix)) {
            setSingleTitle(singleTitle);
        } else {
            setTreatyText(prefix, suffix, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }
            });
        }
        // Calls super because this class's setOnClickListener ignores its argument; this keeps the
        // toggle listener from being replaced.
        super.setOnClickListener(listener);
    }

    public void setCheck(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public void setCheckBg(@Nullable Drawable drawable) {
        checkBox.setBackground(drawable);
    }
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkBox.setOnCheckedChangeListener(listener);
    }

    private void toggleCheck() {
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Drops any listener passed in; callers react through setSuffixClickListener or
     * setOnCheckedChangeListener instead.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {

    }

    public void setSuffixClickListener(android.text.style.ClickableSpan suffixClickListener) {
        this.suffixClickListener = suffixClickListener;
    }

    /**
     * Colors stay 0 if resolving them throws. An empty prefix or suffix is left out, and if both
     * are empty the title is left unchanged. Unlike the span methods, the helper is not cleared
     * afterwards, so getCharacterHelper still holds the built text.
     */
    public void setTreatyText(String prefix, String suffix, android.text.style.ClickableSpan clickableSpan) {
        if(null == characterHelper) {
            LogUtils.warn("BaseView", "init: characterHelper == null");
            return;
        }
        characterHelper.clear();
        int prefixColorValue = 0;
        int suffixColorValue = 0;
        try {
            prefixColorValue = getColorValue(prefixColor);
            suffixColorValue = getColorValue(suffixColor);
        } catch (Exception ex) {
            LogUtils.error("BaseView", "init: ", ex);
        }

        if(!isEmptyText(prefix)) {
            characterHelper.appendColorSpan(prefix, prefixColorValue);
        }
        if(!isEmptyText(suffix)) {
            characterHelper.appendClickableNoUnderline(suffix, suffixColorValue, clickableSpan);
        }
        if(characterHelper.getBuilder().length() == 0) {
            LogUtils.debug("BaseView", "init: characterHelper unset");
            return;
        }
        // Removes the tap highlight; LinkMovementMethod is what lets the ClickableSpans receive
        // taps.
        titleView.setHighlightColor(0);
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(characterHelper.getBuilder());
    }

    /**
     * Joins each non-null pair's text with "和" after the prefix, e.g. prefix P and pairs A and B
     * give "P" + "A" + "和" + "B", with A and B clickable through their own spans. These spans do
     * not toggle the checkbox. Null entries are skipped without adding a separator.
     */
    public void setTreatySpans(String prefix, Pair<String, android.text.style.ClickableSpan>... clickableSpans) {
        if(null == characterHelper) {
            LogUtils.warn("BaseView", "init: characterHelper == null");
            return;
        }
        if(null == clickableSpans || clickableSpans.length == 0) {
            LogUtils.warn("BaseView", "init: 没有协议数据");
            return;
        }
        characterHelper.clear();
        int prefixColorValue = 0;
        int suffixColorValue = 0;
        try {
            prefixColorValue = getColorValue(prefixColor);
            suffixColorValue = getColorValue(suffixColor);
        } catch (Exception ex) {
            LogUtils.error("BaseView", "init: ", ex);
        }

        characterHelper.appendColorSpan(prefix, prefixColorValue);
        boolean appended = false;
        for(int i=0;i<clickableSpans.length;i++) {
            Pair<String, android.text.style.ClickableSpan> entity = clickableSpans[i];
            if(null != entity) {
                if(appended) {
                    characterHelper.appendColorSpan("和", prefixColorValue);
                }
                characterHelper.appendClickableNoUnderline(entity.getFirst(), suffixColorValue, entity.getSecond());
                appended = true;
            }
        }
        titleView.setHighlightColor(0);
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(characterHelper.getBuilder());
        // Empties the helper after the text is set, so getCharacterHelper returns it empty
        // afterwards.
        characterHelper.clear();
    }

    /**
     * Same as setTreatySpans, but ends the text with a fixed phrase in the prefix color.
     */
    public void setTreatySpansWithAgreement(String prefix, Pair<String, android.text.style.ClickableSpan>... clickableSpans) {
        if(null == characterHelper) {
            LogUtils.warn("BaseView", "init: characterHelper == null");
            return;
        }
        if(null == clickableSpans || clickableSpans.length == 0) {
            LogUtils.warn("BaseView", "init: 没有协议数据");
            return;
        }
        characterHelper.clear();
        int prefixColorValue = 0;
        int suffixColorValue = 0;
        try {
            prefixColorValue = getColorValue(prefixColor);
            suffixColorValue = getColorValue(suffixColor);
        } catch (Exception ex) {
            LogUtils.error("BaseView", "init: ", ex);
        }

        characterHelper.appendColorSpan(prefix, prefixColorValue);
        boolean appended = false;
        for(int i=0;i<clickableSpans.length;i++) {
            Pair<String, android.text.style.ClickableSpan> entity = clickableSpans[i];
            if(null != entity) {
                if(appended) {
                    characterHelper.appendColorSpan("和", prefixColorValue);
                }
                characterHelper.appendClickableNoUnderline(entity.getFirst(), suffixColorValue, entity.getSecond());
                appended = true;
            }
        }
        characterHelper.appendColorSpan("并同意协议内容", prefixColorValue);
        titleView.setHighlightColor(0);
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(characterHelper.getBuilder());
        characterHelper.clear();
    }

    public void setSingleTitle(String title) {
        // An empty title leaves the current text unchanged.
        if(isEmptyText(title)) {
           return;
        }
        titleView.setText(title);
    }

    public boolean isAgreed() {
        return checkBox.isChecked();
    }

    /**
     * Takes effect on the next title build; text already shown keeps its colors.
     */
    public void setPrefixAndSuffixColors(@ColorRes int defColor, @ColorRes int linkColor) {
        this.prefixColor = defColor;
        this.suffixColor = linkColor;
    }

    @Override
    public void destroy() {
        try {
            titleView.setText("");
            if(null != characterHelper) {
                characterHelper.clear();
                characterHelper = null;
            }
        }catch (Exception ex) {
            LogUtils.error("BaseView", "destroy: ", ex);
        }
    }

    public CharacterHelper getCharacterHelper() {
        return characterHelper;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_treaty_confirm;
    }
}

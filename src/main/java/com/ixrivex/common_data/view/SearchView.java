/*
 * Builds a search bar from an input field, a clear icon, a cancel label, a search label and a
 * button, all found by id. The constructor reads the hint, background mode and colour resources
 * from XML, then wires the text watcher, the clear icon, the styling from applyBgMode and the
 * editor-action listener. Each text change goes through afterTextChanged, which toggles the clear
 * icon, may call the clear listener and passes the trimmed text to the text-change listener. The
 * keyboard's search action, or a tap on the button shown by showSearchButton, goes through the
 * editor-action listener to the search listener. The allowEmpty and checkContent flags gate these
 * two paths.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.utils.LogUtils;

/**
 * 自定义搜索View
 */
public class SearchView extends BaseView implements View.OnFocusChangeListener {

    /**
     * applyBgMode matches the mode from the view_bg_mode attribute, or from setBgMode, against
     * these values; any other value leaves the input's styling unchanged.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_RECT = 1;
    public static final int MODE_TRANSLUCENT = 2; //透明
    public static final int MODE_GRAY_TRANSLUCENT = 3; //透明
    public static final int MODE_WHITE = 4;
    public static final int MODE_THEME_TEXT = 5;
    public static final int MODE_CUSTOM = 6; //自定义
    public static final int MODE_SEARCH_ICON = 7;
    public static final int MODE_WHITE_ICON = 8;
    public static final int MODE_WHITE_PLAIN = 9;
    public static final int MODE_CUSTOM_HINT = 10;

    public static final int ITEM_ACTION_PRIMARY = 1;
    public static final int ITEM_ACTION_SECONDARY = 2;

    /**
     * Receives the trimmed text after every change, unless allowEmpty is false and the trimmed
     * text is empty.
     */
    private OnTextChangeListener textChangeListener;

    /**
     * While this is null, search actions are still consumed but do nothing.
     */
    private OnSearchListener searchListener;

    /**
     * A null argument is ignored, so once a listener is set it cannot be removed through this
     * method.
     */
    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        if (textChangeListener != null) {
            this.textChangeListener = textChangeListener;
        }
    }


    public interface OnTextChangeListener {
        void onTextChanged2(CharSequence text);
    }

    /**
     * When false, a change that leaves nothing or only whitespace shows a toast and skips the
     * text-change listener.
     */
    private boolean allowEmpty = true;
    /**
     * When true, a search whose trimmed text isEmptyText rejects shows a toast instead of reaching
     * the search listener.
     */
    private boolean checkContent;

    private int bgMode;

    private View container;
    private final EditText editText;
    private final View clearIcon;
    private final TextView cancelView;
    private final CommonButton commonButton;
    private final TextView searchTextView;

    private final String hintText;

    private int defaultValue = MODE_RECT;
    /**
     * Colour resource ids from XML, read only by the MODE_CUSTOM and MODE_CUSTOM_HINT branches; 0
     * means the attribute was absent, and gray is used instead.
     */
    private int hintColorRes; //hint的颜色
    private int titleColorRes; //输入标题的颜色

    /**
     * Background drawable id for MODE_CUSTOM; 0 selects the translucent default drawable.
     */
    private int searchBgRes; //搜索框的bg
    private OnClearListener clearListener;

    public void resetRightMargin(){
        if (editText != null) {
            // The cast needs the input to sit in a ConstraintLayout, otherwise it throws
            // ClassCastException; setSearchHorizonMargin instead catches and logs that case.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            layoutParams.rightMargin = 0;
            editText.requestLayout();
        }
    }

    /**
     * 是否有取消事件监听
     */
    public boolean hasCancelListener() {
        // True once setCancelClickListener has installed a non-null listener.
        return cancelView.hasOnClickListeners();
    }

    /**
     * 清除焦点
     */
    public void clearEditFocus() {
        editText.clearFocus();
    }


    public void resetPadding() {
        if (container != null) {
            container.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 隐藏清除按钮
     */
    public void hideClearIcon() {
        // The icon comes back on the next change that leaves any text, because afterTextChanged
        // sets it visible again.
        clearIcon.setVisibility(GONE);
        editText.setCursorVisible(false);
    }

    /**
     * 显示搜索按钮
     */
    public void showSearchButton() {
        if (commonButton != null) {
            commonButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the search action through the same editor-action listener as the
                    // keyboard, so the checkContent rule and the search listener apply to taps
                    // too.
                    editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                }
            });
            commonButton.setVisibility(VISIBLE);
        }
    }


    public interface OnSearchItemListener {
        void onAction(int action, String text, int id);
    }

    /**
     * 获取当前搜索内容
     */
    public String getContent() {
        // Returned untrimmed, unlike the text passed to either listener.
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText != null ? editText : null;
    }

    public String getHintContent() {
        // A view with no hint gives an empty string.
        return editText.getHint() == null ? "" : editText.getHint().toString();
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
        hintText = typedArray.getString(R.styleable.SearchView_view_hint);
        bgMode = typedArray.getInteger(R.styleable.SearchView_view_bg_mode, MODE_DEFAULT);

        //设置颜色
        hintColorRes = typedArray.getResourceId(R.styleable.SearchView_view_hint_color, 0);
        titleColorRes = typedArray.getResourceId(R.styleable.SearchView_view_title_color, 0);
        searchBgRes = typedArray.getResourceId(R.styleable.SearchView_view_search_bg, 0);
        // Recycled only after all five attributes have been copied into fields.
        typedArray.recycle();
        container = findView(R.id.cl_search);
        editText = (EditText) findView(R.id.et_input);
        clearIcon = findView(R.id.iv_clear);
        cancelView = (TextView) findView(R.id.tv_cancel);
        commonButton = (CommonButton) findView(R.id.common_button);
        searchTextView = (TextView) findView(R.id.tv_search);
        // The listeners are wired before the hint is set; setHint does not change the text, so the
        // watcher does not fire during construction.
        editText.setOnFocusChangeListener(this);
        initTextWatcher();
        initClearButton();
        // Reads the three resource ids loaded above, so it must run after the attributes are read.
        applyBgMode();
        setViewHint(hintText);
        initEditorAction();
    }

    private void initEditorAction() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchListener != null) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Trimmed, so a query of only spaces is empty both for the check and for
                        // onSearch.
                        String query = v.getText().toString().trim();
                        if (checkContent) {
                            if (isEmptyText(query)) {
                                showLongToast("请输入内容");
                                return true;
                            }
                        }
                        searchListener.onSearch(query);
                        return true;
                    }
                }
                // Every action, search or not, is reported as handled, so the editor's default
                // action handling never runs for this field.
                return true;
            }
        });
    }

    public void setImSearchListener(OnSearchListener onSearchListener) {
        searchListener = onSearchListener;
    }


    public interface OnSearchListener {
        void onSearch(String text);
    }

    /**
     * 是否需要进行校验
     *
     * @param check 校验参数
     */
    public void setCheckContent(boolean check) {
        checkContent = check;
    }

    /**
     * 设置输入框的长度
     *
     * @param maxLength 长度
     */
    public void setEditTextMaxLength(int maxLength) {
        // Replaces every existing input filter with this single length filter.
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });

    }

    /**
     * 设置是否允许内容为空
     *
     * @param allow 是否允许为空
     */
    public void setSearchEmpty(boolean allow) {
        allowEmpty = allow;
    }

    /**
     * 设置搜索图标
     *
     * @param drawable 图标
     */
    public void setEditTextSearchIcon(Drawable drawable) {
        // setCompoundDrawables draws with the drawable's current bounds, so the caller must set
        // them first; applyBgMode uses the intrinsic-bounds variant instead.
        editText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 设置搜索框高度
     *
     * @param height 搜索框高度
     */
    public void setSearchHeight(int height) {
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        // Height is in pixels and resizes only the input field, not the container.
        layoutParams.height = height;
        editText.setLayoutParams(layoutParams);
    }


    /**
     * 设置搜索框水平间距
     *
     * @param margin 水平间距
     */
    public void setSearchHorizonMargin(int margin) {
        try {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            editText.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogUtils.error("BaseView", "setSearchHorizonMargin: ", e);
        }
    }

    /**
     * 设置搜索框显示文字
     *
     * @param hint 显示的文字
     */
    public void setViewHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * 设置搜索框提示文字颜色
     *
     * @param colorValue 色值
     */
    public void setEditTextHintTextColor(@ColorInt int colorValue) {
        editText.setHintTextColor(colorValue);
    }

    /**
     * 设置搜索框背景模式
     *
     * @param bgMode 背景模式
     */
    public void setBgMode(int bgMode) {
        // A branch sets only its own properties, so colours, gravity or icons from an earlier mode
        // stay unless the new mode overwrites them. For example, switching from MODE_TRANSLUCENT
        // to MODE_RECT keeps the centred gravity and the black text.
        this.bgMode = bgMode;
        applyBgMode();
    }


    private void applyBgMode() {
        switch (bgMode) {
            case MODE_DEFAULT:
                editText.setBackgroundResource(R.drawable.shape_search_bg);
                break;
            case MODE_RECT:
                editText.setBackgroundResource(R.drawable.shape_search_rect_bg);
                break;
            case MODE_TRANSLUCENT:
                editText.setBackgroundResource(R.drawable.shape_search_rect_bg_translucent);

                // Black text, a gray hint and centred gravity; no other mode resets the gravity.
                int headerColor = getResources().getColor(R.color.black);
                editText.setHintTextColor(getResources().getColor(R.color.gray));
                editText.setTextColor(headerColor);
                editText.setGravity(Gravity.CENTER);
                break;
            case MODE_GRAY_TRANSLUCENT:
                editText.setBackgroundResource(R.drawable.shape_search_rect_bg_translucent_1);
                int textColor = getResources().getColor(R.color.gray);
                editText.setHintTextColor(textColor);
                editText.setTextColor(textColor);
                break;
            case MODE_WHITE:
                editText.setBackgroundResource(R.drawable.shape_search_white_bg);
                break;
            case MODE_THEME_TEXT:
                editText.setBackgroundResource(R.drawable.shape_search_bg);
                editText.setHintTextColor(getResources().getColor(R.color.gray));
                editText.setTextColor(getResources().getColor(R.color.theme_text_color));

                // Besides the input, this mode also colours the right-hand search label.
                searchTextView.setTextColor(getResources().getColor(R.color.theme_text_color)); //设置文字
                break;
            case MODE_CUSTOM:
                // A zero id falls back to the default translucent background.
                if (searchBgRes != 0) {
                    editText.setBackgroundResource(searchBgRes);
                } else {
                    editText.setBackgroundResource(R.drawable.shape_search_rect_bg_translucent_1);
                }
                if (hintColorRes != 0) {
                    editText.setHintTextColor(getColorValue(hintColorRes));
                } else {
                    editText.setHintTextColor(getColorValue(R.color.gray));
                }

                if (titleColorRes != 0) {
                    editText.setTextColor(getColorValue(titleColorRes));
                } else {
                    editText.setTextColor(getColorValue(R.color.gray));
                }
                break;
            case MODE_SEARCH_ICON:
                editText.setBackgroundResource(R.drawable.shape_search_rect_bg_translucent_1);
                editText.setHintTextColor(getResources().getColor(R.color.color_999999));
                editText.setTextColor(getResources().getColor(R.color.black));
                // Edits the existing params object without a layout request, so the change appears
                // at the next layout pass.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
                layoutParams.rightMargin = 0;
                // The intrinsic-bounds variant sizes the icon from the drawable itself, so no
                // setBounds call is needed.
                editText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.room_user_list_search_icon), null, null, null);
                break;
            case MODE_WHITE_ICON:
                editText.setBackgroundResource(R.drawable.shape_search_white_trans_bg);
                // A fixed parsed colour rather than a colour resource.
                editText.setHintTextColor(Color.parseColor("#AC9CB2"));
                editText.setTextColor(getResources().getColor(R.color.color_333));
                editText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.room_user_list_search_icon), null, null, null);
                // Only this mode changes the clear icon's background.
                clearIcon.setBackgroundResource(R.mipmap.ic_clear);
                break;
            case MODE_WHITE_PLAIN:
                editText.setBackgroundResource(R.drawable.shape_search_white_bg);
                break;
            case MODE_CUSTOM_HINT:
                // Same colour fallbacks as MODE_CUSTOM, but the background stays as it was.
                if (hintColorRes != 0) {
                    editText.setHintTextColor(getColorValue(hintColorRes));
                } else {
                    editText.setHintTextColor(getColorValue(R.color.gray));
                }

                if (titleColorRes != 0) {
                    editText.setTextColor(getColorValue(titleColorRes));
                } else {
                    editText.setTextColor(getColorValue(R.color.gray));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置右边搜索文字颜色
     *
     * @param colorValue 色值
     */
    public void setTvSearchColor(@ColorInt int colorValue) {
        searchTextView.setTextColor(colorValue);
    }

    public SearchView(@NonNull Context context) {
        this(context, null);
    }


    /**
     * 设置取消点击事件
     *
     * @param listener 监听事件
     */
    public void setCancelClickListener(OnClickListener listener) {
        if (cancelView != null) {
            // Setting a listener also reveals the cancel label; nothing here hides it again.
            cancelView.setOnClickListener(listener);
            cancelView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右边搜索点击事件
     *
     * @param listener 监听事件
     */
    public void setSearchTvClickListener(OnClickListener listener) {
        if (searchTextView == null) return;
        searchTextView.setOnClickListener(listener);
        searchTextView.setVisibility(VISIBLE);
    }


    private void initTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The untrimmed length decides the icon: two spaces show it, while the trimmed
                // text passed on is empty.
                if (editable.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(GONE);
                    if (clearListener != null) {
                        // Runs on every change that empties the field: a tap on the clear icon,
                        // setViewText with an empty string, or deleting the last character.
                        clearListener.clear();
                    }
                }
                String text = editable.toString().trim();

                //是否允许为空
                if (!allowEmpty) {
                    if (TextUtils.isEmpty(text)) {
                        showLongToast("请输入内容");
                        return;
                    }
                }
               notifyTextChanged(text);

            }

            private void notifyTextChanged(String text) {
                if (textChangeListener == null) return;

                textChangeListener.onTextChanged2(text);
            }
        });
    }

    private void initClearButton() {
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") triggers afterTextChanged, which calls clearListener once per tap.
                editText.setText("");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_search;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The constructor registered this view as the field's focus listener, and each change is
        // passed on to the caller's listener.
        if (inputFocusListener != null) {
            inputFocusListener.onFocusChange(view, hasFocus);
        }
    }

    private OnFocusChangeListener inputFocusListener;

    public void setInputOnFocusChangeListener(OnFocusChangeListener listener) {
        this.inputFocusListener = listener;
    }


    public void setViewHintText(String text) {
        editText.setHint(text);
    }

    public void setViewText(String text) {
        // Moves the cursor to the end of the text kept by the length filter. For example, with
        // maxLength 5 and "abcdefg", the text becomes "abcde" and the cursor moves to 5.
        try {
            // setText runs afterTextChanged, so the listeners fire as if the user had typed.
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
            LogUtils.error("BaseView", "setViewText: ", e);
        }
    }

    public void setInputType(int inputType) {
        if (editText != null) {
            editText.setInputType(inputType);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the whole bar is clickable, every touch is taken away from the input field and the
        // icons and handled by this view.
        if (isClickable()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setTvSearchVis(int visibility) {
        searchTextView.setVisibility(visibility);
    }

    /**
     * 设置输入法被点击回车触发的提示
     *
     * @param actionSearch 输入法选项
     */
    public void setImOption(int actionSearch) {
        // Only IME_ACTION_SEARCH reaches the search listener; every other action id is consumed
        // without effect.
        editText.setImeOptions(actionSearch);
    }

    public void setClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public interface OnClearListener {
        void clear();
    }

    public void setEditTextEnable(boolean enabled) {
        editText.setEnabled(enabled);
        // If the field had focus, clearing it reports a focus loss to the focus listener.
        editText.clearFocus();
    }
}

/*
 * Wraps an MEditText with an optional title, a "typed/max" counter and an optional fixed prefix.
 * The constructor reads the EditBoxView styleable attributes and adjusts the layout for
 * single-line or multi-line use. It then sets the title and hint, installs the length filter and
 * registers this view as the TextWatcher. On every change, afterTextChanged colours the prefix and
 * refreshes the counter without prefix characters. It then tells the listener whether the trimmed
 * text after the prefix reaches minInputLimit. setPrefix runs after construction: it widens the
 * filter by the prefix length and inserts the prefix when an empty box with a hint gains focus.
 */
package com.ixrivex.common_data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sysavia.common_lib.R;
import com.sysavia.common_lib.view.common.MEditText;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

/**
 * 通用输入框控件，支持自定义标题、提示信息、长度限制与前缀
 */
public class EditBoxView extends BaseView implements TextWatcher {
    /** 显示风格：普通 */
    public static final int SHOW_STYLE_NORMAL = 0;
    /** 显示风格：只读 */
    public static final int SHOW_STYLE_READONLY = 1;
    public static final int DEFAULT_MAX_LENGTH = 20;


    /** 标题文本 */
    private String title = "";
    /** 提示信息 */
    private String promptInfo = "";

    /** 背景资源 ID */
    private int backgroundResId = 0;

    /** 最大输入长度 */
    private int maxLength = 0;

    /** 最大输入行数 */
    private int maxLines = 5;

    TextView titleView;
    MEditText editText;


    public static int sIndex = 0;

    /**
     * This is compared against the trimmed text after the prefix, e.g. "  ab  " counts as 2.
     */
    private int minInputLimit = 5; // 设置最小输入长度为5

    /**
     * Result of the last afterTextChanged run. It stays false until the first text change.
     */
    private boolean inputValid = false;

    /** 监听器（输入变化回调） */
    private OnInputChangedListener listener;

    /**
     * 输入变化回调接口
     */
    public interface OnInputChangedListener {
        /**
         * Called on every text change with the current validity, even when that validity has not
         * changed.
         */
        void onValidityChanged(boolean isValid);
    }

    public EditBoxView(Context context) {
        // With null attrs every attribute falls back to its default: no length limit, 5 lines,
        // gray hint and black text.
        this(context, null);
    }

    /**
     * 输入框容器
     */
    private FrameLayout editLayout;

    TextView lengthView;

    public EditBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditBoxView);
        title = a.getString(R.styleable.EditBoxView_edit_box_title);
        promptInfo = a.getString(R.styleable.EditBoxView_edit_box_prompt_info);
        backgroundResId = a.getResourceId(R.styleable.EditBoxView_edit_box_background, 0);
        maxLength = a.getInt(R.styleable.EditBoxView_edit_box_max_len, 0);
        maxLines = a.getInt(R.styleable.EditBoxView_edit_box_max_lines, 5);
        this.hintColorResId = a.getResourceId(R.styleable.EditBoxView_edit_box_hind_color, 0);
        this.textColorResId = a.getResourceId(R.styleable.EditBoxView_edit_box_text_color, 0);

        a.recycle();
        editLayout = findViewById(R.id.edit_layout);
        titleView = findView(R.id.tv_title);
        editText = findView(R.id.et_input);
        lengthView = findView(R.id.tv_input_change);

        // setLines fixes the box to exactly this many lines high.
        editText.setLines(maxLines);
        // 单行的设置
        if (maxLines == 1) {
            // In single-line mode the text is vertically centred and ends 45dp before the edge.
            // The counter sits in that gap at the end, vertically centred, inset 10dp.
            editText.setGravity(Gravity.CENTER_VERTICAL);
            //设置右外边距
            FrameLayout.LayoutParams editTextParams = (FrameLayout.LayoutParams) this.editText.getLayoutParams();
            editTextParams.setMarginEnd(CommonUtils.dpToPxInt(45));
            this.editText.setLayoutParams(editTextParams);
            //设置长度显示的位置
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.CENTER;
            layoutParams.setMarginEnd(CommonUtils.dpToPxInt(10));
            this.lengthView.setLayoutParams(layoutParams);


        }

        setTitleAndHint(title, promptInfo);
        applyMultiLinePadding(maxLines);
        // Runs after the child views are found, because it configures the edit text and the
        // counter.
        setupInput();

        if (this.hintColorResId != 0) {
            this.editText.setHintTextColor(getColorValue(this.hintColorResId));
        } else {
            this.editText.setHintTextColor(getColorValue(R.color.gray));
        }

        if (this.textColorResId != 0) {
            this.editText.setTextColor(getColorValue(this.textColorResId));
        } else {
            this.editText.setTextColor(getColorValue(R.color.black));
        }
    }

    private void applyMultiLinePadding(int maxLines) {
        if (maxLines > 1) {
            editText.setPadding(
                    editText.getPaddingLeft(),
                    editText.getPaddingTop(),
                    editText.getPaddingRight(),
                    editText.getPaddingBottom() + CommonUtils.dpToPxInt(15));
        }
    }

    private void setupInput() {
        if (maxLength != 0) {
            // setPrefix later replaces this filter with one widened by the prefix length.
            InputFilter[] filters = {new InputFilter.LengthFilter(this.maxLength)};
            editText.setFilters(filters);

            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returning true consumes the key event, so the delete key is swallowed
                    // whenever the text is no longer than the prefix.
                    return keyCode == KeyEvent.KEYCODE_DEL && editText.length() <= prefixLength; //保证前缀不可删除
                }
            });
            // The counter starts at 0 out of the limit, for example "0/20".
            lengthView.setText(formatString("%d/%d", 0, this.maxLength));
            // Above 200 characters the bottom padding is set to 25dp outright, replacing the
            // earlier multi-line value with its extra 15dp.
            if (maxLength > 200) {
                editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), CommonUtils.dpToPxInt(25));
            }
        } else {
            // With no limit the counter is hidden, but setShowStyle(SHOW_STYLE_NORMAL) shows it
            // again.
            lengthView.setVisibility(GONE);
        }
        applyBackground();
        editText.addTextChangedListener(this);
    }


    //输入框长度前缀
    int prefixLength = 0;

    private void applyBackground() {
        // The background goes on the container, not on the edit text. Zero keeps the layout's
        // background.
        if (this.backgroundResId != 0) {
            editLayout.setBackgroundResource(backgroundResId);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    /**更新文本长度显示*/
    @NonNull
    private String updateLengthText() {
        Editable text = editText.getText();
        if (text == null) {
            LogUtils.info("BaseView", "updateLengthLimit: text == null");
            return "";
        }
        String s = text.toString();
        int length = s.length();
        // The counter is updated only while it is visible. With prefix "#" and text "#abc", it
        // reads "3/20".
        if (lengthView.getVisibility() == VISIBLE) {
            lengthView.setText(String.format("%d/%d", Math.max(length - prefixLength, 0), this.maxLength));
        }
        return s;
    }

    /**
     * Null until setPrefix is called with a non-zero colour, and in that case no prefix colouring
     * is applied.
     */
    private ForegroundColorSpan prefixColorSpan;

    private void applyPrefixSpan(Editable editable) {
        if (prefixColorSpan != null) {
            // Skipped when the text is shorter than the prefix, because setting a span past the
            // end throws. The same span object is reused, so setting it again moves it instead of
            // adding another.
            if (editable.length() >= prefixLength) {
                editable.setSpan(prefixColorSpan, 0, prefixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            applyPrefixSpan(s);
            String newText = updateLengthText();
            // Math.min guards text shorter than the prefix. With prefix "#" and text "#  abcd ",
            // the trimmed remainder "abcd" has 4 characters, which is below the default 5, so the
            // input is invalid.
            if (newText.substring(Math.min(prefixLength, newText.length())).trim().length() >= minInputLimit) {
                inputValid = true;
                if (listener != null) {
                    listener.onValidityChanged(true);
                }
            } else {
                inputValid = false;
                if (listener != null) {
                    listener.onValidityChanged(false);
                }
            }
        } catch (Exception e) {
            // A failure here is only printed, and the validity from the previous change is kept.
            e.printStackTrace();
        }
    }


    /**
     * 获取输入框内容
     *
     * @return 输入内容
     */
    public String getContent() {
        // The prefix, if present, is included; only surrounding whitespace is removed.
        return this.editText.getText().toString().trim();
    }

    public String getContentRaw() {
        return this.editText.getText().toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_edit_box;
    }

    public int getMinInputLimit() {
        return minInputLimit;
    }

    /**
     * 设置输入框内容
     *
     * @param content 内容
     */
    public void setContent(String content) {
        this.editText.setText(content);
    }

    /**
     * 设置输入框内容
     *
     * @param content 内容
     */
    public void setContent(CharSequence content) {
        this.editText.setText(content);
    }

    /**
     * 设置输入框内容，光标移动到内容末尾
     *
     * @param content 内容
     */
    public void setContentCur(String content) {
        this.editText.setText(content);
        this.editText.setSelection(content.length());
    }

    /**
     * 设置输入框提示内容
     *
     * @param contentHint 提示内容
     */
    public void setContentHint(CharSequence contentHint) {
        this.editText.setHint(contentHint);
    }

    /**
     * 将游标位置移动到指定位置
     */
    public void setCursorPosition(int index) {
        this.editText.setSelection(index);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.editText.setEnabled(enabled);
    }


    public void setHintTextColor(int color) {
        this.editText.setHintTextColor(color);
    }


    /**
     * 设置输入框监听器
     *
     * @param listener 输入框监听器
     */
    public void setListener(OnInputChangedListener listener) {
        this.listener = listener;
    }

    public void setMinInputLimit(int minInputLimit) {
        this.minInputLimit = minInputLimit;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The EditText holds a single focus listener, so a listener set here and the one from
        // setPrefix replace each other.
        this.editText.setOnFocusChangeListener(l);
    }

    /**
     * 设置输入框显示风格
     *
     * @param showStyle 输入框显示风格
     */
    public void setShowStyle(int showStyle) {
        // Values other than these two constants change nothing.
        switch (showStyle) {
            case SHOW_STYLE_NORMAL:
                applyBackground();
                this.editText.setFocusable(true);
                this.editText.setClickable(true);
                // Shows the counter even when there is no length limit.
                this.lengthView.setVisibility(VISIBLE);
                break;
            case SHOW_STYLE_READONLY:
                // Read-only mode paints the edit text itself white, over the container's
                // background.
                this.editText.setBackgroundColor(Color.WHITE);
                this.editText.setFocusable(false);
                this.editText.setClickable(false);
                this.lengthView.setVisibility(GONE);
        }
    }


    public void setTextColor(int color) {
        this.editText.setTextColor(color);
    }

    private int hintColorResId;
    private int textColorResId;

    /**
     * 设置标题
     *
     * @param title 文本
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * 设置标题文本和hint文本
     *
     * @param title 标题文本
     * @param hint  hint文本
     */
    public void setTitleAndHint(String title, String hint) {
        //设置hint文本
        this.editText.setHint(hint);
        if (TextUtils.isEmpty(title)) {
            //隐藏标题布局
            titleView.setVisibility(GONE);
        } else {
            //显示设置标题文本
            titleView.setText(title);
        }
    }

    /**
     * 判断输入文本是否有效
     */
    public boolean isValid() {
        // Returns the stored result and does not re-check the current text.
        return inputValid;
    }

    /**
     * 设置选中的输入文本范围
     *
     * @param from 开始
     * @param to   结尾
     */
    public void selectRange(int from, int to) {
        editText.setSelectionRange(from, to);
    }

    /**
     * 设置前缀
     *
     * @param prefixText    前缀文本内容
     * @param prefixColor   前缀颜色
     * @param allowSelected true: 默认选中前缀，false：默认不选中
     */
    public void setPrefix(String prefixText, int prefixColor, boolean allowSelected) {
        if (isEmptyText(prefixText)) {
            LogUtils.info("BaseView", "setPrefixLength: prefixText is empty ");
            return;
        }
        this.prefixLength = prefixText.length(); //设置前缀长度
        if (maxLength != 0) {
            // For example, maxLength 20 with prefix "ID:" gives a filter of 23, which leaves 20
            // characters after the prefix.
            InputFilter[] filters = {new InputFilter.LengthFilter(this.maxLength + this.prefixLength)};
            editText.setFilters(filters);
        }
        if (prefixColor != 0) {
            prefixColorSpan = new ForegroundColorSpan(prefixColor);
        }
        // Refreshes the counter for any existing text. The prefix text itself is inserted only by
        // the focus listener below.
        updateLengthText();
        if (allowSelected) {
            editText.setSelectionRange(0, prefixLength);
        }
        // Replaces any focus listener set earlier. The prefix is inserted only when the box is
        // empty and has a non-empty hint. setText also runs afterTextChanged, which colours the
        // prefix as well.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        if (editable.length() == 0) {
                            CharSequence hint = editText.getHint();
                            if (hint != null) {
                                if (hint.length() > 0) {
                                    editText.setText(prefixText);
                                    applyPrefixSpan(editText.getText()); //用范围颜色前缀
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * 把光标移动至最末端
     */
    public void moveCursorToEnd() {
        // Places the cursor after the last character, prefix included.
        editText.setSelection(editText.getText().toString().length());
    }

}

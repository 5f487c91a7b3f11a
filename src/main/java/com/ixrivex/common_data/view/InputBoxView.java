/*
 * A composite input field whose behaviour is chosen by a mode. applyMode sets the input type, a
 * length filter list and a TextWatcher from the sibling watcher classes; those watchers read this
 * view's package-private fields to report validity to an InputListener, toggle the clear icon and
 * update a count label. In the code mode, the button checks verifyPass, the countdown state and
 * the phone number before handing this view to the provider. onResult then sends the code, and
 * onCancel starts a once-per-second countdown that a main-looper Handler shows on the button. The
 * constructor reads XML attributes, builds the filter list before applying the mode, and applies
 * the explicit input type last.
 */
package com.ixrivex.common_data.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;

import com.sysavia.common_lib.CommonConfig;
import com.sysavia.common_lib.R;
import com.sysavia.common_lib.g.CheckSendCodeDialog;
import com.sysavia.common_lib.f.ResultListener;
import com.ixrivex.common_data.ext.EditTextKt;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputBoxView extends BaseView implements View.OnClickListener, ResultListener {
    private static Pattern ALNUM_CHINESE_PATTERN = Pattern.compile("[a-zA-Z0-9|\u4e00-\u9fa5]+");

    /**
     * These are values of the input_box_filter attribute. FILTER_CHINESE makes initFilters start
     * the filter list with a PassThroughFilter.
     */
    public static final int FILTER_CHINESE = 1;
    public final static int FILTER_OFF = 0;

    /**
     * 无输入限制
     */
    public final static int MODE_NONE = 0;
    /**
     * 输入验证码，显示获取验证码按钮
     */
    public final static int MODE_PHONE = 1;
    /**
     * 输入手机号码
     */
    public final static int MODE_EMAIL = 2;
    /**
     * 输入文字，显示已输入字数
     */
    public final static int MODE_PASSWORD = 3;
    /**
     * 输入文字，最多18位，显示已输入字数
     */
    public final static int MODE_CODE_SENT = 4;
    /**
     * 输入数字，最多8位
     */
    public final static int MODE_SUBMIT = 5;
    /**
     * 输入数字，不超过最大值
     */
    public final static int MODE_SHORT = 6;
    /**
     * 密码输入带明暗文切换
     */
    public final static int MODE_PASSWORD_TOGGLE = 7;
    /**
     * 输入数字，最多4位
     */
    public final static int MODE_DIGITS = 8;

    /**
     * 只能输入字母、数字、下划线或汉字，最多10位
     */
    public final static int MODE_CUSTOM = 11;

    /**
     * 输入数字
     */
    public final static int INPUT_NUMBER_ALT = 1;
    /**
     * 输入文字
     */
    public final static int INPUT_TEXT_ALT = 2;


    /**
     * 字体大小
     */
    public final static int FONT_SMALL = 1;
    /**
     * Each size constant selects an integer resource in applyFontSize. Any other value, including
     * the attribute default 0, falls back to the small size.
     */
    public final static int FONT_MEDIUM = 2;
    public final static int FONT_LARGE = 3;

    /**
     * 输入框限制
     */
    public static final int TYPE_NAME = 1;
    /**
     * Also matched against inputType in applyInputType, where it requests decimal numeric input.
     */
    public static final int TYPE_NUMBER = 3;

    /**
     * 输入位置
     */
    public final static int GRAVITY_NONE = 0;
    /**
     * This is the only gravity value applyGravity acts on; any other value leaves the EditText
     * gravity as the layout set it.
     */
    public final static int GRAVITY_END = 1;

    /**
     * Package-private, like clearIcon, limitText, maxLength, maxValue, inputListener and
     * clearEnabled, because the watcher classes read these fields directly.
     */
    final EditText editText;
    /**
     * In the password-toggle mode this icon serves as the show/hide switch instead of a clear
     * button; onClick branches on the mode to decide which.
     */
    final ImageView clearIcon;
    private final CommonButton codeButton;
    final TextView limitText;
    private TextView requiredSign;
    private int fontSizeMode;
    private String phone;
    /**
     * The constructor overwrites this from the input_mode attribute, which defaults to 0
     * (MODE_NONE).
     */
    private int mode = MODE_PHONE;
    /**
     * Must be true for a code-button click to proceed. It is set through updateVerifyState or
     * setClosePhone.
     */
    private boolean verifyPass = false;
    private int backgroundRes;
    private final int countdownTotal = 60;
    /**
     * Upper bound read by MaxValueWatcher on each edit; in MODE_SHORT it is also turned into the
     * length limit.
     */
    int maxValue;
    private String hint;
    private boolean showLimit;
    private boolean filterChinese;
    private int filterMode = FILTER_OFF;
    /**
     * Null until initFilters runs. appendFilters and lengthFilters both change this list, so
     * additions made in one mode carry into later setFilters calls.
     */
    private List<InputFilter> inputFilters;
    private boolean clearBg;

    /**
     * Adds to the shared list and returns the whole list as an array. A caller that ignores the
     * result only changes what a later lengthFilters call will return.
     */
    private InputFilter[] appendFilters(InputFilter... set) {
        inputFilters.addAll(Arrays.asList(set));
        return inputFilters.toArray(new InputFilter[0]);
    }

    /**
     * Same as appendFilters() for one LengthFilter; any earlier LengthFilter is replaced by the new
     * one.
     */
    private InputFilter[] lengthFilters(int maxLen) {
        // Iterating from the end lets remove(i) run without skipping the element that shifts into
        // the removed slot.
        for (int i = inputFilters.size() - 1; i >= 0; i--) {
            if (inputFilters.get(i) instanceof InputFilter.LengthFilter) inputFilters.remove(i);
        }
        inputFilters.add(new InputFilter.LengthFilter(maxLen));
        return inputFilters.toArray(new InputFilter[0]);
    }

    private int minValue;
    private String codeTitle;
    /**
     * Default used when the input_max_len attribute is absent. Most modes overwrite it, and the
     * watchers read it as their limit.
     */
    int maxLength = 20;
    private int inputType;
    /**
     * Passed unchanged to sendVerifyCode; set with setCodeType.
     */
    private int codeType = 0;

    /**
     * countdownState equals idleState while a countdown runs and readyState otherwise. It starts
     * as readyState, so the first code click is allowed.
     */
    private int idleState = 0;
    private int readyState = 1;
    private int countdownState = readyState;
    /**
     * Used only by the password-toggle mode. It starts false to match the hidden-password input
     * type that applyMode sets.
     */
    private boolean passwordVisible = false;


    /**
     * When this is null the watchers skip notification. The show flag they pass is the mode's
     * validity result.
     */
    InputBoxView.InputListener inputListener;
    /**
     * The watchers read this when deciding on the clear icon; hideClear turns it off.
     */
    boolean clearEnabled = true;


    /**
     * Returns the trimmed text, or an empty string if reading it throws.
     */
    public String getContent() {
        String text = "";
        try {
            text = editText.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }


    public interface InputListener {
        void onInputChanged(boolean show, String input);
    }


    /**
     * 是否首次显示获取验证码
     */
    boolean firstCode = true;


    /**
     * An empty title leaves the button text as it is.
     */
    private void applyCodeTitle(String codeTitle) {
        if (!isEmptyText(codeTitle)) {
            codeButton.setText(codeTitle);
        }
    }

    /**
     * Must run before applyMode, because lengthFilters and appendFilters use the list created
     * here.
     */
    private void initFilters(int filterId) {
        inputFilters = new ArrayList<>();
        if (filterId == FILTER_CHINESE) {
            inputFilters.add(new PassThroughFilter(this));
        }
    }

    /**
     * Colours the code button, not the EditText. A stateful colour list is applied as is;
     * otherwise the single colour from getColorValue is used. A value of 0 means the attribute is
     * absent and nothing changes.
     */
    private void applyTextColor(int resId) {
        if (resId != 0) {
            ColorStateList colorList = getResources().getColorStateList(resId);
            if (colorList.isStateful()) {
                codeButton.setTextColor(colorList);
            } else {
                codeButton.setTextColor(getColorValue(resId));
            }
        }
    }

    /**
     * Sizes are in sp and come from integer resources. fontSizeMode 0, the attribute default, uses
     * the small size.
     */
    private void applyFontSize() {
        int size;
        switch (fontSizeMode) {
            case FONT_SMALL:
                size = getResources().getInteger(R.integer.font_size_s);
                break;
            case FONT_MEDIUM:
                size = getResources().getInteger(R.integer.font_size_m);
                break;
            case FONT_LARGE:
                size = getResources().getInteger(R.integer.font_size_l);
                break;
            default:
                size = getResources().getInteger(R.integer.font_size_s);
                break;
        }
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private void applyGravity(int gravity) {
        if (gravity == GRAVITY_END) {
            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        }
    }

    /**
     * Tests bits of the current type so that a mode's flags survive. After the password-toggle
     * mode sets TEXT|PASSWORD, INPUT_TEXT_ALT finds the text bit already set and leaves the type
     * alone. A phone-class type (3) also contains the number bit (2), so INPUT_NUMBER_ALT keeps it
     * too.
     */
    private void applyInputType() {
        switch (inputType) {
            case INPUT_NUMBER_ALT:
                if ((editText.getInputType() & InputType.TYPE_CLASS_NUMBER) == 0) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
            case INPUT_TEXT_ALT:
                if ((editText.getInputType() & InputType.TYPE_CLASS_TEXT) == 0) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                break;
            case TYPE_NUMBER:
                if ((editText.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) == 0) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Each branch sets the input type, filters and watchers for one mode. It runs from the
     * constructor and from setMode. Branches that set maxLength do so before building the length
     * filter from it.
     */
    private void applyMode() {
        switch (mode) {
            case MODE_CUSTOM:
                if (showLimit) {
                    limitText.setVisibility(VISIBLE);
                }

                // Keeps an insertion only if the whole inserted chunk is word characters or CJK
                // ideographs: typing "a_1" passes, while pasting "a b" is dropped entirely. A
                // deletion's empty source fails the match, but returning "" for it still deletes.
                InputFilter customFilter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        Matcher emoji = Pattern.compile("^[\\w\\u4e00-\\u9fa5]+$").matcher(source.toString());
                        if (!emoji.matches()) {
                            return "";
                        }
                        return null;
                    }
                };
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                // These additions go only to the shared list. The setFilters call below installs
                // its own array, with a fixed length of 10.
                appendFilters(new InputFilter.LengthFilter(maxLength));
                if (filterChinese) {
                    appendFilters(EditTextKt.getChineseFilter());
                }
                editText.setFilters(new InputFilter[]{customFilter, new InputFilter.LengthFilter(10)});
                editText.addTextChangedListener(new WordLimitWatcher(this));
                clearIcon.setOnClickListener(this);
                editText.addTextChangedListener(new InputStateWatcher(this));
                break;
            case MODE_PHONE:
                //验证码输入框模式，显示获取验证码按钮
                maxLength = 6;
                // Code entry: at most 6 digits, with InputValidWatcher accepting 4 to 6. The clear
                // icon gets no listener in this mode.
                codeButton.setVisibility(VISIBLE);
                codeButton.setOnClickListener(this);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(lengthFilters(maxLength));
                editText.addTextChangedListener(new InputValidWatcher(this));
                break;
            case MODE_EMAIL:
                //手机号码输入框模式
                maxLength = 11;
                // Phone entry capped at 11 characters, and ExactLengthWatcher reports valid only
                // at exactly 11. The clear listener is attached only if clearing is still enabled
                // at this point.
                if (clearEnabled) {
                    clearIcon.setOnClickListener(this);
                }
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                editText.setFilters(lengthFilters(maxLength));
                editText.addTextChangedListener(new ExactLengthWatcher(this));
                break;
            case MODE_PASSWORD:
                if (showLimit) {
                    limitText.setVisibility(VISIBLE);
                }
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                // The LengthFilter added here is replaced by lengthFilters below. The editor
                // therefore ends with the PassThroughFilter if present, then the
                // EditTextKt.getChineseFilter filter if enabled, then LengthFilter(maxLength).
                appendFilters(new InputFilter.LengthFilter(maxLength));
                if (filterChinese) {
                    appendFilters(EditTextKt.getChineseFilter());
                }
                editText.setFilters(lengthFilters(maxLength));
                editText.addTextChangedListener(new CountLimitWatcher(this));
                clearIcon.setOnClickListener(this);
                editText.addTextChangedListener(new ClearVisibilityWatcher(this));
                break;

            case MODE_CODE_SENT:
                // 18-character text entry; the count label is always visible and is updated by
                // TextLimitWatcher.
                maxLength = 18;
                limitText.setVisibility(VISIBLE);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setFilters(lengthFilters(maxLength));
                editText.addTextChangedListener(new TextLimitWatcher(this));
                break;
            case MODE_SUBMIT:
                maxLength = 8;
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(lengthFilters(maxLength));
                break;
            case MODE_SHORT:
                limitText.setVisibility(GONE);
                // The limit is the digit count of maxValue, so 250 gives 3. When called from the
                // constructor maxValue is still 0, which gives 1, so setValueRange should be
                // called before setMode(MODE_SHORT).
                maxLength = String.valueOf(maxValue).length();
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(lengthFilters(maxLength));
                editText.addTextChangedListener(new MaxValueWatcher(this));
                break;
            case MODE_PASSWORD_TOGGLE:
                maxLength = 20;
                // Uses the clear icon as the show/hide toggle, starting in the hidden-password
                // state; onClick swaps the icon and the input type.
                clearIcon.setVisibility(VISIBLE);
                clearIcon.setOnClickListener(this);
                clearIcon.setImageResource(CommonConfig.getInstance().getPasswordHiddenIconRes());
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setFilters(lengthFilters(maxLength));

                break;
            case MODE_DIGITS:
                maxLength = 4;
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(lengthFilters(maxLength));
                break;
            default:
                // Other modes, including MODE_NONE, only hide the count label; they keep maxLength
                // and attach no watcher.
                limitText.setVisibility(GONE);
        }
    }

    public InputBoxView(@NonNull Context context) {
        this(context, null);
    }

    public InputBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // All attributes are read before the TypedArray is recycled. Missing integers fall back to
        // 0, and maxLength falls back to its field value.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.InputBoxView);
        this.hint = ta.getString(R.styleable.InputBoxView_hint);
        this.maxLength = ta.getInt(R.styleable.InputBoxView_input_max_len, this.maxLength);
        this.backgroundRes = ta.getResourceId(R.styleable.InputBoxView_input_box_background, 0);
        this.mode = ta.getInteger(R.styleable.InputBoxView_input_mode, 0);
        this.fontSizeMode = ta.getInteger(R.styleable.InputBoxView_input_box_font_size, 0);
        this.inputType = ta.getInteger(R.styleable.InputBoxView_input_type, 0);
        this.filterMode = ta.getInteger(R.styleable.InputBoxView_input_box_filter, FILTER_OFF);
        int startImgId = ta.getResourceId(R.styleable.InputBoxView_input_box_start_icon, 0);
        int height = ta.getDimensionPixelSize(R.styleable.InputBoxView_input_box_height, 0);
        this.showLimit = ta.getBoolean(R.styleable.InputBoxView_input_box_hidden_limit_sign, false);
        this.filterChinese = ta.getBoolean(R.styleable.InputBoxView_input_box_filter_chinese, false);
        this.codeTitle = ta.getString(R.styleable.InputBoxView_input_box_mode_code_title);
        this.clearBg = ta.getBoolean(R.styleable.InputBoxView_input_box_clear_bg, false);
        int fontColor = ta.getResourceId(R.styleable.InputBoxView_input_box_font_color, 0);
        int gravity = ta.getInteger(R.styleable.InputBoxView_input_box_input_gravity, 0);
        ta.recycle();

        LinearLayoutCompat root = findView(R.id.cl_input_box);
        editText = findView(R.id.et_input);
        clearIcon = findView(R.id.iv_clear);

        codeButton = findView(R.id.common_bt_get_code);

        limitText = findView(R.id.tv_input_limit);
        requiredSign = findView(R.id.required_sign);
        applyHeight(height, root);
        // clearBg takes precedence over input_box_background by zeroing it before the check below.
        if (this.clearBg) {
            this.backgroundRes = 0;
            codeButton.setBackgroundId(0);
        }
        if (this.backgroundRes != 0) {
            setBackgroundId(this.backgroundRes);
        }
        initFilters(filterMode);
        setHint(hint);
        applyStartIcon(startImgId);
        // applyInputType runs after applyMode so it can adjust the type the mode set.
        applyMode();
        applyFontSize();
        applyTextColor(fontColor);
        applyCodeTitle(codeTitle);
        applyGravity(gravity);
        applyInputType();
    }

    /**
     * Places the drawable at the start of the EditText, with the common padding between it and the
     * text.
     */
    private void applyStartIcon(int startImg) {
        if (startImg != 0) {
            editText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(startImg), null, null, null);
            @SuppressLint("UseCompatTextViewDrawableXml") int drawablePadding = getResources().getDimensionPixelSize(R.dimen.common_padding);
            editText.setCompoundDrawablePadding(drawablePadding);
        }
    }

    /**
     * A height of 0, meaning the attribute is absent, keeps the layout's own height.
     */
    private void applyHeight(int height, LinearLayoutCompat root) {
        if (height > 0) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            lp.height = height;
            root.setLayoutParams(lp);
        }

    }

    private void setPhone(String phone) {
        this.phone = phone;
    }

    private void setVerifyPass(boolean verifyPass) {
        this.verifyPass = verifyPass;
    }


    @SuppressLint("CheckResult")
    @Override
    public void onResult(String tokenId, String tokenValue) {
        // Sends codeType, the two tokens and the stored phone to the provider. With an empty check
        // URL, both tokens are empty strings.
        CommonConfig.getProvider().sendVerifyCode(InputBoxView.this, codeType, tokenId, tokenValue, phone);
    }

    /**
     * An empty URL skips the check dialog and sends directly. Otherwise the dialog's verify result
     * feeds onResult, and nothing is shown if getFragmentManager returns null.
     */
    public void checkAndSendCode(String params) {
        if (isEmptyText(params)) {
            LogUtils.info("BaseView", "check: url empty");
            onResult("", "");
        } else {
            CheckSendCodeDialog sendCodeDialog = CommonConfig.getProvider().createSendCodeDialog();
            sendCodeDialog.setUrlAndCallbacks(params, null, new CheckSendCodeDialog.VerifyResultListener() {
                @Override
                public void onVerifyResult(String tokenId, String tokenValue) {
                    InputBoxView.this.onResult(tokenId, tokenValue);
                }
            });
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                sendCodeDialog.show(fm, "show_send_code_check");
            }
        }
    }

    /**
     * Also clears the flag the watchers read, so later edits do not bring the icon back.
     */
    public void hideClear() {
        clearEnabled = false;
        if (clearIcon != null) {
            clearIcon.setVisibility(GONE);
        }
    }

    /**
     * Only stores the range. MODE_SHORT's length limit reads maxValue when applyMode runs, and
     * MaxValueWatcher reads it on each edit.
     */
    public void setValueRange(int min, int max) {
        minValue = min;
        maxValue = max;
    }

    /**
     * Never touches the code button, because reset is false.
     */
    public void setVerifyState(boolean verifyPass, String phone) {
        updateVerifyState(false, verifyPass, phone);
    }

    public void updateVerifyState(boolean reset, boolean verifyPass, String phone) {
        // The button is enabled or disabled here only when no countdown is running, so a running
        // countdown keeps it disabled.
        if (reset && countdownState != idleState) {
            //点击获取验证码之后，需要等待计时完成才能重新获
            codeButton.setEnabled(verifyPass);
        }
        setVerifyPass(verifyPass);
        setPhone(phone);
    }


    public EditText getEditText() {
        return editText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_input_box;
    }

    public int getInputMaxLen() {
        return maxLength;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear) {
            if (mode == MODE_PASSWORD_TOGGLE) {
                if (passwordVisible) {
                    passwordVisible = false;
                    clearIcon.setImageResource(CommonConfig.getInstance().getPasswordHiddenIconRes());
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Moves the cursor back to the end after the input type changes.
                    editText.setSelection(editText.getText().length());
                } else {
                    passwordVisible = true;
                    clearIcon.setImageResource(CommonConfig.getInstance().getPasswordVisibleIconRes());
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    editText.setSelection(editText.getText().length());
                }
            } else {
                // Also clears the stored phone, so later code requests fail the phone check until
                // a phone is set again.
                editText.setText("");
                phone = "";
            }
        } else if (v.getId() == R.id.common_bt_get_code) {
            // The checks run in order: verifyPass, then no countdown running, then the phone
            // format.
            if (!verifyPass) {
                Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (countdownState == idleState) {
                    LogUtils.info("BaseView", "onClick: 正在计时....");
                    return;
                }
                if (!CommonUtils.isValidPhone(phone)) {
                    Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The provider receives this view as the ResultListener for the check that
                // follows.
                CommonConfig.getProvider().requestVerify(InputBoxView.this);
            } catch (Exception e) {
                LogUtils.error("BaseView", "onClick: ", e);
            }
        }
    }


    /**
     * Starts the resend countdown. A second call while a countdown is running returns immediately.
     */
    @Override
    public void onCancel() {
        if (countdownState == idleState) {
            return;
        }
        // A daemon timer, so it does not keep the process alive. The timer and its task both
        // cancel themselves when the countdown ends.
        Timer timer = new Timer(true);
        codeButton.setEnabled(false);
        // Set before scheduling, together with disabling the button, so clicks are rejected from
        // the first tick.
        countdownState = idleState;
        TimerTask task = new TimerTask() {
            int countdown = countdownTotal;

            @Override
            public void run() {
                // Decrements before sending. The first run, which happens immediately, shows 59;
                // the run after the one showing 1 reaches 0 and resets, about 59 seconds after the
                // start.
                countdown -= 1;
                if (countdown <= countdownTotal && countdown >= 1) {
                    handler.sendEmptyMessage(countdown);
                } else {
                    countdownState = readyState;
                    // The reset goes through the main-looper handler, like the ticks, because it
                    // updates the button from the timer thread.
                    handler.post(InputBoxView.this::resetCodeButton);
                    this.cancel();
                    timer.cancel();
                }
            }
        };
        // Runs every 1000 ms, starting with no delay.
        timer.scheduleAtFixedRate(task, 0, 1000);
    }

    /**
     * 恢复按钮初始状态.
     */
    private void resetCodeButton() {

        // A custom title always takes precedence. Otherwise the first reset shows the get-code
        // text and every later reset shows the get-again text.
        if (!isEmptyText(codeTitle)) {
            codeButton.setText(codeTitle);
        } else {
            if (firstCode) {
                firstCode = false;
                codeButton.setText(getContext().getText(R.string.get_verify_code).toString());
            } else {
                codeButton.setText(getContext().getText(R.string.get_verify_code_again).toString());
            }
        }
        codeButton.setEnabled(true);
    }

    /**
     * Runs on the main looper; msg.what carries the seconds left, so 42 shows "42s".
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            codeButton.setText(String.format("%ds", msg.what));
        }
    };


    public void setBackgroundId(@DrawableRes int id) {
        editText.setBackgroundResource(id);
    }

    /**
     * Right-aligns the field and marks the number as verified, so the code button passes its first
     * check.
     */
    public void setClosePhone(String phone) {
        this.phone = phone;
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        verifyPass = true;
    }

    public void setCodeEnable(boolean enable) {
        codeButton.setEnabled(enable);
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

    }

    public void setHint(String hint) {
        this.hint = hint;
        editText.setHint(hint);
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    public void setLimitView(boolean show) {
        limitText.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Filters other than the length limit, and watchers, from the previous mode stay attached.
     */
    public void setMode(int mode) {
        this.mode = mode;
        applyMode();
    }

    public void setRequiredSignVisible(int visible) {
        requiredSign.setVisibility(visible);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setTextColor(int colorId) {
        editText.setTextColor(colorId);
    }

    /**
     * Declared inner, not static, so each subclass constructor calls inputBoxView.super() to
     * supply the owning view. Subclasses override only afterTextChanged.
     */
    class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}

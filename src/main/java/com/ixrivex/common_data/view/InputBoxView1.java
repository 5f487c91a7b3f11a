/*
 * A configurable input box that reads styled XML attributes, finds its child views and then, in
 * applyMode, switches on a mode to set the length cap, input type, filters and the TextWatcher
 * that drives the limit label, clear icon and InputListener. The watcher classes read the
 * package-private fields editText, clearIcon, limitText, maxLength, minLengthLimit, showClear and
 * inputListener directly, so changing those fields changes what every watcher does. In SMS code
 * mode the code button checks verifyPass, the countdown state and the phone before calling
 * CommonConfig.requestVerify with this view as listener; onResult forwards to sendVerifyCode and
 * onCancel starts a 60 second countdown whose ticks reach the button through a main-looper
 * Handler. initFilters must run before applyMode, because lengthFilters and addFilters work on the
 * list it creates.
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
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.R;
import com.sysavia.common_lib.CommonConfig;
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

@SuppressWarnings({"unused"})
public class InputBoxView1 extends BaseView implements View.OnClickListener, ResultListener {

  // Font size codes from the font size attribute; applyFontSize maps each one to an integer
  // resource, and any other value, including the attribute default 0, gets the small size.
  public static final int FONT_SIZE_S = 0b1;
  public static final int FONT_SIZE_M = 0b10;
  public static final int FONT_SIZE_L = 0b11;


  /**
   * 短信验证码
   */
  public static final int MODE_SMS_CODE = 0b1;
  /**
   * 电话号前缀
   */
  public static final int MODE_PHONE_PREFIX = 0b10;
  /**
   * 限制长度的文本
   */
  public static final int MODE_LIMITED_TEXT = 0b11;
  /**
   * 身份证
   */
  public static final int MODE_CARD = 0b100;
  /**
   * Pin
   */
  public static final int MODE_PIN_5 = 0b101;
  /**
   * 密码
   */
  public static final int MODE_PASSWORD = 0b111;
  /**
   * 4位数字
   */
  public static final int MODE_SHORT_CODE = 0b1000;
  /**
   * 银行卡号
   */
  public static final int MODE_BANK_CARD = 0b1001;

  /**
   * 限制数值部分
   */
  public static final int MODE_LIMITED_NUMBER = 0b0110;

  // No case in applyMode matches this value, so it takes the default branch, which only hides the
  // limit label.
  public static final int MODE_NUMBER_10 = 0b01010;

  /**
   * 自定义过滤器
   * 支持字符 `[\w\u4e00-\u9fa5]`.
   * 只能是数字、字母、汉字字符
   */
  public static final int MODE_CUSTOM_FILTER = 0b01011;

  // Only GRAVITY_END changes anything: applyGravity sets vertical-center end alignment, and any
  // other value keeps the layout's gravity.
  public static final int GRAVITY_START = 0b0;
  public static final int GRAVITY_END = 0b1;

  // Codes for applyInputType; applyMode runs later and sets its own input type in most modes,
  // replacing the one chosen here.
  public static final int TYPE_NONE = 0b0;
  public static final int TYPE_NUMBER = 0b1;
  public static final int TYPE_TEXT = 0b10;
  public static final int TYPE_DECIMAL = 0b11;
  // FILTER_NUMBER puts a PassThroughFilter into the filters list in initFilters.
  public static final int FILTER_NONE = 0b0;
  public static final int FILTER_NUMBER = 0b1;


  // Only the field's initial value; the constructor replaces mode with the XML attribute, whose
  // default 0 matches no mode constant.
  public static final int MODE_DEFAULT = MODE_SMS_CODE;//默认模式


  // These three views are package-private so the watcher classes in this package can update them.
  final EditText editText;
  final ImageView clearIcon;
  final TextView limitText;
  private ConstraintLayout inputBoxLayout;
  private ViewGroup inputParent;
  private TextView requiredSign;
  private final CommonButton codeButton;
  private int startPadding;

  private ViewStub phonePrefixStub;
  private FrameLayout mainFrame;

  private String phonePrefix;


  // Default cap of 20; most modes overwrite it in applyMode, but limited text, custom filter and
  // the default branch keep the XML value or this default.
  int maxLength = 20;
  // Exclusive lower bound used by the min-length watchers and PasswordClearWatcher: with 0, any
  // non-empty text passes.
  int minLengthLimit;
  private String hint;
  private int boxBackgroundId;
  private int parentBackgroundId;
  private int mode = MODE_DEFAULT;
  private int fontSizeMode;
  private int inputType;
  private int filterType = FILTER_NONE;
  private int textColorId;

  /**
   * 为true时显示 x/y 数字
   */
  private boolean hiddenLimitSign;

  /**
   * 是否禁止输入汉子
   */
  private boolean filterChinese;

  /**
   * 验证码模式下的标题 表现为 `获取验证码` 按钮文本
   *
   */
  private String codeTitle;
  /**
   * 是否清除背景
   */
  private boolean clearBackground;
  /**
   * 输入过滤器
   */
  private List<InputFilter> filters;
  /**
   * 是否可输入
   */
  private boolean enableEdit;

  /**
   * 验证码类型
   */
  private int codeType;

  /**
   * 是否显示清除按钮
   */
  boolean showClear;
  /**
   * 输入监听器
   */
  InputListener inputListener;

  public interface InputListener {
    void onInputChanged(boolean matchRequirement, String content);
  }

  // Upper bound read by MaxValueWatcher; applyMode also derives the length cap from its digit
  // count.
  int maxValue;
  private int minValue;

  /**
   * 密码可见标记
   */
  private boolean passwordVisible = false;

  /**
   * 用于Timer的秒数
   */
  private final int countdownSeconds = 60;
  /**
   * 计时状态
   */
  private int countingState = 0;
  /**
   * 空闲状态
   */
  private int idleState = 1;

  /**
   * 当前状态
   */
  private int state = idleState;


  // Phone number checked by isValidPhone and passed to sendVerifyCode; tapping the clear icon
  // outside password mode empties it.
  private String phone;
  // Chooses between the first-time and the repeat label when resetCodeButton runs without a custom
  // title.
  boolean firstCodeRequest = true;


  public interface ViewCallback {
    void onViewReady(InputBoxView1 view);
  }

  public InputBoxView1(@NonNull Context context) {
    this(context, null);
  }


  public InputBoxView1(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputBoxView1);
    hint = typedArray.getString(R.styleable.InputBoxView1_hint1);
    maxLength = typedArray.getInt(R.styleable.InputBoxView1_input1_max_len, this.maxLength);
    boxBackgroundId = typedArray.getResourceId(R.styleable.InputBoxView1_input1_box_background, 0);
    parentBackgroundId = typedArray.getResourceId(R.styleable.InputBoxView1_input1_box_input_parent_background, 0);
    // Default 0 matches no mode, so an XML layout without a mode attribute ends in applyMode's
    // default branch.
    mode = typedArray.getInteger(R.styleable.InputBoxView1_input1_mode, 0);
    fontSizeMode = typedArray.getInteger(R.styleable.InputBoxView1_input1_box_font_size, 0);
    inputType = typedArray.getInteger(R.styleable.InputBoxView1_input1_type, TYPE_NONE);
    filterType = typedArray.getInteger(R.styleable.InputBoxView1_input1_box_filter, FILTER_NONE);
    int startIconId = typedArray.getResourceId(R.styleable.InputBoxView1_input1_box_start_icon, 0);
    int boxHeight = typedArray.getDimensionPixelSize(R.styleable.InputBoxView1_input1_box_height, 0);
    hiddenLimitSign = typedArray.getBoolean(R.styleable.InputBoxView1_input1_box_hidden_limit_sign, false);
    filterChinese = typedArray.getBoolean(R.styleable.InputBoxView1_input1_box_filter_chinese, false);
    codeTitle = typedArray.getString(R.styleable.InputBoxView1_input1_box_mode_code_title);
    clearBackground = typedArray.getBoolean(R.styleable.InputBoxView1_input1_box_clear_bg, false);
    int codeFontColorId = typedArray.getResourceId(R.styleable.InputBoxView1_input1_box_code_font_color, 0);
    int gravity = typedArray.getInteger(R.styleable.InputBoxView1_input1_box_input_gravity, GRAVITY_START);
    enableEdit = typedArray.getBoolean(R.styleable.InputBoxView1_input1_enable_edit, true);
    showClear = typedArray.getBoolean(R.styleable.InputBoxView1_input1_show_clear, true);
    startPadding = typedArray.getDimensionPixelSize(R.styleable.InputBoxView1_input1_box_start_padding, 0);
    phonePrefix = typedArray.getString(R.styleable.InputBoxView1_input1_box_phone_prefix);
    minLengthLimit = typedArray.getInteger(R.styleable.InputBoxView1_input1_box_min_length_limit, 0);
    textColorId = typedArray.getResourceId(R.styleable.InputBoxView1_input1_txt_color, 0);
    typedArray.recycle();

    inputParent = (ViewGroup) findView(R.id.ll_input_box_parent);
    inputBoxLayout = (ConstraintLayout) findView(R.id.cl_input_box);
    editText = (EditText) findView(R.id.et_input);
    clearIcon = (ImageView) findView(R.id.iv_clear);
    codeButton = (CommonButton) findView(R.id.common_bt_get_code);
    limitText = (TextView) findView(R.id.tv_input_limit);
    requiredSign = (TextView) findView(R.id.required_sign);
    phonePrefixStub = (ViewStub) findView(R.id.vs_phone_prefix);
    mainFrame = (FrameLayout) findView(R.id.fl_main);


    if (textColorId != 0) editText.setTextColor(getColorValue(textColorId));
    applyBoxHeight(boxHeight, inputBoxLayout);


    // Must come before the background check below: zeroing boxBackgroundId is what skips
    // setBackgroundId.
    if (clearBackground) {
      boxBackgroundId = 0;
      codeButton.setBackgroundId(0);
    }

    if (boxBackgroundId != 0) setBackgroundId(boxBackgroundId);

    if (parentBackgroundId != 0) setParentBackgroundId(parentBackgroundId);

    // Creates the filters list that applyMode's lengthFilters and addFilters calls modify.
    initFilters(filterType);
    setHint(hint);
    applyStartIcon(startIconId);
    applyFontSize();
    // Runs before applyMode, so in SMS mode the main_color set there replaces the color applied
    // here.
    applyCodeTextColor(codeFontColorId);
    applyCodeTitle(codeTitle);
    applyGravity(gravity);
    applyInputType();
    setEditEnable(enableEdit);
    if (!showClear) hideClearIcon();
    if (startPadding != 0) setStartPadding(startPadding);
    // Last on purpose: its input types, filters and maxLength override what the earlier steps set.
    applyMode();
  }

  @Override
  public int getLayoutId() {
    return R.layout.view_input_box1;
  }

  // Appends to the shared list, which is never cleared here, and returns the whole list as an
  // array.
  private InputFilter[] addFilters(InputFilter... newFilters) {
    filters.addAll(Arrays.asList(newFilters));
    return filters.toArray(new InputFilter[0]);
  }

  // Same as addFilters for one LengthFilter; any earlier LengthFilter is replaced by the new one.
  private InputFilter[] lengthFilters(int maxLength) {
    // Walks backward so removing an index does not shift an unchecked entry into it; for example,
    // [PassThroughFilter, LengthFilter(20)] becomes [PassThroughFilter, LengthFilter(6)] when the
    // new cap is 6.
    for (int i = filters.size() - 1; i >= 0; i--) {
      if (filters.get(i) instanceof InputFilter.LengthFilter) filters.remove(i);
    }
    filters.add(new InputFilter.LengthFilter(maxLength));
    return filters.toArray(new InputFilter[0]);
  }


  /**
   * apply code button text color
   */
  private void applyCodeTextColor(int colorId) {
    // 0 means the attribute was absent, so the button keeps its own color.
    if (colorId == 0) return;
    ColorStateList colorStateList = getResources().getColorStateList(colorId);
    // A stateful list is applied whole so pressed or disabled states keep their colors; otherwise
    // a single resolved color is used.
    if (colorStateList.isStateful()) {
      codeButton.setTextColor(colorStateList);
    } else {
      codeButton.setTextColor(getColorValue(colorId));
    }
  }

  /**
   * changes the title of code button
   */
  @SuppressWarnings("ConstantConditions")
  private void applyCodeTitle(String codeTitle) {
    if (!isEmptyText(codeTitle)) {
      codeButton.setText(codeTitle);
    }
  }

  /**
   * filters also used by applyMode
   */
  private void initFilters(int filterType) {
    // A new list on every call, so a second call drops any filters added earlier.
    filters = new ArrayList<>();
    if (filterType == FILTER_NUMBER) {
      filters.add(new PassThroughFilter(this));
    }
  }

  private void applyFontSize() {
    int textSize = 0;
    switch (this.fontSizeMode) {
      case FONT_SIZE_S: {
        textSize = getResources().getInteger(R.integer.font_size_s);
        break;
      }
      case FONT_SIZE_M: {
        textSize = getResources().getInteger(R.integer.font_size_m);
        break;
      }
      case FONT_SIZE_L: {
        textSize = getResources().getInteger(R.integer.font_size_l);
        break;
      }
      default:
        // Also reached for fontSizeMode 0, the attribute default.
        textSize = getResources().getInteger(R.integer.font_size_s);
    }
    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
  }

  private void applyGravity(int gravity) {
    if (gravity == GRAVITY_END) {
      editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
    }
  }


  /**
   * changes default Input box type
   */
  private void applyInputType() {
    switch (this.inputType) {
      case TYPE_NUMBER: {
        // Bit test on the existing type keeps a compatible XML type: TYPE_CLASS_PHONE (3) shares
        // the TYPE_CLASS_NUMBER (2) bit, so a phone field is left unchanged.
        if ((editText.getInputType() & InputType.TYPE_CLASS_NUMBER) == 0) {
          editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        break;
      }
      case TYPE_DECIMAL: {
        if ((editText.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) == 0) {
          editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        break;
      }
      case TYPE_TEXT: {
        if ((editText.getInputType() & InputType.TYPE_CLASS_TEXT) == 0) {
          editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        break;
      }
      case TYPE_NONE: {
        break;
      }
    }
  }

  @SuppressLint("SetTextI18n")
  private void applyMode() {

    // Every call adds another TextWatcher, and watchers added by earlier calls, such as the
    // constructor's, stay attached when setMode runs this again.
    switch (mode) {
      case MODE_SMS_CODE: {
        this.maxLength = 6;
        // Stays disabled until updateCodeState with checkState true, or setCodeEnable, turns it
        // on.
        codeButton.setEnabled(false); //输入手机号码后才有效
        codeButton.setVisibility(View.VISIBLE);
        codeButton.setOnClickListener(this);
        codeButton.setTextColor(getResources().getColor(R.color.main_color));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(lengthFilters(maxLength));

        // Reports lengths 4 to 6 as valid to the InputListener.
        editText.addTextChangedListener(new MinLengthWatcher(this));
        break;
      }
      case MODE_PHONE_PREFIX: {
        maxLength = 11;
        if (showClear) clearIcon.setOnClickListener(this);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setFilters(lengthFilters(maxLength));
        editText.addTextChangedListener(new FullLengthWatcher(this));
        // An inflated ViewStub has no parent, so this check inflates the prefix view at most once
        // even if applyMode runs again.
        if (!isEmptyText(phonePrefix) && phonePrefixStub.getParent() != null) {
          TextView textView = (TextView) phonePrefixStub.inflate();
          // Gives the inflated TextView the stub's id, so lookups by that id still find the prefix
          // view.
          textView.setId(phonePrefixStub.getId());
          textView.setText(phonePrefix);
        }
        break;
      }
      case MODE_LIMITED_TEXT: {
        // A true hiddenLimitSign shows the count label.
        if (hiddenLimitSign) limitText.setVisibility(View.VISIBLE);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // The LengthFilter added here is removed again by lengthFilters below, so the EditText
        // gets one length cap plus the optional Chinese filter.
        addFilters(new InputFilter.LengthFilter(maxLength));
        if (filterChinese) addFilters(EditTextKt.getChineseFilter());
        editText.setFilters(lengthFilters(maxLength));
        editText.addTextChangedListener(new LengthLabelWatcher(this));
        clearIcon.setOnClickListener(this);
        editText.addTextChangedListener(new MinLengthClearWatcher(this));
        break;
      }
      case MODE_CARD: {
        maxLength = 18;
        limitText.setVisibility(View.VISIBLE);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Limits keys to digits and the letter X.
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
        editText.setFilters(lengthFilters(maxLength));
        editText.addTextChangedListener(new CountLabelWatcher(this));
        break;
      }
      case MODE_PIN_5: {
        maxLength = 8;
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(lengthFilters(maxLength));
        break;
      }
      case MODE_PASSWORD: {
        maxLength = 20;
        clearIcon.setVisibility(View.GONE);
        clearIcon.setOnClickListener(this);
        clearIcon.setImageResource(R.mipmap.pwd_hide);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setFilters(lengthFilters(maxLength));
        editText.addTextChangedListener(new PasswordClearWatcher(this));
        break;
      }
      case MODE_SHORT_CODE: {
        maxLength = 4;
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(lengthFilters(maxLength));
        break;
      }
      case MODE_BANK_CARD: {
        maxLength = 19;
        limitText.setVisibility(View.VISIBLE);
        // The label shows the bank card lookup result here instead of a count.
        limitText.setTextColor(getColorValue(R.color.white));
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setFilters(lengthFilters(maxLength));
        editText.addTextChangedListener(new BankCardWatcher(this));
        break;
      }
      case MODE_LIMITED_NUMBER: {
        limitText.setVisibility(View.GONE);
        // The cap is the digit count of maxValue: 500 gives a cap of 3, and the constructor's
        // maxValue of 0 gives 1, so setValueRange must come before setMode.
        maxLength = String.valueOf(maxValue).length();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(lengthFilters(maxLength));
        editText.addTextChangedListener(new MaxValueWatcher(this));
        break;
      }
      case MODE_CUSTOM_FILTER: {
        if (hiddenLimitSign) limitText.setVisibility(View.VISIBLE);
        InputFilter inputFilter = new InputFilter() {
          @Override
          public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Accepts one or more word characters or CJK ideographs in the inserted text.
            Pattern emoji = Pattern.compile("^[\\w\\u4e00-\\u9fa5]+$");//allowed chars
            Matcher emojiMatcher = emoji.matcher(source.toString());
            // Rejects the whole insertion; a deletion arrives with an empty source, fails the
            // match and returns "", which still deletes the range.
            if (!emojiMatcher.matches()) {
              return "";
            }
            return null;
          }
        };
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        addFilters(new InputFilter.LengthFilter(maxLength));
        if (filterChinese) addFilters(EditTextKt.getChineseFilter());
        // The EditText gets only the pattern filter and a fixed 10-character cap here, regardless
        // of maxLength.
        editText.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10)});
        editText.addTextChangedListener(new CustomFilterLabelWatcher(this));
        clearIcon.setOnClickListener(this);
        editText.addTextChangedListener(new MinLengthClearIconWatcher(this));
        break;
      }
      default: {
        limitText.setVisibility(View.GONE);
        break;
      }
    }
  }

  private static Pattern allowedPattern = Pattern.compile("[a-zA-Z0-9|\\u4e00-\\u9fa5]+");

  // Non-static inner class, so each subclass constructor binds it to a view through
  // inputView.super().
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

  private void applyStartIcon(int startIcon) {
    if (startIcon != 0) {
      editText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(startIcon), null, null, null);
      int paddingStart = getResources().getDimensionPixelSize(R.dimen.common_padding);
      editText.setCompoundDrawablePadding(paddingStart);

    }
  }


  /**
   * 重置按钮文字
   */
  private void resetCodeButton() {
    // A custom title always wins; otherwise the first reset shows the get-code label and every
    // later reset the get-again label.
    if (isEmptyText(codeTitle)) {
      if (firstCodeRequest) {
        firstCodeRequest = false;
        codeButton.setText(getContext().getText(R.string.get_verify_code).toString());
      } else codeButton.setText(getContext().getText(R.string.get_verify_code_again).toString());
    } else codeButton.setText(codeTitle);
    // Re-enables the button when the countdown ends.
    codeButton.setEnabled(true);
  }


  private void applyBoxHeight(int boxHeight, ConstraintLayout inputBoxLayout) {
    // A height of 0, the attribute default, keeps the layout's own height.
    if (boxHeight > 0) {
      ViewGroup.LayoutParams layoutParams = inputBoxLayout.getLayoutParams();
      layoutParams.height = boxHeight;
      inputBoxLayout.setLayoutParams(layoutParams);
    }
  }


  private void setParentBackgroundId(int parentBackgroundId) {
    inputParent.setBackgroundResource(parentBackgroundId);

  }


  public void hideClearIcon() {
    // Clearing the flag also stops the watchers from showing the icon later.
    this.showClear = false;
    if (clearIcon != null) clearIcon.setVisibility(View.GONE);
  }


  private void setStartPadding(int padding) {
    editText.setPadding(padding, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
  }


  public boolean isContentEmpty() {
    // Because of the trim, text made only of spaces counts as empty.
    return getContent().isEmpty();
  }


  /**
   * for MODE_LIMITED_NUMBER
   */
  public void setValueRange(int min, int max) {
    this.minValue = min;
    this.maxValue = max;
  }


  private boolean verifyPass = false;

  /**
   * 设置输入框获取验证码按钮状态
   */
  public void setCodeState(boolean isEnable, String phone) {
    updateCodeState(false, isEnable, phone);
  }

  /**
   * 设置输入框获取验证码按钮状态
   */
  public void updateCodeState(boolean checkState, boolean isEnable, String phone) {
    // The button changes only when asked and no countdown is running; setCodeState passes false,
    // so it just stores the flag and phone.
    if (checkState && state != countingState) {
      codeButton.setEnabled(isEnable);
    }
    setVerifyPass(isEnable);
    setPhone(phone);
  }

  private void setPhone(String phone) {
    this.phone = phone;
  }

  private void setVerifyPass(boolean verifyPass) {
    this.verifyPass = verifyPass;
  }

  public String getContent() {
    try {
      // Trimmed text; any exception gives an empty string.
      return editText.getText().toString().trim();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public EditText getEditText() {
    return editText;
  }

  public int getInputMaxLen() {
    return maxLength;
  }


  public TextView getTvInputLimit() {
    return limitText;
  }


  @Override
  public void onClick(View v) {
    // The clear icon doubles as the show/hide toggle in password mode and clears the text in every
    // other mode.
    if (v.getId() == R.id.iv_clear) {
      if (mode == MODE_PASSWORD) {
        if (passwordVisible) {
          passwordVisible = false;
          clearIcon.setImageResource(R.mipmap.pwd_hide);
          // 设置EditText的密码为不可见的
          editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          // Puts the cursor back at the end after the input type change.
          editText.setSelection(editText.getText().length());
        } else {
          passwordVisible = true;
          clearIcon.setImageResource(R.mipmap.pwd_show);
          // 设置EditText的密码为可见的
          editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          editText.setSelection(editText.getText().length());
        }
      } else {
        editText.setText("");
        phone = "";
      }

    } else if (v.getId() == R.id.common_bt_get_code) {
      // Checks run in order: the phone flag, a running countdown, then the phone format; only if
      // all pass is a verification requested.
      if (!verifyPass) {
        Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        return;
      }
      try {
        if (state == countingState) {
          LogUtils.info("BaseView", "onClick: 正在计时....");
          return;
        }
        if (!CommonUtils.isValidPhone(phone)) {
          Toast.makeText(getContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
          return;
        }
        // Passes this view as the ResultListener, so onResult and onCancel come back here.
        CommonConfig.getInstance().requestVerify(this);
      } catch (Exception e) {
        LogUtils.error("BaseView", "onClick: ", e);
      }
    }
  }


  @Override
  @SuppressLint("CheckResult")
  public void onResult(String code, String desc) {
    // Forwards the returned code and desc together with codeType and the stored phone.
    CommonConfig.getInstance().sendVerifyCode(this, codeType, code, desc, phone);
  }


  @Override
  public void onCancel() {
    // Guards against starting a second timer while one is running.
    if (state == countingState) {
      return;
    }
    codeButton.setEnabled(false);
    state = countingState;
    // A daemon timer does not keep the process alive.
    Timer timer = new Timer(true);
    TimerTask timerTask = new TimerTask() {
      int countingDown = countdownSeconds;

      private void resetButton() {
        resetCodeButton();
      }

      @Override
      public void run() {
        countingDown--;
        // The first run happens immediately: 60 becomes 59 and the button shows 59s; on the run
        // where the count reaches 0 the state returns to idle and the timer stops.
        if (countingDown <= 60 && countingDown >= 1) {
          handler.sendEmptyMessage(countingDown);
        } else {
          state = idleState;
          // Timer tasks run off the main thread, so the button reset is posted to the main-looper
          // handler.
          handler.post(this::resetButton);
          cancel();
          timer.cancel();
        }
      }
    };
    // No initial delay, one tick per second.
    timer.scheduleAtFixedRate(timerTask, 0, 1000);
  }

  // Runs on the main looper so the timer ticks can update the button text.
  Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      // msg.what carries the remaining seconds, so 42 shows as 42s.
      codeButton.setText(String.format("%ds", msg.what));

    }
  };


  public void setBackgroundId(@DrawableRes int backgroundId) {
    editText.setBackgroundResource(backgroundId);
  }

  public void setClosePhone(String closePhone) {
    phone = closePhone;
    // Stores the phone and sets verifyPass so the first click check passes; the phone format is
    // still checked on click.
    editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    verifyPass = true;
  }

  public void setCodeEnable(boolean enable) {
    codeButton.setEnabled(enable);
  }

  public void setCodeType(int codeType) {
    this.codeType = codeType;
  }

  public void setEditEnable(boolean editEnable) {
    // Turns off clicks, focus and long presses together so a disabled box cannot be edited or
    // pasted into.
    editText.setClickable(editEnable);
    editText.setEnabled(editEnable);
    editText.setLongClickable(editEnable);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
  }


  public void setHint(String hint) {
    this.hint = hint;
    editText.setHint(hint);
  }

  public void setHintTextColor(int hintTextColor) {
    editText.setHintTextColor(hintTextColor);
  }

  public void setInputListener(InputListener inputListener) {
    this.inputListener = inputListener;
  }

  public void setLimitView(boolean visible) {
    if (visible) {
      limitText.setVisibility(View.VISIBLE);
    } else {
      limitText.setVisibility(View.GONE);
    }
  }

  public void setMode(int mode) {
    this.mode = mode;
    applyMode();
  }


  @Override
  public void setOnClickListener(@Nullable OnClickListener l) {
    super.setOnClickListener(l);
  }

  public void setRequiredSignVisible(int visible) {
    requiredSign.setVisibility(visible);
  }

  public void setText(String text) {
    editText.setText(text);
  }

  public void setTextColor(int textColor) {
    editText.setTextColor(textColor);
  }

  // Replaces any value above maxValue with maxValue; with maxValue 500, typing 750 becomes 500.
  static class MaxValueWatcher extends InputBoxView1.EmptyTextWatcher {
    final InputBoxView1 inputView;

    MaxValueWatcher(InputBoxView1 inputView) {
      inputView.super();
      this.inputView = inputView;
    }

    @Override
    public void afterTextChanged(Editable s) {
      // An empty field is skipped, so clearing the box does not parse an empty string.
      if (s.length() == 0) return;
      if (Integer.valueOf(s.toString()) > inputView.maxValue) {
        // setText runs this watcher again, but the new value equals maxValue and is not greater,
        // so it stops there.
        inputView.editText.setText(String.valueOf(inputView.maxValue));

      }
    }
  }

  // Accepts every edit unchanged by returning null; it only takes a place in the filters list.
  static class PassThroughFilter implements InputFilter {
    final InputBoxView1 inputView;

    PassThroughFilter(InputBoxView1 inputView) {
      this.inputView = inputView;
    }

    @Override
    public CharSequence filter(
        CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      return null;
    }
  }
}

/*
 * Builds the first-run profile form: the user picks a gender, edits a nickname and a birthday, and
 * enters an invite code when the stored base info allows it. The constructor wires the gender
 * clicks and input listeners and fills in a birthday eighteen years back. It also sets up the
 * submit button, which stays disabled until both nickname and birthday hold text. accept2 supplies
 * a random four-letter suffix that the gender handlers reuse when they rewrite the nickname. A
 * successful submitNewUserInfo call opens MainActivity and closes the current activity.
 */
package com.pelvotec.cn.activity.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.rx.ResponseTransformers;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.ixrivex.common_data.view.InputBoxView1;
import com.ixrivex.common_data.view.check.CheckTextView;
import com.ixrivex.common_data.view.chooser.dialog.BottomPickerDialog;
import com.pelvotec.cn.R;
import com.pelvotec.cn.activity.MainActivity;
import com.pelvotec.cn.api.ApiHolder;
import com.pelvotec.cn.db.DbHelper;

import io.reactivex.annotations.NonNull;

import com.sysavia.common_lib.j.SimpleObserver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class NewUserSettingView extends BaseView implements BaseView2.ValueCallback<DataItem> {

    @BindView(R.id.iv_boy)
    CheckTextView ivBoy;
    @BindView(R.id.iv_girl)
    CheckTextView ivGirl;
    @BindView(com.bobmiyu.kjnet.R.id.ibv_nickname)
    InputBoxView1 ibvNickName;
    @BindView(R.id.rl_boy)
    RelativeLayout rl_boy;
    @BindView(R.id.rl_girl)
    RelativeLayout rl_girl;
    @BindView(com.bobmiyu.kjnet.R.id.ibv_birthday)
    InputBoxView1 ibvBirthday;
    @BindView(R.id.textView9)
    TextView tv9;
    @BindView(R.id.textView10)
    TextView tv10;
    @BindView(R.id.ibv_invite_code)
    InputBoxView1 ibvInviteCode;
    private String accountId;
    private String defaultNickPrefix = "星星";
    /**
     * Null until accept2 runs; after that, both gender clicks reuse it, so switching gender keeps
     * the same nickname tail.
     */
    private String randomSuffix;
    @BindView(R.id.cbt_entry)
    com.ixrivex.common_data.view.CommonButton cbtEntry;

    /**
     * 1 for the boy row and 2 for the girl row; it starts at 1 to match the boy box being checked
     * in initGenderChoice.
     */
    private int gender = 1;

    @Override
    public int getLayoutId() {
        return R.layout.view_common_new_user_setting;
    }

    public NewUserSettingView(@NonNull Context context) {
        super(context);
        initGenderChoice();
        initListeners();
        cbtEntry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Contents are read at click time, so the text present when the button is pressed
                // is what gets sent.
                String ibvNickNameContent = ibvNickName.getContent();
                String ibvBirthdayContent = ibvBirthday.getContent();
                String ibvInviteCodeContent = ibvInviteCode.getContent();
                ApiHolder.getSharedApi()
                        .submitNewUserInfo(ibvNickNameContent, ibvBirthdayContent, ibvInviteCodeContent, gender)
                        .compose(ResponseTransformers.defaultTransformer())
                        .subscribe(new SimpleObserver<Object>() {
                            @Override
                            public void onNext(@NonNull Object data) {
                                // The extra key xinyong carries the string 1 to MainActivity; the
                                // form's activity is closed only after this start, and only on a
                                // successful response.
                                Intent intent = new Intent(getActivity(), MainActivity.class).putExtra("xinyong", "1");
                                startActivityCompat(intent);
                                closeActivity();
                            }

                        });
            }
        });


        // The invite-code label tv9 and its input box are shown or hidden together from the stored
        // flag; tv10 is left untouched.
        if (DbHelper.getBaseInfoOrCreate().isShowInviteCode()) {
            CommonUtils.setViewsVisible(true, tv9, ibvInviteCode);
        } else {
            CommonUtils.setViewsVisible(false, tv9, ibvInviteCode);
        }

        ibvBirthday.setTextColor(getContext().getResources().getColor(R.color.theme_text_color));
        // An offset of -18 moves today back eighteen years, so the form opens with a birthday
        // already filled in the yyyy-MM-dd pattern.
        ibvBirthday.setText(formatDate("yyyy-MM-dd", -18));
    }

    /**
     * Shifts the current date by number whole years, where a negative number means the past, and
     * formats it with the given pattern in the default locale and time zone.
     */
    public static String formatDate(String pattern, int number) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, number);

        return dateFormat.format(calendar.getTime());
    }

    public static String randomLetters(int length) {
        Random random = new Random();
        String res = "";
        for (int i = 0; i < length; i++) {
            int discarded = random.nextInt(2) % 2; //结果未使用
            int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; //取得大写字母还是小写字母
            // Adds 0 to 25 to the base, for example base 97 plus 2 gives 'c'; a length of 0 skips
            // the loop entirely.
            res += (char) (choice + random.nextInt(26));
        }
        return res;
    }

    private void initListeners() {
        InputBoxView1.InputListener inputListener = new InputBoxView1.InputListener() {

            @Override
            public void onInputChanged(boolean valid, String input) {
                // Both boxes share this check, so the button is enabled only when nickname and
                // birthday are both non-empty, whichever box changed.
                if (!ibvNickName.isContentEmpty() &&
                        !ibvBirthday.isContentEmpty()) {
                    cbtEntry.setEnabled(true);
                } else {
                    cbtEntry.setEnabled(false);
                }
            }
        };
        ibvNickName.setInputListener(inputListener);
        ibvBirthday.setInputListener(inputListener);
        ibvBirthday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showDateDialog(getFragmentManager(), 2, new BottomPickerDialog.SelectionListener<String>() {
                    @Override
                    public void onSelected(String item) {
                        // The chosen date string replaces the birthday text as is, with the theme
                        // colour reapplied.
                        ibvBirthday.setTextColor(getContext().getResources().getColor(R.color.theme_text_color));
                        ibvBirthday.setText(item);
                    }
                });
            }
        });
        // Starts disabled; only the shared input listener can enable it later.
        cbtEntry.setEnabled(false);
    }

    private void initGenderChoice() {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity, and since this listener is set only on the two rows, every
                // click not on rl_boy comes from rl_girl and takes the second branch.
                if (v == rl_boy) {
                    ivBoy.setChecked(true);
                    defaultNickPrefix = "星星";
                    ibvNickName.setText(defaultNickPrefix + "_" + randomSuffix);
                    ivGirl.setChecked(false);
                    gender = 1;
                } else {
                    defaultNickPrefix = "星星";
                    ibvNickName.setText(defaultNickPrefix + "_" + randomSuffix);
                    ivBoy.setChecked(false);
                    ivGirl.setChecked(true);
                    gender = 2;
                }
            }
        };
        rl_boy.setOnClickListener(onClickListener);
        rl_girl.setOnClickListener(onClickListener);
        ivBoy.setChecked(true);
    }

    @Override
    public void accept2(DataItem item) {
        // The item's text is kept as accountId, and each call replaces any earlier suffix with a
        // fresh four-letter one.
        accountId = item.getText();
        // 生成一个随机昵称
        randomSuffix = NewUserSettingView.randomLetters(4);
        ibvNickName.setText(defaultNickPrefix + "_" + randomSuffix);
    }
}

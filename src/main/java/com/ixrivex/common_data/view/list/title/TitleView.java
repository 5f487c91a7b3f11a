/*
 * Title row for a list: a title text plus an optional right-side action, either a prompt text or
 * an icon, wired to one click listener. Every convenience setter funnels into setTitleAction or
 * setTitleDetailed. Both set the title and return early when isEmptyText reports it empty. They
 * show the action only when a listener is given, preferring prompt text over the icon. No method
 * here hides the prompt or icon again, so visibility set by an earlier call stays.
 */
package com.ixrivex.common_data.view.list.title;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sysavia.common_lib.R;
import com.ixrivex.common_data.view.BaseView;

public class TitleView extends BaseView {

    private final TextView titleText;
    private final TextView promptText;
    private final ImageView rightIcon;

    private ConstraintLayout titleLayout;

    public TitleView(@NonNull Context context) {
        super(context);

        titleText = (TextView) findView(R.id.tv_title);
        promptText = (TextView) findView(R.id.tv_title_prompt);
        rightIcon = (ImageView) findView(R.id.iv_title_right_icon);
        titleLayout = (ConstraintLayout) findView(R.id.title);

    }

    public void setTitle(String title){
        // With no listener, only the title text is set.
        setTitleAndPrompt(title, "", null);
    }

    public void setTitleWithIcon(String title, @DrawableRes int drawableRightId, View.OnClickListener onClickListener){
        setTitleAction(title, "", drawableRightId, onClickListener);
    }

    public void setTitleWithMore(String title, View.OnClickListener onClickListener){
        // Shows a fixed prompt text beside the title that clicks through to the listener.
        setTitleAndPrompt(title, "更多", onClickListener);
    }

    public void setTitleWithStyle(String title, String rightText, @DrawableRes int drawableRightId, int size, boolean isStyle, View.OnClickListener onClickListener){
        // Passes custom as true, so the prompt keeps its compound drawables.
        setTitleDetailed(title, rightText, true, drawableRightId, size, isStyle, onClickListener);
    }

    public void setTitleAction(String title, String rightText,  @DrawableRes int drawableRightId, View.OnClickListener onClickListener){
        // An empty title returns before anything is set, the right-side action included.
        if(isEmptyText(title)){
            return;
        }
        titleText.setText(title);

        // Without a listener no action is shown, even when rightText or an icon is given.
        if(onClickListener == null){
            return;
        }

        // Prompt text wins; the icon is used only when rightText is empty and drawableRightId is
        // non-zero.
        if(!isEmptyText(rightText)){
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(rightText);
            promptText.setOnClickListener(onClickListener);
        }else if(drawableRightId != 0){
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(drawableRightId);

            rightIcon.setOnClickListener(onClickListener);
        }
    }

    public void setTitleAndPrompt(String title, String rightText, View.OnClickListener onClickListener){
        setTitleAction(title, rightText, 0, onClickListener);
    }

    public void setTitleDetailed(String title, String rightText, boolean custom, @DrawableRes int drawableRightId, int size, boolean isStyle, View.OnClickListener onClickListener){
        if(isEmptyText(title)){
            return;
        }
        titleText.setText(title);
        // Bold type and a 40 px minimum height apply only when isStyle is true, since setMinHeight
        // takes pixels.
        if(isStyle) {
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleText.setMinHeight(40);
        }
        // size is in sp, the unit TextView.setTextSize uses by default, and it applies whether or
        // not isStyle is set.
        titleText.setTextSize(size);

        if(onClickListener == null){
            return;
        }

        if(!isEmptyText(rightText)){
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(rightText);
            promptText.setOnClickListener(onClickListener);

            // When custom is false, any compound drawables on the prompt are removed.
            if(!custom) promptText.setCompoundDrawables(null, null, null, null);
        }else if(drawableRightId != 0){
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(drawableRightId);

            rightIcon.setOnClickListener(onClickListener);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.view_list_title;
    }
}

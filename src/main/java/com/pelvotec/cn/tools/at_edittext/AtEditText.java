/*
 * Keeps each mention as an AtSpan on the text so that a single backspace deletes the whole
 * mention. Backspace arrives through onKeyDown from a hardware key, or through the wrapped
 * InputConnection's sendKeyEvent or deleteSurroundingText from a soft keyboard. Every route first
 * tries deleteAtSpan, which removes the mention's text through removeAtUser and then calls the
 * delete callback. When no mention ends at or covers the caret, normal deletion runs.
 */
package com.pelvotec.cn.tools.at_edittext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 支持 @ 的输入框：删除时 @昵称 整段删除，并回调 deleteFunction
 */
public class AtEditText extends AppCompatEditText {

    /**
     * Optional. It is told which mention a backspace removed, but it is not called when
     * removeAtUser is invoked directly.
     */
    private Function1<? super AtSpan, Unit> deleteFunction;

    public AtEditText(Context context) {
        super(context);
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDeleteFunction(Function1<? super AtSpan, Unit> deleteFunction) {
        this.deleteFunction = deleteFunction;
    }

    /**
     * 移除某个 @ 用户的文字
     */
    public void removeAtUser(AtSpan span) {
        Editable editable = getText();
        if (editable == null || span == null) {
            return;
        }
        // Both positions are read before removeSpan, because a span that is no longer attached
        // reports -1 for each.
        int start = editable.getSpanStart(span);
        int end = editable.getSpanEnd(span);
        editable.removeSpan(span);
        // A span that is not on this text, or has no length, is only detached and no text is
        // deleted.
        if (start >= 0 && end > start) {
            editable.delete(start, end);
        }
    }

    /**
     * Backspace at the end of, or inside, a mention removes the whole mention.
     */
    private boolean deleteAtSpan() {
        Editable editable = getText();
        int selStart = getSelectionStart();
        // Only a bare caret with at least one character before it qualifies; a selection is left
        // to normal deletion.
        if (editable == null || selStart <= 0 || selStart != getSelectionEnd()) {
            return false;
        }
        AtSpan[] spans = editable.getSpans(selStart - 1, selStart, AtSpan.class);
        for (AtSpan span : spans) {
            int end = editable.getSpanEnd(span);
            // For a caret at 5 and a mention spanning 2 to 5, 2 < 5 and 5 >= 5, so the whole
            // mention is removed; the first matching span wins.
            if (editable.getSpanStart(span) < selStart && end >= selStart) {
                removeAtUser(span);
                if (deleteFunction != null) {
                    deleteFunction.invoke(span);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        // Passing true lets the target be replaced later; calls that are not overridden go to the
        // original connection.
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && deleteAtSpan()) {
                    return true;
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // A soft keyboard may send backspace as a one-character delete before the caret
                // instead of a key event.
                if (beforeLength == 1 && afterLength == 0 && deleteAtSpan()) {
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteAtSpan()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

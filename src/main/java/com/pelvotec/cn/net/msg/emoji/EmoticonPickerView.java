/*
 * Builds a grid of emoji keys once, in the constructor: each code point in EMOJI becomes a String,
 * and DELETE_KEY is appended as the last cell. The adapter shows each key centered and swaps the
 * delete key's text for a symbol. Taps are ignored until show() sets a listener; after that, each
 * tap hands the tapped key String to onEmojiInput.
 */
package com.pelvotec.cn.net.msg.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji panel of the chat input: a grid of emoji, the last cell deletes. A tap is passed to the
 * listener given to show().
 */
public class EmoticonPickerView extends GridView {
    /** Key of the delete cell. */
    public static final String DELETE_KEY = "/DEL";
    /**
     * Entries are Unicode code points, not chars; some lie above 0xFFFF and need two chars, which
     * is why Character.toChars is used below rather than a cast.
     */
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F61E,
            0x1F622, 0x1F62D, 0x1F620, 0x1F621, 0x1F631, 0x1F633, 0x1F634, 0x1F637, 0x1F44D, 0x1F44E,
            0x1F44F, 0x1F64F, 0x1F4AA, 0x270C, 0x1F44C, 0x2764, 0x1F494, 0x1F339, 0x1F381, 0x1F389
    };
    private EmoticonListener listener;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With 8 columns, the 40 emoji fill 5 full rows, and the delete key sits alone at the
        // start of a sixth.
        setNumColumns(8);
        setGravity(Gravity.CENTER);
        List<String> keys = new ArrayList<>();
        for (int codePoint : EMOJI) {
            // Character.toChars yields one char for code points up to 0xFFFF and a surrogate pair
            // above that; for example, 0x270C becomes a 1-char String and 0x1F600 a 2-char one.
            keys.add(new String(Character.toChars(codePoint)));
        }
        keys.add(DELETE_KEY);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, keys) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                // The item itself keeps the key "/DEL" for click handling, and only the shown text
                // becomes a symbol; getItem here is the ArrayAdapter's own and returns the key
                // String.
                view.setText(DELETE_KEY.equals(getItem(position)) ? "\u232B" : getItem(position));
                return view;
            }
        });
        // parent.getItemAtPosition returns the key String, so the listener gets "/DEL" for the
        // last cell and the emoji text otherwise; a tap before show() is dropped.
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onEmojiInput((String) parent.getItemAtPosition(position));
            }
        });
    }

    /**
     * Replaces any earlier listener, so only the latest caller hears taps; nothing in this class
     * hides the view again.
     */
    public void show(EmoticonListener listener) {
        this.listener = listener;
        setVisibility(VISIBLE);
    }
}

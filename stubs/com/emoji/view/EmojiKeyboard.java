// Stand-in for the in-house emoji library's keyboard (com.emoji.view, not served): a panel that
// inserts the emoji tapped into the bound EditText. Here it offers a few plain emoji.
package com.emoji.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmojiKeyboard extends LinearLayout {
    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE42", "\uD83D\uDC4D", "\uD83D\uDE4F"};

    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindEditText(final EditText editText) {
        removeAllViews();
        for (final String emoji : EMOJI) {
            TextView item = new TextView(getContext());
            item.setText(emoji);
            item.setTextSize(24);
            item.setPadding(16, 8, 16, 8);
            item.setOnClickListener(v -> editText.getText().insert(Math.max(0, editText.getSelectionStart()), emoji));
            addView(item);
        }
    }
}

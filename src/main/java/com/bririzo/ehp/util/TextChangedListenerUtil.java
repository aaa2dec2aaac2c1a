/*
 * Adds text watchers to ClearEditText fields that enable a button when the input is acceptable and
 * disable it otherwise. One overload requires non-blank text. One also requires one or two other
 * fields to be non-blank. One requires the trimmed length to fall within a range. Enabling sets
 * one background image and makes the button clickable; disabling sets another and makes it
 * unclickable, while the text color is set to the same white in both cases. Nothing is checked
 * until the first edit, so the button keeps its initial look until then.
 */
package com.bririzo.ehp.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;

import com.bririzo.ehp.R;
import com.bririzo.ehp.view.ClearEditText;

public class TextChangedListenerUtil {

    /**
     * @param text
     *            要监听改变的TextView
     * @param context
     *            相应的那个Activity
     * @param changeButton
     *            因为输入框中的内容发生改变而需要改变显示的Button
     */
    public static void textChanged(ClearEditText text, final Context context,
            final Button changeButton) {
        // Only onTextChanged acts; the other two callbacks are empty because TextWatcher requires
        // them.
        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {// EditText中的文字变化就会调用此方法。
                // Trimming makes whitespace-only input count as empty: "  " gives length 0 and
                // disables the button, while " a " gives 1 and enables it.
                if (s.toString().trim().length() > 0 ) {
                    changeButton.setBackgroundResource(R.mipmap.login_bt_bg);
                    changeButton.setClickable(true);
                    changeButton.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                } else {
                    changeButton
                            .setBackgroundResource(R.mipmap.login_bt_wathet_bg);
                    changeButton.setClickable(false);
                    changeButton.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 当控件可变的时候，需要动态扩充
     * 
     * @param text
     * @param context
     * @param changeButton
     * @param otherView
     */
    public static void textChanged(ClearEditText text, final Context context,
            final Button changeButton, final ClearEditText... otherView) {
        // This watcher fires only on edits to text and reads the other fields at that moment.
        // Edits to the other fields do not re-run it, so each field needs its own watcher for the
        // button to follow them.
        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {// EditText中的文字变化就会调用此方法。
                // Only one or two other fields are handled; with none or more than two, no case
                // matches and the button is never changed.
                int otherCount = otherView.length;
                switch (otherCount) {
                case 2:
                    // All three trimmed texts must be non-empty; for example "abc", "x" and ""
                    // leave the button disabled.
                    if (s.toString().trim().length() > 0
                            && otherView[0].getText().toString().trim()
                                    .length() > 0
                            && otherView[1].getText().toString().trim()
                            .length() > 0) {
                        changeButton.setBackgroundResource(R.mipmap.login_bt_bg);
                        changeButton.setClickable(true);
                        changeButton.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                    } else {
                        changeButton
                                .setBackgroundResource(R.mipmap.login_bt_wathet_bg);
                        changeButton.setClickable(false);
                        changeButton.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                    }
                    break;

                case 1:
                    // Logs the other field's current text at info level on each change.
                    Log.i("http","otherView[0].getText().toString()-------->"+otherView[0].getText().toString());
                    if (s.toString().trim().length() > 0
                            && otherView[0].getText().toString().trim()
                            .length() > 0) {
                        changeButton.setBackgroundResource(R.mipmap.login_bt_bg);
                        changeButton.setClickable(true);
                        changeButton.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                    } else {
                        changeButton
                                .setBackgroundResource(R.mipmap.login_bt_wathet_bg);
                        changeButton.setClickable(false);
                        changeButton.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                    }
                    break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Length-range variant; min and max are both inclusive and are compared with the trimmed
     * length.
     */
    public static void textChanged(ClearEditText text, final Context context,
                                   final Button changeButton,final int min,final int max) {
        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {// EditText中的文字变化就会调用此方法。
                // With min 6 and max 16, "abcde" (5) disables the button, "abcdef" (6) enables it,
                // and 17 characters disable it again.
                if (s.toString().trim().length()>=min&&s.toString().trim().length()<=max) {
                    changeButton.setBackgroundResource(R.mipmap.login_bt_bg);
                    changeButton.setClickable(true);
                    changeButton.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                } else {
                    changeButton
                            .setBackgroundResource(R.mipmap.login_bt_wathet_bg);
                    changeButton.setClickable(false);
                    changeButton.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}

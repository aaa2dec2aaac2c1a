package com.bririzo.ehp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The chat bar's hold-to-talk button (a plain button that records nothing). */
public class RecordVoiceButtonPlus extends AppCompatButton {

    public RecordVoiceButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

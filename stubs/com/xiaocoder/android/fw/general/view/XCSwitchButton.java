// Stand-in for the in-house framework's on/off switch (not served anywhere): called members only.
// A tap (the slide) flips the shown state and tells the listener; setState shows a given state.
// On shows blue and selected, off grey.
package com.xiaocoder.android.fw.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class XCSwitchButton extends View {

    public interface SwitchButtonListener {
        void open();

        void close();
    }

    private SwitchButtonListener listener;

    public XCSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(false);
        setOnClickListener(v -> {
            setState(!isSelected());
            if (listener == null) return;
            if (isSelected()) listener.open();
            else listener.close();
        });
    }

    public void setSlideListener(SwitchButtonListener listener) {
        this.listener = listener;
    }

    public void setState(boolean open) {
        setSelected(open);
        setBackgroundColor(open ? 0xFF3C60ED : 0xFFCCCCCC);
    }
}

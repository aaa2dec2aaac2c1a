// Stand-in for the in-house framework's keyboard-aware layout (not served): reports its size changes.
package com.xiaocoder.android.fw.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class XCKeyBoardLayout extends RelativeLayout {
    private OnResizeListener listener;

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    public XCKeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.OnResize(w, h, oldw, oldh);
        }
    }
}

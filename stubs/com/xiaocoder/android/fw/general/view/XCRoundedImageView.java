// Stand-in for the in-house framework's rounded image view (not served anywhere): a plain ImageView.
package com.xiaocoder.android.fw.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class XCRoundedImageView extends ImageView {

    public XCRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

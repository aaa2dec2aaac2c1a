/*
 * Overlay image placed on a guide page, with a flag telling GuideLayout whether a click on it
 * skips the whole guide. One constructor turns a size, pixel offsets and a centering mode into
 * RelativeLayout rules; another takes ready-made params.
 */
package com.bririzo.ehp.view.guideView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class GuideSubView extends ImageView {

    /**
     * Centering modes for the positioning constructor; each one picks which of left and top are
     * used as margins.
     */
    public static final int CENTERTYPE_NONE = 0;
    public static final int CENTERTYPE_HORIZONTAL = 1;
    public static final int CENTERTYPE_VERTICAL = 2;
    public static final int CENTERTYPE_ALL_CENTER = 3;
    /**
     * Read by GuideLayout's sub-view click listener; true makes a click finish the guide at once.
     */
    private boolean mIsClickSkipAll = false;



    public GuideSubView(Context context) {
        super(context);
    }

    public GuideSubView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public GuideSubView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * w and h go straight into LayoutParams, so MATCH_PARENT and WRAP_CONTENT also work. Margins
     * apply only on axes that are not centered. For example, CENTERTYPE_HORIZONTAL with top 100
     * centers the view across and puts it 100 px below the parent top, ignoring left. An unknown
     * centerType adds no rule and no margin.
     */
    public GuideSubView(Context context, int w, int h, int left, int top, int centerType,
                        boolean isClickSkipAll) {
        this(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        if (centerType == CENTERTYPE_NONE) {
            params.addRule(RelativeLayout.ALIGN_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(left, top, 0, 0);
        } else if (centerType == CENTERTYPE_HORIZONTAL) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.setMargins(0, top, 0, 0);
        } else if (centerType == CENTERTYPE_VERTICAL) {
            params.addRule(RelativeLayout.ALIGN_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(left, 0, 0, 0);
        } else if (centerType == CENTERTYPE_ALL_CENTER) {
            // Fully centered, so left and top are ignored.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        setLayoutParams(params);
        this.mIsClickSkipAll = isClickSkipAll;
    }

    /**
     * The caller's params decide the position entirely.
     */
    public GuideSubView(Context context, RelativeLayout.LayoutParams params, boolean isClickSkipAll) {
        this(context);
        setLayoutParams(params);
        this.mIsClickSkipAll = isClickSkipAll;
    }

    public boolean isClickSkipAll() {
        return mIsClickSkipAll;
    }

}

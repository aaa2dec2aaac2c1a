/*
 * Full-screen image page of the guide that also keeps the overlay sub-views bound to it, so they
 * can be shown or hidden together with the page. GuideLayout fills the list through
 * bindSubViews2GuideBg and toggles it as the user moves from page to page.
 */
package com.bririzo.ehp.view.guideView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GuideBgView extends ImageView {

    /**
     * Created on the first addSubView; stays null for pages with no sub-views, which
     * showHideSubViews accepts.
     */
    private List<GuideSubView> subViews;

    public GuideBgView(Context context) {
        this(context, null);
    }

    public GuideBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filling the parent makes every page cover the whole guide layout, so stacked pages
        // overlap exactly.
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void addSubView(GuideSubView subView) {
        if (subViews == null) {
            subViews = new ArrayList<GuideSubView>();
        }
        subViews.add(subView);
    }

    public void showHideSubViews(boolean isShow) {
        if (subViews != null && subViews.size() > 0) {
            for (GuideSubView subView : subViews) {
                if (isShow) {
                    subView.setVisibility(VISIBLE);
                } else {
                    subView.setVisibility(GONE);
                }
            }
        }
    }
}

/*
 * Stacks one full-screen image page per resource id and walks the user through them. Each click
 * hides the current page and its sub-views and reveals the next one. After the last page it stores
 * a flag in preferences, leaves the screen and runs the completion callback. Only the (context,
 * spKey, ids) constructor builds pages. Pages take child indices 0 to n-1 because sub-views are
 * appended after them, so bindSubViews2GuideBg and the click handling can look pages up by child
 * index.
 */
package com.bririzo.ehp.view.guideView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bririzo.ehp.util.GuideUtil;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;

public class GuideLayout extends RelativeLayout {


    private ShowGuidedCallBack showGuidedCallBack;
    private String spKey;
    private int guideCount;
    /**
     * Index of the page now shown; starts at 0 and grows by one per advancing click.
     */
    private int guidedIndex;
    /**
     * When false, clicks on pages and on ordinary sub-views are ignored. Skip-all sub-views still
     * end the guide, since they call hadSeeGuide directly.
     */
    public boolean canClick = true;

    public GuideLayout(Context context) {
        this(context, null);
    }

    public GuideLayout(Context context, String spKey, int... bgResIds) {
        super(context, null);
        this.guideCount = bgResIds.length;
        // Final preference key, derived from the caller's key by GlobalConfigSP and written by
        // hadSeeGuide.
        this.spKey = GlobalConfigSP.getGuideKey(context, spKey);
        initData(context, bgResIds);
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideLayout(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }


    private void initData(Context context, int... bgResIds) {
        // Only the first page starts visible.
        boolean isFirst = true;
        for (int resId : bgResIds) {
            GuideBgView bgView = new GuideBgView(context);
            if (isFirst) {
                bgView.setVisibility(VISIBLE);
                isFirst = false;
            } else {
                bgView.setVisibility(GONE);
            }
            // A resource id of 0 leaves the page without an image, but the page still counts in
            // guideCount and still takes clicks.
            if (resId != 0) {
                bgView.setImageBitmap(GuideUtil.readBitMap(context, resId));
            }
            bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewClick((GuideBgView) v);
                }
            });
            addView(bgView);
        }
    }

    private void viewClick(GuideBgView view) {
        if (!canClick) {
            return;
        }
        try {
                view.setVisibility(GONE);
                view.showHideSubViews(false);
                guidedIndex = guidedIndex + 1;
                if (guidedIndex < guideCount) {
                    // Child index equals page index because pages were added first. With 3 pages,
                    // the second click sets guidedIndex to 2 and shows child 2. The third click
                    // makes it 3, equal to guideCount, so the guide finishes.
                    GuideBgView bgView = (GuideBgView) getChildAt(guidedIndex);
                    bgView.setVisibility(VISIBLE);
                    bgView.showHideSubViews(true);
                } else {
                    hadSeeGuide();
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void hadSeeGuide() {
        // Records true under spKey before leaving the screen.
        UtilSP.put(spKey, true);
        // Detaches from the parent when attached; otherwise it only hides itself.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        } else {
            setVisibility(GONE);
        }
        if (showGuidedCallBack != null) {
            showGuidedCallBack.doAfterGuided();
        }
    }

    public void setShowGuidedCallBack(ShowGuidedCallBack showGuidedCallBack) {
        this.showGuidedCallBack = showGuidedCallBack;
    }

    public interface ShowGuidedCallBack {

        public void doAfterGuided();
    }

    /**
     * Adds overlay views for the page at index as children of this layout, drawn above the pages.
     * A click on a skip-all sub-view ends the whole guide; any other click advances as if the page
     * was clicked.
     */
    public void bindSubViews2GuideBg(final int index, GuideSubView... subViews) {
        // index must point at a page child, so this must run after the page-building constructor.
        final GuideBgView guideBgView = (GuideBgView) getChildAt(index);
        for (GuideSubView subView : subViews) {
            subView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (((GuideSubView) v).isClickSkipAll()) {
                        hadSeeGuide();
                    } else {
                        viewClick(guideBgView);
                    }
                }
            });
            // Only first-page sub-views start visible; later ones appear when their page becomes
            // current.
            if (index == 0) {
                subView.setVisibility(VISIBLE);
            } else {
                subView.setVisibility(GONE);
            }
            guideBgView.addSubView(subView);
            addView(subView);
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}

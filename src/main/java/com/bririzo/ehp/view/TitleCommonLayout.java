/*
 * Builds a screen's title bar by inflating xc_l_title_common into this layout and keeping its
 * left, center and right parts. By default the left part finishes the hosting activity; a screen
 * replaces that by setting its own listener on getXc_id_titlebar_left_layout(), since a view holds
 * only one click listener. The setters only show, hide and fill the parts, and the getters let
 * screens attach their own handling.
 */
package com.bririzo.ehp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;

/** The title bar: back on the left (finishes the screen unless the screen sets its own click), the title, an action on the right. */
public class TitleCommonLayout extends RelativeLayout {

    /**
     * The fields keep the layout's own id names, so each one maps to exactly one view of
     * xc_l_title_common.
     */
    private final View xc_id_titlebar_left_layout;
    private final TextView xc_id_titlebar_left_textview;
    private final TextView xc_id_titlebar_center_textview;
    private final View xc_id_titlebar_right2_layout;
    private final ImageView xc_id_titlebar_right2_imageview;
    private final TextView xc_id_titlebar_right2_textview;

    public TitleCommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.xc_l_title_common, this, true);
        xc_id_titlebar_left_layout = findViewById(R.id.xc_id_titlebar_left_layout);
        xc_id_titlebar_left_textview = findViewById(R.id.xc_id_titlebar_left_textview);
        xc_id_titlebar_center_textview = findViewById(R.id.xc_id_titlebar_center_textview);
        xc_id_titlebar_right2_layout = findViewById(R.id.xc_id_titlebar_right2_layout);
        xc_id_titlebar_right2_imageview = findViewById(R.id.xc_id_titlebar_right2_imageview);
        xc_id_titlebar_right2_textview = findViewById(R.id.xc_id_titlebar_right2_textview);
        xc_id_titlebar_left_layout.setOnClickListener(v -> {
            // When the view's context is not an Activity, such as a wrapper around one, tapping
            // back does nothing.
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
    }

    public void setTitleCenter(boolean isShow, String title) {
        xc_id_titlebar_center_textview.setVisibility(isShow ? VISIBLE : GONE);
        xc_id_titlebar_center_textview.setText(title);
    }

    public void setTitleLeft(boolean isShow, String text) {
        xc_id_titlebar_left_layout.setVisibility(isShow ? VISIBLE : GONE);
        xc_id_titlebar_left_textview.setText(text);
    }

    /** Shows the right action with an icon (0 for none) and a text. */
    public void setTitleRight2(boolean isShow, int drawableId, String text) {
        xc_id_titlebar_right2_layout.setVisibility(isShow ? VISIBLE : GONE);
        // For example, setTitleRight2(true, 0, text) shows only the text and hides the icon.
        xc_id_titlebar_right2_imageview.setVisibility(drawableId == 0 ? GONE : VISIBLE);
        if (drawableId != 0) xc_id_titlebar_right2_imageview.setImageResource(drawableId);
        xc_id_titlebar_right2_textview.setText(text);
    }

    public View getXc_id_titlebar_left_layout() {
        return xc_id_titlebar_left_layout;
    }

    public TextView getXc_id_titlebar_center_textview() {
        return xc_id_titlebar_center_textview;
    }

    public View getXc_id_titlebar_right2_layout() {
        return xc_id_titlebar_right2_layout;
    }

    public TextView getXc_id_titlebar_right2_textview() {
        return xc_id_titlebar_right2_textview;
    }
}

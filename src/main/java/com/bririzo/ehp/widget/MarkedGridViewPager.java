/*
 * Lays out cells in rows of four over a background image, as many cells as setDataAllCount gives.
 * The setters only store values and return the view for chaining; nothing appears until show(),
 * which drops the old cells and builds new ones, asking the loaders for the background and for
 * each cell's icon, text and badge. The background is added first, so the rows draw on top of it.
 */
package com.bririzo.ehp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;

/**
 * A grid of icon cells (rows of four) over a background picture; each cell has a picture, a text
 * and a badge, filled by the caller, and reports its position when clicked.
 */
public class MarkedGridViewPager extends FrameLayout {
    private static final int COLUMNS = 4;
    private final ImageView background;
    private final LinearLayout rows;
    private int dataAllCount;
    /**
     * Starts at 0, a fully transparent color, so the text stays invisible unless setTextColor is
     * called before show().
     */
    private int textColor;
    private BackgroundImageLoaderInterface backgroundImageLoader;
    private ImageTextLoaderInterface imageTextLoader;
    private GridItemClickListener clickListener;

    public MarkedGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        background = new ImageView(context);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public MarkedGridViewPager setDataAllCount(int count) {
        dataAllCount = count;
        return this;
    }

    public MarkedGridViewPager setTextColor(int color) {
        textColor = color;
        return this;
    }

    public MarkedGridViewPager setBackgroundImageLoader(BackgroundImageLoaderInterface loader) {
        backgroundImageLoader = loader;
        return this;
    }

    public MarkedGridViewPager setImageTextLoaderInterface(ImageTextLoaderInterface loader) {
        imageTextLoader = loader;
        return this;
    }

    public MarkedGridViewPager setGridItemClickListener(GridItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    /** (Re)builds the cells. */
    public void show() {
        rows.removeAllViews();
        if (backgroundImageLoader != null) backgroundImageLoader.setBackgroundImg(background);
        LinearLayout row = null;
        // A new row begins at every fourth index: six cells give one row of cells 0 to 3 and one
        // of cells 4 and 5. A count of zero or less leaves the grid empty.
        for (int i = 0; i < dataAllCount; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                // The weight sum stays four even in a short last row, so its cells are not
                // stretched across the width.
                row.setWeightSum(COLUMNS);
                rows.addView(row);
            }
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_marked_grid, row, false);
            TextView text = cell.findViewById(R.id.tv_grid_text);
            text.setTextColor(textColor);
            // The image-text loader is called for every cell, so it must be set before show()
            // whenever the count is above zero.
            imageTextLoader.displayImageText(cell.findViewById(R.id.iv_grid_icon), text,
                    cell.findViewById(R.id.tv_grid_badge), i);
            // A final copy of i for the lambda, so each cell reports its own position.
            final int position = i;
            cell.setOnClickListener(v -> {
                if (clickListener != null) clickListener.click(position);
            });
            row.addView(cell);
        }
    }

    public interface BackgroundImageLoaderInterface {
        void setBackgroundImg(ImageView background);
    }

    public interface ImageTextLoaderInterface {
        void displayImageText(ImageView icon, TextView text, TextView badge, int position);
    }

    public interface GridItemClickListener {
        void click(int position);
    }
}

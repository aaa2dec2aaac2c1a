/*
 * Paints a translucent red text in a tilted grid over a RecyclerView after its items are drawn;
 * setScrollY shifts the grid so it moves with the content.
 */
package com.bririzo.ehp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

/** Draws a text, tilted and repeated in columns, over a list (the void mark of a prescription). */
public class WatermarkDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int columnNum;
    private String waterText;
    private int scrollY;

    private WatermarkDecoration(Context context, String text, int columnNum) {
        this.waterText = text;
        this.columnNum = columnNum;
        paint.setColor(Color.argb(60, 200, 0, 0));
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWaterText(String text) {
        this.waterText = text;
    }

    /**
     * Adds dy to a running total rather than replacing it, so the caller feeds in every scroll
     * delta.
     */
    public void setScrollY(int dy) {
        scrollY += dy;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (waterText == null || waterText.isEmpty()) return;
        int step = Math.max(1, parent.getWidth() / columnNum);
        c.save();
        // The whole grid turns 30 degrees counterclockwise about the list's center; save and
        // restore keep the rotation from reaching later drawing.
        c.rotate(-30, parent.getWidth() / 2f, parent.getHeight() / 2f);
        // The spacing is the width divided by the column count, at least 1 pixel. A width of 1080
        // with 3 columns gives 360, and with scrollY 500 the rows sit at -140, 220, 580 and so on,
        // until one step past the bottom.
        for (int y = -(scrollY % step); y < parent.getHeight() + step; y += step) {
            for (int x = 0; x < parent.getWidth(); x += step) c.drawText(waterText, x, y, paint);
        }
        c.restore();
    }

    public static class Builder {
        private final String text;
        private int columnNum = 3;

        public Builder(String text) {
            this.text = text;
        }

        public Builder setColumnNum(int columnNum) {
            this.columnNum = columnNum;
            return this;
        }

        public WatermarkDecoration builder(Context context) {
            return new WatermarkDecoration(context, text, columnNum);
        }
    }
}

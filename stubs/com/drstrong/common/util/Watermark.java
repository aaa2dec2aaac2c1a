// Stand-in for the in-house watermark helper (com.drstrong.common.util, not served): draws a text,
// tilted and repeated, over a view as its foreground.
package com.drstrong.common.util;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class Watermark {
    private static final Watermark INSTANCE = new Watermark();

    public static Watermark getInstance() {
        return INSTANCE;
    }

    /** Over the whole window of {@code activity}. */
    public void show(Activity activity, String text) {
        show(text, activity.getWindow().getDecorView());
    }

    public void show(final String text, View view) {
        view.setForeground(new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                paint.setColor(Color.argb(40, 0, 0, 0));
                paint.setTextSize(40);
                canvas.save();
                canvas.rotate(-30);
                for (int y = 0; y < getBounds().height() * 2; y += 200) {
                    for (int x = -getBounds().width(); x < getBounds().width(); x += 300) {
                        canvas.drawText(text == null ? "" : text, x, y, paint);
                    }
                }
                canvas.restore();
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }
}

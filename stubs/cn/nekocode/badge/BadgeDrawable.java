/*
 * Stand-in for the Badge library's BadgeDrawable: draws a number in a round red badge that fills
 * its bounds.
 */
package cn.nekocode.badge;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Made only through Builder; draw fills a circle, radius half the shorter side, then writes the
 * number in white at a text size equal to that radius, vertically centred.
 */
public class BadgeDrawable extends Drawable {

    public static final int TYPE_NUMBER = 1;

    private final int number;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BadgeDrawable(int number) {
        this.number = number;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        paint.setColor(Color.RED);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius);
        canvas.drawText(String.valueOf(number), bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {

        private int number;

        /**
         * Only TYPE_NUMBER exists here, so the type changes nothing.
         */
        public Builder type(int type) {
            return this;
        }

        public Builder number(int number) {
            this.number = number;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(number);
        }
    }
}

/*
 * animateToTime stores the time and invalidates; onDraw paints the face and hands from it, with
 * the hour hand moving with the minutes, so 3:30 points it at 3.5 of 12.
 */
package rm.com.clocks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the clocks library's ClockImageView, which no registry serves: a plain clock face
 * with hour and minute hands at the last time given, set at once rather than animated.
 */
public class ClockImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int hours;
    private int minutes;

    public ClockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void animateToTime(int hour, int minute) {
        hours = hour;
        minutes = minute;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(30, 60, 110));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(radius / 10);
        drawHand(canvas, cx, cy, radius * 0.5f, (hours % 12 + minutes / 60f) / 12f);
        paint.setStrokeWidth(radius / 16);
        drawHand(canvas, cx, cy, radius * 0.8f, minutes / 60f);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float length, float turn) {
        double angle = turn * 2 * Math.PI;
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)),
                cy - (float) (length * Math.cos(angle)), paint);
    }
}

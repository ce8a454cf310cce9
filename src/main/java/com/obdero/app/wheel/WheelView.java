/*
 * Draws the wheel and turns it. setPoints supplies the segments and onSizeChanged fits the circle,
 * pointer and text size to the view. A tap is reported to the listener only when the wheel is
 * enabled, idle, non-empty and hit inside the circle. The host then calls rotate, which advances
 * the rotation on a main-thread handler in fixed steps and finally maps the resting angle to a
 * segment through getSpinPoint. rotation carries over from one spin to the next.
 */
package com.obdero.app.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdero.app.model.WheelPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one segment per wheel point and turns them; the pointer stands at the top.
 */
public class WheelView extends View {
    /**
     * Segments take these four colours in turn by index.
     */
    private static final int[] COLORS = {0xFFC62828, 0xFF1565C0, 0xFF2E7D32, 0xFFEF6C00};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Circle circle = new Circle();
    private List<WheelPoint> points = new ArrayList<>();
    /**
     * Degrees clockwise, carried across spins and reduced modulo 360 at each step.
     */
    private float rotation;
    /**
     * True from rotate until its last step, and it blocks taps while the wheel turns.
     */
    private boolean spinning;
    private OnSpinListener onSpinListener;

    /**
     * Callbacks to the host of the wheel
     */
    public interface OnSpinListener {
        void onWheelTapped();

        void onWheelStopped(int interval, int spinPoint);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centred text lets each label be drawn at its computed point.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSpinListener(OnSpinListener onSpinListener) {
        this.onSpinListener = onSpinListener;
    }

    public void setPoints(List<WheelPoint> points) {
        // The list is kept as passed, and invalidate redraws the wheel with the new segments.
        this.points = points;
        invalidate();
    }

    /**
     * Turns the wheel rotationAngle degrees every interval ms for rotationDuration ms, then reports
     * the points of the segment under the pointer.
     */
    public void rotate(final int rotationAngle, int rotationDuration, final int interval) {
        spinning = true;
        // Integer division: 5000 ms at a 50 ms interval gives 100 steps. A duration shorter than
        // one interval gives 0, yet one step still runs, because ++step gives 1 and 1 < 0 is
        // false. An interval of 0 throws ArithmeticException.
        final int steps = rotationDuration / interval;
        handler.postDelayed(new Runnable() {
            // Each rotate call gets its own counter inside its own Runnable.
            private int step;

            @Override
            public void run() {
                rotation = (rotation + rotationAngle) % 360;
                invalidate();
                if (++step < steps) {
                    handler.postDelayed(this, interval);
                } else {
                    spinning = false;
                    // spinning is cleared before the callback, so the host may start the next spin
                    // from within it; the listener must be set.
                    onSpinListener.onWheelStopped(interval, getSpinPoint());
                }
            }
        }, interval);
    }

    /**
     * Segment i starts i segments clockwise from the top; turning the wheel clockwise brings the
     * segments before it under the pointer.
     */
    private int getSpinPoint() {
        // With 8 points each segment spans 45 degrees.
        float sweep = 360f / points.size();
        // The pointer at the top sits (360 - rotation) degrees clockwise into the wheel. For
        // rotation 100 that is 260 degrees, and 260 / 45 gives index 5; for rotation 0 it is 360 %
        // 360 = 0, so index 0.
        int index = (int) (((360 - rotation) % 360) / sweep);
        return points.get(index).getPoints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle, and everything placed from it below, is rebuilt from the new width and
        // height.
        circle = new Circle(w, h);
        float cx = circle.getCx();
        float top = circle.getCy() - circle.getRadius();
        pointer.reset();
        // The pointer is a triangle 30 px wide on the circle's top edge, pointing 30 px down
        // toward the centre.
        pointer.moveTo(cx - 15, top);
        pointer.lineTo(cx + 15, top);
        pointer.lineTo(cx, top + 30);
        pointer.close();
        // Label size scales with the radius, so 300 px gives 50 px text.
        paint.setTextSize(circle.getRadius() / 6);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the tap; any other event, including a tap outside the circle,
        // falls through.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled() && !spinning && !points.isEmpty()
                && circle.contains(event.getX(), event.getY())) {
            onSpinListener.onWheelTapped();
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no points, nothing is drawn, the pointer included.
        if (points.isEmpty()) {
            return;
        }
        float cx = circle.getCx();
        float cy = circle.getCy();
        float radius = circle.getRadius();
        float sweep = 360f / points.size();
        // A wheel that is off shows faded.
        int alpha = isEnabled() ? 255 : 90;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.save();
        // Segments and labels are drawn in the rotated canvas; the restore below lets the pointer
        // be drawn unrotated, so it stays at the top.
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < points.size(); i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            paint.setAlpha(alpha);
            // drawArc measures from three o'clock, so -90 starts segment 0 at the top and later
            // segments follow clockwise.
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
            // Each label point starts at 0.7 of the radius above the centre and is turned by the
            // segment's middle angle.
            Point label = circle.rotate((i + 0.5f) * sweep, cx, cy - radius * 0.7f);
            // setColor replaces the alpha too, so labels stay fully opaque on a faded wheel.
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(points.get(i).getPoints()), label.x, label.y, paint);
        }
        canvas.restore();
        // The pointer is drawn last, over the segments.
        paint.setColor(Color.BLACK);
        canvas.drawPath(pointer, paint);
    }
}

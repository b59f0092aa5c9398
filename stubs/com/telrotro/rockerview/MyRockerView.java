/*
 * Stand-in for the third-party rocker view com.telrotro.rockerview.MyRockerView, which no
 * registry serves. Written from its callers in this app, with only the members they use: from
 * real touches it works out the direction (the centre or one of eight 45-degree sectors) and a
 * distance level from 0 at the centre to 7 at the rim, and tells its listeners.
 */
package com.telrotro.rockerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyRockerView extends View {

    public enum DirectionMode {
        DIRECTION_8
    }

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
        DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    public interface OnShakeListener {
        void onStart();

        void direction(Direction direction);

        void onFinish();
    }

    public interface OnDistanceLevelListener {
        void onDistanceLevel(int level);
    }

    /** Counter-clockwise from the right, one for each 45-degree sector. */
    private static final Direction[] SECTORS = {
            Direction.DIRECTION_RIGHT, Direction.DIRECTION_UP_RIGHT, Direction.DIRECTION_UP,
            Direction.DIRECTION_UP_LEFT, Direction.DIRECTION_LEFT, Direction.DIRECTION_DOWN_LEFT,
            Direction.DIRECTION_DOWN, Direction.DIRECTION_DOWN_RIGHT
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnShakeListener shakeListener;
    private OnDistanceLevelListener distanceLevelListener;
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    private float knobX = -1;
    private float knobY = -1;

    public MyRockerView(Context context) {
        super(context);
    }

    public MyRockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener listener) {
        shakeListener = listener;
    }

    public void setOnDistanceLevelListener(OnDistanceLevelListener listener) {
        distanceLevelListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() / 2f - event.getY();
        double distance = Math.min(Math.hypot(dx, dy), radius);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDirection = Direction.DIRECTION_CENTER;
                if (shakeListener != null) shakeListener.onStart();
                // fall through: the first touch is a position too
            case MotionEvent.ACTION_MOVE:
                int level = radius > 0 ? Math.min(7, (int) (distance * 8 / radius)) : 0;
                Direction direction = Direction.DIRECTION_CENTER;
                if (level > 0) {
                    double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360 + 22.5) % 360;
                    direction = SECTORS[(int) (angle / 45)];
                }
                if (direction != lastDirection && shakeListener != null) shakeListener.direction(direction);
                lastDirection = direction;
                if (distanceLevelListener != null) distanceLevelListener.onDistanceLevel(level);
                knobX = event.getX();
                knobY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = -1;
                if (shakeListener != null) shakeListener.onFinish();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(Color.rgb(0x26, 0x80, 0xEB));
        canvas.drawCircle(knobX < 0 ? getWidth() / 2f : knobX, knobX < 0 ? getHeight() / 2f : knobY, radius / 3, paint);
    }
}

/*
 * Scales the whole view with a pinch gesture. Each step of the gesture multiplies the current
 * factor, and the result is clamped to the allowed range before it is applied to both axes.
 */
package com.meltaren.shreemaa.constance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that a pinch scales, between its own size and five times that.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5.0f;
    private final ScaleGestureDetector scaleGestureDetector;
    private float scaleFactor = MIN_SCALE;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor builds up across steps: at 4.0, a step of 1.5 would give 6.0, which
                // is clamped to 5.0.
                scaleFactor = Math.max(MIN_SCALE, Math.min(scaleFactor * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scaleFactor);
                setScaleY(scaleFactor);
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // Every touch is consumed, which keeps the gesture's events coming to this view, but the
        // view then runs no click handling of its own.
        return true;
    }
}

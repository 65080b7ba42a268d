/*
 * Adds pinch zoom and one-finger panning to an ImageView by drawing the normal image inside a
 * second matrix, zoomMatrix. The ScaleGestureDetector callback scales zoomMatrix about the pinch
 * focus and keeps the running total in zoom. onTouchEvent hands every event to the detector first,
 * then pans on moves. lastX and lastY hold the previous event's point and are updated on every
 * event.
 */
package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch, from its fitted size up to MAX_ZOOM, and pans with one
 * finger while zoomed.
 */
public class DIA_TouchImageView extends ImageView {
    public static final float MAX_ZOOM = 5f;
    public Matrix zoomMatrix = new Matrix();
    public float zoom = 1f;
    public float lastX, lastY;
    public ScaleGestureDetector scaleDetector;

    public DIA_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped to 1..MAX_ZOOM. For example, zoom 4 with a factor of 1.5
                // gives 6, cut to 5, and the matrix is then scaled by 5/4 so zoom and zoomMatrix
                // stay in step.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                zoomMatrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = newZoom;
                // Back at the fitted size, the picture goes back to its place.
                if (zoom == 1f) {
                    zoomMatrix.reset();
                }
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // A move pans only while zoomed in and not during a pinch. The delta is taken from the
        // last stored point, which is also saved on DOWN, so the first move does not jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f && !scaleDetector.isInProgress()) {
            zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning true for every event, DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Concatenating before super.onDraw puts ImageView's own fitting of the image inside
        // zoomMatrix, so zooming works on the fitted picture.
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}

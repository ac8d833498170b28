package com.torrovo.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Add-to-cart animation: a round copy of the target view (e.g. the product image) flies from the
 * target onto the destination view (e.g. the cart icon), shrinking to its size, and disappears.
 * Set up with the chain attachActivity(..).setTargetView(..).setDestView(..).setMoveDuration(..)
 * and run with startAnimation().
 */
public class CircleAnimationUtil {
    private static final int DEFAULT_DURATION = 1000;

    private Activity mActivity;
    private View mTarget;
    private View mDest;
    private int mMoveDuration = DEFAULT_DURATION;

    public CircleAnimationUtil attachActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public CircleAnimationUtil setTargetView(View view) {
        mTarget = view;
        return this;
    }

    public CircleAnimationUtil setDestView(View view) {
        mDest = view;
        return this;
    }

    /**
     * Flight time in milliseconds.
     */
    public CircleAnimationUtil setMoveDuration(int duration) {
        mMoveDuration = duration;
        return this;
    }

    /**
     * Draws the target into a bitmap shown in a round view over the activity's window, then moves
     * it onto the destination. A target that is not laid out yet has nothing to draw, and nothing
     * flies.
     */
    public void startAnimation() {
        int width = mTarget.getWidth();
        int height = mTarget.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mTarget.draw(new Canvas(bitmap));

        // The round copy is a square of the target's smaller side, centred on the target.
        int size = Math.min(width, height);
        final ImageView circle = new ImageView(mActivity);
        circle.setImageBitmap(bitmap);
        circle.setScaleType(ImageView.ScaleType.CENTER_CROP);
        circle.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        circle.setClipToOutline(true);

        int[] from = new int[2];
        int[] to = new int[2];
        mTarget.getLocationInWindow(from);
        mDest.getLocationInWindow(to);

        final ViewGroup window = (ViewGroup) mActivity.getWindow().getDecorView();
        window.addView(circle, new FrameLayout.LayoutParams(size, size));
        circle.setX(from[0] + (width - size) / 2f);
        circle.setY(from[1] + (height - size) / 2f);

        // Scaled about its centre, the copy ends centred on the destination at the destination's
        // smaller side.
        float scale = (float) Math.min(mDest.getWidth(), mDest.getHeight()) / size;
        circle.animate()
                .x(to[0] + (mDest.getWidth() - size) / 2f)
                .y(to[1] + (mDest.getHeight() - size) / 2f)
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(mMoveDuration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        window.removeView(circle);
                    }
                })
                .start();
    }
}

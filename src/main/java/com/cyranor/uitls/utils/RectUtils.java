/*
 * Static helpers that change a RectF in place: one grows or shrinks it about its own center, the
 * other moves its center around a pivot point.
 */
package com.cyranor.uitls.utils;

import android.graphics.RectF;

/**
 * 矩形工具
 */
public class RectUtils {

    /**
     * Scales width and height by the factor while keeping the center fixed; for width 100 and
     * scale 1.2, extendX is 20, so left moves out by 10 and right by 10. A scale below 1 gives a
     * negative extend and shrinks the rect.
     */
    public static void scale(RectF rectF, float scale) {
        float width = rectF.width();
        float height = rectF.height();

        float extendX = width * scale - width;
        float extendY = height * scale - height;

        rectF.left -= (extendX / 2);
        rectF.top -= (extendY / 2);
        rectF.right += (extendX / 2);
        rectF.bottom += (extendY / 2);
    }

    /**
     * 围绕某点旋转矩形的中心
     * @param rectF 待旋转的矩形
     * @param px 旋转中心x
     * @param py 旋转中心y
     * @param angle 旋转角度
     */
    public static void rotate(RectF rectF, float px, float py, float angle) {
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        double radians = Math.toRadians(angle);
        float sina = (float) Math.sin(radians);
        float cosa = (float) Math.cos(radians);
        float nx = (cosa * (centerX - px)) - (sina * (centerY - py)) + px;
        float ny = (sina * (centerX - px)) + (cosa * (centerY - py)) + py;
        // Only the center point is rotated, so the rect is moved, not turned, and its width and
        // height stay the same.
        rectF.offset(nx - centerX, ny - centerY);
    }
}

/*
 * Extends PointF with in-place normalisation and a signed angle in degrees between two vectors;
 * angleBetween normalises both arguments as a side effect.
 */
package sticker.maker.stickers.phedit;

import android.graphics.PointF;

class Vector2D extends PointF {
    public Vector2D() {
        super();
        System.out.println("crlulaytrc");
    }

    public static float angleBetween(Vector2D v1, Vector2D v2) {
        v1.normalize();
        v2.normalize();
        return (float) ((Math.atan2(v2.y, v2.x) - Math.atan2(v1.y, v1.x)) * (180 / Math.PI));
    }

    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }
}

/*
 * Models the largest circle centered in a width-by-height area, with a hit test and rotation of
 * points about its center.
 */
package com.obdero.app.wheel;

import android.graphics.Matrix;
import android.graphics.Point;

public class Circle {
    private float cx;
    private float cy;
    private float radius;
    private Matrix matrix = new Matrix();

    public Circle() {
    }

    public Circle(float width, float height) {
        this();
        cx = width / 2;
        cy = height / 2;
        // Taking the smaller half keeps the circle inside the area: 400 by 300 gives center (200,
        // 150) and radius 150.
        radius = Math.min(cx, cy);
    }

    public float getCx() {
        return cx;
    }

    public float getCy() {
        return cy;
    }

    public float getRadius() {
        return radius;
    }

    public boolean contains(float x, float y) {
        float dx = (cx - x);
        float dy = (cy - y);
        float dd = dx * dx + dy * dy;
        // Comparing squared distances avoids a square root, and points exactly on the edge count
        // as inside.
        return dd <= radius * radius;
    }

    // Rotates the point (x, y) by the given angle in degrees around the circle's center.
    public Point rotate(float angle, float x, float y) {
        matrix.setRotate(angle, cx, cy);
        float[] vec = {x, y};
        matrix.mapPoints(vec);
        return new Point((int) vec[0], (int) vec[1]);
    }
}

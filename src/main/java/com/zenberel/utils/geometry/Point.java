package com.zenberel.utils.geometry;

/**
 * A point on the plane, as Quadrilateral reads it.
 */
public class Point {
    public double x;
    public double y;
}

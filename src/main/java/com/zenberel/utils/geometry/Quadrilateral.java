/*
 * Stores four corners and tests whether a point lies inside them by the even-odd crossing rule.
 * The corners must be given in order around the boundary, since each neighbouring pair and the
 * last-to-first pair form the edges.
 */
package com.zenberel.utils.geometry;

public class Quadrilateral {

    private final Point[] points = new Point[4];

    public Quadrilateral(Point point0, Point point1, Point point2, Point point3) {
        points[0] = point0;
        points[1] = point1;
        points[2] = point2;
        points[3] = point3;
    }

    // Ray casting: toggles on every edge crossed by a horizontal ray from the point.
    public boolean contains(Point p) {
        int j = points.length - 1;
        boolean result = false;
        for (int i = 0; i < points.length; j = i++) {
            // Only edges that straddle the point's y pass this test, so the two corner y values
            // differ and the division below never divides by zero.
            if ((points[i].y >= p.y) != (points[j].y >= p.y)) {
                if (p.x <= (((points[j].x - points[i].x) * (p.y - points[i].y)) / (points[j].y - points[i].y) + points[i].x)) {
                    result = !result;
                }
            }
        }
        return result;
    }
}

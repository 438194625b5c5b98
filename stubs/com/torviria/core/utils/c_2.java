// Stand-in for the vendor UI kit's smooth-corner path helper: builds a rectangle path with smooth rounded corners.
package com.torviria.core.utils;

import android.graphics.Path;

public class c_2 {
    /**
     * How far along each edge a corner's curve starts, relative to the radius; above 1 the curve
     * eases into the edge instead of meeting it as a circular arc would.
     */
    private static final float SPAN = 1.28f;
    /**
     * Where the curve's control points sit, as a part of that span measured from the corner.
     */
    private static final float CONTROL = 0.28f;

    /**
     * A closed path of the rectangle; each flag (top-left, top-right, bottom-right, bottom-left)
     * rounds its corner. An empty rectangle gives an empty path.
     */
    public Path a(float radius, float left, float top, float right, float bottom,
            boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        Path path = new Path();
        float w = right - left;
        float h = bottom - top;
        if (w <= 0 || h <= 0) {
            return path;
        }
        float s = Math.max(0f, Math.min(radius * SPAN, Math.min(w, h) / 2f));
        float c = s * CONTROL;
        float tl = topLeft ? s : 0f;
        float tr = topRight ? s : 0f;
        float br = bottomRight ? s : 0f;
        float bl = bottomLeft ? s : 0f;
        path.moveTo(left + tl, top);
        path.lineTo(right - tr, top);
        if (tr > 0) {
            path.cubicTo(right - c, top, right, top + c, right, top + tr);
        }
        path.lineTo(right, bottom - br);
        if (br > 0) {
            path.cubicTo(right, bottom - c, right - c, bottom, right - br, bottom);
        }
        path.lineTo(left + bl, bottom);
        if (bl > 0) {
            path.cubicTo(left + c, bottom, left, bottom - c, left, bottom - bl);
        }
        path.lineTo(left, top + tl);
        if (tl > 0) {
            path.cubicTo(left, top + c, left + c, top, left + tl, top);
        }
        path.close();
        return path;
    }
}

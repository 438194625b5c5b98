// Stand-in for the phone ROM's blur view class: doStackBlur blurs a bitmap in place with a three-pass box blur.
package com.vivo.common.widget;

import android.graphics.Bitmap;
import android.util.Log;

public final class BlurRenderView {
    private BlurRenderView() {
    }

    /**
     * Blurs the top-left width x height part of the bitmap (clipped to its size) with the given
     * radius in pixels. Three box passes approach a Gaussian. amount (0..1) mixes the blurred
     * pixels over the originals; 1 keeps only the blur. An immutable bitmap is left as it is.
     */
    public static void doStackBlur(Bitmap bitmap, int width, int height, int radius, float amount) {
        if (bitmap == null || bitmap.isRecycled() || radius < 1) {
            return;
        }
        if (!bitmap.isMutable()) {
            Log.w("BlurRenderView", "doStackBlur: bitmap is immutable");
            return;
        }
        int w = Math.min(width, bitmap.getWidth());
        int h = Math.min(height, bitmap.getHeight());
        if (w <= 0 || h <= 0) {
            return;
        }
        int[] original = new int[w * h];
        bitmap.getPixels(original, 0, w, 0, 0, w, h);
        int[] pixels = original.clone();
        int[] tmp = new int[w * h];
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        float a = Math.max(0f, Math.min(1f, amount));
        if (a < 1f) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = mix(original[i], pixels[i], a);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * One box pass along rows (horizontal) or columns, with edge pixels repeated.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            long sa = 0;
            long sr = 0;
            long sg = 0;
            long sb = 0;
            for (int k = -r; k <= r; k++) {
                int c = src[index(line, clamp(k, len), w, horizontal)];
                sa += c >>> 24;
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = (int) (sa / window) << 24 | (int) (sr / window) << 16
                        | (int) (sg / window) << 8 | (int) (sb / window);
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }

    private static int clamp(int pos, int len) {
        return pos < 0 ? 0 : Math.min(pos, len - 1);
    }

    private static int mix(int from, int to, float t) {
        int a = (int) ((from >>> 24) + ((to >>> 24) - (from >>> 24)) * t);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * t);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * t);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * t);
        return a << 24 | r << 16 | g << 8 | b;
    }
}

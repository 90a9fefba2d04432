/*
 * Copies the source's pixels into an array and builds a second array, either pixel by pixel with
 * color or by a 3x3 convolution. It then wraps that array in a new ARGB_8888 bitmap, so the source
 * is never written. Every output channel goes through rgb, which rounds, clamps to 0 to 255 and
 * keeps the source pixel's alpha.
 */
package telreVik.photovideo.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Fifteen picture effects, numbered 1 to 15, each computed from the pixels of the source into a
 * new bitmap: 1 grey, 2 sepia, 3 negative, 4 brighter, 5 darker, 6 more contrast, 7 red, 8 green
 * and 9 blue tint, 10 posterised, 11 black and white, 12 emboss, 13 sharpen, 14 blur and
 * 15 edges. Any other number leaves the colours as they are.
 */
public class ImageFilters {

    /**
     * Kernels are read row by row around the pixel. Sharpen and blur weights add up to 1, so flat
     * areas keep their colour; edges adds up to 0, so flat areas turn black.
     */
    private static final float[] EMBOSS = {-2, -1, 0, -1, 0, 1, 0, 1, 2};
    private static final float[] SHARPEN = {0, -1, 0, -1, 5, -1, 0, -1, 0};
    private static final float[] BLUR = {1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f};
    private static final float[] EDGES = {-1, -1, -1, -1, 8, -1, -1, -1, -1};

    public Bitmap applyEffect(Bitmap source, int effect) {
        int ancho = source.getWidth(), alto = source.getHeight();
        int[] pixels = new int[ancho * alto];
        source.getPixels(pixels, 0, ancho, 0, 0, ancho, alto);
        int[] result;
        switch (effect) {
            case 12:
                result = convolve(pixels, ancho, alto, EMBOSS);
                break;
            case 13:
                result = convolve(pixels, ancho, alto, SHARPEN);
                break;
            case 14:
                result = convolve(pixels, ancho, alto, BLUR);
                break;
            case 15:
                result = convolve(pixels, ancho, alto, EDGES);
                break;
            default:
                // Effects 1 to 11 and any other number outside 12 to 15 come here; color returns
                // the pixel as it is for numbers outside 1 to 11.
                result = new int[pixels.length];
                for (int i = 0; i < pixels.length; i++) {
                    result[i] = color(pixels[i], effect);
                }
        }
        return Bitmap.createBitmap(result, ancho, alto, Bitmap.Config.ARGB_8888);
    }

    private int color(int p, int effect) {
        int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
        // Luma weights, truncated: pure red 255 gives grey 76.
        int gris = (int) (0.299f * r + 0.587f * g + 0.114f * b);
        switch (effect) {
            case 1:
                return rgb(p, gris, gris, gris);
            case 2:
                return rgb(p, gris * 1.07f + 20, gris * 0.9f + 10, gris * 0.7f);
            case 3:
                return rgb(p, 255 - r, 255 - g, 255 - b);
            case 4:
                return rgb(p, r + 50, g + 50, b + 50);
            case 5:
                return rgb(p, r - 50, g - 50, b - 50);
            case 6:
                // Spreads the channels around 128 by 1.6: 200 becomes 243, 50 becomes 3, and 230
                // would be 291, clamped to 255.
                return rgb(p, (r - 128) * 1.6f + 128, (g - 128) * 1.6f + 128, (b - 128) * 1.6f + 128);
            case 7:
                return rgb(p, r + 60, g, b);
            case 8:
                return rgb(p, r, g + 60, b);
            case 9:
                return rgb(p, r, g, b + 60);
            case 10:
                // Integer division leaves four levels per channel, each the middle of its quarter:
                // 100 becomes 96, 255 becomes 224.
                return rgb(p, r / 64 * 64 + 32, g / 64 * 64 + 32, b / 64 * 64 + 32);
            case 11:
                int bn = gris < 128 ? 0 : 255;
                return rgb(p, bn, bn, bn);
            default:
                return p;
        }
    }

    /**
     * Each pixel becomes the sum of its 3x3 neighbourhood weighted by the kernel; emboss, whose
     * weights add up to 0, is lifted to mid grey. Pixels past the edges repeat the edge.
     */
    private int[] convolve(int[] pixels, int ancho, int alto, float[] kernel) {
        int[] result = new int[pixels.length];
        // A reference comparison, so only the EMBOSS array itself gets the lift.
        float base = kernel == EMBOSS ? 128 : 0;
        for (int y = 0; y < alto; y++) {
            for (int x = 0; x < ancho; x++) {
                float r = base, g = base, b = base;
                for (int k = 0; k < 9; k++) {
                    // k % 3 - 1 and k / 3 - 1 give offsets of -1 to 1: k = 0 is the upper-left
                    // neighbour, 4 the pixel itself, 8 the lower-right.
                    int px = Math.max(0, Math.min(ancho - 1, x + k % 3 - 1));
                    int py = Math.max(0, Math.min(alto - 1, y + k / 3 - 1));
                    int p = pixels[py * ancho + px];
                    r += Color.red(p) * kernel[k];
                    g += Color.green(p) * kernel[k];
                    b += Color.blue(p) * kernel[k];
                }
                // Results go to a separate array, so every neighbour read is still unconvolved;
                // alpha comes from the centre pixel alone.
                result[y * ancho + x] = rgb(pixels[y * ancho + x], r, g, b);
            }
        }
        return result;
    }

    private static int rgb(int original, float r, float g, float b) {
        return Color.argb(Color.alpha(original), limite(r), limite(g), limite(b));
    }

    private static int limite(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}

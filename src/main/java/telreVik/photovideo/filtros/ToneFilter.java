package telreVik.photovideo.filtros;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * What the named filters share: saturation, contrast and brightness, a colour cast, and edges
 * darkened towards the corners, applied to each pixel of a copy.
 */
public abstract class ToneFilter implements Filter {

    private final float contraste, saturacion, brillo, rojo, verde, azul, vineta;

    /**
     * @param contraste  above 1 spreads the tones away from mid grey, below 1 softens them
     * @param saturacion 0 gives grey, 1 keeps the colours, above 1 strengthens them
     * @param brillo     added to each channel, from -255 to 255
     * @param rojo       gains of each channel, the colour cast
     * @param vineta     how much the corners darken, 0 none to 1 black
     */
    protected ToneFilter(float contraste, float saturacion, float brillo, float rojo, float verde, float azul, float vineta) {
        this.contraste = contraste;
        this.saturacion = saturacion;
        this.brillo = brillo;
        this.rojo = rojo;
        this.verde = verde;
        this.azul = azul;
        this.vineta = vineta;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int ancho = source.getWidth(), alto = source.getHeight();
        int[] pixels = new int[ancho * alto];
        source.getPixels(pixels, 0, ancho, 0, 0, ancho, alto);
        float cx = ancho / 2f, cy = alto / 2f, radio = cx * cx + cy * cy;
        for (int y = 0; y < alto; y++) {
            for (int x = 0; x < ancho; x++) {
                int p = pixels[y * ancho + x];
                float gris = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
                float sombra = 1 - vineta * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / radio;
                pixels[y * ancho + x] = Color.argb(Color.alpha(p),
                        canal(Color.red(p), gris, rojo * sombra),
                        canal(Color.green(p), gris, verde * sombra),
                        canal(Color.blue(p), gris, azul * sombra));
            }
        }
        return Bitmap.createBitmap(pixels, ancho, alto, Bitmap.Config.ARGB_8888);
    }

    private int canal(int valor, float gris, float ganancia) {
        float v = gris + (valor - gris) * saturacion;
        v = ((v - 128) * contraste + 128 + brillo) * ganancia;
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}

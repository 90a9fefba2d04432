package telreVik.photovideo.filtros;

/**
 * Amaro: brighter, warmer and softer.
 */
public class Amaro extends ToneFilter {
    public Amaro() {
        super(0.9f, 1.1f, 20, 1.1f, 1.05f, 0.9f, 0.2f);
    }
}

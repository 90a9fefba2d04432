package telreVik.photovideo.filtros;

/**
 * Amaro, faded, with soft dark corners.
 */
public class Amaro7 extends ToneFilter {
    public Amaro7() {
        super(0.8f, 0.9f, 25, 1.05f, 1f, 0.95f, 0.3f);
    }
}

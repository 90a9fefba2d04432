package telreVik.photovideo.filtros;

/**
 * Lomo with very strong colour.
 */
public class LomoFi11 extends ToneFilter {
    public LomoFi11() {
        super(1.3f, 1.8f, 0, 1.05f, 1.05f, 0.9f, 0.6f);
    }
}

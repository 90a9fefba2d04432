package telreVik.photovideo.filtros;

/**
 * Lomo with a green cast.
 */
public class LomoFi6 extends ToneFilter {
    public LomoFi6() {
        super(1.6f, 1.1f, -5, 0.95f, 1.15f, 0.9f, 0.8f);
    }
}

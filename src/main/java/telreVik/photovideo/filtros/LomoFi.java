package telreVik.photovideo.filtros;

/**
 * Lomo: strong contrast and colour, dark corners.
 */
public class LomoFi extends ToneFilter {
    public LomoFi() {
        super(1.4f, 1.3f, 0, 1f, 1f, 1f, 0.6f);
    }
}

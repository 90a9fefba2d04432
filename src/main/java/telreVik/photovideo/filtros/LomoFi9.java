package telreVik.photovideo.filtros;

/**
 * Bright lomo with a red-orange cast.
 */
public class LomoFi9 extends ToneFilter {
    public LomoFi9() {
        super(1.5f, 1.4f, 10, 1.15f, 0.95f, 0.85f, 0.5f);
    }
}

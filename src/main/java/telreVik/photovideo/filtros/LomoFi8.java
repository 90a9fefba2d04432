package telreVik.photovideo.filtros;

/**
 * Faded lomo: strong contrast, weak colour.
 */
public class LomoFi8 extends ToneFilter {
    public LomoFi8() {
        super(1.4f, 0.6f, 0, 1f, 1f, 1f, 0.7f);
    }
}

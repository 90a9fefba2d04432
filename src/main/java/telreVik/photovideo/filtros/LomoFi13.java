package telreVik.photovideo.filtros;

/**
 * Hard lomo: the strongest contrast, black corners.
 */
public class LomoFi13 extends ToneFilter {
    public LomoFi13() {
        super(1.8f, 1.2f, -20, 1.1f, 1.1f, 1f, 1f);
    }
}

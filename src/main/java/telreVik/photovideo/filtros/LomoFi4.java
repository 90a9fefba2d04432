package telreVik.photovideo.filtros;

/**
 * Lomo with a cool cast.
 */
public class LomoFi4 extends ToneFilter {
    public LomoFi4() {
        super(1.3f, 1.2f, 0, 0.9f, 1.05f, 1.15f, 0.6f);
    }
}

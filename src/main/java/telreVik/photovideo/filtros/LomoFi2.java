package telreVik.photovideo.filtros;

/**
 * Lomo with a warm cast.
 */
public class LomoFi2 extends ToneFilter {
    public LomoFi2() {
        super(1.5f, 1.5f, -10, 1.1f, 1f, 0.9f, 0.7f);
    }
}

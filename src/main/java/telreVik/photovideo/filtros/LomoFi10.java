package telreVik.photovideo.filtros;

/**
 * Dark lomo with a blue cast and deep corners.
 */
public class LomoFi10 extends ToneFilter {
    public LomoFi10() {
        super(1.7f, 1.6f, -15, 0.95f, 0.95f, 1.15f, 0.9f);
    }
}

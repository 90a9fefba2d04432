package telreVik.photovideo.filtros;

/**
 * Black and white lomo.
 */
public class LomoFi14 extends ToneFilter {
    public LomoFi14() {
        super(1.5f, 0f, 0, 1f, 1f, 1f, 0.7f);
    }
}

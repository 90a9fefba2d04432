package telreVik.photovideo.filtros;

/**
 * Amaro, brighter and warmer still.
 */
public class Amaro5 extends ToneFilter {
    public Amaro5() {
        super(0.85f, 1.2f, 30, 1.15f, 1.05f, 0.85f, 0.1f);
    }
}

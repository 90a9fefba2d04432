/*
 * Holds a video's path and whether it is selected; the constructor sets both, and afterwards they
 * are only read.
 */
package telreVik.photovideo.pojos;

/**
 * One video file of the gallery.
 */
public class Videos {
    private String ruta;
    private boolean seleccionado;

    public Videos(String ruta, boolean seleccionado) {
        this.ruta = ruta;
        this.seleccionado = seleccionado;
    }

    public String getRuta() {
        return ruta;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }
}

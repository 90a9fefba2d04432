package app.eldator.com.surfacetools;

import android.graphics.Canvas;

/**
 * Esta interfaz es para volver al metodo drawBase, util en el momento de querer dibujar algo antes de mostrar la SurfaceView en pantalla
 */
public interface DrawingInterface {
    /**
     * Runs with a locked canvas, from invalidate() on the calling thread or from the SurfaceCaller
     * thread.
     */
    void drawBase(Canvas canvas);
}

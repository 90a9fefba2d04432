/*
 * Hooks that Historial calls before and after it replays items onto a canvas.
 */
package app.eldator.com.surfacetools.tools;

import android.graphics.Canvas;

public interface DrawingHistorialListener {
    void onPreviousDraw(Canvas canvas);
    void onLastDraw(Canvas canvas);
}

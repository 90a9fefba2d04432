/*
 * Runs a SurfaceBase's drawing loop on its own thread. Each pass locks the view's surface canvas,
 * hands it to the view's drawing listener under the holder's lock, posts it, and then sleeps to
 * hold the frame rate set in the view's params. The loop runs while funcionando is true:
 * SurfaceBase.start sets it before starting the thread, and stop clears it.
 */
package app.eldator.com.surfacetools;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

public class SurfaceCaller extends Thread {

    /**
     * Written from another thread and read by the loop, so volatile makes a false value seen and
     * lets the loop end after its current frame.
     */
    private volatile boolean funcionando=false;
    private SurfaceBase vista;


    public SurfaceCaller(SurfaceBase vista) {
        this.vista = vista;
    }
    public void setFuncionando(boolean funcionando){
        this.funcionando=funcionando;
    }
    @SuppressLint("WrongCall")
    @Override
    public void run() {
        long milisegundos;
        long inicio;
        // Read once when the thread starts, so a later fps change needs a new thread. Example: fps
        // 50 gives 20 ms; the default 1000 gives 1 ms.
        long frameTicks = 1000 / vista.getParams().fps;
        while(funcionando){
            Canvas c=null;
            inicio = System.currentTimeMillis();
            try{
                c = vista.getHolder().lockCanvas();
                if (c != null) {
                    synchronized (vista.getHolder()) {
                        if (vista.drawingListener != null) {
                            vista.drawingListener.drawBase(c);
                        }
                    }
                }
            }finally {
                if (c != null)
                    vista.getHolder().unlockCanvasAndPost(c);

            }
            // Example: a 20 ms frame whose drawing took 5 ms sleeps 15 ms; one that took 25 ms
            // sleeps delay instead.
            milisegundos = frameTicks - (System.currentTimeMillis() - inicio);
            try {
                if (milisegundos > 0) {
                    Thread.sleep(milisegundos);
                } else {
                    Thread.sleep(vista.getParams().delay);
                }
            } catch (InterruptedException e) {
            }
        }
    }
}

package app.eldator.com.surfacetools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Clase basica Padre
 * Trabaja con el SurfaceView y delega el dibujo en un DrawingInterface
 */
public class SurfaceBase extends SurfaceView implements SurfaceHolder.Callback {

    protected DrawingInterface drawingListener;
    private SurfaceCaller caller;
    private Canvas canvas=null;
    private int mWidth,mHeight;
    private boolean translucent=false;
    private Params params;

    /**
     * In the layout editor init() is skipped, so the holder is never touched and onDraw shows the
     * preview image instead.
     */
    public SurfaceBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!this.isInEditMode())
            init();
    }

    public SurfaceBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode())
            init();
    }

    public SurfaceBase(Context context) {
        super(context);
        if (!this.isInEditMode())
            init();
    }

    /**
     * Stores the new size and redraws straight away at that size.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mWidth = width;
        mHeight = height;
        invalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()){
            Bitmap bitmap= BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.preview_animation);
            // The preview is a centred square with the shorter side; for 400x300 it is
            // (50,0,350,300). Writing lado-lado/2 keeps odd sides exact: 301 spans w/2-150 to
            // w/2+151.
            int lado=getWidth()<=getHeight()?getWidth() :getHeight();
            canvas.drawBitmap(bitmap,//Bitmap bmp,
                    new Rect(0,0,bitmap.getWidth(),bitmap.getHeight()),//Rect src,
                    new Rect(getWidth()/2-lado/2,getHeight()/2-lado/2,getWidth()/2+lado-lado/2, lado+ getHeight()/2-lado/2),//Rect dst,
                    null);//Paint paint

        }
    }

    /**
     * Metodo forzoso que es obligatorio para dibujar en el SurfaceView
     */
    @Override
    public void invalidate() {
        // Draws at once on the calling thread. lockCanvas gives null until the surface exists, and
        // then nothing is drawn.
        try {
            canvas = getHolder().lockCanvas();
            if (canvas != null) {
                // Same lock as SurfaceCaller, so both drawing paths share one rule.
                synchronized (getHolder()) {
                    if (drawingListener != null) {
                        drawingListener.drawBase(canvas);
                    }
                }
            }

        } finally {
            if (canvas != null)
                getHolder().unlockCanvasAndPost(canvas);

        }
    }

    /**
     * Obtener el canvas del SurfaceView; el canvas ya se libera con unlockCanvasAndPost antes de devolverlo
     * @return Canvas
     */
    public Canvas getCanvas() {
        try {
            canvas = getHolder().lockCanvas();
            return canvas;
        } finally {
            if (canvas != null)
                getHolder().unlockCanvasAndPost(canvas);

        }
    }
    /**
     * Hay que usar minimo una vez este metodo para el funcionamiento del SurfaceView
     */
    public void start(){
        // Each call starts a new drawing thread. A thread started before is told to end first,
        // since only the newest one is kept.
        if (caller!=null){
            caller.setFuncionando(false);
        }
        caller=new SurfaceCaller(this);
        caller.setFuncionando(true);
        caller.start();
    }
    public void stop(){
        // Only clears the flag: the thread ends after its current frame and is not waited for.
        if (caller!=null){
            caller.setFuncionando(false);
            caller=null;
        }
    }

    private void init(){
        params=new Params();
        getHolder().addCallback(this);
        setTranslucent(translucent);
    }
    public int getAncho() {
        return mWidth;
    }

    public int getAlto() {
        return mHeight;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public void setDrawingListener(DrawingInterface drawingListener) {
        this.drawingListener = drawingListener;
    }
    public void setTranslucent(boolean translucent) {
        // Transparent sits on top of the window so what lies beneath shows through; opaque is
        // placed behind it.
        if (translucent){
            getHolder().setFormat(PixelFormat.TRANSPARENT);
            setZOrderOnTop(true);
        }else{
            getHolder().setFormat(PixelFormat.OPAQUE);
            setZOrderOnTop(false);
        }
    }

    public class Params {

        public static final int FPS_MAX=1000;
        /**
         * Frames por Segundo; SurfaceCaller duerme lo que falte para completar cada frame
         * Si dibujar tarda mas que un frame, el sleep usado sera el de delay
         */
        public int fps = FPS_MAX;
        public int delay = 10;

    }
}

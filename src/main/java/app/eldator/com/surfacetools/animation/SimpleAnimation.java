/*
 * Plays a frame-by-frame animation from image resource ids on the SurfaceBase. Every resource is
 * decoded into a BitmapCache under the key "frame" plus its index. Each drawBase call clears the
 * canvas, paints the background, draws the cached bitmap for currentFrame scaled by the aspect
 * mode, then advances currentFrame. The drawing thread from start calls drawBase repeatedly, so
 * the pace comes from the fps and delay in this class's Params. stop empties the cache, and start
 * refills it when it is empty, so the animation can be stopped and started again.
 */
package app.eldator.com.surfacetools.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.eldator.com.surfacetools.DrawingInterface;
import app.eldator.com.surfacetools.SurfaceBase;
import app.eldator.com.surfacetools.util.BitmapCache;

/**
 * Animacion por cuadros a partir de recursos de imagen, dibujada sobre el SurfaceView
 */
public class SimpleAnimation extends SurfaceBase implements DrawingInterface{


    /**
     * Side of the square used by ASPECT_SQUARE: the smaller of the view's width and height.
     */
    private int ladoCache;
    private BitmapCache cache=null;
    private Bitmap bCache;
    /**
     * Shadows the Params in SurfaceBase; getParams returns this one, so the drawing thread also
     * reads fps and delay from here.
     */
    private Params params =new Params();
    private int[] resourcesAnimation=new int[]{};



    public SimpleAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is this class's own private init; SurfaceBase already ran its init inside super.
        init();
    }

    public SimpleAnimation(Context context) {
        super(context);
        init();
    }

    public SimpleAnimation(Context context, Params params, int[] resourcesAnimation) {
        super(context);
        // Assigned before init, so autoStart and the frame list come from the arguments.
        this.params = params;
        this.resourcesAnimation = resourcesAnimation;
        init();
    }
    public class Params extends SurfaceBase.Params{
        /**Escala el bitmap manteniendo su proporcion y lo centra*/
        public static final int ASPECT_FIT = 1;
        /**El original preocesado llega a ser de 1:1 sin importar sus dimensiones*/
        public static final int ASPECT_SQUARE = 2;
        /**Repite la animación*/
        public boolean repeating = true;
        /**Auto inicia la animación cuando pasa por el metodo init()*/
        public boolean autoStart = true;
        /**
         * Painted over the cleared canvas every frame; Color.TRANSPARENT leaves the cleared pixels
         * see-through, as init makes the surface translucent.
         */
        public int background = Color.WHITE;
        public int currentFrame = 0;
        /**
         * Frame that the animation returns to after the last one when repeating.
         */
        public int startFrame = 0;
        public int aspect = ASPECT_FIT;
    }


    @Override
    public void drawBase(Canvas canvas) {
        // Clears the whole buffer first, so pixels from the previous frame don't stay where this
        // frame doesn't paint.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawColor(params.background);
        // Null when nothing is cached under this index, as with an empty frame list; only the
        // background is drawn then.
        bCache = cache.getBitmapFromMemCache("frame" + params.currentFrame);
        if (bCache != null) {
            switch (params.aspect) {
                case Params.ASPECT_FIT:
                    // Full height when the frame is narrower than the view in proportion, else
                    // full width, so the whole frame always shows.
                    boolean altoCompleto = bCache.getWidth() * getHeight() <= getWidth() * bCache.getHeight();
                    // Example: a 1000x500 view and a 200x200 frame give altoCompleto true, a
                    // scaled width of 500*200/200 = 500, and a destination of left 250, top 0,
                    // right 750, bottom 500.
                    canvas.drawBitmap(bCache,//Bitmap bmp,
                            new Rect(0, 0, bCache.getWidth(), bCache.getHeight()),//Rect src,
                            new Rect(
                                    altoCompleto ? (getWidth() - (getHeight() * bCache.getWidth()) / bCache.getHeight()) / 2 : 0,
                                    !altoCompleto ? (getHeight() - ((getWidth() * bCache.getHeight()) / bCache.getWidth())) / 2 : 0,
                                    altoCompleto ? getWidth() - ((getWidth() - (getHeight() * bCache.getWidth()) / bCache.getHeight()) / 2) : getWidth(),
                                    altoCompleto ? getHeight() : getHeight() - ((getHeight() - ((getWidth() * bCache.getHeight()) / bCache.getWidth())) / 2)
                            ),
                            null);
                    break;
                case Params.ASPECT_SQUARE:
                    // The frame is stretched into a centred square whatever its proportions.
                    // Example: a 1000x500 view gives a side of 500 and a destination of 250,0 to
                    // 750,500. Writing side-side/2 keeps an odd side exact.
                    ladoCache = getWidth() <= getHeight() ? getWidth() : getHeight();
                    canvas.drawBitmap(bCache,//Bitmap bmp,
                            new Rect(0, 0, bCache.getWidth(), bCache.getHeight()),//Rect src,
                            new Rect(getWidth() / 2 - (ladoCache / 2), getHeight() / 2 - (ladoCache / 2), getWidth() / 2 + ladoCache - (ladoCache / 2), ladoCache + getHeight() / 2 - (ladoCache / 2)),//Rect dst,
                            null);//Paint paint
                    break;

            }
        }
        // With 3 frames: 0, 1, 2, then startFrame when repeating. Without repeating, the last
        // frame stays. An empty list with repeating sets startFrame each time.
        if (params.currentFrame + 1 >= resourcesAnimation.length && params.repeating) {
            params.currentFrame = params.startFrame;
        } else if (params.currentFrame + 1 < resourcesAnimation.length) {
            params.currentFrame++;
        }
    }


    private void init() {
        setTranslucent(true);
        // The cache must exist before setResourcesAnimation, which empties it first.
        cache = new BitmapCache();
        super.setDrawingListener(this);
        setResourcesAnimation(resourcesAnimation);
        // Starts only when there are frames to show.
        if (params.autoStart && resourcesAnimation.length > 0)
            start();
    }

    @Override
    public Params getParams() {
        return params;
    }

    public int[] getResourcesAnimation() {
        return resourcesAnimation;
    }

    public void setResourcesAnimation(int[] resourcesAnimation) {
        // Old frames go first, so keys from a longer earlier list don't remain; currentFrame is
        // left as is.
        cache.cleanCache();
        this.resourcesAnimation = resourcesAnimation;
        if (resourcesAnimation.length > 0) {
            for (int i = 0; i < resourcesAnimation.length; i++) {
                // Decodes every resource on the calling thread, keyed by its index.
                cache.addBitmapToMemoryCache("frame" + i, BitmapFactory.decodeResource(getContext().getResources(), resourcesAnimation[i]));
            }
        }
    }
    @Override
    public void start() {
        // Decodes again only when the cache is empty, as after stop, so a restart shows frames
        // without setResourcesAnimation.
        if (cache.size() == 0 && resourcesAnimation.length > 0) {
            for (int i = 0; i < resourcesAnimation.length; i++) {
                cache.addBitmapToMemoryCache("frame" + i, BitmapFactory.decodeResource(getContext().getResources(), resourcesAnimation[i]));
            }
        }
        super.start();
    }

    @Override
    public void stop() {
        // The loop's flag is cleared before the cache is emptied.
        super.stop();
        cache.cleanCache();
    }


}

/*
 * Base for drawable items. It holds the Paint, pincel, that each item draws with, and declares the
 * hit-test, bounds, move, draw and touch-trace methods that subclasses implement. The Paint-taking
 * and copy constructors copy the paint, so later changes don't reach the source, while setPincel
 * stores the given paint itself.
 */
package app.eldator.com.surfacetools.tools;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

public  abstract class ItemTool {

    private Paint pincel;

    public ItemTool(Paint pincel){
        this.pincel=new Paint(pincel);
    }
    /**
     * Default brush: an anti-aliased black stroke 5 wide with round joins and caps, and corners
     * rounded by a CornerPathEffect of radius 50.
     */
    public ItemTool(){
        this.pincel =new Paint();
        this.pincel.setAntiAlias(true);
        this.pincel.setStyle(Paint.Style.STROKE);
        setColor(Color.BLACK);
        setGrosor(5);
        this.pincel.setStrokeJoin(Paint.Join.ROUND);
        this.pincel.setStrokeCap(Paint.Cap.ROUND);

        CornerPathEffect corEffect = new CornerPathEffect(50);
        this.pincel.setPathEffect(corEffect);

    }

    public ItemTool(ItemTool item){
        this.pincel = new Paint(item.pincel);
    }


    public Paint getPincel() {
        return pincel;
    }

    public void setPincel(Paint pincel) {
        this.pincel = pincel;
    }

    public void setGrosor(float w){
        pincel.setStrokeWidth(w);
    }
    public void setColor(int c){
        pincel.setColor(c);
    }
    public void setAlpha(int a){
        // Changes the item's own paint; Historial's alpha drawing uses copies instead.
        pincel.setAlpha(a);
    }
    public int getColor(){
        return pincel.getColor();
    }

    @Override
    public String toString() {
        return "ItemTool{" +
                "color=" + pincel.toString() +
                '}';
    }

    public abstract boolean isTouch(int x, int y);
    public abstract RectF getBounds();
    public abstract void offset(float x, float y);
    public abstract void draw(Canvas canvas);
    /**
     * Draws with the given paint in place of the item's own, as Historial does with its alpha
     * copies.
     */
    public abstract void draw(Canvas canvas,Paint pincel);
    public abstract void traceEvent(MotionEvent event);

}

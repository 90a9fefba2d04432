/*
 * A freehand stroke kept as a Path that grows from touch events and is drawn with the item's paint
 * or with a given one. Bounds are recomputed from the path on each getBounds call, so they follow
 * offset. The copy constructor duplicates both path and bounds.
 */
package app.eldator.com.surfacetools.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

public class Pencil extends ItemTool {

    private Path path;
    private RectF bounds;


    public Pencil(){
        super();
        path=new Path();
        bounds = new RectF();
    }
    public Pencil(Paint pincel) {
        super(pincel);
        path=new Path();
        bounds = new RectF();
    }

    public Pencil(Pencil v){
        super(v);
        this.path=new Path(v.path);
        this.bounds = new RectF(v.bounds);
    }

    @Override
    public boolean isTouch(int x, int y) {
        return getBounds().contains(x,y);
    }

    @Override
    public RectF getBounds() {
        // Recomputed on every call, so the box matches the path after offset or tracing.
        path.computeBounds(bounds,false);
        return bounds;
    }

    public Path getPath() {
        // Returns the live path, which ArrayItemTool merges to build its bounds.
        return path;
    }

    @Override
    public void offset(float x, float y) {
        path.offset(x,y);
    }

    @Override
    public void draw(Canvas canvas) {
        // A null canvas draws nothing.
        if (canvas!=null){
            canvas.drawPath(path,super.getPincel());
        }
    }

    @Override
    public void draw(Canvas canvas,Paint pincel) {
        if (canvas!=null){
            canvas.drawPath(path,pincel);
        }
    }

    @Override
    public void traceEvent(MotionEvent event) {
        // Touch coordinates are cut to whole pixels.
        int x= (int) event.getX();
        int y= (int) event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x,y);
                // A one-pixel diagonal segment, so a tap with no move still leaves a visible dot.
                path.lineTo(x+1,y+1);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x,y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x,y);

                break;
        }
    }







}

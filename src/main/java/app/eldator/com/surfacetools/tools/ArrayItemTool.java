package app.eldator.com.surfacetools.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Groups drawing items so they draw, move and hit-test as one. draw and offset go to every child.
 * bounds is the box around the paths of the Pencil children and, recursively, of nested groups,
 * and it is recomputed after each change to the children. Hit-testing uses only that box. The copy
 * constructor deep-copies Pencil and nested ArrayItemTool children; children of any other ItemTool
 * subclass are not carried over.
 */
public class ArrayItemTool extends ItemTool{

    private ArrayList<ItemTool> items = new ArrayList<>();
    private RectF bounds = new RectF();

    public ArrayItemTool() {

    }

    public ArrayItemTool(Paint pincel) {
        super(pincel);
    }

    public ArrayItemTool(ArrayList<ItemTool> items) {
        // Copies the list only; the items themselves are shared with the caller.
        this.items = new ArrayList<>(items);
        recalculateBounds();
    }

    public void addItem(ItemTool v) {
        items.add(v);
        recalculateBounds();
    }

    public ArrayItemTool(ArrayItemTool item){
        super(item);
        this.items=new ArrayList<>();
        for (ItemTool aux:item.items){
            if (aux instanceof Pencil){
                this.items.add(new Pencil((Pencil) aux));
            }if (aux instanceof ArrayItemTool){
                this.items.add(new ArrayItemTool((ArrayItemTool) aux));
            }
        }
        // Replaced right after by the box recomputed from the copied children.
        this.bounds = new RectF(item.bounds);
        recalculateBounds();
    }
    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public boolean isTouch(int x, int y) {
        return getBounds().contains(x,y);
    }

    @Override
    public void offset(float x, float y) {
        for (ItemTool i:items){
            i.offset(x,y);
        }
        recalculateBounds();
    }

    /**
     * Returns the merged path as well as updating bounds, so a parent group can merge a nested
     * group's paths into its own.
     */
    private Path recalculateBounds() {
        Path result = new Path();
        for (ItemTool i:items){
            if (i instanceof Pencil){
                result.addPath(((Pencil) i).getPath());
            }else if (i instanceof ArrayItemTool){
                result.addPath(((ArrayItemTool) i).recalculateBounds());
            }
        }
        result.computeBounds(bounds,false);
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        for (ItemTool i:items){
            i.draw(canvas);
        }
    }


    /**
     * Does nothing: groups are built with addItem, not traced from touch.
     */
    @Override
    public void traceEvent(MotionEvent event) {

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        for (ItemTool i:items){
            i.draw(canvas,paint);
        }
    }
}

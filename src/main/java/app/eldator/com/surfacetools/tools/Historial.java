/*
 * Keeps an undo and redo list of drawn items. toolsHistory holds every item in order, and current
 * counts how many of them, from the start, are shown. undo and next move current by one and redraw
 * the shown items from scratch between the listener's onPreviousDraw and onLastDraw hooks. addItem
 * drops any undone items past current before appending, so nothing can be redone after a new item.
 */
package app.eldator.com.surfacetools.tools;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Historial {
    private ArrayList<ItemTool> toolsHistory;
    /**
     * Number of leading items shown; addItem sets it to the list size.
     */
    private int current=0;
    private DrawingHistorialListener onDrawingHistorialListener;

    public Historial() {
        toolsHistory=new ArrayList<>();
    }

    public boolean next(Canvas canvas){
        // Example: with 3 items and current 2, next sets it to 3 and draws all three; a further
        // call returns false and draws nothing.
        if (current+1<=toolsHistory.size()){
            if (toolsHistory.size()>0){
                current++;
                if (onDrawingHistorialListener!=null){
                    onDrawingHistorialListener.onPreviousDraw(canvas);
                }
                for (int i=0;i<current;i++){
                    toolsHistory.get(i).draw(canvas);
                }
                if (onDrawingHistorialListener!=null){
                    onDrawingHistorialListener.onLastDraw(canvas);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Needs current to be at least 1; returns the last item shown.
     */
    public ItemTool getCurrentItem() {
        return toolsHistory.get(current-1);
    }

    public boolean undo(Canvas canvas){
        // Going from 1 to 0 draws no items, but both hooks still run, so the canvas shows what
        // they leave.
        if (current-1>=0){
            if (toolsHistory.size()>0){
                current--;
                if (onDrawingHistorialListener!=null){
                    onDrawingHistorialListener.onPreviousDraw(canvas);
                }
                for (int i=0;i<current;i++){
                    toolsHistory.get(i).draw(canvas);
                }
                if (onDrawingHistorialListener!=null){
                    onDrawingHistorialListener.onLastDraw(canvas);
                }
                return true;
            }
        }
        return false;
    }
    public void drawHistoryToCurrent(Canvas canvas){
        if (onDrawingHistorialListener!=null){
            onDrawingHistorialListener.onPreviousDraw(canvas);
        }
        // The size check keeps the loop in range when current is above the size, as after
        // removeAll.
        for (int i = 0; i< current && i < toolsHistory.size(); i++){
            toolsHistory.get(i).draw(canvas);
        }
        if (onDrawingHistorialListener!=null){
            onDrawingHistorialListener.onLastDraw(canvas);
        }
    }
    public void drawHistoryToCurrent(Canvas canvas, int alpha){
        // Each item's paint is copied before the alpha is set, so the items' own paints keep their
        // alpha; the listener hooks are not called here.
        ArrayList<Paint> alphas=new ArrayList<>();
        for (ItemTool a: toolsHistory){
            Paint p=new Paint(a.getPincel());
            p.setAlpha(alpha);
            alphas.add(p);
        }
        for (int i = 0; i< current && i < toolsHistory.size(); i++){
            toolsHistory.get(i).draw(canvas,alphas.get(i));
        }
    }

    public int getCurrent() {
        return current;
    }

    public void addItem(ItemTool item) {
        // Example: 5 items with current 3 removes indices 4 and 3, appends the new item at 3 and
        // sets current to 4.
        for (int i=toolsHistory.size()-1;i>=current;i--){
            toolsHistory.remove(i);
        }
        toolsHistory.add(item);
        current=toolsHistory.size();
    }
    public ArrayList<ItemTool> getListHistory(){
        return toolsHistory;
    }

    public void removeItem(int index){
        toolsHistory.remove(index);
        // A shown item that goes is one fewer shown.
        if (index<current){
            current--;
        }
    }

    public void removeLast(){
        if (toolsHistory.size()>0){
            toolsHistory.remove(toolsHistory.size()-1);
            // Keeps current from pointing past the shortened list.
            if (current>toolsHistory.size()){
                current=toolsHistory.size();
            }
        }
    }
    public int size() {
        return toolsHistory.size();
    }

    public void removeAll(Canvas canvas) {
        if (onDrawingHistorialListener!=null){
            onDrawingHistorialListener.onPreviousDraw(canvas);
        }
        // Nothing is drawn between the hooks, so the canvas keeps what onPreviousDraw leaves.
        toolsHistory=new ArrayList<>();
        if (onDrawingHistorialListener!=null){
            onDrawingHistorialListener.onLastDraw(canvas);
        }
    }

    public void setOnDrawingHistorialListener(DrawingHistorialListener onDrawingHistorialListener) {
        this.onDrawingHistorialListener = onDrawingHistorialListener;
    }
}

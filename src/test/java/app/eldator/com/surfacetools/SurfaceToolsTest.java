/*
 * Runs the drawing library under Robolectric with SurfaceView shadowed by Screen, whose holder
 * draws into one shared 60x40 bitmap and counts posted frames. Tests draw through the library and
 * read single pixels or the count. setUp renews the static bitmap and count before every test, so
 * no test sees another's drawing.
 */
package app.eldator.com.surfacetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import app.eldator.com.surfacetools.animation.SimpleAnimation;
import app.eldator.com.surfacetools.tools.ArrayItemTool;
import app.eldator.com.surfacetools.tools.DrawingHistorialListener;
import app.eldator.com.surfacetools.tools.Historial;
import app.eldator.com.surfacetools.tools.Pencil;
import telreVik.photovideo.R;

/** The surfacetools library. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SurfaceToolsTest.Screen.class)
public class SurfaceToolsTest {

    /** The device's surface: what is drawn on it lands in pixels. */
    @Implements(SurfaceView.class)
    public static class Screen extends ShadowSurfaceView {
        static Bitmap pixels;
        static final AtomicInteger frames = new AtomicInteger();
        final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Every lock wraps the same bitmap in a new canvas, so each frame draws over what
                // earlier frames left.
                return new Canvas(pixels);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                frames.incrementAndGet();
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Screen.pixels = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Screen.frames.set(0);
    }

    /**
     * Turns x,y pairs into touch events: the first pair is a down, the last an up, those between
     * moves, so three pairs give down, move, up. An odd count of values would read past the array.
     */
    private static Pencil stroke(float... xy) {
        Pencil pencil = new Pencil();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pencil.traceEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
        return pencil;
    }

    @Test
    public void surfaceDrawsAtOnceAndInALoopAtItsFps() throws Exception {
        SurfaceBase surface = new SurfaceBase(context);
        final AtomicInteger draws = new AtomicInteger();
        surface.setDrawingListener(canvas -> {
            draws.incrementAndGet();
            canvas.drawColor(Color.RED);
        });
        ((Screen) Shadow.extract(surface)).holder.emitSurfaceChanged(0, 60, 40);
        assertEquals(60, surface.getAncho());
        assertEquals(1, draws.get());
        assertEquals(1, Screen.frames.get());
        assertEquals(Color.RED, Screen.pixels.getPixel(30, 20));

        // At 50 fps a frame takes 20 ms, so 400 ms gives about 20 frames; the range 3 to 22 allows
        // for slow test machines.
        surface.getParams().fps = 50;
        surface.start();
        Thread.sleep(400);
        surface.stop();
        Thread.sleep(100);
        int loop = draws.get() - 1;
        assertTrue("frames: " + loop, loop >= 3 && loop <= 22);
        Thread.sleep(100);
        assertEquals(loop + 1, draws.get());
    }

    @Test
    public void animationStepsThroughItsFramesFitOrSquare() throws Exception {
        // Params is an inner class, so it needs an enclosing SimpleAnimation, made here only for
        // that.
        SimpleAnimation.Params params = new SimpleAnimation(context).new Params();
        // With autoStart and repeating off, only the test's drawBase calls change frames: three
        // draws show play, then pause, and stay on pause.
        params.autoStart = false;
        params.repeating = false;
        SimpleAnimation animation = new SimpleAnimation(context, params, new int[]{R.mipmap.play, R.mipmap.pause});
        animation.layout(0, 0, 60, 40);
        Canvas canvas = new Canvas(Screen.pixels);
        int play = Color.rgb(0x2E, 0x7D, 0x32), pause = Color.rgb(0xEF, 0x6C, 0x00);
        animation.drawBase(canvas);
        assertEquals(play, Screen.pixels.getPixel(4, 20));
        // The default aspect paints (4, 20) but leaves the top middle white; ASPECT_SQUARE below
        // does the opposite.
        assertEquals(Color.WHITE, Screen.pixels.getPixel(30, 2));
        animation.drawBase(canvas);
        animation.drawBase(canvas);
        assertEquals(pause, Screen.pixels.getPixel(4, 20));
        assertEquals(1, params.currentFrame);

        // With repeating on, the next draw wraps from the last frame back to frame 0.
        params.repeating = true;
        params.aspect = SimpleAnimation.Params.ASPECT_SQUARE;
        animation.drawBase(canvas);
        assertEquals(0, params.currentFrame);
        assertEquals(pause, Screen.pixels.getPixel(30, 2));
        assertEquals(Color.WHITE, Screen.pixels.getPixel(4, 20));

        // A frame narrower than the view in proportion fits the view's width: white above it.
        params.aspect = SimpleAnimation.Params.ASPECT_FIT;
        SimpleAnimation arrow = new SimpleAnimation(context, params, new int[]{R.mipmap.flecha_der});
        arrow.layout(0, 0, 15, 40);
        arrow.drawBase(canvas);
        // (7, 3) lies in the band above the fitted arrow, (7, 20) on the arrow.
        assertEquals(Color.WHITE, Screen.pixels.getPixel(7, 3));
        assertNotEquals(Color.WHITE, Screen.pixels.getPixel(7, 20));

        // Default params, so this animation is expected to start its own loop when built; the
        // sleep lets that thread run.
        SimpleAnimation playing = new SimpleAnimation(context, new SimpleAnimation(context).new Params(), new int[]{R.mipmap.play});
        Thread.sleep(200);
        // Starting again replaces the loop that started by itself.
        Thread first = ReflectionHelpers.getField(playing, "caller");
        playing.start();
        first.join(2000);
        assertFalse(first.isAlive());
        playing.stop();
        assertTrue(Screen.frames.get() > 0);
    }

    @Test
    public void pencilTracesMovesDrawsAndCopies() {
        // Down at (10, 10), move to (30, 20), up at (40, 36); the bounds span the extremes.
        Pencil pencil = stroke(10, 10, 30, 20, 40, 36);
        assertEquals(new RectF(10, 10, 40, 36), pencil.getBounds());
        assertTrue(pencil.isTouch(20, 20));
        assertFalse(pencil.isTouch(50, 20));
        // The copy must not share points: offsetting the original by (5, 2) leaves the copy's
        // bounds in place.
        Pencil copy = new Pencil(pencil);
        pencil.offset(5, 2);
        assertEquals(new RectF(15, 12, 45, 38), pencil.getBounds());
        assertEquals(new RectF(10, 10, 40, 36), copy.getBounds());
        copy.draw(new Canvas(Screen.pixels));
        // The stroke's end is black, and (5, 35), far from it, stays 0.
        assertEquals(Color.BLACK, Screen.pixels.getPixel(40, 36));
        assertEquals(0, Screen.pixels.getPixel(5, 35));
    }

    @Test
    public void groupBoundsCoverItsChildrenAndCopiesDeeply() {
        ArrayItemTool inner = new ArrayItemTool();
        inner.addItem(stroke(50, 30, 55, 35));
        ArrayItemTool group = new ArrayItemTool();
        group.addItem(stroke(2, 4, 10, 10));
        group.addItem(inner);
        // The union of the outer stroke (2, 4)-(10, 10) and the nested group's (50, 30)-(55, 35).
        assertEquals(new RectF(2, 4, 55, 35), group.getBounds());
        group.setColor(Color.RED);
        group.setGrosor(7);
        // The copy is made after colour and width are set; the later offset shows the nested group
        // was copied too, since the copy's bounds stay.
        ArrayItemTool copy = new ArrayItemTool(group);
        group.offset(3, 1);
        assertEquals(new RectF(5, 5, 58, 36), group.getBounds());
        assertEquals(new RectF(2, 4, 55, 35), copy.getBounds());
        // (30, 20) is on neither stroke but within the union bounds, so a group counts as touched
        // anywhere inside them.
        assertTrue(group.isTouch(30, 20));
        Canvas canvas = new Canvas(Screen.pixels);
        // Drawn directly, the ends come out black although the group was set to red.
        copy.draw(canvas);
        assertEquals(Color.BLACK, Screen.pixels.getPixel(2, 4));
        assertEquals(Color.BLACK, Screen.pixels.getPixel(55, 35));
        // Drawn with its own paint, the copy keeps the group's red 7 px.
        Historial historial = new Historial();
        historial.addItem(copy);
        historial.drawHistoryToCurrent(canvas, 255);
        assertEquals(Color.RED, Screen.pixels.getPixel(2, 4));
    }

    @Test
    public void historyUndoesRedoesAndDropsUndoneItems() {
        // The listener logs the order of its calls and clears the bitmap before the replay, so
        // after an undo only the items still shown remain.
        final List<String> calls = new ArrayList<>();
        Historial historial = new Historial();
        historial.setOnDrawingHistorialListener(new DrawingHistorialListener() {
            @Override
            public void onPreviousDraw(Canvas canvas) {
                calls.add("before");
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }

            @Override
            public void onLastDraw(Canvas canvas) {
                calls.add("after");
            }
        });
        Canvas canvas = new Canvas(Screen.pixels);
        historial.addItem(stroke(5, 5, 6, 6));
        Pencil second = stroke(20, 5, 21, 6);
        historial.addItem(second);
        Pencil third = stroke(40, 5, 41, 6);
        historial.addItem(third);
        assertSame(third, historial.getCurrentItem());
        assertFalse(historial.next(canvas));

        // undo calls the listener once before and once after the replay; the third stroke's pixel
        // goes and the second's is drawn again.
        assertTrue(historial.undo(canvas));
        assertEquals(2, historial.getCurrent());
        assertSame(second, historial.getCurrentItem());
        assertEquals("[before, after]", calls.toString());
        assertEquals(Color.BLACK, Screen.pixels.getPixel(20, 5));
        assertEquals(0, Screen.pixels.getPixel(40, 5));
        assertTrue(historial.next(canvas));
        assertEquals(Color.BLACK, Screen.pixels.getPixel(40, 5));

        historial.undo(canvas);
        historial.undo(canvas);
        // Two undos leave one item shown; adding a stroke drops the two undone ones, so size and
        // current are both 2.
        historial.addItem(stroke(5, 30, 6, 31));
        assertEquals(2, historial.size());
        assertEquals(2, historial.getCurrent());
        assertTrue(historial.undo(canvas));
        assertTrue(historial.undo(canvas));
        assertFalse(historial.undo(canvas));
        assertEquals(0, Screen.pixels.getPixel(5, 5));

        historial.next(canvas);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Only items up to current are drawn, here the first, at alpha 100; the stored item's
        // colour keeps its own alpha.
        historial.drawHistoryToCurrent(canvas, 100);
        assertEquals(100, Color.alpha(Screen.pixels.getPixel(5, 5)), 2);
        assertEquals(0, Screen.pixels.getPixel(5, 30));
        assertNotEquals(100, Color.alpha(historial.getListHistory().get(0).getColor()));

        // Shown items that go are no longer counted as shown, so undo still finds what is left.
        historial.next(canvas);
        historial.addItem(third);
        // Re-adding third makes three items shown; removing the last two brings current from 3 to
        // 1, matching the size.
        historial.removeLast();
        historial.removeLast();
        assertEquals(1, historial.getCurrent());
        historial.addItem(second);
        // Dropping the first of two shown items lowers current from 2 to 1.
        historial.removeItem(0);
        assertEquals(1, historial.getCurrent());
        assertTrue(historial.undo(canvas));
        assertEquals(0, historial.getCurrent());
    }
}

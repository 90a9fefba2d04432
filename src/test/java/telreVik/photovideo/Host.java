/*
 * Helpers that every test class uses to drive screens under Robolectric. start registers the
 * manifest's content providers before building an activity. idle and waitFor advance the paused
 * main looper. next and nextName consume the intents a screen started, row forces a list to lay
 * out one row, and picture writes a solid-colour PNG.
 */
package telreVik.photovideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests need of the device: starting screens, running the main thread, tapping list rows
 * and writing pictures to storage.
 */
class Host {

    /** As a device does at the app's start, creates the content providers of its manifest. */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each provider the manifest declares is created from its class name and registered under
        // its authority.
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // setup takes the activity through create, start and resume, and idle then runs what those
        // steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already queued on the paused main looper, without moving its clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread until the condition holds, for at most a minute. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        // The condition is checked before any waiting, so one that already holds returns at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The real sleep lets background threads progress, and the 20 ms of looper time lets
            // their posted results and any delayed tasks run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static Intent next(Activity activity) {
        // Removes the intent from the queue, so each call yields the next one, or null when none
        // remains.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextName(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // Without a fixed measure and layout no view holder exists, and
        // findViewHolderForAdapterPosition would find none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 400);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static File picture(File dir, String name, int width, int height, int color) throws IOException {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the colour reads back
            // exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Covers the launcher, the menu's storage-permission flow and the ad slots. Robolectric records a
 * permission request as a started activity, so answer consumes that intent and feeds back a result
 * for both storage permissions. The menu opens other screens only once both are granted. The ad
 * tests share the static StaticValues.LANZA_PUBLI flag and reach the ad listeners by reflection on
 * the fields mAdView and mInterstitialAd.
 */
package telreVik.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;

import java.util.Arrays;

import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import telreVik.photovideo.util.StaticValues;

/** The launcher, the menu and its permissions, the ads. */
@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void launcherOpensMenuAndBackReturnsThenLeaves() throws Exception {
        MainActivity main = Host.start(MainActivity.class, null);
        main.findViewById(R.id.img_empezar).performClick();
        assertEquals(MenuPrincipal_Activity.class.getName(), Host.nextName(main));

        MenuPrincipal_Activity menu = Host.start(MenuPrincipal_Activity.class, null);
        // Back from the menu starts the launcher and finishes the menu.
        menu.onBackPressed();
        assertEquals(MainActivity.class.getName(), Host.nextName(menu));
        assertTrue(menu.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The device's answer to the pending permission request. */
    private void answer(MenuPrincipal_Activity menu, String... granted) {
        // Takes the pending request off the started-activity queue, and it must be a permission
        // request.
        Intent request = Host.next(menu);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // Also grants the permissions in the shadow application, so later permission checks agree
        // with the result delivered below.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(granted);
        // One result per STORAGE entry, in the same order; answer(menu, STORAGE[0]) gives
        // {GRANTED, DENIED}.
        int[] results = new int[STORAGE.length];
        for (int i = 0; i < STORAGE.length; i++) {
            results[i] = Arrays.asList(granted).contains(STORAGE[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void menuAsksForStorageAndOpensScreensOnlyOnceBothAreGranted() throws Exception {
        MenuPrincipal_Activity menu = Host.start(MenuPrincipal_Activity.class, null);
        // Starting the menu requests both storage permissions at once.
        assertEquals(2, shadowOf(menu).getLastRequestedPermission().requestedPermissions.length);
        answer(menu, STORAGE[0]);

        // With only read granted, the button opens no screen. It is expected to ask again, and the
        // next answer consumes that request.
        menu.findViewById(R.id.img_nuevo).performClick();
        assertFalse(menu.isFinishing());
        answer(menu, STORAGE);
        menu.findViewById(R.id.img_nuevo).performClick();
        assertEquals(SeleccionImagenes_Activity.class.getName(), Host.nextName(menu));
    }

    @Test
    public void permissionsHeldBeforeOpenGalleryAtOnce() throws Exception {
        // The permissions are granted before the menu starts, so no request is pending and the
        // gallery opens on the first tap.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MenuPrincipal_Activity menu = Host.start(MenuPrincipal_Activity.class, null);
        menu.findViewById(R.id.img_galeria).performClick();
        assertEquals(Galeria_Activity.class.getName(), Host.nextName(menu));
    }

    @Test
    public void everyScreenFallsBackToTheStartAppBannerAndInterstitialsAlternate() throws Exception {
        // SeleccionImagenes_Activity queries MediaStore on start, so the fake provider must be
        // registered first.
        Robolectric.setupContentProvider(SeleccionImagenesTest.Media.class, "media");
        // Set before the screens start. It is expected to be false after them and true again once
        // the next menu starts.
        StaticValues.LANZA_PUBLI = true;
        Activity[] screens = {Host.start(MenuPrincipal_Activity.class, null),
                Host.start(SeleccionImagenes_Activity.class, null),
                Host.start(SeleccionarEfectos_Activity.class, new Intent().putExtra("lista", new String[]{"/none.png"})),
                Host.start(Resultado_Activity.class, new Intent().putExtra("video_final", "/none.mp4")),
                Host.start(Galeria_Activity.class, null)};
        for (Activity screen : screens) {
            LinearLayout hueco = screen.findViewById(R.id.huecobanner);
            // Until the ad network answers, the slot holds only the fallback Banner.
            assertEquals(1, hueco.getChildCount());
            assertTrue(hueco.getChildAt(0) instanceof Banner);
            // The network's banner loads later, and again on each refresh: it takes the slot once.
            AdListener banner = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mAdView"), "adListener");
            banner.onAdLoaded();
            banner.onAdLoaded();
            assertEquals(2, hueco.getChildCount());
        }
        assertFalse(StaticValues.LANZA_PUBLI);
        Host.start(MenuPrincipal_Activity.class, null);
        assertTrue(StaticValues.LANZA_PUBLI);
    }

    @Test
    public void adsThatAnswerOnceTheScreenIsGoneLeaveItAlone() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(MenuPrincipal_Activity.class, Galeria_Activity.class)) {
            StaticValues.LANZA_PUBLI = true;
            // Only created, never resumed, and destroyed before the ads answer.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).create();
            AdListener interstitial = ReflectionHelpers.getField(ReflectionHelpers.getField(
                    ReflectionHelpers.getField(screen.get(), "mInterstitialAd"), "carga"), "adListener");
            screen.destroy();
            Host.idle();
            // The slot is expected to be empty once the screen is destroyed and the looper idled.
            assertEquals(0, ((LinearLayout) screen.get().findViewById(R.id.huecobanner)).getChildCount());
            // A late interstitial answer reaching the destroyed screen must not throw.
            interstitial.onAdLoaded();
        }
    }
}

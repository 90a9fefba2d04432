/*
 * Main menu with two buttons, one to start a new video in SeleccionImagenes_Activity and one to
 * open Galeria_Activity. Both are allowed only when the storage permissions are recorded as
 * granted. onCreate wires the buttons, sets up the banner and, depending on the shared
 * StaticValues.LANZA_PUBLI flag, an interstitial, then runs checkPermissions. The Permissions
 * object that checkPermissions creates holds the concedidos flag, which the click handlers read
 * and onRequestPermissionsResult updates. Back clears the ad flag and restarts MainActivity in a
 * new task.
 */
package telreVik.photovideo;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import pub.devrel.easypermissions.EasyPermissions;

import telreVik.photovideo.util.Permissions;
import telreVik.photovideo.util.StaticValues;

public class MenuPrincipal_Activity extends Activity {


    //OTROS
    ImageView img_nuevo;
    ImageView img_galeria;
    /**
     * The two storage permissions this screen needs, rebuilt in checkPermissions and in
     * onRequestPermissionsResult.
     */
    String[] permis;
    /**
     * Replaced on every checkPermissions call; its concedidos flag decides whether either button
     * navigates.
     */
    Permissions perms;
    Intent i;

    //PUBLICIDAD
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.menu_principal);


        //SE MENCIONAN LOS RECURSOS
        img_nuevo = findViewById(R.id.img_nuevo);
        img_galeria = findViewById(R.id.img_galeria);


        //accion de botones
        img_nuevo.setOnClickListener(new View.OnClickListener() {
            // Each button goes through a method that checks the permission state before
            // navigating.
            @Override
            public void onClick(View v) {
                abrirSeleccionImagenes();
            }
        });


        //accion de galeria
        img_galeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirGaleria();
            }
        });

        //activando el boton de banner
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(StaticValues.BANNER_ID);
        AdRequest adRequest_bannner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest_bannner);


        // The banner is added to the huecobanner slot once it loads. If a load fails, a StartApp
        // Banner fills the slot instead.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LinearLayout elhueco = findViewById(R.id.huecobanner);
                // A refresh that loads again finds the banner already in the slot.
                if (mAdView.getParent() == null) {
                    elhueco.addView(mAdView);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Banner banner = new Banner(MenuPrincipal_Activity.this);
                LinearLayout elhueco = findViewById(R.id.huecobanner);
                elhueco.addView(banner);
            }
        });


        //ACTIVANDO LA PUBLICIDAD
        if (StaticValues.LANZA_PUBLI) {
            // The flag flips each time a screen's onCreate runs. True requests an interstitial,
            // shows it once loaded and clears the flag; false only sets the flag, so the next
            // screen shows one.
            mInterstitialAd = new InterstitialAd(MenuPrincipal_Activity.this);
            mInterstitialAd.setAdUnitId(StaticValues.INTERSTITIAL_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                    }
                }

                // If the AdMob request fails, the StartApp SDK is set up and its own ad is shown
                // instead.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    StartAppSDK.init(MenuPrincipal_Activity.this, StaticValues.STARTAPP_ID, true);
                    StartAppAd.showAd(MenuPrincipal_Activity.this);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            StaticValues.LANZA_PUBLI = false;
        } else {
            StaticValues.LANZA_PUBLI = true;
        }

        //FIN DE ACTIVAR LA PUBLICIDAD

        checkPermissions();

    }


    /**
     * Opens the picture picker when permissions are granted, otherwise checks them again.
     */
    private void abrirSeleccionImagenes() {
        // perms is created in onCreate through checkPermissions, so it exists before any click.
        // concedidos is true once both permissions are held. Otherwise the click runs the check
        // again instead of navigating.
        if (perms.concedidos) {
            // NEW_TASK with CLEAR_TASK starts the picker as the only screen in a new task, and
            // finish removes the menu.
            i = new Intent(MenuPrincipal_Activity.this, SeleccionImagenes_Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {
            checkPermissions();
        }
    }

    /**
     * Same permission gate as abrirSeleccionImagenes, leading to the gallery instead.
     */
    private void abrirGaleria() {
        if (perms.concedidos) {
            i = new Intent(MenuPrincipal_Activity.this, Galeria_Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        } else {
            checkPermissions();
        }

    }


    /**
     * Builds a fresh Permissions for reading and writing external storage and lets hasAllPerms
     * work out the state. It is called at startup and again from any click that finds concedidos
     * false.
     */
    private void checkPermissions() {


        permis = new String[]{
                permission.READ_EXTERNAL_STORAGE,
                permission.WRITE_EXTERNAL_STORAGE
        };
        perms = new Permissions(MenuPrincipal_Activity.this, permis);
        perms.hasAllPerms();
    }


    @Override
    protected void onDestroy() {
        mInterstitialAd = null;
        // Releases the banner. mInterstitialAd was nulled just before, so a late onAdLoaded finds
        // it null and shows nothing.
        mAdView.destroy();
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permis = new String[]{
                permission.READ_EXTERNAL_STORAGE,
                permission.WRITE_EXTERNAL_STORAGE
        };

        // The flag is recomputed from the permissions actually held rather than from grantResults.
        // It is true only when both are granted, whichever request this result answers.
        if (EasyPermissions.hasPermissions(this, permis)) {
            perms.concedidos = true;
        } else {
            perms.concedidos = false;
        }

        // Forwarding lets EasyPermissions process the same result as well.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onBackPressed() {

        // The flag is cleared whenever the menu is left with back, as Galeria_Activity does on its
        // own back press.
        StaticValues.LANZA_PUBLI = false;
        i = new Intent(MenuPrincipal_Activity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();

    }
}

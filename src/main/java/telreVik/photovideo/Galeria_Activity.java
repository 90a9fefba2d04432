/*
 * Lists the files in the PhotoToVideoMaker/DCIM folder on external storage as a two-column grid,
 * behind a loading animation that hides after a fixed delay. It also shows a banner and, when
 * StaticValues.LANZA_PUBLI is set, a full-screen ad. onCreate does all the work once: it sets up
 * the ads, flips the shared LANZA_PUBLI flag, scans the folder into lista_videos and hands that
 * list to RVAdapter_galeria. Pressing back clears the flag and restarts MenuPrincipal_Activity in
 * a new task.
 */
package telreVik.photovideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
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

import java.io.File;
import java.util.ArrayList;

import telreVik.photovideo.adapters.RVAdapter_galeria;
import telreVik.photovideo.pojos.Videos;
import telreVik.photovideo.util.StaticValues;

public class Galeria_Activity extends Activity {

    Intent i;
    RVAdapter_galeria adapter;

    //OTRAS
    FrameLayout fl_cargando;
    ImageView img_cargando;
    ImageView img_btn_abajo;
    AnimationDrawable anim_cargando;


    /**
     * Holds one Videos entry per plain file found in the folder, built from its full path and
     * false. It stays empty when the folder is missing or has no files.
     */
    ArrayList<Videos> lista_videos;

    RecyclerView rv;

    /**
     * Folder path ending in a slash, so a file name can be appended to it directly.
     */
    String ruta;


    //PUBLICIDAD
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.galeria);

        //SE MENCIONAN LOS RECURSOS
        rv = findViewById(R.id.rv);
        fl_cargando = findViewById(R.id.fl_cargando);
        img_cargando = findViewById(R.id.img_cargando);
        img_btn_abajo = findViewById(R.id.img_btn_abajo);


        //activando el boton de banner
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(StaticValues.BANNER_ID);
        AdRequest adRequest_bannner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest_bannner);


        // The banner goes into the huecobanner slot only after it loads. If a load fails, a
        // StartApp Banner is put in that slot instead.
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
                Banner banner = new Banner(Galeria_Activity.this);
                LinearLayout elhueco = findViewById(R.id.huecobanner);
                elhueco.addView(banner);
            }
        });

        //ACTIVANDO LA PUBLICIDAD
        if (StaticValues.LANZA_PUBLI) {
            // LANZA_PUBLI is shared by the screens and flips on each onCreate. When it is set, an
            // interstitial is requested and the flag is cleared; otherwise it is set for the next
            // screen. For example, the menu sees true and shows an ad, then Galeria sees false,
            // shows none and sets it back to true.
            mInterstitialAd = new InterstitialAd(Galeria_Activity.this);
            mInterstitialAd.setAdUnitId(StaticValues.INTERSTITIAL_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad shows as soon as it loads. The null check keeps it from showing once
                    // onDestroy has cleared the field.
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                // If the AdMob request fails, the StartApp SDK is set up here and its own ad is
                // shown in its place.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    StartAppSDK.init(Galeria_Activity.this, StaticValues.STARTAPP_ID, true);
                    StartAppAd.showAd(Galeria_Activity.this);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            StaticValues.LANZA_PUBLI = false;
        } else {
            // Setting the flag makes the next screen's onCreate request an interstitial.
            StaticValues.LANZA_PUBLI = true;
        }

        //FIN DE ACTIVAR LA PUBLICIDAD



        //INICIANDO LA ANIMACION CARGANDO
        img_cargando.setBackgroundResource(R.drawable.anim_cargando);
        // The cast holds because anim_cargando was just set as the background; start makes the
        // frames run.
        anim_cargando = (AnimationDrawable) img_cargando.getBackground();
        anim_cargando.start();

        //DETENIENDO LA ANIMACION CARGANDO
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler posts to the main thread, so this runs only after onCreate returns
                // and at least 2500 ms later. By then the folder scan below, which runs inside
                // onCreate, has already finished. It only hides the overlay.
                fl_cargando.setVisibility(View.GONE);
            }
        }, 2500);


        lista_videos = new ArrayList<>();



            File sdcard = Environment.getExternalStorageDirectory();
            final File[] files;
            // listFiles returns null when the folder does not exist. The loop below then throws
            // the NullPointerException that gets caught, and the list stays empty.
            files = new File(sdcard.getAbsolutePath() + "/PhotoToVideoMaker/DCIM").listFiles();


            //recorremos los videos y los insertamos en el arraylist
            ruta = sdcard.getAbsolutePath() + "/PhotoToVideoMaker/DCIM/";
            try{

                for(File i : files) {
                    // Subfolders are skipped; every other file is listed, whatever its extension.
                    if (!i.isDirectory()) {
                        lista_videos.add(new Videos(ruta + i.getName(),false));
                    }


                }


            }catch (NullPointerException ex){
                Log.e("ERROR", "NO EXISTE LA CARPETA");
            }


            // The adapter gets the list even when it is empty, in which case the grid just shows
            // nothing.
            adapter = new RVAdapter_galeria(Galeria_Activity.this, lista_videos);
            rv.setAdapter(adapter);


        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager llm = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);


    }


    @Override
    protected void onDestroy() {
        // With the field nulled, the onAdLoaded check fails, so an ad that finishes loading after
        // destroy is not shown.
        mInterstitialAd = null;
        mAdView.destroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Clearing the flag means MenuPrincipal_Activity, which flips it in onCreate, sets it to
        // true and shows no interstitial on the way back.
        StaticValues.LANZA_PUBLI = false;
        i = new Intent(Galeria_Activity.this, MenuPrincipal_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();

    }
}

/*
 * Screen where the user picks a filter or frame, optional music and mute for a video built from
 * the image paths passed in the "lista" extra, then hands those choices to GenerarVideo_Activity.
 * onCreate shows the first image as a square preview and fills a one-row horizontal RecyclerView
 * with effects; the three flags veoEfectos, veoAudio and veoMarcos decide which panel is active.
 * While the audio panel is open, panel switching, the scroll arrows and generation are ignored
 * until OK or Back restores the previous panel. CargarFiltro renders filter previews in the
 * background from a static reduced copy that onCreate resets. A banner ad is always requested, and
 * an interstitial on alternate creations of this screen.
 */
package telreVik.photovideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.media.com.easy.media.audio.AudioEasy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.IOException;

import telreVik.photovideo.adapters.RVAdapter_efectos;
import telreVik.photovideo.adapters.RVAdapter_marcos;
import telreVik.photovideo.filtros.Filter;
import telreVik.photovideo.util.CropSquareTransformation;
import telreVik.photovideo.util.PathUtils;
import telreVik.photovideo.util.StaticValues;


public class SeleccionarEfectos_Activity extends Activity {


    ImageView img_btn_efectos, img_btn_audio, img_btn_marcos, img_flecha_iz, img_flecha_der, img_btn_generar,img_btn_silenciar,img_btn_ok,img_btn_add_audio;
    public ImageView img_preview;
    public  ImageView img_marco;
    LinearLayout ll_mensaje;
    Intent intent;
    /**
     * Image paths from the "lista" extra; index 0 feeds the preview and the effects adapter, and
     * the whole array goes on to video generation.
     */
    private String lista_imagenes[];
    RecyclerView rv;
    TextView txt_titulo_cancion;
    /**
     * veoAudio is laid over whichever panel was active; veoEfectos is left untouched while it is
     * set, so OK or Back knows whether to restore effects or frames.
     */
    boolean veoEfectos=true;
    boolean veoAudio=false;
    /**
     * Guards pulsoMarcos so tapping the frames button while frames already show does not rebuild
     * the adapter.
     */
    boolean veoMarcos=false;
    boolean mute=false;
    Typeface font;
    /**
     * Stays empty unless onActivityResult resolves a file path, and is passed on as the empty
     * string in that case.
     */
    String ruta_cancion = "";
    /**
     * Code in this class never assigns marco or filtro; they are public so the current choice can
     * be set from outside, and pulsoGenerar only reads them.
     */
    public int marco = 0;
    public int filtro = 0;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.seleccionar_efectos);



       // The banner is built in code and put into the huecobanner slot only once an ad has loaded.
       mAdView = new AdView(SeleccionarEfectos_Activity.this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(StaticValues.BANNER_ID);

            // Cargamos el banner
            final AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LinearLayout huecobanner = findViewById(R.id.huecobanner);
                // A refresh that loads again finds the banner already in the slot.
                if (mAdView.getParent() == null) {
                    huecobanner.addView(mAdView);
                }
            }
            @Override
            public void onAdFailedToLoad(int error) {
                // When the banner fails, a StartApp banner fills the same slot instead.
                Banner banner = new Banner(SeleccionarEfectos_Activity.this);
                LinearLayout linear_layout = findViewById(R.id.huecobanner);
                linear_layout.addView(banner);
            }
        });

        // The flag flips on every creation, so the interstitial is requested only every other
        // time. Back to the menu clears it first, so the next opening shows none and re-arms it.
        if (StaticValues.LANZA_PUBLI){
            // Cargamos el Interticial
            mInterstitialAd = new InterstitialAd(SeleccionarEfectos_Activity.this);
            mInterstitialAd.setAdUnitId(StaticValues.INTERSTITIAL_ID);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The interstitial is shown as soon as it arrives rather than kept for later.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
                @Override
                public void onAdFailedToLoad(int error) {
                    // Fallback: StartApp is initialised and shows its own ad when the interstitial
                    // fails.
                    StartAppSDK.init(SeleccionarEfectos_Activity.this,StaticValues.STARTAPP_ID, true);
                    StartAppAd.showAd(SeleccionarEfectos_Activity.this);
                }

            });

            AdRequest adRequest2 = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest2);
            StaticValues.LANZA_PUBLI =false;
        }else{
            StaticValues.LANZA_PUBLI =true;
        }






        Bundle bundle = getIntent().getExtras();
        // The extras and the "lista" array are assumed present with at least one path; index 0 is
        // read without a check.
        lista_imagenes = bundle.getStringArray("lista");
        // Filter previews of these pictures start from a new reduced copy.
        CargarFiltro.cachedBitmap = null;

        ll_mensaje = findViewById(R.id.ll_mensaje);
        img_btn_efectos = findViewById(R.id.img_btn_efectos);
        img_btn_audio = findViewById(R.id.img_btn_audio);
        img_btn_marcos = findViewById(R.id.img_btn_marcos);
        img_flecha_iz = findViewById(R.id.img_flecha_iz);
        img_flecha_der = findViewById(R.id.img_flecha_der);
        img_preview = findViewById(R.id.img_preview);
        img_marco = findViewById(R.id.img_marco);
        img_btn_generar = findViewById(R.id.img_btn_generar);
        img_btn_silenciar = findViewById(R.id.img_btn_silenciar);
        img_btn_add_audio = findViewById(R.id.img_btn_add_audio);
        img_btn_ok = findViewById(R.id.img_btn_ok);
        txt_titulo_cancion = findViewById(R.id.txt_titulo_cancion);

        rv= findViewById(R.id.rv);

        font = Typeface.createFromAsset(getAssets(), "fuente_textos.ttf");
        txt_titulo_cancion.setTypeface(font);
        // Text size follows screen width in pixels; for a 1080-pixel-wide screen, integer division
        // gives 1080/26 = 41 px.
        txt_titulo_cancion.setTextSize(TypedValue.COMPLEX_UNIT_PX,(getResources().getDisplayMetrics().widthPixels)/26);

        ll_mensaje.setVisibility(View.GONE);
        // Opens on the effects panel, matching the initial veoEfectos=true.
        cargarEfectos();
        CropSquareTransformation transformation = new CropSquareTransformation();
        transformation.setPreview(true);
        // NO_CACHE keeps this decode out of Picasso's memory cache, so the full-size preview is
        // not held there.
        Picasso.get()
                .load(new File(lista_imagenes[0]))
                .transform(transformation)
                .memoryPolicy( MemoryPolicy.NO_CACHE )
                .into(img_preview);

        img_btn_efectos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoEfectos();
            }
        });

        img_btn_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoAudio();
            }
        });

        img_btn_marcos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoMarcos();
            }
        });

        img_btn_generar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoGenerar();
            }
        });

        img_flecha_iz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoFlechaIzquierda();
            }
        });

        img_flecha_der.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoFlechaDerecha();
            }
        });

        img_btn_silenciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoSilenciar();
            }
        });

        img_btn_add_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoAddAudio();
            }
        });

        img_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoOk();
            }
        });
    }

    /**
     * Leaves the audio panel and rebuilds whichever of effects or frames was active before it
     * opened; Back while in audio does the same.
     */
    private void pulsoOk() {
        veoAudio = false;
        ll_mensaje.setVisibility(View.GONE);
        if (veoEfectos) {
            img_btn_efectos.setImageResource(R.mipmap.fx_activo);
            img_btn_marcos.setImageResource(R.mipmap.marcos_reposo);
            cargarEfectos();
        } else {
            img_btn_efectos.setImageResource(R.mipmap.fx_reposo);
            img_btn_marcos.setImageResource(R.mipmap.marcos_activo);
            cargarMarcos();
        }
    }

    /**
     * The picked file comes back through onActivityResult, which reads the returned Uri whatever
     * the request code.
     */
    private void pulsoAddAudio() {
        AudioEasy.takeAudio(SeleccionarEfectos_Activity.this);
    }

    /**
     * Only flips the flag and its icon; the value matters only when pulsoGenerar passes it as the
     * "mute" extra.
     */
    private void pulsoSilenciar() {
        if(!mute){
            mute=true;
            img_btn_silenciar.setImageResource(R.mipmap.mute_yes);
        }else{
            mute=false;
            img_btn_silenciar.setImageResource(R.mipmap.mute_no);
        }
    }

    /**
     * Each tap scrolls the list 50 px left; ignored while the audio panel is open.
     */
    private void pulsoFlechaIzquierda() {
        if(!veoAudio)
            rv.scrollBy(-50, 0);
    }

    private void pulsoFlechaDerecha() {
        if(!veoAudio)
            rv.scrollBy(50,0);
    }

    /**
     * Does nothing if effects already show or the audio panel is open; otherwise switches the
     * flags and rebuilds the list with effects.
     */
    private void pulsoEfectos() {
        if(!veoEfectos && !veoAudio){
            veoMarcos=false;
            veoEfectos=true;
            veoAudio=false;
            img_btn_efectos.setImageResource(R.mipmap.fx_activo);
            img_btn_marcos.setImageResource(R.mipmap.marcos_reposo);
            cargarEfectos();
        }
    }

    /**
     * Does not clear veoEfectos or veoMarcos, so the panel underneath can be restored when audio
     * closes.
     */
    private void pulsoAudio() {
        if(!veoAudio){
            veoAudio=true;
            img_btn_efectos.setImageResource(R.mipmap.fx_reposo);
            img_btn_marcos.setImageResource(R.mipmap.marcos_reposo);
            ll_mensaje.setVisibility(View.VISIBLE);
        }
    }

    private void pulsoMarcos() {
        if(!veoMarcos && !veoAudio){
            veoMarcos=true;
            veoEfectos=false;
            veoAudio=false;
            img_btn_efectos.setImageResource(R.mipmap.fx_reposo);
            img_btn_marcos.setImageResource(R.mipmap.marcos_activo);
            cargarMarcos();
        }
    }


    /**
     * The clear-task flags plus finish() remove this screen and those before it, so Back from the
     * generator cannot return here.
     */
    private void pulsoGenerar() {
        if(!veoAudio){
            Bundle bundle = new Bundle();
            bundle.putStringArray("lista_imagenes",lista_imagenes);
            bundle.putBoolean("mute",mute);
            bundle.putString("ruta_cancion",ruta_cancion);
            bundle.putInt("marco",marco);
            bundle.putInt("filtro",filtro);

            intent = new Intent(SeleccionarEfectos_Activity.this,GenerarVideo_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * A fresh adapter is built on every switch; the effects adapter gets the first image path, and
     * the layout is a single-row horizontal grid.
     */
    private void cargarEfectos(){


        RVAdapter_efectos adapter = new RVAdapter_efectos(SeleccionarEfectos_Activity.this,lista_imagenes[0]);
        rv.setAdapter(adapter);
        GridLayoutManager llm = new GridLayoutManager(this, 1,GridLayoutManager.HORIZONTAL,false);
        rv.setLayoutManager(llm);
    }

    private void cargarMarcos(){
        RVAdapter_marcos adapter = new RVAdapter_marcos(SeleccionarEfectos_Activity.this);
        rv.setAdapter(adapter);
        GridLayoutManager llm = new GridLayoutManager(this, 1,GridLayoutManager.HORIZONTAL,false);
        rv.setLayoutManager(llm);
    }

    /**
     * Applies one filter to a quarter-size copy of the preview image off the UI thread. The copy
     * is static, so it is shared by every task until the screen opens again; the image argument
     * only matters to the task that fills it.
     */
    public static class CargarFiltro extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Must be a SeleccionarEfectos_Activity, because onPostExecute casts it to reach
         * img_preview.
         */
        Context ctx;
        Filter filtro ;
        String image;

        // Reduced copy of the preview image, shared by every filter task
        static Bitmap cachedBitmap;

        public CargarFiltro(Context ctx, Filter filtro, String image) {
            this.filtro = filtro;
            this.image = image;
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(Void... msg) {


            try {
                // The first task to run decodes the full image with Picasso's blocking get(),
                // allowed here because this runs off the UI thread.
                if (cachedBitmap == null) {
                    Bitmap bitmap = Picasso.get().load(new File(image)).get();
                    while (bitmap==null) {
                        Thread.sleep(5);
                    }
                    // Scaled to a quarter per side: a 2000x1500 photo becomes 500x375, so each
                    // filter works on one sixteenth of the pixels.
                    cachedBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() /4 , bitmap.getHeight() /4, true);
                    // Drops the full-size decode from Picasso's cache once the small copy exists.
                    Picasso.get().invalidate(new File(image));
                }
            } catch (IOException e) {
                // Without a copy there is nothing to filter: the preview is left empty.
                e.printStackTrace();
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                // Covers the case where the first block ended by interruption without filling the
                // copy: the task sleeps in 5 ms steps until the copy exists.
                while (cachedBitmap == null){
                    Thread.sleep(5);
                }
                // Each filter works on the shared copy; any exception from it leads to a null
                // result below.
                return filtro.transform(cachedBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap){
            // A null bitmap leaves the preview showing no image.
            super.onPostExecute(bitmap);
            ((SeleccionarEfectos_Activity)ctx).img_preview.setImageBitmap(bitmap);

        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Intent data is null when nothing was picked, and an unresolved path is ignored, so the
        // previous song choice stays in both cases.
        if (data != null) {
            Uri uri = data.getData();
            String path=PathUtils.getRealPathFromURI(this, uri);
            if (path!=null){
                File f = new File(path);
                txt_titulo_cancion.setText(f.getName());
                ruta_cancion = path;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity's own teardown.
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back inside the audio panel acts like OK; otherwise it returns to the main menu in a
        // cleared task, clearing the ad flag first so the next creation of this screen shows no
        // interstitial.
        if (veoAudio){
            veoAudio = false;
            ll_mensaje.setVisibility(View.GONE);
            if (veoEfectos) {
                img_btn_efectos.setImageResource(R.mipmap.fx_activo);
                img_btn_marcos.setImageResource(R.mipmap.marcos_reposo);
                cargarEfectos();
            } else {
                img_btn_efectos.setImageResource(R.mipmap.fx_reposo);
                img_btn_marcos.setImageResource(R.mipmap.marcos_activo);
                cargarMarcos();
            }
        }else{
            StaticValues.LANZA_PUBLI=false;
            intent = new Intent(SeleccionarEfectos_Activity.this,MenuPrincipal_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}

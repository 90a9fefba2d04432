/*
 * Lets the user pick two or more images from the device's MediaStore and hands their file paths to
 * SeleccionarEfectos_Activity. rv_listado first shows one entry per image folder from
 * getPicturesGroup(null). getPicturesGroup with a folder name lists that folder's images and sets
 * isBack, so the back key returns to the folder list. Chosen images are kept in listaRV, which
 * also backs the thumbnail strip in rv_miniaturas. barraImagenes scrolls that strip, and its range
 * grows and shrinks through aumentarTamanoSeekBar and reducirTamanoSeekBar. Ads follow the same
 * banner fallback and alternating interstitial scheme driven by StaticValues.LANZA_PUBLI.
 */
package telreVik.photovideo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.Collections;

import telreVik.photovideo.adapters.RVAdapter_listado;
import telreVik.photovideo.adapters.RVAdapter_miniaturas;
import telreVik.photovideo.pojos.ItemList;
import telreVik.photovideo.util.StaticValues;

public class SeleccionImagenes_Activity extends Activity {
    ImageView img_ok;

    Intent intent;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    public RecyclerView rv_listado, rv_miniaturas;
    RVAdapter_listado adapter_lista;
    public RVAdapter_miniaturas adapter_miniatura;

    /**
     * True while a single folder's images are listed; onBackPressed uses it to return to the
     * folder list instead of leaving the screen.
     */
    public boolean isBack = false;
    /**
     * Last seek bar progress seen; each new value is compared with it to choose the scroll
     * direction.
     */
    int pos=0;

    /**
     * Selected images, kept in order; the thumbnail adapter is built on this same list and pulsoOk
     * reads the paths from it.
     */
    public ArrayList<ItemList> listaRV = new ArrayList<>();
    SeekBar barraImagenes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.seleccion_imagenes);

        /** BANNER */
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(StaticValues.BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){

            public void onAdLoaded() {
                /** ANUNCIO AdMob */
                LinearLayout ll = findViewById(R.id.huecobanner);
                // A refresh that loads again finds the banner already in the slot.
                if (mAdView.getParent() == null) {
                    ll.addView(mAdView);
                }

            }

            public void onAdFailedToLoad(int error){
                /** ANUNCIO StartApp */
                Banner banner = new Banner(SeleccionImagenes_Activity.this);
                LinearLayout ll = findViewById(R.id.huecobanner);
                ll.addView(banner);

            }

        });


        /** INTERSTITIAL */
        if (StaticValues.LANZA_PUBLI){
            // Same alternation as the other screens: an interstitial is requested only when
            // LANZA_PUBLI is true, and each creation flips the flag.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(StaticValues.INTERSTITIAL_ID);
            mInterstitialAd.setAdListener(new AdListener() {

                public void onAdLoaded() {
                    /** MANDAR ANUNCIO AdMob */
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                }

                public void onAdFailedToLoad(int error) {
                    /** MANDAR ANUNCIO STARTAPP */
                    StartAppSDK.init(SeleccionImagenes_Activity.this, StaticValues.STARTAPP_ID, true);
                    StartAppAd.showAd(SeleccionImagenes_Activity.this);
                }
            });

            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            StaticValues.LANZA_PUBLI = false;

        } else StaticValues.LANZA_PUBLI = true;

        img_ok = findViewById(R.id.img_ok);
        rv_listado = findViewById(R.id.rv_listado);
        rv_miniaturas = findViewById(R.id.rv_miniaturas);
        barraImagenes = findViewById(R.id.barraImagenes);

        // The screen starts in folder mode, which also leaves isBack false.
        adapter_lista = new RVAdapter_listado(this, getPicturesGroup(null));
        rv_listado.setAdapter(adapter_lista);
        GridLayoutManager llm = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        rv_listado.setLayoutManager(llm);

        // The thumbnail adapter is constructed with listaRV itself, the same list pulsoOk later
        // reads.
        adapter_miniatura = new RVAdapter_miniaturas(SeleccionImagenes_Activity.this, listaRV);
        rv_miniaturas.setAdapter(adapter_miniatura);
        GridLayoutManager llm2 = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        rv_miniaturas.setLayoutManager(llm2);

        img_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoOk();
            }
        });

        barraImagenes.setProgress(pos);

        barraImagenes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change scrolls the strip by a fixed 50 px, whatever the size of the step.
                // Going from 2 to 5 in one callback scrolls 50 px, not 150, and an equal value
                // scrolls nothing.
                if (pos< progress){
                    rv_miniaturas.scrollBy(50, 0);
                    pos = progress;
                } else if (pos > progress){
                    rv_miniaturas.scrollBy(-50, 0);
                    pos = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public void aumentarTamanoSeekBar(){
        // Widens the bar's range by one step, which allows one more 50 px scroll increment.
        barraImagenes.setMax(barraImagenes.getMax() + 1);
    }

    public void reducirTamanoSeekBar(){
        // Narrows the bar's range by one step, the counterpart of aumentarTamanoSeekBar.
        barraImagenes.setMax(barraImagenes.getMax() - 1);
    }

    private void pulsoOk(){

        // With fewer than two selections, including none, a toast is shown and the screen stays
        // open.
        if (listaRV.size() < 2){
            Toast.makeText(SeleccionImagenes_Activity.this, "You must select 2 or more images", Toast.LENGTH_SHORT).show();
        } else {
            intent = new Intent(SeleccionImagenes_Activity.this, SeleccionarEfectos_Activity.class);
            Bundle mBundle = new Bundle();
            // Paths are copied in selection order into the "lista" array that the next screen
            // reads.
            String[] lista = new String[listaRV.size()];
            for (int i=0; i<listaRV.size(); i++){
                lista[i] = listaRV.get(i).data;
            }
            mBundle.putStringArray("lista", lista);
            intent.putExtras(mBundle);
            // Clears the task, so the effects screen becomes its only activity once this one
            // finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    public ArrayList<ItemList> getPicturesGroup(String byFolder) {
        isBack = (byFolder != null);
        ArrayList<ItemList> titledImageList = new ArrayList<>();
        // query
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore
                .Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};
        String where = null;
        // With a folder, the query filters on the bucket name, passed as a bound argument; without
        // one, every external image is returned.
        if (byFolder != null) {
            where = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
        }
        String whereData = null;
        if (byFolder != null) {
            whereData = byFolder;
        }
        Uri extContent = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // No sort order is requested; the final order comes from Collections.sort at the end.
        Cursor cursor = getContentResolver().query(extContent, columns, where, whereData != null ? new String[]{whereData} : null, null);
        // extract
        if (cursor.moveToFirst()) {
            int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int titleColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            do {

                String name = cursor.getString(nameColumn);
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String title = cursor.getString(titleColumn);
                // add to holder
                if (byFolder == null) {
                    // group
                    ItemList titledImage = new ItemList();
                    titledImage.title = name;
                    titledImage.data = data;
                    if (!titledImageList.contains(titledImage)) {
                        titledImageList.add(titledImage);
                    }
                } else {
                    // detail
                    ItemList titledImage = new ItemList();
                    titledImage.title = title;
                    titledImage.data = data;
                    titledImageList.add(titledImage);
                }
                // next
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Sorted by ItemList's natural ordering, in both modes.
        Collections.sort(titledImageList);
        return titledImageList;
    }


    @Override
    protected void onDestroy() {
        mAdView.destroy();
        super.onDestroy();
    }

    public void onBackPressed() {

        // Inside a folder, back rebuilds the folder-list adapter, and getPicturesGroup(null)
        // clears isBack again. At the top level, back clears the interstitial flag and leaves for
        // the menu.
        if (isBack){
            adapter_lista = new RVAdapter_listado(this, getPicturesGroup(null));
            rv_listado.setAdapter(adapter_lista);
        } else {
            StaticValues.LANZA_PUBLI = false;
            intent = new Intent(SeleccionImagenes_Activity.this, MenuPrincipal_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

}

/*
 * Plays back a finished video whose path arrives as the "video_final" intent extra, and offers
 * seeking, play/pause, sharing, deletion and navigation to the menu or gallery. onCreate loads an
 * AdMob banner into the huecobanner slot and falls back to a StartApp banner when AdMob fails. It
 * loads an interstitial only on alternate creations, toggled through the shared
 * StaticValues.LANZA_PUBLI flag. A runnable posted to a Handler polls the VideoView every 100 ms
 * to move the seek bar, while user drags on the bar seek the video. onDestroy removes that
 * runnable and destroys the banner.
 */
package telreVik.photovideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import telreVik.photovideo.util.StaticValues;

public class Resultado_Activity extends Activity {

    /**
     * Reused by each navigation method to hold the next screen to launch.
     */
    Intent intent;

    ImageView img_btn_atras, img_btn_play_stop, img_btn_avanzar, img_btn_delete, img_btn_home,
    img_btn_galeria, img_btn_share;
    VideoView vv_video_preview;
    SeekBar barra;

    /**
     * File path of the video, read once in onCreate and then used for playback, sharing and
     * deletion.
     */
    String video_final;

    /** AdMob */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;


    /**
     * Created on the main thread, so the progress runnable posted to it runs there and may update
     * views.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.resultado);

        video_final = getIntent().getExtras().getString("video_final");
        Log.e("RUTA", "RUTA VIDEO --> "+video_final);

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

            // When AdMob has no banner, a StartApp banner fills the same slot instead.
            public void onAdFailedToLoad(int error){
                /** ANUNCIO StartApp */
                Banner banner = new Banner(Resultado_Activity.this);
                LinearLayout ll = findViewById(R.id.huecobanner);
                ll.addView(banner);

            }

        });


        /** INTERSTITIAL */
        if (StaticValues.LANZA_PUBLI){
            // LANZA_PUBLI is shared across screens. When it is true an interstitial is requested
            // here and the flag is cleared; otherwise the flag is only set back to true. Two
            // creations in a row therefore go true → load and set false, then false → skip and set
            // true.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(StaticValues.INTERSTITIAL_ID);
            mInterstitialAd.setAdListener(new AdListener() {

                // The interstitial is shown as soon as it finishes loading, after isLoaded
                // confirms it is ready.
                public void onAdLoaded() {
                    /** MANDAR ANUNCIO AdMob */
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                }

                // On AdMob failure, StartApp is initialised with the app id and shows its own ad
                // in place of the interstitial.
                public void onAdFailedToLoad(int error) {
                    /** MANDAR ANUNCIO STARTAPP */
                    StartAppSDK.init(Resultado_Activity.this, StaticValues.STARTAPP_ID, true);
                    StartAppAd.showAd(Resultado_Activity.this);
                }
            });

            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            StaticValues.LANZA_PUBLI = false;

        } else StaticValues.LANZA_PUBLI = true;


        vv_video_preview = findViewById(R.id.vv_video_preview);
        img_btn_atras = findViewById(R.id.img_btn_atras);
        img_btn_play_stop = findViewById(R.id.img_btn_play_stop);
        img_btn_avanzar = findViewById(R.id.img_btn_avanzar);
        img_btn_delete = findViewById(R.id.img_btn_delete);
        img_btn_share = findViewById(R.id.img_btn_share);
        img_btn_home = findViewById(R.id.img_btn_home);
        img_btn_galeria = findViewById(R.id.img_btn_galeria);
        barra = findViewById(R.id.barra);

        vv_video_preview.setVideoPath(video_final);

        vv_video_preview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration is only known once the player is prepared, so the bar's range in
                // milliseconds is set here; the polling runnable also resets it on each tick.
                barra.setMax(vv_video_preview.getDuration());
            }
        });

        vv_video_preview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of playback the video is rewound and the bar reset. The button shows
                // the play icon again, so the next press starts playback from the beginning.
                vv_video_preview.seekTo(0);
                barra.setProgress(0);
                img_btn_play_stop.setImageResource(R.mipmap.play);
            }
        });

        barra.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The polling runnable also calls setProgress, which reaches this callback with
                // fromUser false. Without the check, each tick would seek the video to the
                // position it already has.
                if (fromUser){
                    vv_video_preview.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        img_btn_atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoAtras();
            }
        });

        img_btn_play_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoPlayStop();
            }
        });

        img_btn_avanzar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoAvanzar();
            }
        });

        img_btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoDelete();
            }
        });

        img_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoShare();
            }
        });

        img_btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoHome();
            }
        });

        img_btn_galeria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pulsoGaleria();
            }
        });


        // Starts the 100 ms polling loop, which keeps running until onDestroy removes it.
        updateProgressBar();

    }


    private void pulsoAtras(){
        // Steps back one tenth of the duration: in a 60000 ms video at 20000 ms, the step is 6000
        // ms and the seek goes to 14000 ms.
        int tiempo = vv_video_preview.getDuration()/10;
        if (vv_video_preview.canSeekBackward()){
            vv_video_preview.seekTo(vv_video_preview.getCurrentPosition() - tiempo);
        }
    }


    private void pulsoPlayStop(){
        // Toggles on the player's actual state and swaps the icon to show what the next press will
        // do.
        if (vv_video_preview.isPlaying()){
            vv_video_preview.pause();
            img_btn_play_stop.setImageResource(R.mipmap.play);
        } else {
            vv_video_preview.start();
            img_btn_play_stop.setImageResource(R.mipmap.pause);
        }

    }

    private void pulsoAvanzar(){
        // Uses the same tenth-of-duration step forward, but only when the player reports that it
        // can seek forward.
        int tiempo = vv_video_preview.getDuration()/10;
        if (vv_video_preview.canSeekForward()){
            vv_video_preview.seekTo(vv_video_preview.getCurrentPosition() + tiempo);
        }
    }

    private void pulsoShare(){

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The stream is a file URI built from the path, and the chooser lets the user pick the app
        // that receives it.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(video_final)));
        shareIntent.setType("video/*");
        startActivity(Intent.createChooser(shareIntent, "Send..."));
    }

    private void pulsoHome(){
        intent = new Intent(this, MenuPrincipal_Activity.class);
        // NEW_TASK combined with CLEAR_TASK empties the task, so the menu becomes its only
        // activity; finish() then closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void pulsoGaleria(){
        intent = new Intent(this, Galeria_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The file is deleted only after the user confirms. If forceDelete throws, a toast tells the
     * user and the screen stays open.
     */
    private void pulsoDelete(){
        new AlertDialog.Builder(this)
                .setTitle("Warning")
                .setMessage("Do you want to delete this video?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // forceDelete throws IOException also when the file no longer exists.
                            // On success, the menu is started without the task-clearing flags the
                            // other exits use, and overridePendingTransition(0, 0) suppresses the
                            // transition animation.
                            FileUtils.forceDelete(new File(video_final));
                            intent = new Intent(Resultado_Activity.this, MenuPrincipal_Activity.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(Resultado_Activity.this, "The video could not be deleted", Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Runnable that keeps the seekbar in sync with the video
     * */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            // Progress and max both come from the VideoView in milliseconds, so the bar follows
            // the position even while playback is paused.
            barra.setProgress(vv_video_preview.getCurrentPosition());
            barra.setMax(vv_video_preview.getDuration());

            // Run again every 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Update timer on seekbar
     * */
    private void updateProgressBar() {
        mHandler.postDelayed(updateTimeTask, 100);
    }


    @Override
    protected void onDestroy() {
        // Removing the callback ends the self-reposting loop, which would otherwise keep running
        // and touching this activity's views after it is gone.
        mHandler.removeCallbacks(updateTimeTask);
        mAdView.destroy();
        super.onDestroy();
    }

    public void onBackPressed() {

        // The flag is forced to false before returning to the menu, replacing whatever value
        // onCreate left.
        StaticValues.LANZA_PUBLI = false;
        intent = new Intent(Resultado_Activity.this, MenuPrincipal_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}

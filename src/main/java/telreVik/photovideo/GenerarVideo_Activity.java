/*
 * Turns the chosen pictures into an MP4 video with FFmpeg. onCreate reads the image paths, mute
 * flag, song path, frame resource and filter index from the launching Intent, loads the FFmpeg
 * binary and calls doSaveVideo. A background thread draws each picture onto a white 1024x600
 * canvas, filtered and framed, and writes it as a numbered JPEG into a temp folder. It then builds
 * the command, adding the song when one applies, and runs it. When FFmpeg finishes, the temp
 * folder is deleted and Resultado_Activity opens with the output path; back is ignored throughout.
 */
package telreVik.photovideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easy.media.com.easy.util.Util;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import telreVik.photovideo.filtros.Amaro;
import telreVik.photovideo.filtros.Amaro5;
import telreVik.photovideo.filtros.Amaro7;
import telreVik.photovideo.filtros.Filter;
import telreVik.photovideo.filtros.LomoFi;
import telreVik.photovideo.filtros.LomoFi10;
import telreVik.photovideo.filtros.LomoFi11;
import telreVik.photovideo.filtros.LomoFi13;
import telreVik.photovideo.filtros.LomoFi14;
import telreVik.photovideo.filtros.LomoFi2;
import telreVik.photovideo.filtros.LomoFi4;
import telreVik.photovideo.filtros.LomoFi6;
import telreVik.photovideo.filtros.LomoFi8;
import telreVik.photovideo.filtros.LomoFi9;
import telreVik.photovideo.util.ImageFilters;
import telreVik.photovideo.util.MoreFilters;
import telreVik.photovideo.util.StaticValues;

public class GenerarVideo_Activity extends Activity {

    //PUBLICIDAD
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Absolute paths of the pictures, in the order they appear in the video.
     */
    private String[] lista_imagenes = null;

    //FFMPEG
    private FFmpeg ffmpeg;
    /**
     * Output file under PhotoToVideoMaker/DCIM, the folder Galeria_Activity lists. It is set on
     * the worker thread and read in onFinish.
     */
    private File salida;

    //OTROS
    ImageView img_cargando;
    AnimationDrawable anim_cargando;
    boolean mute = false;
    String ruta_cancion ="";
    /**
     * Drawable resource id of a frame to draw over each picture; 0 means no frame.
     */
    public int marco = 0;
    /**
     * Index into the filter list built in doSaveVideo: 0 is no filter, 1 to 13 are the named
     * filters, and 14 to 28 are MoreFilters with values 1 to 15.
     */
    public int filtro = 0 ;
    /**
     * Temp folder holding the frames and the copied song; onFinish deletes it.
     */
    File tempVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.generar_video);

        //activando el boton de banner
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(StaticValues.BANNER_ID);
        AdRequest adRequest_bannner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest_bannner);


        // Same banner handling as the other screens: the AdMob banner once it loads, a StartApp
        // Banner if a load fails.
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
                Banner banner = new Banner(GenerarVideo_Activity.this);
                LinearLayout elhueco = findViewById(R.id.huecobanner);
                elhueco.addView(banner);
            }
        });


        //SE MENCIONAN LOS RECURSOS
        img_cargando = findViewById(R.id.img_cargando);

        //INICIANDO LA ANIMACION CARGANDO
        img_cargando.setBackgroundResource(R.drawable.anim_cargando);
        anim_cargando = (AnimationDrawable) img_cargando.getBackground();
        anim_cargando.start();

        // getExtras must be non-null here. Missing keys fall back to Bundle defaults: a null song
        // path, which the audio check handles, and 0 for marco and filtro, meaning no frame and no
        // filter.
        lista_imagenes = getIntent().getExtras().getStringArray("lista_imagenes");
        mute = getIntent().getExtras().getBoolean("mute");
        ruta_cancion = getIntent().getExtras().getString("ruta_cancion");
        marco = getIntent().getExtras().getInt("marco");
        filtro = getIntent().getExtras().getInt("filtro");


        // The binary is loaded before doSaveVideo starts, so it is in place for the run at the end
        // of that method.
        ffmpeg = FFmpeg.getInstance(this);
        loadFFMpegBinary();
        doSaveVideo();


    }


    /**
     * Does all rendering and file work on a new thread so the UI thread keeps the loading
     * animation going. The FFmpeg run is started from that thread at the end.
     */
    public void doSaveVideo(){

        Thread hilo = new Thread(new Runnable() {
            @Override
            public void run() {

                tempVideo = new File(Environment.getExternalStorageDirectory(), "PhotoToVideoMaker/temp/tmpvideo");

                // A folder left from an earlier run is removed so the img_%03d.jpg pattern picks
                // up no old frames. mkdirs in finally recreates the folder even if the delete
                // threw.
                if (tempVideo.exists()) {
                    try {
                        FileUtils.forceDelete(tempVideo);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        tempVideo.mkdirs();
                    }
                } else {
                    tempVideo.mkdirs();
                }



                // The order matters because filtro indexes this list. Index 0 is null, meaning no
                // filter, and filtro 14, for example, picks MoreFilters with 1. An index above 28
                // throws IndexOutOfBoundsException on this thread.
                ArrayList<Filter> filtros = new ArrayList<>();
                filtros.add(null);
                filtros.add(new LomoFi());
                filtros.add(new LomoFi2());
                filtros.add(new LomoFi4());
                filtros.add(new LomoFi6());
                filtros.add(new LomoFi8());
                filtros.add(new LomoFi9());
                filtros.add(new LomoFi10());
                filtros.add(new LomoFi11());
                filtros.add(new LomoFi13());
                filtros.add(new LomoFi14());
                filtros.add(new Amaro());
                filtros.add(new Amaro5());
                filtros.add(new Amaro7());


                for(int i = 1 ; i <= 15 ; i ++ ){

                    filtros.add(new MoreFilters(new ImageFilters(), i));
                }



                //TRABAJANDO CON LA LISTA DE IMAGENES
                Bitmap bmp = Bitmap.createBitmap(1024,600, Bitmap.Config.RGB_565);
                // One RGB_565 canvas is reused for every frame; drawColor clears it to white at
                // the start of each pass.
                Canvas canvas = new Canvas(bmp);
                // Frames are numbered in the order they are written, so the sequence has no gaps.
                int numero = 0;
                for(int i = 0 ; i < lista_imagenes.length ; i ++  ){
                    canvas.drawColor(Color.WHITE);
                    Bitmap bitmap_original_scale = null;
                    try {
                        // If the load fails, this stays null and the image is skipped, so no frame
                        // is written for it.
                        bitmap_original_scale = Picasso.get().load(new File(lista_imagenes[i])).get();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(bitmap_original_scale != null){
                        int anchoBitmap=0,altoBitmap=0;
                        // Wide or square pictures fill the 1024 width and tall ones the 600
                        // height, keeping the ratio with integer maths. For example, 1920x1080
                        // gives 1024x576, and 1080x1920 gives 337x600, since 648000/1920 rounds
                        // down to 337.
                        if(bitmap_original_scale.getWidth() >= bitmap_original_scale.getHeight()){
                            altoBitmap = (bitmap_original_scale.getHeight() * 1024) / bitmap_original_scale.getWidth();
                            anchoBitmap = 1024;
                        }else{
                            anchoBitmap = (bitmap_original_scale.getWidth() * 600) / bitmap_original_scale.getHeight();
                            altoBitmap = 600;
                        }


                        Bitmap bitmap_processed;
                        // The scaled copy goes through the chosen filter's transform. With no
                        // filter, the scaled copy is used as it is.
                        if (filtros.get(filtro) != null) {
                            Bitmap bitmap_scaled = Bitmap.createScaledBitmap(bitmap_original_scale, anchoBitmap, altoBitmap, true);
                            bitmap_processed = filtros.get(filtro).transform(bitmap_scaled);
                        } else {
                            bitmap_processed = Bitmap.createScaledBitmap(bitmap_original_scale, anchoBitmap, altoBitmap, true);
                        }


                        // createScaledBitmap returns the source itself when the size already
                        // matches. So the original is freed only when a different bitmap came
                        // back.
                        if (bitmap_processed != bitmap_original_scale) {
                            bitmap_original_scale.recycle();
                        }
                        // The picture is centred horizontally and aligned to the top. For a width
                        // of 337, the left edge is 512 - 168 = 344.
                        canvas.drawBitmap(bitmap_processed,512 - anchoBitmap / 2,0,new Paint());



                        //SOLO AÑADIMOS EL MARCO SI VALOR DE MARCO ES DIFERENTE DE 0 (POR DEFECTO MARCO = 0)
                        if (marco != 0 ){
                            // The frame is decoded and stretched to the full 1024x600 for every
                            // picture, then drawn over the photo.
                            Bitmap bitmap_marco = BitmapFactory.decodeResource(getResources() , marco);
                            Bitmap bitmap_marco_scale = Bitmap.createScaledBitmap(bitmap_marco, 1024, 600 , true);
                            if (bitmap_marco_scale != bitmap_marco) {
                                bitmap_marco.recycle();
                            }

                            canvas.drawBitmap(bitmap_marco_scale,0,0,new Paint());
                        }


                        //GUARDANDO
                        try {
                            // Names are zero-padded to three digits, e.g. frame 7 gives img_007.jpg,
                            // to match the img_%03d.jpg input pattern.
                            FileOutputStream stream = new FileOutputStream(new File(tempVideo, "img_" + String.format("%03d", numero++) + ".jpg"));
                            // Saves the whole canvas, photo plus frame, as a JPEG at quality 100.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100,stream);
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        //PONIENDO 3 IMAGENES MAS DE LA PRIMERA, DE LA IMAGEN 1 A LA 3
                        if (i == 0 ) {

                            // The first picture is written three more times, as img_001 to
                            // img_003. At an input rate of 1/5 each JPEG spans five seconds, so
                            // the first picture lasts twenty. This happens only when image 0
                            // loaded; if it failed, no later picture gets the copies.
                            for(int j = 0 ; j < 3 ; j ++){
                                try {
                                    FileOutputStream stream = new FileOutputStream(new File(tempVideo,"img_" + String.format("%03d",numero++) + ".jpg"));
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100,stream);
                                    stream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                }


                //recycling the final bitmap
                bmp.recycle();

                // Created if needed so FFmpeg has a folder to write the output into.
                File appFile = new File(Environment.getExternalStorageDirectory(), "/PhotoToVideoMaker/DCIM");
                if (!appFile.exists()) {
                    appFile.mkdirs();
                }

                salida = new File(Environment.getExternalStorageDirectory(), "/PhotoToVideoMaker/DCIM/" +Util.randomName() + ".mp4");
                // Silent default: images are read at 1/5 frame per second and encoded with libx264
                // at 5 output frames per second in yuv420p.
                String[] cmd = generateCommand("-framerate %s -i %s -c:v libx264 -r 5 -pix_fmt yuv420p -strict -2 -threads 0 %s", "1/5", new File(tempVideo, "img_%03d.jpg").getAbsolutePath(), salida.getAbsolutePath());


                // The song is added only when mute is false, ruta_cancion is non-blank and the file
                // exists and could be copied. Otherwise the silent command above is used.
                if (ruta_cancion != null && !ruta_cancion.trim().equals("") && !mute) {
                    File cancion = new File(ruta_cancion);
                    if (cancion.exists()) {
                        // The song is copied into the temp folder under its own extension, so it
                        // is removed together with the frames after encoding.
                        File audioTmp = new File(tempVideo, "audioTemp." + FilenameUtils.getExtension(cancion.getName()));
                        try {
                            FileUtils.copyFile(cancion, audioTmp);
                            // With audio, -shortest stops the output at the end of the shorter
                            // stream, and the sound is encoded as AAC at 52k.
                            cmd = generateCommand("-framerate %s -i %s -i %s -c:v libx264 -r 5 -preset medium -pix_fmt yuv420p -c:a aac -b:a 52k -strict -2 -shortest -threads 0 %s", "1/5", new File(tempVideo, "img_%03d.jpg").getAbsolutePath(), audioTmp.getAbsolutePath(), salida.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Runs on the worker thread once every frame is on disk.
                execFFmpegBinary(cmd);

            }
        });

        hilo.start();



    }

    /**
     * Starts the command with callbacks that only log, except onFinish.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {

                    Log.e("EVENTO","FAILURE - " + s);



                }

                @Override
                public void onSuccess(String s) {
                    Log.e("EVENTO","SUCESS");
                }

                @Override
                public void onProgress(String s) {
                    Log.e("RAW_LOG",s);

                }


                @Override
                public void onStart() {
                    Log.e("EVENTO","START");


                }

                @Override
                public void onFinish() {
                    Log.e("EVENTO","FINISH");
                    // Cleanup and the move to Resultado_Activity sit in onFinish, so they run once
                    // the command ends, whether it succeeded or failed. salida is passed on as
                    // video_final.
                    try {
                        if (tempVideo != null) {
                            FileUtils.forceDelete(tempVideo);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    Intent intent = new Intent(GenerarVideo_Activity.this, Resultado_Activity.class);
                    // The result screen starts a fresh task and this one finishes, so back cannot
                    // return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("video_final", salida.getAbsolutePath());
                    startActivity(intent);
                    finish();


                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }


    /**
     * A failed load is only logged; doSaveVideo still goes ahead.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e("Error binary", "la plataforma no soporta la compilación: ");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Error bunary", "la plataforma no soporta la compilación: ");

        }
    }

    /**
     * Fills each %s in order, then splits on single spaces into the argument array, so any value
     * containing a space would become several arguments. For example, "-framerate %s -i %s" with
     * "1/5" and "/x/img_%03d.jpg" gives four tokens. The %03d inside a parameter is not
     * reformatted.
     */
    public static String[] generateCommand(String command, String... params) {
        command = String.format(command, (Object[]) params);
        return command.split(" ");
    }


    @Override
    protected void onDestroy() {
        // mInterstitialAd is never assigned in this screen, so this only keeps it null; destroy
        // releases the banner.
        mInterstitialAd = null;
        mAdView.destroy();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        //SE BLOQUEA EL BOTON ATRAS MIENTRAS SE GENERA EL VIDEO
    }
}

/*
 * Shows a full-screen layout without a title bar and starts the main menu activity when its start
 * image is tapped.
 */
package telreVik.photovideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Launcher screen. Its button opens the main menu; Back here leaves the app.
 */
public class MainActivity extends Activity {

    ImageView img_empezar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this call stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);

        img_empezar = findViewById(R.id.img_empezar);
        img_empezar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing finishes this activity, so the menu opens on top of it.
                startActivity(new Intent(MainActivity.this, MenuPrincipal_Activity.class));
            }
        });
    }
}

package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for StartApp's Banner (no ad network here): a view that only shows that it is an ad
 * slot.
 */
public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        setText("StartApp");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }
}

package telreVik.photovideo.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of the cards in the effects, frames and picked-pictures strips.
 */
public class EspecialImageView extends ImageView {

    public EspecialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

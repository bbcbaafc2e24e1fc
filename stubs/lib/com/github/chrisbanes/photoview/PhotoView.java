// Stand-in for the PhotoView library, which is not served here: only the members this app calls.
// The app uses it as a plain image view (inflated from layouts, shown or hidden, given a background
// colour and loaded by Glide); pinch-zoom is not part of the stand-in.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

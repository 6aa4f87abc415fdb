// Stand-in for the B4A runtime's ImageViewWrapper (an ImageView showing a bitmap).
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    public void Initialize(BA ba, String eventName) {
        ImageView iv = new ImageView(ba.context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        init(ba, eventName, iv);
    }

    public void setBitmap(Bitmap b) { getObject().setImageBitmap(b); }

    // Gravity.FILL stretches the bitmap over the view, Gravity.CENTER shows it centred at its size, else it is fitted
    public void setGravity(int g) {
        getObject().setScaleType(g == Gravity.FILL ? ImageView.ScaleType.FIT_XY
                : g == Gravity.CENTER ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_CENTER);
    }
}

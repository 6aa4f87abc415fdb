// Stand-in for the B4A runtime's LayoutBuilder: the designer-script scaling calls (AutoScaleRate, AutoScaleAll).
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;

import java.util.Map;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
    private static double scaleRate;

    public static void setScaleRate(double rate) { scaleRate = rate; }

    // grows every view by 1 + rate * (screen diagonal / a 320x480 dip screen's diagonal - 1)
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double diag = Math.hypot(dm.widthPixels / dm.density, dm.heightPixels / dm.density);
        double f = 1 + scaleRate * (diag / Math.hypot(320, 480) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.SetLayout((int) (w.getLeft() * f), (int) (w.getTop() * f), (int) (w.getWidth() * f), (int) (w.getHeight() * f));
        }
    }

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) { this.vw = vw; }
    }
}

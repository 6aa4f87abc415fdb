// Stand-in for the B4A runtime's B4XViewWrapper (any view, cross-platform API) with its XUI, B4XBitmapWrapper and B4XFont.
package anywheresoftware.b4a.objects;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class B4XViewWrapper extends ViewWrapper<View> {
    public void AddView(View v, int left, int top, int width, int height) { addView((ViewGroup) getObject(), v, left, top, width, height); }
    public void LoadLayout(String layoutFile, BA ba) { LayoutLoader.load((ViewGroup) getObject(), layoutFile, ba); }
    public void RemoveAllViews() { ((ViewGroup) getObject()).removeAllViews(); }
    public void RemoveViewFromParent() { RemoveView(); }

    public B4XViewWrapper getParent() {
        ViewParent p = getObject().getParent();
        B4XViewWrapper w = new B4XViewWrapper();
        if (p instanceof View) w.setObject((View) p);
        return w;
    }

    public String getText() { return ((TextView) getObject()).getText().toString(); }
    public void setText(CharSequence s) { ((TextView) getObject()).setText(s); }
    public void setTextColor(int c) { ((TextView) getObject()).setTextColor(c); }

    public void SetBitmap(Bitmap b) {
        if (getObject() instanceof ImageView) ((ImageView) getObject()).setImageBitmap(b);
        else getObject().setBackground(new BitmapDrawable(getObject().getResources(), b));
    }

    public void SetLayoutAnimated(int duration, final int left, final int top, final int width, final int height) {
        if (duration <= 0) {
            SetLayout(left, top, width, height);
            return;
        }
        final int l0 = getLeft(), t0 = getTop(), w0 = getWidth(), h0 = getHeight();
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        a.addUpdateListener(an -> {
            float f = an.getAnimatedFraction();
            SetLayout(l0 + Math.round((left - l0) * f), t0 + Math.round((top - t0) * f),
                    w0 + Math.round((width - w0) * f), h0 + Math.round((height - h0) * f));
        });
        a.start();
    }

    public void SetVisibleAnimated(int duration, final boolean visible) {
        final View v = getObject();
        v.animate().cancel();
        if (visible) {
            if (v.getVisibility() != View.VISIBLE) v.setAlpha(0f);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(1f).setDuration(duration);
        } else {
            v.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
                v.setVisibility(View.INVISIBLE);
                v.setAlpha(1f);
            });
        }
    }

    public static class XUI {
        public static final int Color_Black = Color.BLACK, Color_White = Color.WHITE, Color_Transparent = Color.TRANSPARENT;
        public static final int DialogResponse_Positive = DialogInterface.BUTTON_POSITIVE,
                DialogResponse_Negative = DialogInterface.BUTTON_NEGATIVE, DialogResponse_Cancel = DialogInterface.BUTTON_NEUTRAL;

        // a panel (BALayout) made from ba.context, its Click and LongClick raised in ba
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            B4XViewWrapper w = new B4XViewWrapper();
            w.init(ba, eventName, new BALayout(ba.context));
            return w;
        }

        public B4XFont CreateDefaultFont(float size) { return new B4XFont(Typeface.DEFAULT, size); }

        // the bitmap scaled to width x height, or to fit in them with its proportions kept
        public B4XBitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepAspectRatio) throws Exception {
            Bitmap b = CanvasWrapper.BitmapWrapper.load(dir, file);
            if (keepAspectRatio) {
                float r = Math.min(width / (float) b.getWidth(), height / (float) b.getHeight());
                width = Math.max(1, Math.round(b.getWidth() * r));
                height = Math.max(1, Math.round(b.getHeight() * r));
            }
            B4XBitmapWrapper w = new B4XBitmapWrapper();
            w.setObject(Bitmap.createScaledBitmap(b, width, height, true));
            return w;
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    public static class B4XFont {
        private final Typeface typeface;
        private final float size;

        public B4XFont(Typeface typeface, float size) {
            this.typeface = typeface;
            this.size = size;
        }

        public Typeface ToNativeFont() { return typeface; }
        public float getSize() { return size; }
    }
}

// Stand-in for the B4A runtime's B4XCanvas: draws on a bitmap shown as the target view's background.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class B4XCanvas {
    private View target;
    private Bitmap bitmap;
    private Canvas canvas;
    private B4XRect rect;

    // the canvas takes the view's present size
    public void Initialize(B4XViewWrapper view) {
        target = view.getObject();
        rect = new B4XRect(0, 0, view.getWidth(), view.getHeight());
        bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
    }

    public B4XRect getTargetRect() { return rect; }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, radius, p);
        // This stub redraws the view after every drawing call, unlike B4A, where B4XCanvas
        // drawings show only after Invalidate is called.
        target.invalidate();
    }

    // a copy of what was drawn so far
    public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
        B4XViewWrapper.B4XBitmapWrapper w = new B4XViewWrapper.B4XBitmapWrapper();
        w.setObject(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return w;
    }

    public static class B4XRect {
        private final float left, top, right, bottom;

        public B4XRect(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public float getCenterX() { return (left + right) / 2; }
        public float getCenterY() { return (top + bottom) / 2; }
        public float getWidth() { return right - left; }
    }
}

// Stand-in for the B4A runtime's ViewWrapper: base of the view wrappers (position, size, visibility, view events).
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    // sets a new view made in code and wires its events
    protected void init(BA ba, String eventName, T view) {
        view.setId(++lastId);
        setObject(view);
        events(ba, eventName);
    }

    // wires the view's events to the subs <eventName>_xxx that exist in ba
    public void events(final BA ba, String eventName) {
        this.ba = ba;
        final String ev = this.eventName = eventName.toLowerCase(BA.cul);
        if (ev.length() == 0) return;
        View v = getObject();
        if (ba.subExists(ev + "_click"))
            v.setOnClickListener(x -> ba.raiseEventFromUI(x, ev + "_click"));
        if (ba.subExists(ev + "_longclick"))
            v.setOnLongClickListener(x -> { ba.raiseEventFromUI(x, ev + "_longclick"); return true; });
        if (ba.subExists(ev + "_focuschanged"))
            v.setOnFocusChangeListener((x, f) -> ba.raiseEventFromUI(x, ev + "_focuschanged", f));
    }

    public boolean getVisible() { return getObject().getVisibility() == View.VISIBLE; }
    public void setVisible(boolean b) { getObject().setVisibility(b ? View.VISIBLE : View.INVISIBLE); }
    public boolean getEnabled() { return getObject().isEnabled(); }
    public void setEnabled(boolean b) { getObject().setEnabled(b); }
    public Object getTag() { return getObject().getTag(); }
    public void setTag(Object o) { getObject().setTag(o); }
    public void setColor(int c) { getObject().setBackgroundColor(c); }
    public void setBackground(Drawable d) { getObject().setBackground(d); }
    public boolean RequestFocus() { return getObject().requestFocus(); }

    public void RemoveView() {
        ViewParent p = getObject().getParent();
        if (p instanceof ViewGroup) ((ViewGroup) p).removeView(getObject());
    }

    public int getLeft() {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams) return ((BALayout.LayoutParams) lp).left;
        if (lp instanceof AbsoluteLayout.LayoutParams) return ((AbsoluteLayout.LayoutParams) lp).x;
        return v.getLeft();
    }

    public int getTop() {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams) return ((BALayout.LayoutParams) lp).top;
        if (lp instanceof AbsoluteLayout.LayoutParams) return ((AbsoluteLayout.LayoutParams) lp).y;
        return v.getTop();
    }

    // the size set in the layout params when it is a fixed one, else the laid-out size
    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return fixed(lp, lp == null ? -1 : lp.width) ? lp.width : getObject().getWidth();
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return fixed(lp, lp == null ? -1 : lp.height) ? lp.height : getObject().getHeight();
    }

    private static boolean fixed(ViewGroup.LayoutParams lp, int size) {
        return size >= 0 && !(lp instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) lp).weight > 0);
    }

    public void setTop(int v) { SetLayout(getLeft(), v, getWidth(), getHeight()); }

    public void SetLayout(int left, int top, int width, int height) {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) lp = new BALayout.LayoutParams(left, top, width, height);
        else if (lp instanceof BALayout.LayoutParams) {
            ((BALayout.LayoutParams) lp).left = left;
            ((BALayout.LayoutParams) lp).top = top;
        } else if (lp instanceof AbsoluteLayout.LayoutParams) {
            ((AbsoluteLayout.LayoutParams) lp).x = left;
            ((AbsoluteLayout.LayoutParams) lp).y = top;
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            // a parent that lays out by margins: move by the difference from the present place
            ((ViewGroup.MarginLayoutParams) lp).leftMargin += left - getLeft();
            ((ViewGroup.MarginLayoutParams) lp).topMargin += top - getTop();
        }
        lp.width = width;
        lp.height = height;
        v.setLayoutParams(lp);
    }

    // --- helpers for the wrappers of containers (panel, activity, B4XView) ---

    static void addView(ViewGroup vg, View v, int left, int top, int width, int height) {
        ViewGroup.LayoutParams lp;
        if (vg instanceof BALayout) lp = new BALayout.LayoutParams(left, top, width, height);
        else if (vg instanceof AbsoluteLayout) lp = new AbsoluteLayout.LayoutParams(width, height, left, top);
        else {
            ViewGroup.MarginLayoutParams m = new ViewGroup.MarginLayoutParams(width, height);
            m.leftMargin = left;
            m.topMargin = top;
            lp = m;
        }
        vg.addView(v, lp);
    }
}

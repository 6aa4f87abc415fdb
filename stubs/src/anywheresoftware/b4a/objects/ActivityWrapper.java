// Stand-in for the B4A runtime's ActivityWrapper: the activity and its root BALayout.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA ba, String name) {
        setObject(ba.vg);
        events(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) { }

    public void AddView(View v, int left, int top, int width, int height) { addView(getObject(), v, left, top, width, height); }
    /**
     * Returns nothing in this stub, unlike B4A, whose Activity.LoadLayout returns the LayoutValues
     * of the layout variant it loaded.
     */
    public void LoadLayout(String layoutFile, BA ba) { LayoutLoader.load(getObject(), layoutFile, ba); }
    public void RemoveAllViews() { getObject().removeAllViews(); }
    public void setTitle(CharSequence title) { ba.activity.setTitle(title); }
    public void Finish() { ba.activity.finish(); }


    public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(String.valueOf(title),
                bitmap == null ? null : new BitmapDrawable(ba.context.getResources(), bitmap), eventName, addToBar));
        ba.activity.invalidateOptionsMenu();
    }
}

// Stand-in for the B4A runtime's PanelWrapper: a panel whose children sit at absolute pixel positions.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    public void Initialize(BA ba, String eventName) { init(ba, eventName, new BALayout(ba.context)); }

    public void AddView(View v, int left, int top, int width, int height) { addView(getObject(), v, left, top, width, height); }
    public void LoadLayout(String layoutFile, BA ba) { LayoutLoader.load(getObject(), layoutFile, ba); }
    public void RemoveAllViews() { getObject().removeAllViews(); }
}

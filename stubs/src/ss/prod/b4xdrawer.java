// Stands in for the B4XDrawer library's drawer: a centre panel and a left panel over the parent; opening shows the
// left panel over a shade of the centre (a touch on the shade closes it).
package ss.prod;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdrawer {
    private B4XViewWrapper center, shade, left;
    private boolean open;

    public String _initialize(BA ba, Object callback, String eventName, B4XViewWrapper parent, int leftWidth) {
        center = B4XViewWrapper.XUI.CreatePanel(ba, "");
        parent.AddView(center.getObject(), 0, 0, -1, -1);
        shade = B4XViewWrapper.XUI.CreatePanel(ba, "");
        shade.setColor(0x80000000);
        shade.getObject().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _setleftopen(false);
            }
        });
        parent.AddView(shade.getObject(), 0, 0, -1, -1);
        left = B4XViewWrapper.XUI.CreatePanel(ba, "");
        left.setColor(0xFFFFFFFF);
        left.getObject().setClickable(true);
        parent.AddView(left.getObject(), 0, 0, leftWidth, -1);
        _setleftopen(false);
        return "";
    }

    public B4XViewWrapper _getcenterpanel() {
        return center;
    }

    public B4XViewWrapper _getleftpanel() {
        return left;
    }

    public boolean _getleftopen() {
        return open;
    }

    public String _setleftopen(boolean b) {
        open = b;
        shade.setVisible(b);
        left.setVisible(b);
        return "";
    }
}

// Stands in for the XUI Views library's SwiftButton: a coloured clickable label filling its base panel; a click raises
// Click.
package ss.prod;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class swiftbutton {
    public B4XViewWrapper _xlbl;
    private BA ba;
    private Object callback;
    private String eventName;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.callback = callback;
        this.eventName = eventName;
        return "";
    }

    /**
     * This stub ignores the props map and fixes the colours and centring, unlike the XUI Views
     * SwiftButton, which takes its colours from the designer properties.
     */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        TextView t = lbl.getObject();
        t.setGravity(Gravity.CENTER);
        t.setTextColor(0xFFFFFFFF);
        t.setBackgroundColor(0xFF3498DB);
        t.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Common.CallSubNew(ba, callback, eventName + "_Click");
            }
        });
        ((ViewGroup) base).addView(t, new ViewGroup.LayoutParams(-1, -1));
        _xlbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), t);
        return "";
    }
}

// Stands in for the XUI Views library's B4XSwitch: an android Switch in its base panel; a change by the user raises
// ValueChanged(Value).
package ss.prod;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xswitch {
    private BA ba;
    private Object callback;
    private String eventName;
    private Switch sw;
    private boolean setting; // true while _setvalue changes the switch: no event then

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.callback = callback;
        this.eventName = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        sw = new Switch(ba.context);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton b, boolean value) {
                if (!setting) Common.CallSubNew2(ba, callback, eventName + "_ValueChanged", Boolean.valueOf(value));
            }
        });
        ((ViewGroup) base).addView(sw, new ViewGroup.LayoutParams(-2, -1));
        return "";
    }

    public boolean _getvalue() {
        return sw.isChecked();
    }

    public String _setvalue(boolean value) {
        setting = true;
        sw.setChecked(value);
        setting = false;
        return "";
    }
}

// Stand-in for the B4A runtime's CompoundButtonWrapper and its CheckBoxWrapper (CheckedChange event).
package anywheresoftware.b4a.objects;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    @Override
    public void events(final BA ba, String eventName) {
        super.events(ba, eventName);
        final String ev = this.eventName;
        if (ev.length() > 0 && ba.subExists(ev + "_checkedchange"))
            getObject().setOnCheckedChangeListener((b, checked) -> ba.raiseEvent(b, ev + "_checkedchange", checked));
    }

    public boolean getChecked() { return getObject().isChecked(); }
    public void setChecked(boolean b) { getObject().setChecked(b); }

    public static class CheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
        public void Initialize(BA ba, String eventName) { init(ba, eventName, new CheckBox(ba.context)); }
    }
}

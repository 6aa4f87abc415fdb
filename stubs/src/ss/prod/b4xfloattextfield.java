// Stands in for the XUI Views library's B4XFloatTextField, as b4xtable's search field: an EditText with its hint.
package ss.prod;

import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xfloattextfield {
    public String _hinttext = "";
    public int _hintcolor = 0xFF808080;
    private final EditText field;

    b4xfloattextfield(EditText field) {
        this.field = field;
    }

    public B4XViewWrapper _gettextfield() {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), field);
    }

    // applies the hint text and colour
    public String _update() {
        field.setHint(_hinttext);
        field.setHintTextColor(_hintcolor);
        return "";
    }
}

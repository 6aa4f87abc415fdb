// Stand-in for the B4A runtime's EditTextWrapper: an EditText with TextChanged, FocusChanged and EnterPressed events.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    public void Initialize(BA ba, String eventName) {
        EditText e = new EditText(ba.context);
        e.setSingleLine(true);
        init(ba, eventName, e);
    }

    @Override
    public void events(final BA ba, String eventName) {
        super.events(ba, eventName);
        final String ev = this.eventName;
        if (ev.length() == 0) return;
        final EditText e = getObject();
        if (ba.subExists(ev + "_textchanged"))
            e.addTextChangedListener(new TextWatcher() {
                String old;
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { old = s.toString(); }
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                public void afterTextChanged(Editable s) { ba.raiseEvent(e, ev + "_textchanged", old, s.toString()); }
            });
        if (ba.subExists(ev + "_enterpressed"))
            e.setOnEditorActionListener((v, actionId, event) -> {
                // the Enter key comes as IME_NULL twice (down, up): the sub runs on the key's release
                if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN) return true;
                ba.raiseEventFromUI(v, ev + "_enterpressed");
                return actionId == EditorInfo.IME_NULL;
            });
    }

    public void SelectAll() { getObject().selectAll(); }
    public void setHint(String s) { getObject().setHint(s); }
    public int getInputType() { return getObject().getInputType(); }
    public void setInputType(int t) { getObject().setInputType(t); }
}

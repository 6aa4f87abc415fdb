// Stands in for the XUI Views library's B4XComboBox: an android Spinner in its base panel that raises
// SelectedIndexChanged(Index) when the selection changes.
package ss.prod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xcombobox {
    private BA ba;
    private Object callback;
    private String eventName;
    private Spinner cmb;
    private int index = -1;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.callback = callback;
        this.eventName = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        cmb = new Spinner(ba.context, Spinner.MODE_DROPDOWN);
        cmb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == index) return;
                index = position;
                Common.CallSubNew2(ba, callback, eventName + "_SelectedIndexChanged", Integer.valueOf(position));
            }

            public void onNothingSelected(AdapterView<?> parent) { }
        });
        ((ViewGroup) base).addView(cmb, new ViewGroup.LayoutParams(-1, -1));
        return "";
    }

    /**
     * Items can only be set as a whole here: this stub has no SelectedIndex setter, GetItem or
     * Size, which the library's B4XComboBox has.
     */
    public String _setitems(List items) {
        ArrayAdapter<Object> a = new ArrayAdapter<Object>(ba.context, android.R.layout.simple_spinner_item, new ArrayList<Object>(items.getObject()));
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmb.setAdapter(a);
        index = cmb.getSelectedItemPosition();
        return "";
    }

    // -1 when there are no items
    public int _getselectedindex() {
        return cmb.getSelectedItemPosition();
    }
}

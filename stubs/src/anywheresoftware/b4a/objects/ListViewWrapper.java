// Stand-in for the B4A runtime's ListViewWrapper (a ListView; ItemClick(position, value) event).
package anywheresoftware.b4a.objects;

import android.widget.ListView;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    @Override
    public void events(final BA ba, String eventName) {
        this.ba = ba;
        final String ev = this.eventName = eventName.toLowerCase(BA.cul);
        if (ev.length() > 0 && ba.subExists(ev + "_itemclick"))
            getObject().setOnItemClickListener((parent, v, pos, id) ->
                    ba.raiseEventFromUI(parent, ev + "_itemclick", pos, parent.getItemAtPosition(pos)));
    }
}

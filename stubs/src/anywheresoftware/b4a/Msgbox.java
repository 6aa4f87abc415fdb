// Stand-in for the B4A runtime's Msgbox: keeps the open message boxes so a pausing activity can close them.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    private static final ArrayList<Dialog> open = new ArrayList<Dialog>();

    public static void register(Dialog d) { open.add(d); }

    public static void unregister(Dialog d) { open.remove(d); }

    public static void dismiss(boolean closing) {
        isDismissing = closing;
        for (Dialog d : new ArrayList<Dialog>(open)) {
            if (d.isShowing()) d.dismiss();
        }
        open.clear();
    }
}

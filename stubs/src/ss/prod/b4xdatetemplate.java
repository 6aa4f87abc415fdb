// Stands in for the XUI Views library's B4XDateTemplate: a DatePicker shown by b4xdialog._showtemplate; picking a day
// keeps it as the template's date and closes the dialog with Positive.
package ss.prod;

import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdatetemplate {
    public int _selectedcolor = 0xFF0000FF;
    public int _minyear = 1970, _maxyear = 2030;
    private BA ba;
    private long date;

    public String _initialize(BA ba) {
        this.ba = ba;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(DateTime.getNow());
        date = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).getTimeInMillis();
        return "";
    }

    // ticks of the start of the picked day
    public long _getdate() {
        return date;
    }

    // the view that the dialog shows: a DatePicker on the current date within the years _minyear to _maxyear
    View panel(final b4xdialog dialog) {
        DatePicker dp = new DatePicker(ba.context);
        dp.setMinDate(new GregorianCalendar(_minyear, Calendar.JANUARY, 1).getTimeInMillis());
        dp.setMaxDate(new GregorianCalendar(_maxyear, Calendar.DECEMBER, 31).getTimeInMillis());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker v, int year, int month, int day) {
                date = new GregorianCalendar(year, month, day).getTimeInMillis();
                dialog.close(B4XViewWrapper.XUI.DialogResponse_Positive);
            }
        });
        int w = Math.min(ba.context.getResources().getDisplayMetrics().widthPixels * 9 / 10, Common.DipToCurrent(340));
        int h = Math.min(ba.context.getResources().getDisplayMetrics().heightPixels * 7 / 10, Common.DipToCurrent(420));
        dp.setLayoutParams(new BALayout.LayoutParams(0, 0, w, h));
        return dp;
    }
}

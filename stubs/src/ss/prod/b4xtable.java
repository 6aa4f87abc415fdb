// Stands in for the B4XTable library's table view: columns, rows given as Object[] in column order (row ids 1-based),
// a header and one page of TextView cells, paging, a text search, and the CellClicked/CellLongClicked/DataUpdated events.
package ss.prod;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xtable {
    public static class _b4xtablecolumn {
        public String Id;
        public int ColumnType;
        public int Width;
    }

    public int _column_type_text = 1, _column_type_numbers = 2;
    public List _visiblecolumns = new List();
    public int _numberoffrozencolumns;
    public boolean _searchvisible = true;
    public int _headersheight;
    public B4XViewWrapper.B4XFont _headerfont;
    public int _highlighttextcolor = 0xFFFF0000;
    public b4xfloattextfield _searchfield;
    public B4XViewWrapper _lblfromto;

    /**
     * A page always holds 20 rows in this stub, while the library's B4XTable works out its rows
     * per page from the height of the table view.
     */
    private static final int PAGE = 20;
    private final ArrayList<_b4xtablecolumn> columns = new ArrayList<_b4xtablecolumn>();
    private final ArrayList<Object[]> rows = new ArrayList<Object[]>();
    private final ArrayList<Integer> shown = new ArrayList<Integer>(); // indices of the rows that pass the search
    private int first; // position in shown of the page's first row
    private int rowHeight;
    private BA ba;
    private Object callback;
    private String eventName;
    private EditText search;
    private LinearLayout frozen, scrolled;

    {
        _visiblecolumns.Initialize();
    }

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.callback = callback;
        this.eventName = eventName;
        _headersheight = Common.DipToCurrent(30);
        rowHeight = Common.DipToCurrent(30);
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        Context c = ba.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        search = new EditText(c);
        search.setSingleLine(true);
        _searchfield = new b4xfloattextfield(search);
        _searchfield._hinttext = "Search";
        _searchfield._update();
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable e) {
                first = 0;
                update();
            }
        });
        root.addView(search, new LinearLayout.LayoutParams(-1, -2));
        frozen = new LinearLayout(c);
        frozen.setOrientation(LinearLayout.VERTICAL);
        scrolled = new LinearLayout(c);
        scrolled.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView hs = new HorizontalScrollView(c);
        hs.addView(scrolled);
        LinearLayout body = new LinearLayout(c);
        body.addView(frozen);
        body.addView(hs);
        ScrollView sv = new ScrollView(c);
        sv.addView(body);
        root.addView(sv, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout footer = new LinearLayout(c);
        footer.setGravity(Gravity.CENTER_VERTICAL);
        TextView from = new TextView(c);
        from.setGravity(Gravity.CENTER);
        from.setTextColor(0xFF000000);
        _lblfromto = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), from);
        footer.addView(pager("<", -PAGE));
        footer.addView(from, new LinearLayout.LayoutParams(0, -2, 1f));
        footer.addView(pager(">", PAGE));
        root.addView(footer, new LinearLayout.LayoutParams(-1, -2));
        ((ViewGroup) base).addView(root, new ViewGroup.LayoutParams(-1, -1));
        draw();
        return "";
    }

    private Button pager(String text, final int step) {
        Button b = new Button(ba.context);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int f = first + step;
                if (f < 0 || f >= shown.size()) return;
                first = f;
                update();
            }
        });
        return b;
    }

    public _b4xtablecolumn _addcolumn(String title, int type) {
        _b4xtablecolumn col = new _b4xtablecolumn();
        col.Id = title;
        col.ColumnType = type;
        col.Width = Common.DipToCurrent(100);
        columns.add(col);
        _visiblecolumns.Add(col);
        return col;
    }

    // the rows are copied, as the table keeps its own data; completes with True once shown
    public Common.ResumableSubWrapper _setdata(List data) {
        rows.clear();
        for (Object o : data.getObject()) rows.add(((Object[]) o).clone());
        update();
        BA.ResumableSub rs = new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) { }
        };
        Common.ReturnFromResumableSub(rs, true);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rs);
    }

    public Map _getrow(long rowId) {
        Object[] r = rows.get((int) rowId - 1);
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < columns.size(); i++) m.Put(columns.get(i).Id, i < r.length ? r[i] : null);
        return m;
    }

    public int _getsize() {
        return rows.size();
    }

    public void _clear() {
        columns.clear();
        _visiblecolumns.Clear();
        rows.clear();
        first = 0;
        draw();
    }

    private String text(Object[] row, _b4xtablecolumn col) {
        int i = columns.indexOf(col);
        Object v = i < row.length ? row[i] : null;
        return v == null ? "" : BA.ObjectToString(v);
    }

    private void update() {
        draw();
        Common.CallSubNew(ba, callback, eventName + "_DataUpdated");
    }

    // rebuilds the header and the current page from the rows that contain the search text in a visible cell
    private void draw() {
        search.setVisibility(_searchvisible ? View.VISIBLE : View.GONE);
        String q = search.getText().toString().toLowerCase(Locale.ROOT);
        java.util.List<Object> vis = _visiblecolumns.getObject();
        shown.clear();
        for (int r = 0; r < rows.size(); r++) {
            boolean match = q.length() == 0;
            for (int k = 0; k < vis.size() && !match; k++)
                match = text(rows.get(r), (_b4xtablecolumn) vis.get(k)).toLowerCase(Locale.ROOT).contains(q);
            if (match) shown.add(r);
        }
        if (first >= shown.size()) first = Math.max(0, (shown.size() - 1) / PAGE * PAGE);
        frozen.removeAllViews();
        scrolled.removeAllViews();
        int nf = Math.min(_numberoffrozencolumns, vis.size());
        LinearLayout hf = row(frozen, 0xFF555555), hs = row(scrolled, 0xFF555555);
        for (int k = 0; k < vis.size(); k++) {
            _b4xtablecolumn col = (_b4xtablecolumn) vis.get(k);
            // Header cells get no click listener, so clicking a header does not sort the rows as
            // it does in the library's B4XTable.
            TextView h = cell(k < nf ? hf : hs, col, col.Id, _headersheight);
            h.setTextColor(0xFFFFFFFF);
            if (_headerfont != null) {
                h.setTypeface(_headerfont.ToNativeFont(), Typeface.BOLD);
                h.setTextSize(_headerfont.getSize());
            } else h.setTypeface(Typeface.DEFAULT_BOLD);
        }
        for (int p = first; p < Math.min(first + PAGE, shown.size()); p++) {
            final int r = shown.get(p);
            int bg = (p - first) % 2 == 0 ? 0xFFFFFFFF : 0xFFEEEEEE;
            LinearLayout rf = row(frozen, bg), rs = row(scrolled, bg);
            for (int k = 0; k < vis.size(); k++) {
                final _b4xtablecolumn col = (_b4xtablecolumn) vis.get(k);
                String s = text(rows.get(r), col);
                TextView t = cell(k < nf ? rf : rs, col, s, rowHeight);
                // The whole cell text takes the highlight colour; the library's B4XTable colours
                // only the part of the text that matches the search.
                t.setTextColor(q.length() > 0 && s.toLowerCase(Locale.ROOT).contains(q) ? _highlighttextcolor : 0xFF000000);
                t.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Common.CallSubNew3(ba, callback, eventName + "_CellClicked", col.Id, Long.valueOf(r + 1));
                    }
                });
                t.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        Common.CallSubNew3(ba, callback, eventName + "_CellLongClicked", col.Id, Long.valueOf(r + 1));
                        return true;
                    }
                });
            }
        }
        int n = shown.size();
        _lblfromto.setText(n == 0 ? "0 to 0 out of 0" : (first + 1) + " to " + Math.min(first + PAGE, n) + " out of " + n);
    }

    private LinearLayout row(LinearLayout parent, int color) {
        LinearLayout l = new LinearLayout(ba.context);
        l.setBackgroundColor(color);
        parent.addView(l);
        return l;
    }

    private TextView cell(LinearLayout row, _b4xtablecolumn col, String s, int height) {
        TextView t = new TextView(ba.context);
        t.setText(s);
        t.setSingleLine(true);
        int pad = Common.DipToCurrent(2);
        t.setPadding(pad, 0, pad, 0);
        t.setGravity(Gravity.CENTER_VERTICAL | (col.ColumnType == _column_type_numbers ? Gravity.RIGHT : Gravity.LEFT));
        row.addView(t, new LinearLayout.LayoutParams(col.Width, height));
        return t;
    }
}

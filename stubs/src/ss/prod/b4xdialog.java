// Stands in for the XUI Views library's B4XDialog: a panel over the parent holding the content (a panel or a template)
// and its buttons; Show... completes with the pressed button's DialogResponse and closing removes the panel.
package ss.prod;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdialog {
    public B4XViewWrapper _base;
    public boolean _putattop;
    public int _borderwidth, _buttonsheight, _buttonstextcolor = 0xFFFFFFFF, _bordercolor = 0xFF555555,
            _backgroundcolor = 0xFF555555, _bodytextcolor = 0xFFFFFFFF;
    public Object _title = "";
    private BA ba;
    private B4XViewWrapper parent, background;
    private BA.ResumableSub pending;

    public String _initialize(BA ba, B4XViewWrapper parent) {
        this.ba = ba;
        this.parent = parent;
        _borderwidth = Common.DipToCurrent(2);
        _buttonsheight = Common.DipToCurrent(40);
        background = B4XViewWrapper.XUI.CreatePanel(ba, "");
        background.setColor(0x80000000);
        background.getObject().setClickable(true); // the views below get no touches while the dialog is shown
        _base = B4XViewWrapper.XUI.CreatePanel(ba, "");
        background.AddView(_base.getObject(), 0, 0, 0, 0);
        return "";
    }

    public Common.ResumableSubWrapper _showcustom(B4XViewWrapper content, Object yes, Object no, Object cancel) {
        return show(content.getObject(), yes, no, cancel);
    }

    public Common.ResumableSubWrapper _showtemplate(Object template, Object yes, Object no, Object cancel) {
        // The template is cast to b4xdatetemplate, so any other template fails with a
        // ClassCastException; the library's ShowTemplate takes any of its templates, such as
        // B4XListTemplate or B4XInputTemplate.
        return show(((b4xdatetemplate) template).panel(this), yes, no, cancel);
    }

    private Common.ResumableSubWrapper show(View content, Object yes, Object no, Object cancel) {
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        B4XViewWrapper c = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), content);
        int pw = parent.getWidth() > 0 ? parent.getWidth() : ba.context.getResources().getDisplayMetrics().widthPixels;
        int ph = parent.getHeight() > 0 ? parent.getHeight() : ba.context.getResources().getDisplayMetrics().heightPixels;
        int bw = _borderwidth, cw = c.getWidth(), ch = c.getHeight();
        String title = String.valueOf(_title);
        int th = title.length() > 0 ? Common.DipToCurrent(30) : 0;
        int w = cw + 2 * bw, h = bw + th + ch + _buttonsheight + bw;
        _base.RemoveAllViews();
        _base.SetLayout((pw - w) / 2, _putattop ? Common.DipToCurrent(20) : Math.max(0, (ph - h) / 2), w, h);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(_backgroundcolor);
        bg.setStroke(bw, _bordercolor);
        _base.setBackground(bg);
        if (th > 0) {
            TextView t = new TextView(ba.context);
            t.setText(title);
            t.setTextColor(_bodytextcolor);
            t.setGravity(Gravity.CENTER);
            _base.AddView(t, bw, bw, cw, th);
        }
        _base.AddView(content, bw, bw + th, cw, ch);
        Object[] texts = {cancel, no, yes};
        int[] results = {B4XViewWrapper.XUI.DialogResponse_Cancel, B4XViewWrapper.XUI.DialogResponse_Negative,
                B4XViewWrapper.XUI.DialogResponse_Positive};
        int count = 0;
        for (Object o : texts) if (String.valueOf(o).length() > 0) count++;
        int btw = count == 0 ? 0 : Math.min(Common.DipToCurrent(100), cw / count), x = bw + cw - count * btw;
        for (int i = 0; i < 3; i++) {
            if (String.valueOf(texts[i]).length() == 0) continue;
            final int result = results[i];
            Button b = new Button(ba.context);
            b.setText(String.valueOf(texts[i]));
            b.setTextColor(_buttonstextcolor);
            b.setBackgroundColor(0xFF3C3C3C);
            b.setMinWidth(0);
            b.setMinimumWidth(0);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    close(result);
                }
            });
            _base.AddView(b, x, bw + th + ch, btw, _buttonsheight);
            x += btw;
        }
        background.RemoveViewFromParent();
        parent.AddView(background.getObject(), 0, 0, -1, -1);
        BA.ResumableSub rs = new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) { }
        };
        pending = rs;
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rs);
    }

    // removes the dialog and completes the waiting Show... with result (a DialogResponse)
    void close(int result) {
        if (pending == null) return;
        BA.ResumableSub rs = pending;
        pending = null;
        background.RemoveViewFromParent();
        _base.RemoveAllViews();
        Common.ReturnFromResumableSub(rs, Integer.valueOf(result));
    }
}

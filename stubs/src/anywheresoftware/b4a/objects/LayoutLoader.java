// Stand-in for the B4A runtime's layout loading (designer files): inflates res/layout/<name>.xml into a panel
// and binds every view tagged "designerName" or "designerName,EventName" to the module's field and event subs.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.collections.Map;

public class LayoutLoader {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(ViewGroup parent, String name, BA ba) {
        Context ctx = ba.context;
        // This stub inflates an Android XML layout resource named after the file in lower case,
        // while B4A reads the designer's .bal file from the assets; a name with no such resource
        // throws a RuntimeException here.
        int id = ctx.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", ctx.getPackageName());
        if (id == 0) throw new RuntimeException("Layout not found: " + name);
        View root = LayoutInflater.from(ctx).inflate(id, null, false);
        parent.addView(root, parent instanceof BALayout ? new BALayout.LayoutParams(0, 0, -1, -1) : new ViewGroup.MarginLayoutParams(-1, -1));
        // lay the views out now: as with the designer, each view has its place and size right after the load
        ViewWrapper<View> pw = new ViewWrapper<View>();
        pw.setObject(parent);
        int w = pw.getWidth(), h = pw.getHeight();
        if (w > 0 && h > 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        ArrayList<View> tagged = new ArrayList<View>();
        collect(root, tagged);
        Object target = ba.eventsTarget;
        try {
            Class<?> cls = target != null ? target.getClass() : Class.forName(ba.className);
            for (View v : tagged) {
                String[] t = ((String) v.getTag()).split(",");
                String ev = (t.length > 1 ? t[1] : t[0]).trim().toLowerCase(BA.cul);
                // The tag carries the binding name in this stub and is cleared after use, while in
                // B4A a view keeps the Tag value set in the designer.
                v.setTag("");
                Field f = field(cls, "_" + t[0].trim().toLowerCase(BA.cul));
                boolean custom = f != null && !AbsObjectWrapper.class.isAssignableFrom(f.getType());
                if (!custom) {
                    ViewWrapper vw = v instanceof EditText ? new EditTextWrapper() : v instanceof CompoundButton ? new CompoundButtonWrapper()
                            : v instanceof ListView ? new ListViewWrapper() : new ViewWrapper();
                    vw.setObject(v);
                    vw.events(ba, ev);
                }
                if (f == null) continue;
                Object owner = Modifier.isStatic(f.getModifiers()) ? null : target;
                if (owner == null && !Modifier.isStatic(f.getModifiers())) continue;
                Object o = f.getType().getDeclaredConstructor().newInstance();
                if (!custom) ((AbsObjectWrapper) o).setObject(v);
                else {
                    // the tagged view is the custom view's base panel
                    Object callback = target == null || target instanceof Activity ? cls : target;
                    method(f.getType(), "_initialize").invoke(o, ba, callback, ev);
                    LabelWrapper lbl = new LabelWrapper();
                    lbl.setObject(new TextView(ctx));
                    Map props = new Map();
                    props.Initialize();
                    // DesignerCreateView gets an empty property map and a new blank label in this
                    // stub, unlike B4A, which passes the custom properties and a label holding the
                    // text and font set in the designer.
                    method(f.getType(), "_designercreateview").invoke(o, v, lbl, props);
                }
                f.set(owner, o);
            }
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void collect(View v, ArrayList<View> out) {
        if (v.getTag() instanceof String && ((String) v.getTag()).trim().length() > 0) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static Field field(Class<?> cls, String name) {
        try {
            return cls.getField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Method method(Class<?> cls, String name) throws NoSuchMethodException {
        for (Method m : cls.getMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == 3) return m;
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }
}

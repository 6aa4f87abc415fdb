// Stand-in for the B4A runtime's keywords (anywheresoftware.b4a.keywords.Common): all static. Resumable subs resume
// through BA.handler on the main looper; message boxes are android AlertDialogs raising msgbox_result.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1f;
    public static final Locale stringLocale = Locale.US;
    public static final B4AApplication Application = new B4AApplication();
    public static final DateTime DateTime = new DateTime();
    public static final File File = new File();
    public static final Colors Colors = new Colors();
    public static final KeyCodes KeyCodes = new KeyCodes();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final Regex Regex = new Regex();

    public static class Regex {
        public static String[] Split(String pattern, String text) { return Pattern.compile(pattern).split(text); }
    }

    /** What a resumable sub returns: Wait For (that) Complete resumes when it calls ReturnFromResumableSub. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    // ---- resumable subs

    public static void Sleep(BA ba, BA.ResumableSub rs, int ms) { rs.resumeLater(ba, null, Math.max(0, ms)); }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        if (sender instanceof ResumableSubWrapper && "complete".equalsIgnoreCase(event))
            ((ResumableSubWrapper) sender).getObject().waitForCompletion(ba, rs);
        else BA.addWaiter(event, ba, rs, sender);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) { rs.complete(value); }

    // ---- events, senders, exceptions, logs

    public static Object Sender(BA ba) { return BA.senderHolder.get(); }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(BA.getLastException());
        return e;
    }

    /**
     * Only msg is logged, through BA.LogInfo; id and color are ignored, whereas in B4A the colour
     * is shown in the IDE's logs.
     */
    public static void LogImpl(String id, String msg, int color) { BA.LogInfo(msg); }

    // ---- calling subs of modules and class instances

    private static Class<?> moduleClass(BA ba, Object component) {
        if (component instanceof Class) return (Class<?>) component;
        if (component instanceof String) {
            String pkg = ba != null && ba.className != null && ba.className.contains(".")
                    ? ba.className.substring(0, ba.className.lastIndexOf('.')) : BA.applicationContext.getPackageName();
            try {
                return Class.forName(pkg + "." + ((String) component).toLowerCase(Locale.ENGLISH));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return component.getClass();
    }

    private static Method findSub(Class<?> cls, String sub, int arity) {
        String name = "_" + sub.toLowerCase(Locale.ENGLISH);
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == arity) {
                m.setAccessible(true);
                return m;
            }
        }
        return null;
    }

    private static Object call(BA ba, Object component, String sub, Object... args) {
        Class<?> cls = moduleClass(ba, component);
        Method m = findSub(cls, sub, args.length);
        if (m == null) return null;
        Object target = Modifier.isStatic(m.getModifiers()) || component instanceof Class || component instanceof String ? null : component;
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            BA.LogInfo("Error in sub " + sub + ": " + t);
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object CallSubNew(BA ba, Object component, String sub) { return call(ba, component, sub); }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object a1) { return call(ba, component, sub, a1); }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object a1, Object a2) { return call(ba, component, sub, a1, a2); }

    public static void CallSubDelayed(BA ba, Object component, String sub) { delayed(ba, component, sub, new Object[0]); }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object a1) { delayed(ba, component, sub, new Object[] {a1}); }


    /** Runs the sub from the main looper; an activity target is waited for until it is resumed (started if it never comes). */
    private static void delayed(final BA ba, final Object component, final String sub, final Object[] args) {
        BA.handler.post(new Runnable() {
            int tries;

            public void run() {
                Class<?> cls = moduleClass(ba, component);
                if (Activity.class.isAssignableFrom(cls) && !activityResumed(cls)) {
                    tries++;
                    if (tries == 50) StartActivity(ba, cls);
                    if (tries < 500) BA.handler.postDelayed(this, 20);
                    return;
                }
                call(ba, component, sub, args);
            }
        });
    }

    private static boolean activityResumed(Class<?> cls) {
        try {
            Object mc = cls.getField("mostCurrent").get(null);
            BA pba = (BA) cls.getField("processBA").get(null);
            return mc != null && pba != null && !pba.isActivityPaused();
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    // ---- activities and UI

    /** The activity to show UI on: the BA's own, the current one of its process, else the top one. */
    public static Activity currentActivity(BA ba) {
        if (ba != null && ba.activity != null) return ba.activity;
        if (ba != null && ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null) {
            BA a = ba.sharedProcessBA.activityBA.get();
            if (a != null && a.activity != null) return a.activity;
        }
        return BA.getTopActivity();
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent in;
        if (activity instanceof Intent) in = (Intent) activity;
        else in = new Intent(BA.applicationContext, moduleClass(ba, activity));
        Activity cur = currentActivity(ba);
        if (cur != null) cur.startActivity(in);
        else {
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BA.applicationContext.startActivity(in);
        }
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /** Shows the dialog; a button press raises msgbox_result(DialogResponse) on ba with the returned dialog as sender. */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        AlertDialog.Builder b = new AlertDialog.Builder(currentActivity(ba) != null ? currentActivity(ba) : BA.applicationContext);
        b.setMessage(message).setTitle(title).setCancelable(cancelable);
        final AlertDialog[] dlg = new AlertDialog[1];
        final boolean[] answered = new boolean[1];
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                answered[0] = true;
                ba.raiseEvent(dlg[0], "msgbox_result", Integer.valueOf(which));
            }
        };
        if (positive != null && positive.length() > 0) b.setPositiveButton(positive, click);
        if (cancel != null && cancel.length() > 0) b.setNeutralButton(cancel, click);
        if (negative != null && negative.length() > 0) b.setNegativeButton(negative, click);
        if (icon != null && icon.IsInitialized())
            b.setIcon(new android.graphics.drawable.BitmapDrawable(BA.applicationContext.getResources(), (android.graphics.Bitmap) icon.getObject()));
        dlg[0] = b.create();
        dlg[0].setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                Msgbox.unregister(dlg[0]);
                if (!answered[0] && !Msgbox.isDismissing) {
                    answered[0] = true;
                    ba.raiseEvent(dlg[0], "msgbox_result", Integer.valueOf(anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL));
                }
            }
        });
        Msgbox.register(dlg[0]);
        dlg[0].show();
        return dlg[0];
    }

    public static int DipToCurrent(int dip) { return Math.round(dip * Density); }

    private static BA layoutBA(BA ba) {
        if (ba.vg == null && ba.sharedProcessBA != null && ba.sharedProcessBA.activityBA != null) {
            BA a = ba.sharedProcessBA.activityBA.get();
            if (a != null) return a;
        }
        return ba;
    }

    public static int PerXToCurrent(float percent, BA ba) {
        BA a = layoutBA(ba);
        int w = a.vg != null ? a.vg.getWidth() : BA.applicationContext.getResources().getDisplayMetrics().widthPixels;
        return (int) (w * percent / 100f);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        BA a = layoutBA(ba);
        int h = a.vg != null ? a.vg.getHeight() : BA.applicationContext.getResources().getDisplayMetrics().heightPixels;
        return (int) (h * percent / 100f);
    }

    // ---- values, maths and strings

    public static boolean Not(boolean b) { return !b; }

    public static Object IIf(boolean condition, Object a, Object b) { return condition ? a : b; }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<Object>(Arrays.asList(array)));
        return l;
    }

    public static double Abs(double d) { return Math.abs(d); }

    public static double Max(double a, double b) { return Math.max(a, b); }

    public static double Power(double base, double exponent) { return Math.pow(base, exponent); }

    public static double Ceil(double d) { return Math.ceil(d); }

    public static double Floor(double d) { return Math.floor(d); }

    public static double Round2(double d, int digits) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return d;
        return BigDecimal.valueOf(d).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    public static int Asc(char c) { return c; }

    public static char Chr(int code) { return (char) code; }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s.trim());
            return s.trim().length() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String NumberFormat(double number, int minInt, int maxFrac) {
        return NumberFormat2(number, minInt, maxFrac, 0, true);
    }

    public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        DecimalFormat f = new DecimalFormat();
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        f.setGroupingUsed(grouping);
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f.format(number);
    }

    /** Smart string formatting; the code only uses the empty format: the value as B4A prints it. */
    public static String SmartStringFormatter(String format, Object value) { return BA.ObjectToString(value); }
}

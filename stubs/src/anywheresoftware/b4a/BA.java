// Stand-in for the B4A runtime's BA (anywheresoftware.b4a.BA): a module's context, its subs found by name,
// event dispatch, resumable-sub waiters and the B4A type conversions.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Locale cul = Locale.US;
    public static ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    private static Exception lastException;
    private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();

    public Context context;
    public Activity activity;
    public Service service;
    public BALayout vg;
    public BA processBA;
    public HashMap<String, Method> htSubs;
    public Object eventsTarget;
    public SharedProcessBA sharedProcessBA;
    public String className;
    private boolean activityPaused;

    public BA(Context c, BALayout vg, BA processBA, String pkg, String className) {
        if (applicationContext == null && c != null) {
            applicationContext = c.getApplicationContext();
            anywheresoftware.b4a.keywords.Common.Density = applicationContext.getResources().getDisplayMetrics().density;
            if (applicationContext instanceof Application)
                ((Application) applicationContext).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        context = c;
        if (c instanceof Activity) { activity = (Activity) c; eventsTarget = c; }
        if (c instanceof Service) service = (Service) c;
        this.vg = vg;
        this.processBA = processBA;
        this.className = className;
        sharedProcessBA = processBA != null ? processBA.sharedProcessBA : new SharedProcessBA();
    }

    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        context = parent.context;
        activity = parent.activity;
        service = parent.service;
        vg = parent.vg;
        processBA = parent.processBA;
        sharedProcessBA = parent.sharedProcessBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    private static WeakReference<Activity> topActivity;

    /** The last created or resumed activity that is not destroyed (for dialogs and StartActivity without an activity BA). */
    public static Activity getTopActivity() { return topActivity == null ? null : topActivity.get(); }

    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity a, Bundle b) { topActivity = new WeakReference<Activity>(a); }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { topActivity = new WeakReference<Activity>(a); }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        public void onActivityDestroyed(Activity a) { if (getTopActivity() == a) topActivity = null; }
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();
        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        // completion for Wait For (...) Complete
        boolean completed;
        Object returnValue;
        BA waiterBA;
        ResumableSub waiter;

        public abstract void resume(BA ba, Object[] result) throws Exception;

        /** Resumes on the main looper; an exception from the sub is logged and rethrown unchecked. */
        public void resumeLater(final BA ba, final Object[] result, long delay) {
            handler.postDelayed(new Runnable() {
                public void run() { resumeNow(ResumableSub.this, ba, result); }
            }, delay);
        }

        /** Called by ReturnFromResumableSub: completes this sub and resumes whoever waits for it. */
        public void complete(Object value) {
            completed = true;
            returnValue = value;
            if (waiter != null) {
                ResumableSub w = waiter;
                waiter = null;
                w.resumeLater(waiterBA, new Object[] {value}, 0);
            }
        }

        /** Called by Wait For (...) Complete: w resumes with the return value once this sub completes. */
        public void waitForCompletion(BA ba, ResumableSub w) {
            if (completed) w.resumeLater(ba, new Object[] {returnValue}, 0);
            else { waiter = w; waiterBA = ba; }
        }
    }

    public interface IterableList {
        Object Get(int index);
        int getSize();
    }

    private static class Waiter {
        final String event; final BA ba; final ResumableSub rs; final Object sender;
        Waiter(String event, BA ba, ResumableSub rs, Object sender) { this.event = event; this.ba = ba; this.rs = rs; this.sender = sender; }
    }

    /** Registers rs to resume when event is raised on ba (or its process) by sender (any sender when null). */
    public static void addWaiter(String event, BA ba, ResumableSub rs, Object sender) {
        synchronized (waiters) {
            waiters.add(new Waiter(event.toLowerCase(cul), ba, rs, sender));
        }
    }

    private Waiter takeWaiter(String event, Object sender) {
        synchronized (waiters) {
            for (int i = 0; i < waiters.size(); i++) {
                Waiter w = waiters.get(i);
                if (w.event.equals(event) && (w.ba == this || w.ba == processBA)
                        && (w.sender == null || w.sender == sender || w.sender.equals(sender)))
                    return waiters.remove(i);
            }
        }
        return null;
    }

    static void resumeNow(ResumableSub rs, BA ba, Object[] result) {
        try {
            rs.resume(ba, result);
        } catch (Exception e) {
            Log.e("B4A", "Error in resumable sub " + rs.getClass().getName(), e);
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    public void loadHtSubs(Class<?> c) {
        htSubs = new HashMap<String, Method>();
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    private Method findSub(String key) {
        Method m = htSubs == null ? null : htSubs.get(key);
        if (m == null && processBA != null && processBA.htSubs != null) m = processBA.htSubs.get(key);
        return m;
    }

    private Object target() {
        if (htSubs == null && processBA != null) return processBA.eventsTarget;
        return eventsTarget;
    }

    public boolean subExists(String sub) {
        return findSub(sub.toLowerCase(cul)) != null;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * allowDuringPause is never read, so events still reach the sub while isActivityPaused() is
     * true; the B4A runtime instead skips events of a paused activity unless allowDuringPause is
     * set.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
        String key = event.toLowerCase(cul);
        Waiter w = takeWaiter(key, sender);
        if (w != null) {
            senderHolder.set(sender);
            resumeNow(w.rs, w.ba, params);
            return null;
        }
        Method m = findSub(key);
        if (m == null) {
            if (throwErrorIfMissing) throw new RuntimeException("Sub " + key + " was not found.");
            return null;
        }
        senderHolder.set(sender);
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target(), params);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            Log.e("B4A", "Error occurred in sub " + key + " (" + className + ")", t);
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public Object raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() { raiseEvent2(sender, false, event, false, params); }
        });
        return null;
    }

    public Object raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissing, final Object[] params) {
        handler.post(new Runnable() {
            public void run() { raiseEvent2(sender, true, event, throwErrorIfMissing, params); }
        });
        return null;
    }

    public boolean runHook(String name, Object target, Object[] args) { return false; }

    public static boolean isShellModeRuntimeCheck(BA ba) { return false; }

    public void setActivityPaused(boolean paused) { activityPaused = paused; }

    public boolean isActivityPaused() { return activityPaused; }

    /**
     * Activity results are dropped here, unlike the B4A runtime, where BA passes them on to the
     * listener that started the activity for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }

    public void setLastException(Exception e) { lastException = e; }

    public static Exception getLastException() { return lastException; }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
        System.out.println(msg);
    }

    @SuppressWarnings("unchecked")
    public <T> T numberCast(Class<T> c, Object o) {
        double d = ObjectToNumber(o);
        if (c == double.class || c == Double.class) return (T) Double.valueOf(d);
        if (c == float.class || c == Float.class) return (T) Float.valueOf((float) d);
        if (c == long.class || c == Long.class) return (T) Long.valueOf((long) d);
        if (c == short.class || c == Short.class) return (T) Short.valueOf((short) d);
        if (c == byte.class || c == Byte.class) return (T) Byte.valueOf((byte) d);
        return (T) Integer.valueOf((int) d);
    }

    public static String NumberToString(int v) { return Integer.toString(v); }

    public static String NumberToString(long v) { return Long.toString(v); }

    public static String NumberToString(float v) { return NumberToString((double) v); }

    public static String NumberToString(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e18) return Long.toString((long) v);
        if (Double.isNaN(v) || Double.isInfinite(v)) return Double.toString(v);
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float) return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence) return (CharSequence) o;
        return ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Character) return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        String s = String.valueOf(o).trim();
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return (long) Double.parseDouble(s); }
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean) return (Boolean) o;
        if (o instanceof Number) return ((Number) o).doubleValue() != 0;
        return "true".equalsIgnoreCase(String.valueOf(o).trim());
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character) return (Character) o;
        if (o instanceof Number) return (char) ((Number) o).intValue();
        return String.valueOf(o).charAt(0);
    }

    public static int switchObjectToInt(Object value, Object... cases) {
        for (int i = 0; i < cases.length; i++) {
            Object c = cases[i];
            if (value instanceof Number && c instanceof Number) {
                if (((Number) value).doubleValue() == ((Number) c).doubleValue()) return i;
            } else if (value == null ? c == null : value.equals(c)) return i;
        }
        return -1;
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            if (sb.length() > 1) sb.append(", ");
            Object v;
            try { v = f.get(o); } catch (IllegalAccessException e) { v = null; }
            sb.append(f.getName()).append('=').append(ObjectToString(v));
        }
        return sb.append(']').toString();
    }
}

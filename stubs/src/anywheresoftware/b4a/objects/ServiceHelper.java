// Stand-in for the B4A runtime's ServiceHelper and its StarterHelper: the starter service is created and its start
// (Service_Start) has run before an activity builds its views; the activities' wait-for-layout runnables are held
// until then.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ServiceHelper {
    private static Service starter;

    public ServiceHelper(Service service) { starter = service; }

    public static void init() { }

    public static class StarterHelper {
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();
        private static boolean startDone, starting;

        /** True when the starter has already run its start; else starts it and holds wl until it has. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable wl, boolean fromService) {
            if (startDone) return true;
            addWaitForLayout(wl);
            if (!starting) {
                starting = true;
                try {
                    Class<?> cls = Class.forName(activity.getApplicationContext().getPackageName() + ".starter");
                    Intent in = new Intent(activity, cls);
                    activity.startService(in);
                    ensureCreated(cls, in);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            return false;
        }

        /** When the host only records startService (Robolectric), the service is created and started here. */
        private static void ensureCreated(final Class<?> cls, final Intent in) {
            BA.handler.post(new Runnable() {
                public void run() {
                    if (starter != null) return;
                    try {
                        Service s = (Service) cls.getConstructor().newInstance();
                        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                        attach.setAccessible(true);
                        attach.invoke(s, BA.applicationContext);
                        s.onCreate();
                        s.onStartCommand(in, 0, 1);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }

        public static Object startServiceFromReceiver(Context context, Intent intent, boolean starterService, Class<?> baClass) {
            context.startService(intent);
            return null;
        }

        /** Runs the start now; then the held layouts go on. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            startDone = true;
            runWaitForLayouts();
            return true;
        }

        /** Posts the held wait-for-layout runnables once the start has run. */
        public static boolean runWaitForLayouts() {
            if (startDone) {
                for (Runnable r : waiting) BA.handler.post(r);
                waiting.clear();
            }
            return true;
        }

        public static void addWaitForLayout(Runnable r) { waiting.add(r); }

        public static void removeWaitForLayout() { }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent")) iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
            else iw.setObject(intent);
            return iw;
        }
    }
}

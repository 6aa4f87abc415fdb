/*
 * An Android screen that shows a summary of customer orders in a table and lets the user filter
 * it, select a row and start the FazEnc or SelEnc activities. The lifecycle methods create one
 * process-wide BA, wait for the first layout pass, and then raise globals, activity_create and
 * activity_resume. processBA dispatches these events by name to the static methods of this class
 * that it loaded. Most handlers run as resumable subs. A resumable sub is a state machine whose
 * resume method returns at each WaitFor or Sleep and is called again with the awaited result.
 * Every handler reaches the views and lists through the static mostCurrent instance. Rows are kept
 * in _data and _dadosf as Object arrays, and their positions must match the column order set in
 * _setuptabelaenc and _setuptabelaf.
 */
package ss.prod;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Each Android instance of the screen is one object of this class, while the static fields hold
 * process-wide state. Events raised after the screen is recreated therefore reach the newest
 * instance through mostCurrent.
 */
public class verencomendas extends AppCompatActivity implements B4AActivity {
    /**
     * The instance that event handlers and posted runnables act on. onCreate and onResume set it,
     * and onPause clears it unless dontPause is set, so it is null while the screen is really
     * paused.
     */
    public static verencomendas mostCurrent;
    /**
     * Becomes true once WaitForLayout sees a non-zero layout width. Each onCreate resets it, so
     * every new instance waits for its own layout pass before afterFirstLayout runs.
     */
    static boolean afterFirstLayout;
    /**
     * Passed to activity_create as the firsttime flag and cleared after the first create in the
     * process. In shell mode it also decides whether SHELL is raised.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun;
    BALayout layout;
    /**
     * The process-wide BA, built by the first onCreate and reused by every later instance. It
     * raises events, runs hooks and drives the resumable subs.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is still alive, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark the
     * process BA as paused.
     */
    public static boolean dontPause;
    /**
     * Caches whether an activity_keypress sub exists, looked up on the first key press; null means
     * it has not been checked yet. onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    /**
     * Zero-based index into _data of the order row last marked with '>' by a TabEnc click. It is
     * -1 after the summary is rebuilt, and _retornosel updates the row at this index.
     */
    public static int _lastlin;
    /**
     * Database handle. _process_globals creates an empty SQL object, and activity_create replaces
     * it with starter._objsql before any query runs.
     */
    public static SQL _osql;
    public Common __c = null;
    public B4XViewWrapper.XUI _xui = null;
    public b4xdialog _dialog = null;
    public b4xdialog _dialogdt = null;
    public b4xdatetemplate _datetemplate = null;
    /**
     * Rows of the orders table, each an Object[8] in the column order of _setuptabelaenc.
     * _mostarresumoenc rebuilds it, and clicks and _retornosel edit the arrays in place before
     * passing the list back to _setdata.
     */
    public List _data = null;
    /**
     * Rows of the supplier table, each an Object[4] holding mark, code, name and id in the order
     * set by _setuptabelaf. The mark at index 0 is '>' for a selected supplier.
     */
    public List _dadosf = null;
    /**
     * Ids of the selected suppliers, passed to _gerarlistaencomendas. The filter setup empties it,
     * and then supplier clicks and the scan of marked rows after Aplicar fill it.
     */
    public List _fornl = null;
    /**
     * Holds the last hidden ID column created by either table setup, so that its position in the
     * visible column list can be found and removed.
     */
    public b4xtable._b4xtablecolumn _mycoluna = null;
    public LabelWrapper _lbltitulo = null;
    public b4xtable _tabenc = null;
    public clsenccli _oenc = null;
    /**
     * _cliesq/_clidir and _clesq/_cldir are the lower and upper bounds of two text ranges in the
     * filter dialog. The filter is accepted only when each lower bound does not sort after its
     * upper bound.
     */
    public EditTextWrapper _clesq = null;
    public EditTextWrapper _cliesq = null;
    public EditTextWrapper _clidir = null;
    public EditTextWrapper _cldir = null;
    public ProgressBarWrapper _pbarra = null;
    public ButtonWrapper _btgeraenc = null;
    public b4xtable _listaf = null;
    public ProgressBarWrapper _pgobar = null;
    /**
     * Date button whose label text is the start date of the filter in yyyy-MM-dd form. The text is
     * passed unchanged to _gerarlistaencomendas.
     */
    public swiftbutton _btndate = null;
    /**
     * Switch whose value is passed to _gerarlistaencomendas; _lblres shows 'Só reservas' when it
     * is on and 'Todas' when it is off.
     */
    public b4xswitch _chkres = null;
    public LabelWrapper _lblres = null;
    /**
     * Switch whose value is also passed to _gerarlistaencomendas; _lblint shows 'Internas(on)' or
     * 'Internas(off)'.
     */
    public b4xswitch _chkint = null;
    public LabelWrapper _lblint = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public starter _starter = null;
    public menu _menu = null;
    public fazenc _fazenc = null;
    public selenc _selenc = null;
    public produto _produto = null;
    public config _config = null;
    public enchist _enchist = null;
    public inventario _inventario = null;
    public invlista _invlista = null;
    public lercodebar _lercodebar = null;
    public pesquisa _pesquisa = null;
    public rot _rot = null;
    public uiutils _uiutils = null;
    public verdoc _verdoc = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Runs for each new instance. It builds the process BA only the first time, ends a leftover
     * paused instance, and sets an empty BALayout as the content. It then defers all event raising
     * until that layout has a size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is static, so a recreated instance skips this block. loadHtSubs records this
        // class's subs so that events can later be raised to them by name.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "ss.prod", "ss.prod.verencomendas");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (verencomendas).");
                p.finish();
            }
        }
        // The process BA stays marked as paused until afterFirstLayout has raised create and
        // resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);

        // Drops the shared reference to the previous instance's activity BA; afterFirstLayout
        // stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // When startFromActivity returns true, the layout wait starts after 5 ms. When it returns
        // false, wl has been handed to the starter helper and is not posted here.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
            BA.handler.postDelayed(wl, 5);
    }

    /**
     * Polls every 5 ms until the layout has a measured width, then copies that size into its
     * layout params. After that it runs afterFirstLayout once for mostCurrent.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // A run that happens after the layout was already handled, or after the instance went
            // away, does nothing.
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;

            // A width of 0 means no layout pass has happened yet, so the check is posted again
            // instead of blocking the UI thread.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Raises the events that build the screen, in a fixed order. First come the activity BA and
     * its wrapper, then process globals, then globals (which creates the instance objects), then
     * activity_create, then activity_resume.
     */
    private void afterFirstLayout() {
        // An instance that is no longer mostCurrent must not create views or raise events for the
        // screen.
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "ss.prod", "ss.prod.verencomendas");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance is about to add.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode: raises SHELL on the first run and CREATE with the new BAs, and then
        // rebinds the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "ss.prod.verencomendas", processBA, activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before activity_create reads them. The reflection call into
        // main can fail, and any failure aborts creation with a RuntimeException.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (verencomendas) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is read here, before it is cleared, so only the first create in the process
        // receives true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create returns at its first WaitFor, so the rest of its state machine runs
        // after activity_resume. This check covers only an instance that was replaced during the
        // synchronous part.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (verencomendas) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so that menu items added during
        // activity_create appear. A failure prints its stack trace and creation continues.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects menu items added from code; they become real menu entries only in
     * onCreateOptionsMenu.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    /**
     * Builds the options menu from menuItems. A hook that returns true takes over the whole menu,
     * and an empty menuItems means no menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when an activity_actionbarhomeclick sub exists, so
            // that onOptionsItemSelected has a target for the click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        if (menuItems == null)
            return false;
        for (final B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
                        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items with addToBar go to
                        // the action bar when there is space.
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased with BA.cul to match the lower-case sub names. A click
            // raises <name>_click with the item title as the sender.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button is routed to activity_actionbarhomeclick. Other items fall
        // back to the default handling, because the entries built above carry their own click
        // listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // activity_windowfocuschanged is raised only if that sub exists, with the new focus state
        // as its argument.
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    /**
     * Per-item listener that raises the stored event name with _click appended. It always returns
     * true, so Android does no further handling of the click.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    public static Class<?> getObject() {
        return verencomendas.class;
    }

    /**
     * Handles a key in this order: the hook, then activity_keypress if that sub exists, then the
     * default. On API 18 and up, the back key goes to a posted runnable and is reported as
     * consumed at once. Other keys run the sub synchronously and fall through to the default when
     * it returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                    Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Raises activity_keypress with the key code. A null or true result consumes the key; a false
     * result on the back key finishes the activity, which reproduces the default back behaviour.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        @Override
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Uses the same pattern for activity_keyup, without the special case for the back key; a null
     * or true result consumes the event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it, and only then runs the
        // hook.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    /**
     * Does nothing for an instance that never finished its first layout (_activity still null) or
     * that is no longer current.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
            return;
        // Any open message box is dismissed before activity_pause runs.
        Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (verencomendas) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (verencomendas) Pause event (activity is not paused). **");
        // isFinishing is passed as UserClosed: it is true when the activity is being closed rather
        // than only paused.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // mostCurrent is cleared only for a real pause, so handlers that run afterwards find no
        // current instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A paused instance that is not finishing is remembered so that the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    /**
     * Clears previousOne so that a later onCreate has no instance to finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * Marks this instance as current at once but raises activity_resume later, through a posted
     * ResumeMessage. During the first create, afterFirstLayout raises resume instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Weakly holds the instance that posted it, so a finished activity is not kept alive. The
     * resume is dropped if another instance has become current by the time it runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        @Override
        public void run() {
            verencomendas current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (verencomendas) Resume **");
            if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
        Intent data) {
        // Results of activities started through processBA go to it first; the hook then receives
        // only the request and result codes, not the data.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals and creates fresh instance objects for this
     * activity.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises activity_permissionresult once per permission. A grant result of 0 is
        // PackageManager.PERMISSION_GRANTED, so the second argument is true only for granted
        // permissions.
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Calls the static initializeProcessGlobals of the package's main class by reflection. Every
     * failure, including a missing class or method, is rethrown as a RuntimeException.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts the create sequence as a resumable sub. resume runs until the first wait and then
     * returns control to afterFirstLayout.
     */
    public static void _activity_create(boolean _firsttime) throws Exception {
        ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null, _firsttime);
        rsub.resume(processBA, null);
    }

    /**
     * Builds the root panel and sets up the dialogs. It shows the filter dialog when _listaactiva
     * returns false, then loads and shows the order summary and sets the generate button from
     * _pendentes.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        public ResumableSub_Activity_Create(verencomendas parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }
        verencomendas parent;
        boolean _firsttime;
        int _topinset = 0;
        int _bottominset = 0;
        PanelWrapper _root = null;
        boolean _bsucess = false;
        Map _r = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each case sets the next state before doing its work. A return at a WaitFor or Sleep
            // therefore resumes, on the next call, at the state that was set just before the
            // return.
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        // The title is the app label followed by ' v' and the version name.
                        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(B4AApplication.getLabelName() + " v" + B4AApplication.getVersionName()));
                        _topinset = uiutils._statusbarheight(mostCurrent.activityBA);
                        _bottominset = uiutils._navigationbarheight(mostCurrent.activityBA);
                        // Negative insets from uiutils are clamped to 0. For example, with a
                        // 1920-pixel-high activity, a top inset of 72 and a bottom inset of 144,
                        // the root panel starts at y 72 with height 1920 - 72 - 144 = 1704.
                        _topinset = (int) Common.Max(_topinset, 0);
                        _bottominset = (int) Common.Max(_bottominset, 0);
                        _root = new PanelWrapper();
                        _root.Initialize(mostCurrent.activityBA, "");
                        mostCurrent._activity.AddView(_root.getObject(), 0, _topinset,
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(100.0F, mostCurrent.activityBA) - _topinset - _bottominset);
                        _root.LoadLayout("ecrVerEnc", mostCurrent.activityBA);
                        // _osql is pointed at the starter's database, and the same handle,
                        // together with starter._bdsql, is given to _oenc for its own queries.
                        _osql = starter._objsql;
                        mostCurrent._lbltitulo.setText(BA.ObjectToCharSequence("ENCOMENDAS DE CLIENTES"));
                        mostCurrent._oenc._initialize(processBA, _osql, starter._bdsql);
                        // Both dialogs take the activity view as their parent, not the inset _root
                        // panel.
                        mostCurrent._dialog._initialize(mostCurrent.activityBA,
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
                        mostCurrent._dialogdt._initialize(mostCurrent.activityBA,
                                (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
                        mostCurrent._datetemplate._initialize(mostCurrent.activityBA);
                        mostCurrent._datetemplate._selectedcolor = Colors.Red;
                        // The date picker allows years from 2000 up to the current year; the next
                        // state may raise the upper limit by one.
                        mostCurrent._datetemplate._minyear = 2000;
                        mostCurrent._datetemplate._maxyear = DateTime.GetYear(DateTime.getNow());
                        break;

                    case 1:
                        this.state = 4;
                        // On 31 December the selectable range extends to next year
                        if (DateTime.GetMonth(DateTime.getNow()) == 12 && DateTime.GetDayOfMonth(DateTime.getNow()) == 31) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        mostCurrent._datetemplate._maxyear = DateTime.GetYear(DateTime.getNow()) + 1;
                        break;

                    // The filter dialog runs first only when _listaactiva returns false; the
                    // summary is loaded in either case.
                    case 4:
                        this.state = 7;
                        if (Common.Not(mostCurrent._oenc._listaactiva())) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        // Waits for the 'complete' event of the sub returned by _gerarfiltroenc,
                        // whose boolean result arrives in result[0] in state 12.
                        Common.WaitFor("complete", processBA, this, _gerarfiltroenc());
                        this.state = 12;
                        return;

                    case 12:
                        this.state = 7;
                        _bsucess = (Boolean) result[0];
                        break;

                    case 7:
                        this.state = 8;
                        Common.WaitFor("complete", processBA, this, _mostarresumoenc());
                        this.state = 13;
                        return;

                    case 13:
                        this.state = 8;
                        _r = (Map) result[0];
                        break;

                    case 8:
                        this.state = 11;
                        // A false R from the summary shows its M text but does not stop the
                        // sequence; the button is updated afterwards in all cases.
                        if (_r.Get("R").equals(false)) {
                            this.state = 10;
                        }
                        break;

                    case 10:
                        this.state = 11;
                        Common.MsgboxAsync(BA.ObjectToCharSequence(_r.Get("M")), BA.ObjectToCharSequence("Lista de encomendas"), processBA);
                        break;

                    case 11:
                        this.state = -1;
                        // The generate button is enabled only while _oenc reports pending orders.
                        mostCurrent._btgeraenc.setEnabled(mostCurrent._oenc._pendentes());
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _btexit_click() throws Exception {
        // Closes the screen; onPause then reports UserClosed as true.
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _btgeraenc_click() throws Exception {
        // Starts the FazEnc activity through the process BA.
        Common.StartActivity(processBA, "FazEnc");
        return "";
    }

    /**
     * Opens the start-date picker as a resumable sub.
     */
    public static void _btndate_click() throws Exception {
        ResumableSub_btnDate_Click rsub = new ResumableSub_btnDate_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Shows the date template in _dialogdt with 'CANCEL' as the only button text. On a positive
     * result, it writes the chosen date into the label of the date button.
     */
    public static class ResumableSub_btnDate_Click extends BA.ResumableSub {
        public ResumableSub_btnDate_Click(verencomendas parent) {
            this.parent = parent;
        }
        verencomendas parent;
        int _result = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        mostCurrent._dialog._base.getParent().setTag("");
                        mostCurrent._dialogdt._title = "Desde o dia";
                        mostCurrent._dialogdt._backgroundcolor = Colors.Black;
                        mostCurrent._dialogdt._bordercolor = Colors.Gray;
                        mostCurrent._dialogdt._bodytextcolor = Colors.Green;
                        Common.WaitFor("complete", processBA, this,
                                mostCurrent._dialogdt._showtemplate(mostCurrent._datetemplate, "", "", "CANCEL"));
                        this.state = 5;
                        return;

                    case 5:
                        this.state = 1;
                        _result = (Integer) result[0];
                        break;

                    case 1:
                        this.state = 4;
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        // The process-wide date format is set to yyyy-MM-dd before formatting, so
                        // the button shows the same form that the filter setup writes and that
                        // _gerarlistaencomendas receives. Any other result leaves the label
                        // unchanged.
                        DateTime.setDateFormat("yyyy-MM-dd");
                        mostCurrent._btndate._xlbl.setText(BA.ObjectToCharSequence(DateTime.Date(mostCurrent._datetemplate._getdate())));
                        break;

                    case 4:
                        this.state = -1;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Starts a new filter run from the button as a resumable sub.
     */
    public static void _btnew_click() throws Exception {
        ResumableSub_btNew_Click rsub = new ResumableSub_btNew_Click(null);
        rsub.resume(processBA, null);
    }

    /**
     * Asks for confirmation when orders are pending, then runs the filter dialog and reloads the
     * summary. A 'Não' answer ends the sub with nothing changed.
     */
    public static class ResumableSub_btNew_Click extends BA.ResumableSub {
        public ResumableSub_btNew_Click(verencomendas parent) {
            this.parent = parent;
        }
        verencomendas parent;
        boolean _bcontinua = false;
        int _result = 0;
        boolean _bsucess = false;
        Map _r = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _bcontinua = true;
                        break;

                    case 1:
                        this.state = 4;
                        if (mostCurrent._oenc._pendentes()) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        // The positive button is 'Sim' and the negative is 'Não', with no cancel
                        // text. The answer comes back through the msgbox_result event awaited on
                        // the next line.
                        Common.Msgbox2Async(BA.ObjectToCharSequence("Tem encomendas por fechar, confirma esta operação"),
                                BA.ObjectToCharSequence("Encomendas de clientes"), "Sim", "", "Não",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, false);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        this.state = 12;
                        return;

                    case 12:
                        this.state = 4;
                        _result = (Integer) result[0];
                        // Only the positive button continues; every other response sets _bcontinua
                        // to false.
                        _bcontinua = (_result == DialogResponse.POSITIVE);
                        break;

                    case 4:
                        this.state = 11;
                        // Without confirmation the sub jumps to its end, skipping the reload and
                        // the button update.
                        if (_bcontinua) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        Common.WaitFor("complete", processBA, this, _gerarfiltroenc());
                        this.state = 13;
                        return;

                    case 13:
                        this.state = 7;
                        _bsucess = (Boolean) result[0];
                        // The summary is reloaded right after the filter sub completes, whatever
                        // its boolean result was.
                        Common.WaitFor("complete", processBA, this, _mostarresumoenc());
                        this.state = 14;
                        return;

                    case 14:
                        this.state = 7;
                        _r = (Map) result[0];
                        break;

                    case 7:
                        this.state = 10;
                        if (_r.Get("R").equals(false)) {
                            this.state = 9;
                        }
                        break;

                    case 9:
                        this.state = 10;
                        Common.MsgboxAsync(BA.ObjectToCharSequence(_r.Get("M")), BA.ObjectToCharSequence("Lista de encomendas"), processBA);
                        break;

                    case 10:
                        this.state = 11;
                        // Re-evaluates the generate button from _pendentes after the reload.
                        mostCurrent._btgeraenc.setEnabled(mostCurrent._oenc._pendentes());
                        break;

                    case 11:
                        this.state = -1;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public static String _chkint_valuechanged(boolean _value) throws Exception {
        // The passed value is replaced by the switch's current value, so the label always reflects
        // the switch itself.
        _value = mostCurrent._chkint._getvalue();
        mostCurrent._lblint.setText(BA.ObjectToCharSequence(_value ? "Internas(on)" : "Internas(off)"));
        return "";
    }

    public static String _chkres_valuechanged(boolean _value) throws Exception {
        // Reads the switch back the same way; on shows 'Só reservas' and off shows 'Todas'.
        _value = mostCurrent._chkres._getvalue();
        mostCurrent._lblres.setText(BA.ObjectToCharSequence(_value ? "Só reservas" : "Todas"));
        return "";
    }

    /**
     * Starts the filter sub and returns its wrapper, which callers wait on with 'complete'. The
     * sub runs synchronously up to its first Sleep before this method returns.
     */
    public static Common.ResumableSubWrapper _gerarfiltroenc() throws Exception {
        ResumableSub_GerarFiltroEnc rsub = new ResumableSub_GerarFiltroEnc(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Builds the filter panel, loads the suppliers, and shows the dialog again until the user
     * applies a valid filter with at least one supplier or cancels. Applying builds a new order
     * list through _gerarlistaencomendas and returns true only when that call succeeds. Any other
     * outcome returns false, and a cancel with no active list also finishes the activity.
     */
    public static class ResumableSub_GerarFiltroEnc extends BA.ResumableSub {
        public ResumableSub_GerarFiltroEnc(verencomendas parent) {
            this.parent = parent;
        }
        verencomendas parent;
        boolean _bcontinua = false;
        boolean _busefiltro = false;
        B4XViewWrapper _p = null;
        boolean _bsaida = false;
        long _datadiasatras = 0L;
        boolean _b = false;
        int _result = 0;
        int _i = 0;
        Map _l = null;
        String _s = "";
        int _id = 0;
        int step;
        int limit;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        _bcontinua = true;
                        _busefiltro = false;
                        _p = new B4XViewWrapper();
                        _p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
                        _bsaida = false;
                        mostCurrent._pbarra.setVisible(true);
                        // The short sleeps after a progress bar is shown or hidden give the UI a
                        // chance to redraw before the next step.
                        Common.Sleep(mostCurrent.activityBA, this, 10);
                        this.state = 46;
                        return;

                    case 46:
                        this.state = 1;
                        // The panel spans 90% of the width and 65% of the height, placed 10% down.
                        // On a 1080 x 1920 screen that gives left 0, top 192, width 972 and height
                        // 1248.
                        _p.SetLayoutAnimated(0, 0,
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(90.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(65.0F, mostCurrent.activityBA));
                        _p.LoadLayout("eEncFiltro", mostCurrent.activityBA);
                        mostCurrent._dialog._putattop = true;
                        mostCurrent._dialog._borderwidth = 5;
                        mostCurrent._dialog._buttonsheight = Common.DipToCurrent(50);
                        mostCurrent._dialog._buttonstextcolor = B4XViewWrapper.XUI.Color_White;
                        mostCurrent._dialog._bordercolor = Colors.White;
                        rot._styleedittext(mostCurrent.activityBA, mostCurrent._cliesq);
                        rot._styleedittext(mostCurrent.activityBA, mostCurrent._clidir);
                        rot._styleedittext(mostCurrent.activityBA, mostCurrent._clesq);
                        rot._styleedittext(mostCurrent.activityBA, mostCurrent._cldir);
                        // Default filter ranges cover every client and every code
                        mostCurrent._cliesq.setText(BA.ObjectToCharSequence(""));
                        mostCurrent._clidir.setText(BA.ObjectToCharSequence("zzzzz"));
                        mostCurrent._clesq.setText(BA.ObjectToCharSequence(""));
                        mostCurrent._cldir.setText(BA.ObjectToCharSequence("zzz"));
                        // The date format is set before the default start date is formatted, so
                        // the label uses the same form that is read back later.
                        DateTime.setDateFormat("yyyy-MM-dd");
                        DateTime.setDateFormat("yyyy-MM-dd");
                        // The default start date is the current time minus
                        // starter._appdefault.DiasEnc days. DateTime.Add with a negative day count
                        // moves back, so DiasEnc 30 gives the day 30 days ago.
                        _datadiasatras = DateTime.Add(DateTime.getNow(), 0, 0, starter._appdefault.DiasEnc * -1);
                        Common.LogImpl("36357030", DateTime.Date(_datadiasatras), 0);
                        mostCurrent._btndate._xlbl.setText(BA.ObjectToCharSequence(DateTime.Date(_datadiasatras)));
                        Common.LogImpl("36357033", mostCurrent._btndate._xlbl.getText(), 0);
                        // _fornl starts empty for each run of the filter dialog.
                        mostCurrent._fornl.Initialize();
                        // Defaults for each run: _chkint off and _chkres on.
                        mostCurrent._chkint._setvalue(false);
                        mostCurrent._chkres._setvalue(true);
                        _setuptabelaf();
                        // The supplier table is filled before the dialog opens. Its boolean result
                        // is read in state 47, but the dialog is shown whatever it is.
                        Common.WaitFor("complete", processBA, this, _listarfornecedores());
                        this.state = 47;
                        return;

                    case 47:
                        this.state = 1;
                        _b = (Boolean) result[0];
                        mostCurrent._pbarra.setVisible(false);
                        Common.Sleep(mostCurrent.activityBA, this, 10);
                        this.state = 48;
                        return;

                    case 48:
                        this.state = 1;
                        break;

                    // Loop head: the dialog is shown again for as long as _bcontinua is true,
                    // which happens after an invalid range or an empty supplier selection.
                    case 1:
                        this.state = 30;
                        if (_bcontinua) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        Common.WaitFor("complete", processBA, this,
                                mostCurrent._dialog._showcustom(_p, "Aplicar", "", "Cancelar"));
                        this.state = 49;
                        return;

                    case 49:
                        this.state = 4;
                        _result = (Integer) result[0];
                        break;

                    // Any result other than positive ends the loop without a filter.
                    case 4:
                        this.state = 29;
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                            this.state = 6;
                        } else {
                            this.state = 28;
                        }
                        break;

                    case 6:
                        this.state = 7;
                        break;

                    case 7:
                        this.state = 26;
                        // Plain String.compareTo makes the check case-sensitive and by character
                        // code. With the defaults, '' <= 'zzzzz' passes. A lower bound 'B' with an
                        // upper bound 'A' fails and reopens the dialog, and so does 'a' to 'Z',
                        // since lowercase letters sort after uppercase.
                        if (mostCurrent._cliesq.getText().compareTo(mostCurrent._clidir.getText()) <= 0
                                && mostCurrent._clesq.getText().compareTo(mostCurrent._cldir.getText()) <= 0) {
                            this.state = 11;
                        } else {
                            this.state = 9;
                        }
                        break;

                    case 9:
                        this.state = 26;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Filtros inválidos..."), BA.ObjectToCharSequence("Encomendas de clientes"), processBA);
                        _bcontinua = true;
                        break;

                    case 11:
                        this.state = 12;
                        mostCurrent._pgobar.setVisible(true);
                        Common.Sleep(mostCurrent.activityBA, this, 10);
                        this.state = 50;
                        return;

                    case 50:
                        this.state = 12;
                        break;

                    case 12:
                        // Collect the ids of the selected suppliers
                        this.state = 19;
                        // Scans the supplier table by row number from 1 to its size. With step 1,
                        // the loop ends once _i passes limit, so an empty table skips the body
                        // entirely.
                        this.step = 1;
                        this.limit = mostCurrent._listaf._getsize();
                        _i = 1;
                        this.state = 51;
                        break;

                    case 51:
                        this.state = 19;
                        if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) {
                            this.state = 14;
                        }
                        break;

                    case 52:
                        this.state = 51;
                        _i = _i + step;
                        break;

                    case 14:
                        this.state = 15;
                        _l = new Map();
                        // getrow returns the row as a map keyed by column id, so 'S' and 'ID' name
                        // columns created in _setuptabelaf, including the hidden ID column.
                        _l = mostCurrent._listaf._getrow(_i);
                        _s = BA.ObjectToString(_l.Get("S"));
                        _id = (int) BA.ObjectToNumber(_l.Get("ID"));
                        break;

                    case 15:
                        this.state = 18;
                        // Only rows whose S column is '>' add their ID to _fornl, and the code of
                        // each such supplier is logged.
                        if (_s.equals(">")) {
                            this.state = 17;
                        }
                        break;

                    case 17:
                        this.state = 18;
                        mostCurrent._fornl.Add(_id);
                        Common.LogImpl("36357065", BA.ObjectToString(_l.Get("Código")), 0);
                        break;

                    case 18:
                        this.state = 52;
                        break;

                    case 19:
                        this.state = 20;
                        mostCurrent._pgobar.setVisible(false);
                        break;

                    case 20:
                        this.state = 25;
                        // An empty selection shows a message and keeps _bcontinua true, so the
                        // dialog reopens. A non-empty selection ends the loop with the filter in
                        // use.
                        if (mostCurrent._fornl.getSize() == 0) {
                            this.state = 22;
                        } else {
                            this.state = 24;
                        }
                        break;

                    case 22:
                        this.state = 25;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de escolher, pelo menos, um fornecedor..."), BA.ObjectToCharSequence("Encomendas de clientes"), processBA);
                        _bcontinua = true;
                        break;

                    case 24:
                        this.state = 25;
                        _bcontinua = false;
                        _busefiltro = true;
                        break;

                    case 25:
                        this.state = 26;
                        break;

                    case 26:
                        this.state = 29;
                        break;

                    case 28:
                        this.state = 29;
                        // Cancel ends the loop and marks that no filter was applied.
                        _bcontinua = false;
                        _busefiltro = false;
                        break;

                    case 29:
                        this.state = 1;
                        break;

                    case 30:
                        this.state = 45;
                        // After the loop, an applied filter rebuilds the order list; otherwise the
                        // activity closes when _oenc has no active list.
                        if (_busefiltro) {
                            this.state = 32;
                        } else {
                            this.state = 40;
                        }
                        break;

                    case 32:
                        this.state = 33;
                        // The visible orders table is cleared before the new list is built.
                        mostCurrent._tabenc._clear();
                        mostCurrent._pbarra.setVisible(true);
                        Common.Sleep(mostCurrent.activityBA, this, 10);
                        this.state = 53;
                        return;

                    case 53:
                        this.state = 33;
                        break;

                    case 33:
                        this.state = 38;
                        // Every filter input is read at this point: the two ranges, the supplier
                        // ids, the date label text and both switches. A false result shows
                        // _getmensagem and leaves _bsaida false.
                        if (Common.Not(mostCurrent._oenc._gerarlistaencomendas(mostCurrent._cliesq.getText(),
                                mostCurrent._clidir.getText(), mostCurrent._clesq.getText(),
                                mostCurrent._cldir.getText(), mostCurrent._fornl,
                                mostCurrent._btndate._xlbl.getText(),
                                mostCurrent._chkres._getvalue(),
                                mostCurrent._chkint._getvalue()))) {
                            this.state = 35;
                        } else {
                            this.state = 37;
                        }
                        break;

                    case 35:
                        this.state = 38;
                        mostCurrent._pbarra.setVisible(false);
                        Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._oenc._getmensagem()), BA.ObjectToCharSequence("Encomendas de clientes"), processBA);
                        _bsaida = false;
                        break;

                    case 37:
                        this.state = 38;
                        mostCurrent._pbarra.setVisible(false);
                        _bsaida = true;
                        break;

                    case 38:
                        this.state = 45;
                        break;

                    case 40:
                        this.state = 41;
                        break;

                    case 41:
                        this.state = 44;
                        // After a cancel with no active list there is nothing to show, so the
                        // activity finishes. With an active list, the current view stays as it is.
                        if (Common.Not(mostCurrent._oenc._listaactiva())) {
                            this.state = 43;
                        }
                        break;

                    case 43:
                        this.state = 44;
                        mostCurrent._activity.Finish();
                        break;

                    case 44:
                        this.state = 45;
                        break;

                    case 45:
                        this.state = -1;
                        // _bsaida is true only when _gerarlistaencomendas succeeded.
                        Common.ReturnFromResumableSub(this, _bsaida);
                        return;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Creates fresh instance objects for each new activity instance and resets _lastlin to 0. It
     * runs before activity_create, so the handlers find these objects already created.
     */
    public static String _globals() throws Exception {
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._dialog = new b4xdialog();
        mostCurrent._dialogdt = new b4xdialog();
        mostCurrent._datetemplate = new b4xdatetemplate();
        mostCurrent._data = new List();
        mostCurrent._dadosf = new List();
        mostCurrent._fornl = new List();
        mostCurrent._mycoluna = new b4xtable._b4xtablecolumn();
        _lastlin = 0;
        mostCurrent._lbltitulo = new LabelWrapper();
        mostCurrent._tabenc = new b4xtable();
        mostCurrent._oenc = new clsenccli();
        mostCurrent._clesq = new EditTextWrapper();
        mostCurrent._cliesq = new EditTextWrapper();
        mostCurrent._clidir = new EditTextWrapper();
        mostCurrent._cldir = new EditTextWrapper();
        mostCurrent._pbarra = new ProgressBarWrapper();
        mostCurrent._btgeraenc = new ButtonWrapper();
        mostCurrent._listaf = new b4xtable();
        mostCurrent._pgobar = new ProgressBarWrapper();
        mostCurrent._btndate = new swiftbutton();
        mostCurrent._chkres = new b4xswitch();
        mostCurrent._lblres = new LabelWrapper();
        mostCurrent._chkint = new b4xswitch();
        mostCurrent._lblint = new LabelWrapper();
        return "";
    }

    public static String _lblint_click() throws Exception {
        // Tapping the label flips the switch and then refreshes the label from the new value; for
        // example, off becomes on and the text becomes 'Internas(on)'.
        mostCurrent._chkint._setvalue(Common.Not(mostCurrent._chkint._getvalue()));
        boolean _value = mostCurrent._chkint._getvalue();
        mostCurrent._lblint.setText(BA.ObjectToCharSequence(_value ? "Internas(on)" : "Internas(off)"));
        return "";
    }

    public static String _lblres_click() throws Exception {
        // Same toggle for the reservation switch: on becomes off and the text becomes 'Todas', and
        // the reverse gives 'Só reservas'.
        mostCurrent._chkres._setvalue(Common.Not(mostCurrent._chkres._getvalue()));
        boolean _value = mostCurrent._chkres._getvalue();
        mostCurrent._lblres.setText(BA.ObjectToCharSequence(_value ? "Só reservas" : "Todas"));
        return "";
    }

    /**
     * A click on any cell of a supplier row toggles that supplier.
     */
    public static void _listaf_cellclicked(String _columnid, long _rowid) throws Exception {
        ResumableSub_ListaF_CellClicked rsub = new ResumableSub_ListaF_CellClicked(null, _columnid, _rowid);
        rsub.resume(processBA, null);
    }

    /**
     * Toggles the selection mark of the clicked supplier in _dadosf and keeps _fornl in step, then
     * passes all rows back to the supplier table.
     */
    public static class ResumableSub_ListaF_CellClicked extends BA.ResumableSub {
        public ResumableSub_ListaF_CellClicked(verencomendas parent, String _columnid, long _rowid) {
            this.parent = parent;
            this._columnid = _columnid;
            this._rowid = _rowid;
        }
        verencomendas parent;
        String _columnid;
        long _rowid;
        Map _m = null;
        int _id = 0;
        Object[] _currentrow = null;
        boolean _b = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _m = new Map();
                        _m = mostCurrent._listaf._getrow(_rowid);
                        _id = (int) BA.ObjectToNumber(_m.Get("ID"));
                        // _rowid - 1 turns the table's one-based row id into the zero-based index
                        // in _dadosf, so row id 3 is item 2. The array is changed in place, so the
                        // new mark lands in _dadosf itself.
                        _currentrow = (Object[]) mostCurrent._dadosf.Get((int) (_rowid - 1));
                        break;

                    case 1:
                        // Toggle the selection mark of the clicked supplier
                        this.state = 10;
                        if (_currentrow[0].equals(">")) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 10;
                        _currentrow[0] = "";
                        mostCurrent._fornl.RemoveAt(mostCurrent._fornl.IndexOf(_id));
                        break;

                    case 5:
                        this.state = 6;
                        _currentrow[0] = ">";
                        break;

                    case 6:
                        this.state = 9;
                        // An id that is already in _fornl is not added a second time.
                        if (mostCurrent._fornl.IndexOf(_id) < 0) {
                            this.state = 8;
                        }
                        break;

                    case 8:
                        this.state = 9;
                        mostCurrent._fornl.Add(_id);
                        break;

                    case 9:
                        this.state = 10;
                        break;

                    case 10:
                        this.state = -1;
                        // Sends every row of _dadosf back to the table so the changed mark is
                        // displayed; the reply ends the sub in state 11.
                        Common.WaitFor("complete", processBA, this, mostCurrent._listaf._setdata(mostCurrent._dadosf));
                        this.state = 11;
                        return;

                    case 11:
                        this.state = -1;
                        _b = (Boolean) result[0];
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Starts the supplier loader and returns its wrapper for 'complete'; the sub returns at the
     * wait for the asynchronous query.
     */
    public static Common.ResumableSubWrapper _listarfornecedores() throws Exception {
        ResumableSub_ListarFornecedores rsub = new ResumableSub_ListarFornecedores(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Loads active suppliers from the database into _dadosf and the supplier table. It returns
     * true once _setdata has completed, and false when an exception is caught.
     */
    public static class ResumableSub_ListarFornecedores extends BA.ResumableSub {
        public ResumableSub_ListarFornecedores(verencomendas parent) {
            this.parent = parent;
        }
        verencomendas parent;
        String _mysql = "";
        Object _qw = null;
        boolean _bsaida = false;
        boolean _success = false;
        SQL.ResultSetWrapper _crsr = null;
        Object[] _row = null;
        boolean _b = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;

                        case 0:
                            this.state = 1;
                            _mysql = "";
                            _qw = new Object();
                            _bsaida = false;
                            mostCurrent._dadosf.Initialize();
                            break;

                        case 1:
                            this.state = 14;
                            // From here until case 13 or 14, any exception is caught by the loop's
                            // handler, which sends the sub to case 13.
                            this.catchState = 13;
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            this.catchState = 13;
                            _setuptabelaf();
                            // Selects active suppliers whose name contains no ')' character,
                            // sorted by code.
                            _mysql = "SELECT IdEntidade, CodEntidade, NomeEntidade FROM Fornecedor  WHERE ActivaEntidade = 1 and nomeentidade not like '%)%' ORDER BY CodEntidade ";
                            Common.LogImpl("36881296", _mysql, 0);
                            // The query runs asynchronously with the event prefix ObjSQL. Its
                            // completion therefore arrives as objsql_querycomplete, with the
                            // success flag in result[0] and the cursor in result[1].
                            _qw = _osql.ExecQueryAsync(processBA, "ObjSQL", _mysql,
                                    (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                            Common.WaitFor("objsql_querycomplete", processBA, this, _qw);
                            this.state = 15;
                            return;

                        case 15:
                            this.state = 4;
                            _success = (Boolean) result[0];
                            if (!_success) Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getObject()),
                                    BA.ObjectToCharSequence("Pesquisa de fornecedor"), processBA);
                            _crsr = (SQL.ResultSetWrapper) result[1];
                            break;

                        case 4:
                            this.state = 11;
                            // A failed query shows its error, skips the row loop and still passes the
                            // empty _dadosf to _setdata and returns true. Only an exception returns false.
                            if (_success) {
                                this.state = 6;
                            }
                            break;

                        case 6:
                            this.state = 7;
                            break;

                        case 7:
                            this.state = 10;
                            if (_crsr.NextRow()) {
                                this.state = 9;
                            }
                            break;

                        case 9:
                            this.state = 7;
                            // The row layout matches the supplier columns: an empty mark, the
                            // code, the name and the id.
                            _row = new Object[4];
                            for (int i = 0; i < _row.length; i++) {
                                _row[i] = new Object();
                            }
                            _row[0] = "";
                            _row[1] = _crsr.GetString("CodEntidade");
                            _row[2] = _crsr.GetString("NomeEntidade");
                            _row[3] = _crsr.GetInt("IdEntidade");
                            mostCurrent._dadosf.Add(_row);
                            break;

                        case 10:
                            this.state = 11;
                            // The cursor is closed once every row has been read.
                            _crsr.Close();
                            break;

                        case 11:
                            this.state = 14;
                            // The table is refilled from _dadosf, which may be empty, and the sub
                            // waits for _setdata to report completion.
                            Common.WaitFor("complete", processBA, this, mostCurrent._listaf._setdata(mostCurrent._dadosf));
                            this.state = 16;
                            return;

                        case 16:
                            this.state = 14;
                            _b = (Boolean) result[0];
                            _bsaida = true;
                            break;

                        // Catch block: logs the exception and shows it, leaving _bsaida false for
                        // the return in case 14.
                        case 13:
                            this.state = 14;
                            this.catchState = 0;
                            Common.LogImpl("36881316", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getObject()),
                                    BA.ObjectToCharSequence("Pesquisa de fornecedor"), processBA);
                            break;

                        case 14:
                            this.state = -1;
                            this.catchState = 0;
                            Common.ReturnFromResumableSub(this, _bsaida);
                            return;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // With catchState 0, the exception is not handled here and propagates to
                    // whoever called resume. Otherwise, the sub jumps to the catch state and
                    // records the exception for LastException.
                    if (this.catchState == 0)
                        throw e;
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Empty body: the msgbox_result value reaches the waiting sub through its result array.
     */
    public static void _msgbox_result(int _result) throws Exception {
    }

    /**
     * Starts the summary loader. Callers wait for 'complete' and receive the map that came from
     * _queryresumoencomendas.
     */
    public static Common.ResumableSubWrapper _mostarresumoenc() throws Exception {
        ResumableSub_MostarResumoEnc rsub = new ResumableSub_MostarResumoEnc(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Shows the progress bar and waits for _oenc's summary query. On success it rebuilds _data and
     * the orders table from the returned result set, and it always returns the map to its caller.
     */
    public static class ResumableSub_MostarResumoEnc extends BA.ResumableSub {
        public ResumableSub_MostarResumoEnc(verencomendas parent) {
            this.parent = parent;
        }
        verencomendas parent;
        Map _r = null;
        SQL.ResultSetWrapper _cr = null;
        Object[] _row = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        mostCurrent._pbarra.setVisible(true);
                        // The 100 ms sleep lets the progress bar appear before the query starts.
                        Common.Sleep(mostCurrent.activityBA, this, 100);
                        this.state = 9;
                        return;

                    case 9:
                        this.state = 1;
                        Common.WaitFor("complete", processBA, this, mostCurrent._oenc._queryresumoencomendas());
                        this.state = 10;
                        return;

                    case 10:
                        this.state = 1;
                        _r = (Map) result[0];
                        break;

                    case 1:
                        this.state = 8;
                        // When R is true, Q holds a JDBC ResultSet, which is wrapped below for
                        // reading. When R is false, _data and the table are left as they were.
                        if (_r.Get("R").equals(true)) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        _setuptabelaenc();
                        _cr = new SQL.ResultSetWrapper();
                        _cr = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), (ResultSet) _r.Get("Q"));
                        mostCurrent._data.Initialize();
                        break;

                    case 4:
                        this.state = 7;
                        if (_cr.NextRow()) {
                            this.state = 6;
                        }
                        break;

                    case 6:
                        this.state = 4;
                        // Each row follows the column order of _setuptabelaenc: mark, then Codigo
                        // as Ref., Design, Qt, QtF as Qt.Enc., QtEF as Ac.For and QtEC as Ac.Cli,
                        // and finally the hidden ID.
                        _row = new Object[8];
                        for (int i = 0; i < _row.length; i++) {
                            _row[i] = new Object();
                        }
                        _row[0] = "";
                        _row[1] = _cr.GetString("Codigo");
                        _row[2] = _cr.GetString("Design");
                        _row[3] = _cr.GetDouble("Qt");
                        _row[4] = _cr.GetDouble("QtF");
                        _row[5] = _cr.GetDouble("QtEF");
                        _row[6] = _cr.GetDouble("QtEC");
                        _row[7] = _cr.GetInt("ID");
                        mostCurrent._data.Add(_row);
                        break;

                    case 7:
                        this.state = 8;
                        // _setdata is not awaited here; the rows are handed over and the sub moves
                        // on.
                        mostCurrent._tabenc._setdata(mostCurrent._data);
                        break;

                    case 8:
                        this.state = -1;
                        // _lastlin is reset because no row carries a mark any more; this happens
                        // on a false R as well.
                        _lastlin = -1;
                        mostCurrent._pbarra.setVisible(false);
                        Common.ReturnFromResumableSub(this, _r);
                        return;

                    default:
                        break;
                }
            }
        }
    }

    public static void _complete(boolean _success) throws Exception {
    }

    /**
     * Empty body: the query result reaches ListarFornecedores through its result array.
     */
    public static void _objsql_querycomplete(boolean _success, SQL.ResultSetWrapper _crsr) throws Exception {
    }

    /**
     * Runs once per process. The SQL object created here is replaced by starter._objsql in
     * activity_create.
     */
    public static String _process_globals() throws Exception {
        _osql = new SQL();
        return "";
    }

    /**
     * Reloads the summary, shows M when R is false, and then re-evaluates the generate button.
     */
    public static void _retornodel() throws Exception {
        ResumableSub_RetornoDel rsub = new ResumableSub_RetornoDel(null);
        rsub.resume(processBA, null);
    }

    public static class ResumableSub_RetornoDel extends BA.ResumableSub {
        public ResumableSub_RetornoDel(verencomendas parent) {
            this.parent = parent;
        }
        verencomendas parent;
        Map _r = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        Common.WaitFor("complete", processBA, this, _mostarresumoenc());
                        this.state = 5;
                        return;

                    case 5:
                        this.state = 1;
                        _r = (Map) result[0];
                        break;

                    case 1:
                        this.state = 4;
                        if (_r.Get("R").equals(false)) {
                            this.state = 3;
                        }
                        break;

                    case 3:
                        this.state = 4;
                        Common.MsgboxAsync(BA.ObjectToCharSequence(_r.Get("M")), BA.ObjectToCharSequence("Lista de encomendas"), processBA);
                        break;

                    case 4:
                        this.state = -1;
                        mostCurrent._btgeraenc.setEnabled(mostCurrent._oenc._pendentes());
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Applies a quantity to the order row last clicked in the table.
     */
    public static void _retornosel(double _qtenc) throws Exception {
        ResumableSub_RetornoSel rsub = new ResumableSub_RetornoSel(null, _qtenc);
        rsub.resume(processBA, null);
    }

    /**
     * Adds _qtenc to index 4 (Qt.Enc.) and subtracts it from index 3 (Qt.) of the row at _lastlin.
     * It then redisplays the table and updates the generate button.
     */
    public static class ResumableSub_RetornoSel extends BA.ResumableSub {
        public ResumableSub_RetornoSel(verencomendas parent, double _qtenc) {
            this.parent = parent;
            this._qtenc = _qtenc;
        }
        verencomendas parent;
        double _qtenc;
        Object[] _currentrow = null;
        double _qta = 0;
        double _qte = 0;
        boolean _b = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = -1;
                        // Needs _lastlin to be an index into _data, as set by the last TabEnc
                        // click.
                        _currentrow = (Object[]) mostCurrent._data.Get(_lastlin);
                        _qta = BA.ObjectToNumber(_currentrow[4]);
                        double _qt = BA.ObjectToNumber(_currentrow[3]);
                        _qta = _qta + _qtenc;
                        _qte = _qt - _qtenc;
                        _currentrow[4] = _qta;
                        // The remaining quantity is stored as no less than zero. With Qt 5,
                        // Qt.Enc. 2 and _qtenc 3, the row gets Qt.Enc. 5 and Qt 2. With _qtenc 7,
                        // Qt.Enc. becomes 9 and Qt is stored as the integer 0.
                        _currentrow[3] = _qte < 0 ? (Object) Integer.valueOf(0) : (Object) Double.valueOf(_qte);
                        Common.WaitFor("complete", processBA, this, mostCurrent._tabenc._setdata(mostCurrent._data));
                        this.state = 1;
                        return;

                    case 1:
                        this.state = -1;
                        _b = (Boolean) result[0];
                        // The button is re-evaluated only after the table update has completed.
                        mostCurrent._btgeraenc.setEnabled(mostCurrent._oenc._pendentes());
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sets up the orders table: a search field with a hint, red highlighting, two frozen columns,
     * and eight columns that match the Object[8] rows in _data.
     */
    public static String _setuptabelaenc() throws Exception {
        // Columns are only added the first time
        if (mostCurrent._tabenc._visiblecolumns.getSize() == 0) {
            mostCurrent._tabenc._searchvisible = true;
            mostCurrent._tabenc._searchfield._hinttext = "Pesquisa...";
            mostCurrent._tabenc._searchfield._gettextfield().setTextColor(Colors.Black);
            mostCurrent._tabenc._searchfield._hintcolor = Colors.Gray;
            mostCurrent._tabenc._searchfield._update();
            mostCurrent._tabenc._highlighttextcolor = Colors.Red;
            mostCurrent._tabenc._numberoffrozencolumns = 2;
            // The widths add up to 5 + 25 + 45 + 4 x 15 = 135% of the screen width. The two frozen
            // columns, S and Ref., are the ones that stay in view when the table is scrolled
            // sideways.
            mostCurrent._tabenc._addcolumn("S", mostCurrent._tabenc._column_type_text).Width = Common.PerXToCurrent(5.0F, mostCurrent.activityBA);
            mostCurrent._tabenc._addcolumn("Ref.", mostCurrent._tabenc._column_type_text).Width = Common.PerXToCurrent(25.0F, mostCurrent.activityBA);
            mostCurrent._tabenc._addcolumn("Designação", mostCurrent._tabenc._column_type_text).Width = Common.PerXToCurrent(45.0F, mostCurrent.activityBA);
            mostCurrent._tabenc._addcolumn("Qt.", mostCurrent._tabenc._column_type_numbers).Width = Common.PerXToCurrent(15.0F, mostCurrent.activityBA);
            mostCurrent._tabenc._addcolumn("Qt.Enc.", mostCurrent._tabenc._column_type_numbers).Width = Common.PerXToCurrent(15.0F, mostCurrent.activityBA);
            mostCurrent._tabenc._addcolumn("Ac.For", mostCurrent._tabenc._column_type_numbers).Width = Common.PerXToCurrent(15.0F, mostCurrent.activityBA);
            mostCurrent._tabenc._addcolumn("Ac.Cli", mostCurrent._tabenc._column_type_numbers).Width = Common.PerXToCurrent(15.0F, mostCurrent.activityBA);
            // The ID column holds data but is hidden
            mostCurrent._mycoluna = mostCurrent._tabenc._addcolumn("ID", mostCurrent._tabenc._column_type_numbers);
            mostCurrent._tabenc._visiblecolumns.RemoveAt(mostCurrent._tabenc._visiblecolumns.IndexOf(mostCurrent._mycoluna));
        }
        return "";
    }

    /**
     * Clears the supplier table and adds its columns on every call, with ID hidden as in the
     * orders table. Any exception is recorded and logged, not rethrown.
     */
    public static String _setuptabelaf() throws Exception {
        try {
            mostCurrent._listaf._clear();
            mostCurrent._listaf._searchvisible = true;
            mostCurrent._listaf._highlighttextcolor = Colors.Red;
            mostCurrent._listaf._numberoffrozencolumns = 2;
            // The visible widths add up to 5 + 25 + 45 = 75% of the screen width.
            mostCurrent._listaf._addcolumn("S", mostCurrent._listaf._column_type_text).Width = Common.PerXToCurrent(5.0F, mostCurrent.activityBA);
            mostCurrent._listaf._addcolumn("Código", mostCurrent._listaf._column_type_text).Width = Common.PerXToCurrent(25.0F, mostCurrent.activityBA);
            mostCurrent._listaf._addcolumn("Nome", mostCurrent._listaf._column_type_text).Width = Common.PerXToCurrent(45.0F, mostCurrent.activityBA);
            mostCurrent._mycoluna = mostCurrent._listaf._addcolumn("ID", mostCurrent._listaf._column_type_numbers);
            mostCurrent._listaf._visiblecolumns.RemoveAt(mostCurrent._listaf._visiblecolumns.IndexOf(mostCurrent._mycoluna));
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("36815764", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
        }
        return "";
    }

    /**
     * A click on any cell of an order row opens SelEnc for that row.
     */
    public static void _tabenc_cellclicked(String _columnid, long _rowid) throws Exception {
        ResumableSub_TabEnc_CellClicked rsub = new ResumableSub_TabEnc_CellClicked(null, _columnid, _rowid);
        rsub.resume(processBA, null);
    }

    /**
     * Stores the clicked row map in starter._prodenc, moves the '>' mark from the previously
     * selected row to this one, and records its index in _lastlin. It then redisplays the table,
     * waits 200 ms and starts SelEnc. Exceptions after the first step are logged and shown in a
     * message box.
     */
    public static class ResumableSub_TabEnc_CellClicked extends BA.ResumableSub {
        public ResumableSub_TabEnc_CellClicked(verencomendas parent, String _columnid, long _rowid) {
            this.parent = parent;
            this._columnid = _columnid;
            this._rowid = _rowid;
        }
        verencomendas parent;
        String _columnid;
        long _rowid;
        Object[] _row = null;
        Object[] _currentrow = null;
        boolean _b = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;
                            // The row map is saved in the starter before the try section, so it
                            // stays set even if a later step fails.
                            starter._prodenc = mostCurrent._tabenc._getrow(_rowid);
                            break;

                        case 1:
                            this.state = 10;
                            this.catchState = 9;
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            this.catchState = 9;
                            break;

                        case 4:
                            this.state = 7;
                            // _lastlin is -1 after a rebuild, so the first click after a rebuild
                            // has no old mark to clear.
                            if (_lastlin >= 0) {
                                this.state = 6;
                            }
                            break;

                        case 6:
                            // Clear the mark of the previously selected row
                            this.state = 7;
                            _row = (Object[]) mostCurrent._data.Get(_lastlin);
                            _row[0] = " ";
                            break;

                        case 7:
                            this.state = 10;
                            // _rowid - 1 gives the zero-based _data index, so row id 1 is item 0.
                            // The mark is written into that array in place.
                            _currentrow = (Object[]) mostCurrent._data.Get((int) (_rowid - 1));
                            _currentrow[0] = ">";
                            _lastlin = (int) (_rowid - 1);
                            Common.WaitFor("complete", processBA, this, mostCurrent._tabenc._setdata(mostCurrent._data));
                            this.state = 11;
                            return;

                        case 11:
                            this.state = 10;
                            _b = (Boolean) result[0];
                            // The 200 ms pause lets the new mark be drawn before SelEnc opens.
                            Common.Sleep(mostCurrent.activityBA, this, 200);
                            this.state = 12;
                            return;

                        case 12:
                            this.state = 10;
                            Common.StartActivity(processBA, "SelEnc");
                            break;

                        case 9:
                            this.state = 10;
                            this.catchState = 0;
                            Common.LogImpl("36553627", BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(mostCurrent.activityBA).getObject()),
                                    BA.ObjectToCharSequence("Teste"), processBA);
                            break;

                        case 10:
                            this.state = -1;
                            this.catchState = 0;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // An exception with catchState 0 propagates; otherwise the sub jumps to case 9
                    // with the exception recorded.
                    if (this.catchState == 0)
                        throw e;
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }
}

/*
 * An Android activity for one product: the user picks a supplier price row and a set of customer
 * order rows, then records a supplier order line. Lifecycle callbacks forward to the shared
 * processBA as hooks and raised events. Creation waits for the first real layout before building
 * the activity BA and raising activity_create. Activity_Create then reads the product from
 * starter._prodenc, builds two tables and fills them from clsenccli. Table clicks mark rows with
 * ">" in column 0 of the backing arrays and keep _lastpc and the running total in step.
 * ProcessarEncomenda reads that shared state to validate, confirm and write the line inside a
 * database transaction.
 */
package ss.prod;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4j.objects.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Selection state lives in static fields, so it outlives an instance until _globals and
 * Activity_Create reset it on the next creation.
 */
public class selenc extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance that currently owns the screen; set in onCreate and onResume, cleared in
	 * onPause unless dontPause is set. Most static subs reach views through it, so they assume it
	 * is non-null.
	 */
	public static selenc mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * One BA per process, created by the first onCreate and reused by every later instance, so
	 * event subs and hooks resolve against the same state.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Lazily cached result of subExists("activity_keypress"): null until the first key press, then
     * fixed for the life of the instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Notes of the order line selection group: set from _getnotas after loading and replaced by each
 * newly selected row's Notas. Only rows with the same notes can join a non-empty selection.
 */
public static String _lastinfo = "";
/**
 * Zero-based index into _datap of the chosen price row, or -1 when none is chosen;
 * ProcessarEncomenda refuses to run while it is negative.
 */
public static int _lastpc = 0;
/**
 * Replaced in Activity_Create by starter._objsql, so every query and transaction here runs on the
 * starter's connection.
 */
public static SQL _osql = null;
public static String _proddesign = "";
/**
 * Product ID read from the "ID" key of starter._prodenc; used for price lookups, deletes and the
 * new order line.
 */
public static int _prodid = 0;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4xdialog _dialog = null;
public clsenccli _oenc = null;
public b4xtable _tabpuc = null;
public b4xtable _tabenc = null;
/**
 * Scratch holder used while adding the hidden columns, so they can be found again and removed from
 * the visible list.
 */
public b4xtable._b4xtablecolumn _mycoluna = null;
/**
 * Backing rows of _tabenc. Each element is an Object[] whose index 0 is the "S" marker, and whose
 * order matches the table's 1-based row IDs minus one.
 */
public anywheresoftware.b4a.objects.collections.List _datae = null;
/**
 * Backing rows of _tabpuc in column order: index 0 S, 1 Preço, 8 IdF, 9 IdC. ProcessarEncomenda
 * reads those indices directly.
 */
public anywheresoftware.b4a.objects.collections.List _datap = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitulo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldesign = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblqt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblref = null;
public anywheresoftware.b4a.objects.EditTextWrapper _eencqt = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btok = null;
/**
 * Running total of quantities from the selected order rows, kept as text. Click handlers parse it,
 * add or subtract, and copy it into _eencqt.
 */
public anywheresoftware.b4a.objects.LabelWrapper _lbltote = null;
public b4a.example.dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public menu _menu = null;
public verencomendas _verencomendas = null;
public fazenc _fazenc = null;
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
 * Calls the main class's initializeProcessGlobals by reflection through the application package
 * name. Any failure, such as a missing class or method, is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
public static Class<?> getObject() {
		return selenc.class;
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before anything else so WaitForLayout and afterFirstLayout can tell whether this
        // instance is still the current one.
        mostCurrent = this;

        // The first creation in the process builds processBA and loads its subs. Later creations
        // reuse it and instead finish any older instance that paused without finishing.
        if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "ss.prod", "ss.prod.selenc");
        processBA.loadHtSubs(this.getClass());
        anywheresoftware.b4a.BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (selenc).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout raises the create and resume
        // events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Clears the shared activity BA so nothing targets a stale activity until afterFirstLayout
        // installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the WaitForLayout poll runs again for this instance, since the flag is static.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is posted after 5 ms only when startFromActivity returns true; it is also
        // handed wl as an argument.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width. It then pins the layout params
	 * to the measured size and calls afterFirstLayout once. It stops early if another poll already
	 * finished or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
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
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout poll was pending; only the
        // current one builds its BA and raises events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.prod", "ss.prod.selenc");
        
        // Held weakly so process-wide code can reach this activity's BA without keeping a finished
        // activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only on the first creation in the process. CREATE then
        // hands the new BA and activity wrapper over, and the wrapper is reinitialised.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.prod.selenc", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Globals run before activity_create, so values set in _globals, such as _lastpc = 0, are
        // overwritten by Activity_Create when they differ, here _lastpc = -1.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (selenc) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity that replaced this one; resume is then
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (selenc) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only on API 11 or higher, so the menu
        // is rebuilt from items added during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	@Override
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists. Reflection keeps this working where ActionBar is unavailable, with failures
            // only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over the menu entirely and the collected items are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, set only for items flagged
				        // addToBar.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            // Event names are lower-cased with BA.cul so they match the sub names loaded into
            // processBA.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the selection; other items
    // go to the platform.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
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
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
 	/**
 	 * One listener per menu item; a click raises "<eventname>_click" with the item title as
 	 * sender.
 	 */
 	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
     @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before the activity_keypress sub is consulted.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above, Back is consumed at once and handled by a posted runnable, so
			// the sub runs after the key callback returns. Other keys are handled synchronously
			// and fall through to the platform when the sub returns false.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * The sub's result decides what happens. null or true means consumed. false on Back
		 * finishes the activity and still reports consumed. false on any other key reports not
		 * consumed.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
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
    @Override
	 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true result from activity_keyup consumes the key; false lets the platform
			// handle it.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
        // _activity is null when pausing before afterFirstLayout ran, so there is nothing to
        // report.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (selenc) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (selenc) Pause event (activity is not paused). **");
        // activity_pause receives isFinishing() as UserClosed, so a finish via Back or btExit
        // reports true.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a paused, non-finishing instance is remembered, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing this means a destroyed instance is never finished again by a later onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // The resume event is posted rather than raised directly. ResumeMessage drops it if
        // another instance became current in the meantime.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		/**
		 * Checks the captured activity against mostCurrent twice, before and after logging, so a
		 * resume for a replaced instance never reaches activity_resume.
		 */
		public void run() {
            selenc current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (selenc) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        // Only the request and result codes go to hooks; the intent data goes to
        // processBA.onActivityResult.
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission. A grant code of 0 is
        // PackageManager.PERMISSION_GRANTED, so the flag is true only for granted permissions.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public static void _activity_create(boolean _firsttime) throws Exception{
// Runs as a resumable state machine, because the two list loads below wait for clsenccli to raise
// "complete".
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * State machine for Activity_Create. Each case sets the next state before breaking. At a WaitFor
 * the method returns, and processBA later calls resume again with the awaited result in result[0].
 * State -1 ends it.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(selenc parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
selenc parent;
boolean _firsttime;
int _topinset = 0;
int _bottominset = 0;
anywheresoftware.b4a.objects.PanelWrapper _root = null;
anywheresoftware.b4a.objects.collections.List _lista = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent.__c.Application.getLabelName()+" v"+mostCurrent.__c.Application.getVersionName()));
// Status and navigation bar heights are clamped at zero, so a negative value never shrinks or
// offsets the root panel.
_topinset = mostCurrent._uiutils._statusbarheight(mostCurrent.activityBA);
_bottominset = mostCurrent._uiutils._navigationbarheight(mostCurrent.activityBA);
_topinset = (int) (anywheresoftware.b4a.keywords.Common.Max(_topinset,0));
_bottominset = (int) (anywheresoftware.b4a.keywords.Common.Max(_bottominset,0));
_root = new anywheresoftware.b4a.objects.PanelWrapper();
_root.Initialize(mostCurrent.activityBA,"");
// The root panel sits below the status bar with the remaining height. For example, 100%y = 2000
// px, top 60 and bottom 120 give a 1820 px panel.
mostCurrent._activity.AddView((android.view.View)(_root.getObject()),(int) (0),_topinset,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_topinset-_bottominset));
_root.LoadLayout("ecrSelEnc",mostCurrent.activityBA);
// Loading the layout first fills the view fields, such as _eencqt and _btok, that the following
// lines configure.
_osql = mostCurrent._starter._objsql;
mostCurrent._rot._styleedittext(mostCurrent.activityBA,mostCurrent._eencqt);
mostCurrent._lblref.setText(BA.ObjectToCharSequence(mostCurrent._starter._prodenc.Get((Object)("Ref."))));
mostCurrent._lbldesign.setText(BA.ObjectToCharSequence(mostCurrent._starter._prodenc.Get((Object)("Designação"))));
mostCurrent._lblqt.setText(BA.ObjectToCharSequence(mostCurrent._starter._prodenc.Get((Object)("Qt."))));
// Product reference, description and quantity come from the map the starter service holds for the
// product being ordered.
_prodid = (int) (BA.ObjectToNumber(mostCurrent._starter._prodenc.Get((Object)("ID"))));
mostCurrent._proddesign = BA.ObjectToString(mostCurrent._starter._prodenc.Get((Object)("Designação")));
mostCurrent._eencqt.setText(BA.ObjectToCharSequence(""));
// btOK stays disabled until _eencqt holds a positive number; see _eencobj_textchanged.
mostCurrent._btok.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._oenc._initialize(processBA,_osql,mostCurrent._starter._bdsql);
mostCurrent._dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))));
// Columns must exist before any _setdata call, and their order fixes the array indices used by the
// click handlers and ProcessarEncomenda.
_setuptabelaenc();
_setuptabelapuc();
// No price row is chosen yet; this overrides the 0 set in _globals.
_lastpc = (int) (-1);
// Suspends until _listaprecos completes; state 2 receives the price list in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._oenc._listaprecos(_prodid));
this.state = 2;
return;
case 2:
this.state = -1;
_lista = (anywheresoftware.b4a.objects.collections.List) result[0];
mostCurrent._datap = _lista;
mostCurrent._tabpuc._setdata(mostCurrent._datap);
// Order details load only after prices are shown; state 3 receives them.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._oenc._listadetalhesenc(_prodid,mostCurrent._proddesign));
this.state = 3;
return;
case 3:
this.state = -1;
_lista = (anywheresoftware.b4a.objects.collections.List) result[0];
mostCurrent._datae = _lista;
mostCurrent._tabenc._setdata(mostCurrent._datae);
// The initial total from clsenccli fills both the running-total label and the quantity field, so
// the field starts equal to the customer demand.
mostCurrent._lbltote.setText(BA.ObjectToCharSequence(mostCurrent._oenc._gettotenccli()));
mostCurrent._eencqt.setText(BA.ObjectToCharSequence(mostCurrent._oenc._gettotenccli()));
// The selection group starts with the notes reported by clsenccli.
_lastinfo = mostCurrent._oenc._getnotas();
if (true) break;

            }
        }
    
}
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btexit_click() throws Exception{
// Finishing makes onPause report UserClosed = true.
mostCurrent._activity.Finish();
return "";
}

public static String  _btgeraenc_click() throws Exception{
return "";
}
public static String  _btok_click() throws Exception{
// Starts the resumable order flow; this handler returns before any dialog is answered.
_processarencomenda();
return "";
}

      /**
       * Signature for the "complete" event that the WaitFor calls in this activity wait on.
       */
      public static void  _complete(anywheresoftware.b4a.objects.collections.List _l) throws Exception{
}

/**
 * Runs as a resumable state machine because it waits for a confirmation dialog.
 */
public static void _processarencomenda() throws Exception{
ResumableSub_ProcessarEncomenda rsub = new ResumableSub_ProcessarEncomenda(null);
rsub.resume(processBA, null);
}
/**
 * Order flow: parse quantities, validate, confirm, gather IdMov values of rows marked ">" and
 * register one line in a transaction. Dialog answers and errors end the flow through states 25 and
 * 26.
 */
public static class ResumableSub_ProcessarEncomenda extends BA.ResumableSub {
public ResumableSub_ProcessarEncomenda(selenc parent) {
this.parent = parent;
}
selenc parent;
int limit20;
int step20;
double _qtenc = 0;
double _qtecli = 0;
String _smsg = "";
int _result = 0;
Object[] _lin = null;
double _pc = 0;
double _idf = 0;
double _idc = 0;
int _i = 0;
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
int _id = 0;
starter._linhaef _lenc = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Both texts are parsed without a guard. _eencqt holds a positive number whenever btOK is enabled,
// and _lbltote always holds a number written by this activity.
_qtenc = (double)(Double.parseDouble(mostCurrent._eencqt.getText()));
_qtecli = (double)(Double.parseDouble(mostCurrent._lbltote.getText()));
_smsg = "";
if (true) break;

case 1:
this.state = 26;
// Checks run in order: no price row chosen, then a quantity of zero or less. Each shows a message
// and ends the flow.
if (_lastpc<0) { 
this.state = 3;
}else 
{
if (_qtenc<=0) { 
this.state = 5;
}else {
this.state = 7;
}}if (true) break;

case 3:
this.state = 26;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de selecionar a condição de compra..."),BA.ObjectToCharSequence("Encomendar"),processBA);
 if (true) break;

case 5:
this.state = 26;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Quantidade a encomendar inválida. \nNão chega para as encomendas selecionadas..."),BA.ObjectToCharSequence("Encomendar"),processBA);
 if (true) break;

case 7:
this.state = 8;
// The prompt warns when the quantity is below the customer total. For example, 5 against a total
// of 8 asks for confirmation of a short order.
_smsg = BA.ObjectToString(((_qtenc<_qtecli)?"Quantidade a encomendar < encomendas de clientes, confirma?":"Confirma esta encomenda?"));
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(_smsg),BA.ObjectToCharSequence("Encomendar"),"Sim","","Não",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,anywheresoftware.b4a.keywords.Common.False);
// Suspends until the dialog closes; state 27 stores the DialogResponse code. Only POSITIVE ("Sim")
// continues.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 8;
_result = (Integer) result[0];
if (true) break;

case 8:
this.state = 25;
if (_result==DialogResponse.POSITIVE) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
// Reads the chosen price row by the fixed column order: index 1 Preço is the unit price, 8 IdF the
// supplier, 9 IdC the client.
_lin = (Object[])(mostCurrent._datap.Get(_lastpc));
_pc = BA.ObjectToNumber(_lin[(int) (1)]);
_idf = BA.ObjectToNumber(_lin[(int) (8)]);
_idc = BA.ObjectToNumber(_lin[(int) (9)]);
_i = 0;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
 if (true) break;

case 11:
// loop over the table rows, which are numbered from 1
this.state = 18;
this.step20 = 1;
// The loop bound is read once from the current table size. With 3 rows and step 1, rows 1, 2 and 3
// are visited, and state 29 advances _i.
this.limit20 = mostCurrent._tabenc._getsize();
_i = 1;
this.state = 28;
if (true) break;

case 28:
this.state = 18;
if ((this.step20 > 0 && _i <= this.limit20) || (this.step20 < 0 && _i >= this.limit20)) {
this.state = 13;
}if (true) break;

case 29:
this.state = 28;
_i = _i + 0 + this.step20;
if (true) break;

case 13:
this.state = 14;
_row = new anywheresoftware.b4a.objects.collections.Map();
_row = mostCurrent._tabenc._getrow(_i);
 if (true) break;

case 14:
this.state = 17;
// Only rows marked ">" contribute. Deselected rows hold "" and are skipped, so _l holds the hidden
// IdMov of each selected order line.
if (_row.Get((Object)("S")).equals((Object)(">"))) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
_id = (int) (BA.ObjectToNumber(_row.Get((Object)("IdMov"))));
_l.Add((Object)(_id));
 if (true) break;

case 17:
this.state = 29;
 if (true) break;

case 18:
this.state = 19;
_lenc = new starter._linhaef();
_lenc.Initialize();
// Client and supplier come from the chosen price row, product and description from the activity,
// and the notes from the current selection group.
_lenc.Cliente = (int) (_idc);
_lenc.Fornecedor = (int) (_idf);
_lenc.Produto = _prodid;
_lenc.Designacao = mostCurrent._proddesign;
_lenc.d1 = 0;
_lenc.d2 = 0;
_lenc.Notas = mostCurrent._lastinfo;
_lenc.Qt = _qtenc;
_lenc.Pc = _pc;
// The transaction opens before _registarlinha so its writes can be rolled back together when it
// returns false.
_osql.BeginTransaction();
if (true) break;

case 19:
this.state = 24;
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._oenc._registarlinha(_lenc,_l))) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
// On failure the writes are rolled back and clsenccli's own message is shown; the activity stays
// open.
_osql.Rollback();
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._oenc._getmensagem()),BA.ObjectToCharSequence("Encomendar"),processBA);
 if (true) break;

case 23:
this.state = 24;
_osql.TransactionSuccessful();
// After commit, the quantity is passed to VerEncomendas.RetornoSel once that activity can receive
// it, and this screen closes.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,"VerEncomendas","RetornoSel",(Object)(_qtenc));
mostCurrent._activity.Finish();
 if (true) break;

case 24:
this.state = 25;
 if (true) break;

case 25:
this.state = 26;
 if (true) break;

case 26:
this.state = -1;
if (true) break;

            }
        }
    
}
}
public static String  _eencobj_focuschanged(boolean _hasfocus) throws Exception{
// Selecting all text on focus lets a new quantity replace the prefilled total.
if (_hasfocus) { 
mostCurrent._eencqt.SelectAll();};
return "";
}
/**
 * Enables btOK only when the text parses to a number above zero. For example, "2.5" enables it,
 * while "0", "-1" or "" disable it. An empty or non-numeric text throws, is logged, and also
 * disables the button.
 */
public static String  _eencobj_textchanged(String _old,String _new) throws Exception{
try {
double _nt = (double)(Double.parseDouble(_new));
if (_nt>0) { 
mostCurrent._btok.setEnabled(anywheresoftware.b4a.keywords.Common.True);}
else {
mostCurrent._btok.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
anywheresoftware.b4a.keywords.Common.LogImpl("38847365",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
mostCurrent._btok.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Rebuilds per-activity objects and resets _prodid, _proddesign, _lastpc and _lastinfo. It runs
 * from afterFirstLayout before activity_create, which then loads the layout into these fresh
 * wrappers.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._dialog = new b4xdialog();
mostCurrent._oenc = new clsenccli();
mostCurrent._tabpuc = new b4xtable();
mostCurrent._tabenc = new b4xtable();
mostCurrent._mycoluna = new b4xtable._b4xtablecolumn();
mostCurrent._datae = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._datap = new anywheresoftware.b4a.objects.collections.List();
_prodid = (int) (0);
mostCurrent._proddesign = "";
mostCurrent._lbltitulo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldesign = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblqt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblref = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._eencqt = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btok = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbltote = new anywheresoftware.b4a.objects.LabelWrapper();
_lastpc = (int) (0);
_lastinfo = "";
return "";
}
public static String  _process_globals() throws Exception{
// Placeholder connection, replaced by starter._objsql in Activity_Create.
_osql = new anywheresoftware.b4j.objects.SQL();
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Column order defines the _datae array layout, with S at index 0. Widths are percentages of
 * screen width and add up to 170%.
 */
public static String  _setuptabelaenc() throws Exception{
b4xtable._b4xtablecolumn _mycol = null;
b4xtable._b4xtablecolumn _mycolx = null;
_mycol = mostCurrent._tabenc._addcolumn("S",mostCurrent._tabenc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA);
_mycol = mostCurrent._tabenc._addcolumn("Cliente",mostCurrent._tabenc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (13),mostCurrent.activityBA);
_mycol = mostCurrent._tabenc._addcolumn("Nome",mostCurrent._tabenc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA);
_mycol = mostCurrent._tabenc._addcolumn("Qt.",mostCurrent._tabenc._column_type_numbers);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA);
_mycol = mostCurrent._tabenc._addcolumn("Notas",mostCurrent._tabenc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA);
_mycol = mostCurrent._tabenc._addcolumn("Entrega",mostCurrent._tabenc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA);
_mycol = mostCurrent._tabenc._addcolumn("Designação",mostCurrent._tabenc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA);
_mycolx = mostCurrent._tabenc._addcolumn("Qt.Enc.",mostCurrent._tabenc._column_type_numbers);
_mycolx.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA);
// hidden columns
mostCurrent._mycoluna = mostCurrent._tabenc._addcolumn("Status",mostCurrent._tabenc._column_type_numbers);
// Status and IdMov stay in the row data, so _getrow can read IdMov, but are removed from the
// visible columns.
mostCurrent._tabenc._visiblecolumns.RemoveAt(mostCurrent._tabenc._visiblecolumns.IndexOf((Object)(mostCurrent._mycoluna)));
mostCurrent._mycoluna = mostCurrent._tabenc._addcolumn("IdMov",mostCurrent._tabenc._column_type_numbers);
mostCurrent._tabenc._visiblecolumns.RemoveAt(mostCurrent._tabenc._visiblecolumns.IndexOf((Object)(mostCurrent._mycoluna)));
// Two columns, S and Cliente, are set as frozen, and the search field is hidden.
mostCurrent._tabenc._numberoffrozencolumns = (int) (2);
mostCurrent._tabenc._searchvisible = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Column order defines the _datap layout read by ProcessarEncomenda: S 0, Preço 1, Forn. 2, Nome
 * F. 3, Cli. 4, Data 5, Nome C. 6, Esp. 7, IdF 8, IdC 9.
 */
public static String  _setuptabelapuc() throws Exception{
b4xtable._b4xtablecolumn _mycol = null;
_mycol = mostCurrent._tabpuc._addcolumn("S",mostCurrent._tabpuc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA);
_mycol = mostCurrent._tabpuc._addcolumn("Preço",mostCurrent._tabpuc._column_type_numbers);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA);
_mycol = mostCurrent._tabpuc._addcolumn("Forn.",mostCurrent._tabpuc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA);
_mycol = mostCurrent._tabpuc._addcolumn("Nome F.",mostCurrent._tabpuc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA);
_mycol = mostCurrent._tabpuc._addcolumn("Cli.",mostCurrent._tabpuc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA);
_mycol = mostCurrent._tabpuc._addcolumn("Data",mostCurrent._tabpuc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA);
_mycol = mostCurrent._tabpuc._addcolumn("Nome C.",mostCurrent._tabpuc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA);
_mycol = mostCurrent._tabpuc._addcolumn("Esp.",mostCurrent._tabpuc._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA);
// hidden columns
mostCurrent._mycoluna = mostCurrent._tabpuc._addcolumn("IdF",mostCurrent._tabpuc._column_type_numbers);
mostCurrent._tabpuc._visiblecolumns.RemoveAt(mostCurrent._tabpuc._visiblecolumns.IndexOf((Object)(mostCurrent._mycoluna)));
mostCurrent._mycoluna = mostCurrent._tabpuc._addcolumn("IdC",mostCurrent._tabpuc._column_type_numbers);
mostCurrent._tabpuc._visiblecolumns.RemoveAt(mostCurrent._tabpuc._visiblecolumns.IndexOf((Object)(mostCurrent._mycoluna)));
mostCurrent._tabpuc._numberoffrozencolumns = (int) (2);
mostCurrent._tabpuc._searchvisible = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._tabpuc._headersheight = Common.DipToCurrent((int) (25));
mostCurrent._tabpuc._headerfont = mostCurrent._xui.CreateDefaultFont((float) (10));
return "";
}
public static void  _tabenc_cellclicked(String _columnid,long _rowid) throws Exception{
// Runs as a resumable sub because it waits for the table to redraw after the data changes.
ResumableSub_TabEnc_CellClicked rsub = new ResumableSub_TabEnc_CellClicked(null,_columnid,_rowid);
rsub.resume(processBA, null);
}
/**
 * Toggles one order row. A row marked ">" is unmarked and its Qt. is subtracted from the total. An
 * unmarked row is marked and its Qt. added, but only when the selection rules allow it.
 */
public static class ResumableSub_TabEnc_CellClicked extends BA.ResumableSub {
public ResumableSub_TabEnc_CellClicked(selenc parent,String _columnid,long _rowid) {
this.parent = parent;
this._columnid = _columnid;
this._rowid = _rowid;
}
selenc parent;
String _columnid;
long _rowid;
anywheresoftware.b4a.objects.collections.Map _m = null;
String _sinal = "";
double _qte = 0;
double _qtf = 0;
String _obslin = "";
double _qtotal = 0;
Object[] _currentrow = null;
boolean _unused = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m = mostCurrent._tabenc._getrow(_rowid);
_sinal = BA.ObjectToString(_m.Get((Object)("S")));
_qte = BA.ObjectToNumber(_m.Get((Object)("Qt.")));
_qtf = BA.ObjectToNumber(_m.Get((Object)("Qt.Enc.")));
_obslin = BA.ObjectToString(_m.Get((Object)("Notas")));
try {
// A quantity field that is empty or non-numeric counts as 0, which lets a new selection group
// start.
_qtotal = (double)(Double.parseDouble(mostCurrent._eencqt.getText()));
} catch (NumberFormatException e) {
_qtotal = 0;
}
if (true) break;

case 1:
this.state = 14;
if ((_sinal).equals(">")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
// deselect the row
this.state = 14;
// Row IDs are 1-based and _datae is 0-based, so row 4 maps to index 3.
_currentrow = (Object[])(mostCurrent._datae.Get((int) (_rowid-1)));
_currentrow[(int) (0)] = (Object)("");
// For example, a total of 14 and a row Qt. of 4 leave 10, which is also copied into the quantity
// field once the table has redrawn.
mostCurrent._lbltote.setText(BA.ObjectToCharSequence(Double.parseDouble(mostCurrent._lbltote.getText())-_qte));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._tabenc._setdata(mostCurrent._datae));
this.state = 15;
return;
case 15:
this.state = 14;
_unused = (Boolean) result[0];
mostCurrent._eencqt.setText(BA.ObjectToCharSequence(mostCurrent._lbltote.getText()));
 if (true) break;

case 5:
this.state = 6;
if (true) break;

case 6:
this.state = 13;
// Rows marked "*" or with a non-zero Qt.Enc. cannot be selected, so clicks on them do nothing.
if (!(_sinal).equals("*") && _qtf==0) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 12;
// A row joins the selection only when the quantity field is zero or the row's Notas equal
// _lastinfo; otherwise the click is ignored.
if (_qtotal==0 || (_obslin).equals(_lastinfo)) { 
this.state = 11;
}if (true) break;

case 11:
// select the row
this.state = 12;
// The selected row's notes become the group notes that later rows must match and that
// ProcessarEncomenda stores.
_lastinfo = _obslin;
_currentrow = (Object[])(mostCurrent._datae.Get((int) (_rowid-1)));
_currentrow[(int) (0)] = (Object)(">");
// For example, a total of 10 and a row Qt. of 4 give 14; the quantity field is overwritten with 14
// after the redraw.
mostCurrent._lbltote.setText(BA.ObjectToCharSequence(Double.parseDouble(mostCurrent._lbltote.getText())+_qte));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._tabenc._setdata(mostCurrent._datae));
this.state = 16;
return;
case 16:
this.state = 12;
_unused = (Boolean) result[0];
mostCurrent._eencqt.setText(BA.ObjectToCharSequence(mostCurrent._lbltote.getText()));
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 14;
 if (true) break;

case 14:
this.state = -1;
if (true) break;
}
}
}
}
public static void  _tabpuc_cellclicked(String _columnid,long _rowid) throws Exception{
// Runs as a resumable sub with a catch state, so a failure is logged instead of propagating.
ResumableSub_TabPUC_CellClicked rsub = new ResumableSub_TabPUC_CellClicked(null,_columnid,_rowid);
rsub.resume(processBA, null);
}
/**
 * Makes the clicked price row the only one marked ">" and records its 0-based index in _lastpc.
 * Exceptions inside the states jump to catchState 9, which logs them.
 */
public static class ResumableSub_TabPUC_CellClicked extends BA.ResumableSub {
public ResumableSub_TabPUC_CellClicked(selenc parent,String _columnid,long _rowid) {
this.parent = parent;
this._columnid = _columnid;
this._rowid = _rowid;
}
selenc parent;
String _columnid;
long _rowid;
Object[] _row = null;
Object[] _currentrow = null;
boolean _unused = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 9;
 if (true) break;

case 4:
this.state = 7;
// Clears the old marker only when a row was chosen, since _lastpc = -1 has no row to clear.
if (_lastpc>=0) { 
this.state = 6;
}if (true) break;

case 6:
// clear the previous selection
this.state = 7;
_row = (Object[])(parent.mostCurrent._datap.Get(_lastpc));
_row[(int) (0)] = (Object)(" ");
 if (true) break;

case 7:
this.state = 10;
_currentrow = (Object[])(parent.mostCurrent._datap.Get((int) (_rowid-1)));
_currentrow[(int) (0)] = (Object)(">");
// Row ID 3 gives index 2, the value ProcessarEncomenda later uses to read the price, supplier and
// client.
_lastpc = (int) (_rowid-1);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._tabpuc._setdata(mostCurrent._datap));
this.state = 11;
return;
case 11:
this.state = 10;
_unused = (Boolean) result[0];
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("39043994",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 10:
this.state = -1;
this.catchState = 0;
if (true) break;

            }
        }
        catch (Exception e) {
            // catchState 0 means no handler is active and the exception propagates. Otherwise the
            // machine moves to the handler state and the exception becomes available to
            // LastException.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
        
    }
}
}
public static void  _tabpuc_celllongclicked(String _columnid,long _rowid) throws Exception{
// A long click on a chosen price row offers to delete that supplier's data for this product.
ResumableSub_TabPUC_CellLongClicked rsub = new ResumableSub_TabPUC_CellLongClicked(null,_columnid,_rowid);
rsub.resume(processBA, null);
}
public static class ResumableSub_TabPUC_CellLongClicked extends BA.ResumableSub {
public ResumableSub_TabPUC_CellLongClicked(selenc parent,String _columnid,long _rowid) {
this.parent = parent;
this._columnid = _columnid;
this._rowid = _rowid;
}
selenc parent;
String _columnid;
long _rowid;
anywheresoftware.b4a.objects.collections.Map _l = null;
int _idf = 0;
String _snomef = "";
String _mysql = "";
String _s = "";
int _result = 0;
anywheresoftware.b4a.objects.collections.List _lista = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_l = new anywheresoftware.b4a.objects.collections.Map();
_l = parent.mostCurrent._tabpuc._getrow(_rowid);
_idf = (int) (BA.ObjectToNumber(_l.Get((Object)("IdF"))));
_snomef = BA.ObjectToString(_l.Get((Object)("Nome F.")));
_mysql = "";
_s = BA.ObjectToString(_l.Get((Object)("S")));
if (true) break;

case 1:
this.state = 14;
// Only the currently chosen row, marked ">", can be deleted; long clicks on other rows do nothing.
if ((_s).equals(">")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Confirma esta eliminação?"),BA.ObjectToCharSequence(_snomef),"Sim","","Não",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),parent.processBA,anywheresoftware.b4a.keywords.Common.False);
// Suspends until the dialog closes; only "Sim" proceeds to the delete.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 15;
return;
case 15:
this.state = 4;
_result = (Integer) result[0];
if (true) break;

case 4:
this.state = 13;
if (_result==DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
this.catchState = 11;
this.state = 9;
if (true) break;

case 9:
this.state = 12;
this.catchState = 11;
// Both deletes run in one transaction for this product and the row's IdF, so either both apply or
// the catch state rolls them back.
parent._osql.BeginTransaction();
_mysql = "DELETE FornecedorProduto  WHERE Idproduto = ? AND  IdFornecedor = ?";
parent._osql.ExecNonQuery2(_mysql,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(parent._prodid),(Object)(_idf)}));
_mysql = "DELETE FornecedorCompra  WHERE Idproduto = ? AND  IdEntidade = ?";
parent._osql.ExecNonQuery2(_mysql,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(parent._prodid),(Object)(_idf)}));
parent._osql.TransactionSuccessful();
// The price list is reloaded, so the old index no longer points at the right row and a price row
// must be chosen again.
parent._lastpc = (int) (-1);
// State 16 receives the reloaded list and redraws the table without waiting for it.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._oenc._listaprecos(parent._prodid));
this.state = 16;
return;
case 16:
this.state = 12;
_lista = (anywheresoftware.b4a.objects.collections.List) result[0];
parent.mostCurrent._datap = _lista;
parent.mostCurrent._tabpuc._setdata(parent.mostCurrent._datap);
 if (true) break;

case 11:
this.state = 12;
this.catchState = 0;
// Any failure in the delete or reload rolls back, logs, and shows the exception message titled
// "Eliminar linha".
parent._osql.Rollback();
anywheresoftware.b4a.keywords.Common.LogImpl("39240611",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getObject()),BA.ObjectToCharSequence("Eliminar linha"),processBA);
 if (true) break;

case 12:
this.state = 13;
this.catchState = 0;
 if (true) break;

case 13:
this.state = 14;
 if (true) break;

case 14:
this.state = -1;
if (true) break;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
        
    }
}
}
}

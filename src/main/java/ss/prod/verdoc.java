/*
 * Shows one document shared by the starter module and lists its lines in a table with totals. It
 * lets the user edit or delete a line, delete the whole document, or register and close it. The
 * activity class handles the Android lifecycle and passes each step on as a named event through
 * the static processBA. mostCurrent points at the live instance, and the static handlers read
 * their views and helper objects through it. onCreate waits for the first layout, and
 * afterFirstLayout then raises globals, activity_create and activity_resume in that order. The
 * longer handlers are resumable state machines that return at each Wait For and continue in resume
 * with the result, and both the create flow and the line editor wait on carregarLinhas to rebuild
 * the table.
 */
package ss.prod;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;

/**
 * Instances come and go with the Android lifecycle, but the static fields outlive them, so a
 * recreated activity reuses processBA and sees isFirst already false.
 */
public class verdoc extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set; null means no
	 * instance is in the foreground, which makes WaitForLayout and ResumeMessage stop.
	 */
	public static verdoc mostCurrent;
	/**
	 * Reset to false on every onCreate and set once WaitForLayout sees a non-zero width, so the
	 * layout step runs once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has been raised, and is passed to
	 * it as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing; the next onCreate finishes
     * it if it is still alive and is not the new instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent set.
     */
    public static boolean dontPause;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance in the process creates processBA, loads the event subs and sets
		// the device scale; later instances reuse processBA and only close a stale earlier
		// instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ss.prod", "ss.prod.verdoc");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (verdoc).");
				p.finish();
			}
		}
        // The activity stays marked as paused until afterFirstLayout raises activity_resume, so
        // events that arrive before the layout exists see a paused activity.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // The weak reference to the activity BA stays cleared until afterFirstLayout builds the
        // one for this instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The first layout poll is scheduled 5 ms later only when the starter helper returns true;
        // the same WaitForLayout object is also handed to that helper.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reposts itself every 5 ms until the root layout has a non-zero width, then runs the one-time
	 * layout step; it gives up silently if that step already ran or no instance is current.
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
			// The layout params are pinned to the measured height and width before
			// afterFirstLayout adds any views.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-activity BA and ActivityWrapper, then raises globals, activity_create and
	 * activity_resume in that order; the mostCurrent checks stop an instance that has been
	 * replaced from running these steps.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.prod", "ss.prod.verdoc");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the shared view id counter before this instance's views are created.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only on the first create, and CREATE is always raised
        // before the activity wrapper is reinitialized; both happen before the globals are set up.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
		    processBA.raiseEvent2(null, true, "CREATE", true, "ss.prod.verdoc", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // initializeProcessGlobals calls into the main class by reflection and throws a
        // RuntimeException if that fails, which stops the create sequence at this point.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (verdoc) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If mostCurrent changed while activity_create ran, this instance skips marking itself
		// running and raising resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (verdoc) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The menu is invalidated through reflection so that onCreateOptionsMenu runs again with
        // the items added during activity_create; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Collects menu items before the options menu is built; onCreateOptionsMenu turns each one
	 * into a platform menu item with a click listener.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled through reflection only when an
            // activity_actionbarhomeclick sub exists; reflection failures are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            }
		// A hook that returns true takes over the menu completely; with no collected items the
		// method returns false, and the platform then shows no menu.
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
				        // Items flagged addToBar get setShowAsAction with 1 through reflection; on
				        // failure the item stays in the overflow menu and the error is printed.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Each event name is lowercased with the BA.cul locale, and the listener raises that
			// name plus _click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // Only the item id that this code maps to the home button raises activity_actionbarhomeclick
    // and consumes the selection; every other id goes to the platform handler.
    if (item.getItemId() == 16908332) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook result is ignored and true is returned every time, so the menu is always shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds one lowercased event name per menu item and raises it from the UI thread with the item
	 * title as the sender.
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
    public static Class<?> getObject() {
		return verdoc.class;
	}
    /**
     * Lazily cached answers to whether the activity_keypress and activity_keyup subs exist; null
     * means the lookup has not been done yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// On SDK 18 and later the back key is handled by posting a HandleKeyDelayed and is
		// reported as consumed at once; other keys are handled synchronously and go to the
		// platform when the sub returns false.
		if (onKeySubExist) {
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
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
		 * A null or true result from activity_keypress consumes the key. A false result for the
		 * back key finishes the activity, and for any other key false is returned so that
		 * onKeyDown passes it on.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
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
			// A null or true result from activity_keyup consumes the key release, and false hands
			// it to the platform.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res.booleanValue())
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return the newest one and not the
		// one the activity started with.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // There is nothing to pause before afterFirstLayout has built the activity wrapper, or
        // when a newer instance is already current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event so it does not outlive the
		// paused screen.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (verdoc) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (verdoc) Pause event (activity is not paused). **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Without dontPause the activity is marked paused and mostCurrent is cleared, so pending
        // ResumeMessages and later static handlers stop acting on this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so the next onCreate can close it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clearing previousOne on destroy stops a later onCreate from trying to finish an activity
		// that is already gone.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted instead of raised here, and ResumeMessage checks again
        	// that this instance is still current when it runs.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);		
	}
    /**
     * Holds the activity weakly so a posted message does not keep a destroyed instance reachable;
     * run marks the activity as running and raises activity_resume only for the instance that is
     * still current.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            verdoc current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (verdoc) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Results go to processBA first; the hook then receives only the request and result codes,
		// without the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals sub, which recreates the screen's wrappers and helper objects on
		// mostCurrent.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per permission, pairing each name with whether its
        // grant code is 0, the platform value for granted. Both arrays are read at the same index,
        // so they must be the same length.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    public static void initializeProcessGlobals() {
        try {
            // Looks up the main class of this package by name and runs its
            // initializeProcessGlobals; any failure is rethrown unchecked.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Screen-level state, recreated by _globals on every activity create; the static handlers reach it
 * through mostCurrent.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public b4xdialog _dialog = null;
public b4xtable._b4xtablecolumn _mycoluna = null;
/**
 * The document shown on screen. It is taken from the starter's shared document on create and
 * replaced by a freshly loaded copy after each successful line edit or delete.
 */
public starter._documentot _enc = null;
public b4xtable _tablin = null;
public ButtonWrapper _btexit = null;
public LabelWrapper _lblforn = null;
/**
 * Table rows, one Object[10] per document line, cleared and refilled by carregarLinhas.
 */
public List _data = null;
public EditTextWrapper _ecmpnt = null;
public EditTextWrapper _ecmpd3 = null;
public EditTextWrapper _ecmpd2 = null;
public EditTextWrapper _ecmpd1 = null;
public EditTextWrapper _ecmppr = null;
public EditTextWrapper _ecmpqt = null;
public LabelWrapper _lblcabfcmp = null;
public LabelWrapper _lblcabpcmp = null;
/**
 * _objdocl deletes the document and its lines, updates lines, reloads documents and saves history
 * using the starter's bdsql; _objdocf registers the document using objsql.
 */
public clsdoclocal _objdocl = null;
public clsdocf _objdocf = null;
public ButtonWrapper _btclose = null;
public ButtonWrapper _btremove = null;
public LabelWrapper _lbltitulo = null;
public LabelWrapper _lblm = null;
public LabelWrapper _lbld = null;
public LabelWrapper _lbli = null;
public LabelWrapper _lblt = null;
public PanelWrapper _pnvenda = null;
public EditTextWrapper _eprvenda = null;
public LabelWrapper _lblmsgiva = null;
public EditTextWrapper _emarg = null;
public EditTextWrapper _enewpvp = null;
public LabelWrapper _lblmsgiva1 = null;
public LabelWrapper _lblmsgact = null;
public LabelWrapper _chkok = null;
public LabelWrapper _lblyes = null;
public LabelWrapper _lblno = null;
/**
 * One-slot array of check labels. Slot 0 is pointed at _chkok on create and before each edit
 * dialog, and _setcheck and _check_click reach the check through it.
 */
public LabelWrapper[] _acheck = null;
public clsproduto _objp = null;
public LabelWrapper _lbltipo = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public menu _menu = null;
public verencomendas _verencomendas = null;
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
public xuiviewsutils _xuiviewsutils = null;
/**
 * Controls _ecmpobj_textchanged: it is false while the edit dialog's fields are being filled and
 * true once they hold the line's values.
 */
public static boolean _benable = false;
/**
 * Word used in titles and messages, chosen on create from the document type.
 */
public static String  _documento = "";
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Runs through the globals event before activity_create, so every handler later starts from newly
 * created wrappers, an empty _documento and _benable set to false.
 */
public static String  _globals() throws Exception{
mostCurrent._xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
mostCurrent._dialog = new b4xdialog();
mostCurrent._mycoluna = new b4xtable._b4xtablecolumn();
mostCurrent._enc = new ss.prod.starter._documentot();
mostCurrent._tablin = new b4xtable();
mostCurrent._btexit = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblforn = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._data = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._ecmpnt = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecmpd3 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecmpd2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecmpd1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecmppr = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecmpqt = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblcabfcmp = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcabpcmp = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._objdocl = new ss.prod.clsdoclocal();
mostCurrent._objdocf = new ss.prod.clsdocf();
mostCurrent._btclose = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btremove = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbltitulo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._documento = "";
mostCurrent._lblm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbld = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbli = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnvenda = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._eprvenda = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblmsgiva = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._emarg = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._enewpvp = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblmsgiva1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmsgact = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._chkok = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblyes = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblno = new anywheresoftware.b4a.objects.LabelWrapper();
// Creates a one-element array and fills it with an empty label wrapper, which Activity_Create then
// replaces with _chkok.
mostCurrent._acheck = new anywheresoftware.b4a.objects.LabelWrapper[(int) (1)];
{
int d0 = mostCurrent._acheck.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._acheck[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._objp = new ss.prod.clsproduto();
_benable = false;
mostCurrent._lbltipo = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Starts the resumable create flow; control returns to the caller at its first Wait For.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
// State machine for Activity_Create: builds the layout, then waits for the lines to load
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
/**
 * parent is null when the flow is started from _activity_create; the flow reaches all of its state
 * through the static mostCurrent.
 */
public ResumableSub_Activity_Create(ss.prod.verdoc parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
ss.prod.verdoc parent;
boolean _firsttime;
int _topinset = 0;
int _bottominset = 0;
anywheresoftware.b4a.objects.PanelWrapper _root = null;
boolean _bsucess = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
// The title joins the application label and version name; for example, a label App with version
// 1.2 gives "App v1.2".
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Application.getLabelName()+" v"+anywheresoftware.b4a.keywords.Common.Application.getVersionName()));
_topinset = uiutils._statusbarheight(mostCurrent.activityBA);
_bottominset = uiutils._navigationbarheight(mostCurrent.activityBA);
// Negative inset results are clamped to 0, so the root panel never starts above the top edge and
// never gains extra height.
_topinset = (int) (anywheresoftware.b4a.keywords.Common.Max(_topinset,(double) (0)));
_bottominset = (int) (anywheresoftware.b4a.keywords.Common.Max(_bottominset,(double) (0)));
_root = new anywheresoftware.b4a.objects.PanelWrapper();
_root.Initialize(mostCurrent.activityBA,"");
// The root panel starts below the status bar and spans the full width. Its height is the full
// height minus both insets, for example 2000 - 60 - 120 = 1820 pixels.
mostCurrent._activity.AddView((android.view.View)(_root.getObject()),(int) (0),_topinset,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_topinset-_bottominset);
_root.LoadLayout("ecrVerDoc",mostCurrent.activityBA);
// The dialog's parent is the activity's own view, wrapped as a B4XView.
mostCurrent._dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(mostCurrent._activity.getObject()))));
// The document is read from the starter module's _docshare, so that value must be filled before
// this screen opens.
mostCurrent._enc = mostCurrent._starter._docshare;
break;
case 1:
this.state = 6;
// TipoDoc 0 selects the encomenda title and word; any other value selects compra.
if (mostCurrent._enc.Doc.TipoDoc==0) {
this.state = 3;
}else {
this.state = 5;
}
break;
case 3:
this.state = 6;
mostCurrent._lbltitulo.setText(BA.ObjectToCharSequence("ENCOMENDA EM CURSO"));
mostCurrent._documento = "encomenda";
break;
case 5:
this.state = 6;
mostCurrent._lbltitulo.setText(BA.ObjectToCharSequence("COMPRA EM CURSO"));
mostCurrent._documento = "compra";
break;
case 6:
this.state = -1;
// From here on, slot 0 of the check array refers to the check label loaded from the layout.
mostCurrent._acheck[(int) (0)] = mostCurrent._chkok;
mostCurrent._data.Initialize();
// The line helper is set up with the starter's bdsql and the product helper with objsql, so the
// two work against different SQL objects.
mostCurrent._objdocl._initialize(processBA,mostCurrent._starter._bdsql);
mostCurrent._objp._initialize(processBA,mostCurrent._starter._objsql);
_setuptabelalin();
mostCurrent._tablin._searchvisible = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lblforn.setText(BA.ObjectToCharSequence(mostCurrent._enc.Doc.NomeForn));
// Waits for carregarLinhas to fill the table and totals; the flow then ends in state 7 after
// storing the returned flag.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_carregarlinhas()));
this.state = 7;
return;
case 7:
this.state = -1;
_bsucess = (Boolean) result[0];
break;
default:
break;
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
/**
 * Selects all the text of whichever field raised the event. hasfocus is not checked, so this
 * happens on gaining focus and on losing it.
 */
public static String  _ecmpobj_focuschanged(boolean _hasfocus) throws Exception{
((EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(), (EditText) Common.Sender(mostCurrent.activityBA))).SelectAll();
return "";
}
/**
 * Recomputes the suggested sale price when the margin, the purchase price or any of the three
 * discounts changes. switchObjectToInt gives the sender's position in that list of five, so any
 * other sender matches no case and nothing happens.
 */
public static String  _ecmpobj_textchanged(String _old,String _new) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _ecmpobj = null;
double _prcompra = 0;
double _margem = 0;
int _iva = 0;
double[] _d = null;
double _p = 0;
_ecmpobj = new anywheresoftware.b4a.objects.EditTextWrapper();
_ecmpobj.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
if (_benable) { 
switch (BA.switchObjectToInt(_ecmpobj,mostCurrent._emarg,mostCurrent._ecmppr,mostCurrent._ecmpd1,mostCurrent._ecmpd2,mostCurrent._ecmpd3)) {
case 0: 
case 1: 
case 2: 
case 3: 
case 4: {
_prcompra = rot._nzdbl(mostCurrent.activityBA,mostCurrent._ecmppr.getText());
_margem = rot._nzdbl(mostCurrent.activityBA,mostCurrent._emarg.getText());
// The tax slot index comes from the tag that TabLin_CellLongClicked stores on _eprvenda; -1 means
// no price slot was found, and the tax step is skipped.
_iva = rot._nzint(mostCurrent.activityBA,mostCurrent._eprvenda.getTag());
_d = new double[]{rot._nzdbl(mostCurrent.activityBA,mostCurrent._ecmpd1.getText()),rot._nzdbl(mostCurrent.activityBA,mostCurrent._ecmpd2.getText()),rot._nzdbl(mostCurrent.activityBA,mostCurrent._ecmpd3.getText())};
// net purchase price after the three discounts, grossed up by the margin
_p = _prcompra*(1-_d[(int) (0)]/(double)100)*(1-_d[(int) (1)]/(double)100)*(1-_d[(int) (2)]/(double)100)/(1-_margem/(double)100);
// For example, price 100, discounts 10, 0 and 0 and margin 20 give 100 × 0.9 / 0.8 = 112.5. If the
// slot includes tax at 20 %, 112.5 + 22.5 = 135.00 is shown; otherwise 112.5 is only rounded to
// two decimals.
if (_iva>=0) { 
// Whether tax is added depends on the product's per-slot inciva flag, while the tax rate is a
// single value for the whole product.
if (mostCurrent._objp._getinciva()[_iva]) { 
_p = anywheresoftware.b4a.keywords.Common.Round2(_p+mostCurrent._objp._gettaxaiva()*_p/(double)100,(int) (2));
 }else {
_p = anywheresoftware.b4a.keywords.Common.Round2(_p,(int) (2));
 };
 };
// When no slot was found, the unrounded value is written to the field.
mostCurrent._enewpvp.setText(BA.ObjectToCharSequence(_p));
 break; }
}
;
 };
return "";
}
/**
 * Selects all the text of the sending field, like _ecmpobj_focuschanged and without checking
 * hasfocus.
 */
public static String  _eencobj_focuschanged(boolean _hasfocus) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _ecmpobj = null;
_ecmpobj = new anywheresoftware.b4a.objects.EditTextWrapper();
_ecmpobj.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_ecmpobj.SelectAll();
return "";
}
/**
 * _complete and _msgbox_result have empty bodies; their names match the events that the resumable
 * subs wait for.
 */
public static void  _complete(boolean _bsucess) throws Exception{
}
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Starts the resumable delete flow for the whole document.
 */
public static void  _btremove_click() throws Exception{
ResumableSub_btRemove_Click rsub = new ResumableSub_btRemove_Click(null);
rsub.resume(processBA, null);
}
// State machine for btRemove_Click: confirms and deletes the whole document
public static class ResumableSub_btRemove_Click extends BA.ResumableSub {
public ResumableSub_btRemove_Click(ss.prod.verdoc parent) {
this.parent = parent;
}
ss.prod.verdoc parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
try {

switch (state) {
case -1:
return;
case 0:
this.state = 1;
// Asks a yes/no question, with no cancel button and no icon, naming the current document word,
// then waits for msgbox_result.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Confirma a eliminação de toda a "+mostCurrent._documento+"?"),BA.ObjectToCharSequence("Gestão da "+mostCurrent._documento),"Sim","","Não",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 17;
return;
case 17:
this.state = 1;
_result = (Integer) result[0];
break;
case 1:
this.state = 16;
// Any answer other than the positive one ends the flow without deleting anything.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}
break;
case 3:
this.state = 4;
break;
case 4:
this.state = 15;
// Setting catchState to 14 makes any exception in the delete step continue at state 14 instead of
// leaving the sub.
this.catchState = 14;
this.state = 6;
break;
case 6:
this.state = 7;
this.catchState = 14;
break;
case 7:
this.state = 12;
// On success the activity closes; on failure the helper's _mensagem text is shown and the screen
// stays open.
if (mostCurrent._objdocl._apagardocumento(mostCurrent._enc.Doc,anywheresoftware.b4a.keywords.Common.False)) { 
this.state = 9;
}else {
this.state = 11;
}
break;
case 9:
this.state = 12;
mostCurrent._activity.Finish();
break;
case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._objdocl._mensagem),BA.ObjectToCharSequence("Eliminar "+mostCurrent._documento),processBA);
break;
case 12:
this.state = 15;
break;
case 14:
this.state = 15;
this.catchState = 0;
// The exception is logged and then shown to the user with its message, and the flow ends normally.
anywheresoftware.b4a.keywords.Common.LogImpl("3104529934",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Eliminar "+mostCurrent._documento+":"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Gestão da "+mostCurrent._documento),processBA);
break;
case 15:
this.state = 16;
this.catchState = 0;
break;
case 16:
this.state = -1;
break;
default:
break;
}
}
catch (Exception e) {
// While catchState is 0 the exception propagates to the caller. Otherwise the state machine
// continues at the handler state, with the exception stored so that LastException can read it.
if (this.catchState == 0)
    throw e;
this.state = this.catchState;
processBA.setLastException(e);
}
}
}
}
/**
 * Closes the screen without saving or registering anything.
 */
public static String  _btexit_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Starts the resumable flow that registers the document and records it in the history.
 */
public static void  _btclose_click() throws Exception{
ResumableSub_btClose_Click rsub = new ResumableSub_btClose_Click(null);
rsub.resume(processBA, null);
}
// State machine for btClose_Click: registers the document and saves it to the history
public static class ResumableSub_btClose_Click extends BA.ResumableSub {
public ResumableSub_btClose_Click(ss.prod.verdoc parent) {
this.parent = parent;
}
ss.prod.verdoc parent;
String _codd = "";
boolean _bfecha = false;
int _armid = 0;
int _result = 0;
boolean _bresult = false;
ss.prod.starter._enchistoricot _d = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
// The document code and the close flag come from the app defaults for encomenda when TipoDoc is 0,
// and from those for compra otherwise.
_codd = BA.ObjectToString((mostCurrent._enc.Doc.TipoDoc==0?(Object)(mostCurrent._starter._appdefault.CodEnc):(Object)(mostCurrent._starter._appdefault.CodCmp)));
_bfecha = BA.ObjectToBoolean((mostCurrent._enc.Doc.TipoDoc==0?(Object)(mostCurrent._starter._appdefault.CloseEnc):(Object)(mostCurrent._starter._appdefault.CloseCmp)));
_armid = _getarmazemid();
break;
case 1:
this.state = 4;
// A warehouse id of 0 or less, including the -1 from a failed lookup, stops the flow after a
// message, before anything is asked or registered.
if (_armid<=0) { 
this.state = 3;
}
break;
case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de configurar o armazem de trabalho..."),BA.ObjectToCharSequence("Registo da "+mostCurrent._documento),processBA);
return;
case 4:
this.state = 5;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Confirma o fecho da "+mostCurrent._documento+"?"),BA.ObjectToCharSequence("Gestão da "+mostCurrent._documento),"Sim","","Não",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 5;
_result = (Integer) result[0];
break;
case 5:
this.state = 20;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 7;
}
break;
case 7:
this.state = 8;
// The register helper is initialized again on every attempt, then the flow waits for
// _registardocumento to complete with a boolean.
mostCurrent._objdocf._initialize(processBA,mostCurrent._starter._objsql);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._objdocf._registardocumento(mostCurrent._enc,_codd,_bfecha,_armid)));
this.state = 22;
return;
case 22:
this.state = 8;
_bresult = (Boolean) result[0];
break;
case 8:
this.state = 19;
// A failed registration shows the helper's message and ends the flow with the screen still open.
if (anywheresoftware.b4a.keywords.Common.Not(_bresult)) { 
this.state = 10;
}else {
this.state = 12;
}
break;
case 10:
this.state = 19;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._objdocf._getmensagem()),BA.ObjectToCharSequence("Fechar "+mostCurrent._documento),processBA);
break;
case 12:
this.state = 13;
// The history record combines the number and total returned by the register helper with the code
// and the header fields of the current document.
_d = new ss.prod.starter._enchistoricot();
_d.Initialize();
_d.CodDoc = _codd;
_d.NumDoc = mostCurrent._objdocf._getnumdocumento();
_d.DtDoc = mostCurrent._enc.Doc.DtDoc;
_d.TotDoc = mostCurrent._objdocf._gettotaldoc();
_d.Forn = mostCurrent._enc.Doc.NomeForn;
_d.Notas = mostCurrent._enc.Doc.ObsForn;
_d.Tipo = mostCurrent._enc.Doc.TipoDoc;
break;
case 13:
this.state = 18;
// The number is shown and the activity finished only when the history save succeeds. If that save
// fails, registration has already succeeded, and the screen stays open showing the number and the
// error.
if (mostCurrent._objdocl._gravarhistorico(_d,mostCurrent._enc.Doc)) { 
this.state = 15;
}else {
this.state = 17;
}
break;
case 15:
this.state = 18;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Registada com nº: "+mostCurrent._objdocf._txtnumdoc()),BA.ObjectToCharSequence("Fechar "+mostCurrent._documento),processBA);
mostCurrent._activity.Finish();
break;
case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Gravar no histórico: "+mostCurrent._objdocf._txtnumdoc()+"\nErro:"+mostCurrent._objdocl._mensagem),BA.ObjectToCharSequence("Fechar "+mostCurrent._documento),processBA);
break;
case 18:
this.state = 19;
break;
case 19:
this.state = 20;
break;
case 20:
this.state = -1;
break;
default:
break;
}
}
}
}
/**
 * Looks up the warehouse id for the code stored in the app defaults, using a bound parameter. It
 * returns -1 when no row matches or the query throws, and reads only the first row when several
 * match.
 */
public static int  _getarmazemid() throws Exception{
int _result = 0;
SQL.ResultSetWrapper _rs = null;
_result = (int) (-1);
try {
_rs = new SQL.ResultSetWrapper();
_rs = mostCurrent._starter._objsql.ExecQuery2("SELECT IdArmazem AS ID FROM Armazem WHERE CodArmazem = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._starter._appdefault.Armazem}));
if (_rs.NextRow()) { 
_result = _rs.GetInt("ID");
 };
_rs.Close();
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("3104661005",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return _result;
}
/**
 * Stores the boolean in the label's tag and shows the text of _lblyes or _lblno; for example,
 * _setcheck(0, true) gives slot 0 the text of _lblyes. _id must index the one-slot array, so only
 * 0 is valid.
 */
public static String  _setcheck(int _id,boolean _t) throws Exception{
mostCurrent._acheck[_id].setTag((Object)(_t));
mostCurrent._acheck[_id].setText(BA.ObjectToCharSequence((_t?mostCurrent._lblyes:mostCurrent._lblno).getText()));
return "";
}
/**
 * Columns are added only while the table has no visible columns, so the reloads after an edit or
 * delete do not add them twice.
 */
public static String  _setuptabelalin() throws Exception{
mostCurrent._tablin._searchvisible = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._tablin._visiblecolumns.getSize()==0) { 
// Visible widths are percentages of the screen width: 5 + 15 + 40 + 15 + 15 + 10 + 10 + 10 + 25 =
// 145, more than one screen wide.
mostCurrent._tablin._addcolumn("L",mostCurrent._tablin._column_type_text).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA);
mostCurrent._tablin._addcolumn("Ref.",mostCurrent._tablin._column_type_text).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA);
mostCurrent._tablin._addcolumn("Designação",mostCurrent._tablin._column_type_text).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA);
mostCurrent._tablin._addcolumn("Qt.",mostCurrent._tablin._column_type_numbers).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA);
mostCurrent._tablin._addcolumn("Pr.",mostCurrent._tablin._column_type_numbers).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA);
mostCurrent._tablin._addcolumn("%D1",mostCurrent._tablin._column_type_numbers).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA);
mostCurrent._tablin._addcolumn("%D2",mostCurrent._tablin._column_type_numbers).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA);
mostCurrent._tablin._addcolumn("%D3",mostCurrent._tablin._column_type_numbers).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA);
mostCurrent._tablin._addcolumn("Obs.",mostCurrent._tablin._column_type_text).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA);
// The ID column is kept in _mycoluna and matches slot 9 of each row, where carregarLinhas puts the
// line's database id.
mostCurrent._mycoluna = mostCurrent._tablin._addcolumn("ID",mostCurrent._tablin._column_type_numbers);
// the ID column holds the line id but stays hidden
mostCurrent._tablin._visiblecolumns.RemoveAt(mostCurrent._tablin._visiblecolumns.IndexOf((Object)(mostCurrent._mycoluna)));
 };
return "";
}
/**
 * Starts the resumable editor for the line that was long-clicked; columnid is not used by the
 * flow.
 */
public static void  _tablin_celllongclicked(String _columnid,long _rowid) throws Exception{
ResumableSub_TabLin_CellLongClicked rsub = new ResumableSub_TabLin_CellLongClicked(null,_columnid,_rowid);
rsub.resume(processBA, null);
}
// State machine for TabLin_CellLongClicked: edit or delete the selected line in a dialog
public static class ResumableSub_TabLin_CellLongClicked extends BA.ResumableSub {
public ResumableSub_TabLin_CellLongClicked(ss.prod.verdoc parent,String _columnid,long _rowid) {
this.parent = parent;
this._columnid = _columnid;
this._rowid = _rowid;
}
ss.prod.verdoc parent;
String _columnid;
long _rowid;
int limit40;
int step40;
boolean _bcontinua = false;
ss.prod.starter._docdetailt _lin = null;
int _ipr = 0;
int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
boolean _b = false;
int _result = 0;
boolean _bsucess = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

while (true) {
try {

switch (state) {
case -1:
return;
case 0:
this.state = 1;
// _bcontinua keeps the dialog loop going, and _ipr is the chosen sale-price slot, which stays -1
// until one is found.
_bcontinua = anywheresoftware.b4a.keywords.Common.True;
_lin = new ss.prod.starter._docdetailt();
_ipr = (int) (-1);
_i = 0;
// _benable is cleared first so that filling the edit fields below does not trigger price
// recomputation.
_benable = anywheresoftware.b4a.keywords.Common.False;
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = mostCurrent._xui.CreatePanel(processBA,"");
break;
case 1:
this.state = 6;
// The panel is 50 % of the screen height for encomenda and 65 % for other types, where the
// sale-price panel can be shown.
if (mostCurrent._enc.Doc.TipoDoc==0) { 
this.state = 3;
}else {
this.state = 5;
}
break;
case 3:
this.state = 6;
_p.SetLayoutAnimated((int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (50),mostCurrent.activityBA));
break;
case 5:
this.state = 6;
_p.SetLayoutAnimated((int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (90),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (65),mostCurrent.activityBA));
break;
case 6:
this.state = 7;
_p.LoadLayout("ecrCmpQt",mostCurrent.activityBA);
mostCurrent._dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._dialog._borderwidth = (int) (5);
mostCurrent._dialog._buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
mostCurrent._dialog._buttonstextcolor = mostCurrent._xui.Color_White;
mostCurrent._dialog._bordercolor = anywheresoftware.b4a.keywords.Common.Colors.White;
mostCurrent._dialog._backgroundcolor = anywheresoftware.b4a.keywords.Common.Colors.White;
rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecmpqt);
rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecmppr);
rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecmpd1);
rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecmpd2);
rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecmpd3);
rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecmpnt);
rot._styleedittext(mostCurrent.activityBA,mostCurrent._enewpvp);
rot._styleedittext(mostCurrent.activityBA,mostCurrent._eprvenda);
rot._styleedittext(mostCurrent.activityBA,mostCurrent._emarg);
rot._stylelabel(mostCurrent.activityBA,mostCurrent._lblcabfcmp,(int) (1),(int) (2),anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._acheck[(int) (0)] = mostCurrent._chkok;
// Row ids count from 1, so row 3 reads Linhas index 2; this only holds while the table rows are in
// the same order as Linhas, which is how carregarLinhas adds them.
_lin = (ss.prod.starter._docdetailt)(mostCurrent._enc.Linhas.Get((int) (_rowid-1)));
mostCurrent._lbltipo.setText(BA.ObjectToCharSequence((mostCurrent._enc.Doc.TipoDoc==0?(Object)("Encomenda:"):(Object)("Compra:"))));
mostCurrent._lblcabfcmp.setText(BA.ObjectToCharSequence(mostCurrent._enc.Doc.NomeForn));
mostCurrent._lblcabpcmp.setText(BA.ObjectToCharSequence(_lin.DescProduto));
mostCurrent._ecmpqt.setText(BA.ObjectToCharSequence(_lin.QtLin));
mostCurrent._ecmppr.setText(BA.ObjectToCharSequence(_lin.PrLin));
mostCurrent._ecmpd1.setText(BA.ObjectToCharSequence(_lin.DE1));
mostCurrent._ecmpd2.setText(BA.ObjectToCharSequence(_lin.DE2));
mostCurrent._ecmpd3.setText(BA.ObjectToCharSequence(_lin.DE3));
mostCurrent._ecmpnt.setText(BA.ObjectToCharSequence(_lin.ObsLin));
break;
case 7:
this.state = 14;
// Scans price slots 0 to 3 and stops at the first one enabled in ePvp; for example, with false,
// true, true, false, _ipr becomes 1. With none enabled it stays -1.
step40 = 1;
limit40 = (int) (3);
_i = (int) (0) ;
this.state = 86;
break;
case 86:
this.state = 14;
if ((step40 > 0 && _i <= limit40) || (step40 < 0 && _i >= limit40)) this.state = 9;
break;
case 87:
this.state = 86;
_i = _i + 0 + step40 ;
break;
case 9:
this.state = 10;
break;
case 10:
this.state = 13;
if (starter._appdefault.ePvp[_i]) { 
this.state = 12;
}
break;
case 12:
this.state = 13;
// Finding a slot jumps straight past the loop, so later enabled slots are ignored.
_ipr = _i;
this.state = 14;
break;
case 13:
this.state = 87;
break;
case 14:
this.state = 15;
// The sale-price panel is shown only for TipoDoc 1 when a price slot was found.
mostCurrent._pnvenda.setVisible(((mostCurrent._enc.Doc.TipoDoc==1 && _ipr>=0)));
break;
case 15:
this.state = 26;
if (mostCurrent._enc.Doc.TipoDoc==1 && _ipr>=0) { 
this.state = 17;
}
break;
case 17:
this.state = 18;
// The price-update check starts switched on, then the product is looked up by the line's reference
// and the flow waits for the result.
_setcheck((int) (0),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._objp._initialize(processBA,mostCurrent._starter._objsql);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._objp._pesquisaproduto(_lin.RefProduto)));
this.state = 88;
return;
case 88:
this.state = 18;
_b = (Boolean) result[0];
break;
case 18:
this.state = 21;
// A missing product only shows a message; the flow goes on and still reads the product's prices
// below.
if (anywheresoftware.b4a.keywords.Common.Not(_b)) { 
this.state = 20;
}
break;
case 20:
this.state = 21;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Produto não existe..."),BA.ObjectToCharSequence("Pesquisa de produto"),processBA);
break;
case 21:
this.state = 22;
// The slot index is stored in the tag so that _ecmpobj_textchanged can find the slot later.
mostCurrent._eprvenda.setTag((Object)(_ipr));
break;
case 22:
this.state = 25;
if (_ipr>=0) { 
this.state = 24;
}
break;
case 24:
this.state = 25;
// Fills the current sale price, the default margin and the tax note for the slot. For example, tax
// included at 23 reads "€ - Iva incluído (23%)". The new price starts as the price already stored
// on the line for that slot.
mostCurrent._eprvenda.setText(BA.ObjectToCharSequence(mostCurrent._objp._getpvp()[_ipr]));
mostCurrent._emarg.setText(BA.ObjectToCharSequence(starter._appdefault.vMarg[_ipr]));
mostCurrent._lblmsgiva.setText(BA.ObjectToCharSequence("€"+BA.ObjectToString((mostCurrent._objp._getinciva()[_ipr]?(Object)(" - Iva incluído ("):(Object)(" + Iva (")))+BA.NumberToString(mostCurrent._objp._gettaxaiva())+"%)"));
mostCurrent._lblmsgiva1.setText(BA.ObjectToCharSequence(mostCurrent._lblmsgiva.getText()));
mostCurrent._enewpvp.setText(BA.ObjectToCharSequence(_lin.pr[_ipr]));
break;
case 25:
this.state = 26;
break;
case 26:
this.state = 27;
// From this point, editing the margin, purchase price or discounts recomputes the new sale price.
_benable = anywheresoftware.b4a.keywords.Common.True;
break;
case 27:
this.state = 85;
// The dialog is shown again while _bcontinua is true; a failed save or delete sets it, so the user
// gets the same panel with their input still in it.
if (_bcontinua) {
this.state = 29;
}
break;
case 29:
this.state = 30;
// Alterar is the positive answer, Eliminar the negative one, and Cancelar or any other result ends
// the loop.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(mostCurrent._dialog._showcustom(_p,BA.ObjectToString("Alterar"),BA.ObjectToString("Eliminar"),BA.ObjectToString("Cancelar"))));
this.state = 89;
return;
case 89:
this.state = 30;
_result = (Integer) result[0];
break;
case 30:
this.state = 84;
// The answer chooses the branch: save the edited line, confirm and delete it, or stop without
// changes.
if (_result==mostCurrent._xui.DialogResponse_Positive) {
this.state = 32;
}else if (_result==mostCurrent._xui.DialogResponse_Negative) {
this.state = 59;
}else {
this.state = 83;
}
break;
case 32:
this.state = 33;
break;
case 33:
this.state = 57;
this.catchState = 56;
this.state = 35;
break;
case 35:
this.state = 36;
this.catchState = 56;
// The edited values are written into the line object held in Linhas before the database update;
// rot._nzdbl converts each field's text to a number.
_lin.QtLin = rot._nzdbl(mostCurrent.activityBA,mostCurrent._ecmpqt.getText());
_lin.PrLin = rot._nzdbl(mostCurrent.activityBA,mostCurrent._ecmppr.getText());
_lin.DE1 = rot._nzdbl(mostCurrent.activityBA,mostCurrent._ecmpd1.getText());
_lin.DE2 = rot._nzdbl(mostCurrent.activityBA,mostCurrent._ecmpd2.getText());
_lin.DE3 = rot._nzdbl(mostCurrent.activityBA,mostCurrent._ecmpd3.getText());
_lin.ObsLin = mostCurrent._ecmpnt.getText();
break;
case 36:
this.state = 43;
if (mostCurrent._enc.Doc.TipoDoc==1) { 
this.state = 38;
}
break;
case 38:
this.state = 39;
break;
case 39:
this.state = 42;
if (_ipr>=0) { 
this.state = 41;
}
break;
case 41:
this.state = 42;
// Only purchases with a chosen price slot write the edited sale price back into the line; with the
// check off it is 0, which registering leaves out of the product.
_lin.pr[_ipr] = (BA.ObjectToBoolean(mostCurrent._acheck[(int) (0)].getTag())?rot._nzdbl(mostCurrent.activityBA,mostCurrent._enewpvp.getText()):0);
break;
case 42:
this.state = 43;
break;
case 43:
this.state = 54;
// After a successful update, the whole document is reloaded from the database by type, and the
// table is rebuilt and refilled, which ends the loop.
if (mostCurrent._objdocl._atualizarlinha(_lin,anywheresoftware.b4a.keywords.Common.False)) { 
this.state = 45;
}else {
this.state = 53;
}
break;
case 45:
this.state = 46;
break;
case 46:
this.state = 51;
if (mostCurrent._enc.Doc.TipoDoc==0) { 
this.state = 48;
}else {
this.state = 50;
}
break;
case 48:
this.state = 51;
// An encomenda is reloaded with _getencomendacompleta and any other type with _getcompracompleta,
// both by the document id.
mostCurrent._enc = (ss.prod.starter._documentot)(mostCurrent._objdocl._getencomendacompleta(mostCurrent._enc.Doc.IdDoc));
break;
case 50:
this.state = 51;
mostCurrent._enc = (ss.prod.starter._documentot)(mostCurrent._objdocl._getcompracompleta(mostCurrent._enc.Doc.IdDoc));
break;
case 51:
this.state = 54;
_setuptabelalin();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_carregarlinhas()));
this.state = 90;
return;
case 90:
this.state = 54;
_bsucess = (Boolean) result[0];
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
break;
case 53:
this.state = 54;
// A failed update shows the helper's message and keeps the loop going so the dialog opens again.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._objdocl._mensagem),BA.ObjectToCharSequence("Gestão da "+mostCurrent._documento),processBA);
_bcontinua = anywheresoftware.b4a.keywords.Common.True;
break;
case 54:
this.state = 57;
break;
case 56:
this.state = 57;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("3104333450",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
// An exception while saving is logged and shown, and the dialog opens again.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Dados linha:"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Gestão da "+mostCurrent._documento),processBA);
_bcontinua = anywheresoftware.b4a.keywords.Common.True;
break;
case 57:
this.state = 84;
this.catchState = 0;
break;
case 59:
this.state = 60;
break;
case 60:
this.state = 81;
this.catchState = 80;
this.state = 62;
break;
case 62:
this.state = 63;
this.catchState = 80;
// A second yes/no question names the table row number before anything is deleted.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Confirma a eliminação da linha nº"+BA.NumberToString(_rowid)+"?"),BA.ObjectToCharSequence("Gestão da "+mostCurrent._documento),"Sim","","Não",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 91;
return;
case 91:
this.state = 63;
_result = (Integer) result[0];
break;
case 63:
this.state = 78;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 65;
}
break;
case 65:
this.state = 66;
break;
case 66:
this.state = 77;
// The line is deleted by its database id, not by its row number in the table.
if (mostCurrent._objdocl._apagarlinha(_lin.IdLin)) { 
this.state = 68;
}else {
this.state = 76;
}
break;
case 68:
this.state = 69;
break;
case 69:
this.state = 74;
if (mostCurrent._enc.Doc.TipoDoc==0) { 
this.state = 71;
}else {
this.state = 73;
}
break;
case 71:
this.state = 74;
mostCurrent._enc = (ss.prod.starter._documentot)(mostCurrent._objdocl._getencomendacompleta(mostCurrent._enc.Doc.IdDoc));
break;
case 73:
this.state = 74;
mostCurrent._enc = (ss.prod.starter._documentot)(mostCurrent._objdocl._getcompracompleta(mostCurrent._enc.Doc.IdDoc));
break;
case 74:
this.state = 77;
_setuptabelalin();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_carregarlinhas()));
this.state = 92;
return;
case 92:
this.state = 77;
_bsucess = (Boolean) result[0];
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
break;
case 76:
this.state = 77;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._objdocl._mensagem),BA.ObjectToCharSequence("Gestão da "+mostCurrent._documento),processBA);
_bcontinua = anywheresoftware.b4a.keywords.Common.True;
break;
case 77:
this.state = 78;
break;
case 78:
this.state = 81;
break;
case 80:
this.state = 81;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("3104333484",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Dados linha:"+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence("Gestão da "+mostCurrent._documento),processBA);
_bcontinua = anywheresoftware.b4a.keywords.Common.True;
break;
case 81:
this.state = 84;
this.catchState = 0;
break;
case 83:
this.state = 84;
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
break;
// Every branch returns to state 27, which checks _bcontinua again.
case 84:
this.state = 27;
break;
case 85:
this.state = -1;
break;
default:
break;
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
/**
 * Toggles a check label: the tag flips and the text switches between _lblyes and _lblno. For
 * example, a tag of false becomes true and shows _lblyes's text.
 */
public static String  _check_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _l = null;
boolean _v = false;
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l = (anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA))));
_v = BA.ObjectToBoolean(_l.getTag());
_l.setText(BA.ObjectToCharSequence((_v?mostCurrent._lblno:mostCurrent._lblyes).getText()));
_l.setTag((Object)(anywheresoftware.b4a.keywords.Common.Not(_v)));
try {
// For the price check in slot 0, the status label also reads "Actualizar preço" when switched on;
// any exception here is logged and ignored.
if (anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA).equals(mostCurrent._acheck[(int) (0)].getObject())) { 
mostCurrent._lblmsgact.setText(BA.ObjectToCharSequence((anywheresoftware.b4a.keywords.Common.Not(_v)?(Object)("Actualizar preço"):(Object)("Não actualiza preço"))));
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("3104792081",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
/**
 * Runs the line-loading sub until it first returns and hands back its wrapper, which callers pass
 * to Wait For "complete".
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _carregarlinhas() throws Exception{
ResumableSub_carregarLinhas rsub = new ResumableSub_carregarLinhas(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
// Fills the table with the document lines and computes the totals
public static class ResumableSub_carregarLinhas extends BA.ResumableSub {
public ResumableSub_carregarLinhas(ss.prod.verdoc parent) {
this.parent = parent;
}
ss.prod.verdoc parent;
int limit15;
int step15;
ss.prod.starter._docdetailt _linha = null;
int _nlin = 0;
ss.prod.clscalculolinha _mycalc = null;
ss.prod.clsgrupoivas _ivas = null;
double _totdoc = 0;
double _totiliq = 0;
double _totiva = 0;
double _totdesc = 0;
int _i = 0;
Object[] _row = null;

@Override
public void resume(BA ba, Object[] __result__) throws Exception{

while (true) {
switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
// parent is null here, but mostCurrent is static, so parent.mostCurrent reads the static field
// without dereferencing parent.
parent.mostCurrent._data.Initialize();
_linha = new ss.prod.starter._docdetailt();
_nlin = parent.mostCurrent._enc.Linhas.getSize();
// The calculator and the tax accumulator are created fresh on every load, so no totals carry over
// from an earlier call.
_mycalc = new ss.prod.clscalculolinha();
_ivas = new ss.prod.clsgrupoivas();
_totdoc = 0;
_totiliq = 0;
_totiva = 0;
_totdesc = 0;
_mycalc._initialize(processBA,(int) (2));
_mycalc._setdescontosold(anywheresoftware.b4a.keywords.Common.True);
_ivas._initialize(processBA);
_ivas._inicializar(anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
_i = 0;
break;

case 1:
this.state = 4;
step15 = 1;
// With no lines the limit is -1, the loop body never runs and all totals stay 0.
limit15 = (int) (_nlin-1);
_i = (int) (0) ;
this.state = 5;
break;

case 5:
this.state = 4;
if ((step15 > 0 && _i <= limit15) || (step15 < 0 && _i >= limit15)) this.state = 3;
break;

case 6:
this.state = 5;
_i = _i + 0 + step15 ;
break;

case 3:
this.state = 6;
_linha = (ss.prod.starter._docdetailt)(parent.mostCurrent._enc.Linhas.Get(_i));
_row = new Object[(int) (10)];
{
int d0 = _row.length;
for (int i0 = 0;i0 < d0;i0++) {
// Each slot is filled with a placeholder, and all ten are then overwritten with the line's values
// below.
_row[i0] = new Object();
}
}
;
// Slot 0 is the 1-based line number shown in column L, which the editor turns back into a list
// index; slot 9 is the database id for the hidden column.
_row[(int) (0)] = (Object)(_i+1);
_row[(int) (1)] = (Object)(_linha.RefProduto);
_row[(int) (2)] = (Object)(_linha.DescProduto);
_row[(int) (3)] = (Object)(_linha.QtLin);
_row[(int) (4)] = (Object)(_linha.PrLin);
_row[(int) (5)] = (Object)(_linha.DE1);
_row[(int) (6)] = (Object)(_linha.DE2);
_row[(int) (7)] = (Object)(_linha.DE3);
_row[(int) (8)] = (Object)(_linha.ObsLin);
_row[(int) (9)] = (Object)(_linha.IdLin);
parent.mostCurrent._data.Add((Object)(_row));
// The gross total ignores discounts and tax; for example, a quantity of 2 at 10.00 adds 20.00.
_totiliq = _totiliq+(_linha.QtLin*_linha.PrLin);
// Each line goes through the calculator with its quantity, price, three discounts and tax code,
// with the remaining discount slots and values at 0. The calculated tax, net value, tax total and
// discounts are then added to the accumulator.
_mycalc._setcolunapvp(anywheresoftware.b4a.keywords.Common.False);
_mycalc._setmoeda((int) (2));
_mycalc._setquant(_linha.QtLin);
_mycalc._setpvp(_linha.PrLin);
_mycalc._setpvptaxa(0);
_mycalc._setqttaxa(0);
_mycalc._settxde((int) (0),_linha.DE1);
_mycalc._settxde((int) (1),_linha.DE2);
_mycalc._settxde((int) (2),_linha.DE3);
_mycalc._settxde((int) (3),0);
_mycalc._settxde((int) (4),0);
_mycalc._setvald1(0);
_mycalc._setvald2(0);
_mycalc._setiva(_linha.Iva);
_mycalc._calculo((int) (0),(int) (0));
_ivas._acumular(_mycalc._getiva(),_mycalc._getliquido(),_mycalc._getivatotal(),_mycalc._getdescontos(),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True,(double) (0));
break;

case 4:
this.state = -1;
// Discounts are derived as the gross total minus the accumulated goods value, and the document
// total as tax plus goods. For example, gross 20.00, goods 18.00 and tax 4.14 give discounts of
// 2.00 and a total of 22.14.
_ivas._recalculariva(parent.mostCurrent._starter._myconfiguracao._vendaseuros);
_totiva = _ivas._totaliva();
_totdesc = _totiliq-_ivas._mercadoria();
_totdoc = _totiva+_ivas._mercadoria();
// Each total is shown with two decimals, digit grouping and a euro sign.
parent.mostCurrent._lblm.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_totiliq,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)+" €"));
parent.mostCurrent._lbld.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_totdesc,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)+" €"));
parent.mostCurrent._lbli.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_totiva,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)+" €"));
parent.mostCurrent._lblt.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_totdoc,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)+" €"));
// The table receives the rebuilt rows, and its first two columns, L and Ref., stay fixed.
parent.mostCurrent._tablin._setdata(parent.mostCurrent._data);
parent.mostCurrent._tablin._numberoffrozencolumns = (int) (2);
// Closing the document is enabled only when it has at least one line.
parent.mostCurrent._btclose.setEnabled(((parent.mostCurrent._enc.Linhas.getSize()>0)));
// Completes with true, which the waiting callers store in _bsucess.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

default:
break;
}
}
}
}
/**
 * Runs when the table's data changes: it turns the from/to label black and rewrites its text
 * through rot._textopaginacao. Any failure is only logged.
 */
public static String  _tablin_dataupdated() throws Exception{
try {
mostCurrent._tablin._lblfromto.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
mostCurrent._tablin._lblfromto.setText(BA.ObjectToCharSequence(rot._textopaginacao(mostCurrent.activityBA,mostCurrent._tablin._lblfromto.getText())));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("3104398854",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 };
return "";
}
}

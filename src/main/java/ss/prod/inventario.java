/*
 * Runs a stock-count screen: the user validates an inventory code and a warehouse code, then
 * enters a product code (typed or scanned) and saves a counted quantity through _objinv, which
 * reads the database handed over by _starter. Android lifecycle callbacks keep one shared
 * processBA and a per-instance activityBA. onCreate waits through WaitForLayout until the layout
 * is measured, then afterFirstLayout runs _globals and raises activity_create and activity_resume.
 * Handlers that await validations are ResumableSub state machines: resume advances `state`,
 * returns at each WaitFor, and continues from the stored state when the awaited "complete" result
 * arrives. The static mostCurrent instance, _benableedit and the visibility of _panrec and _pnqt
 * form the state shared between handlers.
 */
package ss.prod;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity that forwards lifecycle, menu, key and permission callbacks to BA events and hooks, and
 * holds the static event subs that handle this screen's views.
 */
public class inventario extends AppCompatActivity implements B4AActivity{
	/**
	 * Instance now in the foreground, set in onCreate and onResume and cleared in onPause unless
	 * dontPause is set; every static event sub reaches its views through it, so it must be
	 * non-null while those subs run.
	 */
	public static inventario mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout, which stops further polling;
	 * onCreate resets it for each new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; its value is passed as
	 * the firsttime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by every instance in the process; created only by the first onCreate that finds it
	 * null, so later instances reuse the same event dispatcher and loaded subs.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference set by onPause when the activity is not finishing, so the next onCreate can
     * finish a leftover instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves the activity marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.IME _ime = null;
public ss.prod.clsinventario _objinv = null;
/**
 * Guards the text-changed handlers: false while activity_create fills the fields, so the
 * programmatic setText calls do not turn the description labels into "?"; true once setup is done.
 */
public static boolean _benableedit = false;
public b4a.example.dateutils _dateutils = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblarm = null;
public ss.prod.main _main = null;
public ss.prod.starter _starter = null;
public ss.prod.menu _menu = null;
public ss.prod.verencomendas _verencomendas = null;
public ss.prod.fazenc _fazenc = null;
public ss.prod.selenc _selenc = null;
public ss.prod.produto _produto = null;
public ss.prod.config _config = null;
public ss.prod.enchist _enchist = null;
public ss.prod.invlista _invlista = null;
public ss.prod.lercodebar _lercodebar = null;
public ss.prod.pesquisa _pesquisa = null;
public ss.prod.rot _rot = null;
public ss.prod.uiutils _uiutils = null;
public ss.prod.verdoc _verdoc = null;
public ss.prod.xuiviewsutils _xuiviewsutils = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinv = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblcnt = null;
public anywheresoftware.b4a.objects.PanelWrapper _panrec = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrinv = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrarm = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrcodprod = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnqt = null;
public static B4XViewWrapper.XUI _xui;
public anywheresoftware.b4a.objects.LabelWrapper _lblinfqt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldescp = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrqt = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrnotas = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds processBA and sets the device scale; any later
		// creation instead finishes a previous instance that is still alive, so only one remains.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ss.prod", "ss.prod.inventario");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity previous = previousOne.get();
			if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (inventario).");
				previous.finish();
			}
		}
        // Kept paused until afterFirstLayout has created activityBA and raised the create and
        // resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the previous instance's activity BA so nothing dispatches to it before this
        // instance's BA exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The first layout poll is posted here only when the starter helper returns true; the same
        // runnable is also handed to the helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false))
		    BA.handler.postDelayed(waitForLayout, 5);
	}
	/**
	 * Re-posts itself every 5 ms until the root layout has a non-zero width, then runs
	 * afterFirstLayout once on the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// keep polling until the layout has been measured
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size, so views added during activity_create
			// are placed against fixed dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A stale instance whose layout finished after a newer one became current does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.prod", "ss.prod.inventario");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Resets the view id counter before this instance's views are created.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.prod.inventario", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters: process globals, then per-instance globals (the view wrappers and
        // _objinv), then activity_create, which uses those objects.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (inventario) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because activity_create runs user code during which another instance may
		// have become current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (inventario) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				// Called through reflection so the menu is rebuilt with items added during
				// activity_create; a failure is only printed.
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects menu items lazily; entries are appended in call order and duplicates are kept, then
	 * turned into real items in onCreateOptionsMenu.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for it exists, so taps
            // reach onOptionsItemSelected.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation; with no collected items, returning
        // false shows no menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // Value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, applied only to items marked
				        // for the bar.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased so the listener raises "<name>_click" in the form the
			// dispatcher looks up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the tap; every other item
    // falls through to the superclass.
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
	 * Raises the item's click event with the item title as sender and always reports the click as
	 * handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
public static Class<?> getObject() {
		return inventario.class;
	}
	/**
	 * Whether activity_keypress and activity_keyup exist, looked up on the first key event and
	 * cached after that.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above the back key is posted to the handler and consumed at once, so
			// the event sub runs after onKeyDown returns; other keys are handled inline.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				anywheresoftware.b4a.BA.handler.post(hk);
				return true;
			}
			else {
				// A false result lets the key fall through to the default Activity handling.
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
		 * A handler result of null or true consumes the key; false for the back key finishes the
		 * activity explicitly, because the key has already been consumed. Example: the handler
		 * returns False for KEYCODE_BACK, so finish() runs and true is returned.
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
		// Same rule as onKeyDown without the back-key special case: null or true consumes the key,
		// false passes it to the superclass.
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stored so later getIntent calls return the newest intent.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Null _activity means the layout never completed, so there is nothing to pause.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (inventario) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (inventario) Pause event (activity is not paused). **");
        if (inventario.mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, the process is marked paused and mostCurrent cleared, so static
        // subs no longer see this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so a recreated instance can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Posting the resume event lets onResume finish before activity_resume runs.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	anywheresoftware.b4a.BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume for the instance captured at post time; it does nothing when that
     * instance is gone or another one has become current meanwhile.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            inventario current = mostCurrent;
            if (current == null || current != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (inventario) Resume **");
		    if (current != mostCurrent)
		        return;
		    processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
	      android.content.Intent data) {
		// The result goes to processBA first, then the hook receives only the request and result
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals event, which runs _globals and builds fresh view wrappers and a new
		// _objinv for this instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode, 
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission; a grant result of 0
        // (PackageManager.PERMISSION_GRANTED) becomes true.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }
    /**
     * Calls initializeProcessGlobals of the package's main class through reflection; any failure
     * is rethrown unchecked and aborts afterFirstLayout.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Builds the screen: sets the title to app label and version, adds a panel between the system
 * bars, loads the ecrInventario layout, initializes _objinv with the starter's _objsql, styles the
 * edit fields, prefills warehouse and last inventory from saved defaults, clears the other fields
 * and hides the recording panels.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _nh_statusbar = 0;
int _nh_nav = 0;
anywheresoftware.b4a.objects.PanelWrapper _pan1 = null;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Application.getLabelName()+" v"+anywheresoftware.b4a.keywords.Common.Application.getVersionName()));
_nh_statusbar = mostCurrent._uiutils._statusbarheight(mostCurrent.activityBA);
_nh_nav = mostCurrent._uiutils._navigationbarheight(mostCurrent.activityBA);
// Negative bar heights are clamped to 0 so the panel never starts above the screen or grows past
// it.
_nh_statusbar = (int)(anywheresoftware.b4a.keywords.Common.Max(_nh_statusbar,0));
_nh_nav = (int)(anywheresoftware.b4a.keywords.Common.Max(_nh_nav,0));
_pan1 = new anywheresoftware.b4a.objects.PanelWrapper();
_pan1.Initialize(mostCurrent.activityBA,"");
// the content panel sits between the status bar and the navigation bar
mostCurrent._activity.AddView((android.view.View)(_pan1.getObject()),(int) (0),_nh_statusbar,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_nh_statusbar-_nh_nav));
_pan1.LoadLayout("ecrInventario",mostCurrent.activityBA);
mostCurrent._objinv._initialize(processBA,mostCurrent._starter._objsql);
// Editing is disabled while the fields are filled below, so their text-changed events leave the
// description labels alone.
_benableedit = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecrarm);
mostCurrent._rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecrinv);
mostCurrent._rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecrqt);
mostCurrent._rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecrnotas);
mostCurrent._rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecrcodprod);
mostCurrent._ecrarm.setText(BA.ObjectToCharSequence(mostCurrent._starter._appdefault.Armazem));
// LastInvUse is the value saved by ValidarInventario on its last success.
mostCurrent._ecrinv.setText(BA.ObjectToCharSequence(mostCurrent._starter._appdefault.LastInvUse));
mostCurrent._ecrcodprod.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrnotas.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblarm.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblinv.setText(BA.ObjectToCharSequence(""));
mostCurrent._lblcnt.setText(BA.ObjectToCharSequence(""));
// Both recording panels stay hidden until the user validates the inventory and warehouse.
_desligacontagem();
_benableedit = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btclear_click() throws Exception{
mostCurrent._ecrcodprod.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrcodprod.RequestFocus();
return "";
}
/**
 * Records in _objcaller which screen and which sub to return to, then opens the barcode reader;
 * bLigo is reset so a value from an earlier scan is not taken as a new read by
 * ValidarLeituraCodBar.
 */
public static String  _btcodbar_click() throws Exception{
mostCurrent._starter._objcaller.Caller = "Inventario";
mostCurrent._starter._objcaller.SubReturnBack = "ValidarLeituraCodBar";
mostCurrent._starter._objcaller.bLigo = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._lercodebar.getObject()));
return "";
}
public static String  _btexit_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Saves the count for the validated product, running the resumable sub until its first wait.
 */
public static void  _btgravar_click() throws Exception{
ResumableSub_btGravar_Click rsub = new ResumableSub_btGravar_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btGravar_Click extends BA.ResumableSub {
public ResumableSub_btGravar_Click(ss.prod.inventario parent) {
this.parent = parent;
}
ss.prod.inventario parent;
double _qtcontada = 0;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_qtcontada = 0;
// only parse when the text is a valid number; otherwise the invalid-quantity branch handles it
if (anywheresoftware.b4a.keywords.Common.IsNumber(parent.mostCurrent._ecrqt.getText())) {
_qtcontada = (double)(Double.parseDouble(""+parent.mostCurrent._ecrqt.getText()));
}
if (true) break;

case 1:
this.state = 16;
if (anywheresoftware.b4a.keywords.Common.IsNumber(parent.mostCurrent._ecrqt.getText())) { 
this.state = 3;
}else {
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
if (_qtcontada>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Execution returns here; resume is called again with state 17 and the awaited boolean in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._objinv._registarcontagem(_qtcontada,parent.mostCurrent._ecrnotas.getText())));
this.state = 17;
return;
case 17:
this.state = 7;
_bok = (Boolean) result[0];
if (true) break;

case 7:
this.state = 12;
if (_bok) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// After a successful save the last count is shown and focus returns to the product code for the
// next item.
parent.mostCurrent._lblcnt.setText(BA.ObjectToCharSequence(parent.mostCurrent._objinv._getlastcontagem()));
parent.mostCurrent._ecrcodprod.RequestFocus();
 if (true) break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(parent.mostCurrent._objinv._getmensagem()),BA.ObjectToCharSequence("Inventário"),processBA);
 if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 16;
 if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Quantidade inválida..."),BA.ObjectToCharSequence("Inventário"),processBA);
parent.mostCurrent._ecrqt.RequestFocus();
 if (true) break;

case 16:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Validates inventory and warehouse and, when both are valid, opens the list screen.
 */
public static void  _btlista_click() throws Exception{
ResumableSub_btLista_Click rsub = new ResumableSub_btLista_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btLista_Click extends BA.ResumableSub {
public ResumableSub_btLista_Click(ss.prod.inventario parent) {
this.parent = parent;
}
ss.prod.inventario parent;
boolean _bsucess = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Both validations are awaited one after the other; the branch below reads _objinv's getinvok and
// getarmok flags rather than the awaited booleans.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._validarinventario()));
this.state = 9;
return;
case 9:
this.state = 1;
_bsucess = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._validararmazem()));
this.state = 10;
return;
case 10:
this.state = 1;
_bsucess = (Boolean) result[0];
 if (true) break;

case 1:
this.state = 8;
if (parent.mostCurrent._objinv._getinvok()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}else {
if (parent.mostCurrent._objinv._getarmok()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 5;
}else {
this.state = 7;
}}
if (true) break;

case 3:
this.state = 8;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Inventário inválido..."),BA.ObjectToCharSequence("Validação de recolha"),processBA);
 if (true) break;

case 5:
this.state = 8;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Armazém inválido..."),BA.ObjectToCharSequence("Validação de recolha"),processBA);
 if (true) break;

// Hides the recording panels and copies the warehouse id, inventory id and the device's CodPAD
// into starter._appinv for the list screen, then starts it by name.
case 7:
this.state = 8;
parent._desligacontagem();
parent.mostCurrent._starter._appinv.ArmID = parent.mostCurrent._objinv._getarmid();
parent.mostCurrent._starter._appinv.InvID = parent.mostCurrent._objinv._getinvid();
parent.mostCurrent._starter._appinv.EquipPDA = parent.mostCurrent._starter._appdados.CodPAD;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("InvLista"));
 if (true) break;

case 8:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Runs the product validation, the same as pressing Enter in the product code field.
 */
public static void  _btok_click() throws Exception{
ResumableSub_btOk_Click rsub = new ResumableSub_btOk_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btOk_Click extends BA.ResumableSub {
public ResumableSub_btOk_Click(ss.prod.inventario parent) {
this.parent = parent;
}
ss.prod.inventario parent;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._validarproduto()));
this.state = 1;
return;
case 1:
this.state = -1;
_bresult = (Boolean) result[0];
if (true) break;

            }
        }
    }
}
/**
 * Validates inventory and warehouse, loads the last count and shows the recording panel.
 */
public static void  _btvalidar_click() throws Exception{
ResumableSub_btValidar_Click rsub = new ResumableSub_btValidar_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btValidar_Click extends BA.ResumableSub {
public ResumableSub_btValidar_Click(ss.prod.inventario parent) {
this.parent = parent;
}
ss.prod.inventario parent;
boolean _bsucess = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._validarinventario()));
this.state = 15;
return;
case 15:
this.state = 1;
_bsucess = (Boolean) result[0];
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._validararmazem()));
this.state = 16;
return;
case 16:
this.state = 1;
_bsucess = (Boolean) result[0];
if (true) break;

case 1:
this.state = 14;
if (parent.mostCurrent._objinv._getinvok()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}else {
if (parent.mostCurrent._objinv._getarmok()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 5;
}else {
this.state = 7;
}}
if (true) break;

case 3:
this.state = 14;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Inventário inválido..."),BA.ObjectToCharSequence("Validação de recolha"),processBA);
 if (true) break;

case 5:
this.state = 14;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Armazém inválido..."),BA.ObjectToCharSequence("Validação de recolha"),processBA);
 if (true) break;

// Reached only when both codes are valid; fetches the last recorded count for them.
case 7:
this.state = 8;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._objinv._obterultimacontagem()));
this.state = 17;
return;
case 17:
this.state = 8;
_bsucess = (Boolean) result[0];
if (true) break;

case 8:
this.state = 13;
if (_bsucess) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

// _lblcnt shows the last count when it was found and "..." otherwise.
case 10:
this.state = 13;
parent.mostCurrent._lblcnt.setText(BA.ObjectToCharSequence(parent.mostCurrent._objinv._getlastcontagem()));
 if (true) break;

case 12:
this.state = 13;
parent.mostCurrent._lblcnt.setText(BA.ObjectToCharSequence("..."));
 if (true) break;

// Runs after either count outcome: shows _panrec, clears the product code and focuses it for the
// first item.
case 13:
this.state = 14;
parent._ligarcontagem();
parent.mostCurrent._ecrcodprod.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._ecrcodprod.RequestFocus();
 if (true) break;

case 14:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Hides the recording panel and the quantity panel together; called when the inventory or
 * warehouse field gains focus, so counting stops while those codes are being edited.
 */
public static String  _desligacontagem() throws Exception{
mostCurrent._panrec.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pnqt.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Gaining focus hides the recording panels and selects the text; losing focus validates the
 * warehouse code.
 */
public static void  _ecrarm_focuschanged(boolean _hasfocus) throws Exception{
ResumableSub_EcrArm_FocusChanged rsub = new ResumableSub_EcrArm_FocusChanged(null,_hasfocus);
rsub.resume(processBA, null);
}
public static class ResumableSub_EcrArm_FocusChanged extends BA.ResumableSub {
public ResumableSub_EcrArm_FocusChanged(ss.prod.inventario parent,boolean _hasfocus) {
this.parent = parent;
this._hasfocus = _hasfocus;
}
ss.prod.inventario parent;
boolean _hasfocus;
boolean _bsucess = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
if (_hasfocus) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent._desligacontagem();
parent.mostCurrent._ecrarm.SelectAll();
 if (true) break;

case 5:
this.state = 6;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._validararmazem()));
this.state = 7;
return;
case 7:
this.state = 6;
_bsucess = (Boolean) result[0];
 if (true) break;

case 6:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Shows "?" in the warehouse label when the text actually changes while editing is enabled,
 * marking the shown description as out of date until revalidation.
 */
public static String  _ecrarm_textchanged(String _old,String _new) throws Exception{
if (_benableedit==anywheresoftware.b4a.keywords.Common.True && _old.equals(_new) == false) { 
mostCurrent._lblarm.setText(BA.ObjectToCharSequence("?"));
 }
return "";
}
/**
 * Enter in the product code field validates the product, which opens the quantity panel on
 * success.
 */
public static void  _ecrcodprod_enterpressed() throws Exception{
ResumableSub_EcrCodProd_EnterPressed rsub = new ResumableSub_EcrCodProd_EnterPressed(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_EcrCodProd_EnterPressed extends BA.ResumableSub {
public ResumableSub_EcrCodProd_EnterPressed(ss.prod.inventario parent) {
this.parent = parent;
}
ss.prod.inventario parent;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._validarproduto()));
this.state = 1;
return;
case 1:
this.state = -1;
_bresult = (Boolean) result[0];
if (true) break;

            }
        }
    }
}
/**
 * On focus the quantity panel is hidden, so a quantity cannot be saved against a product that is
 * about to change.
 */
public static String  _ecrcodprod_focuschanged(boolean _hasfocus) throws Exception{
if (_hasfocus) { 
mostCurrent._pnqt.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ecrcodprod.SelectAll();
 }
return "";
}
/**
 * Any edit of the product code while editing is enabled hides the quantity panel for the same
 * reason.
 */
public static String  _ecrcodprod_textchanged(String _old,String _new) throws Exception{
if (_benableedit) { 
mostCurrent._pnqt.setVisible(anywheresoftware.b4a.keywords.Common.False);}
return "";
}
/**
 * Same pattern as the warehouse field: focus hides the panels and selects the text, losing focus
 * validates the inventory code.
 */
public static void  _ecrinv_focuschanged(boolean _hasfocus) throws Exception{
ResumableSub_EcrInv_FocusChanged rsub = new ResumableSub_EcrInv_FocusChanged(null,_hasfocus);
rsub.resume(processBA, null);
}
public static class ResumableSub_EcrInv_FocusChanged extends BA.ResumableSub {
public ResumableSub_EcrInv_FocusChanged(ss.prod.inventario parent,boolean _hasfocus) {
this.parent = parent;
this._hasfocus = _hasfocus;
}
ss.prod.inventario parent;
boolean _hasfocus;
boolean _bsucess = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
if (_hasfocus) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent._desligacontagem();
parent.mostCurrent._ecrinv.SelectAll();
 if (true) break;

case 5:
this.state = 6;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._validarinventario()));
this.state = 7;
return;
case 7:
this.state = 6;
_bsucess = (Boolean) result[0];
 if (true) break;

case 6:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Marks the inventory label with "?" on a real text change while editing is enabled.
 */
public static String  _ecrinv_textchanged(String _old,String _new) throws Exception{
if (_benableedit==anywheresoftware.b4a.keywords.Common.True && _old.equals(_new) == false) { 
mostCurrent._lblinv.setText(BA.ObjectToCharSequence("?"));
 }
return "";
}
/**
 * Creates new wrapper objects and a new _objinv for each activity instance, and resets
 * _benableedit before activity_create runs.
 */
public static String  _globals() throws Exception{
mostCurrent._ime = new anywheresoftware.b4a.objects.IME();
mostCurrent._objinv = new ss.prod.clsinventario();
_benableedit = false;
mostCurrent._lblarm = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblinv = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblcnt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panrec = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._ecrinv = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrarm = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrcodprod = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._pnqt = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lblinfqt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbldescp = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ecrqt = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrnotas = new anywheresoftware.b4a.objects.EditTextWrapper();
return "";
}
/**
 * Shows only _panrec; the quantity panel appears later, after a product validates.
 */
public static String  _ligarcontagem() throws Exception{
mostCurrent._panrec.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _process_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
return "";
}
/**
 * resume runs synchronously until the first WaitFor, then the wrapper is returned so callers can
 * await the final boolean.
 */
public static Common.ResumableSubWrapper  _validararmazem() throws Exception{
ResumableSub_ValidarArmazem rsub = new ResumableSub_ValidarArmazem(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ValidarArmazem extends BA.ResumableSub {
public ResumableSub_ValidarArmazem(ss.prod.inventario parent) {
this.parent = parent;
}
ss.prod.inventario parent;
boolean _bsucess = false;

/**
 * Awaits _objinv's check of the warehouse text; the label then shows the warehouse designation on
 * success or _objinv's message on failure, and _bsucess is handed back through
 * ReturnFromResumableSub to the awaiting caller's result[0].
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._objinv._validararmazem(parent.mostCurrent._ecrarm.getText())));
this.state = 7;
return;
case 7:
this.state = 1;
_bsucess = (Boolean) result[0];
if (true) break;

case 1:
this.state = 6;
if (_bsucess) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._lblarm.setText(BA.ObjectToCharSequence(parent.mostCurrent._objinv._getarmdesign()));
 if (true) break;

case 5:
this.state = 6;
parent.mostCurrent._lblarm.setText(BA.ObjectToCharSequence(parent.mostCurrent._objinv._getmensagem()));
 if (true) break;

case 6:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bsucess);
return;

            }
        }
    }
}
public static Common.ResumableSubWrapper  _validarinventario() throws Exception{
ResumableSub_ValidarInventario rsub = new ResumableSub_ValidarInventario(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ValidarInventario extends BA.ResumableSub {
public ResumableSub_ValidarInventario(ss.prod.inventario parent) {
this.parent = parent;
}
ss.prod.inventario parent;
boolean _bsucess = false;

/**
 * Awaits _objinv's check of the inventory text and returns the boolean to the awaiting caller; the
 * label shows the designation or the failure message.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._objinv._validarinventario(parent.mostCurrent._ecrinv.getText())));
this.state = 7;
return;
case 7:
this.state = 1;
_bsucess = (Boolean) result[0];
if (true) break;

case 1:
this.state = 6;
if (_bsucess) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// On success the code is kept as LastInvUse and saved through _putdadosdefault, which is where
// activity_create reads its prefill.
parent.mostCurrent._starter._appdefault.LastInvUse = parent.mostCurrent._ecrinv.getText();
parent.mostCurrent._lblinv.setText(BA.ObjectToCharSequence(parent.mostCurrent._objinv._getinvdesign()));
parent.mostCurrent._starter._putdadosdefault();
 if (true) break;

case 5:
this.state = 6;
parent.mostCurrent._lblinv.setText(BA.ObjectToCharSequence(parent.mostCurrent._objinv._getmensagem()));
 if (true) break;

case 6:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bsucess);
return;

            }
        }
    }
}
/**
 * Return point named in _objcaller.SubReturnBack by the barcode button; it uses the reader's
 * outcome stored in _objcaller.
 */
public static void  _validarleituracodbar() throws Exception{
ResumableSub_ValidarLeituraCodBar rsub = new ResumableSub_ValidarLeituraCodBar(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ValidarLeituraCodBar extends BA.ResumableSub {
public ResumableSub_ValidarLeituraCodBar(ss.prod.inventario parent) {
this.parent = parent;
}
ss.prod.inventario parent;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// With a read, the code goes into the product field and is validated as if typed; without one,
// focus simply returns to the product field.
if (parent.mostCurrent._starter._objcaller.bLigo) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._ecrcodprod.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._objcaller.CodigoLido));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent._validarproduto()));
this.state = 7;
return;
case 7:
this.state = 6;
_bok = (Boolean) result[0];
 if (true) break;

case 5:
this.state = 6;
parent.mostCurrent._ecrcodprod.RequestFocus();
 if (true) break;

case 6:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Validates the trimmed product code and returns true only when _objinv accepts it.
 */
public static Common.ResumableSubWrapper  _validarproduto() throws Exception{
ResumableSub_ValidarProduto rsub = new ResumableSub_ValidarProduto(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ValidarProduto extends BA.ResumableSub {
public ResumableSub_ValidarProduto(ss.prod.inventario parent) {
this.parent = parent;
}
ss.prod.inventario parent;
boolean _result = false;
String _codigo = "";
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_result = anywheresoftware.b4a.keywords.Common.False;
// Surrounding spaces are dropped, so "  123 " is looked up as "123"; an empty code skips straight
// to returning false with no message.
_codigo = parent.mostCurrent._ecrcodprod.getText().trim();
if (true) break;

case 1:
this.state = 10;
if (_codigo.length()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent._objinv._validarproduto(_codigo)));
this.state = 11;
return;
case 11:
this.state = 4;
_success = (Boolean) result[0];
if (true) break;

case 4:
this.state = 9;
if (_success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

// Shows the product description and _objinv's message, clears the quantity and opens the quantity
// panel with focus on the quantity field.
case 6:
this.state = 9;
_result = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._lbldescp.setText(BA.ObjectToCharSequence(parent.mostCurrent._objinv._getproddesign()));
parent.mostCurrent._lblinfqt.setText(BA.ObjectToCharSequence(parent.mostCurrent._objinv._getmensagem()));
parent.mostCurrent._ecrqt.setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._ecrqt.RequestFocus();
parent.mostCurrent._pnqt.setVisible(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 8:
this.state = 9;
// On failure the quantity panel stays hidden and _objinv's message is shown.
parent.mostCurrent._pnqt.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(parent.mostCurrent._objinv._getmensagem()),BA.ObjectToCharSequence("Pesquisa de produto"),processBA);
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _result);
return;

            }
        }
    }
}
public static void  _complete(boolean _result) throws Exception{
}
}

/*
 * Hosts the start screen: Android lifecycle, menu, key and permission callbacks are passed through
 * processBA as named events such as activity_create or activity_keypress, and the static
 * underscore methods below handle those names. Creation waits for the first layout pass
 * (WaitForLayout) before it builds activityBA, runs the process and activity globals and raises
 * activity_create, so no handler runs before the root view has a size. Activity_create then builds
 * a drawer with two inset-aware panels. When starter's _appdados.MacAddressON is set, it chains
 * connection lookup, device validation and login dialogs through resumable state machines that
 * suspend on WaitFor and Sleep. The static mostCurrent points at the live instance and is cleared
 * on pause, and _bstoppulsar is the shared flag that ends the halo animation loops started by
 * _pulsarwork.
 */
package ss.prod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements B4AActivity, whose addMenuItem collects menu entries that onCreateOptionsMenu later
 * turns into Android menu items.
 */
@SuppressWarnings("ALL")
public class main extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance whose events are currently live. It is set in onCreate and onResume and cleared
	 * in onPause unless dontPause is set; WaitForLayout, afterFirstLayout and ResumeMessage
	 * compare against it to drop work from a replaced instance, and isAnyActivityVisible reads it.
	 */
	public static main mostCurrent;
	/**
	 * Static so that WaitForLayout, which holds no instance, can read it; it is reset to false in
	 * every onCreate so each new instance waits for its own first layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout in the process finishes; passed to activity_create as
	 * its first-time flag and false from then on.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the _process_globals methods run once per process, not
     * once per activity instance.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created only on the first onCreate of the process, from the application context; later
	 * instances reuse it, so static fields and handlers survive activity recreation.
	 */
	public static BA processBA;
	/**
	 * Built only after the first layout and null until then, which onResume uses to tell a first
	 * create from a later resume.
	 */
	BA activityBA;
	ActivityWrapper _activity;
	/**
	 * Null until addMenuItem receives the first item; read in onCreateOptionsMenu.
	 */
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; a later onCreate finishes it if
     * it is still alive and is not the new instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and the activity
     * not marked paused.
     */
    public static boolean dontPause;
    /**
     * Cached lookup of activity_keypress; null means not yet checked, so the lookup runs on the
     * first key press only.
     */
    private Boolean onKeySubExist = null;
    /**
     * Same cache for activity_keyup, filled on the first onKeyUp.
     */
    private Boolean onKeyUpSubExist = null;
    
	/**
	 * Order matters here: mostCurrent is set before any hook runs, processBA exists before it is
	 * used, and the content view is a fresh BALayout whose size stays unknown until WaitForLayout
	 * sees a non-zero width.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// On the process's first activity, processBA is created and the display density stored; on
		// a recreation the shared processBA is kept and only the older instance is closed.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "ss.prod", "ss.prod.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The p != this test stops an instance from finishing itself when previousOne still
			// points at it.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout or ResumeMessage clears the flag, so the activity
        // is not reported as running while it has no layout.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);

		// Drops the link to the previous instance's activityBA; afterFirstLayout installs the new
		// one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// The flag is static and may still be true from an earlier instance, which would make
		// WaitForLayout return at once without ever calling afterFirstLayout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is posted with a 5 ms delay only when startFromActivity returns true; otherwise
        // nothing here schedules it.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a width, then copies the measured size into its
	 * layout params and calls afterFirstLayout once. It gives up early when the layout already
	 * happened or no instance is current, for example after onPause cleared mostCurrent.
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
			// Set before the call so any second queued run returns immediately instead of creating
			// the activity twice.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Sets up everything that needs a sized root, in this order: activityBA, the activity wrapper,
	 * process globals, activity globals, then activity_create and activity_resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; then this one
        // does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.prod", "ss.prod.main");
        
		// Held through a weak reference, so the shared processBA does not by itself keep this
		// activity's BA reachable after the activity is gone.
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.prod.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run first because the create handler uses them, for example _xui from
        // main._process_globals to load bitmaps; _globals then builds fresh view wrappers for this
        // instance.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is read before the next line clears it, so only the first instance in the
        // process receives true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again after activity_create; if another instance became current meanwhile, this
		// one does not raise resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is invalidated through reflection so that items
        // added during activity_create, such as the drawer menu icon, appear; a reflection failure
        // is only printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        	try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
	}
	/**
	 * Items keep their insertion order, which is also the order in which onCreateOptionsMenu adds
	 * them.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Rebuilds the Android menu from menuItems each time the system asks; it returns false, so no
	 * menu is shown, when nothing was added and no hook handled it.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists; the call goes through reflection and any failure is printed and
            // ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// A hook returning true replaces the default menu building completely.
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
			return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			// The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so items flagged addToBar go into
			// the action bar when there is space.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                                    if (bmi.addToBar) {
				MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The click event is the lowercased event name; the item added in activity_create with
			// event "menu" therefore reaches _menu_click, which opens the drawer.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
	 // android.R.id.home is the action bar home button; it becomes the activity_actionbarhomeclick
	 // event and is consumed.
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
	// A hook may adjust the menu first; returning true always lets the menu be shown.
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
       // Raised only when a handler with that name exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * One listener per menu item holding its lowercased event name; a click raises that name plus
	 * "_click" with the item title as sender and consumes the click.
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
    /**
     * Used as the event target class, for example when activity_create initializes the drawer.
     */
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Key handling order: an onkeydown hook wins, then activity_keypress if it exists, otherwise
     * the platform default.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, back is consumed at once and its handler runs from a posted
			// HandleKeyDelayed, so any finish() it triggers happens after this key callback has
			// returned.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run synchronously so the handler's answer decides whether the default
				// handling still runs.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Maps the activity_keypress result onto key handling: null or true consumes the key; false
	 * finishes the activity when the key is back, otherwise lets the default run. With the drawer
	 * closed, _activity_keypress returns false for back and this screen closes; with it open, it
	 * returns true and only the drawer closes.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
                return true;
            }
            return false;
		}
		
	}
    /**
     * Same pattern as onKeyDown without the back-key special case: a null or true result from
     * activity_keyup consumes the key.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Skips instances that never finished creation, where _activity is still null, and instances
     * that are no longer current.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        // isFinishing is passed as UserClosed: true when the activity is being finished, false
        // when it is only going to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Clearing mostCurrent makes WaitForLayout, ResumeMessage and the static handlers ignore
        // this instance until onResume sets it again.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only a non-finishing instance is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        // Clearing previousOne keeps a later onCreate from calling finish on an already destroyed
        // activity.
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * mostCurrent is restored first so that ResumeMessage, posted afterwards, sees this instance
     * as current.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume after onResume has returned; the weak reference and the two
     * mostCurrent checks skip the event when this activity was replaced or paused before the
     * message ran.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * processBA receives the full result first; the hook gets only the request and result codes,
	 * not the data intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
        
	}
	/**
	 * Raises the "globals" event, which _globals handles by creating this instance's view
	 * wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * One activity_permissionresult event per requested permission, carrying its name and whether
     * its grant result equals 0, which is PackageManager.PERMISSION_GRANTED. Both arrays are read
     * at the same index, so they must be the same length.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set by _process_globals to the app label plus version and used as the activity title.
 */
public static String  _appname = "";
public static String  _appdev = "";
public static B4XViewWrapper.XUI  _xui = null;
/**
 * Shared stop flag for the halo animation: callers set it false before _pulsarwork and true when
 * their wait ends, and CreateHaloEffect and its helper test it between frames.
 */
public static boolean  _bstoppulsar = false;
/**
 * Current visibility of the connection edit fields; flipped by _lbltitulo_longclick and reset to
 * false whenever the connection dialog opens.
 */
public static boolean  _benablechange = false;
/**
 * Process-wide working list for the connection group dialog; _btnew_click and PedirDadosGrupoConn
 * rebuild it from starter's _listconn, and only an OK in that dialog copies it back.
 */
public static List  _lista = null;
/**
 * The instance fields from here to _btnew are replaced with new, empty wrappers by _globals on
 * every activity creation.
 */
public ss.prod.b4xdialog _dialog = null;
public ss.prod.b4xdrawer _drawer = null;
public EditTextWrapper  _ecrpwduser = null;
public EditTextWrapper  _ecrnomeuser = null;
public LabelWrapper  _lblerrouser = null;
public LabelWrapper  _lblmsg = null;
public LabelWrapper  _emp = null;
public ImageViewWrapper  _logoss = null;
public LabelWrapper  _lblss = null;
public LabelWrapper  _lblinemp = null;
public ImageViewWrapper  _logoview = null;
public ButtonWrapper  _btentrar = null;
public EditTextWrapper  _ecrserver = null;
public EditTextWrapper  _ecrbd = null;
public EditTextWrapper  _ecruser = null;
public EditTextWrapper  _ecrpwd = null;
public EditTextWrapper  _ecrid = null;
public ButtonWrapper  _btusr = null;
public CompoundButtonWrapper.CheckBoxWrapper  _checkbox1 = null;
public LabelWrapper  _lblerroconn = null;
public ListViewWrapper  _elista = null;
public EditTextWrapper  _ecrnova = null;
public ss.prod.b4xcombobox  _ecrlista = null;
public LabelWrapper  _label4 = null;
public ButtonWrapper  _btnew = null;
public dateutils  _dateutils = null;
public ss.prod.starter  _starter = null;
public ss.prod.menu  _menu = null;
public ss.prod.verencomendas  _verencomendas = null;
public ss.prod.fazenc  _fazenc = null;
public ss.prod.selenc  _selenc = null;
public ss.prod.produto  _produto = null;
public ss.prod.config  _config = null;
public ss.prod.enchist  _enchist = null;
public ss.prod.inventario  _inventario = null;
public ss.prod.invlista  _invlista = null;
public ss.prod.lercodebar  _lercodebar = null;
public ss.prod.pesquisa  _pesquisa = null;
public ss.prod.rot  _rot = null;
public ss.prod.uiutils  _uiutils = null;
public ss.prod.verdoc  _verdoc = null;
public ss.prod.xuiviewsutils  _xuiviewsutils = null;
/**
 * True when any of these 13 activity classes has a non-null mostCurrent, meaning one of them has a
 * current instance; the non-short-circuit | evaluates every check.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (menu.mostCurrent != null);
vis = vis | (verencomendas.mostCurrent != null);
vis = vis | (fazenc.mostCurrent != null);
vis = vis | (selenc.mostCurrent != null);
vis = vis | (produto.mostCurrent != null);
vis = vis | (config.mostCurrent != null);
vis = vis | (enchist.mostCurrent != null);
vis = vis | (inventario.mostCurrent != null);
vis = vis | (invlista.mostCurrent != null);
vis = vis | (lercodebar.mostCurrent != null);
vis = vis | (pesquisa.mostCurrent != null);
vis = vis | (verdoc.mostCurrent != null);
return vis;}
/**
 * Runs each module's _process_globals once per process in a fixed order, dateutils first. The flag
 * is set before the calls, so a re-entrant call returns at once and a failed run is not retried;
 * the failure is rethrown as a RuntimeException.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            dateutils._process_globals();
            main._process_globals();
            starter._process_globals();
            menu._process_globals();
            verencomendas._process_globals();
            fazenc._process_globals();
            selenc._process_globals();
            produto._process_globals();
            config._process_globals();
            enchist._process_globals();
            inventario._process_globals();
            invlista._process_globals();
            lercodebar._process_globals();
            pesquisa._process_globals();
            rot._process_globals();
            uiutils._process_globals();
            verdoc._process_globals();
            xuiviewsutils._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
public static String  _activity_click() throws Exception{
return "";
}
/**
 * A true result tells HandleKeyDelayed that the key was handled; false for back lets it finish the
 * activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
 // Back closes the drawer when it is open
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK && mostCurrent._drawer._getleftopen()) {
mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.False);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Starts the create sequence as a resumable sub; the call returns at its first WaitFor, so
 * afterFirstLayout goes on to activity_resume while the connection checks are still pending.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * State machine for activity_create. parent is always null here, and its uses reach only static
 * members, which Java resolves without dereferencing it. Each case sets the next state; a return
 * after WaitFor or Sleep ends the call, and the next resume call with a result array enters at the
 * stored state.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(ss.prod.main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
ss.prod.main parent;
boolean _firsttime;
int _topinset = 0;
int _bottominset = 0;
anywheresoftware.b4a.objects.PanelWrapper _pnlcentersafe = null;
anywheresoftware.b4a.objects.PanelWrapper _pnlleftsafe = null;
boolean _bok = false;
boolean _result = false;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._activity.setTitle(BA.ObjectToCharSequence(parent._appname));
_topinset = 0;
_bottominset = 0;
// The insets keep content out of the system bars: the center panel starts at _topinset and is
// 100%y minus both insets tall, for example 2000 px with 60 top and 120 bottom gives a 1820 px
// panel starting at y = 60.
_topinset = parent.mostCurrent._uiutils._statusbarheight(mostCurrent.activityBA);
_bottominset = parent.mostCurrent._uiutils._navigationbarheight(mostCurrent.activityBA);
// The drawer covers the activity with a left panel 70% of the screen width; the menu item and the
// back key open and close it.
parent.mostCurrent._drawer._initialize(mostCurrent.activityBA,main.getObject(),"Drawer",(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent.mostCurrent._activity.getObject()))),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (70),mostCurrent.activityBA));
_pnlcentersafe = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlcentersafe.Initialize(mostCurrent.activityBA,"");
parent.mostCurrent._drawer._getcenterpanel().AddView((android.view.View)(_pnlcentersafe.getObject()),(int) (0),_topinset,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_topinset-_bottominset));
_pnlcentersafe.LoadLayout("eMain",mostCurrent.activityBA);
_pnlleftsafe = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlleftsafe.Initialize(mostCurrent.activityBA,"");
parent.mostCurrent._drawer._getleftpanel().AddView((android.view.View)(_pnlleftsafe.getObject()),(int) (0),_topinset,parent.mostCurrent._drawer._getleftpanel().getWidth(),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_topinset-_bottominset));
_pnlleftsafe.LoadLayout("eMenuMain",mostCurrent.activityBA);
parent.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(" Aguarde um momento por favor..."));
// The login button stays hidden until _configurar(true) shows it.
parent.mostCurrent._btentrar.setVisible(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("3131117",BA.NumberToString(DateTime.getNow()),0);
parent.mostCurrent._logoview.setBitmap((android.graphics.Bitmap)(parent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logo_gpda.jpg",parent.mostCurrent._logoview.getWidth(),parent.mostCurrent._logoview.getHeight(),anywheresoftware.b4a.keywords.Common.False).getObject()));
parent.mostCurrent._logoss.setBitmap((android.graphics.Bitmap)(parent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"logoss.gif",parent.mostCurrent._logoview.getWidth(),parent.mostCurrent._logoview.getHeight(),anywheresoftware.b4a.keywords.Common.False).getObject()));
// Adds an icon-only action bar item, 32 dip square, with event "menu", which _menu_click handles
// by opening the drawer.
parent.mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence(""),"menu",(android.graphics.Bitmap)(parent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu.gif",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32)),anywheresoftware.b4a.keywords.Common.False).getObject()),anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._emp.setText(BA.ObjectToCharSequence("Sampleco Lda"));
parent.mostCurrent._lblss.setText(BA.ObjectToCharSequence("Your business software\n\t\nweb: http://www.sampleco.example\nEmail: info@sampleco.example\nfacebook://www.facebook.com/Sampleco/\nTel. +000 000 00 00 00\n"));
// The dialog is attached to the activity view; the connection, group and login dialogs all reuse
// this one instance.
parent.mostCurrent._dialog._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(parent.mostCurrent._activity.getObject()))));
if (true) break;

case 1:
this.state = 20;
// With MacAddressON set, the connection and device checks run; without it, the screen shows an
// unsupported-device message and the sequence ends.
if (parent.mostCurrent._starter._appdados.MacAddressON) { 
this.state = 3;
}else {
this.state = 19;
}if (true) break;

case 3:
this.state = 4;
parent._bstoppulsar = anywheresoftware.b4a.keywords.Common.False;
// The pulse runs until _bstoppulsar is set true after device validation.
parent._pulsarwork();
parent.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Aguarde um momento por favor, estamos a estabelecer a ligação com o servidor para que possa ter uma boa experiência com esta aplicação"));
parent.mostCurrent._starter._getlistaconnection();
 if (true) break;

case 4:
this.state = 7;
// A selected connection, index 0 or more, first opens the connection group dialog; with -1 the
// sequence goes straight to device validation.
if (parent.mostCurrent._starter._selconn>=0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._pesquisarligacao());
this.state = 21;
return;
case 21:
this.state = 7;
_bok = (Boolean) result[0];
;
 if (true) break;

case 7:
this.state = 8;
// Suspends until starter's _validardispositivo completes; result[0] is its Boolean result.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._starter._validardispositivo());
this.state = 22;
return;
case 22:
this.state = 8;
_result = (Boolean) result[0];
;
parent._bstoppulsar = anywheresoftware.b4a.keywords.Common.True;
// _configurar shows the login controls or starter's error message for that result before the
// branch below.
parent._configurar(_result);
 if (true) break;

case 8:
this.state = 17;
// A failed validation opens the connection editor and then the login only if editing succeeded; a
// passed validation goes straight to the login.
if (anywheresoftware.b4a.keywords.Common.Not(_result)) { 
this.state = 10;
}else {
this.state = 16;
}if (true) break;

case 10:
this.state = 11;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._editarconnection());
this.state = 23;
return;
case 23:
this.state = 11;
_bresult = (Boolean) result[0];
;
if (true) break;

case 11:
this.state = 14;
if (_bresult) { 
this.state = 13;
;}if (true) break;

case 13:
this.state = 14;
// The login is started without waiting, so the create sequence ends while the login dialog is
// still open.
parent._validarutilizador();
 if (true) break;

case 14:
this.state = 17;
;
 if (true) break;

case 16:
this.state = 17;
parent._validarutilizador();
 if (true) break;

case 17:
this.state = 20;
;
 if (true) break;

case 19:
this.state = 20;
// Both the button and the pulse are turned off; nothing further runs on this path.
parent.mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(" Equipamento não tem as características necessárias para esta aplicação"));
parent.mostCurrent._btentrar.setVisible(anywheresoftware.b4a.keywords.Common.False);
parent._bstoppulsar = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 20:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void  _complete(boolean _complete) throws Exception{
}
/**
 * Starts a halo loop at (_x, _y) on _parent; the call returns when the loop first reaches its
 * Sleep.
 */
public static void  _createhaloeffect(anywheresoftware.b4a.objects.B4XViewWrapper _parent,int _x,int _y,int _clr) throws Exception{
ResumableSub_CreateHaloEffect rsub = new ResumableSub_CreateHaloEffect(null,_parent,_x,_y,_clr);
rsub.resume(processBA, null);
}
/**
 * Outer loop: while _bstoppulsar is false, draw one filled circle bitmap of radius 150 dip, launch
 * up to five halos 800 ms apart while stopping early if the flag turns true, then clear the
 * drawing panel and test the flag again.
 */
public static class ResumableSub_CreateHaloEffect extends BA.ResumableSub {
public ResumableSub_CreateHaloEffect(ss.prod.main parent,anywheresoftware.b4a.objects.B4XViewWrapper _parent,int _x,int _y,int _clr) {
this.parent = parent;
this._parent = _parent;
this._x = _x;
this._y = _y;
this._clr = _clr;
}
ss.prod.main parent;
B4XCanvas _cvs = null;
B4XViewWrapper _p = null;
int _radius = 0;
B4XViewWrapper.B4XBitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.B4XViewWrapper _parent;
int _x;
int _y;
int _clr;
int _i = 0;
int limit9;
int step9;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_cvs = new B4XCanvas();
_p = new B4XViewWrapper();
_p = parent._xui.CreatePanel(processBA,"");
// For example at density 2 this is 300 px, so the circle bitmap is 600 by 600 px.
_radius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150));
if (true) break;

case 1:
// keeps pulsing until bstoppulsar is set
this.state = 20;
if (parent._bstoppulsar==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_radius*2),(int) (_radius*2));
_cvs.Initialize(_p);
// The circle is centred in the panel and its diameter equals the panel width.
_cvs.DrawCircle(_cvs.getTargetRect().getCenterX(),_cvs.getTargetRect().getCenterY(),(float) ((_cvs.getTargetRect().getWidth())/2.0),_clr,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_bmp = new B4XViewWrapper.B4XBitmapWrapper();
_bmp = _cvs.CreateBitmap();
 if (true) break;

case 4:
this.state = 19;
// A for loop from 1 to 5 in steps of 1: case 21 tests the bound, case 22 increments and case 6 is
// the body.
this.step9 = 1;
this.limit9 = 5;
_i = (int) (1);
this.state = 21;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// A stop request moves to state 9 and then 19, leaving the for loop before another halo is
// started.
if (parent._bstoppulsar==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 19;
if (true) break;

case 12:
this.state = 13;
parent._createhaloeffecthelper(_parent,_bmp,_x,_y,_radius);
if (true) break;

case 13:
this.state = 18;
// When the flag was set during the helper call there is no 800 ms wait; the loop moves on at once.
if (parent._bstoppulsar==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (800));
this.state = 23;
return;
case 23:
this.state = 18;
;
 if (true) break;

case 18:
this.state = 22;
if (true) break;

case 19:
this.state = 1;
// The drawing panel is cleared before the outer loop tests the flag and redraws.
_p.RemoveAllViews();
if (true) break;

case 20:
this.state = -1;
if (true) break;

case 21:
this.state = 19;
if (this.step9 > 0 && _i <= this.limit9 || this.step9 < 0 && _i >= this.limit9) this.state = 6;
if (true) break;

case 22:
this.state = 21;
_i = ((int)(0 + _i + step9));
if (true) break;

            }
        }
    }
}
/**
 * Animates one halo; the call returns at the helper's first Sleep.
 */
public static void  _createhaloeffecthelper(anywheresoftware.b4a.objects.B4XViewWrapper _parent,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _radius) throws Exception{
ResumableSub_CreateHaloEffectHelper rsub = new ResumableSub_CreateHaloEffectHelper(null,_parent,_bmp,_x,_y,_radius);
rsub.resume(processBA, null);
}
/**
 * One halo: an ImageView with the circle bitmap is added at (_x, _y) with zero size, then over
 * 3000 ms grows into a 2*_radius square centred on that point while fading out; it is removed
 * after the animation, or at once when the flag is already set.
 */
public static class ResumableSub_CreateHaloEffectHelper extends BA.ResumableSub {
public ResumableSub_CreateHaloEffectHelper(ss.prod.main parent,anywheresoftware.b4a.objects.B4XViewWrapper _parent,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp,int _x,int _y,int _radius) {
this.parent = parent;
this._parent = _parent;
this._bmp = _bmp;
this._x = _x;
this._y = _y;
this._radius = _radius;
}
ss.prod.main parent;
anywheresoftware.b4a.objects.B4XViewWrapper _parent;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp;
int _x;
int _y;
int _radius;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
B4XViewWrapper _p = null;
int _duration = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(mostCurrent.activityBA,"");
_p = new B4XViewWrapper();
_p = (anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_iv.getObject())));
_p.SetBitmap((android.graphics.Bitmap)(_bmp.getObject()));
_parent.AddView((android.view.View)(_p.getObject()),_x,_y,(int) (0),(int) (0));
_duration = (int) (3000);
// For example _x 540, _y 1280 and _radius 300 end at left 240, top 980, 600 by 600 px.
_p.SetLayoutAnimated(_duration,(int) (_x-_radius),(int) (_y-_radius),(int) (2*_radius),(int) (2*_radius));
_p.SetVisibleAnimated(_duration,anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 1:
this.state = 6;
// When stopping, the view is removed immediately, cutting its animation short.
if (parent._bstoppulsar==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,_duration);
this.state = 7;
return;
case 7:
this.state = 6;
;
 if (true) break;

case 6:
this.state = -1;
_p.RemoveViewFromParent();
if (true) break;

            }
        }
    }
}
/**
 * Login button: waits for _validarutilizador, which starts the menu activity on success.
 */
public static void  _btentrar_click() throws Exception{
ResumableSub_BtEntrar_Click rsub = new ResumableSub_BtEntrar_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_BtEntrar_Click extends BA.ResumableSub {
public ResumableSub_BtEntrar_Click(ss.prod.main parent) {
this.parent = parent;
}
ss.prod.main parent;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._validarutilizador());
this.state = 1;
return;
case 1:
this.state = -1;
_bok = (Boolean) result[0];
;
if (true) break;

            }
        }
    }
}
/**
 * Finishing here makes onPause report UserClosed as true.
 */
public static String  _btclose_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Configuration action: the connection group dialog runs first, then the connection editor only if
 * that returned true, then the login only if editing returned true.
 */
public static void  _btcfg_click() throws Exception{
ResumableSub_btCfg_Click rsub = new ResumableSub_btCfg_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btCfg_Click extends BA.ResumableSub {
public ResumableSub_btCfg_Click(ss.prod.main parent) {
this.parent = parent;
}
ss.prod.main parent;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._pesquisarligacao());
this.state = 9;
return;
case 9:
this.state = 1;
_bok = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 8;
if (_bok) { 
this.state = 3;
};
if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._editarconnection());
this.state = 10;
return;
case 10:
this.state = 4;
_bok = (Boolean) result[0];
;
if (true) break;

case 4:
this.state = 7;
if (_bok) { 
this.state = 6;
;}if (true) break;

case 6:
this.state = 7;
parent._validarutilizador();
 if (true) break;

case 7:
this.state = 8;
;
 if (true) break;

case 8:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Adds the typed group name to a fresh copy of starter's _listconn held in _lista and shows it in
 * the combo box; starter's list itself changes only when the group dialog is confirmed. Blank text
 * adds nothing, but the input row is hidden in either case.
 */
public static String  _btnew_click() throws Exception{
if (mostCurrent._ecrnova.getText().trim().length()>0) { 
_lista.Initialize();
{
final int step2 = 1;
final int limit2 = (int) (mostCurrent._starter._listconn.getSize()-1);
for (int _i = 0;_i <= limit2 ;_i = _i + step2 ) {
_lista.Add(mostCurrent._starter._listconn.Get(_i));
 }
};
_lista.Add((Object)(mostCurrent._ecrnova.getText()));
mostCurrent._ecrlista._setitems(_lista);
mostCurrent._ecrnova.setText(BA.ObjectToCharSequence(""));
 };
mostCurrent._label4.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._ecrnova.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btnew.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _btusr_click() throws Exception{
_validarutilizador();
return "";
}
/**
 * The password field is editable only while checkbox1 is checked, and PedirDadosConnection also
 * saves the password only in that case.
 */
public static String  _checkbox1_checkedchange(boolean _checked) throws Exception{
mostCurrent._ecrpwd.setEnabled(_checked);
return "";
}
/**
 * Switches the screen between the ready state, with login buttons and the company name from
 * starter, and the error state showing starter's _mensagem; the drawer is closed in both.
 */
public static String  _configurar(boolean _benable) throws Exception{
if (_benable) { 
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence("Ligação e licença activa..."));
mostCurrent._lblmsg.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btentrar.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btentrar.setText(BA.ObjectToCharSequence("Utilizador"));
mostCurrent._btusr.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblinemp.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblinemp.setText(BA.ObjectToCharSequence(mostCurrent._starter._appemp.Nome));
mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._lblmsg.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lblmsg.setText(BA.ObjectToCharSequence(mostCurrent._starter._mensagem));
mostCurrent._btentrar.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btusr.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblinemp.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lblinemp.setText(BA.ObjectToCharSequence("Licença não identificada..."));
mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Shows or hides the six connection fields together.
 */
public static String  _definiredicaoconn(boolean _benable) throws Exception{
mostCurrent._ecrserver.setVisible(_benable);
mostCurrent._ecrbd.setVisible(_benable);
mostCurrent._ecrpwd.setVisible(_benable);
mostCurrent._ecrid.setVisible(_benable);
mostCurrent._checkbox1.setVisible(_benable);
mostCurrent._ecruser.setVisible(_benable);
return "";
}
/**
 * Returns a wrapper that callers can WaitFor; the sub has already run up to its first wait when
 * this returns.
 */
public static Common.ResumableSubWrapper  _editarconnection() throws Exception{
ResumableSub_EditarConnection rsub = new ResumableSub_EditarConnection(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Closes the drawer, runs the connection dialog, reconfigures the screen from its result, reopens
 * the drawer on failure and completes with that result.
 */
public static class ResumableSub_EditarConnection extends BA.ResumableSub {
public ResumableSub_EditarConnection(ss.prod.main parent) {
this.parent = parent;
}
ss.prod.main parent;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
parent.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._pedirdadosconnection());
this.state = 7;
return;
case 7:
this.state = 1;
_bresult = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 6;
if (_bresult) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent._configurar(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 5:
this.state = 6;
parent._configurar(anywheresoftware.b4a.keywords.Common.False);
// Reopening the drawer leaves the configuration actions within reach after a failed attempt.
parent.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 6:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bresult);
return;

            }
        }
    }
}
public static String  _elista_itemclick(int _position,Object _value) throws Exception{
return "";
}
public static String  _ecrlista_selectedindexchanged(int _index) throws Exception{
return "";
}
/**
 * Creates fresh, empty wrappers for this instance's views and resets _bstoppulsar and
 * _benablechange; it runs on every activity creation, unlike _process_globals.
 */
public static String  _globals() throws Exception{
mostCurrent._dialog = new ss.prod.b4xdialog();
mostCurrent._drawer = new ss.prod.b4xdrawer();
_bstoppulsar = false;
mostCurrent._ecrpwduser = new EditTextWrapper();
mostCurrent._ecrnomeuser = new EditTextWrapper();
mostCurrent._lblerrouser = new LabelWrapper();
mostCurrent._lblmsg = new LabelWrapper();
mostCurrent._emp = new LabelWrapper();
mostCurrent._logoss = new ImageViewWrapper();
mostCurrent._lblss = new LabelWrapper();
mostCurrent._lblinemp = new LabelWrapper();
mostCurrent._logoview = new ImageViewWrapper();
mostCurrent._btentrar = new ButtonWrapper();
_benablechange = false;
mostCurrent._ecrserver = new EditTextWrapper();
mostCurrent._ecrbd = new EditTextWrapper();
mostCurrent._ecruser = new EditTextWrapper();
mostCurrent._ecrpwd = new EditTextWrapper();
mostCurrent._ecrid = new EditTextWrapper();
mostCurrent._btusr = new ButtonWrapper();
mostCurrent._checkbox1 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblerroconn = new LabelWrapper();
mostCurrent._elista = new ListViewWrapper();
mostCurrent._ecrnova = new EditTextWrapper();
mostCurrent._ecrlista = new ss.prod.b4xcombobox();
mostCurrent._label4 = new LabelWrapper();
mostCurrent._btnew = new ButtonWrapper();
return "";
}
/**
 * A long click on the group label toggles the three new-group controls; _btnew_click hides them
 * again.
 */
public static String  _lblgrupo_longclick() throws Exception{
mostCurrent._label4.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._label4.getVisible()));
mostCurrent._ecrnova.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._ecrnova.getVisible()));
mostCurrent._btnew.setVisible(anywheresoftware.b4a.keywords.Common.Not(mostCurrent._btnew.getVisible()));
return "";
}
/**
 * Flips _benablechange and applies the new value, so successive long clicks alternately show and
 * hide the connection fields.
 */
public static String  _lbltitulo_longclick() throws Exception{
_definiredicaoconn(_benablechange = anywheresoftware.b4a.keywords.Common.Not(_benablechange));
return "";
}
public static String  _menu_click() throws Exception{
mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Completes with true only after the entered connection has been saved and the device validated
 * with it; false after Cancel.
 */
public static Common.ResumableSubWrapper  _pedirdadosconnection() throws Exception{
ResumableSub_PedirDadosConnection rsub = new ResumableSub_PedirDadosConnection(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Dialog loop: shows ecrConn filled from starter's current connection, and on OK stores the
 * fields, saves them and validates the device again. A failed validation leaves _bcontinua true,
 * so the dialog reopens with the new values and starter's message; Cancel ends the loop with
 * false.
 */
public static class ResumableSub_PedirDadosConnection extends BA.ResumableSub {
public ResumableSub_PedirDadosConnection(ss.prod.main parent) {
this.parent = parent;
}
ss.prod.main parent;
boolean _bsaida = false;
boolean _bcontinua = false;
B4XViewWrapper _p = null;
int _sbh = 0;
Common.ResumableSubWrapper _rs = null;
int _result = 0;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bsaida = false;
_bcontinua = false;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
_bcontinua = anywheresoftware.b4a.keywords.Common.True;
_p = new B4XViewWrapper();
_p = parent._xui.CreatePanel(processBA,"");
_p.SetLayoutAnimated((int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (75),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (340)));
_p.LoadLayout("ecrConn",mostCurrent.activityBA);
parent.mostCurrent._dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._dialog._borderwidth = (int) (2);
parent.mostCurrent._dialog._buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
parent.mostCurrent._dialog._buttonstextcolor = parent._xui.Color_White;
_sbh = 0;
// Twice the status bar height; if that returns 72, the dialog is later moved down by 144 plus
// DipToCurrent(6).
_sbh = (int) (parent.mostCurrent._uiutils._statusbarheight(mostCurrent.activityBA)*2);
 if (true) break;

case 1:
this.state = 18;
if (_bcontinua) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent.mostCurrent._ecrserver.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appconn.SERVER));
parent.mostCurrent._ecrbd.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appconn.DB));
parent.mostCurrent._ecruser.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appconn.UID));
// The box starts checked when no password is stored.
parent.mostCurrent._checkbox1.setChecked(parent.mostCurrent._starter._appconn.PWD.length()==0);
parent.mostCurrent._ecrid.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._appdados.Numero));
parent.mostCurrent._lblerroconn.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._mensagem));
// The edit fields start hidden each time the dialog opens; a long click on the title reveals them.
parent._benablechange = anywheresoftware.b4a.keywords.Common.False;
parent._definiredicaoconn(parent._benablechange);
_rs = new Common.ResumableSubWrapper();
_rs = parent.mostCurrent._dialog._showcustom(_p,"OK","","CANCEL");
// Sleep(0) yields once so the dialog is shown before its position is adjusted.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 19;
return;
case 19:
this.state = 4;
// places the dialog below the status bar
parent.mostCurrent._dialog._base.setTop((int) (parent.mostCurrent._dialog._base.getTop()+_sbh+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _rs);
this.state = 20;
return;
case 20:
this.state = 4;
// The dialog's response code, compared below with DialogResponse_Positive.
_result = (Integer) result[0];
;
if (true) break;

case 4:
this.state = 17;
// Any response other than positive ends the loop with false.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 6;
}else {
this.state = 16;
}if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._starter._appconn.SERVER = parent.mostCurrent._ecrserver.getText().trim();
parent.mostCurrent._starter._appconn.DB = parent.mostCurrent._ecrbd.getText().trim();
parent.mostCurrent._starter._appconn.UID = parent.mostCurrent._ecruser.getText().trim();
 if (true) break;

case 7:
this.state = 10;
// The stored password is replaced only while the box is checked; otherwise the previous one is
// kept.
if (parent.mostCurrent._checkbox1.getChecked()) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
parent.mostCurrent._starter._appconn.PWD = parent.mostCurrent._ecrpwd.getText().trim();
 if (true) break;

case 10:
this.state = 11;
// Parsed as a double and truncated, so "12.7" stores 12; empty or non-numeric text throws
// NumberFormatException.
parent.mostCurrent._starter._appdados.Numero = (int)(Double.parseDouble(parent.mostCurrent._ecrid.getText().trim()));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._starter._putdadosconnecion());
this.state = 21;
return;
case 21:
this.state = 11;
_bresult = (Boolean) result[0];
;
// The save result is overwritten here; only the device validation result decides whether the loop
// ends.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._starter._validardispositivo());
this.state = 22;
return;
case 22:
this.state = 11;
_bresult = (Boolean) result[0];
;
 if (true) break;

case 11:
this.state = 14;
if (_bresult) { 
this.state = 13;
;}if (true) break;

case 13:
this.state = 14;
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
_bsaida = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 14:
this.state = 17;
;
 if (true) break;

case 16:
this.state = 17;
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
_bsaida = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 17:
this.state = 1;
;
 if (true) break;

case 18:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bsaida);
return;

            }
        }
    }
}
/**
 * Completes with true only when the group dialog was confirmed and putlistaconnection returned
 * true.
 */
public static Common.ResumableSubWrapper  _pedirdadosgrupoconn() throws Exception{
ResumableSub_PedirDadosGrupoConn rsub = new ResumableSub_PedirDadosGrupoConn(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Copies starter's _listconn into _lista and shows it in the ecrGrupo combo box; on OK, _listconn
 * is replaced by _lista, including names added by _btnew_click, and the chosen index goes to
 * _selconn.
 */
public static class ResumableSub_PedirDadosGrupoConn extends BA.ResumableSub {
public ResumableSub_PedirDadosGrupoConn(ss.prod.main parent) {
this.parent = parent;
}
ss.prod.main parent;
boolean _bresult = false;
B4XViewWrapper _p = null;
int _i = 0;
int _sbh = 0;
Common.ResumableSubWrapper _rs = null;
int _result = 0;
int limit6;
int step6;
int limit23;
int step23;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bresult = anywheresoftware.b4a.keywords.Common.False;
_p = new B4XViewWrapper();
_p = parent._xui.CreatePanel(processBA,"");
_i = (int) (0);
parent._lista.Initialize();
// Reloads starter's list before copying, so the dialog starts from its current contents.
parent.mostCurrent._starter._getlistaconnection();
if (true) break;

case 1:
this.state = 4;
this.step6 = 1;
// For a list of 3 the bound is 2, so indexes 0 to 2 are copied; for an empty list the bound is -1
// and nothing is copied.
this.limit6 = (int) (parent.mostCurrent._starter._listconn.getSize()-1);
_i = (int) (0) ;
this.state = 17;
if (true) break;

case 3:
this.state = 18;
parent._lista.Add(parent.mostCurrent._starter._listconn.Get(_i));
 if (true) break;

case 18:
this.state = 17;
_i = ((int)(0 + _i + step6));
if (true) break;

case 4:
this.state = 5;
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (350)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (220)));
_p.LoadLayout("ecrGrupo",mostCurrent.activityBA);
parent.mostCurrent._ecrlista._setitems(parent._lista);
parent.mostCurrent._dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._dialog._borderwidth = (int) (2);
parent.mostCurrent._dialog._buttonsheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
parent.mostCurrent._dialog._buttonstextcolor = parent._xui.Color_White;
_sbh = 0;
_sbh = (int) (parent.mostCurrent._uiutils._statusbarheight(mostCurrent.activityBA)*2);
_rs = new Common.ResumableSubWrapper();
_rs = parent.mostCurrent._dialog._showcustom(_p,"OK","","CANCEL");
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 19;
return;
case 19:
this.state = 5;
parent.mostCurrent._dialog._base.setTop((int) (parent.mostCurrent._dialog._base.getTop()+_sbh+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _rs);
this.state = 20;
return;
case 20:
this.state = 5;
_result = (Integer) result[0];
;
if (true) break;

case 5:
this.state = 16;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
parent.mostCurrent._starter._listconn.Initialize();
if (true) break;

case 8:
this.state = 11;
this.step23 = 1;
this.limit23 = (int) (parent._lista.getSize()-1);
_i = (int) (0) ;
this.state = 21;
if (true) break;

case 10:
this.state = 22;
parent.mostCurrent._starter._listconn.Add(parent._lista.Get(_i));
 if (true) break;

case 22:
this.state = 21;
_i = ((int)(0 + _i + step23));
if (true) break;

case 11:
this.state = 12;
// -1 means no selection and stays so when the list is empty, since then no index is read from the
// combo box.
parent.mostCurrent._starter._selconn = (int) (-1);
if (true) break;

case 12:
this.state = 15;
if (parent._lista.getSize()>0) { 
this.state = 14;
;}if (true) break;

case 14:
this.state = 15;
parent.mostCurrent._starter._selconn = parent.mostCurrent._ecrlista._getselectedindex();
 if (true) break;

case 15:
this.state = 16;
;
// Connection data is reloaded for the new selection before the list is saved; the sub completes
// with the save result.
parent.mostCurrent._starter._getdadosconnecion();
_bresult = parent.mostCurrent._starter._putlistaconnection();
 if (true) break;

case 16:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bresult);
return;

case 17:
this.state = 4;
if (this.step6 > 0 && _i <= this.limit6 || this.step6 < 0 && _i >= this.limit6) this.state = 3;
if (true) break;

case 21:
this.state = 11;
if (this.step23 > 0 && _i <= this.limit23 || this.step23 < 0 && _i >= this.limit23) this.state = 10;
if (true) break;

            }
        }
    }
}
/**
 * Completes with true once a login has been accepted, false after Cancel.
 */
public static Common.ResumableSubWrapper  _pedirdadosutilizador() throws Exception{
ResumableSub_PedirDadosUtilizador rsub = new ResumableSub_PedirDadosUtilizador(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Login loop: shows ecrUsr until the user cancels or starter's ValidarUser accepts the name and
 * password; blank fields and rejected logins show a message in lblerrouser and reopen the dialog.
 */
public static class ResumableSub_PedirDadosUtilizador extends BA.ResumableSub {
public ResumableSub_PedirDadosUtilizador(ss.prod.main parent) {
this.parent = parent;
}
ss.prod.main parent;
boolean _bresult = false;
boolean _bcontinua = false;
B4XViewWrapper _p = null;
int _sbh = 0;
Common.ResumableSubWrapper _rs = null;
int _result = 0;
boolean _busrok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bresult = anywheresoftware.b4a.keywords.Common.False;
_bcontinua = anywheresoftware.b4a.keywords.Common.True;
_p = new B4XViewWrapper();
_p = parent._xui.CreatePanel(processBA,"");
_p.SetLayoutAnimated((int) (0),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (40),mostCurrent.activityBA));
_p.LoadLayout("ecrUsr",mostCurrent.activityBA);
parent.mostCurrent._dialog._putattop = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(""));
_sbh = 0;
_sbh = (int) (parent.mostCurrent._uiutils._statusbarheight(mostCurrent.activityBA)*2);
 if (true) break;

case 1:
this.state = 22;
if (_bcontinua) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_rs = new Common.ResumableSubWrapper();
_rs = parent.mostCurrent._dialog._showcustom(_p,"OK","","CANCEL");
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 23;
return;
case 23:
this.state = 4;
parent.mostCurrent._dialog._base.setTop((int) (parent.mostCurrent._dialog._base.getTop()+_sbh+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (6))));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _rs);
this.state = 24;
return;
case 24:
this.state = 4;
_result = (Integer) result[0];
;
if (true) break;

case 4:
this.state = 21;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 6;
}else {
this.state = 20;
}if (true) break;

case 6:
this.state = 7;
// The pulse runs while the credentials are checked and is stopped at state 21 after each attempt.
parent._bstoppulsar = anywheresoftware.b4a.keywords.Common.False;
parent._pulsarwork();
if (true) break;

case 7:
this.state = 18;
// Both fields must be non-blank after trimming; otherwise ValidarUser is not called.
if (parent.mostCurrent._ecrpwduser.getText().trim().length()!=0 && parent.mostCurrent._ecrnomeuser.getText().trim().length()!=0) { 
this.state = 9;
}else {
this.state = 17;
}if (true) break;

case 9:
this.state = 10;
// CallSubNew3 calls starter's ValidarUser with the trimmed name and password, and WaitFor takes
// its completion value as the login result.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (java.lang.Object)(anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(parent.mostCurrent._starter.getObject()),"ValidarUser",(Object)(parent.mostCurrent._ecrnomeuser.getText().trim()),(Object)(parent.mostCurrent._ecrpwduser.getText().trim()))));
this.state = 25;
return;
case 25:
this.state = 10;
_busrok = (Boolean) result[0];
;
if (true) break;

case 10:
this.state = 15;
if (_busrok) { 
this.state = 12;
}else {
this.state = 14;
}if (true) break;

case 12:
this.state = 15;
_bresult = anywheresoftware.b4a.keywords.Common.True;
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
// The user code is stored trimmed and upper-cased, so "ab1 " becomes "AB1"; the attempt counter is
// reset.
parent.mostCurrent._starter._appuser.Codigo = parent.mostCurrent._ecrnomeuser.getText().trim().toUpperCase(anywheresoftware.b4a.keywords.Common.stringLocale);
parent.mostCurrent._starter._appuser.Tentativas = (int) (0);
parent.mostCurrent._starter._appuser.Ok = anywheresoftware.b4a.keywords.Common.True;
parent.mostCurrent._starter._user._initialize(processBA,parent.mostCurrent._starter._appuser);
parent.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(""));
 if (true) break;

case 14:
this.state = 15;
parent.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(parent.mostCurrent._starter._mensagem));
 if (true) break;

case 15:
this.state = 18;
;
 if (true) break;

case 17:
this.state = 18;
parent.mostCurrent._lblerrouser.setText(BA.ObjectToCharSequence(" Utilizador e senha são obrigatórios..."));
 if (true) break;

case 18:
this.state = 21;
;
 if (true) break;

case 20:
this.state = 21;
// Cancel clears the stored user so no earlier login stays marked Ok.
_bresult = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._starter._appuser.Ok = anywheresoftware.b4a.keywords.Common.False;
parent.mostCurrent._starter._appuser.Codigo = "";
parent.mostCurrent._starter._appuser.Nome = "";
parent.mostCurrent._starter._appuser.Tentativas = (int) (0);
_bcontinua = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 21:
this.state = 1;
;
parent._bstoppulsar = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 22:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bresult);
return;

            }
        }
    }
}
/**
 * Completes with the result of the connection group dialog.
 */
public static Common.ResumableSubWrapper  _pesquisarligacao() throws Exception{
ResumableSub_PesquisarLigacao rsub = new ResumableSub_PesquisarLigacao(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_PesquisarLigacao extends BA.ResumableSub {
public ResumableSub_PesquisarLigacao(ss.prod.main parent) {
this.parent = parent;
}
ss.prod.main parent;
boolean _bok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_bok = false;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._pedirdadosgrupoconn());
this.state = 1;
return;
case 1:
this.state = -1;
_bok = (Boolean) result[0];
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bok);
return;

            }
        }
    }
}
/**
 * Process-wide values set once through initializeProcessGlobals; a label "Prod" with version "2.1"
 * gives the title "Prod v2.1".
 */
public static String  _process_globals() throws Exception{
_appname = B4AApplication.getLabelName() + " v" + B4AApplication.getVersionName();
_appdev = "Sampleco, Lda";
_xui = new B4XViewWrapper.XUI();
_lista = new List();
return "";
}
/**
 * Centres the halo horizontally at two thirds of the height: a 1080 by 1920 activity gives (540,
 * 1280).
 */
public static String  _pulsarwork() throws Exception{
_createhaloeffect((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(mostCurrent._activity.getObject()))),(int) (mostCurrent._activity.getWidth()/(double)2),(int) (mostCurrent._activity.getHeight()*2/(double)3),anywheresoftware.b4a.keywords.Common.Colors.Gray);
return "";
}
public static Common.ResumableSubWrapper  _validarutilizador() throws Exception{
ResumableSub_ValidarUtilizador rsub = new ResumableSub_ValidarUtilizador(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Closes the drawer and runs the login dialog; on success it loads defaults and configuration from
 * starter and starts the menu activity, and on cancel it reopens the drawer. It completes with
 * readconfig's result on success, false otherwise.
 */
public static class ResumableSub_ValidarUtilizador extends BA.ResumableSub {
public ResumableSub_ValidarUtilizador(ss.prod.main parent) {
this.parent = parent;
}
ss.prod.main parent;
boolean _bresult = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
parent.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent._pedirdadosutilizador());
this.state = 7;
return;
case 7:
this.state = 1;
_bresult = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 6;
if (_bresult) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
parent.mostCurrent._starter._getdadosdefault();
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, parent.mostCurrent._starter._readconfig());
this.state = 8;
return;
case 8:
this.state = 6;
_bresult = (Boolean) result[0];
;
// The menu activity starts whatever readconfig returned.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(parent.mostCurrent._menu.getObject()));
 if (true) break;

case 5:
this.state = 6;
parent.mostCurrent._drawer._setleftopen(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 6:
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _bresult);
return;

            }
        }
    }
}
}

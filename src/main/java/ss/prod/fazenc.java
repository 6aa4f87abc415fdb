/*
 * Runs a two-table order screen on Android inside the B4A event runtime: the Android lifecycle
 * callbacks are forwarded as named events through a process-wide BA, and the underscore-prefixed
 * static methods are the handlers those events reach. After the first layout pass, the screen
 * loads pairs of ids into tabCab. Clicking a row stores that pair in the shared statics _idf and
 * _idc and loads its lines into tabLin. A long click on a line deletes it after a confirm dialog,
 * and btGerar confirms and passes the pair, the current date text and the notes to _oenc to
 * register an order. Every flow that waits on a dialog or on _oenc is a ResumableSub state machine
 * that returns at each WaitFor and is resumed with the result; activity_create, btGerar and a
 * successful delete reload tabCab through _carregarcab, which reloads tabLin while the pair is
 * still listed.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One instance is live at a time; the static handlers below reach its views and BA through
 * mostCurrent rather than through an instance reference.
 */
public class fazenc extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, cleared in onPause unless dontPause is set; code that runs
	 * later, such as WaitForLayout and ResumeMessage, compares against it to drop work for an
	 * instance that was replaced.
	 */
	public static fazenc mostCurrent;
	/**
	 * Reset to false by each onCreate and set by WaitForLayout once a width is measured, so every
	 * new instance waits for its own layout before raising events.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time flag, then cleared, so only the first create in
	 * the process sees true.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built by the first onCreate of the process and kept across instances; every event, hook and
	 * sub lookup in this class goes through it.
	 */
	public static BA processBA;
	/**
	 * Stays null until afterFirstLayout; onResume uses that null to skip posting a resume during
	 * the first create.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak, so a remembered instance can still be collected; onCreate finishes it if it is still
     * alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Null means activity_keypress has not been looked up yet; the first key press caches the
     * answer.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * _idf and _idc hold the chosen pair and are shared by every resumable sub; 0 in _idf means none
 * is chosen, and btGerar stops while _idf is 0 or below.
 */
public static int _idf = 0;
public static int _idc = 0;
/**
 * Does the data work for this screen; it is initialized in activity_create with the starter's SQL
 * objects before any load runs.
 */
public clsenccli _oenc = null;
public b4xtable _tabcab = null;
public b4xtable _tablin = null;
public b4xtable._b4xtablecolumn _mycoluna = null;
/**
 * Rows of tabCab, each an Object[] whose index 0 holds the ">" mark and indices 7 and 8 the ids;
 * kept so the mark can be rewritten in place on a click.
 */
public anywheresoftware.b4a.objects.collections.List _datac = null;
public anywheresoftware.b4a.objects.collections.List _datal = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrnotas = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btgerar = null;
public b4a.example.dateutils _dateutils = null;
/**
 * Of these module references, _starter, _rot and _uiutils are read by the code here.
 */
public main _main = null;
public starter _starter = null;
public menu _menu = null;
public verencomendas _verencomendas = null;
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
 * Called from afterFirstLayout before initializeGlobals, so the process globals exist before the
 * per-activity globals and activity_create.
 */
public static void initializeProcessGlobals() {
             try {
                // The app's main class holds the process globals and is invoked by reflection. Any
                // failure is rethrown unchecked.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
       }
public static Class<?> getObject() {
		return fazenc.class;
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent instead of the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mostCurrent = this;

        // processBA is built once per process and reused by later instances. A surviving older
        // instance is finished, so only one fazenc stays live.
        if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "ss.prod", "ss.prod.fazenc");
        processBA.loadHtSubs(this.getClass());
        // The scale comes from the display density and is set once, together with processBA.
        anywheresoftware.b4a.BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (fazenc).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // The weak link to the previous layout's BA is dropped until afterFirstLayout sets the new
        // one, so nothing reaches a BA bound to an old layout in between.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is posted only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * This polls every 5 ms until the layout has a non-zero width. It then pins the layout params
	 * to the measured size so later content sees fixed dimensions.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// No current instance means the activity was paused or replaced before layout; polling
			// stops and the next onCreate starts a fresh WaitForLayout.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copying the measured size into the params keeps the layout at that size when views
			// are added later.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while waiting for layout. A stale instance
        // must not raise any events.
        if (this != mostCurrent)
			return;
		// activityBA is tied to this layout and to processBA, so views created by the handlers
		// attach to this instance.
		activityBA = new BA(this, layout, processBA, "ss.prod", "ss.prod.fazenc");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        // The "activity" prefix makes the wrapper's events reach handlers named activity_..., such
        // as activity_keypress and activity_pause.
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in shell runtime mode: SHELL is raised once per process and CREATE on each create,
        // then the wrapper is rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.prod.fazenc", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters: process globals, then _globals, which creates the tables, lists and view
        // objects, then activity_create, which uses them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (fazenc) Create " + (isFirst ? "(first time)" : "") + " **");
        // Reaches _activity_create with isFirst, which returns at its first WaitFor while the load
        // continues later.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished or replaced this activity. In that case resume is
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (fazenc) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so onCreateOptionsMenu runs again and
        // shows items added during activity_create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	/**
	 * Items are kept in insertion order, duplicates included, and become menu entries the next
	 * time onCreateOptionsMenu runs.
	 */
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
            // The action bar home button is enabled only when a handler for it exists; a
            // reflection failure is printed and the menu is still built.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over the menu, and the stored items are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no stored items, false is returned and no options menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, called by reflection.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            // The event name is lowercased with BA.cul, so an item with eventName "Save" raises
            // save_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // android.R.id.home is the action bar home button; any other item goes to the default
    // handling.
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
       // The focus event is raised only when its handler exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
 	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the sender of the click event, and the click is always
			// reported as handled.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
     @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before activity_keypress is looked up.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// The sub lookup is cached after the first key.
		if (onKeySubExist) {
			// Back on API 18+ is handled on a later message and reported as consumed at once.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Any key other than Back, and Back below API 18, is handled at once; a false
				// result falls through to the default handling.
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
		public boolean runDirectly(int keyCode) {
			// The event is raised on _activity, and its result decides whether the key is
			// consumed.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result from activity_keypress consumes the key. false on Back closes
			// the activity.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				// Back that the handler did not consume closes the activity, as the default
				// handling would.
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        // Same order as onKeyDown: the hook first, then a cached lookup of activity_keyup; a null
        // or true result consumes the key.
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
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout, or on an instance that was replaced, raises nothing.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Any open message box is dismissed before the pause event is raised.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // With dontPause set, activity_pause is still raised, but the paused flag and mostCurrent
        // stay as they are.
        if (!dontPause)
            BA.LogInfo("** Activity (fazenc) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (fazenc) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            // Clearing mostCurrent makes a pending WaitForLayout or ResumeMessage of this instance
            // stop without raising events.
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        // Reset here so that the dismiss done above does not affect later message boxes.
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance is forgotten, so the next onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public void onResume() {
		super.onResume();
        // The instance becomes current again on every resume, including one that follows a pause
        // that cleared mostCurrent.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // activityBA is null until afterFirstLayout runs, which raises the first resume itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised here, so it runs after this callback
        	// returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds its activity weakly, so a pending message does not keep a replaced instance alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            fazenc current = mostCurrent;
			// The resume is dropped if another instance became current before this message ran.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (fazenc) Resume **");
		    if (current != mostCurrent)
                return;
            // Raised on the current instance's wrapper, which reaches _activity_resume.
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// processBA receives the full result, including data; the hook gets only the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the "globals" event, which reaches _globals and creates this instance's view and data
	 * objects.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // grantResults is read by the same index, so each permission's result stays with its name;
        // two permissions raise two events.
        for (int i = 0;i < permissions.length;i++) {
            // 0 is PackageManager.PERMISSION_GRANTED. One event is raised per permission, in
            // request order.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * Starts the state machine; control returns here at its first WaitFor, before the headers have
 * loaded.
 */
public static void _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Each resume runs from the stored state until a WaitFor, stores the next state and returns; the
 * runtime calls resume again with the awaited result in result[0].
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(fazenc parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
fazenc parent;
boolean _firsttime;
int _topinset = 0;
int _bottominset = 0;
anywheresoftware.b4a.objects.PanelWrapper _root = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// The title joins the app label and version, e.g. label "Enc" and version "2.1" give "Enc v2.1".
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent.__c.Application.getLabelName()+" v"+mostCurrent.__c.Application.getVersionName()));
_topinset = mostCurrent._uiutils._statusbarheight(mostCurrent.activityBA);
_bottominset = mostCurrent._uiutils._navigationbarheight(mostCurrent.activityBA);
// Negative inset heights are clamped to 0, so the root panel never grows past the screen.
_topinset = (int) (anywheresoftware.b4a.keywords.Common.Max(_topinset,0));
_bottominset = (int) (anywheresoftware.b4a.keywords.Common.Max(_bottominset,0));
_root = new anywheresoftware.b4a.objects.PanelWrapper();
_root.Initialize(mostCurrent.activityBA,"");
// The root fills the full width and the height between the insets; with 2000 px, a 60 px status
// bar and a 100 px navigation bar it starts at y 60 and is 1840 px tall.
mostCurrent._activity.AddView((android.view.View)(_root.getObject()),(int) (0),_topinset,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_topinset-_bottominset));
_root.LoadLayout("ecrFazEnc",mostCurrent.activityBA);
mostCurrent._rot._styleedittext(mostCurrent.activityBA,mostCurrent._ecrnotas);
// _oenc must be initialized here, before _carregarcab calls it.
mostCurrent._oenc._initialize(processBA,mostCurrent._starter._objsql,mostCurrent._starter._bdsql);
// Columns are defined before _carregarcab gives the tables their data.
_setuptabelas();
// No supplier/client pair is chosen until a row of tabCab is clicked.
_idf = (int) (0);
_idc = (int) (0);
// The only later state ends the sub, so nothing in create runs after the headers and lines have
// loaded.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _carregarcab());
this.state = 1;
return;
case 1:
this.state = -1;
if (true) break;

            }
        }
    
}
}
/**
 * When the pause is not a user close, nothing is signalled; CallSubDelayed queues the call rather
 * than running it during this pause.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Leaving the screen reloads the summary of VerEncomendas.
if (_userclosed) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,"VerEncomendas","RetornoDel");};
return "";
}
/**
 * Has no work; the shown code loads data only in activity_create and after user actions.
 */
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btexit_click() throws Exception{
// Finishing goes through onPause with UserClosed true, which triggers the call in _activity_pause.
mostCurrent._activity.Finish();
return "";
}
/**
 * The state machine returns at the dialog's WaitFor, so this handler ends before the user answers.
 */
public static void _btgerar_click() throws Exception{
ResumableSub_btGerar_Click rsub = new ResumableSub_btGerar_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btGerar_Click extends BA.ResumableSub {
public ResumableSub_btGerar_Click(fazenc parent) {
this.parent = parent;
}
fazenc parent;
int _result = 0;
boolean _ok = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// Checks run in order: a pair must be chosen, then a work warehouse id must be set, and only then
// is the confirm dialog shown.
if (_idf<=0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de escolher, pelo menos, um fornecedor..."),BA.ObjectToCharSequence("Encomendar"),processBA);
return;}
if (mostCurrent._oenc._getarmazemid()<=0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Tem de configurar o armazem de trabalho..."),BA.ObjectToCharSequence("Encomendar"),processBA);
return;}
// Positive is "Sim", negative "Não", cancel is empty, and the final False makes the dialog not
// cancelable.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Confirma o fecho da encomenda?"),BA.ObjectToCharSequence("Encomendar"),"Sim","","Não",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
// Any answer other than POSITIVE ends the sub with nothing changed.
if (_result!=DialogResponse.POSITIVE) { 
return;}
// The pair, the current time formatted by _cvdatatexto and the notes text go to _gerarencomendaf;
// its completion yields the Boolean read in state 2.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._oenc._gerarencomendaf(_idf,_idc,mostCurrent._rot._cvdatatexto(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.getNow()),mostCurrent._ecrnotas.getText()));
this.state = 2;
return;
case 2:
this.state = -1;
_ok = (Boolean) result[0];
// Success shows the document info from _getinfodoc; failure shows _oenc's message.
if (_ok) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Registada com nº: "+mostCurrent._oenc._getinfodoc()),BA.ObjectToCharSequence("Encomendar"),processBA);}
else {
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._oenc._getmensagem()),BA.ObjectToCharSequence("Encomendar"),processBA);};
// The headers are reloaded after success and after failure; if the pair is no longer listed,
// _carregarcab resets _idf and _idc to 0 and empties tabLin.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _carregarcab());
this.state = 3;
return;
case 3:
this.state = -1;
if (true) break;

            }
        }
    
}
}
/**
 * Reloads the supplier/client pairs. The chosen pair stays chosen, with its lines, while it still
 * has staged lines; otherwise the choice and the lines are cleared.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _carregarcab() throws Exception{
// The sub runs synchronously up to its first WaitFor; the wrapper lets callers wait for its
// "complete" event and its return value.
ResumableSub_CarregarCab rsub = new ResumableSub_CarregarCab(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CarregarCab extends BA.ResumableSub {
public ResumableSub_CarregarCab(fazenc parent) {
this.parent = parent;
}
fazenc parent;
anywheresoftware.b4a.objects.collections.List _l = null;
Object[] _row = null;
int _i = 0;
boolean _achou = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
// Reaching state -1 still completes the wrapper, with a null result.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._oenc._cabecalhoencomenda());
this.state = 1;
return;
case 1:
this.state = -1;
_l = (anywheresoftware.b4a.objects.collections.List) result[0];
// A serious error is reported, but the returned list is still shown.
if (mostCurrent._oenc._geterrograve()) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._oenc._getmensagem()),BA.ObjectToCharSequence("Encomendar"),processBA);};
_achou = false;
// Indices 7 and 8 are IdF and IdC of the _cabecalhoencomenda row.
for (_i = 0; _i <= _l.getSize() - 1; _i++) {
_row = (Object[])(_l.Get(_i));
if (BA.ObjectToNumber(_row[(int) (7)])==_idf && BA.ObjectToNumber(_row[(int) (8)])==_idc) { 
// Each row matching the current pair gets ">"; e.g. with _idf 12 and _idc 3, the row holding 12 at
// index 7 and 3 at index 8 is marked.
_row[(int) (0)] = (Object)(">");
_achou = true;};
}
// The new list replaces _datac so later clicks rewrite marks on the rows that tabCab is showing.
mostCurrent._datac = _l;
mostCurrent._tabcab._setdata(mostCurrent._datac);
// The pair is still listed, so its lines are reloaded, and state 2 returns true after they are in.
if (_achou) { 
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _carregarlin());
this.state = 2;
return;}
// Pair not found, or none was chosen: the selection returns to 0 and tabLin is emptied.
_idf = (int) (0);
_idc = (int) (0);
mostCurrent._datal.Initialize();
mostCurrent._tablin._setdata(mostCurrent._datal);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,true);
return;
case 2:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,true);
return;
            }
        }
    
}
}
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _carregarlin() throws Exception{
// Same pattern as _carregarcab: runs until its WaitFor and returns a wrapper that completes with
// true.
ResumableSub_CarregarLin rsub = new ResumableSub_CarregarLin(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CarregarLin extends BA.ResumableSub {
public ResumableSub_CarregarLin(fazenc parent) {
this.parent = parent;
}
fazenc parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = -1;
// Reads the lines of the pair held in _idf and _idc at the time of the call.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._oenc._linhasencomenda(_idf,_idc));
this.state = 1;
return;
case 1:
this.state = -1;
// The table shows the returned list before the error check, so a serious error still leaves it on
// screen.
mostCurrent._datal = (anywheresoftware.b4a.objects.collections.List) result[0];
mostCurrent._tablin._setdata(mostCurrent._datal);
if (mostCurrent._oenc._geterrograve()) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._oenc._getmensagem()),BA.ObjectToCharSequence("Encomendar"),processBA);};
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,true);
return;
            }
        }
    
}
}
/**
 * This is the event name that the WaitFor("complete") calls resume on. It has no body.
 */
public static void  _complete(Object _r) throws Exception{
}
/**
 * Creates new objects for each activity create, so a new instance does not reuse the previous
 * instance's tables or lists.
 */
public static String  _globals() throws Exception{
mostCurrent._oenc = new clsenccli();
mostCurrent._tabcab = new b4xtable();
mostCurrent._tablin = new b4xtable();
mostCurrent._mycoluna = new b4xtable._b4xtablecolumn();
mostCurrent._datac = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._datal = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._ecrnotas = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btgerar = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * This is the event name that the WaitFor("msgbox_result") calls resume on. It has no body.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Both ids start at 0, meaning no pair is chosen.
 */
public static String  _process_globals() throws Exception{
_idf = 0;
_idc = 0;
return "";
}
/**
 * Visible tabCab widths add up to 148% of the screen width and tabLin widths to 117%.
 */
public static String  _setuptabelas() throws Exception{
b4xtable._b4xtablecolumn _mycol = null;
_mycol = mostCurrent._tabcab._addcolumn("S",mostCurrent._tabcab._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA);
_mycol = mostCurrent._tabcab._addcolumn("Linhas",mostCurrent._tabcab._column_type_numbers);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (14),mostCurrent.activityBA);
_mycol = mostCurrent._tabcab._addcolumn("Forn.",mostCurrent._tabcab._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA);
_mycol = mostCurrent._tabcab._addcolumn("Nome F.",mostCurrent._tabcab._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA);
_mycol = mostCurrent._tabcab._addcolumn("Total",mostCurrent._tabcab._column_type_numbers);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA);
_mycol = mostCurrent._tabcab._addcolumn("Cli.",mostCurrent._tabcab._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA);
_mycol = mostCurrent._tabcab._addcolumn("Nome C.",mostCurrent._tabcab._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA);
// hidden columns
mostCurrent._mycoluna = mostCurrent._tabcab._addcolumn("IdF",mostCurrent._tabcab._column_type_numbers);
// The column stays in the table's data and can be read by id through _getrow, but it is not shown;
// added after the seven visible columns, IdF and IdC land at row indices 7 and 8.
mostCurrent._tabcab._visiblecolumns.RemoveAt(mostCurrent._tabcab._visiblecolumns.IndexOf((Object)(mostCurrent._mycoluna)));
mostCurrent._mycoluna = mostCurrent._tabcab._addcolumn("IdC",mostCurrent._tabcab._column_type_numbers);
mostCurrent._tabcab._visiblecolumns.RemoveAt(mostCurrent._tabcab._visiblecolumns.IndexOf((Object)(mostCurrent._mycoluna)));
// The first two columns stay in place when the table scrolls sideways.
mostCurrent._tabcab._numberoffrozencolumns = (int) (2);
// The search field is turned off for both tables.
mostCurrent._tabcab._searchvisible = anywheresoftware.b4a.keywords.Common.False;
_mycol = mostCurrent._tablin._addcolumn("S",mostCurrent._tablin._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (5),mostCurrent.activityBA);
_mycol = mostCurrent._tablin._addcolumn("Ref.",mostCurrent._tablin._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA);
_mycol = mostCurrent._tablin._addcolumn("Designação",mostCurrent._tablin._column_type_text);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (45),mostCurrent.activityBA);
_mycol = mostCurrent._tablin._addcolumn("Qt.",mostCurrent._tablin._column_type_numbers);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (12),mostCurrent.activityBA);
_mycol = mostCurrent._tablin._addcolumn("Pr.",mostCurrent._tablin._column_type_numbers);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA);
_mycol = mostCurrent._tablin._addcolumn("%D1",mostCurrent._tablin._column_type_numbers);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA);
_mycol = mostCurrent._tablin._addcolumn("%D2",mostCurrent._tablin._column_type_numbers);
_mycol.Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA);
// The hidden ID column is read by the long-click handler to know which line to delete.
mostCurrent._mycoluna = mostCurrent._tablin._addcolumn("ID",mostCurrent._tablin._column_type_numbers);
mostCurrent._tablin._visiblecolumns.RemoveAt(mostCurrent._tablin._visiblecolumns.IndexOf((Object)(mostCurrent._mycoluna)));
mostCurrent._tablin._numberoffrozencolumns = (int) (2);
mostCurrent._tablin._searchvisible = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * A click on any column selects the row; _columnid is not used.
 */
public static void  _tabcab_cellclicked(String _columnid,long _rowid) throws Exception{
ResumableSub_TabCab_CellClicked rsub = new ResumableSub_TabCab_CellClicked(null,_columnid,_rowid);
rsub.resume(processBA, null);
}
public static class ResumableSub_TabCab_CellClicked extends BA.ResumableSub {
public ResumableSub_TabCab_CellClicked(fazenc parent,String _columnid,long _rowid) {
this.parent = parent;
this._columnid = _columnid;
this._rowid = _rowid;
}
fazenc parent;
String _columnid;
long _rowid;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_m = mostCurrent._tabcab._getrow(_rowid);
// The ids are read from the clicked row's map by column id, which works because the hidden columns
// still hold data.
_idf = (int) (BA.ObjectToNumber(_m.Get((Object)("IdF"))));
_idc = (int) (BA.ObjectToNumber(_m.Get((Object)("IdC"))));
// Only the clicked pair carries the ">" mark; _rowid is 1-based, _datac 0-based.
for (_i = 0; _i <= mostCurrent._datac.getSize() - 1; _i++) {
((Object[])(mostCurrent._datac.Get(_i)))[(int) (0)] = (Object)((_i==_rowid-1) ? ">" : "");
}
// Setting the same list again redraws the table with the new marks.
mostCurrent._tabcab._setdata(mostCurrent._datac);
// Lines load for the pair just stored in _idf and _idc.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _carregarlin());
this.state = 1;
return;
case 1:
this.state = -1;
if (true) break;

            }
        }
    
}
}
/**
 * The state machine returns at the dialog's WaitFor, so this handler ends before the user answers.
 */
public static void  _tablin_celllongclicked(String _columnid,long _rowid) throws Exception{
ResumableSub_TabLin_CellLongClicked rsub = new ResumableSub_TabLin_CellLongClicked(null,_columnid,_rowid);
rsub.resume(processBA, null);
}
public static class ResumableSub_TabLin_CellLongClicked extends BA.ResumableSub {
public ResumableSub_TabLin_CellLongClicked(fazenc parent,String _columnid,long _rowid) {
this.parent = parent;
this._columnid = _columnid;
this._rowid = _rowid;
}
fazenc parent;
String _columnid;
long _rowid;
int _id = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// The line id is read before the dialog, so the delete acts on the row that was long-clicked.
_id = (int) (BA.ObjectToNumber(mostCurrent._tablin._getrow(_rowid).Get((Object)("ID"))));
// The message shows the 1-based row number, not the line id.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Confirma a eliminação da linha nº"+BA.NumberToString(_rowid)+"?"),BA.ObjectToCharSequence("Encomendar"),"Sim","","Não",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 1;
return;
case 1:
this.state = -1;
_result = (Integer) result[0];
if (_result!=DialogResponse.POSITIVE) { 
return;}
// _eliminalinha returns at once; on false its message is shown and nothing is reloaded.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._oenc._eliminalinha(_id))) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._oenc._getmensagem()),BA.ObjectToCharSequence("Encomendar"),processBA);
return;}
// A successful delete reloads the headers; if the pair is still listed, its lines reload as well.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _carregarcab());
this.state = 2;
return;
case 2:
this.state = -1;
if (true) break;

            }
        }
    
}
}
}

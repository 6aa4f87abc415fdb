/*
 * Shows a searchable list of active suppliers and reports the one tapped back to whichever screen
 * opened it. onCreate builds the process-wide BA once and waits for a measured layout;
 * afterFirstLayout then runs the process and activity globals, raises activity_create and
 * activity_resume, and later callbacks forward keys, menus, pause and resume to subs by name.
 * _activity_create loads the layout, sets up a table with code and name columns plus a hidden ID
 * column, and fills it from an asynchronous query. A row tap copies that supplier into
 * starter._forne, and _devolver stores the outcome in starter._objcaller, queues the caller's
 * return sub and finishes; closing without a choice reports a negative outcome through
 * _activity_pause.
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
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class pesquisa extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance that static subs and posted runnables act on; set in onCreate and onResume, and
	 * cleared in onPause unless dontPause is set.
	 */
	public static pesquisa mostCurrent;
	/**
	 * Shared by every instance: cleared by onCreate and set by WaitForLayout, which stops polling
	 * once it is true.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has been raised; it is passed to
	 * that sub as its FirstTime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-level BA, created by the first onCreate and kept for the life of the process; every
	 * lifecycle callback routes its hooks and events through it.
	 */
	public static BA processBA;
	/**
	 * Activity-level BA, null until afterFirstLayout; onResume uses that null to tell the first
	 * resume from later ones.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to a paused instance that was not finishing, so a later onCreate can finish
     * it without this field keeping it in memory.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Null until the first key press, then caches whether activity_keypress exists;
     * onKeyUpSubExist does the same for activity_keyup.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set by _devolver and cleared in _activity_create, so _activity_pause does not send a second,
 * empty result after a row was chosen.
 */
public static boolean _bdevolvido = false;
public ss.prod.b4xtable _tabforn = null;
/**
 * Holds the ID column so the same column object can be found in the visible list and removed from
 * it.
 */
public ss.prod.b4xtable._b4xtablecolumn _mycoluna = null;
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
public selenc _selenc = null;
public rot _rot = null;
public uiutils _uiutils = null;
public verdoc _verdoc = null;
public xuiviewsutils _xuiviewsutils = null;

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
		return pesquisa.class;
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls see this newest intent rather than the one the
		// activity started with.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mostCurrent = this;

        // processBA is built once per process and reused by later instances. A surviving older
        // instance is finished, so only one pesquisa stays live.
        if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "ss.prod", "ss.prod.pesquisa");
        processBA.loadHtSubs(this.getClass());
        // The display density is stored as the device scale used for later dip-to-pixel
        // conversions.
        anywheresoftware.b4a.BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (pesquisa).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Dropped so nothing reaches the previous instance's activity BA while this one waits for
        // its layout.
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
        // A newer instance may have replaced this one while waiting for layout. A stale instance
        // must not raise any events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "ss.prod", "ss.prod.pesquisa");
        
        // Held weakly so the process BA does not keep a finished activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.prod.pesquisa", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must run before the activity globals, and _globals before
        // activity_create, because _activity_create uses the table object that _globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (pesquisa) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished or replaced this activity. In that case resume is
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (pesquisa) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Called by reflection so menu items added during activity_create are built into
				// the options menu.
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	@Override
	 public void addMenuItem(B4AMenuItem item) {
		// Items are collected here as subs add them and only turned into menu entries in
		// onCreateOptionsMenu.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true has built the menu itself, so the stored items are skipped.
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
				        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, called by reflection.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            // The event name is lowercased with the runtime's culture, so an item with event name
            // Save raises save_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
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
        // A hook that returns true consumes the key before any sub is consulted.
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
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		// Keys that no hook or sub consumed get the platform's default handling.
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result from activity_keypress consumes the key. false on Back closes
			// the activity.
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
			// As with key presses, a null or true result from activity_keyup consumes the key.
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
		// Open message boxes are dismissed before activity_pause runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // With dontPause set, activity_pause is still raised, but the paused flag and mostCurrent
        // stay as they are.
        if (!dontPause)
            BA.LogInfo("** Activity (pesquisa) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (pesquisa) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that is not finishing is remembered, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so a later onCreate does not try to finish a destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // activityBA is null until afterFirstLayout runs, which raises the first resume itself.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume is posted rather than raised here, so activity_resume runs after onResume
        	// has returned and only if this instance is still current then.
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
		public void run() {
            pesquisa current = mostCurrent;
			// The resume is dropped if another instance became current before this message ran.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (pesquisa) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// Results go to the process BA first so handlers waiting on this request can receive the
		// data; the hook only gets the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // grantResults is read with the same index, so it must be at least as long as permissions.
        for (int i = 0;i < permissions.length;i++) {
            // 0 is PackageManager.PERMISSION_GRANTED. One event is raised per permission, in
            // request order.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

/**
 * The resumable sub waits for the supplier query before the table is filled.
 */
public static void _activity_create(boolean _firsttime) throws Exception{
// The parent is passed as null because the sub reads everything through the static mostCurrent.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Each call to resume runs from the current state until the next WaitFor or the end: state 0
 * builds the screen and starts the query, state 1 reads the result and fills the table, state 3
 * reports an exception, and state -1 ends the sub.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(pesquisa parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
pesquisa parent;
boolean _firsttime;
/**
 * Locals live as fields so their values survive between the resume calls.
 */
int _topinset = 0;
int _bottominset = 0;
anywheresoftware.b4a.objects.PanelWrapper _root = null;
String _mysql = "";
boolean _success = false;
anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr = null;
anywheresoftware.b4a.objects.collections.List _dados = null;
Object[] _row = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// From here an exception moves the sub to state 3, which shows the error instead of crashing.
this.catchState = 3;
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent.__c.Application.getLabelName()+" v"+mostCurrent.__c.Application.getVersionName()));
// Insets are clamped at zero in case the helper reports a negative height.
_topinset = (int) (anywheresoftware.b4a.keywords.Common.Max(mostCurrent._uiutils._statusbarheight(mostCurrent.activityBA),0));
_bottominset = (int) (anywheresoftware.b4a.keywords.Common.Max(mostCurrent._uiutils._navigationbarheight(mostCurrent.activityBA),0));
_root = new anywheresoftware.b4a.objects.PanelWrapper();
_root.Initialize(mostCurrent.activityBA,"");
// The root panel spans the full width and the height left between the bars; with a 1920 px screen,
// a 63 px status bar and a 126 px navigation bar it starts at y 63 and is 1731 px tall.
mostCurrent._activity.AddView((android.view.View)(_root.getObject()),(int) (0),_topinset,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_topinset-_bottominset));
_root.LoadLayout("ecrPesquisa",mostCurrent.activityBA);
// Cleared on each creation so this screen can report its own result.
_bdevolvido = anywheresoftware.b4a.keywords.Common.False;
// Code takes 25% and name 70% of the screen width.
mostCurrent._tabforn._addcolumn("Código",mostCurrent._tabforn._column_type_text).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA);
mostCurrent._tabforn._addcolumn("Nome",mostCurrent._tabforn._column_type_text).Width = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (70),mostCurrent.activityBA);
// The ID column stays in the table data, so _getrow still returns it, but it is taken out of the
// visible columns.
mostCurrent._mycoluna = mostCurrent._tabforn._addcolumn("ID",mostCurrent._tabforn._column_type_numbers);
mostCurrent._tabforn._visiblecolumns.RemoveAt(mostCurrent._tabforn._visiblecolumns.IndexOf((Object)(mostCurrent._mycoluna)));
// the typed search narrows the list
mostCurrent._tabforn._searchvisible = anywheresoftware.b4a.keywords.Common.True;
// Only active suppliers whose name contains no closing parenthesis are listed, in code order; the
// select order differs from the row order built below, so columns are read by name.
_mysql = "SELECT IdEntidade, CodEntidade, NomeEntidade FROM Fornecedor  WHERE ActivaEntidade = 1 and nomeentidade not like '%)%' ORDER BY CodEntidade ";
// The query runs on starter's connection with event prefix ObjSQL; WaitFor parks this sub until
// objsql_querycomplete fires and then calls resume with the success flag and cursor in result.
anywheresoftware.b4a.keywords.Common.WaitFor("objsql_querycomplete", processBA, this, mostCurrent._starter._objsql.ExecQueryAsync(processBA,"ObjSQL",_mysql,(anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null)));
this.state = 1;
return;
case 1:
this.state = -1;
this.catchState = 3;
_success = (Boolean) result[0];
// A failed query shows the last exception but does not stop: the loop is skipped and the table is
// filled with an empty list.
if (!_success) anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getObject()),BA.ObjectToCharSequence("Pesquisa de fornecedor"),processBA);
_crsr = (anywheresoftware.b4j.objects.SQL.ResultSetWrapper) result[1];
_dados = new anywheresoftware.b4a.objects.collections.List();
_dados.Initialize();
while (_success && _crsr.NextRow()) {
// The array order must match the column order added above: code, name, then ID.
_row = new Object[]{(Object)(_crsr.GetString("CodEntidade")),(Object)(_crsr.GetString("NomeEntidade")),(Object)(_crsr.GetInt("IdEntidade"))};
_dados.Add((Object)(_row));
}
if (_success) _crsr.Close();
// Exceptions from filling the table are no longer sent to state 3 and propagate to the caller of
// resume.
this.catchState = 0;
mostCurrent._tabforn._setdata(_dados);
// Leaving the switch with state -1 makes the next loop turn return.
if (true) break;

case 3:
this.state = -1;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getObject()),BA.ObjectToCharSequence("Pesquisa de fornecedor"),processBA);
if (true) break;

            }
        }
        catch (Exception e) {
            // With no handler set the exception propagates; otherwise it is stored for
            // LastException and the loop continues in the handler state.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * A supplier not returned when the screen closes is returned as "none chosen".
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
// A user close with nothing chosen, including the exit button, still calls back the opener, with
// bLigo false.
if (_userclosed && anywheresoftware.b4a.keywords.Common.Not(_bdevolvido)) { 
_devolver(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btexit_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _tabforn_cellclicked(String _columnid,long _rowid) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
// The row map is keyed by column title, so the keys read below must match those given to
// _addcolumn.
_m = mostCurrent._tabforn._getrow(_rowid);
// starter._forne is reset before its fields are filled from the row.
mostCurrent._starter._forne.Initialize();
mostCurrent._starter._forne.Id = (long) (BA.ObjectToNumber(_m.Get((Object)("ID"))));
mostCurrent._starter._forne.Codigo = BA.ObjectToString(_m.Get((Object)("Código")));
mostCurrent._starter._forne.Nome = BA.ObjectToString(_m.Get((Object)("Nome")));
_devolver(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Hands the choice to the caller's return sub, named in the starter's caller record, then closes.
 */
public static String  _devolver(boolean _ok) throws Exception{
// Set before Finish so the pause that follows does not report again.
_bdevolvido = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._starter._objcaller.bLigo = _ok;
if (_ok) { 
// The code is only written on success; on a negative outcome CodigoLido keeps whatever it held.
mostCurrent._starter._objcaller.CodigoLido = mostCurrent._starter._forne.Codigo;};
// Caller names the opening component and SubReturnBack the sub to run there; the call is queued,
// not run inside this method.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._starter._objcaller.Caller),mostCurrent._starter._objcaller.SubReturnBack);
mostCurrent._activity.Finish();
return "";
}
      /**
       * This is the event name that the WaitFor("objsql_querycomplete") call resumes on. It has no body.
       */
      public static void  _objsql_querycomplete(boolean _success,anywheresoftware.b4j.objects.SQL.ResultSetWrapper _crsr) throws Exception{
}
public static String  _globals() throws Exception{
// Fresh table and column holders are created for each new activity before activity_create uses
// them.
mostCurrent._tabforn = new ss.prod.b4xtable();
mostCurrent._mycoluna = new ss.prod.b4xtable._b4xtablecolumn();
return "";
}
public static String  _process_globals() throws Exception{
_bdevolvido = false;
return "";
}
}

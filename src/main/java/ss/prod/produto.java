/*
 * Shows a product card: a code typed in the code field is looked up through clsproduto, and its
 * reference, description, barcode, four sale prices and stock for the default warehouse fill the
 * screen. Users with the matching rights can clear the card to enter a new product and save
 * changes, which then reload the card by reference. A quantity and price can be added as a line to
 * the order (type 0) or purchase (type 1) in progress in the local document store; when none
 * exists, Pesquisa is opened to pick a supplier and _retornoforn, called back by it, creates the
 * header and then the line. Lifecycle callbacks build a process BA once, wait for the first
 * measured layout, then run globals, activity_create and activity_resume in that order, and
 * forward later events to subs by name.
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

public class produto extends AppCompatActivity implements B4AActivity{
	/**
	 * The instance static subs read their views and objects from; replaced in onCreate and
	 * onResume, nulled in onPause unless dontPause is set.
	 */
	public static produto mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as FirstTime, then cleared, so it is true only once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weakly remembers a paused instance that was not finishing; the next onCreate finishes it if
     * it is still alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Document type for the pending line, 0 for order and 1 for purchase; it is process-wide so
 * _retornoforn, which runs after the supplier picker, still knows which header to create.
 */
public static int _tipo = 0;
/**
 * True after Novo and false after a successful lookup; _btgravar_click passes it on to choose
 * between creating and updating the product.
 */
public static boolean _bnovo = false;
/**
 * The product on screen; filled by the lookup, edited by Gravar and read when document lines are
 * built.
 */
public clsproduto _objp = null;
public clsdoclocal _objdocl = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrcodigo = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrref = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrdesign = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrcodbar = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrpvp0 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrpvp1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrpvp2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrpvp3 = null;
/**
 * The four price fields in slot order, so loops over 0 to 3 pair each field with the same slot of
 * the configured names and of the product's prices.
 */
public anywheresoftware.b4a.objects.EditTextWrapper[] _apvp = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrqt = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ecrpr = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblstock = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnovo = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btgravar = null;
public b4a.example.dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public menu _menu = null;
public verencomendas _verencomendas = null;
public fazenc _fazenc = null;
public selenc _selenc = null;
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
		return produto.class;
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
        // Set first so events raised during creation reach this instance.
        mostCurrent = this;

        // processBA is built once per process and reused by later instances. A surviving older
        // instance is finished, so only one produto stays live.
        if (processBA == null) {
		processBA = new BA(this.getApplicationContext(), null, null, "ss.prod", "ss.prod.produto");
        processBA.loadHtSubs(this.getClass());
        // Density is stored as the scale for later dip conversions.
        anywheresoftware.b4a.BALayout.setDeviceScale(this.getApplicationContext().getResources().getDisplayMetrics().density);
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (produto).");
				p.finish();
			}
		}
        // The activity counts as paused until afterFirstLayout has raised activity_create and
        // activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		
        // Cleared until afterFirstLayout publishes this instance's activity BA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so the posted WaitForLayout polls for this instance instead of returning at once.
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
		activityBA = new BA(this, layout, processBA, "ss.prod", "ss.prod.produto");
        
        // The weak reference keeps the process BA from holding a finished activity.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "ss.prod.produto", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        // Globals run before activity_create because _activity_create fills the objects and views
        // that _globals creates.
        initializeGlobals();
        
        BA.LogInfo("** Activity (produto) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished or replaced this activity. In that case resume is
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (produto) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				// Rebuilds the options menu so items added in activity_create appear.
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
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A true hook result means the menu was built elsewhere and the stored items are skipped.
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
            // Click events are named after the lowercased item event name plus _click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button raises its own event instead of a menu click.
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
        // Hooks see the key first and may consume it.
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
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Used both as a posted runnable for Back and directly for other keys; only the direct path
	 * can pass an unconsumed key back to onKeyDown.
	 */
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
			// A null or true result consumes the key here as well.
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
		// Message boxes are closed before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // With dontPause set, activity_pause is still raised, but the paused flag and mostCurrent
        // stay as they are.
        if (!dontPause)
            BA.LogInfo("** Activity (produto) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (produto) Pause event (activity is not paused). **");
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
        	// Posting lets onResume return before activity_resume runs, and ResumeMessage drops it
        	// if another instance has become current.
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
            produto current = mostCurrent;
			// The resume is dropped if another instance became current before this message ran.
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (produto) Resume **");
		    if (current != mostCurrent)
                return;
            processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// Pending result handlers get the full intent; the hook gets only the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // 0 is PackageManager.PERMISSION_GRANTED. One event is raised per permission, in
            // request order.
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
            
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
int _topinset = 0;
int _bottominset = 0;
anywheresoftware.b4a.objects.PanelWrapper _root = null;
// The title is the app label, " v" and the version name, so a label App with version 1.2 gives App
// v1.2.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent.__c.Application.getLabelName()+" v"+mostCurrent.__c.Application.getVersionName()));
// Clamped at zero so a negative reported height cannot shift the panel.
_topinset = (int) (anywheresoftware.b4a.keywords.Common.Max(mostCurrent._uiutils._statusbarheight(mostCurrent.activityBA),0));
_bottominset = (int) (anywheresoftware.b4a.keywords.Common.Max(mostCurrent._uiutils._navigationbarheight(mostCurrent.activityBA),0));
_root = new anywheresoftware.b4a.objects.PanelWrapper();
_root.Initialize(mostCurrent.activityBA,"");
// The root panel fills the width and the height between status and navigation bars; at 1280 px
// with 48 and 96 px bars it is placed at y 48 and is 1136 px tall.
mostCurrent._activity.AddView((android.view.View)(_root.getObject()),(int) (0),_topinset,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_topinset-_bottominset));
_root.LoadLayout("ecrProduto",mostCurrent.activityBA);
// Product lookups use starter's _objsql connection and local documents use starter's _bdsql; both
// are bound here, before any lookup or save.
mostCurrent._objp._initialize(processBA,mostCurrent._starter._objsql);
mostCurrent._objdocl._initialize(processBA,mostCurrent._starter._bdsql);
// The array is built after the layout is loaded so it refers to the price fields used below.
mostCurrent._apvp = new anywheresoftware.b4a.objects.EditTextWrapper[]{mostCurrent._ecrpvp0,mostCurrent._ecrpvp1,mostCurrent._ecrpvp2,mostCurrent._ecrpvp3};
// The price fields follow the user's price permission and carry the ERP's names for the four PVP slots.
for (int _i = 0; _i <= 3; _i++) {
mostCurrent._apvp[_i].setHint(mostCurrent._starter._mycfg.DescPr[_i]);
mostCurrent._apvp[_i].setEnabled(mostCurrent._starter._user._getprecosp());
}
// Only users with the create right see Novo.
mostCurrent._btnovo.setVisible(mostCurrent._starter._user._getnovop());
// Gravar stays disabled until a product is loaded or Novo is pressed.
mostCurrent._btgravar.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _btexit_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _ecrcodigo_enterpressed() throws Exception{
// Surrounding spaces are trimmed before the lookup.
_mostrar(mostCurrent._ecrcodigo.getText().trim());
return "";
}
public static void  _mostrar(String _codigo) throws Exception{
// The resumable sub starts with a null parent and works only through mostCurrent.
ResumableSub_Mostrar rsub = new ResumableSub_Mostrar(null,_codigo);
rsub.resume(processBA, null);
}
/**
 * State 0 starts the product lookup, state 1 fills the fields and starts the stock lookup, state 2
 * writes the stock label and enables saving; there is no catch handler, so an exception ends the
 * sub.
 */
public static class ResumableSub_Mostrar extends BA.ResumableSub {
public ResumableSub_Mostrar(produto parent,String _codigo) {
this.parent = parent;
this._codigo = _codigo;
}
produto parent;
String _codigo;
/**
 * Locals are kept as fields so they survive between resume calls.
 */
boolean _ok = false;
boolean _oka = false;
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
// WaitFor parks the sub until the object returned by _pesquisaproduto raises complete, whose ok
// flag arrives in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._objp._pesquisaproduto(_codigo));
this.state = 1;
return;
case 1:
this.state = -1;
_ok = (Boolean) result[0];
if (anywheresoftware.b4a.keywords.Common.Not(_ok)) { 
// the failed lookup cleared the product, so there is nothing left to save
mostCurrent._btgravar.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._objp._getmensagem()),BA.ObjectToCharSequence("Pesquisa de produto"),processBA);
// Returning with state -1 ends the sub; the stock lookup is not started.
return;
};
mostCurrent._ecrref.setText(BA.ObjectToCharSequence(mostCurrent._objp._getreferencia()));
mostCurrent._ecrdesign.setText(BA.ObjectToCharSequence(mostCurrent._objp._getdesignacao()));
mostCurrent._ecrcodbar.setText(BA.ObjectToCharSequence(mostCurrent._objp._getcodbarras()));
for (int _i = 0; _i <= 3; _i++) {
// Each field gets the matching slot of the product's price array.
mostCurrent._apvp[_i].setText(BA.ObjectToCharSequence(mostCurrent._objp._getpvp()[_i]));
}
// Stock is read for the default warehouse held in starter._appdefault.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._objp._obterstockarmazem(mostCurrent._starter._appdefault.Armazem));
this.state = 2;
return;
case 2:
this.state = -1;
// A failed warehouse lookup still shows the totals; only the warehouse line is replaced by the
// message.
_oka = (Boolean) result[0];
// The totals line reads, for instance, Stock: 12  Disp.: 10  Venda: 2.
_s = "Stock: "+BA.NumberToString(mostCurrent._objp._getqtstock())+"  Disp.: "+BA.NumberToString(mostCurrent._objp._getqtdisponivel())+"  Venda: "+BA.NumberToString(mostCurrent._objp._getqtvenda());
// The default warehouse's own stock, or the reason it is missing.
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+(_oka?"Armazém "+mostCurrent._starter._appdefault.Armazem+": "+BA.NumberToString(mostCurrent._objp._getarmst().QtStock):mostCurrent._objp._getmensagem());
mostCurrent._lblstock.setText(BA.ObjectToCharSequence(_s));
// A loaded product is saved as an update from now on.
_bnovo = anywheresoftware.b4a.keywords.Common.False;
// Saving an existing product needs the modify right.
mostCurrent._btgravar.setEnabled(mostCurrent._starter._user._getmodificarp());
if (true) break;

            }
        }
}
}
public static String  _btnovo_click() throws Exception{
// Novo empties the product object and every field, including the stock label.
mostCurrent._objp._clear();
mostCurrent._ecrcodigo.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrref.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrdesign.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrcodbar.setText(BA.ObjectToCharSequence(""));
for (int _i = 0; _i <= 3; _i++) {
mostCurrent._apvp[_i].setText(BA.ObjectToCharSequence(""));
}
mostCurrent._lblstock.setText(BA.ObjectToCharSequence(""));
_bnovo = anywheresoftware.b4a.keywords.Common.True;
// Gravar is enabled here without checking the modify right; Novo is only visible with the create
// right.
mostCurrent._btgravar.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _btgravar_click() throws Exception{
double[] _p = null;
// Text fields are trimmed into the product object before saving.
mostCurrent._objp._setreferencia(mostCurrent._ecrref.getText().trim());
mostCurrent._objp._setdesignacao(mostCurrent._ecrdesign.getText().trim());
mostCurrent._objp._setcodbarras(mostCurrent._ecrcodbar.getText().trim());
// Without the price right the fields are left out, so the product keeps the prices it was loaded
// with.
if (mostCurrent._starter._user._getprecosp()) { 
// A fresh array of four is built from the fields in slot order.
_p = new double[4];
for (int _i = 0; _i <= 3; _i++) {
_p[_i] = rot._nzdbl(mostCurrent.activityBA,(Object)(mostCurrent._apvp[_i].getText()));
}
mostCurrent._objp._setpvp(_p);
};
// A new product takes the ERP's defaults; the IVA flags are copied because the product keeps the array it is given.
if (_bnovo) { 
mostCurrent._objp._setactivo(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._objp._setinciva(mostCurrent._starter._mycfg.IvaInc.clone());
mostCurrent._objp._settaxaiva(mostCurrent._starter._mycfg.TxIva);
mostCurrent._objp._setgerestock(mostCurrent._starter._mycfg.GereStock);
mostCurrent._objp._setstocknegativo(mostCurrent._starter._mycfg.StockNegativo);
};
// On failure the product's message is shown; on success the card is reloaded by the saved
// reference, which also resets _bnovo and refreshes the stock.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._objp._gravarproduto(_bnovo,anywheresoftware.b4a.keywords.Common.False))) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._objp._getmensagem()),BA.ObjectToCharSequence("Ficha do produto"),processBA);
}else {
_mostrar(mostCurrent._ecrref.getText().trim());
};
return "";
}
public static String  _btenc_click() throws Exception{
// Enc adds to an order (0) and Cmp to a purchase (1).
_adicionarlinha((int) (0));
return "";
}
public static String  _btcmp_click() throws Exception{
_adicionarlinha((int) (1));
return "";
}
public static String  _adicionarlinha(int _t) throws Exception{
starter._docmastert _d = null;
String _titulo = "";
// The title reads Gestão da encomenda for 0 and Gestão da compra for 1.
_titulo = "Gestão da "+(_t==0?"encomenda":"compra");
try {
// A product id of zero or less means no product is loaded, so nothing is added.
if (mostCurrent._objp._getid()<=0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Produto não selecionado..."),BA.ObjectToCharSequence(_titulo),processBA);
return "";
};
// The quantity must be positive; 0 or -1 is rejected with a message.
if (rot._nzdbl(mostCurrent.activityBA,(Object)(mostCurrent._ecrqt.getText()))<=0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Quantidade inválida..."),BA.ObjectToCharSequence(_titulo),processBA);
return "";
};
// The document in progress of the chosen type is fetched; an IdDoc above zero means one exists.
_d = (_t==0?mostCurrent._objdocl._encomendaemcurso():mostCurrent._objdocl._compraemcurso());
if (_d.IdDoc>0) { 
_gravarlinhadoc(_d.IdDoc);
return "";
};
// No document of this type yet: the supplier is chosen in Pesquisa, which calls RetornoForn back.
_tipo = _t;
// The supplier record is cleared so an earlier choice cannot pass for this one.
mostCurrent._starter._forne.Initialize();
// Pesquisa will call Produto's RetornoForn through this caller record; bLigo stays false until a
// supplier is picked.
mostCurrent._starter._objcaller.Caller = "Produto";
mostCurrent._starter._objcaller.SubReturnBack = "RetornoForn";
mostCurrent._starter._objcaller.bLigo = anywheresoftware.b4a.keywords.Common.False;
// Nothing here waits for the picker; the flow continues in _retornoforn.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._pesquisa.getObject()));
 } 
       catch (Exception e) {
			// Stored so LastException can supply the message shown next.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),BA.ObjectToCharSequence(_titulo),processBA);
 };
return "";
}
public static String  _retornoforn() throws Exception{
starter._docmastert _d = null;
long _id = 0L;
// Nothing is created unless Pesquisa reported a choice with a positive supplier id.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._objcaller.bLigo && mostCurrent._starter._forne.Id>0)) { 
return "";};
_d = new starter._docmastert();
_d.Initialize();
// The long supplier id is narrowed to int for the header.
_d.IdForn = (int) (mostCurrent._starter._forne.Id);
_d.CodForn = mostCurrent._starter._forne.Codigo;
_d.NomeForn = mostCurrent._starter._forne.Nome;
// The document date is the current moment as text from rot._cvdatatexto.
_d.DtDoc = rot._cvdatatexto(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// New headers start with situation 0.
_d.SitDoc = (int) (0);
// _tipo, set before the picker opened, chooses order or purchase.
_d.TipoDoc = _tipo;
// A header id above zero means success; otherwise the store's message is shown and no line is
// written.
_id = mostCurrent._objdocl._gravarcabecalho(_d,anywheresoftware.b4a.keywords.Common.False);
if (_id<=0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._objdocl._mensagem),BA.ObjectToCharSequence("Gestão da "+(_tipo==0?"encomenda":"compra")),processBA);
}else {
_gravarlinhadoc(_id);
};
return "";
}
public static String  _gravarlinhadoc(long _id) throws Exception{
starter._docdetailt _l = null;
long _now = 0L;
_l = new starter._docdetailt();
_l.Initialize();
// The line copies the loaded product's id, reference, description, VAT rate and unit.
_l.IdProduto = mostCurrent._objp._getid();
_l.RefProduto = mostCurrent._objp._getreferencia();
_l.DescProduto = mostCurrent._objp._getdesignacao();
// Quantity and price are read from the two entry fields at the moment of saving.
_l.QtLin = rot._nzdbl(mostCurrent.activityBA,(Object)(mostCurrent._ecrqt.getText()));
_l.PrLin = rot._nzdbl(mostCurrent.activityBA,(Object)(mostCurrent._ecrpr.getText()));
_l.Iva = mostCurrent._objp._gettaxaiva();
_l.UNLin = mostCurrent._objp._getunidade();
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// The timestamp is the date text, a space, then the time of the same instant, so both parts agree.
_l.DtHrLin = rot._cvdatatexto(mostCurrent.activityBA,_now)+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now);
// -1 means the line was not written; on success the quantity and price fields are emptied for the
// next line.
if (mostCurrent._objdocl._gravarlinha(_id,_l,anywheresoftware.b4a.keywords.Common.False)==-1) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._objdocl._mensagem),BA.ObjectToCharSequence("Gestão da "+(_tipo==0?"encomenda":"compra")),processBA);
}else {
mostCurrent._ecrqt.setText(BA.ObjectToCharSequence(""));
mostCurrent._ecrpr.setText(BA.ObjectToCharSequence(""));
};
return "";
}
      /**
       * This is the event name that the WaitFor("complete") calls resume on. It has no body.
       */
      public static void  _complete(boolean _ok) throws Exception{
}
public static String  _globals() throws Exception{
// Each new activity gets fresh product, document and view objects before activity_create runs.
mostCurrent._objp = new clsproduto();
mostCurrent._objdocl = new clsdoclocal();
mostCurrent._ecrcodigo = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrref = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrdesign = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrcodbar = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrpvp0 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrpvp1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrpvp2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrpvp3 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrqt = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._ecrpr = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._lblstock = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnovo = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btgravar = new anywheresoftware.b4a.objects.ButtonWrapper();
// A new screen starts in edit mode, not new-product mode.
_bnovo = false;
return "";
}
public static String  _process_globals() throws Exception{
// The type resets to order (0) when process globals run.
_tipo = 0;
return "";
}
}

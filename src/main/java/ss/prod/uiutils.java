/*
 * Reports the heights of the status bar and the navigation bar by looking up the platform's named
 * dimension resources. Both public getters pass a resource name to one lookup, which falls back to
 * 0. The module has no state of its own: its instance and module fields are never assigned here,
 * and getObject always throws.
 */
package ss.prod;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class uiutils {
	private static uiutils mostCurrent = new uiutils();;
public Common __c = null;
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
public verdoc _verdoc = null;
public xuiviewsutils _xuiviewsutils = null;

public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
 // The system bars' heights in pixels, from the platform's dimensions; 0 when unknown
public static int  _statusbarheight(anywheresoftware.b4a.BA __ba) throws Exception{
return _barheight(__ba,"status_bar_height");
}
public static int  _navigationbarheight(anywheresoftware.b4a.BA __ba) throws Exception{
return _barheight(__ba,"navigation_bar_height");
}
public static int  _barheight(anywheresoftware.b4a.BA __ba,String _dimen) throws Exception{
android.content.res.Resources _res = __ba.context.getResources();
// getIdentifier returns 0 for an unknown name, so any id of 0 or less yields 0 instead of a failed
// resource lookup.
int _id = _res.getIdentifier(_dimen,"dimen","android");
if (_id<=0) { 
return (int) (0);};
// Max clamps the size at 0, so callers never get a negative height.
return (int) (Common.Max(0,_res.getDimensionPixelSize(_id)));
}
public static String  _process_globals() throws Exception{
return "";
}
}

/*
 * Holds five numeric values as public fields, _linha, _ordem, _docorigem, _linorigem and _qtproc,
 * with no logic beyond zeroing them. _initialize only sets up the runtime context, which runs
 * _class_globals.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsdocprocessa extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table shared by every instance and loaded by reflection on the first initialisation.
     */
    private static HashMap<String, Method> htSubs;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public long _linha = 0L;
    public int _ordem = 0;
    public long _docorigem = 0L;
    public long _linorigem = 0L;
    public double _qtproc = 0;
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
    public verdoc _verdoc = null;
    public xuiviewsutils _xuiviewsutils = null;

/**
 * Creates the runtime context once per instance, then zeroes the fields through _class_globals.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "ss.prod.clsdocprocessa");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    if (BA.isShellModeRuntimeCheck(ba)) 
            this.getClass().getMethod("_class_globals", ss.prod.clsdocprocessa.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
}
public String  _class_globals() throws Exception{
_linha = 0L;
_ordem = 0;
_docorigem = 0L;
_linorigem = 0L;
_qtproc = 0;
return "";
}
/**
 * There is no reset method, so a reused instance keeps its earlier values until they are assigned
 * again.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Records the sender and returns SubNotFound for every sub name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

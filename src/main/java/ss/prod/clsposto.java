/*
 * Produces a device code by encrypting the app version together with a MAC address through
 * cls2019criptar. It keeps the last code, error flag and message for the getters _codigo, _erro
 * and _mensagem. _gerarcodigo sets all three, and _seterro forces the error state with a fixed
 * placeholder code.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsposto extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsposto");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.prod.clsposto.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _m_macadress = "";
public String _m_appandoide = "";
public String _m_id = "";
public String _m_mensagem = "";
public boolean _m_erro = false;
public b4a.example.dateutils _dateutils = null;
public ss.prod.main _main = null;
public ss.prod.starter _starter = null;
public ss.prod.menu _menu = null;
public ss.prod.verencomendas _verencomendas = null;
public ss.prod.fazenc _fazenc = null;
public ss.prod.selenc _selenc = null;
public ss.prod.produto _produto = null;
public ss.prod.config _config = null;
public ss.prod.enchist _enchist = null;
public ss.prod.inventario _inventario = null;
public ss.prod.invlista _invlista = null;
public ss.prod.lercodebar _lercodebar = null;
public ss.prod.pesquisa _pesquisa = null;
public ss.prod.rot _rot = null;
public ss.prod.uiutils _uiutils = null;
public ss.prod.verdoc _verdoc = null;
public ss.prod.xuiviewsutils _xuiviewsutils = null;
public String  _class_globals() throws Exception{
_m_macadress = "";
_m_appandoide = "";
_m_id = "";
_m_mensagem = "";
_m_erro = false;
return "";
}
public String  _codigo() throws Exception{
if (true) return _m_id;
return "";
}
public boolean  _erro() throws Exception{
if (true) return _m_erro;
return false;
}
/**
 * Resets the error state, then encrypts version+MAC with a second string built from the version.
 * For example, version 12 and MAC "AA" pass "12AA" and "12APP12". On failure the code becomes a
 * fixed placeholder and the encryptor's message is kept.
 */
public String  _gerarcodigo(int _appversion,String _macadress) throws Exception{
cls2019criptar _scr = null;
String _tmpid = "";
_scr = new cls2019criptar();
_tmpid = "";
_m_erro = __c.False;
_m_mensagem = "";
_m_macadress = _macadress;
_m_appandoide = BA.NumberToString(_appversion);
_scr._initialize(ba);
_scr._doencrypta(_m_appandoide+_m_macadress,_m_appandoide+"APP"+_m_appandoide);
if (_scr._valido()) { 
_tmpid = _scr._codigoseguranca();
 }else {
_m_erro = __c.True;
_m_mensagem = _scr._msgerro();
_tmpid = "000-0000000";
 };
_m_id = _tmpid;
if (true) return _tmpid;
return "";
}
/**
 * Until _gerarcodigo runs, _codigo returns the empty id set by _class_globals, and the version
 * text is "0".
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_m_macadress = "";
_m_appandoide = BA.NumberToString(0);
_m_mensagem = "";
_m_erro = __c.False;
return "";
}
public String  _mensagem() throws Exception{
if (true) return _m_mensagem;
return "";
}
/**
 * Leaves the stored MAC and version text unchanged.
 */
public String  _seterro(String _msg) throws Exception{
_m_id = "000-000000";
_m_mensagem = _msg;
_m_erro = __c.True;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

/*
 * Holds a bank deposit made of header data (account id, code and name, cash and pending flags,
 * credit and debit totals, processed marker, value date) plus a list of _linhasdeposito lines that
 * callers address by 1-based index. _initialize must run first: it creates the list through
 * class_globals, initializes it and calls _limpar, which empties the lines and header and sets the
 * value date to now. Lines are appended only by _addlinha. Each per-line getter goes through
 * _getlinhabyindex, which returns a blank line for an invalid index, and each per-line setter
 * reads the line, changes one field and writes it back through _setlinhabyindex, which logs and
 * drops invalid indexes. _m_totallinhas mirrors the list size and is updated only in _addlinha and
 * _limpar.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clsteslistadep extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsteslistadep");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.prod.clsteslistadep.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.List _m_linhas = null;
/**
 * Kept equal to the list size; the index checks read this value, not the list itself.
 */
public int _m_totallinhas = 0;
public long _m_contaid = 0L;
public boolean _m_depnumerario = false;
public boolean _m_deppendente = false;
public double _m_valorcredito = 0;
public double _m_valordebito = 0;
public String _m_contacodigo = "";
public String _m_contanome = "";
public long _m_processado = 0L;
public long _m_datavalor = 0L;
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

/**
 * One deposit line; IsInitialized becomes true only through Initialize, so a blank line returned
 * for an invalid index reads false there.
 */
public static class _linhasdeposito{
public boolean IsInitialized;
/**
 * Not set by _addlinha, so it stays 0 until _setlinha is called.
 */
public int Linha;
public long MovBancoID;
public double Debito;
public double Credito;
public long CCorrenteID;
public boolean Pendente;
public long DtVencimento;
public boolean Erro;
public void Initialize() {
IsInitialized = true;
Linha = 0;
MovBancoID = 0L;
Debito = 0;
Credito = 0;
CCorrenteID = 0L;
Pendente = false;
DtVencimento = 0L;
Erro = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _class_globals() throws Exception{
// The list is created here, but it must be initialized in _initialize before Add, Get or
// Clear can be used.
_m_linhas = new anywheresoftware.b4a.objects.collections.List();
_m_totallinhas = 0;
_m_contaid = 0L;
_m_depnumerario = false;
_m_deppendente = false;
_m_valorcredito = 0;
_m_valordebito = 0;
_m_contacodigo = "";
_m_contanome = "";
_m_processado = 0L;
_m_datavalor = 0L;
return "";
}
/**
 * The order matters: innerInitialize runs class_globals, which creates a new List, then the list
 * is initialized and only then can _limpar clear it; calling this again replaces the list and
 * drops all existing lines.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_m_linhas.Initialize();
_limpar();
return "";
}
/**
 * Like the other per-line getters, this returns the field's default (0 or false) when the index is
 * out of range, because the fallback line is freshly created.
 */
public long  _getbancomovid(int _index) throws Exception{
return _getlinhabyindex(_index).MovBancoID;
}
public long  _getccorrenteid(int _index) throws Exception{
return _getlinhabyindex(_index).CCorrenteID;
}
public String  _getcontacodigo() throws Exception{
return _m_contacodigo;
}
public long  _getcontaid() throws Exception{
return _m_contaid;
}
public String  _getcontanome() throws Exception{
return _m_contanome;
}
public double  _getcredito(int _index) throws Exception{
return _getlinhabyindex(_index).Credito;
}
public long  _getdatavalor() throws Exception{
return _m_datavalor;
}
public double  _getdebito(int _index) throws Exception{
return _getlinhabyindex(_index).Debito;
}
public boolean  _getdepnumerario() throws Exception{
return _m_depnumerario;
}
public boolean  _getdeppendente() throws Exception{
return _m_deppendente;
}
public long  _getdtvencimento(int _index) throws Exception{
return _getlinhabyindex(_index).DtVencimento;
}
public boolean  _geterro(int _index) throws Exception{
return _getlinhabyindex(_index).Erro;
}
public int  _getlinha(int _index) throws Exception{
return _getlinhabyindex(_index).Linha;
}
public ss.prod.clsteslistadep._linhasdeposito  _getlinhabyindex(int _index) throws Exception{
ss.prod.clsteslistadep._linhasdeposito _l = null;
// An out-of-range index yields a new, uninitialized line
_l = new ss.prod.clsteslistadep._linhasdeposito();
if (__c.Not(_isvalidindex1(_index))) { 
return _l;
 }else {
// Valid indexes are converted to zero-based, so with three lines index 3 reads list position 2,
// while index 0 or 4 takes the blank-line branch above.
_l = (ss.prod.clsteslistadep._linhasdeposito)(_m_linhas.Get(_tozerobased(_index)));
return _l;
 }
}
public boolean  _getpendente(int _index) throws Exception{
return _getlinhabyindex(_index).Pendente;
}
public long  _getprocessado() throws Exception{
return _m_processado;
}
public int  _gettotallinhas() throws Exception{
return _m_totallinhas;
}
public double  _getvalorcredito() throws Exception{
return _m_valorcredito;
}
public double  _getvalordebito() throws Exception{
return _m_valordebito;
}
/**
 * True for a newly initialized or cleared list, since both leave the total at 0.
 */
public boolean  _getvazia() throws Exception{
return (_m_totallinhas<=0);
}
/**
 * Valid range is 1 to TotalLinhas inclusive; with no lines, no index passes.
 */
public boolean  _isvalidindex1(int _index) throws Exception{
return (_index>=1) && (_index<=_m_totallinhas);
}
/**
 * Resets lines and header together; the value date is set to the current time in ticks rather than
 * 0, so a cleared deposit is dated now.
 */
public String  _limpar() throws Exception{
_m_linhas.Clear();
_m_totallinhas = (int) (0);
_m_contaid = (long) (0);
_m_depnumerario = __c.False;
_m_deppendente = __c.False;
_m_valorcredito = 0;
_m_valordebito = 0;
_m_processado = (long) (0);
_m_datavalor = __c.DateTime.getNow();
_m_contacodigo = "";
_m_contanome = "";
return "";
}
/**
 * For an invalid index the field is set on a blank line and _setlinhabyindex then logs and
 * discards it, so nothing is stored; the same holds for every per-line setter.
 */
public String  _setbancomovid(int _index,long _value) throws Exception{
ss.prod.clsteslistadep._linhasdeposito _l = null;
_l = _getlinhabyindex(_index);
_l.MovBancoID = _value;
_setlinhabyindex(_index,_l);
return "";
}
public String  _setccorrenteid(int _index,long _value) throws Exception{
ss.prod.clsteslistadep._linhasdeposito _l = null;
_l = _getlinhabyindex(_index);
_l.CCorrenteID = _value;
_setlinhabyindex(_index,_l);
return "";
}
public String  _setcontacodigo(String _value) throws Exception{
_m_contacodigo = _value;
return "";
}
public String  _setcontaid(long _value) throws Exception{
_m_contaid = _value;
return "";
}
public String  _setcontanome(String _value) throws Exception{
_m_contanome = _value;
return "";
}
public String  _setcredito(int _index,double _value) throws Exception{
ss.prod.clsteslistadep._linhasdeposito _l = null;
_l = _getlinhabyindex(_index);
_l.Credito = _value;
_setlinhabyindex(_index,_l);
return "";
}
public String  _setdatavalor(long _value) throws Exception{
_m_datavalor = _value;
return "";
}
public String  _setdebito(int _index,double _value) throws Exception{
ss.prod.clsteslistadep._linhasdeposito _l = null;
_l = _getlinhabyindex(_index);
_l.Debito = _value;
_setlinhabyindex(_index,_l);
return "";
}
public String  _setdepnumerario(boolean _value) throws Exception{
_m_depnumerario = _value;
return "";
}
public String  _setdeppendente(boolean _value) throws Exception{
_m_deppendente = _value;
return "";
}
public String  _setdtvencimento(int _index,long _value) throws Exception{
ss.prod.clsteslistadep._linhasdeposito _l = null;
_l = _getlinhabyindex(_index);
_l.DtVencimento = _value;
_setlinhabyindex(_index,_l);
return "";
}
public String  _seterro(int _index,boolean _value) throws Exception{
ss.prod.clsteslistadep._linhasdeposito _l = null;
_l = _getlinhabyindex(_index);
_l.Erro = _value;
_setlinhabyindex(_index,_l);
return "";
}
public String  _setlinha(int _index,int _value) throws Exception{
ss.prod.clsteslistadep._linhasdeposito _l = null;
_l = _getlinhabyindex(_index);
_l.Linha = _value;
_setlinhabyindex(_index,_l);
return "";
}
/**
 * Only replaces an existing element at the zero-based position and never grows the list; for
 * example index 5 with TotalLinhas=3 writes the log message and leaves the list unchanged.
 */
public String  _setlinhabyindex(int _index,ss.prod.clsteslistadep._linhasdeposito _l) throws Exception{
if ((_isvalidindex1(_index))) { 
_m_linhas.Set(_tozerobased(_index),(Object)(_l));
 }else {
__c.LogImpl("388670210","clsTesListaDep: Index fora de intervalo: "+__c.SmartStringFormatter("",(Object)(_index))+", TotalLinhas="+__c.SmartStringFormatter("",(Object)(_m_totallinhas)),0);
 };
return "";
}
public String  _setpendente(int _index,boolean _value) throws Exception{
ss.prod.clsteslistadep._linhasdeposito _l = null;
_l = _getlinhabyindex(_index);
_l.Pendente = _value;
_setlinhabyindex(_index,_l);
return "";
}
public String  _setprocessado(long _value) throws Exception{
_m_processado = _value;
return "";
}
public String  _setvalorcredito(double _value) throws Exception{
_m_valorcredito = _value;
return "";
}
public String  _setvalordebito(double _value) throws Exception{
_m_valordebito = _value;
return "";
}
// Line indexes are 1-based for callers
public int  _tozerobased(int _index) throws Exception{
// Does no range check itself; index 1 gives 0, and index 0 would give -1, so callers check the
// index first.
return (int) (_index-1);
}
/**
 * Appends a line with Erro false and Linha 0; because the total is taken from the list size
 * afterwards, the new line's 1-based index equals the new TotalLinhas. It always returns true, and
 * the header credit and debit totals are not updated from the line amounts.
 */
public boolean  _addlinha(long _mb,long _cc,double _debito,double _credito,boolean _pendente,long _duevv) throws Exception{
ss.prod.clsteslistadep._linhasdeposito _l = null;
_l = new ss.prod.clsteslistadep._linhasdeposito();
_l.Initialize();
_l.Pendente = _pendente;
_l.Credito = _credito;
_l.Debito = _debito;
_l.CCorrenteID = _cc;
_l.MovBancoID = _mb;
_l.DtVencimento = _duevv;
_l.Erro = __c.False;
_m_linhas.Add((Object)(_l));
_m_totallinhas = _m_linhas.getSize();
return true;
}
/**
 * Records the sender and always reports SubNotFound; nothing is dispatched by name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

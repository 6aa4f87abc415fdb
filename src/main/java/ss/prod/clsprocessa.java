/*
 * Tracks, per document line, an ordered list of processing entries (clsdocprocessa), each naming
 * an origin document, an origin line and a processed quantity. The entries live in one flat list
 * keyed by line and order number. _inserirprocessamento keeps entries of the same line together
 * and numbers each new one after the last one found. Other methods look up, count or remove
 * entries by line, while _getdistinctdocids and its CSV form collect the positive origin document
 * ids. _initialize must run first, because it initialises the list created by _class_globals.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsprocessa extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsprocessa");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.prod.clsprocessa.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Flat list of clsdocprocessa entries; _inserirprocessamento keeps entries that share _linha next
 * to each other.
 */
public anywheresoftware.b4a.objects.collections.List _dados = null;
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
_dados = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Scans in order for the first entry with both the given line and the given order, copies its five
 * fields into the caller's _doc and returns true. When nothing matches, _doc is left as it was.
 */
public boolean  _documentoprocessado(int _linha,int _ordem,clsdocprocessa _doc) throws Exception{
int _i = 0;
ss.prod.clsdocprocessa _element = null;
{
final int step = 1;
final int limit = (int) (_dados.getSize()-1);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
_element = new ss.prod.clsdocprocessa();
_element._initialize(ba);
_element = (ss.prod.clsdocprocessa) (_dados.Get(_i));
if (_element._linha==_linha && _element._ordem==_ordem) { 
_doc._linha = _element._linha;
_doc._ordem = _element._ordem;
_doc._docorigem = _element._docorigem;
_doc._linorigem = _element._linorigem;
_doc._qtproc = _element._qtproc;
if (true) return __c.True;
 };
 }
};
if (true) return __c.False;
return false;
}
/**
 * Removes every entry of the given line and returns true if at least one was removed; returns
 * false for an empty list or when nothing matches.
 */
public boolean  _eliminarlinha(int _linha) throws Exception{
int _i = 0;
ss.prod.clsdocprocessa _element = null;
boolean _res = false;
_i = 0;
_res = false;
_res = __c.False;
{
// Walking backwards from the end means RemoveAt only shifts entries already visited, so no entry
// is skipped. With an empty list the start index is -1 and the loop does not run.
final int step = -1;
final int limit = (int) (0);
_i = (int) (_dados.getSize()-1) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
_element = new ss.prod.clsdocprocessa();
_element._initialize(ba);
_element = (ss.prod.clsdocprocessa) (_dados.Get(_i));
if (_element._linha==_linha) { 
_dados.RemoveAt(_i);
_res = __c.True;
 };
 }
};
if (true) return _res;
return false;
}
/**
 * Positive _docorigem values go into a Map used as a set, so duplicates and zero or negative ids
 * are dropped; the keys are then copied into a new list.
 */
public anywheresoftware.b4a.objects.collections.List  _getdistinctdocids() throws Exception{
anywheresoftware.b4a.objects.collections.Map _map1 = null;
int _i = 0;
ss.prod.clsdocprocessa _element = null;
anywheresoftware.b4a.objects.collections.List _res = null;
BA.IterableList _keys = null;
int _keyindex = 0;
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1.Initialize();
{
final int step = 1;
final int limit = (int) (_dados.getSize()-1);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
_element = new ss.prod.clsdocprocessa();
_element._initialize(ba);
_element = (ss.prod.clsdocprocessa) (_dados.Get(_i));
if (_element._docorigem>0 && _map1.ContainsKey((Object)(_element._docorigem))==__c.False) { 
_map1.Put(_element._docorigem,(Object)(__c.True));
 };
 }
};
_res = new anywheresoftware.b4a.objects.collections.List();
_res.Initialize();
_keys = _map1.Keys();
{
int _n = _keys.getSize();
for (_keyindex = 0; _keyindex < _n; _keyindex++) {
_res.Add(_keys.Get(_keyindex));
 }
};
if (true) return _res;
return null;
}
/**
 * Comma-joins the distinct ids with no spaces: ids 10 and 25 give "10,25", and no ids give an
 * empty string.
 */
public String  _getdistinctdocidscsv() throws Exception{
anywheresoftware.b4a.objects.collections.List _ids = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
_ids = new anywheresoftware.b4a.objects.collections.List();
_ids = _getdistinctdocids();
if (_ids.getSize()==0) { 
if (true) return "";};
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final int step = 1;
final int limit = (int) (_ids.getSize()-1);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
if (_i>0) { 
_sb.Append(",");};
_sb.Append(BA.ObjectToString(_ids.Get(_i)));
 }
};
if (true) return _sb.ToString();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_dados.Initialize();
return "";
}
public boolean  _inserirprocessamento(int _linha,long _docorigem,long _linorigem,double _qtproc) throws Exception{
int _i = 0;
ss.prod.clsdocprocessa _element = null;
int _ordem = 0;
int _index = 0;
ss.prod.clsdocprocessa _novo = null;
_i = 0;
_ordem = 0;
_index = 0;
_ordem = (int) (0);
_index = (int) (-1);
// find the last entry of this line so the new one follows it
{
final int step = 1;
final int limit = (int) (_dados.getSize()-1);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
_element = new ss.prod.clsdocprocessa();
_element._initialize(ba);
_element = (ss.prod.clsdocprocessa) (_dados.Get(_i));
if (_element._linha==_linha) { 
_ordem = _element._ordem;
_index = _i;
 };
 }
};
_novo = new ss.prod.clsdocprocessa();
_novo._initialize(ba);
_novo._linha = _linha;
_novo._ordem = (int) (_ordem+1);
_novo._docorigem = _docorigem;
_novo._linorigem = _linorigem;
_novo._qtproc = _qtproc;
if (_index==-1) { 
_dados.Add((Object)(_novo));
 }else {
_dados.InsertAt((int) (_index+1),(Object)(_novo));
 };
if (true) return __c.True;
return false;
}
public String  _limpar() throws Exception{
_dados.Clear();
return "";
}
/**
 * Counts the entries of the given line; returns 0 when there are none.
 */
public int  _numerodocprocessados(int _linha) throws Exception{
int _i = 0;
int _res = 0;
ss.prod.clsdocprocessa _element = null;
_i = 0;
_res = 0;
_res = (int) (0);
{
final int step = 1;
final int limit = (int) (_dados.getSize()-1);
_i = (int) (0) ;
for (;(step > 0 && _i <= limit) || (step < 0 && _i >= limit);_i = ((int)(0 + _i + step)) ) {
_element = new ss.prod.clsdocprocessa();
_element._initialize(ba);
_element = (ss.prod.clsdocprocessa) (_dados.Get(_i));
if (_element._linha==_linha) { 
_res = (int) (_res+1);
 };
 }
};
if (true) return _res;
return 0;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

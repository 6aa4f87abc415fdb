/*
 * Wraps one user record from the starter module and answers questions about it: the user's code,
 * name and a set of permission checks. Each check reads a single character of the Permissoes
 * string at a fixed 1-based position set in _class_globals and treats "1" as granted. _initialize
 * first runs innerInitialize, which through class_globals sets the positions and a placeholder
 * record, and only then stores the caller's record; reversing these steps would let the
 * placeholder overwrite the given user.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clsuser extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsuser");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.prod.clsuser.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public ss.prod.starter._typedadosusr _m_usr = null;
public int _enproduto = 0;
public int _enmodificar = 0;
public int _ennovo = 0;
public int _enprecos = 0;
public int _enencf = 0;
public int _eninv = 0;
public int _enfornecedor = 0;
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
// Placeholder only; _initialize replaces it with the record passed in.
_m_usr = new ss.prod.starter._typedadosusr();
// 1-based positions of the permission flags ('1' = granted) in Permissoes
_enproduto = 118;
_enmodificar = 121;
_ennovo = 120;
_enprecos = 119;
_enencf = 225;
_eninv = 157;
_enfornecedor = 190;
return "";
}
public boolean  _getautinv() throws Exception{
// Position 157 becomes substring(156, 157), the 157th character; Permissoes must be at least as
// long as the position checked, so _getencf at position 225 needs at least 225 characters, or
// substring throws StringIndexOutOfBoundsException.
return (_m_usr.Permissoes.substring((int) (_eninv-1),_eninv).equals("1"));
}
public boolean  _getautproduto() throws Exception{
return (_m_usr.Permissoes.substring((int) (_enproduto-1),_enproduto).equals("1"));
}
public String  _getcodigo() throws Exception{
return _m_usr.Codigo;
}
public boolean  _getencf() throws Exception{
return (_m_usr.Permissoes.substring((int) (_enencf-1),_enencf).equals("1"));
}
public boolean  _getfornecedor() throws Exception{
return (_m_usr.Permissoes.substring((int) (_enfornecedor-1),_enfornecedor).equals("1"));
}
public boolean  _getmodificarp() throws Exception{
// Logs the raw character at position 121 before the same comparison is made for the return value.
anywheresoftware.b4a.keywords.Common.LogImpl("394306305","Modificar:"+_m_usr.Permissoes.substring((int) (_enmodificar-1),_enmodificar),0);
return (_m_usr.Permissoes.substring((int) (_enmodificar-1),_enmodificar).equals("1"));
}
public String  _getnome() throws Exception{
return _m_usr.Nome;
}
public boolean  _getnovop() throws Exception{
return (_m_usr.Permissoes.substring((int) (_ennovo-1),_ennovo).equals("1"));
}
public boolean  _getprecosp() throws Exception{
return (_m_usr.Permissoes.substring((int) (_enprecos-1),_enprecos).equals("1"));
}
/**
 * _m_usr is assigned after innerInitialize on purpose, because class_globals, run inside it,
 * resets _m_usr to a new empty record.
 */
public String  _initialize(BA _ba,ss.prod.starter._typedadosusr _dadosusr) throws Exception{
innerInitialize(_ba);
_m_usr = _dadosusr;
return "";
}
/**
 * Records the sender and always reports SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

/*
 * Holds one stock movement record as public mutable fields: product, entity, date, stock operation
 * type, quantities and values in and out, sale price, document and document-line references, sales
 * cost, accounting flag, audit user and date, a record string, warehouse, composite option, parent
 * product and lot. It has no behaviour beyond setting up the runtime link and resetting those
 * fields. innerInitialize builds the BA object on the first call and then runs _class_globals,
 * which puts each record field back to zero or an empty string. callSub dispatches nothing by
 * name.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class clsregistomov extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance; the first instance to initialize fills it through
     * loadHtSubs and later instances reuse the cached table.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA object is built only once per instance, but the class_globals step below sits
        // outside this check, so it runs on every call.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ss.prod.clsregistomov");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called directly by reflection; otherwise it is raised as
        // the class_globals event, and either path resets the record fields.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ss.prod.clsregistomov.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public long _idproduto = 0L;
public int _tipoentmov = 0;
public long _identidade = 0L;
public String _datamov = "";
public int _tipoopstock = 0;
public double _qtinmov = 0;
public double _qtoutmov = 0;
public double _pvpmov = 0;
public double _valinmov = 0;
public double _valoutmov = 0;
public long _iddocqtmov = 0L;
public long _iddocvalormov = 0L;
public long _idlindocqtmov = 0L;
public long _idlindocvalormov = 0L;
public double _custovendasmov = 0;
public int _intctbmov = 0;
public String _controlouser = "";
public String _controlodata = "";
public String _registo = "";
public long _idarmazem = 0L;
public int _opcomposto = 0;
public long _produtopai = 0L;
public long _loteid = 0L;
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
_idproduto = 0L;
_tipoentmov = 0;
_identidade = 0L;
_datamov = "";
_tipoopstock = 0;
_qtinmov = 0;
_qtoutmov = 0;
_pvpmov = 0;
_valinmov = 0;
_valoutmov = 0;
_iddocqtmov = 0L;
_iddocvalormov = 0L;
_idlindocqtmov = 0L;
_idlindocvalormov = 0L;
_custovendasmov = 0;
_intctbmov = 0;
_controlouser = "";
_controlodata = "";
_registo = "";
_idarmazem = 0L;
_opcomposto = 0;
_produtopai = 0L;
_loteid = 0L;
return "";
}
/**
 * Calling this again on a used instance keeps its BA but resets every record field to its default.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Records the sender and always reports SubNotFound, so no sub of this class can be invoked by
 * name.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

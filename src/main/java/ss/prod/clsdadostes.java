/*
 * Holds one record's values as public fields that other code reads and writes directly: ids, bank
 * text fields, integer flags, long date values, amounts and linking ids. _initialize sets up the
 * runtime context, which zeroes the fields through _class_globals, and then calls _limpar so that
 * a new instance starts in the cleared state. _limpar can be called again to reuse the same
 * instance for another record.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsdadostes extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table shared by every instance: the first instance to initialise loads it by
     * reflection, and later instances reuse it.
     */
    private static HashMap<String, Method> htSubs;
    public anywheresoftware.b4a.keywords.Common __c = null;
    public long _movconta = 0L;
    public long _movinterno = 0L;
    public long _centrocusto = 0L;
    public long _categoria = 0L;
    public String _banco = "";
    public String _balcao = "";
    public String _txtnumdoc = "";
    public long _idmov = 0L;
    public int _movverificado = 0;
    public int _movbloqueado = 0;
    public int _movactualizado = 0;
    public int _pendente = 0;
    public int _letra = 0;
    public String _descmovinterno = "";
    public String _observacoes = "";
    public long _datalancamento = 0L;
    public long _datavalor = 0L;
    public long _datavencimento = 0L;
    public int _integrado = 0;
    public int _situacao = 0;
    public long _sessao = 0L;
    public double _troco = 0;
    public double _manual = 0;
    public double _valorlancamento = 0;
    public long _importadoid = 0L;
    public boolean _trocarlado = false;
    public long _idmovasstes = 0L;
    public long _processamov = 0L;
    public int _estadoletra = 0;
    public long _idccass = 0L;
    public long _letraorigem = 0L;
    public long _letratopoorigem = 0L;
    public long _letraid = 0L;
    public int _quemusa = 0;
    public long _quemusaid = 0L;
    public long _movimentoid = 0L;
    public boolean _fazligacao = false;
    public int _printmov = 0;
    public long _mapaprint = 0L;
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
 * Builds the runtime context once per instance and then runs _class_globals, directly by
 * reflection in shell mode or through raiseEvent2 otherwise.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "ss.prod.clsdadostes");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
        
    }
    if (BA.isShellModeRuntimeCheck(ba)) 
            this.getClass().getMethod("_class_globals", ss.prod.clsdadostes.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
}
/**
 * Default values, each zero, empty or false; _initialize then applies _limpar, which sets
 * _quemusaid to -1 instead of 0.
 */
public String  _class_globals() throws Exception{
_movconta = 0L;
_movinterno = 0L;
_centrocusto = 0L;
_categoria = 0L;
_banco = "";
_balcao = "";
_txtnumdoc = "";
_idmov = 0L;
_movverificado = 0;
_movbloqueado = 0;
_movactualizado = 0;
_pendente = 0;
_letra = 0;
_descmovinterno = "";
_observacoes = "";
_datalancamento = 0L;
_datavalor = 0L;
_datavencimento = 0L;
_integrado = 0;
_situacao = 0;
_sessao = 0L;
_troco = 0;
_manual = 0;
_valorlancamento = 0;
_importadoid = 0L;
_trocarlado = false;
_idmovasstes = 0L;
_processamov = 0L;
_estadoletra = 0;
_idccass = 0L;
_letraorigem = 0L;
_letratopoorigem = 0L;
_letraid = 0L;
_quemusa = 0;
_quemusaid = 0L;
_movimentoid = 0L;
_fazligacao = false;
_printmov = 0;
_mapaprint = 0L;
return "";
}
/**
 * _limpar runs after innerInitialize, so the cleared values override what _class_globals set.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_limpar();
return "";
}
/**
 * Resets the record's fields to zero, empty or false, except _quemusaid, which becomes -1;
 * _estadoletra is not assigned here and keeps its current value.
 */
public String  _limpar() throws Exception{
_sessao = (long) (0);
_importadoid = (long) (0);
_trocarlado = anywheresoftware.b4a.keywords.Common.False;
_idccass = (long) (0);
_idmovasstes = (long) (0);
_processamov = (long) (0);
_letra = (int) (0);
_letraid = (long) (0);
_letratopoorigem = (long) (0);
_letraorigem = (long) (0);
_quemusa = (int) (0);
// After _initialize or _limpar this field reads -1, while _class_globals alone leaves it at 0.
_quemusaid = (long) (-1);
_movimentoid = (long) (0);
_fazligacao = anywheresoftware.b4a.keywords.Common.False;
_printmov = (int) (0);
_mapaprint = (long) (0);
_manual = 0;
_movconta = (long) (0);
_movinterno = (long) (0);
_centrocusto = (long) (0);
_categoria = (long) (0);
_banco = "";
_balcao = "";
_txtnumdoc = "";
_idmov = (long) (0);
_movverificado = (int) (0);
_movbloqueado = (int) (0);
_movactualizado = (int) (0);
_pendente = (int) (0);
_descmovinterno = "";
_observacoes = "";
_datalancamento = (long) (0);
_datavalor = (long) (0);
_datavencimento = (long) (0);
_integrado = (int) (0);
_situacao = (int) (0);
_troco = 0;
_valorlancamento = 0;
return "";
}
/**
 * Records the sender and returns SubNotFound for every sub name, so no sub runs through this
 * method.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}

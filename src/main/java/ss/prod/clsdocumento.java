/*
 * Reads, closes and recalculates rows of the Documento table over the SQL connection given to
 * _initialize, and keeps an error code, an error message, the last current-account id and the last
 * computed totals as instance state. _initialize must run first: it binds the BA context, stores
 * the connection and presets the error state to -2 with a no-connection message. _actualizardoc
 * loads one document and, if its type loads, is not locked, is writable for the user and the
 * document is still open, calls _lancarcontacorrente and then _actualizarstockdoc. _recalculadocft
 * recomputes every product line and writes line totals, header totals and four VAT groups, while
 * _fechadoc sets Facturado to 1. Failures come back as false, with the reason left in _m_descerro
 * for _getdescerro.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * callSub dispatches nothing by name, so every sub is reached through the sub table that
 * innerInitialize loads by reflection.
 */
public class clsdocumento extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Static, so all instances share it: the first instance to initialise fills it, and later ones
	 * pass it to their BA.
	 */
	private static HashMap<String, Method> htSubs;
    public Common __c = null;
	/**
	 * Only _initialize and _seterro write this. The methods here report failures through
	 * _m_descerro and their boolean result, never through this code.
	 */
	public int _m_erro = 0;
	public String _m_descerro = "";
	/**
	 * _class_globals puts a fresh SQL here, but _initialize then swaps in the caller's connection,
	 * and every query here uses that one.
	 */
	public SQL _m_sql = null;
	/**
	 * Reset to 0 at the start of each _actualizardoc, and set only when the current-account step
	 * succeeds, so it never keeps an earlier document's id.
	 */
	public long _m_idcc = 0L;
	/**
	 * Both totals are written by _recalculadocft after its line loop, before the header UPDATE
	 * runs.
	 */
	public double _m_totaldoc = 0;
	public double _m_totaliva = 0;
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
     * The BA is created only once per instance. Field defaults are then set by _class_globals,
     * which must run before _initialize assigns its own values or it would undo them.
     */
    private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "ss.prod.clsdocumento");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
        // In shell mode _class_globals is called by reflection; otherwise the same sub is raised
        // as the class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", ss.prod.clsdocumento.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

	/**
	 * Returns true when no row has the id, leaving the database unchanged. It also returns true
	 * when every step that applies succeeds. On failure it returns false with _m_descerro set.
	 * _retpag may be null, in which case a payment is built from the document's own data.
	 */
	public boolean  _actualizardoc(long _iddoc,clspagamento _retpag,boolean _haccontesouraria,boolean _bhasemcontrolo) throws Exception{
		clsprocessa _docproc = new clsprocessa();
		clsnumeracao _numdocproc = new clsnumeracao();
		clsstock _movproc = new clsstock();
		clscontacorrente _movcc = new clscontacorrente();
		clstesouraria _movtes = new clstesouraria();
		clsfichaentidade _dadosent = new clsfichaentidade();
		SQL.ResultSetWrapper _recsetmain = null;
		try {
			_docproc._initialize(ba);
			_numdocproc._initialize(ba,_m_sql);
			_movproc._initialize(ba,_m_sql);
			_movcc._initialize(ba,_m_sql);
			_movtes._initialize(ba,_m_sql);
			_dadosent._initialize(ba);
			// Cleared first so that a skipped or failed posting leaves 0 rather than a previous
			// result.
			_m_idcc = (long) (0);
			String _sl = "SELECT * FROM Documento WHERE IdDocumento = "+BA.NumberToString(_iddoc);
			_recsetmain = _m_sql.ExecQuery(_sl);
			boolean _blok;
			if (_recsetmain.NextRow()) {
				double _ntotdoc = rot._nzdbl(getActivityBA(),_recsetmain.GetString("TotDoc"));
				int _nfacturado = rot._nzint(getActivityBA(),_recsetmain.GetString("Facturado"));
				long _ntipodocactual = rot._nzlong(getActivityBA(),_recsetmain.GetString("IdTipoDoc"));
				String _slindoc = rot._nzstr(getActivityBA(),_recsetmain.GetString("TxtNumDocumento")).trim();
				String _sdatadocumento = rot._nzstr(getActivityBA(),_recsetmain.GetString("DataEmiDocumento")).trim();
				long _ndatadocumentod = rot._cvtextodata(getActivityBA(),_sdatadocumento);
				long _ndatadocumento = rot._cvtextodata(getActivityBA(),rot._nzstr(getActivityBA(),_recsetmain.GetString("DataEmiDocumento")).trim());
				long _ndatadocumentoven = rot._cvtextodata(getActivityBA(),rot._nzstr(getActivityBA(),_recsetmain.GetString("DataVencDocumento")).trim());
				String _sdatadocumentosql = rot._cvdatatextosql(getActivityBA(),_ndatadocumento);
				String _datadoccc = rot._cvdatatextosql(getActivityBA(),_ndatadocumentoven);
				long _num = rot._nzlong(getActivityBA(),_recsetmain.GetString("NumDocumento"));
				rot._nzlong(getActivityBA(),_recsetmain.GetString("IdArmazemRef"));
				String _srefint = rot._nzstr(getActivityBA(),_recsetmain.GetString("RefIntDocumento")).trim();
				String _srefext = rot._nzstr(getActivityBA(),_recsetmain.GetString("RefExtDocumento")).trim();
				String _sdocref;
				// References are joined external first: external "E1" and internal "I2" give
				// "E1-I2". Only an internal one gives "I2". Otherwise the external one is used,
				// which may be empty.
				if (_srefint.length()>0 && _srefext.length()>0) {
					_sdocref = _srefext+"-"+_srefint;
				}else if(_srefint.length()>0) {
					_sdocref = _srefint;
				}else {
					_sdocref = _srefext;
				}
				// The customer fields stored on the document, not a fresh entity lookup, are what
				// get passed to the current-account posting.
				_dadosent._identidade = rot._nzlong(getActivityBA(),_recsetmain.GetString("IdEntidade"));
				_dadosent._nomeentidade = rot._nzstr(getActivityBA(),_recsetmain.GetString("NomeCliente")).trim();
				_dadosent._moraentidade = rot._nzstr(getActivityBA(),_recsetmain.GetString("MoradaCliente")).trim();
				_dadosent._locaentidade = rot._nzstr(getActivityBA(),_recsetmain.GetString("LocalidadeCliente")).trim();
				_dadosent._cpostalentidade = rot._nzstr(getActivityBA(),_recsetmain.GetString("CpostalCliente")).trim();
				_dadosent._nctrentidade = rot._nzstr(getActivityBA(),_recsetmain.GetString("NContribuinteCliente")).trim();
				_dadosent._idvendedor = rot._nzlong(getActivityBA(),_recsetmain.GetString("IdVendedor"));
				int _ntipodest = rot._nzint(getActivityBA(),_recsetmain.GetString("TipoDestDocumento"));
				int _ntipomoeda = rot._nzint(getActivityBA(),_recsetmain.GetString("MoedaDocumento"));
				double _ntaxacambio = rot._nzdbl(getActivityBA(),_recsetmain.GetString("CambioDocumento"));
				long _idmoeda = rot._nzlong(getActivityBA(),_recsetmain.GetString("IdMoedaDocumento"));
				double _ntotaldocmoeda = rot._nzdbl(getActivityBA(),_recsetmain.GetString("TotDocMd"));
				double _ntotalcomidoc = rot._nzdbl(getActivityBA(),_recsetmain.GetString("TotalComiDoc"));
				double _npagascomidoc = rot._nzdbl(getActivityBA(),_recsetmain.GetString("PagasComiDoc"));
				long _panomesdoc = rot._nzlong(getActivityBA(),_recsetmain.GetString("AnoMesDoc"));
				long _pnummesdoc = rot._nzlong(getActivityBA(),_recsetmain.GetString("NumeroMesDoc"));
				String _scodpaisdoc = rot._nzstr(getActivityBA(),_recsetmain.GetString("CodPaisDocumento")).trim();
				String _pcodiivadoc = rot._nzstr(getActivityBA(),_recsetmain.GetString("CodIIvaDocumento")).trim();
				int _pmercedoc = rot._nzint(getActivityBA(),_recsetmain.GetString("MercCEEDoc"));
				String _sdatadoc = rot._nzstr(getActivityBA(),_recsetmain.GetString("DataDocumento")).trim();
				long _idret = rot._nzlong(getActivityBA(),_recsetmain.GetString("IdRetDoc"));
				double _valret = rot._nzdbl(getActivityBA(),_recsetmain.GetString("ValRetDoc"));
				// Checks run in order: the type must load, must not be locked, and the user must
				// have rights. The first one that fails sets the message and stops the rest.
				if (!_numdocproc._carregadocumento(_ntipodocactual,"")) {
					_m_descerro = "(Carregar TipoDocumento)"+_numdocproc._descerro;
					_blok = false;
				}else if (_numdocproc._gettrancado()) {
					_m_descerro = "Documento(s) Bloqueado(s). Verifique a situa\u00e7\u00e3o.";
					_blok = false;
				}else {
					// Rights are granted either to all users or by the per-user read/write flag.
					boolean _podereadwrite = _numdocproc._todosusers || _numdocproc._podereadwrite;
					if (!_podereadwrite) {
						_m_descerro = "Utilizador actual n\u00e3o pode manipular "+_numdocproc._codigo;
						_blok = false;
					}else if (_nfacturado==0) {
						// Without a payment supplied, build one from the document's treasury data
						if (_retpag == null) {
							_retpag = new clspagamento();
							_retpag._initialize(ba);
							// Only for types that create treasury moves: the document's existing
							// treasury movements are loaded into the payment, their dates are
							// replaced with the emission and due dates, and the letter fields are
							// zeroed.
							if (_numdocproc._fazmovtesouraria) {
								_movtes._consultamovimentosaco((int) (0),_iddoc,_retpag);
								clsdadostes _dados = _retpag._getdados();
								_dados._datalancamento = _ndatadocumento;
								_dados._datavalor = _ndatadocumento;
								_dados._datavencimento = _ndatadocumentoven;
								_dados._letra = (int) (0);
								_dados._letraid = (long) (0);
								_retpag._setdados(_dados);
							}
							// Withholding value and type are set only on a payment built here; a
							// payment passed in by the caller is used as it is.
							_retpag._setvalorreter(_valret);
							_retpag._settiporetencao(_idret);
						}
						// Posting happens only for a real entity (id above 0) and a type with a
						// nonzero current-account movement. Otherwise _blok becomes true so the
						// stock step can still run.
						if (_dadosent._identidade>0 && _numdocproc._movimentocc!=0) {
							// Treasury moves need both the type's flag and the caller's
							// _haccontesouraria.
							boolean _faztesouraria = _numdocproc._fazmovtesouraria && _haccontesouraria;
							_blok = _movcc._lancarcontacorrente(_iddoc,_numdocproc._tipoentidade,_dadosent._identidade,_numdocproc._idtipodoc,_numdocproc._codigo,_slindoc,_numdocproc._designacao,_sdocref,_num,_sdatadocumentosql,_datadoccc,_ntotdoc,_numdocproc._movimentocc,(long) (0),_dadosent,_srefint,_srefext,_faztesouraria,_retpag,_ntipomoeda,_idmoeda,_ntaxacambio,_ntotaldocmoeda,(int) (0),_ntotalcomidoc,_npagascomidoc,_pmercedoc,_scodpaisdoc,_pcodiivadoc,_panomesdoc,_pnummesdoc,_sdatadoc);
							if (!_blok) {
								_m_descerro = "(LCC)"+_movcc._getdescerro();
							}else {
								_m_idcc = _movcc._getidcc();
							}
						}else {
							_blok = true;
						}
						// Stock runs only for types that process stock, and only after the
						// current-account step succeeded or was skipped.
						if (_numdocproc._getprocessastock() && _blok) {
							_movproc._setdocprocessados(_docproc);
							_movproc._setsemcontrolo(_bhasemcontrolo);
							_blok = _movproc._actualizarstockdoc(_iddoc,_numdocproc,_docproc,_ntipodest,_ndatadocumentod,(long) (0),(int) (0),true,false);
							if (!_blok) {
								// With line errors the count goes into the message: 3 failing
								// lines give "(ST)/(3)" followed by the stock message.
								if (_movproc._getnlinhaserro()>0) {
									_m_descerro = "(ST)/("+BA.NumberToString(_movproc._getnlinhaserro())+")"+_movproc._getmsgerro();
								}else {
									_m_descerro = "(ST) "+_movproc._getmsgerro();
								}
							}
						}
					}else {
						// Any nonzero Facturado, such as the 1 written by _fechadoc, blocks the
						// update.
						_m_descerro = "Documento est\u00e1 encerrado ou anulado n\u00e3o pode ser actualizado.";
						_blok = false;
					}
				}
			}else {
				_blok = true;
			}
			// Closed before returning on every non-exception path, including when no row was
			// found.
			_recsetmain.Close();
			return _blok;
		} 
		catch (Exception e106) {
			// Any exception, including a locked table, ends as false with the message stored. The
			// result set is closed on this path too.
			if (_recsetmain != null) _recsetmain.Close();
			ba.setLastException(e106);
			// The same text is logged and stored, whatever the exception was.
			Common.LogImpl("349021169","(ACTDOC) - TABELAS BLOQUEADAS: "+Common.LastException(getActivityBA()).getMessage(),0);
			_m_descerro = "(ACTDOC) - TABELAS BLOQUEADAS: "+Common.LastException(getActivityBA()).getMessage();
			return false;
		}
	}

	/**
	 * Called from innerInitialize before _initialize assigns its values, so these defaults last
	 * only until _initialize sets them.
	 */
	public String  _class_globals() throws Exception{
		_m_erro = 0;
		_m_descerro = "";
		_m_sql = new SQL();
		_m_idcc = 0L;
		_m_totaldoc = 0;
		_m_totaliva = 0;
		return "";
	}

	/**
	 * Success needs the update to report exactly one row. 0 rows give false with "(id) Documento
	 * não encontrado...", and a failed statement stores its ErrorMessage. On success _m_descerro
	 * is left untouched.
	 */
	public boolean  _fechadoc(long _id) throws Exception{
		String _slsql = "UPDATE Documento SET Facturado = 1  WHERE IdDocumento = "+BA.NumberToString(_id);
		starter._resultt _qrres = rot._sqlrowcount(getActivityBA(),_m_sql,_slsql);
		boolean _blok = _qrres.Success;
		if (_qrres.Success) { 
			if (_qrres.nRecords!=1) { 
				_blok = false;
				_m_descerro = "("+BA.NumberToString(_id)+") Documento n\u00e3o encontrado...";
			}
		}else {
			_m_descerro = "Erro a mudar estado: "+_qrres.ErrorMessage;
		}
		return _blok;
	}

	/**
	 * The message is not cleared on success, so it may still hold an earlier error or the text set
	 * by _initialize.
	 */
	public String  _getdescerro() throws Exception{
		return _m_descerro;
	}

	public int  _geterro() throws Exception{
		return _m_erro;
	}

	public long  _getidcc() throws Exception{
		return _m_idcc;
	}

	public double  _gettotaldoc() throws Exception{
		return _m_totaldoc;
	}

	public double  _gettotaliva() throws Exception{
		return _m_totaliva;
	}

	/**
	 * Must be called before any other method, since it builds the BA that queries and logging use.
	 */
	public String  _initialize(BA ba,SQL _sql) throws Exception{
		innerInitialize(ba);
		_m_sql = _sql;
		// The -2 code and its message stay until _seterro or _setdescerro replace them, or a
		// failing method overwrites the message.
		_m_erro = (int) (-2);
		_m_descerro = "Liga\u00e7\u00e3o n\u00e3o estabelecida.";
		_m_idcc = (long) (0);
		_m_totaldoc = 0;
		_m_totaliva = 0;
		return "";
	}

	/**
	 * _modo and each line's IvaIncLinhaDoc flag go to _calculo. Lines with IdProduto of 0 or less
	 * are neither updated nor counted in the totals. Returns false with _m_descerro set on any
	 * exception.
	 */
	public boolean  _recalculadocft(long _iddocumento,int _modo) throws Exception{
		clscalculolinha _calc = new clscalculolinha();
		clsgrupoivas _cgrupoivas = new clsgrupoivas();
		SQL.ResultSetWrapper _recset = null;
		try {
			// The line calculator uses the base currency from starter._appdados, and the VAT
			// grouping uses the starter configuration.
			_calc._initialize(ba,starter._appdados.MoedaBase);
			_cgrupoivas._initialize(ba);
			_cgrupoivas._inicializar(starter._myconfiguracao._calculoivafinal,false);
			_recset = _m_sql.ExecQuery("SELECT L.IdLinhaDoc, P.IdProduto, L.PvpLinhaDoc, L.QuantLinhaDoc, L.Desc1LinhaDoc, L.Desc2LinhaDoc, L.D3LinhaDoc, L.D4LinhaDoc, L.D5LinhaDoc, L.ValDesc1LinhaDoc, L.ValDesc2LinhaDoc, L.IvaIncLinhaDoc, L.PvpAssLinhaDoc, L.QtAssLinhaDoc, P.TIvaProduto FROM LinhaDocumento As L INNER JOIN Produto AS P ON L.IdProduto = P.IdProduto WHERE IdDocumento = "+BA.NumberToString(_iddocumento));
			double _totiliquido = 0;
			double _totdesc = 0;
			double _totiva = 0;
			while (_recset.NextRow()) {
				long _idlin = rot._nzlong(getActivityBA(),_recset.GetString("IdLinhaDoc"));
				if ((rot._nzlong(getActivityBA(),_recset.GetString("IdProduto")))>0) { 
					double _pvp = rot._nzdbl(getActivityBA(),_recset.GetString("PvpLinhaDoc"));
					double _quant = rot._nzdbl(getActivityBA(),_recset.GetString("QuantLinhaDoc"));
					double _desc1 = rot._nzdbl(getActivityBA(),_recset.GetString("Desc1LinhaDoc"));
					double _desc2 = rot._nzdbl(getActivityBA(),_recset.GetString("Desc2LinhaDoc"));
					double _desc3 = rot._nzdbl(getActivityBA(),_recset.GetString("D3LinhaDoc"));
					double _desc4 = rot._nzdbl(getActivityBA(),_recset.GetString("D4LinhaDoc"));
					double _desc5 = rot._nzdbl(getActivityBA(),_recset.GetString("D5LinhaDoc"));
					double _vd1 = rot._nzdbl(getActivityBA(),_recset.GetString("ValDesc1LinhaDoc"));
					double _vd2 = rot._nzdbl(getActivityBA(),_recset.GetString("ValDesc2LinhaDoc"));
					double _tiva = rot._nzdbl(getActivityBA(),_recset.GetString("TIvaProduto"));
					int _ivainc = rot._nzint(getActivityBA(),_recset.GetString("IvaIncLinhaDoc"));
					double _pvptaxa = rot._nzdbl(getActivityBA(),_recset.GetString("PvpAssLinhaDoc"));
					double _fatortaxa = rot._nzdbl(getActivityBA(),_recset.GetString("QtAssLinhaDoc"));
					// One calculator is reused for every line, so every input is set again here.
					// _setiliquido(0) stops the previous line's gross value carrying into this
					// one.
					_calc._setqttaxa(_fatortaxa);
					_calc._setpvptaxa(_pvptaxa);
					_calc._setpvp(_pvp);
					_calc._setiva(_tiva);
					_calc._settxde((int) (0),_desc1);
					_calc._settxde((int) (1),_desc2);
					_calc._settxde((int) (2),_desc3);
					_calc._settxde((int) (3),_desc4);
					_calc._settxde((int) (4),_desc5);
					_calc._setvald1(_vd1);
					_calc._setvald2(_vd2);
					_calc._setiliquido(0);
					_calc._setquant(_quant);
					_calc._calculo(_modo,_ivainc);
					// Header totals are running sums of each line's results.
					_totiliquido = _totiliquido+_calc._getiliquido();
					_totiva = _totiva+_calc._getivatotal();
					_totdesc = _totdesc+_calc._getdescontos();
					// This passes only this line's discount.
					_cgrupoivas._acumular(_tiva,_calc._getliquido(),_calc._getivatotal(),_calc._getdescontos(),(_ivainc==1),true,(double) (0));
					// Each line is updated inside the loop while the result set is still open.
					String _slinha = "UPDATE LinhaDocumento  SET IvaLinhaDoc = "+rot._convertenumerosql(getActivityBA(),_tiva)+", IliquidoLinhaDoc = "+rot._convertenumerosql(getActivityBA(),_calc._getiliquido())+", LiquidoLinhaDoc = "+rot._convertenumerosql(getActivityBA(),_calc._getliquido())+", TotIvaLinhaDoc = "+rot._convertenumerosql(getActivityBA(),_calc._getivatotal())+", TotDescLinhaDoc = "+rot._convertenumerosql(getActivityBA(),_calc._getdescontos())+", CustosAdicLinhaDoc = "+rot._convertenumerosql(getActivityBA(),_calc._getcustosextra())+" WHERE IdLinhaDoc = "+BA.NumberToString(_idlin);
					_m_sql.ExecNonQuery(_slinha);
				}
			}
			_recset.Close();
			// For example, gross 100, discounts 10 and VAT 20.7 give a total of 110.7.
			double _totaldoc = _totiliquido-_totdesc+_totiva;
			// fixed conversion factor for the euro total column
			double _totaleuros = Common.Round2(_totaldoc/(double)200.482,(int) (2));
			// Stored before the header UPDATE, so if that statement throws, the getters still
			// return these new values.
			_m_totaldoc = _totaldoc;
			_m_totaliva = _totiva;
			String _sqlstr = "UPDATE Documento  "+"SET TotDoc = "+rot._convertenumerosql(getActivityBA(),_totaldoc)+", TotDocEuros = "+rot._convertenumerosql(getActivityBA(),_totaleuros)+", TotIli = "+rot._convertenumerosql(getActivityBA(),_totiliquido)+", TotDesc = "+rot._convertenumerosql(getActivityBA(),_totdesc)+", TotIva = "+rot._convertenumerosql(getActivityBA(),_totiva);
			// The VAT groups are recalculated in the sales format before groups 1 to 4 are read
			// for the Iva, IncIva and ValIva columns.
			_cgrupoivas._recalculariva(starter._myconfiguracao._vendasformato);
			_sqlstr = _sqlstr+", Iva1 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._gettaxa((int) (1)))+", IncIva1 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._getincidencia((int) (1)))+", ValIva1 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._getvalor((int) (1)));
			_sqlstr = _sqlstr+", Iva2 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._gettaxa((int) (2)))+", IncIva2 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._getincidencia((int) (2)))+", ValIva2 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._getvalor((int) (2)));
			_sqlstr = _sqlstr+", Iva3 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._gettaxa((int) (3)))+", IncIva3 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._getincidencia((int) (3)))+", ValIva3 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._getvalor((int) (3)));
			_sqlstr = _sqlstr+", Iva4 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._gettaxa((int) (4)))+", IncIva4 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._getincidencia((int) (4)))+", ValIva4 = "+rot._convertenumerosql(getActivityBA(),_cgrupoivas._getvalor((int) (4)));
			_sqlstr = _sqlstr+" WHERE IdDocumento = "+BA.NumberToString(_iddocumento);
			_m_sql.ExecNonQuery(_sqlstr);
			return true;
		} 
		catch (Exception e79) {
			// On an exception the result set is closed here, and the per-line UPDATEs already run
			// stay applied.
			if (_recset != null) _recset.Close();
			ba.setLastException(e79);
			_m_descerro = "Erro Grave de SQL ("+Common.LastException(getActivityBA()).getMessage()+")";
			return false;
		}
	}

	public String  _setdescerro(String _value) throws Exception{
		_m_descerro = _value;
		return "";
	}

	/**
	 * The only method besides _initialize that changes _m_erro.
	 */
	public String  _seterro(int _value) throws Exception{
		_m_erro = _value;
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}

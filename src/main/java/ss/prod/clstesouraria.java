/*
 * Records, deletes and reclassifies treasury account movements in the MovimentoContaB table. It
 * keeps the ContaBanco debit and credit accumulators, both main and pending, in step with each
 * change, using SQL text built on one shared connection. Inserts go through _inserirmov, which
 * routes a movement either to a single-row insert or to a linked origin/destination pair.
 * Deletions and pending-flag changes take amounts out through _actualizacontadelete and put them
 * back through _actualizacontainsert, whose conditional UPDATEs match no row when an account's
 * balance rules would be broken. Deposits stamp listed movements with the deposit's id and a
 * situation code, _desmarcardepositados reverts them, and the SacoTes methods copy, read and
 * delete staging rows that fill a clspagamento. Failures come back as false or 0 with a message
 * left in _m_msgerro, and _initialize must run before any other call.
 */
package ss.prod;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * B4A class holding per-instance state that its methods share: the connection, the last error
 * text, the last movement id and the last deposit reference. Callers create it, call
 * _initialize(ba, sql) and then read _getmsgerro after any false result.
 */
public class clstesouraria extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static cache of the class's subs, filled once by the first instance and reused by every
	 * later instance through the BA constructor.
	 */
	private static HashMap<String, Method> htSubs;
	
	public Common __c = null;
	/**
	 * Connection used by every query and statement here; _class_globals creates an empty SQL
	 * object, and _initialize then replaces it with the caller's connection.
	 */
	public SQL _m_sql = null;
	/**
	 * Text of the most recent failure; most public methods clear it on entry, so it describes only
	 * the last call that set it.
	 */
	public String _m_msgerro = "";
	/**
	 * Id of the last movement located or inserted, set by _procuraidmovimento and by
	 * _inserirmovtransf and returned by _getlastidmov.
	 */
	public long _m_lastmov = 0L;
	/**
	 * Logger for deleted movements, created in _class_globals and bound to the connection in
	 * _initialize, so it is usable only after _initialize.
	 */
	public clscontrololog _m_controlo = null;
	/**
	 * Id of the movement created by the last _depositar call, or -1 when that call stopped before
	 * inserting.
	 */
	public long _refdeposito = 0L;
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
	 * Builds the BA wrapper only once per instance and loads the static sub table only once per
	 * class, then runs class_globals so the fields get their starting objects.
	 */
	private void innerInitialize(BA ba_A) throws Exception {
		if (ba == null) {

			ba = new BA(ba_A, this, htSubs, "ss.prod.clstesouraria");

			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		// In shell mode _class_globals is invoked by reflection; otherwise it is raised as the
		// class_globals event, and either way the fields are reset before _initialize assigns the
		// connection.
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass()
					.getMethod("_class_globals", clstesouraria.class)
					.invoke(this, new Object[] { null });
		else
			ba.raiseEvent2(null, true, "class_globals", false);
	}

	/**
	 * Takes a movement's amounts back out of an account's accumulators: the main pair when
	 * _tipocontab is 0, the pending pair for any other value. Returns true only when the UPDATE
	 * changed exactly one ContaBanco row, so a missing account or a failed balance test both give
	 * false.
	 */
	public boolean _actualizacontadelete(long _idcontab, double _debito,
			double _credito, int _tipocontab, boolean _controlo)
			throws Exception {
		try {

			boolean _res = false;
			String _cndbanco = "";
			String _cnddebito = "";
			String _cndcredito = "";
			// Preset so that the pending-branch failure, which sets no message of its own, still
			// reports something.
			_m_msgerro = "(DEL-AC) Conta não encontrada.";

			if (_tipocontab == 0) {
				_cnddebito = " AcumDebContaB - "
						+ rot._convertenumerosql(getActivityBA(), _debito);
				_cndcredito = " AcumCreContaB - "
						+ rot._convertenumerosql(getActivityBA(), _credito);
				// With _controlo, the row qualifies only if total debits minus total credits plus
				// MaxSaldoContaB is at least _debito, or CtrSaldoContaB is 0. Example: debits 500,
				// credits 200, MaxSaldoContaB 0 and _debito 100 gives 300 >= 100, so AcumDebContaB
				// becomes 400.
				if (_controlo) {
					_cndbanco = " AND ((AcumDebContaB + AcumDebPendente) - (AcumCreContaB + AcumCrePendente) + MaxSaldoContaB >= "
							+ rot._convertenumerosql(getActivityBA(), _debito)
							+ " OR CtrSaldoContaB = 0)";
				}
				
				// The count comes from _execnonqueryrowcount, so a row that fails the balance
				// filter counts as 0 and is reported as a refused deletion rather than an error.
				if ((_execnonqueryrowcount("UPDATE ContaBanco SET  AcumDebContaB = " + _cnddebito + ""
								+ ",  AcumCreContaB = " + _cndcredito + " WHERE IdContaB = "
								+ BA.NumberToString(_idcontab) + "" + _cndbanco)) != 1) {
					_m_msgerro = "Controlo de saldo não permite eliminar movimento!";
					return _res;
				}
				
			} else {
				_cnddebito = " AcumDebPendente - "
						+ rot._convertenumerosql(getActivityBA(), _debito);
				_cndcredito = " AcumCrePendente - "
						+ rot._convertenumerosql(getActivityBA(), _credito);
				if (_controlo) {
					_cndbanco = " AND ((AcumDebContaB + AcumDebPendente) - (AcumCreContaB + AcumCrePendente) + MaxSaldoContaB >= "
							+ rot._convertenumerosql(getActivityBA(), _debito)
							+ " OR CtrSaldoContaB = 0)";
				}
				
				// Same balance filter as the main branch, but the subtraction applies to
				// AcumDebPendente and AcumCrePendente.
				if ((_execnonqueryrowcount("UPDATE Contabanco SET  AcumDebPendente = " + _cnddebito + ""
								+ ",  AcumCrePendente = " + _cndcredito
								+ " WHERE IdContaB = " + BA.NumberToString(_idcontab) + ""
								+ _cndbanco)) != 1) {

					return _res;

				}

			}
			return true;
		} catch (Exception e) {
			ba.setLastException(e);
			_trataerro("(DEL-AC)Contas em uso por Outro Utilizador.",
					Common.LastException(getActivityBA()));
			return false;
		}
	}

	/**
	 * Adds a movement's amounts to an account's accumulators and records _valor and _data as its
	 * last movement. _tipocontab 0 targets the main pair and any other value the pending pair.
	 * Returns true only when exactly one ContaBanco row was updated.
	 */
	public boolean _actualizacontainsert(long _idcontab, double _debito,
			double _credito, String _data, double _valor, int _tipocontab)
			throws Exception {
		try {

			_m_msgerro = "(INS-AC) Conta não encontrada.";

			String _cnddebito = "";
			String _cndcredito = "";

			if (_tipocontab == 0) {
				_cnddebito = " AcumDebContaB + "
						+ rot._convertenumerosql(getActivityBA(), _debito);
				_cndcredito = " AcumCreContaB + "
						+ rot._convertenumerosql(getActivityBA(), _credito);
				// The balance test on the main pair uses the credit amount and is appended only
				// when _credito > 0, so a debit-only movement is never refused by it.
				String _cndvalor = " AND ((AcumDebContaB + AcumDebPendente) - (AcumCreContaB + AcumCrePendente) + MaxSaldoContaB >= "
						+ rot._convertenumerosql(getActivityBA(), _credito) + " OR CtrSaldoContaB = 0)";
				
				// _data is placed unquoted, so callers pass an already formatted SQL date literal,
				// as _cvdatatextosql produces elsewhere in this class.
				String _linha = "UPDATE ContaBanco SET  UValMovContaB = "
						+ rot._convertenumerosql(getActivityBA(), _valor)
						+ ",  DtUltMovContaB = " + _data + ""
						+ ",  AcumDebContaB = " + _cnddebito + ",  "
						+ "AcumCreContaB = " + _cndcredito + " "
						+ "WHERE IdContaB = " + BA.NumberToString(_idcontab);
				
				if (_credito > 0) {
					_linha += _cndvalor;
				}
				if ((_execnonqueryrowcount(_linha)) != 1) {
					_m_msgerro = "Conta sem saldo efectivo para registo do movimento";
					return false;
				}

			} else {
				_cnddebito = " AcumDebPendente + "
						+ rot._convertenumerosql(getActivityBA(), _debito);
				_cndcredito = " AcumCrePendente + "
						+ rot._convertenumerosql(getActivityBA(), _credito);
				// The pending branch always applies two tests to the pre-update values. The
				// balance plus MaxSaldoContaB must cover AcumCrePendente plus the new credit,
				// unless CtrSaldoContaB is 0. The pending limit holds if CtrPendContaB is 0, or
				// new pending debits stay within MaxPendContaB, or new pending credits do so with
				// CtrCreContaB 1. Example: debits 100, credits 80, limit 0 and a 50 credit gives
				// 20 < 50, so no row and false.
				String _cndvalor = " AND ((AcumDebContaB + AcumDebPendente) - (AcumCreContaB + AcumCrePendente) + MaxSaldoContaB >= "
						+ "" + _cndcredito + " OR CtrSaldoContaB = 0) "
						+ " AND (CtrPendContaB = 0 OR (" + _cnddebito + ") <= MaxPendContaB "
						+ " OR (" + _cndcredito + " <= MaxPendContaB AND CtrCreContaB = 1))";
				
				if ((_execnonqueryrowcount("UPDATE ContaBanco SET  UValMovContaB = " +
								rot._convertenumerosql(getActivityBA(), _valor)
								+ ",  DtUltMovContaB = " + _data + ", " + " AcumDebPendente = " + _cnddebito + ""
								+ ",  AcumCrePendente = " + _cndcredito + " WHERE IdContaB = "
								+ BA.NumberToString(_idcontab) + _cndvalor)) != 1) {
					_m_msgerro = "Conta sem saldo efectivo ou em pendentes para registo do movimento";
					return false;
				}

			}
			
			return true;
		} catch (Exception e) {
			ba.setLastException(e);
			_trataerro("(INS-AC)Contas em Uso por Outro Utilizador.",
					Common.LastException(getActivityBA()));
			return false;
		}
	}

	/**
	 * Stores _numultimo as the last used number of a payment type; true when at least one row was
	 * updated.
	 */
	public boolean _actualizanum(long _numultimo, long _idtipopag)
			throws Exception {
		boolean _res;
		Map _rs;

		_res = false;
		try {
			_m_msgerro = "";
			String _sql = "UPDATE TipoPagamento  SET NumUltMov = "
					+ BA.NumberToString(_numultimo) + " "
					+ "WHERE IdTipoPagamento = " + BA.NumberToString(_idtipopag);

			_rs = new Map();

			_rs = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			// _sqlrowcountex reports through a map; a Success of false carries the driver's
			// message in ErrorMessage instead of throwing.
			if (BA.ObjectToBoolean(_rs.Get("Success")) == true) {
				_res = (int) (BA.ObjectToNumber(_rs.Get("RowCount"))) != 0;
			} else {
				_m_msgerro = "ActualizaNum: "
						+ BA.ObjectToString(_rs.Get("ErrorMessage"));
				_res = false;
			}

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "ActualizaNum: " + Common.LastException(getActivityBA()).getMessage();
			_res = false;
		}
		return _res;
	}

	/**
	 * Moves a movement between the main and pending accumulators by changing PendenteMov to
	 * _pendente. The row is read first to learn the old flag and date, the flag is updated, and
	 * then the amounts are taken out of the old bucket and added to the new one. Returns true
	 * immediately when the flag already has the requested value.
	 */
	public boolean _alterarestadopendente(long _idbanco, long _idconta,
			double _debito, double _credito, int _pendente) throws Exception {
		boolean _res;
		String _dtmov;
		int _pendant = 0;
		Map _rs;

		_res = false;
		_dtmov = "";
		try {
			_m_msgerro = "";

			// The movement must be unverified, unintegrated, not treasury-integrated, unreferenced
			// and with StatusLetraMov 0; otherwise it counts as locked and nothing changes.
			String _sql =
					"SELECT PendenteMov, DtMovConta FROM MovimentoContaB "
					+ " WHERE IdMovBanco=" + BA.NumberToString(_idbanco)
					+ " AND IdMovConta=" + BA.NumberToString(_idconta)
					+ " AND (ABS(VerificadoMov) + IntegradoMov + TesourariaIntMov + IdMovRef) = 0"
					+ "  AND StatusLetraMov = 0";

			SQL.ResultSetWrapper _irs = new SQL.ResultSetWrapper();
			_irs = _m_sql.ExecQuery(_sql);
			if (_irs.NextRow() == true) {
				_pendant = _irs.GetInt("PendenteMov");
				_dtmov = "" + _irs.GetString("DtMovConta");
			} else {
				_irs.Close();
				_m_msgerro = "Movimento bloqueado ou inexistente. Não pode alterar pendente.";
				return false;
			}
			_irs.Close();

			// No work is needed when the flag is unchanged, which also keeps the accumulators from
			// being moved twice.
			if (_pendant == _pendente) {
				return true;
			}

			// The UPDATE repeats the lock conditions, so a row locked between the SELECT and this
			// statement gives a RowCount of 0 and a false result.
			_sql = "UPDATE MovimentoContaB "
					+ " SET PendenteMov=" + BA.NumberToString(_pendente)
					+ " WHERE IdMovBanco=" + BA.NumberToString(_idbanco)
					+ " AND IdMovConta=" + BA.NumberToString(_idconta)
					+ " AND (ABS(VerificadoMov) + IntegradoMov + TesourariaIntMov + IdMovRef) = 0"
					+ "  AND StatusLetraMov = 0";

			_rs = new Map();
			_rs = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			if (_rs.Get("Success").equals(false)) {
				_m_msgerro = "Erro SQL (AlterarEstadoPendente): "
						+ BA.ObjectToString(_rs.Get("ErrorMessage"));
				return false;
			}

			if ((int) (BA.ObjectToNumber(_rs.Get("RowCount"))) != 1) {
				_m_msgerro = "Movimento não pode ser alterado (pendente).";
				return false;
			}

			// Net amount, debit minus credit, recorded as the account's last movement value by
			// _actualizacontainsert.
			double _diferimento = (double) (_debito - _credito);

			// The old flag selects the bucket to empty; if the balance test refuses it, the flag
			// is written back without lock conditions so row and accumulators agree again.
			if (Common.Not(_actualizacontadelete(_idconta, _debito, _credito, _pendant, true))) {
			
				_sql = "UPDATE MovimentoContaB " +
							 " SET PendenteMov=" + BA.NumberToString(_pendant)
						+ " WHERE IdMovBanco=" + BA.NumberToString(_idbanco)
						+ " AND IdMovConta=" + BA.NumberToString(_idconta);
				rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);
				return false;
			}

			// If adding to the new bucket fails, the flag is restored and the amounts are re-added
			// to the old bucket and taken from the new one, with those results ignored, before
			// returning false.
			if (Common.Not(_actualizacontainsert(_idconta, _debito, _credito, _dtmov, _diferimento, _pendente))) {
			
				_sql = "UPDATE MovimentoContaB " +
							 " SET PendenteMov=" + BA.NumberToString(_pendant)
						+ " WHERE IdMovBanco=" + BA.NumberToString(_idbanco)
						+ " AND IdMovConta=" + BA.NumberToString(_idconta);
				rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

				_actualizacontainsert(_idconta, _debito, _credito, _dtmov, _diferimento, _pendant);

				_actualizacontadelete(_idconta, _debito, _credito, _pendente, true);
			
				return false;
			}
			_res = true;
		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "AlterarEstadoPendente: " + Common.LastException(getActivityBA()).getMessage();
			return false;
		}
		return _res;
	}

	/**
	 * Runs during innerInitialize to give each field its starting object; the SQL set here is
	 * replaced in _initialize.
	 */
	public String  _class_globals() throws Exception {
_m_sql = new SQL();
_m_msgerro = "";
_m_lastmov = 0L;
_m_controlo = new clscontrololog();
_refdeposito = 0L;
		return "";
	}

	/**
	 * Loads the movements linked to a document (_mode 0, through CCorrente) or to one
	 * current-account entry (any other mode) into _pagamento, one payment slot per row. Returns
	 * true when at least one row was read.
	 */
	public boolean _consultamovimento(long _mode, long _id,
			clspagamento _pagamento) throws Exception {
		String _sql = "";

		SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
		try {
			_m_msgerro = "";

			if (_mode == 0L) {

				_sql = "SELECT M.*  FROM Documento AS D  INNER JOIN CCorrente AS CC "
						+ "ON D.IdDocumento = CC.IdDocumento  INNER JOIN MovimentoContaB AS M "
						+ "ON CC.IdCC = M.IdMovCC  WHERE D.IdDocumento = " + BA.NumberToString(_id);
			} else {

				_sql = "SELECT M.*  FROM CCorrente AS CC  INNER JOIN MovimentoContaB AS M "
						+ "ON CC.IdCC = M.IdMovCC  WHERE CC.IdCC = " + BA.NumberToString(_id);

			}

			_rs = _m_sql.ExecQuery(_sql);

			boolean _fill = false;
			int _cont = 0;

			// Slots are numbered from 1; a slot is added only when the row count passes the
			// existing count, so existing slots are overwritten in order. Example: with 2 slots
			// and 3 rows, rows 1 and 2 reuse them and row 3 adds slot 3.
			while (_rs.NextRow()) {

				_cont = _cont + 1;
				if (_cont > _pagamento._getcountpag()) {
					_pagamento._addpag();
					_pagamento._setindexpag((int) _cont);
				} else {
					_pagamento._setindexpag((int) _cont);
				}

				_pagamento._getdados()._txtnumdoc = rot._nzstr(getActivityBA(), _rs.GetString("NumDocInterno"));
				_pagamento._getdados()._balcao = rot._nzstr(getActivityBA(), _rs.GetString("Balcao"));
				_pagamento._getdados()._banco = rot._nzstr(getActivityBA(), _rs.GetString("Banco"));
				_pagamento._getdados()._categoria = rot._nzint(getActivityBA(), _rs.GetString("IdCategoria"));
				_pagamento._getdados()._centrocusto = rot._nzint(getActivityBA(), _rs.GetString("IdCCusto"));
				_pagamento._getdados()._descmovinterno = rot._nzstr(getActivityBA(), _rs.GetString("DescMovInterno"));
				_pagamento._getdados()._observacoes = rot._nzstr(getActivityBA(), _rs.GetString("ObsMovConta"));
				_pagamento._getdados()._valorlancamento = rot._nzdbl(getActivityBA(), _rs.GetString("TotalMov"));
				_pagamento._getdados()._troco = rot._nzdbl(getActivityBA(), _rs.GetString("TrocoMov"));
				_pagamento._getdados()._manual = rot._nzdbl(getActivityBA(), _rs.GetString("ManualMov"));
				_pagamento._getdados()._movinterno = rot._nzlong(getActivityBA(), _rs.GetString("IdTipoMovInterno"));
				_pagamento._getdados()._movconta = rot._nzlong(getActivityBA(), _rs.GetString("IdMovConta"));

				_fill = true;
			}
			_rs.Close();

			// Slots beyond the number of rows keep their earlier contents.
			return _fill;

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(CONS-SACO-01):" + Common.LastException(getActivityBA()).getMessage();
		}
		return false;
	}

	/**
	 * Same slot filling as _consultamovimento but from the SacoTes staging table, also reading
	 * session, pending flag and situation. _mode 0 selects by IdDocumento and any other value by
	 * IdMovCC.
	 */
	public boolean _consultamovimentosaco(int _mode, long _id,
			clspagamento _pagamento) throws Exception {
		String _sql = "";

		boolean _retval = false;

		try {

			_m_msgerro = "";
			if (_mode == 0) {
				_sql = "SELECT * FROM SacoTes  WHERE IdDocumento = " +
							 BA.NumberToString(_id);
			} else {
				_sql = "SELECT * FROM SacoTes  WHERE IdMovCC = " + BA.NumberToString(_id);
			}

			SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
			_rs = _m_sql.ExecQuery(_sql);

			int _cont = 0;

			while (_rs.NextRow()) {

				_cont = _cont + 1;
				if (_cont > _pagamento._getcountpag()) {
					_pagamento._addpag();
					_pagamento._setindexpag((int) _cont);
				} else {
					_pagamento._setindexpag((int) _cont);
				}

				// _getdados returns the slot chosen by _setindexpag, so the index must be set
				// before the fields are written.
				clsdadostes _d = _pagamento._getdados();

				_d._txtnumdoc = rot._nzstr(getActivityBA(), _rs.GetString("NumDocInterno"));
				_d._balcao = rot._nzstr(getActivityBA(), _rs.GetString("Balcao"));
				_d._banco = rot._nzstr(getActivityBA(), _rs.GetString("Banco"));
				_d._categoria = rot._nzint(getActivityBA(), _rs.GetInt("IdCategoria"));
				_d._centrocusto = rot._nzint(getActivityBA(), _rs.GetInt("IdCCusto"));
				_d._descmovinterno = rot._nzstr(getActivityBA(), _rs.GetString("DescMovInterno"));
				_d._observacoes = rot._nzstr(getActivityBA(), _rs.GetString("ObsMovConta"));
				_d._valorlancamento = rot._nzdbl(getActivityBA(), _rs.GetString("TotalMov"));
				_d._troco = rot._nzdbl(getActivityBA(), _rs.GetString("TrocoMov"));
				_d._manual = rot._nzdbl(getActivityBA(), _rs.GetString("ManualMov"));
				_d._movinterno = rot._nzlong(getActivityBA(), _rs.GetString("IdTipoMovInterno"));
				_d._movconta = rot._nzlong(getActivityBA(), _rs.GetString("IdMovConta"));

				_d._sessao = rot._nzlong(getActivityBA(), _rs.GetString("IdSessao"));
				_d._pendente = rot._nzint(getActivityBA(), _rs.GetString("PendenteMov"));
				_d._situacao = rot._nzint(getActivityBA(), _rs.GetString("SituacaoMov"));

				_retval = true;
			}
			_rs.Close();

			return _retval;

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(CONS-SACO-01):" + Common.LastException(getActivityBA()).getMessage();
		}
		return false;
	}

	/**
	 * Copies one movement row into SacoTes under document _iddoc using INSERT ... SELECT, so the
	 * column lists must stay in the same order. True only when exactly one row was copied, which
	 * fails when _idmov does not exist.
	 */
	public boolean _copiarmovimentosaco(long _idmov, long _iddoc)
			throws Exception {
		String _sql;
		Map _rs;

		try {
			_m_msgerro = "";
			_sql = "INSERT INTO SacoTes ("
						+ "  IdMovConta, IdContaDest, DtMovConta, IdTipoMovInterno,"
						+ "  DescMovInterno, NumDocInterno, Banco, Balcao, TrocoMov, "
						+ "TotalMov, ManualMov, ObsMovConta,  IdCCusto, IdCategoria, SituacaoMov,"
						+ " PendenteMov, IdSessao, IdMovCC, IdDocumento"
						+ "  )  SELECT  IdMovConta, IdContaDest, DtMovConta, IdTipoMovInterno,"
						+ "  DescMovInterno, NumDocInterno, Banco, Balcao, TrocoMov, "
						+ "TotalMov, ManualMov, ObsMovConta,  IdCCusto, IdCategoria, "
						+ "SituacaoMov, PendenteMov, IdSessao, IdMovCC, " + BA.NumberToString(_iddoc) + " "
						+ "AS IdDocumento  FROM MovimentoContaB  WHERE IdMovBanco = " + BA.NumberToString(_idmov);
			_rs = new Map();
			_rs = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			if (BA.ObjectToBoolean(_rs.Get("Success")) == true) {

				boolean _res = true;
				if ((int) (BA.ObjectToNumber(_rs.Get("RowCount"))) != 1) {
					_res = false;
				}

				if (Common.Not(_res)) {
					_m_msgerro = "Falha ao copiar movimento para Saco";
				}

				return _res;
			} else {
				_m_msgerro = "(COPY-MOV-01):" + BA.ObjectToString(_rs.Get("ErrorMessage"));

				return false;
			}

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(COPY-MOV-01):" + Common.LastException(getActivityBA()).getMessage();
		}
		return false;
	}

	/**
	 * Creates the deposit movement from _cta1l to _cta2l and then, unless the list is marked
	 * _getdepnumerario, stamps each listed movement with the new deposit id through
	 * _processardeposito. _refdeposito holds the id of the created movement for the caller.
	 */
	public boolean _depositar(long _cta1l, long _cta2l, long _tipomov,
			String _numdoc, String _descmov, long _datamov, double _debito,
			double _credito, clsteslistadep _lista) throws Exception {
		boolean _res = false;

		try {

			// Reset first so callers reading _refdeposito after an early failure see -1 rather
			// than a previous deposit's id.
			_refdeposito = -1L;
			// Only pure credits are accepted: _debito must be 0 or less and _credito above 0. For
			// example, _debito 0 and _credito 250 passes, while _debito 10 is refused.
			if ((_debito > 0) || (_credito <= 0)) {
				_m_msgerro = "Tentativa de inverter sentido do depósito.";
				return _res;
			}

			if (_lista == null) {
				_m_msgerro = "Lista de depósito inexistente.";
				return _res;
			}

			// Situation code is 5 when _getdepnumerario is true and 2 otherwise, and is replaced
			// by 7 whenever _getdeppendente is true.
			int _situacao = (int) (BA.ObjectToNumber((_lista._getdepnumerario()) ? (5) : (2)));

			if (_lista._getdeppendente()) {
				_situacao = 7;
			}

			String _dataw = rot._cvdatatextosql(getActivityBA(), _datamov);
			String _ctrldata = rot._cvdatatextosql(getActivityBA(), DateTime.getNow());
			String _ctrlcod = starter._appuser.Codigo;

			long _refmov = 0L;
			// The situation is passed in the _letra position, so it is at least 2 and _inserirmov
			// routes to the linked origin/destination insert when _cta2l > 0. A _cta2l of 0 ends
			// in the invalid-situation message, and block is fixed at 1.
			_res = _inserirmovdefault("", _cta1l, _cta2l, _numdoc, _tipomov, _descmov, "", "", _dataw, _dataw,
					_dataw, 0, 0L, _debito, _credito, "", 0L, "", "", "", 0, 0, 1, 0L, 0L, 0L, _ctrldata, _ctrlcod,
					_dataw, 0.0, 0L, 0L, 0, 0, 0L, _situacao, 0L, 0.0, 0.0, 0L);
			if (Common.Not(_res)) {
				return false;
			}

			// After a transfer insert _m_lastmov holds the destination id, which becomes the
			// deposit reference stamped on each line.
			_refmov = _getlastidmov();
			_refdeposito = _refmov;
			if (_refmov <= 0) {
				_refdeposito = _m_lastmov;
			}

			// For a deposit marked _getdepnumerario the insert result is returned as is; otherwise
			// success also depends on processing every line.
			return Common.Not(_lista._getdepnumerario()) ? (_processardeposito(_lista, _refdeposito))
					: (_res);

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "Falha grave a Depositar. (" + Common.LastException(getActivityBA()).getMessage() + ")";
		}
		return false;
	}

	/**
	 * Clears the current-account link of one movement unless it is integrated, treasury-integrated
	 * or letter-flagged. A statement that matches no row still returns true; only an SQL failure
	 * gives false.
	 */
	public boolean _desligarmovccpormovbanco(long _idmov) throws Exception {
		boolean _res = false;
		String _sql;
		Map _rs;

		try {
			_m_msgerro = "";

			if (_idmov <= 0) {
				_m_msgerro = "DesligarMovCCPorMovBanco: IdMovBanco inválido.";
				return _res;
			}

			_sql = "UPDATE MovimentoContaB " +
						 " SET IdMovCC = 0 " +
						 " WHERE IdMovBanco = " + BA.NumberToString(_idmov) +
				 " AND ISNULL(IntegradoMov,0) = 0" +
				 "  AND ISNULL(TesourariaIntMov,0) = 0" +
				 "  AND ISNULL(StatusLetraMov,0) = 0";

			_rs = new Map();
			_rs = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			// Success is compared with false as an object, so the map must hold a Boolean under
			// Success.
			if (_rs.Get("Success").equals(false)) {
				_m_msgerro = "DesligarMovCCPorMovBanco (SQL): " + BA.ObjectToString(_rs.Get("ErrorMessage"));
				return _res;
			}

			_res = true;

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "DesligarMovCCPorMovBanco: " + Common.LastException(getActivityBA()).getMessage();
		}
		return _res;
	}

	/**
	 * Undoes a deposit for the movements whose IdMovRef is one or both of the given references.
	 * Each row in situation 4 is first moved out of the pending accumulators and then reset; each
	 * row in situation 8 is only reset. The lock and reference are cleared at the end, but only
	 * when every row succeeded.
	 */
	public boolean _desmarcardepositados(long _idmovbancoref,
			long _idmovbancoref2) throws Exception {
		boolean _res = false;
		String _sql = "";
		clscontacorrente _cc;
		Map _rs;

		SQL.ResultSetWrapper _irs = new SQL.ResultSetWrapper();
		try {

			String _codbanco = "";
			// Both ids above 0 match either reference; only the second above 0 matches it alone;
			// any other case filters on the first id as given.
			if (_idmovbancoref > 0 && _idmovbancoref2 > 0) {
				_codbanco = " WHERE (IdMovRef = " + BA.NumberToString(_idmovbancoref) + " OR IdMovRef = " + BA.NumberToString(_idmovbancoref2) + ") " ;
			} else if (_idmovbancoref2 > 0) {
				_codbanco = " WHERE (IdMovRef = " + BA.NumberToString(_idmovbancoref2) + ") " ;
			} else {
				_codbanco = " WHERE (IdMovRef = " + BA.NumberToString(_idmovbancoref) + ") " ;
			}

			// Selects only rows with situation 4 and pending 0, or situation 8 and pending 1.
			_sql = "SELECT SituacaoMov, IdMovBanco, IdMovConta, DebMovConta, CreMovConta, IdMovCC FROM MovimentoContaB "
					+ _codbanco
					+ " AND ( (SituacaoMov = 4 AND PendenteMov = 0) OR (SituacaoMov = 8 AND PendenteMov = 1) )";

			_irs = new SQL.ResultSetWrapper();
			_irs = _m_sql.ExecQuery(_sql);
			_cc = new clscontacorrente();
			_cc._initialize(ba, _m_sql);
			int _situacao = 0;
			boolean _ok = true;
			long _idconta = 0;
			long _idmovbanco = 0;
			long _idmovcc = 0;
			double _debito;
			double _credito;

			// The loop stops at the first failed row; rows already processed stay reset.
			while (_irs.NextRow() && _ok) {

				_idmovbanco = _irs.GetLong("IdMovBanco");
				_idconta = _irs.GetLong("IdMovConta");
				_idmovcc = _irs.GetLong("IdMovCC");
				_debito = _irs.GetDouble("DebMovConta");
				_credito = _irs.GetDouble("CreMovConta");

				_situacao = _irs.GetInt("SituacaoMov");

				// Situation 4 rows pass through _alterarestadopendente with pending 0, which moves
				// their amounts into the main accumulators when the flag differs.
				if (_situacao == 4) {
					_ok = _alterarestadopendente(_idmovbanco, _idconta, _debito, _credito, 0);

					// Jumping back to the loop test with _ok false ends the loop, leaving the
					// message set by _alterarestadopendente.
					if (_ok == false) {
						continue;
					}
					// The SituacaoMov = 4 filter makes the update match nothing if another session
					// changed the row, which the RowCount test below turns into a failure.
					_sql = "UPDATE MovimentoContaB SET SituacaoMov = 0, DtValorConta=DtMovConta WHERE IdMovBanco="
							+ BA.NumberToString(_idmovbanco) + " And SituacaoMov = 4";

					_rs = new Map();
					_rs = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

					_ok = (BA.ObjectToBoolean(_rs.Get("Success")));
					int _upd = (int) (BA.ObjectToNumber(_rs.Get("RowCount")));

					if (_ok && _upd == 1) {
						// A linked current-account entry has _alterarnatureza(id, false, false)
						// applied through the clscontacorrente helper, and its error text replaces
						// _m_msgerro.
						if (_idmovcc > 0) {
							_ok = _cc._alterarnatureza(_idmovcc, false, false);

							if (Common.Not(_ok)) {
								_m_msgerro = _cc._getdescerro();
							}
						}
					
					} else {
						_m_msgerro = "Movimento Pendente não encontrado.";
						_ok = false;
					}

				} else {
					_sql = "UPDATE MovimentoContaB SET SituacaoMov=0, DtValorConta=DtMovConta"
							+ " WHERE IdMovBanco = " + BA.NumberToString(_idmovbanco)
							+ " AND SituacaoMov = 8";

					_rs = new Map();
					_rs = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

					_ok = (BA.ObjectToBoolean(_rs.Get("Success")));
					int _upd = (int) (BA.ObjectToNumber(_rs.Get("RowCount")));

					if (!(_ok && _upd == 1)) {
						_m_msgerro = "Movimento do Pendente Depositado não encontrado.";
						_ok = false;
					}
				}

			}
			_irs.Close();

			// Releases every row under the reference filter, including rows the SELECT did not
			// return, and ignores the statement's result.
			if (_ok) {
				_sql = "UPDATE MovimentoContaB SET BloqueadoMov = 0, IdMovRef = 0 " + _codbanco;
				rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);
			}

			_res = _ok;

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(ACT-MOV-23) Falha ao desmarcar depositados.";
			return false;
		}
		return _res;
	}

	public boolean _desmarcardepositadosdefault(long _idmovbancoref)
			throws Exception {
		return _desmarcardepositados(_idmovbancoref, 0L);
	}

	/**
	 * Reverses a deposit mark on one movement. For any _status other than 7 it moves the amounts
	 * to pending, then sets the situation to 10 when it was 0 and 9 otherwise, and reverts the
	 * linked current-account entry. For _status 7 only the pending change is made.
	 */
	public boolean _desmarcarresponsabilidade(long _idtmov, long _idmov,
			int _status, long _idmovcc, double _debito, double _credito)
			throws Exception {
		boolean _res = false;
		String _sql;
		clscontacorrente _cc;
		Map _rs;

		_cc = new clscontacorrente();

		try {
			_m_msgerro = "";

			_cc._initialize(ba, _m_sql);
			if (_status != 7) {
				_res = _alterarestadopendente(_idtmov, _idmov, _debito, _credito, 1);

				if (_res) {
					// The SituacaoMov filter requires the row to still hold _status, so a row
					// changed meanwhile gives RowCount 0 and the not-found message.
					_sql = "UPDATE MovimentoContaB "
								 + " SET SituacaoMov = CASE WHEN SituacaoMov = 0 THEN 10 ELSE 9 END"
								 + "  WHERE IdMovBanco = " + BA.NumberToString(_idtmov)
								 + " AND SituacaoMov = " + BA.NumberToString(_status);

					_rs = new Map();
					_rs = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

					if (BA.ObjectToBoolean(_rs.Get("Success")) == false) {
						_m_msgerro = "(ACT-MOV-33) " + BA.ObjectToString(_rs.Get("ErrorMessage"));
						return false;
					}

					if ((int) (BA.ObjectToNumber((_rs.Get("RowCount")))) != 1) {
						_m_msgerro = "Movimento Pendente não encontrado.";
						return false;
					}

					if (_idmovcc > 0) {
						_res = _cc._alterarnatureza(_idmovcc, false, false);

						if (Common.Not(_res)) {
							_m_msgerro = _cc._getdescerro();
						}
					}
				}

			} else {
				_res = _alterarestadopendente(_idtmov, _idmov, _debito, _credito, 1);
			}

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(ACT-MOV-33)Falha ao desmarcar responsabilidades.";
			return false;
		}
		return _res;
	}

	/**
	 * Deletes a movement, plus its associated destination when _idmovemp is non-zero and
	 * _eliminarAssDestino is set, and then reverses the amounts on each account. Rows that are
	 * verified, integrated, treasury-integrated, referenced or letter-flagged are not deleted, and
	 * a short row count returns false before any accumulator is touched.
	 */
	public boolean _eliminarmov(boolean _ofc, long _idmov, long _idmovass,
			long _idmovemp, long _idcontab, double _debito, double _credito,
			int _idptpag, long _idcontabemp, boolean _totalok, boolean _oriTes,
			boolean _eliminarAssDestino) throws Exception {
		boolean _res = false;
		String _extra = "";

		try {
			_res = false;

			// _ofc and _oriTes both require no current-account link; _ofc matches OriTesMov 0 and
			// _oriTes matches OriTesMov 1, and without either any link is allowed with OriTesMov
			// 0.
			if (_ofc) {
				_extra = " AND IdMovCC <= 0 AND OriTesMov = 0 ";
			} else if (_oriTes) {
				_extra = " AND IdMovCC <= 0 AND OriTesMov = 1 ";
			} else {
				_extra = " AND OriTesMov = 0 ";
			}

			// The log entry is written before the delete; a logging failure is only written to the
			// log and does not stop the deletion.
			try {
				String _desc = "";
				SQL.ResultSetWrapper _prs = new SQL.ResultSetWrapper();
				_prs = _m_sql.ExecQuery(
							"SELECT DescMovInterno FROM MovimentoContaB " +
							" WHERE IdMovBanco = " + BA.NumberToString(_idmov)
							);
				if (_prs.NextRow()) {
					_desc = "" + _prs.GetString("DescMovInterno");
				}
				_prs.Close();

				String _txt =
				"(By Bancos) Movimento ID=" + BA.NumberToString(_idmov) +
				", da Conta " + BA.NumberToString(_idcontab) + " -> " + BA.NumberToString(_idcontabemp) +
				" (Ref=" + BA.NumberToString(_idmovass) + ", Ass=" + BA.NumberToString(_idmovemp) + ")";

				_m_controlo._logbancario(_idmov, _debito - _credito, _desc, _txt);
			
			} catch (Exception ignore) {
				ba.setLastException(ignore);
				Common.LogImpl("391881508", Common.LastException(getActivityBA()).getMessage(), 0);
			}

			// When the associated row is not being deleted the second id is 0, so only _idmov can
			// match.
			int _rc = _execnonqueryrowcount(
					 "DELETE FROM MovimentoContaB " +
					 " WHERE (IdMovBanco = " + BA.NumberToString(_idmov)
						 + " OR IdMovBanco = " + BA.ObjectToString(((_eliminarAssDestino) ? (_idmovemp) : (0))) + ")"
						 + "  AND (ABS(VerificadoMov) + IntegradoMov + TesourariaIntMov + IdMovRef) = 0"
						 + "  AND StatusLetraMov = 0 " + _extra
					 );

			// A pair must delete exactly 2 rows; one locked row gives 1, and the message reports
			// the pair as blocked.
			if ((_idmovemp != 0) && _eliminarAssDestino) {
				if (_rc != 2) {
					_m_msgerro = "[E#02] Movimento está bloqueado. Não pode eliminar!";

				} else {
					_res = _actualizacontadelete(_idcontab, _debito, _credito, _idptpag, _totalok);

					if (_res) {
						// The destination account is reversed with debit and credit swapped,
						// mirroring how the destination was recorded.
						_res = _actualizacontadelete(_idcontabemp, _credito,
								_debito, _idptpag, _totalok);

						if (_res) {
							// Clears deposit stamps that point at either deleted movement, so a
							// deleted deposit releases the movements it referenced.
							_res = _desmarcardepositados(_idmovemp, _idmov);

						}
					}
				}
			} else {
				if (_rc != 1) {
					_m_msgerro = "MOVIMENTO NÃO PODE SER ELIMINADO." + "\n" + "Já está Reconciliado ou Integrado ou Depositado.";

				} else {
					_res = _actualizacontadelete(_idcontab, _debito, _credito,
							_idptpag, _totalok);
				}

			}

		} catch (Exception e) {
			ba.setLastException(e);
			_trataerro("(ELI-MOV-13)Movimentos em uso por Outro Utilizador.",
					Common.LastException(getActivityBA()));
			return false;

		}
		return _res;
	}

	/**
	 * Unlinks every movement attached to current-account entry _idcc unless it is referenced,
	 * integrated, treasury-integrated or letter-flagged. Unlike _desligarmovccpormovbanco,
	 * matching no row counts as failure.
	 */
	public boolean _eliminarmovcc(long _idcc) throws Exception {

		boolean _res = false;
		String _sql;
		Map _rs;

		try {
			_m_msgerro = "";

			if (_idcc <= 0) {
				_m_msgerro = "EliminarMovCC: IdMovCC inválido.";
				return _res;
			}

			_sql = "UPDATE MovimentoContaB " +
						 " SET IdMovCC = 0 " +
						 " WHERE IdMovCC = " + BA.NumberToString(_idcc) +
				 " AND ISNULL(IdMovRef,0) = 0" +
				 "  AND ISNULL(IntegradoMov,0) = 0" +
				 "  AND ISNULL(TesourariaIntMov,0) = 0" +
				 "  AND ISNULL(StatusLetraMov,0) = 0";

			_rs = new Map();
			_rs = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			if (_rs.Get("Success").equals(false)) {
				_m_msgerro = "EliminarMovCC (SQL): " + BA.ObjectToString(_rs.Get("ErrorMessage"));
				return _res;
			}

			if ((int) (BA.ObjectToNumber(_rs.Get("RowCount"))) <= 0) {
				_m_msgerro = "Não há movimentos para desligar (ou estão bloqueados).";
				return false;
			}

			_res = true;

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "EliminarMovCC: " + Common.LastException(getActivityBA()).getMessage();
		}

		return _res;
	}

	/**
	 * Variant of _eliminarmov without the OriTesMov 1 filter that always deletes the associated
	 * destination when _idmovemp is non-zero.
	 */
	public boolean _eliminarmovdefault(boolean _ofc, long _idmov,
			long _idmovass, long _idmovemp, long _idcontab, double _debito,
			double _credito, int _idptpag, long _idcontabemp, boolean _totalok)
			throws Exception {
		return _eliminarmov(_ofc, _idmov, _idmovass, _idmovemp, _idcontab, _debito, _credito, _idptpag, _idcontabemp, _totalok, false, true);
	}

	/**
	 * Deletes the SacoTes rows of a document (_mode 0) or of a current-account entry (any other
	 * mode). Returns true unless an exception is thrown, so zero rows deleted or a Success of
	 * false still give true.
	 */
	public boolean _eliminarmovimentosaco(int _mode, long _id)
			throws Exception {
		boolean _retval = false;
		String _sql = "";

		try {

			_m_msgerro = "";

			if (_mode == 0) {
				_sql = "DELETE FROM SacoTes  WHERE IdDocumento = " + BA.NumberToString(_id);
			} else {
				_sql = "DELETE FROM SacoTes  WHERE IdMovCC = " + BA.NumberToString(_id);

			}

			rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			_retval = true;

			return _retval;
		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(DEL-SACO-01):" + Common.LastException(getActivityBA()).getMessage();
		}
		return false;
	}

	// Runs the statement in a batch and returns the number of rows it affected.
	public int _execnonqueryrowcount(String _sql) throws Exception {

		// Throws rather than returning 0 when the batch fails, so callers' catch blocks handle SQL
		// errors.
		int _rc = 0;

		// @@ROWCOUNT is read in the statement right after _sql because any later statement would
		// reset it; the final SELECT makes the count readable through ExecQuery.
		String _sqlBatch = "DECLARE @rc int; " +
				_sql + " ; " +
				"SET @rc = @@ROWCOUNT; " +
				"SELECT @rc AS rc;";

		SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
		_rs = _m_sql.ExecQuery(_sqlBatch);

		// A batch that returns no row is treated as 0 rows affected.
		if (_rs.NextRow()) {
			_rc = _rs.GetInt("rc");
		} else {
			_rc = 0;
		}

		_rs.Close();
		return _rc;
	}

	/**
	 * Returns the id stored by the last insert or lookup; _procuraidmovimento resets it to 0
	 * before each search.
	 */
	public long _getlastidmov() throws Exception {
		return _m_lastmov;
	}

	public String _getmsgerro() throws Exception {
		return _m_msgerro;
	}

	/**
	 * Inserts the _pagamento slot currently selected by its index as a SacoTes row for document
	 * _id, with IdContaDest and IdMovCC fixed at 0. True only when exactly one row was inserted.
	 */
	public boolean _guardarmovimentosaco(long _id, clspagamento _pagamento)
			throws Exception {
		String _sql;
		Map _rs;

		try {

			_m_msgerro = "";
			_sql = "INSERT INTO SacoTes ("
						+ "  IdMovConta, IdContaDest, DtMovConta, IdTipoMovInterno, "
						+ " DescMovInterno, NumDocInterno, Banco, Balcao, TrocoMov, "
						+ "TotalMov, ManualMov, ObsMovConta,  IdCCusto, IdCategoria, SituacaoMov, "
						+ "PendenteMov, IdSessao, IdMovCC, IdDocumento"
						+ "  )"
						+ "  VALUES ( "
						+ BA.NumberToString(_pagamento._getdados()._movconta) + ", "
						+ "0, "
						+ rot._cvdatatextosql(getActivityBA(), _pagamento._getdados()._datalancamento) + ", "
						+ BA.NumberToString(_pagamento._getdados()._movinterno) + ", "
						+ rot._cvtextosql(getActivityBA(), _pagamento._getdados()._descmovinterno) + ", "
						+ rot._cvtextosql(getActivityBA(), _pagamento._getdados()._txtnumdoc) + ", "
						+ rot._cvtextosql(getActivityBA(), _pagamento._getdados()._banco) + ", "
						+ rot._cvtextosql(getActivityBA(), _pagamento._getdados()._balcao) + ", "
						+ rot._convertenumerosql(getActivityBA(), _pagamento._getdados()._troco) + ", "
						+ rot._convertenumerosql(getActivityBA(), _pagamento._getdados()._valorlancamento) + ", "
						+ rot._convertenumerosql(getActivityBA(), _pagamento._getdados()._manual) + ", "
						+ rot._cvtextosql(getActivityBA(), _pagamento._getdados()._observacoes) + ", "
						+ BA.NumberToString(_pagamento._getdados()._centrocusto) + ", "
						+ BA.NumberToString(_pagamento._getdados()._categoria) + ", "
						+ BA.NumberToString(_pagamento._getdados()._situacao) + ", "
						+ BA.NumberToString(_pagamento._getdados()._pendente) + ", "
						+ BA.NumberToString(_pagamento._getdados()._sessao) + ", "
						+ "0, "
						+ BA.NumberToString(_id) + ") ";

			_rs = new Map();
			_rs = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			if (BA.ObjectToBoolean(_rs.Get("Success")) == true) {

				boolean _res = true;
				if ((int) (BA.ObjectToNumber(_rs.Get("RowCount"))) != 1) {
					_res = false;
				}

				if (Common.Not(_res)) {
					_m_msgerro = "Falha ao guardar movimento de tesouraria importado para Saco";
				}

				return _res;
			} else {
				_m_msgerro = "(COPY-MOV-02):" + BA.ObjectToString(_rs.Get("ErrorMessage"));
				return false;
			}

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(COPY-MOV-02):" + Common.LastException(getActivityBA()).getMessage();
		}
		return false;
	}

	/**
	 * Must be called before any other method; innerInitialize runs class_globals, and only after
	 * that can the connection be set and the logger bound to it.
	 */
	public String  _initialize(BA ba, SQL _sql) throws Exception {
innerInitialize(ba);
_m_sql = _sql;
_m_msgerro = "";
_m_lastmov = (long) (0);
// Uses this.ba, which innerInitialize has just set, rather than the argument.
_m_controlo._initialize(this.ba,_sql);
		return "";
	}

	/**
	 * Inserts the destination half of a transfer on account _cta1l, with _cta2l as IdContaDest and
	 * _idmovass as IdMovAss. The date parameters and _dtstletra are already SQL literals. True
	 * only when exactly one row was inserted.
	 */
	public boolean _inserirdestino(long _cta1l, String _numdoc, String _descmov,
			String _obs, String _dtmov, String _dtbase, String _dtval,
			double _debito, double _credito, long _tipomov, int _tipoent,
			long _identidade, int _bloqueado, long _idmovass, long _idmovmec,
			long _cta2l, long _cc, long _cat, int _situacao, int _pendente,
			long _idmovcc, int _letra, long _idletra, String _dtstletra,
			long _sessao, int _is_OriTesMov, long _IdDocTes, long _IdLinDocTes)
			throws Exception {
		Map _ret;

		try {
			boolean _res = false;
			// The amounts are mirrored: DEBMOVCONTA receives _credito and CREMOVCONTA receives
			// _debito. IdSessao appears in both the column list and the values only when _sessao
			// is non-zero, and the two conditional pieces must stay aligned.
			String _sql =
				"INSERT INTO MovimentoContaB"
				+ " (ControloUser, NUMDOCINTERNO, DESCMOVINTERNO, OBSMovConta, ControloData, DTMOVCONTA,"
					+ " DtBaseMov, DTVENCINTERNO, DTVALORCONTA, DEBMOVCONTA, CREMOVCONTA, IdTipoMovInterno,"
					+ " IDMOVCONTA, TipoEntMovConta, IdEntidade, BloqueadoMov,"
					+ " IdMovAss, IdMovRef, IdContaDest, IdCCusto, IdCategoria, SituacaoMov,"
					+ " PendenteMov, IdAssTesMov, StatusLetraMov, IdLetra, DtStLetraMov"
					+ ((_sessao == 0) ? ("") : (", IdSessao"))
					+ ", OriTesMov, IdDocTes, IdLinDocTes"
					+") VALUES ("

					+ rot._cvtextoleftsql(getActivityBA(), starter._appuser.Codigo, 10) + ", "
					+ rot._cvtextoleftsql(getActivityBA(), _numdoc, 20) + ", "
					+ rot._cvtextoleftsql(getActivityBA(), _descmov, 50) + ", "
					+ rot._cvtextoleftsql(getActivityBA(), _obs, 250) + ", "

					+ rot._cvdatatextosql(getActivityBA(), DateTime.getNow()) + ", "
					+ _dtmov + ", "
					+ _dtbase + ", "
					+ _dtbase + ", "
					+ _dtval + ", "
					+ rot._convertenumerosql(getActivityBA(), _credito) + ", "
					+ rot._convertenumerosql(getActivityBA(), _debito) + ", "
					+ BA.NumberToString(_tipomov) + ", "
					+ BA.NumberToString(_cta1l) + ", "
					+ BA.NumberToString(_tipoent) + ", "
					+ BA.NumberToString(_identidade) + ", "
					+ BA.NumberToString(_bloqueado) + ", "
					+ BA.NumberToString(_idmovass) + ", "
					+ BA.NumberToString(_idmovmec) + ", "
					+ BA.NumberToString(_cta2l) + ", "
					+ BA.NumberToString(_cc) + ", "
					+ BA.NumberToString(_cat) + ", "
					+ BA.NumberToString(_situacao) + ", "
					+ BA.NumberToString(_pendente) + ", "
					+ BA.NumberToString(_idmovcc) + ", "
					+ BA.NumberToString(_letra) + ", "
					+ BA.NumberToString(_idletra) + ", " + _dtstletra
					+ ((_sessao == 0) ? ("") : ("" + ", "+BA.NumberToString(_sessao) + ""))
					+ ", " + BA.NumberToString(_is_OriTesMov) + ""
					+ ", " + BA.NumberToString(_IdDocTes) + ""
					+ ", " + BA.NumberToString(_IdLinDocTes) + ")";

			_ret = new Map();
			_ret = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			// A Success of false sets the message; a RowCount other than 1 returns false with
			// _m_msgerro unchanged.
			if (BA.ObjectToBoolean(_ret.Get("Success")) == true) {
				_res = (((int) (BA.ObjectToNumber(_ret.Get("RowCount")))) == 1);
			} else {
				_m_msgerro = "(INS-MOV) DESTINO: " + BA.ObjectToString(_ret.Get("ErrorMessage"));

			}

			return _res;
		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(INS-MOV) FALHA AO INSERIR MOVIMENTO DE DESTINO DE TESOURARIA.";

			return false;
		}
	}

	/**
	 * Routes a new movement by _letra, _contab and _is_OriTesMov. When _contab is 0 and either
	 * _letra < 2 or _is_OriTesMov is 1, one row is inserted. When _letra >= 2 and _contab > 0, a
	 * linked origin/destination pair is inserted. Example: _letra 0 with _contab 0 is single,
	 * _letra 5 with _contab 12 is a pair, and _letra 5 with _contab 0 and _is_OriTesMov 0 is
	 * rejected.
	 */
	public boolean _inserirmov(String _exetipf, long _movbanco, long _contab,
			String _numdoc, long _tipomov, String _descmov, String _banco,
			String _balcao, String _dtmov, String _dtbase, String _dtvenc,
			int _tipoent, long _identidade, double _debito, double _credito,
			String _obs, long _tipopag, String _ptpag, String _extrato,
			String _datanextr, int _ver, int _act, int _block, long _asoc,
			long _emp, long _cc, String _ctrldata, String _ctrlcod,
			String _dtconcil, double _valor, long _codcc, long _codcustoact,
			int _conciltipo, int _fichado, long _idrecon, int _letra,
			long _letraid, double _totmov, double _trocomov, long _idoridoc,
			int _is_OriTesMov, long _IdDocTes, long _IdLinDocTes, String _RefIntMov, String _RefExtMov, boolean _cashDro, long _cashDroID, double _manualMov)
			throws Exception {
		boolean _ret = false;

		try {

			if ((_letra < 2 && _contab == 0) || (_contab == 0 && _is_OriTesMov == 1)) {
				_ret = _inserirmovsimples(_movbanco, _numdoc, _tipomov, _descmov, _banco, _balcao, _dtmov, _dtbase, _dtvenc, _tipoent, _identidade, _debito, _credito, _obs, _tipopag, _ptpag, _extrato, _datanextr, _ver, _act, _block, _asoc, _emp, _cc, _ctrldata, _ctrlcod, _dtconcil, _valor, _codcc, _codcustoact, _conciltipo, _fichado, _idrecon, _letra, _letraid, _totmov, _trocomov, _idoridoc, _is_OriTesMov, _IdDocTes, _IdLinDocTes, _RefIntMov, _RefExtMov
				,_cashDro,_cashDroID,_manualMov);
			} else if (_letra >= 2 && _contab > 0) {

				// Arguments are remapped for the pair: _movbanco is the origin account and _contab
				// the destination. _conciltipo becomes _ldep, _fichado becomes _lvlt, _idrecon
				// becomes _idletra, _letra is passed as both _status and _situacao, and _letraid
				// becomes the session.
				_ret = _inserirmovtransf(_movbanco, _contab, _numdoc, _descmov, _obs, _dtmov, _dtbase, _dtvenc, _debito, _credito, _tipomov, _tipoent, _identidade, _block, _asoc, _emp, _dtconcil, _valor, _conciltipo, _fichado, _idrecon, _letra, _codcc, _codcustoact, _letra, 0L, "''", _letraid, _is_OriTesMov, _IdDocTes, _IdLinDocTes);

			} else {
				// Other combinations, such as _letra below 2 with _contab above 0, insert nothing
				// and return false.
				_m_msgerro = "SITUACAO DO MOVIMENTO INVÁLIDA.";
			}

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "InserirMov: " + Common.LastException(getActivityBA()).getMessage();
			return false;
		}
		return _ret;
	}

	/**
	 * Calls _inserirmov with OriTesMov, the document links and the references cleared and no
	 * CashDro data.
	 */
	public boolean _inserirmovdefault(String _exetipf, long _movbanco,
			long _contab, String _numdoc, long _tipomov, String _descmov,
			String _banco, String _balcao, String _dtmov, String _dtbase,
			String _dtvenc, int _tipoent, long _identidade, double _debito,
			double _credito, String _obs, long _tipopag, String _ptpag,
			String _extrato, String _datanextr, int _ver, int _act,
			int _block, long _asoc, long _emp, long _cc, String _ctrldata,
			String _ctrlcod, String _dtconcil, double _valor, long _codcc,
			long _codcustoact, int _conciltipo, int _fichado, long _idrecon,
			int _letra, long _letraid, double _totmov, double _trocomov,
			long _idoridoc) throws Exception {
		return _inserirmov(_exetipf, _movbanco, _contab, _numdoc, _tipomov, _descmov, _banco, _balcao, _dtmov, _dtbase, _dtvenc, _tipoent, _identidade, _debito, _credito, _obs, _tipopag, _ptpag, _extrato, _datanextr, _ver, _act, _block, _asoc, _emp, _cc, _ctrldata, _ctrlcod, _dtconcil, _valor, _codcc, _codcustoact, _conciltipo, _fichado, _idrecon, _letra, _letraid, _totmov, _trocomov, _idoridoc, (int) (0), 0L, 0L, "", "", false, -1L, 0.0);
	}

	/**
	 * Inserts one movement on account _movbanco, adds its amounts to that account's accumulators,
	 * updates the session totals when one is given and records the new id in _m_lastmov. Several
	 * parameters feed columns other than their names suggest, so the column list and value list
	 * must stay in the same order.
	 */
	public boolean _inserirmovsimples(long _movbanco, String _numdoc,
			long _tipomov, String _descmov, String _banco, String _balcao,
			String _dtmov, String _dtbase, String _dtvenc, int _tipoent,
			long _identidade, double _debito, double _credito, String _obs,
			long _tipopag, String _ptpag, String _extrato, String _datanextr,
			int _ver, int _act, int _block, long _asoc, long _emp, long _cc,
			String _ctrldata, String _ctrlcod, String _dtconcil,
			double _valor, long _codcc, long _codcustoact, int _conciltipo,
			int _fichado, long _idrecon, int _letra, long _letraid,
			double _totmov, double _trocomov, long _idoridoc, int _is_OriTesMov, long _IdDocTes, long _IdLinDocTes, String _RefIntMov, String _RefExtMov, boolean _cashDro, long _cashDroID, double _manualMov)
			throws Exception {

		boolean _ret = false;
		int _flgimp = 0;
		// FlagImpMov is 1 only when an originating document id is given, and that id is stored in
		// IdMovOld.
		if (_idoridoc > 0) {
			_flgimp = 1;
		}

		try {

			String _sql = "INSERT INTO MovimentoContaB ("
						+ "IDMOVCONTA, IDTIPOMOVINTERNO, NUMDOCINTERNO, DESCMOVINTERNO, "
						+ "BANCO, BALCAO, DTMOVCONTA, DtBaseMov, DTVENCINTERNO, DTVALORCONTA, TIPOENTMOVCONTA, "
						+ "IDENTIDADE, DEBMOVCONTA, CREMOVCONTA, OBSMOVCONTA, IDTIPOMOVBANCO, DESCMOVBANCO, "
						+ "NEXTRCONTA, DTCONSCONTA, VERIFICADOMOV, ACTUALIZADOMOV, BLOQUEADOMOV, "
						+ "IDMOVASS, IDMOVREF, IDMOVCC, IDCCUSTO, IDCATEGORIA, CONTROLODATA, "
						+ "CONTROLOUSER, PENDENTEMOV, StatusLetraMov, IdLetra, SituacaoMov";

			// IdSessao is included only for a positive _letraid; the matching value is added at
			// the same position further down.
			_sql += (_letraid > 0) ? (", IdSessao") : ("");

			_sql += ", TotalMov, TrocoMov, ManualMov, FlagImpMov, IdMovOld, "
						+ "OriTesMov, IdDocTes, IdLinDocTes, RefIntMov, RefExtMov";

			// The CashDro columns are added only when _cashDro is set, with the literal 1 and
			// _cashDroID added at the end of the values.
			_sql += (_cashDro) ? (", CashDro, CashDroID") : "";

			_sql += ") VALUES ("

						+ BA.NumberToString(_movbanco)
						+ "," + BA.NumberToString(_tipomov)
						+ ", " + rot._cvtextoleftsql(getActivityBA(), _numdoc, 20);

			_sql += ", " + rot._cvtextoleftsql(getActivityBA(), _descmov, 50)
						+ ", " + rot._cvtextoleftsql(getActivityBA(), _banco, 20);

			_sql += ", " + rot._cvtextoleftsql(getActivityBA(), _balcao, 30);

			_sql += ", " + _dtmov + "," + _dtbase + "," + _dtbase + "," + _dtvenc;
			_sql += "," + BA.NumberToString(_tipoent) + "," + BA.NumberToString(_identidade);

			_sql += "," + rot._convertenumerosql(getActivityBA(), _debito) + ", " + rot._convertenumerosql(getActivityBA(), _credito);

			_sql += ", " + rot._cvtextosql(getActivityBA(), _obs);
			_sql += ", " + BA.NumberToString(_tipopag) + ", " + rot._cvtextoleftsql(getActivityBA(), _ptpag, 50);

			_sql += ", " + rot._cvtextosql(getActivityBA(), _extrato) + ", " + rot._cvtextosql(getActivityBA(), _datanextr);

			_sql += ", " + BA.NumberToString(_ver)
						+ ", " + BA.NumberToString(_act)
						+ ", " + BA.NumberToString(_block);
			// IDMOVASS and IDMOVREF always start at 0 for a single movement.
			_sql += ", 0";
			_sql += ", 0";
			// IDMOVCC, IDCCUSTO and IDCATEGORIA receive _cc, _codcc and _codcustoact.
			_sql += ", " + BA.NumberToString(_cc)
						+ "," + BA.NumberToString(_codcc)
						+ "," + BA.NumberToString(_codcustoact);

			_sql += ", " + _ctrldata
						+ ", " + rot._cvtextosql(getActivityBA(), _ctrlcod);

			// PENDENTEMOV, StatusLetraMov, IdLetra and SituacaoMov receive _conciltipo, _fichado,
			// _idrecon and _letra, in that order.
			_sql += ", " + BA.NumberToString(_conciltipo) + ", " + BA.NumberToString(_fichado) + ", " + BA.NumberToString(_idrecon) + ", " + BA.NumberToString(_letra);

			_sql += (_letraid > 0) ? (", " + BA.NumberToString(_letraid) + "") : ("");

			_sql += ", " + rot._convertenumerosql(getActivityBA(), _totmov)
						+ ", " + rot._convertenumerosql(getActivityBA(), _trocomov);

			_sql += ", " + rot._convertenumerosql(getActivityBA(), _manualMov)
						+ ", " + BA.NumberToString(_flgimp) + ", " + BA.NumberToString(_idoridoc);

			_sql += ", " + BA.NumberToString(_is_OriTesMov) + ", " + BA.NumberToString(_IdDocTes) + ", " + BA.NumberToString(_IdLinDocTes);
			_sql += ", " + rot._cvtextoleftsql(getActivityBA(), _RefIntMov,50) + ", " + rot._cvtextoleftsql(getActivityBA(), _RefExtMov,50);

			_sql += (_cashDro) ? (", 1, " + BA.NumberToString(_cashDroID) + "") : "";

			_sql += ")";

			Map _ret2 = new Map();
			_ret2 = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			if (_ret2.Get("Success").equals(false)) {
				_m_msgerro = "(INS-MOV) " + BA.ObjectToString(_ret2.Get("ErrorMessage"));
				return false;
			}

			// RowCount is read through _nzint, so a missing count is treated as not 1.
			if ((rot._nzint(getActivityBA(), _ret2.Get("RowCount"))) != 1) {
				_m_msgerro = "(INS-MOV) Movimento não pode ser gravado.";
				return false;
			}

			// _conciltipo, which is stored as PendenteMov, also selects the bucket, so a pending
			// movement updates the pending accumulators. On failure the message comes from
			// _actualizacontainsert.
			if (Common.Not(_actualizacontainsert(_movbanco, _debito, _credito, _dtconcil, _valor, _conciltipo))) {
				return _ret;
			}

			// Session totals always gain the new debit and credit; FechoSessao is recomputed only
			// when StatusSessao is non-zero, from the old totals. Example: debit 300, credit 100
			// and a new debit 50 give FechoSessao 250 and DebitoSessao 350. The result is not
			// checked.
			if (_letraid > 0) {
				_sql = "UPDATE Sessao"
							 + " SET FechoSessao = CASE WHEN ISNULL(StatusSessao,0)=0 THEN"
							 + " ISNULL(FechoSessao,0)"
							 + " ELSE ISNULL(DebitoSessao,0) - ISNULL(CreditoSessao,0) + "
							 + rot._convertenumerosql(getActivityBA(), _debito - _credito) + " END"

							 +", CreditoSessao = ISNULL(CreditoSessao,0) + "
							 + rot._convertenumerosql(getActivityBA(), _credito)
							 +", DebitoSessao  = ISNULL(DebitoSessao,0)  + "
							 + rot._convertenumerosql(getActivityBA(), _debito)

							 +" WHERE IdSessao = " + BA.NumberToString(_letraid);

				rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);
			}

			// Assumes the new row has the highest IdMovBanco on the account, since the id is found
			// as that maximum.
			_m_lastmov = _procuraidmovimento(_movbanco);

			_ret = true;

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(INS-MOV): " + Common.LastException(getActivityBA()).getMessage();
			return false;
		}
		return _ret;
	}

	/**
	 * Passes to _inserirmovsimples with no CashDro data and a zero manual amount.
	 */
	public boolean _inserirmovsimplesdefault(long _movbanco, String _numdoc,
			long _tipomov, String _descmov, String _banco, String _balcao,
			String _dtmov, String _dtbase, String _dtvenc, int _tipoent,
			long _identidade, double _debito, double _credito, String _obs,
			long _tipopag, String _ptpag, String _extrato, String _datanextr,
			int _ver, int _act, int _block, long _asoc, long _emp, long _cc,
			String _ctrldata, String _ctrlcod, String _dtconcil,
			double _valor, long _codcc, long _codcustoact, int _conciltipo,
			int _fichado, long _idrecon, int _letra, long _letraid,
			double _totmov, double _trocomov, long _idoridoc, int _is_OriTesMov, long _IdDocTes, long _IdLinDocTes, String _RefIntMov, String _RefExtMov) throws Exception {
		return _inserirmovsimples(_movbanco, _numdoc, _tipomov, _descmov, _banco, _balcao, _dtmov, _dtbase, _dtvenc, _tipoent, _identidade, _debito, _credito, _obs, _tipopag, _ptpag, _extrato, _datanextr, _ver, _act, _block, _asoc, _emp, _cc, _ctrldata, _ctrlcod, _dtconcil, _valor, _codcc, _codcustoact, _conciltipo, _fichado, _idrecon, _letra, _letraid, _totmov, _trocomov, _idoridoc, _is_OriTesMov, _IdDocTes, _IdLinDocTes, _RefIntMov, _RefExtMov
		,false,-1L,0.0);
	}

	/**
	 * Inserts a linked pair: the origin on _cta1l, the mirrored destination on _cta2l pointing
	 * back to the origin, links both through IdMovAss, and applies the amounts to both accounts.
	 * Leaves the destination id in _m_lastmov.
	 */
	public boolean _inserirmovtransf(long _cta1l, long _cta2l, String _numdoc,
			String _descmov, String _obs, String _dtmov, String _dtbase,
			String _dtval, double _debito, double _credito, long _tipomov,
			int _tipoent, long _identidade, int _bloqueado, long _idmovass,
			long _idmovmec, String _dtconcil, double _valor, int _ldep,
			int _lvlt, long _idletra, int _status, long _cc, long _codcc,
			int _situacao, long _idmovcc, String _dtletra, long _sessao,
			int _is_OriTesMov, long _IdDocTes, long _IdLinDocTes)
			throws Exception {

		int _fichado = 0;
		long _id1 = 0L;
		long _id2 = 0L;

		// _status 7 makes the origin pending: its PendenteMov is 1 and its amounts go to the
		// pending accumulators below.
		if (_status == 7) {
			_fichado = 1;
		} else {

			_fichado = 0;
		}

		try {

			// _lvlt is stored as the origin's StatusLetraMov, while the destination always gets 0.
			if (Common.Not(_inserirorigem(_cta1l, _numdoc, _descmov,
						_obs, _dtmov, _dtbase, _dtval, _debito, _credito,
						_tipomov, _tipoent, _identidade, _bloqueado, _idmovass,
						_idmovmec, _cta2l, _cc, _codcc, _situacao, _fichado,
						_idmovcc, _lvlt, _idletra, _dtletra, _sessao, 
						_is_OriTesMov, _IdDocTes, _IdLinDocTes))) {
				return false;
			}

			// Each id is taken as the highest IdMovBanco on its account, right after that
			// account's insert.
			_id1 = _procuraidmovimento(_cta1l);
			if (_id1 <= 0) {
				return false;
			}

			_id2 = _id1;

			// The destination is written with pending 0 and its IdMovAss already set to the origin
			// id.
			if (Common.Not(_inserirdestino(_cta2l, _numdoc, _descmov,
						_obs, _dtmov, _dtbase, _dtval, _debito, _credito,
						_tipomov, _tipoent, _identidade, _bloqueado, _id1,
						_idmovmec, _cta1l, _cc, _codcc, _situacao, 0, _idmovcc,
						0, _idletra, _dtletra, _sessao, _is_OriTesMov, 
						_IdDocTes, _IdLinDocTes))) {
				return false;
			}

			_id2 = _procuraidmovimento(_cta2l);
			if (_id2 <= 0) {
				return false;
			}

			// The first call sets the origin's IdMovAss to the destination id; the second sets the
			// destination's again, so both must match exactly one row.
			if (Common.Not(_updateligacaotransferencia(_id2, _id1))) {
				_m_msgerro = "FALHA NA TRANSFERÊNCIA - Ligação Origem vs Destino";
				return false;
			}

			if (Common.Not(_updateligacaotransferencia(_id1, _id2))) {
				_m_msgerro = "FALHA NA TRANSFERÊNCIA - Ligação Destino vs Origem";
				return false;
			}

			// The destination account gets the amounts swapped and always in the main bucket; the
			// origin follows in the bucket chosen by _fichado.
			if (Common.Not(_actualizacontainsert(_cta2l, _credito, _debito, _dtconcil, _valor, 0))) {
				return false;
			}

			if (Common.Not(_actualizacontainsert(_cta1l, _debito, _credito, _dtconcil, _valor, _fichado))) {
				return false;
			}

			_m_lastmov = _id2;
			return true;

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "InserirMovTransf: " + Common.LastException(getActivityBA()).getMessage();
			return false;
		}
	}

	/**
	 * Inserts the origin half of a transfer with the amounts in their own columns, unlike
	 * _inserirdestino. ControloUser is not truncated here, and IdSessao is handled in the same
	 * conditional way. True only when exactly one row was inserted.
	 */
	public boolean _inserirorigem(long _cta1l, String _numdoc, String _descmov,
			String _obs, String _dtmov, String _dtbase, String _dtval,
			double _debito, double _credito, long _tipomov, int _tipoent,
			long _identidade, int _bloqueado, long _idmovass, long _idmovmec,
			long _cta2l, long _cc, long _cat, int _situacao, int _pendente,
			long _idmovcc, int _letra, long _idletra, String _dtstletra,
			long _sessao, int _is_OriTesMov, long _IdDocTes, long _IdLinDocTes)
			throws Exception {
		Map _ret;

		try {
			boolean _res = false;
			String _sql =
				"INSERT INTO MovimentoContaB"
				+ " (ControloUser, NUMDOCINTERNO, DESCMOVINTERNO, OBSMovConta, ControloData, DTMOVCONTA,"
					+ " DtBaseMov, DTVENCINTERNO, DTVALORCONTA, DEBMOVCONTA, CREMOVCONTA, IdTipoMovInterno,"
					+ " IDMOVCONTA, TipoEntMovConta, IdEntidade, BloqueadoMov,"
					+ " IdMovAss, IdMovRef, IdContaDest, IdCCusto, IdCategoria, SituacaoMov, PendenteMov, IdAssTesMov, StatusLetraMov,"
					+ " IdLetra, DtStLetraMov"
					+ ((_sessao == 0) ? ("") : (", IdSessao"))
					+ ", OriTesMov, IdDocTes, IdLinDocTes"
					+") VALUES ("

					+ rot._cvtextosql(getActivityBA(), starter._appuser.Codigo) + ", "
					+ rot._cvtextoleftsql(getActivityBA(), _numdoc, 20) + ", "
					+ rot._cvtextoleftsql(getActivityBA(), _descmov, 50) + ", "
					+ rot._cvtextoleftsql(getActivityBA(), _obs, 250) + ", "

					+ rot._cvdatatextosql(getActivityBA(), DateTime.getNow()) + ", "
					+ _dtmov + ", "
					+ _dtbase + ", "
					+ _dtbase + ", "
					+ _dtval + ", "
					+ rot._convertenumerosql(getActivityBA(), _debito) + ", "
					+ rot._convertenumerosql(getActivityBA(), _credito) + ", "
					+ BA.NumberToString(_tipomov) + ", "
					+ BA.NumberToString(_cta1l) + ", "
					+ BA.NumberToString(_tipoent) + ", "
					+ BA.NumberToString(_identidade) + ", "
					+ BA.NumberToString(_bloqueado) + ", "
					+ BA.NumberToString(_idmovass) + ", "
					+ BA.NumberToString(_idmovmec) + ", "
					+ BA.NumberToString(_cta2l) + ", "
					+ BA.NumberToString(_cc) + ", "
					+ BA.NumberToString(_cat) + ", "
					+ BA.NumberToString(_situacao) + ", "
					+ BA.NumberToString(_pendente) + ", "
					+ BA.NumberToString(_idmovcc) + ", "
					+ BA.NumberToString(_letra) + ", "
					+ BA.NumberToString(_idletra) + ", " + _dtstletra
					+ ((_sessao == 0) ? ("") : ("" + ", "+BA.NumberToString(_sessao) + ""))

					+ ", " + BA.NumberToString(_is_OriTesMov) + ""
					+ ", " + BA.NumberToString(_IdDocTes) + ""
					+ ", " + BA.NumberToString(_IdLinDocTes) + ")";

			_ret = new Map();
			_ret = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			if (BA.ObjectToBoolean(_ret.Get("Success")) == true) {
				_res = (((int) (BA.ObjectToNumber(_ret.Get("RowCount")))) == 1);
			} else {
				_m_msgerro = "(INS-MOV) ORIGEM: " + BA.ObjectToString(_ret.Get("ErrorMessage"));

			}

			return _res;
		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(INS-MOV) FALHA AO INSERIR MOVIMENTO DE ORIGEM DE TESOURARIA.";

			return false;
		}
	}

	/**
	 * Links one movement to a current-account entry and sets its entity type and entity; true only
	 * when exactly one row was updated.
	 */
	public boolean _ligarmovimentocc(long _idmove, long _idmovcc, int _idptpag,
			long _idcli) throws Exception {
		boolean _res = false;
		Map _ret;

		try {
			_m_msgerro = "";
			String _sql = "UPDATE MovimentoContaB "
						+ "SET IdMovCC = " + BA.NumberToString(_idmovcc) + ", "
						+ "TipoEntMovConta = " + BA.NumberToString(_idptpag) + ", "
						+ "IdEntidade = " + BA.NumberToString(_idcli) + " "
						+ "WHERE IdMovBanco = " + BA.NumberToString(_idmove);

			_ret = new Map();
			_ret = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			if (_ret.Get("Success").equals(false)) {
				_m_msgerro = "(ACT-MOV-01):" + BA.ObjectToString(_ret.Get("ErrorMessage"));
				return false;
			}

			if ((int) (BA.ObjectToNumber(_ret.Get("RowCount"))) == 1) {
				_res = true;
			} else {
				_m_msgerro = "Falha ao actualizar tesouraria";
			}

			return _res;
		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "(ACT-MOV-01):" + Common.LastException(getActivityBA()).getMessage();
			return false;
		}
	}

	/**
	 * Moves one deposited movement into the pending accumulators and, when it has a
	 * current-account entry, applies _alterarnatureza(id, true, false) to it. Failure messages get
	 * the movement ids appended.
	 */
	public boolean _modificarpendente(long _idtmov, long _idmov, long _idmovcc, double _debito, double _credito) throws Exception {
		boolean _res = false;
		clscontacorrente _cc;

		try {
			_cc = new clscontacorrente();
			_cc._initialize(ba,_m_sql);
			_res = _alterarestadopendente(_idtmov, _idmov, _debito, _credito, 1);

			if (_res) {
				if (_idmovcc > 0) {
					_res = _cc._alterarnatureza(_idmovcc, true, false);

					if (Common.Not(_res)) {
						_m_msgerro = _cc._getdescerro() + "\n->Movimento Tesouraria N[" + BA.NumberToString(_idtmov) + "]\n->Movimento C.Corrente N[" + BA.NumberToString(_idmovcc) + "]";
					}
				}
			} else {
				_m_msgerro = _m_msgerro + "\n->Movimento Tesouraria N[" + BA.NumberToString(_idtmov) + "]";
			}
		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "ModificarPendente: " + Common.LastException(getActivityBA()).getMessage();
			return false;
		}
		return _res;

	}

	/**
	 * Reports whether a lot's movements can change account: true when none of them is verified,
	 * integrated or referenced by a deposit, and false on any SQL error.
	 */
	public boolean _podetrocarcontalote(long _id) throws Exception {
		double _rowcount = 0;
		Map _ret;

		try {
			_m_msgerro = "";

			// Sets Registo to M.Registo; only the resulting RowCount is used, as the number of
			// blocking movements in the lot.
			String _sql = "UPDATE MovimentoContaB " +
							 "SET Registo = M.Registo " +
							 " FROM LoteCC AS LT " +
							 " INNER JOIN LoteCCDetail AS LD ON LT.IdLoteCC = LD.IdLoteCC " +
							 " INNER JOIN CCorrente AS D ON LD.IdCC = D.IdCC " +
							 " INNER JOIN MovimentoContaB AS M ON D.IdCC = M.IdMovCC " +
							 " WHERE LT.IdLoteCC = " + BA.NumberToString(_id) +
							 " AND ( VerificadoMov <> 0 OR IntegradoMov <> 0 OR IdMovRef <> 0 ) ";

			_ret = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			if (!BA.ObjectToBoolean(_ret.Get("Success"))) {
				_m_msgerro = "VERIFICAR LOTE: " + BA.ObjectToString(_ret.Get("ErrorMessage"));
				return false;
			}

			_rowcount = (double) (BA.ObjectToNumber(_ret.Get("RowCount")));

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "VERIFICAR LOTE: " + Common.LastException(getActivityBA()).getMessage();

			return false;
		}

		// Example: 0 blocking rows gives true, 2 gives false.
		return (int) (_rowcount) <= 0;
	}

	/**
	 * Stamps every line of a deposit list with _refmov, in order from 1, first moving pending
	 * lines to the pending accumulators when the deposit itself is not pending. It stops at the
	 * first failure, leaving earlier lines stamped. For a pending deposit it then copies the
	 * latest line due date onto the deposit movement and its associated row.
	 */
	public boolean _processardeposito(clsteslistadep _lista, long _refmov) throws Exception {
		boolean _res = false;
		String _sql = "";

		try {

			if (_lista == null) {
				_m_msgerro = "Lista de valores a depositar não existe.";
				return _res;
			}

			// An empty list is refused, so a deposit with no lines returns false after its
			// movement was already inserted by _depositar.
			if (_lista._gettotallinhas() <= 0) {
				_m_msgerro = "Lista de valores a depositar está vazia.";
				return _res;
			}

			int _limite = _lista._gettotallinhas();

			_res = true;

			for (int _contagem = 1; _contagem <= _limite; _contagem++) {

				// Only lines flagged pending in a non-pending deposit go through
				// _modificarpendente before being registered.
				if (Common.Not(_lista._getdeppendente())) {
					if (_lista._getpendente((int) (_contagem))) {
						_res = _modificarpendente(_lista._getbancomovid((int) (_contagem)),
									_lista._getcontaid(),
									_lista._getccorrenteid((int) (_contagem)),
									_lista._getdebito((int) (_contagem)),
									_lista._getcredito((int) (_contagem)));
					}
				}

				if (_res) {
					_res = _registarlinhadepositada(_lista._getdeppendente(),
								_lista._getbancomovid((int) (_contagem)), _lista._getcontaid(),
								(_refmov), _lista._getpendente((int) (_contagem)),
								(_lista._getdatavalor()));
				}

				// Setting the counter to the limit makes the loop's increment end it.
				if (Common.Not(_res)) {
					_contagem = _limite;
				}
			}

			if (_res) {
				if (_lista._getdeppendente()) {
					// The subquery finds the maximum DtVencInterno among rows whose IdMovRef is
					// _refmov; the first update writes it on the deposit movement itself.
					_sql = " UPDATE MovimentoContaB SET DtVencInterno = R.DataVenc "
								 + " FROM MovimentoContaB AS M "
								 + " INNER JOIN ("
								 + "    SELECT IdMovRef AS IdMov, MAX(DtVencInterno) AS DataVenc"
								 + "    FROM MovimentoContaB GROUP BY IdMovRef HAVING IdMovRef = "
								 + BA.NumberToString(_refmov) + " ) AS R ON M.IdMovBanco = R.IdMov "
								 + " WHERE IdMovBanco = " + BA.NumberToString(_refmov);
					rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

					// The second update writes the same date on rows whose IdMovAss is _refmov,
					// such as the other half of a transfer. Neither result is checked.
					_sql = " UPDATE MovimentoContaB SET DtVencInterno = R.DataVenc "
								 + " FROM MovimentoContaB AS M "
								 + " INNER JOIN ("
								 + "    SELECT IdMovRef AS IdMov, MAX(DtVencInterno) AS DataVenc"
								 + "    FROM MovimentoContaB GROUP BY IdMovRef HAVING IdMovRef = "
								 + BA.NumberToString(_refmov) + " ) AS R ON M.IdMovAss = R.IdMov "
								 + " WHERE IdMovAss = " + BA.NumberToString(_refmov);
					rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);
				}
			}

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "ProcessarDeposito: " + Common.LastException(getActivityBA()).getMessage();
			return false;
		}
		return _res;
	}

	/**
	 * Returns the highest IdMovBanco on account _id, or 0 when the account has no movements or the
	 * query fails, and stores the same value in _m_lastmov.
	 */
	public long _procuraidmovimento(long _id) throws Exception {
		long _res;
		String _sql;

		try {

			_res = 0L;
			_m_lastmov = _res;
			// Grouping by account with a HAVING filter yields at most one row.
			_sql = "SELECT Max(IdMovBanco) AS LastIdMov "
					+ " FROM MovimentoContaB "
					+ " GROUP BY IdMovConta HAVING IdMovConta = " + BA.NumberToString(_id);

			SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
			_rs = _m_sql.ExecQuery(_sql);

			if (_rs.NextRow() == true) {
				_res = _rs.GetLong("LastIdMov");
			}
			_rs.Close();

			_m_lastmov = _res;

			return _res;
		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "FALHA AO PESQUISAR O ID ÚLTIMO MOVIMENTO";

			_m_lastmov = 0L;
			return 0L;
		}
	}

	/**
	 * Marks one movement as part of deposit _iddeposito: sets the reference, the control user and
	 * date, the value date from _dtval and the lock. When _tf is set it also sets situation 8 for
	 * a pending deposit or 4 otherwise. True only when exactly one row was updated.
	 */
	public boolean _registarlinhadepositada(boolean _pendente, long _movbanco, long _idconta, long _iddeposito, boolean _tf, long _dtval) throws Exception {
		boolean _res = false;
		String _sql;
		Map _rs;

		try {

			_sql = "UPDATE MovimentoContaB "
						 + " SET IdMovRef = " + BA.NumberToString(_iddeposito) + ""
						 + ", ControloData = " + rot._cvdatatextosql(getActivityBA(), DateTime.getNow()) + ""
						 + ", ControloUser = " + rot._cvtextosql(getActivityBA(), starter._appuser.Codigo) + ""
						 + ", DtValorConta = " + rot._cvdatatextosql(getActivityBA(), _dtval) + "";

			if (_tf) {
				if (_pendente) {
					_sql = _sql + ", SituacaoMov = 8 ";

				} else {

					_sql = _sql + ", SituacaoMov = 4 ";

				}
			}

			_sql += ", BloqueadoMov = 1 "
						+" WHERE IdMovBanco = " + BA.NumberToString(_movbanco)
						+" AND IdMovConta = " + BA.NumberToString(_idconta);

			// When starter._myconfiguracao._deptrf matches BA.ObjectToBoolean of 0, only rows with
			// IdMovRef 0 and IdMovAss 0 qualify, so a line already referenced or linked gives 0
			// rows and a failure.
			if (starter._myconfiguracao._deptrf == BA.ObjectToBoolean(Integer.valueOf(0))) {

				_sql = _sql+" AND IdMovRef = 0 AND IdMovAss = 0 ";
			}

			_rs = new Map();
			_rs = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			// RowCount is read before Success is checked; the count is used only when Success is
			// true.
			int _upd = (int) (BA.ObjectToNumber(_rs.Get("RowCount")));
			if (BA.ObjectToBoolean(_rs.Get("Success")) == false) {
				_m_msgerro = "Falha ao registar a linha de depósito. (" + BA.ObjectToString(_rs.Get("ErrorMessage")) + ")";
				return _res;

			}

			if (_upd == 1) {
				_res = true;

			} else {
				_m_msgerro = "(DEP:)->Movimento de Tesouraria N[" + BA.NumberToString(_movbanco) + "] não pode ser depositado.";

			}

			return _res;

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "Falha ao registar a linha de depósito. (" + Common.LastException(getActivityBA()).getMessage() + ")";
			return false;
		}
	}

	/**
	 * Converts the three tick dates to SQL text and hands the movement to _inserirmov. _idplano is
	 * the account, _idcontab the destination and _idptpag the internal movement type. _mode is the
	 * lock, _pendente the pending flag and bucket, _situacao the routing value and _sessao the
	 * session. The net amount, debit minus credit, is the last movement value.
	 */
	public boolean _registarmovimento(long _idplano, long _idcontab, long _idptpag, String _txtnumdoc, String _descmovinterno, String _observacoes, String _banco, String _balcao, long _datalanc, long _dtvenc, long _datadoc, double _debito, double _credito, int _mode, long _idmovcc, long _categoria, long _centrocusto, long _identidade, int _tipoent, int _pendente, int _situacao, long _sessao, double _totmov, double _trocomov, long _idoridoc, int _is_OriTesMov, long _IdDocTes, long _IdLinDocTes, String _RefIntMov, String _RefExtMov) throws Exception {
		boolean _res;

		try {

			String _sdatalanc = rot._cvdatatextosql(getActivityBA(), _datalanc);
			String _sdtvenc = rot._cvdatatextosql(getActivityBA(), _dtvenc);
			String _sdatadoc = rot._cvdatatextosql(getActivityBA(), _datadoc);

			_res = _inserirmov("", _idplano, _idcontab, _txtnumdoc,
						_idptpag, _descmovinterno, _banco, _balcao, _sdatalanc, _sdatadoc, _sdtvenc,
						_tipoent, _identidade, _debito, _credito, _observacoes, 0L, "", "", "", 0,
						0, _mode, 0L, 0L, _idmovcc,
						rot._cvdatatextosql(getActivityBA(), DateTime.getNow()),
						starter._appuser.Codigo, _sdatalanc,
						(_debito - _credito), _centrocusto, _categoria, _pendente,
						0, 0L, _situacao, _sessao, _totmov, _trocomov, _idoridoc,
						_is_OriTesMov, _IdDocTes, _IdLinDocTes, _RefIntMov, _RefExtMov
						,false,-1L,0.0);

			return _res;
		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "RegistarMovimento: " + Common.LastException(getActivityBA()).getMessage();
			return false;
		}
	}

	public String _setmsgerro(String _msg) throws Exception {
		_m_msgerro = _msg;
		return "";
	}

	/**
	 * Combines the caller's context text with the exception message into _m_msgerro.
	 */
	public String _trataerro(String _mensagem, B4AException e)
			throws Exception {
		_m_msgerro = _mensagem + " " + e.getMessage();
		return "";
	}

	/**
	 * Moves the movements of a lot from _idcontaorigem to _idcontanova, provided
	 * _podetrocarcontalote finds no blocking movement. Only unverified, unintegrated and
	 * unreferenced rows on the origin account change, and at least one must change for a true
	 * result.
	 */
	public boolean _trocarcontalote(long _idlotr, long _idcontaorigem, long _idcontanova) throws Exception {
		Map _ret;

		try {
			_m_msgerro = "";

			if (Common.Not(_podetrocarcontalote(_idlotr))) {
				_m_msgerro = "Lote como movimentos integrados ou conciliados...";
				return false;
			}

			String _sql = "UPDATE MovimentoContaB SET IdMovConta = " + BA.NumberToString(_idcontanova)
						+ " FROM LoteCC AS LT "
						+ " INNER JOIN LoteCCDetail AS LD ON LT.IdLoteCC = LD.IdLoteCC "
						+ " INNER JOIN CCorrente AS D ON LD.IdCC = D.IdCC "
						+ " INNER JOIN MovimentoContaB AS M ON D.IdCC = M.IdMovCC "

						+ " WHERE LT.IdLoteCC = " + BA.NumberToString(_idlotr)
						+ " AND ( VerificadoMov = 0 AND IntegradoMov = 0 AND IdMovRef = 0 ) "
						+ " AND M.IdMovConta = " + BA.NumberToString(_idcontaorigem);

			_ret = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			if (!BA.ObjectToBoolean(_ret.Get("Success"))) {
				_m_msgerro = "FALHA ACT-LOTE: " + BA.ObjectToString(_ret.Get("ErrorMessage"));
				return false;
			}

			if ((int) (BA.ObjectToNumber(_ret.Get("RowCount"))) > 0) {
				return true;

			} else {
				_m_msgerro = "Não foram encontrados movimentos para actualizar...";
				return false;

			}

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "FALHA ACT-LOTE: " + Common.LastException(getActivityBA()).getMessage();
			return false;
		}
	}

	/**
	 * Sets IdMovAss to _idmovass on movement _idtmov; true only when exactly one row was updated,
	 * so an unknown _idtmov gives false without a message.
	 */
	public boolean _updateligacaotransferencia(long _idmovass, long _idtmov) throws Exception {
		boolean _res = false;
		Map _ret;

		try {
			String _sql = "UPDATE MovimentoContaB SET IdMovAss = " + BA.NumberToString(_idmovass) + " WHERE IdMovBanco = " + BA.NumberToString(_idtmov);

			_ret = new Map();
			_ret = rot._sqlrowcountex(getActivityBA(), _m_sql, _sql);

			if (BA.ObjectToBoolean(_ret.Get("Success")) == false) {
				_m_msgerro = "UpdateLigacaoTransferencia: " + BA.ObjectToString(_ret.Get("ErrorMessage"));
				return _res;
			}

			int _upd = (int) (BA.ObjectToNumber(_ret.Get("RowCount")));
			if (_upd == 1) {
				_res = true;
			}

		} catch (Exception e) {
			ba.setLastException(e);
			_m_msgerro = "UpdateLigacaoTransferencia: " + Common.LastException(getActivityBA()).getMessage();
			return false;
		}
		return _res;
	}
	/**
	 * Always returns SubNotFound after recording the sender, so the framework resolves subs
	 * through the htSubs method table instead.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}

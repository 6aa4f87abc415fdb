package ss.prod;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.objects.SQL;

/**
 * Stock movement logic for one document line at a time. Callers set the public _m_ fields, then
 * call a movement method. Failures return false and leave a message in _m_msgerro.
 */
public class clsstock extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	public SQL _objsql = null;
	public String _m_msgerro = "";
	public List _merros = null;
	public boolean _m_actexi = false;
	public boolean _m_actqt = false;
	public boolean _m_actvalor = false;
	public boolean _m_anular = false;
	public long _m_armazemid = 0L;
	public long _m_armazemproc = 0L;
	public double _m_cambiomoeda = 0.0;
	public boolean _m_cancelartudo = false;
	public boolean _m_circuito = false;
	public boolean _m_circuitoerro = false;
	public boolean _m_composto = false;
	public int _m_controlocompra = 0;
	public int _m_controlomargem = 0;
	public int _m_controlopvp = 0;
	public int _m_controlostockminimo = 0;
	public boolean _m_creditoarmoff = false;
	public double _m_custosassociados = 0.0;
	public String _m_data = "";
	public String _m_dataentrega = "";
	public String _m_dataentregaenc = "";
	public double _m_desconto1 = 0.0;
	public double _m_desconto2 = 0.0;
	public long _m_docactual = 0L;
	public long _m_docproc = 0L;
	public clsprocessa _m_docprocessados = null;
	public long _m_docrefid = 0L;
	public int _m_docreftipo = 0;
	public String _m_elementodesc = "";
	public double _m_elementodim_x = 0.0;
	public double _m_elementodim_y = 0.0;
	public double _m_elementodim_z = 0.0;
	public double _m_elementoqt = 0.0;
	public long _m_entidade = 0L;
	public int _m_erro = 0;
	public boolean _m_existencianegativa = false;
	public boolean _m_fazmovarmazem = false;
	public boolean _m_fazproc = false;
	public boolean _m_gerestock = false;
	public long _m_idassociado = 0L;
	public long _m_idmoeda = 0L;
	public long _m_linactual = 0L;
	public long _m_linproc = 0L;
	public int _m_linha = 0;
	public long _m_loteid = 0L;
	public double _m_margemminima = 0.0;
	public Object _m_objbarra = null;
	public int _m_oplotes = 0;
	public int _m_opstockproc = 0;
	public boolean _m_opstockprocsoqt = false;
	public int _m_operacao = 0;
	public int _m_operacaocomposto = 0;
	public boolean _m_operacaoinventario = false;
	public int _m_origemproc = 0;
	public double _m_pmcvenda = 0.0;
	public double _m_preco = 0.0;
	public double _m_precomd = 0.0;
	public double _m_precoultcomp = 0.0;
	public boolean _m_precoultcompiva = false;
	public double _m_precoultcompmd = 0.0;
	public boolean _m_procencomenda = false;
	public boolean _m_procentrega = false;
	public boolean _m_procproposta = false;
	public boolean _m_procreserva = false;
	public boolean _m_procstock = false;
	public long _m_produto = 0L;
	public long _m_produtopai = 0L;
	public double _m_qt = 0.0;
	public double _m_qtassociada = 0.0;
	public double _m_qtbaseproduto = 0.0;
	public double _m_qtproc = 0.0;
	public String _m_refproduto = "";
	public boolean _m_referenciasinvalidas = false;
	public int _m_requisicao = 0;
	public boolean _m_reserva = false;
	public boolean _m_reservadatas = false;
	public boolean _m_reservaproc = false;
	public boolean _m_semcontrolo = false;
	public String _m_siglamoeda = "";
	public boolean _m_simular = false;
	public boolean _m_temarmazens = false;
	public int _m_tipoentidade = 0;
	public boolean _m_unilinear = false;
	public double _m_valorili = 0.0;
	public double _m_valorilimd = 0.0;
	public double _m_valorliq = 0.0;
	public double _m_valorliqmd = 0.0;
	public int _m_nlinhaserro = 0;
	public int _enumoplt_venda = 0;
	public int _enumoplt_transferencia = 0;

	/**
	 * Moves _m_qt of _m_produto from warehouse _m_armazemid to the warehouse held in _m_entidade.
	 * The source ArmProd row is debited and the destination row credited. Returns false with
	 * _m_msgerro set on failure.
	 */
	public boolean _faztransfarmazem() throws Exception {
		try {
			String _preco = rot._convertenumerosql(getActivityBA(),_m_preco);
			String _valor = rot._convertenumerosql(getActivityBA(),_m_valorliq);
			String _quantidade = rot._convertenumerosql(getActivityBA(),_m_qt);
			String _sqla = " SET DtUltOutProduto = " +
			rot._cvtextosql(getActivityBA(),_m_data) + "";
			String _sqlt = " SET DtUltInProduto  = " +
			rot._cvtextosql(getActivityBA(),_m_data) + "";
			_sqla = _sqla+ 
			", AcQtOutProduto = AcQtOutProduto + "+
			_quantidade +
			", QtStockProduto = QtStockProduto "+ 
			" -  "+_quantidade+"";
			_sqlt = _sqlt+
			", AcQtInProduto = AcQtInProduto + "+
			_quantidade +
			", QtStockProduto = QtStockProduto "+ 
			" +  "+_quantidade+"";
			_sqla = _sqla+
			", ValAcOutProduto = ValAcOutProduto + "+
			_valor +
			", PUOutProduto = "+
			_preco+"";
			_sqlt = _sqlt+
			", ValAcInProduto = ValAcInProduto + "+
			_valor +
			", PUInProduto = "+
			_preco+"";
			String _sqlpa = "UPDATE ArmProd " + 
			_sqla +
			" WHERE IdProduto = "+ 
			BA.NumberToString(_m_produto) + 
			" AND IdArmazem = "+BA.NumberToString(_m_armazemid)+"";
			String _sqlpt = "UPDATE ArmProd " + 
			_sqlt +
			" WHERE IdProduto = "+BA.NumberToString(_m_produto)+
			" AND IdArmazem = "+
			BA.NumberToString(_m_entidade)+"";
			// This update runs before any stock check, so it also takes effect when the transfer
			// then fails.
			String _exportarprod = "UPDATE Produto "+
			"SET ExportProduto = 0 WHERE Idproduto = "+BA.NumberToString(_m_produto);
			_objsql.ExecNonQuery(_exportarprod);
			_efectuacontrolostockminimo();
			if (!(_m_existencianegativa)) {
				double _res = _reservaacumulada();
				// When a reservation is being processed, the accumulated reservation is not
				// subtracted.
				if (_m_procreserva) {
					_res = 0;
				}
				// The source warehouse must keep enough free stock: stock minus reservation minus
				// QtExtProduto must be at least the quantity. For example, stock 10, reservation 3
				// and external 2 leave 5, so 5 passes and 6 matches no row.
				_sqlpa = _sqlpa +
				" AND " + 
				"( QtStockProduto - "+
				rot._convertenumerosql(getActivityBA(),_res) +
				" - QtExtProduto ) >= "+_quantidade+"";
			}
			_objsql.ExecNonQuery(_sqlpa);
			// A row count of zero means the source row failed the stock guard or does not exist.
			// The destination row is only updated after the source update succeeds.
			if ((int) _sqlrowcount()>0) {
				_insereassociadoprodutoarmazem();
				_objsql.ExecNonQuery(_sqlpt);
				if ((int) _sqlrowcount()<=0) {
					_m_msgerro = "[PRODUTO/ARMAZEM] - 2º Movimento de ["+
					_m_refproduto+"] não efectuado.";
					return false;
				}
			} else {
				_m_msgerro = "[PRODUTO/ARMAZEM] - Quantidade em armazem do produto ["+ 
				_m_refproduto+ "] não é suficiente.";
				return false;
			}
			boolean _ok = _inserirmovqtvalor();
			// A lot movement follows only when quantities were updated, stock is not being
			// processed, and a lot is set.
			if (_ok && _m_actqt && Common.Not(_m_procstock) && _m_loteid!=0) {
				return _fazmovimentolote(_enumoplt_transferencia);
			}
			return _ok;
		} catch (Exception e) {
			// Each method logs its own error code, so the failing routine can be told apart.
			ba.setLastException(e);
			_registalocalerro(1103);
			return false;
		}
	}

	/**
	 * Posts a sale of _m_qt to Produto, and to ArmProd when _m_fazmovarmazem is set. Quantity and
	 * value parts are added separately, depending on _m_actqt, _m_actvalor and _m_procstock.
	 */
	public boolean _fazvenda() throws Exception {
		try {
			String _preco = rot._convertenumerosql(getActivityBA(),_m_preco);
			String _valor = rot._convertenumerosql(getActivityBA(),_m_valorliq);
			String _quantidade = rot._convertenumerosql(getActivityBA(),_m_qt);
			String _sqlp = " SET ExportProduto = 0, DtUltVendProduto = " +
			rot._cvtextosql(getActivityBA(),_m_data);
			String _sqla = " SET DtUltVendProduto = " +
			rot._cvtextosql(getActivityBA(),_m_data);
			if (_m_actqt && Common.Not(_m_procstock)) {
				_sqlp = _sqlp+
				", AcQtVendProduto = AcQtVendProduto + "+
				_quantidade +
				", QtStockProduto = QtStockProduto  -  "+_quantidade;
				_sqla = _sqla+
				", AcQtVendProduto = AcQtVendProduto + "+
				_quantidade +
				", QtStockProduto = QtStockProduto  -  "+_quantidade;
				// A quantity-only movement raises QtPorFactProduto. A later value posting on
				// processed stock lowers it by the same quantity.
				if (Common.Not(_m_actvalor)) {
					_sqlp = _sqlp+", QtPorFactProduto = QtPorFactProduto + "+_quantidade;
					_sqla = _sqla+", QtPorFactProduto = QtPorFactProduto + "+_quantidade;
				}
			}
			if (_m_actvalor) {
				_sqlp = _sqlp+
				", ValAcVendProduto = ValAcVendProduto + "+
				_valor +
				", PUVProduto = "+_preco;
				_sqla = _sqla+
				", ValAcVendProduto = ValAcVendProduto + "+
				_valor +
				", PUVProduto = "+_preco;
				if (_m_procstock) {
					_sqlp = _sqlp+", QtPorFactProduto = QtPorFactProduto - "+_quantidade;
					_sqla = _sqla+", QtPorFactProduto = QtPorFactProduto - "+_quantidade;
				}
				// The cost of goods sold uses PMCProduto as stored before this update.
				// _actualizarpmc runs only after the Produto update.
				_sqlp = _sqlp+", ValAcCVProduto = ValAcCVProduto + ( "+_quantidade+" * PMCProduto ) ";
			}
			String _sqlprod = " UPDATE Produto " +
			_sqlp +
			" WHERE IdProduto = "+BA.NumberToString(_m_produto);
			String _sqlarm = " UPDATE ArmProd " +
			_sqla +
			" WHERE IdProduto = "+BA.NumberToString(_m_produto)+
			" AND IdArmazem = "+BA.NumberToString(_m_armazemid);
			// The stock guard goes on the ArmProd update when warehouses are used, otherwise on
			// Produto. So with warehouses, a shortage is reported by the ArmProd row count, after
			// the Produto update and movement insert have already run.
			if (Common.Not(_m_existencianegativa) && _m_actqt && Common.Not(_m_procstock) && Common.Not(_m_semcontrolo)) {
				double _res = _reservaacumulada();
				if (_m_procreserva) {
					_res = 0;
				}
				String _reserva = rot._convertenumerosql(getActivityBA(),_res);
				if (_m_temarmazens) {
					_sqlarm = _sqlarm+" AND ( QtStockProduto - "+_reserva+" - QtExtProduto ) >= "+_quantidade;
				} else {
					_sqlprod = _sqlprod+" AND ( QtStockProduto - "+_reserva+" - QtExtProduto ) >= "+_quantidade;
				}
			}
			_efectuacontrolostockminimo();
			// margin / minimum price is only validated when one of the controls is active
			if (_m_controlomargem == 1 || _m_controlopvp == 1) {
				if (Common.Not(_margemminimapvpminimovalido())) {
					_m_msgerro = "Violação do PVP Minimo ou Margem mínima do Produto ["+
					_m_refproduto+"] ";
					return false;
				}
			}
			_objsql.ExecNonQuery(_sqlprod);
			boolean _ok;
			// Exactly one product row must change. Zero means the guard failed or the product id
			// is unknown.
			if ((int) _sqlrowcount()!=1) {
				_m_msgerro = "Quantidade em armazem do produto ["+
				_m_refproduto+"] não é suficiente.";
				_ok = false;
			} else {
				if (_m_actvalor) {
					_actualizarpmc();
				}
				_ok = _inserirmovqtvalor();
				if (_ok && _m_fazmovarmazem) {
					_objsql.ExecNonQuery(_sqlarm);
					if ((int) _sqlrowcount()!=1) {
						_m_msgerro = "[PRODUTO/ARMAZEM] - Existência no armazem deste Produto ["+
						_m_refproduto+"] não é suficiente.";
						_ok = false;
					}
				}
			}
			if (_ok && _m_actqt && Common.Not(_m_procstock) && _m_loteid!=0) {
				return _fazmovimentolote(_enumoplt_venda);
			}
			return _ok;
		} catch (Exception e) {
			ba.setLastException(e);
			_registalocalerro(1010);
			return false;
		}
	}

	public boolean _fecharprocessamentos() throws Exception {
		return _fecharprocessamentos_full(-1L);
	}
	public boolean _fecharprocessamentos_doc(long _doc) throws Exception {
		return _fecharprocessamentos_full(_doc);
	}
	/**
	 * A document id above zero closes only that document; zero or below closes every document
	 * listed by _listaprocessamentos, which is put inside an SQL IN clause. An empty list does
	 * nothing and still returns true.
	 */
	public boolean _fecharprocessamentos_full(long _doc) throws Exception {
		try {
			String _dcs;
			String _sql;
			if (_doc>0) {
				_dcs = BA.NumberToString(_doc);
			}
			else
			{
				_dcs = _listaprocessamentos();
			}
			if (_dcs.length()>0) {
				_sql = ("UPDATE Documento "+
				" SET JaProcDoc = 1 "+
				" WHERE IdDocumento IN ("+_dcs+") ");
				// A single document may move from state 2 back to 1, while a batch only touches
				// documents still below 2. If no row changes, the call fails.
				if (_doc>0) {
					_sql = _sql+" AND JaProcDoc <= 2 ";
				}
				else
				{
					_sql = _sql+" AND JaProcDoc < 2 ";
				}
				_objsql.ExecNonQuery(_sql);
				if (_sqlrowcount()<1) {
					_m_msgerro = "ERRO NO PROCESSAMENTO DOS SEGUINTES DOCUMENTOS :"+_dcs;
					return false;
				}
				// Documents whose lines with ProcLinhaDoc below 3 have no quantity left
				// (QuantLinhaDoc equals QuantGastaLinhaDoc in total) are marked 2 and dated. A
				// document with no such lines is not matched by the inner join and stays at 1.
				_sql = ("UPDATE Documento "+
				" SET JaProcDoc = 2, DataFimDocumento = "+rot._cvtextosql(getActivityBA(),_getdata())+
				" WHERE IdDocumento IN ("+
				" SELECT DISTINCT D.IdDocumento "+
				" FROM Documento AS D "+
				" INNER JOIN LinhaDocumento AS L ON D.IdDocumento = L.IdDocumento "+
				" WHERE ProcLinhaDoc < 3 "+
				" GROUP BY D.IdDocumento "+
				" HAVING D.IdDocumento IN ("+_dcs+") "+
				" AND SUM(QuantLinhaDoc - QuantGastaLinhaDoc) = 0 )");
				_objsql.ExecNonQuery(_sql);
			}
			return true;
		} catch (Exception e) {
			ba.setLastException(e);
			_registalocalerro(1022);
			return false;
		}
	}
	public boolean _getactexi() throws Exception {
		return _m_actexi;
	}
	public boolean _getactqt() throws Exception {
		return _m_actqt;
	}
	public boolean _getactvalor() throws Exception {
		return _m_actvalor;
	}
	public boolean _getanular() throws Exception {
		return _m_anular;
	}
	public long _getarmazemid() throws Exception {
		return _m_armazemid;
	}
	public long _getarmazemproc() throws Exception {
		return _m_armazemproc;
	}
	public double _getcambiomoeda() throws Exception {
		return _m_cambiomoeda;
	}
	public boolean _getcancelartudo() throws Exception {
		return _m_cancelartudo;
	}
	public boolean _getcircuito() throws Exception {
		return _m_circuito;
	}
	public boolean _getcircuitoerro() throws Exception {
		return _m_circuitoerro;
	}
	public boolean _getcomposto() throws Exception {
		return _m_composto;
	}
	public int _getcontrolocompra() throws Exception {
		return _m_controlocompra;
	}
	public int _getcontrolomargem() throws Exception {
		return _m_controlomargem;
	}
	public int _getcontrolopvp() throws Exception {
		return _m_controlopvp;
	}
	public int _getcontrolostockminimo() throws Exception {
		return _m_controlostockminimo;
	}
	public boolean _getcreditoarmoff() throws Exception {
		return _m_creditoarmoff;
	}
	public double _getcustosassociados() throws Exception {
		return _m_custosassociados;
	}
	public String _getdata() throws Exception {
		return _m_data;
	}
	public String _getdataentrega() throws Exception {
		return _m_dataentrega;
	}
	public String _getdataentregaenc() throws Exception {
		return _m_dataentregaenc;
	}
	public double _getdesconto1() throws Exception {
		return _m_desconto1;
	}
	public double _getdesconto2() throws Exception {
		return _m_desconto2;
	}
	public long _getdocactual() throws Exception {
		return _m_docactual;
	}
	public long _getdocproc() throws Exception {
		return _m_docproc;
	}
	public ss.prod.clsprocessa _getdocprocessados() throws Exception {
		return _m_docprocessados;
	}
	public long _getdocrefid() throws Exception {
		return _m_docrefid;
	}
	public int _getdocreftipo() throws Exception {
		return _m_docreftipo;
	}
	public String _getelementodesc() throws Exception {
		return _m_elementodesc;
	}
	public double _getelementodim_x() throws Exception {
		return _m_elementodim_x;
	}
	public double _getelementodim_y() throws Exception {
		return _m_elementodim_y;
	}
	public double _getelementodim_z() throws Exception {
		return _m_elementodim_z;
	}
	public double _getelementoqt() throws Exception {
		return _m_elementoqt;
	}
	public long _getentidade() throws Exception {
		return _m_entidade;
	}
	public int _geterro() throws Exception {
		return _m_erro;
	}
	/**
	 * Line numbers are 1-based. Zero, negative values or values past the list size return null.
	 */
	public ss.prod.clsstock._errolinha _geterrolinha(int _linha) throws Exception {
		if (_linha>0 && _linha<=_merros.getSize()) {
			return (ss.prod.clsstock._errolinha)(_merros.Get((int) (_linha-1)));
		}
		return null;
	}
	/**
	 * Without stock management, negative stock is always reported as allowed.
	 */
	public boolean _getexistencianegativa() throws Exception {
		if (_m_gerestock) {
			return _m_existencianegativa;
		}
		return true;
	}
	public boolean _getfazmovarmazem() throws Exception {
		return _m_fazmovarmazem;
	}
	public boolean _getfazproc() throws Exception {
		return _m_fazproc;
	}
	public boolean _getgerestock() throws Exception {
		return _m_gerestock;
	}
	public long _getidassociado() throws Exception {
		return _m_idassociado;
	}
	public long _getidmoeda() throws Exception {
		return _m_idmoeda;
	}
	public long _getlinactual() throws Exception {
		return _m_linactual;
	}
	public int _getlinha() throws Exception {
		return _m_linha;
	}
	public long _getlinproc() throws Exception {
		return _m_linproc;
	}
	public long _getloteid() throws Exception {
		return _m_loteid;
	}
	public double _getmargemminima() throws Exception {
		return _m_margemminima;
	}
	public String _getmsgerro() throws Exception {
		return _m_msgerro;
	}
	public int _getnlinhaserro() throws Exception {
		return _m_nlinhaserro;
	}
	public Object _getobjbarra() throws Exception {
		return _m_objbarra;
	}
	public int _getoperacao() throws Exception {
		return _m_operacao;
	}
	public int _getoperacaocomposto() throws Exception {
		return _m_operacaocomposto;
	}
	public boolean _getoperacaoinventario() throws Exception {
		return _m_operacaoinventario;
	}
	public int _getoplotes() throws Exception {
		return _m_oplotes;
	}
	public int _getopstockproc() throws Exception {
		return _m_opstockproc;
	}
	public boolean _getopstockprocsoqt() throws Exception {
		return _m_opstockprocsoqt;
	}
	public int _getorigemproc() throws Exception {
		return _m_origemproc;
	}
	public double _getpmcvenda() throws Exception {
		return _m_pmcvenda;
	}
	public double _getpreco() throws Exception {
		return _m_preco;
	}
	public double _getprecomd() throws Exception {
		return _m_precomd;
	}
	public double _getprecoultcomp() throws Exception {
		return _m_precoultcomp;
	}
	public boolean _getprecoultcompiva() throws Exception {
		return _m_precoultcompiva;
	}
	public double _getprecoultcompmd() throws Exception {
		return _m_precoultcompmd;
	}
	public boolean _getprocencomenda() throws Exception {
		return _m_procencomenda;
	}
	public boolean _getprocentrega() throws Exception {
		return _m_procentrega;
	}
	public boolean _getprocproposta() throws Exception {
		return _m_procproposta;
	}
	public boolean _getprocreserva() throws Exception {
		return _m_procreserva;
	}
	public boolean _getprocstock() throws Exception {
		return _m_procstock;
	}
	public long _getproduto() throws Exception {
		return _m_produto;
	}
	public long _getprodutopai() throws Exception {
		return _m_produtopai;
	}
	public double _getqt() throws Exception {
		return _m_qt;
	}
	public double _getqtassociada() throws Exception {
		return _m_qtassociada;
	}
	public double _getqtbaseproduto() throws Exception {
		// an unset base quantity counts as 1
		if (_m_qtbaseproduto==0) {
			return 1;
		}
		return _m_qtbaseproduto;
	}
	public double _getqtproc() throws Exception {
		return _m_qtproc;
	}
	public boolean _getreferenciasinvalidas() throws Exception {
		return _m_referenciasinvalidas;
	}
	public String _getrefproduto() throws Exception {
		return _m_refproduto;
	}
	public int _getrequisicao() throws Exception {
		return _m_requisicao;
	}
	public boolean _getreserva() throws Exception {
		return _m_reserva;
	}
	public boolean _getreservadatas() throws Exception {
		return _m_reservadatas;
	}
	public boolean _getreservaproc() throws Exception {
		return _m_reservaproc;
	}
	public boolean _getsemcontrolo() throws Exception {
		return _m_semcontrolo;
	}
	public String _getsiglamoeda() throws Exception {
		return _m_siglamoeda;
	}
	public boolean _getsimular() throws Exception {
		return _m_simular;
	}
	public boolean _gettemarmazens() throws Exception {
		return _m_temarmazens;
	}
	public int _gettipoentidade() throws Exception {
		return _m_tipoentidade;
	}
	public boolean _getunilinear() throws Exception {
		return _m_unilinear;
	}
	public double _getvalorili() throws Exception {
		return _m_valorili;
	}
	public double _getvalorilimd() throws Exception {
		return _m_valorilimd;
	}
	public double _getvalorliq() throws Exception {
		return _m_valorliq;
	}
	public double _getvalorliqmd() throws Exception {
		return _m_valorliqmd;
	}
	/**
	 * _merros is initialized here before _limparlinhaserro and _geterrolinha use it.
	 */
	public String _initialize(BA ba,SQL _objconn) throws Exception {
		innerInitialize(ba);
		_objsql = _objconn;
		_m_msgerro = ("");
		_merros.Initialize();
		_limparlinhaserro();
		return "";
	}
	/**
	 * One recorded line error: line number, line id and error code.
	 */
	public static class _errolinha{
		public boolean IsInitialized;
		public int nLin;
		public long IdLin;
		public int CodigoErro;
		public void Initialize() {
			IsInitialized = true;
			nLin = 0;
			IdLin = 0L;
			CodigoErro = 0;
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
}

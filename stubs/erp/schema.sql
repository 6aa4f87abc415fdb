-- Stand-in for the shop ERP's SQL Server database: the tables and columns ss.prod uses, no data.
-- Loaded into H2 (MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE)
-- by start.sh / net.sourceforge.jtds.jdbc.Driver.serve. Ids and flags INT, amounts DECIMAL(19,4) (MONEY),
-- dates text 'yyyy-MM-dd'. Quantities and totals that the app adds to (col = col + ?) after inserting
-- a row without them are DEFAULT 0, as in the ERP. The app creates InfoBase and its E_GRP_/E_LIN_/E_LIG_<CodPAD> tables itself.
-- Seed rows with explicit ids must be followed by e.g. ALTER TABLE Produto ALTER COLUMN IdProduto RESTART WITH 1000;

-- ===================================================================== configuration, licence, users
CREATE TABLE ConfigBase (
  IdConf INT NOT NULL PRIMARY KEY,            -- always read with IdConf = 1
  ControloData VARCHAR(10),                   -- PMC lock date (clsconfiguracao:251)
  MargInf DECIMAL(19,4), MargSup DECIMAL(19,4), MargEsq DECIMAL(19,4), MargDir DECIMAL(19,4),
  TextPvp VARCHAR(255), TextPvp1 VARCHAR(255), TextPvp2 VARCHAR(255), TextPvp3 VARCHAR(255),
  TextObs1 VARCHAR(255), TextObs2 VARCHAR(255), TextObs3 VARCHAR(255), TextObs4 VARCHAR(255),
  FormatoBasePercentagem VARCHAR(50), FormatoBasePrecoUnitario VARCHAR(50), FormatoBaseQuantidade VARCHAR(50),
  FormatoPVPEsc VARCHAR(50), FormatoPVPEuro VARCHAR(50), FormatoPVPOutras VARCHAR(50),
  FormatoPMCEsc VARCHAR(50), FormatoPMCEuro VARCHAR(50), FormatoPMCOutras VARCHAR(50),
  FormatoVendasEsc VARCHAR(50), FormatoVendasEuro VARCHAR(50), FormatoVendasOutras VARCHAR(50),
  IncIvaPvp INT, IncIvaPvp1 INT, IncIvaPvp2 INT, IncIvaPvp3 INT,
  CalcIvaFinal INT, LimiteCredito DECIMAL(19,4), NDiasCredito INT, UsaLimiteCredito INT,
  GestaoStock INT, ExistNegativa INT, FlagConf1 INT, FlagConf2 INT, FlagConf3 INT,
  Obs1 VARCHAR(255), Obs2 VARCHAR(255), CtrPrint INT,
  DirFiles VARCHAR(255), DirImagens VARCHAR(255), FileLogo VARCHAR(255), ChaveLogo VARCHAR(255),
  LigacaoCTB VARCHAR(255), TpLigCTB INT,
  AutoEncCliente INT, AutoEncFornecedor INT, TemArmazens INT, PeriodoDias INT, ReservasData INT,
  MargemMinima DECIMAL(19,4), CtrMargemMinima INT, CtrPVPMinimo INT,
  DescObs1Ent VARCHAR(255), DescObs2Ent VARCHAR(255), DescObs3Ent VARCHAR(255),
  DescSt1Ent VARCHAR(255), DescSt2Ent VARCHAR(255), DescSt3Ent VARCHAR(255), DescSt4Ent VARCHAR(255), DescSt5Ent VARCHAR(255),
  DescObs1For VARCHAR(255), DescObs2For VARCHAR(255), DescObs3For VARCHAR(255),
  DescSt1For VARCHAR(255), DescSt2For VARCHAR(255), DescSt3For VARCHAR(255), DescSt4For VARCHAR(255), DescSt5For VARCHAR(255),
  DescSt1Prod VARCHAR(255), DescSt2Prod VARCHAR(255),
  DescSt1Doc VARCHAR(255), DescSt2Doc VARCHAR(255), DescSt3Doc VARCHAR(255),
  DescSt1CC VARCHAR(255), DescSt2CC VARCHAR(255), DescSt3CC VARCHAR(255),
  IntMercNac VARCHAR(50), IntMercCEE VARCHAR(50), IntMercTerc VARCHAR(50)
);

CREATE TABLE ConfigParam (                      -- key/value pairs: ST3PRD, ST4PRD, QTASS, IVA
  FieldCFG VARCHAR(50) NOT NULL PRIMARY KEY,
  ValueCFG VARCHAR(255)                         -- IVA value is parsed with Double.parseDouble
);

CREATE TABLE Config (                           -- company row, read WHERE Id = 5
  Id INT NOT NULL PRIMARY KEY,
  NumCtrEmpresa VARCHAR(255), NumSerieApp VARCHAR(255), NomeEmpresa VARCHAR(255)
);

CREATE TABLE Dispositivo (                      -- licence per device; SELECT ..., * FROM Dispositivo
  Numero INT NOT NULL,
  App INT NOT NULL,
  Codigo VARCHAR(255),                          -- device code written by UPDATE (starter:2143)
  NS VARCHAR(255), NIF VARCHAR(255), Versao VARCHAR(20), Chave VARCHAR(255),
  ControloData VARCHAR(10),                     -- subscription end date, compared with today as text
  Registo VARCHAR(10),
  PRIMARY KEY (Numero, App)
);

CREATE TABLE Users (
  CodUsr VARCHAR(20) NOT NULL PRIMARY KEY,      -- looked up upper-cased
  ActivoUsr INT, LivrePwdUsr INT,
  Permissoes VARCHAR(255), Ctrl2Usr VARCHAR(255), Pwd2Usr VARCHAR(255)
);

CREATE TABLE Ementa (                           -- only in a test routine (starter:1076)
  IdEM INT NOT NULL PRIMARY KEY, CodEM VARCHAR(50), NomeEM VARCHAR(255), ObjEM VARBINARY
);

-- ===================================================================== entities
-- Cliente, Fornecedor and Entidade are queried with one shared column list (clsdocf:284-294),
-- so they are given the same layout here (union of all columns used on any of them).
CREATE TABLE Cliente (
  IdEntidade INT NOT NULL PRIMARY KEY,
  CodEntidade VARCHAR(50), NomeEntidade VARCHAR(255), MoraEntidade VARCHAR(255), LocaEntidade VARCHAR(255),
  CPostalEntidade VARCHAR(50), NCtrEntidade VARCHAR(20), EMailEntidade VARCHAR(255),
  DescBaseEntidade DECIMAL(19,4), D2BaseEntidade DECIMAL(19,4), TipoDescEntidade INT, TipoPvpEntidade INT,
  IvaIsentoEntidade INT, UsaProdTabRel INT, CtrCreditoEntidade INT, IdModPag INT, MoedaBase INT, IdMoeda INT,
  LimiteCreditoEntidade DECIMAL(19,4), CreditoActualEntidade DECIMAL(19,4), NMaxDiasCreEntidade INT,
  IncRespLimEntidade INT, IdVendedor INT, CreditoPendEntidade DECIMAL(19,4), TemDescEntidade INT,
  FichaActEntidade INT, IdTipoCliente INT, IdTipoEntidade INT, MercCEEEntidade INT, IdCCusto INT,
  CFEntidade INT, TipoIvaEntidade INT, ParticularEntidade INT, ContenciosoEntidade INT,
  CodIIvaEntidade VARCHAR(20), SignDocEntidade INT, IdPais INT,
  SaldoRespEntidade DECIMAL(19,4), AcumRespEntidade DECIMAL(19,4),
  AcDebitoEntidade DECIMAL(19,4), AcCreditoEntidade DECIMAL(19,4),
  NumDocLiqEntidade INT, DiasMedLiqEntidade DECIMAL(19,4),
  ExportEntidade INT, ActivaEntidade INT
);
CREATE TABLE Fornecedor (
  IdEntidade INT NOT NULL PRIMARY KEY,
  CodEntidade VARCHAR(50), NomeEntidade VARCHAR(255), MoraEntidade VARCHAR(255), LocaEntidade VARCHAR(255),
  CPostalEntidade VARCHAR(50), NCtrEntidade VARCHAR(20), EMailEntidade VARCHAR(255),
  DescBaseEntidade DECIMAL(19,4), D2BaseEntidade DECIMAL(19,4), TipoDescEntidade INT, TipoPvpEntidade INT,
  IvaIsentoEntidade INT, UsaProdTabRel INT, CtrCreditoEntidade INT, IdModPag INT, MoedaBase INT, IdMoeda INT,
  LimiteCreditoEntidade DECIMAL(19,4), CreditoActualEntidade DECIMAL(19,4), NMaxDiasCreEntidade INT,
  IncRespLimEntidade INT, IdVendedor INT, CreditoPendEntidade DECIMAL(19,4), TemDescEntidade INT,
  FichaActEntidade INT, IdTipoCliente INT, IdTipoEntidade INT, MercCEEEntidade INT, IdCCusto INT,
  CFEntidade INT, TipoIvaEntidade INT, ParticularEntidade INT, ContenciosoEntidade INT,
  CodIIvaEntidade VARCHAR(20), SignDocEntidade INT, IdPais INT,
  SaldoRespEntidade DECIMAL(19,4), AcumRespEntidade DECIMAL(19,4),
  AcDebitoEntidade DECIMAL(19,4), AcCreditoEntidade DECIMAL(19,4),
  NumDocLiqEntidade INT, DiasMedLiqEntidade DECIMAL(19,4),
  ExportEntidade INT, ActivaEntidade INT
);
CREATE TABLE Entidade (
  IdEntidade INT NOT NULL PRIMARY KEY,
  CodEntidade VARCHAR(50), NomeEntidade VARCHAR(255), MoraEntidade VARCHAR(255), LocaEntidade VARCHAR(255),
  CPostalEntidade VARCHAR(50), NCtrEntidade VARCHAR(20), EMailEntidade VARCHAR(255),
  DescBaseEntidade DECIMAL(19,4), D2BaseEntidade DECIMAL(19,4), TipoDescEntidade INT, TipoPvpEntidade INT,
  IvaIsentoEntidade INT, UsaProdTabRel INT, CtrCreditoEntidade INT, IdModPag INT, MoedaBase INT, IdMoeda INT,
  LimiteCreditoEntidade DECIMAL(19,4), CreditoActualEntidade DECIMAL(19,4), NMaxDiasCreEntidade INT,
  IncRespLimEntidade INT, IdVendedor INT, CreditoPendEntidade DECIMAL(19,4), TemDescEntidade INT,
  FichaActEntidade INT, IdTipoCliente INT, IdTipoEntidade INT, MercCEEEntidade INT, IdCCusto INT,
  CFEntidade INT, TipoIvaEntidade INT, ParticularEntidade INT, ContenciosoEntidade INT,
  CodIIvaEntidade VARCHAR(20), SignDocEntidade INT, IdPais INT,
  SaldoRespEntidade DECIMAL(19,4), AcumRespEntidade DECIMAL(19,4),
  AcDebitoEntidade DECIMAL(19,4), AcCreditoEntidade DECIMAL(19,4),
  NumDocLiqEntidade INT, DiasMedLiqEntidade DECIMAL(19,4),
  ExportEntidade INT, ActivaEntidade INT
);

CREATE TABLE TipoCliente (
  IdTipoCliente INT NOT NULL PRIMARY KEY,
  CodTipoCliente VARCHAR(50),
  DescontoTipoCliente DECIMAL(19,4), D2TipoCliente DECIMAL(19,4), ClasseTipoCliente INT
);

CREATE TABLE Paises (
  IdPais INT NOT NULL PRIMARY KEY,
  CodPais VARCHAR(10), IsoPais VARCHAR(10)      -- 'PT' used when the entity has no country
);

-- ===================================================================== products and stock
CREATE TABLE Produto (
  IdProduto INT IDENTITY(1,1) PRIMARY KEY,      -- read back with OUTPUT INSERTED.IdProduto (clsproduto:217)
  RefProduto VARCHAR(50), DescProduto VARCHAR(255), DescUsrProduto VARCHAR(255), CodBarraProduto VARCHAR(50),
  PvpProduto DECIMAL(19,4), Pvp1Produto DECIMAL(19,4), Pvp2Produto DECIMAL(19,4), Pvp3Produto DECIMAL(19,4),
  PvpIvaInc INT, PvpIvaInc1 INT, PvpIvaInc2 INT, PvpIvaInc3 INT,
  TIvaProduto DECIMAL(19,4), UsaTxIvaCmpProduto INT, TIvaCmpProduto DECIMAL(19,4),
  PesoUnidProduto DECIMAL(19,4), DimYProduto DECIMAL(19,4), DimZProduto DECIMAL(19,4), FtUnPProduto DECIMAL(19,4),
  UnidProduto VARCHAR(20), UnPProduto VARCHAR(20),
  ActivoProduto INT, ActProduto INT, ControlaStock INT, StockNegativo INT, ExportProduto INT,
  CtrPVPMinProduto INT, CtrMargMinProduto INT, MargMinProduto DECIMAL(19,4), CtrStockProduto INT,
  PontoEncProduto DECIMAL(19,4), StockMinProduto DECIMAL(19,4),
  CompostoProduto INT, QtBaseCompostoProduto DECIMAL(19,4),
  PMCProduto DECIMAL(19,4), PUCProduto DECIMAL(19,4), PUExiProduto DECIMAL(19,4), PUInProduto DECIMAL(19,4),
  PUOutProduto DECIMAL(19,4), PUVProduto DECIMAL(19,4),
  QtStockProduto DECIMAL(19,4) DEFAULT 0, QtResProduto DECIMAL(19,4) DEFAULT 0, QtExtProduto DECIMAL(19,4) DEFAULT 0,
  QtPorValProduto DECIMAL(19,4) DEFAULT 0, QtPorFactProduto DECIMAL(19,4) DEFAULT 0,
  AcQtEncCliProduto DECIMAL(19,4) DEFAULT 0, AcQtEncForProduto DECIMAL(19,4) DEFAULT 0, AcQtEncIntProduto DECIMAL(19,4) DEFAULT 0,
  AcQtCompProduto DECIMAL(19,4) DEFAULT 0, AcQtVendProduto DECIMAL(19,4) DEFAULT 0, AcQtDevCliProduto DECIMAL(19,4) DEFAULT 0,
  AcQtDevForProduto DECIMAL(19,4) DEFAULT 0, AcQtExiProduto DECIMAL(19,4) DEFAULT 0, AcQtInProduto DECIMAL(19,4) DEFAULT 0, AcQtOutProduto DECIMAL(19,4) DEFAULT 0,
  ValAcCompProduto DECIMAL(19,4) DEFAULT 0, ValAcVendProduto DECIMAL(19,4) DEFAULT 0, ValAcCVProduto DECIMAL(19,4) DEFAULT 0,
  ValAcExiProduto DECIMAL(19,4) DEFAULT 0, ValAcInProduto DECIMAL(19,4) DEFAULT 0, ValAcOutProduto DECIMAL(19,4) DEFAULT 0,
  QtAcCompPMC DECIMAL(19,4) DEFAULT 0, ValAcCompPMC DECIMAL(19,4) DEFAULT 0, QtAcIniPMC DECIMAL(19,4) DEFAULT 0, ValAcIniPMC DECIMAL(19,4) DEFAULT 0,
  DtUltCompProduto VARCHAR(10), DtUltVendProduto VARCHAR(10), DtUltDevCliProduto VARCHAR(10), DtUltDevForProduto VARCHAR(10),
  DtUltEncCliProduto VARCHAR(10), DtUltEncForProduto VARCHAR(10), DtUltExiProduto VARCHAR(10),
  DtUltInProduto VARCHAR(10), DtUltOutProduto VARCHAR(10),
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE Armazem (
  IdArmazem INT NOT NULL PRIMARY KEY,
  CodArmazem VARCHAR(50), DescArmazem VARCHAR(255)
);

CREATE TABLE ArmProd (                          -- product x warehouse stock; checked then inserted (clsstock.8:256-265)
  IdProduto INT NOT NULL, IdArmazem INT NOT NULL,
  CtrStockProduto INT, PontoEncProduto DECIMAL(19,4), StockMinProduto DECIMAL(19,4),
  QtStockProduto DECIMAL(19,4) DEFAULT 0, QtResProduto DECIMAL(19,4) DEFAULT 0, QtExtProduto DECIMAL(19,4) DEFAULT 0,
  QtPorValProduto DECIMAL(19,4) DEFAULT 0, QtPorFactProduto DECIMAL(19,4) DEFAULT 0,
  AcQtEncCliProduto DECIMAL(19,4) DEFAULT 0, AcQtEncForProduto DECIMAL(19,4) DEFAULT 0, AcQtEncIntProduto DECIMAL(19,4) DEFAULT 0,
  AcQtCompProduto DECIMAL(19,4) DEFAULT 0, AcQtVendProduto DECIMAL(19,4) DEFAULT 0, AcQtDevCliProduto DECIMAL(19,4) DEFAULT 0,
  AcQtDevForProduto DECIMAL(19,4) DEFAULT 0, AcQtExiProduto DECIMAL(19,4) DEFAULT 0, AcQtInProduto DECIMAL(19,4) DEFAULT 0, AcQtOutProduto DECIMAL(19,4) DEFAULT 0,
  ValAcCompProduto DECIMAL(19,4) DEFAULT 0, ValAcVendProduto DECIMAL(19,4) DEFAULT 0, ValAcExiProduto DECIMAL(19,4) DEFAULT 0,
  ValAcInProduto DECIMAL(19,4) DEFAULT 0, ValAcOutProduto DECIMAL(19,4) DEFAULT 0,
  PUCProduto DECIMAL(19,4), PUExiProduto DECIMAL(19,4), PUInProduto DECIMAL(19,4), PUOutProduto DECIMAL(19,4), PUVProduto DECIMAL(19,4),
  DtUltCompProduto VARCHAR(10), DtUltVendProduto VARCHAR(10), DtUltDevCliProduto VARCHAR(10), DtUltDevForProduto VARCHAR(10),
  DtUltEncCliProduto VARCHAR(10), DtUltEncForProduto VARCHAR(10), DtUltExiProduto VARCHAR(10),
  DtUltInProduto VARCHAR(10), DtUltOutProduto VARCHAR(10),
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10),
  PRIMARY KEY (IdProduto, IdArmazem)
);

CREATE TABLE ProdutoComposto (
  IdProduto INT NOT NULL, IdProdutoCompoe INT NOT NULL,
  Linha INT, QtProdutoComposto DECIMAL(19,4), OpStProdutoComposto INT,
  TPProdutoComposto INT, PrProdutoComposto DECIMAL(19,4)
);

CREATE TABLE ProdutoPCT (                       -- per-line composition (IdLinPM = document line)
  IdProd INT NOT NULL, IdProdPCT INT NOT NULL, IdLinPM INT NOT NULL, QtPCT DECIMAL(19,4)
);

CREATE TABLE ProdutoLote (
  IdLote INT NOT NULL, IdProduto INT NOT NULL,
  QtInLote DECIMAL(19,4), QtOutLote DECIMAL(19,4), QtDevLote DECIMAL(19,4),
  IdEntidade INT, TipoEntLote INT, CloseLote INT,
  PRIMARY KEY (IdLote, IdProduto)
);

CREATE TABLE ArmazemLote (
  IdLote INT NOT NULL, IdProduto INT NOT NULL, IdArmazem INT NOT NULL,
  QtInLote DECIMAL(19,4) DEFAULT 0, QtOutLote DECIMAL(19,4) DEFAULT 0, QtDevLote DECIMAL(19,4) DEFAULT 0,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10),
  PRIMARY KEY (IdLote, IdProduto, IdArmazem)
);

CREATE TABLE MovimentoLote (
  IdLinhaDoc INT, IdLote INT, IdProduto INT, IdArmazem INT,
  QtMovLT DECIMAL(19,4), OpMovLT INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE ProdutoLinear (                    -- linear units per product/warehouse/dimensions
  IdProduto INT NOT NULL, IdArmazem INT NOT NULL,
  DescElemProduto VARCHAR(255), NumElemProduto DECIMAL(19,4),
  DimXProduto DECIMAL(19,4), DimYProduto DECIMAL(19,4), DimZProduto DECIMAL(19,4),
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

-- clsstock.8:165-168 updates/inserts "Configuracao" with exactly ProdutoLinear's columns
-- (apparently a wrong table name in the app); created so those statements can run.
CREATE TABLE Configuracao (
  IdProduto INT NOT NULL, IdArmazem INT NOT NULL,
  DescElemProduto VARCHAR(255), NumElemProduto DECIMAL(19,4),
  DimXProduto DECIMAL(19,4), DimYProduto DECIMAL(19,4), DimZProduto DECIMAL(19,4),
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE MovimentoLinear (
  IdDoc INT, IdLinha INT, IdProduto INT, IdArmazem INT,
  QtMovL DECIMAL(19,4), DimXMovL DECIMAL(19,4), DimYMovL DECIMAL(19,4), DimZMovL DECIMAL(19,4),
  DtMov VARCHAR(10), ControloUser VARCHAR(20), Registo VARCHAR(10)
);

CREATE TABLE Movimento (                        -- stock movements
  IdMov INT IDENTITY(1,1) PRIMARY KEY,
  IdProduto INT, TipoEntMov INT, IdEntidade INT, DataMov VARCHAR(10), TipoOpMov INT,
  QtInMov DECIMAL(19,4), QtOutMov DECIMAL(19,4), PvPMov DECIMAL(19,4),
  ValInMov DECIMAL(19,4), ValOutMov DECIMAL(19,4),
  IdDocQtMov INT, IdDocValMov INT, IdLinDocQtMov INT, IdLinDocValMov INT,
  CustoVendaMov DECIMAL(19,4), IntCTBMov INT, ActCVMov INT, ProcMov INT,
  IdArmazemMov INT, PCOpMov INT, IdProdPaiMov INT, IdLote INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE MovimentoDV (                      -- returns against a movement
  IdMov INT, QtDV DECIMAL(19,4), IdProdDV INT, IdDocDV INT, IdLinDV INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE Reservas (                         -- update-then-insert on the 5 key columns (clsstock.13:152-160)
  TipoRes INT NOT NULL, IdprodutoRes INT NOT NULL, IdEntidadeRes INT NOT NULL, IdArmazemRes INT NOT NULL,
  DataEntregaRes VARCHAR(10) NOT NULL,          -- '9999-99-99' = no date, so text
  QuantidadeRes DECIMAL(19,4),
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE EncomendaProduto (                 -- reorder alerts
  IdProduto INT, IdArmazem INT, IdLinha INT, IdDocumento INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

-- ===================================================================== inventory
CREATE TABLE InvMaster (
  IdInv INT NOT NULL PRIMARY KEY,
  CodInv VARCHAR(50), DescInv VARCHAR(255),
  ArmInfInv VARCHAR(50), ArmSupInv VARCHAR(50),  -- warehouse code range, compared as numbers by the app
  ProcessadoInv INT, SituacaoInv INT
);

CREATE TABLE InvDetail (
  IdLinInv INT IDENTITY(1,1) PRIMARY KEY,       -- ORDER BY IdLinInv DESC gives the last count
  IdInv INT, IdArmazem INT, IdProduto INT,
  QtLinInv DECIMAL(19,4), ImpLinInv INT, MultLinInv INT,
  EquipInv VARCHAR(20),                         -- device code (CodPAD)
  ObsLinInv VARCHAR(255),
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

-- ===================================================================== documents
CREATE TABLE TipoDocumento (
  IdTipoDoc INT NOT NULL PRIMARY KEY,
  CodTipoDoc VARCHAR(50), DesTipoDoc VARCHAR(255), TipoDoc INT,
  NumUltDoc INT,                                -- last number, optimistic increment (clsnumeracao:1257)
  NDigNumDoc INT, CtrNumeracaoDoc INT, ActivoDoc INT, TodosUsamDoc INT, TodasEntUsamDoc INT,
  DestTipoDoc INT, TipoMovDoc INT, MovStockDoc INT, TipoStockDoc INT, TipoCCDoc INT,
  ActQuantDoc INT, ActValorDoc INT, ActExiDoc INT, ServicoTipoDoc INT, EncTipoDoc INT,
  ProcDoc INT, PodeSerProc INT, RespMovDoc INT, PagRespDoc INT, IdDocAssDoc INT,
  FazMovTesDoc INT, IdContaDoc INT, IdTipoContacto INT, IdEntDoc INT, IdCCustoDoc INT, IdDocCTB INT,
  CtrLimiteCre INT, CtrLimitePend INT, CtrDataDoc INT, OpCtrDataDoc INT,
  ControloPVPDoc INT, ControloMargDoc INT, IgnoraDescDoc INT, UsaResTipoDoc INT,
  ForcaCCustoDoc INT, ForcaVendedorDoc INT, IntDescDoc INT, IntMovCVDoc INT, IntCVPorDoc INT,
  NValor1Doc INT, NValor2Doc INT,
  TemAgravDoc INT, DocAgravDoc INT, TaxaAgravDoc INT, TipoAgravDoc INT,
  NViasTipoDoc INT, NLinhasTipoDoc INT, NViasCCDoc INT, NLinhasCCDoc INT, NViasMailDoc INT, NLinhasMailDoc INT,
  UsoLetraTipoDoc INT, ListagemTipoDoc INT, TpPvpTipoDoc INT,
  Ecra1TipoDoc INT, Ecra3TipoDoc INT, RegraTipoDoc INT, RegraLinTipoDoc INT, RegraStatusTipoDoc INT,
  RegraProcTipoDoc INT, RegraEstadoTipoDoc INT, StSerieTipoDoc INT, TpValTipoDoc INT, SaftTipoDoc INT,
  VMaxTipoDoc DECIMAL(19,4), VMinTipoDoc DECIMAL(19,4),
  DtValTipoDoc VARCHAR(10),
  DescEmiDoc VARCHAR(255), ModEmiDoc VARCHAR(255), ModEmiCCDoc VARCHAR(255), ModEmiMailDoc VARCHAR(255),
  Extra1Doc VARCHAR(255), Extra2Doc VARCHAR(255),
  Extra3Doc VARCHAR(255),                       -- flag string, one char per flag (SUBSTRING(..,49,1))
  OpcoesTipoDoc VARCHAR(255),                   -- flag string (SUBSTRING(..,10,1))
  CAETipoDoc VARCHAR(20),
  IntCCVDoc VARCHAR(50), IntCCVCPDoc VARCHAR(50), IntEntDoc VARCHAR(50), IntIVADoc VARCHAR(50),
  IntMercDoc VARCHAR(50), IntPagDoc VARCHAR(50), IntIVACEEDoc VARCHAR(50), IntIVACEECPDoc VARCHAR(50),
  IntFinCTBDoc VARCHAR(50),
  DefRefExtDoc VARCHAR(255), DefRefIntDoc VARCHAR(255), DefRefDescDoc VARCHAR(255),
  DefCargaTipoDoc VARCHAR(255), DefDescargaTipoDoc VARCHAR(255), DefExpTipoDoc VARCHAR(255),
  TATipoDoc VARCHAR(255), TBTipoDoc VARCHAR(255), TCTipoDoc VARCHAR(255), TDTipoDoc VARCHAR(255),
  TETipoDoc VARCHAR(255), TFTipoDoc VARCHAR(255),
  TST1TipoDoc VARCHAR(255), TST2TipoDoc VARCHAR(255), TST3TipoDoc VARCHAR(255),
  TSV1TipoDoc VARCHAR(255), TSV2TipoDoc VARCHAR(255), TSV3TipoDoc VARCHAR(255), TSD1TipoDoc VARCHAR(255),
  TextImp1TipoDoc VARCHAR(255), TextImp2TipoDoc VARCHAR(255),
  AssEmailTipoDoc VARCHAR(255), MsgEmailTipoDoc VARCHAR(4000), BCCEmailTipoDoc VARCHAR(255), CCEmailTipoDoc VARCHAR(255),
  ATSerieTipoDoc VARCHAR(255), ChaveTipoDoc VARCHAR(255), FiltroTesTipoDoc VARCHAR(4000),
  FiltroSQLDoc VARCHAR(4000), CmdSQLMovDoc VARCHAR(4000),   -- stored SQL, loaded but never run by the app
  SQL1TipoDoc VARCHAR(4000), SQL2TipoDoc VARCHAR(4000), SQL3TipoDoc VARCHAR(4000)
);

CREATE TABLE TipoDocAnexo (
  IdTipoDoc INT NOT NULL PRIMARY KEY,
  TextoA VARCHAR(4000), TextoB VARCHAR(4000), TextoC VARCHAR(4000),
  TextoD VARCHAR(4000), TextoE VARCHAR(4000), TextoF VARCHAR(4000)
);

CREATE TABLE UserDoc (                          -- per-user rights on a document type
  CodUser VARCHAR(20) NOT NULL, IdTipoDoc INT NOT NULL, RWDoc INT, RODoc INT,
  PRIMARY KEY (IdTipoDoc, CodUser)
);

CREATE TABLE AutoProcessa (
  IdTipoDocOrig INT NOT NULL, IdTipoDocDest INT NOT NULL
);

CREATE TABLE Moeda (
  IdMoeda INT NOT NULL PRIMARY KEY,
  CodMoeda VARCHAR(10), TxConvEsc DECIMAL(19,4), TxConvEuro DECIMAL(19,4)
);

CREATE TABLE Documento (
  IdDocumento INT IDENTITY(1,1) PRIMARY KEY,    -- read back with SCOPE_IDENTITY() (clsdocf:333)
  IdTipoDoc INT, NumDocumento INT, TxtNumDocumento VARCHAR(50), TipoDestDocumento INT, TipoOriDocumento INT,
  IdEntidade INT, NomeCliente VARCHAR(255), MoradaCliente VARCHAR(255), LocalidadeCliente VARCHAR(255),
  CPostalCliente VARCHAR(50), NContribuinteCliente VARCHAR(20), IdVendedor INT,
  DataEmiDocumento VARCHAR(10), DataVencDocumento VARCHAR(10), DataDocumento VARCHAR(10), DataFimDocumento VARCHAR(10),
  RefIntDocumento VARCHAR(255), RefExtDocumento VARCHAR(255), IdRefDocumento INT,
  LocalCarga VARCHAR(255), DataCarga VARCHAR(10), HoraCarga VARCHAR(10),
  LocalDescarga VARCHAR(255), DataDescarga VARCHAR(10), HoraDescarga VARCHAR(10),
  Facturado INT, JaProcDoc INT, IdArmazemRef INT,
  MoedaDocumento INT, IdMoedaDocumento INT, CambioDocumento DECIMAL(19,4),
  TotDoc DECIMAL(19,4), TotDocMd DECIMAL(19,4), TotDocEuros DECIMAL(19,4), TotIli DECIMAL(19,4),
  TotDesc DECIMAL(19,4), TotIva DECIMAL(19,4),
  Iva1 DECIMAL(19,4), IncIva1 DECIMAL(19,4), ValIva1 DECIMAL(19,4),
  Iva2 DECIMAL(19,4), IncIva2 DECIMAL(19,4), ValIva2 DECIMAL(19,4),
  Iva3 DECIMAL(19,4), IncIva3 DECIMAL(19,4), ValIva3 DECIMAL(19,4),
  Iva4 DECIMAL(19,4), IncIva4 DECIMAL(19,4), ValIva4 DECIMAL(19,4),
  TotalComiDoc DECIMAL(19,4), PagasComiDoc DECIMAL(19,4),
  AnoMesDoc INT, NumeroMesDoc INT, CodPaisDocumento VARCHAR(10), CodIIvaDocumento VARCHAR(20), MercCEEDoc INT,
  IdRetDoc INT, ValRetDoc DECIMAL(19,4),
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE LinhaDocumento (
  IdLinhaDoc INT IDENTITY(1,1) PRIMARY KEY,     -- read back with OUTPUT INSERTED.IdLinhaDoc (clsdocf:381)
  IdDocumento INT, NumLinhaDoc INT, IdProduto INT, RefProduto VARCHAR(50), DesProduto VARCHAR(255),
  ObsLinhaDoc VARCHAR(255), UnidLinhaDoc VARCHAR(20), IdArmazemLinhaDoc INT, IdLote INT,
  PvpLinhaDoc DECIMAL(19,4), PvpLinhaDocMd DECIMAL(19,4), PvpRefLinhaDoc DECIMAL(19,4),
  QuantLinhaDoc DECIMAL(19,4), QuantGastaLinhaDoc DECIMAL(19,4) DEFAULT 0,
  Desc1LinhaDoc DECIMAL(19,4), Desc2LinhaDoc DECIMAL(19,4), D3LinhaDoc DECIMAL(19,4), D4LinhaDoc DECIMAL(19,4), D5LinhaDoc DECIMAL(19,4),
  ValDesc1LinhaDoc DECIMAL(19,4), ValDesc2LinhaDoc DECIMAL(19,4),
  IvaLinhaDoc DECIMAL(19,4), IvaIncLinhaDoc INT,
  IliquidoLinhaDoc DECIMAL(19,4), LiquidoLinhaDoc DECIMAL(19,4), IliquidoLinhaDocMd DECIMAL(19,4), LiquidoLinhaDocMd DECIMAL(19,4),
  TotIvaLinhaDoc DECIMAL(19,4), TotIvaLinhaDocMd DECIMAL(19,4), TotDescLinhaDoc DECIMAL(19,4), CustosAdicLinhaDoc DECIMAL(19,4),
  PvpAssLinhaDoc DECIMAL(19,4), QtAssLinhaDoc DECIMAL(19,4), IdAssLinhaDoc INT,
  DtLimiteEncLinhaDoc VARCHAR(10), DtFimEncLinhaDoc VARCHAR(10),
  DescElemLinhaDoc VARCHAR(255), NumElemLinhaDoc DECIMAL(19,4),
  DimXLinhaDoc DECIMAL(19,4), DimYLinhaDoc DECIMAL(19,4), DimZLinhaDoc DECIMAL(19,4),
  VolumeLinhaDoc VARCHAR(255), DescDocOrigem VARCHAR(255), v1LinhaDoc DECIMAL(19,4),
  AEspLinhaDoc INT, FoiResLinhaDoc INT, JaMovStockLinhaDoc INT, ProcLinhaDoc INT,
  IdDocOrigem INT, IdLinOrigem INT, LinProcOrigem INT, QtProcOrigem DECIMAL(19,4),
  IdRefLinhaDoc INT, TipoRefLinhaDoc INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE Processa (                         -- which line was processed from which
  IdDocOrigem INT, IdDocDestino INT, IdLinOrigem INT, IdLinDestino INT,
  QtProc DECIMAL(19,4), StatusProc INT, TipoDocProc INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE ProcessoIN (
  IdLinhaDoc INT, IdLinhaProc INT, IdProduto INT, QtIN DECIMAL(19,4),
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);
CREATE TABLE ProcessoOUT (
  IdLinhaDoc INT, IdLinhaProc INT, IdProduto INT,
  QtOut DECIMAL(19,4), QtProcOut DECIMAL(19,4), EstadoOut INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);
CREATE TABLE ProcessoREQ (
  IdLinhaDoc INT, IdProduto INT,
  QtReq DECIMAL(19,4), QtProcReq DECIMAL(19,4), EstadoReq INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE MovimentoEnc (                     -- open order quantities per order line
  IdMovEnc INT IDENTITY(1,1) PRIMARY KEY,
  IdLinhaDoc INT, IdProduto INT, IdEntidade INT, TipoMovEnc INT,
  QtMovEnc DECIMAL(19,4), QtProcMovEnc DECIMAL(19,4), StatusEnc INT, IdAssEnc INT
);

CREATE TABLE MovimentoPro (                     -- proposals
  IdLinhaDoc INT, IdProduto INT, IdEntidade INT, TipoMovPro INT,
  QtMovPro DECIMAL(19,4), QtProcMovPro DECIMAL(19,4)
);

CREATE TABLE FornecedorProduto (                -- supplier x product
  IdFornecedor INT NOT NULL, IdProduto INT NOT NULL,
  PUCArtForn DECIMAL(19,4), DtUltCompraForn VARCHAR(10), QtEncForn DECIMAL(19,4), ControloData VARCHAR(10),
  PRIMARY KEY (IdFornecedor, IdProduto)
);

CREATE TABLE FornecedorCompra (                 -- purchase conditions per supplier x product
  IdEntidade INT NOT NULL, IdProduto INT NOT NULL,
  PVPFornCmp DECIMAL(19,4), QtFornCmp DECIMAL(19,4), ForcaFornCmp INT,
  PRIMARY KEY (IdEntidade, IdProduto)
);

CREATE TABLE ClienteDesconto (
  IdCliente INT, IdProduto INT, IDF INT, PrFDE DECIMAL(19,4), ControloData VARCHAR(10)
);

-- ===================================================================== current account (CC)
CREATE TABLE CCorrente (
  IdCC INT IDENTITY(1,1) PRIMARY KEY,           -- found again by NumDocCC + IdTipoDocCC (clscontacorrente:1394)
  IdEntidade INT, TipoEntidadeCC INT,           -- 0 Entidade, 1 Cliente, 2 Fornecedor
  IdTipoDocCC INT, CodDocCC VARCHAR(50), DescDocCC VARCHAR(50), ObsDocCC VARCHAR(50),
  NumDocCC INT, TxtNumDocCC VARCHAR(50), IdDocumento INT, IdRef INT,
  SituacaoCC INT, TipoLancCC INT, TipoMovCC INT, PrintDoc INT,
  ValorDebCC DECIMAL(19,4), ValorCreCC DECIMAL(19,4), PagoDebCC DECIMAL(19,4) DEFAULT 0, PagoCreCC DECIMAL(19,4) DEFAULT 0,
  PagPendDebCC DECIMAL(19,4) DEFAULT 0, PagPendCreCC DECIMAL(19,4) DEFAULT 0, DescDebCC DECIMAL(19,4) DEFAULT 0, DescCreCC DECIMAL(19,4) DEFAULT 0,
  ValorDebCCMd DECIMAL(19,4), ValorCreCCMd DECIMAL(19,4), PagoDebCCMd DECIMAL(19,4) DEFAULT 0, PagoCreCCMd DECIMAL(19,4) DEFAULT 0,
  PagPendDebCCMd DECIMAL(19,4) DEFAULT 0, PagPendCreCCMd DECIMAL(19,4) DEFAULT 0, DescDebCCMd DECIMAL(19,4) DEFAULT 0, DescCreCCMd DECIMAL(19,4) DEFAULT 0,
  DifCambDeb DECIMAL(19,4) DEFAULT 0, DifCambCre DECIMAL(19,4) DEFAULT 0,
  DatEmiDocCC VARCHAR(10), DatVencDocCC VARCHAR(10), DataPagCC VARCHAR(10), DataDocCC VARCHAR(10),
  NomeEntidade VARCHAR(50), MoraEntidade VARCHAR(50), LocaEntidade VARCHAR(50), CPostalEntidade VARCHAR(50),
  NCtrEntidade VARCHAR(15), RefInternaCC VARCHAR(50), RefExternaCC VARCHAR(50),
  MoedaDocumento INT, IdMoedaDocumento INT, CambioDocumento DECIMAL(19,4),
  IdClasseCC INT, IdVendedorCC INT, TotalComiCC DECIMAL(19,4), PagasComiCC DECIMAL(19,4),
  ValorRetidoCC DECIMAL(19,4), IdTipoRetencaoCC INT, IdCCustoCC INT,
  MercCEECC INT, CodPaisCC VARCHAR(10), CodIIvaCC VARCHAR(20), AnoMesCC INT, NumeroMesCC INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE LiquidaCC (                        -- settlement of one CC row by another
  IdCCLiquidador INT NOT NULL, IdCCLiquidado INT NOT NULL,
  ValorLiqCC DECIMAL(19,4), DataLiqCC VARCHAR(10), DescontoLiqCC DECIMAL(19,4), IdCCDesc INT,
  DebDescLiqCC DECIMAL(19,4), CreDescLiqCC DECIMAL(19,4), ObsLiqCC VARCHAR(50), TipoDescLiqCC INT,
  DifCambDeb DECIMAL(19,4), DifCambCre DECIMAL(19,4),
  ValorLiqCCMd DECIMAL(19,4), DebDescLiqCCMd DECIMAL(19,4), CreDescLiqCCMd DECIMAL(19,4),
  ValorLiqCCMdDocLiq DECIMAL(19,4), DebDescLiqCCMdDocLiq DECIMAL(19,4), CreDescLiqCCMdDocLiq DECIMAL(19,4),
  IdCambial INT, ObsDifCamb VARCHAR(255), IdRefDocLiq INT, TipoLiqCC INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE LoteCC (IdLoteCC INT NOT NULL PRIMARY KEY);
CREATE TABLE LoteCCDetail (IdLoteCC INT NOT NULL, IdCC INT NOT NULL);

-- ===================================================================== treasury
CREATE TABLE ContaBanco (
  IdContaB INT NOT NULL PRIMARY KEY,
  AcumDebContaB DECIMAL(19,4), AcumCreContaB DECIMAL(19,4), AcumDebPendente DECIMAL(19,4), AcumCrePendente DECIMAL(19,4),
  MaxSaldoContaB DECIMAL(19,4), CtrSaldoContaB INT, MaxPendContaB DECIMAL(19,4), CtrPendContaB INT, CtrCreContaB INT,
  UValMovContaB DECIMAL(19,4), DtUltMovContaB VARCHAR(10)
);

CREATE TABLE TipoPagamento (
  IdTipoPagamento INT NOT NULL PRIMARY KEY,
  NumUltMov INT,                                -- numbering (clstesouraria:230)
  MapaTipoPagamento INT, PrintTipoPagamento INT
);

CREATE TABLE Sessao (
  IdSessao INT NOT NULL PRIMARY KEY,
  StatusSessao INT, DebitoSessao DECIMAL(19,4), CreditoSessao DECIMAL(19,4), FechoSessao DECIMAL(19,4)
);

CREATE TABLE MovimentoContaB (                  -- treasury movements
  IdMovBanco INT IDENTITY(1,1) PRIMARY KEY,     -- new id taken as MAX(IdMovBanco) of the account (clstesouraria:1857)
  IdMovConta INT, IdContaDest INT, IdTipoMovInterno INT, IdTipoMovBanco INT,
  NumDocInterno VARCHAR(20), DescMovInterno VARCHAR(50), DescMovBanco VARCHAR(50),
  Banco VARCHAR(20), Balcao VARCHAR(30), ObsMovConta VARCHAR(250), NExtrConta VARCHAR(50),
  RefIntMov VARCHAR(50), RefExtMov VARCHAR(50),
  DtMovConta VARCHAR(10), DtBaseMov VARCHAR(10), DtVencInterno VARCHAR(10), DtValorConta VARCHAR(10),
  DtConsConta VARCHAR(10), DtStLetraMov VARCHAR(10),
  TipoEntMovConta INT, IdEntidade INT,
  DebMovConta DECIMAL(19,4), CreMovConta DECIMAL(19,4),
  TotalMov DECIMAL(19,4), TrocoMov DECIMAL(19,4), ManualMov DECIMAL(19,4),
  VerificadoMov INT, ActualizadoMov INT, IntegradoMov INT, TesourariaIntMov INT,
  BloqueadoMov INT, PendenteMov INT, SituacaoMov INT, StatusLetraMov INT, IdLetra INT,
  IdMovAss INT, IdMovRef INT, IdMovCC INT, IdAssTesMov INT, IdMovOld INT,
  IdCCusto INT, IdCategoria INT, IdSessao INT,
  FlagImpMov INT, OriTesMov INT, IdDocTes INT, IdLinDocTes INT, CashDro INT, CashDroID INT,
  ControloUser VARCHAR(20), ControloData VARCHAR(10), Registo VARCHAR(10)
);

CREATE TABLE SacoTes (                          -- copies of treasury movements kept with a document
  IdMovConta INT, IdContaDest INT, DtMovConta VARCHAR(10), IdTipoMovInterno INT,
  DescMovInterno VARCHAR(50), NumDocInterno VARCHAR(20), Banco VARCHAR(20), Balcao VARCHAR(30),
  TrocoMov DECIMAL(19,4), TotalMov DECIMAL(19,4), ManualMov DECIMAL(19,4), ObsMovConta VARCHAR(250),
  IdCCusto INT, IdCategoria INT, SituacaoMov INT, PendenteMov INT, IdSessao INT,
  IdMovCC INT, IdDocumento INT
);


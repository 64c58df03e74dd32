/*
 * Turns fixed-width supply records, read from a file or passed as strings, into PDF receipt bytes;
 * the overloads that take an output path also write the bytes to disk and return them in a
 * BeanReturn with the file name. Most entry points first test tipoChiamata through CallType, strip
 * characters outside WinAnsi, and sort lines into P/Z and Q/R lists by the character at offset 17
 * before building RecordP and RecordRQ objects. getBeanClassDefine and its file and list variants
 * derive a package and class name from the supply code and year, and the receipt is created
 * reflectively with Class.forName and asked for its bytes. Complete receipts collect a file
 * receipt, per-record receipts and list receipts, then draw them in that order onto the shared doc
 * field before serialising it. The text and transcoded-text paths build ReceiptTesto,
 * ReceiptFileTRATesto or ReceiptSingolaTRATesto directly instead of loading a class by name.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.PdfReceiptManager;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Record;
import it.talvalix.telematico.entrate.ricevute.trascodificate.ReceiptSingolaTRA;
import it.talvalix.telematico.entrate.ricevute.trascodificate.RecordsArray;
import it.talvalix.telematico.entrate.ricevute.trascodificate.testo.ReceiptTesto;
import it.talvalix.telematico.entrate.ricevute.trascodificatetesto.ReceiptFileTRATesto;
import it.talvalix.telematico.entrate.ricevute.trascodificatetesto.ReceiptSingolaTRATesto;
import it.talvalix.telematico.entrate.ricevute.util.BeanClassDefine;
import it.talvalix.telematico.entrate.ricevute.util.BeanReturn;
import it.talvalix.telematico.entrate.ricevute.util.ExceptionFornitura;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

import rst.pdfbox.layout.elements.Document;

/**
 * Classe utilizzata per richiedere la stampa delle ricevute e la
 * trascodifica delle stesse.
 */

public class ModalitaFornitura implements ModalitaFornituraInterface {

	/**
	 * Shared drawing target: the CUR branch of elencoRicevute, makeRicevutaCompleta and
	 * makeRicevutaCompletaTRATesto each replace it with a new Utilita.addPage() document, draw
	 * receipts onto it and serialise it, so its content belongs to the latest composing call on
	 * this instance.
	 */
	protected Document doc;
	/**
	 * Simple names of the per-supply receipt classes; getBeanClassDefine appends one of them to a
	 * year-specific package name to form the class name handed to Class.forName.
	 */
	protected static final String RECEIPTIRAP = "ReceiptIRAP";
	protected static final String RECEIPT770 = "Receipt770";
	protected static final String RECEIPTIVA = "ReceiptIVA";
	protected static final String RECEIPTRNC = "ReceiptRNC";
	protected static final String RECEIPTRPF = "ReceiptRPF";
	protected static final String RECEIPTCNM = "ReceiptCNM";
	protected static final String RECEIPT73C = "Receipt73C";
	protected static final String RECEIPT730 = "Receipt730";
	protected static final String RECEIPTCUR = "ReceiptCUR";
	protected static final String RECEIPTRSC = "ReceiptRSC";
	protected static final String RECEIPTRSP = "ReceiptRSP";
	protected static final String RECEIPTDIN = "ReceiptDIN";
	/**
	 * Shared by the SCE and SCS supplies, which map to the same receipt class.
	 */
	private static final String RECEIPTSCELTE = "ReceiptSCE";

	/**
	 * Replacement class names: the file and list variants of getBeanClassDefine swap these in for
	 * the per-supply name, and the TRA names are used when the header has the transcoded length.
	 */
	protected static final String RECEIPTFILE = "ReceiptFile";
	protected static final String RECEIPTFILEELENCO = "ReceiptElenco";
	protected static final String RECEIPTFILEZ = "ReceiptFileZ";
	protected static final String RECEIPTFILETRA = "ReceiptFileTRA";
	protected static final String RECEIPTSINGOLATRA = "ReceiptSingolaTRA";
	protected static final String RECEIPTELENCOTRA = "ReceiptElencoTRA";

	/**
	 * Kind codes passed to Utilita.recuperaOutputName to derive the output file name for complete,
	 * single, file and list receipts.
	 */
	protected static final String RICEVUTA_COMPLETA = "RC";
	protected static final String RICEVUTA_SINGOLA = "RS";
	protected static final String RICEVUTA_FILE = "RF";
	protected static final String RICEVUTA_ELENCO = "RE";

	/**
	 * Checked through CallType at the start of most public methods to decide which operations are
	 * allowed, and passed on to every receipt built here.
	 */
	protected String tipoChiamata;
	/**
	 * Reaches a receipt only in singolaRicevuta(String, List); stays null when the one-argument
	 * constructor is used.
	 */
	protected String ufficio;

	public ModalitaFornitura(String tipoChiamata, String ufficio) {
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	public ModalitaFornitura(String tipoChiamata) {
		// Leaves ufficio null.
		this(tipoChiamata, null);
	}

	/**
	 * @return il tipo di chiamata
	 */
	public String getTipoChiamata() {
		return tipoChiamata;
	}

	/**
	 * @param tipoChiamata il tipo Di Chiamata da settare
	 */
	public void setTipoChiamata(String tipoChiamata) {
		this.tipoChiamata = tipoChiamata;
	}

	/**
	 * RICEVUTA FILE
	 * 
	 * @see it.talvalix.telematico.entrate.ricevute.ModalitaFornituraInterface#ricevutaFile(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public BeanReturn ricevutaFile(String IN_filepath_nomefileRel, String pathOutput) throws Exception {

		// Only Entratel and Fisconline call types get a file receipt; an empty call type fails the
		// isNotEmpty test before CallType is consulted.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))) {

			BeanReturn result = new BeanReturn();
			if (StringUtils.isNotEmpty(IN_filepath_nomefileRel) && StringUtils.isNotEmpty(pathOutput)) {
				// pathOutput is concatenated directly with the derived name, so it must already
				// end with a separator for the file to land inside that directory.
				String fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_FILE);

				List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);

				List<String> listaR_Q = new ArrayList<>();
				List<String> listaP = new ArrayList<>();
				// Each line is sorted by the character at offset 17: P and Z lines go to listaP, Q
				// and R lines to listaR_Q, any other letter is dropped, and a line shorter than 18
				// characters throws StringIndexOutOfBoundsException.
				for (int i = 0; i < al.size(); i++) {
					if (al.get(i).substring(17, 18).equals("P") || al.get(i).substring(17, 18).equals("Z")) {
						listaP.add(al.get(i));
					} else if (al.get(i).substring(17, 18).equals("Q") || al.get(i).substring(17, 18).equals("R")) {
						listaR_Q.add(al.get(i));
					}
				}

				// The list overload returns null when the header has neither accepted length or no
				// receipt class is found; that null becomes ExceptionFornitura here before
				// anything is written.
				byte[] ricevuta = ricevutaFile(listaP, listaR_Q);
				if (ricevuta == null) {
					throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
				}
				result.setByteArray(ricevuta);
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));

				Utilita.generateFile(fileResult, ricevuta);
				return result;
			}
			// Reached when either the input path or the output directory is null or empty.
			throw new ExceptionFornitura("Parametri di input non corretti.");

		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	/**
	 * metodo che serve per produrre la ricevuta di un file contenente piu'
	 * soggetti.
	 */
	@Override
	public byte[] ricevutaFile(List<String> recordPList, List<String> recordR_QList) throws Exception {

		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))) {

			// Only the WinAnsi filter is applied on this path; special characters are not replaced
			// as they are in singolaRicevuta and ricevutaCompleta.
			recordPList = Utilita.removeNOTWinAnsiEncodingFromList(recordPList);
			recordR_QList = Utilita.removeNOTWinAnsiEncodingFromList(recordR_QList);

			// The first header drives class selection, so an empty recordPList throws
			// IndexOutOfBoundsException.
			String recordP_S = recordPList.get(0);
			RecordP recordP = new RecordP(recordP_S);
			RecordRQ recordR_Q;

			// A Z header may come with no Q/R lines, so the Z line itself also serves as the
			// RecordRQ; for P headers the first Q/R line is used and recordR_QList must not be
			// empty.
			if (recordP_S.substring(17, 18).equals("Z")) {
				recordR_Q = new RecordRQ(recordP_S);
			} else {
				recordR_Q = new RecordRQ(recordR_QList.get(0));
			}

			if (!recordP.isLengthCodificata() && !recordP.isLengthTranscodificata()) {
				return null;
			} else {

				// The supply code comes from RecordP and the type letter from offset 17, which
				// lets getBeanClassDefineRicevutaFile choose ReceiptFileZ, ReceiptFileTRA or
				// ReceiptFile.
				BeanClassDefine beanClassDefine = getBeanClassDefineRicevutaFile(recordP.getCodiceFornitura(),
						recordP_S.substring(17, 18), recordP);

				if (beanClassDefine == null) {
					return null;
				}

				// The class is loaded by name and instantiated through Class.newInstance, so it
				// needs an accessible no-argument constructor; an unknown name surfaces as
				// ClassNotFoundException.
				Receipt receipt = (Receipt) Class
						.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
				receipt.setListaRecordP(recordPList);
				// setto il recordR_Q
				receipt.setRecordR_Q(recordR_Q);
				// setto anche il recordP
				receipt.setRecordP(recordP);

				receipt.setTipoChiamata(tipoChiamata);
				receipt.setListaRecordR_Q(recordR_QList);

				byte[] byteArray = receipt.getByteArray();

				return byteArray;
			}
		}

		// Reached only when the call-type test above fails.
		throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
	}

	/**
	 * @see it.talvalix.telematico.entrate.ricevute.ModalitaFornituraInterface#singolaRicevuta(java.lang.String,
	 *      java.util.List, java.lang.String, java.lang.String)
	 */
	@Override
	public BeanReturn singolaRicevuta(String recordP_S, List<String> recordR_Q_S_List, String pathOutput,
			String outputFileName) throws Exception {

		// Neither overload of singolaRicevuta tests tipoChiamata, so any call type reaches the
		// receipt.
		BeanReturn result = new BeanReturn();
		// The output name is derived from outputFileName rather than from an input path, and
		// pathOutput is joined to it by plain concatenation.
		String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);
		result.setByteArray(singolaRicevuta(recordP_S, recordR_Q_S_List));
		result.setNomeFilePDF(FilenameUtils.getName(fileResult));

		// The bytes are read back from the bean to test for null, so an unusable record throws
		// before any file is written.
		byte[] singolaRicevuta = result.getByteArray();
		if (singolaRicevuta == null) {
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		}
		Utilita.generateFile(fileResult, singolaRicevuta);
		return result;
	}

	/**
	 * metodo che si occupa dell'istanziazione della stampa della ricevuta e
	 * relativo recordP
	 */
	@Override
	public byte[] singolaRicevuta(String recordP_S, List<String> recordR_Q_S_List) throws Exception {

		// Header and Q/R lines both go through the WinAnsi filter and then the special-character
		// replacement before they are parsed.
		recordP_S = Utilita.removeNOTWinAnsiEncoding(recordP_S);
		recordR_Q_S_List = Utilita.removeNOTWinAnsiEncodingFromList(recordR_Q_S_List);

		recordP_S = Utilita.replaceCaratteriSpeciali(recordP_S);
		recordR_Q_S_List = Utilita.replaceCaratteriSpeciali(recordR_Q_S_List);

		RecordP recordP = new RecordP(recordP_S);
		if (recordP == null) {
			return null;
		}

		// An empty Q/R list gives null, which the path-taking overload turns into
		// ExceptionFornitura.
		if (recordR_Q_S_List.isEmpty()) {
			return null;
		}

		// Only the first Q/R line is parsed for class selection; the whole list is still handed to
		// the receipt below.
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_S_List.get(0));
		if (recordR_Q == null) {
			return null;
		}

		if (!recordP.isLengthCodificata() && !recordP.isLengthTranscodificata()) {
			return null;
		}

		BeanClassDefine beanClassDefine = null;
		// The supply code is taken from the Q/R record, while the header supplies the length
		// checks and, for DIN, the year and sigla.
		beanClassDefine = getBeanClassDefine(recordR_Q.getCodiceFornitura(), recordP);

		if (beanClassDefine == null) {
			return null;
		}

		Receipt receipt = (Receipt) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
				.newInstance();
		// setto la receipt con il recodrP e recordR_Q della current line
		receipt.setRecordR_Q(recordR_Q);
		receipt.setRecordP(recordP);

		receipt.setListaRecordR_Q(recordR_Q_S_List);

		receipt.setTipoChiamata(tipoChiamata);

		// The only place in this class where ufficio is passed to a receipt.
		receipt.setUfficio(ufficio);

		return receipt.getByteArray();
	}

	/**
	 * Genera il pdf di ricevuta semplice a partire dal testo, lo scrive
	 * nell'indirizzo indicato con il nome del file in output
	 * 
	 * @return il bean con il nome del pdf di ricevuta e i byte
	 */
	@Override
	public BeanReturn singolaRicevutaTesto(String testo, String pathOutput, String outputFileName, String siglaFornitura,
			String testoModello) throws Exception {

		// Text receipts are allowed only for Fisconline and Precompilata; the byte overload
		// repeats the test so direct callers are held to it too.
		if (!CallType.isFisconline(tipoChiamata) && !CallType.isPrecompilata(tipoChiamata)) {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}

		String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);

		BeanReturn result = new BeanReturn();
		result.setNomeFilePDF(FilenameUtils.getName(fileResult));

		// No null test is needed here because the byte overload already throws ExceptionFornitura
		// when getByteArray returns null.
		byte[] singolaRicevutaTesto = singolaRicevutaTesto(testo, siglaFornitura, testoModello);
		result.setByteArray(singolaRicevutaTesto);
		Utilita.generateFile(fileResult, singolaRicevutaTesto);

		return result;
	}

	/**
	 * Genera il pdf di ricevuta semplice e ne ritorna i bytes.
	 * 
	 * @param testo          il testo della ricevuta
	 * @param siglaFornitura la sigla della fornitura
	 * @param testoModello   l'eventuale testo del modello
	 * @return i byte del pdf di ricevuta
	 */
	@Override
	public byte[] singolaRicevutaTesto(String testo, String siglaFornitura, String testoModello) throws Exception {

		if (!CallType.isFisconline(tipoChiamata) && !CallType.isPrecompilata(tipoChiamata)) {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}

		// The text gets the same WinAnsi filtering and special-character replacement as the
		// record-based single receipt.
		testo = Utilita.removeNOTWinAnsiEncoding(testo);
		testo = Utilita.replaceCaratteriSpeciali(testo);

		// ReceiptTesto is built directly rather than through getBeanClassDefine, so no year or
		// supply code is parsed; siglaFornitura and testoModello are passed as given.
		ReceiptTesto receipt = new ReceiptTesto();
		receipt.setTesto(testo);
		receipt.setTipoChiamata(tipoChiamata);
		receipt.setTestoModello(testoModello);
		receipt.setSiglaFornitura(siglaFornitura);

		byte[] singolaRicevutaTesto = receipt.getByteArray();
		if (singolaRicevutaTesto == null) {
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		}

		return singolaRicevutaTesto;
	}

	/**
	 * Genera il pdf di ricevuta semplice a partire dal testo, lo scrive
	 * nell'indirizzo indicato con il nome del file in output
	 * 
	 * @return il bean con il nome del pdf di ricevuta e i byte
	 * @throws Exception
	 */
	@Override
	public BeanReturn singolaRicevutaTesto(String testo, String pathOutput, String outputFileName,
			String siglaFornitura) throws Exception {
		final String testoModello = null;
		// Delegates with a null model text to the five-argument overload.
		return singolaRicevutaTesto(testo, pathOutput, outputFileName, siglaFornitura, testoModello);
	}

	/**
	 * Genera il pdf di ricevuta semplice e ne ritorna i bytes
	 * 
	 * @param testo          il testo della ricevuta
	 * @param siglaFornitura la sigla della fornitura
	 * @return i byte del pdf di ricevuta
	 */
	@Override
	public byte[] singolaRicevutaTesto(String testo, String siglaFornitura) throws Exception {
		final String testoModello = null;
		// Delegates with a null model text to the three-argument overload.
		return singolaRicevutaTesto(testo, siglaFornitura, testoModello);
	}

	/**
	 * @see it.talvalix.telematico.entrate.ricevute.ModalitaFornituraInterface#elencoRicevute(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public BeanReturn elencoRicevute(String IN_filepath_nomefileRel, String pathOutput) throws Exception {

		// Lists are accepted for Entratel and the two office call types; plain Fisconline is not
		// among them.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || (CallType.isUfficioEntratel(tipoChiamata))
						|| (CallType.isUfficioFisconline(tipoChiamata)))) {

			String fileResult = null;

			BeanReturn result = new BeanReturn();
			// Unlike ricevutaFile, null or empty arguments do not throw here; fileResult is simply
			// left null.
			if (IN_filepath_nomefileRel != null && !IN_filepath_nomefileRel.equals("") && pathOutput != null
					&& !pathOutput.equals("")) {
				fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_ELENCO);
			}

			List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);

			List<String> listaR_Q = new ArrayList<>();
			// The first line is taken as the header and every later line, whatever its type
			// letter, as a Q/R record; an empty file throws IndexOutOfBoundsException at al.get(0)
			// below.
			for (int i = 1; i < al.size(); i++) {
				listaR_Q.add(al.get(i));
			}

			String recordP_S = al.get(0);

			result.setByteArray(elencoRicevute(recordP_S, listaR_Q));
			byte[] ricevutaElenco = result.getByteArray();
			if (ricevutaElenco == null) {
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			}
			result.setNomeFilePDF(FilenameUtils.getName(fileResult));

			Utilita.generateFile(fileResult, ricevutaElenco);
			return result;

		}
		throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
	}

	/**
	 * metodo che si occupa dell'istanziazione della stampa della ricevuta di un
	 * Elenco
	 */
	@Override
	public byte[] elencoRicevute(String recordP_S, List<String> recordR_Q_S_List) throws Exception {

		// Same call-type rule as the path-taking overload, repeated for direct callers.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || (CallType.isUfficioEntratel(tipoChiamata))
						|| (CallType.isUfficioFisconline(tipoChiamata)))) {

			recordP_S = Utilita.removeNOTWinAnsiEncoding(recordP_S);
			recordR_Q_S_List = Utilita.removeNOTWinAnsiEncodingFromList(recordR_Q_S_List);

			// The first Q/R line supplies the supply code for class selection and the sigla that
			// picks the CUR branch; an empty list throws IndexOutOfBoundsException.
			String recordR_Q_S = recordR_Q_S_List.get(0);
			RecordP recordP = new RecordP(recordP_S);
			RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);
			if (recordP == null || recordR_Q == null) {
				return null;
			}

			if (!recordP.isLengthCodificata() && !recordP.isLengthTranscodificata()) {
				return null;
			} else {

				BeanClassDefine beanClassDefine = getBeanClassDefineRicevutaElenco(recordR_Q.getCodiceFornitura(),
						recordP);

				if (beanClassDefine == null) {
					return null;
				}

				// The sigla test here is case-sensitive, while getBeanClassDefine matches siglas
				// ignoring case. CUR lists are split into groups by substitute code and drawn into
				// one document, one list receipt per group; other supplies get a single list
				// receipt over the whole Q/R list.
				if (recordR_Q.getSiglaFornitura().equals("CUR")) {
					try {
						// A new document replaces doc before any group is drawn.
						doc = Utilita.addPage();
						List<List<String>> recordR_Q_S_ListXSostituto = Utilita
								.getListaPerCodiceSostitutoDiRecordRQ(recordR_Q_S_List);
						List<byte[]> receiptList = new ArrayList<>();

						// istanzia un elenco dei CUR per ciascun codice sostituto
						boolean firstPage = true;
						// Each group gets its own reflectively created receipt whose RecordRQ is
						// parsed from the group's first line and whose list is just that group.
						for (List<String> listaSostituto : recordR_Q_S_ListXSostituto) {
							Receipt receipt = (Receipt) Class
									.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
									.newInstance();
							receipt.setRecordR_Q(new RecordRQ(listaSostituto.get(0)));
							receipt.setRecordP(recordP);
							receipt.setTipoChiamata(tipoChiamata);
							receipt.setListaRecordR_Q(listaSostituto);

							// firstPage is cleared before the call, so makeFirstPage receives
							// false; only the first group is drawn through makeFirstPage and every
							// later group through make.
							if (firstPage) {
								firstPage = false;
								receiptList.add(receipt.makeFirstPage(doc, firstPage));
							} else {
								receiptList.add(receipt.make(doc));
							}
						}

						/* Fine composizione pdf finale */
						return Utilita.generaArrayBytes(doc);
					} catch (Exception e) {
						// The stack trace is printed and the same exception rethrown, so callers
						// still see the failure.
						e.printStackTrace();
						throw e;
					}
				} else {
					// Non-CUR lists use one receipt built from the first Q/R record and given the
					// full list.
					Receipt receipt = (Receipt) Class
							.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
							.newInstance();

					receipt.setRecordR_Q(recordR_Q);
					receipt.setRecordP(recordP);
					receipt.setTipoChiamata(tipoChiamata);
					receipt.setListaRecordR_Q(recordR_Q_S_List);

					byte[] byteArray = receipt.getByteArray();
					return byteArray;
				}
			}
		}
		throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
	}

	/**
	 * @see it.talvalix.telematico.entrate.ricevute.ModalitaFornituraInterface#ricevutaCompleta(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public BeanReturn ricevutaCompleta(String IN_filepath_nomefileRel, String pathOutput) throws Exception {

		// Complete receipts from a file are allowed for Entratel and Fisconline.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))) {

			BeanReturn result = new BeanReturn();
			String fileResult = null;

			if (IN_filepath_nomefileRel != null && !IN_filepath_nomefileRel.equals("") && pathOutput != null
					&& !pathOutput.equals("")) {

				// fileResult stays null when either argument is null or empty.
				fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_COMPLETA);

			}

			List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);

			List<String> listaR_Q = new ArrayList<>();
			List<String> listaP = new ArrayList<>();
			// Sorting stops at the first Z line, which is added as a header; earlier P lines are
			// kept and later lines are ignored. For example the lines P, Q, Z, R give listaP [P,
			// Z] and listaR_Q [Q].
			for (int i = 0; i < al.size(); i++) {
				if (al.get(i).substring(17, 18).equals("Z")) {
					listaP.add(al.get(i));
					break;
				}
				if (al.get(i).substring(17, 18).equals("P")) {
					listaP.add(al.get(i));
				} else if (al.get(i).substring(17, 18).equals("Q") || al.get(i).substring(17, 18).equals("R")) {
					listaR_Q.add(al.get(i));
				}
			}

			// A file with neither P nor Z lines leaves listaP empty and get(0) throws
			// IndexOutOfBoundsException.
			RecordP recordP = new RecordP(listaP.get(0));
			// per i CUR da Entratel con anno >= 24 la ricevuta completa e' prodotta da PdfReceiptManager
			if (CallType.isEntratel(tipoChiamata) && recordP.getSiglaFornitura().equalsIgnoreCase("CUR")
					&& Integer.parseInt(recordP.getAnno()) >= 24) {
				// The year from getAnno must parse as an integer or NumberFormatException is
				// thrown; in this branch PdfReceiptManager gets the input path and output
				// directory and its BeanReturn is returned as is, bypassing the record-list path
				// below.
				PdfReceiptManager pdfReceiptManager = new PdfReceiptManager(tipoChiamata);
				return pdfReceiptManager.writeCompleteReceipt(IN_filepath_nomefileRel, pathOutput);
			}
			// The list overload returns null when no receipt can be built, which becomes
			// ExceptionFornitura before anything is written.
			byte[] ricevuta = ricevutaCompleta(listaP, listaR_Q);
			if (ricevuta == null) {
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			}
			result.setByteArray(ricevuta);
			result.setNomeFilePDF(FilenameUtils.getName(fileResult));

			Utilita.generateFile(fileResult, ricevuta);
			return result;

		}
		throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
	}

	/**
	 * metodo che si occupa dell'istanziazione della stampa della ricevuta completa
	 */
	@Override
	public byte[] ricevutaCompleta(List<String> listaRecordP, List<String> listaRecorRQ) throws Exception {

		// Same call-type rule as the path-taking overload, repeated for direct callers.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))) {

			// record Z senza record R/Q: si produce la sola ricevuta del file
			if (listaRecordP != null && listaRecorRQ != null && listaRecorRQ.isEmpty() && listaRecordP.size() > 0) {
				// Only the first header is examined: a Z header with no Q/R lines is handed to
				// ricevutaFile, which uses the Z line as its RecordRQ.
				if (listaRecordP.get(0).substring(17, 18).equals("Z")) {
					return ricevutaFile(listaRecordP, listaRecorRQ);
				}
			}

			// Both lists must be non-null and non-empty; any other case that skipped the Z
			// shortcut returns null.
			if (listaRecordP != null && listaRecorRQ != null && !listaRecordP.isEmpty() && !listaRecorRQ.isEmpty()) {
				listaRecordP = Utilita.removeNOTWinAnsiEncodingFromList(listaRecordP);
				listaRecorRQ = Utilita.removeNOTWinAnsiEncodingFromList(listaRecorRQ);

				listaRecordP = Utilita.replaceCaratteriSpeciali(listaRecordP);
				listaRecorRQ = Utilita.replaceCaratteriSpeciali(listaRecorRQ);

				// The header is parsed after filtering, so the supply-code tests below see the
				// cleaned string.
				RecordP recordP = new RecordP(listaRecordP.get(0));
				List<Receipt> listaRicevute = new ArrayList<>();

				// The file receipt is placed first, so it is drawn first; when no file receipt
				// class is found the whole method returns null.
				Receipt ricevutaFile = receiptFile(listaRecordP, listaRecorRQ);
				if (ricevutaFile == null) {
					return null;
				}
				listaRicevute.add(ricevutaFile);

				if (listaRecordP != null) {

					// per le forniture SCE e SCS non si aggiungono le ricevute singole
					if (!recordP.getCodiceFornitura().startsWith("SCE")
							&& !recordP.getCodiceFornitura().startsWith("SCS")) {

						// Transcoded headers group the Q/R lines through RecordsArray and make one
						// ReceiptSingolaTRA per group, given its records through setRecordsRQ;
						// coded headers get one reflective receipt per Q/R line from
						// singolaReceipt.
						if (recordP.isTranscodificata()) {
							RecordsArray recordsArray = new RecordsArray(listaRecorRQ);
							for (ArrayList<RecordRQ> recList : recordsArray.getRecordsOut()) {
								Receipt receipt = new ReceiptSingolaTRA();

								// setto il recordP globale
								receipt.setRecordP(recordP);
								receipt.setTipoChiamata(tipoChiamata);
								// setto il record
								receipt.setRecordsRQ(recList);

								listaRicevute.add(receipt);
							}
						} else {
							// add alla lista delle ricevute i recordR_Q paginati
							for (int i = 0; i < listaRecorRQ.size(); i++) {
								// Each receipt keeps the line at index i as its own RecordRQ while
								// also holding the full header and Q/R lists.
								listaRicevute.add(singolaReceipt(listaRecordP, listaRecorRQ, i));
							}
						}

					}
					// aggiunge le ricevute dell'elenco (per Fisconline solo per i CUR)
					if (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata)
							&& listaRecordP.get(0).substring(27, 32).startsWith("CUR")) {
						// Since && binds tighter than ||, every Entratel call adds list receipts,
						// while Fisconline adds them only when the five characters at offsets 27
						// to 31 of the first header start with CUR.
						listaRicevute.addAll(elencoReceipt(listaRecordP, listaRecorRQ));
					}
				}

				// At this point listaRicevute holds at least the file receipt, so
				// makeRicevutaCompleta runs and its result replaces this empty bean.
				BeanReturn result = new BeanReturn();
				String fileResult = null;
				if (listaRicevute != null && !listaRicevute.isEmpty()) {

					result = makeRicevutaCompleta(listaRicevute);
					if (result == null) {
						return null;
					}
				}
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));
				return result.getByteArray();
			} else {
				return null;
			}

		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	/**
	 * Compone in un unico pdf le ricevute della lista.
	 * 
	 * @throws Exception
	 */
	protected BeanReturn makeRicevutaCompleta(List<Receipt> listaRicevute) throws Exception {

		// doc is replaced before the argument checks, so even an early null return leaves doc
		// holding a new empty document.
		try {
			doc = Utilita.addPage();

			if (listaRicevute == null || listaRicevute.size() == 0) {
				return null;
			}

			if (listaRicevute.get(0) == null) {
				return null;
			}

			// The first receipt's RecordRQ supply code and header go through getBeanClassDefine; a
			// null result stops composition with null and an unknown supply or invalid year throws
			// ExceptionFornitura.
			BeanClassDefine beanClassDefine = getBeanClassDefine(
					listaRicevute.get(0).getRecordR_Q().getCodiceFornitura(), listaRicevute.get(0).getRecordP());

			if (beanClassDefine == null) {
				return null;
			}

			Receipt receipt;
			// Receipts are drawn in list order onto the same doc: file receipt, then single
			// receipts, then list receipts.
			for (int i = 0; i < listaRicevute.size(); i++) {

				receipt = listaRicevute.get(i);
				receipt.make(doc);
			}

			BeanReturn beanReturn = new BeanReturn();

			// The document is serialised only after every receipt has drawn onto it.
			beanReturn.setByteArray(Utilita.generaArrayBytes(doc));

			return beanReturn;

		} catch (Exception e) {
			// The stack trace is printed and the same exception rethrown, so callers still see the
			// failure.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Builds, without drawing it, the file receipt that opens a complete receipt; it returns null
	 * when no class is found or the header has neither accepted length.
	 */
	protected Receipt receiptFile(List<String> listaRecordP, List<String> listaRecordRQ)
			throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura,
			IOException {
		String recordP_S = listaRecordP.get(0);

		RecordP recordP = new RecordP(recordP_S);

		// The supply code is cut from offsets 27 to 31 of the raw header string, and the type
		// letter from offset 17.
		BeanClassDefine beanClassDefine = this.getBeanClassDefineRicevutaFile(recordP_S.substring(27, 32),
				recordP_S.substring(17, 18), recordP);

		if (beanClassDefine == null) {
			return null;
		}

		RecordRQ recordR_Q = null;

		// Same rule as in ricevutaFile: a Z header doubles as the RecordRQ, otherwise the first
		// Q/R line is used.
		if (recordP_S.substring(17, 18).equals("Z")) {
			recordR_Q = new RecordRQ(recordP_S);
		} else {
			recordR_Q = new RecordRQ(listaRecordRQ.get(0));
		}

		// The length check comes after class selection here, so an invalid year throws
		// ExceptionFornitura even for a header this check would turn into null.
		if (!recordP.isLengthCodificata() && !recordP.isLengthTranscodificata()) {
			return null;
		}

		Receipt receipt = (Receipt) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
				.newInstance();
		receipt.setRecordR_Q(recordR_Q);
		receipt.setRecordP(recordP);

		receipt.setListaRecordR_Q(listaRecordRQ);
		receipt.setListaRecordP(listaRecordP);

		receipt.setTipoChiamata(tipoChiamata);
		return receipt;
	}

	/**
	 * Builds an undrawn receipt for the Q/R line at index num, called once per line by
	 * ricevutaCompleta; num must be a valid index of listaRecordRQ.
	 */
	protected Receipt singolaReceipt(List<String> listaRecordP, List<String> listaRecordRQ, int num) throws Exception {

		String recordP_S = listaRecordP.get(0);
		String recordR_Q_S = listaRecordRQ.get(num);

		RecordP recordP = null;
		recordP = new RecordP(recordP_S);
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);
		if (!recordP.isLengthCodificata() && !recordP.isLengthTranscodificata()) {
			return null;
		}

		BeanClassDefine beanClassDefine = null;
		// The class is chosen from this line's own supply code, so lines of different supplies can
		// map to different receipt classes.
		beanClassDefine = getBeanClassDefine(recordR_Q.getCodiceFornitura(), recordP);

		if (beanClassDefine == null) {
			return null;
		}

		Receipt receipt = (Receipt) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
				.newInstance();
		receipt.setRecordR_Q(recordR_Q);
		receipt.setRecordP(recordP);
		receipt.setTipoChiamata(tipoChiamata);
		receipt.setListaRecordR_Q(listaRecordRQ);
		receipt.setListaRecordP(listaRecordP);

		return receipt;
	}

	/**
	 * Restituisce le ricevute dell'elenco (per i CUR una per ciascun codice
	 * sostituto)
	 * 
	 * @throws IOException
	 * @throws ExceptionFornitura
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	protected List<Receipt> elencoReceipt(List<String> listaRecordP, List<String> listaRecordRQ)
			throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura,
			IOException {

		// Only the first header and the first Q/R line are parsed, so both lists must be
		// non-empty.
		String recordP_S = listaRecordP.get(0);
		String recordR_Q_S = listaRecordRQ.get(0);
		RecordP recordP = new RecordP(recordP_S);
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);

		if (!recordP.isLengthCodificata() && !recordP.isLengthTranscodificata()) {
			return null;
		} else {

			BeanClassDefine beanClassDefine = this.getBeanClassDefineRicevutaElenco(recordR_Q.getCodiceFornitura(),
					recordP);

			if (beanClassDefine == null) {
				return null;
			}

			// Same grouping by substitute code as elencoRicevute, but the receipts are returned
			// undrawn for makeRicevutaCompleta to draw after the other receipts.
			if (recordR_Q.getSiglaFornitura().equals("CUR")) {
				// istanzia un elenco dei CUR per ciascun codice sostituto
				List<Receipt> result = new ArrayList<>();
				List<List<String>> recordR_Q_S_ListXSostituto = Utilita
						.getListaPerCodiceSostitutoDiRecordRQ(listaRecordRQ);
				for (List<String> listaSostituto : recordR_Q_S_ListXSostituto) {

					Receipt receipt = (Receipt) Class
							.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
					receipt.setRecordR_Q(new RecordRQ(listaSostituto.get(0)));
					receipt.setRecordP(recordP);
					receipt.setTipoChiamata(tipoChiamata);
					receipt.setListaRecordR_Q(listaSostituto);
					result.add(receipt);
				}

				return result;
			} else {

				// Non-CUR supplies yield a one-element list holding a receipt over the whole Q/R
				// list.
				List<Receipt> result = new ArrayList<>();
				Receipt receipt = (Receipt) Class
						.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
				receipt.setRecordR_Q(recordR_Q);
				receipt.setRecordP(recordP);
				receipt.setTipoChiamata(tipoChiamata);
				receipt.setListaRecordR_Q(listaRecordRQ);

				result.add(receipt);

				return result;

			}
		}
	}

	/**
	 * metodo che individua package e classe della ricevuta da istanziare
	 */
	protected BeanClassDefine getBeanClassDefine(String codiceFornitura, RecordP record) throws ExceptionFornitura {

		BeanClassDefine beanClassDefine = null;

		// The coded branch needs a non-blank supply code, a non-empty header string, and either
		// the coded length or a DIN header; anything else falls through to the transcoded test
		// below.
		if (StringUtils.isNotBlank(codiceFornitura) && StringUtils.isNotEmpty(record.getRecordP_string())
				&& (record.isLengthCodificata() || record.isDIN())) {

			beanClassDefine = new BeanClassDefine();

			String anno = "";
			String siglaFornitura = "";

			// The year is the last two characters and the sigla the rest; DIN headers cut them
			// from the header's own supply code using the length of the argument code. For example
			// CUR24 has length 5, giving year 24 from substring(3, 5) and sigla CUR from
			// substring(0, 3).
			if (record.isDIN()) {
				anno = record.getCodiceFornitura().substring(codiceFornitura.length() - 2, codiceFornitura.length());
				siglaFornitura = record.getCodiceFornitura().substring(0, codiceFornitura.length() - 2);
			} else {
				anno = codiceFornitura.substring(codiceFornitura.length() - 2, codiceFornitura.length());
				siglaFornitura = codiceFornitura.substring(0, codiceFornitura.length() - 2);
			}

			// A year rejected by Utilita.isValidYear throws ExceptionFornitura rather than
			// yielding null.
			if (anno == null || !Utilita.isValidYear(anno)) {

				throw new ExceptionFornitura("Il valore dell'anno non e' corretto.");

			} else {
				// With year 24 and sigla CUR the package ends in pdf24. and the class is
				// ReceiptCUR, so Class.forName later loads ReceiptCUR from the pdf24 package.
				beanClassDefine.setPackageName("it.talvalix.telematico.entrate.ricevute.pdf" + anno + ".");

				// Siglas are matched ignoring case; a sigla outside this chain throws
				// ExceptionFornitura with Fornitura inesistente.
				if (StringUtils.equalsIgnoreCase(siglaFornitura, "IRA")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPTIRAP);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "770")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPT770);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "IVA")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPTIVA);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RNC")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPTRNC);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RPF")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPTRPF);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "CNM")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPTCNM);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "73C")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPT73C);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "730")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPT730);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "CUR")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPTCUR);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RSC")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPTRSC);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RSP")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPTRSP);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "SCE")
						|| StringUtils.equalsIgnoreCase(siglaFornitura, "SCS")) {
					// SCE e SCS usano la stessa ricevuta
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPTSCELTE);
				} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "DIN")) {
					beanClassDefine.setClassName(ModalitaFornitura.RECEIPTDIN);
				} else {
					throw new ExceptionFornitura("Fornitura inesistente");
				}
			}
		} else {

			if (record == null) {
				return null;
			}

			if (record.getRecordP_string() == null) {
				return null;
			}

			// Outside the coded branch only a transcoded-length header yields a definition,
			// ReceiptSingolaTRA in the trascodificate package whatever the supply code; every
			// other case returns null.
			if (record.isLengthTranscodificata()) {
				beanClassDefine = new BeanClassDefine();
				beanClassDefine.setClassName(ModalitaFornitura.RECEIPTSINGOLATRA);
				beanClassDefine.setPackageName("it.talvalix.telematico.entrate.ricevute.trascodificate.");
			} else {
				return null;
			}
		}

		return beanClassDefine;
	}

	protected BeanClassDefine getBeanClassDefineRicevutaFile(String codiceFornitura, String tipoRecord,
			RecordP recordP) throws ExceptionFornitura {
		BeanClassDefine beanClassDefine = new BeanClassDefine();
		// The per-supply definition is the starting point and only its class name, and for Z its
		// package, is changed below.
		beanClassDefine = getBeanClassDefine(codiceFornitura, recordP);

		if (beanClassDefine == null || beanClassDefine.getClassName() == null) {
			return null;
		}

		// Transcoded definitions become ReceiptFileTRA in the same package; Z records become
		// ReceiptFileZ; everything else becomes ReceiptFile in the per-year package. The
		// transcoded test comes first, so a transcoded Z header still gets ReceiptFileTRA.
		if (beanClassDefine.getClassName().equals(ModalitaFornitura.RECEIPTSINGOLATRA)) {
			beanClassDefine.setClassName(ModalitaFornitura.RECEIPTFILETRA);
		} else if (tipoRecord.equals("Z")) {
			// For Z the year is taken from the first two characters of the raw header string, not
			// from the supply code.
			String anno = recordP.getRecordP_string().substring(0, 2);
			beanClassDefine.setClassName(ModalitaFornitura.RECEIPTFILEZ);
			beanClassDefine.setPackageName("it.talvalix.telematico.entrate.ricevute.pdf" + anno + ".");
		} else {
			beanClassDefine.setClassName(ModalitaFornitura.RECEIPTFILE);
		}

		return beanClassDefine;
	}

	protected BeanClassDefine getBeanClassDefineRicevutaElenco(String codiceFornitura, RecordP recordP)
			throws ExceptionFornitura {
		BeanClassDefine beanClassDefine = new BeanClassDefine();
		beanClassDefine = getBeanClassDefine(codiceFornitura, recordP);

		if (beanClassDefine.getClassName() == null) {
			return null;
		}

		// Transcoded definitions become ReceiptElencoTRA and all others ReceiptElenco, keeping the
		// package chosen by getBeanClassDefine.
		if (beanClassDefine.getClassName().equals(ModalitaFornitura.RECEIPTSINGOLATRA)) {
			beanClassDefine.setClassName(ModalitaFornitura.RECEIPTELENCOTRA);
		} else {
			beanClassDefine.setClassName(ModalitaFornitura.RECEIPTFILEELENCO);
		}

		return beanClassDefine;
	}

	/**
	 * @see it.talvalix.telematico.entrate.ricevute.ModalitaFornituraInterface#ricevutaFileTrascodificataTesto(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public BeanReturn ricevutaFileTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput,
			String testoModello) throws Exception {

		// Transcoded text receipts are allowed for Fisconline and Precompilata only.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isFisconline(tipoChiamata) || CallType.isPrecompilata(tipoChiamata))) {

			BeanReturn result = new BeanReturn();

			if (StringUtils.isNotEmpty(IN_filepath_nomefileRel) && StringUtils.isNotEmpty(pathOutput)) {
				String fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_FILE);

				List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);

				List<String> listaR_Q = new ArrayList<>();
				List<String> listaP = new ArrayList<>();
				// Same sorting by the letter at offset 17 as ricevutaFile: P and Z to listaP, Q
				// and R to listaR_Q, other letters dropped.
				for (int i = 0; i < al.size(); i++) {
					if (al.get(i).substring(17, 18).equals("P") || al.get(i).substring(17, 18).equals("Z")) {
						listaP.add(al.get(i));
					} else if (al.get(i).substring(17, 18).equals("Q") || al.get(i).substring(17, 18).equals("R")) {
						listaR_Q.add(al.get(i));
					}
				}

				// A null result, for example from a header without the transcoded length, becomes
				// ExceptionFornitura before the file is written.
				byte[] ricevuta = ricevutaFileTrascodificataTesto(listaP, listaR_Q, testoModello);
				if (ricevuta == null) {
					throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
				}
				result.setByteArray(ricevuta);
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));

				Utilita.generateFile(fileResult, ricevuta);
				return result;
			}
			throw new ExceptionFornitura("Parametri di input non corretti.");

		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	/**
	 * metodo che serve per produrre la ricevuta di un file contenente piu'
	 * soggetti.
	 */
	@Override
	public byte[] ricevutaFileTrascodificataTesto(List<String> recordPList, List<String> recordR_QList,
			String testoModello) throws Exception {

		// Same call-type rule as the path-taking overload, repeated for direct callers.
		if ((StringUtils.isNotEmpty(tipoChiamata) && (CallType.isFisconline(tipoChiamata)))
				|| (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {

			// Both lists must be non-empty here, so a Z header with no Q/R lines also returns null
			// on this path.
			if (recordPList != null && !recordPList.isEmpty() && recordR_QList != null && !recordR_QList.isEmpty()) {

				// Only the WinAnsi filter is applied; no special-character replacement on this
				// path.
				recordPList = Utilita.removeNOTWinAnsiEncodingFromList(recordPList);
				recordR_QList = Utilita.removeNOTWinAnsiEncodingFromList(recordR_QList);

				String recordP_S = recordPList.get(0);
				RecordP recordP = new RecordP(recordP_S);
				RecordRQ recordR_Q;

				// Same Z rule as ricevutaFile: the Z line doubles as the RecordRQ.
				if (recordP_S.substring(17, 18).equals("Z")) {
					recordR_Q = new RecordRQ(recordP_S);
				} else {
					recordR_Q = new RecordRQ(recordR_QList.get(0));
				}

				// Only the transcoded length is accepted; a coded-length header returns null.
				if (!recordP.isLengthTranscodificata()) {
					return null;
				} else {
					// ReceiptFileTRATesto is built directly, so no class lookup or year validation
					// takes place.
					ReceiptFileTRATesto receipt = new ReceiptFileTRATesto();
					receipt.setRecordR_Q(recordR_Q);
					receipt.setRecordP(recordP);
					receipt.setListaRecordR_Q(recordR_QList);
					receipt.setListaRecordP(recordPList);
					receipt.setTipoChiamata(tipoChiamata);
					receipt.setTestoModello(testoModello);
					return receipt.getByteArray();
				}
			} else {
				return null;
			}
		}

		throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
	}

	/**
	 * @see it.talvalix.telematico.entrate.ricevute.ModalitaFornituraInterface#singolaRicevutaTrascodificataTesto(java.lang.String,
	 *      java.util.List, java.lang.String, java.lang.String)
	 */
	@Override
	public BeanReturn singolaRicevutaTrascodificataTesto(String recordP_S, List<String> recordR_Q_S_List,
			String pathOutput, String outputFileName, String testoModello) throws Exception {

		BeanReturn result = new BeanReturn();

		// Same Fisconline and Precompilata rule, tested before the output name is derived.
		if ((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata))
				|| (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {

			// pathOutput is joined to the name from outputFileName by plain concatenation.
			String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);
			result.setByteArray(singolaRicevutaTrascodificataTesto(recordP_S, recordR_Q_S_List, testoModello));
			result.setNomeFilePDF(FilenameUtils.getName(fileResult));

			byte[] singolaRicevutaTRATesto = result.getByteArray();
			if (singolaRicevutaTRATesto == null) {
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			}
			Utilita.generateFile(fileResult, singolaRicevutaTRATesto);
			return result;

		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	/**
	 * metodo che si occupa dell'istanziazione della stampa della ricevuta e
	 * relativo recordP
	 */
	@Override
	public byte[] singolaRicevutaTrascodificataTesto(String recordP_S, List<String> recordR_Q_S_List,
			String testoModello) throws Exception {
		recordP_S = Utilita.removeNOTWinAnsiEncoding(recordP_S);
		recordR_Q_S_List = Utilita.removeNOTWinAnsiEncodingFromList(recordR_Q_S_List);

		RecordP recordP = new RecordP(recordP_S);

		// A null or empty Q/R list, or a null or blank header, gives null, which the path-taking
		// overload turns into ExceptionFornitura.
		if (recordR_Q_S_List == null || recordR_Q_S_List.isEmpty() || recordP_S == null || recordP_S.trim().equals("")) {
			return null;
		}

		RecordRQ recordR_Q = new RecordRQ(recordR_Q_S_List.get(0));

		// The call type is tested only after the records are parsed, so direct callers with
		// another call type get ExceptionFornitura here.
		if ((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata))
				|| (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {
			// Unlike singolaReceiptTRATesto, this path does not check the header length before
			// building the receipt.
			ReceiptSingolaTRATesto receipt = new ReceiptSingolaTRATesto();
			// setto la receipt con il recodrP e recordR_Q della current line
			receipt.setRecordR_Q(recordR_Q);
			receipt.setRecordP(recordP);
			receipt.setTestoModello(testoModello);
			receipt.setListaRecordR_Q(recordR_Q_S_List);
			receipt.setTipoChiamata(tipoChiamata);
			return receipt.getByteArray();
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}

	}

	/**
	 * Genera il pdf della ricevuta del file trascodificata testo
	 * 
	 * @return il bean con il nome del pdf di ricevuta e i byte
	 */
	@Override
	public BeanReturn ricevutaFileTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput)
			throws Exception {
		// Delegates with a null model text.
		return ricevutaFileTrascodificataTesto(IN_filepath_nomefileRel, pathOutput, null);
	}

	/**
	 * Genera il pdf della ricevuta del file trascodificata testo e ne ritorna i
	 * bytes
	 * 
	 * @return ritorna byte array del pdf
	 */
	@Override
	public byte[] ricevutaFileTrascodificataTesto(List<String> recordPList, List<String> recordR_QList)
			throws Exception {
		// Delegates with a null model text.
		return ricevutaFileTrascodificataTesto(recordPList, recordR_QList, null);
	}

	/**
	 * Genera il pdf della ricevuta completa trascodificata testo a partire dal
	 * file in input
	 */
	@Override
	public BeanReturn ricevutaCompletaTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput,
			String testoModello) throws Exception {

		// Transcoded text complete receipts are allowed for Fisconline and Precompilata only.
		if ((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata))
				|| (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {

			BeanReturn result = new BeanReturn();
			String fileResult = null;
			if (IN_filepath_nomefileRel != null && !IN_filepath_nomefileRel.equals("") && pathOutput != null
					&& !pathOutput.equals("")) {
				// fileResult stays null when either argument is null or empty.
				fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_COMPLETA);
			}

			List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);

			List<String> listaR_Q = new ArrayList<>();
			List<String> listaP = new ArrayList<>();
			// Unlike ricevutaCompleta, sorting does not stop at the first Z line: every P or Z
			// line goes to listaP and every Q or R line to listaR_Q.
			for (int i = 0; i < al.size(); i++) {
				if (al.get(i).substring(17, 18).equals("P") || al.get(i).substring(17, 18).equals("Z")) {
					listaP.add(al.get(i));
				} else if (al.get(i).substring(17, 18).equals("Q") || al.get(i).substring(17, 18).equals("R")) {
					listaR_Q.add(al.get(i));
				}
			}

			// A null result becomes ExceptionFornitura before the file is written.
			byte[] ricevuta = ricevutaCompletaTrascodificataTesto(listaP, listaR_Q, testoModello);
			if (ricevuta == null) {
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			}
			result.setByteArray(ricevuta);
			result.setNomeFilePDF(FilenameUtils.getName(fileResult));

			Utilita.generateFile(fileResult, ricevuta);
			return result;
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	/**
	 * Genera il pdf della ricevuta completa trascodificata testo e ne ritorna i
	 * bytes
	 */
	@Override
	public byte[] ricevutaCompletaTrascodificataTesto(List<String> listaRecordP, List<String> listaRecorRQ,
			String testoModello) throws Exception {

		// Same call-type rule as the path-taking overload, repeated for direct callers.
		if ((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata))
				|| (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {

			BeanReturn result = null;
			// Empty or null lists give null; there is no Z-only shortcut on this path.
			if (listaRecordP == null || listaRecordP.isEmpty() || listaRecorRQ == null || listaRecorRQ.isEmpty()) {
				return null;
			} else {

				result = new BeanReturn();

				// Only the WinAnsi filter is applied; special characters are not replaced here.
				listaRecordP = Utilita.removeNOTWinAnsiEncodingFromList(listaRecordP);
				listaRecorRQ = Utilita.removeNOTWinAnsiEncodingFromList(listaRecorRQ);
				List<Receipt> listaRicevute = new ArrayList<>();
				// ricevuta del file
				listaRicevute.add(receiptFileTRATesto(listaRecordP, listaRecorRQ, testoModello));

				// add alla lista delle ricevute i recordR_Q paginati
				for (int i = 0; i < listaRecorRQ.size(); i++) {
					// Each Q/R line gets its own ReceiptSingolaTRATesto after the file receipt;
					// this complete receipt contains no list receipts.
					listaRicevute.add(singolaReceiptTRATesto(listaRecordP, listaRecorRQ, i, testoModello));
				}
				if (listaRicevute != null && !listaRicevute.isEmpty()) {

					// The file receipt was added first, so it is drawn first by
					// makeRicevutaCompletaTRATesto.
					result = makeRicevutaCompletaTRATesto(listaRicevute);

					if (result == null) {
						return null;
					}
				}
				return result.getByteArray();
			}
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	/**
	 * Genera il pdf di ricevuta completa trascodificata testo
	 */
	@Override
	public BeanReturn ricevutaCompletaTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput)
			throws Exception {
		// Delegates with a null model text.
		return ricevutaCompletaTrascodificataTesto(IN_filepath_nomefileRel, pathOutput, null);
	}

	@Override
	public byte[] ricevutaCompletaTrascodificataTesto(List<String> listaRecordP, List<String> listaRecorRQ)
			throws Exception {
		// Delegates with a null model text.
		return this.ricevutaCompletaTrascodificataTesto(listaRecordP, listaRecorRQ, null);
	}

	// crea la ricevuta singola trascodificata testo per il record R/Q in posizione num
	protected Receipt singolaReceiptTRATesto(List<String> listaRecordP, List<String> listaRecordRQ, int num,
			String testoModello) throws Exception {

		// Only the first header is used and num must be a valid index of listaRecordRQ.
		String recordP_S = listaRecordP.get(0);
		String recordR_Q_S = listaRecordRQ.get(num);

		RecordP recordP = new RecordP(recordP_S);
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);
		if (recordP == null || recordR_Q == null) {
			return null;
		}
		// Returns null for headers without the transcoded length; the receipt gets only its own
		// RecordRQ, not the full Q/R list.
		if (!recordP.isLengthTranscodificata()) {
			return null;
		}

		ReceiptSingolaTRATesto receipt = new ReceiptSingolaTRATesto();
		receipt.setRecordR_Q(recordR_Q);
		receipt.setRecordP(recordP);
		receipt.setTestoModello(testoModello);
		receipt.setTipoChiamata(tipoChiamata);

		return receipt;
	}

	/**
	 * metodo che si occupa di istanziare la ReceiptFileTRATesto
	 * 
	 * @param listaRecordP
	 * @param listaRecordRQ
	 * @return la ricevuta del file, null se il recordP non ha la lunghezza
	 *         trascodificata
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws ExceptionFornitura
	 * @throws IOException
	 */
	protected Receipt receiptFileTRATesto(List<String> listaRecordP, List<String> listaRecordRQ, String testoModello)
			throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura,
			IOException {

		RecordP recordP = new RecordP(listaRecordP.get(0));

		RecordRQ recordR_Q = null;
		// Same Z rule as ricevutaFile: a Z header doubles as the RecordRQ, otherwise the first Q/R
		// line is used and the list must not be empty.
		if (listaRecordP.get(0).substring(17, 18).equals("Z")) {
			recordR_Q = new RecordRQ(listaRecordP.get(0));
		} else {
			recordR_Q = new RecordRQ(listaRecordRQ.get(0));
		}
		// Headers without the transcoded length yield null.
		if (!recordP.isLengthTranscodificata()) {
			return null;
		}

		ReceiptFileTRATesto receipt = new ReceiptFileTRATesto();
		receipt.setRecordR_Q(recordR_Q);
		receipt.setRecordP(recordP);
		receipt.setListaRecordR_Q(listaRecordRQ);

		receipt.setListaRecordP(listaRecordP);
		receipt.setTipoChiamata(tipoChiamata);
		receipt.setTestoModello(testoModello);
		return receipt;
	}

	/**
	 * Composes like makeRicevutaCompleta but skips the class-definition check, since every receipt
	 * here is built directly without a lookup.
	 */
	protected BeanReturn makeRicevutaCompletaTRATesto(List<Receipt> listaRicevute) throws Exception {
		try {

			// doc is replaced before the argument checks, so an early null return still leaves a
			// new empty document in doc.
			doc = Utilita.addPage();

			if (listaRicevute == null || listaRicevute.size() == 0) {
				return null;
			}

			if (listaRicevute.get(0) == null) {
				return null;
			}

			// Receipts are drawn in list order onto the shared doc: file receipt first, then one
			// per Q/R line.
			for (int i = 0; i < listaRicevute.size(); i++) {

				Receipt receipt = listaRicevute.get(i);
				receipt.make(doc);
			}

			BeanReturn beanReturn = new BeanReturn();
			beanReturn.setByteArray(Utilita.generaArrayBytes(doc));
			return beanReturn;

		} catch (Exception e) {
			// The stack trace is printed and the same exception rethrown, so callers still see the
			// failure.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Richiede la stampa del pdf della ricevuta FILE a partire dal record Z
	 */
	@Override
	public BeanReturn ricevutaFileZ(String recordZ, String pathOutput, String outputFileName) throws Exception {

		BeanReturn result;
		// A record whose offset-17 letter is not Z gives null instead of an exception; the
		// call-type test happens in the byte overload.
		if (recordZ.substring(17, 18).equals("Z")) {
			result = new BeanReturn();
			// pathOutput is joined to the name from outputFileName by plain concatenation.
			String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_FILE);

			byte[] ricevuta = ricevutaFileZ(recordZ);
			if (ricevuta == null) {
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			}
			result.setByteArray(ricevuta);
			result.setNomeFilePDF(FilenameUtils.getName(fileResult));

			Utilita.generateFile(fileResult, ricevuta);
			return result;
		}
		return null;
	}

	@Override
	public byte[] ricevutaFileZ(String recordZAsString) throws Exception {

		// Only Precompilata and Fisconline call types may print a receipt from a Z record.
		if ((!CallType.isPrecompilata(tipoChiamata) && !CallType.isFisconline(tipoChiamata))) {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}

		// Only the WinAnsi filter is applied before parsing.
		recordZAsString = Utilita.removeNOTWinAnsiEncoding(recordZAsString);

		// emulo lista di PRecord tanto x riutilizzare il package receiptFile...
		List<String> recordPList = new ArrayList<>();
		recordPList.add(recordZAsString);

		// nessun record R/Q per il record Z
		List<String> recordR_QList = new ArrayList<>();

		// The type letter passed to getBeanClassDefineRicevutaFile comes from Record.getType
		// rather than from offset 17 of the string.
		Record record = new Record(recordZAsString);
		RecordP recordP = new RecordP(recordZAsString);
		// The same Z string is parsed as header, as RecordRQ and as the one element of the header
		// list, matching the Z handling in ricevutaFile.
		RecordRQ recordR_Q = new RecordRQ(recordZAsString);

		// A Z type leads to ReceiptFileZ unless the header has the transcoded length, since that
		// test runs first and gives ReceiptFileTRA.
		BeanClassDefine beanClassDefine = this.getBeanClassDefineRicevutaFile(recordP.getCodiceFornitura(),
				record.getType().toString(), recordP);

		Receipt receipt = (Receipt) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
				.newInstance();

		// setto la lista dei recordP
		receipt.setListaRecordP(recordPList);

		// setto il recordR_Q
		receipt.setRecordR_Q(recordR_Q);

		// setto anche il recordP
		receipt.setRecordP(recordP);

		// setto il tipo di chiamata
		receipt.setTipoChiamata(tipoChiamata);

		// lista vuota dei record R/Q
		receipt.setListaRecordR_Q(recordR_QList);
		// The receipt gets an empty Q/R list, as the Z record stands alone.
		byte[] byteArray = receipt.getByteArray();

		return byteArray;
	}

}

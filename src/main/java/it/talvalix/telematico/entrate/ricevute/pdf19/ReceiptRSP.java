/*
 * Builds the PDF receipt for an RSP record pair. RicevutaRSP decodes the records into titled
 * sections, and Header, SectionModelAnnuale and SectionAnnuale lay those sections out. The call
 * type picks the layout. The Fisconline path writes a precompiled-style first part, then the
 * second part after a page break. The Entratel and office paths write a headed first part, then a
 * new page with a second header and the second part. The layout goes either into a Document passed
 * by the caller or into the inherited doc field, and only in the second case is it rendered to
 * bytes here. make reads the inherited fields recordR_Q, recordP, tipoChiamata and ufficio, so the
 * caller fills them first.
 */
package it.talvalix.telematico.entrate.ricevute.pdf19;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica19.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica19.RicevutaRSP;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class ReceiptRSP extends Receipt
	{

		public ReceiptRSP()
			{
				super();
			}

		@Override
		public byte[] getByteArray() throws Exception
			{
				return make(null);
			}

		@Override
		public byte[] make(Document d) throws Exception
			{
				try
					{
						if(d==null) {
							doc = Utilita.addPage();
						} else {
							Utilita.addNewPage(d);
						}
						// Testata is built from the raw R/Q record and later asked for the header
						// matching the call type.
						Testata testata = new Testata(recordR_Q);
						RicevutaRSP ricevutaRSP = new RicevutaRSP();

						ricevutaRSP.setTipoChiamata(tipoChiamata);
						ricevutaRSP.setUfficio(ufficio);
						// Decoding depends on the call type and office set just above; the result
						// carries part-one and part-two section maps keyed by section title.
						Ricevuta r = ricevutaRSP.get(recordP, recordR_Q);


						// Map.get returns null for a title the decoder did not add, which is why
						// the model and several later sections are wrapped in null checks.
						SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
						SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");

						SezioneParte1 sezTipoDich = r.ricevutaParte1.sezioni.get("TIPO_DICHIARAZIONE");
						SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
						SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");

						SezioneParte1 sezDichiarante = r.ricevutaParte1.sezioni.get("DICHIARANTE");
						SezioneParte1 sezAltriDati = r.ricevutaParte1.sezioni.get("ALTRI_DATI");

						SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
						SezioneParte1 sezVisto = r.ricevutaParte1.sezioni.get("VISTO");
						SezioneParte1 sezCert = r.ricevutaParte1.sezioni.get("CERTIFICAZIONE TRIBUTARIA");
						SezioneParte1 sezImpPres = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");


						SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
						SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");
						SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
						SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");

						SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
						SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");

						Header header = new Header();
						header.writeTestata(testata.get(tipoChiamata), d==null? doc: d);

						SectionModelAnnuale sectionModel = new SectionModelAnnuale();
						SectionAnnuale section = new SectionAnnuale();

						// Fisconline is checked here before the Entratel and office types, while
						// the second part checks the Entratel and office types first.
						if (CallType.isFisconline(tipoChiamata))
							{
								if (sezModello != null)
									{
										sectionModel.writeModelloPrecompilataFisconline(d==null? doc: d, recordR_Q, sezModello.titolo, sezModello.testo, tipoChiamata);
									}

								section.writeTitleAndTextInColumnPrecompilataFisconline(sezTipoDich, d==null? doc: d);
								section.writeTitleAndTextWithLineContinuous(sezDatiContribuente, d==null? doc: d);
								section.writeTitleAndTextWithLineContinuous(sezDichiarante, d==null? doc: d);
								section.writeTitleAndTextWithLineContinuous(sezAltriDati, d==null? doc: d);
								section.writeTitleAndTextWithLineContinuous(sezFirma, d==null? doc: d);
								section.writeTitleAndTextWithLineContinuous(sezVisto, d==null? doc: d);
								section.writeTitleAndTextWithLineContinuous(sezCert, d==null? doc: d);
								section.writeTitleAndTextWithLineContinuous(sezImpPres, d==null? doc: d);
								section.writeLineOrangeContinuos(d==null? doc: d);

							}
						else
							{
								// A call type matching neither branch gets only the header, here
								// and in the second part.
								if (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
									{
										if (sezModello != null)
											{
												sectionModel.writeModello(sezModello.titolo, sezModello.testo, d==null? doc: d);
											}
										section.writeTitleAndTextWithLineContinuous(sezTipoDich, d==null? doc: d);
										section.writeTitleAndTextWitLineHead(sezDatiContribuente, d==null? doc: d);
										section.writeTitleAndTextWitLineHead(sezDichiarante, d==null? doc: d);
										section.writeTitleAndTextWitLineHead(sezAltriDati, d==null? doc: d);
										section.writeTitleAndTextWitLineHead(sezFirma, d==null? doc: d);
										section.writeTitleAndTextWitLineHead(sezVisto, d==null? doc: d);
										section.writeTitleAndTextWitLineHead(sezCert, d==null? doc: d);
										section.writeTitleAndTextWitLineHead(sezImpPres, d==null? doc: d);
										// The closing line of part one comes from the decoded
										// Ricevuta itself, not from a section map.
										section.writeNotePrimaParte(r.ricevutaParte1.getRigaFinale(), d==null? doc: d);
									}

							}

						SectionAnnuale section2 = new SectionAnnuale();

						if (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
							{	
								// The second part starts on a fresh page and repeats the same
								// header before its own model block.
								Utilita.addNewPage(d==null? doc: d);
								Header header2 = new Header();
								
								header2.writeTestata(testata.get(tipoChiamata), d==null? doc: d);
								SectionModelAnnuale sectionModel2 = new SectionModelAnnuale();

								if (sezModelloParte2 != null)
									{
										sectionModel2.writeModello(sezModelloParte2.titolo, sezModelloParte2.testo, d==null? doc: d);

									}

								SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
								sezDatiContribuente2.titolo = sezDatiContribuenteDue.titolo;
								sezDatiContribuente2.testo = sezDatiContribuenteDue.testo;

								section2.writeTitleAndTextWithLineContinuous(sezDatiContribuenteDue, d==null? doc: d);

								// Part-two blocks are written with centred titles in this order;
								// the technical notes then use a separate writer.
								section2.writeTitleCenterAndTextWithLineContinuous(sez2DatiPrincipali, d==null? doc: d);
								section2.writeTitleCenterAndTextWithLineContinuous(sez2Irreg, d==null? doc: d);

								section2.writeTitleCenterAndTextWithLineContinuous(sez2Segn, d==null? doc: d);
								section2.writeNoteSecondaParte(sez2Note, d==null? doc: d);

								// Only the office-Fisconline type ends with the riscontro codes,
								// after a 20-point gap. The receipt code is optional, but the
								// declaration code is passed on without a check.
								if (CallType.isUfficioFisconline(tipoChiamata))
									{
										if (d == null)
											{
												doc.add(new VerticalSpacer(20f));
											}
										else
											{
												d.add(new VerticalSpacer(20f));
											}
										section.writeSezioneCodiciWithoutLine(sezDichRisc, d==null? doc: d);
										if (sezRicRisc != null)
											{
												section.writeSezioneCodiciWithLine(sezRicRisc, d==null? doc: d);
											}
										section.writeLineSeparatorContinuous(d==null? doc: d);
									}
							}
						else
							{
								if (CallType.isFisconline(tipoChiamata))
									{
										if (d == null)
											{
												// A layout page break separates the two parts; this
												// path writes no second header.
												doc.add(ControlElement.NEWPAGE);
											}
										else
											{
												d.add(ControlElement.NEWPAGE);
											}
										section2.writeTitleCenterAndTextPrecompilataFisconline(sez2DatiPrincipali, d==null? doc: d);

										if (sez2Irreg != null)
											{
												section2.writeTitleCenterAndTextPrecompilataFisconline(sez2Irreg, d==null? doc: d);
											}

										// The separator, technical notes and riscontro codes are
										// written only when the signals section exists.
										if (sez2Segn != null)
											{
												section2.writeTitleCenterAndTextPrecompilataFisconline(sez2Segn, d==null? doc: d);
												section.writeLineOrangeContinuos(d==null? doc: d);
												if (d == null)
													{
														doc.add(new VerticalSpacer(5f));
													}
												else
													{
														d.add(new VerticalSpacer(5f));
													}
												section.writeComunicazionePrecompilateFisconline(sez2Note, d==null? doc: d);
												if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata))
													{
														// The riscontro codes are added only when this call
														// created its own document; with a caller's Document
														// they are left out.
														if (d == null)
															{
																doc.add(new VerticalSpacer(20f));
																section.writeSezioneCodiciWithoutLine(sezDichRisc, doc);
																section.writeSezioneCodiciWithLine(sezRicRisc, doc);
																section.writeLineOrangeContinuos(doc);
															}
													}
											}

									}

							}

						// When writing into a caller's Document, rendering stays with the caller,
						// so no bytes are produced here.
						if (d != null)
							{
								return null;
							}
						else
							{
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// render lays the queued elements out into a PDF document held in
								// the inherited docFinale field. That document is saved into
								// memory and closed before the bytes are taken.
								docFinale = doc.render();
								docFinale.save(baos);
								docFinale.close();
								byte[] bytes = baos.toByteArray();

								return bytes;
							}
					}
				catch (Exception e)
					{

						// The trace is printed and the same exception rethrown, so callers still
						// see the failure.
						e.printStackTrace();
						throw e;
					}
			}
	}

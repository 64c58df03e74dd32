/*
 * Builds the PDF receipt for an SCE record pair. RicevutaSCE decodes the records into titled
 * sections, and Header, SectionModelAnnuale and SectionAnnuale lay them out. Only the Fisconline
 * call type gets a body: the model, the taxpayer data, an optional choices block, the technical
 * notes and the riscontro codes. Any other call type gets the header alone. A caller-supplied
 * Document is filled in place and null returned, while a null Document makes make build, render
 * and return the PDF bytes itself.
 */
package it.talvalix.telematico.entrate.ricevute.pdf19;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica19.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica19.RicevutaSCE;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class ReceiptSCE extends Receipt
	{
		public ReceiptSCE()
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
						Testata testata = new Testata(recordR_Q);
						RicevutaSCE ricevutaScelte = new RicevutaSCE();

						ricevutaScelte.setTipoChiamata(tipoChiamata);
						ricevutaScelte.setUfficio(ufficio);
						Ricevuta r = ricevutaScelte.get(recordP, recordR_Q);

						SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
						SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
						SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
						SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
						// Both sections come from the second-part map held on ricevutaParte1. The
						// choices section is keyed by its full advisory sentence, so the key must
						// match the decoder's title character for character.
						SezioneParte2 sezScelte = r.ricevutaParte1.sezioniParte2.get("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.");
						SezioneParte2 sezNote = r.ricevutaParte1.sezioniParte2.get("NOTE TECNICHE");

						Header header = new Header();
						header.writeTestata(testata.get(tipoChiamata), d==null? doc: d);

						SectionModelAnnuale sectionModel = new SectionModelAnnuale();
						SectionAnnuale section = new SectionAnnuale();
						if (CallType.isFisconline(tipoChiamata))
							{
								if (sezModello != null)
									{
										sectionModel.writeModelloPrecompilataFisconline(d==null? doc: d, recordR_Q, sezModello.titolo, sezModello.testo, tipoChiamata);
									}

								section.writeTitleAndTextInColumnPrecompilataFisconline(sezDatiContribuente, d==null? doc: d);
								section.writeLineSeparatorContinuous(d==null? doc: d);
								// The choices block is optional and gets a 15-point gap above it
								// only when present.
								if (sezScelte != null)
									{
										if (d == null)
											{
												doc.add(new VerticalSpacer(15f));
												section.writeScelteParte1(sezScelte, doc);
											}
										else
											{
												d.add(new VerticalSpacer(15f));
												section.writeScelteParte1(sezScelte, d);
											}
									}

								// The notes are written whether or not the choices block was.
								section.writeComunicazionePrecompilateFisconline(sezNote, d==null? doc: d);

								doc.add(new VerticalSpacer(20f));
								section.writeSezioneCodiciWithoutLine(sezDichRisc, doc);
								section.writeSezioneCodiciWithLine(sezRicRisc, doc);
								section.writeLineOrangeContinuos(d==null? doc: d);
							}

						// A caller's Document is rendered by the caller, so null is returned
						// instead of bytes.
						if (d != null)
							{
								return null;
							}
						else
							{
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								docFinale = doc.render();
								docFinale.save(baos);
								docFinale.close();
								byte[] bytes = baos.toByteArray();
								return bytes;
							}
					}
				catch (Exception e)
					{
						// The trace is printed and the exception rethrown unchanged.
						e.printStackTrace();
						throw e;
					}
			}
	}

package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

/**
 * RicevutaTipo. Classe astratta padre di tutti i modelli
 * <P>
 */
public abstract class RicevutaTipo
{
	/**
	 * Modalita' di chiamata
	 */
  protected String tipoChiamata;
  
  /**
   * Ufficio dell'Agenzia delle Entrate al quale si riferisce la trasmissione
   */
  protected String ufficio;

  /**
   * RecordP
   */
  protected RecordP recP;

  /**
   * RecordRQ
   */
  protected RecordRQ recR_Q;

  /**
   * Setta la modalita' di accesso
   */
  public void setTipoChiamata(String s)
  {
  	tipoChiamata = s;
  }

  /**
   * Setta l'ufficio
   */
  public void setUfficio(String s)
  {
  	ufficio = s;
  }

  /**
   * Questo e' il metodo core di ogni classe che si occupa di decodificare una determinata ricevuta.
   */
  abstract public Ricevuta get(RecordP recP, RecordRQ recR_Q) throws Exception;
}

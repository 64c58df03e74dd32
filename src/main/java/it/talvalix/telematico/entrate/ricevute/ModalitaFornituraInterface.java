/*
 * Contract for producing receipts in several forms. Most groups pair a method returning
 * BeanReturn, taking identifiers such as codiceFornitura and anno, with one returning byte[] that
 * takes the records directly as text lines. Variants differ by output style, by an optional
 * tipoChiamata and by extra identifiers such as user, ufficio or ultimeDuecifranno.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.BeanReturn;

import java.util.List;

public interface ModalitaFornituraInterface {
	
	//file quadrato in codifica decodificata
	public BeanReturn ricevutaFile(String codiceFornitura,String anno) throws Exception;
	/**
	 * Byte-array overload: takes P and R/Q records directly as text lines instead of
	 * codiceFornitura and anno.
	 */
	public byte[] ricevutaFile(List<String>  listaRecordP,List<String>  listaRecordR_Q) throws Exception;
	//file quadrato in codifica decodificata Grassetto
	public BeanReturn ricevutaFileTrascodificataTesto(String codiceFornitura,String anno) throws Exception;
	public byte[] ricevutaFileTrascodificataTesto(List<String>  listaRecordP,List<String>  listaRecordR_Q) throws Exception;
	
	//file quadrato in codifica decodificata Grassetto PERSONALIZZATO
	public BeanReturn ricevutaFileTrascodificataTesto(String codiceFornitura, String anno, String tipoChiamata) throws Exception;
	/**
	 * Adds tipoChiamata to the text-line overload; CallType recognises F, E and P as call-type
	 * codes.
	 */
	public byte[] ricevutaFileTrascodificataTesto(List<String>  listaRecordP,List<String>  listaRecordR_Q, String tipoChiamata) throws Exception;
	/**
	 * The byte[] counterpart of this group takes a file path rather than record lists or
	 * identifiers.
	 */
	public BeanReturn ricevutaFileZ(String codiceFornitura,String anno, String ufficio) throws Exception;
	public byte[] ricevutaFileZ(String  filePath) throws Exception;
	//Singola ricevuta in carattere
	public BeanReturn singolaRicevutaTesto(String codiceFornitura,String anno, String tipoChiamata,String user, String ultimeDuecifranno) throws Exception;
	/**
	 * These byte[] variants take identifiers rather than records, with or without a user.
	 */
	public byte[] singolaRicevutaTesto(String codiceFornitura,String anno, String user) throws Exception;
	public BeanReturn singolaRicevutaTesto(String codiceFornitura,String anno, String tipoChiamata,String user) throws Exception;
	public byte[] singolaRicevutaTesto(String codiceFornitura,String anno) throws Exception;
	//Singola ricevuta con record testuali quadrata in codifica decodificata
	public BeanReturn singolaRicevuta(String codiceFornitura,List<String>  listaRecordR_Q, String tipoChiamata, String ufficio) throws Exception;
	/**
	 * Both forms here take codiceFornitura plus the R/Q text lines and no P records; the
	 * BeanReturn form also takes tipoChiamata and ufficio.
	 */
	public byte[] singolaRicevuta(String codiceFornitura,List<String>  listaRecordR_Q) throws Exception;	
	//Singola ricevuta con record testuali quadrata in codifica decodificata Grassetto
	public BeanReturn singolaRicevutaTrascodificataTesto(String codiceFornitura,List<String>  listaRecordR_Q, String tipoChiamata,String ufficio, String ultimeDuecifranno) throws Exception;
	public byte[] singolaRicevutaTrascodificataTesto(String codiceFornitura,List<String>  listaRecordR_Q, String ufficio) throws Exception;
	//Elenco ricevute
	public BeanReturn elencoRicevute(String codiceFornitura,String anno) throws Exception;
	/**
	 * Byte-array form takes codiceFornitura with the R/Q lines and no P records.
	 */
	public byte[] elencoRicevute(String codiceFornitura,List<String>  listaRecordR_Q) throws Exception;
	//Ricevuta Completa Codifica Decodificata
	public BeanReturn ricevutaCompleta(String codiceFornitura, String anno) throws Exception;
	public byte[] ricevutaCompleta(List<String>  listaRecordP,List<String>  listaRecordR_Q) throws Exception;
	//Ricevuta Completa Codifica Trascodificata
	public BeanReturn ricevutaCompletaTrascodificataTesto(String codiceFornitura, String anno) throws Exception;
	public byte[] ricevutaCompletaTrascodificataTesto(List<String>  listaRecordP,List<String>  listaRecordR_Q) throws Exception;
	//Ricevuta Completa Codifica Trascodificata Personalizzato
	public BeanReturn ricevutaCompletaTrascodificataTesto(String codiceFornitura, String anno, String tipoChiamata) throws Exception;
	public byte[] ricevutaCompletaTrascodificataTesto(List<String>  listaRecordP,List<String>  listaRecordR_Q, String tipoChiamata) throws Exception;
}

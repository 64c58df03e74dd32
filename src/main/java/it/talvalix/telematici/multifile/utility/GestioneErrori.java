package it.talvalix.telematici.multifile.utility;

/**
 * Contiene il mapping fra errori generati dell'invocazione dei vari componenti compreso l'esito negativo di ritorno.
 *
 */

/*Gli errori vengono gestori seguendo la seguente regola:

100 errori riguardanti il componente CMP
200 errori riguardanti il componente CFR
300 errori riguardanti il componente FRM
400 errori riguardanti il componente DCF
500 errori riguardanti il componente DCM
600 errori riguardanti il componente VFR
900 errori riguardanti la scrittura dell’esito sul file esito

Il numero delle centinaia identifica il componente che sta generando
l’errore, mentre le decine/unità rendono conto della tipologia
dell'errore.*/

public class GestioneErrori {

	//codici di errori sulle invocazioni del componente CMP
	public static final int CMP_ESITONEGATIVO	 	= 100;
	/**
	 * CMP, CFR, FRM and DCM share a pattern: x00 negative outcome, x01 wrong input, x02 input
	 * missing, x03 input empty, x04 output missing, x05 output empty.
	 */
	public static final int CMP_INPUTERRATO 	 	= 101;
	public static final int CMP_INPUTINESISTENTE  	= 102;
	public static final int CMP_INPUTVUOTO			= 103;
	public static final int CMP_OUTPUTINESISTENTE	= 104;
	public static final int CMP_OUTPUTVUOTO			= 105;

	//codici di errori sulle invocazioni del componente CFR
	public static final int CFR_ESITONEGATIVO	 	= 200;
	public static final int CFR_INPUTERRATO		 	= 201;
	public static final int CFR_INPUTINESISTENTE 	= 202;
	public static final int CFR_INPUTVUOTO		 	= 203;
	public static final int CFR_OUTPUTINESISTENTE 	= 204;
	public static final int CFR_OUTPUTVUOTO			= 205;

	//codici di errori sulle invocazioni del componente FRM
	public static final int FRM_ESITONEGATIVO	  	 = 300;
	public static final int FRM_INPUTERRATO		  	 = 301;
	public static final int FRM_INPUTINESISTENTE  	 = 302;
	public static final int FRM_INPUTVUOTO		  	 = 303;
	public static final int FRM_OUTPUTINESISTENTE 	 = 304;
	public static final int FRM_OUTPUTVUOTO		  	 = 305;
	/**
	 * Only FRM has a sixth code.
	 */
	public static final int FRM_PASS_NOT_FOUND	  	 = 306;

	//codici di errori sulle invocazioni del componente DECIF
	public static final int DCF_OPENFILEDECIFRA 	= 400;
	/**
	 * DCF follows its own sequence: 400 open, 401 decrypt and 402 save of the decrypted file.
	 */
	public static final int DCF_DECIFRA 	 		= 401;
	public static final int DCF_SAVEDECIFRATO 	 	= 402;



	//codici di errori sulle invocazioni del componente DECMP
	public static final int DCM_ESITONEGATIVO 	 	= 500;
	public static final int DCM_INPUTERRATO		 	= 501;
	public static final int DCM_INPUTINESISTENTE 	= 502;
	public static final int DCM_INPUTVUOTO 		 	= 503;
	public static final int DCM_OUTPUTINESISTENTE 	= 504;
	public static final int DCM_OUTPUTVUOTO		 	= 505;

	//codici di errori sulle invocazioni del componente VFR
	public static final int VFR_INPUTINESISTENTE 	 = 600;
	/**
	 * VFR starts at 600 with input missing and has no negative-outcome code. Here output empty
	 * (603) comes before output missing (604).
	 */
	public static final int VFR_INPUTVUOTO 		 	 = 601;
	public static final int VFR_NOVERIFIED			 = 602;
	public static final int VFR_OUTPUTVUOTO			 = 603;
	public static final int VFR_OUTPUTINESISTENTE	 = 604;

	/** Tipologie di errori a seconda della provenienza */
	public static final int CNT_ERRORE_FILE 	 	 = 1;
	/**
	 * A separate classification by origin, numbered 1 to 5. It lies outside the hundreds scheme,
	 * so it cannot collide with component codes.
	 */
	public static final int CNT_CLASS_NOT_FOUND    	 = 2;
	public static final int CNT_METHOD_NOT_FOUND  	 = 3;
	public static final int CNT_ECCEZIONE_CONTROLLO  = 4;
	public static final int CNT_ECCEZIONE_NOT_FOUND  = 5;

	//codici di errori rientro esito negativo o errore
	public static final int ESI_ESITOERROR = 900;



}

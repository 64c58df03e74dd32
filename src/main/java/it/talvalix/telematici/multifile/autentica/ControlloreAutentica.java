/*
 * Decides whether a data file may be authenticated and returns an empty string when it passes, or
 * the reason when it does not. doControlli first finds the supply code, either from the header of
 * an XML file or from offsets 15 to 19 of the first fixed-length record. It then rejects some
 * document types and files that are too large. It checks the stored check code against a freshly
 * computed one, then validates the base name and, for fixed-length files only, the CR LF ending of
 * the first record. The results are kept in instance fields (codiceFornitura, fileXMLGestito,
 * lenRecord, nomeFile30), so controlloCaratteriFineRec and controllaEsistenzaFile give meaningful
 * answers only after doControlli has run on the same file.
 */
package it.talvalix.telematici.multifile.autentica;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.utility.HashCodeManager;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.TelematicoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import talvalix.V9TJU000.utility.GestioneIntestazioneXML;
import talvalix.V9TJU000.utility.GestioneSpazioServizioTelematicoXML;
import talvalix.V9TJU000.utility.HashCodeManagerXML;
import talvalix.V9TJU000.utility.ReadXMLFileSAX;
import talvalix.V9TJU000.utility.XMLException;

/**
 * Instances carry the state of the last file examined; each doControlli call overwrites the
 * per-file fields instead of creating a new object.
 */
public class ControlloreAutentica          
{      
  private long lungFileCifrato=0;
  /**
   * Base name without directory and last extension, set by elaboraNomeFile; validated by
   * controllaNomeFile and reused to build the .ccf path.
   */
  private String nomeFile30             = "";
  /**
   * Extension including its leading dot, or empty when the name has no dot.
   */
  private String estensione4            = "";  
  /**
   * Used both to split the input path and to join the output path, so both follow the platform
   * separator.
   */
  private static String FS              = File.separator;    
  /**
   * Supplier fiscal code, taken from the XML header or from characters 22 to 37 of a record
   * starting with "A"; it is shown in the ERR_CF_FORN message.
   */
  private String CF_recA                = ""; 
  private String CFCert                 = "";
  private String sedeCert               = "";
  private String CFSigner               = "";  
  private String nomeFileAutenticato    = "";                
  private String codiceFornitura        = "";     
  /**
   * Length of the first line plus 2 for its CR LF, set by leggiFile; controlloCaratteriFineRec
   * reads exactly this many bytes.
   */
  private int lenRecord                 = 0;  
  /**
   * Last message built by setError and returned by getError; it is reset at the start of each
   * setError call.
   */
  private String msgerr                 = "";
  private PrintWriter fileLog;
  private int lenNomeFile               = 0;
  /**
   * Set by leggiFile only when an F24 record has "1" at offset 1673; doControlli rejects F24 files
   * while it is false.
   */
  private boolean autenticaMF_F24       = false;  
  // Gestione dei file XML: per questi file non si verificano
  // i caratteri di fine record
  boolean verificaXML=false;
  boolean verificaXML_absolute=false;
  boolean esitoHASH = false;                    
  private String intestazioneST     = "";
  private HashCodeManagerXML hashXML      = null;
  /**
   * True only after leggiPrimoRecordXML has read a header; it selects the XML hash check and skips
   * both fixed-record reading and the end-of-record test.
   */
  private boolean fileXMLGestito    = false;
  private ReadXMLFileSAX XMLfile;  
  // Verifica della firma digitale
  private boolean fileFirmato          = false;
  private String fileFirmatoOrig    = "";
  /**
   * Output folder used by controllaEsistenzaFile; with the single-argument constructors it stays
   * empty, so the built path starts with the separator.
   */
  private String pathFileOut  = "";
  /**
   * Codes that only serve as switch keys in setError; what matters is that they are distinct.
   */
  private final static int ERR_NO_CHECKED     = 1;
  private final static int ERR_LEN_NOME       = 2;
  private final static int ERR_CAR_CONTR      = 3;
  private final static int ERR_FILE_OPEN      = 4;
  private final static int ERR_FILE_READ      = 5; 
  private final static int ERR_FILE_CLOSE     = 6;  
  private final static int ERR_NO_REC_A       = 7;
  private final static int ERR_MUL_REC_A      = 8;
  private final static int ERR_NO_REC_B       = 9;
  private final static int ERR_NO_REC_Z       = 10;
  private final static int ERR_MUL_REC_Z      = 11;
  private final static int ERR_CF_FORN        = 12;
  private final static int ERR_PRES_FILE      = 13;  
  private final static int ERR_NOK            = 14;
  private final static int ERR_COORD_BANC     = 15;  
  private final static int ERR_NO_CODAUT      = 16;
  private final static int ERR_COMPUTE_HASH   = 17;
  private final static int ERR_NOK_DOC_F24    = 18;
  private final static int ERR_LEN_FILE       = 19;
  private final static int ERR_FILE_XML       = 20;
  private final static int ERR_LEN_FILE_60MB  = 21;
  /**
   * When null, writeLog falls back to standard output plus fileLog, so one of the two must be
   * supplied by the constructor used.
   */
  private LogUtil logger = null;

  public ControlloreAutentica(LogUtil logger)
  {
    this.logger = logger;
  }  

  public ControlloreAutentica(LogUtil logger , String pathOut)
  {
    this.logger = logger;
    this.pathFileOut = pathOut;
  }  

  public ControlloreAutentica(PrintWriter log)
  {
    fileLog = log;
  }

  public ControlloreAutentica(PrintWriter log, String pathOut)
  {
    this.fileLog = log;
    this.pathFileOut = pathOut;
  }

  /**
   * doControlli(): esegue i controlli sul file da codificare
   * @param fileName String: nome del file da autenticare
   * @return messaggio di errore, vuoto se i controlli sono superati
   */
  public String doControlli(String fileName)
  {    
    boolean controlloFile = false; 
    boolean esito_HASH = false;
    // Reset on every call because the instance may be reused; a stale true from a previous XML
    // file would send this file to the XML hash check.
    fileXMLGestito = false;
    codiceFornitura = "";
    String msg="";
    try
    {    
      // ReadXMLFileSAX decides whether the content is XML; only content it also reports as
      // absoluteXML gets its header read.
      XMLfile = new ReadXMLFileSAX(fileName);
      verificaXML = XMLfile.isXML();  
      System.out.println("doControlli verificaXML : "+verificaXML);								
      
      if (verificaXML)
      {
        verificaXML_absolute = XMLfile.absoluteXML();
        System.out.println("doControlli verificaXML_absolute : "+verificaXML_absolute);
        
        // Returns "00000" when leggiIntestazione gives -2 and "" when it gives -1. It returns
        // "XXXXX00000" on XMLException, and fileXMLGestito is set only on a successful read.
        if (verificaXML_absolute)
          codiceFornitura=leggiPrimoRecordXML(fileName);
      }

      // Only the -2 header case yields this prefix, and it has already put the XML read error in
      // msgerr. "XXXXX00000" does not match here, so that file falls through to leggiFile.
      if (codiceFornitura.startsWith("00000"))
      {
        msg = getError();
        return msg;
      }

      // Plain files, and XML files whose header was not read, are treated as fixed-length records;
      // leggiFile throws on failure, which the catch below turns into a message.
      if (!fileXMLGestito)	
      {
          codiceFornitura=leggiFile(fileName);
      }	
      
      if(codiceFornitura.equals("IRA11"))
      {
        // 31457280 is 30 x 1024 x 1024 bytes, the limit applied to IRA11 whether it arrived as XML
        // or as a fixed-length file.
        boolean b = TelematicoUtil.controllaLunghezza(31457280L,fileName);
        if(!b)
        {
          String lunghezza = new String();
          String len = new String();
          String lenFC = new String();
          lenFC=TelematicoUtil.aggiustaImporti(String.valueOf(lungFileCifrato));
          lunghezza="("+lenFC.trim()+" bytes).";
          // setError logs the unrecognised-code text here, while the caller receives the 30 MB
          // message in msg.
          setError(ERR_NOK,null);
          msg="Attenzione: il file non pu\u00f2 essere trasmesso perch\u00e9 ha"
                  + " una dimensione superiore a 30 MB";
          return msg;
        }    
      }      

      if(fileXMLGestito && !codiceFornitura.equals("IRA11"))
      {
        // 62914560 is 60 x 1024 x 1024 bytes, applied to every other file whose XML header was
        // read.
        boolean b = TelematicoUtil.controllaLunghezza(62914560L,fileName);
        if(!b)
        {
          String lunghezza = new String();
          String len = new String();
          String lenFC = new String();
          lenFC=TelematicoUtil.aggiustaImporti(String.valueOf(lungFileCifrato));
          lunghezza="("+lenFC.trim()+" bytes).";
          msg="Attenzione: il file non pu\u00f2 essere trasmesso perch\u00e9 ha"
                  + " una dimensione superiore a 60 MB";
          return msg;
        }    
      }

    }   
    catch(Throwable e) 
    {
      // Any failure above, including a read error thrown by leggiFile, is reported as an
      // unrecognised code followed by whatever codiceFornitura holds, often an empty string.
      msg = "Il file selezionato contiene un codice fornitura non riconosciuto "+
              codiceFornitura+".";
      return msg;
    }
    // Prefix tests, so for example "FR1xx" and "LOC01" are both refused whatever their remaining
    // characters.
    if(codiceFornitura.startsWith("LOC") || codiceFornitura.startsWith("FRV") || codiceFornitura.startsWith("FTR") ||
        codiceFornitura.startsWith("FR1") || codiceFornitura.startsWith("FR2"))
    {
      msg="La funzione non consente la gestione di file contenenti documenti di "+
                  "tipo "+codiceFornitura.toUpperCase() + ".";      
      return msg;
    }    
    // F24 passes only if leggiFile found the "1" flag; an F24 code coming from an XML header
    // leaves the flag false and is refused.
    if(codiceFornitura.startsWith("F24") && !autenticaMF_F24)
    {
      msg="La funzione non consente la gestione di file contenenti documenti di "+
                  "tipo "+codiceFornitura.toUpperCase() + " se il saldo del versamento "+
                  "risulta positivo.";        
      return msg;
    }    
    // Must run before controllaNomeFile and controllaEsistenzaFile, which both read nomeFile30.
    elaboraNomeFile(fileName);    

    // per questi tipi di fornitura non si verifica il codice hash
    if(codiceFornitura.equals("ARCA0")
              || codiceFornitura.equals("INA00")
              || codiceFornitura.startsWith("ANN")
              || codiceFornitura.equals("IPGI0")
              || codiceFornitura.startsWith("ENP12"))
    {
      // These types skip the check code: ARCA0, INA00 and IPGI0 by exact match, and ANN and ENP12
      // by prefix.
      controlloFile = true;
    }
    else
    {
      // XML files compare the code kept in their service header; other files go through
      // HashCodeManager.
      if(fileXMLGestito)  
      {
          esito_HASH = isFileControllatoXML(fileName);
      }
      else	
          esito_HASH = isFileControllato(fileName);    
      if(!esito_HASH)
      {
        msg="Il file selezionato non risulta controllato.";
        return msg;
      }
      else
      {
        controlloFile = true;
      }
    }
    if(controlloFile)
    {      
      // The rule allows up to 26 characters, while the returned text mentions 8.
      if(!controllaNomeFile(nomeFile30))
      {
        msg="Il nome del file puo' essere composto da numeri, lettere non accentate "+
                    "ed i seguenti caratteri speciali: \"_\" o \"-\".\n"+
                    "Per il tipo di documento selezionato la lunghezza massima  e' di 8 caratteri.";
        return msg;        
      }      
      else 
      {
				// For XML files the end-of-record test is skipped and the still-empty msg signals
				// success.
				if(fileXMLGestito)
          return msg;
        
        // An empty msg here means every check passed.
        if(controlloCaratteriFineRec(fileName))
        {
          return msg;      
        } 
        else
        {
          msg="Assenza caratteri di controllo.\n"+
                      "Il file  selezionato non risponde alle specifiche tecniche "+
                      "definite dal Ministero delle Finanze.";          
          return msg;
        }
      }
    }   
    return msg;
  }

  /**
   * Builds pathFileOut, separator, nomeFile30 and ".ccf" into nomeFileAutenticato, which is also
   * shown in ERR_CF_FORN, and reports whether that file exists. For example, pathFileOut "/out"
   * and input "/in/ABC.txt" give "/out/ABC.ccf".
   */
  public boolean controllaEsistenzaFile()
  {    
    boolean rit = false;
    nomeFileAutenticato = "";
    String est = ".ccf";
    nomeFileAutenticato=pathFileOut+FS+nomeFile30+est;    
    File in = null;
    in = new File(this.nomeFileAutenticato);              
    if(in.exists())
      rit = true;
    return rit;
  }

  public boolean controllaNomeFile(String nomeFile)
  {
    // matches() requires the whole name to fit the class. A name with a space or a dot, an empty
    // name, or a 27-character name all fail.
    String regola = "[0-9a-zA-Z-_]{1,26}";
    Pattern pattern = Pattern.compile(regola);
    Matcher matcher = pattern.matcher(nomeFile);
    return matcher.matches();
  }

  /**
   * Returns true without reading for the listed codes. Otherwise it needs lenRecord from a prior
   * leggiFile call. For example, a first line "ABC" gives lenRecord 5, and bytes 3 and 4 must be
   * 13 followed by 10 or 21.
   */
  public boolean controlloCaratteriFineRec(String source)
  {
      if(     codiceFornitura.equals("IRA11") ||      
              codiceFornitura.equals("IRA12") ||      
              codiceFornitura.equals("IRA13") ||  
              codiceFornitura.equals("73012") ||      
              codiceFornitura.equals("73013") ||  
              codiceFornitura.equals("SCE12") || 
              codiceFornitura.equals("SCS12") || 
              codiceFornitura.equals("RLI12") || 
              codiceFornitura.equals("SCE13") || 
              codiceFornitura.equals("SCS13") || 
              codiceFornitura.equals("SCC13"))
      {
          return true;
      }
      
      // Read chunk size; only the first lenRecord bytes are kept from what it reads.
      byte[] buffer = new byte[65335]; 
      File in = new File(source);          
      // lunghezza del primo record compresi i caratteri di fine record
      int size = lenRecord;
      boolean a = false;
      byte[] rigaFile = new byte[size];      
      FileInputStream fin = null;
      try     
      { 
        fin= new FileInputStream(in);
      } 
      catch(IOException e) 
      {
          a = false;
      }
      int bytes_letti=0;
      // Loops until the record is filled or read returns -1; copying is capped at size, so extra
      // bytes in a chunk are ignored.
      while (bytes_letti < size) 
      {        
          try 
          {
            int bytes_scritti = fin.read(buffer, 0, 65335);
            if (bytes_scritti < 0)
              break;

            for(int i=0; i<bytes_scritti && bytes_letti + i < size; i++)
              rigaFile[bytes_letti + i] = buffer[ i ];

            bytes_letti += bytes_scritti;

            // Unfilled bytes of rigaFile stay zero, so the CR LF test can only succeed once the
            // whole record has arrived. A file shorter than lenRecord therefore fails.
            byte s1 = rigaFile[size-1];
            byte s2 = rigaFile[size-2];
            // il record deve terminare con CR seguito da LF (o 21)
            if ((rigaFile[size-1] == 10 || rigaFile[size-1] == 21) && (rigaFile[size-2] == 13))      
            {
                a = true;
            }  
          }
          catch(IOException e) 
          {
            a = false;
          }        
      }      
      try 
      { 
        fin.close();
      } 
      catch(IOException e) 
      {
        a = false;
      }
      // Any I/O error on read or close yields false, even if the terminator was found before.
      return a;    
  }   

  /**
   * Splits at the last separator, then at the last dot. With separator "\", "C:\in\DOC.A.txt"
   * gives nomeFile30 "DOC.A" and estensione4 ".txt", which controllaNomeFile then rejects because
   * of the dot.
   */
  private void elaboraNomeFile(String nomeFile)
  {        
    String app = "";
    int index1 = 0;
    int index2 = 0;
    
    index1=nomeFile.lastIndexOf(FS);
    if(index1!=-1)
    {
      app = nomeFile.substring(index1+1);
    }
    else
    {
      app = nomeFile;
    }              
    index2=app.lastIndexOf(".");
    if(index2!=-1)
    {            
      nomeFile30=app.substring(0,index2);
      estensione4=app.substring(index2);
    }
    else
    {
      nomeFile30=app;
      estensione4="";                
    }          
  }

  /**
   * Reads only the first line and fills CF_recA from characters 22 to 37 when that line starts
   * with "A". Another first letter leaves it empty but still returns true, while open and read
   * failures set an error and return false.
   */
  public boolean estraiCfRecA(String nomeFile)
  {
    BufferedReader in = null;
    String s = "";
    CF_recA= "";
    
    try
    {    
       in = new BufferedReader( new FileReader( nomeFile));      
    }
    catch(FileNotFoundException e)
    {
        setError(ERR_FILE_OPEN,null);
        return false;
    }
    
    try
    {
      s = in.readLine();
      if((s.substring(0,1)).equals("A"))
      {
        CF_recA = s.substring(22,38).trim();
      }
      in.close();
    }
    catch(IOException e)
    {
      setError(ERR_FILE_READ,null);
      return false;
    }
    
    try
    {
      in.close();
    }
    catch(IOException e)
    {
      setError(ERR_FILE_CLOSE,null);
      return false;
    }    
    
    return true;
  }

  public String getError()
  {
    return msgerr;    
  }

  /**
   * readHash gives the stored value and computeHash the current one. The file counts as checked if
   * the stored value equals either the computed value or its encryptHash form. Any Throwable is
   * printed and yields false.
   */
  private boolean isFileControllato(String nomeFile)
  {        
    boolean rit = false;
    String hashFileIn = "";
    String hashFileInCalcolato = "";
    String hashCodeMD5="";
    try
    {      
      Application app = Application.getInstance();
      HashCodeManager hash = new HashCodeManager(app.getTempProgPath(),nomeFile);
      hashFileIn = hash.readHash();
     
      hashFileInCalcolato = hash.computeHash();
      hashCodeMD5 = HashCodeManager.encryptHash(hashFileInCalcolato);
      
      if(hashFileInCalcolato.equals(hashFileIn))
        rit = true;
			else if(hashCodeMD5.equals(hashFileIn))
        rit = true;
    }
    catch(Throwable e)
    {
      e.printStackTrace();
    }          
    return rit;
  }  

  private boolean isFileControllatoXML(String nomeFile)
  {        
    boolean rit = false;
    boolean verificaLunghezzaSST=false;
    // Default stored value; it is replaced by readHash only when verificaLunghezzaSST accepts the
    // service section returned by startUP.
    String hashFileIn = GestioneSpazioServizioTelematicoXML.HASHCODE;
    String hashFileInCalcolato = "00000000";
    String hashCodeMD5="";         
    File fhash = null;    
    
    try
    {      
      hashXML = new HashCodeManagerXML(nomeFile);
      hashXML.setEnabledWriting("AUTENTICA");
			String sst = hashXML.startUP();     			
			
      verificaLunghezzaSST=hashXML.verificaLunghezzaSST(sst);
      if (verificaLunghezzaSST)
        hashFileIn = hashXML.readHash();
      
      // The "hashfile" file in the working directory only enables the debug print below and plays
      // no part in the result.
      fhash = new File("hashfile");       
      hashFileInCalcolato = hashXML.computeHash();            
      
      hashCodeMD5 = hashXML.encryptHash(hashFileInCalcolato);	

      if(fhash.exists())
        System.out.println("-----------------------controlloreAutenticaMF isFileControllatoXML <9>  <"+hashFileInCalcolato+">");

      // Called before the comparison, after the computed and encrypted values have already been
      // captured in local strings.
      hashXML.finalize();                           
      if(hashFileInCalcolato.equals(hashFileIn))
        rit = true;        
      else if(hashCodeMD5.equals(hashFileIn))
        rit = true;      
      
      System.out.println("rit         <"+rit+"> - <"+hashFileInCalcolato+">");
      hashXML = null;
    }
    catch(Throwable e)
    {
      e.printStackTrace();
    }          
    return rit;
  }  

  /**
   * Reads only the first line. A line of 1700 characters gives lenRecord 1702, and the code comes
   * from offsets 15 to 19. A line too short for either substring, or an empty file whose readLine
   * is null, throws.
   */
  private String leggiFile(String nf) throws Throwable
  {
    String codFornitura = "";          
    String RigaCheLegge = "";
    lenRecord = 0;  
    BufferedReader In = null;
    // Reset so an F24 flag from a previous file cannot carry over.
    autenticaMF_F24 = false; 
    try
    {                 
      In = new BufferedReader(new FileReader(nf));
      RigaCheLegge = In.readLine();   
      // lunghezza del record compresi i caratteri di fine record
      lenRecord = RigaCheLegge.length()+2;
      codFornitura = RigaCheLegge.substring(15,20);
      if(codFornitura.startsWith("F24"))
      {
        if(RigaCheLegge.substring(1673,1674).equals("1"))
        {
          autenticaMF_F24 = true;
        }
      }      
      In.close();
    }	
    catch(Throwable e) 
    { 
      if(In != null)
        In.close();
      e.printStackTrace();	
      setError(ERR_FILE_READ,null);
      throw e;
    }     
    return codFornitura;
  }  

  /**
   * Sets codiceFornitura and, on success, CF_recA and fileXMLGestito. The special returns "00000",
   * "" and "XXXXX00000" let callers tell a header error from a non-handled file.
   */
  private String leggiPrimoRecordXML(String fileDoc) throws Throwable,XMLException
  {
    codiceFornitura = "";
    fileXMLGestito = false;
    try
    {     
        hashXML = new HashCodeManagerXML(fileDoc);
				hashXML.setEnabledWriting("AUTENTICA");
        int esito= hashXML.leggiIntestazione();
       
        if (esito==-2) 
        {
          setError(ERR_FILE_XML,null);            
				
          codiceFornitura = "00000";
          return codiceFornitura;
        }  
        else if (esito==-1)
        {
          codiceFornitura = "";
          return codiceFornitura;
        }
          
      
        GestioneIntestazioneXML GI_XML = hashXML.getIntestazione();    
        codiceFornitura = GI_XML.getCodiceFornitura();
				System.out.println("codiceFornitura: ");
        // The supplier fiscal code comes from the XML header instead of a record A.
        CF_recA = GI_XML.getCodiceFiscaleFornitore();
        fileXMLGestito = true;
    }
    catch(XMLException eXML)
    {
      System.out.println("eccezione durante la lettura dell'intestazione");  
      eXML.printStackTrace();  
			codiceFornitura = "XXXXX00000";
			
			System.out.println("codiceFornitura: "+codiceFornitura);
			
			return codiceFornitura;
    }
    catch(Throwable e) 
    { 
      System.err.println("errore "+e);
    }

  return codiceFornitura;
  }

  public void setCFCert(String CF)
  {
    // The fiscal code compared in the ERR_CF_FORN text against CF_recA.
    CFCert = CF;
  }  

  private void setError(int codice, String param)
  {
    // Cleared first so an unknown code leaves an empty message; the separator and the empty text
    // are still logged.
    msgerr = "";  
    switch(codice)
    {
      case ERR_NO_CHECKED:
        msgerr = "Il file selezionato non risulta controllato.\n";        
        break;
      case ERR_LEN_NOME:
        msgerr = "Il nome del file puo' essere composto da numeri, lettere\n";
        msgerr += "non accentate ed i seguenti caratteri speciali:\n";
        msgerr += "\"_\" o \"-\". La lunghezza massima per questo documento\n";
        msgerr += "prevista e' di "+lenNomeFile+" caratteri compresa l'estensione.\n";
        break;
      case ERR_CAR_CONTR:
        msgerr = "Assenza caratteri di controllo.\n";
        msgerr += "Il file  selezionato non risponde alle specifiche\n";
        msgerr += "tecniche definite dal Ministero delle Finanze.\n";        
        break;
      case ERR_FILE_OPEN:
        msgerr = "Errore in fase di apertura del file.\n";        
        break;
      case ERR_FILE_READ:
        msgerr = "Errore durante la lettura del file.\n";        
        break;
      case ERR_FILE_CLOSE:
        msgerr = "Errore in fase di chiusura del file.\n";        
        break;
      case ERR_NO_REC_A:
        msgerr = "Assenza record A.\n";
        msgerr += "Il file  selezionato non risponde alle specifiche\n";
        msgerr += "tecniche definite dal Ministero delle Finanze.\n";        
        break;
      case ERR_MUL_REC_A:
        msgerr = "Presenza di piu' record A.\n";
        msgerr += "Il file  selezionato non risponde alle specifiche\n";
        msgerr += "tecniche definite dal Ministero delle Finanze.\n";        
        break;
      case ERR_NO_REC_B:
        msgerr = "Assenza record B.\n";    
        msgerr += "Il file  selezionato non risponde alle specifiche\n";
        msgerr += "tecniche definite dal Ministero delle Finanze.\n";        
        break;
      case ERR_NO_REC_Z:
        msgerr = "Assenza record Z.\n";
        msgerr += "Il file  selezionato non risponde alle specifiche\n";
        msgerr += "tecniche definite dal Ministero delle Finanze.\n";        
        break;
      case ERR_MUL_REC_Z:
        msgerr = "Presenza di piu' record Z.\n";
        msgerr += "Il file  selezionato non risponde alle specifiche\n";
        msgerr += "tecniche definite dal Ministero delle Finanze.\n";        
        break;
      case ERR_CF_FORN:
        msgerr = "Il codice fiscale del fornitore ("+CF_recA+")\n";
        msgerr += "presente sul record di testa del file da autenticare\n";
        msgerr += "non risulta uguale a quello contenuto nell'attestazione\n";
        msgerr += "d'iscrizione dell'utente ("+CFCert+").\n\n";
        msgerr += "Il file "+nomeFileAutenticato+" potrebbe essere scartato.\n";    
        break;
      case ERR_PRES_FILE:
        msgerr = "Un file autenticato con lo stesso nome\n";
        msgerr += "e' presente nella cartella di invio\n";
        // param is appended as given, so a null param prints "null".
        msgerr += param+"\n";
        break;        
      case ERR_NOK:
        msgerr = "Il file selezionato contiene un codice fornitura ";
        msgerr += "non riconosciuto ("+codiceFornitura.trim().toUpperCase()+").\n";
        break;
      case ERR_COORD_BANC:
        msgerr = "Il file selezionato non e' gestito dall'applicazione\n";
        msgerr += "poiche' richiede l'inserimento delle coordinate bancarie.\n";
        break;        
      case ERR_NO_CODAUT:
        msgerr = "Il tipo documento "+codiceFornitura.trim().toUpperCase()+" contenuto ";
        msgerr += "nel file selezionato\n";
        msgerr += "non risulta gestito dalla versione corrente di Entratel.\n";
        msgerr += "Per poterlo autenticare tramite questa applicazione occorre\n";
        msgerr += "aggiornare la versione di Entratel\n";
        break;
      case ERR_COMPUTE_HASH:
        msgerr = "Non e' possibile procedere al calcolo del codice di riscontro\n";
        break;        
      case ERR_NOK_DOC_F24:
        msgerr = "La funzione non consente la gestione di file\n";
        msgerr += "contenenti documenti di tipo "+codiceFornitura.trim().toUpperCase()+" se il saldo\n";
        msgerr += "del versamento risulta positivo.";
        break; 
      case ERR_LEN_FILE:
        msgerr = "Il file non pu\u00f2 essere trasmesso perche' ha una dimensione\n";
        msgerr+= "superiore a 30 MB ";
        break; 
      case ERR_LEN_FILE_60MB:
        msgerr = "Il file non pu\u00f2 essere trasmesso perche' ha una dimensione\n";
        msgerr+= "superiore a 60 MB ";
        break;             
      case ERR_FILE_XML:	   
				msgerr= "Errore nella lettura del file in formato XML";
        break;         
    }    
    writeLog("----------------------------------------------------------------------------");
    writeLog(msgerr);
  }  

  private void writeLog(String msg)
  {
    // Only one target is used: LogUtil when present, otherwise both standard output and the
    // PrintWriter.
    if(logger != null)
    {
      logger.log(msg);
    }
    else
    {
      System.out.println(msg);
      fileLog.println(msg);
    }
  }

  public String getCodiceFornitura()
  {
    return codiceFornitura;
  }

  public void setCodiceFornitura(String codiceFornitura)
  {
    this.codiceFornitura = codiceFornitura;
  }  

  /**
   * Runs the same detection as doControlli without the other checks. It returns "" on any failure,
   * and also for the "00000" header error after logging ERR_NOK.
   */
  public String getCodFornitura(String fileName)
  {
    verificaXML = false;
    verificaXML_absolute = false;
    fileXMLGestito = false;
   
    try
    {
      XMLfile = new ReadXMLFileSAX(fileName);
      verificaXML = XMLfile.isXML();   
      
      if(verificaXML)
      {
        verificaXML_absolute = XMLfile.absoluteXML();
        if (verificaXML_absolute)
          codiceFornitura = leggiPrimoRecordXML(fileName);
      }

      if (codiceFornitura.startsWith("00000"))        
      {
        setError(ERR_NOK,null);
        return "";
      }        

      if(!fileXMLGestito)
        codiceFornitura = leggiFile(fileName);            
    } 
    catch(Throwable e)
    {
      codiceFornitura = "";
    }
    return codiceFornitura;
  }  

  /**
   * Crypto.streamVerify returns the signer certificate, or null when there is no valid signature.
   * On success it records fileFirmato and the signer fiscal code, and any exception counts as
   * unsigned.
   */
  private boolean verificaFileFirmato(String filePathNameSel, String filePathNameDesecure)
  {
    try 
    {
      Crypto crypto = new Crypto();

      X509Certificate cert = null;

      cert = crypto.streamVerify(filePathNameSel, filePathNameDesecure);
      
      if (cert == null)
      {
        return false;
      }
      
      fileFirmato = true;
      CFSigner = getCFSigner(cert);      
      logger.log("IL FILE RISULTA FIRMATO - CF:"+CFSigner+"\n");

      return true;  
    }
    catch (Exception ex) 
    {
      logger.log("IL FILE NON RISULTA FIRMATO\n");
      return false;
    }
  }  

  // il codice fiscale e' compreso tra il primo ':' e la virgola successiva del subject
  private String getCFSigner(X509Certificate cert)
  {
    String cf = "";
    int start, end;

    // With subject "SERIALNUMBER=XX:ABC123,CN=Y" the result is "ABC123". Without ':' the search
    // starts at 0, and without a later comma substring throws StringIndexOutOfBoundsException.
    String sdn = cert.getSubjectDN().getName();

    start = sdn.indexOf(":");
    sdn = sdn.substring(start + ":".length());
    end = sdn.indexOf(",");
    cf = sdn.substring(0, end);
    
    return cf;
  }

  public static void deleteTemp(String pathFileTemp)
  {
    // deleteIfExists does nothing when the file is absent, and I/O errors are printed, not
    // propagated.
    Path path = Paths.get(pathFileTemp);
    try 
    {
      Files.deleteIfExists(path);                
    } 
    catch (IOException e) 
    {
      e.printStackTrace();
    }
  }    
}

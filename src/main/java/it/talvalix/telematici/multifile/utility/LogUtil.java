/*
 * Writes log messages to a file named after the time it was opened, echoes them to standard output
 * and, when given a text area, appends them there too. The constructor opens the file, and every
 * logging method writes to it.
 */
package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.Service;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextArea;

/**
 * Classe per la gestione del log del file
 */
public class LogUtil {

	private PrintWriter fileLog;
	/**
	 * Used for the time stamp that logNow appends; formatterFileName builds the file name as
	 * ddMMyyyy_HHmmss.
	 */
	private final SimpleDateFormat formatterDate 		= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	private final SimpleDateFormat formatterFileName 	= new SimpleDateFormat ("ddMMyyyy_HHmmss");
	private String timeStamp;
	private String filePath;
	
	private JTextArea area = null;
	
	public LogUtil(  ) 
	  throws FileNotFoundException {
		inizialize();
	}
	
	/**
	 * 
	 * @param area
	 */
	public LogUtil( JTextArea area ) 
	  throws FileNotFoundException {
		this.area = area;
		inizialize();
	}
	
	
	/**
	 * Metodo ritornare il FilePath
	 * @return filePath
	 */
	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * Apre il file di log con nome basato sul timestamp corrente
	 */
	private void inizialize()
	  throws FileNotFoundException {
		Date d1 	= new Date();
		timeStamp	= formatterFileName.format(d1);
		
		String fileName = "log_" + timeStamp + ".log";
		
		Application app = Application.getInstance();
		// No separator is inserted, so the application's log path must already end with one.
		filePath = app.getLogPath() + fileName;
		
		
		try {
			// Auto-flush is on, so println flushes the file at once while print, used by log, may
			// leave text buffered until the next println.
			fileLog = new PrintWriter( new FileOutputStream( filePath ), true );
		} catch( FileNotFoundException fnfe ) {
			System.out.println( "Impossibile aprire il file di Log: " + filePath );
			throw fnfe;
		}
	}
	
	
	/**
	 * Metodo per ritornare il timeStamp
	 * @return
	 */
	public String getTimeStamp() {
		return timeStamp;
	}
	
	public void log( String msg ) {
		if ( area == null ) {
			System.out.println( msg );
		} else {
			// The area receives exactly msg, with no newline added.
			area.append( msg );
			System.out.println( msg );
		}
		fileLog.print( msg );
	}
	
	
	
	public void logPrintln( String msg ) {
		if ( area == null ) {
			System.out.println( msg );
		} else {
			// The area gets msg without a line break, while the file gets a full line.
			area.append( msg );
			System.out.println( msg );
		}
		fileLog.println( msg );
	}
	
	
	
	public void logln( String msg ) {
		// The newline goes before the message, not after it.
		log("\n" + msg );
	}
	
	
	public void logNow( String msg ) {
	
			Date date 		= new Date();
			String now 		= formatterDate.format(date);
			msg = msg + " - " + now;
			// Goes only to standard output and the file, never to the text area.
			System.out.println( msg );
			fileLog.println( msg );
		
	}
	
	/**
	 * Metodo per ritornare il file di log
	 * @return PrintWriter
	 */
	
	public PrintWriter getFileLog() {
		return fileLog;
	}
	
	
	/**
	 * Richiamo il metodo getDescrizione della classe Service
	 *  che mi ritornare il nome dell'applicazione 
	 *
	 */
	public void writeTitle( Service service ) throws ParseException  {
		logln( "" );
																
		// Title line in the form: description (versione X del Y), framed by leading newlines.
		String titolo = service.getDescrizione() + 
								" (versione " + service.getVersioneForDisplay() + 
								" del " + service.getDataForDiplay() + ")";
								
		log ( titolo );
		logln( "" );
	}
	
	
	
	public void writeVersionOSandJRE() {
		logln( "Sistema operativo ( " + System.getProperty( "os.name") + "  " +  
										System.getProperty( "os.version") + " )" );
		log( "\n" );
		log( "Run Time Java  ( vers. " + System.getProperty( "java.version") +
									" )" );
		log( "\n" );

	}
}

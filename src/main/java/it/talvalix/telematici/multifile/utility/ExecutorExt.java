/*
 * Runs an external command and returns an integer result code. On Windows the whole command string
 * is parsed and executed directly, and its exit code is returned. Elsewhere the command is split
 * into tokens, which are written to ext.in in the working directory. A fixed ./macro program is
 * then run there, and the result is the integer on the first line of the ext.out it produces,
 * polled for about ten seconds. Failures map to -1111 or -9999.
 */
package it.talvalix.telematici.multifile.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;

public class ExecutorExt {

	private String command = new String();
	private String workingDir = null;
	private LogUtil logger;
	
	/**
	 * exe is the full command line with space-separated tokens; wkdir is used only on the
	 * non-Windows path.
	 */
	public ExecutorExt (String exe, String wkdir, LogUtil logger){
		command = exe;
		this.workingDir = wkdir;
		this.logger = logger;
		
		System.out.println("Exe: " + exe);
		System.out.println("WorkingDir: " + wkdir);
	}
	
	public int exec(){
		int exitCode;
		boolean executed = false;
	
 		String s = System.getProperty("os.name");
		s = s.toLowerCase();
		
 		// DefaultExecutor throws ExecuteException, an IOException, on a non-zero exit by default,
 		// so a failing process yields -1111 rather than its own code.
 		if (s.startsWith("win")) {
			try {
				CommandLine cmd = CommandLine.parse(command);
				DefaultExecutor executor = new DefaultExecutor();
				exitCode = executor.execute(cmd);
			
				//return esito di uscita
				return exitCode;
			} catch (IOException e) {
					logger.logln("ERRORE NELL'EXEC del comando");
					e.printStackTrace(logger.getFileLog());
					return - 1111;
			}
		}
	
		String pathFin = this.workingDir + "/ext.in";
		String pathFout = this.workingDir + "/ext.out";
		
		logger.logln("pathFin"+pathFin);
		logger.logln("pathFout"+pathFout);
		
		// creazione file ext.in e ext.out
		File fIn = new File(pathFin);
		File fOut = new File(pathFout);
		// se ext.in già esiste lo cancello
		if (fIn.exists())
			fIn.delete();
		// se ext.out già esiste lo cancello
		if (fOut.exists())
			fOut.delete();
		
		//split del comando parametro della classe 
	    int lIndexExe = command.indexOf(" ");
	    int lIndexMacro = command.indexOf(" ", lIndexExe + 1);
	    String nameExe = new String();
	    String macroName = new String(); 
	    String paramMacro = new String(); 
	    String bufferFile = new String();
	    nameExe = command.substring( 0,lIndexExe);
	    System.out.println("Command: " + command);
	    System.out.println("nameExe: " + nameExe);
	    if (nameExe.indexOf("checkpin")!=-1){
			// For checkpin commands, everything after the executable name goes into ext.in
			// unchanged.
			bufferFile = command.substring(lIndexExe+1); 
	    }else{
	    	macroName = command.substring(lIndexExe+1, lIndexMacro); 
	    	paramMacro = command.substring(lIndexMacro+1); 
	    	bufferFile = macroName+System.getProperty("line.separator")+paramMacro;
	    	
	    	logger.logln("macroName: "+macroName);
			logger.logln("paramMacro: "+paramMacro);
			logger.logln("nameExe: "+nameExe);
			
			  System.out.println("bufferFile: " + bufferFile);
		      System.out.println("macroName: " + macroName);
		      System.out.println("paramMacro: " + paramMacro);
		      System.out.println("nameExe: " + nameExe);
	    }
	      
		// Scrivo sul file
		try {
			System.out.println ("Creazione file hash");
			RandomAccessFile fMacroIn = new RandomAccessFile(pathFin, "rw");
			logger.logln("ExecutorExt: exec - inizio scrittura file ext.in");
			// writeBytes keeps only the low byte of each char.
			fMacroIn.writeBytes(bufferFile);
			fMacroIn.close();
			logger.logln("ExecutorExt: exec - scrittura file ext.in OK ");
			exitCode = -1;
		} catch (IOException e) {
				executed = false;
				logger.logln("ExecutorExt: exec - scrittura file ext.in non OK ");
				e.printStackTrace(logger.getFileLog());
				fIn.delete();
				fOut.delete();
				return - 1111;
		}

		try {
			
			logger.logln("ExecutorExt: exec - inizio RUN");
		    logger.logln("nameExe: "+nameExe);
		    logger.logln("macro eseguita: "+nameExe+" "+pathFin+" "+pathFout);
		    
		    System.out.println("ExecutorExt: exec - inizio RUN");
		    System.out.println("nameExe: "+nameExe);
		    System.out.println(nameExe+" "+pathFin+" "+pathFout);
		    
		    String comando;
		    
				// The run program is always ./macro, resolved in workingDir; nameExe only feeds
				// the logs.
				comando = "./macro ext.in ext.out";
			    CommandLine cmd = CommandLine.parse(comando);
		    
			DefaultExecutor executor = new DefaultExecutor();
	 		executor.setWorkingDirectory(new File(workingDir));
			// A non-zero exit from macro throws and is reported as -1111 by the catch below.
			exitCode = executor.execute(cmd);
			logger.logln("ExecutorExt: executor.execute(cmd) - exitCode: "+exitCode);
			executed = true;
		} catch (IOException e) {
				executed = false;
				logger.logln("macro non eseguita- errore: -1111:  ");
				e.printStackTrace(logger.getFileLog());
				System.out.println("macro non eseguita- errore: -1111");
				return - 1111;
		} catch (Exception exc){
				executed = false;
				logger.logln("macro non eseguita- errore: -9999");
				exc.printStackTrace(logger.getFileLog());
				fIn.delete();
				fOut.delete();
				return - 9999;
		}
		
		if (executed){					
			try {
	
				// attendo la creazione del file esito dell'esecuzione della macro (al piu' 10 secondi)
				// sulla base dell'output della macro determino l'exitCode
				int attese = 0;
				// attese is compared before incrementing, so there are at most ten one-second
				// sleeps. If ext.out never appears, FileReader throws and the result becomes
				// -1111.
				while (true) {
					if (fOut.exists() || attese++ == 10)
						break;
					Thread.sleep(1000);
				}         
	
				logger.logln("ExecutorExt: executor.execute(cmd) codice di uscita: "+ exitCode);
	
				try {

					logger.logln("ExecutorExt: exec - path file out : "+pathFout);
					BufferedReader fMacroOut = new BufferedReader(new FileReader(pathFout));
					String rc = fMacroOut.readLine();
					fMacroOut.close(); 
					// An empty ext.out makes readLine return null, and parseInt(null) throws
					// NumberFormatException, giving -1111.
					exitCode = Integer.parseInt(rc);
					logger.logln("ExecutorExt: exec - lettura exitCode da fMacroOut : "+exitCode);
				} catch (IOException | NumberFormatException e) {
					logger.logln("ExecutorExt: exec - lettura file esito non OK : "+exitCode);
					e.printStackTrace(logger.getFileLog());
					exitCode = - 1111;
				}
				fIn.delete();
				fOut.delete();
				//return esito di uscita
				return exitCode;         
			} catch (InterruptedException e) {   
				fIn.delete();
				fOut.delete();
				e.printStackTrace();
				return 0; 	
			} 
		}
		
		return 0;
	}
	
}

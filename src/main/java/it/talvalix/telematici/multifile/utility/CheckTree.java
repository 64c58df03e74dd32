package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.Application;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

/**
 * CheckTree.java
 * <p>
 * Classe per la verifica sull'esistenza delle cartelle e dei file
 * utilizzati dall'applicazione
 */
public class CheckTree
{

    private static String FS = File.separator;

    /**
     * These are the paths to check, filled by inizializza from the Application singleton.
     */
    private Vector<String> dirList = new Vector<String>();
    private Frame parentFrame = null;
    private VerificaLunghezzaNome VLN = new VerificaLunghezzaNome();

    /**
     * Costruttore per l'istanziazione dell'oggetto CheckTree
     */
    public CheckTree()
    {
	    inizializza();
    } // end Default Constructor

    /**
     * Returns false if any non-empty listed path does not exist. An existing file or directory
     * both pass.
     */
    public boolean exec()
    {
        File dir = null;
        boolean isTreeOK=true;
        String dettaglio = new String();
        char[] buffer = null;
        char space = ' ';
        int lenBuffer = 0;
        dettaglio = dettaglio + "\n  E' stato eseguito un controllo sulla struttura relativa all'applicazione";
        dettaglio = dettaglio + "\n  Gestione Flussi, rilevando dei problemi che potrebbero causare dei MALFUNZIONAMENTI.";
        dettaglio = dettaglio + "\n  Verificare nell'elenco di seguito riportato i file o le cartelle inesistenti.\n\n";

        for(int i=0; i < dirList.size();i++)
        {
            // Paths shorter than 60 characters are padded up to column 60 so the status text lines
            // up. Longer paths are first cut by controllaLunghezza with a limit of 55.
            lenBuffer = 60 - dirList.elementAt(i).length();
            if(lenBuffer > 0)
            {
                dettaglio = dettaglio + "\n  " + dirList.elementAt(i);
            } // end if
            else
            {
                String cutName = new String(VLN.controllaLunghezza(dirList.elementAt(i), 55));
                lenBuffer = 60 - cutName.length();
                dettaglio = dettaglio + "\n  " + cutName;
            } // end else
            // An empty path is added to the text but never checked, so it cannot make the tree
            // fail.
            if (dirList.elementAt(i).equals("")==false)
            {
                buffer = new char[lenBuffer];
                for(int j=0;j<lenBuffer;j++)
                {
                    buffer[j]=space;
                } // end for
                dettaglio = dettaglio + buffer;
                dir = new File(dirList.elementAt(i));
                if(dir.exists()==false)
                {
                    isTreeOK=false;
                    dettaglio = dettaglio + "->> INESISTENTE <<-";
                } // end if
                else
                {
                    if(dir.isFile()==true)
                    {
                        dettaglio = dettaglio + "- File presente";
                    } // end if
                    else
                    {
                        if(dir.isDirectory()==true)
                        {
                            dettaglio = dettaglio + "- Cartella presente";
                        } // end if
                    } // end else
                } // end else
            } // end if
        } // end loop
        return (isTreeOK);
    }

    /**
     * Inizializza l'elenco dei percorsi da verificare
     */
    public void inizializza()
    {

        // Vado a cercare tutti i percorsi costruiti in partenza con i nomi che
        // saranno necessari per l'utilizzo corretto del programma
        Application app = Application.getInstance();

        // The list is cleared first so that calling inizializza again does not duplicate entries.
        dirList.removeAllElements();
        dirList.addElement(app.getProgPath());
        dirList.addElement(app.getCfgPath());
        dirList.addElement(app.getLogPath());
        dirList.addElement(app.getCertProgPath());
        dirList.addElement(app.getCfgProgPath());
        dirList.addElement(app.getTempProgPath());
        dirList.addElement(app.getExeProgPath());

    } // end method

    /**
     * main() -- istanzia un oggetto CheckTree
     * @param args java.lang.String[]
     */
    public static void main(String[] args){
        try
        {
            // Construction only runs inizializza; exec is not called here.
            new CheckTree();
        } // end try
        catch(Throwable exception){
            System.err.println("Exception occurred in main() of java.lang.Object");
            exception.printStackTrace(System.out);
        } // end catch
    } // end method

} // EOC

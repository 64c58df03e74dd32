/*
 * Sostituto (stand-in) della classe talvalix.V9TJU000.utility.ReadXMLFileSAX della libreria
 * esterna dei controlli sui file XML delle forniture, che nessun registro distribuisce.
 * Scritto a partire dai chiamanti del progetto, con il parser SAX del JDK.
 */
package talvalix.V9TJU000.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Riconosce i file XML
 */
public class ReadXMLFileSAX {

	private String fileName;

	public ReadXMLFileSAX(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return true se il file inizia (dopo spazi ed eventuale BOM) con il carattere '<'
	 */
	public boolean isXML() {
		try (InputStream in = new FileInputStream(fileName)) {
			int c;
			while ((c = in.read()) != -1) {
				if (c == '<')
					return true;
				if (!Character.isWhitespace(c) && c != 0xEF && c != 0xBB && c != 0xBF)
					return false;
			}
		} catch (Exception e) {
			System.out.println("Impossibile leggere il file " + fileName + ": " + e.getMessage());
		}
		return false;
	}

	/**
	 * @return true se il file e' un documento XML ben formato
	 */
	public boolean absoluteXML() {
		try {
			parse(new File(fileName), new DefaultHandler());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Analizza il file con un parser SAX che non risolve entita' esterne
	 */
	static void parse(File file, DefaultHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.newSAXParser().parse(file, handler);
	}
}

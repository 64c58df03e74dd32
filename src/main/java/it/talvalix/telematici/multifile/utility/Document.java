/*
 * Classifies an XML file by content, working from the path given at construction. Each check
 * builds its own parser factory, turns off external entities through the shared helper, parses the
 * whole file and runs one XPath query. Three checks compare the root element's versione attribute
 * against one code; the other reads the text of a header node. Any failure while parsing or
 * querying ends in false, never an exception.
 */
package it.talvalix.telematici.multifile.utility;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Document implements ErrorHandler
{
	/**
	 * Passed as-is to DocumentBuilder.parse, which reads it as a URI string.
	 */
	private String pathFileName;
	
	public Document(String pathFileName)
	{
		this.pathFileName = pathFileName;
		
	}
	
	/**
	 * Disabilita la risoluzione delle entita' esterne nel parser
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory)
	{
		// Pairs of feature URI and value; the values are parsed with Boolean.parseBoolean, so
		// every entry here sets its feature to false.
		String[][] features = {
			{"http://xml.org/sax/features/external-general-entities", "false"},
			{"http://xml.org/sax/features/external-parameter-entities", "false"},
			{"http://apache.org/xml/features/nonvalidating/load-external-dtd", "false"}
		};
		for (String[] feature : features)
		{
			// Each feature is set on its own, so a parser that rejects one feature skips only that
			// one and still receives the rest.
			try
			{
				factory.setFeature(feature[0], Boolean.parseBoolean(feature[1]));
			}
			catch(Exception e)
			{
			}
		}
		// These two setters are applied after the loop and do not depend on whether any feature
		// was accepted.
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
	}
	
	/**
	 * Verifica se il file rappresentato dal "document" è o meno un
	 * DatiFattura in base al contenuto del file verificato tramite xpath
	 * @throws Exception 
	 */
	public boolean isDatiFattura()
	throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// With namespace awareness off, a default namespace declaration on the root is just an
		// attribute, so the plain name tests in the XPath still match.
		factory.setNamespaceAware(false);
		disableExternalEntities(factory);
		org.w3c.dom.Document doc = null;
		
		try
		{			
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Only this method and isComunicazioni install this instance's empty handler; the two
			// electronic-invoice checks keep the parser's default one.
			builder.setErrorHandler(this);
			doc = builder.parse(pathFileName);
			
			XPathFactory xpathFactory = XPathFactory.newInstance();
			XPath xpath = xpathFactory.newXPath();
			Element docElement = 
				(Element)xpath.evaluate("/DatiFattura", doc, XPathConstants.NODE);
			if (docElement != null)
			{
				// getAttribute returns an empty string when versione is missing, so such a file
				// yields false rather than failing.
				if (docElement.getAttribute("versione").equals("DAT20"))
					return(true);
				else
					return(false);					
			}
			else
				return(false);
		}
		catch(Exception e)
		{
			// Covers an unreadable file, malformed XML and a root that cannot be cast to Element,
			// all reported as not matching.
			return(false);
		}		
	}
	
	/**
	 * Verifica se il file rappresentato dall'istanza "document" è o meno
	 * un file xml di tipo Comunicazioni in base al contenuto del file
	 * verificato tramite xpath
	 * @throws Exception 
	 */
	public boolean isComunicazioni()
	throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(false);
		disableExternalEntities(factory);
		org.w3c.dom.Document doc = null;
		
		try
		{			
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(this);
			doc = builder.parse(pathFileName);
			
			XPathFactory xpathFactory = XPathFactory.newInstance();
			XPath xpath = xpathFactory.newXPath();
			
			// Only the first CodiceFornitura under the root Fornitura/Intestazione counts; files
			// with a different root return false at the null check.
			XPathExpression expr = xpath.compile("/Fornitura/Intestazione/CodiceFornitura");
			Node node = (Node)expr.evaluate(doc, XPathConstants.NODE);
			if(node == null){
				return(false);

			}
			String codForn = node.getTextContent();
			// The literals are the receivers of equals, and the whole text content must match
			// exactly, so surrounding whitespace makes the check fail.
			if("IVP17".equals(codForn) || "IVP18".equals(codForn))
			{
				return(true);
			}
			else
				return(false);					
		}
		catch(Exception e)
		{
			return(false);
		}		
	}
	
	
	/**
	 * Verifica se il file rappresentato dall'istanza "document" è o meno
	 * una fattura elettronica in base al contenuto del file
	 * verificato tramite xpath
	 * @return (boolean)
	 */
	
	public boolean isFatturaElettronica() 
	{
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	factory.setNamespaceAware(false);
	disableExternalEntities(factory);
	org.w3c.dom.Document doc = null;
	
	try
	{			
		DocumentBuilder builder = factory.newDocumentBuilder();
		doc = builder.parse(pathFileName);
		
		XPathFactory xpathFactory = XPathFactory.newInstance();
		XPath xpath = xpathFactory.newXPath();
		Element docElement = 
			(Element)xpath.evaluate("/FatturaElettronica", doc, XPathConstants.NODE);
		if (docElement != null)
		{
			if (docElement.getAttribute("versione").equals("FPR12"))
				return(true);
			else
				return(false);					
		}
		else
			return(false);
	}
	catch(Exception e)
	{
		// Unlike the first two checks, failures here print a stack trace before returning false.
		e.printStackTrace();
		return(false);
	}		
}

/**
 * Same flow as isFatturaElettronica, but accepts only a FatturaElettronicaSemplificata root whose
 * versione is FSM10.
 */
public boolean isFatturaElettronicaSemplificata() 
{
	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	factory.setNamespaceAware(false);
	disableExternalEntities(factory);
	org.w3c.dom.Document doc = null;
	
	try
	{			
		DocumentBuilder builder = factory.newDocumentBuilder();
		doc = builder.parse(pathFileName);
		
		XPathFactory xpathFactory = XPathFactory.newInstance();
		XPath xpath = xpathFactory.newXPath();
		Element docElement = 
			(Element)xpath.evaluate("/FatturaElettronicaSemplificata", doc, XPathConstants.NODE);
		if (docElement != null)
		{
			if (docElement.getAttribute("versione").equals("FSM10"))
				return(true);
			else
				return(false);					
		}
		else
			return(false);
	}
	catch(Exception e)
	{
		e.printStackTrace();
		return(false);
	}		
}
	
	/**
	 * All three callbacks do nothing, so warnings and recoverable errors neither print nor stop
	 * the parse in the methods that install this handler.
	 */
	@Override
	public void warning(SAXParseException exception)throws SAXException{}
	@Override
	public void error(SAXParseException exception)throws SAXException{}
	@Override
	public void fatalError(SAXParseException exception)throws SAXException{}
}

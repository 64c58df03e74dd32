/*
 * Supplies images from the classpath folder /resources/img/: the logo, drawn directly onto a
 * PDFBox content stream or returned as a pdfbox-layout ImageElement sized 105 by 25, and two 48 by
 * 48 check marks. The static getters open a fresh resource stream on each call; the instance
 * method reads the stream opened when the object was built.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.pdf18.ReceiptIVA;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import rst.pdfbox.layout.elements.ImageElement;

public class Image {
	/**
	 * nome del file immagine del logo Agenzia Entrate
	 */
	public final static String fileName           = "entrate.png";
	
	/**
	 * nome del file immagine del check positivo
	 */
	public final static String fileNameCheckOK = "checkOK.png";
	
	/**
	 * nome del file immagine del check falso
	 */
	public final static String fileNameCheckKO = "checkKO.png";
	
	/**
	 * path del file immagine del logo Agenzia Entrate
	 */
	public final static String path           = "/resources/img/";

	private static final float x = 285;
    private static final float y = 765;
    
    /**
     * larghezza stampa
     */
	private static final float  width  = 105f;
	private static final float  height = 25f;
	
	private static final float  widthCheck  = 48f;
	private static final float  heightCheck = 48f;
	
	/**
	 * Opened once per instance at construction and consumed by draws.
	 */
	private InputStream is =  Image.class.getResourceAsStream(path + fileName);

	public Image() throws IOException {
	}

	/**
	 * disegna il logo iniziale
	 * @param doc l'oggetto PDDocument
	 * @param contentStream lo stream dei byte
	 * @throws IOException
	 */
	public void draws(PDDocument doc, PDPageContentStream contentStream) throws IOException {
		
        // Decodes the logo; LosslessFactory then embeds it into doc so it can be placed on that
        // document's pages.
        BufferedImage awtImage = ImageIO.read(is);
        PDImageXObject pdImage  = LosslessFactory.createFromImage(doc, awtImage);
        
        // Places the logo with its lower-left corner at (245, 780), from y + 15, scaled to 105 by
        // 25.
        contentStream.drawImage(pdImage, 245, y + 15, width, height);
	}

	/**
	 * The resource path is absolute, so lookup through ReceiptIVA.class does not depend on that
	 * class's package; any exception is printed and then rethrown to the caller.
	 */
	public static ImageElement getImageEntrate() throws Exception {
		ImageElement img = null;

		try {
			img = new ImageElement(ReceiptIVA.class.getResourceAsStream(path + fileName));
			img.setHeight(height);
			img.setWidth(width);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return img;
	}

	/**
	 * Same pattern as getImageEntrate, with the positive check image sized 48 by 48.
	 */
	public static ImageElement getCheckOK() throws Exception {
		ImageElement img = null;

		try {
			img = new ImageElement(ReceiptIVA.class.getResourceAsStream(path + fileNameCheckOK));
			img.setHeight(heightCheck);
			img.setWidth(widthCheck);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return img;
	}
	
	public static ImageElement getCheckKO() throws Exception {
		ImageElement img = null;

		try {
			img = new ImageElement(
					ReceiptIVA.class.getResourceAsStream(path + fileNameCheckKO));
			img.setHeight(heightCheck);
			img.setWidth(widthCheck);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return img;
	}
}

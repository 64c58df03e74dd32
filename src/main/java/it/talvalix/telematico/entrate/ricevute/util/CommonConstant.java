/*
 * Gathers shared layout settings for the PDF receipts: fonts, sizes, colours, paddings, the
 * Italian status phrases printed on them and a helper for the text width limit. Several fields are
 * static but not final, so a change to one affects every receipt produced afterwards in the same
 * JVM.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import java.awt.Color;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import rst.pdfbox.layout.elements.Document;

public class CommonConstant {
	
	
	/**
	 * Gestisco le costanti delle mie ricevute
	 */
	public static float MAX_PADDING = 500;
	
	//tipo di font/stile
	public static final PDFont titleFont = PDType1Font.COURIER_BOLD;
	/**
	 * Title text size in points, used with the bold Courier title font.
	 */
	public static final float titleSize = 8.5f;
	public static final Color ORANGE = new Color(255,99,0);
	
	public static final float titleSizeTestoDichiarazione = (float) 16.0;
	public static final float titleSizeTitoloModello = (float) 12.0;
	public static final float titleSizeTestoModello = (float) 12.0;
	public static final float titleSizeAnnoImposta = (float) 11.0;
	
	public static final Color GRAY_HEAD = Color.GRAY; 
	public static float CORNER_RADIOUS = 10; 
	public static float MAX_WIDTH_TEXT_HEAD = 500; 
	public static float MAX_HEIGHT_TEXT_HEAD_2_ROWS = 60; 
	public static float MAX_HEIGHT_TEXT_HEAD_1_ROWS = 45;
	public static float PADDING_TOP_BOTTOM_HEAD = 15;
	public static float PADDING_TOP_BOTTOM_SECTION = 5;
	public static final Color SHAPE_INTERNAL = new Color (245,245,245);
	
	
	/**
	 * Gestisco DICITURE 
	 */
	public static String DICHIARAZIONE_ACCOLTA = "  La dichiarazione e' stata accolta.";
	/**
	 * The two leading spaces are part of each value and are printed as they are.
	 */
	public static String COMUNICAZIONE_ACCOLTA = "  La comunicazione e' stata accolta.";
	public static String DICHIARAZIONE_NON_ACCOLTA = "  La dichiarazione NON e' stata accolta.";
	public static String COMUNICAZIONE_NON_ACCOLTA = "  La comunicazione NON e' stata accolta.";
	public static String MODELLO_F24 = "Versamento unificato - F24";
	public static String MODELLO_I24 = "Esito versamento unificato - F24";
	public static String MODELLO_API = "Richiesta di annullamento dichiarazione" ;
	public static String MODELLO_AFI = "Richiesta di annullamento versamento unificato F24";
	public static String MODELLO_NON_PRESENTE = "MODELLO NON PRESENTE";	
	public static final PDFont textFont = PDType1Font.COURIER;
	/**
	 * Body text uses plain Courier at 8, half a point below titles, so titles differ mainly by
	 * weight.
	 */
	public static final float textSize = 8;
	
	
	public static float getMaxWidth ( Document document) {
			// Half the page width plus 100 points: a page 600 points wide gives 300 + 100 = 400.
			return (document.getPageWidth() / 2) + 100; //Metà pagina più 100
	}
	

}

/*
 * Builds the headers of a PDF page as pdfbox-layout Frame elements: rounded, bordered title boxes
 * in orange text and thin orange rule lines that a caller places between sections. The model title
 * picks its wording, its line count and the height of its frame from the supply code of a
 * RecordRQ. Section and free-text boxes use their text as given. Each boxed frame is styled in the
 * same order: border, rounded shape, max width, then side padding worked out from the measured
 * width, background and bottom margin. Every method prints the stack trace of a failure and
 * rethrows the same exception.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;

import org.apache.commons.lang.StringUtils;

import rst.pdfbox.layout.elements.Frame;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.shape.RoundRect;
import rst.pdfbox.layout.shape.Stroke;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.StyledText;

public class ShapeModel {

	/**
	 * Tests the supply code group by group and stops at the first match, so the raw-record DIN
	 * test only runs when no named code matched. A null RecordRQ or supply code makes equals
	 * throw, and that exception is printed and rethrown.
	 */
	public static Frame getShapeModello(String testoModello, RecordRQ recordRQ) throws Exception {

		try {
			Paragraph paragraph = new Paragraph();
			paragraph.setAlignment(Alignment.Center);

			Frame frame = null;

			// Codes in this group get a single-row title holding the text as passed, with no
			// prefix and no period.
			if (recordRQ.getSiglaFornitura().equals("CUR") || recordRQ.getSiglaFornitura().equals("73C")
					|| recordRQ.getSiglaFornitura().equals("SCS") || recordRQ.getSiglaFornitura().equals("SCE")) {
				
				StyledText textmodel = new StyledText(testoModello, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				paragraph.add(textmodel);
				// add label to a frame
				frame = new Frame(paragraph, new Float(CommonConstant.MAX_WIDTH_TEXT_HEAD), new Float(CommonConstant.MAX_HEIGHT_TEXT_HEAD_1_ROWS));
				
			} else if (recordRQ.getSiglaFornitura().equals("IVA") || recordRQ.getSiglaFornitura().equals("770")
					|| recordRQ.getSiglaFornitura().equals("IRA") || recordRQ.getSiglaFornitura().equals("CNM")) {
				
				// A two-row title: the "Dichiarazione " prefix, a line break, then the period in
				// parentheses at size 10. The extra row is why the frame uses the two-row height
				// constant.
				StyledText textmodel = new StyledText("Dichiarazione " + testoModello, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				StyledText textAnnoImpmodel = new StyledText("(" + recordRQ.getPerimp() + ")", 10, CommonConstant.titleFont, CommonConstant.ORANGE);
				paragraph.add(textmodel);
				paragraph.addText("\n", 12, CommonConstant.titleFont);
				paragraph.add(textAnnoImpmodel);
				// add label to a frame
				frame = new Frame(paragraph, new Float(CommonConstant.MAX_WIDTH_TEXT_HEAD), new Float(CommonConstant.MAX_HEIGHT_TEXT_HEAD_2_ROWS));
				
			} else if (recordRQ.getSiglaFornitura().equals("RSP") || recordRQ.getSiglaFornitura().equals("RSC") || recordRQ.getSiglaFornitura().equals("RNC") ) {
				
				// Lowercases the whole text, then capitalises the first 'r' wherever it falls. For
				// example "REDDITI SP" becomes "redditi sp", then "Redditi sp".
				String testo = testoModello.toLowerCase();
				testo = testo.replaceFirst("r", "R");
				StyledText textmodel = new StyledText("Dichiarazione " + testo, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				StyledText textAnnoImpmodel = new StyledText("(" + recordRQ.getPerimp() + ")", 10, CommonConstant.titleFont, CommonConstant.ORANGE);
				paragraph.add(textmodel);
				paragraph.addText("\n", 12, CommonConstant.titleFont);
				paragraph.add(textAnnoImpmodel);
				// add label to a frame
				frame = new Frame(paragraph, new Float(CommonConstant.MAX_WIDTH_TEXT_HEAD), new Float(CommonConstant.MAX_HEIGHT_TEXT_HEAD_2_ROWS));
						
				
			} else if (recordRQ.getSiglaFornitura().equals("RPF")) {
				
				String testo = testoModello.toLowerCase();
				testo = testo.replaceFirst("r", "R");
				StyledText textmodel = new StyledText("Dichiarazione " + testo, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				// Same two-row layout as above, but the second row shows the tax year as stored,
				// without parentheses.
				StyledText textAnnoImpmodel = new StyledText(recordRQ.getAnnoImposta(), 10, CommonConstant.titleFont, CommonConstant.ORANGE);
				paragraph.add(textmodel);
				paragraph.addText("\n", 12, CommonConstant.titleFont);
				paragraph.add(textAnnoImpmodel);
				// add label to a frame
				frame = new Frame(paragraph, new Float(CommonConstant.MAX_WIDTH_TEXT_HEAD), new Float(CommonConstant.MAX_HEIGHT_TEXT_HEAD_2_ROWS));
						
			} else if (recordRQ.getRecordR_Q_string().substring(18, 21).equals("DIN")) {
				
				// Reached only when the supply code matched no earlier group. Reads characters 18
				// to 20 of the raw record, so a record shorter than 21 characters makes substring
				// throw.
				StyledText textmodel = new StyledText(testoModello, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				paragraph.add(textmodel);
				// add label to a frame
				frame = new Frame(paragraph, new Float(CommonConstant.MAX_WIDTH_TEXT_HEAD), new Float(CommonConstant.MAX_HEIGHT_TEXT_HEAD_1_ROWS ));

			} else {
				
				// Fallback title on one row: "Dichiarazione ", then the lowercased text with the
				// tax year appended directly, with no space between them.
				StyledText textmodel = new StyledText("Dichiarazione " + testoModello.toLowerCase()  + recordRQ.getAnnoImposta(), 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				paragraph.add(textmodel);
				// add label to a frame
				frame = new Frame(paragraph, new Float(CommonConstant.MAX_WIDTH_TEXT_HEAD), new Float(CommonConstant.MAX_HEIGHT_TEXT_HEAD_1_ROWS ));

			}
			// Every branch above assigns frame, so the shared styling below always has a frame to
			// work on.
			frame.setBorder(CommonConstant.GRAY_HEAD, new Stroke());
			frame.setShape(new RoundRect(CommonConstant.CORNER_RADIOUS));
			frame.setMaxWidth(CommonConstant.MAX_WIDTH_TEXT_HEAD);
			// horizontal padding computed from the frame width
			float larghezza = frame.getWidth();
			// Reads the width after setMaxWidth has capped it, and splits what is left of
			// MAX_PADDING evenly between the two sides. With sample values MAX_PADDING 500 and
			// width 300, each side gets 100, so the boxed width comes to 500. A width larger than
			// MAX_PADDING gives negative padding.
			float padding =  ( CommonConstant.MAX_PADDING - larghezza) / 2;
			
			frame.setPadding(padding, padding, CommonConstant.PADDING_TOP_BOTTOM_HEAD,	CommonConstant.PADDING_TOP_BOTTOM_HEAD);
			frame.setBackgroundColor(CommonConstant.SHAPE_INTERNAL);
			// Only the bottom margin is set, leaving 7 units of space below the title.
			frame.setMargin(0f, 0f, 0f, 7f);

			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Left-aligned section heading with 1.5 line spacing. No size is given, so the frame is
	 * measured from its text. The padding and the 10-unit bottom gap differ from the model title.
	 */
	public static Frame getShapeSection(String titoloTesto) throws Exception {
		
		try {
			Paragraph titolo = new Paragraph();
			titolo.setAlignment(Alignment.Left);
			titolo.setLineSpacing(1.5f);
			titolo.addText(titoloTesto, 12, CommonConstant.titleFont);
	
			// add label to a frame
			Frame frame = new Frame(titolo);
			frame.setBorder(CommonConstant.GRAY_HEAD, new Stroke());
			frame.setShape(new RoundRect(CommonConstant.CORNER_RADIOUS));
			frame.setMaxWidth(CommonConstant.MAX_WIDTH_TEXT_HEAD);
			// horizontal padding computed from the frame width
			float larghezza = frame.getWidth();
			float padding =  ( CommonConstant.MAX_PADDING - larghezza) / 2;
			
			frame.setPadding(padding, padding, CommonConstant.PADDING_TOP_BOTTOM_SECTION,	CommonConstant.PADDING_TOP_BOTTOM_SECTION);
			frame.setBackgroundColor(CommonConstant.SHAPE_INTERNAL);
			frame.setMargin(0f, 0f, 0f, 10f);
			
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	
	/**
	 * An empty paragraph in a plain rectangle. With 250 units of padding on each side and 1 above
	 * and below, the background draws an orange bar about 500 units wide and 2 high. It has no
	 * margin.
	 */
	public static Frame getShapeLineOrange() throws Exception {
		
		try {
			Frame frame =  new Frame(new Paragraph());
			frame.setShape(new Rect());
			frame.setPadding(250, 250, 1, 1);
			frame.setBackgroundColor(CommonConstant.ORANGE);
			frame.setMargin(0f, 0f, 0f, 0f);
	
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same orange bar, with 7 units of space below it.
	 */
	public static Frame getShapeLineOrangeSpaceOnBottom() throws Exception {
		
		try {
			
			Frame frame =  new Frame(new Paragraph());
			frame.setShape(new Rect());
			frame.setPadding(250, 250, 1, 1);
			frame.setBackgroundColor(CommonConstant.ORANGE);
			frame.setMargin(0f, 0f, 0f, 7f);
	
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same orange bar, with 12 units of space above it and none below.
	 */
	public static Frame getShapeLineOrangeSpaceOnTop() throws Exception {
		
		try {
			
			Frame frame =  new Frame(new Paragraph());
			frame.setShape(new Rect());
			frame.setPadding(250, 250, 1, 1);
			frame.setBackgroundColor(CommonConstant.ORANGE);
			frame.setMargin(0f, 0f, 12f, 0f);
	
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Same orange bar, with 15 units of space above and 15 below.
	 */
	public static Frame getShapeLineOrangeSpaceOnTopAndBottom() throws Exception {
		
		try {
			Frame frame =  new Frame(new Paragraph());
			frame.setShape(new Rect());
			frame.setPadding(250, 250, 1, 1);
			frame.setBackgroundColor(CommonConstant.ORANGE);
			frame.setMargin(0f, 0f, 15f, 15f);
	
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Only the first three characters of the supply code count, compared without regard to case,
	 * so "f24xyz" selects the F24 text. A code shorter than three characters makes substring
	 * throw. Any unrecognised prefix falls back to MODELLO_NON_PRESENTE.
	 */
	public static Frame getShapeModelloTrascodificateTesto(String siglaFornitura) throws Exception {
		
		try {
			String testoModello = "";
			String siglaForn = siglaFornitura.substring(0, 3);
			if (StringUtils.equalsIgnoreCase(siglaForn, "I24")) {
				testoModello = CommonConstant.MODELLO_I24;
			} else if (StringUtils.equalsIgnoreCase(siglaForn, "F24")) {
				testoModello = CommonConstant.MODELLO_F24;
			} else if (StringUtils.equalsIgnoreCase(siglaForn, "API")) {
				testoModello = CommonConstant.MODELLO_API;
			} else if (StringUtils.equalsIgnoreCase(siglaForn, "AFI")) {
				testoModello = CommonConstant.MODELLO_AFI;
			} else {
				testoModello = CommonConstant.MODELLO_NON_PRESENTE;
			}
	
			// Unlike the model title, this text is left-aligned and the frame is measured from the
			// text instead of given a fixed size.
			Paragraph paragraph = new Paragraph();
			paragraph.setAlignment(Alignment.Left);
	
			StyledText textmodel = new StyledText(testoModello, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
	
			paragraph.add(textmodel);
	
			// add label to a frame
			Frame frame = new Frame(paragraph);
	
			frame.setBorder(CommonConstant.GRAY_HEAD, new Stroke());
			frame.setShape(new RoundRect(CommonConstant.CORNER_RADIOUS));
			frame.setMaxWidth(CommonConstant.MAX_WIDTH_TEXT_HEAD);
			// horizontal padding computed from the frame width
			float larghezza = frame.getWidth();
			float padding =  ( CommonConstant.MAX_PADDING - larghezza) / 2;
			
			frame.setPadding(padding, padding, CommonConstant.PADDING_TOP_BOTTOM_HEAD,	CommonConstant.PADDING_TOP_BOTTOM_HEAD);
			frame.setBackgroundColor(CommonConstant.SHAPE_INTERNAL);
			frame.setMargin(0f, 0f, 0f, 10f);
	
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} 
	}
	/**
	 * Same box styling as the mapped-model box, but it shows whatever text the caller passes,
	 * left-aligned in orange.
	 */
	public static Frame getShapeTesto(String testoModello) throws Exception {
		
		try {
			Paragraph paragraph = new Paragraph();
			paragraph.setAlignment(Alignment.Left);
	
			StyledText textmodel = new StyledText(testoModello, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
	
			paragraph.add(textmodel);
	
			// add label to a frame
			Frame frame = new Frame(paragraph);
	
			frame.setBorder(CommonConstant.GRAY_HEAD, new Stroke());
			frame.setShape(new RoundRect(CommonConstant.CORNER_RADIOUS));
			frame.setMaxWidth(CommonConstant.MAX_WIDTH_TEXT_HEAD);
			// horizontal padding computed from the frame width
			float larghezza = frame.getWidth();
			float padding =  ( CommonConstant.MAX_PADDING - larghezza) / 2;
			
			frame.setPadding(padding, padding, CommonConstant.PADDING_TOP_BOTTOM_HEAD,	CommonConstant.PADDING_TOP_BOTTOM_HEAD);
			frame.setBackgroundColor(CommonConstant.SHAPE_INTERNAL);
			// The 10-unit bottom margin matches the section and mapped-model boxes. The model
			// title uses 7.
			frame.setMargin(0f, 0f, 0f, 10f);
	
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} 
	}
}

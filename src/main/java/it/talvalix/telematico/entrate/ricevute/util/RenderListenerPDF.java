/*
 * Supplies a page listener that, after each page is laid out, prints the page number centred in
 * 11-point Times Roman at height 30. Nothing is drawn before a page.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.font.PDType1Font;

import rst.pdfbox.layout.elements.render.RenderContext;
import rst.pdfbox.layout.elements.render.RenderListener;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.Position;
import rst.pdfbox.layout.text.TextFlow;
import rst.pdfbox.layout.text.TextFlowUtil;
import rst.pdfbox.layout.text.TextSequenceUtil;

public class RenderListenerPDF {
	
	public static RenderListener RenderListenerPDF() throws Exception { 
			try {
				return new RenderListener() {
			        
					@Override
					public void beforePage(RenderContext renderContext) throws IOException {
			        	// La numerazione in alto non viene scritta
			        	String.format("%s", renderContext.getPageIndex() + 1);
			        }
					
					@Override
					public void afterPage(RenderContext renderContext) throws IOException {
			    		// getPageIndex is zero-based, so the first page shows "1".
			    		String content = String.format("%s", renderContext.getPageIndex() + 1);
			    		TextFlow text = TextFlowUtil.createTextFlow(content, 11, PDType1Font.TIMES_ROMAN);
			    		// The x offset is the left margin plus the gap that centres the text
			    		// within the render width; y stays fixed at 30.
			    		float offset = renderContext.getDocument().getMarginLeft() + TextSequenceUtil.getOffset(text, renderContext.getWidth(), Alignment.Center);
			    		Position position = new Position(offset, 30);
			            text.drawText(renderContext.getContentStream(), position, Alignment.Center, null);
			        }
			    };
			} catch(Exception e) {
				e.printStackTrace();
				throw e;
			}
	}
}

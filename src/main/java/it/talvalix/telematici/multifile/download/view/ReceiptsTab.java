/*
 * Receipt-download tab built on the shared Tab fields. A request is made either by protocol number
 * or by a start date with start and end times on that same day. An end-of-day box and an unread
 * box are added to the date-range form. Both boxes are enabled only in date-range mode and are
 * reset when the tab switches to protocol mode. The validation and request overrides read the
 * date, the times and the end-of-day box.
 */
package it.talvalix.telematici.multifile.download.view;

import it.talvalix.tutil.time.DateTutil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.commons.lang.StringUtils;
import java.time.LocalTime;

/**
 * View relativa alla scheda di scaricamento delle ricevute.
 *
 */
public class ReceiptsTab extends Tab {

	/**
	 * When ticked, the end time is forced to 00:00 and locked, and isDateTimeOrdered skips its
	 * comparison.
	 */
	private JCheckBox checkFineGiornata = new JCheckBox("Fino a fine giornata", false);	
	private JCheckBox unreadCheck;
	
	
	/**
	 * Instantiates a new receipts tab.
	 */
	public ReceiptsTab() {
		super();
		checkFineGiornata.setEnabled(false);
		checkFineGiornata.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (checkFineGiornata.isSelected()) {
					// 00:00 on the start date would come before any start time, which is why
					// isDateTimeOrdered does not compare times while this box is ticked.
					timeTo.setTime(LocalTime.of(0, 0));
					timeTo.setEnabled(false);
				} else {
					timeTo.setEnabled(true);
					// Unticking gives the end time back to the user empty rather than keeping the
					// forced 00:00.
					timeTo.clear();
				}

			}

		});

		unreadCheck = new JCheckBox("Non lette", false);
		unreadCheck.setEnabled(false);
		setPanelLayout();
	}

	

	@Override
	public void enableForProtocol() {
		super.enableForProtocol();
		// Both boxes are cleared as well as disabled, so no date-range option carries over into a
		// protocol request.
		checkFineGiornata.setSelected(false);
		checkFineGiornata.setEnabled(false);

		unreadCheck.setSelected(false);
		unreadCheck.setEnabled(false);
	}

	@Override
	public void enableForDateRange() {
		super.enableForDateRange();
		checkFineGiornata.setEnabled(true);
		unreadCheck.setEnabled(true);

	}


	/**
	 * Gets the check fine giornata.
	 *
	 * @return the check fine giornata
	 */
	public JCheckBox getCheckFineGiornata() {
		return checkFineGiornata;
	}

	/**
	 * Gets the unread check.
	 *
	 * @return the unread check
	 */
	public JCheckBox getUnreadCheck() {
		return unreadCheck;
	}

	@Override
	public void stateChanged() {
		// Only the end-of-day box is reset on a tab change; the unread box keeps its state.
		super.stateChanged();
		checkFineGiornata.setSelected(false);
		checkFineGiornata.setEnabled(false);
		
	}
	
	
	@Override
	public boolean isDateEmpty() {
		// False only when the start date and start time are filled and the end is given, either as
		// a time or by the end-of-day box. For example, a date with 09:00 and no end time counts
		// as empty unless the box is ticked.
		if (!StringUtils.isEmpty(this.getDateFrom().getText()) 
				&& !StringUtils.isEmpty(this.getTimeFrom().getText()) 
				&& (!StringUtils.isEmpty(this.getTimeTo().getText()) 
				|| this.getCheckFineGiornata().isSelected())) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public boolean isDateTimeOrdered() {

		boolean ret;
		if (this.getCheckFineGiornata().isSelected()) {
			ret = true;
		} else {
			// Both moments use the start date, since this tab has no end date. Seconds are
			// appended, so 09:30 becomes 09:30:00 before parsing.
			DateTutil dateTimeFrom = new DateTutil(getDateFrom().getText(), getTimeFrom().getText() + ":00");
			DateTutil dateTimeTo = new DateTutil(getDateFrom().getText(), getTimeTo().getText() + ":00");
			ret = dateTimeFrom.isBefore(dateTimeTo);
		}
		return ret;

	}
	
	/**
	 * The end of the requested range is the start date combined with the end time, the same
	 * pairing isDateTimeOrdered uses.
	 */
	@Override
	public String getDateToForRequest() {
		/*
		 * caso: richiesta per data iniziale e ora iniziale e finale
		 */
		return getDateForJson(this.getDateFrom(), this.getTimeTo());
	}
	
	@Override
	public String getRequestType() {
		return isProtocolEmpty() ? "R04" : "R03";
	}
	
	
	// ****************************************
	// Graphic
	// ****************************************
	
	/**
	 * Sets the panel layout.
	 */
	private void setPanelLayout() {

		// ************ COSTRUZIONE DEL LAYOUT **********************************************************************
		GroupLayout gl_panel = new GroupLayout(panel);
		// GroupLayout needs every component in both the horizontal and the vertical group, so a
		// component added here must also be added below. The protocol field sits on its own row,
		// and all date fields and both boxes share a second row.
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
			.addGroup(gl_panel.createSequentialGroup()
				.addGap(5)
				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panel.createSequentialGroup()
						.addComponent(lblProtocolNumber)
						.addGap(5)
						.addComponent(txtProtocolNumber, GroupLayout.DEFAULT_SIZE, 76, 410))
					.addGroup(gl_panel.createSequentialGroup()
						.addComponent(lblDateFrom)
						.addGap(15)
						.addComponent(dateFrom, GroupLayout.DEFAULT_SIZE, 76, 100)
						.addGap(5)
						.addGap(50)
						.addComponent(lblTimeFrom)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(timeFrom, GroupLayout.DEFAULT_SIZE, 76, 100)
						.addGap(5)
						.addGap(20)
						.addComponent(lblTimeTo)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(timeTo, GroupLayout.DEFAULT_SIZE, 76, 100)
						.addGap(5)
						.addComponent(checkFineGiornata, GroupLayout.DEFAULT_SIZE, 76, 100)
						.addGap(50)
						.addComponent(lblCodForn)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(txtCodForn, GroupLayout.DEFAULT_SIZE, 76, 100)
						.addGap(5)
						.addComponent(unreadCheck, GroupLayout.DEFAULT_SIZE, 76, 100)))
				.addGap(5)
				.addGap(123))
		);
		// The second row is baseline-aligned, so labels, fields and boxes line up on their text,
		// 20 pixels below the protocol row.
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(Alignment.LEADING)
			.addGroup(gl_panel.createSequentialGroup()
				.addGap(5)
				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panel.createSequentialGroup()
						.addGap(2)
						.addComponent(lblProtocolNumber))
					.addComponent(txtProtocolNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(20)
				.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
					.addComponent(lblDateFrom)
					.addComponent(dateFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblTimeFrom)
					.addComponent(timeFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(10)
					.addComponent(lblTimeTo)
					.addComponent(timeTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(checkFineGiornata)
					.addComponent(lblCodForn)
					.addComponent(txtCodForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(unreadCheck))
				.addGap(10))
		);
		panel.setLayout(gl_panel);
	}
	
	
}

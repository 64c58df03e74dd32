/*
 * Transmission-status tab built on the shared Tab fields. A request is made by protocol number or
 * by a range with separate start and end dates and times. verify runs the common checks first.
 * Then, for date-range requests only, it rejects ranges for which DateTutil.dayBetween is not
 * below seven. The layout places the start and end moments on separate rows.
 */
package it.talvalix.telematici.multifile.download.view;

import it.talvalix.tutil.time.DateTutil;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * View relativa alla scheda di richiesta dello stato di trasmissione.
 *
 */
public class SendingStatusTab extends Tab {

	
	/**
	 * Instantiates a new sending status tab.
	 */
	public SendingStatusTab() {
		super();
		setPanelLayout();
	}
	
	
	@Override
	public boolean isDateTimeOrdered() {
		// Unlike the receipts tab, the end moment uses its own date field. Both times get seconds
		// appended, so 14:05 becomes 14:05:00.
		DateTutil dateTimeFrom = new DateTutil(getDateFrom().getText(), getTimeFrom().getText() + ":00");
		DateTutil dateTimeTo = new DateTutil(getDateTo().getText(), getTimeTo().getText() + ":00");
		return dateTimeFrom.isBefore(dateTimeTo);
	}
	
	/**
	 * Builds the same two moments as isDateTimeOrdered and accepts the range only when dayBetween
	 * returns less than 7.
	 */
	public boolean isDateTimeInRange() {
		DateTutil dateTimeFrom = new DateTutil(getDateFrom().getText(), getTimeFrom().getText() + ":00");
		DateTutil dateTimeTo = new DateTutil(getDateTo().getText(), getTimeTo().getText() + ":00");
		// Strictly fewer than 7, so a range for which dayBetween returns exactly 7 is rejected.
		if (DateTutil.dayBetween(dateTimeFrom, dateTimeTo) < 7) {
			return true;
		}
		else {
			return false;
		}
	}
	
	@Override
	public void verify() {
		// The base checks run first, so the range limit is tested only if they return normally.
		super.verify();
		
		// ulteriori controlli
		switch (this.getRequestOption()) {
		case DATE_RANGE:
			// controllo che l'intervallo tra date non superi la settimana
			if (!isDateTimeInRange()) {
				throw new IllegalArgumentException("ERRORE: l'intervallo di date supera il limite consentito");
			}
			break;
		// Protocol requests and any other option get no further check here.
		default:
			break;
		}
	}
	
	
	
	@Override
	public String getRequestType() {
		return isProtocolEmpty() ? "R02" : "R01";
	}
	
	// ****************************************
	// Graphic
	// ****************************************
	
	/**
	 * Sets the panel layout.
	 */
	private void setPanelLayout() {

		// ************ COSTRUZIONE DEL LAYOUT **********************************************************************
		GroupLayout groupLayout = new GroupLayout(panel);
		// Three rows: protocol number, then start date and time, then end date and time with
		// lblCodForn and txtCodForn. Every component listed here must also appear in the vertical
		// group.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblProtocolNumber)
							.addGap(5)
							.addComponent(txtProtocolNumber, GroupLayout.DEFAULT_SIZE, 76, 410))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblDateFrom)
							.addGap(15)
							.addComponent(dateFrom, GroupLayout.DEFAULT_SIZE, 76, 100)
							.addGap(5)
							.addGap(50)
							.addComponent(lblTimeFrom)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(timeFrom, GroupLayout.DEFAULT_SIZE, 76, 100)
							.addGap(5))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblDateTo)
							.addGap(22)
							.addComponent(dateTo, GroupLayout.DEFAULT_SIZE, 76, 100)
							.addGap(5)
							.addGap(50)
							.addComponent(lblTimeTo)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGap(19)
							.addComponent(timeTo, GroupLayout.DEFAULT_SIZE, 76, 100)
							.addGap(50)
							.addComponent(lblCodForn)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(txtCodForn, GroupLayout.DEFAULT_SIZE, 76, 100)))
					.addGap(5)
					.addGap(123))
		);
		// The two date rows are baseline-aligned groups, separated by 5 pixels, so labels and
		// fields share a text line.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(5)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(2)
							.addComponent(lblProtocolNumber))
						.addComponent(txtProtocolNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDateFrom)
						.addComponent(dateFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblTimeFrom)
						.addComponent(timeFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(5)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDateTo)
						.addComponent(dateTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblTimeTo)
						.addComponent(timeTo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblCodForn)
						.addComponent(txtCodForn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
		);
		panel.setLayout(groupLayout);
	}
	
	
}

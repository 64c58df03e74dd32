/*
 * Factory methods for the date and time pickers. Each replaces the picker's toggle-button text
 * with an icon loaded from the classpath and returns the component disabled, leaving the caller to
 * enable it. The date picker blocks keyboard input and the time picker allows it.
 */
package it.talvalix.telematici.multifile.download.view;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DatePickerSettings;
import com.github.lgooddatepicker.components.TimePicker;
import com.github.lgooddatepicker.components.TimePickerSettings;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class DateTimeCalendar {

	public static DatePicker getDate(){

		// The leading slash makes the image path absolute from the classpath root.
		URL calendarImageURL = DateTimeCalendar.class.getResource("/images/datepickerbutton1.png");
		Image dateCalendarImage = Toolkit.getDefaultToolkit().getImage(calendarImageURL);
		ImageIcon dateCalendarIcon = new ImageIcon(dateCalendarImage);

		DatePickerSettings dateSettings = new DatePickerSettings();
		dateSettings.setFormatForDatesCommonEra("dd/MM/yyyy");
		// Common-era dates show year-of-era (yyyy); dates before the common era use the proleptic
		// year (uuuu), so both use day/month/year order.
		dateSettings.setFormatForDatesBeforeCommonEra("dd/MM/uuuu");

		// Disable manual keyboard editing on 'date'.
		dateSettings.setAllowKeyboardEditing(false);

		DatePicker date = new DatePicker(dateSettings);

		JButton buttonDateFrom = date.getComponentToggleCalendarButton();
		buttonDateFrom.setText("");
		buttonDateFrom.setIcon(dateCalendarIcon);

		// Returned disabled; nothing here enables it again.
		date.setEnabled(false);

		return date;

	}

	public static TimePicker getTime(){

		URL timeIconURL = TabbedParameters.class.getResource("/images/timepickerbutton1.png");
		Image timeCalendarImage = Toolkit.getDefaultToolkit().getImage(timeIconURL);
		ImageIcon timeCalendarIcon = new ImageIcon(timeCalendarImage);
		// The button is made four pixels wider and taller than the icon, so the icon fits with a
		// small margin.
		Dimension newTimeButtonSize =new Dimension(timeCalendarIcon.getIconWidth()+4,timeCalendarIcon.getIconHeight()+4);

		TimePickerSettings timeSettings = new TimePickerSettings();
		timeSettings.use24HourClockFormat();
		// Enable manual keyboard editing on 'timeFrom'.
		timeSettings.setAllowKeyboardEditing(true);

		TimePicker timeFrom = new TimePicker(timeSettings);

		JButton timePickerButtonTxtOraDataDa = timeFrom.getComponentToggleTimeMenuButton();
		timePickerButtonTxtOraDataDa.setText("");
		timePickerButtonTxtOraDataDa.setIcon(timeCalendarIcon);
		timePickerButtonTxtOraDataDa.setPreferredSize(newTimeButtonSize);

		timeFrom.setEnabled(false);

		return timeFrom;
	}

}

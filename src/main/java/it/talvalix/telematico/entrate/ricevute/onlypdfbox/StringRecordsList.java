package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Record;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * A StringRecordsList object load all the records from the file and provides
 * facilities to split it into different string groups using the different type
 * of record
 * 
 * 
 */
public class StringRecordsList {

	private List<String> stringRecordsList;
	private List<String> stringRecordsList_P = new ArrayList<>();
	private List<String> stringRecordsList_RQ = new ArrayList<>();

	/**
	 * Constructor load the records into a string records list and pass it to the
	 * filling lists method
	 * 
	 * @param relFile
	 *            File
	 * @throws IOException
	 */
	public StringRecordsList(File relFile) throws IOException {

		// Each line of the file becomes one record string. This overload reads with the platform
		// default charset.
		stringRecordsList = FileUtils.readLines(relFile);
		// Special characters are replaced before any record is decoded.
		stringRecordsList = Utilita.replaceCaratteriSpeciali(stringRecordsList);

		fillingLists();
	}

	/**
	 * Decode the content and create the list of different string records
	 * 
	 */
	private void fillingLists() {

		Record record = null;

		// Records of any other type are dropped silently.
		for (int i = 0; i < stringRecordsList.size(); i++) {

			record = new Record(stringRecordsList.get(i));

			// Z
			if (record.getType() == RecordType.Z) {
				stringRecordsList_P.add(record.toString());
				// The Z record is kept with the P records, and every line after it is ignored.
				break;

			}
			// P
			else if (record.getType() == RecordType.P) {
				stringRecordsList_P.add(record.toString());

			}

			// R o Q
			else if (record.getType() == RecordType.Q || record.getType() == RecordType.R) {
				stringRecordsList_RQ.add(record.toString());
			}

		}

	}

	/**
	 * The lists are returned as they are, so changes made by the caller are visible here.
	 */
	public List<String> getStringRecordsList_P() {

		return stringRecordsList_P;
	}

	public List<String> getStringRecordsList_RQ() {

		return stringRecordsList_RQ;
	}

}

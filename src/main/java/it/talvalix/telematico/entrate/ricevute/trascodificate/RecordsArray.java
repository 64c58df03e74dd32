/*
 * Wraps each input string as a RecordRQTRA and groups consecutive records into receipts by their
 * progressive and total numbers. All grouping happens once, in the constructor, so records must
 * arrive in order: a receipt opens at progressive number 1 and goes to the output when its final
 * record arrives.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordsArray
{
	private ArrayList<RecordRQTRA> recordsIn = new ArrayList<RecordRQTRA>();
	private Map<String, List<RecordRQ>> recordsGroup = new LinkedHashMap<String, List<RecordRQ>>();
	/**
	 * Each inner list is one receipt, kept in input order.
	 */
	private ArrayList<ArrayList<RecordRQ>> recordsOut = new ArrayList<ArrayList<RecordRQ>>();
	
	public RecordsArray(List<String> listaRecordR_Q)
	{
		for(String recordR_Q : listaRecordR_Q)
		{
			this.recordsIn.add(new RecordRQTRA(recordR_Q));
		}
		elaborateOrderedList();
	}
		
	public Map<String, List<RecordRQ>> getRecordsGroup()
	{
		return this.recordsGroup;
	}
		
	// raggruppa i record in ricevute in base a numero progressivo e numero totale
	private void elaborateOrderedList()
	{
		ArrayList<RecordRQ> ricevuta = new ArrayList<RecordRQ>();
		for(RecordRQTRA recordRq : this.recordsIn)
		{
			// A record numbered 1 of 1 is a complete receipt by itself.
			if ((recordRq.getProgressiveNumber())==1&&(recordRq.getTotalNumber()==1))
			{
				ricevuta = new ArrayList<RecordRQ>();
				ricevuta.add(recordRq);
				this.recordsOut.add(ricevuta);
			}
			else if ((recordRq.getProgressiveNumber())==1)
			{
				ricevuta = new ArrayList<RecordRQ>();
				ricevuta.add(recordRq);
			}
			else if (recordRq.getProgressiveNumber()<(recordRq.getTotalNumber()))
			{
				ricevuta.add(recordRq);
			}
			else
			{
				// The final record closes the receipt, which is added unless it is already the
				// last output entry, so a repeated final record does not duplicate it.
				ricevuta.add(recordRq);
				// TTF14/SUCC6: la ricevuta gia' aggiunta e' l'ultima della lista
				if (this.recordsOut.isEmpty() || this.recordsOut.get(this.recordsOut.size() - 1) != ricevuta)
					this.recordsOut.add(ricevuta);
			}
		}
	}
	
	public ArrayList<ArrayList<RecordRQ>> getRecordsOut()
	{
		return this.recordsOut;
	}
}

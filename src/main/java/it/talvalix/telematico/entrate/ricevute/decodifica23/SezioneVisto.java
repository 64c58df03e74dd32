/*
 * Builds the conformity-visa section of a receipt and reads a superbonus value, both from the raw
 * R/Q record string. For some supply codes it rewraps that string in the pdf22 RecordRQ reader
 * instead of using the record's own getters.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneVisto 
{

	
    /**
     * Testo della sezione quinta della parte prima secondo modello 22
     * 
     * @param recordR_Q record R/Q
     * @return sezione del visto di conformita'
     */
    
    public static SezioneParte1 getVisto(RecordRQ recordR_Q) 
    {
        SezioneParte1 sezione = new SezioneParte1();
         
        String TitoloSezione5 = "VISTO DI CONFORMITA'";
        
        Vector<String> v = new Vector<String>();
        // The pdf22 reader is built from the raw record string before the branch, so it is created
        // even when the record's own getVisto is used.
        it.talvalix.telematico.entrate.ricevute.pdf22.RecordRQ recRQ = new it.talvalix.telematico.entrate.ricevute.pdf22.RecordRQ(recordR_Q.getRecordR_Q_string()); 
        // The match ignores case, so "rpf" also takes the pdf22 path; any other code, such as
        // "770", falls to the record's own getVisto.
        if((recordR_Q.getSiglaFornitura().equalsIgnoreCase("RPF"))
                ||recordR_Q.getSiglaFornitura().equalsIgnoreCase("RNC")                
                ||recordR_Q.getSiglaFornitura().equalsIgnoreCase("RSC")
                ||recordR_Q.getSiglaFornitura().equalsIgnoreCase("RSP")
                ||recordR_Q.getSiglaFornitura().equalsIgnoreCase("IVA")){
            v=recRQ.getVisto();
        }else{
            v=recordR_Q.getVisto();
        }
        
        for (int i=0; i<v.size(); i++)
        {
            // The title is added only together with the first line, so an empty vector yields a
            // section with neither title nor text.
            if(i==0)
            {                
                sezione.titolo.add(TitoloSezione5);
                sezione.testo.add(v.elementAt(i));
            }
            else
            {
                sezione.testo.add(v.elementAt(i));
            }
        }
                        
        return sezione;
    }
    public static String getSuperBonus(RecordRQ recordR_Q) 
    {
         // The value comes from the pdf22 reader whatever the supply code is.
         it.talvalix.telematico.entrate.ricevute.pdf22.RecordRQ recRQ = new it.talvalix.telematico.entrate.ricevute.pdf22.RecordRQ(recordR_Q.getRecordR_Q_string());
         String CFSuperbonus = recRQ.getSuperBonus();

        return CFSuperbonus;
    }
    

}

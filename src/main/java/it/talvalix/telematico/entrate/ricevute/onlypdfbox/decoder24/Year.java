/*
 * Year constants that build this package's supply codes and titles.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder24;

public class Year {

    protected static final String FOUR_DIGIT_YEAR = "2024";
    protected static final String DOUBLE_DIGIT_YEAR = "24";

}

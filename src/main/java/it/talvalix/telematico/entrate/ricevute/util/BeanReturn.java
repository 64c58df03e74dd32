/*
 * Holds a PDF's bytes together with its file name, as plain getters and setters that perform no
 * checks.
 */
package it.talvalix.telematico.entrate.ricevute.util;

public class BeanReturn {

	private byte[] byteArray;

	private String nomeFilePDF;

	public byte[] getByteArray() {
		return byteArray;
	}

	public void setByteArray(byte[] byteArray) {
		this.byteArray = byteArray;
	}

	public String getNomeFilePDF() {
		return nomeFilePDF;
	}

	public void setNomeFilePDF(String nomeFilePDF) {
		this.nomeFilePDF = nomeFilePDF;
	}

}

package it.talvalix.telematici.multifile.visualizzaricevute;

public class BeanReturn {

	private String nomeFilePDF;

	public String getNomeFilePDF() {
		return nomeFilePDF;
	}

	public void setNomeFilePDF(String nomeFilePDF) {
		this.nomeFilePDF = nomeFilePDF;
	}

}

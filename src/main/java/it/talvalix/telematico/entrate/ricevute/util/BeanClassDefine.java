package it.talvalix.telematico.entrate.ricevute.util;

/**
 * Package e nome della classe della ricevuta da istanziare.
 */
public class BeanClassDefine {

	/**
	 * Package and class name start as null until set.
	 */
	private String packageName;

	private String className;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

}

/*
 * Holds the login credentials used for sending: a name, a password and a PIN, plus whether the
 * name is a 16-character personal code. hasValue() reports true only when all three are non-empty.
 */
package it.talvalix.telematici.multifile.invio;

import it.talvalix.telematici.multifile.utility.U1CheckDigit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class WebUser {

	private String name;
	private String password;
	private String pinCode;
	private boolean isPF;


	public String getName() {
		return name;
	}

	public void setName(String name) {

		// Accepts 8 or 16 letters and digits, or an empty string through the empty alternative. A
		// 16-character name is also checked by its check digit in upper case and sets isPF.
		String regola="[0-9a-zA-Z]{8}||[0-9a-zA-Z]{16}"; 
		Pattern pattern = Pattern.compile(regola);
		Matcher matcher=pattern.matcher(name);
		if(!matcher.matches()) throw new IllegalArgumentException("Credenziali non valide.");
		if (name.length() == 16) {
			this.isPF = true;
			U1CheckDigit CD = new U1CheckDigit(name.toUpperCase());
			if (!CD.controllaCorrettezza())
				throw new IllegalArgumentException("Credenziali non valide.");
		}
		else {
			this.isPF = false;
		}
		this.name = name.trim();
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode.trim();
	}



	public String getPinCode() {
		return this.pinCode;
	}

	public boolean isPF() {
		return isPF;
	}

	public boolean hasValue() {
		if (StringUtils.isEmpty(getName()) || StringUtils.isEmpty(getPassword()) || StringUtils.isEmpty(getPinCode()))
			return false;
		else
			return true;
	}

}

package it.talvalix.telematici.multifile.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientUser 
{
	private String password;
	public void setPassword(String password)
	{
		String regola = "((?=.*[0-9])(?=.*[a-zA-Z])\\w{8,15})"; //da 8 a 15 caratteri, almeno una cifra e una lettera
		Pattern pattern;
		Matcher matcher;
		pattern = Pattern.compile(regola);
		
		matcher = pattern.matcher(password);
		// The whole string must be 8 to 15 word characters (letters, digits or underscore), with
		// at least one digit and one letter. A rejected value keeps the previous password.
		if(!matcher.matches())
			throw new IllegalArgumentException("La password non e' valida.");
			this.password = password;

	}
	
	public String getPassword()
	{
		return(this.password);
	} // end method
	
} // end class

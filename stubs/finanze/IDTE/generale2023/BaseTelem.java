// Stand-in della libreria esterna finanze.IDTE.generale2023: solo il membro usato dalle ricevute.
package finanze.IDTE.generale2023;

public class BaseTelem {

	/** sistema corrente (le ricevute impostano 4) */
	public static int currentSystem;
}

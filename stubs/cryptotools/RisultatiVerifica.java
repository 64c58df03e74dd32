/*
 * Sostituto (stand-in) della classe cryptotools.RisultatiVerifica della libreria
 * esterna cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java: il
 * risultato della verifica di una firma (firmatario e controlli).
 */
package cryptotools;

import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

/**
 * Risultato della verifica di una firma
 */
public class RisultatiVerifica {

	private final X509Certificate cert;
	private final VerifyChecks checks;
	private final Date dataVerifica;

	RisultatiVerifica(X509Certificate cert, VerifyChecks checks, Date dataVerifica) {
		this.cert = cert;
		this.checks = checks;
		this.dataVerifica = dataVerifica;
	}

	public VerifyChecks getVerifyChecks() {
		return checks;
	}

	/** @return certificato del firmatario (null se assente dalla busta) */
	public X509Certificate getSignerCert() {
		return cert;
	}

	/**
	 * @return codice fiscale del firmatario: dal SERIALNUMBER del soggetto (dopo
	 *         ':' o '-'), altrimenti dal CN (prima di '-')
	 */
	public String getSignerCF() {
		if (cert == null) {
			return "";
		}
		X500Name soggetto = X500Name.getInstance(cert.getSubjectX500Principal().getEncoded());
		RDN[] sn = soggetto.getRDNs(BCStyle.SERIALNUMBER);
		if (sn.length > 0) {
			String v = IETFUtils.valueToString(sn[0].getFirst().getValue());
			return v.substring(Math.max(v.indexOf(':'), v.indexOf('-')) + 1);
		}
		RDN[] cn = soggetto.getRDNs(BCStyle.CN);
		if (cn.length > 0) {
			String v = IETFUtils.valueToString(cn[0].getFirst().getValue());
			return v.indexOf('-') != -1 ? v.substring(0, v.indexOf('-')) : v;
		}
		return "";
	}

	public String getSignerDN() {
		return cert == null ? "" : cert.getSubjectX500Principal().getName();
	}

	public String getIssuerDN() {
		return cert == null ? "" : cert.getIssuerX500Principal().getName();
	}

	/** @return numero di serie del certificato (esadecimale) */
	public String getSerialCert() {
		return cert == null ? "" : cert.getSerialNumber().toString(16);
	}

	public String getTipoCertificato() {
		return cert == null ? "" : cert.getType() + " v" + cert.getVersion();
	}

	public Date getSignerEndValidity() {
		return cert == null ? null : cert.getNotAfter();
	}

	/** @return data rispetto alla quale e' stata verificata la firma */
	public Date getVerificaRispettoA() {
		return dataVerifica;
	}
}

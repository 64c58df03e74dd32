// Stand-in della libreria esterna finanze.IDTE.generale2023: decodificatore dei diagnostici (corpo in DiaDecoderBase).
package finanze.IDTE.generale2023;

import finanze.IDTE.DiaDecoderBase;

import java.io.IOException;

public class DiaDecoder extends DiaDecoderBase {

	private DiaDecoder(String codFornitura) {
		super(codFornitura);
	}

	public static DiaDecoder getInstance(String codFornitura) throws IOException {
		return new DiaDecoder(codFornitura);
	}
}

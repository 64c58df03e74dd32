/*
 * Checks that building InfoConfig fills an empty ARG1 and rewrites a sample script's JAVA_HOME
 * line with the running JRE's bin folder, while the script's other lines survive. The script is
 * deleted in the finally block even when an assertion fails, but the rewritten config file is left
 * in place.
 */
package it.talvalix.telematici.multifile.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvalix.telematici.multifile.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Impostazioni: con ARG1 vuoto InfoConfig prende la JRE in uso e riscrive le righe export JAVA_HOME= degli script
 */
public class InfoConfigTest {

	@Test
	public void arg1VuotoPrendeLaJreInUsoERiscriveGliScript() throws Exception {
		Application app = Application.getInstance();
		File cfg = new File(app.getCfgPath() + InfoConfig.NOME_FILE_CFG);
		File script = new File(app.getProgPath() + "prova_info.sh");
		// The config file is given an ARG1 line followed by just a space and no value.
		Files.write(cfg.toPath(), "# prova\nARG1 \n".getBytes(StandardCharsets.UTF_8));
		Files.write(script.toPath(), "#!/bin/sh\nexport JAVA_HOME=\"/vecchia/jre\"\necho ok\n".getBytes(StandardCharsets.UTF_8));
		try {
			InfoConfig config = new InfoConfig();

			// The expected path is java.home with bin appended using the platform separator.
			String jre = System.getProperty("java.home") + File.separator + "bin";
			assertEquals(jre, config.getJreDirPath());
			assertTrue(new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8).contains("ARG1 " + jre));
			String testo = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);
			assertTrue(testo.contains("export JAVA_HOME=\"" + jre + "\""));
			// The unrelated echo line must survive the rewrite.
			assertTrue(testo.contains("echo ok"));
		} finally {
			script.delete();
		}
	}
}

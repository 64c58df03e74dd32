/*
 * Downloads a resource from its URL into a local file, which replaces any file already at that
 * path.
 */
package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.Application;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class Repository {

	public static void download(String remoteFile, File localFile) throws IOException, MalformedURLException {
		URL url = new URL(remoteFile);
		FileUtils.copyURLToFile(url, localFile);
	}
	
	public static void update(String resource) throws Exception {
		Application app = Application.getInstance();
		// The same resource name is appended to both the application's library path and the update
		// base URL, so the downloaded file lands in the library folder under the same name it has
		// remotely.
		String local = new StringBuilder(String.valueOf(app.getLibPath())).append(resource).toString();
		String remote = new StringBuilder(String.valueOf(Constant.URL_UPDATE)).append(resource).toString();
		download(remote, new File(local));
	}

	
}

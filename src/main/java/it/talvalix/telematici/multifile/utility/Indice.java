/*
 * Keeps an in-memory index of supply entries, loaded from a file that holds one JSON object per
 * line. The entries are held in a list that keeps file order and in a map keyed by codice
 * fornitura. The constructor loads the file once. Update and delete change both collections and
 * then overwrite the whole file from the cached JSON lines, so the list, the map and the lines
 * stay in step. Version strings are compared part by part to tell whether a local entry is older
 * than a remote one.
 */
package it.talvalix.telematici.multifile.utility;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class Indice {

	private File file;

	private List<ItemIndice> listIndice = new ArrayList<ItemIndice>();
	private HashMap<String, ItemIndice> mapIndice = new HashMap<String, ItemIndice>();

	private List<String> lines;

	private Gson gson = new Gson();

	/**
	 * Each line is parsed into an ItemIndice; if two lines share a codice, both stay in the list
	 * but the map keeps the later one.
	 */
	public Indice(String indice) throws IOException {
		file = new File(indice);
		lines = FileUtils.readLines(file);
		for (String line : lines) {
			ItemIndice item = gson.fromJson(line, ItemIndice.class);
			listIndice.add(item);
			mapIndice.put(item.getCodiceFornitura(), item);
		}
	}

	public void update(ItemIndice newItem) throws IOException {

		List<String> sIndice = new ArrayList<String>();
		ItemIndice itemToRemove = null;

		// Rebuilds the JSON lines without the matching entry; if nothing matches, the lines held
		// before are kept and the new entry is only prepended to them.
		for (ItemIndice item : listIndice) {
			if (item.getCodiceFornitura().equals(newItem.getCodiceFornitura())) {
				itemToRemove = item;
			} else {
				String json = gson.toJson(item);
				sIndice.add(json);
			}
		}

		if (itemToRemove != null) {
			listIndice.remove(itemToRemove);
			mapIndice.remove(itemToRemove.getCodiceFornitura());
			lines = sIndice;
		}

		// Rimuove quello eventualmente esistente, aggiunge in testa il nuovo e
		// riscrive il file di indice con il nuovo in testa

		listIndice.add(0, newItem);
		mapIndice.put(newItem.getCodiceFornitura(), newItem);

		String json = gson.toJson(newItem);
		lines.add(0, json);
		FileUtils.writeLines(file, lines, false);

	}

	public void delete(ItemIndice itemIndice) throws IOException {

		List<String> list = new ArrayList<>();
		ItemIndice itemToRemove = null;

		for (ItemIndice item : listIndice) {
			if (item.getCodiceFornitura().equals(itemIndice.getCodiceFornitura())) {
				itemToRemove = item;
			} else {
				String json = gson.toJson(item);
				list.add(json);
			}
		}

		if (itemToRemove != null) {
			listIndice.remove(itemToRemove);
			mapIndice.remove(itemToRemove.getCodiceFornitura());
			lines = list;
		}

		FileUtils.writeLines(file, lines, false);

	}

	public boolean isToUpdate(ItemIndice localItem, ItemIndice remoteItem) {
		return compareVersions(localItem.getVersione(), remoteItem.getVersione()) < 0;
	}

	/**
	 * Compares dotted numeric versions part by part and pads the shorter one with zeros: 1.10
	 * against 1.9 compares 10 with 9 and gives a positive result, while 1.0 against 1 gives 0.
	 */
	private int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (va != vb) {
				return Integer.compare(va, vb);
			}
		}
		return 0;
	}

	public List<ItemIndice> getIndice() {
		return listIndice;
	}

	public HashMap<String, ItemIndice> getMapIndice() {
		return mapIndice;
	}

	public int getVersionAsInteger(String version) {
		return Integer.parseInt(version.replaceAll("\\.", ""));
	}

	public int getVersion(String codiceFornitura) {
		return getVersionAsInteger(getItem(codiceFornitura).getVersione());
	}

	public boolean containsCodiceFornitura(String codiceFornitura) {
		return mapIndice.containsKey(codiceFornitura);
	}

	public ItemIndice getItem(String codiceFornitura) {
		return mapIndice.get(codiceFornitura);
	}
	
}

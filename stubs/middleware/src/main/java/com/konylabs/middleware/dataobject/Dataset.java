/* Stand-in for the middleware server's API class of this name: only what the plug-ins call. */
package com.konylabs.middleware.dataobject;

import java.util.ArrayList;
import java.util.List;

public class Dataset {

	private String id;
	private final ArrayList<Record> records = new ArrayList<>();

	public Dataset(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void addRecord(Record record) {
		records.add(record);
	}

	/** null past the end. */
	public Record getRecord(int index) {
		return index < records.size() ? records.get(index) : null;
	}

	public List<Record> getAllRecords() {
		return records;
	}

	public ArrayList<Record> getRecords() {
		return records;
	}
}

/* Stand-in for the middleware server's API class of this name: only what the plug-ins call. */
package com.konylabs.middleware.dataobject;

import java.util.ArrayList;
import java.util.List;

/** Named params, datasets and records; Result is the unnamed record at the top. */
public class Record {

	private String id;
	private final List<Param> params = new ArrayList<>();
	private final List<Dataset> datasets = new ArrayList<>();
	private final List<Record> records = new ArrayList<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void addParam(Param param) {
		params.add(param);
	}

	public void addParam(String name, String value) {
		addParam(new Param(name, value));
	}

	public void addStringParam(String name, String value) {
		addParam(new Param(name, value));
	}

	/** Replaces the param of that name, or adds it. */
	public void setParam(Param param) {
		params.removeIf(p -> p.getName().equals(param.getName()));
		params.add(param);
	}

	public Param getParamByName(String name) {
		for (Param p : params) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public Param getParam(String name) {
		return getParamByName(name);
	}

	public String getParamValueByName(String name) {
		Param p = getParamByName(name);
		return p == null ? null : p.getValue();
	}

	public List<Param> getAllParams() {
		return params;
	}

	public void addDataset(Dataset dataset) {
		datasets.add(dataset);
	}

	public Dataset getDatasetById(String id) {
		for (Dataset d : datasets) {
			if (d.getId().equals(id)) {
				return d;
			}
		}
		return null;
	}

	public List<Dataset> getAllDatasets() {
		return datasets;
	}

	public void addRecord(Record record) {
		records.add(record);
	}

	/** Replaces the record of that id, or adds it. */
	public void setRecord(Record record) {
		records.removeIf(r -> r.getId().equals(record.getId()));
		records.add(record);
	}

	public Record getRecordById(String id) {
		for (Record r : records) {
			if (r.getId().equals(id)) {
				return r;
			}
		}
		return null;
	}

	public List<Record> getAllRecords() {
		return records;
	}
}

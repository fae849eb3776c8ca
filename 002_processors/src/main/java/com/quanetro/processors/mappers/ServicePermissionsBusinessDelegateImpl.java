/*
 * Turns the answer of one database read into permission DTOs, one for each row.
 */
package com.quanetro.processors.mappers;

import com.ixnonix.core.delegate.ServicePermissionsBusinessDelegate;
import com.ixnonix.core.dto.ServicePermissionsDTO;
import com.ixnonix.core.fabric.extn.DBPServiceExecutorBuilder;
import com.wellato.dbputilities.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the permissions of each service operation from FetchDbxDb/dbxdb_servicepermissions_get:
 * rows of serviceId, objectId, operationId and permissions, a comma-separated text.
 */
public class ServicePermissionsBusinessDelegateImpl implements ServicePermissionsBusinessDelegate {

	@Override
	public List<ServicePermissionsDTO> getServicePermissionsMappings() throws Exception {
		String response = DBPServiceExecutorBuilder.builder().withServiceId("FetchDbxDb")
				.withOperationId("dbxdb_servicepermissions_get").build().getResponse();
		// Rows are found by position, not by name: the first array among the answer's values is
		// used, and an answer with no array gives an empty list.
		JSONArray rows = CommonUtils.getFirstOccuringArray(new JSONObject(response));
		List<ServicePermissionsDTO> mappings = new ArrayList<>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			List<String> permissions = new ArrayList<>();
			// A missing permissions field reads as empty text and yields an empty list; e.g. " A,
			// ,B " becomes [A, B], with blank pieces dropped.
			for (String permission : row.optString("permissions").split(",")) {
				if (!permission.trim().isEmpty()) {
					permissions.add(permission.trim());
				}
			}
			// A missing id becomes null rather than empty text.
			mappings.add(new ServicePermissionsDTO(row.optString("serviceId", null), row.optString("objectId", null),
					row.optString("operationId", null), permissions));
		}
		return mappings;
	}
}

package com.ixnonix.core.delegate;

import com.ixnonix.core.dto.ServicePermissionsDTO;

import java.util.List;

/** Reads which permissions each service operation takes. */
public interface ServicePermissionsBusinessDelegate {

	List<ServicePermissionsDTO> getServicePermissionsMappings() throws Exception;
}

package com.ixnonix.core.auth;

import com.ixnonix.core.api.factory.BusinessDelegateFactory;
import com.ixnonix.core.api.factory.impl.DBPAPIAbstractFactoryImpl;
import com.ixnonix.core.delegate.ServicePermissionsBusinessDelegate;
import com.ixnonix.core.dto.ServicePermissionsDTO;
import com.konylabs.middleware.api.ConfigurableParametersHelper;
import com.konylabs.middleware.api.OperationData;
import com.konylabs.middleware.api.OperationSecurityLevel;
import com.konylabs.middleware.api.ServicesManager;
import com.konylabs.middleware.api.ServicesManagerHelper;
import com.konylabs.middleware.api.processor.IdentityHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;

/**
 * Static helper that decides whether the current request may invoke its service operation. The
 * permission mapping is loaded once and shared by all requests.
 */
public final class DBPAuthorizationHelper {

	private static final Logger LOG = LogManager.getLogger(DBPAuthorizationHelper.class);

	/**
	 * Keyed by serviceId_objectId_operationId. It stays null until a load succeeds, so later calls
	 * try loading again.
	 */
	private static volatile Map<String, List<String>> servicesPermissions = null;

	private static final Object lockObject = new Object();

	private DBPAuthorizationHelper() {
	}

	/**
	 * Method to verify whether user having permissions to invoke the requested
	 * service/operation or not.
	 * 
	 * @param httpServletRequest
	 * @return
	 * @throws Exception
	 */
	public static boolean isAuthorized(HttpServletRequest httpServletRequest) throws Exception {

		boolean isAuthorized = false;

		try {

			ServicesManager servicesManager = ServicesManagerHelper.getServicesManager(httpServletRequest);

			// Get Configurable Parameters Helper to fetch runtime properties configured in
			// Fabric Console.
			ConfigurableParametersHelper parametersHelper = servicesManager.getConfigurableParametersHelper();

			/*
			 * If DBP AuthZ is disabled explictly even though logged in app user, any role is
			 * allowed to invoke the service. If it is not configured or not set to "true",
			 * allow only the service operation that have permissions assigned.
			 */
			if (isDBPAuthZDisabled(parametersHelper)) {
				LOG.debug("Authorizing the request because of either the AUTHZ for DBP is disbaled explictly");
				return true;
			}

			OperationData operationData = servicesManager.getOperationData();
			String serviceId = operationData.getServiceId();
			String objectId = operationData.getObjectId();
			String operationId = operationData.getOperationId();
			// Gets SecurityLevel Name from Enum object.
			String securityLevel = operationData.getSecurityLevel() != null ? operationData.getSecurityLevel().getSecurityName() : "";

			// A blank security level goes through the permission check, the same as Authenticated
			// App User. Any other named level is allowed without it.
			if (StringUtils.isNotBlank(securityLevel) && !OperationSecurityLevel.AUTHENTICATED_APP_USER.getSecurityName()
					.equalsIgnoreCase(securityLevel)) {
				LOG.debug(
						"{}/{}/{} & SecurityLevel: {} :: Authorizing the request because Service Operation Level is not Authenticated App User.",
						serviceId, objectId, operationId, securityLevel);
				return true;
			}

			LOG.debug("{}/{}/{} & SecurityLevel: {} :: Trying to verify authorization.", serviceId, objectId,
					operationId, securityLevel);

			// Logged-in user permissions
			IdentityHandler identityHandler = servicesManager.getIdentityHandler();
			// Stays empty when the identity carries no permissions, which makes the private check
			// return false.
			List<String> userPermissions = new ArrayList<>();

			// Get the permissions that are assiend to logged-in user
			Map<String, Object> securityAttributes = identityHandler.getSecurityAttributes();
			if (securityAttributes != null && !securityAttributes.isEmpty()) {
				// "permissions" holds a JSON array of permission names
				String identityPermissions = (String) securityAttributes.get("permissions");
				if (StringUtils.isNotBlank(identityPermissions)) {
					// The value must be a JSON array of strings. Malformed JSON or a non-string
					// element throws, and the catch below then denies the request.
					JSONArray jsonArray = new JSONArray(identityPermissions);
					if (jsonArray.length() > 0) {
						jsonArray.forEach(permission -> userPermissions.add((String) permission));
					}
				}
			}

			// Invoke the isAuthorized api to get the status
			isAuthorized = isAuthorized(serviceId, objectId, operationId, userPermissions);

		} catch (Exception e) {
			// Any failure in these checks leaves isAuthorized false, so an error denies the
			// request.
			LOG.error("Exception occured while performing the authorization checks for the requested service", e);
		}
		return isAuthorized;
	}

	/**
	 * Method to verify whether user having permissions to invoke the requested
	 * service/operation or not.
	 * 
	 * @param serviceId
	 * @param objectId
	 * @param operationId
	 * @param userPermissions
	 * @return
	 */
	private static boolean isAuthorized(String serviceId, String objectId, String operationId, List<String> userPermissions) {

		boolean isAuthorized = false;
		// A blank id, an empty user permission list, or a missing or empty mapping all leave the
		// result false.
		Map<String, List<String>> fabricServicesPermissions = getServicesPermissions();
		// Condition to check whether permission mappings exists for logged in user
		// permissions or not
		if (StringUtils.isNoneBlank(serviceId, objectId, operationId) && !userPermissions.isEmpty()
				&& fabricServicesPermissions != null && !fabricServicesPermissions.isEmpty()) {

			List<String> permissions = null;
			/* Construct a unique service id by joining the combination of all the ids */
			String serviceJoined = StringUtils.joinWith("_", serviceId, objectId, operationId);
			// Must match the key built in transformServicePermissionsMapings, e.g. "svc", "obj",
			// "op" gives "svc_obj_op".
			permissions = fabricServicesPermissions.get(serviceJoined);

			if (permissions != null && !permissions.isEmpty()) {

				// A user holding API_ACCESS is checked only against API_ACCESS on the operation,
				// and its other permissions are ignored. Otherwise, ALLOW on the operation admits
				// the user, or one shared permission is enough.
				if (userPermissions.contains("API_ACCESS")) {
					if (permissions.contains("API_ACCESS")) {
						isAuthorized = true;
					}
				} else if (permissions.contains("ALLOW")
						|| userPermissions.stream().anyMatch(permissions::contains)) {
					//Matching the userPermissions At-least one permission to the services permissions fetched from DB.
					isAuthorized = true;
				}

			}
			LOG.debug("isAuthorized status {} for serviceId_objectId_operationId {}", isAuthorized, serviceJoined);
		}

		return isAuthorized;
	}

	/**
	 * Only a value that BooleanUtils reads as true, such as "true", "yes" or "on" in any case,
	 * disables checks. A missing value or a lookup failure keeps them on.
	 */
	private static boolean isDBPAuthZDisabled(ConfigurableParametersHelper parametersHelper) {
		try {
			String isAuthDisabledStr = parametersHelper.getServerProperty("IS_DBP_AUTHZ_DISABLED");
			return BooleanUtils.toBoolean(isAuthDisabledStr);
		} catch (Exception e) {
			LOG.error(
					"Exception occured while verifying for AuthZ is disabled or not, reverting to default AuthZ mode enabled",
					e);
		}
		return false;
	}

	private static Map<String, List<String>> getServicesPermissions() {
		// The outer test skips locking once loaded. The inner test stops threads that waited on
		// the lock from loading a second time.
		if (servicesPermissions == null) {
			synchronized (lockObject) {
				if (servicesPermissions == null) {
					ServicePermissionsBusinessDelegate servicePermissionsBusinessDelegate = DBPAPIAbstractFactoryImpl
							.getInstance().getFactoryInstance(BusinessDelegateFactory.class)
							.getBusinessDelegate(ServicePermissionsBusinessDelegate.class);
					try {
						if (servicePermissionsBusinessDelegate != null) {
							List<ServicePermissionsDTO> fabricServicePermissionsMappings = servicePermissionsBusinessDelegate
									.getServicePermissionsMappings();

							// A null list leaves the map null, so the next request retries the
							// load.
							if (fabricServicePermissionsMappings != null) {
								servicesPermissions = transformServicePermissionsMapings(fabricServicePermissionsMappings);
							}
						}
					} catch (Exception e) {
						LOG.error(
								"Exception occured while fetching the services permissions from implemented class: "
										+ servicePermissionsBusinessDelegate.getClass().getName(),
								e);
					}

				}
			}
		}
		return servicesPermissions;
	}

	private static Map<String, List<String>> transformServicePermissionsMapings(
			List<ServicePermissionsDTO> fabricServicePermissionsMappings)
	{
		  // Rows with any blank id are dropped, since such a key is never looked up. When keys
		  // collide, the later row wins.
		  return fabricServicePermissionsMappings.stream().filter(m -> StringUtils.isNoneBlank(m.getServiceId(),m.getObjectId(),m.getOperationId()))
				  .collect(Collectors.toMap(
				  m-> StringUtils.joinWith("_", m.getServiceId(),m.getObjectId(),m.getOperationId()),
				  m -> m.getPermissions(),
				  (existing, replacement) -> replacement, TreeMap::new)); 
	}

}

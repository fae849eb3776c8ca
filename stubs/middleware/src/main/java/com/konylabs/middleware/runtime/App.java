/* Stand-in for the middleware server's runtime: loads an app definition and calls its operations with the plug-ins attached. */
package com.konylabs.middleware.runtime;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.konylabs.middleware.api.ConfigurableParametersHelper;
import com.konylabs.middleware.api.OperationData;
import com.konylabs.middleware.api.OperationSecurityLevel;
import com.konylabs.middleware.api.ResultCache;
import com.konylabs.middleware.api.ServicesManager;
import com.konylabs.middleware.api.ServicesManagerHelper;
import com.konylabs.middleware.api.processor.FabricRequestChain;
import com.konylabs.middleware.api.processor.IdentityHandler;
import com.konylabs.middleware.api.processor.PayloadHandler;
import com.konylabs.middleware.api.processor.manager.FabricRequestManager;
import com.konylabs.middleware.api.processor.manager.FabricResponseManager;
import com.konylabs.middleware.common.DataPostProcessor2;
import com.konylabs.middleware.common.DataPreProcessor2;
import com.konylabs.middleware.common.JavaService2;
import com.konylabs.middleware.common.objectservice.ObjectServicePostProcessor;
import com.konylabs.middleware.common.objectservice.ObjectServicePreProcessor;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.JSONToResult;
import com.konylabs.middleware.dataobject.Result;
import com.konylabs.middleware.dataobject.ResultToJSON;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app definition: serverProperties, identity, cache, servlets, authorization and services,
 * keyed "service/operation" or "service/object/operation".
 */
public class App {

	private final JSONObject services;
	private final String authorization;
	private final IdentityHandler identityHandler;
	private final ConfigurableParametersHelper parametersHelper;
	private final ResultCache resultCache = new ResultCache();
	/** The input that each operation's back end got last, by "service/operation". */
	public final Map<String, Map<String, Object>> backendInputs = new LinkedHashMap<>();

	public App(JSONObject definition) throws Exception {
		services = definition.getJSONObject("services");
		authorization = definition.optString("authorization", null);
		Map<String, String> properties = new HashMap<>();
		JSONObject serverProperties = definition.optJSONObject("serverProperties", new JSONObject());
		serverProperties.keySet().forEach(k -> properties.put(k, serverProperties.getString(k)));
		parametersHelper = new ConfigurableParametersHelper(properties);
		JSONObject identity = definition.optJSONObject("identity", new JSONObject());
		JSONObject attributes = identity.optJSONObject("securityAttributes", new JSONObject());
		identityHandler = new IdentityHandler(identity.optString("userId", null), new HashMap<>(attributes.toMap()));
		JSONObject cache = definition.optJSONObject("cache", new JSONObject());
		cache.keySet().forEach(k -> resultCache.insertIntoCache(k, cache.get(k).toString()));
		// The server creates and initialises each custom servlet at start-up.
		for (Object servlet : definition.optJSONArray("servlets", new JSONArray())) {
			Object instance = Class.forName((String) servlet).getDeclaredConstructor().newInstance();
			instance.getClass().getMethod("init").invoke(instance);
		}
	}

	public static App load(String path) throws Exception {
		return new App(new JSONObject(Files.readString(Path.of(path))));
	}

	public IdentityHandler getIdentityHandler() {
		return identityHandler;
	}

	public ConfigurableParametersHelper getConfigurableParametersHelper() {
		return parametersHelper;
	}

	public ResultCache getResultCache() {
		return resultCache;
	}

	/**
	 * A call from outside: authorization first, then the operation. Returns the Result, or an object
	 * service's response payload, as JSON text.
	 */
	public String call(String path, Map<String, String> parameters, Map<String, Object> attributes)
			throws Exception {
		String[] ids = path.split("/");
		String objectId = ids.length == 3 ? ids[1] : null;
		ServicesManager manager = manager(ids[0], objectId, ids[ids.length - 1]);
		if (authorization != null && !authorize(manager)) {
			Result refused = new Result();
			refused.addErrMsgParam("Request is not authorized");
			refused.addHttpStatusCodeParam("401");
			return ResultToJSON.convert(refused);
		}
		if (objectId != null) {
			return callObjectService(manager, path, parameters);
		}
		return ResultToJSON.convert(run(manager, new HashMap<>(parameters), new HashMap<>(), attributes));
	}

	/** A call that a plug-in makes while another runs. */
	public Result invokeOperation(String serviceId, String objectId, String operationId,
			Map<String, Object> parameters, Map<String, Object> headers) throws Exception {
		System.err.println("[host] nested call " + serviceId + "/" + operationId + " " + parameters);
		return run(manager(serviceId, objectId, operationId), parameters == null ? new HashMap<>() : parameters,
				headers == null ? new HashMap<>() : headers, new HashMap<>());
	}

	private ServicesManager manager(String serviceId, String objectId, String operationId) {
		JSONObject operation = operation(serviceId, objectId, operationId);
		// An operation that names no level is public; one that names "" has none.
		String level = operation.optString("securityLevel", OperationSecurityLevel.PUBLIC.name());
		return new ServicesManager(this, new OperationData(serviceId, objectId, operationId,
				level.isEmpty() ? null : OperationSecurityLevel.valueOf(level)));
	}

	private JSONObject operation(String serviceId, String objectId, String operationId) {
		String path = serviceId + "/" + (objectId == null ? "" : objectId + "/") + operationId;
		if (!services.has(path)) {
			throw new IllegalArgumentException("No operation " + path + " in the app definition");
		}
		return services.getJSONObject(path);
	}

	private boolean authorize(ServicesManager manager) throws Exception {
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName())
						&& ServicesManagerHelper.ATTRIBUTE.equals(args[0]) ? manager : null);
		ServicesManager previous = ServicesManagerHelper.setCurrent(manager);
		try {
			return (Boolean) Class.forName(authorization).getMethod("isAuthorized", HttpServletRequest.class)
					.invoke(null, request);
		} finally {
			ServicesManagerHelper.setCurrent(previous);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Result run(ServicesManager manager, Map<String, ?> parameters, Map<String, Object> headers,
			Map<String, Object> attributes) throws Exception {
		OperationData data = manager.getOperationData();
		JSONObject operation = operation(data.getServiceId(), data.getObjectId(), data.getOperationId());
		DataControllerRequest request = new DataControllerRequest(manager);
		DataControllerResponse response = new DataControllerResponse();
		parameters.forEach((k, v) -> request.addRequestParam_(k, v == null ? null : v.toString()));
		request.getHeaderMap().putAll(headers);
		attributes.forEach(request::setAttribute);
		ServicesManager previous = ServicesManagerHelper.setCurrent(manager);
		try {
			Result result = new Result();
			HashMap inputMap = new HashMap<>(parameters);
			if (operation.has("preprocessor") && !((DataPreProcessor2) plugin(operation, "preprocessor"))
					.execute(inputMap, request, response, result)) {
				return result;
			}
			if (operation.has("javaservice")) {
				result = (Result) ((JavaService2) plugin(operation, "javaservice")).invoke(data.getOperationId(),
						new Object[] { inputMap }, request, response);
			} else {
				// The back end gets the request's parameters as the preprocessor left them, and the input map.
				Map<String, Object> input = new HashMap<>();
				request.getParameterNames().forEachRemaining(k -> input.put(k, request.getParameter(k)));
				input.putAll(inputMap);
				result = backend(data.getServiceId() + "/" + data.getOperationId(), operation, input);
			}
			if (operation.has("postprocessor")) {
				Object out = ((DataPostProcessor2) plugin(operation, "postprocessor")).execute(result, request, response);
				if (out instanceof Result) {
					result = (Result) out;
				}
			}
			if (result.getOpstatusParamValue() == null) {
				result.addOpstatusParam(0);
			}
			return result;
		} finally {
			ServicesManagerHelper.setCurrent(previous);
		}
	}

	private String callObjectService(ServicesManager manager, String path, Map<String, String> parameters)
			throws Exception {
		JSONObject operation = operation(manager.getOperationData().getServiceId(),
				manager.getOperationData().getObjectId(), manager.getOperationData().getOperationId());
		JsonObject payload = new JsonObject();
		parameters.forEach(payload::addProperty);
		FabricRequestManager requestManager = new FabricRequestManager(new PayloadHandler(payload), manager);
		FabricResponseManager responseManager = new FabricResponseManager(new PayloadHandler(new JsonObject()));
		boolean[] ran = { false };
		ServicesManager previous = ServicesManagerHelper.setCurrent(manager);
		try {
			FabricRequestChain chain = () -> {
				Map<String, Object> input = new HashMap<>();
				JsonElement sent = requestManager.getPayloadHandler().getPayloadAsJson();
				sent.getAsJsonObject().entrySet().forEach(e -> input.put(e.getKey(), e.getValue().getAsString()));
				Result result = backend(path, operation, input);
				responseManager.getPayloadHandler().updatePayloadAsJson(JsonParser.parseString(ResultToJSON.convert(result)));
				ran[0] = true;
			};
			if (operation.has("objectPreprocessor")) {
				((ObjectServicePreProcessor) plugin(operation, "objectPreprocessor")).execute(requestManager,
						responseManager, chain);
			} else {
				chain.execute();
			}
			if (ran[0] && operation.has("objectPostprocessor")) {
				((ObjectServicePostProcessor) plugin(operation, "objectPostprocessor")).execute(requestManager,
						responseManager);
			}
			return responseManager.getPayloadHandler().getPayloadAsJson().toString();
		} finally {
			ServicesManagerHelper.setCurrent(previous);
		}
	}

	/** The back end: the operation's result, its arrays of records filtered by the input's $filter. */
	private Result backend(String path, JSONObject operation, Map<String, Object> input) {
		// Unlike the middleware server, which passes the input to the operation's configured back
		// end, this back end always answers with a copy of the fixed "result" object from the app
		// definition. It only records the input in backendInputs, and where the input has a
		// $filter it keeps just the rows of each array that the filter matches.
		System.err.println("[host] back end " + path + " " + input);
		backendInputs.put(path, new HashMap<>(input));
		JSONObject answer = new JSONObject(operation.optJSONObject("result", new JSONObject()).toString());
		Object filter = input.get("$filter");
		if (filter != null) {
			Filter parsed = new Filter(filter.toString());
			for (String key : answer.keySet()) {
				if (answer.get(key) instanceof JSONArray) {
					JSONArray kept = new JSONArray();
					for (Object row : answer.getJSONArray(key)) {
						if (row instanceof JSONObject && parsed.matches((JSONObject) row)) {
							kept.put(row);
						}
					}
					answer.put(key, kept);
				}
			}
		}
		return JSONToResult.convert(answer.toString());
	}

	private static Object plugin(JSONObject operation, String kind) throws Exception {
		return Class.forName(operation.getString(kind)).getDeclaredConstructor().newInstance();
	}
}

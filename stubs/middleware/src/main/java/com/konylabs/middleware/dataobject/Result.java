/* Stand-in for the middleware server's API class of this name: only what the plug-ins call. */
package com.konylabs.middleware.dataobject;

public class Result extends Record {

	public void addOpstatusParam(int opstatus) {
		setParam(new Param("opstatus", String.valueOf(opstatus)));
	}

	public void addHttpStatusCodeParam(String status) {
		setParam(new Param("httpStatusCode", status));
	}

	public void addErrMsgParam(String errmsg) {
		setParam(new Param("errmsg", errmsg));
	}

	public String getOpstatusParamValue() {
		return getParamValueByName("opstatus");
	}

	public String getErrMsgParamValue() {
		return getParamValueByName("errmsg");
	}
}

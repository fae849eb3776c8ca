/*
 * Registers extension mappers with the platform's resource, business delegate and backend delegate
 * factories once, when the container initializes this servlet. Each mapper is registered under the
 * EXTENSION implementation type, and the servlet defines no request handling.
 */
package com.quanetro.processors.mappers;

import com.ixnonix.core.api.APIImplementationTypes;
import com.ixnonix.core.api.factory.BackendDelegateFactory;
import com.ixnonix.core.api.factory.BusinessDelegateFactory;
import com.ixnonix.core.api.factory.ResourceFactory;
import com.ixnonix.core.api.factory.impl.DBPAPIAbstractFactoryImpl;
import com.konylabs.middleware.servlet.IntegrationCustomServlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

@IntegrationCustomServlet(servletName = "CancellationReasonsServlet", urlPatterns = {"CancellationReasonsServlet"})
public class CommonsServlet extends HttpServlet {

    private static final long serialVersionUID = 5258692671194089192L;
    
    // Runs once before the servlet serves requests. The three registrations are separate calls on
    // the same factory singleton, each taking a fresh mapper instance.
    public void init() throws ServletException {
		DBPAPIAbstractFactoryImpl.getInstance().getFactoryInstance(ResourceFactory.class)
				.registerResourceMappings(new resourceMapper(), APIImplementationTypes.EXTENSION);
		DBPAPIAbstractFactoryImpl.getInstance()
				.getFactoryInstance(BusinessDelegateFactory.class)
						.registerBusinessDelegateMappings(new BusinessDelegateMapper(), APIImplementationTypes.EXTENSION);
		DBPAPIAbstractFactoryImpl.getInstance()
				.getFactoryInstance(BackendDelegateFactory.class)
						.registerBackendDelegateMappings(new backendDelegateMapper(), APIImplementationTypes.EXTENSION);
	}

	// Left empty, so nothing registered in init is removed here.
	public void destroy() {
	}

}

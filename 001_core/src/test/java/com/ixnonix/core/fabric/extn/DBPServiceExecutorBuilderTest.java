/*
 * Checks that the executor builder refuses to build when the service id is blank or the operation
 * id was never set.
 */
package com.ixnonix.core.fabric.extn;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixnonix.core.error.DBPApplicationException;

import org.junit.jupiter.api.Test;

class DBPServiceExecutorBuilderTest {

	@Test
	void buildRefusesBlankServiceOrOperationId() {
		assertThrows(DBPApplicationException.class,
				() -> DBPServiceExecutorBuilder.builder().withServiceId(" ").withOperationId("getUser").build());
		// Here no operation id is given at all.
		assertThrows(DBPApplicationException.class,
				() -> DBPServiceExecutorBuilder.builder().withServiceId("UserScimAPIs").build());
	}
}

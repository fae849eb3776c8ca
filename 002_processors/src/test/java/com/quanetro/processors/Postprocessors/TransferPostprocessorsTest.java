/*
 * Drives the transfer, beneficiary, loan pay-off and contract fee post-processors through the App
 * runtime on the app.json definition. It checks their answers and the inputs recorded in
 * backendInputs for the back ends they call. Most cases build an App from a fresh parse of the
 * definition with one edit, so each test sees only its own change. The approve cases vary the
 * transaction id to steer which transfer table the look-up stops at. The pay-off helper chains two
 * calls the way an orchestration would.
 */
package com.quanetro.processors.Postprocessors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.konylabs.middleware.runtime.App;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The transfer, beneficiary, loan pay-off and contract fee post-processors, as the host calls them. */
class TransferPostprocessorsTest {

	/**
	 * These are the paths of the three transfer table reads. The tests check either their recorded
	 * $filter or that they were never called.
	 */
	static final String WIRE = "dbpRbLocalServicesdb/dbxdb_wiretransfers_get";
	static final String INTRA = "dbpRbLocalServicesdb/dbxdb_intrabanktransfers_get";
	static final String INTERNATIONAL = "dbpRbLocalServicesdb/dbxdb_internationalfundtransfers_get";

	static JSONObject definition() throws Exception {
		return new JSONObject(Files.readString(Path.of("../stubs/app.json")));
	}

	static JSONObject call(App app, String path) throws Exception {
		return new JSONObject(app.call(path, Map.of(), Map.of()));
	}

	/** The approve back end answering the given transaction id. */
	static App approving(String transactionId) throws Exception {
		// The same id goes into transactionId and referenceId, and it reappears in the table
		// filters, e.g. 7001 gives confirmationNumber eq 7001.
		JSONObject definition = definition();
		definition.getJSONObject("services").getJSONObject("Approvals/Transaction/approve").getJSONObject("result")
				.put("transactionId", transactionId).put("referenceId", transactionId);
		return new App(definition);
	}

	@Test
	void approveLooksUpWireThenIntraBankThenInternational() throws Exception {
		// 7001 is found in the wire table, so the look-up stops there. The intra-bank table is
		// never read, and the answer is blanked and given the failure message.
		App wire = approving("7001");
		JSONObject failedWire = call(wire, "Approvals/Transaction/approve");
		assertEquals("", failedWire.getString("transactionId"));
		assertEquals("", failedWire.getString("status"));
		assertEquals("Your transaction has failed", failedWire.getString("message"));
		assertEquals("confirmationNumber eq 7001", wire.backendInputs.get(WIRE).get("$filter"));
		assertFalse(wire.backendInputs.containsKey(INTRA));

		// 7002 is found only in the intra-bank table. Here referenceId is blanked but
		// transactionId keeps 7002, and the international table is not read.
		App intra = approving("7002");
		JSONObject failedIntra = call(intra, "Approvals/Transaction/approve");
		assertEquals("", failedIntra.getString("referenceId"));
		assertEquals("7002", failedIntra.getString("transactionId"));
		assertEquals("Your transaction has failed", failedIntra.getString("message"));
		assertFalse(intra.backendInputs.containsKey(INTERNATIONAL));

		// 7003 reaches the international table. Its answer is not marked failed but gets an
		// Executed status and a transactRefNum.
		App international = approving("7003");
		JSONObject completed = call(international, "Approvals/Transaction/approve");
		assertEquals("confirmationNumber eq 7003", international.backendInputs.get(INTERNATIONAL).get("$filter"));
		assertEquals("Executed", completed.getString("status"));
		assertEquals("FT26015K7Q3D", completed.getString("transactRefNum"));
		// The failed wire approval gets no transactRefNum, while the failed create-transfer
		// answers below do carry one.
		assertFalse(failedWire.has("transactRefNum"));
	}

	@Test
	void createTransferMarksFailedWireTransfer() throws Exception {
		App app = App.load("../stubs/app.json");
		JSONObject result = call(app, "Transfers/WireTransfer/createTransfer");
		// A failed create empties referenceId and status but still returns the transact reference
		// number; the wire row is looked up by confirmation number 7004.
		assertEquals("", result.getString("referenceId"));
		assertEquals("", result.getString("status"));
		assertEquals("Your transaction has failed", result.getString("message"));
		assertEquals("FT26015K7R8M", result.getString("transactRefNum"));
		assertEquals("confirmationNumber eq 7004", app.backendInputs.get(WIRE).get("$filter"));
	}

	@Test
	void internationalTransferMarksFailedInternationalTransfer() throws Exception {
		App app = App.load("../stubs/app.json");
		JSONObject result = call(app, "Transfers/InternationalTransfer/createTransfer");
		assertEquals("", result.getString("referenceId"));
		assertEquals("Your transaction has failed", result.getString("message"));
		assertEquals("FT26015K7T5V", result.getString("transactRefNum"));
		assertEquals("confirmationNumber eq 7006", app.backendInputs.get(INTERNATIONAL).get("$filter"));
	}

	@Test
	void intraBankTransferMarksFailedIntraBankTransfer() throws Exception {
		App app = App.load("../stubs/app.json");
		JSONObject result = call(app, "Transfers/IntraBankTransfer/createTransfer");
		assertEquals("", result.getString("referenceId"));
		assertEquals("Your transaction has failed", result.getString("message"));
		assertEquals("FT26015K7S2P", result.getString("transactRefNum"));
		assertEquals("confirmationNumber eq 7005", app.backendInputs.get(INTRA).get("$filter"));
	}

	@Test
	void failedTransferMarkedWhenThePayloadHoldsNestedValues() throws Exception {
		// Each of the four operations gets an extra nested charges array in its result. The
		// failure marking must still apply, and the nested amount must come back intact.
		for (String path : new String[] { "Approvals/Transaction/approve", "Transfers/WireTransfer/createTransfer",
				"Transfers/InternationalTransfer/createTransfer", "Transfers/IntraBankTransfer/createTransfer" }) {
			JSONObject definition = definition();
			definition.getJSONObject("services").getJSONObject(path).getJSONObject("result").put("charges",
					new JSONArray().put(new JSONObject().put("chargeType", "COMMISSION").put("amount", "5.00")));
			JSONObject result = call(new App(definition), path);
			assertEquals("Your transaction has failed", result.getString("message"), path);
			assertEquals("5.00", result.getJSONArray("charges").getJSONObject(0).getString("amount"), path);
		}
	}

	@Test
	void ownAccountTransferRaisesTheHeaderTransactionId() throws Exception {
		JSONObject result = call(App.load("../stubs/app.json"), "TransfersT24/createOwnAccountTransfer");
		assertEquals("FT26015K8A1B", result.getString("transactionId"));
	}

	@Test
	void beneficiaryAccountsAreCachedForTheCustomer() throws Exception {
		App app = App.load("../stubs/app.json");
		// The answer itself is not checked. The test reads the result cache, where the beneficiary
		// account numbers are stored under beneficiaryAccounts followed by the customer id 1001.
		call(app, "BeneficiariesT24/getBeneficiaryAccounts");
		assertEquals("{\"BenificiaryAccounts\":[\"70000301\",\"70000302\"]}",
				app.getResultCache().retrieveFromCache("beneficiaryAccounts1001"));
	}

	/**
	 * As the steps of an orchestration: the status call's isSimulationCompleted goes into the
	 * statement call's input.
	 */
	static JSONObject payoffStatement(String live) throws Exception {
		// live is set on the first body row of the status result, so each call chooses whether the
		// simulation counts as completed.
		JSONObject definition = definition();
		definition.getJSONObject("services").getJSONObject("LoansT24/getPayOffSimulationStatus")
				.getJSONObject("result").getJSONArray("body").getJSONObject(0).put("live", live);
		App app = new App(definition);
		JSONObject status = call(app, "LoansT24/getPayOffSimulationStatus");
		assertEquals(live, status.getString("live"));
		// When the status answer has no isSimulationCompleted, the statement call gets no input at
		// all, like an orchestration step whose source value is absent.
		Map<String, String> input = status.has("isSimulationCompleted")
				? Map.of("isSimulationCompleted", status.getString("isSimulationCompleted"))
				: Map.of();
		return new JSONObject(app.call("LoansT24/getLoanPayoffStatement", input, Map.of()));
	}

	@Test
	void payoffStatementOnlyAfterCompletedSimulation() throws Exception {
		// A live of Yes lets the statement return its pay-off amount; No leaves the answer without
		// a body.
		assertEquals("12486.40", payoffStatement("Yes").getJSONArray("body").getJSONObject(0)
				.getString("totalPayoffAmount"));
		assertFalse(payoffStatement("No").has("body"));
	}

	@Test
	void contractServiceFeeSumsTheEnabledFeatures() throws Exception {
		App app = App.load("../stubs/app.json");
		JSONObject result = call(app, "ContractManagement/getContractFeatureActions");
		// ServiceFee is a decimal string of the summed fees. Disabling one action lowers it from
		// 26.5 to 25.0, so that action's feature contributed 1.5.
		assertEquals("26.5", result.getString("ServiceFee"));
		// One id is listed per enabled action and joined with or, so BILL_PAY, enabled twice, is
		// named twice.
		assertEquals("id eq DOMESTIC_WIRE_TRANSFER or id eq BILL_PAY or id eq BILL_PAY",
				app.backendInputs.get("feature/readRecord").get("$filter"));

		JSONObject definition = definition();
		definition.getJSONObject("services").getJSONObject("ContractManagement/getContractFeatureActions")
				.getJSONObject("result").getJSONArray("features").getJSONObject(0).getJSONArray("contractCustomerFeatures")
				.getJSONObject(2).getJSONArray("actions").getJSONObject(0).put("isEnabled", "false");
		assertEquals("25.0", call(new App(definition), "ContractManagement/getContractFeatureActions")
				.getString("ServiceFee"));
	}
}

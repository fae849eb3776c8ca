/*
 * Gives one shared spelling for the database service's read operations on wire, intra-bank and
 * international transfers, transaction reference numbers and one-time payees.
 */
package com.temenos.dbx.product.constants;

/** Operation ids of the app's database services. */
public final class OperationName {

	public static final String DB_WIRETRANSFERS_GET = "dbxdb_wiretransfers_get";
	public static final String DB_INTRABANKTRANSFERS_GET = "dbxdb_intrabanktransfers_get";
	public static final String DB_INTERNATIONALFUNDTRANSFERS_GET = "dbxdb_internationalfundtransfers_get";
	public static final String DB_TRANSACTREFERENCENUMBERS_GET = "dbxdb_transactreferencenumbers_get";
	public static final String DB_ONETIMEPAYEE_GET = "dbxdb_onetimepayee_get";

	/**
	 * Private, so this holder of constants is never instantiated.
	 */
	private OperationName() {
	}
}

/*
 * Checks the statement post-processor through the App runtime. The same statement call with
 * fileType "pdf" yields a Base64 PDF, and with "excel" in any case yields a Base64 .xlsx workbook.
 * Another type leaves the transaction list without either file. A second test edits a parsed copy
 * of the definition, first to drop one amount and then the whole transaction list, and shows how
 * the generators handle each.
 */
package com.quanetro.processors.Postprocessors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.konylabs.middleware.runtime.App;
import com.quanetro.processors.FileUtils.ExcelGenerator;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The statement of the back end's transactionHistory as a PDF, as an .xlsx, or no file. */
class GeneratePDFPostProcessorTest {

	/**
	 * The account, date range and currency symbol are fixed and only fileType varies, so the
	 * answers differ only in the file they carry.
	 */
	static JSONObject statement(App app, String fileType) throws Exception {
		return new JSONObject(app.call("Statements/getTransactionStatement",
				Map.of("accountNumber", "30001001", "fromDate", "20210901", "toDate", "20210917", "userName",
						"maria.lopez", "accountName", "Cuenta Corriente Soles", "fileType", fileType,
						"currencySymbol", "S/"),
				Map.of()));
	}

	@Test
	void statementFileByFileType() throws Exception {
		App app = App.load("../stubs/app.json");

		JSONObject pdf = statement(app, "pdf");
		JSONArray transactions = pdf.getJSONArray("transactionHistory");
		PdfReader reader = new PdfReader(Base64.getDecoder().decode(pdf.getString("PdfInBase64")));
		// Collapsing each run of whitespace to a single space lets the contains checks match text
		// that the PDF splits across lines or pads.
		String text = new PdfTextExtractor(reader).getTextFromPage(1).replaceAll("\\s+", " ");
		assertTrue(text.contains("No. Cuenta: 30001001"), text);
		// The yyyyMMdd fromDate and toDate of the request appear as dd/MM/yyyy in the header, e.g.
		// 20210901 becomes 01/09/2021.
		assertTrue(text.contains("Del 01/09/2021 al 17/09/2021"), text);
		for (int i = 0; i < transactions.length(); i++) {
			assertTrue(text.contains(transactions.getJSONObject(i).getString("transactiondescription")), text);
		}
		assertFalse(pdf.has("excelInBase64"));

		// Upper case "EXCEL" here and lower case "excel" in the next test both yield a workbook,
		// so the fileType match ignores case.
		JSONObject excel = statement(app, "EXCEL");
		try (XSSFWorkbook book = new XSSFWorkbook(
				new ByteArrayInputStream(Base64.getDecoder().decode(excel.getString("excelInBase64"))))) {
			XSSFSheet sheet = book.getSheetAt(0);
			// The account line sits at zero-based row 8 and transactions start at row 10, one row
			// each. The last row index is therefore 10 + count - 1, e.g. 12 for the three
			// transactions of this definition.
			assertEquals("Número de cuenta: 30001001", sheet.getRow(8).getCell(0).getStringCellValue());
			assertEquals(10 + transactions.length() - 1, sheet.getLastRowNum());
			for (int i = 0; i < transactions.length(); i++) {
				JSONObject t = transactions.getJSONObject(i);
				Row row = sheet.getRow(10 + i);
				assertEquals(t.getString("bookingDate"), row.getCell(0).getStringCellValue());
				assertEquals(t.getString("transactiondescription"), row.getCell(2).getStringCellValue());
				assertEquals(t.getString("transactionReference"), row.getCell(3).getStringCellValue());
				// Amount cells put the request's currencySymbol directly before the back end's
				// string, e.g. S/ followed by the debit.
				assertEquals("S/" + t.getString("debit"), row.getCell(4).getStringCellValue());
				assertEquals("S/" + t.getString("closingBalance"), row.getCell(6).getStringCellValue());
			}
		}
		assertFalse(excel.has("PdfInBase64"));

		// csv matches neither file branch, so the answer keeps its three transactions and gains no
		// file field.
		JSONObject other = statement(app, "csv");
		assertEquals(3, other.getJSONArray("transactionHistory").length());
		assertFalse(other.has("PdfInBase64") || other.has("excelInBase64"));
	}

	@Test
	void missingAmountLeftEmptyAndAFailedFileNotHidden() throws Exception {
		// Editing a parsed copy of app.json leaves the file itself unchanged for the other tests.
		JSONObject definition = new JSONObject(Files.readString(Path.of("../stubs/app.json")));
		JSONObject result = definition.getJSONObject("services").getJSONObject("Statements/getTransactionStatement")
				.getJSONObject("result");
		// Without a debit, the first row's amount cell in column 4 is left as an empty string
		// instead of failing, and column 5 still carries its own amount.
		result.getJSONArray("transactionHistory").getJSONObject(0).remove("debit");
		App app = new App(definition);
		assertTrue(statement(app, "pdf").has("PdfInBase64"));
		try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(
				Base64.getDecoder().decode(statement(app, "excel").getString("excelInBase64"))))) {
			assertEquals("", book.getSheetAt(0).getRow(10).getCell(4).getStringCellValue());
			assertEquals("S/2,450.00", book.getSheetAt(0).getRow(10).getCell(5).getStringCellValue());
		}

		// result is the same object held inside definition, so removing the list here changes what
		// the next App is built from.
		result.remove("transactionHistory");
		Exception failed = assertThrows(NullPointerException.class, () -> statement(new App(definition), "excel"));
		// The top stack frame lies in ExcelGenerator. This shows the NullPointerException comes
		// from the generator itself and reaches the caller as it is, not turned into an empty
		// answer.
		assertEquals(ExcelGenerator.class.getName(), failed.getStackTrace()[0].getClassName());
	}
}

/*
 * Builds a spreadsheet of an account's transaction history and returns it as bytes.
 * generateCombinedStatementsFile_Excel creates a streaming workbook with one sheet and calls
 * createCombinedStatementsHeader to fill rows 0 to 6. It then calls
 * createCombinedStatementsSubHeader from row 7, which returns the first free row for data. Each
 * record of the transactionHistory dataset becomes one seven-column row whose order matches the
 * column titles written by the sub-header. The header logs and swallows its own errors and the
 * sub-header swallows them silently, while failures in the data loop are logged and rethrown.
 */
package com.quanetro.processors.FileUtils;

import com.konylabs.middleware.dataobject.Dataset;
import com.konylabs.middleware.dataobject.Record;
import com.konylabs.middleware.dataobject.Result;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExcelGenerator {
	 private static final Logger LOG = Logger.getLogger(ExcelGenerator.class);

	 /**
	  * Returns the complete file held in memory; the temporary storage the streaming workbook uses
	  * for flushed rows is released by dispose in the finally block, on success or failure.
	  */
	 public static byte[] generateCombinedStatementsFile_Excel(	Result result, String title, String generatedBy, String startDate, String endDate, String accountNumber, String accountName, String currencySymbol) throws Exception	{
		// Row 7 is the first row after the header block, whose last row, 6, is left empty as a
		// spacer.
		int rowNum = 7;
		int colNum=0;
		Row currentRow=null;
		Cell currentCell=null;
		SXSSFWorkbook workBook = new SXSSFWorkbook();
		byte[] excelinBytes = null;
		try {
			try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
				Sheet sheet = workBook.createSheet();
				createCombinedStatementsHeader(sheet,title,generatedBy,startDate,endDate,"BCI");	
				// Starting at row 7 this returns 10: account name on 7, account number on 8,
				// column titles on 9, so the first record lands on row 10.
				rowNum = ExcelGenerator.createCombinedStatementsSubHeader(sheet,rowNum,accountName,accountNumber);
				Dataset thDataset = result.getDatasetById("transactionHistory");
				ArrayList<Record> records = thDataset.getRecords();
				String transactiondescription="";
				String transactionReference="";
				String closingBalance ="";
				String bookingDate="";
				String valueDate ="";
				String debit = "";
				String credit = "";
				// Record index and sheet row advance together; an empty dataset yields a sheet
				// with only the header, sub-header and column titles.
				for(int index=0;index<(records.size());++index)
				{
					LOG.debug("index value :"+index);
					currentRow=sheet.createRow(rowNum);
					colNum=0;
					bookingDate=records.get(index).getParamValueByName("bookingDate");
					valueDate=records.get(index).getParamValueByName("valueDate");
					transactiondescription=records.get(index).getParamValueByName("transactiondescription");
					transactionReference=records.get(index).getParamValueByName("transactionReference");
					debit=records.get(index).getParamValueByName("debit");
					credit=records.get(index).getParamValueByName("credit");
					closingBalance=records.get(index).getParamValueByName("closingBalance");
					// Cells hold text, not numbers. The symbol is prefixed as a string, so "$" and
					// "12.50" become "$12.50"; a missing amount leaves the cell empty.
					debit = StringUtils.isEmpty(debit) ? "" : currencySymbol +debit;
					credit = StringUtils.isEmpty(credit) ? "" : currencySymbol +credit;
					closingBalance = StringUtils.isEmpty(closingBalance) ? "" : currencySymbol +closingBalance;
					// Seven cells in title order: date, a fixed branch name, description,
					// reference, charges, deposits and balance; adding or moving a column here
					// needs the same change in createCombinedStatementsSubHeader.
					currentCell=currentRow.createCell(colNum++);
					currentCell.setCellValue(bookingDate);
					currentCell=currentRow.createCell(colNum++);
					currentCell.setCellValue("BCI Peru");
					currentCell=currentRow.createCell(colNum++);
					currentCell.setCellValue(transactiondescription);
					currentCell=currentRow.createCell(colNum++);
					currentCell.setCellValue(transactionReference);
					currentCell=currentRow.createCell(colNum++);
					currentCell.setCellValue(debit);
					currentCell=currentRow.createCell(colNum++);
					currentCell.setCellValue(credit);
					currentCell=currentRow.createCell(colNum++);
					currentCell.setCellValue(closingBalance);
					rowNum++;	
				}
				workBook.write(bos);
				excelinBytes = bos.toByteArray();	
			}
		} catch (Exception e) {
			LOG.error("Error while generating excel file" + e);
			// Rethrown so the caller sees the failure; the finally block still runs first.
			throw e;
		}finally {
			if(workBook != null) {
				workBook.dispose();
			}
		}
		return excelinBytes;
	}	
	 /**
	  * Writes the report metadata as label and value pairs in columns 0 and 1 of rows 0 to 5; any
	  * exception is logged and swallowed, so a partial header does not stop the export.
	  */
	 private static void createCombinedStatementsHeader(Sheet sheet,String title,String generatedBy,String startDate,String endDate,String bankName) {
		try {
			CellStyle headerStyle = sheet.getWorkbook().createCellStyle();
			Font headerFont = sheet.getWorkbook().createFont();
			headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
			headerStyle.setFont(headerFont);
			Row currentRow=null;
			Cell currentCell=null;
			// The generation timestamp is month-first with a 12-hour clock and AM/PM marker,
			// unlike the day-first start and end dates below.
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
			currentRow=sheet.createRow(0);
			currentCell=currentRow.createCell(0);
			currentCell.setCellValue("Historial de Transacciones");
			currentCell=currentRow.createCell(1);
			currentCell.setCellValue(title);
			currentRow=sheet.createRow(1);
			currentCell=currentRow.createCell(0);
			currentCell.setCellValue("Nombre del Banco:");
			currentCell=currentRow.createCell(1);
			currentCell.setCellValue(bankName);
			currentRow=sheet.createRow(2);
			currentCell=currentRow.createCell(0);
			currentCell.setCellValue("Reporte generado por: ");
			currentCell=currentRow.createCell(1);
			currentCell.setCellValue(generatedBy);
			currentRow=sheet.createRow(3);
			currentCell=currentRow.createCell(0);
			currentCell.setCellValue("Reporte generado en: ");
			currentCell=currentRow.createCell(1);
			currentCell.setCellValue(sdf1.format(new Date()));
			currentRow=sheet.createRow(4);
			currentCell=currentRow.createCell(0);
			currentCell.setCellValue("Fecha de inicio: ");
			currentCell=currentRow.createCell(1);
			// convertDateFormat catches its own errors and returns an empty string, which the
			// lines below show as NA.
			try {
				startDate=convertDateFormat(startDate);
				endDate=convertDateFormat(endDate);
			}catch(Exception e) {
				LOG.error("Error while parsing date" + e);
			}
			currentCell.setCellValue(StringUtils.isBlank(startDate) ? "NA" : startDate);
			currentRow=sheet.createRow(5);
			currentCell=currentRow.createCell(0);
			currentCell.setCellValue("Fecha final ");
			currentCell=currentRow.createCell(1);
			currentCell.setCellValue(StringUtils.isBlank(endDate) ? "NA" : endDate);	
			currentRow=sheet.createRow(6);
		} catch (Exception e) {
			LOG.error("Error in createCombinedStatementsHeader" + e);
		}	
	}

	/**
	 * Converts yyyyMMdd text to dd/MM/yyyy. A null or unparseable input is logged and yields an
	 * empty string instead of an exception. SimpleDateFormat is lenient by default, so an
	 * out-of-range month or day rolls over into another date rather than failing.
	 */
	private static String convertDateFormat(String dateToFormat) 
	{
		String convertedDate="";
		try {
			LOG.debug("inside convertDateFormat method");
			try
			{	
				DateFormat fromFormat = new SimpleDateFormat("yyyyMMdd");
				DateFormat toFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date d = fromFormat.parse(dateToFormat);
				convertedDate = toFormat.format(d);
				LOG.debug("convertedDate ::"+convertedDate);
			}
			catch(Exception e)
			{
				LOG.error("Exception in  convertdate method :"+e.toString());
			}
			return convertedDate;
		}catch(Exception e) {
			LOG.error("Error in convertDateFormat"+e.toString());
			return convertedDate;
		}
	}
	
	/**
	 * Writes the account name row, the account number row and the seven column titles from rowNum
	 * on, and returns the row after the titles. If anything throws, the catch returns the row
	 * reached so far, so the caller continues just below what was written.
	 */
	private static int createCombinedStatementsSubHeader(Sheet sheet, int rowNum,String accountName,String accountNumber) {
		try {
			Row currentRow=null;
			Cell currentCell=null;
			int colNum=0;
			currentRow=sheet.createRow(rowNum);
			currentCell=currentRow.createCell(0);
			currentCell.setCellValue("Nombre de la cuenta: "+accountName);
			rowNum++;
			currentRow=sheet.createRow(rowNum);
			currentCell=currentRow.createCell(0);
			currentCell.setCellValue("N\u00famero de cuenta: "+accountNumber);
			rowNum++;
			colNum=0;
			currentRow=sheet.createRow(rowNum);
			currentCell=currentRow.createCell(colNum);
			currentCell.setCellValue(" Fecha de transacci\u00f3n");
			colNum++;
			currentCell=currentRow.createCell(colNum);
			currentCell.setCellValue("Sucursal");
			colNum++;
			currentCell=currentRow.createCell(colNum);
			currentCell.setCellValue("Descripci\u00f3n");
			colNum++;
			currentCell=currentRow.createCell(colNum);
			currentCell.setCellValue("N\u00famero de Referencia");
			colNum++;
			currentCell=currentRow.createCell(colNum);
			// This title and the next contain a carriage return and line feed, so each label holds
			// two lines of text in one cell.
			currentCell.setCellValue("Cheques y otros\r\n"
					+ "cargos");
			colNum++;
			currentCell=currentRow.createCell(colNum);
			currentCell.setCellValue("Dep\u00f3sitos y\r\n"
					+ "abonos ");
			colNum++;
			currentCell=currentRow.createCell(colNum);
			currentCell.setCellValue("Saldo");
			colNum++;
			rowNum++;
			return rowNum;
		}
		catch(Exception e) {
			return rowNum;
		}
	}
}

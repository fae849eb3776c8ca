/*
 * Builds the pieces of a Spanish-language bank account statement as iText layout elements, and
 * also holds a small regex check and an HTML sanitizing policy. Each add method appends its blocks
 * to the Document it is given, so the order of the calls sets the order on the page. There is no
 * shared state. Styling passes through a chain of helpers: getNoBorderCell gives a borderless
 * centered cell, getCombinedStatmentCell adds thin side and bottom borders to it, and the table
 * helpers fill columns from those cells. The header block is a three-column table made of a logo
 * plus two columns of rounded, bordered boxes, and the bottom part adds summary and rate tables
 * and a closing note.
 */
package com.quanetro.processors.FileUtils;

import com.quanetro.processors.Postprocessors.generatePDFPostProcessor;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.borders.Border;
import com.itextpdf.layout.borders.SolidBorder;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Div;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.property.BorderRadius;
import com.itextpdf.layout.property.HorizontalAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.UnitValue;
import com.itextpdf.layout.property.VerticalAlignment;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.owasp.html.HtmlPolicyBuilder;
import org.owasp.html.PolicyFactory;

public class Main {

    /**
     * Trims the input, then uses Matcher.matches, so the pattern must cover the whole trimmed
     * string and not just a prefix. A null input throws NullPointerException at trim. An input of
     * only whitespace trims to an empty string, which fails any pattern that needs at least one
     * character. The pattern is compiled again on every call.
     */
    private  static boolean validateRegex(String regex, String input) {
        input = input.trim();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher .matches();
    }

    /**
     * Runs the regex check on a fixed sample. "sampleÑñÁá" becomes "sampleBBBB" after the
     * replacements: ten ASCII letters, which is within the 1 to 51 range of the class
     * [A-Za-z0-9\s], so it prints true.
     */
    public static void main(String[] args) throws Exception{
    	String data = "sampleÑñÁá";
    	// Replace accented Spanish characters before validating against the ASCII pattern
    	data = data.replace('Ñ','B');
    	data = data.replace('ñ','B');
    	data = data.replace('Á','B');
    	data = data.replace('á','B');
    	data = data.replace('É','B');
    	data = data.replace('é','B');
    	data = data.replace('Í','B');
    	data = data.replace('í','B');
    	data = data.replace('Ó','B');
    	data = data.replace('ó','B');
    	data = data.replace('Ú','B');
    	data = data.replace('ú','B');
    	data = data.replace('Ü','B');
    	data = data.replace('ü','B');
    	data = data.replace('ç','B');
    	
    	// Any character that is neither replaced above nor in the ASCII class makes validateRegex
    	// return false, for example punctuation or an accented letter that has no replace call.
    	System.out.println("data "+data);
    	
    	System.out.println("validateRegex  : "+Main.validateRegex("[A-Za-z0-9\\s]{1,51}$", data));
    }

	
	/**
	 * Builds an OWASP policy on each call and returns the input with every element and attribute
	 * outside the policy removed. URLs are limited to the library's standard protocols, links are
	 * given rel="nofollow", and allowStyling keeps style attributes but filters their CSS
	 * properties.
	 */
	private  static String sanitizeHTML(String untrustedHTML) {
    	  PolicyFactory policy = new HtmlPolicyBuilder()
    			  									 .allowElements("img")
    			  									 .allowAttributes("href").onElements("a")
    			  									 .allowAttributes("color").onElements("font")
    			  									 .allowAttributes("id","border","style").onElements("table")
    			  									 .allowAttributes("height","width").onElements("tr")
    			  									 .allowAttributes("height","width").onElements("td")
    			                                       .allowAttributes("class", "id", "title").globally()
    			                                       .allowStandardUrlProtocols()
    			                                       .requireRelNofollowOnLinks()
    			                                       .allowStyling()
    			                                       .toFactory();
    	  return policy.sanitize(untrustedHTML);
		
	}
    /**
     * Appends the "Resumen del Período" label box, the seven-column period summary table, the
     * three-column rate table and the note, in that order.
     */
    private static void addBottomPart(Document document) throws Exception{
    	Div templateDiv8 = new Div();
    	templateDiv8.add(new Paragraph("Resumen del Período").setFontSize(8.0f).setPaddingLeft(9));
    	templateDiv8.setBorderTop(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
    	templateDiv8.setBorderLeft(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
    	templateDiv8.setBorderRight(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
    	templateDiv8.setBorderBottom(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
    	templateDiv8.setHeight(20);
    	templateDiv8.setMarginTop(2);
    	templateDiv8.setWidth(140);
    	// This second setMarginTop replaces the value of 2 set above, so the label box sits 10
    	// points below the previous element.
    	templateDiv8.setMarginTop(10f);
        document.add(templateDiv8);
        
        
        // Relative column widths add up to 32. The two "Total" columns with longer headings each
        // get 6/32 = 18.75% of the width and the other five get 4/32 = 12.5%.
        Table transactionTable = new Table(UnitValue.createPercentArray(new float[]{4, 4, 6, 6, 4, 4,4}));
        // The embedded \r\n breaks split the longer headings over several lines inside their
        // narrow cells. The array needs seven entries, one for each column defined above.
        String[] combinedStatementHeaders = { "Período", "Saldo anterior", "Total cargos y\r\n" + 
        		"cheques", "Total abonos y\r\n" + 
        				"depósitos", "Total\r\n" + 
        						"retenciones\r\n" + 
        						"S", "Saldo contable", "Saldo disponible" };
        addCombinedStatementHeader(transactionTable, combinedStatementHeaders);
        transactionTable.setMarginTop(10f);
        // The row must add exactly seven cells to fill the seven columns, one per header in order.
        addCombinedStatementRow("09/2021 ","1,000,374.4","143,135.02","91,000.00","0.00","948,239.46","948,239.4",transactionTable);
        // In the row added above, credit is "0.00" but debit is "948,239.46", so the skip case
        // does not apply. The last three values get the "$" prefix and become "$0.00",
        // "$948,239.46" and "$948,239.4".
        document.add(transactionTable);

        
        // Three columns of equal width. addCombinedStatementHeader sets the width to 100%, so the
        // setWidth(50) that follows it has to stay after that call or the table would span the
        // full page.
        Table transactionTable2 = new Table(UnitValue.createPercentArray(new float[]{4, 4,4}));
        String[] combinedStatementHeaders2 = { "Tipo de Saldo", "TEA", "TEA"};
        addCombinedStatementHeader(transactionTable2, combinedStatementHeaders2);
        transactionTable2.setWidth(UnitValue.createPercentValue(50));
        transactionTable2.setMarginTop(10f);
        
        
        // Six cells fill exactly two rows of three: a label and two rate values in each row. On
        // the first cell, alignment and colour are set on the Paragraph. On the others they are
        // set on the Cell, and the text inherits them.
        transactionTable2.addCell(getCombinedStatmentCell().add(new Paragraph("Deudor").setTextAlignment(TextAlignment.CENTER).setFontColor(ColorConstants.BLACK,.9f)).setHorizontalAlignment(HorizontalAlignment.CENTER));
        transactionTable2.addCell(getCombinedStatmentCell().add(new Paragraph("0.750%").setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK,.9f));
        transactionTable2.addCell(getCombinedStatmentCell().add(new Paragraph("0.750%").setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK,.9f));
        // Unlike the other five cells, this label sets no TextAlignment, so it uses the default
        // alignment.
        transactionTable2.addCell(getCombinedStatmentCell().add(new Paragraph("Acreedor").setFontColor(ColorConstants.BLACK,.9f)));
        transactionTable2.addCell(getCombinedStatmentCell().add(new Paragraph("0.750%").setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK,.9f));
        transactionTable2.addCell(getCombinedStatmentCell().add(new Paragraph("0.750%").setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK,.9f));
        // Font size on the table is inherited by every cell and paragraph that does not set its
        // own size.
        transactionTable2.setFontSize(8);
        transactionTable2.setMarginLeft(3);
        
        document.add(transactionTable2);
        
    	// The note's 100-point top margin (see getNoteDiv) places it well below the rate table.
    	document.add(getNoteDiv());
    }
    
    /**
     * Returns a new Div each time, so it can be added to more than one document. The message is
     * 8.5-point gray text, and the \r\n splits it into two lines.
     */
    public static Div getNoteDiv() {
    	Div noteDiv = new Div();
    	noteDiv.add(new Paragraph("El presente documento ha sido generado de manera automática, si tienes cualquier tipo de duda y/o consulta, ponte en contacto con\r\n" + 
    			"nosotros mediante nuestro servicio de atención al cliente al (01)______, por favor no respondas a este mensaje").setFontSize(8.5f).setFontColor(ColorConstants.GRAY,1.0f));
    	noteDiv.setMarginTop(100);
    	return noteDiv;
    }

    /**
     * Reads BCILogo.png through the class loader of generatePDFPostProcessor, so the resource must
     * be on that loader's classpath. If it is missing, getResourceAsStream returns null and the
     * read fails before any element is built.
     */
    private static Div addInfinityLogoImage(Document document) throws IOException {
    	InputStream is = generatePDFPostProcessor.class.getClassLoader().getResourceAsStream("BCILogo.png");
        Image konyLogo = new Image(ImageDataFactory.create(IOUtils.toByteArray(is)));
        is.close();
        Div imageDiv = new Div();
        imageDiv.setHeight(70);
        imageDiv.setWidth(120);
        // The image takes the Div's fixed size of 120 by 70 points, so the logo is stretched to
        // those dimensions whatever its aspect ratio.
        konyLogo.setWidth(imageDiv.getWidth());
        konyLogo.setHeight(imageDiv.getHeight());
        imageDiv.add(konyLogo);
        return imageDiv;
    }
    /**
     * Base cell for every table in this class. Callers set borders for single sides afterwards,
     * and those replace NO_BORDER on those sides only.
     */
    public static Cell getNoBorderCell()
    {
        return new Cell().setBorder(Border.NO_BORDER).setHorizontalAlignment(HorizontalAlignment.CENTER);
    }
    

    /**
     * Adds one header cell per heading. The header border call below depends on at least one cell
     * having been added, because Table.getHeader returns null while no header cell exists. iText
     * repeats header cells at the top of each page when a table breaks across pages.
     */
    private static Table addCombinedStatementHeader(Table table, String[] headers) {
        for (int i = 0; i < headers.length; i++) {
            // Each header cell is 23 points high on a gray background at 0.5 opacity, with black
            // borders on the bottom, left and right at 0.8-point width.
            table.addHeaderCell(getNoBorderCell().setMarginLeft(3f).setVerticalAlignment(VerticalAlignment.MIDDLE)
            		.setHorizontalAlignment(HorizontalAlignment.CENTER).setBackgroundColor(ColorConstants.GRAY,.5f).setFontColor(ColorConstants.BLACK, .9f).add(new Paragraph(headers[i]).setTextAlignment(TextAlignment.CENTER)).setBorderBottom(new SolidBorder(ColorConstants.BLACK, .8f, 0.6f)).setBorderLeft(new SolidBorder(ColorConstants.BLACK, .8f, 0.6f)).setBorderRight(new SolidBorder(ColorConstants.BLACK, .8f, 0.6f)).setHeight(23));
        }
        // Thin 0.1-point borders drawn around the whole header area frame the group of header
        // cells.
        table.getHeader().setBorderTop(new SolidBorder(ColorConstants.BLACK, .1f, 0.6f)).setBorderBottom(new SolidBorder(ColorConstants.BLACK, .1f, 0.6f)).setBorderLeft(new SolidBorder(ColorConstants.BLACK, .1f, 0.6f)).setBorderRight(new SolidBorder(ColorConstants.BLACK, .1f, 0.6f));
        // Forces full page width. A caller that needs a narrower table must set its width after
        // this call returns.
        table.setWidth(UnitValue.createPercentValue(100));
        return table;
    }
    

    
    /**
     * Adds one row of seven cells in argument order, filling the columns left to right whatever
     * the parameter names suggest, so the caller must pass values in header order. When credit and
     * debit both equal "0.00" (compared without case), no cell is added and the table keeps only
     * its header.
     */
    private static void addCombinedStatementRow(String transactionReference,
			String transactionDescription, String bookingDate, String valueDate, String credit, String debit,
			String closingBalance,Table transTable) throws Exception  {
    	// The prefix goes only on the last three values: credit, debit and closingBalance. The
    	// first four appear as given.
    	String currencyCode = "$";
        try {
        	if (credit.equalsIgnoreCase("0.00") && debit.equalsIgnoreCase("0.00")) {

        		
        	}else {
        		transTable.setFontSize(8);
        		debit= currencyCode+debit;
        		credit=currencyCode+credit;
        		closingBalance = currencyCode+closingBalance;
        		transTable.addCell(getCombinedStatmentCell().add(new Paragraph(transactionReference).setTextAlignment(TextAlignment.CENTER).setFontColor(ColorConstants.BLACK,.9f)));
        		transTable.addCell(getCombinedStatmentCell().add(new Paragraph(transactionDescription).setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK,.9f));
        		transTable.addCell(getCombinedStatmentCell().add(new Paragraph(bookingDate).setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK,.9f));
        		transTable.addCell(getCombinedStatmentCell().add(new Paragraph(valueDate).setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK,.9f));
        		transTable.addCell(getCombinedStatmentCell().add(new Paragraph(credit).setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK,.9f));
        		transTable.addCell(getCombinedStatmentCell().add(new Paragraph(debit).setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK,.9f));
        		transTable.addCell(getCombinedStatmentCell().add(new Paragraph(closingBalance).setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK,.9f));
        		// Font size 8 and the 3-point left margin apply to the table as a whole, so
        		// setting them after the cells still affects every cell.
        		transTable.setFontSize(8f);  
        		transTable.setMarginLeft(3);
        	}
			return;
        } catch (Exception e) {
			throw e;
		}

	}
    /**
     * The cell has bottom, left and right borders but no top border. Its top edge shows the bottom
     * border of the cell or header row above it. Height is 20 points with 3 points of padding.
     */
    private static Cell getCombinedStatmentCell() {
    	Cell box = getNoBorderCell().setBorderBottom(new SolidBorder(com.itextpdf.kernel.colors.ColorConstants.BLACK,.8f, 0.6f)).setHeight(20).setHorizontalAlignment(HorizontalAlignment.CENTER).setPadding(3);
        box.setBorderLeft(new SolidBorder(com.itextpdf.kernel.colors.ColorConstants.BLACK,.8f, 0.6f));
        box.setBorderRight(new SolidBorder(com.itextpdf.kernel.colors.ColorConstants.BLACK,.8f, 0.6f));
        return box;
    }
    /**
     * Appends a three-column table: the logo, then a left column of title, company name and
     * address boxes, then a right column of statement number, account line, office details and
     * period. Every box has 5-point rounded corners and a dark gray 1.5-point border at 0.9
     * opacity.
     */
    private static void addHeaderBlock(Document document) throws IOException {

        // Both column Divs are 190 points wide and 150 high. The boxes stacked in them share that
        // width, and the 2-point top margins keep them apart.
        Div leftDiv = new Div();
        leftDiv.setHeight(150);
        leftDiv.setWidth(190);
        
        Div templateDiv = new Div();
        templateDiv.add(new Paragraph("ESTADO DE CUENTA CORRIENTE").setFontSize(10.0f).setPaddingLeft(10f));
        templateDiv.setBorderTopLeftRadius(new BorderRadius(5f));
        templateDiv.setBorderTopRightRadius(new BorderRadius(5f));
        templateDiv.setBorderBottomRightRadius(new BorderRadius(5f));
        templateDiv.setBorderBottomLeftRadius(new BorderRadius(5f));
        templateDiv.setBorderTop(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv.setBorderLeft(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv.setBorderRight(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv.setBorderBottom(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv.setHeight(25);
        templateDiv.setWidth(190);
        leftDiv.add(templateDiv);
        
        Div templateDiv2 = new Div();
        templateDiv2.add(new Paragraph("Razón Social: EMPRESA EJEMPLO\r\n  ").setFontSize(10.0f).setPaddingLeft(8));
        templateDiv2.setBorderTopLeftRadius(new BorderRadius(5f));
        templateDiv2.setBorderTopRightRadius(new BorderRadius(5f));
        templateDiv2.setBorderBottomRightRadius(new BorderRadius(5f));
        templateDiv2.setBorderBottomLeftRadius(new BorderRadius(5f));
        templateDiv2.setBorderTop(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv2.setBorderLeft(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv2.setBorderRight(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv2.setBorderBottom(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv2.setHeight(50);
        templateDiv2.setMarginTop(2);
        templateDiv2.setWidth(190);
        leftDiv.add(templateDiv2);
        

        Div templateDiv3 = new Div();
        templateDiv3.add(new Paragraph("Dirección:").setFontSize(10.0f).setPaddingLeft(8));
        templateDiv3.setBorderTopLeftRadius(new BorderRadius(5f));
        templateDiv3.setBorderTopRightRadius(new BorderRadius(5f));
        templateDiv3.setBorderBottomRightRadius(new BorderRadius(5f));
        templateDiv3.setBorderBottomLeftRadius(new BorderRadius(5f));
        templateDiv3.setBorderTop(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv3.setBorderLeft(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv3.setBorderRight(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv3.setBorderBottom(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv3.setHeight(60);
        templateDiv3.setMarginTop(2);
        templateDiv3.setWidth(190);
        leftDiv.add(templateDiv3);
        Div righttDiv = new Div();
        righttDiv.setHeight(150);
        righttDiv.setWidth(190);
        Div templateDiv4 = new Div();
        // The 105-point left padding pushes the number to the right side of its 115-point box.
        templateDiv4.add(new Paragraph("2").setFontSize(9.0f).setPaddingLeft(105));
        templateDiv4.setBorderTopLeftRadius(new BorderRadius(5f));
        templateDiv4.setBorderTopRightRadius(new BorderRadius(5f));
        templateDiv4.setBorderBottomRightRadius(new BorderRadius(5f));
        templateDiv4.setBorderBottomLeftRadius(new BorderRadius(5f));
        templateDiv4.setBorderTop(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv4.setBorderLeft(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv4.setBorderRight(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv4.setBorderBottom(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv4.setHeight(21.8f);
        templateDiv4.setWidth(115);
        // A two-column 35/65 split, 190 points wide, puts the "ESTADO No." label beside the
        // bordered number box. The 6-point top margin on the label lines it up with the text in
        // the box.
        Table divTable = new Table(UnitValue.createPercentArray(new float[]{35, 65}));
        divTable.setWidth(190);
        divTable.setHeight(30);
        divTable.setBorder(new SolidBorder(ColorConstants.WHITE, .5f, 0.2f));
        divTable.addCell(getNoBorderCell().add(new Paragraph("ESTADO No.").setFontSize(10.0f).setMarginTop(6)));
        divTable.addCell(getNoBorderCell().add(templateDiv4));

        
        righttDiv.add(divTable);
        
        Div templateDiv5 = new Div();
        String accntName = "Cuenta";
        String accntNumber = "1000000821";
        String currency = "USD";
        // Joins the fields into one line of the form "No. Cuenta: <number> Moneda: USD".
        String content = "No. "+accntName+": "+accntNumber +" Moneda: "+currency;
        templateDiv5.add(new Paragraph(content).setFontSize(9.0f).setPaddingLeft(9));
        templateDiv5.setBorderTopLeftRadius(new BorderRadius(5f));
        templateDiv5.setBorderTopRightRadius(new BorderRadius(5f));
        templateDiv5.setBorderBottomRightRadius(new BorderRadius(5f));
        templateDiv5.setBorderBottomLeftRadius(new BorderRadius(5f));
        templateDiv5.setBorderTop(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv5.setBorderLeft(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv5.setBorderRight(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv5.setBorderBottom(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv5.setHeight(25);
        templateDiv5.setWidth(190);
        righttDiv.add(templateDiv5);
        
        
        Div templateDiv6 = new Div();
        templateDiv6.add(new Paragraph("Oficina: Banco Ejemplo\nEjecutivo: Ejecutivo Comercial\nTeléfono: Extn 0000\nTipo de cuenta: CTA.C").setFontSize(8.5f).setPaddingLeft(8));
        templateDiv6.setBorderTopLeftRadius(new BorderRadius(5f));
        templateDiv6.setBorderTopRightRadius(new BorderRadius(5f));
        templateDiv6.setBorderBottomRightRadius(new BorderRadius(5f));
        templateDiv6.setBorderBottomLeftRadius(new BorderRadius(5f));
        templateDiv6.setBorderTop(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv6.setBorderLeft(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv6.setBorderRight(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv6.setBorderBottom(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv6.setHeight(60);
        templateDiv6.setMarginTop(2);
        templateDiv6.setWidth(190);
        righttDiv.add(templateDiv6);
        
        Div templateDiv7 = new Div();
        String fromDate = "01/09/2021";
        // The value starts with a space, which separates it from "al" in the period paragraph
        // below. That concatenation adds no space of its own.
        String todate =  " 17/09/2021";
        templateDiv7.add(new Paragraph("Periodo: Del "+fromDate+" al"+todate).setFontSize(8.0f).setPaddingLeft(8));
        templateDiv7.setBorderTopLeftRadius(new BorderRadius(5f));
        templateDiv7.setBorderTopRightRadius(new BorderRadius(5f));
        templateDiv7.setBorderBottomRightRadius(new BorderRadius(5f));
        templateDiv7.setBorderBottomLeftRadius(new BorderRadius(5f));
        templateDiv7.setBorderTop(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv7.setBorderLeft(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv7.setBorderRight(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv7.setBorderBottom(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        templateDiv7.setHeight(20);
        templateDiv7.setMarginTop(2);
        templateDiv7.setWidth(190);
        righttDiv.add(templateDiv7);
        
        // The document argument is passed in, but the logo is built only from the classpath
        // resource.
        Div imageDiv = addInfinityLogoImage(document);
        imageDiv.setPaddingTop(30);
        // Relative widths 23:25:25 add up to 73, so the logo column gets about 31.5% and each text
        // column about 34.2%.
        Table userDetailsTable1 = new Table(UnitValue.createPercentArray(new float[]{23, 25,25}));
        userDetailsTable1.setWidth(UnitValue.createPercentValue(100));
        userDetailsTable1.setHeight(160);
        userDetailsTable1.setBorder(Border.NO_BORDER);
        leftDiv.setBorder(new SolidBorder(ColorConstants.WHITE, 1.5f, 0.9f));
        righttDiv.setBorder(new SolidBorder(ColorConstants.WHITE, 1.5f, 0.9f));
        userDetailsTable1.addCell(getNoBorderCell().add(imageDiv));
        userDetailsTable1.addCell(getNoBorderCell().add(leftDiv));
        userDetailsTable1.addCell(getNoBorderCell().add(righttDiv));
        // This white border replaces the NO_BORDER set above, so the outer table draws a white
        // frame that does not show on a white page.
        userDetailsTable1.setBorder(new SolidBorder(ColorConstants.WHITE, 1.5f, 0.9f));
        leftDiv.setBorder(new SolidBorder(ColorConstants.WHITE, 1.5f, 0.9f));
        righttDiv.setBorder(new SolidBorder(ColorConstants.WHITE, 1.5f, 0.9f));
        document.add(userDetailsTable1); 
    }    
        
    

    /**
     * Appends one bordered row of three overdraft amounts, with the same 23:25:25 column ratio as
     * the header table so the columns line up with it.
     */
    private static void addBlanceInfoTable(Document document) {

        // Each cell sets 9-point black text and middle vertical alignment on the Cell. Centring is
        // applied to the Paragraph in the first cell, to the Cell in the second, and not at all in
        // the third.
        Table accountTable = new Table(UnitValue.createPercentArray(new float[]{23, 25,25}));
        accountTable.addCell(getNoBorderCell().add(new Paragraph("Monto Línea de sobregiro: 0.00").setTextAlignment(TextAlignment.CENTER)).setFontColor(ColorConstants.BLACK, .9f).setFontSize(9.0f).setVerticalAlignment(VerticalAlignment.MIDDLE));
        accountTable.addCell(getNoBorderCell().add(new Paragraph("Monto Utilizado: 0.00")).setTextAlignment(TextAlignment.CENTER).setFontColor(ColorConstants.BLACK, .9f).setFontSize(9.0f).setVerticalAlignment(VerticalAlignment.MIDDLE).setPaddingLeft(2));
        accountTable.addCell(getNoBorderCell().add(new Paragraph("Monto Disponible: 948,239.46")).setFontColor(ColorConstants.BLACK, .9f).setFontSize(9.0f).setVerticalAlignment(VerticalAlignment.MIDDLE));
        accountTable.setMarginTop(5);
        // Dark gray 1.5-point border around the whole row. The cells themselves stay borderless
        // through getNoBorderCell.
        accountTable.setBorder(new SolidBorder(ColorConstants.DARK_GRAY, 1.5f, 0.9f));
        accountTable.setHeight(30);
        accountTable.setWidth(UnitValue.createPercentValue(100));
        
       
        document.add(accountTable);
   
    }
  
   
}

/*
 * Serves the English and Spanish translation tables from the bundled i18n.json resource as one
 * response. invoke parses the file with json-simple and takes the i18nStrings object under
 * locales.en_US and under locales.es_ES. It places them under englishLocales and spanishLocales in
 * a new JSON object, which is converted into a middleware Result. main runs the same extraction
 * but prints the object instead of converting it. In both, a failure is caught rather than thrown;
 * invoke reports it as an errorMessage parameter.
 */
package com.quanetro.processors.FileUtils;

import com.wellato.dbputilities.util.URLFinder;
import com.konylabs.middleware.common.JavaService2;
import com.konylabs.middleware.controller.DataControllerRequest;
import com.konylabs.middleware.controller.DataControllerResponse;
import com.konylabs.middleware.dataobject.JSONToResult;
import com.konylabs.middleware.dataobject.Result;
import com.konylabs.middleware.dataobject.ResultToJSON;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CreateInternationalizationBundle implements JavaService2
{
	private static final Logger LOG = Logger
			.getLogger(CreateInternationalizationBundle.class);
	public static void main(String args[])
	{
		 try 
		 {
			 // The resource is looked up through URLFinder's class loader, so i18n.json must be on
			 // that loader's classpath; if it is absent the stream is null, the reader
			 // construction throws, and the catch handles it.
			 InputStream inputStream = URLFinder.class.getClassLoader().getResourceAsStream("i18n.json");
	    	
			 
			    JSONParser jsonParser = new JSONParser();
			    JSONObject jsonObject = (JSONObject) jsonParser.parse(new InputStreamReader(inputStream, "UTF-8"));
			    JSONObject resultObject = new JSONObject();
			    JSONObject localeObj = (JSONObject)jsonObject.get("locales");
				JSONObject engLocaleObj = (JSONObject) localeObj.get("en_US");
				JSONObject engLocales = (JSONObject) engLocaleObj.get("i18nStrings");
				
				resultObject.put("englishLocales", engLocales);
				
				JSONObject spanishLocaleObj = (JSONObject) localeObj.get("es_ES");
				JSONObject spanishLocales = (JSONObject) spanishLocaleObj.get("i18nStrings");
				resultObject.put("spanishLocales", spanishLocales);
				
				System.out.println("jsonobj :: "+resultObject);
				
		 }
		 catch (Exception e) {
	    	e.printStackTrace();
	    }	
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object invoke(String methodName, Object[] inputArray,
			DataControllerRequest request, DataControllerResponse response)
			throws Exception
	{
		LOG.debug("BCI inside invoke for CreateInternationalizationBundle");
		Result result=null;
		try
		{
			JSONObject resultObject = new JSONObject();
			// A missing file, or a missing locales, en_US or es_ES key, raises an exception here
			// or in the lookups below, which the catch turns into an error Result.
			InputStream inputStream = URLFinder.class.getClassLoader().getResourceAsStream("i18n.json");
	    	JSONParser jsonParser = new JSONParser();
		    JSONObject jsonObject = (JSONObject) jsonParser.parse(new InputStreamReader(inputStream, "UTF-8"));
		    inputStream.close();
		    
		    JSONObject localeObj = (JSONObject)jsonObject.get("locales");
			JSONObject engLocaleObj = (JSONObject) localeObj.get("en_US");
			JSONObject engLocales = (JSONObject) engLocaleObj.get("i18nStrings");
			
			resultObject.put("englishLocales", engLocales);
			
			JSONObject spanishLocaleObj = (JSONObject) localeObj.get("es_ES");
			JSONObject spanishLocales = (JSONObject) spanishLocaleObj.get("i18nStrings");
			resultObject.put("spanishLocales", spanishLocales);
			
			LOG.debug("BCI jsonobj :: "+resultObject);
			
			// The combined object is serialized to text and rebuilt as a Result, so both locale
			// tables become the response content.
			result = JSONToResult.convert(resultObject.toJSONString());
			LOG.debug("BCI result :: "+ResultToJSON.convert(result));
			return result;
		}
		catch(Exception e)
		{
			LOG.error("Exception occured in invoke method inside CreateInternationalizationBundle : "+e.toString());
			e.printStackTrace();
			// result is still null unless the failure came after the conversion, for example while
			// logging it; then the converted Result is kept and the error message is added to it.
			if(result==null)
			{
				result=new Result();
			}
			result.addParam("errorMessage","Exception occured in server : "+e.toString());
			return result;	
		}
	}

}

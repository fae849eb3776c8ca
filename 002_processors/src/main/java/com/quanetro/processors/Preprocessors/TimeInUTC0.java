/*
 * Prints a sample string, then prints it again with every double quote escaped by a backslash.
 */
package com.quanetro.processors.Preprocessors;

public class TimeInUTC0 {
	public static void main(String[] args) {
		
	
	
	String s="asdd\"assd\"assd";
	
	System.out.println("before  "+s);
			s = s.replace("\"", "\\\"");
	
	System.out.println("  "+s);

	}
	}

/*
 * Routes "name::argument" command strings to a handler chosen by the name, returning that
 * handler's int result or 0.
 */
package com.Drabeto.F3D;

public class AndroidSDK {

	public int sdkcommand(String input) {
		System.out.println(input);
		
		int result = 0;
		// Without "::" there is one part and 0 is returned; only the text between the first and
		// second "::" reaches a handler, so "super::a::b" passes "a".
		String[] parts = input.split("::");
		if ( parts.length > 1 ) {
			String cmd = parts[ 0 ];
			if ( cmd.equals("statistics") ) {
				result = SDKstatistics.command(parts[1]);
			} else if ( cmd.equals("super") ) {
				result = SDKsuper.command(parts[1]);
			} else if ( cmd.equals("facebook") ) {

			}
		}
		
		return result;
	}
}

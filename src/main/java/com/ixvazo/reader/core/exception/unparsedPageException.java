/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class unparsedPageException extends Exception{

	public unparsedPageException(){

	}

	public unparsedPageException(String message){
		super(message);
	}

}

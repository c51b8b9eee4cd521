/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class noTextOnPageException extends Exception{

	public noTextOnPageException(){

	}

	public noTextOnPageException(String message){
		super(message);
	}

}

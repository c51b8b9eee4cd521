/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class searchNotFoundException extends Exception{

	public searchNotFoundException(){

	}

	public searchNotFoundException(String message){
		super(message);
	}

}

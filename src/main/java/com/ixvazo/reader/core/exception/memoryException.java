/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class memoryException extends Exception{

	public memoryException(){

	}

	public memoryException(String message){
		super(message);
	}

}

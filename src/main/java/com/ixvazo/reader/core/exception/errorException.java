/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class errorException extends Exception{

	public errorException(){

	}

	public errorException(String message){
		super(message);
	}

}

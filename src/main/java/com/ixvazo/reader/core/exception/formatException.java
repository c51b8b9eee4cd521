/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class formatException extends Exception{

	public formatException(){

	}

	public formatException(String message){
		super(message);
	}

}

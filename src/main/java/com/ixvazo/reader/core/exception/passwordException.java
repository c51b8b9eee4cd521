/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class passwordException extends Exception{

	public passwordException(){

	}

	public passwordException(String message){
		super(message);
	}

}

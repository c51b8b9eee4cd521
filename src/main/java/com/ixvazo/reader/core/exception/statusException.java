/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class statusException extends Exception{

	public statusException(){

	}

	public statusException(String message){
		super(message);
	}

}

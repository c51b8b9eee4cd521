/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class fileAccessException extends Exception{

	public fileAccessException(){

	}

	public fileAccessException(String message){
		super(message);
	}

}

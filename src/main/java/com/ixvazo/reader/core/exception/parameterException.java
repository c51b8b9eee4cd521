/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class parameterException extends Exception{

	public parameterException(){

	}

	public parameterException(String message){
		super(message);
	}

}

/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class toBeContinuedException extends Exception{

	public toBeContinuedException(){

	}

	public toBeContinuedException(String message){
		super(message);
	}

}

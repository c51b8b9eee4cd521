/*
 * Checked exception type that carries an optional message and adds no fields.
 */
package com.ixvazo.reader.core.exception;

public class invalidLicenseException extends Exception{

	public invalidLicenseException(){

	}

	public invalidLicenseException(String message){
		super(message);
	}

}

/*
 * Records a field name, an output value and the names of fields to disable.
 */
package com.ixvazo.reader.common;

public class ConditionalField {
	public String fieldName = null;
	public String outValue = null;
	public String[] disableFields = null;
	
	public ConditionalField(String fName, String outVal, String[] desFields) {
		fieldName = fName;
		outValue = outVal;
		if (desFields != null) {
			// Trims each name in place, so the caller's array is changed; a null element throws
			// NullPointerException.
			for (int i=0; i<desFields.length; i++) {
				desFields[i] = desFields[i].trim();
			}
		}
		disableFields = desFields;
	}
}

/*
 * Abstract signing provider. Subclasses sign and verify raw bytes and name the signer, while the
 * reason and location are fixed strings with no setters.
 */
package com.ixvazo.reader.core;

public abstract class WindPDFSignature {

	private String reason = "I am the author of this document";
	private String location = "Seoul Korea";
	
	public WindPDFSignature() {}
	
	public String getLocation() {	return location; }
	public String getReason() {	return reason; }
	
	abstract public byte[] sign(byte[] sub_data);
	abstract public boolean verify(byte[] sub_data, byte[] signature);
	abstract public String getSubjectCN();
}

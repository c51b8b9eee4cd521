/*
 * Abstract timestamp provider. Subclasses request and verify tokens over raw bytes and supply
 * display text and time. The reason, location and common name are set in the constructor and only
 * read afterwards.
 */
package com.ixvazo.reader.core;

public abstract class WindPDFTimeStamp {

	private String m_reason;
	private String m_location;
	private String m_cn;
	
	public WindPDFTimeStamp () {
		m_reason = "I am the author of this document";
		m_location = "Seoul Korea";
		m_cn = "Example Timestamp Authority"; 
	}
	
	public String getLocation() {	return m_location; }
	public String getReason() {	return m_reason; }
	public String getSubjectCN() {	return m_cn; }

	abstract public byte[] requestTSToken(byte[] sub_data);
	abstract public boolean verifyTSToken(byte[] sub_data, byte[] signature);
	abstract public String getDisplayString();
	abstract public String getTime();
}

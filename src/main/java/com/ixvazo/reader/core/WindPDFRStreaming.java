package com.ixvazo.reader.core;

/**
 * Read Only Streaming Access를 위한 Class
 * 추상 Class이므로 파생 Class를 만듬으로서 기능 확장을 도모한다. 
 */
public abstract class WindPDFRStreaming {

	private String m_docid = null;
	
	public WindPDFRStreaming (String docid) {
		m_docid = docid;
	}

	/**
	 * Subclasses supply g_length bytes of document id starting at offset; getFileSize gives its
	 * total length.
	 */
	abstract public byte[] readBlock(String id, int offset, int g_length);
	abstract public int getFileSize(String id);
	public String getDocID() { return m_docid; }
}

/*
 * Abstract sink; subclasses receive each written block with its id and size.
 */
package com.ixvazo.reader.core;

/**
 * Destination File Streaming을위한 Class
 */
public abstract class WindPDFWStreaming {

	public WindPDFWStreaming() {}
	
	abstract public void writeBlock(String id, byte[] buffer, int size);
}

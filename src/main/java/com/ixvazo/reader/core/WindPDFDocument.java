package com.ixvazo.reader.core;

import com.ixvazo.reader.core.internal.PDFDocument;

/**
 * Holds the open parameters for one document. It is either file based (openFilePath set) or
 * streaming (docId and streamingClass set, openFilePath null, landscape false). The PDFDocument is
 * only created by createPDFDocument and released by destroyPDFDocument.
 */
public class WindPDFDocument  {

    /** PDF Document Instance */
    private PDFDocument m_pPDFDoc   = null; 
    private WindPDFOutFunc m_core      = null;

    /** Open File Path or Stream Document ID */
    private String openFilePath = null; 
    private String streamingDocId = null;
      
    /** Open Page Index */
    private int openPageIndex = 0;    

    private boolean previewMode = false; 
    private boolean landscapeOrientation = false;
    private boolean useCustomIndicator = false;
    private boolean streaming = false;
    private WindPDFRStreaming streamingClass;
   
    /**
     * If you want to open a file locally, use this constructor
     * @param path File path to open
     * @param isLibMode preview mode flag
     * @param openPageIndex page index to be displayed on open 
     */
    public WindPDFDocument(String path, boolean isLibMode, int openPageIndex, boolean isLandScape)
    {
    	this.m_core = WindPDFOutFunc.getInstance();
    	this.openFilePath = path;
        this.openPageIndex = openPageIndex;
        this.previewMode = isLibMode;
        this.landscapeOrientation = isLandScape;
    }
    
    /**
     * If you want to open a file by streaming in, use this constructor
     * @param docId streaming document id
     * @param streamingClass read streaming functions
     * @param isLibMode preview mode flag
     * @param openPageIndex page index to be displayed on open
     */
    public WindPDFDocument(String docId, WindPDFRStreaming streamingClass, boolean isLibMode, int openPageIndex)
    {
    	this.m_core = WindPDFOutFunc.getInstance();
    	this.streamingDocId = docId;
        this.openPageIndex = openPageIndex;
        this.previewMode = isLibMode;
        this.streamingClass = streamingClass;
        this.streaming = true;
    }
    
    /**
     * setUseCustomIndicator must be called before this. Later changes do not reach an already
     * created PDFDocument.
     */
    public void createPDFDocument(){
    	
    	m_pPDFDoc = new PDFDocument();
    	m_pPDFDoc.setPreviewMode(previewMode);
    	m_pPDFDoc.setUseCustomIndicator(useCustomIndicator);
     	
    }
    
    /**
     * The library is shut down only when a PDFDocument exists. Both references are nulled, so a
     * second call does nothing.
     */
    public void destroyPDFDocument(boolean screenLandscape){
    	if(this.m_pPDFDoc!= null)
    	{
    		m_pPDFDoc.ClosePDFDoc();
    		if(m_core != null)
    		{
    			m_core.DestroyLibrary();
    			m_core = null;
    		}
    	}
    	m_pPDFDoc = null;
    }
    
    public String getOpenFilePath(){
    	return this.openFilePath;
    }
    
    public int getOpenPageIndex(){
    	return this.openPageIndex;
    }
    
    public PDFDocument getPDFDocument(){
    	return this.m_pPDFDoc;
    }
    
    public WindPDFRStreaming getStreamingClass() {
    	return this.streamingClass;
    }
    
    public String getStreamingDocId() {
    	return streamingDocId;
    }
    
    public boolean isLandscapeOrientation(){
    	return this.landscapeOrientation;
    }
    
    public boolean isStreaming() {
    	return this.streaming;
    }
    
    public void setOpenFilePath(String filePath){
    	this.openFilePath = filePath;
    }
    
    public void setUseCustomIndicator(boolean use){
    	this.useCustomIndicator = use;
    }
    
}

package com.ixvazo.reader.core.view;

/**
 * The class is for storing reply items added by user.
 */
class ReplyItem {
	String title;							/** Title of reply item */
	String author;							/** Name of reply item writer */
	String content;							/** Content of reply item */
	String date;							/** Written time of reply item */ 
	int level;								/** Hierarchical level of reply item */
	/**
	 * The constructor does not set this, so it is 0 until assigned. New replies here use -1. Level
	 * 0 is the top, and child entries follow their parent with a higher level.
	 */
	int replyId;
	
	/**
	 * Constructor which initialize properties of reply item
	 * @param title Title of reply item to add
	 * @param author Name of reply item writer
	 * @param content Content of reply item
	 * @param date Written time of reply item
	 * @param level Hierarchical level of reply item
	 */
	public ReplyItem(String title, String author, String content, String date, int level) {
		this.title = title;
		this.author = author;
		this.content = content;
		this.date = date;
		this.level = level;
	}
}

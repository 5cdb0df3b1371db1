package com.alvaza.models.customfilter;

/**
 * Describes a drawable animation resource; the meanings below come only from each method's own doc
 * comment.
 */
public interface IAnimation {

	/**
	 * return Resource ID
	 */
	int getId();

	/**
	 * return Whether it needs normal draw
	 */
	boolean isKok();

	/**
	 * return Whether it is application screen
	 */
	boolean isApplyScreen();

	/**
	 * return Whether it is paint mode
	 */
	boolean isPaintMode();

	/**
	 * draw speed
	 */
	public int getWritingMode();
}

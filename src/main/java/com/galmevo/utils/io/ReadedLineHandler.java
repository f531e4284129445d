/*
 * Callback given each line read from a stream, numbered from 1.
 */
package com.galmevo.utils.io;

public interface ReadedLineHandler {
	void onLineReaded(String lineValue, int lineNumber);
}

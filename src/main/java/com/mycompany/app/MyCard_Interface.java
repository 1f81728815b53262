/*
 * Declares a single no-argument callback, onCreate_2, for implementers.
 */
package com.mycompany.app;

public interface MyCard_Interface {
	void onCreate_2();
}

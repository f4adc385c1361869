/*
 * Names the book asset that PageActivity opens and pages through.
 */
package com.callano.global;

public final class Global {
	public static final String filePath = "20120612.pii";
}

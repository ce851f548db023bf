/* Stand-in for AndEngine GLES1's multi-touch extension, which no registry serves. */
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchException extends Exception {
	private static final long serialVersionUID = 1L;
}

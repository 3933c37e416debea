/*
 * Adds nothing to AppException beyond a fixed serialVersionUID, giving setup failures their own
 * type.
 */
package com.quademex.exception;

/**
 * Thrown when a screen cannot set itself up; declared by the screens' initialize() methods.
 */
public class InitializeException extends AppException {

	private static final long serialVersionUID = 1L;
}

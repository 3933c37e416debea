/*
 * A checked exception for errors in this application; each constructor passes its message or cause
 * on to Exception.
 */
package com.quademex.exception;

/**
 * @Description: 站内本应用相关的异常
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException() {
		super();
	}

	public AppException(String message) {
		super(message);
	}

	public AppException(Throwable cause) {
		super(cause);
	}

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}

	public AppException(String message, int messtag, int value) {
		super(message);
	}
}

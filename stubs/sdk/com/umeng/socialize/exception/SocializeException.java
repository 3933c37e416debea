package com.umeng.socialize.exception;

/**
 * Stand-in for the Umeng social SDK's SocializeException (the SDK is not available here).
 * The error a sign-in reports; the stand-in service reports it for every sign-in.
 */
public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}

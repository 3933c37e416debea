/*
 * Type erasure removes T at run time, so a reader needs a TypeToken naming the concrete type to
 * fill data.
 */
package com.quademex.model;

/**
 * Server reply envelope whose data part is of type T (read through a Gson
 * TypeToken).
 */
public class GenericResponse<T> {

	private String state;
	private String err_info;
	private T data;

	public String getState() {
		return state;
	}

	public String getErr_info() {
		return err_info;
	}

	public T getData() {
		return data;
	}
}

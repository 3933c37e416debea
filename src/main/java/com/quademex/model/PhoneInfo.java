/*
 * Holds one value as text; Serializable, with serialVersionUID fixed at 1.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * One phone entry of a shop (decoded from the shop's phone JSON text).
 */
public class PhoneInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}
}

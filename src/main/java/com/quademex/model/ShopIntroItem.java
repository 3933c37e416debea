/*
 * Has no fields, so an instance records only that an entry exists and serializes with no data.
 */
package com.quademex.model;

import java.io.Serializable;

/**
 * Element type of a shop's introduction list (ShopPartner); it carries no data
 * that the app reads.
 */
public class ShopIntroItem implements Serializable {

	private static final long serialVersionUID = 1L;
}

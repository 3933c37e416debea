/*
 * Gson type token that captures List<SortItem> for generic deserialization.
 */
package com.quademex.activity;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.SortItem;

import java.util.List;

class CategoryTypeToken extends TypeToken<List<SortItem>> {
}

/*
 * Accumulates pictures across calls: each appendData parses one JSON text into TuangouDetail and
 * adds its getSawHistories list to one shared list, which getPictures returns without copying.
 */
package com.quademex.model;

import com.quademex.util.JsonUtils;

import java.util.ArrayList;

/**
 * Collects the pictures of a deal's detail: each appended detail object (TuangouDetail shape,
 * whose tdetail is JSON text) adds its pictures.
 */
public class TuangouDetailProtocol {

	private ArrayList<TuangouDetailPicture> pictures = new ArrayList<TuangouDetailPicture>();

	public void appendData(String data) {
		TuangouDetail detail = JsonUtils.fromJson(data, TuangouDetail.class);
		// When parsing yields null, the call adds nothing and the pictures gathered earlier stay.
		if (detail != null) {
			pictures.addAll(detail.getSawHistories());
		}
	}

	public ArrayList<TuangouDetailPicture> getPictures() {
		return pictures;
	}
}

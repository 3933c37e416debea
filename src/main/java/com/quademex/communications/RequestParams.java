/*
 * Collects text values and upload streams in insertion order, in two LinkedHashMaps. toString
 * turns the text values alone into a UTF-8 query string for a GET. getEntity builds the POST body:
 * form-urlencoded when there are no streams, otherwise multipart, with every text value followed
 * by every stream. The constructor's type is not stored.
 */
package com.quademex.communications;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * The parameters of one request: text values, and streams to upload. A GET sends
 * them as the query string, a POST as a form-urlencoded body, or as a multipart body when a
 * stream was put. A null value is left out, as if it had not been put.
 */
public class RequestParams {

	/** The kind of parameter set; the app only uses OTHER. */
	public enum ParamsType {
		OTHER
	}

	/**
	 * Keyed by name; putting the same key again replaces the value but keeps its original
	 * position.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, StreamPart> streamParams = new LinkedHashMap<String, StreamPart>();

	public RequestParams(ParamsType type) {
	}

	public void put(String key, String value) {
		if (value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * Streams appear only in getEntity; toString, and so a GET, ignores them. The stream is read
	 * when the entity is written, not here.
	 */
	public void put(String key, InputStream stream, String filename, String contentType) {
		streamParams.put(key, new StreamPart(stream, filename, contentType));
	}

	public HttpEntity getEntity() {
		if (streamParams.isEmpty()) {
			return new UrlEncodedFormEntity(getParamsList(), Consts.UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// Text parts are labelled text/plain with UTF-8, so non-ASCII values are encoded as UTF-8.
		ContentType textType = ContentType.create("text/plain", Consts.UTF_8);
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), textType);
		}
		for (Map.Entry<String, StreamPart> entry : streamParams.entrySet()) {
			StreamPart part = entry.getValue();
			builder.addBinaryBody(entry.getKey(), part.stream, ContentType.create(part.contentType),
					part.filename);
		}
		return builder.build();
	}

	/** The text values as a URL-encoded query string, key=value&amp;... */
	@Override
	public String toString() {
		// E.g. name "a b" and id "1" give "name=a+b&id=1".
		return URLEncodedUtils.format(getParamsList(), Consts.UTF_8);
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	private static class StreamPart {
		final InputStream stream;
		final String filename;
		final String contentType;

		StreamPart(InputStream stream, String filename, String contentType) {
			this.stream = stream;
			this.filename = filename;
			this.contentType = contentType;
		}
	}
}

package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the app's backend server (which can't be had here): the answer of an
 * {@link Api}. Normally the envelope {"state":..,"err_info":..,"data":..} that the app's handlers
 * read, written with Gson (JSON keys = field or map key names); {@link #content} sends other bytes
 * (an HTML page, another JSON shape) as they are.
 */
public class Reply {

	public static final String OK = "1000";
	public static final String ERROR = "4000";
	public static final String NOT_LOGGED_IN = "6000";

	/** Gson used for every JSON the server writes; HTML-safe escaping off so "=" and "<" stay as they are. */
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final String state;
	final String errInfo;
	final Object data;
	final String contentType;
	final byte[] content;
	/** Whether state and err_info go out a second time as an "error" object (see {@link #withErrorObject()}). */
	private boolean errorObject;

	private Reply(String state, String errInfo, Object data, String contentType, byte[] content) {
		this.state = state;
		this.errInfo = errInfo;
		this.data = data;
		this.contentType = contentType;
		this.content = content;
	}

	/** State "1000", err_info "", and the given data. */
	public static Reply ok(Object data) {
		return new Reply(OK, "", data, null, null);
	}

	/** A business error: state (e.g. "4001", "6000") and its message, no data. */
	public static Reply error(String state, String errInfo) {
		return new Reply(state, errInfo, null, null, null);
	}

	/** A business error that also carries data (some handlers read data on a failure state). */
	public static Reply error(String state, String errInfo, Object data) {
		return new Reply(state, errInfo, data, null, null);
	}

	/** State "4000" for a php file or act the server does not answer. */
	public static Reply unknown(Request r) {
		return error(ERROR, "未知的请求: " + r.php + " act=" + r.act());
	}

	/** Bytes sent as they are with the given Content-Type (no envelope). */
	public static Reply content(String contentType, byte[] bytes) {
		return new Reply(null, null, null, contentType, bytes);
	}

	/**
	 * This reply with its state and err_info also written as "error": {"state","err_info"}: the
	 * deal detail page reads the outcome of its requests from that object.
	 */
	public Reply withErrorObject() {
		errorObject = true;
		return this;
	}

	String contentType() {
		return contentType != null ? contentType : "application/json; charset=utf-8";
	}

	byte[] bytes() {
		if (content != null) {
			return content;
		}
		// The three keys are always written (a null err_info as JSON null: some handlers tell
		// null from text); nulls inside data are left out, as Gson does.
		StringWriter out = new StringWriter();
		try {
			JsonWriter writer = new JsonWriter(out);
			writer.setSerializeNulls(true);
			writer.beginObject();
			writer.name("state").value(state);
			writer.name("err_info").value(errInfo);
			writer.name("data");
			if (data == null) {
				writer.nullValue();
			} else {
				GSON.toJson(data, data.getClass(), writer);
			}
			if (errorObject) {
				writer.name("error").beginObject();
				writer.name("state").value(state);
				writer.name("err_info").value(errInfo);
				writer.endObject();
			}
			writer.endObject();
			writer.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}
}

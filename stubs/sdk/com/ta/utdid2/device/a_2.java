package com.ta.utdid2.device;

/**
 * Stand-in for the UTDID library's device-info record (the library is not available here).
 * Holds what b_2 collects about the device: IMEI, IMSI, MAC address, the device id (utdid),
 * the time the record was made and its checksum.
 */
public class a_2 {

	private String imei;
	private String imsi;
	private String mac;
	private String utdid;
	private long createTime;
	private long checksum;

	public a_2() {
	}

	/** The device id (utdid). */
	public String f() {
		return utdid;
	}

	/** The IMSI. */
	public String e() {
		return imsi;
	}

	/** The creation time, in milliseconds. */
	public long b() {
		return createTime;
	}

	/** The MAC address. */
	public String d() {
		return mac;
	}

	/** The IMEI. */
	public String c() {
		return imei;
	}

	public void c(String imei) {
		this.imei = imei;
	}

	public void a(String imsi) {
		this.imsi = imsi;
	}

	public void b(long createTime) {
		this.createTime = createTime;
	}

	public void b(String mac) {
		this.mac = mac;
	}

	public void d(String utdid) {
		this.utdid = utdid;
	}

	public void a(long checksum) {
		this.checksum = checksum;
	}
}

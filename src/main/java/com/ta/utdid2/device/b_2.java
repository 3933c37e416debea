/*
 * Builds one device record per process and caches it. b(Context) fills a fresh a_2 with a value
 * from UTUtdid, values from e and the current time, then stamps it with an Adler32 checksum of its
 * own fields. a(Context) returns the cached record, or builds it on the first call. Building runs
 * under the lock object b, and the cache is read and written under the class monitor.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.a.a.e;
import com.ta.utdid2.a.a.f;

import java.util.zip.Adler32;

public class b_2 {
    static final byte c = 1;
    static String a = "";
    static final Object b = new Object();
    private static a_2 d = null;

    // Adler32 checksum over the device fields
    static long a(a_2 deviceInfo) {
        if (deviceInfo != null) {
            String content = String.format("", new Object[]{deviceInfo.f(), deviceInfo.e(), Long.valueOf(deviceInfo.b()), deviceInfo.d(), deviceInfo.c()});
            if (!f.a(content)) {
                Adler32 adler32 = new Adler32();
                adler32.reset();
                adler32.update(content.getBytes());
                return adler32.getValue();
            }
        }
        // The result is 0 both for a null record and when f.a accepts the formatted content.
        return 0;
    }

    private static a_2 b(Context context) {
        a_2 deviceInfo = null;
        if (context != null) {
            a_2 info = new a_2();
            synchronized (b) {
                String newUtdid = UTUtdid.a(context).a();
                if (!f.a(newUtdid)) {
                    long createTime = System.currentTimeMillis();
                    // Only one trailing newline is removed, so a value ending in two newlines
                    // keeps one.
                    if (newUtdid.endsWith("\n")) {
                        newUtdid = newUtdid.substring(0, newUtdid.length() - 1);
                    }
                    info = new a_2();
                    String imei = e.a(context);
                    String mac = e.b(context);
                    info.c(imei);
                    info.a(imei);
                    info.b(createTime);
                    info.b(mac);
                    info.d(newUtdid);
                    // The checksum is set last because a(a_2) reads f(), e(), b(), d() and c(),
                    // which the setters above must fill first.
                    info.a(a(info));
                    deviceInfo = info;
                }
            }
            return deviceInfo;
        }
        return null;
    }

    public static synchronized a_2 a(Context context) {
        a_2 deviceInfo;
        synchronized (b_2.class) {
            a_2 di = null;
            // A cached record is returned whatever context is passed. A null result from b is not
            // cached, so the next call tries again.
            if (d != null) {
                deviceInfo = d;
            } else if (context != null) {
                di = b(context);
                d = di;
                deviceInfo = di;
            } else {
                deviceInfo = di;
            }
        }
        return deviceInfo;
    }
}

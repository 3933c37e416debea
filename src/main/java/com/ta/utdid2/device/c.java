package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.a.a.f;

public class c {
    /**
     * Returns the f() value of the cached device record, or a fixed 24-character run of 'f' when
     * no such value is available.
     */
    public static String a(Context context) {
        a_2 info = b_2.a(context);
        if (info == null || f.a(info.f())) {
            return "ffffffffffffffffffffffff";
        }
        return info.f();
    }
}

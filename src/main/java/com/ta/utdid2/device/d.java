package com.ta.utdid2.device;

import java.util.Random;

/**
 * Holds a key string set once in the constructor through com.ta.utdid2.a.a.b_2.b, and passes it
 * with the caller's input to a_2.a or a_2.b. Byte input is first run through b_2.b with flag 2.
 */
public class d {
    private static Random b = new Random();
    private String a = "";

    public d() {
        this.a = com.ta.utdid2.a.a.b_2.b(this.a.getBytes(), 2);
    }

    public String a(byte[] rawBytes) {
        String b64 = com.ta.utdid2.a.a.b_2.b(rawBytes, 2);
        return com.ta.utdid2.a.a.a_2.a(this.a, b64);
    }

    public String a(String raw) {
        return com.ta.utdid2.a.a.a_2.a(this.a, raw);
    }

    public String b(String encrypt) {
        return com.ta.utdid2.a.a.a_2.b(this.a, encrypt);
    }

    public static String a() {
        StringBuffer cache = new StringBuffer();
        for (int i = 0; i < 24; i++) {
            // nextInt(25) gives 0 to 24, so each character code is 65 to 89, which is 'A' through
            // 'Y'; for example, 0 becomes 'A'.
            cache.append((char) (b.nextInt(25) + 65));
        }
        return cache.toString();
    }
}

/*
 * Holds one compile-time debug switch, false here, which javac inlines into every class that reads
 * it.
 */
package com.quademex;

public final class AppConfig {
    
    public static final boolean DEBUG = false;
    
}

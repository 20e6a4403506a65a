/*
 * Holds one process-wide atomic flag that starts out false.
 */
package uz.paycom.merchantcabinet;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppFlags {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}

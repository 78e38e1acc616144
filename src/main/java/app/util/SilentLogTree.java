package app.util;

/**
 * Disables all tracing, debug, info, warn, and errors.
 */
public final class SilentLogTree extends b.a.c {

    /**
     * The empty body ignores every priority, tag and message passed in.
     */
    @Override
    protected final void a(int priority, String tag, String message) {
    }
}

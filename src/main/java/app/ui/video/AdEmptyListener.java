package app.ui.video;

/**
 * Ignores the int passed to a(); nothing else is overridden.
 */
public final class AdEmptyListener extends i.h.b.b.a.b {
    @Override
    public void a(int errorCode) {
    }
}

package app.banner;

public final class EmptyAdListener extends i.h.b.b.a.b {

    public EmptyAdListener() {
        super();
    }

    /**
     * Ignores every call, so nothing on screen reacts.
     */
    @Override
    public void a(int errorCode) {
    }
}

package app.ui.video;

public final class ErrorLoggingCallback implements i.f.b {
    @Override
    public void a() {
    }

    @Override
    public void a(i.f.a error) {
        // Null is rejected; throw null raises NullPointerException at the latest.
        if (error == null) {
            l.i.b.d.a("error");
            throw null;
        }
    }
}

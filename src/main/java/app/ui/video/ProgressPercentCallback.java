package app.ui.video;

public final class ProgressPercentCallback implements i.f.d {
    public static final ProgressPercentCallback instance = new ProgressPercentCallback();

    @Override
    public final void a(i.f.g_2 progressEvent) {
        // Integer percent, truncated: c=1, d=3 gives 33. A d of zero throws.
        long percent = (progressEvent.c * 100) / progressEvent.d;
    }
}

package app.api;

import o.y;

public final class AppState {
    /**
     * Empty until StatusListener stores the fetched token. Shared across the process.
     */
    public static String token = "";
    public static final AppState instance = new AppState();
    public static y retrofit;
}

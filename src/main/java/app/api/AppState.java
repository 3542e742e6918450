package app.api;

import retrofit2.Retrofit;

public final class AppState {
    /**
     * Empty until StatusListener stores the fetched token. Shared across the process.
     */
    public static String token = "";
    public static final AppState instance = new AppState();
    public static Retrofit retrofit;
}

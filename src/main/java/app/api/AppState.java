package app.api;

import retrofit2.Retrofit;

public final class AppState {
    /**
     * The API base URL (the remote setting base_beat); empty until a listener stores it. Shared across the process.
     */
    public static String baseUrl = "";
    public static final AppState instance = new AppState();
    public static Retrofit retrofit;
}

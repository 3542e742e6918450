/*
 * Keeps a single static Retrofit reference, null until something assigns it.
 */
package app.ads;

import retrofit2.Retrofit;

public final class ApiClientHolder {
    public static final ApiClientHolder instance = new ApiClientHolder();

    public static Retrofit retrofit;
}

// Stand-in for PRDownloader's Error (not served by the registry): why a download failed, either the
// server's answer (HTTP status >= 400) or a connection/file problem.
package com.downloader;

public class Error {
    private final boolean serverError;
    private final String message;

    Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return !serverError;
    }

    @Override
    public String toString() {
        return (serverError ? "server error: " : "connection error: ") + message;
    }
}

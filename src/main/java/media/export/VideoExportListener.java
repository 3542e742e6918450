/*
 * Callback contract for export progress, status text and a time in seconds.
 */
package media.export;

public interface VideoExportListener {
    void onProgress(float progress);

    void onStatusChanged(String description);

    void onTimeChanged(float seconds);
}

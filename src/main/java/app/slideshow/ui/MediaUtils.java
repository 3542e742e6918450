package app.slideshow.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.model.VideoResponse.VideoItem;

import java.io.BufferedInputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * State kept in static fields, shared by every screen in the process. Values written by one screen
 * are read by the next, and access is not synchronized.
 */
public class MediaUtils {

    public static String slot1Path = "";
    public static String slot2Path = "";
    public static String slot3Path = "";
    public static String slot4Path = "";
    public static String slot5Path = "";
    public static String slot6Path = "";
    public static String slot7Path = "";
    public static String slot8Path = "";
    public static String quality = "1";
    public static String selectedIndex = "0";
    public static String mediaType = "";
    public static List<VideoItem> templates = new ArrayList<>();
    public static List<Object> shownItems = new ArrayList<Object>();
    public static List<Object> searchResults = new ArrayList<Object>();
    public static String outputPath, progressText = null, fileName;


    /**
     * function to format count of Downloads & Views
     * ex:(1k,1M)
     * @param number
     * @return formatted count
     */
    public static String formatCount(String number) {
        // Worked example: "1500" gives exponent 3 and index 1, so "1.5k". "1234567" gives "1.2M",
        // and "999" stays "999". Non-numeric text throws NumberFormatException to the caller.
        Integer num = Integer.parseInt(number);
        DecimalFormat format = new DecimalFormat("#,##0");
        char[] suffix = { ' ', 'k', 'M', 'B', 'T', 'P', 'E' };
        final long value = num.longValue();
        int exponent = (int) Math.floor(Math.log10(value));
        int index = (exponent / 3);
        // Values below 1000 use the plain grouped pattern. A DecimalFormat built from a pattern
        // uses the default locale's symbols, so separators vary by locale.
        return (exponent >= 3 && (index < suffix.length))
                ? new DecimalFormat("#0.0").format(value / Math.pow(10, index*3)) + suffix[index]
                : format.format(value);
    }

    /**
     * Save Online Template File
     * @param source
     * @param output
     * @return last progress in percent
     */
    public static String copyWithProgress(int startProgress, BufferedInputStream source, int fileLength, OutputStream output) {
        // Copies source to output in 1 KB chunks and updates the static progressText after each
        // chunk. Neither stream is closed or flushed here.
        try {
            int progress=0;
            final byte[] buffer = new byte[1024];
            int n;
            long count = 0;
            while ((n=source.read(buffer))!=-1) {
                count += n;
                // count is a long, so count*100 does not overflow on large files. 512 of 2048
                // bytes gives 25.
                progress=(int)(count*100/fileLength);
                progressText = progress+"";
                output.write(buffer, 0, n);
            }
        } catch (Exception e) {
            throw new RuntimeException(e); // a broken copy goes to the caller, which reports the download as failed
        }
        // Any exception ends the copy early. The value returned is whatever progressText last
        // held, which may come from an earlier call or be null.
        return progressText;
    }


    /**
     * function to format file size in Mb
     * @param bytes
     * @return formatted size
     */
    public static String formatMegabytes(long bytes) {
        // 1572864 bytes gives "1.50Mb". Locale.ENGLISH keeps the decimal point a dot.
        return String.format(Locale.ENGLISH, "%.2fMb", bytes / (1024.0 * 1024.0));
    }

/**
 * function to format file size & progress
 * ex:(1.00Mb/2.00Mb)
 * @param downloaded
 * @param total
 * @return formatted progress
 */
    public static String formatProgress(long downloaded, long total) {
        // 524288 and 3145728 bytes give "0.50Mb/3.00Mb".
        return formatMegabytes(downloaded) + "/" + formatMegabytes(total);
    }

    /**
     * Method to reset selected values
     */
    public static void resetSelection()
    {
        // Only the slot paths are cleared. mediaType, quality, templates, the shown and search lists
        // and outputPath, progressText and fileName keep their values. selectedIndex goes back to "0", its starting
        // value.
        slot1Path = "";
        slot2Path = "";
        slot3Path = "";
        slot4Path = "";
        slot5Path = "";
        slot6Path = "";
        slot7Path = "";
        slot8Path = "";
        selectedIndex = "0";
    }

    /**
     * Check whether a network is active
     * @param context
     * @return true if there is an active network
     */
    public static boolean isNetworkAvailable(Context context)
    {
        // Any non-null active network counts, whatever its connection state.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null;
    }
}

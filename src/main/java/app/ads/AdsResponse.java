package app.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every field may stay null; the callbacks skip a null ads list.
 */
public final class AdsResponse {

    @SerializedName("Sky")
    @Expose
    public List<AdItem> ads;

    public static final class AdItem {

        @SerializedName("IMG_URL")
        @Expose
        public String imageUrl;

        @SerializedName("App_Package")
        @Expose
        public String packageName;
    }
}

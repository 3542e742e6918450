package app.ads;

import java.util.List;

/**
 * Every field may stay null; the callbacks throw on a null ads list.
 */
public final class AdsResponse {

    @i.h.d.b0.c("Sky")
    @i.h.d.b0.a
    public List<AdItem> ads;

    public final class AdItem {

        @i.h.d.b0.c("IMG_URL")
        @i.h.d.b0.a
        public String imageUrl;

        @i.h.d.b0.c("App_Package")
        @i.h.d.b0.a
        public String packageName;
    }
}

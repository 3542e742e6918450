/*
 * Gson model for the category list response: a result array of categories, each holding id, name,
 * image and status strings. The @Expose marks matter only when Gson is built to skip unmarked
 * fields.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class CategoryResponse {

    @Expose
    @SerializedName("result")
    public  List<Category> results;

    public static final class Category {

        @Expose
        @SerializedName("category_id")
        public String categoryId;
        @Expose
        @SerializedName("category_name")
        public String categoryName;
        @Expose
        @SerializedName("category_image")
        public String categoryImage;
        @Expose
        @SerializedName("status ")
        public String status;

    }
}

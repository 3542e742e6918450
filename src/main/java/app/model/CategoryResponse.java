package app.model;

import java.util.List;

import i.h.d.b0.a;
import i.h.d.b0.c;

public final class CategoryResponse {

    @a
    @c("result")
    public  List<Category> results;

    public final class Category {

        @a
        @c("category_id")
        public String categoryId;
        @a
        @c("category_name")
        public String categoryName;
        @a
        @c("category_image")
        public String categoryImage;
        @a
        @c("status ")
        public String status;

    }
}

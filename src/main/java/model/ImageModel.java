/*
 * Plain model of an image path with its folder name and an image count; it has no behavior beyond
 * toString.
 */
package model;

import android.text.TextUtils;

public class ImageModel {

    public int imageCount = 0;
    public String folderName;
    public String imagePath;

    @Override
    public String toString() {
        // TextUtils.isEmpty is true for null or "", so a model without an imagePath prints as
        // Object's default form.
        return TextUtils.isEmpty(this.imagePath) ? super.toString() : "Model_Image { imagePath=" + this.imagePath + ",folderName=" + this.folderName + ",imageCount=" + this.imageCount + " }";
    }
}

/*
 * Builds a thumbnail URL by inserting "thumb_" before the last path segment.
 */
package com.solbevel.newmaterial.utils;

public class IMGUtil {

    public static String getThumbImgUrl(String originUrl) {
        try {
            // With no slash, lastIndexOf gives -1, so index is 0: "a.jpg" becomes "thumb_a.jpg",
            // and "x/a.jpg" becomes "x/thumb_a.jpg".
            int index = originUrl.lastIndexOf("/")+1;
            StringBuilder builder = new StringBuilder();
            builder.append(originUrl.substring(0, index))
                    .append("thumb_")
                    .append(originUrl.substring(index));
            originUrl = builder.toString();
        } catch (Exception e) {
        }
        // A null input throws inside the try and is returned as null.
        return originUrl;
    }
}

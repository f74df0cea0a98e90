package com.solbevel.newmaterial.constants;

/**
 * Image-quality settings of the weibo timeline. Grid cells show long images as a cropped preview
 * unless the timeline runs at thumbnail quality.
 */
public final class NewFeature {
    public static final int thumbnail_quality = 1;
    public static final int middle_quality = 2;
    /** The quality timeline images load at; a setting, so not final. */
    public static int timeline_img_quality = middle_quality;

    private NewFeature() {
    }
}

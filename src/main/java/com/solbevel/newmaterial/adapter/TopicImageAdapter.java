/*
 * Binds a list of album entries to image cells in a RecyclerView. Each thumbnail is loaded with
 * Universal Image Loader and shown in one of three views that share the same cell: an animated GIF
 * view, a subsampling view for long images, or a plain ImageView. onBindViewHolder marks the cell
 * with the URL it expects and starts the load. When the load finishes, it finds the cached file on
 * disk and hands it to one of the static display helpers, chosen by file extension and by
 * ImageUtil.isLongImg. Each helper also sets a small badge on the cell, and tapping any of the
 * three views opens ImageDetailsTopicActivity with the whole list and the tapped position.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.online.material.R;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.TopicGroupArticleDetailBean;
import com.solbevel.newmaterial.constants.NewFeature;
import com.solbevel.newmaterial.utils.ImageUtil;
import com.solbevel.newmaterial.view.imgpreview.ImageDetailsTopicActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class TopicImageAdapter extends RecycleBaseAdapter<TopicGroupArticleDetailBean.Album> {

    /**
     * Decoding downsamples by powers of two and uses RGB_565, which takes 2 bytes per pixel
     * instead of 4. A 1000×1000 thumbnail therefore needs about 2 MB rather than 4 MB. Disk
     * caching must stay on, because onLoadingComplete reads the image back from the disk cache.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public TopicImageAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_weibo_img, null);
        return new ViewHolderRecycleBase(v, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int p) {
        final ViewHolderRecycleBase base = (ViewHolderRecycleBase) holder;
        final ImageView imageLabel = (ImageView) base.getView(R.id.imageType);
        final GifImageView gifImg = (GifImageView) base.getView(R.id.gifView);
        final SubsamplingScaleImageView longImg = (SubsamplingScaleImageView) base.getView(R.id.longImg);
        final ImageView norImg = (ImageView) base.getView(R.id.norImg);

        // The cell records the URL it is now bound to, so a load started for an earlier binding of
        // this recycled cell can recognise that it is stale.
        base.itemView.setTag(R.id.imageType, getDatas().get(p).getThumb_path());
        ImageLoader.getInstance().loadImage(getDatas().get(p).getThumb_path(), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Shows the GIF badge as soon as the load starts, or hides it for other images,
                // before the display helpers decide the final badge.
                setLabelForGif(getDatas().get(p).getThumb_path(), imageLabel);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Drops the result if the cell has since been rebound to another URL, so an older,
                // slower load cannot overwrite the current image.
                if(!imageUri.equals(base.itemView.getTag(R.id.imageType))) return;
                // The display helpers need the file itself, not just the bitmap. If the image is
                // not in the disk cache, nothing is shown and the three views keep whatever they
                // showed before.
                File file = DiskCacheUtils.findInCache(getDatas().get(p).getThumb_path(), ImageLoader.getInstance().getDiskCache());
                if(file == null) return;
                // The suffix test is case-sensitive, so a URL ending in ".GIF" takes the
                // still-image branch.
                if(imageUri.endsWith(".gif")){
                    // Exactly one of the three views is made visible. The others become INVISIBLE
                    // rather than GONE, so they keep their space in the layout.
                    gifImg.setVisibility(View.VISIBLE);
                    longImg.setVisibility(View.INVISIBLE);
                    norImg.setVisibility(View.INVISIBLE);
                    displayGif(file, gifImg, imageLabel);
                }else{
                    // Only still images get this check. A long image goes to the subsampling view,
                    // and anything else goes to the plain ImageView.
                    boolean isLongImg = ImageUtil.isLongImg(file, loadedImage);
                    if(isLongImg){
                        longImg.setVisibility(View.VISIBLE);
                        gifImg.setVisibility(View.INVISIBLE);
                        norImg.setVisibility(View.INVISIBLE);
                        displayLongPic(file, loadedImage, longImg, imageLabel);
                    }else{
                        norImg.setVisibility(View.VISIBLE);
                        longImg.setVisibility(View.INVISIBLE);
                        gifImg.setVisibility(View.INVISIBLE);
                        displayNorImg(file, loadedImage, norImg, imageLabel);
                    }
                }
            }
        });

        // The three listeners are the same. Each passes the full list and this position, so the
        // viewer can start at the tapped image. The cast needs the backing list to be an
        // ArrayList, and putExtra serializes it, so every Album must be Serializable.
        longImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(mContext, ImageDetailsTopicActivity.class);
                intent.putExtra("keyImgList", (ArrayList) getDatas());
                intent.putExtra("keyPosition", p);
                mContext.startActivity(intent);
            }
        });

        gifImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(mContext, ImageDetailsTopicActivity.class);
                intent.putExtra("keyImgList", (ArrayList) getDatas());
                intent.putExtra("keyPosition", p);
                mContext.startActivity(intent);
            }
        });

        norImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(mContext, ImageDetailsTopicActivity.class);
                intent.putExtra("keyImgList", (ArrayList) getDatas());
                intent.putExtra("keyPosition", p);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Shows the GIF badge when the URL ends in ".gif" and hides the badge otherwise. Using GONE
     * means the hidden badge takes no space.
     */
    private static void setLabelForGif(String url, ImageView imageLabel){
        if(url.endsWith(".gif")){
            imageLabel.setVisibility(View.VISIBLE);
            imageLabel.setImageResource(R.drawable.timeline_image_gif);
        }else{
            imageLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the long-image badge and turns off zoom, pan and quick-scale, so the cell shows a
     * fixed preview and taps reach the click listener.
     */
    private static void displayLongPic(File file, Bitmap bitmap, SubsamplingScaleImageView longImg, final ImageView imageLabel) {
        imageLabel.setVisibility(View.VISIBLE);
        imageLabel.setImageResource(R.drawable.timeline_image_longimage);
        longImg.setZoomEnabled(false);
        longImg.setPanEnabled(false);
        longImg.setQuickScaleEnabled(false);
        // When the two NewFeature quality settings differ, the image opens from a given state
        // (scale 0, center at point 0,0, orientation 0) with a center-crop minimum scale. When
        // they match, it is set with no initial state.
        if(NewFeature.timeline_img_quality != NewFeature.thumbnail_quality){
            longImg.setImage(ImageSource.uri(file.getAbsolutePath()), new ImageViewState(0F, new PointF(0, 0), 0));
            longImg.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        }else {
            longImg.setImage(ImageSource.uri(file.getAbsolutePath()));
        }
    }

    /**
     * Shows the already decoded, downsampled bitmap with center-crop and hides the badge.
     */
    public static void displayNorImg(File file, Bitmap bitmap, ImageView norImg, final ImageView imageLabel) {
        imageLabel.setVisibility(View.GONE);
        norImg.setImageBitmap(bitmap);
        norImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Builds a GifDrawable from the cached file. If it throws IOException, the stack trace is
     * printed and the view keeps its previous drawable, while the GIF badge stays shown.
     */
    public static void displayGif(File file, GifImageView gifImg, final ImageView imageLabel) {
        imageLabel.setVisibility(View.VISIBLE);
        imageLabel.setImageResource(R.drawable.timeline_image_gif);
        try {
            gifImg.setImageDrawable(new GifDrawable(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reuses DefaultBannerHolderCreateor.BannerViewHolder, so binding and click handling match it;
 * only the padding argument differs.
 */
package com.solbevel.newmaterial.base;

import com.zhouwei.mzbanner.holder.MZHolderCreator;

/**
 * 同 DefaultBannerHolderCreateor，图片左右各留 10dp
 */
public class DefaultBannerHolderMarginCreateor implements MZHolderCreator<DefaultBannerHolderCreateor.BannerViewHolder> {

    @Override
    public DefaultBannerHolderCreateor.BannerViewHolder createViewHolder() {
        return new DefaultBannerHolderCreateor.BannerViewHolder(10);
    }
}

// Stand-in for MZBanner's com.zhouwei.mzbanner.holder.MZHolderCreator: gives MZBannerView a new holder for each page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}

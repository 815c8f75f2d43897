// Stand-in for MZBannerView's holder creator (com.zhouwei.mzbanner), written from the app's callers.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}

package com.lormetix.xiangjiaollq.common.morewindow.component.overview.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Makes the Overview's cards: one per item of the list.
 */
public abstract class OverviewAdapter<VH extends ViewHolder<?, Model>, Model> {
    private final List<Model> items;

    public OverviewAdapter(List<Model> items) {
        this.items = items;
    }

    public abstract VH onCreateViewHolder(Context context, ViewGroup parent);

    public abstract void onBindViewHolder(VH vh, int position);

    public int getCount() {
        return items.size();
    }

    /** Creates and binds the card of one item; the holder gets its model first. */
    public View getCard(Context context, ViewGroup parent, int position) {
        VH vh = onCreateViewHolder(context, parent);
        vh.model = items.get(position);
        onBindViewHolder(vh, position);
        return vh.itemView;
    }
}

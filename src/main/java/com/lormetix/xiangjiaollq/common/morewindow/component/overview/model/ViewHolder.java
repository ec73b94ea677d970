package com.lormetix.xiangjiaollq.common.morewindow.component.overview.model;

import android.view.View;

/**
 * One card's view and the item it shows.
 */
public class ViewHolder<V extends View, Model> {
    public final V itemView;
    public Model model;

    public ViewHolder(V view) {
        itemView = view;
    }
}

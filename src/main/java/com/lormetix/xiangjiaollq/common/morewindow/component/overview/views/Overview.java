package com.lormetix.xiangjiaollq.common.morewindow.component.overview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lormetix.xiangjiaollq.common.morewindow.component.overview.model.OverviewAdapter;

/**
 * Scrollable stack of tab cards, one per adapter item.
 */
public class Overview extends ScrollView {
    private final LinearLayout cards;
    /** Kept for the caller; the stack has no card dismissal, so nothing calls them. */
    private RecentsViewCallbacks callbacks;

    public Overview(Context context, AttributeSet attrs) {
        super(context, attrs);
        cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.VERTICAL);
        addView(cards, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallbacks(RecentsViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Replaces the cards with those of the adapter's items. */
    public void setTaskStack(OverviewAdapter<?, ?> adapter) {
        cards.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            cards.addView(adapter.getCard(getContext(), cards, i));
        }
    }

    public interface RecentsViewCallbacks {
        void onAllCardsDismissed();

        void onCardDismissed(int position);
    }
}

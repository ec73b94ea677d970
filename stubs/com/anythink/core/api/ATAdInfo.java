package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad SDK's ATAdInfo: a plain ad, zero revenue and eCPM, no header bidding. */
public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) { this.placementId = placementId; }

    public Double getPublisherRevenue() { return 0.0; }

    public double getEcpm() { return 0; }

    public int isHeaderBiddingAdsource() { return 0; }

    public String getNetworkName() { return AdPlaceholder.NETWORK; }

    @Override
    public String toString() {
        return "ATAdInfo{network=" + getNetworkName() + ", placement=" + placementId
                + ", revenue=" + getPublisherRevenue() + ", ecpm=" + getEcpm() + ", headerBidding=" + isHeaderBiddingAdsource() + "}";
    }
}

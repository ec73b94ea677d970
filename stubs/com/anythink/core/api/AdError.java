package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad SDK's AdError. */
public class AdError {
    private final String info;

    public AdError(String info) { this.info = info; }

    public String getFullErrorInfo() { return info; }
}

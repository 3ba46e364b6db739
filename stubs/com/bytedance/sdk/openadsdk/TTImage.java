package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the tt ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only what
 * the union SDK calls.
 */
public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

/*
 * Lists the body shapes a meme can use, each with a lookup key and a texture width and height.
 */
package com.veltatix.meme;

public enum MemeBodyType {
    HUMANOID("humanoid", 64, 64),
    QUADRUPED("quadruped", 64, 32),
    CAT("cat", 64, 32),
    /**
     * The key is "geo", not the constant's lowercase name.
     */
    CUSTOM_GEO("geo", 64, 64);

    private final String key;
    private final int textureWidth;
    private final int textureHeight;

    MemeBodyType(String key, int textureWidth, int textureHeight) {
        this.key = key;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    public String key() {
        return key;
    }

    public int textureWidth() {
        return textureWidth;
    }

    public int textureHeight() {
        return textureHeight;
    }
}

package com.veltatix.entity.base;

import com.veltatix.meme.MemeType;

/**
 * Shared contract for every meme mob.
 */
public interface IMemeMob {

    /**
     * The meme this entity embodies.
     */
    MemeType memeType();

    /**
     * Whether this mob is currently enraged. Default is {@code false}.
     */
    default boolean isEnraged() {
        // Mobs with no rage state inherit false; override to report one.
        return false;
    }
}

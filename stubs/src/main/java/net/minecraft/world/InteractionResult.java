// Stand-in for Minecraft's InteractionResult: only what veltatix calls, not the real one.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * There is no CONSUME_PARTIAL here, unlike the real enum.
     */
    SUCCESS, CONSUME, PASS, FAIL;

    public static InteractionResult m_19078_(boolean client) { // sidedSuccess
        return client ? SUCCESS : CONSUME;
    }

    // host: did the interaction act (SUCCESS / CONSUME)
    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}

// Stand-in for Minecraft's AttributeModifier: only what veltatix calls, not the real one.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getId() { return id; } // host
    public String getName() { return name; } // host
    public double m_22218_() { return amount; } // getAmount
    public Operation m_22217_() { return operation; } // getOperation

    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }
}

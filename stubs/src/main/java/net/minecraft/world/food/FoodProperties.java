// Stand-in for Minecraft's FoodProperties: only what veltatix calls, not the real one.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;

    FoodProperties(int nutrition, float saturationModifier) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
    }

    public int m_38744_() { return nutrition; } // getNutrition

    // host: the saturation modifier eating adds with
    public float getSaturationModifier() { return saturationModifier; }

    public static class Builder {
        private int nutrition;
        private float saturation;

        public Builder m_38760_(int n) { nutrition = n; return this; } // nutrition
        public Builder m_38758_(float s) { saturation = s; return this; } // saturationMod
        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturation); } // build
    }
}

// Stand-in for Minecraft's FoodData: only what veltatix calls, not the real one.
package net.minecraft.world.food;

/** A player's hunger: food level (0..20) and saturation (up to the food level). */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0f;
    private float exhaustionLevel;

    public int m_38702_() { return foodLevel; } // getFoodLevel

    /** Host: eating adds nutrition and saturation (nutrition x modifier x 2), as vanilla. */
    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(foodLevel + nutrition, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0f, foodLevel);
    }

    /** Host: exhaustion over 4.0 costs one saturation, or one food when saturation is gone, as vanilla. */
    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0f);
        // Spent here, one step per call; vanilla spends exhaustion in tick.
        if (exhaustionLevel <= 4.0f) return;
        exhaustionLevel -= 4.0f;
        if (saturationLevel > 0) saturationLevel = Math.max(saturationLevel - 1.0f, 0);
        else foodLevel = Math.max(foodLevel - 1, 0);
    }
}

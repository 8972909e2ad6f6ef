package battle;

/**
 * A column's troop count: the count it enters the battle with, the count it has now, and the
 * shield, the floor damage stops at (the recorded end-of-battle count), so a replay ends on the
 * recorded result.
 */
public class Health
{
    private final int baseValue;
    private final float speedScale;
    private int currentValue;
    private int shield = 0;

    /**
     * @param base       troops at the start; the current count starts there
     * @param speedScale the column's walking-speed factor
     */
    public Health(int base, float speedScale)
    {
        this.baseValue = base;
        this.currentValue = base;
        this.speedScale = speedScale;
    }

    public int getBaseValue()
    {
        return this.baseValue;
    }

    public int getCurrentValue()
    {
        return this.currentValue;
    }

    /** Sets the current count directly; the replay uses it to show the recorded end count. */
    public void setHp(int value)
    {
        // Bypasses shield and base: any value is stored as given.
        this.currentValue = value;
    }

    public int getShield()
    {
        return this.shield;
    }

    public void setShield(int shield)
    {
        this.shield = shield;
    }

    public float getSpeedScale()
    {
        return this.speedScale;
    }

    /**
     * Takes up to amount troops, never below the shield; returns the troops actually lost.
     */
    public int reduce(int amount)
    {
        // With current 100, shield 80 and amount 50, the column loses 20 and stops at 80. A
        // negative amount, or a count already under the shield, loses nothing.
        int lost = Math.max(0, Math.min(amount, this.currentValue - this.shield));
        this.currentValue -= lost;
        return lost;
    }
}

package battle;

/**
 * A column's fixed combat figures: four base stats (attack, agile, force, defence) and their
 * coefficients in the same order as Sys.heroVars, the share of a strike that lands (attackRatio)
 * and the time in ms one strike takes (moveDuration).
 */
public class HeroAttributes
{
    private final int attack;
    private final int agile;
    private final int force;
    private final int defence;
    private final float attackCoef;
    private final float agileCoef;
    private final float forceCoef;
    private final float defenceCoef;
    private final float attackRatio;
    private final int moveDuration;

    public HeroAttributes(int attack, int agile, int force, int defence, float attackCoef, float agileCoef,
                          float forceCoef, float defenceCoef, float attackRatio, int moveDuration)
    {
        // The arguments go attack, agile, force, defence, then their coefficients in that same
        // order. Swapped coefficients still compile.
        this.attack = attack;
        this.agile = agile;
        this.force = force;
        this.defence = defence;
        this.attackCoef = attackCoef;
        this.agileCoef = agileCoef;
        this.forceCoef = forceCoef;
        this.defenceCoef = defenceCoef;
        this.attackRatio = attackRatio;
        this.moveDuration = moveDuration;
    }

    /** Attack and force, each weighted by its coefficient. */
    public int getAttackPower()
    {
        // Rounded once, after weighting. Attack 100 at 1.5 plus force 40 at 0.5 gives 170.
        return Math.round(this.attack * this.attackCoef + this.force * this.forceCoef);
    }

    public int getDefense()
    {
        // Rounds half up like the others, so defence 5 at 0.5 gives 3.
        return Math.round(this.defence * this.defenceCoef);
    }

    public int getAgility()
    {
        return Math.round(this.agile * this.agileCoef);
    }

    public float getAttackRatio()
    {
        return this.attackRatio;
    }

    public int getMoveDuration()
    {
        return this.moveDuration;
    }
}

package battle;

/**
 * Troop kind of a battle column. The game's career codes are 1 rider, 2 archer, 3 musketeer
 * (GameDialogs.getUnitTypeByCode). Riders fight at close quarters; archers and musketeers strike
 * from further off.
 */
public enum UnitType
{
    TYPE_RIDER(30),
    TYPE_ARCHER(150),
    TYPE_MUSKETEER(200);

    /** Horizontal distance in pixels at which a column of this kind stops walking and strikes. */
    private final int attackRange;

    private UnitType(int attackRange)
    {
        // Compared with the absolute horizontal gap to the target. A rider walks until within 30
        // px, a musketeer until within 200 px.
        this.attackRange = attackRange;
    }

    public int getAttackRange()
    {
        return this.attackRange;
    }
}

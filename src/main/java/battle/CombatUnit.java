package battle;

import android.graphics.Canvas;

import java.util.Arrays;
import java.util.Vector;

/**
 * One troop column on the battlefield. After its start delay it walks its row lane towards a
 * column of the enemy formation, stops at its kind's attack range and strikes once per
 * moveDuration. Troops never fall below the shield of its Health, so both sides end on the
 * recorded counts; once every column stands on its shield, or one side is wiped out, the
 * scene's result timer starts.
 */
public class CombatUnit extends BattleSprite
{
    public static final byte STATE_MOVE = 0;
    public static final byte STATE_FIGHT = 1;
    /** Length of a battle frame in ms; GameView paces battle frames 80 ms apart. */
    private static final int FRAME_MS = 80;
    /** A full strike takes this fraction of attackRatio times the attack share of the enemy's starting troops. */
    private static final int STRIKE_DIVISOR = 4;
    private static final String LEFT_SPRITE = "/a_mon00";
    private static final String RIGHT_SPRITE = "/b_mon00";
    /** Skill-hit overlay, shown while the own formation's skill effect plays. */
    public boolean overlayVisible = false;
    private final BattleScene scene;
    private final int unitId;
    private final boolean leftSide;
    private final UnitType unitType;
    private final HeroAttributes attrs;
    private final Health health;
    /** Enemy columns aiming at this one, each in the slot of its own index; free slots are null. */
    private final CombatUnit[] attackers = new CombatUnit[BattleScene.MAX_TEAM_SIZE];
    private final Vector effects = new Vector(2);
    private Formation ownTeam = null;
    private Formation enemyTeam = null;
    private CombatUnit target = null;
    private byte behaviorState = STATE_MOVE;
    private int actionTimer = 0;
    /**
     * Starts at 0, so the first strike lands on the first frame the column is in range.
     */
    private int strikeTimer = 0;
    private int speed = 1;
    private int pathOffset = 0;

    public CombatUnit(BattleScene scene, int index, boolean leftSide, UnitType type, HeroAttributes attrs, Health health)
    {
        super(leftSide ? LEFT_SPRITE : RIGHT_SPRITE, 0, true);
        this.scene = scene;
        this.unitId = index;
        this.leftSide = leftSide;
        this.unitType = type;
        this.attrs = attrs;
        this.health = health;
        this.updateAnim();
    }

    /**
     * Walking speed in pixels a frame: agility times the Health speed scale, weighted by this
     * column's attack power against its formation's average.
     */
    public void deriveSpeed(int avgAttack)
    {
        // An avgAttack of 0 is read as 1. With agility 50, speed scale 1 and attack at the
        // average, speed is 50 / 10 = 5 px a frame. It is never below 1.
        float weight = this.getAttackPower() / (float) Math.max(1, avgAttack);
        this.speed = Math.max(1, Math.round(this.attrs.getAgility() * this.health.getSpeedScale() * weight / 10));
    }

    public void update()
    {
        // Effects and the settle check run even for fallen or waiting columns, so numbers finish
        // floating and the timer can still start.
        this.updateEffects();
        this.checkSettled();

        // Damage stops at the shield, so a column falls only when its shield is 0 or less.
        if (this.getCurrentHp() <= 0)
        {
            // Frees this column's slot in its old target's attackers.
            this.aim(null);
            this.visible = false;
            return;
        }

        if (this.actionTimer > 0)
        {
            // This is the start delay: the column does not target or walk until it runs out.
            --this.actionTimer;
            return;
        }

        // Retargets every frame, and enemyTeam must be set first. With no living enemy the target
        // becomes null and the column stands still.
        this.aim(this.chooseTarget());

        if (this.target != null)
        {
            int dx = this.distanceXTo(this.target);
            int gap = Math.abs(dx) - this.unitType.getAttackRange();

            if (gap > 0)
            {
                this.behaviorState = STATE_MOVE;
                // Steps at most the remaining gap, so the column stops exactly at attack range.
                this.setPosX(this.getPosX() + Integer.signum(dx) * Math.min(this.speed, gap));
            }
            else
            {
                this.behaviorState = STATE_FIGHT;

                if (--this.strikeTimer <= 0)
                {
                    this.target.takeDamage(this.strikeOn(this.target), 0, 0);
                    // A moveDuration of 1000 ms gives 12 frames between strikes.
                    this.strikeTimer = Math.max(1, this.attrs.getMoveDuration() / FRAME_MS);
                }
            }

            this.updateAnim();
        }
    }

    /**
     * Takes up to amount troops (never below the shield) and floats the loss over the column
     * after delay frames, with hit effect effectId (negative: none).
     */
    public void takeDamage(int amount, int delay, int effectId)
    {
        int lost = this.health.reduce(amount);

        if (lost > 0)
        {
            // Nothing floats when the shield absorbed the whole hit.
            this.effects.add(new FloatingText("-" + lost, this.getPosX(), this.getPosY() - 60, 0, -3, false, delay, effectId, 0));
        }
    }

    @Override
    public void draw(Canvas g)
    {
        if (this.visible)
        {
            super.draw(g);
            // The animation advances only while the column is visible.
            this.stepForward();

            if (this.overlayVisible && this.ownTeam != null && this.ownTeam.effect != null && this.ownTeam.effectCooldown <= 0)
            {
                this.ownTeam.effect.drawFrame(g, this.getPosX(), this.getPosY());
            }
        }

        // Effects are drawn even when the column is hidden, so a fallen column's last numbers
        // finish.
        for (int i = 0; i < this.effects.size(); ++i)
        {
            ((FloatingText) this.effects.elementAt(i)).draw(g);
        }
    }

    /** Drops every link to other columns and teams; the formation is being disposed. */
    public void reset()
    {
        this.aim(null);
        // aim(null) has already cleared this column's slot in its target. This clears the slots of
        // columns aiming at it.
        Arrays.fill(this.attackers, null);
        this.effects.clear();
        this.ownTeam = null;
        this.enemyTeam = null;
        this.overlayVisible = false;
    }

    private int strikeOn(CombatUnit enemy)
    {
        float share = this.getAttackPower() / (float) Math.max(1, this.getAttackPower() + enemy.getDefense());
        // Example: enemy base 1000, attackRatio 0.5, and attack 300 against defence 100. The share
        // is 0.75, and 1000 * 0.5 * 0.75 / 4 = 93.75, so 94 troops. A strike is always at least 1.
        return Math.max(1, Math.round(enemy.health.getBaseValue() * this.attrs.getAttackRatio() * share / STRIKE_DIVISOR));
    }

    /**
     * The living enemy column nearest in lanes, preferring one that still has troops to lose.
     */
    private CombatUnit chooseTarget()
    {
        CombatUnit best = null;
        int bestScore = Integer.MAX_VALUE;
        CombatUnit[] enemies = this.enemyTeam.getAliveUnits();

        for (int i = 0; i < enemies.length; ++i)
        {
            int score = Math.abs(enemies[i].pathOffset - this.pathOffset);

            // Columns already on their shield get MAX_TEAM_SIZE added to their score. They lose to
            // any column with troops to spare unless the lanes differ by that much or more. On a
            // tie the first column found is kept.
            if (enemies[i].getCurrentHp() <= enemies[i].health.getShield())
            {
                score += BattleScene.MAX_TEAM_SIZE;
            }

            if (score < bestScore)
            {
                best = enemies[i];
                bestScore = score;
            }
        }

        return best;
    }

    private void aim(CombatUnit newTarget)
    {
        // Keeps both ends in step: the old target's slot is cleared before the new one is filled.
        if (newTarget != this.target)
        {
            if (this.target != null)
            {
                this.target.attackers[this.unitId] = null;
            }

            this.target = newTarget;

            if (newTarget != null)
            {
                newTarget.attackers[this.unitId] = this;
            }
        }
    }

    /** Starts the result timer once one side is wiped out or every column stands on its shield. */
    private void checkSettled()
    {
        // Both formations must be set. A column at 0 counts as settled whenever its shield is 0 or
        // more.
        if (!this.scene.isTiming() && (this.scene.isBattleOver() || (isSettled(this.ownTeam) && isSettled(this.enemyTeam))))
        {
            this.scene.setTiming(true);
        }
    }

    private static boolean isSettled(Formation team)
    {
        CombatUnit[] units = team.getUnits();

        // An empty formation counts as settled.
        for (int i = 0; i < units.length; ++i)
        {
            if (units[i].getCurrentHp() > units[i].health.getShield())
            {
                return false;
            }
        }

        return true;
    }

    /** Animation slots: 0 move west, 1 move east, 2 fight west, 3 fight east. */
    private void updateAnim()
    {
        // Without a target a column faces forward: the left side faces east, the right side west.
        boolean east = this.target != null ? this.distanceXTo(this.target) >= 0 : this.leftSide;
        this.setAnimIndex((this.behaviorState == STATE_FIGHT ? 2 : 0) + (east ? 1 : 0), false);
    }

    private void updateEffects()
    {
        // Walks backwards so that a removal does not skip the next effect.
        for (int i = this.effects.size() - 1; i >= 0; --i)
        {
            FloatingText effect = (FloatingText) this.effects.elementAt(i);

            if (effect.isFinished())
            {
                this.effects.remove(i);
            }
            else
            {
                effect.update();
            }
        }
    }

    public Health getHealth()
    {
        return this.health;
    }

    public int getCurrentHp()
    {
        return this.health.getCurrentValue();
    }

    public UnitType getUnitType()
    {
        return this.unitType;
    }

    public int getUnitId()
    {
        return this.unitId;
    }

    public byte getBehaviorState()
    {
        return this.behaviorState;
    }

    public void setActionTimer(int ticks)
    {
        this.actionTimer = ticks;
    }

    public int getDefense()
    {
        return this.attrs.getDefense();
    }

    public int getAttackPower()
    {
        return this.attrs.getAttackPower();
    }

    public void setOwnTeam(Formation ownTeam)
    {
        this.ownTeam = ownTeam;
    }

    public void setBattlefield(Formation enemyTeam)
    {
        this.enemyTeam = enemyTeam;
    }

    public CombatUnit getTarget()
    {
        return this.target;
    }

    public CombatUnit[] getAttackers()
    {
        return this.attackers;
    }

    /** The row lane this column walks, shared with the enemy column of the same row. */
    public void setPathOffset(int row)
    {
        this.pathOffset = row;
    }
}

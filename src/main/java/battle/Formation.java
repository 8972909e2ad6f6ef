/*
 * Holds one side of a battle: an optional commander and an array of combat units. The
 * four-argument constructor runs initLayout, which builds per-unit label arrays, sums unit defense
 * into totalStrength, averages attack power into avgSpeed and feeds it to every unit, then
 * staggers action timers by unit type. An empty unit array only gets a banner and anchor. Each
 * update advances the commander and units, rebuilds the labels and steps any buff effect.
 * bindUnits sets each member's own team, and setParent points them at the opposing formation.
 * After dispose the unit array is null, so methods that loop over units must not be called again.
 */
package battle;

import android.graphics.Bitmap;

import app.core.BitmapCache;
import app.core.MathUtil;

import java.util.Vector;

public class Formation
{
    public boolean frozen = false;
    public Bitmap banner = null;
    public int anchorX = 0;
    public int anchorY = 0;
    /**
     * initLayout writes 80 and 180 as literals, so changing EDGE_MARGIN or TOP_OFFSET alone does
     * not move the empty-formation anchor.
     */
    public static final int UNIT_SPACING = 44;
    public static final int LABEL_OFFSET = 210;
    public static final int HP_LIMIT = 127;
    public static final int BANNER_GAP = 50;
    public static final int EDGE_MARGIN = 80;
    public static final int TOP_OFFSET = 180;
    private boolean leftSide = true;
    private BattleUnit commander = null;
    private CombatUnit[] units = null;
    private int totalStrength = 0;
    private String[] typeNames = null;
    private int[] maxHps = null;
    private int[] curHps = null;
    /**
     * curMaxLabels holds "current/base" HP text rebuilt by buildLabels; hpLabels holds
     * "shield/base" text built only by updateHpLabels.
     */
    private String[] curMaxLabels = null;
    private String[] hpLabels = null;
    private Formation parent = null;
    private boolean retreating = false;
    private int avgSpeed = 0;
    /**
     * Set only by the four-argument constructor; the empty-units branch of initLayout reads it.
     */
    private BattleScene battlefield = null;
    public BattleSprite effect = null;
    /**
     * Number of updates to wait before the buff effect starts stepping.
     */
    public int effectCooldown = 0;

    private void applySpeedToUnits()
    {
        for (int i = 0; i < this.units.length; ++i)
        {
            this.units[i].deriveSpeed(this.avgSpeed);
        }
    }

    private void initLayout()
    {
        // The length check also protects computeAvgSpeed from dividing by zero; computeAvgSpeed
        // must run before applySpeedToUnits because deriveSpeed receives avgSpeed.
        if (this.units != null && this.units.length > 0)
        {
            this.buildLabels();
            this.computeTotalStrength();
            this.computeAvgSpeed();
            this.applySpeedToUnits();
            this.arrangeUnitsByType();
        }
        else
        {
            this.banner = BitmapCache.getCachedPrimary("ui/u_160.png");
            // The anchor sits 80 pixels in from the formation's own map edge; e.g. mapLeft 0 and
            // width 800 give 80 for the left side and 720 for the right.
            this.anchorX = this.leftSide ? this.battlefield.getMapLeft() + 80 : this.battlefield.getMapLeft() + this.battlefield.getMapWidth() - 80;
            this.anchorY = this.battlefield.getMapTop() + 180;
        }
    }

    /**
     * Riders get the earliest timers, then archers, then musketeers, starting at 10 and rising by
     * 5; e.g. two riders and one archer get 10, 15 and 20. Units of any other type keep their
     * timer.
     */
    private void arrangeUnitsByType()
    {
        Vector typeRiders = new Vector(4);
        Vector typeArchers = new Vector(4);
        Vector typeMusketeers = new Vector(4);

        for (int i = 0; i < this.units.length; ++i)
        {
            CombatUnit unit = this.units[i];

            switch (unit.getUnitType())
            {
                case TYPE_RIDER:
                {
                    typeRiders.add(unit);
                    break;
                }

                case TYPE_ARCHER:
                {
                    typeArchers.add(unit);
                    break;
                }

                case TYPE_MUSKETEER:
                {
                    typeMusketeers.add(unit);
                    break;
                }
            }
        }

        Vector[] typeGroups = new Vector[] {typeRiders, typeArchers, typeMusketeers};
        int delayOffset = 10;

        for (int i = 0; i < typeGroups.length; ++i)
        {
            for (int j = 0; j < typeGroups[i].size(); ++j)
            {
                CombatUnit unit = (CombatUnit)typeGroups[i].elementAt(j);
                unit.setActionTimer(delayOffset);
                delayOffset += 5;
            }
        }
    }

    private void buildLabels()
    {
        // Replaces all four arrays on each call, so arrays passed to the matching setters are
        // overwritten on the next update.
        this.typeNames = new String[this.units.length];
        this.maxHps = new int[this.units.length];
        this.curHps = new int[this.units.length];
        this.curMaxLabels = new String[this.units.length];

        for (int i = 0; i < this.units.length; ++i)
        {
            switch (this.units[i].getUnitType())
            {
                case TYPE_RIDER:
                {
                    this.typeNames[i] = "\u9a91";
                    break;
                }

                case TYPE_ARCHER:
                {
                    this.typeNames[i] = "\u5f13";
                    break;
                }

                case TYPE_MUSKETEER:
                {
                    this.typeNames[i] = "\u706b";
                    break;
                }

                default:
                {
                    // Unknown types get the same label as riders.
                    this.typeNames[i] = "\u9a91";
                    break;
                }
            }

            this.maxHps[i] = this.units[i].getHealth().getBaseValue();
            this.curHps[i] = this.units[i].getHealth().getCurrentValue();
            this.curMaxLabels[i] = String.valueOf(this.curHps[i]) + "/" + String.valueOf(this.maxHps[i]);
        }
    }

    private void updateEffect()
    {
        // The cooldown runs out first; after that the effect steps once per update, and when it
        // ends the effect is dropped and every unit's overlay is hidden.
        if (this.effectCooldown > 0)
        {
            --this.effectCooldown;
        }
        else
        {
            this.effect.stepForward();

            if (this.effect.ended)
            {
                this.effect = null;

                for (int i = 0; i < this.units.length; ++i)
                {
                    this.units[i].overlayVisible = false;
                }
            }
        }
    }

    private void computeTotalStrength()
    {
        this.totalStrength = 0;

        for (int i = 0; i < this.units.length; ++i)
        {
            this.totalStrength += this.units[i].getDefense();
        }

        if (this.commander != null)
        {
            // Scales summed defense by one plus the commander's value and truncates; e.g. 100 and
            // 0.25 give 125.
            this.totalStrength = (int) ((float) this.totalStrength * (1.0F + this.commander.getTotalTime()));
        }
    }

    private void computeAvgSpeed()
    {
        int sum = 0;

        for (int i = 0; i < this.units.length; ++i)
        {
            sum += this.units[i].getAttackPower();
        }

        // Integer average clamped to at least 1; e.g. 5 and 6 give 5, and all zeros give 1.
        this.avgSpeed = sum / this.units.length;
        this.avgSpeed = Math.max(1, this.avgSpeed);
    }

    public void update()
    {
        // A frozen formation skips everything, including label rebuilds and effect stepping.
        if (!this.frozen)
        {
            if (this.commander != null)
            {
                this.commander.update();
            }

            for (int i = 0; i < this.units.length; ++i)
            {
                this.units[i].update();
            }

            // Rebuilt every update so the labels follow HP changes.
            this.buildLabels();

            if (this.effect != null)
            {
                this.updateEffect();
            }
        }
    }

    public void startEffect(int effectType)
    {
        // The sprite comes from the shared SKILL_BUFFS array, so formations starting the same type
        // share one instance. It is rewound to frame 0, mirrored on the right side, and held for
        // 10 updates.
        this.effect = BattleScene.SKILL_BUFFS[effectType];
        this.effect.setAnimIndex(0, true);
        this.effect.flipX = !this.leftSide;
        this.effectCooldown = 10;
    }

    public void setParent(Formation parent)
    {
        // parent is the opposing formation: the commander gets it as enemy team and every unit as
        // its battlefield.
        this.parent = parent;

        if (this.commander != null)
        {
            this.commander.setEnemyTeam(parent);
        }

        for (int i = 0; i < this.units.length; ++i)
        {
            this.units[i].setBattlefield(parent);
        }
    }

    public void setCommander(BattleUnit commander)
    {
        this.commander = commander;
    }

    public void setLeftSide(boolean leftSide)
    {
        this.leftSide = leftSide;
    }

    public void setMaxHps(int[] maxHps)
    {
        this.maxHps = maxHps;
    }

    public void setUnits(CombatUnit[] units)
    {
        this.units = units;
    }

    public void setTypeNames(String[] typeNames)
    {
        this.typeNames = typeNames;
    }

    public void setWounded(boolean wounded)
    {
        for (int i = 0; i < this.units.length; ++i)
        {
            Health unitHealth = this.units[i].getHealth();
            // Wounded sets each unit's shield to half its base value with integer division, e.g.
            // 101 gives 50; otherwise the shield becomes 0.
            unitHealth.setShield(wounded ? unitHealth.getBaseValue() / 2 : 0);
        }
    }

    public void setCurHps(int[] curHps)
    {
        this.curHps = curHps;
    }

    public void setCurMaxLabels(String[] curMaxLabels)
    {
        this.curMaxLabels = curMaxLabels;
    }

    public boolean isLeftSide()
    {
        return this.leftSide;
    }

    public BattleUnit getCommander()
    {
        return this.commander;
    }

    public void setRetreating(boolean retreating)
    {
        this.retreating = retreating;
    }

    public CombatUnit[] getUnits()
    {
        return this.units;
    }

    public int getTotalStrength()
    {
        return this.totalStrength;
    }

    public String[] getTypeNames()
    {
        return this.typeNames;
    }

    public int[] getMaxHps()
    {
        return this.maxHps;
    }

    public int[] getCurHps()
    {
        return this.curHps;
    }

    public String[] getCurMaxLabels()
    {
        return this.curMaxLabels;
    }

    public int getAvgSpeed()
    {
        return this.avgSpeed;
    }

    public void updateHpLabels()
    {
        // A fresh array is built on each call; hpLabels stays null until this runs once.
        this.hpLabels = new String[this.units.length];

        for (int i = 0; i < this.units.length; ++i)
        {
            Health unitHealth = this.units[i].getHealth();
            int shield = unitHealth.getShield();
            int base = unitHealth.getBaseValue();
            this.hpLabels[i] = String.valueOf(shield) + "/" + String.valueOf(base);
        }
    }

    public String[] getHpLabels()
    {
        return this.hpLabels;
    }

    public void dispose()
    {
        if (this.commander != null)
        {
            this.commander.onDestroy();
            this.commander = null;
        }

        for (int i = 0; i < this.units.length; ++i)
        {
            // Each unit is reset before its slot is cleared.
            this.units[i].reset();
            this.units[i] = null;
        }

        this.units = null;
        int i;

        if (this.typeNames != null)
        {
            for (i = 0; i < this.typeNames.length; ++i)
            {
                this.typeNames[i] = null;
            }

            this.typeNames = null;
        }

        this.maxHps = null;
        this.curHps = null;

        if (this.curMaxLabels != null)
        {
            for (i = 0; i < this.curMaxLabels.length; ++i)
            {
                this.curMaxLabels[i] = null;
            }

            this.curMaxLabels = null;
        }

        if (this.hpLabels != null)
        {
            for (i = 0; i < this.hpLabels.length; ++i)
            {
                this.hpLabels[i] = null;
            }

            this.hpLabels = null;
        }
    }

    public Formation()
    {
    }

    public Formation(BattleScene battlefield, boolean leftSide, BattleUnit commander, CombatUnit[] units)
    {
        this.battlefield = battlefield;
        this.leftSide = leftSide;
        this.commander = commander;
        this.units = units;
        this.initLayout();
    }

    public Formation getParent()
    {
        return this.parent;
    }

    public void bindUnits()
    {
        if (this.commander != null)
        {
            this.commander.setOwnTeam(this);
        }

        for (int i = 0; i < this.units.length; ++i)
        {
            this.units[i].setOwnTeam(this);
        }
    }

    /**
     * Returns the lowest-index unit with HP above 0, or null when none is alive.
     */
    public CombatUnit getFirstAlive()
    {
        CombatUnit result = null;

        for (int i = 0; i < this.units.length; ++i)
        {
            if (this.units[i].getCurrentHp() > 0)
            {
                result = this.units[i];
                break;
            }
        }

        return result;
    }

    /**
     * Same as getFirstAlive but scans from the highest index.
     */
    public CombatUnit getLastAlive()
    {
        CombatUnit result = null;

        for (int i = this.units.length - 1; i >= 0; --i)
        {
            if (this.units[i].getCurrentHp() > 0)
            {
                result = this.units[i];
                break;
            }
        }

        return result;
    }

    public CombatUnit[] getAliveUnits()
    {
        // Keeps the units' array order.
        Vector aliveList = new Vector(4);

        for (int i = 0; i < this.units.length; ++i)
        {
            if (this.units[i].getCurrentHp() > 0)
            {
                aliveList.add(this.units[i]);
            }
        }

        return MathUtil.toArray(aliveList);
    }

    public CombatUnit[] getReadyUnits()
    {
        Vector readyList = new Vector(4);

        for (int i = 0; i < this.units.length; ++i)
        {
            // A ready unit must be alive and in behaviour state 1.
            if (this.units[i].getCurrentHp() > 0 && this.units[i].getBehaviorState() == 1)
            {
                readyList.add(this.units[i]);
            }
        }

        return MathUtil.toArray(readyList);
    }

    public boolean isRetreating()
    {
        return this.retreating;
    }
}

/*
 * Drives one battle unit's sprite and its scripted damage adjustments through a two-state cycle
 * run by update. In the move state it may deal balancing damage to the attackers and targets of
 * its own formation's live units, or finishing damage to every live enemy once its formation has
 * no live units. Either one starts a skill effect on the enemy formation and switches the unit to
 * the fight state. The fight state counts down one step per update over the attack animation's
 * frames and then returns to move. setOwnTeam and setEnemyTeam must be called before the first
 * update, since both damage paths read both formations.
 */
package battle;

import android.graphics.Canvas;

import app.core.MathUtil;
import gameEngine.GameMain;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import model.item.cn.x6game.business.battlefield.FightPVE;

public class BattleUnit
{
    public static final byte STATE_MOVE = 0;
    public static final byte STATE_FIGHT = 1;
	private static final String NORMAL_SPRITE_PATH = "/a_mon00";
	private static final String ENEMY_SPRITE_PATH = "/b_mon00";
	private static final String BOSS_A_SPRITE_PATH = "/b_mon06";
	private static final String BOSS_B_SPRITE_PATH = "/b_mon07";
    public static final int NO_INDEX = 0;
    /**
     * Health threshold shared by both sides of the balancing test: our unit's margin must be at
     * most 20 and the opponent's above 20.
     */
    public static final int ATTACK_RANGE = 20;
    public static byte TYPE_NORMAL = 0;
    public static byte TYPE_BOSS_A = 1;
    public static byte TYPE_BOSS_B = 2;
    private boolean isOurTeam = true;
    private int duration = 0;
    private float speed = 0;
    /**
     * Set only by computeTotalTime in the three-argument constructor; setDuration and setSpeed
     * leave it unchanged.
     */
    private float totalTime = 0;
    public byte type = TYPE_NORMAL;
    private BattleSprite sprite = null;
    private int frameIndex = 0;
    private int subFrame = 0;
    private byte state = STATE_MOVE;
    private int totalSteps = 0;
    /**
     * Counts down from totalSteps during the fight state; reaching zero or below ends the attack.
     */
    private int remaining = 0;
    private Direction direction = Direction.DIR_EAST;
    private Formation ownTeam = null;
    private Formation enemyTeam = null;
    private Vector effects = null;
    /**
     * Maps each damaged CombatUnit to the amount it lost; a second put for the same unit replaces
     * the earlier amount.
     */
    private Hashtable damageRecords = null;
    
    /**
     * Leaves sprite null, so setSprite must be called before draw, update or the frame setters.
     */
    public BattleUnit()
    {
    }
    
    public BattleUnit(boolean isOurTeam, int duration, float speed)
    {
        this.isOurTeam = isOurTeam;
        this.duration = duration;
        this.speed = speed;
        // The sprite is chosen here from GameMain.resourceLoader.item, so that scene must
        // already be loaded when a unit is constructed.
        this.computeTotalTime();
        this.initState();
    }
    
    private void drawSprite(Canvas g)
    {
        // Each draw advances the animation by one frame, so animation speed follows the draw rate
        // rather than the update rate.
        this.sprite.draw(g);
        this.sprite.stepForward();
    }
    
    private void drawEffects(Canvas g)
    {
        if (this.effects != null)
        {
            for (int i = 0; i < this.effects.size(); ++i)
            {
                final FloatingText effect = (FloatingText) this.effects.elementAt(i);
                effect.draw(g);
            }
        }
    }
    
    private void initState()
    {
        this.initSprite();
    }
    
    private void initSprite()
    {
        // Cleared first so the boss lookups below can use null to mean "no boss matched yet".
        this.sprite = null;
        if (GameMain.resourceLoader.item instanceof FightPVE && !this.isOurTeam)
        {
            String npcGroupId = ((FightPVE) GameMain.resourceLoader.item).getNpcGroupId();
            if (npcGroupId != null)
            {
                // Only a non-own unit in a PVE fight can get a boss sprite; group ids in the first
                // list select boss A, those in the second boss B.
                String[] bossAId = new String[]
                { "NPCGroup-401", "NPCGroup-402", "NPCGroup-403" };
                String[] bossBId = new String[]
                { "NPCGroup-404", "NPCGroup-405", "NPCGroup-406" };
                for (int i = 0; i < bossAId.length; i++)
                {
                    if (npcGroupId.equals(bossAId[i]))
                    {
                        this.sprite = new BattleSprite(BOSS_A_SPRITE_PATH, 0, true);
                        this.type = TYPE_BOSS_A;
                        break;
                    }
                }
                // Boss B is checked only when no boss A id matched, so an id can never give both
                // types.
                if (this.sprite == null)
                {
                    for (int i = 0; i < bossBId.length; i++)
                    {
                        if (npcGroupId.equals(bossBId[i]))
                        {
                            this.sprite = new BattleSprite(BOSS_B_SPRITE_PATH, 0, true);
                            this.type = TYPE_BOSS_B;
                            break;
                        }
                    }
                }
            }
        }
        // Units matching no boss id keep TYPE_NORMAL and use the plain sprite for their side.
        if (this.sprite == null)
        {
            String spritePath = this.isOurTeam ? NORMAL_SPRITE_PATH : ENEMY_SPRITE_PATH;
            this.sprite = new BattleSprite(spritePath, 0, true);
        }
        // Matches the move-state mapping in updateSpriteDirection: our units face east with
        // animation 1, enemies face west with animation 0.
        int animIndex = this.isOurTeam ? 1 : 0;
        this.sprite.setAnimIndex(animIndex, false);
        this.direction = this.isOurTeam ? Direction.DIR_EAST : Direction.DIR_WEST;
        this.effects = new Vector(2);
    }
    
    /**
     * Selects the animation from state and direction: move east 1, move west 0, fight east 3,
     * fight west 2, and 0 for anything else.
     */
    private void updateSpriteDirection()
    {
        switch (this.state)
        {
        case STATE_MOVE:
        {
            switch (this.direction)
            {
            case DIR_EAST:
            {
                int animIndex = 1;
                this.sprite.setAnimIndex(animIndex, false);
                break;
            }
            case DIR_WEST:
            {
                int animIndex = 0;
                this.sprite.setAnimIndex(animIndex, false);
                break;
            }
            default:
            {
                int animIndex = 0;
                this.sprite.setAnimIndex(animIndex, false);
                break;
            }
            }
            break;
        }
        case STATE_FIGHT:
        {
            switch (this.direction)
            {
            case DIR_EAST:
            {
                int animIndex = 3;
                this.sprite.setAnimIndex(animIndex, false);
                break;
            }
            case DIR_WEST:
            {
                int animIndex = 2;
                this.sprite.setAnimIndex(animIndex, false);
                break;
            }
            default:
            {
                int animIndex = 0;
                this.sprite.setAnimIndex(animIndex, false);
                break;
            }
            }
            break;
        }
        default:
        {
            int animIndex = 0;
            this.sprite.setAnimIndex(animIndex, false);
            break;
        }
        }
    }
    
    private void updateAttackState()
    {
        // balanceHealthWithEnemies always runs first and creates damageRecords, which
        // applyFinalDamage needs. applyFinalDamage runs only if no balancing damage was dealt.
        // Damage is applied even while remaining is above zero, and the attack starts only when
        // remaining is at or below zero.
        if ((this.balanceHealthWithEnemies() || this.applyFinalDamage()) && this.remaining <= 0)
        {
            this.setState(STATE_FIGHT);
            this.startAttack();
        }
    }
    
    // Deals extra damage to opponents that still have plenty left while our unit is nearly depleted.
    private boolean balanceHealthWithEnemies()
    {
        // Created lazily here. Because this method always runs before applyFinalDamage and before
        // any attack, the map exists by the time those paths use it.
        if (this.damageRecords == null)
        {
            this.damageRecords = new Hashtable(4);
        }
        final CombatUnit[] ourTeamUnits = this.ownTeam.getAliveUnits();
        boolean result = false;
        for (int i = 0; i < ourTeamUnits.length; ++i)
        {
            final CombatUnit ourUnit = ourTeamUnits[i];
            final CombatUnit theTarget = ourUnit.getTarget();
            CombatUnit[] theAttackers = ourUnit.getAttackers();
            // A unit's current target is added to its attackers when it is not already one of
            // them. A null target still gets appended, and the null check below skips it.
            if (MathUtil.indexOf(theAttackers, theTarget) < 0)
            {
                theAttackers = MathUtil.concat(theAttackers, new CombatUnit[]
                { theTarget });
            }
            for (int l = 0; l < theAttackers.length; ++l)
            {
                final CombatUnit theAttacker = theAttackers[l];
                if (theAttacker != null)
                {
                    final int ourKCurRestNum = ourUnit.getHealth().getCurrentValue();
                    final int ourKFinRestNum = ourUnit.getHealth().getShield();
                    // The test runs only when our unit's shield is below its base value.
                    if (ourKFinRestNum < ourUnit.getHealth().getBaseValue())
                    {
                        final int ownKCurRestNum = ourKCurRestNum - ourKFinRestNum;
                        final int oppKCurRestNum = theAttacker.getHealth().getCurrentValue() - theAttacker.getHealth().getShield();
                        // Example: our unit has current 50 and shield 35, so its margin is 15. The
                        // attacker has current 80 and shield 20, so its margin is 60. Since 15 <=
                        // 20 and 60 > 20, the attacker takes 60 - 15 = 45.
                        if (ownKCurRestNum <= ATTACK_RANGE && oppKCurRestNum > ATTACK_RANGE)
                        {
                            int dec = oppKCurRestNum - ownKCurRestNum;
                            if (this.ownTeam.isRetreating())
                            {
                                // A retreating own formation softens the hit by 10, so the example
                                // above deals 35 instead. A gap of 10 or less then deals nothing.
                                dec -= 10;
                            }
                            if (dec > 0)
                            {
                                System.out.println("伤害平衡：ownKCurRestNum = " + ownKCurRestNum + ", oppKCurRestNum = " + oppKCurRestNum + ", dec = " + dec + ", isOurTeam = " + this.isOurTeam);
                                theAttacker.takeDamage(dec, 10, -1);
                                theAttacker.overlayVisible = true;
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        // Our units use BattleScene.selfSkillIndex and enemy units use enemySkillIndex, and the
        // effect always plays on the enemy formation.
        if (result)
        {
            int skillIndex;
            if (this.isOurTeam)
            {
                skillIndex = BattleScene.selfSkillIndex;
            }
            else
            {
                skillIndex = BattleScene.enemySkillIndex;
            }
            this.enemyTeam.startEffect(skillIndex);
        }
        return result;
    }
    
    private boolean applyFinalDamage()
    {
        boolean result = false;
        // Fires only when the own formation has no live units and is not retreating.
        if (!this.ownTeam.isRetreating() && this.ownTeam.getAliveUnits().length <= 0)
        {
            final CombatUnit[] enemies = this.enemyTeam.getAliveUnits();
            for (int i = 0; i < enemies.length; ++i)
            {
                final CombatUnit unit = enemies[i];
                final int curRestNum = unit.getHealth().getCurrentValue();
                final int finalRestNum = unit.getHealth().getShield();
                // Example: current 40 with shield 10 gives 30. A unit already at or below its
                // shield gives 0 or less and is skipped.
                final int dec = curRestNum - finalRestNum;
                if (dec > 0)
                {
                    if (!this.isOurTeam && unit.getUnitId() == 2)
                    {
                        System.out.println("君主补刀：curRestNum = " + curRestNum + ", finalRestNum = " + finalRestNum + ", dec = " + dec);
                    }
                    unit.takeDamage(dec, 10, -1);
                    // The amount is stored under the unit so restoreDamage can walk these entries
                    // on the first fight step.
                    this.damageRecords.put(unit, dec);
                    result = true;
                }
            }
        }
        if (result)
        {
            int skillIndex;
            if (this.isOurTeam)
            {
                skillIndex = BattleScene.selfSkillIndex;
            }
            else
            {
                skillIndex = BattleScene.enemySkillIndex;
            }
            this.enemyTeam.startEffect(skillIndex);
        }
        return result;
    }
    
    private void updateDefendState()
    {
        this.decrementRemaining();
        // Example: with an 8-frame attack, remaining starts at 8. The first update lowers it to 7,
        // which equals lastStep, so restoreDamage runs once. The eighth update reaches 0 and
        // returns the unit to move.
        final int lastStep = this.totalSteps - 0 - 1;
        if (this.remaining == lastStep)
        {
            this.restoreDamage();
        }
        if (this.remaining <= 0)
        {
            this.setState(STATE_MOVE);
            // The animation is reselected so the sprite leaves the fight animation as soon as the
            // state changes.
            this.updateSpriteDirection();
        }
    }
    
    private void restoreDamage()
    {
        // Depends on damageRecords having been created by balanceHealthWithEnemies. The map is
        // empty after the clear below, so each attack starts with fresh records.
        final Enumeration keys = this.damageRecords.keys();
        while (keys.hasMoreElements())
        {
            final CombatUnit unit = (CombatUnit) keys.nextElement();
            final int dec = (int) this.damageRecords.get(unit);
        }
        this.damageRecords.clear();
    }
    
    private void updateEffects()
    {
        if (this.effects != null)
        {
            for (int i = 0; i < this.effects.size(); ++i)
            {
                final FloatingText effect = (FloatingText) this.effects.elementAt(i);
                if (effect.isFinished())
                {
                    this.effects.remove(i);
                }
            }
            // Finished texts are dropped in the loop above before this loop advances the rest.
            for (int i = 0; i < this.effects.size(); ++i)
            {
                final FloatingText effect = (FloatingText) this.effects.elementAt(i);
                effect.update();
            }
        }
    }
    
    private void decrementRemaining()
    {
        this.setRemaining(this.getRemaining() - 1);
    }
    
    private void computeTotalTime()
    {
        // Example: a duration of 30 at speed 0.5 gives 15.0.
        this.totalTime = this.duration * this.speed;
    }
    
    public void startAttack()
    {
        this.setState(STATE_FIGHT);
        this.updateSpriteDirection();
        // The frame count is read after updateSpriteDirection has chosen the fight animation, so
        // the attack lasts one update per frame of that sprite.
        final int totalSteps = this.sprite.getFrameCount();
        this.setTotalSteps(totalSteps);
        this.setRemaining(totalSteps);
    }
    
    public void setState(final byte state)
    {
        this.state = state;
    }
    
    public void setSpeed(final float speed)
    {
        this.speed = speed;
    }
    
    public void setFrameIndex(final int frameIndex)
    {
        this.frameIndex = frameIndex;
        // The frame index is also passed on as the sprite's x position, and setSubFrame passes the
        // sub-frame on as y.
        this.sprite.setPosX(frameIndex);
    }
    
    public void setFrame(final int frameIndex, final int subFrame)
    {
        this.setFrameIndex(frameIndex);
        this.setSubFrame(subFrame);
    }
    
    public void draw(final Canvas g)
    {
        this.drawSprite(g);
        // Effects are drawn after the sprite so floating texts appear over it.
        this.drawEffects(g);
    }
    
    public void setOwnTeam(final Formation ownTeam)
    {
        this.ownTeam = ownTeam;
    }
    
    public void setSprite(final BattleSprite sprite)
    {
        this.sprite = sprite;
    }
    
    public void setDirection(final Direction direction)
    {
        this.direction = direction;
    }
    
    public void update()
    {
        switch (this.state)
        {
        case STATE_MOVE:
            this.updateAttackState();
            break;
        case STATE_FIGHT:
            this.updateDefendState();
            break;
        default:
            break;
        }
        // Floating texts advance in every state, including unknown ones that skip the state logic.
        this.updateEffects();
    }
    
    public void onDestroy()
    {
    }
    
    public void setSubFrame(final int subFrame)
    {
        this.subFrame = subFrame;
        this.sprite.setPosY(subFrame);
    }
    
    public void setEnemyTeam(final Formation enemyTeam)
    {
        this.enemyTeam = enemyTeam;
    }
    
    public int getFrameIndex()
    {
        return this.frameIndex;
    }
    
    public void setDuration(final int duration)
    {
        this.duration = duration;
    }
    
    public int getSubFrame()
    {
        return this.subFrame;
    }
    
    public void setTotalSteps(final int totalSteps)
    {
        this.totalSteps = totalSteps;
    }
    
    public int getDuration()
    {
        return this.duration;
    }
    
    public void setRemaining(final int remaining)
    {
        this.remaining = remaining;
    }
    
    public float getSpeed()
    {
        return this.speed;
    }
    
    public BattleSprite getSprite()
    {
        return this.sprite;
    }
    
    public byte getState()
    {
        return this.state;
    }
    
    public int getTotalSteps()
    {
        return this.totalSteps;
    }
    
    public int getRemaining()
    {
        return this.remaining;
    }
    
    public Direction getDirection()
    {
        return this.direction;
    }
    
    public Formation getOwnTeam()
    {
        return this.ownTeam;
    }
    
    public Formation getEnemyTeam()
    {
        return this.enemyTeam;
    }
    
    public float getTotalTime()
    {
        return this.totalTime;
    }
}

/*
 * Stores the state of one fight record tied to an NPC group id as an owned item, with plain fields
 * for timing, status and outcome, hero and item tables, ship counters, automation flags and result
 * strings. It holds no logic of its own: each getter returns its field, and each setter dispatches
 * a property change event carrying the field name, the field's current value and the new value,
 * then assigns. Listeners therefore learn of every write, including writes that leave the value
 * unchanged, but not of in-place edits to the arrays.
 */
package model.item.cn.x6game.business.battlefield;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

public class FightPVE extends OwnedItem
{
	protected String npcGroupId = null;
	protected int typeId = 0;
	/**
	 * Starts at 0; nothing here checks it against end or enterTime.
	 */
	protected long begin = 0l;
	/**
	 * Two-level string table, null until setItems is called; the array is stored and returned by
	 * reference, so callers editing its cells change this fight's state without any event.
	 */
	protected String[][] items = null;
	/**
	 * Starts at 0; the code here places no limits on the values status may take.
	 */
	protected int status = 0;
	protected boolean win = false;
	protected long end = 0l;
	/**
	 * Same reference handling as items: only a call to setHeros dispatches an event.
	 */
	protected String[][] heros = null;
	protected boolean haveLord = false;
	protected int shipTimes = 0;
	protected int shipDeadTimes = 0;
	protected int shipLevel = 0;
	protected int targetShipLevel = 0;
	protected boolean auto = false;
	protected long enterTime = 0l;
	protected int usedItemTimes = 0;
	/**
	 * One-dimensional unlike heros; null until set.
	 */
	protected String[] lastShipHeros = null;
	protected int selfFightStrength = 0;
	protected String selfSkillItemId = null;
	/**
	 * res and resxy are plain strings with no format checked here; both start null.
	 */
	protected String res = null;
	protected String resxy = null;
	protected boolean autoSoldier = false;
	protected boolean autoInjury = false;
	protected int exp = 0;
	protected int npcEndSoldier = 0;
	
	public FightPVE(String itemId) {
		super(itemId);
		// The inherited ownerProperty is assigned after super(itemId) so it holds this fixed name
		// for every fight of this kind.
		ownerProperty = "fightPVEs";
	}

	public String getNpcGroupId() {
		return npcGroupId;
	}

	public void setNpcGroupId(String npcGroupId) {
		// Dispatch precedes the assignment so the event's old value is the field as it was; every
		// setter below keeps this order.
		this.dispatchEvent(new PropertyChangeEvent("npcGroupId",this.npcGroupId,npcGroupId,this));
		this.npcGroupId = npcGroupId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.dispatchEvent(new PropertyChangeEvent("typeId",this.typeId,typeId,this));
		this.typeId = typeId;
	}

	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		this.dispatchEvent(new PropertyChangeEvent("begin",this.begin,begin,this));
		this.begin = begin;
	}

	public String[][] getItems() {
		return items;
	}

	public void setItems(String[][] items) {
		// The event is given the old and new array references as they are; no copy is made here.
		this.dispatchEvent(new PropertyChangeEvent("items",this.items,items,this));
		this.items = items;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.dispatchEvent(new PropertyChangeEvent("status",this.status,status,this));
		this.status = status;
	}

	public boolean getWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.dispatchEvent(new PropertyChangeEvent("win",this.win,win,this));
		this.win = win;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.dispatchEvent(new PropertyChangeEvent("end",this.end,end,this));
		this.end = end;
	}

	public String[][] getHeros() {
		return heros;
	}

	public void setHeros(String[][] heros) {
		this.dispatchEvent(new PropertyChangeEvent("heros",this.heros,heros,this));
		this.heros = heros;
	}

	public boolean getHaveLord() {
		return haveLord;
	}

	public void setHaveLord(boolean haveLord) {
		this.dispatchEvent(new PropertyChangeEvent("haveLord",this.haveLord,haveLord,this));
		this.haveLord = haveLord;
	}

	public int getShipTimes() {
		return shipTimes;
	}

	public void setShipTimes(int shipTimes) {
		// Counters are replaced wholesale; incrementing means reading with the getter and passing
		// the sum here, which dispatches one event.
		this.dispatchEvent(new PropertyChangeEvent("shipTimes",this.shipTimes,shipTimes,this));
		this.shipTimes = shipTimes;
	}

	public int getShipDeadTimes() {
		return shipDeadTimes;
	}

	public void setShipDeadTimes(int shipDeadTimes) {
		this.dispatchEvent(new PropertyChangeEvent("shipDeadTimes",this.shipDeadTimes,shipDeadTimes,this));
		this.shipDeadTimes = shipDeadTimes;
	}

	public int getShipLevel() {
		return shipLevel;
	}

	public void setShipLevel(int shipLevel) {
		this.dispatchEvent(new PropertyChangeEvent("shipLevel",this.shipLevel,shipLevel,this));
		this.shipLevel = shipLevel;
	}

	public int getTargetShipLevel() {
		return targetShipLevel;
	}

	public void setTargetShipLevel(int targetShipLevel) {
		this.dispatchEvent(new PropertyChangeEvent("targetShipLevel",this.targetShipLevel,targetShipLevel,this));
		this.targetShipLevel = targetShipLevel;
	}

	public boolean getAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.dispatchEvent(new PropertyChangeEvent("auto",this.auto,auto,this));
		this.auto = auto;
	}

	public long getEnterTime() {
		return enterTime;
	}

	public void setEnterTime(long enterTime) {
		this.dispatchEvent(new PropertyChangeEvent("enterTime",this.enterTime,enterTime,this));
		this.enterTime = enterTime;
	}

	public int getUsedItemTimes() {
		return usedItemTimes;
	}

	public void setUsedItemTimes(int usedItemTimes) {
		this.dispatchEvent(new PropertyChangeEvent("usedItemTimes",this.usedItemTimes,usedItemTimes,this));
		this.usedItemTimes = usedItemTimes;
	}

	public String[] getLastShipHeros() {
		return lastShipHeros;
	}

	public void setLastShipHeros(String[] lastShipHeros) {
		// Replacing lastShipHeros fires an event, but changing an element of the stored array does
		// not.
		this.dispatchEvent(new PropertyChangeEvent("lastShipHeros",this.lastShipHeros,lastShipHeros,this));
		this.lastShipHeros = lastShipHeros;
	}
	
	public int getSelfFightStrength()
	{
		return this.selfFightStrength;
	}
	
	public void setSelfFightStrength(int value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("selfFightStrength",this.selfFightStrength,value,this));
	   this.selfFightStrength = value;
	}
	
	public String getSelfSkillItemId()
	{
		return this.selfSkillItemId;
	}
	
	public void setSelfSkillItemId(String value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("selfSkillItemId",this.selfSkillItemId,value,this));
	   this.selfSkillItemId = value;
	}
	
	public String getRes()
	{
		return this.res;
	}
	
	public void setRes(String value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("res",this.res,value,this));
	   this.res = value;
	}
	
	public String getResxy()
	{
		return this.resxy;
	}
	
	public void setResxy(String value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("resxy",this.resxy,value,this));
	   this.resxy = value;
	}
	
	public boolean getAutoSoldier()
	{
		return this.autoSoldier;
	}
	
	public void setAutoSoldier(boolean value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("autoSoldier",this.autoSoldier,value,this));
	   this.autoSoldier = value;
	}
	
	public boolean getAutoInjury()
	{
		return this.autoInjury;
	}
	
	public void setAutoInjury(boolean value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("autoInjury",this.autoInjury,value,this));
	   this.autoInjury = value;
	}
	
	public int getExp()
	{
		return this.exp;
	}
	
	public void setExp(int value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("exp",this.exp,value,this));
	   // exp is overwritten, not added to; a caller adding experience must read getExp first.
	   this.exp = value;
	}
	
	public int getNpcEndSoldier()
	{
		return this.npcEndSoldier;
	}
	
	public void setNpcEndSoldier(int value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("npcEndSoldier",this.npcEndSoldier,value,this));
	   this.npcEndSoldier = value;
	}
	
}

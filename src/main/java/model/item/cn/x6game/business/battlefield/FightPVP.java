/*
 * Stores the state of one fight record against a target user as an owned item: target user, item
 * and fight ids, target name, status, begin and end times, type, sponsor, lord and win flags, hero
 * tables for both sides, fight strengths and skill item ids for both sides, and result strings.
 * Each setter dispatches a property change event with the field name, old value and new value
 * before assigning, with no equality check; getters return fields directly, arrays included.
 */
package model.item.cn.x6game.business.battlefield;

import com.dorrano.event.PropertyChangeEvent;
import com.dorrano.items.owned.OwnedItem;

public class FightPVP extends OwnedItem
{
	/**
	 * targetUserId, targetItemId and targetFightId are separate strings; nothing here keeps them
	 * consistent with each other.
	 */
	protected String targetUserId = null;
	protected String targetItemId = null;
	protected int status = 0;
	protected long begin = 0l;
	protected long end = 0l;
	protected int typeId = 0;
	/**
	 * False until set; FightNotice keeps a field of the same name with the same pair of accessors.
	 */
	protected boolean isSponsor = false;
	/**
	 * Stored and returned by reference; in-place edits to its cells dispatch no event.
	 */
	protected String[][] heros = null;
	protected String targetFightId = null;
	protected boolean haveLord = false;
	protected boolean win = false;
	protected String targetName = null;
	/**
	 * Separate from heros and null until setShowTargetHeros is called.
	 */
	protected String[][] showTargetHeros = null;
	protected String res = null;
	/**
	 * selfFightStrength and targetFightStrength start at 0 and are set independently; no
	 * comparison happens here.
	 */
	protected int selfFightStrength = 0;
	protected int targetFightStrength = 0;
	protected String selfSkillItemId = null;
	protected String targetSkillItemId = null;
	protected String resxy = null;
	
	public FightPVP(String itemId) {
		super(itemId);
		// Fixed owner property name assigned over the inherited field once the superclass
		// constructor has run.
		ownerProperty = "fightPVPs";
	}

	public String getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		// Building the event before assigning keeps its old value equal to the field's prior
		// content; the same order holds in every setter.
		this.dispatchEvent(new PropertyChangeEvent("targetUserId",this.targetUserId,targetUserId,this));
		this.targetUserId = targetUserId;
	}

	public String getTargetItemId() {
		return targetItemId;
	}

	public void setTargetItemId(String targetItemId) {
		this.dispatchEvent(new PropertyChangeEvent("targetItemId",this.targetItemId,targetItemId,this));
		this.targetItemId = targetItemId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.dispatchEvent(new PropertyChangeEvent("status",this.status,status,this));
		// status is an int with no range check; any value is stored and announced.
		this.status = status;
	}

	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		this.dispatchEvent(new PropertyChangeEvent("begin",this.begin,begin,this));
		this.begin = begin;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.dispatchEvent(new PropertyChangeEvent("end",this.end,end,this));
		this.end = end;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.dispatchEvent(new PropertyChangeEvent("typeId",this.typeId,typeId,this));
		this.typeId = typeId;
	}

	public boolean getIsSponsor()
	{
		return this.isSponsor;
	}
	
	public void setIsSponsor(boolean value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("isSponsor",this.isSponsor,value,this));
	   this.isSponsor = value;
	}
	
	public String[][] getHeros() {
		return heros;
	}

	public void setHeros(String[][] heros) {
		// The old and new array references are handed to the event as they are; the array is not
		// copied here.
		this.dispatchEvent(new PropertyChangeEvent("heros",this.heros,heros,this));
		this.heros = heros;
	}

	public String getTargetFightId() {
		return targetFightId;
	}

	public void setTargetFightId(String targetFightId) {
		this.dispatchEvent(new PropertyChangeEvent("targetFightId",this.targetFightId,targetFightId,this));
		this.targetFightId = targetFightId;
	}

	public boolean getHaveLord() {
		return haveLord;
	}

	public void setHaveLord(boolean haveLord) {
		this.dispatchEvent(new PropertyChangeEvent("haveLord",this.haveLord,haveLord,this));
		this.haveLord = haveLord;
	}

	public boolean getWin() {
		return win;
	}

	public void setWin(boolean win) {
		this.dispatchEvent(new PropertyChangeEvent("win",this.win,win,this));
		this.win = win;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.dispatchEvent(new PropertyChangeEvent("targetName",this.targetName,targetName,this));
		this.targetName = targetName;
	}

	public String[][] getShowTargetHeros() {
		return showTargetHeros;
	}

	public void setShowTargetHeros(String[][] showTargetHeros) {
		// Replacing the whole array is the only way to announce a change to showTargetHeros.
		this.dispatchEvent(new PropertyChangeEvent("showTargetHeros",this.showTargetHeros,showTargetHeros,this));
		this.showTargetHeros = showTargetHeros;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.dispatchEvent(new PropertyChangeEvent("res",this.res,res,this));
		this.res = res;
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
	
	public int getTargetFightStrength()
	{
		return this.targetFightStrength;
	}
	
	public void setTargetFightStrength(int value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("targetFightStrength",this.targetFightStrength,value,this));
	   this.targetFightStrength = value;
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
	
	public String getTargetSkillItemId()
	{
		return this.targetSkillItemId;
	}
	
	public void setTargetSkillItemId(String value)
	{
	   this.dispatchEvent(new PropertyChangeEvent("targetSkillItemId",this.targetSkillItemId,value,this));
	   this.targetSkillItemId = value;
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
	
	
}

/*
 * Starts PVE fights. Every public entry point funnels into the eleven-argument
 * doFightBeginPVEAction, which serialises the parameters with constructParam, posts a
 * FightBeginPVETask via runOnUiThread, logs a caller frame and sets isWaitingResult. The wrappers
 * fix typeId per fight kind: 1 for auto-boat, 2 for normal, 5 for dragon and 6 for resource point.
 * With isSilent true no loading dialog is shown and false is returned.
 */
package battleaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.hero.PlayerHero;

public class FightBeginPVEAction extends Action {

	public FightBeginPVEAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new FightBeginPVESuccessListener(this);
		_onFail = new FightBeginPVEFailureListener(this);
	}
	
	/**
	 * Set true on every send; nothing in this class clears it.
	 */
	public static boolean isWaitingResult = false;
	
	/**
	 * Builds the brace-delimited argument text; heroes must be non-null with non-null elements.
	 * For npcGroupId g1, heroes a and b, typeId 2, level -1, flags true,false,false,false and
	 * ci=cj=0 it yields
	 * {npcGroupId:g1,heros:a|b,typeId:2,targetShipLevel:-1,haveLord:true,auto:false,autoInjury:false,autoSoldier:false,resxy:0-0}.
	 */
	private static String constructParam(String npcGroupId, PlayerHero[] heroes, int typeId, int targetShipLevel, boolean fightWithBoss, boolean isAuto, boolean autoEated, boolean autoMoraleUp, int ci, int cj) {
		StringBuffer sb = new StringBuffer();
		sb.append('{').append("npcGroupId:" ).append(npcGroupId).append(",heros:");
		for (int i = 0; i < heroes.length; i++) {
			sb.append(heroes[i].getUid());
			// The last uid is followed by the comma that separates the list from typeId; earlier
			// uids are followed by '|'.
			if (i == heroes.length - 1) {
				sb.append(',');
			} else {
				sb.append('|');
			}
		}
		sb.append("typeId:").append(typeId).append(",targetShipLevel:").append(targetShipLevel)
			.append(",haveLord:").append(fightWithBoss).append(",auto:").append(isAuto)
			.append(",autoInjury:").append(autoEated).append(",autoSoldier:").append(autoMoraleUp)
			.append(",resxy:").append(ci).append("-").append(cj).append('}');
		return sb.toString();

	}
	
	/**
	 * 自动行军
	 */
	public static boolean doAutoBoatBtlBeginAction(String npcGroupId, PlayerHero[] heroes, int targetShipLevel, boolean autoEated, boolean autoMoraleUp, boolean isSilent) {
		// Auto-boat fights always send typeId 1 with haveLord and auto both true and coordinates
		// 0-0.
		return  doFightBeginPVEAction(npcGroupId, heroes, 1, targetShipLevel, true, true,
									  autoEated, autoMoraleUp, 0, 0, isSilent);
	}
	public static boolean doDragonFightBeginAction(String npcGroupId, PlayerHero[] heroes, boolean isSilent) {
		// Dragon fights send typeId 5 at level 0, with haveLord true and auto false.
		return doFightBeginPVEAction(npcGroupId, heroes, 5, 0, true, false, 0, 0, isSilent);
	}
	/**
	 * 发起PVE战斗，isSilent为true时不弹加载框
	 */
	public static boolean doFightBeginPVEAction(String npcGroupId, PlayerHero[] heroes, int typeId, int targetShipLevel, boolean fightWithBoss, boolean isAuto, int ci, int cj, boolean isSilent) {
		// Defaults autoInjury and autoSoldier to false.
		return doFightBeginPVEAction(npcGroupId, heroes, typeId, targetShipLevel, fightWithBoss, isAuto,
									 false, false, ci, cj, isSilent);
	}
	public static boolean doFightBeginPVEAction(String npcGroupId, PlayerHero[] heroes, int typeId, int targetShipLevel, boolean fightWithBoss, boolean isAuto, boolean isSilent) {
		return doFightBeginPVEAction(npcGroupId, heroes, typeId, targetShipLevel, fightWithBoss, isAuto, 0, 0, isSilent);
	}	
	/**
	 * 发起PVE战斗，isSilent为true时不弹加载框
	 */
	public static boolean doFightBeginPVEAction(String npcGroupId, PlayerHero[] heroes, int typeId, int targetShipLevel, boolean fightWithBoss, boolean isAuto, boolean autoEated, boolean autoMoraleUp, int ci, int cj, boolean isSilent) {
		
		String operation = constructParam(npcGroupId, heroes, typeId, targetShipLevel, fightWithBoss,
					                      isAuto, autoEated, autoMoraleUp, ci, cj);

		AsObject asObject = new AsObject(operation);
		FightBeginPVEAction action = new FightBeginPVEAction(asObject);

		GameActivity.activity.runOnUiThread(new FightBeginPVETask(action));
		// Logs the frame two levels up the current thread's stack trace, followed by the
		// serialised arguments.
		StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
		StackTraceElement e = stacktrace[2];
		System.out.println(e.getClassName() + "." + e.getMethodName() + ": operation = " + operation);
		isWaitingResult = true;
		
		// The task is already posted at this point, so a silent call still sends the request.
		return !isSilent ? GameDialogs.runLoading("正在 FightBeginPVEAction operation= " + operation) : false;
	}
	public static boolean doNormalPVEFightBeginAction(String npcGroupId, PlayerHero[] heroes, boolean isSilent) {
		// Normal PVE sends typeId 2 with targetShipLevel -1.
		return doFightBeginPVEAction(npcGroupId, heroes, 2, -1, true, false, 0, 0, isSilent);
	}
	public static boolean doOccupyResFightBeginAction(String npcGroupId, PlayerHero[] heroes, int ci, int cj, boolean isSilent) {
		// Sends the same arguments as doResFightBeginPVEAction: typeId 6, level 0, haveLord true
		// and the given coordinates.
		return doFightBeginPVEAction(npcGroupId, heroes, 6, 0, true, false, ci, cj, isSilent);
	}
	/**
	 * 占领资源点战斗
	 */
	public static boolean doResFightBeginPVEAction(String npcGroupId, PlayerHero[] heroes, int ci, int cj, boolean isSilent) {
		return doFightBeginPVEAction(npcGroupId, heroes, 6, 0, true, false, ci, cj, isSilent);
	}

}

/*
 * Starts PVP fights. Each public entry point calls doFightBeginPVPAction, which rejects the
 * player's own uid, serialises the arguments with constructParam, executes the action on the
 * calling thread, logs it and shows a loading dialog. The wrappers differ only in typeId (4, 3 or
 * 6), the optional target item uid and the coordinates.
 */
package battleaction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import cn.belranex.common.util.StringUtil;
import gameEngine.GameDialogs;
import gameEngine.GameMain;

import model.item.cn.x6game.business.hero.PlayerHero;

public class FightBeginPVPAction extends Action {

	public FightBeginPVPAction(AsObject args) {
		super(args, null, null);
		_onSuccess = new FightBeginPVPSuccessListener(this);
		_onFail = new FightBeginPVPFailureListener(this);
	}
	
	/**
	 * For target t, no item uid, heroes a and b, typeId 4, haveLord true and ci=cj=0 the text is
	 * {targetId:t,heros:a|b,typeId:4,haveLord:true,autoInjury:false,autoSoldier:false,resxy:0-0}.
	 * A non-blank item uid inserts ,targetItemId:<uid> after targetId.
	 */
	private static String constructParam(String targetId, String FightNoticeOrPalaceUid, PlayerHero[] heroes, int typeId, boolean haveLord, int ci, int cj) {
		StringBuffer sb = new StringBuffer();
		sb.append("{targetId:").append(targetId);
		if (!StringUtil.isBlank(FightNoticeOrPalaceUid)) {
			sb.append(",targetItemId:").append(FightNoticeOrPalaceUid);
		}
		sb.append(",heros:");
		for (int i = 0; i < heroes.length; i++) {
			sb.append(heroes[i].getUid());
			if (i < heroes.length - 1) {
				sb.append("|");
			} else {
				sb.append(',');
			}
		}
		sb.append("typeId:").append(typeId).append(",haveLord:").append(haveLord)
			.append(",autoInjury:").append(false).append(",autoSoldier:").append(false)
			.append(",resxy:").append(ci).append("-").append(cj).append('}');
		return sb.toString();
	}
	
	/**
	 * 发起PVP战斗，目标为自己时返回false
	 */
	public static boolean doFightBeginPVPAction(String targetId, String FightNoticeOrPalaceUid, PlayerHero[] heroes, int typeId, boolean haveLord, int ci, int cj) {
		// targetId must be non-null; a self target returns false before anything is sent.
		if(targetId.equals(GameMain.getInstance().userProfile.getUid())){
			return false;//不允许对自己宣战
		}
		
		String operation = constructParam(targetId, FightNoticeOrPalaceUid, heroes, typeId, haveLord, ci, cj);

		System.out.println("FightBeginPVPAction: operation = " + operation);
		
		AsObject asObject = new AsObject(operation);
		FightBeginPVPAction action = new FightBeginPVPAction(asObject);
		// Unlike the PVE start, the action runs here directly rather than being posted through
		// runOnUiThread.
		action.execute();
		StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
		// Logs the frame at index 1 of the current stack trace, together with the arguments.
		StackTraceElement e = stacktrace[1];
		System.out.println(e.getClassName() + "." + e.getMethodName() + ": operation = " + operation);
		return GameDialogs.runLoading("正在 FightBeginPVPAction operation= " + operation);
	}
	public static boolean doNormalPVPBeginAction(String targetId, PlayerHero[] heroes) {
		boolean ret = doFightBeginPVPAction(targetId, null, heroes, 4, true, 0, 0);
		// A false result comes either from a rejected self target or from runLoading. Only then is
		// autoFollowUp consulted; DeclareWarFailListener sets it on code 1.
		if(!ret){
			if(GameDialogs.autoFollowUp)
				GameDialogs.refreshFriendIfNeeded(targetId);
		}
		return ret;
	}
	public static boolean doSeizeItemBeginAction(String targetId, String FightNoticeOrPalaceUid, PlayerHero[] heroes) {
		return doFightBeginPVPAction(targetId, FightNoticeOrPalaceUid, heroes, 3, true, 0, 0);
	}
	/**
	 * 攻占资源点
	 */
	public static boolean doSeizeResBeginAction(String targetId, PlayerHero[] heroes, int ci, int cj) {
		return doFightBeginPVPAction(targetId, null, heroes, 6, true, ci, cj);
	}

}

/*
 * Sends a request to hire a tavern hero at a building. The building and hero uids, plus a name
 * when one is needed, form the parameter string of a HeroRecruitAction, which is executed on the
 * UI thread.
 */
package heroAction;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import cn.belranex.common.util.StringUtil;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.cn.x6game.business.hero.TavernHero;

/**
 * 雇佣英雄
 */
public class HeroRecruitAction extends Action {

	public HeroRecruitAction(AsObject params) {
		super(params, null, null);
		_onSuccess = new HeroRecruitSuccessListener(this);
		_onFail = new HeroRecruitFailListener(this);
	}
	/**
	 * 雇佣英雄	doHeroRecruitAction
	 * 
	 * @param pb			building
	 * @param hero			英雄
	 */
	public static boolean doHeroRecruitAction(PlayerBuilding pb, TavernHero hero,
			String name) {
		// The name key is added only when StringUtil.isBlank reports the hero's own name blank;
		// for example, building b1, hero t2 and name n1 give {buildingId:b1,heroId:t2,name:n1}.
		// Otherwise the name argument is not used.
		String operation = "{" + "buildingId:" + pb.getUid() + ","
				+ "heroId:" + hero.getUid()
				+ ((StringUtil.isBlank(hero.getName())) ? ",name:" + name : "")
				+ "}";

		AsObject params = new AsObject(operation);
		HeroRecruitAction action = new HeroRecruitAction(params);
		// 协议执行主题
		GameActivity.activity.runOnUiThread(new HeroRecruitExecuteTask(action));
		return GameDialogs.runLoading("HeroRecruitAction 正在 雇佣英雄 " + operation);
	}
}

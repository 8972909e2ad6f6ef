/*
 * Drives a building on another player's island, where the current user can help speed up an
 * upgrade or steal produced resources. bind records whether this user already appears among the
 * helpers or stealers, or whether the caps of 5 helpers and 10 stealers are reached. onUpdate
 * finishes upgrades whose time has passed and picks the building's animation. onAction checks
 * those flags and the user's action power before starting HelpBuildingUpAction or
 * StealResourceAction with this sprite. getAnchorA, getAnchorC and the failure methods apply and
 * report outcomes; stealDone or speedUpDone make isBusy true, which blocks clicks and shows a busy
 * animation.
 */
package island;

import android.graphics.Canvas;

import animation.Animation;
import app.core.MathUtil;
import gameEngine.ActionResultHandler;
import gameEngine.BaseScreen;
import gameEngine.GameDialogs;
import gameEngine.GameMain;
import gameEngine.MapSprite;
import gameEngine.WorldMap2;

import model.item.cn.x6game.business.building.PlayerBuilding;
import model.item.itemspec.cn.x6game.gamedesign.building.Building;

import socialAction.HelpBuildingUpAction;
import socialAction.StealResourceAction;

/**
 * 好友岛上的建筑，处理协助加速与偷取资源
 */
public class BuildingStatusSprite extends BuildingSprite {

	public MapSprite game2;

	/** 协助加速与偷取的状态 **/
	public boolean helpLimitReached = false;
	public boolean speedUpDone = false;
	public boolean stealLimitReached = false;
	public boolean stealDone = false;

	public BuildingStatusSprite(MapSprite owner) {
		super(owner);
	}

	/**
	 * stealCount also scales the stealable amount in canUpgrade.
	 */
	int stealCount = 0, helperCount = 0;

	@Override
	public void bind(PlayerBuilding pb) {
		super.bind(pb);

		// 加速
		String[] helpers = building.getHelpers();
		// If the user's id matches any listed helper, helping is marked unavailable; a null list
		// counts as zero helpers.
		if (helpers != null) {
			for (int i = 0; i < helpers.length; i++) {// 判断好友是否在加速表中。
				if (GameMain.getInstance().userProfile.getUid()
						.equals(helpers[i])) {
					helpLimitReached = true;
					break;
				}
			}
		}
		if (helpers == null)
			helperCount = 0;
		else
			helperCount = helpers.length;

		// Five or more helpers closes helping for everyone, so a list of 5 ids sets the flag even
		// when this user is not among them.
		if (helperCount >= 5) {
			helpLimitReached = true;
		}

		// 偷取
		String[] stealers = building.getStealers();
		if (stealers != null) {
			for (int i = 0; i < stealers.length; i++) {// 判断好友是否在抢夺表中。
				if (GameMain.getInstance().userProfile.getUid()
						.equals(stealers[i])) {
					stealLimitReached = true;
					break;
				}
			}
		}
		if (stealers == null)
			stealCount = 0;
		else
			stealCount = stealers.length;
		// Stealing closes the same way once there are ten stealers.
		if (stealCount >= 10) {
			stealLimitReached = true;
		}
	}

	/**
	 * 根据时间自动完成升级，并按建筑等级和产出状态切换动画
	 */
	@Override
	protected void onUpdate() {
		// Status 2 is checked against local time plus the server offset. Once the finish time has
		// passed, the level goes up by one and the status becomes 1 on this local copy.
		if (building.getStatus() == 2) {
			// 如果升级的时间到了
			if (building.getUpFinishTime()
					- (System.currentTimeMillis() + GameMain.serverTimeOffset) <= 0) {
				building.setLevel(building.getLevel() + 1);
				building.setStatus(1);

				if (GameMain.currentUser != null) {
					GameMain.friendScene.renderFrame();
				}
			}
		}

		// Level thresholds select the sequence per type: type 3 uses index 1 from level 3 and
		// index 2 from level 7, type 1 uses index 1 from level 6, and type 2 uses index 1 from
		// level 4.
		if (buildingType == 3) {
			if (building.getLevel() >= 7) {
				owner.setAnimIndex(2, false);
			} else if (building.getLevel() >= 3) {
				owner.setAnimIndex(1, false);
			}
		} else if (buildingType == 1) {
			if (building.getLevel() >= 6) {
				owner.setAnimIndex(1, false);
			}
		} else if (buildingType == 2) {
			if (building.getLevel() >= 4) {
				owner.setAnimIndex(1, false);
			}
		} else if (buildingType >= 11) {// 自动产出建筑
			// A producing building is ready interval seconds after the last collection; with
			// interval 60, it is ready 60,000 ms after getLastGetTime. rt then clamps to 0 and the
			// ready sequence is chosen: 2 for type 13, 1 otherwise.
			long readyTime = building.getLastGetTime()
					+ ActionResultHandler.getInstance()
							.getBuildingSpec(building).getInterval() * 1000;
			long rt = Math.max(
					0,
					readyTime
							- (System.currentTimeMillis() + GameMain.serverTimeOffset));
			if (rt == 0) {
				if (buildingType == 13) {
					owner.setAnimIndex(2, false);
				} else {
					owner.setAnimIndex(1, false);
				}
			} else {
				owner.setAnimIndex(0, false);
			}
		}
	}

	@Override
	public void drawAnimation(Canvas c, int cameraX, int cameraY) {
		Animation outputIcon = getOutputIcon();
		// wasBusy is refreshed on every draw, and the busy animation is created only the first
		// time the sprite is busy.
		wasBusy = isBusy();
		if (wasBusy && busyAnim == null) {
			busyAnim = new Animation("a_shalou", 0, true);
		}
		BaseScreen.drawBuilding(c, this, building, owner.posX - cameraX, owner.posY
				- cameraY, OFFSETS[buildingType], buildingType, outputIcon,
				wasBusy ? busyAnim : null);
		// Both animations advance by time after drawing, even when getOutputIcon did not return
		// mainAnim.
		if (null != mainAnim) {
			mainAnim.advanceByTime();
		}

		if (null != busyAnim) {
			busyAnim.advanceByTime();
		}
	}

	/**
	 * 点击建筑：升级中的普通建筑可协助加速，产出建筑成熟后可偷取
	 */
	@Override
	protected void onAction() {
		// Clicks do nothing while stealDone or speedUpDone is set.
		if (!isBusy()) {
			Building buildingProto2 = ActionResultHandler.getInstance()
					.getBuildingSpec(building);

			// The type id comes from the building spec: ids below 11 go to helping, the rest to
			// stealing.
			if (buildingProto2.getBuildingTypeId() < 11) {
				// Helping needs status 2, time still left, no help flag and at least 20 action
				// power.
				if (building.getStatus() == 2
						&& GameMain.remainingMillis(building.getUpFinishTime()) > 0) {// 在升级时间内

					if (helpLimitReached) {
						GameDialogs.setMessage("不能再协助了", 1);
					} else if (GameMain.getInstance().userProfile.getActionPower() < 20) {
						GameDialogs.showMessage2("行动力不足");
					} else {// 没超过加速次数
						// 协助
						HelpBuildingUpAction.doHelpBuildingUpAction(
								owner.game.playerProfile, building, this);

					}
				} else {
					GameDialogs.setMessage("建筑不在升级中", 1);
				}

			} else {// 产出建筑

				if (stealLimitReached) {
					GameDialogs.setMessage("不能再偷了", 2);
				} else {
					// Stealing needs zero time remaining until the last collection plus the
					// interval, and at least 1 action power.
					if (GameMain.remainingMillis(building.getLastGetTime()
							+ buildingProto2.getInterval() * 1000) == 0) {// 达到下次可偷取时间
						if (GameMain.getInstance().userProfile.getActionPower() < 1) {
							GameDialogs.showMessage2("行动力不足");
						} else {
							// 偷取
							StealResourceAction.doStealResourceAction(
									owner.game.playerProfile, building, this);
						}
					} else {
						GameDialogs.setMessage("还未成熟", 3);
						return;
					}

				}
			}
		} // end if is busy
	}

	/**
	 * 是否正在偷取或加速
	 */
	@Override
	protected boolean isBusy() {
		return stealDone | speedUpDone;
	}

	/**
	 * 计算可偷取的产量，每个已偷取的人使产量降为95%，可偷取其中的5%
	 */
	public int canUpgrade() {
		// Each earlier stealer cuts the base output to 95 percent with integer division, and this
		// user takes 5 percent of the rest; output 1000 with two stealers gives 950, then 902, and
		// 45 is returned.
		int outputValue = ActionResultHandler.getInstance().getBuildingSetOf(
				building).getOutputValue();
		for (int i = 0; i < stealCount; i++)
			outputValue = outputValue * 95 / 100;
		return (outputValue * 5 / 100);
	}

	/**
	 * 偷取成功，按产出类型显示偷到的资源
	 */
	public void getAnchorA() {
		// your are stealing other's resource
		outputAmount = canUpgrade();
		// The output type id picks the message and outputType: 4 maps to 0, 2 to 1 and 3 to 2. Any
		// other id shows nothing and leaves outputType unchanged.
		Building buildingProto = ActionResultHandler.getInstance()
				.getBuildingSpec(building);
		if (buildingProto.getOutputTypeId() == 4) {
			WorldMap2.showMessage("偷取食物 " + outputAmount);
			outputType = 0;

		} else if (buildingProto.getOutputTypeId() == 2) {
			WorldMap2.showMessage("偷取木材 " + outputAmount);
			outputType = 1;
		} else if (buildingProto.getOutputTypeId() == 3) {
			WorldMap2.showMessage("偷取矿物 " + outputAmount);
			outputType = 2;
		}

	}

	public void getAnchorB() {
		WorldMap2.showMessage("偷取失败 ");
	}

	public void getAnchorC() {// helping building upgrading
		// Helping earns the level times 10 and moves the finish time earlier by one twentieth of
		// the time left; 600,000 ms left gives a 30,000 ms cut, and level 3 reports 30.
		outputAmount = building.getLevel() * 10;

		long timeLeft = GameMain.remainingMillis(building.getUpFinishTime());
		long tuneTime = timeLeft / 20;
		Building buildingProto = ActionResultHandler.getInstance()
				.getBuildingSpec(building);
		building.setUpFinishTime(building.getUpFinishTime() - tuneTime);
		WorldMap2.showMessage("加速 " + buildingProto.getName() + "的升级时间"
				+ MathUtil.formatDuration(tuneTime));
		WorldMap2.showMessage(" 获得君主经验" + outputAmount);
		outputType = 3;
	}

	public void onSpeedUpFailed() {
		WorldMap2.showMessage("加速失败 ");
	}

	@Override
	public Animation getOutputIcon() {
		Animation icon = null;
		// For types below 11, the icon shows only while this user can still help and time remains.
		// mainAnim is created once, on sequence 3, when the status is 2; if it is still null, no
		// icon is shown.
		if (buildingType < 11)
		{
			if (helpLimitReached
					|| GameMain.remainingMillis(building.getUpFinishTime()) <= 0)
				icon = null;
			else {
				if (building.getStatus() == 2 && !helpLimitReached
						&& mainAnim == null) {
					mainAnim = new Animation("a_shouhuo", 0, true);
					mainAnim.setAnimIndex(3, false);
				}
				icon = mainAnim;
			}
		} else if (stealLimitReached) {
			icon = null; // hide it.
		} else {
			icon = super.getOutputIcon();
		}
		return icon;
	}

}

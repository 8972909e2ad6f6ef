package heroAction;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameDialogs;
import gameEngine.GameMain;

/**
 * 成功修炼 处理
 */
class HeroTrainFinishSuccessListener implements IEventListener{

	final HeroTrainFinishAction action;

	HeroTrainFinishSuccessListener(HeroTrainFinishAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent event) {
		// 处理返回结果
		ActionResultHandler.getInstance().handleActionResult(event,0);
		System.out.println(getClass().getName()+"成功");
		GameDialogs.loadSucceeded = true;
		GameDialogs.isLoading = false;
		// The scene is refreshed after the result is applied. Clearing isWaitingResult (the fail
		// listener clears it too) allows the next finish request.
		GameMain.currentScene.scheduleTrain();
		HeroTrainFinishAction.isWaitingResult = false;
		/**提示是否成功修炼完毕 */
		GameDialogs.showMessage2("修炼完成");
		
	}

	@Override
	public void postPerformEvent(DorraNoEvent event) {
		
	}

	@Override
	public void prePerformEvent(DorraNoEvent event) {
		
	}
}

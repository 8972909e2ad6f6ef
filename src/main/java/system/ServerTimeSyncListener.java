/*
 * Applies a server time reply. It reads serverTime from the event's data object and stores the gap
 * between the server and local clocks in GameMain.serverTimeOffset. When that gap grows, fight
 * times are shifted forward by the growth. It then marks WorldMap2's sync as done and no longer
 * pending.
 */
package system;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.ActionEvent;

import gameEngine.ActionResultHandler;
import gameEngine.GameMain;
import gameEngine.WorldMap2;

// TimeSync Listener
class ServerTimeSyncListener implements IEventListener {
	final SyncTimeAction syncTimeAction;

	ServerTimeSyncListener(SyncTimeAction syncTimeAction) {
		this.syncTimeAction = syncTimeAction;
	}

	public void performEvent(DorraNoEvent event) {
		// Long.parseLong throws NumberFormatException unless the property's text is a plain
		// decimal long. The casts throw ClassCastException for any other event or data type.
		long time = Long.parseLong(
				((AsObject) ((ActionEvent) event).getData())
						.getProperty("serverTime").toString());
		long previousOffset = GameMain.serverTimeOffset;
		// The offset is server minus local milliseconds. For example, server 50000 and local 47000
		// give 3000, meaning the server clock is ahead.
		GameMain.serverTimeOffset = time - System.currentTimeMillis();
		// time now holds how far the offset moved forward
		time = GameMain.serverTimeOffset - previousOffset;
		// Only a forward move shifts fight times. A previous offset of 1000 and a new one of 3000
		// shift by 2000; an unchanged or smaller offset shifts nothing.
		if (time > 0L) {
			ActionResultHandler.shiftFightTimes(time);
		}

		System.out.println(getClass().getName() + "  获取时间成功!!!!");
		// Both flags are set only after the offset and fight times are updated.
		WorldMap2.timeSyncFlag = true;
		WorldMap2.timeSyncPending = false;
	}

	public void postPerformEvent(DorraNoEvent event) {
	}

	public void prePerformEvent(DorraNoEvent event) {
	}
}

/*
 * Copies server settings into Sys by reflection. It takes the "sys" object from the sync response,
 * and for each field declared on Sys whose name is a key in that object's property map, it passes
 * the field and the value's string form to SyncActivityAction.setAttr.
 */
package system;

import cn.belranex.common.util.Sys;

import com.dorrano.event.IEventListener;
import com.dorrano.event.DorraNoEvent;
import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.ActionEvent;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 解析活动同步返回的sys属性，并写入Sys中同名字段
 *
 */
class SyncActivityPropertiesListener implements IEventListener {

	final SyncActivityAction action;

	SyncActivityPropertiesListener(SyncActivityAction action) {
		this.action = action;
	}

	@Override
	public void performEvent(DorraNoEvent arg0) {

		AsObject data = (AsObject) ((ActionEvent) arg0).getData();

		AsObject sysProp = (AsObject) data.getProperty("sys");

		HashMap map = sysProp.properties;

		// getDeclaredFields also returns non-public fields, which is why setAccessible is called
		// before writing. Map keys with no matching field are ignored.
		for (Field f : Sys.class.getDeclaredFields()) {
			if (map.containsKey(f.getName())) {
				f.setAccessible(true);
				try {
					SyncActivityAction.setAttr(f, map.get(f.getName()).toString());
				} catch (Exception e) {
					// A failure on one field is printed and the loop moves on, so the remaining
					// fields are still applied.
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void postPerformEvent(DorraNoEvent arg0) {

	}

	@Override
	public void prePerformEvent(DorraNoEvent arg0) {

	}

}

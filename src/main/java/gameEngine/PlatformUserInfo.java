/*
 * Adds no fields or methods to OwnedItem; it only passes the uid on.
 */
package gameEngine;

import com.dorrano.items.owned.OwnedItem;

/** 平台用户信息。动作结果中只打印，属性由 parseFromObject 填入。
 */
public class PlatformUserInfo extends OwnedItem {

	public PlatformUserInfo(String uid) {
		super(uid);
	}
}

/*
 * Loads another player's profile, islands and buildings, or a friend list. Each loader starts an
 * asynchronous request, then blocks the caller in a polling loop until a static flag is cleared or
 * 60 seconds pass. Each request first sets its flag (profileLoading, friendsLoading,
 * islandsLoading or buildingsLoading) to true. Listeners such as LoadFriendSuccessListener end the
 * wait by clearing it. While waiting, the loops keep the screen alive by drawing a loading
 * animation or a status message and ticking GameDialogs. A loaded profile is accepted only if it
 * has islands, including one whose item id ends in "-1".
 */
package gameEngine;

import com.dorrano.core.DorraNo;
import com.dorrano.event.IEventListener;
import com.dorrano.social.SocialContainer;

import animation.Animation;

import app.core.LoadTracker;
import app.core.MathUtil;

import cn.belranex.common.util.StringUtil;

import model.item.cn.x6game.business.island.PlayerIsland;
import model.user.UserProfile;

import socialAction.RequestIslandInfoAction;

/**
 * 好友加载器，这里还包括拜访陌生人的"好友"加载。
 */
public class FriendLoader {
	/**
	 * Polled by fetchFriendList; it is package-visible, so code in this package can clear it to
	 * end that wait.
	 */
	static boolean friendsLoading = true;
	static SocialContainer.XRequestListener friendsListener = new SocialRequestListener();
	public static String cachedUid = null;
	/**
	 * Shared by all three profile loaders. LoadFriendSuccessListener and LoadFriendFailListener
	 * both clear it, so its value alone does not tell success from failure.
	 */
	public static boolean profileLoading = true;
	/**
	 * Reset by each profile load. loadIslands and loadBuildings also read it, so their messages
	 * show the time since the profile request, not since their own request.
	 */
	public static long loadStartTime = 0;
	/**
	 * Reset to true before each visit or island load; a false value after the wait makes the
	 * result null or false.
	 */
	public static boolean profileOk = true;
	public static IEventListener friendLoadedListener = new LoadFriendSuccessListener();
	public static IEventListener friendFailedListener = new LoadFriendFailListener();
	static boolean buildingsLoading = true;
	private static IEventListener buildingsLoadedListener = new FriendBuildingLoadedListener();
	private static IEventListener buildingsFailedListener = new FriendBuildingLoadFailedListener();
	static boolean islandsLoading = true;
	private static IEventListener islandsLoadedListener = new IslandLoadedListener();
	private static IEventListener islandsFailedListener = new IslandLoadFailedListener();

	/**
	 * 读入一个陌生者的UserProfile，包含Islands。可直接用。
	 * 
	 * @return UserProfile。若发生错误则返回null。
	 */
	public static UserProfile loadVisitProfile(String uid, String name,
			int level, boolean male) {
		profileLoading = true;
		profileOk = true;
		UserProfile profile = new UserProfile(false);
		profile.setUid(uid);
		profile.setName(name);
		profile.setLevel(level);
		profile.setGender(male);
		LoadTracker.track(false, 0);
		RequestIslandInfoAction.doRequestIslandInfoAction(profile, null);
		loadStartTime = System.currentTimeMillis();

		Animation anim = new Animation("/a_loading", 0, true);// 加载动画

		// This loop has no sleep, so it redraws and ticks dialogs continuously. seconds is whole
		// elapsed seconds, e.g. 2500 ms gives 2.
		while (profileLoading) {
			long seconds = (System.currentTimeMillis() - loadStartTime) / 1000;
			// 绘制loading
			GameView.overlayDirty = true;
			BaseScreen.drawLoading(GameView.overlayCanvas, anim, seconds);
			// 处理dialog之类
			GameDialogs.tick();
			// A timeout returns null without the closing LoadTracker.track call.
			if (System.currentTimeMillis() - loadStartTime > 60000) {
				// 超过1分钟后放弃
				profile = null;
				return profile;
			}
		}

		LoadTracker.track(true, System.currentTimeMillis() - loadStartTime);

		// The size test runs first, so hasHomeIsland is only reached for a non-empty island list.
		if (!profileOk || profile.playerIslands.size() == 0
				|| !hasHomeIsland(profile)) {
			profile = null;
		}

		return profile;
	}

	/**
	 * 查找好友列表
	 */
	public static void fetchFriendList(String uid) {
		friendsLoading = true;
		System.out.println("getFriendData");
		SocialContainer.instance().getUserProfiles(uid,
				FriendLoader.friendsListener, 2);
		// Blocks until the listener clears friendsLoading or 60 seconds pass.
		long waitStart = System.currentTimeMillis();
		// Sleeps 100 ms per pass. The caller gets no sign of whether the list arrived or the wait
		// timed out.
		while (friendsLoading
				&& System.currentTimeMillis() - waitStart <= 60000) {
			GameMain.sleepMillis(100);
		}
	}

	/**
	 * True when any island item id ends in "-1": "abc-1" matches, "abc-11" does not, and an empty
	 * list gives false.
	 */
	private static boolean hasHomeIsland(UserProfile userProfile) {
		boolean result = false;
		for (int i = 0; i < userProfile.playerIslands.size(); i++) {
			if (((PlayerIsland) userProfile.playerIslands.getItemAt(i))
					.getItemId().endsWith("-1")) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Looks up the uid of the island numbered toIndex, requests that island into profile and waits
	 * like loadVisitProfile. Returns false if there is no such island, the wait times out, the
	 * load fails, or no home island is left.
	 */
	public static boolean loadIslandByIndex(UserProfile profile, int toIndex) {
		profileLoading = true;
		profileOk = true;
		LoadTracker.track(false, 0);
		String uid = findIslandUid(profile, toIndex);
		if (!StringUtil.isBlank(uid)) {
			RequestIslandInfoAction.doRequestIslandInfoAction(profile, uid);
			loadStartTime = System.currentTimeMillis();

			Animation anim = new Animation("/a_loading", 0, true);// 加载动画

			while (profileLoading) {
				// 加载结束则跳出
				if( !profileLoading){
					break;
				}
				
				// 绘制loading
				GameView.overlayDirty = true;
				long seconds = (System.currentTimeMillis() - loadStartTime) / 1000;
				BaseScreen.drawLoading(GameView.overlayCanvas, anim, seconds);
				// 处理dialog之类
				GameDialogs.tick();
				if (System.currentTimeMillis() - loadStartTime > 60000) {
					// 超过1分钟后放弃
					return false;
				}
			}

			LoadTracker.track(true, System.currentTimeMillis() - loadStartTime);

			if (!profileOk || profile.playerIslands.size() == 0
					|| !hasHomeIsland(profile)) {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * 读入一个好友的UserProfile，包含PlayerIslands和PlayerBuildings。
	 * 
	 * @return UserProfile。若发生错误则返回null。
	 */
	public static UserProfile loadFriendProfile(String uid) {
		if (uid != null) {
			LoadTracker.track(false, 0);

			UserProfile friendProfile = new UserProfile(false);
			friendProfile.setUid(uid);

			// 发送一个getUserProfile请求，等待它的返回
			profileLoading = true;
			// Cleared before load. Islands and buildings are fetched by separate calls below, and
			// this method does not restore the flag.
			DorraNo.autoLoadItems = false;// 先读出UserProfile
			loadStartTime = System.currentTimeMillis();
			friendProfile.load(friendLoadedListener, friendFailedListener);

			while (profileLoading) {// 等待读取完毕

				GameDialogs.setMessage("加载好友信息 "
						+ MathUtil.formatElapsed(System.currentTimeMillis()
								- loadStartTime), -1);
				GameDialogs.tick();
				if (System.currentTimeMillis() - loadStartTime > 60000) {
					// 超过1分钟后放弃
					return null;
				}
			}
			// After the profile wait, islands and then buildings are loaded. Each has its own 60 s
			// limit on top of the profile's, and a timeout there is not reported to this method.
			System.out.println("装载后friendProfile.playerBuildings.size()=  "
					+ friendProfile.playerBuildings.size());

			// 读取Islands
			loadIslands(friendProfile);

			// 读取Buildings
			loadBuildings(friendProfile);

			// Unlike the other loaders, this check ignores profileOk.
			if (friendProfile.playerIslands.size() == 0
					|| !hasHomeIsland(friendProfile)) {
				return null;
			}
			LoadTracker.track(true, System.currentTimeMillis() - loadStartTime);
			return friendProfile;
		} else {// 好友UID为空
			System.out.println("uid==null");
			return null;

		}
	}

	private static void loadBuildings(UserProfile friendProfile) {
		buildingsLoading = true;
		friendProfile.playerBuildings.load(
				FriendLoader.buildingsLoadedListener,
				FriendLoader.buildingsFailedListener);
		// Has no sleep; it exits when a buildings listener clears the flag or after 60 seconds.
		long waitStart = System.currentTimeMillis();
		while (buildingsLoading
				&& System.currentTimeMillis() - waitStart <= 60000) {
			GameDialogs.setMessage("加载好友信息 "
					+ MathUtil.formatElapsed(System.currentTimeMillis()
							- loadStartTime), -1);
			GameDialogs.tick();
		}
		System.out.println("单独加载friendUserProfile.playerBuildings.size()= "
				+ friendProfile.playerBuildings.size());
	}

	private static void loadIslands(UserProfile friendProfile) {
		islandsLoading = true;
		friendProfile.playerIslands.load(FriendLoader.islandsLoadedListener,
				FriendLoader.islandsFailedListener);
		long waitStart = System.currentTimeMillis();
		while (islandsLoading
				&& System.currentTimeMillis() - waitStart <= 60000) {
			GameDialogs.setMessage("加载好友信息 "
					+ MathUtil.formatElapsed(System.currentTimeMillis()
							- loadStartTime), -1);
			GameDialogs.tick();
		}
	}

	/**
	 * 根据岛屿编号查找岛屿的uid。如果没找到则返回null。
	 */
	private static String findIslandUid(UserProfile profile, int toIndex) {
		String result = null;
		for (int i = 0; i < profile.playerIslands.size(); i++) {
			// Reads the number after the first '-' in each item id, e.g. "abc-3" gives 3, and
			// returns the first match's uid. Every id must have a numeric second segment, or the
			// split index or parseInt throws.
			if (Integer.parseInt(((PlayerIsland) profile.playerIslands.getItemAt(i)).getItemId().split("-")[1]) == toIndex) {
				result = ((PlayerIsland) profile.playerIslands.getItemAt(i))
						.getUid();
				break;
			}
		}

		return result;
	}
}

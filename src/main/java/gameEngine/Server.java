package gameEngine;

import com.dorrano.items.owned.OwnedItem;

/** 游戏服务器类。
 */
public class Server extends OwnedItem {

	/**
	 * Values used by getStatus and setStatus.
	 */
	public static final int SERVER_STATUS_NOT_IN_USE = 0;
	public static final int SERVER_STATUS_GOOD = 1;
	public static final int SERVER_STATUS_LITTLE_BUSY = 2;
	public static final int SERVER_STATUS_VERY_BUSY = 3;
	
	public Server(String uid) {
		super(uid);
	}
	private String serverId;
	private String gameServerURL;
	private String areaName;
	private int areaId;
	private String serverName;
	private long onlineNum;
	private boolean isnew;
	private boolean push;
	private int status;
	/**
	 * @return the areaId
	 */
	public int getAreaId() {
		return areaId;
	}
	/**
	 * @return the areaName
	 */
	public String getAreaName() {
		return areaName;
	}
	
	/** 返回全名称。例如服务器名（地域名）...
	 * @return 全名称
	 */
	public String getFullName() {
		// Appends the new tag from push, not isnew; e.g. name "S1", area "East" and push true give
		// "S1(East)(新)". A null name or area prints as "null".
		return serverName + "(" + areaName + ")" + (push ? "(新)" : "");
	}

	/**
	 * @return the gameServerURL
	 */
	public String getGameServerURL() {
		return gameServerURL;
	}
	/**
	 * @return the isnew
	 */
	public boolean getIsnew() {
		return isnew;
	}
	/**
	 * @return the onlineNum
	 */
	public long getOnlineNum() {
		return onlineNum;
	}
	/**
	 * @return the push
	 */
	public boolean getPush() {
		return push;
	}
	
	/**
	 * @return the serverId
	 */
	public String getServerId() {
		return serverId;
	}
	/**
	 * @return the serverName
	 */
	public String getServerName() {
		return serverName;
	}
	
	/** 返回该服务器的状态。取值请参考常量SERVER_STATUS_XXX。
	 * @return 状态
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param areaId the areaId to set
	 */
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	/**
	 * @param areaName the areaName to set
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	/**
	 * @param gameServerURL the gameServerURL to set
	 */
	public void setGameServerURL(String gameServerURL) {
		this.gameServerURL = gameServerURL;
	}
	/**
	 * @param isnew the isnew to set
	 */
	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}
	/**
	 * @param onlineNum the onlineNum to set
	 */
	public void setOnlineNum(long onlineNum) {
		this.onlineNum = onlineNum;
	}
	/**
	 * @param push the push to set
	 */
	public void setPush(boolean push) {
		this.push = push;
	}
	/**
	 * @param serverId the serverId to set
	 */
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	/**
	 * @param serverName the serverName to set
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}

package gameEngine;

/**
 * Order matters if ordinals are used anywhere.
 */
public enum LoginStatus {
	E_STATUS_UNLOGIN, //未登录
	E_STATUS_LOGINING, //登录中
	E_STATUS_LOGIN_OK,	//登录完毕
}

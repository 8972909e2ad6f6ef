/*
 * Static entry points for social requests. Each method builds any payload object it needs, then
 * calls the matching SocialContainer.instance() method with a new SocialRequestListener. The
 * caller's state value is passed through unchanged, and results come back through that listener.
 */
package app.social;

import com.dorrano.social.SocialContainer;
import com.dorrano.social.services.FeedObject;
import com.dorrano.social.services.MessageObject;

public class SocialHelper {
	/**
	 * 获取好友列表
	 */
	public static void getFriendsList(int state){
		SocialContainer.instance().getFriendsListInfo(new SocialRequestListener(),state);
	}
	/**
	 * 发送滚屏
	 */
	public static void postFeed2(int state, String template_id,String uid, String desc){
		// The title and description parameters are fixed strings; only template_id and desc come
		// from the caller, as the feed id and the message.
		FeedObject feedobj = new FeedObject();
		feedobj.setTitleParams(new String[]{"龙之国度"}); //标题的参数
		feedobj.setDescriptionParams(new String[]{"龙之国度内容"}); //正文的参数
		feedobj.setFeedId(template_id); //选择的模板的ID
		feedobj.setMessage(desc); //发送的内容	
		SocialContainer.instance().postFeed(uid, feedobj, new SocialRequestListener(),state);
	}
	
	/**
	 * 获取用户信息
	 */
	public static void getCurrentUserProfile2(int state){
		SocialContainer.instance().getCurrentUserProfile(new SocialRequestListener(),state);
	}
	
	/**
	 * 发送消息
	 */
	public static void sendMessage2(int state, String template_id, String uid, String desc){
		MessageObject messageobj= new MessageObject();
		messageobj.setMessage(desc);
		messageobj.setMessageId(template_id);
		SocialContainer.instance().sendMessage(uid, messageobj, new SocialRequestListener(),state);
	}
}

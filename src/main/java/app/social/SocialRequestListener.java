/*
 * Receives results of requests made through SocialHelper and branches on the runtime type of the
 * result. String, UserInfo and List each have their own branch, and a result of any other type is
 * printed as an error line.
 */
package app.social;

import com.dorrano.social.SocialContainer;
import com.dorrano.social.services.UserInfo;

import java.util.List;

public class SocialRequestListener implements SocialContainer.XRequestListener{

	@Override
	public void onCancel() {
		System.out.println("GDPRequestListener 取消");
		
	}

	@Override
	public void onComplete(Object result) { 
		if(result instanceof String){  //发送滚屏；发送信件
		}else if(result instanceof UserInfo){ ///获取用户信息
				UserInfo userinfo = (UserInfo) result;
			}else if(result instanceof List){   ///获取全部好友信息
					List list = (List) result;
					for(int i=0;i<list.size();i++){
						}
			}else {  ///异常信息
				System.out.println("Error "+result.toString());
			}
	}
		
	
	@Override
	public void onException(Exception e) {
		System.out.println("GDPRequestListener 出错");
		
	}

}

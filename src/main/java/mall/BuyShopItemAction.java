package mall;

import cn.belranex.common.shop.ShopType;

import cn.belranex.common.event.BuildingType;
import cn.belranex.common.util.StringUtil;

import com.dorrano.items.spec.AsObject;
import com.dorrano.users.actions.Action;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;

/**
 * Buys a shop item through the server; the outcome is passed back through the static GameDialogs
 * flags and errorCode.
 */
public class BuyShopItemAction extends Action{
		/**
		 * Stays -1 until a failure is handled, then holds the parsed code, or 0 when the message
		 * is blank or has no numeric tail.
		 */
		static int errorCode = -1;	//购买游戏道具的错误码
		
	BuyShopItemAction(AsObject response) {
		super(response, null, null);
		
		_onSuccess = new BuyShopItemSuccessListener(this);
		_onFail = new BuyShopItemFailListener(this);
	}

	/**@param moneyType 类型为SILVER或者STONE
	 * @param shopId 根据shopId判断商品的商店
	 * @param num 购买商品数量
	 * @param price 商品价格
	 * @return 打包的参数类，参数格式为
	 * private int moneyId; private int num; private int shopId;
	 * private int price; private String itemId;
	 */
	private static AsObject constructParams(String itemId, int num, BuildingType moneyType, ShopType shopId, int price) {
		// Returns null when any argument is blank, null or not positive, so a bad request never
		// reaches the server.
		AsObject params;
		if( 	StringUtil.isBlank(itemId) 
				|| num <= 0
				|| moneyType == null
				|| shopId == null
				|| price <= 0){
			params = null;
		}
		else{
			params = new AsObject();
			params.setProperty("itemId", itemId);
			params.setProperty("num", num);
			// The enums are sent as ordinals, so reordering BuildingType or ShopType constants
			// changes what the server receives.
			params.setProperty("moneyId", moneyType.ordinal());
			params.setProperty("shopId", shopId.ordinal());
			params.setProperty("price", price);
		}

		return params;
	}
	
	/** 购买游戏中的商品
	 * @param moneyType 类型为SILVER或者STONE
	 * @param num 购买商品数量
	 * @param shopId 根据shopId判断商品的商店
	 * @param price 商品价格
	 * @return 参数无效时返回false，否则返回加载框的结果
	 */
	public static boolean doBuyShopItemAction(String itemId, int num, BuildingType moneyType, ShopType shopId, int price) {
		// A null result here means invalid arguments, and false is returned without showing a
		// loading dialog.
		AsObject params = constructParams(itemId, num, moneyType, shopId, price);
		
		boolean result = false;
		if (params == null) {
			result = false;
		} else {
			//run on UI thread
			GameActivity.instance.runOnUiThread(new BuyShopItemRunnable(params));
			//在UI进程中等待动作结束，但并不是结束于UI主线程中
			result = GameDialogs.runLoading("");
		}
		return result;
	}
	/**
	 * Read this after a false result to tell a server rejection from bad arguments.
	 */
	public static int getErrorCode() {
		return errorCode;
	}



}

/*
 * Top-up entry point. pay asks for a payment method, records the choice through QQAddPayAction,
 * and hands off to GameActivity.netManager for that method, passing payExtra as the memo.
 */
package teldevo;

import app.core.SoftInput;

import cn.belranex.common.config.PayLimits;

import gameEngine.GameActivity;
import gameEngine.GameDialogs;
import gameEngine.GameMain;

import pelvaTix.QQAddPayAction;

public class QbPayHelper {
	public static String payExtra = "";
	public static int payCount = 0;
	
	/**
	 * 充值入口
	 */
	public static void pay() {
		if (GameDialogs.showConfirm(GameMain.getCanvas(), "选择支付方式", "Q币支付", "神州行充值", 0)) {
			SoftInput.showInputWithHint(1, "1", true, PayLimits.maxInput, 0, "输入使用的Q币数量");
			int count = Integer.parseInt(SoftInput.getResult());
			// A count of zero or less sends nothing; a positive count is kept in payCount before
			// the payment call.
			if (count > 0) {
				QQAddPayAction.doQQAddPayAction(count, "qbpay");
				payCount = count;
				qbPay(payCount, payExtra);
			}
		} else {
			QQAddPayAction.doQQAddPayAction(0, "shenzhoufuPay");
			szfPay(payExtra);
		}
	}
	
	/**
	 * Q币支付
	 */
	public static void qbPay(int count, String memo) {
		System.out.println("支付count= " + count);
		// The count is sent as a decimal string, e.g. 5 becomes "5".
		GameActivity.netManager.QBPay(
				"3020",
				"3020",
				"3020",
				"" + count,
				memo, 0);
	}
	
	/**
	 * 神州行充值
	 */
	public static void szfPay(String memo) {
		GameActivity.netManager.SZFPay(
				"3020",
				"3020",
				"3020",
				memo, 0);
	}
}

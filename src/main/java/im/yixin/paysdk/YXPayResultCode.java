package im.yixin.paysdk;

/**
 * Codes passed to YXPayDelegate.onTradeComplete.
 */
public interface YXPayResultCode {
	int SUCCESS = 0; // 支付成功
	int USER_CANCEL = 1; // 用户取消支付
	int NORMAL_ERROR = -1; // 内部错误，一般的错误
}

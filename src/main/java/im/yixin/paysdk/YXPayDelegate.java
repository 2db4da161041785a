/*
 * Callback that receives a single result code when a payment flow ends.
 */
package im.yixin.paysdk;

public interface YXPayDelegate {

	void onTradeComplete(final int result);

}

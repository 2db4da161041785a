/*
 * Holder for a trade's id, gate URL and result code; YXPayApi requires a non-null trade whose id
 * and gate URL are both non-blank before it opens the gate.
 */
package im.yixin.paysdk;

public class YXTrade {
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR_INVALID_TOKEN = -401;

	private int result;

	private String gateUrl;
	private String id;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getGateUrl() {
		return gateUrl;
	}

	public void setGateUrl(String gateUrl) {
		this.gateUrl = gateUrl;
	}

}

package im.yixin.paysdk;

/**
 * 支付宝返回的结果，格式为 resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// Checked before "result" because "resultStatus" also starts with "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// For "result={ok}" this gives "ok". A part with no "}" throws
		// StringIndexOutOfBoundsException.
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}

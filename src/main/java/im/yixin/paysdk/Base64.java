package im.yixin.paysdk;

public class Base64 {

	// 标准Base64解码
	public static byte[] decode(String str) {
		// Line breaks in str are skipped, and malformed input throws IllegalArgumentException.
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}

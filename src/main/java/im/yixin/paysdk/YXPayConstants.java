/*
 * Holds the SDK version values and sets DEBUG_MODE once, at class load, from WHICH_ENVIRONMENT;
 * only "local" or "test" turn it on.
 */
package im.yixin.paysdk;

public class YXPayConstants {
    // 易信支付SDK版本号
    public static final String YX_PAY_SDK_VERSION_NAME = "1.6.0";
    // 易信支付SDK协议版本号
    public static final int YX_PAY_SDK_VERSION = 2;
    
    // 指定当前运行环境
    public static String WHICH_ENVIRONMENT = "online";
    
    public static boolean DEBUG_MODE = false;

    static{
        if("local".equals(WHICH_ENVIRONMENT) || "test".equals(WHICH_ENVIRONMENT)){
            DEBUG_MODE = true;
        }
    }
}

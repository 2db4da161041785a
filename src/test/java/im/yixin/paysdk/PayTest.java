package im.yixin.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alterix.sports.china.TestServer;
import com.netease.unisdk.gmbridge.utils.ResourceUtils;
import com.unionpay.uppay.PayActivity;

import im.yixin.paysdk.paygate.PayFailedActivity;
import im.yixin.paysdk.paygate.PayGateActivity;
import im.yixin.paysdk.paygate.WebViewPayActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives YXPayApi through the gate, each pay type and the web pages against a local TestServer.
 * The delegate records every result code in order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * A finished page with this flag closes the web pay activity and reports the number appended
     * after "result=".
     */
    private static final String CLOSE_PAGE = "http://127.0.0.1/done?yxpaysdk_webview_flag=notify_thirdpart_frontend&result=";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> results = new ArrayList<>();
    private final YXPayDelegate delegate = results::add;
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // AsyncTasks run inline on the calling thread, so the gate's data has loaded by the time
        // setup and idle return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A real 4x4 PNG lets the goods image decode to a drawable.
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        server = new TestServer().answer("/icon.png", 200, png.toByteArray());
        // goodscount 3 and goodsdesc give "3 X 元宝礼包", coinPerYuan 10 gives the 1元=10元宝 line, and
        // goodsamount 18 gives "￥18元". Pay types 1, 2 and 5 sit at list positions 0, 1 and 2.
        server.answer("/gate", 200, "{"
            + "\"gamename\":\"三国\",\"goodsprice\":\"6\",\"coinPerYuan\":\"10\",\"goodsdesc4Coin\":\"元宝\","
            + "\"goodsdesc\":\"元宝礼包\",\"bigIcon\":\"" + url("/icon.png") + "\",\"goodsamount\":\"18\",\"goodscount\":3,"
            + "\"payGateVOs\":[" + payType(1, "/alipay") + "," + payType(2, "/union") + "," + payType(5, "/web") + "]}");
    }

    @After
    public void stopServer() {
        // PayTask and PayActivity hold their answers in static fields, so they are reset here to
        // keep one test's answer from leaking into the next.
        server.close();
        PayTask.answerWith(null);
        PayActivity.answerWith(null);
    }

    private String url(String path) {
        return server.url(path);
    }

    private String payType(int type, String path) {
        // Each pay type's url carries "?t=type", so server.requests shows which type was fetched,
        // e.g. "/alipay?t=1&responseType=json".
        return "{\"payToolType\":" + type + ",\"name\":\"type" + type + "\",\"desc\":\"d" + type + "\",\"url\":\"" + url(path + "?t=" + type) + "\"}";
    }

    private static YXTrade trade(String id, String gateUrl) {
        YXTrade trade = new YXTrade();
        trade.setId(id);
        trade.setGateUrl(gateUrl);
        return trade;
    }

    private Intent pay(String gatePath) {
        new YXPayApi(app, delegate).pay(trade("T1", url(gatePath + "?trade=T1")), "tok");
        // Gives null when pay refuses the trade and starts nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private PayGateActivity gate(String gatePath) {
        PayGateActivity gate = Robolectric.buildActivity(PayGateActivity.class, pay(gatePath)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gate;
    }

    private <T extends Activity> T started(Class<T> type, Intent intent) {
        // buildActivity would create the given type whatever the intent names, so the target is
        // checked first.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, View root, String id) {
        return ((TextView) root.findViewById(ResourceUtils.getResourceId(activity, id, "id"))).getText().toString();
    }

    private static ListView list(PayGateActivity gate) {
        return gate.findViewById(ResourceUtils.getResourceId(gate, "yx_pay_gate_listview", "id"));
    }

    private void choose(PayGateActivity gate, int position) {
        ListView list = list(gate);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pageFinished(WebView web, String url) {
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    private static boolean pageLoads(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static WebView webOf(Activity activity) {
        // Assumes the WebView is the first child of the first child of the content view; a layout
        // change breaks every test that uses this.
        return (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** A certificate error only offers to go back: the page never proceeds. */
    private static void assertSslErrorCancels(WebView web) {
        List<String> answers = new ArrayList<>();
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        }, null);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // Both buttons are pressed; whatever each one does, only one cancel and no proceed may be
        // recorded.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), answers);
    }

    @Test
    public void payStartsTheGateOnlyForAValidTrade() {
        Intent intent = pay("/gate");
        // The extra parameters are joined with "&" because the gate url already has a query.
        assertEquals(url("/gate?trade=T1") + "&use_alipay_sdk=true&pay_sdk_version=2&responseType=json",
            intent.getStringExtra(YXPayApi.GATE_URL_KEY));
        assertEquals("tok", intent.getStringExtra(YXPayApi.GATE_ACCESS_TOKEN_KEY));
        assertEquals(PayGateActivity.class.getName(), intent.getComponent().getClassName());
        YXPayApi api = new YXPayApi(app, delegate);
        // A blank id, a null gate url and a null trade must each start nothing.
        api.pay(trade(" ", url("/gate")), "tok");
        api.pay(trade("T1", null), "tok");
        api.pay(null, "tok");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void gateShowsGoodsAndPayTypesAndBackCancels() {
        PayGateActivity gate = gate("/gate");
        View root = gate.getWindow().getDecorView();
        assertEquals("三国", text(gate, root, "yx_pay_gate_game_name"));
        assertEquals("3 X 元宝礼包", text(gate, root, "yx_pay_gate_good_name"));
        assertEquals("(兑换比率：1元=10元宝)", text(gate, root, "yx_pay_gate_good_detail"));
        assertEquals("￥18元", text(gate, root, "yx_pay_gate_good_price"));
        ImageView image = gate.findViewById(ResourceUtils.getResourceId(gate, "yx_pay_gate_good_image", "id"));
        assertNotNull(image.getDrawable());
        assertEquals(3, list(gate).getAdapter().getCount());
        View row = list(gate).getAdapter().getView(1, null, list(gate));
        assertEquals("type2", text(gate, row, "yx_paygate_list_item_type_name"));
        assertEquals("d2", text(gate, row, "yx_paygate_list_item_type_detail"));

        // Back on the gate reports 1.
        gate.onBackPressed();
        assertEquals(List.of(1), results);
    }

    @Test
    public void badOrEmptyGateDataOpensPayFailed() {
        // "/bad" has no pay types or goods fields, and "/empty" has no body. Each must finish the
        // gate and open PayFailed, and back there reports -1.
        server.answer("/bad", 200, "{\"gamename\":\"x\"}").answer("/empty", 200, "");
        for (String path : new String[] {"/bad", "/empty"}) {
            PayGateActivity gate = gate(path);
            PayFailedActivity failed = started(PayFailedActivity.class, shadowOf(gate).getNextStartedActivity());
            assertTrue(gate.isFinishing());
            failed.onBackPressed();
        }
        assertEquals(List.of(-1, -1), results);
    }

    @Test
    public void webPayTypeReportsThePageResult() {
        choose(gate("/gate"), 2);
        WebViewPayActivity web = started(WebViewPayActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(url("/web?t=5"), shadowOf(webOf(web)).getLastLoadedUrl());
        assertSslErrorCancels(webOf(web));
        // Pages without the flag, or with another flag value, neither finish the activity nor
        // report.
        for (String page : new String[] {"http://127.0.0.1/p", "http://127.0.0.1/p?a=1", "http://127.0.0.1/p?yxpaysdk_webview_flag=other&result=0"}) {
            pageFinished(webOf(web), page);
        }
        assertFalse(web.isFinishing());
        assertTrue(results.isEmpty());
        pageFinished(webOf(web), CLOSE_PAGE + "0");
        assertTrue(web.isFinishing());

        choose(gate("/gate"), 2);
        WebViewPayActivity closing = started(WebViewPayActivity.class, shadowOf(app).getNextStartedActivity());
        // The closewebview url is taken over, so results end as 0 from the close page and then 1
        // from this url.
        assertTrue(pageLoads(webOf(closing), "http://127.0.0.1/closewebview"));
        assertEquals(List.of(0, 1), results);
    }

    @Test
    public void alipayReportsCancelAndFailureButNeverUncheckedSuccess() {
        server.answer("/alipay", 200, "{\"trade_serialid\":\"S1\",\"alipay_param\":"
            + "\"partner=2088&out_trade_no=T1&total_fee=18&sign=c2ln&sign_type=RSA\"}");
        // null restores the stub's 4000. The statuses 4000, 6001 and 9000 give -1, 1 and -1, so
        // even 9000 is not reported as success.
        for (String status : new String[] {null, "6001", "9000"}) {
            PayTask.answerWith(status);
            choose(gate("/gate"), 0);
        }
        assertTrue(server.requests.contains("/alipay?t=1&responseType=json"));
        assertEquals(List.of(-1, 1, -1), results);
    }

    @Test
    public void unionPayHandsTheOrderOnAndReportsItsAnswer() {
        // sn is the Base64 of the order info; the gate must decode it into the "orderInfo" extra.
        String sn = android.util.Base64.encodeToString("order-xyz".getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
        server.answer("/union", 200, "{\"url\":\"http://127.0.0.1/up?orderId=O1&sign=S&storename=shop&sn=" + sn + "\"}");
        for (String answer : new String[] {"cancel", null}) {
            PayActivity.answerWith(answer);
            PayGateActivity gate = gate("/gate");
            choose(gate, 1);
            Intent toUnionPay = shadowOf(gate).getNextStartedActivityForResult().intent;
            assertEquals("order-xyz", toUnionPay.getStringExtra("orderInfo"));
            PayActivity unionPay = started(PayActivity.class, toUnionPay);
            // Hands PayActivity's result back to the gate, as the framework would once it
            // finishes.
            shadowOf(gate).receiveResult(toUnionPay, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Across both answers only a single 1 is reported.
        assertEquals(List.of(1), results);
        WebViewPayActivity notify = started(WebViewPayActivity.class, shadowOf(app).getNextStartedActivity());
        // The host is fixed, while orderId, sign and storename are copied from the union url and
        // result=1 is appended.
        assertEquals("https://payments.example/servlet/UnionpayMobilePay?from=app&orderId=O1&sign=S&storename=shop&result=1",
            shadowOf(webOf(notify)).getLastLoadedUrl());
    }

    @Test
    public void webviewActivityTakesOverPayUrlsAndReportsResults() {
        String sn = android.util.Base64.encodeToString("order-abc".getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
        Intent start = new Intent(app, WebviewActivity.class).putExtra(YXPayApi.GATE_URL_KEY, url("/gate")).putExtra(YXPayApi.GATE_ACCESS_TOKEN_KEY, "tok");
        // The delegate is registered statically, before the activity exists.
        WebviewActivity.registerPayDelegate(delegate);
        WebviewActivity first = Robolectric.buildActivity(WebviewActivity.class, start).setup().get();
        WebView web = webOf(first);
        assertEquals(url("/gate"), shadowOf(web).getLastLoadedUrl());
        assertSslErrorCancels(web);
        // An epay upmpresult url is taken over, and its sn is decoded to start UnionPay with
        // "order-abc".
        assertTrue(pageLoads(web, "http://epay.163.com/app/?operation=upmpresult&orderId=O1&sn=" + sn));
        assertEquals("order-abc", shadowOf(first).getNextStartedActivityForResult().intent.getStringExtra("orderInfo"));
        // Other urls are left to load normally.
        assertFalse(pageLoads(web, "http://127.0.0.1/other"));
        assertTrue(pageLoads(web, "http://127.0.0.1/closewebview"));
        pageFinished(web, CLOSE_PAGE + "0");
        // 1 comes from closewebview and 0 from the close page's result.
        assertEquals(List.of(1, 0), results);
    }

    @Test
    public void queryMapAndPayTypeIcons() throws Exception {
        // Splits each pair at its first "=", drops pairs with an empty key or no "=", and keeps
        // empty values: "b=x=y" gives x=y and "c=" gives "".
        Map<String, String> map = YXPayUtil.makeQueryMap("a=1&b=x=y&=skip&novalue&c=");
        assertEquals(Map.of("a", "1", "b", "x=y", "c", ""), map);
        // The parameters are form-encoded after the existing query, so the space becomes "+".
        YXPayUtil.get(url("/gate?trade=T1"), Map.of("k", "v w"));
        assertTrue(server.requests.contains("/gate?trade=T1&k=v+w"));

        PayGateActivity gate = gate("/gate");
        // Icons follow pay types 1, 2 and 5 by list position.
        String[] icons = {"yx_pay_alipay", "yx_pay_unionpay", "yx_pay_mobilepay"};
        for (int i = 0; i < icons.length; i++) {
            View row = list(gate).getAdapter().getView(i, null, list(gate));
            ImageView icon = row.findViewById(ResourceUtils.getResourceId(gate, "yx_paygate_list_item_type_thumbnail", "id"));
            assertEquals(ResourceUtils.getResourceId(gate, icons[i], "drawable"),
                shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}

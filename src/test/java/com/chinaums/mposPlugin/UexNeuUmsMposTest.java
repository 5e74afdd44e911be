/*
 * Robolectric tests that drive the plug-in as a page would: call runs a PluginExample method with
 * its arguments as a JSON array and parses the javascript: callback it returns into a JSONObject
 * plus the callback's page name. A PaymentServer started per test on port 18765 from
 * stubs/merchants.json answers sign-in, payments and order queries, and DeviceServiceHost.data
 * supplies the reader, optionally changed, for example to another PAN. Tests set host.wait to 300
 * around calls expected to return quickly or not at all, and to 5000 around calls that reach the
 * server.
 */
package com.chinaums.mposPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.chinaums.mpos.MerchantProfile;
import com.chinaums.mpos.app.UmsMposContext;
import com.chinaums.mpos.net.SignInResponse;
import com.chinaums.mpos.net.OrderResponse;
import com.chinaums.mpos.net.base.PayRequest;
import com.google.gson.Gson;
import com.umsapi.DeviceServiceHost;

import example.PluginExample;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import paymentserver.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class UexNeuUmsMposTest {
	/**
	 * setupDevice succeeds with this pair and is refused for TID 99999999.
	 */
	private static final String MID = "898310048990001";
	private static final String TID = "10000001";
	private final PluginExample host = new PluginExample();
	private PaymentServer server;

	@Before
	public void start() throws Exception {
		server = new PaymentServer(new File("stubs/merchants.json"));
		server.start(18765);
		// Clears the singleton's context field through reflection, so an init from an earlier test
		// does not carry over.
		Field context = UmsMposContext.class.getDeclaredField("context");
		context.setAccessible(true);
		context.set(UmsMposContext.getInstance(), null);
		MerchantProfile.setCustomer(null, null);
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The result the plug-in hands to the page function that the script names, or null. */
	private JSONObject call(String method, String... args) throws Exception {
		// Only the arguments are serialised: call("init", "2") runs method init with the JSON text
		// ["2"]; a null script means the plug-in gave no callback.
		String script = (String) host.execute(method, new Gson().toJson(args), new String[0]);
		if (script == null) {
			return null;
		}
		// For a script such as javascript:if(uexNeuUmsMpos.cbPay){uexNeuUmsMpos.cbPay('{...}');}
		// this takes the text between the first (' and the last ');}, which is the quoted JSON.
		String literal = script.substring(script.indexOf("('") + 2, script.lastIndexOf("');}"));
		// Undoes the escaping of the single-quoted literal, \' to ' and then doubled backslashes
		// to one, so an apostrophe and a backslash in a description survive.
		JSONObject result = new JSONObject(literal.replace("\\'", "'").replace("\\\\", "\\"));
		// The page is the text from the prefix to the first closing parenthesis, cbPay in the
		// example above.
		result.put("page", script.substring("javascript:if(uexNeuUmsMpos.".length(), script.indexOf(')')));
		return result;
	}

	/**
	 * Brings a test to a signed-in reader: starts the host with the given device changes, calls
	 * init with device type 2 and asserts that setupDevice succeeds.
	 */
	private void signIn(String... deviceChanges) throws Exception {
		host.startHost(DeviceServiceHost.data(deviceChanges));
		host.wait = 300;
		call("init", "2");
		host.wait = 5000;
		assertEquals("success", call("setupDevice", MID, TID).getString("resultStatus"));
	}

	private JSONObject pay(String amount, String description) throws Exception {
		// Passes eleven positional arguments; only the amount and the description vary between
		// tests.
		return call("pay", amount, "M1", description, MID, TID, "op1", "true", "13900000000", "1", "card", "");
	}

	@Test
	public void initSetsTheDeviceTypeAndAnotherValueLeavesTheContextUnset() throws Exception {
		host.startHost(DeviceServiceHost.data());
		host.wait = 300;
		// init with 3 yields no callback and leaves the context uninitialised, so setupDevice is
		// then refused on cbSetupDevice.
		assertNull(call("init", "3"));
		assertFalse(UmsMposContext.getInstance().isInitialized());
		host.wait = 5000;
		JSONObject refused = call("setupDevice", MID, TID);
		assertEquals("cbSetupDevice", refused.getString("page"));
		assertEquals("未初始化，请先调用init", refused.getString("resultInfo"));
		host.wait = 300;
		call("init", "1");
		assertEquals(1, UmsMposContext.getInstance().getDeviceType());
		call("init", "2");
		assertEquals(2, UmsMposContext.getInstance().getDeviceType());
	}

	@Test
	public void setupDeviceSignsInOrReportsTheServersMessage() throws Exception {
		host.startHost(DeviceServiceHost.data());
		host.wait = 300;
		call("init", "2");
		host.wait = 5000;
		JSONObject unknown = call("setupDevice", MID, "99999999");
		assertEquals("fail", unknown.getString("resultStatus"));
		assertEquals("商户或终端未登记", unknown.getString("resultInfo"));
		JSONObject known = call("setupDevice", MID, TID);
		assertEquals("success", known.getString("resultStatus"));
		assertEquals("W280P0000123", known.getString("deviceId"));
	}

	@Test
	public void payReadsTheCardAndTheServerApproves() throws Exception {
		signIn();
		JSONObject paid = pay("12.50", "coffee");
		assertEquals("cbPay", paid.getString("page"));
		assertEquals("success", paid.getString("resultStatus"));
		// The order id is the TID followed by a six-digit sequence, 10000001 plus 000001, and the
		// voucher number is 000001 too, as this is the first payment on a freshly started server.
		assertEquals("10000001000001", paid.getString("orderId"));
		assertEquals("12.50", paid.getString("amount"));
		assertEquals(6, paid.getString("authNo").length());
		assertEquals("000001", paid.getString("voucherNo"));
	}

	@Test
	public void payWithACardTheServerDeclinesFails() throws Exception {
		// The device change makes the reader present this PAN, which the server declines; the
		// order is still recorded, as DECLINED.
		signIn("PAN=6222020200999999999");
		JSONObject declined = pay("12.50", "coffee");
		assertEquals("fail", declined.getString("resultStatus"));
		assertEquals("交易被拒绝，余额不足", declined.getString("resultInfo"));
		assertEquals("DECLINED", call("queryOrderInfo", "10000001000001", "M1", MID, TID).getString("orderState"));
	}

	@Test
	public void queryGivesTheOrderQuotedForThePage() throws Exception {
		signIn();
		pay("12.50", "Bob's \\ desk");
		JSONObject order = call("queryOrderInfo", "10000001000001", "M1", MID, TID);
		assertEquals("cbQueryOrderInfo", order.getString("page"));
		assertEquals("PAID", order.getString("orderState"));
		assertEquals("Bob's \\ desk", order.getString("merOrderDesc"));
		assertEquals("订单不存在", call("queryOrderInfo", "10000001000009", "M9", MID, TID).getString("resultInfo"));
	}

	@Test
	public void signOrderAnswersCbSignOrderWithTheSlip() throws Exception {
		signIn();
		pay("12.50", "coffee");
		JSONObject signed = call("signOrder", "10000001000001", MID, TID, "1");
		assertEquals("cbSignOrder", signed.getString("page"));
		assertTrue(signed.getString("salesSlip").contains("amount: 12.50"));
	}

	@Test
	public void voidingTwiceFails() throws Exception {
		signIn();
		pay("12.50", "coffee");
		// The first void succeeds and marks the order VOIDED; a second void of the same order is
		// refused.
		assertEquals("success", call("revocatonOrder", "10000001000001", "M1", MID, TID, "1").getString("resultStatus"));
		assertEquals("VOIDED", call("queryOrderInfo", "10000001000001", "M1", MID, TID).getString("orderState"));
		assertEquals("原交易不可撤销", call("revocatonOrder", "10000001000001", "M1", MID, TID, "1").getString("resultInfo"));
	}

	@Test
	public void printBillAndDeviceIdUseTheReader() throws Exception {
		signIn();
		JSONObject printed = call("printBill", MID, TID, "Thank you");
		assertEquals("cbPrintBill", printed.getString("page"));
		assertEquals("success", printed.getString("resultStatus"));
		assertEquals("W280P0000123", call("getDeviceId", MID, TID).getString("deviceId"));
	}

	@Test
	public void preAuthorisationMovesThroughItsStates() throws Exception {
		signIn();
		JSONObject auth = call("preAuth", "100.00", "M2", "room", MID, TID, "op1", "true", "139", "1", "card", "");
		String authNo = auth.getString("authNo");
		// A completion of 100.01 is refused because it exceeds the authorised 100.00, while 80.00
		// is accepted.
		assertEquals("完成金额超过预授权金额", call("preAuthFin", "100.01", "M3", "room", auth.getString("orderId"), authNo, MID, TID, "op1", "").getString("resultInfo"));
		JSONObject completed = call("preAuthFin", "80.00", "M3", "room", auth.getString("orderId"), authNo, MID, TID, "op1", "");
		assertEquals("80.00", completed.getString("amount"));
		// The state runs AUTHORIZED, then COMPLETED after completion, back to AUTHORIZED when the
		// completion is cancelled, then CANCELLED when the pre-authorisation itself is cancelled.
		assertEquals("COMPLETED", call("queryOrderInfo", auth.getString("orderId"), "M2", MID, TID).getString("orderState"));
		assertEquals("success", call("preAuthFinCancel", completed.getString("orderId"), "M3", completed.getString("authNo"), MID, TID, "op1", "").getString("resultStatus"));
		assertEquals("AUTHORIZED", call("queryOrderInfo", auth.getString("orderId"), "M2", MID, TID).getString("orderState"));
		assertEquals("success", call("preAuthCancel", auth.getString("orderId"), "M2", authNo, MID, TID, "op1", "").getString("resultStatus"));
		assertEquals("CANCELLED", call("queryOrderInfo", auth.getString("orderId"), "M2", MID, TID).getString("orderState"));
	}

	@Test
	public void checkCurrentEnvGivesTheSettingsEnvironment() throws Exception {
		host.startHost(DeviceServiceHost.data());
		JSONObject env = call("checkCurrentEnv");
		assertEquals("LOCAL", env.getString("env"));
		assertEquals("1.0.0", env.getString("version"));
	}

	@Test
	public void tooFewArgumentsAreNotCalled() throws Exception {
		signIn();
		host.wait = 300;
		// Calls with too few arguments give no callback, so the short wait is enough.
		assertNull(call("pay", "12.50", "M1"));
		assertNull(call("queryOrderInfo", "10000001000001"));
	}

	@Test
	public void payRequestNeedsMessageSaleTypeAndOrder() throws Exception {
		signIn();
		PayRequest request = new PayRequest();
		request.msgType = "0200";
		request.saleType = "SALE";
		// validate fails while orderId is missing and again when saleType is empty; with all three
		// set it passes.
		assertFalse(request.validate());
		request.orderId = "10000001000001";
		assertTrue(request.validate());
		request.saleType = "";
		assertFalse(request.validate());
	}

	@Test
	public void responseCodesDecideTheOutcome() {
		Gson gson = new Gson();
		// OrderResponse errs unless errCode is 0000 and respCode is 00; for respCode 51 the code
		// and message come from respCode and respInfo, not errInfo, and for errCode 2001 without
		// info the message is UNKNOWN.
		OrderResponse normal = gson.fromJson("{errCode:'0000',respCode:'00'}", OrderResponse.class);
		assertFalse(normal.hasError());
		normal = gson.fromJson("{errCode:'0000',respCode:'51',respInfo:'declined',errInfo:'ok'}", OrderResponse.class);
		assertTrue(normal.hasError());
		assertEquals("51", normal.getErrorCode());
		assertEquals("declined", normal.getErrorMsg());
		normal = gson.fromJson("{errCode:'2001'}", OrderResponse.class);
		assertTrue(normal.hasError());
		assertEquals("UNKNOWN", normal.getErrorMsg());
		assertThrows(RuntimeException.class, gson.fromJson("{respCode:'00'}", OrderResponse.class)::hasError);

		// SignInResponse errs for resultCode 1001 and throws from hasError when resultCode is
		// absent.
		assertFalse(gson.fromJson("{resultCode:'0000'}", SignInResponse.class).hasError());
		assertTrue(gson.fromJson("{resultCode:'1001'}", SignInResponse.class).hasError());
		assertThrows(RuntimeException.class, gson.fromJson("{}", SignInResponse.class)::hasError);
	}
}

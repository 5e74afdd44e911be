/*
 * Stand-in for the payment server, which is not part of this project: a small HTTP server on
 * loopback that keeps the merchants of its data file (stubs/merchants.json), and the orders and
 * their states, and answers each request (JSON, POST /{functionCode}) from what it holds.
 * Start: java paymentserver.PaymentServer [data file] [port]
 */
package paymentserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landicorp.robert.comm.util.CodecUtil;
import com.landicorp.tlv.Tlv;
import com.landicorp.tlv.TlvUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentServer {
	private final Gson gson = new Gson();
	private final JsonObject data;
	private final Map<String, JsonObject> orders = new LinkedHashMap<>();
	private int serial;
	private HttpServer http;

	public PaymentServer(File dataFile) throws IOException {
		try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
			data = gson.fromJson(in, JsonObject.class);
		}
	}

	public static void main(String[] args) throws IOException {
		PaymentServer server = new PaymentServer(new File(args.length > 0 ? args[0] : "stubs/merchants.json"));
		server.start(args.length > 1 ? Integer.parseInt(args[1]) : 18765);
		System.out.println("payment server on " + server.http.getAddress());
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", exchange -> {
			JsonObject request;
			try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
				request = gson.fromJson(in, JsonObject.class);
			}
			byte[] body = gson.toJson(handle(exchange.getRequestURI().getPath().substring(1), request)).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static JsonObject fail(String code, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("errCode", code);
		answer.addProperty("errInfo", message);
		return answer;
	}

	private static JsonObject ok(JsonObject order) {
		JsonObject answer = order.deepCopy();
		answer.addProperty("errCode", "0000");
		answer.addProperty("respCode", "00");
		return answer;
	}

	private JsonObject merchant(JsonObject request) {
		for (JsonElement element : data.getAsJsonArray("merchants")) {
			JsonObject merchant = element.getAsJsonObject();
			if (text(merchant, "merchantId").equals(text(request, "billsMID")) && text(merchant, "termId").equals(text(request, "billsTID"))) {
				return merchant;
			}
		}
		return null;
	}

	synchronized JsonObject handle(String function, JsonObject request) {
		JsonObject merchant = merchant(request);
		if (function.equals("81000001")) {
			JsonObject answer = new JsonObject();
			answer.addProperty("resultCode", merchant == null ? "1001" : "0000");
			if (merchant == null) {
				answer.addProperty("err_message", "商户或终端未登记");
			} else {
				for (String key : new String[] {"merchantName", "customerId", "mobile"}) {
					answer.addProperty(key, text(merchant, key));
				}
			}
			return answer;
		}
		if (merchant == null) {
			return fail("1001", "商户或终端未登记");
		}
		switch (function) {
			case "81020001":
				return open(request);
			case "81010001":
				return pay(request);
			case "81030001":
			case "81040001":
				JsonObject order = orders.get(text(request, "orderId"));
				if (order == null) {
					return fail("2001", "订单不存在");
				}
				if (function.equals("81040001")) {
					return sign(order);
				}
				return ok(order);
			default:
				return fail("1000", "未知的功能码");
		}
	}

	private JsonObject open(JsonObject request) {
		JsonObject order = new JsonObject();
		for (String key : new String[] {"amount", "merOrderId", "merOrderDesc", "billsMID", "billsTID", "operator", "memo", "originOrderId", "originAuthNo"}) {
			order.addProperty(key, text(request, key));
		}
		String originId = text(request, "originOrderId");
		if (!originId.isEmpty()) {
			JsonObject origin = orders.get(originId);
			if (origin == null) {
				return fail("2001", "原订单不存在");
			}
			if (text(order, "amount").isEmpty()) {
				order.addProperty("amount", text(origin, "amount"));
			}
		}
		order.addProperty("orderId", String.format("%s%06d", text(request, "billsTID"), ++serial));
		order.addProperty("orderState", "NEW");
		orders.put(text(order, "orderId"), order);
		return ok(order);
	}

	/** The PAN (tag 5A) in the card's IC data. */
	private static String pan(String icData) {
		Tlv tag = (Tlv) TlvUtils.parseTlvs(CodecUtil.hexToBytes(icData)).get("5A");
		return tag == null ? "" : CodecUtil.bytesToHexCompact(tag.getBytes()).substring(4).replace("F", "");
	}

	private JsonObject pay(JsonObject request) {
		JsonObject order = orders.get(text(request, "orderId"));
		if (order == null) {
			return fail("2001", "订单不存在");
		}
		if (!text(order, "orderState").equals("NEW")) {
			return fail("2002", "订单状态不允许交易");
		}
		String saleType = text(request, "saleType");
		order.addProperty("saleType", saleType);
		JsonObject origin = orders.get(text(order, "originOrderId"));
		String authNo = origin == null ? "" : text(origin, "authNo");
		boolean authMatches = origin != null && authNo.equals(text(order, "originAuthNo"));
		switch (saleType) {
			case "SALE":
			case "PREAUTH":
				String pan = pan(text(request, "icCardData"));
				order.addProperty("pAccount", pan.isEmpty() ? "" : pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
				for (JsonElement declined : data.getAsJsonArray("declinedCards")) {
					if (declined.getAsString().equals(pan)) {
						order.addProperty("orderState", "DECLINED");
						JsonObject answer = ok(order);
						answer.addProperty("respCode", "51");
						answer.addProperty("respInfo", "交易被拒绝，余额不足");
						return answer;
					}
				}
				return approve(order, saleType.equals("SALE") ? "PAID" : "AUTHORIZED");
			case "VOID":
				if (origin == null || !text(origin, "orderState").equals("PAID") || !text(origin, "saleType").equals("SALE")) {
					return fail("2003", "原交易不可撤销");
				}
				origin.addProperty("orderState", "VOIDED");
				return approve(order, "PAID");
			case "PREAUTH_COMPLETE":
				if (!authMatches || !text(origin, "orderState").equals("AUTHORIZED")) {
					return fail("2004", "原预授权不可完成");
				}
				if (new BigDecimal(text(order, "amount")).compareTo(new BigDecimal(text(origin, "amount"))) > 0) {
					return fail("2005", "完成金额超过预授权金额");
				}
				origin.addProperty("orderState", "COMPLETED");
				return approve(order, "PAID");
			case "PREAUTH_CANCEL":
				if (!authMatches || !text(origin, "orderState").equals("AUTHORIZED")) {
					return fail("2006", "原预授权不可撤销");
				}
				origin.addProperty("orderState", "CANCELLED");
				return approve(order, "PAID");
			case "PREAUTH_COMPLETE_CANCEL":
				if (!authMatches || !text(origin, "orderState").equals("PAID") || !text(origin, "saleType").equals("PREAUTH_COMPLETE")) {
					return fail("2007", "原预授权完成不可撤销");
				}
				origin.addProperty("orderState", "CANCELLED");
				orders.get(text(origin, "originOrderId")).addProperty("orderState", "AUTHORIZED");
				return approve(order, "PAID");
			default:
				return fail("2000", "未知的交易类型");
		}
	}

	private JsonObject approve(JsonObject order, String state) {
		order.addProperty("orderState", state);
		order.addProperty("authNo", String.format("%06d", (serial * 7919 + 100003) % 1000000));
		order.addProperty("voucherNo", String.format("%06d", serial));
		return ok(order);
	}

	private JsonObject sign(JsonObject order) {
		if (text(order, "authNo").isEmpty()) {
			return fail("2008", "订单未成交，无签购单");
		}
		JsonArray lines = new JsonArray();
		StringBuilder slip = new StringBuilder();
		for (String key : new String[] {"billsMID", "billsTID", "orderId", "saleType", "amount", "pAccount", "authNo", "voucherNo"}) {
			JsonObject line = new JsonObject();
			line.addProperty("name", key);
			line.addProperty("value", text(order, key));
			lines.add(line);
			slip.append(key).append(": ").append(text(order, key)).append('\n');
		}
		order.addProperty("salesSlip", slip.toString());
		order.add("salesSlipDetails", lines);
		order.addProperty("signed", true);
		return ok(order);
	}
}

/*
 * Drives NativeSwipeICCServiceDriver against the device service that DeviceServiceHost registers,
 * using a properties file that each test can change line by line. The delegate is a dynamic proxy
 * that records the name and arguments of every callback. Robolectric's main looper is advanced
 * after each request so that the service binding and posted work have run before assertions. Each
 * test connects first, then calls driver methods and checks the order and values of the callbacks.
 */
package com.landicorp.android.umsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.dorsaza.api.aidl.DeviceService;
import com.landicorp.android.umsapi.service.ServiceTask;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;
import com.umsapi.DeviceServiceHost;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeSwipeICCServiceDriverTest {
	/**
	 * Kept in step with args: entry i of args holds the arguments of the callback named at entry i
	 * here.
	 */
	private final List<String> calls = new ArrayList<>();
	private final List<Object[]> args = new ArrayList<>();
	private NativeSwipeICCServiceDriver driver;

	/** Starts the stand-in with the data file changed by the given lines, and connects. */
	private void connect(String... changes) throws Exception {
		// The service must be registered before the driver is built, because startBluetooth binds
		// to it.
		DeviceServiceHost.install(DeviceServiceHost.data(changes));
		driver = new NativeSwipeICCServiceDriver(RuntimeEnvironment.getApplication());
		// The handler answers null for every method and only records the call, so each delegate
		// callback shows up as a name plus its argument array.
		driver.setUMSSwipeDelegate((UMSSwipeICCDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {UMSSwipeICCDelegate.class}, (proxy, method, arguments) -> {
					calls.add(method.getName());
					args.add(arguments);
					return null;
				}));
		// The connection is only reported after idle lets the bind callback run on the main
		// looper.
		driver.startBluetooth(null, null);
		idle();
	}

	private void idle() {
		// Runs main-looper tasks that fall due within 400 ms of simulated time, not wall-clock
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private Object arg(String call, int index) {
		// lastIndexOf picks the most recent callback of that name, which matters after a second
		// connect or checkCard. If the callback never came, args.get(-1) throws
		// IndexOutOfBoundsException.
		return args.get(calls.lastIndexOf(call))[index];
	}

	private void checkCard() {
		// Clearing first means order assertions only see this card check. The later arg lookups
		// then cannot hit an earlier transaction.
		calls.clear();
		args.clear();
		driver.checkCard("ORDER1", "0102", "AUTH", UMSSwipeBasic.PbocOption.ONLINE_PAY, UMSSwipeBasic.TransactionType.GOODS, 60, "20261212", "1.00");
		idle();
	}

	@Test
	public void connectsAndDisconnects() throws Exception {
		connect();
		assertEquals(Arrays.asList("onDeviceConnected"), calls);
		driver.stopBluetooth();
		idle();
		assertEquals(Arrays.asList("onDeviceConnected", "onDeviceDisconnected"), calls);
	}

	@Test
	public void swipedCardGivesItsTrackData() throws Exception {
		connect("card=swipe");
		checkCard();
		assertEquals(Arrays.asList("onWaitingForCard", "onReturnCheckCardResult"), calls);
		assertEquals(UMSSwipeBasic.CheckCardResult.MCR, arg("onReturnCheckCardResult", 0));
		Hashtable card = (Hashtable) arg("onReturnCheckCardResult", 1);
		assertEquals("6222020200112233445", card.get("maskedPAN"));
		// The encrypted track 2 is checked by its length only: 74 characters.
		assertEquals(74, ((String) card.get("encTrack2Ex")).length());
	}

	@Test
	public void insertedCardGoesOnlineAndHostDecides() throws Exception {
		// With no card= line the default data presents an inserted chip card, which leads to the
		// ICC path.
		connect();
		checkCard();
		assertEquals(Arrays.asList("onWaitingForCard", "onStartPboc", "onReturnCheckCardResult", "onReturnPAN", "onRequestOnlineProcess"), calls);
		assertEquals(UMSSwipeBasic.CheckCardResult.ICC, arg("onReturnCheckCardResult", 0));
		assertTrue(((String) ((Hashtable) arg("onRequestOnlineProcess", 0)).get("icData")).startsWith("5A0A6222020200112233445F5F340101"));
		// The amount "1.00" passed to checkCard shows up as the twelve-digit 000000000100 after
		// 9F02 and its length 06.
		assertTrue(((String) ((Hashtable) arg("onRequestOnlineProcess", 0)).get("icData")).contains("9F0206000000000100"));

		Hashtable host = new Hashtable();
		host.put("authRespCode", "00");
		driver.sendOnlineProcessResult(host);
		idle();
		assertEquals(UMSSwipeBasic.TransactionResult.APPROVED, arg("onReturnTransactionResult", 0));
		assertEquals("ORDER1", ((Hashtable) arg("onReturnTransactionResult", 1)).get("orderId"));

		checkCard();
		host.put("authRespCode", "51");
		driver.sendOnlineProcessResult(host);
		idle();
		assertEquals(UMSSwipeBasic.TransactionResult.DECLINED, arg("onReturnTransactionResult", 0));
	}

	@Test
	public void tappedCardGivesQpass() throws Exception {
		connect("card=tap");
		checkCard();
		// indexOf takes the first check result rather than the last.
		assertEquals(UMSSwipeBasic.CheckCardResult.QPASS, args.get(calls.indexOf("onReturnCheckCardResult"))[0]);
		assertTrue(calls.contains("onStartPboc"));
		assertTrue(calls.contains("onRequestOnlineProcess"));
	}

	@Test
	public void pinIsEnteredOrCancelled() throws Exception {
		connect();
		driver.requestPIN();
		idle();
		assertEquals(UMSSwipeBasic.PINResult.ENTERED, arg("onReturnPINResult", 0));
		assertEquals("FFFF9876543210E00003", arg("onReturnPINResult", 1));
		// ISO 9564 format 0: 06123456FFFFFFFF xor 0000020011223344
		assertEquals("06123656EEDDCCBB", arg("onReturnPINResult", 2));

		// Reconnecting builds a new driver against pinpad=closed without clearing the lists. arg's
		// lastIndexOf still finds the new PIN result.
		connect("pinpad=closed");
		driver.requestPIN();
		idle();
		assertEquals(UMSSwipeBasic.PINResult.CANCEL, arg("onReturnPINResult", 0));
	}

	@Test
	public void printsOrReportsNoPaper() throws Exception {
		connect();
		driver.printInfo(1, "receipt");
		idle();
		assertEquals(UMSSwipeBasic.PrintInfoResult.OK, arg("onReturnPrintInfoResult", 0));

		connect("paper=none");
		driver.printInfo(1, "receipt");
		idle();
		assertEquals(UMSSwipeBasic.PrintInfoResult.NO_PAPER, arg("onReturnPrintInfoResult", 0));
	}

	@Test
	public void deviceInfoKsnAndAuthentication() throws Exception {
		// "!hardwareType" removes that key from the data, and the device info then reports it as
		// an empty string.
		connect("!hardwareType");
		driver.getDeviceInfo();
		driver.getKsn();
		// All three requests are queued before a single idle; arg still finds each reply by name.
		driver.authenticateDevice("1234");
		idle();
		assertEquals("SN7700123", ((Hashtable) arg("onReturnDeviceInfo", 0)).get("serialNo"));
		assertEquals("", ((Hashtable) arg("onReturnDeviceInfo", 0)).get("hardwareType"));
		assertEquals("W280P0000123", ((Hashtable) arg("onReturnKsn", 0)).get("deviceId"));
		assertEquals("FFFF9876543210E00002", ((Hashtable) arg("onReturnKsn", 0)).get("pbocKsn"));
		assertEquals(8, ((String) arg("onReturnAuthenticateDeviceResult", 0)).length());
		assertEquals("W280P0000123", arg("onReturnAuthenticateDeviceResult", 1));
	}

	@Test
	public void icCardPowerApduAndPowerOff() throws Exception {
		connect();
		driver.powerOnIcc();
		driver.sendApdu("00B2010C00", 0);
		driver.powerOffIcc();
		idle();
		// The trailing 12 is the ATR's byte count: 24 hex characters.
		assertEquals(Arrays.asList(true, "FFFF9876543210E00002", "3B6800000073C84013009000", 12), Arrays.asList(args.get(calls.indexOf("onReturnPowerOnIccResult"))));
		// The APDU reply has 42 hex characters, so its reported length is 21 bytes.
		assertEquals(Arrays.asList(true, "70124F08A0000003330101015F2403281231019000", 21), Arrays.asList(arg("onReturnApduResult", 0), arg("onReturnApduResult", 1), arg("onReturnApduResult", 2)));
		assertEquals(true, arg("onReturnPowerOffIccResult", 0));
	}

	@Test
	public void aidAndRidUpdates() throws Exception {
		connect();
		driver.updateAID(UMSSwipeBasic.Operation.ADD, "A000000333010101");
		driver.updateRID(UMSSwipeBasic.Operation.ADD, "A000000333");
		idle();
		assertTrue(driver.isAIDRIDExist());
		driver.updateAID(UMSSwipeBasic.Operation.REMOVE, "A000000333010101");
		driver.updateRID(UMSSwipeBasic.Operation.REMOVE_ALL, null);
		driver.updateAID(UMSSwipeBasic.Operation.ADD, "not an AID");
		idle();
		List<Object> aid = new ArrayList<>();
		List<Object> rid = new ArrayList<>();
		// Starting at 1 skips onDeviceConnected at index 0. Every callback other than an AID
		// result is counted as RID. The expected AID results are add true, remove true and the
		// malformed AID false.
		for (int i = 1; i < calls.size(); i++) {
			(calls.get(i).equals("onReturnUpdateAIDResult") ? aid : rid).add(args.get(i)[0]);
		}
		assertEquals(Arrays.asList(true, true, false), aid);
		assertEquals(Arrays.asList(true, true), rid);
	}

	@Test
	public void readerErrorReachesOnErrorWithItsMessage() throws Exception {
		connect();
		// An APDU sent without powerOnIcc is reported through onError with COMM_ERROR and the
		// reader's message text.
		driver.sendApdu("00B2010C00", 0);
		idle();
		assertEquals(UMSSwipeBasic.ErrorCode.COMM_ERROR, arg("onError", 0));
		assertEquals("卡片数据交互失败, 未上电", arg("onError", 1));
	}

	@Test
	public void unbindTwiceAndATaskStartedTwiceWhileWaiting() throws Exception {
		connect();
		// A second unbind must not throw, and afterwards no service is held.
		driver.serviceConnector.unbind();
		driver.serviceConnector.unbind();
		assertNull(driver.serviceConnector.getDeviceService());
		int[] ready = {0};
		ServiceTask task = new ServiceTask(driver.serviceConnector) {
			protected void onServiceReady(DeviceService service) {
				ready[0]++;
			}
		};
		// Both starts happen while unbound. onServiceReady must run only once when bind later
		// succeeds, so the second start must not queue a duplicate.
		task.start(10);
		task.start(10);
		driver.serviceConnector.bind();
		idle();
		assertEquals(1, ready[0]);
	}
}

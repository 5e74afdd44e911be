/*
 * Stand-in for the terminal's own device service (action com.umsapi.native_device_service), which
 * is not part of this project. It presents the card and device that a data file describes
 * (stubs/device.properties) and reports events as the broadcasts that the driver's listeners
 * register for, each action ending with the loginId that login gave.
 */
package com.umsapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.dorsaza.api.aidl.DeviceService;
import com.dorsaza.api.aidl.EMVL2Handler;
import com.dorsaza.api.aidl.ICCardReader;
import com.dorsaza.api.aidl.MagCardReader;
import com.dorsaza.api.aidl.Pinpad;
import com.dorsaza.api.aidl.Printer;
import com.dorsaza.api.aidl.RFCardReader;
import com.landicorp.robert.comm.util.CodecUtil;
import com.landicorp.tlv.Tlv;
import com.landicorp.tlv.TlvUtils;

import org.sytavik.wbpalmstar.platform.crypto.Rc4Cipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class NativeDeviceService extends DeviceService.Stub {
	public static final String ACTION = "com.umsapi.native_device_service";

	private final Context context;
	private final Properties card = new Properties();
	private String loginId;
	private final Map<IBinder, String> sessions = new HashMap<>();
	private boolean powered;
	private final Emv emv = new Emv();

	public NativeDeviceService(Context context, File data) throws IOException {
		this.context = context;
		try (InputStream in = new FileInputStream(data)) {
			card.load(in);
		}
	}

	private String get(String key) {
		return card.getProperty(key);
	}

	private boolean presented(String how) {
		return how.equals(get("card"));
	}

	private void send(String action, Intent extras) {
		if (loginId != null) {
			context.sendBroadcast(new Intent(action + loginId).putExtras(extras));
		}
	}

	private String encrypt(String text, String key) {
		byte[] bytes = text.getBytes();
		return CodecUtil.bytesToHexCompact(Rc4Cipher.decrypt(bytes, bytes.length, key == null || key.isEmpty() ? get("deviceId") : key));
	}

	private Intent cardData(Intent search) {
		Intent data = new Intent();
		for (String key : new String[] {"PAN", "expiryDate", "serviceCode", "trackKsn", "deviceId"}) {
			data.putExtra(key, get(key));
		}
		return data.putExtra("encTrack2Ex", encrypt(get("track2"), search.getStringExtra("trackRandom")));
	}

	/**
	 * A client keeps its session (and loginId) while it logs in again; events go to the client that
	 * logged in last.
	 */
	@Override
	public boolean login(Intent intent, IBinder client) {
		loginId = sessions.computeIfAbsent(client, c -> "." + (sessions.size() + 1));
		intent.putExtra("loginId", loginId);
		return true;
	}

	@Override
	public void logout() {
		sessions.values().remove(loginId);
		loginId = null;
	}

	@Override
	public Bundle authenticateDevice(String authCode) {
		if (loginId == null) {
			return null;
		}
		Bundle result = new Bundle();
		result.putString("authData", encrypt(String.valueOf(authCode), get("deviceId")));
		result.putString("deviceId", get("deviceId"));
		return result;
	}

	@Override
	public Bundle getDeviceInfo() {
		Bundle info = new Bundle();
		for (String key : new String[] {"serialNo", "bootLoaderVersion", "firmwareVersion", "hardwareType"}) {
			info.putString(key, get(key));
		}
		info.putInt("batteryLevel", 80);
		for (String key : new String[] {"isSupportedTrack2", "isSupportedPINPad", "isSupportedContactless", "isSupportedIC", "isSupportedPrinter"}) {
			info.putBoolean(key, true);
		}
		info.putBoolean("isAIDLoaded", !emv.aids.isEmpty());
		info.putBoolean("isRIDLoaded", !emv.rids.isEmpty());
		return info;
	}

	@Override
	public Bundle getKsn() {
		if (loginId == null) {
			return null;
		}
		Bundle ksn = new Bundle();
		for (String key : new String[] {"deviceId", "trackKsn", "pbocKsn", "pinKsn"}) {
			ksn.putString(key, get(key));
		}
		return ksn;
	}

	@Override
	public IBinder getMagCardReader() {
		return new MagCardReader.Stub() {
			public void abort() {
			}

			public int getLastError() {
				return 0;
			}

			public String getVersion() {
				return "stand-in";
			}

			public boolean startSearch(Intent intent) {
				if (presented("swipe")) {
					send("MAG.onCardIn", cardData(intent).putExtra("result", 0));
				}
				return true;
			}
		};
	}

	/**
	 * The card's answer to an APDU, from the data file; 6D00 for one it does not know.
	 */
	private byte[] answer(byte[] apdu) {
		return CodecUtil.hexToBytes(card.getProperty("apdu." + CodecUtil.bytesToHexCompact(apdu), "6D00"));
	}

	@Override
	public IBinder getICCardReader(String name) {
		return new ICCardReader.Stub() {
			private int lastError;

			public void abort() {
			}

			public IBinder getEMVL2Handler() {
				return emv;
			}

			public int getLastError() {
				return lastError;
			}

			public String getVersion() {
				return "stand-in";
			}

			public boolean isCardExists() {
				return presented("insert");
			}

			public void powerDown() {
				powered = false;
			}

			public boolean powerUp(Intent intent) {
				powered = presented("insert");
				lastError = powered ? 0 : 251;
				if (powered) {
					intent.putExtra("atr", get("atr")).putExtra("atrLength", get("atr").length() / 2).putExtra("ksn", get("pbocKsn"));
				}
				return powered;
			}

			public boolean startExchangeAPDU(int mode, byte[] apdu) {
				Intent reply = new Intent().putExtra("result", powered ? 0 : 227).putExtra("slot", 1);
				send("ICC.onApduExchange", powered ? reply.putExtra("output", answer(apdu)) : reply);
				return powered;
			}

			public boolean startSearch(Intent intent) {
				if (presented("insert")) {
					send("ICC.onCardIn", new Intent().putExtra("result", 0));
				}
				return true;
			}
		};
	}

	@Override
	public IBinder getRFCardReader(String name) {
		return new RFCardReader.Stub() {
			public void abort() {
			}

			public boolean activate(String param, Intent intent) {
				return presented("tap");
			}

			public IBinder getEMVL2Handler() {
				return emv;
			}

			public int getLastError() {
				return presented("tap") ? 0 : 165;
			}

			public String getVersion() {
				return "stand-in";
			}

			public boolean startExchangeAPDU(int param, byte[] apdu) {
				send("RF.onApduExchange", new Intent().putExtra("result", 0).putExtra("output", answer(apdu)));
				return true;
			}

			public boolean startSearch(Intent intent) {
				if (presented("tap")) {
					send("RF.onCardIn", new Intent().putExtra("result", 0).putExtra("cardType", 2));
				}
				return true;
			}

			public boolean turnOffLed(int led) {
				return true;
			}

			public boolean turnOnLed(int led) {
				return true;
			}
		};
	}

	@Override
	public IBinder getPinpad(String name) {
		return new Pinpad.Stub() {
			public void abort() {
				send("PINPAD.onStateChange", new Intent().putExtra("state", 3));
			}

			public byte[] calculateMAC(int mode, byte[] input) {
				return null;
			}

			public int getLastError() {
				return 0;
			}

			public String getVersion() {
				return "stand-in";
			}

			public boolean loadWorkKey(int keyType, int masterKeyIndex, int workKeyIndex, byte[] keyData, byte[] checkValue) {
				return false;
			}

			/**
			 * The cardholder's PIN (from the data file) as an ISO 9564 format 0 block with the PAN.
			 */
			public boolean requestOnlinePin(Intent intent) {
				if ("closed".equals(get("pinpad"))) {
					send("PINPAD.onStateChange", new Intent().putExtra("state", 3));
					return true;
				}
				String pin = get("pin");
				String pan = get("PAN");
				byte[] pinField = CodecUtil.hexToBytes(String.format("0%X%-14s", pin.length(), pin).replace(' ', 'F'));
				byte[] panField = CodecUtil.hexToBytes("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
				for (int i = 0; i < 8; i++) {
					pinField[i] ^= panField[i];
				}
				send("PINPAD.onStateChange", new Intent().putExtra("state", 0)
						.putExtra("PIN", CodecUtil.bytesToHexCompact(pinField)).putExtra("pinKsn", get("pinKsn")));
				return true;
			}
		};
	}

	@Override
	public IBinder getPrinter() {
		return new Printer.Stub() {
			public int getLastError() {
				return getStatus();
			}

			public int getStatus() {
				return "none".equals(get("paper")) ? 240 : 0;
			}

			public String getVersion() {
				return "stand-in";
			}

			public boolean startPrint(Intent intent) {
				send("PRINTER.onFinish", new Intent().putExtra("result", getStatus()));
				return true;
			}
		};
	}

	/**
	 * The EMV process of the presented card, with the AIDs and CA public keys loaded into it.
	 */
	class Emv extends EMVL2Handler.Stub {
		final Set<String> aids = new HashSet<>();
		final Set<String> rids = new HashSet<>();
		private int lastError;
		private Intent process;

		public boolean startProcess(Intent intent) {
			if (process != null) {
				return false;
			}
			process = new Intent(intent);
			send("EMV.onCardInfo", cardData(intent).putExtra("orderId", intent.getStringExtra("orderId")));
			ArrayList<Tlv> tags = new ArrayList<>();
			tags.add(tlv("5A", get("PAN").length() % 2 == 0 ? get("PAN") : get("PAN") + "F"));
			tags.add(tlv("5F34", get("cardSeqNum").substring(1)));
			tags.add(tlv("9C", intent.hasExtra("9C") ? intent.getStringExtra("9C") : "00"));
			tags.add(tlv("9F02", String.format("%012d", new BigDecimal(intent.getStringExtra("amount")).movePointRight(2).longValue())));
			tags.add(tlv("9F26", encrypt(intent.getStringExtra("orderId") + get("PAN"), get("deviceId")).substring(0, 16)));
			Intent online = cardData(intent).putExtra("result", presented("tap") ? 0xFB01 : 2)
					.putExtra("orderId", intent.getStringExtra("orderId")).putExtra("cardSeqNum", get("cardSeqNum"))
					.putExtra("pbocKsn", get("pbocKsn")).putExtra("icData", CodecUtil.bytesToHexCompact(TlvUtils.encodeTlvs(tags)));
			send("EMV.onResult", online);
			return true;
		}

		private Tlv tlv(String tag, String hexValue) {
			byte[] value = CodecUtil.hexToBytes(hexValue);
			return new Tlv(CodecUtil.hexToBytes(tag), value.length, TlvUtils.encodeLength(value.length), value);
		}

		public void abortProcess() {
			process = null;
		}

		/**
		 * The host's answer comes as authRespCode: 00 approves, anything else declines.
		 */
		public boolean finishOnline(Intent intent) {
			if (process == null) {
				return false;
			}
			boolean approved = "00".equals(intent.getStringExtra("authRespCode"));
			intent.putExtra("result", approved ? 0 : 1).putExtra("orderId", process.getStringExtra("orderId"))
					.putExtra("pbocKsn", get("pbocKsn"));
			if (approved) {
				intent.putExtra("tcData", encrypt("TC" + process.getStringExtra("orderId"), get("deviceId")));
			}
			process = null;
			return true;
		}

		public void confirmTransaction() {
			process = null;
		}

		public boolean isAIDRIDExist() {
			return !aids.isEmpty() && !rids.isEmpty();
		}

		/**
		 * An AID or RID must be hex, 5 to 16 bytes; a rejected one sets the last error to 1, a
		 * removal of one that is not loaded to 2.
		 */
		private void add(Set<String> set, String id) {
			lastError = id != null && id.matches("([0-9A-Fa-f]{2}){5,16}") ? 0 : 1;
			if (lastError == 0) {
				set.add(id.toUpperCase());
			}
		}

		private void remove(Set<String> set, String id) {
			lastError = id != null && set.remove(id.toUpperCase()) ? 0 : 2;
		}

		public void addAidParameter(Intent intent) {
			add(aids, intent.getStringExtra("AID"));
		}

		public void removeAidParameter(String aid) {
			remove(aids, aid);
		}

		public void clearAidParameters() {
			aids.clear();
			lastError = 0;
		}

		public void setPublicKeyParameter(Intent intent) {
			add(rids, intent.getStringExtra("CAPublicKey"));
		}

		public void removePublicKeyParameter(String rid, int index) {
			remove(rids, rid);
		}

		public void clearPublicKeyParameters() {
			rids.clear();
			lastError = 0;
		}

		public int getLastError() {
			return lastError;
		}
	}
}

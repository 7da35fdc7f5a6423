package com.velrotro.convertor;

import java.util.HashMap;
import java.util.Map;

/**
 * One protocol: the ordered keys of an outbound frame and of an inbound frame, one unsigned byte
 * per key (the value's low byte; a missing key sends 0).
 */
public final class ProtocolModel {
	private final String[] keys;
	private final String[] inKeys;

	public ProtocolModel(String[] keys, String[] inKeys) {
		this.keys = keys;
		this.inKeys = inKeys;
	}

	public byte[] encode(Map map) {
		byte[] frame = new byte[keys.length];
		for (int i = 0; i < keys.length; i++) {
			Object value = map.get(keys[i]);
			frame[i] = (byte) (value == null ? 0 : ((Number) value).intValue());
		}
		return frame;
	}

	public int inboundLength() {
		return inKeys.length;
	}

	public Map decode(byte[] data, int offset) {
		Map<String, Float> map = new HashMap<String, Float>();
		for (int i = 0; i < inKeys.length; i++) {
			map.put(inKeys[i], (float) (data[offset + i] & 0xFF));
		}
		return map;
	}
}

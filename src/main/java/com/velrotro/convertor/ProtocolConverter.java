/*
 * Registry of the fixed protocols, built once in the singleton's constructor, plus the one
 * currently selected. select replaces the current model; an unknown name sets it to null, which
 * makes CommandSender skip sends and the reader skip decoding. The field is volatile because the
 * reader thread reads it while the main thread may change it.
 */
package com.velrotro.convertor;

import java.util.HashMap;
import java.util.Map;

/** The protocols by name, and the one selected for the current device. */
public final class ProtocolConverter {
	private static ProtocolConverter instance;
	private final Map<String, ProtocolModel> models = new HashMap<String, ProtocolModel>();
	private volatile ProtocolModel model;

	private ProtocolConverter() {
		// Most protocols read no inbound data; only the i737 one decodes a one-byte frame.
		String[] none = {};
		// Key order is byte order: rotorByte is byte 0 and Retain byte 9, a 10-byte frame.
		add("WECCAN_Helicopter_i737", new String[] {"rotorByte", "pitchByte", "yawByte", "trimerByte", "matchByte",
				"pitchFlagByte", "yawFlagByte", "trimerFlagByte", "fightByte", "Retain"}, new String[] {"hitByte"});
		add("WECCAN_Helicopter_CHP", new String[] {"rotorByte", "pitchByte", "yawByte", "trimerByte", "matchByte",
				"pitchFlagByte", "yawFlagByte", "trimerFlagByte", "ch4Yaw", "lightByte"}, none);
		add("WECCAN_Helicopter_i787", new String[] {"rotorByte", "pitchByte", "yawByte", "trimerByte", "matchByte",
				"pitchFlagByte", "yawFlagByte", "trimerFlagByte", "takePicture", "takeVideo"}, none);
		// Without matchByte this frame is 9 bytes.
		add("WECCAN_Helicopter_i735", new String[] {"rotorByte", "pitchByte", "yawByte", "trimerByte",
				"pitchFlagByte", "yawFlagByte", "trimerFlagByte", "modeByte", "ch4Yaw"}, none);
		// The car frames are 6 bytes and carry no rotor key.
		add("WECCAN_CAR_is600", new String[] {"pitchByte", "yawByte", "pitchFlagByte", "yawFlagByte", "trimerByte",
				"checkNum"}, none);
		add("WECCAN_CAR_EngineeringCar", new String[] {"pitchByte", "yawByte", "pitchFlagByte", "yawFlagByte",
				"upDownBit", "checkNum"}, none);
	}

	private void add(String name, String[] keys, String[] inKeys) {
		// A repeated name would replace the earlier model.
		models.put(name, new ProtocolModel(keys, inKeys));
	}

	public static synchronized ProtocolConverter getInstance() {
		if (instance == null) {
			instance = new ProtocolConverter();
		}
		return instance;
	}

	public void select(String name) {
		model = models.get(name);
	}

	public ProtocolModel getModel() {
		return model;
	}
}

/*
 * Keeps the current throttle, pitch, yaw, trim, switch and mode values of a remote control and
 * turns them into one outgoing command per sendFrame call. The setters convert percents, angles or
 * tilt readings into 0..255 magnitudes with separate direction flags. sendFrame then either builds
 * a fixed-layout raw byte frame for device types 1 and 8, or fills a key/value map through
 * putStickData (mode 0) or putFullData and passes it to CommandSender. On each tick it can also
 * record the values through RecordStore when recordFlag is set. After playRecord has loaded a
 * saved record, it instead replaces them frame by frame and reports every step to
 * recordPlayListener. The two-argument constructor and loadProtocol initialise CommandSender with
 * a protocol name and cache the converter's model.
 */
package lanleVel.Activity;

import android.content.Context;
import android.util.Log;

import lanleVel.constant.CommandConstants;
import lanleVel.util.RecordFrame;
import lanleVel.util.DeviceInfo;
import lanleVel.util.PayloadCodec;
import lanleVel.util.RecordStore;
import lanleVel.util.SessionState;

import com.velrotro.BaseController;
import com.velrotro.comm.CommandSender;
import com.velrotro.config.StickLimits;
import com.velrotro.convertor.ProtocolConverter;
import com.velrotro.convertor.ProtocolModel;
import com.velrotro.util.PrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rotor, pitch, yaw and trimer values used throughout are inherited fields; pitch, yaw and
 * trimer each pair a magnitude with a direction flag field held here, while setRotor leaves rotor
 * as a plain 0..255 level.
 */
public final class FlightController extends BaseController {

  public float flagFour;
  public float flagFive;
  public float modeValue;
  RecordPlayerListener recordPlayListener;
  String recordName;
  List recordList;
  RecordFrame currentRec;
  public float upDownValue;
  public float pictureValue;
  public float videoValue;
  public float lightValue;
  public float ch4YawValue;
  public float flagOne;
  public float flagTwo;
  public float flagThree;
  /**
   * Works as a pulse: sendFrame counts the frames it stays nonzero in fightCounter and clears it
   * back to 0 after a fixed number of map frames.
   */
  public int fightMode = CommandConstants.defaultFightMode;
  public int matchValue = CommandConstants.defaultMatch;
  public float auxFlag = CommandConstants.defaultAux;
  public float yawFlag = CommandConstants.yawFlagNone;
  public float pitchFlag = CommandConstants.pitchFlagNone;
  public float trimerFlag = CommandConstants.trimFlagNone;
  public float checkSum = 0.0F;
  public int fightCounter = 0;
  public int pictureCounter = 0;
  /**
   * Last result of computeDirection, 0 to 8; it is stored with every recorded frame.
   */
  public int directionCode = 0;
  private boolean running = true;
  /**
   * Added to rotor values above 127 in putFullData; updateRotorOffset picks it from the pitch
   * direction.
   */
  private float rotorOffset = CommandConstants.rotorOffsetNegative;
  public boolean recordFlag = false;
  public boolean recordPlayFlag = false;
  /**
   * Position of the next frame in recordList during playback; playRecord sets it back to 0.
   */
  int recordIndex = 0;
  /**
   * Fixed hex pieces of the raw frame for device types 1 and 8: start, second byte, the separator
   * after each motor byte, and the end byte.
   */
  private String startByte = "55";
  private String secondByte = "AA";
  private String endByte = "00";
  private String separatorByte = "FF";
  Context context;
  private ProtocolModel protocolModel;

  /**
   * Does not call CommandSender.init or fetch a protocol model; loadProtocol does both.
   */
  public FlightController(Context context) {
    this.context = context;
  }

  /**
   * Initialises CommandSender for the named protocol and caches the converter's model, the same
   * two steps loadProtocol performs.
   */
  public FlightController(Context context, String protocolName) {
    this.context = context;
    CommandSender.getInstance().init(context, protocolName);
    this.protocolModel = ProtocolConverter.getInstance().getModel();
  }

  /**
   * Fills the short map used in mode 0. The checksum is pitch + yaw + 1, plus trimer except on
   * device type 7, which sends upDownBit instead; e.g. pitch 100, yaw 50, trimer 10 give 161. It
   * is kept in the checkSum field as well as sent under checkNum.
   */
  private void putStickData(Map map) {
    map.put("pitchByte", this.pitchValue);
    map.put("yawByte", this.yawValue);
    map.put("pitchFlagByte", this.pitchFlag);
    map.put("yawFlagByte", this.yawFlag);
    this.checkSum = this.pitchValue + this.yawValue + 1.0F;
    if (DeviceInfo.getDeviceType() == 7) {
      map.put("upDownBit", this.upDownValue);
    } else {
      map.put("trimerByte", this.trimerValue);
      this.checkSum += this.trimerValue;
    }
    map.put("checkNum", this.checkSum);
  }

  // Copies the first eight bytes and puts the checksum in the ninth.
  private static byte[] appendChecksum(byte[] data, byte checksum) {
    byte[] frame = new byte[9];
    for (int index = 0; index < frame.length; index++) {
      if (index != 8) {
        frame[index] = data[index];
      } else {
        frame[index] = checksum;
      }
    }
    return frame;
  }

  /**
   * Fills the map used when the mode is not 0. Rotor above 127 gets rotorOffset added, then the
   * result is held to 0..255: with an offset of -20 a rotor of 200 goes out as 180, and a negative
   * sum goes out as 0. Device types 10, 12, 13 and 14 add their own extra keys, and type 10 drops
   * matchByte.
   */
  private void putFullData(Map map) {
    float maxByte = 255.0F;
    float rotor = 0.0F;
    float adjusted = this.rotorValue;
    if (this.rotorValue > 127.0F) {
      adjusted = this.rotorValue + this.rotorOffset;
    }
    if (!(adjusted < 0.0F)) {
      rotor = adjusted;
    }
    map.put("rotorByte", !(rotor > 255.0F) ? rotor : maxByte);
    map.put("pitchByte", this.pitchValue);
    map.put("yawByte", this.yawValue);
    map.put("trimerByte", this.trimerValue);
    if (DeviceInfo.getDeviceType() != 10) {
      map.put("matchByte", (float) this.matchValue);
    }
    map.put("pitchFlagByte", this.pitchFlag);
    map.put("yawFlagByte", this.yawFlag);
    map.put("trimerFlagByte", this.trimerFlag);
    int deviceType = DeviceInfo.getDeviceType();
    if (deviceType == 12) {
      map.put("ch4Yaw", this.ch4YawValue);
      map.put("lightByte", this.lightValue);
    } else if (deviceType == 13) {
      map.put("fightByte", (float) this.fightMode);
      map.put("Retain", 15.0F);
    } else if (deviceType == 14) {
      map.put("takePicture", this.pictureValue);
      map.put("takeVideo", this.videoValue);
    } else if (deviceType == 10) {
      map.put("modeByte", this.modeValue);
      map.put("ch4Yaw", this.ch4YawValue);
    }
  }

  // Two-digit hex form of a byte value.
  private static String toHexByte(int value) {
    String hex = Integer.toHexString(value);
    // sendFrame only passes values 0 to 31 here, so its results are always two digits.
    return value < 16 ? "0" + hex : hex;
  }

  /**
   * Shrinks small yaw magnitudes more than large ones: below 60 by 0.08, 60 to 110 by 0.1, 110 to
   * 180 by 0.3, 180 to 210 by 0.8. For example, 100 becomes 10 and 200 becomes 160, while 255 is
   * returned unchanged.
   */
  private static float scaleYaw(float value) {
    float abs = Math.abs(value);
    if (abs < 60.0F) {
      value *= 0.08F;
    } else if (abs > 60.0F && abs < 110.0F) {
      value *= 0.1F;
    } else if (abs > 110.0F && abs < 180.0F) {
      value *= 0.3F;
    } else if (abs > 180.0F && abs < 210.0F) {
      value *= 0.8F;
    }
    return value;
  }

  /**
   * Shifting by 9 puts a level reading at 9, and axisZone treats 8 to 10 on each axis as centred.
   * The X zone picks a group (below 8: 8, 2, 4; above 10: 7, 1, 3; centred: 0, 5, 6), and the Y
   * zone picks within it in the order centred, below, above. For example, tilt (-3, 0) gives
   * shiftedX 6 and Y zone 0, so code 8.
   */
  @Override
  public final int computeDirection(float tiltX, float tiltY) {
    float shiftedX = tiltX + 9.0F;
    float shiftedY = 9.0F + tiltY;
    if (shiftedX < 8.0F) {
      int zone = axisZone(shiftedY);
      if (zone == 0) {
        this.directionCode = 8;
      } else if (zone == -1) {
        this.directionCode = 2;
      } else {
        this.directionCode = 4;
      }
    } else if (shiftedX > 10.0F) {
      int zone = axisZone(shiftedY);
      if (zone == 0) {
        this.directionCode = 7;
      } else if (zone == -1) {
        this.directionCode = 1;
      } else {
        this.directionCode = 3;
      }
    } else {
      int zone = axisZone(shiftedY);
      if (zone == 0) {
        this.directionCode = 0;
      } else if (zone == -1) {
        this.directionCode = 5;
      } else {
        this.directionCode = 6;
      }
    }
    return this.directionCode;
  }

  /**
   * The offset is only re-picked while pitch is above half of pitchMax and yaw is below half of
   * yawMax; otherwise the previous offset stays. The negative pitch direction selects the negative
   * offset, the positive direction the positive one, and no direction 0.
   */
  @Override
  public final void updateRotorOffset() {
    if (this.pitchValue > StickLimits.pitchMax * 0.5F && this.yawValue < StickLimits.yawMax * 0.5F) {
      if (this.pitchFlag == CommandConstants.pitchFlagNegative) {
        this.rotorOffset = CommandConstants.rotorOffsetNegative;
      } else if (this.pitchFlag == CommandConstants.pitchFlagPositive) {
        this.rotorOffset = CommandConstants.rotorOffsetPositive;
      } else {
        this.rotorOffset = 0.0F;
      }
    }
  }

  /**
   * Maps tilt + 9 over 0..18 onto the pitch span from pitchMax downwards, clamps, inverts, then
   * splits around pitchMid. With limits 0 and 100 and midpoint 50, tilt 4.5 gives 13.5, then 25,
   * inverted 75. That is above the midpoint, so the positive flag and (75 - 50) / 50 × 255 =
   * 127.5.
   */
  @Override
  public final void setPitchFromTilt(float tilt) {
    float shifted = tilt + 9.0F;
    // Readings strictly between 8 and 10 snap to 9, the centre, so small tilts give no pitch.
    float position = !(shifted > 8.0F) || !(shifted < 10.0F) ? shifted : 9.0F;
    this.pitchValue = StickLimits.pitchMax - position / 18.0F * (StickLimits.pitchMax - StickLimits.pitchMin);
    if (this.pitchValue < StickLimits.pitchMin) {
      this.pitchValue = StickLimits.pitchMin;
    }
    if (this.pitchValue > StickLimits.pitchMax) {
      this.pitchValue = StickLimits.pitchMax;
    }
    // After the inversion, the distance from pitchMid becomes the magnitude, scaled so 50 units
    // off centre map to 255, and its side becomes pitchFlag.
    this.pitchValue = StickLimits.pitchMax - this.pitchValue;
    if (this.pitchValue > StickLimits.pitchMid) {
      this.pitchFlag = CommandConstants.pitchFlagPositive;
      this.pitchValue = (this.pitchValue - StickLimits.pitchMid) / 50.0F * 255.0F;
    } else if (this.pitchValue < StickLimits.pitchMid) {
      this.pitchFlag = CommandConstants.pitchFlagNegative;
      this.pitchValue = (StickLimits.pitchMid - this.pitchValue) / 50.0F * 255.0F;
    } else {
      this.pitchFlag = CommandConstants.pitchFlagNone;
      this.pitchValue = StickLimits.pitchMin;
    }
    // Pitch changes feed the rotor offset that putFullData applies.
    updateRotorOffset();
  }

  /**
   * Only 1, 2 and 3 are accepted; any other value leaves fightMode as it was.
   */
  public final void setFightMode(int fightType) {
    switch (fightType) {
      case 1:
        this.fightMode = 1;
        break;
      case 2:
        this.fightMode = 2;
        break;
      case 3:
        this.fightMode = 3;
        break;
      default:
        break;
    }
  }

  /**
   * This is the only way an instance made with the one-argument constructor gets a protocol model.
   */
  public final void loadProtocol(String protocolName) {
    CommandSender.getInstance().init(this.context, protocolName);
    this.protocolModel = ProtocolConverter.getInstance().getModel();
  }

  /**
   * Video is 1 when enabled and 0 otherwise; only putFullData sends it, on device type 14.
   */
  public final void setVideo(boolean enabled) {
    this.videoValue = 0.0F;
    if (enabled) {
      this.videoValue = 1.0F;
    }
  }

  /**
   * Centres trim at half the span between trimMax and the size of trimMin, e.g. trimMin 0 and
   * trimMax 100 give 50; on device type 10 trim is 0 instead. Stick values, flags, upDown, mode
   * and ch4Yaw go to 0 and matchValue to 2.
   */
  @Override
  public final void reset() {
    clearValues();
    resetFlags();
    this.trimerValue = (StickLimits.trimMax - (StickLimits.trimMin < 0 ? -StickLimits.trimMin : StickLimits.trimMin)) / 2;
    if (DeviceInfo.getDeviceType() == 10) {
      this.trimerValue = 0.0F;
    }
    this.fightMode = CommandConstants.defaultFightMode;
    this.matchValue = 2;
    this.trimerFlag = CommandConstants.trimFlagNone;
    this.pitchValue = 0.0F;
    this.pitchFlag = 0.0F;
    this.yawValue = 0.0F;
    this.yawFlag = 0.0F;
    this.upDownValue = 0.0F;
    this.modeValue = 0.0F;
    this.ch4YawValue = 0.0F;
  }

  /**
   * Maps a percent from -100 to 100 onto 0..100 via (100 + percent) / 2, clamps, inverts against
   * pitchStickMax, then splits around pitchStickMid. With a 0..100 range and midpoint 50, percent
   * 60 gives 80, inverted 20. That is below the midpoint, so the negative flag and (50 - 20) / 50
   * × 255 = 153.
   */
  @Override
  public final void setPitch(float percent) {
    this.pitchValue = (100.0F + percent) / 2.0F;
    if (this.pitchValue < CommandConstants.pitchStickMin) {
      this.pitchValue = CommandConstants.pitchStickMin;
    }
    if (this.pitchValue > CommandConstants.pitchStickMax) {
      this.pitchValue = CommandConstants.pitchStickMax;
    }
    this.pitchValue = CommandConstants.pitchStickMax - this.pitchValue;
    if (this.pitchValue > CommandConstants.pitchStickMid) {
      this.pitchFlag = CommandConstants.pitchFlagPositive;
      this.pitchValue = (this.pitchValue - CommandConstants.pitchStickMid) / 50.0F * 255.0F;
    } else if (this.pitchValue < CommandConstants.pitchStickMid) {
      this.pitchFlag = CommandConstants.pitchFlagNegative;
      this.pitchValue = (CommandConstants.pitchStickMid - this.pitchValue) / 50.0F * 255.0F;
    } else {
      this.pitchFlag = CommandConstants.pitchFlagNone;
      this.pitchValue = CommandConstants.pitchStickMin;
    }
    updateRotorOffset();
  }

  /**
   * Direction 1 gives 2 and direction 2 gives 1, swapped on device type 10; any other direction
   * gives 0.
   */
  public final void setCh4Yaw(int direction) {
    int deviceType = DeviceInfo.getDeviceType();
    if (direction == 1) {
      this.ch4YawValue = deviceType != 10 ? 2 : 1;
    } else if (direction == 2) {
      this.ch4YawValue = deviceType != 10 ? 1 : 2;
    } else {
      this.ch4YawValue = 0.0F;
    }
  }

  // Saved records look like "prefix+name=frame~frame~...;..." with frame values separated by '-'.
  public final void playRecord(String name) {
    this.recordName = name;
    RecordStore.getInstance();
    List list = new ArrayList();
    String saved = (String) PrefsUtil.getPref(this.context, "RECORDS", "RECORD", "");
    if (!saved.equals("")) {
      String[] entries = saved.split("[;]");
      for (int entryIndex = 0; entryIndex < entries.length; entryIndex++) {
        // An entry without '+' makes the [1] index throw, and a frame with fewer than eleven
        // '-'-separated values, or a non-numeric one, throws while parsing.
        String[] nameAndFrames = entries[entryIndex].split("[+]")[1].split("[=]");
        if (nameAndFrames.length > 1 && nameAndFrames[0].equals(name)) {
          String[] frames = nameAndFrames[1].split("[~]");
          for (int frameIndex = 0; frameIndex < frames.length; frameIndex++) {
            String[] values = frames[frameIndex].split("[-]");
            RecordFrame frame = new RecordFrame();
            frame.rotor = Float.parseFloat(values[0]);
            frame.pitch = Float.parseFloat(values[1]);
            frame.yaw = Float.parseFloat(values[2]);
            frame.trimer = Float.parseFloat(values[3]);
            frame.pitchFlag = Float.parseFloat(values[4]);
            frame.yawFlag = Float.parseFloat(values[5]);
            frame.trimerFlag = Float.parseFloat(values[6]);
            frame.direction = Integer.parseInt(values[7]);
            frame.flagOne = Float.parseFloat(values[8]);
            frame.flagTwo = Float.parseFloat(values[9]);
            frame.flagFour = Float.parseFloat(values[10]);
            list.add(frame);
          }
          // Stops at the first entry with this name; later entries with the same name are never
          // read.
          break;
        }
      }
    }
    // With no saved data or no matching name the list is empty, so the next sendFrame ends
    // playback at once and calls onRecordFinished.
    this.recordList = list;
    this.recordIndex = 0;
    this.recordPlayFlag = true;
  }

  /**
   * upDownValue is 1 for up, 2 for down (setDown) and 0 when released; only putStickData sends it,
   * on device type 7.
   */
  public final void setUp(boolean enabled) {
    this.upDownValue = 0.0F;
    if (enabled) {
      this.upDownValue = 1.0F;
    }
  }

  /**
   * Clears pitch and yaw direction first, then lets the base class reset its own flags.
   */
  @Override
  public final void resetFlags() {
    this.pitchFlag = CommandConstants.pitchFlagNone;
    this.yawFlag = CommandConstants.yawFlagNone;
    super.resetFlags();
  }

  /**
   * Takes a value already on the pitchStickMid scale: flag 1 above the midpoint, 2 below, 0 at it,
   * with magnitude (distance / 50) × 255. It does not clamp, invert or update the rotor offset.
   */
  public final void applyPitch(float value) {
    if (value > CommandConstants.pitchStickMid) {
      this.pitchFlag = 1.0F;
      this.pitchValue = (value - CommandConstants.pitchStickMid) / 50.0F * 255.0F;
    } else if (value < CommandConstants.pitchStickMid) {
      this.pitchFlag = 2.0F;
      this.pitchValue = (CommandConstants.pitchStickMid - value) / 50.0F * 255.0F;
    } else {
      this.pitchFlag = 0.0F;
      this.pitchValue = 0.0F;
    }
    Math.abs(this.pitchValue);
  }

  public final void setDown(boolean enabled) {
    this.upDownValue = 0.0F;
    if (enabled) {
      this.upDownValue = 2.0F;
    }
  }

  /**
   * Zeroes the state and sends it twice through the map path; device types 1 and 8, which only use
   * the raw frame, get nothing sent here.
   */
  @Override
  public final void sendReset() {
    reset();
    if (DeviceInfo.getDeviceType() != 1 && DeviceInfo.getDeviceType() != 8) {
      HashMap map = new HashMap();
      if (DeviceInfo.getMode() == 0) {
        putStickData(map);
      } else {
        putFullData(map);
      }
      for (int attempt = 0; attempt < 2; attempt++) {
        CommandSender.getInstance().sendValues(map);
      }
    }
  }

  /**
   * A positive percent gives yaw flag 2 and a negative one flag 1, with magnitude |value| / 100 ×
   * 255 passed through scaleYaw; e.g. 50 gives 127.5, then 127.5 × 0.3 = 38.25.
   */
  public final void applyYaw(float value) {
    if (value > 0.0F) {
      this.yawFlag = 2.0F;
      this.yawValue = value / 100.0F * 255.0F;
    } else if (value < 0.0F) {
      this.yawFlag = 1.0F;
      this.yawValue = -value / 100.0F * 255.0F;
    } else {
      this.yawFlag = 0.0F;
      this.yawValue = StickLimits.yawMin;
    }
    this.yawValue = scaleYaw(this.yawValue);
  }

  /**
   * Intended to run once per send tick: it records, then replays, then sends either a raw frame or
   * a map frame built from the fields.
   */
  @Override
  public final void sendFrame() {
    if (this.running) {
      // Recording happens before playback overwrites the fields, so it captures the values the
      // setters left since the previous tick.
      if (this.recordFlag) {
        RecordStore.getInstance().record(this.rotorValue, this.pitchValue, this.yawValue, this.trimerValue, this.pitchFlag, this.yawFlag, this.trimerFlag, this.directionCode, this.flagOne, this.flagTwo, this.flagFour);
      }
      if (this.recordPlayFlag) {
        // Once the index reaches the list size, playback ends on this tick and the fields keep the
        // last frame's values for the send below.
        if (this.recordIndex != this.recordList.size()) {
          this.currentRec = (RecordFrame) this.recordList.get(this.recordIndex);
          this.rotorValue = this.currentRec.rotor;
          this.pitchValue = this.currentRec.pitch;
          this.pitchFlag = this.currentRec.pitchFlag;
          // Called right after restoring pitch, so the rotor offset matches the replayed
          // direction.
          updateRotorOffset();
          this.yawValue = this.currentRec.yaw;
          this.yawFlag = this.currentRec.yawFlag;
          this.trimerValue = this.currentRec.trimer;
          this.trimerFlag = this.currentRec.trimerFlag;
          this.flagOne = this.currentRec.flagOne;
          this.flagTwo = this.currentRec.flagTwo;
          this.flagFour = this.currentRec.flagFour;
          if (SessionState.instance == null) {
            SessionState.instance = new SessionState();
          }
          // The fields above already hold the byte values, so only the frame handed to the
          // listener is converted. For example, yaw 127.5 with the negative flag shows as -45, and
          // pitch 255 with the positive flag as -100.
          RecordFrame frame = this.currentRec;
          // Turn the stored byte values back into stick angles for display
          if (frame.yawFlag == CommandConstants.yawFlagNegative) {
            frame.yaw = frame.yaw * -90.0F / 255.0F;
          } else {
            frame.yaw = frame.yaw * 90.0F / 255.0F;
          }
          if (frame.pitchFlag == CommandConstants.pitchFlagPositive) {
            frame.pitch = frame.pitch * -100.0F / 255.0F;
          } else {
            frame.pitch = frame.pitch * 100.0F / 255.0F;
          }
          this.currentRec = frame;
          // recordPlayListener is used without a null check, so it must be assigned before
          // playback starts.
          this.recordPlayListener.onRecordStep(this.currentRec);
          this.recordIndex++;
        } else {
          this.recordPlayFlag = false;
          this.recordPlayListener.onRecordFinished();
        }
      }
      if (DeviceInfo.getDeviceType() == 1 || DeviceInfo.getDeviceType() == 8) {
        // Each motor code is 0, 1 or 2. Pitch sets both motors alike, and a yaw flag overrides
        // that with opposite codes, e.g. yaw flag 1 gives left 1 and right 2.
        int leftMotor = 0;
        int rightMotor = 0;
        if (this.pitchFlag == 2.0F) {
          rightMotor = 2;
          leftMotor = 2;
        } else if (this.pitchFlag == 1.0F) {
          rightMotor = 1;
          leftMotor = 1;
        }
        if (this.yawFlag == 1.0F) {
          rightMotor = 2;
          leftMotor = 1;
        } else if (this.yawFlag == 2.0F) {
          rightMotor = 1;
          leftMotor = 2;
        }
        if (leftMotor == 0 && this.yawFlag == 0.0F) {
          rightMotor = 0;
          leftMotor = 0;
        }
        String leftHex = toHexByte(leftMotor);
        String rightHex = toHexByte(rightMotor);
        // The switch byte packs flagOne to flagFive into bits 0 to 4; e.g. flagOne and flagFour
        // give 9, sent as 09.
        int switches = 0;
        if (this.flagOne == 1.0F) {
          switches = 1;
        }
        if (this.flagTwo == 1.0F) {
          switches += 2;
        }
        if (this.flagThree == 1.0F) {
          switches += 4;
        }
        if (this.flagFour == 1.0F) {
          switches += 8;
        }
        String switchHex = toHexByte(this.flagFive == 1.0F ? switches + 16 : switches);
        // Eight hex bytes in order: 55 AA, left motor, FF, right motor, FF, switches, 00.
        byte[] data = PayloadCodec.hexToBytes(new StringBuilder(String.valueOf(this.startByte)).append(this.secondByte).append(leftHex).append(this.separatorByte)
            .append(rightHex).append(this.separatorByte).append(switchHex).append(this.endByte).toString());
        // Byte addition wraps modulo 256. For 55 AA 01 FF 01 FF 00 00 the sum is 767, which wraps
        // to 0xFF and becomes the ninth byte.
        byte checksum = 0;
        for (int index = 0; index < data.length; index++) {
          checksum += data[index];
        }
        try {
          data = appendChecksum(data, checksum);
        } catch (ArrayIndexOutOfBoundsException e) {
          // a short frame is sent without the checksum
        }
        Log.i("sendData", PayloadCodec.joinHex(PayloadCodec.toUnsigned(data)));
        CommandSender.getInstance().sendRaw(data);
        return;
      }
      // Other device types send a key/value map, the short one in mode 0 and the full one
      // otherwise; device type 10 goes through sendExtendedValues.
      HashMap map = new HashMap();
      if (DeviceInfo.getMode() == 0) {
        putStickData(map);
      } else {
        putFullData(map);
      }
      if (DeviceInfo.getDeviceType() != 10) {
        CommandSender.getInstance().sendValues(map);
      } else {
        CommandSender.getInstance().sendExtendedValues(map);
      }
      // The clear check runs after the send and before the increment. A value made nonzero
      // therefore goes out in twelve frames: the counter reaches 11 before the value is cleared.
      // The raw path returns earlier and never runs these counters.
      if (this.fightCounter > 10) {
        this.fightMode = 0;
        this.fightCounter = 0;
      }
      if (this.pictureCounter > 10) {
        this.pictureValue = 0.0F;
        this.pictureCounter = 0;
      }
      if (this.fightMode != 0) {
        this.fightCounter++;
      }
      if (this.pictureValue != 0.0F) {
        this.pictureCounter++;
      }
    }
  }

  /**
   * Same steps as setYawFromTilt but with a wider centre band, 6 to 12 after the shift, literal
   * flags 1 above the midpoint and 2 below, and the magnitude passed through scaleYaw.
   */
  public final void setYawFromTiltWide(float tilt) {
    float shifted = tilt + 9.0F;
    this.yawValue = (!(shifted > 6.0F) || !(shifted < 12.0F) ? shifted : 9.0F) / 18.0F * (StickLimits.yawMax - StickLimits.yawMin);
    if (this.yawValue < StickLimits.yawMin) {
      this.yawValue = StickLimits.yawMin;
    }
    if (this.yawValue > StickLimits.yawMax) {
      this.yawValue = StickLimits.yawMax;
    }
    this.yawValue = StickLimits.yawMax - this.yawValue;
    if (this.yawValue > StickLimits.yawMid) {
      this.yawFlag = 1.0F;
      this.yawValue = (this.yawValue - StickLimits.yawMid) / 50.0F * 255.0F;
    } else if (this.yawValue < StickLimits.yawMid) {
      this.yawFlag = 2.0F;
      this.yawValue = (StickLimits.yawMid - this.yawValue) / 50.0F * 255.0F;
    } else {
      this.yawFlag = 0.0F;
      this.yawValue = 0.0F;
    }
    this.yawValue = scaleYaw(this.yawValue);
  }

  /**
   * Raises the picture pulse that sendFrame clears after twelve map frames; only putFullData on
   * device type 14 sends it.
   */
  public final void takePicture() {
    this.pictureValue = 0.0F;
    this.pictureValue = 1.0F;
  }

  /**
   * Same steps as setPitchFromTilt but with a centre band of 6 to 12 after the shift, literal
   * flags 2 above the midpoint and 1 below, and no rotor offset update.
   */
  public final void setPitchFromTiltWide(float tilt) {
    float shifted = tilt + 9.0F;
    float position = !(shifted > 6.0F) || !(shifted < 12.0F) ? shifted : 9.0F;
    this.pitchValue = StickLimits.pitchMax - position / 18.0F * (StickLimits.pitchMax - StickLimits.pitchMin);
    if (this.pitchValue < StickLimits.pitchMin) {
      this.pitchValue = StickLimits.pitchMin;
    }
    if (this.pitchValue > StickLimits.pitchMax) {
      this.pitchValue = StickLimits.pitchMax;
    }
    this.pitchValue = StickLimits.pitchMax - this.pitchValue;
    if (this.pitchValue > StickLimits.pitchMid) {
      this.pitchFlag = 2.0F;
      this.pitchValue = (this.pitchValue - StickLimits.pitchMid) / 50.0F * 255.0F;
    } else if (this.pitchValue < StickLimits.pitchMid) {
      this.pitchFlag = 1.0F;
      this.pitchValue = (StickLimits.pitchMid - this.pitchValue) / 50.0F * 255.0F;
    } else {
      this.pitchFlag = 0.0F;
      this.pitchValue = StickLimits.pitchMin;
    }
    Math.abs(this.pitchValue);
  }

  /**
   * Flips modeValue between 0 and 1; only putFullData sends it, on device type 10.
   */
  public final void toggleMode() {
    if (this.modeValue == 0.0F) {
      this.modeValue = 1.0F;
    } else {
      this.modeValue = 0.0F;
    }
  }

  /**
   * Maps tilt + 9 over 0..18 onto the yaw span, with readings strictly between 8 and 10 snapping
   * to 9. It then clamps, inverts against yawMax and splits around yawMid into a flag and a
   * magnitude; no scaleYaw is applied here.
   */
  @Override
  public final void setYawFromTilt(float tilt) {
    float shifted = tilt + 9.0F;
    this.yawValue = (!(shifted > 8.0F) || !(shifted < 10.0F) ? shifted : 9.0F) / 18.0F * (StickLimits.yawMax - StickLimits.yawMin);
    if (this.yawValue < StickLimits.yawMin) {
      this.yawValue = StickLimits.yawMin;
    }
    if (this.yawValue > StickLimits.yawMax) {
      this.yawValue = StickLimits.yawMax;
    }
    this.yawValue = StickLimits.yawMax - this.yawValue;
    if (this.yawValue > StickLimits.yawMid) {
      this.yawFlag = CommandConstants.yawFlagPositive;
      this.yawValue = (this.yawValue - StickLimits.yawMid) / 50.0F * 255.0F;
    } else if (this.yawValue < StickLimits.yawMid) {
      this.yawFlag = CommandConstants.yawFlagNegative;
      this.yawValue = (StickLimits.yawMid - this.yawValue) / 50.0F * 255.0F;
    } else {
      this.yawFlag = CommandConstants.yawFlagNone;
      this.yawValue = StickLimits.yawMin;
    }
  }

  /**
   * Maps an angle from -90 to 90 onto 0..100, e.g. 45 gives 75. Unlike pitch there is no
   * inversion, so with a midpoint of 50 this gives the positive flag and (75 - 50) / 50 × 255 =
   * 127.5.
   */
  @Override
  public final void setYaw(float angle) {
    this.yawValue = (90.0F + angle) / 180.0F * 100.0F;
    if (this.yawValue < StickLimits.yawMin) {
      this.yawValue = StickLimits.yawMin;
    }
    if (this.yawValue > StickLimits.yawMax) {
      this.yawValue = StickLimits.yawMax;
    }
    if (this.yawValue > StickLimits.yawMid) {
      this.yawFlag = CommandConstants.yawFlagPositive;
      this.yawValue = (this.yawValue - StickLimits.yawMid) / 50.0F * 255.0F;
    } else if (this.yawValue < StickLimits.yawMid) {
      this.yawFlag = CommandConstants.yawFlagNegative;
      this.yawValue = (StickLimits.yawMid - this.yawValue) / 50.0F * 255.0F;
    } else {
      this.yawFlag = CommandConstants.yawFlagNone;
      this.yawValue = StickLimits.yawMin;
    }
  }

  /**
   * Clamps to the rotor stick range, then scales percent to 0..255, e.g. 40 becomes 102.
   */
  @Override
  public final void setRotor(float value) {
    this.rotorValue = value;
    if (this.rotorValue < StickLimits.rotorMin) {
      this.rotorValue = StickLimits.rotorMin;
    }
    if (this.rotorValue > StickLimits.rotorMax) {
      this.rotorValue = StickLimits.rotorMax;
    }
    this.rotorValue = this.rotorValue / 100.0F * 255.0F;
  }

  /**
   * Values within 2 of trimMid count as centred, giving no flag and trimMin. Otherwise the
   * distance from the midpoint over 50 is scaled by 32, or by 127 on device type 10; e.g. 27 above
   * the midpoint gives 32 × 27 / 50 = 17.28.
   */
  @Override
  public final void setTrimer(float value) {
    this.trimerValue = value;
    if (this.trimerValue < StickLimits.trimMin) {
      this.trimerValue = StickLimits.trimMin;
    }
    if (this.trimerValue > StickLimits.trimMax) {
      this.trimerValue = StickLimits.trimMax;
    }
    float scale = 32.0F;
    if (DeviceInfo.getDeviceType() == 10) {
      scale = 127.0F;
    }
    if (this.trimerValue > StickLimits.trimMid + 2) {
      this.trimerFlag = CommandConstants.trimFlagPositive;
      this.trimerValue = scale * ((this.trimerValue - StickLimits.trimMid) / 50.0F);
    } else if (this.trimerValue < StickLimits.trimMid - 2) {
      this.trimerFlag = CommandConstants.trimFlagNegative;
      this.trimerValue = scale * ((StickLimits.trimMid - this.trimerValue) / 50.0F);
    } else {
      this.trimerFlag = CommandConstants.trimFlagNone;
      this.trimerValue = StickLimits.trimMin;
    }
  }

  /**
   * Returns -1 below 8, 1 above 10, and 0 for the inclusive band 8 to 10.
   */
  @Override
  public final int axisZone(float value) {
    return value < 8.0F ? -1 : value > 10.0F ? 1 : 0;
  }
}

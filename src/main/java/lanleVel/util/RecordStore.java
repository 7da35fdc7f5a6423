package lanleVel.util;

import android.content.Context;
import android.util.Log;

import com.velrotro.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects frame rows in memory, then stores them under a model and a record name in one
 * preference string shaped like "model+record=row~row;model+record=row".
 */
public final class RecordStore {
	private List pending = new ArrayList();

	private static RecordStore instance;
	
	private RecordStore() {
		
	}

	public static RecordStore getInstance() {
		if (instance == null) instance = new RecordStore();
		return instance;
	}

	/**
	 * The eleven values are joined by "-", with floats printed as Java prints them, so 1 becomes
	 * "1.0". A negative value adds a second "-".
	 */
	public final void record(float rotor, float pitch, float yaw, float trimer, float pitchFlag, float yawFlag, float trimerFlag, int direction, float flagOne, float flagTwo, float flagFour) {
		String record = rotor + "-" + pitch + "-" + yaw + "-" + trimer + "-" + pitchFlag + "-" + yawFlag + "-" + trimerFlag + "-" + direction + "-" + flagOne + "-" + flagTwo + "-" + flagFour;
		pending.add(record);
	}

	/**
	 * Returns false and keeps the pending rows when the record name is already stored for this
	 * model. Otherwise the rows are appended and then cleared.
	 */
	public final boolean saveRecord(Context context, String model, String record) {
		List list = loadRecords(context, model);
		if (!list.contains(record)) {
			String recs = new String(); 
			for (int i = 0; i < pending.size(); i++) {
				String rec = (String) pending.get(i); 
				if (i != pending.size() - 1) recs += rec + "~";
				else recs += rec;
			}
			// Model and record must not contain ";", "+" or "=", or loading splits them at the
			// wrong place.
			recs = model + "+" + record + "=" + recs;
			String pref = (String) PrefsUtil.getPref(context, "RECORDS", "RECORD", "");
			if (!pref.equals("")) recs = pref + ";" + recs;
			PrefsUtil.setPref(context, "RECORDS", "RECORD", recs, 5);
			pending.clear();
			return true;
		}
		return false;
	}	

	/** Drops the rows collected since the last save, so a cancelled ride is not saved with the next. */
	public final void discardPending() {
		pending.clear();
	}

	public static List loadRecords(Context context, String model) {
		List list = new ArrayList();
		String pref = (String) PrefsUtil.getPref(context, "RECORDS", "RECORD", "");
		if (!pref.equals("")) {
			String[] records = pref.split("[;]");
			for (int i = 0; i < records.length; i++) {
				String[] modelAndRest = records[i].split("[+]");
				String storedModel = modelAndRest[0];
				String[] nameAndRows = modelAndRest[1].split("[=]");
				// Model names match ignoring case. Only record names are returned, not their rows.
				if (nameAndRows.length > 1 && model.equalsIgnoreCase(storedModel)) {
					list.add(nameAndRows[0]);
				}
			}
		}
		Log.e("load =====", list + "");
		return list;
	}

	/**
	 * Removes the record stored under this model (ignoring case) and name, and returns the names
	 * left for the model.
	 */
	public static List deleteRecord(Context context, String model, String record) {
		String pref = (String) PrefsUtil.getPref(context, "RECORDS", "RECORD", "");
		String kept = "";
		String[] records = pref.split("[;]");
		for (int i = 0; i < records.length; i++) {
			String[] modelAndRest = records[i].split("[+]");
			if (!records[i].equals("") && !(modelAndRest.length > 1 && model.equalsIgnoreCase(modelAndRest[0]) && modelAndRest[1].split("[=]")[0].equals(record)))
				kept += (kept.equals("") ? "" : ";") + records[i];
		}
		PrefsUtil.setPref(context, "RECORDS", "RECORD", kept, 5);
		return loadRecords(context, model);
	}
	
}

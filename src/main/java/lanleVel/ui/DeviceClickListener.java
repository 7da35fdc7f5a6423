/*
 * Handles a tap on a device row in BluetoothPanel. It first closes any socket and stream held by
 * the BluetoothController singleton. A bonded device is then connected, and an unbonded one gets a
 * bond dialog. For a bonded device, the name also sets a DeviceInfo device type, chosen by
 * DeviceInfo's mode, and sets BluetoothPanel.matched for the toast shown on connect.
 */
package lanleVel.ui;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

import lanleVel.util.DeviceInfo;

import com.velrotro.bluetooth.BluetoothConnector;
import com.velrotro.bluetooth.BluetoothController;
import com.velrotro.bluetooth.BondDialog;

import java.io.IOException;

final class DeviceClickListener
  implements AdapterView.OnItemClickListener
{
  final BluetoothPanel panel;
  DeviceClickListener(BluetoothPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
	  // The device is read from the row view's tag, so the adapter's rows must carry their
	  // BluetoothDevice there.
	  BluetoothDevice device = (BluetoothDevice)view.getTag();
	  
	  BluetoothController controller = BluetoothController.getInstance();
	  // The socket and stream are each closed and nulled, so a previous link is gone before the
	  // new attempt starts.
	  if (controller.socket != null) {
		  try {
			  controller.socket.close();
		  } catch (IOException e) {
			  e.printStackTrace();
		  }
		  controller.socket = null;
	  }
	  if (controller.stream != null) {
		  try {
			  controller.stream.close();
		  } catch (IOException e) {
			  e.printStackTrace();
		  }
		  controller.stream = null;
	  }
	  
	  panel.connected = false;
	  try {
			if ((device.getBondState() == BluetoothDevice.BOND_BONDED) && !panel.connected) {
			  // Name and address are passed as a String array, with the panel as listener. The
			  // animated search view is shown right after the attempt starts.
			  new BluetoothConnector().setListener(panel).execute(new String[] {device.getName(), device.getAddress() });
			  panel.showSearching();
			  
			  String name = device.getName();
			  // A device that reports no name fits no rule, so it is not matched.
			  if (name == null) name = "";
			  // Mode 1 tests case-sensitive substrings and the first hit wins. For example, a name
			  // containing both 737 and 755 gets type 11, because 737 is tested first. A name
			  // fitting no rule leaves the type unchanged.
			  if (DeviceInfo.getMode() == 1)
				  {
						if(name.contains("737"))
							DeviceInfo.setDeviceType(11);
						else if(name.contains("767"))
							DeviceInfo.setDeviceType(12);
						else if(name.contains("777"))
							DeviceInfo.setDeviceType(13);
						else if(name.contains("787"))
								DeviceInfo.setDeviceType(14);
						else if (name.contains("755") || name.contains("735"))
							DeviceInfo.setDeviceType(10);
				  }
				  else if (DeviceInfo.getMode() == 0)
				  {
						// Order matters here. "pis660" is tested before "660", so a name "PIS660",
						// lowercased to "pis660", gets type 7 rather than 4.
						if(name.toLowerCase().contains("is600"))
							DeviceInfo.setDeviceType(0);
						else if(name.toLowerCase().contains("pis660"))
							DeviceInfo.setDeviceType(7);
						else if(name.toLowerCase().contains("650"))
							DeviceInfo.setDeviceType(3);
						else if(name.toLowerCase().contains("670"))
							DeviceInfo.setDeviceType(5);
						else if(name.toLowerCase().contains("660"))
							DeviceInfo.setDeviceType(4);
						else if(name.toLowerCase().contains("625"))
							DeviceInfo.setDeviceType(1);
						else if(name.toLowerCase().contains("635"))
							DeviceInfo.setDeviceType(8);
				 }
			  
			    String deviceName = name;
			    boolean matched = false;
			    // The match test is separate from the type rules. For example, "ab660" gets type 4
			    // above but is not matched here, because mode 0 only accepts "is660".
			    if (DeviceInfo.getMode() == 1) {
			    		if (deviceName.contains("737") || deviceName.contains("767") || deviceName.contains("777") 
			    				|| deviceName.contains("787") || deviceName.contains("755") || deviceName.contains("735"))
			    		{
			    			matched = true;
			    		}
			    	}
			    else if (DeviceInfo.getMode() == 0) {
			    		if (deviceName.toLowerCase().contains("is600") || deviceName.toLowerCase().contains("pis660") || 
			    			deviceName.contains("650") || deviceName.contains("670") || deviceName.toLowerCase().contains("is660")
			    			|| deviceName.contains("625")	|| deviceName.contains("635"))
			    		{
			    			matched = true;
			    		}
			    	} 

			    // Unbonded taps never reach this line, so they leave the static flag as it was.
			    BluetoothPanel.matched = matched;
			} else if(!(panel.connected)) {
				// An unbonded device gets a bond dialog instead of a connect attempt.
				new BondDialog(device).showDialog((Activity)panel.context);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
  }
}

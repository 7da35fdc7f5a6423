/*
 * Shows a Bluetooth device picker in the flipper: a list of found devices with a refresh button, a
 * back button, and an animated search icon shown while connecting. DeviceAdapter backs the list
 * and is fed by onDeviceFound. The panel registers itself with the
 * VideoHelicopterCommuniator_BPSocket singleton. Connect and disconnect callbacks update toasts
 * and flags, and are passed on to the optional ConnectionListener. showSearching and hideSearching
 * swap between icon and list and keep the searching flag in step. After a disconnect, skipMode
 * turns the refresh button into a skip button that forwards clicks to the ClickHandler; the next
 * connection turns it back.
 */
package lanleVel.ui;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import lanleVel.callback.ClickHandler;
import lanleVel.util.DensityUtil;
import lanleVel.util.ScreenMetrics;
import lanleVel.util.SoundPlayer;
import lanleVel.view.BaseView;

import com.icess.Activity.R;
import com.velrotro.bluetooth.DeviceAdapter;
import com.velrotro.bluetooth.IPhoneCommuniator;
import com.velrotro.bluetooth.OnBlueToothConnectListener;
import com.velrotro.bluetooth.OnDeviceBondListener;
import com.velrotro.bluetooth.VideoHelicopterCommuniator_BPSocket;
import com.velrotro.util.ToastUtil;

import java.util.ArrayList;

public final class BluetoothPanel extends BaseView implements View.OnClickListener, OnDeviceBondListener
, OnBlueToothConnectListener{
	
	ViewFlipper flipper;
	DeviceAdapter deviceAdapter;
    RelativeLayout searchLayout;
    public Button refreshButton;
    /**
     * Starts true, but the constructor's hideSearching call sets it false; after that it mirrors
     * whether the animated icon is showing.
     */
    public boolean searching = true;
    /**
     * While true, refresh clicks go to clickHandler instead of starting a scan.
     * onBluetoothDisconnected sets it and onBluetoothConnected clears it.
     */
    public boolean skipMode = false;
    AnimationDrawable searchAnimation;
    ImageView btIcon;
    ImageView searchIcon;
    Button backButton;
    RelativeLayout.LayoutParams contentParams;
    RelativeLayout background;
    LinearLayout.LayoutParams listParams;
    LinearLayout listLayout;
    ListView deviceList;
    ScreenMetrics screenMetrics;
    ConnectionListener listener;
    /**
     * Set on connect and cleared on disconnect, refresh and row taps; onBluetoothDisconnected
     * toasts only when it was true.
     */
    boolean connected;

    /**
     * Static, so it is shared by every panel. DeviceClickListener writes it when a bonded device
     * is tapped, and onBluetoothConnected reads it to pick the toast.
     */
    public static boolean matched = true;
    
    public BluetoothPanel(final Context context, final ViewFlipper flipper, final ClickHandler clickHandler, final ScreenMetrics screenMetrics, final ConnectionListener listener) {
    super(context);
	this.context      = context;
	this.flipper      = flipper;
	this.clickHandler = clickHandler;
	this.screenMetrics = screenMetrics;
	this.listener     = listener;
    searchIcon        =  new ImageView(context);
	searchIcon.setVisibility(View.INVISIBLE);
    searchIcon.setBackgroundResource(R.anim.bluetooth);
    // The cast assumes R.anim.bluetooth is an animation list; any other drawable throws
    // ClassCastException here.
    searchAnimation   = (AnimationDrawable)searchIcon.getBackground();
    RelativeLayout.LayoutParams searchIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    searchIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    
    backButton      = new Button(context);
    backButton.setBackgroundDrawable(loadDrawable(R.drawable.choose_back));
    backButton.setTag(18);
    // contentParams refers to id 1 with its ABOVE rule, so the list area ends above this back
    // button, a sibling in background.
    backButton.setId(1);
    final RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ScreenMetrics.getBottomButtonWidth(), ScreenMetrics.getBottomButtonHeight());
    backParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    backParams.bottomMargin = ScreenMetrics.bottomGateGap();
    backParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
    btIcon          = new ImageView(context);
    btIcon.setBackgroundDrawable(loadDrawable(R.drawable.bt_external));
    // refreshParams uses id 3 as the anchor of its ALIGN_BOTTOM rule; both views sit in
    // searchLayout.
    btIcon.setId(3);
    // The height is the width times 1.3821429. For example, a width of 280 px gives round(387.0) =
    // 387 px.
    RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ScreenMetrics.getIconWidth(), Math.round(((float) ScreenMetrics.getIconWidth()) * 1.3821429F));
    centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    
    refreshButton = new Button(context);
		
	refreshButton.setBackgroundResource(R.drawable.bluetooth_refresh_selector);
	refreshButton.setTag(181);
    // The height is the width times 0.52272725. For example, a width of 176 px gives
    // round(91.99999) = 92 px.
    RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(ScreenMetrics.getRefreshWidth(), Math.round(((float) ScreenMetrics.getRefreshWidth()) * 0.52272725F));
    refreshParams.addRule(RelativeLayout.ALIGN_BOTTOM, 3);
    refreshParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    
    final RelativeLayout.LayoutParams searchLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    
    this.searchLayout = new RelativeLayout(context);
    this.searchLayout.setLayoutParams(searchLayoutParams);
    this.searchLayout.addView(btIcon, centerParams);
    this.listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    this.listLayout = new LinearLayout(context);
    this.listLayout.setGravity(Gravity.CENTER);
    this.contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    // For example, a screen height of 960 px gives round(49.99999) = 50 px of top margin.
    this.contentParams.topMargin = Math.round(((float)ScreenMetrics.height) * 0.052083332F);
    this.contentParams.addRule(RelativeLayout.ABOVE, 1);
    this.listLayout.addView(searchLayout, listParams);
    
    background = new RelativeLayout(context);
    background.setTag(1);
    background.setBackgroundDrawable(loadDrawable(R.drawable.bluetooth_back));
    final RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    background.setLayoutParams(backgroundParams);
    
    
    flipper.addView(background);
    background.addView(searchIcon, searchIconParams);
    background.addView(backButton, backParams);
    background.addView(listLayout, contentParams);
    
    refreshButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    
    // The list box is a fixed 220 × 240 dp converted to pixels, centred in searchLayout,
    // independent of ScreenMetrics.
    final int deviceListWidth = DensityUtil.dpToPx(this.context,220F);
    final int deviceListHeight = DensityUtil.dpToPx(this.context, 240F);
    final RelativeLayout.LayoutParams deviceListParams = new RelativeLayout.LayoutParams(deviceListWidth, deviceListHeight);
    deviceListParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    
    this.deviceList = new ListView(this.context);
    this.deviceList.setDividerHeight(0);
    this.deviceList.setCacheColorHint(0);
    
    this.searchLayout.addView(this.deviceList, deviceListParams);
    // Added last, so neither the icon nor the list covers the refresh button.
    this.searchLayout.addView(refreshButton, refreshParams);
    this.deviceList.setOnItemClickListener(new DeviceClickListener(this));
    // Starts in list mode: animation stopped, icon hidden, list and refresh button shown,
    // searching false.
    hideSearching();
    final IPhoneCommuniator communicator = VideoHelicopterCommuniator_BPSocket.getInstance();
    // The adapter starts empty; devices arrive one at a time through onDeviceFound.
    ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    
    this.deviceAdapter = new DeviceAdapter(this.context, devices);
    
    this.deviceList.setAdapter(deviceAdapter);
    
    VideoHelicopterCommuniator_BPSocket.getInstance().setListener(this);

    // The context is cast to Activity here and in every toast, so the panel must be built with an
    // Activity or it throws ClassCastException.
    communicator.setActivity((Activity)this.context);
    communicator.setEnabled(true);
    // After 200 ms the first scan is restarted through RestartScanRunnable.
    new Handler().postDelayed(new RestartScanRunnable(this), 200L);
    
}

    /**
     * Called by DeviceClickListener when a connect attempt starts. It hides the whole list area,
     * refresh button included, until hideSearching runs.
     */
    public final void showSearching() {
	    searchIcon.setVisibility(View.VISIBLE);
	    searchLayout.setVisibility(View.INVISIBLE);
	    searchAnimation.start();
	    searching = true;
    }

    @Override
    public final void onBondStateChanged(final int status) {
    // BOND_BONDED shows nothing and BOND_BONDING shows a toast. The list is redrawn for every
    // reported state, including BOND_NONE.
    if ((status == BluetoothDevice.BOND_BONDED )){}
    else if((status == BluetoothDevice.BOND_BONDING)) 
	{
		ToastUtil.showToast((Activity)this.context, this.context.getString(R.string.bondingString));
    }
		
    deviceAdapter.notifyDataSetChanged();
}

    @Override
    public final void onDeviceFound(final BluetoothDevice device) {
	    // Each found device goes through addDevice, and the list is redrawn at once.
	    deviceAdapter.addDevice(device);
	    deviceAdapter.notifyDataSetChanged();
}

    public final void hideSearching() {
	    searchAnimation.stop();
	    searchIcon.setVisibility(View.INVISIBLE);
	    searchLayout.setVisibility(View.VISIBLE);
	    searching = false;
    }
    
    @Override
    public final void onBluetoothConnected() {
    // matched reflects the last bonded device tapped in the list. A device whose name fit no rule
    // still connects, but the toast reports a matching failure.
    if(matched)
    	ToastUtil.showToast((Activity)this.context, this.getResources().getString(R.string.connectedString));
    else
    	ToastUtil.showToast((Activity)this.context, this.getResources().getString(R.string.fail_matching));
    
    // Undoes what onBluetoothDisconnected set: skip mode ends, the refresh artwork returns and the
    // list is shown again.
    connected = true;
    hideSearching();
    skipMode = false;
    refreshButton.setBackgroundResource(R.drawable.bluetooth_refresh_selector);
  	if(listener != null){
	   	listener.onConnected();
	   }
    }

    @Override
    public final void onBluetoothDisconnected() {
		// Only a link that was open can be lost; a failed connect shows the failure toast alone.
		if (connected)
			ToastUtil.showToast((Activity)this.context, this.getResources().getString(R.string.disconnectedString));
		// From any disconnect on, refresh acts as skip until the next connection.
		connected = false;
		skipMode = true;
		refreshButton.setBackgroundResource(R.drawable.bluetooth_skip_selector);
		hideSearching();
		if(listener != null){ 
		  	listener.onDisconnected();
	    }
    }

   

    /**
     * When skipMode is off, a refresh click first posts StopScanRunnable after 200 ms, but only if
     * isScanning reports false. It then clears the list, resets connected and starts a scan at
     * once. In skip mode, and for the back button, the click goes to clickHandler instead.
     */
    public final void onClick(final View v)     
    	{
		if (v == refreshButton) {
		if (!skipMode) {
		VideoHelicopterCommuniator_BPSocket.getInstance();
		if (!VideoHelicopterCommuniator_BPSocket.isScanning()) {
			new Handler().postDelayed(new StopScanRunnable(this), 200L);
		}
			this.deviceAdapter.clear();
			this.connected = false;
			VideoHelicopterCommuniator_BPSocket.getInstance().startScan();
		} else {
			if (clickHandler != null) {
				this.clickHandler.onClick(v);
			}
		}
		// Runs for refresh clicks in both modes, so a skip click also locks the button for 1.5 s.
		new ClickDelayThread(this).start();
		} else {
			if (this.clickHandler != null) {
				this.clickHandler.onClick(v);
			}
		}
		// Played for every click, including back and skip.
		SoundPlayer.getInstance(this.context).playSound(SoundPlayer.clickSoundId);
	}
}

/*
 * Runs RootActivity, SettingActivity and CarJoystickActivity under Robolectric and drives them
 * with Finger taps by tag, seek bar drags and system back. The checks cover the menu's page order,
 * values stored in the "LanleVel" preferences, the music stream volume, played sounds and started
 * intents. Before each test setUp clears that preferences file and sets the music stream to 5, so
 * the saved system volume and the muted start are checked against known values. The players list
 * collects every MediaPlayer created so player can find one by raw resource. toGamePage reaches
 * the flight page through a bonded device and drains the socket so the app's frames always have a
 * reader.
 */
package lanleVel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static lanleVel.Finger.idle;
import static lanleVel.Finger.shown;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.icess.Activity.R;

import com.velrotro.bluetooth.BluetoothController;

import lanleVel.Activity.CarJoystickActivity;
import lanleVel.Activity.RootActivity;
import lanleVel.Activity.SettingActivity;
import lanleVel.ui.OptionsView;
import lanleVel.util.DeviceInfo;
import lanleVel.util.ScreenMetrics;
import lanleVel.util.SoundPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** The main menu and its pages, run from RootActivity as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenuTest {

	RootActivity activity;
	ViewFlipper flipper;
	AudioManager audio;

	/**
	 * Filled by the shadow create listener with every player the activities make, in creation
	 * order.
	 */
	final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		// Each media source reports a 1000 ms duration and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Context app = RuntimeEnvironment.getApplication();
		// Cleared so no stored music, volume or speed carries over from another test.
		app.getSharedPreferences("LanleVel", Context.MODE_PRIVATE).edit().clear().commit();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// A known system volume that launch should save as sysVol and back should restore.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
	}

	@After
	public void tearDown() {
		BluetoothController.getInstance().close();
	}

	private void launch() {
		activity = Robolectric.buildActivity(RootActivity.class).setup().get();
		// The flipper holds the pages opened from the menu; the menu's back buttons leave it
		// empty.
		flipper = activity.findViewById(R.id.contentView);
	}

	private int pref(String key) {
		// −99 marks a key that was never stored.
		return activity.getSharedPreferences("LanleVel", Context.MODE_PRIVATE).getInt(key, -99);
	}

	private int volume() {
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/** The shown view with this id, else null. */
	private <T extends View> T shownId(int id) {
		View view = activity.findViewById(id);
		// Returns null both when no view has the id and when it is not on screen; the cast is
		// unchecked.
		return view != null && view.isShown() ? (T) view : null;
	}

	/** A finger on the shown button with this action tag, then the page change. */
	private void tap(int tag) {
		Finger.tap(activity, tag);
		idle(1500);
	}

	/** A finger drags the seek bar from its middle to x points from its left edge. */
	private void slide(SeekBar bar, float x) {
		float[] c = Finger.centre(bar);
		// The target x is the bar's left edge plus x: centre 240 and width 200 give left 140, so x
		// 199 lands at 339.
		float to = c[0] - bar.getWidth() / 2f + x;
		Finger.touch(activity, MotionEvent.ACTION_DOWN, c[0], c[1]);
		Finger.touch(activity, MotionEvent.ACTION_MOVE, to, c[1]);
		Finger.touch(activity, MotionEvent.ACTION_UP, to, c[1]);
		idle(10);
	}

	private void back() {
		Finger.back(activity);
		idle(1500);
	}

	/** Play, Helicopter, tap the bonded i737 toy, then Tilt: the in-root flight page with its gates. */
	private void toGamePage() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		// One bonded device named Toy i737 gives the Bluetooth list a first row to tap.
		shadowOf(adapter).setBondedDevices(Collections.singleton(ToyLink.device("Toy i737", "00:11:22:33:44:55", true)));
		launch();
		tap(1);
		tap(11);
		// Tapping the first row connects, and the wait lasts until the mode screen, child 2 or
		// later, is displayed.
		Finger.tap(activity, Finger.find(flipper.getCurrentView(), ListView.class, null).getChildAt(0));
		Finger.waitFor(() -> flipper.getDisplayedChild() >= 2);
		// A daemon thread reads and discards everything the app writes to the socket; as a daemon
		// it cannot keep the JVM alive.
		InputStream toy = shadowOf(BluetoothController.getInstance().socket).getOutputStreamSink();
		Thread drain = new Thread(() -> {
			try {
				while (toy.read(new byte[256]) >= 0) {
				}
			} catch (IOException e) {
			}
		});
		drain.setDaemon(true);
		drain.start();
		tap(13);
		idle(3000);
	}

	private ShadowSoundPool sounds() throws Exception {
		// The private soundPool is read from the SoundPlayer instance so its shadow can report
		// which resources were played.
		Field pool = SoundPlayer.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(SoundPlayer.getInstance(activity)));
	}

	private MediaPlayer player(int raw) {
		// The first recorded player whose source is this raw resource, or null if none was made.
		for (MediaPlayer p : players) if (shadowOf(p).getSourceResId() == raw) return p;
		return null;
	}

	private boolean menuShown() {
		// The menu counts as shown only when all four buttons, tags 1 to 4, are on screen.
		for (int tag = 1; tag <= 4; tag++) if (shown(activity, tag) == null) return false;
		return true;
	}

	@Test
	public void startKeepsSystemVolumeAndAppliesStoredAudio() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("LanleVel", Context.MODE_PRIVATE).edit().putInt("music", 2).putInt("audio", 9).commit();
		launch();
		// Launching saves the system volume 5 as sysVol, then applies the stored music-on value
		// and volume 9.
		assertEquals(5, pref("sysVol"));
		assertEquals(9, volume());
	}

	@Test
	public void backOnMenuRestoresSystemVolumeAndFinishes() {
		launch();
		assertEquals(0, volume()); // no stored music: muted
		back();
		// Back on the menu puts the system volume back and finishes the activity.
		assertEquals(5, volume());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Every page's bottom back or close button, pressed by a finger at its middle, does its job: the
	 * open bottom gate below the pages covers none of them.
	 */
	@Test
	public void eachPageBackButtonReturnsToMenu() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		shadowOf(adapter).setBondedDevices(Collections.singleton(ToyLink.device("Toy i737", "00:11:22:33:44:55", true)));
		Finger.turn(RootActivity.class);
		launch();
		// Each pair is a menu button tag and the tag of that page's back button.
		int[][] pages = {{1, 10}, {2, 7}, {3, 8}, {4, 9}};
		for (int[] page : pages) {
			tap(page[0]);
			assertFalse(menuShown());
			tap(page[1]);
			assertTrue("back " + page[1], menuShown());
			// Returning to the menu removes every page from the flipper.
			assertEquals(0, flipper.getChildCount());
		}
		tap(3);
		// Each help guide, 31 to 34, closed with tag 88, must lead back to the same hub view.
		for (int guide = 31; guide <= 34; guide++) {
			View hub = flipper.getCurrentView();
			tap(guide);
			tap(88);
			assertSame("guide " + guide, hub, flipper.getCurrentView());
		}
		tap(8);
		tap(1);
		tap(11);
		tap(18); // the Bluetooth page's back: the chooser again
		assertNotNull(shown(activity, 1101));
		tap(11);
		Finger.tap(activity, Finger.find(flipper.getCurrentView(), ListView.class, null).getChildAt(0));
		// The first bonded row connects; the wait lasts until the mode screen's back button, tag
		// 14, shows.
		Finger.waitFor(() -> shown(activity, 14) != null);
		tap(14); // the mode screen's back: the Bluetooth page again
		assertNotNull(shown(activity, 181));
	}

	/** The same on a landscape screen, which the root's portrait lock turns. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void eachPageBackButtonReturnsToMenuOnALandscapeScreen() throws Exception {
		// The same steps under landscape qualifiers.
		eachPageBackButtonReturnsToMenu();
	}

	@Test
	public void chooserCarOrHelicopterSetsTypeAndOpensBluetoothPage() {
		launch();
		tap(1);
		// Tag 1101 sets mode 0 and tag 11 sets mode 1; both open page 1, the Bluetooth page.
		tap(1101);
		assertEquals(0, DeviceInfo.getMode());
		assertEquals(1, flipper.getDisplayedChild());
		tap(18); // the Bluetooth page's back
		tap(11);
		assertEquals(1, DeviceInfo.getMode());
		assertEquals(1, flipper.getDisplayedChild());
	}

	@Test
	public void optionsStoreMusicVolumeAndSpeedAndShowThemAgain() {
		launch();
		tap(2);
		SeekBar bar = shownId(R.id.audioSeekBar);
		slide(bar, bar.getWidth() - 1); // drag to the end: the stream's max
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Moving the volume bar stores music on (2) with the level and sets the stream to it.
		assertEquals(2, pref("music"));
		assertEquals(max, pref("audio"));
		assertEquals(max, volume());
		SeekBar speed = shownId(R.id.speedSeekBar);
		slide(speed, speed.getWidth() / 2);
		assertTrue(pref("speed") > 0);
		int storedSpeed = pref("speed");
		// Leaving with tag 7 and reopening shows the stored music, volume and speed.
		tap(7);
		tap(2);
		assertTrue(((RadioButton) shownId(R.id.musicOn)).isChecked());
		assertEquals(max, ((SeekBar) shownId(R.id.audioSeekBar)).getProgress());
		assertEquals(storedSpeed, ((SeekBar) shownId(R.id.speedSeekBar)).getProgress());
	}

	@Test
	public void musicOffKeepsStreamMutedWhileVolumeBarMovesAndOnRestoresStoredVolume() {
		launch();
		tap(2);
		Finger.tap(activity, shownId(R.id.musicOff));
		// Music off stores 1 and mutes the stream.
		assertEquals(1, pref("music"));
		assertEquals(0, volume());
		SeekBar bar = shownId(R.id.audioSeekBar);
		slide(bar, bar.getWidth() / 2);
		int stored = pref("audio");
		assertTrue(stored > 0);
		// While music is off, the bar stores a new level but the stream stays muted until music is
		// turned on.
		assertEquals(0, volume());
		Finger.tap(activity, shownId(R.id.musicOn));
		assertEquals(2, pref("music"));
		assertEquals(stored, volume());
	}

	@Test
	public void applyAudioSettingsFollowsStoredMusicAndVolume() {
		launch();
		SharedPreferences prefs = activity.getSharedPreferences("LanleVel", Context.MODE_PRIVATE);
		prefs.edit().putInt("sysVol", 4).putInt("music", 2).putInt("audio", 9).commit();
		OptionsView.applyAudioSettings(activity);
		assertEquals(9, volume()); // music on, volume stored
		prefs.edit().remove("audio").commit();
		OptionsView.applyAudioSettings(activity);
		assertEquals(4, volume()); // music on, no volume stored: the system volume
		prefs.edit().putInt("music", 1).putInt("audio", 9).commit();
		OptionsView.applyAudioSettings(activity);
		assertEquals(0, volume()); // music off: muted
	}

	@Test
	public void systemBackFollowsThePageOrder() {
		launch();
		tap(1);
		tap(1101);
		back(); // Bluetooth page -> chooser
		assertEquals(0, flipper.getDisplayedChild());
		assertNotNull(shown(activity, 1101));
		back(); // chooser -> menu
		assertTrue(menuShown());
		tap(3);
		tap(33);
		back(); // an open guide closes first
		assertNotNull(shown(activity, 31));
		back(); // then the hub
		assertTrue(menuShown());
		tap(4);
		back(); // no Bluetooth page and no help: back is ignored
		assertNotNull(shown(activity, 9));
	}

	@Test
	public void secondMenuTapWhileTheMenuSlidesIsIgnored() {
		launch();
		float[] play = Finger.centre(shown(activity, 1)), options = Finger.centre(shown(activity, 2));
		Finger.touch(activity, MotionEvent.ACTION_DOWN, play[0], play[1]);
		Finger.touch(activity, MotionEvent.ACTION_UP, play[0], play[1]);
		Finger.touch(activity, MotionEvent.ACTION_DOWN, options[0], options[1]); // as the slide starts
		idle(300); // the menu slides away under the finger
		// The Options press began during the slide and is released after 300 ms, so only the
		// chooser opens, not the options page.
		Finger.touch(activity, MotionEvent.ACTION_UP, options[0], options[1]);
		idle(1500);
		assertNotNull(shown(activity, 1101));
		assertNull(shownId(R.id.musicOn));
	}

	@Test
	public void helpButtonsOpenAnimatedGuidesAndBackClosesThem() {
		launch();
		tap(3);
		// Each pair is a guide's tag and the row count its list must have.
		int[][] guides = {{31, 8}, {32, 8}, {33, 4}, {34, 5}};
		for (int[] guide : guides) {
			View hub = flipper.getCurrentView();
			tap(guide[0]);
			ListView list = Finger.find(flipper.getCurrentView(), ListView.class, null);
			assertNotNull("guide " + guide[0], list);
			assertEquals(guide[1], list.getAdapter().getCount());
			ImageView icon = firstAnimated(list.getChildAt(0));
			// The first animated image in the guide's first row must be running.
			assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
			tap(88);
			assertSame(hub, flipper.getCurrentView());
		}
	}

	private static ImageView firstAnimated(View v) {
		// Depth-first search for the first ImageView whose drawable is an AnimationDrawable; null
		// if there is none.
		if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof AnimationDrawable) return (ImageView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ImageView l = firstAnimated(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	@Test
	public void shareStartsPlainTextChooser() throws Exception {
		toGamePage();
		tap(24); // the bottom gate's tool row
		// Tag 24 opens the tool row and tag 29 shares.
		tap(29);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND intent of type text/plain carrying text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void settingsOpenPortraitFromRootAndLandscapeFromControlScreen() throws Exception {
		toGamePage();
		tap(24);
		tap(26);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		Activity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		// Settings opened from the root's tool row ask for portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
		assertNotNull(settings.findViewById(R.id.musicOn));
		assertNotNull(settings.findViewById(R.id.audioSeekBar));
		Activity car = Robolectric.buildActivity(CarJoystickActivity.class).setup().get();
		Finger.tap(car, 24);
		idle(1500);
		// The same tool taps on the car screen open settings that ask for landscape.
		Finger.tap(car, 26);
		intent = shadowOf(car).getNextStartedActivity();
		settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getRequestedOrientation());
		assertNotNull(settings.findViewById(R.id.musicOn));
	}

	/** On a landscape screen, as the device turns for the screen's landscape request. */
	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void fireStyleRadiosOnlyForModel13AndStoredAsFirebackgrd() {
		// The extra marks the settings screen as opened from a landscape screen.
		Intent land = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("IS_LAND_SCREEN", true);
		DeviceInfo.setDeviceType(11);
		Activity settings = Robolectric.buildActivity(SettingActivity.class, land).setup().get();
		// For model 11 the fire style radios are hidden; for model 13 a tap on the second one
		// stores 2 under firebackgrd.
		assertFalse(settings.findViewById(R.id.firebg2).isShown());
		DeviceInfo.setDeviceType(13);
		settings = Robolectric.buildActivity(SettingActivity.class, land).setup().get();
		Finger.tap(settings, settings.findViewById(R.id.firebg2));
		assertEquals(2, settings.getSharedPreferences("LanleVel", Context.MODE_PRIVATE).getInt("firebackgrd", -1));
	}

	@Test
	public void clickSlideAndCarMusicSoundsPlay() throws Exception {
		launch();
		tap(1);
		assertTrue(sounds().wasResourcePlayed(R.raw.xplaymove)); // the gates slide
		// Opening Play plays the slide sound but no click until a page changes.
		assertFalse(sounds().wasResourcePlayed(R.raw.btnsound));
		tap(1101);
		assertTrue(sounds().wasResourcePlayed(R.raw.btnsound)); // page change click
		Activity car = Robolectric.buildActivity(CarJoystickActivity.class).setup().get();
		// Tag 211 on the car screen starts looping background music and tag 21 stops it.
		Finger.tap(car, 211);
		MediaPlayer music = player(R.raw.car_bg_music);
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		Finger.tap(car, 21);
		assertFalse(music.isPlaying());
	}

	@Test
	public void rotorLoopPlaysWhileTheHelicopterFlies() throws Exception {
		toGamePage();
		View game = flipper.getCurrentView();
		// The centre of the action button, relative to the game view, turned into window
		// coordinates below.
		float x = ScreenMetrics.touchAreaLeft() + ScreenMetrics.actionButtonWidth() / 2f;
		float y = ScreenMetrics.actionButtonTop() + ScreenMetrics.actionButtonHeight() / 2f;
		int[] at = new int[2];
		game.getLocationInWindow(at);
		Finger.touch(activity, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
		Finger.touch(activity, MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
		idle(500);
		MediaPlayer rotor = player(R.raw.helicopterrotor);
		// While flying, the rotor loop plays on repeat; stop ends it.
		assertTrue(rotor.isPlaying());
		assertTrue(rotor.isLooping());
		tap(21); // stop
		assertFalse(rotor.isPlaying());
	}

	@Test
	public void aboutShowsItsText() {
		launch();
		tap(4);
		// Tag 9, the About page's back button, shows that the page is open.
		assertNotNull(shown(activity, 9));
		TextView text = firstText(flipper.getCurrentView());
		assertNotNull(text);
		assertTrue(text.isShown());
		assertTrue(text.getText().length() > 0);
	}

	private static TextView firstText(View v) {
		// Button extends TextView, so buttons are skipped to find the first plain text view, depth
		// first.
		if (v instanceof TextView && !(v instanceof android.widget.Button)) return (TextView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView l = firstText(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}
}

/*
 * Plays app sounds with the Context kept in a static field, which each getInstance call replaces;
 * the static methods use whichever Context was stored last. Short effects come from a SoundPool of
 * up to two streams, built by load or on the first playSound. Each playClick uses its own
 * MediaPlayer. A single looping MediaPlayer plays music; playLoop replaces it and stopLoop frees
 * it. The volume methods read and set the music stream.
 */
package lanleVel.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.icess.Activity.R;

public final class SoundPlayer {
	private static SoundPlayer instance;
	boolean initialized = false;
	private MediaPlayer mediaPlayer;
	private SoundPool soundPool;
	public static int clickSoundId;
	public static int slideSoundId;
	private static Context context;
	
	private SoundPlayer() {
	}

	public static SoundPlayer getInstance(Context cx) {
		if (instance == null)
			instance = new SoundPlayer();
		
		context = cx;
		return instance;
	}
	
	public static void setVolume(int volume) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Flags 0 means the system shows no volume UI for this change.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
	
	public static int getVolume() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		return volume;
	}
	
	public static void playClick() {
		try {
			MediaPlayer mp = MediaPlayer.create(context, R.raw.btnsound);
			// Each click has its own player, released once its sound has played.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch(IllegalStateException e)
		{
			e.printStackTrace();
		}
	}

	public final void load() {
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		// The sound ids go into static fields, and each load call overwrites them with ids from
		// the new pool.
		clickSoundId = soundPool.load(context, R.raw.btnsound, 1);
		slideSoundId = soundPool.load(context, R.raw.xplaymove, 1);
	}

	public final void playSound(int soundId) {
		// The pool is built on first use when load has not been called.
		if (soundPool == null) load();
		soundPool.play(soundId, 1, 1, 0, 0, 1);
	}

	public final void playLoop(int resourceId) {
		try {			
			// Stops and frees any earlier loop, so only one music player exists at a time.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(context, resourceId);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		} 
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch(IllegalStateException e)
		{
			e.printStackTrace();
		}
	}

	public final void stopLoop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// Setting this to null lets the next playLoop or stopLoop skip a player that was
			// already released.
			mediaPlayer = null;
		}
	}
	
}

/*
 * Plays short effects through a SoundPool and one music track at a time through a single
 * MediaPlayer, both read from the sound asset folder. Effects are registered under a game id by
 * loadEffect and played by that id. Music switches among three fixed tracks, and each track's
 * position is saved so that returning to it continues where it stopped. initSound must run before
 * any effect is loaded or played.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import gameEngine.GameActivity;

import java.io.IOException;
import java.util.Hashtable;

/**
 * 播放音效
 */
public class SoundPlayer {
	public static SoundPool soundPool;
	private static AudioManager mgr;
	private static final int MAX_STREAMS = 4;
	/**
	 * Map a game effect id to its SoundPool id and to its loop count; loadEffect fills both
	 * together.
	 */
	private static Hashtable soundIds = new Hashtable();
	private static Hashtable soundLoops = new Hashtable();
	/**
	 * 声音文件所在的目录
	 */
	private static final String SOUND_DIRECTORY = "sound/";
	private static MediaPlayer musicPlayer;
	public static boolean musicEnabled = true;

	private static final String[] trackFiles = {"backGround.mp3", "battleUI.mp3", "battle.mp3"};
	private static int defaultTrack = -1;
	/**
	 * Last playback position in milliseconds for each track, indexed like trackFiles.
	 */
	private static int[] trackPositions = new int[trackFiles.length];
	private static int previousTrack = 0;
	private static int currentTrack = -1;
	public static String currentSound;
	public static final int TRACK_BACKGROUND = 0;
	public static final int TRACK_UI = 1;
	public static final int TRACK_BATTLE = 2;

	/**
	 * 初始化
	 */
	public static void initSound() {
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 100);
		mgr=(AudioManager) GameActivity.instance.getSystemService(Context.AUDIO_SERVICE);
	}
	/**
	 * 播放音效
	 * @param soundId 音效ID
	 */
	public static void playEffect(int soundId ) {
		// soundId must have been registered by loadEffect, or unboxing the missing entry throws.
		float currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);		
		soundPool.play(((Integer)soundIds.get(soundId)).intValue(), currentVolume, currentVolume, 1, ((Integer)soundLoops.get(soundId)).intValue(), 1);
	}

	/**
	 * 切换音轨
	 * @param track 音轨索引
	 * @param forceRestart 是否强制重启
	 */
	public static void switchTrack(int track, boolean forceRestart) {
		// Asking for the track already chosen does nothing, so repeated calls never restart it.
		if (currentTrack != track) {
			previousTrack = currentTrack;
			currentTrack = track;
			if(forceRestart){
				trackPositions[track] = 0;
			}
			if (musicEnabled) {
				playMusic(trackFiles[track], true, forceRestart, trackPositions[track]);
			}
		}
	}
	/**
	 * 把指定路径的音效文件加载到声音池中
	 * @param fileName 文件路径
	 * @param id 音效id
	 * @param repeat 是否重复播放
	 */
	public static void loadEffect(String fileName, int id, boolean repeat) {
		// A leading slash is dropped, so "/hit.ogg" and "hit.ogg" both map to sound/hit.ogg.
		String filePath = SOUND_DIRECTORY + ( fileName.startsWith("/")? fileName.substring(1):fileName);
		AssetFileDescriptor afd = null;
		try {
			afd = AssetLoader.assets.openFd(filePath);
			// The priority is 10 minus id, so id 2 loads with priority 8.
			int soundId = soundPool.load(afd,10-id);			
			soundIds.put(id, soundId);
			// -1 makes play loop forever, and 0 plays once.
			soundLoops.put(id, repeat? -1:0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 播放音乐
	 * @param fileName 音乐文件路径
	 * @param repeat 是否重复播放
	 * @param forceRestart 是否从头播放
	 * @param orgPosition 开始播放的位置
	 */
	private static void playMusic(String fileName, boolean repeat, boolean forceRestart, int orgPosition) {
		String filePath = SOUND_DIRECTORY + ( fileName.startsWith("/")? fileName.substring(1):fileName);
		if (musicPlayer == null) {
			musicPlayer = new MediaPlayer();
		} else {
			if(previousTrack>=0){
				// Saves where the outgoing track stopped before reset clears the player. It is -1
				// after resumeMusic, when pauseMusic has already saved the position.
				trackPositions[previousTrack] = musicPlayer.getCurrentPosition();
			}
			musicPlayer.reset();
		}
		try {
			AssetFileDescriptor afd = AssetLoader.assets.openFd(filePath);
			musicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			musicPlayer.prepare();
			musicPlayer.setLooping(repeat);			
			// seekTo is only valid once the player is prepared, so it comes after prepare.
			if(!forceRestart){
				musicPlayer.seekTo(orgPosition);	
			}
			musicPlayer.setLooping(repeat);
			musicPlayer.start();
			currentSound = filePath;
		} catch (IllegalArgumentException e) {			
			e.printStackTrace();
		} catch (IllegalStateException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}
	/**
	 * 释放声音池
	 */
	public static void releaseSound() {
		soundLoops.clear();
		soundIds.clear();
		soundPool.release();
	}

	/**
	 * 暂停音乐播放
	 */
	public static void pauseMusic() {
		if (musicPlayer != null) {
			trackPositions[currentTrack] = musicPlayer.getCurrentPosition();
			musicPlayer.reset();
		}
		musicEnabled = false;
	}

	public static void resumeMusic() {
		int playTrack = currentTrack;
		// Clearing currentTrack makes switchTrack see the saved track as a change and replay it
		// from its stored position.
		currentTrack = -1;
		musicEnabled = true;
		switchTrack(playTrack, false );
	}

	public static void stopMusic() {
		if (musicPlayer != null) {
			musicPlayer.start();
			musicPlayer.reset();
			musicPlayer = null;
			currentSound = null;
			System.gc();
		}
	}
}

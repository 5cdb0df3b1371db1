/*
 * Keeps a list of music clips with their audio objects, split into original-track and extra lists,
 * and turns them into a playback editor on build() or a separate export editor on export(). While
 * playing, a runnable on the main thread reports the position to the playback listener and posts
 * itself again every 16 ms. The filter and mix-factor setters change both the audio objects and
 * the Music items, so the two hold the same settings. addMusic does not touch the player, so clips
 * added after build() reach it only through a later build(). reset() releases everything, and
 * cleanUp() also clears the listeners.
 */
package com.alvaza;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InitializeException;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.AudioConfig;
import com.alvaza.models.AudioWavePointInfo;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.internal.MusicFilterParams;
import com.alvaza.utils.Log;
import com.alvaza.utils.internal.CoreConfigStore;
import com.alvaza.utils.internal.MusicFilterFactory;
import com.alvaza.utils.internal.AlvaZaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VirtualAudio implements PlayerControl {

	/**
	 * Audio objects of clips added with original set to true. They are changed under the music
	 * lock in addMusic and reset.
	 */
	private List<AudioObject> trackAudioObjects;
	/**
	 * Audio objects of clips added with original set to false.
	 */
	private List<AudioObject> extraAudioObjects;
	/**
	 * Track-wide filter settings from setMusicFilter without a path. reset() clears them.
	 */
	private MusicFilterParams musicFilterConfig;
	/**
	 * Playback editor created by build(). It is null before build() and after reset(), and every
	 * playback method checks for null.
	 */
	private EnhanceVideoEditor player;
	/**
	 * Every registered Music, in the order added. The list also serves as the lock for addMusic,
	 * reset and the cadence scan.
	 */
	private List<Music> music;
	/**
	 * Uses the main looper, so progress callbacks run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reports the position, then posts itself again 16 ms later only while playing, so it stops by
	 * itself once playback ends. With no playback listener it stops after a single run.
	 */
	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (playbackListener != null) {
				playbackListener.onGetCurrentPosition(getCurrentPosition());
				if (isPlaying()) {
					handler.postDelayed(this, 16);
				}
			}
		}
	};
	private PlayerListener playbackListener;
	private OnInfoListener infoListener;
	private OnSeekCompleteListener seekCompleteListener;
	/**
	 * Held for build() when setAutoRepeat is called before a player exists.
	 */
	private boolean autoRepeat;
	/**
	 * Non-null only while an export is running. export() checks it to refuse a second export at
	 * the same time.
	 */
	private EnhanceVideoEditor exportEditor;

	/**
	 * If the core is not initialized, the constructor tries crash recovery. A failure is only
	 * logged, and construction still completes.
	 */
	public VirtualAudio(Context context) {
		if (!CoreHelper.isInitialized()) {
			try {
				CoreConfigStore.initializeAfterCrash(context);
			} catch (InitializeException e) {
				e.printStackTrace();
				Log.e("VirtualAudio","VirtualAudio : AlvaZa  not be initialized....");
			}
		}
		music = new ArrayList<>();
		trackAudioObjects = new ArrayList<>();
		extraAudioObjects = new ArrayList<>();
		musicFilterConfig = new MusicFilterParams();
	}

	/**
	 * Every path-based addMusic overload ends here. The clip is returned even when addMusicToLists
	 * logs it as a duplicate or gets no audio object for it, so a returned Music is not always
	 * registered.
	 */
	private Music addConfiguredMusic(String musicPath, float trimIn, float trimOut, float timelineIn, float timelineOut,
									 int mix, float speed, MusicFilterType filterType, float filterValue, boolean original) throws InvalidArgumentException {
		Music created = BaseVirtual.createMusic(musicPath);
		created.setTimeRange(trimIn, trimOut);
		created.setTimelineRange(timelineIn, timelineOut);
		created.setMixFactor(mix);
		created.setSpeed(speed);
		created.setMusicFilter(filterType, filterValue);
		addMusic(created, original);
		return created;
	}

	/**
	 * Resets and releases the export editor, then clears the field so a new export can start.
	 */
	private void releaseExportEditor() {
		if (exportEditor != null) {
			exportEditor.resetPlayback();
			exportEditor.releaseResources();
			exportEditor = null;
		}
	}

	/**
	 * Throws on null. It warns and returns when all already contains the item by equals. Otherwise
	 * the factory builds an audio object, which is bound to the Music and placed in the track or
	 * extra list. If the factory returns null, nothing is added. The caller is responsible for
	 * locking.
	 */
	public static void addMusicToLists(Music musicItem, boolean original,
										  List<AudioObject> trackList, List<AudioObject> extraList, List<Music> all, String logTag) throws InvalidArgumentException {
		if (musicItem == null) {
			throw new InvalidArgumentException("Invalid Music object.");
		}
		if (all.contains(musicItem)) {
			Log.w(logTag, "Duplicate add music,path:" + musicItem.getMusicPath());
			return;
		}
		AudioObject audioObject = MusicFilterFactory.createMusicObject(musicItem);
		if (audioObject != null) {
			musicItem.bindAudioObject(audioObject);
			if (original) {
				trackList.add(audioObject);
			} else {
				extraList.add(audioObject);
			}
			all.add(musicItem);
		} else {
			Log.e(logTag, "addMusic invalid timeline: " + musicItem.getTimelineStart() + "," + musicItem.getTimelineEnd());
		}
	}

	/**
	 * Runs on the thread pool: onBackground builds a sorted list of times, and onEnd hands it to
	 * the callback. Clips with no audio object or no factors add nothing, so the list can be
	 * empty.
	 */
	public static void collectCadenceTimes(final List<Music> allMusic, final float interval, final CadenceTimeCallback listener) {
		ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
			private final List<Float> cases = new ArrayList<>();

			@Override
			public void onBackground() {
				// Locks the same list as addMusic and reset, so clips cannot be added or cleared
				// during the scan.
				synchronized (allMusic) {
					for (Music itemMusic : allMusic) {
						AudioObject object = itemMusic.getAudio();
						if (object != null) {
							int[] f = object.getFrameFactors(interval);
							if (f != null) {
								for (int aF : f) {
									// Divides by the speed factor and truncates, then adds the
									// timeline start and scales by 1000. Example: factor 3000,
									// speed factor 2 and timeline start 1000 give (1500 + 1000) /
									// 1000 = 2.5.
									int time = (int) (aF / object.getSpeedFactor());
									cases.add((time + object.getTimelineStart()) / 1000f);
								}
							}
						}
					}
				}
				Collections.sort(cases);
			}

			@Override
			public void onEnd() {
				listener.onGetCadenceTime(cases);
			}
		});
	}

	/**
	 * Trim in and out are both 0, mix is 100 and the filter is normal. The clip is added as extra
	 * music.
	 */
	public Music addMusic(String musicPath) throws InvalidArgumentException {
		return addMusic(musicPath, 0, 0, 100);
	}

	public Music addMusic(String musicPath, float inTime, float outTime, float startTime, float endTime,
						  int mix, float speed, boolean original) throws InvalidArgumentException {
		// The filter is fixed to normal with value 0.
		return addConfiguredMusic(musicPath, inTime, outTime, startTime, endTime, mix, speed, MusicFilterType.MUSIC_FILTER_NORMAL, 0, original);
	}

	public Music addMusic(String musicPath, float inTime, float outTime, int mix) throws InvalidArgumentException {
		return addMusic(musicPath, inTime, outTime, mix, MusicFilterType.MUSIC_FILTER_NORMAL);
	}

	/**
	 * The trim stays at 0 to 0. The two times set only the timeline range.
	 */
	public Music addMusic(String musicPath, float startTime, float endTime, int mix, float speed, MusicFilterType filterType, boolean original) throws InvalidArgumentException {
		return addConfiguredMusic(musicPath, 0, 0, startTime, endTime, mix, speed, filterType, 0, original);
	}

	public Music addMusic(String musicPath, float start, float end, int mix, float speed,
						  boolean original) throws InvalidArgumentException {
		return addMusic(musicPath, start, end, mix, speed, MusicFilterType.MUSIC_FILTER_NORMAL, original);

	}

	/**
	 * The timeline range is 0 to 0 and speed is 1. The clip is always added as extra music, never
	 * original.
	 */
	public Music addMusic(String musicPath, float inTime, float outTime,
						  int mix, MusicFilterType filterType) throws InvalidArgumentException {
		return addConfiguredMusic(musicPath, inTime, outTime, 0, 0, mix, 1f, filterType, 0, false);

	}

	/**
	 * Same as the overload above, except that mixConductPC is passed on as the filter value.
	 */
	public Music addMusic(String musicPath, float inTime, float outTime,
						  int mix, MusicFilterType filterType, float mixConductPC) throws InvalidArgumentException {

		return addConfiguredMusic(musicPath, inTime, outTime, 0, 0, mix, 1f, filterType, mixConductPC, false);

	}

	public Music addMusic(String musicPath, boolean original) throws InvalidArgumentException {
		// Goes through the seven-argument overload with timeline 0 to 0, mix 100 and speed 1.
		return addMusic(musicPath, 0, 0, 100, 1f, MusicFilterType.MUSIC_FILTER_NORMAL, original);
	}

	/**
	 * @param musicObj The {@linkplain Music} object.
	 * @return {@linkplain VirtualAudio}
	 * @throws InvalidArgumentException
	 */
	public  VirtualAudio addMusic(Music musicObj) throws InvalidArgumentException {
		return addMusic(musicObj, false);
	}

	/**
	 * @param musicObj The {@linkplain Music} object.
	 * @param isOriginal Whether the music is original or not.
	 * @return {@linkplain VirtualAudio}
	 * @throws InvalidArgumentException
	 */
	public  VirtualAudio addMusic(Music musicObj, boolean isOriginal) throws InvalidArgumentException {
		// Holding the lock keeps registration from interleaving with reset or the cadence scan.
		// Returns this even when the music was a duplicate or was rejected.
		synchronized (music) {
			addMusicToLists(musicObj, isOriginal, trackAudioObjects, extraAudioObjects, music, "VirtualAudio");
		}
		return VirtualAudio.this;
	}

	/**
	 * 创建音频合成
	 */
	@Override
	public  void build() {

		// A rebuild releases the previous player first, so only one playback editor is held.
		if (player != null) {
			player.releaseResources();
		}
		player = new EnhanceVideoEditor();
		// Each callback reads its listener field when the event fires, so listeners set after
		// build() still receive events.
		player.setReadyListener(new EnhanceVideoEditor.ReadyListener() {
			@Override
			public void onReady(EnhanceVideoEditor player) {
				if (playbackListener != null) {
					playbackListener.onPlayerPrepared();
				}
			}
		});
		player.setErrorListener(new EnhanceVideoEditor.ErrorListener() {
			@Override
			public boolean onError(EnhanceVideoEditor player, int what, int extra) {
				if (playbackListener != null) {
					// The playback listener's answer becomes the error callback's result. Without
					// a listener the result is false.
					return playbackListener.onPlayerError(what, extra);

				}
				return false;
			}
		});
		player.setCompletedListener(new EnhanceVideoEditor.CompletedListener() {
			@Override
			public void onCompleted(EnhanceVideoEditor player) {
				if (playbackListener != null) {
					playbackListener.onPlayerCompletion();
				}
			}
		});
		player.setCustomEventListener(new EnhanceVideoEditor.CustomEventListener() {
			@Override
			public boolean onCustomEvent(EnhanceVideoEditor player, int what, int extra, Object object) {
				if (infoListener != null) {
					infoListener.onInfo(what, extra, object);
				}
				// Returns false whether or not an info listener is set.
				return false;
			}
		});
		player.setPositionListener(new EnhanceVideoEditor.PositionListener() {
			@Override
			public void onPosition(EnhanceVideoEditor player, int current) {
				if (seekCompleteListener != null) {
					// Converts milliseconds to seconds, for example 2500 to 2.5.
					seekCompleteListener.onSeekComplete(current / 1000f);
				}
			}
		});

		// Track objects are handed over first, then extra ones. These are the list's own
		// instances, while export() hands over cloneObject() results.
		for (AudioObject audio : trackAudioObjects) {
			player.shouldDraw(audio);
		}
		for (AudioObject audio : extraAudioObjects) {
			player.shouldDraw(audio);
		}
		// Applies the flag that setAutoRepeat stored while no player existed.
		player.setAutoRepeat(autoRepeat);
		player.buildWithAudio();
	}

	public  VirtualAudio cancelExport() {
		if (exportEditor != null) {
			// Does nothing when no export is running.
			exportEditor.cancelExport();
		}
		return this;
	}

	public void cleanUp() {
		// After reset() the listeners are cleared, so no later callbacks reach the caller.
		reset();
		playbackListener = null;
		infoListener = null;
		seekCompleteListener = null;
	}

	public Music createMusic(String musicPath) {
		// Does not register the Music. Pass it to addMusic(Music) to include it.
		return new Music(musicPath);
	}

	/**
	 * Reports -10 when the core is uninitialized, throws on an empty path, and refuses with
	 * WHAT_INVALID_OPERATION while an export is running. audioConfig must be non-null, because its
	 * configuration is read without a check.
	 */
	public  VirtualAudio export(Context context, String videoPath, AudioConfig audioConfig, final ExportListener listener) {
		if (!CoreHelper.isInitialized()){
			LogUtil.e("AlvaZa not be initialized.................");
			if (listener != null)
				listener.onExportEnd(-10,0,"AlvaZa not be initialized");
			return this;
		}
		if (TextUtils.isEmpty(videoPath)) {
			throw new IllegalArgumentException("Export file path is null.");
		}
		File f = new File(videoPath);
		File fParent = f.getParentFile();
		if (fParent != null && !fParent.exists()) {
			// Creates missing parent directories so the output file can be written.
			fParent.mkdirs();
		}
		if (exportEditor != null) {
			Log.e("VirtualAudio", "Exporting.");
			if (listener != null) {
				listener.onExportEnd(BaseVirtual.WHAT_INVALID_OPERATION, 0, "Exporting");
			}
			return this;
		}
		// Assigned before the export starts, so a second export() call sees it and is refused.
		exportEditor = new EnhanceVideoEditor();

		// Runs before any audio is handed to the export editor.
		AlvaZaAuth.checkExport();
		for (AudioObject pureFP : trackAudioObjects) {
			// Hands over cloneObject() results rather than the instances that build() passes to
			// the player.
			exportEditor.shouldDraw(pureFP.cloneObject());
		}

		for (AudioObject pureFP : extraAudioObjects) {
			exportEditor.shouldDraw(pureFP.cloneObject());
		}

		int exportCode = exportEditor.exportWithTag(videoPath, null, null, audioConfig.getAudioConfiguration(), false, new EnhanceVideoEditor.ExportCallback() {

			// Once set, later progress callbacks are ignored, so cancelExport is requested only
			// once.
			private boolean cancelled = false;

			@Override
			public void onExportStart(EnhanceVideoEditor editor) {
				if (listener != null) {
					listener.onExportStart();
				}
			}

			@Override
			public void onExportEnd(EnhanceVideoEditor editor, int progress) {
				// The editor is released before the listener is told, so the listener can start a
				// new export inside onExportEnd.
				releaseExportEditor();
				// If export is not allowed, the listener gets -401 with the auth message.
				// Otherwise codes that isSuccessCode accepts pass through unchanged, and any other
				// code becomes -101 with the raw code as the second argument.
				if(AlvaZaAuth.exportEnable()){
					if (listener != null) {
						if(AlvaZaUtils.isSuccessCode(progress)){
							listener.onExportEnd(progress, 0, null);
						}else{
							listener.onExportEnd(-101, progress, null);
						}
					}
				}else{
					Log.e("VirtualAudio","onSavePost: " + AlvaZaAuth.exportFailedMsg());
					if (listener != null) {
						listener.onExportEnd(-401, 0, AlvaZaAuth.exportFailedMsg());
					}
				}
			}

			@Override
			public void onExportProgress(EnhanceVideoEditor editor, int errValue, int max) {
				if (cancelled)
					return;
				if (listener != null) {
					// If onExporting returns false, the export is cancelled.
					if (!listener.onExporting(errValue, max)) {
						cancelled = true;
						exportEditor.cancelExport();
					}
				}
				// Export is also cancelled if permission is lost partway through.
				if(!AlvaZaAuth.exportEnable()){
					cancelled = true;
					exportEditor.cancelExport();
				}
			}
		});
		// A start code below RESULT_SUCCESS means the export did not start. The editor is released
		// so later exports are allowed, and the code is reported directly or wrapped in
		// WHAT_CODE_CORE_INTERNAL.
		if (exportCode < BaseVirtual.RESULT_SUCCESS) {
			releaseExportEditor();
			if (listener != null){
				if(AlvaZaUtils.isSuccessCode(exportCode)){
					listener.onExportEnd(exportCode, 0, null);
				}else{
					listener.onExportEnd(BaseVirtual.WHAT_CODE_CORE_INTERNAL, exportCode, null);
				}
			}		}
		return this;
	}

	public  void getCadenceTime(float durationMs, CadenceTimeCallback listener) {
		// The value is passed as the interval to collectCadenceTimes over all registered music.
		collectCadenceTimes(music, durationMs, listener);
	}

	public  void getCadenceTime(CadenceTimeCallback listener) {
		// Uses a default interval of 0.5.
		getCadenceTime(0.5f, listener);
	}

	@Override
	public float getCurrentPosition() {
		// Converts milliseconds to seconds and returns -1 before build().
		return player != null ? player.getCurrentPosition() / 1000.0f : -1.0f;
	}

	@Override
	public float getDuration() {
		return player != null ? player.getDuration() / 1000.0f : -1.0f;
	}

	@Override
	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	@Override
	public void pause() {
		if (player != null) {
			player.pause();
			// Removing the updater stops position callbacks during the pause. start() posts it
			// again.
			handler.removeCallbacks(progressUpdater);
		} else {
			Log.e("VirtualAudio", "Please build first.");
		}
	}

	@Override
	public synchronized void reset() {
		// Releases and clears both lists of audio objects, unbinds each Music and clears the music
		// list. It then releases the export editor without any export callback, and finally the
		// player. build() must follow before playback can resume.
		musicFilterConfig.reset();
		synchronized (music) {
			// 声音
			for (AudioObject master : trackAudioObjects) {
				master.release();
			}
			trackAudioObjects.clear();
			for (AudioObject master : extraAudioObjects) {
				master.release();
			}
			extraAudioObjects.clear();
			for (Music m : music) {
				m.bindAudioObject(null);
			}
			music.clear();
		}
		if (exportEditor != null) {
			exportEditor.releaseResources();
			exportEditor = null;
		}
		if (player != null) {
			handler.removeCallbacks(progressUpdater);
			player.releaseResources();
			player = null;
		}
	}

	@Override
	public void seekTo(float s) {
		if (player != null) {
			// Converts seconds to milliseconds with truncation, for example 1.2345 becomes 1234.
			// The 4 is passed as is.
			player.seekTo((int) (s * 1000f), 4);
		} else {
			Log.e("VirtualAudio", "Please build first.");
		}
	}

	/**
	 * The stored flag changes only when no player exists. build() applies the stored flag.
	 */
	public void setAutoRepeat(boolean autoRepeat) {
		if (player != null) {
			player.setAutoRepeat(autoRepeat);
		} else {
			this.autoRepeat = autoRepeat;
		}
	}

	public  VirtualAudio setMusicFilter(MusicFilterType filterType) {
		setMusicFilter(filterType, 0);
		return VirtualAudio.this;
	}

	public  VirtualAudio setMusicFilter(MusicFilterType filterType, float mixConductPC) {
		return setMusicFilter(filterType, mixConductPC, null, null);
	}

	public  VirtualAudio setMusicFilter(MusicFilterType filterType, float mixConductPC, MusicFilterType.MusicReverbOption[] reverbOptions,
			MusicFilterType.MusicReverbOption[] reverbOptionsAlt) {
		return setMusicFilter(filterType, mixConductPC, reverbOptions, reverbOptionsAlt, null, null);
	}

	public  VirtualAudio setMusicFilter(MusicFilterType filterType, float mixConductPC, MusicFilterType.MusicReverbOption[] reverbOptions, MusicFilterType.MusicReverbOption[] reverbOptionsAlt,
			int[] hzArray, float[] gainArray) {

		// A null type means the normal filter.
		if (filterType == null) {
			filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
		}
		musicFilterConfig.setFilterType(filterType);
		boolean isConfig = filterType == MusicFilterType.MUSIC_FILTER_CUSTOM;
		// configure runs only for CUSTOM. The mix is clamped to 0..1, so 1.7 becomes 1.0 and -0.2
		// becomes 0.0.
		if (isConfig) {
			float mix = Math.min(1.0f, Math.max(0.0f, mixConductPC));
			musicFilterConfig.configure(mix, reverbOptions, reverbOptionsAlt, hzArray, gainArray);
		}
		for (int i = 0; i < trackAudioObjects.size(); i++) {
			AudioObject master = trackAudioObjects.get(i);
			// A separate filter is built for each object from the same shared configuration.
			master.setEffectParams(filterType.ordinal(), MusicFilterFactory.buildFilterFromParams(musicFilterConfig));
		}
		for (int i = 0; i < extraAudioObjects.size(); i++) {
			AudioObject master = extraAudioObjects.get(i);
			master.setEffectParams(filterType.ordinal(), MusicFilterFactory.buildFilterFromParams(musicFilterConfig));
		}

		// The Music items take the same type, mix, reverb options and gain, so their state matches
		// the audio objects.
		for (int i = 0; i < music.size(); i++) {
			Music musicValue = music.get(i);
			musicValue.setMusicFilter(filterType, musicFilterConfig.getMix(),
					musicFilterConfig.getReverbOptions(), musicFilterConfig.getReverbOptionsAlt());
			musicValue.setApulsatorDB(musicFilterConfig.getGain());
		}
		return VirtualAudio.this;
	}

	public  VirtualAudio setMusicFilter(String musicPath, MusicFilterType filterType) {
		setMusicFilter(musicPath, filterType, 0);
		return VirtualAudio.this;
	}

	public  VirtualAudio setMusicFilter(String musicPath, MusicFilterType filterType, float mixConductPC) {
		return setMusicFilter(musicPath, filterType, mixConductPC, null, null);
	}

	public  VirtualAudio setMusicFilter(String musicPath, MusicFilterType filterType, float mixConductPC,
			MusicFilterType.MusicReverbOption[] reverbOptions, MusicFilterType.MusicReverbOption[] reverbOptionsAlt) {

		return setMusicFilter(musicPath, filterType, mixConductPC, reverbOptions, reverbOptionsAlt, 0, null);

	}

	/**
	 * <p>
	 * {@linkplain #setMusicFilter}的加强型设置
	 * 
	 * @param musicPath
	 *            音乐的路径
	 * @param filterType
	 *            音乐滤镜的枚举类型
	 * @param mixConductPC
	 *            音乐转场占比
	 * @param reverbOptions
	 *            reverb 首选配置
	 * @param reverbOptionsAlt
	 *            reverb 备选配置
	 * @param field
	 *            预留字段
	 * @param value
	 *            预留字段值
	 */
	public  VirtualAudio setMusicFilter(String musicPath, MusicFilterType filterType, float mixConductPC,
			MusicFilterType.MusicReverbOption[] reverbOptions, MusicFilterType.MusicReverbOption[] reverbOptionsAlt, float field, String value) {
		// An empty path is ignored. The change reaches every object and Music in either list whose
		// path is equal to it.
		if (TextUtils.isEmpty(musicPath)) {
			return VirtualAudio.this;
		}
		if (filterType == null) {
			filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
		}
		// A NaN mix turns off the reverb branch even for CUSTOM, so buildAudioFilter with field
		// and value is used instead.
		boolean isConfig = filterType == MusicFilterType.MUSIC_FILTER_CUSTOM && !Float.isNaN(mixConductPC);
		for (int i = 0; i < extraAudioObjects.size(); i++) {
			AudioObject master = extraAudioObjects.get(i);
			String p = master.getPath();
			if (musicPath.equals(p)) {
				AudioObject.CurveSettings filterParams;
				if (isConfig) {
					filterParams = MusicFilterFactory.buildReverbFilter(mixConductPC, reverbOptions, reverbOptionsAlt, field);
				} else {
					filterParams = MusicFilterFactory.buildAudioFilter(field, value);
				}
				master.setEffectParams(filterType.ordinal(), filterParams);
			}
		}

		for (int i = 0; i < trackAudioObjects.size(); i++) {
			AudioObject master = trackAudioObjects.get(i);
			String p = master.getPath();
			if (musicPath.equals(p)) {
				AudioObject.CurveSettings filterParams;
				if (isConfig) {
					filterParams = MusicFilterFactory.buildReverbFilter(mixConductPC, reverbOptions, reverbOptionsAlt, field);
				} else {
					filterParams = MusicFilterFactory.buildAudioFilter(field, value);
				}
				master.setEffectParams(filterType.ordinal(), filterParams);
			}
		}
		for (int i = 0; i < music.size(); i++) {
			Music musicObj = music.get(i);
			if (musicPath.equals(musicObj.getMusicPath())) {
				// The Music gets only the type and the raw mix, not the reverb options.
				musicObj.setMusicFilter(filterType, mixConductPC);
			}
		}
		return VirtualAudio.this;
	}

	/**
	 * Changes extra objects and non-original music only. Original clips are left as they are.
	 */
	public void setMusicMixFactor(int mixFactor) {
		for (int i = 0; i < extraAudioObjects.size(); i++) {
			AudioObject master = extraAudioObjects.get(i);
			master.setScale2(mixFactor);
		}

		for (int i = 0; i < music.size(); i++) {
			Music m = music.get(i);
			if (!m.original) {
				m.setMixFactor(mixFactor);
			}
		}
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	@Override
	public void setOnPlaybackListener(PlayerListener listener) {
		playbackListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}

	public void setOriginalMixFactor(int mixFactor) {
		// The original-track counterpart of setMusicMixFactor.
		for (int i = 0; i < trackAudioObjects.size(); i++) {
			AudioObject master = trackAudioObjects.get(i);
			master.setScale2(mixFactor);
		}
		for (int i = 0; i < music.size(); i++) {
			Music m = music.get(i);
			if (m.original) {
				m.setMixFactor(mixFactor);
			}
		}
	}

	public void setOriginalMixFactor(String musicPath, int mixFactor) {
		// An empty path is ignored. Only original clips whose path is equal to it are changed.
		if (TextUtils.isEmpty(musicPath)) {
			return;
		}
		for (int i = 0; i < trackAudioObjects.size(); i++) {
			AudioObject master = trackAudioObjects.get(i);
			String p = master.getPath();
			if (musicPath.equals(p)) {
				master.setScale2(mixFactor);
			}
		}
		for (int i = 0; i < music.size(); i++) {
			Music musicObj = music.get(i);
			if (musicObj.original && musicPath.equals(musicObj.getMusicPath())) {
				musicObj.setMixFactor(mixFactor);
			}
		}
	}

	@Override
	public void start() {
		if (player != null) {
			player.start();
			// Posting the updater starts position callbacks. It stops itself once the player is no
			// longer playing.
			handler.post(progressUpdater);
		} else {
			Log.e("VirtualAudio", "Please build first.");
		}

	}

	@Override
	public void start(float s) {
		// Seeks before starting so playback begins at s seconds. Without a player, both calls only
		// log.
		seekTo(s);
		start();
	}

	@Override
	public void stop() {
		if (player != null) {
			player.stop();
			handler.removeCallbacks(progressUpdater);
		} else {
			Log.e("VirtualAudio", "Please build first.");
		}

	}

	/**
	 * Returns the probed duration. The finally block fills audioInfo with channels, sample rate
	 * and bitrate from videoConfig, even when the probe throws.
	 */
	public static float getMediaInfo(String file, AudioConfig audioInfo) {
		VideoConfig videoConfig = new VideoConfig();
		try {
			return AlvaZaUtils.probeMediaDuration(file, videoConfig, true);
		} finally {
			if (audioInfo != null) {
				audioInfo.setAudioEncodingParameters(videoConfig.getAudioNumChannels(), videoConfig.getAudioSampleRate(), videoConfig.getAudioBitrate());
			}
		}
	}

	public static AudioWavePointInfo getWavePointInfo(String audioPath, float st, float et, int width) {
		// Converts seconds to milliseconds with truncation, for example 1.5 becomes 1500.
		int start = (int) (1000 * st);
		int end = (int) (1000 * et);
		return EnhanceVideoEditor.getAudioWavePoints(audioPath, start, end, width);
	}

	/**
	 * Receives the sorted cadence times built by collectCadenceTimes.
	 */
	public interface CadenceTimeCallback {
		void onGetCadenceTime(List<Float> caseTime);
	}

}

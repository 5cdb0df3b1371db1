// Stand-in for GSYVideoPlayer's ExoPlayer engine (not served): the engine the app chooses.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/**
 * Empty in this stub, unlike GSYVideoPlayer's class, which plays media through ExoPlayer.
 */
public class Exo2PlayerManager implements IPlayerManager {
}

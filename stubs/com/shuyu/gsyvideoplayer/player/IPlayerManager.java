// Stand-in for GSYVideoPlayer (not served): a player engine the video views play through.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}

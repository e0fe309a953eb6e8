// Stand-in for the ijkplayer media player (a native video decoder): only its option categories, which the
// app passes to GSYVideoManager.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1, OPT_CATEGORY_CODEC = 2, OPT_CATEGORY_SWS = 3, OPT_CATEGORY_PLAYER = 4;
}

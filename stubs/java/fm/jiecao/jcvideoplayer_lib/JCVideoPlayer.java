/*
 * Stand-in for the JiecaoVideoPlayer library (a video renderer): keeps which player is playing,
 * and fetches and decodes nothing.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout {
    private static JCVideoPlayer playing;
    public boolean looping;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in has no full screen, so back is never taken here. */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (playing != null) playing.release();
    }

    public boolean setUp(String url, int screen, Object... objects) {
        return true;
    }

    public void startPlayLogic() {
        // Only records which player is current here; the library's players also prepare and play
        // the clip.
        if (playing != null && playing != this) playing.release();
        playing = this;
    }

    public void release() {
        if (playing == this) playing = null;
    }
}

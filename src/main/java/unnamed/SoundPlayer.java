/*
 * Loads a fixed list of raw sound resources into one SoundPool on first use and plays them by
 * position through a lazily created singleton.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.privono.app.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

    /**
     * Order matters: each play method looks up its sound by index into this array, so inserting or
     * reordering entries changes what the methods play.
     */
    private final static int[] SOUND_RES_IDS = new int[]{
            R.raw.dapenti1,

            R.raw.shouyinji1,
            R.raw.shouyinji2,

            R.raw.yingbi1,
            R.raw.yingbi2,
            R.raw.yingbi3,
            R.raw.yingbi4

    };
    private static SoundPlayer instance;
    private SoundPool soundPool;
    /**
     * Maps array index to the sound ID from SoundPool.load, which is the value play expects.
     */
    private Map<Integer, Integer> streamIds;

    private SoundPlayer(Context context) {
        // At most five sounds play at once on the music stream; the final 0 is the sample-rate
        // converter quality.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        streamIds = new HashMap<>();
        for (int i = 0; i < SOUND_RES_IDS.length; i++) {
            int streamId = soundPool.load(context, SOUND_RES_IDS[i], 1);
            streamIds.put(i, streamId);
        }
    }

    public static SoundPlayer getInstance(Context context) {
        if (null == instance) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    public void playDapenti() {
        // Full left and right volume, priority 0, no looping and normal playback rate.
        soundPool.play(streamIds.get(0), 1, 1, 0, 0, 1);
    }

    public void playShouyinji1() {
        soundPool.play(streamIds.get(1), 1, 1, 0, 0, 1);
    }

    public void playShouyinji2() {
        soundPool.play(streamIds.get(2), 1, 1, 0, 0, 1);
    }


    public void playYingbi1() {
        soundPool.play(streamIds.get(3), 1, 1, 0, 0, 1);
    }


    public void playYingbi2() {
        soundPool.play(streamIds.get(4), 1, 1, 0, 0, 1);
    }


    public void playYingbi3() {
        soundPool.play(streamIds.get(5), 1, 1, 0, 0, 1);
    }


    public void playYingbi4() {
        soundPool.play(streamIds.get(6), 1, 1, 0, 0, 1);
    }
}

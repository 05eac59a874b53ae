/*
 * Wraps a MIDP media Player in a small state machine whose states 0 to 4 follow stateNames:
 * unrealized, realized, prefetched, started and closed. The usual order is create, load,
 * prefetchPlayer, play, with pause, release and closePlayer stepping back down; each call acts
 * only in its own states and otherwise does nothing. A failing step is printed and leaves the
 * state where that step found it, while a failed load closes instead. As the player's listener it
 * pauses on device loss and, for looping sound, resumes when the device returns; volume is kept as
 * 0 to 100 and mapped onto the control's level.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener {

    // Supported audio formats and extensions
    private static final String[] extensions = {".mid", ".wav", ".mp3"};
    /**
     * Indexes into mimeTypes, matched to extensions by position.
     */
    private static final int[] typeIds = {0, 1, 2};
    private static final String[] mimeTypes = {"audio/midi", "audio/x-wav", "audio/mpeg"};
    private static final String[] stateNames = {"UNREALIZED", "REALIZED", "PREFETCHED", "STARTED", "CLOSED"};

    protected String resourcePath;
    protected int duration;

    /**
     * Also decides whether endOfMedia returns to state 2 and whether playback lost with the device
     * is resumed.
     */
    private boolean looping;
    private int state;
    private int typeIndex;
    /**
     * Set when the device is lost during looping playback, cleared once the device is back.
     */
    private boolean resumePending;
    private int volume;
    /**
     * Level handed to VolumeControl; 90 matches the default volume of 100.
     */
    private int mappedLevel;

    private Object player;
    private VolumeControl volumeControl;
    private InputStream stream;

    public final void playerUpdate(Player player, String event, Object data) {
        if (event.equals("deviceUnavailable")) {
            if (this.looping) {
                this.resumePending = true;
            }

            // A started player is paused back to state 2 so it can be started again later.
            if (this.state == 3) {
                this.pause();
            }
        } else if (event.equals("deviceAvailable")) {
            if (this.looping && this.resumePending) {
                // Only resumes from state 2, so a player released or closed meanwhile stays
                // silent.
                if (this.state == 2) {
                    this.play();
                }

                this.resumePending = false;
            }
        } else if (event.equals("endOfMedia")) {
            if (!this.looping) {
                // Returning to state 2 lets play start a one-shot sound again; a looping one stays
                // in state 3.
                this.state = 2;
            }
        }
    }

    public static SoundPlayer create(String resourcePath) {
        int typeIdx = -1;
        
        // The path needs a '.', and the match is case-sensitive; an unknown extension makes create
        // return null.
        String ext = resourcePath.substring(resourcePath.lastIndexOf('.'));

        for (int i = 0; i < extensions.length; i++) {
            if (ext.equals(extensions[i])) {
                typeIdx = typeIds[i];
                break;
            }
        }

        if (typeIdx != -1) {
            return new SoundPlayer(resourcePath, typeIdx);
        }

        return null;
    }

    private SoundPlayer(String resourcePath, int typeIndex) {
        this.resourcePath = resourcePath;
        this.typeIndex = typeIndex;
        this.looping = false;
        this.state = 0;
        this.resumePending = false;
        this.volume = 100;
        this.mappedLevel = 90;
    }

    public final void setLooping(boolean looping) {
        this.looping = looping;
    }

    public final boolean getLooping() {
        return this.looping;
    }

    public final void setVolume(int volume) {
        // A call with the current volume does nothing.
        if (this.volume != volume) {
            this.volume = ArrayUtil.clamp(volume, 0, 100);
            // Maps 0 to 100 onto 15 to 90: a volume of 50 gives 15 + 75 * 50 / 100 = 52. Without a
            // control yet, the level is applied at the next prefetch.
            this.mappedLevel = 15 + ((90 - 15) * this.volume / 100);

            if (this.volumeControl != null) {
                this.volumeControl.setLevel(this.mappedLevel);
            }
        }
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Only states 0 and 4 load. On failure the stream and player are closed (state 4), so a later
     * call can retry.
     */
    public final void load() {
        switch (this.state) {
            case 0:
            case 4:
                try {
                    this.stream = Storage.openResource(this.resourcePath);
                    this.player = Manager.createPlayer(this.stream, SoundPlayer.mimeTypes[this.typeIndex]);
                    ((Player)this.player).realize();
                    ((Player)this.player).getDuration();
                    ((Player)this.player).addPlayerListener(this);
                    this.state = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.closePlayer();
                }
            case 1:
            case 2:
            case 3:
            default:
        }
    }

    /**
     * Requires a realized player. The volume control is fetched only after prefetch, and the
     * stored level is applied to it here when the player has one.
     */
    public final void prefetchPlayer() {
        switch (this.state) {
            case 1:
                try {
                    ((Player)this.player).prefetch();
                    this.volumeControl = (VolumeControl)((Player)this.player).getControl("VolumeControl");
                    if (this.volumeControl != null) {
                        this.volumeControl.setLevel(this.mappedLevel);
                    }
                    this.state = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 0:
            default:
                break;
        }

    }

    public final void play() {
        switch (this.state) {
            case 2:
                try {
                    ((Player)this.player).setLoopCount(this.looping ? -1 : 1);
                    ((Player)this.player).start();
                    System.currentTimeMillis();
                    this.state = 3;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 0:
            case 1:
            default:
        }
    }

    public final void pause() {
        switch (this.state) {
            case 3:
                try {
                    ((Player)this.player).stop();
                    this.state = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 0:
            case 1:
            case 2:
            default:
        }
    }

    public final void release() {
        switch (this.state) {
            case 3:
                // Falls through: after pausing, the state is 2 and the player is deallocated as
                // well.
                this.pause();
            case 2:
                try {
                    ((Player)this.player).deallocate();
                    // The control goes with the resources and is fetched again on the next
                    // prefetch.
                    this.volumeControl = null;
                    this.state = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 0:
            case 1:
            default:
        }
    }

    public final void closePlayer() {
        switch (this.state) {
            // Each case falls into the next, so a started player is paused, released and then
            // closed.
            case 3:
                this.pause();
            case 2:
                this.release();
            case 0:
            case 1:
                if (this.player != null) {
                    ((Player)this.player).removePlayerListener(this);
                    ((Player)this.player).close();
                    this.volumeControl = null;
                }
                if (this.stream != null) {
                    try {
                        // Errors closing the stream are ignored; the reference is cleared either
                        // way.
                        this.stream.close();
                    } catch (Exception e) {
                    }

                    this.stream = null;
                }

                this.player = null;
                // State 4 lets load build a new player from the resource.
                this.state = 4;
            default:
        }
    }
}

/*
 * Plays one animation sequence from MapData. The short state array holds the layer, sequence,
 * frame and tick counter, along with flags and position. The caller calls advance once per tick
 * and draw to render. Each frame entry is a byte[] {image, duration} plus a short[] {offsetX,
 * offsetY}, which draw passes to MapData.drawFrame.
 */
package unnamed;

public final class SpriteAnimator {
	private MapData data;

	/**
	 * Slots as read here: 0 layer, 1 sequence, 2 frame, 4 tick counter, 5 draw flags, 6 and 7 must
	 * both be 0 to advance (7 becomes 1 when a single run ends), 8 loop mode, 9 hidden when
	 * nonzero, 10 and 11 the draw x and y.
	 */
	private short[] state = new short[12];

	private Frame[] frames;

	public SpriteAnimator(MapData data) {
		this.data = data;
		this.frames = new Frame[data.imagePaths.length];
	}

	/**
	 * Drops every reference, so the animator cannot be used afterwards: any other method would
	 * throw NullPointerException.
	 */
	public final void reset() {
		this.state = null;
		this.frames = null;
		this.data = null;
	}

	public final int getFrameIndex() {
		return state[2];
	}

	public final boolean isPlaying() {
		if (state[7] == 0)
			return true;
		else
			return false;
	}

	public final void setLoop(boolean loop) {
		// true stores 0, which restarts from frame 0. false stores 1, which stops on the last
		// frame.
		this.state[8] = (short) (loop ? 0 : 1);
	}

	public final void draw(Graphics2 g) {
		short drawX = this.state[10];
		short drawY = this.state[11];
		// Indexes out of range draw nothing instead of throwing.
		if (this.state[9] == 0) {
			MapData mapData = this.data;
			Frame[] sprites = this.frames;
			short layer = this.state[0];
			short sequence = this.state[1];
			short frame = this.state[2];
			short flags = this.state[5];
			if (layer < mapData.layers.length) {
				Object[] sequences = (Object[]) mapData.layers[layer][1];
				if (sequence < sequences.length) {
					Object[][] frameList = (Object[][]) sequences[sequence];
					if (frame < frameList.length) {
						// The & 255 reads the byte as unsigned, e.g. (byte) -56 becomes image 200.
						int image = ((byte[]) frameList[frame][0])[0] & 255;
						short offsetX = ((short[]) frameList[frame][1])[0];
						short offsetY = ((short[]) frameList[frame][1])[1];
						mapData.drawFrame(g, drawX, drawY, sprites, layer, image, flags,
								offsetX, offsetY);
					}
				}
			}
		}

	}

	public final void advance() {
		Object[] sequences = (Object[]) this.data.layers[this.state[0]][1];
		if (this.state[1] >= sequences.length) {
			return;
		}

		Object[][] frameList = (Object[][]) sequences[this.state[1]];
		if (this.state[2] >= frameList.length) {
			return;
		}

		if (this.state[6] == 0 && this.state[7] == 0) {
			// A frame with duration d stays for d + 1 calls, e.g. with d = 2 the counter goes 0,
			// 1, 2 and then the frame moves on. With d = 0 the frame changes on every call.
			if (this.state[4] >= (((byte[]) frameList[this.state[2]][0])[1] & 255)) {
				this.state[4] = 0;
				if (this.state[2] < frameList.length - 1) {
					++this.state[2];
					return;
				}

				// At the end of a single run, the frame is held on the last one with its counter
				// full and slot 7 set. isPlaying then returns false and advance does nothing.
				this.state[2] = 0;
				if (this.state[8] == 1) {
					this.state[2] = (short) (frameList.length - 1);
					this.state[4] = (short) (((byte[]) frameList[this.state[2]][0])[1] & 255);
					this.state[7] = 1;
					return;
				}
			} else {
				this.state[4]++;
			}
		}
	}
}

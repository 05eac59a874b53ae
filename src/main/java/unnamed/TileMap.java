/*
 * Loads one stage map from the resource "/map" plus column and row, decoding little-endian
 * sections for tile cells, a byte grid read by tileAt, decor columns, entity sprites with hit
 * boxes, projectile spawns, scroll triggers and fifteen energy values, then loads the images the
 * stage needs. After loadMap succeeds, scroll repaints a 272-pixel ring buffer one 16-pixel column
 * at a time from scrollPos, which counts 1/256 pixels. advanceTrigger shortens each scroll step so
 * it stops at the next trigger. The entity methods animate, draw and land the player on entities,
 * and all three do nothing while images[17] is null.
 */
package unnamed;

import java.io.DataInputStream;

final class TileMap {

	/**
	 * Runs only on stage 20. Kind 4 entities loop frames 0 to 3 on every call. Kind 5 entities sit
	 * on frame 0 until x plus half the kind value less 16 falls below the stage origin in pixels;
	 * they then step through frames 1 and 2 and stay on frame 3.
	 */
	final void updateEntities() {
		if (GameCanvas.images[17] == null) return;
		if (game.stageState.getStage() == 20) {
			for (int i = 0; i < entityCount; i++) {
				int kind;
				if (entities[i][0] != 0) {
					if ((kind = entities[i][2]) == 4) {
						// Masking with 3 wraps the frame, so frame 3 becomes 0.
						entities[i][1] = entities[i][1] + 1 & 3;
					} else if (kind == 5) {
						if (entities[i][1] > 0 && entities[i][1] < 3) {
							entities[i][1]++;
						} else if (entities[i][1] == 0 &&
								(entities[i][3] + (entities[i][2] >> 1) - 16) < game.stageState.getOriginX(0) >> 8){
							entities[i][1]++;
						}
					}
				}
			}
		}
	}

	/**
	 * Lands a foot point on the top of an entity. lastFootPos is offset by scrollX, and both
	 * arrays hold 1/256-pixel values. On a hit, the foot Y and the vertical motion are rewritten
	 * in place and 1 is returned. Rising motion, stage 0 and a null entity sheet return 0. Stage
	 * 10 tests only kind 0; every other stage tests kinds 0 and 1.
	 */
	final int checkCollision(int[] lastFootPos, int[] motion, int scrollX) {
		int maxKind;
		if (GameCanvas.images[17] == null || motion[1] < 0) return 0;
		switch (game.stageState.getStage()) {
			case 10:
				maxKind = 0;
				break;
			case 0:
				return 0;
			default:
				maxKind = 1;
				break;
		}
		int currentFootX = lastFootPos[0] + scrollX;
		int currentFootY = lastFootPos[1];
		int motionX = motion[0];
		int motionY = motion[1];
		for (int i = 0; i < entityCount; i++) {
			int kind;
			// Inactive entities and entities with a zero solid field never block.
			if (entities[i][0] == 0 || entities[i][5] == 0) {
				continue;
			}
			if ((kind = entities[i][2]) > maxKind) {
				continue;
			}
			// The hit box is built in pixels with the same 16-pixel left shift that drawEntities
			// uses, then scaled by 256. For x 100 and a region x offset of 4, the left edge is
			// (100+4-16)<<8 = 22528. hitBox is scratch space reused for every entity.
			hitBox[0] = entities[i][3] + regions[kind][4] - 16;
			hitBox[1] = entities[i][4] + regions[kind][5];
			hitBox[2] = regions[kind][6];
			hitBox[3] = regions[kind][7];

			hitBox[0] = hitBox[0] << 8;
			hitBox[1] = hitBox[1] << 8;
			hitBox[2] = hitBox[2] << 8;
			hitBox[3] = hitBox[3] << 8;

			int nextFootX = currentFootX + motionX;
			// A hit needs the next foot X inside the box horizontally, and the foot must start at
			// or above the top edge and end at or below it in this step. A foot already below the
			// top therefore passes through.
			if (nextFootX >= hitBox[0] && nextFootX <= hitBox[0] + hitBox[2] &&
					currentFootY <= hitBox[1] && (currentFootY + motionY) >= hitBox[1]) {
				// 256 is one pixel, so the foot comes to rest one pixel above the top.
				lastFootPos[1] = hitBox[1] - 256;
				motion[1] = 0;
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Each entity's source frame starts at the region x plus frame times frame width. Its screen x
	 * is map x, minus scroll in pixels, minus 16. Inactive entities are skipped.
	 */
	final void drawEntities(Graphics2 g) {
		if (GameCanvas.images[17] == null) {
			return;
		}
		for (int i = 0; i < entityCount; i++) {
			if (entities[i][0] != 0) {
				int kind = entities[i][2];
				game.drawFrame(g, GameCanvas.images[17], regions[kind][0] +
								entities[i][1] * regions[kind][2],
						regions[kind][1], regions[kind][2], regions[kind][3], 0,
						entities[i][3] - (scrollPos >> 8) - 16, entities[i][4], 0x14);
			}
		}
	}

	/**
	 * -1 in every field marks no pending event; eventHold keeps its value.
	 */
	final void resetEvents() {
		eventType = -1;
		eventLimit = -1;
		eventStart = -1;
		eventParam = -1;
		eventCur = -1;
	}

	/**
	 * Consumes at most one trigger per call, in array order, and returns the scroll step to apply.
	 * A trigger fires once the tile map's scroll position plus delta reaches its position times
	 * 256. Type 2 is only skipped; any other type fills the event fields and shortens the step.
	 * With scrollPos 5000, delta 300 and position 20, the limit is 5120 and the call returns 120,
	 * landing exactly on it. Past the last trigger, delta comes back unchanged.
	 */
	final int advanceTrigger(int delta) {
		if (triggerIndex >= triggerCount) return delta;
		if (game.tileMap.scrollPos + delta >= triggers[triggerIndex][1] << 8) {
			if (triggers[triggerIndex][0] == 2) {
				triggerIndex++;
				return delta;
			} else {
				eventType = triggers[triggerIndex][0];
				eventLimit = triggers[triggerIndex][1] << 8;
				// eventStart lies the trigger's lead distance before the limit, floored at 0.
				eventStart = eventLimit - (triggers[triggerIndex][2] << 8);
				if (eventStart < 0) eventStart = 0;
				eventParam = triggers[triggerIndex][3];
				eventHold = triggers[triggerIndex][4];
				eventCur = eventHold;
				triggerIndex++;
				// clamp the step so the position stops at the trigger
				return delta - (game.tileMap.scrollPos + delta - eventLimit);
			}
		}
		return delta;
	}

	/**
	 * The 272 by 200 backdrop holds seventeen 16-pixel columns, the ring that scroll writes into.
	 * The map arrays stay null until loadMap runs.
	 */
	TileMap(GameCanvas g) {
		game = g;
		phase = 0;
		buffer = null;
		layer = null;
		hitBox = new int[4];
		buffer = game.createBackdrop(272, 200);
		layer = buffer.getGraphics();
		game.drawAt(layer, 0, -24);
		flip = 0;
		tileIndex = null;
		tiles = null;
		decorColumns = null;
	}

	/**
	 * Returns 1 when the map and its images are loaded, and 0 when any read fails; on failure,
	 * tileIndex, decorColumns and the stage images are not rebuilt. Read order matters, because
	 * each section's length depends on values read earlier, such as width, height or a record
	 * count.
	 */
	final int loadMap(int pX, int pY) {
		byte[] tilemap = null;
		byte[] extramap = null;
		mapCol = pX;
		mapRow = pY;
		// Releases images 12 to 17 and calls loadImageAt with -1 for 11, 12 and 21 to 29 before
		// reading, then requests garbage collection and waits 100 ms.
		game.releaseImage(12, -1);
		game.releaseImage(13, -1);
		game.releaseImage(14, -1);
		game.releaseImage(15, -1);
		game.releaseImage(16, -1);
		game.releaseImage(17, -1);
		GameCanvas.loadImageAt(11, -1);
		GameCanvas.loadImageAt(12, -1);
		GameCanvas.loadImageAt(21, -1);
		GameCanvas.loadImageAt(22, -1);
		GameCanvas.loadImageAt(23, -1);
		GameCanvas.loadImageAt(24, -1);
		GameCanvas.loadImageAt(25, -1);
		GameCanvas.loadImageAt(26, -1);
		GameCanvas.loadImageAt(27, -1);
		GameCanvas.loadImageAt(28, -1);
		GameCanvas.loadImageAt(29, -1);
		System.gc();

		try {
			Thread.sleep(100L);
		} catch (Exception e) {
			;
		}

		try {
			DataInputStream map = new DataInputStream(getClass().getResourceAsStream("/map" + mapCol + mapRow));
			// Five header flags. The tile, entity, spawn and trigger sections are absent when
			// their flag is 1; the decor section is absent when its flag is 2.
			tilesSkip = map.read();
			decorSkip = map.read();
			entitiesSkip = map.read();
			spawnsSkip = map.read();
			triggersSkip = map.read();
			byte[] widthBytes = new byte[4];
			map.readFully(widthBytes);
			// Little-endian: bytes 40, 0, 0, 0 give width 40.
			width = widthBytes[0] & 255;
			width |= (widthBytes[1] & 255) << 8;
			width |= (widthBytes[2] & 255) << 16;
			width |= (widthBytes[3] & 255) << 24;
			byte[] heightBytes = new byte[4];
			map.readFully(heightBytes);
			height = heightBytes[0] & 255;
			height |= (heightBytes[1] & 255) << 8;
			height |= (heightBytes[2] & 255) << 16;
			height |= (heightBytes[3] & 255) << 24;
			if (tilesSkip != 1) {
				// Four bytes per cell hold two 16-bit tile numbers, unpacked into tileIndex after
				// the stream closes.
				tilemap = new byte[width * height << 2];
				map.readFully(tilemap);
			}
			tiles = null;
			// Always present: width*height*16 bytes, which tileAt addresses as rows of width*4
			// bytes.
			tiles = new byte[width * height << 4];
			map.readFully(tiles);
			if (decorSkip != 2) {
				// Two bytes per map column, unpacked into decorColumns further down.
				extramap = new byte[width << 1];
				map.readFully(extramap);
			}
			if (entitiesSkip != 1) {
				byte[] regionCountBytes = new byte[2];
				map.readFully(regionCountBytes);
				regionCount = (regionCountBytes[0] & 255) + ((regionCountBytes[1] & 255) << 8);
				regions = null;
				regions = new int[regionCount][8];
				for (int n = 0; n < regionCount; n++) {
					byte[] regionBytes = new byte[16];
					map.readFully(regionBytes);
					// Record layout: source x, source y, frame width and frame height, then the
					// hit box x offset, y offset, width and height stored with a bias of 1000, so
					// a stored 996 gives -4.
					regions[n][0] = (regionBytes[0] & 255) + ((regionBytes[1] & 255) << 8);
					regions[n][1] = (regionBytes[2] & 255) + ((regionBytes[3] & 255) << 8);
					regions[n][2] = (regionBytes[4] & 255) + ((regionBytes[5] & 255) << 8);
					regions[n][3] = (regionBytes[6] & 255) + ((regionBytes[7] & 255) << 8);
					regions[n][4] = ((regionBytes[8] & 255) + ((regionBytes[9] & 255) << 8) - 1000);
					regions[n][5] = ((regionBytes[10] & 255) + ((regionBytes[11] & 255) << 8) - 1000);
					regions[n][6] = ((regionBytes[12] & 255) + ((regionBytes[13] & 255) << 8) - 1000);
					regions[n][7] = ((regionBytes[14] & 255) + ((regionBytes[15] & 255) << 8) - 1000);
				}
				byte[] entityCountBytes = new byte[2];
				map.readFully(entityCountBytes);
				entityCount = (entityCountBytes[0] & 255) + ((entityCountBytes[1] & 255) << 8);
				entities = null;
				// Each entity row holds an active flag, frame, kind (a region index), x, y, a
				// solid flag and an extra value scaled by 256. Every entity starts active on frame
				// 0.
				entities = new int[entityCount][7];
				for (int n = 0; n < entityCount; n++) {
					entities[n][0] = 1;
					entities[n][1] = 0;
					byte[] kindBytes = new byte[2];
					map.readFully(kindBytes);
					entities[n][2] = (kindBytes[0] & 255) + ((kindBytes[1] & 255) << 8);
					byte[] xBytes = new byte[2];
					map.readFully(xBytes);
					entities[n][3] = (xBytes[0] & 255) + ((xBytes[1] & 255) << 8);
					byte[] yBytes = new byte[2];
					map.readFully(yBytes);
					entities[n][4] = (yBytes[0] & 255) + ((yBytes[1] & 255) << 8);
					byte[] solidBytes = new byte[2];
					map.readFully(solidBytes);
					entities[n][5] = (solidBytes[0] & 255) + ((solidBytes[1] & 255) << 8);
					byte[] extraBytes = new byte[2];
					map.readFully(extraBytes);
					entities[n][6] = ((extraBytes[0] & 255) + ((extraBytes[1] & 255) << 8)) << 8;
				}
			}
			if (spawnsSkip != 1) {
				byte[] objectCountBytes = new byte[4];
				map.readFully(objectCountBytes);
				spawnCount = (objectCountBytes[0] & 255) + ((objectCountBytes[1] & 255) << 8) + ((objectCountBytes[2] & 255) << 16)
						+ ((objectCountBytes[3] & 255) << 24);
				spawns = null;
				spawns = new Projectile[spawnCount];
				for (int n = 0; n < spawnCount; n++) {
					spawns[n] = new Projectile();
					byte[] objectBytes = new byte[18];
					map.readFully(objectBytes);
					Projectile projectile;
					int rawId = (objectBytes[0] & 255)
							                   + ((objectBytes[1] & 255) << 8)
							                   + ((objectBytes[2] & 255) << 16)
							                   + ((objectBytes[3] & 255) << 24);
					int rawStart = (objectBytes[4] & 255)
							                   + ((objectBytes[5] & 255) << 8)
							                   + ((objectBytes[6] & 255) << 16)
							                   + ((objectBytes[7] & 255) << 24);
					int rawValue = (objectBytes[8] & 255)
							                   + ((objectBytes[9] & 255) << 8)
							                   + ((objectBytes[10] & 255) << 16)
							                   + ((objectBytes[11] & 255) << 24);
					int rawMode = objectBytes[12] & 255;
					int rawOffset = objectBytes[13] & 255;
					int rawRate = objectBytes[14] & 255;
					int rawPeriod = objectBytes[15] & 255;
					int rawOption = objectBytes[16] & 255;
					int rawLength = objectBytes[17] & 255;
					projectile = spawns[n];
					projectile.state = 0;
					projectile.id = rawId;
					projectile.start = rawStart;
					projectile.value = rawValue;
					projectile.mode = rawMode;
					// limit sits the offset byte times 1024 past start, and counter starts at the
					// full period.
					projectile.limit = (projectile.start + (rawOffset << 10));
					projectile.rate = rawRate;
					projectile.period = rawPeriod;
					projectile.counter = projectile.period;
					projectile.option = rawOption;
					projectile.active = 1;
					projectile.pathLength = rawLength;
					// Each spawn's 18-byte record is followed by its pathLength 6-byte steps, so
					// the steps must be read before the next record.
					for (int projIndex = 0; projIndex < spawns[n].pathLength; projIndex++) {
						byte[] stepBytes = new byte[6];
						map.readFully(stepBytes);
						projectile = spawns[n];
						projectile.path[(byte) projIndex][0] = (short) (stepBytes[0] & 255);
						projectile.path[(byte) projIndex][1] = (short) (stepBytes[1] & 255);
						projectile.path[(byte) projIndex][2] = (short) (stepBytes[2] & 255);
						projectile.path[(byte) projIndex][3] = (short) (stepBytes[3] & 255);
						projectile.path[(byte) projIndex][4] = (short) (stepBytes[4] & 255);
						projectile.path[(byte) projIndex][5] = (short) (stepBytes[5] & 255);
					}
				}
			}
			if (triggersSkip != 1) {
				// triggerIndex and the event fields reset only when this section is present.
				triggerIndex = 0;
				resetEvents();

				byte[] triggerCountBytes = new byte[2];
				map.readFully(triggerCountBytes);
				triggerCount = (triggerCountBytes[0] & 255) + ((triggerCountBytes[1] & 255) << 8);

				triggers = null;
				triggers = new int[triggerCount][5];
				for (int no = 0; no < triggerCount; no++) {
					byte[] triggerBytes = new byte[10];
					map.readFully(triggerBytes);
					// The first stored value is the position and goes to column 1. Column 0 is the
					// type, followed by lead distance, parameter and hold, matching how
					// advanceTrigger reads them.
					triggers[no][1] = (triggerBytes[0] & 255) + ((triggerBytes[1] & 255) << 8);
					triggers[no][0] = (triggerBytes[2] & 255) + ((triggerBytes[3] & 255) << 8);
					triggers[no][2] = (triggerBytes[4] & 255) + ((triggerBytes[5] & 255) << 8);
					triggers[no][3] = (triggerBytes[6] & 255) + ((triggerBytes[7] & 255) << 8);
					triggers[no][4] = (triggerBytes[8] & 255) + ((triggerBytes[9] & 255) << 8);
				}
			}
			// Fifteen 16-bit values, always read, one for each setEnergy index 0 to 14.
			byte[] energyBytes = new byte[30];
			map.readFully(energyBytes);
			game.stageState.setEnergy(0, (short) ((energyBytes[0] & 255) + ((energyBytes[1] & 255) << 8)));
			game.stageState.setEnergy(1, (short) ((energyBytes[2] & 255) + ((energyBytes[3] & 255) << 8)));
			game.stageState.setEnergy(2, (short) ((energyBytes[4] & 255) + ((energyBytes[5] & 255) << 8)));
			game.stageState.setEnergy(3, (short) ((energyBytes[6] & 255) + ((energyBytes[7] & 255) << 8)));
			game.stageState.setEnergy(4, (short) ((energyBytes[8] & 255) + ((energyBytes[9] & 255) << 8)));
			game.stageState.setEnergy(5, (short) ((energyBytes[10] & 255) + ((energyBytes[11] & 255) << 8)));
			game.stageState.setEnergy(6, (short) ((energyBytes[12] & 255) + ((energyBytes[13] & 255) << 8)));
			game.stageState.setEnergy(7, (short) ((energyBytes[14] & 255) + ((energyBytes[15] & 255) << 8)));
			game.stageState.setEnergy(8, (short) ((energyBytes[16] & 255) + ((energyBytes[17] & 255) << 8)));
			game.stageState.setEnergy(9, (short) ((energyBytes[18] & 255) + ((energyBytes[19] & 255) << 8)));
			game.stageState.setEnergy(10, (short) ((energyBytes[20] & 255) + ((energyBytes[21] & 255) << 8)));
			game.stageState.setEnergy(11, (short) ((energyBytes[22] & 255) + ((energyBytes[23] & 255) << 8)));
			game.stageState.setEnergy(12, (short) ((energyBytes[24] & 255) + ((energyBytes[25] & 255) << 8)));
			game.stageState.setEnergy(13, (short) ((energyBytes[26] & 255) + ((energyBytes[27] & 255) << 8)));
			game.stageState.setEnergy(14, (short) ((energyBytes[28] & 255) + ((energyBytes[29] & 255) << 8)));
			map.close();
		} catch (Exception e) {
			// A missing resource or a short read ends the load here with 0.
			return 0;
		}

		if (tileIndex != null) tileIndex = null;
		if (tilesSkip != 1) {
			tileIndex = new int[width * height];
			int index = 0;
			int offset = 0;

			while (index < width * height) {
				// The low pair is the lower tile and the high pair the upper: bytes 5, 0, 2, 1
				// give lower 5 and upper 258, which drawTile reads from sheet 15, cell 2.
				tileIndex[index] = (tilemap[offset] & 255) + ((tilemap[offset + 1] & 255) << 8);
				tileIndex[index] |= (((tilemap[offset + 2] & 255) + ((tilemap[offset + 3] & 255) << 8)) << 16);
				++index;
				offset += 4;
			}
		}

		if (decorColumns != null) decorColumns = null;
		if (decorSkip != 2) {
			decorColumns = new short[width];
			int index = 0;
			int offset = 0;

			while (index < width) {
				// The first byte is the low half and the second the high half; scroll treats the
				// two halves as separate decor entries.
				decorColumns[index] = (short) (extramap[offset] & 255);
				decorColumns[index] |= (short) (extramap[offset + 1] & 255) << 8;
				++index;
				offset += 2;
			}
		}

		if (game.selectedCharacter == 0) {
			GameCanvas.loadImageAt(11, 10);
		} else {
			GameCanvas.loadImageAt(11, 11);
		}

		// Pattern entries 0 to 5 are passed with indices 12 to 17, the images range that decor (12
		// up), tile sheets (14 up) and entities (17) draw from. A negative entry loads nothing.
		for (int slot = 0; slot < 6; ++slot) {
			StageState state;
			byte idx;
			if ((idx = (state = game.stageState).patternTable[state.world][state.level][slot])
						>= 0) {
				GameCanvas.loadImage(mapCol, slot + 12, idx);
			}
		}

		StageState stage = game.stageState;
		// baseY is the backdrop height less 24, matching the 24-pixel offset used by the
		// constructor and scroll. scroll uses it as the height of each decor frame.
		baseY = stage.backdropHeights[stage.world][stage.level];
		baseY -= 24;

		// Extra images load only for energy entries above 0: 20 for any of entries 0 to 7, 21 for
		// entries 1, 3 or 4, 22 for entry 5, and 23 to 29 for entries 8 to 14 one each.
		if (game.stageState.energyLevels[0] > 0 || game.stageState.energyLevels[1] > 0 || game.stageState.energyLevels[2] > 0 || game.stageState.energyLevels[3] > 0 || game.stageState.energyLevels[4] > 0 || game.stageState.energyLevels[5] > 0 || game.stageState.energyLevels[6] > 0 || game.stageState.energyLevels[7] > 0) {
			GameCanvas.loadImageAt(20, 12);
			if (game.stageState.energyLevels[1] > 0 || game.stageState.energyLevels[3] > 0 || game.stageState.energyLevels[4] > 0) {
				GameCanvas.loadImageAt(21, 13);
			}

			if (game.stageState.energyLevels[5] > 0) {
				GameCanvas.loadImageAt(22, 14);
			}
		}

		if (game.stageState.energyLevels[8] > 0) {
			GameCanvas.loadImageAt(23, 15);
		}

		if (game.stageState.energyLevels[9] > 0) {
			GameCanvas.loadImageAt(24, 16);
		}

		if (game.stageState.energyLevels[10] > 0) {
			GameCanvas.loadImageAt(25, 17);
		}

		if (game.stageState.energyLevels[11] > 0) {
			GameCanvas.loadImageAt(26, 18);
		}

		if (game.stageState.energyLevels[12] > 0) {
			GameCanvas.loadImageAt(27, 19);
		}

		if (game.stageState.energyLevels[13] > 0) {
			GameCanvas.loadImageAt(28, 20);
		}

		if (game.stageState.energyLevels[14] > 0) {
			GameCanvas.loadImageAt(29, 21);
		}

		return 1;
	}

	/**
	 * x is a signed step in 1/256 pixels, and every stage branch accumulates it the same way.
	 * subTick counts toward 4096, one 16-pixel column, and whole columns move into stepCount with
	 * their sign kept. So 4000 plus 200 gives stepCount 1 and subTick 104, and -4200 gives -1 and
	 * -104.
	 */
	final void scroll(int x) {
		int stage;
		if ((stage = game.stageState.getStage()) == 0) {
			subTick += x;
			stepCount = subTick / 4096;
			if (stepCount != 0) subTick %= 4096;
			scrollPos += x;
		} else if (stage == 10) {
			if (mapRow == 2) {
				subTick += x;
				stepCount = subTick / 4096;
				if (stepCount != 0) subTick %= 4096;
			} else {
				subTick += x;
				stepCount = subTick / 4096;
				if (stepCount != 0) subTick %= 4096;
			}
			scrollPos += x;
		} else {
			subTick += x;
			stepCount = subTick / 4096;
			if (stepCount != 0) subTick %= 4096;
			scrollPos += x;
		}

		// One column is painted per call. Moving right, map column ringBase+stepCount+16 goes into
		// the ring at phase. Moving left, column ringBase+stepCount goes 16 pixels left of phase,
		// wrapping to 256 when phase is 0.
		if (stepCount != 0) {
			int startColumn;
			int drawX;
			if (stepCount > 0) {
				startColumn = 16;
				drawX = phase % 272;
			} else {
				startColumn = 0;
				drawX = (phase + 256) % 272;
			}
			flip ^= 1;
			if (decorSkip != 2) {
				// The high and low bytes are separate decor entries, with 0 meaning none. After
				// subtracting 1, the high nibble picks image 12 plus n and the low nibble a
				// 16-pixel source column, so 0x13 draws image 13 from x 32. A frame is drawn only
				// when the scaled image width reaches its source x.
				int decorA = (decorColumns[ringBase + stepCount + startColumn] >> 8) & 255;
				int decorB = decorColumns[ringBase + stepCount + startColumn] & 255;
				if (decorA > 0) {
					decorA--;
					if (game.scaleUp(GameCanvas.images[12 + (decorA >> 4)].getWidth()) >= ((decorA & 15) << 4)) {
						game.drawFrame(layer, GameCanvas.images[12 + (decorA >> 4)], (decorA & 15) << 4, 0, 16, baseY, 0, drawX,
								24, 0x14);
					}
				}
				if (decorB > 0) {
					decorB--;
					if (game.scaleUp(GameCanvas.images[12 + (decorB >> 4)].getWidth()) >= (decorB & 15) << 4) {
						game.drawFrame(layer, GameCanvas.images[12 + (decorB >> 4)], (decorB & 15) << 4, 0, 16, baseY, 0, drawX,
								24, 0x14);
					}
				}
			}

			if (tilesSkip != 1) {
				int column = ringBase + stepCount + startColumn;
				int offset = 0;
				int drawY = 0;
				// Fourteen rows of 16 pixels are drawn. offset steps by width because tileIndex is
				// stored row by row, and the lower tile is drawn over the upper.
				for (int row = 0; row < 14; row++) {
					int upperTile = tileIndex[column + offset] >> 16;
					int lowerTile = tileIndex[column + offset] & '\uffff';
					if (upperTile > 0) drawTile(layer, upperTile, drawX, drawY);
					if (lowerTile > 0) drawTile(layer, lowerTile, drawX, drawY);
					offset += width;
					drawY += 16;
				}
			}

			// Adding 272 keeps the remainder nonnegative on a left step, so phase 0 becomes 256.
			// ringBase moves by the same column count.
			phase = (phase + (stepCount << 4) + 272) % 272;
			ringBase += stepCount;
			stepCount = 0;
		}
	}

	/**
	 * The tile's high byte is added to sheet 14, and its low byte is a cell on a 16-column grid of
	 * 16-pixel squares: tile 0x0123 reads sheet 15 at x 48, y 32.
	 */
	final void drawTile(Graphics2 target, int tile, int x, int y) {
		int sheet;
		sheet = 14 + (tile >> 8);
		int cell;
		int column = (cell = tile & 255) & 15;
		game.drawFrame(target, GameCanvas.images[sheet], column << 4, cell >> 4 << 4, 16, 16, 0, x, y, 20);
	}

	/**
	 * With width 40 a row is 160 bytes, so pX runs from 0 to 155 and cell (0, 1) reads byte 164.
	 */
	final int tileAt(int pX, int pY) {
		// The four bytes of the tile row come before the data, so index 0 maps to byte 4; only 56
		// rows are valid and anything outside, or past the end of its row, returns -1.
		return pX >= 0 && pX < (width << 2) - 4 && pY >= 0 && pY < 56 ?
				tiles[pX + pY * (width << 2) + 4] : -1;
	}

	int tilesSkip;
	private int mapCol;
	private int mapRow;
	int decorSkip;
	private int spawnsSkip;
	private int triggersSkip;

	int width;
	int height;
	byte[] tiles;
	short[] decorColumns;
	int[] tileIndex;
	/**
	 * One row per entity kind: source frame x, y, width and height, then hit box offsets and size.
	 */
	int[][] regions;
	int[][] entities;
	Projectile[] spawns;
	/**
	 * Scratch box for checkCollision, overwritten for each entity.
	 */
	int[] hitBox;
	int baseY;

	int entitiesSkip;
	int regionCount;

	int entityCount;

	int spawnCount;
	int triggerCount;
	int triggerIndex;
	/**
	 * One row per trigger: type, position in pixels, lead distance, parameter and hold.
	 */
	int[][] triggers;
	int eventType;
	int eventLimit;
	int eventStart;
	int eventParam;
	int eventCur;
	int eventHold;
	final GameCanvas game;
	/**
	 * Ring x, 0 to 271, where the next rightward column is drawn.
	 */
	int phase;
	int subTick;
	int stepCount;
	/**
	 * Scroll position in 1/256 pixels; drawEntities shifts it right by 8 to get pixels.
	 */
	int scrollPos;
	int scrollEdge;
	int ringBase;
	Graphics2 layer = null;
	/**
	 * The backdrop image whose graphics, layer, receive every painted column.
	 */
	Frame buffer;
	int anchorX;
	int anchorY;
	int flip;
	/** Index of the stage's boss, -1 once it has been started or on stages without one. */
	int bossIndex;
	/** Event handling waits while this is not 0. */
	int locked;
	/** Set by the stage loader; nothing reads them. */
	int bossStage;
	int lockState;
	int lockSpeed;
	int lockX;
	int lockY;
	int lockTimer;
	int lockPhase;
	int scrollSpeed;
	int scrollY;
	int scrollOffset;
	/** Stage images dropped when a stage is left. */
	Frame background;
	Frame foreground;
	Frame tileImage;
	Frame overlay;
	Frame effectImage;
	Frame bufferImage;
}

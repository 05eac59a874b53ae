/*
 * Holds the progress and rule tables of a run. startStage resets lives, continues, score and ammo
 * from per-difficulty tables, advanceLevel walks four levels each in stages 0, 10 and 20, and
 * nextRound spends a continue. The getters turn table entries into 8.8 fixed-point values by
 * shifting left 8. Depending on inVehicle, they read the on-foot player or the vehicle from the
 * shared GameCanvas. drawStatus renders the top status bar from these same fields.
 */
package unnamed;

final class StageState {
    final GameCanvas game;

    /**
     * Starting and refill lives per difficulty; all three difficulties give 3.
     */
    private byte maxLivesTable[] = {
        3, 3, 3
    };

    /**
     * Continues per difficulty, from 3 on difficulty 0 down to 1 on difficulty 2.
     */
    private byte continuesTable[] = {
        3, 2, 1
    };

    /**
     * Indexed [world][level], read by getGroundY.
     */
    private short groundYTable[][] = {
        {
            195, 195, 195, 191 
        }, {
            195, 195, 195, 91
        }, {
            203, 203, 203, 191
        }
    };
    /**
     * One energy value for each index 0-14, in 8.8 fixed point, as written by setEnergy.
     */
    int energyLevels[];
    /**
     * Per-difficulty offsets that setEnergy adds to positive points; row 0 lowers some entries,
     * row 1 is all zero and row 2 raises some.
     */
    private byte energyAdjust[][];
    /**
     * One row per enemy kind 0-14, each holding a single 0 or 1 that blocksVehicle reads.
     */
    private byte blockTable[][] = {
        {
            0
        }, {
            0
        }, {
            0
        }, {
            0
        }, {
            0
        }, {
            0
        }, {
            1
        }, {
            1
        }, {
            0
        }, {
            1
        }, {
            1
        }, {
            1
        }, {
            0
        }, {
            1
        }, {
            0
        }
    };

    /**
     * Health of an ActorState2 by kind, indexed [kind][difficulty]; getHealth shifts the value to
     * 8.8 fixed point.
     */
    private byte healthTable[][] = {
        {
            1, 1, 1
        }, {
            5, 10, 20
        }, {
            5, 10, 20
        }, {
            5, 10, 20
        }, {
            5, 10, 20
        }
    };

    /**
     * Not read anywhere.
     */
    final int ratioTable[];
    final int speedLimits[] = {
        16384, 30720, 30720
    };

    /**
     * Boss hp, indexed [world][difficulty][0]; getBossHp ignores its index argument.
     */
    private short bossHpTable[][][] = {
        {
            {
                160
            }, {
                200
            }, {
                240
            }
        }, {
            {
                120
            }, {
                170
            }, {
                220
            }
        }, {
            {
                200
            }, {
                240
            }, {
                280
            }
        }
    };

    /**
     * Eleven damage values on the same scale as getHealth, where 256 equals a health of 1 (1 <<
     * 8).
     */
    final short weaponDamage[] = {
        256, 256, 2560, 3840, 512, 384, 1536, 768, 128, 1280, 
        3840
    };

    /**
     * Shaped [3][4][6]: three worlds of four levels each, the same extent advanceLevel walks
     * through.
     */
    final byte patternTable[][][] = {
        { 
            {
                0, 1, 2, -1, -1, 3
            }, {
               0, 1, 2, -1, -1, 3
            }, {
                0, 1, 2, -1, -1, 3
            }, {
                4, 5, -1, -1, -1, 6
            }
        }, { 
            {
                0, 1, 2, -1, -1, 3
            }, {
                0, 1, 2, -1, -1, 3
            }, {
                0, 1, 2, -1, -1, 3
            }, {
                4, 5, -1, -1, -1, -1
            }
        }, { 
            {
                0, -1, 1, -1, -1, 2
            }, {
                0, -1, 1, -1, -1, 2
            }, {
                0, -1, 1, -1, -1, 2
            }, {
                3, 4, -1, -1, -1, -1
            }
        }
    };

    /**
     * Indexed by world; on boss stages the camera scrolls once the vehicle passes scrollStarts (the
     * map's scrollEdge, 8.8) and the walk-in and the boss wait end scrollLengths further on (mode).
     */
    final int scrollStarts[] = {
        22528, 22528, 22528
    };
    final int scrollLengths[] = {
        0, 0, 0
    };

    /**
     * Indexed [world][level]; the fourth level of every world is 224, where the others are 192.
     */
    final short backdropHeights[][] = {
        {
            192, 192, 192, 224
        }, { 
            192, 192, 192, 224
        }, { 
            192, 192, 192, 224
        }
    };

    /**
     * Indexed by weapon number; nextRound gives weapon 1 its 200, and entries 6 and 7 seed
     * grenades and cannonShells with 10 each.
     */
    final short ammoPickups[];
    /**
     * Uses the same weapon indexing as ammoPickups.
     */
    final short ammoLimits[];
    private int reloadFrameTable[];
    /**
     * 26 bonus values set in the constructor; indices 6 and 7 stay 0.
     */
    final short scoreBonuses[];
    /**
     * Refers to the Screen.prisonerNames array itself, so a change made through either name shows
     * in both.
     */
    final String labels[];
    /**
     * Current stage
     */
    private int stage;
    /**
     * Previous stage
     */
    private int prevStage;
    /**
     * Level within the current world, 0-3; advanceLevel never leaves it at 4.
     */
    private int subStage;
    /**
     * Difficulty level 0-2
     */
    private int difficulty;
    /**
     * World number, derived as stage / 10.
     */
    int world;
    int level;
    int mode;
    int lives;
    int maxLives;
    /**
     * barValue out of barMax sets the width of the orange bar that drawStatus draws while
     * inVehicle is nonzero.
     */
    int barValue;
    int barMax;
    /**
     * 0 means on foot; any other value makes getOriginX, getOriginY, getViewY and drawStatus use
     * the vehicle.
     */
    int inVehicle;
    int finished;
    int continues;
    int maxContinues;
    int gameOver;
    int weaponIndex;
    int ammoLeft;
    int grenades;
    /**
     * addScore caps it at 0x5f5e0ff, which is 99,999,999, the largest eight-digit number.
     */
    int score;
    /**
     * Score a new mission starts from.
     */
    int startScore;
    int cannonShells;
    int endedInVehicle;
    int vehicleThrows;
    /**
     * Number of entries in rescued
     */
    int rescuedCount;
    /**
     * Holds up to 30 entries, counted by rescuedCount; ActorState2 appends to it when entering
     * state 4.
     */
    int rescued[];

    /**
     * Builds the per-instance tables, then calls startStage(0, 0, 0) so every field is valid
     * before a real stage and difficulty are chosen.
     */
    StageState(GameCanvas renderer) {
        energyLevels = new int[15];
        energyAdjust = new byte[3][];
        energyAdjust[0] = (new byte[] { 
            0, 0, 0, 0, 0, 0, -3, -3, 0, -15,
            -20, -15, -20, -2, -2
        });
        // Java fills new byte arrays with zeros, so on difficulty 1 setEnergy leaves points
        // unchanged.
        energyAdjust[1] = new byte[15];
        energyAdjust[2] = (new byte[] { 
            0, 0, 0, 0, 0, 0, 2, 2, 0, 6, 
            6, 6, 6, 1, 2
        });
        this.ratioTable = (new int[] { 
            0, 4096, 4096
        });
        ammoPickups = (new short[] {
            0, 200, 30, 30, 30, 200, 10, 10
        });
        ammoLimits = (new short[] {
            0, 500, 100, 100, 100, 500, 99, 99
        });
        reloadFrameTable = (new int[] { 
            0, 0, 5, 8, 8, 0
        });
        scoreBonuses = new short[26];
        scoreBonuses[0] = 1;
        scoreBonuses[1] = 2;
        scoreBonuses[2] = 3;
        scoreBonuses[3] = 4;
        scoreBonuses[4] = 5;
        scoreBonuses[5] = 10;
        scoreBonuses[8] = 500;
        scoreBonuses[9] = 10000;
        scoreBonuses[10] = 10;
        scoreBonuses[11] = 1000;
        scoreBonuses[12] = 1500;
        scoreBonuses[13] = 10000;
        scoreBonuses[14] = 3000;
        scoreBonuses[15] = 15000;
        scoreBonuses[16] = 30000;
        scoreBonuses[17] = 500;
        scoreBonuses[18] = 25000;
        scoreBonuses[19] = 50;
        scoreBonuses[20] = 200;
        scoreBonuses[21] = 1000;
        scoreBonuses[22] = 5000;
        scoreBonuses[23] = 10000;
        scoreBonuses[24] = 15000;
        scoreBonuses[25] = 30000;
        this.labels = Screen.prisonerNames;
        rescued = new int[30];
        this.game = renderer;
        startStage(0, 0, 0);
    }

    /**
     * difficulty must be 0-2 and nSubStage 0-3, or the lookups here and in getGroundY throw;
     * prevStage -1 means there is no earlier stage. Example: startStage(20, 1, 2) gives world 2,
     * level 1, 3 lives and 1 continue.
     */
    final void startStage(int nStage, int nSubStage, int nDifficulty) {
        stage = nStage;
        prevStage = -1;
        subStage = nSubStage;
        difficulty = nDifficulty;
        world = stage / 10;
        level = subStage;
        maxLives = maxLivesTable[difficulty];
        lives = maxLives;
        barMax = 3;
        barValue = barMax;
        inVehicle = 0;
        endedInVehicle = 0;
        finished = 0;
        maxContinues = continuesTable[difficulty];
        continues = maxContinues;
        gameOver = 0;
        score = 0;
        weaponIndex = 0;
        vehicleThrows = 0;
        // Ammo is -1 with weapon 0; drawStatus shows a fixed label for weapon 0 instead of a
        // count.
        ammoLeft = -1;
        // Indexes 6 and 7 of ammoPickups are read as the starting prices, 10 each.
        grenades = ammoPickups[6];
        cannonShells = ammoPickups[7];
        clearUsed();
    }

    /**
     * Returns 1 after moving to the next level, or 0 once the last level of the last world is
     * reached. Stages 0 and 10 roll over after level 3: stage 0 at subStage 3 becomes stage 10 at
     * subStage 0, world 1. Any other stage stops there. prevStage always records the stage from
     * before the call.
     */
    final int advanceLevel() {
        prevStage = stage;
        subStage++;
        if (stage == 0) {
            if (subStage < 4) {
                world = stage / 10;
                level = subStage;
                return 1;
            } else { // go to next world
                stage += 10;
                subStage = 0;
                world = stage / 10;
                level = subStage;
                return 1;
            }
        } else if (stage == 10) {
            if (subStage < 4) {
                world = stage / 10;
                level = subStage;
                return 1;
            } else { // go to next world
                stage += 10;
                subStage = 0;
                world = stage / 10;
                level = subStage;
                return 1;
            }
        } else if (subStage < 4) {
            world = stage / 10;
            level = subStage;
            return 1;
        } else { // last level of the last world reached
            // Keeps level at 3 so groundYTable is not read past its last column.
            subStage = 3;
            level = subStage;
            return 0;
        }
    }

    /**
     * Empties the rescued list: the count goes back to 0 and all 30 slots are zeroed.
     */
    final void clearUsed() {
        rescuedCount = 0;
        for (int l = 0; l < 30; l++) {
            rescued[l] = 0;
        }
    }

    /**
     * Returns health in 8.8 fixed point; for example, kind 1 on difficulty 2 gives 20 << 8 = 5120.
     * index must be 0-4.
     */
    final int getHealth(int index) {
        return healthTable[index][difficulty] << 8;
    }

    /**
     * World 1 on difficulty 0 gives 120 << 8 = 30720.
     */
    final int getBossHp(int index) {
        return bossHpTable[world][difficulty][0] << 8;
    }

    /**
     * 1 for the enemy kinds that block the vehicle; index is ignored.
     */
    final int blocksVehicle(int enemyKind, int index) {
        return blockTable[enemyKind][0];
    }

    final int getStage() {
        return stage;
    }

    /**
     * Clamps only from above: 99,999,990 plus 50 stores 99,999,999, while negative points can
     * lower the score with no floor.
     */
    final void addScore(int points) {
        score += points;
        if (score > 0x5f5e0ff) {
            score = 0x5f5e0ff;
        }
    }

    final int getPrevStage() {
        return prevStage;
    }

    /**
     * trackNo is ignored; the origin follows the HUD view plus camera offset while inVehicle is
     * 0, else the cutscene view.
     */
    final int getOriginX(int trackNo) {
        // The result is in 8.8 units; ActorState2 shifts it right by 8 before comparing it with
        // its pixel x.
        if (inVehicle == 0) {
            return game.playerOnFoot.posX + game.tileMap.scrollPos;
        } else {
            return game.vehicle.posX;
        }
    }

    final int getSubStage() {
        return subStage;
    }

    /**
     * 4096 and 5632 are 16 and 22 in the same 8.8 units as the X origin; they are subtracted from
     * posY.
     */
    final int getOriginY(int trackNo) {
        if (inVehicle == 0) {
            return game.playerOnFoot.posY - 4096;
        } else {
            return game.vehicle.posY - 5632;
        }
    }

    final int getGroundY() {
        // level must be 0-3; world 1, level 3 reads 91.
        return groundYTable[world][level];
    }

    /**
     * One of the continues is spent; reaching 0 marks the run finished while lives and ammo
     * still reset.
     */
    final void nextRound() {
        continues--;
        if (continues <= 0) {
            finished = 1;
        }
        // Adds a single point for each continue; cannonShells is not refilled here, unlike
        // grenades.
        addScore(1);
        clearUsed();
        lives = maxLives;
        weaponIndex = 1;
        // weaponIndex 1 makes the ammo count 200 from ammoPickups.
        ammoLeft = ammoPickups[weaponIndex];
        grenades = ammoPickups[6];
        gameOver = 0;
    }

    /**
     * weaponIndex must stay below 6, the length of reloadFrameTable.
     */
    final int getReloadFrames() {
        // Weapon 3 reads 8, while weapons 0, 1 and 5 read 0.
        return reloadFrameTable[weaponIndex];
    }

    final void drawStatus(Graphics2 g) {
        int width = Screen.width;
        g.setFont(0);
        int offset = 0;
        int remains = 44;
        // Draws a 44-pixel bar from three slices of images[3]: a 12-pixel head at y 0, 8-pixel
        // middle strips while more than 16 pixels remain, and a 16-pixel tail at y 28. Starting
        // from 44, the loop draws strips at y 12 and 20 and stops with 16 remaining.
        game.drawFrame(g, GameCanvas.images[3], 0, 0, 236, 12, 0, width / 2, 0, 17);   // STATUS BAR head part
        remains -= 12;
        offset += 12;
        for (; remains > 16; remains -= 8) {   // STATUS BAR mid part
            game.drawFrame(g, GameCanvas.images[3], 0, 12, 236, 8, 0, width / 2, offset, 17);
            offset += 8;
        }

        game.drawFrame(g, GameCanvas.images[3], 0, 20, 236, 16, 0, width / 2, 28, 17);
        game.drawCenteredText(g, "\u751f\u547d ", (width / 2 - 118) + 24 - 2, 2, 17);  
        // Builds two digits from the tens and the ones, so 3 lives shows as 03.
        game.drawCenteredText(g, new StringBuffer().append(lives / 10).append(lives % 10).toString(), (width / 2 - 118) + 24 - 2, 42, 18);
        game.drawCenteredText(g, "\u5173\u5361", width / 2, 2, 17);
        // Shown 1-based: world 1, level 2 prints 2-3.
        game.drawCenteredText(g, (new StringBuffer()).append(world + 1).append("-").append(level + 1).toString(), width / 2, 42, 18);
        game.drawShadowText(g, new StringBuffer().append(score).toString(), width / 2 - 28 + 3, 2, 73);
        if (inVehicle == 0) {
            game.drawShadowText(g, "\u5f39\u836f", width / 2 + 48, 2, 17);   
            if (weaponIndex == 0) {
                game.drawCenteredText(g, "\u65e0\u9650", width / 2 + 48, 40, 18);  
            } else {
                // Weapon icons are 22 pixels wide in images[8], with weapon 1 at x 0; weapon 3
                // uses x 44.
                game.drawFrame(g, GameCanvas.images[8], (weaponIndex - 1) * 22, 0, 22, 20, 0, (width / 2) + 24, 42, 36);
                game.drawCenteredText(g, new StringBuffer().append(ammoLeft).toString(), (width / 2) + 46, 42, 6);
            }
            game.drawShadowText(g, "\u69b4\u5f39", (width / 2) + 110, 2, 9);  
            game.drawCenteredText(g, new StringBuffer().append(grenades).toString(), (width / 2) + 110, 42, 10);
        } else {
            g.setColor(0xff9000);
            if (barValue > 0) {
                // Multiplying before dividing keeps integer precision: 2 of 3 gives 84 / 3 = 28
                // pixels of the full 42.
                game.fillRect(g, width / 2 - 70, 32, (42 * barValue) / barMax, 4);
            }
            game.drawShadowText(g, "\u5f39\u836f", width / 2 + 48, 2, 17);
            game.drawCenteredText(g, "\u65e0\u9650", width / 2 + 48, 42, 18);
            // While the vehicle is not ducking, the cannon shell count is shown; otherwise the
            // grenade count is shown.
            if (game.vehicle.ducking == 0) {
                game.drawShadowText(g, "\u52a0\u519c", width / 2 + 110, 2, 9);  
                game.drawCenteredText(g, new StringBuffer().append(cannonShells).toString(), width / 2 + 110, 42, 10); 
            } else {
                game.drawShadowText(g, "\u69b4\u5f39", width / 2 + 110, 2, 9);
                game.drawCenteredText(g, new StringBuffer().append(grenades).toString(), width / 2 + 110, 42, 10);
            }
        }
    }

    /**
     * Returns raw posY, without the offset that getOriginY subtracts.
     */
    final int getViewY() {
        if (inVehicle == 0) {
            return game.playerOnFoot.posY;
        }
        return game.vehicle.posY;
    }

    /**
     * Positive points get the difficulty offset and are floored at 1, so an offset never makes
     * them zero or negative; zero or negative points are stored as given. Example: index 9 at
     * difficulty 0 turns 10 into -5, which is stored as 1 << 8 = 256; at difficulty 2 it becomes
     * 16 << 8 = 4096.
     */
    final void setEnergy(int index, int points) {
        if (points > 0) {
            points += energyAdjust[difficulty][index];
            if (points <= 0) {
                points = 1;
            }
        }
        energyLevels[index] = points << 8;
    }

    /**
     * Static accessor for the private difficulty field.
     */
    static int getDifficulty(StageState state) {
        return state.difficulty;
    }
}

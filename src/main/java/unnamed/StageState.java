package unnamed;

/**
 * Per-run stage, difficulty, lives, ammo and score; many tables are indexed by difficulty (0-2) or
 * world.
 */
final class StageState {
    final GameCanvas renderer;

    private byte maxLivesTable[] = {
        3, 3, 3
    };

    private byte continuesTable[] = {
        3, 2, 1
    };

    /**
     * Indexed [world][level], read by getLevelValue.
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
    int energyLevels[];
    private byte energyAdjust[][];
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
     * Health of an ActorState2 by kind, indexed [kind][difficulty]; getCost shifts the value to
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
     * Boss hp, indexed [world][difficulty][0]; getPower ignores its index argument.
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

    final short bonusValues[] = {
        256, 256, 2560, 3840, 512, 384, 1536, 768, 128, 1280, 
        3840
    };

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
     * map's spare, 8.8) and the walk-in and the boss wait end scrollLengths further on (mode).
     */
    final int scrollStarts[] = {
        22528, 22528, 22528
    };
    final int scrollLengths[] = {
        0, 0, 0
    };

    final short backdropHeights[][] = {
        {
            192, 192, 192, 224
        }, { 
            192, 192, 192, 224
        }, { 
            192, 192, 192, 224
        }
    };

    final short pickupValues[];
    final short reloadTimes[];
    private int reloadFrameTable[];
    final short scoreBonuses[];
    final String labels[];
    /**
     * Current stage
     */
    private int stage;
    /**
     * Previous stage
     */
    private int prevStage;
    private int subStage;
    /**
     * Difficulty level 0-2
     */
    private int difficulty;
    int world;
    int level;
    int mode;
    int lives;
    int maxLives;
    int barValue;
    int barMax;
    int weaponType;
    int finished;
    int countdown;
    int maxContinues;
    int bombCount;
    int bombIndex;
    int bombDamage;
    int bombPrice;
    int score;
    /**
     * Score a new mission starts from.
     */
    int startScore;
    int altPrice;
    int shotCount;
    int shield;
    /**
     * Number of entries in usedFlags
     */
    int entryCount;
    int usedFlags[];

    StageState(GameCanvas renderer) {
        energyLevels = new int[15];
        // Added to positive energy values per difficulty: row 0 lowers, row 1 leaves unchanged,
        // row 2 raises.
        energyAdjust = new byte[3][];
        energyAdjust[0] = (new byte[] { 
            0, 0, 0, 0, 0, 0, -3, -3, 0, -15,
            -20, -15, -20, -2, -2
        });
        energyAdjust[1] = new byte[15];
        energyAdjust[2] = (new byte[] { 
            0, 0, 0, 0, 0, 0, 2, 2, 0, 6, 
            6, 6, 6, 1, 2
        });
        this.ratioTable = (new int[] { 
            0, 4096, 4096
        });
        pickupValues = (new short[] {
            0, 200, 30, 30, 30, 200, 10, 10
        });
        reloadTimes = (new short[] {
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
        this.labels = Screen.texts;
        usedFlags = new int[30];
        this.renderer = renderer;
        // Starts at stage 0, sub-stage 0, difficulty 0 so every field is set before first use.
        startStage(0, 0, 0);
    }

    final void startStage(int nStage, int nSubStage, int nDifficulty) {
        stage = nStage;
        prevStage = -1;
        subStage = nSubStage;
        difficulty = nDifficulty;
        // Stage numbers step by 10 per world, so stage 10 is world 1.
        world = stage / 10;
        level = subStage;
        maxLives = maxLivesTable[difficulty];
        lives = maxLives;
        barMax = 3;
        barValue = barMax;
        weaponType = 0;
        shotCount = 0;
        finished = 0;
        maxContinues = continuesTable[difficulty];
        countdown = maxContinues;
        bombCount = 0;
        score = 0;
        bombIndex = 0;
        shield = 0;
        bombDamage = -1;
        // Indexes 6 and 7 of pickupValues are read as the starting prices, 10 each.
        bombPrice = pickupValues[6];
        altPrice = pickupValues[7];
        clearUsed();
    }

    /**
     * Returns 1 when a level remains and 0 once world 2 level 3 is passed; worlds 0 and 1 roll
     * over after level 3.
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

    final void clearUsed() {
        entryCount = 0;
        for (int l = 0; l < 30; l++) {
            usedFlags[l] = 0;
        }
    }

    final int getCost(int index) {
        // Example: index 1 at difficulty 2 gives 20 << 8 = 5120.
        return healthTable[index][difficulty] << 8;
    }

    final int getPower(int index) {
        return bossHpTable[world][difficulty][0] << 8;
    }

    /**
     * 1 for the enemy kinds that block the vehicle; index is ignored.
     */
    final int getDefaultValue(int enemyKind, int index) {
        return blockTable[enemyKind][0];
    }

    final int getStage() {
        return stage;
    }

    final void addScore(int points) {
        score += points;
        // Caps score at 99,999,999, eight decimal digits.
        if (score > 0x5f5e0ff) {
            score = 0x5f5e0ff;
        }
    }

    final int getPrevStage() {
        return prevStage;
    }

    /**
     * trackNo is ignored; the origin follows the HUD view plus camera offset while weaponType is
     * 0, else the cutscene view.
     */
    final int getOriginX(int trackNo) {
        if (weaponType == 0) {
            return renderer.hudView.posX + renderer.camera.scrollPos;
        } else {
            return renderer.cutsceneView.posX;
        }
    }

    final int getSubStage() {
        return subStage;
    }

    final int getOriginY(int trackNo) {
        if (weaponType == 0) {
            return renderer.hudView.posY - 4096;
        } else {
            return renderer.cutsceneView.posY - 5632;
        }
    }

    final int getLevelValue() {
        return groundYTable[world][level];
    }

    /**
     * One round of countdown is spent; reaching 0 marks the run finished while lives and ammo
     * still reset.
     */
    final void nextRound() {
        countdown--;
        if (countdown <= 0) {
            finished = 1;
        }
        addScore(1);
        clearUsed();
        lives = maxLives;
        bombIndex = 1;
        // bombIndex 1 makes the ammo count 200 from pickupValues.
        bombDamage = pickupValues[bombIndex];
        bombPrice = pickupValues[6];
        bombCount = 0;
    }

    /**
     * bombIndex must stay below 6, the length of reloadFrameTable.
     */
    final int getReloadFrames() {
        return reloadFrameTable[bombIndex];
    }

    final void drawStatus(Graphics2 g) {
        int width = Screen.width;
        g.setFont(0);
        int offset = 0;
        // 44-pixel bar: 12 head, then 8-pixel middle slices while more than 16 remain (two
        // slices), then a 16-pixel tail at y 28.
        int remains = 44;
        renderer.drawFrame(g, GameCanvas.images[3], 0, 0, 236, 12, 0, width / 2, 0, 17);   // STATUS BAR head part
        remains -= 12;
        offset += 12;
        for (; remains > 16; remains -= 8) {   // STATUS BAR mid part
            renderer.drawFrame(g, GameCanvas.images[3], 0, 12, 236, 8, 0, width / 2, offset, 17);
            offset += 8;
        }

        renderer.drawFrame(g, GameCanvas.images[3], 0, 20, 236, 16, 0, width / 2, 28, 17);
        renderer.drawCenteredText(g, "\u751f\u547d ", (width / 2 - 118) + 24 - 2, 2, 17);  
        // Lives are printed as two digits, so values over 99 show wrongly.
        renderer.drawCenteredText(g, new StringBuffer().append(lives / 10).append(lives % 10).toString(), (width / 2 - 118) + 24 - 2, 42, 18);
        renderer.drawCenteredText(g, "\u5173\u5361", width / 2, 2, 17);
        renderer.drawCenteredText(g, (new StringBuffer()).append(world + 1).append("-").append(level + 1).toString(), width / 2, 42, 18);
        renderer.drawShadowText(g, new StringBuffer().append(score).toString(), width / 2 - 28 + 3, 2, 73);
        if (weaponType == 0) {
            renderer.drawShadowText(g, "\u5f39\u836f", width / 2 + 48, 2, 17);   
            if (bombIndex == 0) {
                renderer.drawCenteredText(g, "\u65e0\u9650", width / 2 + 48, 40, 18);  
            } else {
                renderer.drawFrame(g, GameCanvas.images[8], (bombIndex - 1) * 22, 0, 22, 20, 0, (width / 2) + 24, 42, 36);
                renderer.drawCenteredText(g, new StringBuffer().append(bombDamage).toString(), (width / 2) + 46, 42, 6);
            }
            renderer.drawShadowText(g, "\u69b4\u5f39", (width / 2) + 110, 2, 9);  
            renderer.drawCenteredText(g, new StringBuffer().append(bombPrice).toString(), (width / 2) + 110, 42, 10);
        } else {
            g.setColor(0xff9000);
            if (barValue > 0) {
                // Bar is 42 pixels at full; barMax must not be 0.
                renderer.fillRect(g, width / 2 - 70, 32, (42 * barValue) / barMax, 4);
            }
            renderer.drawShadowText(g, "\u5f39\u836f", width / 2 + 48, 2, 17);
            renderer.drawCenteredText(g, "\u65e0\u9650", width / 2 + 48, 42, 18);
            if (renderer.cutsceneView.ducking == 0) {
                renderer.drawShadowText(g, "\u52a0\u519c", width / 2 + 110, 2, 9);  
                renderer.drawCenteredText(g, new StringBuffer().append(altPrice).toString(), width / 2 + 110, 42, 10); 
            } else {
                renderer.drawShadowText(g, "\u69b4\u5f39", width / 2 + 110, 2, 9);
                renderer.drawCenteredText(g, new StringBuffer().append(bombPrice).toString(), width / 2 + 110, 42, 10);
            }
        }
    }

    final int getViewY() {
        if (weaponType == 0) {
            return renderer.hudView.posY;
        }
        return renderer.cutsceneView.posY;
    }

    /**
     * Positive values are adjusted by difficulty but never drop below 1; 0 or less is stored
     * unchanged. Stored in 8.8, e.g. 5 at difficulty 2 index 9 gives 11 << 8.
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

    static int getDifficulty(StageState state) {
        return state.difficulty;
    }
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

public final class GameCanvas implements GameHooks {
    private static int cursorFrame;
    private static String[] labels;
    private int inputDirection = 0;
    public static Random random;
    public static Sprite[] images;
    private static byte[][] angleTables;
    public static int[] sinTable;
    public static int cameraX2;
    public static int activeCount2;
    private static int[] colorPalette;
    private static int[] enemyCounts;
    private static int animFrame;
    private static int bestScore;
    private static byte[] wobbleTable;
    Navigator ai = new Navigator(this);
    Controller controller = new Controller(this);
    Stats camera2 = new Stats(this);
    Decoration[] effects = new Decoration[30];
    Enemy[] enemies = new Enemy[20];
    short[][] grid;
    public static final byte[][] actorInfo;
    public static final byte[][][] fixedTable3;
    public static final short[] yOffsets;
    final short[][] cellTable;
    private static String[] hudLabels;
    private boolean inputLocked;
    private static int screenState;
    private static int musicPosition;
    private static int pauseTimer;
    private static int menuSelection;
    private static int continueTimer;
    private static int moveDir;
    private static int flashColor;
    private static int enemyBulletCount;
    private static int explosionTimer;
    private static int comboCount;
    private static int rankLevel;
    private static int cooldown;
    private static int bonusCounter;
    private static int extraLives;
    private static int pickupCount;
    private static int healthPoints;
    private static int grenadeCount;
    private static int ammoCount;
    private static int cheatFlags;
    private static int lastStageIndex;
    private static int pendingSound;
    private static byte[][] stageImageData;
    private static int loadedStageCount;
    private boolean animating;
    private int exitCode;
    private static final String[][] stageImageNames;

    private void paintHelpPage(Graphics2 graphics2) {
        int listTop = 20 + this.widthOf(0);
        int listBottom = Screen.height - this.widthOf(0) - this.widthOf(0);
        int visibleLines = (listBottom - listTop) / this.widthOf(0);
        // A slide in progress cancels any pending settings activation delay.
        if (inputDirection == -1) {
            cursorFrame = -1;
        }
        if (screenState != 0 && screenState != 3) {
            if (this.inputDirection != -1) {
                switch (this.stepSlide()) {
                    case 0:
                        this.setScreenState(0);
                        break;
                    case 2:
                        if (this.inputLocked) {
                            this.inputLocked = false;
                            this.setCursor(14, 2);
                            return;
                        }
                        this.changeState(1);
                        return;
                    default:
                        break;
                }
            }
        } else if (screenState == 0) {
            if (Keys.isPressed(1040)) {
                --musicPosition;
                if (musicPosition < 0) {
                    musicPosition = 0;
                } else {
                    pauseTimer = 0;
                    this.updateKey(27, 0);
                }
            } else if (Keys.isPressed(4128)) {
                ++musicPosition;
                if (musicPosition >= Screen.helpPages.length) {
                    musicPosition = Screen.helpPages.length - 1;
                } else {
                    pauseTimer = 0;
                    this.updateKey(27, 0);
                }
            } else if (Keys.isHeld(260)) {
                --pauseTimer;
                if (pauseTimer < 0) {
                    pauseTimer = 0;
                }

                if (pauseTimer < 0) {
                    pauseTimer = 0;
                }
            } else if (Keys.isHeld(16392)) {
                ++pauseTimer;
                // Clamps scrolling so the last page line can reach the bottom row; the following
                // check stops it going negative when a page is shorter than the view.
                if (pauseTimer > Screen.helpPages[musicPosition].length - visibleLines) {
                    pauseTimer = Screen.helpPages[musicPosition].length - visibleLines;
                }

                if (pauseTimer < 0) {
                    pauseTimer = 0;
                }
            } else if (Keys.isPressed(2)) {
                this.setScreenState(2);
                this.updateKey(28, 0);
            }
        }

        this.drawTitle(graphics2);
        graphics2.setFont(0);
        this.drawShadowText(graphics2, "= 帮助 =", Screen.width >> 1, 15, 17);
        graphics2.setFont(0);
        paintPageList(graphics2, Screen.helpPages[musicPosition], Screen.width >> 1, listTop, visibleLines, 17);
        graphics2.setFont(0);
        String pageText = "\u9875\u6570  " + (musicPosition + 1) + " / " + Screen.helpPages.length;
        this.drawShadowText(graphics2, pageText, Screen.width >> 1, listBottom + 5, 17);
        int pageTextWidth = this.textWidth(graphics2, pageText);
        if (musicPosition > 0) {
            this.drawSideArrow(graphics2, (Screen.width - pageTextWidth >> 1) - 10, listBottom + 5 + this.lineHeight(graphics2) / 2, 6, 13, true);
        }

        if (musicPosition < Screen.helpPages.length - 1) {
            this.drawSideArrow(graphics2, (Screen.width + pageTextWidth >> 1) + 10, listBottom + 5 + this.lineHeight(graphics2) / 2, 6, 13, false);
        }

        if (pauseTimer >= 1) {
            this.drawArrow(graphics2, Screen.width - 20, listTop - 5, -1, 10, 16777215);
        }

        if (pauseTimer <= Screen.helpPages[musicPosition].length - visibleLines - 1) {
            this.drawArrow(graphics2, Screen.width - 20, listBottom, 1, 10, 16777215);
        }

        this.drawSlide(graphics2);
    }

    private void paintPageList(Graphics2 graphics2, String[] lines, int x, int y, int lineCount, int anchor) {
        this.drawRect(graphics2, 0, y, Screen.width, lineCount * this.lineHeight(graphics2));
        for (int row = 0; row < lineCount; row++) {
            if (pauseTimer + row < lines.length) {
                this.drawText(graphics2, 0, lines[pauseTimer + row], x, y, 17, 16777215, -1);
                y += this.lineHeight(graphics2);
            }
        }

        this.drawRect(graphics2, 0, 0, Screen.width, Screen.height);
    }

    private void setScreenState(int state) {
        screenState = state;
        switch (state) {
            case 0:
                this.setCursor(0, 2);
                return;
            case 1:
                this.drawCursorLine(0, 0);
                return;
            case 2:
                this.setCursor(0, 0);
                this.drawCursorLine(1, 2);
                return;
            case 3:
                this.setCursor(0, 2);
                return;
            default:
        }
    }

    private void setScreenStateAlt(int state) {
        screenState = state;
        switch (state) {
            case 0:
                this.setCursor(0, 2);
                break;
            case 1:
                this.drawCursorLine(0, 0);
                break;
            case 2:
                this.setCursor(0, 0);
                this.drawCursorLine(1, 2);
            default:
        }
    }

    // Fixed-point (8 fraction bits) movement in four steps towards the target row.
    private static void initScoreRamp(int baseScore, int targetScore) {
        // Targets are kept in fixed point with 8 fraction bits, so a target of 47 becomes 12032.
        int target = targetScore << 8;
        pendingSound = 4;
        grenadeCount = 512;
        ammoCount = 58880;
        // Per-step increments spread the move from the fixed start values over pendingSound steps;
        // paintTaskResult adds them each frame while counting pendingSound down.
        cheatFlags = (26624 - grenadeCount) / pendingSound;
        lastStageIndex = (target - ammoCount) / pendingSound;
    }

    private void setSubState2(int state) {
        menuSelection = state;
        switch (state) {
            case 0:
                ScoreUploader.startUpload(rankLevel);
                this.animating = true;
                continueTimer = 0;
                return;
            case 1:
                if (moveDir > 0) {
                    pickupCount = 0;
                } else {
                    pickupCount = 3;
                }

                healthPoints = 12;
                return;
            case 2:
                animFrame = 6;
                return;
            case 54:
                this.setCursor(0, 0);
                this.drawCursorLine(1, 54);
            // 54 runs on into 50 on purpose; both then return without further setup.
            case 50:
                return;
            case 52:
                this.updateKey(29, 0);
                return;
            case 51:
            case 53:
                loadedStageCount = 0;
                return;
            case 100:
                this.drawCursorLine(0, 1);
                return;
            default:
        }
    }

    private void paintTaskResult(Graphics2 graphics2) {
        int frameBottom = Screen.height - this.widthOf(0) - 5 - 10;
        int listTop = 10 + this.widthOf(0) + 10;
        int totalLine = frameBottom + 10 - this.widthOf(0) - 10;
        int bonusLine = totalLine - (this.widthOf(0) << 1 > 45 ? this.widthOf(0) << 1 : 45) - 10;
        int listHeight = bonusLine - listTop - this.widthOf(0) - 10;
        int listMiddle = listTop + listHeight / 2;
        int bonusMiddle = (totalLine + bonusLine) / 2;
        int maxLines = listHeight / this.widthOf(0);
        if (menuSelection == 0) {
            if (ScoreUploader.isUploadFinished()) {
                this.setCursor(14, 0);
            } else {
                this.setCursor(0, 0);
            }
        }

        if (menuSelection == 0 || menuSelection == 1 || menuSelection == 2) {
            if (menuSelection == 0) {
                if (Keys.isPressed(2113) && ScoreUploader.isUploadFinished()) {
                    this.updateKey(29, 0);
                    this.setSubState2(54);
                }
            } else if (menuSelection == 1) {
                // Any key press sets the skip flag, which ends the timed waits below early; it is
                // only set while still 0.
                if (Keys.isPressed(-1) && bonusCounter == 0) {
                    bonusCounter = 1;
                }

                if (pickupCount == 0) {
                    --healthPoints;
                    // Phase 0 waits out the health countdown, phase 2 runs the ramp, phases 3 and
                    // 4 count down a fixed pause before the bonus state.
                    if (healthPoints <= 0 || bonusCounter == 1) {
                        pickupCount = 2;
                        --moveDir;
                    }
                } else if (pickupCount == 1) {
                    --healthPoints;
                    if (healthPoints <= 0) {
                        pickupCount = 2;
                        --moveDir;
                    }
                }

                if (pickupCount == 2) {
                    // Advances the score ramp one step; when the step counter runs out, or a key
                    // skips it, one entry is counted and 10000 is added to the total.
                    grenadeCount += cheatFlags;
                    ammoCount += lastStageIndex;
                    --pendingSound;
                    if (pendingSound < 0 || bonusCounter == 1) {
                        ++flashColor;
                        // Once more entries have been counted than the list can show, the window
                        // start moves down so the newest stays visible.
                        if (flashColor > maxLines) {
                            ++enemyBulletCount;
                        }

                        rankLevel += 10000;
                        // Once moveDir is no longer positive, the last entry has been tallied and
                        // the screen moves on to the closing pause.
                        if (moveDir <= 0) {
                            --moveDir;
                            pickupCount = 4;
                            healthPoints = 6;
                            this.updateKey(15, 1);
                        } else {
                            if (bonusCounter == 0) {
                                if (flashColor < maxLines) {
                                    // Each tallied entry moves the ramp target down by 14 rows
                                    // from 47; once the list is full the target is held at 145.
                                    initScoreRamp(104, 47 + flashColor * 14);
                                } else {
                                    initScoreRamp(104, 145);
                                }

                                --moveDir;
                            } else {
                                pickupCount = 1;
                                healthPoints = 1;
                            }

                            this.updateKey(29, 0);
                        }
                    }
                } else if (pickupCount == 3) {
                    --healthPoints;
                    if (healthPoints <= 0 || bonusCounter == 1) {
                        cooldown = 1;
                        this.updateKey(29, 0);
                        pickupCount = 4;
                        healthPoints = 6;
                    }
                }

                if (pickupCount == 4) {
                    --healthPoints;
                    if (healthPoints <= 0) {
                        this.setSubState2(2);
                    }
                }
            } else if (menuSelection == 2) {
                --animFrame;
                if (animFrame <= 0) {
                    extraLives = 0;
                    if (this.camera2.shotCount == 1) {
                        extraLives = 300000;
                    }

                    rankLevel += extraLives;
                    this.updateKey(29, 0);
                    this.setSubState2(0);
                }
            }

            ++comboCount;
            // Animation frames run until a -1 marker; the first row loops back to 0, other rows
            // hold on their last frame.
            if (stageImageData[explosionTimer][comboCount] == -1) {
                if (explosionTimer == 0) {
                    comboCount = 0;
                } else {
                    --comboCount;
                }
            }
        } else if (menuSelection == 100 || menuSelection == 101) {
            int nextState = this.stepSlide();
            // A slide result of 0 or more is the state to enter next; a negative result means the
            // slide is still running.
            if (menuSelection != 54 && nextState >= 0) {
                this.setSubState2(nextState);
            }
        } else if (menuSelection == 51 || menuSelection == 53) {
            if (!Keys.isPressed(260) && !Keys.isPressed(16392) && !Keys.isPressed(1040) && !Keys.isPressed(4128)) {
                if (Keys.isPressed(2113)) {
                    if (loadedStageCount == 0) {
                        this.setSubState2(50);
                    } else if (loadedStageCount == 1) {
                        this.setSubState2(54);
                    }

                    this.updateKey(29, 0);
                }
            } else {
                // Any direction key toggles between the two choices, 0 and 1.
                loadedStageCount ^= 1;
                this.updateKey(27, 0);
            }
        } else if (menuSelection == 52) {
            if (Keys.isPressed(-1)) {
                this.setSubState2(54);
                this.updateKey(29, 0);
            }
        } else if (menuSelection == 54 && this.inputDirection != -1 && this.stepSlide() == 54) {
            if (!Records.exists(0)) {
                this.changeState(1);
            } else {
                this.changeState(3);
            }

            ScoreUploader.ensureLoaded();
            this.animating = false;
        }

        graphics2.setFont(0);
        this.drawTitle(graphics2);
        graphics2.setColor(255, 255, 255);
        this.drawVerticalLine(graphics2, 3, 10, Screen.width - 9, frameBottom);
        this.fillRect(graphics2, 7, listTop, Screen.width - 7, listTop);
        this.fillRect(graphics2, 7, bonusLine, Screen.width - 7, bonusLine);
        this.fillRect(graphics2, 7, totalLine, Screen.width - 7, totalLine);
        graphics2.setColor(184, 193, 246);
        this.drawVerticalLine(graphics2, 4, 11, Screen.width - 9, frameBottom);
        this.fillRect(graphics2, 7, listTop + 1, Screen.width - 7, listTop + 1);
        this.fillRect(graphics2, 7, bonusLine + 1, Screen.width - 7, bonusLine + 1);
        this.fillRect(graphics2, 7, totalLine + 1, Screen.width - 7, totalLine + 1);
        graphics2.setColor(67, 85, 214);
        this.drawVerticalLine(graphics2, 5, 12, Screen.width - 9, frameBottom);
        this.fillRect(graphics2, 7, listTop + 2, Screen.width - 7, listTop + 2);
        this.fillRect(graphics2, 7, bonusLine + 2, Screen.width - 7, bonusLine + 2);
        this.fillRect(graphics2, 7, totalLine + 2, Screen.width - 7, totalLine + 2);
        this.drawShadowText(graphics2, "= 任务结果 =", Screen.width / 2, 15, 17);
        byte frame = stageImageData[explosionTimer][comboCount];
        this.drawSpriteFrame(graphics2, images[9], this.cellTable[frame][0], this.cellTable[frame][1], this.cellTable[frame][2], this.cellTable[frame][3], 0, 14, bonusLine - 5, 36);
        this.drawShadowText(graphics2, flashColor + " X " + 10000, Screen.width - 14, bonusLine - 5, 10);
        this.drawSpriteFrame(graphics2, images[4], this.grid[2][0], this.grid[2][1], this.grid[2][2], this.grid[2][3], 0, 14, bonusMiddle, 6);
        this.drawShadowText(graphics2, "\u5956\u52b1", Screen.width - 14, bonusLine + 5, 9);
        if (extraLives >= 0) {
            this.drawShadowText(graphics2, new StringBuffer().append(extraLives).toString(), Screen.width - 14, totalLine - 5, 10);
        }

        this.drawShadowText(graphics2, "\u603b\u5206", 14, totalLine + 5, 5);
        this.drawShadowText(graphics2, new StringBuffer().append(rankLevel).toString(), Screen.width - 14, totalLine + 5, 9);
        int shownCount = flashColor;
        // Caps the rows drawn at what fits in the list area.
        if (shownCount >= listHeight / this.lineHeight(graphics2)) {
            shownCount = listHeight / this.lineHeight(graphics2);
        }

        if (cooldown == 1) {
            this.drawText(graphics2, 0, "\u6ca1\u6709\u4fd8\u864f", Screen.width - 14, listMiddle, 40, colorPalette[0], -1);
        }

        int rowY = listTop + 5;
        for (int row = 0; row < shownCount; row++) {
            int labelIndex = this.camera2.usedFlags[row + enemyBulletCount];
            // Label indices of 60 or more fall back to label 0, so the label lookup stays in
            // range.
            if (labelIndex >= 60) {
                labelIndex = 0;
            }

            this.drawText(graphics2, 0, this.camera2.labels[labelIndex], Screen.width - 14, rowY, 9, colorPalette[0], -1);
            rowY += this.lineHeight(graphics2);
        }

        // blinking upload status
        if (this.animating && (System.currentTimeMillis() >> 8) % 4L == 0L) {
            graphics2.setColor(16777215);
            graphics2.setFont(0);
            graphics2.drawString(ScoreUploader.getStatusText(), 160, 240, 33);
        }

        if (menuSelection == 100 || menuSelection == 101 || menuSelection == 54) {
            this.drawSlide(graphics2);
        }
    }

    private void paintSettings(Graphics2 graphics2) {
        String[] options = new String[]{"\u97f3\u91cf ", "\u9707\u52a8 "};
        int[] optionIds = new int[2];
        optionIds[1] = 1;
        if (this.inputDirection != -1) {
            switch (this.stepSlide()) {
                case 0:
                    this.setCursor(14, 2);
                    break;
                case 2:
                    this.changeState(1);
                    return;
                default:
                    break;
            }
        } else {
            boolean activate = false;
            boolean acceptInput = true;
            // input stays blocked while the delay counter runs, then the selected option fires
            if (cursorFrame != -1) {
                Keys.clear();
                acceptInput = false;
                if (cursorFrame < 18) {
                    ++cursorFrame;
                } else {
                    cursorFrame = -1;
                    acceptInput = true;
                    activate = true;
                }
            }

            if (acceptInput) {
                if (Keys.isPressed(2113)) {
                    activate = true;
                } else if (Keys.isPressed(260) || Keys.isPressed(16392)) {
                    this.updateKey(27, 0);
                    // Adding length + 1 before the modulo steps to the next option and keeps the
                    // index non-negative; with two options both directions just toggle.
                    exitCode = (exitCode + optionIds.length + 1) % optionIds.length;
                }

                if (Keys.isPressed(2)) {
                    this.drawCursorLine(1, 2);
                    this.setCursor(0, 0);
                    this.updateKey(28, 0);
                }

                if (activate) {
                    switch (optionIds[exitCode]) {
                        case 0:
                            int previousVolume = bestScore;
                            this.toggleMusic(1, 1);
                            // A sound plays only when music was off before the toggle.
                            if (previousVolume == 0) {
                                playSound(4, 1);
                            }

                            this.updateKey(29, 0);
                            break;
                        case 1:
                            cameraX2 ^= 1;
                            Storage.setVibration(cameraX2 == 1);
                            activeCount2 = 4;
                            Storage.vibrate();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        this.drawTitle(graphics2);
        animFrame = (animFrame + 1) % 6;
        graphics2.setFont(0);
        this.drawShadowText(graphics2, "= 游戏设置 =", Screen.width >> 1, 8, 17);

        for (int row = 0; row < options.length; ++row) {
            String text = options[optionIds[row]];
            switch (optionIds[row]) {
                case 0:
                    // The volume label index is offset by 2 in the hud label table.
                    text = text + hudLabels[bestScore + 2];
                    break;
                case 1:
                    text = text + hudLabels[cameraX2];
                    break;
                default:
                    break;
            }

            int rowHeight = this.lineHeight(graphics2);
            if (row == exitCode) {
                this.drawSelectionBeams(graphics2, Screen.width >> 1, 110 + (exitCode * rowHeight << 1), rowHeight);
            }

            int labelWidth = this.textWidthOf(0, text);
            this.drawShadowText(graphics2, text, Screen.width >> 1, 110 + (row * rowHeight << 1), 17);
            if (row == exitCode) {
                this.drawOutlinedText(graphics2, text, Screen.width >> 1, 110 + (exitCode * rowHeight << 1), 17);
                // The wobble table adds a small horizontal bob to the cursor, cycling over 6
                // frames.
                this.drawCursor(graphics2, (Screen.width - labelWidth >> 1) - 40 + wobbleTable[animFrame], 110 + (exitCode * rowHeight << 1) + rowHeight / 2);
            }
        }

        this.drawSlide(graphics2);
    }

    // @param dx 横坐标
    // @param dy 纵坐标
    static int computeAngleIndex(int dx, int dy) {
        // Flips dy so a positive value means up, which is the orientation the angle sums below
        // assume.
        dy = -dy;
        // Zero components become 1 so neither divisor can be zero and every sign test below takes
        // a definite branch; a pure vertical or horizontal vector gets a tiny offset.
        if (dx == 0) dx = 1;
        if (dy == 0) dy = 1;
        int absX = (dx > 0) ? dx : -dx;
        int absY = (dy > 0) ? dy : -dy;
        int angle;
        // The larger component is always the divisor, so each quotient stays within -32..32 of the
        // octant's base of 0, 64, 128 or 192.
        if (absX > absY) {
            if (dx > 0) {
                if (dy > 0) {
                    // Rounded dy/dx scaled by 32, so each octant spans 32 steps of a 256-step
                    // circle; dx=10, dy=5 gives (160+5)/10 = 16.
                    angle = 0 + ((dy << 5) + (absX / 2)) / absX;
                } else {
                    angle = 0 + ((dy << 5) - (absX / 2)) / absX;
                }
            } else {
                if (dy > 0) {
                    angle = 128 - ((dy << 5) + (absX / 2)) / absX;
                } else {
                    angle = 128 - ((dy << 5) - (absX / 2)) / absX;
                }
            }
        } else {
            if (dy > 0) {
                if (dx > 0) {
                    angle = 64 - ((dx << 5) + (absY / 2)) / absY;
                } else {
                    angle = 64 - ((dx << 5) - (absY / 2)) / absY;
                }
            } else {
                if (dx > 0) {
                    angle = 192 + ((dx << 5) + (absY / 2)) / absY;
                } else {
                    angle = 192 + ((dx << 5) - (absY / 2)) / absY;
                }
            }
        }
        // Folds the raw angle into 0..255 (a -3 becomes 253) before the table lookup, and masks
        // the signed byte result so callers get 0..255.
        return angleTables[0][((angle + 256) & 255)] & 255;
    }

    public final int queryMenu(int slot, int extra) {
        return loadImage(0, slot, -1);
    }

    public static int loadImage(int stage, int slot, int index) {
        // The old image is released first, so the slot stays empty if the load below fails.
        if (images[slot] != null) {
            images[slot] = null;
        }

        int result = 1;
        // A negative index clears the slot and still reports 2; a failed load leaves result at 1.
        if (index < 0) {
            result = 2;
        } else {
            try {
                // Image names are grouped ten stages per row of stageImageNames.
                images[slot] = Sprite.load(new StringBuffer("/").append(stageImageNames[stage / 10][index]).toString());
                result = 2;
            } catch (Exception e) {
            }
        }

        return result;
    }

    private void drawText(Graphics2 graphics2, int font, String text, int x, int y, int anchor, int color, int unused) {
        graphics2.setFont(font);
        // Anchor bit 16 centres horizontally and 8 right-aligns; bit 32 centres vertically and 2
        // aligns to the bottom. The text is then drawn from its top-left.
        if ((anchor & 16) != 0) {
            x -= this.textWidth(graphics2, text) >> 1;
        } else if ((anchor & 8) != 0) {
            x -= this.textWidth(graphics2, text);
        }

        if ((anchor & 32) != 0) {
            y -= this.lineHeight(graphics2) >> 1;
        } else if ((anchor & 2) != 0) {
            y -= this.lineHeight(graphics2);
        }

        graphics2.setColor(color);
        this.fillText(graphics2, text, x - 1, y, 20);
    }

    private void drawArrow(Graphics2 graphics2, int x, int y, int direction, int size, int color) {
        int left = this.scaleUp(x);
        int top = this.scaleUp(y);
        int width = this.scaleUp(10);
        int offset = 0;
        // The number of rows is half the width rounded up; each row is 2 pixels narrower and one
        // pixel higher or lower, depending on direction, giving a triangle.
        int rows = (width >> 1) + (width & 1);
        graphics2.setColor(color);

        for (int row = 0; row < rows; row++) {
            int lineX = left + row;
            int lineY = top + offset;
            graphics2.drawLine(lineX, lineY, lineX + width - 1, lineY);
            offset += direction;
            width -= 2;
        }
    }

    public final void drawCenteredText(Graphics2 graphics2, String text, int x, int y, int anchor) {
        this.drawMultilineText(graphics2, text, x, y, Screen.plainColors, 4663318, anchor);
    }

    public final void drawShadowText(Graphics2 graphics2, String text, int x, int y, int anchor) {
        this.drawMultilineText(graphics2, text, x, y, Screen.accentColors, 2043275, anchor);
    }

    private void drawMultilineText(Graphics2 graphics2, String text, int x, int y, int[] colors, int shadowColor, int anchor) {
        int top = y;
        if ((anchor & 1) != 0) {
            top = y;
        }

        if ((anchor & 2) != 0) {
            top = y - this.lineHeight(graphics2);
        }

        if ((anchor & 32) != 0) {
            top = y - this.lineHeight(graphics2) / 2;
        }

        int left = x;
        if ((anchor & 4) != 0) {
            left = x;
        }

        if ((anchor & 8) != 0) {
            left = x - this.textWidth(graphics2, text);
        }

        if ((anchor & 16) != 0) {
            left = x - this.textWidth(graphics2, text) / 2;
        }

        int clipX = graphics2.getClipX();
        int clipY = graphics2.getClipY();
        int clipWidth = graphics2.getClipWidth();
        int clipBottom = clipY + graphics2.getClipHeight();
        int fontHeight = graphics2.getFontHeight();
        int drawX = this.scaleUp(left);
        int drawY = this.scaleUp(top);
        graphics2.setColor(shadowColor);
        graphics2.drawString(text, drawX + 1, drawY + 1, 20);
        // Band height is the font height divided by the colour count, rounded up and at least 1,
        // so the bands cover every text row; 13 pixels over 4 colours gives bands of 4.
        int bandHeight = fontHeight / colors.length + (fontHeight % colors.length > 0 ? 1 : 0);
        if (bandHeight < 1) {
            bandHeight = 1;
        }

        // each colour is drawn clipped to its own horizontal band of the text
        for (int band = 0; band < colors.length; band++) {
            graphics2.setColor(colors[band]);
            int bandTop = drawY + bandHeight * band;
            graphics2.setClip(clipX, clipY > bandTop ? clipY : bandTop, clipWidth, bandHeight);
            graphics2.drawString(text, drawX, drawY, 20);
        }

        // Restores the caller's clip after the banded drawing.
        graphics2.setClip(clipX, clipY, clipWidth, clipBottom - clipY);
    }

    private void drawSideArrow(Graphics2 graphics2, int x, int y, int width, int height, boolean pointsLeft) {
        int tipX = this.scaleUp(x);
        int centerY = this.scaleUp(y);
        int arrowWidth = this.scaleUp(6);
        // The height is forced even so the two halves of the arrow are equal.
        int arrowHeight = this.scaleUp(13) / 2 << 1;
        int bandHeight = arrowHeight / Screen.accentColors.length + (arrowHeight % Screen.accentColors.length > 0 ? 1 : 0);
        bandHeight = bandHeight < 1 ? 1 : bandHeight;
        int top = centerY - arrowHeight / 2;
        int band = 0;
        int step = 0;
        int sign = pointsLeft ? -1 : 1;

        while (band < Screen.accentColors.length) {
            graphics2.setColor(Screen.accentColors[band]);
            int row = band * bandHeight + step;
            if (row < arrowHeight / 2) {
                graphics2.drawLine(tipX, top + row, tipX + (sign * row * arrowWidth << 1) / arrowHeight, top + row);
            } else if (row <= arrowHeight) {
                graphics2.drawLine(tipX, top + row, tipX + (sign * (arrowHeight - row) * arrowWidth << 1) / arrowHeight, top + row);
                graphics2.setColor(2043275);
                graphics2.drawLine(tipX, top + 1 + row, tipX + (sign * (arrowHeight - row) * arrowWidth << 1) / arrowHeight, top + 1 + row);
            }

            // Each colour band covers bandHeight + 1 rows before the next colour starts, because
            // step is reset and then incremented.
            if (step == bandHeight) {
                step = 0;
                band++;
            }
            step++;
        }
    }

    private byte[] readResource(String name) {
        InputStream input = null;
        ByteArrayOutputStream output = null;
        byte[] result = null;

        try {
            byte[] buffer = new byte[128];
            input = this.getClass().getResourceAsStream(new StringBuffer("/").append(name).toString());
            output = new ByteArrayOutputStream();

            int read;
            // Reads until the end of the stream. Any failure, including a missing resource, leaves
            // the result null.
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }

            output.flush();
            result = output.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (output != null) {
                    output.close();
                }

                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    private void saveScores() {
        // Only the first 12 bytes are filled; the rest of the 1024-byte record stays zero.
        byte[] record = new byte[1024];
        int pos = 0;

        enemyCounts[1] = 0;
        if (cameraX2 > 0) {
            enemyCounts[1] = 1;
        }

        enemyCounts[0] = bestScore;

        // three little-endian ints
        for (int index = 0; index < 3; ++index) {
            record[pos++] = (byte) enemyCounts[index];
            record[pos++] = (byte) (enemyCounts[index] >> 8);
            record[pos++] = (byte) (enemyCounts[index] >> 16);
            record[pos++] = (byte) (enemyCounts[index] >>> 24);
        }

        Storage.save("ms1", record);
    }
}

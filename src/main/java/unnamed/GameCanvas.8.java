package unnamed;
import java.util.Random;

public final class GameCanvas implements GameListener {

    private String[] hintMessages = {"\u8bf7\u6309\u786e\u5b9a\u952e\u5f00\u59cb", "\u8bf7\u89e6\u6478\u5c4f\u5e55\u5f00\u59cb"};
    private static String[] levelNames;

    public static Random random;
    public static Frame[] images;
    public static int[] sinTable;
    TileMap camera = new TileMap(this);
    Inventory lockedBonuses = new Inventory(this);
    StageState camera2 = new StageState(this);
    Sprite[] effects = new Sprite[30];
    Creature[] enemies = new Creature[20];
    short[][] layerA = MapData.layerA;
    byte[][] layerB = MapData.layerB;
    byte[][] layerC = MapData.layerC;
    byte[][] layout;
    ActorState2[] actors;
    private Actor2[] bullets;

    public static int cameraX2;
    public static int activeCount2;
    private static int tickCount;

    
    /**
     * Steps the four actor slots: retires those off-screen, below y 269 or whose timer runs out,
     * then walks (state 3) or falls (state 7), then advances the animation. Inactive slots are
     * skipped whole.
     */
    private void updateActors2() {
        int i = 0;
        ActorState2 actor;

        for (int _o = 4; i < _o; i++) {
            if ((actor = actors[i]).active == 0) {
                continue;
            }

            byte bf = actor.owner.actorAnims[actor.anim][actor.frame];

            // The right edge is x plus half the frame width (frame column 2). scrollPos is 8-bit
            // fixed point, so it is shifted down before comparing with pixel x.
            if (actor.x <= 0 || actor.x + (actor.owner.actorFrames[bf][2] >> 1) < (actor.owner.camera.scrollPos >> 8) || actor.y >= 269) {
                // When camera anchorY is 1 and the variant is 0, an off-screen actor is kept
                // unless it is in state 7.
                if (actor.owner.camera.anchorY != 1 || actor.variant != 0) {
                    actor.clearTarget();
                } else if (actor.state == 7) {
                    actor.clearTarget();
                }
            } else if (actor.timer > 0 && --actor.timer <= 0) {
                actor.clearTarget();
            }

            if (actor.state == 3) {
                actor.facing = 1;
                // moveDeltas is read once per 8 steps (moveStep >> 3). A negative delta faces the
                // actor left (facing 0).
                if (actor.owner.moveDeltas[actor.moveStep >> 3] < 0) {
                    actor.facing = 0;
                }

                actor.x += actor.owner.moveDeltas[actor.moveStep >> 3];
                actor.moveStep++;
                // A delta of -100 marks the end of the walk table, so the path loops. This check
                // runs after moveStep++, so the marker itself is never added to x.
                if (actor.owner.moveDeltas[actor.moveStep >> 3] == -100) {
                    actor.moveStep = 0;
                }

                actor.getBounds();
                // With weaponType 0, hudView's box is the touch target; otherwise cutsceneView's
                // box B is. Either hit moves the actor to state 4.
                if (actor.owner.camera2.weaponType == 0) {
                    if (rectsOverlap(actor.owner.hudView.getHitBox(), actor.bounds) == 1) {
                        actor.setState(4);
                    }
                } else if (rectsOverlap(actor.owner.cutsceneView.getHitBoxB(), actor.bounds) == 1) {
                    actor.setState(4);
                }

            } else if (actor.state == 7) {
                // Falling: drifts left in fixed point until a wall stops it, lands on solid tiles.
                ActorState2 n = actor;
                // Position becomes 8-bit fixed point. One tile is 4 pixels, so grid = pixel >> 2.
                // For example, x 37 gives cellX 9472 and gridX 9.
                int cellX = n.x << 8;
                int cellY = n.y << 8;
                // The fall per sub-step is a quarter of vy, because the loop below runs four
                // sub-steps.
                int fallStep = n.vy >> 2;
                int gridX = cellX >> 8 >> 2;
                int gridY = cellY >> 8 >> 2;
                int newGridX = gridX;
                int newGridY = 0;
                boolean turned = false;

                for (int _i = 0; _i < 4; _i++) {
                    if (!turned) {
                        // Each sub-step drifts 512, 2 pixels, left, clamped at 0. Once a wall is
                        // hit, drift stops for the rest of this tick.
                        cellX -= 512;
                        if (cellX < 0) {
                            cellX = 0;
                        }

                        newGridX = cellX >> 8 >> 2;
                    }

                    cellY += fallStep;
                    newGridY = cellY >> 8 >> 2;

                    // This is checked only when the fall crosses into a new row. Tiles 20..39 are
                    // always solid; 40 and up are solid only while lockedIndex >= 0. The actor is
                    // pinned to pixel 3 of the row above, the bottom of that tile.
                    if (newGridY - gridY > 0) {
                        int cellAhead = n.owner.camera.tileAt(newGridX, newGridY);

                        if (cellAhead >= 20) {
                            if (cellAhead < 40) {
                                cellY = (((newGridY - 1) << 2) + 3) << 8;
                                newGridY--;
                            } else if (n.owner.lockedIndex >= 0) {
                                cellY = (((newGridY - 1) << 2) + 3) << 8;
                                newGridY--;
                            }
                        }
                    }

                    // Horizontal wall test. Tiles 20, 26, and 40 while locked, block the move. The
                    // actor is snapped back into its old column: pixel 3 when moving right, pixel
                    // 1 when moving left.
                    if (gridX != newGridX) {
                        int cellFront = n.owner.camera.tileAt(newGridX, newGridY);

                        if (newGridX - gridX > 0) {
                            if (cellFront == 20 || cellFront == 26 || n.owner.lockedIndex >= 0 && cellFront == 40) {
                                cellX = newGridX = gridX;
                                cellX <<= 2;
                                cellX += 3;
                                cellX <<= 8;
                                turned = true;
                            }
                        } else if (cellFront == 20 || cellFront == 26 || n.owner.lockedIndex >= 0 && cellFront == 40) {
                            cellX = newGridX = gridX;
                            cellX <<= 2;
                            cellX++;
                            cellX <<= 8;
                            turned = true;
                        }

                        int tile = 0;

                        // Tiles 21, 27, and 41 while locked, lift the actor. It climbs to the
                        // first empty tile (0) above and rests on that tile's bottom pixel. If
                        // none is found, y is unchanged.
                        if (cellFront == 21 || cellFront == 27 || n.owner.lockedIndex >= 0 && cellFront == 41) {
                            for (int ty = newGridY - 1; ty >= 0; ty--) {
                                tile = n.owner.camera.tileAt(newGridX, ty);
                                if (tile == 0) {
                                    cellY = ((ty << 2) + 3) << 8;
                                    newGridY = ty;
                                    break;
                                }
                            }

                        }

                        // A timer of -1 means no countdown is running. The first wall bump starts
                        // a 14-tick countdown that the retire check later uses.
                        if (n.timer == -1) {
                            if (turned) {
                                n.timer = 14;
                            }
                        }
                    }

                    gridX = newGridX;
                    gridY = newGridY;
                }

                int cellGround = 0;

                // Ground check only while moving down. It looks 1 and then 2 rows below, with the
                // same solidity rule as above, and sets vy to 0 on landing.
                if (n.vy > 0) {
                    for (int ci = 1; ci <= 2; ci++) {
                        cellGround = n.owner.camera.tileAt(gridX, gridY + ci);
                        if (cellGround >= 20) {
                            if (cellGround < 40) {
                                n.vy = 0;
                                cellY = ((gridY << 2) + 3) << 8;
                                break;
                            }

                            if (n.owner.lockedIndex >= 0) {
                                n.vy = 0;
                                cellY = ((gridY << 2) + 3) << 8;
                                break;
                            }
                        }
                    }

                }

                // Gravity adds 768 each tick, capped at 3072, so one sub-step falls at most 768, 3
                // pixels.
                n.vy += 768;
                if (n.vy > 3072) {
                    n.vy = 3072;
                }

                n.x = cellX >> 8;
                n.y = cellY >> 8;
            }

            actor.frame += actor.frameStep;

            // A frame index of -1 ends the animation. Looping anims restart. Anims 1, 3, 4 and 5
            // chain into states 3, 5, 6 and 7. Anim 8 retires the actor.
            if (actor.owner.actorAnims[actor.anim][actor.frame] == -1) {
                switch (actor.anim) {
                    default:
                        break;

                    case 0:
                    case 2:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                        actor.frame = 0;
                        break;

                    case 3:
                        actor.setState(5);
                        break;

                    case 4:
                        actor.setState(6);
                        break;

                    case 5:
                        actor.setState(7);
                        break;

                    case 1:
                        actor.setState(3);
                        break;

                    case 8:
                        actor.clearTarget();
                        break;
                }
            }
        }

    }

    private void drawActors2(Canvas2 g2) {
        int i = 0;
        ActorState2 actor;

        for (int _o = 4; i < _o; i++) {
            actor = actors[i];
            int scrollX = camera.scrollPos;
            // Resetting frameStep here means it is 1 again each drawn frame, whatever update set.
            actor.frameStep = 1;
            // While the timer is 8 or less, only even timer values draw, so the actor blinks
            // before it expires. A timer of -1 is odd and still draws.
            if (actor.active == 0 || actor.timer <= 8 && (actor.timer + 1 & 1) != 0) {
                continue;
            }

            byte bf = actor.owner.actorAnims[actor.anim][actor.frame];
            if (actor.variant == 0) {
                int x = actor.x - (scrollX >> 8) + actor.owner.actorFrames[bf][4];
                int flipMode = 0;

                // Only walk and fall anims (2..5) mirror when facing left. The x offset is then
                // negated and the frame width subtracted so the sprite stays in place.
                if (actor.facing == 0 && (actor.anim == 2 || actor.anim == 3 || actor.anim == 4 || actor.anim == 5)) {
                    flipMode = 2;
                    x = actor.x - (scrollX >> 8) + -actor.owner.actorFrames[bf][4] - actor.owner.actorFrames[bf][2];
                }
                actor.owner.drawFrame(g2, images[actor.imageIndex], actor.owner.actorFrames[bf][0], actor.owner.actorFrames[bf][1], actor.owner.actorFrames[bf][2], actor.owner.actorFrames[bf][3], flipMode, x, actor.y + actor.owner.actorFrames[bf][5], 20);
            } else {
                actor.owner.drawFrame(g2, images[actor.imageIndex], actor.owner.actorFrames[bf][0], actor.owner.actorFrames[bf][1], actor.owner.actorFrames[bf][2], actor.owner.actorFrames[bf][3], 0, actor.x - (scrollX >> 8) + actor.owner.actorFrames[bf][4], actor.y + actor.owner.actorFrames[bf][5], 20);
            }
        }
    }

    /**
     * Takes the first of 8 slots whose active flag is not 1. If all are in use, the spawn is
     * dropped silently. vy starts at -8, an upward pop; types 8 and up animate.
     */
    public final void spawnBullet(int x, int y, int type) {
        for (int bulletIndex = 0; bulletIndex < 8; bulletIndex++) {
            if (bullets[bulletIndex].active != 1) {

                Actor2 b;
                (b = bullets[bulletIndex]).x = x;
                b.y = y;
                b.type = type;
                b.vy = -8;
                b.active = 1;
                b.fadeTimer = 0;
                b.value = 0;
                b.animStep = 0;
                b.animated = 0;
                if (b.type >= 8) {
                    b.animated = 1;
                }
                return;
            }
        }
    }

    
    private void updateBullets() {
        for (int bulletIndex = 0; bulletIndex < 8; bulletIndex++) {

            Actor2 bullet;
            if ((bullet = bullets[bulletIndex]).active == 0) {
                continue;
            }

            boolean rx = false;
            int cell = 0;

            if (bullet.fadeTimer > 0) {
                bullet.fadeTimer--;
                bullet.y -= 2;
                if (bullet.fadeTimer <= 0) {
                    bullet.active = 0;
                }
                continue;
            }
            // Gravity is 1 per tick. The tile walk below moves one pixel at a time so the bullet
            // cannot tunnel through a 4-pixel tile. While locked, any tile 20 or above stops it;
            // otherwise only tiles 20..39 do.
            bullet.vy++;
            int offset = 0;

            int step = bullet.vy > 0 ? 1 : -1;
            while (offset != bullet.vy) {
                if ((cell = bullet.owner.camera.tileAt(bullet.x >> 2, bullet.y + offset + step >> 2)) >= 20) {
                    if (bullet.owner.lockedIndex >= 0) {
                        bullet.vy = 0;
                        rx = true;
                        break;
                    }

                    if (cell < 40) {
                        bullet.vy = 0;
                        rx = true;
                        break;
                    }
                }
                offset += step;
            }

            bullet.y += offset;

            // Collection is tested only after landing and only while hudView is neither dying nor
            // hit. The hit box is the sprite frame grown by 2 pixels on each side.
            if (bullet.owner.hudView.deathState == 0 && bullet.owner.hudView.hitState == 0 && rx == true) {
                bullet.stats[0] = bullet.x + bullet.owner.mapAnimA[bullet.owner.mapAnimB[bullet.type][bullet.animStep >> 2]][4] - 2;
                bullet.stats[1] = bullet.y + bullet.owner.mapAnimA[bullet.owner.mapAnimB[bullet.type][bullet.animStep >> 2]][5] - 2;
                bullet.stats[2] = bullet.owner.mapAnimA[bullet.owner.mapAnimB[bullet.type][bullet.animStep >> 2]][2] + 4;
                bullet.stats[3] = bullet.owner.mapAnimA[bullet.owner.mapAnimB[bullet.type][bullet.animStep >> 2]][3] + 4;

                rx = false;
                if (bullet.owner.camera2.weaponType == 0) {
                    if (rectsOverlap(bullet.owner.hudView.getHitBox(), bullet.stats) == 1) {
                        rx = true;
                    }
                } else if (rectsOverlap(bullet.owner.cutsceneView.getHitBoxA(), bullet.stats) == 1
                        || rectsOverlap(bullet.owner.cutsceneView.getHitBoxB(), bullet.stats) == 1) {
                    rx = true;
                }

                if (rx == true) {
                    Actor2 b2 = bullet;
                    b2.value = b2.owner.camera2.scoreBonuses[b2.type];
                    // Types above 7 show their score for 16 ticks while floating up. Others vanish
                    // on pickup, except type 7, which may be revived below.
                    if (b2.type > 7) {
                        b2.fadeTimer = 16;
                    } else {
                        b2.active = 0;
                    }
                    b2.vy = 0;

                    if (b2.type >= 0 && b2.type <= 4) {
                        b2.owner.updateKey(16 + b2.type, 1);
                    } else if (b2.type == 5) {
                        playSound(9, 0);
                    } else if (b2.type == 6) {
                        b2.owner.updateKey(5, 0);
                    } else {
                        playSound(30, 0);
                    }

                    if (b2.type <= 4) {
                        StageState r = b2.owner.camera2, r2;
                        int i = b2.value;

                        // Picking up a different kind replaces bombDamage. The same kind adds to
                        // it, capped at reloadTimes of that kind.
                        if ((r2 = r).bombIndex != i) {
                            r2.bombDamage = r2.pickupValues[i];
                        } else {
                            r2.bombDamage += r2.pickupValues[i];

                            if (r2.bombDamage > r2.reloadTimes[i]) {
                                r2.bombDamage = r2.reloadTimes[i];
                            }
                        }

                        if (i != 1) {
                            r2.renderer.hudView.x = 0;
                        }

                        r2.bombIndex = i;

                    } else if (b2.type == 5) {
                        StageState r = b2.owner.camera2, r2;
                        int i = b2.value;
                        if ((r2 = r).weaponType == 0) {
                            r2.bombPrice += i;
                            if (r2.bombPrice > r2.reloadTimes[6]) {
                                r2.bombPrice = r2.reloadTimes[6];
                            }

                        } else {
                            r2.altPrice += i;
                            if (r2.altPrice > r2.reloadTimes[7]) {
                                r2.altPrice = r2.reloadTimes[7];
                            }
                        }
                    } else if (b2.type == 6) {
                        StageState r = b2.owner.camera2, r2;

                        (r2 = r).bombDamage += r2.pickupValues[r2.bombIndex];
                        if (r2.bombDamage > r2.reloadTimes[r2.bombIndex]) {
                            r2.bombDamage = r2.reloadTimes[r2.bombIndex];
                        }

                    } else if (b2.type == 7) {
                        StageState r = b2.owner.camera2;
                        boolean t = false;

                        if (r.weaponType != 0) {
                            r.barValue++;
                            if (r.barValue > r.barMax) {
                                r.barValue = r.barMax;
                            }
                            t = true;
                        }

                        // Type 7 fills the bar when weaponType is not 0. Otherwise it becomes a
                        // 1000-point pickup shown for 16 ticks.
                        if (t != true) {
                            b2.value = 1000;
                            b2.active = 1;
                            b2.fadeTimer = 16;
                            b2.owner.camera2.addScore(b2.value);
                        }
                    } else {
                        b2.owner.camera2.addScore(b2.value);
                    }
                }
            }

            if (bullet.animated == 1) {
                // animStep cycles 0..7, and the frame index is animStep >> 2, so each of the two
                // frames lasts four ticks.
                bullet.animStep = bullet.animStep + 1 & 7;
            }
        }
    }

    
    private void drawBullets(Canvas2 g2) {
        for (int bulletIndex = 0; bulletIndex < 8; bulletIndex++) {
            Actor2 b;
            b = bullets[bulletIndex];

            if (b.active == 0) {
                continue;
            }

            int x = b.x - (camera.scrollPos >> 8);

            // During fadeTimer the score value is drawn as text instead of the sprite.
            if (b.fadeTimer > 0) {
                b.owner.drawCenteredText(g2, b.value + "", x, b.y, 18);
            } else {
                b.owner.drawFrame(g2, images[8], b.owner.mapAnimA[b.owner.mapAnimB[b.type][b.animStep >> 2]][0], b.owner.mapAnimA[b.owner.mapAnimB[b.type][b.animStep >> 2]][1], b.owner.mapAnimA[b.owner.mapAnimB[b.type][b.animStep >> 2]][2], b.owner.mapAnimA[b.owner.mapAnimB[b.type][b.animStep >> 2]][3], 0, x + b.owner.mapAnimA[b.owner.mapAnimB[b.type][b.animStep >> 2]][4], b.y + b.owner.mapAnimA[b.owner.mapAnimB[b.type][b.animStep >> 2]][5] + 1, 20);
            }
        }

    }

    
    private ActorState[] objectPool;

    private void initParticles() {
        for (int i = 0; i < 40; i++) {
            objectPool[i] = new ActorState(this);
        }
    }

    public final void spawnParticles(int x, int y, int sparkCount, int debrisCount) {
        int delay = 0;

        // Uses free slots out of 40. Sparks go first, then debris. When the pool fills, the rest
        // are dropped. The first piece has no delay; later ones get a random 0..16 tick delay.
        for (int slot = 0; slot < 40 && (sparkCount > 0 || debrisCount > 0); ++slot) {
            if (objectPool[slot].active == 1) {
                continue;
            }

            if (sparkCount > 0) {
                --sparkCount;
                objectPool[slot].start(x + (random.nextInt() & 31) - 16, y + (random.nextInt() & 31) - 16, 1, delay);
            } else if (debrisCount > 0) {
                // Debris kinds are 6..8. Sparks scatter within ±16 pixels of the point, debris
                // within ±4.
                objectPool[slot].start(x + (random.nextInt() & 7) - 4, y + (random.nextInt() & 7) - 4, Math.abs(random.nextInt() % 3) + 6, delay);
                --debrisCount;
            } else {
                return;
            }
            delay = Math.abs(random.nextInt()) % 17;

        }
    }

    public final void spawnParticleRing(int x, int y, int width, int height, int count) {
        int[] array = {
            1, 1, 1, 1, 1, 6, 7, 8
        };

        int delay = 0;

        for (int slot = 0; slot < 40 && count > 0; ++slot) {
            if (objectPool[slot].active == 1) {
                continue;
            }

            count--;
            // The % of a possibly negative random gives an offset in -25..25 and -22..22. Kind 1
            // is picked 5 times in 8. The delay equals the count still remaining, so later pieces
            // start sooner.
            objectPool[slot].start(x + random.nextInt() % 26, y + random.nextInt() % 23, array[random.nextInt() & 7], delay);
            delay = count;
        }
    }

    public final void spawnParticle(int x, int y, int kind) {
        for (int slot = 0; slot < 40; ++slot) {
            if (objectPool[slot].active != 1) {
                objectPool[slot].start(x, y, kind, 0);
                return;
            }
        }
    }

    public final void spawnSpark(int x, int y) {
        for (int i = 0; i < 40; ++i) {
            if (objectPool[i].active != 1) {
                objectPool[i].start(x + (random.nextInt() & 7) - 4, y + (random.nextInt() & 7) - 4, 0, 0);
                return;
            }
        }
    }

    
    private void updateParticles() {
        for (int i = 0; i < 40; ++i) {
            ActorState a;
            if ((a = objectPool[i]).active != 0) {
                if (a.delay > 0) {
                    a.delay--;
                    if (a.delay > 0) {
                        continue;
                    }
                }

                // Kinds 6 and up fall under gravity in 8-bit fixed point, and are retired below y
                // 51200, pixel 200.
                if (a.kind >= 6) {
                    a.vy += 576;
                    if (a.y > 51200) {
                        a.reset();
                    }
                }

                a.x += a.vx;
                a.y += a.vy;

                a.frame += a.frameStep;

                // At the end of an animation, the piece loops again while loops remain and is
                // retired once they are used up.
                if (a.owner.cacheB[a.anim][a.frame] == -1) {
                    if (a.loops <= 0) {
                        a.reset();
                    } else {
                        a.frame = 0;
                        a.loops--;
                    }
                }
            }
        }

    }

    
    private void drawParticles(Canvas2 g) {
        for (int i = 0; i < 40; ++i) {
            ActorState s;
            s = objectPool[i];

            if (s.active == 0 || s.delay > 0) {
                continue;
            }

            s.frameStep = 1;

            byte _t = s.owner.cacheB[s.anim][s.frame];
            // Particle x is in pixels but y is in 8-bit fixed point, hence the y >> 8 below.
            int drawX = s.x - (s.owner.camera.scrollPos >> 8);
            int flip = 0;

            if (s.flip == 0) {
                drawX += s.owner.attackTable[_t][4];
            } else {
                flip = 2;
                drawX += -s.owner.attackTable[_t][4] - s.owner.attackTable[_t][2];
            }
            int drawY = (s.y >> 8) + s.owner.attackTable[_t][5];

            s.owner.drawFrame(g, images[s.imageIndex], s.owner.attackTable[_t][0], s.owner.attackTable[_t][1], s.owner.attackTable[_t][2], s.owner.attackTable[_t][3], flip, drawX, drawY, 20);
        }
    }

    /**
     * flags bits 1/2/4 pick 2, 4..8 or 8..10 sparks. Bits 8/16/32 pick 2, 2..4 or 4..6 debris. The
     * lowest set bit of each group wins. width and height of 1 or less make halfWidth or
     * halfHeight 0, and the % then throws ArithmeticException.
     */
    final void spawnBurst(int flags, int x, int y, int width, int height, int delayRange) {
        int halfWidth = width >> 1;
        int halfHeight = height >> 1;

        int sparkCount = 0;
        int debrisCount = 0;

        if ((flags & 1) != 0) {
            sparkCount = 2;
        } else if ((flags & 2) != 0) {
            sparkCount = Math.abs(random.nextInt()) % 5 + 4;
        } else if ((flags & 4) != 0) {
            sparkCount = Math.abs(random.nextInt()) % 3 + 8;
        }

        if ((flags & 8) != 0) {
            debrisCount = 2;
        } else if ((flags & 16) != 0) {
            debrisCount = Math.abs(random.nextInt()) % 3 + 2;
        } else if ((flags & 32) != 0) {
            debrisCount = Math.abs(random.nextInt()) % 3 + 4;
        }

        // the first spawned piece starts without delay
        int maxDelay = 0;

        for (int slot = 0; slot < 40; ++slot) {
            if (objectPool[slot].active == 1) {
                continue;
            }

            if (--sparkCount >= 0) {
                objectPool[slot].start(x + random.nextInt() % halfWidth, y + random.nextInt() % halfHeight, 1, Math.abs(random.nextInt()) % (maxDelay + 1));
            } else {
                if (--debrisCount >= 0) {
                    objectPool[slot].start(x + random.nextInt() % halfWidth, y + random.nextInt() % halfHeight, Math.abs(random.nextInt() % 3) + 6, Math.abs(random.nextInt()) % (maxDelay + 1));
                } else {
                    return;
                }
            }

            // From the second piece on, the delay is random in 0..delayRange.
            maxDelay = delayRange;
        }

    }

    
    /**
     * Resets only pieces not marked active with 1; live particles keep running.
     */
    private void resetParticles() {
        for (int i = 0; i < 40; ++i) {
            if (objectPool[i].active != 1) {
                objectPool[i].reset();
            }
        }

    }

}

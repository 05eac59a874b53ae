package unnamed;

/**
 * Runtime state of a game actor.
 */
final class ActorState2 {
    /**
     * Owning canvas; spawns, key updates and stage state go through it.
     */
    final GameCanvas owner;
    int x, y, width, height, bounds[];
    int kind, state, facing, dropType, hitPoints, active, labelIndex, subState, tick, subTick, timer;
    int hits;
    /**
     * variant 0 may flip and stay off screen on anchored maps; imageIndex is the sheet slot;
     * moveStep walks the mapBytes table (one entry per 8 steps); vy is the fall speed, 8.8.
     */
    int variant, imageIndex, moveStep, vy;

    /**
     * bounds is reused by getBounds, so callers must not keep the returned array.
     */
    ActorState2(GameCanvas owner) {
        this.owner = owner;
        bounds = new int[4];
        active = 0;
    }

    /**
     * Reset info of current animation and tick count.
     * @param animationId   new animation id.
     */
    void setSubState(int animationId) {
        subState = animationId;
        tick = 0;
        subTick = 0;
    }



    /**
     * States of Actor machines
     */
    final void setState(int newState) {
        // Each state sets its facing and picks the animation; unknown states change only the state
        // field.
        state = newState;
        switch (state) {
        case 1:
            facing = 0;
            setSubState(0);
            return;
        case 2:
            facing = 0;
            setSubState(1);
            return;
        case 3:
            facing = 1;
            timer = 0;
            setSubState(2);
            return;
        case 4:
            StageState stage = owner.stageState;
            // face towards the stage origin
            facing = x > stage.getOriginX(0) >> 8 ? 0 : 1;
            // record this actor's speed value in the stage's used list
            // No bounds check here: the thirtieth entry fills rescued and a further one
            // overflows it.
            stage.rescued[stage.rescuedCount] = labelIndex;
            stage.rescuedCount++;
            owner.requestSound(15, 0);
            setSubState(3);
            return;
        case 5:
            // Drops an item of type dropType (owner.spawnPickup) 16 pixels ahead on the facing
            // side, then clears dropType so it drops only once per entry.
            if (dropType > -1) {
                if (facing == 0) {
                    owner.spawnPickup(x - 16, y, dropType);
                } else {
                    owner.spawnPickup(x + 16, y, dropType);
                }
                dropType = -1;
            }
            setSubState(4);
            return;
        case 6:
            setSubState(5);
            return;
        case 7:
            facing = 0;
            setSubState(6);
            return;
        case 8:
            setSubState(7);
            return;
        case 9:
            owner.spawnBurst(9, x, y - 23, 35, 35, 6);
            setSubState(8);
            return;
        case 10:
            setSubState(9);
            return;
        case 11:
            setSubState(10);
            return;
        case 12:
            setSubState(11);
            return;
        }
    }

    /**
     * Hit box as {left, top, width, height} with y at the feet; for kind 0 state 1 is 8 pixels
     * shorter.
     */
    final int[] getBounds() {
        if (kind == 0) {
            if (state == 1) {
                bounds[0] = x - 14;
                bounds[1] = y - 26;
                bounds[2] = 26;
                bounds[3] = 26;
            } else {
                bounds[0] = x - 14;
                bounds[1] = y - 34;
                bounds[2] = 26;
                bounds[3] = 34;
            }
        } else if (kind == 1) {
            bounds[0] = x - 14;
            bounds[1] = y - 32;
            bounds[2] = 28;
            bounds[3] = 32;
        } else if (kind == 2) {
            bounds[0] = x - 11;
            bounds[1] = y - 34;
            bounds[2] = 33;
            bounds[3] = 34;
        } else if (kind == 3) {
            bounds[0] = x - 18;
            bounds[1] = y - 29;
            bounds[2] = 37;
            bounds[3] = 29;
        } else {
            bounds[0] = x - 21;
            bounds[1] = y - 77;
            bounds[2] = 40;
            bounds[3] = 77;
        }
        return bounds;
    }

    /**
     * Points are added even when the hit does not finish the actor; delay acts as remaining health
     * and is floored at 0.
     */
    final void takeDamage(int damage, int points) {
        owner.stageState.addScore(points);
        hitPoints -= damage;
        if (hitPoints <= 0) {
            hitPoints = 0;
            if (state == 1) {
                setState(2);
            } else if (state == 8) {
                setState(9);
            } else if (state == 10) {
                owner.spawnParticles(x, y - 20, 3, 3);
                deactivate();
            } else if (state == 11) {
                owner.spawnParticles(x, y - 20, 3, 3);
                deactivate();
            } else if (state == 12) {
                owner.spawnParticles(x, y - 40, 3, 3);
                deactivate();
            }
        }
    }

    /**
     * Kinds 1 and above also release the canvas lock.
     */
    final void deactivate() {
        active = 0;
        if (kind >= 1) {
            owner.lockedIndex = -1;
        }
    }
}

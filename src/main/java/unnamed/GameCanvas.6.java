package unnamed;
import java.util.Random;

public final class GameCanvas implements GameListener
{
	private static String[] labels;
	
	public static Random random;
	
	public static Frame[] images;
	
    public static int[] sinTable;
	
	public static int activeCount2;
	
	
	Input hudView = new Input(this);
	TileMap camera = new TileMap(this);
	GameStateManager manager = new GameStateManager(this);
	Sprite effects[] = new Sprite[30];
	Creature enemies[] = new Creature[20];

	// Per kind: [2] == 1 means the actor collides with tiles, [3] is its sprite group.
	public static final byte[][] actorInfo;
      
	public static final short[][] spriteFrames;
    
	public static final short[][] animIndex;

	public static final short[][] bodyFrames;

	public static final int[][] collisionRects;
	
	public static final int[] facingFrames;

	public static final byte[][] headOffsets;

	public static final byte[][] hitboxOffsetsB;

	
   /**
   * Spawn an actor with the specified properties.
   * @param type Actor type
   * @param x X coordinate.
   * @param y Y coordinate.
   * @param qangle Quantized angle (256 to a circle)
   * @return Index of actor. -1 if none available.
   */
     
	final int spawnActor(int type, int x, int y, int qangle, int speed, int destx, int desty) {
		// Takes the first free slot of the 30-entry effects pool; a full pool returns -1 with
		// nothing spawned, so callers must check for it. Positions are fixed point with 8
		// fractional bits (256 units per pixel).
		for (int i=0; i<effects.length; i++)
		{
			if (effects[i].kind == -1)		// -1: Unused
			{
				effects[i].reset();			// available
				effects[i].kind = type;
				effects[i].active = 1;
				effects[i].spriteGroup = actorInfo[effects[i].kind][3];
				effects[i].posX = x;
				effects[i].posY = y;
				if (effects[i].kind==10) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 0;
					effects[i].facing = 0;
					// Angles run 0..255 per turn, and angle+64 reads the cosine from the same
					// table, so sinTable must hold at least 320 entries. An angle of 0 moves right
					// and 64 moves up, since screen Y grows downward.
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;
					effects[i].setAnimation(6,11, 1);
				}
				else if (effects[i].kind==11) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 320;
					effects[i].facing = 0;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;
					effects[i].setAnimation(6,7, 1);						
				}
				else if (effects[i].kind==9) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 448;
					// Only an angle of exactly 128 (straight left) faces 0; every other angle,
					// including nearby leftward ones, faces 1.
					if (effects[i].angle == 128) {
						effects[i].facing = 0;
					}
					else {
						effects[i].facing = 1;
					}
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;
					effects[i].setAnimation(6,12, 1);												
				}
				else if (effects[i].kind==12) {
					// Scale follows the value getCost returns; any value outside 0..2 leaves the
					// scale that reset() gave.
					switch (StageState.getCost(effects[i].game.camera2))
					{
						case 0: effects[i].scale = 256; break;
						case 1: effects[i].scale = 256 * 3; break;
						case 2: effects[i].scale = 256 * 5; break;
					}
					
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 192;
					effects[i].facing = 0;
					effects[i].velX = 0;
					effects[i].velY = 64;
					effects[i].setAnimation(6,9, 1);															
				}
				else if (effects[i].kind==15) {
					switch (StageState.getCost(effects[i].game.camera2))
					{
						case 0: effects[i].scale = 256; break;
						case 1: effects[i].scale = 256 * 3; break;
						case 2: effects[i].scale = 256 * 5; break;
					}
					
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].startX = 0;
					effects[i].limitY = 256 * 12;
					
					effects[i].setAnimation(29,30,1);
				}
				else if (effects[i].kind==19 ) {
					switch (StageState.getCost(effects[i].game.camera2))
					{
						case 0: effects[i].scale = 256; break;
						case 1: effects[i].scale = 256 * 2; break;
						case 2: effects[i].scale = 256 * 3; break;
					}
					
					effects[i].timer = 40;
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].hitRadius = 8;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;	
					
					// Pick one of the 16 directional animations
					int nDirAnim = 47;
					if (effects[i].angle >= 8) {
						if (effects[i].angle < 256-8) {
							nDirAnim = nDirAnim + ((effects[i].angle+8)>>4);
						}
					}
					effects[i].setAnimation(26,nDirAnim, 1);
						
				}
				else if (effects[i].kind==13 ) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 128;
					effects[i].facing = 0;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;
					effects[i].setAnimation(6,6, 1);
				}
				else if (effects[i].kind==22) {
					effects[i].phase = 6;
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 128;
					effects[i].facing = 0;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;
					effects[i].setAnimation(19,88, 1);
				}
				else if (effects[i].kind==23) {
					effects[i].angle = 0;
					effects[i].speed = 0;
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].velX = 0;
					effects[i].velY = 0;
					effects[i].setAnimation(19,91, 0);
				}
				else if (effects[i].kind==24) {
					effects[i].scale = 256;
					effects[i].timer = 28;
					effects[i].speed = speed;
					effects[i].angle = qangle;
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].hitRadius = 6;
					effects[i].velX = sinTable[effects[i].angle+64] *  effects[i].speed;
					effects[i].velY = sinTable[effects[i].angle] * -effects[i].speed;	
					
					int nDirAnim = 92;
					if (effects[i].angle >= 8) {
						if (effects[i].angle < 256-8) {
							nDirAnim = nDirAnim + ((effects[i].angle+8)>>4);
						}
					}
					effects[i].setAnimation(18,nDirAnim, 1);
						
				}
				else if (effects[i].kind==25) {
					switch (StageState.getCost(effects[i].game.camera2))
					{
						case 0: effects[i].scale = 256 * 2; break;
						case 1: effects[i].scale = 256 * 3; break;
						case 2: effects[i].scale = 256 * 4; break;
					}
					
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 448;
					effects[i].facing = 0;
					effects[i].velX = 0;
					effects[i].velY = 32 * 4;
					effects[i].setAnimation(18,108, 1);
				}
				else if (effects[i].kind==26) {
					effects[i].angle = 0;
					effects[i].speed = 0;
					effects[i].gravity = 0;
					effects[i].facing = 0;
					effects[i].velX = 0;
					effects[i].velY = 0;
					effects[i].setAnimation(18,109, 0);
				}
				else if (effects[i].kind==18) {
					effects[i].phase = 0;
					effects[i].gravity = 48 * 16;
					effects[i].velX = 0;
					effects[i].velY = 0;
					effects[i].setAnimation(20,43, 1);
				}
				else if (effects[i].kind==17) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 384;
					effects[i].facing = 0;
					effects[i].velX = 0;
					effects[i].velY = 0;
					effects[i].setAnimation(23,42, 1);
				}
				else if (effects[i].kind==16) {
					effects[i].angle = qangle;
					effects[i].speed = speed;
					effects[i].gravity = 384;
					effects[i].facing = 0;
					// Ballistic arc towards the destination over 24 ticks
					int tmpvel = destx - effects[i].posX + ((random.nextInt() % 4) << 8);
					// Clamps the horizontal distance to at most -30 pixels, so this actor always
					// travels left at least 30 pixels, even when the target is to its right or
					// close by.
					if (tmpvel > -30 * 256) {
						tmpvel = -30 * 256;
					}
					effects[i].velX = tmpvel / (8 * 3);
					// Solves the arrival position after 24 ticks: dy = vy*24 + g*24*24/2, so vy =
					// (dy - g*288)/24. With gravity 384 this takes 110592 units, about 432 pixels,
					// off the needed rise.
					effects[i].velY = (desty - effects[i].posY - ((effects[i].gravity * (8 * 3) * (8 * 3)) >> 1)) / (8 * 3);
					effects[i].setAnimation(21,34, 1);						
				}
				else if (effects[i].kind==21) {
					int tx = effects[i].posX;
					int ty = effects[i].posY;
					
					// Every trail point starts at the spawn position, so no trail segment is drawn
					// from stale coordinates on the first frame.
					effects[i].trailCount = 5;
					
					for (int j1=0; j1<effects[i].trailCount; j1++) {
						effects[i].trail[j1][0] = tx;
						effects[i].trail[j1][1] = ty;
					}						
                    effects[i].angle = qangle;
                    effects[i].speed = speed;
                    effects[i].gravity = 128;
                    effects[i].facing = 0;
                    // Ballistic arc towards the destination over 38 ticks
                    effects[i].velX = (destx  - effects[i].posX) / 38;
                    // Same arc formula as above over 38 ticks. With gravity 128 the drop term is
                    // 128*1444/2 = 92416 units.
                    effects[i].velY = (desty - effects[i].posY - ((effects[i].gravity * 38 * 38) >> 1)) / 38;
    				effects[i].setAnimation(6,87, 1);						
				}
				else if (effects[i].kind==14 ) {
					effects[i].angle = qangle;
					// Kinds 14 and the default get a speed given in whole pixels, shifted into 8.8
					// fixed point, and move only horizontally.
					effects[i].speed = speed << 8;
					effects[i].gravity = 0;
					if (effects[i].angle >= 128) {
						effects[i].facing = 0;
						effects[i].velX = -effects[i].speed;
					}
					else {
						effects[i].facing = 1;
						effects[i].velX = effects[i].speed;
					}
					effects[i].velY = 0;
					effects[i].setAnimation(6,10, 1);
				}
				else
				{
					effects[i].angle = qangle;
					effects[i].speed = speed << 8;
					effects[i].gravity = 0;
					if (effects[i].angle >= 128) {
						effects[i].facing = 0;
						effects[i].velX = -effects[i].speed;
					}
					else {
						effects[i].facing = 1;
						effects[i].velX = effects[i].speed;
					}
					effects[i].velY = 0;
					effects[i].setAnimation(6,13, 1);
				}

				return i;
			}
		}

		return -1;
	}
	
	final void releaseGrab()
	{
		// grabIndex below 0 means nothing is held. It is cleared right after the removal, so
		// updateActors stops skipping that slot.
		if (hudView.grabIndex >= 0)
		{
			effects[hudView.grabIndex].changeState(0, 6, 0, 0);	// Remove actor.
			hudView.grabIndex = -1;
		}
	}

    private void updateActors()
    {
    	int ax, ay;

        actors:
        for(int i = 0; i < 30; i++)
        {
            // The held actor is skipped here, so its position is controlled elsewhere while
            // grabbed.
            if(effects[i].kind == -1 || hudView.grabIndex == i)
                continue;
            
            Sprite actor = effects[i];

            // only sprites with visible data
            if(actor.visible == 0)
                continue;

            // Each update starts from prevX/prevY rather than the current position, so anything
            // written to posX/posY between ticks is thrown away.
            actor.posX = actor.prevX;
            actor.posY = actor.prevY;
            ax = actor.posX;
            ay = actor.posY;

            // Splitting the move into quarters keeps a fast actor from passing through a
            // one-tile-thick wall. Tiles are 4 pixels wide: posX >> 8 >> 2 gives the tile column.
            if(actorInfo[actor.kind][2] == 1 && actor.phase == 0)
            {
                // Move in four sub-steps, checking tile collisions after each
                int stepX = actor.velX >> 2;
                int stepY = actor.velY >> 2;
                int prevTileX = ax >> 8 >> 2;
                boolean solidTile = false;
                for(int step = 0; step < 4; step++)
                {
                    ax += stepX;
                    int tileX = ax >> 8 >> 2;
                    ay += stepY;
                    int tileY = ay >> 8 >> 2;
                    int tile;
                    // Tile codes 26..39 count as ground. When an actor lands it is snapped to the
                    // last pixel row of the tile above.
                    if((tile = actor.game.camera.getTile(tileX, tileY)) >= 26 && tile < 40)// hits the ground
                    {
                    	// stay on ground surface
                        actor.posX = ax;
                        actor.posY = (((tileY - 1) << 2) + 3) << 8;

                        // An actor with bounces left takes bounceY as its new vertical speed and
                        // carries on with the rest of the sub-steps. Without bounces it is removed
                        // after this sub-step's wall check.
                        if(actor.bounces <= 0)
                        {
                            solidTile = true;
                        } else
                        {
                            tileY = (ay = actor.posY) >> 8 >> 2;
                            actor.velY = actor.bounceY;
                            stepY = actor.velY >> 2;
                            actor.bounces--;
                        }
                    }
                    // Only tiles 26 and 27 act as side walls. The actor is placed at the edge of
                    // the column it came from (pixel 3 when moving right, pixel 1 when moving
                    // left) before it is removed.
                    if(prevTileX != tileX) // crossed into another tile column
                    {
                        tile = actor.game.camera.getTile(tileX, tileY);
                        if(tileX - prevTileX > 0)
                        {
                            if(tile == 26 || tile == 27)
                            {
                                actor.posX = ((prevTileX << 2) + 3) << 8;
                                actor.posY = ay;
                                actor.changeState(1, 5, 0, 0);// actor poof
                                continue actors;
                            }
                        } else if(tile == 26 || tile == 27)
                        {
                            actor.posX = ((prevTileX << 2) + 1) << 8;
                            actor.posY = ay;
                            actor.changeState(1, 5, 0, 0);
                            continue actors;
                        }
                    }
                    prevTileX = tileX;
                    
                    if(solidTile)
                    {
                        actor.changeState(1, 5, 0, 0);
                        continue actors;
                    }
                }
            } else
            {
                ax = actor.posX + actor.velX;
                ay = actor.posY + actor.velY;
            }
            actor.posX = ax;
            actor.posY = ay;
            // Gravity is added after the move, so it first affects the next tick's movement.
            actor.velY += actor.gravity;

            // Kind 9 falls at no more than 192 units per tick. Every other kind is capped at 3072
            // units, 12 pixels per tick.
            if (actor.kind == 9)
            {
            	if(actor.velY > 192)
            		actor.velY = 192;
            }
            else if(actor.velY > 3072)
            	actor.velY = 3072;
            
            TileMap d3 = actor.game.camera;
            ax = (actor.posX - d3.scrollPos) >> 8;
            ay = actor.posY >> 8;
            short ix;

            // Remove actors that have left the screen
            if((ix = animIndex[actor.animFrame][actor.frameIdx]) != 1024 && actor.timer <= 0 && (actor.velX < 0 && ax < -spriteFrames[ix][2] || 
            		actor.velX > 0 && ax > 240 + spriteFrames[ix][2] || actor.gravity == 0 && ay < -spriteFrames[ix][3] || ay > 224))
                actor.changeState(0, 6, 0, 0);
            else
            {
                actor.move();
                actor.animate();
            }
        }
    }
    
    private void drawActors(Canvas2 g)
    {
        for(int index = 0; index < 30; index++)
            if(effects[index].kind != -1)
                if(effects[index].kind == 5)
                {
                    Sprite d4 = effects[index];
                    if(d4.box[2] > 0 && d4.box[3] > 0)
                    {
                        // Kind 5 is drawn as a filled rectangle from box, not as a sprite, and
                        // only when its width and height are both positive.
                        g.setColor(facingFrames[d4.frameIdx & 3]);
                        d4.game.fillFrame(g, d4.box[0] - (d4.game.camera.scrollPos >> 8), d4.box[1], d4.box[2], d4.box[3]);
                    }
                } else
                {
                    Sprite d5 = effects[index];
                    // visible is set when drawn, and updateActors skips actors with visible 0, so
                    // a newly spawned actor does not move until it has been drawn once.
                    d5.visible = 1;
                    d5.drawn = 1;
                    int i1;
                    if((i1 = animIndex[d5.animFrame][d5.frameIdx] + d5.frameOffset) != 1024)
                    {
                        int jx = (d5.posX - d5.game.camera.scrollPos) >> 8;
                        int jy = d5.posY >> 8;
                        
                        int l2 = spriteFrames[i1][4];
                        int i3 = spriteFrames[i1][5];
                        
                        // Adjust the draw offset for the flip/rotation mode
                        if(collisionRects[d5.spriteGroup][d5.facing] != 0)
                        {
                            // Modes 6 and 5 swap the x and y draw offsets, and mode 2 mirrors x
                            // about the frame width. This matches the transform handed to
                            // drawFrame.
                            if(collisionRects[d5.spriteGroup][d5.facing] == 6)
                            {
                                l2 = spriteFrames[i1][5];
                                i3 = -spriteFrames[i1][4] - spriteFrames[i1][2];
                            } else
                            if(collisionRects[d5.spriteGroup][d5.facing] == 5)
                            {
                                l2 = spriteFrames[i1][5];
                                i3 = spriteFrames[i1][4];
                            } else
                            if(collisionRects[d5.spriteGroup][d5.facing] == 2)
                                l2 = -l2 - spriteFrames[i1][2];
                        }
                        
                        
                        // The head offset is indexed by animFrame-47, so this relies on kind 19
                        // keeping one of the directional animations 47..63 picked in spawnActor.
                        if (d5.kind == 19 && d5.variant == 0) {
                        	d5.game.drawFrame(g, 
                        			images[d5.frameIndex], 
        					spriteFrames[118][0],
            					spriteFrames[118][1], spriteFrames[118][2], spriteFrames[118][3], 
            					collisionRects[d5.spriteGroup][d5.facing], 
        					
        					jx + spriteFrames[118][4] + headOffsets[d5.animFrame-47][0], 
        					jy + spriteFrames[118][5] + headOffsets[d5.animFrame-47][1], 20);
                        		
                        } else if (d5.kind == 24){
	                        // The offset is indexed by animFrame-92, matching the 92..108
	                        // directional range that kind 24 sets at spawn.
	                        d5.game.drawFrame(g, images[d5.frameIndex], bodyFrames[d5.variant][0],
	                        		bodyFrames[d5.variant][1], bodyFrames[d5.variant][2], bodyFrames[d5.variant][3],
			    					collisionRects[d5.spriteGroup][d5.facing],
			    					jx + bodyFrames[d5.variant][4] + hitboxOffsetsB[d5.animFrame-92][0],
			    					jy + bodyFrames[d5.variant][5] + hitboxOffsetsB[d5.animFrame-92][1], 20);
                        } else if (d5.trailCount > 0){
	                        // Draw the trail from oldest to newest
                            int k3 = animIndex[d5.animFrame][d5.frameIdx] + d5.frameOffset + d5.trailCount;
	                        for(int j3b = d5.trailCount - 1; j3b > 0; j3b--)
	                        {
	                            int x = (d5.trail[j3b][0] - d5.game.camera.scrollPos) >> 8;
	                            int y = d5.trail[j3b][1] >> 8;
                                d5.game.drawFrame(g, images[d5.frameIndex], spriteFrames[k3][0], spriteFrames[k3][1],
                                		spriteFrames[k3][2], spriteFrames[k3][3], 0, x + spriteFrames[k3][4],
                                		y + spriteFrames[k3][5], 20);
                                k3--;
                            }
                        }
                        
                        		d5.game.drawFrame(g, images[d5.frameIndex], spriteFrames[i1][0],
                        		spriteFrames[i1][1], spriteFrames[i1][2], spriteFrames[i1][3],
		    					collisionRects[d5.spriteGroup][d5.facing],
		    					jx + l2, jy + i3, 20);

                    }
                }
    }

    final void refreshSprites()
    {
        // Every active actor is removed and gets a particle at its pixel position.
        for(int i = 0; i < 30; i++)
            if(effects[i].kind != -1 && effects[i].active != 0)
            {
                effects[i].changeState(0, 6, 0, 0);
                spawnParticle(effects[i].posX >> 8, effects[i].posY >> 8, 1);
            }

    }

}

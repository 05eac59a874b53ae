package unnamed;

/**
 * Frame tables of the vehicle extras, the POWs, the items and the particles. Rectangles are {x, y,
 * w, h} on the sheet named beside each table; every sequence ends with -1.
 */
final class MapTables {
	/**
	 * Extra rectangles on images[4]: the get-in marker, the armour marker, the result screen icon.
	 */
	static final short[][] markerRects = {
		{40,0,28,24},
		{40,24,30,24},
		{0,40,40,24}
	};
	/**
	 * Turret frames on images[5], one per direction 0-15 (angle 16 * direction): rectangle, offset
	 * x/y from the mount, muzzle x/y.
	 */
	static final byte[][] turretFrames = {
		{0,0,16,16,-8,-8,14,0},
		{0,0,16,16,-8,-8,13,-5},
		{0,0,16,16,-8,-8,10,-10},
		{0,0,16,16,-8,-8,5,-13},
		{0,0,16,16,-8,-8,0,-14},
		{0,0,16,16,-8,-8,-5,-13},
		{0,0,16,16,-8,-8,-10,-10},
		{0,0,16,16,-8,-8,-13,-5},
		{0,0,16,16,-8,-8,-14,0},
		{0,0,16,16,-8,-8,-13,5},
		{0,0,16,16,-8,-8,-10,10},
		{0,0,16,16,-8,-8,-5,13},
		{0,0,16,16,-8,-8,0,14},
		{0,0,16,16,-8,-8,5,13},
		{0,0,16,16,-8,-8,10,10},
		{0,0,16,16,-8,-8,13,5}
	};
	/**
	 * POW and NPC frames {x, y, w, h, offset x, offset y} on images[9], offsets from the feet.
	 */
	static final short[][] powFrames = {
		{0,0,26,26,-13,-26},
		{0,0,26,34,-13,-34},
		{0,0,28,32,-14,-32},
		{0,0,33,34,-11,-34},
		{0,0,37,29,-18,-29},
		{0,0,40,77,-21,-77}
	};
	/**
	 * POW and NPC animations 0-11 (ActorState2 sub-states): rows of powFrames.
	 */
	static final byte[][] powAnims = {
		{0,0,0,0,-1},
		{1,1,1,1,1,1,1,1,-1},
		{1,1,1,1,-1},
		{1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,-1},
		{1,1,1,1,1,1,1,1,-1},
		{1,1,1,1,-1},
		{1,1,1,1,-1},
		{2,2,2,2,-1},
		{2,2,2,2,2,2,-1},
		{3,3,3,3,-1},
		{4,4,4,4,-1},
		{5,5,5,5,-1}
	};
	/**
	 * Item frames {x, y, w, h, offset x, offset y} on images[8]; rows 0-4 are the weapon icons.
	 */
	static final short[][] itemFrames = {
		{0,0,22,20,-11,-20},
		{22,0,22,20,-11,-20},
		{44,0,22,20,-11,-20},
		{66,0,22,20,-11,-20},
		{88,0,22,20,-11,-20},
		{0,0,16,16,-8,-16}
	};
	/**
	 * Item types 0-25: two frames each, rows of itemFrames.
	 */
	static final short[][] itemAnims = {
		{0,0},
		{1,1},
		{2,2},
		{3,3},
		{4,4},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5},
		{5,5}
	};
	/**
	 * Particle frames {x, y, w, h, offset x, offset y}, offsets from the centre.
	 */
	static final short[][] particleFrames = {
		{0,0,4,4,-2,-2},
		{0,0,8,8,-4,-4},
		{0,0,16,16,-8,-8},
		{0,0,24,24,-12,-12},
		{0,0,6,6,-3,-3}
	};
	/**
	 * Particle animations, one per particle kind 0-11: rows of particleFrames.
	 */
	static final byte[][] particleAnims = {
		{0,0,0,0,-1},
		{1,1,2,2,2,3,3,3,-1},
		{1,1,1,1,-1},
		{2,2,2,2,-1},
		{2,2,3,3,-1},
		{1,1,2,2,-1},
		{4,4,4,4,4,4,4,4,-1},
		{4,4,4,4,4,4,4,4,-1},
		{4,4,4,4,4,4,4,4,-1},
		{4,4,4,4,-1},
		{4,4,4,4,-1},
		{2,2,3,3,3,-1}
	};
}

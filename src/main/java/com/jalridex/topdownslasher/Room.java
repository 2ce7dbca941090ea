package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;

import java.util.HashMap;
import java.util.Map;

public class Room {
	static final int TYPE_NONE = 0;
	static final int TYPE_TOURNAMENT_PILLAR = 1;
	static final int TYPE_TEST_LAVA_ROOM = 2;

	static final int TYPE_PROPER_ROOM = 3;
	static final int TYPE_CORRIDOR_VERTICAL = 4;
	static final int TYPE_CORRIDOR_HORIZONTAL = 5;

	static final int TYPE_8_SQUARE_ROOM = 8;
	static final int TYPE_ENTRANCE_FROM_SOUTH = 9;
	static final int TYPE_ENTRANCE_FROM_NORTH = 10;
	static final int TYPE_ENTRANCE_FROM_EAST = 11;
	static final int TYPE_ENTRANCE_FROM_WEST = 12;
	static final int TYPE_OFFICE = 13;
	static final int TYPE_QUARTERMASTER = 14;
	static final int TYPE_PROPER_ROOM_BROTHEL = 15;
	static final int TYPE_CORRIDOR_VERTICAL_BROTHEL = 16;
	static final int TYPE_CORRIDOR_HORIZONTAL_BROTHEL = 17;
	static final int TYPE_8_SQUARE_ROOM_BROTHEL = 18;
	static final int TYPE_ENTRANCE_FROM_SOUTH_BROTHEL = 19;
	static final int TYPE_ENTRANCE_FROM_NORTH_BROTHEL = 20;
	static final int TYPE_ENTRANCE_FROM_EAST_BROTHEL = 21;
	static final int TYPE_ENTRANCE_FROM_WEST_BROTHEL = 22;
	static final int TYPE_BROTHEL_DINING_ROOM_VERTICAL = 23;
	static final int TYPE_BROTHEL_DINING_ROOM_HORIZONTAL = 24;
	static final int TYPE_TRAINER = 25;

	static final int TYPE_CORRIDOR_HORIZONTAL_ROGGOS = 26;
	
	static final int TYPE_8_SQUARE_ROOM_DESERT = 27;
	static final int TYPE_ENTRANCE_FROM_SOUTH_DESERT = 28;
	static final int TYPE_ENTRANCE_FROM_NORTH_DESERT = 29;
	static final int TYPE_ENTRANCE_FROM_EAST_DESERT = 30;
	static final int TYPE_ENTRANCE_FROM_WEST_DESERT = 31;
	static final int TYPE_CORRIDOR_VERTICAL_DESERT = 32;
	static final int TYPE_CORRIDOR_HORIZONTAL_DESERT = 33;
	static final int TYPE_PROPER_ROOM_DESERT = 34;
	
	static final int TYPE_MINE_8_SQUARE_ROOM = 35;
	static final int TYPE_MINE_ENTRANCE_FROM_SOUTH = 36;
	static final int TYPE_MINE_ENTRANCE_FROM_NORTH = 37;
	static final int TYPE_MINE_ENTRANCE_FROM_EAST = 38;
	static final int TYPE_MINE_ENTRANCE_FROM_WEST = 39;
	static final int TYPE_MINE_CORRIDOR_VERTICAL = 40;
	static final int TYPE_MINE_CORRIDOR_HORIZONTAL = 41;
	static final int TYPE_MINE_PROPER_ROOM = 42;
	
	static final int TYPE_PATTERN_ACTIVATE_ROOM_DESERT = 43;
	static final int TYPE_PATTERN_ACTIVATE_ROOM_MINE = 44;
	
	static final int TYPE_PATTERN_ACTIVATE_ROOM_CRYPT = 45;
	static final int TYPE_PATTERN_ACTIVATE_ROOM_BROTHEL = 46;
	
	static final int TYPE_ENTRANCE_FROM_SOUTH_TOURNAMENT = 47;
	
	static final int PASSAGE_STATUS_ANY = 0;
	static final int PASSAGE_STATUS_FREE = 1;
	static final int PASSAGE_STATUS_CONNECTED = 2;
	
	static final int DIRECTION_ANY = 0;
	static final int DIRECTION_NORTH = 8001;
	static final int DIRECTION_EAST = 8002;
	static final int DIRECTION_SOUTH = 8003;
	static final int DIRECTION_WEST = 8004;
	static final int DIRECTION_EVERY = 8005;
	
	static final int VARIANT_DEFAULT = 0;
	static final int VARIANT_WOODFLOOR = 1;
	static final int VARIANT_TOMB = 2;
	static final int VARIANT_BROTHEL = 3;
	static final int VARIANT_DESERT = 4;
	static final int VARIANT_TOURNAMENT = 6;
	static final int VARIANT_MINE = 5;
	
	/**
	 * Derived from the default wall thickness of 51.2: a door is a third of it (17.07) and a frame
	 * two thirds (34.13).
	 */
	static final float DOOR_THICKNESS = 17.066668f;
	static final float DOOR_FRAME_THICKNESS = 34.133335f;
	static final float WALL_THICKNESS_DEFAULT = 51.2f;
	/**
	 * Half the default wall thickness; NAV_RADIUS below is twice it (102.4).
	 */
	static final float FLOOR_DRAW_IN = 25.6f;
	static final float NAV_RADIUS = 102.4f;

	static final String floorSpriteTextureFileNameBrothel = "sprites/background_fancy_tiles.jpg";
	static final String floorSpriteTextureFileNameCrypt = "sprites/square_floor.jpg";
	static final String floorSpriteTextureFileNameMine = "sprites/background_mine.jpg";
	static final String floorSpriteTextureFileNamePillar = "sprites/tournament_floor.jpg";
	static final String floorSpriteTextureFileNamePlanks = "sprites/planks_smol.jpg";
	static final String floorSpriteTextureFileNamePyramid = "sprites/floor_sandstone.jpg";

	static IntIntMap roomTypeTotalPassages = new IntIntMap();

	static Array<Integer> hasPassageNorth = null;
	static Array<Integer> hasPassageEast = null;
	static Array<Integer> hasPassageSouth = null;
	static Array<Integer> hasPassageWest = null;

	static Array<Integer> exitHasPassageNorth = null;
	static Array<Integer> exitHasPassageEast = null;
	static Array<Integer> exitHasPassageSouth = null;
	static Array<Integer> exitHasPassageWest = null;

	static HashMap<String, Texture> currentLevelFloorTextures = new HashMap<String, Texture>();

	static int CORNER_BOTTOM_LEFT = 801;
	static int CORNER_TOP_LEFT = 802;
	static int CORNER_TOP_RIGHT = 803;
	static int CORNER_BOTTOM_RIGHT = 804;

	/**
	 * Each texture is disposed before the map is cleared, so no disposed texture can be fetched
	 * again from it.
	 */
	static void clearFloorTextures(){
		for( Map.Entry<String, Texture> entry : currentLevelFloorTextures.entrySet() ){
			if( entry.getValue() != null ){
				entry.getValue().dispose();
			}
		}
		currentLevelFloorTextures.clear();
	}

	/**
	 * Builds a throwaway room at the origin with seed 0 and fails hard if the type has no exit
	 * prop. The exitHasPassage lists start null and must be created before this is called.
	 */
	static void investigateExitType(int TYPE){
		boolean foundExit = false;
		
		Room aRoom = new Room( TYPE, 0, 0, Room.VARIANT_DEFAULT);
		aRoom.init(0l);

		for( int i = 0 ; i < aRoom.props.size; i++){
			if( aRoom.props.get(i).isExit ){
				foundExit = true;
			}
		}
		
		if(foundExit == false){
			throw new RuntimeException("room type " + TYPE + " doesn't have an exit even though it should.");
		}
		
		Array< Prop > exitPassages = aRoom.getOpenPassages(Room.PASSAGE_STATUS_ANY);
		for( int i = 0 ; i < exitPassages.size; i++){
			// Lists are compared by value (equals), so each type is recorded at most once per
			// direction.
			if( exitPassages.get(i).tag == Room.DIRECTION_EAST && !exitHasPassageEast.contains(aRoom.type, false) ){
				exitHasPassageEast.add(aRoom.type);
			}
			if( exitPassages.get(i).tag == Room.DIRECTION_WEST && !exitHasPassageWest.contains(aRoom.type, false)  ){
				exitHasPassageWest.add(aRoom.type);
			}
			if( exitPassages.get(i).tag == Room.DIRECTION_NORTH && !exitHasPassageNorth.contains(aRoom.type, false) ){
				exitHasPassageNorth.add(aRoom.type);
			}
			if( exitPassages.get(i).tag == Room.DIRECTION_SOUTH && !exitHasPassageSouth.contains(aRoom.type, false) ){
				exitHasPassageSouth.add(aRoom.type);
			}
		} 
	}
	
	/**
	 * Same probe as investigateExitType, but it also records the total passage count. Calling it
	 * twice for one type overwrites the count. The hasPassage lists must be created first.
	 */
	static void investigateRoomType(int TYPE){
		Room aRoom = new Room( TYPE, 0, 0, Room.VARIANT_DEFAULT);
		aRoom.init(0l);
		
		Array< Prop > exitPassages = aRoom.getOpenPassages(Room.PASSAGE_STATUS_ANY);
		roomTypeTotalPassages.put(aRoom.type, exitPassages.size );
		for( int i = 0 ; i < exitPassages.size; i++){
			if( exitPassages.get(i).tag == Room.DIRECTION_EAST && !hasPassageEast.contains(aRoom.type, false) ){
				hasPassageEast.add(aRoom.type);
			}
			if( exitPassages.get(i).tag == Room.DIRECTION_WEST && !hasPassageWest.contains(aRoom.type, false)  ){
				hasPassageWest.add(aRoom.type);
			}
			if( exitPassages.get(i).tag == Room.DIRECTION_NORTH && !hasPassageNorth.contains(aRoom.type, false) ){
				hasPassageNorth.add(aRoom.type);
			}
			if( exitPassages.get(i).tag == Room.DIRECTION_SOUTH && !hasPassageSouth.contains(aRoom.type, false) ){
				hasPassageSouth.add(aRoom.type);
			}
		} 
	}
	

	/**
	 * Only passage props (propType 12) can take a door; anything else throws. Returns frame, door
	 * and, if requested, a blocker, in that order, so callers can index the array by position.
	 */
	static Prop[] createDoorForPassage(Prop aPropPassage, int doorPropType, boolean useDummyBlocker){
		if( aPropPassage.propType != 12 ){
			throw new RuntimeException("Tried to add a door to passage that was instead prop of type " + aPropPassage.propType);
		}
		
		Prop gfx = new Prop(32, DOOR_FRAME_THICKNESS, DOOR_FRAME_THICKNESS);
		gfx.src = aPropPassage.src;
		float posx = aPropPassage.getX();
		float posy = aPropPassage.getY();
		
		if( aPropPassage.tag == Room.DIRECTION_NORTH ){
			posx = aPropPassage.getX() + aPropPassage.width / 2 - gfx.width / 2;
		}
		else if( aPropPassage.tag == Room.DIRECTION_SOUTH ){
			posx = aPropPassage.getX() - aPropPassage.width / 2 + gfx.width / 2;
		}
		else if( aPropPassage.tag == Room.DIRECTION_WEST ){
			posy = aPropPassage.getY() - aPropPassage.height / 2 + gfx.height / 2;
		}
		else if( aPropPassage.tag == Room.DIRECTION_EAST ){
			posy = aPropPassage.getY() + aPropPassage.height / 2 - gfx.height / 2;
		}
		
		gfx.setPosition( posx , posy );
		// Tags are overloaded here: the frame's tag holds the passage uid, the door's tag holds
		// the direction, and the blocker's tag holds the door uid.
		gfx.tag = aPropPassage.uid;
		
		boolean vertical = aPropPassage.width > aPropPassage.height;
		// The door spans the passage's long side minus half a frame and 2 more units, and is
		// DOOR_THICKNESS across. For example, a passage 102.4 wide gives a door 102.4 - 17.0667 -
		// 2 = 83.33 long.
		Prop aProp = new Prop( doorPropType, vertical ? aPropPassage.width - gfx.width / 2 - 2 : DOOR_THICKNESS, vertical ? DOOR_THICKNESS : aPropPassage.height - gfx.height / 2 - 2 );
		// Links the door to its frame by uid, so both props must be kept together.
		aProp.jointId = gfx.uid;
		aProp.tag = aPropPassage.tag;
		
		float x0 = gfx.getX();
		float y0 = gfx.getY();
		aProp.setX(x0);
		aProp.setY(y0);
		if( aPropPassage.tag == Room.DIRECTION_NORTH ){
			aProp.setX( gfx.getX() - gfx.width / 2 - aProp.width / 2 );
		}
		else if( aPropPassage.tag == Room.DIRECTION_SOUTH ){
			aProp.setX( gfx.getX() + gfx.width / 2 + aProp.width / 2 );
		}
		else if( aPropPassage.tag == Room.DIRECTION_WEST ){
			aProp.setY( gfx.getY() + gfx.height / 2 + aProp.height / 2 );
		}
		else if( aPropPassage.tag == Room.DIRECTION_EAST ){
			aProp.setY( gfx.getY() - gfx.height / 2 - aProp.height / 2 );
		}

		Prop weld = null;

		// optional dummy prop placed behind the door, tagged with the door's uid
		if( useDummyBlocker ){

			// These values are set only when a blocker is requested; a plain door keeps its
			// defaults.
			aProp.bodyDef.g = 1000000000f;
			aProp.bodyDef.f = 1000000000f;
			aProp.fixtureDef.d = 1000f;
			
			float blockerX = aPropPassage.getX();
			float blockerY = aPropPassage.getY();

			// The blocker sits one of its own widths or heights beyond the door, on the same side
			// the door was offset toward.
			weld = new Prop( 48 );
			if( aPropPassage.tag == Room.DIRECTION_NORTH ){
				blockerX = aProp.getX() - weld.width;
			}
			else if( aPropPassage.tag == Room.DIRECTION_SOUTH ){
				blockerX = aProp.getX() + weld.width;
			}
			else if( aPropPassage.tag == Room.DIRECTION_WEST ){
				blockerY = aProp.getY() + weld.height;
			}
			else if( aPropPassage.tag == Room.DIRECTION_EAST ){
				blockerY = aProp.getY() - weld.height;
			}
			weld.setPosition(blockerX, blockerY);
			weld.tag = aProp.uid;
		}

		if( useDummyBlocker ){
			return new Prop[] { gfx, aProp, weld };
		}
		return new Prop[] { gfx, aProp };
	}
	
	/**
	 * Only the four compass directions have an opposite; DIRECTION_ANY and DIRECTION_EVERY throw.
	 */
	static int getOppositeDirection( long aDirection ){
		if( aDirection == DIRECTION_EAST ){
			return DIRECTION_WEST;
		}
		if( aDirection == DIRECTION_WEST ){
			return DIRECTION_EAST;
		}
		if( aDirection == DIRECTION_NORTH ){
			return DIRECTION_SOUTH;
		}
		if( aDirection == DIRECTION_SOUTH ){
			return DIRECTION_NORTH;
		}
		throw new RuntimeException("Can't get opposite direction of " + aDirection);
	}

	/**
	 * The same seed always yields the same boulder type and angle.
	 */
	static Prop getRandomBoulder(long seed){

		RandomXS128 r = new RandomXS128(seed);

		Array<Integer> candidates = new Array<Integer>();
		candidates.addAll( new Integer[] {102, 103, 104} );
		
		Prop aBoulder = new Prop(candidates.get( r.nextInt(candidates.size) ));
		float rand = r.nextFloat();
		// nextFloat is in [0, 1), so the angle falls in [-180, 180); for example, rand 0.25 gives
		// -90.
		float initialAngle = -180f + 360f * rand;
		aBoulder.angle2 = initialAngle;
		aBoulder.setAngle(initialAngle);
		return aBoulder;
	}
	
	static Prop getRandomLumpyWall(long seed){
		return getRandomLumpyWall(seed, 1f, 1f);
	}

	boolean disco = false;
	boolean isEntrance = false;

	/**
	 * Transient fields are skipped when a room is serialized and must be rebuilt after loading.
	 * Only the non-transient fields, such as type, centre, uid, variant and props, carry over.
	 */
	transient float[] floorSpritex1y1x2y2 = new float[] { 0f, 0f, 0f, 0f};
	transient float floorTextureScale = 1f;
	transient String transitionSpriteName = "transition_stonefloor2";
	transient String floorSpriteFileName;
	transient Polygon floorBounds;
	transient Sprite floorSprite;
	transient Sprite transitionSprite;

	transient float width, height;
	transient Color wallColor = Prop.WALL_COLOR_BROWN; 
	transient boolean drawIn = true;
	
	int misc1;

	Array<Prop> props = new Array<Prop>();
	/**
	 * Because this is transient, a loaded room starts uninitialized even if it was initialized
	 * before saving.
	 */
	transient boolean initialized = false;

	transient boolean wigglyWalls = false;
	transient float thisRoomWallThickness = WALL_THICKNESS_DEFAULT; 
	transient Array<Integer> allowedConnectionsToRooms = null;

	int type;
	float centerX, centerY;
	long uid;
	int variant;
	
	Room() {}
}

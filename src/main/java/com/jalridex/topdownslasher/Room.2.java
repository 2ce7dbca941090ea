/*
 * Describes one room of a level: its centre, size, floor look and the props placed in it, together
 * with static tables and a texture registry that all rooms share. initForVariant picks the floor
 * texture, wall colour and wall style for the room's variant and registers the texture name;
 * makeFloorSprite can only run after that texture has been loaded into the registry. Generation
 * helpers then change the prop list: wiggleAllWalls splits long walls into jittered segments,
 * addCornerBoulders adds boulders in the corners, and getOpenPassages finds passages that are
 * still unconnected. copyForSaving and moveBy carry the room's data when it is saved or moved.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class Room {

    /**
     * These eight passage lists stay null until investigateRoomTypes fills them from every room
     * template.
     */
    static Array<Integer> hasPassageNorth=null;
    static Array<Integer> hasPassageEast=null;
    static Array<Integer> hasPassageSouth=null;
    static Array<Integer> hasPassageWest=null;

    static Array<Integer> exitHasPassageNorth=null;
    static Array<Integer> exitHasPassageEast=null;
    static Array<Integer> exitHasPassageSouth=null;
    static Array<Integer> exitHasPassageWest=null;

    /**
     * Shared by every room, keyed by floor texture file name; initForVariant adds a name with a
     * null texture, and makeFloorSprite needs a real texture stored under that name.
     */
    static HashMap<String,Texture> currentLevelFloorTextures=new HashMap<>();

    /**
     * The four corner codes are distinct, and they are also added into the boulder random seed, so
     * each corner gets its own random sequence.
     */
    static int CORNER_BOTTOM_LEFT=801;
    static int CORNER_TOP_LEFT=802;
    static int CORNER_TOP_RIGHT=803;
    static int CORNER_BOTTOM_RIGHT=804;

    transient Polygon floorBounds;
    transient Sprite floorSprite;
    transient String floorSpriteFileName;
    transient float height;
    int misc1;
    transient float width;
    boolean disco=false;
    boolean isEntrance=false;
    transient float[] floorSpritex1y1x2y2={0f,0f,0f,0f};
    transient float floorTextureScale=1f;
    transient String transitionSpriteName="transition_stonefloor2";
    transient Color wallColor=Prop.WALL_COLOR_BROWN;
    Array<Prop> props=new Array<>();
    transient boolean wigglyWalls=false;
    /**
     * cornerizeWithBoulders uses this as the inset of the boulders from the room edges.
     */
    transient float thisRoomWallThickness=51.2f;
    int type;
    float centerX;
    float centerY;
    long uid;
    int variant;

    /**
     * Builds the tables only once: it returns early only when all eight lists are non-null, and
     * otherwise it replaces all eight with fresh lists before scanning every template's ground
     * tiles, props and wall tiles.
     */
    static void investigateRoomTypes(){
        if(hasPassageEast != null && hasPassageNorth !=null && hasPassageSouth !=null && hasPassageWest !=null) {
            if (exitHasPassageEast != null && exitHasPassageNorth != null && exitHasPassageSouth != null && exitHasPassageWest != null) {
                return;
            }
        }

        hasPassageSouth=new Array<>();
        hasPassageEast=new Array<>();
        hasPassageWest=new Array<>();
        hasPassageNorth=new Array<>();

        exitHasPassageSouth=new Array<>();
        exitHasPassageEast=new Array<>();
        exitHasPassageWest=new Array<>();
        exitHasPassageNorth=new Array<>();
        for(RoomTemplate template : RoomTemplate.allThemes){
            for(int i=0;i<template.groundTileIds.size;i++){
                investigateRoomType(template.groundTileIds.get(i));
            }
            if(template.propIds.size>0){
                for(int i=0;i<template.propIds.size;i++){
                    investigateRoomType(template.propIds.get(i));
                }
            }
            for(int j=0;j<template.wallTileIds.size;j++){
                investigateExitType(template.wallTileIds.get(j));
            }
        }
    }

    /**
     * Replaces one straight wall with several shorter wall props that follow a jittered line; the
     * same seed and wall uid always give the same shape.
     */
    static Array<Prop> wiggleWall(Prop wall,long seed){

        RandomXS128 random=new RandomXS128(seed+wall.uid+55);

        Array<Prop> result=new Array<>();
        GameUtils.noOp("wiggling wall from "+wall.uid);
        float len=Math.max(wall.width,wall.height);
        float thk=Math.min(wall.width,wall.height);

        // The points below are laid out along x, so a wall that is taller than it is wide (or
        // square) gets 90 extra degrees.
        float angleBoost=(wall.width>wall.height?0f:90f);

        float realSegmentLen=wall.width;
        float realSegmentThk=wall.height;

        float originX=0f;
        float originY=0f;

        Array<Vector2> rawVertices=new Array<>();

        rawVertices.add(new Vector2(wall.getX()-len*0.5f+originX,wall.getY()+originY));
        rawVertices.add(new Vector2(wall.getX()+len*0.5f-originX,wall.getY()-originY));

        float totalLength=Vector2.dst(rawVertices.get(0).x,rawVertices.get(0).y,rawVertices.get(1).x,rawVertices.get(1).y)-originX;

        // For example, a wall 512 long gives 512/102.4 = 5 fragments; a wall 300 long gives 3,
        // which is raised to the minimum of 4.
        int fragments=Math.max(4,Math.round(totalLength/102.4f));

        float fluctuationH=25.6f;

        // insert jittered vertices between the two end points; the ones next to the ends stay straight
        for(int i=1;i<fragments;i++){
            float newX=rawVertices.get(0).x+(totalLength/((float)fragments))*((float)i);
            float randomFluctuation=-fluctuationH+random.nextFloat()*(fluctuationH*2);
            float newY=rawVertices.get(0).y+(randomFluctuation*(i!=1&&i!=(fragments-1)?1:0));
            rawVertices.insert(rawVertices.size-1,new Vector2(newX,newY));
        }

        Polyline polyOriginal=new Polyline(GameUtils.flattenVectors(rawVertices));
        polyOriginal.b(wall.getX(),wall.getY());
        polyOriginal.d(angleBoost+wall.getAngle());

        // The transformed vertices give fragments+1 points, so the loop below makes exactly
        // `fragments` segments.
        float[] transfo=polyOriginal.getTransformedVertices();

        // one wall prop per polyline segment
        for(int j=0;j<(transfo.length/2)-1;j++){
            float midPointX=transfo[j*2]+((transfo[(j+1)*2]-transfo[(j*2)])/2f);
            float midPointY=transfo[j*2+1]+((transfo[(j+1)*2+1]-transfo[(j*2)+1])/2f);
            float newWallWidth= Vector2.dst(transfo[j*2],transfo[j*2+1],transfo[(j+1)*2],transfo[(j+1)*2+1]);
            // Only segments 1 to fragments-2 are lengthened, so the two end segments keep the
            // original wall's extent.
            if(j>0&&j<(transfo.length/2)-2){
                // inner segments overlap their neighbours
                newWallWidth+=25.6f;
            }
            float newWallAngle= MathUtils.atan2(transfo[(j+1)*2+1]-transfo[j*2+1],transfo[(j+1)*2]-transfo[j*2]);
            Prop newWall=new Prop(5,newWallWidth,51.2f);
            newWall.src=wall.src;
            newWall.sa=newWallAngle*MathUtils.radiansToDegrees;
            newWall.setAngle(newWallAngle*MathUtils.radiansToDegrees);
            newWall.setX(midPointX);
            newWall.setY(midPointY);
            result.add(newWall);
        }

        return result;
    }

    /**
     * Calls cornerizeWithBoulders for all four corners, so 12 boulder props are added in total.
     */
    void addCornerBoulders(long seed){
        cornerizeWithBoulders(seed,CORNER_BOTTOM_LEFT);
        cornerizeWithBoulders(seed,CORNER_BOTTOM_RIGHT);
        cornerizeWithBoulders(seed,CORNER_TOP_LEFT);
        cornerizeWithBoulders(seed,CORNER_TOP_RIGHT);
    }

    /**
     * Fields marked transient are not copied. The centre is rounded to one decimal place, and the
     * new prop list holds the same Prop objects as this room rather than copies.
     */
    Room copyForSaving(){
        Room room=new Room(type,centerX,centerY,variant);
        room.centerX=GameUtils.roundToDecimals(centerX,1);
        room.centerY=GameUtils.roundToDecimals(centerY,1);
        room.disco=disco;
        room.misc1=misc1;
        room.isEntrance=isEntrance;
        room.variant=variant;
        room.props.clear();
        room.props.addAll(props);
        room.uid=uid;
        return room;
    }

    /**
     * Places three boulders in one corner, inset by the wall thickness. Each offset is worked out
     * for the top-left corner and mirrored when the corner is on the right or the bottom. For
     * example, with centerX 0, width 1000 and a boulder 200 wide, the first boulder is at x -398.8
     * on the left and 398.8 on the right.
     */
    void cornerizeWithBoulders(long seed,int corner){
        RandomXS128 random=new RandomXS128(uid+seed+128L+corner);
        float wallThickness=this.thisRoomWallThickness;
        float insetX=wallThickness*1f;
        float insetY=wallThickness*1f;
        boolean isRight=corner==CORNER_TOP_RIGHT||corner==CORNER_BOTTOM_RIGHT;
        boolean isBottom=corner==CORNER_BOTTOM_RIGHT||corner==CORNER_BOTTOM_LEFT;

        Prop firstBoulder=getRandomBoulder(random.nextInt()+seed);
        float firstX=centerX-width/2f+insetX+firstBoulder.width*0.25f;
        float firstY=centerY+height/2f-insetY+firstBoulder.height*0.25f*0.5f;
        firstBoulder.setPosition(isRight?centerX+width/2f-insetX-firstBoulder.width*0.25f:firstX,
                isBottom?centerY-height/2f+insetY-firstBoulder.height*0.25f*0.5f:firstY);
        props.add(firstBoulder);

        Prop secondBoulder=getRandomBoulder(random.nextInt()+seed);
        float secondX=centerX-width/2f+insetX-secondBoulder.width*0.25f*0.5f;
        float secondY=centerY+height/2f-insetY-secondBoulder.height*0.25f;
        secondBoulder.setPosition(isRight?centerX+width/2f-insetX+secondBoulder.width*0.25f*0.5f:secondX,
                isBottom?centerY-height/2f+insetY+secondBoulder.height*0.25f:secondY);
        props.add(secondBoulder);

        Prop thirdBoulder=getRandomBoulder(seed+random.nextInt());
        float thirdX=centerX-width/2f+insetX+thirdBoulder.width*0.25f*0.5f;
        float thirdY=centerY+height/2f-insetY-thirdBoulder.height*0.25f*0.5f;
        if(isRight){
            thirdX=centerX+width/2f-insetX-thirdBoulder.width*0.25f*0.5f;
        }
        if(isBottom){
            float bottomEdge=centerY-height/2f+insetY;
            thirdY=thirdBoulder.height*0.25f*0.5f+bottomEdge;
        }
        thirdBoulder.setPosition(thirdX,thirdY);
        props.add(thirdBoulder);
    }

    Array<Prop> getOpenPassages(int direction){
        return getOpenPassages(direction,false);
    }

    void init(long seed){
        init(false,seed);
    }

    /**
     * Variants outside 1–6 keep the current field values. Variant 2 sets only the texture and wall
     * colour, so it keeps the default scale of 1 and the default transition sprite. Only variants
     * 5 and 6 turn on wigglyWalls, and nothing here turns it off.
     */
    void initForVariant(){
        int variant=this.variant;
        if(variant==1){
            floorTextureScale=4f;
            wallColor=Prop.WALL_COLOR_GREY;
            floorSpriteFileName="sprites/planks_smol.jpg";
            transitionSpriteName="transition_planks";
        }
        else if(variant==2){
            floorSpriteFileName="sprites/square_floor.jpg";
            wallColor=Prop.WALL_COLOR_BROWN;
        }
        else if(variant==4){
            floorSpriteFileName="sprites/floor_sandstone.jpg";
            wallColor=Prop.WALL_COLOR_OCHRE;
            floorTextureScale=4f;
            transitionSpriteName="transition_desert";
        }
        else if(variant==3){
            floorSpriteFileName="sprites/background_fancy_tiles.jpg";
            wallColor=Prop.WALL_COLOR_GREY;
            transitionSpriteName="transition_fancy_tiles";
            floorTextureScale=4f;
        }
        else if(variant==5){
            wallColor=Prop.ALMOST_BLACK;
            floorSpriteFileName="sprites/background_mine.jpg";
            transitionSpriteName="transparent";
            floorTextureScale=4f;
            wigglyWalls=true;
        }
        else if(variant==6){
            wallColor=Prop.ALMOST_BLACK;
            floorSpriteFileName="sprites/tournament_floor.jpg";
            transitionSpriteName="transparent";
            floorTextureScale=2.5f;
            wigglyWalls=true;
        }
        // register the texture name; the texture itself is loaded later
        if(!currentLevelFloorTextures.containsKey(floorSpriteFileName)){
            currentLevelFloorTextures.put(floorSpriteFileName,null);
        }
    }

    /**
     * If the file name is null or empty, no sprite is made; otherwise the texture must already be
     * stored under that name, or this throws.
     */
    void makeFloorSprite(){
        String floorSpriteFileName=this.floorSpriteFileName;
        if(floorSpriteFileName!=null&&!floorSpriteFileName.isEmpty()){
            if(currentLevelFloorTextures.get(this.floorSpriteFileName)==null){
                throw new RuntimeException("Couldn't make floor sprite for texture "+this.floorSpriteFileName);
            }
            floorSprite=new Sprite(currentLevelFloorTextures.get(this.floorSpriteFileName));
        }
    }

    /**
     * Everything tied to the room's position has to move together. floorBounds must already be
     * set, or this throws a NullPointerException.
     */
    void moveBy(float dx,float dy){
        centerX+=dx;
        centerY+=dy;
        floorBounds.translate(dx,dy);
        for(int i=0;i<props.size;i++){
            props.get(i).moveBy(dx,dy);
        }
        // The array holds two x,y corner points, so dx is added to the even slots and dy to the
        // odd ones.
        floorSpritex1y1x2y2[0]+=dx;
        floorSpritex1y1x2y2[1]+=dy;
        floorSpritex1y1x2y2[2]+=dx;
        floorSpritex1y1x2y2[3]+=dy;
    }

    /**
     * Collects the replacement walls first and removes the originals afterwards, so props is not
     * changed while the loop is still reading it.
     */
    void wiggleAllWalls(long seed){
        Array<Prop> resultingWalls=new Array<>();
        Array<Prop> wallsToRemove=new Array<>();
        GameUtils.noOp("in wiggleAllWalls, props.size="+props.size);
        for(int i=0;i<props.size;i++){
            Prop prop=props.get(i);
            // only walls that are long enough in at least one dimension
            if(prop.t==5&&(!(prop.width<204.8f)||!(prop.height<204.8f))){
                resultingWalls.addAll(wiggleWall(prop,seed));
                wallsToRemove.add(prop);
                GameUtils.noOp("wiggling wall, resultingWalls.size="+resultingWalls.size+" / wallsToRemove.size="+wallsToRemove.size);
            }
        }
        for(int i=0;i<wallsToRemove.size;i++){
            // Removes walls by identity, so only the exact objects that were wiggled are taken
            // out; the new segments are then added at the end of props.
            props.removeValue(wallsToRemove.get(i),true);
        }
        for(int i=0;i<resultingWalls.size;i++){
            props.add(resultingWalls.get(i));
        }
    }

    /**
     * Picks type 105, 106 or 107 with equal chance from the seed. The size scales from 425.77927
     * by 102.4, so factors of 1 and 2 give 425.78 by 204.8.
     */
    static Prop getRandomLumpyWall(long seed,float widthFactor,float heightFactor){
        RandomXS128 random=new RandomXS128(seed);
        Array<Integer> lumpyWallTypes=new Array<>();
        lumpyWallTypes.addAll(new Integer[]{105,106,107});
        return new Prop(lumpyWallTypes.get(random.nextInt(lumpyWallTypes.size)),425.77927f*widthFactor,heightFactor*102.4f);
    }

    /**
     * Returns props with t 12 whose tag matches the direction and whose conn is 0L. The
     * one-argument overload passes verbose as false, and verbose only adds noOp messages.
     */
    Array<Prop> getOpenPassages(int direction,boolean verbose){
        Array<Prop> passages=new Array<>();
        if(verbose){
            GameUtils.noOp("in getOpenPassages, direction is "+directionName(direction));
        }
        if(verbose&&props.size==0){
            GameUtils.noOp("no props in getOpenPassages");
        }
        for(int i=0;i<props.size;i++){
            if(verbose){
                GameUtils.noOp("checking prop "+props.get(i).uid+" type "+props.get(i).t);
            }
            // direction 0 accepts passages on any side
            if(props.get(i).t==12&&(direction==0||props.get(i).tag==direction)&&!passages.contains(props.get(i),true)){
                if(verbose){
                    GameUtils.noOp("prop "+props.get(i).uid+" type "+props.get(i).t+" is a candidate passage");
                }
                if(props.get(i).conn==0L){
                    if(verbose){
                        GameUtils.noOp("prop "+props.get(i).uid+" type "+props.get(i).t+" is a valid candidate passage");
                    }
                    passages.add(props.get(i));
                }
            }
        }
        return passages;
    }
}

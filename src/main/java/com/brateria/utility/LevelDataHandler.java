/*
 * Builds a level's objects from XML into a GameManagerVO, as a SAX handler. setData must be called
 * before parsing, because startDocument hands the handler's wall, obstacle, square, rectangle and
 * launch lists to that object, and later additions show up there directly. startElement raises a
 * flag per recognised element name and creates fresh objects for repeatable elements. characters
 * only buffers text until endElement replays it whole while the flags are still set, so it can be
 * routed to the matching field. endElement then clears the flag and commits whatever the closed
 * element built.
 */
package com.brateria.utility;

import com.brateria.opengl.mesh.GameBoardPlane;
import com.brateria.opengl.mesh.Plane;
import com.brateria.vo.GameManagerVO;
import com.brateria.vo.Position;
import com.brateria.vo.ingame.Base;
import com.brateria.vo.ingame.GameBoard;
import com.brateria.vo.ingame.MultiObstacleVO;
import com.brateria.vo.ingame.Wall;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds all parse state; nothing resets the flags, scratch values or lists, so a
 * second parse with the same instance keeps appending to the same lists.
 */
public class LevelDataHandler extends DefaultHandler {

	
	/**
	 * Each flag is raised by startElement on the matching local name and lowered by endElement;
	 * characters reads them to decide which field the current text belongs to.
	 */
	private boolean inGameboard = false;
	private boolean inBase = false;
	private boolean inBaseCamp = false;
	private boolean inWalls = false;
	private boolean inWall = false;
	private boolean inObstacles = false;
	private boolean inObstacle = false;
	private boolean inMultiObstacle = false;
	private boolean inSquares = false;
	private boolean inSquare = false;
	private boolean inRectangles = false;
	private boolean inRectangle = false;
	private boolean inLaunchLocations = false;
	private boolean inLaunchLocation = false;
	
	private boolean inSequence = false;
	
	private boolean inSize = false;
	private boolean inSegments = false;
	private boolean inX = false;
	private boolean inY = false;
	private boolean inZ = false;
	private boolean inTexture = false;
	private boolean inModel = false;
	private boolean inWidth = false;
	/**
	 * Matches the element name "heigth" exactly as spelled; an element named "height" raises no
	 * flag and its value is ignored.
	 */
	private boolean inHeigth = false;
	private boolean inSegmentWidth = false;
	private boolean inSegmentHeigth = false;
	private boolean inSegmentSize = false;
	
	private boolean inNumXsquares = false;
	private boolean inNumYsquares = false;
	
	/**
	 * These four are only read inside the multiObstacle branch of characters.
	 */
	private boolean inIa = false;
	private boolean inIb = false;
	private boolean inJa = false;
	private boolean inJb = false;
	
	/**
	 * Shared by launch and rise locations; it only marks when the text of a quad element is being
	 * read.
	 */
	private boolean inQuad = false;
	
	private boolean inRiseLocation = false;
	private boolean inRiseLocations = false;
	
	private boolean inOverlayTexture = false;
	
	private boolean inCamera = false;
	
	/** Used only for parsing values **/
	private int rectangleX;
	/**
	 * Scratch values for the rectangle being read, copied into a new Plane at its end tag; they
	 * are not reset between rectangles, so a rectangle that omits a child reuses the previous
	 * one's value.
	 */
	private int rectangleY;
	private int rectangleZ;
	private String rectangleTextureID;
	private String rectangleOverlayTextureID;
	private int rectangleWidth;
	private int rectangleHeigth;
	private int rectangleSegmentWidth;
	private int rectangleSegmentHeigth;
	
	/**
	 * Same scratch scheme as the rectangle fields, for squares.
	 */
	private int squareX;
	private int squareY;
	private int squareZ;
	private String squareTextureID;
	private String squareOverlayTextureID;
	private int squareSize;
	private int squareSegments;
	
	/**
	 * Game board values stay 0 or "" when their element is absent, and are only used when the
	 * gameboard element closes.
	 */
	private int gameWidth = 0;
	private int gameHeigth = 0;
	private int gameSegmentWidth = 0;
	private int gameSegmentHeigth = 0;
	private int gameSegmentSize = 0;
	private String gameTexture = "";
	
	private int numXsquares = 0;
	private int numYsquares = 0;
	
	/**
	 * Target of every parsed value; it must be set before parsing starts, since startDocument
	 * calls setters on it straight away.
	 */
	private GameManagerVO _data;
	
	/**
	 * Single instances: a second base element would write into the same position and Base again.
	 */
	private Position basePosition = new Position();
	private Base levelBase = new Base();
	
	/**
	 * The basecamp is held as a Wall, not a Base, though it is named from Base's id counter.
	 */
	private Position baseCampPosition = new Position();
	private Wall baseCamp = new Wall();
	
	private ArrayList<Wall> levelWalls = new ArrayList<Wall>(1);
	/**
	 * Recreated at each wall start tag, so each wall added to levelWalls is a distinct object.
	 */
	private Wall wall = null;
	private Position wallPosition = null;
	
	private ArrayList<Position> levelObstacles = new ArrayList<Position>(1);
	private Position obstaclePosition = null;
	
	/**
	 * Recreated at each multiObstacle start tag and appended to _data's list at its end tag.
	 */
	private MultiObstacleVO multiObstacleVO = null;
	
	private ArrayList<Plane> squares = new ArrayList<Plane>(1);
	private Plane squarePlane = null;
	
	private ArrayList<Plane> rectangles = new ArrayList<Plane>(1);
	private Plane rectanglesPlane = null;
	
	
	/**
	 * One list per compass quad; endElement picks the list from the quad text read inside each
	 * launchLocation.
	 */
	private ArrayList<Position> launchLocationNorth = new ArrayList<Position>(1);
	private ArrayList<Position> launchLocationSouth = new ArrayList<Position>(1);
	private ArrayList<Position> launchLocationEast = new ArrayList<Position>(1);
	private ArrayList<Position> launchLocationWest = new ArrayList<Position>(1);
	
	private GameBoardPlane levelGameBoardPlane;
	
	private GameBoard gameBoard;
	
	/**
	 * Holds the last quad text read and is never cleared, so a launch or rise location without its
	 * own quad element is filed under the previous one's quad.
	 */
	private String quad = "";
	private Position launchPosition = null;
	private Position risePosition = null;
	
	/**
	 * SAX may deliver an element's text in several chunks. They are gathered here and handed to
	 * characters as a whole when the element ends, while its flags are still set.
	 */
	private StringBuilder text = new StringBuilder();
	/**
	 * True only while endElement replays the buffered text; it switches characters from buffering
	 * to parsing.
	 */
	private boolean textWhole = false;
	
	public GameManagerVO getData() {
		return _data;
	}
	public void setData(GameManagerVO _data) {
		this._data = _data;
	}
	@Override
	public void startDocument() throws SAXException {
		// Hands over list references rather than contents, so walls, obstacles, squares,
		// rectangles and launch positions added during parsing need no further setter calls.
		_data.setLevelWalls(levelWalls);
		_data.setLevelObstacles(levelObstacles);
		_data.setLevelSquares(squares);
		_data.setLevelRectanngles(rectangles);
		_data.setEastAttack(launchLocationEast);
		_data.setNorthAttack(launchLocationNorth);
		_data.setSouthAttack(launchLocationSouth);
		_data.setWestAttack(launchLocationWest);
	}

	@Override
	public void endDocument() throws SAXException {
	
	}
	/**
	 * Matches on localName only; with a SAX parser that does not process namespaces, localName may
	 * be empty and no element would be recognised.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes atts) throws SAXException {
		// Clearing here drops whitespace between a parent's start tag and its first child, so only
		// text right before an end tag is parsed. Example: "<x> 5 </x>" leaves " 5 " buffered,
		// trimmed to 5 at the end tag.
		text.setLength(0);
		if(localName.equals("gameboard")){
			inGameboard = true;
		}else if(localName.equals("base")){
			inBase = true;
		}else if(localName.equals("basecamp")){
			inBaseCamp = true;
		}else if(localName.equals("walls")){
			inWalls = true;
		}else if(localName.equals("wall")){
			wallPosition = new Position();
			wall = new Wall();
			inWall = true;
		}else if(localName.equals("obstacles")){
			inObstacles = true;
		}else if(localName.equals("obstacle")){
			obstaclePosition = new Position();
			inObstacle = true;
		}else if(localName.equals("multiObstacle")){
			multiObstacleVO = new MultiObstacleVO();
			inMultiObstacle = true;
		}else if(localName.equals("squares")){
			inSquares = true;
		}else if(localName.equals("square")){
			inSquare = true;
		}else if(localName.equals("rectangles")){
			inRectangles = true;
		}else if(localName.equals("rectangle")){
			inRectangle = true;
		}else if(localName.equals("launchLocations")){
			inLaunchLocations = true;
		}else if(localName.equals("launchLocation")){
			launchPosition = new Position();
			inLaunchLocation = true;
		}else if(localName.equals("size")){
			inSize = true;
		}else if(localName.equals("segments")){
			inSegments = true;
		}else if(localName.equals("x")){
			inX = true;
		}else if(localName.equals("y")){
			inY = true;
		}else if(localName.equals("z")){
			inZ = true;
		}else if(localName.equals("texture")){
			inTexture = true;
		}else if(localName.equals("overlayTextureId")){
			inOverlayTexture = true;
		}else if(localName.equals("model")){
			inModel = true;
		}else if(localName.equals("width")){
			inWidth = true;
		}else if(localName.equals("heigth")){
			inHeigth = true;
		}else if(localName.equals("segmentWidth")){
			inSegmentWidth = true;
		}else if(localName.equals("segmentHeigth")){
			inSegmentHeigth = true;
		}else if(localName.equals("segmentSize")){
			inSegmentSize = true;
		}else if(localName.equals("numXsquares")){
			inNumXsquares = true;
		}else if(localName.equals("numYsquares")){
			inNumYsquares = true;
		}else if(localName.equals("ia")){
			inIa = true;
		}else if(localName.equals("ib")){
			inIb = true;
		}else if(localName.equals("ja")){
			inJa = true;
		}else if(localName.equals("jb")){
			inJb = true;
		}else if(localName.equals("quad")){
			inQuad = true;
		}else if(localName.equals("riseLocations")){
			inRiseLocations = true;				
		}else if(localName.equals("riseLocation")){
			risePosition = new Position();
			inRiseLocation = true;
		}else if(localName.equals("camera")){
			inCamera = true;
		}
		
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// The replay happens before any flag is lowered. Example: at the end tag of width inside
		// gameboard, inGameboard and inWidth are both still true, so the text lands in gameWidth.
		// Whitespace before a container's end tag is replayed too, but no field flag is set, so it
		// is ignored.
		if(text.length() > 0){
			textWhole = true;
			characters(text.toString().toCharArray(), 0, text.length());
			textWhole = false;
			text.setLength(0);
		}
		if(localName.equals("gameboard")){
			inGameboard = false;
			
			// Built at the end tag from values gathered from the children, so the order of
			// children inside gameboard does not matter.
			gameBoard = new GameBoard(gameWidth, gameHeigth, gameSegmentWidth, gameSegmentHeigth);
			
			levelGameBoardPlane = new GameBoardPlane(gameSegmentSize, numXsquares, numYsquares, null);
			levelGameBoardPlane.setTextureName(gameTexture);
			
			_data.setLevelGameBoardPlane(levelGameBoardPlane);
			
			_data.setLevelGameboard(gameBoard);
			
			
			
		}else if(localName.equals("base")){
			inBase = false;
			levelBase.setLocation(basePosition);
			levelBase.setName("base" + Base.getUniqueID());
			_data.setLevelBase(levelBase);
			
		}else if(localName.equals("basecamp")){
			inBaseCamp = false;
			baseCamp.setLocation(baseCampPosition);
			baseCamp.setName("falsebase" + Base.getUniqueID());
			// Unlike the base, the basecamp is marked not pickable and named with a different
			// prefix.
			baseCamp.setPickable(false);
			_data.setLevelBaseCamp(baseCamp);
			
			
		}else if(localName.equals("walls")){
			inWalls = false;
		}else if(localName.equals("wall")){
			inWall = false;
			wall.setLocation(wallPosition);
			// Added only at the end tag, after its x, y, z, texture and model children have filled
			// it.
			levelWalls.add(wall);
		}else if(localName.equals("obstacles")){
			inObstacles = false;
			
			
		}else if(localName.equals("obstacle")){
			inObstacle = false;
			levelObstacles.add(obstaclePosition);
		}else if(localName.equals("multiObstacle")){
			inMultiObstacle = false;
			// Appended to the list _data itself returns, unlike walls and obstacles, which go into
			// lists owned by this handler.
			_data.getLevelMultiObstacles().add(multiObstacleVO);
			
		}else if(localName.equals("squares")){
			inSquares = false;
		}else if(localName.equals("square")){
			inSquare = false;
			
			// Uses the single-size constructor; texture ids are null if the square had no texture
			// or overlay child and no earlier square set one.
			squarePlane = new Plane(this.squareSize,this.squareSegments);
			squarePlane.setX(this.squareX);
			squarePlane.setY(this.squareY);
			squarePlane.setZ(this.squareZ);
			squarePlane.setTextureName(this.squareTextureID);
			squarePlane.setOverlayTextureName(this.squareOverlayTextureID);
			squares.add(squarePlane);
		}else if(localName.equals("rectangles")){
			inRectangles = false;
		}else if(localName.equals("rectangle")){
			inRectangle = false;
			
			// Uses the four-argument constructor with separate width, height and segment counts.
			rectanglesPlane = new Plane(this.rectangleWidth, this.rectangleHeigth, this.rectangleSegmentWidth, this.rectangleSegmentHeigth);
			rectanglesPlane.setX(this.rectangleX);
			rectanglesPlane.setY(this.rectangleY);
			rectanglesPlane.setZ(this.rectangleZ);
			rectanglesPlane.setTextureName(this.rectangleTextureID);
			rectanglesPlane.setOverlayTextureName(this.rectangleOverlayTextureID);
			rectangles.add(rectanglesPlane);
		}else if(localName.equals("launchLocations")){
			inLaunchLocations = false;
		}else if(localName.equals("launchLocation")){
			
			
			// Compared ignoring case, so "North" files the position under north; any other quad
			// text drops the position silently.
			if(this.quad.equalsIgnoreCase("north")){
				this.launchLocationNorth.add(this.launchPosition);
			}else if(this.quad.equalsIgnoreCase("east")){
				this.launchLocationEast.add(this.launchPosition);
			}else if(this.quad.equalsIgnoreCase("west")){
				this.launchLocationWest.add(this.launchPosition);
			}else if(this.quad.equalsIgnoreCase("south")){
				this.launchLocationSouth.add(this.launchPosition);
			}
			
			inLaunchLocation = false;
			
		}
		else if(localName.equals("size")){
			inSize = false;
		}else if(localName.equals("segments")){
			inSegments = false;
		}else if(localName.equals("x")){
			inX = false;
		}else if(localName.equals("y")){
			inY = false;
		}else if(localName.equals("z")){
			inZ = false;
		}else if(localName.equals("texture")){
			inTexture = false;
		}else if(localName.equals("overlayTextureId")){
			inOverlayTexture = false;
		}else if(localName.equals("model")){
			inModel = false;
		}else if(localName.equals("width")){
			inWidth = false;
		}else if(localName.equals("heigth")){
			inHeigth = false;
		}else if(localName.equals("segmentWidth")){
			inSegmentWidth = false;
		}else if(localName.equals("segmentHeigth")){
			inSegmentHeigth = false;
		}else if(localName.equals("segmentSize")){
			inSegmentSize = false;
		}else if(localName.equals("numXsquares")){
			inNumXsquares = false;
		}else if(localName.equals("numYsquares")){
			inNumYsquares = false;
		}else if(localName.equals("ia")){
			inIa = false;
		}else if(localName.equals("ib")){
			inIb = false;
		}else if(localName.equals("ja")){
			inJa = false;
		}else if(localName.equals("jb")){
			inJb = false;
		}else if(localName.equals("quad")){
			inQuad = false;
		}else if(localName.equals("riseLocations")){
			inRiseLocations = false;
		}else if(localName.equals("riseLocation")){
			// A rise location is a single position per quad, so a later one for the same quad
			// replaces the earlier.
			if(this.quad.equalsIgnoreCase("north")){
				this._data.setRiseLocationNorth(this.risePosition);
			}else if(this.quad.equalsIgnoreCase("east")){
				this._data.setRiseLocationEast(this.risePosition);
			}else if(this.quad.equalsIgnoreCase("west")){
				this._data.setRiseLocationWest(this.risePosition);
			}else if(this.quad.equalsIgnoreCase("south")){
				this._data.setRiseLocationSouth(this.risePosition);
			}
			inRiseLocation = false;
		}else if(localName.equals("camera")){
			inCamera = false;
		}
	}

	/**
	 * SAX may deliver one text node in several calls. They are only gathered here; endElement hands
	 * the whole text back, and it is trimmed and parsed once.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		// Outside the replay, text is only buffered; SAX may split one text node across several
		// calls.
		if(!textWhole){
			text.append(ch, start, length);
			return;
		}
		String chars = new String(ch, start, length);
		// After trimming, Integer.parseInt throws NumberFormatException on empty or non-numeric
		// text, such as "<x> </x>", and it propagates out of the parse unchanged.
		chars = chars.trim();
		
		// Section flags are tested in this order and only the first one set is used. Example: if
		// multiObstacle sat inside obstacles, inObstacles would win and its ia, ib, ja and jb
		// values would be ignored.
		if(this.inGameboard){
			if(this.inWidth){
				this.gameWidth = Integer.parseInt(chars);
 			}
			if(this.inHeigth){
				this.gameHeigth = Integer.parseInt(chars);
 			}
			if(this.inSegmentWidth){
				this.gameSegmentWidth = Integer.parseInt(chars);
 			}
			if(this.inSegmentHeigth){
				this.gameSegmentHeigth = Integer.parseInt(chars);
 			}
			if(this.inSegmentSize){
				this.gameSegmentSize = Integer.parseInt(chars);
 			}
			if(this.inTexture){
				this.gameTexture = chars;
			}
			if(this.inNumXsquares){
				this.numXsquares = Integer.parseInt(chars);
 			}
			if(this.inNumYsquares){
				this.numYsquares = Integer.parseInt(chars);
 			}
		}else if(this.inBase){
			if(this.inX){
				this.basePosition.setX(Integer.parseInt(chars));
 			}
			if(this.inY){
				this.basePosition.setY(Integer.parseInt(chars));
 			}
			if(this.inZ){
				this.basePosition.setZ(Integer.parseInt(chars));
 			}
			if(this.inTexture){
				this.levelBase.setTextureName(chars);
 			}
			if(this.inModel){
				this.levelBase.setModelName(chars);
			}
	}else if(this.inBaseCamp){
		if(this.inX){
			this.baseCampPosition.setX(Integer.parseInt(chars));
		}
		if(this.inY){
			this.baseCampPosition.setY(Integer.parseInt(chars));
		}
		if(this.inZ){
			this.baseCampPosition.setZ(Integer.parseInt(chars));
		}
		if(this.inTexture){
			this.baseCamp.setTextureName(chars);
		}
		if(this.inModel){
			this.baseCamp.setModelName(chars);
		}
    }else if(this.inWalls){
	   	if(this.inWall){
	 		if(this.inX){
	 			this.wallPosition.setX(Integer.parseInt(chars));
	 		}
	 		if(this.inY){
				this.wallPosition.setY(Integer.parseInt(chars));
	 		}
	 		if(this.inZ){
				this.wallPosition.setZ(Integer.parseInt(chars));
	 		}
	 		if(this.inTexture){
	 			this.wall.setTextureName(chars);
	 		}
	 		if(this.inModel){
				this.wall.setModelName(chars);
	 		}
	 	}
    }else if(this.inObstacles){
	    	if(this.inObstacle){
		 		if(this.inX){
		 			this.obstaclePosition.setX(Integer.parseInt(chars));
		 		}
		 		if(this.inY){
		 			this.obstaclePosition.setY(Integer.parseInt(chars));
		 		}
		 		if(this.inZ){
		 			this.obstaclePosition.setZ(Integer.parseInt(chars));
		 		}
		 	}
	    }else if(this.inMultiObstacle){
	    	if(this.inIa){
	    		this.multiObstacleVO.setIa(Integer.parseInt(chars));
	    	}
	    	if(this.inIb){
	    		this.multiObstacleVO.setIb(Integer.parseInt(chars));
	    	}
	    	if(this.inJa){
	    		this.multiObstacleVO.setJa(Integer.parseInt(chars));
	    	}
	    	if(this.inJb){
	    		this.multiObstacleVO.setJb(Integer.parseInt(chars));
	    	}
	    }else if(this.inSquares){
	    	
	    	if(this.inSquare){
	 		if(this.inSize){
	 			this.squareSize = Integer.parseInt(chars);
	 		}
	 		if(this.inSegments){
	 			this.squareSegments = Integer.parseInt(chars);
	 		}
	 		if(this.inX){
	 			this.squareX = Integer.parseInt(chars);
	 		}
	 		if(this.inY){
	 			this.squareY = Integer.parseInt(chars);
	 		}
	 		if(this.inZ){
	 			this.squareZ = Integer.parseInt(chars);
	 		}
	 		if(this.inTexture){
	 			this.squareTextureID = chars;
	 		}
	 		if(this.inOverlayTexture){
	 			this.squareOverlayTextureID = chars;
	 		}
	    	}
	    }else if(this.inRectangles){
		    	if(this.inRectangle){
		    		if(this.inWidth){
		    			this.rectangleWidth = Integer.parseInt(chars);
		    		}
		    		if(this.inHeigth){
		    			this.rectangleHeigth = Integer.parseInt(chars);
		    		}
		    		if(this.inSegmentWidth){
		    			this.rectangleSegmentWidth = Integer.parseInt(chars);
		    		}
		    		if(this.inSegmentHeigth){
		    			this.rectangleSegmentHeigth = Integer.parseInt(chars);
		    		}
			    	 if(this.inX){
		 		 		this.rectangleX = Integer.parseInt(chars);
			    	 }
			 		 if(this.inY){
			 			this.rectangleY = Integer.parseInt(chars);
			 		 }
			  		 if(this.inZ){
			  			this.rectangleZ =  Integer.parseInt(chars);
			  		 }
			  		 if(this.inTexture){
			  			this.rectangleTextureID = chars;
			  		 }
			  		if(this.inOverlayTexture){
			  			this.rectangleOverlayTextureID = chars;
			  		}
		    	 }
		}else if(this.inLaunchLocations){
	    	if(this.inLaunchLocation){
	    		 if(this.inX){
	    			 this.launchPosition.setX(Integer.parseInt(chars));
	    		 }
	    		 if(this.inY){
	    			 this.launchPosition.setY(Integer.parseInt(chars));
	    		 }
	    		 if(this.inZ){
	    			 this.launchPosition.setZ(Integer.parseInt(chars));
	    		 }
	    		 if(this.inQuad){
	    			 this.quad = chars;
	    		 }
	    	}
	    		
		}else if(this.inRiseLocations){
	    	if(this.inRiseLocation){
	    		 if(this.inX){
	    			 this.risePosition.setX(Integer.parseInt(chars));
	    		 }
	    		 if(this.inY){
	    			 this.risePosition.setY(Integer.parseInt(chars));
	    		 }
	    		 if(this.inZ){
	    			 this.risePosition.setZ(Integer.parseInt(chars));
	    		 }
	    		 if(this.inQuad){
	    			 this.quad = chars;
	    		 }
	    	}
	    		
		}else if(this.inCamera){
			if(this.inX){
				this._data.xCameraLook =  Integer.parseInt(chars);
			}
			if(this.inY){
				this._data.yCameraLook =  Integer.parseInt(chars);
			}
			if(this.inZ){
				this._data.zCameraLook =  Integer.parseInt(chars);
			}
		}
	  }
	
	
	
}

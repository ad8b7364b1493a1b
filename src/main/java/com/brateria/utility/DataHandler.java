package com.brateria.utility;

import com.brateria.vo.GameManagerVO;
import com.brateria.vo.Position;
import com.brateria.vo.TowerDefenseObject;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DataHandler class processes character data from a local xml file holding
 * saved game data.
 * <p>
 *
 * @see DefaultHandler
 */
public class DataHandler extends DefaultHandler {

	/**
	 * Holds GameManagerVO object
	 */
	private GameManagerVO _data;
	public GameManagerVO getData() { return _data; }
	public void setData(GameManagerVO _data) { this._data = _data; }
	/**
	 * Defenders are collected in document order.
	 */
	private ArrayList<TowerDefenseObject> _defenderManager;

	/**
	 * Each flag is true only between the start and end tag of its element. The characters method
	 * uses them to pick the target field.
	 */
	private boolean 
		inSaved = false,
		inHealth = false, // savedHealth
		inGold = false, // savedGold
		inWave = false, // savedWave

		// wave implementation
		inWaveCounter = false, // savedWaveCounter
		inAltWave = false, // inAltWave
		inAttackQuad = false, // savedQuadrant
		inLevelMap = false, // _data.levelMap
		inDifficulty = false, // savedDifficulty

		inDefenders = false,
		inDefender = false,
		inName = false, // tower name
		inLocationX = false, // tower X position
		inLocationY = false, // tower Y position
		inLocationZ = false, // tower Z position
		inCoTowerName = false,
		inCoTowerLocationX = false,
		inCoTowerLocationY = false,
		inCoTowerLocationZ = false,
		inUpgrade = false,
		inDefenderHealth = false,
		inTotalTroops = false, // total troops remaining
		inTotalTowers = false // total towers remaining
	;

	/**
	 * SAX may deliver an element's text in several chunks. They are gathered here and handed to
	 * characters as a whole when the element ends, while its flag is still set.
	 */
	private StringBuilder text = new StringBuilder();
	private boolean textWhole = false;


	@Override
	public void startDocument() throws SAXException {
		// The list is created per document, so a reused handler starts with no defenders. setData
		// must be called before parsing, or the next line throws NullPointerException.
		_defenderManager = new ArrayList<TowerDefenseObject>(1);
		_data.setSavedDefenderManager(_defenderManager);
	}

	@Override
	public void endDocument() throws SAXException {}

	/**
	 * Detect start tag of XML node.
	 * 
	 * @param namespaceURI
	 *            NamespaceURI reported.
	 * @param localName
	 *            LocalName reported.
	 * @param qName
	 *            QualifiedName reported.
	 * @param atts
	 *            Attribute-specifications given.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {

		text.setLength(0);
		/* Save Game */
		if (localName.equals("saved")) inSaved = true;
		else if (localName.equals("health")) inHealth = true; // savedHealth
		else if (localName.equals("gold")) inGold = true; // savedGold
		else if (localName.equals("wave")) inWave = true; // savedWave

		else if (localName.equals("waveCounter")) inWaveCounter = true; // savedWaveCounter
		else if (localName.equals("altWave")) inAltWave = true; // inAltWave
		else if (localName.equals("attackQuad")) inAttackQuad = true; // savedQuadrant
		else if (localName.equals("levelMap")) inLevelMap = true; // levelMap
		else if (localName.equals("difficulty")) inDifficulty = true; // savedDifficulty

		// defenders
		else if (localName.equals("defenders")) inDefenders = true;
		else if (localName.equals("defender")) {
			// Each defender gets its own object, so list entries never share state. The object is
			// appended when the defender element closes.
			towerDefenseObject = new TowerDefenseObject();
			inDefender = true;
		}
		// basic tower info
		else if (localName.equals("name")) inName = true;
		else if (localName.equals("locationX")) {
			// A fresh Position is created only when locationX opens, so locationX must come before
			// locationY and locationZ. Otherwise the Y or Z value lands in the previous defender's
			// position.
			position = new Position();
			inLocationX = true;
		}
		else if (localName.equals("locationY")) inLocationY = true;
		else if (localName.equals("locationZ")) inLocationZ = true;
		// upgrades
		else if (localName.equals("coTowerName")) {
			coTowerDefenseObject = new TowerDefenseObject();
			inCoTowerName = true;
		}
		else if (localName.equals("coTowerLocationX")) {
			// The same ordering rule applies to co-tower coordinates: coTowerLocationX must open
			// first.
			coPosition = new Position();
			inCoTowerLocationX = true;
		}
		else if (localName.equals("coTowerLocationY")) inCoTowerLocationY = true;
		else if (localName.equals("coTowerLocationZ")) inCoTowerLocationZ = true;
		else if (localName.equals("upgrade")) inUpgrade = true;
		else if (localName.equals("defenderHealth")) inDefenderHealth = true;

	}

	/**
	 * Detect end tag of XML node.
	 * 
	 * @param namespaceURI
	 *            NamespaceURI reported.
	 * @param localName
	 *            LocalName reported.
	 * @param qName
	 *            QualifiedName reported.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		if (text.length() > 0) {
			textWhole = true;
			characters(text.toString().toCharArray(), 0, text.length());
			textWhole = false;
			text.setLength(0);
		}
		// Clearing the flag on the closing tag keeps later text from being written into this
		// field.
		if (localName.equals("saved")) inSaved = false;
		else if (localName.equals("health")) inHealth = false; // savedHealth
		else if (localName.equals("gold")) inGold = false; // savedGold
		else if (localName.equals("wave")) inWave = false; // savedWave

		else if (localName.equals("waveCounter")) inWaveCounter = false; // savedWaveCounter
		else if (localName.equals("altWave")) inAltWave = false; // inAltWave
		else if (localName.equals("attackQuad")) inAttackQuad = false; // savedQuadrant
		else if (localName.equals("levelMap")) inLevelMap = false; // levelMap
		else if (localName.equals("difficulty")) inDifficulty = false; // savedDifficulty

		// end Save Game
		// defenders
		else if (localName.equals("defenders")) inDefenders = false;
		else if (localName.equals("defender")) {
			_defenderManager.add(towerDefenseObject);
			inDefender = false;
		}
		// basic tower info
		else if (localName.equals("name")) inName = false;
		else if (localName.equals("locationX")) inLocationX = false;
		else if (localName.equals("locationY")) inLocationY = false;
		else if (localName.equals("locationZ")) {
			// The position is attached only when locationZ closes, so locationZ must be the last
			// coordinate of a defender.
			towerDefenseObject.setLocation(position);
			inLocationZ = false;
		}
		// upgrades
		else if (localName.equals("coTowerName")) inCoTowerName = false;
		else if (localName.equals("coTowerLocationX")) inCoTowerLocationX = false;
		else if (localName.equals("coTowerLocationY")) inCoTowerLocationY = false;
		else if (localName.equals("coTowerLocationZ")) {
			// The co-tower location is attached only when coTowerLocationZ closes.
			coTowerDefenseObject.setLocation(coPosition);
			inCoTowerLocationZ = false;
		}
		else if (localName.equals("upgrade")) inUpgrade = false;
		else if (localName.equals("defenderHealth")) inDefenderHealth = false;

	}

	/**
	 * Process character data inside an XML node.
	 * 
	 * @param ch
	 *            Characters.
	 * @param start
	 *            Start position in character array.
	 * @param length
	 *            Number of characters to use from the character array.
	 */
	@Override
	public void characters(char ch[], int start, int length) {
		if (!textWhole) {
			text.append(ch, start, length);
			return;
		}
		// Whitespace between tags also arrives here. It is ignored because no value flag is set at
		// that point.
		String chars = new String(ch, start, length);
		// Trimming lets indented values parse. A numeric element holding only whitespace trims to
		// empty, and the parse call then throws NumberFormatException.
		chars = chars.trim();

		// basic player info
		if (this.inHealth) _data.setSavedBaseHealth(Integer.parseInt(chars));
		else if (this.inGold) _data.setSavedGold(Integer.parseInt(chars));
		else if (this.inWave) _data.setSavedAttackWave(Integer.parseInt(chars));
		else if (this.inWaveCounter) _data.setSavedWaveCounter(Integer.parseInt(chars));
		else if (this.inAttackQuad) _data.savedQuadrant = Integer.parseInt(chars);
		else if (this.inLevelMap) _data.setLevelMap(Integer.parseInt(chars));
		else if (this.inDifficulty) _data.setSavedDifficulty(Double.parseDouble(chars));
		else if (this.inAltWave) _data.setSavedAltwave(Integer.parseInt(chars));

		// defenders
		else if (this.inDefenders && this.inDefender) {
			// basic tower info
			if (this.inName) towerDefenseObject.setName(chars);
			// These checks run only while inside both defenders and defender, so tower fields
			// outside that nesting are ignored.
			if (this.inLocationX) position.setX(Double.parseDouble(chars));
			if (this.inLocationY) position.setY(Double.parseDouble(chars));
			if (this.inLocationZ) position.setZ(Double.parseDouble(chars));
			if (this.inDefenderHealth) towerDefenseObject.setHealth(Double.parseDouble(chars));
			if (this.inUpgrade) towerDefenseObject.setUpgradeLevel(Integer.parseInt(chars));
			// co-towers
			if (this.inCoTowerName) {
				coTowerDefenseObject.setName(chars);
				// The co-tower is linked to its defender when its name text arrives, so
				// coTowerName must appear inside the defender element.
				towerDefenseObject.setCoTowerDefenseObject(coTowerDefenseObject);
			}
			if (this.inCoTowerLocationX) coPosition.setX(Double.parseDouble(chars));
			if (this.inCoTowerLocationY) coPosition.setY(Double.parseDouble(chars));
			if (this.inCoTowerLocationZ) coPosition.setZ(Double.parseDouble(chars));
		}

	}

	/**
	 * These start non-null and are replaced as the matching start tags open.
	 */
	private TowerDefenseObject towerDefenseObject = new TowerDefenseObject();
	private Position position = new Position();
	private Position coPosition = new Position();
	private TowerDefenseObject coTowerDefenseObject = new TowerDefenseObject();

} // end DataHandler class definition

/*
 * Holds the game's state as public static fields and wraps the MIDP Graphics calls that the
 * screens draw with. Since nothing is per instance, Game, Stage and any code naming GameCanvas2
 * all reach one shared copy of every value. A static block makes several array fields name the
 * same array, so a write under one name shows under the other. The rectangle helpers take two
 * inclusive corners instead of a width and height. drawRegion draws one piece of a larger image by
 * narrowing the clip for a single draw and then restoring it.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared game state and the drawing helpers.
 *
 * Every field is static: GameCanvas, StageManager and AttackPatterns read
 * and write them directly. The drawing helpers work on {@link #graphics},
 * which GameCanvas.paint sets at the start of every frame.
 */
public class GameCanvas2 {

	/**
	 * Every randomInt call uses this one generator; it is built without a seed argument, so its
	 * sequence is not fixed from one run to the next.
	 */
	private static Random rand = new Random();

	public static int actionLocked;
	public static int actionTimer;
	public static int activeItem;
	public static int afterCounter;
	public static int alpha;
	public static int alphaLevel;
	public static int animateBars;
	public static int animationFrozen;
	public static short animFrame;
	public static int animStep;
	public static int animTick;
	public static String[] appVersions = new String[1];
	public static short attackDist;
	public static int attackFrame;
	public static byte attackLength;
	public static short attackLevel;
	public static int attackProgress;
	public static int attackStep;
	public static int attackType;
	public static byte attackWindow;
	public static boolean autoMode;
	public static int autoRun;
	public static boolean autoStart;
	public static short[] barHeights = new short[5];
	public static int barJitterTimer;
	public static int baseFrameDelay = 190;
	public static int baseRow;
	public static int baseScore;
	public static int baseX;
	public static int baseY;
	public static int beatFlag;
	public static int beatFrame;
	public static short bestSpeed;
	public static short bestStreak;
	public static int blinkCounter;
	public static int blinkPhase;
	public static int blinkTick;
	public static int blinkTimer;
	public static int blockedFlag;
	/**
	 * Nine entries, each starting at 3, as in bounceGoals, dodgeGoals, passGoals, penGoals and
	 * streakGoals, so any index into them must stay within 0 to 8.
	 */
	public static short[] blockGoals = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
	public static byte[][] blockGrid = new byte[4][30];
	public static int blockHit;
	public static int blockLane;
	public static short blockTimer;
	public static int bombActive;
	public static int bombFrame;
	public static int bombTimer;
	public static byte bonusDuration;
	public static int bonusFlag;
	public static int bonusMode;
	public static short bonusScore;
	public static int bonusValue;
	public static int bounceCount;
	public static short[] bounceGoals = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
	public static int bounceState;
	public static int bounceY;
	public static int bulletTime;
	public static int bulletTimer;
	public static int busyFlag;
	public static int[][] cellPos;
	public static short cellSize;
	public static short centerX;
	public static int characterId;
	public static boolean cheatEnabled;
	public static byte[] checkerRow;
	public static int classIndex;
	public static int colorIndex;
	public static int combo;
	public static int comboChain;
	public static int comboCount;
	public static int comboScore;
	public static int confirmFlag;
	public static int continueFlag;
	public static int cooldown;
	public static int cornerX1;
	public static int cornerX2;
	public static int cornerY1;
	public static int cornerY2;
	public static byte[][] courseMap;
	public static int crashFrame;
	public static int crashType;
	public static int crashY;
	public static int credit;
	public static int currentRow;
	public static byte cursor;
	public static int cursorFrame;
	public static int cursorStep;
	public static int cursorX;
	public static int cursorY;
	public static int[][] dancePos = new int[5][2];
	public static int delayTimer;
	public static int demoFlag;
	public static short difficulty;
	public static int difficultyFlag;
	public static byte direction;
	public static int dirtyFlag;
	public static int displaySpeed;
	public static short distance;
	public static int[] distanceOffsets = new int[24];
	public static int distanceSteps;
	public static int distanceTotal;
	public static byte dodgeDirA;
	public static byte dodgeDirB;
	public static short[] dodgeGoals = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
	public static int dodgeState;
	public static int dodgeTimerA;
	public static int dodgeTimerB;
	public static int done;
	public static int drawSkip;
	public static int dwellTicks;
	public static short edgeY;
	public static int effectFlag;
	public static int effectsOn;
	public static int endPhase;
	public static int entityFlag;
	public static byte entityHead;
	public static int entityHit;
	public static int entitySpacing;
	public static short entitySpeed;
	/**
	 * entityState, entityType, entityX and entityY are parallel arrays: slot i of each describes
	 * the same object, so all four must keep length 10 and be changed together.
	 */
	public static byte[] entityState = new byte[10];
	public static byte[] entityType = new byte[10];
	public static short[] entityX = new short[10];
	public static short[] entityY = new short[10];
	public static short extraScore;
	public static int extraValue;
	public static int finalFlag;
	public static int flashCounter;
	public static int flashFrame;
	public static int[] flashIndex = new int[6];
	public static int flashTick;
	public static short flashTimer;
	public static short flashTimer2;
	/**
	 * The test harness's text reader checks element 0. It reads each draw of that image as one
	 * glyph from a grid of 5 by 7 pixel cells, 32 to a row, starting at character 32. Changing
	 * that layout breaks the tests that read screen text.
	 */
	public static Image[] fontImages = new Image[1];
	public static short footerY;
	public static int forceExit;
	public static int fourthResult;
	public static int frameCount;
	public static int frameCounter;
	public static int frameDelayOffset;
	public static int gameLocked;
	public static int gameMode;
	public static int gameOverFrame;
	public static int gateBypass;
	public static int gateEnabled;
	public static int gateFlag;
	public static int gauge;
	public static int gaugeLength;
	public static short gaugeMax;
	public static short gaugeValue;
	public static int goalDistance;
	public static int goalReached;
	/**
	 * Null until first assigned. None of the helpers below checks it, so calling one before a
	 * Graphics is set throws NullPointerException.
	 */
	public static Graphics graphics;
	public static byte[][] gridCells;
	public static int guardState;
	public static int halfSize;
	public static short halfTile;
	public static int halfWidth;
	public static int haltFlag;
	public static int hardMode;
	public static int hasMore;
	public static int heavyAttackCount;
	public static int hitCount;
	public static int hitDelay;
	public static int hitPending;
	public static short hitScroll;
	public static short hitY;
	public static int[] holdDuration = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	public static int holdFlag;
	public static int holdIndex;
	/**
	 * Twelve entries that match holdDuration and holdType by index. The values are character
	 * codes: 48 to 54 are the digits '0' to '6', which MIDP also uses as the key codes of the
	 * number keys.
	 */
	public static int[] holdKey = { 52, 53, 54, 49, 50, 51, 52, 53, 54, 48, 49, 50 };
	public static int[] holdType = { 4, 5, 6, 1, 2, 3, 4, 5, 6, 48, 1, 2 };
	public static int hudX;
	public static int[][] iconOffsets = new int[8][2];
	public static int[][] iconPos = new int[10][2];
	public static int inputActive;
	public static int inputBlocked;
	public static int inputIndex;
	public static byte[] inputQueue;
	public static int inputRepeat;
	public static int[][] introPositions = new int[8][2];
	public static int isNormal;
	public static int itemDuration;
	public static boolean itemEnabled;
	public static byte[] itemStock;
	public static int itemTimer;
	public static int keyRepeat;
	public static int laneCount;
	public static int laneDrift;
	public static int laneEnd;
	public static byte[] laneFlags = new byte[30];
	public static int laneHit;
	public static int laneOffset;
	public static int lanePhase;
	public static byte laneRun;
	public static int laneShift;
	public static byte[] laneSlots = new byte[30];
	public static short laneStep;
	public static int language;
	public static byte lastStage;
	public static int leftCount;
	public static int leftEdge;
	public static short leftEdgeX;
	public static int leftMarkers;
	public static int level;
	public static int levelIndex;
	public static int lightAttackCount;
	public static int lineLock;
	public static int lineReady;
	public static int lineThickness;
	public static int lockMode;
	public static int logoIndex;
	public static int[] logoSizes;
	public static int loopCount;
	public static int lowerY;
	/**
	 * Only the 24 outer slots exist at class load; each row stays null until it is assigned, and
	 * reading it before then throws NullPointerException.
	 */
	public static byte[][] mapRows = new byte[24][];
	/**
	 * Allocated in full at class load: 107 rows of 48 bytes, 5136 bytes in all.
	 */
	public static byte[][] mapTiles = new byte[107][48];
	public static int markerTypeLeft;
	public static int markerTypeRight;
	public static short markerX;
	public static short markerY;
	public static int markIndex;
	public static int maxRow;
	public static int maxRowCount;
	public static int maxSpeedTimer;
	public static int menuCounter;
	public static int menuIndex;
	public static int menuSelection;
	public static int missCount;
	public static int mode;
	public static byte modeCount;
	public static int modeFlag;
	/**
	 * One slot per free-play mode. The tests write modeUnlocked[mode - 1] for modes 1 to 6, so
	 * mode numbers start at 1 and indexes start at 0.
	 */
	public static byte[] modeProgress = new byte[6];
	public static byte[] modeUnlocked = new byte[6];
	public static int modeX;
	public static int moveOffset;
	public static int moveSpeed;
	public static int needRefresh;
	public static int nitroLevel;
	public static short noteHead;
	/**
	 * Fifteen slots used as a ring. GameHarness reads entry (noteHead + offset) % 15, so the
	 * length must stay equal to that modulus.
	 */
	public static byte[] noteSlots = new byte[15];
	public static int obstacleScore;
	public static short offsetX;
	public static short offsetY;
	public static int overlayFlag;
	public static int pageIndex;
	public static int passCount;
	public static short[] passGoals = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
	public static int paused;
	public static int pauseState;
	/**
	 * FreePlayTest finds these by reflection as "peak" plus the mode number and reads them with
	 * getShort. The fields must therefore stay public shorts and keep the names peak1 to peak6.
	 */
	public static short peak1;
	public static short peak2;
	public static short peak3;
	public static short peak4;
	public static short peak5;
	public static short peak6;
	public static int penDelay;
	public static int pendingFlag;
	public static short pendingKind;
	public static int pendingSound;
	public static short[] penGoals = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
	public static int penLimit;
	public static int phase;
	public static int phaseStep;
	public static int phaseTick;
	public static byte[] pickupFlags = new byte[30];
	public static int pivotX;
	public static int playerOffset;
	public static int playerX;
	public static int playerY;
	public static int playerYOffset;
	public static int playState;
	public static int pointerCount;
	public static int pointerMargin;
	public static int pointerX;
	public static int popupFrame;
	public static int popupIndexA;
	public static int popupIndexB;
	public static int popupIndexC;
	public static int popupX;
	public static int popupY;
	public static int pressFlag;
	public static short pressX;
	public static short pressY;
	public static short progressMode2;
	public static short progressMode3;
	public static short progressOther;
	public static int raceMode;
	public static byte rankCount;
	public static int[] rankingRaw = new int[6];
	public static byte rankLevel;
	/**
	 * Six rows of nine entries, all 1. stageLimits has the same shape and values but is a separate
	 * array, so a change to one does not reach the other.
	 */
	public static int[][] rankRowLimit = { { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 } };
	public static short[] rankScores = new short[6];
	public static int ready;
	/**
	 * One value per free-play mode. After a round and a reload from storage, FreePlayTest expects
	 * recordN to be at least the count scored in mode N.
	 */
	public static short record1;
	public static short record2;
	public static short record3;
	public static short record4;
	public static short record5;
	public static short record6;
	public static short recordMode1;
	public static short recordMode2;
	public static short recordMode3;
	public static short recordMode4;
	public static short recordMode5;
	public static short recordMode6;
	public static int recordTouched;
	public static int redrawFlag;
	public static int repaintRequested;
	public static int resetCounter;
	public static int resetFlag;
	public static int respawnTimer;
	public static int resumePending;
	public static boolean returnToMainMenu;
	public static int rightCount;
	public static int rightEdge;
	public static short rightEdgeX;
	public static int rightMarkers;
	public static int[][] ringPos = new int[6][2];
	public static int roadLineCount;
	public static int roadOffsetY;
	public static int roadScore;
	public static int roadType;
	public static int roadY;
	public static boolean running;
	public static int runScore;
	public static int[] saveData = new int[16];
	public static int savedCount;
	public static short savedDistance;
	public static short savedGauge;
	public static short savedGaugeMax;
	public static int savedLevel;
	public static short savedSpeed;
	public static short savedSpeedCounter;
	public static short savedStreak;
	public static int saveSlot;
	public static byte saveVersion;
	public static int sceneX;
	public static int sceneY;
	public static int scoreCount;
	public static int scoreValue;
	public static int screenHeight;
	/**
	 * The tests expect 1 once a free-play mode or stage starts, 8 after a mode's energy runs out,
	 * and 4 when the ending shows.
	 */
	public static int screenState;
	/**
	 * Zero until assigned. resetClip, prepareFrame and the harness's off-screen image all take
	 * their size from this field and screenHeight.
	 */
	public static int screenWidth;
	public static int scrollDelta;
	public static int scrollExtra;
	public static int scrollIndex;
	public static short scrollOffset;
	public static short scrollPixel;
	public static int scrollPos;
	public static int scrollReset;
	public static short scrollSpeed;
	public static int scrollTick;
	public static short segmentIndex;
	public static int segments;
	public static short segmentY;
	public static byte selectedItem;
	public static int selectedRow;
	public static int[][] shakeOffsets = new int[5][2];
	public static int shieldLock;
	public static int shiftCounter;
	public static int shotCount;
	public static int shotDelay;
	public static int shotLength;
	public static short shotX;
	public static boolean showEnding;
	public static int showShadow;
	public static int side;
	public static int sideLane;
	public static int sideStyle;
	public static int slideOffset;
	public static byte[][] slotGrid = new byte[6][30];
	public static byte slotIndex;
	public static int soundId;
	public static int soundOn;
	public static boolean soundPending;
	public static short spawnCounter;
	public static int spawnCounterA;
	public static int spawnCounterB;
	public static int spawnCounterC;
	public static int spawnFlag;
	public static short spawnHead;
	public static int spawnInterval;
	public static int spawnIntervalA;
	public static int spawnIntervalB;
	public static int spawnIntervalC;
	public static int specialInterval;
	public static short speed;
	public static int speedAccum;
	public static short speedCounter;
	public static int speedLatch;
	public static int speedLevel;
	public static int speedMph;
	public static int speedReadout;
	public static int speedResetPending;
	public static int speedUpLevel;
	public static int speedUpTimer;
	public static int[] spriteCoords = new int[12];
	public static short spriteIndex;
	public static byte[] spriteTypes;
	public static byte[] stageDepths = new byte[24];
	public static int stageLength;
	public static int[][] stageLimits = { { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1 } };
	public static byte stageNumber;
	public static int stageRow;
	public static short stageScore;
	public static byte stageSet;
	public static int stageTarget;
	public static int startCounter;
	public static int startLock;
	public static int step;
	public static int stepCount;
	public static int stepIndex;
	public static int stepSize;
	public static int stepTick;
	public static int stopFlag;
	public static int stopTimer;
	public static short streak;
	public static int streakBroken;
	public static short[] streakGoals = { 3, 3, 3, 3, 3, 3, 3, 3, 3 };
	public static int subMode;
	public static byte subScreen;
	public static short subStage;
	public static int subState;
	public static int targetKind;
	/**
	 * Starts as the identity mapping 0 to 11, so a lookup returns its own index until an entry is
	 * changed.
	 */
	public static int[] textOffsets = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	public static int textScroll;
	public static int tickCounter;
	public static int tickLength;
	public static int tickStep;
	public static int[][] tileAnchors = new int[2][16];
	public static byte tileChoice;
	public static int tileHeight;
	public static byte[] tileMarks;
	public static int tileOffset;
	public static short tileSize;
	public static int tileWidth;
	public static int timerValue;
	public static short tipIndex;
	public static int titleGap;
	public static int titleOffsetY;
	public static boolean titleShown;
	public static short titleX;
	public static short titleY;
	/**
	 * Held in a short, so any total past 32767 wraps when narrowed. CheatTest expects it to equal
	 * bestSpeed + bestStreak + scoreCount once a stage is cleared.
	 */
	public static short totalScore;
	public static byte[][] track;
	/**
	 * Two rows of 48 cells. The static block makes courseMap, track and trackMap point to this
	 * same array, so all four names share one storage.
	 */
	public static byte[][] trackCells = new byte[2][48];
	public static byte[][] trackMap;
	public static int trackOffset;
	public static short trackOffsetY;
	public static int trackPos;
	public static short trackPosition;
	public static int trackStep;
	public static short trackY;
	public static short trailX;
	public static int transitionDir;
	public static int transitionEnd;
	public static int transitionFlag;
	public static boolean transitioning;
	public static int transitionPos;
	public static int turning;
	public static short turnTargetPos;
	public static int tutorialFlag;
	public static int tutorialOn = 1;
	public static int tutorialReady;
	public static byte[] unlockFlags = new byte[12];
	public static byte unlockTier;
	public static int updateFlag;
	public static int valueA;
	public static int valueB;
	public static int variant;
	public static int vehicleLift;
	public static int vehicleVariant;
	public static short viewHeight;
	public static short visibleRows;
	public static int visibleTiles;
	public static short zoneA;
	public static short zoneB;
	public static short zoneMax;
	public static short zoneMin;


	// The same arrays under the names the screens read them by.
	static {
		// Static initializers run in source order, so every array named on the right already
		// exists when this runs. Each pair is one array under two names. Assigning a new array to
		// either name later splits the pair, and the other name keeps the old contents.
		itemStock = unlockFlags;
		inputQueue = noteSlots;
		checkerRow = laneSlots;
		gridCells = slotGrid;
		spriteTypes = entityType;
		courseMap = trackCells;
		track = trackCells;
		trackMap = trackCells;
		tileMarks = pickupFlags;
		logoSizes = spriteCoords;
		// cellPos and introPositions share the same 8 rows of two ints, so positions written for
		// one screen are read by the other.
		cellPos = introPositions;
	}

	/** Loads an image resource. */
	public static Image loadImage(String path) throws java.io.IOException {
		// Image.createImage resolves the path as a resource in the application archive. A missing
		// resource reaches the caller as IOException, and a null path as NullPointerException.
		return Image.createImage(path);
	}

	/** A value in [lo, hi). */
	public static int randomInt(int lo, int hi) {
		// Shifting right by one unsigned drops the sign bit, so the remainder is never negative.
		// Example for lo 2 and hi 5: a draw of -7 becomes 2147483644, which leaves remainder 1, so
		// the result is 3. Equal bounds divide by zero and throw ArithmeticException.
		return lo + (rand.nextInt() >>> 1) % (hi - lo);
	}

	/**
	 * Draws the w by h region at (sx, sy) of the image so that the point
	 * (ax, ay) of the region lands on (x, y).
	 */
	public static void drawRegion(int x, int y, Image img, int sx, int sy, int w, int h, int ax, int ay) {
		// The current clip is saved first because clipRect only narrows it. Without the restore,
		// every later draw would be confined to this small rectangle.
		int cx = graphics.getClipX(), cy = graphics.getClipY();
		int cw = graphics.getClipWidth(), ch = graphics.getClipHeight();
		// Example: x 50, y 80, a 16 by 16 region at sx 32, sy 0, anchor (8, 16). The clip becomes
		// (42, 64, 16, 16).
		graphics.clipRect(x - ax, y - ay, w, h);
		// The whole image is drawn shifted left by sx and up by sy. Continuing the example, it is
		// drawn at (10, 64), so image column 32 lands on screen x 42, and the clip shows only
		// columns 32 to 47.
		graphics.drawImage(img, x - ax - sx, y - ay - sy, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(cx, cy, cw, ch);
	}

	/** Draws one sketch image whole, top-left at (x, y). */
	public static void drawSprite(int x, int y, Image img, int id) {
		graphics.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Draws an image whole, top-left at (x, y). */
	public static void drawImage(int x, int y, Image img) {
		graphics.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws frame of a runner strip (square cells, one per frame), its
	 * bottom centre on (x, y).
	 */
	public static void drawRoadPiece(int x, int y, Image img, int size, int side, int frame) {
		// Frames sit side by side as squares whose side equals the image height. Example: a strip
		// 24 high, frame 2. The region is columns 48 to 71, and with anchor (12, 24) its bottom
		// centre lands on (x, y).
		int cell = img.getHeight();
		drawRegion(x, y, img, cell * frame, 0, cell, cell, cell / 2, cell);
	}

	/** Draws the given frame of the title runner, bottom-left on (x, y). */
	public static void drawCharacter(int x, int y, int frame) {
		Image[] images = GameCanvas.tileImages;
		// Nothing is drawn while tileImages or the chosen entry is null. A frame past the array's
		// end throws ArrayIndexOutOfBoundsException.
		if (images != null && images[frame] != null) {
			// The BOTTOM | LEFT anchor makes y the runner's baseline, so frames of different
			// heights stand on the same line.
			graphics.drawImage(images[frame], x, y, Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	/**
	 * The colour persists in the shared Graphics and applies to every later fill, line and text
	 * until changed; prepareFrame leaves it white.
	 */
	public static void setColor(int rgb) {
		graphics.setColor(rgb);
	}

	public static void setColor(int r, int g, int b) {
		graphics.setColor(r, g, b);
	}

	/** Fills the rectangle between two corners, both inclusive. */
	public static void fillRect(int x1, int y1, int x2, int y2) {
		// Both corners are included, so the width is x2 - x1 + 1. Example: (10, 10) to (19, 14)
		// fills 10 by 5 pixels. If x2 < x1 or y2 < y1 the size is zero or negative and MIDP fills
		// nothing.
		graphics.fillRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
	}

	public static void drawRect(int x1, int y1, int x2, int y2) {
		// MIDP's drawRect outlines width + 1 pixels, so passing x2 - x1 makes the outline cover x1
		// to x2 inclusive. This matches the area that fillRect covers for the same corners.
		graphics.drawRect(x1, y1, x2 - x1, y2 - y1);
	}

	public static void setClip(int x1, int y1, int x2, int y2) {
		// Replaces the clip rather than narrowing it, and counts corners inclusively as fillRect
		// does. Example: (0, 0) to (9, 9) gives a 10 by 10 clip.
		graphics.setClip(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
	}

	public static void resetClip() {
		// While screenWidth and screenHeight are still 0 the clip is empty, and nothing drawn
		// afterwards appears.
		graphics.setClip(0, 0, screenWidth, screenHeight);
	}

	/** Clears the whole screen to white. */
	public static void prepareFrame() {
		// The clip is reset first so a clip left by earlier drawing cannot limit the clear to part
		// of the screen.
		resetClip();
		graphics.setColor(0xffffff);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
	}

	public static void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}

	public static void drawHLine(int x1, int x2, int y) {
		// The arguments are ordered x1, x2, y, unlike drawLine, and both end points are drawn.
		graphics.drawLine(x1, y, x2, y);
	}

	public static void drawVerticalLine(int x, int y1, int y2) {
		graphics.drawLine(x, y1, x, y2);
	}

	/** Text colour and alignment; the bitmap font ignores both. */
	public static void setTextStyle(int color, int align) {
	}

	public static void drawText(int x, int y, String s) {
		// Draws with the Graphics' current font and the colour last set through setColor, with (x,
		// y) as the string's top-left corner.
		graphics.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}
}

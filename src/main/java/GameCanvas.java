import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Main game canvas.
 *
 * Runs the frame loop, queues key input and dispatches it by screen state,
 * loads images and text data, and draws text with the bitmap font. Screen
 * drawing is delegated to {@link AttackPatterns} and game logic to
 * {@link StageManager}; shared state lives in {@link GameCanvas2}.
 */
public final class GameCanvas extends Canvas implements Runnable {

	public static StageManager engine;
	public static AttackPatterns menu;
	public Renderer renderer;
	public Sketcher sketcher;

	// Text data files. Each language has its own copy;
	// only the current language's data is kept in memory.
	public byte[] mainData;
	public byte[] helpData;
	public byte[] tutorialData;
	public byte[] openingData;
	public byte[] mimiData;
	public byte[] missionData;
	public byte[] gameData;

	// True when play was started from the stage select sub-screen (9);
	// quitting from play then returns there instead of the main menu.
	public boolean bonusAvailable = false;

	public static Thread thread;

	public boolean running = true;
	public static Controller worker;

	/** Last key taken from the key queue */
	public static byte lastKey;

	/**
	 * Vendor-specific key codes for various phone manufacturers.
	 * Each row: { SELECT, SOFT_LEFT, SOFT_RIGHT, UP, DOWN, LEFT, RIGHT, (unused) }
	 * Selected by 'Default-Vendor-Key' in the JAD file.
	 */
	private int[][] vendorKeys = new int[][]
	{
		{-5,-6,-7,-1,-2,-3,-4,100}, // Default Keypad
		{-20,-21,-22,-1,-6,-2,-5,100}, // Motorola type
		{20,21,22,1,6,2,5,100}, // Motorola type #2
		{-26,-1,-4,-59,-60,-61,-62,100}, // Siemens type
		{-5,-202,-203,-1,-2,-3,-4,-8} // LG type
	};

	// Device key codes (overridden by the vendor table)
	public static int keyUp = -1;
	public static int keyDown = -2;
	public static int keyLeft = -3;
	public static int keyRight = -4;
	public static int keySelect = -5;
	public static int keySoftLeft = -6;
	public static int keySoftRight = -7;

	public static Image[] iconImages;
	public static Image[] penImages;
	public static Image[] logoImages;
	public static Image speedIcon;
	public static Image[] pencilImages;
	public static Image[] bgImages;
	public static Image[] frameImages;
	public static Image[] iconSet;
	public static Image[] buttonImages;
	public static Image[] tileImages;
	public static Image cursorImage;
	public static Image gageBar;
	public static Image panelImage;
	public static Image menuTitle;
	public static Image bombImage;
	public static Image extraImage;
	public static Image[] maxSpeedImages;
	public static Image stageClearMap;     // stage clear map
	public static Image gameOverBanner;
	public static Image stageImage;
	public static Image resultImage;
	public static Image clearImage;
	public static Image gameOverImage;
	public static Image[] menuImages;
	public static Image comboImage;
	public static Image clearMissionImage;
	public static Image pressImage;     // localized "press" prompt

	/** Title screen frames */
	public static Image[] titleImages;

	/** Start-up logo images */
	public static Image[] logoImagesList;

	public static Image speedIconLarge;
	public static Image[] hudImages;

	/** Milliseconds to sleep between frames */
	public int frameDelay = 100;

	/**
	 * Creates the image holder arrays.
	 * Called from the constructor.
	 */
	private static void initImageArrays()
	{
		frameImages = new Image[4];
		iconImages = new Image[2];
		buttonImages = new Image[4];
		bgImages = new Image[4];
		logoImages = new Image[3];
		iconSet = new Image[4];
		tileImages = new Image[8];
	}

	/**
	 * Starts the frame loop thread, loads the first images and resources,
	 * reads the JAD properties and enters the start-up screen state.
	 *
	 * @param s The parent MIDlet application
	 */
	public GameCanvas(Sketcher s)
	{
		sketcher = s;
		thread = new Thread(this);
		thread.start();
		// The size is read after switching to full-screen mode, so layout uses the whole display.
		setFullScreenMode(true);

		GameCanvas2.screenWidth = getWidth();
		GameCanvas2.screenHeight = getHeight();

		try
		{
			menuImages = new Image[2];
			pencilImages = new Image[2];
			pencilImages[0] = GameCanvas2.loadImage("/img/pencil.png");
			cursorImage = GameCanvas2.loadImage("/img/menu_line.png");
			speedIconLarge = GameCanvas2.loadImage("/img/img_speed_0.png");
		} catch (Exception ex)  {}

		// The image arrays must exist before any loader fills them. menuImages and pencilImages
		// were created above because they are not made here.
		initImageArrays();
		// This runs before readAppProperties, so Force-Language overrides the language restored
		// from the saved options.
		initResources();
		readAppProperties();
		loadStartup();
	}

	/**
	 * Creates the game engine, screen drawer and sound renderer, loads the
	 * main text data, the font and pen images, and restores the saved language.
	 */
	private void initResources()
	{
		new GameCanvas2();
		engine = new StageManager(this);
		menu = new AttackPatterns(this);
		renderer = new Renderer();
		// Language-0 text is loaded here whatever the saved language is. It is replaced only when
		// a language is chosen or changed.
		mainData = readResource("/dat/main_0.ptf");

		try
		{
			GameCanvas2.fontImages = new Image[1];
			GameCanvas2.fontImages[0] = GameCanvas2.loadImage("/img/font2.png");
			penImages = new Image[2];
			penImages[1] = GameCanvas2.loadImage("/img/pen_80.png");
		}
		catch (Exception ex) {}

		GameCanvas2.language = StageManager.loadOptionRecord();
	}

	/**
	 * Loads sketch images into memory (/img/sketcher_*.png).
	 *
	 * @param load true to load the images, false to release them
	 */
	private static void setSketchImagesLoaded(boolean load)
	{
		if (load)
		{
			try
			{
				hudImages = new Image[10];
				for (int i = 0; i < hudImages.length; i++)
					hudImages[i] = GameCanvas2.loadImage("/img/sketcher_" + i + ".png");
			} catch (Exception ex) {}
		} else {
			if (hudImages != null)
			{
				for (int i = 0; i < hudImages.length; i++)
					hudImages[i] = null;
				hudImages = null;
				System.gc();
			}
		}
	}

	/**
	 * Reads application properties from the JAD file to configure language,
	 * sound defaults, cheats, vendor key mapping, and version display.
	 * Properties used:
	 * Force-Language -- language override (EN/GE/FR/SP/IT/PT)
	 * Default-Sound -- sound on/off when no save exists (ON/OFF)
	 * Sound-Support, Vibrate-Support -- read but not used
	 * Default-Cheat -- enables the cheat keys (ON)
	 * Default-Vendor-Key -- keypad layout (MOTO1/MOTO2/SIEMENS/LGT/default)
	 */
	private void readAppProperties()
	{
		// Language index: 0=EN, 1=GE, 2=FR, 3=SP, 4=IT, 5=PT
		if (((MIDlet)sketcher).getAppProperty("Force-Language").equals("EN"))
			GameCanvas2.language = 0;
		else if (((MIDlet)sketcher).getAppProperty("Force-Language").equals("GE"))
			GameCanvas2.language = 1;
		else if (((MIDlet)sketcher).getAppProperty("Force-Language").equals("FR"))
			GameCanvas2.language = 2;
		else if (((MIDlet)sketcher).getAppProperty("Force-Language").equals("SP"))
			GameCanvas2.language = 3;
		else if (((MIDlet)sketcher).getAppProperty("Force-Language").equals("IT"))
			GameCanvas2.language = 4;
		else if (((MIDlet)sketcher).getAppProperty("Force-Language").equals("PT"))
			GameCanvas2.language = 5;
		// If first run (no save), apply default sound setting
		if (!StageManager.hasGameRecord())
			if (((MIDlet)sketcher).getAppProperty("Default-Sound").equals("ON"))
				GameCanvas2.soundOn = 1;
			else
				GameCanvas2.soundOn = 0;
		((MIDlet)sketcher).getAppProperty("Sound-Support").equals("ON");
		((MIDlet)sketcher).getAppProperty("Vibrate-Support").equals("ON");

		if (((MIDlet)sketcher).getAppProperty("Default-Cheat").equals("ON"))
			GameCanvas2.cheatEnabled = true;
		else
			GameCanvas2.cheatEnabled = false;

		// Vendor key mapping: pick the key code row for the phone brand.
		// Falls back to default keypad codes.
		int idx = 0;
		if (((MIDlet)sketcher).getAppProperty("Default-Vendor-Key").equals("MOTO1"))
			idx = 1;
		else if (((MIDlet)sketcher).getAppProperty("Default-Vendor-Key").equals("MOTO2"))
			idx = 2;
		else if (((MIDlet)sketcher).getAppProperty("Default-Vendor-Key").equals("SIEMENS"))
			idx = 3;
		else if (((MIDlet)sketcher).getAppProperty("Default-Vendor-Key").equals("LGT"))
			idx = 4;
		else
			idx = 0;

		keySelect = vendorKeys[idx][0];
		keySoftLeft = vendorKeys[idx][1];
		keySoftRight = vendorKeys[idx][2];
		keyUp = vendorKeys[idx][3];
		keyDown = vendorKeys[idx][4];
		keyLeft = vendorKeys[idx][5];
		keyRight = vendorKeys[idx][6];

		// The version string is kept for the "%s" placeholder in wrapped text.
		byte[] b = ((MIDlet)sketcher).getAppProperty("MIDlet-Version").getBytes();
		GameCanvas2.appVersions = new String[1];
		GameCanvas2.appVersions[0] = new String(b);
	}

	/**
	 * Main game loop -- runs on a background thread.
	 * Each iteration: repaint the canvas, then sleep for frameDelay ms.
	 * Skips both while paused. Stops when running is set to false,
	 * then destroys the application.
	 */
	public final void run()
	{
		while (running)
		{
			if (paused)
				continue;
			repaint(0,0,GameCanvas2.screenWidth,GameCanvas2.screenHeight);
			try
			{
				Thread.sleep(frameDelay);
			}
			catch (Exception ex){}
		}
		// Reached only after running is cleared by one of the exit confirmations.
		sketcher.destroyApp(true);
	}

	/** Number of pending keys in the queue */
	public static byte keyQueueSize;
	/** Key queue -- two-entry FIFO */
	public static byte keyQueue[] = new byte[2];

	/**
	 * Returns the number of keys in the key queue.
	 */
	private static int getKeyQueueSize()
	{
		return keyQueueSize;
	}

	/**
	 * Removes and returns the first key from the queue.
	 */
	private static int popKey()
	{
		// Callers must check that the queue is not empty first. On an empty queue this returns a
		// stale entry and drives keyQueueSize negative.
		byte c = keyQueue[0];
		for (int i = 0; i < keyQueueSize - 1; i++)
			keyQueue[i] = keyQueue[i + 1];
		keyQueueSize--;
		return c;
	}

	/**
	 * Adds a key to the queue (max 2 entries).
	 */
	private static void pushKey(byte b)
	{
		// While two keys are pending, further presses are dropped, not queued.
		if (keyQueueSize < 2)   // max 2 entries
		{
			keyQueue[keyQueueSize] = b;
			keyQueueSize++;
		}
	}

	/**
	 * Processes the next key from the key queue (one per frame).
	 */
	private void processKeyQueue()
	{
		if (getKeyQueueSize() > 0)
		{
			// lastKey keeps the raw code, not the action code from mapKey.
			lastKey = (byte)popKey();
			handleKey(lastKey);
		}
	}

	/**
	 * Key press handler -- queues the key for processing on the next frame.
	 * With cheats enabled, key 7 toggles game updates on and off.
	 *
	 * @param i The raw key code from the device
	 */
	public final void keyPressed(int i)
	{
		// Keys are queued here on the event thread and handled in paint, at most one per frame.
		pushKey((byte)i);

		if (GameCanvas2.cheatEnabled)
			if (i == Canvas.KEY_NUM7) // Cheat key: pause/unpause updates
			{
				// While updates are off, paint does not drain the queue, so only the first two
				// presses are kept until updates resume.
				if (!updating)
					updating = true;
				else
					updating = false;
			}
	}

	/** Loading animation frame counter (0-3 = "", ".", "..", "...") */
	public int loadingDots = 0;

	/** When false, skips updates but still paints (cheat key 7) */
	public boolean updating = true;

	/** Set by setMenuAction(true); stops the worker from being restarted after a transition */
	public static boolean exitRequested = false;

	/** Set by setMenuAction(false) */
	public static boolean restartRequested = false;

	/** Set while the canvas is hidden; the frame loop stops repainting */
	public boolean paused = false;

	/**
	 * Paint callback. Runs one update of the game logic and the animation
	 * counters (unless updates are switched off), then draws the loading
	 * text while the worker thread is active during play.
	 *
	 * @param gr The graphics context for this paint cycle
	 */
	public final void paint(Graphics gr)
	{
		GameCanvas2.graphics = gr;

		if (updating)
		{
			updateGame();
			tickAnimation();
		}

		// worker is cleared by setMenuAction, which ends the loading text.
		if (worker != null && GameCanvas2.screenState == 1)
		{
			// Gray loading text with 0-3 animated dots
			gr.setColor(0x999999);
			switch (loadingDots)
			{
			case 0:
				// The text starts 25 pixels left of centre and is not centred by length. Example:
				// on a 176-pixel screen it starts at x 63.
				drawText(GameCanvas2.graphics, (GameCanvas2.screenWidth >> 1) - 25, GameCanvas2.screenHeight >> 1, readString(61, mainData), 1, 0);
				break;
			case 1:
				drawText(GameCanvas2.graphics, (GameCanvas2.screenWidth >> 1) - 25, GameCanvas2.screenHeight >> 1, (new StringBuffer(String.valueOf(readString(61, mainData)))).append(".").toString(), 1, 0);
				break;
			case 2:
				drawText(GameCanvas2.graphics, (GameCanvas2.screenWidth >> 1) - 25, GameCanvas2.screenHeight >> 1, (new StringBuffer(String.valueOf(readString(61, mainData)))).append("..").toString(), 1, 0);
				break;
			case 3:
				drawText(GameCanvas2.graphics, (GameCanvas2.screenWidth >> 1) - 25, GameCanvas2.screenHeight >> 1, (new StringBuffer(String.valueOf(readString(61, mainData)))).append("...").toString(), 1, 0);
				break;
			}

			// Cycles one dot per painted frame, from 0 to 3 and back.
			if (loadingDots < 3)
				loadingDots++;
			else
				loadingDots = 0;
		}
	}

	// ============================================================
	//  Animation timer.
	//  blinkCounter wraps at 5040; blinkPhase alternates 0/1 each frame.
	// ============================================================
	private static void tickAnimation()
	{
		// The period is 5040 frames. 5040 divides evenly by every number from 1 to 10, so
		// blinkCounter % n for such n has no jump at the wrap.
		if (GameCanvas2.blinkCounter < 5039)
			GameCanvas2.blinkCounter++;
		else
			GameCanvas2.blinkCounter = 0;

		if (GameCanvas2.blinkPhase != 0)
			GameCanvas2.blinkPhase = 0;
		else
			GameCanvas2.blinkPhase = 1;
	}

	/**
	 * Lays out the screen, restores saved flags, enters the start-up
	 * screen state and loads the logo images.
	 */
	private void loadStartup()
	{
		StageManager.applyScreenLayout();
		initLayout();
		// Runs after initLayout, which loads the game record.
		engine.restoreSaveFlags();
		GameCanvas2.screenState = 10;
		frameDelay = 100;  // 100ms per frame

		try
		{
			logoImagesList = new Image[3];
			logoImagesList[0] = GameCanvas2.loadImage("/img/logo_zio.png");
			logoImagesList[1] = GameCanvas2.loadImage("/img/logo_skt.png");
			logoImagesList[2] = GameCanvas2.loadImage("/img/logo_efusion.png");
		}
		catch (Exception ex) {}
	}

	/**
	 * Sets screen positions relative to the screen size,
	 * then loads the saved game record.
	 */
	private static void initLayout()
	{
		// Example for a 176 by 208 screen: titleX 44, titleY 138, pressX 132, pressY 52, centerX
		// 88.
		GameCanvas2.titleX = (short)((int)(GameCanvas2.screenWidth / 4) * 1);
		GameCanvas2.titleY = (short)((int)(GameCanvas2.screenHeight / 3) * 2);
		GameCanvas2.titleGap = 93;
		GameCanvas2.pressX = (short)((int)(GameCanvas2.screenWidth / 4) * 3);
		GameCanvas2.pressY = (short)((int)(GameCanvas2.screenHeight / 4) * 1);
		GameCanvas2.centerX = (short)((int)(GameCanvas2.screenWidth) / 2);
		StageManager.loadGameRecord();
	}

	// ============================================================
	//  updateGame() -- per-frame logic.
	//
	//  Handles one queued key, ticks timers, runs the handler for the
	//  current screen state and then the scroll transition.
	// ============================================================
	private void updateGame()
	{
		processKeyQueue();
		tickTimer();

		// stepTick only advances on idle frames outside start-up. The menu key gates therefore
		// count idle frames, not wall time.
		if (StageManager.isIdle() == 1)
			if (GameCanvas2.screenState != 10)
				GameCanvas2.stepTick++;

		// Wrapping to 40 instead of 0 keeps stepTick above the thresholds handleKey checks (over
		// 16 on the title, at least 10 in the main menu), so input is not locked again after the
		// wrap.
		if (GameCanvas2.stepTick > 90000000)
			GameCanvas2.stepTick = 40;

		switch (GameCanvas2.screenState)
		{
		case -3:
			menu.drawLoading();
			break;

		case -2:
			menu.drawHelpScreen();
			break;

		case -1: // Language select screen
			menu.drawMainMenu();
			break;

		case 0: // Menus
			menu.draw();
			break;

		case 1: // Main gameplay screen
			switch (GameCanvas2.gameMode)
			{
			case 0:
			case 1:
			case 7:
			case 8:
				menu.updateGameTick();
				break;
			case 2:
				menu.drawScene();
				break;
			case 3:
				menu.drawRoadScene();
				break;
			case 4:
				menu.drawTunnelScene();
				break;
			case 5:
				menu.drawSceneAlt();
				break;
			case 6:
				menu.tick();
				break;
			}

			// Round finished: clear the stage if the score reached the target,
			// otherwise reset the round state.
			// A reached goal opens the mission's end popup (inputActive), whose
			// last page (processKey phase 6) ends the round.
			if (GameCanvas2.playState == 2 && GameCanvas2.inputActive != 1 && engine.checkUnlockCondition() == 1 && GameCanvas2.inputActive != 1)
			{
				if (GameCanvas2.stageScore >= GameCanvas2.stageTarget)
				{
					// updateImages(true) also resets transitionPos to 6.
					updateImages(true);
					GameCanvas2.screenState = 2;  // stage clear
					frameDelay = 100;
					GameCanvas2.playState = 0;
					GameCanvas2.gameLocked = 0;
					// The sum is cast to short, so a total above 32767 wraps negative.
					GameCanvas2.bonusScore = (short)(GameCanvas2.bestSpeed + GameCanvas2.bestStreak + GameCanvas2.scoreCount);
					GameCanvas2.totalScore += GameCanvas2.bonusScore;
					StageManager.resetRunState();

					// Stages run from 1 to 24. lastStage records the next stage to play. Clearing
					// stage 24 sets finalFlag instead of advancing.
					if (GameCanvas2.stageNumber < 24)
					{
						GameCanvas2.stageNumber++;
						GameCanvas2.lastStage = GameCanvas2.stageNumber;
					} else
					{
						GameCanvas2.finalFlag = 1;  // final stage cleared
						engine.showHelp();
					}
					resetRenderer();
				} else
				{
					GameCanvas2.gameMode = 0;
					GameCanvas2.comboCount = 0;
					GameCanvas2.missCount = 0;
					GameCanvas2.playState = 0;
					GameCanvas2.tickCounter = 0;
					GameCanvas2.inputActive = 0;
					GameCanvas2.trackPos = 0;
					GameCanvas2.trackOffset = 0;
					GameCanvas2.spawnCounter = 0;
					GameCanvas2.gameLocked = 0;
					StageManager.clearTrackCells();
					engine.setTimer(3, GameCanvas2.timerValue);
				}
			}

			if (GameCanvas2.inputActive == 1)
				menu.drawState();

			if (GameCanvas2.tutorialFlag == 1)
				menu.drawIntroScreen();
			break;

		case 2: // Stage clear screen
			menu.drawEnding();
			break;

		case 3: // Opening
			menu.updateScene();
			break;

		case 4:
			menu.drawTitleBar();
			break;

		case 5: // Pause menu
			menu.drawOptionsMenu();
			break;

		case 6:
		case 7:
		case 8:
			menu.drawSettingsMenu();
			break;

		case 9: // Stage map
			menu.drawFooter();
			break;

		case 10: // Start-up
			menu.loadStageData();
			break;

		case 12:
			menu.drawCenteredMessage();
			break;
		}

		// ============================================================
		//  Scroll transition
		//
		//  Direction 1 moves transitionPos down to transitionEnd,
		//  direction 2 moves it up to transitionEnd. When direction 2
		//  finishes, worker operation 6 is started unless exit was requested.
		// ============================================================
		if (GameCanvas2.transitioning)
		{
			if (GameCanvas2.transitionDir == 1)
			{
				GameCanvas2.transitionPos--;
				// Ends once the position reaches transitionEnd or passes it, and clamps it to
				// exactly transitionEnd.
				if (GameCanvas2.transitionPos < GameCanvas2.transitionEnd + 1)
				{
					GameCanvas2.transitionPos = GameCanvas2.transitionEnd;
					GameCanvas2.transitionDir = 0;
					GameCanvas2.transitionFlag = 0;
					GameCanvas2.transitioning = false;
				}
				engine.autoSpawnEvents();
				// updateFlag is raised only around the race-scene draw, and only when no bomb is
				// active. It is always cleared again before the frame ends.
				if (GameCanvas2.bombActive == 0)
					GameCanvas2.updateFlag = 1;
				if (GameCanvas2.drawSkip == 0)
					menu.drawRaceScene();
				GameCanvas2.updateFlag = 0;
			} else
			if (GameCanvas2.transitionDir == 2)
			{
				GameCanvas2.transitionPos++;
				// Position 1 jumps straight to 6, so this direction skips positions 1 to 5.
				// Example: 0, 1→6, 7, 8 and so on until transitionEnd.
				if (GameCanvas2.transitionPos == 1)
					GameCanvas2.transitionPos = 6;
				if (GameCanvas2.transitionPos > GameCanvas2.transitionEnd)
				{
					GameCanvas2.transitionPos = GameCanvas2.transitionEnd;
					GameCanvas2.transitionDir = 0;
					GameCanvas2.transitionFlag = 0;
					GameCanvas2.transitioning = false;
					// Only the upward transition starts worker operation 6. setMenuAction(true)
					// prevents this.
					if (!exitRequested)
					{
						worker  = new Controller(6, true);  // operation 6
						worker.start();
					}
				}
				engine.autoSpawnEvents();
				if (GameCanvas2.bombActive == 0)
					GameCanvas2.updateFlag = 1;
				if (GameCanvas2.drawSkip == 0)
					menu.drawRaceScene();
				GameCanvas2.updateFlag = 0;
			}
		}
	}

	public static void setMenuAction(boolean exit)
	{
		if (exit)
			exitRequested = true;
		else
			restartRequested = true;
		// Clears the worker so paint stops showing the loading text.
		worker = null;
	}

	public static void loadSketchImage(int stage)
	{
		try
		{
			if (hudImages == null)
				hudImages = new Image[10];
			// Indices 10 and above are ignored. A negative index throws, the exception is
			// swallowed, and nothing loads.
			if (stage >= hudImages.length)
				return;
			hudImages[stage] = GameCanvas2.loadImage("/img/sketcher_" + stage + ".png");
		}
		catch (Exception ex) {}
	}

	/**
	 * Maps a device key code to a common action code:
	 * -1 up, -2 down, -3 left, -4 right, -5 select,
	 * -6 left soft key, -7 right soft key. Other codes pass through.
	 *
	 * @param i The raw key code
	 * @return The action code
	 */
	private static int mapKey(int i)
	{
		int k;
		if (i == keyUp)
			k = -1;
		else
		if (i == keyDown)
			k = -2;
		else
		if (i == keyLeft)
			k = -3;
		else
		if (i == keyRight)
			k = -4;
		else
		if (i == keySelect)
			k = -5;
		else
		if (i == keySoftLeft)
			k = -6;
		else
		if (i == keySoftRight)
			k = -7;
		else
			k = i;
		// Keys that are not mapped pass through unchanged. For number keys that means their
		// character codes ('0' is 48), which is why handleKey compares with '0' to '9' and uses m
		// - 49 for key 1.
		return k;
	}

	// ============================================================
	//  handleKey() -- input dispatcher.
	//
	//  Routes a mapped key according to the current screen state
	//  (and sub-screen in the menus). Action codes are those of mapKey();
	//  -8 is also accepted as "back" in the menus.
	// ============================================================
	private void handleKey(int keyCode)
	{
		int m = mapKey(keyCode);
		// handleKey runs with the action code, so vendor differences are handled only in mapKey.
		switch (GameCanvas2.screenState)
		{
		case -3: // input ignored
			break;

		case -2: // sound on/off choice
			switch (m)
			{
			case -7:
				GameCanvas2.soundOn = 0;
				GameCanvas2.screenState = -3;
				GameCanvas2.frameCount = 20;
				break;

			case -6:
			case -5:
				GameCanvas2.soundOn = 1;
				GameCanvas2.screenState = -3;
				GameCanvas2.frameCount = 20;
				break;
			}
			break;

		case -1: // language selection
			switch (m)
			{
			case -6:
			case -5:
				GameCanvas2.language = GameCanvas2.menuIndex;
				StageManager.saveOptionRecord();

				for (int i = 0; i < logoImagesList.length; i++)
					logoImagesList[i] = null;
				mainData = null;
				mainData = readResource("/dat/main_" + GameCanvas2.language + ".ptf");
				missionData = null;
				missionData = readResource("/dat/miss_" + GameCanvas2.language + ".ptf");
				gameData = null;
				gameData = readResource("/dat/game_" + GameCanvas2.language + ".ptf");

				GameCanvas2.screenState = -2;
				GameCanvas2.menuIndex = 0;
				GameCanvas2.inputRepeat = 0;
				break;

			case -2:  // DOWN -- wrap 0-5
				GameCanvas2.menuIndex++;
				if (GameCanvas2.menuIndex > 5)
					GameCanvas2.menuIndex = 0;
				GameCanvas2.inputRepeat = 0;
				break;

			case -1:  // UP -- wrap 0-5
				GameCanvas2.menuIndex--;
				if (GameCanvas2.menuIndex < 0)
					GameCanvas2.menuIndex = 5;
				GameCanvas2.inputRepeat = 0;
				break;
			}
			break;

		case 0: // Menus
			switch (GameCanvas2.subScreen)
			{
			case 0: // Title: leaves to the main menu once stateTimer passes 16
				// Any key leaves the title once stepTick is over 16. titleImages must already be
				// loaded (image group 24), because it is cleared here.
				if (GameCanvas2.stepTick > 16)
				{
					GameCanvas2.subScreen++;
					GameCanvas2.stepTick = 0;
					GameCanvas2.cursor = 0;
					for (int i = 0; i < titleImages.length; i++)
						titleImages[i] = null;
					for (int i = 0; i < tileImages.length; i++)
						tileImages[i] = null;
					resetRenderer();
				}
				break;

			case 1: // Main menu
				GameCanvas2.ready = 0;
				// The main menu ignores keys for its first 10 idle frames.
				if (GameCanvas2.stepTick < 10)
					break;

				switch (m)
				{
				case -6:
					m = -5;

				case -5:
					if (m > 48 && m != -5)
						GameCanvas2.cursor = (byte)(m - 49);
					// cursor 0 to 5 maps to subScreen 2 to 7. Every sub-screen that returns here
					// restores the cursor to subScreen - 2.
					GameCanvas2.subScreen += (byte)(GameCanvas2.cursor + 1);
					GameCanvas2.inputRepeat = 0;
					GameCanvas2.cursor = 0;
					GameCanvas2.scrollReset = 0;
					if (GameCanvas2.subScreen == 4 || GameCanvas2.subScreen == 6)  // load help text
					{
						helpData = null;
						helpData = readResource("/dat/help_" + GameCanvas2.language + ".ptf");
					} else
					if (GameCanvas2.subScreen == 5)  // load ranking data
						StageManager.loadRankingRecord();
					break;

				case -2:  // wrap 0-5
					GameCanvas2.cursor = (byte)((int)(++GameCanvas2.cursor) % 6);
					GameCanvas2.inputRepeat = 0;
					break;

				case -1:  // wrap 0-5
					GameCanvas2.cursor--;
					if (GameCanvas2.cursor < 0)
						GameCanvas2.cursor = 5;
					GameCanvas2.cursor %= 6;
					GameCanvas2.inputRepeat = 0;
					break;
				}
				break;

			case 2: // Game type choice (sub-screen 8 or 9)
				switch (m)
				{
				case -8:
				case -7:
					GameCanvas2.subScreen = 1;
					GameCanvas2.inputRepeat = 0;
					GameCanvas2.cursor = 0;
					break;

				case -6:
				case -5:
					if (m == 49 || m == 50)
						GameCanvas2.cursor = (byte)(m - 49);
					// Selecting item 0 or 1 opens sub-screen 8 or 9.
					GameCanvas2.subScreen = (byte)(8 + GameCanvas2.cursor);
					if (GameCanvas2.subScreen == 8 && GameCanvas2.lastStage != 0)
						GameCanvas2.cursor = 1;
					else
						GameCanvas2.cursor = 0;
					if (GameCanvas2.subScreen == 9)
					{
						GameCanvas2.playState = 0;
						GameCanvas2.saveSlot = 0;
						bonusAvailable = true;
					} else
					{
						bonusAvailable = false;
					}
					GameCanvas2.inputRepeat = 0;
					break;

				case -2:
					GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 1) % 2);
					GameCanvas2.inputRepeat = 0;
					break;

				case -1:
					GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 1) % 2);  // toggle 0/1
					GameCanvas2.inputRepeat = 0;
					break;
				}
				break;

			case 3: // Options: sound, language, speed
				switch (m)
				{
				case -8:
				case -7:
					// Reload localized data if the language changed
					if (StageManager.loadOptionRecord() != GameCanvas2.language)
					{
						StageManager.saveOptionRecord();
						reloadMenuImages();
						mainData = null;
						mainData = readResource("/dat/main_" + GameCanvas2.language + ".ptf");
						missionData = null;
						missionData = readResource("/dat/miss_" + GameCanvas2.language + ".ptf");
						gameData = null;
						gameData = readResource("/dat/game_" + GameCanvas2.language + ".ptf");
					}
					// confirmFlag records where Options was opened from: 0 for the main menu, 1
					// for the pause menu. It decides where Back returns.
					if (GameCanvas2.confirmFlag == 0)  // from main menu
					{
						GameCanvas2.subScreen = 1;
						GameCanvas2.inputRepeat = 0;
						GameCanvas2.cursor = 1;
					} else
					if (GameCanvas2.confirmFlag == 1)  // from pause menu
					{
						GameCanvas2.screenState = 5;
						GameCanvas2.subScreen = 1;
						GameCanvas2.cursor = 1;
						GameCanvas2.confirmFlag = 0;
						GameCanvas2.inputRepeat = 0;
					}
					StageManager.saveGameRecord();
					break;

				case -4:
					if (GameCanvas2.cursor == 0)  // sound toggle
					{
						GameCanvas2.soundOn ^= 1;
					} else
					if (GameCanvas2.cursor == 1)  // language
					{
						GameCanvas2.language++;
						if (GameCanvas2.language > 5)
							GameCanvas2.language = 0;
					} else
					if (GameCanvas2.cursor == 2)  // speed
					{
						GameCanvas2.difficulty = (short)((int)(GameCanvas2.difficulty + 1) % 3);
						// The frame delay is recomputed only when speed is a multiple of 10. Each
						// difficulty step shortens a frame by 30 ms.
						if (GameCanvas2.speed % 10 == 0)
							frameDelay = GameCanvas2.baseFrameDelay - GameCanvas2.difficulty * 30 - GameCanvas2.speed + GameCanvas2.frameDelayOffset;
					}
					break;

				case -3:
					if (GameCanvas2.cursor == 0)
					{
						GameCanvas2.soundOn ^= 1;
					} else
					if (GameCanvas2.cursor == 1)
					{
						GameCanvas2.language--;
						if (GameCanvas2.language < 0)
							GameCanvas2.language = 5;
					} else
					if (GameCanvas2.cursor == 2)
					{
						GameCanvas2.difficulty--;
						if (GameCanvas2.difficulty < 0)
							GameCanvas2.difficulty = 2;
						if (GameCanvas2.speed % 10 == 0)
							frameDelay = GameCanvas2.baseFrameDelay - GameCanvas2.difficulty * 30 - GameCanvas2.speed + GameCanvas2.frameDelayOffset;
					}
					break;

				case -2:
					GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 1) % 3);
					GameCanvas2.inputRepeat = 0;
					break;

				case -1:
					GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 2) % 3);
					GameCanvas2.inputRepeat = 0;
					break;
				}
				break;

			case 4: // Help screen
				switch (m)
				{
				case -8:
				case -7:
					if (GameCanvas2.confirmFlag == 0)  // from main menu
					{
						GameCanvas2.subScreen = 1;
						GameCanvas2.inputRepeat = 0;
						GameCanvas2.cursor = 2;
					} else
					if (GameCanvas2.confirmFlag == 1)  // from pause menu
					{
						GameCanvas2.screenState = 5;
						GameCanvas2.cursor = 2;
						GameCanvas2.confirmFlag = 0;
						GameCanvas2.inputRepeat = 0;
						if (GameCanvas2.gameMode != 0 && GameCanvas2.gameMode != 8 && !GameCanvas2.returnToMainMenu)
							GameCanvas2.subScreen = 9;
						else
							GameCanvas2.subScreen = 1;
					}
					break;

				case -4:  // next page, or next topic on the last page
					// Topics 6, 8, 9 and 10 have one page, so Right moves straight to the next
					// topic. Topics stop at 12.
					if (GameCanvas2.ready < maxPage && GameCanvas2.cursor != 6 && GameCanvas2.cursor != 8 && GameCanvas2.cursor != 9 && GameCanvas2.cursor != 10)
						GameCanvas2.ready++;
					else
					{
						GameCanvas2.ready = 0;
						GameCanvas2.cursor++;
						if (GameCanvas2.cursor == 13)
							GameCanvas2.cursor = 12;
						else
							GameCanvas2.scrollReset = 0;
					}
					GameCanvas2.inputRepeat = 0;
					break;

				case -3:  // first page, or previous topic
					// Left from any later page goes back to page 0, not to the previous page. Only
					// on page 0 does it step back a topic, stopping at 0.
					if (GameCanvas2.ready > 0)
						GameCanvas2.ready = 0;
					else
					{
						GameCanvas2.ready = 0;
						GameCanvas2.cursor--;
					}
					if (GameCanvas2.cursor == -1)
						GameCanvas2.cursor = 0;
					else
						GameCanvas2.scrollReset = 0;
					GameCanvas2.inputRepeat = 0;
					break;
				}
				break;

			case 5: // Ranking screen
				switch (m)
				{
				case -8:
				case -7:
					GameCanvas2.subScreen = 1;
					GameCanvas2.inputRepeat = 0;
					GameCanvas2.cursor = 3;
					break;
				}
				break;

			case 6: // Scrolling text screen
				switch (m)
				{
				case -8:
				case -7:
					GameCanvas2.subScreen = 1;
					GameCanvas2.inputRepeat = 0;
					GameCanvas2.cursor = 4;
					break;

				case -4:
					GameCanvas2.ready++;
					if (GameCanvas2.ready >= maxPage)
						GameCanvas2.ready = maxPage;
					break;

				case -3:
					GameCanvas2.ready--;
					if (GameCanvas2.ready < 0)
						GameCanvas2.ready = 0;
					break;
				}
				break;

			case 7: // Exit confirmation
				switch (m)
				{
				case -7:
					GameCanvas2.subScreen = 1;
					GameCanvas2.inputRepeat = 0;
					GameCanvas2.cursor = 5;
					break;

				case -6:
					running = false;
					break;
				}
				break;

			case 8: // New game / continue / final stage
				switch (m)
				{
				case -8:
				case -7:
					GameCanvas2.subScreen = 2;
					GameCanvas2.inputRepeat = 0;
					GameCanvas2.cursor = 0;
					break;

				case -6:
				case -5:
					if (m == 49 || m == 50 || m == 51)
						GameCanvas2.cursor = (byte)(m - 49);
					if (GameCanvas2.cursor == 0)  // new game
					{
						if (GameCanvas2.lastStage > 0)
						{
							GameCanvas2.subScreen = 15;  // confirm overwrite
							GameCanvas2.cursor = 0;
						} else
						{
							engine.initNewGame();
							GameCanvas2.screenState = 3;
							loadOpeningData(true);
							updateImages(true);
							GameCanvas2.stageNumber = 1;
							GameCanvas2.playState = 0;
							GameCanvas2.stepTick = 0;
							GameCanvas2.step = 0;
							GameCanvas2.startCounter = 200;
							GameCanvas2.autoStart = false;
							engine.resetForNewGame();
						}
					} else
					if (GameCanvas2.cursor == 1)  // continue from the last stage
					{
						if (GameCanvas2.lastStage > 0)
						{
							GameCanvas2.screenState = 9;
							GameCanvas2.stageNumber = GameCanvas2.lastStage;
							loadStageData(true);
							GameCanvas2.cursor = 0;
						}
					} else
					if (GameCanvas2.cursor == 2)  // final stage, once unlocked
					{
						if (GameCanvas2.finalFlag == 1)
						{
							GameCanvas2.screenState = 1;
							GameCanvas2.gameMode = 8;
							GameCanvas2.subScreen = 1;
							GameCanvas2.stageNumber = 0;
							engine.startStage();
							GameCanvas2.cursor = 0;
							System.gc();
							StageManager.loadStageImages(0, true);
						} else
						{
							GameCanvas2.subScreen = 16;
							GameCanvas2.cursor = 0;
						}
					}
					// Whatever branch ran above, the cursor always ends at 0.
					GameCanvas2.cursor = 0;
					break;

				case -2:
					GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 1) % 3);
					GameCanvas2.inputRepeat = 0;
					break;

				case -1:
					GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 2) % 3);
					GameCanvas2.inputRepeat = 0;
					break;
				}
				break;

			case 9: // Stage select screen
				switch (m)
				{
				case -8:
				case -7:
					GameCanvas2.subScreen = 2;
					GameCanvas2.cursor = 1;
					break;

				case -6:
				case -5:
					// The six modes form a grid of two rows of three. Up and Down add 3 modulo 6
					// to switch rows. The chosen mode is cursor + 1, so 1 to 6.
					if (GameCanvas2.modeUnlocked[GameCanvas2.cursor] == 1)
					{
						GameCanvas2.screenState = 1;
						GameCanvas2.gameMode = GameCanvas2.cursor + 1;
						engine.startStage();
						GameCanvas2.cursor = 0;
						switch (GameCanvas2.gameMode)
						{
						case 1:
							StageManager.loadStageImages(0, true);
							break;

						default:
							StageManager.loadStageImages(7, true);
							break;
						}
					}
					break;

				case -4:
					GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 1) % 6);
					break;

				case -3:
					GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 5) % 6);
					break;

				case -2:
					GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 3) % 6);
					break;

				case -1:
					GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 3) % 6);
					break;
				}
				break;

			case 14: // Stage number choice (1-24)
				switch (m)
				{
				case -8:
				case -7:
					GameCanvas2.screenState = 0;
					GameCanvas2.subScreen = 1;
					engine.resetRound();
					GameCanvas2.cursor = 0;
					break;

				case -6:
				case -5:
					GameCanvas2.screenState = 9;
					loadStageData(true);
					GameCanvas2.cursor = 0;
					GameCanvas2.subScreen = 1;
					break;

				case -2:
					// Down counts back and Up counts forward through stages 1 to 24 with wrap.
					// Example: 1 goes down to 24, and 24 goes up to 1.
					GameCanvas2.stageNumber = (byte)((GameCanvas2.stageNumber + 24 - 1) % 24);
					if (GameCanvas2.stageNumber == 0)
						GameCanvas2.stageNumber = 24;
					break;

				case -1:
					GameCanvas2.stageNumber = (byte)((GameCanvas2.stageNumber + 1) % 25);
					if (GameCanvas2.stageNumber == 0)
						GameCanvas2.stageNumber++;
					break;
				}
				break;

			case 15: // New game confirmation
				switch (m)
				{
				case -8:
				case -7:
					GameCanvas2.subScreen = 8;
					GameCanvas2.cursor = 0;
					GameCanvas2.inputRepeat = 0;
					break;

				case -6:  // confirm
					engine.initNewGame();
					GameCanvas2.screenState = 3;
					loadOpeningData(true);
					updateImages(true);
					GameCanvas2.stageNumber = 1;
					GameCanvas2.playState = 0;
					GameCanvas2.stepTick = 0;
					GameCanvas2.step = 0;
					GameCanvas2.startCounter = 200;
					GameCanvas2.autoStart = false;
					engine.resetForNewGame();
					break;
				}
				break;

			case 16: // Final stage locked notice
				if (m == -8 || m == -7)
				{
					GameCanvas2.subScreen = 8;
					GameCanvas2.cursor = 2;
					GameCanvas2.inputRepeat = 0;
				}
				break;
			}
			break;

		case 1: // Main gameplay
			if ((m == -5 || m == -6) && GameCanvas2.tutorialFlag == 1)
			{
				if (GameCanvas2.gameMode == 0)
				{
					GameCanvas2.cursor = 0;
					GameCanvas2.screenState = 6;
				} else
				if (GameCanvas2.playState != 0)
				{
					GameCanvas2.cursor = 0;
					GameCanvas2.screenState = 6;
				} else
				{
					GameCanvas2.screenState = 8;
				}
			}

			// Bonus popup takes all keys while active
			if (GameCanvas2.inputActive == 1)
			{
				if (m == -7 && GameCanvas2.tutorialFlag == 0)
				{
					GameCanvas2.screenState = 5;  // pause menu
					GameCanvas2.cursor = 0;
					GameCanvas2.drawSkip = 1;
					resetRenderer();
					return;
				}
				engine.processKey(m);
				return;
			}

			// Copies the gauge and bullet-time state so the key checks below see this frame's
			// values.
			GameCanvas2.bombTimer = GameCanvas2.gauge;
			GameCanvas2.bombActive = GameCanvas2.bulletTime;
			switch (GameCanvas2.gameMode)
			{
			case 0:
			case 8:
				if (m == '0')
				{
					// The bomb fires only with a full gauge (100), no bullet time active, and
					// outside the tutorial. During bullet time, '0' ends it instead.
					if (GameCanvas2.bombTimer == 100 && GameCanvas2.bombActive == 0 && GameCanvas2.tutorialFlag == 0)
					{
						GameCanvas2.bombTimer = 100;
						engine.handleRoundEnd(0);
						return;
					}
					if (GameCanvas2.bombActive != 0)
						engine.handleRoundEnd(1);
					return;
				}
				if (m == '1')
				{
					// Keys 1 to 3 map to inputs 3, 2 and 1 in reverse order. Keys 4 to 6 map
					// directly.
					engine.handleInput(3);
					return;
				}
				if (m == '2')
				{
					engine.handleInput(2);
					return;
				}
				if (m == '3')
				{
					engine.handleInput(1);
					return;
				}
				if (m == '4')
				{
					engine.handleInput(4);
					return;
				}
				if (m == '5')
				{
					engine.handleInput(5);
					return;
				}
				if (m == '6')
				{
					engine.handleInput(6);
					return;
				}
				if (m == -7 && GameCanvas2.tutorialFlag == 0)
				{
					GameCanvas2.screenState = 5;  // pause menu
					GameCanvas2.cursor = 0;
					GameCanvas2.drawSkip = 1;
					resetRenderer();
					return;
				}
				// Cheat keys: * clears the last stage, 8 clears the current stage
				if (GameCanvas2.cheatEnabled && m == '*')
				{
					resetRenderer();
					updateImages(true);
					GameCanvas2.screenState = 2;
					frameDelay = 100;
					GameCanvas2.playState = 0;
					GameCanvas2.gameLocked = 0;
					GameCanvas2.bonusScore = (short)(GameCanvas2.bestSpeed + GameCanvas2.bestStreak + GameCanvas2.scoreCount);
					GameCanvas2.totalScore += GameCanvas2.bonusScore;
					StageManager.resetRunState();
					GameCanvas2.stageNumber = 24;
					GameCanvas2.lastStage = GameCanvas2.stageNumber;
					GameCanvas2.finalFlag = 1;
					engine.showHelp();
					StageManager.saveGameRecord();
					return;
				}
				if (GameCanvas2.cheatEnabled && m == '8')
				{
					resetRenderer();
					updateImages(true);
					GameCanvas2.screenState = 2;
					frameDelay = 100;
					GameCanvas2.playState = 0;
					GameCanvas2.gameLocked = 0;
					GameCanvas2.bonusScore = (short)(GameCanvas2.bestSpeed + GameCanvas2.bestStreak + GameCanvas2.scoreCount);
					GameCanvas2.totalScore += GameCanvas2.bonusScore;
					StageManager.resetRunState();
					if (GameCanvas2.stageNumber < 24)
					{
						GameCanvas2.stageNumber++;
						GameCanvas2.lastStage = GameCanvas2.stageNumber;
					} else
					{
						GameCanvas2.finalFlag = 1;
						engine.showHelp();
					}
					StageManager.saveGameRecord();
					return;
				}
				if (GameCanvas2.cheatEnabled && m == '9')
				{
					GameCanvas2.gauge = 100;
					engine.handleRoundEnd(0);
				}
				break;

			case 1:
				if (m == -5 || m == '5')
					engine.handleInput(10);
				if (m == -7 && GameCanvas2.tutorialFlag == 0)
				{
					GameCanvas2.screenState = 5;
					GameCanvas2.cursor = 0;
					engine.playMenuSound();
					GameCanvas2.drawSkip = 1;
					resetRenderer();
				}
				break;

			case 2:
			case 3:
			case 5:
				if (m == '4') engine.handleInput(4);
				if (m == '5') engine.handleInput(5);
				if (m == '6') engine.handleInput(6);
				if (m == -7 && GameCanvas2.tutorialFlag == 0)
				{
					GameCanvas2.screenState = 5;
					GameCanvas2.cursor = 0;
					engine.playMenuSound();
					GameCanvas2.drawSkip = 1;
					resetRenderer();
				}
				break;

			case 4:
				if (m == '1') engine.handleInput(1);
				if (m == '3') engine.handleInput(3);
				if (m == '4') engine.handleInput(4);
				if (m == '6') engine.handleInput(6);
				if (m == -7 && GameCanvas2.tutorialFlag == 0)
				{
					GameCanvas2.screenState = 5;
					GameCanvas2.cursor = 0;
					engine.playMenuSound();
					GameCanvas2.drawSkip = 1;
					resetRenderer();
				}
				break;

			case 6:
				if (m == '1' || m == -1) { engine.selectItem(1); }
				if (m == '2' || m == -5 || m == -4) { engine.selectItem(2); }
				if (m == '3' || m == -2) { engine.selectItem(3); }
				if (m == -7 && GameCanvas2.tutorialFlag == 0)
				{
					GameCanvas2.screenState = 5;
					GameCanvas2.cursor = 0;
					engine.playMenuSound();
					GameCanvas2.drawSkip = 1;
					resetRenderer();
				}
				break;
			}
			break;

		case 2: // Stage clear
			if (m != -5 && m != -6)
				break;
			// The first select press jumps the end sequence to phase 50. A later press leaves for
			// the stage map.
			if (GameCanvas2.endPhase < 50)
			{
				GameCanvas2.endPhase = 50;
				break;
			}
			GameCanvas2.pressFlag = 0;
			GameCanvas2.endPhase = 0;
			GameCanvas2.playState = 0;
			GameCanvas2.screenState = 9;
			updateImages(false);
			loadStageData(true);
			break;

		case 3: // Opening -- # skips to the stage map
			if (m == KEY_POUND)
			{
				GameCanvas2.subScreen = 1;
				GameCanvas2.screenState = 9;
				if (GameCanvas2.stageNumber != 1)
					loadTutorialData(false);
				loadOpeningData(false);
				updateImages(false);
				System.gc();
				loadStageData(true);
				GameCanvas2.step = 0;
			}
			break;

		case 4:
			// The first Back press before step 41 only skips ahead to step 41. Only a later Back
			// or # leaves.
			if (m == -7 && GameCanvas2.step <= 40)
			{
				GameCanvas2.step = 41;
				break;
			}
			if (m != -7 && m != KEY_POUND)
				break;
			GameCanvas2.screenState = 0;
			GameCanvas2.step = 0;
			GameCanvas2.stepTick = 0;
			GameCanvas2.subScreen = 1;
			resetRenderer();
			engine.resetRound();
			updateImages(false);
			break;

		case 5: // Pause menu -- 5 items; cursor 5 and 6 are quit/exit confirmations
			GameCanvas2.ready = 0;

			if (m == -1)
			{
				// Cursor 5 and 6 are confirmation prompts, and Up and Down do nothing there.
				if (GameCanvas2.cursor > 4) return;
				GameCanvas2.cursor = (byte)((GameCanvas2.cursor + 4) % 5);
				GameCanvas2.inputRepeat = 0;
				return;
			}
			if (m == -2)
			{
				if (GameCanvas2.cursor > 4) return;
				GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 1) % 5);
				GameCanvas2.inputRepeat = 0;
				return;
			}
			if (m != -5 && m != 49 && m != 50 && m != -6 && m != -7)
				break;

			// Each confirmation returns to the pause item that opened it (3 or 4), or to screen 6
			// or 7 when the tutorial flag is set.
			if (GameCanvas2.cursor == 5)  // quit to title confirmation
			{
				if (m == -6)
				{
					GameCanvas2.screenState = 0;
					GameCanvas2.subScreen = 1;
					engine.resetRound();
					GameCanvas2.cursor = 0;
					GameCanvas2.drawSkip = 0;
					GameCanvas2.inputActive = 0;
					GameCanvas2.inputRepeat = 0;
					engine.resetRunState();
					resetRenderer();
					return;
				}
				if (m == -7)
				{
					if (GameCanvas2.tutorialFlag == 0)
					{
						GameCanvas2.cursor = 3;
						return;
					}
					GameCanvas2.screenState = 6;
					GameCanvas2.subScreen = 8;
					GameCanvas2.cursor = 1;
					return;
				}
				break;
			}
			if (GameCanvas2.cursor == 6)  // exit confirmation
			{
				if (m == -6)
				{
					running = false;
					return;
				}
				if (m == -7)
				{
					if (GameCanvas2.tutorialFlag == 0)
					{
						GameCanvas2.cursor = 4;
						return;
					}
					if (GameCanvas2.subScreen == 9)
					{
						GameCanvas2.screenState = 7;
						GameCanvas2.cursor = 2;
						return;
					}
					GameCanvas2.screenState = 6;
					GameCanvas2.subScreen = 8;
					GameCanvas2.cursor = 2;
					return;
				}
				break;
			}
			if (m == -7)
				return;
			if (m > 48 && m <= 57)
				return;
			if (GameCanvas2.cursor == 0)  // resume
			{
				if (GameCanvas2.gameMode != 5 && GameCanvas2.gameMode != 6)
					GameCanvas2.drawSkip = 0;
				else if (GameCanvas2.inputActive == 1)
					GameCanvas2.drawSkip = 1;
				else
					GameCanvas2.drawSkip = 0;
				GameCanvas2.screenState = 1;
				playSound(1, true);
				return;
			}
			if (GameCanvas2.cursor == 1)  // options
			{
				GameCanvas2.confirmFlag = 1;
				GameCanvas2.screenState = 0;
				GameCanvas2.subScreen = 3;
				GameCanvas2.cursor = 0;
				resetRenderer();
				return;
			}
			if (GameCanvas2.cursor == 2)  // help
			{
				GameCanvas2.confirmFlag = 1;
				GameCanvas2.screenState = 0;
				GameCanvas2.subScreen = 4;
				GameCanvas2.cursor = 0;
				GameCanvas2.inputRepeat = 0;
				resetRenderer();
				if (GameCanvas2.subScreen == 4)
				{
					helpData = null;
					helpData = readResource("/dat/help_" + GameCanvas2.language + ".ptf");
					return;
				}
				break;
			}
			if (GameCanvas2.cursor == 3)  // back to stage select, or ask to quit
			{
				// Play started from stage select goes straight back there. Otherwise quitting asks
				// for confirmation.
				if (bonusAvailable)
				{
					GameCanvas2.subScreen = 9;
					GameCanvas2.screenState = 0;
					engine.resetRound();
					GameCanvas2.cursor = 0;
					GameCanvas2.drawSkip = 0;
					GameCanvas2.inputActive = 0;
					GameCanvas2.inputRepeat = 0;
					engine.resetRunState();
					resetRenderer();
					return;
				}
				GameCanvas2.cursor = 5;
				return;
			}
			if (GameCanvas2.cursor == 4)  // ask to exit
			{
				GameCanvas2.cursor = 6;
				return;
			}
			break;

		case 6:
			switch (m)
			{
			case -6:
			case -5:
				if (m == -6)
					m = -5;
				if (m > 48 && m != -5)
					GameCanvas2.cursor = (byte)(m - 49);
				if (GameCanvas2.cursor == 0)  // restart
				{
					GameCanvas2.screenState = 1;
					GameCanvas2.gameMode = 0;
					GameCanvas2.drawSkip = 0;
					if (GameCanvas2.playState != 0)
					{
						GameCanvas2.playState = 0;
						GameCanvas2.tickCounter = 0;
						GameCanvas2.gameLocked = 0;
					}
					engine.startStage();
					StageManager.loadStageImages(0, false);
					StageManager.loadStageImages(0, true);
					return;
				}
				if (GameCanvas2.cursor == 1)
				{
					GameCanvas2.screenState = 5;
					GameCanvas2.cursor = 5;
					return;
				}
				GameCanvas2.screenState = 5;
				GameCanvas2.cursor = 6;
				break;

			case -2:
				GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 1) % 3);
				GameCanvas2.inputRepeat = 0;
				break;

			case -1:
				GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 2) % 3);
				GameCanvas2.inputRepeat = 0;
				break;
			}
			break;

		case 7:
			switch (m)
			{
			case -6:
			case -5:
				if (m == -6)
					m = -5;
				if (m > 48 && m != -5)
					GameCanvas2.cursor = (byte)(m - 49);
				if (GameCanvas2.cursor == 0)  // restart
				{
					GameCanvas2.screenState = 1;
					GameCanvas2.drawSkip = 0;
					if (GameCanvas2.playState != 0)
					{
						GameCanvas2.playState = 0;
						GameCanvas2.tickCounter = 0;
						GameCanvas2.gameLocked = 0;
						GameCanvas2.gameMode = 0;
					}
					engine.startStage();
					switch (GameCanvas2.gameMode)
					{
					case 1:
					case 8:
						StageManager.loadStageImages(0, false);
						StageManager.loadStageImages(0, true);
						break;
					}
					return;
				}
				if (GameCanvas2.cursor == 1)  // back to the menus
				{
					if (bonusAvailable)
						GameCanvas2.subScreen = 9;
					else
						GameCanvas2.subScreen = 1;
					GameCanvas2.screenState = 0;
					engine.resetRound();
					GameCanvas2.cursor = 0;
					GameCanvas2.drawSkip = 0;
					GameCanvas2.inputActive = 0;
					GameCanvas2.inputRepeat = 0;
					engine.resetRunState();
					resetRenderer();
					return;
				}
				GameCanvas2.screenState = 5;
				GameCanvas2.cursor = 6;
				break;

			case -2:
				GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 1) % 3);
				break;

			case -1:
				GameCanvas2.cursor = (byte)((int)(GameCanvas2.cursor + 2) % 3);
				break;
			}
			break;

		case 8:
			if (m != -5 && m != -6)
				break;
			GameCanvas2.screenState = 7;
			GameCanvas2.cursor = 0;
			break;

		case 9: // Stage map: page through the text, then start the stage
			if (m != -5 && m != -6)
				break;
			GameCanvas2.ready++;
			// Pages run from 0 to maxPage. Starting from loopCount 0, the stage begins on the
			// press that runs past maxPage for the second time.
			if (GameCanvas2.ready > maxPage)
			{
				GameCanvas2.ready = 0;
				GameCanvas2.loopCount++;
			}
			if (GameCanvas2.loopCount > 1)
			{
				if (GameCanvas2.stageNumber == 1)
					loadTutorialData(true);
				GameCanvas2.screenState = 1;
				GameCanvas2.gameMode = 0;
				engine.startStage();
				GameCanvas2.loopCount = 0;
				loadStageData(false);
				System.gc();
				StageManager.loadStageImages(0, true);
			}
			break;

		case 10: // input ignored
			break;

		case 12:
			if (m == -7)
			{
				GameCanvas2.screenState = 1;
				GameCanvas2.drawSkip = 0;
			}
			break;
		}
	}

	/**
	 * Reloads the localized images after a language change.
	 */
	private static void reloadMenuImages()
	{
		try
		{
			menuImages[0] = null;
			menuImages[1] = null;
			// All loads share one try. A failed image leaves every image after it in this list
			// unloaded.
			for (int i = 0; i < 2; i++)
				menuImages[i] = GameCanvas2.loadImage("/img/menu" + i + "_" + GameCanvas2.language + ".png");
			comboImage = GameCanvas2.loadImage("/img/combo_" + GameCanvas2.language + ".png");
			stageImage = GameCanvas2.loadImage("/img/img_stage_" + GameCanvas2.language + ".png");
			resultImage = GameCanvas2.loadImage("/img/img_result_" + GameCanvas2.language + ".png");
			clearImage = GameCanvas2.loadImage("/img/img_clear_" + GameCanvas2.language + ".png");
			gameOverImage = GameCanvas2.loadImage("/img/img_gameover_" + GameCanvas2.language + ".png");
			clearMissionImage = GameCanvas2.loadImage("/img/img_clrmission_" + GameCanvas2.language + ".png");
			pressImage = GameCanvas2.loadImage("/img/imgPress_" + GameCanvas2.language + ".png");
		} catch (Exception ex) {}
		System.gc();
	}

	/**
	 * Loads the image group with the given id (22-31).
	 * Other ids load nothing.
	 *
	 * @param playMode  image group id
	 */
	public static void loadStageImages(int playMode)
	{
		try
		{
			// Ids 27 and 30 load nothing. Group 23 writes into menuImages, which the constructor
			// creates.
			switch (playMode)
			{
			case 24:
				titleImages = new Image[2];
				titleImages[0] = GameCanvas2.loadImage("/img/imgTitle_0.png");
				titleImages[1] = GameCanvas2.loadImage("/img/imgTitle_1.png");
				pressImage = GameCanvas2.loadImage("/img/imgPress_" + GameCanvas2.language + ".png");
				break;

			case 23:
				bombImage = GameCanvas2.loadImage("/img/bom.png");
				maxSpeedImages = new Image[2];
				maxSpeedImages[0] = GameCanvas2.loadImage("/img/maxspeed_0.png");
				maxSpeedImages[1] = GameCanvas2.loadImage("/img/maxspeed_1.png");
				for (int j = 0; j < 2; j++)
					menuImages[j] = GameCanvas2.loadImage("/img/menu" + j + "_" + GameCanvas2.language + ".png");
				break;

			case 22:
				comboImage = GameCanvas2.loadImage("/img/combo_" + GameCanvas2.language + ".png");
				break;

			case 25:
				gageBar = GameCanvas2.loadImage("/img/gage_bar.png");
				break;

			case 26:
				stageImage = GameCanvas2.loadImage("/img/img_stage_" + GameCanvas2.language + ".png");
				resultImage = GameCanvas2.loadImage("/img/img_result_" + GameCanvas2.language + ".png");
				clearImage = GameCanvas2.loadImage("/img/img_clear_" + GameCanvas2.language + ".png");
				gameOverImage = GameCanvas2.loadImage("/img/img_gameover_" + GameCanvas2.language + ".png");
				break;

			case 28:
				clearMissionImage = GameCanvas2.loadImage("/img/img_clrmission_" + GameCanvas2.language + ".png");
				break;

			case 29:
				gameOverBanner = GameCanvas2.loadImage("/img/gamover.png");
				break;

			case 31:
				engine.loadMapData();
				StageManager.loadImages();
				break;
			}
			System.gc();
		} catch (Exception ex) {}
	}

	public final void updateImages(boolean load)
	{
		if (load)
		{
			// Loading also resets the transition position to 6.
			GameCanvas2.transitionPos = 6;
			StageManager.loadStageImages(0, false);
			System.gc();
		} else
		if (GameCanvas2.subScreen == 1 && GameCanvas2.screenState == 9)   // release images not used on the stage map
		{
			pencilImages[1] = null;
			panelImage = null;
			menuTitle = null;
		} else
		if (GameCanvas2.cursor == 0 && GameCanvas2.subScreen == 1 && GameCanvas2.screenState == 0)
		{
			try
			{
				if (menuTitle == null)
					menuTitle = GameCanvas2.loadImage("/img/menuTitle.png");
			} catch (Exception ex) {}
		}
		// Runs for both load and release, after the branch above.
		setSketchImagesLoaded(load);
	}

	public final void loadStageData(boolean load)
	{
		if (load)
		{
			try
			{
				stageClearMap = GameCanvas2.loadImage("/img/stage_clrmap.png");
			} catch (Exception ex) {}
			mimiData = null;
			// Stages 1 to 12 use file set 0 and stages 13 to 24 use set 1. Stage 0 also gives 0,
			// because integer division truncates toward zero.
			mimiData = readResource("/dat/mimi_" + ((GameCanvas2.stageNumber - 1) / 12) + "_" + GameCanvas2.language + ".ptf");
		} else
		{
			stageClearMap = null;
			mimiData = null;
		}
	}

	public final void loadTutorialData(boolean load)
	{
		if (load)
		{
			stageClearMap = null;
			tutorialData = readResource("/dat/tut_" + GameCanvas2.language + ".ptf");
		}
		else
			tutorialData = null;
	}

	public final void loadOpeningData(boolean load)
	{
		if (load)
		{
			stageClearMap = null;
			openingData = readResource("/dat/opening_" + GameCanvas2.language + ".ptf");
		}
		else
			openingData = null;
	}

	public final void playSound(int id, boolean loop)
	{
		// Sound plays only while soundOn is positive. Nothing is queued while it is off.
		if (GameCanvas2.soundOn > 0)
			renderer.playSound(id, loop);
	}

	public final void resetRenderer()
	{
		renderer.reset();
	}

	public static void setTimer(int val)
	{
		GameCanvas2.flashTimer = (short)val;
		GameCanvas2.flashTimer2 = (short)val;
	}

	/**
	 * Only flashTimer counts down, stopping at 0. flashTimer2 keeps the value last set by
	 * setTimer.
	 */
	private void tickTimer()
	{
		if (GameCanvas2.flashTimer != 0)
			GameCanvas2.flashTimer--;
	}

	public final void showNotify()
	{
		paused = false;
	}

	public final void hideNotify()
	{
		resetRenderer();
		// Auto-pause during play screen
		if (GameCanvas2.screenState == 1)
		{
			// Hiding the canvas during play moves it to the pause menu, so play does not continue
			// unseen when it is shown again.
			GameCanvas2.screenState = 5;
			GameCanvas2.cursor = 0;
			GameCanvas2.drawSkip = 1;
		}
		// While paused, the frame loop does not repaint, so updates stop until showNotify clears
		// the flag.
		paused = true;
	}

	/**
	 * Extracts a single string from a text data file. The file starts with
	 * a table of little-endian 16-bit offsets; the string is read as
	 * modified UTF-8.
	 *
	 * @param idx   The string index within the data file
	 * @param data  The byte array to extract from
	 * @return The decoded string, or null on error
	 */
	public static String readString(int idx, byte[] data)
	{
		// The header is 2 bytes, then one 16-bit little-endian offset per string. String idx runs
		// from entry idx to entry idx+1, so the table must hold idx+2 entries. Example: idx 3
		// reads its start from bytes 8 and 9 and its end from bytes 10 and 11.
		int i = 2 + idx * 2;
		// These reads are outside the try, so an index past the table throws to the caller instead
		// of returning null.
		int startOffset = (data[i] & 0xff) | ((data[i + 1] & 0xff) << 8);
		int endOffset = (data[i + 2] & 0xff) | ((data[i + 3] & 0xff) << 8);
		// Two spare bytes hold a length prefix. If endOffset is below startOffset, the array size
		// is negative and this line throws outside the try.
		byte[] strs = new byte[(endOffset - startOffset) + 2];

		String s = null;
		try
		{
			// readUTF expects a big-endian 2-byte length before the bytes, so the prefix is built
			// by hand. Example: 300 bytes of text gives a prefix of 0x01, 0x2C.
			strs[0] = (byte)((endOffset - startOffset) >> 8 & 0xff);
			strs[1] = (byte)((endOffset - startOffset) & 0xff);
			System.arraycopy(data, startOffset, strs, 2, endOffset - startOffset);
			ByteArrayInputStream byteStream = new ByteArrayInputStream(strs, 0, strs.length);
			// A malformed UTF sequence is caught and leaves s null. drawText draws nothing for
			// null, but wrapText would throw on it.
			s = (new DataInputStream(byteStream)).readUTF();
		} catch (Exception ex) {}

		return s;
	}

	/**
	 * Reads an entire file from the JAR resources into a byte array.
	 *
	 * @param fname Resource file path (e.g. "/dat/main_0.ptf")
	 * @return The file contents, or null if it could not be read
	 */
	public final byte[] readResource(String fname)
	{
		byte[] strs = null;
		int rdc = 0;
		int offset = 0;
		try
		{
			InputStream isrc = getClass().getResourceAsStream(fname);
			byte[] btmp = new byte[4096];

			// The buffer grows to the total read so far, and each chunk is appended at offset -
			// rdc. A missing resource gives a null stream; the exception that follows is caught
			// and returns null. An empty resource also returns null.
			while ((rdc = isrc.read(btmp)) > 0)
			{
				offset += rdc;
				if (strs != null)
				{
					// The old contents are copied twice, once to a temporary array and once into
					// the larger array. Peak memory is about three times the data read.
					byte[] newStrs = new byte[strs.length];
					System.arraycopy(strs, 0, newStrs, 0, strs.length);
					strs = new byte[offset];
					System.arraycopy(newStrs, 0, strs, 0, newStrs.length);
					System.arraycopy(btmp, 0, strs, offset - rdc, rdc);
				} else
				{
					strs = new byte[rdc];
					System.arraycopy(btmp, 0, strs, 0, strs.length);
				}
			}
			isrc.close();
			System.gc();
		} catch (Exception ex) { return null; }
		return strs;
	}

	/**
	 * Bitmap text renderer.
	 *
	 * Draws the string with the 5x7 font, 6 px per character.
	 *   align 0 -- centred on the screen (x is ignored)
	 *   align 2 -- right-aligned at 'x'
	 *   otherwise -- starts at 'x'
	 *
	 * @param g      Graphics context
	 * @param x      X coordinate
	 * @param y      Y coordinate
	 * @param s      Text string to draw
	 * @param align  Alignment as above
	 * @param fontId Index into fontImages[]
	 */
	public final void drawText(Graphics g, int x, int y, String s, int align, int fontId)
	{
		int i2 = 0;
		int x2 = 0;
		int y2 = 0;
		if (s == null) return;
		int strLen = s.length();
		if (align == 0)
		{
			// Centring uses 6 pixels per character. Example: 10 characters on a 176-pixel screen
			// start at x 58.
			x2 = (GameCanvas2.screenWidth - (strLen * (4 + 2))) >> 1;
			y2 = y;
		}	else if (align == 2)
		{
			// Leaves one character cell of gap before x. Example: 5 characters at x 170 start at
			// 134, and the last glyph ends at 163.
			x2 = x - ((strLen + 1) * (4 + 2));
			y2 = y;
		}	else
		{
			x2 = x;
			y2 = y;
		}

		// Every line of text is drawn one pixel below the y given.
		y2++;
		for (i2 = 0; i2 < strLen; i2++)
		{
			char c = s.charAt(i2);
			int index = charToGlyph(c);
			// Each glyph cell in the font sheet is 5 by 7 pixels, and characters advance 6 pixels.
			// Example: 'A' is glyph 0x101, so it is cut from sheet position (5, 7).
			drawImageRegion(g, x2 + (i2 * (4 + 2)), y2,
				GameCanvas2.fontImages[fontId], 
                (index & 0xff) * (4 + 1),
                (index >> 8) * (6 + 1),
				(4 + 1),
				(6 + 1)
            );
		}
	}

	/**
	 * Converts a character to a glyph index: column in the low byte,
	 * font row (32-character block) in the high byte.
	 * Non-mappable characters return 0 (blank).
	 */
	private static int charToGlyph(char c)
	{
		int chr_index = 0;
		int bl = 0;
		// Each block of 32 character codes maps to one row of the font sheet.
		if ((c >= 32) && (c <= 63))
		{
			chr_index = c - 32;
			bl = 0;
		} else if ((c >= 64) && (c <= 95))
		{
			chr_index = c - 64;
			bl = 1;
		} else if ((c >= 96) && (c <= 127))
		{
			chr_index = c - 96;
			bl = 2;
		} else if ((c >= 160) && (c <= 191))
		{
			chr_index = c - 160;
			bl = 3;
		} else if ((c >= 192) && (c <= 223))
		{
			chr_index = c - 192;
			bl = 4;
		} else if ((c >= 224) && (c <= 255))
		{
			chr_index = c - 224;
			bl = 5;
		} else if (((int)c >= 8352) && ((int)c <= 8383))
		{
			chr_index = c - 8352;
			bl = 6;
		}
		// Codes outside the listed ranges (control codes, 128 to 159, and everything else) fall to
		// glyph 0, the cell for the space character.
		return (bl << 8) + chr_index;
	}

	/**
	 * Draws the xw by xh region of the image at (x2, y2) to screen
	 * position (x, y).
	 */
	private static void drawImageRegion(Graphics graphics, int x, int y, Image image, int x2, int y2, int xw, int xh)
	{
		// The clip limits drawing to the chosen cell. The whole sheet is drawn, shifted so that
		// the cell lands at (x, y).
		graphics.setClip(x, y, xw, xh);
		graphics.drawImage(image, x - x2, y - y2, Graphics.TOP | Graphics.LEFT);
		// Resets the clip to the full screen, not to the caller's previous clip, so any clip the
		// caller had set is lost.
		graphics.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
	}

	/**
	 * Word-wraps a string into lines of at most len characters and adds
	 * them to a Vector. Breaks at spaces; ';' forces a line break and ";;"
	 * adds an empty line. The first "%s" (after index 0) is replaced by
	 * the application version.
	 */
	private static void wrapText(Vector v, String s, int len, boolean clearList)
	{
		int i = 0;
		if (clearList)
			v.removeAllElements();
		String sTmp = null;
		int wordStartIndex = 0;
		int spaceIndex = -1;
		int lastSpaceIndex = -1;
		int crIndex = -1;
		int lastCrIndex = -1;
		int wrapIndex = 0;
		boolean ltr = false;
		boolean rtl = false;
		// The search starts at index 1, so a "%s" at the very start is left as it is. Only the
		// first later occurrence is replaced.
		int placeholderIndex = s.indexOf("%s", 1);
		if (placeholderIndex > 0)
			s = s.substring(0, placeholderIndex) + GameCanvas2.appVersions[0] + s.substring(placeholderIndex + 2, s.length());

		// The loop runs one past the end so that the tail is flushed as a final line. An empty
		// string therefore yields one empty line.
		for (i = 0; i <= s.length(); i++)
		{
			// Wrap at end of string
			if (i == s.length())
			{
				// The tail is too long. It breaks at the last space in the current line, or takes
				// the whole tail when that line has no space. Words longer than len are never
				// split.
				if ((i - wordStartIndex) > len)
				{
					wrapIndex = lastSpaceIndex;
					if (lastSpaceIndex <= wordStartIndex) wrapIndex = i;
					rtl = true;
					ltr = false;
				} else
				{
					// A string ending in ';' reaches here with wordStartIndex equal to the length,
					// so a trailing empty line is added.
					wrapIndex = i;
					rtl = true;
				}
			} else
			if (s.charAt(i) == ';')  // newline character
			{
				crIndex = i;
			} else
			if (s.charAt(i) == ' ')
			{
				spaceIndex = i;
			}

			if (spaceIndex != -1)
			{
				// Example with len 10 and "HELLO THERE WORLD": the space at 11 is past the limit,
				// so the line breaks at the earlier space at 5. The result is "HELLO", then
				// "THERE", then "WORLD".
				if ((spaceIndex - wordStartIndex) > len)
				{
					if (lastSpaceIndex > 0)
					{
						if (lastSpaceIndex > wordStartIndex)
						{
							wrapIndex = lastSpaceIndex;
							rtl = true;
							ltr = false;
						} else
						{
							wrapIndex = spaceIndex;
							rtl = true;
							ltr = false;
						}
					} else
					{
						wrapIndex = spaceIndex;
						rtl = true;
						ltr = false;
					}
				} else
				if ((spaceIndex - wordStartIndex) == len)
				{
					wrapIndex = spaceIndex;
					rtl = true;
					ltr = false;
				}
				lastSpaceIndex = spaceIndex;
			} else
			if (crIndex != -1)  // newline check
			{
				if ((crIndex - wordStartIndex) >= len)
				{
					if (lastCrIndex > 0)
					{
						// Two ';' in a row on an over-long line add an empty line. On a short
						// line, the second ';' gives an empty substring through the rtl branch, so
						// ";;" adds an empty line either way.
						if (crIndex == lastCrIndex + 1)
						{
						wrapIndex =crIndex;
						rtl = false;
						ltr = true;
						} else
						{
							if((lastSpaceIndex > 0) && (lastSpaceIndex > wordStartIndex))
								wrapIndex = lastSpaceIndex;
							else
								wrapIndex =crIndex;
							rtl = true;
							ltr = false;
						}
					} else
					{
						if((lastSpaceIndex > 0) && (lastSpaceIndex > wordStartIndex))
							wrapIndex = lastSpaceIndex;
						else
							wrapIndex =crIndex;
						rtl = true;
						ltr = false;
					}
				} else
				{
					wrapIndex =crIndex;
					rtl = true;
					ltr = false;
				}
				lastCrIndex =crIndex;
			}

			if (rtl)  // add the line ending at wrapIndex
			{
				// The character at wrapIndex (the space or ';') is dropped, because the next line
				// starts one past it.
				sTmp = s.substring(wordStartIndex, wrapIndex);
				v.addElement(sTmp);
				// Jumps the scan back to the break point. Text already scanned after the break is
				// read again as part of the next line.
				i = wrapIndex;
				wordStartIndex = wrapIndex + 1;
				rtl = false;
			} else
			if (ltr)  // add an empty line
			{
				sTmp = "";
				v.addElement(sTmp);
				i = wrapIndex;
				wordStartIndex = wrapIndex + 1;
				ltr = false;
			}
			spaceIndex = -1;
			crIndex = -1;
		}
	}

	/** Wrapped lines of the current text block */
	public Vector textLines = new Vector();
	/** Number of wrapped lines */
	public int lineCount;
	/** Lines per page (viewport height / line spacing) */
	public int linesPerPage;
	/** Index of the last page */
	public int maxPage;

	/**
	 * Draws the first page of the wrapped text.
	 */
	public final void drawTextLines(Graphics g, int x, int y, int yGap, int align)
	{
		int ind = 0;
		int h = 0;
		for (int i = 0; i < linesPerPage; i++)
		{
			// h is always 0, so this only ever shows the first page. drawTextPage draws other
			// pages.
			ind = (h * linesPerPage) + i;
			if (ind >= textLines.size()) return;
			drawText(g, x, y + i * (7 + yGap), (String)textLines.elementAt(ind), align, 0);
		}
	}

	/**
	 * Draws one page of the wrapped text (clamped to the last page).
	 */
	public final void drawTextPage(Graphics graphics, int x, int y, int yGap, int pageNo, int align)
	{
		int i = 0;
		// Page numbers past maxPage show the last page instead of an empty area.
		if (pageNo >= maxPage)
			pageNo = maxPage;
		for (int j = 0; j < linesPerPage; j++)
		{
			i = (pageNo * linesPerPage) + j;
			if (i >= textLines.size())
				return;
			drawText(graphics, x, y + j * (7 + yGap), (String)textLines.elementAt(i), align, 0);
		}
	}

	/**
	 * Draws the first count lines bottom-up, newest line at the bottom.
	 */
	public final void drawTextScroll(Graphics graphics, int x, int y, int yGap, int align, int count)
	{
		int k = textLines.size();
		int i = 0;
		for (int j = 0; j < linesPerPage; j++)
		{
			if (j < count)
			{
				// Line count-1 goes in the bottom row (offset linesPerPage) and earlier lines go
				// above it. Row offset 0 is never used, and lines beyond linesPerPage are not
				// drawn.
				i = count - 1 - j;
				if (i < k && i > -1)
					drawText(graphics, x, y + (linesPerPage - j) * (7 + yGap), (String)textLines.elementAt(i), align, 0);
			}
		}
	}

	/**
	 * Sets up text display parameters for a new text block.
	 * Wraps the text to fit the given width and sets scroll limits.
	 *
	 * @param strIndex      String index within the data
	 * @param lnWidth       Line width in characters (for word wrapping)
	 * @param moduleHeight  Viewport height in pixels
	 * @param lnSpacing     Line spacing in pixels
	 * @param data          Data array containing the text block
	 */
	public final void setText(int strIndex, int lnWidth, int moduleHeight, int lnSpacing, byte[] data)
	{
		// setText and the page-drawing methods share textLines, lineCount, linesPerPage and
		// maxPage. A new text replaces the old wrapping, and handleKey uses maxPage as its page
		// limit.
		wrapText(textLines, readString(strIndex, data), lnWidth, true);
		lineCount = textLines.size();
		// moduleHeight must be at least lnSpacing. Otherwise linesPerPage is 0 and the next line
		// divides by zero.
		linesPerPage = (moduleHeight / lnSpacing);
		// Pages are numbered from 0. Example: 23 lines at 5 per page give maxPage 4. With 20
		// lines, the exact fit drops it to 3. With 0 lines, maxPage stays 0.
		maxPage = (lineCount / linesPerPage);
		if ((lineCount % linesPerPage == 0) && (lineCount > 0))
			maxPage--;
	}

	/**
	 * Draws a solid triangle whose vertical base (2 * width + 1 pixels high)
	 * is at column x, starting at row y.
	 *
	 * @param g     Graphics context
	 * @param x     Column of the base
	 * @param y     Top of the base
	 * @param width Distance from the base to the tip
	 * @param mode  0 = tip to the left, 1 = tip to the right
	 */
	public static void drawArrow(Graphics g, int x, int y, int width, int mode) {
		switch (mode) {
			case 0:
				GameCanvas2.setColor(0);
				// Each column is 2 pixels shorter and 1 lower than the one before. Example: width
				// 2 draws heights 5, 3 and 1 starting at y, y+1 and y+2. Modes other than 0 and 1
				// draw nothing.
				for (int i = width; i > -1; i--) {
					g.fillRect(x - (width - i), y + (width - i), 1, (i * 2) + 1);
				}
				break;
			case 1:
				GameCanvas2.setColor(0);
				for (int i = width; i > -1; i--) {
					g.fillRect(x + (width - i), y + (width - i), 1, (i * 2) + 1);
				}
				break;
		}
	}
}

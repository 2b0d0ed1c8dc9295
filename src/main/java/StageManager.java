/*
 * Runs the play logic of a scrolling game with several modes. It loads and frees image groups,
 * reads a map file into tile tables and sets sizes for each level. It resets and starts stages,
 * turns keys into entries in small rolling buffers, moves and resolves obstacles and advances the
 * scroll one column at a time. It also stores progress, options and a ranking in record stores.
 * Nearly all state sits in static fields of GameCanvas2 and GameCanvas, so the methods talk to
 * each other through those fields rather than through arguments. Order matters: setupDifficulty
 * must run before updateSpeedDisplayInternal, and loadMapData before a mode-0 startStage. The
 * rings wrap as follows: track columns modulo 48, lane, pickup and block arrays modulo 30, and
 * note slots modulo 15.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Keeps only the canvas it was built with; most members are static and act on the static fields of
 * GameCanvas2 and GameCanvas, so two instances would share all game state.
 */
public final class StageManager {
    /**
     * Used for frameDelay, sounds, reading the help resource, resetting the renderer and the
     * paging counter maxPage that processKey reads and clears.
     */
    public GameCanvas canvas;
    /**
     * Number of entries sortRanking orders; saveRanking and loadRankingRecord always move exactly
     * six ints, so changing this alone makes the sort disagree with what is stored.
     */
    public static int rankingSize = 6;

    public StageManager(GameCanvas gameCanvas) {
        canvas = gameCanvas;
    }

    /**
     * Derives fixed screen positions from the screen size. For a 240×320 screen: titleX 114,
     * titleY 95, footerY 220, trackY 213 (two thirds of 320, truncated) and pivotX 120. Must run
     * before startStage or setupDifficulty, which read trackY and pivotX.
     */
    public static void applyScreenLayout() {
        GameCanvas2.hudX = 113;
        GameCanvas2.titleX = (short) (GameCanvas2.screenWidth / 2 - 6);
        GameCanvas2.titleY = (short) (GameCanvas2.screenHeight / 2 - 40 - 25);
        GameCanvas2.viewHeight = 96;
        GameCanvas2.footerY = (short) (GameCanvas2.screenWidth - 20);
        GameCanvas2.trackY = (short) (GameCanvas2.screenHeight * 2 / 3);
        GameCanvas2.pivotX = GameCanvas2.screenWidth / 2;
    }

    /**
     * Loads the eight run tiles, the three background sizes, the sun image and one extra image in
     * one go. Any exception ends the try block, so every slot after the failing load stays null
     * and nothing is reported.
     */
    public static void loadImages() {
        try {
            GameCanvas.tileImages = new Image[8];
            GameCanvas.tileImages[0] = GameCanvas2.loadImage("/img/run600/run600[0].png");
            GameCanvas.tileImages[1] = GameCanvas2.loadImage("/img/run600/run600[1].png");
            GameCanvas.tileImages[2] = GameCanvas2.loadImage("/img/run600/run600[2].png");
            GameCanvas.tileImages[3] = GameCanvas2.loadImage("/img/run600/run600[3].png");
            GameCanvas.tileImages[4] = GameCanvas2.loadImage("/img/run600/run600[4].png");
            GameCanvas.tileImages[5] = GameCanvas2.loadImage("/img/run600/run600[5].png");
            GameCanvas.tileImages[6] = GameCanvas2.loadImage("/img/run600/run600[6].png");
            GameCanvas.tileImages[7] = GameCanvas2.loadImage("/img/run600/run600[7].png");

            GameCanvas.logoImages = new Image[3];
            GameCanvas.logoImages[0] = GameCanvas2.loadImage("/img/bg_100.png");
            GameCanvas.logoImages[1] = GameCanvas2.loadImage("/img/bg_80.png");
            GameCanvas.logoImages[2] = GameCanvas2.loadImage("/img/bg_120.png");

            GameCanvas.speedIcon = Image.createImage("/img/bg_sun.png");
            GameCanvas.extraImage = GameCanvas2.loadImage("/img/pig_80.png");

            // The menu title is loaded only for subScreen 0 with screenState -3; on other screens
            // menuTitle keeps whatever it held.
            if (GameCanvas2.subScreen == 0 && GameCanvas2.screenState == -3) {
                GameCanvas.menuTitle = GameCanvas2.loadImage("/img/menuTitle.png");
            }
        } catch (Exception e) {
        }
    }

    /**
     * With load true, each call loads the single group chosen by step (0 to 7) and then runs
     * System.gc. With load false it reloads some menu images for step 0 and then drops groups.
     * Step 3 drops only the run frames; other steps drop every group except the run frames, which
     * only step 0 also clears. Every path clears exitRequested except the early return for step 3
     * with load false.
     */
    public static void loadStageImages(int step, boolean load) {
        if (load) {
            try {
                switch (step) {
                    case 0:
                        // Arrays are created only when missing, so a second load of the same step
                        // overwrites the slots in place instead of allocating again.
                        if (GameCanvas.tileImages == null) {
                            GameCanvas.tileImages = new Image[8];
                        }
                        GameCanvas.tileImages[0] = GameCanvas2.loadImage("/img/run600/run600[0].png");
                        GameCanvas.tileImages[1] = GameCanvas2.loadImage("/img/run600/run600[1].png");
                        GameCanvas.tileImages[2] = GameCanvas2.loadImage("/img/run600/run600[2].png");
                        GameCanvas.tileImages[3] = GameCanvas2.loadImage("/img/run600/run600[3].png");
                        GameCanvas.tileImages[4] = GameCanvas2.loadImage("/img/run600/run600[4].png");
                        GameCanvas.tileImages[5] = GameCanvas2.loadImage("/img/run600/run600[5].png");
                        GameCanvas.tileImages[6] = GameCanvas2.loadImage("/img/run600/run600[6].png");
                        GameCanvas.tileImages[7] = GameCanvas2.loadImage("/img/run600/run600[7].png");

                        if (GameCanvas.iconSet == null) {
                            GameCanvas.iconSet = new Image[4];
                        }
                        GameCanvas.iconSet[0] = GameCanvas2.loadImage("/img/run_100_0.png");
                        GameCanvas.iconSet[1] = GameCanvas2.loadImage("/img/run_100_1.png");
                        GameCanvas.iconSet[2] = GameCanvas2.loadImage("/img/run_80_0.png");
                        GameCanvas.iconSet[3] = GameCanvas2.loadImage("/img/run_80_1.png");
                        break;
                    // Drops the run tile array entirely before loading backgrounds, so tileImages
                    // is null afterwards. It must be non-null on entry (step 0 or loadImages ran
                    // first); otherwise the loop throws, the catch swallows it and none of the
                    // backgrounds load.
                    case 1:
                        for (int i = 0; i < 8; i++) {
                            GameCanvas.tileImages[i] = null;
                        }
                        GameCanvas.tileImages = null;

                        if (GameCanvas.logoImages == null) {
                            GameCanvas.logoImages = new Image[3];
                        }
                        GameCanvas.logoImages[0] = GameCanvas2.loadImage("/img/bg_100.png");
                        GameCanvas.logoImages[1] = GameCanvas2.loadImage("/img/bg_80.png");
                        GameCanvas.logoImages[2] = GameCanvas2.loadImage("/img/bg_120.png");

                        GameCanvas.speedIcon = Image.createImage("/img/bg_sun.png");
                        GameCanvas.extraImage = GameCanvas2.loadImage("/img/pig_80.png");
                        break;
                    case 2:
                        if (GameCanvas.bgImages == null) {
                            GameCanvas.bgImages = new Image[4];
                        }
                        GameCanvas.bgImages[0] = GameCanvas2.loadImage("/img/jump_100_0.png");
                        GameCanvas.bgImages[1] = GameCanvas2.loadImage("/img/jump_100_1.png");
                        GameCanvas.bgImages[2] = GameCanvas2.loadImage("/img/jump_80_0.png");
                        GameCanvas.bgImages[3] = GameCanvas2.loadImage("/img/jump_80_1.png");
                        break;
                    case 3:
                        if (GameCanvas.buttonImages == null) {
                            GameCanvas.buttonImages = new Image[4];
                        }
                        GameCanvas.buttonImages[0] = GameCanvas2.loadImage("/img/roll_100_0.png");
                        GameCanvas.buttonImages[1] = GameCanvas2.loadImage("/img/roll_100_1.png");
                        GameCanvas.buttonImages[2] = GameCanvas2.loadImage("/img/roll_80_0.png");
                        GameCanvas.buttonImages[3] = GameCanvas2.loadImage("/img/roll_80_1.png");
                        break;
                    case 4:
                        if (GameCanvas.iconImages == null) {
                            GameCanvas.iconImages = new Image[2];
                        }
                        GameCanvas.iconImages[0] = GameCanvas2.loadImage("/img/trap_100.png");
                        GameCanvas.iconImages[1] = GameCanvas2.loadImage("/img/trap_80.png");
                        break;
                    case 5:
                        if (GameCanvas.frameImages == null) {
                            GameCanvas.frameImages = new Image[4];
                        }
                        GameCanvas.frameImages[0] = GameCanvas2.loadImage("/img/ex_100_0.png");
                        GameCanvas.frameImages[1] = GameCanvas2.loadImage("/img/ex_100_1.png");
                        GameCanvas.frameImages[2] = GameCanvas2.loadImage("/img/ex_80_0.png");
                        GameCanvas.frameImages[3] = GameCanvas2.loadImage("/img/ex_80_1.png");
                        break;
                    // pen_80 is loaded only when the array is first created; later calls reload
                    // just index 0, which matches the unload path clearing only penImages[0].
                    case 6:
                        if (GameCanvas.penImages == null) {
                            GameCanvas.penImages = new Image[2];
                            GameCanvas.penImages[1] = GameCanvas2.loadImage("/img/pen_80.png");
                        }
                        GameCanvas.penImages[0] = GameCanvas2.loadImage("/img/pen_100.png");
                        break;
                    // Reloads only the _80 variants into arrays that already exist, so steps 0 to
                    // 5 must have run first. A missing array throws, and every load after it in
                    // this case is skipped.
                    case 7:
                        GameCanvas.iconSet[2] = GameCanvas2.loadImage("/img/run_80_0.png");
                        GameCanvas.iconSet[3] = GameCanvas2.loadImage("/img/run_80_1.png");
                        GameCanvas.logoImages[1] = GameCanvas2.loadImage("/img/bg_80.png");
                        GameCanvas.bgImages[2] = GameCanvas2.loadImage("/img/jump_80_0.png");
                        GameCanvas.bgImages[3] = GameCanvas2.loadImage("/img/jump_80_1.png");
                        GameCanvas.buttonImages[2] = GameCanvas2.loadImage("/img/roll_80_0.png");
                        GameCanvas.buttonImages[3] = GameCanvas2.loadImage("/img/roll_80_1.png");
                        GameCanvas.iconImages[1] = GameCanvas2.loadImage("/img/trap_80.png");
                        GameCanvas.frameImages[2] = GameCanvas2.loadImage("/img/ex_80_0.png");
                        GameCanvas.frameImages[3] = GameCanvas2.loadImage("/img/ex_80_1.png");
                        break;
                    default:
                        break;
                }

                // Reached only when the selected step finished without an exception.
                System.gc();
            } catch (Exception e) {
            }

        } else {

            try {
                // Step 0 unloads first restore the pencil, panel and, if absent, the title images
                // when the screen is subScreen 8 or 15 in screenState 3. For subScreen 1 in
                // screenState 0 only the title is reloaded, and only if it is missing.
                if (step == 0 && (GameCanvas2.subScreen == 8 || GameCanvas2.subScreen == 15) && GameCanvas2.screenState == 3) {
                    GameCanvas.pencilImages[1] = GameCanvas2.loadImage("/img/pencil1.png");
                    GameCanvas.panelImage = GameCanvas2.loadImage("/img/menuScr.png");
                    if (GameCanvas.menuTitle == null) {
                        GameCanvas.menuTitle = GameCanvas2.loadImage("/img/menuTitle.png");
                    }
                }
                if (step == 0 && GameCanvas2.subScreen == 1 && GameCanvas2.screenState == 0) {
                    if (GameCanvas.menuTitle == null) {
                        GameCanvas.menuTitle = GameCanvas2.loadImage("/img/menuTitle.png");
                    }
                }
            } catch (Exception e) {
            }

            // Clearing sets the slots to null but keeps the array, so a later load of step 0 can
            // refill it without reallocation.
            if (step == 0 || step == 3) {
                if (GameCanvas.iconSet != null) {
                    for (int i = 0; i < GameCanvas.iconSet.length; i++) {
                        GameCanvas.iconSet[i] = null;
                    }
                    System.out.println("main.imgRun is NULL");
                }

                // Step 3 frees the run frames only and leaves every other group loaded.
                if (step == 3) {
                    return;
                }
            }

            if (GameCanvas.logoImages != null) {
                for (int i = 0; i < GameCanvas.logoImages.length; i++) {
                    GameCanvas.logoImages[i] = null;
                }
                System.out.println("main.imgBg is NULL");
            }

            if (GameCanvas.bgImages != null) {
                for (int i = 0; i < GameCanvas.bgImages.length; i++) {
                    GameCanvas.bgImages[i] = null;
                }
                System.out.println("main.imgBg is NULL");
            }

            if (GameCanvas.buttonImages != null) {
                for (int i = 0; i < GameCanvas.buttonImages.length; i++) {
                    GameCanvas.buttonImages[i] = null;
                }
                System.out.println("main.imgBg is NULL");
            }

            if (GameCanvas.iconImages != null) {
                for (int i = 0; i < GameCanvas.iconImages.length; i++) {
                    GameCanvas.iconImages[i] = null;
                }
                System.out.println("main.imgBg is NULL");
            }

            if (GameCanvas.frameImages != null) {
                for (int i = 0; i < GameCanvas.frameImages.length; i++) {
                    GameCanvas.frameImages[i] = null;
                }
                System.out.println("main.imgBg is NULL");
            }

            // Only slot 0 is dropped; slot 1 (pen_80) stays loaded across unloads, which is why
            // loading step 6 refills only slot 0 once the array exists.
            if (GameCanvas.penImages != null) {
                GameCanvas.penImages[0] = null;
            }

            System.gc();
        }

        // Runs after either branch, so even a failed load clears the flag.
        GameCanvas.exitRequested = false;
    }

    /**
     * Reads the map resource in a fixed order: 94 tile rows of 48 bytes, then rows 100 to 106,
     * then 24 stage lists, each a length byte followed by that many row numbers. A missing
     * resource or a short file throws inside the try, and the tables keep whatever they held from
     * that point on. The aliasing after the try still runs.
     */
    public final void loadMapData() {
        DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/dat/map_S.dat"));

        try {
            // Each 48-byte tile row holds two 24-byte halves; fillColumns copies bytes 0 to 23
            // into trackCells row 0 (cell codes) and bytes 24 to 47 into row 1 (height steps).
            for (int row = 0; row < 94; ++row) {
                for (int col = 0; col < 48; ++col) {
                    GameCanvas2.mapTiles[row][col] = stream.readByte();
                }
            }

            // Rows 94 to 99 are skipped here; the file stores nothing for them.
            for (int row = 100; row < 107; ++row) {
                for (int col = 0; col < 48; ++col) {
                    GameCanvas2.mapTiles[row][col] = stream.readByte();
                }
            }

            // For example a length byte of 12 creates mapRows[stage] with 12 entries and sets
            // stageDepths[stage] to 12, which setStageLength later uses as the stage length.
            for (int stage = 0; stage < 24; ++stage) {
                // readByte is signed, so a length byte above 127 reads negative and new
                // byte[length] throws. The catch then leaves that stage and all later ones
                // unloaded.
                byte length = stream.readByte();
                GameCanvas2.mapRows[stage] = new byte[length];
                GameCanvas2.stageDepths[stage] = length;

                for (int col = 0; col < length; ++col) {
                    GameCanvas2.mapRows[stage][col] = stream.readByte();
                }
            }

            stream.close();
        } catch (Exception e) {
        }

        // Rows 94 to 99 become references to the same array as row 93, so writing one of them
        // changes all seven rows.
        for (int row = 94; row < 100; ++row) {
            GameCanvas2.mapTiles[row] = GameCanvas2.mapTiles[93];
        }
    }

    /**
     * Sets lane offset, variant, tile size and maxRow from level: level 0 uses 100-pixel tiles,
     * levels 1 to 6 use 20, and level 7 uses 13. Any other level keeps the previous tileSize,
     * which after resetRunState is 0 and makes the visibleRows division throw. Level 0 leaves
     * maxRow untouched.
     */
    public static void setupDifficulty() {
        switch (GameCanvas2.level) {
            case 0:
                GameCanvas2.laneCount = 45;
                GameCanvas2.variant = 6;
                GameCanvas2.tileSize = 100;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                GameCanvas2.laneCount = 2;
                GameCanvas2.variant = 1;
                GameCanvas2.tileSize = 20;
                GameCanvas2.maxRow = 0;
                // Only levels 4 and 5 satisfy level / 2 == 2, so those two get maxRow 2 and levels
                // 1, 2, 3 and 6 keep 0.
                if (GameCanvas2.level / 2 == 2) {
                    GameCanvas2.maxRow = 2;
                }
                break;
            case 7:
                GameCanvas2.laneCount = 0;
                GameCanvas2.variant = 1;
                GameCanvas2.tileSize = 13;
                GameCanvas2.maxRow = 1;
                break;
            default:
                break;
        }

        // halfTile is the vertical unit that computeHitPosition and the lane code multiply heights
        // by; tileSize 13 gives 6.
        GameCanvas2.halfTile = (short) (GameCanvas2.tileSize / 2);
        // Columns that fit across the screen plus two; for a 240-pixel screen and 20-pixel tiles
        // that is 14. findNoteAhead and findHoldAhead scan up to this many columns.
        GameCanvas2.visibleRows = (short) (GameCanvas2.screenWidth / GameCanvas2.tileSize + 2);
        GameCanvas2.maxRowCount = 1;

        // Finds the first n with (n - 1) × (tileSize / 10) ≥ 3 × tileSize − 1, then backs off by
        // one. For tileSize 20 the step is 2, the first n reaching 59 is 31, and the result is 30;
        // for 13 the step is 1 and the result is 38. A tileSize below 10 gives a step of 0 and the
        // loop never ends.
        while ((GameCanvas2.maxRowCount - 1) * (GameCanvas2.tileSize / 10) < GameCanvas2.tileSize * 3 - 1) {
            ++GameCanvas2.maxRowCount;
        }

        GameCanvas2.maxRowCount--;
        // In mode 1 the two zones span two and three tiles, and zoneMin and zoneMax lie half a
        // tile either side of the track line trackY + laneCount.
        if (GameCanvas2.gameMode == 1) {
            GameCanvas2.zoneA = (short) (GameCanvas2.tileSize * 2);
            GameCanvas2.zoneB = (short) (GameCanvas2.tileSize * 3);
            GameCanvas2.zoneMin = (short) (GameCanvas2.trackY + GameCanvas2.laneCount - GameCanvas2.halfTile);
            GameCanvas2.zoneMax = (short) (GameCanvas2.trackY + GameCanvas2.laneCount + GameCanvas2.halfTile);
        }
    }

    /**
     * Clears the whole run for a fresh game: counters, scroll, spawn and distance state, level 0,
     * then frees stage images, empties the note buffer and restores the default frame delay of
     * 100.
     */
    public final void resetForNewGame() {
        GameCanvas2.tickCounter = 0;
        GameCanvas2.slideOffset = 0;
        GameCanvas2.recordTouched = 0;
        GameCanvas2.level = 0;
        GameCanvas2.direction = 0;
        GameCanvas2.combo = 0;
        GameCanvas2.attackProgress = 0;
        GameCanvas2.shiftCounter = 0;
        GameCanvas2.playerOffset = 0;
        GameCanvas2.actionTimer = 0;
        GameCanvas2.transitionFlag = 0;
        GameCanvas2.effectFlag = 0;
        GameCanvas2.isNormal = 1;
        GameCanvas2.bulletTime = 0;
        GameCanvas2.bulletTimer = 0;
        GameCanvas2.difficultyFlag = 0;
        GameCanvas2.effectFlag = 0;
        GameCanvas2.shieldLock = 0;
        GameCanvas2.streak = 0;
        // Tested before playState is zeroed further down, so a reset during a sub-game keeps the
        // best streak.
        if (GameCanvas2.playState == 0) {
            GameCanvas2.bestStreak = 0;
        }
        GameCanvas2.scoreCount = 0;
        GameCanvas2.tutorialReady = 1;
        GameCanvas2.bestSpeed = 0;
        GameCanvas2.scrollPos = 0;
        GameCanvas2.scrollPixel = 0;
        GameCanvas2.spawnHead = 0;
        GameCanvas2.distance = 0;
        GameCanvas2.laneShift = 0;
        GameCanvas2.distanceTotal = 0;
        GameCanvas2.laneDrift = 0;
        GameCanvas2.attackDist = 0;
        GameCanvas2.bonusMode = 0;
        GameCanvas2.lineLock = 0;
        GameCanvas2.lineReady = 1;
        GameCanvas2.playState = 0;
        GameCanvas2.subStage = 0;
        // Uses the unload path with step 0, which frees the run frames and every other image
        // group.
        loadStageImages(0, false);
        clearInputBuffer();
        // playState was set to 0 just above, so resetTurnState leaves the turn fields as they are
        // here.
        resetTurnState();
        canvas.frameDelay = 100;
    }

    /**
     * Resets every per-stage counter, then gives each mode its starting speed, level, gauge limit
     * and buffers. When playState is not 0 (a sub-game started from the main run), autoMode,
     * bestStreak and bestSpeed are kept and distance comes back from savedDistance. It ends by
     * starting sound 1.
     */
    public final void startStage() {
        GameCanvas2.tutorialFlag = 0;
        GameCanvas2.haltFlag = 0;
        GameCanvas2.continueFlag = 0;
        GameCanvas2.stepTick = 0;
        GameCanvas2.laneHit = 0;
        GameCanvas2.goalReached = 0;
        GameCanvas2.gameOverFrame = 0;
        if (GameCanvas2.playState == 0) {
            GameCanvas2.autoMode = false;
        }
        GameCanvas2.demoFlag = 0;
        GameCanvas2.tickCounter = 0;
        GameCanvas2.slideOffset = 0;
        GameCanvas2.direction = 0;
        GameCanvas2.combo = 0;
        GameCanvas2.attackProgress = 0;
        GameCanvas2.shiftCounter = 0;
        GameCanvas2.playerOffset = 0;
        GameCanvas2.actionTimer = 0;
        GameCanvas2.transitionFlag = 0;
        GameCanvas2.effectFlag = 0;
        GameCanvas2.isNormal = 1;
        GameCanvas2.bulletTime = 0;
        GameCanvas2.bulletTimer = 0;
        GameCanvas2.difficultyFlag = 0;
        GameCanvas2.bonusMode = 0;
        GameCanvas2.effectFlag = 0;
        GameCanvas2.shieldLock = 0;
        GameCanvas2.streak = 0;
        if (GameCanvas2.playState == 0) {
            GameCanvas2.bestStreak = 0;
        }
        GameCanvas2.scoreCount = 0;
        GameCanvas2.passCount = 0;
        GameCanvas2.bounceCount = 0;
        GameCanvas2.tutorialReady = 1;
        if (GameCanvas2.playState == 0) {
            GameCanvas2.bestSpeed = 0;
        }
        GameCanvas2.startLock = 0;
        GameCanvas2.scrollPos = 0;
        GameCanvas2.scrollPixel = 0;
        GameCanvas2.spawnHead = 0;
        // Sub-games continue the main run's distance instead of starting from zero.
        if (GameCanvas2.playState != 0) {
            GameCanvas2.distance = GameCanvas2.savedDistance;
        } else {
            GameCanvas2.distance = 0;
        }
        GameCanvas2.laneShift = 0;
        GameCanvas2.distanceTotal = 0;
        GameCanvas2.laneDrift = 0;
        GameCanvas2.attackDist = 0;
        GameCanvas2.bonusMode = 0;
        GameCanvas2.lineLock = 0;
        GameCanvas2.lineReady = 1;
        GameCanvas2.distanceSteps = 0;
        // Empties the 15-slot note ring and sets its head to 0, so no key queued in the previous
        // stage fires in this one.
        clearInputBuffer();
        GameCanvas2.hitPending = 0;
        GameCanvas2.pointerCount = 0;
        GameCanvas2.inputActive = 0;
        GameCanvas2.phase = 0;
        // When a sub-game is running this locks input and sends processKey to phase 2 before play
        // starts.
        resetTurnState();

        // Each case calls setupDifficulty before updateSpeedDisplayInternal because scrollSpeed is
        // computed from the tileSize that setupDifficulty sets.
        switch (GameCanvas2.gameMode) {
            case 0:
            case 1:
            case 8:
                if (GameCanvas2.gameMode == 0) {
                    GameCanvas2.autoMode = true;
                }
                // speed 10 with speedCounter 0 matches setTimer's rule speed = speedCounter / 2 +
                // 10, so the first acceleration step continues from here.
                GameCanvas2.speed = 10;
                GameCanvas2.speedCounter = 0;
                GameCanvas2.level = 0;
                setupDifficulty();
                updateSpeedDisplayInternal();
                // Mode 0 limits grow with stage number: stages 1 to 5 get 240, 6 to 10 get 300, 11
                // to 15 get 400 and 16 to 24 get 500. A stage number above 24 sets nothing, so the
                // gauge keeps its old values.
                if (GameCanvas2.gameMode == 0) {
                    if (GameCanvas2.stageNumber < 6) {
                        setScoreLimit(240);
                    } else if (GameCanvas2.stageNumber < 11) {
                        setScoreLimit(300);
                    } else if (GameCanvas2.stageNumber < 16) {
                        setScoreLimit(400);
                    } else if (GameCanvas2.stageNumber <= 24) {
                        setScoreLimit(500);
                    }
                } else {
                    setScoreLimit(500);
                }
                // The order matters: setStageLength reads stageDepths loaded by loadMapData, and
                // fillColumns(0) clears all 48 track columns and, in mode 0, rewinds stageRow to
                // 0.
                GameCanvas2.gauge = 0;
                setStageLength();
                resetSpawnFlags();
                fillColumns(0);
                break;
            case 2:
                // speedCounter 40 gives 40 / 2 + 10 = 30 under setTimer's formula, matching the
                // speed set here.
                GameCanvas2.speed = 30;
                GameCanvas2.speedCounter = 40;
                GameCanvas2.level = 7;
                setupDifficulty();
                updateSpeedDisplayInternal();
                setScoreLimit(500);
                GameCanvas2.passCount = 0;
                clearBeatFlags();
                break;
            case 3:
                // Mode 3 starts with target kind 11, no pending key, zero spawn count and the
                // streakBroken flag cleared.
                GameCanvas2.speed = 30;
                GameCanvas2.speedCounter = 10;
                GameCanvas2.bounceCount = 0;
                GameCanvas2.level = 7;
                setupDifficulty();
                updateSpeedDisplayInternal();
                setScoreLimit(500);
                GameCanvas2.pointerX = 0;
                GameCanvas2.targetKind = 11;
                GameCanvas2.pendingKind = 0;
                GameCanvas2.spawnCounter = 0;
                GameCanvas2.streakBroken = 0;
                break;
            case 4:
                // speedCounter 80 gives 80 / 2 + 10 = 50, matching this speed.
                GameCanvas2.speed = 50;
                GameCanvas2.speedCounter = 80;
                GameCanvas2.level = 7;
                setupDifficulty();
                updateSpeedDisplayInternal();
                setScoreLimit(500);
                GameCanvas2.leftCount = 0;
                GameCanvas2.rightCount = 0;
                GameCanvas2.entitySpeed = GameCanvas2.scrollSpeed;
                GameCanvas2.entitySpacing = 25;
                GameCanvas2.specialInterval = 50;
                // For pivotX 120, tileSize 13 and halfTile 6 the edges are 101 and 159. The right
                // edge lies 20 pixels further out than the mirror of the left one.
                GameCanvas2.leftEdgeX = (short) (GameCanvas2.pivotX - GameCanvas2.tileSize - GameCanvas2.halfTile);
                GameCanvas2.edgeY = GameCanvas2.trackY;
                GameCanvas2.rightEdgeX = (short) (GameCanvas2.pivotX + GameCanvas2.tileSize + GameCanvas2.halfTile + 20);
                // resetObstacles runs after the values above and sets entitySpacing to 20 and
                // specialInterval to 30, so those are the values in effect. spawnInterval then
                // copies 20.
                resetObstacles();
                GameCanvas2.spawnInterval = GameCanvas2.entitySpacing;
                break;
            case 5:
                GameCanvas2.speed = 10;
                GameCanvas2.speedCounter = 0;
                GameCanvas2.level = 7;
                setupDifficulty();
                updateSpeedDisplayInternal();
                setScoreLimit(500);
                // Mode 5 zones are one tile wider than mode 1's (three and four tiles). blockLane
                // -1 makes checkBlockHit test row 0.
                clearBlockGrid();
                GameCanvas2.zoneA = (short) (GameCanvas2.tileSize * 3);
                GameCanvas2.zoneB = (short) (GameCanvas2.tileSize * 4);
                GameCanvas2.zoneMin = (short) (GameCanvas2.trackY + GameCanvas2.laneCount - GameCanvas2.halfTile);
                GameCanvas2.zoneMax = (short) (GameCanvas2.trackY + GameCanvas2.laneCount + GameCanvas2.halfTile);
                GameCanvas2.blockLane = -1;
                GameCanvas2.blockHit = 0;
                break;
            case 6:
                GameCanvas2.speed = 20;
                GameCanvas2.speedCounter = 40;
                GameCanvas2.level = 7;
                setupDifficulty();
                updateSpeedDisplayInternal();
                setScoreLimit(500);
                // The two pen values are copied into spawn intervals A and B; interval C is fixed
                // at 20, and all three counters start at 0.
                GameCanvas2.penLimit = 5;
                GameCanvas2.penDelay = 8;
                GameCanvas2.gateEnabled = 0;
                resetLaneGrid();
                GameCanvas2.stepCount = 0;
                GameCanvas2.spawnIntervalA = GameCanvas2.penLimit;
                GameCanvas2.spawnIntervalB = GameCanvas2.penDelay;
                GameCanvas2.spawnIntervalC = 20;
                GameCanvas2.spawnCounterA = 0;
                GameCanvas2.spawnCounterB = 0;
                GameCanvas2.spawnCounterC = 0;
                break;
            default:
                break;
        }

        // Called for every mode, including the default case that configures nothing.
        canvas.playSound(1, true);
    }

    /**
     * A pickup flag of 0 is what autoSpawnEvents collects, so setting all 30 to 1 starts the stage
     * with nothing to pick up.
     */
    private static void resetSpawnFlags() {
        for (int i = 0; i < 30; i++) {
            GameCanvas2.pickupFlags[i] = 1;
        }
    }

    /**
     * Switches to screenState 4 and loads the help text for the current language index.
     * setTimer(3, 10) sets speed 10 and, since 10 is under 60, speedCounter 2 × 10 − 9 = 11.
     */
    public final void showHelp() {
        GameCanvas2.tickCounter = 0;
        setTimer(3, 10);
        GameCanvas2.subState = 0;
        GameCanvas2.screenState = 4;
        GameCanvas2.step = 0;
        GameCanvas2.unlockTier = 1;
        canvas.helpData = canvas.readResource("/dat/help_" + GameCanvas2.language + ".ptf");
    }

    /**
     * In playState 2 (a sub-game begun by finishScroll) the gauge from the main run is restored
     * instead of refilled, so damage carries over. Otherwise value and maximum both become limit.
     */
    private static void setScoreLimit(int limit) {
        if (GameCanvas2.playState == 2) {
            GameCanvas2.gaugeValue = GameCanvas2.savedGauge;
            GameCanvas2.gaugeMax = GameCanvas2.savedGaugeMax;
            return;
        }
        GameCanvas2.gaugeValue = (short) limit;
        GameCanvas2.gaugeMax = (short) limit;
    }

    /**
     * isIdle returns 0 while busyFlag or inputActive is set, so play stops until processKey clears
     * them. stageSet must be at least 1 because it is used minus one as an index.
     */
    private static void resetTurnState() {
        if (GameCanvas2.playState != 0) {
            GameCanvas2.busyFlag = 1;
            GameCanvas2.inputActive = 1;
            GameCanvas2.phaseTick = 0;
            GameCanvas2.phase = 2;
            GameCanvas2.modeProgress[GameCanvas2.stageSet - 1] = 0;
        }
    }

    /**
     * In mode 0 the length comes from the stage list loaded from the map file and also sizes
     * viewHeight, for example 12 rows give (12 + 1) × 24 = 312. Mode 1 uses fixed lengths by stage
     * number, and stage 21 and later keep the previous length. stageNumber must be at least 1.
     */
    private static void setStageLength() {
        if (GameCanvas2.gameMode == 0) {
            GameCanvas2.stageLength = GameCanvas2.stageDepths[GameCanvas2.stageNumber - 1];
            GameCanvas2.viewHeight = (short) ((GameCanvas2.stageLength + 1) * 24);
        } else if (GameCanvas2.gameMode == 1) {
            if (GameCanvas2.stageNumber < 3) {
                GameCanvas2.stageLength = 14;
            } else if (GameCanvas2.stageNumber < 6) {
                GameCanvas2.stageLength = 19;
            } else if (GameCanvas2.stageNumber < 9) {
                GameCanvas2.stageLength = 24;
            } else if (GameCanvas2.stageNumber < 12) {
                GameCanvas2.stageLength = 29;
            } else if (GameCanvas2.stageNumber < 15) {
                GameCanvas2.stageLength = 39;
            } else if (GameCanvas2.stageNumber < 18) {
                GameCanvas2.stageLength = 39;
            } else if (GameCanvas2.stageNumber < 21) {
                GameCanvas2.stageLength = 41;
            }
        }
    }

    public static void clearInputBuffer() {
        GameCanvas2.noteHead = 0;
        for (int i = 0; i < 15; ++i) {
            GameCanvas2.noteSlots[i] = 0;
        }
    }

    /**
     * Handles a game key only when play is idle or processKey is in phase 4, which dispatches keys
     * while input is still locked. Each mode turns the key into a different pending action. Most
     * modes write the action into the note ring at slotIndex columns ahead. Mode 3 stores the key
     * as pendingKind, and mode 4 sets a dodge side.
     */
    public final void handleInput(int key) {
        int action = 0;

        if (isIdle() == 1 || GameCanvas2.phase == 4) {
            // Because && binds tighter than ||, the key is accepted when no hit is pending and any
            // one of four pointer tests holds. Facing direction 0 it must be left of pivotX,
            // facing direction 1 right of it, and in either direction more than a tile away.
            if (GameCanvas2.gameMode == 3) {
                if (GameCanvas2.hitPending == 0
                        && (GameCanvas2.direction == 0 && GameCanvas2.pointerX < GameCanvas2.pivotX
                        || GameCanvas2.pointerX > GameCanvas2.pivotX + GameCanvas2.tileSize
                        || GameCanvas2.direction == 1 && GameCanvas2.pointerX > GameCanvas2.pivotX
                        || GameCanvas2.pointerX < GameCanvas2.pivotX - GameCanvas2.tileSize)) {
                    GameCanvas2.pendingKind = (short) key;
                    GameCanvas2.hitPending = 1;
                    GameCanvas2.hitDelay = 0;
                }
            } else if (GameCanvas2.gameMode == 4) {
                // Keys 3 and 6 start a side-B dodge even while a hit is pending. Keys 1 and 4
                // start a side-A dodge only when none is pending. Any other key is ignored.
                if (key != 1 && key != 4) {
                    if (key == 3 || key == 6) {
                        GameCanvas2.dodgeTimerB = 1;
                        GameCanvas2.dodgeState = 2;
                        GameCanvas2.dodgeDirB = (byte) key;
                        GameCanvas2.dodgeDirA = 0;
                        GameCanvas2.hitPending = 1;
                        GameCanvas2.hitDelay = 0;
                    }
                } else if (GameCanvas2.hitPending == 0) {
                    GameCanvas2.dodgeTimerA = 1;
                    GameCanvas2.dodgeState = 1;
                    GameCanvas2.dodgeDirA = (byte) key;
                    GameCanvas2.dodgeDirB = 0;
                    GameCanvas2.hitPending = 1;
                    GameCanvas2.hitDelay = 0;
                }
            } else if (GameCanvas2.gameMode == 2) {
                // Mode 2 accepts only targets at least two columns ahead, because findHoldAhead
                // returns one column before the start of a run of flags.
                GameCanvas2.slotIndex = (byte) findHoldAhead();
                if (GameCanvas2.slotIndex > 1 && GameCanvas2.hitPending == 0) {
                    GameCanvas2.hitPending = 1;
                    // The ring index wraps, for example noteHead 13 and slotIndex 4 give slot 2.
                    GameCanvas2.noteSlots[(GameCanvas2.noteHead + GameCanvas2.slotIndex) % 15] = (byte) key;
                    GameCanvas2.hitScroll = GameCanvas2.scrollPixel;
                    GameCanvas2.hitDelay = 0;
                }
            } else if (GameCanvas2.gameMode == 5) {
                // Mode 5 always targets the slot four columns ahead, with no track lookup.
                GameCanvas2.slotIndex = 4;
                if (GameCanvas2.hitPending == 0) {
                    GameCanvas2.hitPending = 1;
                    GameCanvas2.noteSlots[(GameCanvas2.noteHead + GameCanvas2.slotIndex) % 15] = (byte) key;
                    GameCanvas2.hitScroll = GameCanvas2.scrollPixel;
                    GameCanvas2.hitDelay = 0;
                }
            } else {
                // Modes 0, 7 and 8 queue the key itself, mirrored when facing left. Mode 1 ignores
                // which key was pressed and queues the pattern found on the track. Any other mode
                // reaching here leaves action 0 and queues nothing.
                GameCanvas2.slotIndex = (byte) findNoteAhead();
                if (GameCanvas2.slotIndex >= 1) {
                    if (GameCanvas2.gameMode != 8 && GameCanvas2.gameMode != 0 && GameCanvas2.gameMode != 7) {
                        if (GameCanvas2.gameMode == 1) {
                            action = findPatternAhead();
                        }
                    } else if (GameCanvas2.direction == 0) {
                        action = key;
                    } else {
                        // mirrored track swaps the direction keys
                        if (key == 1) {
                            key = 3;
                        } else if (key == 3) {
                            key = 1;
                        }
                        action = key;
                    }

                    // A value of 0 or a negative pattern queues nothing.
                    if (action > 0) {
                        GameCanvas2.hitPending = 1;
                        GameCanvas2.noteSlots[(GameCanvas2.noteHead + GameCanvas2.slotIndex) % 15] = (byte) action;
                        GameCanvas2.hitScroll = GameCanvas2.scrollPixel;
                        GameCanvas2.hitDelay = 0;
                    }
                } else if (GameCanvas2.gameMode == 1 && GameCanvas2.level >= 1) {
                    addToGauge(0, 20);
                }
            }
        }
    }

    /**
     * Mode 0 subtracts and stops at 0. Any other mode adds only if the total stays at or under
     * 500; otherwise nothing is added. For example 450 plus 100 leaves 450. The result is then
     * held under gaugeMax, so value 300 with maximum 320 plus 100 ends at 320.
     */
    public static void addToGauge(int mode, int amount) {
        if (mode == 0) {
            GameCanvas2.gaugeValue -= amount;
            if (GameCanvas2.gaugeValue < 0) {
                GameCanvas2.gaugeValue = 0;
            }
        } else {
            if (GameCanvas2.gaugeValue + amount <= 500) {
                GameCanvas2.gaugeValue += amount;
            }

            if (GameCanvas2.gaugeMax > 500) {
                GameCanvas2.gaugeMax = 500;
            }

            if (GameCanvas2.gaugeValue > GameCanvas2.gaugeMax) {
                GameCanvas2.gaugeValue = GameCanvas2.gaugeMax;
            }
        }
    }

    /**
     * An entityType of 0 marks a free slot; the head, dodge directions, timers and side counts all
     * restart. Spacing and special interval go back to 20 and 30.
     */
    private static void resetObstacles() {
        for (int i = 0; i < 10; ++i) {
            GameCanvas2.entityType[i] = 0;
        }

        GameCanvas2.dodgeDirA = 0;
        GameCanvas2.dodgeDirB = 0;
        GameCanvas2.dodgeState = 0;
        GameCanvas2.entityHead = 0;
        GameCanvas2.dodgeTimerA = 0;
        GameCanvas2.dodgeTimerB = 0;
        GameCanvas2.entityHit = 0;
        GameCanvas2.leftCount = 0;
        GameCanvas2.rightCount = 0;
        GameCanvas2.specialInterval = 30;
        GameCanvas2.entitySpeed = GameCanvas2.scrollSpeed;
        GameCanvas2.entitySpacing = 20;
        GameCanvas2.entityFlag = 0;
    }

    /**
     * Returns how many columns ahead the next target is, or -1. A cell code of 4 counts at its own
     * column. A code from 10 to 20, or a rise in height between two flat cells, counts one column
     * earlier. The first target whose note slot is empty is returned; otherwise the last target
     * seen is returned even if its slot is taken.
     */
    private static int findNoteAhead() {
        int start = 0;
        int end = 0;
        int found = -1;
        // Modes 0, 7 and 8 scan from 1 to visibleRows, or two columns less in bullet time 1. Mode
        // 1 normally scans only columns 2 to 4. Any other mode leaves start and end at 0, so
        // nothing is scanned and the result is -1.
        if (GameCanvas2.gameMode == 8 || GameCanvas2.gameMode == 0 || GameCanvas2.gameMode == 7) {
            if (GameCanvas2.bulletTime == 1) {
                end = GameCanvas2.visibleRows - 2;
            } else {
                end = GameCanvas2.visibleRows;
            }

            start = 1;
        } else if (GameCanvas2.gameMode == 1) {
            if (GameCanvas2.bulletTime == 1) {
                start = 1;
                end = GameCanvas2.visibleRows - 2;
            } else {
                end = 5;
                start = 2;
            }
        }

        // Both indices wrap the 48-column track, for example scrollPos 46 and offset 3 give cell 1
        // and previous 0.
        for (int offset = start; offset < end; ++offset) {
            int cell = (GameCanvas2.scrollPos + offset) % 48;
            int previous = (GameCanvas2.scrollPos + offset + 48 - 1) % 48;
            if (GameCanvas2.trackCells[0][cell] == 4) {
                found = offset;
                if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + offset) % 15] == 0) {
                    return found;
                }
            }

            // Row 1 holds height steps; a step larger than the previous column's, with both cell
            // codes 0 and the previous step not negative, is a rise to press for one column early.
            if (GameCanvas2.trackCells[0][cell] >= 10 && GameCanvas2.trackCells[0][cell] <= 20
                    || GameCanvas2.trackCells[1][cell] > GameCanvas2.trackCells[1][previous]
                    && GameCanvas2.trackCells[0][previous] == 0 && GameCanvas2.trackCells[0][cell] == 0
                    && GameCanvas2.trackCells[1][previous] >= 0) {
                found = offset - 1;
                if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + offset + 15 - 1) % 15] == 0) {
                    return found;
                }
            }
        }

        return found;
    }

    /**
     * Looks at slotIndex and the column after it and returns the action to queue: 1 to 3 for a
     * code-4 cell, 4 to 6 for obstacle codes or rises, or 0 if neither column matched. Code-4 and
     * rise columns return at once. Obstacle codes only record a value, so a later column can
     * replace it. Values 4, 5 and 6 are the ones checkTrigger and updateRunnerAlt turn into
     * attacks.
     */
    private static int findPatternAhead() {
        int pattern = 0;

        for (int offset = GameCanvas2.slotIndex; offset < GameCanvas2.slotIndex + 2; ++offset) {
            int cell = (GameCanvas2.scrollPos + offset) % 48;
            // Codes 10, 13 and 15 give 4; code 11 gives 5; codes 12 and 18 give 6; any other code
            // of 10 or more gives -1, which handleInput treats as no action.
            if (GameCanvas2.trackCells[0][cell] >= 10 && offset > 0) {
                switch (GameCanvas2.trackCells[0][cell]) {
                    case 10:
                    case 13:
                    case 15:
                        pattern = 4;
                        break;
                    case 11:
                        pattern = 5;
                        break;
                    case 12:
                    case 18:
                        pattern = 6;
                        break;
                    default:
                        pattern = -1;
                        break;
                }
            } else if (GameCanvas2.trackCells[0][cell] == 4 && offset > 0) {
                int next = (GameCanvas2.scrollPos + offset + 1) % 48;
                if (GameCanvas2.trackCells[1][next] == 0) {
                    return 2;
                }

                // When the step after a code-4 cell goes down, the answer is 2 only if the cell
                // before is not code 2 and the cell after has code 2 or 0; otherwise 1.
                if (GameCanvas2.trackCells[1][next] < 0) {
                    if (GameCanvas2.trackCells[0][(GameCanvas2.scrollPos + offset + 48 - 1) % 48] != 2
                            && (GameCanvas2.trackCells[0][next] == 2 || GameCanvas2.trackCells[0][next] == 0)) {
                        return 2;
                    }
                    return 1;
                }

                if (GameCanvas2.trackCells[1][next] > 0) {
                    return 3;
                }
            } else if (GameCanvas2.trackCells[1][cell] > 0
                    && GameCanvas2.trackCells[0][(GameCanvas2.scrollPos + offset + 48 - 1) % 48] == 0
                    && GameCanvas2.trackCells[0][cell] == 0) {
                // The rise size picks the action: a step of 3 gives 3 / 2 = 1 and so 4, a step of
                // 5 gives 2 and so 5, and a step of 6 or more gives 6.
                if (GameCanvas2.trackCells[1][cell] / 2 < 2) {
                    return 4;
                }

                if (GameCanvas2.trackCells[1][cell] / 2 < 3) {
                    return 5;
                }

                return 6;
            }
        }

        return pattern;
    }

    /**
     * laneFlags is a 30-slot ring; a target is a column where the flag turns to 1 after a non-1
     * column, and the press belongs one column before it. As in findNoteAhead, the first target
     * with an empty note slot wins, otherwise the last one seen, or -1.
     */
    private static int findHoldAhead() {
        int found = -1;

        for (int offset = 1; offset < GameCanvas2.visibleRows; ++offset) {
            if (GameCanvas2.laneFlags[(GameCanvas2.scrollPos + offset) % 30] == 1
                    && GameCanvas2.laneFlags[(GameCanvas2.scrollPos + offset - 1) % 30] != 1) {
                found = offset - 1;
                if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + offset - 1) % 15] == 0) {
                    return found;
                }
            }
        }

        return found;
    }

    /**
     * Returns the first column from 2 onward whose lane slot is 0. If the scan stopped at column 8
     * or beyond, including when nothing was free and visibleRows is 8 or more, it returns -1. For
     * example a free slot at 5 gives 5, and one at 9 gives -1. With visibleRows under 8 and
     * nothing free it returns 0.
     */
    private static int findFreeSlot() {
        int found = 0;

        int offset;
        for (offset = 2; offset < GameCanvas2.visibleRows; ++offset) {
            if (GameCanvas2.laneSlots[(GameCanvas2.scrollPos + offset) % 30] == 0) {
                found = offset;
                break;
            }
        }

        if (offset >= 8) {
            return -1;
        }

        return found;
    }

    /**
     * Puts kind into the first free lane slot ahead, unless a hit is pending or the slot search
     * failed. The track height at that column is measured first with computeHitPosition, using
     * hitScroll from the last accepted hit.
     */
    public final void selectItem(int kind) {
        GameCanvas2.slotIndex = (byte) findFreeSlot();
        if (GameCanvas2.hitPending == 0 && GameCanvas2.slotIndex > 0) {
            int hitPosition = computeHitPosition(GameCanvas2.slotIndex * GameCanvas2.tileSize - GameCanvas2.hitScroll);
            if (kind == 1) {
                // Kind 1 is refused when the height there is already 6 or more half tiles above
                // the track line, and kind 3 when it is 0 or less. computeHitPosition counts kind
                // 1 as +1 height and kind 3 as −1, so this keeps the height between those bounds.
                // For example halfTile 6 and a surface 36 pixels up refuses kind 1.
                if ((GameCanvas2.trackY + GameCanvas2.laneCount - hitPosition) / GameCanvas2.halfTile >= 6) {
                    return;
                }
            } else if (kind == 3 && (GameCanvas2.trackY + GameCanvas2.laneCount - hitPosition) / GameCanvas2.halfTile <= 0) {
                return;
            }

            GameCanvas2.hitPending = 1;
            GameCanvas2.laneSlots[(GameCanvas2.scrollPos + GameCanvas2.slotIndex) % 30] = (byte) kind;
            GameCanvas2.hitScroll = GameCanvas2.scrollPixel;
            GameCanvas2.hitDelay = 0;
        }
    }

    /**
     * 2 is not a free value for findFreeSlot, so after this reset no lane slot can be chosen until
     * another method writes 0.
     */
    private static void resetLaneGrid() {
        for (int i = 0; i < 30; ++i) {
            GameCanvas2.laneSlots[i] = 2;

            for (int lane = 0; lane < 6; ++lane) {
                GameCanvas2.slotGrid[lane][i] = 0;
            }
        }
    }

    private static void clearBeatFlags() {
        for (int i = 0; i < 30; ++i) {
            GameCanvas2.laneFlags[i] = 0;
        }
    }

    /**
     * Marks the five slots starting at the current column as 2, so findFreeSlot skips them.
     */
    public static void clearTrackGrid() {
        for (int i = 0; i < 5; ++i) {
            GameCanvas2.laneSlots[(GameCanvas2.scrollPos + i) % 30] = 2;
        }
    }

    /**
     * Frees the slot 15 columns ahead, the same column where spawnLaneEvent places new items.
     */
    public static void clearMidLane() {
        GameCanvas2.laneSlots[(GameCanvas2.scrollPos + 15) % 30] = 0;
    }

    public static void resetSpriteFlags() {
        for (int i = 0; i < 12; i++) {
            GameCanvas2.unlockFlags[i] = 1;
        }
    }

    /**
     * Fires only when the next lane slot is free and no combo is running. It charges 140 gauge and
     * records the hit height from the track line minus playerOffset.
     */
    public final void triggerHit() {
        if (GameCanvas2.laneSlots[(GameCanvas2.scrollPos + 1) % 30] == 0 && GameCanvas2.combo == 0) {
            GameCanvas.setTimer(5);
            GameCanvas2.combo = 1;
            GameCanvas2.shiftCounter = 0;
            addToGauge(0, 140);
            GameCanvas2.hitY = (short) (GameCanvas2.trackY + GameCanvas2.laneCount - GameCanvas2.playerOffset);
        }
    }

    /**
     * Rolls from randomInt(0, 10) and maps rolls under 5 to tier 0, 5 to 7 to tier 1 and anything
     * higher to tier 2.
     */
    private static int pickRandomTier() {
        int roll = GameCanvas2.randomInt(0, 10);
        int tier;
        if (roll < 5) {
            tier = 0;
        } else if (roll < 8) {
            tier = 1;
        } else {
            tier = 2;
        }

        return tier;
    }

    /**
     * Resolves the lane items in the column one ahead against the player's lane, then clears the
     * column five behind so the 30-column ring can be refilled.
     */
    public final void updateLanes() {
        int column = (GameCanvas2.scrollPos + 1) % 30;

        for (int lane = 0; lane < 6; ++lane) {
            // playerLane counts half tiles, for example playerOffset 18 with halfTile 6 gives lane
            // 3.
            int playerLane = GameCanvas2.playerOffset / GameCanvas2.halfTile;
            // An item of value 1 is collected from the player's lane or either neighbour, adding a
            // score and a beat. Passing it in any other lane resets hitCount and streak.
            if (GameCanvas2.slotGrid[lane][column] == 1) {
                if (lane != playerLane && lane != playerLane + 1 && lane != playerLane - 1) {
                    GameCanvas2.hitCount = 0;
                    GameCanvas2.streak = 0;
                } else {
                    GameCanvas2.slotGrid[lane][column] = 0;
                    ++GameCanvas2.scoreCount;
                    pickRandomTier();
                    onBeatAdvance(1);
                }
            } else if (GameCanvas2.slotGrid[lane][column] == 2) {
                if (lane == playerLane || lane == playerLane + 1 || playerLane > 5 && lane == playerLane - 1) {
                    addToGauge(0, 140);
                    GameCanvas2.gateFlag = 1;
                }
            } else if (GameCanvas2.slotGrid[lane][column] == 3 && lane == playerLane) {
                // Value 3 needs the exact lane and refills 100 gauge.
                GameCanvas2.slotGrid[lane][column] = 0;
                addToGauge(1, 100);
            }
        }

        // scrollPos + 25 modulo 30 is the column five behind the current one.
        for (int lane = 0; lane < 6; ++lane) {
            GameCanvas2.slotGrid[lane][(GameCanvas2.scrollPos + 30 - 5) % 30] = 0;
        }
    }

    /**
     * Places one item in a lane chosen by randomInt(0, 6) at the column 15 ahead. Kind 2 is placed
     * only while gateEnabled is 1, and kinds other than 1, 2 and 3 place nothing.
     */
    public static void spawnLaneEvent(int kind) {
        if (kind == 1) {
            GameCanvas2.slotGrid[GameCanvas2.randomInt(0, 6)][(GameCanvas2.scrollPos + 15) % 30] = 1;
            return;
        }
        if (kind == 2) {
            if (GameCanvas2.gateEnabled == 1) {
                GameCanvas2.slotGrid[GameCanvas2.randomInt(0, 6)][(GameCanvas2.scrollPos + 15) % 30] = 2;
                return;
            }
        } else if (kind == 3) {
            GameCanvas2.slotGrid[GameCanvas2.randomInt(0, 6)][(GameCanvas2.scrollPos + 15) % 30] = 3;
        }
    }

    /**
     * Counts waiting entities (state 0) still far out: odd types left of screenWidth / 2 − 2
     * tiles, even types right of screenWidth / 2 + 2 tiles. On a 240-pixel screen with 13-pixel
     * tiles the windows are 0 < x < 94 and 146 < x < 240.
     */
    public static void countNearbyEnemies() {
        GameCanvas2.leftCount = 0;
        GameCanvas2.rightCount = 0;

        for (int i = 0; i < 10; ++i) {
            switch (GameCanvas2.entityType[i]) {
                case 1:
                case 3:
                case 5:
                    if (GameCanvas2.entityState[i] == 0 && GameCanvas2.entityX[i] > 0
                            && GameCanvas2.entityX[i] < GameCanvas2.screenWidth / 2 - GameCanvas2.tileSize * 2) {
                        ++GameCanvas2.leftCount;
                    }
                    break;
                case 2:
                case 4:
                case 6:
                    if (GameCanvas2.entityState[i] == 0
                            && GameCanvas2.entityX[i] > GameCanvas2.screenWidth / 2 + GameCanvas2.tileSize * 2
                            && GameCanvas2.entityX[i] < GameCanvas2.screenWidth) {
                        ++GameCanvas2.rightCount;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs after each move. It decides each entity's fate by its x band around pivotX, according
     * to the dodge direction held at that moment, and resolves contacts at the pivot. Odd types
     * come from the left and even types from the right. Types 1 and 2 cost gauge on contact, types
     * 3 and 4 score, and types 5 and 6 refill gauge.
     */
    private void updateEntities() {
        for (int i = 0; i < 10; ++i) {
            switch (GameCanvas2.entityType[i]) {
                case 1:
                case 3:
                case 5:
                    // Entities leaving the screen free their slot; an entity that moved past the
                    // right edge or off the top or bottom is dropped.
                    if (GameCanvas2.entityX[i] > GameCanvas2.screenWidth || GameCanvas2.entityY[i] < 0
                            || GameCanvas2.entityY[i] > GameCanvas2.screenHeight) {
                        GameCanvas2.entityType[i] = 0;
                    }

                    // With pivotX 120, tileSize 13 and halfTile 6, type 1 decides in 81 < x < 94:
                    // dodge direction 4 sends it on the arc as a success, direction 1 sends it
                    // straight in.
                    if (GameCanvas2.entityX[i] > GameCanvas2.pivotX - GameCanvas2.tileSize * 3
                            && GameCanvas2.entityX[i] < GameCanvas2.pivotX - GameCanvas2.tileSize * 2
                            && GameCanvas2.entityState[i] == 0 && GameCanvas2.entityType[i] == 1) {
                        if (GameCanvas2.dodgeDirA == 4) {
                            GameCanvas2.entityState[i] = 1;
                            onBeatAdvance(1);
                        } else if (GameCanvas2.dodgeDirA == 1) {
                            GameCanvas2.entityState[i] = 2;
                        }
                    } else if (GameCanvas2.entityX[i] > GameCanvas2.pivotX - GameCanvas2.tileSize * 2 - GameCanvas2.halfTile
                            && GameCanvas2.entityX[i] < GameCanvas2.pivotX - GameCanvas2.tileSize * 2
                            && GameCanvas2.entityState[i] == 0
                            && (GameCanvas2.entityType[i] == 3 || GameCanvas2.entityType[i] == 5)) {
                        // Types 3 and 5 use the narrower band 88 < x < 94.
                        if (GameCanvas2.dodgeDirA == 4) {
                            GameCanvas2.entityState[i] = 1;
                        } else if (GameCanvas2.dodgeDirA == 1) {
                            GameCanvas2.entityState[i] = 2;
                        }
                    }

                    // An entity still undecided past pivotX − 2 tiles is forced: type 1 goes
                    // straight in and jumps 2 × scrollSpeed forward, while types 3 and 5 drop away
                    // in state 3.
                    if (GameCanvas2.entityState[i] == 0 && GameCanvas2.entityX[i] > GameCanvas2.pivotX - GameCanvas2.tileSize * 2) {
                        if (GameCanvas2.entityType[i] != 3 && GameCanvas2.entityType[i] != 5) {
                            GameCanvas2.entityState[i] = 2;
                            GameCanvas2.entityX[i] += GameCanvas2.scrollSpeed * 2;
                        } else {
                            GameCanvas2.entityState[i] = 3;
                        }
                    }

                    // State 2 entities within half a tile of pivotX (114 < x < 126 in the example)
                    // resolve and free their slot. Type 1 costs 140 gauge and ends the streak,
                    // type 3 scores and type 5 adds 100 gauge.
                    if (GameCanvas2.entityState[i] == 2 && GameCanvas2.entityX[i] > GameCanvas2.pivotX - GameCanvas2.halfTile
                            && GameCanvas2.entityX[i] < GameCanvas2.pivotX + GameCanvas2.halfTile) {
                        if (GameCanvas2.entityType[i] == 1) {
                            addToGauge(0, 140);
                            GameCanvas2.entityHit = 1;
                            GameCanvas2.combo = 1;
                            GameCanvas.setTimer(9);
                            onBeatAdvance(2);
                        } else if (GameCanvas2.entityType[i] == 3) {
                            ++GameCanvas2.scoreCount;
                            pickRandomTier();
                        } else if (GameCanvas2.entityType[i] == 5) {
                            addToGauge(1, 100);
                        }

                        GameCanvas2.entityType[i] = 0;
                    }

                    // A type 3 or 5 heading in while 101 < x < 114 starts combo 2 with a fresh
                    // attack, but only if no combo is running.
                    if ((GameCanvas2.entityType[i] == 3 || GameCanvas2.entityType[i] == 5)
                            && GameCanvas2.entityX[i] > GameCanvas2.pivotX - GameCanvas2.tileSize - GameCanvas2.halfTile
                            && GameCanvas2.entityX[i] < GameCanvas2.pivotX - GameCanvas2.halfTile
                            && GameCanvas2.combo == 0 && GameCanvas2.entityState[i] == 2) {
                        GameCanvas2.combo = 2;
                        GameCanvas2.attackProgress = 0;
                    }
                    break;
                case 2:
                case 4:
                case 6:
                    if (GameCanvas2.entityX[i] < 0 || GameCanvas2.entityY[i] < 0
                            || GameCanvas2.entityY[i] > GameCanvas2.screenHeight) {
                        GameCanvas2.entityType[i] = 0;
                    }

                    // The right side mirrors the left with its own bands. In the example type 2
                    // decides in 146 < x < 159 using dodge direction 6 or 3, and types 4 and 6 in
                    // 140 < x < 157, a band wider than the left one.
                    if (GameCanvas2.entityX[i] > GameCanvas2.pivotX + GameCanvas2.tileSize * 2
                            && GameCanvas2.entityX[i] < GameCanvas2.pivotX + GameCanvas2.tileSize * 3
                            && GameCanvas2.entityState[i] == 0 && GameCanvas2.entityType[i] == 2) {
                        if (GameCanvas2.dodgeDirB == 6) {
                            GameCanvas2.entityState[i] = 1;
                            onBeatAdvance(1);
                        } else if (GameCanvas2.dodgeDirB == 3) {
                            GameCanvas2.entityState[i] = 2;
                        }
                    } else if (GameCanvas2.entityX[i] > GameCanvas2.pivotX + GameCanvas2.tileSize * 2 - GameCanvas2.halfTile
                            && GameCanvas2.entityX[i] < GameCanvas2.pivotX + GameCanvas2.tileSize * 2 + GameCanvas2.halfTile + 5
                            && GameCanvas2.entityState[i] == 0
                            && (GameCanvas2.entityType[i] == 4 || GameCanvas2.entityType[i] == 6)) {
                        // Direction 6 sends types 4 and 6 on the arc and direction 3 straight in;
                        // unlike type 2 the arc here does not count a beat.
                        if (GameCanvas2.dodgeDirB == 6) {
                            GameCanvas2.entityState[i] = 1;
                        } else if (GameCanvas2.dodgeDirB == 3) {
                            GameCanvas2.entityState[i] = 2;
                        }
                    }

                    // Undecided entities closer than pivotX + 2 tiles are forced, type 2 jumping 2
                    // × scrollSpeed toward the pivot.
                    if (GameCanvas2.entityState[i] == 0 && GameCanvas2.entityX[i] < GameCanvas2.pivotX + GameCanvas2.tileSize * 2) {
                        if (GameCanvas2.entityType[i] != 4 && GameCanvas2.entityType[i] != 6) {
                            GameCanvas2.entityState[i] = 2;
                            GameCanvas2.entityX[i] -= GameCanvas2.scrollSpeed * 2;
                        } else {
                            GameCanvas2.entityState[i] = 3;
                        }
                    }

                    if (GameCanvas2.entityState[i] == 2 && GameCanvas2.entityX[i] > GameCanvas2.pivotX - GameCanvas2.halfTile
                            && GameCanvas2.entityX[i] < GameCanvas2.pivotX + GameCanvas2.halfTile) {
                        if (GameCanvas2.entityType[i] == 2) {
                            addToGauge(0, 140);
                            GameCanvas2.entityHit = 1;
                            GameCanvas2.combo = 1;
                            GameCanvas.setTimer(9);
                            onBeatAdvance(2);
                        } else if (GameCanvas2.entityType[i] == 4) {
                            ++GameCanvas2.scoreCount;
                            pickRandomTier();
                        } else if (GameCanvas2.entityType[i] == 6) {
                            addToGauge(1, 100);
                        }

                        GameCanvas2.entityType[i] = 0;
                    }

                    if ((GameCanvas2.entityType[i] == 4 || GameCanvas2.entityType[i] == 6)
                            && GameCanvas2.entityX[i] > GameCanvas2.pivotX + GameCanvas2.halfTile
                            && GameCanvas2.entityX[i] < GameCanvas2.pivotX + GameCanvas2.tileSize + GameCanvas2.halfTile
                            && GameCanvas2.combo == 0 && GameCanvas2.entityState[i] == 2) {
                        GameCanvas2.combo = 2;
                        GameCanvas2.attackProgress = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each dodge timer starts at 1 when handleInput sets a direction and then counts up per call.
     * The direction is cleared on the fourth call after the key, when the timer reaches 5.
     */
    public static void updateTimers() {
        if (GameCanvas2.dodgeTimerA > 0) {
            ++GameCanvas2.dodgeTimerA;
        }

        if (GameCanvas2.dodgeTimerB > 0) {
            ++GameCanvas2.dodgeTimerB;
        }

        // After 5 the timer keeps counting without clearing anything until the next dodge key sets
        // it back to 1 or resetObstacles zeroes it.
        if (GameCanvas2.dodgeTimerA == 5) {
            GameCanvas2.dodgeDirA = 0;
        }

        if (GameCanvas2.dodgeTimerB == 5) {
            GameCanvas2.dodgeDirB = 0;
        }
    }

    /**
     * Fills the ring slot at entityHead, overwriting whatever was there, with a random type at its
     * entry edge.
     */
    public static void spawnEntity() {
        int slot = GameCanvas2.entityHead % 10;
        int type;
        // When spawnCounter equals specialInterval a gauge item (5 plus randomInt(0, 2)) is
        // spawned and the counter restarts. Since the counter is then incremented to 1, an
        // interval of 30 gives one special in every 30 spawns.
        if (GameCanvas2.spawnCounter == GameCanvas2.specialInterval) {
            type = 5 + GameCanvas2.randomInt(0, 2);
            GameCanvas2.spawnCounter = 0;
        } else {
            type = GameCanvas2.randomInt(1, 5);
        }

        GameCanvas2.entityType[slot] = (byte) type;
        GameCanvas2.entityState[slot] = 0;
        switch (type) {
            case 1:
            case 3:
            case 5:
                // Odd types start one tile left of the screen and even types one tile past the
                // right edge, both on the track line.
                GameCanvas2.entityX[slot] = (short) (-GameCanvas2.tileSize);
                GameCanvas2.entityY[slot] = (short) (GameCanvas2.trackY + GameCanvas2.laneCount);
                break;
            case 2:
            case 4:
            case 6:
                GameCanvas2.entityX[slot] = (short) (GameCanvas2.screenWidth + GameCanvas2.tileSize);
                GameCanvas2.entityY[slot] = (short) (GameCanvas2.trackY + GameCanvas2.laneCount);
                break;
            default:
                break;
        }

        // The head wraps within ten slots, so the eleventh spawn reuses the first slot.
        GameCanvas2.entityHead = (byte) (++GameCanvas2.entityHead % 10);
        ++GameCanvas2.spawnCounter;
    }

    /**
     * Moves every entity by its state, only while play is idle, then runs updateEntities to
     * resolve them. Odd types move right and even types move left.
     */
    public final void moveEntities() {
        if (isIdle() == 1) {
            for (int i = 0; i < 10; ++i) {
                switch (GameCanvas2.entityType[i]) {
                    case 1:
                        // State 0 and state 3 move at half speed; state 1 moves at full speed with
                        // y taken from computeArcY; state 2 moves at full speed and rises 3 pixels
                        // a call for types 1 and 2.
                        if (GameCanvas2.entityState[i] == 0) {
                            GameCanvas2.entityX[i] += GameCanvas2.entitySpeed / 2;
                        } else if (GameCanvas2.entityState[i] == 1) {
                            GameCanvas2.entityX[i] += GameCanvas2.entitySpeed;
                            GameCanvas2.entityY[i] = (short) computeArcY(i);
                        } else if (GameCanvas2.entityState[i] == 2) {
                            GameCanvas2.entityX[i] += GameCanvas2.entitySpeed;
                            GameCanvas2.entityY[i] -= 3;
                        } else if (GameCanvas2.entityState[i] == 3) {
                            GameCanvas2.entityX[i] += GameCanvas2.entitySpeed / 2;
                        }
                        break;
                    case 2:
                        if (GameCanvas2.entityState[i] == 0) {
                            GameCanvas2.entityX[i] -= GameCanvas2.entitySpeed / 2;
                        } else if (GameCanvas2.entityState[i] == 1) {
                            GameCanvas2.entityX[i] -= GameCanvas2.entitySpeed;
                            GameCanvas2.entityY[i] = (short) computeArcY(i);
                        } else if (GameCanvas2.entityState[i] == 2) {
                            GameCanvas2.entityX[i] -= GameCanvas2.entitySpeed;
                            GameCanvas2.entityY[i] -= 3;
                        } else if (GameCanvas2.entityState[i] == 3) {
                            GameCanvas2.entityX[i] -= GameCanvas2.entitySpeed / 2;
                        }
                        break;
                    case 3:
                    case 5:
                        if (GameCanvas2.entityState[i] == 0) {
                            GameCanvas2.entityX[i] += GameCanvas2.entitySpeed / 2;
                        } else if (GameCanvas2.entityState[i] == 1) {
                            GameCanvas2.entityX[i] += GameCanvas2.entitySpeed;
                            GameCanvas2.entityY[i] = (short) computeArcY(i);
                        } else if (GameCanvas2.entityState[i] == 2) {
                            GameCanvas2.entityX[i] += GameCanvas2.entitySpeed;
                            // Types 3 to 6 rise 5 pixels a call in state 2, and in state 3 they
                            // also sink by 2 × entitySpeed a call.
                            GameCanvas2.entityY[i] -= 5;
                        } else if (GameCanvas2.entityState[i] == 3) {
                            GameCanvas2.entityX[i] += GameCanvas2.entitySpeed / 2;
                            GameCanvas2.entityY[i] += GameCanvas2.entitySpeed * 2;
                        }
                        break;
                    case 4:
                    case 6:
                        if (GameCanvas2.entityState[i] == 0) {
                            GameCanvas2.entityX[i] -= GameCanvas2.entitySpeed / 2;
                        } else if (GameCanvas2.entityState[i] == 1) {
                            GameCanvas2.entityX[i] -= GameCanvas2.entitySpeed;
                            GameCanvas2.entityY[i] = (short) computeArcY(i);
                        } else if (GameCanvas2.entityState[i] == 2) {
                            GameCanvas2.entityX[i] -= GameCanvas2.entitySpeed;
                            GameCanvas2.entityY[i] -= 5;
                        } else if (GameCanvas2.entityState[i] == 3) {
                            GameCanvas2.entityX[i] -= GameCanvas2.entitySpeed / 2;
                            GameCanvas2.entityY[i] += GameCanvas2.entitySpeed * 2;
                        }
                        break;
                    default:
                        break;
                }
            }

            // Movement must happen before updateEntities so the band tests see this frame's
            // positions.
            updateEntities();
        }
    }

    /**
     * Returns a screen y on a parabola measured from screenWidth / 2 − 2 tiles. It is 0 at the
     * screen centre and grows further out. With screenWidth 240 and tileSize 13: x 120 gives 0, x
     * 94 gives 676 / 30 = 22, and x 150 gives 900 / 30 = 30. The caller writes it straight into
     * entityY.
     */
    private static int computeArcY(int index) {
        int relativeX = GameCanvas2.entityX[index] - (GameCanvas2.screenWidth / 2 - GameCanvas2.tileSize * 2);
        int apex = GameCanvas2.tileSize * 2;
        return (relativeX - apex) * (relativeX - apex) / 30;
    }

    /**
     * Event 1 records a success and event 2 a failure; any other value changes nothing.
     */
    public final void onBeatAdvance(int event) {
        if (event == 1) {
            ++GameCanvas2.hitCount;
            // The streak counts from the second hit in a row, so three hits give hitCount 3 and
            // streak 2.
            if (GameCanvas2.hitCount > 1) {
                ++GameCanvas2.streak;
            }

            if (GameCanvas2.streak > GameCanvas2.bestStreak) {
                GameCanvas2.bestStreak = GameCanvas2.streak;
                // Per-mode peaks are updated only in main play (playState 0), so sub-games do not
                // raise them.
                if (GameCanvas2.playState == 0) {
                    switch (GameCanvas2.gameMode) {
                        case 1:
                            if (GameCanvas2.peak1 < GameCanvas2.bestStreak) {
                                GameCanvas2.peak1 = GameCanvas2.bestStreak;
                            }
                            break;
                        case 2:
                            if (GameCanvas2.peak2 < GameCanvas2.bestStreak) {
                                GameCanvas2.peak2 = GameCanvas2.bestStreak;
                            }
                            break;
                        case 3:
                            if (GameCanvas2.peak3 < GameCanvas2.bestStreak) {
                                GameCanvas2.peak3 = GameCanvas2.bestStreak;
                            }
                            break;
                        case 4:
                            if (GameCanvas2.peak4 < GameCanvas2.bestStreak) {
                                GameCanvas2.peak4 = GameCanvas2.bestStreak;
                            }
                            break;
                        case 5:
                            if (GameCanvas2.peak5 < GameCanvas2.bestStreak) {
                                GameCanvas2.peak5 = GameCanvas2.bestStreak;
                            }
                            break;
                        case 6:
                            if (GameCanvas2.peak6 < GameCanvas2.bestStreak) {
                                GameCanvas2.peak6 = GameCanvas2.bestStreak;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            if (GameCanvas2.gameMode != 2) {
                pickRandomTier();
            }

            GameCanvas2.beatFlag = 1;
            if (GameCanvas2.gameMode == 2) {
                ++GameCanvas2.passCount;
            }

            if (GameCanvas2.gameMode == 0 || GameCanvas2.gameMode == 1) {
                pickRandomTier();
            }

            // In modes 0 and 8 outside bullet time each success adds 5 gauge up to 100.
            // handleRoundEnd ends bullet time once this gauge reaches 0.
            if (GameCanvas2.bulletTime == 0 && (GameCanvas2.gameMode == 0 || GameCanvas2.gameMode == 8)) {
                GameCanvas2.gauge += 5;
                if (GameCanvas2.gauge > 100) {
                    GameCanvas2.gauge = 100;
                }
            }

            // In mode 3 a success consumes the queued key and counts a bounce toward the mode's
            // goal.
            if (GameCanvas2.gameMode == 3) {
                GameCanvas2.pendingKind = 0;
                ++GameCanvas2.bounceCount;
            }
        } else if (event == 2) {
            // A failure after a streak of 3 or more raises streakBroken before the streak is
            // cleared.
            if (GameCanvas2.streak >= 3) {
                GameCanvas2.streakBroken = 1;
            }

            GameCanvas2.distanceSteps = 0;
            if (GameCanvas2.gameMode == 1 || GameCanvas2.gameMode == 0) {
                // In modes 0 and 1 a failure requests a change to form level 5, which stepForm
                // then walks toward.
                requestSound(1, 5);
            }

            if (GameCanvas2.gameMode == 2) {
                setTimer(3, 30);
            }

            GameCanvas2.hitCount = 0;
            GameCanvas2.streak = 0;
            GameCanvas2.difficultyFlag = 0;
            GameCanvas2.needRefresh = 1;
            // Queued keys are discarded so nothing already pressed fires after the failure.
            clearInputBuffer();
        }
    }

    /**
     * Returns 10 to the power exponent for exponents from 0 upward, for example 3 gives 1000. A
     * negative exponent skips the loop and returns 10, and exponents above 9 overflow int.
     */
    public static int pow10(int exponent) {
        int result = 10;

        for (int i = 1; i < exponent; ++i) {
            result *= 10;
        }

        if (exponent == 0) {
            result = 1;
        }

        return result;
    }

    /**
     * Removes every uncollected pickup (flag 0) in the visible columns from spawnHead onward by
     * setting it to 1.
     */
    public static void updateRunner() {
        for (int i = 0; i < GameCanvas2.visibleRows; ++i) {
            if (GameCanvas2.pickupFlags[(GameCanvas2.spawnHead + i) % 30] == 0) {
                GameCanvas2.pickupFlags[(GameCanvas2.spawnHead + i) % 30] = 1;
            }
        }
    }

    /**
     * Runs once per forward column in modes 0 and 1. It collects the pickup two slots past
     * spawnHead and places a new random value 15 slots past it. In demo, playState 1 or autoRun
     * the slots are shifted by slideOffset / tileSize and spawnHead does not move.
     */
    public final void autoSpawnEvents() {
        int shift = 0;
        if (GameCanvas2.demoFlag == 1 || GameCanvas2.playState == 1 || GameCanvas2.autoRun == 1) {
            shift += GameCanvas2.slideOffset / GameCanvas2.tileSize;
        }

        // Only a 0 counts as a pickup; collecting it sets 1, scores and adds 20 gauge.
        if (GameCanvas2.pickupFlags[(GameCanvas2.spawnHead + 2 + shift) % 30] == 0) {
            GameCanvas2.pickupFlags[(GameCanvas2.spawnHead + 2 + shift) % 30] = 1;
            ++GameCanvas2.scoreCount;
            addToGauge(1, 20);
        }

        // New pickups appear only while lineReady is 1 and from the third stage row on. Mode 7
        // never gets them. A slot over a downward height step is forced to 1 so no pickup sits
        // there.
        if (GameCanvas2.lineReady == 1 && GameCanvas2.stageRow > 1 && GameCanvas2.gameMode != 7) {
            GameCanvas2.pickupFlags[(GameCanvas2.spawnHead + 15 + shift) % 30] = (byte) GameCanvas2.randomInt(0, 10);
            if (GameCanvas2.trackCells[1][(GameCanvas2.scrollPos + 15 + shift) % 48] < 0) {
                GameCanvas2.pickupFlags[(GameCanvas2.spawnHead + 15 + shift) % 30] = 1;
            }
        }

        if (GameCanvas2.demoFlag != 1 && GameCanvas2.playState != 1 && GameCanvas2.autoRun != 1) {
            GameCanvas2.spawnHead = (short) (++GameCanvas2.spawnHead % 30);
        }
    }

    /**
     * Spawns a new block pattern whenever the countdown is 0, loading the pattern's width, and
     * counts down once per call. A 3-column pattern therefore returns 3, drops to 2 at once and
     * lets the next pattern spawn on the fourth call. playEffect calls this once per column in
     * mode 5.
     */
    public final void updateSpeedDisplay() {
        if (GameCanvas2.blockTimer == 0) {
            GameCanvas2.blockTimer = (short) spawnBlockPattern();
        }

        --GameCanvas2.blockTimer;
    }

    private static void clearBlockGrid() {
        for (int i = 0; i < 30; ++i) {
            GameCanvas2.blockGrid[0][i] = 0;
            GameCanvas2.blockGrid[1][i] = 0;
            GameCanvas2.blockGrid[2][i] = 0;
            GameCanvas2.blockGrid[3][i] = 0;
        }
    }

    /**
     * Clears block rows 0 to 3 over the seven columns from 16 ahead, then writes one shape
     * starting at column 16. The return value is the number of columns the shape covers: 5, 6, 7,
     * or 3 for the default flat run.
     */
    private static int spawnBlockPattern() {
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 7; ++col) {
                GameCanvas2.blockGrid[row][(GameCanvas2.scrollPos + 15 + col + 1) % 30] = 0;
            }
        }

        // Only rolls 1 to 3 select the raised shapes; every other roll takes the three-block flat
        // run in row 0.
        switch (GameCanvas2.randomInt(0, 7)) {
            case 1:
                GameCanvas2.blockGrid[1][(GameCanvas2.scrollPos + 15 + 1) % 30] = 1;
                GameCanvas2.blockGrid[1][(GameCanvas2.scrollPos + 15 + 2) % 30] = 1;
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 15 + 3) % 30] = 1;
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 15 + 4) % 30] = 1;
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 15 + 5) % 30] = 1;
                return 5;
            case 2:
                GameCanvas2.blockGrid[1][(GameCanvas2.scrollPos + 15 + 1) % 30] = 1;
                GameCanvas2.blockGrid[2][(GameCanvas2.scrollPos + 15 + 2) % 30] = 1;
                GameCanvas2.blockGrid[2][(GameCanvas2.scrollPos + 15 + 3) % 30] = 1;
                GameCanvas2.blockGrid[1][(GameCanvas2.scrollPos + 15 + 4) % 30] = 1;
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 15 + 5) % 30] = 1;
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 15 + 6) % 30] = 1;
                return 6;
            case 3:
                GameCanvas2.blockGrid[1][(GameCanvas2.scrollPos + 15 + 1) % 30] = 1;
                GameCanvas2.blockGrid[2][(GameCanvas2.scrollPos + 15 + 2) % 30] = 1;
                GameCanvas2.blockGrid[3][(GameCanvas2.scrollPos + 15 + 3) % 30] = 1;
                GameCanvas2.blockGrid[2][(GameCanvas2.scrollPos + 15 + 4) % 30] = 1;
                GameCanvas2.blockGrid[1][(GameCanvas2.scrollPos + 15 + 5) % 30] = 1;
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 15 + 6) % 30] = 1;
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 15 + 7) % 30] = 1;
                return 7;
            default:
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 15 + 1) % 30] = 1;
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 15 + 2) % 30] = 1;
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 15 + 3) % 30] = 1;
                return 3;
        }
    }

    /**
     * Collects a block two columns ahead in the row matching blockLane, where row = blockLane /
     * tileSize + 1. With tileSize 13, blockLane 20 gives row 2. A negative blockLane, or one whose
     * row would be 4 or more, falls back to row 0.
     */
    public static void checkBlockHit() {
        if (GameCanvas2.blockLane < 0 || GameCanvas2.blockLane / GameCanvas2.tileSize + 1 >= 4) {
            if (GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 2) % 30] == 1) {
                GameCanvas2.blockGrid[0][(GameCanvas2.scrollPos + 2) % 30] = 0;
                ++GameCanvas2.scoreCount;
            }
        } else {
            if (GameCanvas2.blockGrid[GameCanvas2.blockLane / GameCanvas2.tileSize + 1][(GameCanvas2.scrollPos + 2) % 30] == 1) {
                GameCanvas2.blockGrid[GameCanvas2.blockLane / GameCanvas2.tileSize + 1][(GameCanvas2.scrollPos + 2) % 30] = 0;
                ++GameCanvas2.scoreCount;
            }

            // A late level-3 attack (progress past twice its window) above speed 60, with
            // blockLane / tileSize equal to 1, also collects the row-1 block three columns ahead.
            if (GameCanvas2.attackLevel == 3 && GameCanvas2.attackProgress > GameCanvas2.attackWindow * 2
                    && GameCanvas2.speed > 60 && GameCanvas2.blockLane / GameCanvas2.tileSize == 1
                    && GameCanvas2.blockGrid[GameCanvas2.blockLane / GameCanvas2.tileSize][(GameCanvas2.scrollPos + 3) % 30] == 1) {
                GameCanvas2.blockGrid[GameCanvas2.blockLane / GameCanvas2.tileSize][(GameCanvas2.scrollPos + 3) % 30] = 0;
                ++GameCanvas2.scoreCount;
            }
        }
    }

    /**
     * Writes a run of 1 flags followed by clearing 0s from the column 16 ahead and returns the
     * columns written: 1, 3, 4 or 5. A roll outside 0 to 3 writes nothing and returns 0.
     */
    private static int pickRandomKind() {
        switch (GameCanvas2.randomInt(0, 4)) {
            case 0:
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 1) % 30] = 0;
                return 1;
            case 1:
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 1) % 30] = 1;
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 2) % 30] = 0;
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 3) % 30] = 0;
                return 3;
            case 2:
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 1) % 30] = 1;
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 2) % 30] = 1;
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 3) % 30] = 0;
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 4) % 30] = 0;
                return 4;
            case 3:
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 1) % 30] = 1;
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 2) % 30] = 1;
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 3) % 30] = 1;
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 4) % 30] = 0;
                GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 15 + 5) % 30] = 0;
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Mode 1 counts down one per call and writes a new flag run whenever the counter is 0, so runs
     * follow each other without gaps. Mode 2 adds one back to the counter.
     */
    public final void checkDrop(int mode) {
        if (mode == 1) {
            if (GameCanvas2.laneRun == 0) {
                GameCanvas2.laneRun = (byte) pickRandomKind();
            }

            --GameCanvas2.laneRun;
        } else if (mode == 2) {
            ++GameCanvas2.laneRun;
        }
    }

    /**
     * Fires when the next column's flag is 1, no combo is running and no hit has happened yet.
     * laneHit then stays 1 until startStage clears it, so this fires at most once per stage. It
     * charges 140 gauge and counts a failure.
     */
    public final void triggerBonus() {
        if (GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 1) % 30] == 1 && GameCanvas2.combo == 0 && GameCanvas2.laneHit == 0) {
            GameCanvas2.combo = 1;
            GameCanvas2.shiftCounter = 0;
            GameCanvas2.crashType = 1;
            addToGauge(0, 140);
            GameCanvas2.laneHit = 1;
            onBeatAdvance(2);
            GameCanvas.setTimer(5);
        }
    }

    /**
     * With no combo running, reads the note slot two columns ahead in mode 5 or one ahead
     * otherwise and turns a queued 4, 5 or 6 into an attack of level 1, 2 or 3. It resets
     * scrollPixel to half a tile.
     */
    public final void checkTrigger() {
        if (GameCanvas2.gameMode == 5) {
            if (GameCanvas2.combo == 0) {
                // attackLevel must be set before updateAttackParams, which reads it to size the
                // attack.
                if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 2) % 15] == 4) {
                    GameCanvas2.combo = 2;
                    GameCanvas2.attackProgress = 0;
                    GameCanvas2.attackLevel = 1;
                    GameCanvas2.attackType = 3;
                    updateAttackParams();
                    GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize / 2);
                } else if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 2) % 15] == 5) {
                    GameCanvas2.combo = 2;
                    GameCanvas2.attackProgress = 0;
                    GameCanvas2.attackLevel = 2;
                    GameCanvas2.attackType = 1;
                    updateAttackParams();
                    GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize / 2);
                } else if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 2) % 15] == 6) {
                    GameCanvas2.combo = 2;
                    GameCanvas2.attackProgress = 0;
                    GameCanvas2.attackLevel = 3;
                    GameCanvas2.attackType = 1;
                    updateAttackParams();
                    GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize / 2);
                }
            }
        } else if (GameCanvas2.combo == 0) {
            if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 1) % 15] == 4) {
                GameCanvas2.combo = 2;
                GameCanvas2.attackProgress = 0;
                GameCanvas2.attackLevel = 1;
                GameCanvas2.attackType = 3;
                updateAttackParams();
                GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize / 2);
            } else if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 1) % 15] == 5) {
                GameCanvas2.combo = 2;
                GameCanvas2.attackProgress = 0;
                GameCanvas2.attackLevel = 2;
                GameCanvas2.attackType = 1;
                updateAttackParams();
                GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize / 2);
            } else if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 1) % 15] == 6) {
                GameCanvas2.combo = 2;
                GameCanvas2.attackProgress = 0;
                GameCanvas2.attackLevel = 3;
                GameCanvas2.attackType = 1;
                updateAttackParams();
                GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize / 2);
            }
        }
    }

    /**
     * Sizes an attack in frames as the distance of attackLevel + 1 tiles divided by scrollSpeed,
     * and sets the window to a third of that. Mode 5 adds one frame, mode 2 does not, and modes 5
     * and 2 change nothing for levels outside 1 to 3.
     */
    private static void updateAttackParams() {
        if (GameCanvas2.gameMode == 5) {
            if (GameCanvas2.attackLevel == 3) {
                // For example tileSize 13, scrollSpeed 3 and level 3 give 52 / 3 + 1 = 18 frames
                // and a window of 6; mode 2 at level 2 gives 39 / 3 = 13 frames and a window of 4.
                GameCanvas2.attackLength = (byte) (GameCanvas2.tileSize * 4 / GameCanvas2.scrollSpeed + 1);
                GameCanvas2.attackWindow = (byte) (GameCanvas2.attackLength / 3);
                return;
            }
            if (GameCanvas2.attackLevel == 2) {
                GameCanvas2.attackLength = (byte) (GameCanvas2.tileSize * 3 / GameCanvas2.scrollSpeed + 1);
                GameCanvas2.attackWindow = (byte) (GameCanvas2.attackLength / 3);
                return;
            }
            if (GameCanvas2.attackLevel == 1) {
                GameCanvas2.attackLength = (byte) (GameCanvas2.tileSize * 2 / GameCanvas2.scrollSpeed + 1);
                GameCanvas2.attackWindow = (byte) (GameCanvas2.attackLength / 3);
                return;
            }
        } else if (GameCanvas2.gameMode == 2) {
            if (GameCanvas2.attackLevel == 3) {
                GameCanvas2.attackLength = (byte) (GameCanvas2.tileSize * 4 / GameCanvas2.scrollSpeed);
                GameCanvas2.attackWindow = (byte) (GameCanvas2.attackLength / 3);
                return;
            }
            if (GameCanvas2.attackLevel == 2) {
                GameCanvas2.attackLength = (byte) (GameCanvas2.tileSize * 3 / GameCanvas2.scrollSpeed);
                GameCanvas2.attackWindow = (byte) (GameCanvas2.attackLength / 3);
                return;
            }
            if (GameCanvas2.attackLevel == 1) {
                GameCanvas2.attackLength = (byte) (GameCanvas2.tileSize * 2 / GameCanvas2.scrollSpeed);
                GameCanvas2.attackWindow = (byte) (GameCanvas2.attackLength / 3);
                return;
            }
        } else {
            // Other modes round up when the remainder is more than a quarter of scrollSpeed. For
            // example tileSize 20, speed 6 and level 1 give 40 / 6 = 6 remainder 4, which is over
            // 1, so 7 frames and a window of 2.
            GameCanvas2.attackLength = (byte) ((1 + GameCanvas2.attackLevel) * GameCanvas2.tileSize / GameCanvas2.scrollSpeed);
            if ((1 + GameCanvas2.attackLevel) * GameCanvas2.tileSize % GameCanvas2.scrollSpeed > GameCanvas2.scrollSpeed / 4) {
                GameCanvas2.attackLength++;
            }
            GameCanvas2.attackWindow = (byte) (GameCanvas2.attackLength / 3);
            if (GameCanvas2.gameMode == 5 && GameCanvas2.attackLength % 3 > 1) {
                GameCanvas2.attackWindow++;
            }
        }
    }

    /**
     * Returns a value that follows the attack's progress along a parabola.
     */
    public static int computeScore() {
        if (GameCanvas2.gameMode != 5 && GameCanvas2.gameMode != 2) {
            int offset = GameCanvas2.attackProgress - GameCanvas2.attackLength / 2;
            int half = GameCanvas2.attackLength / 2;
            // Rises from 0 at the start to 2 × (L / 2)² at mid-attack and back. For length 7 the
            // half is 3: progress 0 gives 0, progress 3 gives 18, progress 6 gives 0 and progress
            // 7 gives -14.
            return -1 * (offset * offset * 2) + half * half * 2;
        }

        // Modes 5 and 2 measure the distance travelled in pixels instead; peak is half the attack
        // distance for levels 3 and 2 and 0 for level 1.
        int travelled = GameCanvas2.attackProgress * GameCanvas2.scrollSpeed;
        int peak = 0;
        if (GameCanvas2.attackLevel == 3) {
            peak = GameCanvas2.tileSize * 4 / 2;
        } else if (GameCanvas2.attackLevel == 2) {
            peak = GameCanvas2.tileSize * 3 / 2;
        }
        // For tileSize 13, level 3 (peak 26) and scrollSpeed 3, progress 5 travels 15 pixels. That
        // gives (121 − 676) / 18 = -30, so 30 − 2 = 28. At the peak the result is 37 − 2 = 35, and
        // at the start it is -2.
        return -1 * (((travelled - peak) * (travelled - peak) - peak * peak) / 18) - 2;
    }

    /**
     * Returns a new target kind from the set 10, 11, 12, 13, 15 and 18 that differs from the
     * current one.
     */
    public static int pickRandomKindTier() {
        int current = 0;
        switch (GameCanvas2.targetKind) {
            case 10:
                current = 0;
                break;
            case 11:
                current = 1;
                break;
            case 12:
                current = 2;
                break;
            case 13:
                current = 3;
                break;
            case 15:
                current = 4;
                break;
            case 18:
                current = 5;
                break;
            default:
                break;
        }

        int roll;
        // Rerolls until the roll differs from the current index. A targetKind outside the set maps
        // to index 0, so kind 10 is then never picked.
        while (true) {
            roll = GameCanvas2.randomInt(0, 6);
            if (roll != current) {
                break;
            }
        }

        // A roll outside 0 to 5 would return 0.
        switch (roll) {
            case 0:
                return 10;
            case 1:
                return 11;
            case 2:
                return 12;
            case 3:
                return 13;
            case 4:
                return 15;
            case 5:
                return 18;
            default:
                return 0;
        }
    }

    /**
     * When the pointer is within half a tile of the screen centre (114 < x < 126 on a 240-pixel
     * screen with halfTile 6), the current target kind hits the player unless the right attack is
     * under way.
     */
    public final void checkBounceWindowAlt() {
        if (GameCanvas2.pointerX > GameCanvas2.screenWidth / 2 - GameCanvas2.halfTile
                && GameCanvas2.pointerX < GameCanvas2.screenWidth / 2 + GameCanvas2.halfTile) {
            switch (GameCanvas2.targetKind) {
                case 10:
                case 13:
                    // Skipped when combo is 1 or the running combo 2 attack has type 3; a hit
                    // needs combo 0 or another attack type. Kinds 10 and 13 give crash type 1.
                    if (GameCanvas2.combo != 0 && (GameCanvas2.combo != 2 || GameCanvas2.attackType == 3)) {
                        break;
                    }
                    GameCanvas2.combo = 1;
                    GameCanvas2.shiftCounter = 0;
                    GameCanvas2.crashType = 1;
                    addToGauge(0, 120);
                    GameCanvas2.pendingKind = 0;
                    onBeatAdvance(2);
                    GameCanvas.setTimer(5);
                    return;
                case 11:
                    // Kind 11 is passed only by a level-2 attack and kind 12 only by a level-3
                    // one; both give crash type 2. Kind 15 needs attack type 3 and kind 18 level 3
                    // or more.
                    if (GameCanvas2.combo != 0 && (GameCanvas2.combo != 2 || GameCanvas2.attackLevel == 2)) {
                        break;
                    }
                    GameCanvas2.combo = 1;
                    GameCanvas2.shiftCounter = 0;
                    GameCanvas2.crashType = 2;
                    addToGauge(0, 120);
                    GameCanvas2.pendingKind = 0;
                    onBeatAdvance(2);
                    GameCanvas.setTimer(5);
                    return;
                case 12:
                    if (GameCanvas2.combo != 0 && (GameCanvas2.combo != 2 || GameCanvas2.attackLevel == 3)) {
                        break;
                    }
                    GameCanvas2.combo = 1;
                    GameCanvas2.shiftCounter = 0;
                    GameCanvas2.crashType = 2;
                    addToGauge(0, 120);
                    GameCanvas2.pendingKind = 0;
                    onBeatAdvance(2);
                    GameCanvas.setTimer(5);
                    return;
                case 15:
                    if (GameCanvas2.combo != 0 && (GameCanvas2.combo != 2 || GameCanvas2.attackType == 3)) {
                        break;
                    }
                    GameCanvas2.combo = 1;
                    GameCanvas2.shiftCounter = 0;
                    GameCanvas2.crashType = 3;
                    addToGauge(0, 120);
                    GameCanvas2.pendingKind = 0;
                    onBeatAdvance(2);
                    GameCanvas.setTimer(5);
                    return;
                case 18:
                    if (GameCanvas2.combo != 0 && (GameCanvas2.combo != 2 || GameCanvas2.attackLevel >= 3)) {
                        break;
                    }
                    GameCanvas2.combo = 1;
                    GameCanvas2.shiftCounter = 0;
                    GameCanvas2.crashType = 0;
                    addToGauge(0, 120);
                    GameCanvas2.pendingKind = 0;
                    onBeatAdvance(2);
                    GameCanvas.setTimer(5);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts an attack from the queued mode-3 key when no combo is running and the pointer is in
     * the tile just before the centre on the facing side. With the example sizes that is 101 < x <
     * 114 facing direction 0 and 126 < x < 139 facing direction 1.
     */
    public static void checkBounceWindow() {
        if (GameCanvas2.direction == 0 && GameCanvas2.combo == 0
                && GameCanvas2.pointerX > GameCanvas2.screenWidth / 2 - GameCanvas2.halfTile - GameCanvas2.tileSize
                && GameCanvas2.pointerX < GameCanvas2.screenWidth / 2 - GameCanvas2.halfTile) {
            // Key 4 always starts a level-1 attack of type 3 covering half a tile.
            if (GameCanvas2.pendingKind == 4) {
                GameCanvas2.attackLevel = 1;
                GameCanvas2.combo = 2;
                GameCanvas2.attackType = 3;
                GameCanvas2.shiftCounter = 0;
                GameCanvas2.attackProgress = 0;
                GameCanvas2.attackDist = GameCanvas2.halfTile;
            } else if (GameCanvas2.pendingKind == 5) {
                // Levels 2 and 3 clear speedLatch at speed 40 or more and set scrollPixel to a
                // fifth of a tile.
                if (GameCanvas2.speed >= 40) {
                    GameCanvas2.speedLatch = 0;
                }

                GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize / 5);
                GameCanvas2.combo = 2;
                GameCanvas2.attackProgress = 0;
                GameCanvas2.attackLevel = 2;
                GameCanvas2.attackType = 1;
            } else if (GameCanvas2.pendingKind == 6 && (GameCanvas2.targetKind == 18 || GameCanvas2.targetKind == 12)) {
                if (GameCanvas2.speed >= 40) {
                    GameCanvas2.speedLatch = 0;
                }

                GameCanvas2.combo = 2;
                GameCanvas2.attackProgress = 0;
                GameCanvas2.attackLevel = 3;
                GameCanvas2.attackType = 1;
                GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize / 5);
            }
        } else if (GameCanvas2.direction == 1 && GameCanvas2.combo == 0
                && GameCanvas2.pointerX > GameCanvas2.screenWidth / 2 + GameCanvas2.halfTile
                && GameCanvas2.pointerX < GameCanvas2.screenWidth / 2 + GameCanvas2.halfTile + GameCanvas2.tileSize) {
            if (GameCanvas2.pendingKind == 4) {
                GameCanvas2.attackLevel = 1;
                GameCanvas2.combo = 2;
                GameCanvas2.attackType = 3;
                GameCanvas2.shiftCounter = 0;
                GameCanvas2.attackProgress = 0;
                GameCanvas2.attackDist = GameCanvas2.halfTile;
            } else if (GameCanvas2.pendingKind == 5) {
                // Facing direction 1, key 5 starts an attack only against target kind 11, whereas
                // facing direction 0 accepts it for any kind. Key 6 needs kind 12 or 18 on both
                // sides.
                if (GameCanvas2.targetKind == 11) {
                    if (GameCanvas2.speed >= 40) {
                        GameCanvas2.speedLatch = 0;
                    }

                    GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize / 5);
                    GameCanvas2.combo = 2;
                    GameCanvas2.attackProgress = 0;
                    GameCanvas2.attackLevel = 2;
                    GameCanvas2.attackType = 1;
                }
            } else if (GameCanvas2.pendingKind == 6 && (GameCanvas2.targetKind == 18 || GameCanvas2.targetKind == 12)) {
                if (GameCanvas2.speed >= 40) {
                    GameCanvas2.speedLatch = 0;
                }

                GameCanvas2.combo = 2;
                GameCanvas2.attackProgress = 0;
                GameCanvas2.attackLevel = 3;
                GameCanvas2.attackType = 1;
                GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize / 5);
            }
        }
    }

    /**
     * Turns the key queued one column ahead into a jump or attack shaped by the next column's
     * height step. It then checks whether an unanswered rise hits the runner, and finally starts a
     * drop when the current column steps down.
     */
    public final void updateRunnerAlt() {
        int cell = (GameCanvas2.scrollPos + 1) % 48;
        // Key 4 starts a level-1 type-3 attack from half a tile.
        if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 1) % 15] == 4) {
            GameCanvas2.attackLevel = 1;
            GameCanvas2.combo = 2;
            GameCanvas2.attackType = 3;
            GameCanvas2.shiftCounter = 0;
            GameCanvas2.attackProgress = 0;
            GameCanvas2.scrollPixel = GameCanvas2.halfTile;
            GameCanvas2.attackDist = GameCanvas2.halfTile;
        } else if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 1) % 15] == 5) {
            // Over a rise between flat cells, key 5 becomes a type-2 move; a rise with step/2
            // above 1 gives level 2, a smaller one level 0, and only levels above 1 request form
            // level 3.
            if (GameCanvas2.trackCells[1][(cell + 1) % 48] > GameCanvas2.trackCells[1][cell]
                    && GameCanvas2.trackCells[0][cell % 48] == 0 && GameCanvas2.trackCells[0][(cell + 1) % 48] == 0) {
                if (GameCanvas2.trackCells[1][(cell + 1) % 48] / 2 > 1) {
                    GameCanvas2.attackLevel = 2;
                } else {
                    GameCanvas2.attackLevel = 0;
                }

                GameCanvas2.combo = 2;
                GameCanvas2.attackType = 2;
                GameCanvas2.scrollPixel = GameCanvas2.halfTile;
                GameCanvas2.savedLevel = GameCanvas2.level;
                GameCanvas2.attackProgress = 0;
                if (GameCanvas2.attackLevel > 1) {
                    requestSound(1, 3);
                }
            } else if (GameCanvas2.combo == 0) {
                // Away from a rise key 5 needs no running combo; it starts a level-2 attack from
                // three quarters of a tile and requests form level 3.
                GameCanvas2.savedLevel = GameCanvas2.level;
                if (GameCanvas2.speed >= 40) {
                    GameCanvas2.speedLatch = 0;
                }
                GameCanvas2.scrollPixel = (short) (GameCanvas2.halfTile + GameCanvas2.halfTile / 2);
                GameCanvas2.combo = 2;
                GameCanvas2.attackProgress = 0;
                GameCanvas2.attackLevel = 2;
                GameCanvas2.attackType = 1;
                requestSound(1, 3);
            }
        } else if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 1) % 15] == 6) {
            // Over a positive step key 6 takes its level from the step: for example a step of 6
            // gives level 3, while a step of 5 or less gives level 0.
            if (GameCanvas2.trackCells[1][(cell + 1) % 48] > 0 && GameCanvas2.trackCells[0][cell % 48] == 0
                    && GameCanvas2.trackCells[0][(cell + 1) % 48] == 0) {
                if (GameCanvas2.trackCells[1][(cell + 1) % 48] != 0 && GameCanvas2.trackCells[1][(cell + 1) % 48] / 2 > 2) {
                    GameCanvas2.attackLevel = (short) (GameCanvas2.trackCells[1][(cell + 1) % 48] / 2);
                } else {
                    GameCanvas2.attackLevel = 0;
                }

                GameCanvas2.combo = 2;
                GameCanvas2.attackType = 2;
                GameCanvas2.scrollPixel = GameCanvas2.halfTile;
                GameCanvas2.savedLevel = GameCanvas2.level;
                GameCanvas2.attackProgress = 0;
                if (GameCanvas2.attackLevel > 1) {
                    requestSound(1, 3);
                }
            } else if (GameCanvas2.trackCells[0][(cell + 1) % 48] == 18 || GameCanvas2.trackCells[0][(cell + 1) % 48] == 12) {
                // Without a rise key 6 works only before a cell coded 18 or 12 and starts a
                // level-3 attack.
                if (GameCanvas2.speed >= 40) {
                    GameCanvas2.speedLatch = 0;
                }

                GameCanvas2.savedLevel = GameCanvas2.level;
                GameCanvas2.combo = 2;
                GameCanvas2.attackProgress = 0;
                GameCanvas2.attackLevel = 3;
                GameCanvas2.attackType = 1;
                GameCanvas2.scrollPixel = GameCanvas2.halfTile;
                requestSound(1, 3);
                GameCanvas2.attackDist = GameCanvas2.halfTile;
            }
        }

        // A rise ahead hits the runner once more than a quarter tile into the column, unless
        // shieldLock or bullet time is on. It is passed only when a combo is running and the rise
        // (step / 2) is no higher than attackLevel. For example a step of 6 against attackLevel 2
        // hits.
        if (GameCanvas2.shieldLock == 0 && GameCanvas2.bulletTime == 0 && GameCanvas2.scrollPixel > GameCanvas2.halfTile / 2
                && GameCanvas2.trackCells[1][(cell + 1) % 48] > 0 && GameCanvas2.trackCells[0][(cell + 1) % 48] == 0
                && GameCanvas2.trackCells[0][cell % 48] == 0
                && (GameCanvas2.combo == 0 || GameCanvas2.trackCells[1][(cell + 1) % 48] / 2 > GameCanvas2.attackLevel)) {
            if (GameCanvas2.bonusMode != 0) {
                GameCanvas2.bonusMode = 0;
                GameCanvas2.level = GameCanvas2.savedLevel;
            }
            GameCanvas.setTimer(5);
            GameCanvas2.combo = 1;
            GameCanvas2.shiftCounter = 0;
            GameCanvas2.crashType = 2;
            addToGauge(0, 120);
            clearInputBuffer();
            GameCanvas2.needRefresh = 1;
            onBeatAdvance(2);
        }

        // A downward step in the current flat column starts a drop whose level is half the step,
        // for example -4 gives level 2.
        if (GameCanvas2.trackCells[1][cell] < 0 && GameCanvas2.trackCells[0][cell] == 0) {
            GameCanvas2.scrollPixel += GameCanvas2.halfTile;
            GameCanvas2.attackLevel = (short) (-GameCanvas2.trackCells[1][cell] / 2);
            GameCanvas2.combo = 2;
            GameCanvas2.attackProgress = 0;
            GameCanvas2.attackType = 0;
            // attackProgress was set to 0 just above, so the last term is 0. With tileSize 20 and
            // level 2 the distance is 10 + 20 = 30.
            GameCanvas2.attackDist = (short) (GameCanvas2.halfTile + GameCanvas2.tileSize * (GameCanvas2.attackLevel - 1)
                    - GameCanvas2.tileSize / 2 * GameCanvas2.attackProgress);
        }
    }

    /**
     * Returns the screen y of the track surface under screen x, or -10 when x is off screen.
     */
    public static int computeHitPosition(int x) {
        int result;
        int column;
        int height;
        int k;
        if (GameCanvas2.gameMode != 6 && GameCanvas2.gameMode != 4) {

            // Facing direction 1 measures x from the right edge, so x 40 on a 240-pixel screen
            // becomes 200.
            if (GameCanvas2.direction != 0) {
                x = (x - GameCanvas2.screenWidth) * -1;
            }

            if (x <= GameCanvas2.screenWidth && x >= 0) {
                // The column count includes the pixels already scrolled. The height is
                // distanceTotal plus the steps of columns 1 to column ahead, each worth halfTile
                // pixels upward.
                column = (x + GameCanvas2.scrollPixel) / GameCanvas2.tileSize;
                height = GameCanvas2.distanceTotal;

                for (k = 1; k < column + 1; ++k) {
                    height += GameCanvas2.trackCells[1][(GameCanvas2.scrollPos + k) % 48];
                }

                // Cell codes 1 and 2 are slopes that add or remove half the distance into the
                // tile. For example tileSize 20, scrollPixel 5 and x 23 are 8 pixels into the
                // tile, which moves the surface 4 pixels.
                if (GameCanvas2.trackCells[0][column] == 1) {
                    result = GameCanvas2.trackY + GameCanvas2.laneCount - GameCanvas2.halfTile * height + GameCanvas2.playerOffset
                            - (GameCanvas2.scrollPixel + x) % GameCanvas2.tileSize / 2;
                } else if (GameCanvas2.trackCells[0][column] == 2) {
                    result = GameCanvas2.trackY + GameCanvas2.laneCount - height * GameCanvas2.halfTile - GameCanvas2.halfTile
                            + GameCanvas2.playerOffset + (GameCanvas2.scrollPixel + x) % GameCanvas2.tileSize / 2;
                } else {
                    result = GameCanvas2.trackY + GameCanvas2.laneCount - height * GameCanvas2.halfTile + GameCanvas2.playerOffset;
                }
            } else {
                result = -10;
            }
        } else if (x <= GameCanvas2.screenWidth && x >= 0) {
            // Modes 6 and 4 build the height from lane slots instead: kind 1 adds one, kind 3
            // removes one, counted from column 0. With trackY 213, laneCount 0, halfTile 6 and
            // height 2 the result is 201.
            column = (x + GameCanvas2.scrollPixel) / GameCanvas2.tileSize;
            height = GameCanvas2.distanceTotal;

            for (k = 0; k < column + 1; ++k) {
                if (GameCanvas2.laneSlots[(GameCanvas2.scrollPos + k) % 30] == 1) {
                    ++height;
                } else if (GameCanvas2.laneSlots[(GameCanvas2.scrollPos + k) % 30] == 3) {
                    --height;
                }
            }

            result = GameCanvas2.trackY + GameCanvas2.laneCount - height * GameCanvas2.halfTile;
        } else {
            result = -10;
        }

        return result;
    }

    /**
     * Asks stepForm to walk the level to duration in modes 0, 1 and 8 only, and not in bullet time
     * 3. The target is replaced even during a change, but a change is started (and soundPending
     * set) only when none is running. Mode 1 starts kind 1 and mode 2 kind 2.
     */
    public static void requestSound(int mode, int duration) {
        if ((GameCanvas2.gameMode == 8 || GameCanvas2.gameMode == 1 || GameCanvas2.gameMode == 0) && GameCanvas2.bulletTime != 3) {
            GameCanvas2.bonusDuration = (byte) duration;
            if (mode == 1 && GameCanvas2.bonusMode == 0) {
                GameCanvas2.bonusMode = 1;
                GameCanvas2.soundPending = true;
            }

            if (mode == 2 && GameCanvas2.bonusMode == 0) {
                GameCanvas2.bonusMode = 2;
                GameCanvas2.soundPending = true;
            }
        }
    }

    /**
     * Adjusts speedCounter and speed by mode, then recomputes scroll speed and frame delay and
     * records bestSpeed. Mode 0 slows, mode 1 accelerates along a curve, mode 3 jumps to a round
     * speed and mode 4 adds value.
     */
    public final void setTimer(int mode, int value) {
        if (mode == 0) {
            --GameCanvas2.speedCounter;
            GameCanvas2.speed = (short) (GameCanvas2.speedCounter / 2 + 10);
        } else if (mode == 1) {
            // Mode 1 uses three bands of the counter: up to 100 the speed is counter / 2 + 10,
            // reaching 60 at counter 101; up to 200 it gains 1 per 10 counts, reaching 70 at 201;
            // up to 350 it gains 1 per 7, reaching 91 at 351. Beyond 350 nothing changes.
            if (GameCanvas2.speedCounter <= 100) {
                ++GameCanvas2.speedCounter;
                GameCanvas2.speed = (short) (GameCanvas2.speedCounter / 2 + 10);
            } else if (GameCanvas2.speedCounter <= 200) {
                ++GameCanvas2.speedCounter;
                GameCanvas2.speed = (short) (60 + (GameCanvas2.speedCounter - 100) / 10);
            } else if (GameCanvas2.speedCounter <= 350) {
                ++GameCanvas2.speedCounter;
                GameCanvas2.speed = (short) (70 + (GameCanvas2.speedCounter - 200) / 7);
            }

            // Above speed 30 with no combo, bullet time or form change, levels under 6 are sent to
            // level 6, and in modes 0, 1 and 8 levels over 6 are also sent back to level 6.
            if (GameCanvas2.speed > 30 && GameCanvas2.combo == 0 && GameCanvas2.bulletTime == 0 && GameCanvas2.bonusMode == 0) {
                if (GameCanvas2.level < 6) {
                    requestSound(2, 6);
                } else if (GameCanvas2.level > 6 && (GameCanvas2.gameMode == 0 || GameCanvas2.gameMode == 1 || GameCanvas2.gameMode == 8)) {
                    requestSound(1, 6);
                }
            }
            // Exactly 30 always requests level 6; exactly 100 sets difficultyFlag 2.
            if (GameCanvas2.speed == 30) {
                requestSound(2, 6);
            } else if (GameCanvas2.speed == 100) {
                GameCanvas2.difficultyFlag = 2;
            }
            if (GameCanvas2.speedCounter % 100 == 0 && GameCanvas2.speedCounter >= 60) {
            }
        } else if (mode == 3) {
            // value is rounded down to tens and becomes the speed. The counter is then set so
            // that: 45 gives 40 and counter 71, 65 gives 60 and 181, 80 gives 251, and 95 gives 90
            // and 301. 70 and 100 or more leave the counter as it was.
            int rounded = value / 10 * 10;
            GameCanvas2.speed = (short) rounded;
            if (rounded < 60) {
                GameCanvas2.speedCounter = (short) (2 * GameCanvas2.speed - 9);
            } else if (rounded < 70) {
                GameCanvas2.speedCounter = 181;
            } else if (GameCanvas2.speed == 80) {
                GameCanvas2.speedCounter = 251;
            } else if (GameCanvas2.speed == 90) {
                GameCanvas2.speedCounter = 301;
            }
        } else if (mode == 4) {
            // For example counter 150 plus 30 gives 180 and a speed of 100, which is also the cap.
            GameCanvas2.speedCounter += value;
            GameCanvas2.speed = (short) (GameCanvas2.speedCounter / 2 + 10);
            if (GameCanvas2.speed > 100) {
                GameCanvas2.speed = 100;
            }
        }

        updateSpeedDisplayInternal();
        // The best counter is recorded only outside bullet time and demo play.
        if (GameCanvas2.bulletTime == 0 && GameCanvas2.speedCounter > GameCanvas2.bestSpeed && GameCanvas2.demoFlag == 0) {
            GameCanvas2.bestSpeed = GameCanvas2.speedCounter;
        }
    }

    /**
     * Accelerates while idle on a per-mode schedule: within each speed band the counter is raised
     * when tickCounter is a multiple of that band's period, and bands at 100 or above never
     * accelerate. For example mode 2 at speed 65 accelerates every 30 ticks.
     */
    public final void updateRoadLine() {
        if (isIdle() == 1) {
            if (GameCanvas2.gameMode == 5) {
                // Below 40 modes 5 and 3 raise the counter without returning, so a tick that also
                // matches the under-50 period raises it twice in one call.
                if (GameCanvas2.speed < 40) {
                    setTimer(1, 0);
                }
                if (GameCanvas2.speed < 50) {
                    if (GameCanvas2.tickCounter % 20 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 60) {
                    if (GameCanvas2.tickCounter % 50 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 70) {
                    if (GameCanvas2.tickCounter % 8 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 80) {
                    if (GameCanvas2.tickCounter % 20 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 90) {
                    if (GameCanvas2.tickCounter % 20 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 100 && GameCanvas2.tickCounter % 400 == 0) {
                    setTimer(1, 0);
                    return;
                }
            } else if (GameCanvas2.gameMode == 2) {
                // Mode 2 raises the counter on every call below speed 40, and below 60 on every
                // tenth tick.
                if (GameCanvas2.speed < 40) {
                    setTimer(1, 0);
                    return;
                }

                if (GameCanvas2.speed < 50) {
                    if (GameCanvas2.tickCounter % 10 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 60) {
                    if (GameCanvas2.tickCounter % 10 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 70) {
                    if (GameCanvas2.tickCounter % 30 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 80) {
                    if (GameCanvas2.tickCounter % 100 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 90) {
                    if (GameCanvas2.tickCounter % 150 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 100 && GameCanvas2.tickCounter % 200 == 0) {
                    setTimer(1, 0);
                    return;
                }
            } else if (GameCanvas2.gameMode == 3) {
                if (GameCanvas2.speed < 40) {
                    setTimer(1, 0);
                }
                if (GameCanvas2.speed < 50) {
                    if (GameCanvas2.tickCounter % 5 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 60) {
                    if (GameCanvas2.tickCounter % 5 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 70) {
                    if (GameCanvas2.tickCounter % 5 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 80) {
                    if (GameCanvas2.tickCounter % 20 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 90) {
                    if (GameCanvas2.tickCounter % 150 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 100 && GameCanvas2.tickCounter % 200 == 0) {
                    setTimer(1, 0);
                    return;
                }
            } else if (GameCanvas2.gameMode == 4) {
                // Mode 4 checks the low bands without returning, then checks the bands from 60
                // upward. Below 50 a tick that is a multiple of both periods raises the counter
                // twice.
                if (GameCanvas2.speed < 40) {
                    if (GameCanvas2.tickCounter % 10 == 0) {
                        setTimer(1, 0);
                    }
                } else if (GameCanvas2.speed < 50) {
                    if (GameCanvas2.tickCounter % 50 == 0) {
                        setTimer(1, 0);
                    }
                }

                if (GameCanvas2.speed < 60) {
                    if (GameCanvas2.tickCounter % 50 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 70) {
                    if (GameCanvas2.tickCounter % 50 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 80) {
                    if (GameCanvas2.tickCounter % 100 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 90) {
                    if (GameCanvas2.tickCounter % 200 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 100 && GameCanvas2.tickCounter % 400 == 0) {
                    setTimer(1, 0);
                    return;
                }
            } else if (GameCanvas2.gameMode == 6) {
                if (GameCanvas2.speed < 20) {
                    if (GameCanvas2.tickCounter % 50 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 30) {
                    if (GameCanvas2.tickCounter % 100 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 40) {
                    if (GameCanvas2.tickCounter % 150 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 50) {
                    if (GameCanvas2.tickCounter % 200 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 60 && GameCanvas2.tickCounter % 250 == 0) {
                    setTimer(1, 0);
                    return;
                }
            } else if (GameCanvas2.gameMode == 1) {
                // Modes 1 and 8 accelerate on every call until speed 60, then slow down by band;
                // the last band uses a period of 15.
                if (GameCanvas2.speed < 40) {
                    setTimer(1, 0);
                    return;
                }
                if (GameCanvas2.speed < 50) {
                    setTimer(1, 0);
                    return;
                }
                if (GameCanvas2.speed < 60) {
                    setTimer(1, 0);
                    return;
                }
                if (GameCanvas2.speed < 70) {
                    if (GameCanvas2.tickCounter % 3 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 80) {
                    if (GameCanvas2.tickCounter % 20 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 90) {
                    if (GameCanvas2.tickCounter % 20 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 100 && GameCanvas2.tickCounter % 15 == 0) {
                    setTimer(1, 0);
                    return;
                }
            } else if (GameCanvas2.gameMode == 8) {
                if (GameCanvas2.speed < 40) {
                    setTimer(1, 0);
                    return;
                }
                if (GameCanvas2.speed < 50) {
                    setTimer(1, 0);
                    return;
                }
                if (GameCanvas2.speed < 60) {
                    setTimer(1, 0);
                    return;
                }
                if (GameCanvas2.speed < 70) {
                    if (GameCanvas2.tickCounter % 3 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 80) {
                    if (GameCanvas2.tickCounter % 10 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 90) {
                    if (GameCanvas2.tickCounter % 20 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 100 && GameCanvas2.tickCounter % 15 == 0) {
                    setTimer(1, 0);
                    return;
                }
            } else {
                if (GameCanvas2.speed < 40) {
                    setTimer(1, 0);
                    return;
                }
                // Mode 0 on stages 1 to 4 waits 5 ticks in the 40s and 8 in the 50s, while later
                // stages and other modes raise the counter every call in the 40s and every second
                // tick in the 50s.
                if (GameCanvas2.speed < 50) {
                    if (GameCanvas2.gameMode == 0 && GameCanvas2.stageNumber < 5) {
                        if (GameCanvas2.tickCounter % 5 == 0) {
                            setTimer(1, 0);
                            return;
                        }
                    } else {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 60) {
                    if (GameCanvas2.gameMode == 0 && GameCanvas2.stageNumber < 5) {
                        if (GameCanvas2.tickCounter % 8 == 0) {
                            setTimer(1, 0);
                            return;
                        }
                    } else if (GameCanvas2.tickCounter % 2 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 70) {
                    if (GameCanvas2.tickCounter % 10 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 80) {
                    if (GameCanvas2.tickCounter % 20 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 90) {
                    if (GameCanvas2.tickCounter % 20 == 0) {
                        setTimer(1, 0);
                        return;
                    }
                } else if (GameCanvas2.speed < 100 && GameCanvas2.tickCounter % 15 == 0) {
                    setTimer(1, 0);
                }
            }
        }
    }

    /**
     * Derives the per-frame scroll in pixels from tileSize and speed, capped at one tile, and
     * refreshes the frame delay.
     */
    public final void updateSpeedDisplayInternal() {
        if (GameCanvas2.bulletTime > 0) {
            // Bullet time fixes the scroll at four fifths of a tile, for example 16 pixels for
            // 20-pixel tiles.
            GameCanvas2.scrollSpeed = (short) (GameCanvas2.tileSize / 5 * 4);
        } else {
            // For example tileSize 20 at speed 50 gives 4 + 10 × 2 / 5 = 8, and tileSize 13 at
            // speed 30 gives 2 + 6 × 1 / 5 = 3.
            GameCanvas2.scrollSpeed = (short) (GameCanvas2.tileSize / 5 + GameCanvas2.speed / 5 * (GameCanvas2.tileSize / 10) / 5);
        }

        if (GameCanvas2.scrollSpeed > GameCanvas2.tileSize) {
            GameCanvas2.scrollSpeed = GameCanvas2.tileSize;
        }

        // Only multiples of 10 refresh the delay, so it changes in steps; each step of 10 in speed
        // takes 10 off the delay, and each difficulty step takes 30.
        if (GameCanvas2.speed % 10 == 0) {
            canvas.frameDelay = GameCanvas2.baseFrameDelay - GameCanvas2.difficulty * 30 - GameCanvas2.speed + GameCanvas2.frameDelayOffset;
        }
    }

    /**
     * Steps the runner's form one level a frame towards the form that
     * requestSound asked for (bonusDuration), then sets the sizes for it.
     */
    public final void stepForm() {
        // Each call moves at most one level, so a change from level 0 to 6 takes six idle calls.
        if (GameCanvas2.bonusMode == 0 || isIdle() != 1) {
            return;
        }
        if (GameCanvas2.level < GameCanvas2.bonusDuration) {
            GameCanvas2.level++;
        } else if (GameCanvas2.level > GameCanvas2.bonusDuration) {
            GameCanvas2.level--;
        }
        // Both run after each step so tileSize, halfTile, visibleRows and scrollSpeed follow the
        // new level, for example tileSize drops from 100 to 20 on the first step up from level 0.
        setupDifficulty();
        updateSpeedDisplayInternal();
        // Clearing bonusMode lets requestSound start the next change.
        if (GameCanvas2.level == GameCanvas2.bonusDuration) {
            GameCanvas2.bonusMode = 0;
            GameCanvas2.soundPending = false;
        }
    }

    /**
     * Trigger 0 enters bullet time, saving the current speed and counter and dropping to speed 30
     * with a request for level 3. Later calls move it through stages 2 and 3. Bullet time ends
     * when the gauge is empty or trigger is 1.
     */
    public final void handleRoundEnd(int trigger) {
        // autoRun blocks entry; with autoRun set, trigger 0 falls through to the later checks.
        if (trigger == 0 && GameCanvas2.autoRun != 1) {
            GameCanvas2.isNormal = 0;
            GameCanvas2.bulletTime = 1;
            GameCanvas2.bulletTimer = 0;
            GameCanvas2.savedSpeed = GameCanvas2.speed;
            GameCanvas2.savedSpeedCounter = GameCanvas2.speedCounter;
            setTimer(3, 30);
            requestSound(1, 3);
            return;
        }

        // Once the form has shrunk to level 3 or below, speed jumps to 80 and the counter is set
        // to 350. Since setTimer stops raising the counter beyond 350, the speed holds there.
        if (GameCanvas2.bulletTime == 1 && GameCanvas2.level <= 3) {
            setTimer(3, 80);
            GameCanvas2.speedCounter = 350;
            GameCanvas2.bulletTime = 2;
        }

        if (GameCanvas2.bulletTime == 2) {
            ++GameCanvas2.bulletTimer;
        }

        // On the tenth call in stage 2 the form is sent to level 7. requestSound runs before
        // bulletTime becomes 3, because it ignores requests during bullet time 3.
        if (GameCanvas2.bulletTimer == 10 && GameCanvas2.bulletTime == 2) {
            GameCanvas2.difficultyFlag = 1;
            requestSound(2, 7);
            GameCanvas2.bulletTime = 3;
        }

        // Ends bullet time from any stage and sets shieldLock, so updateRunnerAlt no longer
        // applies rise hits.
        if (GameCanvas2.bulletTime != 0 && (GameCanvas2.gauge <= 0 || trigger == 1)) {
            GameCanvas2.isNormal = 1;
            GameCanvas2.effectFlag = 0;
            GameCanvas2.shieldLock = 1;
            // setTimer(3, …) rounds the saved speed down to tens and, for speeds under 70 or at 80
            // or 90, replaces the counter just restored. For example a saved speed of 45 returns
            // as 40 with counter 71.
            GameCanvas2.speedCounter = GameCanvas2.savedSpeedCounter;
            setTimer(3, GameCanvas2.savedSpeed);
            GameCanvas2.bulletTime = 0;
            GameCanvas2.bulletTimer = 0;
            GameCanvas2.difficultyFlag = 0;
            requestSound(2, 6);
        }
    }

    /**
     * Queues the track's own action without a key press. It writes only into an empty slot and
     * only a positive pattern.
     */
    public final void findNoteAndAdd() {
        GameCanvas2.slotIndex = (byte) findNoteAhead();
        if (GameCanvas2.slotIndex > 0) {
            // findPatternAhead reads slotIndex, so it has to follow the assignment above.
            int pattern = findPatternAhead();
            if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + GameCanvas2.slotIndex) % 15] == 0 && pattern > 0) {
                GameCanvas2.hitPending = 1;
                GameCanvas2.noteSlots[(GameCanvas2.noteHead + GameCanvas2.slotIndex) % 15] = (byte) pattern;
                GameCanvas2.hitScroll = GameCanvas2.scrollPixel;
                GameCanvas2.hitDelay = 0;
            }
        }
    }

    /**
     * Does nothing unless tutorialOn is 1, so track refills through event 1 depend on that flag.
     * Event 2 sets tutorialReady and nothing else.
     */
    public final void handleTimerEvent(int event) {
        if (GameCanvas2.tutorialOn == 1) {
            GameCanvas2.tutorialReady = 1;
            switch (event) {
                case 1:
                    // Fires at scrollPos 13 and 37, eleven columns before the scroll reaches the
                    // half that fillColumns then rewrites: columns 24 to 47 from scrollPos 13, and
                    // columns 0 to 23 from 37.
                    if (GameCanvas2.scrollPos % 24 + 10 == 23) {
                        fillColumns(1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Step 0 clears both rows of all 48 track columns; in mode 0 it also rewinds stageRow. Step 1
     * writes the next 24-column half: from the stage list in mode 0, or a random tile row in modes
     * 1 and 8. Once lineLock is set, step 1 writes nothing.
     */
    private void fillColumns(int step) {
        int half;
        int col;
        switch (GameCanvas2.gameMode) {
            case 0:
                switch (step) {
                    case 0:
                        for (half = 0; half < 2; ++half) {
                            for (int row = 0; row < 2; ++row) {
                                for (col = 0; col < 24; ++col) {
                                    GameCanvas2.trackCells[row][col + half * 24] = 0;
                                }
                            }
                        }

                        // Mode 1 and 8 return before this, leaving stageRow unchanged.
                        GameCanvas2.stageRow = 0;
                        break;
                    case 1:
                        if (GameCanvas2.lineLock == 0) {
                            // When the last row has been used, the end-of-stage row is written and
                            // lineLock stops further rows, while lineReady 0 stops new pickups.
                            if (GameCanvas2.stageRow == GameCanvas2.stageLength) {
                                clearMidLaneRow();
                                GameCanvas2.lineLock = 1;
                                GameCanvas2.lineReady = 0;
                            } else if (GameCanvas2.stageRow <= GameCanvas2.stageLength - 1
                                    && GameCanvas2.mapRows[GameCanvas2.stageNumber - 1][GameCanvas2.stageRow] < 0) {
                                // A negative entry in the stage list is a special row built by
                                // buildRow; it also stops new pickups for that half.
                                buildRow(GameCanvas2.mapRows[GameCanvas2.stageNumber - 1][GameCanvas2.stageRow]);
                                GameCanvas2.lineReady = 0;
                            } else {
                                // Otherwise the map row is copied: bytes 0 to 23 into row 0 and
                                // bytes 24 to 47 into row 1 of the half not under scrollPos.
                                for (int row = 0; row < 2; ++row) {
                                    for (col = 0; col < 24; ++col) {
                                        // The half not under scrollPos is the one written: 24 × (1
                                        // − scrollPos / 24) is 24 while scrollPos is under 24 and
                                        // 0 after.
                                        GameCanvas2.trackCells[row][24 * (1 - GameCanvas2.scrollPos / 24) + col] =
                                                GameCanvas2.mapTiles[GameCanvas2.mapRows[GameCanvas2.stageNumber - 1][GameCanvas2.stageRow]][row * 24 + col];
                                    }
                                }
                            }

                            ++GameCanvas2.stageRow;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 1:
            case 8:
                switch (step) {
                    case 0:
                        for (half = 0; half < 2; ++half) {
                            for (int row = 0; row < 2; ++row) {
                                for (col = 0; col < 24; ++col) {
                                    GameCanvas2.trackCells[row][col + half * 24] = 0;
                                }
                            }
                        }

                        return;
                    case 1:
                        if (GameCanvas2.lineLock == 0) {
                            // The tile row is chosen by randomInt(20, 90); a result of 62 or 63 is
                            // replaced by row 66.
                            GameCanvas2.tileChoice = (byte) GameCanvas2.randomInt(20, 90);
                            if (GameCanvas2.tileChoice == 62 || GameCanvas2.tileChoice == 63) {
                                GameCanvas2.tileChoice = 66;
                            }

                            for (int row = 0; row < 2; ++row) {
                                for (col = 0; col < 24; ++col) {
                                    GameCanvas2.trackCells[row][24 * (1 - GameCanvas2.scrollPos / 24) + col] =
                                            GameCanvas2.mapTiles[GameCanvas2.tileChoice][row * 24 + col];
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Also resets the 30 pickup flags; the modulo writes slots 0 to 17 twice, which is harmless
     * since the value is the same.
     */
    public static void clearTrackCells() {
        for (int i = 0; i < 48; ++i) {
            GameCanvas2.trackCells[0][i] = 0;
            GameCanvas2.trackCells[1][i] = 0;
            GameCanvas2.pickupFlags[i % 30] = 1;
        }
    }

    /**
     * Writes a half with one marked cell at column 12 and flat ground elsewhere. The marker code
     * in row 0 is 90 minus code / 10, and the last digit of code becomes subStage. For example
     * code -25 writes marker 92 and sets subStage 5, which the goal tables use as index 4.
     */
    private static void buildRow(int code) {
        int base = 24 * (1 - GameCanvas2.scrollPos / 24);

        for (int col = 0; col < 24; ++col) {
            if (col == 12) {
                GameCanvas2.trackCells[0][(base + col) % 48] = (byte) (90 + -1 * (code / 10));
                GameCanvas2.trackCells[1][(base + col) % 48] = 0;
            } else {
                GameCanvas2.trackCells[0][(base + col) % 48] = 0;
                GameCanvas2.trackCells[1][(base + col) % 48] = 0;
            }
        }

        GameCanvas2.subStage = (short) (-1 * code % 10);
    }

    /**
     * Does nothing while startLock is set, so repeated calls start one sub-game only. processKey
     * phase 6 clears the lock on the way back.
     */
    public static void startGameMode(int mode) {
        if (GameCanvas2.startLock == 0) {
            GameCanvas2.playState = 1;
            GameCanvas2.stageSet = (byte) mode;
            GameCanvas2.inputActive = 1;
            GameCanvas2.phase = 0;
            GameCanvas2.busyFlag = 1;
            GameCanvas2.startLock = 1;
        }
    }

    /**
     * Turns a pending sub-game (playState 1) into a running one (playState 2). It saves the main
     * run's speed, score, streak, gauge and distance for processKey to restore later.
     */
    public final void finishScroll() {
        if (GameCanvas2.playState == 1) {
            GameCanvas2.playState = 2;
            GameCanvas2.gameMode = GameCanvas2.stageSet;
            GameCanvas2.savedSpeed = GameCanvas2.speed;
            GameCanvas2.savedCount = GameCanvas2.scoreCount;
            GameCanvas2.savedStreak = GameCanvas2.streak;
            GameCanvas2.savedGauge = GameCanvas2.gaugeValue;
            GameCanvas2.savedGaugeMax = GameCanvas2.gaugeMax;
            GameCanvas2.savedDistance = GameCanvas2.distance;
            // Mode 1 reuses the running track, so instead of startStage it resets score and
            // streak, sets the zones and empties the track and pickups.
            if (GameCanvas2.gameMode == 1) {
                GameCanvas2.streak = 0;
                GameCanvas2.scoreCount = 0;
                GameCanvas2.zoneA = (short) (GameCanvas2.tileSize * 2);
                GameCanvas2.zoneB = (short) (GameCanvas2.tileSize * 3);
                GameCanvas2.zoneMin = (short) (GameCanvas2.trackY + GameCanvas2.laneCount - GameCanvas2.halfTile);
                GameCanvas2.zoneMax = (short) (GameCanvas2.trackY + GameCanvas2.laneCount + GameCanvas2.halfTile);
                resetTurnState();
                clearTrackCells();
            } else {
                // Other modes run startStage, which in playState 2 keeps the saved gauge and
                // distance and itself locks input for phase 2.
                startStage();
                resetTurnState();
            }

            if (GameCanvas2.gameMode == 6) {
                GameCanvas2.gateEnabled = 0;
            }
        }
    }

    /**
     * Returns 1 once the sub-game's counter reaches its goal for subStage, which must be at least
     * 1. Reaching the goal saves progress and locks input. The first completion of a mode marks it
     * unlocked and opens phase 5; later completions go straight to phase 6. Mode 1 needs the
     * streak to equal its goal exactly, while the other modes need at least the goal.
     */
    public final int checkUnlockCondition() {
        switch (GameCanvas2.gameMode) {
            case 1:
                // phase 5 is left in place if already set, so a result screen in progress is not
                // skipped.
                if (GameCanvas2.streak == GameCanvas2.streakGoals[GameCanvas2.subStage - 1]) {
                    if (GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] == 0) {
                        GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] = 1;
                        GameCanvas2.phase = 5;
                        GameCanvas2.dwellTicks = 0;
                    } else if (GameCanvas2.phase != 5) {
                        GameCanvas2.phase = 6;
                    }

                    saveGameRecord();
                    GameCanvas2.busyFlag = 1;
                    GameCanvas2.inputActive = 1;
                    return 1;
                }
                break;
            case 2:
                if (GameCanvas2.passCount >= GameCanvas2.passGoals[GameCanvas2.subStage - 1]) {
                    if (GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] == 0) {
                        GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] = 1;
                        GameCanvas2.phase = 5;
                        GameCanvas2.dwellTicks = 0;
                    } else if (GameCanvas2.phase != 5) {
                        GameCanvas2.phase = 6;
                    }

                    saveGameRecord();
                    GameCanvas2.busyFlag = 1;
                    GameCanvas2.inputActive = 1;
                    return 1;
                }
                break;
            case 3:
                if (GameCanvas2.bounceCount >= GameCanvas2.bounceGoals[GameCanvas2.subStage - 1]) {
                    if (GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] == 0) {
                        GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] = 1;
                        GameCanvas2.phase = 5;
                        GameCanvas2.dwellTicks = 0;
                    } else if (GameCanvas2.phase != 5) {
                        GameCanvas2.phase = 6;
                    }

                    saveGameRecord();
                    GameCanvas2.busyFlag = 1;
                    GameCanvas2.inputActive = 1;
                    return 1;
                }
                break;
            case 4:
                if (GameCanvas2.scoreCount >= GameCanvas2.dodgeGoals[GameCanvas2.subStage - 1]) {
                    if (GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] == 0) {
                        GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] = 1;
                        GameCanvas2.phase = 5;
                        GameCanvas2.dwellTicks = 0;
                    } else if (GameCanvas2.phase != 5) {
                        GameCanvas2.phase = 6;
                    }

                    saveGameRecord();
                    GameCanvas2.busyFlag = 1;
                    GameCanvas2.inputActive = 1;
                    return 1;
                }
                break;
            case 5:
                if (GameCanvas2.scoreCount >= GameCanvas2.blockGoals[GameCanvas2.subStage - 1]) {
                    if (GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] == 0) {
                        GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] = 1;
                        GameCanvas2.phase = 5;
                        GameCanvas2.dwellTicks = 0;
                    } else if (GameCanvas2.phase != 5) {
                        GameCanvas2.phase = 6;
                    }

                    saveGameRecord();
                    GameCanvas2.busyFlag = 1;
                    GameCanvas2.inputActive = 1;
                    return 1;
                }
                break;
            case 6:
                if (GameCanvas2.scoreCount >= GameCanvas2.penGoals[GameCanvas2.subStage - 1]) {
                    if (GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] == 0) {
                        GameCanvas2.modeUnlocked[GameCanvas2.gameMode - 1] = 1;
                        GameCanvas2.phase = 5;
                        GameCanvas2.dwellTicks = 0;
                    } else if (GameCanvas2.phase != 5) {
                        GameCanvas2.phase = 6;
                    }

                    saveGameRecord();
                    GameCanvas2.busyFlag = 1;
                    GameCanvas2.inputActive = 1;
                    return 1;
                }
                break;
            default:
                break;
        }

        return 0;
    }

    /**
     * Clears the next 36 columns from the base of the half not under scrollPos, wrapping into the
     * first twelve of the other half. It then writes marker 81 in row 0 at base + 24.
     */
    private static void clearMidLaneRow() {
        int base = 24 * (1 - GameCanvas2.scrollPos / 24);

        int col;
        for (col = 0; col < 36; ++col) {
            GameCanvas2.trackCells[0][(base + col) % 48] = 0;
            GameCanvas2.trackCells[1][(base + col) % 48] = 0;
        }

        // The loop leaves col at 36, so the next writes touch base + 36 and base + 37 (modulo 48).
        GameCanvas2.trackCells[0][(base + 24) % 48] = 81;
        GameCanvas2.trackCells[1][(base + col) % 48] = 0;
        GameCanvas2.trackCells[0][(base + col + 1) % 48] = 0;
        GameCanvas2.trackCells[1][(base + col + 1) % 48] = 0;
    }

    /**
     * Moves the scroll by amount pixels while idle. On leaving a tile it advances or rewinds the
     * shared rings by exactly one column, whatever amount was.
     */
    public final void playEffect(int direction, int amount) {
        if (direction == 1) {
            if (isIdle() == 1) {
                // Away from idle the offset is unchanged, but the column checks below still run.
                GameCanvas2.scrollPixel += amount;
            }

            // Strictly greater, so sitting exactly on tileSize does not advance. With tileSize 20,
            // offset 15 plus 30 gives 45: one column is advanced and 45 % 20 = 5 pixels remain.
            if (GameCanvas2.scrollPixel > GameCanvas2.tileSize) {
                if (GameCanvas2.gameMode == 2) {
                    checkDrop(1);
                }

                // Both distance counters wrap to 0 past 9,000,000; the stage distance counts only
                // in main play.
                if (GameCanvas2.playState == 0 && ++GameCanvas2.distance > 9000000) {
                    GameCanvas2.distance = 0;
                }

                if (++GameCanvas2.distanceSteps > 9000000) {
                    GameCanvas2.distanceSteps = 0;
                }

                GameCanvas2.scrollPos = (GameCanvas2.scrollPos + 1) % 48;
                if (GameCanvas2.gameMode == 5) {
                    updateSpeedDisplay();
                }

                if (GameCanvas2.gameMode == 0 || GameCanvas2.gameMode == 1) {
                    autoSpawnEvents();
                    handleTimerEvent(1);
                }

                // The slot leaving the front is cleared before the head moves, so it comes back
                // empty as the far end of the 15-slot ring.
                GameCanvas2.noteSlots[GameCanvas2.noteHead] = 0;
                GameCanvas2.noteHead = (short) ((GameCanvas2.noteHead + 1) % 15);
                // Adds the height step of the column just reached, keeping distanceTotal equal to
                // the height at the current column for computeHitPosition.
                GameCanvas2.distanceTotal += GameCanvas2.trackCells[1][GameCanvas2.scrollPos];
                // spawnHead moves forward only in autoSpawnEvents, but backward here.
                GameCanvas2.scrollPixel %= GameCanvas2.tileSize;
            }
        } else if (direction == 0) {
            if (isIdle() == 1) {
                GameCanvas2.scrollPixel -= amount;
            }

            // Backward steps stop the distance at 0 and undo the forward bookkeeping in reverse
            // order.
            if (GameCanvas2.scrollPixel <= 0) {
                if (GameCanvas2.playState == 0 && GameCanvas2.distance > 0) {
                    GameCanvas2.distance--;
                }

                if (GameCanvas2.distanceSteps > 0) {
                    GameCanvas2.distanceSteps--;
                }

                // Adding 47 before the modulo keeps the index non-negative when scrollPos is 0.
                GameCanvas2.scrollPos = (GameCanvas2.scrollPos + 48 - 1) % 48;
                handleTimerEvent(2);
                GameCanvas2.noteSlots[GameCanvas2.noteHead] = 0;
                GameCanvas2.noteHead = (short) ((GameCanvas2.noteHead + 15 - 1) % 15);
                GameCanvas2.spawnHead = (short) ((GameCanvas2.spawnHead + 30 - 1) % 30);
                // scrollPos + 1 is the column just left, so its step is taken off distanceTotal.
                GameCanvas2.distanceTotal -= GameCanvas2.trackCells[1][(GameCanvas2.scrollPos + 1) % 48];
                GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize + GameCanvas2.scrollPixel);
            }
        }
    }

    /**
     * Returns 1 only when all four flags are 0. Input, entity movement, acceleration, form steps
     * and scroll all use it as their gate.
     */
    public static int isIdle() {
        int idle;
        if (GameCanvas2.effectFlag == 0 && GameCanvas2.transitionFlag == 0 && GameCanvas2.busyFlag == 0 && GameCanvas2.inputActive == 0) {
            idle = 1;
        } else {
            idle = 0;
        }

        return idle;
    }

    /**
     * tileSize 0 makes every later division by tileSize throw until setupDifficulty sets a level
     * with a known size.
     */
    public static void resetRunState() {
        GameCanvas2.stageRow = 0;
        GameCanvas2.demoFlag = 0;
        GameCanvas2.playState = 0;
        GameCanvas2.slideOffset = 0;
        GameCanvas2.direction = 0;
        GameCanvas2.tileSize = 0;
    }

    /**
     * Handles keys while a sub-game holds input. It pages through screens, counts steps against
     * limit tables and finally releases input or returns to the main run.
     */
    public final void processKey(int key) {
        switch (GameCanvas2.phase) {
            case 0:
                // Both fire keys count as one. Each press past canvas.maxPage advances a step and
                // sets maxPage to 0, so later presses advance one step each. With maxPage 3 the
                // fourth press gives step 1 and the fifth gives step 2.
                if (key == -5 || key == -6) {
                    ++GameCanvas2.keyRepeat;
                    if (GameCanvas2.keyRepeat > canvas.maxPage) {
                        GameCanvas2.keyRepeat = 0;
                        canvas.maxPage = 0;
                        GameCanvas2.phaseTick++;
                    }

                    key = -5;
                }

                if (key != -5) {
                    return;
                }

                // Input is released when the step count equals the stage limit's last two digits
                // for stageSet and subStage, both counted from 1.
                if (GameCanvas2.phaseTick == GameCanvas2.stageLimits[GameCanvas2.stageSet - 1][GameCanvas2.subStage - 1] % 100) {
                    GameCanvas2.inputActive = 0;
                    GameCanvas2.busyFlag = 0;
                    GameCanvas2.phaseTick = 0;
                    return;
                }
                break;
            case 1:
                // Phase 1 ignores every key.
                return;
            case 2:
                if (key == -5 || key == -6) {
                    ++GameCanvas2.keyRepeat;
                    if (GameCanvas2.keyRepeat > canvas.maxPage) {
                        GameCanvas2.keyRepeat = 0;
                        canvas.maxPage = 0;
                        GameCanvas2.phaseTick++;
                    }

                    key = -5;
                }

                if (key != -5) {
                    return;
                }

                // After two steps phase 2 moves on to phase 3 with a fresh count.
                if (GameCanvas2.phaseTick == 2) {
                    GameCanvas2.keyRepeat = 0;
                    GameCanvas2.phase = 3;
                    GameCanvas2.phaseTick = 0;
                    return;
                }
                break;
            case 3:
                if (key == -5 || key == -6) {
                    ++GameCanvas2.keyRepeat;
                    if (GameCanvas2.keyRepeat > canvas.maxPage) {
                        GameCanvas2.keyRepeat = 0;
                        canvas.maxPage = 0;
                        GameCanvas2.phaseTick++;
                    }

                    key = -5;
                }

                if (key != -5) {
                    return;
                }

                // Phase 3 releases input once the step count matches the last two digits of the
                // rank row limit.
                if (GameCanvas2.phaseTick == GameCanvas2.rankRowLimit[GameCanvas2.stageSet - 1][GameCanvas2.subStage - 1] % 100) {
                    GameCanvas2.inputActive = 0;
                    GameCanvas2.busyFlag = 0;
                    GameCanvas2.phaseTick = 0;
                    return;
                }
                break;
            case 4:
                // Fire keys page only until phaseTick reaches the hold duration: up to and
                // including it for hold type 0, and just before it for other types. After that
                // every call advances the count, key or not.
                if (GameCanvas2.holdType[GameCanvas2.holdIndex] == 0 && GameCanvas2.phaseTick <= GameCanvas2.holdDuration[GameCanvas2.holdIndex]
                        || GameCanvas2.holdType[GameCanvas2.holdIndex] != 0 && GameCanvas2.phaseTick < GameCanvas2.holdDuration[GameCanvas2.holdIndex]) {
                    if (key == -5 || key == -6) {
                        ++GameCanvas2.keyRepeat;
                        if (GameCanvas2.keyRepeat > canvas.maxPage) {
                            GameCanvas2.keyRepeat = 0;
                            canvas.maxPage = 0;
                            GameCanvas2.phaseTick++;
                        }
                    }
                } else {
                    ++GameCanvas2.phaseTick;
                }

                // Typed holds need the hold key after the duration. The action runs before input
                // is released; handleInput accepts it because phase is still 4.
                if (GameCanvas2.holdType[GameCanvas2.holdIndex] > 0) {
                    if (GameCanvas2.phaseTick > GameCanvas2.holdDuration[GameCanvas2.holdIndex] && GameCanvas2.inputActive == 1
                            && key == GameCanvas2.holdKey[GameCanvas2.holdIndex]) {
                        // number keys map onto game actions
                        if (key == 49) {
                            handleInput(3);
                        } else if (key == 51) {
                            handleInput(1);
                        } else if (key == 48) {
                            handleRoundEnd(0);
                        } else {
                            handleInput(key - 48);
                        }

                        // Releasing input and resetting the counters makes the hold finish on the
                        // same call as its action.
                        GameCanvas2.inputActive = 0;
                        GameCanvas2.busyFlag = 0;
                        GameCanvas2.phaseTick = 0;
                        GameCanvas2.keyRepeat = 0;
                        GameCanvas2.dwellTicks = 0;
                        return;
                    }
                    break;
                }

                // Untyped holds release input as soon as their duration has passed.
                if (GameCanvas2.phaseTick > GameCanvas2.holdDuration[GameCanvas2.holdIndex]) {
                    GameCanvas2.phaseTick = 0;
                    GameCanvas2.inputActive = 0;
                    GameCanvas2.busyFlag = 0;
                    return;
                }
                break;
            case 5:
                if (key == -6) {
                    key = -5;
                }

                if (key != -5) {
                    return;
                }

                // A fire key ends phase 5 only after more than five dwell ticks, so a result
                // screen cannot be dismissed at once.
                if (GameCanvas2.dwellTicks > 5) {
                    GameCanvas2.phase = 6;
                    GameCanvas2.phaseTick = 0;
                }
                break;
            case 6:
                if (key == -6) {
                    key = -5;
                }

                if (key != -5) {
                    return;
                }

                GameCanvas2.phaseTick = 0;
                GameCanvas2.inputActive = 0;
                GameCanvas2.overlayFlag = 0;
                GameCanvas2.busyFlag = 0;
                clearInputBuffer();
                // A finished stage goes back to the result screen and banks the score. Otherwise
                // the run returns to mode 0 with its saved values.
                if (GameCanvas2.stageRow >= GameCanvas2.stageLength) {
                    canvas.resetRenderer();
                    canvas.updateImages(true);
                    GameCanvas2.screenState = 2;
                    canvas.frameDelay = 100;
                    resetRunState();
                    GameCanvas2.scoreCount = GameCanvas2.savedCount;
                    GameCanvas2.streak = GameCanvas2.savedStreak;
                    GameCanvas2.playState = 0;
                    GameCanvas2.startLock = 0;
                    // savedCount is restored before this sum, so the bonus uses the main run's
                    // score; for example best speed 120, best streak 15 and score 40 add 175 to
                    // the total.
                    GameCanvas2.bonusScore = (short) (GameCanvas2.bestSpeed + GameCanvas2.bestStreak + GameCanvas2.scoreCount);
                    GameCanvas2.totalScore += GameCanvas2.bonusScore;
                    // Stages advance up to 24; finishing stage 24 sets finalFlag and opens the
                    // help screen instead.
                    if (GameCanvas2.stageNumber < 24) {
                        GameCanvas2.stageNumber++;
                        GameCanvas2.lastStage = GameCanvas2.stageNumber;
                    } else {
                        GameCanvas2.finalFlag = 1;
                        showHelp();
                    }
                    saveGameRecord();
                    return;
                }

                // Returning to the main run restores distance, score and streak from the values
                // finishScroll saved, and reapplies the saved speed through setTimer's rounding.
                GameCanvas2.gameMode = 0;
                GameCanvas2.direction = 0;
                GameCanvas2.combo = 0;
                GameCanvas2.playState = 0;
                GameCanvas2.subStage = 0;
                GameCanvas2.inputActive = 0;
                GameCanvas2.scrollPixel = 0;
                GameCanvas2.scrollPos = 0;
                GameCanvas2.scrollExtra = 0;
                GameCanvas2.startLock = 0;
                clearTrackCells();
                GameCanvas2.distance = GameCanvas2.savedDistance;
                GameCanvas2.scoreCount = GameCanvas2.savedCount;
                GameCanvas2.streak = GameCanvas2.savedStreak;
                setTimer(3, GameCanvas2.savedSpeed);
                return;
            default:
                break;
        }
    }

    /**
     * Stores candidate as the current mode's record when it beats current; modes outside 1 to 6
     * only set recordTouched.
     */
    public static void setRecordIfHigher(int current, int candidate) {
        if (current < candidate) {
            if (GameCanvas2.recordTouched == 0) {
                GameCanvas2.recordTouched = 1;
            }

            switch (GameCanvas2.gameMode) {
                case 1:
                    GameCanvas2.record1 = (short) candidate;
                    break;
                case 2:
                    GameCanvas2.record2 = (short) candidate;
                    break;
                case 3:
                    GameCanvas2.record3 = (short) candidate;
                    break;
                case 4:
                    GameCanvas2.record4 = (short) candidate;
                    break;
                case 5:
                    GameCanvas2.record5 = (short) candidate;
                    break;
                case 6:
                    GameCanvas2.record6 = (short) candidate;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Always returns 0; failures inside saveGameRecord are not reported.
     */
    public final int saveProgress() {
        saveGameRecord();
        return 0;
    }

    /**
     * Returns the single int stored in the option record, or -1 when there is no record or
     * anything fails. A record too short for an int returns 0.
     */
    public static int loadOptionRecord() {
        try {
            RecordStore store = RecordStore.openRecordStore("option", true);
            if (store.getNumRecords() > 0) {
                // Takes the newest record id as getNextRecordID minus one. This reaches the one
                // record the save methods keep overwriting.
                int recordId = store.getNextRecordID();
                if (recordId > 0) {
                    --recordId;
                }

                byte[] record = store.getRecord(recordId);
                if (record != null) {
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
                    DataInputStream input = new DataInputStream(byteStream);
                    int[] values = new int[1];

                    try {
                        values[0] = input.readInt();
                    } catch (IOException e) {
                    }

                    store.closeRecordStore();
                    // The store is closed before returning the value.
                    return values[0];
                }
            }

            store.closeRecordStore();
        } catch (Exception e) {
        }

        // Also reached when the record store is empty.
        return -1;
    }

    /**
     * Stores the language index as one int, adding the record the first time and overwriting the
     * newest one afterwards.
     */
    public static void saveOptionRecord() {
        try {
            int[] values = new int[1];
            values[0] = GameCanvas2.language;
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(byteStream);

            for (int i = 0; i < values.length; ++i) {
                output.writeInt(values[i]);
            }

            byte[] data = byteStream.toByteArray();
            RecordStore store;
            if ((store = RecordStore.openRecordStore("option", true)) == null) {
                return;
            }

            int recordId;
            if ((recordId = store.getNextRecordID()) > 0) {
                --recordId;
            }

            // An empty store gets a new record; otherwise the newest one is overwritten, so the
            // store keeps one record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(recordId, data, 0, data.length);
            }

            store.closeRecordStore();
            output.close();
            byteStream.close();
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * Packs progress into saveData and writes every entry as ints to the game record store, one
     * record overwritten in place.
     */
    public static void saveGameRecord() {
        try {
            GameCanvas2.saveVersion = 1;
            // Packs seven values as decimal digits: version, rank level, rank count, final flag,
            // unlock tier and mode count take one digit each, and the last stage starts at the
            // millions. For example 1, 2, 1, 0, 1, 3 and stage 12 give 12,310,121. Each
            // single-digit field must stay between 0 and 9 or it spills into the next.
            GameCanvas2.saveData[0] = GameCanvas2.saveVersion + GameCanvas2.rankLevel * 10 + GameCanvas2.rankCount * 100
                    + GameCanvas2.finalFlag * 1000 + GameCanvas2.unlockTier * 10000 + GameCanvas2.modeCount * 100000
                    + GameCanvas2.lastStage * 1000000;
            GameCanvas2.saveData[1] = GameCanvas2.extraScore;
            GameCanvas2.saveData[2] = GameCanvas2.totalScore;
            // The six unlock flags take one digit each, with difficulty at the millions.
            GameCanvas2.saveData[3] = GameCanvas2.modeUnlocked[0] + GameCanvas2.modeUnlocked[1] * 10 + GameCanvas2.modeUnlocked[2] * 100
                    + GameCanvas2.modeUnlocked[3] * 1000 + GameCanvas2.modeUnlocked[4] * 10000 + GameCanvas2.modeUnlocked[5] * 100000
                    + GameCanvas2.difficulty * 1000000;
            // The per-mode pairs are stored in the order 1, 6, 3, 5, 2, 4; loadGameRecord reads
            // them back by the same positions.
            GameCanvas2.saveData[4] = GameCanvas2.record1;
            GameCanvas2.saveData[5] = GameCanvas2.peak1;
            GameCanvas2.saveData[6] = GameCanvas2.record6;
            GameCanvas2.saveData[7] = GameCanvas2.peak6;
            GameCanvas2.saveData[8] = GameCanvas2.record3;
            GameCanvas2.saveData[9] = GameCanvas2.peak3;
            GameCanvas2.saveData[10] = GameCanvas2.record5;
            GameCanvas2.saveData[11] = GameCanvas2.peak5;
            GameCanvas2.saveData[12] = GameCanvas2.record2;
            GameCanvas2.saveData[13] = GameCanvas2.peak2;
            GameCanvas2.saveData[14] = GameCanvas2.record4;
            GameCanvas2.saveData[15] = GameCanvas2.peak4;
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(byteStream);

            // Writes saveData.length ints, while loadGameRecord reads back 16.
            for (int i = 0; i < GameCanvas2.saveData.length; ++i) {
                output.writeInt(GameCanvas2.saveData[i]);
            }

            byte[] data = byteStream.toByteArray();
            RecordStore store;
            if ((store = RecordStore.openRecordStore("Sketcher", true)) == null) {
                return;
            }

            int recordId;
            if ((recordId = store.getNextRecordID()) > 0) {
                --recordId;
            }

            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(recordId, data, 0, data.length);
            }

            store.closeRecordStore();
            output.close();
            byteStream.close();
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * Reads up to 16 ints from the newest game record and unpacks them into the progress fields.
     * If the record ends early, the read stops and the remaining saveData entries keep their old
     * values before unpacking.
     */
    public static void loadGameRecord() {
        try {
            RecordStore store = RecordStore.openRecordStore("Sketcher", true);
            if (store.getNumRecords() > 0) {
                // As in the option record, the newest id is the next id minus one.
                int recordId = store.getNextRecordID();
                if (recordId > 0) {
                    --recordId;
                }

                byte[] record;
                if ((record = store.getRecord(recordId)) != null) {
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
                    DataInputStream input = new DataInputStream(byteStream);

                    try {
                        for (int i = 0; i < 16; ++i) {
                            GameCanvas2.saveData[i] = input.readInt();
                        }
                    } catch (IOException e) {
                    }

                    System.gc();
                    // Reverses the digit packing, so 12,310,121 unpacks to version 1, rank level
                    // 2, rank count 1, final flag 0, unlock tier 1, mode count 3 and stage 12.
                    GameCanvas2.saveVersion = (byte) (GameCanvas2.saveData[0] % 10);
                    GameCanvas2.rankLevel = (byte) (GameCanvas2.saveData[0] % 100 / 10);
                    GameCanvas2.rankCount = (byte) (GameCanvas2.saveData[0] % 1000 / 100);
                    GameCanvas2.finalFlag = GameCanvas2.saveData[0] % 10000 / 1000;
                    GameCanvas2.unlockTier = (byte) (GameCanvas2.saveData[0] % 100000 / 10000);
                    GameCanvas2.modeCount = (byte) (GameCanvas2.saveData[0] % 1000000 / 100000);
                    GameCanvas2.lastStage = (byte) (GameCanvas2.saveData[0] / 1000000);
                    GameCanvas2.totalScore = (short) GameCanvas2.saveData[2];
                    GameCanvas2.record1 = (short) GameCanvas2.saveData[4];
                    GameCanvas2.peak1 = (short) GameCanvas2.saveData[5];
                    GameCanvas2.record6 = (short) GameCanvas2.saveData[6];
                    GameCanvas2.peak6 = (short) GameCanvas2.saveData[7];
                    GameCanvas2.record3 = (short) GameCanvas2.saveData[8];
                    GameCanvas2.peak3 = (short) GameCanvas2.saveData[9];
                    GameCanvas2.record5 = (short) GameCanvas2.saveData[10];
                    GameCanvas2.peak5 = (short) GameCanvas2.saveData[11];
                    GameCanvas2.record2 = (short) GameCanvas2.saveData[12];
                    GameCanvas2.peak2 = (short) GameCanvas2.saveData[13];
                    GameCanvas2.record4 = (short) GameCanvas2.saveData[14];
                    GameCanvas2.peak4 = (short) GameCanvas2.saveData[15];
                    GameCanvas2.extraScore = (short) GameCanvas2.saveData[1];
                    // Difficulty is read from the millions digit of the second packed value, and
                    // each unlock flag from its own digit.
                    GameCanvas2.difficulty = (short) (GameCanvas2.saveData[3] % 10000000 / 1000000);
                    GameCanvas2.modeUnlocked[0] = (byte) (GameCanvas2.saveData[3] % 10);
                    GameCanvas2.modeUnlocked[1] = (byte) (GameCanvas2.saveData[3] % 100 / 10);
                    GameCanvas2.modeUnlocked[2] = (byte) (GameCanvas2.saveData[3] % 1000 / 100);
                    GameCanvas2.modeUnlocked[3] = (byte) (GameCanvas2.saveData[3] % 10000 / 1000);
                    GameCanvas2.modeUnlocked[4] = (byte) (GameCanvas2.saveData[3] % 100000 / 10000);
                    GameCanvas2.modeUnlocked[5] = (byte) (GameCanvas2.saveData[3] % 1000000 / 100000);
                }
            }

            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the store has records and its newest record returns non-null data;
     * any exception gives false.
     */
    public static boolean hasGameRecord() {
        boolean found = false;

        try {
            RecordStore store;
            if ((store = RecordStore.openRecordStore("Sketcher", true)).getNumRecords() > 0) {
                int recordId;
                if ((recordId = store.getNextRecordID()) > 0) {
                    --recordId;
                }

                if (store.getRecord(recordId) != null) {
                    found = true;
                }
            }

            store.closeRecordStore();
        } catch (Exception e) {
        }

        return found;
    }

    /**
     * Checks the version digit of the in-memory saveData, not the store. Version 1 reloads
     * everything from the store; any other value sets rank level, rank count, mode count and
     * difficulty to 1. Always returns 0.
     */
    public final int restoreSaveFlags() {
        GameCanvas2.saveVersion = (byte) (GameCanvas2.saveData[0] % 10);
        if (GameCanvas2.saveVersion == 1) {
            loadGameRecord();
        } else {
            GameCanvas2.rankLevel = 1;
            GameCanvas2.rankCount = 1;
            GameCanvas2.modeCount = 1;
            GameCanvas2.difficulty = 1;
        }

        return 0;
    }

    /**
     * Resets the unlock flags, the unlock tier, the last stage and the total score, then saves at
     * once, so the stored record matches a new game.
     */
    public final void initNewGame() {
        resetSpriteFlags();
        GameCanvas2.unlockTier = 0;
        GameCanvas2.lastStage = 0;
        GameCanvas2.totalScore = 0;
        saveGameRecord();
    }

    public final void playMenuSound() {
        canvas.playSound(0, false);
    }

    /**
     * Zeroes all four flags isIdle checks, so play is idle again after this, and restores the
     * default frame delay.
     */
    public final void resetRound() {
        canvas.frameDelay = 100;
        GameCanvas2.subState = 0;
        GameCanvas2.tickCounter = 0;
        GameCanvas2.busyFlag = 0;
        GameCanvas2.transitionFlag = 0;
        GameCanvas2.effectFlag = 0;
        GameCanvas2.inputActive = 0;
    }

    /**
     * Reads six ints from the newest ranking record and narrows them to short scores; a short
     * record leaves the unread entries as they were.
     */
    public static void loadRankingRecord() {
        try {
            RecordStore store;
            if ((store = RecordStore.openRecordStore("ranking", true)).getNumRecords() > 0) {
                int recordId = store.getNextRecordID();
                if (recordId > 0) {
                    --recordId;
                }

                byte[] record;
                if ((record = store.getRecord(recordId)) != null) {
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
                    DataInputStream input = new DataInputStream(byteStream);

                    try {
                        for (int i = 0; i < 6; ++i) {
                            GameCanvas2.rankingRaw[i] = input.readInt();
                        }
                    } catch (IOException e) {
                    }

                    System.gc();
                    for (int i = 0; i < 6; ++i) {
                        GameCanvas2.rankScores[i] = (short) GameCanvas2.rankingRaw[i];
                    }
                }
            }

            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Exchange sort into descending order, for example 500, 900, 700 becomes 900, 700, 500.
     */
    private static void sortRanking() {
        for (int i = 0; i < rankingSize - 1; i++) {
            for (int j = i + 1; j < rankingSize; j++) {
                if (GameCanvas2.rankScores[i] < GameCanvas2.rankScores[j]) {
                    short temp = GameCanvas2.rankScores[i];
                    GameCanvas2.rankScores[i] = GameCanvas2.rankScores[j];
                    GameCanvas2.rankScores[j] = temp;
                }
            }
        }
    }

    /**
     * Ranks the current total by overwriting the last entry, then sorts and writes all six scores
     * back.
     */
    public final void saveRanking() {
        try {
            int[] values = new int[6];
            // Assumes the entries are already sorted, so slot 5 holds the lowest. With 900, 800,
            // 700, 600, 500, 400 and a total of 650, the 400 is replaced and the sorted list ends
            // 650, 600, 500. A total below the lowest entry still replaces it.
            GameCanvas2.rankScores[5] = GameCanvas2.totalScore;
            sortRanking();
            values[0] = GameCanvas2.rankScores[0];
            values[1] = GameCanvas2.rankScores[1];
            values[2] = GameCanvas2.rankScores[2];
            values[3] = GameCanvas2.rankScores[3];
            values[4] = GameCanvas2.rankScores[4];
            values[5] = GameCanvas2.rankScores[5];
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(byteStream);

            for (int i = 0; i < values.length; ++i) {
                output.writeInt(values[i]);
            }

            byte[] data = byteStream.toByteArray();
            RecordStore store;
            if ((store = RecordStore.openRecordStore("ranking", true)) == null) {
                return;
            }

            int recordId;
            if ((recordId = store.getNextRecordID()) > 0) {
                --recordId;
            }

            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(recordId, data, 0, data.length);
            }

            store.closeRecordStore();
            output.close();
            byteStream.close();
            System.gc();
        } catch (Exception e) {
        }
    }

}

/**
 * Draws every screen of the game and steps the per-frame state machines behind them: resource
 * loading, the logo and loading screens, the opening scene, the title, menus and help pages, the
 * play scenes with their attack animations, the game-over sequence and the ending results. Nearly
 * all state is static in GameCanvas2 and Stage; each call reads counters such as frameCount, step,
 * stepTick, endPhase and gameOverFrame to pick what to draw, and many calls advance those counters
 * themselves. Text comes from data held by canvas (mainData, missionData, gameData, openingData,
 * helpData, tutorialData), fetched with readString or laid out with setText and then drawTextPage
 * or drawTextLines. The play scenes first copy engine values into the names they draw with
 * (readEngineState, readTrackState), and each attack animation runs between enterAnimation and
 * leaveAnimation, which swap baseX and copy the moved pointer back.
 */
public final class AttackPatterns {

	/**
	 * The owning canvas. Every text, resource, sound and renderer call in this class goes through
	 * it, and loadStageData replaces its mainData, missionData and gameData.
	 */
	public GameCanvas canvas;

	public AttackPatterns(GameCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Each call bumps frameCount and redraws the logo, whose image changes every 14 calls through
	 * three images (frameCount / 14 % 3: counts 0-13 give image 0, 14-27 image 1, 28-41 image 2).
	 * Nothing else happens until frameCount reaches 39; from then on the same call either reroutes
	 * to screen state -1 or loads the three language files and moves to state -2.
	 */
	public final void loadStageData() {
		GameCanvas2.resetClip();

		GameCanvas2.frameCount++;
		drawLogo(GameCanvas2.frameCount / 14 % 3);

		// Below 39 the method returns right after drawing, so the logo is shown for at least 39
		// calls before any file is read.
		if (GameCanvas2.frameCount >= 39) {
			// A language of -1 skips loading altogether and sends control to screen state -1 with
			// menu index 0 instead of -2.
			if (GameCanvas2.language == -1) {
				GameCanvas2.screenState = -1;
				GameCanvas2.menuIndex = 0;
				return;
			}
		} else {
			return;
		}

		// Each field is set to null before its read, so the old data is no longer referenced while
		// the new file is read. The file name carries the language number: language 2 reads
		// /dat/main_2.ptf, /dat/miss_2.ptf and /dat/game_2.ptf.
		canvas.mainData = null;
		canvas.mainData = canvas.readResource("/dat/main_" + GameCanvas2.language + ".ptf");
		canvas.missionData = null;
		canvas.missionData = canvas.readResource("/dat/miss_" + GameCanvas2.language + ".ptf");
		canvas.gameData = null;
		canvas.gameData = canvas.readResource("/dat/game_" + GameCanvas2.language + ".ptf");

		// State -2 with menu index 0 is reached only after all three files have been read in this
		// same call.
		GameCanvas2.screenState = -2;
		GameCanvas2.menuIndex = 0;
	}

	/**
	 * Draws the frame at offset 0, bumps frameCount and hands the new count to
	 * GameCanvas.loadStageImages on every call. From count 21 to 31 it adds the loading text
	 * (string 61 of mainData) with 0 to 3 trailing dots; at count 32 it switches to screen state
	 * 0, sub screen 0, resets the engine round and calls playSound(0, false).
	 */
	public final void drawLoading() {
		GameCanvas2.resetClip();
		drawFrame(0);
		GameCanvas2.frameCount++;
		GameCanvas.loadStageImages(GameCanvas2.frameCount);

		// The 32 check comes first, so the text branch only ever sees counts 21 to 31.
		if (GameCanvas2.frameCount >= 32)
		{
			GameCanvas2.screenState = 0;
			GameCanvas2.subScreen = 0;
			GameCanvas.engine.resetRound();
			canvas.playSound(0, false);
		} else if (GameCanvas2.frameCount > 20) {
			// Dots by count: 21 and 28 show none, 25 and 29 one, 26 and 30 two, and the rest of 22
			// to 31 (22, 23, 24, 27, 31) three, so the dots grow and restart twice.
			if (GameCanvas2.frameCount == 21 || GameCanvas2.frameCount == 28) {
				// The text starts 25 pixels left of the screen centre, right after the frame is
				// drawn; on a 176-pixel screen that is x = 88 - 25 = 63 at half the screen height.
				canvas.drawText(GameCanvas2.graphics, (GameCanvas2.screenWidth >> 1) - 25, GameCanvas2.screenHeight >> 1, GameCanvas.readString(61, canvas.mainData), 1, 0);
			} else if (GameCanvas2.frameCount == 25 || GameCanvas2.frameCount == 29) {
				canvas.drawText(GameCanvas2.graphics, (GameCanvas2.screenWidth >> 1) - 25, GameCanvas2.screenHeight >> 1,
						GameCanvas.readString(61, canvas.mainData) + ".", 1, 0);
			} else if (GameCanvas2.frameCount == 26 || GameCanvas2.frameCount == 30) {
				canvas.drawText(GameCanvas2.graphics, (GameCanvas2.screenWidth >> 1) - 25, GameCanvas2.screenHeight >> 1,
						GameCanvas.readString(61, canvas.mainData) + "..", 1, 0);
			} else {
				canvas.drawText(GameCanvas2.graphics, (GameCanvas2.screenWidth >> 1) - 25, GameCanvas2.screenHeight >> 1,
						GameCanvas.readString(61, canvas.mainData) + "...", 1, 0);
			}
		}
	}

	/**
	 * Plays the opening scene as a chain of steps 0 to 31 held in GameCanvas2.step. Each step
	 * draws its picture from stepTick and, once stepTick reaches its limit (8, 9, 12 or 20), sets
	 * stepTick back to 0 and moves to the next step. This method never increases stepTick, so the
	 * caller must advance it between calls or the scene stays in one step. Caption steps pass the
	 * step number to setText with openingData; step 31 ends the scene by switching to screen state
	 * 9.
	 */
	public final void updateScene() {

		// The frame's top offset for this scene: 20 pixels, or 34 on screens taller than 140.
		// Steps 6, 9 and 15 slide the frame between this offset and 0 at 4 pixels per tick.
		int scrollPos = 20;

		if (GameCanvas2.screenHeight > 140) {
			scrollPos = 34;
		}

		// シーン-------------------------------
		if (GameCanvas2.step == 0) {
			// Step 0 only clears the frame for 8 ticks before anything is drawn.
			GameCanvas2.prepareFrame();

			if (GameCanvas2.stepTick >= 8) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		} else if (GameCanvas2.step == 1) {
			// Step 1 shows the empty frame at the scene offset for 12 ticks.
			drawFrame(scrollPos);

			if (GameCanvas2.stepTick >= 12) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		}
		else if (GameCanvas2.step == 2 || GameCanvas2.step == 3 || GameCanvas2.step == 10) {
			// Steps 2, 3 and 10 put the caption in a white box at the top. ready is cleared on
			// every call and raised only on tick 10, and only if maxPage is above 0; here maxPage
			// is read before this call's setText, so it still holds the value from the previous
			// call's text. drawTextPage receives ready as its fifth argument.
			GameCanvas2.ready = 0;

			if (GameCanvas2.stepTick == 10 && canvas.maxPage > 0) {
				GameCanvas2.ready = 1;
			}

			drawFrame(scrollPos);

			// Mode 0 panel 43 high centred at y 26 and two pixels narrower than the screen, so it
			// spans y 5 to 46 (26 - 21 to 26 + 21 - 1), with a 5 by 7 piece of pencilImages[0]
			// just above its top edge.
			drawPanel(0, GameCanvas2.screenWidth / 2, 26, GameCanvas2.screenWidth - 2, 43, 8);
			// The caption index is the step number itself, so step 3 shows text 3 of openingData
			// and step 10 shows text 10.
			canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);
			canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX, 11, 2, GameCanvas2.ready, 0);

			// After 20 ticks the step advances and ready is cleared so the next step starts with
			// it at 0.
			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				GameCanvas2.ready = 0;
				return;
			}
		} else if (GameCanvas2.step == 4 || GameCanvas2.step == 5 || GameCanvas2.step == 11 || GameCanvas2.step == 12
				|| GameCanvas2.step == 13 || GameCanvas2.step == 14) {
			// Steps 4, 5 and 11 to 14 show the caption on a full-width band across the middle of
			// the screen instead of the top box.
			GameCanvas2.ready = 0;

			drawFrame(scrollPos);

			// Mode 1 only fills a 0x8888bb band the width of the screen and 43 high, centred
			// vertically; on a 208-high screen it covers y 83 to 124.
			drawPanel(1, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, GameCanvas2.screenWidth, 43, 8);
			canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);

			// Unlike steps 2, 3 and 10, this test runs after setText, so maxPage reflects the
			// caption set on this call.
			if (GameCanvas2.stepTick == 10 && canvas.maxPage > 0) {
				GameCanvas2.ready = 1;
			}

			// The text starts 7 pixels below the band's top edge: (208 - 43) / 2 + 7 = 89 on a
			// 208-high screen.
			canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX, (GameCanvas2.screenHeight - 43) / 2 + 7, 2, GameCanvas2.ready, 0);

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		} else if (GameCanvas2.step == 6) {
			// Step 6 slides the frame upward: offset scrollPos - 4 * stepTick, clamped at 0. With
			// scrollPos 34, ticks 0 to 8 give 34, 30 ... 2 and tick 9 would give -2, so 0 is
			// drawn.
			if (GameCanvas2.stepTick < 10) {
				if (scrollPos - GameCanvas2.stepTick * 4 >= 0) {
					drawFrame(scrollPos - GameCanvas2.stepTick * 4);
				} else {
					drawFrame(0);
				}
			} else {
				drawFrame(0);
			}

			// After tick 10 the icon group appears and the cursor jumps every tick between two
			// positions taken from cellPos[6]: even ticks at centre + cellPos[6][0] - 20, odd
			// ticks 40 pixels further left and 2 pixels lower.
			if (GameCanvas2.stepTick > 10) {
				drawIconGroup(1);

				if (GameCanvas2.stepTick % 2 == 0) {
					drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[6][0] - 20,
							22 + GameCanvas2.cellPos[6][1] - 40);
				} else {
					drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[6][0] - 60,
							22 + GameCanvas2.cellPos[6][1] + 2 - 40);
				}
			} else {
				// Up to tick 10 the cursor sits at cursorX, cursorY.
				drawCursor(GameCanvas2.cursorX, GameCanvas2.cursorY);
			}

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		} else if (GameCanvas2.step == 7) {
			// Step 7 holds the step 6 picture still and adds a caption in the top box, with the
			// same ready rule as steps 2, 3 and 10 (maxPage read after setText here).
			drawFrame(0);

			drawIconGroup(1);

			// The y here uses 82 instead of 22, so the cursor sits 60 pixels lower than in step 6.
			drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[6][0] - 20,
					82 + GameCanvas2.cellPos[6][1] - 40);

			GameCanvas2.ready = 0;

			drawPanel(0, GameCanvas2.screenWidth / 2, 26, GameCanvas2.screenWidth - 2, 43, 8);
			canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);

			if (GameCanvas2.stepTick == 10 && canvas.maxPage > 0) {
				GameCanvas2.ready = 1;
			}

			canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX, 11, 2, GameCanvas2.ready, 0);

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				GameCanvas2.ready = 0;
				return;
			}
		} else if (GameCanvas2.step == 8) {
			// Step 8 repeats the step 6 jitter with drawSpriteAlt for 8 ticks.
			drawFrame(0);
			drawIconGroup(1);

			if (GameCanvas2.stepTick % 2 == 0) {
				drawSpriteAlt(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[6][0] - 20,
						22 + GameCanvas2.cellPos[6][1] - 40);
			} else {
				drawSpriteAlt(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[6][0] - 60,
						22 + GameCanvas2.cellPos[6][1] + 2 - 40);
			}

			if (GameCanvas2.stepTick >= 8) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		} else if (GameCanvas2.step == 9) {
			// Step 9 slides the frame back down: offset 4 * stepTick, capped at scrollPos. The
			// step ends at tick 9, so the tick-below-10 test always holds while this step runs.
			if (GameCanvas2.stepTick < 10) {
				if (GameCanvas2.stepTick * 4 <= scrollPos) {
					drawFrame(GameCanvas2.stepTick * 4);
				} else {
					drawFrame(scrollPos);
				}
			}

			// Ending at 9 rather than 10 means the last offset drawn is 36 clamped to scrollPos.
			if (GameCanvas2.stepTick >= 9) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		}
		else if (GameCanvas2.step == 15) {
			// Step 15 slides the frame up again exactly as step 6 does, for 9 ticks.
			if (GameCanvas2.stepTick < 10) {
				if (scrollPos - GameCanvas2.stepTick * 4 >= 0) {
					drawFrame(scrollPos - GameCanvas2.stepTick * 4);
				} else {
					drawFrame(0);
				}
			}

			if (GameCanvas2.stepTick >= 9) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		} else if (GameCanvas2.step == 16) {
			// Step 16 draws hudImages[8] at y screenHeight - 124 (245 - 121); for its first 12
			// ticks it also whites out everything below row cellPos[stepTick / 4 + 5], redraws the
			// grid and moves the cursor along rows 5, 6 and 7 of cellPos (ticks 0-3 row 5, 4-7 row
			// 6, 8-11 row 7).
			drawFrame(0);

			if (GameCanvas2.stepTick < 12) {
				GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + 121, GameCanvas.hudImages[8], 8);

				GameCanvas2.setColor(0xffffff);
				// fillRect takes corner coordinates here, so the white area spans x 0 to 124 and
				// from the chosen row (minus 40) down to the bottom edge.
				GameCanvas2.fillRect(0, GameCanvas2.cellPos[GameCanvas2.stepTick / 4 + 5][1] - 40, 124,
						GameCanvas2.screenHeight);
				drawGridLines(0);

				if (GameCanvas2.stepTick % 2 == 0) {
					drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[GameCanvas2.stepTick / 4 + 5][0],
							22 + GameCanvas2.cellPos[GameCanvas2.stepTick / 4 + 5][1] - 40);
				} else {
					drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[GameCanvas2.stepTick / 4 + 5][0] - 50,
							22 + GameCanvas2.cellPos[GameCanvas2.stepTick / 4 + 5][1] + 2 - 40);
				}
			} else {
				// From tick 12 only the sprite and a still cursor at cursorX, cursorY remain until
				// the step ends at 20.
				GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + 121, GameCanvas.hudImages[8], 8);

				drawCursor(GameCanvas2.cursorX, GameCanvas2.cursorY);
			}

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		} else if (GameCanvas2.step == 17) {
			// Step 17 keeps the step 16 end picture and adds a caption on the middle band, with
			// ready raised at tick 10 when the text has more than one page.
			GameCanvas2.ready = 0;

			drawFrame(0);
			GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + 121, GameCanvas.hudImages[8], 8);

			drawCursor(GameCanvas2.cursorX, GameCanvas2.cursorY);

			drawPanel(1, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, GameCanvas2.screenWidth, 43, 8);
			canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);

			if (GameCanvas2.stepTick == 10 && canvas.maxPage > 0) {
				GameCanvas2.ready = 1;
			}

			canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX, (GameCanvas2.screenHeight - 43) / 2 + 7, 2, GameCanvas2.ready, 0);

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		} else if (GameCanvas2.step >= 18 && GameCanvas2.step <= 27) {
			// Steps 18 to 27 share the frame and the hud sprite; the branches below pick the
			// caption placement per step.
			drawFrame(0);
			GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + 121, GameCanvas.hudImages[8], 8);

			// In step 18 the alternate sprite shows at cursorX, cursorY on ticks 3 to 5 and then
			// at the lower centre on ticks 6 to 10.
			if (GameCanvas2.stepTick > 2 && GameCanvas2.stepTick < 6 && GameCanvas2.step == 18) {
				drawSpriteAlt(GameCanvas2.cursorX, GameCanvas2.cursorY);
			}

			if (GameCanvas2.stepTick > 5 && GameCanvas2.stepTick < 11 && GameCanvas2.step == 18) {
				// screenWidth - screenWidth / 2 rounds the centre up on odd widths: 175 - 87 = 88.
				drawSpriteAlt(GameCanvas2.screenWidth - GameCanvas2.screenWidth / 2,
						GameCanvas2.screenHeight / 3 * 2);
			}

			// From tick 8 of step 18 titleShown is set and the caption appears in a bottom panel;
			// ticks 8 to 10 also match the previous test, so the centre sprite is drawn twice on
			// those ticks.
			if (GameCanvas2.stepTick > 7 && GameCanvas2.step == 18) {
				if (GameCanvas2.step == 18) {
					if (!GameCanvas2.titleShown) {
						GameCanvas2.titleShown = true;
					}
				}

				drawSpriteAlt(GameCanvas2.screenWidth - GameCanvas2.screenWidth / 2,
						GameCanvas2.screenHeight / 3 * 2);

				// Mode 2 panel centred at screenHeight - 66, so on a 208-high screen it covers y
				// 121 to 162, with its piece hanging below the bottom edge.
				drawPanel(2, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight - 45 - 21,
						GameCanvas2.screenWidth, 43, 8);
				canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);
				// The text starts at screenHeight - 81 (45 + 43 - 7), seven pixels below the
				// panel's top edge.
				canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX,
						GameCanvas2.screenHeight - 45 - 43 + 7, 2, GameCanvas2.ready, 0);
			} else if (GameCanvas2.step == 19 || GameCanvas2.step == 24 || GameCanvas2.step == 27) {
				// Steps 19, 24 and 27 use the middle band; only step 19 also shows the alternate
				// sprite at the cursor.
				if (GameCanvas2.step == 19) {
					drawSpriteAlt(GameCanvas2.cursorX, GameCanvas2.cursorY);
				}

				drawPanel(1, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, GameCanvas2.screenWidth, 43, 8);
				canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);
				canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX,
						(GameCanvas2.screenHeight - 43) / 2 + 7, 2, GameCanvas2.ready, 0);
			}
			else if (GameCanvas2.step == 18) {
			}
			else {
				// Steps 20 to 23, 25 and 26 reach this branch and use the bottom panel; step 18
				// before tick 8 falls into the empty branch above and shows no caption.
				drawPanel(2, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight - 45 - 21,
						GameCanvas2.screenWidth, 43, 8);
				canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);

				// ready is only raised in this branch; the branches for steps 18, 19, 24 and 27
				// pass on whatever value ready already holds.
				if (GameCanvas2.stepTick == 10 && canvas.maxPage > 0) {
					GameCanvas2.ready = 1;
				}

				canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX,
						GameCanvas2.screenHeight - 45 - 43 + 7, 2, GameCanvas2.ready, 0);
			}

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		}
		else if (GameCanvas2.step == 28) {
			// Step 28 sets delayTimer to 10000 on every call, bobs hudImages[8] by 3 pixels every
			// 2 ticks (stepTick / 2 % 2 * 3 gives 0, 0, 3, 3, ...) and moves hudImages[9] along
			// the ten iconPos entries, one per tick.
			GameCanvas2.delayTimer = 10000;
			GameCanvas2.resetClip();

			GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + GameCanvas2.stepTick / 2 % 2 * 3 + 121,
					GameCanvas.hudImages[8], 8);
			// The second sprite's x is 50 plus iconPos x (90 - 40); its y starts below the bottom
			// edge by the image's own height, offset by the iconPos y.
			GameCanvas2.drawSprite(90 + GameCanvas2.iconPos[GameCanvas2.stepTick % 10][0] - 40, GameCanvas2.screenHeight
					+ GameCanvas.hudImages[9].getHeight() + GameCanvas2.iconPos[GameCanvas2.stepTick % 10][1],
					GameCanvas.hudImages[9], 9);

			// This step advances without returning, so the panel lines and progress bars below are
			// still drawn on the call that moves to step 29.
			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
			}

			// drawProgressBars fills the band from y 0 to 13 black, and both calls come after the
			// sprites, so they cover anything drawn in that strip.
			drawPanelLines(13);
			drawProgressBars();
		} else if (GameCanvas2.step == 29) {
			// Step 29 draws the step 28 picture plus a caption in the bottom panel, then advances
			// after 20 ticks.
			GameCanvas2.delayTimer = 10000;
			GameCanvas2.resetClip();

			GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + GameCanvas2.stepTick / 2 % 2 * 3 + 121,
					GameCanvas.hudImages[8], 8);
			GameCanvas2.drawSprite(90 + GameCanvas2.iconPos[GameCanvas2.stepTick % 10][0] - 40, GameCanvas2.screenHeight
					+ GameCanvas.hudImages[9].getHeight() + GameCanvas2.iconPos[GameCanvas2.stepTick % 10][1],
					GameCanvas.hudImages[9], 9);

			drawPanelLines(13);
			drawProgressBars();

			drawPanel(2, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight - 45 - 21,
					GameCanvas2.screenWidth, 43, 8);
			canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);
			canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX, GameCanvas2.screenHeight - 45 - 43 + 7,
					2, GameCanvas2.ready, 0);

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		}
		else if (GameCanvas2.step == 30) {
			// Step 30 shows a large sprite at (117, 56): ticks 0 to 3 step back through hudImages
			// 8, 7, 6, 5 (8 - stepTick), then it alternates images 0 and 1 every 2 ticks. From
			// tick 4, six pieces are placed around the screen centre at ringPos offsets.
			GameCanvas2.delayTimer = 10000;
			GameCanvas2.resetClip();

			if (GameCanvas2.stepTick < 4) {
				GameCanvas2.drawSprite(117, 56, GameCanvas.hudImages[8 - GameCanvas2.stepTick],
						8 - GameCanvas2.stepTick);
			} else {
				GameCanvas2.drawSprite(117, 56, GameCanvas.hudImages[GameCanvas2.stepTick / 2 % 2],
						GameCanvas2.stepTick / 2 % 2);
			}

			if (GameCanvas2.stepTick > 3) {
				for (int k = 0; k < 6; k++) {
					if (k < 4) {
						// The first four ring pieces end their drawRegion call with 6, 18 and the
						// last two with 9, 26; all take the same 15 by 18 source area at (0, 102).
						GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.ringPos[k][0],
								GameCanvas2.screenHeight / 2 + GameCanvas2.ringPos[k][1], GameCanvas.pencilImages[0], 0, 102,
								15, 18, 6, 18);
					} else {
						GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.ringPos[k][0],
								GameCanvas2.screenHeight / 2 + GameCanvas2.ringPos[k][1], GameCanvas.pencilImages[0], 0, 102,
								15, 18, 9, 26);
					}
				}
			}

			// As in step 28 the step advances without returning, so lines and bars are drawn on
			// this call as well.
			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
			}

			drawPanelLines(13);
			drawProgressBars();
		} else if (GameCanvas2.step == 31) {
			// Step 31 holds the step 30 picture and caption; the ring pieces switch source x
			// between 0 and 15 every 4 ticks (15 * (stepTick / 4 % 2): ticks 0-3 give 0, 4-7 give
			// 15).
			GameCanvas2.ready = 0;

			if (GameCanvas2.stepTick == 10 && canvas.maxPage > 0) {
				GameCanvas2.ready = 1;
			}

			GameCanvas2.delayTimer = 10000;
			GameCanvas2.resetClip();

			GameCanvas2.drawSprite(117, 56, GameCanvas.hudImages[GameCanvas2.stepTick / 2 % 2],
					GameCanvas2.stepTick / 2 % 2);

			for (int k = 0; k < 6; k++) {
				if (k < 4) {
					GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.ringPos[k][0],
							GameCanvas2.screenHeight / 2 + GameCanvas2.ringPos[k][1], GameCanvas.pencilImages[0], 15
									* (GameCanvas2.stepTick / 4 % 2), 102, 15, 18, 6, 18);
				} else {
					GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.ringPos[k][0],
							GameCanvas2.screenHeight / 2 + GameCanvas2.ringPos[k][1], GameCanvas.pencilImages[0], 15
									* (GameCanvas2.stepTick / 4 % 2), 102, 15, 18, 9, 26);
				}
			}

			drawPanelLines(13);
			drawProgressBars();

			drawPanel(1, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, GameCanvas2.screenWidth, 43, 8);
			canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);
			canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX, (GameCanvas2.screenHeight - 43) / 2 + 7,
					2, GameCanvas2.ready, 0);

			// After 20 ticks the scene is over: sub screen 1, step and stepTick back to 0, screen
			// state 9, then the canvas calls loadStageData(true), loadOpeningData(false) and
			// updateImages(false) in that order.
			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.subScreen = 1;
				GameCanvas2.step = 0;
				GameCanvas2.stepTick = 0;

				GameCanvas2.screenState = 9;
				canvas.loadStageData(true);
				canvas.loadOpeningData(false);
				canvas.updateImages(false);
			}
		}
	}

	/**
	 * For steps 0 to 70 each call shows help text 0 of helpData scrolled by step / 4 and
	 * increments step, keeping scrollTick at 0. After step 70, drawScrollingTitle takes over with
	 * help text 1 scrolled by scrollTick / 4 and scrollTick counts up instead. Both paths end with
	 * string 52 of mainData right-aligned at the bottom.
	 */
	public final void drawTitleBar() {
		if (GameCanvas2.step >= 0 && GameCanvas2.step <= 70) {
			int rollspeed = 0;

			int cellGap = 8;

			if (GameCanvas2.screenHeight < 124) {
				cellGap = 6;
			}

			int lineSpacing = 2;

			// picHeight is 8 * 7 + 2 * 7 = 70 with cellGap 8, or 6 * 7 + 2 * 5 = 52 on screens
			// below 124; setText then gets picHeight - 14, that is 56 or 38.
			int picHeight = cellGap * 7 + lineSpacing * (cellGap - 1);

			GameCanvas2.resetClip();
			drawFrame(rollspeed);

			canvas.setText(0, 18, picHeight - 14, 7, canvas.helpData);

			// linesPerPage is read after setText, so it belongs to the text just set. With 6 lines
			// per page on a 208-high screen the text starts at 104 - (3 * 7 + 2) = 81.
			canvas.drawTextScroll(GameCanvas2.graphics, GameCanvas2.screenWidth / 2,
					(GameCanvas2.screenHeight >> 1) - (canvas.linesPerPage / 2 * 7 + lineSpacing), 2, 0,
					GameCanvas2.step / 4);

			// scrollTick stays 0 through the first part, so the second text starts scrolling from
			// its top once step passes 70.
			GameCanvas2.scrollTick = 0;
			GameCanvas2.step++;
		} else if (GameCanvas2.step > 70) {
			GameCanvas2.resetClip();
			drawFrame(0);
			drawScrollingTitle();
			GameCanvas2.scrollTick++;
		}

		canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, GameCanvas2.screenHeight - 9,
				GameCanvas.readString(52, canvas.mainData), 2, 0);
	}

	/**
	 * Shows help text 1 of helpData scrolled by scrollTick / 4, with the same layout numbers as
	 * the first help page. Once scrollTick passes 650 (about 162 scroll steps) it resets the
	 * screen to state 0, step and stepTick 0, sub screen 1, and resets the renderer, the engine
	 * round and the images.
	 */
	private void drawScrollingTitle() {
		int rollspeed = 0;

		int cellGap = 8;

		if (GameCanvas2.screenHeight < 124) {
			cellGap = 6;
		}

		int lineSpacing = 2;

		int picHeight = cellGap * 7 + lineSpacing * (cellGap - 1);

		canvas.setText(1, 18, picHeight - 14, 7, canvas.helpData);

		canvas.drawTextScroll(GameCanvas2.graphics, GameCanvas2.screenWidth / 2,
				(GameCanvas2.screenHeight >> 1) - (canvas.linesPerPage / 2 * 7 + lineSpacing), 2, 0,
				GameCanvas2.scrollTick / 4);

		// The check comes after drawing, so the last scroll position is still drawn on the call
		// that ends the page.
		if (GameCanvas2.scrollTick > 650) {
			GameCanvas2.screenState = 0;
			GameCanvas2.step = 0;
			GameCanvas2.stepTick = 0;
			GameCanvas2.subScreen = 1;
			canvas.resetRenderer();
			GameCanvas.engine.resetRound();
			canvas.updateImages(false);
		}
	}

	/**
	 * Draws a box of w by h centred on (x, y); the fill and border calls take corners x - w/2, y -
	 * h/2 to x + w/2 - 1, y + h/2 - 1. Mode 0 is a white box with black border and a small piece
	 * above it, mode 2 the same with the piece below, mode 1 a plain 0x8888bb fill, and modes 3
	 * and 10 the white bordered box alone. Any other mode draws nothing. Example: w 174, h 43 at
	 * (88, 26) spans x 1 to 174 and y 5 to 46.
	 */
	private static void drawPanel(int mode, int x, int y, int w, int h, int parameter) {
		// The clip is reset first, so a panel is never cut off by a clip a caller left from
		// drawFrame.
		GameCanvas2.resetClip();

		if (mode == 0) {
			GameCanvas2.setColor(0xffffff);
			GameCanvas2.fillRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
			GameCanvas2.setColor(0);
			GameCanvas2.drawRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
			// The 5 by 7 piece sits 2 pixels left of the centre and 6 pixels above the top edge.
			GameCanvas2.drawRegion(x - 2, y - h / 2 - 6, GameCanvas.pencilImages[0], 50, 70, 5, 7, 0, 0);
		} else if (mode == 1) {
			GameCanvas2.setColor(0x8888bb);
			GameCanvas2.fillRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
		} else if (mode == 2) {
			GameCanvas2.setColor(0xffffff);
			GameCanvas2.fillRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
			GameCanvas2.setColor(0);
			GameCanvas2.drawRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
			// Here the piece starts on the bottom edge row (y + h/2 - 1), so it hangs below the
			// box.
			GameCanvas2.drawRegion(x - 2, y + h / 2 - 1, GameCanvas.pencilImages[0], 45, 70, 5, 7, 0, 0);
		} else if (mode == 3) {
			GameCanvas2.setColor(0xffffff);
			GameCanvas2.fillRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
			GameCanvas2.setColor(0);
			GameCanvas2.drawRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
		} else if (mode == 10) {
			GameCanvas2.setColor(0xffffff);
			GameCanvas2.fillRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
			GameCanvas2.setColor(0);
			GameCanvas2.drawRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
		}
	}

	/**
	 * Draws the panel lines at y 0, the stage counter and caption, then a white bottom bar 26
	 * pixels high with string 31 on the left, totalScore right-aligned, and menuImages[0] at the
	 * bottom left.
	 */
	public final void drawFooter() {
		GameCanvas2.resetClip();

		drawPanelLines(0);

		drawStageCounter();

		GameCanvas2.setColor(0xffffff);
		// The bar runs from screenHeight - 26 to screenHeight - 1 and is drawn after
		// drawStageCounter, so it covers anything that method put in that strip.
		GameCanvas2.fillRect(0, GameCanvas2.screenHeight - 26, GameCanvas2.screenWidth - 1, GameCanvas2.screenHeight - 1);
		GameCanvas2.setColor(0);
		GameCanvas2.drawRect(0, GameCanvas2.screenHeight - 26, GameCanvas2.screenWidth - 1, GameCanvas2.screenHeight - 1);

		canvas.drawText(GameCanvas2.graphics, 5, GameCanvas2.screenHeight - 23, GameCanvas.readString(31, canvas.mainData),
				1, 0);
		canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, GameCanvas2.screenHeight - 16 + 2, ""
				+ GameCanvas2.totalScore, 2, 0);

		GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
	}

	/**
	 * Draws the stage pieces from stageClearMap, a blinking marker and the stage's caption, then a
	 * stage label top left. stageNumber must be at least 1, since distanceOffsets and the source x
	 * use stageNumber - 1.
	 */
	private void drawStageCounter() {
		int baseX = 0;

		int idx = 0;

		int rowHeight = 5;

		int linesCount = 2;

		int lineSpacing = 2;

		if (GameCanvas2.screenHeight < 124) {
			rowHeight = 4;
		}

		// The counter's base line sits 50 pixels above the bottom, or 80 on screens taller than
		// 160.
		int y = GameCanvas2.screenHeight - 50;

		if (GameCanvas2.screenHeight > 160) {
			y = GameCanvas2.screenHeight - 80;
		}

		// animTick counts calls and wraps from 100001 back to 1, so the blink below never stops.
		GameCanvas2.animTick++;

		if (GameCanvas2.animTick > 100000) {
			GameCanvas2.animTick = 1;
		}

		// Stage 1 draws one piece at baseX, stage 2 adds the piece 20 pixels left, stage 24 draws
		// only the piece 40 pixels left, and every other stage draws pieces at baseX and baseX -
		// 40. The source x is 20 * (stageNumber - 1), so stage 5 starts at x 80 of stageClearMap.
		if (GameCanvas2.stageNumber == 1) {
			GameCanvas2.drawRegion(GameCanvas2.baseX, y - GameCanvas2.distanceOffsets[GameCanvas2.stageNumber - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.stageNumber - 1), 0, 40, 60, 0, 18);
		} else if (GameCanvas2.stageNumber == 2) {
			GameCanvas2.drawRegion(GameCanvas2.baseX, y - GameCanvas2.distanceOffsets[GameCanvas2.stageNumber - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.stageNumber - 1), 0, 40, 60, 0, 18);
			GameCanvas2.drawRegion(GameCanvas2.baseX - 20, y - GameCanvas2.distanceOffsets[GameCanvas2.stageNumber - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.stageNumber - 1) - 20, 0, 40, 60, 0, 18);
		} else if (GameCanvas2.stageNumber == 24) {
			GameCanvas2.drawRegion(GameCanvas2.baseX - 40, y - GameCanvas2.distanceOffsets[GameCanvas2.stageNumber - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.stageNumber - 1) - 40, 0, 40, 60, 0, 18);
		} else {
			GameCanvas2.drawRegion(GameCanvas2.baseX, y - GameCanvas2.distanceOffsets[GameCanvas2.stageNumber - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.stageNumber - 1), 0, 40, 60, 0, 18);
			GameCanvas2.drawRegion(GameCanvas2.baseX - 40, y - GameCanvas2.distanceOffsets[GameCanvas2.stageNumber - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.stageNumber - 1) - 40, 0, 40, 60, 0, 18);
		}
		// animTick / 2 % 2 shows the marker for two calls and hides it for two.
		if (GameCanvas2.animTick / 2 % 2 == 0) {
			GameCanvas2.drawRegion(GameCanvas2.baseX, y, GameCanvas.pencilImages[0], 35, 102, 9, 10, 4, 9);
		}

		// The panel height is rowHeight * 7 + 2 * (rowHeight - 1): 43 with rowHeight 5, 34 with
		// rowHeight 4; the panel ends 2 pixels above y.
		drawPanel(2, GameCanvas2.screenWidth / 2, y - (rowHeight * 7 + lineSpacing * (rowHeight - 1)) + 2,
				GameCanvas2.screenWidth - 2, rowHeight * 7 + lineSpacing * (rowHeight - 1), 8);
		// Text index (stageNumber - 1) % 12 * 2 + loopCount gives two texts per stage that repeat
		// every 12 stages: stage 14 with loopCount 1 reads 1 * 2 + 1 = 3.
		canvas.setText((GameCanvas2.stageNumber - 1) % 12 * linesCount + GameCanvas2.loopCount, 18, 7 * (rowHeight - 2) + 1,
				7, canvas.mimiData);
		canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX, y - (rowHeight * 7 + lineSpacing * (rowHeight - 1))
				+ 2 - (rowHeight * 7 + lineSpacing * (rowHeight - 1)) / 2 + 7, 2, GameCanvas2.ready, 0);

		String val;

		// String 26 must contain %d after its first character: the part before the marker is kept
		// and the stage number appended, and anything after the marker is dropped. Without the
		// marker indexOf returns -1 and substring throws.
		String text = GameCanvas.readString(26, canvas.mainData);
		int index = text.indexOf("%d", 1);
		val = text.substring(0, index);
		text = val + GameCanvas2.stageNumber;
		// The label sits at y 6 on screens shorter than 128 and at y 8 otherwise.
		canvas.drawText(GameCanvas2.graphics, 1 + 5, GameCanvas2.screenHeight < 128 ? 5 + 1 : 7 + 1, text, 1, 0);
	}

	/**
	 * Each call draws one frame of the ending and advances endPhase by one until it holds at 50.
	 * Phases 0 to 22 show a flashing sprite, 23 to 27 two images moving along dancePos, and from
	 * 28 the result screen, whose values appear as endPhase passes 35, 40, 45 and 50.
	 */
	public final void drawEnding() {
		GameCanvas2.resetClip();

		// Phase 1 is passed once, since endPhase only counts up here, so the ranking is loaded and
		// saved and the renderer reset a single time.
		if (GameCanvas2.endPhase == 1) {
			GameCanvas.engine.loadRankingRecord();
			GameCanvas.engine.saveRanking();
			canvas.resetRenderer();
		}
		if (GameCanvas2.endPhase < 19) {
			// Phases 0 to 18 cycle six hud images through flashIndex[endPhase % 6].
			GameCanvas2.drawSprite(117, 26, GameCanvas.hudImages[GameCanvas2.flashIndex[GameCanvas2.endPhase % 6]],
					GameCanvas2.flashIndex[GameCanvas2.endPhase % 6]);
		} else if (GameCanvas2.endPhase < 23) {
			// Phases 19 to 22 step through hudImages 4 to 7: phase 21 shows image 21 - 19 + 4 = 6.
			GameCanvas2.drawSprite(117, 26, GameCanvas.hudImages[GameCanvas2.endPhase - 19 + 4], GameCanvas2.endPhase - 19
					+ 4);
		}

		if (GameCanvas2.endPhase >= 23 && GameCanvas2.endPhase <= 27) {
			GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + GameCanvas2.stepTick / 2 % 2 * 3 + 121,
					GameCanvas.hudImages[8], 8);
			// The two images read dancePos in opposite orders, stepTick % 5 and 4 - stepTick % 5,
			// so they move against each other.
			GameCanvas2.drawRegion(GameCanvas2.baseX + 5 + GameCanvas2.dancePos[GameCanvas2.stepTick % 5][0], GameCanvas2.screenHeight
					/ 2 - 28 + GameCanvas2.dancePos[GameCanvas2.stepTick % 5][1], GameCanvas.stageImage, 0, 0,
					GameCanvas.stageImage.getWidth(), 43, 40, 25);
			GameCanvas2.drawRegion(GameCanvas2.baseX - 15 + GameCanvas2.dancePos[4 - GameCanvas2.stepTick % 5][0], GameCanvas2.screenHeight
					/ 2 - 28 + GameCanvas2.dancePos[4 - GameCanvas2.stepTick % 5][1], GameCanvas.clearImage, 0, 0,
					GameCanvas.clearImage.getWidth(), 28, 0, 0);
		} else if (GameCanvas2.endPhase > 27) {
			drawResultScreen();

			if (GameCanvas2.endPhase == 33) {
				// showEnding is set once, on the call where endPhase is 33.
				GameCanvas2.showEnding = true;
			}
		}

		// Holding endPhase at 50 keeps every result value on screen on later calls.
		if (GameCanvas2.endPhase < 50) {
			GameCanvas2.endPhase++;
		}
	}

	/**
	 * Draws one 6 by 10 digit from pencilImages[0], taken at source x originIdx * 6, row 130 for
	 * typeID 3 and row 120 for all other types. Digits are 7 pixels apart and skipIndex counts
	 * from the right, so digit 5 at skipIndex 2 comes from x 30 and is drawn at offsetX - 14,
	 * offsetY + 10.
	 */
	private static void drawGlyph(int typeID, int originIdx, int offsetX, int offsetY, int skipIndex) {
		if (typeID == 1) { 
			GameCanvas2.drawRegion(offsetX - 7 * skipIndex, offsetY + 10, GameCanvas.pencilImages[0], originIdx * 6, 120, 6, 10, 6, 10); 
		} else if (typeID == 2) { 
			GameCanvas2.drawRegion(offsetX - 7 * skipIndex, offsetY + 10, GameCanvas.pencilImages[0], originIdx * 6, 120, 6, 10, 6, 10); 
		}
		else if (typeID == 3) { 
			GameCanvas2.drawRegion(offsetX - 7 * skipIndex, offsetY + 10, GameCanvas.pencilImages[0], originIdx * 6, 130, 6, 10, 6, 10); 
		}
		else { 
			GameCanvas2.drawRegion(offsetX - 7 * skipIndex, offsetY + 10, GameCanvas.pencilImages[0], originIdx * 6, 120, 6, 10, 6, 10); 
		}
	}

	/**
	 * Draws n as glyphs whose rightmost digit sits at offsetX - 7 and whose other digits go
	 * leftwards. It counts the digits, then walks from the most significant one, dividing by
	 * StageManager.pow10(dd - 1) and keeping the remainder. With pow10(k) as 10^k, 407 draws 4 at
	 * offsetX - 21, 0 at - 14 and 7 at - 7. A value of 0 draws one zero glyph, and a negative
	 * value leaves the count at 0 and draws nothing.
	 */
	private void drawNumber(int n, int offsetX, int offsetY, int typeID) {
		int scLen = 0;
		int _n = n;
		int dd, disp;


		if (n == 0) {
			drawGlyph(typeID, 0, offsetX, offsetY, 1);
		} else {
			// count digits, then draw from the most significant one, skipping leading zeros
			for (; _n > 0; _n /= 10, scLen++);
			_n = n;
			// The loop update keeps only the remainder below the digit just drawn before dd drops,
			// so each pass sees the next digit in front.
			for (dd = scLen; dd > 0; _n %= StageManager.pow10(dd - 1), dd--) {
				if (dd == scLen && _n / StageManager.pow10(dd - 1) == 0) {
				} else if (dd != scLen && _n / StageManager.pow10(dd - 1) == 0) {
					// Inner zeros still get a glyph, so 407 keeps its middle 0.
					drawGlyph(typeID, 0, offsetX, offsetY, dd);
				} else {
					disp = _n / StageManager.pow10(dd - 1);
					drawGlyph(typeID, disp, offsetX, offsetY, dd);
				}
			}
		}
	}

// Draws the title screen, the result screen, the logo, the road posts and the stage number.


    private void drawResultScreen() {
        // Lays out the result screen in seven rows below a top margin of 15, or 35 on screens
        // taller than 140. Row 0 holds string 25, row 1 the stage line, and rows 2 to 6 labels 27
        // to 31 on the left with values right-aligned as endPhase grows.
        int column = 0;
        int row = 0;
        int top = 15;

        if (GameCanvas2.screenHeight > 140) {
            top = 35;
        }

        // Seven text rows share the height left below the top margin
        int lineHeight = (GameCanvas2.screenHeight - top - 15) / 7;

        GameCanvas2.setColor(255, 255, 255);
        drawPanelLines(0);
        drawGridLines(0);

        canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, top + lineHeight * 0, GameCanvas.readString(25, canvas.mainData), 0, 0);

        String text;
        // The same %d template as in drawStageCounter, but this line shows stageNumber - 1.
        int markerIndex = (text = GameCanvas.readString(26, canvas.mainData)).indexOf("%d", 1);
        String stageLine = text.substring(0, markerIndex) + (GameCanvas2.stageNumber - 1);
        canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, top + lineHeight * 1, stageLine, 0, 0);

        for (int i = 0; i < 5; i++) {
            canvas.drawText(GameCanvas2.graphics, 3, top + lineHeight * (2 + i), GameCanvas.readString(27 + i, canvas.mainData), 1, 0);
        }

        GameCanvas2.setTextStyle(16711680, 8);

        // The values appear one after another as the timer advances
        if (GameCanvas2.endPhase >= 35) {
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, top + lineHeight * 2, String.valueOf(GameCanvas2.bestSpeed) + " MPH", 2, 0);
        }
        if (GameCanvas2.endPhase >= 40) {
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, top + lineHeight * 3, String.valueOf(GameCanvas2.bestStreak), 2, 0);
        }
        if (GameCanvas2.endPhase >= 45) {
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, top + lineHeight * 4, String.valueOf(GameCanvas2.scoreCount), 2, 0);
        }
        if (GameCanvas2.endPhase >= 50) {
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, top + lineHeight * 5, String.valueOf(GameCanvas2.fourthResult), 2, 0);
        }
        if (GameCanvas2.endPhase >= 50) {
            // The bonus value sits 9 pixels (7 + 2) below its row.
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, top + lineHeight * 6 + 7 + 2, String.valueOf(GameCanvas2.bonusScore), 2, 0);
        }

        GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
    }

    /**
     * Sub screen 0 shows the title screen; every other sub screen goes to the menu drawing.
     */
    public final void draw() {
        if (GameCanvas2.subScreen == 0) {
            drawTitleScreen();
            return;
        }
        drawMenu();
    }

    /**
     * Centres logo image pos % 3 on the screen after preparing the frame; a 40 by 20 logo on a 176
     * by 208 screen is drawn at (68, 94).
     */
    private   static  void drawLogo(int pos) {
        int logo = pos % 3;
        GameCanvas2.prepareFrame();
        GameCanvas2.drawImage(GameCanvas2.screenWidth / 2 - GameCanvas.logoImagesList[logo].getWidth() / 2, GameCanvas2.screenHeight / 2 - GameCanvas.logoImagesList[logo].getHeight() / 2, GameCanvas.logoImagesList[logo]);
    }

    /**
     * Draws a base piece of pencilImages[0] at (x, y), then screenWidth / 9 small pieces each 9
     * pixels right and 4 pixels higher than the last, then a second base piece and screenWidth /
     * 30 large pieces each 30 right and 30 higher. On a 176-pixel screen that is 19 small and 5
     * large pieces.
     */
    private   static  void drawCursor(int x, int y) {
        int anim = 0;

        GameCanvas2.drawRegion(x, y, GameCanvas.pencilImages[anim], 0, 65, 36, 28, 0, 27);

        for (int i = 0; i < GameCanvas2.screenWidth / 9; i++) {

            GameCanvas2.drawRegion(x + 36 + 9 * i, y - 28 - 4 * i, GameCanvas.pencilImages[anim], 36, 65, 9, 22, 0, 4);
        }

        GameCanvas2.drawRegion(x, y, GameCanvas.pencilImages[anim], 0, 0, 45, 65, 0, 64);

        for (int i = 0; i < GameCanvas2.screenWidth / 30; i++) {

            GameCanvas2.drawRegion(x + 44 + 30 * i, y - 64 - 30 * i, GameCanvas.pencilImages[anim], 45, 0, 30, 70, 0, 29);
        }
    }

    /**
     * Same layout as drawCursor, but the base pieces and small steps come from pencilImages[1] and
     * the small steps are 23 pixels high; the large steps still come from pencilImages[0].
     */
    private   static  void drawSpriteAlt(int x, int y) {
        int anim = 1;

        GameCanvas2.drawRegion(x, y, GameCanvas.pencilImages[anim], 0, 65, 36, 28, 0, 27);

        for (int i = 0; i < GameCanvas2.screenWidth / 9; i++) {

            GameCanvas2.drawRegion(x + 36 + 9 * i, y - 28 - 4 * i, GameCanvas.pencilImages[anim], 36, 65, 9, 23, 0, 4);
        }

        GameCanvas2.drawRegion(x, y, GameCanvas.pencilImages[anim], 0, 0, 45, 65, 0, 64);

        for (int i = 0; i < GameCanvas2.screenWidth / 30; i++) {

            GameCanvas2.drawRegion(x + 44 + 30 * i, y - 64 - 30 * i, GameCanvas.pencilImages[0], 45, 0, 30, 70, 0, 29);
        }
    }


    /**
     * Draws the title screen for the current stepTick: the frame at 20 (34 on tall screens), the
     * title images, then a character animation. Ticks 0 to 11 show pose 0 with a white cover and a
     * jumping cursor, 12 to 14 pose 1 with the side layers, 15 pose 2 at alpha 0, and from 16 a
     * looping pose with a blinking press image.
     */
    private void drawTitleScreen() {
        GameCanvas2.sceneX = 0;
        GameCanvas2.sceneY = 75;
        int logoOffsetY = 20;

        if (GameCanvas2.screenHeight > 140) {
            logoOffsetY += 14;
        }

        // On screens shorter than 140 the title and character are raised by 10 pixels.
        int charOffsetY = 0;

        if (GameCanvas2.screenHeight < 140) {
            charOffsetY = 10;
        }

        GameCanvas2.prepareFrame();
        drawFrame(logoOffsetY);

        // Each title image is drawn twice, the second copy one pixel left and one up from the
        // first.
        GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2, 60 + 17 - charOffsetY, GameCanvas.titleImages[0], 0, 0, 27, 27, 60, 28);

        GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2, 60 + 17 - charOffsetY, GameCanvas.titleImages[1], 0, 0, 96, 35, 35, 36);

        GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 - 1, 60 + 16 - charOffsetY, GameCanvas.titleImages[0], 0, 0, 27, 27, 60, 28);

        GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 - 1, 60 + 16 - charOffsetY, GameCanvas.titleImages[1], 0, 0, 96, 35, 35, 36);


        GameCanvas2.setTextStyle(3, 1);

        if (GameCanvas2.stepTick < 16) {

            if (GameCanvas2.stepTick < 12) {

                GameCanvas2.alpha = 100;

                GameCanvas2.drawCharacter(30, GameCanvas2.screenHeight + charOffsetY, 0);

                GameCanvas2.setColor(16777215);
                // introPositions row (stepTick - 1) / 4 + 5: Java division truncates toward zero,
                // so tick 0 gives row 5 like ticks 1 to 4, ticks 5 to 8 give row 6 and ticks 9 to
                // 11 row 7. The white fill covers from that row's y (less 60) down, hiding the
                // frame below it.
                GameCanvas2.fillRect(0, 60 + 22 + GameCanvas2.introPositions[(GameCanvas2.stepTick - 1) / 4 + 5][1] - 60, 200, GameCanvas2.screenHeight);

                // Even ticks put the cursor at the row position, odd ticks 30 pixels left and 2
                // lower, so it jitters each tick.
                if (GameCanvas2.stepTick % 2 == 0) {

                    drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.introPositions[(GameCanvas2.stepTick - 1) / 4 + 5][0], 2 * 31 + GameCanvas2.introPositions[(GameCanvas2.stepTick - 1) / 4 + 5][1] - 36);
                } else {

                    drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.introPositions[(GameCanvas2.stepTick - 1) / 4 + 5][0] - 30, 2 * 31 + 2 + GameCanvas2.introPositions[(GameCanvas2.stepTick - 1) / 4 + 5][1] - 36);
                }
            } else {
                if (GameCanvas2.stepTick < 15) {

                    GameCanvas2.alpha = 100;

                    GameCanvas2.drawCharacter(30, GameCanvas2.screenHeight + charOffsetY, 1);

                    drawLayers();
                } else {

                    GameCanvas2.alpha = 0;
                    GameCanvas2.drawCharacter(30, GameCanvas2.screenHeight + charOffsetY, 2);

                    drawLayers();
                }
            }
        } else {
            // The pose loops through 7 frames starting at 3: tick 16 gives 3, 19 gives 6 and 20
            // gives 0.
            int anim = (3 + (GameCanvas2.stepTick - 16)) % 7;
            GameCanvas2.drawCharacter(30, GameCanvas2.screenHeight + charOffsetY, anim);

            // The press image shows for 5 ticks out of every 10.
            if ((GameCanvas2.stepTick % 10 < 5)) {

                // The shift binds after the subtraction, so the image is centred: (176 - 100) >> 1
                // = 38 for a 100-pixel image.
                GameCanvas2.drawImage(GameCanvas2.screenWidth - GameCanvas.pressImage.getWidth() >> 1, GameCanvas2.screenHeight - 30, GameCanvas.pressImage);
            }
        }
    }


    /**
     * Clears the frame and writes the text "StageNumber : [ n ]" at x 30, a quarter of the way
     * down.
     */
    private   static  void drawResult() {
        Object el = null;

        GameCanvas2.prepareFrame();

        String txt = "StageNumber : [ " + GameCanvas2.stageNumber + " ]";

        GameCanvas2.drawText(30, GameCanvas2.screenHeight / 4, txt);
    }

// Part of the AttackPatterns class. This part holds the menu screen drawing.
// It uses these members declared in other parts:
//   private void drawFrame(int offset)
//   private static void drawCursor(int x, int y)
//   private static void drawBox(int x, int y, int width, int height, int selected, int style)
//   private static void drawResult()

    private void drawMenu() {
        // Filled only by sub screen 9 from the record and peak of the selected mode; both stay 0
        // for any other cursor value.
        short primaryValue = 0;
        short secondaryValue = 0;
        // The frame's slide-in start offset: 20 pixels, or 34 on screens taller than 140.
        int slideStart = 20;
        if (Game.screenHeight > 140) {
            slideStart = 34;
        }
        Game.prepareFrame();
        // Sub screen 1 is the main list: six rows of strings 0 to 5 below a top of 20 (35 on tall
        // screens), spaced (screenHeight - top - 15) / 6 apart, 26 pixels on a 208-high screen.
        if (Game.subScreen == 1) {
            int top = 20;
            if (Game.screenHeight > 140) {
                top = 35;
            }
            int rowHeight = (Game.screenHeight - top - 15) / 6;
            // The frame slides in during the first ten ticks
            if (Game.stepTick < 10) {
                // The frame slides up 4 pixels a tick from slideStart until it reaches 0.
                if (slideStart - Game.stepTick * 4 >= 0) {
                    drawFrame(slideStart - Game.stepTick * 4);
                } else {
                    drawFrame(0);
                }
            } else {
                drawFrame(0);
            }
            // Nothing of the list shows until tick 10; then cursorFrame grows 1, 2, 3 and stays,
            // opening the highlight 24, 48 and then 72 pixels wide over three calls.
            if (Game.stepTick > 9) {
                if (Game.cursorFrame < 3) {
                    Game.cursorFrame++;
                }
                if (Game.cursorFrame == 1) {
                    // (screenWidth - 72) >> 1 centres the full 72-pixel highlight: x 52 on a
                    // 176-pixel screen.
                    Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * Game.cursor, GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
                } else if (Game.cursorFrame == 2) {
                    Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * Game.cursor, GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
                } else {
                    Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * Game.cursor, GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
                }
                for (int row = 0; row < 6; row++) {
                    // textScroll is cleared before each row is drawn.
                    Game.textScroll = 0;
                    canvas.drawText(Game.graphics, Game.centerX, top + rowHeight * row, GameCanvas.readString(0 + row, canvas.mainData), 0, 0);
                }
                // The cursor follows the bar's right end, moving 28 pixels per cursorFrame: x 80,
                // 108, then 136 on a 176-pixel screen.
                drawCursor((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * Game.cursor);
                // A 12 by 12 cap from x 72 of cursorImage is drawn at the same point as the
                // cursor.
                Game.drawRegion((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * Game.cursor, GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);
            }
            Game.drawImage(3, Game.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
            return;
        }
        // Sub screen 2: header string 0 and two options, strings 6 and 7, in rows 1 and 2; rows
        // are a quarter of the height left below a top of 30 (40 on tall screens).
        if (Game.subScreen == 2) {
            int top = 30;
            if (Game.screenHeight > 140) {
                top = 40;
            }
            int rowHeight = (Game.screenHeight - top - 15) / 4;
            // Here cursorFrame grows from the first call, with no tick delay as in sub screen 1.
            if (Game.cursorFrame < 3) {
                Game.cursorFrame++;
            }
            drawFrame(0);
            canvas.drawText(Game.graphics, 2, 30, GameCanvas.readString(0, canvas.mainData), 1, 0);
            if (Game.cursorFrame == 1) {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
            } else if (Game.cursorFrame == 2) {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
            } else {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
            }
            for (int row = 0; row < 2; row++) {
                canvas.drawText(Game.graphics, Game.centerX, top + rowHeight * (1 + row), GameCanvas.readString(6 + row, canvas.mainData), 0, 0);
            }
            drawCursor((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.cursor));
            Game.drawRegion((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);
            Game.drawImage(3, Game.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
            // menuImages[1] is right-aligned 3 pixels from the right edge, next to menuImages[0]
            // on the left.
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        // Sub screen 8: header string 6 and three options, strings 8 to 10, with rows a fifth of
        // the remaining height.
        if (Game.subScreen == 8) {
            int top = 30;
            if (Game.screenHeight > 140) {
                top = 40;
            }
            int rowHeight = (Game.screenHeight - top - 15) / 5;
            if (Game.cursorFrame < 3) {
                Game.cursorFrame++;
            }
            drawFrame(0);
            canvas.drawText(Game.graphics, 2, 30, GameCanvas.readString(6, canvas.mainData), 1, 0);
            if (Game.cursorFrame == 1) {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
            } else if (Game.cursorFrame == 2) {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
            } else {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
            }
            for (int row = 0; row < 3; row++) {
                canvas.drawText(Game.graphics, Game.centerX, top + rowHeight * (1 + row), GameCanvas.readString(8 + row, canvas.mainData), 0, 0);
            }
            drawCursor((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.cursor));
            Game.drawRegion((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);
            Game.drawImage(3, Game.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        // Sub screen 16: header string 10 and text 84 of mainData, centred on the screen through
        // drawTextLines.
        if (Game.subScreen == 16) {
            drawFrame(0);
            canvas.drawText(Game.graphics, 2, 30, GameCanvas.readString(10, canvas.mainData), 1, 0);
            canvas.setText(84, 18, 54, 9, canvas.mainData);
            // lineCount is read after setText, so the block is centred on the text just set.
            canvas.drawTextLines(Game.graphics, Game.screenWidth / 2, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + 2), 2, 0);
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        // Sub screen 9 is the mode grid: six 35 by 30 boxes in 3 columns and 2 rows at 41 and 32
        // pixel pitch, the selected slot highlighted, locked slots with a placeholder piece and
        // unlocked ones with their own icon, and an info box below.
        if (Game.subScreen == 9) {
            drawFrame(0);
            if (Game.screenHeight > 140) {
                canvas.drawText(Game.graphics, 2, 30, GameCanvas.readString(7, canvas.mainData), 1, 0);
            }
            // yShift moves the grid down 15 pixels on tall screens, up 10 on screens below 120,
            // and up 2 otherwise.
            int yShift = -2;
            if (Game.screenHeight > 140) {
                yShift = 15;
            }
            if (Game.screenHeight < 120) {
                yShift = -10;
            }
            Game.setColor(0, 0, 0);
            // On a 176 by 208 screen gridX is (176 - 116) >> 1 = 30 and gridY is ((208 - 86 + 15)
            // >> 1) + 5 = 68 + 5 = 73.
            int gridX = Game.screenWidth - 116 >> 1;
            int gridY = (Game.screenHeight - 86 + yShift >> 1) + 5;
            // Six item slots in a 3 x 2 grid; locked slots show a placeholder icon
            for (int slot = 0; slot < 6; slot++) {
                // Slot s sits at column s % 3 and row s / 3: slot 4 is at (gridX + 41, gridY +
                // 32).
                if (Game.cursor == slot) {
                    drawBox(gridX + 41 * (slot % 3), gridY + 32 * (slot / 3), 35, 30, 1, 6);
                } else {
                    drawBox(gridX + 41 * (slot % 3), gridY + 32 * (slot / 3), 35, 30, 0, 6);
                }
                // A locked slot gets a 15 by 12 placeholder piece centred at +17, +15 in its box.
                if (Game.modeUnlocked[slot] == 0) {
                    Game.drawRegion(gridX + 41 * (slot % 3) + 17, gridY + 32 * (slot / 3) + 15, GameCanvas.pencilImages[0], 60, 90, 15, 12, 7, 6);
                }
            }
            // Each unlocked slot's icon is placed at its own box: slot 0 at gridX, slot 1 at +41,
            // slot 2 at +82 on the first row; slot 3 at gridX, slot 4 at +41 and slot 5 at +82 on
            // the second row (gridY + 32).
            if (Game.modeUnlocked[0] == 1) {
                // The slot 0 icon bobs 4 pixels every 4 ticks (stepTick / 4 % 2 * 4), framed by
                // four corner pieces.
                Game.drawRegion(gridX + 0 + 18 - 2, gridY + 0 + 15 - Game.stepTick / 4 % 2 * 4, GameCanvas.pencilImages[0], 55, 70, 10, 9, 4, 9);
                Game.drawRegion(gridX + 0 + 18 - 8 - 2, gridY + 0 + 15 - 8, GameCanvas.pencilImages[0], 65, 70, 5, 5, 0, 0);
                Game.drawRegion(gridX + 0 + 18 + 8 - 2, gridY + 0 + 15 - 8, GameCanvas.pencilImages[0], 70, 70, 5, 5, 4, 0);
                Game.drawRegion(gridX + 0 + 18 - 8 - 2, gridY + 0 + 15 + 8, GameCanvas.pencilImages[0], 65, 75, 5, 5, 0, 4);
                Game.drawRegion(gridX + 0 + 18 + 8 - 2, gridY + 0 + 15 + 8, GameCanvas.pencilImages[0], 70, 75, 5, 5, 4, 4);
            }
            if (Game.modeUnlocked[5] == 1) {
                Game.drawRegion(gridX + 82 + 18 - 2 + 6, gridY + 32 + 15 - 6, GameCanvas.pencilImages[0], 62, 127, 13, 13, 6, 6);
                Game.drawRegion(gridX + 82 + 18 - 2 - 6, gridY + 32 + 15 + 6, GameCanvas.pencilImages[0], 62, 127, 13, 13, 6, 6);
            }
            if (Game.modeUnlocked[2] == 1) {
                Game.drawRegion(gridX + 82 + 18 - 2, gridY + 0 + 15, GameCanvas.pencilImages[0], 62, 102, 13, 13, 6, 6);
            }
            if (Game.modeUnlocked[4] == 1) {
                Game.drawRegion(gridX + 41 + 18 - 2, gridY + 32 + 15 + 10, GameCanvas.pencilImages[0], 15 * (Game.stepTick / 4 % 2), 102, 15, 18, 6, 18);
            }
            if (Game.modeUnlocked[1] == 1) {
                Game.drawRegion(gridX + 41 + 18 - 2, gridY + 0 + 15, GameCanvas.pencilImages[0], 62, 114, 13, 13, 6, 6);
            }
            if (Game.modeUnlocked[3] == 1) {
                Game.fillRect(gridX + 0 + 18 - 9, gridY + 32 + 15 - 5, gridX + 0 + 18 - 9 + 19, gridY + 32 + 15 - 5 + 9);
                Game.drawRegion(gridX + 0 + 18 - 9, gridY + 32 + 15, GameCanvas.pencilImages[0], 60, 80, 12, 10, 6, 5);
                Game.drawRegion(gridX + 0 + 18 + 9, gridY + 32 + 15, GameCanvas.pencilImages[0], 60, 80, 12, 10, 6, 5);
            }
            // The info box is 117 by 22 and sits 64 pixels below gridY, under both rows.
            drawBox(gridX + 0, gridY + 0 + 64, 117, 22, 0, 6);
            // A locked selection shows string 40 centred; an unlocked one shows labels 41 and 28
            // with the record and peak values and the mode description at the top of the screen.
            if (Game.modeUnlocked[Game.cursor] == 0) {
                canvas.drawText(Game.graphics, Game.centerX, gridY + 0 + 64 + 7, GameCanvas.readString(40, canvas.mainData), 0, 0);
            } else if (Game.modeUnlocked[Game.cursor] == 1) {
                canvas.drawText(Game.graphics, gridX + 0 + 4, gridY + 0 + 64 + 2, GameCanvas.readString(41, canvas.mainData), 1, 0);
                canvas.drawText(Game.graphics, gridX + 0 + 4, gridY + 0 + 64 + 2 + 7 + 2, GameCanvas.readString(28, canvas.mainData), 1, 0);
                String description;
                // The description is string 62 + cursor, and lastIndexOf(32) finds its last space.
                int lastSpace = (description = GameCanvas.readString(62 + Game.cursor, canvas.mainData)).lastIndexOf(32);
                int length = description.length();
                // Long descriptions are split at the last space over two lines
                if (lastSpace > -1 && length > 15) {
                    // Descriptions longer than 15 characters with a space are split: the part
                    // before the last space left-aligned at y 7, the rest (starting with that
                    // space) right-aligned at y 15. Shorter ones are centred at y 15.
                    canvas.drawText(Game.graphics, 10, 7, description.substring(0, lastSpace), 1, 0);
                    canvas.drawText(Game.graphics, Game.screenWidth - 10, 15, description.substring(lastSpace, length), 2, 0);
                } else {
                    canvas.drawText(Game.graphics, Game.centerX, 15, description, 0, 0);
                }
                // cursor + 1 from 1 to 6 picks the pair for that mode; the value 0 defaults remain
                // for anything else.
                switch (Game.cursor + 1) {
                    case 1:
                        secondaryValue = Game.peak1;
                        primaryValue = Game.record1;
                        break;
                    case 2:
                        secondaryValue = Game.peak2;
                        primaryValue = Game.record2;
                        break;
                    case 3:
                        secondaryValue = Game.peak3;
                        primaryValue = Game.record3;
                        break;
                    case 4:
                        secondaryValue = Game.peak4;
                        primaryValue = Game.record4;
                        break;
                    case 5:
                        secondaryValue = Game.peak5;
                        primaryValue = Game.record5;
                        break;
                    case 6:
                        secondaryValue = Game.peak6;
                        primaryValue = Game.record6;
                        break;
                    default:
                        break;
                }
                // The record goes on the first line and the peak on the second, right-aligned 4
                // pixels inside the box.
                canvas.drawText(Game.graphics, gridX + 116 - 4, gridY + 0 + 64 + 2, Integer.toString(primaryValue), 2, 0);
                canvas.drawText(Game.graphics, gridX + 116 - 4, gridY + 0 + 64 + 2 + 7 + 2, Integer.toString(secondaryValue), 2, 0);
            }
            Game.drawImage(3, Game.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            // Arrows on both sides of the centre at the bottom mark that the selection can move
            // either way.
            GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
            GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            return;
        }
        if (Game.subScreen == 14) {
            drawResult();
            return;
        }
        // All remaining sub screens grow cursorFrame to 3 and draw the frame at offset 0 first.
        if (Game.cursorFrame < 3) {
            Game.cursorFrame++;
        }
        drawFrame(0);
        // Sub screen 4 is the help book, with pages 0 to 12 chosen by cursor and header string 2.
        if (Game.subScreen == 4) {
            Game.setTextStyle(0, 1);
            canvas.drawText(Game.graphics, 2, 10, GameCanvas.readString(2, canvas.mainData), 1, 0);
            // Page arrows: only forward on the first page, only back on the last one
            if (Game.cursor == 0 && Game.ready == 0) {
                // Page 0 with ready 0 shows only the forward arrow, page 12 only the back arrow,
                // and any other page both.
                GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            } else if (Game.cursor == 12) {
                GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
            } else {
                GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
                GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            }
            // The gap between text lines is 2 pixels, or 4 on screens taller than 140.
            int lineGap = 2;
            if (Game.screenHeight > 140) {
                lineGap = 4;
            }
            // Pages 0 to 5 read helpData text 2 + cursor (2 to 7), page 7 reads 1 + cursor (8),
            // and pages 11 and 12 read texts 9 and 10; pages 6 and 8 to 10 draw pictures and
            // mainData strings instead.
            switch (Game.cursor) {
                case 0:
                    // Only page 0 advances textScroll on each call.
                    Game.textScroll++;
                    canvas.setText(2 + Game.cursor, 18, 42, 7, canvas.helpData);
                    // The text block is centred on the screen using lineCount of the text just
                    // set.
                    canvas.drawTextPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.ready, 0);
                    break;
                case 1:
                    {
                        // Pages 1 and 2 show three highlighted 28 by 28 boxes 31 pixels apart,
                        // starting 45 left of the centre and 32 above the middle, each with a
                        // number piece and a centred icon.
                        int boxX = Game.centerX - 45;
                        int boxY = (Game.screenHeight >> 1) - 28 - 4;
                        for (int box = 0; box < 3; box++) {
                            drawBox(boxX + 31 * (box % 3), boxY + 32 * (box / 3), 28, 28, 1, 6);
                            // The number piece comes from x 7 * box of row 93 in pencilImages[0];
                            // page 2 uses box + 3, so its boxes show the next three numbers.
                            Game.drawRegion(boxX + 31 * (box % 3), boxY + 32 * (box / 3), GameCanvas.pencilImages[0], 7 * box, 93, 7, 9, 0, 0);
                        }
                        Game.drawRegion(boxX + 0 + 14, boxY + 0 + 14, GameCanvas.penImages[1], 26, 0, 13, 13, 6, 6);
                        Game.drawRegion(boxX + 31 + 14, boxY + 0 + 14, GameCanvas.penImages[1], 13, 0, 13, 13, 6, 6);
                        Game.drawRegion(boxX + 62 + 14, boxY + 0 + 14, GameCanvas.penImages[1], 0, 0, 13, 13, 6, 6);
                        canvas.setText(2 + Game.cursor, 18, 21, 7, canvas.helpData);
                        canvas.drawTextPage(Game.graphics, Game.centerX, Game.screenHeight >> 1, lineGap, Game.ready, 0);
                        break;
                    }
                case 2:
                    {
                        int boxX = Game.centerX - 45;
                        int boxY = (Game.screenHeight >> 1) - 28 - 4;
                        for (int box = 0; box < 3; box++) {
                            drawBox(boxX + 31 * (box % 3), boxY + 32 * (box / 3), 28, 28, 1, 6);
                            Game.drawRegion(boxX + 31 * (box % 3), boxY + 32 * (box / 3), GameCanvas.pencilImages[0], 7 * (box + 3), 93, 7, 9, 0, 0);
                        }
                        Game.drawRegion(boxX + 0 + 14, boxY + 0 + 14, GameCanvas.penImages[1], 39, 0, 13, 13, 6, 6);
                        Game.drawRegion(boxX + 31 + 14, boxY + 0 + 14, GameCanvas.penImages[1], 52, 0, 13, 13, 6, 6);
                        Game.drawRegion(boxX + 62 + 14, boxY + 0 + 14, GameCanvas.penImages[1], 65, 0, 13, 13, 6, 6);
                        canvas.setText(2 + Game.cursor, 18, 21, 7, canvas.helpData);
                        canvas.drawTextPage(Game.graphics, Game.centerX, Game.screenHeight >> 1, lineGap, Game.ready, 0);
                        break;
                    }
                case 3:
                case 4:
                    {
                        // Pages 3 and 4 draw a gauge 60 or 103 wide, filled red from x 40 to 40 +
                        // width / 2: 30 pixels on page 3 and 51 on page 4.
                        int barWidth = 60;
                        if (Game.cursor == 4) {
                            barWidth = 103;
                        }
                        int barY = Game.screenHeight - 30 >> 1;
                        // The clip limits the red fill to the same rectangle and is reset before
                        // the bar frame is drawn over it.
                        Game.setClip(40, barY, 40 + barWidth / 2, barY + 7);
                        Game.setColor(16711680);
                        Game.fillRect(40, barY, 40 + barWidth / 2, barY + 7);
                        Game.resetClip();
                        Game.drawRegion(30, barY, GameCanvas.gageBar, 14, 0, 67, 14, 3, 3);
                        // Only the 103-wide gauge on page 4 blinks its end piece, on for 6 ticks
                        // out of every 12.
                        if (barWidth > 100 && Game.stepTick / 6 % 2 == 1) {
                            Game.drawRegion(30, barY, GameCanvas.gageBar, 0, 0, 14, 14, 3, 3);
                        }
                        canvas.setText(2 + Game.cursor, 18, 21, 7, canvas.helpData);
                        canvas.drawTextPage(Game.graphics, Game.centerX, Game.screenHeight >> 1, lineGap, Game.ready, 0);
                        break;
                    }
                case 5:
                    canvas.setText(2 + Game.cursor, 18, 42, 7, canvas.helpData);
                    canvas.drawTextPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.ready, 0);
                    break;
                case 6:
                    // Page 6 forces ready to 0 and shows two icons with strings 11 and 12 of
                    // helpData under them; the first icon switches frame with animStep % 2.
                    Game.ready = 0;
                    Game.drawRegion(Game.screenWidth >> 1, Game.screenHeight / 2 - 28, GameCanvas.pencilImages[0], 15 * (Game.animStep % 2), 102, 15, 18, 6, 0);
                    canvas.drawText(Game.graphics, Game.centerX, Game.screenHeight / 2 - 28 + 18, GameCanvas.readString(11, canvas.helpData), 0, 0);
                    Game.drawRegion(Game.screenWidth >> 1, Game.screenHeight / 2 + 8, GameCanvas.pencilImages[0], 45, 79, 15, 14, 7, 0);
                    canvas.drawText(Game.graphics, Game.centerX, Game.screenHeight / 2 + 8 + 18, GameCanvas.readString(12, canvas.helpData), 0, 0);
                    break;
                case 7:
                    canvas.setText(1 + Game.cursor, 18, 42, 7, canvas.helpData);
                    canvas.drawTextPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.ready, 0);
                    break;
                case 8:
                case 9:
                case 10:
                    {
                        int topValue = 6;
                        int bottomValue = 8;
                        int middleY = (Game.screenHeight >> 1) - 5;
                        // Pages 8, 9 and 10 give cursor % 8 of 0, 1 and 2, so their titles are
                        // mainData strings 62, 64 and 66 and their descriptions 63, 65 and 67.
                        canvas.drawText(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - 30 - 5 - (7 + lineGap), GameCanvas.readString(62 + Game.cursor % 8 * 2, canvas.mainData), 0, 0);
                        String description;
                        int lastSpace = (description = GameCanvas.readString(62 + Game.cursor % 8 * 2 + 1, canvas.mainData)).lastIndexOf(32);
                        int length = description.length();
                        // The description is split at its last space by the same 15-character rule
                        // as the mode grid.
                        if (lastSpace > -1 && length > 15) {
                            canvas.drawText(Game.graphics, 10, (Game.screenHeight >> 1) - 3, description.substring(0, lastSpace), 1, 0);
                            canvas.drawText(Game.graphics, Game.screenWidth - 10, (Game.screenHeight >> 1) + 5, description.substring(lastSpace, length), 2, 0);
                        } else {
                            canvas.drawText(Game.graphics, Game.centerX, Game.screenHeight >> 1, description, 0, 0);
                        }
                        // The lower box starts 14 + 2 * lineGap + 2 below middleY: 24 pixels with
                        // lineGap 4.
                        drawBox(10, middleY - 30, 30, 30, 1, 6);
                        drawBox(10, middleY + (14 + lineGap * 2) + 2, 30, 30, 1, 6);
                        // Each page sets its own pair of numbers, 6 and 8, 10 and 12, or 13 and
                        // 14, shown after string 35 and a colon beside the two boxes.
                        if (Game.cursor == 8) {
                            topValue = 6;
                            bottomValue = 8;
                            Game.drawRegion(25, middleY - 30 + 15 - Game.stepTick / 4 % 2 * 4, GameCanvas.pencilImages[0], 55, 70, 10, 9, 4, 9);
                            Game.drawRegion(17, middleY - 30 + 15 - 8, GameCanvas.pencilImages[0], 65, 70, 5, 5, 0, 0);
                            Game.drawRegion(33, middleY - 30 + 15 - 8, GameCanvas.pencilImages[0], 70, 70, 5, 5, 4, 0);
                            Game.drawRegion(17, middleY - 30 + 15 + 8, GameCanvas.pencilImages[0], 65, 75, 5, 5, 0, 4);
                            Game.drawRegion(33, middleY - 30 + 15 + 8, GameCanvas.pencilImages[0], 70, 75, 5, 5, 4, 4);
                            Game.drawRegion(25, middleY + (14 + lineGap * 2) + 2 + 15, GameCanvas.pencilImages[0], 62, 114, 13, 13, 6, 6);
                        } else if (Game.cursor == 9) {
                            topValue = 10;
                            bottomValue = 12;
                            Game.drawRegion(25, middleY - 30 + 15, GameCanvas.pencilImages[0], 62, 102, 13, 13, 6, 6);
                            Game.fillRect(16, middleY + (14 + lineGap * 2) + 2 + 15 - 5, 35, middleY + (14 + lineGap * 2) + 2 + 15 - 5 + 9);
                            Game.drawRegion(16, middleY + (14 + lineGap * 2) + 2 + 15, GameCanvas.pencilImages[0], 60, 80, 12, 10, 6, 5);
                            Game.drawRegion(34, middleY + (14 + lineGap * 2) + 2 + 15, GameCanvas.pencilImages[0], 60, 80, 12, 10, 6, 5);
                        } else if (Game.cursor == 10) {
                            topValue = 13;
                            bottomValue = 14;
                            Game.drawRegion(25, middleY - 30 + 15 + 10, GameCanvas.pencilImages[0], 15 * (Game.stepTick / 4 % 2), 102, 15, 18, 6, 18);
                            Game.drawRegion(31, middleY + (14 + lineGap * 2) + 2 + 15 - 6, GameCanvas.pencilImages[0], 62, 127, 13, 13, 6, 6);
                            Game.drawRegion(19, middleY + (14 + lineGap * 2) + 2 + 15 + 6, GameCanvas.pencilImages[0], 62, 127, 13, 13, 6, 6);
                        }
                        canvas.drawText(Game.graphics, 44, middleY - 30 + 10,
                                new StringBuffer(String.valueOf(GameCanvas.readString(35, canvas.mainData))).append(":").append(topValue).toString(), 1,
                                0);
                        canvas.drawText(Game.graphics, 44, middleY + (14 + lineGap * 2) + 2 + 10,
                                new StringBuffer(String.valueOf(GameCanvas.readString(35, canvas.mainData))).append(":").append(bottomValue).toString(), 1,
                                0);
                        break;
                    }
                case 11:
                    canvas.setText(9, 18, 42, 7, canvas.helpData);
                    canvas.drawTextPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.ready, 0);
                    break;
                case 12:
                    canvas.setText(10, 18, 42, 7, canvas.helpData);
                    canvas.drawTextPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.ready, 0);
                    break;
                default:
                    break;
            }
            // Sub screen 4 draws only menuImages[1] as a softkey, at the bottom right.
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        // Sub screen 5 is the ranking: header strings 32 and 33, then ranks 1 to 5 on the left and
        // rankScores right-aligned, one per row.
        if (Game.subScreen == 5) {
            int top = 30;
            if (Game.screenHeight > 140) {
                top = 40;
            }
            // Six rows share the height left below a top of 30 (40 on tall screens); the header
            // takes row 0 and ranks rows 1 to 5.
            int rowHeight = (Game.screenHeight - top - 15) / 6;
            canvas.drawText(Game.graphics, 2, 10, GameCanvas.readString(3, canvas.mainData), 1, 0);
            canvas.drawText(Game.graphics, 10, top + rowHeight * 0, GameCanvas.readString(32, canvas.mainData), 1, 0);
            canvas.drawText(Game.graphics, Game.screenWidth - 10, top + rowHeight * 0, GameCanvas.readString(33, canvas.mainData), 2, 0);
            for (int rank = 0; rank < 5; rank++) {
                canvas.drawText(Game.graphics, 20, top + rowHeight * (rank + 1), new StringBuffer().append(rank + 1).toString(), 1, 0);
                canvas.drawText(Game.graphics, Game.screenWidth - 10, top + rowHeight * (rank + 1), new StringBuffer().append(Game.rankScores[rank]).toString(), 2, 0);
            }
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        // Sub screen 3 is the settings list: strings 16 to 18 right-aligned at the centre, with
        // each value left-aligned 30 pixels right of the centre.
        if (Game.subScreen == 3) {
            int top = 25;
            if (Game.screenHeight > 140) {
                top = 40;
            }
            int rowHeight = (Game.screenHeight - top - 15) / 5;
            if (Game.cursorFrame < 3) {
                Game.cursorFrame++;
            }
            if (Game.cursorFrame == 1) {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
            } else if (Game.cursorFrame == 2) {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
            } else {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
            }
            for (int row = 0; row < 3; row++) {
                canvas.drawText(Game.graphics, Game.centerX, top + rowHeight * (1 + row), GameCanvas.readString(16 + row, canvas.mainData), 2, 0);
            }
            // The sound value is string 50 + (1 - soundOn): soundOn 1 shows string 50 and soundOn
            // 0 string 51.
            canvas.drawText(Game.graphics, Game.centerX + 30, top + rowHeight * 1, GameCanvas.readString(50 + (1 - Game.soundOn), canvas.mainData), 1, 0);
            canvas.drawText(Game.graphics, 2, 10, GameCanvas.readString(1, canvas.mainData), 1, 0);
            // The language value is string 75 + language, so each language has its own name
            // string.
            canvas.drawText(Game.graphics, Game.centerX + 30, top + rowHeight * 2, GameCanvas.readString(75 + Game.language, canvas.mainData), 1, 0);
            // Volume bar: filled part, then one outlined cell per level
            Game.setColor(0, 100, 150);
            // The fill starts at centreX + 13 and is 10 * (difficulty + 1) wide: difficulty 0
            // fills the first cell and difficulty 2 all three.
            Game.fillRect(Game.centerX + 5 + 5 + 3, top + rowHeight * 3, Game.centerX + 5 + 10 * (Game.difficulty + 1) + 5 + 3, top + rowHeight * 3 + 6);
            Game.setColor(0, 0, 0);
            // Three outlined 10-pixel cells are drawn over the fill, each 7 pixels high.
            for (int cell = 0; cell < 3; cell++) {
                Game.drawRect(Game.centerX + 5 + 10 * cell + 5 + 3, top + rowHeight * 3, Game.centerX + 5 + 10 * (cell + 1) + 5 + 3, top + rowHeight * 3 + 6);
            }
            drawCursor((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.cursor));
            Game.drawRegion((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.cursor), GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
            GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            return;
        }
        // Sub screen 6 shows help text 1 of helpData under header string 4, with arrows by page
        // position.
        if (Game.subScreen == 6) {
            canvas.drawText(Game.graphics, 2, 10, GameCanvas.readString(4, canvas.mainData), 1, 0);
            int lineGap = 2;
            if (Game.screenHeight > 140) {
                lineGap = 4;
            }
            canvas.drawText(Game.graphics, 2, 10, GameCanvas.readString(4, canvas.mainData), 1, 0);
            canvas.setText(1, 18, 42, 7, canvas.helpData);
            canvas.drawTextPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.ready, 0);
            // ready 0 shows only the forward arrow, ready equal to maxPage only the back arrow,
            // and anything between both.
            if (Game.ready == 0) {
                GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            } else if (Game.ready == canvas.maxPage) {
                GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
            } else {
                GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
                GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            }
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        // Sub screen 15 shows text 82 with lineCount passed as drawTextPage's fifth argument, plus
        // softkey strings 53 and 59.
        if (Game.subScreen == 15) {
            canvas.setText(82, 18, 40, 7, canvas.mainData);
            canvas.drawTextPage(Game.graphics, Game.screenWidth / 2, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + 2), 2, canvas.lineCount, 0);
            canvas.drawText(Game.graphics, 3, Game.screenHeight - 9, GameCanvas.readString(53, canvas.mainData), 1, 0);
            canvas.drawText(Game.graphics, Game.screenWidth - 4, Game.screenHeight - 9, GameCanvas.readString(59, canvas.mainData), 2, 0);
            return;
        }
        // Sub screen 7 shows text 83 through drawTextLines with softkey strings 53 and 54.
        if (Game.subScreen == 7) {
            canvas.setText(83, 18, 40, 9, canvas.mainData);
            canvas.drawTextLines(Game.graphics, Game.screenWidth / 2, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + 2), 2, 0);
            canvas.drawText(Game.graphics, 3, Game.screenHeight - 9, GameCanvas.readString(53, canvas.mainData), 1, 0);
            canvas.drawText(Game.graphics, Game.screenWidth - 4, Game.screenHeight - 9, GameCanvas.readString(54, canvas.mainData), 2, 0);
        }
    }


    /**
     * メニュー画面の描写
     */
    public final void drawOptionsMenu() {
        // selectedRow copies cursor first; rows 5 and 6 switch to full-page texts 81 and 83 with
        // two softkey labels, and other rows draw the five-item list under title string 56.
        GameCanvas2.selectedRow = GameCanvas2.cursor;
        int top = 0;
        int rowHeight = 0;

        // cursorStep stops at 3, giving the same three-call opening of the highlight as the other
        // lists.
        if (GameCanvas2.cursorStep < 3) {
            GameCanvas2.cursorStep++;
        }

        GameCanvas2.prepareFrame();

        int textY;
        if (GameCanvas2.selectedRow == 5) {
            canvas.setText(81, 18, 40, 7, canvas.mainData);
            // The text is centred on its line count: half the lines times 7, plus 2, above the
            // middle.
            textY = (GameCanvas2.screenHeight >> 1) - (canvas.linesPerPage / 2 * 7 + 2);
            canvas.drawTextLines(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, textY, 2, 0);
            canvas.drawText(GameCanvas2.graphics, 2, GameCanvas2.screenHeight - 9, GameCanvas.readString(53, canvas.mainData), 1, 0);
            // The right label is drawn at x screenWidth with alignment 2, so it ends at the right
            // edge.
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth, GameCanvas2.screenHeight - 9, GameCanvas.readString(54, canvas.mainData), 2, 0);
        } else if (GameCanvas2.selectedRow == 6) {
            canvas.setText(83, 18, 40, 7, canvas.mainData);
            textY = (GameCanvas2.screenHeight >> 1) - (canvas.linesPerPage / 2 * 7 + 2);
            canvas.drawTextLines(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, textY, 2, 0);
            canvas.drawText(GameCanvas2.graphics, 2, GameCanvas2.screenHeight - 9, GameCanvas.readString(53, canvas.mainData), 1, 0);
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth, GameCanvas2.screenHeight - 9, GameCanvas.readString(54, canvas.mainData), 2, 0);
        } else {
            if (GameCanvas2.screenHeight > 140) {
                top = 40;
            } else {
                top = 25;
            }

            // Six rows share the space below a top of 25 (40 on tall screens); the title takes row
            // 0 and items use rows 1 to 5, so selectedRow r highlights row r + 1.
            rowHeight = (GameCanvas2.screenHeight - top - 15) / 6;
            if (GameCanvas2.cursorStep == 1) {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
            } else if (GameCanvas2.cursorStep == 2) {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
            } else {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
            }

            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth >> 1, top + rowHeight * 0, GameCanvas.readString(56, canvas.mainData), 0, 0);

            for (int row = 0; row < 5; ++row) {
                // Item 3 shows string 22 instead of 14 while bonusAvailable is set; the other
                // items are strings 11 + row.
                if (row == 3) {
                    if (canvas.bonusAvailable) {
                        canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (1 + row), GameCanvas.readString(22, canvas.mainData), 0, 0);
                    } else {
                        canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (1 + row), GameCanvas.readString(11 + row, canvas.mainData), 0, 0);
                    }
                } else {
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (1 + row), GameCanvas.readString(11 + row, canvas.mainData), 0, 0);
                }
            }

            drawCursor((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.cursorStep * 28, top + rowHeight * (1 + GameCanvas2.selectedRow));
            GameCanvas2.drawRegion((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.cursorStep * 28, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);
            GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
        }

    }

    /**
     * 画面中央にメッセージを描写
     */
    public final void drawCenteredMessage() {
        // Clears the frame and centres string 60 of mainData on the screen.
        GameCanvas2.prepareFrame();
        canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, GameCanvas.readString(60, canvas.mainData), 0, 0);
    }

    /**
     * サブメニュー画面の描写
     */
    public final void drawSettingsMenu() {
        // Screen states 6 and 7 draw a three-item list (strings 19 to 21, with item 1 replaced by
        // string 22 while bonusAvailable is set); state 8 draws the status panel; any other state
        // draws nothing.
        GameCanvas2.selectedRow = GameCanvas2.cursor;
        int unused = 0;
        int top = 0;
        if (GameCanvas2.screenState != 6 && GameCanvas2.screenState != 7) {
            if (GameCanvas2.screenState == 8) {
                GameCanvas2.prepareFrame();
                drawStatusPanel();
            }
        } else {
            GameCanvas2.prepareFrame();

            if (GameCanvas2.screenHeight > 140) {
                top = 35;
            } else {
                top = 20;
            }

            // Five rows share the space below a top of 20 (35 on tall screens); items use rows 1
            // to 3.
            int rowHeight = (GameCanvas2.screenHeight - top - 15) / 5;
            // A cursorStep of 30 or more is set back to 0 before the usual growth, so the
            // highlight opens again from width 24.
            if (GameCanvas2.cursorStep >= 30) {
                GameCanvas2.cursorStep = 0;
            }

            if (GameCanvas2.cursorStep < 3) {
                GameCanvas2.cursorStep++;
            }

            int row;
            if (GameCanvas2.cursorStep == 1) {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
            } else if (GameCanvas2.cursorStep == 2) {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
            } else {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
            }

            for (row = 0; row < 3; ++row) {
                // flashTimer is cleared before each item is drawn.
                GameCanvas2.flashTimer = 0;
                if (row == 1) {
                    if (canvas.bonusAvailable) {
                        canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (1 + row), GameCanvas.readString(22, canvas.mainData), 0, 0);
                    } else {
                        canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (1 + row), GameCanvas.readString(19 + row, canvas.mainData), 0, 0);
                    }
                } else {
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (row + 1), GameCanvas.readString(19 + row, canvas.mainData), 0, 0);
                }
            }

            drawCursor((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.cursorStep * 28, top + rowHeight * (1 + GameCanvas2.selectedRow));
            GameCanvas2.drawRegion((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.cursorStep * 28, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);
            GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
        }

    }

    /**
     * ステータス画面の描写
     */
    private void drawStatusPanel() {
        // Draws a 120 by 90 box with a grey band, the result image above and, unless subMode is 8,
        // the combo image below. subMode picks the number: 1 distance with an "Ft" label, 2
        // valueA, 3 valueB, 4 to 6 scoreValue with two icons, 8 the sum of scoreValue, bonusValue
        // and extraValue, and 7 or anything else 0.
        int value = 0;
        byte panelWidth = 120;
        byte panelHeight = 90;

        drawPanel(3, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, panelWidth, panelHeight, 8);
        GameCanvas2.setColor(125, 125, 125);
        // The band spans 50 pixels either side of the centre and 15 above and below the middle.
        GameCanvas2.fillRect(GameCanvas2.centerX - 50, GameCanvas2.screenHeight / 2 - 15, GameCanvas2.centerX + 50, GameCanvas2.screenHeight / 2 + 15);
        GameCanvas2.drawImage(GameCanvas2.centerX - GameCanvas.resultImage.getWidth() / 2, GameCanvas2.screenHeight / 2 - 30 - GameCanvas.resultImage.getHeight() / 2, GameCanvas.resultImage);
        if (GameCanvas2.subMode != 8) {
            GameCanvas2.drawRegion(GameCanvas2.centerX, GameCanvas2.screenHeight / 2 + 30, GameCanvas.comboImage, 0, 0, 45, 13, 45, 13);
        }

        GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
        switch (GameCanvas2.subMode) {
            case 1:
                canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX + 36, GameCanvas2.screenHeight / 2 + 6, "Ft", 1, 0);
                value = GameCanvas2.distance;
                break;
            case 2:
                value = GameCanvas2.valueA;
                break;
            case 3:
                value = GameCanvas2.valueB;
                break;
            case 4:
                GameCanvas2.drawRegion(GameCanvas2.centerX - 44, GameCanvas2.screenHeight / 2 + 6, GameCanvas.pencilImages[0], 15, 102, 15, 18, 0, 18);
                GameCanvas2.drawRegion(GameCanvas2.centerX - 22, GameCanvas2.screenHeight / 2 + 1, GameCanvas.pencilImages[0], 44, 102, 9, 9, 3, 3);
                value = GameCanvas2.scoreValue;
                break;
            case 5:
                GameCanvas2.drawRegion(GameCanvas2.centerX - 44, GameCanvas2.screenHeight / 2 + 6, GameCanvas.pencilImages[0], 15, 102, 15, 18, 0, 18);
                GameCanvas2.drawRegion(GameCanvas2.centerX - 22, GameCanvas2.screenHeight / 2 + 1, GameCanvas.pencilImages[0], 44, 102, 9, 9, 3, 3);
                value = GameCanvas2.scoreValue;
                break;
            case 6:
                GameCanvas2.drawRegion(GameCanvas2.centerX - 44, GameCanvas2.screenHeight / 2 + 6, GameCanvas.pencilImages[0], 15, 102, 15, 18, 0, 18);
                GameCanvas2.drawRegion(GameCanvas2.centerX - 22, GameCanvas2.screenHeight / 2 + 1, GameCanvas.pencilImages[0], 44, 102, 9, 9, 3, 3);
                value = GameCanvas2.scoreValue;
                break;
            case 7:
            default:
                break;
            case 8:
                value = GameCanvas2.scoreValue + GameCanvas2.bonusValue + GameCanvas2.extraValue;
        }

        // drawNumber puts the last digit at offsetX - 7, so the value grows leftwards from centreX
        // + 38.
        drawNumber(value, GameCanvas2.centerX + 45, GameCanvas2.screenHeight / 2 - 4, 4);
        if (GameCanvas2.subMode != 8) {
            // extraValue is shown below the combo image whenever that image is drawn.
            drawNumber(GameCanvas2.extraValue, GameCanvas2.centerX + 45, GameCanvas2.screenHeight / 2 + 32, 4);
        }

    }

    /**
     * パネルアイコン
     * @param index アイコン位置テーブルの組番号
     */
    private static void drawIconGroup(int index) {
        // Places three pieces of panelImage around the screen centre using iconOffsets rows 4 *
        // index to 4 * index + 2; index 1 uses rows 4, 5 and 6. The pieces are 30 by 19, 35 by 25
        // and 33 by 35.
        byte count = 3;
        int originX = GameCanvas2.screenWidth / 2;
        int originY = GameCanvas2.screenHeight / 2;

        for (int part = 0; part < count; ++part) {
            if (part == 0) {
                GameCanvas2.drawRegion(originX + GameCanvas2.iconOffsets[4 * index + 0][0], originY + GameCanvas2.iconOffsets[4 * index + 0][1], GameCanvas.panelImage, 0, 0, 30, 19, 0, 0);
            } else if (part == 1) {
                GameCanvas2.drawRegion(originX + GameCanvas2.iconOffsets[4 * index + 1][0], originY + GameCanvas2.iconOffsets[4 * index + 1][1], GameCanvas.panelImage, 0, 19, 35, 25, 0, 0);
            } else {
                GameCanvas2.drawRegion(originX + GameCanvas2.iconOffsets[4 * index + 2][0], originY + GameCanvas2.iconOffsets[4 * index + 2][1], GameCanvas.panelImage, 35, 0, 33, 35, 0, 0);
            }
        }

    }

    /**
     *ゲーム中画面の背景を描写
     * @param top 描写開始の上下座標
     */
    public final void drawFrame(int top) {
        // The menuTitle header is drawn only on screen state 0 with sub screen 0 or 1, or in state
        // 3, and only once that image exists.
        if (((GameCanvas2.subScreen == 0 || GameCanvas2.subScreen == 1) && GameCanvas2.screenState == 0) || GameCanvas2.screenState == 3) {
            if (GameCanvas.menuTitle != null) {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2, 0, GameCanvas.menuTitle, 0, 0, 160, 34, 80, 0);
            }
        }

        GameCanvas2.setColor(16777215);
        // The clip starts at top and is left in place for the caller; methods that need the full
        // screen call resetClip before drawing.
        GameCanvas2.setClip(0, top, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
        // Panel lines start at the clip's top, then a small piece marks the right edge and grid
        // lines fill below.
        drawPanelLines(top);
        GameCanvas2.drawRegion(GameCanvas2.screenWidth - 5, top, GameCanvas.pencilImages[0], 30, 102, 5, 11, 0, 0);
        drawGridLines(top);
        // Screen state 3 also gets softkey string 52 at the bottom right.
        if (GameCanvas2.screenState == 3) {
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, GameCanvas2.screenHeight - 9, GameCanvas.readString(52, canvas.mainData), 2, 0);
        }

    }

    /**
     *罫線の描写
     * @param top 描写開始の上下座標
     */
    private static void drawGridLines(int top) {
        for (int line = 0; line < (GameCanvas2.screenHeight - 30) / 20; ++line) {
            GameCanvas2.setColor(12632256);
            GameCanvas2.drawLine(0, top + 38 + 20 * line, GameCanvas2.screenWidth - 10, top + 38 + 20 * line);
        }

    }

    /**
     * ステージ画像と2桁の数字を描写
     * @param x 座標x
     * @param y 座標y
     */
    private static void drawCounter(int x, int y) {
        // Draws the stage image and displaySpeed as two digits from speedIconLarge, 12 pixels per
        // digit in the source. readEngineState fills displaySpeed from stageNumber.
        GameCanvas2.drawRegion(x, y, GameCanvas.stageImage, 0, 0, GameCanvas.stageImage.getWidth(), 43, 69, 24);
        // The tens digit is skipped when zero: 7 draws only a 7 at x + 39 from source x 84, while
        // 15 draws 1 at x + 26 (source 12) and 5 at x + 39 (source 60).
        if (GameCanvas2.displaySpeed / 10 != 0) {
            GameCanvas2.drawRegion(x + 26, y, GameCanvas.speedIconLarge, GameCanvas2.displaySpeed / 10 * 12, 0, 12, 22, 11, 21);
        }

        GameCanvas2.drawRegion(x + 39, y, GameCanvas.speedIconLarge, GameCanvas2.displaySpeed % 10 * 12, 0, 12, 22, 11, 21);
    }

    /**
     * 1フレーム分の進行処理
     */
    public final void updateGameTick() {
        // Runs one play frame for the runner scene: copies engine state, stores stepTick in
        // stepCount and calls engine.stepForm before anything reads the count. Then it may start
        // the transition, scrolls the track when allowed, settles hit, after and stop timers, and
        // ends by drawing through drawRaceScene, so the drawing sees this frame's updates.
        readEngineState();
        GameCanvas2.stepCount = GameCanvas2.stepTick;
        GameCanvas.engine.stepForm();
        // The intro is over: the transition starts the worker that loads the play images.
        if (GameCanvas2.stepCount >= 40 && GameCanvas.worker == null && !GameCanvas.exitRequested && !GameCanvas2.transitioning && GameCanvas2.goalReached == 0) {
            // The transition starts once: transitioning stays true, so the test fails on later
            // frames. It needs stepCount 40 or more, no worker, no exit request and no goal
            // reached.
            GameCanvas2.transitioning = true;
            GameCanvas2.transitionDir = 2;
        }
        // Scrolling runs only when the stage is idle, speedLevel is above 0, input isn't blocked,
        // no attack runs, lockMode isn't 1, holdFlag is 0 and exitRequested is set.
        if (StageManager.isIdle() == 1 && GameCanvas2.speedLevel > 0 && GameCanvas2.inputBlocked == 0 && GameCanvas2.combo == 0 && GameCanvas2.lockMode != 1 && GameCanvas2.holdFlag == 0 && GameCanvas.exitRequested) {
            GameCanvas2.scrollPixel += GameCanvas2.tickStep;
            // The test is strictly greater: with tickLength 16 and tickStep 3, 15 becomes 18 and
            // one tile passes, leaving 2 after the modulo below; a value of exactly 16 waits for
            // the next frame.
            if (GameCanvas2.scrollPixel > GameCanvas2.tickLength) {
                // pendingFlag is raised once per tile while no stop timer runs and it isn't
                // already set.
                if (GameCanvas2.stopTimer == 0 && GameCanvas2.pendingFlag == 0) {
                    GameCanvas2.pendingFlag = 1;
                }

                ++GameCanvas2.scrollPos;
                // scrollPos walks 48 track cells and wraps from 47 to 0.
                if (GameCanvas2.scrollPos == 48) {
                    GameCanvas2.scrollPos = 0;
                }

                GameCanvas.engine.handleTimerEvent(1);
                // && binds tighter than ||, so distance counts in subMode 0, or in subMode 1 when
                // lockMode is 0.
                if (GameCanvas2.subMode == 0 || GameCanvas2.subMode == 1 && GameCanvas2.lockMode == 0) {
                    ++GameCanvas2.distance;
                    // distance wraps to 0 past 900000.
                    if (GameCanvas2.distance > 900000) {
                        GameCanvas2.distance = 0;
                    }
                }

                // The slot at the head is cleared before the head moves, so the ring of 15 note
                // slots drops the slot that scrolled off and reuses it at the far end.
                GameCanvas2.noteSlots[GameCanvas2.noteHead] = 0;
                ++GameCanvas2.noteHead;
                if (GameCanvas2.noteHead == 15) {
                    GameCanvas2.noteHead = 0;
                }

                GameCanvas.engine.autoSpawnEvents();
                GameCanvas2.beatFrame = 0;
                GameCanvas2.dirtyFlag = 1;
                // Keeping the remainder keeps motion smooth: 18 % 16 leaves 2 pixels into the next
                // tile.
                GameCanvas2.scrollPixel %= GameCanvas2.tickLength;
            }
        }

        // A pending hit is cleared after 4 idle frames, or at once when a stop timer is running.
        if (GameCanvas2.hitPending == 1) {
            if (StageManager.isIdle() == 1) {
                ++GameCanvas2.hitDelay;
            }

            if (GameCanvas2.hitDelay == 4 || GameCanvas2.stopTimer > 0) {
                GameCanvas2.hitPending = 0;
                GameCanvas2.hitDelay = 0;
            }
        }

        // afterCounter runs from 1 to 5, then calls StageManager.updateRunner once and stops at 0.
        if (GameCanvas2.afterCounter > 0) {
            ++GameCanvas2.afterCounter;
            if (GameCanvas2.afterCounter > 4) {
                GameCanvas2.afterCounter = 0;
                StageManager.updateRunner();
            }
        }

        // The runner and road line update only while no attack animation runs; the road line also
        // waits while the stop timer runs.
        if (GameCanvas2.combo == 0) {
            GameCanvas.engine.updateRunnerAlt();
            if (GameCanvas2.stopTimer == 0) {
                GameCanvas.engine.updateRoadLine();
            }
        }

        // While the stop timer runs and the game isn't paused, the gauge drops by 2 per frame and
        // the engine's round-end and note handlers run.
        if (GameCanvas2.stopTimer > 0 && GameCanvas2.paused == 0) {
            if (GameCanvas2.gauge > 0) {
                GameCanvas2.gauge -= 2;
            }

            GameCanvas.engine.handleRoundEnd(2);
            GameCanvas.engine.findNoteAndAdd();
        }

        drawRaceScene();
    }

    /**
     * プレイ画面中の描写
     */
    public final void drawRaceScene() {
        // Draws the runner scene: special icon, then the track when speedLevel is above 1 (copying
        // its trackOffsetY into playerOffset), the player from count 40, updateGameState, the
        // layers, and during counts below 40 the intro poses and sliding counter, then the bars,
        // popup and panels.
        GameCanvas2.resetClip();
        drawSpecialIcon();
        if (GameCanvas2.speedLevel > 1) {
            drawTrack();
            GameCanvas2.playerOffset = Stage.trackOffsetY;
        }

        if (GameCanvas2.stepCount >= 40) {
            // cooldown counts idle frames from 1 to 10, then returns to 0.
            if (GameCanvas2.cooldown > 0 && StageManager.isIdle() == 1) {
                ++GameCanvas2.cooldown;
                if (GameCanvas2.cooldown == 10) {
                    GameCanvas2.cooldown = 0;
                }
            }

            // The player is moved and drawn only after the intro, from stepCount 40.
            updateFrame();
        }

        // updateGameState runs before the layers, so a gauge at 0 switches the screen state before
        // the rest of this frame is drawn.
        updateGameState();
        if (GameCanvas2.stepCount >= 40) {
            drawLayers();
        }

        // resetFlag is cleared on the frame where stepCount is 1.
        if (GameCanvas2.stepCount == 1) {
            GameCanvas2.resetFlag = 0;
        }

        if (GameCanvas2.stepCount < 40) {
            if (GameCanvas2.stepCount < 12) {
                GameCanvas2.alphaLevel = 100;
                GameCanvas2.drawCharacter(30, GameCanvas2.screenHeight, 0);
                GameCanvas2.setColor(16777215);
                // Same row rule as the title screen: (stepCount - 1) / 4 + 5 gives row 5 for
                // counts 0 to 4, row 6 for 5 to 8 and row 7 for 9 to 11; drawing below that row's
                // y (less 60) is clipped to the region.
                GameCanvas2.setClip(0, 82 + GameCanvas2.introPositions[(GameCanvas2.stepCount - 1) / 4 + 5][1] - 60, 200, GameCanvas2.screenHeight);
                if (GameCanvas2.stepCount % 2 == 0) {
                    drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.introPositions[(GameCanvas2.stepCount - 1) / 4 + 5][0], 62 + GameCanvas2.introPositions[(GameCanvas2.stepCount - 1) / 4 + 5][1] - 36);
                } else {
                    drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.introPositions[(GameCanvas2.stepCount - 1) / 4 + 5][0] - 30, 62 + GameCanvas2.introPositions[(GameCanvas2.stepCount - 1) / 4 + 5][1] + 2 - 36);
                }
            } else if (GameCanvas2.stepCount < 15) {
                GameCanvas2.alphaLevel = 100;
                GameCanvas2.drawCharacter(30, GameCanvas2.screenHeight, 1);
                drawLayers();
            } else {
                GameCanvas2.alphaLevel = 0;
                // The pose loops through 7 frames: count 15 gives 5, 16 gives 6 and 17 gives 0.
                GameCanvas2.drawCharacter(30, GameCanvas2.screenHeight, (2 + (GameCanvas2.stepCount - 12)) % 7);
                drawLayers();
            }
        }

        if (GameCanvas2.subMode != 1) {
            // The nitro bar is hidden only in subMode 1.
            drawNitroBar();
        }

        drawBonusPopup();
        if (GameCanvas2.subMode == 1 && GameCanvas2.lockMode == 0) {
            // In subMode 1 with lockMode 0 the info panel and speed readout replace the gauge and
            // the large speed number.
            drawInfoPanel(GameCanvas2.popupIndexA);
            drawSpeedReadout();
        } else {
            drawSpeedGauge();
            GameCanvas2.setTextStyle(3, 8);
            // The speed digits end 29 pixels from the right edge, with MPH right-aligned after
            // them.
            drawNumber(GameCanvas2.speedReadout, GameCanvas2.screenWidth - 22, GameCanvas2.screenHeight - 10 - 25, 4);
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 2, GameCanvas2.screenHeight - 10 - 23, "MPH", 2, 0);
        }

        // In subMode 0 the counter slides in from the right during counts 11 to 19 (15 pixels a
        // tick: count 11 at centreX + 155, 19 at centreX + 35), rests at centreX + 10 for 20 to
        // 33, sits at centreX + 30 for 34 and 35, and for 36 to 39 splits into two copies moving
        // 50 pixels a tick in opposite directions (count 37: centreX - 40 and centreX + 60).
        if (GameCanvas2.stepCount < 40 && GameCanvas2.stepCount > 10 && GameCanvas2.subMode == 0) {
            if (GameCanvas2.stepCount < 20) {
                drawCounter(GameCanvas2.centerX + 150 - (GameCanvas2.stepCount - 10) * 15 + 10, GameCanvas2.screenHeight / 2 - 15);
            } else if (GameCanvas2.stepCount < 34) {
                drawCounter(GameCanvas2.centerX + 10, GameCanvas2.screenHeight / 2 - 15);
            } else if (GameCanvas2.stepCount != 34 && GameCanvas2.stepCount != 35) {
                drawCounter(GameCanvas2.centerX - (GameCanvas2.stepCount - 36) * 50 + 10, GameCanvas2.screenHeight / 2 - 15);
                drawCounter(GameCanvas2.centerX + (GameCanvas2.stepCount - 36) * 50 + 10, GameCanvas2.screenHeight / 2 - 15);
            } else {
                drawCounter(GameCanvas2.centerX + 20 + 10, GameCanvas2.screenHeight / 2 - 15);
            }
        }

        if (GameCanvas2.subMode == 1 && GameCanvas2.lockMode == 0) {
            // A small piece near the bottom right bobs 3 pixels on every other frame.
            GameCanvas2.drawRegion(GameCanvas2.screenWidth - 5, GameCanvas2.screenHeight - GameCanvas2.stepCount % 2 * 3, GameCanvas.pencilImages[0], 55, 70, 10, 9, 4, 9);
        }

    }

    /**
     * ロード画面の描写
     */
    public final void drawRoadScene() {
        // Draws the road scene: three black lines across at offsetX + baseY with a white gap in
        // the middle while targetKind is 15, the target tile, wall sprites at both edges, then
        // bounce checks, the road line, the moving car, the side obstacle, the game state and
        // panels.
        readEngineState();
        GameCanvas2.stepCount = GameCanvas2.stepTick;
        GameCanvas2.resetClip();

        for (int line = 0; line < 3; ++line) {
            GameCanvas2.setColor(0, 0, 0);
            GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, GameCanvas2.offsetX + line + GameCanvas2.baseY);
            if (GameCanvas2.targetKind == 15) {
                GameCanvas2.setColor(255, 255, 255);
                GameCanvas2.drawHLine(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth, GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth, GameCanvas2.offsetX + line + GameCanvas2.baseY);
            }
        }

        // flashCounter counts from 1 to 10 and back to 0, only while modeFlag and paused are both
        // 0.
        if (GameCanvas2.flashCounter > 0 && GameCanvas2.modeFlag == 0 && GameCanvas2.paused == 0) {
            ++GameCanvas2.flashCounter;
            if (GameCanvas2.flashCounter == 10) {
                GameCanvas2.flashCounter = 0;
            }
        }

        drawSpecialIcon();

        // The tile is handled with page 0, so none of handleEvent's page-1 attack triggers or item
        // pickups can fire from here.
        handleEvent(GameCanvas2.centerX - GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas2.targetKind, 0);


        // Four drawRegion calls place the two-part wall sprite from logoImages[lanePhase] at x 2
        // and at screenWidth - tickLength - 2, both 2 * tickLength above the road line; sizes and
        // offsets come from spriteCoords rows lanePhase and lanePhase + 3.
        GameCanvas2.drawRegion(2, GameCanvas2.offsetX - GameCanvas2.tickLength * 2 + GameCanvas2.baseY, GameCanvas.logoImages[GameCanvas2.lanePhase], 0, GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2 + 1], GameCanvas2.tickLength, GameCanvas2.tickLength * 2, 0, -1);
        GameCanvas2.drawRegion(2, GameCanvas2.offsetX - GameCanvas2.tickLength * 2 + GameCanvas2.baseY, GameCanvas.logoImages[GameCanvas2.lanePhase], 1 * GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2], 0, GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2], GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2 + 1], GameCanvas2.spriteCoords[(GameCanvas2.lanePhase + 3) * 2], GameCanvas2.spriteCoords[(GameCanvas2.lanePhase + 3) * 2 + 1]);
        GameCanvas2.drawRegion(GameCanvas2.screenWidth - GameCanvas2.tickLength - 2, GameCanvas2.offsetX - GameCanvas2.tickLength * 2 + GameCanvas2.baseY, GameCanvas.logoImages[GameCanvas2.lanePhase], 0, GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2 + 1], GameCanvas2.tickLength, GameCanvas2.tickLength * 2, 0, -1);
        GameCanvas2.drawRegion(GameCanvas2.screenWidth - GameCanvas2.tickLength - 2, GameCanvas2.offsetX - GameCanvas2.tickLength * 2 + GameCanvas2.baseY, GameCanvas.logoImages[GameCanvas2.lanePhase], 0 * GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2], 0, GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2], GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2 + 1], GameCanvas2.spriteCoords[(GameCanvas2.lanePhase + 3) * 2], GameCanvas2.spriteCoords[(GameCanvas2.lanePhase + 3) * 2 + 1]);


        StageManager.checkBounceWindow();
        GameCanvas.engine.checkBounceWindowAlt();
        GameCanvas.engine.updateRoadLine();
        // updateCarPosition runs after the road line update, so the car is drawn over the updated
        // line.
        updateCarPosition();
        drawSideObstacle();

        updateGameState();
        drawLayers();
        drawBonusPopup();

        drawInfoPanel(GameCanvas2.popupIndexB);
        drawSpeedReadout();
        if (GameCanvas2.lockMode != 0) {
            drawSpeedGauge();
        }

        // A pending hit here is cleared after 4 frames, counted on every frame rather than only
        // idle ones.
        if (GameCanvas2.hitPending == 1) {
            ++GameCanvas2.hitDelay;
            if (GameCanvas2.hitDelay == 4) {
                GameCanvas2.hitPending = 0;
                GameCanvas2.hitDelay = 0;
            }
        }

    }

    /**
     * 車の移動と描写
     */
    private void updateCarPosition() {
        // Shifts offsetX by scrollDelta for this call only, consumes scrollDelta, and restores
        // offsetX at the end. The pointer moves by tickStep per idle frame and turns around at the
        // edges, picking a new target kind once on each run.
        int savedOffset;
        savedOffset = GameCanvas2.offsetX;
        GameCanvas2.offsetX -= GameCanvas2.scrollDelta;
        GameCanvas2.scrollDelta = 0;
        // While the pointer is inside the centre gap, pendingKind is cleared.
        if (GameCanvas2.pointerX > GameCanvas2.centerX - GameCanvas2.halfWidth && GameCanvas2.pointerX < GameCanvas2.centerX + GameCanvas2.halfWidth) {
            GameCanvas2.pendingKind = 0;
        }

        if (GameCanvas2.direction == 0) {
            if (StageManager.isIdle() == 1 && GameCanvas2.combo == 0) {
                GameCanvas2.pointerX += GameCanvas2.tickStep;
            }

            // A new target kind is picked once per run when the pointer passes screenWidth - 2 *
            // tickLength: 144 on a 176-pixel screen with tickLength 16.
            if (GameCanvas2.pointerX > GameCanvas2.screenWidth - GameCanvas2.tickLength * 2 && GameCanvas2.spawnFlag == 0) {
                GameCanvas2.targetKind = StageManager.pickRandomKindTier();
                GameCanvas2.spawnFlag = 1;
            }

            // The pointer turns past screenWidth - halfWidth (168 with halfWidth 8) and spawnFlag
            // is cleared for the return run.
            if (GameCanvas2.pointerX > GameCanvas2.screenWidth - GameCanvas2.halfWidth) {
                GameCanvas2.direction = 1;
                GameCanvas2.spawnFlag = 0;
            }

            if (GameCanvas2.combo == 0) {
                // The icon set is chosen by speedLevel / 7 * 2 + direction, so every 7 levels use
                // a new pair of images, one per direction.
                GameCanvas2.drawRoadPiece(GameCanvas2.pointerX, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.iconSet[GameCanvas2.speedLevel / 7 * 2 + GameCanvas2.direction], GameCanvas2.speedLevel / 7, GameCanvas2.direction, GameCanvas2.stepCount % 8);
            } else if (GameCanvas2.combo == 1) {
                // During an attack the car is drawn by the attack pattern, with state swapped in
                // and out around it.
                int ground = enterAnimation();
                updateAttackPatternA();
                leaveAnimation(ground);
            } else if (GameCanvas2.combo == 2) {
                int ground = enterAnimation();
                updateSpecialAttackPattern();
                leaveAnimation(ground);
            }
        } else {
            if (GameCanvas2.combo == 0 && StageManager.isIdle() == 1) {
                GameCanvas2.pointerX -= GameCanvas2.tickStep;
            }

            // The return run mirrors the outward one: the pick happens below 2 * tickLength and
            // the turn below halfWidth.
            if (GameCanvas2.pointerX < GameCanvas2.tickLength * 2 && GameCanvas2.spawnFlag == 0) {
                GameCanvas2.targetKind = StageManager.pickRandomKindTier();
                GameCanvas2.spawnFlag = 1;
            }

            if (GameCanvas2.pointerX < GameCanvas2.halfWidth) {
                GameCanvas2.direction = 0;
                GameCanvas2.spawnFlag = 0;
            }

            if (GameCanvas2.combo == 0) {
                GameCanvas2.drawRoadPiece(GameCanvas2.pointerX, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.iconSet[GameCanvas2.speedLevel / 7 * 2 + GameCanvas2.direction], GameCanvas2.speedLevel / 7, GameCanvas2.direction, GameCanvas2.stepCount % 8);
            } else if (GameCanvas2.combo == 1) {
                int ground = enterAnimation();
                updateAttackPatternA();
                leaveAnimation(ground);
            } else if (GameCanvas2.combo == 2) {
                int ground = enterAnimation();
                updateSpecialAttackPattern();
                leaveAnimation(ground);
            }
        }

        // The original offset is put back as a short, so the delta never carries into the next
        // call.
        GameCanvas2.offsetX = (short)savedOffset;
    }

    /**
     * コース脇のオブジェクトを描写
     */
    private static void drawSideObstacle() {
        // Only pendingKind 4 to 6 draw, using frame pendingKind - 1 (3 to 5) from penImages. The
        // piece sits next to the centre gap on the side the pointer is on; kind 6 alternates
        // frames 7 and 6 while animStep is below 3 and the pointer is within one tile outside the
        // gap.
        int frame;
        if (GameCanvas2.pendingKind > 3 && GameCanvas2.pendingKind < 7) {
            frame = GameCanvas2.pendingKind - 1;
            if (GameCanvas2.pointerX <= GameCanvas2.centerX) {
                if (GameCanvas2.pendingKind == 6) {
                    if (GameCanvas2.animStep < 3 && GameCanvas2.pointerX > GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth - GameCanvas2.tickLength && GameCanvas2.pointerX < GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth) {
                        // 7 - animStep % 2 gives frame 7 at animStep 0 and 2 and frame 6 at 1; the
                        // anchors come from the same tileAnchors row at index frame * 2 and frame
                        // * 2 + 1.
                        GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth - GameCanvas2.tickLength, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * (7 - GameCanvas2.animStep % 2), 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(7 - GameCanvas2.animStep % 2) * 2], GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(7 - GameCanvas2.animStep % 2) * 2 + 1]);
                    } else {
                        GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth - GameCanvas2.tickLength, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * frame, 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][frame * 2], GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][frame * 2 + 1]);
                    }
                } else {
                    GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth - GameCanvas2.tickLength, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * frame, 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][frame * 2], GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][frame * 2 + 1]);
                }
            } else if (GameCanvas2.pendingKind == 6) {
                if (GameCanvas2.animStep < 3 && GameCanvas2.pointerX > GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth && GameCanvas2.pointerX < GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth + GameCanvas2.tickLength) {
                    GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * (7 - GameCanvas2.animStep % 2), 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(7 - GameCanvas2.animStep % 2) * 2], GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(7 - GameCanvas2.animStep % 2) * 2 + 1]);
                } else {
                    GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * frame, 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][frame * 2], GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][frame * 2 + 1]);
                }
            } else {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * frame, 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][frame * 2], GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][frame * 2 + 1]);
            }
        }

    }

    /**
     * 3車線の場面の描写
     */
    public final void drawTunnelScene() {
        // Draws the three-lane scene: ten black lines in three spans leaving two gaps, lane posts,
        // enemy arrows, the difficulty schedule, spawning, the player by attack state, then the
        // engine's movement and the panels.
        readEngineState();
        GameCanvas2.stepCount = GameCanvas2.stepTick;
        GameCanvas2.resetClip();

        // The three spans run from 0 to the left gap, across the middle lane, and from the right
        // gap to the edge.
        for(int line = 0; line < 10; ++line) {
            GameCanvas2.setColor(0, 0, 0);
            GameCanvas2.drawHLine(0, GameCanvas2.screenWidth / 2 - GameCanvas2.tickLength * 2, GameCanvas2.offsetX + line + GameCanvas2.baseY);
            GameCanvas2.drawHLine(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth, GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth, GameCanvas2.offsetX + line + GameCanvas2.baseY);
            GameCanvas2.drawHLine(GameCanvas2.screenWidth / 2 + GameCanvas2.tickLength * 2, GameCanvas2.screenWidth, GameCanvas2.offsetX + line + GameCanvas2.baseY);
        }

        GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 - GameCanvas2.tickLength * 2 - 6, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.pencilImages[0], 60, 80, 12, 10, 0, 0);
        GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth - 6, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.pencilImages[0], 60, 80, 12, 10, 0, 0);
        GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth - 6, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.pencilImages[0], 60, 80, 12, 10, 0, 0);
        GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.tickLength * 2 - 6, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.pencilImages[0], 60, 80, 12, 10, 0, 0);
        StageManager.countNearbyEnemies();
        // countNearbyEnemies runs first, and its leftMarkers and rightMarkers counts decide
        // whether an arrow shows above each side lane.
        if (GameCanvas2.leftMarkers > 0) {
            GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 - GameCanvas2.tickLength * 2, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.tickLength - 5, GameCanvas.pencilImages[0], 55, 70, 10, 9, 4, 9);
        }

        if (GameCanvas2.rightMarkers > 0) {
            GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.tickLength * 2, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.tickLength - 5, GameCanvas.pencilImages[0], 55, 70, 10, 9, 4, 9);
        }

        if (GameCanvas2.paused == 0) {
            // Each change fires on the single frame where stepCount equals the value:
            // spawnInterval 20 at 250 and 15 at 1000, speedAccum raised by tickStep / 4 at 500 and
            // again at 3000, and none of it while paused.
            if (GameCanvas2.stepCount == 250) {
                GameCanvas2.spawnInterval = 20;
            } else if (GameCanvas2.stepCount == 500) {
                GameCanvas2.speedAccum += GameCanvas2.tickStep / 4;
            } else if (GameCanvas2.stepCount == 1000) {
                GameCanvas2.spawnInterval = 15;
            } else if (GameCanvas2.stepCount == 3000) {
                GameCanvas2.speedAccum += GameCanvas2.tickStep / 4;
            }
        }

        if (StageManager.isIdle() == 1) {
            ++GameCanvas2.spawnCounter;
        }

        // spawnCounter restarts at randomInt(0, 6) rather than 0, so the gap between spawns
        // varies.
        if (GameCanvas2.spawnCounter >= GameCanvas2.spawnInterval) {
            StageManager.spawnEntity();
            GameCanvas2.spawnCounter = (short)GameCanvas2.randomInt(0, 6);
        }

        // resetCounter counts from 1 to 10, then ends any attack by setting combo to 0.
        if (GameCanvas2.resetCounter > 0) {
            ++GameCanvas2.resetCounter;
            if (GameCanvas2.resetCounter == 10) {
                GameCanvas2.resetCounter = 0;
                GameCanvas2.combo = 0;
            }
        }

        if (GameCanvas2.combo == 0) {
            GameCanvas2.drawRoadPiece(GameCanvas2.screenWidth / 2, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.iconSet[GameCanvas2.speedLevel / 7 * 2 + GameCanvas2.direction], GameCanvas2.speedLevel / 7, GameCanvas2.direction, GameCanvas2.stepCount % 8);
        } else if (GameCanvas2.combo == 1) {
            GameCanvas2.drawRoadPiece(GameCanvas2.screenWidth / 2, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.frameImages[GameCanvas2.speedLevel / 7 * 2 + GameCanvas2.direction], 1, GameCanvas2.direction, 5);
        } else if (GameCanvas2.combo == 2) {
            if (GameCanvas2.animStep < 4) {
                // The jump raises the player by 0, 12, 24, 36, 24, 12 and 0 pixels over animStep 0
                // to 6, then combo returns to 0.
                GameCanvas2.offsetY = (short)(GameCanvas2.animStep * 12);
            } else {
                GameCanvas2.offsetY = (short)(36 - (GameCanvas2.animStep - 3) * 12);
            }

            GameCanvas2.drawRoadPiece(GameCanvas2.screenWidth / 2, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.offsetY, GameCanvas.bgImages[GameCanvas2.speedLevel / 7 * 2 + GameCanvas2.direction], 1, GameCanvas2.direction, GameCanvas2.animStep);
            ++GameCanvas2.animStep;
            if (GameCanvas2.animStep == 7) {
                GameCanvas2.combo = 0;
            }

            // offsetY goes back to 0 before drawMarkers, which subtracts it, so the side markers
            // don't follow the jump.
            GameCanvas2.offsetY = 0;
        }

        GameCanvas.engine.moveEntities();
        StageManager.updateTimers();
        GameCanvas.engine.updateRoadLine();
        drawMarkers();
        drawSprites();

        updateGameState();
        drawLayers();
        drawBonusPopup();

        drawInfoPanel(GameCanvas2.popupIndexC);
        drawSpeedReadout();
        if (GameCanvas2.lockMode != 0) {
            drawSpeedGauge();
        }

        if (GameCanvas2.hitPending == 1) {
            ++GameCanvas2.hitDelay;
            if (GameCanvas2.hitDelay == 3) {
                GameCanvas2.hitPending = 0;
                GameCanvas2.hitDelay = 0;
            }
        }

    }

    /**
     * 左右のマーカーを描写
     */
    private static void drawMarkers() {
        // Left marker types 1 and 4 and right types 3 and 6 each draw a 13 by 13 piece of
        // penImages[1] beside the outer gaps; other non-zero types draw nothing.
        if (GameCanvas2.markerTypeLeft != 0) {
            if (GameCanvas2.markerTypeLeft == 1) {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 - GameCanvas2.tickLength * 2 - GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.offsetY, GameCanvas.penImages[1], 26, 0, 13, 13, 0, 11);
            } else if (GameCanvas2.markerTypeLeft == 4) {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 - GameCanvas2.tickLength * 2 - GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.offsetY, GameCanvas.penImages[1], 39, 0, 13, 13, 0, 9);
            }
        }

        if (GameCanvas2.markerTypeRight != 0) {
            if (GameCanvas2.markerTypeRight == 3) {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.tickLength + GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.offsetY, GameCanvas.penImages[1], 0, 0, 13, 13, 0, 11);
            } else if (GameCanvas2.markerTypeRight == 6) {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth / 2 + GameCanvas2.tickLength + GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.offsetY, GameCanvas.penImages[1], 39, 0, 13, 13, 0, 9);
            }
        }

    }

	
	/**
	 * Draws the ten entity slots by type: 3 and 4 as a pencil piece that changes frame every 4
	 * frames, 2 and 1 from rows 0 and 20 of extraImage alternating every frame, 5 and 6 as a fixed
	 * piece, and any other type not at all.
	 */
	private static void drawSprites() {
		for (int index = 0; index < 10; index++) {
            if ((GameCanvas2.spriteTypes[index] != 3) && (GameCanvas2.spriteTypes[index] != 4)) {
                if ((GameCanvas2.spriteTypes[index] != 1) && (GameCanvas2.spriteTypes[index] != 2)) {
                    if ((GameCanvas2.spriteTypes[index] != 5) && (GameCanvas2.spriteTypes[index] != 6)) {
                        continue;
                    }
                    GameCanvas2.drawRegion(GameCanvas2.entityX[index], GameCanvas2.entityY[index],
                                  GameCanvas.pencilImages[0], 0x2d, 0x4f, 0x0f, 0x0e, 0x07, 0x0c);
                }
                else if (GameCanvas2.spriteTypes[index] == 2) {
                    if ((GameCanvas2.frameCount % 2) == 0) {
                        GameCanvas2.drawRegion(GameCanvas2.entityX[index], GameCanvas2.entityY[index],
                                      GameCanvas.extraImage, 0x00, 0x00, 0x1e, 0x14, 0x0f, 0x14);
                    }
                    else {
                        GameCanvas2.drawRegion(GameCanvas2.entityX[index], GameCanvas2.entityY[index], 
                                      GameCanvas.extraImage, 0x1e, 0x00, 0x1e, 0x14, 0x0f, 0x14);
                    }
                }
                else if ((GameCanvas2.frameCount % 2) == 0) {
                    GameCanvas2.drawRegion(GameCanvas2.entityX[index], GameCanvas2.entityY[index], 
                                  GameCanvas.extraImage, 0x00, 0x14, 0x1e, 0x14, 0x0f, 0x14);
                }
                else {
                    GameCanvas2.drawRegion(GameCanvas2.entityX[index], GameCanvas2.entityY[index], 
                                  GameCanvas.extraImage, 0x1e, 0x14, 0x1e, 0x14, 0x0f, 0x14);
                }
            }
            else {
                GameCanvas2.drawRegion(GameCanvas2.entityX[index], GameCanvas2.entityY[index],
                              GameCanvas.pencilImages[0],     0x0f * ((GameCanvas2.frameCount / 0x04) % 2), 0x66, 0x0f, 0x12, 0x06, 0x12);
                continue;
            }
        }
	}

	/**
	 * Draws two grey lines across, one at the road line and one three tiles above it.
	 */
	private static void drawRoadLines() {
		GameCanvas2.setColor(0x9b, 0x9b, 0x9b);
        GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, GameCanvas2.roadY + GameCanvas2.roadOffsetY);
        GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, GameCanvas2.roadY - (3 * GameCanvas2.tileSize) + GameCanvas2.roadOffsetY);
	}

	/**
	 * Draws the side-scrolling road scene. When idle and moving it advances one tile each time
	 * scrollPixel passes tileSize; when halted it rolls back at half speed. Then pickups, car,
	 * triggers, state and panels follow.
	 */
	public final void drawScene() {
		readEngineState();
		GameCanvas2.prepareFrame();
        for (int index = 0; index < GameCanvas2.roadLineCount; index++) {
            GameCanvas2.setColor(0x00, 0x00, 0x00);
            GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, (GameCanvas2.roadY + index) + GameCanvas2.roadOffsetY);
        }
        if ((StageManager.isIdle() == 1) && (GameCanvas2.speedLevel > 0) &&
            (GameCanvas2.stopFlag == 0) && (GameCanvas2.combo == 0)) {
            GameCanvas2.scrollPixel += GameCanvas2.scrollSpeed;
            if (GameCanvas2.scrollPixel > GameCanvas2.tileSize) {
                GameCanvas.engine.checkDrop(1);
                // This scene's track ring has 30 cells, so scrollPos wraps at 30 here.
                GameCanvas2.scrollPos = (GameCanvas2.scrollPos + 1) % 30;
                // distance counts only with raceMode 0 and wraps to 0 past 90000; stepCount wraps
                // the same way.
                if ((GameCanvas2.raceMode == 0) && (++GameCanvas2.distance > 90000)) {
                    GameCanvas2.distance = 0;
                }
                if (++GameCanvas2.stepCount > 90000) {
                    GameCanvas2.stepCount = 0;
                }
                GameCanvas2.noteSlots[GameCanvas2.noteHead] = 0;
                // The note ring advances with the tile, clearing the slot that left.
                GameCanvas2.noteHead = ((short) (++GameCanvas2.noteHead % 15));
                GameCanvas2.laneOffset = 0;
                GameCanvas2.redrawFlag = 1;
                GameCanvas2.scrollPixel %= GameCanvas2.tileSize;
            }
        }
        else if ((GameCanvas2.haltFlag == 1) && (StageManager.isIdle() == 1)) {
            // rolls back at half speed
            GameCanvas2.scrollPixel -= GameCanvas2.scrollSpeed / 2;
            if ((GameCanvas2.tutorialFlag == 0) && (GameCanvas2.scrollPixel < 0)) {
                GameCanvas.engine.checkDrop(2);
                // Adding 30 before subtracting keeps the index non-negative: 0 steps back to 29.
                GameCanvas2.scrollPos = ((GameCanvas2.scrollPos + 30) - 1) % 30;
                // distance stops at 0 when rolling back.
                if (--GameCanvas2.distance < 0) {
                    GameCanvas2.distance = 0;
                }
                GameCanvas2.noteHead = ((short) (((GameCanvas2.noteHead + 15) - 1) % 15));
                GameCanvas2.laneOffset = 0;
                GameCanvas2.redrawFlag = 1;
                // A negative remainder becomes the offset into the previous tile: -3 with tileSize
                // 16 gives 13.
                GameCanvas2.scrollPixel = (short) (GameCanvas2.tileSize + GameCanvas2.scrollPixel);
            }
        }
        GameCanvas.engine.checkTrigger();
        drawPickups();
        drawCar();
        GameCanvas.engine.triggerBonus();
        GameCanvas.engine.updateRoadLine();
        updateGameState();
        drawLayers();
        drawBonusPopup();
        drawSpeedReadout();
        drawInfoPanel(GameCanvas2.roadScore);
        if (GameCanvas2.raceMode != 0) {
            drawSpeedGauge();
        }
        // A pending hit clears on the 4th frame counted here.
        if ((GameCanvas2.hitPending == 1) && (++GameCanvas2.hitDelay == 4)) {
            GameCanvas2.hitPending = 0;
            GameCanvas2.hitDelay = 0;
        }
	}

	/**
	 * For each visible tile, draws a pickup icon where laneFlags is 1, jittering one pixel with
	 * frame parity 13 pixels above the road, then the road segment for that tile.
	 */
	private void drawPickups() {
		for (int index = 0; index < GameCanvas2.visibleTiles; index++) {
            if (GameCanvas2.laneFlags[(GameCanvas2.scrollPos + index) % 30] == 1) {
                // A tile's x is tileSize * index - scrollPixel: with tileSize 16 and scrollPixel
                // 5, tile 2 starts at 27.
                GameCanvas2.drawRegion((GameCanvas2.tileSize * index) - GameCanvas2.scrollPixel + (GameCanvas2.frameCount % 2),
                              GameCanvas2.roadY + GameCanvas2.roadOffsetY + (GameCanvas2.frameCount % 2) - 13,
                              GameCanvas.iconImages[GameCanvas2.speedLevel / 7],
                              GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, 0);
            }
            drawRoadSegment((GameCanvas2.tileSize * index) - GameCanvas2.scrollPixel, GameCanvas2.roadY +
                            GameCanvas2.roadOffsetY, index);
        }
	}

	/**
	 * Draws the car in tile column 1, or column 2 in gameMode 5. While no attack runs it draws the
	 * vehicle and, in mode 5, checks block hits; combo 1 runs attack pattern A and combo 2 the
	 * shot pattern, each between enterAnimation and leaveAnimation.
	 */
	private void drawCar() {
        int num3;
        num3 = 1;
        if (GameCanvas2.gameMode == 5) {
            num3 = 2;
        }
        // blinkTimer counts from 1 to 30, then stops at 0.
        if (GameCanvas2.blinkTimer > 0) {
            GameCanvas2.blinkTimer++;
            if (GameCanvas2.blinkTimer >= 30) {
                GameCanvas2.blinkTimer = 0;
            }
        }
        if (GameCanvas2.combo == 0) {
            GameCanvas2.drawRoadPiece((GameCanvas2.tileSize * num3) + 0, GameCanvas2.roadY + 
                           GameCanvas2.roadOffsetY, 
                           GameCanvas.iconSet[((GameCanvas2.speedLevel / 7) * 2) + GameCanvas2.vehicleVariant], 
                           GameCanvas2.speedLevel / 7, GameCanvas2.vehicleVariant, GameCanvas2.frameCount % 8);


            if (GameCanvas2.gameMode == 5) {
                StageManager.checkBlockHit();
                return;
            }
        }
        else if (GameCanvas2.combo == 1) {
            int ground = enterAnimation();
            updateAttackPatternA();
            leaveAnimation(ground);
            return;
        }
        else if (GameCanvas2.combo == 2) {
            int ground = enterAnimation();
            updateShotPattern();
            leaveAnimation(ground);
            if (GameCanvas2.gameMode == 5) {
                StageManager.checkBlockHit();
            }
        }
    }

    /**
     * Draws the obstacle scene: two black road lines, scrolling only when not paused, not in the
     * tutorial, moving and not halted, stopped or attacking, then car, obstacles, state, popup and
     * panels. Each tile passed calls updateSpeedDisplay.
     */
    public final void drawSceneAlt() {
        readEngineState();
        GameCanvas2.prepareFrame();
        for (int index = 0; index < 2; index++) {
            GameCanvas2.setColor(0x00, 0x00, 0x00);
            GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, (GameCanvas2.roadY + index) + GameCanvas2.roadOffsetY);
        }
        if (((GameCanvas2.paused == 0) && (GameCanvas2.tutorialFlag == 0)) && (GameCanvas2.speedLevel > 0) &&
            ((GameCanvas2.haltFlag == 0) && (GameCanvas2.stopFlag == 0)) && (GameCanvas2.combo == 0)) {
            GameCanvas2.scrollPixel = (short) (GameCanvas2.scrollPixel + GameCanvas2.scrollSpeed);
            if (GameCanvas2.scrollPixel > GameCanvas2.tileSize) {
                GameCanvas.engine.updateSpeedDisplay();
                GameCanvas2.scrollPos = (GameCanvas2.scrollPos + 1) % 30;
                if ((GameCanvas2.raceMode == 0) && (++GameCanvas2.distance > 90000)) {
                    GameCanvas2.distance = 0;
                }
                if (++GameCanvas2.stepCount > 90000) {
                    GameCanvas2.stepCount = 0;
                }
                GameCanvas2.noteSlots[GameCanvas2.noteHead] = 0;
                GameCanvas2.noteHead = ((short) (++GameCanvas2.noteHead % 15));
                GameCanvas2.laneOffset = 0;
                GameCanvas2.redrawFlag = 1;
                GameCanvas2.scrollPixel = (short) (GameCanvas2.scrollPixel % GameCanvas2.tileSize);
            }
        }
        GameCanvas.engine.checkTrigger();
        GameCanvas.engine.updateRoadLine();
        drawSpeedReadout();
        drawCar();
        drawObstacles();
        updateGameState();
        drawLayers();
        drawBonusPopup();
        if (GameCanvas2.raceMode != 0) {
            drawSpeedGauge();
        }
        drawInfoPanel(GameCanvas2.obstacleScore);
        // A pending hit clears on the 4th frame counted here.
        if ((GameCanvas2.hitPending == 1) && (++GameCanvas2.hitDelay == 4)) {
            GameCanvas2.hitPending = 0;
            GameCanvas2.hitDelay = 0;
        }
    }

    /**
     * For each visible tile and each of four rows, draws blockGrid cells set to 1. A block in tile
     * column 1, where the car is, is drawn as a bomb and removed, adds 20 to the gauge and resets
     * the combo values; blocks elsewhere are drawn as pencil pieces. Vehicle variants 0 and 1
     * behave the same. Each tile's road segment follows.
     */
    private void drawObstacles() {
        for (int index = 0; index < GameCanvas2.visibleTiles; index++) {
            for (int num3 = 0; num3 < 4; num3++) {
                if (GameCanvas2.blockGrid[num3][(GameCanvas2.scrollPos + index) % 30] != 1) {
                    continue;
                }
                if (GameCanvas2.vehicleVariant == 0) {
                    // the obstacle in the vehicle's column explodes on contact
                    if (index == 1) {
                        // The block's y is the road line minus tileSize per row and minus
                        // tileOffset: row 2 with tileSize 16 and tileOffset 8 is 40 above the
                        // road.
                        GameCanvas2.drawRegion(((GameCanvas2.tileSize * index) - GameCanvas2.scrollPixel) +
                                       GameCanvas2.tileOffset, 
                                       ((GameCanvas2.roadY + GameCanvas2.roadOffsetY) - 
                                        (GameCanvas2.tileSize * num3)) - GameCanvas2.tileOffset, 
                                       GameCanvas.bombImage, 0x00, 0x00, 0x28, 0x28, 0x14, 0x16);
                        // Clearing the cell means the explosion is drawn for one frame and the
                        // same block can't hit again.
                        GameCanvas2.blockGrid[num3][(GameCanvas2.scrollPos + index) % 30] = 0;
                        StageManager.addToGauge(0, 20);
                        GameCanvas2.comboCount = 0;
                        GameCanvas2.comboScore = 0;
                        GameCanvas2.comboChain = 0;
                    }
                    else {
                        GameCanvas2.drawRegion(((GameCanvas2.tileSize * index) - GameCanvas2.scrollPixel) +
                                       GameCanvas2.tileOffset, 
                                       ((GameCanvas2.roadY + GameCanvas2.roadOffsetY) - 
                                        (GameCanvas2.tileSize * num3)) - GameCanvas2.tileOffset, 
                                       GameCanvas.pencilImages[0], 
                                       0x0f * ((GameCanvas2.frameCount / 4) % 2), 0x66, 0x0f, 0x12, 0x06, 0x12);
                    }
                }
                else if (GameCanvas2.vehicleVariant == 1) {
                    if (index == 1) {
                        GameCanvas2.drawRegion(((GameCanvas2.tileSize * index) - GameCanvas2.scrollPixel) +
                                       GameCanvas2.tileOffset, 
                                       ((GameCanvas2.roadY + GameCanvas2.roadOffsetY) - 
                                        (GameCanvas2.tileSize * num3)) - GameCanvas2.tileOffset, 
                                       GameCanvas.bombImage, 0x00, 0x00, 0x28, 0x28, 0x14, 0x16);
                        GameCanvas2.blockGrid[num3][(GameCanvas2.scrollPos + index) % 30] = 0;
                        StageManager.addToGauge(0, 20);
                        GameCanvas2.comboCount = 0;
                        GameCanvas2.comboScore = 0;
                        GameCanvas2.comboChain = 0;
                    }
                    else {
                        GameCanvas2.drawRegion(((GameCanvas2.tileSize * index) - GameCanvas2.scrollPixel) +
                                       GameCanvas2.tileOffset, 
                                       ((GameCanvas2.roadY + GameCanvas2.roadOffsetY) - 
                                        (GameCanvas2.tileSize * num3)) - GameCanvas2.tileOffset, 
                                       GameCanvas.pencilImages[0], 
                                       0x0f * ((GameCanvas2.frameCount / 4) % 2), 0x66, 0x0f, 0x12, 0x06, 0x12);
                    }
                }
            }
            drawRoadSegment((GameCanvas2.tileSize * index) - GameCanvas2.scrollPixel,
                            GameCanvas2.roadY + GameCanvas2.roadOffsetY, index);
        }
    }

    /**
     * Draws the lane scene. Each tile passed clears the middle lane, runs three spawn counters,
     * adjusts distanceTotal by the lane slot, advances scrollPos on a 30-cell ring and follows a
     * difficulty schedule. Then the vehicle or crash, the first row, the grid, state and panels
     * are drawn.
     */
    public final void tick() {

        readEngineState();
        GameCanvas2.prepareFrame();
        drawRoadLines();
        if (((GameCanvas2.paused == 0) && (GameCanvas2.tutorialFlag == 0)) && (GameCanvas2.speedLevel > 0) && 
            ((GameCanvas2.haltFlag == 0) && (GameCanvas2.stopFlag == 0)) && (GameCanvas2.blockedFlag == 0)) {
            // triggerHit runs every moving frame, before the scroll is added.
            GameCanvas.engine.triggerHit();
            GameCanvas2.scrollPixel = (short) (GameCanvas2.scrollPixel + GameCanvas2.scrollSpeed);
            if (GameCanvas2.scrollPixel > GameCanvas2.tileSize) {
                StageManager.clearMidLane();
                GameCanvas2.spawnCounterA ++;
                GameCanvas2.spawnCounterB ++;
                GameCanvas2.spawnCounterC ++;
                // Each counter fires spawnLaneEvent with its own lane number, 1, 2 or 3, and
                // restarts at 0.
                if (GameCanvas2.spawnCounterA >= GameCanvas2.spawnIntervalA){
                    GameCanvas2.spawnCounterA = 0;
                    StageManager.spawnLaneEvent(1);
                }
                if (GameCanvas2.spawnCounterB >= GameCanvas2.spawnIntervalB){
                    GameCanvas2.spawnCounterB = 0;
                    StageManager.spawnLaneEvent(2);
                }
                if (GameCanvas2.spawnCounterC >= GameCanvas2.spawnIntervalC){
                    GameCanvas2.spawnCounterC = 0;
                    StageManager.spawnLaneEvent(3);
                }
                // The slot is read before scrollPos moves, so a 1 raises distanceTotal and a 3
                // lowers it for the tile just passed.
                if (GameCanvas2.laneSlots[GameCanvas2.scrollPos] == 1) {
                    GameCanvas2.distanceTotal ++;
                }
                else if (GameCanvas2.laneSlots[GameCanvas2.scrollPos] == 3) {
                    GameCanvas2.distanceTotal --;
                }
                GameCanvas2.scrollPos = (GameCanvas2.scrollPos + 1) % 30;
                if (GameCanvas2.combo == 0) {
                    GameCanvas.engine.updateLanes();
                }

                // spawn intervals tighten as the run gets longer
                if (GameCanvas2.stepCount < 1000) {
                    // Until 1000 tiles the count drives the schedule: at 50 difficultyFlag is set
                    // with intervals A 5 and B 8, at 100 A becomes 4, at 150 B 6, at 200 B 3 and
                    // at 300 B 4.
                    GameCanvas2.stepCount++;
                    switch (GameCanvas2.stepCount) {
                        case 50:
                            GameCanvas2.difficultyFlag = 1;
                            GameCanvas2.spawnIntervalB = 8;
                            GameCanvas2.spawnIntervalA = 5;
                            break;
                        case 100:
                            GameCanvas2.spawnIntervalA = 4;
                            break;
                        case 150:
                            GameCanvas2.spawnIntervalB = 6;
                            break;
                        case 200:
                            GameCanvas2.spawnIntervalB = 3;
                            break;
                        case 300:
                            GameCanvas2.spawnIntervalB = 4;
                            break;
                    }
                }

                GameCanvas2.noteSlots[GameCanvas2.noteHead] = 0;
                GameCanvas2.noteHead = ((short) (++GameCanvas2.noteHead % 15));
                GameCanvas2.redrawFlag = 1;
                GameCanvas2.scrollPixel = (short) (GameCanvas2.scrollPixel % GameCanvas2.tileSize);
            }
        }
        if (GameCanvas2.combo == 0) {
            // respawnTimer counts from 1 to 10, then stops at 0.
            if ((GameCanvas2.respawnTimer > 0) && (++GameCanvas2.respawnTimer == 10)) {
                GameCanvas2.respawnTimer = 0;
            }
            // The vehicle is raised by vehicleLift, which readEngineState takes from playerOffset.
            GameCanvas2.drawRoadPiece(GameCanvas2.tileSize + 0, 
                           (GameCanvas2.roadY + GameCanvas2.roadOffsetY) - GameCanvas2.vehicleLift, 
                           GameCanvas.iconSet[((GameCanvas2.speedLevel / 7) * 2) + GameCanvas2.vehicleVariant], 
                           GameCanvas2.speedLevel / 7, GameCanvas2.vehicleVariant, GameCanvas2.frameCount % 8);
        }
        else if (GameCanvas2.combo == 1) {
            animateCrash();
        }
        GameCanvas.engine.updateRoadLine();
        drawFirstRow();
        // playerOffset takes the track offset that drawFirstRow just computed.
        GameCanvas2.playerOffset = Stage.trackOffsetY;
        drawGrid();
        updateGameState();
        drawLayers();
        drawBonusPopup();
        drawSpeedReadout();
        drawInfoPanel(GameCanvas2.runScore);
        if (GameCanvas2.raceMode != 0) {
            drawSpeedGauge();
        }
        // A pending hit clears on the 2nd frame counted here.
        if ((GameCanvas2.hitPending == 1) && (++GameCanvas2.hitDelay == 2)) {
            GameCanvas2.hitPending = 0;
            GameCanvas2.hitDelay = 0;
        }
    }

    /**
     * Runs one frame of the crash: for the first 7 frames the scroll is pushed by tileOffset / 2,
     * frames 0 and 1 jitter one pixel with frame 4 of frameImages, later frames cycle buttonImages
     * frames 0 to 2, and crashY drops by scrollSpeed per call.
     */
    private static void animateCrash() {
        short posX = GameCanvas2.tileSize;
        if (GameCanvas2.crashFrame < 7) {
            GameCanvas2.scrollPixel += GameCanvas2.tileOffset / 2;
        }
        if (GameCanvas2.crashFrame < 2) {
            GameCanvas2.drawRoadPiece(posX + (GameCanvas2.crashFrame % 2),
                          GameCanvas2.crashY,
                          GameCanvas.frameImages[((GameCanvas2.speedLevel / 7) * 2) + GameCanvas2.vehicleVariant], 
                          GameCanvas2.speedLevel / 7, GameCanvas2.vehicleVariant, 4);
        }
        else {
            GameCanvas2.drawRoadPiece(posX + 0, 
                          GameCanvas2.crashY, 
                          GameCanvas.buttonImages[((GameCanvas2.speedLevel / 7) * 2) + GameCanvas2.vehicleVariant], 
                          GameCanvas2.speedLevel / 7, GameCanvas2.vehicleVariant, GameCanvas2.crashFrame % 3);
        }
        GameCanvas2.crashFrame++;
        GameCanvas2.crashY += GameCanvas2.scrollSpeed;
        // once the vehicle has left the screen, play resumes
        if (GameCanvas2.crashY > (GameCanvas2.screenHeight + (GameCanvas2.tileSize * 2))) {
            // Once crashY passes screenHeight + 2 tiles (240 on a 208-high screen with tileSize
            // 16), all crash state is reset, the track grid cleared and respawnTimer started at 1.
            GameCanvas2.combo = 0;
            GameCanvas2.crashType = 0;
            GameCanvas2.haltFlag = 0;
            GameCanvas2.crashFrame = 0;
            GameCanvas2.crashY = 0;
            StageManager.clearTrackGrid();
            GameCanvas2.respawnTimer = 1;
        }
    }

	/**
	 * Fills the nitro bar red from x 22, nitroLevel / 2 pixels wide (50 at level 100), clipped to
	 * that rectangle, then draws the gauge frame over it.
	 */
	private static void drawNitroBar() {
		GameCanvas2.setClip(0x16, GameCanvas2.screenHeight - 0x1a, 0x16 + (GameCanvas2.nitroLevel / 2),
                      (GameCanvas2.screenHeight - 0x1a) + 7);
        GameCanvas2.setColor(0xff0000);
        GameCanvas2.fillRect(0x16, GameCanvas2.screenHeight - 0x1a, 0x16 + (GameCanvas2.nitroLevel / 2),
                      (GameCanvas2.screenHeight - 0x1a) + 7);
        GameCanvas2.resetClip();
        GameCanvas2.drawRegion(10, GameCanvas2.screenHeight - 0x1a, GameCanvas.gageBar, 14, 0, 0x43, 14, 2, 3);
        // Only a full gauge of exactly 100 blinks its end piece, on for 6 frames out of 12.
        if ((GameCanvas2.nitroLevel == 100) && (((GameCanvas2.frameCount / 0x06) % 2) == 1)) {
            GameCanvas2.drawRegion(10, GameCanvas2.screenHeight - 0x1a, GameCanvas.gageBar, 0, 0, 14, 14, 2, 3);
        }
	}

	/**
	 * When the gauge is empty, a scored mode (gameMode not 0) with raceMode 0 goes to screen state
	 * 8 and saves a record or the progress; otherwise the run is paused, continueFlag raised, a
	 * random tip picked and the game-over animation restarted. Both paths reset the renderer.
	 * Every call then draws the panel lines at 13 and the progress bars.
	 */
	private void updateGameState() {
		if (GameCanvas2.gaugeValue <= 0) {
            if ((GameCanvas2.gameMode != 0) && (GameCanvas2.raceMode == 0)) {
                GameCanvas2.screenState = 8;
                GameCanvas2.subState = 0;
                GameCanvas2.tutorialFlag = 1;
                GameCanvas2.haltFlag = 1;
                // Mode 8 saves only when comboScore + baseScore beats extraScore, which is stored
                // as a short; other modes always save progress.
                if (GameCanvas2.gameMode == 8) {
                    if ((GameCanvas2.comboScore + GameCanvas2.baseScore) > GameCanvas2.extraScore) {
                        
                        GameCanvas2.extraScore = ((short) (GameCanvas2.comboScore + GameCanvas2.baseScore));
                        StageManager.saveGameRecord();
                    }
                }
                else {
                    GameCanvas.engine.saveProgress();
                }
            }
            else {
                GameCanvas2.tutorialFlag = 1;
                GameCanvas2.haltFlag = 1;
                GameCanvas2.continueFlag = 1;
                // Setting gaugeValue to 1 keeps the branch from running again on the next frame.
                GameCanvas2.gaugeValue = 1;
                GameCanvas2.tipIndex = ((short) GameCanvas2.randomInt(0, 5));
                GameCanvas2.menuCounter = 0;
                GameCanvas2.gameOverFrame = 0;
            }
            canvas.resetRenderer();
        }
        drawPanelLines(13);
        drawProgressBars();
	}

	/**
	 * Draws the game-over sequence and advances gameOverFrame up to 30. Frames 0 to 3 slide the
	 * image in, 4 to 18 hold it centred, 19 to 21 drop it 15 pixels a frame, and from 22 it rests
	 * 35 below; frames 12 to 18 blank the screen black first. From 23 a band with the banner
	 * appears and from 24 a tip panel.
	 */
	public final void drawIntroScreen() {
		if ((GameCanvas2.gameOverFrame >= 12) && (GameCanvas2.gameOverFrame <= 18)) {
            GameCanvas2.setColor(0x00);
            GameCanvas2.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
        }
        else if (GameCanvas2.gameOverFrame > 0x12) {
            GameCanvas2.prepareFrame();
        }
        if (GameCanvas2.gameOverFrame <= 3) {
            // On a 176-pixel screen the image moves 27 right and 9 down per frame: frame 3 sits at
            // x -10 + 27 = 17 and y 104 - 29 + 9 = 84.
            GameCanvas2.drawRegion((-10 + ((GameCanvas2.gameOverFrame * (GameCanvas2.screenWidth - 140)) / 4)),
                         (GameCanvas2.screenHeight / 2 - (GameCanvas2.screenWidth / 6)) +
                         ((GameCanvas2.gameOverFrame * (GameCanvas2.screenWidth - 140)) / 12),
                         GameCanvas.gameOverImage, 0, 0, 0x72, 0x20, 0x39, 0x15);
        }
        else if (GameCanvas2.gameOverFrame <= 18) {
            GameCanvas2.drawRegion(GameCanvas2.centerX, GameCanvas2.screenHeight / 2 + GameCanvas2.titleOffsetY, 
                          GameCanvas.gameOverImage, 0, 0, 
                          GameCanvas.gameOverImage.getWidth(), 0x20, 
                          GameCanvas.gameOverImage.getWidth() / 2, 0x15);
        }
        else if (GameCanvas2.gameOverFrame <= 0x15) {
            GameCanvas2.drawRegion(GameCanvas2.centerX, 
                          (((GameCanvas2.screenHeight / 2) + GameCanvas2.titleOffsetY) + (15 * (GameCanvas2.gameOverFrame - 18))), 
                          GameCanvas.gameOverImage, 0, 0, 
                          GameCanvas.gameOverImage.getWidth(), 0x20, 
                          GameCanvas.gameOverImage.getWidth() / 2, 0x15);
        }
        else {
            GameCanvas2.drawRegion(GameCanvas2.centerX, ((GameCanvas2.screenHeight / 2) + GameCanvas2.titleOffsetY) + 0x23, 
                          GameCanvas.gameOverImage, 0, 0, 
                          GameCanvas.gameOverImage.getWidth(), 0x20, 
                          GameCanvas.gameOverImage.getWidth() / 2, 0x15);
        }
        if (GameCanvas2.gameOverFrame >= 0x17) {
            GameCanvas2.setColor(0x8888bb);
            GameCanvas2.fillRect(0, GameCanvas2.screenHeight / 2, GameCanvas2.screenWidth, (GameCanvas2.screenHeight / 2) + 13);
            GameCanvas2.drawImage(((GameCanvas2.screenWidth -
                            GameCanvas.gameOverBanner.getWidth()) / 2), GameCanvas2.screenHeight / 2, 
                           GameCanvas.gameOverBanner);
            GameCanvas2.drawImage(5, (GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight()), 
                          GameCanvas.menuImages[0]);
        }
        if (GameCanvas2.gameOverFrame >= 0x18) {
            int num2 = 0;
            if (GameCanvas2.screenHeight > 140) {
                num2 = GameCanvas2.screenHeight - 70;
            }
            else {
                num2 = GameCanvas2.screenHeight - 45;
            }
            // menuSelection is cleared on every call and passed to drawTextPage as its fifth
            // argument.
            GameCanvas2.menuSelection = 0;
            drawPanel(2, GameCanvas2.screenWidth / 2, (num2 - 0x2b) + 2, GameCanvas2.screenWidth - 2, 0x2b, 8);
            // The tip text is 86 + tipIndex, where updateGameState picks tipIndex with
            // randomInt(0, 5).
            canvas.setText(86 + GameCanvas2.tipIndex, 0x12, 0x16, 7, canvas.mainData);
            canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.centerX, ((num2 - 0x2b) + 2) - 0x15 + 7, 2,
                     GameCanvas2.menuSelection, 0);
        }
        // Holding the frame at 30 keeps the final layout on later calls.
        if (GameCanvas2.gameOverFrame < 30) {
            GameCanvas2.gameOverFrame++;
        }
	}

	/**
	 * Draws five lines from y to y + 4: black, light grey, dark grey, light grey, dark grey.
	 */
	private static void drawPanelLines(int y) {
		GameCanvas2.setColor(0x00);
        GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, y);
        GameCanvas2.setColor(0xc0c0c0);
        GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, y + 1);
        GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, y + 3);
        GameCanvas2.setColor(0x808080);
        GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, y + 2);
        GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, y + 4);
	}

	/**
	 * Fills y 0 to 13 black and draws gaugeValue / 20 bars (5 at 100), each screenWidth / 50 wide
	 * with 2 pixels between, built of 3-pixel cells whose top cell is orange. With animateBars
	 * set, heights are randomInt(20, 50) / 10 while barJitterTimer runs and 3 otherwise; the timer
	 * counts down once per call.
	 */
	private static void drawProgressBars() {
		GameCanvas2.setColor(0x00);
        GameCanvas2.fillRect(0, 0, GameCanvas2.screenWidth, 13);
        if (GameCanvas2.animateBars == 1) {
            for (int index = 0; index < (GameCanvas2.gaugeValue / 20); index++) {
                if (GameCanvas2.barJitterTimer == 0) {
                    GameCanvas2.barHeights[index] = 3;
                }
                else {
                    GameCanvas2.barHeights[index] = ((short) (GameCanvas2.randomInt(20, 50) / 10));
                }
                for (int num3 = 0; num3 < GameCanvas2.barHeights[index]; num3++) {
                    if (num3 == (GameCanvas2.barHeights[index] - 1)) {
                        GameCanvas2.setColor(0xff, 0x68, 0);
                    }
                    else {
                        GameCanvas2.setColor(0xffffff);
                    }
                    // On a 176-pixel screen bars are 3 wide at a 5-pixel pitch: bar 2 spans x 12
                    // to 15, and cell n spans y 11 - 3n to 12 - 3n.
                    GameCanvas2.fillRect(2 + ((GameCanvas2.screenWidth / 50) + 2) * index,
                                  11 - (3 * num3), 
                                  (3 + ((GameCanvas2.screenWidth / 50) + 2) * index) + (GameCanvas2.screenWidth / 50) - 1,
                                  12 - (3 * num3));
                }
            }
        }
        else {
            for (int index = 0; index < (GameCanvas2.gaugeValue / 20); index++) {
                for (int num4 = 0; num4 < 3; num4++) {
                    if (num4 == 2) {
                        GameCanvas2.setColor(0xff, 0x68, 0);
                    }
                    else {
                        GameCanvas2.setColor(0xffffff);
                    }
                    GameCanvas2.fillRect(2 + ((GameCanvas2.screenWidth / 50) + 2) * index,
                                  11 - (3 * num4), 
                                  ((3 + ((GameCanvas2.screenWidth / 50) + 2) * index) +
                                   (GameCanvas2.screenWidth / 50)) - 1, 
                                  12 - (3 * num4));
                }
            }
        }
        if (GameCanvas2.barJitterTimer != 0) {
            GameCanvas2.barJitterTimer--;
        }
	}

	/**
	 * Shows the combo popup while comboScore is above 0 and popupFrame is 1 to 17. Frames 1 to 9
	 * shake it with shakeOffsets 20 pixels low; frames 10 to 12 lift it 10 pixels a frame (y 10,
	 * 0, -10); later frames hold it at -10. A popupFrame of 0 draws nothing, so something else
	 * must set it to 1 to start.
	 */
	private void drawBonusPopup() {
		int y = 0;
        if ((GameCanvas2.popupFrame >= 10) && (GameCanvas2.popupFrame <= 12)) {
            y = (-10 * ((GameCanvas2.popupFrame - 9))) + 20;
        }
        else if (GameCanvas2.popupFrame > 12) {
            y = -10;
        }
        else {
            y = 20;
        }
        if (((GameCanvas2.comboScore > 0) && (GameCanvas2.popupFrame < 19)) && (GameCanvas2.popupFrame > 0)) {
            if (GameCanvas2.popupFrame >= 10) {
                GameCanvas2.drawRegion((GameCanvas2.popupX - 4), GameCanvas2.popupY + y,
                              GameCanvas.comboImage, 0, 0, 0x2d, 0x0d, 0, 0);
            }
            else {
                GameCanvas2.drawRegion((GameCanvas2.popupX - 4) +
                              GameCanvas2.shakeOffsets[GameCanvas2.frameCount % 5][0],
                              GameCanvas2.popupY + GameCanvas2.shakeOffsets[GameCanvas2.frameCount % 5][1] + y, 
                              GameCanvas.comboImage, 0, 0, 0x2d, 0x0d, 0, 0);
            }
            if (GameCanvas2.popupFrame >= 10) {
                // The score digits sit 3 pixels below the combo image and share its shake offset.
                drawNumber(GameCanvas2.comboScore, GameCanvas2.popupX - 0,
                           GameCanvas2.popupY + y + 3, 3);
            }
            else {
                drawNumber(GameCanvas2.comboScore, GameCanvas2.popupX - 0 + 
                           GameCanvas2.shakeOffsets[GameCanvas2.frameCount % 5][0],
                           (GameCanvas2.popupY + GameCanvas2.shakeOffsets[GameCanvas2.frameCount % 5][1]) + y + 3, 
                           3);
            }
            // The frame counts up once per drawn call and is set back to 0 when it reaches 18.
            if (++GameCanvas2.popupFrame >= 0x12) {
                GameCanvas2.popupFrame = 0;
            }
        }
    }
	

	/**
	 * Picks the record for gameMode 1 to 6 (0 for mode 0 or others). With raceMode 0 it draws a
	 * grey band with label 41 and num on the first line and label 28 and the record on the second.
	 * The distance panel and a bobbing marker follow in every case.
	 */
	private void drawInfoPanel(int num) {
		short recordValue = 0;
        switch (GameCanvas2.gameMode) {
            case 1:
                recordValue = GameCanvas2.recordMode1;
                break;

            case 2:
                recordValue = GameCanvas2.recordMode2;
                break;

            case 3:
                recordValue = GameCanvas2.recordMode3;
                break;

            case 4:
                recordValue = GameCanvas2.recordMode4;
                break;

            case 5:
                recordValue = GameCanvas2.recordMode5;
                break;

            case 6:
                recordValue = GameCanvas2.recordMode6;
                break;

            case 0:
                break;
        }
        if (GameCanvas2.raceMode == 0) {
            GameCanvas2.setColor(0xd4, 0xd4, 0xd4);
            GameCanvas2.fillRect(0, GameCanvas2.screenHeight - 0x17, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
            canvas.drawText(GameCanvas2.graphics, 4, GameCanvas2.screenHeight - 20, 
                     GameCanvas.readString(41, canvas.mainData), 1, 0);
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 10, GameCanvas2.screenHeight - 20, 
                     new StringBuffer(String.valueOf(String.valueOf(num))).toString(), 2, 0);
            canvas.drawText(GameCanvas2.graphics, 4, GameCanvas2.screenHeight - 10, 
                     GameCanvas.readString(28, canvas.mainData), 1, 0);
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 10, GameCanvas2.screenHeight - 10, 
                     new StringBuffer(String.valueOf(String.valueOf(recordValue))).toString(), 2, 0);
        }
        drawDistancePanel(num);
        GameCanvas2.drawRegion(GameCanvas2.screenWidth - 5, 
                       GameCanvas2.screenHeight - ((GameCanvas2.frameCount % 2) * 3), 
                       GameCanvas.pencilImages[0],  0x37, 70, 10, 9, 4, 9);
	}

	/**
	 * Picks the progress value for gameMode 1 to 6 (distance, progressMode2, progressMode3, or
	 * progressOther for 4 to 6), outlines a box, prints the value right-aligned for those modes,
	 * and passes num and the value to StageManager.setRecordIfHigher.
	 */
	private void drawDistancePanel(int num) {
		short recordValue = 0;
        switch (GameCanvas2.gameMode) {
            case 1:
                recordValue = GameCanvas2.distance;
                break;

            case 2:
                recordValue = GameCanvas2.progressMode2;
                break;

            case 3:
                recordValue = GameCanvas2.progressMode3;
                break;

            case 4:
            case 5:
            case 6:
                recordValue = GameCanvas2.progressOther;
                break;

            case 0:
                break;
        }
        GameCanvas2.setColor(0x7d, 0x7d, 0x7d);
        GameCanvas2.drawRect(2, (GameCanvas2.screenHeight - 10) - 0x1c, 60, ((GameCanvas2.screenHeight - 10) - 0x1c) + 12);
        if ((GameCanvas2.gameMode > 0) && (GameCanvas2.gameMode <= 6)) {
            GameCanvas2.setTextStyle(0, 8);
            canvas.drawText(GameCanvas2.graphics, 58, 
                     ((GameCanvas2.screenHeight - 10) - 0x19), 
                     new StringBuffer(String.valueOf(String.valueOf(recordValue))).toString(), 2, 0);
        }
        StageManager.setRecordIfHigher(num, recordValue);
	}

	/**
	 * Draws speedMph with its last digit at screenWidth - 29, followed by MPH right-aligned at the
	 * edge.
	 */
	private void drawSpeedReadout() {
		GameCanvas2.setTextStyle(3, 8);
        drawNumber(GameCanvas2.speedMph, GameCanvas2.screenWidth - 0x16, 
                   ((GameCanvas2.screenHeight - 10) - 0x19), 4);
        canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 2,
                 ((GameCanvas2.screenHeight - 10) - 0x17), "MPH", 2, 0);
	}

	/**
	 * Scales distance onto the gauge: gaugeLength * distance / goalDistance, so gaugeLength 150,
	 * distance 300 and goal 900 give 50. goalDistance must not be 0, or the integer division
	 * throws.
	 */
	private static void drawSpeedGauge() {
		int num = (GameCanvas2.gaugeLength * GameCanvas2.distance) / GameCanvas2.goalDistance;
        // Past screenWidth - 21 the marker is held at screenWidth - 22 so it stays inside the bar.
        if (num > ((GameCanvas2.screenWidth - 20) - 1)) {
            num = (GameCanvas2.screenWidth - 20) - 2;
        }
        int y = (GameCanvas2.screenHeight - 10) - 1;
        GameCanvas2.setColor(0xb5, 0xba, 0xb5);
        GameCanvas2.fillRect(8, y + 2, ((GameCanvas2.screenWidth - 0x14) + 4), (y + 5) + 2);
        GameCanvas2.setColor(0);
        GameCanvas2.fillRect(6, y, ((GameCanvas2.screenWidth - 0x14) + 2), y + 5);
        GameCanvas2.setColor(0xffffff);
        GameCanvas2.fillRect(8, y + 1, GameCanvas2.screenWidth - 0x14, (y + 1) + 3);
        GameCanvas2.setColor(0x3f, 0x3f, 0x3f);
        GameCanvas2.fillRect(8, y + 1, (6 + num) - 0, (y + 1) + 3);
        // The marker is drawn at 8 + num over a dark fill that runs from x 8 to 6 + num.
        GameCanvas2.drawRegion(8 + num, y + 1 + 3, GameCanvas.gageBar, 0x51, 0, 9, 14, 4, 13);
        GameCanvas2.drawRegion(GameCanvas2.screenWidth - 5, GameCanvas2.screenHeight - ((GameCanvas2.frameCount % 2) * 3), 
                       GameCanvas.pencilImages[0], 0x37, 0x46, 10, 9, 4, 9);
	}

	/**
	 * Blinks the speed icon, 4 frames of one image and 4 of the other: in gameMode 3 at a quarter
	 * of the height plus 10, otherwise only above speedLevel 4, at a fifth plus 10.
	 */
	private static void drawSpecialIcon() {
		if (GameCanvas2.gameMode == 3) {
            if ((GameCanvas2.frameCount % 8) < 4) {
                GameCanvas2.drawRegion(0, GameCanvas2.screenHeight / 4 + 10, GameCanvas.speedIcon, 0, 0, 0x1b, 0x1b, 0, 20);
            }
            else {
                GameCanvas2.drawRegion(0, GameCanvas2.screenHeight / 4 + 10, GameCanvas.speedIcon, 0x1b, 0, 0x1b, 0x1b, 0, 20);
            }
        }
        else if (GameCanvas2.speedLevel > 4) {
            if ((GameCanvas2.frameCount % 8) < 4) {
                GameCanvas2.drawRegion(0, GameCanvas2.screenHeight / 5 + 10, GameCanvas.speedIcon, 0, 0, 0x1b, 0x1b, 0, 20);
            }
            else {
                GameCanvas2.drawRegion(0, GameCanvas2.screenHeight / 5 + 10, GameCanvas.speedIcon, 0x1b, 0, 0x1b, 0x1b, 0, 20);
            }
        }

	}

	/**
	 * Draws the road tile for column num3: the kind is note slot (noteHead + num3) % 15 minus 1,
	 * so a slot of 0 draws nothing. With noteHead 13 and column 4 the slot is 2. Variant 0 draws
	 * kinds 0 to 5 at their own frame; any other variant swaps kinds 0 and 2. Kind 5 in column 1
	 * flashes frames 7 and 6 while flashFrame is below 3.
	 */
	private static void drawRoadSegment(int x, int y, int num3) {
		int num = (GameCanvas2.noteSlots[(GameCanvas2.noteHead + num3) % 15]) - 1;
        if (GameCanvas2.vehicleVariant == 0) {
            switch (num) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    GameCanvas2.drawRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7], 
                                  GameCanvas2.tileSize * num, 0, GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][num * 2], 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(num * 2) + 1]);
                    return;

                case 5:
                    if ((num3 == 1) && (GameCanvas2.flashFrame < 3)) {
                        GameCanvas2.drawRegion(x, y, 
                                      GameCanvas.penImages[GameCanvas2.speedLevel / 7],
                                      GameCanvas2.tileSize * (7 - (GameCanvas2.flashFrame % 2)), 0,
                                      GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                      GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(7 - (GameCanvas2.flashFrame % 2)) * 2],
                                      GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][((7 - 
                                                                           (GameCanvas2.flashFrame % 2)) *
                                                                          2) + 1]);
                        return;
                    }
                    GameCanvas2.drawRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7],
                                  GameCanvas2.tileSize * num, 0, GameCanvas2.tileSize, GameCanvas2.tileSize,
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][num * 2],
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(num * 2) + 1]);
                    return;
            }
        }
        else {
            switch (num) {
                case 2:
                    GameCanvas2.drawRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7], 
                                  GameCanvas2.tileSize * 0, 0, 
                                  GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][0],
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][1]);
                    return;

                case 0:
                    GameCanvas2.drawRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7],
                                  GameCanvas2.tileSize * 2, 0,
                                  GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][4],
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][5]);
                    return;

                case 1:
                case 3:
                case 4:
                    GameCanvas2.drawRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7], 
                                  GameCanvas2.tileSize * num, 0,
                                  GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][num * 2], 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(num * 2) + 1]);
                    return;

                case 5:
                    if ((num3 == 1) && (GameCanvas2.flashFrame < 3)) {
                        GameCanvas2.drawRegion(x, y, 
                                      GameCanvas.penImages[GameCanvas2.speedLevel / 7],
                                      GameCanvas2.tileSize * (7 - (GameCanvas2.flashFrame % 2)), 0,
                                      GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                      GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(7 - (GameCanvas2.flashFrame % 2)) * 2],
                                      GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][((7 - 
                                                                           (GameCanvas2.flashFrame % 2)) * 
                                                                          2) + 1]);
                        return;
                    }
                    GameCanvas2.drawRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7], 
                                  GameCanvas2.tileSize * num, 0,
                                  GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][num * 2], 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(num * 2) + 1]);
                    return;
            }
        }
	}

	/**
	 * Draws the object for track cell eventType at the tile. A tile whose neighbouring cells (both
	 * wrapped on the 48-cell ring) hold a value of 10 or more, or 4, is marked in tileMarks and
	 * skipped. Unmarked tiles draw a bomb while bombFrame is set, otherwise a pencil piece raised
	 * by (number + 1) * tileOffset.
	 */
	private static void drawObstacleSegment(int posX,
                                                   int posY,
                                                   int index,
                                                   int eventType) {
		int number = 0;
        int num3 = 0;
        int num4 = 0;
        int num5 = (eventType + 1) % 48;
        
        byte eventValue = GameCanvas2.courseMap[0][eventType];
        // tiles next to special course cells are marked and skipped
        if (((GameCanvas2.courseMap[0][num5] >= 10) || (GameCanvas2.courseMap[0][(((eventType + 0x30) - 1) % 0x30)] >= 10))
        || (GameCanvas2.courseMap[0][num5] == 4) || (GameCanvas2.courseMap[0][(((eventType + 0x30) - 1) % 0x30)] == 4)) {
        
        // tileMarks is a 30-slot ring at markIndex + index; nothing here clears a mark, so a
        // marked slot stays skipped on later calls.
        GameCanvas2.tileMarks[(GameCanvas2.markIndex + index) % 0x1e] = 1;
        }
        if (GameCanvas2.tileMarks[(GameCanvas2.markIndex + index) % 0x1e] == 0) {
            // The height number follows the cell value: 10 and 13 give 1, 11 gives 3, 12 and 18
            // give 5, and all others 0.
            if ((eventValue == 10) || (eventValue == 13)) {
                number = 1;
            }
            else if (eventValue == 11) {
                number = 3;
            }
            else if ((eventValue == 12) || (eventValue == 18)) {
                number = 5;
            }
            else if (eventValue < 10) {
                number = 0;
            }

            if (GameCanvas2.bombFrame > 0) {
                GameCanvas2.drawRegion(posX + GameCanvas2.tileOffset, 
                              posY - (GameCanvas2.tileOffset * (number + 1)), 
                              GameCanvas.bombImage, 40 * (GameCanvas2.bombFrame % 2), 0, 40, 40, 20, 22);
                return;
            }
            // The anchor depends on speedLevel / 5: levels 0 to 4 give 6 + 6 = 12 and 18 + 16 =
            // 34, levels 5 to 9 give 6 and 18.
            GameCanvas2.drawRegion(posX + GameCanvas2.tileOffset, 
                          posY - (GameCanvas2.tileOffset * (number + 1)), 
                          GameCanvas.pencilImages[0], 
                          0x0f * ((GameCanvas2.frameCount / 0x06) % 2), 0x66, 0x0f, 0x12, 
                          6 + (3 * ((1 - (GameCanvas2.speedLevel / 5)) * 2)), 
                          0x12 + ((0x08 * ((1 - (GameCanvas2.speedLevel / 5)) * 2))));
        }
    }

   
    /**
     * to draw first row of checker
     */
    private static  void drawFirstRow(){
        // Copies the scroll and geometry into Stage before anything here reads it.
        readTrackState();
        // The first cell's slope shifts the row by one: 1 raises it, 3 lowers it, others leave it.
        int checker_first_position = Stage.checkerRow[Stage.scrollIndex]==1?1:Stage.checkerRow[Stage.scrollIndex]==3?-1:0;
        // The next cell's slope picks the formula. With baseRow 2, a raise of 1, tileHeight 8,
        // scrollOffset 6 and next slope 1: (2 + 1) * 8 + 3 + 1 = 28.
        if(Stage.checkerRow[(Stage.scrollIndex+1) % 30]==1){
            Stage.trackOffsetY = (short)((Stage.baseRow + checker_first_position)*Stage.tileHeight  + Stage.scrollOffset / 2 + Stage.tileHeight / 6);
        }
        else if(Stage.checkerRow[(Stage.scrollIndex+1) % 30]==3){
            Stage.trackOffsetY = (short)((Stage.baseRow + checker_first_position)*Stage.tileHeight - Stage.scrollOffset / 2 + Stage.tileHeight / 8);
        }
        else{
            Stage.trackOffsetY = (short)((Stage.baseRow + checker_first_position)*Stage.tileHeight);
        }
            
        
        
        //draw checker
        Stage.currentRow = Stage.baseRow;
        
        // Type 2 draws at the current row; type 1 draws and then raises the row; type 3 lowers the
        // row first and then draws, so both kinds of step are drawn at their lower row.
        for(int j=0; j<Stage.visibleTiles;j++){
            if(Stage.checkerRow[(Stage.scrollIndex+j) % 30] == 2){
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset, Stage.baseY - Stage.currentRow*Stage.tileHeight+(Stage.offsetY), 
                     GameCanvas.penImages[1], 13, 0, 13, 13, 0, 6);
                
                
            }else if(Stage.checkerRow[(Stage.scrollIndex+j) % 30] == 1){
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset, Stage.baseY - Stage.currentRow*Stage.tileHeight+(Stage.offsetY), 
                        GameCanvas.penImages[1], 26, 0, 13, 13, 0, 11);
                Stage.currentRow++;
                        
                
            }else if(Stage.checkerRow[(Stage.scrollIndex+j) % 30] == 3){
                Stage.currentRow--;
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset, Stage.baseY - Stage.currentRow*Stage.tileHeight+(Stage.offsetY), 
                        GameCanvas.penImages[1], 0, 0, 13, 13, 0, 11);
                
            }
        }
    }
    
    
    private static void drawGrid(){
        
        // Draws the six rows of gridCells for each visible tile, one tileHeight apart upwards from
        // baseY; values 1, 2 and 3 pick three different pieces of pencilImages[0].
        for(int j=0; j<Stage.visibleTiles;j++){
            for(int i=0;i<6;i++){
            if(Stage.gridCells[i][(Stage.scrollIndex+j) % 30] == 1){
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset + (Stage.tileHeight), Stage.baseY - (Stage.tileHeight)* i, 
                        GameCanvas.pencilImages[0], 0, 102, 15, 18, 6, 18);
                        
                
            }else if(Stage.gridCells[i][(Stage.scrollIndex+j) % 30] == 2){
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset + (Stage.tileHeight), Stage.baseY - (Stage.tileHeight)* i, 
                        GameCanvas.pencilImages[0], 62, 127, 13, 13, 0, 12);
                        
                
            }else if(Stage.gridCells[i][(Stage.scrollIndex+j) % 30] == 3){
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset+(Stage.tileHeight), Stage.baseY - (Stage.tileHeight)* i, 
                        GameCanvas.pencilImages[0], 45, 79, 15, 14, 7, 12);
                        
                
            }
        }
        }
        
    }
    
    /**
     * Draws the track segments and the lines joining them. Direction 0 lays the
     * track out from the left edge, any other direction mirrors it from the right edge.
     * On the gate segment it also checks whether the queued input matches the gate.
     */
  private void drawTrack(){
      // Copies scroll, geometry and input positions into Stage before anything here reads them.
      readTrackState();
      
      // The input a gate expects: 2 when the track after it stays level, 3 when it rises, and 1 or
      // 2 when it falls, depending on the cells around it.
      int gap = 0;
      
      Stage.setColor(0, 0, 0);
    
    if (Stage.direction == 0) {
        
        // The track ring has 48 cells, unlike the 30-cell rings of the other scenes.
        final int firstCheckerIndex = (Stage.scrollIndex + 1) % 48;
        // trackOffsetY keeps the player on the slope under the first tile. With baseRow 1, height
        // change 0, tileHeight 12 and scrollOffset 4, the rising form gives 12 + 2 + 2 = 16 and
        // the falling form 12 + 12 - 2 + 1 = 23; a flat cell gives 12.
        if(Stage.track[0][firstCheckerIndex]==1){
            Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerIndex])*Stage.tileHeight  + Stage.scrollOffset / 2 + Stage.tileHeight/6);
        }
        else if(Stage.track[0][firstCheckerIndex]==2){
            // On a falling cell a queued 3 keeps the falling form only while scrollOffset is below
            // tileHeight, then switches to the rising form.
            if(Stage.inputQueue[(Stage.inputIndex+1)%15]==3){
                if(Stage.scrollOffset<Stage.tileHeight){
                    Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerIndex])*Stage.tileHeight + Stage.tileHeight - Stage.scrollOffset / 2 + Stage.tileHeight / 8);

                }
                else{
                    Stage.trackOffsetY = (short)((Stage.baseRow + (Stage.track[1][firstCheckerIndex]))*Stage.tileHeight  + Stage.scrollOffset / 2 + Stage.tileHeight / 6);
            
                }
                
            }
            else{
                Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerIndex])*Stage.tileHeight + Stage.tileHeight - Stage.scrollOffset / 2 + Stage.tileHeight / 8);
            }
            
        }
        else if(Stage.inputQueue[(Stage.inputIndex+1)%15]==3){
            Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerIndex])*Stage.tileHeight  + Stage.scrollOffset / 2 + Stage.tileHeight / 6);
        }
        else if(Stage.inputQueue[(Stage.inputIndex+1)%15]==1){
            Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerIndex])*Stage.tileHeight  + Stage.tileHeight - Stage.scrollOffset / 2 + Stage.tileHeight / 8);
        }
        else{
            Stage.trackOffsetY = (short)((Stage.baseRow+(Stage.track[1][firstCheckerIndex]))*Stage.tileHeight);
        }
        
        // The bounce adds to this frame's offset and is zeroed afterwards once bounceState is 0.
        Stage.trackOffsetY += Stage.bounceY;
        if(Stage.bounceState==0){
            Stage.bounceY = 0;
        }
        

        // currentRow starts at baseRow and, from the second tile on, adds each cell's height
        // change in track row 1.
        Stage.currentRow = Stage.baseRow;
        for(int j=0; j<Stage.visibleTiles;j++){

            int firstCheckerNextIndex = (j + Stage.scrollIndex) % 48;
            int nextTrackY = (firstCheckerNextIndex + 1)%48;

            if(j>0){
                Stage.currentRow+=(Stage.track[1][firstCheckerNextIndex]);
            }
            // A rising cell draws lineThickness + 1 parallel lines, each climbing one tileHeight
            // across one tileWidth.
            if(Stage.track[0][ firstCheckerNextIndex]==1){
                Stage.segmentY = (short)(Stage.baseY + Stage.offsetY  - Stage.tileHeight * (Stage.currentRow));
                for(int i = 0; i<=Stage.lineThickness; i++){
                    Stage.drawLine((Stage.tileWidth * j)-Stage.scrollOffset, 
                            i+Stage.segmentY + Stage.trackOffsetY, 
                            (Stage.tileWidth * j)-Stage.scrollOffset + Stage.tileWidth, 
                            i+Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight);
                }
                drawRoadSegment((Stage.tileWidth * j)-Stage.scrollOffset,
                        Stage.segmentY + Stage.trackOffsetY,j);
                
                drawObstacleSegment((Stage.tileWidth * j) - Stage.scrollOffset,
                                     Stage.segmentY + Stage.trackOffsetY,
                                     j,firstCheckerNextIndex);
                // A drop in the next cell gets a vertical connector at this tile's right edge,
                // (-change + 1) tiles long (one less when the next cell is a falling one): a
                // change of -2 into a rising cell gives 3 tiles.
                if(Stage.track[1][nextTrackY]<0){

                    final int prediction = Stage.track[0][nextTrackY]==2?(-1 * (Stage.track[1][nextTrackY])-1)+1:(-1 * (Stage.track[1][nextTrackY]))+1;

                    if(prediction>0){
                        if(Stage.track[0][nextTrackY]==2){
                            for(int i = 0; i<=Stage.lineThickness; i++){
                                Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                    Stage.segmentY + Stage.trackOffsetY - Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY - Stage.tileHeight + (prediction)* Stage.tileHeight+Stage.lineThickness);
                            }
                        }
                        else{
                            for(int i = 0; i<=Stage.lineThickness; i++){
                                Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                    Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight + (prediction)* Stage.tileHeight);
                            }
                        }

                    }

                }
                else if(Stage.track[1][nextTrackY]>0){

                    // A rise in the next cell gets an upward connector of change - 1 tiles (change
                    // tiles when the next is falling); 0 draws nothing.
                    final int prediction = Stage.track[0][nextTrackY]==2?(Stage.track[1][nextTrackY]):(Stage.track[1][nextTrackY])-1;

                    if(prediction>0){

                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight -(prediction)* Stage.tileHeight);
                        }


                    }
                }
                else{
                    // With no height change, a one-tile connector is drawn unless the next cell is
                    // falling.
                    if(Stage.track[0][nextTrackY]!=2){
                    for(int i = 0; i<=Stage.lineThickness; i++){
                        Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                    Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY);
                    }
                    }
                }
                

                
            }
            else if(Stage.track[0][firstCheckerNextIndex]==2){
                // A falling cell starts one tileHeight higher than a rising one and runs down
                // across the tile.
                Stage.segmentY = (short)(Stage.baseY + Stage.offsetY - Stage.tileHeight*(Stage.currentRow)  - Stage.tileHeight);
                
                for(int i = 0; i<=Stage.lineThickness; i++){
                    Stage.drawLine((Stage.tileWidth * j)-Stage.scrollOffset, i+Stage.segmentY + Stage.trackOffsetY, 
                            (Stage.tileWidth * j)-Stage.scrollOffset + Stage.tileWidth, 
                            i+Stage.segmentY + Stage.trackOffsetY +Stage.tileHeight);
                }
                drawRoadSegment((Stage.tileWidth * j)-Stage.scrollOffset,
                        Stage.segmentY + Stage.trackOffsetY + Stage.tileHeight,j);
                
                drawObstacleSegment((Stage.tileWidth * j) - Stage.scrollOffset,
                                     Stage.segmentY + Stage.trackOffsetY ,j,firstCheckerNextIndex);
                
                if(Stage.track[1][nextTrackY]<0){

                    final int prediction = Stage.track[0][nextTrackY]==2?(-1 * (Stage.track[1][nextTrackY])-1):(-1 * (Stage.track[1][nextTrackY]));

                    if(prediction>0){

                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                Stage.segmentY + Stage.trackOffsetY + Stage.tileHeight+Stage.lineThickness, Stage.segmentY + Stage.trackOffsetY + Stage.tileHeight + (prediction)* Stage.tileHeight+Stage.lineThickness);
                        }

                    }

                }
                else if(Stage.track[1][nextTrackY]>0){

                    final int prediction = Stage.track[0][nextTrackY]==2?(Stage.track[1][nextTrackY])+1:(Stage.track[1][nextTrackY]);

                    if(prediction>0){

                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                Stage.segmentY + Stage.trackOffsetY + Stage.tileHeight+Stage.lineThickness, Stage.segmentY + Stage.trackOffsetY + Stage.tileHeight -(prediction)* Stage.tileHeight+Stage.lineThickness);
                        }

                    }
                }
                else{
                        if(Stage.track[0][nextTrackY]==2){
                            for(int i = 0; i<=Stage.lineThickness; i++){
                                Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                Stage.segmentY + Stage.trackOffsetY + Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY);
                            }
                        }
                    
                }

                
                
            }
            else {

                // Types 4 and 15 draw two short posts; a type 4 on tile 1 also checks the gate
                // once per frame while no crash runs.
                if(Stage.track[0][firstCheckerNextIndex]==4||Stage.track[0][firstCheckerNextIndex]==15){
                    
                    if(j==1&& Stage.combo!=1){

                        if(Stage.track[0][firstCheckerNextIndex]!=15){
                            // Level after the gate means input 2, a rise means 3; a drop means 1
                            // when the cell before is falling, otherwise 2 when the next is
                            // falling or type 0 and 1 for any other next type.
                            if(Stage.track[1][(firstCheckerNextIndex+1)%48]==0){ //decide case of afterGate
                                gap = 2;
                            }
                            if(Stage.track[1][(firstCheckerNextIndex+1)%48]<0){ //decide case of afterGate
                                if(Stage.track[0][(firstCheckerNextIndex+48-1)%48] != 2){
                                    if(Stage.track[0][(firstCheckerNextIndex+1)%48]==2 || Stage.track[0][(firstCheckerNextIndex+1)%48]==0){
                                    gap = 2;
                                } else{
                                    gap = 1;
                                }
                                }else{
                                    gap = 1;
                                }
                            }
                            if(Stage.track[1][(firstCheckerNextIndex+1)%48]>0){ //decide case of afterGate
                                gap = 3;
                            }


                            // Unless guarded or bypassed, an input in the queue at inputIndex + 1
                            // that differs from the expected one starts a crash: combo 1, gauge
                            // +100, any active item ends with itemTimer reset, and the engine gets
                            // onBeatAdvance(2) and timer 5.
                            if(Stage.guardState == 0 && Stage.gateBypass == 0
                                    && Stage.inputQueue[(Stage.inputIndex + j) % 15] != gap){
                                Stage.combo = 1;
                                Stage.shiftCounter = 0;
                                Stage.crashType = 0;
                                StageManager.addToGauge(0,100);
                                if(Stage.activeItem != 0){
                                    Stage.itemTimer = Stage.itemDuration;
                                    Stage.activeItem = 0;

                                    Stage.itemEnabled = false;
                                }
                                GameCanvas.engine.onBeatAdvance(2);
                                GameCanvas.setTimer(5);
                            }else{
                                // A matching input instead resumes a pending beat once with
                                // onBeatAdvance(1).
                                if(Stage.resumePending == 1){
                                    GameCanvas.engine.onBeatAdvance(1);
                                    Stage.resumePending = 0;
                                }
                            }
                        }
                    }
                    
                    // Each post is 2 * (lineThickness + 1) pixels tall, one at each side of the
                    // tile.
                    Stage.segmentY = (short)(Stage.baseY + Stage.offsetY  - Stage.tileHeight*(Stage.currentRow));
                    for(int i = 0; i<=Stage.lineThickness;i++){
                                Stage.drawVerticalLine(((Stage.tileWidth*j)-Stage.scrollOffset)+i, 
                                Stage.segmentY + Stage.trackOffsetY, 
                                    Stage.segmentY+ Stage.trackOffsetY +(Stage.lineThickness+1)*2);
                                Stage.drawVerticalLine(((Stage.tileWidth*j)-Stage.scrollOffset)+Stage.tileWidth+i, 
                                Stage.segmentY + Stage.trackOffsetY,
                                    Stage.segmentY+ Stage.trackOffsetY +(Stage.lineThickness+1)*2);
                     }
                    
                }
                else{
                    Stage.segmentY = (short)(Stage.baseY + Stage.offsetY  - Stage.tileHeight*(Stage.currentRow));
                    for(int i = 0; i<=Stage.lineThickness; i++){
                        Stage.drawLine((Stage.tileWidth * j)-Stage.scrollOffset, 
                                i+Stage.segmentY + Stage.trackOffsetY, 
                                (Stage.tileWidth * j)-Stage.scrollOffset + Stage.tileWidth, 
                                i+Stage.segmentY + Stage.trackOffsetY);
                    }
                }
            
                // Cell values of 10 or more are handled by handleEvent, which gets the tile index
                // as its page.
                if (Stage.track[0][ firstCheckerNextIndex] >= 10) {
                    handleEvent((Stage.tileWidth * j)-Stage.scrollOffset,Stage.segmentY + Stage.trackOffsetY-1,
                                Stage.track[0][ firstCheckerNextIndex],j);
                }
                
                drawRoadSegment((Stage.tileWidth * j)-Stage.scrollOffset,Stage.segmentY + Stage.trackOffsetY,j);
                
                drawObstacleSegment((Stage.tileWidth * j) - Stage.scrollOffset,
                                               Stage.segmentY + Stage.trackOffsetY,
                                               j,firstCheckerNextIndex);
                
                // The connectors here follow the rising-cell rules, with a falling next cell
                // counted one tile shorter for drops and one longer for rises.
                if(Stage.track[1][nextTrackY]<0){
                    
                    final int prediction = Stage.track[0][nextTrackY]==2?(-1 * (Stage.track[1][nextTrackY])-1):(-1 * (Stage.track[1][nextTrackY]));
                    
                    if(prediction>0){
                        
                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                Stage.segmentY + Stage.trackOffsetY, Stage.segmentY + Stage.trackOffsetY + (prediction)* Stage.tileHeight);
                        }

                    }
                    
                }
                else if(Stage.track[1][nextTrackY]>0){

                        final int prediction = Stage.track[0][nextTrackY]==2?(Stage.track[1][nextTrackY])+1:(Stage.track[1][nextTrackY]);
                        
                        if(prediction>0){
                            
                            if(Stage.track[0][nextTrackY]==1){
                                
                                for(int i = 0; i<=Stage.lineThickness; i++){
                                    Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                        Stage.segmentY + Stage.trackOffsetY+Stage.lineThickness, Stage.segmentY + Stage.trackOffsetY - (prediction)* Stage.tileHeight);
                                }
                            }
                            else{
                                for(int i = 0; i<=Stage.lineThickness; i++){
                                Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                    Stage.segmentY + Stage.trackOffsetY+Stage.lineThickness, Stage.segmentY + Stage.trackOffsetY - (prediction)* Stage.tileHeight+Stage.lineThickness);
                            }
                            }

                        }
                    
                     
                }
                else{
                    
                    if(Stage.track[0][nextTrackY]==2){
                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine(((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth)+i, 
                                        Stage.segmentY + Stage.trackOffsetY+Stage.lineThickness, Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight +Stage.lineThickness);
                        }
                    }
                    
                }
            }
            
        }
        
    }
    else{//mirrored direction, drawn from the right edge
        
        // The mirrored layout places tile j at (screenWidth - tileWidth) - tileWidth * j +
        // scrollOffset: with width 176, tiles of 16, j 2 and scrollOffset 4 that is 160 - 32 + 4 =
        // 132.
        int firstCheckerFirstHillPosition = (0 + Stage.scrollIndex + 1) % 48;
                if(Stage.track[0][firstCheckerFirstHillPosition]==1){
                    Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerFirstHillPosition])*Stage.tileHeight  + Stage.scrollOffset / 2 + Stage.tileHeight/6);
                }
                else if(Stage.track[0][firstCheckerFirstHillPosition]==2){
                    if(Stage.inputQueue[(Stage.inputIndex+1)%15]==3){
                        if(Stage.scrollOffset<Stage.tileHeight){
                            Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerFirstHillPosition])*Stage.tileHeight + Stage.tileHeight - Stage.scrollOffset / 2 + Stage.tileHeight / 8);
                            }else{
                            Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerFirstHillPosition])*Stage.tileHeight  + Stage.scrollOffset / 2 + Stage.tileHeight / 6);
                        }
                    }
                    else{
                        Stage.trackOffsetY = (short)((Stage.baseRow + (Stage.track[1][firstCheckerFirstHillPosition]))*Stage.tileHeight + Stage.tileHeight - Stage.scrollOffset / 2 + Stage.tileHeight / 8);
                    }
                }
                else if(Stage.inputQueue[(Stage.inputIndex+1)%15]==3){
                    Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerFirstHillPosition])*Stage.tileHeight  + Stage.scrollOffset / 2 + Stage.tileHeight / 6);
                }
                else if(Stage.inputQueue[(Stage.inputIndex+1)%15]==1){
                    Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerFirstHillPosition])*Stage.tileHeight  + Stage.tileHeight - Stage.scrollOffset / 2 + Stage.tileHeight / 8);
                }
                else{
                    Stage.trackOffsetY = (short)((Stage.baseRow+(Stage.track[1][firstCheckerFirstHillPosition ]))*Stage.tileHeight);
                }
        
                Stage.trackOffsetY += Stage.bounceY;
                if(Stage.bounceState==0){
                Stage.bounceY = 0;
                }

        Stage.currentRow = Stage.baseRow;
        // One more tile than visibleTiles is drawn so the left edge is covered as tiles move
        // right.
        for(int j=0; j<(Stage.visibleTiles+1);j++){
            
            

            firstCheckerFirstHillPosition = (j + Stage.scrollIndex) % 48;
            int finalPosition = (firstCheckerFirstHillPosition + 1)%48;
            if(j>0){
                Stage.currentRow+=(Stage.track[1][firstCheckerFirstHillPosition]);
            }
            if(Stage.track[0][ firstCheckerFirstHillPosition]==1){
                Stage.segmentY = (short)(Stage.baseY + Stage.offsetY  - Stage.tileHeight * (Stage.currentRow));
                for(int i = 0; i<=Stage.lineThickness; i++){
                    Stage.drawLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset+Stage.tileWidth, 
                            i+Stage.segmentY + Stage.trackOffsetY, 
                            (Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset, 
                            i+Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight);
                }
                drawRoadSegment((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset+Stage.tileWidth,
                        Stage.segmentY + Stage.trackOffsetY,j);
                
                drawObstacleSegment((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j) + Stage.scrollOffset + Stage.tileWidth,
                                     Stage.segmentY + Stage.trackOffsetY,
                                     j,firstCheckerFirstHillPosition);
                
                if(Stage.track[1][finalPosition]<0){

                    // In the mirrored layout a drop into a type 0, 1 or 4 cell gets one extra tile
                    // of connector.
                    final int prediction = (Stage.track[0][finalPosition]==0 || Stage.track[0][finalPosition]==1 || Stage.track[0][finalPosition]==4)?(-1 * (Stage.track[1][finalPosition])+1):(-1 * (Stage.track[1][finalPosition]));

                    if(prediction>0){

                        if(Stage.track[0][finalPosition]==2){
                            for(int i = 0; i<=Stage.lineThickness; i++){
                                Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset-i, 
                                    Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight + (prediction)* Stage.tileHeight+Stage.lineThickness);
                            }
                        }
                        else{
                            for(int i = 0; i<=Stage.lineThickness; i++){
                                Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset-i, 
                                    Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight + (prediction)* Stage.tileHeight);
                            }
                        }

                    }

                }
                else if(Stage.track[1][finalPosition]>0){

                    final int prediction = Stage.track[0][finalPosition]==2?(Stage.track[1][finalPosition]):(Stage.track[1][finalPosition])-1;

                    if(prediction>0){

                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset-i, 
                                Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight -(prediction)* Stage.tileHeight);
                        }


                    }
                }
                else{
                    
                    if(Stage.track[0][finalPosition]!=2){
                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset-i, 
                                    Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY);
                        }
                    }
                }
                

                
            }
            else if(Stage.track[0][firstCheckerFirstHillPosition]==2){
                Stage.segmentY = (short)(Stage.baseY + Stage.offsetY - Stage.tileHeight*(Stage.currentRow)  - Stage.tileHeight);
                for(int i = 0; i<=Stage.lineThickness; i++){
                    Stage.drawLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset+Stage.tileWidth, 
                            i+Stage.segmentY + Stage.trackOffsetY, 
                            (Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset, 
                            i+Stage.segmentY + Stage.trackOffsetY +Stage.tileHeight);
                }
                
                drawRoadSegment((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset+Stage.tileWidth,
                        Stage.segmentY + Stage.trackOffsetY,j);
                
                drawObstacleSegment((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j) + Stage.scrollOffset + Stage.tileWidth,
                                     Stage.segmentY + Stage.trackOffsetY,
                                     j,firstCheckerFirstHillPosition);
                
                if(Stage.track[1][finalPosition]<0){

                    final int prediction = Stage.track[0][finalPosition]==2?(-1 * (Stage.track[1][finalPosition])-1):(-1 * (Stage.track[1][finalPosition]));

                    if(prediction>0){

                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine(Stage.screenWidth-(Stage.tileWidth * j)+Stage.scrollOffset-i-Stage.tileWidth, 
                                Stage.segmentY + Stage.trackOffsetY +Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY +Stage.tileHeight + (prediction)* Stage.tileHeight);
                        }

                    }

                }
                else if(Stage.track[1][finalPosition]>0){

                    final int prediction = Stage.track[0][finalPosition]==2?(Stage.track[1][finalPosition])+1:(Stage.track[1][finalPosition]);

                    if(prediction>0){

                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset-i, 
                                Stage.segmentY + Stage.trackOffsetY +Stage.tileHeight+Stage.lineThickness, Stage.segmentY + Stage.trackOffsetY +Stage.tileHeight -(prediction)* Stage.tileHeight+Stage.lineThickness);
                        }

                    }
                }
                else{
                        if(Stage.track[0][finalPosition]==2){
                            for(int i = 0; i<=Stage.lineThickness; i++){
                                Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset-i, 
                                Stage.segmentY + Stage.trackOffsetY +Stage.tileHeight+Stage.lineThickness, Stage.segmentY + Stage.trackOffsetY+Stage.lineThickness);
                            }
                        }
                    
                }

                
                
            }
            else {
                if(Stage.track[0][firstCheckerFirstHillPosition]==4||Stage.track[0][firstCheckerFirstHillPosition]==15){
                    
                    if(j==1&& Stage.combo!=1){

                        if(Stage.track[0][firstCheckerFirstHillPosition]!=15){
                            if(Stage.track[1][(firstCheckerFirstHillPosition+1)%48]==0){ //decide case of afterGate
                                gap = 2;
                            }
                            if(Stage.track[1][(firstCheckerFirstHillPosition+1)%48]<0){ //decide case of afterGate
                                if(Stage.track[0][(firstCheckerFirstHillPosition+48-1)%48] != 2){
                                    if(Stage.track[0][(firstCheckerFirstHillPosition+1)%48]==2 || Stage.track[0][(firstCheckerFirstHillPosition+1)%48]==0){
                                    gap = 2;
                                } else{
                                    gap = 1;
                                }
                                }else{
                                    gap = 1;
                                }
                            }
                            if(Stage.track[1][(firstCheckerFirstHillPosition+1)%48]>0){ //decide case of afterGate
                                gap = 3;
                            }


                            if(Stage.guardState == 0 && Stage.gateBypass == 0
                                    && Stage.inputQueue[(Stage.inputIndex + j) % 15] != gap){
                                Stage.combo = 1;
                                Stage.shiftCounter = 0;
                                Stage.crashType = 0;
                                StageManager.addToGauge(0,100);
                                if(Stage.activeItem != 0){
                                    Stage.itemTimer = Stage.itemDuration;
                                    Stage.activeItem = 0;

                                    Stage.itemEnabled = false;
                                }
                                GameCanvas.engine.onBeatAdvance(2);
                                GameCanvas.setTimer(5);
                            }else{
                                if(Stage.resumePending == 1){
                                    GameCanvas.engine.onBeatAdvance(1);
                                    Stage.resumePending = 0;
                                }
                            }
                        }
                    }
                    
                    Stage.segmentY = (short)(Stage.baseY + Stage.offsetY  - Stage.tileHeight*(Stage.currentRow));
                    
                    for(int i = 0; i<=Stage.lineThickness;i++){
                                Stage.drawVerticalLine(((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset)-i, 
                                Stage.segmentY + Stage.trackOffsetY, 
                                    Stage.segmentY+ Stage.trackOffsetY +(Stage.lineThickness+1)*2);
                                Stage.drawVerticalLine(((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset+Stage.tileWidth)-i, 
                                Stage.segmentY + Stage.trackOffsetY,
                                    Stage.segmentY+ Stage.trackOffsetY +(Stage.lineThickness+1)*2);
                     }
                    
                }
                else{
                    Stage.segmentY = (short)(Stage.baseY + Stage.offsetY  - Stage.tileHeight*(Stage.currentRow));
                    for(int i = 0; i<=Stage.lineThickness; i++){
                        Stage.drawLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset, 
                                i+Stage.segmentY + Stage.trackOffsetY, 
                                (Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset+Stage.tileWidth, 
                                i+Stage.segmentY + Stage.trackOffsetY);
                    }
                }
                
                if (Stage.track[0][ firstCheckerFirstHillPosition] >= 10) {
                    handleEvent((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset ,Stage.segmentY + Stage.trackOffsetY-1,
                                Stage.track[0][ firstCheckerFirstHillPosition],j);
                }
                
                drawRoadSegment((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset,Stage.segmentY + Stage.trackOffsetY,j);
                
                drawObstacleSegment((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j) + Stage.scrollOffset ,
                                               Stage.segmentY + Stage.trackOffsetY,
                                               j,firstCheckerFirstHillPosition);
                
                
                if(Stage.track[1][finalPosition]<0){
                    
                    final int prediction = Stage.track[0][finalPosition]==2?(-1 * (Stage.track[1][finalPosition])-1):(-1 * (Stage.track[1][finalPosition]));
                    
                    if(prediction>0){
                        
                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset-i, 
                                Stage.segmentY + Stage.trackOffsetY, Stage.segmentY + Stage.trackOffsetY + (prediction)* Stage.tileHeight);
                        }

                    }
                    
                }
                else if(Stage.track[1][finalPosition]>0){

                        final int prediction = Stage.track[0][finalPosition]==2?(Stage.track[1][finalPosition])+1:(Stage.track[1][finalPosition]);
                        
                        if(prediction>0){
                            if(Stage.track[0][finalPosition]==1){
                                
                                for(int i = 0; i<=Stage.lineThickness; i++){
                                    Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset-i, 
                                        Stage.segmentY + Stage.trackOffsetY+Stage.lineThickness, 
                                        Stage.segmentY + Stage.trackOffsetY - (prediction)* Stage.tileHeight);
                                }
                                
                            }
                            else{
                                for(int i = 0; i<=Stage.lineThickness; i++){
                                Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset-i, 
                                    Stage.segmentY + Stage.trackOffsetY + Stage.lineThickness, 
                                    Stage.segmentY + Stage.trackOffsetY - (prediction)* Stage.tileHeight +Stage.lineThickness);
                                }
                            }

                        }
                    
                     
                }
                else{

                    if(Stage.track[0][finalPosition]==2){
                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)+Stage.scrollOffset-i, 
                                    Stage.segmentY + Stage.trackOffsetY+Stage.lineThickness, Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight +Stage.lineThickness);
                        }
                    }
                    
                }
            }
            
        }
        
    }
  }
    
    



    // Reacts to the tile with the given id at (x, y) and draws it.
    private void handleEvent(int x, int y, int id, int page) {
        // Four values are copied under the names this method tests.
        GameCanvas2.lightAttackCount = GameCanvas2.attackType;
        GameCanvas2.heavyAttackCount = GameCanvas2.attackLevel;
        GameCanvas2.speedUpLevel = GameCanvas2.bulletTime;
        GameCanvas2.actionLocked = GameCanvas2.shieldLock;
        int pageSelected = page;
        // Ids from 100 upward are items that can be picked up once.
        if ((GameCanvas2.gameMode == 0) && (id >= 100) && (pageSelected == 1) && (GameCanvas2.itemStock[id % 100] == 1)) {
            // An item id from 100 up picks up item id % 100 once, in gameMode 0 on tile 1 while
            // its stock is 1: id 103 holds item 3. Item 9 also fills the gauge to 100; the stock
            // is cleared and tutorial phase 4 starts.
            GameCanvas2.holdIndex = id % 100;
            if (GameCanvas2.holdIndex == 9) {
                GameCanvas2.gauge = 100;
            }
            GameCanvas2.itemStock[id % 100] = 0;
            GameCanvas2.phase = 4;
            canvas.loadTutorialData(true);
            GameCanvas2.inputActive = 1;
            GameCanvas2.phaseTick = 0;
            GameCanvas2.busyFlag = 1;
        }
        switch (id) {
            // Id 15 starts an attack with crashType 3 and timer 7 on tile 1. Facing direction 0 it
            // also needs no lock and no speed-up, and may interrupt attack 2 unless
            // lightAttackCount is 3; facing the other way it needs no attack running.
            case 15:
                if (GameCanvas2.direction == 0) {
                    if ((GameCanvas2.actionLocked == 0) && (GameCanvas2.speedUpLevel == 0) && (pageSelected == 1) && ((GameCanvas2.combo == 0) || ((GameCanvas2.combo == 2) && (GameCanvas2.lightAttackCount != 3)))) {
                        GameCanvas.setTimer(7);
                        GameCanvas2.combo = 1;
                        GameCanvas2.attackFrame = 0;
                        GameCanvas2.crashType = 3;
                        StageManager.addToGauge(0, 120);
                        GameCanvas.engine.onBeatAdvance(2);
                    }
                    // The full two-tile picture is drawn on tile 1 without attack 2, or in
                    // gameMode 3 while the pointer is near the centre; otherwise only the lower
                    // part.
                    if (((pageSelected == 1) && (GameCanvas2.combo != 2)) || ((GameCanvas2.gameMode == 3) && (GameCanvas2.pointerX > ((GameCanvas2.screenWidth / 2) - GameCanvas2.pointerMargin)) && (GameCanvas2.pointerX < ((GameCanvas2.screenWidth / 2) + (GameCanvas2.pointerMargin * 3))))) {
                        GameCanvas2.animFrame = 0;
                        GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 3, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize - 1);
                    } else {
                        GameCanvas2.drawRegion(x, y + GameCanvas2.tileSize, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 4, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                    }
                } else {
                    if ((pageSelected == 1) && (GameCanvas2.combo == 0)) {
                        GameCanvas2.combo = 1;
                        GameCanvas.setTimer(7);
                        GameCanvas2.attackFrame = 0;
                        GameCanvas2.crashType = 3;
                        StageManager.addToGauge(0, 120);
                        GameCanvas.engine.onBeatAdvance(2);
                    }
                    if ((((GameCanvas2.gameMode != 1) && (GameCanvas2.gameMode != 0)) || (pageSelected != 1))
                            && ((GameCanvas2.gameMode != 3) || (GameCanvas2.pointerX >= ((GameCanvas2.screenWidth / 2) + GameCanvas2.pointerMargin)) || (GameCanvas2.pointerX <= ((GameCanvas2.screenWidth / 2) - (GameCanvas2.pointerMargin * 3))))) {
                        GameCanvas2.drawRegion(x, y + GameCanvas2.tileSize, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 4, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                    } else {
                        GameCanvas2.animFrame = 0;
                        GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 3, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize - 1);
                    }
                }
                break;
            case 18:
                if (GameCanvas2.direction == 0) {
                    // Id 18 starts an attack with crashType 0 and timer 9; it may interrupt attack
                    // 2 while heavyAttackCount is below 3, and the picture shakes one pixel with
                    // frame parity.
                    if ((GameCanvas2.actionLocked == 0) && (GameCanvas2.speedUpLevel == 0) && (pageSelected == 1) && ((GameCanvas2.combo == 0) || ((GameCanvas2.combo == 2) && (GameCanvas2.heavyAttackCount < 3)))) {
                        GameCanvas.setTimer(9);
                        GameCanvas2.combo = 1;
                        GameCanvas2.attackFrame = 0;
                        GameCanvas2.crashType = 0;
                        StageManager.addToGauge(0, 120);
                        GameCanvas.engine.onBeatAdvance(2);
                    }
                    GameCanvas2.drawRegion(x + GameCanvas2.frameCounter % 2, y - (GameCanvas2.tileSize * 2), GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize - 1);
                    GameCanvas2.drawRegion(x + GameCanvas2.frameCounter % 2, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 2, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                } else {
                    if ((pageSelected == 1) && ((GameCanvas2.combo == 0) || ((GameCanvas2.combo == 2) && (GameCanvas2.heavyAttackCount < 3)))) {
                        GameCanvas.setTimer(9);
                        GameCanvas2.combo = 1;
                        GameCanvas2.attackFrame = 0;
                        GameCanvas2.crashType = 0;
                        StageManager.addToGauge(0, 120);
                        GameCanvas.engine.onBeatAdvance(2);
                    }
                    GameCanvas2.drawRegion(x + GameCanvas2.frameCounter % 2, y - (GameCanvas2.tileSize * 2), GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize - 1);
                    GameCanvas2.drawRegion(x + GameCanvas2.frameCounter % 2, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 2, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                }
                break;
            case 80:
                // Id 80 draws a wall; when it is 4 to 6 tiles ahead and still on screen, turning
                // starts with a target (trackPosition + page) % 48.
                GameCanvas2.drawRegion((x - 10), y - (GameCanvas2.tileSize * 2), GameCanvas.logoImages[GameCanvas2.logoIndex], 0, GameCanvas2.logoSizes[(GameCanvas2.logoIndex * 2) + 1], GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, -1);
                int playerTop = 0;
                if (x < (GameCanvas2.screenWidth / 2)) {
                    playerTop = 1;
                }
                GameCanvas2.drawRegion((x - 10), y - (GameCanvas2.tileSize * 2), GameCanvas.logoImages[GameCanvas2.logoIndex], playerTop * GameCanvas2.logoSizes[GameCanvas2.logoIndex * 2], 0, GameCanvas2.logoSizes[(GameCanvas2.logoIndex * 2)], GameCanvas2.logoSizes[(GameCanvas2.logoIndex * 2) + 1], GameCanvas2.logoSizes[((GameCanvas2.logoIndex + 3) * 2)], GameCanvas2.logoSizes[((GameCanvas2.logoIndex + 3) * 2) + 1]);
                // A wall a few tiles ahead starts the turnaround.
                if (GameCanvas2.direction == 0) {
                    if ((page > 3) && (page < 7) && (x < GameCanvas2.screenWidth)) {
                        GameCanvas2.turning = 1;
                        GameCanvas2.turnTargetPos = (short) ((GameCanvas2.trackPosition + page) % 48);
                    }
                } else {
                    if ((page > 3) && (page < 7) && (x > 0)) {
                        GameCanvas2.turning = 1;
                        GameCanvas2.turnTargetPos = (short) ((GameCanvas2.trackPosition + page) % 48);
                    }
                }
                break;
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
                // Ids 91 to 96 start game mode id - 90 from gameMode 0 and end the round.
                if (GameCanvas2.gameMode == 0) {
                    StageManager.startGameMode(id - 90);
                    GameCanvas.engine.handleRoundEnd(1);
                }
                break;
            case 81:
                if (GameCanvas2.gameMode == 0) {
                    if (GameCanvas2.direction == 0) {
                        // Id 81 in gameMode 0 sets goalReached when it is within the last two
                        // tiles of the right edge (x 144 to 176 on a 176-pixel screen with tiles
                        // of 16), or within one tile of the left edge when facing the other way.
                        if ((x > GameCanvas2.screenWidth) || (x < (GameCanvas2.screenWidth - (GameCanvas2.tileSize * 2)))) {
                            break;
                        }
                        GameCanvas2.goalReached = 1;
                        // Reaching the goal cancels a running speed-up and its timers and flags a
                        // speed reset.
                        if (GameCanvas2.speedUpLevel != 0) {
                            GameCanvas2.speedUpLevel = 0;
                            GameCanvas2.speedUpTimer = 0;
                            GameCanvas2.maxSpeedTimer = 0;
                            GameCanvas2.speedResetPending = 1;
                        }
                    } else {
                        if ((x > GameCanvas2.tileSize) || (x < -GameCanvas2.tileSize)) {
                            break;
                        }
                        GameCanvas2.goalReached = 1;
                        if (GameCanvas2.speedUpLevel != 0) {
                            GameCanvas2.speedUpLevel = 0;
                            GameCanvas2.speedUpTimer = 0;
                            GameCanvas2.maxSpeedTimer = 0;
                            GameCanvas2.speedResetPending = 1;
                        }
                    }
                }
                break;
            case 10:
                // Ids 10 and 13 start light attacks with crashType 1 and 0 and timer 5, under the
                // same conditions as id 15.
                if ((GameCanvas2.actionLocked == 0) && (GameCanvas2.speedUpLevel == 0) && (pageSelected == 1) && ((GameCanvas2.combo == 0) || ((GameCanvas2.combo == 2) && (GameCanvas2.lightAttackCount != 3)))) {
                    GameCanvas2.combo = 1;
                    GameCanvas2.attackFrame = 0;
                    GameCanvas2.crashType = 1;
                    StageManager.addToGauge(0, 120);
                    GameCanvas.engine.onBeatAdvance(2);
                    GameCanvas.setTimer(5);
                }
                GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], 0, 0, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                break;
            case 13:
                if ((GameCanvas2.actionLocked == 0) && (GameCanvas2.speedUpLevel == 0) && (pageSelected == 1) && ((GameCanvas2.combo == 0) || ((GameCanvas2.combo == 2) && (GameCanvas2.lightAttackCount != 3)))) {
                    GameCanvas2.combo = 1;
                    GameCanvas2.attackFrame = 0;
                    GameCanvas2.crashType = 0;
                    StageManager.addToGauge(0, 120);
                    GameCanvas.engine.onBeatAdvance(2);
                    GameCanvas.setTimer(5);
                }
                GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize, 0, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                break;
            case 12:
                // Id 12 starts a heavy attack with crashType 2 and timer 9; it may interrupt
                // attack 2 unless heavyAttackCount is 3.
                if ((GameCanvas2.actionLocked == 0) && (GameCanvas2.speedUpLevel == 0) && (pageSelected == 1) && ((GameCanvas2.combo == 0) || ((GameCanvas2.combo == 2) && (GameCanvas2.heavyAttackCount != 3)))) {
                    GameCanvas.setTimer(9);
                    GameCanvas2.combo = 1;
                    GameCanvas2.attackFrame = 0;
                    GameCanvas2.crashType = 2;
                    StageManager.addToGauge(0, 120);
                    GameCanvas.engine.onBeatAdvance(2);
                }
                GameCanvas2.drawRegion(x, y - (GameCanvas2.tileSize * 2), GameCanvas.iconImages[GameCanvas2.characterId / 7], 0, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize - 1);
                GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], 0, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                break;
            case 11:
                // Id 11 also uses crashType 2 with timer 7, ignores the speed-up and interrupts
                // attack 2 unless heavyAttackCount is 2.
                if ((GameCanvas2.actionLocked == 0) && (pageSelected == 1) && ((GameCanvas2.combo == 0) || ((GameCanvas2.combo == 2) && (GameCanvas2.heavyAttackCount != 2)))) {
                    GameCanvas.setTimer(7);
                    GameCanvas2.combo = 1;
                    GameCanvas2.attackFrame = 0;
                    GameCanvas2.crashType = 2;
                    StageManager.addToGauge(0, 120);
                    GameCanvas.engine.onBeatAdvance(2);
                }
                GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], 0, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, (GameCanvas2.tileSize * 2) - 1);
                break;
            case 14:
                // Id 14 only draws: beyond tile 2 it bobs 2 pixels every 3 frames, closer in it is
                // drawn two tiles higher.
                if (pageSelected > 2) {
                    GameCanvas2.drawRegion(x, y - ((GameCanvas2.frameCounter / 3) % 2) * 2, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 4, 0, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                } else {
                    GameCanvas2.drawRegion(x, y - (GameCanvas2.tileSize * 2), GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 4, 0, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                }
                break;
        }
    }

    // Moves and draws the player for the current facing direction and attack state.
    private void updateFrame() {
        // Moves and draws the player. With no attack running: while turning it walks by moveSpeed
        // until the edge or a wall cell (id 80) ahead, then flips direction and jumps
        // trackPosition to turnTargetPos; otherwise it stands in its column. After a goal or
        // forced exit it starts the worker once, walks off screen and closes the run. Attacks run
        // their patterns between enterAnimation and leaveAnimation.
        if (GameCanvas2.direction == 0) {
            if (GameCanvas2.combo == 0) {
                if ((GameCanvas2.goalReached != 1) && (GameCanvas2.forceExit != 1)) {
                    if (GameCanvas2.turning == 1) {
                        GameCanvas.engine.autoSpawnEvents();
                        if (GameCanvas2.characterId > 2) {
                            if (GameCanvas2.characterId == 3) {
                                GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                                // characterId 3 stands 7 pixels left of the other ids above 2; ids
                                // up to 2 use playerX and no vertical offset.
                                GameCanvas2.drawRoadPiece((GameCanvas2.tileSize - 7) + GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                                // The cell ahead is trackPosition + 1 + moveOffset / tileSize:
                                // moveOffset 40 with tiles of 16 looks at trackPosition + 3.
                                if (((GameCanvas2.tileSize - 7) + GameCanvas2.moveOffset < (GameCanvas2.screenWidth - GameCanvas2.tileSize)) && (GameCanvas2.trackMap[0][(GameCanvas2.trackPosition + 1 + (GameCanvas2.moveOffset / GameCanvas2.tileSize)) % 48] != 80)) {
                                } else {
                                    StageManager.clearInputBuffer();
                                    // ++direction % 2 toggles between 0 and 1; the input buffer is
                                    // cleared and the walk offset reset before the new run.
                                    GameCanvas2.direction = (byte) (++GameCanvas2.direction % 2);
                                    GameCanvas2.moveOffset = 0;
                                    GameCanvas2.trackStep = 0;
                                    GameCanvas2.trackPosition = GameCanvas2.turnTargetPos;
                                    GameCanvas2.trackStep = 0;
                                    GameCanvas2.turning = 0;
                                }
                            } else {
                                GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                                GameCanvas2.drawRoadPiece(GameCanvas2.tileSize + GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                                if (((GameCanvas2.tileSize + GameCanvas2.moveOffset < (GameCanvas2.screenWidth - GameCanvas2.tileSize)) && (GameCanvas2.trackMap[0][(GameCanvas2.trackPosition + 1 + (GameCanvas2.moveOffset / GameCanvas2.tileSize)) % 48] != 80))){
                                } else {
                                    StageManager.clearInputBuffer();
                                    GameCanvas2.direction = (byte) (++GameCanvas2.direction % 2);
                                    GameCanvas2.moveOffset = 0;
                                    GameCanvas2.trackStep = 0;
                                    GameCanvas2.trackPosition = GameCanvas2.turnTargetPos;
                                    GameCanvas2.trackStep = 0;
                                    GameCanvas2.turning = 0;
                                }
                            }
                        } else {
                            GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                            GameCanvas2.drawRoadPiece(GameCanvas2.playerX + GameCanvas2.moveOffset, GameCanvas2.playerY, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                            if (((GameCanvas2.playerX + GameCanvas2.moveOffset < (GameCanvas2.screenWidth - GameCanvas2.tileSize)) && (GameCanvas2.trackMap[0][(GameCanvas2.trackPosition + 1 + (GameCanvas2.moveOffset / GameCanvas2.tileSize)) % 48] != 80))) {
                            } else {
                                StageManager.clearInputBuffer();
                                GameCanvas2.direction = (byte) (++GameCanvas2.direction % 2);
                                GameCanvas2.moveOffset = 0;
                                GameCanvas2.trackStep = 0;
                                GameCanvas2.trackPosition = GameCanvas2.turnTargetPos;
                                GameCanvas2.trackStep = 0;
                                GameCanvas2.turning = 0;
                            }
                        }
                    } else {
                        // characterId 7 shows the max-speed effect while maxSpeedTimer runs and
                        // effects are on, switching frames each frame.
                        if ((GameCanvas2.maxSpeedTimer > 0) && (GameCanvas2.characterId == 7) && (GameCanvas2.effectsOn == 1)) {
                            if (GameCanvas2.frameCounter % 2 == 0) {
                                GameCanvas2.drawRegion(GameCanvas2.tileSize, GameCanvas2.playerY + GameCanvas2.playerYOffset + 5, GameCanvas.maxSpeedImages[GameCanvas2.direction % 2], 0, 0, 46, 49, 23, 49);
                            } else {
                                GameCanvas2.drawRegion(GameCanvas2.tileSize, GameCanvas2.playerY + GameCanvas2.playerYOffset + 5, GameCanvas.maxSpeedImages[GameCanvas2.direction % 2], 46, 0, 63, 28, 31, 32);
                            }
                        }
                        if (GameCanvas2.characterId > 2) {
                            if (GameCanvas2.characterId == 3) {
                                GameCanvas2.drawRoadPiece(GameCanvas2.tileSize - 7, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                            } else {
                                GameCanvas2.drawRoadPiece(GameCanvas2.tileSize, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                            }
                        } else {
                            GameCanvas2.drawRoadPiece(GameCanvas2.playerX, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                        }
                    }
                } else {
                    if (StageManager.isIdle() == 1) {
                        // The worker Controller(13, false) is created and started once, when none
                        // exists, no restart is requested and no exit is forced; the player only
                        // walks off after a restart request or forced exit.
                        if ((GameCanvas.worker == null) && (GameCanvas.restartRequested == false) && (GameCanvas2.forceExit == 0)) {
                            GameCanvas.worker = new Controller(13, false);
                            GameCanvas.worker.start();
                        } else if (((GameCanvas.restartRequested != true) && (GameCanvas2.forceExit != 1))) {
                        } else {
                            GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                        }
                    }
                    GameCanvas2.drawRoadPiece(GameCanvas2.tileSize + GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                    GameCanvas.engine.autoSpawnEvents();
                    // The player has left the screen: close the run.
                    if (GameCanvas2.tileSize + GameCanvas2.moveOffset > GameCanvas2.screenWidth) {
                        // With a goal, bonusScore becomes bestSpeed + bestStreak + scoreCount
                        // (stored as a short) and is added to totalScore; stage 0 returns to menu
                        // sub screen 8 and restores lastStage, stages below 24 advance, stage 24
                        // sets finalFlag and opens help. The record is saved last.
                        GameCanvas2.moveOffset = 0;
                        if (GameCanvas2.goalReached == 1) {
                            StageManager.loadStageImages(3, false);
                            GameCanvas.restartRequested = false;
                            canvas.loadTutorialData(false);
                            GameCanvas2.screenState = 2;
                            canvas.frameDelay = 100;
                            GameCanvas2.forceExit = 0;
                            GameCanvas2.pauseState = 0;
                            GameCanvas2.repaintRequested = 1;
                            StageManager.resetRunState();
                            GameCanvas2.bonusScore = (short) (GameCanvas2.bestSpeed + GameCanvas2.bestStreak + GameCanvas2.scoreCount);
                            GameCanvas2.totalScore += GameCanvas2.bonusScore;
                            canvas.frameDelay = 100;
                            GameCanvas2.running = false;
                            if (GameCanvas2.stageNumber == 0) {
                                GameCanvas2.screenState = 0;
                                GameCanvas2.subScreen = 8;
                                GameCanvas2.stageNumber = GameCanvas2.lastStage;
                            } else if (GameCanvas2.stageNumber < 24) {
                                GameCanvas2.stageNumber++;
                                GameCanvas2.lastStage = GameCanvas2.stageNumber;
                            } else {
                                GameCanvas2.finalFlag = 1;
                                GameCanvas.engine.showHelp();
                            }
                            StageManager.saveGameRecord();
                        }
                        GameCanvas.engine.finishScroll();
                        GameCanvas2.repaintRequested = 1;
                    }
                }
                // The animation frame loops through 8 frames of frameCounter unless frozen.
                if (GameCanvas2.animationFrozen == 0) {
                    GameCanvas2.animFrame = (short) (GameCanvas2.frameCounter % 8);
                }
            } else{ if (GameCanvas2.combo == 1) {
                int ground = enterAnimation();
                updateAttackPatternA();
                leaveAnimation(ground);
            } else {
                if (GameCanvas2.combo == 2) {
                    int ground = enterAnimation();
                    updateSpecialAttackPattern();
                    leaveAnimation(ground);
                }
            }}
        } else {
            if (GameCanvas2.combo == 0) {
                if ((GameCanvas2.goalReached != 1) && (GameCanvas2.forceExit != 1)) {
                    if (GameCanvas2.turning == 1) {
                        GameCanvas.engine.autoSpawnEvents();
                        if (GameCanvas2.characterId > 2) {
                            if (GameCanvas2.characterId == 3) {
                                GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                                GameCanvas2.drawRoadPiece((GameCanvas2.screenWidth - GameCanvas2.tileSize - 7) - GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                                if (((GameCanvas2.tileSize - 7) + GameCanvas2.moveOffset < (GameCanvas2.screenWidth - GameCanvas2.tileSize)) && (GameCanvas2.trackMap[0][(GameCanvas2.trackPosition + 1 + (GameCanvas2.moveOffset / GameCanvas2.tileSize)) % 48] != 80)) {
                                } else {
                                    StageManager.clearInputBuffer();
                                    GameCanvas2.direction = (byte) (++GameCanvas2.direction % 2);
                                    GameCanvas2.moveOffset = 0;
                                    GameCanvas2.trackStep = 0;
                                    GameCanvas2.trackPosition = GameCanvas2.turnTargetPos;
                                    GameCanvas2.trackStep = 0;
                                    GameCanvas2.turning = 0;
                                }
                            } else {
                                GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                                GameCanvas2.drawRoadPiece((GameCanvas2.screenWidth - GameCanvas2.tileSize) - GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                                if (((GameCanvas2.tileSize + GameCanvas2.moveOffset < (GameCanvas2.screenWidth - GameCanvas2.tileSize)) && (GameCanvas2.trackMap[0][(GameCanvas2.trackPosition + 1 + (GameCanvas2.moveOffset / GameCanvas2.tileSize)) % 48] != 80))) {
                                } else {
                                    StageManager.clearInputBuffer();
                                    GameCanvas2.direction = (byte) (++GameCanvas2.direction % 2);
                                    GameCanvas2.moveOffset = 0;
                                    GameCanvas2.trackStep = 0;
                                    GameCanvas2.trackPosition = GameCanvas2.turnTargetPos;
                                    GameCanvas2.trackStep = 0;
                                    GameCanvas2.turning = 0;
                                }
                            }
                        } else {
                            GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                            GameCanvas2.drawRoadPiece((GameCanvas2.screenWidth - GameCanvas2.playerX) - GameCanvas2.moveOffset, GameCanvas2.playerY, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                            if (((GameCanvas2.playerX + GameCanvas2.moveOffset < (GameCanvas2.screenWidth - GameCanvas2.tileSize)) && (GameCanvas2.trackMap[0][(GameCanvas2.trackPosition + 1 + (GameCanvas2.moveOffset / GameCanvas2.tileSize)) % 48] != 80))) {
                            } else {
                                StageManager.clearInputBuffer();
                                GameCanvas2.direction = (byte) (++GameCanvas2.direction % 2);
                                GameCanvas2.moveOffset = 0;
                                GameCanvas2.trackStep = 0;
                                GameCanvas2.trackPosition = GameCanvas2.turnTargetPos;
                                GameCanvas2.trackStep = 0;
                                GameCanvas2.turning = 0;
                            }
                        }
                    } else {
                        if ((GameCanvas2.maxSpeedTimer > 0) && (GameCanvas2.characterId == 7) && (GameCanvas2.effectsOn == 1)) {
                            if ((GameCanvas2.frameCounter % 2) == 0) {
                                GameCanvas2.drawRegion((GameCanvas2.screenWidth - GameCanvas2.tileSize), GameCanvas2.playerY + GameCanvas2.playerYOffset + 5, GameCanvas.maxSpeedImages[GameCanvas2.direction % 2], 0, 0, 46, 49, 23, 49);
                            } else {
                                GameCanvas2.drawRegion((GameCanvas2.screenWidth - GameCanvas2.tileSize), GameCanvas2.playerY + GameCanvas2.playerYOffset + 5, GameCanvas.maxSpeedImages[GameCanvas2.direction % 2], 46, 0, 63, 28, 31, 32);
                            }
                        }
                        if (GameCanvas2.characterId > 2) {
                            if (GameCanvas2.characterId == 3) {
                                GameCanvas2.drawRoadPiece((GameCanvas2.screenWidth - GameCanvas2.tileSize) - 7, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                            } else {
                                GameCanvas2.drawRoadPiece((GameCanvas2.screenWidth - GameCanvas2.tileSize), GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                            }
                        } else {
                            GameCanvas2.drawRoadPiece((GameCanvas2.screenWidth - GameCanvas2.playerX), GameCanvas2.playerY, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                        }
                    }
                } else {
                    if (StageManager.isIdle() == 1) {
                        if ((GameCanvas.worker == null) && (GameCanvas.restartRequested == false) && (GameCanvas2.forceExit == 0)) {
                            GameCanvas.worker = new Controller(13, false);
                            GameCanvas.worker.start();
                        } else if ((GameCanvas.restartRequested != true) && (GameCanvas2.forceExit != 1)) {
                        } else {
                            GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                        }
                    }
                    GameCanvas2.drawRoadPiece((GameCanvas2.screenWidth - GameCanvas2.tileSize) - GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                    GameCanvas.engine.autoSpawnEvents();
                    // The player has left the screen: close the run.
                    if ((GameCanvas2.screenWidth - GameCanvas2.tileSize) - GameCanvas2.moveOffset < 0) {
                        GameCanvas2.moveOffset = 0;
                        if (GameCanvas2.goalReached == 1) {
                            StageManager.loadStageImages(3, false);
                            GameCanvas.restartRequested = false;
                            GameCanvas2.screenState = 2;
                            StageManager.resetRunState();
                            GameCanvas2.forceExit = 0;
                            GameCanvas2.pauseState = 0;
                            GameCanvas2.repaintRequested = 1;
                            canvas.frameDelay = 100;
                            GameCanvas2.running = false;
                            GameCanvas2.bonusScore = (short) (GameCanvas2.bestSpeed + GameCanvas2.bestStreak + GameCanvas2.scoreCount);
                            GameCanvas2.totalScore += GameCanvas2.bonusScore;
                            if (GameCanvas2.stageNumber == 0) {
                                GameCanvas2.screenState = 0;
                                GameCanvas2.subScreen = 8;
                                GameCanvas2.stageNumber = GameCanvas2.lastStage;
                            } else if (GameCanvas2.stageNumber < 24) {
                                GameCanvas2.stageNumber++;
                                GameCanvas2.lastStage = GameCanvas2.stageNumber;
                            } else {
                                GameCanvas2.finalFlag = 1;
                                GameCanvas.engine.showHelp();
                            }
                            StageManager.saveGameRecord();
                        }
                        GameCanvas.engine.finishScroll();
                        GameCanvas2.repaintRequested = 1;
                    }
                }
                if (GameCanvas2.animationFrozen == 0) {
                    GameCanvas2.animFrame = (short) (GameCanvas2.frameCounter % 8);
                }
            } else{ if (GameCanvas2.combo == 1) {
                int ground = enterAnimation();
                updateAttackPatternA();
                leaveAnimation(ground);
            } else {
                if (GameCanvas2.combo == 2) {
                    int ground = enterAnimation();
                    updateSpecialAttackPattern();
                    leaveAnimation(ground);
                }
            }}
        }
    }




    /**
     * Draws the side layers. sideStyle 0 draws the shadow and stair pieces at baseX, baseY up to
     * the right edge. sideStyle 1 computes markerX and markerY from roadType and draws the pieces
     * there when markerX is above 0, moving distance and stepIndex on while idle. Corner pieces
     * follow for roadType 5 and 1.
     */
    private static void drawLayers() {
        if (GameCanvas2.sideStyle == 0) {
            if (GameCanvas2.showShadow == 1) {
                GameCanvas2.drawRegion(GameCanvas2.baseX + 7, GameCanvas2.baseY + 7, GameCanvas.pencilImages[0], 0, 65, 36, 28, 0, 27);
                // Shadow steps continue while baseX + 43 + 9i stays left of the right edge.
                for (int i = 0; GameCanvas2.screenWidth > (GameCanvas2.baseX + 7 + 36 + (9 * i)); i++) {
                    GameCanvas2.drawRegion(GameCanvas2.baseX + 7 + 36 + (9 * i), GameCanvas2.baseY + 7 - 28 - (4 * i), GameCanvas.pencilImages[0], 36, 65, 9, 22, 0, 4);
                }
            }
            GameCanvas2.drawRegion(GameCanvas2.baseX, GameCanvas2.baseY, GameCanvas.pencilImages[0], 0, 0, 45, 65, 0, 64);
            // The stair count depends on the screen width only: on 176 pixels 44 + 44 + 30i stays
            // below 176 for i 0 to 2, so three pieces are drawn.
            for (int i = 0; GameCanvas2.screenWidth > (GameCanvas2.screenWidth / 4 + 44 + (30 * i)); i++) {
                GameCanvas2.drawRegion(GameCanvas2.baseX + 44 + (30 * i), GameCanvas2.baseY - 64 - (30 * i), GameCanvas.pencilImages[0], 45, 0, 30, 70, 0, 29);
            }
        }
        else if (GameCanvas2.sideStyle == 1) {
            if (GameCanvas2.roadType == 3) {
                if (GameCanvas2.scrollPos <= GameCanvas2.centerX) {
                    // stepSize / 4 per step moves the marker along, and odd stepIndex values raise
                    // it by halfSize, so it hops on alternate steps.
                    GameCanvas2.markerX = (short) (GameCanvas2.screenWidth / 2 - GameCanvas2.halfSize - GameCanvas2.stepSize + ((GameCanvas2.stepSize / 4) * GameCanvas2.stepIndex));
                    GameCanvas2.markerY = (short) (GameCanvas2.trackY - ((GameCanvas2.stepIndex % 2) * GameCanvas2.halfSize));
                } else {
                    GameCanvas2.markerX = (short) (GameCanvas2.screenWidth / 2 + GameCanvas2.halfSize + ((GameCanvas2.stepSize / 4) * GameCanvas2.stepIndex));
                    GameCanvas2.markerY = (short) (GameCanvas2.trackY - ((GameCanvas2.stepIndex % 2) * GameCanvas2.halfSize));
                }
            } else if (GameCanvas2.roadType == 4) {
                if (GameCanvas2.sideLane == 1) {
                    GameCanvas2.markerX = (short) (GameCanvas2.leftEdge + ((GameCanvas2.stepSize / 4) * GameCanvas2.stepIndex));
                    GameCanvas2.markerY = (short) (GameCanvas2.lowerY - ((GameCanvas2.stepIndex % 2) * GameCanvas2.halfSize));
                } else if (GameCanvas2.sideLane == 2) {
                    GameCanvas2.markerX = (short) (GameCanvas2.rightEdge + ((GameCanvas2.stepSize / 4) * GameCanvas2.stepIndex));
                    GameCanvas2.markerY = (short) (GameCanvas2.lowerY - ((GameCanvas2.stepIndex % 2) * GameCanvas2.halfSize));
                }
            } else if (GameCanvas2.roadType == 5 || GameCanvas2.roadType == 2) {
                if (GameCanvas2.direction == 0) {
                    GameCanvas2.markerX = (short) (GameCanvas2.segmentIndex * GameCanvas2.stepSize - GameCanvas2.distance + ((GameCanvas2.stepSize / 4) * GameCanvas2.stepIndex));
                    GameCanvas2.markerY = (short) (GameCanvas2.trackY + GameCanvas2.offsetY - ((GameCanvas2.stepIndex % 2) * GameCanvas2.halfSize));
                } else {
                    GameCanvas2.markerX = (short) (GameCanvas2.screenWidth - GameCanvas2.segmentIndex * GameCanvas2.stepSize + GameCanvas2.distance - ((GameCanvas2.stepSize / 4) * GameCanvas2.stepIndex));
                    GameCanvas2.markerY = (short) (GameCanvas2.trackY + GameCanvas2.offsetY - ((GameCanvas2.stepIndex % 2) * GameCanvas2.halfSize));
                }
            } else if (GameCanvas2.direction == 0) {
                GameCanvas2.markerX = (short) (GameCanvas2.segmentIndex * GameCanvas2.stepSize - GameCanvas2.distance + ((GameCanvas2.stepSize / 4) * GameCanvas2.stepIndex));
                // For the remaining road types the marker's y comes from computeHitPosition at its
                // x.
                GameCanvas2.markerY = (short) (StageManager.computeHitPosition(GameCanvas2.segmentIndex * GameCanvas2.stepSize - GameCanvas2.distance) - ((GameCanvas2.stepIndex % 2) * GameCanvas2.halfSize));
            } else {
                GameCanvas2.markerX = (short) (GameCanvas2.screenWidth - GameCanvas2.segmentIndex * GameCanvas2.stepSize + GameCanvas2.distance - ((GameCanvas2.stepSize / 4) * GameCanvas2.stepIndex));
                GameCanvas2.markerY = (short) (StageManager.computeHitPosition(GameCanvas2.screenWidth - GameCanvas2.segmentIndex * GameCanvas2.stepSize + GameCanvas2.distance) - ((GameCanvas2.stepIndex % 2) * GameCanvas2.halfSize));
            }
            if (GameCanvas2.markerX > 0) {
                if (GameCanvas2.showShadow == 1) {
                    GameCanvas2.drawRegion(GameCanvas2.markerX, GameCanvas2.markerY, GameCanvas.pencilImages[0], 0, 65, 36, 28, 0, 27);
                    for (int i = 0; GameCanvas2.screenWidth > (GameCanvas2.markerX + 36 + (9 * i)); i++) {
                        GameCanvas2.drawRegion(GameCanvas2.markerX + 36 + (9 * i), GameCanvas2.markerY - 28 - (4 * i), GameCanvas.pencilImages[0], 36, 65, 9, 22, 0, 4);
                    }
                }
                GameCanvas2.drawRegion(GameCanvas2.markerX, GameCanvas2.markerY, GameCanvas.pencilImages[0], 0, 0, 45, 65, 0, 64);
                for (int i = 0; GameCanvas2.screenWidth > (GameCanvas2.markerX + 44 + (30 * i)); i++) {
                    GameCanvas2.drawRegion(GameCanvas2.markerX + 44 + (30 * i), GameCanvas2.markerY - 64 - (30 * i), GameCanvas.pencilImages[0], 45, 0, 30, 70, 0, 29);
                }
                // Only idle frames move the marker, so it holds still while the stage is busy.
                if (StageManager.isIdle() == 1) {
                    GameCanvas2.distance += GameCanvas2.speed;
                    GameCanvas2.stepIndex++;
                }
            }
        }

        // Corner markers
        if (GameCanvas2.roadType == 5) {
            // roadType 5 uses the fixed corner points; roadType 1 places them at
            // computeHitPosition of the left corner plus halfSize, mirrored when facing the other
            // way.
            GameCanvas2.drawRegion(GameCanvas2.cornerX1, GameCanvas2.cornerY1, GameCanvas.pencilImages[0], 65, 70, 5, 5, 0, 0);
            GameCanvas2.drawRegion(GameCanvas2.cornerX2, GameCanvas2.cornerY1, GameCanvas.pencilImages[0], 70, 70, 5, 5, 4, 0);
            GameCanvas2.drawRegion(GameCanvas2.cornerX1, GameCanvas2.cornerY2, GameCanvas.pencilImages[0], 65, 75, 5, 5, 0, 4);
            GameCanvas2.drawRegion(GameCanvas2.cornerX2, GameCanvas2.cornerY2, GameCanvas.pencilImages[0], 70, 75, 5, 5, 4, 4);
        }
        else if (GameCanvas2.roadType == 1) {
            if (GameCanvas2.direction == 0) {
                GameCanvas2.drawRegion(GameCanvas2.cornerX1, StageManager.computeHitPosition(GameCanvas2.cornerX1 + GameCanvas2.halfSize) - GameCanvas2.halfSize, GameCanvas.pencilImages[0], 65, 70, 5, 5, 0, 0);
                GameCanvas2.drawRegion(GameCanvas2.cornerX2, StageManager.computeHitPosition(GameCanvas2.cornerX1 + GameCanvas2.halfSize) - GameCanvas2.halfSize, GameCanvas.pencilImages[0], 70, 70, 5, 5, 4, 0);
                GameCanvas2.drawRegion(GameCanvas2.cornerX1, StageManager.computeHitPosition(GameCanvas2.cornerX1 + GameCanvas2.halfSize) + GameCanvas2.halfSize, GameCanvas.pencilImages[0], 65, 75, 5, 5, 0, 4);
                GameCanvas2.drawRegion(GameCanvas2.cornerX2, StageManager.computeHitPosition(GameCanvas2.cornerX1 + GameCanvas2.halfSize) + GameCanvas2.halfSize, GameCanvas.pencilImages[0], 70, 75, 5, 5, 4, 4);
            } else {
                GameCanvas2.drawRegion(GameCanvas2.screenWidth - GameCanvas2.cornerX2, StageManager.computeHitPosition(GameCanvas2.screenWidth - GameCanvas2.cornerX1 + GameCanvas2.halfSize) - GameCanvas2.halfSize, GameCanvas.pencilImages[0], 65, 70, 5, 5, 0, 0);
                GameCanvas2.drawRegion(GameCanvas2.screenWidth - GameCanvas2.cornerX1, StageManager.computeHitPosition(GameCanvas2.screenWidth - GameCanvas2.cornerX1 + GameCanvas2.halfSize) - GameCanvas2.halfSize, GameCanvas.pencilImages[0], 70, 70, 5, 5, 4, 0);
                GameCanvas2.drawRegion(GameCanvas2.screenWidth - GameCanvas2.cornerX2, StageManager.computeHitPosition(GameCanvas2.screenWidth - GameCanvas2.cornerX1 + GameCanvas2.halfSize) + GameCanvas2.halfSize, GameCanvas.pencilImages[0], 65, 75, 5, 5, 0, 4);
                GameCanvas2.drawRegion(GameCanvas2.screenWidth - GameCanvas2.cornerX1, StageManager.computeHitPosition(GameCanvas2.screenWidth - GameCanvas2.cornerX1 + GameCanvas2.halfSize) + GameCanvas2.halfSize, GameCanvas.pencilImages[0], 70, 75, 5, 5, 4, 4);
            }
        }
    }

    /**
     * Fills a width by height box from (x, y) to (x + width - 1, y + height - 1), yellow (255,
     * 204, 0) when pressed is 1 and white otherwise, then a black border.
     */
    private static void drawBox(int x, int y, int width, int height, int pressed, int animSpeed) {
        if (pressed == 1) {
            GameCanvas2.setColor(255, 204, 0);
        } else {
            GameCanvas2.setColor(255, 255, 255);
        }
        GameCanvas2.fillRect(x, y, x - 1 + width, y + height - 1);
        GameCanvas2.setColor(0, 0, 0);
        GameCanvas2.drawRect(x, y, x - 1 + width, y + height - 1);
    }

    /**
     * Copies five values under the names the panels read, draws by phase (0 race text, 1 empty
     * box, 2 grid or mission text, 3 class text, 4 tutorial text or slot icon, 5 level name, 6
     * clear image), then writes blinkTick back to dwellTicks so the count survives to the next
     * call.
     */
    public final void drawState() {
        GameCanvas2.selectedItem = (byte) GameCanvas2.holdIndex;
        GameCanvas2.pageIndex = GameCanvas2.keyRepeat;
        GameCanvas2.classIndex = GameCanvas2.stageSet;
        GameCanvas2.levelIndex = GameCanvas2.subStage;
        GameCanvas2.blinkTick = GameCanvas2.dwellTicks;
        switch (GameCanvas2.phase) {
            case 0:
                drawRacePanel();
                break;

            case 1:
                drawPanel(10, GameCanvas2.centerX, GameCanvas2.screenHeight / 2, 100, 120, 10);
                break;

            case 2:
                // phaseTick 0 shows the tile grid; later ticks show the mission text.
                if (GameCanvas2.phaseTick == 0) {
                    drawPanelGrid();
                } else {
                    drawSelectionPanel();
                }
                GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
                break;

            case 3:
                // Phase 3 draws only at phaseTick 0.
                if (GameCanvas2.phaseTick == 0) {
                    drawClassPanel();
                    break;
                }
                break;

            case 4:
                // Past the phase threshold the slot icon is shown instead of the text panel
                if ((GameCanvas2.holdType[GameCanvas2.selectedItem] == 0 && GameCanvas2.phaseTick > GameCanvas2.holdDuration[GameCanvas2.selectedItem]) || (GameCanvas2.holdType[GameCanvas2.selectedItem] != 0 && GameCanvas2.phaseTick >= GameCanvas2.holdDuration[GameCanvas2.selectedItem])) {
                    // holdType 0 switches to the icon once phaseTick is past holdDuration; other
                    // types switch on reaching it.
                    drawSlotIcon();
                    break;
                } else {
                    drawTopPanel();
                }
                GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
                break;

            case 5:
                int panelY = 0;

                // Adjust bottom of popup panel
                if (GameCanvas2.screenHeight > 160) {
                    // The panel's bottom sits 70 above the screen bottom on screens taller than
                    // 160, otherwise 45.
                    panelY = GameCanvas2.screenHeight - 70;
                } else {
                    panelY = GameCanvas2.screenHeight - 45;
                }
                // The level name is string 62 + roadType - 1, so roadType must be at least 1 to
                // stay in the name range.
                String levelName = GameCanvas.readString(62 + (GameCanvas2.roadType - 1), canvas.mainData);
                int spaceIndex = levelName.lastIndexOf(' ');
                int nameLength = levelName.length();

                // Text wraps over two lines
                if (spaceIndex > -1 && nameLength > 15) {
                    // A name longer than 15 characters with a space is split over two lines at its
                    // last space, and the panel grows to 34 pixels.
                    drawPanel(10, GameCanvas2.screenWidth / 2, panelY - 24 - 10 + 2, GameCanvas2.screenWidth - 2, 24 + 10, 8);
                    canvas.drawText(GameCanvas2.graphics, 10, panelY - 24 - 10 - 14 + 2, levelName.substring(0, spaceIndex), 1, 0);
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 10, panelY - 24 - 10 - 7 + 2, levelName.substring(spaceIndex, nameLength), 2, 0);
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, panelY - 24 - 10 + 3, GameCanvas.readString(48, canvas.gameData), 0, 0);
                } else {
                    drawPanel(10, GameCanvas2.screenWidth / 2, panelY - 16 - 7 - 2 + 2, GameCanvas2.screenWidth - 2, 16 + 7 + 2, 8);
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, panelY - 16 - 7 - 2 + 2 - 7 - 2, levelName, 0, 0);
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, panelY - 16 - 7 - 2 + 2, GameCanvas.readString(48, canvas.gameData), 0, 0);
                }
                // blinkTick advances here and is written back to dwellTicks at the end.
                GameCanvas2.blinkTick++;

                if (GameCanvas2.hasMore == 1) {
                    GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
                }
                break;

            case 6:
                // The clear image shifts one pixel on every other call.
                GameCanvas2.flashTick++;
                GameCanvas2.setTextStyle(0, 1);
                GameCanvas2.drawRegion(GameCanvas2.centerX, GameCanvas2.screenHeight / 2 + (GameCanvas2.flashTick % 2), GameCanvas.clearMissionImage, 0, 0, 58, 26, 29, 13);
                if (GameCanvas2.hasMore == 1) {
                    GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
                }
                break;
        }
        GameCanvas2.dwellTicks = GameCanvas2.blinkTick;
    }

    /**
     * Highlights one tile of the grid for holdType 1 to 6 in order (top left, top middle, top
     * right, bottom left, bottom middle, bottom right), blinking every 2 ticks; holdType 48 draws
     * a framed gauge piece instead. blinkTick advances here and drawState writes it back.
     */
    private void drawSlotIcon() {
        switch (GameCanvas2.holdType[GameCanvas2.selectedItem]) {
            case 1:
                if (GameCanvas2.blinkTick / 2 % 2 == 1) {
                    drawTileGrid(0, 0, 0, 0, 0, 0);
                } else {
                    drawTileGrid(1, 0, 0, 0, 0, 0);
                }
                break;

            case 2:
                if (GameCanvas2.blinkTick / 2 % 2 == 1) {
                    drawTileGrid(0, 0, 0, 0, 0, 0);
                } else {
                    drawTileGrid(0, 1, 0, 0, 0, 0);
                }
                break;

            case 3:
                if (GameCanvas2.blinkTick / 2 % 2 == 1) {
                    drawTileGrid(0, 0, 0, 0, 0, 0);
                } else {
                    drawTileGrid(0, 0, 1, 0, 0, 0);
                }
                break;

            case 4:
                if (GameCanvas2.blinkTick / 2 % 2 == 1) {
                    drawTileGrid(0, 0, 0, 0, 0, 0);
                } else {
                    drawTileGrid(0, 0, 0, 1, 0, 0);
                }
                break;

            case 5:
                if (GameCanvas2.blinkTick / 2 % 2 == 1) {
                    drawTileGrid(0, 0, 0, 0, 0, 0);
                } else {
                    drawTileGrid(0, 0, 0, 0, 1, 0);
                }
                break;

            case 6:
                if (GameCanvas2.blinkTick / 2 % 2 == 1) {
                    drawTileGrid(0, 0, 0, 0, 0, 0);
                } else {
                    drawTileGrid(0, 0, 0, 0, 0, 1);
                }
                break;

            case 48:
                if (GameCanvas2.blinkTick / 2 % 2 == 1) {
                    GameCanvas2.setColor(255, 204, 0);
                } else {
                    GameCanvas2.setColor(0, 0, 0);
                }
                GameCanvas2.drawRect(GameCanvas2.centerX - 20, GameCanvas2.screenHeight / 2 - 4, GameCanvas2.centerX + 20, GameCanvas2.screenHeight / 2 + 20);
                GameCanvas2.setTextStyle(0, 8);
                canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX + 4, GameCanvas2.screenHeight / 2 + 4, "[0]", 2, 0);
                GameCanvas2.drawRegion(GameCanvas2.centerX + 4, GameCanvas2.screenHeight / 2 + 5, GameCanvas.gageBar, 14, 0, 14, 14, 3, 3);
                GameCanvas2.drawRegion(GameCanvas2.centerX + 4, GameCanvas2.screenHeight / 2 + 5, GameCanvas.gageBar, 0, 0, 14, 14, 3, 3);
                break;
        }
        GameCanvas2.blinkTick++;
    }

    /**
     * Draws the tutorial text textOffsets[item] + phaseTick in a bottom panel of lines * 7 +
     * (lines - 1) * 2 pixels: 43 with 5 lines or 34 with 4 on screens below 124. setText receives
     * 7 * (lines - 2) + 1, that is 22 or 15.
     */
    private void drawTopPanel() {
        int i = 0;
        int panelY = 0;
        int lines = 2;
        int lineHeight = 7;
        int lineSpacing = 2;

        if (GameCanvas2.screenHeight < 124) {
            lines = 4;
        } else {
            lines = 5;
        }

        // Adjust bottom of dialogue panel
        if (GameCanvas2.screenHeight > 160) {
            panelY = GameCanvas2.screenHeight - 70;
        } else {
            panelY = GameCanvas2.screenHeight - 45;
        }
        int panelHeight = (lines - 1) * lineSpacing + lineHeight * lines;
        drawPanel(10, GameCanvas2.screenWidth / 2, panelY - panelHeight + 2, GameCanvas2.screenWidth - 2, panelHeight, 8);
        canvas.setText(GameCanvas2.textOffsets[GameCanvas2.selectedItem] + GameCanvas2.phaseTick, 18, lineHeight * (lines - 2) + 1, 7, canvas.tutorialData);
        // The text starts 7 pixels below the panel's top edge; pageIndex is passed as
        // drawTextPage's fifth argument.
        canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.centerX, panelY - panelHeight + 2 - panelHeight / 2 + lineHeight, 2, GameCanvas2.pageIndex, 0);
    }

    /**
     * Draws the class text for roadType 1 to 6 from gameData, four texts per type starting at 24,
     * 28, 32, 36, 40 and 44. classIndex and levelIndex must be at least 1 for rankRowLimit.
     */
    private void drawClassPanel() {
        int i = 0;
        int panelY = 0;
        int lines = 2;
        int lineHeight = 7;
        int lineSpacing = 2;
        int itemOffset = 0;

        if (GameCanvas2.screenHeight < 124) {
            lines = 4;
        } else {
            lines = 5;
        }

        // Adjust bottom of dialogue panel
        if (GameCanvas2.screenHeight > 160) {
            panelY = GameCanvas2.screenHeight - 70;
        } else {
            panelY = GameCanvas2.screenHeight - 45;
        }

        if (GameCanvas2.roadType > 0 && GameCanvas2.roadType < 7) {
            // The offset is (limit / 100 + phaseTick) / 4: a limit of 300 with phaseTick 5 gives
            // 2, so roadType 2 shows text 30.
            itemOffset = (GameCanvas2.rankRowLimit[GameCanvas2.classIndex - 1][GameCanvas2.levelIndex - 1] / 100 + GameCanvas2.phaseTick) / 4;
        }
        int panelHeight = (lines - 1) * lineSpacing + lineHeight * lines;
        drawPanel(10, GameCanvas2.screenWidth / 2, panelY - panelHeight + 2, GameCanvas2.screenWidth - 2, panelHeight, 8);

        switch (GameCanvas2.roadType) {
            case 1:
                canvas.setText(24 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;

            case 2:
                canvas.setText(28 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;

            case 3:
                canvas.setText(32 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;

            case 4:
                canvas.setText(36 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;

            case 5:
                canvas.setText(40 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;

            case 6:
                canvas.setText(44 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;
        }

        if (GameCanvas2.roadType > 0 && GameCanvas2.roadType < 7) {
            canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.centerX, panelY - panelHeight + 2 - panelHeight / 2 + lineHeight, 2, GameCanvas2.pageIndex, 0);
        }
        GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
    }

    /**
     * Draws the race text for classIndex 1 to 6 from gameData, four texts per class starting at 0,
     * 4, 8, 12, 16 and 20, offset by (stageLimits / 100 + phaseTick) / 4.
     */
    private void drawRacePanel() {
        int i = 0;
        int panelY = 0;
        int lines = 2;
        int lineHeight = 7;
        int lineSpacing = 2;
        int itemOffset = 0;

        if (GameCanvas2.screenHeight < 124) {
            lines = 4;
        } else {
            lines = 5;
        }

        // Adjust bottom of dialogue panel
        if (GameCanvas2.screenHeight > 160) {
            panelY = GameCanvas2.screenHeight - 70;
        } else {
            panelY = GameCanvas2.screenHeight - 45;
        }

        if (GameCanvas2.classIndex > 0 && GameCanvas2.classIndex < 7) {
            itemOffset = (GameCanvas2.stageLimits[GameCanvas2.classIndex - 1][GameCanvas2.levelIndex - 1] / 100 + GameCanvas2.phaseTick) / 4;
        }
        int panelHeight = (lines - 1) * lineSpacing + lineHeight * lines;
        drawPanel(10, GameCanvas2.screenWidth / 2, panelY - panelHeight + 2, GameCanvas2.screenWidth - 2, panelHeight, 8);

        switch (GameCanvas2.classIndex) {
            case 1:
                canvas.setText(0 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;

            case 2:
                canvas.setText(4 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;

            case 3:
                canvas.setText(8 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;

            case 4:
                canvas.setText(12 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;

            case 5:
                canvas.setText(16 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;

            case 6:
                canvas.setText(20 + itemOffset, 18, lineHeight * (lines - 2) + 1, 7, canvas.gameData);
                break;
        }

        if (GameCanvas2.classIndex > 0 && GameCanvas2.classIndex < 7) {
            canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.centerX, panelY - panelHeight + 2 - panelHeight / 2 + lineHeight, 2, GameCanvas2.pageIndex, 0);
        }
        GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
    }

    /**
     * Draws mission text classIndex - 1 of missionData in the same bottom panel as the other text
     * panels.
     */
    private void drawSelectionPanel() {
        int i = 0;
        int panelY = 0;
        int lines = 2;
        int lineHeight = 7;
        int lineSpacing = 2;

        if (GameCanvas2.screenHeight < 124) {
            lines = 4;
        } else {
            lines = 5;
        }

        // Adjust bottom of selection panel
        if (GameCanvas2.screenHeight > 160) {
            panelY = GameCanvas2.screenHeight - 70;
        } else {
            panelY = GameCanvas2.screenHeight - 45;
        }
        int panelHeight = (lines - 1) * lineSpacing + lineHeight * lines;
        drawPanel(10, GameCanvas2.screenWidth / 2, panelY - panelHeight + 2, GameCanvas2.screenWidth - 2, panelHeight, 8);
        canvas.setText(GameCanvas2.classIndex - 1, 18, lineHeight * (lines - 2) + 1, 7, canvas.missionData);
        canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.centerX, panelY - panelHeight + 2 - panelHeight / 2 + lineHeight, 2, GameCanvas2.pageIndex, 0);
    }

    // Tile selection
    private void drawPanelGrid() {
        // The panel is 100 by 70 and is centred 22 pixels below the grid's top; roadType chooses
        // which of the six tiles are highlighted.
        drawPanel(10, GameCanvas2.centerX, (GameCanvas2.screenHeight - 60 >> 1) + 30 - 8, 100, 70, 10);

        switch (GameCanvas2.roadType) {
            case 0:
                drawTileGrid(1, 1, 1, 1, 1, 1);
                break;
            case 1:
                drawTileGrid(0, 0, 0, 0, 1, 0);
                break;
            case 2:
                drawTileGrid(0, 0, 0, 1, 1, 1);
                break;
            case 3:
                drawTileGrid(0, 0, 0, 1, 1, 1);
                break;
            case 4:
                drawTileGrid(1, 0, 1, 1, 0, 1);
                break;
            case 5:
                drawTileGrid(0, 0, 0, 1, 1, 1);
                break;
            case 6:
                drawTileGrid(1, 1, 1, 0, 0, 0);
                break;

        }
    }

    /**
     * Lays out six 28 by 28 boxes in 3 columns and 2 rows at 31 and 32 pixel pitch, 45 left of the
     * centre; each box is filled yellow when its flag is 1 and gets a number piece and a centred
     * icon.
     */
    private void drawTileGrid(int topLeft, int topMiddle, int topRight, int bottomLeft, int bottomMiddle, int bottomRight) {
        int x = GameCanvas2.centerX - 45;
        int y = (GameCanvas2.screenHeight - 60 >> 1) - 8;
        int index = 0;

        // Six tile buttons
        int[] states = {topLeft, topMiddle, topRight, bottomLeft, bottomMiddle, bottomRight};

        for (index = 0; index < 6; index++) {
            drawBox(x + (31 * (index % 3)), y + (32 * (index / 3)), 28, 28, states[index], 6);
            GameCanvas2.drawRegion(x + (31 * (index % 3)), y + (32 * (index / 3)), GameCanvas.pencilImages[0], 7 * index, 93, 7, 9, 0, 0);
        }
        GameCanvas2.drawRegion(x + (31 * 0) + 14, y + (32 * 0) + 14, GameCanvas.penImages[1], 26, 0, 13, 13, 6, 6);
        GameCanvas2.drawRegion(x + (31 * 1) + 14, y + (32 * 0) + 14, GameCanvas.penImages[1], 13, 0, 13, 13, 6, 6);
        GameCanvas2.drawRegion(x + (31 * 2) + 14, y + (32 * 0) + 14, GameCanvas.penImages[1], 0, 0, 13, 13, 6, 6);
        GameCanvas2.drawRegion(x + (31 * 0) + 14, y + (32 * 1) + 14, GameCanvas.penImages[1], 39, 0, 13, 13, 6, 6);
        GameCanvas2.drawRegion(x + (31 * 1) + 14, y + (32 * 1) + 14, GameCanvas.penImages[1], 52, 0, 13, 13, 6, 6);
        GameCanvas2.drawRegion(x + (31 * 2) + 14, y + (32 * 1) + 14, GameCanvas.penImages[1], 65, 0, 13, 13, 6, 6);
    }

    // Main menu display
    public final void drawMainMenu() {
        // Draws the title menu: title string 68 and six items, strings 69 to 74, spaced
        // (screenHeight - top - bottom) / 7 apart (22 pixels on a 208-high screen with top 35 and
        // bottom 15), with the same three-call highlight as the other lists.
        int i = 0;
        int marginTop = 20;
        int marginBottom = 12;
        int spacing = 0;

        // Adjust margins and spacing
        if (GameCanvas2.screenHeight > 140) {
            marginTop = 35;
            marginBottom = 15;
        }
        spacing = (GameCanvas2.screenHeight - marginTop - marginBottom) / 7;
        GameCanvas2.prepareFrame();
        drawFrame(0);

        canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, marginTop + spacing * 0, GameCanvas.readString(68, canvas.mainData), 0, 0);

        // Animate menu cursor
        if (GameCanvas2.inputRepeat < 3) {
            GameCanvas2.inputRepeat++;
        }
        if (GameCanvas2.inputRepeat == 1) {
            GameCanvas2.drawRegion(GameCanvas2.screenWidth - 72 >> 1, marginTop + spacing * (GameCanvas2.menuIndex + 1), GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
        } else if (GameCanvas2.inputRepeat == 2) {
            GameCanvas2.drawRegion(GameCanvas2.screenWidth - 72 >> 1, marginTop + spacing * (GameCanvas2.menuIndex + 1), GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
        } else {
            GameCanvas2.drawRegion(GameCanvas2.screenWidth - 72 >> 1, marginTop + spacing * (GameCanvas2.menuIndex + 1), GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
        }

        // List menu options
        for (i = 0; i < 6; i++) {
            GameCanvas2.colorIndex = 0;
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, marginTop + spacing * (i + 1), GameCanvas.readString(69 + i, canvas.mainData), 0, 0);
        }

        // Draw highlighted row
        drawCursor((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.inputRepeat * 28, marginTop + spacing * (GameCanvas2.menuIndex + 1));
        GameCanvas2.drawRegion((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.inputRepeat * 28, marginTop + spacing * (GameCanvas2.menuIndex + 1), GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);

        // String 58 is the left softkey label at the bottom.
        canvas.drawText(GameCanvas2.graphics, 2, GameCanvas2.screenHeight - 9, GameCanvas.readString(58, canvas.mainData), 1, 0);
    }

    // Text page with softkey labels
    public final void drawHelpScreen() {
        // Draws the frame and text 85 of mainData centred through drawTextLines, with softkey
        // strings 53 and 54 on either side.
        GameCanvas2.prepareFrame();
        drawFrame(0);

        canvas.setText(85, 18, 36, 9, canvas.mainData);
        canvas.drawTextLines(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, (GameCanvas2.screenHeight >> 1) - ((canvas.linesPerPage / 2) * 7 + 2), 2, 0);

        canvas.drawText(GameCanvas2.graphics, 2, GameCanvas2.screenHeight - 9, GameCanvas.readString(53, canvas.mainData), 1, 0);
        canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth, GameCanvas2.screenHeight - 9, GameCanvas.readString(54, canvas.mainData), 2, 0);
    }



    /**
     * The scenes read the engine's run state under their own names, which
     * nothing else writes: take the engine's values at the start of a scene.
     */
    private static void readEngineState() {
        // Several names take the same source: level feeds speedLevel and characterId, gameMode
        // feeds subMode and roadType, and playState feeds lockMode, raceMode and forceExit.
        GameCanvas2.speedLevel = GameCanvas2.level;
        GameCanvas2.characterId = GameCanvas2.level;
        GameCanvas2.lanePhase = GameCanvas2.maxRow;
        GameCanvas2.logoIndex = GameCanvas2.maxRow;
        GameCanvas2.subMode = GameCanvas2.gameMode;
        GameCanvas2.roadType = GameCanvas2.gameMode;
        GameCanvas2.lockMode = GameCanvas2.playState;
        GameCanvas2.raceMode = GameCanvas2.playState;
        GameCanvas2.tickCounter = GameCanvas2.stepTick;
        GameCanvas2.tickStep = GameCanvas2.scrollSpeed;
        GameCanvas2.tickLength = GameCanvas2.tileSize;
        GameCanvas2.halfWidth = GameCanvas2.halfTile;
        GameCanvas2.tileOffset = GameCanvas2.halfTile;
        GameCanvas2.visibleTiles = GameCanvas2.visibleRows;
        GameCanvas2.roadY = GameCanvas2.trackY;
        GameCanvas2.baseY = GameCanvas2.trackY;
        GameCanvas2.roadOffsetY = GameCanvas2.laneCount;
        // offsetX and roadOffsetY both take laneCount; offsetX is stored as a short.
        GameCanvas2.offsetX = (short) GameCanvas2.laneCount;
        GameCanvas2.vehicleVariant = GameCanvas2.direction;
        GameCanvas2.vehicleLift = GameCanvas2.playerOffset;
        GameCanvas2.stopTimer = GameCanvas2.bulletTime;
        GameCanvas2.nitroLevel = GameCanvas2.gauge;
        GameCanvas2.speedReadout = GameCanvas2.speed;
        GameCanvas2.speedMph = GameCanvas2.speed;
        GameCanvas2.displaySpeed = GameCanvas2.stageNumber;
        GameCanvas2.goalDistance = GameCanvas2.viewHeight;
        GameCanvas2.gaugeLength = GameCanvas2.footerY;
        GameCanvas2.progressMode2 = (short) GameCanvas2.passCount;
        GameCanvas2.progressMode3 = (short) GameCanvas2.bounceCount;
        GameCanvas2.progressOther = (short) GameCanvas2.scoreCount;
        GameCanvas2.valueA = GameCanvas2.passCount;
        GameCanvas2.valueB = GameCanvas2.bounceCount;
        GameCanvas2.scoreValue = GameCanvas2.scoreCount;
        GameCanvas2.extraValue = GameCanvas2.bestStreak;
        GameCanvas2.popupIndexA = GameCanvas2.record1;
        GameCanvas2.roadScore = GameCanvas2.record2;
        GameCanvas2.popupIndexB = GameCanvas2.record3;
        GameCanvas2.popupIndexC = GameCanvas2.record4;
        GameCanvas2.obstacleScore = GameCanvas2.record5;
        GameCanvas2.runScore = GameCanvas2.record6;
        GameCanvas2.recordMode1 = GameCanvas2.peak1;
        GameCanvas2.recordMode2 = GameCanvas2.peak2;
        GameCanvas2.recordMode3 = GameCanvas2.peak3;
        GameCanvas2.recordMode4 = GameCanvas2.peak4;
        GameCanvas2.recordMode5 = GameCanvas2.peak5;
        GameCanvas2.recordMode6 = GameCanvas2.peak6;
        GameCanvas2.playerY = GameCanvas2.trackY;
        GameCanvas2.playerYOffset = GameCanvas2.laneCount;
        GameCanvas2.moveSpeed = GameCanvas2.scrollSpeed;
        GameCanvas2.holdFlag = GameCanvas2.haltFlag;
        GameCanvas2.forceExit = GameCanvas2.playState;
        GameCanvas2.frameCounter = GameCanvas2.blinkCounter;
        GameCanvas2.comboScore = GameCanvas2.streak;
        // baseScore is the same sum of bestSpeed, bestStreak and scoreCount that updateFrame
        // stores as bonusScore at a goal.
        GameCanvas2.baseScore = GameCanvas2.bestSpeed + GameCanvas2.bestStreak + GameCanvas2.scoreCount;
        GameCanvas2.bonusValue = GameCanvas2.bestSpeed;
    }

    /** The track drawing reads the engine's scroll and geometry under its own names. */
    private static void readTrackState() {
        // inputIndex takes noteHead, so the input queue read by drawTrack moves with the same ring
        // head as the note slots.
        Stage.scrollOffset = GameCanvas2.scrollPixel;
        Stage.scrollIndex = GameCanvas2.scrollPos;
        Stage.tileWidth = GameCanvas2.tileSize;
        Stage.tileHeight = GameCanvas2.halfTile;
        Stage.visibleTiles = GameCanvas2.visibleRows;
        Stage.baseRow = GameCanvas2.distanceTotal;
        Stage.baseY = GameCanvas2.trackY;
        Stage.offsetY = (short) GameCanvas2.laneCount;
        Stage.inputIndex = GameCanvas2.noteHead;
        Stage.guardState = GameCanvas2.shieldLock;
        Stage.gateBypass = GameCanvas2.bulletTime;
    }

    /**
     * The runner animations read the engine's run state under their own
     * names; they move the mode-3 pointer as modeX and the ground is their
     * baseX (an x position in the other screens).
     */
    private static int enterAnimation() {
        // Returns the current baseX so leaveAnimation can restore it; baseX is then set to trackY
        // for the pattern. animFrame takes level, so animFrame / 7 picks the same image set as
        // speedLevel / 7. Every call must be paired with leaveAnimation.
        int x = GameCanvas2.baseX;
        GameCanvas2.mode = GameCanvas2.gameMode;
        GameCanvas2.side = GameCanvas2.direction;
        GameCanvas2.laneStep = GameCanvas2.tileSize;
        GameCanvas2.cellSize = GameCanvas2.halfTile;
        GameCanvas2.laneEnd = GameCanvas2.screenWidth;
        GameCanvas2.segments = GameCanvas2.attackLevel;
        GameCanvas2.shotLength = GameCanvas2.attackLength;
        GameCanvas2.shotCount = GameCanvas2.attackWindow;
        GameCanvas2.shotDelay = GameCanvas2.scrollSpeed;
        GameCanvas2.credit = GameCanvas2.speed;
        GameCanvas2.hardMode = GameCanvas2.difficultyFlag;
        GameCanvas2.animFrame = (short) GameCanvas2.level;
        GameCanvas2.modeX = GameCanvas2.pointerX;
        GameCanvas2.shotX = (short) GameCanvas2.blockLane;
        GameCanvas2.attackStep = GameCanvas2.attackProgress;
        GameCanvas2.phaseStep = GameCanvas2.shiftCounter;
        GameCanvas2.baseX = GameCanvas2.trackY;
        return x;
    }

    /**
     * Copies pointer, lane, attack progress and phase step back to the engine names and restores
     * baseX from the value enterAnimation returned.
     */
    private static void leaveAnimation(int x) {
        GameCanvas2.pointerX = GameCanvas2.modeX;
        GameCanvas2.blockLane = GameCanvas2.shotX;
        GameCanvas2.attackProgress = GameCanvas2.attackStep;
        GameCanvas2.shiftCounter = GameCanvas2.phaseStep;
        GameCanvas2.baseX = x;
    }

    /**
     * Steps the attack animation chosen by the current phase. The step counter only
     * advances on frames where StageManager.isIdle() reports 1.
     */
    private static void updateAttackPatternA() {
        // The x is the moving pointer in mode 3, one tile in from the left facing direction 0, or
        // one tile in from the right facing direction 1.
        int offset = 0;
        if (GameCanvas2.mode == 3) {
            offset = GameCanvas2.modeX;
        } else if (GameCanvas2.side == 0) {
            offset = GameCanvas2.laneStep;
        } else if (GameCanvas2.side == 1) {
            offset = GameCanvas2.laneEnd - GameCanvas2.laneStep;
        }
        // A frame number below 2 is raised to 5 before any image set is chosen.
        if (GameCanvas2.animFrame < 2) {
            GameCanvas2.animFrame = 5;
        }
        // crashType 0 runs 12 steps: for steps 0 to 6 each call plays effect 1 and, in mode 3,
        // moves the pointer cellSize / 2 forward; from step 7 laneHit is set.
        if (GameCanvas2.crashType == 0) {
            if (GameCanvas2.phaseStep < 7) {
                GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / 2);
                if (GameCanvas2.mode == 3) {
                    if (GameCanvas2.side == 0) {
                        GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                    } else {
                        GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                    }
                }
            }
            if (GameCanvas2.phaseStep < 2) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.phaseStep < 5) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.phaseStep % 3);
            } else if (GameCanvas2.phaseStep < 7) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX + GameCanvas2.phaseStep % 2 + 1, GameCanvas.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 3);
            } else if (GameCanvas2.phaseStep < 12) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                GameCanvas2.laneHit = 1;
            }
            if (StageManager.isIdle() == 1) {
                GameCanvas2.phaseStep++;
            }
            if (GameCanvas2.phaseStep >= 12) {
                GameCanvas2.combo = 0;
                GameCanvas2.spriteIndex = 0;
                GameCanvas2.laneHit = 0;
                GameCanvas2.phaseStep = 0;
                // At the end, modes 0, 1, 2, 3 and 8 take 10 from credit while credit is at least
                // 30, and pass the new credit to the engine timer: 45 becomes 35.
                if ((GameCanvas2.mode == 0 || GameCanvas2.mode == 1 || GameCanvas2.mode == 8 || GameCanvas2.mode == 3 || GameCanvas2.mode == 2) && GameCanvas2.credit - 20 >= 10) {
                    GameCanvas2.credit -= 10;
                    GameCanvas.engine.setTimer(3, GameCanvas2.credit);
                    return;
                }
            }
        } else if (GameCanvas2.crashType == 1) {
            // crashType 1 runs 14 steps; its first 4 step through frames 5, 4, 3 and 2 of
            // frameImages.
            if (GameCanvas2.phaseStep < 8) {
                GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / 2);
                if (GameCanvas2.mode == 3) {
                    if (GameCanvas2.side == 0) {
                        GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                    } else {
                        GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                    }
                }
            }
            if (GameCanvas2.phaseStep < 4) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5 - GameCanvas2.phaseStep);
            } else if (GameCanvas2.phaseStep < 8) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 3);
            } else if (GameCanvas2.phaseStep < 14) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                GameCanvas2.laneHit = 1;
            }
            if (StageManager.isIdle() == 1) {
                GameCanvas2.phaseStep++;
            }
            if (GameCanvas2.phaseStep >= 14) {
                GameCanvas2.combo = 0;
                GameCanvas2.spriteIndex = 0;
                GameCanvas2.laneHit = 0;
                GameCanvas2.phaseStep = 0;
                if ((GameCanvas2.mode == 0 || GameCanvas2.mode == 1 || GameCanvas2.mode == 8 || GameCanvas2.mode == 3 || GameCanvas2.mode == 2) && GameCanvas2.credit - 20 >= 10) {
                    GameCanvas2.credit -= 10;
                    GameCanvas.engine.setTimer(3, GameCanvas2.credit);
                    return;
                }
            }
        } else if (GameCanvas2.crashType == 2) {
            // crashType 2 moves the pointer backwards with effect 0 for 6 steps, and marks done
            // when it ends.
            if (GameCanvas2.phaseStep < 6) {
                GameCanvas.engine.playEffect(0, GameCanvas2.cellSize / 2);
                if (GameCanvas2.mode == 3) {
                    if (GameCanvas2.side == 0) {
                        GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                    } else {
                        GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                    }
                }
            }
            if (GameCanvas2.phaseStep < 2) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 1 - GameCanvas2.phaseStep % 2);
            } else if (GameCanvas2.phaseStep < 6) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.phaseStep % 3);
            } else if (GameCanvas2.phaseStep < 8) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 3);
            } else if (GameCanvas2.phaseStep < 12) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                GameCanvas2.laneHit = 1;
            }
            if (StageManager.isIdle() == 1) {
                GameCanvas2.phaseStep++;
            }
            if (GameCanvas2.phaseStep >= 12) {
                GameCanvas2.combo = 0;
                GameCanvas2.spriteIndex = 0;
                GameCanvas2.laneHit = 0;
                GameCanvas2.phaseStep = 0;
                if ((GameCanvas2.mode == 0 || GameCanvas2.mode == 1 || GameCanvas2.mode == 8 || GameCanvas2.mode == 3 || GameCanvas2.mode == 2) && GameCanvas2.credit - 20 >= 10) {
                    GameCanvas2.credit -= 10;
                    GameCanvas.engine.setTimer(3, GameCanvas2.credit);
                }
                GameCanvas2.done = 1;
                return;
            }
        } else if (GameCanvas2.crashType == 3) {
            // crashType 3 starts above the ground: laneStep plus cellSize per step for steps 0 and
            // 1, then cellSize for steps 2 and 3.
            if (GameCanvas2.phaseStep < 7) {
                GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / 2);
                if (GameCanvas2.mode == 3) {
                    if (GameCanvas2.side == 0) {
                        GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                    } else {
                        GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                    }
                }
            }
            if (GameCanvas2.phaseStep < 2) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.phaseStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.laneStep - GameCanvas2.cellSize * GameCanvas2.phaseStep, GameCanvas.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.phaseStep < 4) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.phaseStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.cellSize, GameCanvas.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5);
            } else if (GameCanvas2.phaseStep < 8) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 3);
            } else if (GameCanvas2.phaseStep < 12) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                GameCanvas2.laneHit = 1;
            }
            if (StageManager.isIdle() == 1) {
                GameCanvas2.phaseStep++;
            }
            if (GameCanvas2.phaseStep >= 12) {
                GameCanvas2.combo = 0;
                GameCanvas2.spriteIndex = 0;
                GameCanvas2.laneHit = 0;
                GameCanvas2.phaseStep = 0;
                if ((GameCanvas2.mode == 0 || GameCanvas2.mode == 1 || GameCanvas2.mode == 8 || GameCanvas2.mode == 3 || GameCanvas2.mode == 2) && GameCanvas2.credit - 20 >= 10) {
                    GameCanvas2.credit -= 10;
                    GameCanvas.engine.setTimer(3, GameCanvas2.credit);
                }
            }
        }
    }

    /**
     * Runs the shot animation. In mode 5 facing direction 0 the x starts two tiles in. attackType
     * 1 lifts the shot by StageManager.computeScore (never below 0) through phases bounded by
     * shotCount, 2 * shotCount and shotLength; attackType 3 holds it cellSize up until the last
     * two steps. Both end when attackStep equals shotLength.
     */
    private static void updateShotPattern() {
        int offset = 0;
        if (GameCanvas2.mode == 3) {
            offset = GameCanvas2.modeX;
        } else if (GameCanvas2.side == 0) {
            if (GameCanvas2.mode == 5) {
                offset = GameCanvas2.laneStep * 2;
            } else {
                offset = GameCanvas2.laneStep;
            }
        } else if (GameCanvas2.side == 1) {
            offset = GameCanvas2.laneEnd - GameCanvas2.laneStep;
        }
        if (GameCanvas2.attackType == 1) {
            GameCanvas2.shotX = (short) StageManager.computeScore();
            if (GameCanvas2.shotX < 0) {
                GameCanvas2.shotX = 0;
            }
            if (GameCanvas2.attackStep < GameCanvas2.shotCount) {
                if (GameCanvas2.attackStep < 2) {
                    GameCanvas2.drawRoadPiece(offset, ((GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.laneStep) + GameCanvas2.offsetX - GameCanvas2.shotX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 1 - GameCanvas2.attackStep);
                } else {
                    GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 2 + GameCanvas2.attackStep % 2);
                }
            } else if (GameCanvas2.attackStep < GameCanvas2.shotCount * 2) {
                GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.attackStep <= GameCanvas2.shotLength) {
                GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5 + GameCanvas2.attackStep % 2);
            }
            GameCanvas.engine.playEffect(1, GameCanvas2.shotDelay);
            if (StageManager.isIdle() == 1) {
                GameCanvas2.attackStep++;
            }
            if (GameCanvas2.attackStep == GameCanvas2.shotLength) {
                GameCanvas2.combo = 0;
                GameCanvas2.attackStep = 0;
                // In mode 5 the first finish only sets bonusFlag and a later one advances the
                // beat; in other modes the beat advances unless the next lane slot is flagged 1.
                // shotX is left at -1.
                if (GameCanvas2.mode == 5) {
                    if (GameCanvas2.bonusFlag == 1) {
                        GameCanvas.engine.onBeatAdvance(1);
                    } else if (GameCanvas2.bonusFlag == 0) {
                        GameCanvas2.bonusFlag = 1;
                    }
                } else if (GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 1) % 30] != 1) {
                    GameCanvas.engine.onBeatAdvance(1);
                }
                GameCanvas2.shotX = -1;
                return;
            }
        } else if (GameCanvas2.attackType == 3) {
            if (GameCanvas2.attackStep >= GameCanvas2.shotLength - 2) {
                GameCanvas2.shotX = 0;
            } else {
                GameCanvas2.shotX = GameCanvas2.cellSize;
            }
            if (GameCanvas2.attackStep < 1) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.spriteIndex);
                GameCanvas2.spriteIndex = (short) (++GameCanvas2.spriteIndex % 8);
            } else if (GameCanvas2.attackStep < GameCanvas2.shotLength - 2) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, GameCanvas.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.attackStep >= GameCanvas2.shotLength - 2) {
                // In the last two steps a note slot above 3 right ahead switches to the running
                // images and sets trailX to cellSize; otherwise trailX is 0.
                if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 1) % 15] > 3) {
                    GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, GameCanvas.iconSet[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.spriteIndex);
                    GameCanvas2.spriteIndex = (short) (++GameCanvas2.spriteIndex % 8);
                    GameCanvas2.trailX = GameCanvas2.cellSize;
                } else {
                    GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                    GameCanvas2.trailX = 0;
                }
            }
            GameCanvas.engine.playEffect(1, GameCanvas2.shotDelay);
            if (StageManager.isIdle() == 1) {
                GameCanvas2.attackStep++;
            }
            if (GameCanvas2.attackStep == GameCanvas2.shotLength) {
                GameCanvas2.combo = 0;
                GameCanvas2.attackStep = 0;
                if (GameCanvas2.mode == 5) {
                    if (GameCanvas2.bonusFlag == 1) {
                        GameCanvas.engine.onBeatAdvance(1);
                    } else if (GameCanvas2.bonusFlag == 0) {
                        GameCanvas2.bonusFlag = 1;
                    }
                } else if (GameCanvas2.laneFlags[(GameCanvas2.scrollPos + 1) % 30] != 1) {
                    GameCanvas.engine.onBeatAdvance(1);
                }
                GameCanvas2.shotX = -1;
            }
        }
    }

    /**
     * Runs the special attack for attackType 0 to 3; each step advances only on idle frames, and
     * each type ends after its own step count with combo back to 0.
     */
    private static void updateSpecialAttackPattern() {
        int offset = 0;
        if (GameCanvas2.mode == 3) {
            offset = GameCanvas2.modeX;
        } else if (GameCanvas2.side == 0) {
            offset = GameCanvas2.laneStep;
        } else if (GameCanvas2.side == 1) {
            offset = GameCanvas2.laneEnd - GameCanvas2.laneStep;
        }
        // attackType 0 runs 2 * segments + 2 steps, with trailX shrinking half a tile per step:
        // cellSize 8, laneStep 16 and 2 segments give 24, 16, 8, 0. At the end the track moves one
        // cell on the 48-cell ring and scrollPixel restarts at 0.
        if (GameCanvas2.attackType == 0) {
            if (GameCanvas2.attackStep < 2 * GameCanvas2.segments) {
                if (StageManager.isIdle() == 1) {
                    GameCanvas2.trailX = (short) (GameCanvas2.cellSize + (GameCanvas2.laneStep * (GameCanvas2.segments - 1)) - (GameCanvas2.laneStep / 2) * GameCanvas2.attackStep);
                }
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5 + GameCanvas2.attackStep % 2);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 2) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
            }
            if (StageManager.isIdle() == 1) {
                GameCanvas2.attackStep++;
            }
            if (GameCanvas2.resetFlag == 1) {
                GameCanvas2.resetFlag = 0;
            }
            if (GameCanvas2.attackStep == (GameCanvas2.segments * 2) + 2) {
                GameCanvas2.combo = 0;
                GameCanvas2.attackStep = 0;
                GameCanvas2.scrollPos = ++GameCanvas2.scrollPos % 48;
                GameCanvas.engine.handleTimerEvent(1);
                GameCanvas2.noteSlots[GameCanvas2.noteHead] = 0;
                GameCanvas2.noteHead = (short) (++GameCanvas2.noteHead % 15);
                GameCanvas.engine.autoSpawnEvents();
                GameCanvas2.scrollPixel = 0;
                return;
            }
        } else if (GameCanvas2.attackType == 1) {
            // With fewer than 3 segments the attack runs 4 * segments + 6 steps, with a sound at
            // step 2 * segments + 2: 2 segments give 14 steps and a sound at step 6 (sound 7 in
            // hard mode, 6 otherwise).
            if (GameCanvas2.segments < 3) {
                if (GameCanvas2.attackStep < 2) {
                    GameCanvas2.drawRoadPiece(offset, ((GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.laneStep) + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 1 - GameCanvas2.attackStep);
                    GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / 2);
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / 3;
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / 3;
                        }
                    }
                } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 2) {
                    if (GameCanvas2.side == 0) {
                        offset -= 5;
                    } else if (GameCanvas2.side == 1) {
                        offset += 5;
                    }
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 2 + GameCanvas2.attackStep % 2);
                    if (StageManager.isIdle() == 1) {
                        GameCanvas2.trailX = (short) ((GameCanvas2.laneStep / 2) * (GameCanvas2.attackStep - 1));
                    }
                    GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / (GameCanvas2.segments * 2));
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.laneStep / (GameCanvas2.segments * 2);
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.laneStep / (GameCanvas2.segments * 2);
                        }
                    }
                } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 4) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                    if (StageManager.isIdle() == 1) {
                        GameCanvas2.trailX = (short) (GameCanvas2.laneStep * GameCanvas2.segments);
                    }
                    GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / (GameCanvas2.segments * 2));
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.laneStep / (GameCanvas2.segments * 2);
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.laneStep / (GameCanvas2.segments * 2);
                        }
                    }
                    if (GameCanvas2.attackStep == (GameCanvas2.segments * 2) + 2) {
                        if (GameCanvas2.hardMode == 1) {
                            StageManager.requestSound(2, 7);
                        } else {
                            StageManager.requestSound(2, 6);
                        }
                    }
                } else if (GameCanvas2.attackStep < ((GameCanvas2.segments * 2) + 4) + (GameCanvas2.segments * 2)) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5 + GameCanvas2.attackStep % 2);
                    if (GameCanvas2.resetFlag == 0) {
                        GameCanvas2.trailX = (short) ((GameCanvas2.laneStep * GameCanvas2.segments) - (GameCanvas2.laneStep / 2) * (GameCanvas2.attackStep - GameCanvas2.segments * 2 - 4));
                    }
                    GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / (2 * GameCanvas2.segments));
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                        }
                    }
                } else if (GameCanvas2.attackStep < ((GameCanvas2.segments * 2) + 6) + (GameCanvas2.segments * 2)) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                }
                if (StageManager.isIdle() == 1) {
                    GameCanvas2.attackStep++;
                }
                if (GameCanvas2.resetFlag == 1) {
                    GameCanvas2.resetFlag = 0;
                }
                if (GameCanvas2.attackStep >= ((GameCanvas2.segments * 2) + 6) + (GameCanvas2.segments * 2)) {
                    GameCanvas2.combo = 0;
                    GameCanvas2.attackStep = 0;
                    GameCanvas.engine.onBeatAdvance(1);
                    if (GameCanvas2.pendingSound == 1) {
                        GameCanvas.engine.setTimer(3, GameCanvas2.soundId);
                    }
                    GameCanvas2.pendingSound = 0;
                    return;
                }
            } else if (GameCanvas2.segments > 2) {
                if (GameCanvas2.attackStep < 3) {
                    if (GameCanvas2.attackStep == 2) {
                        GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.cellSize, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 0);
                        if (StageManager.isIdle() == 1) {
                            GameCanvas2.trailX = (short) ((GameCanvas2.laneStep / 3) * (GameCanvas2.attackStep - 1));
                        }
                    } else {
                        GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - (GameCanvas2.cellSize / (GameCanvas2.attackStep + 1)), GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 1);
                    }
                    GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / 3);
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / 3;
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / 3;
                        }
                    }
                } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 3) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 2 + GameCanvas2.attackStep % 2);
                    if (StageManager.isIdle() == 1) {
                        GameCanvas2.trailX = (short) ((GameCanvas2.laneStep / 2) * (GameCanvas2.attackStep - 1));
                    }
                    GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / (GameCanvas2.segments * 2));
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / (GameCanvas2.segments * 2);
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / (GameCanvas2.segments * 2);
                        }
                    }
                } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 5) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                    if (StageManager.isIdle() == 1) {
                        GameCanvas2.trailX = (short) (GameCanvas2.laneStep * GameCanvas2.segments);
                    }
                    GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / 2);
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.laneStep / 2;
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.laneStep / 2;
                        }
                    }
                    if (GameCanvas2.attackStep == (GameCanvas2.segments * 2) + 3) {
                        if (GameCanvas2.hardMode == 1) {
                            StageManager.requestSound(2, 7);
                        } else {
                            StageManager.requestSound(2, 6);
                        }
                    }
                } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 5 + (GameCanvas2.segments * 2)) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5 + GameCanvas2.attackStep % 2);
                    if (StageManager.isIdle() == 1) {
                        GameCanvas2.trailX = (short) ((GameCanvas2.laneStep * GameCanvas2.segments) - (GameCanvas2.laneStep / 2) * (GameCanvas2.attackStep - GameCanvas2.segments * 2 - 4));
                    }
                    GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / (2 * GameCanvas2.segments));
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / (2 * GameCanvas2.segments);
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / (2 * GameCanvas2.segments);
                        }
                    }
                } else if (GameCanvas2.attackStep < ((GameCanvas2.segments * 2) + 7) + (GameCanvas2.segments * 2)) {
                    if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 1) % 15] > 3) {
                        GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.cellSize, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                    } else {
                        GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                    }
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                        }
                    }
                }
                if (StageManager.isIdle() == 1) {
                    GameCanvas2.attackStep++;
                }
                if (GameCanvas2.resetFlag == 1) {
                    GameCanvas2.resetFlag = 0;
                }
                if (GameCanvas2.attackStep >= ((GameCanvas2.segments * 2) + 7) + (GameCanvas2.segments * 2)) {
                    // A note slot above 3 ahead at the end leaves scrollPixel at cellSize.
                    if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 1) % 15] > 3) {
                        GameCanvas2.scrollPixel = GameCanvas2.cellSize;
                    }
                    GameCanvas2.combo = 0;
                    GameCanvas2.attackStep = 0;
                    GameCanvas.engine.onBeatAdvance(1);
                    if (GameCanvas2.pendingSound == 1) {
                        GameCanvas.engine.setTimer(3, GameCanvas2.soundId);
                    }
                    GameCanvas2.pendingSound = 0;
                    return;
                }
            }
        } else if (GameCanvas2.attackType == 2) {
            // attackType 2 moves the track one cell at step 2 * segments + 2, counting distance
            // only with playState 0, and ends at 2 * segments + 8.
            if (GameCanvas2.attackStep == (GameCanvas2.segments * 2) + 2) {
                GameCanvas2.scrollPos = ++GameCanvas2.scrollPos % 48;
                if (GameCanvas2.playState == 0) {
                    GameCanvas2.distance++;
                }
                GameCanvas2.noteSlots[GameCanvas2.noteHead] = 0;
                GameCanvas2.noteHead = (short) (++GameCanvas2.noteHead % 15);
                GameCanvas.engine.autoSpawnEvents();
                GameCanvas2.scrollPixel = 0;
                GameCanvas.engine.handleTimerEvent(1);
            }
            if (GameCanvas2.attackStep < 2) {
                GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.cellSize, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep);
                GameCanvas.engine.playEffect(1, GameCanvas2.cellSize / 2);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 2) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2 + 2);
                if (StageManager.isIdle() == 1) {
                    GameCanvas2.trailX = (short) (GameCanvas2.cellSize * (GameCanvas2.attackStep - 1));
                }
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 4) {
                if (GameCanvas2.attackStep == (GameCanvas2.segments * 2) + 2) {
                    if (GameCanvas2.hardMode == 1) {
                        StageManager.requestSound(2, 7);
                    } else {
                        StageManager.requestSound(2, 6);
                    }
                }
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 6) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2 + 5);
                GameCanvas.engine.playEffect(1, GameCanvas2.shotDelay / 3);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 8) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                GameCanvas.engine.playEffect(1, GameCanvas2.shotDelay / 3);
            }
            if (StageManager.isIdle() == 1) {
                GameCanvas2.attackStep++;
            }
            if (GameCanvas2.attackStep >= (GameCanvas2.segments * 2) + 8) {
                GameCanvas.engine.playEffect(1, GameCanvas2.shotDelay / 3);
                GameCanvas2.combo = 0;
                GameCanvas2.attackStep = 0;
                GameCanvas.engine.onBeatAdvance(1);
                return;
            }
        } else if (GameCanvas2.attackType == 3) {
            // attackType 3 plays its effect and moves the mode-3 pointer by laneStep / 3 + 1 on
            // every call, idle or not, and ends at step 2 * segments + 4.
            GameCanvas.engine.playEffect(1, GameCanvas2.laneStep / 3);
            if (GameCanvas2.mode == 3) {
                if (GameCanvas2.side == 0) {
                    GameCanvas2.modeX += (GameCanvas2.laneStep / 3) + 1;
                } else {
                    GameCanvas2.modeX -= (GameCanvas2.laneStep / 3) + 1;
                }
            }
            GameCanvas2.trailX = GameCanvas2.laneStep;
            if (GameCanvas2.attackStep < 1) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.iconSet[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.spriteIndex);
                GameCanvas2.spriteIndex = (short) (++GameCanvas2.spriteIndex % 8);
            } else if (GameCanvas2.attackStep < GameCanvas2.segments + 3) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 3) {
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 5) {
                if (GameCanvas2.noteSlots[(GameCanvas2.noteHead + 1) % 15] > 3) {
                    GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.iconSet[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.spriteIndex);
                    GameCanvas2.spriteIndex = (short) (++GameCanvas2.spriteIndex % 8);
                    GameCanvas2.trailX = GameCanvas2.cellSize;
                } else {
                    GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, GameCanvas.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                    GameCanvas2.trailX = 0;
                }
            }
            if (StageManager.isIdle() == 1) {
                GameCanvas2.attackStep++;
            }
            if (GameCanvas2.resetFlag == 1) {
                GameCanvas2.resetFlag = 0;
            }
            if (GameCanvas2.attackStep >= (GameCanvas2.segments * 2) + 4) {
                GameCanvas2.combo = 0;
                GameCanvas2.attackStep = 0;
                GameCanvas.engine.onBeatAdvance(1);
            }
        }
    }
}

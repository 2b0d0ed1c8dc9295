public final class AttackPatterns {

	public GameCanvas canvas;

	public AttackPatterns(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void loadStageData() {
		GameCanvas2.resetClip();

		GameCanvas2.frameCount++;
		drawLoadingDots(GameCanvas2.frameCount / 14 % 3);

		if (GameCanvas2.frameCount >= 39) {
			if (GameCanvas2.stage == -1) {
				GameCanvas2.nextState = -1;
				GameCanvas2.stepCount = 0;
				return;
			}
		} else {
			return;
		}

		canvas.mainData = null;
		canvas.mainData = canvas.readResource("/dat/main_" + GameCanvas2.stage + ".ptf");
		canvas.missionData = null;
		canvas.missionData = canvas.readResource("/dat/miss_" + GameCanvas2.stage + ".ptf");
		canvas.gameData = null;
		canvas.gameData = canvas.readResource("/dat/game_" + GameCanvas2.stage + ".ptf");

		GameCanvas2.nextState = -2;
		GameCanvas2.stepCount = 0;
	}

	public final void drawLoading() {
		GameCanvas2.resetClip();
		drawFrame(0);
		GameCanvas2.frameCount++;
		GameCanvas.loadStageImages(GameCanvas2.frameCount);

		if (GameCanvas2.frameCount >= 32)
		{
			GameCanvas2.nextState = 0;
			GameCanvas2.phase = 0;
			GameCanvas.engine.resetRound();
			canvas.setMode(0, false);
		} else if (GameCanvas2.frameCount > 20) {
			if (GameCanvas2.frameCount == 21 || GameCanvas2.frameCount == 28) {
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

	public final void updateScene() {

		int scrollPos = 20;

		if (GameCanvas2.screenHeight > 140) {
			scrollPos = 34;
		}

		// シーン-------------------------------
		if (GameCanvas2.step == 0) {
			GameCanvas2.initFrame();

			if (GameCanvas2.stepTick >= 8) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		} else if (GameCanvas2.step == 1) {
			drawFrame(scrollPos);

			if (GameCanvas2.stepTick >= 12) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		}
		else if (GameCanvas2.step == 2 || GameCanvas2.step == 3 || GameCanvas2.step == 10) {
			GameCanvas2.ready = 0;

			if (GameCanvas2.stepTick == 10 && canvas.maxPage > 0) {
				GameCanvas2.ready = 1;
			}

			drawFrame(scrollPos);

			drawPanel(0, GameCanvas2.screenWidth / 2, 26, GameCanvas2.screenWidth - 2, 43, 8);
			canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);
			canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX, 11, 2, GameCanvas2.ready, 0);

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				GameCanvas2.ready = 0;
				return;
			}
		} else if (GameCanvas2.step == 4 || GameCanvas2.step == 5 || GameCanvas2.step == 11 || GameCanvas2.step == 12
				|| GameCanvas2.step == 13 || GameCanvas2.step == 14) {
			GameCanvas2.ready = 0;

			drawFrame(scrollPos);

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
		} else if (GameCanvas2.step == 6) {
			if (GameCanvas2.stepTick < 10) {
				if (scrollPos - GameCanvas2.stepTick * 4 >= 0) {
					drawFrame(scrollPos - GameCanvas2.stepTick * 4);
				} else {
					drawFrame(0);
				}
			} else {
				drawFrame(0);
			}

			if (GameCanvas2.stepTick > 10) {
				drawIconGroup(1);

				if (GameCanvas2.stepTick % 2 == 0) {
					drawSpriteAt(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[6][0] - 20,
							22 + GameCanvas2.cellPos[6][1] - 40);
				} else {
					drawSpriteAt(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[6][0] - 60,
							22 + GameCanvas2.cellPos[6][1] + 2 - 40);
				}
			} else {
				drawSpriteAt(GameCanvas2.cursorX, GameCanvas2.cursorY);
			}

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		} else if (GameCanvas2.step == 7) {
			drawFrame(0);

			drawIconGroup(1);

			drawSpriteAt(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[6][0] - 20,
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
			if (GameCanvas2.stepTick < 10) {
				if (GameCanvas2.stepTick * 4 <= scrollPos) {
					drawFrame(GameCanvas2.stepTick * 4);
				} else {
					drawFrame(scrollPos);
				}
			}

			if (GameCanvas2.stepTick >= 9) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		}
		else if (GameCanvas2.step == 15) {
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
			drawFrame(0);

			if (GameCanvas2.stepTick < 12) {
				GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + 121, GameCanvas.hudImages[8], 8);

				GameCanvas2.setColor(0xffffff);
				GameCanvas2.fillBackground(0, GameCanvas2.cellPos[GameCanvas2.stepTick / 4 + 5][1] - 40, 124,
						GameCanvas2.screenHeight);
				drawOverlay(0);

				if (GameCanvas2.stepTick % 2 == 0) {
					drawSpriteAt(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[GameCanvas2.stepTick / 4 + 5][0],
							22 + GameCanvas2.cellPos[GameCanvas2.stepTick / 4 + 5][1] - 40);
				} else {
					drawSpriteAt(GameCanvas2.screenWidth / 2 + GameCanvas2.cellPos[GameCanvas2.stepTick / 4 + 5][0] - 50,
							22 + GameCanvas2.cellPos[GameCanvas2.stepTick / 4 + 5][1] + 2 - 40);
				}
			} else {
				GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + 121, GameCanvas.hudImages[8], 8);

				drawSpriteAt(GameCanvas2.cursorX, GameCanvas2.cursorY);
			}

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
				return;
			}
		} else if (GameCanvas2.step == 17) {
			GameCanvas2.ready = 0;

			drawFrame(0);
			GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + 121, GameCanvas.hudImages[8], 8);

			drawSpriteAt(GameCanvas2.cursorX, GameCanvas2.cursorY);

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
			drawFrame(0);
			GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + 121, GameCanvas.hudImages[8], 8);

			if (GameCanvas2.stepTick > 2 && GameCanvas2.stepTick < 6 && GameCanvas2.step == 18) {
				drawSpriteAlt(GameCanvas2.cursorX, GameCanvas2.cursorY);
			}

			if (GameCanvas2.stepTick > 5 && GameCanvas2.stepTick < 11 && GameCanvas2.step == 18) {
				drawSpriteAlt(GameCanvas2.screenWidth - GameCanvas2.screenWidth / 2,
						GameCanvas2.screenHeight / 3 * 2);
			}

			if (GameCanvas2.stepTick > 7 && GameCanvas2.step == 18) {
				if (GameCanvas2.step == 18) {
					if (!GameCanvas2.titleShown) {
						GameCanvas2.titleShown = true;
					}
				}

				drawSpriteAlt(GameCanvas2.screenWidth - GameCanvas2.screenWidth / 2,
						GameCanvas2.screenHeight / 3 * 2);

				drawPanel(2, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight - 45 - 21,
						GameCanvas2.screenWidth, 43, 8);
				canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);
				canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX,
						GameCanvas2.screenHeight - 45 - 43 + 7, 2, GameCanvas2.ready, 0);
			} else if (GameCanvas2.step == 19 || GameCanvas2.step == 24 || GameCanvas2.step == 27) {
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
				drawPanel(2, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight - 45 - 21,
						GameCanvas2.screenWidth, 43, 8);
				canvas.setText(GameCanvas2.step, 18, 29, 7, canvas.openingData);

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
			GameCanvas2.delayTimer = 10000;
			GameCanvas2.resetClip();

			GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + GameCanvas2.stepTick / 2 % 2 * 3 + 121,
					GameCanvas.hudImages[8], 8);
			GameCanvas2.drawSprite(90 + GameCanvas2.iconPos[GameCanvas2.stepTick % 10][0] - 40, GameCanvas2.screenHeight
					+ GameCanvas.hudImages[9].getHeight() + GameCanvas2.iconPos[GameCanvas2.stepTick % 10][1],
					GameCanvas.hudImages[9], 9);

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
			}

			drawPanelLines(13);
			drawProgressBars();
		} else if (GameCanvas2.step == 29) {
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

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.stepTick = 0;
				GameCanvas2.step++;
			}

			drawPanelLines(13);
			drawProgressBars();
		} else if (GameCanvas2.step == 31) {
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

			if (GameCanvas2.stepTick >= 20) {
				GameCanvas2.phase = 1;
				GameCanvas2.step = 0;
				GameCanvas2.stepTick = 0;

				GameCanvas2.nextState = 9;
				canvas.loadStageData(true);
				canvas.loadOpeningData(false);
				canvas.updateImages(false);
			}
		}
	}

	public final void drawTitleBar() {
		if (GameCanvas2.step >= 0 && GameCanvas2.step <= 70) {
			int rollspeed = 0;

			int cellGap = 8;

			if (GameCanvas2.screenHeight < 124) {
				cellGap = 6;
			}

			int lineSpacing = 2;

			int picHeight = cellGap * 7 + lineSpacing * (cellGap - 1);

			GameCanvas2.resetClip();
			drawFrame(rollspeed);

			canvas.setText(0, 18, picHeight - 14, 7, canvas.helpData);

			canvas.drawTextScroll(GameCanvas2.graphics, GameCanvas2.screenWidth / 2,
					(GameCanvas2.screenHeight >> 1) - (canvas.linesPerPage / 2 * 7 + lineSpacing), 2, 0,
					GameCanvas2.step / 4);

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

		if (GameCanvas2.scrollTick > 650) {
			GameCanvas2.nextState = 0;
			GameCanvas2.step = 0;
			GameCanvas2.stepTick = 0;
			GameCanvas2.phase = 1;
			canvas.resetRenderer();
			GameCanvas.engine.resetRound();
			canvas.updateImages(false);
		}
	}

	private static void drawPanel(int mode, int x, int y, int w, int h, int parameter) {
		GameCanvas2.beginFrame();

		if (mode == 0) {
			GameCanvas2.setColor(0xffffff);
			GameCanvas2.fillRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
			GameCanvas2.setColor(0);
			GameCanvas2.drawRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
			GameCanvas2.drawRegion(x - 2, y - h / 2 - 6, GameCanvas.pencilImages[0], 50, 70, 5, 7, 0, 0);
		} else if (mode == 1) {
			GameCanvas2.setColor(0x8888bb);
			GameCanvas2.fillPanel(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
		} else if (mode == 2) {
			GameCanvas2.setColor(0xffffff);
			GameCanvas2.fillRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
			GameCanvas2.setColor(0);
			GameCanvas2.drawRect(x - w / 2, y - h / 2, x + w / 2 - 1, y + h / 2 - 1);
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

	public final void drawFooter() {
		GameCanvas2.resetClip();

		drawPanelLines(0);

		drawStageCounter();

		GameCanvas2.setColor(0xffffff);
		GameCanvas2.fillRect(0, GameCanvas2.screenHeight - 26, GameCanvas2.screenWidth - 1, GameCanvas2.screenHeight - 1);
		GameCanvas2.setColor(0);
		GameCanvas2.drawRect(0, GameCanvas2.screenHeight - 26, GameCanvas2.screenWidth - 1, GameCanvas2.screenHeight - 1);

		canvas.drawText(GameCanvas2.graphics, 5, GameCanvas2.screenHeight - 23, GameCanvas.readString(31, canvas.mainData),
				1, 0);
		canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, GameCanvas2.screenHeight - 16 + 2, ""
				+ GameCanvas2.footerText, 2, 0);

		GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
	}

	private void drawStageCounter() {
		int baseX = 0;

		int idx = 0;

		int rowHeight = 5;

		int linesCount = 2;

		int lineSpacing = 2;

		if (GameCanvas2.screenHeight < 124) {
			rowHeight = 4;
		}

		int y = GameCanvas2.screenHeight - 50;

		if (GameCanvas2.screenHeight > 160) {
			y = GameCanvas2.screenHeight - 80;
		}

		GameCanvas2.animTick++;

		if (GameCanvas2.animTick > 100000) {
			GameCanvas2.animTick = 1;
		}

		if (GameCanvas2.distance == 1) {
			GameCanvas2.drawRegion(GameCanvas2.baseX, y - GameCanvas2.distanceOffsets[GameCanvas2.distance - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.distance - 1), 0, 40, 60, 0, 18);
		} else if (GameCanvas2.distance == 1) {
			GameCanvas2.drawRegion(GameCanvas2.baseX, y - GameCanvas2.distanceOffsets[GameCanvas2.distance - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.distance - 1), 0, 40, 60, 0, 18);
			GameCanvas2.drawRegion(GameCanvas2.baseX - 20, y - GameCanvas2.distanceOffsets[GameCanvas2.distance - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.distance - 1) - 20, 0, 40, 60, 0, 18);
		} else if (GameCanvas2.distance == 24) {
			GameCanvas2.drawRegion(GameCanvas2.baseX - 40, y - GameCanvas2.distanceOffsets[GameCanvas2.distance - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.distance - 1) - 40, 0, 40, 60, 0, 18);
		} else {
			GameCanvas2.drawRegion(GameCanvas2.baseX, y - GameCanvas2.distanceOffsets[GameCanvas2.distance - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.distance - 1), 0, 40, 60, 0, 18);
			GameCanvas2.drawRegion(GameCanvas2.baseX - 40, y - GameCanvas2.distanceOffsets[GameCanvas2.distance - 1],
					GameCanvas.stageClearMap, 20 * (GameCanvas2.distance - 1) - 40, 0, 40, 60, 0, 18);
		}
		if (GameCanvas2.animTick / 2 % 2 == 0) {
			GameCanvas2.drawRegion(GameCanvas2.baseX, y, GameCanvas.pencilImages[0], 35, 102, 9, 10, 4, 9);
		}

		drawPanel(2, GameCanvas2.screenWidth / 2, y - (rowHeight * 7 + lineSpacing * (rowHeight - 1)) + 2,
				GameCanvas2.screenWidth - 2, rowHeight * 7 + lineSpacing * (rowHeight - 1), 8);
		canvas.setText((GameCanvas2.distance - 1) % 12 * linesCount + GameCanvas2.animOffset, 18, 7 * (rowHeight - 2) + 1,
				7, canvas.stageTextData);
		canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.baseX, y - (rowHeight * 7 + lineSpacing * (rowHeight - 1))
				+ 2 - (rowHeight * 7 + lineSpacing * (rowHeight - 1)) / 2 + 7, 2, GameCanvas2.ready, 0);

		String val;

		String text = GameCanvas.readString(26, canvas.mainData);
		int index = text.indexOf("%d", 1);
		val = text.substring(0, index);
		text = val + GameCanvas2.distance;
		canvas.drawText(GameCanvas2.graphics, 1 + 5, GameCanvas2.screenHeight < 128 ? 5 + 1 : 7 + 1, text, 1, 0);
	}

	public final void drawEnding() {
		GameCanvas2.resetClip();

		if (GameCanvas2.endPhase == 1) {
			GameCanvas.engine.loadRankingRecord();
			canvas.resetRenderer();
		}
		if (GameCanvas2.endPhase < 19) {
			GameCanvas2.drawSprite(117, 26, GameCanvas.hudImages[GameCanvas2.flashIndex[GameCanvas2.endPhase % 6]],
					GameCanvas2.flashIndex[GameCanvas2.endPhase % 6]);
		} else if (GameCanvas2.endPhase < 23) {
			GameCanvas2.drawSprite(117, 26, GameCanvas.hudImages[GameCanvas2.endPhase - 19 + 4], GameCanvas2.endPhase - 19
					+ 4);
		}

		if (GameCanvas2.endPhase >= 23 && GameCanvas2.endPhase <= 27) {
			GameCanvas2.drawSprite(0, GameCanvas2.screenHeight - 245 + GameCanvas2.stepTick / 2 % 2 * 3 + 121,
					GameCanvas.hudImages[8], 8);
			GameCanvas2.drawRegion(GameCanvas2.baseX + 5 + GameCanvas2.dancePos[GameCanvas2.stepTick % 5][0], GameCanvas2.screenHeight
					/ 2 - 28 + GameCanvas2.dancePos[GameCanvas2.stepTick % 5][1], GameCanvas.stageImage, 0, 0,
					GameCanvas.stageImage.getWidth(), 43, 40, 25);
			GameCanvas2.drawRegion(GameCanvas2.baseX - 15 + GameCanvas2.dancePos[4 - GameCanvas2.stepTick % 5][0], GameCanvas2.screenHeight
					/ 2 - 28 + GameCanvas2.dancePos[4 - GameCanvas2.stepTick % 5][1], GameCanvas.clearImage, 0, 0,
					GameCanvas.clearImage.getWidth(), 28, 0, 0);
		} else if (GameCanvas2.endPhase > 27) {
			drawCredits();

			if (GameCanvas2.endPhase == 33) {
				GameCanvas2.showEnding = true;
			}
		}

		if (GameCanvas2.endPhase < 50) {
			GameCanvas2.endPhase++;
		}
	}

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
			for (dd = scLen; dd > 0; _n %= StageManager.pow10(dd - 1), dd--) {
				if (dd == scLen && _n / StageManager.pow10(dd - 1) == 0) {
				} else if (dd != scLen && _n / StageManager.pow10(dd - 1) == 0) {
					drawGlyph(typeID, 0, offsetX, offsetY, dd);
				} else {
					disp = _n / StageManager.pow10(dd - 1);
					drawGlyph(typeID, disp, offsetX, offsetY, dd);
				}
			}
		}
	}

}

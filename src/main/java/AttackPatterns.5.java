public final class AttackPatterns
{
    public GameCanvas canvas;
	
	private static void drawSprites() {
		for (int index = 0; index < 10; index++) {
            if ((GameCanvas2.spriteTypes[index] != 3) && (GameCanvas2.spriteTypes[index] != 4)) {
                if ((GameCanvas2.spriteTypes[index] != 1) && (GameCanvas2.spriteTypes[index] != 2)) {
                    if ((GameCanvas2.spriteTypes[index] != 5) && (GameCanvas2.spriteTypes[index] != 6)) {
                        continue;
                    }
                    GameCanvas2.drawImageRegion(GameCanvas2.spriteX[index], GameCanvas2.spriteY[index],
                                  GameCanvas.pencilImages[0], 0x2d, 0x4f, 0x0f, 0x0e, 0x07, 0x0c);
                }
                else if (GameCanvas2.spriteTypes[index] == 2) {
                    if ((GameCanvas2.frameCount % 2) == 0) {
                        GameCanvas2.drawImageRegion(GameCanvas2.spriteX[index], GameCanvas2.spriteY[index],
                                      GameCanvas.extraImage, 0x00, 0x00, 0x1e, 0x14, 0x0f, 0x14);
                    }
                    else {
                        GameCanvas2.drawImageRegion(GameCanvas2.spriteX[index], GameCanvas2.spriteY[index], 
                                      GameCanvas.extraImage, 0x1e, 0x00, 0x1e, 0x14, 0x0f, 0x14);
                    }
                }
                else if ((GameCanvas2.frameCount % 2) == 0) {
                    GameCanvas2.drawImageRegion(GameCanvas2.spriteX[index], GameCanvas2.spriteY[index], 
                                  GameCanvas.extraImage, 0x00, 0x14, 0x1e, 0x14, 0x0f, 0x14);
                }
                else {
                    GameCanvas2.drawImageRegion(GameCanvas2.spriteX[index], GameCanvas2.spriteY[index], 
                                  GameCanvas.extraImage, 0x1e, 0x14, 0x1e, 0x14, 0x0f, 0x14);
                }
            }
            else {
                GameCanvas2.drawImageRegion(GameCanvas2.spriteX[index], GameCanvas2.spriteY[index],
                              GameCanvas.pencilImages[0],     0x0f * ((GameCanvas2.frameCount / 0x04) % 2), 0x66, 0x0f, 0x12, 0x06, 0x12);
                continue;
            }
        }
	}

	private static void drawRoadLines() {
		GameCanvas2.setColorRgb(0x9b, 0x9b, 0x9b);
        GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, GameCanvas2.roadY + GameCanvas2.roadOffsetY);
        GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, GameCanvas2.roadY - (3 * GameCanvas2.tileSize) + GameCanvas2.roadOffsetY);
	}

	public final void drawScene() {
		GameCanvas2.prepareFrame();
        for (int index = 0; index < GameCanvas2.roadLineCount; index++) {
            GameCanvas2.setColorRgb(0x00, 0x00, 0x00);
            GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, (GameCanvas2.roadY + index) + GameCanvas2.roadOffsetY);
        }
        if ((GameRules.isIdle() == 1) && (GameCanvas2.speedLevel > 0) &&
            (GameCanvas2.stopFlag == 0) && (GameCanvas2.crashState == 0)) {
            GameCanvas2.scrollOffset += GameCanvas2.scrollSpeed;
            if (GameCanvas2.scrollOffset > GameCanvas2.tileSize) {
                GameCanvas.engine.onStep(1);
                GameCanvas2.trackIndex = (short) ((GameCanvas2.trackIndex + 1) % 30);
                if ((GameCanvas2.raceMode == 0) && (++GameCanvas2.distance > 90000)) {
                    GameCanvas2.distance = 0;
                }
                if (++GameCanvas2.stepCount > 90000) {
                    GameCanvas2.distance = 0;
                }
                GameCanvas2.segmentTypes[GameCanvas2.segmentIndex] = 0;
                GameCanvas2.segmentIndex = ((short) (++GameCanvas2.segmentIndex % 15));
                GameCanvas2.laneOffset = 0;
                GameCanvas2.redrawFlag = 1;
                GameCanvas2.scrollOffset %= GameCanvas2.tileSize;
            }
        }
        else if ((GameCanvas2.haltFlag == 1) && (GameRules.isIdle() == 1)) {
            // rolls back at half speed
            GameCanvas2.scrollOffset -= GameCanvas2.scrollSpeed / 2;
            if ((GameCanvas2.gameOverFlag == 0) && (GameCanvas2.scrollOffset < 0)) {
                GameCanvas.engine.onStep(2);
                GameCanvas2.trackIndex = (short) (((GameCanvas2.trackIndex + 30) - 1) % 30);
                if (--GameCanvas2.distance < 90000) {
                    GameCanvas2.distance = 0;
                }
                GameCanvas2.segmentIndex = ((short) (((GameCanvas2.segmentIndex + 15) - 1) % 15));
                GameCanvas2.laneOffset = 0;
                GameCanvas2.redrawFlag = 1;
                GameCanvas2.scrollOffset = (short) (GameCanvas2.tileSize + GameCanvas2.scrollOffset);
            }
        }
        GameCanvas.engine.prepareRoad();
        drawPickups();
        drawCar();
        GameCanvas.engine.drawTraffic();
        GameCanvas.engine.drawEffects();
        updateGameState();
        drawLayers();
        drawBonusPopup();
        drawSpeedReadout();
        drawInfoPanel(GameCanvas2.roadScore);
        if (GameCanvas2.raceMode != 0) {
            drawSpeedGauge();
        }
        if ((GameCanvas2.shakeFlag == 1) && (++GameCanvas2.shakeTimer == 4)) {
            GameCanvas2.shakeFlag = 0;
            GameCanvas2.shakeTimer = 0;
        }
	}

	private void drawPickups() {
		for (int index = 0; index < GameCanvas2.visibleTiles; index++) {
            if (GameCanvas2.pickupRow[(GameCanvas2.trackIndex + index) % 30] == 1) {
                GameCanvas2.drawImageRegion((GameCanvas2.tileSize * index) - GameCanvas2.scrollOffset + (GameCanvas2.frameCount % 2),
                              GameCanvas2.roadY + GameCanvas2.roadOffsetY + (GameCanvas2.frameCount % 2) - 13,
                              GameCanvas.iconImages[GameCanvas2.speedLevel / 7],
                              GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, 0);
            }
            drawRoadSegment((GameCanvas2.tileSize * index) - GameCanvas2.scrollOffset, GameCanvas2.roadY +
                            GameCanvas2.roadOffsetY, index);
        }
	}

	private void drawCar() {
        int num3;
        num3 = 1;
        if (GameCanvas2.gameMode == 5) {
            num3 = 2;
        }
        if (GameCanvas2.blinkTimer > 0) {
            GameCanvas2.blinkTimer++;
            if (GameCanvas2.blinkTimer >= 30) {
                GameCanvas2.blinkTimer = 0;
            }
        }
        if (GameCanvas2.crashState == 0) {
            GameCanvas2.drawVehicle((GameCanvas2.tileSize * num3) + 0, GameCanvas2.roadY + 
                           GameCanvas2.roadOffsetY, 
                           GameCanvas.iconSet[((GameCanvas2.speedLevel / 7) * 2) + GameCanvas2.vehicleVariant], 
                           GameCanvas2.speedLevel / 7, GameCanvas2.vehicleVariant, GameCanvas2.frameCount % 8);


            if (GameCanvas2.gameMode == 5) {
                GameRules.checkBlockHit();
                return;
            }
        }
        else if (GameCanvas2.crashState == 1) {
            updateAttackPatternA();
            return;
        }
        else if (GameCanvas2.crashState == 2) {
            updateShotPattern();
            if (GameCanvas2.gameMode == 5) {
                GameRules.checkBlockHit();
            }
        }
    }

    public final void drawSceneAlt() {
        GameCanvas2.prepareFrame();
        for (int index = 0; index < 2; index++) {
            GameCanvas2.setColorRgb(0x00, 0x00, 0x00);
            GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, (GameCanvas2.roadY + index) + GameCanvas2.roadOffsetY);
        }
        if (((GameCanvas2.paused == 0) && (GameCanvas2.gameOverFlag == 0)) && (GameCanvas2.speedLevel > 0) &&
            ((GameCanvas2.haltFlag == 0) && (GameCanvas2.stopFlag == 0)) && (GameCanvas2.crashState == 0)) {
            GameCanvas2.scrollOffset = (short) (GameCanvas2.scrollOffset + GameCanvas2.scrollSpeed);
            if (GameCanvas2.scrollOffset > GameCanvas2.tileSize) {
                GameCanvas.engine.advanceObstacles();
                GameCanvas2.trackIndex = (short) ((GameCanvas2.trackIndex + 1) % 30);
                if ((GameCanvas2.raceMode == 0) && (++GameCanvas2.distance > 90000)) {
                    GameCanvas2.distance = 0;
                }
                if (++GameCanvas2.stepCount > 90000) {
                    GameCanvas2.distance = 0;
                }
                GameCanvas2.segmentTypes[GameCanvas2.segmentIndex] = 0;
                GameCanvas2.segmentIndex = ((short) (++GameCanvas2.segmentIndex % 15));
                GameCanvas2.laneOffset = 0;
                GameCanvas2.redrawFlag = 1;
                GameCanvas2.scrollOffset = (short) (GameCanvas2.scrollOffset % GameCanvas2.tileSize);
            }
        }
        GameCanvas.engine.prepareRoad();
        GameCanvas.engine.drawEffects();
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
        if ((GameCanvas2.shakeFlag == 1) && (++GameCanvas2.shakeTimer == 4)) {
            GameCanvas2.shakeFlag = 0;
            GameCanvas2.shakeTimer = 0;
        }
    }

    private void drawObstacles() {
        for (int index = 0; index < GameCanvas2.visibleTiles; index++) {
            for (int num3 = 0; num3 < 4; num3++) {
                if (GameCanvas2.obstacleGrid[num3][(GameCanvas2.trackIndex + index) % 30] != 1) {
                    continue;
                }
                if (GameCanvas2.vehicleVariant == 0) {
                    // the obstacle in the vehicle's column explodes on contact
                    if (index == 1) {
                        GameCanvas2.drawImageRegion(((GameCanvas2.tileSize * index) - GameCanvas2.scrollOffset) +
                                       GameCanvas2.tileOffset, 
                                       ((GameCanvas2.roadY + GameCanvas2.roadOffsetY) - 
                                        (GameCanvas2.tileSize * num3)) - GameCanvas2.tileOffset, 
                                       GameCanvas.bombImage, 0x00, 0x00, 0x28, 0x28, 0x14, 0x16);
                        GameCanvas2.obstacleGrid[num3][(GameCanvas2.trackIndex + index) % 30] = 0;
                        GameRules.addToGauge(0, 20);
                        GameCanvas2.comboCount = 0;
                        GameCanvas2.comboScore = 0;
                        GameCanvas2.comboChain = 0;
                    }
                    else {
                        GameCanvas2.drawImageRegion(((GameCanvas2.tileSize * index) - GameCanvas2.scrollOffset) +
                                       GameCanvas2.tileOffset, 
                                       ((GameCanvas2.roadY + GameCanvas2.roadOffsetY) - 
                                        (GameCanvas2.tileSize * num3)) - GameCanvas2.tileOffset, 
                                       GameCanvas.pencilImages[0], 
                                       0x0f * ((GameCanvas2.frameCount / 4) % 2), 0x66, 0x0f, 0x12, 0x06, 0x12);
                    }
                }
                else if (GameCanvas2.vehicleVariant == 1) {
                    if (index == 1) {
                        GameCanvas2.drawImageRegion(((GameCanvas2.tileSize * index) - GameCanvas2.scrollOffset) +
                                       GameCanvas2.tileOffset, 
                                       ((GameCanvas2.roadY + GameCanvas2.roadOffsetY) - 
                                        (GameCanvas2.tileSize * num3)) - GameCanvas2.tileOffset, 
                                       GameCanvas.bombImage, 0x00, 0x00, 0x28, 0x28, 0x14, 0x16);
                        GameCanvas2.obstacleGrid[num3][(GameCanvas2.trackIndex + index) % 30] = 0;
                        GameRules.addToGauge(0, 20);
                        GameCanvas2.comboCount = 0;
                        GameCanvas2.comboScore = 0;
                        GameCanvas2.comboChain = 0;
                    }
                    else {
                        GameCanvas2.drawImageRegion(((GameCanvas2.tileSize * index) - GameCanvas2.scrollOffset) +
                                       GameCanvas2.tileOffset, 
                                       ((GameCanvas2.roadY + GameCanvas2.roadOffsetY) - 
                                        (GameCanvas2.tileSize * num3)) - GameCanvas2.tileOffset, 
                                       GameCanvas.pencilImages[0], 
                                       0x0f * ((GameCanvas2.frameCount / 4) % 2), 0x66, 0x0f, 0x12, 0x06, 0x12);
                    }
                }
            }
            drawRoadSegment((GameCanvas2.tileSize * index) - GameCanvas2.scrollOffset,
                            GameCanvas2.roadY + GameCanvas2.roadOffsetY, index);
        }
    }

    public final void tick() {
        GameCanvas2.prepareFrame();
        drawRoadLines();
        if (((GameCanvas2.paused == 0) && (GameCanvas2.gameOverFlag == 0)) && (GameCanvas2.speedLevel > 0) && 
            ((GameCanvas2.haltFlag == 0) && (GameCanvas2.stopFlag == 0)) && (GameCanvas2.blockedFlag == 0)) {
            GameCanvas.engine.updateRun();
            GameCanvas2.scrollOffset = (short) (GameCanvas2.scrollOffset + GameCanvas2.scrollSpeed);
            if (GameCanvas2.scrollOffset > GameCanvas2.tileSize) {
                GameRules.clearMidLane();
                GameCanvas2.spawnCounterA ++;
                GameCanvas2.spawnCounterB ++;
                GameCanvas2.spawnCounterC ++;
                if (GameCanvas2.spawnCounterA >= GameCanvas2.spawnIntervalA){
                    GameCanvas2.spawnCounterA = 0;
                    GameRules.spawnLaneEvent(1);
                }
                if (GameCanvas2.spawnCounterB >= GameCanvas2.spawnIntervalB){
                    GameCanvas2.spawnCounterB = 0;
                    GameRules.spawnLaneEvent(2);
                }
                if (GameCanvas2.spawnCounterC >= GameCanvas2.spawnIntervalC){
                    GameCanvas2.spawnCounterC = 0;
                    GameRules.spawnLaneEvent(3);
                }
                if (GameCanvas2.lanePattern[GameCanvas2.trackIndex] == 1) {
                    GameCanvas2.laneOffset ++;
                }
                else if (GameCanvas2.lanePattern[GameCanvas2.trackIndex] == 3) {
                    GameCanvas2.laneOffset --;
                }
                GameCanvas2.trackIndex = ((short) ((GameCanvas2.trackIndex + 1) % 30));
                if (GameCanvas2.crashState == 0) {
                    GameCanvas.engine.advanceRun();
                }

                // spawn intervals tighten as the run gets longer
                if (GameCanvas2.stepCount < 1000) {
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

                GameCanvas2.segmentTypes[GameCanvas2.segmentIndex] = 0;
                GameCanvas2.segmentIndex = ((short) (++GameCanvas2.segmentIndex % 15));
                GameCanvas2.redrawFlag = 1;
                GameCanvas2.scrollOffset = (short) (GameCanvas2.scrollOffset % GameCanvas2.tileSize);
            }
        }
        if (GameCanvas2.crashState == 0) {
            if ((GameCanvas2.respawnTimer > 0) && (++GameCanvas2.respawnTimer == 10)) {
                GameCanvas2.respawnTimer = 0;
            }
            GameCanvas2.drawVehicle(GameCanvas2.tileSize + 0, 
                           (GameCanvas2.roadY + GameCanvas2.roadOffsetY) - GameCanvas2.vehicleLift, 
                           GameCanvas.iconSet[((GameCanvas2.speedLevel / 7) * 2) + GameCanvas2.vehicleVariant], 
                           GameCanvas2.speedLevel / 7, GameCanvas2.vehicleVariant, GameCanvas2.frameCount % 8);
        }
        else if (GameCanvas2.crashState == 1) {
            animateCrash();
        }
        GameCanvas.engine.drawEffects();
        drawFirstRow();
        drawGrid();
        updateGameState();
        drawLayers();
        drawBonusPopup();
        drawSpeedReadout();
        drawInfoPanel(GameCanvas2.runScore);
        if (GameCanvas2.raceMode != 0) {
            drawSpeedGauge();
        }
        if ((GameCanvas2.shakeFlag == 1) && (++GameCanvas2.shakeTimer == 2)) {
            GameCanvas2.shakeFlag = 0;
            GameCanvas2.shakeTimer = 0;
        }
    }

    private static void animateCrash() {
        short posX = GameCanvas2.tileSize;
        if (GameCanvas2.crashFrame < 7) {
            GameCanvas2.scrollOffset += GameCanvas2.tileOffset / 2;
        }
        if (GameCanvas2.crashFrame < 2) {
            GameCanvas2.drawVehicleHit(posX + (GameCanvas2.crashFrame % 2),
                          GameCanvas2.crashY,
                          GameCanvas.readerImages[((GameCanvas2.speedLevel / 7) * 2) + GameCanvas2.vehicleVariant], 
                          GameCanvas2.speedLevel / 7, GameCanvas2.vehicleVariant, 4);
        }
        else {
            GameCanvas2.drawVehicleSpin(posX + 0, 
                          GameCanvas2.crashY, 
                          GameCanvas.buttonImages[((GameCanvas2.speedLevel / 7) * 2) + GameCanvas2.vehicleVariant], 
                          GameCanvas2.speedLevel / 7, GameCanvas2.vehicleVariant, GameCanvas2.crashFrame % 3);
        }
        GameCanvas2.crashFrame++;
        GameCanvas2.crashY += GameCanvas2.scrollSpeed;
        // once the vehicle has left the screen, play resumes
        if (GameCanvas2.crashY > (GameCanvas2.screenHeight + (GameCanvas2.tileSize * 2))) {
            GameCanvas2.crashState = 0;
            GameCanvas2.crashType = 0;
            GameCanvas2.haltFlag = 0;
            GameCanvas2.crashFrame = 0;
            GameCanvas2.crashY = 0;
            GameRules.markLaneWindow();
            GameCanvas2.respawnTimer = 1;
        }
    }

	private static void drawNitroBar() {
		GameCanvas2.setClip(0x16, GameCanvas2.screenHeight - 0x1a, 0x16 + (GameCanvas2.nitroLevel / 2),
                      (GameCanvas2.screenHeight - 0x1a) + 7);
        GameCanvas2.setColor(0xff0000);
        GameCanvas2.fillRect(0x16, GameCanvas2.screenHeight - 0x1a, 0x16 + (GameCanvas2.nitroLevel / 2),
                      (GameCanvas2.screenHeight - 0x1a) + 7);
        GameCanvas2.resetClip();
        GameCanvas2.drawImageRegion(10, GameCanvas2.screenHeight - 0x1a, GameCanvas.gageBar, 14, 0, 0x43, 14, 2, 3);
        if ((GameCanvas2.nitroLevel == 100) && (((GameCanvas2.frameCount / 0x06) % 2) == 1)) {
            GameCanvas2.drawImageRegion(10, GameCanvas2.screenHeight - 0x1a, GameCanvas.gageBar, 0, 0, 14, 14, 2, 3);
        }
	}

	private void updateGameState() {
		if (GameCanvas2.energy <= 0) {
            if ((GameCanvas2.gameMode != 0) && (GameCanvas2.raceMode == 0)) {
                GameCanvas2.state = 8;
                GameCanvas2.subState = 0;
                GameCanvas2.gameOverFlag = 1;
                GameCanvas2.haltFlag = 1;
                if (GameCanvas2.gameMode == 8) {
                    if ((GameCanvas2.comboScore + GameCanvas2.baseScore) > GameCanvas2.bestScore) {
                        
                        GameCanvas2.bestScore = ((short) (GameCanvas2.comboScore + GameCanvas2.baseScore));
                        GameRules.saveGameRecord();
                    }
                }
                else {
                    GameCanvas.engine.finishGame();
                }
            }
            else {
                GameCanvas2.gameOverFlag = 1;
                GameCanvas2.haltFlag = 1;
                GameCanvas2.continueFlag = 1;
                GameCanvas2.energy = 1;
                GameCanvas2.tipIndex = ((short) GameCanvas2.randomInt(0, 5));
                GameCanvas2.menuCounter = 0;
                GameCanvas2.gameOverFrame = 0;
            }
            canvas.resetRenderer();
        }
        drawPanelLines(13);
        drawProgressBars();
	}

	public final void drawIntroScreen() {
		if ((GameCanvas2.gameOverFrame >= 12) && (GameCanvas2.gameOverFrame <= 18)) {
            GameCanvas2.setColor(0x00);
            GameCanvas2.paintRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
        }
        else if (GameCanvas2.gameOverFrame > 0x12) {
            GameCanvas2.restoreBackground();
        }
        if (GameCanvas2.gameOverFrame <= 3) {
            GameCanvas2.drawImageRegion((-10 + ((GameCanvas2.gameOverFrame * (GameCanvas2.screenWidth - 140)) / 4)),
                         (GameCanvas2.screenHeight / 2 - (GameCanvas2.screenWidth / 6)) +
                         ((GameCanvas2.gameOverFrame * (GameCanvas2.screenWidth - 140)) / 12),
                         GameCanvas.gameOverImage, 0, 0, 0x72, 0x20, 0x39, 0x15);
        }
        else if (GameCanvas2.gameOverFrame <= 18) {
            GameCanvas2.drawImageRegion(GameCanvas2.centerX, GameCanvas2.screenHeight / 2 + GameCanvas2.titleOffsetY, 
                          GameCanvas.gameOverImage, 0, 0, 
                          GameCanvas.gameOverImage.getWidth(), 0x20, 
                          GameCanvas.gameOverImage.getWidth() / 2, 0x15);
        }
        else if (GameCanvas2.gameOverFrame <= 0x15) {
            GameCanvas2.drawImageRegion(GameCanvas2.centerX, 
                          (((GameCanvas2.screenHeight / 2) + GameCanvas2.titleOffsetY) + (15 * (GameCanvas2.gameOverFrame - 18))), 
                          GameCanvas.gameOverImage, 0, 0, 
                          GameCanvas.gameOverImage.getWidth(), 0x20, 
                          GameCanvas.gameOverImage.getWidth() / 2, 0x15);
        }
        else {
            GameCanvas2.drawImageRegion(GameCanvas2.centerX, ((GameCanvas2.screenHeight / 2) + GameCanvas2.titleOffsetY) + 0x23, 
                          GameCanvas.gameOverImage, 0, 0, 
                          GameCanvas.gameOverImage.getWidth(), 0x20, 
                          GameCanvas.gameOverImage.getWidth() / 2, 0x15);
        }
        if (GameCanvas2.gameOverFrame >= 0x17) {
            GameCanvas2.setColor(0x8888bb);
            GameCanvas2.paintRect(0, GameCanvas2.screenHeight / 2, GameCanvas2.screenWidth, (GameCanvas2.screenHeight / 2) + 13);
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
            GameCanvas2.menuSelection = 0;
            drawPanel(2, GameCanvas2.screenWidth / 2, (num2 - 0x2b) + 2, GameCanvas2.screenWidth - 2, 0x2b, 8);
            canvas.drawMessage(86 + GameCanvas2.tipIndex, 0x12, 0x16, 7, canvas.mainData);
            canvas.drawMenu(GameCanvas2.gfx, GameCanvas2.centerX, ((num2 - 0x2b) + 2) - 0x15 + 7, 2,
                     GameCanvas2.menuSelection, 0);
        }
        if (GameCanvas2.gameOverFrame < 30) {
            GameCanvas2.gameOverFrame++;
        }
	}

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

	private static void drawProgressBars() {
		GameCanvas2.setColor(0x00);
        GameCanvas2.fillRect(0, 0, GameCanvas2.screenWidth, 13);
        if (GameCanvas2.animateBars == 1) {
            for (int index = 0; index < (GameCanvas2.energy / 20); index++) {
                if (GameCanvas2.barJitterTimer == 0) {
                    GameCanvas2.barHeights[index] = 3;
                }
                else {
                    GameCanvas2.barHeights[index] = ((short) (GameCanvas2.randomInt(20, 50) / 10));
                }
                for (int num3 = 0; num3 < GameCanvas2.barHeights[index]; num3++) {
                    if (num3 == (GameCanvas2.barHeights[index] - 1)) {
                        GameCanvas2.setColorRgb(0xff, 0x68, 0);
                    }
                    else {
                        GameCanvas2.setColor(0xffffff);
                    }
                    GameCanvas2.fillRect(2 + ((GameCanvas2.screenWidth / 50) + 2) * index,
                                  11 - (3 * num3), 
                                  (3 + ((GameCanvas2.screenWidth / 50) + 2) * index) + (GameCanvas2.screenWidth / 50) - 1,
                                  12 - (3 * num3));
                }
            }
        }
        else {
            for (int index = 0; index < (GameCanvas2.energy / 20); index++) {
                for (int num4 = 0; num4 < 3; num4++) {
                    if (num4 == 2) {
                        GameCanvas2.setColorRgb(0xff, 0x68, 0);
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
                GameCanvas2.drawImageRegion((GameCanvas2.popupX - 4), GameCanvas2.popupY + y,
                              GameCanvas.comboImage, 0, 0, 0x2d, 0x0d, 0, 0);
            }
            else {
                GameCanvas2.drawImageRegion((GameCanvas2.popupX - 4) +
                              GameCanvas2.shakeOffsets[GameCanvas2.frameCount % 5][0],
                              GameCanvas2.popupY + GameCanvas2.shakeOffsets[GameCanvas2.frameCount % 5][1] + y, 
                              GameCanvas.comboImage, 0, 0, 0x2d, 0x0d, 0, 0);
            }
            if (GameCanvas2.popupFrame >= 10) {
                drawNumber(GameCanvas2.comboScore, GameCanvas2.popupX - 0,
                           GameCanvas2.popupY + y + 3, 3);
            }
            else {
                drawNumber(GameCanvas2.comboScore, GameCanvas2.popupX - 0 + 
                           GameCanvas2.shakeOffsets[GameCanvas2.frameCount % 5][0],
                           (GameCanvas2.popupY + GameCanvas2.shakeOffsets[GameCanvas2.frameCount % 5][1]) + y + 3, 
                           3);
            }
            if (++GameCanvas2.popupFrame >= 0x12) {
                GameCanvas2.popupFrame = 0;
            }
        }
    }
	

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
            GameCanvas2.setColorRgb(0xd4, 0xd4, 0xd4);
            GameCanvas2.fillRect(0, GameCanvas2.screenHeight - 0x17, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
            canvas.drawText(GameCanvas2.gfx, 4, GameCanvas2.screenHeight - 20, 
                     GameCanvas.readString(41, canvas.mainData), 1, 0);
            canvas.drawText(GameCanvas2.gfx, GameCanvas2.screenWidth - 10, GameCanvas2.screenHeight - 20, 
                     new StringBuffer(String.valueOf(String.valueOf(num))).toString(), 2, 0);
            canvas.drawText(GameCanvas2.gfx, 4, GameCanvas2.screenHeight - 10, 
                     GameCanvas.readString(28, canvas.mainData), 1, 0);
            canvas.drawText(GameCanvas2.gfx, GameCanvas2.screenWidth - 10, GameCanvas2.screenHeight - 10, 
                     new StringBuffer(String.valueOf(String.valueOf(recordValue))).toString(), 2, 0);
        }
        drawDistancePanel(num);
        GameCanvas2.drawImageRegion(GameCanvas2.screenWidth - 5, 
                       GameCanvas2.screenHeight - ((GameCanvas2.frameCount % 2) * 3), 
                       GameCanvas.pencilImages[0],  0x37, 70, 10, 9, 4, 9);
	}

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
        GameCanvas2.setColorRgb(0x7d, 0x7d, 0x7d);
        GameCanvas2.drawRect(2, (GameCanvas2.screenHeight - 10) - 0x1c, 60, ((GameCanvas2.screenHeight - 10) - 0x1c) + 12);
        if ((GameCanvas2.gameMode > 0) && (GameCanvas2.gameMode <= 6)) {
            GameCanvas2.setFontStyle(0, 8);
            canvas.drawText(GameCanvas2.gfx, 58, 
                     ((GameCanvas2.screenHeight - 10) - 0x19), 
                     new StringBuffer(String.valueOf(String.valueOf(recordValue))).toString(), 2, 0);
        }
        GameRules.setRecordIfHigher(num, recordValue);
	}

	private void drawSpeedReadout() {
		GameCanvas2.setFontStyle(3, 8);
        drawNumber(GameCanvas2.speedMph, GameCanvas2.screenWidth - 0x16, 
                   ((GameCanvas2.screenHeight - 10) - 0x19), 4);
        canvas.drawText(GameCanvas2.gfx, GameCanvas2.screenWidth - 2,
                 ((GameCanvas2.screenHeight - 10) - 0x17), "MPH", 2, 0);
	}

	private static void drawSpeedGauge() {
		int num = (GameCanvas2.gaugeLength * GameCanvas2.distance) / GameCanvas2.goalDistance;
        if (num > ((GameCanvas2.screenWidth - 20) - 1)) {
            num = (GameCanvas2.screenWidth - 20) - 2;
        }
        int y = (GameCanvas2.screenHeight - 10) - 1;
        GameCanvas2.setColorRgb(0xb5, 0xba, 0xb5);
        GameCanvas2.fillRect(8, y + 2, ((GameCanvas2.screenWidth - 0x14) + 4), (y + 5) + 2);
        GameCanvas2.setColor(0);
        GameCanvas2.fillRect(6, y, ((GameCanvas2.screenWidth - 0x14) + 2), y + 5);
        GameCanvas2.setColor(0xffffff);
        GameCanvas2.fillRect(8, y + 1, GameCanvas2.screenWidth - 0x14, (y + 1) + 3);
        GameCanvas2.setColorRgb(0x3f, 0x3f, 0x3f);
        GameCanvas2.fillRect(8, y + 1, (6 + num) - 0, (y + 1) + 3);
        GameCanvas2.drawImageRegion(8 + num, y + 1 + 3, GameCanvas.gageBar, 0x51, 0, 9, 14, 4, 13);
        GameCanvas2.drawImageRegion(GameCanvas2.screenWidth - 5, GameCanvas2.screenHeight - ((GameCanvas2.frameCount % 2) * 3), 
                       GameCanvas.pencilImages[0], 0x37, 0x46, 10, 9, 4, 9);
	}

	private static void drawSpecialIcon() {
		if (GameCanvas2.gameMode == 3) {
            if ((GameCanvas2.frameCount % 8) < 4) {
                GameCanvas2.drawImageRegion(0, GameCanvas2.screenHeight / 4 + 10, GameCanvas.speedIcon, 0, 0, 0x1b, 0x1b, 0, 20);
            }
            else {
                GameCanvas2.drawImageRegion(0, GameCanvas2.screenHeight / 4 + 10, GameCanvas.speedIcon, 0x1b, 0, 0x1b, 0x1b, 0, 20);
            }
        }
        else if (GameCanvas2.speedLevel > 4) {
            if ((GameCanvas2.frameCount % 8) < 4) {
                GameCanvas2.drawImageRegion(0, GameCanvas2.screenHeight / 5 + 10, GameCanvas.speedIcon, 0, 0, 0x1b, 0x1b, 0, 20);
            }
            else {
                GameCanvas2.drawImageRegion(0, GameCanvas2.screenHeight / 5 + 10, GameCanvas.speedIcon, 0x1b, 0, 0x1b, 0x1b, 0, 20);
            }
        }

	}

	private static void drawRoadSegment(int x, int y, int num3) {
		int num = (GameCanvas2.segmentTypes[(GameCanvas2.segmentIndex + num3) % 15]) - 1;
        if (GameCanvas2.vehicleVariant == 0) {
            switch (num) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    GameCanvas2.drawImageRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7], 
                                  GameCanvas2.tileSize * num, 0, GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][num * 2], 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(num * 2) + 1]);
                    return;

                case 5:
                    if ((num3 == 1) && (GameCanvas2.flashFrame < 3)) {
                        GameCanvas2.drawImageRegion(x, y, 
                                      GameCanvas.penImages[GameCanvas2.speedLevel / 7],
                                      GameCanvas2.tileSize * (7 - (GameCanvas2.flashFrame % 2)), 0,
                                      GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                      GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(7 - (GameCanvas2.flashFrame % 2)) * 2],
                                      GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][((7 - 
                                                                           (GameCanvas2.flashFrame % 2)) *
                                                                          2) + 1]);
                        return;
                    }
                    GameCanvas2.drawImageRegion(x, y, 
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
                    GameCanvas2.drawImageRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7], 
                                  GameCanvas2.tileSize * 0, 0, 
                                  GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][0],
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][1]);
                    return;

                case 0:
                    GameCanvas2.drawImageRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7],
                                  GameCanvas2.tileSize * 2, 0,
                                  GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][4],
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][5]);
                    return;

                case 1:
                case 3:
                case 4:
                    GameCanvas2.drawImageRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7], 
                                  GameCanvas2.tileSize * num, 0,
                                  GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][num * 2], 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(num * 2) + 1]);
                    return;

                case 5:
                    if ((num3 == 1) && (GameCanvas2.flashFrame < 3)) {
                        GameCanvas2.drawImageRegion(x, y, 
                                      GameCanvas.penImages[GameCanvas2.speedLevel / 7],
                                      GameCanvas2.tileSize * (7 - (GameCanvas2.flashFrame % 2)), 0,
                                      GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                      GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(7 - (GameCanvas2.flashFrame % 2)) * 2],
                                      GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][((7 - 
                                                                           (GameCanvas2.flashFrame % 2)) * 
                                                                          2) + 1]);
                        return;
                    }
                    GameCanvas2.drawImageRegion(x, y, 
                                  GameCanvas.penImages[GameCanvas2.speedLevel / 7], 
                                  GameCanvas2.tileSize * num, 0,
                                  GameCanvas2.tileSize, GameCanvas2.tileSize, 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][num * 2], 
                                  GameCanvas2.tileAnchors[GameCanvas2.speedLevel / 7][(num * 2) + 1]);
                    return;
            }
        }
	}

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
        
        GameCanvas2.tileMarks[(GameCanvas2.markIndex + index) % 0x1e] = 1;
        }
        if (GameCanvas2.tileMarks[(GameCanvas2.markIndex + index) % 0x1e] == 0) {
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
                GameCanvas2.drawImageRegion(posX + GameCanvas2.tileOffset, 
                              posY - (GameCanvas2.tileOffset * (number + 1)), 
                              GameCanvas.bombImage, 40 * (GameCanvas2.bombFrame % 2), 0, 40, 40, 20, 22);
                return;
            }
            GameCanvas2.drawImageRegion(posX + GameCanvas2.tileOffset, 
                          posY - (GameCanvas2.tileOffset * (number + 1)), 
                          GameCanvas.pencilImages[0], 
                          0x0f * ((GameCanvas2.frameCount / 0x06) % 2), 0x66, 0x0f, 0x12, 
                          6 + (3 * ((1 - (GameCanvas2.speedLevel / 5)) * 2)), 
                          0x12 + ((0x08 * ((1 - (GameCanvas2.speedLevel / 5)) * 2))));
        }
    }
}

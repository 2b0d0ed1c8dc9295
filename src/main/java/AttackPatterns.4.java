public final class AttackPatterns {
    public GameCanvas canvas;

    /**
     * メニュー画面の描写
     */
    public final void drawOptionsMenu() {
        int top = 0;
        int rowHeight = 0;

        if (GameCanvas2.cursorStep < 3) {
            GameCanvas2.cursorStep++;
        }

        GameCanvas2.prepareFrame();

        int textY;
        if (GameCanvas2.selectedRow == 5) {
            canvas.setText(81, 18, 40, 7, canvas.mainData);
            textY = (GameCanvas2.screenHeight >> 1) - (canvas.linesPerPage / 2 * 7 + 2);
            canvas.drawTextLines(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, textY, 2, 0);
            canvas.drawText(GameCanvas2.graphics, 2, GameCanvas2.screenHeight - 9, GameCanvas.readString(53, canvas.mainData), 1, 0);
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

            rowHeight = (GameCanvas2.screenHeight - top - 15) / 6;
            if (GameCanvas2.cursorStep == 1) {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.menuLine, 0, 0, 24, 12, 0, 0);
            } else if (GameCanvas2.cursorStep == 2) {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.menuLine, 0, 0, 48, 12, 0, 0);
            } else {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.menuLine, 0, 0, 72, 12, 0, 0);
            }

            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth >> 1, top + rowHeight * 0, GameCanvas.readString(56, canvas.mainData), 0, 0);

            for (int row = 0; row < 5; ++row) {
                if (row == 3) {
                    if (canvas.bonusUnlocked) {
                        canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (1 + row), GameCanvas.readString(22, canvas.mainData), 0, 0);
                    } else {
                        canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (1 + row), GameCanvas.readString(11 + row, canvas.mainData), 0, 0);
                    }
                } else {
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (1 + row), GameCanvas.readString(11 + row, canvas.mainData), 0, 0);
                }
            }

            drawCursor((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.cursorStep * 28, top + rowHeight * (1 + GameCanvas2.selectedRow));
            GameCanvas2.drawSprite((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.cursorStep * 28, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.menuLine, 72, 0, 12, 12, 0, 11);
            GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
        }

    }

    /**
     * 画面中央にメッセージを描写
     */
    public final void drawCenteredMessage() {
        GameCanvas2.prepareFrame();
        canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, GameCanvas.readString(60, canvas.mainData), 0, 0);
    }

    /**
     * サブメニュー画面の描写
     */
    public final void drawSettingsMenu() {
        int unused = 0;
        int top = 0;
        if (GameCanvas2.screenMode != 6 && GameCanvas2.screenMode != 7) {
            if (GameCanvas2.screenMode == 8) {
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

            int rowHeight = (GameCanvas2.screenHeight - top - 15) / 5;
            if (GameCanvas2.cursorStep >= 30) {
                GameCanvas2.cursorStep = 0;
            }

            if (GameCanvas2.cursorStep < 3) {
                GameCanvas2.cursorStep++;
            }

            int row;
            if (GameCanvas2.cursorStep == 1) {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.menuLine, 0, 0, 24, 12, 0, 0);
            } else if (GameCanvas2.cursorStep == 2) {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.menuLine, 0, 0, 48, 12, 0, 0);
            } else {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth - 72 >> 1, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.menuLine, 0, 0, 72, 12, 0, 0);
            }

            for (row = 0; row < 3; ++row) {
                GameCanvas2.flashTimer = 0;
                if (row == 1) {
                    if (canvas.bonusUnlocked) {
                        canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (1 + row), GameCanvas.readString(22, canvas.mainData), 0, 0);
                    } else {
                        canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (1 + row), GameCanvas.readString(19 + row, canvas.mainData), 0, 0);
                    }
                } else {
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, top + rowHeight * (row + 1), GameCanvas.readString(19 + row, canvas.mainData), 0, 0);
                }
            }

            drawCursor((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.cursorStep * 28, top + rowHeight * (1 + GameCanvas2.selectedRow));
            GameCanvas2.drawSprite((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.cursorStep * 28, top + rowHeight * (1 + GameCanvas2.selectedRow), GameCanvas.menuLine, 72, 0, 12, 12, 0, 11);
            GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
        }

    }

    /**
     * ステータス画面の描写
     */
    private void drawStatusPanel() {
        int value = 0;
        byte panelWidth = 120;
        byte panelHeight = 90;

        drawPanel(3, GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, panelWidth, panelHeight, 8);
        GameCanvas2.setColor(125, 125, 125);
        GameCanvas2.fillRect(GameCanvas2.centerX - 50, GameCanvas2.screenHeight / 2 - 15, GameCanvas2.centerX + 50, GameCanvas2.screenHeight / 2 + 15);
        GameCanvas2.drawImage(GameCanvas2.centerX - GameCanvas.resultImage.getWidth() / 2, GameCanvas2.screenHeight / 2 - 30 - GameCanvas.resultImage.getHeight() / 2, GameCanvas.resultImage);
        if (GameCanvas2.subMode != 8) {
            GameCanvas2.drawSprite(GameCanvas2.centerX, GameCanvas2.screenHeight / 2 + 30, GameCanvas.comboImage, 0, 0, 45, 13, 45, 13);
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
                GameCanvas2.drawSprite(GameCanvas2.centerX - 44, GameCanvas2.screenHeight / 2 + 6, GameCanvas.pencilImages[0], 15, 102, 15, 18, 0, 18);
                GameCanvas2.drawSprite(GameCanvas2.centerX - 22, GameCanvas2.screenHeight / 2 + 1, GameCanvas.pencilImages[0], 44, 102, 9, 9, 3, 3);
                value = GameCanvas2.scoreValue;
                break;
            case 5:
                GameCanvas2.drawSprite(GameCanvas2.centerX - 44, GameCanvas2.screenHeight / 2 + 6, GameCanvas.pencilImages[0], 15, 102, 15, 18, 0, 18);
                GameCanvas2.drawSprite(GameCanvas2.centerX - 22, GameCanvas2.screenHeight / 2 + 1, GameCanvas.pencilImages[0], 44, 102, 9, 9, 3, 3);
                value = GameCanvas2.scoreValue;
                break;
            case 6:
                GameCanvas2.drawSprite(GameCanvas2.centerX - 44, GameCanvas2.screenHeight / 2 + 6, GameCanvas.pencilImages[0], 15, 102, 15, 18, 0, 18);
                GameCanvas2.drawSprite(GameCanvas2.centerX - 22, GameCanvas2.screenHeight / 2 + 1, GameCanvas.pencilImages[0], 44, 102, 9, 9, 3, 3);
                value = GameCanvas2.scoreValue;
                break;
            case 7:
            default:
                break;
            case 8:
                value = GameCanvas2.scoreValue + GameCanvas2.bonusValue + GameCanvas2.extraValue;
        }

        drawNumber(value, GameCanvas2.centerX + 45, GameCanvas2.screenHeight / 2 - 4, 4);
        if (GameCanvas2.subMode != 8) {
            drawNumber(GameCanvas2.extraValue, GameCanvas2.centerX + 45, GameCanvas2.screenHeight / 2 + 32, 4);
        }

    }

    /**
     * パネルアイコン
     * @param index アイコン位置テーブルの組番号
     */
    private static void drawIconGroup(int index) {
        byte count = 3;
        int originX = GameCanvas2.screenWidth / 2;
        int originY = GameCanvas2.screenHeight / 2;

        for (int part = 0; part < count; ++part) {
            if (part == 0) {
                GameCanvas2.drawSprite(originX + GameCanvas2.iconOffsets[4 * index + 0][0], originY + GameCanvas2.iconOffsets[4 * index + 0][1], GameCanvas.panelImage, 0, 0, 30, 19, 0, 0);
            } else if (part == 1) {
                GameCanvas2.drawSprite(originX + GameCanvas2.iconOffsets[4 * index + 1][0], originY + GameCanvas2.iconOffsets[4 * index + 1][1], GameCanvas.panelImage, 0, 19, 35, 25, 0, 0);
            } else {
                GameCanvas2.drawSprite(originX + GameCanvas2.iconOffsets[4 * index + 2][0], originY + GameCanvas2.iconOffsets[4 * index + 2][1], GameCanvas.panelImage, 35, 0, 33, 35, 0, 0);
            }
        }

    }

    /**
     *ゲーム中画面の背景を描写
     * @param top 描写開始の上下座標
     */
    public final void drawFrame(int top) {
        if (((GameCanvas2.phase == 0 || GameCanvas2.phase == 1) && GameCanvas2.screenMode == 0) || GameCanvas2.screenMode == 3) {
            if (GameCanvas.menuTitle != null) {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2, 0, GameCanvas.menuTitle, 0, 0, 160, 34, 80, 0);
            }
        }

        GameCanvas2.setColor(16777215);
        GameCanvas2.setClip(0, top, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
        drawPanelLines(top);
        GameCanvas2.drawSprite(GameCanvas2.screenWidth - 5, top, GameCanvas.pencilImages[0], 30, 102, 5, 11, 0, 0);
        drawGridLines(top);
        if (GameCanvas2.screenMode == 3) {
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
        GameCanvas2.drawSprite(x, y, GameCanvas.stageImage, 0, 0, GameCanvas.stageImage.getWidth(), 43, 69, 24);
        if (GameCanvas2.displaySpeed / 10 != 0) {
            GameCanvas2.drawSprite(x + 26, y, GameCanvas.speedIconLarge, GameCanvas2.displaySpeed / 10 * 12, 0, 12, 22, 11, 21);
        }

        GameCanvas2.drawSprite(x + 39, y, GameCanvas.speedIconLarge, GameCanvas2.displaySpeed % 10 * 12, 0, 12, 22, 11, 21);
    }

    /**
     * 1フレーム分の進行処理
     */
    public final void updateGameTick() {
        if (StageManager.isIdle() == 1 && GameCanvas2.speedLevel > 0 && GameCanvas2.inputBlocked == 0 && GameCanvas2.roundState == 0 && GameCanvas2.lockMode != 1 && GameCanvas2.holdFlag == 0 && GameCanvas.exitRequested) {
            GameCanvas2.tickAccum += GameCanvas2.tickStep;
            if (GameCanvas2.tickAccum > GameCanvas2.tickLength) {
                if (GameCanvas2.stopTimer == 0 && GameCanvas2.pendingFlag == 0) {
                    GameCanvas2.pendingFlag = 1;
                }

                ++GameCanvas2.animIndex;
                if (GameCanvas2.animIndex == 48) {
                    GameCanvas2.animIndex = 0;
                }

                GameCanvas.engine.advanceTimer(1);
                if (GameCanvas2.subMode == 0 || GameCanvas2.subMode == 1 && GameCanvas2.lockMode == 0) {
                    ++GameCanvas2.distance;
                    if (GameCanvas2.distance > 900000) {
                        GameCanvas2.distance = 0;
                    }
                }

                GameCanvas2.laneBuffer[GameCanvas2.laneIndex] = 0;
                ++GameCanvas2.laneIndex;
                if (GameCanvas2.laneIndex == 15) {
                    GameCanvas2.laneIndex = 0;
                }

                GameCanvas.engine.advanceBeat();
                GameCanvas2.beatFrame = 0;
                GameCanvas2.dirtyFlag = 1;
                GameCanvas2.tickAccum %= GameCanvas2.tickLength;
            }
        }

        if (GameCanvas2.pendingHit == 1) {
            if (StageManager.isIdle() == 1) {
                ++GameCanvas2.pendingCount;
            }

            if (GameCanvas2.pendingCount == 4 || GameCanvas2.stopTimer > 0) {
                GameCanvas2.pendingHit = 0;
                GameCanvas2.pendingCount = 0;
            }
        }

        if (GameCanvas2.afterCounter > 0) {
            ++GameCanvas2.afterCounter;
            if (GameCanvas2.afterCounter > 4) {
                GameCanvas2.afterCounter = 0;
                StageManager.fillCountdown();
            }
        }

        if (GameCanvas2.roundState == 0) {
            GameCanvas.engine.updateCars();
            if (GameCanvas2.stopTimer == 0) {
                GameCanvas.engine.updateRoadLine();
            }
        }

        if (GameCanvas2.stopTimer > 0 && GameCanvas2.paused == 0) {
            if (GameCanvas2.boostValue > 0) {
                GameCanvas2.boostValue -= 2;
            }

            GameCanvas.engine.decelerate(2);
            GameCanvas.engine.updateCounters();
        }

        drawRaceScene();
    }

    /**
     * プレイ画面中の描写
     */
    public final void drawRaceScene() {
        GameCanvas2.resetClip();
        drawFirstRow();
        if (GameCanvas2.speedLevel > 1) {
            drawTrack();
        }

        if (GameCanvas2.stepCount >= 40) {
            if (GameCanvas2.cooldown > 0 && StageManager.isIdle() == 1) {
                ++GameCanvas2.cooldown;
                if (GameCanvas2.cooldown == 10) {
                    GameCanvas2.cooldown = 0;
                }
            }

            updateFrame();
        }

        updateGameState();
        if (GameCanvas2.stepCount >= 40) {
            drawLayers();
        }

        if (GameCanvas2.stepCount == 1) {
            GameCanvas2.resetFlag = 0;
        }

        if (GameCanvas2.stepCount < 40) {
            if (GameCanvas2.stepCount < 12) {
                GameCanvas2.alphaLevel = 100;
                GameCanvas2.drawBackground(30, GameCanvas2.screenHeight, 0);
                GameCanvas2.setColor(16777215);
                GameCanvas2.setClip(0, 82 + GameCanvas2.introPositions[(GameCanvas2.stepCount - 1) / 4 + 5][1] - 60, 200, GameCanvas2.screenHeight);
                if (GameCanvas2.stepCount % 2 == 0) {
                    drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.introPositions[(GameCanvas2.stepCount - 1) / 4 + 5][0], 62 + GameCanvas2.introPositions[(GameCanvas2.stepCount - 1) / 4 + 5][1] - 36);
                } else {
                    drawCursor(GameCanvas2.screenWidth / 2 + GameCanvas2.introPositions[(GameCanvas2.stepCount - 1) / 4 + 5][0] - 30, 62 + GameCanvas2.introPositions[(GameCanvas2.stepCount - 1) / 4 + 5][1] + 2 - 36);
                }
            } else if (GameCanvas2.stepCount < 15) {
                GameCanvas2.alphaLevel = 100;
                GameCanvas2.drawBackground(30, GameCanvas2.screenHeight, 1);
                drawLayers();
            } else {
                GameCanvas2.alphaLevel = 0;
                GameCanvas2.drawBackground(30, GameCanvas2.screenHeight, (2 + (GameCanvas2.stepCount - 12)) % 7);
                drawLayers();
            }
        }

        if (GameCanvas2.subMode != 1) {
            drawNitroBar();
        }

        drawBonusPopup();
        if (GameCanvas2.subMode == 1 && GameCanvas2.lockMode == 0) {
            drawInfoPanel(GameCanvas2.popupIndexA);
            drawSpeedReadout();
        } else {
            drawSpeedGauge();
            GameCanvas2.setStyle(3, 8);
            drawNumber(GameCanvas2.speedReadout, GameCanvas2.screenWidth - 22, GameCanvas2.screenHeight - 10 - 25, 4);
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 2, GameCanvas2.screenHeight - 10 - 23, "MPH", 2, 0);
        }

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
            GameCanvas2.drawSprite(GameCanvas2.screenWidth - 5, GameCanvas2.screenHeight - GameCanvas2.stepCount % 2 * 3, GameCanvas.pencilImages[0], 55, 70, 10, 9, 4, 9);
        }

    }

    /**
     * ロード画面の描写
     */
    public final void drawRoadScene() {
        GameCanvas2.resetClip();

        for (int line = 0; line < 3; ++line) {
            GameCanvas2.setColor(0, 0, 0);
            GameCanvas2.drawHLine(0, GameCanvas2.screenWidth, GameCanvas2.offsetX + line + GameCanvas2.baseY);
            if (GameCanvas2.tier == 15) {
                GameCanvas2.setColor(255, 255, 255);
                GameCanvas2.drawHLine(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth, GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth, GameCanvas2.offsetX + line + GameCanvas2.baseY);
            }
        }

        if (GameCanvas2.flashCounter > 0 && GameCanvas2.modeFlag == 0 && GameCanvas2.paused == 0) {
            ++GameCanvas2.flashCounter;
            if (GameCanvas2.flashCounter == 10) {
                GameCanvas2.flashCounter = 0;
            }
        }

        drawFirstRow();

        handleEvent(GameCanvas2.centerX - GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas2.tier, 0);


        GameCanvas2.drawSprite(2, GameCanvas2.offsetX - GameCanvas2.tickLength * 2 + GameCanvas2.baseY, GameCanvas.logoImages[GameCanvas2.lanePhase], 0, GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2 + 1], GameCanvas2.tickLength, GameCanvas2.tickLength * 2, 0, -1);
        GameCanvas2.drawSprite(2, GameCanvas2.offsetX - GameCanvas2.tickLength * 2 + GameCanvas2.baseY, GameCanvas.logoImages[GameCanvas2.lanePhase], 1 * GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2], 0, GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2], GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2 + 1], GameCanvas2.spriteCoords[(GameCanvas2.lanePhase + 3) * 2], GameCanvas2.spriteCoords[(GameCanvas2.lanePhase + 3) * 2 + 1]);
        GameCanvas2.drawSprite(GameCanvas2.screenWidth - GameCanvas2.tickLength - 2, GameCanvas2.offsetX - GameCanvas2.tickLength * 2 + GameCanvas2.baseY, GameCanvas.logoImages[GameCanvas2.lanePhase], 0, GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2 + 1], GameCanvas2.tickLength, GameCanvas2.tickLength * 2, 0, -1);
        GameCanvas2.drawSprite(GameCanvas2.screenWidth - GameCanvas2.tickLength - 2, GameCanvas2.offsetX - GameCanvas2.tickLength * 2 + GameCanvas2.baseY, GameCanvas.logoImages[GameCanvas2.lanePhase], 0 * GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2], 0, GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2], GameCanvas2.spriteCoords[GameCanvas2.lanePhase * 2 + 1], GameCanvas2.spriteCoords[(GameCanvas2.lanePhase + 3) * 2], GameCanvas2.spriteCoords[(GameCanvas2.lanePhase + 3) * 2 + 1]);


        StageManager.updateEntities();
        GameCanvas.engine.updateBackdrop();
        GameCanvas.engine.updateRoadLine();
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

        if (GameCanvas2.pendingHit == 1) {
            ++GameCanvas2.pendingCount;
            if (GameCanvas2.pendingCount == 4) {
                GameCanvas2.pendingHit = 0;
                GameCanvas2.pendingCount = 0;
            }
        }

    }

    /**
     * 車の移動と描写
     */
    private void updateCarPosition() {
        int savedOffset;
        savedOffset = GameCanvas2.offsetX;
        GameCanvas2.offsetX -= GameCanvas2.scrollDelta;
        GameCanvas2.scrollDelta = 0;
        if (GameCanvas2.carX > GameCanvas2.centerX - GameCanvas2.halfWidth && GameCanvas2.carX < GameCanvas2.centerX + GameCanvas2.halfWidth) {
            GameCanvas2.trackState = 0;
        }

        if (GameCanvas2.sideFlag == 0) {
            if (StageManager.isIdle() == 1 && GameCanvas2.roundState == 0) {
                GameCanvas2.carX += GameCanvas2.tickStep;
            }

            if (GameCanvas2.carX > GameCanvas2.screenWidth - GameCanvas2.tickLength * 2 && GameCanvas2.spawnFlag == 0) {
                GameCanvas2.tier = (short) StageManager.pickRandomKind();
                GameCanvas2.spawnFlag = 1;
            }

            if (GameCanvas2.carX > GameCanvas2.screenWidth - GameCanvas2.halfWidth) {
                GameCanvas2.sideFlag = 1;
                GameCanvas2.spawnFlag = 0;
            }

            if (GameCanvas2.roundState == 0) {
                GameCanvas2.drawCarSprite(GameCanvas2.carX, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.iconSet[GameCanvas2.speedLevel / 7 * 2 + GameCanvas2.sideFlag], GameCanvas2.speedLevel / 7, GameCanvas2.sideFlag, GameCanvas2.stepCount % 8);
            } else if (GameCanvas2.roundState == 1) {
                updateAttackPatternA();
            } else if (GameCanvas2.roundState == 2) {
                updateSpecialAttackPattern();
            }
        } else {
            if (GameCanvas2.roundState == 0 && StageManager.isIdle() == 1) {
                GameCanvas2.carX -= GameCanvas2.tickStep;
            }

            if (GameCanvas2.carX < GameCanvas2.tickLength * 2 && GameCanvas2.spawnFlag == 0) {
                GameCanvas2.tier = (short) StageManager.pickRandomKind();
                GameCanvas2.spawnFlag = 1;
            }

            if (GameCanvas2.carX < GameCanvas2.halfWidth) {
                GameCanvas2.sideFlag = 0;
                GameCanvas2.spawnFlag = 0;
            }

            if (GameCanvas2.roundState == 0) {
                GameCanvas2.drawCarSprite(GameCanvas2.carX, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.iconSet[GameCanvas2.speedLevel / 7 * 2 + GameCanvas2.sideFlag], GameCanvas2.speedLevel / 7, GameCanvas2.sideFlag, GameCanvas2.stepCount % 8);
            } else if (GameCanvas2.roundState == 1) {
                updateAttackPatternA();
            } else if (GameCanvas2.roundState == 2) {
                updateSpecialAttackPattern();
            }
        }

        GameCanvas2.offsetX = (short)savedOffset;
    }

    /**
     * コース脇のオブジェクトを描写
     */
    private static void drawSideObstacle() {
        int frame;
        if (GameCanvas2.trackState > 3 && GameCanvas2.trackState < 7) {
            frame = GameCanvas2.trackState - 1;
            if (GameCanvas2.carX <= GameCanvas2.centerX) {
                if (GameCanvas2.trackState == 6) {
                    if (GameCanvas2.animStep < 3 && GameCanvas2.carX > GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth - GameCanvas2.tickLength && GameCanvas2.carX < GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth) {
                        GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth - GameCanvas2.tickLength, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * (7 - GameCanvas2.animStep % 2), 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][(7 - GameCanvas2.animStep % 2) * 2], GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][(7 - GameCanvas2.animStep % 2) * 2 + 1]);
                    } else {
                        GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth - GameCanvas2.tickLength, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * frame, 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][frame * 2], GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][frame * 2 + 1]);
                    }
                } else {
                    GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth - GameCanvas2.tickLength, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * frame, 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][frame * 2], GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][frame * 2 + 1]);
                }
            } else if (GameCanvas2.trackState == 6) {
                if (GameCanvas2.animStep < 3 && GameCanvas2.carX > GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth && GameCanvas2.carX < GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth + GameCanvas2.tickLength) {
                    GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * (7 - GameCanvas2.animStep % 2), 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][(7 - GameCanvas2.animStep % 2) * 2], GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][(7 - GameCanvas2.animStep % 2) * 2 + 1]);
                } else {
                    GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * frame, 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][frame * 2], GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][frame * 2 + 1]);
                }
            } else {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.penImages[GameCanvas2.speedLevel / 7], GameCanvas2.tickLength * frame, 0, GameCanvas2.tickLength, GameCanvas2.tickLength, GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][frame * 2], GameCanvas2.pieceCoords[GameCanvas2.speedLevel / 7][frame * 2 + 1]);
            }
        }

    }

    /**
     * 3車線の場面の描写
     */
    public final void drawTunnelScene() {
        GameCanvas2.resetClip();

        for(int line = 0; line < 10; ++line) {
            GameCanvas2.setColor(0, 0, 0);
            GameCanvas2.drawHLine(0, GameCanvas2.screenWidth / 2 - GameCanvas2.tickLength * 2, GameCanvas2.offsetX + line + GameCanvas2.baseY);
            GameCanvas2.drawHLine(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth, GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth, GameCanvas2.offsetX + line + GameCanvas2.baseY);
            GameCanvas2.drawHLine(GameCanvas2.screenWidth / 2 + GameCanvas2.tickLength * 2, GameCanvas2.screenWidth, GameCanvas2.offsetX + line + GameCanvas2.baseY);
        }

        GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 - GameCanvas2.tickLength * 2 - 6, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.pencilImages[0], 60, 80, 12, 10, 0, 0);
        GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 - GameCanvas2.halfWidth - 6, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.pencilImages[0], 60, 80, 12, 10, 0, 0);
        GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 + GameCanvas2.halfWidth - 6, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.pencilImages[0], 60, 80, 12, 10, 0, 0);
        GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 + GameCanvas2.tickLength * 2 - 6, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.pencilImages[0], 60, 80, 12, 10, 0, 0);
        StageManager.countNearbyEnemies();
        if (GameCanvas2.leftMarkers > 0) {
            GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 - GameCanvas2.tickLength * 2, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.tickLength - 5, GameCanvas.pencilImages[0], 55, 70, 10, 9, 4, 9);
        }

        if (GameCanvas2.rightMarkers > 0) {
            GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 + GameCanvas2.tickLength * 2, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.tickLength - 5, GameCanvas.pencilImages[0], 55, 70, 10, 9, 4, 9);
        }

        if (GameCanvas2.paused == 0) {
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

        ++GameCanvas2.spawnCounter;
        if (GameCanvas2.spawnCounter >= GameCanvas2.spawnInterval) {
            StageManager.spawnEntity();
            GameCanvas2.spawnCounter = (short)GameCanvas2.random(0, 6);
        }

        if (GameCanvas2.resetCounter > 0) {
            ++GameCanvas2.resetCounter;
            if (GameCanvas2.resetCounter == 10) {
                GameCanvas2.resetCounter = 0;
                GameCanvas2.roundState = 0;
            }
        }

        if (GameCanvas2.roundState == 0) {
            GameCanvas2.drawCarSprite(GameCanvas2.screenWidth / 2, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.iconSet[GameCanvas2.speedLevel / 7 * 2 + GameCanvas2.sideFlag], GameCanvas2.speedLevel / 7, GameCanvas2.sideFlag, GameCanvas2.stepCount % 8);
        } else if (GameCanvas2.roundState == 1) {
            GameCanvas2.drawBand(GameCanvas2.screenWidth / 2, GameCanvas2.offsetX + GameCanvas2.baseY, GameCanvas.frameImages[GameCanvas2.speedLevel / 7 * 2 + GameCanvas2.sideFlag], 1, GameCanvas2.sideFlag, 5);
        } else if (GameCanvas2.roundState == 2) {
            if (GameCanvas2.animStep < 4) {
                GameCanvas2.offsetY = (short)(GameCanvas2.animStep * 12);
            } else {
                GameCanvas2.offsetY = (short)(36 - (GameCanvas2.animStep - 3) * 12);
            }

            GameCanvas2.drawImage(GameCanvas2.screenWidth / 2, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.offsetY, GameCanvas.bgImages[GameCanvas2.speedLevel / 7 * 2 + GameCanvas2.sideFlag], 1, GameCanvas2.sideFlag, GameCanvas2.animStep);
            ++GameCanvas2.animStep;
            if (GameCanvas2.animStep == 7) {
                GameCanvas2.roundState = 0;
            }

            GameCanvas2.offsetY = 0;
        }

        GameCanvas.engine.updateObstacles();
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

        if (GameCanvas2.pendingHit == 1) {
            ++GameCanvas2.pendingCount;
            if (GameCanvas2.pendingCount == 3) {
                GameCanvas2.pendingHit = 0;
                GameCanvas2.pendingCount = 0;
            }
        }

    }

    /**
     * 左右のマーカーを描写
     */
    private static void drawMarkers() {
        if (GameCanvas2.markerTypeLeft != 0) {
            if (GameCanvas2.markerTypeLeft == 1) {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 - GameCanvas2.tickLength * 2 - GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.offsetY, GameCanvas.penImages[1], 26, 0, 13, 13, 0, 11);
            } else if (GameCanvas2.markerTypeLeft == 4) {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 - GameCanvas2.tickLength * 2 - GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.offsetY, GameCanvas.penImages[1], 39, 0, 13, 13, 0, 9);
            }
        }

        if (GameCanvas2.markerTypeRight != 0) {
            if (GameCanvas2.markerTypeRight == 3) {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 + GameCanvas2.tickLength + GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.offsetY, GameCanvas.penImages[1], 0, 0, 13, 13, 0, 11);
            } else if (GameCanvas2.markerTypeRight == 6) {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 + GameCanvas2.tickLength + GameCanvas2.halfWidth, GameCanvas2.offsetX + GameCanvas2.baseY - GameCanvas2.offsetY, GameCanvas.penImages[1], 39, 0, 13, 13, 0, 9);
            }
        }

    }
}

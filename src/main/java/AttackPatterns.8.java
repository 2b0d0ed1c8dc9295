public final class AttackPatterns {

    public GameCanvas canvas;

    private static void drawLayers() {
        if (GameCanvas2.sideStyle == 0) {
            if (GameCanvas2.showShadow == 1) {
                GameCanvas2.drawSprite(GameCanvas2.baseX + 7, GameCanvas2.baseY + 7, GameCanvas.pencilImages[0], 0, 65, 36, 28, 0, 27);
                for (int i = 0; GameCanvas2.screenWidth > (GameCanvas2.baseX + 7 + 36 + (9 * i)); i++) {
                    GameCanvas2.drawSprite(GameCanvas2.baseX + 7 + 36 + (9 * i), GameCanvas2.baseY + 7 - 28 - (4 * i), GameCanvas.pencilImages[0], 36, 65, 9, 22, 0, 4);
                }
            }
            GameCanvas2.drawSprite(GameCanvas2.baseX, GameCanvas2.baseY, GameCanvas.pencilImages[0], 0, 0, 45, 65, 0, 64);
            for (int i = 0; GameCanvas2.screenWidth > (GameCanvas2.screenWidth / 4 + 44 + (30 * i)); i++) {
                GameCanvas2.drawSprite(GameCanvas2.baseX + 44 + (30 * i), GameCanvas2.baseY - 64 - (30 * i), GameCanvas.pencilImages[0], 45, 0, 30, 70, 0, 29);
            }
        }
        else if (GameCanvas2.sideStyle == 1) {
            if (GameCanvas2.roadType == 3) {
                if (GameCanvas2.scrollPos <= GameCanvas2.centerX) {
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
                GameCanvas2.markerY = (short) (StageManager.computeHitPosition(GameCanvas2.segmentIndex * GameCanvas2.stepSize - GameCanvas2.distance) - ((GameCanvas2.stepIndex % 2) * GameCanvas2.halfSize));
            } else {
                GameCanvas2.markerX = (short) (GameCanvas2.screenWidth - GameCanvas2.segmentIndex * GameCanvas2.stepSize + GameCanvas2.distance - ((GameCanvas2.stepSize / 4) * GameCanvas2.stepIndex));
                GameCanvas2.markerY = (short) (StageManager.computeHitPosition(GameCanvas2.screenWidth - GameCanvas2.segmentIndex * GameCanvas2.stepSize + GameCanvas2.distance) - ((GameCanvas2.stepIndex % 2) * GameCanvas2.halfSize));
            }
            if (GameCanvas2.markerX > 0) {
                if (GameCanvas2.showShadow == 1) {
                    GameCanvas2.drawSprite(GameCanvas2.markerX, GameCanvas2.markerY, GameCanvas.pencilImages[0], 0, 65, 36, 28, 0, 27);
                    for (int i = 0; GameCanvas2.screenWidth > (GameCanvas2.markerX + 36 + (9 * i)); i++) {
                        GameCanvas2.drawSprite(GameCanvas2.markerX + 36 + (9 * i), GameCanvas2.markerY - 28 - (4 * i), GameCanvas.pencilImages[0], 36, 65, 9, 22, 0, 4);
                    }
                }
                GameCanvas2.drawSprite(GameCanvas2.markerX, GameCanvas2.markerY, GameCanvas.pencilImages[0], 0, 0, 45, 65, 0, 64);
                for (int i = 0; GameCanvas2.screenWidth > (GameCanvas2.markerX + 44 + (30 * i)); i++) {
                    GameCanvas2.drawSprite(GameCanvas2.markerX + 44 + (30 * i), GameCanvas2.markerY - 64 - (30 * i), GameCanvas.pencilImages[0], 45, 0, 30, 70, 0, 29);
                }
                if (StageManager.isIdle() == 1) {
                    GameCanvas2.distance += GameCanvas2.speed;
                    GameCanvas2.stepIndex++;
                }
            }
        }

        // Corner markers
        if (GameCanvas2.roadType == 5) {
            GameCanvas2.drawSprite(GameCanvas2.cornerX1, GameCanvas2.cornerY1, GameCanvas.pencilImages[0], 65, 70, 5, 5, 0, 0);
            GameCanvas2.drawSprite(GameCanvas2.cornerX2, GameCanvas2.cornerY1, GameCanvas.pencilImages[0], 70, 70, 5, 5, 4, 0);
            GameCanvas2.drawSprite(GameCanvas2.cornerX1, GameCanvas2.cornerY2, GameCanvas.pencilImages[0], 65, 75, 5, 5, 0, 4);
            GameCanvas2.drawSprite(GameCanvas2.cornerX2, GameCanvas2.cornerY2, GameCanvas.pencilImages[0], 70, 75, 5, 5, 4, 4);
        }
        else if (GameCanvas2.roadType == 1) {
            if (GameCanvas2.direction == 0) {
                GameCanvas2.drawSprite(GameCanvas2.cornerX1, StageManager.computeHitPosition(GameCanvas2.cornerX1 + GameCanvas2.halfSize) - GameCanvas2.halfSize, GameCanvas.pencilImages[0], 65, 70, 5, 5, 0, 0);
                GameCanvas2.drawSprite(GameCanvas2.cornerX2, StageManager.computeHitPosition(GameCanvas2.cornerX1 + GameCanvas2.halfSize) - GameCanvas2.halfSize, GameCanvas.pencilImages[0], 70, 70, 5, 5, 4, 0);
                GameCanvas2.drawSprite(GameCanvas2.cornerX1, StageManager.computeHitPosition(GameCanvas2.cornerX1 + GameCanvas2.halfSize) + GameCanvas2.halfSize, GameCanvas.pencilImages[0], 65, 75, 5, 5, 0, 4);
                GameCanvas2.drawSprite(GameCanvas2.cornerX2, StageManager.computeHitPosition(GameCanvas2.cornerX1 + GameCanvas2.halfSize) + GameCanvas2.halfSize, GameCanvas.pencilImages[0], 70, 75, 5, 5, 4, 4);
            } else {
                GameCanvas2.drawSprite(GameCanvas2.screenWidth - GameCanvas2.cornerX2, StageManager.computeHitPosition(GameCanvas2.screenWidth - GameCanvas2.cornerX1 + GameCanvas2.halfSize) - GameCanvas2.halfSize, GameCanvas.pencilImages[0], 65, 70, 5, 5, 0, 0);
                GameCanvas2.drawSprite(GameCanvas2.screenWidth - GameCanvas2.cornerX1, StageManager.computeHitPosition(GameCanvas2.screenWidth - GameCanvas2.cornerX1 + GameCanvas2.halfSize) - GameCanvas2.halfSize, GameCanvas.pencilImages[0], 70, 70, 5, 5, 4, 0);
                GameCanvas2.drawSprite(GameCanvas2.screenWidth - GameCanvas2.cornerX2, StageManager.computeHitPosition(GameCanvas2.screenWidth - GameCanvas2.cornerX1 + GameCanvas2.halfSize) + GameCanvas2.halfSize, GameCanvas.pencilImages[0], 65, 75, 5, 5, 0, 4);
                GameCanvas2.drawSprite(GameCanvas2.screenWidth - GameCanvas2.cornerX1, StageManager.computeHitPosition(GameCanvas2.screenWidth - GameCanvas2.cornerX1 + GameCanvas2.halfSize) + GameCanvas2.halfSize, GameCanvas.pencilImages[0], 70, 75, 5, 5, 4, 4);
            }
        }
    }

    private static void drawButton(int x, int y, int width, int height, int pressed, int animSpeed) {
        if (pressed == 1) {
            GameCanvas2.setColor(255, 204, 0);
        } else {
            GameCanvas2.setColor(255, 255, 255);
        }
        GameCanvas2.fillRect(x, y, x - 1 + width, y + height - 1);
        GameCanvas2.setColor(0, 0, 0);
        GameCanvas2.drawRect(x, y, x - 1 + width, y + height - 1);
    }

    public final void drawState() {
        switch (GameCanvas2.screenState) {
            case 0:
                drawRacePanel();
                break;

            case 1:
                drawPanel(10, GameCanvas2.centerX, GameCanvas2.screenHeight / 2, 100, 120, 10);
                break;

            case 2:
                if (GameCanvas2.stateTimer == 0) {
                    drawPanelGrid();
                } else {
                    drawSelectionPanel();
                }
                GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
                break;

            case 3:
                if (GameCanvas2.stateTimer == 0) {
                    drawClassPanel();
                    break;
                }
                break;

            case 4:
                // Past the phase threshold the slot icon is shown instead of the text panel
                if ((GameCanvas2.phaseTypes[GameCanvas2.selectedItem] == 0 && GameCanvas2.stateTimer > GameCanvas2.phaseThresholds[GameCanvas2.selectedItem]) || (GameCanvas2.phaseTypes[GameCanvas2.selectedItem] != 0 && GameCanvas2.stateTimer >= GameCanvas2.phaseThresholds[GameCanvas2.selectedItem])) {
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
                    panelY = GameCanvas2.screenHeight - 70;
                } else {
                    panelY = GameCanvas2.screenHeight - 45;
                }
                String levelName = GameCanvas.readString(62 + (GameCanvas2.roadType - 1), canvas.mainData);
                int spaceIndex = levelName.lastIndexOf(' ');
                int nameLength = levelName.length();

                // Text wraps over two lines
                if (spaceIndex > -1 && nameLength > 15) {
                    drawPanel(10, GameCanvas2.screenWidth / 2, panelY - 24 - 10 + 2, GameCanvas2.screenWidth - 2, 24 + 10, 8);
                    canvas.drawText(GameCanvas2.graphics, 10, panelY - 24 - 10 - 14 + 2, levelName.substring(0, spaceIndex), 1, 0);
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth - 10, panelY - 24 - 10 - 7 + 2, levelName.substring(spaceIndex, nameLength), 2, 0);
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, panelY - 24 - 10 + 3, GameCanvas.readString(48, canvas.gameData), 0, 0);
                } else {
                    drawPanel(10, GameCanvas2.screenWidth / 2, panelY - 16 - 7 - 2 + 2, GameCanvas2.screenWidth - 2, 16 + 7 + 2, 8);
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, panelY - 16 - 7 - 2 + 2 - 7 - 2, levelName, 0, 0);
                    canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, panelY - 16 - 7 - 2 + 2, GameCanvas.readString(48, canvas.gameData), 0, 0);
                }
                GameCanvas2.blinkTick++;

                if (GameCanvas2.hasMore == 1) {
                    GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
                }
                break;

            case 6:
                GameCanvas2.flashTick++;
                GameCanvas2.setAnimation(0, 1);
                GameCanvas2.drawSprite(GameCanvas2.centerX, GameCanvas2.screenHeight / 2 + (GameCanvas2.flashTick % 2), GameCanvas.popupImage, 0, 0, 58, 26, 29, 13);
                if (GameCanvas2.hasMore == 1) {
                    GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
                }
                break;
        }
    }

    private void drawSlotIcon() {
        switch (GameCanvas2.phaseTypes[GameCanvas2.selectedItem]) {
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
                GameCanvas2.setAnimation(0, 8);
                canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX + 4, GameCanvas2.screenHeight / 2 + 4, "[0]", 2, 0);
                GameCanvas2.drawSprite(GameCanvas2.centerX + 4, GameCanvas2.screenHeight / 2 + 5, GameCanvas.gageBar, 14, 0, 14, 14, 3, 3);
                GameCanvas2.drawSprite(GameCanvas2.centerX + 4, GameCanvas2.screenHeight / 2 + 5, GameCanvas.gageBar, 0, 0, 14, 14, 3, 3);
                break;
        }
        GameCanvas2.blinkTick++;
    }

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
        canvas.setText(GameCanvas2.textOffsets[GameCanvas2.selectedItem] + GameCanvas2.stateTimer, 18, lineHeight * (lines - 2) + 1, 7, canvas.tutorialData);
        canvas.drawTextPage(GameCanvas2.graphics, GameCanvas2.centerX, panelY - panelHeight + 2 - panelHeight / 2 + lineHeight, 2, GameCanvas2.pageIndex, 0);
    }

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
            itemOffset = (GameCanvas2.raceStats[GameCanvas2.classIndex - 1][GameCanvas2.levelIndex - 1] / 100 + GameCanvas2.stateTimer) / 4;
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
            itemOffset = (GameCanvas2.classStats[GameCanvas2.classIndex - 1][GameCanvas2.levelIndex - 1] / 100 + GameCanvas2.stateTimer) / 4;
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

    private void drawTileGrid(int topLeft, int topMiddle, int topRight, int bottomLeft, int bottomMiddle, int bottomRight) {
        int x = GameCanvas2.centerX - 45;
        int y = (GameCanvas2.screenHeight - 60 >> 1) - 8;
        int index = 0;

        // Six tile buttons
        int[] states = {topLeft, topMiddle, topRight, bottomLeft, bottomMiddle, bottomRight};

        for (index = 0; index < 6; index++) {
            drawButton(x + (31 * (index % 3)), y + (32 * (index / 3)), 28, 28, states[index], 6);
            GameCanvas2.drawSprite(x + (31 * (index % 3)), y + (32 * (index / 3)), GameCanvas.pencilImages[0], 7 * index, 93, 7, 9, 0, 0);
        }
        GameCanvas2.drawSprite(x + (31 * 0) + 14, y + (32 * 0) + 14, GameCanvas.penImages[1], 26, 0, 13, 13, 6, 6);
        GameCanvas2.drawSprite(x + (31 * 1) + 14, y + (32 * 0) + 14, GameCanvas.penImages[1], 13, 0, 13, 13, 6, 6);
        GameCanvas2.drawSprite(x + (31 * 2) + 14, y + (32 * 0) + 14, GameCanvas.penImages[1], 0, 0, 13, 13, 6, 6);
        GameCanvas2.drawSprite(x + (31 * 0) + 14, y + (32 * 1) + 14, GameCanvas.penImages[1], 39, 0, 13, 13, 6, 6);
        GameCanvas2.drawSprite(x + (31 * 1) + 14, y + (32 * 1) + 14, GameCanvas.penImages[1], 52, 0, 13, 13, 6, 6);
        GameCanvas2.drawSprite(x + (31 * 2) + 14, y + (32 * 1) + 14, GameCanvas.penImages[1], 65, 0, 13, 13, 6, 6);
    }

    // Main menu display
    public final void drawMainMenu() {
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
        GameCanvas2.resetScreen();
        drawFrame(0);

        canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, marginTop + spacing * 0, GameCanvas.readString(68, canvas.mainData), 0, 0);

        // Animate menu cursor
        if (GameCanvas2.cursorState < 3) {
            GameCanvas2.cursorState++;
        }
        if (GameCanvas2.cursorState == 1) {
            GameCanvas2.drawSprite(GameCanvas2.screenWidth - 72 >> 1, marginTop + spacing * (GameCanvas2.selectedRow + 1), GameCanvas.menuLine, 0, 0, 24, 12, 0, 0);
        } else if (GameCanvas2.cursorState == 2) {
            GameCanvas2.drawSprite(GameCanvas2.screenWidth - 72 >> 1, marginTop + spacing * (GameCanvas2.selectedRow + 1), GameCanvas.menuLine, 0, 0, 48, 12, 0, 0);
        } else {
            GameCanvas2.drawSprite(GameCanvas2.screenWidth - 72 >> 1, marginTop + spacing * (GameCanvas2.selectedRow + 1), GameCanvas.menuLine, 0, 0, 72, 12, 0, 0);
        }

        // List menu options
        for (i = 0; i < 6; i++) {
            GameCanvas2.colorIndex = 0;
            canvas.drawText(GameCanvas2.graphics, GameCanvas2.centerX, marginTop + spacing * (i + 1), GameCanvas.readString(69 + i, canvas.mainData), 0, 0);
        }

        // Draw highlighted row
        drawCursor((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.cursorState * 28, marginTop + spacing * (GameCanvas2.selectedRow + 1));
        GameCanvas2.drawSprite((GameCanvas2.screenWidth - 72 >> 1) + GameCanvas2.cursorState * 28, marginTop + spacing * (GameCanvas2.selectedRow + 1), GameCanvas.menuLine, 72, 0, 12, 12, 0, 11);

        canvas.drawText(GameCanvas2.graphics, 2, GameCanvas2.screenHeight - 9, GameCanvas.readString(58, canvas.mainData), 1, 0);
    }

    // Text page with softkey labels
    public final void drawHelpScreen() {
        GameCanvas2.resetScreen();
        drawFrame(0);

        canvas.setText(85, 18, 36, 9, canvas.mainData);
        canvas.drawTextLines(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, (GameCanvas2.screenHeight >> 1) - ((canvas.linesPerPage / 2) * 7 + 2), 2, 0);

        canvas.drawText(GameCanvas2.graphics, 2, GameCanvas2.screenHeight - 9, GameCanvas.readString(53, canvas.mainData), 1, 0);
        canvas.drawText(GameCanvas2.graphics, GameCanvas2.screenWidth, GameCanvas2.screenHeight - 9, GameCanvas.readString(54, canvas.mainData), 2, 0);
    }

}

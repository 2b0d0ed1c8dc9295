public final class AttackPatterns {

public GameCanvas canvas;

    // Reacts to the tile with the given id at (x, y) and draws it.
    private void handleEvent(int x, int y, int id, int page) {
        int pageSelected = page;
        // Ids from 100 upward are items that can be picked up once.
        if ((GameCanvas2.gameMode == 0) && (id >= 100) && (pageSelected == 1) && (GameCanvas2.itemStock[id % 100] == 1)) {
            GameCanvas2.selectedItem = (byte) (id % 100);
            if (GameCanvas2.selectedItem == 9) {
                GameCanvas2.itemDuration = 100;
            }
            GameCanvas2.itemStock[id % 100] = 0;
            GameCanvas2.itemEffectPhase = 4;
            canvas.setSketchImagesLoaded(true);
            GameCanvas2.itemInUse = 1;
            GameCanvas2.itemEffectFrame = 0;
            GameCanvas2.itemJustUsed = 1;
        }
        switch (id) {
            case 15:
                if (GameCanvas2.direction == 0) {
                    if ((GameCanvas2.actionLocked == 0) && (GameCanvas2.speedUpLevel == 0) && (pageSelected == 1) && ((GameCanvas2.attackState == 0) || ((GameCanvas2.attackState == 2) && (GameCanvas2.lightAttackCount != 3)))) {
                        GameCanvas.setTimer(7);
                        GameCanvas2.attackState = 1;
                        GameCanvas2.attackFrame = 0;
                        GameCanvas2.attackType = 3;
                        StageManager.addToGauge(0, 120);
                        GameCanvas.engine.startEffect(2);
                    }
                    if (((pageSelected == 1) && (GameCanvas2.attackState != 2)) || ((GameCanvas2.gameMode == 3) && (GameCanvas2.pointerX > ((GameCanvas2.screenWidth / 2) - GameCanvas2.pointerMargin)) && (GameCanvas2.pointerX < ((GameCanvas2.screenWidth / 2) + (GameCanvas2.pointerMargin * 3))))) {
                        GameCanvas2.animFrame = 0;
                        GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 3, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize - 1);
                    } else {
                        GameCanvas2.drawRegion(x, y + GameCanvas2.tileSize, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 4, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                    }
                } else {
                    if ((pageSelected == 1) && (GameCanvas2.attackState == 0)) {
                        GameCanvas2.attackState = 1;
                        GameCanvas.setTimer(7);
                        GameCanvas2.attackFrame = 0;
                        GameCanvas2.attackType = 3;
                        StageManager.addToGauge(0, 120);
                        GameCanvas.engine.startEffect(2);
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
                    if ((GameCanvas2.actionLocked == 0) && (GameCanvas2.speedUpLevel == 0) && (pageSelected == 1) && ((GameCanvas2.attackState == 0) || ((GameCanvas2.attackState == 2) && (GameCanvas2.heavyAttackCount < 3)))) {
                        GameCanvas.setTimer(9);
                        GameCanvas2.attackState = 1;
                        GameCanvas2.attackFrame = 0;
                        GameCanvas2.attackType = 0;
                        StageManager.addToGauge(0, 120);
                        GameCanvas.engine.startEffect(2);
                    }
                    GameCanvas2.drawRegion(x + GameCanvas2.frameCounter % 2, y - (GameCanvas2.tileSize * 2), GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize - 1);
                    GameCanvas2.drawRegion(x + GameCanvas2.frameCounter % 2, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 2, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                } else {
                    if ((pageSelected == 1) && ((GameCanvas2.attackState == 0) || ((GameCanvas2.attackState == 2) && (GameCanvas2.heavyAttackCount < 3)))) {
                        GameCanvas.setTimer(9);
                        GameCanvas2.attackState = 1;
                        GameCanvas2.attackFrame = 0;
                        GameCanvas2.attackType = 0;
                        StageManager.addToGauge(0, 120);
                        GameCanvas.engine.startEffect(2);
                    }
                    GameCanvas2.drawRegion(x + GameCanvas2.frameCounter % 2, y - (GameCanvas2.tileSize * 2), GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize - 1);
                    GameCanvas2.drawRegion(x + GameCanvas2.frameCounter % 2, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize * 2, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                }
                break;
            case 80:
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
                if (GameCanvas2.gameMode == 0) {
                    StageManager.handleInput(id - 90);
                    GameCanvas.engine.confirmEffect(1);
                }
                break;
            case 81:
                if (GameCanvas2.gameMode == 0) {
                    if (GameCanvas2.direction == 0) {
                        if ((x > GameCanvas2.screenWidth) || (x < (GameCanvas2.screenWidth - (GameCanvas2.tileSize * 2)))) {
                            break;
                        }
                        GameCanvas2.goalReached = 1;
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
                if ((GameCanvas2.actionLocked == 0) && (GameCanvas2.speedUpLevel == 0) && (pageSelected == 1) && ((GameCanvas2.attackState == 0) || ((GameCanvas2.attackState == 2) && (GameCanvas2.lightAttackCount != 3)))) {
                    GameCanvas2.attackState = 1;
                    GameCanvas2.attackFrame = 0;
                    GameCanvas2.attackType = 1;
                    StageManager.addToGauge(0, 120);
                    GameCanvas.engine.startEffect(2);
                    GameCanvas.setTimer(5);
                }
                GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], 0, 0, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                break;
            case 13:
                if ((GameCanvas2.actionLocked == 0) && (GameCanvas2.speedUpLevel == 0) && (pageSelected == 1) && ((GameCanvas2.attackState == 0) || ((GameCanvas2.attackState == 2) && (GameCanvas2.lightAttackCount != 3)))) {
                    GameCanvas2.attackState = 1;
                    GameCanvas2.attackFrame = 0;
                    GameCanvas2.attackType = 0;
                    StageManager.addToGauge(0, 120);
                    GameCanvas.engine.startEffect(2);
                    GameCanvas.setTimer(5);
                }
                GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], GameCanvas2.tileSize, 0, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                break;
            case 12:
                if ((GameCanvas2.actionLocked == 0) && (GameCanvas2.speedUpLevel == 0) && (pageSelected == 1) && ((GameCanvas2.attackState == 0) || ((GameCanvas2.attackState == 2) && (GameCanvas2.heavyAttackCount != 3)))) {
                    GameCanvas.setTimer(9);
                    GameCanvas2.attackState = 1;
                    GameCanvas2.attackFrame = 0;
                    GameCanvas2.attackType = 2;
                    StageManager.addToGauge(0, 120);
                    GameCanvas.engine.startEffect(2);
                }
                GameCanvas2.drawRegion(x, y - (GameCanvas2.tileSize * 2), GameCanvas.iconImages[GameCanvas2.characterId / 7], 0, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, GameCanvas2.tileSize - 1);
                GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], 0, GameCanvas2.tileSize, GameCanvas2.tileSize, GameCanvas2.tileSize, 0, GameCanvas2.tileSize - 1);
                break;
            case 11:
                if ((GameCanvas2.actionLocked == 0) && (pageSelected == 1) && ((GameCanvas2.attackState == 0) || ((GameCanvas2.attackState == 2) && (GameCanvas2.heavyAttackCount != 2)))) {
                    GameCanvas.setTimer(7);
                    GameCanvas2.attackState = 1;
                    GameCanvas2.attackFrame = 0;
                    GameCanvas2.attackType = 2;
                    StageManager.addToGauge(0, 120);
                    GameCanvas.engine.startEffect(2);
                }
                GameCanvas2.drawRegion(x, y, GameCanvas.iconImages[GameCanvas2.characterId / 7], 0, 0, GameCanvas2.tileSize, GameCanvas2.tileSize * 2, 0, (GameCanvas2.tileSize * 2) - 1);
                break;
            case 14:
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
        if (GameCanvas2.direction == 0) {
            if (GameCanvas2.attackState == 0) {
                if ((GameCanvas2.goalReached != 1) && (GameCanvas2.forceExit != 1)) {
                    if (GameCanvas2.turning == 1) {
                        GameCanvas.engine.updateScroll();
                        if (GameCanvas2.characterId > 2) {
                            if (GameCanvas2.characterId == 3) {
                                GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                                GameCanvas2.drawCharacter((GameCanvas2.tileSize - 7) + GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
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
                                GameCanvas2.drawCharacter(GameCanvas2.tileSize + GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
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
                            GameCanvas2.drawCharacter(GameCanvas2.playerX + GameCanvas2.moveOffset, GameCanvas2.playerY, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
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
                            if (GameCanvas2.frameCounter % 2 == 0) {
                                GameCanvas2.drawRegion(GameCanvas2.tileSize, GameCanvas2.playerY + GameCanvas2.playerYOffset + 5, GameCanvas.maxSpeedImages[GameCanvas2.direction % 2], 0, 0, 46, 49, 23, 49);
                            } else {
                                GameCanvas2.drawRegion(GameCanvas2.tileSize, GameCanvas2.playerY + GameCanvas2.playerYOffset + 5, GameCanvas.maxSpeedImages[GameCanvas2.direction % 2], 46, 0, 63, 28, 31, 32);
                            }
                        }
                        if (GameCanvas2.characterId > 2) {
                            if (GameCanvas2.characterId == 3) {
                                GameCanvas2.drawCharacter(GameCanvas2.tileSize - 7, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                            } else {
                                GameCanvas2.drawCharacter(GameCanvas2.tileSize, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                            }
                        } else {
                            GameCanvas2.drawCharacter(GameCanvas2.playerX, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                        }
                    }
                } else {
                    if (StageManager.isIdle() == 1) {
                        if ((GameCanvas.worker == null) && (GameCanvas.restartRequested == false) && (GameCanvas2.forceExit == 0)) {
                            GameCanvas.worker = new Controller(13, false);
                            GameCanvas.worker.start();
                        } else if (((GameCanvas.restartRequested != true) && (GameCanvas2.forceExit != 1))) {
                        } else {
                            GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                        }
                    }
                    GameCanvas2.drawCharacter(GameCanvas2.tileSize + GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                    GameCanvas.engine.updateScroll();
                    // The player has left the screen: close the run.
                    if (GameCanvas2.tileSize + GameCanvas2.moveOffset > GameCanvas2.screenWidth) {
                        GameCanvas2.moveOffset = 0;
                        if (GameCanvas2.goalReached == 1) {
                            StageManager.loadStageImages(3, false);
                            GameCanvas.restartRequested = false;
                            canvas.setSketchImagesLoaded(false);
                            GameCanvas2.nextScreen = 2;
                            canvas.frameDelay = 100;
                            GameCanvas2.forceExit = 0;
                            GameCanvas2.pauseState = 0;
                            GameCanvas2.repaintRequested = 1;
                            StageManager.resetRunState();
                            GameCanvas2.stageScore = (short) (GameCanvas2.distanceScore + GameCanvas2.itemScore + GameCanvas2.bonusScore);
                            GameCanvas2.totalScore += GameCanvas2.stageScore;
                            canvas.frameDelay = 100;
                            GameCanvas2.running = false;
                            if (GameCanvas2.currentStage == 0) {
                                GameCanvas2.nextScreen = 0;
                                GameCanvas2.menuState = 8;
                                GameCanvas2.currentStage = GameCanvas2.lastStage;
                            } else if (GameCanvas2.currentStage < 24) {
                                GameCanvas2.currentStage++;
                                GameCanvas2.lastStage = GameCanvas2.currentStage;
                            } else {
                                GameCanvas2.allStagesCleared = 1;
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
            } else{ if (GameCanvas2.attackState == 1) {
                updateAttackPatternA();
            } else {
                if (GameCanvas2.attackState == 2) {
                    updateSpecialAttackPattern();
                }
            }}
        } else {
            if (GameCanvas2.attackState == 0) {
                if ((GameCanvas2.goalReached != 1) && (GameCanvas2.forceExit != 1)) {
                    if (GameCanvas2.turning == 1) {
                        GameCanvas.engine.updateScroll();
                        if (GameCanvas2.characterId > 2) {
                            if (GameCanvas2.characterId == 3) {
                                GameCanvas2.moveOffset += GameCanvas2.moveSpeed;
                                GameCanvas2.drawCharacter((GameCanvas2.screenWidth - GameCanvas2.tileSize - 7) - GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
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
                                GameCanvas2.drawCharacter((GameCanvas2.screenWidth - GameCanvas2.tileSize) - GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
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
                            GameCanvas2.drawCharacter((GameCanvas2.screenWidth - GameCanvas2.playerX) - GameCanvas2.moveOffset, GameCanvas2.playerY, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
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
                                GameCanvas2.drawCharacter((GameCanvas2.screenWidth - GameCanvas2.tileSize) - 7, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                            } else {
                                GameCanvas2.drawCharacter((GameCanvas2.screenWidth - GameCanvas2.tileSize), GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                            }
                        } else {
                            GameCanvas2.drawCharacter((GameCanvas2.screenWidth - GameCanvas2.playerX), GameCanvas2.playerY, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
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
                    GameCanvas2.drawCharacter((GameCanvas2.screenWidth - GameCanvas2.tileSize) - GameCanvas2.moveOffset, GameCanvas2.playerY + GameCanvas2.playerYOffset, GameCanvas.iconSet[(GameCanvas2.characterId / 7 * 2) + GameCanvas2.direction], GameCanvas2.characterId / 7, GameCanvas2.direction, GameCanvas2.animFrame);
                    GameCanvas.engine.updateScroll();
                    // The player has left the screen: close the run.
                    if ((GameCanvas2.screenWidth - GameCanvas2.tileSize) - GameCanvas2.moveOffset < 0) {
                        GameCanvas2.moveOffset = 0;
                        if (GameCanvas2.goalReached == 1) {
                            StageManager.loadStageImages(3, false);
                            GameCanvas.restartRequested = false;
                            GameCanvas2.nextScreen = 2;
                            StageManager.resetRunState();
                            GameCanvas2.forceExit = 0;
                            GameCanvas2.pauseState = 0;
                            GameCanvas2.repaintRequested = 1;
                            canvas.frameDelay = 100;
                            GameCanvas2.running = false;
                            GameCanvas2.stageScore = (short) (GameCanvas2.distanceScore + GameCanvas2.itemScore + GameCanvas2.bonusScore);
                            GameCanvas2.totalScore += GameCanvas2.stageScore;
                            if (GameCanvas2.currentStage == 0) {
                                GameCanvas2.nextScreen = 0;
                                GameCanvas2.menuState = 8;
                                GameCanvas2.currentStage = GameCanvas2.lastStage;
                            } else if (GameCanvas2.currentStage < 24) {
                                GameCanvas2.currentStage++;
                                GameCanvas2.lastStage = GameCanvas2.currentStage;
                            } else {
                                GameCanvas2.currentStage = 1;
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
            } else{ if (GameCanvas2.attackState == 1) {
                updateAttackPatternA();
            } else {
                if (GameCanvas2.attackState == 2) {
                    updateSpecialAttackPattern();
                }
            }}
        }
    }

}

public final class AttackAnimator {

    /**
     * Steps the attack animation chosen by the current phase. The step counter only
     * advances on frames where GameSystem.isIdle() reports 1.
     */
    private static void updateAttackPatternA() {
        int offset = 0;
        if (GameCanvas2.mode == 3) {
            offset = GameCanvas2.modeX;
        } else if (GameCanvas2.side == 0) {
            offset = GameCanvas2.laneStep;
        } else if (GameCanvas2.side == 1) {
            offset = GameCanvas2.laneEnd - GameCanvas2.laneStep;
        }
        if (GameCanvas2.animFrame < 2) {
            GameCanvas2.animFrame = 5;
        }
        if (GameCanvas2.phase == 0) {
            if (GameCanvas2.phaseStep < 7) {
                Assets.engine.playEffect(1, GameCanvas2.cellSize / 2);
                if (GameCanvas2.mode == 3) {
                    if (GameCanvas2.side == 0) {
                        GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                    } else {
                        GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                    }
                }
            }
            if (GameCanvas2.phaseStep < 2) {
                GameCanvas2.drawLanePiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.phaseStep < 5) {
                GameCanvas2.drawSpritePiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.phaseStep % 3);
            } else if (GameCanvas2.phaseStep < 7) {
                GameCanvas2.drawSpritePiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX + GameCanvas2.phaseStep % 2 + 1, Assets.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 3);
            } else if (GameCanvas2.phaseStep < 12) {
                GameCanvas2.drawSpritePiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                GameCanvas2.drawFlag = 1;
            }
            if (GameSystem.isIdle() == 1) {
                GameCanvas2.phaseStep++;
            }
            if (GameCanvas2.phaseStep >= 12) {
                GameCanvas2.active = 0;
                GameCanvas2.spriteIndex = 0;
                GameCanvas2.drawFlag = 0;
                GameCanvas2.phaseStep = 0;
                if ((GameCanvas2.mode == 0 || GameCanvas2.mode == 1 || GameCanvas2.mode == 8 || GameCanvas2.mode == 3 || GameCanvas2.mode == 2) && GameCanvas2.credit - 20 >= 10) {
                    GameCanvas2.credit -= 10;
                    Assets.engine.setTimer(3, GameCanvas2.credit);
                    return;
                }
            }
        } else if (GameCanvas2.phase == 1) {
            if (GameCanvas2.phaseStep < 8) {
                Assets.engine.playEffect(1, GameCanvas2.cellSize / 2);
                if (GameCanvas2.mode == 3) {
                    if (GameCanvas2.side == 0) {
                        GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                    } else {
                        GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                    }
                }
            }
            if (GameCanvas2.phaseStep < 4) {
                GameCanvas2.drawLanePiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5 - GameCanvas2.phaseStep);
            } else if (GameCanvas2.phaseStep < 8) {
                GameCanvas2.drawSpritePiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 3);
            } else if (GameCanvas2.phaseStep < 14) {
                GameCanvas2.drawSpritePiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                GameCanvas2.drawFlag = 1;
            }
            if (GameSystem.isIdle() == 1) {
                GameCanvas2.phaseStep++;
            }
            if (GameCanvas2.phaseStep >= 14) {
                GameCanvas2.active = 0;
                GameCanvas2.spriteIndex = 0;
                GameCanvas2.drawFlag = 0;
                GameCanvas2.phaseStep = 0;
                if ((GameCanvas2.mode == 0 || GameCanvas2.mode == 1 || GameCanvas2.mode == 8 || GameCanvas2.mode == 3 || GameCanvas2.mode == 2) && GameCanvas2.credit - 20 >= 10) {
                    GameCanvas2.credit -= 10;
                    Assets.engine.setTimer(3, GameCanvas2.credit);
                    return;
                }
            }
        } else if (GameCanvas2.phase == 2) {
            if (GameCanvas2.phaseStep < 6) {
                Assets.engine.playEffect(0, GameCanvas2.cellSize / 2);
                if (GameCanvas2.mode == 3) {
                    if (GameCanvas2.side == 0) {
                        GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                    } else {
                        GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                    }
                }
            }
            if (GameCanvas2.phaseStep < 2) {
                GameCanvas2.drawLanePiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 1 - GameCanvas2.phaseStep % 2);
            } else if (GameCanvas2.phaseStep < 6) {
                GameCanvas2.drawSpritePiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.phaseStep % 3);
            } else if (GameCanvas2.phaseStep < 8) {
                GameCanvas2.drawSpritePiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 3);
            } else if (GameCanvas2.phaseStep < 12) {
                GameCanvas2.drawSpritePiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                GameCanvas2.drawFlag = 1;
            }
            if (GameSystem.isIdle() == 1) {
                GameCanvas2.phaseStep++;
            }
            if (GameCanvas2.phaseStep >= 12) {
                GameCanvas2.active = 0;
                GameCanvas2.spriteIndex = 0;
                GameCanvas2.drawFlag = 0;
                GameCanvas2.phaseStep = 0;
                if ((GameCanvas2.mode == 0 || GameCanvas2.mode == 1 || GameCanvas2.mode == 8 || GameCanvas2.mode == 3 || GameCanvas2.mode == 2) && GameCanvas2.credit - 20 >= 10) {
                    GameCanvas2.credit -= 10;
                    Assets.engine.setTimer(3, GameCanvas2.credit);
                }
                GameCanvas2.done = 1;
                return;
            }
        } else if (GameCanvas2.phase == 3) {
            if (GameCanvas2.phaseStep < 7) {
                Assets.engine.playEffect(1, GameCanvas2.cellSize / 2);
                if (GameCanvas2.mode == 3) {
                    if (GameCanvas2.side == 0) {
                        GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                    } else {
                        GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                    }
                }
            }
            if (GameCanvas2.phaseStep < 2) {
                GameCanvas2.drawLanePiece(offset + GameCanvas2.phaseStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.laneStep - GameCanvas2.cellSize * GameCanvas2.phaseStep, Assets.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.phaseStep < 4) {
                GameCanvas2.drawLanePiece(offset + GameCanvas2.phaseStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.cellSize, Assets.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5);
            } else if (GameCanvas2.phaseStep < 8) {
                GameCanvas2.drawSpritePiece(offset + GameCanvas2.phaseStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 3);
            } else if (GameCanvas2.phaseStep < 12) {
                GameCanvas2.drawSpritePiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.buttonImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                GameCanvas2.drawFlag = 1;
            }
            if (GameSystem.isIdle() == 1) {
                GameCanvas2.phaseStep++;
            }
            if (GameCanvas2.phaseStep >= 12) {
                GameCanvas2.active = 0;
                GameCanvas2.spriteIndex = 0;
                GameCanvas2.drawFlag = 0;
                GameCanvas2.phaseStep = 0;
                if ((GameCanvas2.mode == 0 || GameCanvas2.mode == 1 || GameCanvas2.mode == 8 || GameCanvas2.mode == 3 || GameCanvas2.mode == 2) && GameCanvas2.credit - 20 >= 10) {
                    GameCanvas2.credit -= 10;
                    Assets.engine.setTimer(3, GameCanvas2.credit);
                }
            }
        }
    }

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
            GameCanvas2.shotX = (short) GameSystem.computeScore();
            if (GameCanvas2.shotX < 0) {
                GameCanvas2.shotX = 0;
            }
            if (GameCanvas2.attackStep < GameCanvas2.shotCount) {
                if (GameCanvas2.attackStep < 2) {
                    GameCanvas2.drawRoadPiece(offset, ((GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.laneStep) + GameCanvas2.offsetX - GameCanvas2.shotX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 1 - GameCanvas2.attackStep);
                } else {
                    GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 2 + GameCanvas2.attackStep % 2);
                }
            } else if (GameCanvas2.attackStep < GameCanvas2.shotCount * 2) {
                GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.attackStep <= GameCanvas2.shotLength) {
                GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5 + GameCanvas2.attackStep % 2);
            }
            Assets.engine.playEffect(1, GameCanvas2.shotDelay);
            if (GameSystem.isIdle() == 1) {
                GameCanvas2.attackStep++;
            }
            if (GameCanvas2.attackStep == GameCanvas2.shotLength) {
                GameCanvas2.active = 0;
                GameCanvas2.attackStep = 0;
                if (GameCanvas2.mode == 5) {
                    if (GameCanvas2.bonusFlag == 1) {
                        Assets.engine.endEffect(1);
                    } else if (GameCanvas2.bonusFlag == 0) {
                        GameCanvas2.bonusFlag = 1;
                    }
                } else if (GameCanvas2.bonusTable[(GameCanvas2.ringPos + 1) % 30] != 1) {
                    Assets.engine.endEffect(1);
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
                GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.spriteIndex);
                GameCanvas2.spriteIndex = (short) (++GameCanvas2.spriteIndex % 8);
            } else if (GameCanvas2.attackStep < GameCanvas2.shotLength - 2) {
                GameCanvas2.drawLanePiece(offset + GameCanvas2.attackStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, Assets.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.attackStep >= GameCanvas2.shotLength - 2) {
                if (GameCanvas2.history[(GameCanvas2.historyPos + 1) % 15] > 3) {
                    GameCanvas2.drawIconPiece(offset + GameCanvas2.attackStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, Assets.iconSet[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.spriteIndex);
                    GameCanvas2.spriteIndex = (short) (++GameCanvas2.spriteIndex % 8);
                    GameCanvas2.trailX = GameCanvas2.cellSize;
                } else {
                    GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.shotX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                    GameCanvas2.trailX = 0;
                }
            }
            Assets.engine.playEffect(1, GameCanvas2.shotDelay);
            if (GameSystem.isIdle() == 1) {
                GameCanvas2.attackStep++;
            }
            if (GameCanvas2.attackStep == GameCanvas2.shotLength) {
                GameCanvas2.active = 0;
                GameCanvas2.attackStep = 0;
                if (GameCanvas2.mode == 5) {
                    if (GameCanvas2.bonusFlag == 1) {
                        Assets.engine.endEffect(1);
                    } else if (GameCanvas2.bonusFlag == 0) {
                        GameCanvas2.bonusFlag = 1;
                    }
                } else if (GameCanvas2.bonusTable[(GameCanvas2.ringPos + 1) % 30] != 1) {
                    Assets.engine.endEffect(1);
                }
                GameCanvas2.shotX = -1;
            }
        }
    }

    private static void updateSpecialAttackPattern() {
        int offset = 0;
        if (GameCanvas2.mode == 3) {
            offset = GameCanvas2.modeX;
        } else if (GameCanvas2.side == 0) {
            offset = GameCanvas2.laneStep;
        } else if (GameCanvas2.side == 1) {
            offset = GameCanvas2.laneEnd - GameCanvas2.laneStep;
        }
        if (GameCanvas2.attackType == 0) {
            if (GameCanvas2.attackStep < 2 * GameCanvas2.segments) {
                if (GameSystem.isIdle() == 1) {
                    GameCanvas2.trailX = (short) (GameCanvas2.cellSize + (GameCanvas2.laneStep * (GameCanvas2.segments - 1)) - (GameCanvas2.laneStep / 2) * GameCanvas2.attackStep);
                }
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5 + GameCanvas2.attackStep % 2);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 2) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
            }
            if (GameSystem.isIdle() == 1) {
                GameCanvas2.attackStep++;
            }
            if (GameCanvas2.resetFlag == 1) {
                GameCanvas2.resetFlag = 0;
            }
            if (GameCanvas2.attackStep == (GameCanvas2.segments * 2) + 2) {
                GameCanvas2.active = 0;
                GameCanvas2.attackStep = 0;
                GameCanvas2.ringPos = (short) (++GameCanvas2.ringPos % 48);
                Assets.engine.resetTimer(1);
                GameCanvas2.history[GameCanvas2.historyPos] = 0;
                GameCanvas2.historyPos = (short) (++GameCanvas2.historyPos % 15);
                Assets.engine.advance();
                GameCanvas2.trailEnd = 0;
                return;
            }
        } else if (GameCanvas2.attackType == 1) {
            if (GameCanvas2.segments < 3) {
                if (GameCanvas2.attackStep < 2) {
                    GameCanvas2.drawRoadPiece(offset, ((GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.laneStep) + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 1 - GameCanvas2.attackStep);
                    Assets.engine.playEffect(1, GameCanvas2.cellSize / 2);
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
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 2 + GameCanvas2.attackStep % 2);
                    if (GameSystem.isIdle() == 1) {
                        GameCanvas2.trailX = (short) ((GameCanvas2.laneStep / 2) * (GameCanvas2.attackStep - 1));
                    }
                    Assets.engine.playEffect(1, GameCanvas2.cellSize / (GameCanvas2.segments * 2));
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.laneStep / (GameCanvas2.segments * 2);
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.laneStep / (GameCanvas2.segments * 2);
                        }
                    }
                } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 4) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                    if (GameSystem.isIdle() == 1) {
                        GameCanvas2.trailX = (short) (GameCanvas2.laneStep * GameCanvas2.segments);
                    }
                    Assets.engine.playEffect(1, GameCanvas2.cellSize / (GameCanvas2.segments * 2));
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.laneStep / (GameCanvas2.segments * 2);
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.laneStep / (GameCanvas2.segments * 2);
                        }
                    }
                    if (GameCanvas2.attackStep == (GameCanvas2.segments * 2) + 2) {
                        if (GameCanvas2.hardMode == 1) {
                            GameSystem.requestSound(2, 7);
                        } else {
                            GameSystem.requestSound(2, 6);
                        }
                    }
                } else if (GameCanvas2.attackStep < ((GameCanvas2.segments * 2) + 4) + (GameCanvas2.segments * 2)) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5 + GameCanvas2.attackStep % 2);
                    if (GameCanvas2.resetFlag == 0) {
                        GameCanvas2.trailX = (short) ((GameCanvas2.laneStep * GameCanvas2.segments) - (GameCanvas2.laneStep / 2) * (GameCanvas2.attackStep - GameCanvas2.segments * 2 - 4));
                    }
                    Assets.engine.playEffect(1, GameCanvas2.cellSize / (2 * GameCanvas2.segments));
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                        }
                    }
                } else if (GameCanvas2.attackStep < ((GameCanvas2.segments * 2) + 6) + (GameCanvas2.segments * 2)) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                }
                if (GameSystem.isIdle() == 1) {
                    GameCanvas2.attackStep++;
                }
                if (GameCanvas2.resetFlag == 1) {
                    GameCanvas2.resetFlag = 0;
                }
                if (GameCanvas2.attackStep >= ((GameCanvas2.segments * 2) + 6) + (GameCanvas2.segments * 2)) {
                    GameCanvas2.active = 0;
                    GameCanvas2.attackStep = 0;
                    Assets.engine.endEffect(1);
                    if (GameCanvas2.pendingSound == 1) {
                        Assets.engine.setTimer(3, GameCanvas2.soundId);
                    }
                    GameCanvas2.pendingSound = 0;
                    return;
                }
            } else if (GameCanvas2.segments > 2) {
                if (GameCanvas2.attackStep < 3) {
                    if (GameCanvas2.attackStep == 2) {
                        GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.cellSize, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 0);
                        if (GameSystem.isIdle() == 1) {
                            GameCanvas2.trailX = (short) ((GameCanvas2.laneStep / 3) * (GameCanvas2.attackStep - 1));
                        }
                    } else {
                        GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - (GameCanvas2.cellSize / (GameCanvas2.attackStep + 1)), Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 1);
                    }
                    Assets.engine.playEffect(1, GameCanvas2.cellSize / 3);
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / 3;
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / 3;
                        }
                    }
                } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 3) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 2 + GameCanvas2.attackStep % 2);
                    if (GameSystem.isIdle() == 1) {
                        GameCanvas2.trailX = (short) ((GameCanvas2.laneStep / 2) * (GameCanvas2.attackStep - 1));
                    }
                    Assets.engine.playEffect(1, GameCanvas2.cellSize / (GameCanvas2.segments * 2));
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / (GameCanvas2.segments * 2);
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / (GameCanvas2.segments * 2);
                        }
                    }
                } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 5) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
                    if (GameSystem.isIdle() == 1) {
                        GameCanvas2.trailX = (short) (GameCanvas2.laneStep * GameCanvas2.segments);
                    }
                    Assets.engine.playEffect(1, GameCanvas2.cellSize / 2);
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.laneStep / 2;
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.laneStep / 2;
                        }
                    }
                    if (GameCanvas2.attackStep == (GameCanvas2.segments * 2) + 3) {
                        if (GameCanvas2.hardMode == 1) {
                            GameSystem.requestSound(2, 7);
                        } else {
                            GameSystem.requestSound(2, 6);
                        }
                    }
                } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 5 + (GameCanvas2.segments * 2)) {
                    GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 5 + GameCanvas2.attackStep % 2);
                    if (GameSystem.isIdle() == 1) {
                        GameCanvas2.trailX = (short) ((GameCanvas2.laneStep * GameCanvas2.segments) - (GameCanvas2.laneStep / 2) * (GameCanvas2.attackStep - GameCanvas2.segments * 2 - 4));
                    }
                    Assets.engine.playEffect(1, GameCanvas2.cellSize / (2 * GameCanvas2.segments));
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / (2 * GameCanvas2.segments);
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / (2 * GameCanvas2.segments);
                        }
                    }
                } else if (GameCanvas2.attackStep < ((GameCanvas2.segments * 2) + 7) + (GameCanvas2.segments * 2)) {
                    if (GameCanvas2.history[(GameCanvas2.historyPos + 1) % 15] > 3) {
                        GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.cellSize, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                    } else {
                        GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                    }
                    if (GameCanvas2.mode == 3) {
                        if (GameCanvas2.side == 0) {
                            GameCanvas2.modeX += GameCanvas2.cellSize / 2;
                        } else {
                            GameCanvas2.modeX -= GameCanvas2.cellSize / 2;
                        }
                    }
                }
                if (GameSystem.isIdle() == 1) {
                    GameCanvas2.attackStep++;
                }
                if (GameCanvas2.resetFlag == 1) {
                    GameCanvas2.resetFlag = 0;
                }
                if (GameCanvas2.attackStep >= ((GameCanvas2.segments * 2) + 7) + (GameCanvas2.segments * 2)) {
                    if (GameCanvas2.history[(GameCanvas2.historyPos + 1) % 15] > 3) {
                        GameCanvas2.trailEnd = GameCanvas2.cellSize;
                    }
                    GameCanvas2.active = 0;
                    GameCanvas2.attackStep = 0;
                    Assets.engine.endEffect(1);
                    if (GameCanvas2.pendingSound == 1) {
                        Assets.engine.setTimer(3, GameCanvas2.soundId);
                    }
                    GameCanvas2.pendingSound = 0;
                    return;
                }
            }
        } else if (GameCanvas2.attackType == 2) {
            if (GameCanvas2.attackStep == (GameCanvas2.segments * 2) + 2) {
                GameCanvas2.ringPos = (short) (++GameCanvas2.ringPos % 48);
                if (GameCanvas2.restartRequested == 0) {
                    GameCanvas2.retries++;
                }
                GameCanvas2.history[GameCanvas2.historyPos] = 0;
                GameCanvas2.historyPos = (short) (++GameCanvas2.historyPos % 15);
                Assets.engine.advance();
                GameCanvas2.trailEnd = 0;
                Assets.engine.resetTimer(1);
            }
            if (GameCanvas2.attackStep < 2) {
                GameCanvas2.drawRoadPiece(offset, (GameCanvas2.baseX + GameCanvas2.offsetX) - GameCanvas2.cellSize, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep);
                Assets.engine.playEffect(1, GameCanvas2.cellSize / 2);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 2) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2 + 2);
                if (GameSystem.isIdle() == 1) {
                    GameCanvas2.trailX = (short) (GameCanvas2.cellSize * (GameCanvas2.attackStep - 1));
                }
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 4) {
                if (GameCanvas2.attackStep == (GameCanvas2.segments * 2) + 2) {
                    if (GameCanvas2.hardMode == 1) {
                        GameSystem.requestSound(2, 7);
                    } else {
                        GameSystem.requestSound(2, 6);
                    }
                }
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 6) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2 + 5);
                Assets.engine.playEffect(1, GameCanvas2.shotDelay / 3);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 8) {
                GameCanvas2.drawRoadPiece(offset, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                Assets.engine.playEffect(1, GameCanvas2.shotDelay / 3);
            }
            if (GameSystem.isIdle() == 1) {
                GameCanvas2.attackStep++;
            }
            if (GameCanvas2.attackStep >= (GameCanvas2.segments * 2) + 8) {
                Assets.engine.playEffect(1, GameCanvas2.shotDelay / 3);
                GameCanvas2.active = 0;
                GameCanvas2.attackStep = 0;
                Assets.engine.endEffect(1);
                return;
            }
        } else if (GameCanvas2.attackType == 3) {
            Assets.engine.playEffect(1, GameCanvas2.laneStep / 3);
            if (GameCanvas2.mode == 3) {
                if (GameCanvas2.side == 0) {
                    GameCanvas2.modeX += (GameCanvas2.laneStep / 3) + 1;
                } else {
                    GameCanvas2.modeX -= (GameCanvas2.laneStep / 3) + 1;
                }
            }
            GameCanvas2.trailX = GameCanvas2.laneStep;
            if (GameCanvas2.attackStep < 1) {
                GameCanvas2.drawIconPiece(offset + GameCanvas2.attackStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.iconSet[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.spriteIndex);
                GameCanvas2.spriteIndex = (short) (++GameCanvas2.spriteIndex % 8);
            } else if (GameCanvas2.attackStep < GameCanvas2.segments + 3) {
                GameCanvas2.drawLanePiece(offset + GameCanvas2.attackStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 3) {
                GameCanvas2.drawLanePiece(offset + GameCanvas2.attackStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.frameImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, 4);
            } else if (GameCanvas2.attackStep < (GameCanvas2.segments * 2) + 5) {
                if (GameCanvas2.history[(GameCanvas2.historyPos + 1) % 15] > 3) {
                    GameCanvas2.drawIconPiece(offset + GameCanvas2.attackStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.iconSet[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.spriteIndex);
                    GameCanvas2.spriteIndex = (short) (++GameCanvas2.spriteIndex % 8);
                    GameCanvas2.trailX = GameCanvas2.cellSize;
                } else {
                    GameCanvas2.drawRoadPiece(offset + GameCanvas2.attackStep % 2, GameCanvas2.baseX + GameCanvas2.offsetX, Assets.bgImages[(GameCanvas2.animFrame / 7) * 2 + GameCanvas2.side], GameCanvas2.animFrame / 7, GameCanvas2.side, GameCanvas2.attackStep % 2);
                    GameCanvas2.trailX = 0;
                }
            }
            if (GameSystem.isIdle() == 1) {
                GameCanvas2.attackStep++;
            }
            if (GameCanvas2.resetFlag == 1) {
                GameCanvas2.resetFlag = 0;
            }
            if (GameCanvas2.attackStep >= (GameCanvas2.segments * 2) + 4) {
                GameCanvas2.active = 0;
                GameCanvas2.attackStep = 0;
                Assets.engine.endEffect(1);
            }
        }
    }
}

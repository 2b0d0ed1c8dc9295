// Part of the AttackPatterns class. This part holds the menu screen drawing.
// It uses these members declared in other parts:
//   private void drawFrame(int offset)
//   private static void drawCursor(int x, int y)
//   private static void drawBox(int x, int y, int width, int height, int selected, int style)
//   private static void drawResult()
public final class AttackPatterns {
    public GameCanvas canvas;

    private void drawMenu() {
        short primaryValue = 0;
        short secondaryValue = 0;
        int slideStart = 20;
        if (Game.screenHeight > 140) {
            slideStart = 34;
        }
        Game.prepareFrame();
        if (Game.state == 1) {
            int top = 20;
            if (Game.screenHeight > 140) {
                top = 35;
            }
            int rowHeight = (Game.screenHeight - top - 15) / 6;
            // The frame slides in during the first ten ticks
            if (Game.timer < 10) {
                if (slideStart - Game.timer * 4 >= 0) {
                    drawFrame(slideStart - Game.timer * 4);
                } else {
                    drawFrame(0);
                }
            } else {
                drawFrame(0);
            }
            if (Game.timer > 9) {
                if (Game.cursorFrame < 3) {
                    Game.cursorFrame++;
                }
                if (Game.cursorFrame == 1) {
                    Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * Game.menuIndex, GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
                } else if (Game.cursorFrame == 2) {
                    Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * Game.menuIndex, GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
                } else {
                    Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * Game.menuIndex, GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
                }
                for (int row = 0; row < 6; row++) {
                    Game.textScroll = 0;
                    canvas.drawString(Game.graphics, Game.centerX, top + rowHeight * row, GameCanvas.readString(0 + row, canvas.mainData), 0, 0);
                }
                drawCursor((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * Game.menuIndex);
                Game.drawRegion((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * Game.menuIndex, GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);
            }
            Game.drawImage(3, Game.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
            return;
        }
        if (Game.state == 2) {
            int top = 30;
            if (Game.screenHeight > 140) {
                top = 40;
            }
            int rowHeight = (Game.screenHeight - top - 15) / 4;
            if (Game.cursorFrame < 3) {
                Game.cursorFrame++;
            }
            drawFrame(0);
            canvas.drawString(Game.graphics, 2, 30, GameCanvas.readString(0, canvas.mainData), 1, 0);
            if (Game.cursorFrame == 1) {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
            } else if (Game.cursorFrame == 2) {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
            } else {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
            }
            for (int row = 0; row < 2; row++) {
                canvas.drawString(Game.graphics, Game.centerX, top + rowHeight * (1 + row), GameCanvas.readString(6 + row, canvas.mainData), 0, 0);
            }
            drawCursor((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.menuIndex));
            Game.drawRegion((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);
            Game.drawImage(3, Game.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        if (Game.state == 8) {
            int top = 30;
            if (Game.screenHeight > 140) {
                top = 40;
            }
            int rowHeight = (Game.screenHeight - top - 15) / 5;
            if (Game.cursorFrame < 3) {
                Game.cursorFrame++;
            }
            drawFrame(0);
            canvas.drawString(Game.graphics, 2, 30, GameCanvas.readString(6, canvas.mainData), 1, 0);
            if (Game.cursorFrame == 1) {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
            } else if (Game.cursorFrame == 2) {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
            } else {
                Game.drawRegion(Game.screenWidth - 72 >> 1, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
            }
            for (int row = 0; row < 3; row++) {
                canvas.drawString(Game.graphics, Game.centerX, top + rowHeight * (1 + row), GameCanvas.readString(8 + row, canvas.mainData), 0, 0);
            }
            drawCursor((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.menuIndex));
            Game.drawRegion((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);
            Game.drawImage(3, Game.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        if (Game.state == 16) {
            drawFrame(0);
            canvas.drawString(Game.graphics, 2, 30, GameCanvas.readString(10, canvas.mainData), 1, 0);
            canvas.wrapText(84, 18, 54, 9, canvas.mainData);
            canvas.drawLines(Game.graphics, Game.screenWidth / 2, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + 2), 2, 0);
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        if (Game.state == 9) {
            drawFrame(0);
            if (Game.screenHeight > 140) {
                canvas.drawString(Game.graphics, 2, 30, GameCanvas.readString(7, canvas.mainData), 1, 0);
            }
            int yShift = -2;
            if (Game.screenHeight > 140) {
                yShift = 15;
            }
            if (Game.screenHeight < 120) {
                yShift = -10;
            }
            Game.setRgb(0, 0, 0);
            int gridX = Game.screenWidth - 116 >> 1;
            int gridY = (Game.screenHeight - 86 + yShift >> 1) + 5;
            // Six item slots in a 3 x 2 grid; locked slots show a placeholder icon
            for (int slot = 0; slot < 6; slot++) {
                if (Game.menuIndex == slot) {
                    drawBox(gridX + 41 * (slot % 3), gridY + 32 * (slot / 3), 35, 30, 1, 6);
                } else {
                    drawBox(gridX + 41 * (slot % 3), gridY + 32 * (slot / 3), 35, 30, 0, 6);
                }
                if (Game.unlocked[slot] == 0) {
                    Game.drawRegion(gridX + 41 * (slot % 3) + 17, gridY + 32 * (slot / 3) + 15, GameCanvas.iconImages[0], 60, 90, 15, 12, 7, 6);
                }
            }
            if (Game.unlocked[0] == 1) {
                Game.drawRegion(gridX + 0 + 18 - 2, gridY + 0 + 15 - Game.timer / 4 % 2 * 4, GameCanvas.iconImages[0], 55, 70, 10, 9, 4, 9);
                Game.drawRegion(gridX + 0 + 18 - 8 - 2, gridY + 0 + 15 - 8, GameCanvas.iconImages[0], 65, 70, 5, 5, 0, 0);
                Game.drawRegion(gridX + 0 + 18 + 8 - 2, gridY + 0 + 15 - 8, GameCanvas.iconImages[0], 70, 70, 5, 5, 4, 0);
                Game.drawRegion(gridX + 0 + 18 - 8 - 2, gridY + 0 + 15 + 8, GameCanvas.iconImages[0], 65, 75, 5, 5, 0, 4);
                Game.drawRegion(gridX + 0 + 18 + 8 - 2, gridY + 0 + 15 + 8, GameCanvas.iconImages[0], 70, 75, 5, 5, 4, 4);
            }
            if (Game.unlocked[5] == 1) {
                Game.drawRegion(gridX + 82 + 18 - 2 + 6, gridY + 32 + 15 - 6, GameCanvas.iconImages[0], 62, 127, 13, 13, 6, 6);
                Game.drawRegion(gridX + 82 + 18 - 2 - 6, gridY + 32 + 15 + 6, GameCanvas.iconImages[0], 62, 127, 13, 13, 6, 6);
            }
            if (Game.unlocked[2] == 1) {
                Game.drawRegion(gridX + 82 + 18 - 2, gridY + 0 + 15, GameCanvas.iconImages[0], 62, 102, 13, 13, 6, 6);
            }
            if (Game.unlocked[4] == 1) {
                Game.drawRegion(gridX + 41 + 18 - 2, gridY + 32 + 15 + 10, GameCanvas.iconImages[0], 15 * (Game.timer / 4 % 2), 102, 15, 18, 6, 18);
            }
            if (Game.unlocked[1] == 1) {
                Game.drawRegion(gridX + 41 + 18 - 2, gridY + 0 + 15, GameCanvas.iconImages[0], 62, 114, 13, 13, 6, 6);
            }
            if (Game.unlocked[3] == 1) {
                Game.fillRect(gridX + 0 + 18 - 9, gridY + 32 + 15 - 5, gridX + 0 + 18 - 9 + 19, gridY + 32 + 15 - 5 + 9);
                Game.drawRegion(gridX + 0 + 18 - 9, gridY + 32 + 15, GameCanvas.iconImages[0], 60, 80, 12, 10, 6, 5);
                Game.drawRegion(gridX + 0 + 18 + 9, gridY + 32 + 15, GameCanvas.iconImages[0], 60, 80, 12, 10, 6, 5);
            }
            drawBox(gridX + 0, gridY + 0 + 64, 117, 22, 0, 6);
            if (Game.unlocked[Game.menuIndex] == 0) {
                canvas.drawString(Game.graphics, Game.centerX, gridY + 0 + 64 + 7, GameCanvas.readString(40, canvas.mainData), 0, 0);
            } else if (Game.unlocked[Game.menuIndex] == 1) {
                canvas.drawString(Game.graphics, gridX + 0 + 4, gridY + 0 + 64 + 2, GameCanvas.readString(41, canvas.mainData), 1, 0);
                canvas.drawString(Game.graphics, gridX + 0 + 4, gridY + 0 + 64 + 2 + 7 + 2, GameCanvas.readString(28, canvas.mainData), 1, 0);
                String description;
                int lastSpace = (description = GameCanvas.readString(62 + Game.menuIndex, canvas.mainData)).lastIndexOf(32);
                int length = description.length();
                // Long descriptions are split at the last space over two lines
                if (lastSpace > -1 && length > 15) {
                    canvas.drawString(Game.graphics, 10, 7, description.substring(0, lastSpace), 1, 0);
                    canvas.drawString(Game.graphics, Game.screenWidth - 10, 15, description.substring(lastSpace, length), 2, 0);
                } else {
                    canvas.drawString(Game.graphics, Game.centerX, 15, description, 0, 0);
                }
                switch (Game.menuIndex + 1) {
                    case 1:
                        secondaryValue = Game.itemSecondary0;
                        primaryValue = Game.itemPrimary0;
                        break;
                    case 2:
                        secondaryValue = Game.itemSecondary1;
                        primaryValue = Game.itemPrimary1;
                        break;
                    case 3:
                        secondaryValue = Game.itemSecondary2;
                        primaryValue = Game.itemPrimary2;
                        break;
                    case 4:
                        secondaryValue = Game.itemSecondary3;
                        primaryValue = Game.itemPrimary3;
                        break;
                    case 5:
                        secondaryValue = Game.itemSecondary4;
                        primaryValue = Game.itemPrimary4;
                        break;
                    case 6:
                        secondaryValue = Game.itemSecondary5;
                        primaryValue = Game.itemPrimary5;
                        break;
                    default:
                        break;
                }
                canvas.drawString(Game.graphics, gridX + 116 - 4, gridY + 0 + 64 + 2, Integer.toString(primaryValue), 2, 0);
                canvas.drawString(Game.graphics, gridX + 116 - 4, gridY + 0 + 64 + 2 + 7 + 2, Integer.toString(secondaryValue), 2, 0);
            }
            Game.drawImage(3, Game.screenHeight - GameCanvas.menuImages[0].getHeight(), GameCanvas.menuImages[0]);
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
            GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            return;
        }
        if (Game.state == 14) {
            drawResult();
            return;
        }
        if (Game.cursorFrame < 3) {
            Game.cursorFrame++;
        }
        drawFrame(0);
        if (Game.state == 4) {
            Game.drawBackground(0, 1);
            canvas.drawString(Game.graphics, 2, 10, GameCanvas.readString(2, canvas.mainData), 1, 0);
            // Page arrows: only forward on the first page, only back on the last one
            if (Game.menuIndex == 0 && Game.page == 0) {
                GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            } else if (Game.menuIndex == 12) {
                GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
            } else {
                GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
                GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            }
            int lineGap = 2;
            if (Game.screenHeight > 140) {
                lineGap = 4;
            }
            switch (Game.menuIndex) {
                case 0:
                    Game.textScroll++;
                    canvas.wrapText(2 + Game.menuIndex, 18, 42, 7, canvas.helpData);
                    canvas.drawPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.page, 0);
                    break;
                case 1:
                    {
                        int boxX = Game.centerX - 45;
                        int boxY = (Game.screenHeight >> 1) - 28 - 4;
                        for (int box = 0; box < 3; box++) {
                            drawBox(boxX + 31 * (box % 3), boxY + 32 * (box / 3), 28, 28, 1, 6);
                            Game.drawRegion(boxX + 31 * (box % 3), boxY + 32 * (box / 3), GameCanvas.iconImages[0], 7 * box, 93, 7, 9, 0, 0);
                        }
                        Game.drawRegion(boxX + 0 + 14, boxY + 0 + 14, GameCanvas.weaponImages[1], 26, 0, 13, 13, 6, 6);
                        Game.drawRegion(boxX + 31 + 14, boxY + 0 + 14, GameCanvas.weaponImages[1], 13, 0, 13, 13, 6, 6);
                        Game.drawRegion(boxX + 62 + 14, boxY + 0 + 14, GameCanvas.weaponImages[1], 0, 0, 13, 13, 6, 6);
                        canvas.wrapText(2 + Game.menuIndex, 18, 21, 7, canvas.helpData);
                        canvas.drawPage(Game.graphics, Game.centerX, Game.screenHeight >> 1, lineGap, Game.page, 0);
                        break;
                    }
                case 2:
                    {
                        int boxX = Game.centerX - 45;
                        int boxY = (Game.screenHeight >> 1) - 28 - 4;
                        for (int box = 0; box < 3; box++) {
                            drawBox(boxX + 31 * (box % 3), boxY + 32 * (box / 3), 28, 28, 1, 6);
                            Game.drawRegion(boxX + 31 * (box % 3), boxY + 32 * (box / 3), GameCanvas.iconImages[0], 7 * (box + 3), 93, 7, 9, 0, 0);
                        }
                        Game.drawRegion(boxX + 0 + 14, boxY + 0 + 14, GameCanvas.weaponImages[1], 39, 0, 13, 13, 6, 6);
                        Game.drawRegion(boxX + 31 + 14, boxY + 0 + 14, GameCanvas.weaponImages[1], 52, 0, 13, 13, 6, 6);
                        Game.drawRegion(boxX + 62 + 14, boxY + 0 + 14, GameCanvas.weaponImages[1], 65, 0, 13, 13, 6, 6);
                        canvas.wrapText(2 + Game.menuIndex, 18, 21, 7, canvas.helpData);
                        canvas.drawPage(Game.graphics, Game.centerX, Game.screenHeight >> 1, lineGap, Game.page, 0);
                        break;
                    }
                case 3:
                case 4:
                    {
                        int barWidth = 60;
                        if (Game.menuIndex == 4) {
                            barWidth = 103;
                        }
                        int barY = Game.screenHeight - 30 >> 1;
                        Game.setClip(40, barY, 40 + barWidth / 2, barY + 7);
                        Game.setColor(16711680);
                        Game.fillRect(40, barY, 40 + barWidth / 2, barY + 7);
                        Game.resetClip();
                        Game.drawRegion(30, barY, GameCanvas.gaugeImage, 14, 0, 67, 14, 3, 3);
                        if (barWidth > 100 && Game.timer / 6 % 2 == 1) {
                            Game.drawRegion(30, barY, GameCanvas.gaugeImage, 0, 0, 14, 14, 3, 3);
                        }
                        canvas.wrapText(2 + Game.menuIndex, 18, 21, 7, canvas.helpData);
                        canvas.drawPage(Game.graphics, Game.centerX, Game.screenHeight >> 1, lineGap, Game.page, 0);
                        break;
                    }
                case 5:
                    canvas.wrapText(2 + Game.menuIndex, 18, 42, 7, canvas.helpData);
                    canvas.drawPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.page, 0);
                    break;
                case 6:
                    Game.page = 0;
                    Game.drawRegion(Game.screenWidth >> 1, Game.screenHeight / 2 - 28, GameCanvas.iconImages[0], 15 * (Game.animStep % 2), 102, 15, 18, 6, 0);
                    canvas.drawString(Game.graphics, Game.centerX, Game.screenHeight / 2 - 28 + 18, GameCanvas.readString(11, canvas.helpData), 0, 0);
                    Game.drawRegion(Game.screenWidth >> 1, Game.screenHeight / 2 + 8, GameCanvas.iconImages[0], 45, 79, 15, 14, 7, 0);
                    canvas.drawString(Game.graphics, Game.centerX, Game.screenHeight / 2 + 8 + 18, GameCanvas.readString(12, canvas.helpData), 0, 0);
                    break;
                case 7:
                    canvas.wrapText(1 + Game.menuIndex, 18, 42, 7, canvas.helpData);
                    canvas.drawPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.page, 0);
                    break;
                case 8:
                case 9:
                case 10:
                    {
                        int topValue = 6;
                        int bottomValue = 8;
                        int middleY = (Game.screenHeight >> 1) - 5;
                        canvas.drawString(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - 30 - 5 - (7 + lineGap), GameCanvas.readString(62 + Game.menuIndex % 8 * 2, canvas.mainData), 0, 0);
                        String description;
                        int lastSpace = (description = GameCanvas.readString(62 + Game.menuIndex % 8 * 2 + 1, canvas.mainData)).lastIndexOf(32);
                        int length = description.length();
                        if (lastSpace > -1 && length > 15) {
                            canvas.drawString(Game.graphics, 10, (Game.screenHeight >> 1) - 3, description.substring(0, lastSpace), 1, 0);
                            canvas.drawString(Game.graphics, Game.screenWidth - 10, (Game.screenHeight >> 1) + 5, description.substring(lastSpace, length), 2, 0);
                        } else {
                            canvas.drawString(Game.graphics, Game.centerX, Game.screenHeight >> 1, description, 0, 0);
                        }
                        drawBox(10, middleY - 30, 30, 30, 1, 6);
                        drawBox(10, middleY + (14 + lineGap * 2) + 2, 30, 30, 1, 6);
                        if (Game.menuIndex == 8) {
                            topValue = 6;
                            bottomValue = 8;
                            Game.drawRegion(25, middleY - 30 + 15 - Game.timer / 4 % 2 * 4, GameCanvas.iconImages[0], 55, 70, 10, 9, 4, 9);
                            Game.drawRegion(17, middleY - 30 + 15 - 8, GameCanvas.iconImages[0], 65, 70, 5, 5, 0, 0);
                            Game.drawRegion(33, middleY - 30 + 15 - 8, GameCanvas.iconImages[0], 70, 70, 5, 5, 4, 0);
                            Game.drawRegion(17, middleY - 30 + 15 + 8, GameCanvas.iconImages[0], 65, 75, 5, 5, 0, 4);
                            Game.drawRegion(33, middleY - 30 + 15 + 8, GameCanvas.iconImages[0], 70, 75, 5, 5, 4, 4);
                            Game.drawRegion(25, middleY + (14 + lineGap * 2) + 2 + 15, GameCanvas.iconImages[0], 62, 114, 13, 13, 6, 6);
                        } else if (Game.menuIndex == 9) {
                            topValue = 10;
                            bottomValue = 12;
                            Game.drawRegion(25, middleY - 30 + 15, GameCanvas.iconImages[0], 62, 102, 13, 13, 6, 6);
                            Game.fillRect(16, middleY + (14 + lineGap * 2) + 2 + 15 - 5, 35, middleY + (14 + lineGap * 2) + 2 + 15 - 5 + 9);
                            Game.drawRegion(16, middleY + (14 + lineGap * 2) + 2 + 15, GameCanvas.iconImages[0], 60, 80, 12, 10, 6, 5);
                            Game.drawRegion(34, middleY + (14 + lineGap * 2) + 2 + 15, GameCanvas.iconImages[0], 60, 80, 12, 10, 6, 5);
                        } else if (Game.menuIndex == 10) {
                            topValue = 13;
                            bottomValue = 14;
                            Game.drawRegion(25, middleY - 30 + 15 + 10, GameCanvas.iconImages[0], 15 * (Game.timer / 4 % 2), 102, 15, 18, 6, 18);
                            Game.drawRegion(31, middleY + (14 + lineGap * 2) + 2 + 15 - 6, GameCanvas.iconImages[0], 62, 127, 13, 13, 6, 6);
                            Game.drawRegion(19, middleY + (14 + lineGap * 2) + 2 + 15 + 6, GameCanvas.iconImages[0], 62, 127, 13, 13, 6, 6);
                        }
                        canvas.drawString(Game.graphics, 44, middleY - 30 + 10,
                                new StringBuffer(String.valueOf(GameCanvas.readString(35, canvas.mainData))).append(":").append(topValue).toString(), 1,
                                0);
                        canvas.drawString(Game.graphics, 44, middleY + (14 + lineGap * 2) + 2 + 10,
                                new StringBuffer(String.valueOf(GameCanvas.readString(35, canvas.mainData))).append(":").append(bottomValue).toString(), 1,
                                0);
                        break;
                    }
                case 11:
                    canvas.wrapText(9, 18, 42, 7, canvas.helpData);
                    canvas.drawPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.page, 0);
                    break;
                case 12:
                    canvas.wrapText(10, 18, 42, 7, canvas.helpData);
                    canvas.drawPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.page, 0);
                    break;
                default:
                    break;
            }
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        if (Game.state == 5) {
            int top = 30;
            if (Game.screenHeight > 140) {
                top = 40;
            }
            int rowHeight = (Game.screenHeight - top - 15) / 6;
            canvas.drawString(Game.graphics, 2, 10, GameCanvas.readString(3, canvas.mainData), 1, 0);
            canvas.drawString(Game.graphics, 10, top + rowHeight * 0, GameCanvas.readString(32, canvas.mainData), 1, 0);
            canvas.drawString(Game.graphics, Game.screenWidth - 10, top + rowHeight * 0, GameCanvas.readString(33, canvas.mainData), 2, 0);
            for (int rank = 0; rank < 5; rank++) {
                canvas.drawString(Game.graphics, 20, top + rowHeight * (rank + 1), new StringBuffer().append(rank + 1).toString(), 1, 0);
                canvas.drawString(Game.graphics, Game.screenWidth - 10, top + rowHeight * (rank + 1), new StringBuffer().append(Game.highScores[rank]).toString(), 2, 0);
            }
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        if (Game.state == 3) {
            int top = 25;
            if (Game.screenHeight > 140) {
                top = 40;
            }
            int rowHeight = (Game.screenHeight - top - 15) / 5;
            if (Game.cursorFrame < 3) {
                Game.cursorFrame++;
            }
            if (Game.cursorFrame == 1) {
                Game.drawRegion(Game.screenWidth / 2 - 72 >> 1, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 0, 0, 24, 12, 0, 0);
            } else if (Game.cursorFrame == 2) {
                Game.drawRegion(Game.screenWidth / 2 - 72 >> 1, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 0, 0, 48, 12, 0, 0);
            } else {
                Game.drawRegion(Game.screenWidth / 2 - 72 >> 1, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 0, 0, 72, 12, 0, 0);
            }
            for (int row = 0; row < 3; row++) {
                canvas.drawString(Game.graphics, Game.centerX, top + rowHeight * (1 + row), GameCanvas.readString(16 + row, canvas.mainData), 2, 0);
            }
            canvas.drawString(Game.graphics, Game.centerX + 30, top + rowHeight * 1, GameCanvas.readString(50 + (1 - Game.soundOn), canvas.mainData), 1, 0);
            canvas.drawString(Game.graphics, 2, 10, GameCanvas.readString(1, canvas.mainData), 1, 0);
            canvas.drawString(Game.graphics, Game.centerX + 30, top + rowHeight * 2, GameCanvas.readString(75 + Game.optionSetting, canvas.mainData), 1, 0);
            // Volume bar: filled part, then one outlined cell per level
            Game.setRgb(0, 100, 150);
            Game.fillRect(Game.centerX + 5 + 5 + 3, top + rowHeight * 3, Game.centerX + 5 + 10 * (Game.volume + 1) + 5 + 3, top + rowHeight * 3 + 6);
            Game.setRgb(0, 0, 0);
            for (int cell = 0; cell < 3; cell++) {
                Game.drawRect(Game.centerX + 5 + 10 * cell + 5 + 3, top + rowHeight * 3, Game.centerX + 5 + 10 * (cell + 1) + 5 + 3, top + rowHeight * 3 + 6);
            }
            drawCursor((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.menuIndex));
            Game.drawRegion((Game.screenWidth - 72 >> 1) + Game.cursorFrame * 28, top + rowHeight * (1 + Game.menuIndex), GameCanvas.cursorImage, 72, 0, 12, 12, 0, 11);
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
            GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            return;
        }
        if (Game.state == 6) {
            canvas.drawString(Game.graphics, 2, 10, GameCanvas.readString(4, canvas.mainData), 1, 0);
            int lineGap = 2;
            if (Game.screenHeight > 140) {
                lineGap = 4;
            }
            canvas.drawString(Game.graphics, 2, 10, GameCanvas.readString(4, canvas.mainData), 1, 0);
            canvas.wrapText(1, 18, 42, 7, canvas.helpData);
            canvas.drawPage(Game.graphics, Game.centerX, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + lineGap), lineGap, Game.page, 0);
            if (Game.page == 0) {
                GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            } else if (Game.page == canvas.pageCount) {
                GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
            } else {
                GameCanvas.drawArrow(Game.graphics, Game.centerX - 3, Game.screenHeight - 12, 4, 0);
                GameCanvas.drawArrow(Game.graphics, Game.centerX + 3, Game.screenHeight - 12, 4, 1);
            }
            Game.drawImage(Game.screenWidth - (GameCanvas.menuImages[1].getWidth() + 3), Game.screenHeight - GameCanvas.menuImages[1].getHeight(), GameCanvas.menuImages[1]);
            return;
        }
        if (Game.state == 15) {
            canvas.wrapText(82, 18, 40, 7, canvas.mainData);
            canvas.drawPage(Game.graphics, Game.screenWidth / 2, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + 2), 2, canvas.lineCount, 0);
            canvas.drawString(Game.graphics, 3, Game.screenHeight - 9, GameCanvas.readString(53, canvas.mainData), 1, 0);
            canvas.drawString(Game.graphics, Game.screenWidth - 4, Game.screenHeight - 9, GameCanvas.readString(59, canvas.mainData), 2, 0);
            return;
        }
        if (Game.state == 7) {
            canvas.wrapText(83, 18, 40, 9, canvas.mainData);
            canvas.drawLines(Game.graphics, Game.screenWidth / 2, (Game.screenHeight >> 1) - (canvas.lineCount / 2 * 7 + 2), 2, 0);
            canvas.drawString(Game.graphics, 3, Game.screenHeight - 9, GameCanvas.readString(53, canvas.mainData), 1, 0);
            canvas.drawString(Game.graphics, Game.screenWidth - 4, Game.screenHeight - 9, GameCanvas.readString(54, canvas.mainData), 2, 0);
        }
    }
}

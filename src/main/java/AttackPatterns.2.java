// Draws the title screen, the result screen, the logo, the road posts and the stage number.
public final class AttackPatterns {

    public GameCanvas gameCanvas;

    private void drawResultScreen() {
        int column = 0;
        int row = 0;
        int top = 15;

        if (GameCanvas2.screenHeight > 140) {
            top = 35;
        }

        // Seven text rows share the height left below the top margin
        int lineHeight = (GameCanvas2.screenHeight - top - 15) / 7;

        GameCanvas2.setRgbColor(255, 255, 255);
        drawPanelLines(0);
        drawGridLines(0);

        gameCanvas.drawString(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, top + lineHeight * 0, GameCanvas.getText(25, gameCanvas.language), 0, 0);

        String text;
        int markerIndex = (text = GameCanvas.getText(26, gameCanvas.language)).indexOf("%d", 1);
        String stageLine = text.substring(0, markerIndex) + (GameCanvas2.stageNumber - 1);
        gameCanvas.drawString(GameCanvas2.graphics, GameCanvas2.screenWidth / 2, top + lineHeight * 1, stageLine, 0, 0);

        for (int i = 0; i < 5; i++) {
            gameCanvas.drawString(GameCanvas2.graphics, 3, top + lineHeight * (2 + i), GameCanvas.getText(27 + i, gameCanvas.language), 1, 0);
        }

        GameCanvas2.setTextStyle(16711680, 8);

        // The values appear one after another as the timer advances
        if (GameCanvas2.resultTimer >= 35) {
            gameCanvas.drawString(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, top + lineHeight * 2, String.valueOf(GameCanvas2.topSpeed) + " MPH", 2, 0);
        }
        if (GameCanvas2.resultTimer >= 40) {
            gameCanvas.drawString(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, top + lineHeight * 3, String.valueOf(GameCanvas2.secondResult), 2, 0);
        }
        if (GameCanvas2.resultTimer >= 45) {
            gameCanvas.drawString(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, top + lineHeight * 4, String.valueOf(GameCanvas2.thirdResult), 2, 0);
        }
        if (GameCanvas2.resultTimer >= 50) {
            gameCanvas.drawString(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, top + lineHeight * 5, String.valueOf(GameCanvas2.fourthResult), 2, 0);
        }
        if (GameCanvas2.resultTimer >= 50) {
            gameCanvas.drawString(GameCanvas2.graphics, GameCanvas2.screenWidth - 4, top + lineHeight * 6 + 7 + 2, String.valueOf(GameCanvas2.totalResult), 2, 0);
        }

        GameCanvas2.drawImage(3, GameCanvas2.screenHeight - GameCanvas.softKeyImages[0].getHeight(), GameCanvas.softKeyImages[0]);
    }

    public final void draw() {
        if (GameCanvas2.subState == 0) {
            drawTitleScreen();
            return;
        }
        drawScreen();
    }

    private   static  void drawLogo(int pos) {
        int logo = pos % 3;
        GameCanvas2.clearScreen();
        GameCanvas2.drawImage(GameCanvas2.screenWidth / 2 - GameCanvas.logoImagesList[logo].getWidth() / 2, GameCanvas2.screenHeight / 2 - GameCanvas.logoImagesList[logo].getHeight() / 2, GameCanvas.logoImagesList[logo]);
    }

    private   static  void drawPost(int x, int y) {
        int anim = 0;

        GameCanvas2.drawSprite(x, y, GameCanvas.pencilImages[anim], 0, 65, 36, 28, 0, 27);

        for (int i = 0; i < GameCanvas2.screenWidth / 9; i++) {

            GameCanvas2.drawSprite(x + 36 + 9 * i, y - 28 - 4 * i, GameCanvas.pencilImages[anim], 36, 65, 9, 22, 0, 4);
        }

        GameCanvas2.drawSprite(x, y, GameCanvas.pencilImages[anim], 0, 0, 45, 65, 0, 64);

        for (int i = 0; i < GameCanvas2.screenWidth / 30; i++) {

            GameCanvas2.drawSprite(x + 44 + 30 * i, y - 64 - 30 * i, GameCanvas.pencilImages[anim], 45, 0, 30, 70, 0, 29);
        }
    }

    private   static  void drawPostAlt(int x, int y) {
        int anim = 1;

        GameCanvas2.drawSprite(x, y, GameCanvas.pencilImages[anim], 0, 65, 36, 28, 0, 27);

        for (int i = 0; i < GameCanvas2.screenWidth / 9; i++) {

            GameCanvas2.drawSprite(x + 36 + 9 * i, y - 28 - 4 * i, GameCanvas.pencilImages[anim], 36, 65, 9, 23, 0, 4);
        }

        GameCanvas2.drawSprite(x, y, GameCanvas.pencilImages[anim], 0, 0, 45, 65, 0, 64);

        for (int i = 0; i < GameCanvas2.screenWidth / 30; i++) {

            GameCanvas2.drawSprite(x + 44 + 30 * i, y - 64 - 30 * i, GameCanvas.pencilImages[0], 45, 0, 30, 70, 0, 29);
        }
    }


    private void drawTitleScreen() {
        GameCanvas2.sceneX = 0;
        GameCanvas2.sceneY = 75;
        int logoOffsetY = 20;

        if (GameCanvas2.screenHeight > 140) {
            logoOffsetY += 14;
        }

        int charOffsetY = 0;

        if (GameCanvas2.screenHeight < 140) {
            charOffsetY = 10;
        }

        GameCanvas2.clearScreen();
        drawFrame(logoOffsetY);

        GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2, 60 + 17 - charOffsetY, GameCanvas.titleImages[0], 0, 0, 27, 27, 60, 28);

        GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2, 60 + 17 - charOffsetY, GameCanvas.titleImages[1], 0, 0, 96, 35, 35, 36);

        GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 - 1, 60 + 16 - charOffsetY, GameCanvas.titleImages[0], 0, 0, 27, 27, 60, 28);

        GameCanvas2.drawSprite(GameCanvas2.screenWidth / 2 - 1, 60 + 16 - charOffsetY, GameCanvas.titleImages[1], 0, 0, 96, 35, 35, 36);


        GameCanvas2.setTextStyle(3, 1);

        if (GameCanvas2.frameCount < 16) {

            if (GameCanvas2.frameCount < 12) {

                GameCanvas2.alpha = 100;

                GameCanvas2.drawCharacter(30, GameCanvas2.screenHeight + charOffsetY, 0);

                GameCanvas2.setColor(16777215);
                GameCanvas2.fillRect(0, 60 + 22 + GameCanvas2.offsets[(GameCanvas2.frameCount - 1) / 4 + 5][1] - 60, 200, GameCanvas2.screenHeight);

                if (GameCanvas2.frameCount % 2 == 0) {

                    drawPost(GameCanvas2.screenWidth / 2 + GameCanvas2.offsets[(GameCanvas2.frameCount - 1) / 4 + 5][0], 2 * 31 + GameCanvas2.offsets[(GameCanvas2.frameCount - 1) / 4 + 5][1] - 36);
                } else {

                    drawPost(GameCanvas2.screenWidth / 2 + GameCanvas2.offsets[(GameCanvas2.frameCount - 1) / 4 + 5][0] - 30, 2 * 31 + 2 + GameCanvas2.offsets[(GameCanvas2.frameCount - 1) / 4 + 5][1] - 36);
                }
            } else {
                if (GameCanvas2.frameCount < 15) {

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
            int anim = (3 + (GameCanvas2.frameCount - 16)) % 7;
            GameCanvas2.drawCharacter(30, GameCanvas2.screenHeight + charOffsetY, anim);

            if ((GameCanvas2.frameCount % 10 < 5)) {

                GameCanvas2.drawImage(GameCanvas2.screenWidth - GameCanvas.pressImage.getWidth() >> 1, GameCanvas2.screenHeight - 30, GameCanvas.pressImage);
            }
        }
    }


    private   static  void drawStageNumber() {
        Object el = null;

        GameCanvas2.clearScreen();

        String txt = "StageNumber : [ " + GameCanvas2.stageNumber + " ]";

        GameCanvas2.drawText(30, GameCanvas2.screenHeight / 4, txt);
    }
}

public final class AttackPatterns {
   
    /**
     * to draw first row of checker
     */
    private static  void drawFirstRow(){
        int checker_first_position = Stage.checkerRow[Stage.scrollIndex]==1?1:Stage.checkerRow[Stage.scrollIndex]==3?-1:0;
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
        
        for(int j=0; j<Stage.visibleTiles;j++){
            if(Stage.checkerRow[(Stage.scrollIndex+j) % 30] == 2){
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset, Stage.baseY - Stage.currentRow*Stage.tileHeight+(Stage.offsetY), 
                     Game.penImages[1], 13, 0, 13, 13, 0, 6);
                
                
            }else if(Stage.checkerRow[(Stage.scrollIndex+j) % 30] == 1){
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset, Stage.baseY - Stage.currentRow*Stage.tileHeight+(Stage.offsetY), 
                        Game.penImages[1], 26, 0, 13, 13, 0, 11);
                Stage.currentRow++;
                        
                
            }else if(Stage.checkerRow[(Stage.scrollIndex+j) % 30] == 3){
                Stage.currentRow--;
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset, Stage.baseY - Stage.currentRow*Stage.tileHeight+(Stage.offsetY), 
                        Game.penImages[1], 0, 0, 13, 13, 0, 11);
                
            }
        }
    }
    
    
    private static void drawGrid(){
        
        for(int j=0; j<Stage.visibleTiles;j++){
            for(int i=0;i<6;i++){
            if(Stage.gridCells[i][(Stage.scrollIndex+j) % 30] == 1){
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset + (Stage.tileHeight), Stage.baseY - (Stage.tileHeight)* i, 
                        Game.pencilImages[0], 0, 102, 15, 18, 6, 18);
                        
                
            }else if(Stage.gridCells[i][(Stage.scrollIndex+j) % 30] == 2){
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset + (Stage.tileHeight), Stage.baseY - (Stage.tileHeight)* i, 
                        Game.pencilImages[0], 62, 127, 13, 13, 0, 12);
                        
                
            }else if(Stage.gridCells[i][(Stage.scrollIndex+j) % 30] == 3){
                Stage.drawRegion((Stage.tileWidth * j) - Stage.scrollOffset+(Stage.tileHeight), Stage.baseY - (Stage.tileHeight)* i, 
                        Game.pencilImages[0], 45, 79, 15, 14, 7, 12);
                        
                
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
      
      int gap = 0;
      
      Stage.setColor(0, 0, 0);
    
    if (Stage.direction == 0) {
        
        final int firstCheckerIndex = (Stage.scrollIndex + 1) % 48;
        if(Stage.track[0][firstCheckerIndex]==1){
            Stage.trackOffsetY = (short)((Stage.baseRow + Stage.track[1][firstCheckerIndex])*Stage.tileHeight  + Stage.scrollOffset / 2 + Stage.tileHeight/6);
        }
        else if(Stage.track[0][firstCheckerIndex]==2){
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
        
        Stage.trackOffsetY += Stage.bounceY;
        if(Stage.bounceState==0){
            Stage.bounceY = 0;
        }
        

        Stage.currentRow = Stage.baseRow;
        for(int j=0; j<Stage.visibleTiles;j++){

            int firstCheckerNextIndex = (j + Stage.scrollIndex) % 48;
            int nextTrackY = (firstCheckerNextIndex + 1)%48;

            if(j>0){
                Stage.currentRow+=(Stage.track[1][firstCheckerNextIndex]);
            }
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

                    final int prediction = Stage.track[0][nextTrackY]==2?(Stage.track[1][nextTrackY]):(Stage.track[1][nextTrackY])-1;

                    if(prediction>0){

                        for(int i = 0; i<=Stage.lineThickness; i++){
                            Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight -(prediction)* Stage.tileHeight);
                        }


                    }
                }
                else{
                    if(Stage.track[0][nextTrackY]!=2){
                    for(int i = 0; i<=Stage.lineThickness; i++){
                        Stage.drawVerticalLine((Stage.tileWidth * j)-Stage.scrollOffset+Stage.tileWidth+i, 
                                    Stage.segmentY + Stage.trackOffsetY -Stage.tileHeight, Stage.segmentY + Stage.trackOffsetY);
                    }
                    }
                }
                

                
            }
            else if(Stage.track[0][firstCheckerNextIndex]==2){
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

                if(Stage.track[0][firstCheckerNextIndex]==4||Stage.track[0][firstCheckerNextIndex]==15){
                    
                    if(j==1&& Stage.crashed!=1){

                        if(Stage.track[0][firstCheckerNextIndex]!=15){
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


                            if(Stage.guardState == 0 && Stage.gateBypass == 0
                                    && Stage.inputQueue[(Stage.inputIndex + j) % 15] != gap){
                                Stage.crashed = 1;
                                Stage.speed = 0;
                                Stage.speedStep = 0;
                                Gauge.addToGauge(0,100);
                                if(Stage.activeItem != 0){
                                    Stage.itemTimer = Stage.itemDuration;
                                    Stage.activeItem = 0;

                                    Stage.itemEnabled = false;
                                }
                                Game.engine.setMode(2);
                                Game.setTimer(5);
                            }else{
                                if(Stage.resumePending == 1){
                                    Game.engine.setMode(1);
                                    Stage.resumePending = 0;
                                }
                            }
                        }
                    }
                    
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
            
                if (Stage.track[0][ firstCheckerNextIndex] >= 10) {
                    handleEvent((Stage.tileWidth * j)-Stage.scrollOffset,Stage.segmentY + Stage.trackOffsetY-1,
                                Stage.track[0][ firstCheckerNextIndex],j);
                }
                
                drawRoadSegment((Stage.tileWidth * j)-Stage.scrollOffset,Stage.segmentY + Stage.trackOffsetY,j);
                
                drawObstacleSegment((Stage.tileWidth * j) - Stage.scrollOffset,
                                               Stage.segmentY + Stage.trackOffsetY,
                                               j,firstCheckerNextIndex);
                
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
                                Stage.drawVerticalLine((Stage.screenWidth - Stage.tileWidth)-(Stage.tileWidth * j)-i, 
                                Stage.segmentY + Stage.trackOffsetY +Stage.tileHeight+Stage.lineThickness, Stage.segmentY + Stage.trackOffsetY+Stage.lineThickness);
                            }
                        }
                    
                }

                
                
            }
            else {
                if(Stage.track[0][firstCheckerFirstHillPosition]==4||Stage.track[0][firstCheckerFirstHillPosition]==15){
                    
                    if(j==1&& Stage.crashed!=1){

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
                                Stage.crashed = 1;
                                Stage.speed = 0;
                                Stage.speedStep = 0;
                                Gauge.addToGauge(0,100);
                                if(Stage.activeItem != 0){
                                    Stage.itemTimer = Stage.itemDuration;
                                    Stage.activeItem = 0;

                                    Stage.itemEnabled = false;
                                }
                                Game.engine.setMode(2);
                                Game.setTimer(5);
                            }else{
                                if(Stage.resumePending == 1){
                                    Game.engine.setMode(1);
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
    
    
}

/** GameCanvas2 under the name the menu drawing uses. */
public class Game extends GameCanvas2 {
}

/** GameCanvas2 under the name the track drawing uses. */
public class Stage extends GameCanvas2 {
}

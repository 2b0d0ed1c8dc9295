/**
 * Worker thread for the slow loading steps during play.
 *
 * Operation 6 loads the play images that the screen change leaves out
 * (steps 1 to 6 of StageManager.loadStageImages); operation 13, at the goal,
 * loads the sketches the stage-clear screen shows. Either one then hands back
 * to the canvas with setMenuAction.
 */
public final class Controller extends Thread {

	private int operation;
	private boolean exit;

	public Controller(int operation, boolean exit) {
		this.operation = operation;
		this.exit = exit;
	}

	public void run() {
		// Any operation other than 6 and 13 loads nothing and goes straight to setMenuAction.
		if (operation == 6) {
			for (int step = 1; step <= 6; step++) {
				StageManager.loadStageImages(step, true);
			}
		}
		if (operation == 13) {
			for (int i = 0; i < 10; i++) {
				GameCanvas.loadSketchImage(i);
			}
		}
		// This runs only after the loop has finished, so the canvas gets control back once the
		// loading is done. The exit flag is passed through unchanged.
		GameCanvas.setMenuAction(exit);
	}
}

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class NVS extends MIDlet {
	/**
	 * Both lines run in the constructor, before the first startApp.
	 */
	private GameScreen gameScreen;
	public Display display;

	private boolean paused = false;

	public NVS() {
		gameScreen = new GameScreen(this);
		display = Display.getDisplay(this);
	}

	public void pauseApp() {
		// Clears the flag, so the next startApp shows the game screen again.
		display.setCurrent(null);
		paused = false;
		GameScreen.pause();
	}

	public void startApp() {
		// The screen is set only when the flag is false; startApp then sets it, so repeat calls do
		// nothing.
		if (!paused) {
			display.setCurrent(gameScreen);
			paused = true;
		}
	}

	public void destroyApp(boolean unconditional) {
		GameScreen.release();
		gameScreen = null;
		paused = false;
		display.setCurrent(null);
		notifyDestroyed();
	}
}

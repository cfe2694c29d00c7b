/*
 * Shows the game screen when the app starts, hides it and pauses the game on pause, and releases
 * the game on destroy.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class NVS extends MIDlet {
	private GameScreen gameScreen;
	public Display display;

	private boolean started = false;

	public NVS() {
		gameScreen = new GameScreen(this);
		display = Display.getDisplay(this);
	}

	public void pauseApp() {
		display.setCurrent(null);
		started = false;
		GameScreen.pause();
	}

	public void startApp() {
		// started stops a repeated startApp from setting the screen again; only pauseApp clears
		// it.
		if (!started) {
			display.setCurrent(gameScreen);
			started = true;
		}
	}

	public void destroyApp(boolean unconditional) {
		GameScreen.release();
		gameScreen = null;
		started = false;
		display.setCurrent(null);
		notifyDestroyed();
	}
}

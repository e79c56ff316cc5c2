/*
 * Serves as the MIDlet entry point. The first startApp builds the GameCanvas, shows it and starts
 * its game thread, and gamestart keeps later startApp calls from building a second canvas.
 * pauseApp turns state 11 into 6, marks the menu paused in state 16, and always stops the music.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Xmas_Santa_Show extends MIDlet {
    private GameCanvas canvas;
    public boolean gamestart;

    public void startApp() {
        try {
            if (!this.gamestart) {
                this.canvas = new GameCanvas(this);
                Display.getDisplay(this).setCurrent(this.canvas);
                this.gamestart = true;
                this.canvas.gameThread.start();
            }
        } catch (Exception e) {
        }
    }

    protected void pauseApp() {
        try {
            if (GameState.state == 11) {
                GameState.state = 6;
                this.canvas.stopMusic();
            }
            if (GameState.state == 16) {
                this.canvas.stopMusic();
                this.canvas.menu.menuPaused = true;
            }
        } catch (Exception e) {
        }
        this.canvas.stopMusic();
    }

    protected void destroyApp(boolean unconditional) {
        this.canvas.gameThread = null;
    }
}

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator in this JVM, on the 240x320 screen the canvas lays out for,
 * then stops the canvas's frame thread so that a test drives frames and keys itself. Surefire
 * gives every test class a JVM of its own; the test methods of one class share the MIDlet and
 * its in-memory record stores.
 */
final class Phone {
    static Xmas_Santa_Show midlet;
    static GameCanvas canvas;
    private static Image screen;

    private Phone() {
    }

    static GameCanvas start() throws InterruptedException {
        if (canvas == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                    "Xmas_Santa_Show"});
            midlet = (Xmas_Santa_Show) MIDletBridge.getCurrentMIDlet();
            // setCurrent takes effect on the emulator's event thread, a moment later.
            for (int wait = 0; wait < 100 && canvas == null; wait++) {
                Thread.sleep(50);
                canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
            }
            Thread frames = canvas.gameThread;
            canvas.gameThread = null;
            frames.join();
            screen = Image.createImage(240, 320);
        }
        return canvas;
    }

    /**
     * Paints n frames; each one is a step of the game.
     */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            canvas.paint(screen.getGraphics());
        }
    }

    /**
     * Presses and releases the device's key for a Canvas game action, such as Canvas.FIRE.
     */
    static void action(int gameAction) {
        key(canvas.getKeyCode(gameAction));
    }

    /**
     * Presses and releases a raw key code, such as -7 or 52.
     */
    static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /**
     * Opens the main menu as -7 from the menu run does.
     */
    static void mainMenu() {
        GameState.state = 1;
        canvas.selection = 1;
        canvas.menu.reset();
        frames(1);
    }

    static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }
}

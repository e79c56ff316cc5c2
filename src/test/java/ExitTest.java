/*
 * Presses -7 on the main menu and follows the exit: state 24 at once, the MIDlet context kept
 * through ten frames, then gone once the emulator has torn the MIDlet down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void backFromTheMainMenuSaysGoodbyeAndEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.mainMenu();
        Phone.key(-7);
        assertEquals(24, GameState.state);
        Phone.frames(10);
        assertNotNull("the goodbye is still shown", MIDletBridge.getMIDletContext(Phone.midlet));
        Phone.frames(30);
        // The emulator tears the MIDlet down on its own thread.
        for (int wait = 0; wait < 40 && MIDletBridge.getMIDletContext(Phone.midlet) != null; wait++) {
            Thread.sleep(50);
        }
        // Up to 40 waits of 50 ms give the teardown about two seconds.
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
    }
}

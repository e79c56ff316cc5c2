/*
 * Drives the menus by keys and taps: main menu, help, settings, world and level choice, and the
 * shop. Each test starts on the main menu and reads the result from GameState.state and fields of
 * GameCanvas and MenuView. Frames are painted before some inputs because a main menu press takes
 * effect only after a few frames. Values a test changes on the canvas stay changed for the later
 * tests of this class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    private GameCanvas canvas;
    private MenuView menu;

    @Before
    public void openMainMenu() throws Exception {
        this.canvas = Phone.start();
        this.menu = this.canvas.menu;
        Phone.mainMenu();
    }

    @Test
    public void helpAndSettingsOpenWhenTheirPressRunsOut() {
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        // Eight frames after FIRE, but not five, the press runs out and help (state 3) opens.
        Phone.frames(5);
        assertEquals("the press is still lit", 1, GameState.state);
        Phone.frames(3);
        assertEquals(3, GameState.state);

        Phone.key(-7);
        Phone.frames(8);
        assertEquals(1, GameState.state);

        // The third item, where handleMenuPointer looks for it, is Settings.
        Phone.tap(this.menu.xAt(-0.7f), this.menu.yAt(-0.48f));
        Phone.frames(8);
        assertEquals(2, GameState.state);
    }

    @Test
    public void settingsToggleAndGoBackWhereTheyWereOpened() {
        // Settings is opened by setting state 2 directly, with selection 1 on the sound item; one
        // frame is painted before the key.
        GameState.state = 2;
        this.canvas.selection = 1;
        Phone.frames(1);
        boolean sound = GameState.sfxEnabled;
        Phone.action(Canvas.FIRE);
        assertEquals(!sound, GameState.sfxEnabled);
        boolean music = GameState.musicEnabled;
        Phone.tap(this.menu.xAt(0f), this.menu.yAt(-0.2f));
        assertEquals(!music, GameState.musicEnabled);
        // This tap, top left, is the settings screen's back; the shop uses the same spot.
        Phone.tap(this.menu.xAt(-0.75f), this.menu.yAt(-0.85f));
        Phone.frames(8);
        assertEquals(1, GameState.state);

        // Opened from the pause screen, back returns there.
        GameState.state = 6;
        this.canvas.selection = 3;
        Phone.action(Canvas.FIRE);
        // Unlike the main menu, the pause screen switches to settings with no frame painted.
        assertEquals(2, GameState.state);
        Phone.key(-7);
        assertEquals(6, GameState.state);
    }

    @Test
    public void lockedWorldsAndLevelsStayShutAndAnOpenLevelIsLaidOut() {
        this.canvas.unlockedLevel = 1;
        // With selection still 1 from openMainMenu, FIRE opens world choice (state 4).
        Phone.action(Canvas.FIRE);
        assertEquals(4, GameState.state);
        Phone.action(Canvas.RIGHT);
        Phone.frames(8);
        Phone.action(Canvas.FIRE);
        assertEquals("world 2 is locked", 4, GameState.state);
        Phone.action(Canvas.LEFT);
        Phone.frames(8);
        Phone.tap(this.menu.xAt(0f), this.menu.yAt(0.1f));
        assertEquals(5, GameState.state);
        // Level choice is painted once before it is tapped.
        Phone.frames(1);

        Phone.tap(this.menu.xAt(0f), this.menu.yAt(0.55f));
        assertEquals("level 2 is locked", 5, GameState.state);
        Phone.tap(this.menu.xAt(-0.6f), this.menu.yAt(0.55f));
        assertEquals(10, GameState.state);
        assertEquals(1, this.canvas.currentLevel);
        assertEquals(3, GameState.obstacleCount);
        assertEquals(2300f, this.canvas.levelLength, 0f);

        // levelUnlocks is read by level - 1: the shop's unlock entry [10] opens level 11, not 10.
        this.canvas.levelUnlocks[10] = 1;
        GameState.state = 5;
        // Still in world 1, so selection 10 is its level 10, which entry [10] does not open.
        this.canvas.selection = 10;
        Phone.action(Canvas.FIRE);
        assertEquals("level 10 is locked", 5, GameState.state);
        Phone.key(-7);
        Phone.action(Canvas.RIGHT);
        Phone.frames(8);
        Phone.action(Canvas.FIRE);
        // The first FIRE enters world 2 and the second opens its first level, 11.
        Phone.action(Canvas.FIRE);
        assertEquals(10, GameState.state);
        assertEquals(11, this.canvas.currentLevel);
        // Put back, since the later tests of this class share the canvas.
        this.canvas.levelUnlocks[10] = 0;

        // With levels 1-45 open, level 50 is refused as a locked level is, and level 45 opens.
        this.canvas.unlockedLevel = 45;
        GameState.state = 4;
        // World 2 is still shown from above; three steps right reach world 5.
        for (int world = 3; world <= 5; world++) {
            Phone.action(Canvas.RIGHT);
        }
        Phone.frames(8);
        Phone.action(Canvas.FIRE);
        // From world 5's first level, two DOWNs reach level 50; from there, UP and two LEFTs reach
        // level 45.
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        assertEquals("level 50 is locked", 5, GameState.state);
        Phone.action(Canvas.UP);
        Phone.action(Canvas.LEFT);
        Phone.action(Canvas.LEFT);
        Phone.action(Canvas.FIRE);
        assertEquals(10, GameState.state);
        assertEquals(45, this.canvas.currentLevel);
    }

    @Test
    public void shopSellsWhatCanBePaidForAndSaysWhyNot() {
        this.canvas.totalBananas = 30;
        this.canvas.itemDOwned = false;
        this.canvas.itemBOwned = false;
        GameState.state = 5;
        // -6 from level choice opens the shop, state 13.
        Phone.key(-6);
        assertEquals(13, GameState.state);
        Phone.frames(1);

        // Page 0, item 1 is item D for 10 bananas.
        Phone.tap(this.menu.xAt(-0.3f), this.menu.yAt(0.4f));
        assertEquals(20, this.canvas.totalBananas);
        assertTrue(this.canvas.itemDOwned);
        // A purchase that goes through raises no notice.
        assertFalse(this.menu.flashTimer > 0);
        this.canvas.selection = 1;
        Phone.action(Canvas.FIRE);
        assertEquals(20, this.canvas.totalBananas);
        // Buying an owned item again costs nothing and shows notice kind 0.
        assertEquals("already have it", 0, this.menu.flashKind);

        // Item B costs 25.
        this.canvas.selection = 3;
        Phone.action(Canvas.FIRE);
        assertFalse(this.canvas.itemBOwned);
        assertEquals("not enough bananas", 1, this.menu.flashKind);
        // The notice has timed out within 40 frames.
        Phone.frames(40);
        assertFalse("the notice is gone", this.menu.flashTimer > 0);
    }

    @Test
    public void shopGoesBackWhereItWasOpened() {
        GameState.state = 12;
        Phone.key(-6);
        assertEquals(13, GameState.state);
        Phone.action(Canvas.RIGHT);
        assertEquals(1, this.menu.shopPage);
        Phone.frames(1);
        // The back tap leads to state 12, where the shop was opened, even after the page turn.
        Phone.tap(this.menu.xAt(-0.75f), this.menu.yAt(-0.85f));
        assertEquals(12, GameState.state);

        // fromLevelComplete is cleared by hand so the next opening is not taken as coming from
        // level complete; opened from world choice (4), back then goes to the main menu (1), not
        // 4.
        this.menu.fromLevelComplete = false;
        GameState.state = 4;
        Phone.key(-6);
        Phone.key(-7);
        assertEquals(1, GameState.state);
    }
}

/*
 * Plays level 1 through keys, taps and painted frames, each test starting from the intro (state
 * 10) turned into play (state 11) by UP, with all four shop items removed. flyAt keeps the hero
 * near a chosen height by pressing or releasing UP each frame, enough to reach the level's end or
 * hit the bottom obstacle; with no key the hero falls. Results are read from GameState.state,
 * Player2's flags and counters, canvas fields and a fresh SaveData.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {
    private GameCanvas canvas;
    private Player2 hero;

    @Before
    public void playLevelOne() throws Exception {
        this.canvas = Phone.start();
        // The canvas is shared by this class's tests, so items granted elsewhere are taken away
        // first.
        this.canvas.itemAOwned = false;
        this.canvas.itemBOwned = false;
        this.canvas.itemCOwned = false;
        this.canvas.itemDOwned = false;
        GameState.state = 5;
        this.canvas.worldIndex = 0;
        this.canvas.selection = 1;
        Phone.action(Canvas.FIRE);
        Phone.frames(1);
        assertEquals("the intro waits for a key", 10, GameState.state);
        Phone.action(Canvas.UP);
        assertEquals(11, GameState.state);
        this.hero = this.canvas.hero;
    }

    /**
     * Holds UP while the hero's middle is below targetY, lets go above it, for up to n frames
     * while the state stays 11.
     */
    private void flyAt(float targetY, int n) {
        for (int i = 0; i < n && GameState.state == 11; i++) {
            // The hero's middle is its y plus half the height of the first player frame.
            if (this.hero.y + this.canvas.playerFrames[0].getHeight() / 2 > targetY) {
                this.canvas.keyPressed(this.canvas.getKeyCode(Canvas.UP));
            } else {
                // Release is sent with key code 0; flyAt relies on it ending the climb.
                this.canvas.keyReleased(0);
            }
            Phone.frames(1);
        }
    }

    @Test
    public void aLevelFlownToItsEndIsSaved() {
        int total = this.canvas.totalBananas;
        // Held at y 140 for up to 400 frames, the hero flies level 1 to its end.
        this.flyAt(140, 400);
        assertEquals(12, GameState.state);
        assertTrue(this.canvas.unlockedLevel >= 2);
        // That height takes no banana, so the total and its saved copy stay as they were.
        assertEquals(total, this.canvas.totalBananas);
        SaveData saved = new SaveData();
        assertEquals(this.canvas.unlockedLevel, saved.readLevel());
        assertEquals(total, saved.readTotalBanana());
    }

    @Test
    public void aBananaTouchedIsTaken() {
        Sprite banana = this.canvas.collectibles[0];
        // Offset by scrollSpeed and 20 px so that, after one frame's scroll, the banana overlaps
        // the hero.
        banana.x = this.hero.x + 20 + this.canvas.scrollSpeed;
        banana.y = this.hero.y + 20;
        Phone.frames(1);
        assertEquals(1, this.hero.bananasTaken);
        assertEquals(1, this.canvas.menu.bananaCount);
        assertEquals(-100f, banana.x, 0f);
        this.flyAt(140, 400);
        // levelBananas[0] keeps the count once level 1 ends.
        assertEquals(1, this.canvas.levelBananas[0]);
    }

    @Test
    public void anObstacleSlamsTheHeroDownToLevelFailed() {
        // Level 1's first obstacle stands on the bottom edge up to y 210.
        this.flyAt(230, 100);
        // Hitting it puts the hero in a slam (state 7); 20 frames later the level has failed
        // (state 8).
        assertEquals(7, GameState.state);
        assertTrue(this.hero.slamming);
        Phone.frames(20);
        assertEquals(8, GameState.state);

        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.FIRE);
        assertEquals("Retry", 10, GameState.state);
    }

    @Test
    public void fallingOutOfTheBottomFailsTheLevel() {
        // With no key held the hero falls; within 30 frames it is dying and no lives remain.
        Phone.frames(30);
        assertTrue(this.hero.dying);
        assertEquals(0, this.canvas.lives);
        Phone.frames(5);
        assertEquals(8, GameState.state);
    }

    @Test
    public void powerUpKeysNeedTheirItems() {
        // Keys 52 to 55 with no items owned set none of the hero's flags and leave scrollSpeed at
        // 20.
        for (int key = 52; key <= 55; key++) {
            Phone.key(key);
        }
        Phone.frames(1);
        assertFalse(this.hero.dashing || this.hero.sliding || this.hero.slowed || this.hero.guarded);
        assertEquals(20f, this.canvas.scrollSpeed, 0f);

        this.canvas.itemAOwned = true;
        this.canvas.itemBOwned = true;
        this.canvas.itemCOwned = true;
        this.hero.dashCount = 4;
        Phone.key(52);
        assertTrue(this.hero.dashing);
        assertEquals(3, this.hero.dashCount);
        Phone.key(53);
        Phone.frames(1);
        // Key 53 sets sizeScale to 0.5 once a frame has run.
        assertEquals(0.5f, this.hero.sizeScale, 0f);
        // The slow power-up's button, the third one drawn at the bottom.
        Phone.tap(this.canvas.menu.xAt(0.4f), this.canvas.menu.yAt(-0.87f));
        Phone.frames(1);
        assertTrue(this.hero.slowed);
        // The slow power-up halves scrollSpeed from 20 to 10.
        assertEquals(10f, this.canvas.scrollSpeed, 0f);
        Phone.key(55);
        assertTrue(this.hero.guarded);

        // Item C's guard lets the hero through the bottom obstacle.
        this.flyAt(230, 80);
        assertEquals(11, GameState.state);
    }

    @Test
    public void pauseResumesThroughTheIntroAndHideNotifyPauses() {
        Phone.frames(1);
        Phone.tap(this.canvas.menu.xAt(0.83f), this.canvas.menu.yAt(0.87f));
        assertEquals(6, GameState.state);
        Phone.frames(1);
        Phone.tap(this.canvas.menu.xAt(0f), this.canvas.menu.yAt(-0.55f));
        assertEquals("Resume", 10, GameState.state);
        Phone.frames(1);
        // A tap at the screen centre leaves the intro for play.
        Phone.tap(120, 160);
        assertEquals(11, GameState.state);

        // hideNotify, as when the canvas leaves the screen, pauses a running game.
        this.canvas.hideNotify();
        assertEquals(6, GameState.state);
    }

    @Test
    public void nextLaysOutTheNextLevelAndRetryTheSame() {
        this.flyAt(140, 400);
        assertEquals(12, GameState.state);
        Phone.frames(1);
        Phone.tap(this.canvas.menu.xAt(0f), this.canvas.menu.yAt(-0.55f));
        assertEquals(10, GameState.state);
        assertEquals(2, this.canvas.currentLevel);
        assertEquals(1800f, this.canvas.levelLength, 0f);

        GameState.state = 12;
        Phone.frames(1);
        // Retry keeps level 2 and restarts its scroll from 0.
        Phone.tap(this.canvas.menu.xAt(0.7f), this.canvas.menu.yAt(-0.55f));
        assertEquals(10, GameState.state);
        assertEquals(2, this.canvas.currentLevel);
        assertEquals(0f, this.canvas.scrollProgress, 0f);

        // Level 50 is the last: its end screen's second choice opens no level 51.
        this.canvas.currentLevel = 50;
        GameState.state = 9;
        this.canvas.selection = 1;
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.FIRE);
        assertEquals(9, GameState.state);
        assertEquals(50, this.canvas.currentLevel);
    }
}

/*
 * Checks the menu run (state 16): each test restarts it as Replay does, from its end screen (state
 * 22) with selection 2 and FIRE. Tests read the canvas's scroll, lives and hero and the
 * menuObstacles and menuCollectibles pools.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class RunTest {
    private GameCanvas canvas;

    /**
     * Starts a fresh menu run as Replay does.
     */
    @Before
    public void replay() throws Exception {
        this.canvas = Phone.start();
        GameState.state = 22;
        this.canvas.selection = 2;
        Phone.action(Canvas.FIRE);
        assertEquals(16, GameState.state);
    }

    @Test
    public void aRunDiesIntoItsOwnScreenAndReplayStartsAfresh() {
        // With no key, the run must reach its own end screen within 60 frames and never pass
        // through level failure (8).
        for (int i = 0; i < 60 && GameState.state != 22; i++) {
            Phone.frames(1);
            assertNotEquals("never the level's failure", 8, GameState.state);
        }
        assertEquals(22, GameState.state);
        assertTrue(this.canvas.scrollProgress > 0);

        Phone.frames(1);
        // Replay restarts the run: scroll back to 0, hero alive, 3 lives.
        Phone.tap(this.canvas.menu.xAt(0.35f), this.canvas.menu.yAt(-0.55f));
        assertEquals(16, GameState.state);
        assertEquals(0f, this.canvas.scrollProgress, 0f);
        assertFalse(this.canvas.hero.dying);
        assertEquals(3, this.canvas.lives);
    }

    @Test
    public void backLeavesTheRunForTheMainMenu() {
        Phone.frames(1);
        Phone.key(-7);
        assertEquals(1, GameState.state);
    }

    @Test
    public void thePoolsComeBackAheadInsteadOfRunningOut() {
        // guarded lets the hero pass obstacles, so the run lasts all 300 frames while UP keeps it
        // near y 160.
        this.canvas.hero.guarded = true;
        for (int i = 0; i < 300; i++) {
            if (this.canvas.hero.y + 20 > 160) {
                this.canvas.keyPressed(this.canvas.getKeyCode(Canvas.UP));
            } else {
                this.canvas.keyReleased(0);
            }
            Phone.frames(1);
        }
        assertEquals(16, GameState.state);
        assertTrue("two whole laps", this.canvas.scrollProgress > 4800);
        int onScreen = 0;
        for (int i = 0; i < this.canvas.menuObstacles.length; i++) {
            Enemy obstacle = this.canvas.menuObstacles[i];
            // Each obstacle is at most one frame's scroll beyond its own width off the left edge,
            // so obstacles are reused ahead rather than left behind.
            assertTrue(obstacle.x >= -obstacle.width - this.canvas.scrollSpeed);
            if (obstacle.x < GameState.screenWidth) {
                onScreen++;
            }
        }
        assertTrue(onScreen > 0);
        for (int i = 0; i < this.canvas.menuCollectibles.length; i++) {
            // No collectible stays parked at x -100 or below.
            assertTrue(this.canvas.menuCollectibles[i].x > -100);
        }
    }
}

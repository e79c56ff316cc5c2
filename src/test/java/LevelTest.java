/*
 * Calls GameCanvas.resetLevel and Player2.handleOffscreen directly instead of playing, to check
 * each level's layout and what finishing a level saves. A test sets currentLevel first because
 * resetLevel lays out from it, then reads GameState's counts and the canvas's sprite arrays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelTest {
    @Test
    public void everyLevelLaysOutWithinThePools() throws Exception {
        GameCanvas canvas = Phone.start();
        for (int level = 1; level <= 50; level++) {
            canvas.currentLevel = level;
            canvas.resetLevel();
            // resetLevel must use between 1 and 12 obstacle sprites and between 1 and 3
            // collectibles.
            assertTrue("level " + level, GameState.obstacleCount > 0 && GameState.obstacleCount <= 12);
            assertTrue("level " + level, GameState.collectibleCount > 0 && GameState.collectibleCount <= 3);
            float last = 0;
            for (int i = 0; i < GameState.obstacleCount; i++) {
                last = Math.max(last, canvas.objectSprites[i].x);
            }
            for (int i = 0; i < GameState.collectibleCount; i++) {
                last = Math.max(last, canvas.collectibles[i].x);
            }
            // No sprite may sit at or beyond the level's end.
            assertTrue("level " + level, canvas.levelLength > last);
        }
    }

    @Test
    public void laterLevelsUseTheKindsThatMove() throws Exception {
        GameCanvas canvas = Phone.start();
        // Indexed by sprite kind, so a kind above 10 fails with an exception; all four kinds 2, 7,
        // 8 and 9 must appear somewhere in levels 11 to 50.
        boolean[] seen = new boolean[11];
        for (int level = 11; level <= 50; level++) {
            canvas.currentLevel = level;
            canvas.resetLevel();
            for (int i = 0; i < GameState.obstacleCount; i++) {
                seen[canvas.objectSprites[i].kind] = true;
            }
        }
        assertTrue(seen[2] && seen[7] && seen[8] && seen[9]);
    }

    @Test
    public void finishingALevelSavesBananasUnlockAndTotal() throws Exception {
        GameCanvas canvas = Phone.start();
        canvas.currentLevel = 1;
        canvas.resetLevel();
        int total = canvas.totalBananas;
        canvas.hero.bananasTaken = 2;
        // One pixel past screenWidth, handleOffscreen ends level 1 as flying off its end does.
        canvas.hero.x = GameState.screenWidth + 1;
        canvas.hero.handleOffscreen();

        assertEquals(12, GameState.state);
        assertEquals(2, canvas.unlockedLevel);
        // A new SaveData reads the record store, so these check what was written, not the canvas
        // fields.
        SaveData saved = new SaveData();
        assertEquals(2, saved.readBanana(0));
        assertEquals(2, saved.readLevel());
        assertEquals(total + 2, saved.readTotalBanana());
        assertEquals(1, saved.readScore(0));
    }
}

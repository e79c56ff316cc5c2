/*
 * Checks what starting the MIDlet leaves: every image loaded, the hero made, and the splash frames
 * leading to a paused menu run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
    /**
     * loadImages swallows every failure, so a missing resource shows only as a null image or a
     * hero that was never made.
     */
    @Test
    public void startLoadsEveryImageAndMakesTheHero() throws Exception {
        GameCanvas canvas = Phone.start();
        assertNotNull(canvas.hero);
        assertNotNull(canvas.objectSprites);
        // Reflection checks every Image and Image[] field of GameCanvas, so a new image field is
        // covered without changing this test.
        for (Field field : GameCanvas.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(canvas);
            if (field.getType() == Image.class) {
                assertNotNull(field.getName(), value);
            } else if (field.getType() == Image[].class) {
                Image[] frames = (Image[]) value;
                // bgScrollFrames leaves its last slot empty on purpose.
                int filled = field.getName().equals("bgScrollFrames") ? frames.length - 1 : frames.length;
                for (int i = 0; i < filled; i++) {
                    assertNotNull(field.getName() + "[" + i + "]", frames[i]);
                }
            }
        }
        // obstacleFrames is Image[][], which the loop skips, so kinds 0 to 5 of its first row are
        // checked here.
        for (int kind = 0; kind < 6; kind++) {
            assertNotNull("obstacleFrames[0][" + kind + "]", canvas.obstacleFrames[0][kind]);
        }
    }

    @Test
    public void theSplashEndsInTheMenuRunPausedUntilAKey() throws Exception {
        GameCanvas canvas = Phone.start();
        assertEquals(0, GameState.state);
        // 60 frames still show the splash or logo; by 100 the menu run (state 16) has begun,
        // paused.
        Phone.frames(60);
        assertEquals("the logo follows the splash", 0, GameState.state);
        Phone.frames(40);
        assertEquals(16, GameState.state);
        assertTrue(canvas.menu.menuPaused);
        float y = canvas.hero.y;
        Phone.frames(10);
        // While paused, 10 frames move neither the hero nor the scroll.
        assertEquals("paused, the run stands still", y, canvas.hero.y, 0f);
        assertEquals(0f, canvas.scrollProgress, 0f);

        // UP unpauses, and the next frame scrolls.
        Phone.action(Canvas.UP);
        assertFalse(canvas.menu.menuPaused);
        Phone.frames(1);
        assertTrue(canvas.scrollProgress > 0);
    }
}

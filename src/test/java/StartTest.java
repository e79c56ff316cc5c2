import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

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
        for (int kind = 0; kind < 6; kind++) {
            assertNotNull("obstacleFrames[0][" + kind + "]", canvas.obstacleFrames[0][kind]);
        }
    }
}

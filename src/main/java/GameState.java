import java.util.Random;

/**
 * Static fields shared by every class. state holds the current phase as a plain number, starting
 * at 0.
 */
public final class GameState {
    public static int bananasCollected;
    public static Random random = new Random();
    public static float gravity = -10.0f;
    public static boolean musicEnabled = true;
    public static int levelIndex;
    public static boolean sfxEnabled = true;
    public static int state = 0;
    /**
     * How many objectSprites and collectibles the current level layout uses.
     */
    public static int obstacleCount;
    public static int collectibleCount;
    /**
     * Bounds used by Enemy and Player2 for vertical and horizontal limits. GameCanvas sets them to
     * its 240x320 layout.
     */
    public static float screenWidth = 640.0f;
    public static float screenHeight = 480.0f;
}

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
     * How many objectSprites and projectiles the current level layout uses.
     */
    public static int obstacleCount;
    public static int collectibleCount;
    /**
     * Bounds used by Enemy and Player2 for vertical and horizontal limits. GameCanvas sets them to
     * its 240x320 layout.
     */
    public static float screenWidth = 640.0f;
    public static float screenHeight = 480.0f;

    static {
        int[] firstTable = {5, 8, 12, 12, 13, 14, 17, 23, 26, 25, 29, 38, 34, 42, 43, 38, 41, 37, 23, 27, 1, 5, 5, 5, 5, 5, 5, 5, 5, 5};
        int[] secondTable = {3, 3, 3, 3, 3, 6, 5, 7, 7, 11, 11, 11, 13, 19, 34, 26, 42, 78, 64, 32, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
    }
}

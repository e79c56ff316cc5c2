/*
 * Fills a level from a table row: each public stage method hands its table and first level number
 * to load, which picks the row by canvas.currentLevel. The first six row values become the three
 * bananas in canvas.collectibles, then each x, kind, y triple becomes an obstacle in
 * canvas.objectSprites, with a y of 0 resolved from the kind's frame height.
 * GameState.collectibleCount and obstacleCount are set to the numbers spawned, and
 * canvas.levelLength is set from the furthest x. The canvas's frames must be loaded before any
 * load call, since every size is read from them.
 */
import javax.microedition.lcdui.Image;

/**
 * Lays out levels 11 to 50, five to a stage, in the same form as levels 1 to 10 in
 * GameCanvas.resetLevel: obstacles in canvas.objectSprites, bananas in canvas.collectibles, their
 * counts in GameState and levelLength beyond the last spawn. Later stages have more obstacles,
 * closer together, and bring in the kinds that Enemy.update moves (2 falls, 6 rises, 7 and 8
 * drop in from the top, 9 bounces).
 */
public final class LevelLoader {
    /**
     * Every level ends this far beyond its last spawn, as levels 1 to 10 end 400 to 600 beyond
     * theirs.
     */
    private static final int RUN_OUT = 500;

    /**
     * Set once by the constructor; load reads currentLevel and the frame arrays from it, and
     * writes the spawn pools and levelLength.
     */
    GameCanvas canvas;

    // One row a level: three bananas as x, y, then the obstacles as x, kind, y. Rows hold at most
    // 12 obstacles, the objectSprites a layout may use. A y of 0 puts the obstacle at its kind's
    // own place: 4 stands on the bottom edge, 10 and 2 hang from the top, 6 waits below the
    // bottom and 7 and 8 above the top, from where Enemy.update moves them in.
    private static final int[][] STAGE2 = {
        {770, 160, 1440, 140, 1770, 180, 600, 4, 0, 942, 4, 0, 1264, 3, 240, 1626, 4, 0, 1928, 4, 0, 2230, 1, 120},
        {760, 120, 1740, 180, 2090, 180, 600, 1, 200, 936, 10, 0, 1232, 1, 120, 1568, 10, 0, 1924, 10, 0, 2260, 4, 0, 2596, 1, 240},
        {1390, 180, 1990, 180, 2300, 180, 600, 3, 200, 950, 1, 240, 1240, 3, 160, 1550, 4, 0, 1840, 3, 240, 2150, 10, 0, 2460, 4, 0, 2810, 3, 200},
        {1060, 180, 1700, 180, 2020, 120, 600, 10, 0, 924, 1, 120, 1208, 4, 0, 1552, 3, 200, 1856, 10, 0, 2200, 3, 240, 2544, 1, 120, 2868, 10, 0, 3212, 4, 0},
        {1380, 140, 1690, 160, 2900, 120, 600, 1, 240, 918, 4, 0, 1216, 3, 160, 1554, 4, 0, 1832, 4, 0, 2170, 4, 0, 2468, 10, 0, 2746, 4, 0, 3064, 1, 160, 3342, 10, 0},
    };
    /**
     * Rows here bring in kind 6, which none of STAGE2's rows use; row 4 already holds ten
     * obstacles where STAGE2's first row holds six.
     */
    private static final int[][] STAGE3 = {
        {750, 180, 1410, 160, 1700, 160, 600, 3, 160, 908, 1, 240, 1256, 10, 0, 1564, 3, 120, 1852, 6, 0, 2140, 4, 0},
        {740, 120, 1050, 120, 1990, 180, 600, 3, 200, 882, 6, 0, 1224, 10, 0, 1526, 6, 0, 1828, 3, 200, 2170, 10, 0, 2452, 6, 0},
        {1080, 180, 1380, 180, 1670, 160, 600, 10, 0, 936, 4, 0, 1232, 6, 0, 1528, 10, 0, 1824, 10, 0, 2160, 1, 240, 2496, 4, 0, 2832, 1, 160},
        {750, 160, 1690, 140, 1970, 160, 600, 3, 160, 910, 6, 0, 1240, 4, 0, 1550, 4, 0, 1840, 10, 0, 2110, 4, 0, 2440, 1, 240, 2730, 4, 0, 3040, 10, 0},
        {1620, 120, 1900, 120, 2470, 120, 600, 6, 0, 904, 10, 0, 1168, 1, 120, 1492, 10, 0, 1756, 4, 0, 2060, 10, 0, 2324, 6, 0, 2628, 1, 120, 2932, 3, 160, 3236, 1, 120},
    };
    /**
     * Kind 2 joins here, and obstacles stand closer: row 0 spaces them about 274 to 334 apart.
     */
    private static final int[][] STAGE4 = {
        {1300, 180, 1890, 160, 2210, 160, 600, 10, 0, 874, 3, 120, 1148, 6, 0, 1462, 2, 0, 1736, 6, 0, 2050, 10, 0, 2384, 6, 0},
        {760, 160, 1080, 160, 2510, 120, 600, 4, 0, 928, 4, 0, 1236, 3, 200, 1504, 6, 0, 1832, 2, 0, 2100, 3, 160, 2368, 4, 0, 2656, 2, 0},
        {1040, 120, 1340, 140, 1900, 120, 600, 6, 0, 882, 3, 240, 1204, 2, 0, 1486, 6, 0, 1768, 2, 0, 2050, 4, 0, 2372, 3, 160, 2654, 4, 0, 2916, 3, 240},
        {1020, 180, 1550, 140, 1820, 180, 600, 2, 0, 896, 3, 200, 1152, 4, 0, 1428, 6, 0, 1684, 10, 0, 1960, 2, 0, 2256, 10, 0, 2552, 3, 160, 2848, 6, 0, 3164, 2, 0},
        {1890, 160, 2150, 120, 2420, 140, 600, 4, 0, 890, 2, 0, 1200, 4, 0, 1470, 4, 0, 1760, 3, 200, 2030, 2, 0, 2280, 10, 0, 2570, 2, 0, 2820, 6, 0, 3130, 10, 0, 3380, 4, 0},
    };
    /**
     * Kind 9 first appears here, always with an explicit y of 250 rather than 0.
     */
    private static final int[][] STAGE5 = {
        {750, 140, 1940, 160, 2250, 140, 600, 10, 0, 900, 1, 200, 1200, 10, 0, 1520, 2, 0, 1780, 9, 250, 2100, 6, 0, 2400, 9, 250},
        {720, 180, 2080, 160, 2350, 160, 600, 10, 0, 854, 4, 0, 1108, 1, 120, 1402, 6, 0, 1676, 9, 250, 1950, 2, 0, 2224, 10, 0, 2478, 1, 240},
        {2110, 180, 2400, 180, 2680, 160, 600, 9, 250, 848, 1, 240, 1156, 4, 0, 1424, 1, 240, 1712, 2, 0, 1960, 4, 0, 2268, 1, 200, 2536, 10, 0, 2824, 6, 0},
        {990, 120, 1570, 160, 2120, 160, 600, 10, 0, 862, 6, 0, 1124, 1, 200, 1426, 9, 250, 1728, 10, 0, 1990, 9, 250, 2252, 6, 0, 2534, 1, 120, 2816, 6, 0, 3118, 1, 160},
        {2180, 120, 2740, 120, 3250, 140, 600, 2, 0, 896, 6, 0, 1192, 4, 0, 1468, 9, 250, 1764, 1, 120, 2060, 2, 0, 2316, 6, 0, 2592, 1, 120, 2888, 10, 0, 3124, 1, 200, 3380, 6, 0},
    };
    /**
     * Kind 7 joins here; it is given y 0, so load starts it one half height above the top.
     */
    private static final int[][] STAGE6 = {
        {960, 140, 1240, 140, 1540, 160, 600, 7, 0, 846, 3, 200, 1092, 10, 0, 1398, 9, 250, 1684, 2, 0, 1970, 4, 0, 2236, 9, 250, 2482, 4, 0},
        {750, 180, 1770, 140, 2040, 120, 600, 4, 0, 900, 7, 0, 1160, 4, 0, 1400, 3, 240, 1640, 9, 250, 1900, 2, 0, 2180, 3, 200, 2460, 7, 0, 2760, 3, 240},
        {1000, 120, 2040, 140, 2800, 160, 600, 2, 0, 874, 3, 240, 1128, 2, 0, 1402, 7, 0, 1696, 3, 160, 1930, 7, 0, 2164, 9, 250, 2438, 2, 0, 2672, 7, 0, 2946, 2, 0},
        {740, 160, 1280, 160, 2800, 140, 600, 9, 250, 888, 4, 0, 1136, 4, 0, 1424, 10, 0, 1672, 2, 0, 1920, 2, 0, 2168, 3, 240, 2416, 7, 0, 2684, 3, 240, 2932, 10, 0, 3180, 7, 0},
        {730, 180, 1260, 120, 2740, 120, 600, 10, 0, 862, 9, 250, 1124, 10, 0, 1406, 10, 0, 1648, 7, 0, 1870, 10, 0, 2112, 9, 250, 2394, 7, 0, 2616, 3, 160, 2878, 7, 0, 3100, 2, 0, 3382, 10, 0},
    };
    /**
     * Kind 8 first appears here and, like 7, starts above the top.
     */
    private static final int[][] STAGE7 = {
        {1000, 160, 1500, 140, 2000, 180, 600, 4, 0, 872, 9, 250, 1144, 6, 0, 1376, 10, 0, 1628, 2, 0, 1860, 9, 250, 2152, 10, 0, 2404, 10, 0},
        {1010, 180, 2330, 140, 2570, 180, 600, 7, 0, 886, 2, 0, 1152, 8, 0, 1398, 6, 0, 1684, 9, 250, 1970, 4, 0, 2216, 7, 0, 2462, 4, 0, 2688, 6, 0},
        {720, 160, 1990, 160, 2240, 120, 600, 4, 0, 840, 7, 0, 1100, 6, 0, 1360, 9, 250, 1580, 2, 0, 1860, 7, 0, 2120, 2, 0, 2360, 4, 0, 2600, 9, 250, 2840, 6, 0},
        {730, 180, 980, 120, 1210, 140, 600, 2, 0, 874, 6, 0, 1088, 2, 0, 1342, 4, 0, 1556, 9, 250, 1770, 8, 0, 2044, 9, 250, 2258, 2, 0, 2532, 7, 0, 2806, 9, 250, 3020, 10, 0},
        {720, 140, 2080, 140, 2340, 180, 600, 9, 250, 848, 4, 0, 1056, 7, 0, 1264, 9, 250, 1472, 8, 0, 1720, 7, 0, 1948, 2, 0, 2216, 10, 0, 2464, 7, 0, 2732, 8, 0, 2960, 2, 0, 3188, 7, 0},
    };
    private static final int[][] STAGE8 = {
        {1010, 140, 1290, 120, 1770, 140, 600, 3, 120, 878, 7, 0, 1156, 4, 0, 1434, 3, 240, 1652, 2, 0, 1890, 6, 0, 2128, 9, 250, 2386, 7, 0, 2604, 2, 0},
        {730, 180, 1220, 120, 2420, 140, 600, 7, 0, 872, 10, 0, 1084, 9, 250, 1356, 4, 0, 1588, 3, 120, 1840, 9, 250, 2092, 2, 0, 2304, 6, 0, 2536, 4, 0, 2768, 8, 0},
        {700, 120, 900, 180, 1360, 180, 600, 7, 0, 806, 6, 0, 1012, 1, 120, 1258, 6, 0, 1464, 2, 0, 1670, 7, 0, 1916, 10, 0, 2142, 8, 0, 2368, 7, 0, 2574, 2, 0, 2800, 7, 0},
        {700, 120, 1130, 180, 2040, 180, 600, 8, 0, 800, 7, 0, 1020, 1, 160, 1240, 6, 0, 1480, 7, 0, 1720, 1, 240, 1920, 8, 0, 2160, 10, 0, 2380, 8, 0, 2600, 7, 0, 2820, 2, 0, 3040, 8, 0},
        {1130, 120, 1600, 180, 2020, 160, 600, 2, 0, 834, 10, 0, 1028, 6, 0, 1242, 10, 0, 1496, 3, 200, 1710, 2, 0, 1904, 2, 0, 2138, 1, 240, 2332, 6, 0, 2586, 1, 240, 2780, 10, 0, 2994, 4, 0},
    };
    /**
     * Kinds 0 and 5 appear only in this stage, each with an explicit y; row 4 holds the full
     * twelve obstacles, spaced 180 to 240 apart.
     */
    private static final int[][] STAGE9 = {
        {1120, 140, 1620, 120, 2140, 120, 600, 0, 240, 804, 8, 0, 1008, 10, 0, 1232, 2, 0, 1496, 2, 0, 1760, 6, 0, 2024, 8, 0, 2268, 6, 0, 2532, 7, 0},
        {940, 180, 1380, 140, 1600, 180, 600, 5, 160, 838, 7, 0, 1056, 2, 0, 1274, 10, 0, 1492, 9, 250, 1710, 9, 250, 1968, 5, 200, 2226, 2, 0, 2464, 8, 0, 2682, 0, 200},
        {720, 140, 960, 140, 1430, 180, 600, 9, 250, 852, 4, 0, 1084, 4, 0, 1316, 8, 0, 1548, 9, 250, 1760, 7, 0, 1992, 2, 0, 2244, 5, 120, 2496, 7, 0, 2748, 2, 0, 2960, 7, 0},
        {940, 180, 1330, 160, 2810, 140, 600, 9, 250, 846, 0, 240, 1052, 9, 250, 1238, 10, 0, 1424, 10, 0, 1630, 9, 250, 1816, 8, 0, 2042, 10, 0, 2288, 5, 200, 2514, 4, 0, 2700, 10, 0, 2926, 0, 240},
        {1550, 140, 2420, 180, 2630, 120, 600, 10, 0, 780, 2, 0, 980, 0, 240, 1220, 10, 0, 1460, 0, 120, 1640, 8, 0, 1880, 2, 0, 2120, 8, 0, 2300, 7, 0, 2540, 2, 0, 2720, 4, 0, 2960, 0, 240},
    };

    /**
     * The canvas is only stored here; no image is read until load runs.
     */
    public LevelLoader(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Levels 11 to 15; currentLevel must already hold the level, since load picks the row from it.
     */
    public final void loadStage2() {
        this.load(STAGE2, 11);
    }

    public final void loadStage3() {
        this.load(STAGE3, 16);
    }

    public final void loadStage4() {
        this.load(STAGE4, 21);
    }

    public final void loadStage5() {
        this.load(STAGE5, 26);
    }

    public final void loadStage6() {
        this.load(STAGE6, 31);
    }

    public final void loadStage7() {
        this.load(STAGE7, 36);
    }

    public final void loadStage8() {
        this.load(STAGE8, 41);
    }

    public final void loadStage9() {
        // Levels 46 to 50, the last rows of the last table.
        this.load(STAGE9, 46);
    }

    /**
     * Spawns the row of canvas.currentLevel, whose stage starts at firstLevel. Sizes are taken
     * from the frames each kind is drawn with, as resetLevel does.
     */
    private void load(int[][] stage, int firstLevel) {
        // Precondition: currentLevel lies from firstLevel to firstLevel + 4, or stage[...] throws
        // ArrayIndexOutOfBoundsException; level 13 with firstLevel 11 picks row 2.
        GameCanvas game = this.canvas;
        int[] row = stage[game.currentLevel - firstLevel];
        // Every row begins with exactly three banana pairs, so the count is fixed rather than
        // derived.
        GameState.collectibleCount = 3;
        // The obstacle count comes from the row length: a row of 24 values gives (24 - 6) / 3 = 6
        // obstacles.
        GameState.obstacleCount = (row.length - 6) / 3;
        // All shown x values are positive, so starting from 0 lets the maxima below find the last
        // spawn.
        float end = 0.0F;
        // Every banana takes the size of collectible frame 0 and is spawned with kind 0.
        Image banana = game.collectibleImgs[0];
        for (int i = 0; i < GameState.collectibleCount; i++) {
            // Banana i reads its x at index 2i and its y at 2i + 1, so the third banana uses
            // indexes 4 and 5.
            game.collectibles[i].spawn(row[2 * i], row[2 * i + 1], banana.getWidth(),
                    banana.getHeight(), 0);
            end = Math.max(end, row[2 * i]);
        }
        // Obstacle i reads its triple from index 6 + 3i, past the six banana values.
        for (int i = 0; i < GameState.obstacleCount; i++) {
            int x = row[6 + 3 * i];
            int kind = row[7 + 3 * i];
            float y = row[8 + 3 * i];
            Image frame = this.frameOf(kind);
            // Zero marks a placeholder; the values come from ints, so an exact float comparison is
            // enough.
            if (y == 0.0F) {
                switch (kind) {
                    case 4:
                        // Centres the stone on the bottom edge: with screenHeight 320 and a 40
                        // high frame, y is 300 and its bottom is at 320.
                        y = GameState.screenHeight - frame.getHeight() / 2;
                        break;
                    case 6:
                        // Same numbers give 340, putting the whole frame below the screen for
                        // Enemy.update to raise.
                        y = GameState.screenHeight + frame.getHeight() / 2;
                        break;
                    case 7:
                    case 8:
                        // Negation binds before the division, so a 41 high frame gives -41 / 2 =
                        // -20, just above the top.
                        y = -frame.getHeight() / 2;
                        break;
                    default:
                        // Kinds 10 and 2, and any other kind left at 0, hang with their top edge
                        // on y = 0.
                        y = frame.getHeight() / 2;
                        break;
                }
            }
            // Only slots 0 to obstacleCount - 1 are refilled; later slots keep their old state,
            // and the obstacle loops in MenuView stop at obstacleCount.
            game.objectSprites[i].spawn(x, y, frame.getWidth(), frame.getHeight(), kind);
            end = Math.max(end, x);
        }
        // STAGE2 row 0 has its furthest spawn at x 2230, so levelLength becomes 2730.
        game.levelLength = end + RUN_OUT;
    }

    /**
     * The frame a kind is drawn with. Kind 10, the rope, takes the size of kind 4 as it does in
     * levels 1 to 10.
     */
    private Image frameOf(int kind) {
        // Only the kind's first frame is taken, which gives the size and the placeholder offsets.
        switch (kind) {
            case 6:
                return this.canvas.monsterFrames[0];
            case 7:
                return this.canvas.monkeyFrames[0];
            case 8:
                return this.canvas.b2Frames[0];
            case 9:
                return this.canvas.spiderFrames[0];
            case 10:
                // Kind 10 is sized by stone frame 4, so its bounds match the bottom stones.
                return this.canvas.obstacleFrames[0][4];
            default:
                // Other kinds index obstacleFrames[0] directly, so a kind must lie within that
                // array; the tables use 0 to 5 here.
                return this.canvas.obstacleFrames[0][kind];
        }
    }
}

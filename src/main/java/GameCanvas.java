/*
 * Runs a side-scrolling game on a MIDP Canvas. It holds every image, sprite pool, saved record and
 * audio player, and moves the program between screens by writing the shared static integer
 * GameState.state. The constructor fixes a 240 by 320 logical screen and builds the menu view.
 * loadImages then loads artwork, slices the font strips, creates the enemy and sprite pools, reads
 * saved progress and creates the hero, in that order. Once its thread is started, run asks for a
 * repaint about every 33 ms and paint hands drawing to MenuView, while key and pointer events
 * choose their action from GameState.state and the shared selection cursor; resetLevel lays out
 * the level named by currentLevel, directly for levels 1 to 10 and through LevelLoader above that,
 * and handleShopKey trades totalBananas for the item flags that the power-up keys spend and for
 * level unlocks.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Main game loop and rendering canvas for the platformer.
 * Handles game lifecycle, level loading, input, rendering, and audio.
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {

    // --- Screen and rendering ---
    MenuView menu = null;
    /**
     * Cursor on the current screen, counted from 1; 0 means nothing is picked, which is where
     * handleMenuPointer leaves it after a release. The arrow keys keep it within 1 to 5 on state
     * 1, 1 to 10 on state 5, 1 to 2 on states 2, 8, 9 and 22, 1 to 3 on states 6 and 12, and 1 to
     * 3 on shop pages 0 and 1.
     */
    int selection = 0;
    /**
     * Set to 240 by the constructor rather than read from the device. bgWidthX and bgWidthY are
     * reset from it, while paint clears the area given by the real getWidth and getHeight.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Float copies of the fixed size, pushed into GameState.screenWidth and GameState.screenHeight
     * so that the level layouts, which place objects relative to GameState.screenHeight, work in
     * the same 240 by 320 space.
     */
    float screenWidthF;
    float screenHeightF;
    /**
     * Each image field is filled by loadImages. loadImage returns null for any file that fails to
     * load, so a missing resource leaves its field null instead of stopping the loading at that
     * point.
     */
    Image logo;
    Image splash;
    Image backButton;
    Image menuBg;
    Image powerBar;
    Image pauseButton;
    Image menuButton;
    Image nextButton;
    Image repeatButton;
    Image missionCompleteImg;
    Image levelFailedImg;
    Image pauseImg;
    Image bananaCollectBox;
    Image totalBananaImg;
    Image lockOnImg;
    Image factoryImg;
    Image factory2Img;
    Image settingButton;
    Image congratsImg;
    Image gameCongratsImg;
    Image newGameButton;
    Image settingImg;
    Image aboutUsButton;
    Image aboutUsImg;
    Image helpButton;
    Image helpStory;
    Image shopIconImg;
    Image soundImg;
    Image musicImg;
    Image crossImg;
    Image playButton;
    Image selectionImg;
    Image exitButton;
    Image worldImg;
    Image selectLevelImg;
    Image lifeButton;
    Image worldLockImg;
    Image bgScroll;
    Image ropeImg;
    Image tapStartImg;

    // --- Sprite frames ---
    Image[] playerFrames;
    /**
     * playerTransFrames and playerAltFrames are loaded from the same files as transFrames and
     * playerFrames, with each load producing its own Image object.
     */
    Image[] playerTransFrames;
    Image[] playerAltFrames;
    Image[] transFrames;
    Image[] waveFrames;
    Image[] shopItemFrames;
    Image[] bugFrames;
    Image[] spiderFrames;
    Image[] powerBarFillFrames;
    Image[] bgScrollFrames;
    Image[] playerIdleFrames;
    Image[] playerWalkFrames;
    Image[] stoneFrames;
    Image[] b2Frames;
    Image[] arrowButtons;
    /**
     * Three rows of six. loadImages gives rows 0 and 1 the same six pictures and leaves row 2
     * unset, and the built-in level layouts size their obstacles from row 0, columns 1, 3 and 4.
     */
    Image[][] obstacleFrames;
    Image[] monsterFrames;
    Image[] shopButtons;
    Image[] candyButtons;
    Image[] juiceButtons;
    Image[] cakeButtons;
    Image[] ladduButtons;
    Image[] bananaPointButtons;
    Image[] bananaLevelIcons;
    Image[] collectibleImgs;
    /**
     * Ten equal-width slices of Font_Strip.png in left-to-right order, made by loadFontStrips.
     */
    Image[] fontDigits;
    Image[] monkeyFrames;
    Image[] levelLockButtons;

    // --- Game state and lifecycle ---
    public Thread gameThread;
    /**
     * Created as the last step of loadImages, so it stays null if any earlier step there throws.
     * resetLevel, keyReleased and the jump and power-up keys all dereference it directly.
     */
    Player2 hero;
    /**
     * collectibles and objectSprites hold the level layouts, with 80 and 50 slots made in
     * createObjects; menuCollectibles and menuObstacles are the smaller pools made in
     * createSprites.
     */
    Sprite[] collectibles;
    Sprite[] menuCollectibles;
    Enemy[] menuObstacles;
    Enemy[] objectSprites;
    private LevelLoader levelLoader;
    MIDlet midlet;
    /**
     * Slot 0 is built from Background.mid and is the only one set to loop; slots 1, 2 and 3 come
     * from Lavelcomp.mid, Power.mid and Down.mid, and playTrack rebuilds each of these when it
     * finds it PREFETCHED.
     */
    private Player[] players; // JME players
    /**
     * Frames per second, recomputed by run over windows just over one second long and printed
     * there.
     */
    private long fps;
    /**
     * Indexed by level number less one. Entries 10, 20, 30 and 40 are also written by the shop,
     * and entry 10 is compared against worldIndex in world select.
     */
    public int[] levelUnlocks = new int[50];
    /**
     * Shop purchase flags, each spent by one key: itemAOwned by key 5, itemBOwned by key 6,
     * itemCOwned by key 7 and itemDOwned by key 4. Shop page 0 sells D for 10, A for 10 and B for
     * 25; page 1 sells C for 50.
     */
    public boolean itemAOwned = false;
    public boolean itemBOwned = false;
    public boolean itemCOwned = false;
    public boolean itemDOwned = false;
    /**
     * Background scroll positions. resetLevel puts both offsets at 0 and both widths at
     * screenWidth, 240.
     */
    float bgOffsetX;
    float bgWidthX;
    /**
     * World x at which the current layout ends. resetLevel sets it for levels 1 to 10, where the
     * values range from 1800 to 3600.
     */
    float levelLength;
    float bgOffsetY;
    float bgWidthY;
    /**
     * scrollSpeed starts from this value and is halved by power-up key 6.
     */
    public float defaultScrollSpeed = 20.0F;
    /**
     * Starts equal to defaultScrollSpeed, 20; resetLevel does not set it back.
     */
    public float scrollSpeed = defaultScrollSpeed;
    float reservedX = 0.0F;
    float reservedY = 0.0F;
    float reservedSpeedX = 0.0F;
    float reservedSpeedY = 0.0F;
    float reservedTimer = 0.0F;
    float reservedScale = 0.0F;
    /**
     * Indexed by level less one, like levelUnlocks. createObjects zeroes it, and loadSaveData then
     * fills it from saveData.readBanana.
     */
    public int[] levelBananas = new int[50];
    /**
     * Level being played, 1 to 50. Level select sets it to worldIndex * 10 + selection, and the
     * next-level choice adds one but is refused at 50.
     */
    public int currentLevel;
    /**
     * World page in level select, changed by LEFT and RIGHT in state 4 in step with
     * menu.worldSlideOffset, which moves 10 per world. The key handler refuses LEFT at an offset
     * of 1 or below and RIGHT at 40 or above.
     */
    public int worldIndex = 0;
    public int totalBananas;
    /**
     * Highest level number that level select opens without an unlock entry. It is read from the
     * level record, and the shop's next-level item raises it, up to 50.
     */
    public int unlockedLevel;
    SaveData saveData = new SaveData();
    /**
     * 33 ms per frame, about 30 frames a second; run sleeps for whatever part of it a frame has
     * not used.
     */
    private int frameTargetMs;

    /**
     * Field initializers have already run when this body starts. It then sets the counters, fixes
     * the logical screen, builds MenuView, creates gameThread without starting it, loads every
     * asset and opens the audio players. Any exception ends the try silently, so a failure leaves
     * the later steps, such as opening the audio players, undone.
     */
    public GameCanvas(MIDlet midlet) {
        this.frameTargetMs = 33;
        this.animationTick = 0;
        this.tickCounter = 0;
        this.lives = 3;
        this.timeRemaining = 999;
        this.soundMode = 0;
        this.isWin = true;
        this.midlet = midlet;
        this.setFullScreenMode(true);
        // The logical screen is fixed at 240 by 320 whatever the device reports, and GameState
        // gets the same size as floats.
        this.screenWidth = 240;
        this.screenWidthF = 240.0F;
        this.screenHeight = 320;
        this.screenHeightF = 320.0F;
        GameState.screenWidth = this.screenWidthF;
        GameState.screenHeight = this.screenHeightF;
        // Starts in state 0. keyPressed has no branch for state 0, while pointer events in it go
        // to menu.handlePointer.
        GameState.state = 0;
        try {
            this.menu = new MenuView(this);
            this.gameThread = new Thread(this);

            // loadImages catches its own exceptions, so the player setup below still runs when
            // some asset fails.
            this.loadImages();
            // Slots are filled in the order 0, 3, 1, 2. If createPlayer throws for one file, that
            // slot and any filled after it stay null, and playTrack, playBackgroundMusic and
            // stopMusic swallow the exceptions this later causes.
            this.players = new Player[4];
            // Creating a player does not start playback; that waits for playBackgroundMusic or
            // playTrack.
            this.players[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/Background.mid"), "audio/midi");
            this.players[3] = Manager.createPlayer(this.getClass().getResourceAsStream("/Down.mid"), "audio/midi");
            this.players[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/Lavelcomp.mid"), "audio/midi");
            this.players[2] = Manager.createPlayer(this.getClass().getResourceAsStream("/Power.mid"), "audio/midi");
        } catch (Exception e) {
        }
    }

    /**
     * Pauses game or music when the app loses focus.
     */
    protected final void hideNotify() {
        // Canvas calls this when the screen is hidden. State 11 moves to state 6, whose FIRE
        // choice 2 later returns to state 10 and restarts the background music. State 16 stays
        // where it is with menu.menuPaused set, and the next key press in state 16 only clears
        // that flag. Both paths call stopMusic.
        try {
            if (GameState.state == 11) {
                GameState.state = 6;
                this.stopMusic();
            }
            if (GameState.state == 16) {
                this.menu.menuPaused = true;
                this.stopMusic();
            }
        } catch (Exception e) {
        }
    }

    private void loadImages() {
        // Several frame arrays, including playerIdleFrames, playerWalkFrames, bugFrames,
        // spiderFrames, monkeyFrames and b2Frames, load the same file into every slot, so their
        // frames are identical pictures.
        try {
            this.selectLevelImg = this.loadImage("selectlevel.png");
            this.worldImg = this.loadImage("world_img.png");
            this.lifeButton = this.loadImage("life_button.png");
            this.exitButton = this.loadImage("Button_Exit.png");
            this.bgScroll = this.loadImage("BgScrol1.jpg");
            this.logo = this.loadImage("logo.jpg");
            this.splash = this.loadImage("Splash.jpg");
            this.backButton = this.loadImage("Button_Back.png");
            this.menuBg = this.loadImage("Menu.jpg");
            this.powerBar = this.loadImage("Power_Bar.png");
            this.menuButton = this.loadImage("MenuButton.png");
            this.nextButton = this.loadImage("Next_Button.png");
            this.repeatButton = this.loadImage("Repeat_Level_Button.png");
            this.missionCompleteImg = this.loadImage("Mission_Complete.png");
            this.bananaCollectBox = this.loadImage("Banana_Collect_Box.png");
            this.pauseButton = this.loadImage("Button_Pause.png");
            this.levelFailedImg = this.loadImage("Level_Failed.png");
            this.pauseImg = this.loadImage("Pause.png");
            this.settingButton = this.loadImage("Setting_Button.png");
            this.totalBananaImg = this.loadImage("Total_Banana.png");
            this.lockOnImg = this.loadImage("Lock_on.png");
            this.loadImage("Gift_on.png");
            this.factoryImg = this.loadImage("Factory.png");
            this.newGameButton = this.loadImage("New_Game.png");
            this.settingImg = this.loadImage("Setting.png");
            this.aboutUsButton = this.loadImage("About_US.png");
            this.loadImage("Rate_Us.png");
            this.helpButton = this.loadImage("Help.png");
            this.shopIconImg = this.loadImage("Shop_icon.png");
            this.factory2Img = this.loadImage("Factory_2.png");
            this.soundImg = this.loadImage("Sound.png");
            this.musicImg = this.loadImage("Music.png");
            this.crossImg = this.loadImage("Cross.png");
            this.playButton = this.loadImage("Play_Button.png");
            this.helpStory = this.loadImage("Help_Story.png");
            this.aboutUsImg = this.loadImage("aboutus.png");
            this.loadImage("Demo.png");
            this.ropeImg = this.loadImage("Rope.png");
            this.tapStartImg = this.loadImage("TapStart.png");
            this.bananaLevelIcons = new Image[2];
            this.bananaLevelIcons[0] = this.loadImage("Banana_Level_Off.png");
            this.bananaLevelIcons[1] = this.loadImage("Banana_Level_On.png");
            this.bgScrollFrames = new Image[3];
            int index;
            // The bound is length - 1, so this fills slots 0 and 1 from BgScrol0.jpg and
            // BgScrol1.jpg; slot 2 is not assigned here.
            for (index = 0; index < this.bgScrollFrames.length - 1; ++index) {
                this.bgScrollFrames[index] = this.loadImage("BgScrol" + index + ".jpg");
            }
            this.playerFrames = new Image[9];
            this.playerTransFrames = new Image[1];
            this.playerAltFrames = new Image[9];
            this.transFrames = new Image[1];
            // File numbers start at 1: index 0 loads player (1).png and index 8 loads player
            // (9).png.
            for (index = 0; index < this.playerFrames.length; ++index) {
                this.playerFrames[index] = this.loadImage("player (" + (index + 1) + ").png");
                this.playerAltFrames[index] = this.loadImage("player (" + (index + 1) + ").png");
            }
            this.transFrames[0] = this.loadImage("playertrans.png");
            this.playerTransFrames[0] = this.loadImage("playertrans.png");

            this.playerIdleFrames = new Image[2];
            for (index = 0; index < this.playerIdleFrames.length; ++index) {
                this.playerIdleFrames[index] = this.loadImage("player (1).png");
            }

            this.playerWalkFrames = new Image[2];
            for (index = 0; index < this.playerWalkFrames.length; ++index) {
                this.playerWalkFrames[index] = this.loadImage("player (1).png");
            }

            // Stone frames load s0.png to s3.png into slots 0 to 3.
            this.stoneFrames = new Image[4];
            for (index = 0; index < this.stoneFrames.length; ++index) {
                this.stoneFrames[index] = this.loadImage("s" + index + ".png");
            }
            this.shopItemFrames = new Image[3];
            for (index = 0; index < this.shopItemFrames.length; ++index) {
                this.shopItemFrames[index] = this.loadImage("Shop_item" + index + ".png");
            }
            // Wave files are numbered from 1, so slot 0 holds w_1.png and slot 4 holds w_5.png.
            this.waveFrames = new Image[5];
            for (index = 0; index < this.waveFrames.length; ++index) {
                this.waveFrames[index] = this.loadImage("w_" + (index + 1) + ".png");
            }
            this.bugFrames = new Image[2];
            for (index = 0; index < this.bugFrames.length; ++index) {
                this.bugFrames[index] = this.loadImage("Bug1.png");
            }
            this.spiderFrames = new Image[4];
            this.spiderFrames[0] = this.loadImage("Spider0.png");
            this.spiderFrames[1] = this.loadImage("Spider0.png");
            this.spiderFrames[2] = this.loadImage("Spider0.png");
            this.spiderFrames[3] = this.loadImage("Spider0.png");
            this.obstacleFrames = new Image[3][6];

            this.obstacleFrames[0][0] = this.loadImage("Monster_fan00.png");
            this.obstacleFrames[1][0] = this.loadImage("Monster_fan00.png");
            this.obstacleFrames[0][1] = this.loadImage("StonObject11.png");
            this.obstacleFrames[1][1] = this.loadImage("StonObject11.png");
            this.obstacleFrames[0][2] = this.loadImage("Ston_Drop12.png");
            this.obstacleFrames[1][2] = this.loadImage("Ston_Drop12.png");
            this.obstacleFrames[0][3] = this.loadImage("Ston_Object_Round13.png");
            this.obstacleFrames[1][3] = this.loadImage("Ston_Object_Round13.png");
            this.obstacleFrames[0][4] = this.loadImage("Ston_Object_State14.png");
            this.obstacleFrames[1][4] = this.loadImage("Ston_Object_State14.png");
            this.obstacleFrames[0][5] = this.loadImage("MonsterRope15.png");
            this.obstacleFrames[1][5] = this.loadImage("MonsterRope15.png");

            // Slot 0 is Banana.png, which every built-in layout uses to size its collectibles;
            // slot 1 is Laddu.png.
            this.collectibleImgs = new Image[2];

            this.collectibleImgs[0] = this.loadImage("Banana.png");
            this.collectibleImgs[1] = this.loadImage("Laddu.png");

            this.congratsImg = this.loadImage("Congratulation.png");
            this.gameCongratsImg = this.loadImage("GameCongratulation.png");

            this.arrowButtons = new Image[2];

            this.arrowButtons[0] = this.loadImage("Button-Right.png");
            this.arrowButtons[1] = this.loadImage("Button_Left.png");

            this.shopButtons = new Image[2];

            this.shopButtons[0] = this.loadImage("Button_Shop_On.png");
            this.shopButtons[1] = this.loadImage("Button_Shop_Off.png");

            this.candyButtons = new Image[2];

            this.candyButtons[0] = this.loadImage("CandyOn.png");
            this.candyButtons[1] = this.loadImage("CandyOff.png");

            this.ladduButtons = new Image[2];

            this.ladduButtons[0] = this.loadImage("Laddu_Boost_On.png");
            this.ladduButtons[1] = this.loadImage("Laddu_Boost_Off.png");

            this.cakeButtons = new Image[2];

            this.cakeButtons[0] = this.loadImage("CakeOn.png");
            this.cakeButtons[1] = this.loadImage("CakeOff.png");

            this.juiceButtons = new Image[2];
            this.juiceButtons[0] = this.loadImage("JuiceOn.png");
            this.juiceButtons[1] = this.loadImage("JuiceOff.png");

            this.bananaPointButtons = new Image[2];

            this.bananaPointButtons[0] = this.loadImage("Banana_Point.png");
            this.bananaPointButtons[1] = this.loadImage("Banana_Point_Off.png");

            this.levelLockButtons = new Image[2];

            this.levelLockButtons[0] = this.loadImage("Level_Lock_On.png");
            this.levelLockButtons[1] = this.loadImage("Level_Lock_Off.png");

            this.worldLockImg = this.loadImage("WorldLock0.png");

            // Slots 0 and 2 load the same file, monst1.png, with monst2.png between them.
            this.monsterFrames = new Image[3];
            this.monsterFrames[0] = this.loadImage("monst1.png");
            this.monsterFrames[1] = this.loadImage("monst2.png");
            this.monsterFrames[2] = this.loadImage("monst1.png");

            this.monkeyFrames = new Image[3];
            for (index = 0; index < this.monkeyFrames.length; ++index) {
                this.monkeyFrames[index] = this.loadImage("monkey2.png");
            }
            this.b2Frames = new Image[3];
            for (index = 0; index < this.b2Frames.length; ++index) {
                this.b2Frames[index] = this.loadImage("b2.png");
            }

            this.selectionImg = this.loadImage("selection.png");
            try {
                // A second MenuView replaces the one built in the constructor, now that the images
                // above are set. Its own failure is caught here, so the steps after it still run.
                this.menu = new MenuView(this);
            } catch (Exception e) {
            }

            // Order matters here. createObjects zeroes levelBananas, so loadSaveData must run after
            // it for the saved counts to survive. A null image from loadImage that is used here
            // throws, and the outer catch then skips every step after it, including creating the
            // hero.
            this.loadFontStrips();
            this.createSprites();
            this.createObjects();
            this.loadSaveData();
            this.hero = new Player2(this);
        } catch (Exception e) {
        }
    }

    /**
     * Loads high scores, banana counts, and currency from persistent storage.
     */
    private void loadSaveData() {
        // A readMisc result of 0 is taken to mean an empty store. One record each is then written
        // for misc ("1"), level ("1") and total bananas ("0"), plus one single-zero record per
        // level for scores and for bananas, 50 of each. Both paths then read every value back from
        // saveData, so a first run and a later run fill the fields the same way.
        if (this.saveData.readMisc() == 0) {
            this.saveData.addMisc("1");
            this.saveData.addLevel("1");
            int index;
            for (index = 0; index < this.levelUnlocks.length; ++index) {
                this.saveData.addScores(new int[1]);
            }
            for (index = 0; index < this.levelBananas.length; ++index) {
                this.saveData.addBananas(new int[1]);
            }
            this.saveData.addTotalBanana("0");
        }
        int index;
        for (index = 0; index < this.levelUnlocks.length; ++index) {
            this.levelUnlocks[index] = this.saveData.readScore(index);
        }
        for (index = 0; index < this.levelBananas.length; ++index) {
            this.levelBananas[index] = this.saveData.readBanana(index);
        }
        // unlockedLevel comes from the level record and totalBananas from the total banana record.
        this.unlockedLevel = this.saveData.readLevel();
        this.totalBananas = this.saveData.readTotalBanana();
    }

    /**
     * Creates the pools of enemies and sprites.
     */
    private void createSprites() {
        // The menu run's pools are sized once here and reused for every run: 12 obstacles and 17
        // bananas.
        this.menuObstacles = new Enemy[12];
        int index;
        for (index = 0; index < this.menuObstacles.length; ++index) {
            this.menuObstacles[index] = new Enemy(this);
        }
        this.menuCollectibles = new Sprite[17];
        for (index = 0; index < this.menuCollectibles.length; ++index) {
            this.menuCollectibles[index] = new Sprite(this);
        }
    }

    /**
     * Clears the best banana counts and creates the level objects and the level loader.
     */
    private void createObjects() {
        int index;
        for (index = 0; index < this.levelBananas.length; ++index) {
            this.levelBananas[index] = 0;
        }
        // Level layouts use objectSprites up to index 11 and collectibles up to index 2, well
        // inside 50 and 80.
        this.objectSprites = new Enemy[50];
        for (index = 0; index < this.objectSprites.length; ++index) {
            this.objectSprites[index] = new Enemy(this);
        }
        this.collectibles = new Sprite[80];
        for (index = 0; index < this.collectibles.length; ++index) {
            this.collectibles[index] = new Sprite(this);
        }
        // LevelLoader is given this canvas after the pools exist. resetLevel calls its loadStage
        // methods for levels 11 and up and reads its canvas field for the built-in layouts.
        this.levelLoader = new LevelLoader(this);
    }

    /**
     * Resets all gameplay state and loads the current level content.
     */
    final void resetLevel() {
        // Restores the per-level counters, then fills objectSprites and collectibles for
        // currentLevel. For levels 1 to 10 it only overwrites the slots it spawns and sets the two
        // counts; it does not clear slots left over from a previous layout. Callers change
        // currentLevel first and set GameState.state to 10 afterwards.
        this.tickCounter = 0;
        this.isWin = true;
        // 999 is the starting value for both the remaining time and its start mark.
        this.timeRemaining = 999;
        this.timerStart = 999;
        // soundMode flips between 0 and 1 on each reset, and any other value is left as it is. The
        // constructor sets it to 0, so the first reset gives 1.
        if (this.soundMode == 0) {
            this.soundMode = 1;
        } else if (this.soundMode == 1) {
            this.soundMode = 0;
        }
        this.lives = 3;
        this.scrollProgress = 0f;
        // These calls advance GameState.random by two draws; their results are not kept.
        GameState.random.nextInt(this.getHeight());
        GameState.random.nextInt(this.getHeight());
        this.bgOffsetX = 0f;
        this.bgWidthX = this.screenWidth;
        this.bgOffsetY = 0f;
        this.bgWidthY = this.screenWidth;
        // The three slide speeds return to 5. The next-level and repeat choices set the same
        // values again after calling this method.
        this.menu.slideSpeedX = 5f;
        this.menu.slideSpeedY = 5f;
        this.menu.slideSpeedZ = 5f;
        // The hero is placed at x equal to the width of playerFrames[0] and at y equal to half of
        // GameState.screenHeight, which is 160 on the fixed 320-pixel screen. playerFrames[0] must
        // have loaded for this to work.
        this.hero.reset(this.playerFrames[0].getWidth(), GameState.screenHeight / 2f);

        // Levels 11 to 50 go to a LevelLoader stage in blocks of five: 11 to 15 to loadStage2, and
        // so on up to 46 to 50 to loadStage9. For example, level 23 runs loadStage4. Any other
        // number, such as 0, lays out nothing and leaves the previous counts and slots in place.
        switch (this.currentLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10: {
                // The built-in layouts write through levelLoader.canvas and switch on its
                // currentLevel; levelLoader was constructed with this canvas in createObjects.
                GameCanvas game = this.levelLoader.canvas;
                switch (game.currentLevel) {
                    case 1:
                        // In every case obstacleCount and collectibleCount equal the number of
                        // objectSprites and collectibles slots spawned, and levelLength is set
                        // beyond the last spawned x. Example: level 1 spawns up to x 1900 and ends
                        // at 2300.
                        GameState.obstacleCount = 3;
                        GameState.collectibleCount = 3;
                        // spawn takes x, y, width, height and a type number. The y values
                        // GameState.screenHeight minus half an image height, and half an image
                        // height, lie that far above the bottom edge and below the top edge: for
                        // an image 40 high on the 320 screen they are 300 and 20. Some calls pass
                        // only half the image height as the height argument.
                        game.objectSprites[0].spawn(650.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[1].spawn(1100.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.objectSprites[2].spawn(1900.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 10);
                        game.collectibles[0].spawn(900.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[1].spawn(1200.0F, 200.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[2].spawn(1000.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.levelLength = 2300.0F;
                        break;
                    // Level 2 keeps level 1's first obstacle and its three collectibles, moves the
                    // top obstacle forward to x 900 and ends at 1800, the shortest end used by the
                    // built-in layouts.
                    case 2:
                        GameState.obstacleCount = 3;
                        GameState.collectibleCount = 3;
                        game.objectSprites[0].spawn(650.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[1].spawn(900.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[2].spawn(1100.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.collectibles[0].spawn(900.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[1].spawn(1200.0F, 200.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[2].spawn(1000.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.levelLength = 1800.0F;
                        break;
                    // Level 3 adds a type 6 obstacle sized from monsterFrames. Its y is
                    // GameState.screenHeight plus half its height, which lies below the 320-pixel
                    // bottom edge, and it shares x 900 with the top obstacle.
                    case 3:
                        GameState.obstacleCount = 4;
                        GameState.collectibleCount = 3;
                        game.objectSprites[0].spawn(650.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[1].spawn(900.0F, GameState.screenHeight + game.monsterFrames[0].getHeight() / 2, game.monsterFrames[0].getWidth(), game.monsterFrames[0].getHeight(), 6);
                        game.objectSprites[2].spawn(900.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[3].spawn(1100.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.collectibles[0].spawn(900.0F, 195.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[1].spawn(1200.0F, 200.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[2].spawn(1000.0F, 100.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.levelLength = 1800.0F;
                        break;
                    // Level 4 is level 2 plus a fourth, full-height type 10 obstacle at x 1900,
                    // with the third collectible moved to x 2200.
                    case 4:
                        GameState.obstacleCount = 4;
                        GameState.collectibleCount = 3;
                        game.objectSprites[0].spawn(650.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[1].spawn(900.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[2].spawn(1100.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.objectSprites[3].spawn(1900.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 10);
                        game.collectibles[0].spawn(900.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[1].spawn(1200.0F, 200.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[2].spawn(2200.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.levelLength = 2800.0F;
                        break;
                    // Level 5 is level 4 with one more bottom type 4 obstacle inserted at x 1700,
                    // before the one at x 1900.
                    case 5:
                        GameState.obstacleCount = 5;
                        GameState.collectibleCount = 3;
                        game.objectSprites[0].spawn(650.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[1].spawn(900.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[2].spawn(1100.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.objectSprites[3].spawn(1700.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.objectSprites[4].spawn(1900.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 10);
                        game.collectibles[0].spawn(900.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[1].spawn(1200.0F, 200.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[2].spawn(2200.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.levelLength = 2800.0F;
                        break;
                    // Level 6 spreads six obstacles from x 610 to x 2310; the last one is 490
                    // short of the end at 2800.
                    case 6:
                        GameState.obstacleCount = 6;
                        GameState.collectibleCount = 3;
                        game.objectSprites[0].spawn(610.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[1].spawn(810.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[2].spawn(860.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[3].spawn(1060.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.objectSprites[4].spawn(1260.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[5].spawn(2310.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.collectibles[0].spawn(910.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[1].spawn(1710.0F, 100.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[2].spawn(2260.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.levelLength = 2800.0F;
                        break;
                    // Level 7 is level 6 without the obstacle at x 2310, so obstacleCount drops to
                    // 5.
                    case 7:
                        GameState.obstacleCount = 5;
                        GameState.collectibleCount = 3;
                        game.objectSprites[0].spawn(610.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[1].spawn(810.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[2].spawn(860.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[3].spawn(1060.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.objectSprites[4].spawn(1260.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.collectibles[0].spawn(910.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[1].spawn(1710.0F, 100.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[2].spawn(2260.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.levelLength = 2800.0F;
                        break;
                    // Level 8 keeps level 6's first five obstacles and adds a type 3 obstacle at x
                    // 1710, y 300, sized from column 3, then a bottom type 4 at x 2110 and a top
                    // type 10 at x 2310.
                    case 8:
                        GameState.obstacleCount = 8;
                        GameState.collectibleCount = 3;
                        game.objectSprites[0].spawn(610.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[1].spawn(810.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[2].spawn(860.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[3].spawn(1060.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.objectSprites[4].spawn(1260.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[5].spawn(1710.0F, 300.0F, game.obstacleFrames[0][3].getWidth(), game.obstacleFrames[0][3].getHeight(), 3);
                        game.objectSprites[6].spawn(2110.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.objectSprites[7].spawn(2310.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.collectibles[0].spawn(910.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[1].spawn(1710.0F, 100.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[2].spawn(2260.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.levelLength = 2800.0F;
                        break;
                    // Level 9 uses all 12 obstacle slots of the built-in layouts, reaching x 3100
                    // with the end at 3600. It mixes in type 1 obstacles at a fixed y of 200,
                    // sized from column 1, and type 3 ones at y 300 and 250.
                    case 9:
                        GameState.obstacleCount = 12;
                        GameState.collectibleCount = 3;
                        game.objectSprites[0].spawn(500.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 10);
                        game.objectSprites[1].spawn(600.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.objectSprites[2].spawn(850.0F, 200.0F, game.obstacleFrames[0][1].getWidth(), game.obstacleFrames[0][1].getHeight(), 1);
                        game.objectSprites[3].spawn(1050.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[4].spawn(1400.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 10);
                        game.objectSprites[5].spawn(1600.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[6].spawn(1700.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 10);
                        game.objectSprites[7].spawn(2000.0F, 300.0F, game.obstacleFrames[0][3].getWidth(), game.obstacleFrames[0][3].getHeight(), 3);
                        game.objectSprites[8].spawn(2300.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[9].spawn(2500.0F, 200.0F, game.obstacleFrames[0][1].getWidth(), game.obstacleFrames[0][1].getHeight(), 1);
                        game.objectSprites[10].spawn(2800.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 10);
                        game.objectSprites[11].spawn(3100.0F, 250.0F, game.obstacleFrames[0][3].getWidth(), game.obstacleFrames[0][3].getHeight(), 3);
                        game.collectibles[0].spawn(1000.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[1].spawn(1900.0F, 200.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[2].spawn(2500.0F, 250.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.levelLength = 3600.0F;
                        break;
                    // Level 10 copies level 9, except that objectSprites[4] at x 1400 is given
                    // type 3 instead of 10 while keeping column 4's size and the top position.
                    case 10:
                        GameState.obstacleCount = 12;
                        GameState.collectibleCount = 3;
                        game.objectSprites[0].spawn(500.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 10);
                        game.objectSprites[1].spawn(600.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 4);
                        game.objectSprites[2].spawn(850.0F, 200.0F, game.obstacleFrames[0][1].getWidth(), game.obstacleFrames[0][1].getHeight(), 1);
                        game.objectSprites[3].spawn(1050.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight() / 2, 10);
                        game.objectSprites[4].spawn(1400.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 3);
                        game.objectSprites[5].spawn(1600.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[6].spawn(1700.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 10);
                        game.objectSprites[7].spawn(2000.0F, 300.0F, game.obstacleFrames[0][3].getWidth(), game.obstacleFrames[0][3].getHeight(), 3);
                        game.objectSprites[8].spawn(2300.0F, GameState.screenHeight - game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 4);
                        game.objectSprites[9].spawn(2500.0F, 200.0F, game.obstacleFrames[0][1].getWidth(), game.obstacleFrames[0][1].getHeight(), 1);
                        game.objectSprites[10].spawn(2800.0F, game.obstacleFrames[0][4].getHeight() / 2, game.obstacleFrames[0][4].getWidth(), game.obstacleFrames[0][4].getHeight(), 10);
                        game.objectSprites[11].spawn(3100.0F, 250.0F, game.obstacleFrames[0][3].getWidth(), game.obstacleFrames[0][3].getHeight(), 3);
                        game.collectibles[0].spawn(1000.0F, 300.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[1].spawn(1900.0F, 200.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.collectibles[2].spawn(2500.0F, 250.0F, game.collectibleImgs[0].getWidth(), game.collectibleImgs[0].getHeight(), 0);
                        game.levelLength = 3600.0F;
                        break;
                    default:
                        break;
                }
                return;
            }
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                this.levelLoader.loadStage2();
                return;
            }
            case 16:
            case 17:
            case 18:
            case 19:
            case 20: {
                this.levelLoader.loadStage3();
                return;
            }
            case 21:
            case 22:
            case 23:
            case 24:
            case 25: {
                this.levelLoader.loadStage4();
                return;
            }
            case 26:
            case 27:
            case 28:
            case 29:
            case 30: {
                this.levelLoader.loadStage5();
                return;
            }
            case 31:
            case 32:
            case 33:
            case 34:
            case 35: {
                this.levelLoader.loadStage6();
                return;
            }
            case 36:
            case 37:
            case 38:
            case 39:
            case 40: {
                this.levelLoader.loadStage7();
                return;
            }
            case 41:
            case 42:
            case 43:
            case 44:
            case 45: {
                this.levelLoader.loadStage8();
                return;
            }
            case 46:
            case 47:
            case 48:
            case 49:
            case 50: {
                this.levelLoader.loadStage9();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Slices font and power bar strip images into individual digit/frame images.
     */
    private void loadFontStrips() {
        // Each strip is cut into equal-width pieces with integer arithmetic: piece i starts at i *
        // width / count and is width / count pixels wide. A 205-pixel font strip gives 20-pixel
        // digits starting at x 0, 20, 41, 61 and so on, so the leftover pixels are spread between
        // the pieces. Transform 0 copies each region without rotation or mirroring.
        this.fontDigits = new Image[10];
        this.powerBarFillFrames = new Image[4];
        Image strip = this.loadImage("Font_Strip.png");
        int index;
        for (index = 0; index < this.fontDigits.length; ++index) {
            this.fontDigits[index] = Image.createImage(strip, index * strip.getWidth() / this.fontDigits.length, 0, strip.getWidth() / this.fontDigits.length, strip.getHeight(), 0);
        }
        Image fillStrip = this.loadImage("Power_Bar_Fill.png");
        for (index = 0; index < this.powerBarFillFrames.length; ++index) {
            this.powerBarFillFrames[index] = Image.createImage(fillStrip, index * fillStrip.getWidth() / this.powerBarFillFrames.length, 0, fillStrip.getWidth() / this.powerBarFillFrames.length, fillStrip.getHeight(), 0);
        }
    }

    public final void pointerPressed(int xPosition, int yPosition) {
        // Across the pointer methods, event type 0 is a press, 1 a drag and 2 a release. On state
        // 1, presses go to handleMenuPointer; on states 19 and 24 they are dropped; in every other
        // state they go to menu.handlePointer.
        if (GameState.state == 1) {
            this.handleMenuPointer(0, xPosition, yPosition);
            return;
        }
        if ((GameState.state != 19) && (GameState.state != 24)) {
            this.menu.handlePointer(0, xPosition, yPosition);
        }
    }

    protected final void pointerDragged(int xPosition, int yPosition) {
        // Drags are forwarded in every state, including 1, 19 and 24, where presses and releases
        // take other paths.
        this.menu.handlePointer(1, xPosition, yPosition);
    }

    public final void pointerReleased(int xPosition, int yPosition) {
        // Releases follow the same routing as presses. On state 1 it is the release, type 2, that
        // makes handleMenuPointer act on the highlighted item.
        if (GameState.state == 1) {
            this.handleMenuPointer(2, xPosition, yPosition);
            return;
        }
        if ((GameState.state != 19) && (GameState.state != 24)) {
            this.menu.handlePointer(2, xPosition, yPosition);
        }
    }

    int animationTick;

    /**
     * resetLevel sets scrollProgress back to 0 at the start of each level.
     */
    float scrollProgress;

    int tickCounter;

    /**
     * lives starts at 3, and resetLevel puts it back to 3 for each level.
     */
    int lives;

    /**
     * timerStart and timeRemaining both start a level at 999.
     */
    int timerStart;

    int timeRemaining;

    int soundMode;

    /**
     * Set to true by the constructor and by resetLevel. In state 10 a key press moves on to state
     * 11 only while it is false.
     */
    boolean isWin;

    protected final void keyReleased(int keyCode) {
        // Acts only in states 11 and 16, and for any key. A velocityY below -4.5, such as -8, is
        // raised to -4.5, and jumpingUp is cleared.
        if (GameState.state == 11 || GameState.state == 16) {
            if (this.hero.velocityY < -4.5f) {
                this.hero.velocityY = -4.5f;
            }
            this.hero.jumpingUp = false;
        }
    }

    protected final void keyPressed(int keyCode) {
        // gameAction is read from the raw key code before the letter keys are remapped, so the
        // remap affects only the numeric power-up switch. Handling runs in three passes: a switch
        // on the state that can swallow the key, a switch on the key code for codes -7 and -6 and
        // the power-ups, and a switch on the game action for navigation. A key that gets past the
        // first pass can act in both of the later ones.
        int gameAction = this.getGameAction(keyCode);

        // Map letter keys to the number keys used for power-ups
        if (keyCode == 102) {
            // In ASCII, 102 'f' becomes '4', 103 'g' becomes '5', 104 'h' becomes '6', and 118 'v'
            // becomes '7'.
            keyCode = KEY_NUM4;
        }
        if (keyCode == 103) {
            keyCode = KEY_NUM5;
        }
        if (keyCode == 104) {
            keyCode = KEY_NUM6;
        }
        if (keyCode == 118) {
            keyCode = KEY_NUM7;
        }

        switch (GameState.state) {
            // In state 10 with isWin true, as resetLevel leaves it, every key is swallowed here.
            // Once isWin is false, any key starts state 11 with selection 0.
            case 10: {
                if (!this.isWin) {
                    GameState.state = 11;
                    this.selection = 0;
                }
                return;
            }
            case 16: {
                if (this.menu.menuPaused) {
                    this.menu.menuPaused = false;
                    return;
                }
                break;
            }
            // Any key on state 18 returns to the main menu with item 1 highlighted at a scale of
            // 1.2.
            case 18: {
                this.menu.reset();
                this.selection = 1;
                this.menu.scaleItem1 = 1.2f;
                GameState.state = 1;
                return;
            }
            // State 21 ignores every key.
            case 21: {
                return;
            }
        }
        switch (keyCode) {
            // Key -7 steps back. From state 13 it returns to the screen recorded by the flag that
            // was set on the way in: fromLevelFailed goes to 8, fromLevelComplete to 12, fromPause
            // to 6, and no flag to state 1.
            case -7: {
                switch (GameState.state) {
                    case 13: {
                        if (this.menu.fromLevelFailed) {
                            GameState.state = 8;
                        } else if (this.menu.fromLevelComplete) {
                            GameState.state = 12;
                        } else if (this.menu.fromPause) {
                            GameState.state = 6;
                        } else {
                            GameState.state = 1;
                            this.menu.reset();
                        }
                        break;
                    }
                    case 2: {
                        // fromPause is set when state 2 is opened from state 6, so back returns
                        // there. Otherwise the menu runs its back press for 0.225.
                        if (this.menu.fromPause) {
                            GameState.state = 6;
                            this.menu.fromPause = false;
                            break;
                        }
                        this.menu.backPressed = true;
                        this.menu.pressTimer = 0.225f;
                        break;
                    }
                    // Back from state 11 goes to state 6 with option 1 highlighted and stops the
                    // music. This is the move hideNotify makes, plus the cursor change.
                    case 11: {
                        GameState.state = 6;
                        this.selection = 1;
                        this.stopMusic();
                        break;
                    }
                    // Back from level select, state 5, resets the menu and returns to world
                    // select, state 4.
                    case 5: {
                        this.menu.reset();
                        GameState.state = 4;
                        break;
                    }
                    // States 3, 4 and 20 start the menu's timed back press of 0.225, while state
                    // 16 drops straight to state 1. Both leave selection on 1.
                    case 3:
                    case 4:
                    case 16:
                    case 20: {
                        if (GameState.state == 16) {
                            GameState.state = 1;
                            this.menu.reset();
                        } else {
                            this.menu.backPressed = true;
                            this.menu.pressTimer = 0.225f;
                        }
                        this.selection = 1;
                        break;
                    }
                    // Back on the main menu moves to state 24, where pointer presses and releases
                    // are ignored.
                    case 1: {
                        GameState.state = 24;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            // Key -6 opens state 13 with selection 1 from states 4, 5, 6, 8 and 12. States 6, 8
            // and 12 first set a from flag so that key -7 can return to them; from 4 and 5 no flag
            // is set, and back then leads to state 1. The flags are cleared by FIRE choice 2 on
            // state 6 and by the next and repeat choices on states 9 and 12.
            case -6: {
                switch (GameState.state) {
                    case 4:
                    case 5: {
                        this.menu.reset();
                        GameState.state = 13;
                        this.selection = 1;
                        break;
                    }
                    case 6: {
                        this.menu.fromPause = true;
                        this.menu.reset();
                        GameState.state = 13;
                        this.selection = 1;
                        break;
                    }
                    case 8: {
                        this.menu.fromLevelFailed = true;
                        this.menu.reset();
                        GameState.state = 13;
                        this.selection = 1;
                        break;
                    }
                    case 12: {
                        this.menu.fromLevelComplete = true;
                        this.menu.reset();
                        GameState.state = 13;
                        this.selection = 1;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            // Power-up keys work only in states 11 and 16, because && binds tighter than ||. Key 4
            // spends one dashCount and clears itemDOwned, so the refill to 4 on the next level no
            // longer happens.
            case KEY_NUM4: {
                if (GameState.state != 11 && GameState.state != 16 || this.hero.dashCount <= 0) {
                    break;
                }
                // dashCount is checked to be above 0 before this decrement, so this key cannot
                // take it below 0.
                --this.hero.dashCount;
                this.hero.dashing = true;
                this.itemDOwned = false;
                if (GameState.state == 16) {
                    this.menu.menuPaused = false;
                }
                this.hero.horizontalSpeed = 5f;
                break;
            }
            // Key 5 spends itemAOwned to set hero.sliding and, like keys 6 and 7, sets
            // menu.bananaCount to 0.
            case KEY_NUM5: {
                if (GameState.state != 11 && GameState.state != 16 || !this.itemAOwned) {
                    break;
                }
                this.hero.sliding = true;
                if (GameState.state == 16) {
                    this.menu.menuPaused = false;
                }
                this.itemAOwned = false;
                this.menu.bananaCount = 0;
                break;
            }
            // Unlike keys 4, 5 and 6, key 7 clears menu.menuPaused in state 11 as well as in state
            // 16.
            case KEY_NUM7: {
                if (GameState.state != 11 && GameState.state != 16 || !this.itemCOwned) {
                    break;
                }
                this.hero.guarded = true;
                this.itemCOwned = false;
                this.menu.menuPaused = false;
                this.menu.bananaCount = 0;
                break;
            }
            // Key 6 spends itemBOwned to set hero.slowed. GameState.gravity is halved together
            // with scrollSpeed, so a second purchase and use brings scrollSpeed to 5 and gravity
            // to a quarter of its value before the first use.
            case KEY_NUM6: {
                if (GameState.state != 11 && GameState.state != 16 || !this.itemBOwned) {
                    break;
                }
                this.hero.slowed = true;
                this.itemBOwned = false;
                if (GameState.state == 16) {
                    this.menu.menuPaused = false;
                }
                this.menu.bananaCount = 0;
                // Halves both values on each use: scrollSpeed 20 becomes 10. itemBOwned is
                // cleared, so one purchase allows one use.
                scrollSpeed /= 2f;
                GameState.gravity /= 2f;
                break;
            }
        }

        // In state 13 every game action goes to handleShopKey.
        switch (gameAction) {
            case DOWN: {
                switch (GameState.state) {
                    case 13: {
                        this.handleShopKey(gameAction);
                        return;
                    }
                    // Settings has two rows: DOWN moves from 1 to 2 and wraps from 2 back to 1.
                    case 2: {
                        ++this.selection;
                        if (this.selection <= 2) break;
                        this.selection = 1;
                        return;
                    }
                    // Level select is a grid three wide. DOWN adds 3, and a result above 10 is
                    // taken back, so 4 becomes 7, while 9 becomes 12 and returns to 9. The reset
                    // to 1 is reached only when selection was already above 10.
                    case 5: {
                        this.selection += 3;
                        if (this.selection <= 10) break;
                        this.selection -= 3;
                        if (this.selection <= 10) break;
                        this.selection = 1;
                        return;
                    }
                    case 1: {
                        this.handleMenuKey(gameAction);
                        return;
                    }
                    default: {
                        return;
                    }
                }
                return;
            }
            case UP: {
                switch (GameState.state) {
                    case 13: {
                        this.handleShopKey(gameAction);
                        return;
                    }
                    // UP wraps from 1 to 2 between the two settings rows.
                    case 2: {
                        --this.selection;
                        if (this.selection <= 0) {
                            this.selection = 2;
                            return;
                        }
                        return;
                    }
                    // UP subtracts 3 and undoes it when the result is 0 or less, so 5 becomes 2,
                    // while 2 becomes -1 and goes back to 2. The value 10 is set only when
                    // selection started at 0 or below.
                    case 5: {
                        this.selection -= 3;
                        if (this.selection <= 0) {
                            this.selection += 3;
                            if (this.selection > 0) return;
                            this.selection = 10;
                            return;
                        }
                        return;
                    }
                    case 1: {
                        this.handleMenuKey(gameAction);
                        return;
                    }
                    // While the hero is not on the ground in states 11 and 16, UP caps a velocityY
                    // above 4.5, such as 7, at 4.5 and sets jumpingUp. On the ground it does
                    // nothing here.
                    case 11:
                    case 16: {
                        if (this.hero.onGround) return;
                        if (this.hero.velocityY > 4.5f) {
                            this.hero.velocityY = 4.5f;
                        }
                        this.hero.jumpingUp = true;
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case LEFT: {
                switch (GameState.state) {
                    case 13: {
                        this.handleShopKey(gameAction);
                        return;
                    }
                    // LEFT in world select moves back one world: the slide offset drops by 10,
                    // worldIndex drops by 1, and the menu starts its timed left press of 0.225
                    // with needsRedraw set. It is refused when the offset is 1 or less.
                    case 4: {
                        if (this.menu.worldSlideOffset <= 1) return;
                        this.menu.worldSlideOffset -= 10;
                        this.menu.leftPressed = true;
                        this.menu.pressTimer = 0.225f;
                        this.menu.dirty = false;
                        this.menu.needsRedraw = true;
                        --this.worldIndex;
                        return;
                    }
                    // LEFT in level select steps back one slot and wraps from 1 to 10.
                    case 5: {
                        --this.selection;
                        if (this.selection <= 0) {
                            this.selection = 10;
                        }
                        return;
                    }
                    case 1: {
                        this.handleMenuKey(gameAction);
                        return;
                    }
                    // States 8, 9 and 22 offer two choices, and states 6 and 12 offer three. LEFT
                    // wraps from 1 to the last choice of each.
                    case 6:
                    case 8:
                    case 9:
                    case 12:
                    case 22: {
                        --this.selection;
                        if (this.selection <= 0) {
                            if (GameState.state != 8 && GameState.state != 22 && GameState.state != 9) {
                                this.selection = 3;
                                return;
                            }
                            this.selection = 2;
                        }
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case RIGHT: {
                switch (GameState.state) {
                    case 13: {
                        this.handleShopKey(gameAction);
                        return;
                    }
                    // RIGHT in level select steps forward one slot and wraps from 10 to 1.
                    case 5: {
                        ++this.selection;
                        if (this.selection <= 10) break;
                        this.selection = 1;
                        return;
                    }
                    // RIGHT in world select mirrors LEFT and is refused once the offset is 40 or
                    // more. Starting from an offset of 0, that allows four steps, taking
                    // worldIndex from 0 to 4.
                    case 4: {
                        if (this.menu.worldSlideOffset >= 40) return;
                        this.menu.worldSlideOffset += 10;
                        this.menu.rightPressed = true;
                        this.menu.pressTimer = 0.225f;
                        this.menu.dirty = false;
                        this.menu.needsRedraw = true;
                        ++this.worldIndex;
                        return;
                    }
                    case 1: {
                        this.handleMenuKey(gameAction);
                        return;
                    }
                    // RIGHT wraps from 2 to 1 on states 8, 9 and 22, and from 3 to 1 on states 6
                    // and 12.
                    case 6:
                    case 8:
                    case 9:
                    case 12:
                    case 22: {
                        ++this.selection;
                        if (GameState.state == 8 || GameState.state == 22 || GameState.state == 9) {
                            if (this.selection <= 2) break;
                            this.selection = 1;
                            return;
                        }
                        if (this.selection <= 3) break;
                        this.selection = 1;
                        return;
                    }
                    default: {
                        return;
                    }
                }
                return;
            }
            case FIRE: {
                switch (GameState.state) {
                    case 13: {
                        this.handleShopKey(gameAction);
                        return;
                    }
                    case 2: {
                        // FIRE on settings toggles sfxEnabled for row 1 and musicEnabled for any
                        // other row. sfxEnabled gates playBackgroundMusic, and musicEnabled gates
                        // playTrack.
                        if (this.selection == 1) {
                            GameState.sfxEnabled = !GameState.sfxEnabled;
                            return;
                        }
                        GameState.musicEnabled = !GameState.musicEnabled;
                        return;
                    }
                    case 4: {
                        // && binds tighter than ||, so each test means (matching worldIndex and
                        // unlockedLevel above ten times it) or levelUnlocks[10] equal to that
                        // number on its own. The tests run in order without returning, so a later
                        // match overrides the selection set by an earlier one.
                        if (this.worldIndex == 0) {
                            GameState.state = 5;
                            this.selection = 1;
                        }
                        // For example, worldIndex 1 with unlockedLevel 5 and levelUnlocks[10] at 0
                        // passes no test after the first, so FIRE stays on state 4. With
                        // levelUnlocks[10] at 1, FIRE opens level select from any world.
                        if (this.worldIndex == 1 && this.unlockedLevel > 10 || this.levelUnlocks[10] == 1) {
                            GameState.state = 5;
                            this.selection = 1;
                        }
                        if (this.worldIndex == 2 && this.unlockedLevel > 20 || this.levelUnlocks[10] == 2) {
                            GameState.state = 5;
                            this.selection = 2;
                        }
                        if (this.worldIndex == 3 && this.unlockedLevel > 30 || this.levelUnlocks[10] == 3) {
                            GameState.state = 5;
                            this.selection = 3;
                        }
                        if (this.worldIndex == 4 && this.unlockedLevel > 40 || this.levelUnlocks[10] == 4) {
                            GameState.state = 5;
                            this.selection = 4;
                            return;
                        }
                        return;
                    }
                    case 23: {
                        // FIRE on state 23 opens the shop with the cursor on 1 for pages 0 and 1
                        // and on 2 for page 2, the same rule handleShopKey applies after a page
                        // change.
                        GameState.state = 13;
                        if (this.menu.shopPage < 2) {
                            this.selection = 1;
                            return;
                        }
                        this.selection = 2;
                        return;
                    }
                    case 5: {
                        // The level number is worldIndex * 10 + selection; for example, world 2,
                        // slot 3 is level 23. The level opens when its number is not above
                        // unlockedLevel, or when its levelUnlocks entry is 1.
                        this.currentLevel = this.worldIndex * 10 + this.selection;
                        // currentLevel is stored before the check, so it changes even when the
                        // level stays locked and FIRE does nothing more. For example, world 1,
                        // slot 3 gives level 13, which opens if unlockedLevel is 13 or more or if
                        // levelUnlocks[12] is 1.
                        if (this.currentLevel <= this.unlockedLevel || this.levelUnlocks[this.worldIndex * 10 + this.selection - 1] == 1) {
                            this.resetLevel();
                            GameState.state = 10;
                            return;
                        }
                        return;
                    }
                    case 8:
                    case 22: {
                        // On states 8 and 22, choice 1 leaves: state 22 goes to the main menu and
                        // clears all four item flags, and state 8 goes to level select. Any other
                        // choice plays again: state 22 restarts the state 16 run through
                        // menu.prepare and menu.refresh with a reset hero and no items, and state
                        // 8 replays currentLevel through resetLevel and goes to state 10.
                        if (gameAction != FIRE) return;
                        if (this.selection == 1) {
                            if (GameState.state == 22) {
                                GameState.state = 1;
                                this.menu.reset();
                                this.itemBOwned = false;
                                this.itemDOwned = false;
                                this.itemCOwned = false;
                                this.itemAOwned = false;
                                return;
                            }
                            GameState.state = 5;
                            return;
                        }
                        if (GameState.state == 22) {
                            this.menu.prepare();
                            this.menu.refresh();
                            this.hero.reset(this.playerFrames[0].getWidth(), GameState.screenHeight / 2f);
                            GameState.state = 16;
                            this.itemBOwned = false;
                            this.itemDOwned = false;
                            this.itemCOwned = false;
                            this.itemAOwned = false;
                            return;
                        }
                        this.resetLevel();
                        GameState.state = 10;
                        return;
                    }
                    case 6: {
                        if (gameAction != FIRE) return;
                        // On state 6, choice 2 resumes into state 10, clears the three from flags
                        // and starts the background music only when sfxEnabled is set. Choice 1
                        // goes to level select, and choice 3 opens settings with fromPause set so
                        // that key -7 brings it back here.
                        switch (this.selection) {
                            case 2: {
                                GameState.state = 10;
                                this.menu.fromLevelComplete = false;
                                this.menu.fromLevelFailed = false;
                                this.menu.fromPause = false;
                                if (GameState.sfxEnabled) {
                                    this.playBackgroundMusic(0);
                                    return;
                                }
                                this.stopMusic();
                                return;
                            }
                            case 1: {
                                GameState.state = 5;
                                return;
                            }
                            case 3: {
                                this.menu.fromPause = true;
                                GameState.state = 2;
                                return;
                            }
                        }
                        return;
                    }
                    case 1: {
                        this.handleMenuKey(gameAction);
                        return;
                    }
                    case 9:
                    case 12: {
                        if (gameAction != FIRE) return;
                        // States 9 and 12 share their choices: 1 goes to level select, 2 goes to
                        // the next level and 3 replays currentLevel.
                        switch (this.selection) {
                            case 2: {
                                // Level 50, whose end is state 9, is the last: there is no next.
                                if (this.currentLevel >= 50) return;
                                // currentLevel must be raised before resetLevel, which lays out
                                // whatever level it holds. dashCount refills to 4 only while
                                // itemDOwned is still set.
                                ++this.currentLevel;
                                this.resetLevel();
                                if (this.itemDOwned) {
                                    this.hero.dashCount = 4;
                                } else {
                                    this.hero.dashCount = 0;
                                }
                                GameState.state = 10;
                                this.menu.slideSpeedX = 5f;
                                this.menu.slideSpeedY = 5f;
                                this.menu.slideSpeedZ = 5f;
                                this.menu.fromLevelComplete = false;
                                this.menu.fromLevelFailed = false;
                                this.menu.fromPause = false;
                                return;
                            }
                            case 1: {
                                GameState.state = 5;
                                return;
                            }
                            case 3: {
                                // Replay keeps currentLevel and does not set hero.dashCount here.
                                this.resetLevel();
                                GameState.state = 10;
                                this.menu.slideSpeedX = 5f;
                                this.menu.slideSpeedY = 5f;
                                this.menu.slideSpeedZ = 5f;
                                this.menu.fromLevelComplete = false;
                                this.menu.fromLevelFailed = false;
                                this.menu.fromPause = false;
                                return;
                            }
                        }
                        return;
                    }
                }
                return;
            }
        }
    }

    public final void paint(Graphics g) {
        // Clears the whole device area to black using getWidth and getHeight, then lets MenuView
        // draw everything else. menu is null if MenuView construction threw, and then only the
        // black fill is drawn.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (this.menu != null) {
            this.menu.paint(g);
        }
    }

    public final void run() {
        long frameCount = 0L;
        long elapsed = 0L;
        Thread current = Thread.currentThread();
        while (current == this.gameThread) {
            // Each pass requests a repaint, measures how long the request took and sleeps for the
            // rest of frameTargetMs: a pass of 10 ms sleeps 23 ms, while a pass of 33 ms or more
            // still sleeps 5 ms. repaint only queues the painting, so the measured time covers the
            // request rather than the drawing. An interrupt during the sleep ends the loop.
            long frameStart = System.currentTimeMillis();
            this.repaint();
            long frameTime = System.currentTimeMillis() - frameStart;
            try {
                if (frameTime < this.frameTargetMs) {
                    Thread.sleep(this.frameTargetMs - frameTime);
                } else {
                    Thread.sleep(5L);
                }
            } catch (InterruptedException e) {
                break;
            }
            frameCount += 1L;
            // elapsed includes the sleeps, so the figure is the frame rate actually achieved: 31
            // frames over 1020 ms gives 31 / 1020 * 1000, about 30.4, stored as 30.
            if ((elapsed += System.currentTimeMillis() - frameStart) > 1000L) {
                this.fps = (long) ((double) frameCount / elapsed * 1000.0);
                System.out.println("fps: " + this.fps);
                frameCount = 0L;
                elapsed = 0L;
            }
        }
        // Garbage collection is requested once the loop ends.
        System.gc();
        Runtime.getRuntime().gc();
    }

    public final void playTrack(int trackIndex) {
        // Requests garbage collection first, then does nothing unless GameState.musicEnabled is
        // set.
        try {
            System.gc();
            if (GameState.musicEnabled) {
                // PREFETCHED is the state a player returns to after it reaches the end of its
                // media. A one-shot track in that state is released and rebuilt from its
                // resource before the next start. Indices 1 to 3 here must match the files opened
                // in the constructor.
                if (this.players[3] != null && this.players[3].getState() == Player.PREFETCHED) {
                    this.players[3].deallocate();
                    this.players[3] = Manager.createPlayer(this.getClass().getResourceAsStream("/Down.mid"), "audio/midi");
                }
                if (this.players[1] != null && this.players[1].getState() == Player.PREFETCHED) {
                    this.players[1].deallocate();
                    this.players[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/Lavelcomp.mid"), "audio/midi");
                }
                if (this.players[2] != null && this.players[2].getState() == Player.PREFETCHED) {
                    this.players[2].deallocate();
                    this.players[2] = Manager.createPlayer(this.getClass().getResourceAsStream("/Power.mid"), "audio/midi");
                }
                // A track that is still playing is not restarted. Only
                // players 1 to 3 are rebuilt above, so track 0 is started as it stands. A
                // trackIndex outside 0 to 3, or a slot left null by a failed load, throws and is
                // ignored by the catch.
                if (this.players[trackIndex].getState() != Player.STARTED) {
                    this.players[trackIndex].start();
                }
            }
        } catch (Exception exception) {
        }
    }

    public final void playBackgroundMusic(int trackIndex) {
        // Works only on player 0 and is gated by GameState.sfxEnabled, not by musicEnabled. The
        // player is set to loop without end with a loop count of -1 and started. If it is already
        // STARTED, the Mobile Media API rejects setLoopCount with an IllegalStateException, which
        // the catch absorbs, leaving the track playing.
        try {
            if (GameState.sfxEnabled) {
                System.gc();
                // stop also leaves a player PREFETCHED, so after stopMusic the background track is
                // rebuilt here and starts from its beginning instead of resuming. A newly created
                // player is still UNREALIZED and is started as it is.
                if (this.players[0] != null && this.players[0].getState() == Player.PREFETCHED) {
                    this.players[0].deallocate();
                    this.players[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/Background.mid"), "audio/midi");
                }
                this.players[0].setLoopCount(-1);
                this.players[0].start();
            }
        } catch (Exception e) {
        }
    }

    public final void stopMusic() {
        // Stops the players in the order 0, 3, 1, 2 inside one try, so a null slot ends the
        // sequence there and the players after it are not stopped.
        try {
            this.players[0].stop();
            this.players[3].stop();
            this.players[1].stop();
            this.players[2].stop();
        } catch (Exception e) {
        }
    }

    private static Image loadImage(String fileName) {
        // Resolves the name from the root of the application's resources by adding a leading
        // slash, and turns any exception, such as one for a missing file, into null.
        try {
            return Image.createImage("/" + fileName);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean handleMenuPointer(int eventType, int x, int y) {
        // Hit-tests five menu areas around positions from menu.xAt and menu.yAt, passing half of
        // each button image's width and height and 10. The tests run in order, so a point inside
        // two areas keeps the later one. selection is cleared first, so a point outside every area
        // leaves nothing picked, and a release there only resets the scales. On a press only the
        // highlight changes, with items 1 and 2 scaled to 1.2. On a release the picked item acts
        // as it does for FIRE in handleMenuKey, then both scales go back to 1 and selection to 0.
        // The method returns true in every case.
        this.selection = 0;
        if (MenuView.hit(this.menu.xAt(-0.245f), this.menu.yAt(0.43f), this.newGameButton.getWidth() / 2, this.newGameButton.getHeight() / 2, x, y, 10f)) {
            this.selection = 1;
            this.menu.scaleItem1 = 1.2f;
        }
        if (MenuView.hit(this.menu.xAt(-0.7f), this.menu.yAt(-0.02f), this.settingImg.getWidth() / 2, this.settingImg.getHeight() / 2, x, y, 10f)) {
            this.selection = 2;
            this.menu.scaleItem2 = 1.2f;
        }
        if (MenuView.hit(this.menu.xAt(-0.7f), this.menu.yAt(-0.48f), this.helpButton.getWidth() / 2, this.helpButton.getHeight() / 2, x, y, 10f)) {
            this.selection = 3;
        }
        if (MenuView.hit(this.menu.xAt(0.7f), this.menu.yAt(-0.01f), this.aboutUsButton.getWidth() / 2, this.aboutUsButton.getHeight() / 2, x, y, 10f)) {
            this.selection = 4;
        }
        // The fifth area uses aboutUsButton's size, the same as the fourth.
        if (MenuView.hit(this.menu.xAt(0.69f), this.menu.yAt(-0.48f), this.aboutUsButton.getWidth() / 2, this.aboutUsButton.getHeight() / 2, x, y, 10f)) {
            this.selection = 5;
        }
        if (eventType == 2) {
            switch (this.selection) {
                case 1: {
                    GameState.state = 4;
                    this.menu.reset();
                    break;
                }
                case 2: {
                    this.menu.helpPressed = true;
                    this.menu.pressTimer = 0.225f;
                    break;
                }
                case 3: {
                    this.menu.settingPressed = true;
                    this.menu.pressTimer = 0.225f;
                    break;
                }
                case 4: {
                    GameState.state = 20;
                    break;
                }
                case 5: {
                    this.midlet.notifyDestroyed();
                    break;
                }
            }
            this.menu.scaleItem2 = 1f;
            this.menu.scaleItem1 = 1f;
            this.selection = 0;
        }
        return true;
    }

    private void handleMenuKey(int gameAction) {
        // LEFT behaves as UP and RIGHT as DOWN, moving through items 1 to 5 and wrapping at both
        // ends. FIRE acts on the current item, and choice 2 also returns the cursor to 1.
        switch (gameAction) {
            case DOWN: {
                ++this.selection;
                if (this.selection <= 5) break;
                this.selection = 1;
                return;
            }
            case UP: {
                --this.selection;
                if (this.selection <= 0) {
                    this.selection = 5;
                    return;
                }
                return;
            }
            case LEFT: {
                --this.selection;
                if (this.selection <= 0) {
                    this.selection = 5;
                    return;
                }
                return;
            }
            case RIGHT: {
                ++this.selection;
                if (this.selection <= 5) break;
                this.selection = 1;
                return;
            }
            case FIRE: {
                switch (this.selection) {
                    case 2: {
                        this.menu.helpPressed = true;
                        this.menu.pressTimer = 0.225f;
                        this.selection = 1;
                        return;
                    }
                    case 1: {
                        GameState.state = 4;
                        this.menu.reset();
                        return;
                    }
                    case 3: {
                        this.menu.settingPressed = true;
                        this.menu.pressTimer = 0.225f;
                        return;
                    }
                    case 4: {
                        GameState.state = 20;
                        return;
                    }
                    case 5: {
                        this.midlet.notifyDestroyed();
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Handles navigation and purchases on the shop screen.
     */
    private void handleShopKey(int gameAction) {
        // bananas is read once on entry, so each price check uses the total from before this key.
        // UP and DOWN cycle through items 1 to 3 on pages 0 and 1 and are ignored on page 2 or
        // above. LEFT goes back a page while shopPage is above 0, and RIGHT moves only from page 0
        // to page 1, so this method never enters page 2. FIRE charges the price when the item is
        // not yet held, calls menu.flash(0) when it is already held and menu.flash(1) when the
        // bananas fall short, then puts the cursor back on 1, or on 2 for page 2.
        int bananas = this.totalBananas;
        switch (gameAction) {
            case DOWN: {
                if (this.menu.shopPage >= 2) return;
                ++this.selection;
                // Going past 3 falls through to the shared reset at the end, which sets selection
                // to 1.
                if (this.selection > 3) break;
                return;
            }
            case UP: {
                if (this.menu.shopPage >= 2) return;
                --this.selection;
                if (this.selection <= 0) {
                    this.selection = 3;
                    return;
                }
                return;
            }
            case LEFT: {
                if (this.menu.shopPage <= 0) return;
                this.menu.shopPage--;
                this.menu.leftPressed = true;
                this.menu.pressTimer = 0.225f;
                this.menu.dirty = false;
                this.menu.bananaFlag = true;
                // After a page change the cursor lands on 1 for pages 0 and 1 and on 2 for any
                // higher page.
                if (this.menu.shopPage <= 1) {
                    this.selection = 1;
                    return;
                }
                this.selection = 2;
                return;
            }
            case RIGHT: {
                // RIGHT works only from page 0, so it reaches page 1 and never goes past it.
                if (this.menu.shopPage > 0) return;
                ++this.menu.shopPage;
                this.menu.rightPressed = true;
                this.menu.pressTimer = 0.225f;
                this.menu.dirty = false;
                this.menu.bananaFlag = true;
                if (this.menu.shopPage <= 1) {
                    this.selection = 1;
                    return;
                }
                this.selection = 2;
                return;
            }
            case FIRE: {
                switch (this.menu.shopPage) {
                    case 1: {
                        switch (this.selection) {
                            case 3: {
                                // Item 3 on page 1 costs 100. It sets the unlock entry for the
                                // band unlockedLevel falls in: 1 to 10 uses levelUnlocks[10], 11
                                // to 20 uses [20], 21 to 30 uses [30], and 31 to 40 uses [40].
                                // Example: unlockedLevel 15 sets levelUnlocks[20]. With
                                // unlockedLevel 0 or above 40, nothing is charged and nothing
                                // flashes.
                                if (bananas >= 100) {
                                    if (this.unlockedLevel > 0 && this.unlockedLevel <= 10) {
                                        if (this.levelUnlocks[10] == 0) {
                                            this.totalBananas -= 100;
                                            this.levelUnlocks[10] = 1;
                                        } else {
                                            this.menu.flash(0);
                                        }

                                    }
                                    if (this.unlockedLevel > 10 && this.unlockedLevel <= 20) {
                                        if (this.levelUnlocks[20] == 0) {
                                            this.totalBananas -= 100;
                                            this.levelUnlocks[20] = 1;
                                        } else {
                                            this.menu.flash(0);
                                        }
                                    }
                                    if (this.unlockedLevel > 20 && this.unlockedLevel <= 30) {
                                        if (this.levelUnlocks[30] == 0) {
                                            this.totalBananas -= 100;
                                            this.levelUnlocks[30] = 1;
                                        } else {
                                            this.menu.flash(0);
                                        }
                                    }
                                    if (this.unlockedLevel > 30 && this.unlockedLevel <= 40) {
                                        if (this.levelUnlocks[40] == 0) {
                                            this.totalBananas -= 100;
                                            this.levelUnlocks[40] = 1;
                                        } else {
                                            this.menu.flash(0);
                                        }
                                    }

                                    break;
                                }
                                this.menu.flash(1);
                                break;
                            }
                            case 2: {
                                if (bananas >= 10) {
                                    // Costs 10 and raises unlockedLevel to one past currentLevel,
                                    // capped at 50. If unlockedLevel is already that high, flash(0)
                                    // runs instead.
                                    if (this.unlockedLevel < this.currentLevel + 1) {
                                        this.totalBananas -= 10;
                                        // For example, currentLevel 7 with unlockedLevel 5 costs
                                        // 10 and gives unlockedLevel 8; at currentLevel 50 the
                                        // result of 51 is cut to 50.
                                        this.unlockedLevel = this.currentLevel + 1;
                                        if (this.unlockedLevel > 50) {
                                            this.unlockedLevel = 50;
                                        }
                                        break;
                                    }
                                    this.menu.flash(0);
                                    break;
                                }
                                this.menu.flash(1);
                                break;
                            }
                            case 1: {
                                // Item C, on page 1 row 1, costs 50 and stays held until key 7
                                // spends it.
                                if (bananas >= 50) {
                                    if (!this.itemCOwned) {
                                        this.totalBananas -= 50;
                                        this.itemCOwned = true;
                                        break;
                                    }
                                    this.menu.flash(0);
                                    break;
                                }
                                this.menu.flash(1);
                                break;
                            }
                        }
                        break;
                    }
                    case 0: {
                        switch (this.selection) {
                            case 3: {
                                // Item B, on page 0 row 3, costs 25 and is cleared again by one
                                // use of key 6.
                                if (bananas >= 25) {
                                    if (this.itemBOwned) {
                                        this.menu.flash(0);
                                    } else {
                                        this.totalBananas -= 25;
                                        this.itemBOwned = true;
                                    }
                                    break;
                                }
                                this.menu.flash(1);
                                break;
                            }
                            case 2: {
                                // Item A, on page 0 row 2, costs 10 and is cleared by one use of
                                // key 5.
                                if (bananas >= 10) {
                                    if (!this.itemAOwned) {
                                        this.totalBananas -= 10;
                                        this.itemAOwned = true;
                                        break;
                                    }
                                    this.menu.flash(0);
                                    break;
                                }
                                this.menu.flash(1);
                                break;
                            }
                            case 1: {
                                // Item D, on page 0 row 1, costs 10.
                                if (bananas >= 10) {
                                    if (this.itemDOwned) {
                                        this.menu.flash(0);
                                    } else {
                                        this.totalBananas -= 10;
                                        this.itemDOwned = true;
                                        // Buying item D also loads 4 dashes at once.
                                        this.hero.dashCount = 4;
                                    }
                                    break;
                                }
                                this.menu.flash(1);
                            }
                        }
                        break;
                    }
                }

                // On page 2 the cursor goes to 2, skipping the reset to 1 below.
                if (this.menu.shopPage == 2) {
                    this.selection = 2;
                    return;
                }
                break;
            }
            default: {
                return;
            }
        }
        this.selection = 1;
    }

    public static Image scaleImage(Image source, double scaleX, double scaleY) {
        // Resizes with integer steps over ARGB pixel arrays. Each output column moves the source
        // index by width / newWidth, and an error term carrying width % newWidth adds one more
        // pixel whenever it reaches newWidth. Scaling a 10 by 10 image by 0.4 gives 4 by 4 and
        // samples columns and rows 0, 2, 5 and 7. Each new size is the product truncated to an
        // int, so a scale that makes either side 0 makes the divisions throw ArithmeticException.
        int width = source.getWidth();
        int height = source.getHeight();
        int newWidth = (int) (scaleX * width);
        int newHeight = (int) (scaleY * height);
        int[] sourcePixels = new int[height * width];
        source.getRGB(sourcePixels, 0, width, 0, 0, width, height);
        int[] scaledPixels = new int[newWidth * newHeight];
        // After a row, the column steps have moved the index exactly one source row forward, so
        // rowSkip subtracts that row again. A 10-pixel-high image shrunk to 4 rows skips 2 * 10 -
        // 10 = 10 more pixels, and an enlarged image gets -width, which repeats the same source
        // row.
        int rowSkip = height / newHeight * width - width;
        int rowRemainder = height % newHeight;
        int columnStep = width / newWidth;
        int columnRemainder = width % newWidth;
        int target = 0;
        int sourceIndex = 0;
        int rowError = 0;
        // Nearest-neighbour sampling with error accumulation for fractional steps
        for (int row = newHeight; row > 0; row--) {
            int columnError = 0;
            for (int column = newWidth; column > 0; column--) {
                scaledPixels[target++] = sourcePixels[sourceIndex];
                sourceIndex += columnStep;
                if ((columnError += columnRemainder) >= newWidth) {
                    columnError -= newWidth;
                    sourceIndex++;
                }
            }
            sourceIndex += rowSkip;
            // Rows carry height % newHeight in the same way, adding a whole extra source row of
            // width pixels each time the error reaches newHeight.
            if ((rowError += rowRemainder) >= newHeight) {
                rowError -= newHeight;
                sourceIndex += width;
            }
        }
        // The last argument, true, keeps the alpha channel of each copied pixel.
        return Image.createRGBImage(scaledPixels, newWidth, newHeight, true);
    }

    public static Image rotateImage(Image sourceImage, float rotationAngleDegrees) {
        // Rotates about the image centre into a buffer of the same size. For each output pixel,
        // the offset from the centre is turned through the angle in 8.8 fixed point, and the
        // source pixel at that offset is copied. Source coordinates are clamped to the edges, so
        // areas that fall outside the source repeat border pixels instead of staying transparent.
        // At 90 degrees sinFixed is 256 and cosFixed is 0, so an output offset of (x, y) reads the
        // source at (y, -x).
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int[] sourcePixels = new int[width * height];
        sourceImage.getRGB(sourcePixels, 0, width, 0, 0, width, height);
        int[] rotatedPixels = new int[width * height];
        double radians = rotationAngleDegrees * Math.PI / 180.0;
        float sin = (float) Math.sin(radians);
        float cos = (float) Math.cos(radians);
        // 8.8 fixed-point sine and cosine
        int sinFixed = (int) (256.0F * sin);
        int cosFixed = (int) (256.0F * cos);
        // Offsets start at minus half the size, so for a width of 10, x runs from -5 to 4 and the
        // centre falls on pixel 5.
        int offsetY = -(height >> 1);
        for (int y = 0; y < height; y++) {
            int offsetX = -(width >> 1);
            for (int x = 0; x < width; x++) {
                // The shift applies to the whole sum because + binds tighter than >>, and it
                // rounds toward negative infinity, so -128 >> 8 gives -1, not 0.
                int rotatedX = offsetX * cosFixed + offsetY * sinFixed >> 8;
                int rotatedY = -offsetX * sinFixed + offsetY * cosFixed >> 8;
                int sourceX = rotatedX + (width >> 1);
                int sourceY = rotatedY + (height >> 1);
                if (sourceX < 0) {
                    sourceX = 0;
                }
                if (sourceY < 0) {
                    sourceY = 0;
                }
                if (sourceX > width - 1) {
                    sourceX = width - 1;
                }
                if (sourceY > height - 1) {
                    sourceY = height - 1;
                }
                // The output keeps the source's width and height, so any part that rotates beyond
                // that frame is lost.
                rotatedPixels[x + y * width] = sourcePixels[sourceX + sourceY * width];
                offsetX++;
            }
            offsetY++;
        }

        return Image.createRGBImage(rotatedPixels, width, height, true);
    }

    public final void commandAction(Command command, Displayable displayable) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}

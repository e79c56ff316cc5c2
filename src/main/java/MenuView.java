import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws every screen and advances the game one step a frame: GameCanvas.paint hands each frame
 * here. GameState.state selects the screen. The canvas builds this view once before its images
 * are loaded and again after, so the constructor touches no image.
 */
public final class MenuView {
    /**
     * Seconds a frame lasts: the canvas asks for one every 33 ms.
     */
    private static final float FRAME_SECONDS = 0.033F;
    private static final float SPLASH_SECONDS = 1.5F;
    private static final float GOODBYE_SECONDS = 1.0F;
    private static final float FLASH_SECONDS = 1.2F;
    /**
     * How fast the hero runs off to the right once a level is passed.
     */
    private static final float RUN_OFF_SPEED = 10.0F;
    /**
     * The menu run lays its pools out from this x over this length, and whatever leaves on the
     * left comes back the same length further on.
     */
    private static final float RUN_START = 600.0F;
    private static final float RUN_LENGTH = 2400.0F;
    private static final int CENTER = Graphics.HCENTER | Graphics.VCENTER;
    private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    /**
     * Shop prices by page and item, as GameCanvas.handleShopKey charges them.
     */
    private static final int[][] PRICES = {{10, 10, 25}, {50, 10, 100}};

    private GameCanvas canvas;
    public boolean menuPaused;
    public boolean backPressed;
    public boolean helpPressed;
    public boolean settingPressed;
    public boolean fromLevelFailed;
    public boolean fromLevelComplete;
    public boolean fromPause;
    public boolean leftPressed;
    public boolean rightPressed;
    public boolean dirty;
    public boolean needsRedraw;
    public boolean bananaFlag;
    public float pressTimer;
    public float scaleItem1 = 1.0F;
    public float scaleItem2 = 1.0F;
    public float slideSpeedX;
    public float slideSpeedY;
    public float slideSpeedZ;
    public int worldSlideOffset;
    /**
     * The shop page, 0 or 1.
     */
    public int shopPage;
    public int bananaCount;

    /**
     * Seconds the splash or the goodbye has been shown.
     */
    private float screenTimer;
    int flashKind;
    float flashTimer;
    /**
     * The power-ups the hero had last frame, one bit each, so that a new one plays Power.mid.
     */
    private int powers;
    /**
     * Whether the scene is the menu run, whose pools are menuObstacles and menuCollectibles,
     * rather than a level.
     */
    private boolean running;

    // The buttons drawn in the last frame, which pointer releases are tested against: centre,
    // half sizes, the selection to make first (0 for none) and the key to press.
    private int buttonCount;
    private int[] buttonX = new int[16];
    private int[] buttonY = new int[16];
    private int[] buttonHalfW = new int[16];
    private int[] buttonHalfH = new int[16];
    private int[] buttonSelection = new int[16];
    private int[] buttonKey = new int[16];

    public MenuView(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void paint(Graphics g) {
        this.buttonCount = 0;
        this.countDownPress();
        switch (GameState.state) {
            case 0:
                this.paintSplash(g);
                break;
            case 1:
                this.paintMainMenu(g);
                break;
            case 2:
                this.paintSettings(g);
                break;
            case 3:
                this.paintPage(g, this.canvas.helpStory);
                break;
            case 20:
                this.paintPage(g, this.canvas.aboutUsImg);
                break;
            case 4:
                this.paintWorlds(g);
                break;
            case 5:
                this.paintLevels(g);
                break;
            case 13:
                this.paintShop(g);
                break;
            case 24:
                this.paintGoodbye(g);
                break;
            case 16:
                this.running = true;
                if (!this.menuPaused) {
                    this.step(this.canvas.menuObstacles, this.canvas.menuObstacles.length, this.canvas.menuCollectibles,
                            this.canvas.menuCollectibles.length);
                }
                this.paintScene(g, true);
                if (this.menuPaused) {
                    g.drawImage(this.canvas.tapStartImg, this.xAt(0.0F), this.yAt(0.0F), CENTER);
                }
                break;
            case 10:
                this.running = false;
                this.paintScene(g, false);
                g.drawImage(this.canvas.tapStartImg, this.xAt(0.0F), this.yAt(0.0F), CENTER);
                // The first frame shown clears isWin, so the next key starts play.
                if (this.canvas.isWin) {
                    this.canvas.isWin = false;
                    this.canvas.playBackgroundMusic(0);
                }
                break;
            case 11:
                this.running = false;
                this.step(this.canvas.objectSprites, GameState.obstacleCount, this.canvas.collectibles,
                        GameState.collectibleCount);
                this.paintScene(g, true);
                break;
            case 7:
                this.canvas.hero.fall();
                // The menu run ends in its own screen, never in the level's.
                if (GameState.state == 8 && this.running) {
                    GameState.state = 22;
                }
                this.paintScene(g, false);
                break;
            case 22:
                this.paintEnd(g, this.canvas.congratsImg, new Image[] {this.canvas.menuButton,
                    this.canvas.repeatButton}, true);
                break;
            case 6:
                this.paintEnd(g, this.canvas.pauseImg, new Image[] {this.canvas.menuButton, this.canvas.playButton,
                    this.canvas.settingButton}, false);
                break;
            case 8:
                this.paintEnd(g, this.canvas.levelFailedImg, new Image[] {this.canvas.menuButton,
                    this.canvas.repeatButton}, false);
                break;
            case 12:
                this.paintEnd(g, this.canvas.missionCompleteImg, new Image[] {this.canvas.menuButton,
                    this.canvas.nextButton, this.canvas.repeatButton}, true);
                break;
            case 9:
                this.paintEnd(g, this.canvas.gameCongratsImg, new Image[] {this.canvas.menuButton}, true);
                break;
            default:
                break;
        }
    }

    /**
     * A release on a drawn button does what its key does. The main menu's pointer is the canvas's
     * own. In play, a press anywhere else climbs as UP does, and the release ends it as a key
     * release does.
     */
    public final void handlePointer(int type, int x, int y) {
        int state = GameState.state;
        boolean flying = state == 10 || state == 11 || state == 16;
        int button = -1;
        for (int i = this.buttonCount - 1; i >= 0 && button < 0; i--) {
            if (hit(this.buttonX[i], this.buttonY[i], this.buttonHalfW[i], this.buttonHalfH[i], x, y, 0.0F)) {
                button = i;
            }
        }
        if (type == 0 && flying && button < 0) {
            this.canvas.keyPressed(this.canvas.getKeyCode(Canvas.UP));
        }
        if (type != 2) {
            return;
        }
        if (button >= 0) {
            if (this.buttonSelection[button] > 0) {
                this.canvas.selection = this.buttonSelection[button];
            }
            this.canvas.keyPressed(this.buttonKey[button]);
        }
        if (flying) {
            this.canvas.keyReleased(0);
        }
    }

    /**
     * Clears the press flags, the scales, the shop page and any flash. fromLevelFailed,
     * fromLevelComplete and fromPause stay: the shop reads them to go back. worldSlideOffset stays
     * because worldIndex follows it.
     */
    public final void reset() {
        this.backPressed = false;
        this.helpPressed = false;
        this.settingPressed = false;
        this.leftPressed = false;
        this.rightPressed = false;
        this.pressTimer = 0.0F;
        this.scaleItem1 = 1.0F;
        this.scaleItem2 = 1.0F;
        this.shopPage = 0;
        this.flashTimer = 0.0F;
    }

    /**
     * Lays out the menu run's pools: obstacles evenly over RUN_LENGTH, bananas between them.
     */
    public final void prepare() {
        GameCanvas c = this.canvas;
        for (int i = 0; i < c.menuObstacles.length; i++) {
            this.layObstacle(c.menuObstacles[i], RUN_START + i * RUN_LENGTH / c.menuObstacles.length);
        }
        for (int i = 0; i < c.menuCollectibles.length; i++) {
            this.layBanana(c.menuCollectibles[i], RUN_START + (i + 0.5F) * RUN_LENGTH / c.menuCollectibles.length);
        }
    }

    /**
     * Restarts the menu run: scroll, backgrounds, lives and bananas taken.
     */
    public final void refresh() {
        GameCanvas c = this.canvas;
        c.scrollProgress = 0.0F;
        c.bgOffsetX = 0.0F;
        c.bgWidthX = c.screenWidth;
        c.bgOffsetY = 0.0F;
        c.bgWidthY = c.screenWidth;
        c.lives = 3;
        this.bananaCount = 0;
    }

    /**
     * Shows a notice in the shop for a moment: 0 for an item already had, 1 for too few bananas.
     */
    public final void flash(int kind) {
        this.flashKind = kind;
        this.flashTimer = FLASH_SECONDS;
    }

    /**
     * Screen x of f, where -1 is the left edge and 1 the right.
     */
    public final int xAt(float f) {
        return (int) (this.canvas.screenWidthF / 2.0F * (1.0F + f));
    }

    /**
     * Screen y of f, where 1 is the top edge and -1 the bottom.
     */
    public final int yAt(float f) {
        return (int) (this.canvas.screenHeightF / 2.0F * (1.0F - f));
    }

    /**
     * Whether (px, py) lies in the box of half sizes halfW, halfH about (cx, cy), widened by
     * margin on every side.
     */
    public static boolean hit(float cx, float cy, float halfW, float halfH, float px, float py, float margin) {
        return Math.abs(px - cx) <= halfW + margin && Math.abs(py - cy) <= halfH + margin;
    }

    /**
     * A press flag stays lit for pressTimer and then acts. The arrows' flags only light them.
     */
    private void countDownPress() {
        if (this.pressTimer <= 0.0F) {
            return;
        }
        this.pressTimer -= FRAME_SECONDS;
        if (this.pressTimer > 0.0F) {
            return;
        }
        this.pressTimer = 0.0F;
        if (this.backPressed) {
            GameState.state = 1;
        } else if (this.helpPressed) {
            GameState.state = 3;
        } else if (this.settingPressed) {
            GameState.state = 2;
        }
        if (this.backPressed || this.helpPressed || this.settingPressed) {
            this.canvas.selection = 1;
        }
        this.backPressed = false;
        this.helpPressed = false;
        this.settingPressed = false;
        this.leftPressed = false;
        this.rightPressed = false;
    }

    /**
     * Splash.jpg, then logo.jpg, each for a moment, then the menu run, paused until a key or tap.
     */
    private void paintSplash(Graphics g) {
        this.screenTimer += FRAME_SECONDS;
        if (this.screenTimer < SPLASH_SECONDS) {
            g.drawImage(this.canvas.splash, 0, 0, TOP_LEFT);
            return;
        }
        g.drawImage(this.canvas.logo, 0, 0, TOP_LEFT);
        if (this.screenTimer >= 2.0F * SPLASH_SECONDS) {
            this.screenTimer = 0.0F;
            this.prepare();
            this.refresh();
            this.canvas.hero.reset(this.canvas.playerFrames[0].getWidth(), GameState.screenHeight / 2.0F);
            this.menuPaused = true;
            GameState.state = 16;
        }
    }

    /**
     * The five items stand where GameCanvas.handleMenuPointer looks for them; selection 2 is Help
     * and 3 Settings, as the canvas acts on them.
     */
    private void paintMainMenu(Graphics g) {
        GameCanvas c = this.canvas;
        g.drawImage(c.menuBg, 0, 0, TOP_LEFT);
        this.button(g, this.scaled(c.newGameButton, this.scaleItem1), this.xAt(-0.245F), this.yAt(0.43F), c.selection == 1, 1, 0);
        this.button(g, this.scaled(c.helpButton, this.scaleItem2), this.xAt(-0.7F), this.yAt(-0.02F), c.selection == 2, 2, 0);
        this.button(g, c.settingButton, this.xAt(-0.7F), this.yAt(-0.48F), c.selection == 3, 3, 0);
        this.button(g, c.aboutUsButton, this.xAt(0.7F), this.yAt(-0.01F), c.selection == 4, 4, 0);
        this.button(g, c.exitButton, this.xAt(0.69F), this.yAt(-0.48F), c.selection == 5, 5, 0);
    }

    /**
     * Sound (sfxEnabled) and music (musicEnabled), each crossed out when off.
     */
    private void paintSettings(Graphics g) {
        GameCanvas c = this.canvas;
        g.drawImage(c.menuBg, 0, 0, TOP_LEFT);
        g.drawImage(c.settingImg, this.xAt(0.0F), this.yAt(0.7F), CENTER);
        this.button(g, c.soundImg, this.xAt(0.0F), this.yAt(0.2F), c.selection == 1, 1, this.fire());
        if (!GameState.sfxEnabled) {
            g.drawImage(c.crossImg, this.xAt(0.0F), this.yAt(0.2F), CENTER);
        }
        this.button(g, c.musicImg, this.xAt(0.0F), this.yAt(-0.2F), c.selection == 2, 2, this.fire());
        if (!GameState.musicEnabled) {
            g.drawImage(c.crossImg, this.xAt(0.0F), this.yAt(-0.2F), CENTER);
        }
        this.paintBack(g);
    }

    /**
     * Help and About: one picture and the back button.
     */
    private void paintPage(Graphics g, Image page) {
        g.drawImage(page, 0, 0, TOP_LEFT);
        this.paintBack(g);
    }

    /**
     * Worlds 0 to 4, one at a time, locked where GameCanvas would refuse it.
     */
    private void paintWorlds(Graphics g) {
        GameCanvas c = this.canvas;
        g.drawImage(c.worldImg, 0, 0, TOP_LEFT);
        Image world = c.worldIndex % 2 == 0 ? c.factoryImg : c.factory2Img;
        this.button(g, world, this.xAt(0.0F), this.yAt(0.1F), false, 0, this.fire());
        if (!this.worldOpen(c.worldIndex)) {
            g.drawImage(c.worldLockImg, this.xAt(0.0F), this.yAt(0.1F), CENTER);
        }
        this.number(g, c.worldIndex + 1, this.xAt(0.0F), this.yAt(-0.35F));
        this.paintArrows(g);
        this.paintBack(g);
        this.paintShopButton(g);
    }

    /**
     * The world's ten levels, three a row. An open level shows its number and, where a banana
     * count is saved, the banana mark.
     */
    private void paintLevels(Graphics g) {
        GameCanvas c = this.canvas;
        g.drawImage(c.selectLevelImg, 0, 0, TOP_LEFT);
        for (int slot = 1; slot <= 10; slot++) {
            int level = c.worldIndex * 10 + slot;
            int x = this.xAt(-0.6F + 0.6F * ((slot - 1) % 3));
            int y = this.yAt(0.55F - 0.38F * ((slot - 1) / 3));
            boolean open = this.levelOpen(level);
            this.button(g, c.levelLockButtons[open ? 1 : 0], x, y, c.selection == slot, slot, this.fire());
            if (!open) {
                g.drawImage(c.lockOnImg, x, y, CENTER);
                continue;
            }
            this.number(g, level, x, y);
            if (c.levelBananas[level - 1] > 0) {
                g.drawImage(c.bananaLevelIcons[1], x + 25, y - 25, CENTER);
            }
        }
        this.paintBack(g);
        this.paintShopButton(g);
    }

    /**
     * Two pages of three items, their prices, the bananas to spend and a notice after a refused
     * purchase.
     */
    private void paintShop(Graphics g) {
        GameCanvas c = this.canvas;
        g.drawImage(c.menuBg, 0, 0, TOP_LEFT);
        g.drawImage(c.shopIconImg, this.xAt(0.0F), this.yAt(0.88F), CENTER);
        g.drawImage(c.totalBananaImg, this.xAt(-0.2F), this.yAt(0.72F), CENTER);
        this.number(g, c.totalBananas, this.xAt(0.3F), this.yAt(0.72F));
        // Page 0 sells items D, A and B; page 1 item C, the next level and the next world.
        Image[][] icons = {{c.candyButtons[c.itemDOwned ? 0 : 1], c.juiceButtons[c.itemAOwned ? 0 : 1],
            c.cakeButtons[c.itemBOwned ? 0 : 1]}, {c.ladduButtons[c.itemCOwned ? 0 : 1], null, null}};
        for (int item = 0; item < 3; item++) {
            int y = this.yAt(0.4F - 0.4F * item);
            int price = PRICES[this.shopPage][item];
            this.button(g, c.shopItemFrames[item], this.xAt(-0.3F), y, c.selection == item + 1, item + 1, this.fire());
            if (icons[this.shopPage][item] != null) {
                g.drawImage(icons[this.shopPage][item], this.xAt(-0.3F), y, CENTER);
            }
            g.drawImage(c.bananaPointButtons[c.totalBananas >= price ? 0 : 1], this.xAt(0.45F), y, CENTER);
            this.number(g, price, this.xAt(0.45F), y);
        }
        this.paintArrows(g);
        this.paintBack(g);
        if (this.flashTimer > 0.0F) {
            this.flashTimer -= FRAME_SECONDS;
            g.setColor(255, 255, 255);
            g.setFont(Font.getDefaultFont());
            g.drawString(this.flashKind == 0 ? "Already have it" : "Not enough bananas", this.xAt(0.0F),
                    this.yAt(-0.62F), Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * A short goodbye, then the MIDlet ends.
     */
    private void paintGoodbye(Graphics g) {
        g.drawImage(this.canvas.logo, 0, 0, TOP_LEFT);
        float shown = this.screenTimer;
        this.screenTimer += FRAME_SECONDS;
        if (shown < GOODBYE_SECONDS && this.screenTimer >= GOODBYE_SECONDS) {
            this.canvas.midlet.notifyDestroyed();
        }
    }

    /**
     * One step of play: the hero, then the backgrounds, obstacles and bananas scrolled by
     * scrollSpeed. An obstacle touched slams the hero down (state 7) unless item C guards him; a
     * banana touched is taken. Past levelLength the hero runs off to the right
     * instead, and handleOffscreen finishes the level at the edge. The menu run has no end: what
     * leaves on the left is laid out again ahead.
     */
    private void step(Enemy[] obstacles, int obstacleCount, Sprite[] bananas, int collectibleCount) {
        GameCanvas c = this.canvas;
        Player2 hero = c.hero;
        int powers = (hero.dashing ? 1 : 0) | (hero.sliding ? 2 : 0) | (hero.slowed ? 4 : 0) | (hero.guarded ? 8 : 0);
        if ((powers & ~this.powers) != 0) {
            c.playTrack(2);
        }
        this.powers = powers;
        if (!this.running && c.scrollProgress > c.levelLength) {
            hero.horizontalSpeed = RUN_OFF_SPEED;
            hero.handleOffscreen();
            return;
        }
        hero.updateFrame();
        if (GameState.state == 7) {
            return;
        }
        c.scrollProgress += c.scrollSpeed;
        // The two backgrounds stand side by side and take turns at the front.
        c.bgOffsetX -= c.scrollSpeed;
        c.bgOffsetY -= c.scrollSpeed;
        if (c.bgOffsetX <= -c.bgWidthX) {
            c.bgOffsetX += c.bgWidthX + c.bgWidthY;
        }
        if (c.bgWidthX + c.bgOffsetY <= -c.bgWidthY) {
            c.bgOffsetY += c.bgWidthX + c.bgWidthY;
        }
        Image frame = c.playerFrames[0];
        float heroX = hero.x + frame.getWidth() * hero.sizeScale / 2.0F;
        float heroY = hero.y + frame.getHeight() * hero.sizeScale / 2.0F;
        for (int i = 0; i < obstacleCount; i++) {
            Enemy obstacle = obstacles[i];
            if (obstacle.x - obstacle.width / 2.0F < GameState.screenWidth) {
                obstacle.active = true;
            }
            obstacle.update();
            if (this.running && obstacle.x < -obstacle.width) {
                this.layObstacle(obstacle, obstacle.x + RUN_LENGTH);
            }
            if (!hero.guarded && hit(obstacle.x, obstacle.y, obstacle.width / 2.0F, obstacle.height / 2.0F, heroX,
                    heroY, hero.hitWidth)) {
                hero.slamming = true;
                GameState.state = 7;
            }
        }
        for (int i = 0; i < collectibleCount; i++) {
            Sprite banana = bananas[i];
            banana.move();
            float dx = banana.x - heroX;
            float dy = banana.y - heroY;
            if (banana.x > -100.0F && dx * dx + dy * dy < hero.hitRadius * hero.hitRadius) {
                hero.bananasTaken++;
                this.bananaCount++;
                // Sprite.move leaves a sprite at -100 where it stands: the banana is gone.
                banana.x = -100.0F;
            }
            if (this.running && banana.x <= -100.0F) {
                this.layBanana(banana, banana.x + RUN_LENGTH);
            }
        }
    }

    /**
     * The level as it stands: backgrounds, obstacles, bananas and the hero with the power-ups he
     * has on. In play the counts, lives, power bar, pause and power-up buttons go on top.
     */
    private void paintScene(Graphics g, boolean play) {
        GameCanvas c = this.canvas;
        Player2 hero = c.hero;
        g.drawImage(c.bgScrollFrames[0], (int) c.bgOffsetX, 0, TOP_LEFT);
        g.drawImage(c.bgScrollFrames[1], (int) (c.bgWidthX + c.bgOffsetY), 0, TOP_LEFT);
        Enemy[] obstacles = this.running ? c.menuObstacles : c.objectSprites;
        Sprite[] bananas = this.running ? c.menuCollectibles : c.collectibles;
        for (int i = 0; i < (this.running ? obstacles.length : GameState.obstacleCount); i++) {
            Enemy obstacle = obstacles[i];
            g.drawImage(this.frameOf(obstacle.kind, hero.animFrame), (int) obstacle.x, (int) obstacle.y, CENTER);
        }
        for (int i = 0; i < (this.running ? bananas.length : GameState.collectibleCount); i++) {
            Sprite banana = bananas[i];
            if (banana.x > -100.0F) {
                g.drawImage(c.collectibleImgs[banana.kind], (int) banana.x, (int) banana.y, CENTER);
            }
        }
        Image frame = c.playerFrames[hero.animFrame % c.playerFrames.length];
        if (hero.dashing) {
            g.drawImage(c.transFrames[0], (int) hero.x - frame.getWidth() / 2, (int) hero.y, TOP_LEFT);
        }
        g.drawImage(this.scaled(frame, hero.sizeScale), (int) hero.x, (int) hero.y, TOP_LEFT);
        if (hero.guarded) {
            g.setColor(255, 255, 255);
            g.drawArc((int) hero.x - 4, (int) hero.y - 4, frame.getWidth() + 8, frame.getHeight() + 8, 0, 360);
        }
        if (!play) {
            return;
        }
        g.drawImage(c.bananaCollectBox, 4, 4, TOP_LEFT);
        this.number(g, hero.bananasTaken, 4 + c.bananaCollectBox.getWidth() / 2, 4 + c.bananaCollectBox.getHeight() / 2);
        for (int i = 0; i < c.lives; i++) {
            g.drawImage(c.lifeButton, 4 + i * (c.lifeButton.getWidth() + 2), 32, TOP_LEFT);
        }
        // The power bar fills a cell a banana, up to its four cells.
        g.drawImage(c.powerBar, this.xAt(0.0F), 16, CENTER);
        Image[] cells = c.powerBarFillFrames;
        int left = this.xAt(0.0F) - cells.length * cells[0].getWidth() / 2;
        for (int i = 0; i < cells.length && i < this.bananaCount; i++) {
            g.drawImage(cells[i], left + i * cells[0].getWidth(), 16, Graphics.VCENTER | Graphics.LEFT);
        }
        this.button(g, c.pauseButton, this.xAt(0.83F), this.yAt(0.87F), false, 0, -7);
        // Keys 4 to 7: dash, slide, slow and item C's guard, lit while there is one to use.
        Image[] powerUps = {c.candyButtons[hero.dashCount > 0 ? 0 : 1], c.juiceButtons[c.itemAOwned ? 0 : 1],
            c.cakeButtons[c.itemBOwned ? 0 : 1], c.ladduButtons[c.itemCOwned ? 0 : 1]};
        for (int i = 0; i < powerUps.length; i++) {
            this.button(g, powerUps[i], this.xAt(-0.3F + 0.35F * i), this.yAt(-0.87F), false, 0, Canvas.KEY_NUM4 + i);
        }
    }

    /**
     * A bottom stone or a top rope, by chance, reaching a random quarter of its height further in
     * or less far, so that the way between them wanders.
     */
    private void layObstacle(Enemy obstacle, float x) {
        Image frame = this.canvas.obstacleFrames[0][4];
        int reach = GameState.random.nextInt(frame.getHeight() / 2) - frame.getHeight() / 4;
        if (GameState.random.nextInt(2) == 0) {
            obstacle.spawn(x, GameState.screenHeight - frame.getHeight() / 2 - reach, frame.getWidth(), frame.getHeight(), 4);
        } else {
            obstacle.spawn(x, frame.getHeight() / 2 + reach, frame.getWidth(), frame.getHeight(), 10);
        }
    }

    /**
     * A banana at a random height between the top and bottom obstacles.
     */
    private void layBanana(Sprite banana, float x) {
        Image frame = this.canvas.collectibleImgs[0];
        banana.spawn(x, GameState.screenHeight / 4.0F + GameState.random.nextInt((int) GameState.screenHeight / 2),
                frame.getWidth(), frame.getHeight(), 0);
    }

    /**
     * The frame an obstacle of this kind is drawn with, the monsters animated.
     */
    private Image frameOf(int kind, int animFrame) {
        GameCanvas c = this.canvas;
        switch (kind) {
            case 6:
                return c.monsterFrames[animFrame % c.monsterFrames.length];
            case 7:
                return c.monkeyFrames[animFrame % c.monkeyFrames.length];
            case 8:
                return c.b2Frames[animFrame % c.b2Frames.length];
            case 9:
                return c.spiderFrames[animFrame % c.spiderFrames.length];
            case 10:
                return c.ropeImg;
            default:
                return c.obstacleFrames[0][kind];
        }
    }

    /**
     * Pause and the end screens: the scene beneath a panel, the choices in a row below it, the
     * selected one marked, and on finishing the bananas taken.
     */
    private void paintEnd(Graphics g, Image panel, Image[] choices, boolean bananas) {
        this.paintScene(g, false);
        g.drawImage(panel, this.xAt(0.0F), this.yAt(0.1F), CENTER);
        if (bananas) {
            g.drawImage(this.canvas.bananaCollectBox, this.xAt(0.0F), this.yAt(0.0F), CENTER);
            this.number(g, this.canvas.hero.bananasTaken, this.xAt(0.0F), this.yAt(0.0F));
        }
        for (int i = 0; i < choices.length; i++) {
            this.button(g, choices[i], this.xAt((2 * i - choices.length + 1) * 0.35F), this.yAt(-0.55F),
                    this.canvas.selection == i + 1, i + 1, this.fire());
        }
        if (GameState.state != 9 && GameState.state != 22) {
            this.paintShopButton(g);
        }
    }

    /**
     * The left arrow lights while leftPressed runs, the right one while rightPressed runs.
     */
    private void paintArrows(Graphics g) {
        Image[] arrows = this.canvas.arrowButtons;
        this.button(g, arrows[1], this.xAt(-0.82F), this.yAt(0.1F), this.leftPressed, 0,
                this.canvas.getKeyCode(Canvas.LEFT));
        this.button(g, arrows[0], this.xAt(0.82F), this.yAt(0.1F), this.rightPressed, 0,
                this.canvas.getKeyCode(Canvas.RIGHT));
    }

    private void paintBack(Graphics g) {
        this.button(g, this.canvas.backButton, this.xAt(-0.75F), this.yAt(-0.85F), this.backPressed, 0, -7);
    }

    /**
     * The shop opens with -6 from the screens that show this button.
     */
    private void paintShopButton(Graphics g) {
        this.button(g, this.canvas.shopButtons[1], this.xAt(0.75F), this.yAt(-0.85F), false, 0, -6);
    }

    /**
     * Draws a button centred on (x, y), on the selection mark when lit, and keeps its box for
     * handlePointer.
     */
    private void button(Graphics g, Image image, int x, int y, boolean lit, int selection, int key) {
        if (lit) {
            g.drawImage(this.canvas.selectionImg, x, y, CENTER);
        }
        g.drawImage(image, x, y, CENTER);
        int i = this.buttonCount++;
        this.buttonX[i] = x;
        this.buttonY[i] = y;
        this.buttonHalfW[i] = image.getWidth() / 2;
        this.buttonHalfH[i] = image.getHeight() / 2;
        this.buttonSelection[i] = selection;
        this.buttonKey[i] = key;
    }

    private Image scaled(Image image, float scale) {
        return scale == 1.0F ? image : GameCanvas.scaleImage(image, scale, scale);
    }

    /**
     * Draws n in the font strip's digits, centred on (x, y).
     */
    private void number(Graphics g, int n, int x, int y) {
        String digits = String.valueOf(n);
        Image[] font = this.canvas.fontDigits;
        int left = x - digits.length() * font[0].getWidth() / 2;
        for (int i = 0; i < digits.length(); i++) {
            g.drawImage(font[digits.charAt(i) - '0'], left + i * font[0].getWidth(), y, Graphics.VCENTER | Graphics.LEFT);
        }
    }

    private int fire() {
        return this.canvas.getKeyCode(Canvas.FIRE);
    }

    /**
     * As GameCanvas opens a world on FIRE: world 0 always, world k once unlockedLevel passes
     * 10 * k, and every world while levelUnlocks[10] holds 1 to 4.
     */
    private boolean worldOpen(int world) {
        GameCanvas c = this.canvas;
        return world == 0 || c.unlockedLevel > 10 * world || (c.levelUnlocks[10] >= 1 && c.levelUnlocks[10] <= 4);
    }

    /**
     * As GameCanvas opens a level on FIRE: up to unlockedLevel, or where its levelUnlocks entry
     * (level - 1) is 1.
     */
    private boolean levelOpen(int level) {
        GameCanvas c = this.canvas;
        return level <= c.unlockedLevel || c.levelUnlocks[level - 1] == 1;
    }
}

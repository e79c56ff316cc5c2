import javax.microedition.lcdui.Graphics;

/**
 * Draws every screen and advances the game one step a frame: GameCanvas.paint hands each frame
 * here. GameState.state selects the screen. The canvas builds this view once before its images
 * are loaded and again after, so the constructor touches no image.
 */
public final class MenuView {
    /**
     * Seconds a press flag stays lit before it acts, one frame of 33 ms at a time.
     */
    private static final float FRAME_SECONDS = 0.033F;

    private GameCanvas canvas;
    public boolean menuPaused;
    public boolean backPressed;
    public boolean helpPressed;
    public boolean settingPressed;
    public boolean nextPressed;
    public boolean retryPressed;
    public boolean exitPressed;
    public boolean shopChanged;
    public boolean increasePressed;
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
    public int selectionLevel;
    public int bananaCount;

    public MenuView(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void paint(Graphics g) {
    }

    /**
     * type is 0 for a press, 1 for a drag and 2 for a release.
     */
    public final void handlePointer(int type, int x, int y) {
    }

    public final void reset() {
    }

    public final void prepare() {
    }

    public final void refresh() {
    }

    public final void flash(int kind) {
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
}

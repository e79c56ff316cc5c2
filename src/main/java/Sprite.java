public final class Sprite {
    public float halfHeight;
    public float halfWidth;
    public int kind;
    private GameCanvas game;
    public float x;
    public float y;

    public Sprite() {
    }

    public Sprite(GameCanvas game) {
        this.game = game;
    }

    /**
     * Sizes are stored as halves, e.g. width 40 gives halfWidth 20.
     */
    public final void spawn(float x, float y, float width, float height, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.halfWidth = width / 2.0f;
        this.halfHeight = height / 2.0f;
    }

    public final void move() {
        // Scrolls left by the canvas's scrollSpeed and stops once x reaches -100. It needs the
        // canvas passed to the one-argument constructor.
        if (this.x > -100.0f) {
            this.x -= this.game.scrollSpeed;
        }
    }
}

public final class Sprite {
    public float halfHeight;
    public float halfWidth;
    public int kind;
    private GameCanvas game;
    public float x;
    public float y;

    public Sprite() {
    }

    public Sprite(GameCanvas g) {
        this.game = g;
    }

    /**
     * Sizes are stored as halves, e.g. ww 40 gives halfWidth 20.
     */
    public final void spawn(float xx, float yy, float ww, float hh, int k) {
        this.x = xx;
        this.y = yy;
        this.kind = k;
        this.halfWidth = ww / 2.0f;
        this.halfHeight = hh / 2.0f;
    }

    public final void move() {
        // Scrolls left by the canvas's maxFallSpeed and stops once x reaches -100. It needs the
        // canvas passed to the one-argument constructor.
        if (this.x > -100.0f) {
            this.x -= this.game.maxFallSpeed;
        }
    }
}

/**
 * Holds one scrolling enemy. spawn places it inactive, and update moves it left by the canvas's
 * scrollSpeed each call while x is above -400. When active is set from outside, update also moves
 * it vertically according to kind. update reads frame sizes from the canvas, so it needs the
 * one-argument constructor.
 */
public final class Enemy {
    /**
     * The magnitude of 15 drives every vertical move. Only kind 9 changes its sign, and the other
     * kinds take Math.abs, so a sign left over does not affect them.
     */
    private float speed = 15.0f;
    public boolean active;
    public int kind;
    private GameCanvas game;
    public float width;
    public float height;
    public float speedScale;
    public float startWidth;
    public float startHeight;
    public float timer;
    public float x;
    public float y;

    public Enemy() {
    }

    public Enemy(GameCanvas game) {
        this.game = game;
    }

    /**
     * The size goes to width and height and to their copies startWidth and startHeight. The enemy
     * begins inactive with timer 0.
     */
    public final void spawn(float x, float y, float width, float height, int kind) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.width = width;
        this.height = height;
        this.startWidth = width;
        this.startHeight = height;
        this.active = false;
        this.speedScale = 3.0f;
        this.timer = 0.0f;
    }

    public final void update() {
        // Once x is at or below -400, update does nothing, including the horizontal scroll.
        if (this.x > -400.0f) {
            if (this.active) {
                switch (this.kind) {
                    case 2:
                        this.y += Math.abs(this.speed);
                        break;
                    case 6:
                        // Kind 6 rises 7.5 per call until y is no more than 75 below the top of a
                        // monster frame resting on the bottom edge. For example, with screenHeight
                        // 480 and a 100-high frame it stops at y 455 or less.
                        if (this.y > GameState.screenHeight - this.game.monsterFrames[0].getHeight() + 75.0f) {
                            this.y -= Math.abs(this.speed / 2.0f);
                            break;
                        }
                        break;
                    case 7:
                        // Kinds 7 and 8 descend 7.5 per call until y reaches half the height of
                        // their own frame.
                        if (this.y < this.game.monkeyFrames[0].getHeight() / 2) {
                            this.y += Math.abs(this.speed / 2.0f);
                            break;
                        }
                        break;

                    case 8:
                        if (this.y < this.game.b2Frames[0].getHeight() / 2) {
                            this.y += Math.abs(this.speed / 2.0f);
                            break;
                        }
                        break;
                    case 9:
                        // Kind 9 bounces. At y 300 or more speed turns negative and y drops by 7.5
                        // per call; at 200 or less it turns positive again. The enemy stays
                        // between roughly 192.5 and 307.5.
                        if (this.y >= 300.0f) {
                            this.speed = -Math.abs(this.speed);
                        }
                        if (this.y <= 200.0f) {
                            this.speed = Math.abs(this.speed);
                        }
                        this.y += this.speed / 2.0f;
                        break;
                }
            }
            // The horizontal scroll applies whether or not the enemy is active.
            this.x -= this.game.scrollSpeed;
        }
    }
}

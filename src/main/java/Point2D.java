/**
 * Holds a mutable x and y float pair.
 */
public final class Point2D {
    float x;
    float y;

    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

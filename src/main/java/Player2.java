/*
 * Moves the player each frame and ends its level. reset places the player at a given x, a frame
 * height above the canvas middle, with every flag cleared. updateFrame advances animation, drift,
 * gravity or dash, and hit size. handleOffscreen ends the level once x passes screenWidth and
 * writes the results through the canvas's SaveData stores. fall drives the slam and death descent.
 * These methods share state through GameCanvas fields and the static GameState.state, which they
 * set to 7, 8, 9 or 12 to leave play.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class Player2 {
    public boolean animating;
    private float baseX;
    private float bgOffset;
    public float deathY;
    public boolean dying;
    public int ducking;
    GameCanvas game;
    /**
     * Added to or subtracted from velocityY on every non-dash updateFrame call.
     */
    private float gravity = 2.0f;
    public boolean jumpingUp;
    public boolean slowed;
    public boolean sliding;
    public boolean slamming;
    public boolean dashing;
    public int dashCount;
    public float hitRadius;
    public float hitWidth;
    public float horizontalSpeed;
    public boolean onGround;
    public boolean guarded;
    public boolean crouching;
    public boolean fallingDown;
    public int phase;
    private int tickCounter;
    public float velocityY = 0.0f;
    public float sizeScale;
    public int animFrame;
    public int bananasTaken;
    public float x;
    public float y;

    public Player2(GameCanvas game) {
        this.game = game;
    }

    public final void reset(float ox, float oy) {
        this.bgOffset = ox;
        this.x = ox;
        this.y = this.game.getHeight() / 2 - this.game.playerFrames[0].getHeight();
        // baseX stays fixed after reset. It is the reference point for how far a dash may go and
        // for the pull back toward the start.
        this.baseX = ox;
        this.jumpingUp = false;
        this.onGround = false;
        this.guarded = false;
        this.slowed = false;
        this.sliding = false;
        this.dashing = false;
        this.crouching = false;
        this.slamming = false;
        this.dying = false;
        this.fallingDown = false;
        if (this.game.itemDOwned) {
            // The player starts with 4 dashes only when itemDOwned is set.
            this.dashCount = 4;
        } else {
            this.game.itemDOwned = false;
            this.dashCount = 0;
        }
        this.bananasTaken = 0;
        this.velocityY = 0.0f;
        this.horizontalSpeed = 0.0f;
        this.sizeScale = 1.0f;
        // At reset hitWidth is a quarter of the frame width. The first normal updateFrame widens
        // it to a half.
        this.hitWidth = this.game.playerFrames[0].getWidth() / 4;
        this.hitRadius = this.game.playerFrames[0].getWidth() / 2;
        this.animating = false;
        this.animFrame = 0;
        this.tickCounter = 0;
        this.phase = 0;
        this.deathY = 0.0f;
    }

    public final void updateFrame() {
        this.tickCounter++;
        // animFrame advances only on every fourth call, such as calls 4, 8 and 12.
        if (this.tickCounter % 4 == 0) {
            this.animFrame++;
        }
        // bgOffset and x drift by game.defaultScrollSpeed until -170 and 70 respectively.
        if (this.bgOffset > -170.0f) {
            this.bgOffset -= this.game.defaultScrollSpeed;
        }
        if (this.x < 70.0f) {
            this.x += this.game.defaultScrollSpeed / 2.0f;
        }
        // Above the top the player is pushed down 30 per call. From -50 it goes to -20, still out
        // of bounds; from -15 it goes to 15 and normal movement resumes.
        if (this.y < -10.0f) {
            this.y += 30.0f;
        }
        if (this.y > GameState.screenHeight - 5.0f) {
            // Past the bottom edge the push continues downward, so the check below then sees y
            // beyond screenHeight - 5.
            this.y += 10.0f;
        }
        if (this.y <= -10.0f || this.y >= GameState.screenHeight - 5.0f) {
            // y is below 40 only in the top case, which just clears phase and ducking without
            // ending the level.
            if (this.y < 40.0f) {
                this.phase = 0;
                this.ducking = 0;
            } else if (this.y > GameState.screenHeight - 5.0f) {
                this.phase = 0;
                this.dying = true;
                // The death marker starts a quarter frame height below y, and fall raises it step
                // by step until state 8 is set.
                this.deathY = this.y + this.game.playerFrames[0].getHeight() / 4;
                GameState.state = 7;
                this.game.lives = 0;
            }
        } else {
            if (this.dashing) {
                // While dashing, gravity is skipped and x advances by twice horizontalSpeed until
                // it is a quarter of screenWidth past baseX. With screenWidth 240 that is 60
                // units.
                if (this.x - this.baseX < GameState.screenWidth / 4.0f) {
                    this.x += this.horizontalSpeed * 2.0f;
                } else {
                    this.dashing = false;
                }
            } else {
                if (this.jumpingUp) {
                    // With velocityY growing by 2 each call, a fall from rest moves y by 2, 4,
                    // then 6. While jumpingUp, the same steps go negative, so the player rises
                    // faster each call.
                    this.velocityY -= this.gravity;
                } else {
                    this.velocityY += this.gravity;
                }
                this.y += this.velocityY;
            }
            // More than 10 ahead of baseX, the player eases back by half of horizontalSpeed per
            // call.
            if (this.x - this.baseX > 10.0f) {
                this.x -= this.horizontalSpeed / 2.0f;
            }
            // Only the normal branch restores sizeScale to 1 and resets scrollSpeed, which Sprite
            // and Enemy use to scroll. Sliding halves sizeScale and so hitWidth.
            if (this.slowed) {
                // The slowed branch keeps the current sizeScale and does not reset scrollSpeed.
                this.hitWidth = this.game.playerFrames[0].getWidth() / 2;
                this.hitRadius = this.game.playerFrames[0].getWidth();
            } else if (this.sliding) {
                this.sizeScale = 0.5f;
                this.hitWidth = this.game.playerFrames[0].getWidth() * this.sizeScale / 2.0f;
                this.hitRadius = this.game.playerFrames[0].getWidth() / 2;
            } else {
                this.sizeScale = 1.0f;
                this.hitWidth = this.game.playerFrames[0].getWidth() / 2;
                this.hitRadius = this.game.playerFrames[0].getWidth();
                this.game.scrollSpeed = this.game.defaultScrollSpeed;
            }
        }
        // In states 22, 7 and 8 every call resets selection to 1 and stops the music.
        if (GameState.state == 22 || GameState.state == 7 || GameState.state == 8) {
            this.game.selection = 1;
            this.game.stopMusic();
        }
    }

    public final void handleOffscreen() {
        if (this.x > GameState.screenWidth) {
            this.game.stopMusic();
            // Levels below 50 lead to state 12 and later levels to state 9. The check that follows
            // is then always true here.
            if (this.game.currentLevel < 50) {
                GameState.state = 12;
            } else {
                GameState.state = 9;
            }
            if (GameState.state == 12 || GameState.state == 9) {
                this.game.selection = 1;
                this.game.playTrack(1);
            }
            // store the level's banana count in its record
            this.game.levelBananas[this.game.currentLevel - 1] = this.bananasTaken;
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(stream);
                // The count is written as a 4-byte int, the layout readBanana decodes. setRecord
                // on id currentLevel needs that record to exist already. Any failure is swallowed,
                // and the in-memory array still holds the value.
                out.writeInt(this.game.levelBananas[this.game.currentLevel - 1]);
                out.flush();
                byte[] bs = stream.toByteArray();
                this.game.saveData.bananaStore.setRecord(this.game.currentLevel, bs, 0, bs.length);
                stream.reset();
                stream.close();
                out.close();
            } catch (Exception ignored) {
            }
            // unlock the next level when this was the highest one reached
            if (this.game.currentLevel + 1 > this.game.unlockedLevel) {
                // Finishing level 3 with unlockedLevel 3 sets levelUnlocks[2] to 1 and writes
                // scoreStore record 3. unlockedLevel then becomes 4.
                this.game.levelUnlocks[this.game.unlockedLevel - 1] = 1;
                // The unlock flag goes into scoreStore at id unlockedLevel, which
                // readScore(unlockedLevel - 1) reads back. This must run before unlockedLevel is
                // advanced, because both the index and the id use the old value.
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    DataOutputStream out = new DataOutputStream(stream);
                    out.writeInt(this.game.levelUnlocks[this.game.unlockedLevel - 1]);
                    out.flush();
                    byte[] bs = stream.toByteArray();
                    this.game.saveData.scoreStore.setRecord(this.game.unlockedLevel, bs, 0, bs.length);
                    stream.reset();
                    stream.close();
                    out.close();
                } catch (Exception ignored) {
                }
                this.game.unlockedLevel = this.game.currentLevel + 1;
                // The new level number is saved as decimal text in levelStore record 1, the form
                // readLevel parses.
                String level = new StringBuffer().append(this.game.unlockedLevel).toString();
                byte[] levelBytes = level.getBytes();
                try {
                    this.game.saveData.levelStore.setRecord(1, levelBytes, 0, levelBytes.length);
                } catch (Exception ignored) {
                }
            }
            // bananasTaken is added to totalBananas, and the running total is saved as text in
            // record 1.
            this.game.totalBananas += this.bananasTaken;
            String total = new StringBuffer().append(this.game.totalBananas).toString();
            byte[] totalBytes = total.getBytes();
            try {
                this.game.saveData.totalBananaStore.setRecord(1, totalBytes, 0, totalBytes.length);
            } catch (Exception ignored) {
            }
            // Returning here skips the horizontal advance for the finishing call.
            return;
        }
        this.x += this.horizontalSpeed;
    }

    /**
     * ducking is set on every call. A slam drops 2 × defaultScrollSpeed per call, and reaching the
     * bottom plays track 3 and sets state 8.
     */
    public final void fall() {
        this.ducking = 1;
        if (this.slamming) {
            this.y += this.game.defaultScrollSpeed * 2.0f;
            if (this.y > GameState.screenHeight - 5.0f) {
                this.game.stopMusic();
                this.game.playTrack(3);
                GameState.state = 8;
            }
        } else if (this.dying) {
            // During death the marker rises half of game.defaultScrollSpeed per call. Once it is
            // back above screenHeight - 5, the state becomes 8.
            this.deathY -= this.game.defaultScrollSpeed / 2.0f;
            if (this.deathY < GameState.screenHeight - 5.0f) {
                GameState.state = 8;
            }
            // This also stops music when state 8 had already been set elsewhere.
            if (GameState.state == 8) {
                this.game.stopMusic();
            }
        }
        // selection is set on every call, even when neither slamming nor dying holds.
        this.game.selection = 1;
    }
}

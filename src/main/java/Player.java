/*
 * Controls the player's soldier. Key handlers switch between standing, running, firing up,
 * diagonal firing, hit and power states, and between a left and a right lane. render draws the
 * matching sprite frame and then advances the state, adding timed bullets to game.bullets. A hit
 * ends by setting MODE_LIFE_LOST, and the power state freezes units, fires five-bullet bursts and
 * then restores them. setup must run before render because it loads the three sprite sheets and
 * sets the size, start position and bullet speed. saveTo and loadFrom add the boost, lane and
 * fire-counter fields after the base class's data.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Drawing;

public class Player extends PlayerStats {
    private static final byte KIND_ONE = 1;
    private static final byte KIND_TWO = 2;
    public static final byte STATE_STAND = 1;
    public static final byte STATE_RUN = 2;
    public static final byte STATE_HIT = 3;
    public static final byte STATE_FIRE_UP = 4;
    public static final byte STATE_FIRE_UP_LEFT = 5;
    public static final byte STATE_FIRE_UP_RIGHT = 6;
    public static final byte STATE_POWER = 7;
    private static final byte KIND_SIX = 6;
    private static final byte LANE_LEFT = 1;
    private static final byte LANE_RIGHT = 2;
    private static final byte LANE_MIDDLE = 3;
    private static final byte LANE_FAST = 4;
    /**
     * 1 faces left and selects leftImage, and 2 faces right; handleKey only ever assigns these two
     * values.
     */
    private int lane;
    /**
     * Bullet variant set in setup by level (1, 2, or 3 from level 3 on). createBullet copies it
     * into the bullet's state, and the power bursts use 4 instead.
     */
    private int speed;
    /**
     * Updates since the last regular shot, compared against 7, or against 3 while boosted.
     */
    private int frameTick;
    private final int maxLevel = 7;
    private boolean boosted;
    /**
     * Updates left in a boost; set to 100 by boost and reduced by one per update.
     */
    private int boostTimer;
    /**
     * Reassigned at the start of every drawActor call, so it carries nothing between frames.
     */
    private Image currentImage;
    private Image leftImage;
    private Image rightImage;
    private Image powerImage;
    private GameCanvas game;

    public Player(GameCanvas canvas) {
        this.game = canvas;
    }

    /**
     * Written after the base class's data, so loadFrom must read boolean, int, int, int in this
     * same order. Any exception is printed and the remaining fields are not written.
     */
    public final void saveTo(DataOutputStream stream) {
        super.saveTo(stream);

        try {
            stream.writeBoolean(this.boosted);
            stream.writeInt(this.boostTimer);
            stream.writeInt(this.lane);
            stream.writeInt(this.frameTick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure, the fields read so far keep their new values and the rest keep their old ones.
     */
    public final void loadFrom(DataInputStream stream) {
        super.loadFrom(stream);

        try {
            this.boosted = stream.readBoolean();
            this.boostTimer = stream.readInt();
            this.lane = stream.readInt();
            this.frameTick = stream.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setup() {
        // 176 / 2 - 10 = 78, so the 28 px sprite spans 78..105, just right of the screen's middle.
        this.x = 176 / 2 - 10;
        this.y = 181;
        // Starting in STATE_POWER makes each level open with the power sequence: units frozen,
        // bullet bursts, then standing.
        this.state = STATE_POWER;
        this.lane = LANE_RIGHT;
        this.height = 39;
        this.width = 28;
        this.boosted = false;
        this.boostTimer = 0;
        switch(this.game.level) {
            case 1:
                this.speed = 1;
                break;
            case 2:
                this.speed = 2;
                break;
            default:
                this.speed = 3;
        }

        // The sheets are loaded again on every setup call.
        this.leftImage = Drawing.loadImage("/images/role.png");
        this.rightImage = Drawing.loadImage("/images/role1.png");
        this.powerImage = Drawing.loadImage("/images/rolePower.png");
    }

    /**
     * Drawing comes before update, so the frame shows the pose from the previous update, and
     * movement and firing take effect on the next frame.
     */
    public void render(Graphics graphics) {
        this.drawActor(graphics);
        this.update();
    }

    private void drawActor(Graphics graphics) {
        if (this.lane == 1) {
            this.currentImage = this.leftImage;
        } else {
            this.currentImage = this.rightImage;
        }

        // Frames are 28 px columns of the left or right sheet: standing at x 0 and 28, running at
        // 140, 168 and 196, hit at 224 and 252, diagonal at 56. Firing up uses 17 px frames at 94
        // and 122 on the left sheet and 85 and 113 on the right. A timer value with no case draws
        // nothing that frame.
        switch(this.state) {
            case 1:
                switch(this.lane) {
                    case 1:
                        switch(this.timer) {
                            case 0:
                            case 1:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 0, 0, 28, this.height);
                                break;
                            case 2:
                            case 3:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 28, 0, 28, this.height);
                        }
                        break;
                    case 2:
                        switch(this.timer) {
                            case 0:
                            case 1:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 0, 0, 28, this.height);
                                break;
                            case 2:
                            case 3:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 28, 0, 28, this.height);
                        }
                }
                break;
            case 2:
                switch(this.lane) {
                    case 1:
                        switch(this.timer) {
                            case 0:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 140, 0, 28, this.height);
                                break;
                            case 1:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 168, 0, 28, this.height);
                                break;
                            case 2:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 196, 0, 28, this.height);
                        }
                        break;
                    case 2:
                        switch(this.timer) {
                            case 0:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 140, 0, 28, this.height);
                                break;
                            case 1:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 168, 0, 28, this.height);
                                break;
                            case 2:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 196, 0, 28, this.height);
                        }
                }
                break;
            case 3:
                switch(this.lane) {
                    case 1:
                        switch(this.timer) {
                            case 0:
                            case 1:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 224, 0, 28, this.height);
                                break;
                            case 2:
                            case 3:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 252, 0, 28, this.height);
                        }
                        break;
                    case 2:
                        switch(this.timer) {
                            case 0:
                            case 1:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 224, 0, 28, this.height);
                                break;
                            case 2:
                            case 3:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 252, 0, 28, this.height);
                        }
                }
                break;
            case 4:
                switch(this.lane) {
                    case 1:
                        switch(this.timer) {
                            case 0:
                            case 1:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 94, 0, 17, this.height);
                                break;
                            case 2:
                            case 3:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 122, 0, 17, this.height);
                        }
                        break;
                    case 2:
                        switch(this.timer) {
                            case 0:
                            case 1:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 85, 0, 17, this.height);
                                break;
                            case 2:
                            case 3:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 113, 0, 17, this.height);
                        }
                }
                break;
            case 5:
                // State 5 always uses the left sheet and state 6 the right sheet, whatever lane
                // holds; handleKey sets lane to match.
                this.currentImage = this.leftImage;
                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 56, 0, 28, this.height);
                break;
            case 6:
                this.currentImage = this.rightImage;
                Drawing.drawClippedImage(graphics, this.currentImage, this.x, this.y - this.height, 56, 0, 28, this.height);
                break;
            case 7:
                this.currentImage = this.powerImage;
                // Power frames are 30×56 with their bottom at y. Timer 0..9 plays frames
                // 0,0,1,1,2,2,1,1,0,0, so the animation runs forward and back.
                switch(this.lane) {
                    case 1:
                        switch(this.timer) {
                            case 0:
                            case 1:
                            case 8:
                            case 9:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x + 4, this.y - 56, 0, 0, 30, 56);
                                break;
                            case 2:
                            case 3:
                            case 6:
                            case 7:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x + 4, this.y - 56, 30, 0, 30, 56);
                                break;
                            case 4:
                            case 5:
                                Drawing.drawClippedImage(graphics, this.currentImage, this.x + 4, this.y - 56, 60, 0, 30, 56);
                        }
                        break;
                    case 2:
                        switch(this.timer) {
                            case 0:
                            case 1:
                            case 8:
                            case 9:
                                // Lane 2 draws through drawMirroredImage and shifts 4 px left instead
                                // of right.
                                Drawing.drawMirroredImage(graphics, this.currentImage, this.x - 4, this.y - 56, 0, 0, 30, 56);
                                break;
                            case 2:
                            case 3:
                            case 6:
                            case 7:
                                Drawing.drawMirroredImage(graphics, this.currentImage, this.x - 4, this.y - 56, 30, 0, 30, 56);
                                break;
                            case 4:
                            case 5:
                                Drawing.drawMirroredImage(graphics, this.currentImage, this.x - 4, this.y - 56, 60, 0, 30, 56);
                        }
                }
        }

    }

    private final void update() {
        switch(this.state) {
            case 1:
            case 4:
                this.tickTimer(3);
                break;
            case 2:
                this.tickTimer(2);
                switch(this.lane) {
                    case 1:
                        // Running moves 6 px per update toward the facing, and clampPosition then
                        // keeps x in 5..146. For example, x 8 facing left becomes 2 and is raised
                        // to 5.
                        this.addX(-6);
                        break;
                    case 2:
                        this.addX(6);
                }

                this.clampPosition();
                break;
            case 3:
                this.tickTimer(4);
                // The state stays 3 after MODE_LIFE_LOST is set, so handleKey and handleKeyUp keep
                // ignoring input until something else changes it.
                if (this.timer >= 3) {
                    this.game.screenMode = this.game.MODE_LIFE_LOST;
                }
                break;
            case 7:
                // Units are frozen only on the update where timer is 0.
                if (this.timer == 0) {
                    this.game.units.setMode(UnitGroup.MODE_FROZEN);
                }

                // On even timer values, emits a burst of five bullets.
                if (this.timer % 2 == 0) {
                    this.addInitialBullets();
                }

                this.tickTimer(10);
                // The sequence ends after 10 ticks. The player returns to standing before every
                // enemy on screen is destroyed and setMode(4) is called.
                if (this.timer >= 10) {
                    this.state = 1;
                    this.game.units.removeLandedUnits();
                    this.game.units.setMode(UnitGroup.MODE_NORMAL);
                    this.resetTimer();
                }
        }

        // Fires one bullet every 7 updates, or every 3 while boosted. States 3 and 7 neither count
        // nor emit.
        if (this.state != 3 && 7 != this.state) {
            // Both branches compare the same counter. If a boost ends with frameTick at 5, the
            // next two updates take it to 7 and the normal rate resumes without a reset.
            ++this.frameTick;
            if (this.boosted) {
                if (this.frameTick >= 3) {
                    this.frameTick = 0;
                    // Uses the state and lane after this update's movement, so the shot starts
                    // from the new x.
                    this.addBullet(this.createBullet(this.state, this.lane, this.speed));
                }
            } else if (this.frameTick >= 7) {
                this.frameTick = 0;
                this.addBullet(this.createBullet(this.state, this.lane, this.speed));
            }
        }

        if (this.boosted) {
            // The countdown runs in every state, hit and power included. A boost set to 100
            // therefore ends after 100 updates, whatever the player does.
            --this.boostTimer;
            if (this.boostTimer <= 0) {
                this.boosted = false;
            }
        }

    }

    /**
     * 1, 2 and 5 equal the MIDP Canvas UP, LEFT and RIGHT game actions, and 49–54 equal
     * KEY_NUM1–KEY_NUM6. So up or 2 fires upward, left or 4 and right or 6 run, and 1 and 3 fire
     * diagonally. Hit and power states ignore keys.
     */
    public void handleKey(int key) {
        if (this.state == 3 || 7 == this.state) {
            return;
        }

        boolean shifted = this.state == 4 && this.lane == 1;
        switch(key) {
            case 1:
            case 50:
                // The +12 shift applies when entering state 4 in lane 1. Leaving state 4 in lane 1
                // subtracts 12 again, here for another key, in handleKeyUp and in usePower, so the two
                // stay paired.
                if (this.state != 4 && this.lane == 1) {
                    this.x += 12;
                    this.resetTimer();
                }

                this.state = 4;
                break;
            case 2:
            case 52:
                // Turning from one lane to the other shifts x by 10 and restarts the timer;
                // pressing again in the same lane does neither. For example, lane 2 at x 100
                // pressing left gives x 90, lane 1, state 2.
                if (this.lane == 2) {
                    this.x -= 10;
                    this.resetTimer();
                }

                this.state = 2;
                this.lane = 1;
                break;
            case 5:
            case 54:
                if (this.lane == 1) {
                    this.x += 10;
                    this.resetTimer();
                }

                this.state = 2;
                this.lane = 2;
                break;
            case 49:
                if (this.lane == 2) {
                    this.x -= 10;
                    this.resetTimer();
                }

                this.state = 5;
                this.lane = 1;
                break;
            case 51:
                if (this.lane == 1) {
                    this.x += 10;
                    this.resetTimer();
                }

                this.state = 6;
                this.lane = 2;
        }

        // Trace: standing in lane 1 at x 78, up gives x 90 in state 4. Right then adds 10 for the
        // turn (100) and removes the fire-up 12, ending at 88 in lane 2.
        if (shifted && this.state != 4) {
            this.x -= 12;
        }

    }

    /**
     * Releasing any key returns states 2, 4, 5 and 6 to standing with a fresh timer. State 7 is
     * left as it is.
     */
    public void handleKeyUp(int key) {
        // Releases are ignored while hit. State 7 reaches the default branch and is left to finish
        // its sequence.
        if (this.state == 3) {
            return;
        }

        switch(this.state) {
            case 2:
                this.state = 1;
                this.resetTimer();
                break;
            case 3:
            default:
                break;
            case 4:
                if (this.lane == 1) {
                    this.x -= 12;
                }

                this.state = 1;
                this.resetTimer();
                break;
            case 5:
                this.state = 1;
                this.resetTimer();
                break;
            case 6:
                this.state = 1;
                this.resetTimer();
        }

    }

    /**
     * 146 = 176 - 30, so a 28 px frame ends by x 174 on the 176 px screen, and the left edge stays
     * at 5 or more.
     */
    private void clampPosition() {
        if (this.x < 5) {
            this.x = 5;
        }

        if (this.x > 176 - 30) {
            this.x = 176 - 30;
        }

    }

    public void usePower() {
        // Restarts the state 7 sequence from timer 0, including its setMode(1) call and bullet
        // bursts.
        if (this.state == 4 && this.lane == 1) {
            this.x -= 12;
        }

        // While in state 7, handleKey and boost ignore input until the sequence returns to
        // standing.
        this.state = 7;
        this.resetTimer();
    }

    public void boost() {
        // Ignored during power. Otherwise a repeated boost restarts the count at 100 instead of
        // adding to it; 40 updates left become 100.
        if (this.state == 7) {
            return;
        }

        this.boosted = true;
        this.boostTimer = 100;
    }

    private final void addBullet(Bullet bullet) {
        // Bullets are appended to the canvas's shared list; this class never removes them.
        this.game.bullets.add(bullet);
    }

    // Builds a bullet placed relative to the sprite for the given pose, facing and variant.
    private final Bullet createBullet(int state, int lane, int speed) {
        // Direction follows the pose: 1 left and 2 right when standing or running, 3 up, 4
        // up-left, 5 up-right. States 3 and 7 leave the position and direction as new Bullet() set
        // them. For example, standing left at speed 1 with x 78 and y 181 gives a bullet at (80,
        // 162).
        Bullet marker = new Bullet();
        switch(state) {
            case 1:
            case 2:
                switch(lane) {
                    case 1:
                        marker.direction = 1;
                        switch(speed) {
                            case 1:
                                marker.x = this.x + 2;
                                marker.y = this.y - 19;
                                break;
                            case 2:
                            case 4:
                                marker.x = this.x + 2;
                                marker.y = this.y - 19;
                                break;
                            case 3:
                                // Speed 3 bullets start 9 px further left than slower ones when
                                // facing left, and 1 px further left when facing right.
                                marker.y = this.y - 18;
                                marker.x = this.x - 7;
                        }
                        break;
                    case 2:
                        marker.direction = 2;
                        switch(speed) {
                            case 1:
                                marker.x = this.x + 19;
                                marker.y = this.y - 19;
                                break;
                            case 2:
                            case 4:
                                marker.x = this.x + 19;
                                marker.y = this.y - 19;
                                break;
                            case 3:
                                marker.y = this.y - 18;
                                marker.x = this.x + 18;
                        }
                }
                break;
            case 3:
            case 7:
            default:
                break;
            case 4:
                marker.direction = 3;
                switch(speed) {
                    case 1:
                        marker.y = this.y - 44;
                        switch(lane) {
                            case 1:
                                marker.x = this.x + 3;
                                break;
                            case 2:
                                marker.x = this.x + 3;
                        }
                        break;
                    case 2:
                    case 4:
                        switch(lane) {
                            case 1:
                                marker.x = this.x + 4;
                                break;
                            case 2:
                                marker.x = this.x + 4;
                        }

                        marker.y = this.y - 40;
                        break;
                    case 3:
                        switch(lane) {
                            case 1:
                                marker.x = this.x + 4;
                                break;
                            case 2:
                                marker.x = this.x + 4;
                        }

                        marker.y = this.y - 50;
                }
                break;
            case 5:
                marker.direction = 4;
                switch(speed) {
                    case 1:
                        marker.x = this.x + 2;
                        marker.y = this.y - 28;
                        break;
                    case 2:
                    case 4:
                        marker.x = this.x + 3;
                        marker.y = this.y - 27;
                        break;
                    case 3:
                        marker.y = this.y - 28;
                        marker.x = this.x - 2;
                }
                break;
            case 6:
                marker.direction = 5;
                switch(speed) {
                    case 1:
                        marker.y = this.y - 28;
                        marker.x = this.x + 19;
                        break;
                    case 2:
                    case 4:
                        marker.y = this.y - 27;
                        marker.x = this.x + 17;
                        break;
                    case 3:
                        marker.y = this.y - 30;
                        marker.x = this.x + 10;
                }
        }

        // The bullet's state is the speed; a speed outside 1..4 leaves it as the constructor set
        // it.
        switch(speed) {
            case 1:
                marker.state = 1;
                break;
            case 2:
                marker.state = 2;
                break;
            case 3:
                marker.state = 3;
                break;
            case 4:
                marker.state = 4;
                break;
            default:
                break;
        }

        return marker;
    }

    /**
     * Five speed-4 bullets, one for each pose: standing in both lanes, then states 4, 6 and 5.
     */
    private final void addInitialBullets() {
        // The lane only matters for the first two bullets. For state 4 both lanes give the same
        // offset, and states 5 and 6 ignore lane.
        this.addBullet(this.createBullet(1, 1, 4));
        this.addBullet(this.createBullet(1, 2, 4));
        this.addBullet(this.createBullet(4, 1, 4));
        this.addBullet(this.createBullet(6, 1, 4));
        this.addBullet(this.createBullet(5, 1, 4));
    }
}

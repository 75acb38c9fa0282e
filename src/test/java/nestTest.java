/*
 * JUnit tests for the Processing sketch nest, driving its parallel mover and target arrays
 * directly. The sketch is launched in a real window, left to draw two frames, then stopped so each
 * test can set positions and links by hand, call draw() once and check the result. A link of -1
 * marks a free mover or target. All tests but the window test share one static sketch and reset it
 * through park first.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import processing.core.PApplet;

public class nestTest {

  static nest sketch;

  /**
   * Polls frameCount until two frames are drawn, then calls noLoop and waits, so later draw()
   * calls come only from the tests.
   */
  static nest start() throws InterruptedException {
    nest started = new nest();
    PApplet.runSketch(new String[] { "--bgcolor=#FFFFFF", "nest" }, started);
    while (started.frameCount < 2) Thread.sleep(10);
    started.noLoop();
    Thread.sleep(200);
    return started;
  }

  @BeforeClass
  public static void stopped() throws InterruptedException {
    sketch = start();
  }

  // every mover and target far apart, still and free; mover 0 moves to (x, y) at (vx, vy)
  static void park(float x, float y, float vx, float vy) {
    // Movers sit at y -1000 and targets at y 2000, 20 px apart in x, so no pair starts near
    // another.
    for (int i=0; i<sketch.moverCount; i++) {
      sketch.moverLink[i] = -1;
      sketch.moverX[i] = 20 * i;
      sketch.moverY[i] = -1000;
      sketch.moverVx[i] = sketch.moverVy[i] = 0;
    }
    for (int j=0; j<sketch.targetCount; j++) {
      sketch.targetLink[j] = -1;
      sketch.targetX[j] = 20 * j;
      sketch.targetY[j] = 2000;
    }
    sketch.moverX[0] = x;
    sketch.moverY[0] = y;
    sketch.moverVx[0] = vx;
    sketch.moverVy[0] = vy;
  }

  static void target(int j, float x, float y) {
    sketch.targetX[j] = x;
    sketch.targetY[j] = y;
  }

  /**
   * Velocity magnitude; for (3, -3) it is about 4.243.
   */
  static float speed(int i) {
    return PApplet.dist(0, 0, sketch.moverVx[i], sketch.moverVy[i]);
  }

  @Test
  public void startOpensTheAnimatedWindow() throws InterruptedException {
    nest shown = start();
    assertEquals(480, shown.width);
    assertEquals(480, shown.height);
    shown.loadPixels();
    int grey = 0, white = 0, black = 0;
    for (int p : shown.pixels) {
      grey += p == 0xff808080 ? 1 : 0;
      white += p == 0xffffffff ? 1 : 0;
      black += p == 0xff000000 ? 1 : 0;
    }
    // 480 × 480 gives 230400 pixels, so over 200000 grey means most of the window is grey.
    assertTrue(grey > 200000 && white > 0 && black > 0);
  }

  @Test
  public void freeMoverPicksUpATargetWithinRadiusAndCarriesIt() {
    park(100, 100, 0, 0);
    target(1, 104, 100);
    sketch.moverX[1] = 300;
    sketch.moverY[1] = 300;
    // Target 2 is 6 px from the still mover 1 and must stay free.
    target(2, 306, 300);
    sketch.draw();
    assertEquals(1, sketch.moverLink[0]);
    assertEquals(0, sketch.targetLink[1]);
    // Though mover 0 started still, after pickup it moves at sketch.speed and the target shares
    // its exact position.
    assertEquals(sketch.speed, speed(0), 1e-3);
    assertEquals(sketch.moverX[0], sketch.targetX[1], 0);
    assertEquals(sketch.moverY[0], sketch.targetY[1], 0);
    assertEquals(-1, sketch.moverLink[1]);
    assertEquals(-1, sketch.targetLink[2]);
  }

  @Test
  public void loadedMoverDropsItsLoadBesideAnotherFreeTarget() {
    park(100, 100, 3, 0);
    sketch.moverLink[0] = 0;
    sketch.targetLink[0] = 0;
    target(0, 100, 100);
    target(1, 108, 100);
    sketch.draw();
    assertEquals(-1, sketch.moverLink[0]);
    assertEquals(-1, sketch.targetLink[0]);
    assertEquals(-1, sketch.targetLink[1]);
    assertEquals(100, sketch.targetX[0], 0);
    assertEquals(100, sketch.targetY[0], 0);
    assertEquals(sketch.speed, speed(0), 1e-3);
  }

  @Test
  public void moverPastAnEdgeTurnsBack() {
    // From (479, 1) a step of (3, -3) passes the right and top edges, so both components must flip
    // sign.
    park(479, 1, 3, -3);
    sketch.draw();
    assertEquals(-3, sketch.moverVx[0], 0);
    assertEquals(3, sketch.moverVy[0], 0);
  }
}

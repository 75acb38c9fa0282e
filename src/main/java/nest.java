/*
 * Simulates movers that travel at constant speed across a 480x480 window, bounce off its edges,
 * and pick up and carry small targets. moverLink and targetLink hold each other's indices for a
 * linked pair, or -1 when free, and every link change updates both sides together. setup fills
 * positions, velocities and links; each draw frame renders both sets, relinks by distance, then
 * moves movers and drags their targets along.
 */
import processing.core.PApplet;

public class nest extends PApplet {

  public void setup() {
    size(480, 480);
    noStroke();
    ellipseMode(CENTER);

    //moverLink number is targetLink-number. if not link, moverLink is -1.
    for (int i=0; i<moverCount; i++) {
      moverLink[i] = -1;
      moverX[i] = random(0, width);
      moverY[i] = random(0, height);
      float vx = random(-1, 1);
      float vy = random(-1, 1);
      // Dividing by the length makes every velocity exactly speed long; for example vx=0.6, vy=0.8
      // gives v=1 and velocity (1.8, 2.4).
      float v = sqrt(vx*vx+vy*vy);
      moverVx[i] = speed * vx / v;
      moverVy[i] = speed * vy / v;
    }
    //targetLink number is moverLink-number. if not link, targetLink is -1.
    for (int i=0; i<targetCount; i++) {
      targetLink[i] = -1;
      targetX[i] = random(0, width);
      targetY[i] = random(0, height);
    }
  }

  public void draw() {
    background(0x80);
    fill(0xff);
    for (int i=0; i<moverCount; i++) {
      arc(moverX[i], moverY[i], 5, 5, 0, PI);
    }
    fill(0x00);
    for (int i=0; i<targetCount; i++) {
      arc(targetX[i], targetY[i], 3, 3, 0, PI);
    }
    for (int i=0; i<moverCount; i++) {
      for (int j=0; j<targetCount; j++) {
        if (j!=moverLink[i]) {
          if (-1<moverLink[i] && targetLink[j]<0) {
            // a linked mover that touches another free target drops its current one
            float distance = sqrt(pow(moverX[i]-targetX[j], 2)+pow(moverY[i]-targetY[j], 2));
            // Dropping uses twice the pick-up distance, 10 pixels against 5.
            if (distance<2*radius) {
              // The dropped target stays where it was last dragged, and later targets in this loop
              // may relink the now free mover.
              targetLink[moverLink[i]] = -1;
              moverLink[i] = -1;

              float vx = random(-1, 1);
              float vy = random(-1, 1);
              float v = sqrt(vx*vx+vy*vy);
              moverVx[i] = speed * vx / v;
              moverVy[i] = speed * vy / v;
            }
          } else if (moverLink[i]<0 && targetLink[j]<0) {
            float distance = sqrt(pow(moverX[i]-targetX[j], 2)+pow(moverY[i]-targetY[j], 2));
            if (distance<radius) {
              moverLink[i] = j;
              targetLink[j] = i;

              float vx = random(-1, 1);
              float vy = random(-1, 1);
              float v = sqrt(vx*vx+vy*vy);
              moverVx[i] = speed * vx / v;
              moverVy[i] = speed * vy / v;
            }
          }
        }
      }
      moverX[i] += moverVx[i];
      moverY[i] += moverVy[i];
      // Copying after the move keeps the carried target exactly on its mover.
      if (-1<moverLink[i]) {
        targetX[moverLink[i]] = moverX[i];
        targetY[moverLink[i]] = moverY[i];
      }
      // Only the velocity flips, so a mover can sit just outside the window for a frame.
      if (moverX[i]<0 || width<moverX[i]) {
        moverVx[i] = -moverVx[i];
      }
      if (moverY[i]<0 || height<moverY[i]) {
        moverVy[i] = -moverVy[i];
      }
    }
  }

  int moverCount = 150;
  int targetCount = 200;
  float radius = 5;
  float speed = 3;
  /**
   * Array sizes come from the counts above, so changing a count resizes these arrays.
   */
  int[] moverLink = new int[moverCount];
  int[] targetLink = new int[targetCount];

  float[] moverX = new float[moverCount];
  float[] moverY = new float[moverCount];
  float[] targetX = new float[targetCount];
  float[] targetY = new float[targetCount];
  float[] moverVx = new float[moverCount];
  float[] moverVy = new float[moverCount];

  public static void main(String args[]) {
    PApplet.main(new String[] { "--bgcolor=#FFFFFF", nest.class.getName() });
  }
}

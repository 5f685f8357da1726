package solvitix.gui.blinker;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/** Thread which ticks on blinkers to blink them.
  *
  */
class BlinkingThread extends Thread
{
   private static final int CYCLE_DURATION = 1000; // ms

   private final Blinker blinker;
   private final boolean completeCycle;
   private final long startTime = System.currentTimeMillis();
   private long cycleStartTime = startTime;
   private final AtomicReference<Long> stopTime = new AtomicReference<Long>(null);

   /** @param completeCycle whether the thread should complete the current cycle after the stop time or stop immediately.
     */
   public BlinkingThread(Blinker blinker, boolean completeCycle)
   {
      this.blinker = blinker;
      this.completeCycle = completeCycle;
   } // BlinkingThread

   public void stopWhen(Long time) { stopTime.set(time); }

   @Override
   public void run()
   {
      try {
         for (;;) {
            this.sleepAnyway(20);
            if (this.calculateCycleMoment() == null) break;

            final boolean[] shouldExit = { false };
            try {
               SwingUtilities.invokeAndWait(new Runnable(){
                  public void run() {
                     Float cycleMoment = BlinkingThread.this.calculateCycleMoment();
                     if (cycleMoment == null) { shouldExit[0] = true; return; }
                     shouldExit[0] = !BlinkingThread.this.blinker.render(BlinkingThread.this, cycleMoment);
                  } // run
               }); // invokeAndWait
            } catch (InterruptedException e) {
               // ignored, blinking goes on
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            } // catch
            if (shouldExit[0]) break;
         } // for
         blinker.stopped(this);
      } catch (Throwable e) {
         e.printStackTrace();
      } // catch
   } // run

   private void sleepAnyway(long time)
   {
      for (long lastTime=System.currentTimeMillis(); ; ) {
         long delay = System.currentTimeMillis()-lastTime;
         if (delay >= time-5) return;
         try {
            sleep(time-delay);
         } catch (InterruptedException e) {
            // ignored, sleeps again for the remaining time
         } // catch
      } // for
   } // sleepAnyway

   /* Returns cycle moment, which is moment in range <0.0, 1.0> of blinking moment.
    * Returns null when the stop time has been reached and the thread should end.
    */
   private Float calculateCycleMoment()
   {
      Long stopTime = this.stopTime.get();
      boolean shouldStop = stopTime != null && stopTime <= System.currentTimeMillis();
      if (shouldStop && !completeCycle) return null;
      long cycleMoment = System.currentTimeMillis()-cycleStartTime;
      if (cycleMoment >= CYCLE_DURATION) {
         if (shouldStop) return null;
         long advance = CYCLE_DURATION*(cycleMoment/CYCLE_DURATION);
         cycleStartTime += advance;
         cycleMoment -= advance;
         assert cycleMoment < CYCLE_DURATION;
      } // if
      return (float)((1-Math.cos(cycleMoment*2*Math.PI/CYCLE_DURATION))/2);
   } // calculateCycleMoment

} // class BlinkingThread

/*
 * Runs a blinking thread on request and passes its moments to the target. blinkForNext starts a
 * thread or extends the running one's stop time; render refuses any thread that is no longer
 * current, making it exit; stopped clears the current thread and restarts blinking if a request
 * arrived after it chose to end.
 */
package solvitix.gui.blinker;

/** Activity blinker. */
public class ActivityBlinker extends Blinker
{
   private final AbstractBlinkerTarget target;
   
   public ActivityBlinker(AbstractBlinkerTarget target)
   {
      this.target = target;
   } // ActivityBlinker

   private BlinkingThread thread = null;
   private long stopTime; // of the last request
   
   synchronized public void blinkForNext(long millis)
   {
      stopTime = System.currentTimeMillis()+millis;
      if (thread != null) thread.stopWhen(stopTime);
      else {
         thread = new BlinkingThread(this, true);
         thread.stopWhen(stopTime);
         thread.start();
      } // else
   } // blinkForNext
   
   synchronized boolean render(BlinkingThread thread, float moment)
   {
      if (this.thread == thread) {
         target.setHighlightColor(moment);
         return true;
      } // if
      return false;
   } // render

   synchronized void stopped(BlinkingThread thread)
   {
      if (this.thread == thread) {
         this.thread = null;
         long left = stopTime-System.currentTimeMillis();
         if (left > 0) blinkForNext(left); // asked for while the thread was ending
      } // if
   } // stopped

} // class ActivityBlinker

/*
 * Blinks a target while enabled. startBlinking sets full highlight and starts a BlinkingThread,
 * which calls render with a moment value. render applies 1-moment only while that thread is still
 * the current one. stopBlinking clears the current thread and sets the level to zero, so that
 * thread's next render returns false.
 */
package solvitix.gui.blinker;

/** Caution blinker. */
public class CautionBlinker extends Blinker
{
   private final AbstractBlinkerTarget target;
   
   public CautionBlinker(AbstractBlinkerTarget target)
   {
      this.target = target;
   } // CautionBlinker

   private BlinkingThread thread = null;
   
   synchronized public void startBlinking()
   {
      // A start while a thread is already current is ignored.
      if (thread != null) return;
      target.setHighlightColor(1f);
      thread = new BlinkingThread(CautionBlinker.this, false);
      thread.start();
   } // startBlinking

   synchronized public void stopBlinking()
   {
      thread = null;
      target.setHighlightColor(0f);
   } // stopBlinking
   
   synchronized public void setBlinking(boolean enabled)
   {
      if (enabled) startBlinking();
      else stopBlinking();
   } // setBlinking
   
   synchronized boolean render(BlinkingThread thread, float moment)
   {
      if (this.thread == thread) {
         // A moment of 0.25 gives a level of 0.75, so the highlight fades as the moment rises.
         target.setHighlightColor(1-moment);
         return true;
      } // if
      return false;
   } // render
   
   void stopped(BlinkingThread thread) {}

} // class CautionBlinker

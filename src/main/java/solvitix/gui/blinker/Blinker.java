package solvitix.gui.blinker;

/** Blinker class. */
abstract public class Blinker
{
   abstract void stopped(BlinkingThread thread);
   abstract boolean render(BlinkingThread thread, float moment);

} // class Blinker

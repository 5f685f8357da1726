/*
 * Shows text lines and Swing components in a translucent rounded box on the frame's glass pane,
 * each batch expiring ten seconds after it is posted. showMessage files a batch under its expiry
 * time and repaints. paintComponent draws every live message, fading by the newest batch's window,
 * then calls updateTimer to schedule a one-shot wake-up. That wake-up, actionPerformed, drops
 * expired batches and repaints, so painting and the timer drive each other until the map empties
 * and the pane hides.
 */
package solvitix.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Class which handles messages shown in GlassPane of window. */
public class GlassPaneMessanger extends JPanel implements ActionListener
{
   private Timer timer;
   private static final int SHOW_TIME = 10*1000; // ms
   private static final int FADE_TIME = 1*1000; // ms
   private static final int REFRESH_TIME = 30; // ms, time which should be refreshed messages
   
   /**
    * Fade window of the most recent batch only; each showMessage pushes both forward, which
    * restarts the fade for everything on screen.
    */
   private long fadeStart = -1;
   private long fadeEnd = -1;
   /**
    * Keyed by expiry time in milliseconds, so headMap(now) removes whole expired batches in one
    * step.
    */
   private final TreeMap<Long, List<Object>> messages = new TreeMap<Long, List<Object>>();

   public GlassPaneMessanger(JFrame frame)
   {
      frame.setGlassPane(this);
      setOpaque(false);
   } // GlassPaneMessanger

   public void showMessage(final Object ... newMessages)
   {
      if (newMessages == null || newMessages.length == 0) return;
      if (!SwingUtilities.isEventDispatchThread()) {
         SwingUtilities.invokeLater(new Runnable() {
           public void run() { showMessage(newMessages); }
         }); // invokeLater
         return;
      } // if
      // Example: posted at t, the batch expires at t+10000 and fades from t+8970 to t+9970, one
      // refresh period before removal.
      long currentTime = System.currentTimeMillis();
      List<Object> messagesAtPoint = messages.get(currentTime+SHOW_TIME);
      if (messagesAtPoint == null) {
         messagesAtPoint = new LinkedList<Object>();
         messages.put(currentTime+SHOW_TIME, messagesAtPoint);
      } // if
      messagesAtPoint.addAll(Arrays.asList(newMessages));
      fadeStart = currentTime+SHOW_TIME-FADE_TIME-REFRESH_TIME;
      fadeEnd = currentTime+SHOW_TIME-REFRESH_TIME;
      setVisible(true);
      // Any pending wake-up is cancelled because the repaint below ends in updateTimer, which
      // schedules one for the new state.
      if (timer != null) {
         timer.stop();
         timer.removeActionListener(this);
         timer = null;
      } // if
      repaint();
      // Clearing the accumulated area makes the next tick repaint the whole pane, since the new
      // batch may enlarge the box.
      rectToRepaint = null;
   } // showMessage

   private void dropOldMessages()
   {
      if (messages.isEmpty()) return;
      messages.headMap(System.currentTimeMillis()).clear();
   } // dropOldMessages
   
   private void updateTimer()
   {
      dropOldMessages();
      if (messages.isEmpty()) {
         setVisible(false);
         return;
      } // if
      if (timer != null) timer.stop(); // a paint before it fired: the new timer takes its place
      long currentTime = System.currentTimeMillis();
      // Once fading it ticks every 30 ms; before that it waits until the earlier of first expiry
      // or fade start, at least 30 ms. Example: batch posted at t, painted at t+100 gives 8970-100
      // = 8870 ms.
      int timeToRefresh = currentTime > fadeStart ? REFRESH_TIME :
         (int)Math.max(REFRESH_TIME, Math.min(messages.firstKey(), fadeStart)-currentTime);
      timer = new Timer(timeToRefresh, this);
      timer.addActionListener(this);
      timer.start();
   } // updateTimer
   
   public void actionPerformed(ActionEvent e)
   {
      if (timer != null) {
         timer.stop();
         timer.removeActionListener(this);
         timer = null;
      } // if
      dropOldMessages();
      if (messages.isEmpty()) {
         setVisible(false);
         return;
      } // if
      // Repaints only the union of boxes drawn since the last tick when it is known.
      if (rectToRepaint != null) repaint(rectToRepaint);
      else repaint();
      rectToRepaint = null;
   } // actionPerformed
   
   private Rectangle rectToRepaint = null;
   
   @Override
   protected void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D) g;
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Dimension size = getSize();
      dropOldMessages();
      FontMetrics metrics = g.getFontMetrics();
      int currentWidth = 0;
      int currentHeight = 0;
      for (List<Object> group : messages.values()) {
         for (Object message : group) {
            double width, height;
            if (message instanceof String) {
               Rectangle2D bounds = metrics.getStringBounds((String)message, g);
               width = bounds.getWidth();
               height = bounds.getHeight();
            } else {
               Dimension bounds = ((Component)message).getPreferredSize();
               width = bounds.getWidth();
               height = bounds.getHeight();
            } // else
            currentWidth = Math.max(currentWidth, (int)width);
            currentHeight += (int)height;
         } // for message
      } // for List<Object> group
      int w = Math.min(currentWidth+metrics.getHeight()*2, size.width);
      int h = Math.min(currentHeight+metrics.getHeight()*2, size.height);
      int x = Math.max((size.width-w)/2, size.width-w-2*metrics.getHeight());
      int y = Math.max((size.height-h)/2, size.height-h-2*metrics.getHeight());
      Rectangle rectToRepaint = new Rectangle(x-2, y-2, w+4, h+4);
      // A paint whose clip misses the box draws nothing and schedules no wake-up.
      if (g.getClipBounds() != null && !g.getClipBounds().intersects(rectToRepaint)) return;
      this.rectToRepaint = this.rectToRepaint == null ? rectToRepaint : this.rectToRepaint.union(rectToRepaint);
      int alpha;
      long time = System.currentTimeMillis();
      // Full opacity is 192 of 255; during the fade it falls linearly, reaching 96 halfway.
      if (time <= fadeStart) alpha = 3*64;
      else if (time > fadeEnd) { updateTimer(); return; } // the timer drops them when they expire
      else alpha = (int)(3*64f*(fadeEnd-time)/(fadeEnd-fadeStart));
      g.setColor(new Color(192, 255, 192, alpha));
      g.fillRoundRect(x, y, w, h, 10, 10);
      g.setColor(new Color(128, 128, 128, alpha));
      Stroke previousStroke = g2d.getStroke();
      try {
         g2d.setStroke(new BasicStroke(1.5f));
         g.drawRoundRect(x, y, w, h, 10, 10);
      } finally {
         g2d.setStroke(previousStroke);
      } // finally
      g.setColor(new Color(0, 0, 0, alpha));
      // drawString takes a baseline, so the first line sits two line heights below the top of the
      // padded area.
      y = rectToRepaint.y + 2*metrics.getHeight();
      for (List<Object> group : messages.values()) {
         for (Object message : group) {
            if (message instanceof String) {
               Rectangle2D bounds = metrics.getStringBounds((String)message, g);
               x = rectToRepaint.x + (rectToRepaint.width-(int)bounds.getWidth())/2;
               g.drawString((String)message, x, y);
               y += bounds.getHeight();
            } else {
               // Sized at the origin and validated so its layout is done before painting through
               // the translated Graphics.
               Dimension bounds = ((Component)message).getPreferredSize();
               ((Component)message).setBounds(0, 0, (int)bounds.getWidth(), (int)bounds.getHeight());
               ((JComponent)message).validate();
               x = rectToRepaint.x + (rectToRepaint.width-(int)bounds.getWidth())/2;
               g.translate(x, y);
               ((Component)message).paint(g);
               g.translate(-x, -y);
               y += bounds.getHeight();
            } // else
         } // for message
      } // for List<Object> group
      // Each drawn frame schedules the next wake-up, which keeps the fade animating.
      updateTimer();
   } // paintComponent
   
} // class GlassPaneMessanger

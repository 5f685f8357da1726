package solvitix.gui;

/** Class which wraps model elements to be represent in ui components.
  *
  */
public class UIModelElement<E>
{
   private final E element;
   private final String toString;

   public UIModelElement(E element, String toString)
   {
      this.element = element;
      this.toString = toString;
   } // UIModelElement

   public E getElement() { return element; }
   public String toString() { return toString; }

} // class UIModelElement

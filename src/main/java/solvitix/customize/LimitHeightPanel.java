package solvitix.customize;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/** A panel that a vertical box does not stretch beyond its preferred height.
 */
public class LimitHeightPanel extends JPanel
{
	public LimitHeightPanel(LayoutManager layout)
	{
		super(layout);
	}

	public Dimension getMaximumSize()
	{
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}
}

package solvitix.customize;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/** An editable combo box of integers: a typed number becomes the selected Integer, other text is refused.
 */
public class NumericComboBox extends JComboBox
{
	public NumericComboBox(ComboBoxModel model)
	{
		super(model);
		setEditable(true);
	}

	public void setSelectedItem(Object item)
	{
		if(item instanceof String)
		{
			try
			{
				item = Integer.valueOf(((String)item).trim());
			}
			catch(NumberFormatException ex)
			{
				getEditor().setItem(getSelectedItem());
				return;
			}
		}
		super.setSelectedItem(item);
	}

	public int getValue()
	{
		Object value = getSelectedItem();
		return value instanceof Number ? ((Number)value).intValue() : 0;
	}
}

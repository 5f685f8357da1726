package solvitix.customize;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import torn.gui.AbstractControl;

/** Edits a list of strings kept as one text, the items separated by '|': a button showing the items pops up
 * an editor with one item a line.
 */
public class StringListPopupControl implements AbstractControl
{
	private final JButton button = new JButton();
	private String value;

	public StringListPopupControl()
	{
		button.addActionListener(e -> edit());
		setValue(null);
	}

	public Component getPane()
	{
		return button;
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value == null ? "" : (String)value;
		button.setText(this.value.isEmpty() ? "..." : this.value.replace("|", ", "));
	}

	private void edit()
	{
		JTextArea area = new JTextArea(value.replace('|', '\n'), 10, 20);

		if(JOptionPane.showConfirmDialog(button, new JScrollPane(area), null,
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
		{
			setValue(area.getText().trim().replaceAll("\\s*\\n\\s*", "|"));
		}
	}
}

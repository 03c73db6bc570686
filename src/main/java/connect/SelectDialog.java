package connect;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SelectDialog extends JFrame implements ActionListener {
	private static final long serialVersionUID = 2L;
	//dialog data
	private String[] CDnames;
	private boolean ClickButton;
	private JPanel panel;
	private JCheckBox[] check_box;
	//content and button panes
	private Container contentPane;
	private JPanel buttonPane;
	private JPanel topButtonPane;
	//ok, cancel,all,all clear
	private JButton OKButton;
	private JButton CancelButton;
	private JButton AllButton;
	private JButton AllClearButton;
	
	/**
	 * constructor
	 */
	public SelectDialog(String[] CDnames,String title) {
		super();
		//first dialog layout
		firstAction(title, CDnames);
		//check box
		AddCheckButton(CDnames);
		//ok, cancel, all, all clear
		OKButton = addButton("", this, false);
		CancelButton = addButton("Cancel", this, false);
		AllButton = addButton("All", this, true);
		AllClearButton = addButton("AllClear", this, true);
		//end dialog
		last();
	}
			
	//get checked name
	public Set<String> getCheckd() {
		Set<String> checkd = new HashSet<String>();
		for (JCheckBox box : this.check_box) {
			if(box.isSelected())
				checkd.add(box.getText());
		}
		return checkd;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Press the OK button
		if (event.getSource() == OKButton) {
			//not select check box
			if(getCheckd().size() == 0) {
				JOptionPane.showMessageDialog(this, "");
			}
			else {
				//dialog exit
				ClickButton = true;
				dispose();
			}
		}
		// Press the Cancel button
		else if (event.getSource() == CancelButton) {
			//confirm dialog
			if(JOptionPane.showConfirmDialog(this, "",
					"", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				//uncheck all checkbox
				selectAll(false);
				ClickButton = true;
				dispose();
			}
		}
		else if (event.getSource() == AllButton) {
			//check all checkbox
			selectAll(true);
		}
		else if (event.getSource() == AllClearButton) {
			//uncheck all checkbox
			selectAll(false);
		}
	}
		
	/**
	 * first dialog layout
	 * @param title dialog title
	 * @param CDnames communication diagram names
	 */
	private void firstAction(String title,String[] CDnames) {
		//set all const attribute		
		this.CDnames = CDnames;
		this.ClickButton = false;
		this.setAlwaysOnTop(true);
		this.setTitle(title);
		this.setBounds(100, 100, 300, 250);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		//panel
		this.panel = new JPanel();
		buttonPane = new JPanel();
		topButtonPane = new JPanel();
		this.contentPane = this.getContentPane();
		this.contentPane.add(this.panel, BorderLayout.CENTER);
	}
	
	/**
	 * last dialog layout
	 */
	private void last() {
		this.contentPane.add(buttonPane, BorderLayout.SOUTH);
		this.contentPane.add(topButtonPane, BorderLayout.NORTH);
		this.setVisible(true);
		//wait until a button or the close box closes the dialog, polling every 10ms
		while(!ClickButton && isDisplayable()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		//closed by the close box: as cancel
		if(!ClickButton) {
			selectAll(false);
		}
		//hide dialog
		this.setVisible(false);
	}
	
	/**
	 * check or uncheck every checkbox
	 * @param selected true to check
	 */
	private void selectAll(boolean selected) {
		for (JCheckBox box : this.check_box) {
			box.setSelected(selected);
		}
	}
	
	/**
	 * add checkbox
	 * @param list checkbox data
	 */
	private void AddCheckButton(String[] list) {
		//number
		this.check_box = new JCheckBox[list.length];
		//set
		for (int i = 0; i < this.CDnames.length; i++) {
    		this.check_box[i] = new JCheckBox(list[i]);
    		this.panel.add(this.check_box[i]);
		}
	}
	
	/**
	 * create button
	 * @param name button name
	 * @param action action listener
	 * @param top true to place the button in the top pane
	 * @return created button
	 */
	private JButton addButton(String name, ActionListener action,boolean top) {
		final JButton button = new JButton(name);
		//set listener
		button.addActionListener(action);
		//add
		if(top) this.topButtonPane.add(button);
		else this.buttonPane.add(button);
		return button;
	}
	
}

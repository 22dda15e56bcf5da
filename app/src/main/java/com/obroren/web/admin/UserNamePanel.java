package com.obroren.web.admin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows a single-selection list of user names with an OK button underneath.
 */
public class UserNamePanel extends JPanel implements ListSelectionListener {
	private JList list;
	private DefaultListModel listModel = new DefaultListModel();
	private static final String OkString = "OK";
	private JButton OkButton;

	public UserNamePanel(Vector userList) 
	{
		super(new BorderLayout());
		
		// Names are added in vector order, and each one is logged.
		for(int i =0;i<userList.size();i++)
			{
				
			listModel.addElement(userList.get(i));
			Debug.print("UserNamePanel.userlist="+userList.get(i));
			}

		list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first name is preselected. Only one row can be selected at a time.
		list.setSelectedIndex(0);
		list.addListSelectionListener(this);
		list.setVisibleRowCount(5);
		JScrollPane listScrollPane = new JScrollPane(list);

		//Create a button panel 
		OkButton = new JButton(OkString);
		// actionPerformed matches this command without regard to case.
		OkButton.setActionCommand(OkString);
		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UserNamePanel.this.actionPerformed(e);
			}
		});
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BorderLayout());
		buttonPane.add(OkButton, BorderLayout.CENTER);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		add(listScrollPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.PAGE_END);
	}

   
    /**
     * On the OK command the panel hides itself, and any other command is ignored.
     */
    public void actionPerformed(ActionEvent e) 
    {
    	String cmd= "";
		cmd = e.getActionCommand();
		if (cmd.equalsIgnoreCase(OkString)) 
		{
			setVisible(false);
		}
     }
    
    public void showUserNamePanel(boolean b)
    {
    	
        setVisible(b);
    }
	/**
	 * Selection changes need no handling here. The selected row is read from the list.
	 */
	public void valueChanged(ListSelectionEvent e) {
	}

	/**
	 * Create the GUI and show it.  For thread safety,
	 * this method should be invoked from the
	 * event-dispatching thread.
	 */
	private static void createAndShowGUI() {
		//Make sure we have nice window decorations.
		JFrame.setDefaultLookAndFeelDecorated(true);

		//Create and set up the window.
		JFrame frame = new JFrame("User Name Panel");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
// Sample names for the standalone demo.
String[] ulist={"admin1","admin2","admin3","admin4","admin5"}; 
Vector alist = new Vector();
for (int i=0; i<ulist.length;i++)
	alist.add(ulist[i]);

		//Create and set up the content pane.
		JComponent newContentPane = new UserNamePanel(alist);
		newContentPane.setOpaque(true); //content panes must be opaque
		frame.setContentPane(newContentPane);

		//Display the window.
		frame.pack();
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		//Schedule a job for the event-dispatching thread:
		//creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}
}

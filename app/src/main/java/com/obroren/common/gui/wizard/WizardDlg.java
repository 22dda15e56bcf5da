package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class WizardDlg extends JDialog implements ActionListener,KeyListener,StatusWindow{
	
	
	public static int NEXT = 0;
	public static int PREVIOUS = 1;
	public static int FINISH = 2;
	public static int CANCEL = 3;
	public static int OK = 4;
	public static int HELP = 5;
	public static int LAST = 6;
	
	/**
	 * If this roadmap type is set then the roadmap of
	 * the dialog will have only the steps of the wizards.
	 */
	public static final int STEP_ROADMAP = 0;
	
	/**
	 * If this roadmap is selected then only the help
	 * portion of the road map will be visible.
	 */
	public static final int HELP_ROADMAP = 1;
	
	/**
	 * If this roadmap is selected then both the road map
	 * and the help text will be displayed as tabs on the
	 * roadmap pane.
	 */
	public static final int BOTH_ROADMAP = 2;
	
	//Indicates whether the dlg will have a title pane or a road map.
	private static boolean m_useRoadMap = true;
	
	//Determines the type of road map to be used.
	private int m_roadMapType = BOTH_ROADMAP;
	
	public static void setUseRoadMap(boolean useRoadMap) {

		WizardDlg.m_useRoadMap = useRoadMap;
		
	}

	private double m_roadMapRatio = 1.0 / 3;
	private double m_roadMapHeightRatio = 0.8;
	
	protected boolean m_useOptimalSize = false;
	
	public static final String CLOSE = "Close";

	RoadMap m_roadMap = null;
	
	private Dimension m_defaultDlgSize = new Dimension(660,400);
	
	protected Vector m_steps = new Vector();
	/**
	 * Parallel to m_steps and holds one Boolean per step at the same index. Every add, insert and
	 * remove on m_steps must make the same change here, or wasStepVisited reads the wrong flag.
	 */
	private Vector m_stepVisitFlags = new Vector(); //remember if we have visited a step
	
	protected JButton m_btnNext = new JButton("Next >>"), m_btnPrev = new JButton("<< Back"),
			m_btnFinish = new JButton("Finish"), m_btnCancel = new JButton("Cancel"),
			m_btnOK = new JButton(" OK "), m_btnHelp = new JButton("Help"), m_btnLast = new JButton("Last");
	protected JButton m_btnClose = new JButton("Close");
	protected JButton m_btnPrint = new JButton("Print");

	/**
	 * A subclass sets this before showDialog/getMain to get a Print button, which calls onPrint.
	 */
	protected boolean hasPrintBtn = false;
	private JPanel m_pnlButtons =  new JPanel();
	
	private JLabel m_lblCaption = new JLabel();
	private JLabel m_lblTitle = new JLabel();

	private JSeparator m_sepTitle = new JSeparator();

	private JLabel m_statusWindow = new JLabel(" ");
	protected JPanel m_pnlInfo = new JPanel();
	protected JCheckBox m_cbShowDetailedInfo = new JCheckBox("Show details");
	private JLabel m_infoWindow = new JLabel();
	protected String m_summaryInfo, m_detailedInfo;
	
	private JPanel m_pnlCaption = new JPanel();
	protected JPanel m_pnlCenter = new JPanel(new BorderLayout());

	private JLabel stepTitle = new JLabel();
	
	protected int m_currStep = 0;
	private boolean m_isRunning = false;	
	protected boolean m_isAutoSize;
	private boolean m_cancelInLastStep = true;
	private boolean m_inErrorMode = false;
	static class InfoDialog extends JDialog 
	{
		JLabel m_lblIcon;
		JLabel m_lblInfo;
		JButton m_btn;
		final WizardDlg owner;

		InfoDialog(WizardDlg dlg) {
			super((Frame)null,"Working...",false);

			this.owner = dlg;
			m_lblIcon = new JLabel();
			m_lblInfo = new JLabel();
			m_btn = new JButton("Cancel");

			Container cont = getContentPane();
			cont.setLayout(new BorderLayout());
			cont.add(m_lblIcon);
			cont.add(m_lblInfo);
			cont.add(m_btn,BorderLayout.SOUTH);

			m_btn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel in this dialog is routed to the owner's Cancel button so it follows
					// the same onCancel path.
					owner.m_btnCancel.doClick();
				}
			});

			setSize(400,300);
			setLocationRelativeTo(getParent());
		}
	}

	/**
	 * Glass pane that, while visible, takes the mouse and key input of the dialog it covers.
	 */
	public static class GlassPane extends JComponent
	{
		public GlassPane(WizardDlg dlg)
		{
			addMouseListener(new MouseAdapter() {});
			addMouseMotionListener(new MouseMotionAdapter() {});
			addKeyListener(new KeyAdapter() {});
			setFocusTraversalKeysEnabled(false);
		}
	}

	static class RoadMap extends JPanel 
	{
		Vector m_labels;
		Font m_fntNormal, m_fntBold,m_fntExplaination;
		boolean m_layoutSet;
		JEditorPane helpText;
		JEditorPane stepText;
		JScrollPane stepSc;
		JTabbedPane roadMapPane;
		private final WizardDlg owner;

		public RoadMap(WizardDlg dlg) {
			this.owner = dlg;
			m_labels = new Vector();
			m_fntNormal = new Font("Arial",Font.PLAIN,12);
			m_fntBold = new Font("Arial",Font.BOLD,12);
			m_fntExplaination = new Font("Arial",Font.BOLD,10);
			m_layoutSet = false;

			helpText = new JEditorPane();
			stepText = new JEditorPane();
			
			setForeground(ColorAndFont.ROADMAP_FG);
			
			//We will have different types of roadmaps depending on the
			//roadmap type.
			setLayout(new BorderLayout());
			if (dlg.m_roadMapType == BOTH_ROADMAP) {
				
				roadMapPane = new JTabbedPane(SwingConstants.BOTTOM);
				
				JPanel pnl = createStepPanel();
				pnl.setAlignmentY(Component.TOP_ALIGNMENT);
				pnl.setAlignmentX(Component.LEFT_ALIGNMENT);
				roadMapPane.addTab("Steps", pnl);
				roadMapPane.addTab("Help", createHelpPanel());
				roadMapPane.setSelectedIndex(0);
				add(roadMapPane, BorderLayout.CENTER);
				
			} else if (dlg.m_roadMapType == STEP_ROADMAP) {
				add(createStepPanel(), BorderLayout.CENTER);
			} else if (dlg.m_roadMapType == HELP_ROADMAP) {
				add(createHelpPanel(), BorderLayout.CENTER);
			}
			
			

		}
		
		private JPanel createHelpPanel() {
			JPanel helpPnl = new JPanel();
			helpPnl.setLayout(new BorderLayout());
						
			helpPnl.setBorder(LayoutHelper.createDefaultBorder());
			helpPnl.add(LayoutHelper.createTitlePane("Help"),BorderLayout.NORTH);
			
			helpText.setContentType("text/html");
			helpText.setBorder(BorderFactory.createEmptyBorder(12,5,5,11));
			helpText.setBackground(ColorAndFont.ROADMAP_BG);
			helpText.setEditable(false);
			helpText.setFont(m_fntNormal);
			JScrollPane s = new JScrollPane(helpText);						
			s.setBorder(BorderFactory.createEmptyBorder());

			s.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			s.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			s.getViewport().setBackground(ColorAndFont.ROADMAP_BG);
			s.setBackground(ColorAndFont.ROADMAP_BG);
			helpPnl.setBackground(ColorAndFont.ROADMAP_BG);
			
			helpPnl.add(s, BorderLayout.CENTER);
	
			return helpPnl;
		}
		
		private JPanel createStepPanel() {
			JPanel stepPnl = new JPanel();
			stepPnl.setLayout(new BorderLayout());
			
			stepPnl.setBorder(LayoutHelper.createDefaultBorder());
			stepPnl.add(LayoutHelper.createTitlePane("Steps"),BorderLayout.NORTH);
			
			stepText.setContentType("text/html");
			stepText.setBorder(BorderFactory.createEmptyBorder(12,5,5,11));

			stepText.setBackground(ColorAndFont.ROADMAP_BG);
			stepText.setEditable(false);
			stepText.setFont(m_fntNormal);
			
			stepSc = new JScrollPane(stepText);
			
			stepSc.setBorder(BorderFactory.createEmptyBorder());
			stepSc.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			stepSc.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			stepSc.getViewport().setBackground(ColorAndFont.ROADMAP_BG);
			stepSc.setBackground(ColorAndFont.ROADMAP_BG);
			
			stepPnl.setBackground(ColorAndFont.ROADMAP_BG);
			
			stepPnl.add(stepSc, BorderLayout.CENTER);

			return stepPnl;
		}
		
		public void showHelp() {
			if (owner.m_roadMapType == BOTH_ROADMAP) {
				roadMapPane.setSelectedIndex(1);
			}
		}

		public Dimension getRoadMapSize() 
		{
			Dimension d = owner.getSize();
			// With the default 660x400 dialog, ratio 1/3 and height ratio 0.8, this gives 220x320.
			int w = (int)(d.getWidth()*owner.getRoadMapRatio());			
			int h = (int)(d.getHeight()*owner.m_roadMapHeightRatio);
			
			d = new Dimension(w,h);			
			return d;
		}
		public void updateDisplay() 
		{
			//Update the steps of the wizard with the current step.
			if (owner.m_steps.size() <= 0) {
				return;
			}

			StringBuffer s = new StringBuffer();
			for (int i=0;i<owner.m_steps.size();i++) {

				WizardStep wstep = (WizardStep)owner.m_steps.get(i);

				if (i == owner.m_currStep) {
					s.append("<b><font color=blue>");
				}
				s.append((i+1) + ". ");

				// Pads single-digit numbers with an extra space so step names of 1-9 line up with
				// those of 10 and up.
				if (i+1 < 10) {
					s.append(" ");
				}

				s.append(wstep.getName());

				if (wstep.isOptional())
					s.append(" (Optional)");

				s.append("<br><br>");

				if (i == owner.m_currStep) {
					s.append("</font></b>");
				}

			}
			stepText.setText(LayoutHelper.getHTMLString(s.toString()));
			
			//Resize the scrollbar.
			JScrollBar sb = stepSc.getVerticalScrollBar();
			if (owner.m_currStep == 0)
				sb.setValue(0);
			else
				sb.setValue((sb.getMaximum() * (owner.m_currStep - 1) )/ owner.m_steps.size());
			
			stepSc.updateUI();
			
			setPreferredSize(getRoadMapSize());			
			
			validate();
			repaint();
		}


	}

	public WizardDlg(Frame frm,String title) {
		super(frm,title,true);
		initMe();
	}

	public WizardDlg(Frame frm, String title, boolean modal) {
		super(frm, title, modal);
		initMe();
	}

	public WizardDlg(Dialog dlg, String title, boolean modal) {
		super(dlg,title,modal);
		initMe();
	}

	private void initMe() {

		addWindowListener(new WindowAdapter() {
			// The window's close box goes through the Cancel button, so onCancel handles both.
			public void windowClosing(WindowEvent e) {
				m_btnCancel.doClick();				
			}
		});
	}

	
	/**
	 * Sets the look and feel for the wizard.
	 * windows: "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"
	 * motif : "com.sun.java.swing.plaf.motif.MotifLookAndFeel"
	 */
	public void setLookAndFeel(String lookAndFeel) {
		
		try {
			UIManager.setLookAndFeel(lookAndFeel);
		} catch (Exception e) {
			//We will fall to the default look and feel.
		}
		
	}
	
	/**
	 * Starts the wizard in "Error Mode"
	 * The Ok and Finish buttons will be disabled.
	 *
	 */
	public void runInErrorMode() 
	{
		m_inErrorMode = true;
		setErrorModeButtons();
	}
	
	private void setErrorModeButtons() {
		
		m_btnCancel.setText("Close");
		m_btnFinish.setEnabled(false);		
		m_btnOK.setEnabled(false);
		
	}
	
	/**
	 * Changes the text of the Cancel button to "Close"
	 *
	 */
	public void setCancelBtnToClose() {
		m_btnCancel.setText("Close");
	}

	/**
	 * Returns the default dialog size.
	 * if null is returned then the dialog is set to be auto sizable.
	 * @return
	 */
	protected Dimension getDefaultDlgWindowSize() {
		return m_defaultDlgSize;
	}

	/**
	 * Sets the default dialog size. If null is passed to this
	 * method then the dialog will auto-resize itself based on
	 *  individual step size.
	 *
	 */
	public void setDefaultDlgSize(Dimension dlgSize) {

		// A size smaller than getMinimumDlgSize in either dimension is ignored and the previous
		// size is kept. Only null switches the dialog to auto-sizing.
		if (dlgSize != null && dlgSize.getWidth() >= getMinimumDlgSize().getWidth() &&
			dlgSize.getHeight() >= getMinimumDlgSize().getHeight()) {

			m_defaultDlgSize = dlgSize;
		}
		else if (dlgSize == null) {
			m_defaultDlgSize = null;			
		}

	}

	/**
	 * Returns the minimum size needed by the dialog.
	 * When the dialog is auto-sizing based on contents of
	 * individual steps then if the step needs less space than
	 * this dimension then the dialog will get this amount of
	 * space.
	 */
	protected Dimension getMinimumDlgSize() {
		return new Dimension(300,100);
	}

	protected Dimension getStepPreferredSize() 
	{
		if (m_steps.size() == 0)
			return getDefaultDlgWindowSize();
		
		int maxW = 0, maxH = 0;
		Dimension minDlgSize = getMinimumDlgSize();
		int minW = (int)minDlgSize.getWidth();
		int minH = (int)minDlgSize.getHeight();
							
		//find out the max width and max height of all the steps
		for (int i=0;i<m_steps.size();i++) {

			WizardStep step = (WizardStep)m_steps.get(i);					
			// Every step must be an AbstractWizardStep when optimal sizing is on, or this cast
			// throws ClassCastException. Steps with a null preferred size are skipped.
			Dimension prefSize = ((AbstractWizardStep)step).getPreferredSize();

			if (prefSize == null)
				continue;

			int w = (int)prefSize.getWidth();
			maxW = (maxW > w) ? (maxW) : (w);

			int h = (int)prefSize.getHeight();					
			maxH = (maxH > h) ? maxH : (int)prefSize.getHeight();
		}
	
		// If no step reported a usable size, fall back to the default size, which may be null and
		// so lead to pack().
		if (maxW == 0 || maxH == 0)
			return getDefaultDlgWindowSize();

		//Use the road map ratio to get the width needed
		if (m_useRoadMap)
			maxW = (int)(maxW /(1-getRoadMapRatio()));
		maxH = (int)(maxH / m_roadMapHeightRatio);

		maxW = (maxW < minW) ? minW : maxW;
		maxH = (maxH < minH) ? minH : maxH;

		return new Dimension(maxW, maxH);
	}
	
	public double getRoadMapRatio() {
		return m_roadMapRatio;
	}
	public void setRoadMapRatio(double roadMapRatio) {
		
		// Only values strictly between 0 and 1 are accepted; anything else is ignored silently. A
		// ratio of 1 would divide by zero in getStepPreferredSize.
		if (roadMapRatio > 0 && roadMapRatio < 1) 
			m_roadMapRatio = roadMapRatio;			
			
	}
	public void showDialog() 
	{
		// A wizard with no steps is rejected here; getCurrentStep and the road map assume at least
		// one.
		if (m_steps.size() <= 0)
			throw new RuntimeException("Expect at least one step in the wizard");
		
		super.setTitle(getTitle());
		Container cont = getContentPane();
				
		cont.setLayout(new BorderLayout());
		cont.add(getMain(), BorderLayout.CENTER);

		//Show the dialog centered.
		Dimension sz = null;
		
		sz = (m_useOptimalSize) ? getStepPreferredSize() : getDefaultDlgWindowSize();
		
		// A null size means auto-size: the dialog is packed now, and resizeIfNecessary packs it
		// again after each step change or info update.
		m_isAutoSize = (sz == null);
		
		if (m_isAutoSize) {
			
			
			pack();
			
		} else {
			setSize((int)sz.getWidth(), (int)sz.getHeight());
		}
			
		
		setLocationRelativeTo(getParent());
				
		runWizard();
		super.show();
	}

	/**
	 * Builds the wizard's panel: road map on the left, the current step in the centre, the
	 * buttons at the bottom. showDialog puts it in the content pane; a subclass that shows the
	 * dialog itself adds it, sizes the dialog and calls runWizard.
	 */
	protected JPanel getMain()
	{
		JPanel cont = new JPanel(new BorderLayout());

		//Register this class as a key listener
		addKeyListener(this);
		
		//Add initializations here.
		initControls();
		
		m_cbShowDetailedInfo.addActionListener(this);
		// The road map has to exist before layoutButtons, which uses its width as the leading
		// inset of the first button.
		if (m_useRoadMap)
			m_roadMap = new RoadMap(this);
		
		//Create the bottom panel.
		layoutButtons();		
		
		//Button panel will go south
		cont.add(m_pnlButtons, BorderLayout.SOUTH);
		if (!m_useRoadMap)
			cont.add(m_pnlCaption, BorderLayout.NORTH);

		//Add the step title and a separator on top of the steps
		
		JPanel t = new JPanel();
		t.setLayout(new BoxLayout(t, BoxLayout.Y_AXIS));
		stepTitle.setAlignmentY(Component.TOP_ALIGNMENT);
		t.add(stepTitle);
		t.add(Box.createVerticalStrut(6));
		t.add(new JSeparator(SwingConstants.HORIZONTAL));
		t.setAlignmentY(Component.TOP_ALIGNMENT);
		m_pnlCenter.add(t,BorderLayout.NORTH);
		m_pnlCenter.add(m_statusWindow, BorderLayout.SOUTH);
		
		//The road map goes on the left side
		if (m_useRoadMap)
			cont.add(m_roadMap,BorderLayout.WEST);
		if (m_useRoadMap) {
			// Rebuilds the button row on every resize so the first button's left inset keeps
			// matching the road map's new width.
			addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {

					m_roadMap.updateDisplay();
					layoutButtons();
										
				}
				
			});
		}
		
		//Add the step panel in the center
		JComponent comp = getCurrentStep().getComponent();
		comp.setAlignmentY(Component.TOP_ALIGNMENT);
		comp.setAlignmentX(Component.LEFT_ALIGNMENT);
		m_pnlCenter.add(comp, BorderLayout.CENTER);
		stepTitle.setText(getCurrentStep().getStepTitle());
		m_pnlCenter.setBorder(LayoutHelper.createDefaultBorder());
		cont.add(m_pnlCenter,BorderLayout.CENTER);
		
		updateLayout();

		return cont;
	}

	/**
	 * Starts the wizard on its first step; the dialog is shown after this.
	 */
	protected void runWizard()
	{
		//get the controls enabled the very first time
		//After this the responsibility for managing the state of
		//the controls are with the WizardDlg.
		getCurrentStep().activated();
		// The first step is activated and marked visited here; after this, the Next and Back
		// handlers keep the flags current.
		m_stepVisitFlags.set(m_currStep, Boolean.TRUE);
		
		m_isRunning = true;
	}

	private void updateLayout() 
	{	
		
		//Update the buttons,status window etc.		
		updateButtons();
		updateCaption();
		WizardStep step = getCurrentStep();
		
		if (m_useRoadMap) {
			// An empty or missing help text shows a fixed notice instead of a blank pane.
			if (step.getHelpText()!=null && step.getHelpText().length()!=0) {
				m_roadMap.helpText.setText(LayoutHelper.getHTMLString(getCurrentStep().getHelpText()));
			} else {
				m_roadMap.helpText.setText("No help for this step.");
			}
			
			m_roadMap.updateDisplay();
		}
		
		stepTitle.setText(getCurrentStep().getStepTitle());
	
		
	}
	
	public void addStep(WizardStep step) {
		
		m_steps.add(step);		
		m_stepVisitFlags.add(Boolean.FALSE);
		// Buttons are relaid only once the dialog is showing; before that, showDialog lays them
		// out.
		if (m_isRunning) {
			layoutButtons();
			updateButtons();
		}
	}
	
	/**
	 * Inserts a step in the steps of this wizard.
	 * Based on the specified 'after step' the step is positioned
	 * after this step in the list of steps of this wizards.
	 * @param step - the step to inserted.
	 * @param afterStep - the step after which this new step has to be inserted.
	 * 
	 * IllegalArgumentException is thrown if the specified afterStep is currently
	 * not part of the list of steps in this dialog or an attempt is made to insert
	 * a step before the current step.
	 */
	public void insertStep(WizardStep step, WizardStep afterStep) {
		
		int index = m_steps.indexOf(afterStep);
		
		if (index == -1) 
			throw new IllegalArgumentException("The specified 'afterStep' " +
										"doesn't exist" + afterStep);
		
		// Inserting right after the current step is allowed. Only positions before it are
		// rejected, so already-passed step indices stay valid.
		if (index < m_currStep) {
			throw new IllegalArgumentException("Can't insert a step before the current step, " +
										"curr step:" + m_currStep + ", after step is:" + index);
		}
		
		m_steps.insertElementAt(step, index+1);
		m_stepVisitFlags.insertElementAt(Boolean.FALSE, (index + 1));
		
		if (m_isRunning) {
			layoutButtons();
			updateButtons();
		}
		
		
	}
	
	protected boolean isStepPresent(WizardStep step) {
		
		return (m_steps.indexOf(step) != -1);
		
	}
	boolean wasStepVisited(WizardStep step) {
		int index = m_steps.indexOf(step);
		
		if (index == -1) 
			throw new RuntimeException("Specified step does not exist in the list " +
							"of steps in this wizard, step:" + step);
		
		return ((Boolean)m_stepVisitFlags.get(index)).booleanValue();
	}
	public void removeStep(WizardStep step) {
	
		int index = m_steps.indexOf(step);
		
		// The current step cannot be removed. An unknown step is ignored, and since m_currStep is
		// never negative, that check cannot be hit first.
		if (index == m_currStep) 
			throw new RuntimeException("Sorry, can't remove the current page only " +
										"non-current pages can be removed");
		
		if (index == -1)
			return;
		
		m_steps.remove(step);
		m_stepVisitFlags.remove(index);
		if (index < m_currStep)
			m_currStep--;
		
		if (m_isRunning) {
			layoutButtons();
			updateButtons();
		}
	}
	
	/**
	 * Καλυτ' την γραμμη που εχει τα κουμπια !!
	 */
	final void layoutButtons() {
		
		// The panel is cleared and rebuilt on every call, so this method can run again whenever
		// the step count changes between one step and several.
		m_pnlButtons.removeAll();
	
		final int NO_OF_COLS = 5;
		
		m_pnlButtons.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5,5,5,5);			

		int col = 0;
		int row = 0;		
		
		//Add the info panel and a horizontal separator 
		//below the info panel. The info panel is initially invisible.
		//It is visible once info is shown via showInfo.
		
		m_pnlInfo.setLayout(new BorderLayout());
		m_pnlInfo.setBorder(BorderFactory.createEtchedBorder());
		m_pnlInfo.setVisible(m_summaryInfo != null);
		m_pnlInfo.add(m_cbShowDetailedInfo,BorderLayout.NORTH);
		m_pnlInfo.add(m_infoWindow);
		
		LayoutHelper.addComp(m_pnlButtons, m_pnlInfo, c, 
							 col,row++,NO_OF_COLS+1,1, GridBagConstraints.NORTHWEST,
							 GridBagConstraints.HORIZONTAL,1,0);
		
		LayoutHelper.addComp(m_pnlButtons, new JSeparator(SwingConstants.HORIZONTAL), c, 
				   col++,row,NO_OF_COLS+1,1, GridBagConstraints.EAST,
				   GridBagConstraints.HORIZONTAL,1,0);
		
		
		row++;
		int colPos = 0;
		
		//If we are in road map then only the first button
		//in the row should have a leading inset.
		if (m_useRoadMap)			
			c.insets = new Insets(5, (int)m_roadMap.getRoadMapSize().getWidth(), 5, 5);
		
		//Check if there are more than one steps in the dialog or not?
		//If there is only one step the OK and Cancel are displayed only.
		if (m_steps.size() > 1) {			
			
			LayoutHelper.addComp(m_pnlButtons, m_btnPrev, c, 
					   colPos++,row,1,1, GridBagConstraints.EAST,
					   GridBagConstraints.NONE,0,0);
			m_btnPrev.setMnemonic('b');

			//The following buttons should not have a leading inset
			if (m_useRoadMap)
				c.insets = new Insets(5,5,5,5);

			LayoutHelper.addComp(m_pnlButtons,m_btnNext,c,
					 colPos++,row,1,1,GridBagConstraints.EAST,
					 GridBagConstraints.NONE,0,0);
			m_btnNext.setMnemonic('n');

			LayoutHelper.addComp(m_pnlButtons,m_btnFinish,c,
				  colPos++,row,1,1,GridBagConstraints.EAST,
				  GridBagConstraints.NONE,0,0);
			m_btnFinish.setMnemonic('f');
			
			//Now add two buttons Cancel,Help at the extreme right bottom.
			LayoutHelper.addComp(m_pnlButtons,Box.createHorizontalGlue(),c,
					   colPos++,row,1,1,GridBagConstraints.EAST,
					   GridBagConstraints.HORIZONTAL,1,0);			

			if (hasPrintBtn)
				LayoutHelper.addComp(m_pnlButtons,m_btnPrint,c,
					 colPos++,row,1,1,GridBagConstraints.EAST,
					 GridBagConstraints.NONE,0,0);

			LayoutHelper.addComp(m_pnlButtons,m_btnCancel,c,
				 colPos++,row,1,1,GridBagConstraints.EAST,
				 GridBagConstraints.NONE,0,0);			

			LayoutHelper.addComp(m_pnlButtons,m_btnHelp,c,
				colPos++,row,1,1,GridBagConstraints.EAST,
				GridBagConstraints.NONE,0,0);
			m_btnHelp.setMnemonic('h');
			
		} 
		//This happens when there is only one step.
		else {
			
			LayoutHelper.addComp(m_pnlButtons,m_btnOK,c,
					   colPos++,row,1,1,GridBagConstraints.EAST,
					   GridBagConstraints.NONE,0,0);						
			
			if (m_useRoadMap)
				c.insets = new Insets(5,5,5,5);
			
			LayoutHelper.addComp(m_pnlButtons,m_btnCancel,c,
					 colPos++,row,1,1,GridBagConstraints.EAST,
					 GridBagConstraints.NONE,0,0);			
			
			//Add a blank label to save the day
			LayoutHelper.addComp(m_pnlButtons, new JLabel(""), c,
										colPos++,row, 1, 1, GridBagConstraints.EAST, 
										GridBagConstraints.HORIZONTAL, 1, 0);
			
			
			//Now add the help button at the extreme right
			LayoutHelper.addComp(m_pnlButtons,m_btnHelp,c,
					   colPos++,row,1,1,GridBagConstraints.EAST,
					   GridBagConstraints.NONE,0,0);																									
		
					
		}		

		validate();
		repaint();
		
	}
	//Initializations go here
	private void initControls() {
		
		if (!m_useRoadMap) {
		
			m_pnlCaption.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(5,5,5,5);

			m_lblTitle.setFont(new Font("Arial",Font.BOLD,16));
			m_lblTitle.setText(getTitle());

			m_pnlCaption.add(m_lblCaption);
			m_pnlCaption.add(m_sepTitle);
		}
		//Create the event handlers.
		m_btnCancel.addActionListener(this);
		m_btnPrev.addActionListener(this);
		m_btnNext.addActionListener(this);
		m_btnFinish.addActionListener(this);
		m_btnOK.addActionListener(this);
		m_btnPrint.addActionListener(this);
		//register help
		registerHelp(m_btnHelp);
		
		
	}

	//Return the help identifier to be used for help.
	//By default it is the help id defined in the current step
	protected String getHelpId() {
		return getCurrentStep().getHelpId();
	}
	
	/**
	 * The help button is hidden here. A subclass can override this to keep it.
	 */
	public void registerHelp(JButton m_btnHelp2) {				
		//We don't have help in this software.
		m_btnHelp2.setVisible(false);
	}

	public void actionPerformed(ActionEvent e) 
	{		
		try {

			if (e.getSource() == m_btnHelp) {

				JOptionPane.showMessageDialog(WizardDlg.this,
						   "Sorry, No help is available");
				
			} else if (e.getSource() == m_btnCancel) {
				onCancel();
				
			} else if (e.getSource() == m_btnPrint) {
				onPrint();

			} else if (e.getSource() == m_btnOK || e.getSource() == m_btnFinish) {				
				boolean bClose = true;
				
				try {					
					
					// onFinish closes the dialog itself, so nothing is left to close here.
					if (e.getSource() == m_btnFinish && isOnFinishAsync()) {
						bClose = onFinishAsync();
					} else if (e.getSource() == m_btnFinish) {
						onFinish();
						bClose = false;
					} else if (isOnOKAsync()) {						
						bClose = onOKAsync();						
					} else {
						onOK();
					}
					
				} catch (ValidationError e2) {
					
					// On a failed OK/Finish, the dialog switches to the step named in the error,
					// marks it visited and relayouts before showing the message. The return keeps
					// the dialog open.
					WizardStep s = e2.getStep();
					
					if (s != getCurrentStep()) {
						
						int index = m_steps.indexOf(s);
						
						m_pnlCenter.remove(getCurrentStep().getComponent());
						
						m_currStep = index;
						
						m_pnlCenter.add(s.getComponent(), BorderLayout.CENTER);
						s.activated();
						m_stepVisitFlags.set(m_currStep, Boolean.TRUE);
						updateLayout();
						validate();
						repaint();
					}
					
					if (e2.getErrMsg() != null) {
						displayError(this, e2.getErrMsg(), e2.getComponent());
					}
										
					return;
				}
				
				
				if (bClose)
				   dispose();				
				
			}

			//if anything throws a ValidationError then we will display
			//an error message a show the error
			if (e.getSource() == m_btnNext) 
			{
				onNext();
			}
			else if (e.getSource() == m_btnPrev) 
			{
				onPrev();
			} 
			else if (e.getSource() == m_cbShowDetailedInfo) {
				m_infoWindow.setText((m_cbShowDetailedInfo.isSelected()) ? m_detailedInfo : m_summaryInfo);
				resizeIfNecessary();
			}

		} catch (ValidationError e3) {

			displayError(getParent(), e3.getErrMsg(), e3.getComponent());			

		}
	}
	

	/**
	 * Moves to the next step (the Next button).
	 */
	protected void onNext() throws ValidationError
	{
		// The Next path runs preNextStep before any state changes, so a ValidationError
		// thrown there leaves the dialog on the same step; the outer catch shows the
		// message and nothing else has moved.
		WizardStep wstep = (WizardStep)m_steps.get(m_currStep);
		
		wstep.preNextStep();				
		
		wstep.deactivated();

		// The old component is removed while m_currStep still points at the leaving step;
		// getCurrentStep depends on that index.
		m_pnlCenter.remove(getCurrentStep().getComponent());

		// This must run before m_currStep is incremented, because getNextStep reads
		// m_currStep and must return the step being entered, not the one after it.
		preStepActivate(getCurrentStep(), getNextStep());

		m_currStep++;				

		wstep = (WizardStep)m_steps.get(m_currStep);

		m_pnlCenter.add(getCurrentStep().getComponent(),BorderLayout.CENTER);
		wstep.activated();

		resizeIfNecessary();
		
		//remember that we have visited this step.
		m_stepVisitFlags.set(m_currStep, Boolean.TRUE);
		
		updateLayout();

		validate();
		repaint();
	}

	/**
	 * Moves to the previous step (the Back button).
	 */
	protected void onPrev() throws ValidationError
	{
		WizardStep wstep = (WizardStep)m_steps.get(m_currStep);
		wstep.prePrevStep();				
		
		wstep.deactivated();

		m_pnlCenter.remove(getCurrentStep().getComponent());

		preStepActivate(getCurrentStep(), getPrevStep());

		m_currStep--;

		wstep = (WizardStep)m_steps.get(m_currStep);

		m_pnlCenter.add(getCurrentStep().getComponent(),BorderLayout.CENTER);
		
		getCurrentStep().getComponent().setAlignmentX(JPanel.LEFT_ALIGNMENT);
		
		wstep.activated();

		resizeIfNecessary();
		
		//remember that we have visited this step.
		m_stepVisitFlags.set(m_currStep, Boolean.TRUE);
		
		updateLayout();

		validate();
		repaint();
	}

	/**
	 * Called by the Print button, which hasPrintBtn adds. Does nothing here.
	 */
	protected void onPrint() {
	}

	/**
	 * Handle keyboard events.
	 * Enter fires Finish (or Next when Finish is disabled), or OK when
	 * there is only one step. Escape fires Cancel. Help or F1 shows
	 * the help tab of the road map.
	 */
	public void keyPressed(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_ENTER) {

			if (m_steps.size() > 1) {

				// Enter prefers Finish over Next. With a single step, it clicks OK.
				if (m_btnFinish.isEnabled()) {
					m_btnFinish.doClick();
					
				} else if (m_btnNext.isEnabled()) {
					m_btnNext.doClick();					
				}
				
			} else {
				m_btnOK.doClick();
			}
			
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			m_btnCancel.doClick();
			
		} else if ((e.getKeyCode() == KeyEvent.VK_HELP || 
					e.getKeyCode() == KeyEvent.VK_F1)) {
														
			if (m_useRoadMap) {
				// This only switches tabs when the road map shows both Steps and Help.
				m_roadMap.showHelp();
				updateLayout();				
				validate();
				repaint();
			}
			
		}
	}

	
	public void updateRoadMap() {
		
		m_roadMap.updateDisplay();
		
	}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
	
	protected void updateButtons() {

		WizardStep step = getCurrentStep();
		
		// Next needs a following step and the step's own consent. Finish is enabled only on the
		// last step.
		m_btnNext.setEnabled(m_currStep < m_steps.size() - 1 &&
						   step.getNextButtonEnabled());
		m_btnPrev.setEnabled(m_currStep > 0 && step.getPreviousButtonEnabled());
		
		m_btnCancel.setEnabled((m_cancelInLastStep || (m_currStep+1) < m_steps.size())
				&& (!(step instanceof AbstractWizardStep) || ((AbstractWizardStep) step).m_cancelButtonEnabled));

		if (!m_inErrorMode) {
			boolean enabled = ((m_currStep+1) == m_steps.size());
			m_btnFinish.setEnabled(enabled);
		} else {
			// In error mode the buttons are forced back on every update, so a step cannot
			// re-enable Finish or OK.
			setErrorModeButtons();
		}
	}

	private void updateCaption()
	{
		// The caption is used only without a road map, since the road map lists the steps itself.
		if (m_useRoadMap)
			return;
		
		WizardStep step = getCurrentStep();
		String sCaption;
		
		if (m_steps.size() > 1) {
			sCaption = "STEP "  + (m_currStep+1) + ": "  + step.getName() + ".";

			if (step.isOptional())
				sCaption += " (Optional)";
			
			sCaption = LayoutHelper.getHTMLString(sCaption);
		} else {
			sCaption = "";
		}
				
		m_lblCaption.setText(sCaption);
		m_lblCaption.setForeground(ColorAndFont.WIZ_DLG_CAPTION_FG);
		m_sepTitle.setVisible(m_steps.size() > 1);
	}

	public int getStepVectorCount() {
		return m_steps.size();
	}

	public int getStepCount() {
		// Returns the zero-based index of the current step, not the number of steps;
		// getStepVectorCount gives that.
		return m_currStep;
	}
	
	public WizardStep getCurrentStep() {
		return (WizardStep)m_steps.get(m_currStep);
	}

	/**
	 * @return null when the CurrStep is the 0th step.
	 */
	protected WizardStep getPrevStep()
	{
		 return (m_currStep > 0) ? (WizardStep)m_steps.get(m_currStep-1) : null;
	}

	/**
	 * @return null when the CurrStep is the last one
	 */
	protected WizardStep getNextStep()
	{
		 return (m_currStep < m_steps.size() - 1) ? (WizardStep)m_steps.get(m_currStep+1) : null;
	}

	protected void preStepActivate(WizardStep leaving,WizardStep entering) 
	{ //do nothing
	}

	protected void onCancel() { dispose(); }

	//Called on OK/Finish when isOnOKAsync() returns false.
	protected void onOK() throws ValidationError { 
	
		//By default validate each step ...
		//during OK before disposing the dialog
		//this leaves it to the user to decide whether
		//to validate or not rather than forcing the
		//user to validate.
		validateSteps();
	}

	//overrride this guy to have OK/Finish call onOKAsync() instead of onOK().
	//The result of onOKAsync() decides whether the dialog is disposed.
	protected boolean isOnOKAsync() { return false; }

	protected boolean onOKAsync() throws ValidationError { return true; }

	//Finish calls onFinishAsync() when this returns true, otherwise onFinish().
	//By default Finish works like OK.
	protected boolean isOnFinishAsync() { return isOnOKAsync(); }

	//The result of onFinishAsync() decides whether the dialog is disposed.
	protected boolean onFinishAsync() throws ValidationError { return onOKAsync(); }

	//Does the work of OK, then closes the dialog.
	protected void onFinish() throws ValidationError {
		onOK();
		dispose();
	}

	/**
	 * Whether Cancel stays enabled on the last step (it does unless set otherwise).
	 */
	public void enableCancelButtonInLastStep(boolean enable) {
		m_cancelInLastStep = enable;
		if (m_isRunning)
			updateButtons();
	}

	/**
	 * Installs the glass pane that blocks input to the dialog while it is shown.
	 */
	public void setBlockGlass(GlassPane glass) {
		setGlassPane(glass);
	}
	
	public void stepStatusChanged(WizardStep step) {
		
		int index = m_steps.indexOf(step);
		
		if (index == -1)
			throw new RuntimeException("Status of a step changed that " +
							"was not regd. with the wizard" + step);
		
		//If the step that has changed is the current step
		//then update the display.
		if (index == m_currStep)
			updateLayout();
		
	}
	
	public void validateSteps() throws ValidationError {
		
		// The current step is validated first so its error, if any, is the one the user sees.
		getCurrentStep().validateInput();
		
		for (int i=0;i<m_steps.size();i++) {
			
			if (i == m_currStep)
				continue;
			
			WizardStep step = (WizardStep)m_steps.get(i);
			
			step.validateInput();
			
		}
		
	}

	/**
	 * Shows an error message and moves the focus to the faulty control.
	 */
	public static void displayError(Component c, String errMsg,Component errControl)
	{
		JOptionPane.showMessageDialog(c,errMsg,"Error",JOptionPane.ERROR_MESSAGE);
		if (errControl != null) {
			// Text is selected so the user's next keystroke replaces the faulty value.
			if (errControl instanceof JTextComponent)
				((JTextComponent)errControl).selectAll();
			errControl.requestFocus();
		}
	}

	/**
	 * Shows an exception to user.
	 */
	public void showException(String exMsg) {
		m_statusWindow.setText(exMsg);
		// The status label is hidden for null or empty text.
		m_statusWindow.setVisible((exMsg != null && exMsg.length() > 0));
		m_statusWindow.setForeground(ColorAndFont.WIZ_DLG_EXCEPTION_FG);
	}
	
	public void showInfo(String summaryInfo, String detailedInfo) {
		
		m_summaryInfo = summaryInfo;
		m_detailedInfo = detailedInfo;
		
		// A null summary hides the info panel and its checkbox. The checkbox state decides whether
		// the detailed or the summary text is shown.
		m_pnlInfo.setVisible(summaryInfo != null);
		m_cbShowDetailedInfo.setVisible(summaryInfo != null);
		
		m_infoWindow.setText((m_cbShowDetailedInfo.isSelected()) ? detailedInfo : summaryInfo);
		
		resizeIfNecessary();
	}
	
	public void emphasisMainField(JTextField field, boolean isError) 
	{
		if (isError) 
			field.selectAll();
		field.requestFocus();
	}
	
	protected void resizeIfNecessary() {
		
		if (m_isAutoSize) 
			pack();
		
	}
	
	
	/**
	 * Sets the roadmap type of the dialog.
	 */
	public void setRoadMapType(int roadMapType) {
		// Only takes effect if called before showDialog, because the RoadMap constructor reads the
		// type once to build its panels.
		m_roadMapType = roadMapType;
	}
	
	public void setUseOptimalSize(boolean b) {
		
		this.m_useOptimalSize = b;
		
	}

	/**
	 * Advances without calling preNextStep, so no step-level check runs. The caller must ensure a
	 * next step exists; on the last step m_steps.get throws ArrayIndexOutOfBoundsException after
	 * the current component has already been removed.
	 */
	public void nextStep() throws ValidationError {
			WizardStep wstep = (WizardStep)m_steps.get(m_currStep);
			wstep.deactivated();

			m_pnlCenter.remove(getCurrentStep().getComponent());

			preStepActivate(getCurrentStep(), getNextStep());

			m_currStep++;

			wstep = (WizardStep)m_steps.get(m_currStep);

			m_pnlCenter.add(getCurrentStep().getComponent(),BorderLayout.CENTER);
			wstep.activated();

			resizeIfNecessary();

			//remember that we have visited this step.
			m_stepVisitFlags.set(m_currStep, Boolean.TRUE);

			updateLayout();

			validate();
			repaint();
	}
			
	/**
	 * The worker the wizards use to build their steps off the event thread: construct() in the
	 * background, then finished() on the event thread.
	 */
	public abstract static class SwingWorker extends com.obroren.util.SwingWorker {
	}
}

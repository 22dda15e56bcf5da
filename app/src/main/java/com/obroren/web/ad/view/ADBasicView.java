package com.obroren.web.ad.view;

import com.obroren.common.ui.border.BTitleBorder;
import com.obroren.common.ui.panel.GradientPanel;
import com.obroren.web.ad.controller.BasicController;
import com.obroren.web.ad.model.ADTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Titled panel: a title bar above a main panel that subclasses supply through createMainPanel().
 * The constructor builds no children, so the tree, model and main panel setters must run before
 * initialize().
 */
public class ADBasicView extends JPanel {
	/**
	 * Read once when the class loads, so a later look-and-feel change does not recolour titles.
	 */
	public static final Color TITLE_FOREGROUND = UIManager
										.getColor("textHighlightText");

	private JLabel titleLabel;
	private String title;
	protected ADTree adTree;
	protected ADTreeModel adTreeModel;
	private Container parentContainer;
	protected ADMainPanel mainPanel;
	protected BasicController controller;

	/**
	 * Constructor.
	 * @param title Title.
	 */
	public ADBasicView(String title) {
		super(new GridBagLayout());
		this.title = title;
	}

	/**
	 * Must be called once, after the setters, because a subclass's createMainPanel() may read
	 * adTree, adTreeModel, mainPanel and the parent container.
	 */
	public void initialize() {
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0D;
		gc.weighty = 0.0;
		add(createTitlePanel(), gc);

		// The title row keeps weighty 0, so all extra height goes to the main panel.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		add(createMainPanel(), gc);

		setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(3, 2, 4, 4),
				BorderFactory.createLineBorder(Color.GRAY)
			)
		);
	}
	
	/**
	 * Sets the title.
	 * @param title the title.
	 */
	public void setTitle(String title) {
		// Before initialize() titleLabel is null. The title is stored first and the label picks it
		// up when initialize() creates it.
		try {
			this.title = title;
			if (titleLabel != null) {
				titleLabel.setText(title);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Gets the title.
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * Sets the tree this view belongs to.
	 * @param tree The ADTree this view belongs to.
	 */
	public void setADTree(ADTree tree) {
		adTree = tree;
	}
	
	/**
	 * Sets the tree model.
	 * @param model The model of the tree.
	 */
	public void setADTreeModel(ADTreeModel model) {
		adTreeModel = model;
	}
	
	/**
	 * Sets parent container of this view.
	 * @param c Parent container.
	 */
	public void setParentContainer(Container c) {
		parentContainer = c;
	}

	/**
	 * Returns the parent container of this view.
	 * @return Parent container.
	 */
	public Container getParentContainer() {
		return parentContainer;
	}
	
	/**
	 * Sets the main panel this view belongs to.
	 * @param mainPanel The ADMainPanel object this view belongs to.
	 */
	public void setMainPanel(ADMainPanel mainPanel) {
		this.mainPanel = mainPanel;
		// Also replaces any parent container set earlier with the main panel's frame.
		setParentContainer(mainPanel.getParentFrame());
	}
	
	/**
	 * Updates all values in a view. Does nothing by default.
	 */
	public void updateValues() {
	}
	
	public ADMainPanel getMainPanel() {
		return mainPanel;
	}
	
	public BasicController getController() {
		return controller;
	}
	
	protected JPanel createMainPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		return panel;
	}
	
	/**
	 * Assigns titleLabel, which setTitle() relies on.
	 */
	private JPanel createTitlePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		
		GradientPanel  gradientPanel = new GradientPanel(new BorderLayout());
		
		titleLabel = new JLabel(title);
		titleLabel.setForeground(TITLE_FOREGROUND);
		
		gradientPanel.add(titleLabel, BorderLayout.CENTER);
		gradientPanel.setBorder(
			BorderFactory.createEmptyBorder(3, 4, 3, 1));
		panel.add(BorderLayout.CENTER, gradientPanel);
		panel.setBorder(new BTitleBorder());
		panel.setOpaque(false);
		return panel;
	}
}

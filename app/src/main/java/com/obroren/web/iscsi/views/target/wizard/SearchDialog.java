/*
 * Shows a modal dialog that searches a tree by either a port WWN or a domain and index pair, then
 * selects every matching row. Choosing a radio button makes that mode's text fields editable. Each
 * key release re-checks whether the OK button may be enabled. On OK, the entered values are joined
 * into one criteria string and passed to the nested search action. It walks every visible row once
 * and also asks for matches under collapsed rows. If anything matches, the paths become the tree
 * selection and the dialog closes; otherwise an error box is shown and focus returns to a field.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.gui.common.BrcdJOptionPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class SearchDialog extends BOkCancelDialog implements ActionListener, ItemListener {

	  private BPanel       jContentPane      = null;
	 
	  private BWWNTextField  nodeWWNTxtFld     = null;
	  private BTextField     domainTxtFld      = null;
	  private BTextField     areadIdTxtFld     = null;
	  private JLabel         commaLabel        = null;
	  private JRadioButton   nodeWwnRadioBtn   = null;
	  private JRadioButton   domainAreaIdRadioBtn   = null;
	  private ButtonGroup    btnGroup          = null;
	  
	  /**
	   * The tree being searched; the constructor installs the search action on it and the OK
	   * handler writes the selection into it.
	   */
	  BTree                  fcTree            = null;
	  
	  /**
	   * Built once per dialog. It is used for every OK press, always starting at row 0 and moving
	   * forward.
	   */
	  TreeSearchActionAllNodes       findAction             = null;
	  
	  
	  /**
	   * The dialog is modal. Any exception during setup goes to the applet's main panel error
	   * handler rather than out of the constructor, so the dialog may be partly built. OK starts
	   * disabled because no radio button is selected yet and every field starts read-only.
	   */
	  public SearchDialog(JDialog owner, BTree  searchTree){
	      super(owner, true, "Search Dialog", false );
	      try {

	    	  this.fcTree            = searchTree;	    	  
	    	  findAction = new TreeSearchActionAllNodes( this);
	    	  findAction.install  (this.fcTree);
	    	  
		      initialize();
		      setSize(400,200);
		      okButton.setEnabled(false);
	      }
	      catch (Exception e) {
	          ((IscsiAdminApplet)  GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(e);
	      }
	      return;
	  }
	  
	  
	 
	  /**
	   * Builds the panel only while jContentPane is null, so later calls return the same panel.
	   * Row 0 holds the Port WWN radio in column 0 and the WWN field in column 2, spanning columns
	   * 2 to 4. Row 1 holds the Domain, Index radio in column 0, then the domain field, the comma
	   * label and the index field in columns 2, 3 and 4.
	   */
	  protected BPanel createMainPanel() throws Exception {
	      if (jContentPane == null) {
	          GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
				gridBagConstraints7.gridx = 0;
				gridBagConstraints7.anchor = GridBagConstraints.WEST;
				gridBagConstraints7.gridy = 1;
	          GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
				gridBagConstraints6.gridx = 0;
				gridBagConstraints6.anchor = GridBagConstraints.WEST;
				gridBagConstraints6.insets = new Insets(5, 0, 0, 0);
				gridBagConstraints6.gridy = 0;
	          GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
				gridBagConstraints5.insets = new Insets(6, 2, 8, 0);
				gridBagConstraints5.gridy = 1;
				gridBagConstraints5.gridx = 3;
	          GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
				gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints4.gridx = 4;
				gridBagConstraints4.gridy = 1;
				gridBagConstraints4.weightx = 1.0;
				gridBagConstraints4.insets = new Insets(5, 5, 5, 20);
	          GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
				gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints3.gridx = 2;
				gridBagConstraints3.gridy = 1;
				gridBagConstraints3.weightx = 1.0;
				gridBagConstraints3.insets = new Insets(5, 10, 5, 5);
	          GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
				gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints2.gridwidth = 3;
				gridBagConstraints2.gridx = 2;
				gridBagConstraints2.gridy= 0;
				gridBagConstraints2.weightx = 1.0;
				gridBagConstraints2.insets = new Insets(5, 10, 5, 20);

	          // The comma sits between the domain and index fields, matching the "domain,index"
	          // text that the OK handler builds.
	          commaLabel = new JLabel(",");
	          commaLabel.setHorizontalAlignment(JLabel.CENTER);
	          
	          // Every field starts read-only. It only becomes editable through itemStateChanged
	          // once a radio button is picked.
	          if (nodeWWNTxtFld == null) {
	              nodeWWNTxtFld = new BWWNTextField();
	              nodeWWNTxtFld.setPreferredSize(new Dimension(75,25));
	              nodeWWNTxtFld.setEditable(false);   
	              nodeWWNTxtFld.setHelpText("Enter hexadecimal digits \nseperated by colons.");
	              nodeWWNTxtFld.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
	                	  setOKButtonStatus(e);
					}
	              });
	          
	          }
	          
	          if (domainTxtFld == null) {
	        	  domainTxtFld = VtWizardStepFactory.getThreeDigitTextField();
	              domainTxtFld.setPreferredSize(new Dimension(75,25));
	              domainTxtFld.setEditable(false);
	              domainTxtFld.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
						setOKButtonStatus(e);
	          
					}
	              });
	          }
	          
	          if (areadIdTxtFld == null) {
	              areadIdTxtFld = VtWizardStepFactory.getThreeDigitTextField();
	              areadIdTxtFld.setPreferredSize(new Dimension(75,25));
	              areadIdTxtFld.setEditable(false);
	              areadIdTxtFld.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
	                	  setOKButtonStatus(e);
					}
	              });
	          
	          }
	          
	          
	          
	          if (nodeWwnRadioBtn == null) {
	              nodeWwnRadioBtn = new JRadioButton("Port WWN");
	              nodeWwnRadioBtn.addItemListener(this);
	          }
	          
	          if (domainAreaIdRadioBtn == null) {
	              domainAreaIdRadioBtn = new JRadioButton("Domain, Index");
	              domainAreaIdRadioBtn.addItemListener(this);
	          }
	          
	          // Grouping the two buttons makes them exclusive, so at most one search mode is
	          // active at a time.
	          if (btnGroup == null) {
	              btnGroup = new ButtonGroup();
	              btnGroup.add(nodeWwnRadioBtn);
	              btnGroup.add(domainAreaIdRadioBtn);
	          }
	          
	          
	          jContentPane = new BPanel();
	          jContentPane.setLayout(new GridBagLayout());
	          
	          jContentPane.add(nodeWWNTxtFld, gridBagConstraints2);
	          jContentPane.add(domainTxtFld, gridBagConstraints3);
	          jContentPane.add(areadIdTxtFld, gridBagConstraints4);	          
	          jContentPane.add(commaLabel,  gridBagConstraints5);
	          jContentPane.add(nodeWwnRadioBtn,  gridBagConstraints6);
	          jContentPane.add(domainAreaIdRadioBtn,  gridBagConstraints7);
	          
	      }
	      return jContentPane;
	  }
	  
	  protected void cancelButtonHandler() throws Exception {
	      dispose();
	  }
	  
	  
	  /**
	   * Runs for every item event from either radio button, both selection and deselection. It
	   * refreshes the OK state first, so switching modes re-checks the text already typed in the
	   * newly chosen fields.
	   */
	  public void itemStateChanged(ItemEvent ex){
		  
		 // A button with no explicit action command returns its label text, so the comparisons
		 // below match the two labels given in createMainPanel.
		 String cmd = ((JRadioButton)(ex.getItemSelectable())).getActionCommand();		 
		 setButtonState();
		 
		 if ( cmd.equals("Port WWN") ) {
			 nodeWWNTxtFld.setEditable(true);
			 domainTxtFld.setEditable(false);
			 areadIdTxtFld.setEditable(false); 
		 }
		 
		 if ( cmd.equals("Domain, Index") ) {
			 domainTxtFld.setEditable(true);
			 areadIdTxtFld.setEditable(true);
			 nodeWWNTxtFld.setEditable(false);    
		 }
		 
	  }
	  
	  
	
	  /**
	   * Builds the criteria text from whichever mode is selected. In domain mode the comma is
	   * always present when either part is given: domain "10" and index "5" give "10,5", "10"
	   * alone gives "10,", and "5" alone gives ",5".
	   */
	  protected void okButtonHandler() throws Exception {
		  
		  String searchCriteriaInput = "";
		  int    size = 0;
		  
		  
		  if ( nodeWwnRadioBtn.isSelected() ){
			  searchCriteriaInput = nodeWWNTxtFld.getText();				  
		  }
		  else if ( domainAreaIdRadioBtn.isSelected() ){
			  if ( domainTxtFld.getText().length() > 0 ) {
				  searchCriteriaInput = domainTxtFld.getText();
				  searchCriteriaInput = searchCriteriaInput + ",";			  
			  }
			  if ( areadIdTxtFld.getText().length() > 0 ) {
				  // The comma is already there when the domain field was non-empty. This adds it
				  // only for the index-only case, so "5" becomes ",5" rather than "5".
				  if ( searchCriteriaInput.indexOf(",") == -1 ) {
					  searchCriteriaInput = searchCriteriaInput + ",";
				  }
				  searchCriteriaInput = searchCriteriaInput + areadIdTxtFld.getText();
			  }			  
		  }
		  
		  // With no mode selected, or with empty fields, nothing is searched and the dialog stays
		  // open.
		  if (searchCriteriaInput == null || searchCriteriaInput.equals("") ) {
			  return ;
		  }
		  

		  TreePath[] searchMatchTreePathCollection = findAction.getAllMatch( fcTree, searchCriteriaInput, 0, Position.Bias.Forward);
		  
		  size = searchMatchTreePathCollection.length;
		  
		  
		  // Every match is selected at once, and the dialog closes only when there was at least
		  // one match.
		  if ( size > 0 ) {

			  fcTree.setSelectionPaths(searchMatchTreePathCollection);
			  
			  this.dispose();		  
		  }
		  else {
			  // pop up the message box here
			
	          BrcdJOptionPane.showMessageDialog(this, "The Search criteria did not fetch any results",
	        																  "Search Failed", JOptionPane.ERROR_MESSAGE);
			  
			  // After a failed search focus goes back for correction: to the WWN field in WWN
			  // mode, otherwise to the domain field if it has text, else to the index field.
			  if ( nodeWwnRadioBtn.isSelected() ) {
				  nodeWWNTxtFld.grabFocus();
				  return;
			  }
			  else if ( domainTxtFld.getText().length() > 0 )
				  domainTxtFld.grabFocus();
			  else
				  areadIdTxtFld.grabFocus();
			  		  		 		  
		  }
	  }
	  

	  
	  /**
	   * Called from each field's key-release listener, so the OK state follows every edit. The
	   * work happens inside a lock on the event object.
	   */
	  final void setOKButtonStatus( KeyEvent e) {
          
		  synchronized(e) {
	              setButtonState();
	    	  }
	  }
		  
	  /**
	   * OK is enabled only when the selected mode has input. In WWN mode the WWN field must be
	   * non-empty; in domain mode either field being non-empty is enough. With no mode selected,
	   * OK is disabled.
	   */
	  private void setButtonState(){
		  boolean okButtonState = false;
		             		
		  if (nodeWwnRadioBtn.isSelected()) {
			  okButtonState =   nodeWWNTxtFld.getText().length() > 0 ;
		   			  
		  }		 
		  else if ( domainAreaIdRadioBtn.isSelected() ){
			  okButtonState   =  domainTxtFld.getText().length() > 0 ;    
			  			 
			  if ( !okButtonState ) {
				  okButtonState =  areadIdTxtFld.getText().length() > 0 ;			 
			  }
		  }
		  
		  okButton.setEnabled(okButtonState);
		  
	  }
	/**
	 * <p><pre>
	 * Description:
	 *      This class extends {@link TreeSearchAction} to search nodes which are
	 *      collapsed.
	 * </pre></p>
	 */
	private static class TreeSearchActionAllNodes extends TreeSearchAction {

	    /**
	     * The owning <code>SearchDialog</code>.
	     */
	    private final SearchDialog dialog;

	    /**
	     * Creates an instance of this class.
	     *
	     * @param dialog The owning <code>SearchDialog</code>
	     */
	    private TreeSearchActionAllNodes(final SearchDialog dialog) {
	        this.dialog = dialog;
	    }

	    /**
	     * Returns the paths of all rows matching the prefix, including matches
	     * found inside collapsed nodes.
	     */
	    public TreePath[] getAllMatch(final JTree tree, String prefix, int startingRow, final Position.Bias bias) {

	        // Collects matches in visiting order and is copied into an array at the end.
	        Vector treePathCollection = new Vector();
	    	
	    	int max = tree.getRowCount();
	        String text = null;
	        int row = -1;
	        
	        if (prefix == null) {
	            throw new IllegalArgumentException();
	        }
	        // An empty tree has zero rows, so it yields no matches. Otherwise startingRow must lie
	        // in [0, max).
	        if (max == 0) {
	            return new TreePath[0];
	        }
	        // When the tree has rows, a starting row outside 0 to max-1 is rejected here. The
	        // dialog always passes 0, which is in range.
	        if (startingRow >= 0 && startingRow < max) {
	            // When the inherited ignoreCase flag is set, both the pattern and each row's text
	            // are upper-cased, so the comparison ignores letter case.
	            if (ignoreCase) {
	                prefix = prefix.toUpperCase();
	            }
	            /*
	             * Escape any regex related characters.
	             */
	            prefix = getRegExPattern(prefix);

	            // A null bias counts as forward. Any other value besides Forward walks the rows
	            // backward.
	            int increment = (bias == null || bias == Position.Bias.Forward) ? 1 : -1;
	            row = startingRow;

	            do {

                    TreePath path = tree.getPathForRow(row);
                    TreeCellRenderer renderer = tree.getCellRenderer();
                    // The text compared is what the renderer would display for the row. It is
                    // taken from a JLabel renderer when there is one, otherwise from the tree's
                    // text conversion of the node.
                    Component c = renderer.getTreeCellRendererComponent(tree, path.getLastPathComponent(),
                            tree.isRowSelected(row), tree.isExpanded(row), true, row, false);

                    text = null;

                    if (c instanceof JLabel) {
                        JLabel label = (JLabel)c;
                        text = label.getText();
                    } else {
                        text = tree.convertValueToText(path.getLastPathComponent(), tree.isRowSelected(row),
                                tree.isExpanded(row), true, row, false);
                    }
                    if (ignoreCase) {
                        text = text.toUpperCase();
                    }

                    // Pattern.matches needs the whole row text to match the pattern, not just its
                    // start.
                    if (Pattern.matches(prefix, text)) {
                        treePathCollection.add(path);
                    }
                    
                    // Rows hidden inside a collapsed node are not visible rows. Each collapsed row
                    // therefore gets a separate search of its subtree, and at most one path from
                    // that search is added.
                    if (tree.isCollapsed(row)) {
	                	TreePath collapsedPath = searchCollapsedNodes(tree, path, prefix);
	                	if ( collapsedPath != null) {
	                		treePathCollection.add(collapsedPath);
	                	}
	                }

	                // Adding max before the modulo keeps the index non-negative when going
	                // backward. With max=5 and start 0, forward visits 0,1,2,3,4 and then
	                // (4+1+5)%5=0 ends the loop. Backward visits 0,4,3,2,1, since (0-1+5)%5=4.
	                // Each visible row is therefore visited exactly once.
	                row = (row + increment + max) % max;
	            } while (row != startingRow);
	        } else {
	            throw new IllegalArgumentException();
	        }
	        
	        // The result is empty, never null, when nothing matched. The OK handler relies on that
	        // when it reads the length.
	        int matchSize = treePathCollection.size();
            TreePath[] treePathArray = new TreePath[matchSize]; 
 	        for ( int k = 0 ; k < matchSize ; k++ ) {
 	        	treePathArray[k] = (TreePath)treePathCollection.get(k); 	        
 	        }
 	        
	        return treePathArray;
	    }
	    
	}

}

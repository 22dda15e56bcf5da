/*
 * Shows the loop statistics of one switch port as read-only text and passes clicks on its Enable,
 * Bypass, LIP and Diag buttons on to command listeners as PortLoopCmdEvent objects that carry the
 * port number. The view registers itself on its PortLoopModel, and each modelChanged call rebuilds
 * all three text areas from that model through showPortLoopInfo. Labels and values sit in two
 * side-by-side text areas and are lined up only by matching counts of newlines. Both listener
 * lists are copy-on-write Vectors, so firing walks a stable snapshot without locking.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PortLoopView extends JPanel
	implements PortLoopListener, ActionListener
{
	BorderLayout borderLayout1 = new BorderLayout();
	private boolean loopBack = false;
	JPanel jPanel9 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel jPanel10 = new JPanel();
	JTextArea jtaLoopInfoRight = new JTextArea();
	BorderLayout borderLayout5 = new BorderLayout();
	JTextArea jtaLoopInfoLeft = new JTextArea();
	JButton jbtnEnable = new JButton();
	JButton jbtnBypass = new JButton();
	JButton jbtnLip = new JButton();
	JButton jbtnDiag = new JButton();
	JPanel jPanel6 = new JPanel();
	/**
	 * Copied from the model in setPortLoopModel; it stays 0 when the no-argument constructor is
	 * used and no model is ever set, and it keeps its last value if the model is later set to
	 * null.
	 */
	private int portNumber;
	private PortLoopModel portLoopModel;
	/**
	 * Copy-on-write: add and remove build a new Vector and swap the reference instead of changing
	 * the old one, which is what lets fireActionPerformed iterate without synchronizing.
	 */
	private transient Vector portLoopCmdListeners;
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JTextArea jtaLoopInfoLeftData = new JTextArea();
	GridLayout gridLayout1 = new GridLayout();

	/**
	 * With no model, showPortLoopInfo blanks the text areas; setting a model later does not redraw
	 * by itself, so the text appears on the model's next change notice.
	 */
	public PortLoopView()
	{
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public PortLoopView(int slot, int port)
	{
		try
		{
			// The model is set before jbInit so that the showPortLoopInfo call at the end of
			// jbInit already finds it; an exception in either step is only printed and can leave
			// the panel half built.
			setPortLoopModel(new PortLoopModel(slot, port));
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The buttons set no action command, so Swing reports their label text ("Enable", "Bypass",
	 * "LIP" or "Diag") as the command; the event source is the clicked button, not this panel.
	 */
	public void actionPerformed(ActionEvent e)
	{
		fireActionPerformed(new PortLoopCmdEvent(
			e.getSource(), e.getActionCommand(), portNumber));
	}

	public synchronized void addPortLoopCmdListener(PortLoopCmdListener l)
	{
		// Cloning leaves any list a firing thread is walking untouched; a listener already present
		// is not added again, so registering twice still gives one call per event.
		Vector v = (portLoopCmdListeners == null) ?
			new Vector(2) : (Vector)portLoopCmdListeners.clone();
		if(!v.contains(l))
		{
			v.addElement(l);
			portLoopCmdListeners = v;
		}
	}

	protected void fireActionPerformed(PortLoopCmdEvent e)
	{
		if(portLoopCmdListeners != null)
		{
			// Reading the field once pins one Vector; a concurrent add or remove replaces the
			// field but not this object, so count stays valid for the loop.
			Vector listeners = portLoopCmdListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				((PortLoopCmdListener)listeners.elementAt(i)).actionPerformed(e);
			}
		}
	}

	public PortLoopModel getPortLoopModel()
	{
		return portLoopModel;
	}

	/**
	 * Builds the tree: jPanel6 fills this panel, a two-column grid in its centre holds the label
	 * and value areas (jPanel2) and the AL_PA list (jPanel1), and the button row sits below.
	 */
	private void jbInit() throws Exception
	{
		jPanel9.setLayout(gridLayout1);
		this.setLayout(borderLayout1);
		jPanel10.setLayout(flowLayout1);
		jtaLoopInfoRight.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jtaLoopInfoRight.setBackground(SystemColor.control);
		jtaLoopInfoRight.setColumns(30);
		jtaLoopInfoRight.setEditable(false);
		jtaLoopInfoRight.setLineWrap(true);
		jtaLoopInfoRight.setWrapStyleWord(true);
		jtaLoopInfoRight.setText("");
		jtaLoopInfoLeft.setFont(new java.awt.Font("SansSerif", Font.BOLD, 10));
		jtaLoopInfoLeft.setBackground(SystemColor.control);
		jtaLoopInfoLeft.setEditable(false);
		jtaLoopInfoLeft.setText("");
		jbtnEnable.setText("Enable");
		jbtnEnable.addActionListener(this);
		jbtnBypass.setText("Bypass");
		jbtnBypass.addActionListener(this);
		jbtnLip.setText("LIP");
		jbtnLip.addActionListener(this);
		jbtnDiag.setText("Diag");
		jbtnDiag.addActionListener(this);
		jPanel6.setLayout(borderLayout5);
		jPanel6.setBackground(SystemColor.control);
		jPanel6.setFont(new java.awt.Font("SansSerif", Font.BOLD, 12));
		jPanel2.setLayout(borderLayout3);
		jPanel1.setLayout(borderLayout4);
		jtaLoopInfoLeftData.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 10));
		// Fixes the value column at 80 pixels wide so the label column keeps its place in the WEST
		// slot.
		jtaLoopInfoLeftData.setPreferredSize(new Dimension(80, 17));
		jtaLoopInfoLeftData.setMinimumSize(new Dimension(80, 17));
		jtaLoopInfoLeftData.setBackground(SystemColor.control);
		jtaLoopInfoLeftData.setEditable(false);
		jtaLoopInfoLeftData.setText("");
		jPanel9.setBackground(SystemColor.control);
		jPanel2.setBackground(SystemColor.control);
		jPanel1.setBackground(SystemColor.control);
		jPanel10.setBackground(SystemColor.control);
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(10);
		this.add(jPanel6, BorderLayout.CENTER);
		jPanel6.add(jPanel9,  BorderLayout.CENTER);
		jPanel9.add(jPanel2, null);
		jPanel2.add(jtaLoopInfoLeft, BorderLayout.WEST);
		jPanel2.add(jtaLoopInfoLeftData, BorderLayout.CENTER);
		jPanel9.add(jPanel1, null);
		jPanel1.add(jtaLoopInfoRight, BorderLayout.WEST);
		jPanel6.add(jPanel10,  BorderLayout.SOUTH);
		jPanel10.add(jbtnDiag, null);
		jPanel10.add(jbtnLip, null);
		jPanel10.add(jbtnBypass, null);
		jPanel10.add(jbtnEnable, null);
		// The buttons stay wired to actionPerformed while hidden, so making one visible is enough
		// for it to fire commands.
		jbtnDiag.setVisible(false);
		jbtnLip.setVisible(false);
		jbtnBypass.setVisible(false);
		jbtnEnable.setVisible(false);
		showPortLoopInfo();
	}

	// PortLoopListener Implementation
	public void modelChanged(PortLoopEvent e)
	{
		// The event's contents are ignored; everything is redrawn from the current model.
		showPortLoopInfo();
	}

	public synchronized void removePortLoopCmdListener(PortLoopCmdListener l)
	{
		// A null list or an unknown listener leaves everything unchanged.
		if (portLoopCmdListeners != null &&
			portLoopCmdListeners.contains(l))
		{
			Vector v = (Vector)portLoopCmdListeners.clone();
			v.removeElement(l);
			portLoopCmdListeners = v;
		}
	}

	public void setPortLoopModel(PortLoopModel portLoopModel)
	{
		// Passing the current model again skips the unregister and re-register steps.
		if (this.portLoopModel == portLoopModel)
		{
			return;
		}
		if (this.portLoopModel != null)
		{
			// Unhooks the old model so its changes no longer redraw this view; passing null leaves
			// the view detached.
			this.portLoopModel.removePortLoopListener(this);
		}
		if (portLoopModel != null)
		{
			portLoopModel.addPortLoopListener(this);
			// the loop commands name the port of the model shown
			portNumber = portLoopModel.getPortNumber();
		}
		this.portLoopModel = portLoopModel;
	}

	public void setPortNumber(int slot, int port)
	{
		// Replaces the model with a fresh one for the slot and port, and the old model is unhooked
		// by setPortLoopModel.
		setPortLoopModel(new PortLoopModel(slot, port));
	}

	/**
	 * Chooses one of three displays: blank with no model, a notice for a port that is not an
	 * L-port, or the statistics, with two QuickLoop blocks added in QL mode.
	 */
	private void showPortLoopInfo()
	{
		final String EMPTY_STRING = "";
		PortLoopModel model = getPortLoopModel();
		if (model == null)
		{
			jtaLoopInfoLeft.setText(EMPTY_STRING);
			jtaLoopInfoLeftData.setText(EMPTY_STRING);
			jtaLoopInfoRight.setText(EMPTY_STRING);
			return;
		}
		if(!model.isLPort())
		{
			// The leading blank lines push the notice down inside the empty area.
			jtaLoopInfoLeft.setText(
				"\n\n\n" +
				"\n\n\n" +
				"\n        NOT AN L-PORT" +
				"\n        NO LOOP INFO AVAILABLE");
			jtaLoopInfoLeftData.setText(EMPTY_STRING);
			jtaLoopInfoRight.setText(EMPTY_STRING);
			return;
		}
		jtaLoopInfoLeft.setText(
			"\nLoop Statistics:" +
			"\n   FL Port Transfer: " +
			"\n   FL Tenancies: " +
			"\n   NL Tenancies: "
		);
		StringBuffer rightSb = new StringBuffer();
		StringBuffer sb = new StringBuffer();
		sb.append("\n\n   ").append(model.getSwFlPortXfer());
		sb.append("\n   ").append(model.getSwFlPortFlTenancy());
		sb.append("\n   ").append(model.getSwFlPortNlTenancy());
		if(model.isQlMode())
		{
			jtaLoopInfoLeft.append
				(
				"\nQuickLoop Looplet Statistics :" +
				"\n   Number of QL/Zone Inits Caused: " +
				"\n   Number of Successful QL/Zone Inits: " +
				"\n   Number of Failed QL/Zone Inits: " +
				"\n   Number of Times Being-Bypassed: " +
				"\n   Last Time Bypassed: " +

				"\nQuickLoop Statistics:" +
				"\n   Number of QL Init Attempts: " +
				"\n   Number of Successful QL Inits: " +
				"\n   Number of Times in Single Switch Mode: " +
				"\n   Number of Times in Dual Switch Mode: " +
				"\n   Time of Last QL Init: " +
				"\n   Switch,Port Caused the Last Init: "
				);
			sb.append("\n\n   ").append(model.getQlInits());
			sb.append("\n   ").append(model.getSuccess());
			sb.append("\n   ").append(model.getQlFailure());
			sb.append("\n   ").append(model.getQlByPass());
			sb.append("\n   ").append(model.getOutTime());

			sb.append("\n\n   ").append(model.getQlNumInits());
			sb.append("\n   ").append(model.getQlSuccess());
			sb.append("\n   ").append(model.getQlSingle());
			sb.append("\n   ").append(model.getQlDual());
			sb.append("\n   ").append(model.getQlLipTime());
			sb.append("\n   ").append(model.getQlInitDid());
		}
		jtaLoopInfoLeftData.setText(sb.toString());

		rightSb.append("\nLocal AL_PA List: ");
		rightSb.append("\n   ").append(
			model.getAlpaList().replace(',', ' '));
		jtaLoopInfoRight.setText(rightSb.toString());
	}
}

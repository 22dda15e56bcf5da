/*
 * A URL button that can show a refreshing state. While refreshing, it draws its label bold and a
 * background thread cycles through the icons every 300 ms. Otherwise it shows the first icon in
 * plain type. setRefreshState starts or stops the Animator, and a click stops the animation before
 * the inherited click handling runs.
 */
package com.obroren.web.fabric;

import com.obroren.web.switchview.ImageDownLoader;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class RefreshButton extends ViewSizeButton {

	public RefreshButton(
		String title,
		String page,
		String latestParamsStr,
		String[] refreshIcons,
		String rolloverString,
		String statusbarMessage,
		Dimension rolloverSize,
		Applet applet,
		AppletContext appletContext,
		boolean isBorderStyle,
		boolean inPlace,
		int intInsetWidth,
		Dimension minimumButtonSize)
	{
		super(title,page,latestParamsStr,refreshIcons[0],rolloverString,statusbarMessage,rolloverSize,applet,appletContext,isBorderStyle,inPlace,intInsetWidth,minimumButtonSize);
		// Runs after super so that m_applet, whose code base resolves the icon names, is already
		// set; refreshIcons needs at least one entry because the first one is the resting icon.
		setIcons(refreshIcons);
		setRefreshState(false);
	}
	
	public void actionPerformed(ActionEvent evt){
		// stop animation
		if(animator != null)
			animator.stopAnim();
		
		super.actionPerformed(evt);
	}

	public void setIcons(String[] icons){
		m_icons = new Icon[icons.length];
		Image[] images = ImageDownLoader.getImages(m_applet.getCodeBase(),icons);
		for(int idx=0; idx<icons.length; idx++){
			m_icons[idx] = new ImageIcon(images[idx]);
		}
	}

	public void setRefreshState(boolean isRefreshing){
		Font font = getFont();
		if(isRefreshing){
			setFont(new Font(font.getName(),Font.BOLD,font.getSize()));
			if(animator == null)
				animator = new Animator(m_icons, this);
			animator.startAnim();
		}else{
			setFont(new Font(font.getName(),Font.PLAIN,font.getSize()));
			if(animator != null)
				animator.stopAnim();
			setIcon(m_icons[0]);
		}
	}

	protected boolean refreshState;

	private Animator animator;
	protected Icon[] m_icons;
	
		private class Animator implements Runnable {

		volatile Thread anim_thread;
		Icon[] m_icons;
		JButton button;
		volatile boolean animate = false;

		public Animator(Icon[] icons, JButton target){
			m_icons = icons;
			button = target;
		}

		public void run(){
			// Frames start at index 1 and wrap by modulo, so with three icons the order is 1, 2,
			// 0, 1, 2 and so on, one every 300 ms.
			int counter=1;
			int limit = m_icons.length;
			if(limit>0){
				final Thread self = Thread.currentThread();
				while(animate && anim_thread == self){
					counter%=limit;
					final Icon icon = m_icons[counter++];
					// Icon changes run on the event thread, and the repeated check drops a frame
					// queued before a stop or a thread replacement, so it cannot overwrite the
					// resting icon set by setRefreshState(false).
					SwingUtilities.invokeLater(new Runnable(){
						public void run(){
							if(animate && anim_thread == self)
								button.setIcon(icon);
						}
					});
					try{
						Thread.sleep(300);
					}catch(Exception e){
						
					}
				}
			}
			// Clears the field only if no newer thread has taken over, so startAnim sees null once
			// this thread has ended.
			synchronized(this){
				if(anim_thread == Thread.currentThread())
					anim_thread = null;
			}
		}

		public synchronized void startAnim(){
			// At most one animation thread runs; a call while one is animating is ignored, and a
			// stopped thread that is still sleeping is replaced.
			if (anim_thread == null || !animate){
				animate = true;
				(anim_thread = new Thread(this)).start();
			}
		}

		public void stopAnim(){
			// stop thread
			animate = false;
		}

	}


}

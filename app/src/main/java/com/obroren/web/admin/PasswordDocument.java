/*
 * Swing document capping total length: the constructor's initial text skips the cap check, while
 * later insertions that would exceed it beep and are dropped.
 */
package com.obroren.web.admin;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class PasswordDocument
    extends PlainDocument
{
    private int maxLength;

    public PasswordDocument(int maxLength, String text)
    {
	this.maxLength = maxLength;

	try 
	{
	    super.insertString(0, text, null);
	}
	catch (BadLocationException e) 
	{
	}
    }

    public void insertString(int offset, String str, AttributeSet attr)
	throws BadLocationException
    {
	// The whole string is rejected, never truncated: with 6 characters present and maxLength 8, a
	// 3-character insert gives 9, so nothing is added.
	if (this.getLength()+str.length() > maxLength) 
	{
	    Toolkit.getDefaultToolkit().beep();
	    return;
	}

	super.insertString(offset, str, attr);
    }
}

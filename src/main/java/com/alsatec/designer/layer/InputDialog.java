/*
 * Modal prompt for a single integer, with a label and spinner above right-aligned OK and Cancel
 * buttons. OK sets confirmed before hiding, while Cancel only hides, so once the blocking show
 * returns the caller checks confirmed and reads getValue.
 */
package com.alsatec.designer.layer;

import com.alsatec.core.ZMessages;
import com.alsatec.swing.NumberSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class InputDialog extends JDialog
{
  NumberSpinner spinner;
  
  boolean confirmed;

  InputDialog(Frame owner,String title,String text,int value)
  {
    // Modal, so showing the dialog blocks the caller until a button hides it.
    super(owner,title,true);
    
    JPanel panel=new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
   
    // Default constraints place the label and spinner side by side in one row.
    panel.add(new JLabel(text),c);
    // The spinner starts at value and steps by 1 within 0 to 500.
    spinner = new NumberSpinner(new Integer(value),new Integer(0),new Integer(500),new Integer(1));
    spinner.setPreferredSize(new Dimension(90,20));
    panel.add(spinner,c);
   
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton btnOK=new JButton(ZMessages.getString("ZGridController.r"));
    JButton btnCancel=new JButton(ZMessages.getString("ZGridController.s"));
    
    btnOK.addActionListener(new ActionListener(){

      public final void actionPerformed(ActionEvent e)
       {
          confirmed=true;
          hide();
       }});
    
    btnCancel.addActionListener(new ActionListener(){

			public final void actionPerformed(ActionEvent e)
      {
				hide();
      }});
    
    buttonPanel.add(btnOK);
    buttonPanel.add(btnCancel);
    
    this.getContentPane().add(panel,BorderLayout.CENTER);
    this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
    
    this.setSize(new Dimension(300,130));
    this.setLocationRelativeTo(owner);
  }
  
  public final int getValue(){
  	// Reads the spinner whether or not OK was pressed.
  	return spinner.getIntValue();
  }
}

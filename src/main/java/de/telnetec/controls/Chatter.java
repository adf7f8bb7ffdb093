/*
 * Shows the two latest chat messages: the newest in tf1, the one before in tf2. b1 remembers
 * whether tf1's message was local, so the message keeps its color (col2 local, col1 remote) when
 * moved down.
 */
package de.telnetec.controls;

import de.telnetec.toolkit.CTextField;

import java.awt.Color;

import org.apache.log4j.Category;

public class Chatter {
  
  static Category cat = Category.getInstance("Chat");
  
  CTextField tf1, tf2;
  
  boolean b1;
  boolean b2;
  Color col1;
  Color col2;
  
  public void newMessage(String message, boolean isLocal){
    b2 = b1;
    if(b2) tf2.setForeground(col2);
    else tf2.setForeground(col1);
    tf2.setText(tf1.getText());
    b1 = isLocal;
    if(b1) tf1.setForeground(col2);
    else tf1.setForeground(col1);
    tf1.setText(message);
  }
  
}

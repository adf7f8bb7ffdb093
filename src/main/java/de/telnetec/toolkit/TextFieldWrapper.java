/*
 * AWT text field, sized by column count, that uses the shared dialog font instead of the default.
 */
package de.telnetec.toolkit;

import java.awt.TextField;

import org.apache.log4j.Category;

public class TextFieldWrapper extends TextField implements CTextField
{
    private static final Category cat=Category.getInstance("cinderella.toolkit.TextFieldWrapper");

  public TextFieldWrapper(int width)
   {
     super(width);
     setFont(UI.dialogfont);
   }
}

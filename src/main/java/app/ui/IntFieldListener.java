/*
 * On an action event, parses the field's text as an int and stores it in the target setting.
 */
package app.ui;

class IntFieldListener implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          try {
            int value = Integer.parseInt(field.getText());
            target.setValue(value);
          } catch (NumberFormatException ex) {
          }
        }

        final ValueField field;
        final Setting target;


        IntFieldListener(ValueField f, Setting target) {
          field = f;
          this.target = target;
        }
      }

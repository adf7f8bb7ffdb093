/*
 * A label whose text reads in upper case while the owner canvas has upperCase set; the stored text
 * stays unchanged.
 */
package app.ui;

class LabelOwnerText extends LabelBase {
    final Canvas owner;
        
    public LabelOwnerText(Canvas owner,String text,ElementListener listener) {
        super(text, listener);
        this.owner = owner;
    }
    
    public String getText() {
        if (owner.upperCase) {
            return super.getText().toUpperCase();
        } 
        return super.getText(); 
    }
}

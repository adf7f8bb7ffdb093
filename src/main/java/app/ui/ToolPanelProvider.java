/*
 * Anchor provider for index 1 that builds a new ToolView for the owner's driver state on each
 * getAnchor call.
 */
package app.ui;

class ToolPanelProvider implements AnchorProvider {


     public InputHandler getAnchor() {
      return new ToolView(owner, owner.driver.state, 1);
     }

     public java.awt.Point getPosition() {
       // The x position is 5 pixels past the anchor's preferred width; a fresh anchor is built
       // just to measure it.
       return new java.awt.Point(5 + (int) getAnchor().getComponent().getPreferredSize().getWidth(), 5);
     }

      public int getIndex() {
       return 1;
     }

     final AnimationHandler owner;

     ToolPanelProvider(AnimationHandler owner) {
       this.owner = owner;
     }
    }

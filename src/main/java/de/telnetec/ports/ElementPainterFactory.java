/*
 * Picks, for each element type, the handler that draws and manages that element inside a
 * EuclideanPort, and gives each new handler the owning port. The overload is chosen by the
 * element's static type. Text, labels and arcs then branch on a runtime subtype or flag.
 * EuclideanPort keeps one instance as its factory outside polar mode and returns it from
 * getViewRoot.
 */
package de.telnetec.ports;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.IFSElement;
import de.telnetec.geometry.LabelElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PGTriangle;
import de.telnetec.geometry.PointAnimator;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Relaxation;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.Shape;
import de.telnetec.geometry.TextElement;

class ElementPainterFactory extends PortFactory3 {
   /**
    * Typed as EuclideanPort; every handler built below receives this reference.
    */
   private EuclideanPort owner;

   public ElementPainterFactory(EuclideanPort owner) {
      super(owner);
      this.owner = owner;
   }

   /**
    * A point drawn by hand (ScribbleBB) draws its strokes about it: its scribble's painter.
    */
   @Override
   public ElementHandler createPort(PointPosition p) {
      // The strokes port draws in the owner view, names the new ManagedPort as its owner and is
      // attached through setSpringAnimation; a point without a scribble gets a plain ManagedPort.
      ManagedPort port = new ManagedPort(p, this.owner);
      if (p.getScribble() != null) {
         AnimationPort strokes = new AnimationPort();
         strokes.animation = p.getScribble();
         strokes.setViewPort(this.owner);
         strokes.setOwner(port);
         port.setSpringAnimation(strokes);
      }
      return port;
   }

   @Override
   public ElementHandler createPort(GeometryElement e) {
      return new SpringLabelPort(e, this.owner);
   }

   @Override
   public ElementHandler createPort(Segment2 s) {
      return new SpringLabelPort(s, this.owner);
   }

   @Override
   public ElementHandler createPort(Relaxation r) {
      return new ShapePort(r, this.owner);
   }

   @Override
   public ElementHandler createPort(Shape s) {
      return new ShapePort(s, this.owner);
   }

   @Override
   public ElementHandler createPort(LabelElement t) {
      // A TextElement gets an input port. A number (the area of DefineArea, shown by its text) has
      // no handler of its own: LabelPort draws DockableLabels only.
      return (ElementHandler)(((Object) t) instanceof de.telnetec.geometry.TextElement ? new TextInputPort(t, this.owner) : createPort((de.telnetec.geometry.PGElement) t));
   }

   @Override
   public ElementHandler createPort(TextElement t) {
      // An editable text (EditableText) is edited in place; any other text is a label.
      return t.editable ? new TextInputPort(t, this.owner) : new LabelPort(t, this.owner);
   }

   @Override
   public ElementHandler createPort(ArcPoints arc) {
      // The euclidean flag decides the handler: true gives ArcPort, false gives ArcPointsPort.
      return (ElementHandler)(arc.euclidean ? new ArcPort(arc, this.owner) : new ArcPointsPort(arc, this.owner));
   }

   @Override
   public ElementHandler createPort(Circle c) {
      return new GenericPort(c, this.owner);
   }

   @Override
   public ElementHandler createPort(PGPolygon p) {
      return new PolygonPort(p, this.owner);
   }

   @Override
   public ElementHandler createPort(PGTriangle p) {
      return new AngleMarkerPort(p, this.owner);
   }

   @Override
   public ElementHandler createPort(PointAnimator arc) {
      // A PointAnimator is handled by ArcElement, not by one of the arc ports above.
      return new ArcElement(arc, this.owner);
   }

   @Override
   public ElementHandler createPort(IFSElement ifs) {
      return new IfsPort(ifs, this.owner);
   }

   @Override
   public ElementHandler createPort(PGMElement pgm) {
      return new SimplePort(pgm, this.owner);
   }
}

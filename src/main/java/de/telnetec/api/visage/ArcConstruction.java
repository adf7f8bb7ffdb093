/*
 * Task that builds a curved arc between two point elements and stores it in payload, where
 * AnimatedAlgorithm.createSegmentElement reads it after DialogLayout.invokeAndWait. execute2 first
 * finds a third point off the straight line. It takes the midpoint and the joining line, draws a
 * circle around the midpoint and the perpendicular to the join through the midpoint, and
 * intersects the two. The arc then runs from start through that intersection to end.
 */
package de.telnetec.api.visage;

import de.telnetec.algorithms.Arc;
import de.telnetec.algorithms.CircleByFixedRadius;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Mid;
import de.telnetec.algorithms.Orthogonal;
import de.telnetec.api.ActionTask;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PointPosition;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;

	class ArcConstruction extends ActionTask {
		final Dispatcher controller;

		final PGElement startElement, endElement;

		final Color c;

		ArcConstruction(Dispatcher controller, PGElement startElement,
				PGElement endElement, Color c) {
			this.controller = controller;
			this.startElement = startElement;
			this.endElement = endElement;
			this.c = c;
		}

		@Override
		public void execute2() {
			Mid midAlg = new Mid();
			PGElement mp = controller.runAlgorithm(midAlg, new PGElement[] {
					startElement, endElement }, false);
			// Helper names draw on the shared AnimatedAlgorithm.counter, taking two numbers per
			// arc, so repeated arcs get different hidden names.
			mp.setName("hidden_mp" + (AnimatedAlgorithm.counter++));
			mp.style.setSelectable(false);
			Join join = new Join();
			PGElement jn = controller.runAlgorithm(join, new PGElement[] {
					startElement, endElement }, false);

			// Both endpoints must be PointPosition instances; any other element type makes these
			// casts throw ClassCastException.
			PointPosition ps = (PointPosition) startElement, pe = (PointPosition) endElement;

			Vec vs = ps.vector;
			Vec ve = pe.vector;
			// helper circle around the midpoint; its intersection with the
			// perpendicular line gives the middle point of the arc
			Complex d = new Complex(1.0);
			GeometryModel.metric.distance(vs, ve, d);
			d.absolute();
			CircleByFixedRadius cfrad = new CircleByFixedRadius();
			// The radius is an eighth of the measured distance: endpoints 8 units apart give a
			// circle of radius 1 around the midpoint.
			cfrad.setParam(new Complex().assign(d.divide(8.0)));
			PGElement cbr = controller.runAlgorithm(cfrad,
					new PGElement[] { mp }, false);
			cbr.appearance.update();

			Orthogonal orth = new Orthogonal();
			PGElement orl = controller.runAlgorithm(orth, new PGElement[] {
					jn, mp }, false);

			IntersectionConicLine circcl = new IntersectionConicLine();
			PGElement ins = controller.runAlgorithm(circcl, new PGElement[] {
					cbr, orl }, true);

			ins.style.setLineStyle(0);
			ins.style.setLineColor(Color.black);
			ins.style.setSelectable(false);
			ins.setName("hidden_int" + (AnimatedAlgorithm.counter++));
			ins.appearance.update();

			PGElement arc = controller.runAlgorithm(new Arc(), new PGElement[] {
					startElement, ins, endElement }, true);
			arc.style.setLineColor(c);
			arc.style.setSelectable(false);
			arc.appearance.update();
			// Records the intersection point's name on the arc under the "attach" user attribute.
			arc.setUserAttribute("attach", ins.getName());

			this.payload = arc;
		}

	}

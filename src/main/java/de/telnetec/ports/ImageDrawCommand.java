/*
 * Pooled draw node that holds an image, a copied position and a mode. It paints the image plainly
 * for mode 1 or tiled for mode 2, and other modes paint nothing. obtain fills an instance taken
 * from the shared pool, and onDetach returns it there.
 */
package de.telnetec.ports;

import app.ui.ObjectPool;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ImageDrawCommand extends PortNode {

	private BufferedImage image;
	private int mode;
	private Vec position = new Vec();
	
	public ImageDrawCommand() {

	}
	
	@Override
	public int nodeCount() {
		return 28;
	}

	
	private static ObjectPool pool = new ObjectPool(new DefaultFactory(), 5, 2000);
	
	
	@Override
	public void paintNode(Graphics2D g2, PortPainter canvas) {
		
		switch(mode){
		case 1: canvas.drawImage(image, position, g2); break;
		case 2: canvas.drawImageTiled(image, position, g2); break;
		}


	}
	


	
	
	
	@Override
	public void onDetach() {

		pool.release(this);
	}
	@Override
	public PortNode copyNode() {
		ImageDrawCommand copy = obtain(position, image, mode);
		copy.attachChild(this);
		return copy;
	}

	@Override
	public void attachChild(PortNode node) {
		// Casts to ImageDrawCommand, so any other node type fails with ClassCastException; the
		// position is copied, but the image is shared by reference.
		ImageDrawCommand copy = (ImageDrawCommand)node;
		init(copy.position, copy.image, copy.mode);
	}



	public void init(Vec pos, BufferedImage image, int mode) {
		position.copyFrom(pos);
		this.mode = mode;
		this.image = image;
	}

	public static ImageDrawCommand obtain(Vec pos, BufferedImage image, int mode){
		ImageDrawCommand cmd = (ImageDrawCommand)pool.acquire();
		cmd.init(pos, image, mode);
		return cmd;
	}
	
}

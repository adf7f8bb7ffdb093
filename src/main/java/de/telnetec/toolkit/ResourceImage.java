/*
 * Loads images from the classpath and builds button faces by centring a foreground icon on a
 * background image. Raw images are cached in imageHash by resource path. The dark, button and
 * rollover variants each have their own cache, keyed by the foreground path, with the background
 * chosen per platform. Every load goes through getImageNC, which waits on a MediaTracker bound to
 * the shared frame. Composition draws into an offscreen image created by that same frame.
 */
package de.telnetec.toolkit;

import de.telnetec.images.ImageLoc;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.io.InputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.apache.log4j.Category;

public class ResourceImage
{
   static final Category cat=Category.getInstance("cinderella.images");
   private static Frame frame;
    /**
     * imageHash holds raw images keyed by resource path; the other three hold composed images
     * keyed by the foreground path only, so each icon location maps to one image per variant.
     */
    private static Hashtable imageHash=new Hashtable(100);
    private static Hashtable darkHash=new Hashtable(50);
    private static Hashtable rollHash=new Hashtable(50);
    private static Hashtable buttonHash=new Hashtable(50);

    /**
     * On macOS the pressed, unpressed and rollover faces use button images; elsewhere the pressed
     * face uses a frame image and the other two an empty one.
     */
    private static String pressedBack=OS.macosx?"osxbuttonon.png":"frame.png";
    private static String unpressedBack=OS.macosx?"osxbuttonoff.png":"empty.png";
    private static String rolloverBack=OS.macosx?"osxbuttonoff.png":"empty.png";


    public static Image getDarkImage(String location)
    {
      return createImage(location,darkHash,pressedBack);
    }
    public static Image getButtonImage(String location)
    {
      return createImage(location,buttonHash,unpressedBack);
    }
    public static Image getRolloverImage(String location)
    {
      return createImage(location,rollHash,rolloverBack);
    }



 /**
  * Returns the cached composite if present, otherwise composes one and caches only a non-null
  * result, so a failed composition is tried again on the next call.
  */
 private static Image createImage(String location,Hashtable hash,String back)
    {
       Image im;

       if ((im=(Image)hash.get(location))!=null)
	   return im;

       if (back!=null && hash!=null)
       {
	    im=composeImage(location,back);
	    if (im!=null)
		hash.put(location,im);
	   return im;
       }
       else
	   return getImage(location);
    }


  /**
   * The canvas takes the background's size, or 32x24 if the background cannot be loaded, and the
   * front is centred: a 16x16 icon on a 32x24 background is drawn at (8,4).
   */
  public static Image composeImage(String location,String backlocation)
  {
      Image backImage=getImage(backlocation);
      int width,height;
      if (backImage!=null)
      {
	  width=backImage.getWidth(null);
	  height=backImage.getHeight(null);
      }
      else
      {
	  width=32;
	  height=24;
      }


      // AWT returns null here when the frame is not displayable; the bare background is then
      // returned instead.
      Image newImage=getFrame().createImage(width,height);



      if (newImage == null) {cat.debug("cannot create Image"); return backImage;}




      Graphics graphics = newImage.getGraphics();
      if(graphics == null) {cat.debug("cannot get graphics"); return backImage;}

      graphics.drawImage(backImage,0,0,null);


       Image front=getImage(location);
      // Without Java2D the foreground is passed through RemoveAlphaFilter with light gray before
      // it is drawn.
      if (!OS.java2d && front != null)
	  front=getFrame().createImage(new FilteredImageSource(front.getSource(),new RemoveAlphaFilter(Color.lightGray)));

      // A missing foreground still yields the background-only image.
      if(front == null) {cat.warn("cannot find "+location); return newImage;}

      graphics.drawImage(front,(width-front.getWidth(null))/2,
			 (height-front.getHeight(null))/2,null);



      return newImage;

  }



  public static Image getImage(String location)
  {
      Image im;
      if ((im=(Image)imageHash.get(location))!=null)
	  return im;

      // Only non-null results are cached, so a missing resource is looked up again on each call.
      im=getImageNC(location);
      if (im!=null)
	  imageHash.put(location,im);

      return im;
  }
    /**
     * Created on the first load with the frame current at that time; later setFrame calls do not
     * rebind it.
     */
    static MediaTracker tracker;

  // Loads the image without adding it to the cache.
  public static Image getImageNC(String location)
  {
        if (tracker==null)
	{
	    tracker=new MediaTracker(getFrame());
	}

	Image im;
       if ((im=(Image)imageHash.get(location))!=null)
	  return im;

	// Paths resolve relative to the ImageLoc class; any exception while reading is logged and null
	// is returned.
	try
	{
            InputStream resource =
		ImageLoc.class.getResourceAsStream(location);
	    if (resource!=null)
	    {
		im=ImageIO.read(resource);

		cat.debug("got image, adding to tracker");
		tracker.addImage(im,0);
	    }
	}
	catch (Exception ex)
	{
	    cat.warn("Unable to read image. "+location);
	}
	try
	{
	    // Blocks until all tracked images finish loading, except on PDA builds; an interrupt is
	    // ignored.
	    if (!OS.pda)
	      tracker.waitForAll();
	}
	catch (java.lang.InterruptedException e)
	{}

	return im;
  }

    public static Frame getFrame()
    {
      // A hidden frame is created lazily when none has been set.
      if (frame==null)
	  frame=new Frame("Cinderella");

      return frame;
    }

    public static void setFrame(Frame f)
    {
      frame=f;
    }


}

/*
 * Event from a dispatcher naming a sound file, of kind sound; toString gives type, filename and
 * the inherited when value as ";"-separated key=value pairs.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class SoundEvent extends AppEvent
{
    private String filename;

    public SoundEvent(Dispatcher  src, String name)
    {
        super(src);
        filename = name;
        kind = "sound";
    }

    @Override
    public String toString(){
        return "type=sound"
            + ";filename="+getFilename()
            + ";when="+when;
    }

    public String getFilename() {
        return filename;
    }
}

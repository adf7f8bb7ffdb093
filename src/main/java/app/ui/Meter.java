package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * An oscilloscope for up to three measured values. Type 0 draws each value over time, type 1
 * draws the second value against the first, type 2 shows the current values as bars. In mode 1
 * the scale follows the largest value seen, in mode 0 it stays at -1..1.
 */
public class Meter extends JComponent {

	static final int SAMPLES = 200;

	static final Color[] COLORS = { Color.red, Color.blue, new Color(0, 150, 0) };

	private final double[][] values = new double[3][SAMPLES];

	private int count, next;

	private int type, mode;

	private double range = 1;

	public Meter() {
		setPreferredSize(new Dimension(SAMPLES, 120));
		setBackground(Color.white);
	}

	public synchronized void addValues(double a, double b, double c) {
		values[0][next] = a;
		values[1][next] = b;
		values[2][next] = c;
		next = (next + 1) % SAMPLES;
		if (count < SAMPLES)
			count++;
		if (mode == 1)
			range = Math.max(range, Math.max(Math.abs(a), Math.max(Math.abs(b), Math.abs(c))));
		repaint();
	}

	public synchronized void clear() {
		count = 0;
		next = 0;
		range = 1;
		repaint();
	}

	public void setType(int type) {
		this.type = type;
		repaint();
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (mode == 0)
			range = 1;
		repaint();
	}

	private double sample(int channel, int i) {
		return values[channel][(next - count + i + SAMPLES) % SAMPLES];
	}

	private int toY(double v, int h) {
		return (int) (h / 2 - v / range * (h / 2 - 2));
	}

	@Override
	protected synchronized void paintComponent(Graphics g) {
		int w = getWidth(), h = getHeight();
		g.setColor(getBackground());
		g.fillRect(0, 0, w, h);
		g.setColor(Color.lightGray);
		g.drawLine(0, h / 2, w, h / 2);
		if (count == 0)
			return;
		if (type == 2) {
			int bw = w / 3;
			for (int c = 0; c < 3; c++) {
				int y = toY(sample(c, count - 1), h);
				g.setColor(COLORS[c]);
				g.fillRect(c * bw + 2, Math.min(y, h / 2), bw - 4, Math.abs(y - h / 2));
			}
		} else if (type == 1) {
			g.setColor(COLORS[0]);
			g.drawLine(w / 2, 0, w / 2, h);
			for (int i = 1; i < count; i++) {
				int x0 = (int) (w / 2 + sample(0, i - 1) / range * (w / 2 - 2));
				int x1 = (int) (w / 2 + sample(0, i) / range * (w / 2 - 2));
				g.drawLine(x0, toY(sample(1, i - 1), h), x1, toY(sample(1, i), h));
			}
		} else {
			for (int c = 0; c < 3; c++) {
				g.setColor(COLORS[c]);
				for (int i = 1; i < count; i++)
					g.drawLine((i - 1) * w / SAMPLES, toY(sample(c, i - 1), h), i * w / SAMPLES,
							toY(sample(c, i), h));
			}
		}
	}
}

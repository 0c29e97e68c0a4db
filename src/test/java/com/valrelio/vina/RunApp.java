/*
 * Starts the app, then either saves a single frame or runs a loop on the test thread. The loop
 * drains input that Swing listeners queue, runs due looper tasks, moves the app's clock by the
 * real time passed and repaints the window. A touch goes to the showing dialog, shifted into the
 * dialog's centred frame, or else to the main screen. A toast is drawn over the screen for 2 s
 * after each new one.
 */
package com.valrelio.vina;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The start: runs the app on Robolectric, its Android host here, from VNStartActivity. With a
 * display the screen shows in a window, where mouse presses, drags and releases are touches and
 * Escape is Back; without one it is written to target/app.png. The log (the toy's commands) goes
 * to the console. Run with `mvn -q test -Dtest=RunApp`.
 */
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class RunApp extends StartedApp {
	// action, x, y of each touch, or KEYCODE_BACK alone
	private final Queue<int[]> input = new ConcurrentLinkedQueue<int[]>();
	/**
	 * Down time of the current gesture, carried by every event of that gesture.
	 */
	private long down;

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		startMain();
		// No DISPLAY variable means there is no X display to open a window on.
		if (System.getenv("DISPLAY") == null) {
			ImageIO.write(screen(), "png", new File("target/app.png"));
			return;
		}
		// Swing windows need the JVM out of headless mode.
		System.setProperty("java.awt.headless", "false");
		JFrame window = new JFrame("ViNa");
		JLabel label = new JLabel(new ImageIcon(screen()));
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				input.add(new int[] { MotionEvent.ACTION_DOWN, e.getX(), e.getY() });
			}

			public void mouseDragged(MouseEvent e) {
				input.add(new int[] { MotionEvent.ACTION_MOVE, e.getX(), e.getY() });
			}

			public void mouseReleased(MouseEvent e) {
				input.add(new int[] { MotionEvent.ACTION_UP, e.getX(), e.getY() });
			}
		};
		label.addMouseListener(mouse);
		label.addMouseMotionListener(mouse);
		window.addKeyListener(new KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent e) {
				if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE)
					input.add(new int[] { KeyEvent.KEYCODE_BACK });
			}
		});
		window.add(label);
		window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		window.pack();
		window.setVisible(true);
		int toasts = 0;
		long toastUntil = 0, last = System.currentTimeMillis();
		while (window.isDisplayable()) {
			// Input is handled on this thread, where the app runs; the Swing listeners only queue
			// it.
			for (int[] e; (e = input.poll()) != null;)
				send(e);
			// The app's clock keeps pace with the real one. Due tasks run a bounded number a frame,
			// so one that posts itself again (a gallery's fling) goes on as the clock moves.
			long now = System.currentTimeMillis();
			for (int n = 0; n < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); n++)
				shadowOf(Looper.getMainLooper()).runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(now - last));
			last = now;
			BufferedImage img = screen();
			// A changed toast count means a new toast, which stays drawn for 2 s of app time.
			if (ShadowToast.shownToastCount() != toasts) {
				toasts = ShadowToast.shownToastCount();
				toastUntil = SystemClock.uptimeMillis() + 2000;
			}
			if (SystemClock.uptimeMillis() < toastUntil) {
				Graphics2D g = img.createGraphics();
				g.setColor(Color.DARK_GRAY);
				g.fillRoundRect(40, img.getHeight() - 200, img.getWidth() - 80, 50, 25, 25);
				g.setColor(Color.WHITE);
				g.drawString(ShadowToast.getTextOfLatestToast(), 60, img.getHeight() - 170);
			}
			label.setIcon(new ImageIcon(img));
			Thread.sleep(30);
		}
	}

	private void send(int[] e) {
		// A one-element entry is the Back key, sent as a down and then an up.
		if (e.length == 1) {
			main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, e[0]));
			main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, e[0]));
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (e[0] == MotionEvent.ACTION_DOWN)
			down = now;
		Dialog dialog = dialog();
		if (dialog == null) {
			main.get().dispatchTouchEvent(MotionEvent.obtain(down, now, e[0], e[1], e[2], 0));
		} else {
			View d = dialog.getWindow().getDecorView(), root = main.get().getWindow().getDecorView();
			// The dialog is drawn centred on the screen image, so half the difference between the
			// two window sizes is taken off: a 540 px screen and a 400 px dialog shift x by 70.
			dialog.dispatchTouchEvent(MotionEvent.obtain(down, now, e[0], e[1] - (root.getWidth() - d.getWidth()) / 2,
					e[2] - (root.getHeight() - d.getHeight()) / 2, 0));
		}
	}

	private static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog counts only while it is showing, so a closed dialog no longer takes
		// touches or gets drawn.
		return d != null && d.isShowing() ? d : null;
	}

	private BufferedImage screen() {
		View root = main.get().getWindow().getDecorView();
		BufferedImage img = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_ARGB);
		draw(root, img);
		if (dialog() != null)
			draw(dialog().getWindow().getDecorView(), img);
		return img;
	}

	// Draws a window's view centred on the screen image.
	private static void draw(View v, BufferedImage img) {
		int w = v.getWidth(), h = v.getHeight();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		BufferedImage part = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		// Android's ARGB_8888 pixels come out as packed ARGB ints, the layout that TYPE_INT_ARGB
		// takes, so they copy over unchanged.
		part.setRGB(0, 0, w, h, px, 0, w);
		img.createGraphics().drawImage(part, (img.getWidth() - w) / 2, (img.getHeight() - h) / 2, null);
	}
}

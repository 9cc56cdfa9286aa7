package com.priratix.ff;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class FivefoldApplication {

	public static void main(String[] args) {
		
		// Schedule a job for the event-dispatching thread:
		// creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
		
	} // end main()
	
	/**
	 * Create the GUI and show it. For thread safety, this method should be
	 * invoked from the event-dispatching thread.
	 */
	private static void createAndShowGUI() {
		// The frame is shown before the panel is added. pack() then resizes it to the panel's
		// preferred 500x400.
		TitleFrame frame = new TitleFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		ControlPanel comp = new ControlPanel();
		frame.add(comp);
		frame.pack();
	}

}

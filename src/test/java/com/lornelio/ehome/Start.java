package com.lornelio.ehome;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: `mvn -B test -Dtest=Start -Dsteps=FILE [-DwatchData=FILE]`. Starts the stand-in
 * server, launches the launcher activity with Robolectric as its host, then plays the steps of
 * FILE, one a line, printing the screen's visible texts after each:
 * <pre>
 * click id NAME        click the view with that id name
 * click TEXT           click the view, list row or dialog button showing TEXT
 * press TEXT           long-press the view or list row showing TEXT
 * type NAME TEXT       type TEXT into the view with that id name
 * swipe left|right     swipe the pager shown to its next or previous page
 * back                 press back
 * wait MS              let the network answer for MS milliseconds
 * camera TEXT          the scanner's camera sees the QR code of TEXT
 * screenshot FILE      draw the screen to a PNG file
 * </pre>
 * Blank lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String data = System.getProperty("watchData");
		// Without -DwatchData the server starts with no watch data file.
		AppHost.server(data == null ? null : new File(data));
		// a phone has a contacts provider; the host's has no contacts
		AppHost.phoneBook();
		AppHost host = new AppHost().launch();
		host.waitMs(1000);
		print(host, "start");
		String steps = System.getProperty("steps");
		// Without -Dsteps only the start screen is printed.
		if (steps == null) {
			return;
		}
		List<String> lines = Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			String step = line.trim();
			if (step.isEmpty() || step.startsWith("#")) {
				continue;
			}
			// The limit of 3 keeps any spaces in the last word, as in TEXT of "type NAME TEXT".
			String[] words = step.split(" ", 3);
			switch (words[0]) {
				case "click":
					if (words.length == 3 && words[1].equals("id")) {
						host.clickId(words[2]);
					} else {
						// The text is the rest of the line, so texts with spaces work. "click id"
						// with no name also lands here and clicks the text "id".
						host.clickText(step.substring("click ".length()));
					}
					break;
				case "press":
					host.press(step.substring("press ".length()));
					break;
				case "camera":
					AppHost.cameraSees(step.substring("camera ".length()));
					break;
				case "type":
					// "type NAME" with no text types an empty string.
					host.type(words[1], words.length > 2 ? words[2] : "");
					break;
				case "swipe":
					// Any word other than "left" swipes right.
					host.swipe(words[1].equals("left"));
					break;
				case "back":
					host.back();
					break;
				case "wait":
					// A missing or non-numeric duration throws and ends the run.
					host.waitMs(Long.parseLong(words[1]));
					break;
				case "screenshot":
					host.screenshot(new File(step.substring("screenshot ".length())));
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + step);
			}
			// Gives posted work and network answers time to settle before the screen is printed.
			host.waitMs(300);
			print(host, step);
		}
	}

	private static void print(AppHost host, String step) {
		System.out.println("== " + step + " -> " + host.top().getClass().getSimpleName());
		for (String text : host.screenTexts()) {
			System.out.println("   " + text);
		}
	}
}

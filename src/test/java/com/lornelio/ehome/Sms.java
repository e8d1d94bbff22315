package com.lornelio.ehome;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Builds the GSM SMS-DELIVER PDU that a phone receives, with a UCS-2 body. */
final class Sms {

	static byte[] pdu(String sender, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // no service centre address
		out.write(0x04); // SMS-DELIVER, no more messages
		// The address length counts digits, not bytes, so a number with an odd digit count still
		// gives its real length here.
		out.write(sender.length());
		out.write(0x81);
		semiOctets(out, sender);
		out.write(0x00); // protocol identifier
		out.write(0x08); // UCS-2
		semiOctets(out, "26121212000000"); // service centre time stamp
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// The length is in bytes, two per UTF-16 unit. write keeps only the low eight bits of it.
		out.write(text.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}

	private static void semiOctets(ByteArrayOutputStream out, String digits) {
		String d = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < d.length(); i += 2) {
			// Each pair goes low digit first, so "1380" becomes 0x31 0x08. An odd count is padded
			// with F, which fills the last byte's high nibble.
			out.write(Character.digit(d.charAt(i + 1), 16) << 4 | Character.digit(d.charAt(i), 16));
		}
	}
}

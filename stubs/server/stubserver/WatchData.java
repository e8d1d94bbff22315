// Stand-in for the app's server (stub server): what the watches report, read from a plain data file.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data file (see watch-data.txt beside this folder) has one record per line, fields split by
 * blanks, '#' starting a comment:
 *
 * <pre>
 * watch    CODE SIM|-                          a watch that can be bound, its SIM number or '-'
 * battery  CODE TIME PERCENT
 * location CODE TIME LAT LNG TYPE              TYPE 2: map datum already; other values: GPS
 * steps    CODE START END walk|run STEPS CALORIE MILEAGE
 * ride     CODE START END MILEAGE CALORIE
 * climb    CODE START END HEIGHT CALORIE
 * rate     CODE TIME BPM
 * sleep    CODE START END deep|light|wake
 * </pre>
 *
 * TIME is now, now+10s, now-2h, now-3d (units s m h d), today@HH:mm, today-N@HH:mm or
 * yyyy-MM-dd@HH:mm, read in the local time zone when the server loads the file. A record timed
 * after that moment is reported by the watch at its time; until then the answers leave it out.
 */
final class WatchData {

	static final class Rec {
		final String kind;
		final String code;
		final long start;
		final long end;
		final String[] f;

		Rec(String kind, String code, long start, long end, String[] f) {
			this.kind = kind;
			this.code = code;
			this.start = start;
			this.end = end;
			this.f = f;
		}

		double num(int i) {
			return Double.parseDouble(f[i]);
		}

		long lng(int i) {
			return Math.round(num(i));
		}
	}

	/** Bindable watch codes and their SIM numbers ("" for none), in file order. */
	final Map<String, String> watches = new LinkedHashMap<>();

	final List<Rec> records = new ArrayList<>();

	static WatchData load(Path file) throws IOException {
		WatchData data = new WatchData();
		if (file != null) {
			data.read(Files.readAllLines(file, StandardCharsets.UTF_8), file.toString());
		}
		return data;
	}

	/** Adds the records of more lines in the file's format, times read now; returns the records added. */
	List<Rec> read(List<String> lines, String source) throws IOException {
		long now = System.currentTimeMillis();
		int before = records.size();
		int lineNo = 0;
		for (String line : lines) {
			lineNo++;
			int hash = line.indexOf('#');
			if (hash >= 0) {
				line = line.substring(0, hash);
			}
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			String[] f = line.split("\\s+");
			try {
				add(f, now);
			} catch (RuntimeException e) {
				throw new IOException(source + ":" + lineNo + ": " + e, e);
			}
		}
		List<Rec> added = new ArrayList<>(records.subList(before, records.size()));
		records.sort((a, b) -> Long.compare(a.start, b.start));
		return added;
	}

	private void add(String[] f, long now) {
		String kind = f[0].toLowerCase(Locale.ROOT);
		String code = f[1];
		switch (kind) {
			case "watch":
				watches.put(code, f.length > 2 && !"-".equals(f[2]) ? f[2] : "");
				return;
			case "battery":
			case "location":
			case "rate": {
				long t = time(f[2], now);
				records.add(new Rec(kind, code, t, t, f));
				return;
			}
			case "steps":
			case "ride":
			case "climb":
			case "sleep":
				records.add(new Rec(kind, code, time(f[2], now), time(f[3], now), f));
				return;
			default:
				throw new IllegalArgumentException("unknown record " + f[0]);
		}
	}

	static long time(String s, long now) {
		if (s.startsWith("now")) {
			if (s.length() == 3) {
				return now;
			}
			int sign = s.charAt(3) == '-' ? -1 : 1;
			String amount = s.substring(4);
			char unit = amount.charAt(amount.length() - 1);
			long n = Long.parseLong(amount.substring(0, amount.length() - 1));
			long ms = unit == 's' ? 1000L : unit == 'm' ? 60000L : unit == 'h' ? 3600000L : 86400000L;
			return now + sign * n * ms;
		}
		int at = s.indexOf('@');
		String day = s.substring(0, at);
		LocalDate date;
		if (day.startsWith("today")) {
			date = LocalDate.now();
			if (day.length() > 5) {
				date = date.minusDays(Long.parseLong(day.substring(6)));
			}
		} else {
			date = LocalDate.parse(day);
		}
		LocalDateTime dt = LocalDateTime.of(date, LocalTime.parse(s.substring(at + 1)));
		return dt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** Records of one kind for one watch that start in [from, to], oldest first. */
	List<Rec> find(String kind, String code, long from, long to) {
		List<Rec> list = new ArrayList<>();
		for (Rec r : records) {
			if (r.kind.equals(kind) && r.code.equals(code) && r.start >= from && r.start <= to) {
				list.add(r);
			}
		}
		return list;
	}

	/** The newest record of a kind reported by now, or null. */
	Rec latest(String kind, String code, long now) {
		Rec last = null;
		for (Rec r : records) {
			if (r.kind.equals(kind) && r.code.equals(code) && r.start <= now) {
				last = r;
			}
		}
		return last;
	}
}
